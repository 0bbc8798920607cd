/*
 * Toggles the bookmark on the screen's current content item when the bookmark icon is tapped. The
 * local AppDatabase gives the current state. The handler then flips the icon, the in-memory item
 * and the stored flag, and posts a setBookmark request to Community.aspx through
 * AppUtils.runContentRequestTask. Both branches build the same JSON and differ only in the icon
 * and the status value.
 */
package unnamed;

import android.util.Log;
import android.view.View;

import com.quaralin.R;
import com.quaralin.activities.NotificationScreen;

import org.json.JSONObject;

public final class BookmarkClickListener implements View.OnClickListener {

    private final ItemViewHolder holder;
    final NotificationScreen screen;

    public BookmarkClickListener(
    		final NotificationScreen screen,
    		final ItemViewHolder holder) {
    	
        super();
        this.screen = screen;
        this.holder = holder;
    }

    @Override
    public final void onClick(final View v) {
    	
        final String status;
        String reqJson;

        // The state comes from the database, not from dataItem, so the toggle follows the stored
        // flag even when the item object disagrees with it.
        if (AppDatabase.getInstance().isBookMarked(this.screen.dataItem.getCid())) {
        	
            this.holder.arrowImage.setImageResource(R.drawable.list_bookmark);
            this.screen.dataItem.setBookMarked(false);
            status = "0";
            
            AppDatabase.getInstance();
            AppDatabase.saveBookmarkMarked(this.screen.dataItem.getCid(), 0);
            
            // Reset on each click. If building the JSON throws, the exception is ignored and this
            // initial value is what gets passed on.
            reqJson = "";
            try {
            
                final JSONObject request = new JSONObject();
                request.put("type", "setBookmark");
                
                // Payload for an unbookmark looks like
                // {"type":"setBookmark","data":{"channel_id":secondaryId,"uid":cidTitle,"cid":<cid>,"bookmark_status":"0"}}.
                // The uid is screen.cidTitle, which CommentsClickListener fills from the session.
                final JSONObject data = new JSONObject();
                data.put("channel_id", this.screen.secondaryId);
                data.put("uid", this.screen.cidTitle);
                data.put("cid", this.screen.dataItem.getCid());
                data.put("bookmark_status", status);
                
                request.put("data", data);
                
                reqJson = request.toString();
                Log.d("request json", "==" + reqJson);
            } catch (final Exception e) {
            }
            
            AppUtils.runContentRequestTask(this.screen.dataItem, this.screen, reqJson, "Community.aspx", -1);
        }

        else {

            // Bookmark branch: the filled icon, a true flag, stored value 1 and status "1" mirror
            // the branch above.
            this.holder.arrowImage.setImageResource(R.drawable.bookmark_filled_blue);
            this.screen.dataItem.setBookMarked(true);
            status = "1";
            
            AppDatabase.getInstance();
            AppDatabase.saveBookmarkMarked(this.screen.dataItem.getCid(), 1);
            
            reqJson = "";
            try {
            
                final JSONObject request = new JSONObject();
                request.put("type", "setBookmark");
                
                final JSONObject data = new JSONObject();
                data.put("channel_id", this.screen.secondaryId);
                data.put("uid", this.screen.cidTitle);
                data.put("cid", this.screen.dataItem.getCid());
                data.put("bookmark_status", status);
                
                request.put("data", data);
                
                reqJson = request.toString();
                Log.d("request json", "==" + reqJson);
            } catch (final Exception e) {
            }
            
            AppUtils.runContentRequestTask(this.screen.dataItem, this.screen, reqJson, "Community.aspx", -1);
        }
    }
}
