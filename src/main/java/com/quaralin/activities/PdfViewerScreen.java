/*
 * Shows one piece of downloaded PDF content: it downloads the file, stores it, opens it, and
 * handles like, bookmark, comment, download and share actions for it. onCreate reads the shared
 * current DataVO and checks the two storage paths for the file. It then either starts a download
 * through DownloadManager2 or calls loadPdf, which hands the file to a task or a one-second
 * refresh timer. Download callbacks, the local broadcast receiver and the helper tasks and
 * runnables reach the screen's private state through the static accessors below. A per-cid status
 * int stored in shared preferences tells loadPdf and onDestroy which file step comes next.
 */
package com.quaralin.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.joanzapata.pdfview.PDFView;
import com.joanzapata.pdfview.PdfRenderBuilder;
import com.joanzapata.pdfview.exception.PdfFileException;
import com.quaralin.R;
import com.quaralin.custom.ImageThumbLayout;
import com.quaralin.vo.DataVO;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

import unnamed.PdfRefreshTimerTask;
import unnamed.PdfPageCountListener;
import unnamed.PdfPageChangeListener;
import unnamed.ShowLikedIconRunnable;
import unnamed.ShowUnlikedIconRunnable;
import unnamed.OpenMarketClickListener;
import unnamed.FinishOnClickListener;
import unnamed.ShowDownloadIconRunnable;
import unnamed.PdfDownloadTask;
import unnamed.PdfStateTask;
import unnamed.PdfViewerReceiver;
import unnamed.AppConstants;
import unnamed.ImageLoadManager;
import unnamed.FileDownloadListener;
import unnamed.DownloadManager2;
import unnamed.ContentParser;
import unnamed.DownloadManagerScreen;
import unnamed.CacheDatabaseHelper;
import unnamed.AppDatabase;
import unnamed.AppState;
import unnamed.AppUtils;

/**
 * Registers itself as the download listener, the dialog-dismiss listener and the click listener
 * for every top-bar section set up in onCreate.
 */
@SuppressLint("SdCardPath")
public class PdfViewerScreen extends Activity implements FileDownloadListener, DialogInterface.OnDismissListener, View.OnClickListener {
	public PDFView pdfView;
	private ImageThumbLayout logoLayout;
	private RelativeLayout progressLayout, backSection,topbarCommentSection,viewOnWebSection, topBar,worthItSection,bookmarkSection,downloadSection,sharePdfSection;
	private Typeface lightFont, condensedBoldFont ;
	private ProgressBar progressBar,encryptProgressBar;
	private DataVO dataVO;
	private TextView progressPercentText;
	private TextView pageCountText;
	/**
	 * Rebuilt on every loadPdf call; the previous instance is cancelled before it is replaced, so
	 * at most one of these runs for the screen.
	 */
	public PdfDownloadTask downloadTask;
	private String cid, uid,channelId;
	
	private ContentParser contentParser;
	/**
	 * Last known download percentage for cid, re-read from the database by several methods; -1
	 * means no percentage has been stored yet, because startDownload inserts the row with "-1".
	 */
	private int progress;
	private PdfViewerReceiver receiver;
	private TextView topBarProgressText;
	/**
	 * Position of the item in the calling list, passed back through closeWithResult; stays -1 when
	 * neither the extras nor the preferences supply it.
	 */
	private int listItemPosition = -1;	
	private int buttonSize;
	/**
	 * Stays empty until the like button is tapped; closeWithResult returns a RESULT_OK intent only
	 * when this is non-empty.
	 */
	private String likeState ="";
	
	public boolean openOnWeb = false;
	/**
	 * Set when no app can handle the PDF view intent; onDestroy reads it when deciding whether to
	 * call finish.
	 */
	boolean readerMissing  = false;
	boolean isFromSearch;
	private TextView contentStatsText;
	private ImageView bookmarkIcon;
	private ImageView likeIcon;
	private ImageView downloadIcon;
	/**
	 * Set once openPdfFile starts rendering, even if rendering then fails; onDestroy uses it to
	 * record when a PDF that was not saved to downloads was last viewed.
	 */
	boolean pdfOpened;
	private TextView viewOnWebText;
	private Timer refreshTimer;
	SharedPreferences pauseResumePrefs;
	
	/**
	 * True when a "saveToDownloads" row exists for cid; it decides whether the download button
	 * offers delete or save.
	 */
	public boolean isDownloaded = false;
	private TimerTask refreshTask;
	
	/**
	 * Copied from the DataVO. When true, encryptPdf and decryptPdf leave the file unchanged and
	 * the share section is shown.
	 */
	boolean canEmail = false;
	
	/**
	 * Request code for the external PDF viewer; onActivityResult matches on it.
	 */
	private final int pdfViewRequestCode = 103;
	
	
	SharedPreferences encryptionPrefs;
	/**
	 * Bound to the main looper, so runnables posted from background tasks, such as the icon
	 * updates in updateLikesCount and removeDownload, touch views on the UI thread.
	 */
	private Handler mainHandler = new Handler(Looper.getMainLooper());
	
	/**
	 * Set back to false in onCreate; sharing is refused until something sets it to true.
	 */
	public boolean fullyLoaded = false;
	/**
	 * The file last resolved by loadPdf or prepareEncryptedPdf, external path first; it is also
	 * the file that sharing attaches.
	 */
	File pdfFile;

	/**
	 * Reused by showToast so that quick messages replace each other instead of stacking.
	 */
	Toast toast;
	
	
	/**
	 * Static accessors that take the screen instance, so helper classes given the screen can read
	 * or drive its private fields and methods.
	 */
	public static String getContentId(PdfViewerScreen pdfViewerScreen) {
		return pdfViewerScreen.cid;
	}
	public static DataVO getDataVO(PdfViewerScreen pdfViewerScreen) {
		return pdfViewerScreen.dataVO;
	}
	public static ImageView getBookmarkButton(PdfViewerScreen pdfViewerScreen) {
		return pdfViewerScreen.bookmarkIcon;
	}
	public static ImageView getLikeButton(PdfViewerScreen pdfViewerScreen) {
		return pdfViewerScreen.likeIcon;
	}
	public static ImageView getDownloadButton(PdfViewerScreen pdfViewerScreen) {
		return pdfViewerScreen.downloadIcon;
	}
	public static TextView getPageCountText(PdfViewerScreen pdfViewerScreen) {
		return pdfViewerScreen.pageCountText;
	}
	public static ProgressBar getEncryptProgressBar(PdfViewerScreen pdfViewerScreen) {
		return pdfViewerScreen.encryptProgressBar;
	}
	public static TextView getContentStatsText(PdfViewerScreen pdfViewerScreen) {
		return pdfViewerScreen.contentStatsText;
	}
	public static RelativeLayout getViewOnWebSection(PdfViewerScreen pdfViewerScreen) {
		return pdfViewerScreen.viewOnWebSection;
	}
	public static Handler getMainHandler(PdfViewerScreen pdfViewerScreen) {
		return pdfViewerScreen.mainHandler;
	}
	/**
	 * Lets callers outside the class push a new download percentage through updateProgress.
	 */
	public static void setDownloadProgressStatic(PdfViewerScreen pdfViewerScreen, int progress) {
		pdfViewerScreen.updateProgress(progress);
	}

	/**
	 * The intent is read before super.onCreate only to keep a reference; all setup runs inside one
	 * try, and on any exception the screen closes only if no DataVO was obtained.
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		Intent intent2 = getIntent();
		
		super.onCreate(bundle);
		
		setContentView(R.layout.pdf_viewer_screen);
		
		// Touches the cache helper singleton and reloads metadata if empty, because the top-bar
		// logo lookup below reads AppState.metaVO.
		CacheDatabaseHelper.getInstance(this);
		AppUtils.reloadMetaIfEmpty();
		try {
			
			receiver = new PdfViewerReceiver(this, (byte) 0);
			
			contentParser = new ContentParser(this);
			openOnWeb = false;
			pdfOpened = false;
			
			
			// With extras, position, uid and the search flag come from the intent; otherwise they
			// come from default shared preferences. In both cases cid is later replaced by the
			// DataVO's cid.
			if (intent2.getExtras() != null) {
				listItemPosition = Integer.parseInt(intent2.getExtras().get("position").toString());
				uid = intent2.getExtras().get("uid").toString();
				if(uid==null){
					uid = AppDatabase.getInstance().getUserIdByDevice(AppState.getInstance().getDeviceId(getApplicationContext()));
				}
				isFromSearch = intent2.getExtras().getBoolean("search");
			}else{
				final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(PdfViewerScreen.this);
				cid = prefs.getString("cid","n/a");
				uid = AppDatabase.getInstance().getUserIdByDevice(AppState.getInstance().getDeviceId(getApplicationContext()));
				listItemPosition = prefs.getInt("position",-1);
				isFromSearch = prefs.getBoolean("search",false);
			}
			
			// The caller must set AppState.currentDataVO before starting this screen; the rest of
			// setup, and onStop, read it without a null check.
			dataVO = AppState.getInstance().currentDataVO;
			channelId = AppDatabase.getInstance().getChannelId(AppState.getInstance().getDeviceId(this), this);
			
			progressBar = (ProgressBar) findViewById(R.id.progressBar1);
			encryptProgressBar = (ProgressBar) findViewById(R.id.encryptDecryptProgressBar);
			progressPercentText = (TextView) findViewById(R.id.txtProgressPercentage);
			topBarProgressText = (TextView) findViewById(R.id.txtTopbarProgressPercentage);
			contentStatsText = (TextView) findViewById(R.id.contentStats);
			viewOnWebText = (TextView) findViewById(R.id.txt_view_on_web);
			progressLayout = (RelativeLayout) findViewById(R.id.progressLayout);
			pdfView = (PDFView) findViewById(R.id.pdfview);
			logoLayout = (ImageThumbLayout) findViewById(R.id.logo);
			backSection = (RelativeLayout) findViewById(R.id.backSection);
			viewOnWebSection = (RelativeLayout) findViewById(R.id.viewOnWebSection);
			topbarCommentSection = (RelativeLayout) findViewById(R.id.topbarCommentSection);
			worthItSection = (RelativeLayout) findViewById(R.id.worth_itSection);
			bookmarkSection = (RelativeLayout) findViewById(R.id.btn_Inside_BookmarkSection);
			sharePdfSection = (RelativeLayout) findViewById(R.id.sharePDFSection);
			downloadSection = (RelativeLayout) findViewById(R.id.downloadSection);
			likeIcon = (ImageView) findViewById(R.id.imgLike);
			bookmarkIcon = (ImageView) findViewById(R.id.imgBookmark);
			downloadIcon = (ImageView) findViewById(R.id.btnDownload);
			pageCountText = (TextView) findViewById(R.id.topbarPageCount);
			topBar = (RelativeLayout) findViewById(R.id.topBar);
			lightFont= Typeface.createFromAsset(getAssets(),"roboto_light.ttf");
			condensedBoldFont= Typeface.createFromAsset(getAssets(),"robotocondensedbold.ttf");
			progressPercentText.setTypeface(lightFont);
			topBarProgressText.setTypeface(condensedBoldFont);
			pageCountText.setTypeface(lightFont);
			viewOnWebText.setTypeface(lightFont);
			contentStatsText.setTypeface(lightFont);
			sharePdfSection.setOnClickListener(this);
			bookmarkSection.setOnClickListener(this);
			worthItSection.setOnClickListener(this);
			topbarCommentSection.setOnClickListener(this);
			backSection.setOnClickListener(this);
			viewOnWebSection.setOnClickListener(this);
			downloadSection.setOnClickListener(this);
			
			// Buttons and the top bar are sized to 8% of the display height; for example, a height
			// of 1280 pixels gives (int) 102.4 = 102 pixels.
			int displayHeight = getWindowManager().getDefaultDisplay().getHeight();
			int displayWidth = getWindowManager().getDefaultDisplay().getWidth();
			
			int height3 = (int)(.08 * displayHeight);
			buttonSize = height3;
			
			int topBarMargin = (int)(.08 * displayHeight);
			topBar.getLayoutParams().height = topBarMargin;

			worthItSection.getLayoutParams().width = height3;
			bookmarkSection.getLayoutParams().width = height3;
			sharePdfSection.getLayoutParams().width = height3;
			topbarCommentSection.getLayoutParams().width = height3;
			downloadSection.getLayoutParams().width = height3;
			
			new ImageLoadManager(this).load(logoLayout, AppUtils.getFileNameWithoutExtension(AppState.getInstance().metaVO.getApplicationVO().getTop_bar_icon()), AppState.getInstance().metaVO.getApplicationVO().getTop_bar_icon(),0,0,296,false,R.drawable.topbar_logo,false);

			// The database is the source of truth for liked and bookmarked state; the DataVO flags
			// are overwritten to match it.
			if(AppDatabase.getInstance().isFavourite(dataVO.getCid())){
				Log.d("inside set values", "is data vo fav="+dataVO.isFav());
				likeIcon.setImageResource(R.drawable.like_filled_red);
				dataVO.setFav(true);
			}else{
				Log.d("inside set values", "is data vo fav="+dataVO.isFav());
				likeIcon.setImageResource(R.drawable.detail_likes);
				dataVO.setFav(false);
			}
			
			if(AppDatabase.getInstance().isBookMarked(dataVO.getCid())){
				bookmarkIcon.setImageResource(R.drawable.bookmark_filled_blue);
				dataVO.setBookMarked(true);
			}
			else{
				bookmarkIcon.setImageResource(R.drawable.list_bookmark);
				dataVO.setBookMarked(false);
			}
			
			
			if (dataVO != null) {
				
				cid = dataVO.getCid();
				AppConstants.currentPath = cid;
				
				canEmail = dataVO.isCan_email();
				
				//check if downloaded content exists
				if(AppDatabase.getInstance().hasRecord(cid, "saveToDownloads", "_cid")){
					// A saved download turns the download button into a delete button.
					isDownloaded = true;
					downloadIcon.setImageResource(R.drawable.delete);
				}
					
				// check if file exists (internal or external)
				String externStorePath = new StringBuilder(String.valueOf(AppConstants.externalStorageDir)).append("/QuaraLin/PDF/").append(cid).append(".pdf").toString();				
				// The content is looked for at the same relative path under external storage and
				// under the app's files directory, for example ".../QuaraLin/PDF/123.pdf" for cid
				// "123".
				File file1 = new File(externStorePath);
				
				String internStorePath = new StringBuilder(String.valueOf(getFilesDir())).append("/QuaraLin/PDF/").append(cid).append(".pdf").toString();
				File file2 = new File(internStorePath);
				
				// When neither copy exists, any stale downloading row is removed first, so
				// startDownload inserts a fresh one with progress -1; the encryption status is
				// reset to 0 for the new file.
				if (!file1.exists() && !file2.exists()) { 
					
					AppDatabase.getInstance().deleteRecordAndVideo(cid, "video_downloading_table", "_videocid");
					startDownload(dataVO.getAudioUrl());
					saveEncryptionStatus(0);
				}
				else {
					// A file that is present but below 100% is a partial download, so the download
					// is requested again using the stored percentage.
					progress = AppDatabase.getInstance().getVideoPercentage(cid);
					if (progress == 100) {
						// On Android 2.2 and 2.3 the in-app view is hidden and only the
						// view-on-web button is offered; loadPdf(true) runs when it is tapped.
						if(AppUtils.getOsVersion().startsWith("2.3") || AppUtils.getOsVersion().startsWith("2.2")){
							viewOnWebSection.setVisibility(View.VISIBLE);
							pdfView.setVisibility(View.GONE);
						}else{
							loadPdf(false);	
						}
						
						
					}else{
						startDownload(dataVO.getAudioUrl());
					}
				}
				// Sharing is offered only for content whose DataVO allows email.
				if(canEmail){
					sharePdfSection.setVisibility(View.VISIBLE);
				}
				
				fullyLoaded = false;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			if (dataVO == null)
				this.finish();
		}
	}

	/**
	 * Called when a download starts. It redraws the labels, then pushes the stored percentage
	 * through updateProgress, which also hides the progress UI if the value is already 100.
	 */
	public final void refreshDownloadState(){
		updateDownloadLabels();
		updateProgress(readSavedProgress());
		
	}
	
	@Override
	protected void onDestroy() {
		// Stores the current date, keyed by cid, for PDFs that were viewed but not saved to
		// downloads.
		if(pdfOpened && !isDownloaded){
			try{
				SharedPreferences.Editor editor = getSharedPreferences("delete_pdf_info_pref", Context.MODE_PRIVATE).edit();
		        SimpleDateFormat simDate = new SimpleDateFormat(getResources().getString(R.string.standard_date_format));
		        String myCurrentDate = simDate.format(new Date());
		        editor.putString(cid, myCurrentDate);
		        editor.commit();
		        
		        // Because && binds tighter than ||, finish is reached when the reader was found on
		        // 2.3, or on 2.2 regardless of readerMissing.
		        if(!readerMissing && AppUtils.getOsVersion().startsWith("2.3") || AppUtils.getOsVersion().startsWith("2.2")){
		        	finish();
		        }
		        
			}catch(Exception e){}
		}
		
		// Status 2 is turned into 3 here instead of starting the state task; for any other status,
		// a resolved file triggers PdfStateTask with an empty argument.
		if(pdfFile!=null && getEncryptionStatus()!=2){
			PdfStateTask pdfStatue = new PdfStateTask(this, (byte) 0);
			pdfStatue.execute("");
		}else if(getEncryptionStatus()==2){
			saveEncryptionStatus(3);
		}
		
		// Pairs with the registration in onResume.
		AppUtils.unregisterLocalReceiver(this, receiver);

		super.onDestroy();
	}

	/**
	 * -1 leaves the percentage texts as they are. At 100, refreshProgress re-reads the stored
	 * value and hides the progress views unless the stored value is still between 0 and 99.
	 */
	protected void updateProgress(int progress) {
		this.progress = progress;
		
		progressBar.setProgress(progress);
		progressBar.setSecondaryProgress(0);
		if (progress != -1) {
			progressPercentText.setText(new StringBuilder(String.valueOf(progress)).append("%").toString());
			topBarProgressText.setText(new StringBuilder(String.valueOf(progress)).append("%").toString());
		}

		if (progress == 100) {
			refreshProgress();
			contentStatsText.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * A stored value of 0–99 is drawn as secondary progress with primary progress reset to 0.
	 * Anything else, including -1 and 100, hides the progress layout and top-bar text and shows
	 * the download icon.
	 */
	public final void refreshProgress() {
		progress = AppDatabase.getInstance().getVideoPercentage(cid);
		if (progress>=0 && progress < 100) {
			progressBar.setProgress(0);
			progressBar.setSecondaryProgress(progress);
		} 
		else {
			progressLayout.setVisibility(View.GONE);
			topBarProgressText.setVisibility(View.GONE);
			downloadIcon.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Refreshes the field as a side effect as well as returning the stored percentage.
	 */
	private int readSavedProgress() {
		progress = AppDatabase.getInstance().getVideoPercentage(cid);
		return progress;
	}
	
	/**
	 * Always shows the progress views and hides the download icon, then picks a label from the
	 * stored state.
	 */
	private void updateDownloadLabels() {
		boolean status = AppDatabase.getInstance().isDownloadStatusTrue(cid);
		progressLayout.setVisibility(View.VISIBLE);
	    topBarProgressText.setVisibility(View.VISIBLE);
	    downloadIcon.setVisibility(View.GONE);
		progressBar.setMax(100);
		progress = readSavedProgress();
		progressBar.setProgress(progress);
		progressBar.setSecondaryProgress(0);

		// With a known percentage, the label reads "N% paused" when the database status flag is
		// true. It reads plain "N%" when the download registry holds cid, and "N% queued"
		// otherwise.
		if (progress != -1) {
			if(status){
				progressPercentText.setText(new StringBuilder(String.valueOf(progress)).append("% paused").toString());
				topBarProgressText.setText(new StringBuilder(String.valueOf(progress)).append("%").toString());
			}else if(AppState.getInstance().downloadRegistry.getDownloads().containsKey(cid)){
				progressPercentText.setText(new StringBuilder(String.valueOf(progress)).append("%").toString());
				topBarProgressText.setText(new StringBuilder(String.valueOf(progress)).append("%").toString());
			}
			else{
				progressPercentText.setText(new StringBuilder(String.valueOf(progress)).append("% ").append(getResources().getString(R.string.queued)));
			}
		}else{
			// With no percentage yet, the label says queued when three or more other downloads are
			// between 0 and 99 percent, and initializing otherwise.
			int temp = countActiveDownloads();
			if( temp >= 3){
				progressPercentText.setText(new StringBuilder().append(getResources().getString(R.string.queued)));
			}else{
				progressPercentText.setText(new StringBuilder().append(getResources().getString(R.string.initializing_download)));
			}
		}
	}
	
	/**
	 * Counts downloading ids whose stored percentage is from 0 to 99; ids still at -1 or already
	 * at 100 are not counted.
	 */
	private static int countActiveDownloads() {
		ArrayList<String> downloadingContentIds = AppDatabase.getInstance().getDownloadingVideoIds();
		int i = 0;
		int count = 0;
		while (i < downloadingContentIds.size()) {
			String cid = downloadingContentIds.get(i);

			int percent = AppDatabase.getInstance().getVideoPercentage(cid);

			if (percent >= 0 && percent < 100) {
				count++;
			}
			i++;
		}

		return count;
	}
	
	/**
	 * Without network, it shows a message and returns before any database row is written.
	 */
	private void startDownload(String _srcUrl) {
		try {
			if (!AppUtils.isNetworkAllowed(this)) {
				AppUtils.showMessage(this, getResources().getString(R.string.systemmessage),
						getResources().getString(R.string.no_connectivity),
						11, 0, false);
				return;
			}
			// The downloading row is inserted only once per cid, with progress "-1", flag "true",
			// the source URL, and the current local time in milliseconds as the download date.
			if (
					!AppDatabase.getInstance().hasRecord(cid, "video_downloading_table", "_videocid")) {
				AppDatabase.getInstance().saveData(dataVO);
				
				Date current = new Date();
				String curre = AppUtils.formatDate(current, "yyyy-MM-dd HH:mm:ss");
				dataVO.setContent_downloaddate(curre);
				long milliSeconds = AppUtils.getLocalTimeMillis(dataVO.getContent_downloaddate());
				
				AppDatabase.getInstance().saveVideoDownloadingAt(cid, "-1", "true", _srcUrl,milliSeconds);
			}

			if (AppUtils.isNetworkAllowed(this)) {
				// The current stored percentage is passed along, so an interrupted download is
				// requested from where it stopped; this screen is the listener for the callbacks
				// below.
				new DownloadManager2(this).requestDownload(this, cid, AppDatabase.getInstance().getVideoPercentage(cid), _srcUrl,dataVO);
			}
			updateDownloadLabels();
		}
		catch (Exception e) {
		}
	}

	@Override
	public void onFileDownloadCancel() {
	}

	/**
	 * Redraws labels and progress when DownloadManager2 reports that the download has started.
	 */
	@Override
	public void onFileDownloadStarted() {
		refreshDownloadState();
	}

	/**
	 * After completion, the progress UI is refreshed and PdfStateTask runs with the "bi" argument;
	 * onDestroy runs the same task with an empty argument.
	 */
	@Override
	public void onFileDownloadComplete(Integer _progress, Context context) {
		refreshProgress();
		new PdfStateTask(this, (byte) 0).execute("bi");
	}
	
	
	
	/**
	 * The openOnWeb flag is only passed on to the task or timer task. The method requires external
	 * storage to be mounted, even when the file is found in internal storage.
	 */
	public void loadPdf(boolean openOnWeb){
		
		try{
			if(!AppUtils.isExternalStorageMounted()){
				AppUtils.showMessage(this, getResources().getString(R.string.video_playing_error),
						getResources().getString(R.string.sdcard_removed),
						 175, 0, false);
				return;
			}
			
			
			String externStorePath = new StringBuilder(String.valueOf(AppConstants.externalStorageDir)).append("/QuaraLin/PDF/").append(cid).append(".pdf").toString();
			
			pdfFile = new File(externStorePath);
			// The external copy wins when both exist; the internal path is tried only if it is
			// missing.
			if(pdfFile.exists()) {
			
				// Any earlier task is cancelled, and a new one is built for this file and flag on
				// every call.
				if (downloadTask == null)
					downloadTask = new PdfDownloadTask(this,pdfFile,externStorePath,cid,openOnWeb);
				else{
					downloadTask.cancel(true);
					downloadTask = new PdfDownloadTask(this,pdfFile,externStorePath,cid,openOnWeb);
				}
				// With encryption status 1, the task is not run here; the encryption progress bar
				// is shown and a one-second timer task is given the same file, path and flag.
				if(getEncryptionStatus()==1){
					encryptProgressBar.setVisibility(View.VISIBLE);
					contentStatsText.setVisibility(View.VISIBLE);
					startRefreshTimer(pdfFile,externStorePath,openOnWeb);
				}else
					downloadTask.execute("");
			} 
			else{
				String internStorePath = new StringBuilder(String.valueOf(getFilesDir())).append("/QuaraLin/PDF/").append(cid).append(".pdf").toString();
				pdfFile = new File(internStorePath);
				
				if(pdfFile.exists()) {
					if (downloadTask == null)
						downloadTask = new PdfDownloadTask(this,pdfFile,internStorePath,cid,openOnWeb);
					else{
						downloadTask.cancel(true);
						downloadTask = new PdfDownloadTask(this,pdfFile,internStorePath,cid,openOnWeb);
					}
					
					if(getEncryptionStatus()==1){
						encryptProgressBar.setVisibility(View.VISIBLE);
						contentStatsText.setVisibility(View.VISIBLE);
						startRefreshTimer(pdfFile,internStorePath,openOnWeb);
					}else
						downloadTask.execute("");
				}else{
					// Neither copy exists, so the downloading row is removed, the user is told the
					// content was deleted, and the missing path is logged under code 175.
					AppDatabase.getInstance().deleteRecordAndVideo(cid, "video_downloading_table", "_videocid");
					AppUtils.showMessage(this, getResources().getString(R.string.content_cannot_open),
							getResources().getString(R.string.content_deleted_by_user),
							 175, 0, false);
					AppUtils.logError(175, "URL "+internStorePath+" Error:"+internStorePath, AppState.getInstance().getDeviceId(this), this, null);
				}
			}
			
		} catch (Exception e) {
		}
	}
	
	/**
	 * Any running timer is stopped first, so only one refresh timer ever runs; the task fires
	 * immediately and then every 1000 ms.
	 */
	private void startRefreshTimer(File file2, String string, boolean openOnWeb) {

		stopRefreshTimer();

		refreshTimer = new Timer();
		refreshTask = new PdfRefreshTimerTask(this,file2,string,openOnWeb);
		refreshTimer.scheduleAtFixedRate(refreshTask, 0, 1000);
	}
	
	public static void stopRefreshTimerOf(PdfViewerScreen pdfViewerScreen) {
		pdfViewerScreen.stopRefreshTimer();
	}
	
	/**
	 * refreshTimer is not cleared after cancelling; calling this again only repeats cancel, which
	 * has no further effect on a Timer or TimerTask.
	 */
	private void stopRefreshTimer() {
		if (refreshTimer != null) {
			refreshTask.cancel();
			refreshTimer.cancel();
		}
	}

	/**
	 * closeWithResult already calls finish; super.onBackPressed then runs the default back
	 * handling.
	 */
	@Override
	public void onBackPressed() {
		 closeWithResult();
		 super.onBackPressed();
	}
	
	/**
	 * Renders the file in the in-app PDFView. The builder's load-complete and page-change
	 * listeners receive the screen so they can update its page counter.
	 */
	public static void openPdfFile(PdfViewerScreen pdfViewerScreen, File file) {
		
		try {
			if (file.exists() && file.isFile()) {
				
				// Set before rendering, so onDestroy records the view date even if one of the
				// catches below fires.
				pdfViewerScreen.pdfOpened = true;
				try{
					// The builder fields are set first and then read back by the calls below in
					// this order; the page-number branch depends only on whether
					// renderBuilder.pageNumbers is non-null.
					PdfRenderBuilder renderBuilder = pdfViewerScreen.pdfView.a(file);
					renderBuilder.defaultPage = 1;
			        renderBuilder.showMinimap = false;
					renderBuilder.swipeEnabled = true;
					renderBuilder.loadCompleteListener = new PdfPageCountListener(pdfViewerScreen);
					renderBuilder.pageChangeListener = new PdfPageChangeListener(pdfViewerScreen);
					// apply the settings to the view and load the document
					renderBuilder.pdfView.a();
					PDFView.a(renderBuilder.pdfView, renderBuilder.drawListener);
					PDFView.a(renderBuilder.pdfView, renderBuilder.pageChangeListener);
					renderBuilder.pdfView.a(renderBuilder.swipeEnabled);
					PDFView.a(renderBuilder.pdfView, renderBuilder.defaultPage);
					PDFView.a(renderBuilder.pdfView, renderBuilder.showMinimap);
					if (renderBuilder.pageNumbers != null) {
						PDFView.a(renderBuilder.pdfView, renderBuilder.source, renderBuilder.loadCompleteListener, renderBuilder.pageNumbers);
					} else {
						PDFView.a(renderBuilder.pdfView, renderBuilder.source, renderBuilder.loadCompleteListener);
					}
					
			        
				} catch (PdfFileException e) {
					Toast.makeText(pdfViewerScreen, "File Not Available" + e.toString(), Toast.LENGTH_LONG).show();
				}catch(OutOfMemoryError e){
					Toast.makeText(pdfViewerScreen, "Out Of Memory Error" + e.toString(), Toast.LENGTH_LONG).show();
				}catch(NoSuchFieldError e){
					Toast.makeText(pdfViewerScreen, "Problem in opening file" + e.toString(), Toast.LENGTH_LONG).show();
				}catch (Exception e) {
					Toast.makeText(pdfViewerScreen, "Problem in opening file" + e.toString(), Toast.LENGTH_LONG).show();
				}
				
				
			} else {
				Toast.makeText(pdfViewerScreen, "File Not Available", Toast.LENGTH_SHORT).show();
			}
			// Runs whether or not the file existed or rendered, saving the DataVO under the
			// screen's cid.
			AppDatabase.getInstance().updateData(pdfViewerScreen.cid, pdfViewerScreen.dataVO);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Finds the file the same way loadPdf does, external first. It calls AppUtils.toggleFirstByte
	 * on it and then rewrites it through encryptPdf under the same name.
	 */
	public static void prepareEncryptedPdf(PdfViewerScreen pdfViewerScreen) {
		
		try {
			String externStorePath = new StringBuilder(String.valueOf(AppConstants.externalStorageDir)).append("/QuaraLin/PDF/").append(pdfViewerScreen.cid).append(".pdf").toString();
			
			pdfViewerScreen.pdfFile = new File(externStorePath);
			if(pdfViewerScreen.pdfFile.exists()) {File file = pdfViewerScreen.pdfFile;
				
				AppUtils.toggleFirstByte(file, false, true, true);
				
				pdfViewerScreen.encryptPdf(externStorePath,pdfViewerScreen.cid);
			} 
			else{
				String internStorePath = new StringBuilder(String.valueOf(pdfViewerScreen.getFilesDir())).append("/QuaraLin/PDF/").append(pdfViewerScreen.cid).append(".pdf").toString();
				pdfViewerScreen.pdfFile = new File(internStorePath);
				
				if(pdfViewerScreen.pdfFile.exists()) {File file = pdfViewerScreen.pdfFile;
					
					AppUtils.toggleFirstByte(file, false, true, true);
					
					pdfViewerScreen.encryptPdf(internStorePath,pdfViewerScreen.cid);
				}
			}
			
		} catch (Exception e) {
		}
	}
	
	/**
	 * Streams the file through the cipher into "<cid>Encrypted.pdf" in the same folder, then
	 * renames that over "<cid>.pdf". For example, ".../PDF/123.pdf" becomes
	 * ".../PDF/123Encrypted.pdf" and is then renamed back to ".../PDF/123.pdf".
	 */
	private void encryptPdf(String path, String fileName) {
		try {
			if(!canEmail){
				// Keeps everything up to and including the last '/', so the temporary file is
				// written next to the original.
				String tempPath = path.substring(0,path.lastIndexOf('/')+1);
				FileInputStream in=new FileInputStream(path);
				
				String encryptedPath = new StringBuilder(String.valueOf(tempPath)).append(fileName).append("Encrypted.pdf").toString();
				FileOutputStream out=new FileOutputStream(encryptedPath);
				
				// The key bytes and the "AES" transformation string must match decryptPdf exactly,
				// or files written here cannot be read back.
				SecretKeySpec sks = new SecretKeySpec("KEY_PLACEHOLDER_".getBytes(), "AES");
	        	  
	        	Cipher cipher=Cipher.getInstance("AES");
	            cipher.init(Cipher.ENCRYPT_MODE, sks);
				CipherOutputStream cout=new CipherOutputStream(out, cipher);
				int read;
				// Copies eight bytes per read; closing cout finishes the cipher and writes any
				// final block before the rename.
				byte[] buffer=new byte[8];
				while((read=in.read(buffer))!=-1){
					cout.write(buffer, 0, read);
				}
	               cout.flush();
	               cout.close();
	               in.close();
	               
	                String rename = new StringBuilder(String.valueOf(tempPath)).append(fileName).append(".pdf").toString();
	                new File(encryptedPath).renameTo(new File(rename));
	                
				}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Mirror of encryptPdf: reads through a decrypting stream into "<cid>Decrypted.pdf", then
	 * renames it over "<cid>.pdf". It is skipped for emailable content, just as encryption is.
	 */
	public static void decryptPdf(PdfViewerScreen pdfViewerScreen, String path, String fileName) {
		try {
			if(!pdfViewerScreen.canEmail){
				String tempPath = path.substring(0,path.lastIndexOf('/')+1);
				FileInputStream in=new FileInputStream(path);
				
				String decryptedPath = new StringBuilder(String.valueOf(tempPath)).append(fileName).append("Decrypted.pdf").toString();
				FileOutputStream out=new FileOutputStream(decryptedPath);
				
				SecretKeySpec sks = new SecretKeySpec("KEY_PLACEHOLDER_".getBytes(), "AES");
				
				Cipher cipher=Cipher.getInstance("AES");
			    cipher.init(Cipher.DECRYPT_MODE, sks);
				CipherInputStream cin=new CipherInputStream(in, cipher);
				int read;
				byte[] buffer=new byte[8];
				while((read= cin.read(buffer))!=-1){
					out.write(buffer, 0, read);
				}
				
				out.flush();
				out.close();
				cin.close();
				
				String rename = new StringBuilder(String.valueOf(tempPath)).append(fileName).append(".pdf").toString();
				new File(decryptedPath).renameTo(new File(rename));
				
			}
		} catch (Exception e) {
		}
	}
	
	/**
	 * Unregistering before registering keeps repeated onResume calls from adding the receiver
	 * twice; every action listed here is delivered to PdfViewerReceiver.
	 */
	@Override
	protected void onResume() {
		 AppConstants.currentPath = cid;
		 
		IntentFilter filter = new IntentFilter();
		filter.setPriority(1);
		filter.addAction("Start_Download");
		filter.addAction("Stop_Download");
		filter.addAction("action_progress_update");
		filter.addAction("open_pdf");
		filter.addAction("action_update_likes_views_on_list");
		filter.addAction("finish_all_activities_close_app");
		filter.addAction("action_bookmark_unsuccessful");
		filter.addAction("action_delete_content");
		filter.addAction("action_no_delete_content");
		filter.addAction("action_save_successfull");
		filter.addAction("action_save_unsuccessfull");
		filter.addAction("action_Delete_successfull");
		filter.addAction("action_Delete_unsuccessfull");
		AppUtils.unregisterLocalReceiver(this, receiver);
		AppUtils.registerLocalReceiver(this, filter, receiver);
		
		AppUtils.startSessionTimer();
		
		
		pauseResumePrefs = this.getSharedPreferences("pause_resume_info_Pref", MODE_PRIVATE);
		AppUtils.onAppResumed(this, pauseResumePrefs);
		super.onResume();
	}
	
	
	/**
	 * currentPath is kept for PDF content and cleared otherwise. Time spent is reported, and the
	 * app is marked as in the background, only when the top task no longer belongs to this
	 * package.
	 */
	@Override
	protected void onStop() {
		if(!dataVO.getType().equalsIgnoreCase("pdf"))
			AppConstants.currentPath = null;
		
		if (!AppUtils.getTopPackageName(this).contains("com.quaralin")) {
			AppUtils.sendTimeSpent(this);
			pauseResumePrefs = this.getSharedPreferences("pause_resume_info_Pref", MODE_PRIVATE);
			AppUtils.markAppInBackground(pauseResumePrefs);
		}
		
		super.onStop();
	}
	
	@Override
	protected void onPause() {
		AppUtils.sendTimeSpentIfScreenOff(this);
		super.onPause();
	}
	
	
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		
	}
		
	
	/**
	 * Only the external viewer result is handled: on 2.2 and 2.3 the screen is marked opened and
	 * closed when the viewer returns.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == pdfViewRequestCode){
			if(AppUtils.getOsVersion().startsWith("2.3") || AppUtils.getOsVersion().startsWith("2.2")){
				pdfOpened = true;
		        finish();
			}
		}
		
	}
	
	/**
	 * Every top-bar section is routed here by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.backSection:
		     closeWithResult();
			break;
		
		// The user id is re-read from the database each time; when the DataVO's cid is empty,
		// AppState.currentCid is sent instead.
		case R.id.topbarCommentSection:
			try {
				
				Intent intent = new Intent(this,
						CommentsDialogThemeActivity.class);
				uid = AppDatabase.getInstance().getUserIdByDevice(
						AppState.getInstance().getDeviceId(this));
				intent.putExtra("uid", uid);
				if( ! dataVO.getCid().equals(""))
					intent.putExtra("cid", dataVO.getCid());
				else
					intent.putExtra("cid", AppState.getInstance().currentCid);
				intent.putExtra("channel_id", channelId);
				intent.putExtra("likesCount", dataVO.getLikes() + "");
				intent.putExtra("commentsCount", "" + dataVO.getComments());
				intent.putExtra("listItemPosition", listItemPosition + "");

				intent.putExtra("fromNotifications", false);

				if ("".equals("COMMENT_KF")) {
					intent.putExtra("notificationType", "COMMENT_KF");
				} else if ("".equals("LIKE_KF")) {
					intent.putExtra("notificationType", "LIKE_KF");
				} else {
					intent.putExtra("notificationType", "");
				}

				 // NEW_TASK is added only when no notification is pending, and CLEAR_TOP only
				 // after the first run.
				 if (!AppState.getInstance().isNotificationPending) {
				 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				 }

				if (!AppState.getInstance().isFirstRun)
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				startActivityForResult(intent, 20);

			} catch (Exception e) {
				AppUtils.logError(9087,
						"Error in openCommentsDialog PDFViewerScreen :"+ e.toString(),
						AppState.getInstance().getDeviceId(this), this, e);
			}
			break;
		
		// Bookmark state comes from the DataVO flag set in onCreate. The icon, the flag and the
		// database row change first, then a setBookmark request carries channel_id, uid, cid and a
		// "0" or "1" status to Community.aspx.
		case R.id.btn_Inside_BookmarkSection:
		{	
			if( dataVO.isBookMarked()){
				bookmarkIcon.setImageResource(R.drawable.list_bookmark);
				dataVO.setBookMarked(false);
				
				// Only the unbookmark branch re-reads the channel id; the bookmark branch uses the
				// value loaded in onCreate.
				channelId = AppDatabase.getInstance().getChannelId(AppState.getInstance().getDeviceId(this), this);
				AppDatabase.getInstance().saveBookmarkMarked(dataVO.getCid(),0);
				String json = "";
				try {
					JSONObject parent = new JSONObject();
					parent.put("type", "setBookmark");
					
					JSONObject child = new JSONObject();
					child.put("channel_id", channelId);
					child.put("uid", uid);
					child.put("cid", cid);
					child.put("bookmark_status", "0");

					parent.put("data", child);
					json = parent.toString();

					Log.d("request json", "==" + json);

				} catch (Exception e) {
				}
				AppUtils.runContentRequestTask(dataVO, this, json, "Community.aspx",-1);				
    		}else {
    			bookmarkIcon.setImageResource(R.drawable.bookmark_filled_blue);
    			dataVO.setBookMarked(true);
    			AppDatabase.getInstance().saveBookmarkMarked(dataVO.getCid(),1);
    			
    			String json = "";
				try {
					JSONObject parent = new JSONObject();
					parent.put("type", "setBookmark");
					
					JSONObject child = new JSONObject();
					child.put("channel_id", channelId);
					child.put("uid", uid);
					child.put("cid", cid);
					child.put("bookmark_status", "1");
					
					parent.put("data", child);
					json = parent.toString();

					Log.d("request json", "==" + json);
					
					
					
				} catch (Exception e) {
				}

    			AppUtils.runContentRequestTask(dataVO, this, json, "Community.aspx",-1);	
    		}
			break;
		}
		
		// The like toggle decides from the database rather than the DataVO flag. It records the
		// new state and sends setLike with "0" or "1"; setting likeState makes closeWithResult
		// return a result.
		case R.id.worth_itSection:
		{
			channelId = AppDatabase.getInstance().getChannelId(AppState.getInstance().getDeviceId(this), this);
			Log.d("is fav==", "==" + dataVO.isFav());
			
			if (AppDatabase.getInstance().isFavourite(cid)) {
				likeIcon.setImageResource(R.drawable.detail_likes);
				dataVO.setFav(false);
				likeState = "decremented";
				// The stored like count is passed unchanged here; the ±1 adjustment happens in
				// updateLikesCount.
				AppDatabase.getInstance().saveBookmarkFav(dataVO.getCid(), 0, (int) dataVO.getLikes());				
				AppUtils.runRequestTask(this, dataVO.getCid(),uid,channelId,"0","setLike");

			} else {
				likeIcon.setImageResource(R.drawable.like_filled_red);
				dataVO.setFav(true);
				likeState = "incremented";
				AppDatabase.getInstance().saveBookmarkFav(dataVO.getCid(), 1, (int) dataVO.getLikes());		
				AppUtils.runRequestTask(this, dataVO.getCid(),uid,channelId,"1","setLike");

			}			
			break;
		}
				
		// With network, a saved download opens the delete confirmation under code 177; otherwise a
		// saveToDb request built with "KB" is sent to ContentDownload.aspx.
		case R.id.downloadSection:
		{
			try {

				if (AppUtils.isNetworkAllowed(this)) {
					if(isDownloaded){
						AppUtils.showMessage(getApplicationContext(), getResources().getString(R.string.delete_title), getResources().getString(R.string.delete_message), 177, 0, false);
					}else {
						String downloadJson = AppUtils.buildSaveToDbJson(this,cid, "KB");
						AppUtils.runParamTask(this, "saveToDb", downloadJson, "ContentDownload.aspx", "");
					}
				}else{
					Toast t = Toast.makeText(PdfViewerScreen.this, "Sorry you are not connected to internet", 5);
					t.show();
				}
			} catch (Exception e) {

			}
		}
		break;
		
		// Sharing needs fullyLoaded and an existing pdfFile. The attachment is the file exactly as
		// it is on disk, which encryptPdf never changes for emailable content.
		case R.id.sharePDFSection:
		{
			try {
				
				if(!fullyLoaded){
					Toast t = Toast.makeText(PdfViewerScreen.this, "Pdf is not fully loaded. Please wait", Toast.LENGTH_SHORT);
					t.show();
				}else if(pdfFile!=null && pdfFile.exists() && pdfFile.isFile()){
						String subject = dataVO.getTitle();
						String message = dataVO.getInfo();
						AppUtils.sendEmailWithAttachment(PdfViewerScreen.this, subject, pdfFile);
				} else if(pdfFile==null){
					Toast t = Toast.makeText(PdfViewerScreen.this, "Pdf is not fully loaded. Please wait", Toast.LENGTH_SHORT);
					t.show();
				}
			}catch(Exception e){
				
			}
		}
		break;
		
		// Opens the same file with the flag set to true; this is the path used on Android 2.2 and
		// 2.3.
		case R.id.viewOnWebSection:
			openOnWeb = false;
			loadPdf(true);
			break;
		}
	}
	
	/**
	 * The list is always told to refresh the item at listItemPosition. A RESULT_OK intent carrying
	 * the position and the current like count is set only after a like change.
	 */
	private void closeWithResult(){
		try {
			 Bundle bundle =  new Bundle();
	         bundle.putInt("itemPosition",listItemPosition);
	         bundle.putBoolean("addMeToList", true);
	         AppUtils.sendLocalBroadcast("Refresh_Update_Also_Seen_Count", this, bundle);
	         if(!likeState.equalsIgnoreCase("")){	      
		      Intent intent = getIntent();
				intent.putExtra("listItemPos",listItemPosition +"");
				intent.putExtra("likesCount", AppState.getInstance().currentDataVO.getLikes()+""); 
				setResult(Activity.RESULT_OK,intent);
	         }
	      finish();
		} catch (Exception e) {
		}
	}
	


	/**
	 * The like count on AppState.currentDataVO moves by one toward the database state. For
	 * example, 10 likes with cid now a favourite becomes 11. Icon changes are posted to the main
	 * handler, so this may run off the UI thread.
	 */
	public static void updateLikesCount(PdfViewerScreen pdfViewerScreen) {
		try {
			if (AppDatabase.getInstance().isFavourite(pdfViewerScreen.dataVO.getCid())) {
				AppState.getInstance().currentDataVO.setLikes(AppState.getInstance().currentDataVO.getLikes()+1);
				pdfViewerScreen.dataVO.setFav(true);
				pdfViewerScreen.mainHandler.post(new ShowLikedIconRunnable(pdfViewerScreen));
			}
			else if (!AppDatabase.getInstance().isFavourite(pdfViewerScreen.dataVO.getCid())) {
				AppState.getInstance().currentDataVO.setLikes(AppState.getInstance().currentDataVO.getLikes()-1);
				pdfViewerScreen.dataVO.setFav(false);
				pdfViewerScreen.mainHandler.post(new ShowUnlikedIconRunnable(pdfViewerScreen));
			}
			
		} catch (Exception e) {
		}
	}
	
	/**
	 * Hands the file to any installed viewer for "application/pdf"; its result returns to
	 * onActivityResult under pdfViewRequestCode.
	 */
	public static void openPdfWithIntent(PdfViewerScreen pdfViewerScreen, Uri fileUri) {

		Intent target = new Intent(Intent.ACTION_VIEW);
		target.setDataAndType(fileUri,"application/pdf");
		
		
		try {
			// The data update and the pdfWatched report run only when a viewer was found.
			pdfViewerScreen.startActivityForResult(target, pdfViewerScreen.pdfViewRequestCode);
			
			AppDatabase.getInstance().updateData(pdfViewerScreen.cid, pdfViewerScreen.dataVO);
			AppUtils.runContentTask(pdfViewerScreen, pdfViewerScreen.buildPdfWatchedJson());
		} catch (ActivityNotFoundException e) {
			AlertDialog.Builder builder = new AlertDialog.Builder(pdfViewerScreen); 					
			builder.setTitle(pdfViewerScreen.getResources().getString(R.string.no_pdfreader_found)); 					
			builder.setMessage(pdfViewerScreen.getResources().getString(R.string.download_market)); 					
			builder.setPositiveButton(pdfViewerScreen.getResources().getString(R.string.yes), new OpenMarketClickListener(pdfViewerScreen));
			builder.setNegativeButton(pdfViewerScreen.getResources().getString(R.string.no_thanks), new FinishOnClickListener(pdfViewerScreen));						
			builder.create().show(); 					
			// When no viewer is found, the dialog offers the market or closes the screen;
			// readerMissing is then read by onDestroy.
			pdfViewerScreen.readerMissing = true; 				
		}
	}
	
	
	public static String getPdfWatchedJson(PdfViewerScreen pdfViewerScreen) {
		return pdfViewerScreen.buildPdfWatchedJson();
	}

	/**
	 * Builds {"type":"pdfWatched","data":{uid, cid, channelid, time_spent "0", watch_from "App"}}.
	 * If a lookup throws before the puts, the result is "{}".
	 */
	private String buildPdfWatchedJson() {
		JSONObject parent = new JSONObject();
		try {
			String channelId = AppDatabase.getInstance().getChannelId(AppState.getInstance().getDeviceId(getApplicationContext()), getApplicationContext());
			String userId = AppDatabase.getInstance().getUserIdByDevice(AppState.getInstance().getDeviceId(this));
			JSONObject child = new JSONObject();
			child.put("uid", userId);
			child.put("cid", dataVO.getCid());
			child.put("channelid", channelId);
			child.put("time_spent", "0");
			child.put("watch_from", "App");
			
			parent.put("type", "pdfWatched");
			parent.put("data", child);
		} catch (Exception e) {
		}
		return parent.toString();
	}
	
	/**
	 * The first call has no toast, so toast.getView() throws. The catch then creates the toast,
	 * and later calls only change its text before showing it again.
	 */
	public static void showToast(PdfViewerScreen pdfViewerScreen, String message) {
		try {
			pdfViewerScreen.toast.getView().isShown();
			pdfViewerScreen.toast.setText(message); 							
		} catch (Exception e) {
			pdfViewerScreen.toast = Toast.makeText(pdfViewerScreen, message, Toast.LENGTH_SHORT); 					
		} 					
		pdfViewerScreen.toast.show();
	}
	
	/**
	 * Stamps the download date and saves to downloads under AppState.currentCid. A downloading row
	 * is inserted for PDF content with a usable URL, which means not empty and not "NA", only when
	 * none exists yet. An existing row just gets a new timestamp.
	 */
	public static void saveDownloadRecord(PdfViewerScreen pdfViewerScreen) {
        Date current = new Date();
        String curre = AppUtils.formatDate(current, "yyyy-MM-dd HH:mm:ss");
        pdfViewerScreen.dataVO.setContent_downloaddate(curre);
        
        AppDatabase.getInstance().saveToDownloads(AppState.getInstance().currentCid,pdfViewerScreen.dataVO,0L,1L);
        if (! AppDatabase.getInstance().hasRecord(pdfViewerScreen.cid, "video_downloading_table", "_videocid")){
        	if(! pdfViewerScreen.dataVO.getAudioUrl().equals("") && ! pdfViewerScreen.dataVO.getAudioUrl().equalsIgnoreCase("NA") && pdfViewerScreen.dataVO.getType().equalsIgnoreCase("pdf")){
        		AppDatabase.getInstance().saveVideoDownloading(pdfViewerScreen.dataVO.getCid(), "-1", "true",pdfViewerScreen.dataVO.getContentUrl());
        	}
        	AppDatabase.getInstance().saveData(pdfViewerScreen.dataVO);
        }
        else{
        	// Empty strings are passed for progress, flag and URL when the row already exists;
        	// only the millisecond timestamp matters here.
        	String downloaddate = AppUtils.formatDate(new Date(), "yyyy-MM-dd HH:mm:ss");
    		long milliSeconds = AppUtils.getLocalTimeMillis(downloaddate);
    		
        	AppDatabase.getInstance().saveVideoDownloadingAt(pdfViewerScreen.cid, "", "", "",milliSeconds);
        }
	}
	
	/**
	 * Clears the saved state and the data row, tells the download manager which cid was removed,
	 * and posts the download-icon change to the main thread.
	 */
	public static void removeDownload(PdfViewerScreen pdfViewerScreen, String cid) {
		pdfViewerScreen.isDownloaded = false; 		
		AppDatabase.getInstance().deleteFromDownloads(cid);
		AppDatabase.getInstance().deleteRecordAndVideo(cid, "data", "_cid");
		Bundle bundle = new Bundle();
		bundle.putString("cidToDelete",cid);
		AppUtils.sendLocalBroadcast("Update_DownloadMAnager_after_delete_content", pdfViewerScreen, bundle);
		pdfViewerScreen.mainHandler.post(new ShowDownloadIconRunnable(pdfViewerScreen));
		// Only PDF content also has its files deleted and its progress views reset to the
		// not-downloading layout.
		if(pdfViewerScreen.dataVO.getType().equalsIgnoreCase("pdf")){
			SharedPreferences prefs = pdfViewerScreen.getSharedPreferences("cidInfoPref", Context.MODE_PRIVATE);
			DownloadManagerScreen mCheck = new DownloadManagerScreen(pdfViewerScreen, prefs);
			mCheck.deleteDownloadFiles(pdfViewerScreen.dataVO,true);
            pdfViewerScreen.progressLayout.setVisibility(View.GONE);
            pdfViewerScreen.topBarProgressText.setVisibility(View.GONE);
            pdfViewerScreen.downloadIcon.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Stored per cid and committed synchronously, so getEncryptionStatus reads the new value at
	 * once; loadPdf acts on 1, and onDestroy turns 2 into 3.
	 */
	public final void saveEncryptionStatus(int status) {
		try {
			encryptionPrefs = getSharedPreferences("file_encryption_decryption_status_pref", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = encryptionPrefs.edit();
	        editor.putInt(cid, status);
	        editor.commit();
		}catch(Exception e){}
	}
	
	/**
	 * Returns 0 for a cid that has never had a status saved, the same value onCreate writes when a
	 * fresh download starts.
	 */
	public final int getEncryptionStatus(){
		encryptionPrefs = getSharedPreferences("file_encryption_decryption_status_pref", Context.MODE_PRIVATE);
		return encryptionPrefs.getInt(cid, 0);
	}
	
	
}
