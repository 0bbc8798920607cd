/*
 * Adapter for the filter dropdown. Each row is one filter code, in the order
 * ListActivity.fillFilterTypes supplies them, shown as a localized label with a thumbnail. getView
 * maps the code to a string resource and colours the label according to AppState's current
 * filterType. It then queues the thumbnail through a BitmapLoader and attaches a
 * ContentTypeClickListener that carries the row's code.
 */
package unnamed;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quaralin.R;
import com.quaralin.activities.ListActivity;
import com.quaralin.custom.ImageThumbLayout;

import java.util.ArrayList;

public final class ContentTypeAdapter extends BaseAdapter {
	LayoutInflater inflater;
	/**
	 * Holds the filter codes; position indexes this list directly in getItem and getView.
	 */
	ArrayList<String> types;

	final ListActivity activity;

	public ContentTypeAdapter (final ListActivity activity) {
		this.activity = activity;
		inflater = LayoutInflater.from (activity);
		types = new ArrayList<String> ();
		ListActivity.fillFilterTypes (this.types);
	}

	public final int getCount() {
		return types.size();
	}
		
	public final Object getItem(int position) {
		return types.get(position);
		}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView (int position, View convertView, ViewGroup parent) {
		String filterType = (String) getItem (position);		
		// A new row is inflated on every call; convertView is not reused.
		convertView = inflater.inflate (R.layout.inflatedselector, null);				
		TextView topicName = (TextView) convertView.findViewById (R.id.headerdesc);		
		ImageThumbLayout imageicon = (ImageThumbLayout) convertView.findViewById (R.id.imageicon);
		// The thumbnail is a square whose side is AppState's pageCount, and the same value is
		// passed to the loader below.
		imageicon.getLayoutParams ().width = AppState.getInstance ().pageCount;
		imageicon.getLayoutParams ().height = AppState.getInstance ().pageCount;		
		// A separate BitmapLoader is created for each row.
		final BitmapLoader loadercomment = new BitmapLoader (activity);
		topicName.setTypeface (ListActivity.fontLight); 						
		// Codes are compared ignoring case, so V and v get the same label. A code that matches
		// none of the branches keeps the layout's default text. Note that code n shows the article
		// string and code article shows the url string.
		if (filterType.equalsIgnoreCase ("v"))
			topicName.setText (activity.getResources ().getString (R.string.video));
		else if (filterType.equalsIgnoreCase ("audio"))
			topicName.setText (activity.getResources ().getString (R.string.audio));
		else if (filterType.equalsIgnoreCase ("p"))
			topicName.setText (activity.getResources ().getString (R.string.presentation));
		else if (filterType.equalsIgnoreCase ("pdf"))
			topicName.setText (activity.getResources ().getString (R.string.pdf));
		else if (filterType.equalsIgnoreCase ("q"))
			topicName.setText (activity.getResources ().getString (R.string.quiz));
		else if (filterType.equalsIgnoreCase ("s"))
			topicName.setText (activity.getResources ().getString (R.string.survey));
		else if (filterType.equalsIgnoreCase ("embed"))
			topicName.setText (activity.getResources ().getString (R.string.embed));
		else if (filterType.equalsIgnoreCase ("n"))
			topicName.setText (activity.getResources ().getString (R.string.article));
		else if (filterType.equalsIgnoreCase ("article"))
			topicName.setText (activity.getResources ().getString (R.string.url));
		else if (filterType.equalsIgnoreCase ("ig"))
			topicName.setText (activity.getResources ().getString (R.string.image_gallery));
		else if (filterType.equalsIgnoreCase ("text"))
			topicName.setText (activity.getResources ().getString (R.string.message));
		else if (filterType.equalsIgnoreCase ("bookmarked"))
			topicName.setText (activity.getResources ().getString (R.string.bookmarked));
		else if (filterType.equalsIgnoreCase ("seen"))
			topicName.setText (activity.getResources ().getString (R.string.seen));
		else if (filterType.equalsIgnoreCase ("unseen"))
			topicName.setText (activity.getResources ().getString (R.string.unseen));
		else if (filterType.equalsIgnoreCase ("synchronised"))
			topicName.setText (activity.getResources ().getString (R.string.synchronizedd));		
		else if (filterType.equalsIgnoreCase ("form"))
			topicName.setText (activity.getResources ().getString (R.string.enquiry_form));	
		// The row whose code equals the current filterType is the active filter and is drawn red,
		// all others black. The click listener calls notifyDataSetChanged, so this repaint moves
		// the highlight.
		if (filterType.equalsIgnoreCase (AppState.getInstance ().filterType))
			topicName.setTextColor (Color.RED);		
		else
			topicName.setTextColor (Color.BLACK);			
		// Enqueues the image with index 0 at the pageCount width and height.
		loadercomment.enqueue (imageicon, 0, AppState.getInstance ().pageCount, AppState.getInstance ().pageCount);		
		// Each listener captures this row's code, which becomes the new filterType when the row is
		// tapped.
		convertView.setOnClickListener(new ContentTypeClickListener (this, filterType));
		return convertView;
	}		
}
