package com.dalrotix.flower.live.wallpaper;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * A preference row that shows shareText as its text and iconResId as its icon, in the drawer's row
 * layout.
 */
public class MyImagePreference extends Preference
{
	public String shareText;
	public int iconResId;

	public MyImagePreference(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setLayoutResource(R.layout.nav_drawer_row);
	}

	@Override
	protected void onBindView(View view)
	{
		super.onBindView(view);
		((TextView) view.findViewById(R.id.title)).setText(shareText);
		((ImageView) view.findViewById(R.id.imaged)).setImageResource(iconResId);
	}
}
