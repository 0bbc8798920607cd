package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quaralin.activities.CommentsDialogThemeActivity;
import com.quaralin.activities.PdfViewerScreen;
import com.quaralin.activities.VideoPlayerScreen;

/**
 * Dispatches broadcasts for the PDF screen by action name. Progress and other view changes are
 * posted to the UI thread.
 */
public final class PdfViewerReceiver extends BroadcastReceiver {

    final PdfViewerScreen screen;

    public PdfViewerReceiver(final PdfViewerScreen screen) {
        super();
        this.screen = screen;
    }

    public PdfViewerReceiver(final PdfViewerScreen screen, final byte unused) {
        this(screen);
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        try {
            if (intent.getAction().equals("Start_Download")) screen.refreshDownloadState();
            else if (intent.getAction().equals("action_progress_update"))
                screen.runOnUiThread(new ProgressUpdateRunnable(this, intent));
            else if (intent.getAction().equals("Stop_Download")) screen.refreshProgress();
            else if (intent.getAction().equals("open_pdf")) {
                final String topClassName = AppUtils.getTopClassName(screen);
                // open_pdf is acted on only when the viewer or the comments dialog is on top and
                // no open is already under way.
                if ((((topClassName.equalsIgnoreCase(PdfViewerScreen.class.getName())) || (topClassName.equalsIgnoreCase(CommentsDialogThemeActivity.class.getName()))) && (!screen.openOnWeb)))
                    // Android 2.2/2.3 only shows the view instead of opening the PDF
                    if (AppUtils.getOsVersion().startsWith("2.3") || AppUtils.getOsVersion().startsWith("2.2"))
                        screen.runOnUiThread(new ShowPdfViewRunnable(this));
                    else {
                        // opening is set before openPdf, so a repeated open_pdf broadcast is
                        // ignored while this one runs.
                        screen.openOnWeb = true;
                        screen.saveEncryptionStatus(1);
                        screen.loadPdf(false);
                    }


            }
            // This chain starts a separate if, so every intent is also tested here. Each action
            // still matches only one branch overall.
            if (intent.getAction().equals("action_update_likes_views_on_list")) PdfViewerScreen.updateLikesCount(screen);

            else if (intent.getAction().equals("finish_all_activities_close_app")) screen.finish();

            else if (intent.getAction().equals("action_bookmark_unsuccessful")) {
                final Bundle bundle = intent.getExtras().getBundle("bundle");
                final int position = bundle.getInt("itemPosition");
                // Only itemPosition -1 flips the bookmark back. Other positions change nothing
                // here.
                if (position == -1) screen.runOnUiThread(new BookmarkToggleRunnable(this));

            } else if (intent.getAction().equals("action_delete_content")) {
                // The delete request goes out once per setting of VideoPlayerScreen.initialized.
                // Clearing the flag keeps later broadcasts from sending it again.
                if (VideoPlayerScreen.initialized) {
                    final String jsonString = AppUtils.buildDeleteContentJson(screen, PdfViewerScreen.getContentId(screen));
                    AppUtils.runParamTaskDefault(screen, "downloadContentDelete", jsonString, "ContentDownload.aspx");
                    VideoPlayerScreen.initialized = false;
                }
            } else if (intent.getAction().equals("action_no_delete_content"))
                PdfViewerScreen.getMainHandler(screen).post(new ResetDeleteIconRunnable(this));

            else if (intent.getAction().equals("action_Delete_successfull")) {
                final Bundle bundle = intent.getExtras().getBundle("bundle");
                final String cidToDelete = bundle.getString("cidToDelete");
                PdfViewerScreen.removeDownload(screen, cidToDelete);
            } else if (intent.getAction().equals("action_Delete_unsuccessfull"))
                PdfViewerScreen.showToast(screen, "Problem in deleting. Content not deleted");

            else if (intent.getAction().equals("action_save_successfull")) {
                final Bundle bundle = intent.getExtras().getBundle("bundle");
                PdfViewerScreen.saveDownloadRecord(screen);
                PdfViewerScreen.getMainHandler(screen).post(new SaveSuccessRunnable(this));
                // After a save, the current user's download is recorded in the database.
                AppDatabase.getInstance().markDownloaded(AppState.getInstance().currentCid);
            } else if (intent.getAction().equals("action_save_unsuccessfull"))
                PdfViewerScreen.showToast(screen, "Problem in saving. Content not saved");
        } catch (final Exception exception) {
        }

    }
}
