package com.quaralin.custom;

import android.content.Context;
import android.util.AttributeSet;

import java.lang.reflect.Field;

/**
 * The support library's pull-to-refresh layout with the pull distance that triggers a refresh
 * settable, which its 19.1.0 release keeps private.
 */
public class SwipeRefreshLayout extends android.support.v4.widget.SwipeRefreshLayout {

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDistanceToTriggerSync(int distance) {
        try {
            Field field = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mDistanceToTriggerSync");
            field.setAccessible(true);
            field.setFloat(this, distance);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
