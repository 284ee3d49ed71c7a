package com.dalrotix.flower.live.wallpaper;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.opengl.GLU;
import android.preference.PreferenceManager;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the model turning by speed each frame, seen from the camera that Settings' camera flags
 * pick, as far back as its bg flags say, and coloured by the lotus choice.
 */
public class FlowerRenderer implements GLSurfaceView.Renderer
{
	public static float speed = 0.05f;
	/** Pink, blue and green, by the position stored under lotus_pos. */
	private static final float[][] LOTUS_COLOURS = { { 1f, 0.6f, 0.8f },
			{ 0.5f, 0.7f, 1f }, { 0.6f, 1f, 0.6f } };
	private final Context context;
	private final ObjModel model;
	float angle;
	private float[] colour;

	public FlowerRenderer(Context context)
	{
		this.context = context;
		model = new ObjModel(context);
		readLotus();
	}

	private void readLotus()
	{
		colour = LOTUS_COLOURS[PreferenceManager.getDefaultSharedPreferences(
				context).getInt(SecoundActivity.lotusPosKey, 0)];
	}

	public void onSurfaceCreated(GL10 gl, EGLConfig config)
	{
		model.loadBuffers(gl);
		gl.glEnable(GL10.GL_DEPTH_TEST);
		gl.glClearColor(0f, 0f, 0f, 1f);
	}

	public void onSurfaceChanged(GL10 gl, int width, int height)
	{
		gl.glViewport(0, 0, width, height);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		GLU.gluPerspective(gl, 45f, (float) width / height, 0.1f, 100f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
	}

	public void onDrawFrame(GL10 gl)
	{
		if (GLExample.modeChanged)
		{
			GLExample.modeChanged = false;
			readLotus();
		}
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		gl.glLoadIdentity();
		// long, medium or close-up
		float distance = Settings.bgOption3 ? 3f : Settings.bgOption2 ? 5f : 8f;
		// top, bottom or normal view
		float eyeY = Settings.cameraOption1 ? distance
				: Settings.cameraOption2 ? -distance : 0f;
		GLU.gluLookAt(gl, 0f, eyeY, 0f, 0f, 0f, -distance, 0f, 1f, 0f);
		gl.glTranslatef(0f, 0f, -distance);
		angle += speed;
		gl.glRotatef(angle, 0f, 1f, 0f);
		gl.glColor4f(colour[0], colour[1], colour[2], 1f);
		model.draw(gl, true);
	}
}
