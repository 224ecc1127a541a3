/*
 * Lists MRAID commands with the exact string each uses in page JavaScript, plus, for some, the
 * placement types for which requiresClick is true. convertFromJSCodeString maps an incoming string
 * back to a constant, toJavascriptString gives the string out, and requiresClick answers per
 * MraidType.
 */
package com.brarotra.sdk.common.ads.mraid.enums;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Defines most common Mraid commands.
 */
public enum MraidJavascriptCommand {
    CLOSE("close"),
    EXPAND("expand", MraidType.INLINE),
    USE_CUSTOM_CLOSE("usecustomclose"),
    OPEN("open", MraidType.values()),
    RESIZE("resize", MraidType.values()),
    SET_ORIENTATION_PROPERTIES("setOrientationProperties"),
    PLAY_VIDEO("playVideo", MraidType.INLINE),
    STORE_PICTURE("storePicture", MraidType.values()),
    CREATE_CALENDAR_EVENT("createCalendarEvent", MraidType.values()),
    UNDEFINED("");

    private final String jsCodeString;
    /**
     * Stays the empty list for commands built with the one-argument constructor, so requiresClick
     * is false for every type there.
     */
    private List<MraidType> requiresClickTypes = Collections.emptyList();

    MraidJavascriptCommand(String jsCodeString) {
        this.jsCodeString = jsCodeString;
    }

    MraidJavascriptCommand(String jsCodeString, MraidType ... requiresClickTypes) {
        this.jsCodeString = jsCodeString;
        this.requiresClickTypes = Arrays.asList(requiresClickTypes);
    }

    public static MraidJavascriptCommand convertFromJSCodeString(String jsCodeString) {
        for (MraidJavascriptCommand command : MraidJavascriptCommand.values()) {
            // Exact, case-sensitive match in declaration order: "resize" gives RESIZE, while
            // "Resize" or null gives UNDEFINED.
            if (command.jsCodeString.equals(jsCodeString)) {
                return command;
            }
        }
        return UNDEFINED;
    }

    public String toJavascriptString() {
        return jsCodeString;
    }

    public boolean requiresClick(MraidType type) {
        // EXPAND and PLAY_VIDEO return true only for INLINE; OPEN lists every MraidType, NONE
        // included.
        return requiresClickTypes.contains(type);
    }
}
