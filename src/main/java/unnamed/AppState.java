/*
 * Keeps one process-wide AppState, created lazily by getInstance, whose mostly public mutable
 * fields serve as shared session state for activities and background tasks. For example, the
 * upgrade check writes upgradeVO and reads isOfflineDialogShown, and the splash code reads metaVO
 * and clears isNotificationPending. The fields have no locking; only getInstance is synchronized,
 * and callers read and write the fields directly. getDeviceId caches the identifier after its
 * first successful lookup, and resetMetaVO swaps in an empty MetaVO.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.quaralin.activities.DialogThemeActivity;
import com.quaralin.vo.ContentVO;
import com.quaralin.vo.DataVO;
import com.quaralin.vo.MetaVO;
import com.quaralin.vo.PendingAccessVO;
import com.quaralin.vo.ShareToFeedVO;
import com.quaralin.vo.UpgradeVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Map;
import java.util.WeakHashMap;

public final class AppState
{
  private static AppState instance;
  public LinkedList<DataVO> dataVOList;
  public PendingAccessVO pendingAccessVO;
  public boolean hasPendingSync;
  private String deviceId;
  public boolean isOfflineMode;
  public ElapsedTimer navigationHandler;
  public boolean isFirstRun = false;
  public boolean isLoggedIn;
  private int launchCount = 1;
  public boolean isNotificationShown = false;
  public boolean isNotificationPending = false;
  public DataVO currentDataVO = new DataVO();
  int pageCount;
  public DataVO previousDataVO = new DataVO();
  String searchText = "";
  String searchHint = "";
  public int toolbarHeight = -1;
  public ArrayList<DialogThemeActivity> dialogActivities = new ArrayList<>();
  public ArrayList<DialogThemeActivity> pendingDialogActivities = new ArrayList<>();
  public ArrayList<DialogThemeActivity> shownDialogActivities = new ArrayList<>();
  private ArrayList<Integer> selectedIds = new ArrayList<>();
  public ContentVO contentVO = new ContentVO();
  public MetaVO metaVO = new MetaVO();
  public int retryCount;
  public String userId = "";
  public String currentCid = "";
  String userMobile = "";
  public DownloadRegistry downloadRegistry = new DownloadRegistry();
  public UploadTaskRegistry uploadRegistry = new UploadTaskRegistry();
  public String currentListName = "";
  public int pendingCount;
  public int screenWidth;
  public int screenHeight;
  public int screenDensity;
  public String currentWifiId;
  public String filterType = "";
  public String densityName = "";
  public boolean isUpgradeRequired = false;
  public boolean isNetworkAvailable = true;
  public boolean isRefreshing = false;
  public boolean isLoaded = false;
  public boolean isSyncing = false;
  public boolean isDirty = false;
  public boolean isLocked = false;
  public UpgradeVo upgradeVO = new UpgradeVo();
  public Activity currentActivity;
  public ShareToFeedVO shareToFeedVO = new ShareToFeedVO();
  public boolean isShareEnabled = false;
  /**
   * Keys are held weakly, so an entry can disappear once nothing else references its key string.
   * The synchronized wrapper locks each single call, but code that iterates over the map must hold
   * the map's lock itself.
   */
  private Map<String, UploadRequest> activityCache = Collections.synchronizedMap(new WeakHashMap<>());
  public boolean isOfflineDialogShown = false;
  public boolean isUpgradeDialogShown = false;
  public boolean isAlertShown = false;
  public String migratedOldCid = "";
  public String migratedCid = "";
  private String cachedUserId = "";
  private String cachedDeviceId = "";
  public boolean isPushEnabled = false;
  public boolean isLocationEnabled = false;
  public boolean isUpgradeChecked = false;
  public boolean isMigrationDone = false;
  public boolean isCacheCleared = false;
  public boolean isSplashFinished = false;
  public String currentSelection = "";
  public String errorIds = "";
  public String errorUrls = "";
  public String selectedCategoryId = "";
  public int downloadNotificationCount;
  public int newContentNotificationCount;
  public int reminderNotificationCount;
  public boolean isAppInForeground;
  public boolean isAppPaused;
  public boolean isAppResumed;
  public boolean isForceUpgrade;
  public boolean isListRefreshEnabled;
  public boolean nextScreenLaunched;
  
  /**
   * Private, so getInstance is the only way to get the object.
   */
  private AppState() {}
  
  /**
   * Synchronized so that two threads calling at once cannot each create an instance; after the
   * first call it returns the same object for the life of the process.
   */
  public static synchronized AppState getInstance()
  {
    if (instance == null) {
      instance = new AppState();
    }
    return instance;
  }
  
  // Uses the telephony device id, falling back to the Android id
  public final String getDeviceId(Context context)
  {
    // The lookup runs only while no id is cached. Once either source gives a non-null value, that
    // value is kept and the context passed to later calls is ignored. If both sources return null,
    // the field stays null and the lookup runs again on the next call.
    if (this.deviceId == null)
    {
      this.deviceId = ((TelephonyManager)context.getSystemService("phone")).getDeviceId();
      if (this.deviceId == null) {
        this.deviceId = Settings.Secure.getString(context.getContentResolver(), "android_id");
      }
    }
    return this.deviceId;
  }
  
  /**
   * Code that still holds the old MetaVO keeps using it; only code that reads AppState.metaVO
   * afterwards sees the new, empty object.
   */
  public final void resetMetaVO()
  {
    this.metaVO = null;
    this.metaVO = new MetaVO();
  }
}
