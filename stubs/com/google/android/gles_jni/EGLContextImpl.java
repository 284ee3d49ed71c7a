package com.google.android.gles_jni;

import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.util.Arrays;

import javax.microedition.khronos.egl.EGLContext;
import javax.microedition.khronos.opengles.GL;
import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * Stand-in for the device's EGL context (see EGLImpl), in place of the one in android-all, whose GL
 * needs the device's native library. Its GL is a proxy over GL10 and GL11 that adds every call to
 * EGLImpl.calls (float data by its values), hands out fresh ids from glGenBuffers and glGenTextures, and draws nothing.
 */
public class EGLContextImpl extends EGLContext
{
	private static int lastId;

	private final GL gl = (GL) Proxy.newProxyInstance(GL.class.getClassLoader(),
			new Class<?>[] { GL10.class, GL11.class }, (proxy, method, args) -> {
				if (method.getName().startsWith("glGen"))
				{
					for (int i = 0; i < (Integer) args[0]; i++)
					{
						((int[]) args[1])[(Integer) args[2] + i] = ++lastId;
					}
				}
				Object[] shown = args == null ? new Object[0] : args.clone();
				for (int i = 0; i < shown.length; i++)
				{
					if (shown[i] instanceof FloatBuffer)
					{
						FloatBuffer data = ((FloatBuffer) shown[i]).duplicate();
						shown[i] = new float[data.remaining()];
						data.get((float[]) shown[i]);
					}
				}
				EGLImpl.calls.add(method.getName() + Arrays.deepToString(shown));
				Class<?> type = method.getReturnType();
				return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null;
			});

	public EGLContextImpl(long handle)
	{
	}

	public GL getGL()
	{
		return gl;
	}
}
