/*
 * Creates an EGL window surface over a native window object and destroys it again;
 * DefaultWindowSurfaceFactory implements this pair.
 */
package com.dalrotix.flower.live.wallpaper;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

interface EglWindowSurfaceFactory
{
	EGLSurface createSurface(EGL10 egl, EGLDisplay display, EGLConfig config,
			Object nativeWindow);

	void destroySurface(EGL10 egl, EGLDisplay display, EGLSurface surface);
}
