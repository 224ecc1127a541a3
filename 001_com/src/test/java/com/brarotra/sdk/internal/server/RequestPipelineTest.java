/*
 * Drives BraroTraService directly with a RecordingRequestListener and checks both sides: the
 * responses delivered to the listener and the JSON body AdServer received. Native-ad loads wait
 * for the listener's first call. The file-load test instead waits for success, since progress
 * calls arrive first. Requests are read back from AdServer's log by parsing the JSON part of the
 * latest line.
 */
package com.brarotra.sdk.internal.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.brarotra.sdk.AndroidSystem;
import com.brarotra.sdk.RecordingRequestListener;
import com.brarotra.sdk.common.BraroTra;
import com.brarotra.sdk.internal.server.request.impl.data.LoadAdData;
import com.brarotra.sdk.internal.server.request.impl.data.LoadFileData;
import com.brarotra.sdk.internal.server.response.impl.ErrorResponse;
import com.brarotra.sdk.internal.server.response.impl.LoadFileProgressResponse;
import com.brarotra.sdk.internal.server.response.impl.LoadFileSuccessResponse;
import com.brarotra.sdk.internal.server.response.impl.LoadNativeSuccessResponse;
import com.brarotra.sdk.internal.utils.PrefsHelper;
import com.brarotra.stubs.AdServer;

import java.io.File;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class RequestPipelineTest {

    private Application app;

    @Before
    public void setUp() throws Exception {
        AndroidSystem.reset();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        // The flags live in BraroTra's static state, so a value set in one test would otherwise
        // carry into the next.
        BraroTra.setCoppa(false);
        BraroTra.setDnt(false);
        BraroTra.setTesting(false);
    }

    /**
     * Starts a native load for the zone and returns once the listener has recorded any call,
     * success or error.
     */
    private RecordingRequestListener loadNative(int zone) throws Exception {
        RecordingRequestListener listener = new RecordingRequestListener();
        BraroTraService.loadNativeAd(app, new LoadAdData(zone), listener);
        AndroidSystem.runUntil(() -> !listener.calls.isEmpty());
        return listener;
    }

    /**
     * Takes the latest request line and parses everything from its first '{'; for a line like POST
     * /native {"zone_id":1001} that yields the body object.
     */
    private JSONObject lastRequest() throws Exception {
        List<String> requests = AdServer.requests();
        String line = requests.get(requests.size() - 1);
        return new JSONObject(line.substring(line.indexOf('{')));
    }

    @Test
    public void nativeAdComesFromTheServerAndNoAdIsAnError() throws Exception {
        RecordingRequestListener listener = loadNative(1001);
        assertEquals("success", listener.calls.get(0));
        LoadNativeSuccessResponse response = (LoadNativeSuccessResponse) listener.last();
        assertEquals("Castle Builder", response.mNativeAdData.mTitle);
        assertEquals(4.5f, response.mNativeAdData.mRating, 0.001);
        assertTrue(response.mBrowser);

        // Zone 9999 reaches error rather than success, and the error text mentions no ad.
        listener = loadNative(9999);
        assertEquals("error", listener.calls.get(0));
        assertTrue(((ErrorResponse) listener.last()).mResponseString.contains("no ad"));
    }

    @Test
    public void requestCarriesZoneFlagsVersionsAndDeviceDataWhenDue() throws Exception {
        // Coppa and testing are set while dnt stays false, showing that each flag is sent as
        // given.
        BraroTra.setCoppa(true);
        BraroTra.setTesting(true);
        loadNative(1001);
        JSONObject request = lastRequest();
        assertEquals(1001, request.getInt("zone_id"));
        assertTrue(request.getBoolean("coppa"));
        assertFalse(request.getBoolean("dnt"));
        assertTrue(request.getBoolean("testing"));
        assertEquals(4, request.getInt("api_version"));
        assertEquals("1.3.0", request.getString("sdk_version"));
        JSONObject device = request.getJSONObject("device");
        assertFalse(device.getBoolean("tablet"));
        assertEquals("en", device.getString("language"));
        // On a fresh state the first call time is recent, so device data is left out.
        assertFalse("no data within the first minute", device.has("data"));

        // Backdating the first call by 61 seconds puts it past the one-minute mark, so the next
        // request carries device data.
        PrefsHelper.saveFirstCallTime(System.currentTimeMillis() - 61000, app);
        loadNative(1001);
        JSONObject data = lastRequest().getJSONObject("device").getJSONObject("data");
        assertEquals("android", data.getString("os"));

        // A third request with unchanged device values omits data again; only a change, here the
        // model, brings it back with the new value.
        loadNative(1001);
        assertFalse("unchanged data is not sent again", lastRequest().getJSONObject("device").has("data"));

        ShadowBuild.setModel("Other model");
        loadNative(1001);
        assertEquals("Other model", lastRequest().getJSONObject("device").getJSONObject("data").getString("model"));
    }

    @Test
    public void fileLoadReportsProgressThenTheSavedPath() throws Exception {
        // The test never creates this folder, yet the saved file still ends up directly inside it.
        File folder = new File(app.getCacheDir(), "downloads");
        RecordingRequestListener listener = new RecordingRequestListener();
        BraroTraService.loadFile(app, new LoadFileData(ServerConstants.SERVER_URL + "files/picture", folder.getPath()), listener);
        AndroidSystem.runUntil(() -> listener.calls.contains("success"));

        // The first call is a progress response, and the last is success carrying the saved path.
        assertEquals("progress", listener.calls.get(0));
        assertTrue(listener.responses.get(0) instanceof LoadFileProgressResponse);
        String path = ((LoadFileSuccessResponse) listener.last()).mFilePath;
        File file = new File(path);
        assertEquals(folder.getAbsolutePath(), file.getParent());
        // The saved name gets a digit prefix and a .png extension the URL lacks, e.g.
        // 1234_picture.png. Its length matches the served file under the directory named by the
        // ad.server.zones system property.
        assertTrue(file.getName(), file.getName().matches("\\d+_picture\\.png"));
        assertEquals(new File(System.getProperty("ad.server.zones"), "files/picture").length(), file.length());

        RecordingRequestListener missing = new RecordingRequestListener();
        // A file the server doesn't have ends in error.
        BraroTraService.loadFile(app, new LoadFileData(ServerConstants.SERVER_URL + "files/none.png", folder.getPath()), missing);
        AndroidSystem.runUntil(() -> !missing.calls.isEmpty());
        assertEquals("error", missing.calls.get(0));
    }
}
