// Stand-in for the Facebook sign-in service's AsyncFacebookRunner, written from its callers:
// the code only creates one over a Facebook object.
package com.facebook.android;

public class AsyncFacebookRunner
{
	private final Facebook facebook;

	public AsyncFacebookRunner(Facebook facebook)
	{
		this.facebook = facebook;
	}
}
