/*
 * Checks how GameActivity finds its services by interface name and passes activity events to them.
 * A subclass adds a recording service under "AppInterface" in its constructor, before setup. The
 * test shows that this service is the one returned for that name, and the one that gets key,
 * new-intent and activity-result events, in order.
 */
package com.lanlerel.battleheroes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;

import com.lanlerel.platformlib.common.PlatformLibService;
import com.lanlerel.platformlib.interfaces.NotificationInterface;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ServiceRegistryTest extends GameTestBase
{
    /**
     * Takes the place of the default AppService and handles the A button.
     */
    static class ButtonService extends PlatformLibService
    {
        /**
         * Holds each event as text, in the order it arrived.
         */
        final List<String> m_Seen = new ArrayList<>();

        @Override
        public String getInterfaceName()
        {
            return "AppInterface";
        }

        @Override
        public boolean onKeyDown(int iKeyCode, KeyEvent iEvent)
        {
            m_Seen.add("key " + iKeyCode);
            // Only button A is claimed, and the test expects the game's onKeyDown to return this
            // value.
            return iKeyCode == KeyEvent.KEYCODE_BUTTON_A;
        }

        @Override
        public void onActivityResult(int iRequestCode, int iResultCode, Intent iData)
        {
            m_Seen.add("result " + iRequestCode);
        }

        @Override
        public void onNewIntent(Intent iIntent)
        {
            m_Seen.add("intent " + iIntent.getAction());
        }
    }

    /**
     * Public and static so Robolectric can build it as an activity. The service is added at
     * construction, ahead of onCreate.
     */
    public static class ButtonGame extends GameActivity
    {
        final ButtonService m_Buttons = new ButtonService();

        public ButtonGame()
        {
            addService(m_Buttons);
        }
    }

    @Test
    public void servicesAreFoundByNameAndALaterOneReplacesTheDefault()
    {
        endGame();
        start(Robolectric.buildActivity(ButtonGame.class));
        ButtonService buttons = ((ButtonGame) m_Game).m_Buttons;

        assertNull(m_Game.getInterface("NoSuchInterface"));
        assertSame(buttons, m_Game.getInterface("AppInterface"));

        // Keycodes 96 and 97 are BUTTON_A and BUTTON_B, which is how they appear in m_Seen.
        assertTrue(m_Game.onKeyDown(KeyEvent.KEYCODE_BUTTON_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_A)));
        assertFalse(m_Game.onKeyDown(KeyEvent.KEYCODE_BUTTON_B, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BUTTON_B)));

        // The pl_notif_id extra also reaches the notification service, which then reports 12 as
        // the started-from id.
        m_Controller.newIntent(new Intent("open").putExtra("pl_notif_id", "12"));
        org.robolectric.Shadows.shadowOf(m_Game).callOnActivityResult(77, Activity.RESULT_OK, null);

        assertEquals(Arrays.asList("key 96", "key 97", "intent open", "result 77"), buttons.m_Seen);
        assertEquals("12", ((NotificationInterface) service("NotificationInterface")).getStartedFromId());
    }

    @Test
    public void timeInPauseIsMeasuredFromPauseToResume()
    {
        m_Controller.pause();
        // While paused, the value equals the clock in seconds, within 2. After resume it reads 0.
        assertEquals(System.currentTimeMillis() / 1000, m_Game.getTimeElapsedInPause(), 2);

        m_Controller.resume();
        assertEquals(0, m_Game.getTimeElapsedInPause());
    }
}
