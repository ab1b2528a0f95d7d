package com.ralnoro.analytics.mfg.warranty.coreapi.table.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.RGBColorModel;

import java.io.Serializable;

/**
 * TableBarCellMetadata contains information needed to
 * render a column as a simple bar column.
 */
public interface TableBarCellMetadata extends Serializable
{
	/**
	 * Get the string-representation of the minimum
	 * value in column (visible rows). 
	 * 
	 * @return String 
	 */
	public String getFormattedMinColVal();
	
	/**
	 * Get the string-representation of the maximum
	 * value in column (visible rows). 
	 * 
	 * @return String 
	 */
	
	public String getFormattedMaxColVal();
	
	/**
	 * Get color model for a column.
	 * @return RGBColorModel
	 */
	public RGBColorModel getBarColor();
	
	/**
	 * Get flag whether color has gradient.
	 * @return boolean 
	 */
	public boolean getBarColorHasGradient();
}
