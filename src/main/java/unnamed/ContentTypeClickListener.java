/*
 * Handles a tap on a filter row: it highlights the row, switches AppState's filterType to the
 * row's code, clears the filtered items, starts GetFilteredContentsTask and slides the filter list
 * away.
 */
package unnamed;

import android.graphics.Color;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.quaralin.R;
import com.quaralin.activities.ListActivity;

final class ContentTypeClickListener implements View.OnClickListener {
	final ContentTypeAdapter adapter;
	private final String type;

	ContentTypeClickListener(final ContentTypeAdapter adapter, final String type) {
		this.adapter = adapter;
		this.type = type;
	}

	public final void onClick (View v) {
		TextView headerDesc = (TextView) v.findViewById (R.id.headerdesc);
		headerDesc.setTextColor (Color.RED);
		adapter.notifyDataSetChanged ();
		// This must run before the assignment below because it reads the old value: a snapshot is
		// saved only when leaving the unfiltered state while not searching.
		if (AppState.getInstance ().filterType.equals ("") && ! ListActivity.searching) {
			ListActivity.snapshotStatic(adapter.activity);		
		}	
		AppState.getInstance ().filterType = type;					
		// Cleared first so the new task starts from an empty filtered list.
		ListActivity.getFilteredItems (adapter.activity).clear ();
		new GetFilteredContentsTask (adapter.activity).execute (new String[0]);								    				
		ListActivity.getFilterListView(adapter.activity).setAnimation(AnimationUtils.loadAnimation(adapter.activity, R.anim.slide_bottom_to_top));
		ListActivity.getFilterListView(adapter.activity).setVisibility(View.GONE);
	}			    		    					
}
