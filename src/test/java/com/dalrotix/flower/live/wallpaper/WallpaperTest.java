/*
 * Runs the wallpaper engine, FlowerRenderer, the config choosers and ObjModel against an EGL10
 * whose public static fields record each GL call as a string. Those fields also count swaps, live
 * surfaces and contexts, and whether the display is initialized. Engine tests start a real
 * GLThread, so they poll the counters with timeouts rather than assume timing, and stopEngine
 * joins the thread after each one. The other tests call the renderer and choosers directly on the
 * test thread.
 */
package com.dalrotix.flower.live.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.PixelFormat;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL10;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest
{
	private static final EGL10 egl = (EGL10) EGLContext.getEGL();
	private GLExample.GLEngine engine;
	private SurfaceHolder holder;

	/** The EGL stand-in is loaded outside Robolectric's sandbox, so its records are read by reflection. */
	private static Object recorded(String field) throws Exception
	{
		return egl.getClass().getField(field).get(null);
	}

	@SuppressWarnings("unchecked")
	private static List<String> calls() throws Exception
	{
		// The list is copied under its own lock, since the GL thread may append to it while the
		// test reads.
		synchronized (recorded("calls"))
		{
			return new ArrayList<String>((List<String>) recorded("calls"));
		}
	}

	private static String last(String name) throws Exception
	{
		String found = null;
		for (String call : calls())
		{
			// Later matches overwrite earlier ones, so the result is the newest call with exactly
			// that name, or null if there is none.
			found = call.startsWith(name + "[") ? call : found;
		}
		return found;
	}

	private static void awaitSwaps(int count) throws Exception
	{
		// Ten seconds bounds the wait, so a GL thread that never draws fails the test instead of
		// hanging it.
		long end = System.currentTimeMillis() + 10000;
		while ((Integer) recorded("swaps") < count)
		{
			if (System.currentTimeMillis() > end)
			{
				fail("only " + recorded("swaps") + " frames");
			}
			Thread.sleep(5);
		}
	}

	@Before
	public void reset() throws Exception
	{
		((List<?>) recorded("calls")).clear();
		// These statics outlive each test, so every test starts with no camera or bg flag, speed
		// 0.05 and sound on.
		Settings.cameraOption1 = Settings.cameraOption2 = Settings.cameraOption3 = false;
		Settings.bgOption1 = Settings.bgOption2 = Settings.bgOption3 = false;
		FlowerRenderer.speed = 0.05f;
		GLExample.soundEnabled = true;
		GLExample.modeChanged = false;
	}

	private void startEngine()
	{
		engine = (GLExample.GLEngine) Robolectric.setupService(GLExample.class).onCreateEngine();
		holder = engine.getSurfaceHolder();
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, 480, 800);
		// Visibility comes last; only once the thread is both sized and visible does its wait loop
		// let frames through.
		engine.onVisibilityChanged(true);
	}

	@After
	public void stopEngine()
	{
		// glThread is null if a test already called onSurfaceDestroyed, so the engine is not torn
		// down twice.
		if (engine != null && engine.glThread != null)
		{
			engine.onSurfaceDestroyed(holder);
			engine.onDestroy();
		}
	}

	@Test
	public void theEngineDrawsTheModelOnItsGLThread() throws Exception
	{
		// Swaps are counted across tests, so the target is taken relative to the count before
		// starting.
		int before = (Integer) recorded("swaps");
		startEngine();
		awaitSwaps(before + 3);
		int[] value = new int[1];
		int[] attributes = { EGL10.EGL_RED_SIZE, EGL10.EGL_GREEN_SIZE, EGL10.EGL_BLUE_SIZE,
				EGL10.EGL_ALPHA_SIZE, EGL10.EGL_DEPTH_SIZE };
		int[] expected = { 5, 6, 5, 0, 16 };
		for (int i = 0; i < attributes.length; i++)
		{
			egl.eglGetConfigAttrib(null, (EGLConfig) recorded("surfaceConfig"), attributes[i], value);
			assertEquals(expected[i], value[0]);
		}
		List<String> calls = calls();
		assertTrue(calls.contains("glViewport[0, 0, 480, 800]"));
		assertTrue(calls.contains("glDrawElements[4, 6, 5123, 0]"));
		String texture = last("glGenTextures");
		// The texture id comes from the recorded glGenTextures call. Its first bind on
		// GL_TEXTURE_2D (3553) must precede the last draw of six unsigned-short (5123) indices as
		// triangles (4).
		String id = texture.substring(texture.indexOf("[[") + 2, texture.indexOf("]"));
		assertTrue(calls.indexOf("glBindTexture[3553, " + id + "]") < calls
				.lastIndexOf("glDrawElements[4, 6, 5123, 0]"));
		assertEquals(1, recorded("liveSurfaces"));
	}

	@Test
	public void noFramesWhileInvisibleAndTheSurfaceGoingReleasesEverything() throws Exception
	{
		startEngine();
		awaitSwaps((Integer) recorded("swaps") + 2);
		engine.onVisibilityChanged(false);
		// A frame begun before may still end; then the count must stand still.
		int hidden;
		long end = System.currentTimeMillis() + 3000;
		do
		{
			hidden = (Integer) recorded("swaps");
			Thread.sleep(100);
		} while (!recorded("swaps").equals(hidden) && System.currentTimeMillis() < end);
		// One more pause after the count steadies catches a frame that slips in late.
		Thread.sleep(100);
		assertEquals(hidden, recorded("swaps"));
		engine.onVisibilityChanged(true);
		awaitSwaps(hidden + 2);
		// onSurfaceDestroyed joins the thread before returning, so the released counters can be
		// read with no waiting.
		engine.onSurfaceDestroyed(holder);
		assertNull(engine.glThread);
		assertEquals(0, recorded("liveSurfaces"));
		assertEquals(0, recorded("liveContexts"));
		assertEquals(false, recorded("initialized"));
	}

	@Test
	public void aSurfaceThatCannotBeMadeEndsTheGLThreadAndReleasesItsContext() throws Exception
	{
		// A local engine: were the thread to hang, stopEngine would wait on it for ever.
		GLExample.GLEngine gone = (GLExample.GLEngine) Robolectric.setupService(GLExample.class)
				.onCreateEngine();
		gone.onCreate(gone.getSurfaceHolder());
		// With the holder's Surface released before the thread starts, the test expects no window
		// surface to be made. That sends GLThread down the path that destroys the context and
		// terminates the display.
		gone.getSurfaceHolder().getSurface().release();
		gone.onSurfaceCreated(gone.getSurfaceHolder());
		gone.glThread.join(3000);
		assertFalse(gone.glThread.isAlive());
		assertEquals(0, recorded("liveContexts"));
		assertEquals(false, recorded("initialized"));
		gone.onSurfaceDestroyed(gone.getSurfaceHolder());
		assertNull(gone.glThread);
	}

	@Test
	public void aTouchPlaysTheSoundOnlyWhileSoundIsOn() throws Exception
	{
		startEngine();
		long now = SystemClock.uptimeMillis();
		engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		// The SoundPool shadow records plays by resource id, so R.raw.tap covers both the load and
		// the play.
		assertTrue(shadowOf(engine.soundPool).wasResourcePlayed(R.raw.tap));
		shadowOf(engine.soundPool).clearPlayed();
		GLExample.soundEnabled = false;
		engine.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		assertFalse(shadowOf(engine.soundPool).wasResourcePlayed(R.raw.tap));
	}

	/** The look-at matrix's forward y: above zero for a top view, below for a bottom view. */
	private static float lookDown() throws Exception
	{
		// substring(15) skips the name and both opening brackets, leaving the entries in order.
		// Index 6 is row 2, column 1 of the column-major matrix, where gluLookAt puts the negated
		// viewing direction's y.
		return Float.parseFloat(last("glMultMatrixf").substring(15).split(", ")[6]);
	}

	@Test
	public void theRendererFollowsSpeedCameraDistanceAndLotus() throws Exception
	{
		FlowerRenderer renderer = new FlowerRenderer(RuntimeEnvironment.getApplication());
		GL10 gl = (GL10) EGL10.EGL_NO_CONTEXT.getGL();
		renderer.onSurfaceCreated(gl, null);
		renderer.onSurfaceChanged(gl, 480, 800);
		renderer.onDrawFrame(gl);
		// Defaults: no camera flag puts the eye at height 0, no bg flag gives distance 8, and
		// lotus position 0 gives pink.
		assertEquals(0f, lookDown(), 0f);
		assertEquals("glTranslatef[0.0, 0.0, -8.0]", last("glTranslatef"));
		assertEquals("glColor4f[1.0, 0.6, 0.8, 1.0]", last("glColor4f"));

		FlowerRenderer.speed = 0.09f;
		Settings.cameraOption1 = true;
		Settings.bgOption2 = true;
		renderer.onDrawFrame(gl);
		// Two frames have run, adding 0.05 and then 0.09 to angle.
		assertEquals(0.05f + 0.09f, renderer.angle, 1e-6f);
		assertTrue(lookDown() > 0);
		assertEquals("glTranslatef[0.0, 0.0, -5.0]", last("glTranslatef"));

		Settings.cameraOption1 = false;
		Settings.cameraOption2 = true;
		Settings.bgOption2 = false;
		Settings.bgOption3 = true;
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putInt("lotus_pos", 2).commit();
		renderer.onDrawFrame(gl);
		assertTrue(lookDown() < 0);
		assertEquals("glTranslatef[0.0, 0.0, -3.0]", last("glTranslatef"));
		// lotus_pos is reread only while modeChanged is set, so the colour stays pink until the
		// next flagged frame and then turns green.
		assertEquals("glColor4f[1.0, 0.6, 0.8, 1.0]", last("glColor4f"));
		GLExample.modeChanged = true;
		renderer.onDrawFrame(gl);
		assertFalse(GLExample.modeChanged);
		assertEquals("glColor4f[0.6, 1.0, 0.6, 1.0]", last("glColor4f"));
	}

	@Test
	public void componentSizeChooserPicksTheClosestConfigWithEnoughDepthAndStencil()
	{
		EGLConfig[] all = new EGLConfig[4];
		egl.eglChooseConfig(null, new int[] { EGL10.EGL_NONE }, all, 4, new int[1]);
		int[] size = new int[1];
		EGLConfig chosen = new BaseConfigChooser.SimpleConfigChooser(true).chooseMatchingConfig(egl, null, all);
		egl.eglGetConfigAttrib(null, chosen, EGL10.EGL_DEPTH_SIZE, size);
		assertEquals(16, size[0]);
		egl.eglGetConfigAttrib(null, chosen, EGL10.EGL_RED_SIZE, size);
		assertEquals(5, size[0]);
		chosen = new BaseConfigChooser.ComponentSizeChooser(5, 6, 5, 0, 16, 8).chooseMatchingConfig(egl, null, all);
		egl.eglGetConfigAttrib(null, chosen, EGL10.EGL_STENCIL_SIZE, size);
		assertEquals(8, size[0]);

		BaseConfigChooser deep = new BaseConfigChooser.ComponentSizeChooser(8, 8, 8, 8, 32, 0);
		// No config has 32 depth bits, so chooseMatchingConfig returns null and chooseConfig is
		// expected to throw IllegalArgumentException.
		assertNull(((BaseConfigChooser.ComponentSizeChooser) deep).chooseMatchingConfig(egl, null, all));
		try
		{
			deep.chooseConfig(egl, null);
			fail("no config has 32 bits of depth");
		} catch (IllegalArgumentException expected)
		{
		}
	}

	@Test
	public void objModelGivesEachFaceCornerItsOwnValues() throws Exception
	{
		new ObjModel(RuntimeEnvironment.getApplication()).loadBuffers((GL10) EGL10.EGL_NO_CONTEXT.getGL());
		List<String> uploads = new ArrayList<String>();
		for (String call : calls())
		{
			if (call.startsWith("glBufferData["))
			{
				uploads.add(call);
			}
		}
		// The square's two triangles share two corners, yet each of the six corners gets its own
		// copy. That makes 6 × 3 floats × 4 bytes = 72 for positions and for normals, and 6 × 2 ×
		// 4 = 48 for texture coordinates; 34962 is GL_ARRAY_BUFFER and 35044 is GL_STATIC_DRAW.
		assertEquals("glBufferData[34962, 72, [-1.0, -1.0, 0.0, 1.0, -1.0, 0.0, 1.0, 1.0, 0.0, "
				+ "-1.0, -1.0, 0.0, 1.0, 1.0, 0.0, -1.0, 1.0, 0.0], 35044]", uploads.get(0));
		assertEquals("glBufferData[34962, 72, [0.0, 0.0, 1.0, 0.0, 0.0, 1.0, 0.0, 0.0, 1.0, "
				+ "0.0, 0.0, 1.0, 0.0, 0.0, 1.0, 0.0, 0.0, 1.0], 35044]", uploads.get(1));
		assertEquals("glBufferData[34962, 48, [0.0, 1.0, 1.0, 1.0, 1.0, 0.0, 0.0, 1.0, 1.0, 0.0, "
				+ "0.0, 0.0], 35044]", uploads.get(2));
		// The fourth upload goes to GL_ELEMENT_ARRAY_BUFFER (34963): six short indices, 12 bytes.
		assertTrue(uploads.get(3).startsWith("glBufferData[34963, 12, "));
	}
}
