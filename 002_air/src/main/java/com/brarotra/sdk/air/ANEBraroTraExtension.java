/*
 * Entry point for the AIR runtime: createContext builds a context and keeps only the latest one,
 * and dispose forwards to that context.
 */
package com.brarotra.sdk.air;

import com.adobe.fre.FREContext;
import com.adobe.fre.FREExtension;

public class ANEBraroTraExtension implements FREExtension {
    ANEBraroTraContext mAneBraroTraContext;

    public void initialize() {}

    public FREContext createContext(String contextType) {
        mAneBraroTraContext = new ANEBraroTraContext(contextType);
        return mAneBraroTraContext;
    }

    public void dispose() {
        if (mAneBraroTraContext != null) {
            mAneBraroTraContext.dispose();
        }
    }
}
