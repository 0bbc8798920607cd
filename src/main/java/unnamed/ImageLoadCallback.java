/*
 * Receives a loaded bitmap, which may be null, together with its identifier string.
 */
package unnamed;

import android.graphics.Bitmap;

public interface ImageLoadCallback {
    void onImageLoaded(Bitmap bitmap, String identifier);
}
