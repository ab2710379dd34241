/*
 * Drives the notification service of a started game through Robolectric shadows. Local
 * notifications become AlarmManager alarms, and pushes are fed straight into
 * GcmMessageListenerService. What the user would see is read back from NotificationManager. A tap
 * is played by taking the saved intent out of the notification's PendingIntent and either handing
 * it to the running game or restarting the game with it. Engine callbacks registered with
 * setCallbacks are checked through results, which joins each callback's result and data.
 */
package com.lanlerel.battleheroes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.lanlerel.googleplayservices.notification.GcmMessageListenerService;
import com.lanlerel.platformlib.common.notification.CacheEntry;
import com.lanlerel.platformlib.interfaces.NotificationInterface;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Arrays;
import java.util.List;

public class NotificationTest extends GameTestBase
{
    private NotificationInterface notifications()
    {
        return service("NotificationInterface");
    }

    private ShadowAlarmManager alarms()
    {
        return shadowOf(m_Game.getSystemService(AlarmManager.class));
    }

    /**
     * Idles the main looper first so that work the service posted has run, then reads only the
     * notification with id 0.
     */
    private Notification shown()
    {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(m_Game.getSystemService(NotificationManager.class)).getNotification(0);
    }

    /**
     * Puts the arguments under the bundle keys below and hands the bundle to a newly created
     * service instance on every call.
     */
    private static void push(String iId, String iTitle, String iMessage, String iPayload, String iDisposable)
    {
        Bundle data = new Bundle();
        data.putString("i", iId);
        data.putString("notification_title", iTitle);
        data.putString("notification_message", iMessage);
        data.putString("p", iPayload);
        data.putString("d", iDisposable);
        Robolectric.buildService(GcmMessageListenerService.class).create().get().onMessageReceived("sender", data);
    }

    /**
     * Plays a tap on a closed game. It checks that the tap targets GameActivity, ends the current
     * game and starts a new one with that intent.
     */
    private void openFrom(Notification iNotification)
    {
        Intent tap = shadowOf(iNotification.contentIntent).getSavedIntent();
        assertEquals(GameActivity.class.getName(), tap.getComponent().getClassName());
        endGame();
        start(Robolectric.buildActivity(GameActivity.class, tap));
    }

    @Test
    public void aLocalNotificationFiresWithItsTextAndOpensTheGame()
    {
        long now = System.currentTimeMillis();
        // Creating id 5 again replaces the earlier request, so one alarm remains at the later
        // delay: 90 s gives now + 90000 ms, within 1 s.
        notifications().create(5, "Chest", "Your chest is ready", 60);
        notifications().create(5, "", "Your chest is open", 90);

        List<ShadowAlarmManager.ScheduledAlarm> scheduled = alarms().getScheduledAlarms();
        assertEquals(1, scheduled.size());
        assertEquals(AlarmManager.RTC_WAKEUP, scheduled.get(0).getType());
        assertEquals(ShadowAlarmManager.WINDOW_EXACT, scheduled.get(0).getWindowLengthMs());
        assertEquals(now + 90000, scheduled.get(0).getTriggerAtMs(), 1000);

        alarms().fireAlarm(scheduled.get(0));
        Notification notification = shown();
        // The empty title of the second request shows as the game's name.
        assertEquals("Battle Heroes", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Your chest is open", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        openFrom(notification);
        // A local notification leaves the started-from id empty.
        assertEquals("", notifications().getStartedFromId());
    }

    @Test
    public void cancelRemovesOneAlarmAndCancelAllTheRest()
    {
        for (int id = 6; id <= 8; ++id)
        {
            notifications().create(id, "Title", "Text", 60);
        }

        // cancel(6) removes one of the three alarms, and cancelAll removes the other two.
        notifications().cancel(6);
        assertEquals(2, alarms().getScheduledAlarms().size());
        notifications().cancelAll();
        assertEquals(0, alarms().getScheduledAlarms().size());
    }

    @Test
    public void aPushIsCachedToldToTheEngineAndShownOnce()
    {
        notifications().setCallbacks(61, 62);
        // The second p1 push has the same id and is dropped. The cache keeps p1 with payload-1,
        // plus p2. Callback 62 fires once for each kept push, with result 0 and null data.
        push("p1", "Raid", "The raid begins", "payload-1", "");
        push("p1", "Raid", "Again", "payload-2", "");
        push("p2", "Raid", "The raid ends", "payload-3", "");

        CacheEntry[] cache = notifications().loadCache();
        assertEquals(2, cache.length);
        assertEquals("p1 payload-1", cache[0].m_Id + " " + cache[0].m_Payload);
        assertEquals(Arrays.asList("0 null", "0 null"), results(62));
        // The notification under id 0 shows the text of the last kept push.
        Notification notification = shown();
        assertEquals("The raid ends", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Both ways in, a new intent to the running game and a fresh start, record p2 as the
        // started-from id.
        m_Controller.newIntent(shadowOf(notification.contentIntent).getSavedIntent());
        assertEquals("p2", notifications().getStartedFromId());
        openFrom(notification);
        assertEquals("p2", notifications().getStartedFromId());

        // What saveCache writes is what loadCache then returns first.
        notifications().saveCache(new CacheEntry[] { new CacheEntry("p9", "") });
        assertEquals("p9", notifications().loadCache()[0].m_Id);
    }

    @Test
    public void aDisposablePushIsDroppedWhileTheGameIsInTheForeground()
    {
        // A push with disposable "1" is not cached while the game is resumed, but it is cached
        // once the game is paused. The later resume lets endGame's pause follow a resume.
        push("p2", "", "Gift", "", "1");
        assertEquals(0, notifications().loadCache().length);

        m_Controller.pause();
        push("p3", "", "Gift", "", "1");
        assertEquals(1, notifications().loadCache().length);
        m_Controller.resume();
    }

    @Test
    public void thePushTokenReachesTheEngineWhetherCallbacksComeBeforeOrAfterIt() throws InterruptedException
    {
        // The callbacks are set on a built but not yet set-up game, before any token can arrive.
        // awaitCallback polls because the token may come from another thread.
        endGame();
        ActivityController<GameActivity> controller = Robolectric.buildActivity(GameActivity.class);
        ((NotificationInterface) controller.get().getInterface("NotificationInterface")).setCallbacks(71, 72);
        start(controller);
        Object token = awaitCallback(71).m_Data;
        assertNotNull(token);

        // Callbacks set after the token came are called at once, with result 0 and the same token.
        notifications().setCallbacks(73, 74);
        assertEquals(Arrays.asList("0 " + token), results(73));
    }
}
