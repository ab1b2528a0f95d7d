package com.ralnoro.analytics.qc.graphics.shewhart;

import com.ralnoro.analytics.qc.graphics.ShewhartComponent;
import com.ralnoro.graphics.silk.data.SGDataFilter;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.ZoomScrollBarLayout;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.util.PropertyList;
import com.ralnoro.sg.datamodel.impl.SgDataModel;
import com.ralnoro.text.SASFormat;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * The chart is the transform object for its scatter, Y axis and every element attached to it.
 */
public class ShewhartChart implements TransformInterface {
	private static final Boolean TRUE = new Boolean(true);
	private static final Boolean FALSE = new Boolean(false);

	/**
	 * Size of margins around tool tips
	 */
	protected static final int TIP_TMARGIN = 1, TIP_BMARGIN = 5, TIP_LMARGIN = 5, TIP_RMARGIN = 5, TIP_IMARGIN = 10;

	// margin indexes
	protected static final int INNER = 0, OUTER = 1;

	// join types
	protected static final int JOIN_NONE = 0, JOIN_LINES = 1, JOIN_NEEDLES = 2, JOIN_BOXES = 3, JOIN_STARS = 4;

	// glyph types
	protected static final int GLYPH_NONE = 0, GLYPH_X = 1, GLYPH_Y = 2, GLYPH_XY = 3;

	// margin plot indexes (left, right, top, bottom)
	protected static final int LTM_INDEX = 0, RTM_INDEX = 1, TPM_INDEX = 2, BTM_INDEX = 3;

	// reference label positions
	public static final int REF_LABEL_POS_TOP = 1, REF_LABEL_POS_STAGGERTOP = 2, REF_LABEL_POS_BOTTOM = 3,
			REF_LABEL_POS_STAGGERBOTTOM = 4, REF_LABEL_POS_ROTATETOP = 5, REF_LABEL_POS_ROTATEBOTTOM = 6;
	/**
	 * These reuse values 1 to 3 of the constants above, so the two sets cannot be told apart by
	 * value alone.
	 */
	public static final int REF_LABEL_POS_LEFT = 1, REF_LABEL_POS_RIGHT = 2, REF_LABEL_POS_MARGIN = 3;

	protected String chartName;
	protected int chartType, level;
	public boolean first, last;

	private boolean hidden;
	protected ShewhartComponent shewhart = null;
	protected ResourceBundle qcrb = null; // resources for localization

	protected int xMargin, yMargin;

	protected ShewhartAxes xAxis;

	protected ZoomScrollBarLayout sBar;

	protected String dataName;
	protected SgDataModel dataModel;

	protected DataFilterReadInterface dataFilter; 

	/**
	 * An overlay variable with its accompanying HTML and ID variables.
	 */
	public class OverlayVars {
		public Object overlayVar, overlayHTML, overlayID;
	}

	protected Vector overlayVars;
	protected int overlayStyleIndex;

	protected ShewhartScatter scatter;
	protected Axes yAxis;

	// elements
	protected ControlLimitsElement limits; // main limits
	protected BlockLegendElement blocks; // block legend (RHS) iff block var
	protected BlockLegendElement phase; // phase legend (lower RHS) iff phase var
	protected BoxElementArray boxes; // symbol plot elements
	protected StarElementArray stars; // star plot elements
	protected InsetElementArray insets; // inset elements
	protected MarginPlotElement marginPlots[];

	// selection rectangle for path select etc
	protected ConstrainedRBRect rbRect;

	// picks selected by rubberband selection, etc
	protected Vector selPickList;

	// row weight and percent
	protected double rowWeight, rowPct, saveWeight, savePct;

	// properties to grab pending in setDataSource phase
	protected PropertyList pending;

	// marker, join and glyph characteristics of plot
	protected boolean markers;
	/** Markers are displayed at normal weight */
	public boolean markerWeightNormal = false;
	public boolean joinWeightNormal = false;
	protected boolean connect; // subgroup connect lines on/off
	public int joinType;
	protected int glyphType;
	protected boolean missBreak; // missing values break lines on/off
	protected boolean pageBreak; // page breaks on/off
	protected boolean labelTurn;
	protected int labelType;
	protected double labelAngle;
	protected boolean labelBox;

	// variables for html tool tips, processes and marker labels
	protected Object processVar;
	protected Object processHTMLVar;
	protected boolean setProcessRole;
	protected Object labelVar;

	// subgroup mean
	protected boolean subgrpMean;

	// mean, sd and frequency variables
	protected Object subgrpMeanVar, subgrpStdDevVar;
	protected Object lowerSumVar, lowerNVar, upperSumVar, upperNVar;

	// overlay variable labels
	protected boolean overlayLegendOn;
	protected String overlayLegendLabel;

	// overlay response characteristics
	protected boolean[] overlayConnect;
	public boolean overlayMarkers[];
	public int overlayMarkerIndex[], overlayMarkerColorIndex[], overlayLineColorIndex[], nOverlayMarkers;
	/** Overlay markers are displayed at normal weight */
	public boolean overlayMarkerWeightNormal = false;
	public boolean overlayJoinWeightNormal = false;

	// clip characteristics
	protected boolean overlayClip;

	// margins array
	protected Insets[] margins, marginMins;
	protected int[] yAxisMargin;

	protected int yLabelOffset, yAxisOffset, dfltAxisOffset;

	// settings for axis range and clipping limits
	protected boolean setAxisRangeYCalled = false;
	protected Boolean saveAutoCalculateYAxis = null;
	protected double dataMinY, dataMaxY, yAxisMin, yAxisMax;
	protected double yScale;

	protected double dataRange[]; // the data min/max range
	protected Object userTickList[]; // user Y axis ticks

	// clip range variables
	protected boolean userSetClip;
	protected double userClip[] = new double[2];
	protected int userClipN;

	// update flags
	protected boolean updateBuffer, updateData, updateViewport, updateLayout, updateGraph;

	protected int compX, compY, compWidth, compHeight, viewportX, viewportY, viewportWidth, viewportHeight;
	protected double viewportXMin, viewportXMax, viewportYMin, viewportYMax;
	protected boolean clipChartArea;
	protected int clipAreaX, clipAreaY, clipAreaWidth, clipAreaHeight; // clip
																			// offsets
																			// in
																			// pixels
	protected int scrollBarHeight, scrollBarWidth; // pixels

	// frame rectangle
	protected BBox frame = new BBox();

	protected Style style = null;
	protected Color borderColor;
	protected BasicStroke borderStroke;
	protected Color backgroundColor;
	protected Color refLineColor;
	protected BasicStroke refLineStroke;
	protected Color phaseBoxFillColor, phaseBoxFrameColor;
	protected BasicStroke phaseBoxStroke, phaseBoxJoinStroke;
	protected Color blockFillColor[] = new Color[2];
	protected Color refLabelColor;
	protected Font refLabelFont;
	protected int refLabelPos;
	protected int refLabelWhen;
	public boolean drawXRefLabels;
	public int needleWidth = 6;
	public Color joinLineColor, needleColor;
	public BasicStroke joinLineStroke, overlayLineStroke, needleStroke;

	protected ShewhartMarker meanMarker = new ShewhartMarker(), procMarker = new ShewhartMarker(),
			phaseMeanMarker = new ShewhartMarker(), clipMarker, overlayMarker, symbolMarker[];
	protected int nSymbolMarkers;
	protected int markerSize;
	protected Color oocFill, oocEdge;

	protected boolean debugTips;

	/**
	 * Left margin layout: axis, margin plots and block legend.
	 */
	public int leftMarginLayout[] = new int[3];
	/**
	 * Indexes into leftMarginLayout.
	 */
	public static final int LAYOUT_AXIS = 0;
	public static final int LAYOUT_MPLOT = 1;
	public static final int LAYOUT_BLOCK = 2;

	public ShewhartChart() {
		hidden = false;
		pending = new PropertyList();
		selPickList = new Vector();
		// Indexed by INNER and OUTER.
		margins = new Insets[2]; // 0 = inner, 1 = outer
		marginMins = new Insets[2]; // 0 = inner, 1 = outer
		marginMins[INNER] = new Insets(0, 0, 0, 0);
		marginMins[OUTER] = new Insets(0, 0, 0, 0);
		joinType = JOIN_LINES;
		glyphType = GLYPH_NONE;
		markers = false;
		drawXRefLabels = false;

		// Indexed by LTM_INDEX, RTM_INDEX, TPM_INDEX and BTM_INDEX; unset slots stay null and are
		// skipped.
		marginPlots = new MarginPlotElement[4];
		yAxisMargin = new int[2];
		setProcessRole = false;
		debugTips = false;
	}

	public ShewhartChart(ShewhartComponent shw) {
		this();
		shewhart = shw;
		qcrb = shewhart.qcrb;

		clipChartArea = shw.getClipChartArea();

		// Margins set by user
		xMargin = shw.getMargin(0);
		yMargin = shw.getMargin(1);

		// Scatter
		scatter = new ShewhartScatter(shewhart, true);
		if (scatter == null) {
			return;
		}
		scatter.setTransformObject(this);

		// Axes
		yAxis = new Axes(dataFilter);
		if (yAxis == null) {
			return;
		}
		yAxis.setTransformObject(this);

		dataFilter = shw.getFilter();
	}

	public boolean setDataSource(Object source, SgDataModel dm) {
		// The source must be an SGDataFilter, otherwise the cast throws ClassCastException.
		dataFilter = (SGDataFilter) source;
		dataModel = dm;
		return true;
	}

	public void dispose() {
		shewhart = null;
		scatter = null;
		yAxis = null;
		if (limits != null) {
			limits.dispose();
			limits = null;
		}
		if (boxes != null) {
			boxes.dispose();
			boxes = null;
		}
		if (stars != null) {
			stars.dispose();
			stars = null;
		}
		if (marginPlots != null) {
			for (int i = 0; i < marginPlots.length; i++) {
				MarginPlotElement mp = marginPlots[i];
				if (mp != null) {
					mp.dispose();
				}
			}
		}
		if (insets != null) {
			insets.dispose();
			insets = null;
		}
		if (rbRect != null) {
			rbRect = null;
		}
		if (scatter != null) {
			scatter.dispose();
			scatter = null;
		}
	}

	// ======================
	// == user interfaces ==
	// ======================

	// set limits
	public void setControlLimits(Object o) {
		// The element receives the style, data filter and axes current at this call, so those must
		// be set first; a Boolean argument is ignored.
		if (o instanceof ControlLimitsElement) {
			limits = (ControlLimitsElement) o;
			limits.setTransformObject(this);
			limits.setShewhartChart(this);
			limits.setDataSource(dataFilter, true);
			limits.setAxis(shewhart.getXAxis(), 1);
			limits.setAxis(yAxis, 2);
			limits.setStyle(style);
			limits.subgrpVar = shewhart.getSubgrpVar();
			limits.processVar = processVar;
			limits.labelType = labelType;
			limits.labelTurn = labelTurn;
			limits.labelAngle = labelAngle;
			limits.labelVar = labelVar;
			limits.setUserClip(userClip);
			// Both clip bounds are also written into the element's own array.
			limits.userClip[0] = userClip[0];
			limits.userClip[1] = userClip[1];
		} else if (o instanceof Boolean) {
			// do nothing
		}
	}

	// setNeedles
	public void setNeedles(boolean needles) {
		if (needles) {
			joinType = JOIN_NEEDLES;
			// Needles get an X glyph only for the ANOM procedure; the glyph type is merged into
			// the component either way.
			glyphType = (shewhart.procName.equalsIgnoreCase("ANOM") ? (GLYPH_X) : GLYPH_NONE);
		} else {
			joinType = JOIN_LINES;
			glyphType = GLYPH_NONE;
		}
		shewhart.mergeGlyphType(glyphType);
	}

	// setBoxes
	public void setBoxes(Object o) {
		if (o instanceof BoxElementArray) {
			boxes = (BoxElementArray) o;
			boxes.setTransformObject(this);
			boxes.setShewhartChart(this);
			boxes.setStyle(style);
			boxes.setDataSource(dataFilter, true);
			boxes.setAxis(shewhart.getXAxis(), 1);
			boxes.setAxis(yAxis, 2);
			boxes.subgrpVar = shewhart.getSubgrpVar();
			boxes.processVar = processVar;
			// Boxes force an X glyph and stars an XY glyph; each is merged into the component.
			glyphType = GLYPH_X;
			shewhart.mergeGlyphType(glyphType);
		} else if (o instanceof Boolean) {
			// do nothing
		}
	}

	// setStars
	public void setStars(Object o) {
		if (o instanceof StarElementArray) {
			stars = (StarElementArray) o;

			stars.setTransformObject(this);
			stars.setShewhartChart(this);
			stars.setStyle(style);
			stars.setDataSource(dataFilter, true);
			stars.setAxis(shewhart.getXAxis(), 1);
			stars.setAxis(yAxis, 2);
			stars.subgrpVar = shewhart.getSubgrpVar();
			stars.processVar = processVar;
			glyphType = GLYPH_XY;
			shewhart.mergeGlyphType(glyphType);
		} else if (o instanceof Boolean) {
			// do nothing
		}
	}

	// setInset
	public void setInset(Object o) {
		if (o instanceof InsetElementArray) {
			InsetElementArray inset = (InsetElementArray) o;

			inset.setTransformObject(this);
			inset.setShewhartChart(this);
			inset.setStyle(style);
			inset.setAxis(shewhart.getXAxis(), 1);
			inset.setAxis(yAxis, 2);
			inset.setTables();
		} else if (o instanceof Boolean) {
			// do nothing
		}
	}

	// margin plots (left, right, top, bottom)
	public void addMarginPlot(Object o) {
		if (o instanceof MarginPlotElement) {
			MarginPlotElement marginPlot = (MarginPlotElement) o;

			marginPlot.setTransformObject(this);
			marginPlot.setShewhartChart(this);

			// Hook up the MarginPlot according to its position
			switch (marginPlot.position) {
			case 2:
				marginPlots[LTM_INDEX] = marginPlot;
				break;
			case 3:
				marginPlots[TPM_INDEX] = marginPlot;
				break;
			case 4:
				marginPlots[BTM_INDEX] = marginPlot;
				break;
			default:
				marginPlots[RTM_INDEX] = marginPlot;
				break;
			}
			marginPlot.setStyle(style);
			marginPlot.setDataSource(dataFilter, true);
			marginPlot.setAxis(shewhart.getXAxis(), 1);
			marginPlot.setAxis(yAxis, 2);
			marginPlot.subgrpVar = shewhart.getSubgrpVar();
			marginPlot.processVar = processVar;
		} else if (o instanceof Boolean) {
			// do nothing
		}
	}

	// overlay variable plot statements
	public boolean setOverlayRoles(Object overlayVar, Object overlayHTML, Object overlayID) {
		OverlayVars ov = new OverlayVars();
		ov.overlayVar = overlayVar;
		// Both overlayHTML and overlayID must be non-null, and an empty string is stored as null.
		ov.overlayHTML = overlayHTML.equals("") ? null : overlayHTML;
		ov.overlayID = overlayID.equals("") ? null : overlayID;
		overlayVars.add(ov);
		return true;
	}

	public boolean setRole(Object variableId, Object role) {
		String roleName = null;
		if (role != null && role instanceof String) {
			// ensure its a legal variable
			boolean valid = dataFilter.verifyVariable(variableId);
			if (!valid) {
				return false;
			}
			// process the role
			roleName = (String) role;
			if (scatter != null) {
				// A role that allows several variables is added once one is already assigned;
				// otherwise it replaces the current variable.
				if (scatter.supportsMultipleAssignments(role) && scatter.getVariable(role) != null) {
					scatter.addRole(variableId, role);
				} else {
					scatter.setRole(variableId, role);
				}
			}
			if (limits != null) {
				limits.addRole(variableId, role);
			}
			if (boxes != null) {
				boxes.addRole(variableId, role);
			}
			if (stars != null) {
				stars.addRole(variableId, role);
			}

			if (roleName.equalsIgnoreCase("RESPONSE") || roleName.equalsIgnoreCase("DEPENDENT")) {
				processVar = variableId;
				if (yAxis != null) {
					yAxis.setRole(variableId, "Response");
					// Only the first response variable labels the Y axis; later ones change the
					// response and format but keep the label.
					if (!setProcessRole) {
						Object varDesc = dataFilter.getVariableDescription(variableId);
						yAxis.setLabel(varDesc);
						setProcessRole = true;
					}
					SASFormat fmt = (SASFormat) dataFilter.getFormat(variableId, SASFormat.class);
					if (fmt != null) {
						yAxis.setFormat(fmt);
						yAxis.setValues(fmt);
					}
				}
			} else if (roleName.equalsIgnoreCase("URL")) {
				processHTMLVar = variableId;
			} else if (roleName.equalsIgnoreCase("Label")) {
				labelVar = variableId;
			} else if (roleName.equalsIgnoreCase("Mean")) {
				subgrpMeanVar = variableId;
			} else if (roleName.equalsIgnoreCase("Std")) {
				subgrpStdDevVar = variableId;
			} else if (roleName.equalsIgnoreCase("LowerSum")) {
				lowerSumVar = variableId;
			} else if (roleName.equalsIgnoreCase("LowerN")) {
				lowerNVar = variableId;
			} else if (roleName.equalsIgnoreCase("UpperSum")) {
				upperSumVar = variableId;
			} else if (roleName.equalsIgnoreCase("UpperN")) {
				upperNVar = variableId;
			} else if (roleName.equalsIgnoreCase("Overlay")) {
				// An overlay variable becomes an extra Response on the scatter, drawn with join
				// line style 1.
				scatter.addRole(variableId, "Response");
				scatter.setJoinLineStyle(variableId, new Integer(1));
			}
		} else {
			// A null or non-String role returns false without marking the component's data as new.
			return false;
		}
		// Every accepted role marks the component's data as new so the next build recomputes.
		shewhart.setNewData(true);
		return true;
	}

	public boolean build(Object bldPtr) {
		// return if nothing available
		if (dataFilter == null) {
			return false;
		}
		// build object to determine data range
		if (scatter != null) {
			scatter.build(bldPtr);
		}
		if (limits != null && limits.isUpdateDataRequired()) {
			limits.build(bldPtr);
		}
		if (blocks != null && blocks.isUpdateDataRequired()) {
			blocks.build(bldPtr);
		}
		if (phase != null && phase.isUpdateDataRequired()) {
			phase.build(bldPtr);
		}
		// The axis range is computed after scatter, limits and legends are built and before boxes
		// and stars, because computeAxisRange reads the scatter bounding box and the limits
		// extremes.
		if (shewhart.isUpdateDataRequired()) {
			computeAxisRange();
		}
		if (boxes != null && boxes.isUpdateDataRequired()) {
			// Specify the width of the boxes
			boxes.boxWidth = shewhart.getBoxWidth();
			boxes.build(bldPtr);
		}
		if (stars != null && stars.isUpdateDataRequired()) {
			stars.boxWidth = shewhart.getBoxWidth();
			stars.build(bldPtr);
		}
		if (insets != null && insets.isUpdateDataRequired()) {
			insets.build(bldPtr);
		}
		// Build any specified margin plots
		if (marginPlots != null) {
			for (int i = 0; i < marginPlots.length; i++) {
				MarginPlotElement mp = marginPlots[i];
				if (mp != null && mp.isUpdateDataRequired()) {
					mp.build(bldPtr);
				}
			}
		}
		// The update flag is cleared only after every element has been built; with no data filter
		// this returns false early and the flag stays set.
		shewhart.setUpdateDataRequired(false);
		return true;
	}

	public boolean buildJ2D(Object p) {
		// Drawing goes to the component's back buffer when it uses one; otherwise the argument
		// must be a Graphics2D, and null returns false.
		Graphics2D g = shewhart.isUsingBackBuffer() ? shewhart.getGBack(0)
				: (Graphics2D) p;
		if (g == null) {
			return false;
		}
		// take the clip and overlay markers from the component
		clipMarker = shewhart.clipMarker;
		overlayMarker = shewhart.overlayMarker;
		if (boxes != null) {
			connect = boxes.boxConnect;
		}

		// The scatter is always redrawn; the other elements are redrawn only when they are flagged
		// for layout.
		if (scatter != null) {
			scatter.buildJ2D(g);
		}
		if (blocks != null && blocks.isUpdateLayoutRequired()) {
			blocks.buildJ2D(g);
		}
		if (phase != null && phase.isUpdateLayoutRequired()) {
			phase.buildJ2D(g);
		}

		if (limits != null && limits.isUpdateLayoutRequired()) {
			limits.buildJ2D(g);
		}
		// Build any specified margin plots
		if (marginPlots != null) {
			for (int i = 0; i < marginPlots.length; i++) {
				MarginPlotElement mp = marginPlots[i];
				if (mp != null && mp.isUpdateLayoutRequired()) {
					mp.buildJ2D(g);
				}
			}
		}
		if (stars != null && stars.isUpdateLayoutRequired()) {
			stars.buildJ2D(g);
		}
		if (boxes != null && boxes.isUpdateLayoutRequired()) {
			boolean sMarkers = shewhart.drawSymbolMarkers();
			if (sMarkers) {
				ShewhartLegend symbolLegend = shewhart.getSymbolLegend();
				Object symbolIndexVar = shewhart.getSymbolIndexVar();
				// With no symbol index variable, the symbol variable supplies the mean markers.
				if (symbolIndexVar == null) {
					symbolIndexVar = shewhart.getSymbolVar();
				}
				// Create means markers specified by symbolIndexVar or symbolVar
				// from the symbolLegend
				boxes.setMeanMarkers(symbolIndexVar, symbolLegend);
			}
			boxes.buildJ2D(g);
		}
		if (insets != null && insets.isUpdateLayoutRequired()) {
			insets.buildJ2D(g);
		}
		return true;
	}

	// Row weight and percent accessors.

	// setRowWeight
	public void setRowWeight(double w) {
		rowWeight = w;
		// Changing the weight or percent flags layout on all elements; the saved values do not.
		setUpdateLayoutRequired(true);
	}

	// getRowWeight
	public double getRowWeight() {
		return rowWeight;
	}

	// getWSave
	public double getWSave() {
		return saveWeight;
	}

	// setWSave
	public void setWSave(double wsave) {
		saveWeight = wsave;
	}

	// setRowPct
	public void setRowPct(double p) {
		rowPct = p;
		setUpdateLayoutRequired(true);
	}

	// getRowPct
	public double getRowPct() {
		return rowPct;
	}

	// getPctSave
	public double getPctSave() {
		return savePct;
	}

	// setPctSave
	public void setPctSave(double p) {
		savePct = p;
	}

	/** Propagate a layout required */
	public void setUpdateLayoutRequired(boolean update) {
		// Every element present is flagged; the scatter and the block and phase legends are not.
		if (limits != null) {
			limits.setUpdateLayoutRequired(true);
		}
		if (stars != null) {
			stars.setUpdateLayoutRequired(true);
		}
		if (boxes != null) {
			boxes.setUpdateLayoutRequired(true);
		}
		if (marginPlots != null) {
			for (int i = 0; i < marginPlots.length; i++) {
				MarginPlotElement mp = marginPlots[i];
				if (mp != null) {
					mp.setUpdateLayoutRequired(true);
				}
			}
		}
		if (insets != null) {
			insets.setUpdateLayoutRequired(true);
		}
	}

	/** Compute the Y data range from the data range, scatter and limits */
	public boolean computeAxisRange() {
		// nothing to do if no axis
		if (yAxis == null) {
			return false;
		}
		// create the Y data extremes
		if (dataRange != null) {
			dataMinY = dataRange[2];
			dataMaxY = dataRange[3];
		} else {
			// Entries 1 and 4 of the scatter bounding box are taken as Y minimum and maximum.
			double[] chartBBox = scatter.getBoundingBox();
			dataMinY = chartBBox[1];
			dataMaxY = chartBBox[4];
			if (limits != null) {
				double limitsMinY = limits.getMinYData(false);
				double limitsMaxY = limits.getMaxYData(false);
				// The limits can only widen the range, and a NaN extreme leaves that side as the
				// scatter gave it.
				if (!Double.isNaN(limitsMinY)) {
					dataMinY = Math.min(dataMinY, limitsMinY);
				}
				if (!Double.isNaN(limitsMaxY)) {
					dataMaxY = Math.max(dataMaxY, limitsMaxY);
				}
			}
		}
		// Set the range resolved info
		shewhart.setMinMax(true);
		return true;
	}

	/** Compute the default axis offset based on the limits and markers */
	public int computeDefaultAxisOffset() {
		int halfMaxMkrSize;
		if (markers) {
			halfMaxMkrSize = scatter.getLargestMarkerDrawn();
			// A negative value means no marker has been drawn yet.
			if (halfMaxMkrSize < 0) {
				// No data but use scatter default
				halfMaxMkrSize = scatter.getMaximumMarkerSize();
			}
			int defaultMarkerSize = 10;
			halfMaxMkrSize = Math.max(halfMaxMkrSize, defaultMarkerSize);
			// The marker size is floored at 10 and then halved, rounding up: a largest marker of 7
			// gives max(7,10)=10 and then 5; a marker of 15 gives ceil(7.5)=8.
			halfMaxMkrSize = (int) Math.ceil(halfMaxMkrSize / 2.0);
		} else if (boxes != null) {
			// Use half the box marker width
			halfMaxMkrSize = (boxes.markerWidth) / 2;
		} else if (limits != null && limits.clipExtremes) {
			// Just use the default clip marker size.
			halfMaxMkrSize = (clipMarker.size) / 2;
		} else {
			halfMaxMkrSize = 0;
		}
		// The needle half-width counts only when limits exist; the default needleWidth of 6 gives
		// 3.
		int halfNeedleSize = limits == null ? 0
				: (joinType == JOIN_NEEDLES ? (needleWidth) / 2 : ((needleWidth) / 2));
		// The offset is the larger half-size plus the default Y margin, so markers and needles at
		// the data extremes are not cut off by the frame.
		int offset = Math.max(halfMaxMkrSize, halfNeedleSize);
		return offset + ShewhartMargins.getDefaultY();
	}
}
