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
		// Retries every millisecond while EGL gives no surface. When creation throws, e.g. because
		// the native window is no longer valid, it gives up and returns null.
		while (result == null)
		{
			try
			{
				result = egl.eglCreateWindowSurface(display, config,
						nativeWindow, null);
			} catch (Throwable t)
			{
				return null;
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
