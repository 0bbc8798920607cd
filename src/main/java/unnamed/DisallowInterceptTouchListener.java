package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.quaralin.activities.QuizPagesActivity;

public final class DisallowInterceptTouchListener implements View.OnTouchListener {

    final QuizPagesActivity activity;

    public DisallowInterceptTouchListener(final QuizPagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motion) {
        // Stops the parent from intercepting this gesture. Returning false still lets the view
        // handle the touch itself.
        view.getParent().requestDisallowInterceptTouchEvent(true);
        return false;
    }
}
