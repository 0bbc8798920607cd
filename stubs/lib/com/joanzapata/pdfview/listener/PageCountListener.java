// Stand-in for the PDF view library's load complete listener, written from its callers (named as they name it):
// told the page count once a document is loaded.
package com.joanzapata.pdfview.listener;

public interface PageCountListener
{
	void onPageCountChanged(int pageCount);
}
