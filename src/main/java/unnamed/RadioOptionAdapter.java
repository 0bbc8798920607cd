/*
 * Shows the controller's quality options in a list as radio buttons, one new button per row. The
 * options are fetched once from getQualityOptions when the adapter is built. Selection lives in
 * the controller's selectedIndex, which getView reads and RadioCheckedListener updates.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import java.util.ArrayList;

public final class RadioOptionAdapter extends BaseAdapter {
    LayoutInflater inflater;
    Context context;
    ArrayList<RadioOption> options;
    final VideoDetailsController owner;

    public RadioOptionAdapter(final VideoDetailsController videodetailsFragment, Context context) {
        super();
        this.owner = videodetailsFragment;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.options = videodetailsFragment.getQualityOptions();
    }

    public final long getItemId(final int position) {
        return position;
    }

    public final Object getItem(final int position) {
        return null;
    }

    public final int getCount() {
        return this.options.size();
    }

    /**
     * Buttons are never reused, so each redraw builds new ones, and only the row equal to
     * selectedIndex is checked. The listener is attached before setChecked, so the programmatic
     * check also runs it.
     */
    public final View getView(final int position, final View convertView, final ViewGroup parent) {
        final RadioButton raBtn = new RadioButton(this.context);
        raBtn.setTextColor(Color.BLACK);
        raBtn.setTypeface(this.owner.lightTypeface);
        raBtn.setText(this.options.get(position).label);
        raBtn.setOnCheckedChangeListener(new RadioCheckedListener(this, position));
        if (position == this.owner.selectedIndex) {
            raBtn.setChecked(true);
        }
        return raBtn;
    }
}
