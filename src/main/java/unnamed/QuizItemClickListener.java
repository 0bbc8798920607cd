package unnamed;

import android.view.View;
import android.view.animation.AnimationUtils;

import com.quaralin.R;
import com.quaralin.activities.QuizPagesActivity;

/**
 * Moves the quiz pager to the tapped question and hides the category list with a bottom-to-top
 * slide.
 */
final class QuizItemClickListener implements View.OnClickListener {

    final QuizPagesAdapter adapter;

    @Override
    public final void onClick(final View v) {
        try {
            (QuizPagesActivity.getQuizViewPager(adapter.activity)).setCurrentItem(position);
            (QuizPagesActivity.getCategoriesListView(adapter.activity)).setAnimation(AnimationUtils.loadAnimation(adapter.activity, R.anim.slide_bottom_to_top));
            (QuizPagesActivity.getCategoriesListView(adapter.activity)).setVisibility(View.GONE);
        } catch (final Exception exception) {
        }
    }

    /**
     * The position is fixed when the row is built and matches the adapter index at that time.
     */
    private final int position;

    QuizItemClickListener(final QuizPagesAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }
}
