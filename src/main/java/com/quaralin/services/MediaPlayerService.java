/*
 * Plays audio from a path or URL in a service that is both started and bound, and reports
 * listening time. An "action.PLAY" start command creates the MediaPlayer if needed, takes "path"
 * and "cid" from the extras and prepares asynchronously. onPrepared marks the player ready and
 * sends a local "action.PLAY" broadcast. Callers reach play, pause, stop and seek through
 * MediaPlayerBinder; pause and stop first send the whole seconds played. On completion, it
 * broadcasts "action.STOP" when AppConstants.currentPath is set, and otherwise stops playback and
 * leaves foreground state.
 */
package com.quaralin.services;

import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.PowerManager;

import java.io.IOException;

import org.json.JSONObject;

import unnamed.AppConstants;
import unnamed.AppDatabase;
import unnamed.AppState;
import unnamed.AppUtils;
import unnamed.MediaPlayerBinder;

public class MediaPlayerService extends Service implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener {

	private MediaPlayer player = null;	
	/**
	 * Returned from every onBind call, and wraps this service so clients can call its methods.
	 */
	private final IBinder binder = new MediaPlayerBinder(this);
	String path = null;
    /**
     * True from onPrepared until stop(); play() and stop() branch on it.
     */
    private boolean prepared;    
    private String contentId = "";
	
	public MediaPlayerService() {
	}

	public static MediaPlayer getPlayer(MediaPlayerService mService) {
		return mService.player;
	}

	public static void setPlayer(MediaPlayerService mService, MediaPlayer mplayer) {
		mService.player=mplayer;
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return binder;
	}

	@Override
	public void onCreate() {		
		super.onCreate();

	}
	public void onDestroy() {
		if (player != null) {
			player.release();
			player = null;
		}
		super.onDestroy();
		
	}

	@Override
	public void onStart(Intent intent, int startId) {
		super.onStart(intent, startId);
			
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {		
		// A sticky restart can deliver a null intent, which this skips.
		if (intent!=null && intent.getAction().equals("action.PLAY")) {			
			// A reused player must be idle, as stop() leaves it after reset(). In any other state
			// setDataSource throws IllegalStateException, which is caught below.
			if(player==null){
				player = new MediaPlayer();
			}			
			try {
				path =intent.getExtras().getString("path");
				if (path.contains("http://") ||  path.contains("https://")) {
					player.setAudioStreamType(AudioManager.STREAM_MUSIC);
				}
				player.setDataSource(path);				
				contentId =intent.getExtras().getString("cid");
				player.setOnPreparedListener(this);
				player.setOnErrorListener(this);
				player.setOnCompletionListener(this);
				// The partial wake lock keeps the CPU running during playback with the screen off.
				player.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
				// Returns at once; playback can start only after onPrepared runs.
				player.prepareAsync();
			} catch (IllegalArgumentException e) {				
				e.printStackTrace();
			} catch (IllegalStateException e) {				
				e.printStackTrace();
			} catch (IOException e) {				
				e.printStackTrace();
			}
			   
		} 		
		return START_STICKY;
	}
	
	@Override
	public void onLowMemory() {
		

	}

	@Override
	public void onPrepared(MediaPlayer arg0) {
		prepared = true;		
		AppUtils.sendLocalBroadcast("action.PLAY",this,null);
		
	}
	
	
	/**
	 * If not yet prepared, it sets the source from path again and prepares it; a null path throws
	 * inside the try and is only printed.
	 */
	public final void play() {
		
        if (prepared) {
            if (!player.isPlaying()) {               
                player.start();
            }
        } else {
            try {
            	if (path.contains("http://") ||  path.contains("https://")) {
    				player.setAudioStreamType(AudioManager.STREAM_MUSIC);
    			}
    			player.setDataSource(path);				
    			player.setOnPreparedListener(this);
    			player.setOnErrorListener(this);
    			player.setOnCompletionListener(this);
    			player.setWakeMode(getApplicationContext(), PowerManager.PARTIAL_WAKE_LOCK);
    			player.prepareAsync();
            } catch (Exception e) {              
                e.printStackTrace();
            }
            
        }
    }

	public final void pause() {
        if (player.isPlaying()) {        	
        	 // Integer division truncates, so 999 ms gives 0 and nothing is reported.
        	 int time = player.getCurrentPosition()/1000;
			if (time > 0) {
				reportWatched();
			}            
            player.pause();          
        }
    }
	
	public final void stop() {
        if (prepared) {        	
        	int time = player.getCurrentPosition()/1000;
            if (time > 0) {
            	reportWatched();
            }            
            // Reporting comes first because seekTo(0) would make the position read by
            // reportWatched 0; reset() returns the player to idle for the next PLAY.
            player.seekTo(0);
            player.stop();
            player.reset();            
        }
        prepared = false;
    }
	
	/**
	 * These accessors call player directly, so a PLAY must have created it and onDestroy must not
	 * yet have released it.
	 */
	public final boolean isPlaying() {
        return player.isPlaying();
    }
	
	public final int getDuration() {
        return player.getDuration();
    }

    public final int getCurrentPosition() {
        return player.getCurrentPosition();
    }

    public final void seekTo(int pos) {
    	player.seekTo(pos);
	}

	@Override
	public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false makes MediaPlayer call onCompletion after an error.
		return false;
	}
	
	public final boolean isPrepared() {
        return prepared;
    }
	public final String getContentId() {
		return contentId;
	}

	@Override
	public void onCompletion(MediaPlayer arg0) {
    
			if (AppConstants.currentPath != null) {
			AppUtils.sendLocalBroadcast("action.STOP",this,null);
			} 
			else {
				stop();
				stopForeground(true);
			}
	}
	private void reportWatched() {
		// The position is read at call time, so callers must report before pausing or seeking.
		AppUtils.runContentTask(MediaPlayerService.this,buildWatchData(player.getCurrentPosition() / 1000));
	}

	/**
	 * Builds {"type":"audioWatched","data":{...}} with uid, channelid, cid, time_spent as a string
	 * (42 gives "42") and watch_from "App". An exception leaves a partly filled object, which is
	 * returned as it stands.
	 */
	private String buildWatchData(int time) {
		JSONObject json = new JSONObject();
		JSONObject data = new JSONObject();		
		try {
			json = json.put("type", "audioWatched");
			data.put("uid",AppDatabase.getInstance().getUserIdByDevice(AppState.getInstance().getDeviceId(this)));
			data.put("channelid", AppDatabase.getInstance().getChannelId(AppState.getInstance().getDeviceId(this), this));
			data.put("cid", contentId);
			data.put("time_spent", "" + time);		
			data.put("watch_from", "App");
			json = json.put("data", data);
		} catch (Exception e) {		
		}
		return json.toString();

	}

}
