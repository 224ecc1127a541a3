/*
 * Exposes the BraroTra ad SDK to an AIR app as a table of named native functions, each of which
 * wraps its SDK calls in a try/catch that prints and swallows any Throwable, so no exception ever
 * crosses back into ActionScript. The interstitial path needs interstitialInitialize first,
 * because interstitialLoad, interstitialShow and interstitialIsReady all do nothing or return null
 * while the stored interstitial is null. SDK listener callbacks are posted to the activity's UI
 * thread and turned into status events whose code names the event and whose level is empty.
 * Getters return null rather than a boolean when they cannot answer.
 */
package com.brarotra.sdk.air;

import android.app.Activity;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREFunction;
import com.adobe.fre.FREObject;
import com.brarotra.sdk.common.BraroTra;
import com.brarotra.sdk.common.ads.interstitial.BraroTraInterstitial;
import com.brarotra.sdk.common.ads.interstitial.IBraroTraInterstitialListener;
import com.brarotra.sdk.common.ads.video.BraroTraRewardedVideo;
import com.brarotra.sdk.common.ads.video.IBraroTraRewardedVideoListener;
import com.brarotra.sdk.internal.server.response.impl.ErrorResponse;

import java.util.HashMap;
import java.util.Map;

/**
 * Bridges ActionScript calls to the BraroTra SDK; each key in getFunctions() is the name
 * ActionScript passes to call(). Holds at most one interstitial, while rewarded video goes through
 * static BraroTraRewardedVideo calls.
 */
public class ANEBraroTraContext extends FREContext {
    private String mName;
    /**
     * Current interstitial. It is null until interstitialInitialize gets past its constructor
     * call. Each later initialize destroys it and replaces it.
     */
    private BraroTraInterstitial mBraroTraInterstitial;

    public ANEBraroTraContext(String name) {
        mName = name;
    }

    @Override
    public Map<String, FREFunction> getFunctions() {
        // A new map is built on each call, but every FREFunction in it reads and writes this
        // context's fields, so all of them share one interstitial.
        Map<String, FREFunction> functions = new HashMap<String, FREFunction>();

        // === // === // === // === // === // === // === INTERSTITIAL

        functions.put("interstitialInitialize", new FREFunction() {
            @Override
            public FREObject call(FREContext freContext, FREObject[] args) {
                try {
                    // Destroying the previous interstitial first keeps a repeated initialize from
                    // leaving an older ad alive with its listener still dispatching events into
                    // this context.
                    if (mBraroTraInterstitial != null) {
                        mBraroTraInterstitial.onDestroy();
                        mBraroTraInterstitial = null;
                    }

                    // The activity is captured as final so that each listener callback below can
                    // post its dispatch to that activity's UI thread.
                    final Activity activity = freContext.getActivity();
                    // If args is empty or args[0] is not an int, the exception lands in the catch
                    // below and mBraroTraInterstitial stays null, since the old one was already
                    // cleared.
                    mBraroTraInterstitial = new BraroTraInterstitial(activity, args[0].getAsInt());
                    // Each callback becomes a status event whose code is the event name and whose
                    // level is empty. For example, a finished load reaches ActionScript as code
                    // interstitialDidLoadAd.
                    mBraroTraInterstitial.addListener(new IBraroTraInterstitialListener() {
                        @Override
                        public void loaded(BraroTraInterstitial braroTraInterstitial) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dispatchStatusEventAsync("interstitialDidLoadAd", "");
                                }
                            });
                        }

                        @Override
                        public void failed(BraroTraInterstitial braroTraInterstitial, ErrorResponse errorResponse) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // The ErrorResponse is not forwarded, so ActionScript learns
                                    // only that loading failed, not why.
                                    dispatchStatusEventAsync("interstitialDidFailToLoadAd", "");
                                }
                            });
                        }

                        @Override
                        public void shown(BraroTraInterstitial braroTraInterstitial) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dispatchStatusEventAsync("interstitialDidShow", "");
                                }
                            });
                        }

                        @Override
                        public void clicked(BraroTraInterstitial braroTraInterstitial) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dispatchStatusEventAsync("interstitialDidClick", "");
                                }
                            });
                        }

                        @Override
                        public void closed(BraroTraInterstitial braroTraInterstitial) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dispatchStatusEventAsync("interstitialDidClose", "");
                                }
                            });
                        }

                        @Override
                        public void expired(BraroTraInterstitial braroTraInterstitial) {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dispatchStatusEventAsync("interstitialDidExpire", "");
                                }
                            });
                        }
                    });
                } catch (Throwable e) {
                    // Any failure is only printed. ActionScript gets null and no status event, so
                    // a bad ad unit argument shows up only as an interstitial that never loads.
                    e.printStackTrace();
                }
                // Initialization returns nothing useful. Its effect can be seen only through later
                // status events or interstitialIsReady.
                return null;
            }
        });

        functions.put("interstitialLoad", new FREFunction() {
            @Override
            public FREObject call(FREContext freContext, FREObject[] args) {
                try {
                    // Before initialization this is a silent no-op. Because the function always
                    // returns null, ActionScript has to wait for interstitialDidLoadAd or
                    // interstitialDidFailToLoadAd to learn the outcome.
                    if (mBraroTraInterstitial != null) {
                        mBraroTraInterstitial.load();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return null;
            }
        });

        functions.put("interstitialShow", new FREFunction() {
            @Override
            public FREObject call(FREContext freContext, FREObject[] args) {
                try {
                    // Show runs only when isLoaded() is true, so a call made before loading
                    // finishes does nothing and dispatches no event.
                    if (mBraroTraInterstitial != null && mBraroTraInterstitial.isLoaded()) {
                        mBraroTraInterstitial.show();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return null;
            }
        });

        functions.put("interstitialIsReady", new FREFunction() {
            @Override
            public FREObject call(FREContext freContext, FREObject[] args) {
                try {
                    // Before initialization the result is null rather than false, so ActionScript
                    // must treat null as not ready.
                    if (mBraroTraInterstitial == null) {
                        return null;
                    }
                    // The boolean from isLoaded() is wrapped as an ActionScript Boolean.
                    return FREObject.newObject(mBraroTraInterstitial.isLoaded());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // Reached only when wrapping or isLoaded() throws, which gives the same null as
                // the uninitialized case.
                return null;
            }
        });

        // === // === // === // === // === // === // === REWARDED VIDEO

        functions.put("rewardedVideoInitialize", new FREFunction() {
            // Each call initializes the static BraroTraRewardedVideo again with a new listener. No
            // instance is stored in this context; dispose() only lets go of the listener.
            @Override
            public FREObject call(FREContext freContext, FREObject[] args) {
                try {
                    final Activity activity = freContext.getActivity();
                    // args[0] is read as an int, as in interstitialInitialize. A missing or
                    // wrongly typed argument throws here, before setListener runs, so whatever
                    // listener was set earlier stays in place.
                    BraroTraRewardedVideo.initialize(activity, args[0].getAsInt());
                    // This listener forwards five events: loaded, shown, closed, started and
                    // completed. None of them reports a load failure, so ActionScript can see a
                    // failed rewarded load only as rewardedVideoIsReady staying false.
                    BraroTraRewardedVideo.setListener(new IBraroTraRewardedVideoListener() {
                        @Override
                        public void loaded() {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dispatchStatusEventAsync("rewardedVideoDidLoadAd", "");
                                }
                            });
                        }

                        @Override
                        public void shown() {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dispatchStatusEventAsync("rewardedVideoDidShow", "");
                                }
                            });
                        }

                        @Override
                        public void closed() {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dispatchStatusEventAsync("rewardedVideoDidClose", "");
                                }
                            });
                        }

                        @Override
                        public void started() {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dispatchStatusEventAsync("rewardedVideoDidStart", "");
                                }
                            });
                        }

                        @Override
                        public void completed() {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    dispatchStatusEventAsync("rewardedVideoDidComplete", "");
                                }
                            });
                        }
                    });
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                // As with interstitials, initialization gives no direct result, and a failure
                // shows up only in the printed stack trace.
                return null;
            }
        });

        functions.put("rewardedVideoShow", new FREFunction() {
            @Override
            public FREObject call(FREContext freContext, FREObject[] args) {
                try {
                    // Same guard as interstitialShow: a call made before the video has loaded is
                    // silently ignored.
                    if (BraroTraRewardedVideo.isLoaded()) {
                        BraroTraRewardedVideo.show();
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return null;
            }
        });

        functions.put("rewardedVideoIsReady", new FREFunction() {
            @Override
            public FREObject call(FREContext freContext, FREObject[] args) {
                try {
                    // No initialization check here, unlike interstitialIsReady; the result comes
                    // straight from the static BraroTraRewardedVideo.isLoaded().
                    return FREObject.newObject(BraroTraRewardedVideo.isLoaded());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return null;
            }
        });

        // === // === // === // === // === // === // === BRAROTRA

        functions.put("setDebugMode", new FREFunction() {
            @Override
            public FREObject call(FREContext freContext, FREObject[] args) {
                try {
                    // These flags are global BraroTra settings shared by every ad type. A missing or
                    // non-boolean args[0] is caught and leaves the setting unchanged.
                    BraroTra.setDebugMode(args[0].getAsBool());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return null;
            }
        });

        functions.put("isDebugMode", new FREFunction() {
            @Override
            public FREObject call(FREContext freContext, FREObject[] args) {
                try {
                    // Returns the current global flag as an ActionScript Boolean, or null if
                    // reading or wrapping it throws.
                    return FREObject.newObject(BraroTra.isDebugMode());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return null;
            }
        });

        // setCoppa, setDnt and setTesting follow the same setter pattern as setDebugMode, each
        // reading a single boolean from args[0].
        functions.put("setCoppa", new FREFunction() {
            @Override
            public FREObject call(FREContext freContext, FREObject[] args) {
                try {
                    BraroTra.setCoppa(args[0].getAsBool());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return null;
            }
        });

        // The isCoppa, isDnt and isTesting getters mirror isDebugMode, returning null instead of
        // false when anything throws.
        functions.put("isCoppa", new FREFunction() {
            @Override
            public FREObject call(FREContext freContext, FREObject[] args) {
                try {
                    return FREObject.newObject(BraroTra.isCoppa());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return null;
            }
        });

        functions.put("setDnt", new FREFunction() {
            @Override
            public FREObject call(FREContext freContext, FREObject[] args) {
                try {
                    BraroTra.setDnt(args[0].getAsBool());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return null;
            }
        });

        functions.put("isDnt", new FREFunction() {
            @Override
            public FREObject call(FREContext freContext, FREObject[] args) {
                try {
                    return FREObject.newObject(BraroTra.isDnt());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return null;
            }
        });

        functions.put("setTesting", new FREFunction() {
            @Override
            public FREObject call(FREContext freContext, FREObject[] args) {
                try {
                    BraroTra.setTesting(args[0].getAsBool());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return null;
            }
        });

        functions.put("isTesting", new FREFunction() {
            @Override
            public FREObject call(FREContext freContext, FREObject[] args) {
                try {
                    return FREObject.newObject(BraroTra.isTesting());
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                return null;
            }
        });

        return functions;
    }

    /**
     * Called from ANEBraroTraExtension.dispose(). It releases the interstitial and the rewarded
     * video listener, which holds this context; rewarded video state lives in static SDK calls.
     */
    public void dispose() {
        // The null check covers a context that is disposed before interstitialInitialize ever got
        // past its constructor.
        if (mBraroTraInterstitial != null) {
            mBraroTraInterstitial.onDestroy();
        }
        // This runs whether or not rewardedVideoInitialize was called, so dispose behaves the same
        // for apps that never use rewarded video.
        BraroTraRewardedVideo.setListener(null);
    }
}
