/*
 * Holds the upload tasks keyed by content id, split into running tasks and pending tasks that
 * UploadManager moves between the two maps. Both maps are returned directly, not copied.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

public final class UploadTaskRegistry implements Observer {
	HashMap<String, UploadTask> tasks;
	private HashMap<String, UploadTask> pendingTasks;

	public final HashMap<String, UploadTask> getTasks() {
		return this.tasks;
	}

	public final void putTask(String cid, UploadTask task) {
		this.tasks.put(cid, task);
	}

	public final int taskCount() {
		return this.tasks.size();
	}

	public final HashMap<String, UploadTask> getPendingTasks() {
		return this.pendingTasks;
	}

	public UploadTaskRegistry() {
		this.tasks = new HashMap<String, UploadTask>();
		this.pendingTasks = new HashMap<String, UploadTask>();
	}

	/**
	 * A true argument calls cancel on every running task; the for loop's update clause does the
	 * cancelling and its body is empty. A false argument does nothing.
	 */
	public final void update(Observable observable, Object connected) {
		if (((Boolean) connected).booleanValue()) {
			Iterator iterator = this.tasks.entrySet().iterator();
			for (; iterator.hasNext(); ((UploadTask) ((Map.Entry) iterator
					.next()).getValue()).cancel())
				;
		}
	}
}
