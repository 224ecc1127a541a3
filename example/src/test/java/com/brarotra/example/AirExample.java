/*
 * Runs one scripted AIR session end to end. It turns debug mode on, then loads, checks and shows
 * an interstitial for zone 2002 until it closes. It does the same with a rewarded video for that
 * zone and finally disposes the extension. Each call's result is printed, and await blocks the
 * script on the named event so every show follows its load.
 */
package com.brarotra.example;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREObject;
import com.brarotra.sdk.AndroidSystem;
import com.brarotra.sdk.air.ANEBraroTraExtension;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Does the AIR runtime's part: loads the extension, calls its functions by name and prints the
 * status events the extension dispatches.
 */
@RunWith(RobolectricTestRunner.class)
public class AirExample {

    private FREContext context;

    private FREObject call(String name, FREObject... args) {
        FREObject result = context.getFunctions().get(name).call(context, args);
        // A null result prints as null, since getAsBool can't be called on it; any other result
        // prints its boolean value.
        System.out.println("[AIR] " + name + " -> " + (result == null ? "null" : result.getAsBool()));
        return result;
    }

    private void await(String code) throws Exception {
        AndroidSystem.runUntil(() -> context.getEvents().contains(code));
    }

    @Test
    public void run() throws Exception {
        AndroidSystem.reset();
        ANEBraroTraExtension extension = new ANEBraroTraExtension();
        extension.initialize();
        context = extension.createContext("");
        context.setActivity(Robolectric.buildActivity(Activity.class).setup().get());

        call("setDebugMode", FREObject.newObject(true));
        call("interstitialInitialize", FREObject.newObject(2002));
        call("interstitialLoad");
        await("interstitialDidLoadAd");
        call("interstitialIsReady");
        call("interstitialShow");
        await("interstitialDidClose");

        call("rewardedVideoInitialize", FREObject.newObject(2002));
        await("rewardedVideoDidLoadAd");
        call("rewardedVideoIsReady");
        call("rewardedVideoShow");
        await("rewardedVideoDidClose");

        extension.dispose();
    }
}
