/*
 * Plain holder of public view references for one item layout, with no logic of its own. Every
 * field starts as null and is filled and read by whatever code uses the holder.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.quaralin.custom.ImageThumbLayout;

public final class ItemViewHolder
{
    public RelativeLayout headerLayout;
    public RelativeLayout footerLayout;
    public ImageView iconImage;
    public TextView titleText;
    public TextView subtitleText;
    public RelativeLayout mediaLayout;
    public RelativeLayout audioLayout;
    public TextView durationText;
    public TextView positionText;
    public TextView discountText;
    public ImageView playIcon;
    public ProgressBar loadingBar;
    public SeekBar seekBar;
    public ImageView previousButtonImage;
    public RelativeLayout pdfLayout;
    public RelativeLayout textLayout;
    public ImageView shareImage;
    public ImageView saveImage;
    public ImageView ratingImage;
    public ImageView badgeImage;
    public TextView priceText;
    public TextView oldPriceText;
    public RelativeLayout embedLayout;
    public RelativeLayout articleLayout;
    public RelativeLayout notificationLayout;
    public RelativeLayout formLayout;
    public RelativeLayout deleteLayout;
    public RelativeLayout topLayout;
    /**
     * Three thumbnail slots of the custom ImageThumbLayout type, kept apart from profileThumb.
     */
    public ImageThumbLayout primaryThumb;
    public ImageThumbLayout secondaryThumb;
    public ImageThumbLayout tertiaryThumb;
    public TextView nameText;
    public ImageView overlayImage;
    public TextView emailText;
    public RelativeLayout leftLayout;
    public RelativeLayout centerLayout;
    public View dividerView;
    public View spacerView;
    public RelativeLayout rightLayout;
    public RelativeLayout bottomLayout;
    public RelativeLayout footerActionLayout;
    public View separatorView;
    public ImageView signatureImage;
    public ImageView typeImage;
    public ImageView checkImage;
    public TextView groupText;
    public TextView designationText;
    public TextView countryText;
    public TextView cityText;
    public TextView aboutText;
    public TextView authorText;
    public ImageThumbLayout profileThumb;
    public LinearLayout tagsLayout;
    public TextView dateText;
    public TextView channelText;
    public TextView summaryText;
    public ImageView arrowImage;
    public RelativeLayout rootLayout;
    public RelativeLayout contentLayout;
    public RelativeLayout controlsLayout;
    public RelativeLayout playerLayout;
    public ImageView avatarImage;
    public ImageView bottomImage;
    public RelativeLayout bannerLayout;

	/**
	 * Nothing here assigns the views or checks that they are set before use.
	 */
	public ItemViewHolder() {
	}

}
