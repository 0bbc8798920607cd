// Stand-in for the PDF view library's file exception, written from its callers (named as they name it):
// the file to show is missing or cannot be read.
package com.joanzapata.pdfview.exception;

public class PdfFileException extends RuntimeException
{
	public PdfFileException(String message)
	{
		super(message);
	}
}
