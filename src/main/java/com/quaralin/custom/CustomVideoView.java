package com.quaralin.custom;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.PauseListener;

/**
 * Extends the local VideoView so listeners learn of pauses made through pause(); start() only
 * delegates.
 */
public class CustomVideoView extends VideoView {

    private PauseListener pauseListener;

    public CustomVideoView(Context context) {
        super(context);
    }

    public CustomVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setPauseListener(PauseListener pauseListener) {
        this.pauseListener = pauseListener;
    }

    @Override
    public void pause() {
        // The listener fires after the base pause, even when nothing was playing, since the base
        // call always clears any pending start.
        super.pause();
        if (this.pauseListener != null) {
            this.pauseListener.onPaused();
        }
    }

    @Override
    public void start() {
        super.start();
     }
}
