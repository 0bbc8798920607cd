/*
 * Hands bound clients the media player service and makes sure the service holds a player before
 * anyone gets it.
 */
package unnamed;

import android.media.MediaPlayer;
import android.os.Binder;

import com.quaralin.services.MediaPlayerService;

public final class MediaPlayerBinder extends Binder
{
   final MediaPlayerService service;

   public MediaPlayerBinder(MediaPlayerService service)
   {
      super();
      this.service = service;
   }

   /**
    * Creates the player on first access only, so every caller receives a service with a non-null
    * player.
    */
   public final MediaPlayerService getService()
   {
      if (MediaPlayerService.getPlayer(service) == null)
         MediaPlayerService.setPlayer(service, new MediaPlayer());
      return service;
   }
}
