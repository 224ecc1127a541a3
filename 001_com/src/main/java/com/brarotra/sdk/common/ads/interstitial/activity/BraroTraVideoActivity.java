/*
 * Plays a video interstitial full screen and reports its outcome to the listener given at launch.
 * The static starter puts the video URL into the intent, and onCreate reads it back, starts a
 * VideoView on it, and places the view centred inside a ClosableLayout. The close callback,
 * playback completion, a playback error, a setup exception and missing network each end in
 * notifyClosed or notifyFailed followed by finish. Playback follows the activity's pause and
 * resume, and audio focus is given up on destroy.
 */
package com.brarotra.sdk.common.ads.interstitial.activity;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.brarotra.sdk.common.ads.views.ClosableLayout;
import com.brarotra.sdk.common.ads.views.IClosableLayoutListener;
import com.brarotra.sdk.internal.common.BaseActivity;
import com.brarotra.sdk.internal.utils.BraroTraLog;
import com.brarotra.sdk.internal.utils.IsOnlineHelper;

public class BraroTraVideoActivity extends BaseActivity {
    /**
     * Prefixing the key with the fully qualified class name keeps it apart from other extras in
     * the same intent.
     */
    private static final String EXTRA_PREFIX = BraroTraVideoActivity.class.getName();
    public static final String EXTRA_VIDEO_URL = EXTRA_PREFIX + ".video_url";

    RelativeLayout mVideoViewContainer;

    private String mVideoUrl;
    private VideoView mVideoView;
    private ClosableLayout mClosableLayout;

    /**
     * Hands the intent and the listener to the inherited start overload, which receives the shown,
     * closed and failed notifications.
     */
    public static void start(Context context, String videoUrl, IBraroTraActivityListener brarotraActivityListener) {
        Intent intent = new Intent(context, BraroTraVideoActivity.class);
        intent.putExtra(EXTRA_VIDEO_URL, videoUrl);
        start(context, intent, brarotraActivityListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing extra leaves this null, and any exception raised from it is handled by the
        // catch below.
        mVideoUrl = getIntent().getStringExtra(EXTRA_VIDEO_URL);

        mClosableLayout = new ClosableLayout(this, new IClosableLayoutListener() {
            @Override
            public void closeClicked() {
                notifyClosed();
                finish();
            }
        });
        mVideoView = new VideoView(this);
        mClosableLayout.showCloseButton(false);
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                notifyClosed();
                finish();
            }
        });
        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
                // Handled here, so the view shows no error dialog whose OK would also report closed.
                notifyFailed();
                finish();
                return true;
            }
        });

        // If setting the URI or starting playback throws, the activity reports failure and returns
        // before any layout is built or set as content.
        try {
            mVideoView.setVideoURI(Uri.parse(mVideoUrl));
            mVideoView.start();
        } catch (Exception ex) {
            ex.printStackTrace();
            notifyFailed();
            finish();
            return;
        }

        // The video fills the width, keeps its natural height, and is centred vertically by the
        // rule added below.
        int width = ViewGroup.LayoutParams.MATCH_PARENT;
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        mVideoViewContainer = new RelativeLayout(this);
        RelativeLayout.LayoutParams adViewLayout = new RelativeLayout.LayoutParams(width, height);
        adViewLayout.addRule(RelativeLayout.CENTER_IN_PARENT);
        mVideoViewContainer.addView(mVideoView, adViewLayout);

        mClosableLayout.addView(mVideoViewContainer);
        setContentView(mClosableLayout);

        // The connectivity check runs after playback has started and the layout is set, so
        // notifyShown is sent only when the device is online. Otherwise the activity reports
        // failure and finishes.
        if (IsOnlineHelper.isOnline(this)) {
            notifyShown();
        } else {
            BraroTraLog.log("No network available.");
            notifyFailed();
            finish();
        }
    }
    /**
     * The empty override swallows the back key, so the user cannot leave without one of the
     * reported endings.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // A failure here is only printed, so destroy still completes.
            AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            if (am != null) {
                am.abandonAudioFocus(null);
            }
        } catch (Exception ex){
            ex.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // Pausing before super and resuming before super keep playback in step with the activity's
        // visibility.
        mVideoView.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        mVideoView.resume();
        super.onResume();
    }
}
