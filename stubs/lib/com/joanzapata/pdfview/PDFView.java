// Stand-in for the PDF view library's PDFView, written from its callers, under the short member names the
// callers use: it draws nothing; it opens the given file, reads its page count from the PDF itself, and tells
// the load complete and page change listeners as the document is loaded and paged by swipes.
package com.joanzapata.pdfview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.joanzapata.pdfview.exception.PdfFileException;
import com.joanzapata.pdfview.listener.DrawListener;
import com.joanzapata.pdfview.listener.PageChangeListener2;
import com.joanzapata.pdfview.listener.PageCountListener;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.InflaterInputStream;

public class PDFView extends View
{
	private static final Pattern PAGE_OBJECT = Pattern.compile("/Type\\s*/Page(?![A-Za-z])");
	private static final Pattern STREAM_START = Pattern.compile("stream\r?\n");

	private final GestureDetector gestureDetector;
	private DrawListener drawListener;
	private PageChangeListener2 pageChangeListener;
	private boolean swipeEnabled = true;
	private int defaultPage = 1;
	private boolean showMinimap;
	private int[] pageNumbers;
	private int pageCount;
	private int currentPage;

	public PDFView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onDown(MotionEvent event)
			{
				return true;
			}

			@Override
			public boolean onFling(MotionEvent start, MotionEvent end, float velocityX, float velocityY)
			{
				if (!swipeEnabled)
					return false;
				jumpTo(velocityX < 0 ? currentPage + 1 : currentPage - 1);
				return true;
			}
		});
	}

	/** Starts the settings for showing the file (the library's fromFile). */
	public PdfRenderBuilder a(File file)
	{
		if (!file.exists())
			throw new PdfFileException(file.getAbsolutePath() + " does not exist.");
		return new PdfRenderBuilder(this, file);
	}

	/** Forgets the document shown (the library's recycle). */
	public void a()
	{
		pageNumbers = null;
		pageCount = 0;
		currentPage = 0;
	}

	/** Enables paging by swipes. */
	public void a(boolean enabled)
	{
		swipeEnabled = enabled;
	}

	public static void a(PDFView view, DrawListener listener)
	{
		view.drawListener = listener;
	}

	public static void a(PDFView view, PageChangeListener2 listener)
	{
		view.pageChangeListener = listener;
	}

	/** Sets the page, counted from 1, shown once loaded. */
	public static void a(PDFView view, int defaultPage)
	{
		view.defaultPage = defaultPage;
	}

	/** Sets whether the minimap is wanted. */
	public static void a(PDFView view, boolean showMinimap)
	{
		view.showMinimap = showMinimap;
	}

	/** Loads the file, showing only the given pages of it. */
	public static void a(PDFView view, File source, PageCountListener listener, int[] pageNumbers)
	{
		view.pageNumbers = pageNumbers;
		view.load(source, listener);
	}

	/** Loads the file. */
	public static void a(PDFView view, File source, PageCountListener listener)
	{
		view.load(source, listener);
	}

	private void load(File source, PageCountListener listener)
	{
		int documentPageCount;
		try
		{
			documentPageCount = countPages(Files.readAllBytes(source.toPath()));
		}
		catch (IOException e)
		{
			throw new PdfFileException(e.toString());
		}
		pageCount = pageNumbers != null ? pageNumbers.length : documentPageCount;
		jumpTo(defaultPage);
		if (listener != null)
			listener.onPageCountChanged(documentPageCount);
	}

	public void jumpTo(int page)
	{
		if (pageCount == 0)
			return;
		currentPage = Math.max(1, Math.min(page, pageCount));
		if (pageChangeListener != null)
			pageChangeListener.onPageChanged(currentPage, pageCount);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * Counts the page objects ("/Type /Page", not "/Pages"), in the file's text and in its compressed
	 * streams, where object streams keep them.
	 */
	private static int countPages(byte[] document)
	{
		String text = new String(document, StandardCharsets.ISO_8859_1);
		int count = countPageObjects(text);
		Matcher stream = STREAM_START.matcher(text);
		while (stream.find())
		{
			int end = text.indexOf("endstream", stream.end());
			if (end < 0)
				break;
			try
			{
				InputStream inflater = new InflaterInputStream(new ByteArrayInputStream(document, stream.end(), end - stream.end()));
				ByteArrayOutputStream inflated = new ByteArrayOutputStream();
				byte[] buffer = new byte[8192];
				for (int read; (read = inflater.read(buffer)) > 0; )
					inflated.write(buffer, 0, read);
				count += countPageObjects(new String(inflated.toByteArray(), StandardCharsets.ISO_8859_1));
			}
			catch (IOException e)
			{
			}
		}
		return count;
	}

	private static int countPageObjects(String text)
	{
		int count = 0;
		Matcher page = PAGE_OBJECT.matcher(text);
		while (page.find())
			count++;
		return count;
	}
}
