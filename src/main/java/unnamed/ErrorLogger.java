package unnamed;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reports caught exceptions to the log, together with the key/value pairs (user id, device id)
 * recorded since start.
 */
public final class ErrorLogger {
    private static final String TAG = "ErrorLogger";
    private static final Map<String, String> extras = new LinkedHashMap<String, String>();
    private static String packageName = "";

    private ErrorLogger() {
    }

    public static void start(Context context) {
        packageName = context.getApplicationContext().getPackageName();
    }

    public static void log(String key, String value) {
        extras.put(key, value);
    }

    public static void log(Exception exception) {
        Log.e(TAG, packageName + " " + extras, exception);
    }
}
