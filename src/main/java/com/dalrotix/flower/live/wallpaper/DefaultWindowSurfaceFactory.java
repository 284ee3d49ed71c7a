package com.dalrotix.flower.live.wallpaper;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

class DefaultWindowSurfaceFactory implements EglWindowSurfaceFactory
{

	public EGLSurface createSurface(EGL10 egl, EGLDisplay display,
			EGLConfig config, Object nativeWindow)
	{
		EGLSurface result = null;
		// Retries every millisecond and swallows any error. It never returns null, and it blocks
		// the caller for as long as creation keeps failing.
		while (result == null)
		{
			try
			{
				result = egl.eglCreateWindowSurface(display, config,
						nativeWindow, null);
			} catch (Throwable t)
			{
				// ignored, the surface creation is retried
			}
			if (result == null)
			{
				try
				{
					Thread.sleep(1);
				} catch (InterruptedException e)
				{
					// keep retrying
				}
			}
		}
		return result;
	}

	public void destroySurface(EGL10 egl, EGLDisplay display,
			EGLSurface surface)
	{
		egl.eglDestroySurface(display, surface);
	}
}
