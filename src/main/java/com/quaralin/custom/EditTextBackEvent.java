/*
 * Text field that calls a Refreshable when the back key is released before the input method
 * handles it, and then still passes the event on through the normal key dispatch.
 */
package com.quaralin.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

import unnamed.Refreshable;

/**
 * EditText with a callback when the back button is released
 */
public class EditTextBackEvent extends EditText {
    private Refreshable backListener;

    public EditTextBackEvent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EditTextBackEvent(Context context, AttributeSet attrs, int style) {
        super(context, attrs, style);
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && 
        		event.getAction() == KeyEvent.ACTION_UP && backListener != null) {
            getText().toString();
            backListener.refresh();
        }
        // The result comes from dispatchKeyEvent rather than from the parent's onKeyPreIme, so the
        // back key is never consumed here and keeps its usual effect after the refresh.
        return super.dispatchKeyEvent(event);
    }
}
