/*
 * Shows one onboarding testimonial page: an image, a title and a description chosen by a selection
 * number from 1 to 5. newInstance creates the fragment and stores width, height and selection in
 * its arguments. It also records the context, the newest fragment and the selection in static
 * fields. onCreateView inflates the layout, applies typefaces from TestimonialScreen, loads the
 * drawable and strings for the selection, and sizes the image to the requested width. Errors are
 * logged rather than thrown, so the caller gets the view inflated so far, or null if inflation
 * itself failed.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralin.R;
import com.quaralin.activities.TestimonialScreen;

public final class TestimonialFragment
  extends Fragment
{
  /**
   * These static fields are overwritten by every newInstance call, so when several pages exist
   * they hold only the most recent one's values.
   */
  static TestimonialFragment instance;
  private static Context context;
  private static int selectionType = 0;
  
  public static TestimonialFragment newInstance(int width, int height, Context context, int selection)
  {
    instance = new TestimonialFragment();
    TestimonialFragment.context = context;
    // The 1 is only an initial capacity; the bundle grows to hold all three entries.
    Bundle bundle = new Bundle(1);
    bundle.putInt("width", width);
    bundle.putInt("height", height);
    bundle.putInt("selection", selection);
    selectionType = selection;
    instance.setArguments(bundle);
    return instance;
  }
  
  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    Bitmap bitmap = null;
    View view = null;
    try
    {
      view = inflater.inflate(R.layout.testimonial_fragment_screen, container, false);
      int width = getArguments().getInt("width");
      getArguments().getInt("height");
      int selection = getArguments().getInt("selection");
      ImageView imageView = (ImageView)view.findViewById(R.id.middleImage);
      TextView titleView = (TextView)view.findViewById(R.id.lbltitle);
      TextView descriptionView = (TextView)view.findViewById(R.id.lbltitleDesc);
      titleView.setTypeface(TestimonialScreen.fontRobotoCondensedBold);
      descriptionView.setTypeface(TestimonialScreen.fontRobotoCondensedLight);
      titleView.setTextColor(Color.parseColor("#000000"));
      descriptionView.setTextColor(Color.parseColor("#000000"));
      switch (selection)
      {
      case 1: 
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.testimonial_1);
        titleView.setText(getResources().getString(R.string.testimonial_1_title));
        descriptionView.setText(getResources().getString(R.string.testimonial_1_description));
        break;
      case 2: 
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.testimonial_2);
        titleView.setText(getResources().getString(R.string.testimonial_2_title));
        descriptionView.setText(getResources().getString(R.string.testimonial_2_description));
        break;
      case 3: 
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.testimonial_3);
        titleView.setText(getResources().getString(R.string.testimonial_3_title));
        descriptionView.setText(getResources().getString(R.string.testimonial_3_description));
        break;
      case 4: 
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.testimonial_4);
        titleView.setText(getResources().getString(R.string.testimonial_4_title));
        descriptionView.setText(getResources().getString(R.string.testimonial_4_description));
        break;
      case 5: 
        bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.testimonial_5);
        titleView.setText(getResources().getString(R.string.testimonial_5_title));
        descriptionView.setText(getResources().getString(R.string.testimonial_5_description));
        break;
      // Any other selection leaves bitmap null. getHeight below then throws, the catch logs the
      // error, and the view is returned with no image or text set.
      default: 
        break;
      }
      imageView.setImageBitmap(bitmap);
      int bitmapHeight = bitmap.getHeight();
      int bitmapWidth = bitmap.getWidth();
      // Scale the image to the given width, keeping its aspect ratio
      imageView.getLayoutParams().height = (bitmapHeight * width / bitmapWidth);
      imageView.getLayoutParams().width = width;
    }
    catch (Exception e)
    {
      // Logs through the static context set in newInstance, not through the fragment's own
      // activity.
      AppUtils.logError(9084, "Error in TestimonialFragment :" + e.toString(), AppState.getInstance().getDeviceId(context), context, e);
    }
    return view;
  }
}
