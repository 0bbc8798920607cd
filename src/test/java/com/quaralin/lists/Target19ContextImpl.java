package com.quaralin.lists;

import android.content.Intent;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

/**
 * Android starts a service by an implicit intent for an app that targets SDK 19, as this one does, and refuses it
 * only from target 21 (the home screen's push registration starts one). Robolectric refuses it whatever the target.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class Target19ContextImpl extends ShadowContextImpl {
    @Override
    protected void validateServiceIntent(Intent service) {
    }
}
