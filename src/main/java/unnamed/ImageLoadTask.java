/*
 * Decodes one queued image in the background and hands it to the waiting callback on the main
 * thread. The bitmap comes from AppUtils.loadCachedImage or, failing that, from a default
 * resource. It is then scaled according to the request's fit flags and cropped to a circle for
 * type 756. After delivery, the result is cached under the request id. When the finished index is
 * the last slide of the manager's DataVO, the task also updates the content map and the database
 * entry for that DataVO. Finally it calls manager.reset so the next request starts.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.quaralin.vo.ContentVO;
import com.quaralin.vo.DataVO;
import com.quaralin.vo.InfoImages;

import java.lang.ref.SoftReference;
import java.util.LinkedList;

public final class ImageLoadTask extends AsyncTask {

    private InfoImages images;

    private ImageLoadManager manager;

    private Context context;

    public ImageLoadTask(Context _context, ImageLoadManager manager) {
        context = _context;
        this.manager = manager;
    }

    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final Object doInBackground(Object params[]) {
        // The images field is set here and read later by onPostExecute and onCancelled.
        images = ((InfoImages[]) params)[0];
        return decodeImage(images);
    }

    @Override
    protected final void onPostExecute(Object result) {
        Bitmap bitmap = (Bitmap) result;
        // If the listener reference has been cleared, the bitmap is neither delivered nor cached.
        if (images.get_listener().get() != null) {
            ImageLoadCallback callback = (ImageLoadCallback) images.get_listener().get();
            images.getHeight();
            images.getWidth();
            images.getDefaultid();
            images.isLooseFit();
            callback.onImageLoaded(bitmap, images.getId());
            // A null bitmap is cached as well, but load reads an entry holding null as a miss and
            // loads again.
            manager.cache.cache.put(images.getId(), new SoftReference<Bitmap>(bitmap));
        }
        DataVO dataVO;
        if ((dataVO = manager.dataVO) != null) {
            // For example, with five slides only the request with index 4 runs these completion
            // steps.
            if (images.getIndex() == dataVO.get_slideList().size() - 1) {
                ContentVO contentVO = AppState.getInstance().contentVO;
                LinkedList<DataVO> map = contentVO.getMap();
                LinkedList<DataVO> map2 = new ContentParser(context).notifyDownloadComplete(dataVO, map);
                contentVO.setMap(map2);
                AppDatabase.getInstance().updateData(dataVO.getCid(), dataVO);
                String uid = AppDatabase.getInstance().getUserIdByDevice(AppState.getInstance().getDeviceId(context));
                String cid = dataVO.getCid();
                AppUtils.buildAccessJson(uid, cid, "n").toString();
                if (AppUtils.isNetworkAllowed(context))
                    AppUtils.doNothing();
            }
        }
        // reset runs on every completion, so the queue advances even when the listener is gone or
        // no DataVO is set.
        manager.reset();
    }

    @Override
    protected final void onCancelled() {
        try {
            images.get_listener().get();
            manager.reset();
        } catch (Exception e) {
        }
    }

    private Bitmap decodeImage(InfoImages info) {
        Bitmap bitmapOut = null;
        try {
            // When the cached-image lookup returns null, the code falls back to the default
            // resource, but only when that id is nonzero.
            bitmapOut = AppUtils.loadCachedImage(info.getUrl(), info.getId(), context, info.getTypeIndex(), info.getInnerFolder());
            if (bitmapOut == null && info.getDefaultid() != 0) {
                int id = info.getDefaultid();
                Context context2 = context;
                Resources resources = context2.getResources();
                bitmapOut = BitmapFactory.decodeResource(resources, id);
                images.get_listener().get();
            }
            // Scaling happens only when a target width is set; width 0 keeps the decoded size.
            if (bitmapOut != null && info.getWidth() != 0) {
                boolean fitToHeight = info.isFitToHeight();
                if (!fitToHeight) {
                    boolean expandIfSmall = info.isExpandIfsmallImage();
                    // Without expandIfSmall, an image narrower than the target is left as it is;
                    // for example, a 300-pixel-wide image with a 600 target is not enlarged.
                    if (expandIfSmall || info.getWidth() <= bitmapOut.getWidth()) {
                        boolean loose = info.isLooseFit();
                        if (!loose) {
                            int prefWidth = info.getWidth();
                            int prefHeight = info.getHeight();
                            int origWidth = bitmapOut.getWidth();
                            int origHeight = bitmapOut.getHeight();
                            Bitmap bitmap4 = AppUtils.scaleToFit(bitmapOut, prefWidth, prefHeight, origWidth, origHeight);
                            bitmapOut = bitmap4;
                        } else {
                            int screenWidth = info.getWidth();
                            int screenHeight = info.getHeight();
                            int bitmapWidth = bitmapOut.getWidth();
                            int bitmapHeight = bitmapOut.getHeight();
                            int widgetType = info.getTypeIndex();
                            Bitmap tempBitmap = AppUtils.scaleToWidth(bitmapOut, screenWidth, screenHeight, bitmapWidth, bitmapHeight, widgetType);
                            bitmapOut = tempBitmap;
                        }
                    }
                }
                boolean fitToHeight2 = info.isFitToHeight();
                // Fit-to-height fills the target instead. Type 756 is the exception: it is scaled
                // to width, cropped to a circle and returned at once, so the circle step below is
                // not applied a second time.
                if (fitToHeight2) {
                    int type = info.getTypeIndex();
                    if (type == 756) {
                        int screenWidth = info.getWidth();
                        int screenHeight = info.getHeight();
                        int bitmapWidth = bitmapOut.getWidth();
                        int bitmapHeight = bitmapOut.getHeight();
                        int widgetType = info.getTypeIndex();
                        Bitmap tempBitmap = AppUtils.scaleToWidth(bitmapOut, screenWidth, screenHeight, bitmapWidth, bitmapHeight, widgetType);
                        Bitmap tempBitmap2 = AppUtils.toCircleBitmap(tempBitmap);
                        return tempBitmap2;
                    }
                    float f2 = info.getWidth();
                    float f3 = info.getHeight();
                    float f = bitmapOut.getWidth();
                    float f4 = bitmapOut.getHeight();
                    int k3 = info.getTypeIndex();
                    bitmapOut = AppUtils.scaleToFill(bitmapOut, f2, f3, f, f4);
                }
            }
            // Type 756 also gets the circle crop on the other paths, including when no scaling
            // ran.
            if (info.getTypeIndex() == 756)
                bitmapOut = AppUtils.toCircleBitmap(bitmapOut);
        } catch (Exception ex) {
            ex.printStackTrace();
        } catch (Error er) {
            er.printStackTrace();
        }
        return bitmapOut;
    }
}
