package unnamed;

import android.os.AsyncTask;

import com.quaralin.activities.ListActivity;

/**
 * Filters the displayed items by title off the main thread. The list adapter is detached before
 * and rebuilt from getDisplayedItems after.
 */
public final class LoadCategoryTask extends AsyncTask {
	final ListActivity activity;

    protected final Object doInBackground (Object... params) {
    	// execute must receive String arguments or this cast fails. args[0] is the title text to
    	// filter by.
    	final String[] args = (String []) params;
		// Both branches make the same call, so currentListName does not change the result.
		if (AppState.getInstance ().currentListName.equals("")) {			
			AppUtils.filterByTitle (ListActivity.getDisplayedItems(activity), args[0], ListActivity.getCachedCategoryItems(activity));
		} else {
			AppUtils.filterByTitle (ListActivity.getDisplayedItems(activity), args[0], ListActivity.getCachedCategoryItems(activity));
		}
        return null;
    }

    private LoadCategoryTask(final ListActivity activity) {
    	this.activity = activity;
    }

    /**
     * The byte argument is unused.
     */
    public LoadCategoryTask(final ListActivity activity, final byte unused) {
    	this(activity);
    }
    
    protected final void onPostExecute (Object result) {
    	ListActivity.getCategoryListView (activity).setAdapter (new ContentListAdapter (activity, activity, ListActivity.getDisplayedItems(activity)));
    }

    protected final void onPreExecute () {
		ListActivity.getCategoryListView (activity).setAdapter (null);
	}

	protected final void onProgressUpdate (Object... values) {}	
}
