package com.zalrilin;

import static com.zalrilin.GameHost.last;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.c4.oversea.and.finalwar.R;
import com.zalrilin.academe.video.YaVideoHelper;
import com.zalrilin.academe.video.YaVideoView;

import org.cocos2dx.lib.Cocos2dxHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;

/** The video statics, as native calls them, play on the layout's videoView1. */
@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    @Test
    public void playsTheFileAndReportsEndAndPosition() throws Exception {
        Activity activity = GameHost.launch();
        YaVideoView view = activity.findViewById(R.id.videoView1);
        ShadowVideoView video = shadowOf(view);
        File movie = new File(activity.getFilesDir(), "intro.mp4");
        Files.write(movie.toPath(), new byte[16]);

        YaVideoHelper.setVideoUrl(1, movie.getPath());
        YaVideoHelper.startVideo();
        GameHost.settle();
        assertEquals(movie.getPath(), video.getVideoPath());
        assertTrue(view.isPlaying());
        video.getOnCompletionListener().onCompletion(null);
        assertEquals(movie.getPath(), last("onPlayMovieEnd"));

        YaVideoHelper.seekVideoTo(1500);
        Method position = YaVideoHelper.class.getDeclaredMethod("getCurrentPosition");
        position.setAccessible(true); // native calls the private static through JNI
        position.invoke(null);
        GameHost.settle();
        assertEquals("1500", last("onPlayVideoUpdatePos"));

        YaVideoHelper.setVideoVisible(false);
        GameHost.settle();
        assertEquals(View.INVISIBLE, view.getVisibility());
    }

    @Test
    public void loopPlaysAgainWithoutEndMessage() throws Exception {
        Activity activity = GameHost.launch();
        YaVideoView view = activity.findViewById(R.id.videoView1);
        YaVideoHelper.setVideoUrl(0, "assets/video/loop.mp4");
        YaVideoHelper.startVideoWithLoop();
        GameHost.settle();
        assertEquals("video/loop.mp4", shadowOf(view).getVideoPath());
        Cocos2dxHelper.sentMessages.clear();
        view.pause();
        shadowOf(view).getOnCompletionListener().onCompletion(null);
        assertTrue(view.isPlaying());
        assertEquals(null, last("onPlayMovieEnd"));
    }
}
