/*
 * Holds a full list and a filtered list of DataVO, each exposed and replaced by reference. Its
 * Parcelable methods declare no special contents and write nothing, so parceling carries neither
 * list.
 */
package com.quaralin.vo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.LinkedList;

public class ContentVO  implements Parcelable{
LinkedList<DataVO> map = new LinkedList<DataVO>();
LinkedList<DataVO> filtermap = new LinkedList<DataVO>();

	public ContentVO() {
	
	}

	public LinkedList<DataVO> getMap() {
		return map;
	}

	public void setMap(LinkedList<DataVO> map) {
		this.map = map;
	}

	public LinkedList<DataVO> getFiltermap() {
		return filtermap;
	}

	public void setFiltermap(LinkedList<DataVO> filtermap) {
		this.filtermap = filtermap;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		
	}
	
}
