/*
 * Builds and drives the pending-uploads view. setupView inflates the layout, fills pendingCids
 * with the cids of records under 100 percent that have a non-empty cid, and attaches a
 * PendingUploadAdapter that reads that same list. setupView must run before refreshList,
 * cancelUpload or getRootView, because they use views it assigns. Resume and pause change the
 * stored uploading flag, while pauseUploadById and cancelUpload send "paused" or "stop" through
 * java.util.Observable after handing this object and the cid to AppUtils.registerObserverByKey.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.view.Window;
import android.util.TypedValue;

import com.quaralin.R;
import com.quaralin.vo.UploadedVO;

import java.util.ArrayList;
import java.util.Observable;

public final class PendingUploadScreen extends Observable implements View.OnClickListener {

  /**
   * Layout
   */
  private View rootView;

  /**
   * Data
   */
  ArrayList < String > pendingCids = new ArrayList < String > ();
  private ListView listView;
  TextView emptyText;
  Typeface typeface;
  ImageView backButton;
  Activity activity;

  public PendingUploadScreen(Activity context) {
    this.activity = context;
  }

  /**
   * Initializing variable
   */
  public final void setupView() {
    typeface = Typeface.createFromAsset(activity.getAssets(), "myriad.otf");
    LayoutInflater inflator = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    rootView = (RelativeLayout) inflator.inflate(R.layout.downloadmanager_new, null);

    backButton = (ImageView) rootView.findViewById(R.id.back);
    listView = (ListView) rootView.findViewById(R.id.listView);
    TextView categoryNameText = (TextView) rootView.findViewById(R.id.categoryname);
    emptyText = (TextView) rootView.findViewById(R.id.notfound);
    RelativeLayout titleBar = (RelativeLayout) rootView.findViewById(R.id.topBar);

    backButton.setScaleType(ImageView.ScaleType.FIT_START);
    AppUtils.resizeLayoutHeight(titleBar, activity);
    categoryNameText.setTypeface(typeface);
    emptyText.setTypeface(typeface);

    // Text sizes are taken from AppState fields and applied as raw pixel values.
    categoryNameText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().pendingCount);
    emptyText.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().pageCount);

    backButton.setOnClickListener(this);

    emptyText.setText(activity.getResources().getString(R.string.no_uploads));
    categoryNameText.setText(activity.getResources().getString(R.string.upload_manager));

    ArrayList < UploadedVO > uploadingList = AppDatabase.getInstance().getFileUploadingList();

    // Only unfinished uploads with a non-empty cid enter the list. For example, records at 40 and
    // 100 percent leave just the first.
    for (int i = 0; i < uploadingList.size(); i++) {
      UploadedVO vo = uploadingList.get(i);
      if (vo.getPercentage() < 100 && !vo.getCid().equals("")) {
        pendingCids.add(vo.getCid());
      }
    }

    PendingUploadAdapter adapter = new PendingUploadAdapter(this, activity);
    listView.setAdapter(adapter);
  }

  /**
   * Requires setupView to have attached the adapter; it redraws the rows from the current
   * pendingCids.
   */
  public final void refreshList() {
    BaseAdapter adapter = ((BaseAdapter) listView.getAdapter());
    adapter.notifyDataSetChanged();
  }

  /**
   * Returns container View
   */
  public final View getRootView() {
    return rootView;
  }



  /**
   * Clears all observers, passes this object and the cid to AppUtils.registerObserverByKey, then
   * sends "paused". Calling setChanged first makes hasChanged true, so the notify always runs.
   */
  public final void pauseUploadById(String cid) {
    deleteObservers();
    AppUtils.registerObserverByKey(this, cid);
    setChanged();
    if (hasChanged()) {
      notifyObservers("paused");
    }
  }

  /**
   * Marks the stored record as uploading, saves it and redraws, then starts a new UploadManager
   * from the item's saved percentage.
   */
  public final void resumeUpload(UploadedVO item) {

    UploadedVO uploadedItem = AppDatabase.getInstance().getUploadedVO(item.getCid());
    uploadedItem.setUploading(true);
    AppDatabase.getInstance().saveFileUploading(uploadedItem);
    refreshList();
    UploadManager uploadManager = new UploadManager(activity);
    AppDatabase.getInstance().isSecurityEnabled(AppState.getInstance().getDeviceId(activity));
    uploadManager.startUpload(item.getCid(), item.getPercentage(), "https://api.upload-host.example/interface/MultipartUpload.aspx", item);
  }

  /**
   * Only turns the stored uploading flag off and redraws; unlike pauseUploadById, it sends no
   * observer notification.
   */
  public final void pauseUpload(UploadedVO item) {

    UploadedVO uploadedItem = AppDatabase.getInstance().getUploadedVO(item.getCid());
    uploadedItem.setUploading(false);
    AppDatabase.getInstance().saveFileUploading(uploadedItem);
    refreshList();
  }

  /**
   * Calls deleteRecordAndVideo on file_uploading_table keyed by _cid and drops the cid from the
   * list. It then replaces the adapter with a new one before sending "stop" to whatever is
   * registered for that cid.
   */
  public final void cancelUpload(UploadedVO item) {
    AppDatabase.getInstance().deleteRecordAndVideo(item.getCid(), "file_uploading_table", "_cid");
    pendingCids.remove(item.getCid());
    listView.setAdapter(new PendingUploadAdapter(this, activity));
    String cid = item.getCid();
    deleteObservers();
    AppUtils.registerObserverByKey(this, cid);
    setChanged();
    if (hasChanged()) {
      notifyObservers("stop");
    }

  }

  /**
   * Opens a TransferActionDialog for the item with a null type string. Its rootView becomes the
   * dialog content only after actionDialog.show() has run.
   */
  final void showActionDialog(UploadedVO item) {
    Dialog dialog = new Dialog(activity, android.R.style.Theme_Dialog);
    dialog.getWindow().setFlags(32, -16777216);
    // Android requires requestWindowFeature to be called before setContentView, or it throws.
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    TransferActionDialog actionDialog = new TransferActionDialog(activity, this, dialog, null, item, null);
    actionDialog.show();
    dialog.setContentView(actionDialog.rootView);
    dialog.show();
  }

  /**
   * Only the back button is handled; it finishes the hosting activity.
   */
  @Override
  public final void onClick(View v) {
    switch (v.getId()) {
      case R.id.back:
        activity.finish();
        break;
    }
  }

}
