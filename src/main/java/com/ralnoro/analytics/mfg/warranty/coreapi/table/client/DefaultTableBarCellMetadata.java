package com.ralnoro.analytics.mfg.warranty.coreapi.table.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.RGBColorModel;

/**
 * @see TableBarCellMetadata
 */
public class DefaultTableBarCellMetadata implements TableBarCellMetadata
{
  private static final long serialVersionUID = 0x40C0;

  /* color and gradient for the bar */
  private RGBColorModel _barColor;
  /* The formatted min and max column values */
  private final String _formattedMinColumnValue;
  private final String _formattedMaxColumnValue;

  public DefaultTableBarCellMetadata(RGBColorModel barColor, String formattedMinColVal, String formattedMaxColVal)
  {
    super();

    _barColor = barColor;
    _formattedMinColumnValue = formattedMinColVal;
    _formattedMaxColumnValue = formattedMaxColVal;
  }

  /**
   * Gets the colors to be used for the display of bars.
   *
   * @return RGBColorModel an object containing the color and alternate gradient colors for bars.
   */
  public RGBColorModel getBarColor()
  {
    return _barColor;
  }

  /**
   * Returns true if the bar color has a gradient, false otherwise.
   *
   * @return boolean true if the bar color has a gradient, false otherwise.
   */
  public boolean getBarColorHasGradient()
  {
    // This dereferences the bar colour, so it needs a non-null colour from the constructor.
    return _barColor.hasGradient();
  }

  /**
   * Gets the formatted maximum column value for the column containing the bars.
   *
   * @return the maximum column value with the format applied.
   */
  public String getFormattedMaxColVal()
  {
    return _formattedMaxColumnValue;
  }

  /**
   * Gets the formatted minimum column value for the column containing the bars.
   *
   * @return the minimum column value with the format applied.
   */
  public String getFormattedMinColVal()
  {
    return _formattedMinColumnValue;
  }
}
