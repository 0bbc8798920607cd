/*
 * Fetches category content for the video player screen off the UI thread, then updates that screen
 * from the reply. onPreExecute shows and starts the dotted progress animation and disables the
 * recommend section. doInBackground runs loadContent, which posts a request to
 * GetCategoryContent.aspx or returns "offline". onPostExecute stops the animation, parses a
 * content reply into screen.loadedDataVO, and then either shows and caches the content, loads a
 * local copy, or disables the video controls. The task and the screen share state through the
 * screen's static accessors and fields, and through AppState's currentCid and currentDataVO.
 */
package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.view.View;

import com.quaralin.R;
import com.quaralin.activities.VideoPlayerScreen;

import org.json.JSONException;
import org.json.JSONObject;

public final class CategoryContentTask extends AsyncTask {
    /**
     * Set only by loadContent. It stays null when networking is not allowed but a cached or
     * downloaded copy exists, or when the post throws first.
     */
    String response;
    final VideoPlayerScreen screen;

    public CategoryContentTask(VideoPlayerScreen vC) {
        super();
        screen = vC;
    }

    protected final void onPreExecute() {
        super.onPreExecute();
        VideoPlayerScreen.getProgressDotsLayout(screen).setVisibility(View.VISIBLE);
        VideoPlayerScreen.getThumbnailProgress(screen).setVisibility(View.VISIBLE);
        // The background must be set here before the next line reads it and casts it to
        // AnimationDrawable.
        VideoPlayerScreen.getThumbnailProgress(screen).setBackgroundResource(R.drawable.progress_images);
        VideoPlayerScreen.setProgressAnimation(screen, (AnimationDrawable) VideoPlayerScreen.getThumbnailProgress(screen).getBackground());
        VideoPlayerScreen.getProgressAnimation(screen).start();
        // Taps on the recommend section stay blocked until onPostExecute finds a non-empty cid and
        // re-enables them.
        VideoPlayerScreen.getRecommendSection(screen).setClickable(false);
    }

    protected final Object doInBackground(Object... params) {
        return this.loadContent();
    }

    protected final void onPostExecute(Object uRetData) {
        super.onPostExecute((String) uRetData);
        try {
            // The visibility check means stop() is only called while the dots are still showing.
            if (VideoPlayerScreen.getProgressDotsLayout(screen).getVisibility() == View.VISIBLE) {
                VideoPlayerScreen.getProgressDotsLayout(screen).setVisibility(View.GONE);
                VideoPlayerScreen.getProgressAnimation(screen).stop();
            }
            if (uRetData != null) {
                String respData = (String) uRetData;
                // Both markers are compared ignoring case. Any other non-null reply is parsed as
                // content JSON and stored in screen.loadedDataVO.
                if (!respData.equalsIgnoreCase("timedout") && !respData.equalsIgnoreCase("offline")) {
                    JSONObject videoJson = VideoPlayerScreen.parseJson(respData);
                    screen.loadedDataVO = screen.parseDataVO(videoJson);
                    VideoPlayerScreen.loadRelatedStatic(screen, screen.loadedDataVO);
                } else if (respData.equalsIgnoreCase("timedout")) {
                    // The timeout message is shown only when there is no cached or downloaded copy
                    // to fall back on.
                    if (!VideoPlayerScreen.isCached(screen) && !VideoPlayerScreen.isDownloaded(screen)) {
                        AppUtils.showMessage(screen, screen.getResources().getString(R.string.systemmessage), screen.getResources().getString(R.string.connection_timeout_exception), 11, 0, false);
                    }
                } else if (respData.equalsIgnoreCase("offline")) {
                    if (!VideoPlayerScreen.isCached(screen) && !VideoPlayerScreen.isDownloaded(screen)) {
                        AppUtils.showMessage(screen, screen.getResources().getString(R.string.systemmessage), screen.getResources().getString(R.string.no_connectivity), 11, 0, false);
                    }
                } else if (respData.contains("resp")) {
                    try {
                        JSONObject orderJson = new JSONObject(respData);
                        //Store and check resp data.
                        String signUpResp = orderJson.optString("resp");
                        if (signUpResp.equals("0")) {
                            if (!VideoPlayerScreen.isCached(screen) && !VideoPlayerScreen.isDownloaded(screen)) {
                                AppUtils.showMessage(screen, screen.getResources().getString(R.string.systemmessage), screen.getResources().getString(R.string.server_exception), 11, 0, false);
                            }
                        }
                    } catch (JSONException jse) {
                    }
                }
            }
            // This reads screen.loadedDataVO whichever branch ran above, so a timed-out or offline
            // reply still reaches this point using the data already on the screen.
            if (screen.loadedDataVO.getCid().length() > 0) {
                VideoPlayerScreen.setTextStatic(screen);

                VideoPlayerScreen.getRecommendSection(screen).setClickable(true);

                // The instance returned by CacheDatabaseHelper.getInstance on the next line is not
                // kept.
                VideoPlayerScreen.markDownloadedFromServer(screen);
                CacheDatabaseHelper.getInstance(screen);
                // Downloaded content has its saved copy updated. Otherwise, content not yet cached
                // is stored with cacheLongJsonWithLimit, keyed by the screen's cid, and cached
                // content goes through saveTempLongJson, keyed by currentDataVO's cid.
                if (!VideoPlayerScreen.isDownloaded(screen)) {
                    // Nothing is stored when currentDataVO is null or its cid is empty.
                    if (AppState.getInstance().currentDataVO != null && !AppState.getInstance().currentDataVO.getCid().equals("")) {
                        if (!VideoPlayerScreen.isCached(screen)) {
                            AppDatabase.getInstance().cacheLongJsonWithLimit(VideoPlayerScreen.getCid(screen), AppState.getInstance().currentDataVO);
                        } else {
                            AppDatabase.getInstance().saveTempLongJson(AppState.getInstance().currentDataVO.getCid(), AppState.getInstance().currentDataVO);
                        }
                    }
                } else {
                    AppDatabase.getInstance();
                    AppDatabase.updateSavedLongJson(AppState.getInstance().currentDataVO.getCid(), AppState.getInstance().currentDataVO);
                }
                // When isUpgradeDialogShown is set, the chooser is marked shown and playback
                // starts right after the content loads.
                if (AppState.getInstance().isUpgradeDialogShown) {
                    VideoPlayerScreen.markChooserShown(screen);
                    VideoPlayerScreen.playVideoStatic(screen);
                }
            } else {
                // With an empty cid and no local copy, the video layout is removed, the bottom bar
                // becomes invisible, and the like, bookmark, hours-ago and comment sections stop
                // responding to taps.
                if (!VideoPlayerScreen.isCached(screen) && !VideoPlayerScreen.isDownloaded(screen)) {
                    VideoPlayerScreen.getVideoLayout(screen).setVisibility(View.GONE);
                    VideoPlayerScreen.getBottomBarButtonSection(screen).setVisibility(View.INVISIBLE);
                    VideoPlayerScreen.getLikeSection(screen).setClickable(false);
                    VideoPlayerScreen.getBookmarkSection(screen).setClickable(false);
                    VideoPlayerScreen.getHoursAgoSection(screen).setClickable(false);
                    VideoPlayerScreen.getCommentSection(screen).setClickable(false);
                } else {
                    //Load from cache.
                    VideoPlayerScreen.loadCachedItem(screen);
                }
            }
        } catch (Exception e) {
            // Any exception during the update is logged with the device id, and the screen stays
            // as it was at the failing step.
            AppUtils.logError(9087, "Error in PostExecute GetKnowledgeFeedLongJsonAsync VideoPlayerScreen :GetCategoryContent.aspx" + e.toString(), AppState.getInstance().getDeviceId(screen), screen, e);
        }
    }

    /**
     * The request is built from AppState's currentCid, the screen's uid and the screen's channel
     * id.
     */
    private String loadContent() {
        //Construct the JSON object for the request.
        String universalId = AppState.getInstance().currentCid;
        String userId = VideoPlayerScreen.getUid(screen);
        JSONObject videoRequestJson = VideoPlayerScreen.buildAccessJson(VideoPlayerScreen.getChannelId(screen), universalId, userId);
        try {
            if (AppUtils.isNetworkAllowed(screen)) {
                response = VideoPlayerScreen.getContentParser(screen).postToApi(videoRequestJson.toString(), "GetCategoryContent.aspx", 276);
            } else {
                //Check if content is already downloaded.
                if (!VideoPlayerScreen.isCached(screen) && !VideoPlayerScreen.isDownloaded(screen)) {
                    // "offline" is returned only when nothing is stored locally. With a local
                    // copy, the current value of response is returned instead, which may be null.
                    return "offline";
                }
            }
        } catch (Exception e) {
            // After logging, execution falls through to return response, which is null if the post
            // never completed.
            AppUtils.logError(9087, "Error in GetKnowledgeFeedLongJsonAsync VideoPlayerScreen :GetCategoryContent.aspx" + e.toString(), AppState.getInstance().getDeviceId(screen), screen, e);
            e.printStackTrace();
        }
        return response;
    }
}
