// Stand-in for the Facebook sign-in service's DialogError (a failed sign-in dialog), written from its callers.
package com.facebook.android;

public class DialogError extends Throwable
{
	public DialogError(String message)
	{
		super(message);
	}
}
