/*
 * Sends the "action_offline" local broadcast using the context of the knowledge base task that
 * scheduled it.
 */
package unnamed;

import android.os.Bundle;

final class OfflineActionRunnable implements Runnable
{
   final KnowledgeBaseTask task;

   OfflineActionRunnable(KnowledgeBaseTask task)
   {
      this.task = task;
   }

   @Override
   public final void run()
   {
      AppUtils.sendLocalBroadcast("action_offline", task.context, null);
   }
}
