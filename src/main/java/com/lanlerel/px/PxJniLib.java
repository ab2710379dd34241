/*
 * Static bridge between Java and the native library: it keeps the current activity and context for
 * native code and storage lookups, reports directory paths and free space, and declares the native
 * entry points that the activity and view call for lifecycle, touch, sensor, surface, key and
 * controller events.
 */
package com.lanlerel.px;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Environment;
import android.os.StatFs;
import android.view.Surface;

import java.io.File;

public class PxJniLib
{
	/**
	 * Shared process-wide; set by ActivityBase.onCreate and required before the context-based
	 * storage methods run.
	 */
	private static Activity m_activity = null;
	private static Context m_context = null;

	static
	{
		// Loading here covers native calls made before any activity loads the library; a repeated
		// load of the same library is ignored.
		System.loadLibrary ("jnilib");
	}

	public static void setActivity (Activity aActivity)
	{
		m_activity = aActivity;
	}

	public static Activity getActivity ()
	{
		return m_activity;
	}
	
	public static void setContext (Context aContext)
	{
		m_context = aContext;
	}

	public static Context getContext ()
	{
		return m_context;
	}
	
	/**
	 * Returns the app's external files directory, or an empty string when storage is not mounted
	 * or the directory is unavailable.
	 */
	public static String getExternalStoragePath ()
	{
		String lkState = Environment.getExternalStorageState ();

		if (Environment.MEDIA_MOUNTED.equals (lkState))
		{
			File lkFile = m_context.getExternalFilesDir (null);

			if (lkFile != null)
				return lkFile.getAbsolutePath ();
		}

		return "";
	}
	
	/**
	 * Same lookup with a caller-supplied context, usable before setContext.
	 */
	public static String getExternalStoragePath (Context iContext)
	{
		String lkState = Environment.getExternalStorageState ();

		if (Environment.MEDIA_MOUNTED.equals (lkState))
		{
			File lkFile = iContext.getExternalFilesDir (null);

			if (lkFile != null)
				return lkFile.getAbsolutePath ();
		}

		return "";
	}

	public static String getInternalStoragePath ()
	{
		File lkFile = m_context.getFilesDir ();
		if (lkFile != null)
			return lkFile.getAbsolutePath ();

		return "";
	}
	
	/**
	 * Free space in KiB; casting the block size to long before multiplying avoids int overflow,
	 * e.g. 1,000,000 blocks of 4096 bytes give 4,000,000.
	 */
	@SuppressWarnings ("deprecation")
	public static long getInternalStorageFreeSpace ()
	{
		StatFs lkStatFs = new StatFs (getInternalStoragePath ());
		return lkStatFs.getAvailableBlocks () * (long)lkStatFs.getBlockSize () / 1024;
	}

	public static native void initialize ();
	public static native void shutdown ();
	public static native void activity_create (Activity aActivity, AssetManager aAssetManager);
	public static native void onPause ();
	public static native void onResume ();
	public static native void touchAdd (int iId, float iX, float iY, float iPressure);
	public static native void touchRemoveAll ();
	public static native void touchLock ();
	public static native void touchUnlock ();
	public static native void accelerometer (float iX, float iY, float iZ);
	public static native void orientation (int iOrientation);
	public static native void surfaceCreated (Surface iSurface);
	public static native void surfaceDestroyed (Surface iSurface);
	public static native void surfaceChanged (Surface iSurface, int iFormat, int iWidth, int iHeight);

	/**
	 * These natives report whether native code handled the event; View falls back to default
	 * handling on false.
	 */
	public static native boolean onKeyDown (int iKey);
	public static native boolean onKeyUp (int iKey);
	public static native boolean onMotion (int iType, float iLeftTrigger, float iRightTrigger, float iHatX, float iHatY, float iX,
																				 float iY, float iZ, float iRX, float iRY, float iRZ, float iGas, float iBrake);
}
