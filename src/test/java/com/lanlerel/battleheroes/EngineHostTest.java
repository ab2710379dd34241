/*
 * Tests how the engine view hosted by GameActivity passes touches, keys, joystick motion and
 * surface events to the native engine, and checks forced resolution and immersive mode. Engine
 * calls are read from ShadowPxJniLib.s_Calls, a list of strings that names each call with its
 * arguments; a test clears the list first whenever it compares the list in full. engineView takes
 * the first child of the content view, which GameActivityTest checks is the engine view.
 */
package com.lanlerel.battleheroes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import engine.ShadowPxJniLib;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.InputDeviceBuilder;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;

public class EngineHostTest extends GameTestBase
{
    /**
     * Sets mForcedResolution before calling through to the activity's onCreate, so the flag is
     * already set while the activity sets itself up.
     */
    public static class ForcedResolutionGame extends GameActivity
    {
        @Override
        protected void onCreate(Bundle iSavedInstanceState)
        {
            mForcedResolution = true;
            super.onCreate(iSavedInstanceState);
        }
    }

    private SurfaceView engineView()
    {
        return (SurfaceView) ((ViewGroup) m_Game.findViewById(android.R.id.content)).getChildAt(0);
    }

    /**
     * Builds a touchscreen event from triples of pointer id, x and y. For example,
     * touch(ACTION_DOWN, 3, 50, 25) is one pointer with id 3 at (50, 25), and values left over
     * after the last full triple are dropped by the integer division.
     */
    private static MotionEvent touch(int iAction, int... iIdsAndPositions)
    {
        int count = iIdsAndPositions.length / 3;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; ++i)
        {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = iIdsAndPositions[3 * i];
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = iIdsAndPositions[3 * i + 1];
            coords[i].y = iIdsAndPositions[3 * i + 2];
        }
        // The precision is 1 in x and y, the source is the touchscreen, and every other field is
        // zero.
        return MotionEvent.obtain(0, 0, iAction, count, properties, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    @Test
    public void touchesReachTheEngineAsOneLockedSetScaledToTheView()
    {
        View view = engineView();
        // A 200 by 100 view, so each position becomes a fraction of the view's size: (50, 25)
        // gives 0.25, 0.25 and (100, 50) gives 0.5, 0.5.
        view.layout(0, 0, 200, 100);

        ShadowPxJniLib.s_Calls.clear();
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 3, 50, 25));
        // Every event replaces the whole touch set between touchLock and touchUnlock, re-adding
        // each pointer still down.
        assertEquals(Arrays.asList("touchLock", "touchRemoveAll", "touchAdd 3 0.25 0.25 1.0", "touchUnlock"), ShadowPxJniLib.s_Calls);

        // The first of two pointers lifts: only the second stays in the set.
        ShadowPxJniLib.s_Calls.clear();
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_UP, 3, 50, 25, 7, 100, 50));
        assertEquals(Arrays.asList("touchLock", "touchRemoveAll", "touchAdd 7 0.5 0.5 1.0", "touchUnlock"), ShadowPxJniLib.s_Calls);

        ShadowPxJniLib.s_Calls.clear();
        view.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 7, 100, 50));
        // Once the last pointer lifts, the set is emptied and nothing is added back.
        assertEquals(Arrays.asList("touchLock", "touchRemoveAll", "touchUnlock"), ShadowPxJniLib.s_Calls);
    }

    @Test
    public void keysGoToTheEngineAndUnhandledOnesToTheDefaultHandling()
    {
        View view = engineView();
        // A one-element array, so the lambda can record the click.
        boolean[] clicked = { false };
        view.setOnClickListener(v -> clicked[0] = true);

        // Enter is key code 66 on Android, which is the number the engine receives for both the
        // press and the release.
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        view.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));

        assertTrue(ShadowPxJniLib.s_Calls.containsAll(Arrays.asList("onKeyDown 66", "onKeyUp 66")));
        // The engine stand-in handles no key, so Enter clicks the view as it does by default.
        assertTrue(clicked[0]);
    }

    @Test
    public void joystickMotionGoesToTheEngineWithThePadTypeOfItsDevice()
    {
        // Three events with the same stick position whose devices differ only in name. The first
        // number of each onMotion call is the pad type taken from that name: 0 for the first name,
        // 2 for the second, and 1 for a name that matches neither.
        ShadowPxJniLib.s_Calls.clear();
        for (String name : new String[] { "Microsoft X-Box 360 pad", "SteelSeries Stratus XL", "Other pad" })
        {
            MotionEvent.PointerProperties[] properties = { new MotionEvent.PointerProperties() };
            MotionEvent.PointerCoords[] coords = { new MotionEvent.PointerCoords() };
            // These two axes reach the engine as 0.5 and -1.0 after the pad type in every call.
            coords[0].setAxisValue(MotionEvent.AXIS_X, 0.5f);
            coords[0].setAxisValue(MotionEvent.AXIS_Y, -1f);
            MotionEvent motion = MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 1, properties, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_JOYSTICK, 0);
            shadowOf(motion).setDevice(InputDeviceBuilder.newBuilder().setName(name).build());
            engineView().dispatchGenericMotionEvent(motion);
        }

        assertEquals(Arrays.asList("onMotion 0 0.5 -1.0", "onMotion 2 0.5 -1.0", "onMotion 1 0.5 -1.0"), ShadowPxJniLib.s_Calls);
    }

    @Test
    public void surfaceChangesReachTheEngine()
    {
        // The holder keeps the view's callbacks, so the test calls them itself for the surface
        // being created and destroyed.
        ShadowSurfaceView.FakeSurfaceHolder holder = (ShadowSurfaceView.FakeSurfaceHolder) engineView().getHolder();
        ShadowPxJniLib.s_Calls.clear();

        for (SurfaceHolder.Callback callback : holder.getCallbacks())
        {
            callback.surfaceCreated(holder);
        }
        // Format 1 and the size 640 by 480 reach the engine unchanged.
        holder.emitSurfaceChanged(1, 640, 480);
        for (SurfaceHolder.Callback callback : holder.getCallbacks())
        {
            callback.surfaceDestroyed(holder);
        }

        assertEquals(Arrays.asList("surfaceCreated", "surfaceChanged 1 640 480", "surfaceDestroyed"), ShadowPxJniLib.s_Calls);
    }

    @Test
    public void forcedResolutionScalesLargeScreensDown()
    {
        // Each case gives a screen width and height, then the fixed size expected. Both sides are
        // divided by the same factor: 2 for 2560x1440, giving 1280x720, and 1.5 for 1800x1000,
        // giving 1200 and 666.67 cut to 666. 1280x720 is left as it is.
        String[][] cases = { { "2560", "1440", "1280x720" }, { "1800", "1000", "1200x666" }, { "1280", "720", "1280x720" } };
        // A one-element array that the holder below writes into.
        String[] fixedSize = { null };
        for (String[] sizes : cases)
        {
            // At mdpi one dp is one pixel, so these qualifiers set the screen size in pixels.
            RuntimeEnvironment.setQualifiers("w" + sizes[0] + "dp-h" + sizes[1] + "dp-mdpi");
            endGame();
            // A fresh ForcedResolutionGame is started for each screen size.
            start(Robolectric.buildActivity(ForcedResolutionGame.class));
            // A holder that keeps the fixed size, which the resumed activity sets again.
            ReflectionHelpers.setField(shadowOf(engineView()), "fakeSurfaceHolder", new ShadowSurfaceView.FakeSurfaceHolder()
            {
                @Override
                public void setFixedSize(int iWidth, int iHeight)
                {
                    fixedSize[0] = iWidth + "x" + iHeight;
                }
            });
            // Without this step, the size set during start would have gone to the old holder, and
            // fixedSize would still hold the previous case's value.
            m_Controller.pause().resume();
            assertEquals(sizes[2], fixedSize[0]);
        }
    }

    @Test
    public void systemBarsAreHiddenImmersively()
    {
        // Only the three immersive flags are compared, so other visibility bits on the view don't
        // fail the test.
        int flags = engineView().getSystemUiVisibility();
        assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION,
            flags & (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION));
    }
}
