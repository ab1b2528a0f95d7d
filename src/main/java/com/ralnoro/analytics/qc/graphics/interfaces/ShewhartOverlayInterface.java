package com.ralnoro.analytics.qc.graphics.interfaces;

import com.ralnoro.analytics.qc.graphics.shewhart.BlockDataInfo;

import java.awt.Point;
import java.util.Vector;

public interface ShewhartOverlayInterface {
		
	// general 
	public boolean 			setTransformObject(Object oTransform);
	
	// to get mins and maxes for use setting transform as well
	public double 			getMinX(int iChart, boolean bData);
	public double 			getMaxX(int iChart, boolean bData);
	public double 			getMinY(int iChart, boolean bData);
	public double 			getMaxY(int iChart, boolean bData);
	
	// possibly more specific information
	public boolean 			addRole(Object childRole, Object iChart);
	public boolean 			isLegendOn();
	
	
	// actually build the elements
	public boolean 			build(Object svgPage);
	public boolean 			buildJ2D(Object oGraphics);
	
	// to support picking and drilldown
	public boolean 			pick(int iCellIndex, int row);
	public int[] 			getPickContents(Vector vInfoList, String[] sChartTable, String[] sKeys);
	public BlockDataInfo	getBlockData(Point pnt);
	
	// to cancel property changes
	public void				cancelPropertyChanges(Object oPropertyContainer);
	
	// for setting overlay properties and styles
	public boolean			setPropertyValue(int nProperty, Object oValue);
	public Object			getPropertyValue(int nProperty);
	public boolean			isPropertySupported(int nProperty);
	public boolean			setStyle(Object oStyle);
	public boolean			setColorScheme(Object oValue);
	/**
	 * Data, layout and graph each have their own required flag with a paired setter, so they can
	 * be queried and set one at a time.
	 */
	public boolean 			isUpdateDataRequired();
	public boolean 			isUpdateLayoutRequired();
	public boolean 			isUpdateGraphRequired();
	public void 			setUpdateDataRequired(boolean bState);
	public void 			setUpdateLayoutRequired(boolean bState);
	public void 			setUpdateGraphRequired(boolean bState);
	
		
}
