package com.lanlerel.platformlib.common.jni;

/**
 * Calls into the native engine, implemented in the jnilib native library that PxJniLib loads.
 */
public class Native
{
    /**
     * Hands the result of an asynchronous request back to the native caller that gave iCallbackId.
     */
    public static native void onCallback(int iCallbackId, int iResult, Object iData);
    public static native void onPause();
    public static native void onResume();
}
