/*
 * Measures wall-clock time between a start and a stop call and reports it in whole seconds,
 * reading the live clock while the timer is still running.
 */
package unnamed;

public final class ElapsedTimer
{
   private boolean running = false;
   private long startTime = 0;
   private long stopTime = 0;

   public final void start()
   {
      startTime = System.currentTimeMillis();
      running = true;
   }

   public final void stop()
   {
      stopTime = System.currentTimeMillis();
      running = false;
   }

   /**
    * Integer division drops the fraction, so 2,999 ms reports 2 seconds. Before the first start
    * call both times are zero, so the result is 0.
    */
   public final long getElapsedSeconds()
   {
      if (running)
      {
         return ((System.currentTimeMillis() - startTime) / 1000);
      }
      else
      {
         return ((stopTime - startTime) / 1000);
      }
   }
}
