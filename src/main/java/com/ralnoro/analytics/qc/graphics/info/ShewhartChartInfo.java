package com.ralnoro.analytics.qc.graphics.info;

/*
	This class has all the necessary
	information to draw a single chart
	of the graphic.
*/
public class ShewhartChartInfo {
	
	public String			name;
	public String			dataName;
	public String			processVar;
	public String			labelVar;
	public String			processHTMLVar;
	public String			subgrpMeanVar;
	public String			subgrpStdDevVar;
	public String			lowerSumVar,		lowerNVar;
	public String			upperSumVar,		upperNVar;
	
	public boolean			connect;
	public boolean			missBreak;
	public boolean			markers,			markerWeightNormal;
	public boolean			joinWeightNormal;
	public boolean			needles;
	public int				needleWidth;
	public boolean			subgrpMean;
	public int				type;

	public boolean			labelTurn;
	public double			labelAngle;
	public int				labelType;
	public boolean			labelBox;
	
	/**
	 * Every object field here starts as null, with or without an initializer, so code that draws
	 * the chart has to test each one before use.
	 */
	public ControlLimitsInfo	limits		=	null;
	public TestInfo				tests;
	public ZoneInfo				zones;
	public StarInfo				stars;		
	public BoxInfo				boxes;
	
	public AxisInfo				yAxis		=	null;
	public LineInfo				refLines	=	null;
	
	
	
	public double			rowWeight;   //if the client calls drill down, they move x axis range,
	public double			rowPct;		 // row percent lets us figure out the % weight that is being shown
	
	
	//this holds the final, separated, versions of any overlays that go into this chart
	public OverlayInfo		overlays;	
	
	//clipping is chart-by-chart
	public double			clipMin;
	public double			clipMax;
	public int			clipN;
	
	/**
	 * Insets and margin plots have no count field beside them, so the array length is the count,
	 * and either array may be null.
	 */
	public InsetInfo[]		insets;
	
	//margin plot for this chart
	public MarginPlotInfo[] marginPlots;
	
	
	}
