package com.google.android.gles_jni;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;

/**
 * Stand-in for the device's EGL, which Robolectric lacks. Compiled from stubs/, it comes before
 * android-all on the class path, so EGLContext.getEGL() returns it. It offers a few configs with
 * real attribute values, contexts whose GL records every call (see EGLContextImpl) and window
 * surfaces; a swap waits for a 60 Hz vsync and counts a frame. Nothing is drawn.
 */
public class EGLImpl implements EGL10
{
	/** Red, green, blue, alpha, depth and stencil sizes of each config on offer. */
	private static final int[][] CONFIGS = { { 8, 8, 8, 8, 24, 8 }, { 5, 6, 5, 0, 16, 0 },
			{ 5, 6, 5, 0, 0, 0 }, { 4, 4, 4, 4, 16, 0 } };
	private static final int[] ATTRIBUTES = { EGL_RED_SIZE, EGL_GREEN_SIZE, EGL_BLUE_SIZE,
			EGL_ALPHA_SIZE, EGL_DEPTH_SIZE, EGL_STENCIL_SIZE };

	/** Every GL call made through a context's GL, in order, as name and arguments. */
	public static final List<String> calls = Collections.synchronizedList(new ArrayList<String>());
	public static volatile int swaps, liveContexts, liveSurfaces;
	public static volatile boolean initialized;
	public static volatile EGLConfig surfaceConfig;

	private static class Config extends EGLConfig
	{
		final int[] sizes;

		Config(int[] sizes)
		{
			this.sizes = sizes;
		}
	}

	private static int attribute(int[] sizes, int attribute)
	{
		for (int i = 0; i < ATTRIBUTES.length; i++)
		{
			if (ATTRIBUTES[i] == attribute)
			{
				return sizes[i];
			}
		}
		return -1;
	}

	public boolean eglChooseConfig(EGLDisplay display, int[] spec, EGLConfig[] configs,
			int size, int[] count)
	{
		int n = 0;
		for (int[] sizes : CONFIGS)
		{
			boolean matches = true;
			for (int i = 0; spec[i] != EGL_NONE; i += 2)
			{
				matches &= attribute(sizes, spec[i]) >= spec[i + 1];
			}
			if (matches && configs != null && n < size)
			{
				configs[n] = new Config(sizes);
			}
			n += matches ? 1 : 0;
		}
		count[0] = configs == null ? n : Math.min(n, size);
		return true;
	}

	public boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute,
			int[] value)
	{
		value[0] = attribute(((Config) config).sizes, attribute);
		return value[0] >= 0;
	}

	public EGLDisplay eglGetDisplay(Object nativeDisplay)
	{
		return new EGLDisplayImpl(1);
	}

	public boolean eglInitialize(EGLDisplay display, int[] majorMinor)
	{
		initialized = true;
		return true;
	}

	public boolean eglTerminate(EGLDisplay display)
	{
		initialized = false;
		return true;
	}

	public EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext share,
			int[] attributes)
	{
		liveContexts++;
		return new EGLContextImpl(1);
	}

	public boolean eglDestroyContext(EGLDisplay display, EGLContext context)
	{
		liveContexts--;
		return true;
	}

	public EGLSurface eglCreateWindowSurface(EGLDisplay display, EGLConfig config,
			Object nativeWindow, int[] attributes)
	{
		// As on a device, a holder whose Surface was released cannot take a window surface.
		try
		{
			Object surface = nativeWindow.getClass().getMethod("getSurface").invoke(nativeWindow);
			if (!(Boolean) surface.getClass().getMethod("isValid").invoke(surface))
			{
				throw new IllegalArgumentException("the native window's Surface is not valid");
			}
		} catch (ReflectiveOperationException e)
		{
			throw new UnsupportedOperationException("the native window is not a SurfaceHolder", e);
		}
		liveSurfaces++;
		surfaceConfig = config;
		return new EGLSurfaceImpl(1);
	}

	public boolean eglDestroySurface(EGLDisplay display, EGLSurface surface)
	{
		liveSurfaces--;
		return true;
	}

	public boolean eglMakeCurrent(EGLDisplay display, EGLSurface draw, EGLSurface read,
			EGLContext context)
	{
		return true;
	}

	public boolean eglSwapBuffers(EGLDisplay display, EGLSurface surface)
	{
		try
		{
			Thread.sleep(16);
		} catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
		swaps++;
		return true;
	}

	// Not called by the project.

	public boolean eglCopyBuffers(EGLDisplay display, EGLSurface surface, Object pixmap)
	{
		return false;
	}

	public EGLSurface eglCreatePbufferSurface(EGLDisplay display, EGLConfig config, int[] attributes)
	{
		return null;
	}

	public EGLSurface eglCreatePixmapSurface(EGLDisplay display, EGLConfig config, Object pixmap,
			int[] attributes)
	{
		return null;
	}

	public boolean eglGetConfigs(EGLDisplay display, EGLConfig[] configs, int size, int[] count)
	{
		return false;
	}

	public EGLContext eglGetCurrentContext()
	{
		return null;
	}

	public EGLDisplay eglGetCurrentDisplay()
	{
		return null;
	}

	public EGLSurface eglGetCurrentSurface(int readDraw)
	{
		return null;
	}

	public int eglGetError()
	{
		return EGL_SUCCESS;
	}

	public boolean eglQueryContext(EGLDisplay display, EGLContext context, int attribute, int[] value)
	{
		return false;
	}

	public String eglQueryString(EGLDisplay display, int name)
	{
		return null;
	}

	public boolean eglQuerySurface(EGLDisplay display, EGLSurface surface, int attribute, int[] value)
	{
		return false;
	}

	public boolean eglReleaseThread()
	{
		return true;
	}

	public boolean eglWaitGL()
	{
		return true;
	}

	public boolean eglWaitNative(int engine, Object bindTarget)
	{
		return true;
	}
}
