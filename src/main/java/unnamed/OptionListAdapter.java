package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import java.util.ArrayList;

/**
 * Adapter for the quality radio list. Rows come from the picker's options, and the checked row is
 * the one at picker.pendingCount.
 */
public final class OptionListAdapter extends BaseAdapter {
	LayoutInflater inflater;
	ArrayList<OptionItem> items;
	Context context;
	final VideoQualityPicker picker;

	public OptionListAdapter(VideoQualityPicker picker, Context paramContext) {
		this.picker = picker;
		this.inflater = LayoutInflater.from(paramContext);
		this.context = paramContext;
		this.items = picker.buildQualityOptions();
	}

	@Override
	public int getCount() {
		return this.items.size();
	}

	@Override
	public Object getItem(int paramInt) {
		return null;
	}

	@Override
	public long getItemId(int paramInt) {
		return paramInt;
	}

	@Override
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		RadioButton localTextView = new RadioButton(this.context);
		localTextView.setTextColor(Color.BLACK);
		localTextView.setTypeface(this.picker.lightTypeface);
		localTextView.setText(((OptionItem) this.items.get(paramInt)).title);
		localTextView.setOnCheckedChangeListener(new OptionCheckListener2(this, paramInt));
		// Only the row at pendingCount starts checked. Its listener moves pendingCount and redraws
		// the list, so only one row shows as checked.
		if (paramInt == this.picker.pendingCount) {
			localTextView.setChecked(true);
		}
		return localTextView;
	}
}
