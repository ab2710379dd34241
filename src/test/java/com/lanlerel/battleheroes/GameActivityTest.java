/*
 * Starts the game and checks that the engine view is the first child of the content view, that
 * getInterface returns a service for each of the thirteen interface names, and that the engine
 * received its create and resume calls.
 */
package com.lanlerel.battleheroes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import engine.ShadowPxJniLib;

import org.junit.Test;

public class GameActivityTest extends GameTestBase
{
    @Test
    public void startsWithTheEngineViewAndEveryService()
    {
        ViewGroup content = m_Game.findViewById(android.R.id.content);
        assertEquals("com.lanlerel.px.View", content.getChildAt(0).getClass().getName());

        // The first six names match the services GameActivity adds itself. Each name is passed to
        // assertNotNull, so a failure names the missing interface.
        for (String name : new String[] { "OnlineInterface", "CloudSaveInterface", "AdInterface", "AnalyticsInterface",
                "AppsFlyerInterface", "NotificationInterface", "AppInterface", "DeviceInfoInterface", "FileDownloaderInterface",
                "MessageBoxInterface", "StorageInterface", "VirtualKeyboardInterface", "NetworkInterface" })
        {
            assertNotNull(name, m_Game.getInterface(name));
        }

        // onResume and Native.onResume are separate entries, and both must appear among the
        // recorded calls.
        assertTrue(ShadowPxJniLib.s_Calls.contains("activity_create GameActivity"));
        assertTrue(ShadowPxJniLib.s_Calls.contains("onResume"));
        assertTrue(ShadowPxJniLib.s_Calls.contains("Native.onResume"));
    }
}
