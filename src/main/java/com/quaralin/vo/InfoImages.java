package com.quaralin.vo;

import java.lang.ref.WeakReference;

import unnamed.ImageLoadCallback;

/**
 * One queued image load: who gets the bitmap, where it is cached and fetched from, and how it is
 * scaled. The callback is held weakly.
 */
public class InfoImages {

	private WeakReference<ImageLoadCallback> _listener;
	private String id;
	private String url;
	private int index;
	private int width;
	private int height;
	private int typeIndex;
	private boolean fitToHeight;
	private int defaultid;
	private boolean expandIfsmallImage;
	private boolean looseFit;
	private String innerFolder;

	public InfoImages(ImageLoadCallback listener, String id, String url, int index, int width, int height,
			int typeIndex, boolean fitToHeight, int defaultid, boolean expandIfsmallImage, boolean looseFit,
			String innerFolder) {
		this._listener = new WeakReference<ImageLoadCallback>(listener);
		this.id = id;
		this.url = url;
		this.index = index;
		this.width = width;
		this.height = height;
		this.typeIndex = typeIndex;
		this.fitToHeight = fitToHeight;
		this.defaultid = defaultid;
		this.expandIfsmallImage = expandIfsmallImage;
		this.looseFit = looseFit;
		this.innerFolder = innerFolder;
	}

	public WeakReference<ImageLoadCallback> get_listener() {
		return _listener;
	}

	public String getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}

	public int getIndex() {
		return index;
	}

	public int getWidth() {
		return width;
	}

	public int getHeight() {
		return height;
	}

	public int getTypeIndex() {
		return typeIndex;
	}

	public boolean isFitToHeight() {
		return fitToHeight;
	}

	public int getDefaultid() {
		return defaultid;
	}

	public boolean isExpandIfsmallImage() {
		return expandIfsmallImage;
	}

	public boolean isLooseFit() {
		return looseFit;
	}

	public String getInnerFolder() {
		return innerFolder;
	}
}
