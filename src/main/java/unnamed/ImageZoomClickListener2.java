/*
 * Opens the full-screen zoom screen for the current slide's image when its container is clicked.
 * The path is built from the current content id and the slide id under the ListImages folder. The
 * file is decoded first, and the screen starts only if that gives a bitmap and the file exists.
 * The path is also stored on the fragment's image view, and any failure is logged with the device
 * id instead of being thrown.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.quaralin.activities.ImageZoomActivity;

import java.io.File;

final class ImageZoomClickListener2 implements View.OnClickListener {
	final SlideFragment fragment;

	ImageZoomClickListener2(SlideFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {

			try {
				String videoImagePathStr = AppConstants.externalStorageDir
						+ "/ContentLocker/Images/ListImages/"
						+ AppState.getInstance().currentDataVO.getCid()
						+ "_" + fragment.currentSlide.getId()+".png";
				Bitmap myBitmap = AppUtils
						.toggleFileAndDecode(new File(videoImagePathStr));

				if (myBitmap != null) {
					 fragment.imageView.setPath(videoImagePathStr);
					
						File f = new File(fragment.imageView.getPath());
						
						if (f.exists()) {
							Intent detailIntent = new Intent(fragment.getActivity(),
									ImageZoomActivity.class);
							detailIntent.putExtra("path", fragment.imageView.getPath());
							
							fragment.getActivity().startActivity(detailIntent);
						}

				}

			} catch (Exception e) {
				AppUtils.logError(
						9087,
						"Error in videoimageLayout Click (ImageZoomActivity) VideoPlayerScreen :"
								+ e.toString(),
						AppState.getInstance().getDeviceId(
								fragment.getActivity()), fragment.getActivity(),
						e);
			}

	}
}
