/*
 * Binds OptionItems to option_row views and turns a tap into a stored choice. The click listener
 * writes the row's position and finishes the hosting Activity, so the context passed in must be
 * that Activity.
 */
package com.dalrotix.flower.live.wallpaper;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Shows each OptionItem with its picture, title and a mark when selected. A tap stores the row's
 * position under SecoundActivity.selectedKey and closes the list, so that Settings applies it.
 */
public class OptionAdapter extends ArrayAdapter<OptionItem>
{
	private final SharedPreferences prefs;

	public OptionAdapter(Context context, ArrayList<OptionItem> options,
			SharedPreferences prefs)
	{
		super(context, R.layout.option_row, options);
		this.prefs = prefs;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// A recycled row gets a fresh click listener below, so the position it stores is always
		// the one bound last.
		View row = convertView != null ? convertView : LayoutInflater.from(
				getContext()).inflate(R.layout.option_row, parent, false);
		OptionItem option = getItem(position);
		((ImageView) row.findViewById(R.id.option_image))
				.setImageResource(option.image);
		CheckedTextView title = (CheckedTextView) row
				.findViewById(R.id.option_title);
		title.setText(option.title);
		title.setChecked(option.selected);
		row.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// apply() writes to disk in the background, but the new value is visible at once
				// to readers of the same SharedPreferences.
				prefs.edit().putInt(SecoundActivity.selectedKey, position).apply();
				((Activity) getContext()).finish();
			}
		});
		return row;
	}
}
