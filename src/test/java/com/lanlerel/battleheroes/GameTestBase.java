package com.lanlerel.battleheroes;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import engine.ShadowNative;
import engine.ShadowPxJniLib;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the game as the launcher does and reads what the engine stand-in was told.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTestBase
{
    protected ActivityController<? extends GameActivity> m_Controller;
    protected GameActivity m_Game;

    @Before
    public void startGame()
    {
        ShadowPxJniLib.s_Calls.clear();
        ShadowNative.s_Callbacks.clear();
        start(Robolectric.buildActivity(GameActivity.class));
    }

    /**
     * Ends the game, which also clears the push token it was given.
     */
    @After
    public void endGame()
    {
        m_Controller.pause().stop().destroy();
    }

    protected void start(ActivityController<? extends GameActivity> iController)
    {
        m_Controller = iController.setup();
        m_Game = m_Controller.get();
    }

    @SuppressWarnings("unchecked")
    protected <T> T service(String iInterfaceName)
    {
        return (T) m_Game.getInterface(iInterfaceName);
    }

    /**
     * The engine's callback with iId, or null before it came.
     */
    protected static ShadowNative.Callback callback(int iId)
    {
        synchronized (ShadowNative.s_Callbacks)
        {
            for (ShadowNative.Callback callback : ShadowNative.s_Callbacks)
            {
                if (callback.m_Id == iId)
                {
                    return callback;
                }
            }
        }
        return null;
    }

    /**
     * The results and data of the engine's callbacks with iId, in order.
     */
    protected static List<String> results(int iId)
    {
        List<String> results = new ArrayList<>();
        synchronized (ShadowNative.s_Callbacks)
        {
            for (ShadowNative.Callback callback : ShadowNative.s_Callbacks)
            {
                if (callback.m_Id == iId)
                {
                    results.add(callback.m_Result + " " + callback.m_Data);
                }
            }
        }
        return results;
    }

    /**
     * Waits for the callback with iId from any thread, running the main looper meanwhile.
     */
    protected static ShadowNative.Callback awaitCallback(int iId) throws InterruptedException
    {
        for (int i = 0; i < 1000; ++i)
        {
            ShadowNative.Callback callback = callback(iId);
            if (callback != null)
            {
                return callback;
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        fail("The engine got no callback " + iId);
        return null;
    }
}
