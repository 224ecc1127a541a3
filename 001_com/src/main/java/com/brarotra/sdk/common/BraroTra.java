/*
 * Holds four process-wide boolean flags (debug mode, COPPA, do-not-track, testing) as static
 * fields with plain getters and setters; each starts false and keeps whatever the last setter call
 * stored, with no synchronization or validation.
 */
package com.brarotra.sdk.common;

public class BraroTra {

    private static boolean debugMode = false;
    private static boolean coppa = false;
    private static boolean dnt = false;
    private static boolean testing = false;

    public static boolean isDebugMode() {
        return debugMode;
    }

    public static void setDebugMode(boolean debugMode) {
        BraroTra.debugMode = debugMode;
    }

    public static boolean isCoppa() {
        return coppa;
    }

    public static void setCoppa(boolean coppa) {
        BraroTra.coppa = coppa;
    }

    public static boolean isDnt() {
        return dnt;
    }

    public static void setDnt(boolean dnt) {
        BraroTra.dnt = dnt;
    }

    public static boolean isTesting() {
        return testing;
    }

    public static void setTesting(boolean testing) {
        BraroTra.testing = testing;
    }
}
