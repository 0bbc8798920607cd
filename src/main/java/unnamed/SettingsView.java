/*
 * Builds and drives the settings screen for SettingsActivity: createView inflates the layout,
 * wires the listeners and restores each toggle from AppDatabase for the device id, and getView
 * hands the result to the activity. The listener classes in this package keep a reference to this
 * object and use its package-private widgets, deviceId and settingsActivity. onClick handles the
 * back, check-proxy, reset and send-logs buttons; the proxy check runs in ProxyCheckTask, which
 * reports back through proxyToggle and proxyUpdated. As an Observable, it is notified through by
 * the wifi and roaming listeners when the network is not allowed.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.quaralin.R;
import com.quaralin.activities.SettingsActivity;
import com.quaralin.vo.SeamlessDataVO;

import java.io.File;
import java.util.Observable;

/**
 * Settings View Holder
 * Contains All UI Elements of Settings Screen
 *
 */
public final class SettingsView extends Observable implements View.OnClickListener {
    /**
     * Proxy host and port; onClick requires both to be non-empty before a check and copies them
     * into the current wifi's seamless data.
     */
    EditText proxyAddressInput;
    EditText portInput;
    /**
     * Assigned only when the general block is shown, so it stays null when createView gets true.
     */
    Button sendLogsButton;
    /**
     * Any change fires ProxyToggleListener; ProxyCheckTask and closeWithResult also uncheck it
     * from code.
     */
    ToggleButton proxyToggle;
    ToggleButton securityToggle;
    ToggleButton popupToggle;
    ToggleButton soundToggle;
    ToggleButton wifiToggle;
    private ToggleButton roamingToggle;
    ToggleButton batteryToggle;
    Spinner syncTimeSpinner;
    private Button checkProxyButton;
    /**
     * Non-null only when the general block is shown and the application data enables channel
     * switching; updateChannelText checks for null.
     */
    Button channelButton;
    Button resetFactoryButton;
    ToggleButton vibrateToggle;
    private ImageView backButton;

    SettingsActivity settingsActivity;
    /**
     * The three proxy input rows, shown and hidden together by ProxyToggleListener and hidden by
     * ProxyCheckTask after a successful check.
     */
    RelativeLayout proxyRow1;
    RelativeLayout proxyRow2;
    RelativeLayout proxyRow3;
    private LinearLayout generalLayout;
    private Typeface typeface;
    private ContentParser proxyHelper;
    /**
     * Kept between clicks so that a running check blocks a second one.
     */
    private ProxyCheckTask proxyCheckTask;
    private View rootView;
    /**
     * Set by ProxyCheckTask on success; while false, closeWithResult unchecks the proxy toggle.
     */
    boolean proxyUpdated;
    /**
     * Row key for every settings_table read and write, set from AppState in createView.
     */
    String deviceId;

    public SettingsView(SettingsActivity settings) {
        this.settingsActivity = settings;
    }

    /**
     * Observable.setChanged is protected; making it public lets the wifi and roaming listeners set
     * the flag, without which notifyObservers notifies no one.
     */
    @Override
    public void setChanged() {
        super.setChanged();
    }

    /**
     * Must run before getView, which returns null until then. With visible true the general block
     * is hidden, sendLogsButton and channelButton stay null, and the general toggles and spinner
     * get no listeners.
     */
    public final void createView(boolean visible) {
        // Loaded from an asset and applied to the labels and buttons below.
        typeface = Typeface.createFromAsset(settingsActivity.getAssets(), "myriad.otf");
        rootView = (RelativeLayout) ((LayoutInflater) settingsActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.settingslayout, null);
        // Set before any listener is attached, since each listener uses it as the row key.
        deviceId = AppState.getInstance().getDeviceId(settingsActivity);
        generalLayout = (LinearLayout) rootView.findViewById(R.id.generalLayout);
        TextView securityText = (TextView) rootView.findViewById(R.id.securitysettings);
        TextView proxyText = (TextView) rootView.findViewById(R.id.proxy);
        TextView wifiText = (TextView) rootView.findViewById(R.id.wifi);
        TextView roamingText = (TextView) rootView.findViewById(R.id.roaming);
        proxyToggle = (ToggleButton) rootView.findViewById(R.id.toggleproxy);
        securityToggle = (ToggleButton) rootView.findViewById(R.id.toggleSecurity);
        wifiToggle = (ToggleButton) rootView.findViewById(R.id.togglewifi);
        roamingToggle = (ToggleButton) rootView.findViewById(R.id.toggleroaming);
        proxyRow1 = (RelativeLayout) rootView.findViewById(R.id.layout3);
        proxyRow2 = (RelativeLayout) rootView.findViewById(R.id.layout4);
        proxyRow3 = (RelativeLayout) rootView.findViewById(R.id.layout5);
        backButton = (ImageView) rootView.findViewById(R.id.back);
        checkProxyButton = (Button) rootView.findViewById(R.id.checkproxy);
        resetFactoryButton = (Button) rootView.findViewById(R.id.resetFactory);
        proxyAddressInput = (EditText) rootView.findViewById(R.id.proxydata);
        portInput = (EditText) rootView.findViewById(R.id.portno);
        RelativeLayout topBarLayout = (RelativeLayout) rootView.findViewById(R.id.topBar);
        TextView categoryTextView = (TextView) rootView.findViewById(R.id.categoryname);
        TextView networkCategoryView = (TextView) rootView.findViewById(R.id.network);
        backButton.setScaleType(ImageView.ScaleType.FIT_START);
        settingsActivity.getWindowManager().getDefaultDisplay().getWidth();
        AppUtils.resizeLayoutHeight(topBarLayout, settingsActivity);
        securityText.setTypeface(this.typeface);
        proxyText.setTypeface(this.typeface);
        wifiText.setTypeface(this.typeface);
        roamingText.setTypeface(this.typeface);
        resetFactoryButton.setTypeface(this.typeface);
        checkProxyButton.setTypeface(this.typeface);
        categoryTextView.setTypeface(this.typeface);
        networkCategoryView.setTypeface(this.typeface);
        backButton.setOnClickListener(this);
        checkProxyButton.setOnClickListener(this);
        resetFactoryButton.setOnClickListener(this);
        // ResetConfirmListener sets these whether or not the general block is shown.
        this.soundToggle = (ToggleButton) rootView.findViewById(R.id.togglesound);
        popupToggle = (ToggleButton) rootView.findViewById(R.id.togglepopup);
        vibrateToggle = (ToggleButton) rootView.findViewById(R.id.togglevibrate);
        syncTimeSpinner = (Spinner) rootView.findViewById(R.id.spinner);
        batteryToggle = (ToggleButton) rootView.findViewById(R.id.spinnerBattery);
        // True hides the general block, so none of its widgets are wired.
        if (visible) {
            generalLayout.setVisibility(View.GONE);
        } else {
            generalLayout.setVisibility(View.VISIBLE);
            sendLogsButton = (Button) rootView.findViewById(R.id.sendlogs);
            TextView generalText = (TextView) rootView.findViewById(R.id.general);
            TextView popupText = (TextView) rootView.findViewById(R.id.popupon);
            TextView soundText = (TextView) rootView.findViewById(R.id.sound);
            TextView vibrateText = (TextView) rootView.findViewById(R.id.vibrate);
            TextView intervalText = (TextView) rootView.findViewById(R.id.interval);
            TextView batteryText = (TextView) rootView.findViewById(R.id.batterystats);
            sendLogsButton.setTypeface(typeface);
            generalText.setTypeface(typeface);
            popupText.setTypeface(typeface);
            soundText.setTypeface(typeface);
            vibrateText.setTypeface(typeface);
            intervalText.setTypeface(typeface);
            batteryText.setTypeface(typeface);
            // The channel row is shown and wired only when the application data enables channel
            // switching.
            if (AppState.getInstance().metaVO.getApplicationVO().isSwitchChannelVisible()) {
                channelButton = (Button) rootView.findViewById(R.id.channel);
                TextView channelText = (TextView) rootView.findViewById(R.id.channnel);
                channelText.setVisibility(View.VISIBLE);
                RelativeLayout channelLayout = (RelativeLayout) rootView.findViewById(R.id.channelLayout);
                channelLayout.setVisibility(View.VISIBLE);
                channelButton.setTypeface(typeface);
                channelText.setTypeface(typeface);
                channelButton.setOnClickListener(this);
                // Fills in the channel button label right away.
                updateChannelText();
            }
            sendLogsButton.setOnClickListener(this);
            this.soundToggle
                    .setOnCheckedChangeListener(new SoundToggleListener(this));
            batteryToggle
                    .setOnCheckedChangeListener(new BatteryToggleListener(this));
            popupToggle
                    .setOnCheckedChangeListener(new PopupToggleListener(this));
            vibrateToggle
                    .setOnCheckedChangeListener(new VibrateToggleListener(this));
            syncTimeSpinner.setOnItemSelectedListener(new SyncTimeSelectListener(this));
            // The listeners are attached above, so a setChecked here that changes a toggle's state
            // fires its listener and writes the same value back through updateColumn. Only flags
            // stored as true are applied; the others keep the state the layout gives them.
            if (AppDatabase.getInstance().getSettingFlag(deviceId, "settings_table", "popup_settings"))
                popupToggle.setChecked(true);
            if (AppDatabase.getInstance().getSettingFlag(deviceId, "settings_table", "sound_settings"))
                this.soundToggle.setChecked(true);
            if (AppDatabase.getInstance().getSettingFlag(deviceId, "settings_table", "vibrate_settings"))
                vibrateToggle.setChecked(true);
            if (AppDatabase.getInstance().getSettingFlag(deviceId, "settings_table", "battery_percent_settings"))
                batteryToggle.setChecked(true);
            // The stored integer is used as the spinner position directly; SyncTimeSelectListener
            // skips the write when the selection matches it.
            int syncTimeVal = AppDatabase.getInstance().getSettingIntValue("getcontent_time_settings", "settings_table", deviceId);
            this.syncTimeSpinner.setSelection(syncTimeVal);
        }
        // The network toggles are wired in both modes, so they are restored and persisted whether
        // or not the general block is shown.
        proxyToggle.setOnCheckedChangeListener(new ProxyToggleListener(this));
        securityToggle.setOnCheckedChangeListener(new SecurityToggleListener(this));
        wifiToggle.setOnCheckedChangeListener(new WifiToggleListener(this));
        roamingToggle.setOnCheckedChangeListener(new RoamingToggleListener(this));
        if (AppDatabase.getInstance().isWifiEnabled(deviceId))
            wifiToggle.setChecked(true);
        if (AppDatabase.getInstance().isSecurityEnabled(deviceId))
            securityToggle.setChecked(true);
        // Checking the proxy toggle here also makes the three proxy rows visible through
        // ProxyToggleListener.
        if (AppDatabase.getInstance().isProxyEnabled(deviceId))
            proxyToggle.setChecked(true);
        if (AppDatabase.getInstance().isRoamingEnabled(deviceId))
            roamingToggle.setChecked(true);
        // Address and port come from the seamless data of the current wifi id; each field is
        // filled only when deviceId and that value are non-empty, and neither is filled when no
        // seamless data exists.
        SeamlessDataVO seamlessData = AppDatabase.getInstance().getSeamlessData(AppState.getInstance().currentWifiId);
        if (seamlessData != null) {
            String proxyAddress = seamlessData.getProxyAddress();
            String port = seamlessData.getPortNO();
            if (!deviceId.equals("") && !proxyAddress.equals(""))
                proxyAddressInput.setText(proxyAddress);
            if (!deviceId.equals("") && !port.equals(""))
                portInput.setText(port);
        }
        proxyHelper = new ContentParser(settingsActivity);
        // Writes a fixed list of default values, the same list onClick writes before a proxy check
        // when no settings record exists.
        AppDatabase.getInstance().saveSettings(deviceId, "false", "false", "false",
                "true", "true", "true", "3", "true", "true");
    }

    /**
     * Returns Root View
     *
     * @return View object
     */
    public final View getView() {
        return rootView;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                // Result 5 if the activity has already received a result, otherwise 11;
                // closeWithResult finishes the activity in both cases.
                if (this.settingsActivity.resultReceived) {
                    closeWithResult(5);
                } else {
                    closeWithResult(11);
                }
                break;
            case R.id.checkproxy:
                // An empty address is reported before an empty port, so when both are empty only
                // the address message shows.
                if (proxyAddressInput.getText().toString().equals("") || portInput.getText().toString().equals("")) {
                    if (proxyAddressInput.getText().toString().equals("")) {
                        AppUtils.showMessage(settingsActivity, settingsActivity.getResources().getString(R.string.systemmessage), settingsActivity
                                .getResources().getString(R.string.proxy_cannot_b_empty), 11, 0, true);
                    } else if (portInput.getText().toString().equals("")) {
                        AppUtils.showMessage(settingsActivity, settingsActivity.getResources().getString(R.string.systemmessage), settingsActivity
                                .getResources().getString(R.string.port_cannot_b_empty), 11, 0, true);
                    }
                } else {
                    // Makes sure a settings_table row exists for deviceId before the task writes
                    // proxy_settings.
                    if (!AppDatabase.getInstance().hasRecord(deviceId, "settings_table", "device_id")) {
                        AppDatabase.getInstance().saveSettings(deviceId, "false", "false", "false",
                                "true", "true", "true", "3", "true", "true");
                    }
                    // This first instance only serves the status check; once no run is active, a
                    // new task is built for each run because an AsyncTask can execute only once.
                    if (proxyCheckTask == null) {
                        proxyCheckTask = new ProxyCheckTask(this, settingsActivity);
                    }
                    if (!proxyCheckTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
                        // With no seamless data for the current wifi id, nothing is saved and no
                        // check starts, and no message is shown.
                        SeamlessDataVO seamlessData = AppDatabase.getInstance().getSeamlessData(AppState.getInstance().currentWifiId);
                        if (seamlessData != null) {
                            seamlessData.setPortNO(portInput.getText().toString());
                            seamlessData.setProxyAddress(proxyAddressInput.getText().toString());
                            AppDatabase.getInstance();
                            AppDatabase.updateSeamlessData(AppState.getInstance().currentWifiId, seamlessData);
                            proxyCheckTask = new ProxyCheckTask(this, settingsActivity);
                            proxyCheckTask.execute(new String[]{deviceId});
                        }
                    }
                }
                break;
            case R.id.resetFactory:
                String confirmMessage = settingsActivity.getResources().getString(R.string.reset_factory_confirmation);
                String confirmTitle = settingsActivity.getResources().getString(R.string.systemmessage);
                String dialogButton = settingsActivity.getResources().getString(R.string.reset);
                ConfirmDialog dialog = new ConfirmDialog(settingsActivity);
                // The reset string selects the dialog: if it reads "about", the primary button
                // opens the website; otherwise it confirms the reset through ResetConfirmListener,
                // and the secondary button just dismisses.
                if (dialogButton.equalsIgnoreCase("about")) {
                    settingsActivity.getWindowManager().getDefaultDisplay().getWidth();
                    // Screen height is passed to showDialog.
                    int height = settingsActivity.getWindowManager().getDefaultDisplay().getHeight();
                    dialog.showDialog(settingsActivity.getResources().getString(R.string.website), settingsActivity.getResources().getString(R.string.no_thanks), confirmMessage, confirmTitle, false, height);
                    dialog.getPrimaryButton().setOnClickListener(new WebsiteClickListener(this, dialog));
                    dialog.getSecondaryButton().setOnClickListener(new AboutDismissListener(this, dialog));
                } else {
                    settingsActivity.getWindowManager().getDefaultDisplay().getWidth();
                    int height1 = settingsActivity.getWindowManager().getDefaultDisplay().getHeight();
                    dialog.showDialog(settingsActivity.getResources().getString(R.string.yes), settingsActivity.getResources().getString(R.string.no_thanks), confirmMessage, confirmTitle, false, height1);
                    dialog.getPrimaryButton().setOnClickListener(new ResetConfirmListener(this, dialog));
                    dialog.getSecondaryButton().setOnClickListener(new ResetDismissListener(this, dialog));
                }
                break;
            case R.id.sendlogs:
                // Plain-text report of app, OS and device details, free memory as internal plus
                // external megabytes, battery percent, and the four network flags stored for the
                // device.
                String message = "App Name: "
                        + settingsActivity.getResources()
                        .getString(R.string.app_name)
                        + "\nApp Version: v"
                        + settingsActivity.getResources()
                        .getString(R.string.version_name)
                        + "\nAndroid Version: " + Build.VERSION.SDK_INT
                        + "\nOS Name: "
                        + AppUtils.getOsCodeName() + "\nOS Version: "
                        + AppUtils.getOsVersion() + "\nDevice Model: "
                        + AppUtils.getDeviceModel()
                        + "\nAvailable Memory: "
                        + String.valueOf(AppUtils.bytesToMegabytes(AppUtils.getInternalFreeBytes()) + AppUtils.bytesToMegabytes(AppUtils.getExternalFreeBytes()))
                        + "\nBattery Status: " + AppUtils.getBatteryPercent(settingsActivity) + "%" + "\nIs Proxy On:" + AppDatabase.getInstance().isProxyEnabled(deviceId) + "\nIs Security On:" + AppDatabase.getInstance().isSecurityEnabled(deviceId)
                        + "\nIs Wifi On:" + AppDatabase.getInstance().isWifiEnabled(deviceId) + "\nIs Roaming On:" + AppDatabase.getInstance().isRoamingEnabled(deviceId) + "\nIs DataBaseVersion:1";
                final Intent emailIntent = new Intent(Intent.ACTION_SEND);
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{
                        "support@vendor.example"});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Send Logs");
                emailIntent.putExtra(Intent.EXTRA_TEXT, message);
                Uri logFile = null;
                // Looks for the log file under the ShopCenter folder of external storage first,
                // then under the app's files directory.
                File file = new File(AppConstants.externalStorageDir + "/ShopCenter", "logs.txt");
                if (file.exists()) {
                    logFile = Uri.fromFile(new File(
                            AppConstants.externalStorageDir
                                    + "/ShopCenter", "logs.txt"));
                    emailIntent.putExtra(Intent.EXTRA_STREAM, logFile);
                } else {
                    File file1 = new File(settingsActivity.getFilesDir() + "/ShopCenter", "logs.txt");
                    if (file1.exists()) {
                        logFile = Uri.fromFile(new File(settingsActivity.getFilesDir() + "/ShopCenter", "logs.txt"));
                        emailIntent.putExtra(Intent.EXTRA_STREAM, logFile);
                    }
                }
                // EXTRA_STREAM is set again with whichever Uri was found, or with null when
                // neither file exists.
                emailIntent.putExtra(Intent.EXTRA_STREAM, logFile);
                // The message/rfc822 type marks the content as mail for the chooser; request code
                // 100 comes back to SettingsActivity.
                emailIntent.setType("message/rfc822");
                this.settingsActivity.startActivityForResult(Intent.createChooser(emailIntent, "Send mail..."), 100);
                break;
            default:
                break;
        }

    }

    /**
     * Finishes Activity with result
     *
     * @param result result code
     */
    public final void closeWithResult(int result) {
        // Unchecking fires ProxyToggleListener, which stores "false" for proxy_settings before the
        // activity finishes; for example, a proxy switched on but never checked successfully ends
        // up stored as off.
        if (!proxyUpdated) {
            proxyToggle.setChecked(false);
        }
        settingsActivity.setResult(result);
        settingsActivity.finish();
    }

    /**
     * Updates Channel Text
     */
    public final void updateChannelText() {
        // Produces "<channel label> : <channel name>", reading the channel from AppDatabase; it
        // does nothing when the channel button was never created.
        if (this.channelButton != null) {
            this.channelButton.setText(new StringBuilder(settingsActivity
                    .getResources().getString(R.string.channel)).append(" : ")
                    .append(AppDatabase.getInstance().getChannel(deviceId, settingsActivity)).toString());
        }
    }
}
