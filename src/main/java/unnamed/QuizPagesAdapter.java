package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaralin.R;
import com.quaralin.activities.QuizPagesActivity;
import com.quaralin.vo.QuizPagesVO;

import java.util.ArrayList;

/**
 * Lists the quiz questions by number. Tapping a row moves the pager to that question.
 */
public final class QuizPagesAdapter extends BaseAdapter {

    final QuizPagesActivity activity;

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(final int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(final int position) {
        // The id is the position itself.
        return position;
    }

    @Override
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        final QuizPagesVO item = (QuizPagesVO) this.getItem(position);
        // Each call inflates a fresh row, and convertView is not reused.
        final View viewMerge = inflater.inflate(R.layout.inflatedselector, null);

        final TextView headerText = ((TextView) viewMerge.findViewById(R.id.headerdesc));
        headerText.setTypeface(QuizPagesActivity.getLightTypeface(activity));
        headerText.setText(item.getQuestion());
        // Top and bottom padding is 5 scaled through AppUtils.scaleForDensity.
        headerText.setPadding(0, AppUtils.scaleForDensity(activity, 5), 0,
                AppUtils.scaleForDensity(activity, 5));

        viewMerge.setOnClickListener(new QuizItemClickListener(this, position));

        return viewMerge;
    }

    LayoutInflater inflater;
    ArrayList<QuizPagesVO> items;

    public QuizPagesAdapter(final QuizPagesActivity activity, final ArrayList items) {
        super();
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.items = new ArrayList<QuizPagesVO>();
        // Only the size of the given list is used. Each row is labelled "Question n" counting from
        // 1, so three items give Question 1 to Question 3.
        for (int i = 0; i < items.size(); i++) {
            final QuizPagesVO vo = new QuizPagesVO();
            vo.setQuestion("Question " + (i + 1));
            this.items.add(vo);
        }
    }
}
