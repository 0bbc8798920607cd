// Stand-in for the Facebook sign-in service's FacebookError (an error the service reports), written from its callers.
package com.facebook.android;

public class FacebookError extends RuntimeException
{
}
