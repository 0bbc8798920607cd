/*
 * Records a quality choice. When its button becomes checked, it stores its row index as the
 * controller's selectedIndex and sets the static current content URL to that option's value. It
 * then redraws the quality list so the other buttons follow the new selection.
 */
package unnamed;

import android.widget.BaseAdapter;
import android.widget.CompoundButton;

final class RadioCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final RadioOptionAdapter owner;

    RadioCheckedListener(final RadioOptionAdapter radioOptionAdapter, final int position) {
        super();
        this.owner = radioOptionAdapter;
        this.position = position;
    }

    private final int position;

    public final void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        if (isChecked) {
            this.owner.owner.selectedIndex = this.position;
            VideoDetailsController.currentContentUrl = this.owner.options.get(this.owner.owner.selectedIndex).value;
            ((BaseAdapter) this.owner.owner.qualityList.getAdapter()).notifyDataSetChanged();
        }
    }
}
