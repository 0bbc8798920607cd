/*
 * Click handler that opens the current content's large image in ImageZoomActivity. It builds the
 * image path from external storage and the content id, checks it with
 * AppUtils.toggleFileAndDecode, stores it on the activity's video image view and passes it on as
 * the path extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.quaralin.activities.ImageZoomActivity;
import com.quaralin.activities.VideoScreenActivity;

import java.io.File;

// Tap thumbnail - open full-size image in ImageZoomActivity
public final class ImageZoomClickListener implements View.OnClickListener {
	final VideoScreenActivity activity;
	
	@Override
	public final void onClick(final View arg0) {
		try{
			// For a content id of 42 the path ends in ListImages/42big.png under the external
			// storage directory.
			final String path = AppConstants.externalStorageDir+"/ShopSpace/Images/ListImages/"+activity.currentContent.getCid()+"big.png";
			File bigImage= new File(path);
			if(AppUtils.toggleFileAndDecode(bigImage)!=null){
				VideoScreenActivity.getVideoImage(activity).setPath(path);
				final File file = new File(VideoScreenActivity.getVideoImage(activity).getPath());
				// The path is read back from the image view, so the activity starts only if that
				// file exists on disk.
				if (file.exists()) {
					final Intent showLargeImage = new Intent(activity, ImageZoomActivity.class);
					showLargeImage.putExtra("path", VideoScreenActivity.getVideoImage(activity).getPath());
					activity.startActivity(showLargeImage);
				}
			}
	        
		}
		catch(final Exception e){
			// Any failure, including a null current content, is logged with code 9087 and the
			// device id instead of ending the click with a crash.
			AppUtils.logError(9087,"Error in videoimageLayout Click (ImageZoomActivity) VideoScreenActivity_New :" + e.toString(), AppState.getInstance().getDeviceId(activity), activity, e);
		}
	}

	public ImageZoomClickListener(final VideoScreenActivity videoScreenActivity) {
		activity = videoScreenActivity;
	}
}
