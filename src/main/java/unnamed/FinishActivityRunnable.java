/*
 * Finishes the task's activity; FeedLoadTask schedules it one second after an empty "ig" content
 * load.
 */
package unnamed;

final class FinishActivityRunnable implements Runnable {
	final FeedLoadTask task;
	FinishActivityRunnable(FeedLoadTask feedLoadTask)
	{
		this.task = feedLoadTask;
	}
	@Override
	public final void run() {
		task.activity.finish();
	}
}
