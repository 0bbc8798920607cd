/*
 * Receives a decoded bitmap, possibly null, along with the request's boolean flag.
 */
package unnamed;

import android.graphics.Bitmap;

public interface BitmapLoadListener {
    void onBitmapLoaded(Bitmap bitmap, boolean flag);
}
