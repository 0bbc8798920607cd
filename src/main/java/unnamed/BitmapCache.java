/*
 * Maps string keys to soft-referenced bitmaps, so the runtime may reclaim cached images when
 * memory runs low.
 */
package unnamed;

import android.graphics.Bitmap;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public final class BitmapCache {

    public HashMap<String, SoftReference<Bitmap>> cache;

    public BitmapCache() {
        cache = new HashMap<String, SoftReference<Bitmap>>();
    }

}
