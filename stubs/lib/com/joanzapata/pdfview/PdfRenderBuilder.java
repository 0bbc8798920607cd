// Stand-in for the PDF view library's configurator, written from its callers (named as they name it):
// the settings for showing one file in a PDFView, which the callers apply to the view themselves.
package com.joanzapata.pdfview;

import com.joanzapata.pdfview.listener.DrawListener;
import com.joanzapata.pdfview.listener.PageChangeListener2;
import com.joanzapata.pdfview.listener.PageCountListener;

import java.io.File;

public class PdfRenderBuilder
{
	public final PDFView pdfView;
	public final File source;
	public int[] pageNumbers;
	public boolean swipeEnabled = true;
	public DrawListener drawListener;
	public PageCountListener loadCompleteListener;
	public PageChangeListener2 pageChangeListener;
	public int defaultPage = 1;
	public boolean showMinimap = false;

	PdfRenderBuilder(PDFView pdfView, File source)
	{
		this.pdfView = pdfView;
		this.source = source;
	}
}
