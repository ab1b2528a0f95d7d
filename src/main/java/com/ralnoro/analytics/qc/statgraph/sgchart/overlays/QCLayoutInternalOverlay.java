package com.ralnoro.analytics.qc.statgraph.sgchart.overlays;

/**
 * Per-page layout state for a chart. A value of -1 means "not yet computed", so any code reading
 * these fields must test for it first.
 */
public class QCLayoutInternalOverlay {

  public static final String RB_KEY = "QCLayoutInternal.";

  public int iPage;               // Current page number
  public int nPage;               // Number of pages
  public int igrpLower;           // Lower bound observation number on the page
  public int igrpUpper;           // Upper bound observation number on the page
  public int ichartOff;           // Chart origin offset
  public int ngrp;                // Number of groups per page

  public int nMin;                // Tick range on current page
  public int nMax;

  public int nInc;                // Tick increment, for all layouts
  public int hOffset;             // Starting x for data on a page
  public int[] vOffset = new int[2];           // Starting y on each Y axis

  public boolean highlight;       // Whether or not mid-point subgroup number is highlighted
  public boolean subsetted;       // whether or not each row represents a subset of data (PhaseBox)
  public boolean frontRef;        // Whether or not we are to reference-draw in front
  public String select;           // the "select" string for page draws

  // BoxPlotParm settings and whether the CHART uses it.
  public boolean useQCBoxPlotParm;  // whether or not the selected graph uses it
  public boolean useQCNeedlePlot;  // whether or not the selected graph uses it
  public boolean useQCScatterPlot;  // whether or not the selected graph uses it
  public boolean useQCSeriesPlot;  // whether or not the selected graph uses it

  public QCLayoutInternalOverlay() {

    // Initialized "undefined" values

    iPage = -1;
    nPage = -1;
    igrpUpper = -1;
    igrpLower = -1;
    // Unlike the other fields, the chart offset starts at 0 rather than -1. A value of -1
    // therefore cannot be used to detect an unset offset.
    ichartOff = 0;
    ngrp = -1;

    nMin = -1;
    nMax = -1;
    nInc = -1;
    hOffset = -1;
    vOffset[0] = -1;
    vOffset[1] = -1;
    highlight = true;
    subsetted = false;
    frontRef = false;
    select = null;

    // All four flags default to true, so a graph uses each plot type unless it is turned off.
    useQCBoxPlotParm = true;
    useQCNeedlePlot = true;
    useQCScatterPlot = true;
    useQCSeriesPlot = true;

  }

}
