/*
 * Fills the quality picker's list with one radio button per option and checks the one at the
 * picker's pendingCount. The options are built once by the picker when the adapter is made. Each
 * button gets an OptionCheckListener2 holding its position, which on check moves pendingCount,
 * stores that option's code and refreshes the list.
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

public final class OptionListAdapter extends BaseAdapter {
	LayoutInflater inflater;
	ArrayList<OptionItem> items;
	Context context;
	final VideoQualityPicker picker;

	public OptionListAdapter(VideoQualityPicker picker, Context context) {
		this.picker = picker;
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.items = picker.buildQualityOptions();
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows are not exposed through getItem, so callers read items directly by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// A new button is made on each call and the recycled view is ignored, so every row starts
		// unchecked with only its own listener.
		RadioButton radioButton = new RadioButton(this.context);
		radioButton.setTextColor(Color.BLACK);
		radioButton.setTypeface(this.picker.lightTypeface);
		radioButton.setText(((OptionItem) this.items.get(position)).title);
		radioButton.setOnCheckedChangeListener(new OptionCheckListener2(this, position));
		// Only the pending row is checked: with pendingCount 2, the third button is checked and
		// the rest stay unchecked.
		if (position == this.picker.pendingCount) {
			radioButton.setChecked(true);
		}
		return radioButton;
	}
}
