/*
 * Opens the comments dialog for one DataVO when a view on a NotificationScreen is clicked. Each
 * click refreshes the screen's user id from the database, records the item's cid in the shared
 * AppState, and passes both as intent extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.quaralin.activities.CommentsDialogThemeActivity;
import com.quaralin.activities.NotificationScreen;
import com.quaralin.vo.DataVO;

public final class CommentsClickListener2 implements View.OnClickListener {

    final NotificationScreen screen;

    private final DataVO data;

	public CommentsClickListener2 (NotificationScreen screen, DataVO vo) {
		this.screen = screen;
        this.data = vo;
	}
	
	@Override
	public final void onClick(View view) {
	    final Intent intent = new Intent(screen, CommentsDialogThemeActivity.class);
        screen.cidTitle = AppDatabase.getInstance().getUserIdByDevice(screen.sessionKey); 
        AppState.getInstance().currentCid = data.getCid();
        AppState.getInstance().currentDataVO = screen.dataItem;
        intent.putExtra("uid", screen.cidTitle);
        
        intent.putExtra("cid", AppState.getInstance().currentCid);
        intent.putExtra("channel_id", screen.secondaryId );
        // Counts go out as strings, so 7 likes becomes "7".
        intent.putExtra("likesCount", data.getLikes() + "");
        intent.putExtra("commentsCount", data.getComments() + "");
        intent.putExtra("listItemPosition", "-1");
        
        try {
            screen.startActivityForResult(intent,10);
        } catch (Exception exception) {
            screen.startActivity(intent);
        }
	}
}
