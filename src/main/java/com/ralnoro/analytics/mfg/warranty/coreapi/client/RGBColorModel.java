package com.ralnoro.analytics.mfg.warranty.coreapi.client;

/**
 * Immutable once built. Components are stored as given, with no check against the 0 to 255 range.
 */
public class RGBColorModel extends BaseDTO
{
  private static final long serialVersionUID = 0x01;
  
  /** red RGB color component value */
  private int _red;
  /** green RGB color component value */
  private int _green;
  /** blue RGB color component value */
  private int _blue;
  /** indicates if color has a gradient */
  private boolean _colorHasGradient;
  
  /** 
   * Constructor 
   * 
   * @param red
   *          red RGB color component value
   * @param green
   *          green RGB color component value
   * @param blue
   *          blue RGB color component value
   * @param colorHasGradient
   *          whether the color has a gradient
   */
  public RGBColorModel(int red, int green, int blue, boolean colorHasGradient)
  {
	  // No clamping is done, so values outside 0 to 255 reach callers unchanged.
	  _red = red;
	  _green = green;
	  _blue = blue;
	  _colorHasGradient = colorHasGradient;
  }

  /**
   * Get red component
   *
   * @return
   *          red component
   */
  public int getRed()
  {
	  return _red;
  }
  
  /**
   * Get green component
   *
   * @return
   *          green component
   */
  public int getGreen()
  {
	  return _green;
  }

  /**
   * Get blue component
   *
   * @return
   *          blue component
   */
  public int getBlue()
  {
	  return _blue;
  }

  /**
   * Get if the color has a gradient
   *
   * @return
   *          true if the color has a gradient
   */
  public boolean hasGradient()
  {
	  return _colorHasGradient;
  }

}
