// Stand-in for the native engine libjnilib, which is not rebuilt: a Robolectric shadow of
// PxJniLib that records and logs what the engine is told. Key handlers answer "not handled".
package engine;

import android.app.Activity;
import android.content.res.AssetManager;
import android.util.Log;
import android.view.Surface;

import com.lanlerel.px.PxJniLib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Turns each shadowed engine call into one text line through record, which appends it to s_Calls
 * and logs it under the Engine tag. onMotion keeps only the type and the X and Y axes, and reports
 * the event as handled.
 */
@Implements(value = PxJniLib.class, isInAndroidSdk = false)
public class ShadowPxJniLib
{
    private static final String TAG = "Engine";

    /**
     * What the engine was told, one line a call, in order.
     */
    public static final List<String> s_Calls = Collections.synchronizedList(new ArrayList<String>());

    static void record(String iCall)
    {
        s_Calls.add(iCall);
        Log.d(TAG, iCall);
    }

    @Implementation
    protected static void initialize()
    {
        record("initialize");
    }

    @Implementation
    protected static void shutdown()
    {
        record("shutdown");
    }

    @Implementation
    protected static void activity_create(Activity aActivity, AssetManager aAssetManager)
    {
        record("activity_create " + aActivity.getClass().getSimpleName());
    }

    @Implementation
    protected static void onPause()
    {
        record("onPause");
    }

    @Implementation
    protected static void onResume()
    {
        record("onResume");
    }

    @Implementation
    protected static void touchAdd(int iId, float iX, float iY, float iPressure)
    {
        record("touchAdd " + iId + " " + iX + " " + iY + " " + iPressure);
    }

    @Implementation
    protected static void touchRemoveAll()
    {
        record("touchRemoveAll");
    }

    @Implementation
    protected static void touchLock()
    {
        record("touchLock");
    }

    @Implementation
    protected static void touchUnlock()
    {
        record("touchUnlock");
    }

    @Implementation
    protected static void accelerometer(float iX, float iY, float iZ)
    {
        record("accelerometer " + iX + " " + iY + " " + iZ);
    }

    @Implementation
    protected static void orientation(int iOrientation)
    {
        record("orientation " + iOrientation);
    }

    @Implementation
    protected static void surfaceCreated(Surface iSurface)
    {
        record("surfaceCreated");
    }

    @Implementation
    protected static void surfaceDestroyed(Surface iSurface)
    {
        record("surfaceDestroyed");
    }

    @Implementation
    protected static void surfaceChanged(Surface iSurface, int iFormat, int iWidth, int iHeight)
    {
        record("surfaceChanged " + iFormat + " " + iWidth + " " + iHeight);
    }

    @Implementation
    protected static boolean onKeyDown(int iKey)
    {
        record("onKeyDown " + iKey);
        return false;
    }

    @Implementation
    protected static boolean onKeyUp(int iKey)
    {
        record("onKeyUp " + iKey);
        return false;
    }

    @Implementation
    protected static boolean onMotion(int iType, float iLeftTrigger, float iRightTrigger, float iHatX, float iHatY, float iX,
                                      float iY, float iZ, float iRX, float iRY, float iRZ, float iGas, float iBrake)
    {
        record("onMotion " + iType + " " + iX + " " + iY);
        return true;
    }
}
