/*
 * Drives Settings, SecoundActivity and MainActivity under Robolectric and checks that each choice
 * reaches both its summary and the static fields the wallpaper reads. Choices persist in the
 * default SharedPreferences between activities, while the static state is reset before each test
 * because it outlives them. SecoundActivity is reached through startActivityForResult, and its
 * result is fed back by hand.
 */
package com.dalrotix.flower.live.wallpaper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.widget.CheckedTextView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.dalrotix.flower.live.wallpaper.activity.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
	private SharedPreferences prefs;

	@Before
	public void clearState()
	{
		// Only statics are reset here, as they outlive the activities each test builds.
		prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		MainActivity.interstitialAd = null;
		MainActivity.adClosedCount = 0;
		MainActivity.adTimerFinished = false;
		GLExample.modeChanged = false;
	}

	private static String summary(Settings settings, String key)
	{
		return settings.findPreference(key).getSummary().toString();
	}

	/**
	 * Clicking through the ListView at the preference's adapter position runs the preference's own
	 * click handling as a tap would; a key not on screen clicks nothing.
	 */
	private static void click(Settings settings, String key)
	{
		PreferenceScreen screen = settings.getPreferenceScreen();
		Preference preference = settings.findPreference(key);
		for (int i = 0; i < screen.getRootAdapter().getCount(); i++)
		{
			if (screen.getRootAdapter().getItem(i) == preference)
			{
				settings.getListView().performItemClick(null, i, i);
			}
		}
	}

	@Test
	public void opensWithSummariesFromTheDefaultsThenFromTheSavedValues()
	{
		// Run 0 sees only defaults. Run 1 sees the values written at the end of run 0: speed 8 is
		// Fast, lotus 2 is Green, camera 1 is Bottom view and zoom 2 is Close-up.
		String[] keys = { "speed_Of_rotation", "lotuesbgg", "cube2_bg_camera", "cube2_bg" };
		String[][] summaries = { { "Speed: Medium", "Colour: Pink", "View: Normal view", "Distance: Long" },
				{ "Speed: Fast", "Colour: Green", "View: Bottom view", "Distance: Close-up" } };
		for (int run = 0; run < 2; run++)
		{
			Settings settings = Robolectric.setupActivity(Settings.class);
			for (int k = 0; k < keys.length; k++)
			{
				assertEquals(summaries[run][k], summary(settings, keys[k]));
			}
			assertEquals(run == 0, Settings.cameraOption3 && Settings.bgOption1 && GLExample.soundEnabled);
			assertEquals(run == 1, Settings.cameraOption2 && Settings.bgOption3);
			prefs.edit().putString("speed_Of_rotation", "8").putInt("lotus_pos", 2)
					.putInt("cemara_pos", 1).putInt("zoom_pos", 2).putBoolean("soundonoff", false).commit();
		}
		assertFalse(GLExample.soundEnabled);
	}

	@Test
	public void choosingASpeedAndTogglingSoundApplyAtOnce()
	{
		Settings settings = Robolectric.setupActivity(Settings.class);
		ListPreference speed = (ListPreference) settings.findPreference("speed_Of_rotation");
		// Stored values 6, 7 and 8 must set speeds 0.01, 0.05 and 0.09, and the summary, as soon
		// as the value changes.
		String[] values = { "6", "7", "8" };
		float[] speeds = { 0.01f, 0.05f, 0.09f };
		String[] names = { "Slow", "Medium", "Fast" };
		for (int i = 0; i < 3; i++)
		{
			speed.setValue(values[i]);
			assertEquals(speeds[i], FlowerRenderer.speed, 0f);
			assertEquals("Speed: " + names[i], speed.getSummary());
		}
		// Each click toggles soundonoff, and soundEnabled must follow at once.
		click(settings, "soundonoff");
		assertFalse(GLExample.soundEnabled);
		click(settings, "soundonoff");
		assertTrue(GLExample.soundEnabled);
	}

	/** Taps the row of key in Settings, then row position in SecoundActivity, and comes back. */
	private static Settings choose(Settings settings, String key, int position)
	{
		click(settings, key);
		ShadowActivity.IntentForResult list = shadowOf(settings).getNextStartedActivityForResult();
		// The key travels as the extra named by AppConstants.preferenceName, which picks the list
		// SecoundActivity builds.
		assertEquals(key, list.intent.getStringExtra(AppConstants.preferenceName));
		SecoundActivity secound = Robolectric.buildActivity(SecoundActivity.class, list.intent).setup().get();
		ListView options = (ListView) secound.findViewById(R.id.custom_list);
		// A fresh row from getView carries OptionAdapter's click listener, which stores the
		// position and finishes SecoundActivity.
		options.getAdapter().getView(position, null, options).performClick();
		assertTrue(secound.isFinishing());
		// The result is RESULT_CANCELED with no data, yet Settings must show the choice, so the
		// choice can only arrive through SharedPreferences.
		shadowOf(settings).receiveResult(list.intent, Activity.RESULT_CANCELED, null);
		return settings;
	}

	@Test
	public void aChoiceInTheListComesBackToSettings()
	{
		Settings settings = Robolectric.setupActivity(Settings.class);
		// Camera position 2 is Top view and sets cameraOption1; position 0 clears it and sets
		// cameraOption3.
		choose(settings, "cube2_bg_camera", 2);
		assertEquals("View: Top view", summary(settings, "cube2_bg_camera"));
		assertTrue(Settings.cameraOption1 && !Settings.cameraOption3);
		choose(settings, "cube2_bg_camera", 0);
		assertTrue(Settings.cameraOption3 && !Settings.cameraOption1);

		choose(settings, "cube2_bg", 1);
		assertEquals("Distance: Medium", summary(settings, "cube2_bg"));
		assertTrue(Settings.bgOption2 && !Settings.bgOption1);

		choose(settings, "lotuesbgg", 1);
		assertEquals("Colour: Blue", summary(settings, "lotuesbgg"));
		// The colour choice lands in lotus_pos and raises modeChanged for FlowerRenderer to act
		// on.
		assertEquals(1, prefs.getInt("lotus_pos", 0));
		assertTrue(GLExample.modeChanged);
	}

	@Test
	public void theListMarksTheSavedRowAndShowsNoneForAnUnknownKey()
	{
		// Only the camera list has a saved position, 1, so it alone marks row 1. Every other list
		// marks row 0, and an unknown key gets an empty list.
		prefs.edit().putInt("cemara_pos", 1).commit();
		String[] keys = { "speed_Of_rotation", "lotuesbgg", "cube2_bg_camera", "cube2_bg", "other" };
		int[] counts = { 3, 3, 3, 3, 0 };
		for (int k = 0; k < keys.length; k++)
		{
			Intent intent = new Intent().putExtra(AppConstants.preferenceName, keys[k]);
			SecoundActivity secound = Robolectric.buildActivity(SecoundActivity.class, intent).setup().get();
			ListView options = (ListView) secound.findViewById(R.id.custom_list);
			ListAdapter adapter = options.getAdapter();
			assertEquals(keys[k], counts[k], adapter.getCount());
			for (int i = 0; i < adapter.getCount(); i++)
			{
				CheckedTextView title = (CheckedTextView) adapter.getView(i, null, options)
						.findViewById(R.id.option_title);
				int marked = keys[k].equals("cube2_bg_camera") ? 1 : 0;
				assertEquals(keys[k] + " " + i, i == marked, title.isChecked());
			}
		}
	}

	@Test
	public void theSharingRowOpensTheShareChooser()
	{
		Settings settings = Robolectric.setupActivity(Settings.class);
		click(settings, "sharing");
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text is share_text_prefix followed directly by app_url.
		assertEquals(settings.getString(R.string.share_text_prefix) + settings.getString(R.string.app_url),
				share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void theInterstitialShowsOnTheFirstVisitAndAgainOnceTheTimerHasRun()
	{
		// MainActivity comes first. The first Settings shows the interstitial, a second within the
		// timer does not, and after 61 seconds of looper time the next one shows it again.
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		Robolectric.setupActivity(Settings.class);
		assertEquals(1, MainActivity.adClosedCount);
		Robolectric.setupActivity(Settings.class);
		assertEquals(1, MainActivity.adClosedCount);
		// idleFor moves the main looper's clock ahead and runs the tasks due by then, with no real
		// waiting.
		shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(61));
		Robolectric.setupActivity(Settings.class);
		assertEquals(2, MainActivity.adClosedCount);
	}
}
