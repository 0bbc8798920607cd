/*
 * Background task for BitmapLoader. It decodes a drawable resource and scales it to the requested
 * size. It then delivers the result to the listener if the listener is still referenced. Last, it
 * clears the loader's in-flight fields and calls processNext to start the next request.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

final class ResourceDecodeTask extends AsyncTask {

    final BitmapLoader loader;

    private BitmapRequest request;

    private ResourceDecodeTask(BitmapLoader loader) {
        this.loader = loader;
    }

    /**
     * The byte argument is ignored; it only exposes the private constructor to the package.
     */
    ResourceDecodeTask(BitmapLoader bitmapLoader, byte marker) {
        this(bitmapLoader);
    }

    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        request = ((BitmapRequest[]) params)[0];
        Bitmap bitmap = null;
        int resourceId = request.resourceId;
        // Resource id 0 yields a null bitmap, and width 0 returns the decoded bitmap unscaled.
        if (resourceId != 0)
            bitmap = BitmapFactory.decodeResource(loader.context.getResources(), resourceId);
        return bitmap != null && request.width != 0
                ? AppUtils.scaleToFit(bitmap, request.width, request.height, bitmap.getWidth(), bitmap.getHeight())
                : bitmap;
    }

    @Override
    protected final void onPostExecute(Object bitmap) {
        Bitmap bitmap1 = (Bitmap) bitmap;
        if (request.listenerRef.get() != null)
            request.listenerRef.get().onBitmapLoaded(bitmap1, request.flag);
        loader.loadTask = null;
        loader.currentRequest = null;
        loader.processNext();
    }

    @Override
    protected final void onCancelled() {
        request.listenerRef.get();
        // Cancellation releases the loader the same way completion does, so later requests still
        // run.
        loader.loadTask = null;
        loader.currentRequest = null;
        loader.processNext();
    }
}
