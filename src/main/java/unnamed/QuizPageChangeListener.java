package unnamed;

import android.view.View;

import com.quaralin.R;
import com.quaralin.activities.QuizPagesActivity;

public final class QuizPageChangeListener implements PageChangeListener {

    final QuizPagesActivity activity;

    public QuizPageChangeListener(final QuizPagesActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageScrolled(final int arg0, final float arg1) {
    }

    @Override
    public final void onPageScrollStateChanged(final int arg0) {
    }

    @Override
    public final void onPageSelected(final int position) {
        try {
            // On the first page the previous button is blanked and made unclickable, not hidden.
            // Later pages make it visible and clickable again.
            if (position == 0) {
                (QuizPagesActivity.getPreviousButton(activity)).setText("");
                QuizPagesActivity.getPreviousButton(activity).setClickable(false);
            } else {
                (QuizPagesActivity.getPreviousButton(activity)).setText(activity.getResources().getString(R.string.previous));
                QuizPagesActivity.getPreviousButton(activity).setVisibility(View.VISIBLE);
                QuizPagesActivity.getPreviousButton(activity).setClickable(true);
            }
            // The last page turns the next button into submit. With an empty quiz list, size() - 1
            // is -1, so no page matches.
            if (position == (QuizPagesActivity.getQuizList(activity).size() - 1))
                (QuizPagesActivity.getNextButton(activity)).setText(activity.getResources().getString(R.string.submit));
            else (QuizPagesActivity.getNextButton(activity)).setText(activity.getResources().getString(R.string.next));

            // currentPosition is zero based, while the header shows it one based. For example,
            // position 2 of 5 reads as the question label followed by "3/5".
            activity.currentPosition = position;
            (QuizPagesActivity.getCategoryNameText(activity)).setText(new StringBuilder(String.valueOf(activity.getResources().getString(R.string.question))).append(" ").append(position + 1).append(("/")).append((QuizPagesActivity.getQuizList(activity).size())).toString());
        } catch (final Exception exception) {
        }
    }
}
