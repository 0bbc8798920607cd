/*
 * Serves images from a soft-reference cache, or queues one request per callback and loads them one
 * at a time through ImageLoadTask. On a cache hit, load answers at once on the calling thread. On
 * a miss, it records the request, and startNextLoad starts a task unless one is already running.
 * The task calls reset when it is done, which clears the in-flight state and starts the next
 * queued request.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.quaralin.vo.DataVO;
import com.quaralin.vo.InfoImages;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public final class ImageLoadManager {

    public BitmapCache cache;

    public DataVO dataVO;

    public ImageLoadTask loadTask;

    public Map<ImageLoadCallback, InfoImages> pendingRequests;

    private Context context;

    private InfoImages pendingImages;

    public ImageLoadManager(Context context) {
        pendingRequests = Collections.synchronizedMap(new WeakHashMap<ImageLoadCallback, InfoImages>());
        cache = new BitmapCache();
        this.context = context;
    }

    public final void load(ImageLoadCallback bitmaploadcallback, String url, String source, int width, int height, int imageWidth, boolean fitToSize, int queuePosition, boolean isThumbnail) {
        load(bitmaploadcallback, url, source, width, height, imageWidth, fitToSize, queuePosition, isThumbnail, false, "");
    }

    public final void load(ImageLoadCallback bitmaploadcallback, String url, String source, int width, int height, int imageWidth, boolean fitToSize, int queuePosition, boolean isThumbnail, boolean keepAspectRatio, String placeholderText) {
        // The cache is looked up by url, and a soft reference the collector has cleared counts as
        // a miss, which triggers a fresh load.
        Bitmap bitmap = cache.cache.containsKey(url) ? (Bitmap) cache.cache.get(url).get() : null;
        if (bitmap == null) {
            InfoImages infoImages = new InfoImages(bitmaploadcallback, url, source, 0, width, height, imageWidth, fitToSize, queuePosition, isThumbnail, keepAspectRatio, placeholderText);
            // A callback that is already waiting keeps its first request; the new request is
            // dropped rather than replacing it.
            if (!pendingRequests.containsKey(bitmaploadcallback))
                pendingRequests.put(bitmaploadcallback, infoImages);
            startNextLoad();
            return;
        } else {
            bitmaploadcallback.onImageLoaded(bitmap, url);
            return;
        }
    }

    public final void reset() {
        loadTask = null;
        pendingImages = null;
        startNextLoad();
    }

    private synchronized void startNextLoad() {
        // pendingImages marks a load in flight, and nothing else starts while it is set, so reset
        // must clear it for the queue to advance.
        if (pendingImages != null) return;
        synchronized (pendingRequests) {
            Iterator<ImageLoadCallback> iterator = pendingRequests.keySet().iterator();
            if (iterator.hasNext()) {
                ImageLoadCallback imageloadcallback = iterator.next();
                pendingImages = pendingRequests.remove(imageloadcallback);
                loadTask = (ImageLoadTask) (new ImageLoadTask(context, this)).execute(new InfoImages[]{pendingImages});
                return;
            }
        }
    }
}
