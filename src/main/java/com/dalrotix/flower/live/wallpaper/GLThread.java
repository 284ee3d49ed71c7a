package com.dalrotix.flower.live.wallpaper;

import android.opengl.GLSurfaceView;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.egl.EGLDisplay;
import javax.microedition.khronos.egl.EGLSurface;
import javax.microedition.khronos.opengles.GL10;

/**
 * Renders into the wallpaper's surface on its own thread: EGL is set up through the config chooser
 * and the context and surface factories, then a frame and a swap follow each other while the
 * wallpaper is visible and has a size. On exit the surface, context and display are released; when
 * no surface can be made the thread releases the context and display and ends at once.
 */
class GLThread extends Thread
{
	private final GLSurfaceView.Renderer renderer;
	private final SurfaceHolder holder;
	private int width, height;
	private boolean sizeChanged, visible, done;

	GLThread(GLSurfaceView.Renderer renderer, SurfaceHolder holder)
	{
		this.renderer = renderer;
		this.holder = holder;
	}

	@Override
	public void run()
	{
		EGL10 egl = (EGL10) EGLContext.getEGL();
		EGLDisplay display = egl.eglGetDisplay(EGL10.EGL_DEFAULT_DISPLAY);
		egl.eglInitialize(display, new int[2]);
		EGLConfig config = new BaseConfigChooser.SimpleConfigChooser(true)
				.chooseConfig(egl, display);
		EglContextFactory contextFactory = new DefaultContextFactory();
		EglWindowSurfaceFactory surfaceFactory = new DefaultWindowSurfaceFactory();
		EGLContext context = contextFactory.createContext(egl, display, config);
		EGLSurface surface = surfaceFactory.createSurface(egl, display, config,
				holder);
		if (surface == null)
		{
			contextFactory.destroyContext(egl, display, context);
			egl.eglTerminate(display);
			return;
		}
		try
		{
			egl.eglMakeCurrent(display, surface, surface, context);
			GL10 gl = (GL10) context.getGL();
			renderer.onSurfaceCreated(gl, config);
			while (true)
			{
				int w, h;
				boolean resized;
				synchronized (this)
				{
					while (!done && !(visible && width > 0))
					{
						wait();
					}
					if (done)
					{
						break;
					}
					w = width;
					h = height;
					resized = sizeChanged;
					sizeChanged = false;
				}
				if (resized)
				{
					renderer.onSurfaceChanged(gl, w, h);
				}
				renderer.onDrawFrame(gl);
				egl.eglSwapBuffers(display, surface);
			}
		} catch (InterruptedException e)
		{
			// asked to stop
		} finally
		{
			egl.eglMakeCurrent(display, EGL10.EGL_NO_SURFACE,
					EGL10.EGL_NO_SURFACE, EGL10.EGL_NO_CONTEXT);
			surfaceFactory.destroySurface(egl, display, surface);
			contextFactory.destroyContext(egl, display, context);
			egl.eglTerminate(display);
		}
	}

	synchronized void onWindowResize(int width, int height)
	{
		this.width = width;
		this.height = height;
		sizeChanged = true;
		notifyAll();
	}

	synchronized void setVisible(boolean visible)
	{
		this.visible = visible;
		notifyAll();
	}

	void requestExitAndWait()
	{
		synchronized (this)
		{
			done = true;
			notifyAll();
		}
		try
		{
			join();
		} catch (InterruptedException e)
		{
			Thread.currentThread().interrupt();
		}
	}
}
