/*
 * Shows or hides the form activity's top bar section as a finger drags over the list. On each
 * ACTION_MOVE it estimates whether the list's rows are taller than the list. If they are, it
 * compares the raw Y with the Y recorded on the previous move and toggles the bar once the
 * difference exceeds 3. ACTION_UP resets previousY to -1, meaning "no earlier point". onTouch
 * always returns false, so the list still handles and scrolls on every event.
 */
package unnamed;

import android.content.Context;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ListAdapter;

import com.quaralin.R;
import com.quaralin.activities.FormBuilderPagesActivity;

public final class ScrollGestureListener
extends GestureDetector.SimpleOnGestureListener
implements View.OnTouchListener {
    float currentY;
    /**
     * Recomputed on every move event; it is never carried over from an earlier gesture.
     */
    boolean scrollable;
    final FormBuilderPagesActivity activity;
    /**
     * A value of -1 means no move has been recorded in the current gesture.
     */
    float previousY;
    Context context;
    GestureDetector detector;
    boolean enabled;

    /**
     * Registers this object as the GestureDetector's listener; the public constructor below
     * delegates here with a zero byte.
     */
    private ScrollGestureListener(FormBuilderPagesActivity formBuilderPagesActivity, Context context, byte unused) {
        this.previousY = -1.0f;
        this.activity = formBuilderPagesActivity;
        this.context = context;
        this.detector = new GestureDetector(context, (GestureDetector.OnGestureListener)this);
        this.enabled = true;
    }

    public ScrollGestureListener(FormBuilderPagesActivity formBuilderPagesActivity, Context context) {
        this(formBuilderPagesActivity, context, (byte)0);
    }

    public final boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent2, float velocityX, float velocityY) {
        return super.onFling(motionEvent, motionEvent2, velocityX, velocityY);
    }

    /**
     * Logs and returns false, so the scroll is not claimed as handled.
     */
    public final boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float distanceX, float distanceY) {
        Log.d((String)"on scroll", (String)"gesture detector");
        return false;
    }

    public final void onShowPress(MotionEvent motionEvent) {
        super.onShowPress(motionEvent);
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            default: {
                break;
            }
            // Resetting here makes the first move of the next gesture only record a point and
            // never toggle the bar.
            case MotionEvent.ACTION_UP: {
                this.previousY = -1.0f;
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                try {
                    ListAdapter listAdapter = FormBuilderPagesActivity.getListView(this.activity).getAdapter();
                    if (listAdapter != null) {
                        // Both specs are MeasureSpec.UNSPECIFIED with size 0. The measured height
                        // is then treated as a per-row height: 120 per row, 10 rows and divider 2
                        // give 1220, which is scrollable when the list is 1000 tall.
                        FormBuilderPagesActivity.getListView(this.activity).measure(View.MeasureSpec.makeMeasureSpec(0, 0), View.MeasureSpec.makeMeasureSpec(0, 0));
                        int itemsHeight = FormBuilderPagesActivity.getListView(this.activity).getMeasuredHeight() * listAdapter.getCount();
                        if (itemsHeight + listAdapter.getCount() * FormBuilderPagesActivity.getListView(this.activity).getDividerHeight() > FormBuilderPagesActivity.getListView(this.activity).getHeight()) {
                            this.scrollable = true;
                        } else {
                            this.scrollable = false;
                        }
                        this.currentY = motionEvent.getRawY();
                        // Hide the bottom bar while dragging up, show it again while dragging down
                        if (this.previousY != -1.0f && this.scrollable) {
                            // A 3-pixel dead zone applies. Moving up from 500 to 490 hides the
                            // bar, while 500 to 498 does nothing; moving down by more than 3 shows
                            // it. Each animation starts only when the visibility actually changes.
                            if (this.previousY > 3.0f + this.currentY) {
                                if (FormBuilderPagesActivity.getTopBarSection(this.activity).getVisibility() != View.GONE) {
                                    FormBuilderPagesActivity.getTopBarSection(this.activity).setVisibility(View.GONE);
                                    FormBuilderPagesActivity.getTopBarSection(this.activity).setAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.slide_bottom_to_top));
                                }
                            } else if (3.0f + this.previousY < this.currentY && FormBuilderPagesActivity.getTopBarSection(this.activity).getVisibility() != View.VISIBLE) {
                                FormBuilderPagesActivity.getTopBarSection(this.activity).setVisibility(View.VISIBLE);
                                FormBuilderPagesActivity.getTopBarSection(this.activity).setAnimation(AnimationUtils.loadAnimation(this.activity, R.anim.slide_top_to_bottom));
                            }
                        }
                    }
                }
                catch (Exception e) {}
                // previousY is updated on every move, even when the list is not scrollable, so the
                // next comparison is always against the last point.
                this.previousY = this.currentY;
                break;
            }
        }
        return false;
    }
}
