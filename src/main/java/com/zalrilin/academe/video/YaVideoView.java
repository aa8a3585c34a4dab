/*
 * VideoView subclass that adds looping and a cropping fill mode; the prepared listener records the
 * video size, and onMeasure uses that size to size the view for type 1.
 */
package com.zalrilin.academe.video;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * The game's video view (layout activity_game_main, id videoView1). Screen type 0 keeps the whole
 * video inside the view; type 1 fills the view, keeping the video's ratio and cropping the rest,
 * but grows the video at most mMaxScale times its fitted size. With loop, the video plays again
 * on completion and the completion listener is not told.
 */
public class YaVideoView extends VideoView {
    private MediaPlayer.OnCompletionListener mCompletionListener;
    private boolean mLoop = false;
    private int mScreenType = 0;
    private float mMaxScale = 0;
    private int mVideoWidth = 0;
    private int mVideoHeight = 0;

    public YaVideoView(Context context) {
        this(context, null);
    }

    public YaVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registered through super so this internal listener stays installed; the overridden
        // setter below only stores the caller's listener for this one to forward.
        super.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mLoop) {
                    // Restarting here replays from the beginning without reporting completion.
                    start();
                } else if (mCompletionListener != null) {
                    mCompletionListener.onCompletion(mp);
                }
            }
        });
        setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Type 1 measuring does nothing until these sizes are known, so the layout request
                // re-runs onMeasure with them.
                mVideoWidth = mp.getVideoWidth();
                mVideoHeight = mp.getVideoHeight();
                requestLayout();
            }
        });
    }

    @Override
    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        mCompletionListener = l;
    }

    public void startVideoWithNoLoop() {
        mLoop = false;
        start();
    }

    public void startVideoWithLoop() {
        mLoop = true;
        start();
    }

    public void setScreenType(int type) {
        mScreenType = type;
        requestLayout();
    }

    /**
     * A scale of 0 or less means there is no cap on growth.
     */
    public void setmMaxScale(float scale) {
        mMaxScale = scale;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Type 0, or a video size not yet known, keeps VideoView's own measurement.
        if (mScreenType != 1 || mVideoWidth <= 0 || mVideoHeight <= 0) {
            return;
        }
        int width = getDefaultSize(mVideoWidth, widthMeasureSpec);
        int height = getDefaultSize(mVideoHeight, heightMeasureSpec);
        float fit = Math.min((float) width / mVideoWidth, (float) height / mVideoHeight);
        // fit is the scale that fits the whole video inside the view, scale the one that covers
        // it; e.g. view 1080x1920 and video 1920x1080 give fit 0.5625 and cover about 1.778, and
        // with mMaxScale 2 the cap 1.125 wins, giving 2160x1215.
        float scale = Math.max((float) width / mVideoWidth, (float) height / mVideoHeight);
        if (mMaxScale > 0) {
            scale = Math.min(scale, fit * mMaxScale);
        }
        // The measured size can exceed the space given, and the int casts truncate.
        setMeasuredDimension((int) (mVideoWidth * scale), (int) (mVideoHeight * scale));
    }
}
