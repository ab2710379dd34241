// Stand-in for the native engine libjnilib, which is not rebuilt: a Robolectric shadow of Native
// that records and logs the callbacks and lifecycle calls the engine is given.
package engine;

import com.lanlerel.platformlib.common.jni.Native;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Implements(value = Native.class, isInAndroidSdk = false)
public class ShadowNative
{
    public static class Callback
    {
        public final int m_Id;
        public final int m_Result;
        public final Object m_Data;

        Callback(int iId, int iResult, Object iData)
        {
            m_Id = iId;
            m_Result = iResult;
            m_Data = iData;
        }
    }

    /**
     * The callbacks in the order they came, from any thread.
     */
    public static final List<Callback> s_Callbacks = Collections.synchronizedList(new ArrayList<Callback>());

    @Implementation
    protected static void onCallback(int iCallbackId, int iResult, Object iData)
    {
        s_Callbacks.add(new Callback(iCallbackId, iResult, iData));
        ShadowPxJniLib.record("onCallback " + iCallbackId + " " + iResult + " " + iData);
    }

    @Implementation
    protected static void onPause()
    {
        ShadowPxJniLib.record("Native.onPause");
    }

    @Implementation
    protected static void onResume()
    {
        ShadowPxJniLib.record("Native.onResume");
    }
}
