/*
 * Queues bitmap-decoding requests, one per listener, and runs them one at a time. enqueue stores a
 * request keyed by its listener, which replaces any earlier request for that listener. It then
 * calls processNext, which starts a ResourceDecodeTask only when currentRequest is null. When the
 * task finishes or is cancelled, it clears currentRequest and loadTask and calls processNext
 * again, so the queue drains one request after another.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;

import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.WeakHashMap;

public final class BitmapLoader {

    Context context;

    BitmapRequest currentRequest;

    AsyncTask<BitmapRequest, Void, Bitmap> loadTask;

    /**
     * Weak keys let a pending request disappear once nothing else references its listener, so that
     * request is never decoded.
     */
    private Map<BitmapLoadListener, BitmapRequest> pending = Collections
            .synchronizedMap(new WeakHashMap<BitmapLoadListener, BitmapRequest>());

    public BitmapLoader(Context context) {
        this.context = context;
    }

    public final void enqueue(BitmapLoadListener bitmapLoadListener, int widgetId,
                              int sizeHeight, int sizeWidth) {
        BitmapRequest request = new BitmapRequest(this, bitmapLoadListener, widgetId, sizeHeight, sizeWidth, (byte) 0);
        pending.put(bitmapLoadListener, request);
        processNext();
    }

    final synchronized void processNext() {
        if (currentRequest != null) return;
        synchronized (pending) {
            Iterator<BitmapLoadListener> iterator = pending.keySet().iterator();
            BitmapLoadListener bitmapLoadListener;
            if (iterator.hasNext()) {
                bitmapLoadListener = iterator.next();
                currentRequest = pending.remove(bitmapLoadListener);
                loadTask = new ResourceDecodeTask(this, (byte) 0).execute(new BitmapRequest[]{currentRequest});
            }
        }
    }

}
