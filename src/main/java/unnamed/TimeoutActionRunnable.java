/*
 * Sends the "action_timedout" local broadcast using the context of the knowledge base task that
 * scheduled it.
 */
package unnamed;

import android.os.Bundle;

final class TimeoutActionRunnable implements Runnable
{
   final KnowledgeBaseTask task;

   TimeoutActionRunnable(KnowledgeBaseTask task)
   {
      this.task = task;
   }

   @Override
   public final void run()
   {
      AppUtils.sendLocalBroadcast("action_timedout", task.context, null);
   }
}
