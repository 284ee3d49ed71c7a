package com.dalrotix.flower.live.wallpaper;

/**
 * One row of SecoundActivity's list: its title, its picture (0 for none) and whether it is the
 * stored choice.
 */
public class OptionItem
{
	public String title;
	public Integer image;
	public boolean selected;

	public OptionItem(String title, Integer image)
	{
		this.title = title;
		this.image = image;
	}
}
