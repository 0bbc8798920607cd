/*
 * Serves one of UploadManagerScreen's three lists, chosen by listType: 0 for in progress, 1 for
 * sent, 2 for failed. The constructor binds to the owner's list object itself, so reloadData's
 * clear-and-refill of those same lists reaches the adapter, while assigning a new list to the
 * owner's field would not. Each getView inflates a fresh row, titles it from the record's JSON
 * data.title, and sets the progress bar from the stored percentage and the registry's running and
 * pending task maps.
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
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadListAdapter2 extends BaseAdapter {
  final UploadManagerScreen owner;
  private ArrayList < UploadedVO > items;

  LayoutInflater inflater;
  int listType;

  public UploadListAdapter2(UploadManagerScreen owner, Context context, int listType) {
    super();
    this.owner = owner;
    this.inflater = LayoutInflater.from(context);
    this.listType = listType;
    // Values other than 0, 1 and 2 leave items null.
    switch (listType) {
      case 0:
        this.items = owner.inProgressItems;
        break;
      case 1:
        this.items = owner.sentItems;
        break;
      case 2:
        this.items = owner.failedItems;
    }

  }

  @Override
  public final int getCount() {
    // The owner has a single notFoundView, so whichever of the three adapters was last asked for
    // its count decides whether it shows.
    if (this.items.size() == 0) {
      this.owner.notFoundView.setVisibility(View.VISIBLE);
    } else {
      this.owner.notFoundView.setVisibility(View.GONE);
    }

    return this.items.size();
  }

  @Override
  public final Object getItem(int position) {
    return this.items.get(position);
  }

  @Override
  public final long getItemId(int position) {
    return (long) position;
  }

  @Override
  public final View getView(int position, View convertView, ViewGroup parent) {


    // A new row is inflated every time, and convertView is not reused.
    UploadedVO favorite = (UploadedVO) this.getItem(position);
    int percentage = favorite.getPercentage();
    View bodyView = this.inflater.inflate(R.layout.videodownloadinflator, parent, false);
    TextView titleView = (TextView) bodyView.findViewById(R.id.title);
    bodyView.findViewById(R.id.imageicon);
    bodyView.findViewById(R.id.downloadicon);
    TextView progressText = (TextView) bodyView.findViewById(R.id.txtProgressPercentage);
    ProgressBar progressBar = (ProgressBar) bodyView.findViewById(R.id.progressBar1);
    progressBar.setMax(100);
    progressBar.setProgress(percentage);

    try {
      // The title comes from data.title in the stored JSON; if parsing fails, the layout's default
      // title text stays.
      JSONObject jsonObject = new JSONObject(favorite.getJsonObject());
      jsonObject = jsonObject.getJSONObject("data");
      titleView.setText(jsonObject.getString("title"));
    } catch (JSONException e) {
      e.printStackTrace();
    }

    titleView.setTypeface(this.owner.typeface);
    boolean isActive = AppState.getInstance().uploadRegistry.getTasks().containsKey(favorite.getCid());
    boolean isQueued = AppState.getInstance().uploadRegistry.getPendingTasks().containsKey(favorite.getCid());
    if (favorite.getType().equalsIgnoreCase("video")) {}

    if (favorite.getType().equalsIgnoreCase("audio")) {}

    // A percentage of -1 skips the size text. Sizes are decimal megabytes: for example, 2500000
    // bytes prints "2.5", and the min keeps the cut inside that three-character string.
    if (percentage != -1) {
      File fileUploaded = new File(favorite.getFilePath());
      float uploadedMb = (float) favorite.getBytes() / 1000000.0F;
      float fileSize = (float) fileUploaded.length() / 1000000.0F;
      String uploadedText = "" + uploadedMb;
      String sizeText = "" + fileSize;
      // keeps at most two decimals
      String bytesUploadedPercent = uploadedText.substring(0, Math.min(uploadedText.length(), uploadedText.lastIndexOf(".") + 3));
      String totalBytesPercent = sizeText.substring(0, Math.min(sizeText.length(), sizeText.lastIndexOf(".") + 3));
      progressText.setText(bytesUploadedPercent + "MB" + "/" + totalBytesPercent + "MB");
    }

    // Idle rows show percentage minus 1 over a secondary bar at the full percentage, so 100 would
    // show 99; the check below restores 100 for completed uploads. Rows with a running task show
    // the plain percentage.
    if (!isActive) {
      if (!favorite.isUploading()) {
        progressBar.setProgress(percentage - 1);
      } else if (!isQueued) {
        progressBar.setProgress(0);
      } else {
        progressBar.setProgress(percentage - 1);
        progressText.setText(progressText.getText() + " " + this.owner.activity.getResources().getString(R.string.queued));
      }

      progressBar.setSecondaryProgress(percentage);
      if (percentage == 100) {
        progressBar.setProgress(percentage);
      }
    } else {
      progressBar.setProgress(percentage);
      progressBar.setSecondaryProgress(0);
    }

    // The listener captures this adapter and reads listType when the row is clicked.
    bodyView.setOnClickListener(new UploadItemClickListener2(this, favorite));
    return bodyView;
  }

}
