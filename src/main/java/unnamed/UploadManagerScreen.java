/*
 * Builds and controls a three-tab screen of uploads: in-progress records from AppDatabase's
 * uploading list, and sent and failed records from getSentDrafts. setupView inflates the layout,
 * loads the three lists and attaches three UploadListAdapter2 instances that hold those same list
 * objects. Tab buttons only switch which ListView is visible. reloadData refills the lists in
 * place and notifies all three adapters, and the action methods call it after each change.
 * handleItemClick, confirmDelete and deleteItem carry out actions chosen by a type string, and
 * they signal running uploads through java.util.Observable.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.view.Window;
import android.util.TypedValue;

import com.quaralin.R;
import com.quaralin.activities.RecommendActivity;
import com.quaralin.vo.UploadedVO;

import java.util.ArrayList;
import java.util.Observable;

public final class UploadManagerScreen extends Observable implements View.OnClickListener {

  /**
   * UI Components
   */
  private View rootView;
  /**
   * Tab index matching listType: 0 in progress, 1 sent, 2 failed.
   */
  private int selectedTab = 0;
  /**
   * setupView replaces these three lists and after that they are only changed in place, so the
   * adapters keep seeing them.
   */
  ArrayList < UploadedVO > inProgressItems = new ArrayList < UploadedVO > ();
  ArrayList < UploadedVO > sentItems = new ArrayList < UploadedVO > ();
  ArrayList < UploadedVO > failedItems = new ArrayList < UploadedVO > ();

  private ListView inProgressList;
  private ListView sentList;
  private UploadListAdapter2 inProgressAdapter;
  private UploadListAdapter2 sentAdapter;
  private ListView failedList;
  private UploadListAdapter2 failedAdapter;
  Typeface typeface;
  private Typeface boldTypeface;
  private Button inProgressButton, sentButton, failedButton;
  /**
   * Shared empty-state label that all three adapters toggle from getCount.
   */
  TextView notFoundView;
  private String[] tabTitles;
  /**
   * When true, setupView forces the in-progress tab to be the visible one.
   */
  private Boolean showOnStart = false;
  Activity activity;

  public UploadManagerScreen(Activity activity) {
    this.activity = activity;
  }

  /**
   * Must run before reloadData, onClick or getRootView, which use the views and adapters it
   * assigns.
   */
  public final void setupView() {
    LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    RelativeLayout root = (RelativeLayout) inflater.inflate(R.layout.downloadmanager_new, null);
    rootView = root;
    typeface = Typeface.createFromAsset(activity.getAssets(), "myriad.otf");
    boldTypeface = Typeface.createFromAsset(activity.getAssets(), "myriad_bold.otf");

    ImageView backButton = (ImageView) root.findViewById(R.id.back);
    inProgressList = (ListView) root.findViewById(R.id.listView);
    sentList = (ListView) root.findViewById(R.id.listView1);
    failedList = (ListView) root.findViewById(R.id.listView2);
    TextView categoryName = (TextView) root.findViewById(R.id.categoryname);
    notFoundView = (TextView) root.findViewById(R.id.notfound);
    RelativeLayout titlebar = (RelativeLayout) root.findViewById(R.id.topBar);
    RelativeLayout tabRelativeLayout = (RelativeLayout) root.findViewById(R.id.tabRelativeLayout);
    inProgressButton = (Button) root.findViewById(R.id.inprogress);
    sentButton = (Button) root.findViewById(R.id.sent);
    failedButton = (Button) root.findViewById(R.id.failed);

    tabRelativeLayout.setVisibility(View.VISIBLE);
    backButton.setScaleType(ImageView.ScaleType.FIT_START);
    AppUtils.resizeLayoutHeight(titlebar, activity);
    categoryName.setTypeface(typeface);
    notFoundView.setTypeface(typeface);
    inProgressButton.setTypeface(typeface);
    sentButton.setTypeface(typeface);
    failedButton.setTypeface(typeface);

    // Text sizes are read from AppState fields and applied as raw pixels.
    categoryName.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().pendingCount);
    notFoundView.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppState.getInstance().pageCount);

    inProgressButton.setOnClickListener(this);
    sentButton.setOnClickListener(this);
    failedButton.setOnClickListener(this);
    backButton.setOnClickListener(this);

    notFoundView.setText(activity.getResources().getString(R.string.no_uploads));
    categoryName.setText(activity.getResources().getString(R.string.my_shared_contents));

    // Titles for the three tabs, indexed like listType.
    tabTitles = new String[3];
    tabTitles[0] = activity.getResources().getString(R.string.upload_manager);
    tabTitles[1] = activity.getResources().getString(R.string.sent_contents);
    tabTitles[2] = activity.getResources().getString(R.string.upload_failed_contents);

    ArrayList < UploadedVO > list1 = AppDatabase.getInstance().getFileUploadingList();
    ArrayList < UploadedVO > list2 = AppDatabase.getInstance().getSentDrafts("sent");
    ArrayList < UploadedVO > list3 = AppDatabase.getInstance().getSentDrafts("sent_but_failed");

    // The owner's list fields are swapped for the database lists before the adapters are built, so
    // each adapter binds to these objects.
    inProgressItems = list1;
    sentItems = list2;
    failedItems = list3;

    inProgressAdapter = new UploadListAdapter2(this, activity, 0);
    sentAdapter = new UploadListAdapter2(this, activity, 1);
    failedAdapter = new UploadListAdapter2(this, activity, 2);
    inProgressList.setAdapter(inProgressAdapter);
    sentList.setAdapter(sentAdapter);
    failedList.setAdapter(failedAdapter);

    if (showOnStart) {
      inProgressList.setVisibility(View.VISIBLE);
      sentList.setVisibility(View.GONE);
      failedList.setVisibility(View.GONE);
      selectedTab = 0;
    }
  }

  /**
   * Clears and refills the existing lists one element at a time instead of assigning new ones,
   * because each adapter holds the list object it got in setupView. Notifying all three afterwards
   * redraws every tab and updates notFoundView.
   */
  public final void reloadData() {
    ArrayList < UploadedVO > list1 = AppDatabase.getInstance().getFileUploadingList();
    ArrayList < UploadedVO > list2 = AppDatabase.getInstance().getSentDrafts("sent");
    ArrayList < UploadedVO > list3 = AppDatabase.getInstance().getSentDrafts("sent_but_failed");

    inProgressItems.clear();
    sentItems.clear();
    failedItems.clear();

    for (int i = 0; i < list1.size(); i++) {
      inProgressItems.add(list1.get(i));
    }
    for (int i = 0; i < list2.size(); i++) {
      sentItems.add(list2.get(i));
    }
    for (int i = 0; i < list3.size(); i++) {
      failedItems.add(list3.get(i));
    }

    inProgressAdapter.notifyDataSetChanged();
    sentAdapter.notifyDataSetChanged();
    failedAdapter.notifyDataSetChanged();
  }

  public final View getRootView() {
    return rootView;
  }


  @Override
  public final void onClick(View v) {
    // Each tab button shows its own list and hides the other two; back finishes the activity.
    switch (v.getId()) {
      case R.id.back:
        activity.finish();
        break;
      case R.id.inprogress:
        inProgressList.setVisibility(View.VISIBLE);
        sentList.setVisibility(View.GONE);
        failedList.setVisibility(View.GONE);
        selectedTab = 0;
        break;
      case R.id.failed:
        failedList.setVisibility(View.VISIBLE);
        inProgressList.setVisibility(View.GONE);
        sentList.setVisibility(View.GONE);
        selectedTab = 2;
        break;
      case R.id.sent:
        sentList.setVisibility(View.VISIBLE);
        inProgressList.setVisibility(View.GONE);
        failedList.setVisibility(View.GONE);
        selectedTab = 1;
        break;
    }
  }

  /**
   * The type string tells TransferActionDialog which list the item came from. rootView is set as
   * the dialog content only after actionDialog.show() has run, and the no-title feature is
   * requested before that content is set.
   */
  final void showActionDialog(UploadedVO uploadedVO, String type) {
    Dialog dialog = new Dialog(activity, android.R.style.Theme_Dialog);
    dialog.getWindow().setFlags(32, -16777216);
    dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
    TransferActionDialog actionDialog = new TransferActionDialog(activity, this, dialog, null, uploadedVO, type);
    actionDialog.show();
    dialog.setContentView(actionDialog.rootView);
    dialog.show();
  }

  /**
   * Dispatches on type. "sent" opens RecommendActivity with the content cid, "draft" does nothing,
   * "sent_but_failed" runs an UploadTask2, and "uploading" pauses or toggles the upload; any other
   * type is ignored.
   */
  public final void handleItemClick(final UploadedVO uploadedVO, String type) {
    if (type.equalsIgnoreCase("sent")) {
      Intent intent = new Intent(activity, RecommendActivity.class);
      intent.putExtra("cid", uploadedVO.getContentcid());
      activity.startActivity(intent);
    } else if (type.equalsIgnoreCase("draft")) {} else if (type.equalsIgnoreCase("sent_but_failed")) {
      new UploadTask2(activity, uploadedVO).execute();
    } else if (type.equalsIgnoreCase("uploading")) {
      // A cid found among the registry's running tasks is paused by sending "paused" to its
      // registered observer; the stored record is not changed here.
      if (AppState.getInstance().uploadRegistry.getTasks().containsKey(uploadedVO.getCid())) {
        String cid = uploadedVO.getCid();
        deleteObservers();
        AppUtils.registerObserverByKey(this, cid);
        setChanged();
        if (hasChanged()) {
          notifyObservers("paused");
        }
      } else {
        // Otherwise the stored flag is flipped: an upload marked uploading is marked stopped, and
        // a stopped one is marked uploading and restarted from its saved percentage. The record is
        // re-read by cid, so the database copy is what gets saved.
        if (uploadedVO.isUploading()) {
          UploadedVO uploadedVO1 = AppDatabase.getInstance().getUploadedVO(uploadedVO.getCid());
          uploadedVO1.setUploading(false);
          AppDatabase.getInstance().saveFileUploading(uploadedVO1);
          reloadData();
        } else {
          UploadedVO uploadedVO1 = AppDatabase.getInstance().getUploadedVO(uploadedVO.getCid());
          uploadedVO1.setUploading(true);
          AppDatabase.getInstance().saveFileUploading(uploadedVO1);
          reloadData();
          UploadManager uploadManager = new UploadManager(activity);
          AppDatabase.getInstance().isSecurityEnabled(AppState.getInstance().getDeviceId(activity));
          uploadManager.startUpload(uploadedVO.getCid(), uploadedVO.getPercentage(), "https://api.upload-host.example/interface/MultipartUpload.aspx", uploadedVO);
        }
      }
    }
  }

  /**
   * Shows a ConfirmDialog whose primary button deletes through DeleteConfirmListener2 and whose
   * secondary button only dismisses it. The listeners are attached after showDialog returns.
   */
  public final void confirmDelete(UploadedVO uploadedVO, String type) {
    String title = activity.getResources().getString(R.string.delete_confirmation);
    String header = activity.getResources().getString(R.string.systemmessage);
    String text = activity.getResources().getString(R.string.delete);
    String negative = activity.getResources().getString(R.string.ignore);
    ConfirmDialog dialog = new ConfirmDialog(activity);

    activity.getWindowManager().getDefaultDisplay().getWidth();
    dialog.showDialog(text, negative, title, header, false, activity.getWindowManager().getDefaultDisplay().getHeight());
    dialog.getPrimaryButton().setOnClickListener(new DeleteConfirmListener2(this, uploadedVO, type, dialog));
    dialog.getSecondaryButton().setOnClickListener(new CancelDialogListener2(this, dialog));
  }

  /**
   * Sent, failed and draft rows are deleted from sent_draft_table. Uploading rows are deleted with
   * deleteRecordAndVideo on file_uploading_table, and then "stop" is sent to the cid's observer.
   * Any other type deletes nothing but still reloads.
   */
  final void deleteItem(UploadedVO uploadedVO, String type) {
    try {
      if (!type.equalsIgnoreCase("sent") && !type.equalsIgnoreCase("draft") && !type.equalsIgnoreCase("sent_but_failed")) {
        if (type.equalsIgnoreCase("uploading")) {
          AppDatabase.getInstance().deleteRecordAndVideo(uploadedVO.getCid(), "file_uploading_table", "_cid");
          // List.remove matches by UploadedVO equals; the reloadData that follows rebuilds the
          // list from the database either way.
          inProgressItems.remove(uploadedVO);
          reloadData();
          String cid = uploadedVO.getCid();
          deleteObservers();
          AppUtils.registerObserverByKey(this, cid);
          setChanged();
          if (hasChanged()) {
            notifyObservers("stop");
          }
        }
      } else {
        AppDatabase.getInstance().deleteRecord(uploadedVO.getCid(), "sent_draft_table", "_cid");
        if (type.equalsIgnoreCase("sent")) {
          sentItems.remove(uploadedVO);
        } else if (type.equalsIgnoreCase("sent_but_failed")) {
          failedItems.remove(uploadedVO);
        }
      }

      // Runs for every type, so all three tabs match the database after a delete; any exception is
      // printed and swallowed.
      reloadData();
    } catch (Exception e) {
      System.out.println(e.toString());
    }
  }

}
