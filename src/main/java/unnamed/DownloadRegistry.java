/*
 * Holds two maps keyed by content id: downloads for tasks that have been started and pendingTasks
 * for ones waiting to start. As an Observer, it stops every started task when notified with true.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public final class DownloadRegistry implements Observer {

    public DownloadRegistry() {
       downloads = new HashMap<String, DownloadTask>();
       pendingTasks = new HashMap<String, DownloadTask>();
   }

    public final HashMap<String, DownloadTask> getDownloads() {
       return downloads;
   }

    public final void addDownload(String key, DownloadTask downloadTask) {
       downloads.put(key, downloadTask);
   }

    public final int getCount() {
       return downloads.size();
   }

    public final HashMap<String, DownloadTask> getPendingTasks() {
       return pendingTasks;
   }

    @Override
    public final void update(Observable observable, Object arg) {
       // The argument must be a Boolean; true asks each started task to stop, while pending tasks
       // are left untouched.
       if ((Boolean) arg)
            for (Map.Entry<String, DownloadTask> entry : downloads.entrySet())
               entry.getValue().requestStop();

   }

   HashMap<String, DownloadTask> downloads;
   private HashMap<String, DownloadTask> pendingTasks;
}
