// Stand-in for the PDF view library's draw listener, written from its callers: the stand-in view draws
// nothing, so it is never called.
package com.joanzapata.pdfview.listener;

public interface DrawListener
{
}
