/*
 * Runs the flower as a live wallpaper. Each engine owns a FlowerRenderer, a one-stream SoundPool
 * for taps, and a GLThread that lives from surface creation to surface destruction and is told of
 * each size and visibility change. soundEnabled and modeChanged are static, so Settings can flip
 * them while FlowerRenderer and the touch handler read them.
 */
package com.dalrotix.flower.live.wallpaper;

import android.media.AudioManager;
import android.media.SoundPool;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/**
 * The live wallpaper. Its engine draws FlowerRenderer on a GLThread over the wallpaper's surface,
 * and a touch plays a short sound while soundEnabled.
 */
public class GLExample extends WallpaperService
{
	public static boolean soundEnabled = true;
	/** Set when the lotus choice changes; FlowerRenderer reads it and clears it. */
	public static boolean modeChanged;

	@Override
	public Engine onCreateEngine()
	{
		return new GLEngine();
	}

	class GLEngine extends Engine
	{
		private FlowerRenderer renderer;
		GLThread glThread;
		SoundPool soundPool;
		private int tapSound;

		@Override
		public void onCreate(SurfaceHolder surfaceHolder)
		{
			super.onCreate(surfaceHolder);
			setTouchEventsEnabled(true);
			renderer = new FlowerRenderer(GLExample.this);
			soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
			tapSound = soundPool.load(GLExample.this, R.raw.tap, 1);
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder)
		{
			super.onSurfaceCreated(holder);
			glThread = new GLThread(renderer, holder);
			// Visibility is handed over before start, since the thread draws only once it is both
			// visible and sized.
			glThread.setVisible(isVisible());
			glThread.start();
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format,
				int width, int height)
		{
			super.onSurfaceChanged(holder, format, width, height);
			glThread.onWindowResize(width, height);
		}

		@Override
		public void onVisibilityChanged(boolean visible)
		{
			super.onVisibilityChanged(visible);
			// Visibility can change while there is no surface, and so no thread.
			if (glThread != null)
			{
				glThread.setVisible(visible);
			}
		}

		@Override
		public void onTouchEvent(MotionEvent event)
		{
			super.onTouchEvent(event);
			if (soundEnabled && event.getAction() == MotionEvent.ACTION_DOWN)
			{
				soundPool.play(tapSound, 1f, 1f, 0, 0, 1f);
			}
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder)
		{
			// The thread is stopped and joined first, so its EGL surface is gone before the
			// holder's surface is.
			glThread.requestExitAndWait();
			glThread = null;
			super.onSurfaceDestroyed(holder);
		}

		@Override
		public void onDestroy()
		{
			soundPool.release();
			super.onDestroy();
		}
	}
}
