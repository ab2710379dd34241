/*
 * Surface view that forwards its surface lifecycle, touches, controller axes and keys to the
 * native library through PxJniLib. Each touch event rewrites the full set of active pointers under
 * the native touch lock, and key and motion events fall back to default handling when native code
 * reports them unhandled.
 */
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

	/**
	 * Registers itself as the holder callback so the surface methods below receive lifecycle
	 * events.
	 */
	public View (Context context, ActivityBase activity)
	{
		super (context);
		m_Activity = activity;
		getHolder ().addCallback (this);
	}

	/**
	 * The pointer list is cleared and rebuilt on each event, so ACTION_UP and ACTION_CANCEL leave
	 * it empty. Positions are divided by view size, e.g. x 540 on a 1080-wide view gives 0.5;
	 * pressure is always 1.0.
	 */
	@Override
	public boolean onTouchEvent (MotionEvent event)
	{
		PxJniLib.touchLock ();
		PxJniLib.touchRemoveAll ();

		if (event.getActionMasked () == MotionEvent.ACTION_DOWN ||
				event.getActionMasked () == MotionEvent.ACTION_MOVE ||
				event.getActionMasked () == MotionEvent.ACTION_POINTER_DOWN ||
				event.getActionMasked () == MotionEvent.ACTION_POINTER_UP)
		{
			int i = 0;
			int j = event.getPointerCount ();

			while (i < j)
			{
				// On POINTER_UP the lifting pointer is skipped: with two fingers and action index
				// 1, only pointer 0 is added.
				if (event.getActionMasked () != MotionEvent.ACTION_POINTER_UP || event.getActionIndex () != i)
					PxJniLib.touchAdd (event.getPointerId (i), event.getX (i) / getWidth (), event.getY (i) / getHeight (), 1.0f);

				i++;
			}
		}

		PxJniLib.touchUnlock ();
		return true;
	}

	@Override
	public boolean onGenericMotionEvent (MotionEvent event)
	{
		boolean ret = true;

		// Only joystick-class move events reach native code; two specific device names select
		// types 0 and 2, and all others get type 1.
		if ((event.getSource () & InputDevice.SOURCE_CLASS_JOYSTICK) != 0 && event.getAction () == MotionEvent.ACTION_MOVE)
		{
			int type = 1;
			if (event.getDevice ().getName ().equals ("Microsoft X-Box 360 pad"))
				type = 0;
			else if (event.getDevice ().getName ().equals ("SteelSeries Stratus XL"))
				type = 2;

			ret = PxJniLib.onMotion (type, event.getAxisValue (MotionEvent.AXIS_LTRIGGER), event.getAxisValue (MotionEvent.AXIS_RTRIGGER), event.getAxisValue (MotionEvent.AXIS_HAT_X), event.getAxisValue (MotionEvent.AXIS_HAT_Y),
												 event.getAxisValue (MotionEvent.AXIS_X), event.getAxisValue (MotionEvent.AXIS_Y), event.getAxisValue (MotionEvent.AXIS_Z), event.getAxisValue (MotionEvent.AXIS_RX),
												 event.getAxisValue (MotionEvent.AXIS_RY), event.getAxisValue (MotionEvent.AXIS_RZ), event.getAxisValue (MotionEvent.AXIS_GAS), event.getAxisValue (MotionEvent.AXIS_BRAKE));
		}
		else
			ret = super.onGenericMotionEvent (event);

		return ret;
	}

	@Override
	public boolean onKeyDown (int keyCode, KeyEvent event)
	{
		boolean ret = true;

		// The volume keys can bring up system UI, so the focus handler is run to schedule hiding.
		if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_VOLUME_UP)
			m_Activity.onWindowFocusChanged (true);

		if (!PxJniLib.onKeyDown (keyCode))
			ret = super.onKeyDown (keyCode, event);

		return ret;
	}

	@Override
	public boolean onKeyUp (int keyCode, KeyEvent event)
	{
		if (!PxJniLib.onKeyUp (keyCode))
			return super.onKeyUp (keyCode, event);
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
