package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.quaralin.activities.ActionButtonWebview;

public final class UnzipTask extends AsyncTask<String, Object, String> {
    final ActionButtonWebview webview;
    Activity activity;
    String taskType;
    /**
     * context must be an Activity or the cast throws; the public byte overload only delegates
     * here.
     */
    private UnzipTask(ActionButtonWebview webview, Context context, String taskName) {
        this.webview=webview;
        activity = (Activity) context;
        taskType = taskName;
    }
    public UnzipTask(ActionButtonWebview webview, Context context, String taskName, byte b) {
        this(webview, context, taskName);
    }
    @Override
    protected final void onPreExecute() {
        if (AppUtils.getTopClassName(webview).equals(webview.getClass().getName())) {
            webview.zipProgressBar.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Any task type other than "unzip", and any exception from getIndexPath, yield null.
     */
    private String unzip(String... url) {
        try {
            if (this.taskType.equalsIgnoreCase("unzip")) {
                return ActionButtonWebview.getIndexPath(webview, url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    @Override
    protected final String doInBackground(String... url) {
        return unzip(url);
    }
    @Override
    protected final void onPostExecute(String result) {
        if (result != null) {
            try {
                // The page is not opened if another activity is now on top, but the progress bar
                // check below still runs.
                if (this.taskType.equalsIgnoreCase("unzip") && AppUtils.getTopClassName(this.webview).equals(this.webview.getClass().getName())) {
                    ActionButtonWebview.openUrlInWebView(this.webview, "file:///" + result);
                }
            } catch (Exception e) {
            }
        } else {
            ExpandCollapseAnimation expandAni = new ExpandCollapseAnimation(webview.statusInfoText, 700, 0);
            // The start height is taken from the status text's current height before the animation
            // starts.
            expandAni.setStartHeight(webview.statusInfoText.getHeight());
            webview.statusInfoText.startAnimation(expandAni);
        }
        if (AppUtils.getTopClassName(this.webview).equals(this.webview.getClass().getName())) {
            this.webview.zipProgressBar.setVisibility(View.GONE);
        }
    }
    @Override
    protected final void onProgressUpdate(Object... values) {
    }
}
