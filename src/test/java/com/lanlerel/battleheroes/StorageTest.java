/*
 * Checks that the storage service and the static PxJniLib getters report the same internal and
 * external paths, free space and expansion file names. Robolectric shadows set the external
 * storage state and disk statistics. The state is switched between mounted and removed to reach
 * the empty-path case.
 */
package com.lanlerel.battleheroes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;

import com.lanlerel.platformlib.interfaces.StorageInterface;
import com.lanlerel.px.PxJniLib;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

public class StorageTest extends GameTestBase
{
    @Test
    public void pathsAndFreeSpaceOfInternalAndExternalStorage()
    {
        StorageInterface storage = service("StorageInterface");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        String internal = m_Game.getFilesDir().getAbsolutePath();
        assertEquals(internal, storage.getInternalStoragePath());
        assertEquals(internal, PxJniLib.getInternalStoragePath());
        // When storage is mounted, the external path is the app's external files folder.
        assertEquals(m_Game.getExternalFilesDir(null).getAbsolutePath(), storage.getExternalStoragePath());
        assertEquals(storage.getExternalStoragePath(), PxJniLib.getExternalStoragePath());

        assertTrue(storage.getInternalStorageFreeSpace() > 0);
        assertTrue(storage.getExternalStorageFreeSpace() > 0);
        // registerStats gives 100 total, 20 free and 10 available blocks. The expected value uses
        // the 10 available blocks, not the 20 free ones, and divides by 1024, so the getter
        // reports kilobytes.
        ShadowStatFs.registerStats(internal, 100, 20, 10);
        assertEquals(10 * ShadowStatFs.BLOCK_SIZE / 1024, PxJniLib.getInternalStorageFreeSpace());

        // With external storage removed, both getters give an empty path.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals("", storage.getExternalStoragePath());
        assertEquals("", PxJniLib.getExternalStoragePath());
    }

    @Test
    public void expansionFilesAreNamedByTheManifestVersions()
    {
        StorageInterface storage = service("StorageInterface");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        String folder = Environment.getExternalStorageDirectory() + "/Android/obb/com.lanlerel.battleheroes/";
        // The boolean picks the full path (true) or the bare file name (false). The manifest used
        // by the test gives main version 2 and patch version 1.
        assertEquals(folder, storage.getApkExpansionPath());
        assertEquals("main.2.com.lanlerel.battleheroes.obb", storage.getApkExpansionMainFilePath(false));
        assertEquals(folder + "patch.1.com.lanlerel.battleheroes.obb", storage.getApkExpansionPatchFilePath(true));

        // Without external storage the full path is the bare name.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        assertEquals("", storage.getApkExpansionPath());
        assertEquals("main.2.com.lanlerel.battleheroes.obb", storage.getApkExpansionMainFilePath(true));

        // The Amazon build changes only the main file name; the patch name stays as before.
        m_Game.setAmazonBuild();
        assertEquals("file.na", storage.getApkExpansionMainFilePath(true));
        assertEquals("patch.1.com.lanlerel.battleheroes.obb", storage.getApkExpansionPatchFilePath(false));
    }

    @Test
    public void expansionFilesOfAManifestWithoutMetaDataHaveVersionZero()
    {
        StorageInterface storage = service("StorageInterface");
        // With the package's meta-data removed, the main version falls back to 0.
        shadowOf(m_Game.getPackageManager()).getInternalMutablePackageInfo(m_Game.getPackageName()).applicationInfo.metaData = null;

        assertEquals("main.0.com.lanlerel.battleheroes.obb", storage.getApkExpansionMainFilePath(false));
    }
}
