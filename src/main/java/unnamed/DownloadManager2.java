/*
 * Queues downloads by content id in the download registry held by AppState. requestDownload
 * decides whether a cid may be queued, scheduleDownload puts a DownloadTask in the pending map,
 * and startNextDownload moves one pending task to the running map. Each DownloadTask calls
 * startNextDownload when it finishes, so pending tasks start one per finished download.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.quaralin.vo.DataVO;

import java.util.Iterator;

public class DownloadManager2 {

	Context context;
	AsyncTask<String, Integer, Integer> task;

	public DownloadManager2(Context context) {
		this.context = context;
	}

	/**
	 * A cid whose task is RUNNING is ignored; otherwise any old entry is dropped and the cid is
	 * scheduled again.
	 */
	public final void requestDownload(FileDownloadListener listener,
			String cid, int elegibilityType, String path, DataVO contentVO) {
		if (!AppState.getInstance().downloadRegistry.getDownloads().containsKey(cid)) {
			scheduleDownload(listener, cid, elegibilityType, path, contentVO);
		} else if (!((AsyncTask) AppState.getInstance().downloadRegistry
				.getDownloads().get(cid)).getStatus().equals(
				AsyncTask.Status.RUNNING)) {
			AppState.getInstance().downloadRegistry.getDownloads().remove(cid);
			scheduleDownload(listener, cid, elegibilityType, path, contentVO);
		}
	}

	private void scheduleDownload(FileDownloadListener listener, String cid,
			int elegibilityType, String path, DataVO contentVO) {
		// Types outside -1..99, such as 100, skip downloading and report completion with that
		// value.
		if (elegibilityType < -1 || elegibilityType >= 100) {
			if (listener != null) {
				listener.onFileDownloadComplete(elegibilityType, context);
			}
		} else {
			UploadRequest request = new UploadRequest(cid, elegibilityType,
					path, listener, contentVO, null);
			try {
				AppState.getInstance().downloadRegistry.getPendingTasks().put(cid,
						new DownloadTask(this, request));
			} catch (Error error) {
				error.printStackTrace();
			}
			// Starts one now only while fewer than 3 tasks are running.
			if (AppState.getInstance().downloadRegistry.getCount() < 3) {
				startNextDownload();
			}
		}
	}

	// Moves the first pending task into the running set, if allowed to start.
	final synchronized void startNextDownload() {
		if (AppState.getInstance().downloadRegistry.getCount() <= 3) {
			synchronized (AppState.getInstance().downloadRegistry.getPendingTasks()) {
				Iterator iterator = AppState.getInstance().downloadRegistry
						.getPendingTasks().keySet().iterator();
				// Keys are tried in map order; the first whose stored download status is true is
				// started, and the others stay pending.
				while (iterator.hasNext()) {
					String cid = (String) iterator.next();
					if (AppDatabase.getInstance()
							.isDownloadStatusTrue(cid)) {
						DownloadTask task = (DownloadTask) AppState
								.getInstance().downloadRegistry.getPendingTasks()
								.remove(cid);
						// execute returns this same task, and recording it makes getCount include
						// it.
						this.task = task.execute(new String[] { "" });
						AppState.getInstance().downloadRegistry.addDownload(cid, task);
						break;
					}
				}
			}
		}
	}
}
