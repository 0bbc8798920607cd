/*
 * Starts uploads keyed by content id and keeps at most one entry per id in the pending map of
 * AppState's uploadRegistry. startUpload queues an id that has no task or whose task is not
 * running. queueUpload starts work at once only when nothing is running. startNextTask moves a
 * pending task into the running map, and each UploadTask calls it again when it ends, so the queue
 * drains one task at a time.
 */
package unnamed;

import android.content.Context;
import android.os.AsyncTask;

import com.quaralin.vo.UploadedVO;

import java.util.Iterator;

public final class UploadManager
{
	Context context;
	AsyncTask<String, Integer, String> currentTask;
	
	public final void startUpload(String cid, int percent, String url, UploadedVO uploadedVO)
	{
		if(!AppState.getInstance().uploadRegistry.getTasks().containsKey(cid))
		{
			queueUpload(cid, percent, url, uploadedVO);
		} 
		else
		{
			// A task still running under the same id is left alone, and the call does nothing.
			if (!(((AsyncTask)AppState.getInstance().uploadRegistry.getTasks().get(cid)).getStatus()).equals(AsyncTask.Status.RUNNING))
			{
				AppState.getInstance().uploadRegistry.getTasks().remove(cid);
				queueUpload(cid, percent, url, uploadedVO);
			}
		}
	}
	
	private void queueUpload(String cid, int percent, String url, UploadedVO uploadedVO)
	{
		// An upload already at 100 percent is not queued.
		if (percent < 100)
		{
			UploadRequest request = new UploadRequest(cid, percent, url, null, null, uploadedVO);
			try
			{
				AppState.getInstance().uploadRegistry.getPendingTasks().put(cid, new UploadTask(this, request));
			}
			catch (Error e)
			{
				e.printStackTrace();
			}
			if(AppState.getInstance().uploadRegistry.taskCount() <= 0)
				startNextTask();
		}
	}
	
	/**
	 * Starts at most one pending task per call, and only while fewer than two tasks are running.
	 * The task chosen is the first, in the pending map's iteration order, that the database marks
	 * as uploading.
	 */
	final synchronized void startNextTask()
	{
		if(AppState.getInstance().uploadRegistry.taskCount() < 2)
		{
			synchronized (AppState.getInstance().uploadRegistry.getPendingTasks())
            {
				Iterator<String> iterator = AppState.getInstance().uploadRegistry.getPendingTasks().keySet().iterator();
				while(iterator.hasNext())
				{
					String s = iterator.next();
					if (AppDatabase.getInstance().isUploading(s))
					{
						currentTask = AppState.getInstance().uploadRegistry.getPendingTasks().remove(s).execute(new String[] {""});
						AppState.getInstance().uploadRegistry.putTask(s, (UploadTask)currentTask);
						break;
					}
				}
            }
		}
	}
	public UploadManager(Context context)
    {
        super();
        this.context = context;
    }
}
