/*
 * Opens the full-size image of the current video screen item in ImageZoomActivity when clicked.
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.quaralin.activities.ImageZoomActivity;
import com.quaralin.activities.VideoPlayerScreen;

import java.io.File;

public final class ImageClickListener implements View.OnClickListener {
    final VideoPlayerScreen screen;

    public ImageClickListener(VideoPlayerScreen parent) {
        this.screen = parent;
    }

    @Override
    public void onClick(View v) {
        try {
            //load the streamimage bigger
            String visualFilePath = AppConstants.externalStorageDir + "/ShopSpace/Images/ListImages/" + screen.dataVO.getCid() + "big.png";
            Bitmap myBitmap = AppUtils.toggleFileAndDecode(new File(visualFilePath));
            // The zoom screen opens only if the file decodes to a bitmap and the file still exists
            // after its path is stored on the video image view.
            if (myBitmap != null) {
                VideoPlayerScreen.getVideoImage(screen).setPath(visualFilePath);
                File file = new File(VideoPlayerScreen.getVideoImage(screen).getPath());
                boolean fileExists = file.exists();
                if (fileExists) {
                    Intent intent = new Intent(screen, ImageZoomActivity.class);
                    intent.putExtra("path", VideoPlayerScreen.getVideoImage(screen).getPath());
                    screen.startActivity(intent);
                }
            }
        } catch (Exception e) {
            // Any failure, including a null dataVO, is logged under code 9087, and the click then
            // does nothing.
            AppUtils.logError(9087, "Error in videoimageLayout Click (ImageZoomActivity) VideoPlayerScreen :" + e.toString(), AppState.getInstance().getDeviceId(screen), screen, e);
        }
    }

}
