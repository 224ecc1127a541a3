package com.brarotra.sdk.common.ads.mraid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.VideoView;

import com.brarotra.sdk.AndroidSystem;
import com.brarotra.sdk.Views;
import com.brarotra.sdk.common.ads.interstitial.activity.BraroTraActivity;
import com.brarotra.sdk.common.ads.interstitial.activity.BraroTraVideoActivity;
import com.brarotra.sdk.common.ads.interstitial.activity.IBraroTraActivityListener;
import com.brarotra.sdk.common.ads.mraid.webview.BraroTraWebView;
import com.brarotra.sdk.common.ads.views.CancelView;
import com.brarotra.sdk.common.resources.strings.StringName;
import com.brarotra.sdk.common.resources.strings.StringResources;
import com.brarotra.sdk.internal.server.request.impl.data.interstitial.BraroTraInterstitialAdData;
import com.brarotra.stubs.AdServer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MraidVideoAndPictureTest {

    /**
     * VIDEO goes into playVideo unencoded, while PICTURE is already percent-encoded for
     * storePicture's url parameter; the saved file is expected to end in _picture.png.
     */
    private static final String VIDEO = "https://api.sdk-server.example/files/video.mp4";
    private static final String PICTURE = "https%3A%2F%2Fapi.sdk-server.example%2Ffiles%2Fpicture";

    private Application app;
    private final List<String> calls = new ArrayList<>();
    private final IBraroTraActivityListener listener = new IBraroTraActivityListener() {
        public void shown() { calls.add("shown"); }
        public void clicked() { calls.add("clicked"); }
        public void closed() { calls.add("closed"); }
        public void failed() { calls.add("failed"); }
    };
    private BraroTraWebView web;
    private WebViewClient client;

    @Before
    public void setUp() throws Exception {
        AndroidSystem.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // Locale.setDefault is process-wide, so the Russian and German locales set in a test would
        // otherwise carry into later tests.
        Locale.setDefault(Locale.US);
    }

    /**
     * Shows an HTML ad and keeps its BraroTraWebView and WebViewClient. It then clears calls so
     * only callbacks from the command under test remain.
     */
    private void showAd() throws Exception {
        BraroTraInterstitialAdData data = new BraroTraInterstitialAdData();
        data.mHtml = "<html><body>ad</body></html>";
        data.mBrowser = true;
        BraroTraActivity.start(app, data, listener);
        AndroidSystem.runUntil(() -> calls.contains("shown"));
        web = Views.find(AndroidSystem.activities.get(0).get().getWindow().getDecorView(), BraroTraWebView.class);
        client = shadowOf(web).getWebViewClient();
        calls.clear();
    }

    private void goOffline() {
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Removing the active network info makes the device look offline to code that asks
        // ConnectivityManager.
        shadowOf(connectivity).setActiveNetworkInfo(null);
    }

    @Test
    public void pagePlaysVideoInThePlayerAndOfflineShowsTheError() throws Exception {
        showAd();
        client.shouldOverrideUrlLoading(web, "mraid://playVideo?url=" + VIDEO);
        // The player is the second recorded activity, after the ad's own.
        AndroidSystem.runUntil(() -> AndroidSystem.activities.size() == 2);
        Activity player = AndroidSystem.activities.get(1).get();
        assertTrue(player instanceof BraroTraVideoActivity);
        assertEquals(VIDEO, player.getIntent().getStringExtra(BraroTraVideoActivity.EXTRA_VIDEO_URL));

        goOffline();
        // Offline, playVideo still starts a player activity, which is expected to finish at once
        // and then toast the video error string.
        client.shouldOverrideUrlLoading(web, "mraid://playVideo?url=" + VIDEO);
        AndroidSystem.runUntil(() -> AndroidSystem.activities.size() == 3);
        assertTrue(AndroidSystem.activities.get(2).get().isFinishing());
        AndroidSystem.runUntil(() -> StringResources.getString(StringName.ERROR_PLAYING_VIDEO).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void playerCannotBeSkippedAndReportsItsEnd() throws Exception {
        BraroTraVideoActivity.start(app, VIDEO, listener);
        AndroidSystem.runUntil(() -> calls.contains("shown"));
        Activity player = AndroidSystem.activities.get(0).get();
        // The player hides CancelView and ignores back, so it cannot be skipped.
        assertEquals(View.GONE, Views.find(player.getWindow().getDecorView(), CancelView.class).getVisibility());
        player.onBackPressed();
        assertFalse(player.isFinishing());

        VideoView video = Views.find(player.getWindow().getDecorView(), VideoView.class);
        // Completion is fired by calling the listener the player registered on its VideoView; the
        // player must then report closed and finish.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        AndroidSystem.runUntil(() -> calls.contains("closed"));
        assertTrue(player.isFinishing());

        calls.clear();
        goOffline();
        BraroTraVideoActivity.start(app, VIDEO, listener);
        // Started offline, the player must report failed and finish itself.
        AndroidSystem.runUntil(() -> calls.contains("failed"));
        assertTrue(AndroidSystem.activities.get(1).get().isFinishing());
    }

    private AlertDialog askToStore(String url) throws Exception {
        // The tap comes before the command so the store request follows a user gesture. The method
        // returns the latest dialog Robolectric saw.
        web.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        web.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
        client.shouldOverrideUrlLoading(web, "mraid://storePicture?url=" + url);
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void pageStoresPictureAfterAskingInTheDeviceLanguage() throws Exception {
        showAd();
        AlertDialog dialog = askToStore(PICTURE);
        assertEquals("Save Image", shadowOf(dialog).getTitle().toString());
        assertEquals("Download image to Picture gallery?", shadowOf(dialog).getMessage().toString());
        // Confirming downloads into the public Pictures directory. The loop waits until exactly
        // one file there ends in _picture.png.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        File pictures = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        AndroidSystem.runUntil(() -> {
            String[] files = pictures.list();
            return files != null && files.length == 1 && files[0].endsWith("_picture.png");
        });

        // A missing file must end in the English error toast instead of a saved image.
        askToStore("https%3A%2F%2Fapi.sdk-server.example%2Ffiles%2Fmissing.png").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AndroidSystem.runUntil(() -> "Error downloading and saving image file.".equals(ShadowToast.getTextOfLatestToast()));

        // The same dialog must now appear in Russian, since the default locale changed between
        // requests.
        Locale.setDefault(new Locale("ru"));
        // Clearing the request log lets the test show that cancelling sends no download request.
        AdServer.clearRequests();
        dialog = askToStore(PICTURE);
        assertEquals("Сохранить изображение", shadowOf(dialog).getTitle().toString());
        assertEquals("Скачать изображение в Галерею?", shadowOf(dialog).getMessage().toString());
        assertEquals("Отмена", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // A short sleep and one step give any download a chance to start before the test checks
        // that AdServer saw no request.
        Thread.sleep(300);
        AndroidSystem.step();
        assertTrue(AdServer.requests().isEmpty());

        Locale.setDefault(Locale.GERMAN);
        // Under German, the CANCEL string is expected to come out in English.
        assertEquals("Cancel", StringResources.getString(StringName.CANCEL));
    }
}
