package com.adobe.fre;

/**
 * Stand-in for the Adobe AIR runtime's FREObject (a host program that can't be had here): an
 * ActionScript int or Boolean; reading it as the other type throws.
 */
public class FREObject {
    private final Object mValue;

    private FREObject(Object value) {
        mValue = value;
    }

    public static FREObject newObject(boolean value) {
        return new FREObject(value);
    }

    public static FREObject newObject(int value) {
        return new FREObject(value);
    }

    public int getAsInt() {
        if (!(mValue instanceof Integer)) {
            throw new IllegalStateException("Not an int: " + mValue);
        }
        return (Integer) mValue;
    }

    public boolean getAsBool() {
        if (!(mValue instanceof Boolean)) {
            throw new IllegalStateException("Not a Boolean: " + mValue);
        }
        return (Boolean) mValue;
    }
}
