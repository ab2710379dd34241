/*
 * Reports app storage locations and free space, and builds the names of APK expansion files in the
 * shared obb directory. Path getters return an empty string when storage is not mounted or the
 * directory is unavailable. Expansion file names take the form main or patch, then version, then
 * package, with an .obb suffix. The versions are read from manifest meta-data on first use and
 * cached in the two fields, where -1 means not yet read.
 */
package com.lanlerel.platformlib.common.services;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;

import com.lanlerel.platformlib.common.PlatformLibService;
import com.lanlerel.platformlib.common.utils.FileUtils;
import com.lanlerel.platformlib.interfaces.StorageInterface;

import java.io.File;

/**
 * Service providing storage paths and free space information
 */
public class StorageInfoService extends PlatformLibService implements StorageInterface
{
	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	// Private Data members

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	private int m_MainFileVersion;
	private int m_PatchFileVersion;

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	// Public methods

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	public StorageInfoService()
	{
		// Invalid versions for starters
		m_MainFileVersion = -1;
		m_PatchFileVersion = -1;
	}

	@Override
	public String getInterfaceName()
	{
		return FileUtils.getFileExtension(StorageInterface.class.getName());
	}

	@Override
	public String getInternalStoragePath()
	{
		File filesDirectory = m_Activity.getFilesDir();

		// getFilesDir can return null, and an empty string is returned in that case.
		return (null != filesDirectory) ? filesDirectory.getAbsolutePath() : "";
	}

	@Override
	public String getExternalStoragePath()
	{
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			File filesDirectory = m_Activity.getExternalFilesDir(null);

			if (null != filesDirectory)
			{
				return filesDirectory.getAbsolutePath();
			}
		}

		return "";
	}

	@Override
	public String getApkExpansionPath()
	{
		// Example: for package com.example.game this gives the external storage root followed by
		// /Android/obb/com.example.game/.
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
				? Environment.getExternalStorageDirectory().toString() + "/Android/obb/" + m_Activity.getPackageName() + "/"
				: "";
	}

	@Override
	public String getApkExpansionMainFilePath(boolean iFullPath)
	{
		// When isAmazonBuild() is true, the fixed name "file.na" is returned whatever iFullPath
		// is; the patch path has no such branch.
		if (m_Activity.isAmazonBuild())
		{
			return "file.na";
		}
		else
		{
			return getApkExpansionFilePath(iFullPath, true);
		}
	}

	@Override
	public String getApkExpansionPatchFilePath(boolean iFullPath)
	{
		return getApkExpansionFilePath(iFullPath, false);
	}

	@Override
	public long getInternalStorageFreeSpace()
	{
		// Free bytes on the partition holding the internal files directory.
		return new File(m_Activity.getFilesDir().getAbsoluteFile().toString()).getFreeSpace();
	}

	@Override
	public long getExternalStorageFreeSpace()
	{
		long freeSpace = 0;

		try
		{
			// Any failure, such as getExternalFilesDir returning null while storage is
			// unavailable, is swallowed and 0 is reported.
			freeSpace = new File(m_Activity.getExternalFilesDir(null).toString()).getFreeSpace();
		}
		catch (Exception ignore)
		{
		}

		return freeSpace;
	}

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	// Private methods

	////////////////////////////////////////////////////////////////////////////////////////////////////////////////////

	private String getApkExpansionFilePath(boolean iFullPath, boolean iMainFile)
	{
		String directory = "";
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()))
		{
			directory = Environment.getExternalStorageDirectory().toString() + "/Android/obb/" + m_Activity.getPackageName() + "/";
		}

		String fileName = (iMainFile ? "main." : "patch.") + getExpansionFileVersion(iMainFile) + "." +
				m_Activity.getPackageName() + ".obb";

		// Example: main file, version 3, package com.example.game gives
		// main.3.com.example.game.obb, prefixed by the obb directory when iFullPath is set; with
		// storage unmounted the prefix is empty.
		return iFullPath ? directory + fileName : fileName;
	}

	private int getExpansionFileVersion(boolean iMainFile)
	{
		int version = -1;
		// A cached version above -1 is reused; otherwise both versions are read together. Example:
		// ContentVersion 5 and no ConfigVersion cache 5 and 0, so the patch name uses 0.
		if (m_MainFileVersion > -1 && iMainFile)
		{
			version = m_MainFileVersion;
		}
		else if (m_PatchFileVersion > -1 && !iMainFile)
		{
			version = m_PatchFileVersion;
		}
		else
		{
			try
			{
				ApplicationInfo ai = m_Activity.getApplicationContext().getPackageManager()
						.getApplicationInfo(m_Activity.getApplicationContext().getPackageName(), PackageManager.GET_META_DATA);

				// "ContentVersion" feeds the main file and "ConfigVersion" the patch file.
				// Bundle.getInt gives 0 for a missing key, and a manifest without meta-data has no bundle.
				Bundle metaData = (null != ai.metaData) ? ai.metaData : Bundle.EMPTY;
				m_MainFileVersion = metaData.getInt("ContentVersion");
				m_PatchFileVersion = metaData.getInt("ConfigVersion");

				version = iMainFile ? m_MainFileVersion : m_PatchFileVersion;
			}
			catch (PackageManager.NameNotFoundException ignore)
			{
			}
		}

		// -1 comes back when the package lookup fails, and the fields stay unset so the next call
		// tries again.
		return version;
	}
}
