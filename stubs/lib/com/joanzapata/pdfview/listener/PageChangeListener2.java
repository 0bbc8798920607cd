// Stand-in for the PDF view library's page change listener, written from its callers (named as they name it).
package com.joanzapata.pdfview.listener;

public interface PageChangeListener2
{
	void onPageChanged(int page, int pageCount);
}
