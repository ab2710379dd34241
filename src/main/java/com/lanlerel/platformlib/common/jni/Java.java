package com.lanlerel.platformlib.common.jni;

import com.lanlerel.platformlib.common.PlatformLibActivity;

/**
 * Keeps the activity for the native side, which reaches the services through its getInterface.
 */
public class Java
{
    public static PlatformLibActivity m_Activity;

    public static void init(PlatformLibActivity iActivity)
    {
        m_Activity = iActivity;
    }
}
