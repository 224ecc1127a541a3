package com.adobe.fre;

/** Stand-in for the Adobe AIR runtime's FREFunction (a host program that can't be had here). */
public interface FREFunction {
    FREObject call(FREContext context, FREObject[] args);
}
