/*
 * Creates GLThread's EGL context from the chosen config, sharing objects with no other context,
 * and destroys it on the same display.
 */
package com.dalrotix.flower.live.wallpaper;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

class DefaultContextFactory implements EglContextFactory
{

	public EGLContext createContext(EGL10 egl, EGLDisplay display,
			EGLConfig eglConfig)
	{
		// Null attributes leave the context at EGL's default client version.
		return egl.eglCreateContext(display, eglConfig, EGL10.EGL_NO_CONTEXT,
				null);
	}

	public void destroyContext(EGL10 egl, EGLDisplay display,
			EGLContext context)
	{
		egl.eglDestroyContext(display, context);
	}
}
