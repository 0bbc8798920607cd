/*
 * Rotates the image in the given CropImageView by 90 degrees on each tap, so four taps bring it
 * back to its starting orientation.
 */
package unnamed;

import android.view.View;

import com.edmodo.cropper.CropImageView;
import com.quaralin.activities.ImageCropperActivity;

public final class RotateImageListener implements View.OnClickListener {

  final ImageCropperActivity activity;
  private final CropImageView cropView;

  public RotateImageListener(ImageCropperActivity paramImageCropperActivity, CropImageView paramCropImageView)
  {
    activity = paramImageCropperActivity;
    cropView = paramCropImageView;
  }

  @Override
  public final void onClick(View paramView)
  {
    cropView.rotateImage(90);
  }
}
