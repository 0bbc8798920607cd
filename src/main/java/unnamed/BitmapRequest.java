/*
 * Carries one decode job: a resource id, a target height and width, a weakly held listener so a
 * queued job does not keep it alive, and a flag that starts false.
 */
package unnamed;

import java.lang.ref.WeakReference;

final class BitmapRequest {

    final BitmapLoader loader;

    int height;

    WeakReference<BitmapLoadListener> listenerRef;

    int resourceId;

    int width;

    boolean flag;

    private BitmapRequest(BitmapLoader bitmaploader, BitmapLoadListener bitmaploadlistener, int i, int j, int k) {
        loader = bitmaploader;
        listenerRef = new WeakReference<BitmapLoadListener>(bitmaploadlistener);
        resourceId = i;
        height = j;
        width = k;
        flag = false;
    }

    /**
     * The byte argument is ignored; it only makes the private constructor reachable from the
     * package.
     */
    BitmapRequest(BitmapLoader bitmaploader, BitmapLoadListener bitmaploadlistener, int i, int j, int k, byte marker) {
        this(bitmaploader, bitmaploadlistener, i, j, k);
    }
}
