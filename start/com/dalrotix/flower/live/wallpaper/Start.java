package com.dalrotix.flower.live.wallpaper;

import android.graphics.PixelFormat;
import android.preference.PreferenceScreen;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrotix.flower.live.wallpaper.activity.MainActivity;
import java.util.List;

import javax.microedition.khronos.egl.EGLContext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start. Robolectric is the app's host here, and this class does Android's part and no more:
 * it launches MainActivity and prints what the screen shows, opens Settings and prints its
 * preferences, then runs the wallpaper's engine on a 480x800 surface for a few frames on the EGL
 * and GL stand-in from stubs/ and prints what the frames drew.
 */
@RunWith(RobolectricTestRunner.class)
public class Start
{
	@Test
	public void start() throws Exception
	{
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		System.out.println("== Home: " + ((Toolbar) main.findViewById(R.id.toolbar)).getTitle());
		RecyclerView drawer = (RecyclerView) main.findViewById(R.id.fragment_navigation_drawer);
		for (int i = 0; i < drawer.getChildCount(); i++)
		{
			System.out.println("drawer row " + i + ": "
					+ ((TextView) drawer.getChildAt(i).findViewById(R.id.title)).getText());
		}
		ViewGroup buttons = (ViewGroup) main.findViewById(R.id.gallery).getParent();
		for (int i = 0; i < buttons.getChildCount(); i++)
		{
			System.out.println("home button: "
					+ main.getResources().getResourceEntryName(buttons.getChildAt(i).getId()));
		}

		Settings settings = Robolectric.setupActivity(Settings.class);
		System.out.println("== Settings");
		PreferenceScreen screen = settings.getPreferenceScreen();
		for (int i = 0; i < screen.getPreferenceCount(); i++)
		{
			System.out.println(screen.getPreference(i).getTitle() + ": "
					+ screen.getPreference(i).getSummary());
		}

		System.out.println("== Wallpaper");
		GLExample.GLEngine engine = (GLExample.GLEngine) Robolectric
				.setupService(GLExample.class).onCreateEngine();
		SurfaceHolder holder = engine.getSurfaceHolder();
		engine.onCreate(holder);
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBX_8888, 480, 800);
		engine.onVisibilityChanged(true);
		// The stand-in EGL is loaded outside Robolectric's sandbox, so it is read by reflection.
		Class<?> egl = EGLContext.getEGL().getClass();
		while (egl.getField("swaps").getInt(null) < 3)
		{
			Thread.sleep(10);
		}
		engine.onVisibilityChanged(false);
		engine.onSurfaceDestroyed(holder);
		engine.onDestroy();
		List<?> calls = (List<?>) egl.getField("calls").get(null);
		int lastFrame = 0;
		for (int i = 0; i < calls.size(); i++)
		{
			lastFrame = calls.get(i).toString().startsWith("glClear[") ? i : lastFrame;
		}
		System.out.println(egl.getField("swaps").getInt(null) + " frames; the last one drew:");
		calls.subList(lastFrame, calls.size()).forEach(System.out::println);
	}
}
