/*
 * Invokes a named no-argument method by reflection, walking up from the instance's class so that
 * methods declared only in a superclass, private ones included, are found too.
 */
package com.brarotra.sdk.common.ads.mraid.common;

import java.lang.reflect.Method;

public class Reflection {

    /**
     * Calls a no-argument method by name, searching the object's class and its superclasses.
     */
    public static class MethodBuilder {
        private final Object mInstance;
        private final String mMethodName;
        private boolean mIsAccessible;

        public MethodBuilder(Object instance, String methodName) {
            mInstance = instance;
            mMethodName = methodName;
        }

        public MethodBuilder setAccessible() {
            mIsAccessible = true;
            return this;
        }

        public Object execute() throws Exception {
            // getDeclaredMethod sees only a class's own methods, so the loop climbs superclasses
            // until the method is found or the superclass of Object, null, ends the search.
            for (Class<?> cls = mInstance.getClass(); cls != null; cls = cls.getSuperclass()) {
                try {
                    Method method = cls.getDeclaredMethod(mMethodName);
                    if (mIsAccessible) {
                        // Without setAccessible, invoking a non-public method throws
                        // IllegalAccessException.
                        method.setAccessible(true);
                    }
                    return method.invoke(mInstance);
                } catch (NoSuchMethodException ignored) {
                    // look in the superclass
                }
            }
            throw new NoSuchMethodException(mMethodName);
        }
    }
}
