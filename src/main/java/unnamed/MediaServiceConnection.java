/*
 * Binding with this connection stops the media service's playback: on connect, the binder is cast
 * to MediaPlayerBinder to reach the service, and only if it is playing is playback stopped and its
 * foreground notification removed.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.quaralin.services.MediaPlayerService;

final class MediaServiceConnection
  implements ServiceConnection
{
  @Override
  public final void onServiceConnected(ComponentName name, IBinder binder)
  {
    MediaPlayerService service = ((MediaPlayerBinder)binder).getService();
    if (service.isPlaying())
    {
      service.stop();
      service.stopForeground(true);
    }
  }
  
  @Override
  public final void onServiceDisconnected(ComponentName name) {}
}
