/*
 * Opens the comments dialog for one DataVO from a NotificationScreen, adding launch flags to the
 * intent. Each click looks up the user id for the screen's session key and stores it on the
 * screen. It then writes the cid and the screen's data item into the shared AppState before
 * building the extras.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.quaralin.activities.CommentsDialogThemeActivity;
import com.quaralin.activities.NotificationScreen;
import com.quaralin.vo.DataVO;

public final class CommentsClickListenerWithFlags implements View.OnClickListener {

    final NotificationScreen screen;

    private final DataVO data;

    public CommentsClickListenerWithFlags(NotificationScreen screen, DataVO vo) {
        this.screen = screen;
        this.data = vo;
    }

    @Override
    public final void onClick(View view) {
        final Intent intent = new Intent(screen, CommentsDialogThemeActivity.class);
        screen.cidTitle = AppDatabase.getInstance().getUserIdByDevice(screen.sessionKey);
        AppState.getInstance().currentCid = data.getCid();
        // The stored item is the screen's dataItem, while the cid comes from this listener's data.
        AppState.getInstance().currentDataVO = screen.dataItem;
        intent.putExtra("uid", screen.cidTitle);

        intent.putExtra("cid", AppState.getInstance().currentCid);
        intent.putExtra("channel_id", screen.secondaryId);
        intent.putExtra("likesCount", data.getLikes() + "");
        intent.putExtra("commentsCount", data.getComments() + "");
        intent.putExtra("listItemPosition", "-1");
        // NEW_TASK is always set; after the first run CLEAR_TOP joins it, so each click reuses the
        // existing task and replaces any comments screen already open in it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // isFirstRun is read at click time, so one listener can launch with or without CLEAR_TOP
        // across clicks.
        if (!AppState.getInstance().isFirstRun) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }

        try {
            // If this launch throws, the plain start is used and no result comes back.
            screen.startActivityForResult(intent, 10);
        } catch (Exception exception) {
            screen.startActivity(intent);
        }
    }
}
