/*
 * Connects the app's screens, services and background tasks to shared state, storage, the network
 * and system notifications through static methods that read and write the AppState and AppDatabase
 * singletons. Network helpers call isNetworkAllowed, which also records the current Wi-Fi id that
 * the proxy lookup reads. On failure they return the sentinels "timedout" and "wrongsettings",
 * which fetchContent and requestUserAccount pass through or reject. Server status strings go from
 * fetchContent into respondToContentValue, and registration replies go into respondToAuthValue;
 * these wipe data, save notifications, show dialogs or change screens. showMessage and
 * postNotification keep per-kind notification counters in AppState, and
 * cancelNotificationsAndReset sets those counters back to zero.
 */
package unnamed;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Parcelable;
import android.os.PowerManager;
import android.os.StatFs;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.Html;
import android.text.SpannableString;
import android.text.format.DateFormat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.RelativeLayout;

import com.quaralin.R;
import com.quaralin.SplashScreenActivityNew;
import com.quaralin.activities.DialogThemeActivity;
import com.quaralin.activities.ListActivity;
import com.quaralin.activities.RegistrationForm;
import com.quaralin.activities.TestimonialScreen;
import com.quaralin.activities.UserDetailsActivity;
import com.quaralin.activities.VideoPlayerScreen;
import com.quaralin.activities.VideoScreenActivity;
import com.quaralin.custom.ImageThumbLayout;
import com.quaralin.services.BackGroundContentReciever;
import com.quaralin.services.MediaPlayerService;
import com.quaralin.vo.AcessVO;
import com.quaralin.vo.AppVO;
import com.quaralin.vo.CategoryVO;
import com.quaralin.vo.DataVO;
import com.quaralin.vo.MetaVO;
import com.quaralin.vo.NotificationForContentVO;
import com.quaralin.vo.NotificationForUserVO;
import com.quaralin.vo.NotificationFromUserVO;
import com.quaralin.vo.NotificationsFeedsVO;
import com.quaralin.vo.NotificationsVO;
import com.quaralin.vo.PendingAccessVO;
import com.quaralin.vo.SeamlessDataVO;
import com.quaralin.vo.UpgradeVo;
import com.quaralin.vo.UploadedVO;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;
import java.util.StringTokenizer;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.ByteArrayBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppUtils {
    /**
     * Tag for the Log calls in postFormToServer, registerUser and requestUserAccount; it holds the
     * simple class name.
     */
    public static String logTag = AppUtils.class.getSimpleName();
    /**
     * Only startContentActivity assigns it, just before calling startActivityForResult on the
     * ListActivity that launches content; the reference stays set after that call.
     */
    public static Activity activeActivity;

    /**
     * Height is 8% of the display, e.g. (int)(0.08 x 1280) = 102. The value is also stored in
     * AppState.toolbarHeight for other readers.
     */
    public static void resizeLayoutHeight(RelativeLayout relativeLayout, Activity act) {

        int height = act.getWindowManager().getDefaultDisplay().getHeight();
        int tools_layout_height = (int) (0.08 * height);
        AppState.getInstance().toolbarHeight = tools_layout_height;
        // The LayoutParams object is changed in place, so the layout must already have params
        // (attached to a parent or set explicitly); getLayoutParams returns null otherwise.
        relativeLayout.getLayoutParams().height = AppState.getInstance().toolbarHeight;

    }

    /**
     * Casting the context to Activity is required to reach the window manager, so a service or
     * application context throws ClassCastException, which is swallowed, and "hdpi" comes back.
     * Only four density names can be returned, and scaleForDensity and parseAppVO branch on
     * exactly these four.
     */
    public static String getDensityName(Context ctx) {
        String densityName = "hdpi";
        try {
            DisplayMetrics metrics = new DisplayMetrics();
            Activity activity = (Activity) ctx;
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);

            switch (metrics.densityDpi) {
                case DisplayMetrics.DENSITY_LOW:
                    densityName = "ldpi";
                    break;
                case DisplayMetrics.DENSITY_MEDIUM:
                    densityName = "mdpi";
                    break;
                case DisplayMetrics.DENSITY_HIGH:
                    densityName = "hdpi";
                    break;
                case DisplayMetrics.DENSITY_XHIGH:
                    densityName = "xhdpi";
                    break;
                // Every density the switch does not list, such as 213, 320 or 480 dpi, is reported
                // as "xhdpi", so denser screens share the xhdpi assets and scale factor.
                default:
                    densityName = "xhdpi";
                    break;
            }
        } catch (Exception e) {
        }
        return densityName;
    }

    /**
     * Extras travel as one nested Bundle under the key "bundle", not as top-level extras, so
     * receivers must read them with getBundleExtra("bundle"). A null extras argument sends a bare
     * action. LocalBroadcastManager delivers only inside this process, to receivers added with
     * registerLocalReceiver.
     */
    public static void sendLocalBroadcast(String key, Context ctx,
            Bundle extras) {
        Intent broadcastintent = new Intent();
        broadcastintent.setAction(key);
        if (extras != null) {
            broadcastintent.putExtra("bundle", extras);
        }
        LocalBroadcastManager lb = LocalBroadcastManager.getInstance(ctx);
        lb.sendBroadcast(broadcastintent);
    }

    /**
     * The receiver hears only actions matching the filter, such as "refresh_view" or
     * "finish_activity" sent by sendLocalBroadcast. It stays registered until
     * unregisterLocalReceiver is called with the same receiver object.
     */
    public static void registerLocalReceiver(Context ctx,
            IntentFilter intentfilter, BroadcastReceiver broadcastReceiver) {
        LocalBroadcastManager lb = LocalBroadcastManager.getInstance(ctx);
        lb.registerReceiver(broadcastReceiver, intentfilter);
    }

    public static void unregisterLocalReceiver(Context ctx,
            BroadcastReceiver broadCastReceiver) {
        // Any exception is printed and swallowed, so teardown code such as onDestroy can call this
        // without checking whether the receiver was registered.
        try {
            LocalBroadcastManager lb = LocalBroadcastManager.getInstance(ctx);
            lb.unregisterReceiver(broadCastReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * For each item, the storage folder is chosen by content type: "v" for Videos, "audio" for
     * Audios, "pdf" for PDF, compared without case. Any other type leaves the path empty. In the
     * folder, every file whose name before the first dot equals the item's cid is deleted. For
     * example, cid "42" removes "42.mp4" and "42.part.mp4" but not "420.mp4".
     */
    public static void deleteDownloadedFiles(ArrayList<DataVO> aSelectedItems) {
        try {
            for (int i = 0; i < aSelectedItems.size(); i++) {
                DataVO vo = aSelectedItems.get(i);
                String downloadFilePath = "";
                
                if (vo.getType().equalsIgnoreCase("v"))
                        downloadFilePath = AppConstants.externalStorageDir
                                + "//ShopSpace/Videos";
                else if (vo.getType().equalsIgnoreCase("audio"))
                        downloadFilePath = AppConstants.externalStorageDir
                                + "//ShopSpace/Audios";
                else if (vo.getType().equalsIgnoreCase("pdf"))
                        downloadFilePath = AppConstants.externalStorageDir
                                + "//ShopSpace/PDF";
                
                File destDir = new File(downloadFilePath);
                File[] allFiles = destDir.listFiles();
                if(allFiles != null){
                    for(int j=0;j<allFiles.length;j++){
                        String fullName = allFiles[j].getName();
                        // A file name without a dot makes indexOf return -1 and substring throw.
                        // The outer catch then ends processing for that item and for all remaining
                        // items.
                        String extractedName = fullName.substring(0, fullName.indexOf("."));
                        fullName.substring(fullName.lastIndexOf("."));

                        // Only regular files are deleted; a sub-folder whose name matches the cid
                        // is left alone.
                        if(allFiles[j].isFile()){
                            if(extractedName.equals(vo.getCid())){
                                allFiles[j].delete();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Extracts every entry of the archive under targetPath, keeping the relative names stored in
     * the archive. An IOException while opening the archive reaches the caller. An IOException
     * while writing one entry is printed, and extraction moves on to the next entry. mkdir creates
     * only the last path level, so the parent of targetPath should already exist.
     */
    public static void unzipFile(String aFilePath, String targetPath)
            throws IOException {
        File fSourceZip = new File(aFilePath);

        File destDir = new File(targetPath);
        destDir.mkdir();
        ZipFile zip = new ZipFile(fSourceZip, ZipFile.OPEN_READ);
        Enumeration<? extends ZipEntry> zipFileEntries = zip.entries();
        while (zipFileEntries.hasMoreElements()) {
            // grab a zip file entry
            ZipEntry entry = zipFileEntries.nextElement();
            String currentEntry = entry.getName();
            entry.getSize();
            File destFile = new File(targetPath, currentEntry);
            // skip entries whose path would leave the target folder
            if (!destFile.getCanonicalPath().startsWith(destDir.getCanonicalPath() + File.separator)) {
                continue;
            }
            // Parents are created for each entry because an archive can list a file before, or
            // without, its directory entry. Directory entries themselves create only their parent;
            // their own folder appears once a file inside them is written.
            destFile.getParentFile().mkdirs();
            try {
                if (!entry.isDirectory()) {
                    BufferedInputStream is = new BufferedInputStream(
                            zip.getInputStream(entry));
                    int currentByte;
                    // Copies in 2048-byte blocks. read returns the count actually read, and only
                    // that count is written, so a short final block is not padded.
                    byte data[] = new byte[2048];
                    FileOutputStream fos = new FileOutputStream(destFile);
                    BufferedOutputStream dest = new BufferedOutputStream(fos,
                            2048);
                    while ((currentByte = is.read(data, 0, 2048)) != -1) {
                        dest.write(data, 0, currentByte);
                    }
                    dest.flush();
                    dest.close();
                    is.close();
                }
            } catch (IOException e) {
                System.out.println(AppUtils.class.getSimpleName() + "   :    "
                        + e);
            }
        }
    }

    /**
     * The match is exact and case-sensitive against ComponentName.getClassName, so callers must
     * pass a fully qualified name such as MediaPlayerService.class.getName(). Integer.MAX_VALUE
     * asks for every running service rather than a capped list.
     */
    public static boolean isServiceRunning(Context context,
            String serviceClassName) {
        final ActivityManager activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningServiceInfo> services = activityManager
                .getRunningServices(Integer.MAX_VALUE);

        for (ActivityManager.RunningServiceInfo runningServiceInfo : services) {
            if (serviceClassName.equals(runningServiceInfo.service
                    .getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds a flat object with the keys uid, cid and type. Android's JSONObject.put removes the
     * key when the value is null, so a null uid yields an object without "uid". The literal keys
     * are non-null, so the catch exists only for the checked exception.
     */
    public static JSONObject buildAccessJson(String uid, String cid, String type) {
        JSONObject obj = new JSONObject();
        try {
            obj.put("uid", uid);
            obj.put("cid", cid);
            obj.put("type", type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return obj;
    }

    /**
     * Deletes depth-first, because File.delete fails on a directory that still has children. A
     * path that does not exist is neither a directory nor deletable, so nothing happens and no
     * exception is thrown. listFiles returns null on an I/O error, and the loop then throws
     * NullPointerException to the caller. Results of delete are not checked.
     */
    public static void deleteRecursively(File file){
        if(file.isDirectory()){
            File[] allFiles = file.listFiles();
            for(File recFile : allFiles)
                deleteRecursively(recFile);
        }
        file.delete();
    }

    /**
     * Removes the cached archive and its extracted folder for every category in the first list
     * whose id does not appear in the second list. For example, first ids [1,2,3] and second ids
     * [2,3] delete "cat1" and "cat1.zip" under the ZIPS folder. The id comparison is exact and
     * case-sensitive. Any exception, such as a null category id, stops the method silently.
     */
    public static void deleteRemovedCategories(ArrayList<CategoryVO> categoryVO, ArrayList<CategoryVO> oldCategorys){
        try {
            ArrayList<String> ids = new ArrayList<String>();
            /*
             * Collect the ids of the categories that are missing from the other list.
            */
            for(int i=0;i< categoryVO.size();i++){
                boolean isGot = false;
                for(int j=0;j<oldCategorys.size();j++){
                    if(categoryVO.get(i).getCategoryId().equals(oldCategorys.get(j).getCategoryId())){
                        isGot = true;
                        break;
                    }
                }
                if(!isGot){
                    ids.add(categoryVO.get(i).getCategoryId());
                }
            }

            // Both the extracted folder "cat<id>" and the archive "cat<id>.zip" go through
            // deleteRecursively, which tolerates either one being absent.
            for(int i=0;i<ids.size();i++){
                String filePath = AppConstants.externalStorageDir + "/ShopSpace/ZIPS/cat"+ ids.get(i);
                deleteRecursively(new File(filePath));
                
                filePath = AppConstants.externalStorageDir + "/ShopSpace/ZIPS/cat"+ ids.get(i) +".zip";
                deleteRecursively(new File(filePath));
            }
        } catch (Exception e) {
        }
    }
    
    /**
     * Moves rather than copies. deleteRecursively(srcFile) runs at every recursion level, so each
     * file is removed right after its bytes are written, and each directory after its children. A
     * failure to create a directory throws IOException before anything under it is touched.
     * Directory recursion visits the entries in the order returned by list.
     */
    public static void copyFileOrDirectory(File srcFile,File destFile) throws IOException{
        if (srcFile.isDirectory()) {
            if (!destFile.exists()) {
                if (!destFile.mkdirs()) {
                    throw new IOException("Cannot create dir "
                            + destFile.getAbsolutePath());
                }
            }
            String file[] = srcFile.list();
            for (int i = 0; i < file.length; i++) {
                File srcNew = new File(srcFile, file[i]);
                File destNew = new File(destFile, file[i]);
                    copyFileOrDirectory(srcNew, destNew);
            }
        } else {
            File dir = destFile.getParentFile();
            if (dir != null && !dir.exists()) {
                if (!dir.mkdirs()) {
                    throw new IOException("Cannot create dir "
                            + dir.getAbsolutePath());
                }
            }
            InputStream in = new FileInputStream(srcFile);
            // The output stream opens in append mode, so an existing destination file gets the
            // source bytes added to its end instead of being replaced.
            OutputStream out = new FileOutputStream(destFile, true);
            byte buffer[] = new byte[1024];
            int length;
            // Testing for more than zero also stops at -1 at end of stream. A 1024-byte buffer
            // never yields a zero-length read from a FileInputStream.
            while ((length = in.read(buffer)) > 0) {
                out.write(buffer, 0, length);
            }
            in.close();
            out.close();
        }
        deleteRecursively(srcFile);
    }
    
    /**
     * The folder is relative to AppConstants.externalStorageDir. Which 50 files survive depends
     * entirely on the ordering defined by FileModifiedTimeComparator. For example, 53 files lose
     * the entries sorted at indices 50, 51 and 52. A missing folder makes listFiles return null
     * and Arrays.sort throw, which is swallowed, so nothing is deleted.
     */
    public static void trimOldFiles(String direcory) { // keeps only the first 50 files after sorting
        try {

            File dir = new File(AppConstants.externalStorageDir + direcory);
            File[] files = dir.listFiles();
            Arrays.sort(files, new FileModifiedTimeComparator());
            if(files.length > 50) { 
                for(int i = 50; i < files.length; i++){
                    deleteRecursively(files[i]);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Registers an "https" scheme on port 443 in the connection manager's scheme registry, then
     * builds a new client that shares that manager and the old client's params. Because the
     * registry belongs to the shared manager, the client passed in sees the registration too. Any
     * exception returns null.
     */
    private static DefaultHttpClient createHttpsClient(HttpClient httpClient) {
        DefaultHttpClient httpclient = null;
        try{
            // The platform's default factory checks certificates and host names
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            ClientConnectionManager ccm = httpClient.getConnectionManager();
            SchemeRegistry sr = ccm.getSchemeRegistry();
            sr.register(new Scheme("https", sf, 443));
            
            httpclient = new DefaultHttpClient(ccm, httpClient.getParams());
        }
        catch(Exception e){
        }

        
        return httpclient;
    }
    
    /**
     * Returns the response body stream of a GET, or null when the network policy refuses, the URL
     * is "NA", or the request fails. The caller owns the stream and must close it. Exceptions are
     * logged under feed_id through logError. Errors such as OutOfMemoryError are swallowed without
     * logging. The stream is returned whatever the HTTP status is.
     */
    private static InputStream openUrlStream(String url,int feed_id,Context act,String deviceId){
        InputStream inputStream = null; 
        final int TIMEOUT_MILISECONDS = 30000; 

        try {
            // isNetworkAllowed runs first because it also stores the current Wi-Fi id in
            // AppState.currentWifiId. The proxy lookup below reads that field.
            if (isNetworkAllowed(act)  && !url.equals("NA")) { 
                // Connect and read timeouts are each 30,000 ms, so a stalled server fails after
                // about 30 seconds at either stage.
                HttpParams httpParameters = new BasicHttpParams(); 
                HttpConnectionParams.setConnectionTimeout(httpParameters,TIMEOUT_MILISECONDS); 
                HttpConnectionParams.setSoTimeout(httpParameters,TIMEOUT_MILISECONDS);

                HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);
                DefaultHttpClient httpClient = new DefaultHttpClient();
                httpClient.setParams(httpParameters);
                
                /*
                 * Check for the proxy settings and set on the httpClient request if proxy available.   
                */
                
                if(AppDatabase.getInstance().isProxyEnabled(deviceId)){
                    SeamlessDataVO vo = AppDatabase.getInstance().getSeamlessData(AppState.getInstance().currentWifiId);
                    String address = vo.getProxyAddress();
                    // An empty port string leaves the port at 0. A non-numeric port throws
                    // NumberFormatException, and a missing Wi-Fi row makes vo null; both are
                    // caught below, logged, and null is returned.
                    String portNo = vo.getPortNO();
                    int port= 0;
                    if(!portNo.equalsIgnoreCase("")){
                        port = Integer.parseInt(portNo);
                    }
                    HttpHost proxy = new HttpHost(address, port);
                    httpClient.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);
                }
                    
                // Only spaces are escaped. Any other character that is not legal in a URI makes
                // the HttpGet constructor throw IllegalArgumentException, which the generic catch
                // logs.
                url = url.replace(" ", "%20");
                
                HttpGet httpGet = new HttpGet(url);
                HttpResponse httpResponse = httpClient.execute(httpGet);

                inputStream = httpResponse.getEntity().getContent();
            } 
        } catch (UnknownHostException e) { 
            AppUtils.logError(feed_id, "URL "+ url +" Error:" + e.toString(),deviceId,act,e); 
            e.printStackTrace();
        } catch (Exception e) { 
            AppUtils.logError(feed_id, "URL "+ url +" Error:" + e.toString(),deviceId,act,e); 
            e.printStackTrace();
        }
        catch(Error e){
        }

        return inputStream; 
    }
    
    /**
     * Looks up the image in three places in turn: the external cache file, the same relative path
     * under the internal files directory, and then a download from iconUrl. folderName is appended
     * directly after "Images", so callers pass "" or a value starting with a slash. It returns
     * null when there is no usable URL, the download fails or the bytes do not decode.
     */
    public static Bitmap loadCachedImage(String iconUrl,String fileName,Context context,int feed_id,String folderName ) {
        InputStream inputStream = null; 
        String folderPath = "/ShopSpace/Images" + folderName + "/";
        String path = AppConstants.externalStorageDir + folderPath + fileName + ".png";
        File fImage = new File(path);
        Bitmap imageBitmap = null;
        
        if(fImage.exists()){
            // Cached files go through toggleFileAndDecode, which flips the first byte around the
            // decode, so the file is read in whichever of its two forms decodes.
            imageBitmap = toggleFileAndDecode(fImage);
        } else {
            
            String internalFolderPath = "/ShopSpace/Images" + folderName + "/";
            String internalPath = context.getFilesDir()+ internalFolderPath + fileName + ".png";
            File fInternalFile = new File(internalPath);
            
            if(fInternalFile.exists()){
                imageBitmap = toggleFileAndDecode(fInternalFile);
                
                return imageBitmap;
            }
           
            try { 
                if(iconUrl != null && !iconUrl.equals("")&&!iconUrl.equals("NA")){
                    inputStream = openUrlStream(iconUrl, feed_id, context,AppState.getInstance().getDeviceId(context));
                }
                
                if(inputStream != null && fileName != null){
                    imageBitmap = BitmapFactory.decodeStream(inputStream);
                    if(imageBitmap != null){
                        String fullFileName = fileName + ".png";
                        context.getContentResolver();
                        String deviceId = AppState.getInstance().getDeviceId(context);
                        if(isExternalStorageMounted()){
                            // The space needed is estimated as rowBytes × height of the decoded
                            // bitmap, not the PNG size. For example, 500×400 ARGB_8888 is 2000 ×
                            // 400 = 800,000 bytes, which bytesToMegabytes truncates to 0, so any
                            // free space of 1 MB or more passes.
                            if(bytesToMegabytes(getExternalFreeBytes()) > bytesToMegabytes(imageBitmap.getRowBytes()*imageBitmap.getHeight())){
                                File directory = new File(AppConstants.externalStorageDir + "/ShopSpace/Images"+folderName);
                                if(!directory.exists())
                                    directory.mkdirs();

                                File file = new File(directory.toString(), fullFileName);
                                OutputStream stream = new FileOutputStream(file);
                                // PNG is lossless, so the quality value 100 has no effect on the
                                // output.
                                imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                stream.flush();
                                stream.close();
                                
                                // The saved file is re-read through toggleFileAndDecode instead of
                                // returning imageBitmap. After that call the file on disk is left
                                // with its first byte flipped, the same form the cache lookups
                                // above expect.
                                return toggleFileAndDecode(file);
                            } else {
                                // When free space is short the downloaded bitmap is still
                                // returned, only uncached, and a low-space entry is logged with id
                                // 265 (9008 on the internal branch below).
                                logError(265, "Low cache Memory for Image download :" + fullFileName, deviceId, context, null);
                                return imageBitmap;
                            }
                        } else {
                            // On internal storage, 20 MB of free space is held back before
                            // comparing. For example, 25 MB free allows only bitmaps estimated
                            // under 5 MB.
                            if((bytesToMegabytes(getInternalFreeBytes()) - 20 > bytesToMegabytes(imageBitmap.getRowBytes()*imageBitmap.getHeight()) )){
                                File file = getAppFile("/ShopSpace/Images", context, fullFileName);
                                OutputStream stream = new FileOutputStream(file);
                                imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
                                stream.flush();
                                stream.close();
                                
                                return toggleFileAndDecode(file);
                            } else {
                                logError(9008, "Low cache Memory for Image download :" + fullFileName, deviceId, context, null);
                                return imageBitmap;
                            }
                        }
                    }
                } 
            } catch (IOException e) { 
                AppUtils.logError(feed_id, "URL "+ iconUrl +" Error:" + e.toString(),AppState.getInstance().getDeviceId(context),context,e); 
                e.printStackTrace();
            } 

        }

        return imageBitmap; 
    } 
    
    /**
     * Returns the text between the last slash and the last dot; for example, "/a/pic.png" gives
     * "pic". With no dot, or a dot only before the last slash as in "/h.com/img", substring throws
     * and "" comes back. A null url also yields "".
     */
    public static String getFileNameWithoutExtension(String url){
        String fileName = "";
        
        try {
            fileName = url.substring(url.lastIndexOf('/') + 1, url.lastIndexOf('.'));
        } catch (Exception e) {
        }
        
        return fileName;
    }
    
    /**
     * Posts one UTF-8 form field, "did", holding deviceId. currentDeviceId is used only to look up
     * proxy and security settings. Returns the body text, "timedout" for connect or read timeouts,
     * "wrongsettings" for host, connection or other I/O failures when proxy or security is
     * enabled, and null otherwise. Every failure is logged under feed_id.
     */
    public static String postFormToServer(String deviceId,String url,int feed_id,Context context,String currentDeviceId) {
        String response  = null;
        try {
            Log.d("url hit is=", url);

            HttpParams httpParameters = new BasicHttpParams();
            final int TIMEOUT_MILISECONDS = 30000;
            HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT_MILISECONDS); 
            HttpConnectionParams.setSoTimeout(httpParameters,TIMEOUT_MILISECONDS);

            DefaultHttpClient client  = new DefaultHttpClient();
                
            if(url.contains("https://")){
                createHttpsClient(client);
            }
            
            client.setParams(httpParameters);
            
            if(AppDatabase.getInstance().isProxyEnabled(currentDeviceId)){
                SeamlessDataVO vo = AppDatabase.getInstance().getSeamlessData(AppState.getInstance().currentWifiId);
                // Without a saved Wi-Fi row the request goes out directly, without a proxy.
                if(vo != null){
                    String address = vo.getProxyAddress();
                    int port = 0;
                    String portNo = vo.getPortNO();
                    if(!portNo.equalsIgnoreCase("")){
                        port = Integer.parseInt(portNo);
                    }
                    HttpHost proxy = new HttpHost(address, port);
                    client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);

                }
            }
            
            url = url.replace(" ","%20");
            HttpPost request = new HttpPost(url);
            List<NameValuePair> name_values = new ArrayList<NameValuePair>();
            name_values.add(new BasicNameValuePair("did",deviceId));
                
            request.setEntity(new UrlEncodedFormEntity(name_values,"UTF-8"));
            HttpResponse responseObj = client.execute(request);
            HttpEntity entity = responseObj.getEntity();

            // Read response data into buffer
            String serverRet = null;
            InputStream in = entity.getContent();
            StringBuilder stringBuilder = new StringBuilder();
            // The body is decoded as ISO-8859-1, and readLine drops line breaks, so a body "a\nb"
            // comes back as "ab". JSON bodies still parse, but multi-byte UTF-8 characters arrive
            // as separate Latin-1 characters.
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "iso-8859-1"), 8);

            String line = null;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }

            in.close();
            serverRet = stringBuilder.toString();
            response = serverRet;
            Log.i(logTag, "Message from Server: " + serverRet);
        } catch(UnknownHostException e){
            e.printStackTrace();
            AppUtils.logError(feed_id, "URL "+ url +" Error:" + e.toString(),currentDeviceId,context,e); 
            if(AppDatabase.getInstance().isProxyEnabled(currentDeviceId) || AppDatabase.getInstance().isSecurityEnabled(currentDeviceId)){
                response = "wrongsettings";
            }
        }catch(ConnectTimeoutException e){
            AppUtils.logError(feed_id, "URL "+ url +" Error:" + e.toString(),currentDeviceId,context,e); 
            e.printStackTrace();
            response = "timedout";
        } catch (SocketTimeoutException e) {
            AppUtils.logError(feed_id, "URL "+ url +" Error:" + e.toString(),currentDeviceId,context,e); 
            e.printStackTrace();
            response = "timedout";
        } catch(ClientProtocolException e){
            AppUtils.logError(feed_id, "URL "+ url +" Error:" + e.toString(),currentDeviceId,context,e); 
            e.printStackTrace();
        } catch(HttpHostConnectException e){
            e.printStackTrace();
            AppUtils.logError(feed_id, "URL "+ url +" Error:" + e.toString(),currentDeviceId,context,e); 
            if(AppDatabase.getInstance().isProxyEnabled(currentDeviceId) || AppDatabase.getInstance().isSecurityEnabled(currentDeviceId)){
                response = "wrongsettings";
            }
        } catch (IOException e) {
            e.printStackTrace();
            AppUtils.logError(feed_id, "URL "+ url +" Error:" + e.toString(),currentDeviceId,context,e); 
            if(AppDatabase.getInstance().isProxyEnabled(currentDeviceId) || AppDatabase.getInstance().isSecurityEnabled(currentDeviceId)){
                response = "wrongsettings";
            }
        } catch(Exception e){
            AppUtils.logError(feed_id, "URL "+ url +" Error:" + e.toString(),currentDeviceId,context,e); 
            e.printStackTrace();
        }

        return response;
    }
    
    /**
     * Reads the "_data" column, which holds a file path for MediaStore content URIs. managedQuery
     * ties the cursor to the activity's lifecycle, so the caller must not close it. A null cursor,
     * as for a file: URI, falls back to the URI path. An empty cursor makes getString throw.
     */
    public static String getRealPathFromUri(Uri contentUri,Activity act) {
        String[] proj = { "_data" };
        Cursor cursor = act.managedQuery(contentUri, proj, null, null, null);
        String res;
        if(cursor != null){
             int column_index = cursor.getColumnIndexOrThrow("_data");
             cursor.moveToFirst();
             res = cursor.getString(column_index);
        } else {
            res = contentUri.getPath();
        }
        
        return res;
    }
    
    /**
     * Sends a multipart POST with uid, uploadExtn (the filePath argument), channel_id and the raw
     * bytes as the "Audio" part named "filename". The uid comes from AppState, or from the
     * database when AppState holds null or "". Errors map to "timedout" or "wrongsettings" exactly
     * as in postFormToServer, all logged under id 9091.
     */
    public static String uploadAudioFile(String url,Context ctx,byte[] data,String filePath){
        String response  = null;
        
        String deviceId = AppState.getInstance().getDeviceId(ctx);
        try {
            HttpParams httpParameters = new BasicHttpParams();
            // 1000 × 60 × 15 = 900,000 ms, a 15-minute limit for both connecting and reading, so
            // large uploads are not cut off by the 30-second limit used elsewhere.
            final int TIMEOUT_MILISECONDS = 1000*60*15;
            HttpConnectionParams.setConnectionTimeout(httpParameters, TIMEOUT_MILISECONDS); 
            HttpConnectionParams.setSoTimeout(httpParameters,TIMEOUT_MILISECONDS);
            
            HttpProtocolParams.setVersion(httpParameters, HttpVersion.HTTP_1_1);            
            DefaultHttpClient client = new DefaultHttpClient();
            
            if(url.contains("https://")){
                // When createHttpsClient fails it returns null, setParams then throws
                // NullPointerException, and the generic catch logs it and returns null.
                client = createHttpsClient(client);
            }
            
            client.setParams(httpParameters);
            
            if(AppDatabase.getInstance().isProxyEnabled(deviceId)){
                SeamlessDataVO vo = AppDatabase.getInstance().getSeamlessData(AppState.getInstance().currentWifiId);
                if(vo != null){
                    String address = vo.getProxyAddress();
                    int port = 0;
                    String portNo = vo.getPortNO();
                    if(!portNo.equalsIgnoreCase("")){
                        port = Integer.parseInt(portNo);
                    }
                    HttpHost proxy = new HttpHost(address, port);
                    client.getParams().setParameter(ConnRoutePNames.DEFAULT_PROXY, proxy);

                }
            }
            
            url = url.replace(" ","%20");
            HttpPost request = new HttpPost(url);
            
            
            MultipartEntity entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            String uid = AppState.getInstance().userId;
            if(uid == null || uid.equals("")){
                uid = AppDatabase.getInstance().getUserIdByDevice(deviceId);
            }
            entity.addPart("uid", new StringBody(uid));
            entity.addPart("uploadExtn", new StringBody(filePath));
            entity.addPart("channel_id",new StringBody(AppDatabase.getInstance().getChannelId(deviceId,ctx)));
            entity.addPart("Audio", new ByteArrayBody(data, "filename"));

            request.setEntity(entity);
            HttpResponse responseObj = client.execute(request);
            HttpEntity httpentity = responseObj.getEntity();

            // Read response data into buffer
            String serverRet = null;
            InputStream in = httpentity.getContent();
            StringBuilder stringBuilder = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, "iso-8859-1"), 8);

            String line = null;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }

            in.close();
            serverRet = stringBuilder.toString();
            response = serverRet;
        } catch(UnknownHostException e){
            e.printStackTrace();
            AppUtils.logError(9091, "URL "+ url +" Error:" + e.toString(),deviceId,ctx,e);
            if(AppDatabase.getInstance().isProxyEnabled(deviceId) || AppDatabase.getInstance().isSecurityEnabled(deviceId)){
                response = "wrongsettings";
            }
        }catch(ConnectTimeoutException e){
            AppUtils.logError(9091, "URL "+ url +" Error:" + e.toString(),deviceId,ctx,e);
            e.printStackTrace();
            response = "timedout";
        } catch (SocketTimeoutException e) {
            AppUtils.logError(9091, "URL "+ url +" Error:" + e.toString(),deviceId,ctx,e);
            e.printStackTrace();
            response = "timedout";
        } catch(ClientProtocolException e){
            AppUtils.logError(9091, "URL "+ url +" Error:" + e.toString(),deviceId,ctx,e);
            e.printStackTrace();
        } catch(HttpHostConnectException e){
            e.printStackTrace();
            AppUtils.logError(9091, "URL "+ url +" Error:" + e.toString(),deviceId,ctx,e);
            if(AppDatabase.getInstance().isProxyEnabled(deviceId) || AppDatabase.getInstance().isSecurityEnabled(deviceId)){
                response = "wrongsettings";
            }
        } catch (IOException e) {
            e.printStackTrace();
            AppUtils.logError(9091, "URL "+ url +" Error:" + e.toString(),deviceId,ctx,e);
            if(AppDatabase.getInstance().isProxyEnabled(deviceId) || AppDatabase.getInstance().isSecurityEnabled(deviceId)){
                response = "wrongsettings";
            }
        } catch(Exception e){
            AppUtils.logError(9091, "URL "+ url +" Error:" + e.toString(),deviceId,ctx,e);
            e.printStackTrace();
        }

        return response;
    }

    /**
     * Asks every task in the download registry to stop. clearAppDataFiles calls it after deleting
     * the app folders.
     */
    private static void refreshObservers() {
        for(Map.Entry<String, DownloadTask> entry : AppState.getInstance().downloadRegistry.getDownloads().entrySet()){
            entry.getValue().requestStop();
        }
    }
    
    /**
     * Deletes a log file once it reaches 5 MB; the integer division truncates, so 5,242,880 bytes
     * is the threshold. The internal log is examined only when external storage is mounted and the
     * external log is empty or missing. When external storage is unmounted, neither file is
     * touched.
     */
    public static void trimLogFile(Context ctx){
        
        try {
            boolean shouldDelete = false;
            boolean isExternalCardMounted = isExternalStorageMounted();
            File externalFile = null;
            long length = 0;
           
            if(isExternalCardMounted){
                externalFile = new File(AppConstants.externalStorageDir + "/ShopSpace/"+ "logs.txt");
                length = externalFile.length()/1024/1024;
                if(externalFile.length() == 0){
                    shouldDelete = true;
                } else if(length >= 5){
                    externalFile.delete();
                }
            }
            
            if(shouldDelete){
                File internalLogFile = ctx.getFilesDir();
                File internalFile = new File(internalLogFile,"/ShopSpace/"+"logs.txt");
                length = internalFile.length()/1024/1024;
                if(length >= 5){
                    internalFile.delete();
                }
            }
        } catch (Exception e) {
        }

    }
    
    public static void runSyncTask(Context act){
        // Starts UpgradeCheckTask and returns at once; its result goes wherever that task sends
        // it.
        new UpgradeCheckTask(act, (byte) 0).execute(new Void[0]);
    }
    
    /**
     * Names are compared by the part before the first dot. StringTokenizer skips leading dots, and
     * a name made only of dots has no token, so nextToken throws. mp4Only limits deletion to
     * names containing ".mp4".
     */
    public static void deleteMatchingFiles(File f,boolean mp4Only,String cid){
        if(f.isDirectory()){
            for(File innerFile : f.listFiles()){
                String fileName = innerFile.getName();
                // StringTokenizer's first token is the text before the first dot, so "42.part.mp4"
                // is compared as "42".
                StringTokenizer tokens = new StringTokenizer(fileName,".");
                String removeble = tokens.nextToken();
                
                if(removeble.equals(cid)){
                    if(mp4Only){
                        if(innerFile.getName().contains(".mp4")){
                            f.delete();
                        }
                    } else {
                        f.delete();
                    }
                }
               
                // Each child is also visited recursively, and that call's final block handles the
                // child's own name, so nested matches at any depth are reached. File.delete does
                // not remove a directory that still has children. listFiles returning null makes
                // the loop throw.
                deleteMatchingFiles(innerFile,mp4Only,cid);
            }
        } 
        
        String fileName = f.getName();
        StringTokenizer tokens = new StringTokenizer(fileName,".");
        String removable = tokens.nextToken();
        if(removable.equals(cid)){
            if(mp4Only){
                if(f.getName().contains(".mp4")){
                    f.delete();
                }
            } else {
                f.delete();
            }
        }
    }
    
    /**
     * ed.clear() removes every key in prefs before writing, so the preferences passed in must hold
     * nothing else. The next list item is stored as the "you might" suggestion. At the last
     * position, get(position + 1) throws before any suggestion key is written, and the catch
     * stores nulls and -1. For example, a 3-item list at position 2 stores the defaults.
     */
    public static void saveContentPosition(Context ctx,SharedPreferences prefs,String cid,String type,int position,LinkedList<DataVO> contentVO){
        SharedPreferences.Editor ed = prefs.edit();

        ed.clear();
        ed.putString("cid", cid);
        ed.putInt("position", position);
        ed.putString("uid", AppDatabase.getInstance().getUserIdByDevice(AppState.getInstance().getDeviceId(ctx)));
        ed.putBoolean("search", true);
        ed.putBoolean("isCascadeQuiz", false);
        ed.putString("perishInfo", "");
        ed.putString("notificationType", type);
        int tempPos = position+1;
        try{
            ed.putString("youMightCid", contentVO.get(tempPos).getCid());
            ed.putString("youMightTitle", contentVO.get(tempPos).getTitle());
            ed.putString("youMightImageUrl", contentVO.get(tempPos).getThumburl());
            ed.putInt("youMightPosition", tempPos);
            ed.putString("youMightUserName",contentVO.get(tempPos).getUserName());
        }catch(Exception e){
            ed.putString("youMightCid", null);
            ed.putString("youMightTitle", null);
            ed.putString("youMightImageUrl", null);
            ed.putInt("youMightPosition", -1);
            ed.putString("youMightUserName",null);
        }
        // commit writes to disk synchronously on the calling thread and returns only after the
        // write.
        ed.commit();
    }
    
    /**
    * Stores the value when the saved value is false; a saved true is only overwritten by true.
    * @param prefs
    * @param key
    * @param value
    */
    public static void putBooleanIfNeeded(SharedPreferences prefs, String key,boolean value){
        SharedPreferences.Editor ed = prefs.edit();
        boolean savedVal = prefs.getBoolean(key, false);
        // A missing key reads as false, so the first call always writes. For example, saved true
        // with value false puts nothing, and commit still runs with an empty edit.
        if(!savedVal){
            ed.putBoolean(key, value);
        } else {
            if(value){
                ed.putBoolean(key, value);
            }
        }
        
        ed.commit();
    }
    
    /**
     * function will return boolean value 
     * @param prefs
     * @param key
     */
    public static boolean getBooleanPref(SharedPreferences prefs, String key){
        // A missing key reads as false.
        return prefs.getBoolean(key, false);
    }
    
    
    /**
     * Order matters here. Stored files and database rows go first, then the default preferences,
     * then the in-memory meta lists. The same order then clears the upgrade flag, forces a
     * category refresh, broadcasts finish and cookie-clear events, may restart at
     * TestimonialScreen, cancels notifications, clears the badge and binds the media service. The
     * Activity cast throws for other contexts. The outer catch then skips every later step,
     * including notification cancelling.
     */
    public static void clearAppData(Context context){
        try {
            
            AppUtils.clearAppDataFiles(context);
            try {
                // Only the default preference file is cleared; preferences in named files survive.
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
                SharedPreferences.Editor ed = prefs.edit();
                ed.clear();
                ed.commit();
            } catch (Exception e) {
                
            }
            
            AppState.getInstance().metaVO.getCategoryarray().clear();
            AppState.getInstance().metaVO.getAuthorarray().clear();
            AppState.getInstance().metaVO.getActionarray().clear();
            AppState.getInstance().isUpgradeRequired = false;
            ContentParser.forceCategoryRefresh = true;
             AppUtils.sendLocalBroadcast("finish_activity", context, null);
             AppUtils.sendLocalBroadcast("clear_cookies", context, null);
             
             /*
              * finishing current activity. 
              */
             if(!(((Activity)context).isFinishing() && 
                  AppUtils.getTopClassName(context).equalsIgnoreCase(context.getClass().getName()))){
                 // Reached unless this activity is both finishing and the task's top activity. The
                 // new screen is also not started when RegistrationForm is on top. The current
                 // activity is finished only when the start happens.
                 Intent intent = new Intent(context, TestimonialScreen.class);
                 TestimonialScreen.pendingTransition = true;
                 intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                 intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                 String className = RegistrationForm.class.getName();
                 if(!(AppUtils.getTopClassName(context).equalsIgnoreCase(className))){
                     context.startActivity(intent);
                     Activity activity = (Activity)context;
                     activity.finish();
                 }
             }
            
            /*
             * Cancel all of the posted notifications. 
             */
            cancelAllNotifications(context); 
            
            // The launcher badge is reset here, after the notifications are cancelled.
            clearAppBadge(context);
            
            /*
             * Bind to the media player service.
             */
            MediaServiceConnection sc = new MediaServiceConnection();
            Intent service = new Intent(context, MediaPlayerService.class);
            // BIND_AUTO_CREATE creates MediaPlayerService if it is not running. This method keeps
            // no reference to sc, so it cannot unbind later. What happens on connection is up to
            // MediaServiceConnection.
            context.bindService(service,sc, Context.BIND_AUTO_CREATE);
            
        } catch (Exception e) {
        }
    }
    
    /**
     * FLAG_ACTIVITY_NEW_TASK lets non-Activity contexts start it. CLEAR_TOP with SINGLE_TOP reuses
     * an existing TestimonialScreen through onNewIntent and removes the activities above it. The
     * "finishTestimonial" extra is true.
     */
    private static void openTestimonialScreen(Context context){
        Intent intent = new Intent(context, TestimonialScreen.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("finishTestimonial", true);
        context.startActivity(intent);
    }

    /***
     * Returns how far compareDate lies from one week after fileDate, or 0 when compareDate is not later than fileDate.
     * @param fileDate
     * @param compareDate
     * @param ctx
     * @return
     */
    public static long getDateDifferenceMillis(String fileDate,String compareDate,Context ctx){
        // Parsing uses the format from resources in the default locale; both strings must match
        // it, or ParseException is printed and 0 returned.
        SimpleDateFormat sdf = new SimpleDateFormat(ctx.getResources().getString(R.string.standard_date_format));
        long differenceMillis = 0;
        try {
            Date compareDates = sdf.parse(compareDate);
            Date fileDates = sdf.parse(fileDate);
            long milTempFileDate = fileDates.getTime();
            long milCompareDate = compareDates.getTime();
            if(milCompareDate > milTempFileDate){
                // 604,800,000 ms is seven days. For example, fileDate on day 1 and compareDate on
                // day 10 give 9 − 7 = 2 days = 172,800,000 ms. compareDate on day 3 gives −5 days,
                // which the sign flip below turns into 5 days.
                differenceMillis =  milCompareDate - (milTempFileDate + 604800000L);
                if(differenceMillis < 0){
                    differenceMillis = differenceMillis * -1;
                }
            }
            
        } catch (ParseException e) {
            e.printStackTrace();
        }
        
        return differenceMillis;
    }
    
    @SuppressWarnings("deprecation")
    public static void registerObservers(Observable obs){
        // Both registries observe obs, so one notifyObservers call on obs reaches downloads and
        // uploads. java.util.Observable.addObserver ignores an observer already added, so repeated
        // calls do not double-deliver.
        obs.addObserver(AppState.getInstance().downloadRegistry);
        obs.addObserver(AppState.getInstance().uploadRegistry);
    }
    
    /**
     * Adds only the single download task and the single upload task stored under uid, when
     * present. Each task must implement Observer, or the cast throws ClassCastException.
     */
    public static void registerObserverByKey(Observable obs,String uid){
        if(AppState.getInstance().downloadRegistry.getDownloads().containsKey(uid))
        obs.addObserver((Observer) AppState.getInstance().downloadRegistry.getDownloads().get(uid));
        
        if(AppState.getInstance().uploadRegistry.getTasks().containsKey(uid))
        obs.addObserver((Observer) AppState.getInstance().uploadRegistry.getTasks().get(uid));
        
       
    }
    
    /**
     * Paints an opaque oval over the whole bitmap rectangle, then draws the source with SRC_IN.
     * SRC_IN keeps source pixels only where the oval is and leaves the corners transparent. Only
     * the oval's alpha counts, so its red colour never shows. A non-square input gives an ellipse.
     * On success the input is recycled and must not be used again. On an exception the unrecycled
     * input is returned.
     */
    public static Bitmap toCircleBitmap(Bitmap bitmap){
        Bitmap output = null;
        try {
            output = Bitmap.createBitmap(bitmap.getWidth(),
                    bitmap.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);
            
            final int color = 0xffff0000;
            final Paint paint = new Paint();
            final Rect rect = new Rect(0, 0, bitmap.getWidth(),
                    bitmap.getHeight());
            final RectF rectF = new RectF(rect);
            
            paint.setAntiAlias(true);
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            canvas.drawOval(rectF, paint);
            
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            canvas.drawBitmap(bitmap, rect, rect, paint);
            bitmap.recycle();
        } catch (Exception e) {
            output = bitmap;
        }
        return output;
    }
    
    public static void sortCategories(
            ArrayList<CategoryVO> categorysToDraw) {
        // Sorts in place. Collections.sort is stable, so categories that compare equal under
        // CategoryDisplayIndexComparator keep their current relative order.
        Collections.sort(categorysToDraw, new CategoryDisplayIndexComparator());
        
    }
    
    /**
     * Takes height before width, the reverse of most Android calls. For example, a 400×200 source
     * with dstHeight 100 and dstWidth 300 gives scale factors 0.75 and 0.5. Filtering is off, so
     * sampling is nearest-neighbour. An Error such as OutOfMemoryError yields null. The source is
     * not recycled.
     */
    private static Bitmap scaleBitmap(Bitmap srcBmp,int dstHeight,int dstWidth){
        int width = srcBmp.getWidth();
        int height = srcBmp.getHeight(); 

        // calculate the scale
        float scaleWidth = ((float) dstWidth) / width;
        float scaleHeight = ((float) dstHeight) / height; 

        // createa matrix for the manipulation
        Matrix matrix = new Matrix();
        // resize the bit map
        matrix.postScale(scaleWidth, scaleHeight); 

        Bitmap resizedBitmap = null;
        
        try {
            // recreate the new Bitmap
            resizedBitmap = Bitmap.createBitmap(srcBmp, 0, 0, width, height, matrix, false);
        } catch (Error e) {
        }
        
        return resizedBitmap;
    }
    
    /**
     * Scales the source to a width of 700 with proportional height. If that height is below
     * desiredHeight, it scales to desiredHeight with proportional width instead. It then cuts
     * dstWidth × dstHeight from the top right. For example, 1400×600 with desiredHeight 300 gives
     * 700×300, and dstWidth 500 keeps x from 200 to 700.
     */
    private static Bitmap cropBitmap(Bitmap srcBmp,int dstHeight,int dstWidth,int desiredHeight){
        int bmpWidth = srcBmp.getWidth();
        int bmpHeight = srcBmp.getHeight();
        
        /*
         * First calculated the intermediate values of height and width so that we can have the 
         * requested output by scale the images.  
        */
        int heightCalculated = (bmpHeight * 700)/bmpWidth;
        int widthCalculated = 700;
        
        if(heightCalculated < desiredHeight){
            heightCalculated = desiredHeight;
            widthCalculated = (bmpWidth * desiredHeight)/bmpHeight;
        }
        
        srcBmp = scaleBitmap(srcBmp, heightCalculated, widthCalculated);
        Bitmap outBmp = null;
        try {
            
            /*
             * Crop the scaled bitmap from its right edge to the requested width and height.
            */
            int widthDiff = srcBmp.getWidth() - dstWidth;
            
            // A dstWidth wider than the scaled bitmap gives a negative x, and a taller dstHeight
            // overruns. createBitmap then throws IllegalArgumentException, which is not an Error,
            // so it reaches the caller. A null result from scaleBitmap also reaches the caller as
            // NullPointerException.
            outBmp = Bitmap.createBitmap(srcBmp, widthDiff , 0, dstWidth, dstHeight);
        } catch (Error e) {
        }
        
        return outBmp;
    }
    
    /**
     * In search mode an existing database row wins. Otherwise the in-memory content, including
     * search mode without a row, is scanned by index from 0 to size − 1, and the first item whose
     * cid matches, ignoring case, is returned. Returns null when nothing matches.
     */
    public static DataVO findContentVO(String cid,boolean isSearchMode) {
        DataVO vo = null;
        if(isSearchMode && AppDatabase.getInstance().hasRecord(cid, "data","_cid")){
            vo = AppDatabase.getInstance().getDataVO(cid);
        } else {
            if (AppState.getInstance().contentVO.getMap().size() > 0) {
                for (int j = 0; j < AppState.getInstance().contentVO.getMap().size(); j++) {
                    if (AppState.getInstance().contentVO.getMap().get(j)
                            .getCid().equalsIgnoreCase(cid)) {
                        vo = AppState.getInstance().contentVO.getMap().get(j);
                        break;
                    }
                }
            }
        }
        
        return vo;
    }
    
    /**
     * Resolves the uid lazily from the database the first time, caching it in AppState. It then
     * starts the screen for the content type. Outside search mode it reports the open, increments
     * the view count and saves the item. Any exception, including a null vo, is printed and the
     * rest is skipped.
     */
    public static void openContent(DataVO vo, int position,Context context,boolean isSearchMode){
        Log.d("opening content","position clicked" + position);
        try {
            String cid = vo.getCid();
            String uid = AppState.getInstance().userId;
            String fileType = vo.getType();
            String perishInfo = "";
            ContentParser parser = new ContentParser(context);
            
            /*
             * If the uid is not set then get the uid from the database. 
             */
            if(uid==null && AppDatabase.getInstance().hasRecord(AppState.getInstance().getDeviceId(context), "user_id_table","device_id")){
                uid = AppDatabase.getInstance().getUserIdByDevice(AppState.getInstance().getDeviceId(context));
                AppState.getInstance().userId = uid;
            }
            
            /*
             * Launching according to the type of the content. 
             */
            if (fileType.equalsIgnoreCase("audio")) {
                startContentActivity(position, context, uid, VideoScreenActivity.class, isSearchMode, perishInfo, cid);
            } else if (fileType.equalsIgnoreCase("v")) {
                startContentActivity(position, context, uid, VideoPlayerScreen.class, isSearchMode, perishInfo, cid);
            } else if (fileType.equalsIgnoreCase("pdf")) {
                startContentActivity(position, context, uid, VideoScreenActivity.class, isSearchMode, perishInfo, cid);
            } else if (fileType.equalsIgnoreCase("s")
                    || fileType.equalsIgnoreCase("q")
                    || fileType.equalsIgnoreCase("form")) {
                startContentActivity(position,context, uid, VideoScreenActivity.class, isSearchMode, perishInfo, cid);
            } else if(fileType.equalsIgnoreCase("p")){
                startContentActivity(position,context, uid, VideoScreenActivity.class, isSearchMode, perishInfo, cid);
            } else if(fileType.equalsIgnoreCase("n")){
                startContentActivity(position,context, uid, VideoScreenActivity.class, isSearchMode, perishInfo, cid);
            } else if(fileType.equalsIgnoreCase("ig")){
                startContentActivity(position, context, uid, VideoScreenActivity.class, isSearchMode, perishInfo, cid);
            } else if(fileType.equalsIgnoreCase("wu")
                    || fileType.equalsIgnoreCase("article")
                    || fileType.equalsIgnoreCase("embed")){
                Log.d("type = ","wu-article-embed");
                startContentActivity(position, context, uid, VideoScreenActivity.class, isSearchMode, perishInfo, cid);
            }

            /*
             * If the item is not opening from the search then increment the views coun of the content object. 
             */
            if (!isSearchMode) {
                // Passes uid, cid and "n" with the key names uid, cid and type, then posts the
                // result to ListAccessed.aspx with id 276.
                JSONObject obj = ContentParser.buildJsonTriple(uid, cid, "n", "uid", "cid", "type");
                parser.runContentDownload(context, obj.toString(), "ListAccessed.aspx", false, 276);
                
                // The count is raised on the object the caller holds, and the broadcast asks lists
                // to redraw before the database copy is updated below.
                vo.setViews(vo.getViews() + 1);
                AppUtils.sendLocalBroadcast("refresh_view", context, null);
            }
            
            /**
             * Store the updated content when it is not opened from search.
             */
            if(!isSearchMode){
                AppDatabase.getInstance().updateData(cid, vo);
            }
        } catch (Exception e) {
            System.out.println(e.toString());
             e.printStackTrace();
        }
    }
    
    /**
     * getClass().equals matches ListActivity exactly, not a subclass. With a pending notification,
     * that activity starts the screen for a result with request code 30, so its onActivityResult
     * hears back. Otherwise NEW_TASK with SINGLE_TOP lets any context start the screen, and an
     * instance already on top is reused.
     */
    private static void startContentActivity(int popUpPosition, Context context,
            String uid, Class<?> cls,boolean isNotification,String perishInfo,String cid){
        Intent i;
        if(AppState.getInstance().isNotificationPending && context.getClass().equals(ListActivity.class)){
            i = new Intent((ListActivity) context, cls);
        } else {
            i = new Intent(context, cls);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        }
        
        i.putExtra("position", popUpPosition);
        i.putExtra("uid", uid);
        /*
         * isNotification represent search boolean value. 
         */
        i.putExtra("search", isNotification);
        i.putExtra("isCascadeQuiz", false);
        i.putExtra("perishInfo", perishInfo);
        i.putExtra("cid", cid);
        
        if(AppState.getInstance().isNotificationPending && context.getClass().equals(ListActivity.class)){
            Log.d("starting activity for result from ",  "utils");
            activeActivity = (ListActivity) context;
            activeActivity.startActivityForResult(i, 30);
        } else {
            context.startActivity(i);
        }
    }
    
    /**
     * Normalises both strings and compares them as text, returning true only when newVer sorts
     * strictly after currentVer. For example, "1.10" becomes "   1  10" and "1.9" becomes "   1
     * 9". The third differing character compares '1' with a space, so 1.10 is newer. Equal
     * versions return false. Extra parts, as in "1.0.1" against "1.0", make the longer string
     * greater.
     */
    public static boolean isVersionNewer(String newVer, String currentVer) {
        String ver1 = AppUtils.normalisedVersion(newVer);
        String ver2 = AppUtils.normalisedVersion(currentVer);
        int cmp = ver1.compareTo(ver2);
        String cmps = cmp < 0 ? "<" : cmp > 0 ? ">" : "==";
        if (cmps.equalsIgnoreCase(">"))
            return true;
        return false;
    }

    /** Pads each part of the given version to four characters. */
    private static String normalisedVersion(String version) {
        String sep = ".";
        int maxWidth = 4;
        // Pattern.LITERAL makes "." a plain dot instead of the regex any-character. For example,
        // "2.3.1" becomes "   2   3   1". A part longer than four characters is not cut, which
        // shifts the alignment of the parts after it.
        String[] split = Pattern.compile(sep, Pattern.LITERAL).split(version);
        StringBuilder sb = new StringBuilder();
        for (String s : split) {
            sb.append(String.format("%" + maxWidth + 's', s));
        }
        return sb.toString();
    }

   /**
     * Adds the items of content whose title contains the query and whose cid is not yet in toRet.
     * @param toRet
     * @param query
     * @param content
     * @return toRet
     */
    public static LinkedList<DataVO> filterByTitle(LinkedList<DataVO> toRet,String query,LinkedList<DataVO> content){
        for(int i=0;i<content.size();i++){
            DataVO vo = content.get(i);
            if(vo.getTitle().toLowerCase().contains(query.toLowerCase())){
                if(!containsCid(toRet, vo.getCid())){
                    toRet.add(vo);
                }
            }
        }
        return toRet;
    }
    
    /**
     * This function will check for the existence of the cid in the contentVO.
     * @param contentVO
     * @param cid
     * @return
     */
    public static boolean containsCid(LinkedList<DataVO> contentVO,String cid){
        boolean isContained = false;
        for(int i=0;i<contentVO.size();i++){
            // Comparison ignores case, so "AB12" and "ab12" count as the same cid. A null cid in
            // the list throws NullPointerException.
            if(contentVO.get(i).getCid().equalsIgnoreCase(cid)){
                isContained = true;
                break;
            }
        }
        return isContained;
    }
    
    /**
     * The cid argument is compared with each item's inbox id, ignoring case; the first match
     * returns true.
     */
    public static boolean containsInboxId(LinkedList<DataVO> contentVO,String cid){
        boolean isContained = false;
        for(int i=0;i<contentVO.size();i++){
            if(contentVO.get(i).getInbox_id().equalsIgnoreCase(cid)){
                isContained = true;
                break;
            }
        }
        return isContained;
    }
    
    /**
     * Replaces only the first item whose inbox id matches, at the same index, so the order of the
     * list is kept. With no match the list is unchanged.
     */
    public static void replaceByInboxId(LinkedList<DataVO> contentVO,String cid,DataVO dataVO){
        
        for(int i=0;i<contentVO.size();i++){
            if(contentVO.get(i).getInbox_id().equalsIgnoreCase(cid)){
                contentVO.remove(i);
                contentVO.add(i, dataVO);
                break;
            }
        }
    }
    
    /**
     * Returns the index of the first category whose id equals the given one, ignoring case, or -1
     * when none does.
     */
    public static int indexOfCategory(ArrayList<CategoryVO> categorys,CategoryVO category){
        
        int index = -1;
        for(int i=0;i<categorys.size();i++){
            if(categorys.get(i).getCategoryId().equalsIgnoreCase(category.getCategoryId())){
                index = i;
                break;
            }
            else if(!category.getCategoryId().equalsIgnoreCase("")){
                if(categorys.get(i).getCategoryId().equalsIgnoreCase(category.getCategoryId())){
                    index = i;
                    break;
                }
            }
        }
        
        return index;
    }
 
    public static void doNothing(){
        
    }
    
    /**
     * Multiplies by the density factor: 2 for xhdpi, 1.5 for hdpi, 1 for mdpi and 0 for ldpi. The
     * cast truncates, so 33 at hdpi gives 49. getDensityName returns only these four names, so one
     * branch always runs. Each call re-reads the display metrics and needs an Activity context.
     */
    public static int scaleForDensity(Context context, int intReso){
        int resolution = 0;
        if (AppUtils.getDensityName(context).equals("xhdpi")) {
            resolution = intReso * 2;
        } else if (AppUtils.getDensityName(context).equals("hdpi")) {
            resolution = (int) (intReso * 1.5);
        } else if (AppUtils.getDensityName(context).equals("mdpi")) {
            resolution = intReso;
        } else if (AppUtils.getDensityName(context).equals("ldpi")) {
            resolution = intReso * 0;
        }
        
        return resolution;
    }

    /**
     * Turns escapes of the form backslash, u and four hex digits into characters, in two passes.
     * The second pass handles escapes produced by the first; for example, an escaped backslash
     * followed by "u0041" becomes "A". It then turns a literal backslash-n into a newline and "''"
     * into "'". A null input throws NullPointerException.
     */
    public static String decodeUnicodeEscapes(String str){
        StringBuffer sb = new StringBuffer();  
        Matcher matcher = Pattern.compile("\\\\u([0-9A-Fa-f]{4})").matcher(str);  
        while (matcher.find()) {  
            try {  
                int ch = Integer.parseInt(matcher.group(1), 16);  
                // Appending "" and then the code point copies the text before the match without
                // treating the character as replacement syntax. Passing the character as the
                // replacement would mis-handle "$" and "\".
                matcher.appendReplacement(sb, "");  
                sb.appendCodePoint(ch);  
            } catch (NumberFormatException e) {  
                e.printStackTrace();
            }  
        }  
        matcher.appendTail(sb); 
        
        String decodedValue = sb.toString();
        StringBuffer sbTemp = new StringBuffer();  
        Matcher nMatcher = Pattern.compile("\\\\u([0-9A-Fa-f]{4})").matcher(decodedValue);  
        while (nMatcher.find()) {  
            try {  
                int ch = Integer.parseInt(nMatcher.group(1), 16);  
                nMatcher.appendReplacement(sbTemp, "");  
                sbTemp.appendCodePoint(ch);  
            } catch (NumberFormatException e) {  
                e.printStackTrace();
            }  
        }  
        nMatcher.appendTail(sbTemp); 
        
        String str1 = null;
        try {
            str1 = sbTemp.toString();
            str1 = str1.replaceAll("\\\\n", "\n");
            
            /*
             * Collapse doubled apostrophes into one.
            */
            str1 = str1.replaceAll("''", "'");
            
        } catch (Exception e) {
            str1 = sbTemp.toString();
            str1 = str1.replaceAll("\\\\n", "\n");
        }
        
        return str1;
    }
    
    /**
     * Runs only while a session timer exists. It posts the elapsed seconds with type "app" to
     * TimeSpent.aspx, then stops the timer and nulls it, so the next startSessionTimer begins from
     * zero. A second call without a new timer does nothing. Any exception is swallowed, and the
     * timer is then left running.
     */
    public static void sendTimeSpent(Context context){
        try {
            CacheDatabaseHelper.getInstance(context);    
            if(AppState.getInstance().navigationHandler != null){

                // The count is taken before the timer is stopped below.
                String seconds = ""+AppState.getInstance().navigationHandler.getElapsedSeconds();
                JSONObject request = new JSONObject();
                JSONObject data = new JSONObject();
                try {

                    data.put("uid", AppDatabase.getInstance().getUserIdByDevice(AppState.getInstance().getDeviceId(context)));
                    data.put("channel_id",AppDatabase.getInstance().getChannelId(AppState.getInstance().getDeviceId(context),context));
                    data.put("time_spent", seconds);

                    request.put("type", "app");
                    request.put("data", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                ContentParser contentParser = new ContentParser(context);
                contentParser.runContentDownload(context, request.toString(), "TimeSpent.aspx", false, 276);
                AppState.getInstance().navigationHandler.stop();
                AppState.getInstance().navigationHandler = null;
            }
        } catch (Exception e) {
        }
    }
    
    /**
     * Send the timer only if screen is off during the back. 
     * @param context the context.
     */
    public static void sendTimeSpentIfScreenOff(Context context) {
        try {
            PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);

            // While the screen is on, nothing is sent and the timer keeps running.
            boolean isScreenOn = powerManager.isScreenOn();
            if (!isScreenOn) {
                AppUtils.sendTimeSpent(context);
            }

        } catch (Exception e) {
        }
    }

    /**
     * 
     * cancel all the posted notifications. 
     */
    public static void cancelAllNotifications(Context context){
        try {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.cancelAll();
            
        } catch (Exception e) {
            Log.d("SAMIIIIIIIIIIIIIIIIIIII", "SAMIIIIIIIIIIIIIIIIIIII");
        }
    }
    
    /**
     * Clear application badge count. 
     * @param context
     */
    public static void clearAppBadge(Context context){
        String className = getLauncherActivityName(context);
        if(className != null){
            try {
                if (Build.MANUFACTURER.toLowerCase(Locale.US).contains("samsung")) {
                    Intent intent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
                    intent.putExtra("badge_count", 0);
                    intent.putExtra("badge_count_package_name", context.getPackageName());
                    intent.putExtra("badge_count_class_name",className);
                    context.sendBroadcast(intent);
                } else if (Build.MANUFACTURER.toLowerCase(Locale.US).contains("sony")) {
                    Intent intent = new Intent();

                    intent.setAction("com.sonyericsson.home.action.UPDATE_BADGE");
                    intent.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", className);
                    intent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", false);
                    intent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE","0");
                    intent.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME",context.getPackageName());
                    context.sendBroadcast(intent);
                } else if (Build.MANUFACTURER.toLowerCase(Locale.US).contains("htc")) {
                    Intent intent = new Intent("com.htc.launcher.action.UPDATE_SHORTCUT");
                    intent.putExtra("packagename", context.getPackageName());
                    intent.putExtra("count", 0);
                    context.sendBroadcast(intent);

                    // This launcher family receives two broadcasts: one resets the shortcut count
                    // by package, the other resets the count on the flattened launcher component.
                    Intent intentNotification = new Intent("com.htc.launcher.action.SET_NOTIFICATION");
                    ComponentName localComponentName = new ComponentName(context.getPackageName(), className);
                    intentNotification.putExtra("com.htc.launcher.extra.COMPONENT", localComponentName.flattenToShortString());
                    intentNotification.putExtra("com.htc.launcher.extra.COUNT", 0);
                    context.sendBroadcast(intentNotification);
                }
            } catch (Exception e) {
            }
        }
    }
    
    /**
     * Function will return the launcher activity name
     */
    private static String getLauncherActivityName(Context context) {
        String className = null;
        
        try {
            PackageManager pm = context.getPackageManager();
            
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
            
            for (ResolveInfo resolveInfo : list) {
                if(resolveInfo.activityInfo.applicationInfo.packageName.equalsIgnoreCase(context.getPackageName())){
                    className = resolveInfo.activityInfo.name ;
                    break;
                }
            }
        } catch (Exception e) {
        }
        
        return className;
    }

    /**
     * Reads the top activity of the front task from getRunningTasks(1). An empty list makes get(0)
     * throw to the caller.
     */
    public static String getTopPackageName(Context context) {
        return ((ActivityManager) context.getSystemService("activity"))
                .getRunningTasks(1).get(0).topActivity.getPackageName();
    }

    /**
     * Same as getTopPackageName but returns the class name. showMessage, clearAppData and the
     * response handlers compare it with their own screen names, and an empty task list throws
     * there too.
     */
    public static String getTopClassName(Context context) {
        return ((ActivityManager) context.getSystemService("activity"))
                .getRunningTasks(1).get(0).topActivity.getClassName();
    }

    /**
     * Finishes every non-null activity in the three dialog lists kept in AppState, then empties
     * the lists. Notifications are cancelled and the counters reset both before and after the
     * lists are emptied.
     */
    public static void finishAllActivities(Activity activity) {
        for (int i = 0; i < AppState.getInstance().dialogActivities.size(); i++) {
            if (AppState.getInstance().dialogActivities.get(i) != null) {
                AppState.getInstance().dialogActivities.get(i).finish();
            }
        }
        for (int i = 0; i < AppState.getInstance().pendingDialogActivities.size(); i++) {
            if (AppState.getInstance().pendingDialogActivities.get(i) != null) {
                AppState.getInstance().pendingDialogActivities.get(i).finish();
            }
        }
        for (int i = 0; i < AppState.getInstance().shownDialogActivities.size(); i++) {
            if (AppState.getInstance().shownDialogActivities.get(i) != null) {
                AppState.getInstance().shownDialogActivities.get(i).finish();
            }
        }
        cancelNotificationsAndReset(activity);
        AppState.getInstance().shownDialogActivities.clear();
        AppState.getInstance().dialogActivities.clear();
        AppState.getInstance().pendingDialogActivities.clear();
        cancelNotificationsAndReset(activity);
    }

    /**
     * Queues an access record for later sending. The map key is the map size before insertion: an
     * empty map gets "0", then "1", and so on. The database key, size − 1 after insertion, is the
     * key just used. Keys stay unique only while no entry is removed from the map.
     */
    public static void storeAccessRecord(String data, String aspx, Context context) {
        PendingAccessVO pendingVO = AppState.getInstance().pendingAccessVO;
        if (pendingVO == null) {
            pendingVO = new PendingAccessVO();
            AppState.getInstance().pendingAccessVO = pendingVO;
        }
        AcessVO accessVO = new AcessVO();
        accessVO.setData(data);
        accessVO.setTimeStamp((String) DateFormat.format(context.getString(R.string.standard_date_format), new Date()));
        accessVO.setAspx(aspx);
        pendingVO.getMap().put(String.valueOf(pendingVO.getMap().size()), accessVO);
        AppDatabase.getInstance().savePendingAccess(String.valueOf(pendingVO.getMap().size() - 1),
                AppState.getInstance().pendingAccessVO);
    }

    public static String formatDate(Date date, String pattern) {
        String formatted = "";
        try {
            // Formats in the default locale. A bad pattern or a null date returns "".
            formatted = new SimpleDateFormat(pattern).format(date);
        } catch (Exception e) {
        }
        return formatted;
    }

    /**
     * Returns whether network use is allowed under the user's Wi-Fi and roaming settings. While
     * Wi-Fi is connected or connecting, it also records the network under an id and stores it in
     * AppState.currentWifiId. Any exception, including a missing Wi-Fi network type, returns
     * false.
     */
    public static boolean isNetworkAllowed(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            NetworkInfo.State wifiState = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            String deviceId = AppState.getInstance().getDeviceId(context);
            if (activeNetwork != null && activeNetwork.isConnected()) {
                if (wifiState.equals(NetworkInfo.State.CONNECTED) || wifiState.equals(NetworkInfo.State.CONNECTING)) {
                    WifiInfo wifiInfo = ((WifiManager) context.getSystemService("wifi")).getConnectionInfo();
                    // The id is the absolute value of the integer IP address, as text. A new id
                    // gets a seamless-data row with the SSID, which the proxy lookups read later.
                    String wifiId = String.valueOf(Math.abs(wifiInfo.getIpAddress()));
                    if (!AppDatabase.getInstance().hasRecord(wifiId, "seamless_data_table", "wifi_id")) {
                        SeamlessDataVO vo = new SeamlessDataVO();
                        vo.setIpAddress(wifiId);
                        vo.setSSID(wifiInfo.getSSID());
                        AppDatabase.getInstance().saveSeamlessData(vo);
                    }
                    AppState.getInstance().currentWifiId = wifiId;
                }
                // With the Wi-Fi setting on, only Wi-Fi counts. A roaming Wi-Fi network is allowed
                // only when roaming is enabled, and mobile data leads to false. With Wi-Fi off,
                // roaming enabled allows any connection, else only a non-roaming one. For example,
                // Wi-Fi off, roaming off, on a roaming mobile network gives false.
                if (AppDatabase.getInstance().isWifiEnabled(deviceId)) {
                    if (wifiState.equals(NetworkInfo.State.CONNECTED) || wifiState.equals(NetworkInfo.State.CONNECTING)) {
                        return AppDatabase.getInstance().isRoamingEnabled(deviceId) ? true : !activeNetwork.isRoaming();
                    }
                } else {
                    if (AppDatabase.getInstance().isRoamingEnabled(deviceId)) {
                        return true;
                    }
                    if (!AppDatabase.getInstance().isWifiEnabled(deviceId)) {
                        return !activeNetwork.isRoaming();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Adds the id and url to running totals kept in AppState and writes one query line to
     * logs.txt. Each line therefore repeats the totals, not only this call's values. For example,
     * ids 9091 then 272 give "9091-" and then "9091-272-". trimLogFile keeps the file under 5 MB.
     * It always returns null.
     */
    public static String logError(int id, String url, String deviceId, Context context, Exception exception) {
        String query = null;
        try {
            if (AppState.getInstance().errorIds != "") {
                AppState.getInstance().errorIds = AppState.getInstance().errorIds + id + "-";
            } else {
                AppState.getInstance().errorIds = id + "-";
            }
            if (AppState.getInstance().errorUrls != "") {
                AppState.getInstance().errorUrls = AppState.getInstance().errorUrls + "-" + url;
            } else {
                AppState.getInstance().errorUrls = url;
            }
            query = "?did=" + deviceId + "&id=" + AppState.getInstance().errorIds + "&url="
                    + AppState.getInstance().errorUrls;
            ErrorLogger.log(exception);
            appendToFile(query, "logs.txt", context);
        } catch (Exception e) {
            ErrorLogger.log(e);
            appendToFile(query, "logs.txt", context);
        }
        return null;
    }

    /**
     * Shrinks one side of the box to fit the ratio. Box 400×300 with 16:9: 1.78 ≥ 1.33, so height
     * becomes 225 and the result is 400×225. Box 300×400 with 9:16: 0.5625 < 0.75, so width
     * becomes 225 and the result is 225×400.
     */
    public static Bitmap scaleToFit(Bitmap bitmap, float width, float height, float ratioWidth, float ratioHeight) {
        float ratio = ratioWidth / ratioHeight;
        if (ratio >= width / height) {
            height = (int) (width / ratio);
        } else {
            width = (int) (ratio * height);
        }
        return scaleBitmap(bitmap, (int) height, (int) width);
    }

    /**
     * Mode 677 crops through cropBitmap, using height both as the output height and as the minimum
     * scaled height. Any other mode keeps the width and derives the height from the ratio; for
     * example, width 320 at 4:3 gives 240. That branch ignores the height argument.
     */
    public static Bitmap scaleToWidth(Bitmap bitmap, float width, float height, float ratioWidth, float ratioHeight,
            int mode) {
        return mode == 677 ? cropBitmap(bitmap, (int) height, (int) width, (int) height)
                : scaleBitmap(bitmap, (int) (width / (ratioWidth / ratioHeight)), (int) width);
    }

    /**
     * Covers the whole box and may overflow it. Box 400×300 at 16:9: full-width height 225 is
     * below 300, so it scales to 300 high and 300 × 16 / 9 = 533 wide. Nothing is cropped.
     */
    public static Bitmap scaleToFill(Bitmap bitmap, float width, float height, float ratioWidth, float ratioHeight) {
        float scaledHeight = width * ratioHeight / ratioWidth;
        return scaledHeight < height ? scaleBitmap(bitmap, (int) height, (int) (height * ratioWidth / ratioHeight))
                : scaleBitmap(bitmap, (int) scaledHeight, (int) width);
    }

    /**
     * Rewrites the first byte of the file and, unless forced, waits until the first byte reads as zero.
     */
    public static boolean toggleFirstByte(File file, boolean expectZero, boolean force, boolean reset) {
        // XOR with 0x37 twice restores the byte; for example, 0x41 becomes 0x76 and then 0x41
        // again. reset writes 37 whatever was read. When neither the expectZero condition nor
        // force nor reset applies, the buffer still holds 0, so 0 is written. A missing file
        // already fails at the FileInputStream constructor, and the outer catch returns false.
        boolean done = false;
        int firstByte;
        try {
            InputStream in = new FileInputStream(file);
            if (!file.exists()) {
                return done;
            }
            byte[] bytes = new byte[1];
            int read = in.read();
            if (read != -1) {
                if ((expectZero && read == 0 || !expectZero && read != 0 || force) && !reset) {
                    bytes[0] = (byte) (read ^ 0x37);
                } else if (reset) {
                    bytes[0] = 37;
                }
                FileChannel channel = new RandomAccessFile(file, "rw").getChannel();
                ByteBuffer buffer = ByteBuffer.wrap(bytes);
                channel.position(0L);
                channel.write(buffer);
                channel.force(false);
                channel.close();
            }
            try {
                in.close();
            } catch (Exception e) {
            }
            // With force, the call returns true after the write, or without writing when the file
            // is empty. Otherwise it rereads the first byte up to six times, 100 ms apart (about
            // 600 ms), and returns true only once that byte reads 0.
            if (force) {
                firstByte = 1;
            } else {
                InputStream check = null;
                firstByte = 1;
                int attempts = 0;
                do {
                    try {
                        check = new FileInputStream(file);
                        firstByte = check.read();
                    } catch (Exception e) {
                    }
                    if (firstByte == 0) {
                        break;
                    }
                    Thread.sleep(100L);
                    attempts++;
                } while (attempts < 6);
                try {
                    check.close();
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            return done;
        }
        if (firstByte == 0 || force) {
            done = true;
        }
        return done;
    }

    /**
     * Trace: a file that decodes is decoded twice and then flipped; a file that does not decode is
     * flipped, decoded and flipped back. After every successful call the file is in the
     * non-decoding form, which the cache writers rely on. If neither form decodes, the file is
     * left flipped once and null is returned.
     */
    public static Bitmap toggleFileAndDecode(File file) {
        if (BitmapFactory.decodeFile(file.getAbsolutePath(), null) == null) {
            toggleFirstByte(file, false, true, false);
        }
        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), null);
        if (bitmap != null) {
            toggleFirstByte(file, false, true, false);
        }
        return bitmap;
    }

    /**
     * Either refreshes the list, or shows a dialog and, while the app is in the background, also
     * posts a system notification. Type 10 during a pending sync, with ListActivity on top and
     * list refresh enabled, only broadcasts "refresh_view". Otherwise the popup setting gates the
     * dialog, except ids 0, 9006, 9008 and 265, which always show.
     */
    public static void showMessage(Context context, String title, String description, int type, int id,
            boolean alert) {
        String topClass = getTopClassName(context);
        if (AppState.getInstance().hasPendingSync && topClass.equalsIgnoreCase(ListActivity.class.getName()) && type == 10
                && AppState.getInstance().isListRefreshEnabled) {
            sendLocalBroadcast("refresh_view", context, null);
        } else {
            String deviceId = AppState.getInstance().getDeviceId(context);
            if (AppDatabase.getInstance().getSettingFlag(deviceId, "settings_table", "popup_settings") || id == 0
                    || id == 9006 || id == 9008 || id == 265) {
                if (AppDatabase.getInstance().getSettingFlag(AppState.getInstance().getDeviceId(context),
                        "settings_table", "vibrate_settings") && alert) {
                    ((Vibrator) context.getSystemService("vibrator")).vibrate(200L);
                }
                if (AppDatabase.getInstance().getSettingFlag(AppState.getInstance().getDeviceId(context),
                        "settings_table", "sound_settings") && alert) {
                    try {
                        // Type 2 is RingtoneManager.TYPE_NOTIFICATION, the default notification
                        // sound. When no ringtone resolves, a raw resource named "tone" is played
                        // instead.
                        Ringtone ringtone = RingtoneManager.getRingtone(context, RingtoneManager.getDefaultUri(2));
                        if (ringtone != null) {
                            ringtone.play();
                        } else {
                            MediaPlayer.create(context,
                                    context.getResources().getIdentifier("tone", "raw", context.getPackageName()))
                                    .start();
                        }
                    } catch (Exception e) {
                    }
                }
                Intent intent = new Intent(context, DialogThemeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // In the background, MULTIPLE_TASK lets the dialog open in its own task rather
                // than bringing the app's task forward.
                if (!AppState.getInstance().isAppInForeground) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                }
                intent.putExtra("title", title);
                intent.putExtra("description", description);
                intent.putExtra("type", type);
                intent.putExtra("id", id);
                // With an Activity context the dialog reports back through onActivityResult using
                // the id as request code. Other contexts throw ClassCastException, and a plain
                // start is used instead.
                try {
                    ((Activity) context).startActivityForResult(intent, id);
                } catch (Exception e) {
                    context.startActivity(intent);
                }
            }
            if (!AppState.getInstance().isAppInForeground) {
                // A content text appears only when the title contains "Complete". The second and
                // later downloads in one background spell collapse into a count text without a
                // cid, so tapping opens the list rather than one item.
                if ((type == 12 || type == 13) && id != 9008 && id != 265) {
                    DataVO vo = findContentVO(description, true);
                    if (vo != null) {
                        String message = "";
                        String contentTitle = decodeUnicodeEscapes(vo.getTitle());
                        if (title.contains("Complete")) {
                            message = contentTitle + " " + vo.getOptionalName() + " "
                                    + context.getResources().getString(R.string.content_synced_successfull);
                        }
                        AppState.getInstance().downloadNotificationCount = AppState.getInstance().downloadNotificationCount + 1;
                        int count = AppState.getInstance().downloadNotificationCount;
                        if (count > 1) {
                            postNotification(null, context, title,
                                    count + " " + context.getResources().getString(R.string.contents_downloaded),
                                    count, id);
                        } else {
                            postNotification(vo.getCid(), context, title, message, count, id);
                        }
                    }
                }
                // Counts new content separately from downloads. One item shows its decoded title;
                // more show "N new contents received".
                if (type == 10) {
                    DataVO vo = findContentVO(description, true);
                    if (vo != null) {
                        String contentTitle = decodeUnicodeEscapes(vo.getTitle());
                        AppState.getInstance().newContentNotificationCount = AppState.getInstance().newContentNotificationCount + 1;
                        int count = AppState.getInstance().newContentNotificationCount;
                        if (count > 1) {
                            postNotification(null, context,
                                    count + " " + context.getResources().getString(R.string.new_contents_recieved),
                                    context.getResources().getString(R.string.open_content), count, id);
                        } else {
                            postNotification(vo.getCid(), context, contentTitle,
                                    context.getResources().getString(R.string.open_content), count, id);
                        }
                    }
                }
                // description is first tested as a number. A numeric cid with stored content gets
                // a reminder naming the title and speaker. Text that is not a number, or a cid
                // with no content, makes the code throw, and the catch posts the raw description
                // instead. Either way the reminder counter is raised once.
                if (type == 14) {
                    try {
                        Integer.parseInt(description);
                        DataVO vo = findContentVO(description, true);
                        String contentTitle = decodeUnicodeEscapes(vo.getTitle());
                        if (vo != null) {
                            AppState.getInstance().reminderNotificationCount = AppState.getInstance().reminderNotificationCount + 1;
                            postNotification(vo.getCid(), context, title,
                                    context.getResources().getString(R.string.remindermessage) + " " + contentTitle
                                    + " " + context.getResources().getString(R.string.author) + ":"
                                    + vo.getSpeaker(), 1, id);
                        }
                    } catch (Exception e) {
                        AppState.getInstance().reminderNotificationCount = AppState.getInstance().reminderNotificationCount + 1;
                        postNotification(null, context, title, description, 1, id);
                    }
                }
                if (type == 11) {
                    String message = decodeUnicodeEscapes(description);
                    if (context.getResources().getString(R.string.broadcastmessage).equals(title) && id == 0) {
                        postNotification(null, context, title, message, 1, id);
                    }
                }
            }
        }
    }

    /**
     * Writes to the default preference file. commit blocks until the value is on disk.
     */
    public static void savePreference(String key, Context context, String value) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Shows the push message as one inbox-style notification under the fixed id 100, so each push
     * replaces the previous one. count is read before this message is saved, and the badge uses
     * count + 1. Tapping opens SplashScreenActivityNew through a back stack built from its parent
     * stack. A bundle without "payload" leaves message null, and nothing is shown or saved.
     */
    public static void showPushNotification(Context context, Bundle bundle) {
        Log.i("Start", "notification");
        String cid = "";
        int count = AppDatabase.getInstance().countUnclickedNotifications();
        String message;
        if (bundle != null) {
            message = "Description";
            try {
                message = (String) bundle.get("payload");
                cid = (String) bundle.get("cid");
                // The static counter is raised only when both casts succeed; a non-String payload
                // or cid skips it.
                ListActivity.notificationCount++;
            } catch (Exception e) {
            }
        } else {
            message = "Description";
        }
        if (message != null) {
            Uri soundUri = RingtoneManager.getDefaultUri(2);
            CacheDatabaseHelper.getInstance(context);
            // Saved before getUnclickedMessages runs, so the inbox lines include this message.
            AppDatabase.getInstance().savePendingNotification(message);
            NotificationBuilder builder = new NotificationBuilder(context);
            builder.setContentTitle(context.getString(R.string.app_name));
            builder.setContentText(message);
            builder.setTicker(message + " !");
            builder.applyIcon();
            builder.setSound(soundUri);
            builder.applyDefaults();
            builder.setNumber(count);
            NotificationCompat.InboxStyle lines = new NotificationCompat.InboxStyle();
            lines.setBigContentTitle(context.getString(R.string.app_name));
            ArrayList<String> messages = AppDatabase.getInstance().getUnclickedMessages();
            for (int i = 0; i < messages.size(); i++) {
                lines.addLine(messages.get(i));
            }
            builder.setStyle(lines);
            Intent intent = new Intent(context, SplashScreenActivityNew.class);
            intent.putExtra("isKnowledgeFeed", false);
            intent.putExtra("notificationPage", true);
            intent.putExtra("message", message);
            intent.putExtra("cid", cid);
            intent.putExtra("numberOfNotifications", count);
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);
            stackBuilder.addParentStack(SplashScreenActivityNew.class);
            stackBuilder.addNextIntent(intent);
            builder.setContentIntent(stackBuilder.getPendingIntent(0, 0));
            NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
            builder.applyFlags();
            builder.getBaseNotification().flags |= Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(100, builder.build());
            int badgeCount = count + 1;
            String className = getLauncherActivityName(context);
            if (className == null) {
                return;
            }
            try {
                if (Build.MANUFACTURER.toLowerCase(Locale.US).contains("samsung")) {
                    Intent badgeIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
                    badgeIntent.putExtra("badge_count", badgeCount);
                    badgeIntent.putExtra("badge_count_package_name", context.getPackageName());
                    badgeIntent.putExtra("badge_count_class_name", className);
                    context.sendBroadcast(badgeIntent);
                } else if (Build.MANUFACTURER.toLowerCase(Locale.US).contains("sony")) {
                    Intent badgeIntent = new Intent();
                    badgeIntent.setAction("com.sonyericsson.home.action.UPDATE_BADGE");
                    badgeIntent.putExtra("com.sonyericsson.home.intent.extra.badge.ACTIVITY_NAME", className);
                    badgeIntent.putExtra("com.sonyericsson.home.intent.extra.badge.SHOW_MESSAGE", true);
                    badgeIntent.putExtra("com.sonyericsson.home.intent.extra.badge.MESSAGE", "" + badgeCount);
                    badgeIntent.putExtra("com.sonyericsson.home.intent.extra.badge.PACKAGE_NAME",
                            context.getPackageName());
                    context.sendBroadcast(badgeIntent);
                } else if (Build.MANUFACTURER.toLowerCase(Locale.US).contains("htc")) {
                    Intent badgeIntent = new Intent("com.htc.launcher.action.UPDATE_SHORTCUT");
                    badgeIntent.putExtra("packagename", context.getPackageName());
                    badgeIntent.putExtra("count", badgeCount);
                    context.sendBroadcast(badgeIntent);
                    Intent notificationIntent = new Intent("com.htc.launcher.action.SET_NOTIFICATION");
                    notificationIntent.putExtra("com.htc.launcher.extra.COMPONENT",
                            new ComponentName(context.getPackageName(), className).flattenToShortString());
                    notificationIntent.putExtra("com.htc.launcher.extra.COUNT", badgeCount);
                    context.sendBroadcast(notificationIntent);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Does nothing for id 0. Otherwise id is both the notification id and the PendingIntent
     * request code, so each id has one slot, and a later call with the same id replaces it. The
     * "activitytolaunch" extra carries the cid only for a single item, so grouped counts open the
     * list itself.
     */
    private static void postNotification(String cid, Context context, String title, String text, int number, int id) {
        if (id != 0) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService("notification");
            Notification notification = new Notification(R.drawable.icon, "", System.currentTimeMillis());
            notification.icon = R.drawable.icon;
            notification.tickerText = context.getResources().getString(R.string.new_alerts) + " "
                    + context.getResources().getString(R.string.app_name);
            notification.when = System.currentTimeMillis();
            notification.number = number;
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            Intent intent = new Intent(context, ListActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            if (cid != null && number == 1) {
                intent.putExtra("activitytolaunch", cid);
            }
            notification.setLatestEventInfo(context, title, text, PendingIntent.getActivity(context, id, intent, 0));
            notificationManager.notify(id, notification);
        }
    }

    /**
     * Restarts downloads that have a data row, a downloading row and a true status. Videos resume
     * from their saved chunk index, other types from their content URL. It then restarts each
     * upload flagged as uploading at its saved percentage. Any exception stops all remaining
     * restarts silently.
     */
    public static void resumePendingTransfers(Context context) {
        try {
            ArrayList<String> cids = AppDatabase.getInstance().getDownloadingVideoIds();
            for (int i = 0; i < cids.size(); i++) {
                String cid = cids.get(i);
                DataVO vo = AppDatabase.getInstance().getDataVO(cid);
                if (AppDatabase.getInstance().hasRecord(cid, "data", "_cid")
                        && AppDatabase.getInstance().hasRecord(cid, "video_downloading_table", "_videocid")
                        && AppDatabase.getInstance().isDownloadStatusTrue(cid)) {
                    if (vo.getType().equalsIgnoreCase("v")) {
                        // For video, the first argument is the chunk index, not a URL. The
                        // downloading row already exists here, so startDownload stores nothing and
                        // hands the value straight to requestDownload.
                        startDownload(AppDatabase.getInstance().getChunkIndex(cid), cid, vo, context, null);
                    } else {
                        startDownload(vo.getContentUrl(), cid, vo, context, null);
                    }
                }
            }
            ArrayList<UploadedVO> uploads = AppDatabase.getInstance().getFileUploadingList();
            for (int i = 0; i < uploads.size(); i++) {
                UploadedVO vo = uploads.get(i);
                if (vo.isUploading()) {
                    UploadManager uploadManager = new UploadManager(context);
                    AppDatabase.getInstance().isSecurityEnabled(AppState.getInstance().getDeviceId(context));
                    uploadManager.startUpload(vo.getCid(), vo.getPercentage(),
                            "https://api.samplelabs.example/interface/MultipartUpload.aspx", vo);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * The downloading row is written with "-1", "true" and the URL even when the network is
     * refused. The request therefore stays pending, matching the status check that
     * resumePendingTransfers makes. The download starts only when isNetworkAllowed allows it, from
     * the saved percentage.
     */
    public static void startDownload(String url, String cid, DataVO vo, Context context, FileDownloadListener listener) {
        if (!AppDatabase.getInstance().hasRecord(cid, "video_downloading_table", "_videocid")) {
            AppDatabase.getInstance().saveVideoDownloading(cid, "-1", "true", url);
        }
        if (isNetworkAllowed(context)) {
            new DownloadManager2(context).requestDownload(listener, cid, AppDatabase.getInstance().getVideoPercentage(cid),
                    url, vo);
        }
    }

    public static String getCurrentUserId(Context context) {
        // Reads the database each time, not AppState.userId, so it reflects a uid stored after
        // registration even if AppState was not updated.
        return AppDatabase.getInstance().getUserIdByDevice(AppState.getInstance().getDeviceId(context));
    }

    /**
     * Returns "offline" when the network is refused, and passes "timedout" and "wrongsettings"
     * through. A JSON reply without "module" is reduced to its "resp" code: "0" or "1" may show a
     * server-error dialog and are returned. "A", "D", "AD" and "L" are forwarded, "2" becomes
     * "DA", and anything else gives null. A body that is not JSON yields null.
     */
    public static String fetchContent(String request, Context context, boolean background) {
        String response;
        try {
            if (!isNetworkAllowed(context)) {
                return "offline";
            }
            response = new ContentParser(context).postToApi(request, "GetContent.aspx", 9055);
            if (response == null) {
                return null;
            }
            if (response.equalsIgnoreCase("timedout") || response.equalsIgnoreCase("wrongsettings")) {
                return response;
            }
            JSONObject object = new JSONObject(response);
            if (!object.has("module")) {
                response = null;
                if (object.has("resp")) {
                    String resp = object.getString("resp");
                    if (resp.equalsIgnoreCase("0") || resp.equalsIgnoreCase("1")) {
                        if (!background) {
                            showMessage(context, context.getResources().getString(R.string.systemmessage),
                                    context.getResources().getString(R.string.server_exception), 20, 0, true);
                        }
                        return resp;
                    }
                    if (resp.equalsIgnoreCase("A") || resp.equalsIgnoreCase("D") || resp.equalsIgnoreCase("AD")
                            || resp.equalsIgnoreCase("L")) {
                        response = resp;
                    } else if (resp.equalsIgnoreCase("2")) {
                        response = "DA";
                    }
                }
                if (response == null) {
                    return null;
                }
            } else {
                // Records the cid of each module's content and of each notification's content for
                // the inbox, skipping "", "NA" and "null" (case ignored). A failure here is
                // swallowed, and processing still goes on to respondToContentValue.
                try {
                    JSONArray modules = object.getJSONArray("module");
                    if (modules != null) {
                        for (int i = 0; i < modules.length(); i++) {
                            JSONObject module = modules.getJSONObject(i);
                            if (module.has("content_json")) {
                                JSONObject content = module.optJSONObject("content_json");
                                if (content.has("cid") && !content.optString("cid").equals("")
                                        && !content.optString("cid").equalsIgnoreCase("NA")
                                        && !content.optString("cid").equalsIgnoreCase("null")) {
                                    AppDatabase.getInstance().savePendingInboxNotification(content.optString("cid"));
                                }
                            }
                            if (module.has("noti_json")) {
                                JSONObject notification = module.optJSONObject("noti_json");
                                if (notification.has("noti_for_content")) {
                                    JSONObject forContent = notification.optJSONObject("noti_for_content");
                                    if (forContent != null && !forContent.optString("cid").equals("")
                                            && !forContent.optString("cid").equalsIgnoreCase("NA")
                                            && !forContent.optString("cid").equalsIgnoreCase("null")) {
                                        AppDatabase.getInstance().savePendingInboxNotification(forContent.optString("cid"));
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
            return null;
        }
        try {
            // The final result is whatever respondToContentValue returns: the code itself for A,
            // D, DA and AD, "activitydestroyed" for n, m, N1 and L, and null otherwise, module
            // replies included.
            return respondToContentValue(response, AppState.getInstance().getDeviceId(context), context, background);
        } catch (Exception e) {
            System.out.println(e.toString());
            e.printStackTrace();
        }
        return response;
    }

    /**
     * uid may be JSON, where "auth" wins over "uid", or plain text, which stays as given after the
     * JSONException is printed. A null uid throws NullPointerException to the caller. Status codes
     * clear state or change screens and return "activitydestroyed". A number other than -1
     * completes registration. Other text fails parseInt and is logged under 272. The result is
     * null for those.
     */
    public static String respondToAuthValue(String uid, String deviceId, Context context) {
        Log.d("Inside respondtoAuthValue Uid=", uid + " background==falseregister== true");
        try {
            JSONObject object = new JSONObject("" + uid.toString());
            if (object.has("auth")) {
                uid = object.getString("auth");
            } else if (object.has("uid")) {
                uid = object.getString("uid");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            new ContentParser(context);
            if (uid.equalsIgnoreCase("n") || uid.equalsIgnoreCase("m") || uid.equalsIgnoreCase("N1")) {
                AppDatabase.getInstance().deleteNotifications("18");
                logError(272, "UID: " + uid, deviceId, context, null);
                return "activitydestroyed";
            }
            if (uid.equalsIgnoreCase("A")) {
                openTestimonialScreen(context);
                saveNotification(context.getResources().getString(R.string.msgbox_description_account_expired), 18,
                        context.getResources().getString(R.string.msgbox_title_account_expired), true, 0);
                return "activitydestroyed";
            }
            if (uid.equalsIgnoreCase("D")) {
                openTestimonialScreen(context);
                saveNotification(context.getResources().getString(R.string.content_delivery_duration_expired), 18,
                        context.getResources().getString(R.string.systemmessage), true, 0);
                return "activitydestroyed";
            }
            if (uid.equalsIgnoreCase("DA")) {
                AppState.getInstance().isPushEnabled = true;
                clearAppData(context);
                openTestimonialScreen(context);
                return "activitydestroyed";
            }
            if (uid.equalsIgnoreCase("AD")) {
                openTestimonialScreen(context);
                saveNotification(context.getResources().getString(R.string.msgbox_description_account_expired), 18,
                        context.getResources().getString(R.string.msgbox_title_account_expired), true, 0);
                return "activitydestroyed";
            }
            if (uid.equalsIgnoreCase("L")) {
                AppDatabase.getInstance().deleteNotifications("18");
                logError(272, "RESP: " + uid, deviceId, context, null);
                if (!((Activity) context).isFinishing()) {
                    AppState.getInstance().metaVO.getUserVO().setLogout(true);
                    AppDatabase.getInstance().saveMetaVO(AppState.getInstance().metaVO);
                    showMessage(context, context.getResources().getString(R.string.systemmessage),
                            context.getResources().getString(R.string.logout_successfull), 26, 0, false);
                }
                return "activitydestroyed";
            }
            // Registration order: mark the device registered, store the uid, clear notifications
            // with id 18, reload content, reset the selected category and reload pending accesses.
            // The background receiver service starts once, guarded by its static flag. Finally
            // UserDetailsActivity replaces the stack and the current activity finishes; the
            // context must be an Activity.
            if (Integer.parseInt(uid) != -1) {
                Log.d("Got Uid Step-1", "Recieved Uid");
                AppDatabase.getInstance().updateColumn(deviceId, "true", "user_id_table", "deviceRegistered", "device_id");
                Log.d("Got Uid Step-2", "Saved Uid In DB");
                AppDatabase.getInstance().updateColumn(deviceId, uid, "user_id_table", "user_id", "device_id");
                Log.d("Got Uid Step-3", "Updated Uid In DB");
                AppState.getInstance().userId = uid;
                AppDatabase.getInstance().deleteNotifications("18");
                Log.d("Got Uid Step-4", "Deleted All Notifications In DB : background == false");
                Log.d("Got Uid Step-6", "Running activity info got" + getTopClassName(context));
                Log.d("Got Uid Step-7", "Register value == truefinish Activity == true");
                AppState.getInstance().contentVO = ContentParser.loadContentVO();
                AppState.getInstance().selectedCategoryId = "";
                AppState.getInstance().pendingAccessVO = AppDatabase.getInstance().getPendingAccess();
                Intent intent;
                if (AppState.getInstance().metaVO != null) {
                    intent = new Intent(context, UserDetailsActivity.class);
                    intent.putExtra("openByUser", false);
                } else {
                    intent = new Intent(context, UserDetailsActivity.class);
                    intent.putExtra("openByUser", false);
                }
                if (!BackGroundContentReciever.uploadPending) {
                    BackGroundContentReciever.uploadPending = true;
                    context.startService(new Intent(context, BackGroundContentReciever.class));
                }
                startActivityClearing(context, intent, true);
                sendLocalBroadcast("finish_testimonial", context, null);
                Log.d("Got Uid Step-9", "finished activity == ");
                ((Activity) context).finish();
            } else {
                logError(272, "UID: " + uid, deviceId, context, null);
            }
        } catch (Exception e) {
            logError(272, "UID:" + uid + "Error:" + e, deviceId, context, e);
            e.printStackTrace();
        } catch (Error e) {
            System.out.println(e.toString());
        }
        return null;
    }

    /**
     * Acts on the status string from fetchContent and returns the code, "activitydestroyed", or
     * null. n, m and N1 wipe data and may return to TestimonialScreen; e and np wipe data and show
     * a message. mp and u only show messages in the foreground; in the background they fall
     * through to JSON parsing, which fails and is logged under 9077. A JSON module list is
     * processed for upgrades and notification feeds.
     */
    private static String respondToContentValue(String response, String deviceId, Context context, boolean background) {
        try {
            ContentParser parser = new ContentParser(context);
            if (response.equalsIgnoreCase("n") || response.equalsIgnoreCase("m") || response.equalsIgnoreCase("N1")) {
                AppDatabase.getInstance().deleteNotifications("18");
                clearAppDataFiles(context);
                AppState.getInstance().metaVO.getCategoryarray().clear();
                AppState.getInstance().metaVO.getAuthorarray().clear();
                AppState.getInstance().metaVO.getActionarray().clear();
                ContentParser.forceCategoryRefresh = true;
                logError(272, "RESP: " + response, deviceId, context, null);
                // The testimonial screen is started only in the foreground, unless this activity
                // is finishing while it is the top activity, and never over RegistrationForm.
                if (!background && (!((Activity) context).isFinishing()
                        || !getTopClassName(context).equalsIgnoreCase(context.getClass().getName()))) {
                    Intent intent = new Intent(context, TestimonialScreen.class);
                    TestimonialScreen.pendingTransition = true;
                    if (response.equalsIgnoreCase("N1")) {
                        JSONObject userDetails = null;
                        if (userDetails != null) {
                            intent.putExtra("name", userDetails.optString("name"));
                            intent.putExtra("email", userDetails.optString("email"));
                            intent.putExtra("password", userDetails.optString("password"));
                        }
                    }
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    String className = RegistrationForm.class.getName();
                    if (!getTopClassName(context).equalsIgnoreCase(className)) {
                        context.startActivity(intent);
                        ((Activity) context).finish();
                    }
                }
                response = "activitydestroyed";
                return response;
            }
            if (response.equalsIgnoreCase("e")) {
                AppDatabase.getInstance().deleteNotifications("18");
                clearAppDataFiles(context);
                logError(272, "RESP: " + response, deviceId, context, null);
                logError(283, "UID: " + response, deviceId, context, null);
                if (!background) {
                    showMessage(context, context.getResources().getString(R.string.systemmessage),
                            context.getResources().getString(R.string.service_unsubscribed), 1, 0, true);
                }
            } else {
                if (response.equalsIgnoreCase("A")) {
                    openTestimonialScreen(context);
                    saveNotification(context.getResources().getString(R.string.msgbox_description_account_expired), 18,
                            context.getResources().getString(R.string.msgbox_title_account_expired), true, 0);
                    return response;
                }
                if (response.equalsIgnoreCase("D")) {
                    openTestimonialScreen(context);
                    saveNotification(context.getResources().getString(R.string.content_delivery_duration_expired), 18,
                            context.getResources().getString(R.string.systemmessage), true, 0);
                    return response;
                }
                if (response.equalsIgnoreCase("DA")) {
                    AppState.getInstance().isPushEnabled = true;
                    clearAppData(context);
                    openTestimonialScreen(context);
                    return response;
                }
                if (response.equalsIgnoreCase("AD")) {
                    openTestimonialScreen(context);
                    saveNotification(context.getResources().getString(R.string.msgbox_description_account_expired), 18,
                            context.getResources().getString(R.string.msgbox_title_account_expired), true, 0);
                    return response;
                }
                if (response.equalsIgnoreCase("L")) {
                    AppDatabase.getInstance().deleteNotifications("18");
                    logError(272, "RESP: " + response, deviceId, context, null);
                    if (!background && !((Activity) context).isFinishing()) {
                        AppState.getInstance().metaVO.getUserVO().setLogout(true);
                        AppDatabase.getInstance().saveMetaVO(AppState.getInstance().metaVO);
                        showMessage(context, context.getResources().getString(R.string.systemmessage),
                                context.getResources().getString(R.string.logout_successfull), 26, 0, false);
                    }
                    response = "activitydestroyed";
                    return response;
                }
                if (response.equalsIgnoreCase("np")) {
                    AppDatabase.getInstance().deleteNotifications("18");
                    clearAppDataFiles(context);
                    logError(272, "AUTH: " + response, deviceId, context, null);
                    if (!background) {
                        showMessage(context, context.getResources().getString(R.string.systemmessage),
                                context.getResources().getString(R.string.device_unprovisioned), 1, 0, true);
                    }
                } else if (response.equalsIgnoreCase("mp") && !background) {
                    AppDatabase.getInstance().deleteNotifications("18");
                    logError(272, "AUTH: " + response, deviceId, context, null);
                    showMessage(context, context.getResources().getString(R.string.systemmessage),
                            context.getResources().getString(R.string.registration_underprocess), 1, 0, true);
                } else if (response.equalsIgnoreCase("u") && !background) {
                    AppDatabase.getInstance().deleteNotifications("18");
                    logError(272, "RESP: " + response, deviceId, context, null);
                    showMessage(context, context.getResources().getString(R.string.systemmessage),
                            context.getResources().getString(R.string.userlimit_expired), 1, 0, true);
                } else {
                    JSONObject object = new JSONObject(response);
                    if (object.has("module")) {
                        AppDatabase.getInstance().deleteNotifications("18");
                        JSONArray modules = object.getJSONArray("module");
                        if (modules != null) {
                            for (int i = 0; i < modules.length(); i++) {
                                JSONObject content = modules.optJSONObject(i).optJSONObject("content_json");
                                NotificationsFeedsVO feedVO = new NotificationsFeedsVO();
                                if (content.has("sms_data")) {
                                    JSONObject smsData = content.optJSONObject("sms_data");
                                    if (smsData != null) {
                                        String smsId = smsData.optString("sms_id");
                                        if (smsData.optString("sms_type").equalsIgnoreCase("APP_UPGRADE")) {
                                            UpgradeVo upgradeVO = new UpgradeVo();
                                            JSONObject upgradeData = smsData.optJSONObject("upgrade_data");
                                            upgradeVO.setUpgrade_type(upgradeData.optString("upgrade_type"));
                                            upgradeVO.setUpgrade_version(upgradeData.optString("upgrade_version"));
                                            upgradeVO.setUpgrade_link(upgradeData.optString("upgrade_link"));
                                            upgradeVO.setUpgrade_message(upgradeData.optString("upgrade_message"));
                                            upgradeVO.setUpgrade_deadline(upgradeData.optString("upgrade_deadline"));
                                            // The five upgrade fields are joined with the literal
                                            // separator "%91~" into the saved notification text,
                                            // in the order type, version, link, message, deadline.
                                            String upgradeInfo = upgradeVO.getUpgrade_type() + "%91~"
                                                    + upgradeVO.getUpgrade_version() + "%91~"
                                                    + upgradeVO.getUpgrade_link() + "%91~"
                                                    + upgradeVO.getUpgrade_message() + "%91~"
                                                    + upgradeVO.getUpgrade_deadline();
                                            AppState.getInstance().upgradeVO = upgradeVO;
                                            // Only "force" and "general" upgrades are handled. A
                                            // newer version saves a notification and shows a
                                            // dialog, using ids 286 for force and 284 for general.
                                            // The same or an older version is reported to
                                            // Upgrade.aspx with the uid and version.
                                            if (upgradeVO.getUpgrade_type().equalsIgnoreCase("force")
                                                    || upgradeVO.getUpgrade_type().equalsIgnoreCase("general")) {
                                                upgradeVO.getUpgrade_link();
                                                String upgradeVersion = upgradeVO.getUpgrade_version();
                                                upgradeVO.getUpgrade_message();
                                                if (isVersionNewer(upgradeVersion,
                                                        context.getResources().getString(R.string.version_name))) {
                                                    try {
                                                        if (upgradeVO.getUpgrade_type().equalsIgnoreCase("force")) {
                                                            saveNotification(upgradeInfo, 286,
                                                                    context.getResources()
                                                                    .getString(R.string.upgrademessage), true, 286);
                                                            showMessage(context,
                                                                    context.getResources()
                                                                    .getString(R.string.upgrademessage),
                                                                    upgradeVO.getUpgrade_message(), 286, 0, true);
                                                        } else {
                                                            saveNotification(upgradeInfo, 284,
                                                                    context.getResources()
                                                                    .getString(R.string.upgrademessage), true, 284);
                                                            showMessage(context,
                                                                    context.getResources()
                                                                    .getString(R.string.upgrademessage),
                                                                    upgradeVO.getUpgrade_message(), 284, 0, true);
                                                        }
                                                    } catch (Exception e) {
                                                    }
                                                } else {
                                                    parser.runContentDownload(context,
                                                            ContentParser.buildJsonPair(
                                                            AppDatabase.getInstance().getUserIdByDevice(
                                                            AppState.getInstance().getDeviceId(context)),
                                                            upgradeVersion, "uid", "ver").toString(),
                                                            "Upgrade.aspx", false, 284);
                                                }
                                                JSONObject acknowledgement = new JSONObject();
                                                acknowledgement.put("uid", AppDatabase.getInstance()
                                                        .getUserIdByDevice(AppState.getInstance().getDeviceId(context)));
                                                acknowledgement.put("channel_id", AppDatabase.getInstance()
                                                        .getChannelId(AppState.getInstance().getDeviceId(context), context));
                                                acknowledgement.put("cid_list", new JSONArray());
                                                JSONArray smsIds = new JSONArray();
                                                smsIds.put(0, smsId);
                                                acknowledgement.put("sms_id", smsIds);
                                                acknowledgement.toString();
                                            }
                                        }
                                    }
                                } else {
                                    // Each optional section becomes a value object only when
                                    // present, so missing sections stay null in the feed object.
                                    JSONObject forContent = content.optJSONObject("noti_for_content");
                                    JSONObject fromUser = content.optJSONObject("noti_from_user");
                                    JSONObject forUser = content.optJSONObject("noti_for_user");
                                    NotificationForContentVO forContentVO = forContent != null
                                            ? new NotificationForContentVO(forContent.optString("cid"),
                                            forContent.optString("content_title"), forContent.optString("content_type"))
                                            : null;
                                    NotificationForUserVO forUserVO = forUser != null
                                            ? new NotificationForUserVO(forUser.optString("uid"),
                                            forUser.optString("user_name"), forUser.optString("user_profile_url"))
                                            : null;
                                    NotificationFromUserVO fromUserVO = null;
                                    if (fromUser != null) {
                                        fromUserVO = new NotificationFromUserVO(fromUser.optString("uid"),
                                                fromUser.optString("user_name"), fromUser.optString("user_profile_url"));
                                    }
                                    String notificationId = modules.optJSONObject(i).optString("noti_id");
                                    String notificationDate = modules.optJSONObject(i).optString("noti_date");
                                    String notificationType = modules.optJSONObject(i).optString("noti_type");
                                    String notificationMessage = modules.optJSONObject(i).optString("noti_message");
                                    feedVO.setmNotificationId(notificationId);
                                    feedVO.setmNotificationDate(notificationDate);
                                    feedVO.setmNotificationType(notificationType);
                                    feedVO.setmNotificationMessage(notificationMessage);
                                    feedVO.setmNotificationForContentVO(forContentVO);
                                    feedVO.setmNotificationFromUserVO(fromUserVO);
                                    feedVO.setmNotificationForUserVO(forUserVO);
                                }
                                feedVO.setContent_mode(modules.optJSONObject(i).optString("content_mode"));
                                feedVO.setContent_from(modules.optJSONObject(i).optString("content_from"));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            logError(9077, "Error in respondtoContentValue() GetContentTask SplashScreen:Error:" + e, deviceId,
                    context, e);
            e.printStackTrace();
        } catch (Error e) {
            System.out.println(e.toString());
        }
        response = null;
        return response;
    }

    /**
     * Deletes all database data, then the app folder on external storage and the one under the
     * internal files directory, then asks running downloads to stop.
     */
    private static void clearAppDataFiles(Context context) {
        if ("".equals("")) {
            AppDatabase.getInstance().deleteAllData(context);
        } else {
            AppDatabase.getInstance().deleteAllDataExcept(context, "");
        }
        deleteRecursively(new File(Environment.getExternalStorageDirectory().toString() + "/ShopSpace"));
        deleteRecursively(new File(context.getFilesDir(), "/ShopSpace"));
        refreshObservers();
    }

    /**
     * setFlags replaces any flags already on the intent with CLEAR_TOP and SINGLE_TOP. The context
     * must be an Activity: another context without NEW_TASK fails to start, and the finish cast
     * fails. Either exception is printed and swallowed.
     */
    public static void startActivityClearing(Context context, Intent intent, boolean finish) {
        try {
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
            if (finish) {
                ((Activity) context).finish();
            }
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Only MEDIA_MOUNTED counts. Read-only, removed and other states all return false, so callers
     * fall back to internal storage.
     */
    public static boolean isExternalStorageMounted() {
        boolean mounted = false;
        String state = Environment.getExternalStorageState();
        if ("mounted".equals(state)) {
            mounted = true;
        } else if ("mounted_ro".equals(state)) {
            // read-only storage counts as not mounted
        }
        return mounted;
    }

    /**
     * Creates the folder under the internal files directory if needed and returns a File handle.
     * The file itself is not created until something writes to it.
     */
    public static File getAppFile(String folder, Context context, String fileName) {
        File filesDir = context.getFilesDir();
        File directory = new File(filesDir, folder);
        if (!directory.exists()) {
            directory.mkdirs();
        }
        File file;
        try {
            String path = directory.toString();
            file = new File(path, fileName);
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        }
        return file;
    }

    /**
     * Appends text and a line separator to fileName, on external storage when mounted, else under
     * the internal files directory. Missing folders are created first. An IOException is printed
     * and the line is lost.
     */
    private static void appendToFile(String text, String fileName, Context context) {
        File file;
        if (isExternalStorageMounted()) {
            file = new File(AppConstants.externalStorageDir + "/ShopSpace/" + fileName);
            if (!file.exists()) {
                File directory = new File(AppConstants.externalStorageDir + "/ShopSpace");
                if (!directory.exists()) {
                    directory.mkdirs();
                }
                String path = directory.toString();
                file = new File(path, fileName);
            }
        } else {
            File filesDir = context.getFilesDir();
            file = new File(filesDir, "/ShopSpace/" + fileName);
            if (!file.exists()) {
                file = getAppFile("/ShopSpace", context, fileName);
            }
        }
        try {
            BufferedWriter writer = new BufferedWriter(new FileWriter(file, true));
            writer.write(text);
            writer.newLine();
            writer.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * blockSize is a long, so the product is computed in 64 bits. Two ints would overflow above 2
     * GB of free space.
     */
    public static Long getInternalFreeBytes() {
        StatFs fs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize = fs.getBlockSize();
        return fs.getAvailableBlocks() * blockSize;
    }

    /**
     * Returns 0 when external storage is not mounted, which makes the external space check in
     * loadCachedImage fail.
     */
    public static Long getExternalFreeBytes() {
        Long freeBytes;
        if (isExternalStorageMounted()) {
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            StatFs fs = new StatFs(externalStorageDirectory.getPath());
            long blockSize = fs.getBlockSize();
            freeBytes = fs.getAvailableBlocks() * blockSize;
        } else {
            freeBytes = 0L;
        }
        return freeBytes;
    }

    /**
     * Divides by 1024 twice with truncation. For example, 5,767,168 bytes gives 5632 KB and then 5
     * MB, and 1,048,575 bytes gives 1023 KB and then 0.
     */
    public static long bytesToMegabytes(long bytes) {
        long kilobytes = bytes / 1024L;
        return kilobytes != 0L ? kilobytes / 1024L : kilobytes;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    /**
     * Tests substrings of the release string in the listed order, and the first hit wins. Releases
     * not listed return "".
     */
    public static String getOsCodeName() {
        String release = Build.VERSION.RELEASE;
        String codeName = "";
        if (release.contains("2.2")) {
            codeName = "Froyo";
        } else if (release.contains("2.3")) {
            codeName = "Gingerbread";
        } else if (release.contains("3.0")) {
            codeName = "Honeycomb";
        } else if (release.contains("4.0")) {
            codeName = "Ice Cream Sandwich";
        } else if (release.contains("4.1")) {
            codeName = "Jelly Bean";
        } else if (release.contains("4.4")) {
            codeName = "Kitkat";
        } else if (release.contains("5.0")) {
            codeName = "Lollypop";
        }
        return codeName;
    }

    /**
     * Registering a null receiver for the sticky battery broadcast returns the last battery intent
     * without registering anything. Level 45 with scale 50 gives 90. A missing level or scale
     * gives -1 × 100 = -100.
     */
    public static int getBatteryPercent(Context context) {
        Intent intent = context.getApplicationContext()
                .registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED"));
        int level = intent.getIntExtra("level", -1);
        double scale = intent.getIntExtra("scale", -1);
        return (int) ((level >= 0 && scale > 0.0 ? level / scale : -1.0) * 100.0);
    }

    public static void startSessionTimer() {
        // Does nothing when a timer already runs, so repeated calls keep the original start time;
        // sendTimeSpent clears it.
        if (AppState.getInstance().navigationHandler == null) {
            AppState.getInstance().navigationHandler = new ElapsedTimer();
            AppState.getInstance().navigationHandler.start();
        }
    }

    /**
     * ed.clear() wipes every key in these preferences first, so the file must be reserved for this
     * flag. onAppResumed reads the flag.
     */
    public static void markAppInBackground(SharedPreferences preferences) {
        try {
            SharedPreferences.Editor editor = preferences.edit();
            editor.clear();
            editor.putBoolean("isAppInBackground", true);
            editor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * Works only after markAppInBackground set the flag. It recomputes density, reloads splash
     * data, runs the sync task and clears the flag. It re-registers the push token when the last
     * offline access is more than 21,600,000 ms (six hours) old. It then reloads meta if empty and
     * refreshes the user id and resume flags. An unparsable date gives 0 from getMillisSince, so
     * no re-registration happens.
     */
    public static void onAppResumed(Context context, SharedPreferences preferences) {
        try {
            if (preferences.getBoolean("isAppInBackground", false)) {
                AppState.getInstance().densityName = getDensityName(context);
                new SplashDataTask(context).execute(new Boolean[]{Boolean.valueOf(true)});
                runSyncTask(context);
                SharedPreferences.Editor editor = preferences.edit();
                editor.clear();
                editor.putBoolean("isAppInBackground", false);
                editor.commit();
                if (getMillisSince(context, AppDatabase.getInstance().getAccessLastOfflineDay(2)) > 21600000L) {
                    new ContentParser(context).registerPushTokenInBackground(context);
                }
                CacheDatabaseHelper.getInstance(context);
                reloadMetaIfEmpty();
                AppState state = AppState.getInstance();
                state.userId = AppDatabase.getInstance().getUserIdByDevice(AppState.getInstance().getDeviceId(context));
                AppState.getInstance().isAppResumed = true;
                AppState.getInstance().isAppPaused = false;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Resets the three counters that showMessage uses to decide between single-item and grouped
     * notification texts.
     */
    private static void cancelNotificationsAndReset(Activity activity) {
        ((NotificationManager) activity.getSystemService("notification")).cancelAll();
        AppState.getInstance().downloadNotificationCount = 0;
        AppState.getInstance().newContentNotificationCount = 0;
        AppState.getInstance().reminderNotificationCount = 0;
    }

    public static void runActionTask(Context context, String first, String second) {
        // Starts ApiCallTask with both strings unchanged and returns at once.
        new ApiCallTask(context, first, second, (byte) 0).execute(new String[]{""});
    }

    public static void runIndexedActionTask(Context context, String first, String second, int index) {
        // Starts DeleteFeedApiTask with the two strings and index and returns at once.
        new DeleteFeedApiTask(context, first, second, index, (byte) 0).execute(new String[]{""});
    }

    public static void runRequestTask(Context context, String first, String second, String third, String fourth,
            String fifth) {
        // Starts LikeUnlikeTask with all five strings and returns at once.
        new LikeUnlikeTask(context, first, second, third, fourth, fifth).execute(new String[]{""});
    }

    public static void runContentRequestTask(DataVO vo, Context context, String first, String second, int index) {
        // Starts BookmarkTask with the content object, both strings and index and returns at once.
        new BookmarkTask(context, first, second, vo, index, (byte) 0).execute(new String[]{""});
    }

    /**
     * Stores the id as text and a "MMM dd" timestamp in the default locale. flag is passed through
     * to the database unchanged.
     */
    public static void saveNotification(String description, int id, String title, boolean flag, int type) {
        NotificationsVO vo = new NotificationsVO();
        vo.setDesc(description);
        vo.setId("" + id);
        vo.setTimeStamp(formatDate(new Date(), "MMM dd"));
        vo.setTitle(title);
        vo.setType(type);
        AppDatabase.getInstance().saveNotification(vo, flag);
    }

    public static long getMillisSince(Context context, String date) {
        long difference = 0L;
        try {
            SimpleDateFormat format = new SimpleDateFormat(context.getResources()
                    .getString(R.string.standard_date_format));
            // Formatting and reparsing now drops any precision the stored format lacks, so both
            // times compare at the same resolution. A date in the future, or one that fails to
            // parse, yields 0.
            Date now = format.parse(format.format(new Date()));
            Date then = format.parse(date);
            if (now.getTime() > then.getTime()) {
                difference = now.getTime() - then.getTime();
            }
        } catch (ParseException e) {
        } catch (Exception e) {
        }
        return difference;
    }

    /**
     * Builds app settings from "app_meta", choosing the splash logo and top-bar icon URLs for
     * AppState.densityName. When a URL differs from the one in metaVO, the old cached PNG is
     * deleted. A URL other than "" or "NA" is loaded through ImageLoadManager. A missing
     * "app_meta" throws inside the try, and a partly filled object is returned.
     */
    public static AppVO parseAppVO(JSONObject json, Context context, MetaVO metaVO) {
        AppVO appVO = new AppVO();
        try {
            JSONObject appMeta = json.optJSONObject("app_meta");
            appVO.setTimestamp(appMeta.optString("modify_date"));
            JSONObject splashLogo = appMeta.optJSONObject("spalsh_logo_img");
            ImageLoadManager imageLoader = new ImageLoadManager(context);
            if (splashLogo != null) {
                if (AppState.getInstance().densityName.equalsIgnoreCase("ldpi")) {
                    appVO.setSplashLogoUrl(splashLogo.optString("img_ldpi"));
                } else if (AppState.getInstance().densityName.equalsIgnoreCase("mdpi")) {
                    appVO.setSplashLogoUrl(splashLogo.optString("img_mdpi"));
                } else if (AppState.getInstance().densityName.equalsIgnoreCase("hdpi")) {
                    appVO.setSplashLogoUrl(splashLogo.optString("img_hdpi"));
                } else if (AppState.getInstance().densityName.equalsIgnoreCase("xhdpi")) {
                    appVO.setSplashLogoUrl(splashLogo.optString("img_xhdpi"));
                }
                if (!appVO.getSplashLogoUrl().equalsIgnoreCase(metaVO.getApplicationVO().getSplashLogoUrl())) {
                    String path = AppConstants.externalStorageDir + "/ShopSpace/Images/"
                            + getFileNameWithoutExtension(metaVO.getApplicationVO().getSplashLogoUrl()) + ".png";
                    deleteRecursively(new File(path));
                }
                if (!appVO.getSplashLogoUrl().equalsIgnoreCase("") && !appVO.getSplashLogoUrl().equalsIgnoreCase("NA")) {
                    imageLoader.load(new ImageThumbLayout(context),
                            getFileNameWithoutExtension(appVO.getSplashLogoUrl()), appVO.getSplashLogoUrl(), 0, 0, 296,
                            false, 0, true);
                }
            }
            appVO.setCat_list_type(appMeta.optString("cat_list_type"));
            appVO.setSplash_bg_color(appMeta.optString("splash_bg_color"));
            JSONObject topBarIcon = appMeta.optJSONObject("top_bar_icon");
            if (topBarIcon != null) {
                if (AppState.getInstance().densityName.equalsIgnoreCase("ldpi")) {
                    appVO.setTop_bar_icon(topBarIcon.optString("img_ldpi"));
                } else if (AppState.getInstance().densityName.equalsIgnoreCase("mdpi")) {
                    appVO.setTop_bar_icon(topBarIcon.optString("img_mdpi"));
                } else if (AppState.getInstance().densityName.equalsIgnoreCase("hdpi")) {
                    appVO.setTop_bar_icon(topBarIcon.optString("img_hdpi"));
                } else if (AppState.getInstance().densityName.equalsIgnoreCase("xhdpi")) {
                    appVO.setTop_bar_icon(topBarIcon.optString("img_xhdpi"));
                }
                if (!appVO.getTop_bar_icon().equalsIgnoreCase(metaVO.getApplicationVO().getTop_bar_icon())) {
                    CacheDatabaseHelper.getInstance(context);
                    String path = AppConstants.externalStorageDir + "/ShopSpace/Images/"
                            + getFileNameWithoutExtension(metaVO.getApplicationVO().getTop_bar_icon()) + ".png";
                    deleteRecursively(new File(path));
                }
                if (!appVO.getTop_bar_icon().equalsIgnoreCase("") && !appVO.getTop_bar_icon().equalsIgnoreCase("NA")) {
                    CacheDatabaseHelper.getInstance(context);
                    imageLoader.load(new ImageThumbLayout(context),
                            getFileNameWithoutExtension(appVO.getTop_bar_icon()), appVO.getTop_bar_icon(), 0, 0, 296,
                            false, 0, true);
                }
            }
            appVO.setTop_bar_text(appMeta.optString("top_bar_text"));
            appVO.setKf_enable(appMeta.optBoolean("kf_enable"));
            appVO.setKb_enable(appMeta.optBoolean("kb_enable"));
            // The launch screen is set to "KB" whatever the JSON says.
            appVO.setLaunchScreen("KB");
        } catch (Exception e) {
        }
        return appVO;
    }

    /**
     * Builds a flat object with the stored uid and channel id for this device.
     */
    public static JSONObject buildUserJson(Context context) {
        JSONObject object = new JSONObject();
        try {
            String deviceId = AppState.getInstance().getDeviceId(context);
            object.put("uid", AppDatabase.getInstance().getUserIdByDevice(deviceId));
            object.put("channel_id", AppDatabase.getInstance().getChannelId(deviceId, context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * free_memory is the sum of internal and external free space, each truncated to whole MB
     * before adding. used_by_app is the size of the app folder on external storage only.
     */
    public static JSONObject buildDeviceInfoJson(Context context) {
        JSONObject object = new JSONObject();
        try {
            String manufacturer = Build.MANUFACTURER;
            String deviceId = AppState.getInstance().getDeviceId(context);
            String uid = AppDatabase.getInstance().getUserIdByDevice(deviceId);
            String freeMemory = String.valueOf(bytesToMegabytes(getInternalFreeBytes().longValue())
                    + bytesToMegabytes(getExternalFreeBytes().longValue()));
            object.put("uid", uid);
            object.put("channel_id", AppDatabase.getInstance().getChannelId(deviceId, context));
            object.put("device_id", deviceId);
            object.put("device_type", "Android");
            object.put("app_name", context.getResources().getString(R.string.app_name));
            object.put("app_version", context.getResources().getString(R.string.version_name));
            object.put("os_version", Build.VERSION.RELEASE);
            object.put("model", Build.MODEL + " " + manufacturer);
            object.put("free_memory", freeMemory);
            object.put("used_by_app",
                    "" + bytesToMegabytes(getFolderSize(new File(AppConstants.externalStorageDir + "/ShopSpace"))));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Sums file sizes recursively. A missing or unreadable folder makes listFiles return null; the
     * exception is swallowed and the size counted so far, often 0, is returned.
     */
    private static long getFolderSize(File folder) {
        long size = 0L;
        try {
            for (File file : folder.listFiles()) {
                if (file.isFile()) {
                    size += file.length();
                } else {
                    size += getFolderSize(file);
                }
            }
            return size;
        } catch (Exception e) {
        }
        return size;
    }

    /**
     * Builds {"type":"getMigratedInfo","data":{"old_uid":…}} from the uid stored for this device.
     */
    public static JSONObject buildMigratedInfoJson(Context context) {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            String deviceId = AppState.getInstance().getDeviceId(context);
            data.put("old_uid", AppDatabase.getInstance().getUserIdByDevice(deviceId));
            object.put("type", "getMigratedInfo");
            object.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * The old_cid array lists every id that getDownloadingVideoIds returns, in that order, next to
     * the uid and channel id.
     */
    public static JSONObject buildMigratedContentJson(Context context) {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            String deviceId = AppState.getInstance().getDeviceId(context);
            String uid = AppDatabase.getInstance().getUserIdByDevice(deviceId);
            String channelId = AppDatabase.getInstance().getChannelId(deviceId, context);
            ArrayList<String> cids = AppDatabase.getInstance().getDownloadingVideoIds();
            JSONArray array = new JSONArray();
            for (int i = 0; i < cids.size(); i++) {
                array.put(cids.get(i));
            }
            data.put("uid", uid);
            data.put("channel_id", channelId);
            data.put("old_cid", array);
            object.put("type", "getMigratedContent");
            object.put("data", data);
            return object;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Wraps uid, channel id and cid in a request of type "getShortJSON".
     */
    public static JSONObject buildShortJsonRequest(Context context, String cid) {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            String deviceId = AppState.getInstance().getDeviceId(context);
            String uid = AppDatabase.getInstance().getUserIdByDevice(deviceId);
            String channelId = AppDatabase.getInstance().getChannelId(deviceId, context);
            data.put("uid", uid);
            data.put("channel_id", channelId);
            data.put("cid", cid);
            object.put("type", "getShortJSON");
            object.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * An empty ".nomedia" file makes the Android media scanner skip the folder, so cached images
     * and videos stay out of gallery apps. It is created only when external storage is mounted and
     * the file is missing.
     */
    public static void createNoMediaFile() {
        try {
            if (isExternalStorageMounted()
                    && !new File(AppConstants.externalStorageDir + "/ShopSpace/" + ".nomedia").exists()) {
                File folder = new File(AppConstants.externalStorageDir + "/ShopSpace");
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                String path = folder.toString();
                new File(path, ".nomedia").createNewFile();
            }
        } catch (IOException e) {
        }
    }

    /**
     * Tries the external folder first. The internal folder is created only when the external one
     * still does not exist afterwards, for example when storage is unmounted.
     */
    public static void ensureFolder(Context context, String folder) {
        try {
            File external = new File(AppConstants.externalStorageDir + folder);
            if (!external.exists()) {
                external.mkdirs();
            }
            if (!external.exists()) {
                File internal = new File(context.getFilesDir() + folder);
                if (!internal.exists()) {
                    internal.mkdirs();
                }
            }
        } catch (Exception e) {
        }
    }

    public static void runUpdateTask(Context context, String first, String second) {
        // Starts RegisterUserTask with both strings and returns at once.
        new RegisterUserTask(context, first, second, (byte) 0).execute(new Void[0]);
    }

    /**
     * Wraps requestUserAccount and logs any exception message, returning null in that case.
     */
    static String registerUser(Context context, String request) {
        String result = null;
        try {
            result = requestUserAccount(context, request);
        } catch (Exception e) {
            Log.i(logTag, String.valueOf(e.getMessage()));
        }
        return result;
    }

    /**
     * Returns the JSON text only if it has "uid", "resp" or "success", else null. isLoggedIn is
     * cleared for any usable response, before parsing.
     */
    private static String requestUserAccount(Context context, String request) {
        String result = null;
        try {
            ContentParser parser = new ContentParser(context);
            Log.d("getUid", "else statement is event registration");
            // Id 9065 is passed to postToApi with the request. A reply of "timedout",
            // "wrongsettings" or null leaves isLoggedIn unchanged.
            String response = parser.postToApi(request, "UserAccount.aspx", 9065);
            if (response != null && !response.equalsIgnoreCase("timedout") && !response.equalsIgnoreCase("wrongsettings")) {
                AppState.getInstance().isLoggedIn = false;
                JSONObject object = new JSONObject(response);
                if (object.has("uid")) {
                    result = object.toString();
                } else if (object.has("resp")) {
                    result = object.toString();
                } else if (object.has("success")) {
                    result = object.toString();
                }
            }
        } catch (Exception e) {
            Log.e(logTag, String.valueOf(e.getMessage()));
            Log.d("getUid", "exception " + e.getMessage());
        }
        return result;
    }

    /**
     * Shows the largest nonzero unit. For example, 3,723,000 ms gives 1 hour, 2 minutes and 3
     * seconds, so "1 hour ago". Zero or negative elapsed time gives "". Beyond 15 days the text
     * becomes "On MMM dd", with the year added when it differs from the current year.
     */
    public static String getTimeAgo(String date) {
        long elapsed = getElapsedMillis(date);
        String text = "";
        try {
            long seconds = elapsed / 1000L % 60L;
            long minutes = elapsed / 60000L % 60L;
            long hours = elapsed / 3600000L % 24L;
            long days = elapsed / 86400000L;
            if (days > 0L) {
                text = days == 1L ? days + " day ago" : days + " days ago";
            } else if (hours > 0L) {
                text = hours == 1L ? hours + " hour ago" : hours + " hours ago";
            } else if (minutes > 0L) {
                text = minutes == 1L ? minutes + " min ago" : minutes + " mins ago";
            } else if (seconds > 0L) {
                text = seconds == 1L ? seconds + " sec ago" : seconds + " secs ago";
            } else {
                text = "";
            }
            if (days > 15L) {
                Date parsed = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date);
                // getYear counts from 1900 on both sides, so only the equality matters here.
                text = "On " + (parsed.getYear() == Calendar.getInstance().getTime().getYear()
                        ? new SimpleDateFormat("MMM dd") : new SimpleDateFormat("MMM dd, yyyy")).format(parsed);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return text;
    }

    /**
     * Converts the GMT input to local text and parses it in the device zone. now is formatted and
     * reparsed to drop milliseconds. An unparsable input makes gmtToLocal return "", parse then
     * throws, and 0 is returned.
     */
    private static long getElapsedMillis(String date) {
        long elapsed = 0L;
        try {
            Calendar calendar = Calendar.getInstance();
            calendar.getTimeZone();
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date parsed = format.parse(gmtToLocal(date));
            elapsed = format.parse(format.format(calendar.getTime())).getTime() - parsed.getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return elapsed;
    }

    /**
     * The first parse only rejects malformed input, which leaves 0. Parsing the local text in the
     * device zone names the same instant as the input read as GMT, so the result does not depend
     * on the device's time zone.
     */
    public static long getLocalTimeMillis(String date) {
        long millis = 0L;
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            format.parse(date);
            millis = format.parse(gmtToLocal(date)).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return millis;
    }

    /**
     * parse with a ParsePosition returns null instead of throwing; format(null) then throws, and
     * "" is returned. The same format object is switched from GMT to the default zone between the
     * two steps.
     */
    private static String gmtToLocal(String date) {
        String local = "";
        try {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            Date parsed = format.parse(date, new ParsePosition(0));
            format.setTimeZone(TimeZone.getDefault());
            local = format.format(parsed);
        } catch (Exception e) {
        }
        return local;
    }

    public static void closeActivity(Context context, String first, String second, String third, String fourth,
            String fifth) {
        // Starts HitContentClickedApiTask with the five strings; a failure to start is logged
        // under 9087.
        try {
            new HitContentClickedApiTask(context, first, second, third, fourth, fifth, (byte) 0).execute(new String[]{""});
        } catch (Exception e) {
            logError(9087, "Error in closeActivity VideoPlayerScreen :" + e.toString(),
                    AppState.getInstance().getDeviceId(context), context, e);
        }
    }

    /**
     * Passes param as the single execute argument to GenericHitApiTask.
     */
    public static void runParamTask(Context context, String first, String second, String third, String param) {
        new GenericHitApiTask(context, first, second, third, (byte) 0).execute(new String[]{param});
    }

    public static void runParamTaskDefault(Context context, String first, String second, String third) {
        // Same as runParamTask with an empty parameter.
        runParamTask(context, first, second, third, "");
    }

    /**
     * Each known action broadcasts its own failure event. For "submitPendingResponses", a message
     * for the reason "resp", "offline" or "timedout" is also shown. Other actions or reasons do
     * nothing, and a null action is swallowed.
     */
    static void onActionFailed(Context context, String action, String reason) {
        try {
            if (action.equals("saveToDb")) {
                sendLocalBroadcast("action_save_unsuccessfull", context, null);
            } else if (action.equals("downloadContentDelete")) {
                sendLocalBroadcast("action_Delete_unsuccessfull", context, null);
            } else if (action.equals("submitPendingResponses")) {
                sendLocalBroadcast("action_Pending_Submission_UnSuccessfull", context, null);
                if (reason.equals("resp")) {
                    showMessage(context, context.getResources().getString(R.string.systemmessage),
                            context.getResources().getString(R.string.submit_score_later), 11, 0, false);
                } else if (reason.equals("offline")) {
                    showMessage(context, context.getResources().getString(R.string.systemmessage),
                            context.getResources().getString(R.string.offline_when_submitting_pending_answers), 11, 0,
                            false);
                } else if (reason.equals("timedout")) {
                    showMessage(context, context.getResources().getString(R.string.systemmessage),
                            context.getResources().getString(R.string.connection_timeout_exception), 1, 0, false);
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns {"type":"saveToDb","data":{uid, cid, channel_id, save_from}} as text. When a step
     * throws, the keys added so far are still returned.
     */
    public static String buildSaveToDbJson(Context context, String cid, String saveFrom) {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("uid", AppDatabase.getInstance().getUserIdByDevice(AppState.getInstance().getDeviceId(context)));
            data.put("cid", cid);
            data.put("channel_id", AppDatabase.getInstance().getChannelId(AppState.getInstance().getDeviceId(context), context));
            data.put("save_from", saveFrom);
            object.put("type", "saveToDb");
            object.put("data", data);
        } catch (Exception e) {
        }
        return object.toString();
    }

    /**
     * Same shape as buildSaveToDbJson with type "downloadContentDelete" and no save_from.
     */
    public static String buildDeleteContentJson(Context context, String cid) {
        JSONObject object = new JSONObject();
        JSONObject data = new JSONObject();
        try {
            data.put("uid", AppDatabase.getInstance().getUserIdByDevice(AppState.getInstance().getDeviceId(context)));
            data.put("cid", cid);
            data.put("channel_id", AppDatabase.getInstance().getChannelId(AppState.getInstance().getDeviceId(context), context));
            object.put("type", "downloadContentDelete");
            object.put("data", data);
        } catch (Exception e) {
        }
        return object.toString();
    }

    /**
     * State 1 marks the content favourite and 0 unmarks it; other values do nothing.
     * AppState.currentDataVO must be the content for cid.
     */
    public static void updateLikes(Context context, String cid, int state, int likes) {
        if (state == 1) {
            AppState.getInstance().currentDataVO.setLikes(likes);
            AppState.getInstance().currentDataVO.setFav(true);
            AppDatabase.getInstance().updateData(cid, AppState.getInstance().currentDataVO);
            // Two stored copies change: the data row, taken from currentDataVO, and the
            // knowledge-feed row, where only the like count is set. The bookmark table gets the
            // same state and count, then lists are told to redraw.
            DataVO vo = AppDatabase.getInstance().getKnowledgeFeedContent(cid);
            vo.setLikes(likes);
            AppDatabase.getInstance().updateKnowledgeFeedContent(cid, vo);
            AppDatabase.getInstance().saveBookmarkFav(cid, 1, likes);
            sendLocalBroadcast("action_update_likes_views_on_list", context, null);
        } else if (state == 0) {
            AppState.getInstance().currentDataVO.setLikes(likes);
            AppState.getInstance().currentDataVO.setFav(false);
            AppDatabase.getInstance().updateData(cid, AppState.getInstance().currentDataVO);
            DataVO vo = AppDatabase.getInstance().getKnowledgeFeedContent(cid);
            vo.setLikes(likes);
            AppDatabase.getInstance().updateKnowledgeFeedContent(cid, vo);
            AppDatabase.getInstance().saveBookmarkFav(cid, 0, likes);
            sendLocalBroadcast("action_update_likes_views_on_list", context, null);
        }
    }

    /**
     * Makes one share intent per resolving app, each bound to its package, skipping
     * excludedPackage. The first becomes the chooser's target and the rest go in as initial
     * intents. It returns null when no app resolves. If only the excluded app resolves, the list
     * is empty and remove(0) throws IndexOutOfBoundsException.
     */
    public static Intent createShareChooser(Context context, String excludedPackage, String text) {
        List<Intent> intents = new ArrayList<Intent>();
        new Intent("android.intent.action.SEND").setType("text/plain");
        List<ResolveInfo> activities = context.getPackageManager().queryIntentActivities(buildShareIntent(text), 0);
        if (!activities.isEmpty()) {
            for (ResolveInfo info : activities) {
                Intent shareIntent = buildShareIntent(text);
                if (!info.activityInfo.packageName.equalsIgnoreCase(excludedPackage)) {
                    shareIntent.setPackage(info.activityInfo.packageName);
                    intents.add(shareIntent);
                }
            }
            Intent chooser = Intent.createChooser(intents.remove(0), "Select app to share");
            chooser.putExtra("android.intent.extra.INITIAL_INTENTS", intents.toArray(new Parcelable[0]));
            return chooser;
        }
        return null;
    }

    /**
     * Builds a plain-text SEND intent with a fixed subject line; the text extra is set only when
     * text is not null.
     */
    private static Intent buildShareIntent(String text) {
        Intent intent = new Intent("android.intent.action.SEND");
        intent.setType("text/plain");
        if (text != null) {
            intent.putExtra("android.intent.extra.TEXT", text);
        }
        intent.putExtra("android.intent.extra.SUBJECT", "Check this link I found on Sample Labs");
        return intent;
    }

    /**
     * Appends the text after two newlines. A missing folder makes createNewFile throw, and the
     * text is dropped silently.
     */
    public static void appendMigrationInfo(String info) {
        try {
            File file = new File(AppConstants.externalStorageDir + "/ShopSpace/", "SampleMigrationInfo.txt");
            if (!file.exists()) {
                file.createNewFile();
            }
            BufferedWriter writer = new BufferedWriter(new FileWriter(file, true));
            writer.write("\n\n" + info);
            writer.close();
        } catch (Exception e) {
        }
    }

    /**
     * Files named AppState.migratedOldCid (the old cid) before the first dot are renamed to migratedCid (the new cid) with the extension after the
     * last dot: "12.part.mp4" becomes "<migratedCid>.mp4". The database ids change before the rename.
     */
    public static void renameDownloadedFile(DataVO vo) {
        try {
            String folder = "";
            if (vo.getType().equalsIgnoreCase("v")) {
                folder = AppConstants.externalStorageDir + "//ShopSpace/Videos";
            } else if (vo.getType().equalsIgnoreCase("audio")) {
                folder = AppConstants.externalStorageDir + "//ShopSpace/Audios";
            } else if (vo.getType().equalsIgnoreCase("pdf")) {
                folder = AppConstants.externalStorageDir + "//ShopSpace/PDF";
            }
            // Any other type leaves the folder path empty, so no files are listed.
            File[] files = new File(folder).listFiles();
            if (files != null) {
                for (int i = 0; i < files.length; i++) {
                    String name = files[i].getName();
                    String baseName = name.substring(0, name.indexOf("."));
                    String extension = name.substring(name.lastIndexOf("."));
                    // The database ids are changed for each matching file before its rename, so a
                    // failed rename leaves the database pointing at the new cid.
                    if (files[i].isFile() && baseName.equals(AppState.getInstance().migratedOldCid)) {
                        AppDatabase.getInstance().updateDataWithCid(AppState.getInstance().migratedOldCid,
                                AppState.getInstance().migratedCid, vo);
                        AppDatabase.getInstance().updateVideoCid(AppState.getInstance().migratedOldCid,
                                AppState.getInstance().migratedCid);
                        File renamed = new File(folder, AppState.getInstance().migratedCid + extension);
                        files[i].renameTo(renamed);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    public static void runContentTask(Context context, String value) {
        // Starts ContentAccessedApiTask with the value and returns at once.
        new ContentAccessedApiTask(context, value).execute(new Void[0]);
    }

    /**
     * Wipes stored data and the in-memory meta lists and forces a category refresh. Unlike
     * clearAppData, it keeps preferences, screens and notifications.
     */
    public static void resetContentCache(Context context) {
        try {
            clearAppDataFiles(context);
            AppState.getInstance().metaVO.getCategoryarray().clear();
            AppState.getInstance().metaVO.getAuthorarray().clear();
            AppState.getInstance().metaVO.getActionarray().clear();
            ContentParser.forceCategoryRefresh = true;
        } catch (Exception e) {
        }
    }

    /**
     * Opens the URL with the uid appended in whichever app handles ACTION_VIEW. No NEW_TASK flag
     * is added, so the context should be an Activity.
     */
    public static void openUrlWithUid(String url, Context context) {
        String fullUrl = appendUidToUrl(url, context);
        context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(fullUrl)));
    }

    public static String appendUidToUrl(String url, Context context) {
        try {
            // A URL that already has a query gets "&dm_uid=", any other gets "?dm_uid=". For
            // example, "page" becomes "page?dm_uid=7" and "page?a=1" becomes "page?a=1&dm_uid=7".
            // The uid is not URL-encoded.
            if (url.contains("?")) {
                url = url + "&dm_uid="
                        + AppDatabase.getInstance().getUserIdByDevice(AppState.getInstance().getDeviceId(context));
            } else {
                url = url + "?dm_uid="
                        + AppDatabase.getInstance().getUserIdByDevice(AppState.getInstance().getDeviceId(context));
            }
        } catch (Exception e) {
        }
        return url;
    }

    /**
     * The HTML body goes through Html.fromHtml and toString, so the breaks become plain line
     * breaks around the user's name and email. The type "message/rfc822" limits the chooser to
     * email apps. A missing subject or the text "null" gives an empty subject. A failure, such as
     * no email app, is swallowed.
     */
    public static void sendEmailWithAttachment(Context context, String subject, File file) {
        try {
            SpannableString body = new SpannableString(Html.fromHtml("<br/><br/>Thanks and Regards<br/><br/>"
                    + AppState.getInstance().metaVO.getUserVO().getName() + "<br/>"
                    + AppState.getInstance().metaVO.getUserVO().getEmailID()));
            Intent intent = new Intent("android.intent.action.SEND");
            intent.setType("message/rfc822");
            if (subject != null && !subject.equalsIgnoreCase("null")) {
                intent.putExtra("android.intent.extra.SUBJECT", decodeUnicodeEscapes(subject));
            } else {
                intent.putExtra("android.intent.extra.SUBJECT", "");
            }
            intent.putExtra("android.intent.extra.TEXT", decodeUnicodeEscapes(body.toString()));
            intent.putExtra("android.intent.extra.STREAM", Uri.fromFile(file));
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Reloads meta from the database only when both the category and action lists are empty. If
     * the loaded copy has both, isUpgradeRequired is set. A null metaVO throws, and the exception
     * is swallowed.
     */
    public static void reloadMetaIfEmpty() {
        try {
            if (AppState.getInstance().metaVO.getCategoryarray().size() == 0
                    && AppState.getInstance().metaVO.getActionarray().size() == 0) {
                AppState.getInstance().metaVO = AppDatabase.getInstance().getMetaVO();
                if (AppState.getInstance().metaVO.getCategoryarray().size() > 0
                        && AppState.getInstance().metaVO.getActionarray().size() > 0) {
                    AppState.getInstance().isUpgradeRequired = true;
                }
            }
        } catch (Exception e) {
        }
    }

    public static void runPreferenceTask(Context context, SharedPreferences preferences) {
        // Starts OldPdfCleanupTask with the context and preferences and returns at once.
        new OldPdfCleanupTask(context, preferences).execute(new Void[0]);
    }
}
