package com.ralnoro.analytics.qc.graphics.info;

import com.ralnoro.graphics.styles.Style;

/*
	This class has the basic settings 
	for the entire control chart.
*/
public class ShewhartInfo {
	
	//input parameters
	public String			procName;
	public String			dataName;
	
	public Style            style;
	public String			styleFile;
	
	public String			subgrpVar;
	public String			indexVar;
	
	public String			discreteVar;	
	public boolean			discrete;
	public boolean			biLevel;
	
	public String			symbolVar;
	public String			symbolIndexVar;
	
	public String			legendHTMLVar;

	public boolean			frame;
	public int				dataUnits;
	public boolean			highlight;
	
	public NotesInfo		titles = null;
	public NotesInfo		footnotes = null;
	
	public LegendInfo		subgrpNLegend = null;
	public LegendInfo		overlayLegend = null;
	public LegendInfo		parmLegend = null;
	public LegendInfo		pageLegend = null;
	public LegendInfo		hiddenLegend = null;
	public LegendInfo		clipLegend = null;
	public LegendInfo		starLegend = null;
	
	/**
	 * Unlike the legends above, these three have no initializer, but as fields they still start as
	 * null.
	 */
	public LegendInfo		fillLegend;
	public LegendInfo		outlineLegend;
	public LegendInfo		symbolLegend;


	public PhaseInfo		phaseLegend = null;
	public BlockInfo		blockLegend = null;
	public ControlLimitsLegendInfo	limitsLegend = null;
	
	/**
	 * These are the margin plots for the whole graph; each ShewhartChartInfo also holds its own
	 * array.
	 */
	public MarginPlotInfo[]	marginPlots = null;
	
	//keep this around
	public double			version;
	public boolean			debug;
	
	
	//	subgroup axis information
	public AxisInfo			subgrpAxis = null;
	
	//position and size of graphic due to scrolling
	public double			totalWeight;
	public double			totalPct;
	
	//page management for multi panel graphs
	public int			nPanel;
	public int			pageTotal;
	public int			pageCurrent;
	public int			maxPanel;
	
	//list of id variables
	public int			IDVarN;
	/**
	 * IDVarN is likewise separate from IDVarList and must be updated together with it.
	 */
	public String[]			IDVarList;
	
	
	public boolean			exceptionsOnly;
	public boolean			zeroStd;

	
	public double			clipFactor;
	public boolean			clipLegendOn;
	public String			clipLegendLabel;
	public char				clipSubChar;
	public char				clipLegendPosition;
	
	
	//array of chart information
	public int				chartsN;
	/**
	 * chartsN is kept apart from the array, so whoever fills charts must keep the two in step;
	 * nothing here checks that chartsN equals charts.length.
	 */
	public ShewhartChartInfo[] charts = null;
	
	
	}
