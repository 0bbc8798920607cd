/*
 * Feeds the pending-upload list of PendingUploadScreen. Each row comes from a cid in the owner's
 * pendingCids, and getView re-reads that cid's full record from AppDatabase every time. The
 * adapter shares that list with its owner and also changes it: it removes cids whose record has an
 * empty cid or has reached 100 percent, then calls notifyDataSetChanged. getCount also toggles the
 * owner's emptyText. Progress bars combine the stored percentage with whether AppState's
 * uploadRegistry holds the cid as a running or pending task.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaralin.R;
import com.quaralin.vo.UploadedVO;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

final class PendingUploadAdapter extends BaseAdapter {
  final PendingUploadScreen owner;
  LayoutInflater inflater;

  public PendingUploadAdapter(PendingUploadScreen owner, Context context) {
    super();
    this.owner = owner;
    this.inflater = LayoutInflater.from(context);
  }

  /**
   * Each getView call overwrites this, so it only describes the most recently built row.
   */
  boolean isActive;

  @Override
  public int getCount() {
    // Shows or hides the owner's empty message each time the list asks for its count.
    if (owner.pendingCids.size() == 0) {
      owner.emptyText.setVisibility(View.VISIBLE);
    } else {
      owner.emptyText.setVisibility(View.GONE);
    }
    return owner.pendingCids.size();
  }

  @Override
  public Object getItem(int position) {
    // Returns null; getView looks up rows by cid instead.
    return null;
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View view, ViewGroup parent) {

    String cid = owner.pendingCids.get(position);
    UploadedVO uploadedVO = AppDatabase.getInstance().getUploadedVO(cid);


    int percentage = uploadedVO.getPercentage();
    View bodyView = inflater.inflate(R.layout.videodownloadinflator, parent, false);
    TextView titleView = (TextView) bodyView.findViewById(R.id.title);
    bodyView.findViewById(R.id.imageicon);
    bodyView.findViewById(R.id.downloadicon);
    TextView progressText = (TextView) bodyView.findViewById(R.id.txtProgressPercentage);
    ProgressBar progressBar = (ProgressBar) bodyView.findViewById(R.id.progressBar1);
    progressBar.setMax(100);
    progressBar.setProgress(percentage);

    // A record with an empty cid removes its cid from the shared list and triggers a redraw, but
    // this row is still built and returned.
    if (uploadedVO.getCid().equals("")) {
      owner.pendingCids.remove(cid);
      this.notifyDataSetChanged();
    }

    try {
      JSONObject jsonObject = new JSONObject(uploadedVO.getJsonObject());
      jsonObject = jsonObject.getJSONObject("data");
      titleView.setText(jsonObject.getString("title"));
    } catch (JSONException e) {
      e.printStackTrace();
    }

    titleView.setTypeface(owner.typeface);
    isActive = AppState.getInstance().uploadRegistry.getTasks().containsKey(uploadedVO.getCid());
    boolean isQueued = AppState.getInstance().uploadRegistry.getPendingTasks().containsKey(uploadedVO.getCid());
    if (uploadedVO.getType().equalsIgnoreCase("video")) {
    }

    if (uploadedVO.getType().equalsIgnoreCase("audio")) {
    }

    if (percentage != -1) {
      File fileUploaded = new File(uploadedVO.getFilePath());
      // Sizes are decimal megabytes. For example, 1234560 bytes gives 1.23456, which is shown as
      // "1.23MB" after trimming.
      float uploadedMb = (float) uploadedVO.getBytes() / 1000000.0F;
      float fileSize = (float) fileUploaded.length() / 1000000.0F;
      String uploadedText = "" + uploadedMb;
      String sizeText = "" + fileSize;
      // keeps at most two decimals
      String bytesUploadedPercent = uploadedText.substring(0, Math.min(uploadedText.length(), uploadedText.lastIndexOf(".") + 3));
      String totalBytesPercent = sizeText.substring(0, Math.min(sizeText.length(), sizeText.lastIndexOf(".") + 3));
      progressText.setText(bytesUploadedPercent + "MB" + "/" + totalBytesPercent + "MB");
      // A finished upload drops out of the pending list once its row has been drawn.
      if (percentage == 100) {
        owner.pendingCids.remove(uploadedVO.getCid());
        this.notifyDataSetChanged();
      }

    }

    // With no running task, the primary bar sits one point below the stored percentage and the
    // secondary bar shows the full value, so 40 gives 39 over 40. A record marked uploading but
    // not queued resets to 0, and a queued one gets the queued label appended.
    if (!isActive) {
      if (!uploadedVO.isUploading()) {
        progressBar.setProgress(percentage - 1);
      } else if (!isQueued) {
        progressBar.setProgress(0);
      } else {
        progressBar.setProgress(percentage - 1);
        progressText.setText(progressText.getText() + " " + owner.activity.getResources().getString(R.string.queued));
      }

      progressBar.setSecondaryProgress(percentage);
    } else {
      progressBar.setProgress(percentage);
      progressBar.setSecondaryProgress(0);
    }

    bodyView.setOnClickListener(new PendingItemClickListener(this, uploadedVO));
    return bodyView;
  }

}
