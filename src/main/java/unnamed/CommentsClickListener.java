/*
 * Opens the comments or recommenders view for one content item. For data that is not a
 * notification, it copies the item's recommender list into the screen's shared list and shows the
 * recommended-by dialog. Otherwise it records the user and the content in AppState and starts
 * CommentsDialogThemeActivity, passing the ids and counts as string extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.quaralin.activities.CommentsDialogThemeActivity;
import com.quaralin.activities.NotificationScreen;
import com.quaralin.vo.DataVO;
import com.quaralin.vo.RecommendedByVO;

public final class CommentsClickListener implements View.OnClickListener {

	private final DataVO data;
    final NotificationScreen screen;

    public CommentsClickListener(
    		final NotificationScreen screen,
    		final DataVO data) {
    	
        super();
        this.screen = screen;
        this.data = data;
    }

    @Override
    public final void onClick(final View view) {
    	
        if (!this.data.isNotification()) {

            // The shared list is cleared and refilled so CommentsAdapter shows only this item's
            // recommenders. Each element is cast to RecommendedByVO, so an element of another type
            // throws ClassCastException.
            this.screen.recommendedByList.clear();
            
            for (int index = 0; index < data.getRecommendedBYList().size(); index++) {
            	
                this.screen.recommendedByList.add((RecommendedByVO) data.getRecommendedBYList().get(index));
            }
            
            this.screen.dataItem.getCid();
            this.screen.showRecommendedByDialog();
            return;
        }

        final Intent displayCommentsView = new Intent(this.screen, CommentsDialogThemeActivity.class);
        AppDatabase.getInstance();
        // Stores the session's user id on the screen, where the like and bookmark listeners later
        // send it as uid.
        this.screen.cidTitle = AppDatabase.getUserIdByDevice(this.screen.sessionKey);
        
        // The content id is kept in AppState.currentCid and passed on as "cid".
        AppState.getInstance().currentCid = this.data.getCid();
        // Set before the activity starts, so the activity can read the current item from AppState.
        AppState.getInstance().currentDataVO = this.screen.dataItem;
        
        displayCommentsView.putExtra("uid", this.screen.cidTitle);
        displayCommentsView.putExtra("cid", AppState.getInstance().currentCid);
        displayCommentsView.putExtra("channel_id", this.screen.secondaryId);
        displayCommentsView.putExtra("likesCount", "" + this.data.getLikes());
        // commentsCount is always "1" and listItemPosition is always "-1", whatever the data
        // holds.
        displayCommentsView.putExtra("commentsCount", "" + 1);
        displayCommentsView.putExtra("listItemPosition", "-1");
        displayCommentsView.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        
        // CLEAR_TOP is added only when this is not the first run; NEW_TASK is always set.
        if (!AppState.getInstance().isFirstRun)
            displayCommentsView.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        
        try {
        	
            // Request code 10 lets the screen match the result. If startActivityForResult throws,
            // the plain start runs instead and no result comes back.
            screen.startActivityForResult(displayCommentsView, 10);
        }
        catch (final Exception e) {
            screen.startActivity(displayCommentsView);
        }
    }
}
