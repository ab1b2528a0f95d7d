package com.ralnoro.analytics.qc.graphics.info;

import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;

/**
 * Parameters needed to create the BoxPlot.
 *
 */
public class BoxInfo {
	
	/**
	 * Two separate data sources, each paired with a name field below.
	 */
	public DataFilterReadInterface tableData;	
	public DataFilterReadInterface boxData;
	
	public String tableDataName;
	public String boxDataName;
	
	/**
	 * These hold variable names, not values, for the box statistics, from min through the fences
	 * and quartiles to max.
	 */
	public String minVar;
	public String lowerFenceVar;
	public String q1Var;
	public String meanVar;
	public String medianVar;
	public String q3Var;
	public String upperFenceVar;
	public String maxVar;
	public String nVar;
	
	public String stdVar;
	
	public String outlierVar;
	
	public String fillVar;
	public String fillIndexVar;
	
	public String outlineVar;
	public String outlineIndexVar;
	
	public String outlierXVar;
	public String outlierStatVar;
	public String outlierYVar;
	
	public String outlierIDVar;
	
	public String outlierURLVar;
	
	public boolean connect;
	
	public int connectStat;
	
	public int boxStyle;        // box style
	public double boxSize;      // size of the box relative to the categories
	public double scale;        // normalize the boxes

	public boolean notches;     // draw notched boxes
	public boolean fill;        // fill the primary box
	public double opacity;
	public double overlapOpacity;
	public int capShape;        // the shape of the whisker caps
	
	public int limitsType;      // fixed limits or use limits from data
	
	public int lineWidth;
	
	public boolean pointsFill;        // fill the points markers
	public boolean pointsBoxFill;     // color the points markers according to fill color of the box
	
	public boolean outLine;     // outline the primary box
	public boolean outFill;     // fill the outline area
	
	/**
	 * Names of HTML tip variables for the box, the points and the lower and upper parts.
	 */
	public String boxHTMLVar; 
	public String pointsHTMLVar;
	public String lowerHTMLVar;
	public String upperHTMLVar;
}
