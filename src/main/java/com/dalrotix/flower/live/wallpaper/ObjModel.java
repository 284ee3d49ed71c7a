/*
 * Loads a textured mesh from the bg.obj asset and draws it through OpenGL ES 1.1 buffer objects.
 * The constructor parses the file into direct float buffers with one entry per face corner.
 * loadBuffers needs a live GL10 to load the texture and copy those buffers into GL buffers, and
 * draw then binds them and issues one indexed triangle call. Buffers, ids, texture and the GL
 * handle are static, so every instance shares whatever was loaded or uploaded last, and
 * loadBuffers must run before draw.
 */
package com.dalrotix.flower.live.wallpaper;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.Vector;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

public class ObjModel implements Serializable
{
	/**
	 * One face corner, holding zero-based indices into the position, texture coordinate and normal
	 * lists.
	 */
	private class Face
	{
		public Face(short vi, short ti, short ni)
		{
			vertexIndex = vi;
			texCoordIndex = ti;
			normalIndex = ni;

		}

		public short vertexIndex;
		public short texCoordIndex;
		public short normalIndex;
	}

	short vertexIndex;
	short texCoordIndex;
	short normalIndex;
	public static GL11 gl;
	private static int drawMode;
	private static Texture texture;
	private static int vertexBuffer;
	private static int normalBuffer;
	private static int texCoordBuffer;
	private static int indexBuffer;
	private static FloatBuffer vertexData;
	private static FloatBuffer texCoordData;
	private static FloatBuffer normalData;
	private static CharBuffer indexData;
	private int indexCount;
	static Context context;

	public ObjModel(Context context)
	{
		// Writes the static context, replacing any earlier instance's; loadModel reads the assets
		// through it.
		this.context = context;
		loadModel();
		Log.e("Model", "LOADED");

	}

	public static final Runnable initRunnable = new Runnable()
	{
		public void run()
		{
			init();
		}
	};

	/**
	 * Builds the texture with the static gl handle, so gl must be set first; loadBuffers sets it
	 * before calling this.
	 */
	public static void init()
	{
		drawMode = 3;
		setMode(1);
		texture = new Texture(gl, "null");
		texture.load(R.drawable.bg_new);
	}

	public void loadBuffers(GL10 gl10)
	{
		if (gl10 == null)
			return;
		gl = (GL11) gl10;
		init();
		int id[] = new int[1];
		gl.glGenBuffers(1, id, 0);
		vertexBuffer = id[0];
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, vertexBuffer);
		// Byte size is the float count times 4. The buffers were rewound at the end of loadModel,
		// so the upload starts at element 0.
		gl.glBufferData(GL11.GL_ARRAY_BUFFER, vertexData.capacity() * 4,
				vertexData, GL11.GL_STATIC_DRAW);

		gl.glGenBuffers(1, id, 0);
		normalBuffer = id[0];
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, normalBuffer);
		gl.glBufferData(GL11.GL_ARRAY_BUFFER, normalData.capacity() * 4,
				normalData, GL11.GL_STATIC_DRAW);

		gl.glGenBuffers(1, id, 0);
		texCoordBuffer = id[0];
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, texCoordBuffer);
		gl.glBufferData(GL11.GL_ARRAY_BUFFER, texCoordData.capacity() * 4,
				texCoordData, GL11.GL_STATIC_DRAW);
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);

		gl.glGenBuffers(1, id, 0);
		indexBuffer = id[0];
		gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, indexBuffer);
		// Indices are 16-bit chars, so the byte size is the count times 2, matching
		// GL_UNSIGNED_SHORT in draw.
		gl.glBufferData(GL11.GL_ELEMENT_ARRAY_BUFFER, indexData.capacity() * 2,
				indexData, GL11.GL_STATIC_DRAW);
		gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, 0);
		indexCount = indexData.capacity();

	}

	/**
	 * If bg.obj is missing or unreadable, the stack trace is printed and the static buffers keep
	 * their earlier value, null on first load. Unchecked errors such as NumberFormatException from
	 * a bad number are not caught here.
	 */
	private void loadModel()
	{
		try
		{
			AssetManager assets = context.getAssets();
			ArrayList<Float> vertices = new ArrayList<Float>();
			ArrayList<Float> texCoords = new ArrayList<Float>();
			ArrayList<Float> normals = new ArrayList<Float>();
			ArrayList<Face> faces = new ArrayList<Face>();
			InputStream inputStream = assets.open("bg.obj");
			BufferedReader reader = new BufferedReader(new InputStreamReader(
					inputStream), 1024);
			String line;
			while ((line = reader.readLine()) != null)
			{
				// Splits on single spaces, so values sit at fixed token positions: "v 1 2 3" puts
				// x, y, z at indices 1 to 3.
				String data[] = line.split(" ");

				if (data[0].equalsIgnoreCase("v"))
				{
					for (int i = 1; i < 4; i++)
					{
						vertices.add(Float.parseFloat(data[i]));
					}
				}
				if (data[0].equalsIgnoreCase("vn"))
				{
					for (int i = 1; i < 4; i++)
					{
						normals.add(Float.parseFloat(data[i]));

					}
				}
				if (data[0].equalsIgnoreCase("vt"))
				{
					for (int i = 1; i < 3; i++)
					{
						texCoords.add(Float.parseFloat(data[i]));
					}
				}
				// Each corner token must be v/t/n with all three parts. "5/2/3" becomes indices 4,
				// 1, 2 because OBJ counts from 1.
				if (data[0].equalsIgnoreCase("f"))
				{

					Vector<Short> vi = new Vector<Short>();
					Vector<Short> ti = new Vector<Short>();
					Vector<Short> ni = new Vector<Short>();
					for (int i = 1; i < data.length; i++)
					{
						vi.add((short) (Short.valueOf(data[i].split("/")[0]) - 1));
						ti.add((short) (Short.valueOf(data[i].split("/")[1]) - 1));
						ni.add((short) (Short.valueOf(data[i].split("/")[2]) - 1));
					}
					// The three index lists pass through FaceIndexes and are read back from its
					// lists, one Face per position.
					FaceIndexes.setVertices(vi);
					FaceIndexes.setTexCoords(ti);
					FaceIndexes.setNormals(ni);
					for (int i = 0; i < FaceIndexes.vertices.size(); i++)
					{
						vertexIndex = FaceIndexes.vertices.get(i);
						texCoordIndex = FaceIndexes.texCoords.get(i);
						normalIndex = FaceIndexes.normals.get(i);
						faces.add(new Face(vertexIndex, texCoordIndex,
								normalIndex));
					}
				}
			}
			reader.close();
			// Each corner gets its own copy of position, texture coordinate and normal. Sizes are
			// corners times floats per item times 4 bytes, so 3 triangles give 9 corners and 108
			// bytes of positions. Native byte order lets GL read the floats as stored.
			ByteBuffer vertexBytes = ByteBuffer.allocateDirect(faces.size() * 4 * 3);
			vertexBytes.order(ByteOrder.nativeOrder());
			vertexData = vertexBytes.asFloatBuffer();
			ByteBuffer texCoordBytes = ByteBuffer.allocateDirect(faces.size() * 4 * 2);
			texCoordBytes.order(ByteOrder.nativeOrder());
			texCoordData = texCoordBytes.asFloatBuffer();

			ByteBuffer normalBytes = ByteBuffer.allocateDirect(faces.size() * 4 * 3);
			normalBytes.order(ByteOrder.nativeOrder());
			normalData = normalBytes.asFloatBuffer();

			for (int i = 0; i < faces.size(); i++)
			{
				// Position index k selects floats k*3 to k*3+2 in the flat list; for example,
				// index 4 reads entries 12, 13 and 14.
				vertexData.put(vertices.get(faces
						.get(i).vertexIndex * 3).floatValue());

				// second index
				vertexData.put(vertices.get(faces
						.get(i).vertexIndex * 3 + 1).floatValue());
				// third index
				vertexData.put(vertices.get(faces
						.get(i).vertexIndex * 3 + 2).floatValue());

				texCoordData.put(texCoords
						.get(faces.get(i).texCoordIndex * 2)
						.floatValue());
				// second index
				texCoordData.put(texCoords
						.get(faces.get(i).texCoordIndex * 2 + 1)
						.floatValue());

				normalData.put(normals.get(faces
						.get(i).normalIndex * 3).floatValue());
				// second index
				normalData.put(normals.get(faces
						.get(i).normalIndex * 3 + 1).floatValue());
				// third index
				normalData.put(normals.get(faces
						.get(i).normalIndex * 3 + 2).floatValue());
			}

			// The data is already expanded per corner, so the index list is just 0, 1, 2 and so
			// on, up to corners minus one.
			indexData = CharBuffer.allocate(faces.size());
			for (int i = 0; i < faces.size(); i++)
				indexData.put((char) i);

			vertexData.position(0);
			texCoordData.position(0);
			normalData.position(0);
			indexData.position(0);

		} catch (FileNotFoundException e)
		{
			e.printStackTrace();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * gl10 is checked only for null; every GL call goes through the static gl set by loadBuffers.
	 */
	public void draw(GL10 gl10,boolean b)
	{
		if (gl10 == null)
		{
			return;
		}
		gl.glPushMatrix();
		gl.glEnable(GL11.GL_TEXTURE_2D);
		gl.glEnableClientState(GL11.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
		gl.glEnableClientState(GL11.GL_NORMAL_ARRAY);
		texture.bind();
		// Each pointer call reads from the buffer bound just before it, so the bind-then-pointer
		// order matters; offset 0 means the start of that buffer.
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, texCoordBuffer);
		gl.glTexCoordPointer(2, GL11.GL_FLOAT, 0, 0);
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, vertexBuffer);
		gl.glVertexPointer(3, GL11.GL_FLOAT, 0, 0);
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, normalBuffer);
		gl.glNormalPointer(GL11.GL_FLOAT, 0, 0);
		gl.glBindBuffer(GL11.GL_ELEMENT_ARRAY_BUFFER, indexBuffer);
		// Faces must be triangles. Larger faces get regrouped into wrong triangles.
		gl.glDrawElements(GL11.GL_TRIANGLES, indexCount, GL11.GL_UNSIGNED_SHORT, 0);
		gl.glDisableClientState(GL11.GL_VERTEX_ARRAY);
		gl.glDisableClientState(GL11.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL11.GL_NORMAL_ARRAY);
		gl.glPopMatrix();

	}

	public static void setMode(int mode)
	{
		drawMode = mode;
		switch (drawMode)
		{
		case 0:
		case 1:
		case 2:
		}
	}
}
