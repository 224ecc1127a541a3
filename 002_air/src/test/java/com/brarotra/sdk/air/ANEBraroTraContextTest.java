/*
 * Exercises the AIR extension the way the runtime would: functions are looked up by name in the
 * context's function map and called with FREObject arguments. Their results are checked together
 * with the event codes the context has dispatched. setUp initializes the extension, creates a
 * context and gives it a running activity before any call.
 */
package com.brarotra.sdk.air;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.brarotra.sdk.AndroidSystem;
import com.brarotra.sdk.common.BraroTra;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ANEBraroTraContextTest {

    private ANEBraroTraExtension extension;
    private FREContext context;

    @Before
    public void setUp() throws Exception {
        AndroidSystem.reset();
        extension = new ANEBraroTraExtension();
        extension.initialize();
        context = extension.createContext("");
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        context.setActivity(activity);
    }

    /** Calls a function by name, as the AIR runtime does. */
    private FREObject call(String name, FREObject... args) {
        // Returns the function's raw result, which can be null, so callers check for null before
        // getAsBool.
        return context.getFunctions().get(name).call(context, args);
    }

    private void awaitEvent(String code) throws Exception {
        AndroidSystem.runUntil(() -> context.getEvents().contains(code));
    }

    @Test
    public void interstitialFunctionsLoadShowAndReport() throws Exception {
        // Before initialization, and after initialization without a zone argument, isReady returns
        // null rather than false.
        assertNull(call("interstitialIsReady"));
        call("interstitialInitialize");
        assertNull(call("interstitialIsReady"));

        // Zone 2002 loads, shows and closes, with the three events dispatched in that order. Zone
        // 9999 dispatches the failure event, and isReady then returns false.
        call("interstitialInitialize", FREObject.newObject(2002));
        call("interstitialLoad");
        awaitEvent("interstitialDidLoadAd");
        assertTrue(call("interstitialIsReady").getAsBool());
        call("interstitialShow");
        awaitEvent("interstitialDidClose");
        assertEquals(Arrays.asList("interstitialDidLoadAd", "interstitialDidShow", "interstitialDidClose"), context.getEvents());

        call("interstitialInitialize", FREObject.newObject(9999));
        call("interstitialLoad");
        awaitEvent("interstitialDidFailToLoadAd");
        assertFalse(call("interstitialIsReady").getAsBool());
    }

    @Test
    public void rewardedVideoFunctionsReportTheWholeView() throws Exception {
        // Rewarded video needs no separate load call: initializing with a zone is enough to
        // produce the load event.
        call("rewardedVideoInitialize", FREObject.newObject(2002));
        awaitEvent("rewardedVideoDidLoadAd");
        assertTrue(call("rewardedVideoIsReady").getAsBool());
        call("rewardedVideoShow");
        awaitEvent("rewardedVideoDidClose");
        assertEquals(Arrays.asList("rewardedVideoDidLoadAd", "rewardedVideoDidShow", "rewardedVideoDidStart",
                "rewardedVideoDidComplete", "rewardedVideoDidClose"), context.getEvents());
    }

    @Test
    public void flagFunctionsSetAndReadTheGlobalFlags() {
        // For each flag, set true reads back true, set with no argument leaves it true, and set
        // false reads back false.
        String[] flags = {"DebugMode", "Coppa", "Dnt", "Testing"};
        for (String flag : flags) {
            call("set" + flag, FREObject.newObject(true));
            assertTrue(flag, call("is" + flag).getAsBool());
            call("set" + flag);
            assertTrue(flag, call("is" + flag).getAsBool());
            call("set" + flag, FREObject.newObject(false));
            assertFalse(flag, call("is" + flag).getAsBool());
        }
        // isCoppa reflects a value set straight on BraroTra, so the functions read the global
        // flag; it is reset to false afterwards.
        BraroTra.setCoppa(true);
        assertTrue(call("isCoppa").getAsBool());
        BraroTra.setCoppa(false);
    }

    @Test
    public void disposeDestroysTheInterstitial() throws Exception {
        call("interstitialInitialize", FREObject.newObject(2002));
        call("interstitialLoad");
        awaitEvent("interstitialDidLoadAd");
        // After dispose the loaded interstitial is no longer ready, and show dispatches no show
        // event.
        extension.dispose();
        assertFalse(call("interstitialIsReady").getAsBool());
        call("interstitialShow");
        AndroidSystem.step();
        assertFalse(context.getEvents().contains("interstitialDidShow"));
    }
}
