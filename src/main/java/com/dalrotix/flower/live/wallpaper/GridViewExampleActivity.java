/*
 * Lists four other apps in a two-column grid and opens each one's page on a tap. ICONS and PAGES
 * are parallel by grid position, and position p takes its label from drawer row FIRST_APP_ROW + p,
 * so the three must agree in order.
 */
package com.dalrotix.flower.live.wallpaper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * The grid behind the home page's creations button: the other apps that the drawer lists at rows 5
 * to 8, in the drawer's row layout. A tap opens that app's page.
 */
public class GridViewExampleActivity extends Activity
{
	private static final int FIRST_APP_ROW = 5;
	private static final int[] ICONS = { R.mipmap.background_eraser_icon,
			R.mipmap.pipcameraforphotos, R.mipmap.birds_water_ripple_project_icon,
			R.mipmap.photo_funny_icon };
	private static final int[] PAGES = { R.string.bg_eraser, R.string.pip_camera,
			R.string.bird_water, R.string.funny_face };

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		final String[] labels = getResources().getStringArray(
				R.array.nav_drawer_labels);
		GridView grid = new GridView(this);
		grid.setNumColumns(2);
		grid.setAdapter(new BaseAdapter()
		{
			public int getCount()
			{
				// The count comes from ICONS, so nav_drawer_labels needs at least FIRST_APP_ROW +
				// ICONS.length entries, here 9.
				return ICONS.length;
			}

			public Object getItem(int position)
			{
				return labels[FIRST_APP_ROW + position];
			}

			public long getItemId(int position)
			{
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent)
			{
				// A recycled row is rebound in full, title and icon both, on each call.
				View row = convertView != null ? convertView : getLayoutInflater()
						.inflate(R.layout.nav_drawer_row, parent, false);
				((TextView) row.findViewById(R.id.title)).setText(labels[FIRST_APP_ROW
						+ position]);
				((ImageView) row.findViewById(R.id.imaged))
						.setBackgroundResource(ICONS[position]);
				return row;
			}
		});
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id)
			{
				// Each PAGES string is parsed as a URI and opened with ACTION_VIEW, so whichever
				// installed app handles that URI shows the page.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri
						.parse(getString(PAGES[position]))));
			}
		});
		setContentView(grid);
	}
}
