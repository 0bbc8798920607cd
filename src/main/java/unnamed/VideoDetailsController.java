/*
 * Backs the video details dialog. It picks the playable URL from the content type, keeps it in a
 * shared static field, and builds the quality choices from whichever of the low, standard and high
 * URLs are present. Tapping the close section re-enables play on the activity and dismisses the
 * dialog.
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
import com.quaralin.activities.VideoScreenActivity;
import com.quaralin.vo.DataVO;

import java.util.ArrayList;

public final class VideoDetailsController implements View.OnClickListener
{
   /**
    * Static, so the last value set by any controller is shared across instances.
    */
   public static String currentContentUrl;
   public VideoScreenActivity activity;
   Dialog dialog;
   public DataVO data;
   public RelativeLayout rootLayout;
   public TextView titleText;
   public String contentTitle = "";
   public TextView messageText;
   public Button typeButton;
   public Button categoryButton;
   public RelativeLayout commentsLayout;
   public RelativeLayout topBar;
   public RelativeLayout likeSection;
   public ListView qualityList;
   public RelativeLayout closeSection;
   public int screenHeight;
   public int screenWidth;
   public Typeface lightTypeface;
   public Typeface regularTypeface;
   int selectedIndex = 0;

   public VideoDetailsController(Activity fromContext, Dialog dialog, String contentTitle,
      DataVO data)
   {
      this.activity = (VideoScreenActivity) fromContext;
      this.dialog = dialog;
      this.contentTitle = contentTitle;
      lightTypeface = Typeface.createFromAsset(fromContext.getAssets(), "roboto_light.ttf");
      regularTypeface = Typeface.createFromAsset(fromContext.getAssets(), "roboto_regular.ttf");
      this.data = data;
      // Video ("v") plays the medium URL, and audio or pdf plays the audio URL. Any other type
      // keeps whatever content URL the data already had.
      if (data.getType().equalsIgnoreCase("v"))
      {
         data.setContentUrl(data.getMed_url());
      }
      else if (data.getType().equalsIgnoreCase("audio") || data.getType().equalsIgnoreCase("pdf"))
      {
         data.setContentUrl(data.getAudioUrl());
      }
      // An empty URL leaves the shared URL at its previous value.
      if (data != null && !data.getContentUrl().equals(""))
      {
         currentContentUrl = data.getContentUrl();
      }
   }

   public final void onClick(View v)
   {
      switch (v.getId())
      {
         case R.id.closeSection:
         {
            // Play is re-enabled before the dialog is dismissed.
            activity.setPlayEnabled(true);
            dialog.dismiss();
            break;
         }
      }
   }

   /**
    * Options are added in low, standard, high order, each only when its URL is non-empty. The
    * label is the quality text, a space, then the size. If the low resource reads "Low" and the
    * size is "12 MB", the label is "Low 12 MB". An exception stops adding further options but
    * still returns those already built.
    */
   final ArrayList<RadioOption> getQualityOptions()
   {
      ArrayList<RadioOption> options = new ArrayList<RadioOption>();
      try
      {
         {
            RadioOption option = new RadioOption(this, (byte) 0);
            if (!data.getLow_url().equals(""))
            {
               option.value = data.getLow_url();
               String size = data.getLow_size();
               option.label =
                  activity.getResources().getString(R.string.low) + " " + size;
               options.add(option);
            }
         }
         {
            RadioOption option = new RadioOption(this, (byte) 0);
            if (!data.getMed_url().equals(""))
            {
               option.value = data.getMed_url();
               String size = data.getMed_size();
               option.label = activity.getResources().getString(R.string.standard) + " " + size;
               options.add(option);
            }
         }
         {
            RadioOption option = new RadioOption(this, (byte) 0);
            if (!data.getHigh_url().equals(""))
            {
               option.value = data.getHigh_url();
               String size = data.getHigh_size();
               option.label = activity.getResources().getString(R.string.high) + " " + size;
               options.add(option);
            }
         }
      }
      catch (Exception e)
      {
         e.printStackTrace();
      }
      return options;
   }
}
