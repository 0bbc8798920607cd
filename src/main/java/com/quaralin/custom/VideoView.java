/*
 * Surface-backed video player that implements MediaController.MediaPlayerControl on top of a
 * MediaPlayer. openVideo builds a fresh player only once both a source and a surface holder are
 * present, wiring in internal listener and callback objects built with this view. Static accessors
 * expose the private state, such as the holder, sizes, prepared flag, buffer percentage and
 * pending start or seek, to other classes. Playback calls made before preparation are remembered
 * in startWhenReady and seekWhenReady. onMeasure keeps the video's aspect ratio, and touch,
 * trackball and key input toggle or drive an attached MediaController.
 */
package com.quaralin.custom;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.MediaController;

import java.io.FileDescriptor;
import java.io.IOException;

import unnamed.VideoBufferingListener;
import unnamed.VideoCompletionListener2;
import unnamed.VideoErrorListener2;
import unnamed.VideoPreparedListener;
import unnamed.VideoSurfaceCallback;

/**
 * Displays a video file.
 */
public class VideoView extends SurfaceView implements MediaController.MediaPlayerControl {
    /**
     * Used to set the URI data source and to send the pause broadcast, and returned by the static
     * getContext.
     */
    private Context context;

    /**
     * openVideo needs at least one of the two sources, and the URI takes priority when both are
     * set.
     */
    private Uri videoUri;
    private FileDescriptor fileDescriptor;
    private int surfaceWidth;
    private int surfaceHeight;
    /**
     * Video size in pixels; while either value is 0, onMeasure uses plain default sizing with no
     * aspect correction.
     */
    private int videoWidth;
    private int videoHeight;
    private SurfaceHolder surfaceHolder = null;
    private MediaPlayer mediaPlayer = null;
    private MediaController mediaController;
    private MediaPlayer.OnCompletionListener completionListener;
    private MediaPlayer.OnPreparedListener preparedListener;
    /**
     * Reset to 0 for each new player and reported only while a player exists.
     */
    private int bufferPercentage;
    private MediaPlayer.OnErrorListener errorListener;
    /**
     * Set when start is called before the player is prepared, and cleared by pause or a real
     * start.
     */
    private boolean startWhenReady;
    /**
     * Holds the position in milliseconds when seekTo is called before preparation; the static
     * clearSeekWhenReady resets it to 0.
     */
    private int seekWhenReady;
    /**
     * Set false for each new player and true only through markPrepared; most playback calls check
     * it before touching the player.
     */
    private boolean prepared;

    /**
     * Each internal listener is built once with this view and is attached to every player
     * openVideo creates.
     */
    MediaPlayer.OnPreparedListener internalPreparedListener = new VideoPreparedListener(this);
    private MediaPlayer.OnCompletionListener internalCompletionListener = new VideoCompletionListener2(this);
    private MediaPlayer.OnErrorListener internalErrorListener = new VideoErrorListener2(this);
    
    private MediaPlayer.OnBufferingUpdateListener internalBufferingListener = new VideoBufferingListener(this);
    SurfaceHolder.Callback surfaceCallback = new VideoSurfaceCallback(this);

    public VideoView(Context context) {
        super(context);
		this.context = context;
        initVideoView();
    }
    
	public VideoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		this.context = context;
	    initVideoView();
    }

    public VideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        initVideoView();
    }

/**
 * Static accessors give other classes read and write access to private playback state; the static
 * getContext takes the view as an argument, so it does not replace View.getContext().
 */
public static void setSurfaceHolder(VideoView vv, SurfaceHolder sh){
	vv.surfaceHolder = sh;
}
	
public static MediaPlayer getMediaPlayer(VideoView vv){
	return vv.mediaPlayer;
}

public static void clearMediaPlayer(VideoView vv){
	vv.mediaPlayer = null;
}
	
public static void markPrepared(VideoView vv){
	vv.prepared = true;
}

public static boolean isPrepared(VideoView vv){
	return vv.prepared;
}

public static void setVideoWidth(VideoView vv, int w){
	vv.videoWidth = w;
}

public static int getVideoWidth(VideoView vv){
	return vv.videoWidth;
}

public static void setVideoHeight(VideoView vv, int h){
	vv.videoHeight = h;
}

public static int getVideoHeight(VideoView vv){
	return vv.videoHeight;
}
    
public static void setSurfaceWidth(VideoView vv, int sw){
	vv.surfaceWidth = sw;
}

public static int getSurfaceWidth(VideoView vv){
	return vv.surfaceWidth;
}
	
public static void setSurfaceHeight(VideoView vv, int sh){
	vv.surfaceHeight = sh;
}

public static int getSurfaceHeight(VideoView vv){
	return vv.surfaceHeight;
}

public static MediaController getMediaController(VideoView vv){
	return vv.mediaController;
}

public static MediaPlayer.OnCompletionListener getCompletionListener(VideoView vv){
	return vv.completionListener;
}
	
public static MediaPlayer.OnPreparedListener getPreparedListener(VideoView vv){
	return vv.preparedListener;
}

public static void setBufferPercentage(VideoView vv, int bp){
	vv.bufferPercentage = bp;
}

public static MediaPlayer.OnErrorListener  getErrorListener(VideoView vv){
	return vv.errorListener;
}
	
public static boolean isStartWhenReady(VideoView vv){
	return vv.startWhenReady;
}

public static void clearStartWhenReady(VideoView vv){
	vv.startWhenReady = false;
}

public static int getSeekWhenReady(VideoView vv){
	return vv.seekWhenReady;
}

public static void clearSeekWhenReady(VideoView vv){
	vv.seekWhenReady = 0;
}
    
public static Context getContext(VideoView vv) {
	return vv.context;
}
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize treats the video size as the wanted size and lets an exact or limiting
        // measure spec override it.
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            // For a 1920x1080 video in a 1000x1000 space, 1920 × 1000 > 1000 × 1080, so the height
            // becomes 1000 × 1080 / 1920 = 562 in integer division.
            if ( videoWidth * height  > width * videoHeight ) {
                height = width * videoHeight / videoWidth;
            } else if ( videoWidth * height  < width * videoHeight ) {
                width = height * videoWidth / videoHeight;
            }
        }
        setMeasuredDimension(width, height);
    }

    private void initVideoView() {
        videoWidth = 0;
        videoHeight = 0;
        // The holder reports surface creation, changes and destruction to surfaceCallback, which
        // is built with this view.
        getHolder().addCallback(surfaceCallback);
        // Push buffers are the surface type older platform versions need for MediaPlayer output;
        // the call is deprecated and ignored on newer ones.
        getHolder().setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Focus is requested so that key presses reach onKeyDown.
        requestFocus();
    }

    /**
     * Clearing the pending start and seek keeps a new video from inheriting earlier requests; if
     * no surface holder exists yet, openVideo returns at once and nothing plays until it runs
     * again, for example through reopen.
     */
    public final void setVideoUri(Uri uri) {
		videoUri = uri;
        fileDescriptor = null;
        startWhenReady = false;
        seekWhenReady = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    /**
     * Stop any current playback and release resources.
     */
    public final void release() {
        // The prepared flag is left as it is here; the next openVideo clears it.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
    
    /**
     * Lets other classes run the private openVideo, which rebuilds the player from the stored
     * source.
     */
    public static void reopen(VideoView vv) {
    	vv.openVideo();
    }

    @SuppressWarnings("deprecation")
	private void openVideo() {
        // A surface holder is required as well, because the new player is given the display before
        // it prepares.
        if ((videoUri == null && fileDescriptor == null) || surfaceHolder == null) {
            // not ready for playback yet
            return;
        }

        // Tell the music playback service to pause
        Intent i = new Intent("com.android.music.musicservicecommand");
        i.putExtra("command", "pause");
        context.sendBroadcast(i);

        if (mediaPlayer != null) {
            // The old player is reset and released before a new one is built, so at most one
            // MediaPlayer is held at a time.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setOnPreparedListener(internalPreparedListener);
            // Cleared before prepareAsync so that playback calls and the controller wait until the
            // new player is marked prepared.
            prepared = false;
            mediaPlayer.setOnCompletionListener(internalCompletionListener);
            mediaPlayer.setOnErrorListener(internalErrorListener);
            mediaPlayer.setOnBufferingUpdateListener(internalBufferingListener);
            bufferPercentage = 0;
            if (videoUri != null)
                mediaPlayer.setDataSource(context, videoUri);
            else
        		mediaPlayer.setDataSource(fileDescriptor);
            mediaPlayer.setDisplay(surfaceHolder);
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setScreenOnWhilePlaying(true);
            // prepareAsync returns at once; the player reports readiness through
            // internalPreparedListener.
            mediaPlayer.prepareAsync();
            // The controller is attached now but stays disabled, because prepared is still false.
            attachMediaController();
        } catch (IOException ex) {
            // Each failure is passed to the internal error listener with what and extra set to 0,
            // then logged with the URI.
            internalErrorListener.onError(mediaPlayer, 0, 0);
            Log.w("VideoView", "Unable to open content: " + videoUri, ex);
        } catch (IllegalArgumentException ex) {
            internalErrorListener.onError(mediaPlayer, 0, 0);
            Log.w("VideoView", "Unable to open content: " + videoUri, ex);
        } catch (Exception ex) {
            internalErrorListener.onError(mediaPlayer, 0, 0);
            Log.w("VideoView", "Unable to open content: " + videoUri, ex);
        }
    }

    public final void setMediaController(MediaController controller) {
        // The old controller is hidden before being replaced so it does not stay on screen.
        if (mediaController != null) {
            mediaController.hide();
        }
        mediaController = controller;
        attachMediaController();
    }

    private void attachMediaController() {
        if (mediaPlayer != null && mediaController != null) {
            mediaController.setMediaPlayer(this);
            // The controller anchors to the parent view when there is one, otherwise to this view.
            View anchorView = this.getParent() instanceof View ?
                    (View)this.getParent() : this;
            mediaController.setAnchorView(anchorView);
            mediaController.setEnabled(prepared);
        }
    }

    public final void setOnPreparedListener(MediaPlayer.OnPreparedListener preparedListener2){
    	preparedListener = preparedListener2;
    }

    public final void setOnCompletionListener(MediaPlayer.OnCompletionListener completionListener2){
    	completionListener = completionListener2;
    }

    public final void setOnErrorListener(MediaPlayer.OnErrorListener errorListener2){
    	errorListener	 = errorListener2;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	// Touches toggle the controller only once playback is prepared, and the event is never
    	// consumed.
    	if(prepared && mediaPlayer != null && mediaController != null){
		    toggleControls();
    	}
        return false;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent ev) {
    	if(prepared && mediaPlayer != null && mediaController != null){
    		toggleControls();
    	}
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back, volume, menu and call keys skip this block and go straight to default handling.
    	if(prepared && 
    	   keyCode != KeyEvent.KEYCODE_BACK && 
    	   keyCode != KeyEvent.KEYCODE_VOLUME_UP && 
    	   keyCode != KeyEvent.KEYCODE_VOLUME_DOWN && 
    	   keyCode != KeyEvent.KEYCODE_MENU && 
    	   keyCode != KeyEvent.KEYCODE_CALL && 
    	   keyCode != KeyEvent.KEYCODE_ENDCALL && 
    	   mediaPlayer != null && 
    	   mediaController != null) {
    		// The headset button pauses and shows the controls while playing, or starts and hides
    		// them otherwise, and consumes the key.
    		if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK) {
	    		if (mediaPlayer.isPlaying()) {
	    			pause();
	    			mediaController.show();
	    		} else {
	    			start();
	    			mediaController.hide();
	    		}
	    		return true;
	    	} else {
	    		// Any other key toggles the controls but still falls through to super.onKeyDown.
	    		toggleControls();
	    	}
    	}
        return super.onKeyDown(keyCode, event);
    }
    
    private void toggleControls(){
		if (mediaController.isShowing()) {
			mediaController.hide();
		} else {
			mediaController.show();
		}
    }

    @Override
    public void start() {
        // Before preparation the request is only recorded, and it is read back through the static
        // isStartWhenReady.
        if (mediaPlayer != null && prepared) {
            mediaPlayer.start();
            startWhenReady = false;
        } else {
            startWhenReady = true;
        }
    }

    @Override
    public void pause() {
        if (mediaPlayer != null && prepared) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        // Pause always cancels a pending start, even when the player is not prepared yet.
        startWhenReady = false;
    }

    @Override
    public int getDuration() {
        if (mediaPlayer != null && prepared) {
            return mediaPlayer.getDuration();
        }

        // -1 stands for an unknown duration while there is no prepared player.
        return -1;
    }

    @Override
    public int getCurrentPosition() {
        if (mediaPlayer != null && prepared) {
            return mediaPlayer.getCurrentPosition();
        }
        return 0;
    }

    @Override
    public void seekTo(int msec) {
        // For example, seekTo(5000) before preparation stores 5000 in seekWhenReady, which the
        // static getSeekWhenReady exposes.
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(msec);
        } else {
            seekWhenReady = msec;
        }
    }

    @Override
    public boolean isPlaying() {
        if (mediaPlayer != null && prepared) {
            return mediaPlayer.isPlaying();
        }
        return false;
    }

    @Override
    public int getBufferPercentage() {
        // The stored value is reported whenever any player exists, prepared or not.
        if (mediaPlayer != null) {
            return bufferPercentage;
        }
        return 0;
    }

    @Override
    public boolean canPause() {
        // Pausing and seeking in both directions are always offered to the controller.
        return true;
    }

    @Override
    public boolean canSeekBackward() {
        return true;
    }

    @Override
    public boolean canSeekForward() {
        return true;
    }

	@Override
	public int getAudioSessionId() {
		// No session id is reported; the value is always 0.
		return 0;
	}
}
