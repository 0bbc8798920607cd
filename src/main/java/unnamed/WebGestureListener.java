/*
 * Gesture listener and touch listener for the ActionButtonWebview screen. It builds a
 * GestureDetector with itself as the callback. onTouch only resets touchY on ACTION_UP and returns
 * false, so the touched view still handles the event. onScroll logs each call and returns false,
 * while onFling and onShowPress keep the default behaviour.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.quaralin.activities.ActionButtonWebview;

public final class WebGestureListener extends GestureDetector.SimpleOnGestureListener implements View.OnTouchListener {
    /**
     * -1 is the value put back on every ACTION_UP.
     */
    float touchY = -1.0f;
    Context context;
    GestureDetector detector;
    final ActionButtonWebview webview;
    private WebGestureListener(ActionButtonWebview webview, Context argContext, byte b){
        this.webview=webview;
        // This object is the detector's listener, so onScroll, onFling and onShowPress run for
        // events passed to detector.
        detector = new GestureDetector(argContext, this);
        context = argContext;
    }
    public WebGestureListener(ActionButtonWebview webview, Context argContext){
        this(webview,argContext,(byte) 0);
    }
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent){
        switch(motionEvent.getAction()){
            case MotionEvent.ACTION_UP:
                this.touchY=-1.0f;
        }
        return false;
    }
    @Override
    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY){
        return super.onFling(motionEvent,motionEvent2,velocityX,velocityY);
    }
    @Override
    public final void onShowPress(MotionEvent motionEvent){
        super.onShowPress(motionEvent);
    }
    @Override
    public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        Log.d("on scroll", "gesture detector");
        return false;
    }
}
