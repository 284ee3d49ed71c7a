package com.dalrotix.flower.live.wallpaper;

import java.util.Vector;

/**
 * The vertex, texture and normal indices of the face that ObjModel is reading, one per corner.
 */
public class FaceIndexes
{
	public static Vector<Short> vertices;
	public static Vector<Short> texCoords;
	public static Vector<Short> normals;

	public static void setVertices(Vector<Short> vertices)
	{
		FaceIndexes.vertices = vertices;
	}

	public static void setTexCoords(Vector<Short> texCoords)
	{
		FaceIndexes.texCoords = texCoords;
	}

	public static void setNormals(Vector<Short> normals)
	{
		FaceIndexes.normals = normals;
	}
}
