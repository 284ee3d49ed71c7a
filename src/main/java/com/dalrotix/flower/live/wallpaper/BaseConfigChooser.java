/*
 * Picks an EGL framebuffer configuration. chooseConfig asks EGL for every config that meets a
 * fixed attribute list, then hands that list to a subclass's chooseMatchingConfig for the final
 * pick. ComponentSizeChooser keeps configs that meet minimum depth and stencil sizes and takes the
 * one whose RGBA sizes are nearest its targets. SimpleConfigChooser sets those targets for a
 * 16-bit color buffer. If no config matches, or none is picked, chooseConfig throws
 * IllegalArgumentException.
 */
package com.dalrotix.flower.live.wallpaper;

import javax.microedition.khronos.egl.EGL10;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.egl.EGLDisplay;

abstract class BaseConfigChooser
  implements EglConfigChooser
{

  /**
   * EGL attribute list of key/value pairs ending with EGL_NONE, passed unchanged to both
   * eglChooseConfig calls.
   */
  protected int[] configSpec;

  public BaseConfigChooser(int[] configSpec)
  {
    this.configSpec = configSpec;
  }

  public EGLConfig chooseConfig(EGL10 egl, EGLDisplay display)
  {
    // The first eglChooseConfig call passes no array and only fills num_config with the match
    // count, so the second call can size the array exactly.
    int[] num_config = new int[1];
    egl.eglChooseConfig(display, configSpec, null, 0,
        num_config);

    int numConfigs = num_config[0];

    if (numConfigs <= 0)
    {
      throw new IllegalArgumentException(
          "No configs match configSpec");
    }

    EGLConfig[] configs = new EGLConfig[numConfigs];
    egl.eglChooseConfig(display, configSpec, configs, numConfigs, num_config);
    EGLConfig config = chooseMatchingConfig(egl, display, configs);
    if (config == null)
    {
      throw new IllegalArgumentException("No config chosen");
    }
    return config;
  }

  abstract EGLConfig chooseMatchingConfig(EGL10 egl, EGLDisplay display,
      EGLConfig[] configs);
  
  public static class ComponentSizeChooser extends BaseConfigChooser
  {

    public ComponentSizeChooser(int r, int g, int b, int a, int depth,
        int stencil)
    {
      super(new int[] { EGL10.EGL_RED_SIZE, r, EGL10.EGL_GREEN_SIZE, g,
          EGL10.EGL_BLUE_SIZE, b, EGL10.EGL_ALPHA_SIZE, a,
          EGL10.EGL_DEPTH_SIZE, depth, EGL10.EGL_STENCIL_SIZE,
          stencil, EGL10.EGL_NONE });
      redSize = r;
      greenSize = g;
      blueSize = b;
      alphaSize = a;
      depthSize = depth;
      stencilSize = stencil;
    }

    private int[] valueBuffer = new int[1];

    /**
     * Distance is the sum of absolute RGBA size differences. closestDistance starts at 1000, so a
     * config counts only if it scores below that, and on a tie the earlier config stays. Example:
     * targets 5,6,5,0 against an 8,8,8,8 config give 3+2+3+8 = 16, while an exact 5,6,5,0 config
     * gives 0 and wins. Returns null when no config meets the depth and stencil minimums.
     */
    @Override
    public EGLConfig chooseMatchingConfig(EGL10 egl, EGLDisplay display,
        EGLConfig[] configs)
    {
      EGLConfig closestConfig = null;
      int closestDistance = 1000;
      for (EGLConfig config : configs)
      {
        int d = findConfigAttrib(egl, display, config, EGL10.EGL_DEPTH_SIZE,
            0);
        int s = findConfigAttrib(egl, display, config, EGL10.EGL_STENCIL_SIZE,
            0);
        if ((d >= depthSize) && (s >= stencilSize))
        {
          int r = findConfigAttrib(egl, display, config, EGL10.EGL_RED_SIZE, 0);
          int g = findConfigAttrib(egl, display, config, EGL10.EGL_GREEN_SIZE,
              0);
          int b = findConfigAttrib(egl, display, config, EGL10.EGL_BLUE_SIZE, 0);
          int a = findConfigAttrib(egl, display, config, EGL10.EGL_ALPHA_SIZE,
              0);
          int distance = Math.abs(r - redSize) + Math.abs(g - greenSize)
              + Math.abs(b - blueSize) + Math.abs(a - alphaSize);
          if (distance < closestDistance)
          {
            closestDistance = distance;
            closestConfig = config;
          }
        }
      }
      return closestConfig;
    }

    /**
     * Reads one attribute into valueBuffer and returns defaultValue when the query fails. Every
     * caller here passes 0, so an unreadable size counts as zero.
     */
    private int findConfigAttrib(EGL10 egl, EGLDisplay display,
        EGLConfig config, int attribute, int defaultValue)
    {

      if (egl.eglGetConfigAttrib(display, config, attribute, valueBuffer))
      {
        return valueBuffer[0];
      }
      return defaultValue;
    }

    protected int redSize;
    protected int greenSize;
    protected int blueSize;
    protected int alphaSize;
    protected int depthSize;
    protected int stencilSize;
  }

  public static class SimpleConfigChooser extends ComponentSizeChooser
  {

    public SimpleConfigChooser(boolean withDepthBuffer)
    {
      // The spec asks EGL for at least 4 bits per color channel, alpha 0, and 16-bit depth only
      // when withDepthBuffer is set. The targets are then moved to 5,6,5 after super(), so
      // matching prefers a 565 layout among the returned configs.
      super(4, 4, 4, 0, withDepthBuffer ? 16 : 0, 0);
      redSize = 5;
      greenSize = 6;
      blueSize = 5;
    }
  }
}
