/*
 * Lists the choices for one setting, picked by the preference key that arrives as an intent extra
 * under AppConstants.preferenceName. Each branch sets the static selectedKey to the int preference
 * that holds the chosen index, then fills the list from a string array plus one image per title.
 * The saved index is marked selected, and OptionAdapter receives the list together with the
 * preferences. Settings reads selectedKey after this screen returns.
 */
package com.dalrotix.flower.live.wallpaper;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.ListView;

import java.util.ArrayList;

public class SecoundActivity extends Activity
{

	private ArrayList options;
	/**
	 * These must equal the preference keys Settings sends; a key that matches none of them leaves
	 * the list empty.
	 */
	public final String speedOfRotationKey = "speed_Of_rotation";
	public final String lotusBgKey = "lotuesbgg";
	public final String cameraBgKey = "cube2_bg_camera";
	public final String zoomBgKey = "cube2_bg";
	static String speedPosKey = "speed_pos";
	static String zoomPosKey = "zoom_pos";
	static String lotusPosKey = "lotus_pos";
	static String cameraPosKey = "cemara_pos";
	/**
	 * Static so Settings can read, in onActivityResult, which int key this screen used.
	 */
	static String selectedKey;
	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_adapter);
		prefs = PreferenceManager
				.getDefaultSharedPreferences(SecoundActivity.this);
		ListView listView = (ListView) findViewById(R.id.custom_list);
		Bundle extras = getIntent().getExtras();
		String preferenceName = extras.getString(AppConstants.preferenceName);
		if (preferenceName == null)
		{
			finish();
		}
		options = new ArrayList();

		if (preferenceName.equals(speedOfRotationKey))
		{
			// speed
			selectedKey = speedPosKey;
			// The speed list passes 0 as every image.
			populateOptions(getResources().getStringArray(R.array.speed_options), new Integer[] { 0, 0, 0 });

		} else if (preferenceName.equals(lotusBgKey))
		{
			// lotus Bg
			selectedKey = lotusPosKey;

			populateOptions(getResources().getStringArray(
					R.array.bg_options), new Integer[] {
					R.drawable.t_lotuspink, R.drawable.t_lotusblue,
					R.drawable.t_lotusgreen });

		} 
		else if (preferenceName.equals(cameraBgKey))
		{
			// camera
			selectedKey = cameraPosKey;

			populateOptions(getResources().getStringArray(
					R.array.cemara_options), new Integer[] {
					R.drawable.v_normalview, R.drawable.v_bottomview,
					R.drawable.v_topview });

		}
		else if (preferenceName.equals(zoomBgKey))
		{
			// background zoom
			selectedKey = zoomPosKey;

			populateOptions(getResources().getStringArray(
					R.array.zoom_options), new Integer[] {
					R.drawable.c_long,R.drawable.c_medium,
					R.drawable.c_closeup });

		}
	
		

		listView.setAdapter(new OptionAdapter(this, options, prefs));

	}

	/**
	 * Populate List items in List view
	 * 
	 * @param titles
	 * @param images
	 */
	private void populateOptions(String[] titles, Integer[] images)
	{
		// Defaults to 0, so the first option is selected when nothing is saved. images needs at
		// least as many entries as titles.
		int savedValue = prefs.getInt(selectedKey, 0);
		for (int i = 0; i < titles.length; i++)
		{
			OptionItem singleOption = new OptionItem(titles[i], images[i]);
			if (i == savedValue)
			{
				singleOption.selected = true;
			} else
			{
				singleOption.selected = false;
			}
			options.add(singleOption);
		}

	}

}
