/*
 * Uploads a drawable as a linear-filtered 2D texture and rebinds it by id. load must run where
 * this GL is current, and only after ObjModel.context is set.
 */
package com.dalrotix.flower.live.wallpaper;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * A GL texture made from a drawable, decoded through the Context that ObjModel holds.
 */
public class Texture
{
	private final GL11 gl;
	private int id;

	public Texture(GL11 gl, String name)
	{
		this.gl = gl;
	}

	public void load(int drawableId)
	{
		Bitmap bitmap = BitmapFactory.decodeResource(
				ObjModel.context.getResources(), drawableId);
		int[] ids = new int[1];
		gl.glGenTextures(1, ids, 0);
		id = ids[0];
		gl.glBindTexture(GL10.GL_TEXTURE_2D, id);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER,
				GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER,
				GL10.GL_LINEAR);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bitmap, 0);
		// texImage2D has already copied the pixels into GL, so the bitmap's memory is freed at
		// once.
		bitmap.recycle();
	}

	public void bind()
	{
		gl.glBindTexture(GL10.GL_TEXTURE_2D, id);
	}
}
