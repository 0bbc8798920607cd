/*
 * AsyncTask that downloads one request's URL into a file chosen from its content type or cid,
 * resuming from bytes already on disk with an HTTP Range header. doInBackground runs downloadFile,
 * which picks the file, checks free space, streams the body in 1 KB chunks, and writes the percent
 * to the database and to onProgressUpdate as it changes. onPostExecute and both onCancelled forms
 * share onDownloadFinished. It stores the final status, updates the content map, notifies the
 * listener or broadcasts, removes the task from the registry and asks the manager to start the
 * next pending download. requestStop and update end the copy loop at the next chunk.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.quaralin.R;
import com.quaralin.vo.ContentVO;
import com.quaralin.vo.DataVO;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Observable;
import java.util.Observer;

/**
 * Raw AsyncTask: parameters and results are Objects, and the finishing callbacks cast the result
 * back to Integer.
 */
public final class DownloadTask extends AsyncTask implements Observer {

	public DownloadTask(DownloadManager2 downLoadManagerNew,
			UploadRequest request) {
		downloadedBytes = 0L;
		// -1 means no percent has been computed yet; it is stored as is if the task ends before
		// the first chunk.
		progress = -1;
		bytesRead = 0;
		this.manager = downLoadManagerNew;
		this.request = request;
		// Used only after a complete download, to merge the request's data into the shared content
		// map.
		contentMerger = new ContentParser(downLoadManagerNew.context);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		// With a listener, only the listener hears the start; without one, a Start_Download
		// broadcast is sent instead. Both cases then ask views to refresh.
		if (request.listener.get() != null) {
			((FileDownloadListener) request.listener.get())
					.onFileDownloadStarted();
		} else {
			AppUtils.sendLocalBroadcast("Start_Download", manager.context, null);
		}
		AppUtils.sendLocalBroadcast("refresh_view", manager.context, null);
		AppUtils.sendLocalBroadcast("Update_DownloadMAnager",
				manager.context, null);
	}

	@Override
	protected final void onProgressUpdate(Object values[]) {
		// The values are the Integer[] built by publishProgress in the copy loop, holding one
		// percent.
		Integer progressValues[] = (Integer[]) values;
		int percent = ((Integer) progressValues[0]).intValue();
		AppUtils.sendLocalBroadcast("Update_DownloadMAnager",
				manager.context, null);
		// The per-item progress broadcast goes out only for the cid in AppConstants.currentPath,
		// compared ignoring case; other downloads only trigger the list refresh above.
		if (request.cid.equalsIgnoreCase(AppConstants.currentPath)) {
			Bundle bundle = new Bundle();
			bundle.putString("downloadContentCid", request.cid);
			bundle.putInt("action_progress_update", percent);
			AppUtils.sendLocalBroadcast("action_progress_update",
					manager.context, bundle);
		}
		super.onProgressUpdate(progressValues);
	}

	@Override
	protected final void onCancelled(Object obj) {
		Integer integer = (Integer) obj;
		Log.i(DownloadManager2.class.getName(),
				"Task Cancelled");
		if (request.listener.get() != null) {
			((FileDownloadListener) request.listener.get()).onFileDownloadCancel();
		}
		integer.intValue();
		// Cancelled and completed tasks share one finishing path, so the status and the registry
		// entry are handled in one place.
		onDownloadFinished();
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
		Log.i(DownloadManager2.class.getName(),
				"Task Cancelled");
		if (request.listener.get() != null) {
			((FileDownloadListener) request.listener.get()).onFileDownloadCancel();
		}
		onDownloadFinished();
	}

	@Override
	protected final void onPostExecute(Object obj) {
		// The Integer is doInBackground's result: the HTTP response code, or 0 on an early
		// failure.
		Integer integer = (Integer) obj;
		Log.i(DownloadManager2.class.getName(),
				"Task Finished" + progress);
		super.onPostExecute(integer);
		integer.intValue();
		onDownloadFinished();
	}

	/**
	 * Runs on the main thread after the task ends or is cancelled. The order matters: the task
	 * leaves the registry before startNextDownload is called, so the running count has dropped and
	 * the next pending task can start.
	 */
	private void onDownloadFinished() {
		// The percent is truncated, so only a full 100 counts as finished. For example, 9 995 of
		// 10 000 bytes gives 99 and stays unfinished.
		if (progress == 100) {
			progress = 100;
			AppDatabase.getInstance().updateVideoDownloadStatus(
					request.cid, progress + "",
					"false");
		} else if (paused) {
			// A paused download keeps its partial percent but is stored with the flag false, as a
			// complete one is. Any other ending, such as a stop, an error or a short stream,
			// stores true.
			AppDatabase.getInstance().updateVideoDownloadStatus(
					request.cid, progress + "",
					"false");
		} else {
			AppDatabase.getInstance().updateVideoDownloadStatus(
					request.cid, progress + "",
					"true");
		}
		// Only a complete download with data attached updates the content map in AppState and the
		// stored data for this cid.
		if (progress == 100 && request.data != null) {
			ContentVO contentVO = AppState.getInstance().contentVO;
			contentVO.setMap(contentMerger.notifyDownloadComplete(
					request.data, contentVO.getMap()));
			AppDatabase.getInstance().updateData(request.cid, request.data);
			// With network allowed, the access JSON for the device's user is built with flag n;
			// any exception there is printed and the finishing steps continue.
			if (AppUtils.isNetworkAllowed(manager.context))
				try {
					AppDatabase.getInstance();
					AppUtils.buildAccessJson(
							AppDatabase.getUserIdByDevice(AppState.getInstance()
									.getDeviceId(manager.context)),
							request.cid, "n").toString();
					Context context = manager.context;
					AppUtils.doNothing();
				} catch (Exception exception) {
					exception.printStackTrace();
				}
		}
		if (progress == 100) {
			AppUtils.sendLocalBroadcast("refresh_view", manager.context, null);
			// After a complete download with data, open_pdf is broadcast for any type other than v
			// or audio when another cid, or none, is on screen. When this cid is the one shown, it
			// is broadcast only for pdf.
			if (request.data != null)
				if (AppConstants.currentPath == null
						|| !AppConstants.currentPath
								.equalsIgnoreCase(request.cid)) {
					if (!request.data.getType().equalsIgnoreCase("v")
							&& !request.data.getType().equalsIgnoreCase(
									"audio")) {
						AppUtils.sendLocalBroadcast(
								"open_pdf", manager.context, null);
					}
				} else if (AppConstants.currentPath
						.equalsIgnoreCase(request.cid)
						&& request.data.getType().equalsIgnoreCase("pdf")) {
					AppUtils.sendLocalBroadcast("open_pdf",
							manager.context, null);
				}
		}
		// Clearing the manager's task and this registry entry lets a later requestDownload for
		// this cid schedule it afresh.
		manager.task = null;
		AppState.getInstance().downloadRegistry.getDownloads().remove(
				request.cid);
		// The listener gets the final percent, such as 100 or a partial value; without a listener,
		// Stop_Download is broadcast.
		if (request.listener.get() != null) {
			((FileDownloadListener) request.listener.get())
					.onFileDownloadComplete(progress, manager.context);
		} else {
			AppUtils.sendLocalBroadcast("Stop_Download", manager.context, null);
		}
		AppUtils.sendLocalBroadcast("Update_DownloadMAnager",
				manager.context, null);
		// Without network the queue is not advanced here; pending tasks wait for another finish or
		// a new request.
		if (AppUtils.isNetworkAllowed(manager.context)) {
			manager.startNextDownload();
		}
	}

	@Override
	protected final Object doInBackground(Object... params) {

		return runDownload();
	}

	/**
	 * Turns any exception from downloadFile into a logged error with code 287 and a result of 0.
	 * An OutOfMemoryError also yields 0, without logging.
	 */
	private Integer runDownload() {
		int i = 0;
		Integer integer = 0;
		try {
			i = downloadFile(request);
			integer = i;
		} catch (Exception exception) {
			AppUtils.logError(287, (new StringBuilder("URL ")).append(
					request.url).append(" ").append("Error:").append(
					exception.toString()).toString(),
					AppState.getInstance().getDeviceId(manager.context),
					manager.context, exception);
			exception.printStackTrace();
			integer = Integer.valueOf(0);
		} catch (OutOfMemoryError e) {
		}
		return integer;
	}

	/**
	 * Returns 0 when it stops before the server has answered. Once a response code has been read,
	 * it returns that code, even when reading the body fails.
	 */
	private int downloadFile(UploadRequest downloadRequest) {
		InputStream in;
		String urlString;
		int responseCode;

		URL url = null;
		String size = "";
		File outputFile = null;
		DataVO contentVO = null;
		// Spaces in the URL are encoded as %20 before parsing; no other characters are changed.
		urlString = downloadRequest.url.replace(" ", "%20");
		responseCode = -1;
		String cid = downloadRequest.cid;
		// size holds the optional name plus a space and serves only as a prefix for user messages
		// and notifications.
		if (request.data != null) {
			size = (new StringBuilder()).append(downloadRequest.data.getOptionalName())
					.append(" ").toString();
			contentVO = downloadRequest.data;
		}
		// With external storage, v goes to Videos as cid.mp4, audio to Audios as .mp3, pdf to PDF
		// as .pdf, and a cid containing cat to ZIPS as .zip. Type is checked first, so a pdf whose
		// cid contains cat still goes to PDF. Missing folders are created.
		if (AppUtils.isExternalStorageMounted()) {
			if (contentVO != null
					&& contentVO.getType().equalsIgnoreCase(
							"v")) {
				String path1 = new File((new StringBuilder())
						.append(AppConstants.externalStorageDir)
						.append("/QuaraLin/Videos").toString())
						.toString();
				File dir = new File(path1);
				if (!dir.exists())
					dir.mkdirs();
				File file = new File((new StringBuilder())
						.append(dir.toString()).append("/").toString(),
						(new StringBuilder())
								.append(downloadRequest.cid)
								.append(".mp4")
								.toString());
				outputFile = file;
			} else if (contentVO != null
					&& contentVO.getType().equalsIgnoreCase(
							"audio")) {
				String path1 = new File((new StringBuilder())
						.append(AppConstants.externalStorageDir)
						.append("/QuaraLin/Audios").toString())
						.toString();
				File dir = new File(path1);
				if (!dir.exists())
					dir.mkdirs();

				File file = new File((new StringBuilder())
						.append(dir.toString()).append("/").toString(),
						(new StringBuilder())
								.append(downloadRequest.cid)
								.append(".mp3").toString());
				outputFile = file;
			} else if (contentVO != null
					&& contentVO.getType().equalsIgnoreCase(
							"pdf")) {
				String path1 = new File((new StringBuilder())
						.append(AppConstants.externalStorageDir)
						.append("/QuaraLin/PDF").toString())
						.toString();
				File dir = new File(path1);
				if (!dir.exists())
					dir.mkdirs();

				File file = new File((new StringBuilder())
						.append(dir.toString()).append("/").toString(),
						(new StringBuilder())
								.append(downloadRequest.cid)
								.append(".pdf").toString());
				outputFile = file;
			} else if (downloadRequest.cid.contains("cat")) {
				String path1 = new File((new StringBuilder())
						.append(AppConstants.externalStorageDir)
						.append("/QuaraLin/ZIPS").toString())
						.toString();
				File dir = new File(path1);
				if (!dir.exists())
					dir.mkdirs();
				File file = new File((new StringBuilder())
						.append(dir.toString()).append("/").toString(),
						(new StringBuilder())
								.append(downloadRequest.cid)
								.append(".zip").toString());
				outputFile = file;
			}
		} else {
			// Without external storage, videos and audio cannot be downloaded.
			if (contentVO != null
					&& (contentVO.getType().equalsIgnoreCase("v") || contentVO
							.getType().equalsIgnoreCase("audio"))) {
				// Notification 9006 is saved either way; its boolean argument is false when
				// isNewNotification reports a new 265 entry for this cid, else true.
				if (AppDatabase.getInstance().isNewNotification("265",
						downloadRequest.cid))
					AppUtils.saveNotification(
							downloadRequest.cid,
							9006,
							(new StringBuilder())
									.append(((String) (size))).append(
											manager.context.getResources()
													.getString(
															R.string.video_download_error))
									.toString(), false, 0);
				else
					AppUtils.saveNotification(
							downloadRequest.cid,
							9006,
							(new StringBuilder())
									.append(((String) (size))).append(
											manager.context.getResources()
													.getString(
															R.string.video_download_error))
									.toString(), true, 0);
				if (AppConstants.currentPath != null
						&& AppConstants.currentPath
								.equalsIgnoreCase(downloadRequest.cid))
					AppUtils.showMessage(
							this.manager.context,
							(new StringBuilder())
									.append(((String) (size))).append(
											manager.context.getResources()
													.getString(
															R.string.video_download_error))
									.toString(), downloadRequest.cid, 22,
							9006, true);
				AppUtils.logError(
						265,
						(new StringBuilder()).append("No Space In Sdcard :")
								.append(outputFile).toString(),
						AppState.getInstance().getDeviceId(manager.context),
						this.manager.context, null);
				// The download ends with 0 before any connection is opened.
				return 0;
			}
			// Without external storage, pdf and cat files go where AppUtils.getAppFile resolves
			// them for the app.
			if (contentVO != null
					&& contentVO.getType().equalsIgnoreCase("pdf")) {
				File file = AppUtils.getAppFile("/QuaraLin/PDF",
						manager.context,
						(new StringBuilder()).append(downloadRequest.cid)
								.append(".pdf").toString());
				outputFile = file;
			} else if (downloadRequest.cid.contains("cat")) {
				File file = AppUtils.getAppFile("/QuaraLin/ZIPS",
						manager.context,
						(new StringBuilder()).append(downloadRequest.cid)
								.append(".zip").toString());
				outputFile = file;
			}
		}

		try {
			url = new URL(urlString);
		} catch (MalformedURLException malformedurlexception) {
			// A malformed URL shows an error only if this cid is on screen, then logs code 288 and
			// returns 0. As in the messages below, 22 is passed for v or audio and 23 for other
			// types.
			if (AppConstants.currentPath != null
					&& AppConstants.currentPath.equalsIgnoreCase(cid)
					&& contentVO != null) {
				if (contentVO.getType().equalsIgnoreCase("v")
						|| contentVO.getType().equalsIgnoreCase("audio"))
					AppUtils
							.showMessage(manager.context, manager.context
									.getResources().getString(
											R.string.wrong_url_error), cid, 22,
									0, true);
				else
					AppUtils
							.showMessage(manager.context, manager.context
									.getResources().getString(
											R.string.wrong_url_error), cid, 23,
									0, true);
			}
			AppUtils
					.logError(
							288,
							(new StringBuilder())
									.append("URL ")
									.append(urlString)
									.append(" ")
									.append("Error:")
									.append(
											malformedurlexception.toString())
									.toString(),
							AppState.getInstance().getDeviceId(manager.context),
							this.manager.context, malformedurlexception);
			malformedurlexception.printStackTrace();
			return 0;
		}

		HttpURLConnection httpUrlConnection;
		try {
			httpUrlConnection = (HttpURLConnection) url.openConnection();
			// An existing file is resumed from its length, unless the stored percent for this cid
			// is 0 or -1. In that case it is recreated empty and the download starts at byte 0.
			if (outputFile != null && outputFile.exists()) {
				int videopercentage = AppDatabase.getInstance()
						.getVideoPercentage(cid);
				if (videopercentage == 0 || videopercentage == -1) {
					outputFile.delete();
					outputFile.createNewFile();
				}
				downloadedBytes = outputFile.length();
			}
			// Resume from the bytes already written to the file.
			httpUrlConnection.setRequestProperty("Range", (new StringBuilder())
					.append("bytes=").append(downloadedBytes).append("-")
					.toString());
			httpUrlConnection.setDoInput(true);
			// Only a 30 000 ms connect timeout is set; reads use the connection's default.
			httpUrlConnection.setConnectTimeout(30000);
		} catch (Exception exception) {
			if (AppConstants.currentPath != null
					&& AppConstants.currentPath.equalsIgnoreCase(cid)
					&& contentVO != null) {
				if (contentVO.getType().equalsIgnoreCase("v")
						|| contentVO.getType().equalsIgnoreCase("audio"))
					AppUtils
							.showMessage(manager.context, manager.context
									.getResources().getString(
											R.string.wrong_url_error), cid, 22,
									0, true);
				else
					AppUtils
							.showMessage(manager.context, manager.context
									.getResources().getString(
											R.string.wrong_url_error), cid, 23,
									0, true);
			}
			AppUtils
					.logError(
							112,
							(new StringBuilder())
									.append("URL ")
									.append(urlString)
									.append(" ")
									.append("Error:")
									.append(exception.toString())
									.toString(),
							AppState.getInstance().getDeviceId(manager.context),
							this.manager.context, exception);
			exception.printStackTrace();

			return 0;
		}

		long length;
		try {
			httpUrlConnection.connect();
			// For a resumed range, Content-Length is the remaining part, so adding the file length
			// gives the full size: 4 000 bytes on disk plus 6 000 sent gives 10 000.
			length = (long) httpUrlConnection.getContentLength()
					+ outputFile.length();
			// Files under /data use internal storage and need 20 MB spare beyond the download.
			// With 100 MB free, 100 minus 20 is 80, which is less than 85 MB needed, so the
			// download is refused with 9008 and returns 0.
			if (outputFile.getAbsolutePath().startsWith("/data")) {
				if (AppUtils.bytesToMegabytes(AppUtils
						.getInternalFreeBytes().longValue())
						- 20L < AppUtils.bytesToMegabytes(length)) {
					if (contentVO != null) {
						if (contentVO.getType().equalsIgnoreCase("v")
								|| contentVO.getType().equalsIgnoreCase("audio")) {
							if (AppConstants.currentPath != null
									&& AppConstants.currentPath
											.equalsIgnoreCase(cid))
								AppUtils.showMessage(
										this.manager.context,
										(new StringBuilder())
												.append(size)
												.append(this.manager.context
														.getResources()
														.getString(
																R.string.sdcardabsent_lowcache))
												.toString(), cid, 22,
										9008, true);
						} else if (AppConstants.currentPath != null
								&& AppConstants.currentPath
										.equalsIgnoreCase(cid))
							AppUtils.showMessage(
									this.manager.context,
									(new StringBuilder())
											.append(size)
											.append(this.manager.context
													.getResources()
													.getString(
															R.string.sdcardabsent_lowcache))
											.toString(), cid, 23,
									9008, true);
					}
					// Notifications are saved only for cids without cat; a cid containing cat is
					// logged but gets no notification.
					if (!cid.contains("cat"))
						if (AppDatabase.getInstance().isNewNotification(
								"9008",
								cid))
							AppUtils.saveNotification(
									cid,
									9008,
									(new StringBuilder())
											.append(size)
											.append(this.manager.context
													.getResources()
													.getString(
															R.string.sdcardabsent_lowcache))
											.toString(), false, 0);
						else
							AppUtils.saveNotification(
									cid,
									9008,
									(new StringBuilder())
											.append(size)
											.append(this.manager.context
													.getResources()
													.getString(
															R.string.sdcardabsent_lowcache))
											.toString(), true, 0);
					AppUtils
							.logError(
									9008,
									(new StringBuilder())
											.append("Low cache Memory for Video download :")
											.append(
													outputFile
															.getAbsolutePath())
											.toString(), AppState
											.getInstance().getDeviceId(
													manager.context),
									this.manager.context, null);
					return 0;
				}
			} else if (AppUtils.bytesToMegabytes(AppUtils
					.getExternalFreeBytes().longValue()) < AppUtils
					.bytesToMegabytes(length)) {
				if (contentVO != null) {
					if (contentVO.getType().equalsIgnoreCase("v")
							|| contentVO.getType().equalsIgnoreCase("audio")) {
						if (AppConstants.currentPath != null
								&& AppConstants.currentPath
										.equalsIgnoreCase(cid))
							AppUtils
									.showMessage(
											manager.context,
											(new StringBuilder())
													.append(size)
													.append(manager.context
															.getResources()
															.getString(
																	R.string.nospace_sdcard))
													.toString(), cid, 22,
											265, true);
					} else if (AppConstants.currentPath != null
							&& AppConstants.currentPath
									.equalsIgnoreCase(cid))
						AppUtils.showMessage(manager.context,
								(new StringBuilder())
										.append(size)
										.append(manager.context.getResources()
												.getString(
														R.string.nospace_sdcard))
										.toString(), cid, 23, 265, true);
				}
				if (!cid.contains("cat"))
					if (AppDatabase.getInstance().isNewNotification("265",
							cid))
						AppUtils.saveNotification(cid, 265, (new StringBuilder())
								.append(size)
								.append(manager.context.getResources()
										.getString(R.string.nospace_sdcard))
								.toString(), false, 0);
					else
						AppUtils.saveNotification(cid, 265, (new StringBuilder())
								.append(size)
								.append(manager.context.getResources()
										.getString(R.string.nospace_sdcard))
								.toString(), true, 0);
				AppUtils.logError(
						265,
						(new StringBuilder()).append("No Space In Sdcard :")
								.append(outputFile.getAbsolutePath()).toString(),
						AppState.getInstance().getDeviceId(manager.context),
						manager.context, null);
				return 0;
			}
		} catch (IOException ioexception) {
			if (AppConstants.currentPath != null
					&& AppConstants.currentPath.equalsIgnoreCase(cid)
					&& contentVO != null) {
				if (contentVO.getType().equalsIgnoreCase("v")
						|| contentVO.getType().equalsIgnoreCase("audio"))
					AppUtils.showMessage(manager.context, manager.context
							.getResources().getString(
									R.string.server_connection_error), cid, 22,
							0, true);
				else
					AppUtils.showMessage(manager.context, manager.context
							.getResources().getString(
									R.string.server_connection_error), cid, 23,
							0, true);
			}
			AppUtils
					.logError(
							112,
							(new StringBuilder())
									.append("URL ")
									.append(urlString)
									.append(" ")
									.append("Error:")
									.append(ioexception.toString())
									.toString(),
							AppState.getInstance().getDeviceId(manager.context),
							this.manager.context, ioexception);
			ioexception.printStackTrace();
			return 0;
		}

		try {
			// The response code is read before the body stream, so it can still be returned when
			// opening the stream fails.
			responseCode = httpUrlConnection.getResponseCode();
		} catch (IOException ioexception) {
			if (AppConstants.currentPath != null
					&& AppConstants.currentPath.equalsIgnoreCase(cid)
					&& contentVO != null) {
				if (contentVO.getType().equalsIgnoreCase("v")
						|| contentVO.getType().equalsIgnoreCase("audio"))
					AppUtils.showMessage(manager.context, manager.context
							.getResources().getString(
									R.string.server_connection_error), cid, 22,
							0, true);
				else
					AppUtils.showMessage(manager.context, manager.context
							.getResources().getString(
									R.string.server_connection_error), cid, 23,
							0, true);
			}
			AppUtils
					.logError(
							112,
							(new StringBuilder())
									.append("URL ")
									.append(urlString)
									.append(" ")
									.append("Error:")
									.append(ioexception.toString())
									.toString(),
							AppState.getInstance().getDeviceId(manager.context),
							this.manager.context, ioexception);
			ioexception.printStackTrace();
			return 0;
		}
		try {
			in = new BufferedInputStream(httpUrlConnection.getInputStream());
		} catch (IOException ioexception) {
			if (AppConstants.currentPath != null
					&& AppConstants.currentPath.equalsIgnoreCase(cid)
					&& contentVO != null) {
				if (contentVO.getType().equalsIgnoreCase("v")
						|| contentVO.getType().equalsIgnoreCase("audio"))
					AppUtils
							.showMessage(manager.context, (new StringBuilder())
									.append(size)
									.append(manager.context
											.getResources()
											.getString(
													R.string.video_download_error))
									.toString(), cid, 22, 0, true);
				else
					AppUtils.showMessage(manager.context, (new StringBuilder())
							.append(size)
							.append(manager.context.getResources().getString(
									R.string.video_download_error)).toString(),
							cid, 23, 0, true);
			}
			AppUtils.logError(
					351,
					(new StringBuilder()).append("URL ").append(urlString).append(" ")
							.append("Error:").append(ioexception.toString())
							.toString(),
					AppState.getInstance().getDeviceId(manager.context),
					manager.context, ioexception);
			ioexception.printStackTrace();
			// getInputStream throws for error codes such as 404, so the code read above, not 0, is
			// returned here.
			return responseCode;
		}

		FileOutputStream out;
		try {
			// A fresh download truncates the file. A resumed one appends, so new bytes follow the
			// ones already counted in downloadedBytes. A resume answered without partial content
			// starts over from the first byte.
			if (downloadedBytes != 0L
					&& responseCode != HttpURLConnection.HTTP_PARTIAL) {
				// If a resume is answered with a full 200 body, Content-Length is the full size
				// and the file length was counted twice. For example, 4 000 on disk plus 10 000
				// gives 14 000, and subtracting 4 000 restores 10 000. Resetting downloadedBytes
				// makes the file be truncated below.
				length -= downloadedBytes;
				downloadedBytes = 0L;
			}
			if (downloadedBytes == 0L) {
				out = new FileOutputStream(outputFile);
			} else {
				FileOutputStream fileOut = new FileOutputStream(outputFile,
						true);
				out = fileOut;
			}
		} catch (FileNotFoundException filenotfoundexception) {
			if (AppConstants.currentPath != null
					&& AppConstants.currentPath.equalsIgnoreCase(request.cid)
					&& contentVO != null) {
				if (contentVO.getType().equalsIgnoreCase("v")
						|| contentVO.getType().equalsIgnoreCase("audio"))
					AppUtils
							.showMessage(manager.context, manager.context
									.getResources().getString(
											R.string.file_not_found_error), cid,
									22, 0, true);
				else
					AppUtils
							.showMessage(manager.context, manager.context
									.getResources().getString(
											R.string.file_not_found_error), cid,
									23, 0, true);
			}
			AppUtils
					.logError(
							350,
							(new StringBuilder())
									.append("URL ")
									.append(urlString)
									.append(" ")
									.append("Error:")
									.append(
											filenotfoundexception.toString())
									.toString(),
							AppState.getInstance().getDeviceId(manager.context),
							this.manager.context, filenotfoundexception);
			filenotfoundexception.printStackTrace();
			return responseCode;
		}

		// The body is copied 1 024 bytes at a time.
		byte byteArray[] = new byte[1024];

		// When the computed total is not positive, nothing is copied and the opened file is only
		// closed.
		if (length > 0L)
			try {
				for (;;) {
					bytesRead = in.read(byteArray);
					if (bytesRead == -1) {
						break;
					}
					// A stop request or a deleted file is checked after each read and before the
					// chunk is counted. That chunk is dropped, so the file ends at the last
					// written chunk.
					if (stopRequested || !outputFile.exists()) {
						// A file removed during the download also removes its record from
						// video_downloading_table.
						if (!outputFile.exists())
							AppDatabase.getInstance().deleteRecordAndVideo(cid,
									"video_downloading_table", "_videocid");
						break;
					}
					downloadedBytes = downloadedBytes + (long) bytesRead;
					int previous = progress;
					// The percent is truncated: 9 216 of 10 000 bytes gives 92. The database and
					// the progress callback are updated only when this number changes, so at most
					// once per whole percent.
					progress = (int) (downloadedBytes * 100L / length);
					if (previous != progress) {
						AppDatabase.getInstance().updateVideoDownloadStatus(cid,
								(new StringBuilder()).append(progress)
										.toString(), "true");
						publishProgress(new Integer[] { progress });
					}

					out.write(byteArray, 0, bytesRead);
				}
			} catch (Exception exception) {
				AppUtils
						.logError(
								350,
								(new StringBuilder())
										.append("URL ")
										.append(urlString)
										.append(" ")
										.append("Error:")
										.append(
												exception
														.toString())
										.toString(),
								AppState.getInstance().getDeviceId(
										this.manager.context),
								this.manager.context, exception);
				exception.printStackTrace();
				// A read or write error logs code 350 and returns the response code.
				return responseCode;
			}

		// Close failures are logged with code 110 and do not change the result.
		try {
			out.flush();
			out.close();
			in.close();
		} catch (IOException ioexception) {
			AppUtils
					.logError(
							110,
							(new StringBuilder())
									.append("URL ")
									.append(urlString)
									.append(" ")
									.append("Error:")
									.append(ioexception.toString())
									.toString(),
							AppState.getInstance().getDeviceId(manager.context),
							this.manager.context, ioexception);
			ioexception.printStackTrace();
		}
		// A normal end returns the server's code, such as 206 for a resumed range or 200 for a
		// full body.
		return responseCode;
	}

	/**
	 * Only sets a flag; the copy loop sees it at its next chunk, and the task then finishes
	 * through onPostExecute.
	 */
	public final void requestStop() {
		stopRequested = true;
	}

	final DownloadManager2 manager;
	/**
	 * Bytes already in the file plus bytes copied so far; it sets the Range start and is the
	 * numerator of the percent.
	 */
	private long downloadedBytes;
	private UploadRequest request;
	/**
	 * Percent from -1 (no chunk yet) to 100, updated by the copy loop and read by
	 * onDownloadFinished.
	 */
	public int progress;
	private int bytesRead;
	private ContentParser contentMerger;
	/**
	 * Set only by update with paused; it makes onDownloadFinished store false for a partial
	 * download.
	 */
	private boolean paused;
	private boolean stopRequested;

	/**
	 * The string paused both pauses and stops the task. Any other argument must be a Boolean, and
	 * true only stops; a null or other object throws.
	 */
	@Override
	public final void update(Observable observable, Object obj) {
		if (obj.equals("paused")) {
			paused = true;
			stopRequested = true;
		} else if ((Boolean) obj) {
			stopRequested = true;
		}
	}

}
