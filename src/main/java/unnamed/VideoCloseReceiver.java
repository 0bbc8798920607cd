/*
 * Closes the video player dialog when the app-wide "finish_all_activities_close_app" broadcast
 * arrives; errors, such as a null action, are ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.quaralin.activities.VideoPlayerDialog;

public final class VideoCloseReceiver extends BroadcastReceiver{
	final VideoPlayerDialog dialog; 
	public VideoCloseReceiver(VideoPlayerDialog parent) {
		this.dialog = parent;
	}
	/**
	 * The byte argument is unused; this constructor forwards to the one-argument constructor.
	 */
	public VideoCloseReceiver(VideoPlayerDialog parent, byte b) {
		this(parent);
	}
	public void onReceive(Context arg0, Intent arg1) {
		try{
			if(arg1.getAction().equals("finish_all_activities_close_app"))
			{
				dialog.finish();
			}
		}catch(Exception e)
		{

		}
	}
}
