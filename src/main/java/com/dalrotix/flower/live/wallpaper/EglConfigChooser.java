/*
 * Contract for picking one EGL configuration for a display; BaseConfigChooser implements it.
 */
package com.dalrotix.flower.live.wallpaper;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

interface EglConfigChooser
{
	EGLConfig chooseConfig(EGL10 egl, EGLDisplay display);
}
