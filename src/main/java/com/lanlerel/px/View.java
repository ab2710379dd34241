package com.lanlerel.px;

import android.content.Context;
import android.view.InputDevice;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

class View extends SurfaceView implements SurfaceHolder.Callback
{
	private static String TAG = View.class.getSimpleName ();
	ActivityBase m_Activity = null;

	public View (Context context, ActivityBase activity)
	{
		super (context);
		m_Activity = activity;
		getHolder ().addCallback (this);
	}

	@Override
	public boolean onTouchEvent (MotionEvent MEvent)
	{
		// Each event rebuilds the whole native touch set under the lock, so native code never sees
		// a partial list.
		PxJniLib.touchLock ();
		PxJniLib.touchRemoveAll ();

		if (MEvent.getActionMasked () == MotionEvent.ACTION_DOWN ||
				MEvent.getActionMasked () == MotionEvent.ACTION_MOVE ||
				MEvent.getActionMasked () == MotionEvent.ACTION_POINTER_DOWN ||
				MEvent.getActionMasked () == MotionEvent.ACTION_POINTER_UP)
		{
			int i = 0;
			int j = MEvent.getPointerCount ();

			while (i < j)
			{
				// The pointer lifting on ACTION_POINTER_UP is skipped. UP and CANCEL leave the set
				// empty.
				if (MEvent.getActionMasked () != MotionEvent.ACTION_POINTER_UP || MEvent.getActionIndex () != i)
					PxJniLib.touchAdd (MEvent.getPointerId (i), MEvent.getX (i) / (float)getWidth (), MEvent.getY (i) / (float)getHeight (), 1.0f);

				i++;
			}
		}

		PxJniLib.touchUnlock ();
		return true;
	}

	@Override
	public boolean onGenericMotionEvent (MotionEvent MEvent)
	{
		boolean ret = true;

		if ((MEvent.getSource () & InputDevice.SOURCE_CLASS_JOYSTICK) != 0 && MEvent.getAction () == MotionEvent.ACTION_MOVE)
		{
			// Pad type sent to native code: 0 and 2 for two named devices, 1 for all others.
			int type = 1;
			if (MEvent.getDevice ().getName ().equals ("Microsoft X-Box 360 pad"))
				type = 0;
			else if (MEvent.getDevice ().getName ().equals ("SteelSeries Stratus XL"))
				type = 2;

			ret = PxJniLib.onMotion (type, MEvent.getAxisValue (MotionEvent.AXIS_LTRIGGER), MEvent.getAxisValue (MotionEvent.AXIS_RTRIGGER), MEvent.getAxisValue (MotionEvent.AXIS_HAT_X), MEvent.getAxisValue (MotionEvent.AXIS_HAT_Y),
												 MEvent.getAxisValue (MotionEvent.AXIS_X), MEvent.getAxisValue (MotionEvent.AXIS_Y), MEvent.getAxisValue (MotionEvent.AXIS_Z), MEvent.getAxisValue (MotionEvent.AXIS_RX),
												 MEvent.getAxisValue (MotionEvent.AXIS_RY), MEvent.getAxisValue (MotionEvent.AXIS_RZ), MEvent.getAxisValue (MotionEvent.AXIS_GAS), MEvent.getAxisValue (MotionEvent.AXIS_BRAKE));
		}
		else
			ret = super.onGenericMotionEvent (MEvent);

		return ret;
	}

	@Override
	public boolean onKeyDown (int keyCode, KeyEvent MEvent)
	{
		boolean ret = true;

		// The volume keys can bring up system UI, so the focus handler is run to schedule hiding.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)
			m_Activity.onWindowFocusChanged (true);

		// Native code returns false for keys it does not handle, and those go to the default
		// handling.
		if (!PxJniLib.onKeyDown (keyCode))
			ret = super.onKeyDown (keyCode, MEvent);

		return ret;
	}

	@Override
	public boolean onKeyUp (int keyCode, KeyEvent MEvent)
	{
		if (!PxJniLib.onKeyUp (keyCode))
			return super.onKeyUp (keyCode, MEvent);
		else
			return true;
	}

	@Override
	public void surfaceCreated (SurfaceHolder iholder)
	{
		PxJniLib.surfaceCreated (iholder.getSurface ());
	}

	@Override
	public void surfaceDestroyed (SurfaceHolder iholder)
	{
		PxJniLib.surfaceDestroyed (iholder.getSurface ());
	}

	@Override
	public void surfaceChanged (SurfaceHolder iholder, int format, int width, int height)
	{
		PxJniLib.surfaceChanged (iholder.getSurface (), format, width, height);
	}
}
