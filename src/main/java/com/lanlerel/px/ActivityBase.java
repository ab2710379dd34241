/*
 * Base activity that loads the native library, hands itself to PxJniLib and, unless disabled,
 * shows a full-window surface view resized on resume and configuration changes. It hides the
 * system bars and re-hides them 2 seconds after focus returns or, without immersive support, after
 * the bars reappear. Lifecycle callbacks pause, resume and shut down the native side.
 */
package com.lanlerel.px;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;

public class ActivityBase extends Activity
{
	/**
	 * Subclasses must set these flags before calling super.onCreate, which reads them;
	 * mImmersiveMode is overwritten there from the API level.
	 */
	protected boolean mDisablePxMethods = false;
	protected boolean mDisableSystemUiHider = false;
	protected boolean mImmersiveMode = false;
	/**
	 * When true, the surface buffer is scaled down on large displays; see applyResolutionLimit.
	 */
	protected boolean mForcedResolution = false;

	protected View mView = null;
	private boolean mRunning = false;
	protected Handler mHideHandler = new Handler ();

	protected Runnable mHideRunnable = new Runnable ()
	{
		@Override
		public void run ()
		{
			hideSystemUi ();
		}
	};

	@Override
	protected void onCreate (Bundle iSavedInstanceState)
	{
		// KitKat added the sticky immersive flags, so earlier versions fall back to low-profile
		// mode plus a visibility listener.
		mImmersiveMode = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
		System.loadLibrary ("jnilib");

		super.onCreate (iSavedInstanceState);
		// Activity and context are stored before activity_create so native code and the PxJniLib
		// storage helpers can reach them.
		PxJniLib.setActivity (this);
		PxJniLib.setContext (this);
		PxJniLib.activity_create (this, getAssets ());

		if (!mDisablePxMethods)
		{
			mView = new View (getApplication (), this);
			mView.setFocusableInTouchMode (true);
			setContentView (mView);
			applyResolutionLimit ();
			mView.setKeepScreenOn (true);

			if (!mDisableSystemUiHider)
			{
				hideSystemUi ();

				if (!mImmersiveMode)
				{
					mView.setOnSystemUiVisibilityChangeListener (new View.OnSystemUiVisibilityChangeListener ()
						{
							@Override
							public void onSystemUiVisibilityChange (int iVisibility)
							{
								// SYSTEM_UI_FLAG_VISIBLE means the system bars came back, so they
								// are hidden again after 2 seconds.
								if (iVisibility == View.SYSTEM_UI_FLAG_VISIBLE)
									mHideHandler.postDelayed (mHideRunnable, 2000);
							}
						}
					);
				}
			}
		}
	}

	@Override
	protected void onDestroy ()
	{
		// Native shutdown runs first; the pending hide task is then removed so it does not run
		// after destruction.
		PxJniLib.shutdown ();

		if (!mDisablePxMethods)
		{
			mView = null;

			if (!mDisableSystemUiHider)
				mHideHandler.removeCallbacks (mHideRunnable);
			
		}

		super.onDestroy ();
		System.gc ();
	}

	@Override
	protected void onStart ()
	{
		super.onStart ();
	}

	@Override
	protected void onStop ()
	{
		super.onStop ();
	}

	@Override
	protected void onRestart ()
	{
		super.onRestart ();
	}

	@Override
	protected void onPause ()
	{
		// Cleared so configuration changes while paused do not resize the view; onResume reapplies
		// the limit instead.
		mRunning = false;
		super.onPause ();
		PxJniLib.onPause ();
	}

	@Override
	protected void onResume ()
	{
		mRunning = true;
		super.onResume ();
		PxJniLib.onResume ();

		if (!mDisablePxMethods)
		{
			applyResolutionLimit ();

			// In immersive mode the re-hide here is skipped; the delayed task posted by
			// onWindowFocusChanged covers it.
			if (!mDisableSystemUiHider && !mImmersiveMode)
				hideSystemUi ();
			
		}
	}

	@Override
	public void onConfigurationChanged (Configuration iNewConfig)
	{
		super.onConfigurationChanged (iNewConfig);

		if (!mDisablePxMethods)
		{
			if (mRunning)
				applyResolutionLimit ();
			
		}
	}

	@Override
	public void onWindowFocusChanged (boolean iFocused)
	{
		super.onWindowFocusChanged (iFocused);

		// Each focus gain, and each volume key press routed from View, schedules hideSystemUi 2
		// seconds later.
		if (!mDisablePxMethods)
			if (!mDisableSystemUiHider)
				if (iFocused)
					mHideHandler.postDelayed (mHideRunnable, 2000);
	}

	/**
	 * Sizes the view to the display, using the real size including bar areas when immersive hiding
	 * is on. With mForcedResolution, 2560x1440 gives a 1280x720 buffer, 1800x1080 gives 1200x720,
	 * and 1280x720 stays native.
	 */
	@SuppressLint ("NewApi")
	private void applyResolutionLimit ()
	{
		Display lkDisplay = getWindowManager ().getDefaultDisplay ();
		Point lkSize = new Point ();

		if (mImmersiveMode && !mDisableSystemUiHider)
			lkDisplay.getRealSize (lkSize);
		else
			lkDisplay.getSize (lkSize);

		if (mForcedResolution)
		{
			if (lkSize.x > 1920 || lkSize.y > 1920)
				mView.getHolder ().setFixedSize (lkSize.x / 2, lkSize.y / 2);
			else if (lkSize.x > 1600 || lkSize.y > 1600)
				mView.getHolder ().setFixedSize (lkSize.x * 2 / 3, lkSize.y * 2 / 3);
			else
				mView.getHolder ().setFixedSize (lkSize.x, lkSize.y);
		}

		mView.getLayoutParams ().width = lkSize.x;
		mView.getLayoutParams ().height = lkSize.y;
	}

	@SuppressLint ("InlinedApi")
	private void hideSystemUi ()
	{
		if (mView != null)
		{
			if (!mImmersiveMode)
				mView.setSystemUiVisibility (View.SYSTEM_UI_FLAG_LOW_PROFILE);
			else
			{
				mView.setSystemUiVisibility (View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
																| View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
			}
		}
	}
}
