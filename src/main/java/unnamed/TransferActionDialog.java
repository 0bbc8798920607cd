/*
 * Builds the content of an action dialog for one download (data) or one upload (uploaded) and
 * sends button taps to the screen passed as listener. show() must run before any tap, since it
 * inflates the layout into rootView, sizes the bars, sets labels from the item's state and the
 * action, and registers this object for clicks. onClick casts listener to the screen type that
 * fits the item and the action, then usually dismisses the dialog. data is tested before uploaded
 * in both methods, so when both are set the download path is taken.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaralin.R;
import com.quaralin.vo.DataVO;
import com.quaralin.vo.UploadedVO;

import java.util.Observable;

import org.json.JSONException;
import org.json.JSONObject;

public final class TransferActionDialog implements android.view.View.OnClickListener {
    /**
     * listener is typed Observable, but onClick casts it to a concrete screen, so the caller must
     * pass the screen type that matches data, uploaded and action, or the cast fails at runtime.
     */
    public TransferActionDialog(Activity activity, Observable listener, Dialog dialog, DataVO data, UploadedVO uploadedVO, String action) {
        this.activity = activity;
        this.dialog = dialog;
        this.listener = listener;
        // Both typefaces are loaded from assets once, when the dialog object is made, and applied
        // later in show().
        lightFont = android.graphics.Typeface.createFromAsset(activity.getAssets(), "roboto_light.ttf");
        boldFont = android.graphics.Typeface.createFromAsset(activity.getAssets(), "robotocondensedbold.ttf");
        this.data = data;
        this.uploaded = uploadedVO;
        this.action = action;
    }

    private Activity activity;
    private String action;
    private RelativeLayout cancelButton;
    private TextView cancelText;
    private TextView messageView;
    private RelativeLayout openButton;
    private TextView openText;
    private RelativeLayout closeSection;
    private TextView resumeText;
    private RelativeLayout resumeButton;
    private RelativeLayout likeSection;
    private Observable listener;
    private Typeface lightFont;
    private Typeface boldFont;
    private DataVO data;
    private UploadedVO uploaded;
    private RelativeLayout topBar;
    Dialog dialog;
    View rootView;
    int screenHeight;
    int screenWidth;

    public final void show() {
        // The inflated root is cast to RelativeLayout and kept in rootView; every view below is
        // looked up inside it, so this line must run first.
        rootView = (RelativeLayout)((LayoutInflater)activity.getSystemService("layout_inflater")).inflate(R.layout.videopauseresume, null);
        topBar = (RelativeLayout)rootView.findViewById(R.id.topBar);
        likeSection = (RelativeLayout)rootView.findViewById(R.id.likeSection);
        closeSection = (RelativeLayout)rootView.findViewById(R.id.close_Section);
        screenHeight = activity.getWindowManager().getDefaultDisplay().getHeight();
        screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();
        // The top bar's height and the widths of the like and close sections are all 8% of screen
        // height, so the sections are as wide as the bar is tall; on a 1920-pixel-tall screen each
        // is (int)153.6 = 153.
        topBar.getLayoutParams().height = (int)(screenHeight * 0.08);
        likeSection.getLayoutParams().width = (int)(screenHeight * 0.08);
        closeSection.getLayoutParams().width = (int)(screenHeight * 0.08);
        messageView = (TextView)rootView.findViewById(R.id.message);
        openText = (TextView)rootView.findViewById(R.id.openText);
        resumeText = (TextView)rootView.findViewById(R.id.resumeText);
        cancelText = (TextView)rootView.findViewById(R.id.cancelText);
        resumeButton = (RelativeLayout)rootView.findViewById(R.id.resume);
        cancelButton = (RelativeLayout)rootView.findViewById(R.id.cancel);
        openButton = (RelativeLayout)rootView.findViewById(R.id.open);
        closeSection.setBackgroundResource(R.drawable.button_pressed);
        // isActive picks the pause or resume label; it stays false when neither data nor uploaded
        // is set.
        boolean isActive = false;
        if (data != null) {
            // A download's title is passed through decodeUnicodeEscapes, and its active state
            // comes from the database by cid.
            messageView.setText(AppUtils.decodeUnicodeEscapes(data.getTitle()));
            isActive = AppDatabase.getInstance().isDownloadStatusTrue(data.getCid());
        } else if (uploaded != null) {
            try {
                // An upload's title is read from data.title in its stored JSON; if parsing fails
                // the message is left unset, but the active state and cancel label are still set
                // below.
                JSONObject json = new JSONObject(uploaded.getJsonObject());
                messageView.setText(json.getJSONObject("data").getString("title"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            isActive = uploaded.isUploading();
            // Labels on the cancel button are padded with two spaces on each side, here and for
            // the delete label.
            cancelText.setText("  " + activity.getResources().getString(R.string.cancel_upload) + "  ");
        }
        if (isActive){
            resumeText.setText(activity.getResources().getString(R.string.pause));
        }else{
            resumeText.setText(activity.getResources().getString(R.string.resume));
        }
        // An action of sent or sent_but_failed, matched in any letter case, overwrites the resume
        // and cancel labels set above because it runs after them; any other action leaves them as
        // they are.
        if (action != null) {
            if (action.equalsIgnoreCase("sent")) {
                resumeText.setText(activity.getResources().getString(R.string.forward));
                cancelText.setText("  " + activity.getResources().getString(R.string.delete) + "  ");
            } else if (action.equalsIgnoreCase("sent_but_failed")) {
                resumeText.setText(activity.getResources().getString(R.string.retry));
                cancelText.setText("  " + activity.getResources().getString(R.string.delete) + "  ");
            }
        }
        messageView.setTypeface(boldFont);
        resumeText.setTypeface(lightFont);
        cancelText.setTypeface(lightFont);
        openText.setTypeface(lightFont);
        resumeButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        openButton.setOnClickListener(this);
        closeSection.setOnClickListener(this);
        // The resume button is made visible only for a download of type v, audio or pdf that is
        // below 100 percent: a pdf at 40 shows it, while at 100 its visibility is not changed
        // here.
        if (data != null) {
            int percentage = AppDatabase.getInstance().getVideoPercentage(data.getCid());
            if ((data.getType().equalsIgnoreCase("v")
                    || data.getType().equalsIgnoreCase("audio")
                    || data.getType().equalsIgnoreCase("pdf"))
                    && percentage < 100) {
                resumeButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public final void onClick(View view) {
        // Each handled id returns right after its work, so only one branch runs per tap.
        switch (view.getId()) {
            case R.id.open:
                // Open acts only on a download; for an upload the tap does nothing and the dialog
                // stays open.
                if (data != null) {
                    AppDatabase.getInstance().getVideoPercentage(data.getCid());
                    ((DownloadManagerScreen) listener).openDownload(data, true);
                    dialog.dismiss();
                }
                return;
            case R.id.resume: // resume/pause
                if (data != null) {
                    // A cid found in downloadRegistry is paused; otherwise the database status
                    // decides whether the download is stopped or started.
                    if (AppState.getInstance().downloadRegistry.getDownloads().containsKey(data.getCid())) {
                        ((DownloadManagerScreen) listener).pauseDownload(data.getCid());
                    } else {
                        boolean flag = false;
                        flag = AppDatabase.getInstance().isDownloadStatusTrue(data.getCid());
                        if (flag)
                            ((DownloadManagerScreen) listener).stopDownload(data);
                        else
                            ((DownloadManagerScreen) listener).startDownload(data);
                    }

                } else if (uploaded != null) {
                    // With no action the upload is pending: a cid in uploadRegistry is paused by
                    // id, or else isUploading picks pause or resume. With an action, the
                    // listener's runtime type chooses between opening the upload and passing the
                    // action on; any other listener type does nothing.
                    if (action == null) {
                        if (AppState.getInstance().uploadRegistry.getTasks().containsKey(uploaded.getCid()))
                            ((PendingUploadScreen) listener).pauseUploadById(uploaded.getCid());
                        else if (uploaded.isUploading()){
                            ((PendingUploadScreen) listener).pauseUpload(uploaded);
                        }else{
                            ((PendingUploadScreen) listener).resumeUpload(uploaded);
                        }
                    } else if (listener instanceof UploadListScreen)
                        ((UploadListScreen) listener).openUpload(uploaded);
                    else if (listener instanceof UploadManagerScreen)
                        ((UploadManagerScreen) listener).handleItemClick(uploaded, action);
                }
                // The dialog is dismissed even when no handler above ran.
                dialog.dismiss();
                return;
            case R.id.cancel: // cancel/delete
                if (data != null) {
                    // Deleting a download requires isNetworkAllowed; when it fails only a toast is
                    // shown, and the dialog is still dismissed below.
                    if (AppUtils.isNetworkAllowed(activity)) {
                        ((DownloadManagerScreen) listener).deleteDownload(data);
                    } else {
                        Toast.makeText(activity, "Sorry..You are not connected to intenet", Toast.LENGTH_SHORT).show();
                    }
                } else if (uploaded != null) {
                    // A pending upload (no action) is cancelled at once; with an action the
                    // listener's type decides which confirmDelete is asked.
                    if (action == null)
                        ((PendingUploadScreen) listener).cancelUpload(uploaded);
                    else if (listener instanceof UploadListScreen)
                        ((UploadListScreen) listener).confirmDelete(uploaded);
                    else if (listener instanceof UploadManagerScreen)
                        ((UploadManagerScreen) listener).confirmDelete(uploaded, action);
                }
                dialog.dismiss();
                return;
            // Close only dismisses the dialog.
            case R.id.close_Section: // close
                dialog.dismiss();
                return;
            // Taps on any other view are ignored.
            default:
                return;
        }
    }
}
