/*
 * Settings screen built from the setting_xml preference resource, with a banner ad. On create it
 * reads the saved values, pushes them into static fields (FlowerRenderer.speed,
 * GLExample.soundEnabled, the bgOption and cameraOption flags) and writes each preference summary.
 * Speed and sound follow live preference changes. The lotus, background and camera entries open
 * SecoundActivity with request code 300, and onActivityResult reads the index it saved to refresh
 * that summary.
 */
package com.dalrotix.flower.live.wallpaper;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.dalrotix.flower.live.wallpaper.activity.MainActivity;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Settings extends PreferenceActivity implements
		SharedPreferences.OnSharedPreferenceChangeListener, Preference.OnPreferenceClickListener
{
	private ListPreference speedPreference;
	private Preference bgPreference, cameraPreference, lotusPreference;
	private SharedPreferences prefs;
	private MyImagePreference sharingPreference;
	private Preference clickedPreference;
	public static boolean soundOn;
	int index = 0;

	/**
	 * After an update with a known value, exactly one flag of each triple is true; this class only
	 * writes them.
	 */
	static boolean bgOption1, bgOption2, bgOption3;
	static boolean cameraOption1, cameraOption2, cameraOption3;
	/**
	 * Scratch holder reused for each saved index in onCreate.
	 */
	static int savedValue;
	// adview
	private AdView adView;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		addPreferencesFromResource(R.xml.setting_xml);

		setContentView(R.layout.preference_main);

		// Lookup the AdView in the ViewHierarchy
		adView = (AdView) findViewById(R.id.adView);

		// Request for Ads
		// Add a test device to show Test Ads
		AdRequest adRequest = new AdRequest.Builder()
				.addTestDevice("D2583351EC4FADF3CCD5B56416B21F10").build();

		// Load ads into Banner Ads
		adView.loadAd(adRequest);

		// show interstitial
		if ((MainActivity.adTimerFinished == false && MainActivity.adClosedCount == 0)
				|| (MainActivity.adTimerFinished == true && MainActivity.adClosedCount > 0))
		{
			// The interstitial shows only when the ad timer has not finished and no ad has closed
			// yet, or when the timer has finished and an ad has closed. It must also be loaded.
			if (MainActivity.interstitialAd != null
					&& MainActivity.interstitialAd.isLoaded())
			{
				MainActivity.interstitialAd.show();
			}

		}

		// These keys must match SecoundActivity's key strings, since each clicked entry passes its
		// key there.
		bgPreference = findPreference("cube2_bg");
		cameraPreference = findPreference("cube2_bg_camera");
		speedPreference = (ListPreference) findPreference("speed_Of_rotation");
		lotusPreference = findPreference("lotuesbgg");

		prefs = PreferenceManager
				.getDefaultSharedPreferences(Settings.this);

		// Registered here and unregistered in onDestroy; only speed and sound changes are acted
		// on.
		prefs.registerOnSharedPreferenceChangeListener(this);

		// set Listeners
		lotusPreference.setOnPreferenceClickListener(this);
		bgPreference.setOnPreferenceClickListener(this);
		cameraPreference.setOnPreferenceClickListener(this);

		// read the saved preference values

		String selectedBgPref = prefs.getString("cube2_bg", "30");
		// With nothing saved, the defaults give background option 2 and speed 0.05.
		String selectedSpeedValue = prefs.getString("speed_Of_rotation", "7");
		boolean soundEnabled = prefs.getBoolean("soundonoff", true);

		// update setting screen

		setBackgroundByValue(selectedBgPref);
		setSpeed(selectedSpeedValue);
		setSound(soundEnabled);

		savedValue = prefs.getInt(SecoundActivity.lotusPosKey, 0);
		setLotus(savedValue);

		savedValue = prefs.getInt(SecoundActivity.zoomPosKey, 0);
		// Runs after setBackgroundByValue, so for a saved index of 0 to 2 the zoom index decides
		// the final bg flags and summary.
		setBackground(savedValue);

		savedValue = prefs.getInt(SecoundActivity.cameraPosKey, 0);
		setCamera(savedValue);

		// sharing preference
		sharingPreference = (MyImagePreference) findPreference("sharing");
		sharingPreference.setOnPreferenceClickListener(this);
		sharingPreference.shareText = getResources().getString(
				R.string.paper_share_to);
		sharingPreference.iconResId = R.drawable.sharethis;

	}

	// ############################ updating functions #################

	public void setSpeed(String val)
	{
		// Maps the stored list value to FlowerRenderer.speed: "6" gives 0.01, "7" gives 0.05 and
		// "8" gives 0.09. Any other value leaves speed unchanged, and the summary shows only the
		// prefix.
		String summary = "";
		switch (val)
		{
		case "6":
			FlowerRenderer.speed = 0.01f;
			summary = getString(R.string.bg_8);

			break;
		case "7":
			FlowerRenderer.speed = 0.05f;
			summary = getString(R.string.bg_9);
			break;
		case "8":
			FlowerRenderer.speed = 0.09f;
			summary = getString(R.string.bg_10);
			break;
		default:
		}
		speedPreference.setSummary(getString(R.string.speed_summary_prefix)
				+ ": " + summary);
	}

	/**
	 * Index 0 to 2 turns on the matching bg flag and clears the other two. Any other index keeps
	 * the flags and leaves the summary text empty.
	 */
	private void setBackground(int index)
	{
		String text = "";
		if (index == 0)
		{
			// bg option 1
			bgOption1 = true;
			bgOption2 = false;
			bgOption3 = false;
			text = getString(R.string.bg_1);

		} else if (index == 1)
		{
			// bg option 2
			bgOption2 = true;
			bgOption1 = false;
			bgOption3 = false;
			text = getString(R.string.bg_2);
		} else if (index == 2)
		{
			// bg option3
			bgOption3 = true;
			bgOption1 = false;
			bgOption2 = false;
			text = getString(R.string.bg_3);
		}
		bgPreference.setSummary(getString(R.string.bg_summary_prefix) + ": "
				+ text);

	}

	private void setLotus(int index)
	{
		// Only the summary changes here; no flag is set for the lotus choice.
		String summary = "";
		if (index == 0)
		{

			summary = getString(R.string.bgg_11);

		} else if (index == 1)
		{
			summary = getString(R.string.bgg_21);
		} else if (index == 2)
		{
			summary = getString(R.string.bgg_31);
		}
		lotusPreference.setSummary(getString(R.string.bgg_summary_prefix) + ": "
				+ summary);

	}

	public void setCamera(int index)
	{
		// The mapping runs in reverse: index 0 sets cameraOption3 with bg_31, and index 2 sets
		// cameraOption1 with bg_11.
		String text = "";
		if (index == 0)
		{
			// camera option 3
			cameraOption1 = false;
			cameraOption2 = false;
			cameraOption3 = true;
			text = getString(R.string.bg_31);

		} else if (index == 1)
		{
			// camera option 2
			cameraOption1 = false;
			cameraOption2 = true;
			cameraOption3 = false;
			text = getString(R.string.bg_21);
		} else if (index == 2)
		{
			// camera option 1
			cameraOption1 = true;
			cameraOption2 = false;
			cameraOption3 = false;
			text = getString(R.string.bg_11);
		}
		cameraPreference.setSummary(getString(R.string.bg_summary_prefix_camera)
				+ ": " + text);

	}

	private void setSound(boolean isSoundOn)
	{
		// Pushes the sound choice straight into GLExample's static field.
		GLExample.soundEnabled = isSoundOn;

	}

	private void setBackgroundByValue(String val)
	{
		// Sets the same flags as setBackground, but keyed by the list strings "20", "30" and "40".
		// Any other string keeps the flags and shows only the prefix.
		String summary = "";
		switch (val)
		{
		case "20":
			bgOption1 = true;
			bgOption2 = false;
			bgOption3 = false;
			summary = getString(R.string.bg_1);

			break;
		case "30":
			bgOption2 = true;
			bgOption1 = false;
			bgOption3 = false;
			summary = getString(R.string.bg_2);
			break;
		case "40":
			bgOption3 = true;
			bgOption1 = false;
			bgOption2 = false;
			summary = getString(R.string.bg_3);
			break;
		default:
		}
		bgPreference.setSummary(getString(R.string.bg_summary_prefix) + ": "
				+ summary);
	}

	// ############################# overriden methods #################

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,
			String key)
	{
		// Keys other than speed and sound are ignored here; the list-screen choices are refreshed
		// in onActivityResult instead.
		if (key.equals("speed_Of_rotation"))
		{
			// speed preference
			setSpeed(speedPreference.getValue());
		} else if (key.equals("soundonoff"))
		{
			// sound preference value change
			boolean isSoundOn = sharedPreferences.getBoolean("soundonoff",
					true);
			setSound(isSoundOn);

		}

	}

	@Override
	public void onBackPressed()
	{
		super.onBackPressed();
	}

	@Override
	public void onPause()
	{
		// The ad view is paused and resumed along with the activity.
		super.onPause();
		if (adView != null)
		{
			adView.pause();
		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
		if (adView != null)
		{
			adView.resume();
		}
	}

	@Override
	protected void onDestroy()
	{
		// Unregister the preference change listener
		getPreferenceManager().getSharedPreferences()
				.unregisterOnSharedPreferenceChangeListener(this);
		// Destroy the AdView.
		if (adView != null)
		{
			adView.destroy();
		}
		super.onDestroy();
	}

	@Override
	public boolean onPreferenceClick(Preference preference)
	{

		// Remembered so onActivityResult knows which summary to refresh once SecoundActivity
		// returns.
		clickedPreference = preference;

		// Each of the three list entries opens SecoundActivity with its own key and request code
		// 300.
		if (preference == lotusPreference)
		{
			Intent intent = new Intent(Settings.this, SecoundActivity.class);
			intent.putExtra(AppConstants.preferenceName,
					lotusPreference.getKey());
			startActivityForResult(intent, 300);
		} else if (preference == cameraPreference)
		{

			Intent intent = new Intent(Settings.this, SecoundActivity.class);
			intent.putExtra(AppConstants.preferenceName,
					cameraPreference.getKey());
			startActivityForResult(intent, 300);
		} else if (preference == bgPreference)
		{

			Intent intent = new Intent(Settings.this, SecoundActivity.class);
			intent.putExtra(AppConstants.preferenceName,
					bgPreference.getKey());
			startActivityForResult(intent, 300);
		} else if (preference == sharingPreference)
		{
			// sharing preference is clicked
			shareApp();
		}
		// Returning false lets the default click handling continue.
		return false;
	}

	/**
	 * Share Application using the android sharing dialog
	 */
	private void shareApp()
	{

		String title = getString(R.string.share_title);
		String prefix = getString(R.string.share_text_prefix);
		String appUrl = getString(R.string.app_url);

		// The shared text is the prefix followed by the app link, and the chooser is titled with
		// this activity's title.
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		sendIntent.setType("text/plain");
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, title);
		sendIntent.putExtra(Intent.EXTRA_TEXT, prefix + appUrl);
		startActivity(Intent.createChooser(sendIntent, getTitle()));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is not checked. Whenever the request code matches, the index saved under
		// SecoundActivity.selectedKey is read, defaulting to 0.
		if (requestCode == 300)
		{
			int selectedValue = prefs.getInt(SecoundActivity.selectedKey, 0);
			
			// Of the three branches, only the lotus branch also sets GLExample.modeChanged.
			if (clickedPreference == cameraPreference)
			{
				// set camera
				setCamera(selectedValue);
			}
			else if (clickedPreference == lotusPreference)
			{
				// set lotus
				GLExample.modeChanged = true;
				setLotus(selectedValue);
				
			}
			else if (clickedPreference == bgPreference)
			{
				// set background
				setBackground(selectedValue);
			}
		}

	}

}
