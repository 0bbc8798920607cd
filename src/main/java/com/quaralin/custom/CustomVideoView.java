/*
 * Video view that, on each pause, first pauses playback through the parent VideoView and then
 * notifies an optional ControlsHiddenListener; start only passes through to the parent.
 */
package com.quaralin.custom;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.ControlsHiddenListener;

public class CustomVideoView extends VideoView {

    private ControlsHiddenListener pauseListener;

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setControlsHiddenListener(ControlsHiddenListener pauseListener) {
        this.pauseListener = pauseListener;
    }

    @Override
    public void pause() {
        super.pause();
        // With no listener set, pause behaves exactly as it does in VideoView.
        if (this.pauseListener != null) {
            this.pauseListener.onControlsHidden();
        }
    }

    @Override
    public void start() {
        super.start();
     }
}
