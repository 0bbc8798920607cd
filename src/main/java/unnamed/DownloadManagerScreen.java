/*
 * Drives the downloads screen. initView inflates the layout, loads fonts, wires the list, and
 * starts a RefreshDownloadsTask that reads in-progress items from AppDatabase off the UI thread.
 * Loaded items are staged in pendingDownloads and then copied into downloads, which is the list
 * the adapter shows; refresh and removeDownload keep that list and the adapter in step. The start,
 * stop, delete and open actions change the database status flag, the files on disk and the server
 * record, then redraw. The class is an Observable, so pauseDownload can send a message to the
 * observer that AppUtils registers for a content id.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaralin.R;
import com.quaralin.custom.ImageThumbLayout;
import com.quaralin.vo.DataVO;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.Observable;

public final class DownloadManagerScreen extends Observable implements FileDownloadListener, View.OnClickListener {
    private Context context;
    /**
     * The rows shown by DownloadListAdapter. The adapter and RefreshDownloadsTask read it
     * directly; refreshDownloads replaces its contents and the delete methods remove single items.
     */
    LinkedList<DataVO> downloads;
    ImageView backButton;
    private View rootView;
    ImageThumbLayout logoView;
    private ListView listView;
    Typeface regularFont;
    Typeface lightFont;
    TextView notFoundText;
    private Typeface condensedLightFont;
    ImageView progressThumb;
    AnimationDrawable progressAnimation;
    /**
     * Staging list filled by loadDownloadedItems, which may run on the task's background thread.
     * It reaches the displayed list only when refreshDownloads copies it.
     */
    private LinkedList<DataVO> pendingDownloads;
    /**
     * Counts completed loads. The empty-state text appears only once this reaches 2.
     */
    public int refreshCount;
    public RefreshDownloadsTask loadTask;
    /**
     * Static, so it is shared by every instance. It is cleared in initView before a load task
     * starts and set by that task's onPostExecute.
     */
    public static boolean loaded;
    Typeface condensedBoldFont;
    SharedPreferences prefs;
    Activity activity;

    static {
      loaded = false;
    }

    public DownloadManagerScreen(final Activity activity, final SharedPreferences prefs) {
        super();
        this.downloads = new LinkedList<DataVO>();
        this.pendingDownloads = new LinkedList<DataVO>();
        this.refreshCount = 0;
        this.loadTask = null;
        this.activity = activity;
        this.context = activity;
        this.prefs = prefs;
    }

    /**
     * Must run before the adapter, refresh or the load task use the views and fonts, because they
     * read the fields set here. An exception stops setup at that point without notice and leaves
     * the later fields null.
     */
    public final void initView() {
        try {
            this.lightFont = Typeface.createFromAsset(this.activity.getAssets(), "roboto_light.ttf");
            this.regularFont = Typeface.createFromAsset(this.activity.getAssets(), "roboto_regular.ttf");
            this.condensedBoldFont = Typeface.createFromAsset(this.activity.getAssets(), "robotocondensedbold.ttf");
            this.condensedLightFont = Typeface.createFromAsset(this.activity.getAssets(), "roboto_condensed_light.ttf");
            this.rootView = (RelativeLayout) ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.downloadmanager_new, null);
            this.backButton = (ImageView) this.rootView.findViewById(R.id.back);
            this.logoView = (ImageThumbLayout) this.rootView.findViewById(R.id.logo);
            this.listView = (ListView) this.rootView.findViewById(R.id.listView);
            final TextView categoryName = (TextView) this.rootView.findViewById(R.id.categoryname);
            this.notFoundText = (TextView) this.rootView.findViewById(R.id.notfound);
            this.progressThumb = (ImageView) this.rootView.findViewById(R.id.thumbnailprogress);
            final RelativeLayout topBar = (RelativeLayout) this.rootView.findViewById(R.id.topBar);
            this.rootView.findViewById(R.id.topBarSection);
            final RelativeLayout filterSection = (RelativeLayout) this.rootView.findViewById(R.id.filterSection);
            final RelativeLayout backSection = (RelativeLayout) this.rootView.findViewById(R.id.backSection);
            final RelativeLayout trainingLayout = (RelativeLayout) this.rootView.findViewById(R.id.overlayTrainingScreen);
            RelativeLayout btnGotIt = (RelativeLayout) this.rootView.findViewById(R.id.btnGotIt);
            TextView txtMyDownloadDescription = (TextView) rootView.findViewById(R.id.txtMyDownloadDescription);
            TextView txtDeleteDescription = (TextView) rootView.findViewById(R.id.txtDeleteDescription);
            TextView txtCommentDescription = (TextView) rootView.findViewById(R.id.txtCommentDescription);
            TextView txtLikeDescription = (TextView) rootView.findViewById(R.id.txtLikeDescription);
            TextView txtBtnTitle = (TextView) rootView.findViewById(R.id.txtGotIt);

            txtMyDownloadDescription.setTypeface(condensedLightFont);
            txtDeleteDescription.setTypeface(condensedLightFont);
            txtCommentDescription.setTypeface(condensedLightFont);
            txtLikeDescription.setTypeface(condensedLightFont);
            txtBtnTitle.setTypeface(regularFont);

            // The top bar height is 8% of the display height, and the filter section's width uses
            // the same figure, e.g. a 1920 px tall display gives 153 px for both.
            topBar.getLayoutParams().height = (int) (this.activity.getWindowManager().getDefaultDisplay().getHeight() * 0.08);
            filterSection.getLayoutParams().width = (int) (this.activity.getWindowManager().getDefaultDisplay().getHeight() * 0.08);
            filterSection.setBackgroundResource(R.drawable.button_pressed);
            backSection.setBackgroundResource(R.drawable.button_pressed);

            categoryName.setTypeface(this.lightFont);
            this.notFoundText.setTypeface(this.lightFont);
            backSection.setOnClickListener(this);
            filterSection.setOnClickListener(this);
            new ImageLoadManager(this.activity).load(this.logoView, AppUtils.getFileNameWithoutExtension(AppState.getInstance().metaVO.getApplicationVO().getTop_bar_icon()), AppState.getInstance().metaVO.getApplicationVO().getTop_bar_icon(), 0, 0,
                    296, false, R.drawable.topbar_logo, false);

            // Cancels a load still running from an earlier initView before starting a new one;
            // loaded stays false until the new task's onPostExecute runs.
            if (this.loadTask != null) {
                this.loadTask.cancel(true);
            }
            DownloadManagerScreen.loaded = false;
            (this.loadTask = new RefreshDownloadsTask(this)).execute(new String[0]);

            this.listView.setAdapter(new DownloadListAdapter(this, this.activity));
            // The training overlay is shown while AppState's isSyncing flag is set;
            // GotItClickListener hides it and clears the flag.
            if (AppState.getInstance().isSyncing) {
                trainingLayout.setVisibility(View.VISIBLE);
            }

            // The overlay consumes every touch, so the list beneath cannot be used until Got it is
            // tapped.
            trainingLayout.setOnTouchListener(new OverlayTouchListener(this));
            btnGotIt.setOnClickListener(new GotItClickListener(this, trainingLayout));
        } catch (final Exception ex) {
        }
    }

    public final View getRootView() {
        return this.rootView;
    }

    /**
     * With refreshData true, reloads from the database on the calling thread, replaces the
     * displayed list and counts a refresh; with false it only redraws. A list with no adapter gets
     * a new one. If anything throws, it still tries to redraw.
     */
    public final void refresh(final boolean refreshData) {
        try {
            if (refreshData) {
                this.loadDownloadedItems();
                this.refreshDownloads();
                ++this.refreshCount;
            }
            if (this.listView.getAdapter() != null) {
                ((BaseAdapter) this.listView.getAdapter()).notifyDataSetChanged();
            } else {
                this.listView.setAdapter(new DownloadListAdapter(this, this.context));
            }
        } catch (final Exception ex) {
            if (this.listView.getAdapter() != null) {
                ((BaseAdapter) this.listView.getAdapter()).notifyDataSetChanged();
            }
        }
    }

    /**
     * Removes items whose cid equals the given one ignoring case, then redraws. A null cid or an
     * empty list skips removal but still redraws, creating the adapter if none is set.
     */
    public final void removeDownload(final String cid) {
        try {
            if (this.downloads.size() > 0 && cid != null) {
                for (int i = 0; i < this.downloads.size(); i++) {
                    if (this.downloads.get(i).getCid().equalsIgnoreCase(cid)) {
                        this.downloads.remove(i);
                    }
                }
            }
            if (this.listView.getAdapter() == null) {
                this.listView.setAdapter(new DownloadListAdapter(this, this.context));
            } else {
                ((BaseAdapter) this.listView.getAdapter()).notifyDataSetChanged();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Keeps an id only when it has records in both the data table and the downloading table, so
     * ids missing from either are dropped. Called from RefreshDownloadsTask's background thread
     * and from refresh(true).
     */
    final void loadDownloadedItems() {

        final ArrayList<String> videoIdList = AppDatabase.getInstance().getDownloadingVideoIds();
        this.pendingDownloads.clear();
        for (int i = 0; i < videoIdList.size(); i++) {
            final String videoId = videoIdList.get(i);
            DataVO contentDetails = AppDatabase.getInstance().getDataVO(videoId);
            if (AppDatabase.getInstance().hasRecord(videoId, "data", "_cid") && AppDatabase.getInstance().hasRecord(videoId, "video_downloading_table", "_videocid")) {
                this.pendingDownloads.add(contentDetails);
            }
        }
    }

    /**
     * Copies the staged items into the displayed list in order. If it runs without a new
     * loadDownloadedItems first, it republishes the previous load.
     */
    final void refreshDownloads() {
        this.downloads.clear();
        for (int i = 0; i < this.pendingDownloads.size(); ++i) {
            this.downloads.add(this.pendingDownloads.get(i));
        }

    }

    /**
     * Removes all observers before registering the one AppUtils finds for this cid, so earlier
     * observers do not receive the "paused" message.
     */
    public final void pauseDownload(final String cid) {

        this.deleteObservers();
        AppUtils.registerObserverByKey(this, cid);
        DownloadManagerScreen.this.setChanged();
        if (DownloadManagerScreen.this.hasChanged()) {
            DownloadManagerScreen.this.notifyObservers("paused");
        }
    }

    /**
     * Writes status true with the current percentage as text (e.g. "40") before redrawing and
     * starting the transfer. A type of "v" in any case resumes from the stored chunk index; other
     * types download from the content URL. Without an allowed network, it only shows a toast and
     * changes nothing.
     */
    public final void startDownload(final DataVO vo) {
        try {
            if (AppUtils.isNetworkAllowed(this.activity)) {
                final int progress = AppDatabase.getInstance().getVideoPercentage(vo.getCid());
                AppDatabase.getInstance();
                AppDatabase.updateVideoDownloadStatus(vo.getCid(), new StringBuilder().append(progress).toString(), "true");
                this.refresh(false);
                if (vo.getType().equalsIgnoreCase("v")) {
                    AppUtils.startDownload(AppDatabase.getInstance().getChunkIndex(vo.getCid()), vo.getCid(), vo,
                            this.activity, null);
                } else {
                    AppUtils.startDownload(vo.getContentUrl(), vo.getCid(), vo, this.activity, null);
                }
            } else {
                Toast.makeText(this.activity, "You are not Connected to Internet", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {

        }

    }

    /**
     * Keeps the stored percentage and sets status false. The adapter calls this for rows flagged
     * true that are neither running nor queued, and the redraw triggered here then shows them as
     * stopped.
     */
    public final void stopDownload(final DataVO vo) {

        final int progress = AppDatabase.getInstance().getVideoPercentage(vo.getCid());
        AppDatabase.getInstance();
        AppDatabase.updateVideoDownloadStatus(vo.getCid(), new StringBuilder().append(progress).toString(), "false");
        DownloadManagerScreen.this.refresh(false);
    }

    /**
     * Steps run in order: the downloading record and the cid's files in external and internal
     * storage go first, then the item leaves the list and the list redraws, its observer gets
     * "paused", the server is told, and the remaining database records are deleted before an
     * update broadcast. An exception at any step skips all the steps after it.
     */
    public final void deleteDownload(final DataVO vo) {
        try {
            AppDatabase.getInstance().deleteRecordAndVideo(vo.getCid(), "video_downloading_table", "_videocid");
            AppUtils.deleteMatchingFiles(new File(new StringBuilder().append(AppConstants.externalStorageDir).append("/ContentVault").toString()), true, vo.getCid());
            AppUtils.deleteMatchingFiles(new File(this.activity.getFilesDir(), "/ContentVault"), true, vo.getCid());
            this.downloads.remove(vo);
            this.refresh(false);
            this.pauseDownload(vo.getCid());
            String inputLine = AppUtils.buildDeleteContentJson(this.context, vo.getCid());
            AppUtils.runParamTaskDefault(this.context, "downloadContentDelete", inputLine, "ContentDownload.aspx");
            AppDatabase.getInstance().deleteFromDownloads(vo.getCid());
            AppDatabase.getInstance().deleteRecordAndVideo(vo.getCid(), "data", "_cid");

            AppUtils.sendLocalBroadcast("Update_DownloadMAnager", this.context, null);
        } catch (Exception ex) {

        }
    }

    /**
     * With directNavigate false, shows a dialog of actions for the item over this screen. With
     * true, it records the item as current in AppState, marks the splash finished, calls
     * saveContentPosition with -1, and opens the content at 0.
     */
    public final void openDownload(final DataVO vo, boolean directNavigate) {
        try {
            if (!directNavigate) {
                Dialog dialog = new Dialog(this.activity, android.R.style.Theme_Dialog);
                dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, 0xFF000000);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                TransferActionDialog dialogDetail = new TransferActionDialog(this.activity, DownloadManagerScreen.this, dialog, vo, null, null);
                dialogDetail.show();
                dialog.setContentView(dialogDetail.rootView);
                dialog.show();
            } else {
                AppState.getInstance().currentCid = vo.getCid();
                AppState.getInstance().currentDataVO = vo;
                AppState.getInstance().isSplashFinished = true;
                AppUtils.saveContentPosition(this.context, this.prefs, vo.getCid(), "", -1, null);
                AppUtils.openContent(vo, 0, this.context, false);
            }
        } catch (Exception ex) {

        }
    }

    /**
     * Does fewer steps than deleteDownload: it removes the downloading record and the matching
     * files, passing on the caller's shared flag, drops the item and notifies its observer. It
     * does not redraw, contact the server or delete the data record.
     */
    public final void deleteDownloadFiles(final DataVO vo, boolean shared) {
        try {
            AppDatabase.getInstance().deleteRecordAndVideo(vo.getCid(), "video_downloading_table", "_videocid");
            AppUtils.deleteMatchingFiles(new File(new StringBuilder().append(AppConstants.externalStorageDir).append("/QuaraLin").toString()), shared, vo.getCid());
            AppUtils.deleteMatchingFiles(new File(this.activity.getFilesDir(), "/QuaraLin"), shared, vo.getCid());
            this.downloads.remove(vo);
            this.pauseDownload(vo.getCid());

        } catch (Exception ex) {

        }
    }

    /**
     * The FileDownloadListener callbacks do nothing on this screen.
     */
    public final void onFileDownloadStarted() {
    }

    public final void onFileDownloadComplete(final Integer value, final Context context) {
    }

    public final void onFileDownloadCancel() {
    }

    /**
     * Only the back section has a case and finishes the activity; taps on the filter section, also
     * registered here, match no case.
     */
    public final void onClick(final View v) {
        switch (v.getId()) {
            case R.id.backSection:
                this.activity.finish();
                break;
        }
    }
}
