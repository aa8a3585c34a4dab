/*
 * Singleton bridge between the game engine and a YaVideoView laid out in the activity. Each public
 * static method packs a command code and its arguments into a Message and posts it to one shared
 * handler. The handler later runs the matching underscore method, so view work happens on the
 * handler's thread rather than on the caller's. init must run before any static sender, because it
 * creates that handler and looks up the view. Playback end and errors are reported back to the
 * engine as "onPlayMovieEnd" with the URL last set.
 */
package com.zalrilin.academe.video;

import android.graphics.Rect;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.c4.oversea.and.finalwar.R;
import com.zalrilin.application.GameApplication;

import java.lang.ref.WeakReference;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class YaVideoHelper {
    private static YaVideoHelper mInstance = null;
    private YaVideoView videoView;
    private boolean isFront;
    /**
     * URL exactly as passed to setVideoUrl, reported back when playback ends or fails. It is reset
     * to empty after each report.
     */
    private String mPlayVideoUrl = "";

    public static YaVideoHelper getInstance() {
        if (mInstance == null) {
            mInstance = new YaVideoHelper();
        }
        return mInstance;
    }
    public YaVideoView getVideoView() {
        return videoView;
    }
    
    /**
     * Command codes carried in Message.what. Integer arguments travel in arg2, and strings, floats
     * and rectangles travel in obj.
     */
    public static final int VideoTaskCreate = 0;
    public static final int VideoTaskRemove = 1;
    public static final int VideoTaskSetSource = 2;
    public static final int VideoTaskSetRect = 3;
    public static final int VideoTaskStart = 4;
    public static final int VideoTaskPause = 5;
    public static final int VideoTaskResume = 6;
    public static final int VideoTaskStop = 7;
    public static final int VideoTaskSeek = 8;
    public static final int VideoTaskSetVisible = 9;
    public static final int VideoTaskRestart = 10;
    public static final int VideoTaskKeepRatio = 11;
    public static final int VideoTaskFullScreen = 12;
    public static final int VideoTaskBringFront = 13;
    public static final int VideoGetCurrentPlayPos = 14;
    public static final int VideoSetIsClickComplete = 16;
    public static final int VideoTaskStartWithLoop = 17;
    public static final int VideoTaskSetScreenType = 18;
    public static final int VideoTaskSetMaxScale = 19;

    /**
     * Holds the helper only weakly, so a queued message does not keep it reachable.
     */
    public static class VideoHandler extends Handler {
        WeakReference<YaVideoHelper> mReference;

        VideoHandler(YaVideoHelper controller) {
            mReference = new WeakReference<>(controller);
        }

        @Override
        public void handleMessage(Message msg) {
            YaVideoHelper controller = mReference.get();
            switch (msg.what) {
            case VideoTaskStart:
                controller._startVideo();
                break;
            case VideoTaskStartWithLoop:
                controller._startVideoWithLoop();
                break;
            case VideoTaskSetScreenType:
                // arg2 carries the screen type unchanged from setScreenType.
                controller._setScreenType(msg.arg2);
                break;
            case VideoTaskSetMaxScale:
                // setMaxScale stores its float as a boxed Float in obj, so it is cast back and
                // unboxed here.
                controller._setMaxScale((Float)msg.obj);
                break;
            case VideoTaskRemove:
                controller._removeVideoView();
                break;
            case VideoTaskSetSource:
                controller._setVideoURL(msg.arg2, (String) msg.obj);
                break;
            case VideoTaskSetVisible: {
                // Only 1 makes the view visible; any other value hides it.
                if (msg.arg2 == 1) {
                    controller._setVideoVisible(true);
                }
                else {
                    controller._setVideoVisible(false);
                }
            }
                break;
            case VideoTaskPause:
                controller._pauseVideo();
                break;
            case VideoTaskResume:
                controller._resumeVideo();
                break;
            case VideoTaskStop:
                controller._stopVideo();
                break;
            case VideoTaskSeek:
                controller._seekVideoTo(msg.arg2);
                break;
            case VideoTaskRestart:
                controller._restartVideo();
                break;
            case VideoGetCurrentPlayPos:
                // Replies asynchronously: the position is turned into a string, for example 1500
                // becomes "1500", and sent to the engine instead of being returned to a caller.
                Cocos2dxHelper.nativeSendMessageP2G("onPlayVideoUpdatePos", "" + controller._getCurrentPosition());
                break;
            case VideoSetIsClickComplete:
                break;
            }
            super.handleMessage(msg);
        }
    }

    /**
     * Shared by every static sender; it stays null until init runs.
     */
    public static VideoHandler mVideoHandler = null;

    /**
     * The Handler is built with no Looper argument, so it binds to the calling thread's Looper and
     * every queued command runs on that thread.
     */
    public void init(Cocos2dxActivity ctx) {
        mVideoHandler = new VideoHandler(this);
        // The view is looked up once here; each underscore method checks it for null before using
        // it.
        videoView = ctx.findViewById(R.id.videoView1);
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer arg0) {
            	// Sends the URL as the caller gave it, not the resolved path, then clears it so
            	// the next report only carries a newly set source.
            	Cocos2dxHelper.nativeSendMessageP2G("onPlayMovieEnd", mPlayVideoUrl);
            	mPlayVideoUrl = "";
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Cocos2dxHelper.nativeSendMessageP2G("onPlayMovieEnd", mPlayVideoUrl);
				mPlayVideoUrl = "";
				// Returning true marks the error as handled, so the completion listener is not
				// also called and the engine gets one end message per failure.
				return true;
			}
		});
    }

    public static void createVideoWidget() {
        Message msg = new Message();
        msg.what = VideoTaskCreate;
        YaVideoHelper.mVideoHandler.sendMessage(msg);
    }

    public static void removeVideoWidget() {
        Message msg = new Message();
        msg.what = VideoTaskRemove;
        YaVideoHelper.mVideoHandler.sendMessage(msg);
    }

    /**
     * Only stops playback; the view itself stays in the layout.
     */
    private void _removeVideoView() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    /**
     * isLocalVideo is sent in arg2 and the url in obj; both are applied later by _setVideoURL on
     * the handler thread.
     */
    public static void setVideoUrl(final int isLocalVideo, final String url) {
        Message msg = new Message();
        msg.what = VideoTaskSetSource;
        msg.arg2 = isLocalVideo;
        msg.obj = url;
        YaVideoHelper.mVideoHandler.sendMessage(msg);
    }

    private void _setVideoURL(final int isLocalVideo, final String url) {
    	// Stored before the path is resolved, so the end callbacks report the name the engine
    	// knows.
    	mPlayVideoUrl = url;
    	String realUrl = GameApplication.getInstance().getRealPath(url);

        if (videoView != null) {
            // Both 0 and 1 load the resolved path the same way; any other value leaves the view's
            // source unchanged.
            switch (isLocalVideo) {
                case 0: videoView.setVideoPath(realUrl); break;
                case 1: videoView.setVideoPath(realUrl); break;
                default: break;
            }
        }
        else {
            Log.e(YaVideoHelper.class.getSimpleName(), "videoView is null");
        }
    }

    public static void setVideoRect(final int x, final int y, final int w, final int h) {
        Message msg = new Message();
        msg.what = VideoTaskSetRect;
        // The four values are stored in the Rect as left, top, right and bottom, in that order.
        Rect rect = new Rect(x, y, w, h);
        msg.obj = rect;
        YaVideoHelper.mVideoHandler.sendMessage(msg);
    }

    /**
     * arg2 becomes 1 or 0 from the flag, and the size is sent as a rectangle anchored at 0, 0.
     */
    public static void setFullScreenEnabled(boolean enabled, int w, int h) {
        Message msg = new Message();
        msg.what = VideoTaskFullScreen;
        if (enabled) {
            msg.arg2 = 1;
        }
        else {
            msg.arg2 = 0;
        }
        Rect rect = new Rect(0, 0, w, h);
        msg.obj = rect;
        YaVideoHelper.mVideoHandler.sendMessage(msg);
    }

    public static void startVideo() {
        Message msg = new Message();
        msg.what = VideoTaskStart;
        YaVideoHelper.mVideoHandler.sendMessage(msg);
    }
    
    public static void setScreenType(int type) {
        Message msg = new Message();
        msg.what = VideoTaskSetScreenType;
        msg.arg2 = type;
        YaVideoHelper.mVideoHandler.sendMessage(msg);
    }
    
    public static void setMaxScale(float scale) {
    	Message msg = new Message();
        msg.what = VideoTaskSetMaxScale;
        // The float is autoboxed into a Float here, matching the cast in handleMessage.
        msg.obj = scale;
        YaVideoHelper.mVideoHandler.sendMessage(msg);
    }
    
    public static void startVideoWithLoop() {
        Message msg = new Message();
        msg.what = VideoTaskStartWithLoop;
        YaVideoHelper.mVideoHandler.sendMessage(msg);
    }

    private void _startVideo() {
        if (videoView != null) {
            videoView.startVideoWithNoLoop();
        }
    }
    
    private void _startVideoWithLoop() {
        if (videoView != null) {
            videoView.startVideoWithLoop();
        }
    }

    public static void pauseVideo() {
        Message msg = new Message();
        msg.what = VideoTaskPause;
        YaVideoHelper.mVideoHandler.sendMessage(msg);
    }

    private void _pauseVideo() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    public static void resumeVideo() {
        Message msg = new Message();
        msg.what = VideoTaskResume;
        YaVideoHelper.mVideoHandler.sendMessage(msg);
    }

    /**
     * The flag is encoded as 1 or 0 in arg2.
     */
    public static void bringFront(boolean isFront) {
        Message msg = new Message();
        msg.what = VideoTaskBringFront;
        if (isFront) {
            msg.arg2 = 1;
        } else {
            msg.arg2 = 0;
        }
        YaVideoHelper.mVideoHandler.sendMessage(msg);
    }
    
    private void _resumeVideo() {
        if (videoView != null) {
            videoView.resume();
        }
    }

    public static void stopVideo() {
        Message msg = new Message();
        msg.what = VideoTaskStop;
        YaVideoHelper.mVideoHandler.sendMessage(msg);
    }

    private void _stopVideo() {
        if (videoView != null) {
            videoView.stopPlayback();
        }
    }

    public static void restartVideo() {
        Message msg = new Message();
        msg.what = VideoTaskRestart;
        YaVideoHelper.mVideoHandler.sendMessage(msg);
    }

    /**
     * Calls start on the view without seeking first.
     */
    private void _restartVideo() {
        if (videoView != null) {
            videoView.start();
        }
    }
    
    private void _setScreenType(int type) {
    	if (videoView != null) {
    		videoView.setScreenType(type);
        }
    }
    
    private void _setMaxScale(float scale) {
    	if (videoView != null) {
    		videoView.setmMaxScale(scale);
        }
    }

    public static void seekVideoTo(int pos) {
        Message msg = new Message();
        msg.what = VideoTaskSeek;
        msg.arg2 = pos;
        YaVideoHelper.mVideoHandler.sendMessage(msg);
    }

    private void _seekVideoTo(int pos) {
        if (videoView != null) {
            videoView.seekTo(pos);
        }
    }

    public static void setVideoVisible(boolean isVisible) {
        Message msg = new Message();
        msg.what = VideoTaskSetVisible;
        if (isVisible) {
            msg.arg2 = 1;
        } else {
            msg.arg2 = 0;
        }
        YaVideoHelper.mVideoHandler.sendMessage(msg);
    }


    /**
     * INVISIBLE hides the view but keeps its layout space, unlike GONE.
     */
    private void _setVideoVisible(boolean isVisible) {
        if (videoView != null) {
            if (isVisible) {
                videoView.setVisibility(View.VISIBLE);
            } else {
                videoView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private static void getCurrentPosition() {
        Message msg = new Message();
        msg.what = VideoGetCurrentPlayPos;
        YaVideoHelper.mVideoHandler.sendMessage(msg);
    }

    /**
     * Returns 0 when there is no view, so the engine always gets a number.
     */
    private int _getCurrentPosition() {
        int position = 0;
        if (videoView != null) {
            position = videoView.getCurrentPosition();
        }
        return position;
    }

    /**
     * The flag is encoded as 1 or 0 in arg2.
     */
    public static void setVideoKeepRatioEnabled(boolean enabled) {
        Message msg = new Message();
        msg.what = VideoTaskKeepRatio;
        if (enabled) {
            msg.arg2 = 1;
        } else {
            msg.arg2 = 0;
        }
        YaVideoHelper.mVideoHandler.sendMessage(msg);
    }
}
