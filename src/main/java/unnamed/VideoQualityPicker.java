/*
 * Backs a quality-selection dialog over a VideoPlayerScreen. The constructor picks the DataVO's
 * content URL by media type and records it in the static currentUrl. buildQualityOptions turns
 * each non-empty low, medium and high URL into an OptionItem titled with the quality name and
 * size. Closing re-enables play on the player and dismisses the dialog.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralin.R;
import com.quaralin.activities.VideoPlayerScreen;
import com.quaralin.vo.DataVO;

import java.util.ArrayList;

public final class VideoQualityPicker implements View.OnClickListener {

  /**
   * Layout elements for VideoQualityPicker
   */
  public TextView titleText, messageText;
  public Button typeButton, categoryButton;
  public RelativeLayout rootLayout, commentsLayout, topBar, likeSection, closeSection;
  public ListView qualityList;
  /**
   * Static, so every instance sees the URL from the last picker constructed; it keeps its previous
   * value when the new content URL is empty.
   */
  public static String currentUrl;

  /**
   * Data
   */
  public DataVO data;
  public int screenHeight;
  public int screenWidth;
  public VideoPlayerScreen playerScreen;
  public Typeface lightTypeface, regularTypeface;
  Dialog dialog;
  public String sourceTag = "";
  int pendingCount = 0;

  public VideoQualityPicker(Activity context, Dialog dialog, String sourceTag, DataVO dataVO) {
    // The Activity must be a VideoPlayerScreen, or this cast throws ClassCastException.
    this.playerScreen = (VideoPlayerScreen) context;
    this.dialog = dialog;
    this.sourceTag = sourceTag;
    lightTypeface = Typeface.createFromAsset(context.getAssets(), "roboto_light.ttf");
    regularTypeface = Typeface.createFromAsset(context.getAssets(), "roboto_regular.ttf");
    this.data = dataVO;
    // Type "v" uses the medium URL and "audio" the audio URL; any other type keeps the DataVO's
    // existing content URL.
    if (dataVO.getType().equalsIgnoreCase("v")) {
      data.setContentUrl(dataVO.getMed_url());
    } else if (dataVO.getType().equalsIgnoreCase("audio")) {
      data.setContentUrl(dataVO.getAudioUrl());
    }
    if (data != null && !data.getContentUrl().equals("")) {
      currentUrl = data.getContentUrl();
    }
  }

  @Override
  public final void onClick(View v) {
    switch (v.getId()) {
      case R.id.closeSection:
        playerScreen.setPlayEnabled(true);
        dialog.dismiss();
        break;
    }
  }

  /**
   * Options come in low, standard, high order, each added only when its URL is non-empty. For
   * example, a DataVO with only a medium URL yields one item titled with the standard string and
   * the medium size. A null URL throws, and the catch returns whatever was built so far.
   */
  final ArrayList < OptionItem > buildQualityOptions() {
    ArrayList < OptionItem > list = new ArrayList < OptionItem > ();
    try {
      OptionItem standardItem = new OptionItem(this, (byte) 0);
      if (!data.getLow_url().equals("")) {
        standardItem.code = data.getLow_url();
        String fileSize = data.getLow_size();
        standardItem.title = playerScreen.getResources().getString(R.string.low) + " " + fileSize;
        list.add(standardItem);
      }
      OptionItem originalItem = new OptionItem(this, (byte) 0);
      if (!data.getMed_url().equals("")) {
        originalItem.code = data.getMed_url();
        String fileSize = data.getMed_size();
        originalItem.title = playerScreen.getResources().getString(R.string.standard) + " " + fileSize;
        list.add(originalItem);
      }
      OptionItem bestQualityItem = new OptionItem(this, (byte) 0);
      if (!data.getHigh_url().equals("")) {
        bestQualityItem.code = data.getHigh_url();
        String fileSize = data.getHigh_size();
        bestQualityItem.title = playerScreen.getResources().getString(R.string.high) + " " + fileSize;
        list.add(bestQualityItem);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return list;
  }
}
