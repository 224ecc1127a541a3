package com.adobe.fre;

/** Stand-in for the Adobe AIR runtime's FREExtension (a host program that can't be had here). */
public interface FREExtension {
    void initialize();

    FREContext createContext(String contextType);

    void dispose();
}
