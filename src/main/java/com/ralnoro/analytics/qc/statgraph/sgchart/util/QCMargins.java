/*
 * Holds a fixed table of layout spacings and size limits, in pixels at unit scale, and hands them
 * out scaled for the current graph. Each public getter names one table slot and funnels into
 * getOffset(StatGraph,int,int). That method multiplies the slot by StatGraph's static
 * dataDPIScaleFactor and dataSizeScaleFactor and by a factor from getSmallScale, then rounds to
 * the nearest pixel. adjustForDPI applies the same factors to any value without rounding. All
 * state here is static and only read, so results change only when those StatGraph factors change,
 * and every call reads them afresh.
 */
package com.ralnoro.analytics.qc.statgraph.sgchart.util;

import com.ralnoro.graphics.applets.statgraph.StatGraph;

/**
 * Has only static members, so nothing in it needs an instance, and every getter accepts a null
 * chart.
 */
public class QCMargins {
	/**
	 * Height value meaning "no height given"; scaling then uses only the
	 * graph-wide DPI and size factors.
	 */
	private static final int NOSCALE = -1;
	
	/**
	 * Slot ids into the margins table run from 1 to 43, and each value must equal the position of
	 * its default in that table. Adding a parameter therefore means adding both an id and a table
	 * entry at the same position, or every later getter shifts to a neighbour's value. Id 0 is the
	 * unused first slot and yields 0.
	 */
	private static final int PERIMETER_OUTER_LEFT = 1;
	private static final int PERIMETER_OUTER_RIGHT = 2;
	private static final int PERIMETER_OUTER_TOP = 3;
	private static final int PERIMETER_OUTER_BOTTOM = 4;
	private static final int AXIS_OUTER_X = 5;
	private static final int AXIS_OUTER_Y = 6;
	private static final int AXIS_INNER_X = 7;
	private static final int AXIS_INNER_Y = 8;
	private static final int SUBLEGEND_X = 9;
	private static final int SUBLEGEND_Y = 10;
	private static final int SUBLEGEND_BETWEEN_Y = 11;
	private static final int SUBLEGEND_BETWEEN_ENTRY_X = 12;
	private static final int SUBLEGEND_BETWEEN_ENTRY_DEFAULT = 13;
	private static final int SUBLEGEND_BETWEEN_SECONDARY = 14;
	private static final int SUBLEGEND_BORDER = 15;
	private static final int BASIC_X = 16;
	private static final int BASIC_Y = 17;
	private static final int MARGINPLOT = 18;
	/**
	 * CHARTWIDTH through RTMWIDTH map to the MIN_ sizes below rather than to gaps, and they pass
	 * through the same scaling, so with a combined scale of 2 the chart width floor of 100 becomes
	 * 200.
	 */
	private static final int CHARTWIDTH = 19;
	private static final int CHARTHEIGHT = 20;
	private static final int LTMWIDTH = 21;
	private static final int RTMWIDTH = 22;
	private static final int PHASEBOX_INNER_X = 23;
	private static final int PHASEBOX_INNER_Y = 24;
	private static final int PHASEBOX_OUTER_X = 25;
	private static final int PHASEBOX_OUTER_Y = 26;
	private static final int BLOCK_X = 27;
	private static final int BLOCK_Y = 28;
	private static final int BLOCK_RIGHTOFFSET = 29;
	private static final int TESTLABEL_X = 30;
	private static final int TESTLABEL_Y = 31;
	/**
	 * Both box limits scale too: at scale 1.5 the maximum 30 becomes 45, and the minimum 1 becomes
	 * 2 because 1.5 plus 0.5 truncates to 2.
	 */
	private static final int MAXBOXSIZE = 32;
	private static final int MINBOXSIZE = 33;
	private static final int INSET_INNER = 34;
	private static final int INSET_BETWEEN = 35;
	private static final int INSET_FRAME = 36;
	private static final int INSET_INNER_FRAME = 37;
	private static final int ODSGAP_LABELVALUE = 38;
	private static final int ODSGAP_LABELVALUE_SMALL = 39;
	private static final int STAR_LABEL_PADDING = 40;
	private static final int STAR_OFFSET_PADDING = 41;
	private static final int POINTSBOX_INNER_X = 42;
	private static final int POINTSBOX_INNER_Y = 43;

	/**
	 * Basic spacing for the BASIC_X and BASIC_Y slots, read through getDefaultX and getDefaultY.
	 */
	private static final int OFFSET_X = 5;
	private static final int OFFSET_Y = 5;

	/**
	 * A zero default means no gap at unit scale, and since scaling only multiplies, it stays zero
	 * at any scale; among the perimeter gaps only the top one is nonzero.
	 */
	private static final int OFFSET_PERIMETER_OUTER_LEFT = 0;
	private static final int OFFSET_PERIMETER_OUTER_RIGHT = 0;
	private static final int OFFSET_PERIMETER_OUTER_TOP = 2;
	private static final int OFFSET_PERIMETER_OUTER_BOTTOM = 0;
	/**
	 * With a combined scale of 1.5, an outer axis gap of 8 becomes 12, and an inner gap of 5
	 * becomes 8 because 7.5 plus 0.5 truncates to 8.
	 */
	private static final int OFFSET_AXIS_OUTER_X = 8;
	private static final int OFFSET_AXIS_OUTER_Y = 8;
	private static final int OFFSET_AXIS_INNER_X = 5;
	private static final int OFFSET_AXIS_INNER_Y = 5;
	/**
	 * SUBLEGEND_BETWEEN_SECONDARY defaults to 0 further down, so that slot adds no space whatever
	 * the scale.
	 */
	private static final int OFFSET_SUBLEGEND_X = 15;
	private static final int OFFSET_SUBLEGEND_Y = 15;
	private static final int OFFSET_SUBLEGEND_BETWEEN_Y = 2;
	private static final int OFFSET_SUBLEGEND_BETWEEN_ENTRY_X = 20;
	private static final int OFFSET_SUBLEGEND_BETWEEN_ENTRY_DEFAULT= 2;
	private static final int OFFSET_SUBLEGEND_BETWEEN_SECONDARY= 0;
	private static final int OFFSET_SUBLEGEND_BORDER = 3;

	/**
	 * Inner phase box padding is 2 on both axes and outer padding is 0, a value that scaling
	 * cannot change.
	 */
	private static final int OFFSET_PHASEBOX_INNER_X = 2;
	private static final int OFFSET_PHASEBOX_INNER_Y = 2;
	private static final int OFFSET_PHASEBOX_OUTER_X = 0;
	private static final int OFFSET_PHASEBOX_OUTER_Y = 0;

	/**
	 * BLOCK_RIGHTOFFSET has its own slot, so it can be changed without affecting BLOCK_X.
	 */
	private static final int OFFSET_BLOCK_X = 3;
	private static final int OFFSET_BLOCK_Y = 5;
	private static final int OFFSET_BLOCK_RIGHTOFFSET = 2;

	/**
	 * Test label gaps are 10 on each axis, which becomes 15 at a combined scale of 1.5.
	 */
	private static final int OFFSET_TESTLABEL_X = 10;
	private static final int OFFSET_TESTLABEL_Y = 10;

	private static final int OFFSET_MARGINPLOT = 10;

	/**
	 * OFFSET_INSET_WITHIN fills the INSET_INNER slot, so search for both names when changing it.
	 */
	private static final int OFFSET_INSET_WITHIN = 15;
	private static final int OFFSET_INSET_BETWEEN = 30;

	private static final int OFFSET_INSET_FRAME = 10;
	private static final int OFFSET_INSET_INNER_FRAME = 5;

	/**
	 * The two label-value gaps are read by getODSLabelValueOffset and getODSLabelValueOffsetSmall;
	 * at scale 1.5 they become 24 and 18.
	 */
	private static final int OFFSET_ODS_LABELVALUE = 16;
	private static final int OFFSET_ODS_LABELVALUE_SMALL = 12;

	private static final int OFFSET_STAR_LABEL_PADDING = 4;
	/**
	 * OFFSET_STAR_PADDING fills the STAR_OFFSET_PADDING slot and is read by getStarBetweenOffset,
	 * not by a getter named after either constant.
	 */
	private static final int OFFSET_STAR_PADDING = 2;

	// Some minSize/maxSize parameters
	private static final  int MIN_CHARTWIDTH  = 100;
	private static final  int MIN_CHARTHEIGHT = 100;
	private static final  int MIN_LTMWIDTH    = 25;
	private static final  int MIN_RTMWIDTH    = 25;
	/**
	 * Both box limits are scaled by the same factor and rounded the same way, so a maximum at or
	 * above the minimum stays that way at any non-negative scale.
	 */
	private static final  int MAX_BOXSIZE     =  30;
	private static final  int MIN_BOXSIZE     =    1;

	// POINTSBOX
	private static final int OFFSET_POINTSBOX_INNER_X = 2;
	/**
	 * Points box inner padding fills the last two table slots, ids 42 and 43, so any new parameter
	 * goes after them.
	 */
	private static final int OFFSET_POINTSBOX_INNER_Y = 2;


	// Indexed by the parameter ids above; index 0 is unused.
	private static final int[] margins = new int[] {
		 /*                  name        */  /*     pixels    */
		0, /* unused                      */
		OFFSET_PERIMETER_OUTER_LEFT, /* PERIMETER_OUTER_LEFT,        */
		OFFSET_PERIMETER_OUTER_RIGHT, /* PERIMETER_OUTER_RIGHT,       */
		OFFSET_PERIMETER_OUTER_TOP, /* PERIMETER_OUTER_TOP,         */
		OFFSET_PERIMETER_OUTER_BOTTOM, /* PERIMETER_OUTER_BOTTOM,      */
		OFFSET_AXIS_OUTER_X, /* AXIS_OUTER_X,                */
		OFFSET_AXIS_OUTER_Y, /* AXIS_OUTER_Y,                */
		OFFSET_AXIS_INNER_X, /* AXIS_INNER_X,                */
		OFFSET_AXIS_INNER_Y, /* AXIS_INNER_Y,                */
		OFFSET_SUBLEGEND_X, /* SUBLEGEND_X,                 */
		OFFSET_SUBLEGEND_Y, /* SUBLEGEND_Y,                 */
		OFFSET_SUBLEGEND_BETWEEN_Y, /* SUBLEGEND_BETWEEN_Y,         */
		OFFSET_SUBLEGEND_BETWEEN_ENTRY_X, /* SUBLEGEND_BETWEEN_ENTRY_X,   */
		OFFSET_SUBLEGEND_BETWEEN_ENTRY_DEFAULT, /* SUBLEGEND_BETWEEN_ENTRY_DEFAULT,     */
		OFFSET_SUBLEGEND_BETWEEN_SECONDARY, /* SUBLEGEND_BETWEEN_SECONDARY  */
		OFFSET_SUBLEGEND_BORDER, /* SUBLEGEND_BORDER             */
		OFFSET_X , /* BASIC_X,                     */
		OFFSET_Y , /* BASIC_Y,                     */
		OFFSET_MARGINPLOT, /* MARGINPLOT,                  */
		MIN_CHARTWIDTH, /* CHARTWIDTH,                  */
		MIN_CHARTHEIGHT, /* CHARTHEIGHT,                 */
		MIN_LTMWIDTH, /* LTMWIDTH,                   */
		MIN_RTMWIDTH, /* RTMWIDTH,                    */
		OFFSET_PHASEBOX_INNER_X, /* PHASEBOX_INNER_X,            */
		OFFSET_PHASEBOX_INNER_Y, /* PHASEBOX_INNER_Y,            */
		OFFSET_PHASEBOX_OUTER_X, /* PHASEBOX_OUTER_X,            */
		OFFSET_PHASEBOX_OUTER_Y, /* PHASEBOX_OUTER_Y,            */
		OFFSET_BLOCK_X, /* BLOCK_X                      */
		OFFSET_BLOCK_Y, /* BLOCK_Y                      */
		OFFSET_BLOCK_RIGHTOFFSET, /* BLOCK_RIGHTOFFSET            */
		OFFSET_TESTLABEL_X, /* TESTLABEL_X                  */
		OFFSET_TESTLABEL_Y, /* TESTLABEL_Y                  */
		MAX_BOXSIZE, /* MAX_BOXSIZE      */
		MIN_BOXSIZE, /* MIN_BOXSIZE      */
		OFFSET_INSET_WITHIN, /* INSET_INNER      */
		OFFSET_INSET_BETWEEN, /* INSET_BETWEEN    */
		OFFSET_INSET_FRAME, /* INSET_FRAME      */
		OFFSET_INSET_INNER_FRAME,  /* INSET_INNER_FRAME      */
		OFFSET_ODS_LABELVALUE, /* ODSGAP_LABELVALUE        */
		OFFSET_ODS_LABELVALUE_SMALL, /* ODSGAP_LABELVALUE_SMALL  */
		OFFSET_STAR_LABEL_PADDING, /* STAR_LABEL_PADDING       */
		OFFSET_STAR_PADDING,  /* STAR_OFFSET_PADDING       */
		OFFSET_POINTSBOX_INNER_X, /* POINTSBOX_INNER_X        */
		OFFSET_POINTSBOX_INNER_Y /* POINTSBOX_INNER_Y        */
	};

	/**
	 * Every getter comes in two forms, one of which passes a null chart. Both forms reach
	 * getOffset with NOSCALE and return the same number, and the trailing comment names the table
	 * slot each one reads.
	 */
	public static final int getPerimeterOuterLeft() {return getOffset(null,PERIMETER_OUTER_LEFT,NOSCALE);} /* PERIMETER_OUTER_LEFT,        */
	public static final int getPerimeterOuterLeft(StatGraph chart) {return getOffset(chart,PERIMETER_OUTER_LEFT, NOSCALE);} /* PERIMETER_OUTER_LEFT,        */

	public static final int getPerimeterOuterRight() {return getOffset(null,PERIMETER_OUTER_RIGHT, NOSCALE);} /* PERIMETER_OUTER_RIGHT,       */
	public static final int getPerimeterOuterRight(StatGraph chart) {return getOffset(chart,PERIMETER_OUTER_RIGHT, NOSCALE);} /* PERIMETER_OUTER_RIGHT,       */

	public static final int getPerimeterOuterTop() {return getOffset(null,PERIMETER_OUTER_TOP, NOSCALE);} /* PERIMETER_OUTER_TOP,         */
	public static final int getPerimeterOuterTop(StatGraph chart) {return getOffset(chart,PERIMETER_OUTER_TOP, NOSCALE);} /* PERIMETER_OUTER_TOP,         */

	public static final int getPerimeterOuterBottom() {return getOffset(null,PERIMETER_OUTER_BOTTOM, NOSCALE);} /* PERIMETER_OUTER_BOTTOM,      */
	public static final int getPerimeterOuterBottom(StatGraph chart) {return getOffset(chart,PERIMETER_OUTER_BOTTOM, NOSCALE);} /* PERIMETER_OUTER_BOTTOM,      */

	public static final int getAxisOuterX() {return getOffset(null,AXIS_OUTER_X, NOSCALE);} /* AXIS_OUTER_X,                */
	public static final int getAxisOuterX(StatGraph chart) {return getOffset(chart,AXIS_OUTER_X, NOSCALE);} /* AXIS_OUTER_X,                */

	public static final int getAxisOuterY() {return getOffset(null,AXIS_OUTER_Y, NOSCALE);} /* AXIS_OUTER_Y,                */
	public static final int getAxisOuterY(StatGraph chart) {return getOffset(chart,AXIS_OUTER_Y, NOSCALE);} /* AXIS_OUTER_Y,                */

	public static final int getAxisInnerX() {return getOffset(null,AXIS_INNER_X, NOSCALE);} /* AXIS_INNER_X,                */
	public static final int getAxisInnerX(StatGraph chart) {return getOffset(chart,AXIS_INNER_X, NOSCALE);} /* AXIS_INNER_X,                */

	public static final int getAxisInnerY() {return getOffset(null,AXIS_INNER_Y, NOSCALE);} /* AXIS_INNER_Y,                */
	public static final int getAxisInnerY(StatGraph chart) {return getOffset(chart,AXIS_INNER_Y, NOSCALE);} /* AXIS_INNER_Y,                */

	public static final int getSublegendX() {return getOffset(null,SUBLEGEND_X, NOSCALE);} /* SUBLEGEND_X,                 */
	public static final int getSublegendX(StatGraph chart) {return getOffset(chart,SUBLEGEND_X, NOSCALE);} /* SUBLEGEND_X,                 */

	public static final int getSublegendY() {return getOffset(null,SUBLEGEND_Y, NOSCALE);} /* SUBLEGEND_Y,                 */
	public static final int getSublegendY(StatGraph chart) {return getOffset(chart,SUBLEGEND_Y, NOSCALE);} /* SUBLEGEND_Y,                 */

	public static final int getSublegendBetweenY() {return getOffset(null,SUBLEGEND_BETWEEN_Y, NOSCALE);} /* SUBLEGEND_BETWEEN_Y,         */
	public static final int getSublegendBetweenY(StatGraph chart) {return getOffset(chart,SUBLEGEND_BETWEEN_Y, NOSCALE);} /* SUBLEGEND_BETWEEN_Y,         */

	public static final int getSublegendBetweenEntryX() {return getOffset(null,SUBLEGEND_BETWEEN_ENTRY_X, NOSCALE);} /* SUBLEGEND_BETWEEN_ENTRY_X,   */
	public static final int getSublegendBetweenEntryX(StatGraph chart) {return getOffset(chart,SUBLEGEND_BETWEEN_ENTRY_X, NOSCALE);} /* SUBLEGEND_BETWEEN_ENTRY_X,   */

	public static final int getSublegendBetweenEntryDefault() {return getOffset(null,SUBLEGEND_BETWEEN_ENTRY_DEFAULT, NOSCALE);} /* SUBLEGEND_BETWEEN_ENTRY_DEFAULT,   */
	public static final int getSublegendBetweenEntryDefault(StatGraph chart) {return getOffset(chart,SUBLEGEND_BETWEEN_ENTRY_DEFAULT, NOSCALE);} /* SUBLEGEND_BETWEEN_ENTRY_DEFAULT,   */

	public static final int getSublegendBetweenSecondary() {return getOffset(null,SUBLEGEND_BETWEEN_SECONDARY, NOSCALE);} /* SUBLEGEND_BETWEEN_SECONDARY,   */
	public static final int getSublegendBetweenSecondary(StatGraph chart) {return getOffset(chart,SUBLEGEND_BETWEEN_SECONDARY, NOSCALE);} /* SUBLEGEND_BETWEEN_SECONDARY,   */

	public static final int getSublegendBorder() {return getOffset(null,SUBLEGEND_BORDER, NOSCALE);} /* SUBLEGEND_BORDER,   */
	public static final int getSublegendBorder(StatGraph chart) {return getOffset(chart,SUBLEGEND_BORDER,NOSCALE);} /* SUBLEGEND_BORDER,   */

	/**
	 * getDefaultX and getDefaultY read the BASIC_X and BASIC_Y slots, which are 5 pixels each at
	 * unit scale.
	 */
	public static final int getDefaultX() {return getOffset(null,BASIC_X, NOSCALE);} /* BASIC_X,                     */
	public static final int getDefaultX(StatGraph chart) {return getOffset(chart,BASIC_X, NOSCALE);} /* BASIC_X,                     */

	public static final int getDefaultY() {return getOffset(null,BASIC_Y, NOSCALE);} /* BASIC_Y,                     */
	public static final int getDefaultY(StatGraph chart) {return getOffset(chart,BASIC_Y, NOSCALE);} /* BASIC_Y,                     */

	public static final int getMarginPlot() {return getOffset(null,MARGINPLOT, NOSCALE);} /* MARGINPLOT,                  */
	public static final int getMarginPlot(StatGraph chart) {return getOffset(chart,MARGINPLOT, NOSCALE);} /* MARGINPLOT,                  */

	/**
	 * With dataDPIScaleFactor 1.25 and dataSizeScaleFactor 1, the minimum chart width and height
	 * of 100 both scale to 125.
	 */
	public static final int getMinChartWidth() {return getOffset(null,CHARTWIDTH, NOSCALE);} /* CHARTWIDTH,                  */
	public static final int getMinChartWidth(StatGraph chart) {return getOffset(chart,CHARTWIDTH, NOSCALE);} /* CHARTWIDTH,                  */

	public static final int getMinChartHeight() {return getOffset(null,CHARTHEIGHT, NOSCALE);} /* CHARTHEIGHT,                 */
	public static final int getMinChartHeight(StatGraph chart) {return getOffset(chart,CHARTHEIGHT, NOSCALE);} /* CHARTHEIGHT,                 */

	public static final int getMinLTMWidth() {return getOffset(null,LTMWIDTH, NOSCALE);} /* LTMWIDTH,                   */
	public static final int getMinLTMWidth(StatGraph chart) {return getOffset(chart,LTMWIDTH, NOSCALE);} /* LTMWIDTH,                   */

	public static final int getMinRTMWidth() {return getOffset(null,RTMWIDTH, NOSCALE);} /* RTMWIDTH,                    */
	public static final int getMinRTMWidth(StatGraph chart) {return getOffset(chart,RTMWIDTH, NOSCALE);} /* RTMWIDTH,                    */

	public static final int getPhaseBoxInnerX() {return getOffset(null,PHASEBOX_INNER_X, NOSCALE);} /* PHASEBOX_INNER_X,            */
	public static final int getPhaseBoxInnerX(StatGraph chart) {return getOffset(chart,PHASEBOX_INNER_X, NOSCALE);} /* PHASEBOX_INNER_X,            */

	public static final int getPhaseBoxInnerY() {return getOffset(null,PHASEBOX_INNER_Y, NOSCALE);} /* PHASEBOX_INNER_Y,            */
	public static final int getPhaseBoxInnerY(StatGraph chart) {return getOffset(chart,PHASEBOX_INNER_Y, NOSCALE);} /* PHASEBOX_INNER_Y,            */

	public static final int getPhaseBoxOuterX() {return getOffset(null,PHASEBOX_OUTER_X, NOSCALE);} /* PHASEBOX_OUTER_X,            */
	public static final int getPhaseBoxOuterX(StatGraph chart) {return getOffset(chart,PHASEBOX_OUTER_X, NOSCALE);} /* PHASEBOX_OUTER_X,            */

	public static final int getPhaseBoxOuterY() {return getOffset(null,PHASEBOX_OUTER_Y, NOSCALE);} /* PHASEBOX_OUTER_Y,            */
	public static final int getPhaseBoxOuterY(StatGraph chart) {return getOffset(chart,PHASEBOX_OUTER_Y, NOSCALE);} /* PHASEBOX_OUTER_Y,            */

	public static final int getBlockX() {return getOffset(null,BLOCK_X, NOSCALE);} /* BLOCK_X                      */
	public static final int getBlockX(StatGraph chart) {return getOffset(chart,BLOCK_X, NOSCALE);} /* BLOCK_X                      */

	public static final int getBlockY() {return getOffset(null,BLOCK_Y, NOSCALE);} /* BLOCK_Y                      */
	public static final int getBlockY(StatGraph chart) {return getOffset(chart,BLOCK_Y, NOSCALE);} /* BLOCK_Y                      */

	public static final int getBlockRightOffset() {return getOffset(null,BLOCK_RIGHTOFFSET, NOSCALE);} /* BLOCK_RIGHTOFFSET            */
	public static final int getBlockRightOffset(StatGraph chart) {return getOffset(chart,BLOCK_RIGHTOFFSET, NOSCALE);} /* BLOCK_RIGHTOFFSET            */

	public static final int getTestLabelX() {return getOffset(null,TESTLABEL_X, NOSCALE);} /* TESTLABEL_X                  */
	public static final int getTestLabelX(StatGraph chart) {return getOffset(chart,TESTLABEL_X, NOSCALE);} /* TESTLABEL_X                  */

	public static final int getTestLabelY() {return getOffset(null,TESTLABEL_Y, NOSCALE);} /* TESTLABEL_Y                  */
	public static final int getTestLabelY(StatGraph chart) {return getOffset(chart,TESTLABEL_Y, NOSCALE);} /* TESTLABEL_Y                  */

	//
	// Combined Min/MaxGlyphSize/BoxSize
	//
	public static final int getMaxBoxSize() {return getOffset(null,MAXBOXSIZE, NOSCALE);} /* MAXBOXSIZE      */
	public static final int getMaxBoxSize(StatGraph chart) {return getOffset(chart,MAXBOXSIZE, NOSCALE);} /* MAXBOXSIZE      */

	public static final int getMinBoxSize() {return getOffset(null,MINBOXSIZE, NOSCALE);} /* MINBOXSIZE      */
	public static final int getMinBoxSize(StatGraph chart) {return getOffset(chart,MINBOXSIZE, NOSCALE);} /* MINBOXSIZE      */

	/**
	 * The glyph size limits reuse the MAXBOXSIZE and MINBOXSIZE slots, so glyph and box limits are
	 * always equal, and changing MAX_BOXSIZE or MIN_BOXSIZE moves both.
	 */
	public static final int getMaxGlyphSize() {return getOffset(null,MAXBOXSIZE, NOSCALE);} /* MAXGLYPHSIZE     */
	public static final int getMaxGlyphSize(StatGraph chart) {return getOffset(chart,MAXBOXSIZE, NOSCALE);} /* MAXGLYPHSIZE     */

	public static final int getMinGlyphSize() {return getOffset(null,MINBOXSIZE, NOSCALE);} /* MINGLYPHSIZE     */
	public static final int getMinGlyphSize(StatGraph chart) {return getOffset(chart,MINBOXSIZE, NOSCALE);} /* MINGLYPHSIZE     */
	//
	// INSET OFFSETS
	//
	public static final int getInsetOffsetInner() {return getOffset(null,INSET_INNER, NOSCALE);} /* INSET_INNER      */
	public static final int getInsetOffsetInner(StatGraph chart) {return getOffset(chart,INSET_INNER, NOSCALE);} /* INSET_INNER      */

	public static final int getInsetOffsetBetween() {return getOffset(null,INSET_BETWEEN, NOSCALE);} /* INSET_BETWEEN    */
	public static final int getInsetOffsetBetween(StatGraph chart) {return getOffset(chart,INSET_BETWEEN, NOSCALE);} /* INSET_BETWEEN    */

	public static final int getODSLabelValueOffset() {return getOffset(null,ODSGAP_LABELVALUE, NOSCALE);} /* ODSGAP_LABELVALUE    */
	public static final int getODSLabelValueOffset(StatGraph chart) {return getOffset(chart,ODSGAP_LABELVALUE, NOSCALE);} /* ODSGAP_LABELVALUE    */

	public static final int getODSLabelValueOffsetSmall() {return getOffset(null,ODSGAP_LABELVALUE_SMALL, NOSCALE);} /* ODSGAP_LABELVALUE_SMALL    */
	public static final int getODSLabelValueOffsetSmall(StatGraph chart) {return getOffset(chart,ODSGAP_LABELVALUE_SMALL, NOSCALE);} /* ODSGAP_LABELVALUE_SMALL    */

	/**
	 * Every insetType other than 1, including 0 and negative values, selects the inner frame gap,
	 * giving 10 pixels at unit scale for type 1 and 5 for anything else.
	 */
	public static final int getInsetFrameOffset(int insetType) {return (insetType == 1 ? getInsetFrameOffset(null) : getInsetFrameInnerOffset(null));} /* 1: INSET_FRAME; otherwise INSET_INNER_FRAME    */
	public static final int getInsetFrameOffset(StatGraph chart, int insetType) {return (insetType == 1 ? getInsetFrameOffset(chart) : getInsetFrameInnerOffset(chart));} /* 1: INSET_FRAME; otherwise INSET_INNER_FRAME    */

	/**
	 * getInsetFrameOffset() and getInsetFrameOffset(1) return the same result.
	 */
	public static final int getInsetFrameOffset() {return getOffset(null,INSET_FRAME, NOSCALE);} /* INSET_FRAME    */
	public static final int getInsetFrameOffset(StatGraph chart) {return getOffset(chart,INSET_FRAME, NOSCALE);} /* INSET_FRAME    */

	public static final int getInsetFrameInnerOffset() {return getOffset(null,INSET_INNER_FRAME, NOSCALE);} /* INSET_INNER_FRAME    */
	public static final int getInsetFrameInnerOffset(StatGraph chart) {return getOffset(chart,INSET_INNER_FRAME, NOSCALE);} /* INSET_INNER_FRAME    */

	public static final int getStarLabelPadding() {return getOffset(null,STAR_LABEL_PADDING, NOSCALE);} /* STAR_LABEL_PADDING    */
	public static final int getStarLabelPadding(StatGraph chart) {return getOffset(chart,STAR_LABEL_PADDING, NOSCALE);} /* STAR_LABEL_PADDING    */

	public static final int getStarBetweenOffset() {return getOffset(null,STAR_OFFSET_PADDING, NOSCALE);} /* STAR_OFFSET_PADDING    */
	public static final int getStarBetweenOffset(StatGraph chart) {return getOffset(chart,STAR_OFFSET_PADDING, NOSCALE);} /* STAR_OFFSET_PADDING    */

	public static final int getPointsBoxInnerX() {return getOffset(null,POINTSBOX_INNER_X, NOSCALE);} /* POINTSBOX_INNER_X    */
	public static final int getPointsBoxInnerX(StatGraph chart) {return getOffset(chart,POINTSBOX_INNER_X, NOSCALE);} /* POINTSBOX_INNER_X    */

	public static final int getPointsBoxInnerY() {return getOffset(null,POINTSBOX_INNER_Y, NOSCALE);} /* POINTSBOX_INNER_Y    */
	public static final int getPointsBoxInnerY(StatGraph chart) {return getOffset(chart,POINTSBOX_INNER_Y, NOSCALE);} /* POINTSBOX_INNER_Y    */


	/**
	 * These take a raw slot id, for callers that choose the parameter at run time. The ids are
	 * private, so outside callers must pass the numbers themselves, and any value outside 0 to 43
	 * throws ArrayIndexOutOfBoundsException.
	 */
	public static int get(int PARAM) {return getOffset(null,PARAM, NOSCALE);}
	public static int get(StatGraph chart, int PARAM) {return getOffset(chart,PARAM, NOSCALE);}


	/**
	 * Returns the same result as get called with the same arguments.
	 */
	public static int getOffset(int PARAM) {return getOffset(null,PARAM, NOSCALE);}
	public static int getOffset(StatGraph chart, int PARAM) {
		return getOffset(chart,PARAM, NOSCALE);
	}

	/**
	 * Any height passed here gives the same result as getOffset(PARAM).
	 */
	public static int getOffset(int PARAM, int noscale) {
		return getOffset(null,PARAM, noscale);
	}

	/**
	 * Every getter in the class ends here, and this is the only place where they scale and round.
	 * For example, at a combined scale of 1.25 the top perimeter gap of 2 gives 2.5, plus 0.5
	 * makes 3.0, which casts to 3.
	 */
	public static int getOffset(StatGraph chart, int PARAM, int noscale) {
		int offset;

		// smDPIscale ends up 1.0 on every call because getSmallScale returns 1.0 for NOSCALE, so
		// only the two StatGraph factors change the result.
		double smDPIscale = 1;
		double scale      = 1;

		// The chart and height are not used; only the graph-wide factors apply.
		smDPIscale = QCMargins.getSmallScale(NOSCALE);

		// Both factors are static fields on StatGraph, so all charts share one scale, and a change
		// to either is seen by the next call.
		scale = StatGraph.dataDPIScaleFactor * StatGraph.dataSizeScaleFactor;

		// Round to the nearest pixel
		offset = (int) ((  scale
														 * smDPIscale
														 * margins[PARAM]) + 0.5);

		// The int cast truncates toward zero, so adding 0.5 first rounds non-negative products to
		// the nearest pixel. Every table value is non-negative, so a negative result needs a
		// negative factor, and a NaN product casts to 0.
		return offset;
	}

	/**
	 * Scales a value by the graph-wide DPI and size factors.
	 *
	 * @param value value to scale
	 * @return the scaled value
	 */
	public static final double adjustForDPI(double value) {

	    // Uses the same factors as getOffset but returns the exact product without rounding, so
	    // adjustForDPI(3) at scale 1.25 gives 3.75, where getOffset would give 4 for a slot
	    // holding 3.
	    double smDPIscale = 1;
	    double scale      = 1;

	    smDPIscale = getSmallScale(NOSCALE);
	    scale = StatGraph.dataDPIScaleFactor * StatGraph.dataSizeScaleFactor;

	    return (smDPIscale * scale * value);
	}

	/**
	 *
	 * @param noscale height, or NOSCALE
	 * @return smalldpiscale factor
	 */
	public static final double getSmallScale(int noscale) {

		// Heights of 640 and above need no reduction, and NOSCALE skips the calculation entirely;
		// both return the factor 1.0 directly.
		if ((noscale >= 640) || (noscale == NOSCALE) ) {return 1.0;}

		// Fourth root of the height relative to 640, capped at 1
		double smallDPIScalefactor = Math.pow(((noscale/640.0)), 0.25);

		// The cap never takes effect for heights below 640, because their ratio is under 1. For
		// example, a height of 40 gives 40/640 = 0.0625 and a fourth root of 0.5, a height of 0
		// gives 0.0, and any negative height other than NOSCALE gives NaN, which Math.min passes
		// through.
		return Math.min(smallDPIScalefactor, 1.0);
	}

	public static final void scaleFont(int noscale, int size) {
	}
}
