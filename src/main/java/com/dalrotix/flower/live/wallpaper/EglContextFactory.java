/*
 * Paired creation and destruction of EGL rendering contexts: a context made by createContext for a
 * display and config is later passed to destroyContext.
 */
package com.dalrotix.flower.live.wallpaper;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;

interface EglContextFactory
{
	EGLContext createContext(EGL10 egl, EGLDisplay display,
			EGLConfig eglConfig);

	void destroyContext(EGL10 egl, EGLDisplay display,
			EGLContext context);
}
