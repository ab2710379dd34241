/*
 * Tests the registered cloud save service against the Games snapshot API. Each request carries a
 * callback id, and the tests wait for that callback with awaitCallback and read its result code
 * and data. As the tests show, 0 is success, 1 comes back when a save is missing or a picker is
 * already open, 2 when the picker is left without a choice, and 4 after a conflict. answerPicker
 * and picked answer the snapshot picker for the WithUi calls.
 */
package com.lanlerel.battleheroes;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.games.Games;
import com.google.android.gms.games.snapshot.SnapshotMetadata;
import com.google.android.gms.games.snapshot.Snapshots;
import com.lanlerel.platformlib.interfaces.CloudSaveInterface;
import com.lanlerel.platformlib.interfaces.CloudSaveInterface.SaveInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

public class CloudSaveTest extends GameTestBase
{
    private CloudSaveInterface saves()
    {
        return service("CloudSaveInterface");
    }

    /**
     * Starts a load and returns the SaveInfo handed to its callback, waiting until that callback
     * has arrived.
     */
    private SaveInfo load(String iId, int iCallbackId) throws InterruptedException
    {
        saves().loadSave(iId, iCallbackId);
        return (SaveInfo) awaitCallback(iCallbackId).m_Data;
    }

    /**
     * The picker answers the request it was started with.
     */
    private void answerPicker(Intent iAnswer)
    {
        // Takes the activity the service started for a result, checks that it is the snapshot
        // picker, and delivers RESULT_OK with the given intent. A null answer still arrives with
        // RESULT_OK but no data, which the load reports as 2.
        ShadowActivity game = shadowOf(m_Game);
        Intent picker = game.peekNextStartedActivityForResult().intent;
        assertEquals(Snapshots.ACTION_SELECT_SNAPSHOT, picker.getAction());
        game.receiveResult(picker, Activity.RESULT_OK, iAnswer);
    }

    /**
     * Builds the picker's answer for a save: the save's metadata, found by listing every snapshot,
     * put in the extra that the picker uses. Returns null if no save has that name.
     */
    private static Intent picked(String iUniqueName)
    {
        for (SnapshotMetadata metadata : Games.Snapshots.load(null, false).await().getSnapshots())
        {
            if (metadata.getUniqueName().equals(iUniqueName))
            {
                return new Intent().putExtra(Snapshots.EXTRA_SNAPSHOT_METADATA, metadata);
            }
        }
        return null;
    }

    @Test
    public void aSaveIsListedLoadedAndDeleted() throws InterruptedException
    {
        // Seconds since the epoch, so the listed timestamp, also in seconds, can be compared
        // within a margin of 5.
        long now = System.currentTimeMillis() / 1000;
        // After the id and description come the play time 5000 and the progress 30, as the check
        // on the listed entry shows, then the data and the callback id.
        saves().createSave("slot-1", "Level 3", 5000, 30, new byte[] { 1, 2, 3 }, 11);
        assertEquals(0, awaitCallback(11).m_Result);

        saves().getSaves(false, 12);
        SaveInfo listed = null;
        for (SaveInfo info : (SaveInfo[]) awaitCallback(12).m_Data)
        {
            // Keeps only the entry named slot-1, so other saves in the list don't affect the test.
            listed = info.m_Id.equals("slot-1") ? info : listed;
        }
        assertEquals("Level 3 5000 30", listed.m_Description + " " + listed.m_PlayTime + " " + listed.m_ProgressValue);
        assertEquals(now, listed.m_LastModifiedTimestamp, 5);

        assertArrayEquals(new byte[] { 1, 2, 3 }, load("slot-1", 13).m_Data);

        // Two deletes and then a load of the deleted save, all started before any callback is
        // awaited. The first delete succeeds with 0, while the second delete and the load find
        // nothing and report 1.
        saves().deleteSave("slot-1", 14);
        saves().deleteSave("slot-1", 15);
        saves().loadSave("slot-1", 16);
        assertEquals(0, awaitCallback(14).m_Result);
        assertEquals(1, awaitCallback(15).m_Result);
        assertEquals(1, awaitCallback(16).m_Result);
    }

    @Test
    public void thePickerLoadsAPickedSaveAndCancelsWithoutData() throws InterruptedException
    {
        saves().createSave("slot-2", "", 100, 0, new byte[] { 4 }, 21);
        awaitCallback(21);

        saves().loadSaveWithUi("Load", 5, false, 22);
        // A second picker request while the first is still open is answered with 1 and no data
        // before the picker is answered, and the first request keeps waiting.
        saves().loadSaveWithUi("Load", 5, false, 23);
        assertEquals(Arrays.asList("1 null"), results(23));
        answerPicker(picked("slot-2"));
        assertArrayEquals(new byte[] { 4 }, ((SaveInfo) awaitCallback(22).m_Data).m_Data);

        // Leaving the picker without a choice ends the load with 2 and no data.
        saves().loadSaveWithUi("Load", 5, false, 24);
        answerPicker(null);
        assertEquals(Arrays.asList("2 null"), results(24));
    }

    @Test
    public void thePickerSavesToANewOrAPickedSave() throws InterruptedException
    {
        saves().createSaveWithUi("slot-3", "Save", 5, false, "New", 100, 1, new byte[] { 5 }, 31);
        // Choosing a new save in the picker writes the data under the id given in the request,
        // slot-3.
        answerPicker(new Intent().putExtra(Snapshots.EXTRA_SNAPSHOT_NEW, true));
        assertEquals(0, awaitCallback(31).m_Result);
        assertArrayEquals(new byte[] { 5 }, load("slot-3", 32).m_Data);

        saves().createSaveWithUi("slot-4", "Save", 5, false, "Over", 200, 2, new byte[] { 6 }, 33);
        // Picking the existing slot-3 overwrites it: the data and description given along with
        // slot-4 end up in slot-3.
        answerPicker(picked("slot-3"));
        assertEquals(0, awaitCallback(33).m_Result);
        SaveInfo overwritten = load("slot-3", 34);
        assertArrayEquals(new byte[] { 6 }, overwritten.m_Data);
        assertEquals("Over", overwritten.m_Description);
    }

    @Test
    public void aConflictEndsWithTheSaveThatSurvived() throws InterruptedException
    {
        saves().createSave("slot-5", "Mine", 100, 1, new byte[] { 7 }, 41);
        awaitCallback(41);
        // Another device commits to slot-5 after the first save, so the next save of slot-5 runs
        // into a conflict.
        Games.Snapshots.commitOnOtherDevice("slot-5", new byte[] { 8 });

        saves().createSave("slot-5", "Mine again", 200, 2, new byte[] { 9 }, 42);
        // The conflict ends with 4. The callback data and a later load both hold the other
        // device's 8, not the 9 that was being saved.
        assertEquals(4, awaitCallback(42).m_Result);
        assertArrayEquals(new byte[] { 8 }, ((SaveInfo) callback(42).m_Data).m_Data);
        assertArrayEquals(new byte[] { 8 }, load("slot-5", 43).m_Data);
    }
}
