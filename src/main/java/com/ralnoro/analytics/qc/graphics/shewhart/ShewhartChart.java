/*
 * Draws and lays out one control-chart panel of a ShewhartComponent: a scatter of the process
 * variable against the component's subgroup axis, its own Y axis, and optional control limits,
 * block and phase legends, box or star glyph arrays, insets and up to four margin plots. applyXML
 * wires data, roles and child elements from a ShewhartChartInfo. build then computes data ranges;
 * computeMargins and computeViewport turn the component bounds into margins, a pixel frame and the
 * x and y scales; draw paints the layers in a fixed order. project and unProject map data to
 * pixels through the viewport fields and yScale kept here and the x scale kept on the component,
 * so they give meaningful pixels only after computeViewport. The same object also answers hit
 * tests, tool tips, cursors, selection and property requests by asking each child element in turn.
 */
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
import java.awt.Rectangle;
import javax.swing.JButton;
import com.ralnoro.graphics.silk.interfaces.LegendEntryInterface;
import com.ralnoro.graphics.silk.interfaces.LineStyleInterface;
import com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface;
import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.util.Enumeration;
import com.ralnoro.graphics.silk.interfaces.URLConsumerInterface;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.MarkerStyleElement;
import com.ralnoro.graphics.util.Markers;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.util.Hashtable;
import com.ralnoro.graphics.silk.interfaces.ReferenceLineInterface;
import com.ralnoro.graphics.silk.util.MarkerRenderer;
import com.ralnoro.graphics.silk.util.ReferenceLine;
import java.awt.Point;
import java.awt.geom.GeneralPath;
import java.awt.geom.Line2D;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import java.awt.Graphics;
import java.awt.geom.Ellipse2D;
import com.ralnoro.graphics.silk.util.ToolTip;
import java.awt.Cursor;
import java.awt.FontMetrics;
import java.awt.GradientPaint;
import java.awt.Image;
import java.awt.event.MouseEvent;
import com.ralnoro.graphics.util.PropertyEvent;
import com.ralnoro.graphics.silk.util.ColorUtilities;
import com.ralnoro.graphics.styles.ContextNames;
import com.ralnoro.graphics.styles.FillStyleElement;
import com.ralnoro.graphics.styles.LineStyleElement;
import com.ralnoro.graphics.styles.TextStyleElement;
import com.ralnoro.analytics.qc.graphics.info.AxisInfo;
import com.ralnoro.analytics.qc.graphics.info.BoxInfo;
import com.ralnoro.analytics.qc.graphics.info.InsetInfo;
import com.ralnoro.analytics.qc.graphics.info.LineInfo;
import com.ralnoro.analytics.qc.graphics.info.MarginPlotInfo;
import com.ralnoro.analytics.qc.graphics.info.OverlayInfo;
import com.ralnoro.analytics.qc.graphics.info.ShewhartChartInfo;
import com.ralnoro.analytics.qc.graphics.info.StarInfo;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.xml.parsers.ParserUtils;
import org.w3c.dom.Element;

public class ShewhartChart implements TransformInterface {
	/**
	 * Shared Boolean values handed to yAxis.setGridLines in applyXML, chosen by whether the axis
	 * spec asks for grid lines.
	 */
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
	 * Horizontal placement codes for Y-axis reference labels: drawReferenceLabels puts labels at
	 * the left of the area for 1, outside its right edge for 3, and right-justified inside it
	 * otherwise. getReferenceLabelWidth reserves margin only for 3. These share values with the
	 * REF_LABEL_POS_TOP group, which the x-axis labels use.
	 */
	public static final int REF_LABEL_POS_LEFT = 1, REF_LABEL_POS_RIGHT = 2, REF_LABEL_POS_MARGIN = 3;

	protected String chartName;
	/**
	 * chartType is copied from the spec and written back by saveAsXML; level is only stored by
	 * setLevel.
	 */
	protected int chartType, level;
	/**
	 * Position of this chart in the component's vertical stack. computeOuterMargins adds yMargin
	 * above every chart but the first and below every chart but the last. The x-axis resize hit
	 * tests answer only on the first chart.
	 */
	public boolean first, last;

	/**
	 * When true, getMinX, getMaxX and getViewport report no extent (NaN or zeros); toggled through
	 * setDisplay.
	 */
	private boolean hidden;
	/**
	 * Owning component; it supplies the x axis and x scale, user margins, legends, back buffers
	 * and update flags. dispose clears it, so no layout or drawing call may follow dispose.
	 */
	protected ShewhartComponent shewhart = null;
	protected ResourceBundle qcrb = null; // resources for localization

	/**
	 * Gaps from the component's getMargin(0) and getMargin(1). Both margin calculators return them
	 * as uniform insets when no Graphics2D is given, and yMargin also separates stacked charts.
	 */
	protected int xMargin, yMargin;

	/**
	 * Chart-specific x axis set by setXAxis; when it is null, several methods use the component's
	 * x axis from getXAxis instead.
	 */
	protected ShewhartAxes xAxis;

	/**
	 * Scroll bar layout whose bar sizes and button reserve space in computeOuterMargins; null
	 * means no scroll bars.
	 */
	protected ZoomScrollBarLayout sBar;

	protected String dataName;
	protected SgDataModel dataModel;

	/**
	 * Filter that every value read goes through. setDataSource and applyXML replace it, and each
	 * child element receives the filter current at the time it is attached.
	 */
	protected DataFilterReadInterface dataFilter; 

	/**
	 * An overlay variable with its accompanying HTML and ID variables.
	 */
	public class OverlayVars {
		/**
		 * Overlay response variable, plus optional variables for link text and data labels;
		 * setOverlayRoles stores empty strings here as null.
		 */
		public Object overlayVar, overlayHTML, overlayID;
}

	/**
	 * OverlayVars entries in overlay order. applyXML creates the Vector, so setOverlayRoles cannot
	 * run before it, and drawOverlays indexes the per-overlay arrays by the same position.
	 */
	protected Vector overlayVars;
	/**
	 * Base style index for overlays whose line color index is -1; drawOverlays adds a counter that
	 * starts at 1 for the first overlay.
	 */
	protected int overlayStyleIndex;

	/**
	 * Scatter plot of the process variable; it supplies data extents, hit tests and tool tips, and
	 * uses this chart as its transform.
	 */
	protected ShewhartScatter scatter;
	/**
	 * Y axis built on the component's filter in the constructor; its end points define clipping
	 * and the vertical data range.
	 */
	protected Axes yAxis;

	// elements
	protected ControlLimitsElement limits; // main limits
	protected BlockLegendElement blocks; // block legend (RHS) iff block var
	protected BlockLegendElement phase; // phase legend (lower RHS) iff phase var
	protected BoxElementArray boxes; // symbol plot elements
	protected StarElementArray stars; // star plot elements
	protected InsetElementArray insets; // inset elements
	/**
	 * Four slots indexed by LTM_INDEX, RTM_INDEX, TPM_INDEX and BTM_INDEX. Any slot may be null;
	 * addMarginPlot fills them by position.
	 */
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
	/**
	 * When true, setColorScheme takes the join line thickness from GraphDataStyle1 instead of the
	 * Fit style.
	 */
	public boolean joinWeightNormal = false;
	protected boolean connect; // subgroup connect lines on/off
	/**
	 * One of the JOIN_ constants, mapped by setJoinType to marker and scatter settings.
	 * JOIN_NEEDLES (2) also widens phase boxes by half the needle width, stops selected-marker
	 * redraws, and is saved as needles.
	 */
	public int joinType;
	/**
	 * GLYPH_X or GLYPH_XY makes getMinX and getMaxX read the chart x axis end points instead of
	 * the scatter extents.
	 */
	protected int glyphType;
	protected boolean missBreak; // missing values break lines on/off
	protected boolean pageBreak; // page breaks on/off
	protected boolean labelTurn;
	protected int labelType;
	/**
	 * Label rotation in degrees. When rotated labels are drawn, 0 stands for a quarter turn, and
	 * applyXML stores 90 as 0.
	 */
	protected double labelAngle;
	protected boolean labelBox;

	// variables for html tool tips, processes and marker labels
	protected Object processVar;
	protected Object processHTMLVar;
	/**
	 * Set once the first response variable has given the Y axis its label, so later response roles
	 * leave the label alone.
	 */
	protected boolean setProcessRole;
	/**
	 * Variable whose formatted values label markers; it is copied into the limits when they are
	 * attached.
	 */
	protected Object labelVar;

	// subgroup mean
	protected boolean subgrpMean;

	// mean, sd and frequency variables
	protected Object subgrpMeanVar, subgrpStdDevVar;
	/**
	 * Variables bound by the LowerSum, LowerN, UpperSum and UpperN roles. Here they are only
	 * stored and written back by saveAsXML.
	 */
	protected Object lowerSumVar, lowerNVar, upperSumVar, upperNVar;

	// overlay variable labels
	protected boolean overlayLegendOn;
	protected String overlayLegendLabel;

	// overlay response characteristics
	protected boolean[] overlayConnect;
	/**
	 * Per-overlay marker switches, style indexes and color indexes copied from the overlay spec.
	 * An index of -1 selects the default style in drawOverlays.
	 */
	public boolean overlayMarkers[];
	public int overlayMarkerIndex[], overlayMarkerColorIndex[], overlayLineColorIndex[], nOverlayMarkers;
	/** Overlay markers are displayed at normal weight */
	public boolean overlayMarkerWeightNormal = false;
	/**
	 * When true, overlay lines take their thickness from GraphDataStyle1 instead of the Fit style.
	 */
	public boolean overlayJoinWeightNormal = false;

	// clip characteristics
	protected boolean overlayClip;

	// margins array
	protected Insets[] margins, marginMins;
	/**
	 * Gap between the frame and the left [0] and right [1] margin plots. computeOuterMargins sets
	 * each entry to zero unless that side's margin plot is shown; computeViewport and
	 * regionOutlines offset from the frame by it.
	 */
	protected int[] yAxisMargin;

	/**
	 * yLabelOffset is the Y tick label width plus a fixed offset. yAxisOffset comes from the axis
	 * spec and, unless -1, sets a floor for the inner top and bottom margins. dfltAxisOffset
	 * caches computeDefaultAxisOffset for getDefaultAxisOffset.
	 */
	protected int yLabelOffset, yAxisOffset, dfltAxisOffset;

	// settings for axis range and clipping limits
	protected boolean setAxisRangeYCalled = false;
	protected Boolean saveAutoCalculateYAxis = null;
	/**
	 * Vertical data extremes from computeAxisRange, and the Y axis end points read back in
	 * computeViewport; yAxisMin and yAxisMax feed project and unProject.
	 */
	protected double dataMinY, dataMaxY, yAxisMin, yAxisMax;
	/**
	 * Pixels per Y data unit: viewportHeight divided by the axis range.
	 */
	protected double yScale;

	/**
	 * Optional data extent. When set, computeAxisRange reads the Y min and max from entries 2 and
	 * 3 and ignores the scatter and limits.
	 */
	protected double dataRange[]; // the data min/max range
	protected Object userTickList[]; // user Y axis ticks

	// clip range variables
	protected boolean userSetClip;
	/**
	 * User clip bounds, [0] lower and [1] upper, from the spec. NaN marks a side as unset, and
	 * userSetClip is true when either side is set.
	 */
	protected double userClip[] = new double[2];
	protected int userClipN;

	// update flags
	protected boolean updateBuffer, updateData, updateViewport, updateLayout, updateGraph;

	/**
	 * Component bounds given by setBounds, and the viewport inside them that computeViewport
	 * derives by removing margins. project and unProject depend on the viewport values.
	 */
	protected int compX, compY, compWidth, compHeight, viewportX, viewportY, viewportWidth, viewportHeight;
	protected double viewportXMin, viewportXMax, viewportYMin, viewportYMax;
	protected boolean clipChartArea;
	/**
	 * Set by setScreenArea to the frame; used as the clip rectangle for data drawing when
	 * clipChartArea is on.
	 */
	protected int clipAreaX, clipAreaY, clipAreaWidth, clipAreaHeight; // clip
																			// offsets
																			// in
																			// pixels
	protected int scrollBarHeight, scrollBarWidth; // pixels

	// frame rectangle
	protected BBox frame = new BBox();

	/**
	 * Style from which setColorScheme derives every color, stroke and marker below; while it is
	 * null they stay unset.
	 */
	protected Style style = null;
	protected Color borderColor;
	protected BasicStroke borderStroke;
	protected Color backgroundColor;
	protected Color refLineColor;
	protected BasicStroke refLineStroke;
	protected Color phaseBoxFillColor, phaseBoxFrameColor;
	protected BasicStroke phaseBoxStroke, phaseBoxJoinStroke;
	/**
	 * Two colors for alternating reference intervals; drawBlockRefFills picks the entry by
	 * interval parity.
	 */
	protected Color blockFillColor[] = new Color[2];
	protected Color refLabelColor;
	protected Font refLabelFont;
	/**
	 * Placement code for Y reference labels (see REF_LABEL_POS_LEFT), set from the axis spec.
	 */
	protected int refLabelPos;
	/**
	 * 0 draws reference labels before the limits and markers, 1 draws them after; see draw.
	 */
	protected int refLabelWhen;
	/**
	 * Enables x-axis reference labels in drawReferenceLabels.
	 */
	public boolean drawXRefLabels;
	/**
	 * Needle width before DPI adjustment; half of it is used in axis offsets and phase box widths.
	 */
	public int needleWidth = 6;
	public Color joinLineColor, needleColor;
	public BasicStroke joinLineStroke, overlayLineStroke, needleStroke;

	/**
	 * Markers for subgroup means, process points and phase means, filled from the style in
	 * setColorScheme. buildJ2D takes the clip and overlay markers from the component.
	 */
	protected ShewhartMarker meanMarker = new ShewhartMarker(), procMarker = new ShewhartMarker(),
			phaseMeanMarker = new ShewhartMarker(), clipMarker, overlayMarker, symbolMarker[];
	/**
	 * Number of entries of symbolMarker that setColorScheme refreshes.
	 */
	protected int nSymbolMarkers;
	/**
	 * Marker size for symbol and overlay markers; setColorScheme sets it to the process marker
	 * size.
	 */
	protected int markerSize;
	/**
	 * Fill and edge colors for out-of-control points, from the RunTest style with the edge
	 * darkened.
	 */
	protected Color oocFill, oocEdge;

	/**
	 * When true, tool tip text is computed even with no URL consumers, and drawSymbolMarkers
	 * prints it to standard error.
	 */
	protected boolean debugTips;

	/**
	 * Left margin layout: axis, margin plots and block legend.
	 */
	public int leftMarginLayout[] = new int[3];
	/**
	 * Indexes into leftMarginLayout, as stored by computeOuterMargins: Y axis width plus half the
	 * border, left margin plot width, and block legend width.
	 */
	public static final int LAYOUT_AXIS = 0;
	public static final int LAYOUT_MPLOT = 1;
	public static final int LAYOUT_BLOCK = 2;

	/**
	 * Creates an unattached chart with lines joined, no glyphs, no markers, zero minimum margins
	 * and four empty margin plot slots; the other constructor completes the wiring.
	 */
	public ShewhartChart() {
		hidden = false;
		pending = new PropertyList();
		selPickList = new Vector();
		margins = new Insets[2]; // 0 = inner, 1 = outer
		marginMins = new Insets[2]; // 0 = inner, 1 = outer
		marginMins[INNER] = new Insets(0, 0, 0, 0);
		marginMins[OUTER] = new Insets(0, 0, 0, 0);
		joinType = JOIN_LINES;
		glyphType = GLYPH_NONE;
		markers = false;
		drawXRefLabels = false;

		marginPlots = new MarginPlotElement[4];
		yAxisMargin = new int[2];
		setProcessRole = false;
		debugTips = false;
	}

	/**
	 * Attaches the chart to its component. It copies the localization bundle, the clip flag and
	 * the user margins, then creates the scatter and Y axis with this chart as their transform, so
	 * their coordinates go through project and unProject.
	 */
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
		dataFilter = shw.getFilter();
		// The filter has to be fetched before the axis is built on it.
		yAxis = new Axes(dataFilter);
		if (yAxis == null) {
			return;
		}
		yAxis.setTransformObject(this);
	}

	/**
	 * Replaces the filter and data model. The cast requires an SGDataFilter and throws
	 * ClassCastException for any other source. Child elements keep the filter they were given
	 * until they are reattached.
	 */
	public boolean setDataSource(Object source, SgDataModel dm) {
		dataFilter = (SGDataFilter) source;
		dataModel = dm;
		return true;
	}

	/**
	 * Releases the child elements and drops references. Margin plots are disposed but their slots
	 * are kept.
	 */
	public void dispose() {
		shewhart = null;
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
		// Attaches a ControlLimitsElement and copies the current filter, axes, style, process
		// variable, label settings and user clip into it, so those have to be set first. applyXML
		// calls this after the response role and label settings. Any other argument, including a
		// Boolean, is ignored.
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
			// After setUserClip, both bounds are also written into the limits' own array.
			limits.userClip[0] = userClip[0];
			limits.userClip[1] = userClip[1];
		} else if (o instanceof Boolean) {
			// do nothing
		}
	}

	// setNeedles
	public void setNeedles(boolean needles) {
		// Needles replace join lines. For an ANOM procedure the glyph type becomes GLYPH_X, so x
		// extents come from the axis. The glyph type is merged into the component either way.
		if (needles) {
			joinType = JOIN_NEEDLES;
			glyphType = (shewhart.procName.equalsIgnoreCase("ANOM") ? (GLYPH_X) : GLYPH_NONE);
		} else {
			joinType = JOIN_LINES;
			glyphType = GLYPH_NONE;
		}
		shewhart.mergeGlyphType(glyphType);
	}

	// setBoxes
	public void setBoxes(Object o) {
		// Attaches a box array the same way setControlLimits does, and switches to GLYPH_X so x
		// extents come from the axis and leave room for the boxes.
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
			glyphType = GLYPH_X;
			shewhart.mergeGlyphType(glyphType);
		} else if (o instanceof Boolean) {
			// do nothing
		}
	}

	// setStars
	public void setStars(Object o) {
		// Attaches a star array like setBoxes and switches to GLYPH_XY.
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
		// Configures an inset array and builds its tables. The insets field is not assigned here;
		// applyXML sets it before calling.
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
		// Attaches a margin plot and stores it by position: 2 left, 3 top, 4 bottom, any other
		// value right. A later plot with the same position replaces the earlier one in its slot.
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
		// Appends one overlay entry. overlayVars must already exist, which applyXML ensures, and
		// the return is always true.
		OverlayVars ov = new OverlayVars();
		ov.overlayVar = overlayVar;
		// For overlayHTML and overlayID, an empty string is stored as null.
		ov.overlayHTML = "".equals(overlayHTML) ? null : overlayHTML;
		ov.overlayID = "".equals(overlayID) ? null : overlayID;
		overlayVars.add(ov);
		return true;
	}

	/**
	 * Binds a variable to a role on the scatter, limits, boxes and stars, then records it in the
	 * field that matches the role name, compared without case. Returns false for a null or
	 * non-String role, or when the filter rejects the variable. Otherwise it marks new data on the
	 * component and returns true, even for unrecognized role names.
	 */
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
				// A role that allows several variables and already has one gets the new variable
				// added; otherwise the new variable replaces the binding.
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

			// Response also configures the Y axis: the first response sets the axis label, and a
			// SAS format on the variable sets the axis format and value display.
			if (roleName.equalsIgnoreCase("RESPONSE") || roleName.equalsIgnoreCase("DEPENDENT")) {
				processVar = variableId;
				if (yAxis != null) {
					yAxis.setRole(variableId, "Response");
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
				// An overlay variable becomes an extra scatter response joined with line style 1.
				scatter.addRole(variableId, "Response");
				scatter.setJoinLineStyle(variableId, new Integer(1));
			}
		} else {
			return false;
		}
		shewhart.setNewData(true);
		return true;
	}

	/**
	 * Builds data-dependent state in dependency order. The scatter, limits and legends come first
	 * so that computeAxisRange can merge their extents; then boxes and stars, with the component's
	 * box width, then insets and margin plots. Every element except the scatter builds only when
	 * it reports a data update. Returns false only without a filter, and clears the component's
	 * data flag at the end.
	 */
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
		// The axis range is recomputed only when the component reports new data.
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
		shewhart.setUpdateDataRequired(false);
		return true;
	}

	/**
	 * Builds layout for the child elements into back buffer 0 when the component draws through
	 * one, otherwise into the given graphics; returns false when no graphics is available. Every
	 * element except the scatter rebuilds only if it needs layout.
	 */
	public boolean buildJ2D(Object p) {
		Graphics2D g = shewhart.isUsingBackBuffer() ? shewhart.getGBack(0)
				: (Graphics2D) p;
		if (g == null) {
			return false;
		}
		// take the clip and overlay markers from the component
		clipMarker = shewhart.clipMarker;
		overlayMarker = shewhart.overlayMarker;
		// Box connection state follows the box array, so draw and saveAsXML see it.
		if (boxes != null) {
			connect = boxes.boxConnect;
		}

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
			// With symbol markers on, boxes take their mean markers from the symbol legend, keyed
			// by the symbol index variable or, when that is absent, the symbol variable.
			boolean sMarkers = shewhart.drawSymbolMarkers();
			if (sMarkers) {
				ShewhartLegend symbolLegend = shewhart.getSymbolLegend();
				Object symbolIndexVar = shewhart.getSymbolIndexVar();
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
		// Changing the weight or percent marks the children for layout; the saved copies set below
		// do not.
		rowWeight = w;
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
		// Every present limits, stars, boxes, margin plot and insets element is flagged true
		// whatever update holds; the scatter and legends are not touched.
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
			// An explicit dataRange takes precedence over everything drawn.
			dataMinY = dataRange[2];
			dataMaxY = dataRange[3];
		} else {
			// Otherwise the scatter bounding box is widened by the limits so the control limits
			// stay in view; for example, data from 10 to 20 with limits at 8 and 22 gives 8 to 22.
			// NaN limit values are skipped.
			double[] chartBBox = scatter.getBoundingBox();
			dataMinY = chartBBox[1];
			dataMaxY = chartBBox[4];
			if (limits != null) {
				double limitsMinY = limits.getMinYData(false);
				double limitsMaxY = limits.getMaxYData(false);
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
		// The component has just been told the range is resolved; project and unProject check that
		// flag before filling a caller's array.
		return true;
	}

	/** Compute the default axis offset based on the limits and markers */
	public int computeDefaultAxisOffset() {
		// Half the widest glyph at a data point, in pixels, so that points at the axis extremes
		// are not cut by the frame.
		int halfMaxMkrSize;
		if (markers) {
			// The largest marker drawn, or the scatter maximum when nothing was drawn (negative),
			// is raised to at least 10 and halved rounding up: 7 becomes 10 and then 5, and 15
			// becomes 8.
			halfMaxMkrSize = scatter.getLargestMarkerDrawn();
			if (halfMaxMkrSize < 0) {
				// No data but use scatter default
				halfMaxMkrSize = scatter.getMaximumMarkerSize();
			}
			int defaultMarkerSize = 10;
			halfMaxMkrSize = Math.max(halfMaxMkrSize, defaultMarkerSize);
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
		// With limits present, half the needle width counts whether or not needles are on, so 6
		// gives 3. The result is the larger half-size plus the default Y gap; markers of 15 with
		// needles of 6 give 8 plus that gap.
		int halfNeedleSize = limits == null ? 0
				: (joinType == JOIN_NEEDLES ? (needleWidth) / 2 : ((needleWidth) / 2));
		int offset = Math.max(halfMaxMkrSize, halfNeedleSize);
		return offset + ShewhartMargins.getDefaultY();
	}
	
	// this method returns the default offset of the Y axis to the right or left of the chart area
	public int getDefaultAxisOffset(int pos) {
		// Same as the fractional form with a factor of 1.
		return getDefaultAxisOffset(pos, 1);
	}
	/**
	 * Starts from the offset cached by computeInnerMargins. Under ODS graphics it is divided by
	 * fract and rounded unless it is 1, so 9 with fract 2 gives 5. Position 3 adds the legends'
	 * top inner margins and position 4 their bottom ones; other positions add nothing.
	 */
	public int getDefaultAxisOffset(int pos, double fract) {
		int[] size;
		int offset = dfltAxisOffset;

		if (shewhart.odsGraphics && offset != 1) {
			double d = (offset/fract) + .5;
			offset = (int) d;
		}		
		switch(pos) {
			case 3:
				if (blocks != null && blocks.isLegendOn()) {
					size = blocks.getInnerMargins();
					offset += size[1]; 
				}
				if (phase != null && phase.isLegendOn()) {
					size = phase.getInnerMargins();
					offset += size[1]; 					
				}
				break;
			case 4:
				if (blocks != null && blocks.isLegendOn()) {
					size = blocks.getInnerMargins();
					offset += size[0]; 
				}
				if (phase != null && phase.isLegendOn()) {
					size = phase.getInnerMargins();
					offset += size[0]; 					
				}
				break;
			default:
				break;
		}
		return offset;
	}

	/**
	 * Returns the space between the frame and the data area. Without graphics it returns the
	 * uniform user margins. Otherwise every side starts at the default axis offset, which is also
	 * cached and recorded as the minimum left and right. Legends inside the frame are then added
	 * at top and bottom, ODS graphics adds the limits legend adjustment at the top, and margin
	 * plots and stars can only raise sides.
	 */
	public Insets computeInnerMargins(Object p) {
		Insets inset;
		
		Graphics2D g = (Graphics2D) p;		
		if (g == null) {
			// margins are same in all directions and includes the normal y margin
			inset = new Insets(yMargin, xMargin, yMargin, xMargin);
			return inset;
		}

		boolean display;
		int top, left, bottom, right, adjust;	

		// get minimum margins
		top = left = bottom = right = dfltAxisOffset = computeDefaultAxisOffset();
		marginMins[0].left = left;
		marginMins[0].right = right;
		
		// add width needed for objects inside chart area
		if (blocks != null) {
			// Block and phase legends stack, so their heights add: a 12 pixel block and a 10 pixel
			// phase bottom on an 8 pixel base give 30.
			display = (blocks.isLegendOn() || blocks.isPhaseBoxLabelOn());
			if (display) {
				int[] size = blocks.getInnerMargins();
				bottom += size[0];
				top += size[1];
			}
		}
		
		if (phase != null) {
			display = (phase.isLegendOn() || phase.isPhaseBoxLabelOn());
			if (display) {
				int[] size = phase.getInnerMargins();
				bottom += size[0];
				top += size[1];		
			}
		}
		
		if (shewhart.odsGraphics && limits != null) {
			adjust = limits.getLimitsLegendAdjustment(g);
			top += adjust;
		}
		
		if (marginPlots != null) {
			for (int i = 0; i < marginPlots.length; i++) {
				MarginPlotElement mp = marginPlots[i];
				if (mp != null && mp.isLegendOn()) {
					int[] size = mp.getInnerMargins();
					// Margin plot legends share the space instead of stacking, so only the largest
					// counts.
					bottom = Math.max(bottom, size[0]);
					top = Math.max(top, size[1]);
				}
			}
		}
		
		// inner margins for boxes are computed but not added
		if (boxes != null && boxes.isLegendOn()) {
			boxes.getInnerMargins();
		}

		if (stars != null && stars.isLegendOn()) {
			// Star legend margins: entry 2 is applied to both top and bottom.
			int[] size = stars.getInnerMargins();
			left = Math.max(left, size[0]);
			right = Math.max(right, size[1]);
			top = Math.max(top, size[2]);
			bottom = Math.max(bottom, size[2]);
		}	
		
		inset = new Insets(top, left, bottom, right);
		return inset;
	}

	/**
	 * Returns the space outside the frame for axes, legends, scroll bars, margin plots and
	 * reference labels; without graphics, the uniform user margins. As side effects it sets the
	 * scroll bar sizes, yLabelOffset, the outer minimum margins, leftMarginLayout and yAxisMargin.
	 * It reads margins[0], so computeInnerMargins must have run first.
	 */
	public Insets computeOuterMargins(Object p) {
		Insets inset;
		
		Graphics2D g = (Graphics2D) p;	
		if (g == null) {
			// margins are same in all directions and includes the normal y margin
			inset = new Insets(yMargin, xMargin, yMargin, xMargin);
			return inset;
		}
		
		int topHeightNeeded, bottomHeightNeeded, 
			leftWidthNeeded, rightWidthNeeded;
		
		int axisHeight = 0, limitsHeight = 0;
		int xTickWidth = 0, refRightWidth, limitsWidth = 0;
		int legendHeight = 0;
		int blockTopHeight = 0, blockBottomHeight = 0, blockLeftWidth = 0, blockRightWidth = 0;
		int blockLegendPos = 0, blockLabelPos = 0;
		int phaseTopHeight = 0, phaseBottomHeight = 0, phaseLeftWidth = 0, phaseRightWidth = 0;
		int phaseLegendPos = 0, phaseLabelPos = 0;
		int ltmTopHeight = 0, ltmBottomHeight = 0, ltmLeftWidth = 0, rtmTopHeight = 0, 
			rtmBottomHeight = 0, rtmRightWidth = 0;
		int tpmTopHeight = 0, tpmRightWidth = 0, tpmLeftWidth = 0;
		int btmBottomHeight = 0, btmRightWidth = 0, btmLeftWidth = 0;
		boolean display;
		int yAxisWidth[] = new int[2];
		int[] userMargins = shewhart.getUserMargins();
		
		scrollBarHeight = 0;
		scrollBarWidth = 0;
		JButton btn;
		
		// A visible zoom button claims at least its own size, even when a scroll bar is smaller or
		// off.
		if (sBar != null) {
			btn = null;
			if (sBar.isScrollBarOn(1))
				scrollBarHeight = sBar.getHorizontalScrollBarHeight();
			if (sBar.isScrollBarOn(2))	
				scrollBarWidth = sBar.getVerticalScrollBarWidth();
			btn = sBar.getButton();
			if (btn != null && btn.isVisible()) {		
				scrollBarWidth = Math.max(scrollBarWidth, btn.getWidth());
				scrollBarHeight = Math.max(scrollBarHeight, btn.getHeight());
			}
		}
		 
		if (limits != null) {
			limitsWidth = limits.getRightWidth(); 
			limitsWidth += ShewhartMargins.getAxisOuterX();
			// Under ODS graphics the limits legend sits inside the frame, so it claims no top
			// height.
			limitsHeight = shewhart.odsGraphics ? 0 : limits.getTopHeight();
			legendHeight = limits.getBottomHeight();
			limits.setScrollBarSize(scrollBarHeight, scrollBarWidth);
		}

		display = (blocks != null && blocks.isLegendOn());
		if (display) {		
			blockTopHeight = blocks.getTopHeight();
			blockBottomHeight = blocks.getBottomHeight();
			blockLeftWidth = blocks.getLeftWidth();
			blockLeftWidth += ShewhartMargins.getAxisOuterX();
			blockRightWidth = blocks.getRightWidth();
			blockRightWidth += ShewhartMargins.getAxisOuterX();
			blocks.setScrollBarSize(scrollBarHeight, scrollBarWidth);
			
			// used to coordinate with label for phase legend
			blockLegendPos = blocks.getPosition(); 
			blockLabelPos = blocks.getLabelPosition(); 
		} 

		display = (phase != null && phase.isLegendOn());
		if (display) {		
			phaseTopHeight = phase.getTopHeight();
			phaseBottomHeight = phase.getBottomHeight();
			phaseLeftWidth = phase.getLeftWidth();
			phaseLeftWidth += ShewhartMargins.getAxisOuterX();
			phaseRightWidth = phase.getRightWidth();
			phaseRightWidth += ShewhartMargins.getAxisOuterX();
			phase.setScrollBarSize(scrollBarHeight, scrollBarWidth);
			
			// used to coordinate with block legend
			phaseLegendPos = phase.getPosition(); 
			phaseLabelPos = phase.getLabelPosition(); 
		} 

		// When both legends sit above (or both below), one gap is removed so the stacked legends
		// share a single outer gap.
		if (blockTopHeight > 0 && phaseTopHeight > 0)
			blockTopHeight -= ShewhartMargins.getAxisOuterY();
		if (blockBottomHeight > 0 && phaseBottomHeight > 0)
			blockBottomHeight -= ShewhartMargins.getAxisOuterY();
		
		// offset of the Y tick mark values from the Y axis
		int labelValueOffset = ShewhartMargins.getODSLabelValueOffset();
		// Measures the Y tick labels. This is the only place yLabelOffset is set, and the left
		// margin plot sizing just below uses it.
		yLabelOffset = labelValueOffset + yAxis.getTickMarkValueWidth(g);

		MarginPlotElement ltmPlot = (marginPlots == null) ? null : marginPlots[0];
		boolean ltmDisplay = (ltmPlot != null && ltmPlot.isLegendOn());
		if (ltmDisplay) {
			ltmTopHeight = ltmPlot.getTopHeight();
			ltmBottomHeight = ltmPlot.getBottomHeight();
			if (userMargins[0] > 0) { // diff adjustments when using margin= option
				// With a user margin, the left plot gets what remains after the plot gap, the
				// default X gap and the tick labels: 200 minus 10, 5 and 45 leaves 140.
				ltmLeftWidth = userMargins[0] - 
						(ShewhartMargins.getMarginPlot() + ShewhartMargins.getDefaultX());
				ltmLeftWidth -= yLabelOffset;
			} else {
				ltmLeftWidth = ltmPlot.getLeftWidth(); 
				ltmLeftWidth += ShewhartMargins.getMarginPlot();
			}
		}

		MarginPlotElement rtmPlot = (marginPlots == null) ? null : marginPlots[1];
		boolean rtmDisplay = (rtmPlot != null && rtmPlot.isLegendOn());
		if (rtmDisplay) {
			rtmTopHeight = rtmPlot.getTopHeight();
			rtmBottomHeight = rtmPlot.getBottomHeight();
			// Right, top and bottom plots claim space only when userMargins[1] is not positive;
			// the top and bottom plots test that same entry.
			if (userMargins[1] <= 0) {
				rtmRightWidth = rtmPlot.getRightWidth(); 
				rtmRightWidth += ShewhartMargins.getMarginPlot();
			}
		}

		MarginPlotElement tpmPlot = (marginPlots == null) ? null : marginPlots[2];
		boolean tpmDisplay = (tpmPlot != null && tpmPlot.isLegendOn());
		if (tpmDisplay) {
			tpmLeftWidth = tpmPlot.getLeftWidth();
			tpmRightWidth = tpmPlot.getRightWidth();
			if (userMargins[1] <= 0) {
				tpmTopHeight = tpmPlot.getTopHeight(); 
				tpmTopHeight += ShewhartMargins.getMarginPlot();			
			}
		}
		
		MarginPlotElement btmPlot = (marginPlots == null) ? null : marginPlots[3];
		boolean btmDisplay = (btmPlot != null && btmPlot.isLegendOn());
		if (btmDisplay) {
			btmLeftWidth = btmPlot.getLeftWidth();
			btmRightWidth = btmPlot.getRightWidth();
			if (userMargins[1] <= 0) {
				btmBottomHeight = btmPlot.getBottomHeight(); 
				btmBottomHeight += ShewhartMargins.getMarginPlot();	
			}				
		}

		boolean vAlign = false;
				
		// used for finishing top bottom inset of chart area
		// sync left margin border with axis tick marks
		int lineWidth = (int) borderStroke.getLineWidth();
		// Half the border width is the least margin on every side, so the border line is not cut;
		// a 3 pixel border gives 1.
		int lineHalf = lineWidth/2;  

		// get minimum margins in pixel coordinates
		if (xAxis != null) {
			axisHeight = xAxis.getTopHeight(g);
		}
		
		topHeightNeeded = lineHalf;
		topHeightNeeded = Math.max(topHeightNeeded, axisHeight); // x axis
		
		// block or phase legend above the chart with its label on the right
		boolean blockAboveLabelRight = (blockLegendPos == 1 && 
									    blockLabelPos == 3);
		boolean phaseAboveLabelRight = (phaseLegendPos == 1 && 
										phaseLabelPos == 3);
		
		// With a legend above the chart and its label on the right, the largest of the scroll bar,
		// limits and side plot heights forms one band and the stacked legends are added on top of
		// it. Otherwise the legends, top plot and scroll bar add up, and the limits and side plots
		// can only raise the total.
		if (blockAboveLabelRight || phaseAboveLabelRight) {
			int dy = 0;
			dy = Math.max(dy, scrollBarHeight);
			dy = Math.max(dy, limitsHeight);
			dy = Math.max(dy, ltmTopHeight); 
			dy = Math.max(dy, rtmTopHeight); 
			topHeightNeeded += dy;
			
			//	 add stacked block and phase legends
			topHeightNeeded += blockTopHeight;
			topHeightNeeded += phaseTopHeight;
			
		} else {
			topHeightNeeded += (blockTopHeight + phaseTopHeight + 
								tpmTopHeight + scrollBarHeight); // used above chart
			topHeightNeeded = Math.max(topHeightNeeded, limitsHeight);

			// used with displayed parallel plots
			topHeightNeeded = Math.max(topHeightNeeded, ltmTopHeight); // left parallel axis label
			topHeightNeeded = Math.max(topHeightNeeded, rtmTopHeight); // right parallel axis label
		}
		
		// axis length is set to max double before measuring the bottom height
		if (xAxis != null) {
			// An unlimited length keeps the x axis from wrapping or thinning its values while its
			// bottom height is measured.
			xAxis.setAxisLength(Double.MAX_VALUE); 
			boolean addPad = (shewhart.hasFootnote() && !shewhart.hasLegend());
			axisHeight = xAxis.getShewhartBottomHeight(g, addPad);
		}

		// Bottom: the largest of the axis and side plot heights, then every bottom legend and the
		// bottom plot stacked below.
		bottomHeightNeeded = lineHalf;
		bottomHeightNeeded = Math.max(bottomHeightNeeded, axisHeight);
		bottomHeightNeeded = Math.max(bottomHeightNeeded, ltmBottomHeight);
		bottomHeightNeeded = Math.max(bottomHeightNeeded, rtmBottomHeight); 
		
		//	 add stacked block, phase and sample + control size legends
		bottomHeightNeeded += legendHeight;
		bottomHeightNeeded += blockBottomHeight;
		bottomHeightNeeded += phaseBottomHeight;
		bottomHeightNeeded += btmBottomHeight;
		
		yAxisWidth[1] = (yAxis == null) ? 0 : yAxis.getRightWidth(g);
		// The last tick value can extend past the frame by half its width, less the inner right
		// margin.
		xTickWidth = (xAxis == null) ? 0 : xAxis.getValueWidth(g, -1)/2 - margins[0].right;
		
		refRightWidth = getReferenceLabelWidth(g);

		// get right side margin
		rightWidthNeeded = lineHalf;
		rightWidthNeeded += yAxisWidth[1]; // width of right tick marks
		rightWidthNeeded += limitsWidth; // adds limits legend on right 
		rightWidthNeeded += rtmRightWidth; // adds parallel coord text & plot on right 
		rightWidthNeeded = Math.max(rightWidthNeeded, blockRightWidth); 
		rightWidthNeeded = Math.max(rightWidthNeeded, refRightWidth); // reference lines to the right
		rightWidthNeeded += scrollBarWidth; 
		rightWidthNeeded = Math.max(rightWidthNeeded, xTickWidth);   // last xTickWidth
		// The minimum margins leave out the margin plots, so plot widths can change without
		// touching them.
		marginMins[1].right = rightWidthNeeded - rtmRightWidth;
		
		yAxisWidth[0] = (yAxis == null) ? 0 : yAxis.getLeftWidth(g);
		// get left side margin
		leftWidthNeeded = lineHalf;
		leftWidthNeeded += yAxisWidth[0]; 
		leftWidthNeeded += ltmLeftWidth;
		leftWidthNeeded = Math.max(leftWidthNeeded, blockLeftWidth);

		marginMins[1].left = leftWidthNeeded - ltmLeftWidth;
		
		// Recorded for left-margin alignment: axis plus half the border, left plot, block legend.
		leftMarginLayout[0] = yAxisWidth[0] + lineHalf;
		leftMarginLayout[1] = ltmLeftWidth;
		leftMarginLayout[2] = blockLeftWidth;
		
		// Stacked charts get the normal y gap between neighbours but not at the outer edges.
		if (!isFirst()) {			
			topHeightNeeded += yMargin; // add in normal y margins
		}
		if (!isLast()) {			
			bottomHeightNeeded += yMargin;
		}
		
		// yAxisMargin used in positioning the margin plots beside the chart
		yAxisMargin[0] = (!vAlign && !ltmDisplay) ? 
							0 : yAxisWidth[0];
		yAxisMargin[1] = (!vAlign && !rtmDisplay) ? 
							0 : (scrollBarWidth + limitsWidth);
		inset = new Insets(topHeightNeeded, leftWidthNeeded, 
				bottomHeightNeeded, rightWidthNeeded);
		
		return inset;
	}

	/**
	 * Measures and stores both margin sets. It builds child layouts, sizes the margin plots, and
	 * then computes inner margins before outer ones, since the outer calculation reads margins[0].
	 */
	public void computeMargins(Object p) {
		Graphics2D g = (Graphics2D) p;
		
		// buildJ2D clears these flags while measuring. They are saved here and restored below so
		// the real drawing pass still rebuilds stars, boxes and insets.
		boolean starsLayoutUpdateRequired = (stars == null) ? false : stars.updateLayout;
		boolean boxesLayoutUpdateRequired = (boxes == null) ? false : boxes.updateLayout;
		boolean insetsLayoutUpdateRequired = (insets == null) ? false : insets.updateLayout;
		
		buildJ2D(g);
				
		// size the margin plots from the component width and user margins
		if (marginPlots != null) {
			
			int[] userMargins = shewhart.getUserMargins();
		
			for (int i = 0; i < marginPlots.length; i++) {
				MarginPlotElement mp = marginPlots[i];
				if (mp != null) {
					// sets parallel width based on compWidth if margin not set
					int w = mp.getNiceWidth(compWidth, userMargins);
					mp.setBounds(w, -1); // w, h 
				}
			}
		}
	
		// restore background layout updates values
		if (stars != null)
			stars.updateLayout = starsLayoutUpdateRequired;
		
		if (boxes != null)
			boxes.updateLayout = boxesLayoutUpdateRequired;
		
		if (insets != null)
			insets.updateLayout = insetsLayoutUpdateRequired;
		
		margins[0] = computeInnerMargins(p);
		margins[1] = computeOuterMargins(p);
	}
	
	/**
	 * True only under ODS graphics when the limits legend needs a top adjustment; under ODS,
	 * limits must be present.
	 */
	public boolean alignLimitsLegend(Graphics2D g) {
		
		// defaults to inside frame and aligned with top of chart area
		if (shewhart.odsGraphics) {
			int adjust = limits.getLimitsLegendAdjustment(g);
			
			if (adjust == 0)
				return false;
			else
				return true;
		}
		return false; 
	}
	
	// depends on margins computed above
	public void computeViewport(Object p) {
		// Turns the margins into the viewport, the x and y scales and the pixel frame, then
		// positions the Y axis, scatter border, margin plots and limits legend. computeMargins
		// must have run, and the fields set here drive every later project call.
		double ulx, uly, lry, lrx;
		double[] temp = new double[3];
		Graphics2D g = (Graphics2D) p;
		
		// add user offsets (inner) and allowance for axes' extremes
		Insets inner = shewhart.getInnerMargin(); // user spec
		Insets outer = shewhart.getOuterMargin(); // fixed with user adjustment

		// Left and right come from the component's margins, not this chart's; top and bottom use
		// this chart's outer plus inner margins.
		int left = outer.left + inner.left;
		int right = outer.right + inner.right; 
		
		// A spec axis offset acts as a floor for the inner top and bottom margins.
		if (yAxisOffset != -1) {
			margins[0].top = Math.max(margins[0].top, yAxisOffset);
			margins[0].bottom = Math.max(margins[0].bottom, yAxisOffset);
		}
		
		int topMargin = margins[1].top + margins[0].top;
		int bottomMargin = margins[1].bottom + margins[0].bottom;
		yAxis.setOffset(margins[0].bottom, margins[0].top);
		
		// A component of 800 by 500 at the origin, with left 90, right 70, top 40 and bottom 60,
		// gives a viewport at (90,40) of 640 by 400.
		viewportX = compX + left;
		viewportY = compY + topMargin;
		viewportHeight = compHeight - (topMargin + bottomMargin);
		viewportWidth = compWidth -(left + right);

		// create  and store axis extremes
		double[] d = yAxis.getEndPoint(false, false);
		yAxisMin = d[0];
		yAxisMax = d[1];

		// set x axis extremes in shewhart
		double xAxisMin = shewhart.getXAxisMin(false); 
		double xAxisMax = shewhart.getXAxisMax(false); 		
		// The component's x scale is pixels per subgroup unit, shared by every chart: 640 pixels
		// over 1 to 33 gives 20.
		shewhart.setXScale(viewportWidth/(xAxisMax - xAxisMin));
		
		double range =	yAxisMax - yAxisMin; 
		double fact = 1.0;
		// Pixels per Y unit: 400 pixels over 0 to 50 gives 8; fact stays 1.
		yScale =  viewportHeight/range;
		yScale *= fact;
		
		// returns with temp having transformed coordinates
		project(xAxisMin, yAxisMax, 0, temp);
		// The frame is the data corner pixels pushed out by the inner margins, so glyphs at the
		// extremes stay inside it.
		ulx = temp[0] - inner.left;
		uly = temp[1] - margins[0].top;
		
		project(xAxisMax, yAxisMin, 0, temp);
		lrx = temp[0] + inner.right;
		lry = temp[1] + margins[0].bottom;
		
		// only the inner margins are used for the frame
		frame.ul.x = (int) ulx;
		frame.ul.y = (int) uly;
		frame.lr.x = (int) lrx;
		frame.lr.y = (int) lry;

		int frameWidth = frame.getWidth();
		int frameHeight = frame.getHeight(); 
		setScreenArea(frame.ul.x, frame.ul.y, frameWidth, frameHeight);
		
		// scatter plot area is the data extremes, not the symbol extremes; 
		unProject(ulx, uly, 0, temp);
		ulx = temp[0];
		uly = temp[1];
		unProject(lrx, lry, 0, temp);
		lrx = temp[0];
		lry = temp[1];
		
		// The scatter receives the frame corners back in data units, left, bottom, right, top.
		scatter.setChartBorderArea(ulx, lry, lrx, uly);
		
		// make axis readjust axis min/max to nice values
		yAxis.setAxisLength(viewportHeight);
		yAxis.setScreenArea(frame.ul.x, frame.ul.y, frameWidth, frameHeight);
		
		// set parallel coordinates area layout 
		Rectangle r = shewhart.getChartArea();
		
		int[] userMargins = shewhart.getUserMargins();
		
		MarginPlotElement ltmPlot = (marginPlots == null) ? null : marginPlots[0];

		if (ltmPlot != null && ltmPlot.isLegendOn()) {
			int x = r.x;
			int y = frame.ul.y;
			int w = ltmPlot.getNiceWidth(compWidth, userMargins);

			// adjust width if margin= was specified by user
			if (userMargins[0] > 0) {
				// With a user margin, the plot width is that margin less the axis gap and the plot
				// gap.
				int dx = yAxisMargin[0] + ShewhartMargins.getMarginPlot();
				w = userMargins[0] - dx;
			}				
			ltmPlot.setBounds(w, -1); // w, h 
			ltmPlot.setOrigin(x, y);
			ltmPlot.buildJ2D(g); 
		}

		MarginPlotElement rtmPlot = (marginPlots == null) ? null : marginPlots[1];
		if (rtmPlot != null && rtmPlot.isLegendOn()) {
			// The right plot starts past the frame, the right axis gap and the plot gap.
			int x = frame.lr.x + (yAxisMargin[1] + ShewhartMargins.getMarginPlot());
			int y = frame.ul.y; 
			int w = rtmPlot.getNiceWidth(compWidth, userMargins);
			
			if (userMargins[1] > 0) {
				int dx = yAxisMargin[1] + ShewhartMargins.getMarginPlot();
				w = userMargins[1] - dx;
			}				

			rtmPlot.setBounds(w, -1); // w, h 
			rtmPlot.setOrigin(x, y);
			rtmPlot.buildJ2D(g); 
		}

		MarginPlotElement tpmPlot = (marginPlots == null) ? null : marginPlots[2];
		if (tpmPlot != null && tpmPlot.isLegendOn()) {
			int x = frame.ul.x;
			// The top plot starts one default gap below the top of the component's chart area.
			int y = (int) r.getY() + ShewhartMargins.getDefaultY();

			tpmPlot.setBounds(-1, -1); // w, h 
			tpmPlot.setOrigin(x, y);
			tpmPlot.buildJ2D(g); 
		}
		
		MarginPlotElement btmPlot = (marginPlots == null) ? null : marginPlots[3];
		if (btmPlot != null && btmPlot.isLegendOn()) {
			// The bottom plot starts below the x axis, half the label offset, the limits legend
			// and the block legend.
			int dy = (xAxis == null) ? 0 : xAxis.getBottomHeight(g);
			int labelValueOffset = ShewhartMargins.getODSLabelValueOffset()/2;
			dy += labelValueOffset;
			dy += (limits == null) ? 0 : limits.getBottomHeight();
			dy += (blocks == null) ? 0 : blocks.getBottomHeight();
			int x = frame.ul.x;
			int y = frame.lr.y + dy;

			btmPlot.setBounds(-1, -1); // w, h 
			btmPlot.setOrigin(x, y);
			btmPlot.buildJ2D(g); 
		}
		
		int sigmaHeight = 0;
		
		// sync left margin border with axis tick marks
		int lineWidth = (int) borderStroke.getLineWidth();
		int lineHalf = lineWidth/2;  
		
		if (limits != null && limits.isLegendOn()) {
			sigmaHeight = limits.getTopHeight();
			
			// space limits legend to the right of the frame
			int x = frame.lr.x + Math.max(lineHalf, shewhart.getScrollBarWidth());
			x += ShewhartMargins.getAxisOuterX();
			
			// if ODS graphics, align at top of chart area
			int y = (shewhart.odsGraphics) ? 
						frame.ul.y : (frame.ul.y - sigmaHeight);
			// Under ODS graphics the legend lines up with the frame top; otherwise it sits its own
			// height above it.
			limits.setOrigin(2, x, y);

			int axisHeight;
			if (xAxis != null) {
				xAxis.setAxisLength(Double.MAX_VALUE); 
				boolean addPad = (shewhart.hasFootnote() && !shewhart.hasLegend());
				axisHeight = xAxis.getShewhartBottomHeight(g, addPad);
			}else {
				axisHeight = 0;
			}
			y = frame.lr.y + axisHeight;
			
			BlockLegendElement blockLegend = shewhart.getBlockLegend();
			if (blockLegend != null) {
				y += blockLegend.getBottomHeight();
			}
		}
	}

	/**
	 * <P>Sets the clipping area of the chart and of its block and phase legends.</P>
	 *
	 * @param ulx left side of the area in pixels
	 * @param uly top side of the area in pixels
	 * @param width width in pixels of the area
	 * @param height height in pixels of the area
	 */

	public void setScreenArea(int ulx, int uly, int width, int height) {
		// Block and phase legends receive the same area, so their drawing is clipped with the
		// chart.
		clipAreaX=ulx;
		clipAreaY=uly;
		clipAreaWidth=width;
		clipAreaHeight=height;
		if(blocks!=null) {
			blocks.setScreenArea(ulx,uly,width,height);
		}
		if(phase!=null) {
			phase.setScreenArea(ulx,uly,width,height);
		}
	}

	/**
	 * <P>Sets the pixel bounds of the component.</P>
	 *
	 * @param r the bounds of the component
	 */

	public void setBounds(Rectangle r) {
		setBounds(r.x, r.y, r.width, r.height);
	}

	/**
	 * <p>Sets the pixel location, width and height of the component.</p>
	 *
	 * @param x left side in pixels of component
	 * @param y top side in pixels of component
	 * @param width width in pixels of component
	 * @param height height in pixels of component
	 */

	public void setBounds(int x, int y, int width, int height){
		// Only stores the bounds; computeViewport reads them.
		compX=x;
		compY=y;
		compWidth=width;
		compHeight=height;
	}


	/**
	 * <P>Returns the minimum x value of the data or NaN if unpopulated
	 * @param usefilter true to use the data filter for the result
	 * @return the min x value
	 */
	public double getMinX(boolean usefilter) {
		// Glyph types 1 and 3 (GLYPH_X, GLYPH_XY) take x extents from the chart axis ends so whole
		// boxes or stars fit; otherwise the scatter supplies them. Hidden charts, and charts with
		// neither source, give NaN.
		boolean glyphX=glyphType==1 || glyphType==3;
		double d;
		if(hidden) {
			d=Double.NaN;
		} else if(glyphX && xAxis!=null) {
			double p[]=xAxis.getEndPoint(false,false);
			d=p[0];
		} else if (scatter != null) {
			d= scatter.getMinX(usefilter);
		} else {
			d=Double.NaN;
		}
		return d;
	}

	/**
	 * <P>Returns the maximum x value of the data or NaN if unpopulated
	 * @param usefilter true to use the data filter for the result
	 * @return the max x value
	 */
	public double getMaxX(boolean usefilter) {
		boolean glyphX=glyphType==1 || glyphType==3;
		double d;
		if(hidden) {
			d=Double.NaN;
		} else if(glyphX && xAxis!=null) {
			double p[]=xAxis.getEndPoint(true,false);
			d=p[1];
		} else if (scatter != null) {
			d= scatter.getMaxX(usefilter);
		} else {
			d=Double.NaN;
		}
		return d;
	}

	/**
	 * <P>Gets the lowest physical pixel bound of the viewport. Will not return NaN.</P>
	 *
	 * @return smallest pixel value
	 */
	 public double getMinYScreen(boolean usefilter) {
		double min;
		double d[]=new double[2];
		double temp[]=new double[3];
		int j=0;
		// Pixel rows grow downward, so the top pixel comes from the scatter's largest Y. The
		// scatter is skipped when the limits clip extremes, and limits with scheme type 2 are
		// skipped; with no candidates, or only NaN, Double.MAX_VALUE is returned.
		boolean clip=limits!=null && limits.clipExtremes;

		if (!clip && scatter != null) {
			double y=scatter.getMaxY(usefilter);
			project(0, y, 0, temp);
			d[j++]=temp[1];
		}
		if (limits != null && limits.getSchemeType() != 2) {
			d[j++]=limits.getMinYScreen(usefilter);
		}
		min=Double.MAX_VALUE;
		for(int i=0;i<j;i++) {
			if(!Double.isNaN(d[i])) {
				min=Math.min(min,d[i]);
			}
		}
		return min;
	}

	/**
	 * <P>Gets the highest physical pixel bound of the viewport. Will not return NaN.</P>
	 *
	 * @return largest pixel value
	 */
	 public double getMaxYScreen(boolean usefilter) {
		double max;
		double d[]=new double[2];
		double temp[]=new double[3];
		int j=0;
		// Mirror of getMinYScreen: the bottom pixel comes from the scatter's smallest Y, and with
		// nothing found -Double.MAX_VALUE is returned.
		boolean clip=limits!=null && limits.clipExtremes;
		if (!clip && scatter != null) {
			double y = scatter.getMinY(usefilter);
			project(0, y, 0, temp);
			d[j++]=temp[1];
		}
		if (limits != null && limits.getSchemeType() != 2) {
			d[j++]=limits.getMaxYScreen(usefilter);
		} 
		max=-Double.MAX_VALUE;
		for(int i=0;i<j;i++) {
			if(!Double.isNaN(d[i])) {
				max=Math.max(max,d[i]);
			}
		}
		return max;

	}

	/**
	 * Smallest Y in data units, from the scatter unless the limits clip extremes and from the
	 * limits unless their scheme type is 2; Double.MAX_VALUE when neither yields a number.
	 */
	public double getMinYData(boolean usefilter) {
		double min;
		double d[]=new double[2];
		int j=0;
		boolean clip=limits!=null && limits.clipExtremes;
		if (!clip && scatter != null) {
			d[j++]= scatter.getMinY(usefilter);
		}
		if (limits != null && limits.getSchemeType() != 2) {
			d[j++]=limits.getMinYData(usefilter);
		}
		min=Double.MAX_VALUE;
		for(int i=0;i<j;i++) {
			if(!Double.isNaN(d[i])) {
				min=Math.min(min,d[i]);
			}
		}
		return min;
	}

	/**
	 * <P>Returns the maximum Y value of the data, or -Double.MAX_VALUE if there is none
	 * @param usefilter true to use the data filter for the result
	 * @return the max y value
	 */
	public double getMaxYData(boolean usefilter) {
		double max;
		double d[]=new double[2];
		int j=0;
		// Same sources and skips as getMinYData.
		boolean clip=limits!=null && limits.clipExtremes;
		if (!clip && scatter != null) {
			d[j++]=scatter.getMaxY(usefilter);
		}
		if (limits != null && limits.getSchemeType() != 2) {
			d[j++]=limits.getMaxYData(usefilter);
		}
		max=-Double.MAX_VALUE;
		for(int i=0;i<j;i++) {
			if(!Double.isNaN(d[i])) {
				max=Math.max(max,d[i]);
			}
		}
		return max;
	}

	/**
	 * <P>Gets the actual physical boundary of the drawable portion of this 
	 * component</P>
	 */
	public Rectangle getScreenArea() {
		return getScreenArea(false);
	}

	/**
	 * <P>Gets the actual physical boundary of the drawable portion of this 
	 * component</P>
	 *
	 * @param offsets include axis offsets
	 * @return a rectangle representing the actual boundary of the drawable graph component
	 */

	public Rectangle getScreenArea(boolean offsets) {
		// Starts from the Y axis screen area and removes legends drawn inside it: legend position
		// 2 trims the top and 3 the bottom. With offsets, the axis start and end offsets are
		// removed as well. Returns null when either axis is missing.
		Axes iAxis=shewhart.getXAxis();
		if (iAxis != null && yAxis!=null) {
			Rectangle r=yAxis.getScreenArea();  
			int x0=r.x;  
			int x1=r.x+r.width;
			int y0=r.y;
			int y1=r.y+r.height;
			if(blocks!=null) {
				int pos=blocks.getLegendPosition();
				if(pos==2) {
					y0+=blocks.getInnerMargins()[1];
				}
				if(pos==3) {
					y1-=blocks.getInnerMargins()[0];
				}
			}
			if(phase!=null) {
				int pos=phase.getLegendPosition();
				if(pos==2) {
					y0+=phase.getInnerMargins()[1];
				}
				if(pos==3) {
					y1-=phase.getInnerMargins()[0];
				}
			}
			if(offsets) {
				x0+=iAxis.getStartOffset(); 
				x1-=iAxis.getStartOffset() + iAxis.getEndOffset();  
				y0+=yAxis.getEndOffset();  
				y1-=yAxis.getStartOffset() + yAxis.getEndOffset();
			}
			int width=x1-x0;
			int height=y1-y0;
			Rectangle r2= new Rectangle(x0, y0, width, height);  
			return r2;
		} else {
			return null;
		}
	}

	/**
	 * <P>Gets the valid position of the viewport</P>
	 *
	 * @param dimension 1 for x, 2 for y; any other value gives the range 0 to 1
	 * @return an array representing the viewport range for the specified dimension.  The
	 *         position 0 is the smallest value and position 1 is the largest value
	 */

	public double[] getViewport(int dimension) {
		// Dimension 1 gives the x extent in data units and dimension 2 the extent in pixel rows;
		// hidden charts return zeros.
		double d[]=new double[2];
		if(hidden) {
			return d;
		}
		switch(dimension) {
		case 1:
			d[0]=getMinX(false);
			d[1]=getMaxX(false);
			break;
		case 2:
			d[0]=getMinYScreen(false);
			d[1]=getMaxYScreen(false);
			break;
		default:
			d[0]=0;
			d[1]=1;
		}
		return d;
		}
	
	/**
	 * <P>Gets the x range of the given group, taken from the box plots or star
	 * plots when present, otherwise from the subgroup variable.</P>
	 * @param igrp the group index
	 * @param findbox passed on to the box plots or star plots
	 * @return an array with the min and max x coordinates
	 */
	public double[] getRangeX(int igrp,boolean findbox) {
		double d[]=new double[2];
		if(boxes!=null) {
			d[0]=boxes.getMinX(igrp, findbox);
			d[1]=boxes.getMaxX(igrp, findbox);;
		} else if(stars!=null) {
			d[0]=stars.getMinX(igrp, findbox);
			d[1]=stars.getMaxX(igrp, findbox);;
		} else {
			// Without glyphs the range collapses to the subgroup value of group igrp.
			d[0]=d[1]=dataFilter.getNumericValue(shewhart.getSubgrpVar(), igrp);
		}
		return d;
	}
	
	/**
	 * <P>Gets the y range of the given group, taken from the box plots or star
	 * plots when present, otherwise from the process variable.</P>
	 * @param igrp the group index
	 * @param findbox passed on to the box plots or star plots
	 * @return an array with the min and max y coordinates
	 */
	public double[] getRangeY(int igrp,boolean findbox) {
		double d[]=new double[2];
		if(boxes!=null) {
			d[0]=boxes.getMinY(igrp, findbox);
			d[1]=boxes.getMaxY(igrp, findbox);;
		} else if(stars!=null) {
			d[0]=stars.getMinY(igrp, findbox);
			d[1]=stars.getMaxY(igrp, findbox);;
		} else {
			// Without glyphs both ends are the process value of group igrp.
			d[0]=d[1]=dataFilter.getNumericValue(processVar, igrp);
		}
		return d;
	}
	
	/**
	 * <P>Sets the range of data that should be shown in the viewport on graph</P>
	 *
	 * @param x0 leftmost side of where the viewport should be
	 * @param y0 uppermost side of where the viewport should be
	 * @param x1 rightmost side of where the viewport should be
	 * @param y1 lowest side of where the viewport should be
	 */
	public void setDataViewport(double x0,double y0,double x1,double y1) {
		// Passes the data window to the scatter and marks its data changed so it rebuilds.
		scatter.setDataViewport(x0,y0,x1,y1); 
		scatter.setDataChanged(true);
	}

	/**
	 * Only the scatter, limits and block legend are told; other elements keep their flags.
	 */
	public void setDataChanged(boolean change) {
		if(scatter!=null) {
			scatter.setDataChanged(change);
		}
		if(limits!=null) {
			limits.setDataChanged(change);
		}
		if(blocks!=null) {
			blocks.setDataChanged(change);
		}
	}
	
	/**
	 * Maps data to pixels. x is xScale times (x - xAxisMin) plus viewportX, and y is flipped so
	 * larger values sit higher: with viewportY 50, height 400 and a Y axis from 0 to 50 (yScale
	 * 8), y = 5 gives 400 - 40 + 50 = 410. A supplied out array is filled only when the component
	 * reports a resolved range; otherwise a new array is returned and out is left untouched, so
	 * callers that read their own array need the range resolved first.
	 */
	public double[] project(double x, double y, double z, double[] out){
		double ret[]=out;
		if ((ret!=null && shewhart.minMax()) 
				|| (ret=new double[3])!=null) {    	
			double xAxisMin = shewhart.getXAxisMin(false);
			double xScale = shewhart.getXScale();
			
			ret[0] = xScale * (x - xAxisMin) + viewportX;

			ret[1] = viewportHeight - yScale*(y - yAxisMin) + viewportY;
			ret[2] = 0;
		} else {
			ret=null;
		}
		return ret;
	}

	/**
	 * Inverse of project for the current viewport: pixel row 410 with the values above gives (0 -
	 * 50) * 360 / 400 + 50 = 5. The same rule about out applies.
	 */
	public double[] unProject(double pixelX, double pixelY,
			double pixelZ, double[] out){

		double ret[]=out;
		if ((ret!=null && shewhart.minMax()) 
				|| (ret=new double[3])!=null) {
		   double xAxisMin = shewhart.getXAxisMin(false);
		   double xAxisMax = shewhart.getXAxisMax(false);

		   ret[0] = (xAxisMax - xAxisMin) * (pixelX - viewportX) / viewportWidth + xAxisMin;

		   ret[1] = (yAxisMin - yAxisMax) * (pixelY - viewportY) / viewportHeight + yAxisMax;
		   ret[2] = 0;
		} else {
			ret=null;
		}
		return ret;
	}
	
	/**
	 * Reversed axes are not supported: this setter does nothing and isReverse reports false.
	 */
	public void setReverse(int axis, boolean b) {
	}
	
	public boolean isReverse(int axis) {
		return false;
	}

	/**
	 * Draws the Shewhart chart: walls, axes, reference lines, legends, limits,
	 * plot enhancements and markers.
	 * @param g the graphics context to use for drawing
	 * @param callHighlightDraw passed on to the elements drawn
	 */
	public void draw(Graphics2D g,boolean callHighlightDraw){
		// The order decides what covers what: scatter, wall, block fills and phase boxes, limit
		// walls, margin plots, axes, grid bands and reference lines, early reference labels,
		// legends, limits, glyphs with phase means, overlays, markers, selected markers, insets,
		// late labels and frame. The limits out-fill saved here is switched off while stars show
		// and restored at the end.
		boolean outFill=limits==null?false:limits.getOutFill();
		// Turn off the limits out-fill while star plots are shown
		if(limits!=null && stars!=null && stars.isLegendOn()) {
			limits.setOutFill(false);
		}
		// Displayed legends and limits are forced to redraw on every pass.
		if(blocks!=null && blocks.isLegendOn()) {
			blocks.setUpdateGraphRequired(true);
		}
		if(phase!=null && phase.isLegendOn()) {
			phase.setUpdateGraphRequired(true);
		}
		if(limits!=null && limits.isLegendOn()) {
			limits.setUpdateGraphRequired(true);
			limits.setUpdateLimitsRequired(true);
		}

		// With a chart x axis the clip is the frame; otherwise it is the area from setScreenArea.
		if(clipChartArea) {
			if(xAxis!=null) {
				g.setClip(frame.ul.x,frame.ul.y,frame.getWidth(),frame.getHeight());
			} else {
				g.setClip(clipAreaX,clipAreaY,clipAreaWidth,clipAreaHeight);
			}
		} else {
			g.setClip(null);
		}
		
		boolean cMarkers=shewhart.drawClipMarkers();
		boolean sMarkers=shewhart.drawSymbolMarkers();
		// Subgroup size markers need both the component setting and the limits' nMarkers flag.
		boolean nMarkers=shewhart.drawNMarkers() && limits!=null && limits.nMarkers;

		if (scatter != null) {
			scatter.setMarkersOn(true);
			scatter.draw(g,false);
		}
		// Draw the axes wall
		drawAxesWall(g);

		int done=0;
		// Under highlight the walls are drawn with their highlight settings, followed by the limit
		// walls, limits and phase box outlines.
		if(callHighlightDraw) {
			// Do the default Shewhart Draw - less the markers
			drawBlockWall(g, true);
			if(boxes!=null && boxes.isLegendOn()) {
				boxes.drawWall(g, false);
				if(done==1) {
					drawDone(g);
					return;
				}
			}
			if(stars!=null && stars.isLegendOn()) {
				stars.drawWall(g, false);
				if(done==1) {
					drawDone(g);
					return;
				}
			}
			if(insets!=null && insets.isLegendOn()) {
				insets.drawWall(g, false);
			}
			if(limits!=null && limits.isUpdateGraphRequired()) {
				limits.drawWall(g, false);
				if(done==1) {
					drawDone(g);
					return;
				}
			}
			drawPhaseBoxWall(g, true);
			int test=3;
			if(test==1) {
				drawBlockWall(g,true);
				drawPhaseBoxWall(g,true);
			} else if(test!=2 && test==3) {
				drawBlockWall(g,true);
				drawPhaseBoxWall(g,true);
				if(boxes!=null && boxes.isLegendOn()) {
					boxes.drawWall(g, false);
					if(done==2) {
						drawDone(g);
						return;
					}
				}
				if(stars!=null && stars.isLegendOn()) {
					stars.drawWall(g, false);
					if(done==2) {
						drawDone(g);
						return;
					}
				}
				if(insets!=null && insets.isLegendOn()) {
					insets.drawWall(g, false);
				}
			}
			if(limits!=null) {
				limits.drawWall(g, true);
				drawPhaseBoxOutlines(g, true);
				if(done==3) {
					drawDone(g);
					return;
				}
			}
		} else {
			// Otherwise the block fills, phase boxes, inset walls and limit walls are drawn in
			// that order.
			drawBlockWall(g,true);
			drawBlockWall(g,true);
			drawPhaseBoxWall(g, callHighlightDraw);
			drawInsetWall(g,callHighlightDraw);
			if(limits!=null && limits.isUpdateGraphRequired()) {
				limits.drawWall(g, callHighlightDraw);
			}
		}
		if(clipChartArea) {
			g.setClip(null);
		}
		
		// Draw the marginal plots
		if(marginPlots!=null) {
			for(int i=0;i<marginPlots.length;i++) {
				MarginPlotElement mp=marginPlots[i];
				if(mp!=null && mp.isLegendOn()) {
					mp.draw(g, false);
				}
			}
		}
		if(clipChartArea) {
			g.setClip(null);
		}
		// Draw the axes
		if(xAxis==null) {
			drawGridWall(g);
		} else {
			// The axis draws without reference lines; they are drawn after the Y axis so they span
			// the Y axis area.
			xAxis.refLinesOn=false;  // need to manually handle reference lines
			xAxis.draw(g,false);
			xAxis.refLinesOn=true;
		}
		if(yAxis!=null) {
			yAxis.draw(g,false);
			
			boolean useDefaultRefLines=false;
			if(xAxis!=null) {
				if(useDefaultRefLines) {
					drawReferenceLines(g);
				}  else {
					xAxis.drawReferenceLines(g);
				}
			}
			// Draw the grid bands if either set of grid lines is visible
			Axes xAxis=shewhart.getXAxis();
			LineStyleInterface xGrid=xAxis==null?null:xAxis.getGridLines();
			LineStyleInterface yGrid=yAxis==null?null:yAxis.getGridLines();
			boolean xOn=xGrid!=null && xGrid.isVisible();
			boolean yOn=yGrid!=null && yGrid.isVisible();
			// Limit bands are drawn only when some grid lines are visible.
			if((xOn || yOn) && limits!=null) {
				limits.drawBands(g);
			}
		}

		drawBlockRefs(g, callHighlightDraw);
		if(xAxis==null) {
			drawXRefLines(g);
		}
		// With refLabelWhen 0 and labels not in the right margin, labels go under the limits and
		// markers; refLabelWhen 1 or right-margin labels are drawn near the end instead.
		if(refLabelWhen==0 && refLabelPos!=3) {
			drawReferenceLabels(g,callHighlightDraw);
		}

		if(blocks!=null && blocks.isLegendOn() && blocks.isUpdateGraphRequired()) {
			blocks.draw(g, false);
		}
		if(phase!=null && phase.isLegendOn() && phase.isUpdateGraphRequired()) {
			phase.draw(g, false);
		}

		if(limits != null && limits.isUpdateGraphRequired()){
			limits.draw(g,callHighlightDraw);
			if(done==4) {
				drawDone(g);
				return;
			}
		}
		// The clip is reset to the data area for glyphs, overlays and markers.
		if(clipChartArea) {
			g.setClip(clipAreaX,clipAreaY,clipAreaWidth,clipAreaHeight);
		} else {
			g.setClip(null);
		}
		// Point markers need the markers flag and a scatter; with boxes shown, only subgroup size
		// markers can be drawn.
		boolean drawMarkers=markers && scatter!=null;
		if(boxes!=null && boxes.isLegendOn()) {
			boxes.draw(g, callHighlightDraw);
			drawPhaseMeans(g, false);
			if (limits != null) {
				limits.drawSegments(g,false);
			}
			drawMarkers=nMarkers;
			if(done==5) {
				drawDone(g);
				return;
			}
		} else if(stars!=null && stars.isLegendOn()) {
			stars.draw(g, callHighlightDraw);
			drawPhaseMeans(g, false);
			if (limits != null) {
				// pageBreak is set only while the star segments draw, and reset afterwards.
				pageBreak=true;
				limits.drawSegments(g,false);
				pageBreak=false;
			}
			// Show labels on top of everything
			stars.drawLabels(g,callHighlightDraw);
			if(done==5) {
				drawDone(g);
				return;
			}
		} else {
			drawPhaseMeans(g, false);
			if (limits != null) {
				limits.drawSegments(g,false);
			}
			if(done==5) {
				drawDone(g);
				return;
			}
		}

		// Overlays and markers draw antialiased with a 1 pixel stroke; the old hint and stroke are
		// restored afterwards.
		Object aa=g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
		if(overlayVars!=null && overlayVars.size()>0) {
			drawOverlays(g);
		}
		Stroke oldStroke=g.getStroke();
		g.setStroke(new BasicStroke(1.0f));
		if(clipChartArea) {
			g.setClip(clipAreaX,clipAreaY,clipAreaWidth,clipAreaHeight);
		}
		if (drawMarkers){
			// Marker style precedence: symbol legend, then subgroup size legend, then clip
			// markers, then plain process markers.
			if(sMarkers){
				Object symbolIndexVar=shewhart.getSymbolIndexVar();
				if(symbolIndexVar==null) {
					symbolIndexVar=shewhart.getSymbolVar();
				}
				ShewhartLegend symbolLegend=shewhart.getSymbolLegend();
				drawSymbolMarkers(g,processVar,symbolIndexVar,symbolLegend);
			} else if (nMarkers) {
				// With a subgroup size legend, draw each marker with its symbol
				Object symbolIndexVar=shewhart.getSubgrpNVar();
				ShewhartLegend symbolLegend=shewhart.getSubgrpNLegend();
				drawSubgrpNMarkers(g,processVar,symbolIndexVar,symbolLegend);
			} else if(cMarkers){
				drawMarkers(g,processVar,procMarker,clipMarker);
			} else {
				drawMarkers(g,processVar,procMarker,null);
			}
		} else {
			if(cMarkers){
				drawClipMarkers(g,processVar,clipMarker);
			} else {
				// With markers off and no clipping, links still need hit areas, so fully
				// transparent markers are drawn when URL consumers exist.
				Vector urlConsumers=shewhart.getURLConsumers();
				Enumeration e=urlConsumers.elements();
				if(e.hasMoreElements()) {
					// Draw invisible markers on top for linked data
					Composite old=g.getComposite(); 
					Composite ac=AlphaComposite.getInstance(AlphaComposite.SRC_OVER,0.0f);
					g.setComposite(ac);
					drawMarkers(g,processVar,procMarker,null);
					g.setComposite(old);
				}
			}
		}
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,aa);
		g.setStroke(oldStroke);
		// Subgroup means use the mean marker, with the clip marker for values beyond the axis.
		if(subgrpMean && subgrpMeanVar!=null ) {
			drawMarkers(g,subgrpMeanVar,meanMarker,clipMarker);
		}
		// Selected points are redrawn unless needles are on.
		if (joinType != 2) {
			Vector list = scatter.getSelectedMarkers();
			if (list != null) {
				FontRenderContext fr = g.getFontRenderContext();
				scatter.drawSelectedMarkers(g, fr, list);
			}
		}

		if(insets!=null && insets.isLegendOn()) {
			insets.draw(g, callHighlightDraw);
		}
		if(clipChartArea) {
			g.setClip(null);
		}
		if(refLabelWhen==1 || refLabelPos==3) {
			drawReferenceLabels(g,callHighlightDraw);
		}
		if(limits!=null) {
			limits.drawIndexLabels(g,1);
		}
		// The frame is redrawn only when the component needs a graph update.
		if(shewhart.isUpdateGraphRequired()) {
			drawFrame(g);
		}	
		if(limits!=null && stars!=null && stars.isLegendOn()) {
			limits.setOutFill(outFill);
		}
		if(shewhart.getRegionOutlines()) {
			regionOutlines(g);
		}
	}
	
	/**
	 * Finishes a draw that stops early: clears the clip, then draws the axes and frame, restores
	 * the out-fill and adds the calibration outlines.
	 */
	private void drawDone(Graphics2D g) {
		boolean outFill=limits==null?false:limits.getOutFill();
		if(clipChartArea) {
			g.setClip(null);
		}
		if(xAxis!=null) {
			xAxis.draw(g,false);
		}
		if(yAxis!=null) {
			yAxis.draw(g,false);
		}
		if(shewhart.isUpdateGraphRequired()) {
			drawFrame(g);
		}	
		if(limits!=null && stars!=null && stars.isLegendOn()) {
			limits.setOutFill(outFill);
		}
		if(shewhart.getRegionOutlines()) {
			regionOutlines(g);
		}
	}
	
	/**
	 * First legend entry for subgroups smaller than the limits' nominal size, last entry for
	 * larger ones, null for the nominal size; needs limits and a subgroup size legend.
	 */
	public MarkerStyleInterface getSubgrpNMarker(double n) {
		ShewhartLegend subgrpNLegend=shewhart.getSubgrpNLegend();
		LegendEntryInterface[] values=subgrpNLegend.getValues();
		double limitN=limits.limitN;
		MarkerStyleInterface msi=null;
		if(n<limitN) {
			msi=values[0].getSymbolMarkerStyle();
		} else if(n>limitN) {
			int i=values.length-1;
			msi=values[i].getSymbolMarkerStyle();
		} 
		return msi;
	}	


	/**
	 * Draw markers whose look depends on the subgroup sample size.
	 * 
	 * @param p Graphics2D object
	 */
	protected void drawSubgrpNMarkers(Object p, Object yVar, Object nVar, 
			                             ShewhartLegend legend) {
		
		// Requires limits. Points come from the limits' response array, x in column 0 and y in
		// column 1, and selected or ungraphed rows are skipped.
		if (limits == null) return;
		Graphics2D g = (Graphics2D)p;
		double [] temp = new double[3];
		
		Vector urlConsumers = shewhart.getURLConsumers();
		String link = null;
		int linkId = dataFilter.getVariableIndex(processHTMLVar);
		int nObs = dataFilter.getNumberObservations(yVar);
		int nId = dataFilter.getVariableIndex(nVar);
		double[][] response = limits.response;
		boolean clip = limits.clipExtremes;
		ShewhartLegend subgrpNLegend = shewhart.getSubgrpNLegend();

		LegendEntryInterface[] values = subgrpNLegend.getValues();
		// Nothing is drawn without legend entries.
		if (values == null) return;
		int nValues = values.length;
		if (nValues == 0) return;
		double limitN = limits.limitN;		
		// Known atom styles.
		MarkerStyleElement mse = ShewhartStyleUtilities.getDataStyle(style, "GraphDataStyle1").getAsMarkerStyle();
		ShewhartStyleUtilities.adjustForDPI(1.0);
		final DataStyleElement s = ShewhartStyleUtilities.getDataStyle(style, "GraphDataStyleDefault");
		// All markers use the default data style's size after DPI adjustment.
		int sizegd1 = s.getMarkerSize().getSizeValue();
		sizegd1 = ShewhartStyleUtilities.adjustMarkerSize(sizegd1);

		for (int i=0; i<nObs; ++i) {
			if (dataFilter.isGraphed(i) && !dataFilter.isSelected(i)) {
				double x = response[i][0];
				double y = response[i][1];	
				double n = dataFilter.getNumericValue(nId, i);
				int edgeWeight = 0;
				BoxElement box = (boxes==null)?null:boxes.boxes[i];
				MarkerStyleInterface msi = null;
				// Marker style keys: 101 below, 102 equal to, 103 above the nominal subgroup size.
				if (n < limitN) {
					msi = subgrpNLegend.getSubgrpNMarkerStyle(101);
				} else if (n > limitN) {
					msi = subgrpNLegend.getSubgrpNMarkerStyle(103);
				} else {
				  	// At the nominal size, a box, when present, draws its own mean instead of a
				  	// marker.
				  	if (box != null) {
				  		box.drawMean(g);
				  		continue;
				  	}
					edgeWeight = markerWeightNormal?0:2;
					msi = subgrpNLegend.getSubgrpNMarkerStyle(102);
				}
				if (msi != null) {
					int shape = (Integer)msi.getShape();
					Color fill = msi.getColor();
					Color edge = msi.getOutline().getColor();
					int size = mse.getMarkerSize().getSizeValue();
					size = ShewhartStyleUtilities.adjustMarkerSize(size);
					// The size is fixed to the default style size before any clip or box
					// adjustment.
					size = sizegd1;
					// Values beyond the axis move to the axis end and take the clip marker's look
					// with normal edge weight.
					if (clip) {
						double d = clipResponse(y);
						if (d != y) {
							y = d;
							fill = clipMarker.fill;
							edge = clipMarker.edge;
							shape = clipMarker.shape;
							size = clipMarker.size;
							edgeWeight = 0;
						}
					} else {
					  	// Without clipping, a box's marker is drawn at 1.5 times its adjusted
					  	// size, rounded: 8 gives 12.
					  	if (box != null) {
						    size = box.markerSize;
						    size = ShewhartStyleUtilities.adjustMarkerSize(size);
						    size = (int)(3.*size/2. +0.5);
						    edgeWeight = 0;
					  	}
					}
					// Rows with a missing x draw nothing.
					if (!Double.isNaN(x)) {
						project(x, y, 0., temp);
						x = temp[0];
						y = temp[1];
						// Each marker is wrapped in beginURL and endURL calls on every consumer,
						// carrying the row's link text and tip.
						if (!urlConsumers.isEmpty()) {
						   String tip = scatter.getURLTip(i, false);
						   link = (linkId==-1)?null:dataFilter.getValue(linkId, i).toString();
						   Enumeration e = urlConsumers.elements();
						   while (e.hasMoreElements()) {
						      URLConsumerInterface consumer = (URLConsumerInterface)e.nextElement();
						      consumer.beginURL(null, link, tip);
						   }
						} else if (debugTips) {
						   scatter.getURLTip(i, false);
						}							
						Markers.draw(g, fill, edge, shape, size, (int)x, (int)y, true, edgeWeight, 0);
						if (!urlConsumers.isEmpty()) {
						   Enumeration e = urlConsumers.elements();
						   while (e.hasMoreElements()) {
						      URLConsumerInterface consumer = (URLConsumerInterface)e.nextElement();
						      consumer.endURL(null);
						   }
						}							
					}
				}
			}
		}
	}
	
	/**
	 * Draw markers whose symbol is chosen by the value of a by variable.
	 * 
	 * @param p Graphics2D object
	 */
	private void drawSymbolMarkers(Object p, Object yVar, Object byVar, 
            ShewhartLegend legend) {
		
		// Draws the process points styled by a by variable through the symbol legend. A numeric by
		// value is used as a 1-based legend position. A character value is looked up in a table
		// from legend value to position, so with entries A, B, C a row with B uses entry 2. Values
		// outside 1 to the entry count, or unknown, skip the row.
		Graphics2D g = (Graphics2D)p;
		
		Vector urlConsumers = shewhart.getURLConsumers();
		String link = null;
		int linkId = dataFilter.getVariableIndex(processHTMLVar);
		int nObs = dataFilter.getNumberObservations(yVar);		
		int yId = dataFilter.getVariableIndex(yVar);
		int byId = dataFilter.getVariableIndex(byVar);
		boolean byNumeric = dataFilter.isNumericVariable(byId);		
	    int xId = dataFilter.getVariableIndex(shewhart.getSubgrpVar());
	    boolean xNumeric = dataFilter.isNumericVariable(xId);
		boolean clipExtremesOn = false;
		double [] temp = new double[3];
		LegendEntryInterface[] values = legend.getValues();
		int n = values.length;
		int edgeWeight = markerWeightNormal?0:2;
		Hashtable hash = null;
		if (!byNumeric) {
			 hash = new Hashtable();
			 for (int i=0; i<n; ++i) {
			     hash.put(values[i].getValue(), new Integer(i+1));	 	
			 }
		}

		for (int i=0; i<nObs; i++) {
			// x is the subgroup value when that variable is numeric, else the row index.
			double x = xNumeric ? dataFilter.getNumericValue(xId, i) : i;
			double y = clipExtremesOn ? dataFilter.getNumericValue(yId, i) : 
				                        dataFilter.getNumericValue(yId, i);

		   if (!Double.isNaN(y)) {
				double d = clipResponse(y);
				Color fill,edge;
				int shape, size;
				// Clipped values take the clip marker regardless of the by value.
				if (d != y) {
					y = d;
					fill = clipMarker.fill;
					edge = clipMarker.edge;
					shape = clipMarker.shape;
					size = clipMarker.size;
				 } else {
				    double by = 0.;
				    if (byNumeric) {
				      by = clipExtremesOn ? dataFilter.getNumericValue(byId, i) : 
				                            dataFilter.getNumericValue(byId, i);
				    } else {
					  String s = (String)dataFilter.getValue(byId, i);
					  Integer num = (Integer)hash.get(s);
					  by = (num==null)?0. : num.intValue();
				    }
					if (by < 1. || by > n) continue;
					LegendEntryInterface value = values[((int)by)-1];
					MarkerStyleInterface msi = value.getSymbolMarkerStyle();
					fill = msi.getColor();
					edge = msi.getOutline().getColor();
					shape = msi.getShapeInt();
					// Legend entries supply the shape and colors; the size is the common
					// markerSize.
					size = markerSize;								
				}
				project(x, y, 0., temp);
			    x = temp[0];
				y = temp[1];
				if (!urlConsumers.isEmpty()) {
				   String tip = scatter.getURLTip(i, false);
				   link = (linkId==-1)?null:dataFilter.getValue(linkId, i).toString();
				   Enumeration e = urlConsumers.elements();
				   while (e.hasMoreElements()) {
				      URLConsumerInterface consumer = (URLConsumerInterface)e.nextElement();
				      consumer.beginURL(null, link, tip);
				   }
				} else if (debugTips) {
				   // With debugTips the tip text goes to standard error.
				   String tip = scatter.getURLTip(i, false);
				   System.err.println(tip);
				}				
				Markers.draw(g, fill, edge, shape, size, (int)x, (int)y, true, edgeWeight, 0);
				if (!urlConsumers.isEmpty()) {
				   Enumeration e = urlConsumers.elements();
				   while (e.hasMoreElements()) {
				      URLConsumerInterface consumer = (URLConsumerInterface)e.nextElement();
				      consumer.endURL(null);
				   }
				}
			}
		}
	}
	
	/**
	 * Draw overlay markers whose symbol is chosen by the value of a by variable.
	 * 
	 * @param p Graphics2D object
	 */
	private void drawOverlayMarkers(Object p, OverlayVars ov, Object byVar, 
					ShewhartLegend legend) {
		
		// Overlay form of drawSymbolMarkers: same legend lookup and skips, but with no clip
		// markers, and with the overlay's link variable and edge weight.
		Graphics2D g = (Graphics2D)p;
		
		Vector urlConsumers = shewhart.getURLConsumers();
		String link = null;
		int linkId = dataFilter.getVariableIndex(ov.overlayHTML);
		int nObs = dataFilter.getNumberObservations(ov.overlayVar);		
		int yId = dataFilter.getVariableIndex(ov.overlayVar);
		int byId = dataFilter.getVariableIndex(byVar);
		boolean byNumeric = dataFilter.isNumericVariable(byId);		
	    int xId = dataFilter.getVariableIndex(shewhart.getSubgrpVar());
	    boolean xNumeric = dataFilter.isNumericVariable(xId);
		boolean clipExtremesOn = false;
		double [] temp = new double[3];
		LegendEntryInterface[] values = legend.getValues();
		int n = values.length;
		int edgeWeight = overlayMarkerWeightNormal?0:2;
		Hashtable hash = null;
		if (!byNumeric) {
			 hash = new Hashtable();
			 for (int i=0; i<n; ++i) {
			     hash.put(values[i].getValue(), new Integer(i+1));	 	
			 }
		}

		for (int i=0; i<nObs; i++) {
			double x = xNumeric ? dataFilter.getNumericValue(xId, i) : i;
			double y = clipExtremesOn ? dataFilter.getNumericValue(yId, i) : 
				                        dataFilter.getNumericValue(yId, i);

		   if (!Double.isNaN(y)) {
				double by = 0.;
				if (byNumeric) {
					by = clipExtremesOn ? dataFilter.getNumericValue(byId, i) : 
					                      dataFilter.getNumericValue(byId, i);
				} else {
					String s = (String)dataFilter.getValue(byId, i);
					Integer num = (Integer)hash.get(s);
					by = (num==null)?0. : num.intValue();
			    }
			    if (by < 1. || by > n) continue;
    	        project(x, y, 0., temp);
				LegendEntryInterface value = values[((int)by)-1];
				MarkerStyleInterface msi = value.getSymbolMarkerStyle();
				Color fill = msi.getColor();
				Color edge = msi.getOutline().getColor();
				int shape = msi.getShapeInt();
				int size = markerSize;								
			    x = temp[0];
				y = temp[1];
				if (!urlConsumers.isEmpty()) {
				   String tip = scatter.getURLTip(i, false);
				   link = (linkId==-1)?null:dataFilter.getValue(linkId, i).toString();
				   Enumeration e = urlConsumers.elements();
				   while (e.hasMoreElements()) {
				      URLConsumerInterface consumer = (URLConsumerInterface)e.nextElement();
				      consumer.beginURL(null, link, tip);
				   }
				} else if (debugTips) {
				   scatter.getURLTip(i, false);
				}				
				Markers.draw(g, fill, edge, shape, size, (int)x, (int)y, true, edgeWeight, 0);
				if (!urlConsumers.isEmpty()) {
				   Enumeration e = urlConsumers.elements();
				   while (e.hasMoreElements()) {
				      URLConsumerInterface consumer = (URLConsumerInterface)e.nextElement();
				      consumer.endURL(null);
				   }
				}
			}
		}
	}



	/**
	 * Draws one marker per non-missing value of yVar at its subgroup, skipping points whose pixel
	 * x falls outside the component's user tick range. Out-of-control points use the RunTest
	 * colors when test 1 or lineOut is on, and the last tested point always does. With a clip
	 * marker, values beyond the axis move to its end and take the clip marker's look.
	 */
	private void drawMarkers(Object p, Object yVar,
			ShewhartMarker symbol, ShewhartMarker clip) {

		Graphics2D g = (Graphics2D)p;
		
		Vector urlConsumers = shewhart.getURLConsumers();
		String link = null;
		int linkId = dataFilter.getVariableIndex(processHTMLVar);

		/* Marker/symbol style */

		Color fill = symbol.fill;
		Color edge = symbol.edge;
		int shape = symbol.shape;
		int size = symbol.size;

		/* Clip marker style */

		String clipName = null;
		Color clipFill = null;
		Color clipEdge = null;
		int clipShape = -1;
		int clipSize = -1;
		
		int edgeWeight = markerWeightNormal?0:2;

		if (clip != null) {
			clipFill = clip.fill;
			clipEdge = clip.edge;
			clipShape = clip.shape;
			clipSize = clip.size;
			clipName = Markers.getShapeName(clipShape);
		}

		// The user tick pair is read as pixel bounds and compared with each projected x.
		final double[] user = shewhart.getUserTicks(true /* x things */);
		final int xMin = (int)user[0];
		final int xMax = (int)user[1];

		int yId = dataFilter.getVariableIndex(yVar);
		int nObs = dataFilter.getNumberObservations(yVar);

		double[] temp = new double[3];
		
		// Limits must be present, since this reads their test state.
		boolean test1 = limits.isTest1on() || limits.lineOut;

		for (int i=0; i<nObs; ++i) {

			double x = shewhart.getSubgrp(i);
			double y = dataFilter.getNumericValue(yId, i);

			if (Double.isNaN(y)) continue;

			project(x, 0., 0., temp);
			int x0 = (int)temp[0];
			if (x0 >= xMin && x0 <= xMax) {
				if (!urlConsumers.isEmpty()) {
				   String tip = scatter.getURLTip(i, false);
				   link = (linkId==-1)?null:dataFilter.getValue(linkId, i).toString();
				   Enumeration e = urlConsumers.elements();
				   while (e.hasMoreElements()) {
				      URLConsumerInterface consumer = (URLConsumerInterface)e.nextElement();
				      consumer.beginURL(null, link, tip);
				   }
				} else if (debugTips) {
				   scatter.getURLTip(i, false);
				}				
				// Per-subgroup test state from the limits decides the out-of-control coloring.
				ControlLimitsElement.SubgrpInfo info = limits.getSubgrpInfo(i, null);
				if (clip == null) {
					project(x, y, 0., temp);
					if ((test1 && info.outOfControl) || info.testLast) {
						Markers.draw(g, oocFill, oocEdge, shape, size, (int)temp[0], (int)temp[1], true, edgeWeight, 0);
					} else {
						Markers.draw(g, fill, edge, shape, size, (int)temp[0], (int)temp[1], true, edgeWeight, 0);
					}
				} else {
					double d = clipResponse(y);
					project(x, d, 0., temp);
					if (d != y) { /* Out of clip range */
						if (clipName.endsWith("FILLED")) {
							Markers.draw(g, clipFill, clipEdge, clipShape, clipSize, (int)temp[0], (int)temp[1], true, edgeWeight, 0);
						} else {
							Markers.draw(g, clipFill, clipEdge, clipShape, clipSize, (int)temp[0], (int)temp[1], true, edgeWeight, 0);
						}
					} else if ((test1 && info.outOfControl) || info.testLast) {
						Markers.draw(g, oocFill, oocEdge, shape, size, (int)temp[0], (int)temp[1], true, edgeWeight, 0);
					} else {
						Markers.draw(g, fill, edge, shape, size, (int)temp[0], (int)temp[1], true, edgeWeight, 0);
					}
				}		
				if (!urlConsumers.isEmpty()) {
				   Enumeration e = urlConsumers.elements();
				   while (e.hasMoreElements()) {
				      URLConsumerInterface consumer = (URLConsumerInterface)e.nextElement();
				      consumer.endURL(null);
				   }
				}
			}
		}
	}

	/**
	 *  Draw overlay data labels.
	 * 
	 *  @param p Graphics2D object
	 */

	private void drawOverlayLabels(Object p, Object yVar, Object labelVar) {
		
		// Labels every row of yVar with labelVar's value; drawDataLabel does the placement and
		// skips missing rows.
		Graphics2D g = (Graphics2D)p;
		Stroke oldStroke = g.getStroke();

		BasicStroke stroke = new BasicStroke(1f);
		g.setStroke(stroke);
		g.setColor(refLabelColor);
		g.setFont(refLabelFont);
		boolean rotate = labelTurn;

		int nObs = dataFilter.getNumberObservations(yVar);
		for (int igrp=0; igrp<nObs; ++igrp) {
			drawDataLabel(p, yVar, labelVar, igrp, rotate);
		}
		g.setStroke(oldStroke);
	}
	
	/**
	 * Places a label beside a point without leaving the frame. Horizontally it is centered on the
	 * point or pushed inside: with the frame from 100 to 500, a 40 pixel label at 490 starts at
	 * 460. Vertically it goes away from the center line, or from the frame middle when there is
	 * none, and flips sides when it would cross a frame edge.
	 */
	private void drawDataLabel(Object p, Object yVar, Object labelVar, int igrp, boolean rotated) {
		Graphics2D g = (Graphics2D)p;
		FontRenderContext fr = g.getFontRenderContext();
		Color labelColor = (limits == null)?refLabelColor:limits.testLabelColor;
		Font labelFont = (limits==null)?refLabelFont:limits.testLabelFont;
		// Color and font come from the limits' test label style when limits exist.
		String label = dataFilter.getFormattedValue(labelVar, igrp, null).trim();
		double [] temp = new double[3];

		TextLayout tl = new TextLayout(label, labelFont, fr);
		Rectangle2D r = tl.getBounds();
		int height = (int)(r.getHeight()+0.5);
		int width = (int)(r.getWidth()+0.5);
		int ascent =  (int)(tl.getAscent()+0.5);
		int descent = (int)(tl.getDescent()+0.5);

		int yId = dataFilter.getVariableIndex(yVar);
		double x = shewhart.getSubgrp(igrp);
		double y = dataFilter.getNumericValue(yId, igrp);

		// Missing values draw nothing; values beyond the axis are labeled at the axis end.
		if (Double.isNaN(y)) return;
		y = clipResponse(y);
		if (Double.isNaN(y)) return;

		project(x, y, 0., temp);
		x= Math.floor(temp[0]+0.5);
		y = Math.floor(temp[1]+0.5);

		// Check that x lies within the frame.

		int xlt = frame.ul.x;
		int xrt = frame.lr.x;

		// If outside the frame, draw nothing.

		if (x<xlt || x>xrt) return;

		double x0 = x;

		// Rotated labels are kept one ascent away from both frame sides.
		if (rotated) {
			if ((x+ascent) > xrt) x = xrt-ascent;
			else if ((x-ascent) < xlt) x = xlt+ascent;
		} else {
			if ((x+width/2.)>xrt) x= xrt-width;
			else if ((x-width/2.)<xlt) x = xlt;
			else x -= width/2.;
		}

		int ytp,ybt;
		ybt = frame.lr.y;
		ytp = frame.ul.y;
		double ctl = ((limits == null) ? Double.NaN : limits.getCTL(igrp) );
		int yMidPt;
		if (Double.isNaN(ctl)) {
			yMidPt = (ytp+ybt)/2;
		} else {
			project(0., ctl, 0., temp);
			yMidPt = (int)(temp[1] + 0.5);
		}

		// A smaller pixel y is higher: points above the middle are labeled above themselves unless
		// the label would pass the frame top.
		if (y < yMidPt) {
			if (rotated) {
				double z = y - (ShewhartMargins.getTestLabelY() + width);
				if (z < ytp) {
					y = y + ShewhartMargins.getTestLabelY();
				} else {
					y = y - (ShewhartMargins.getTestLabelY()+width);
				}
			} else {
				if ((y-(height+ShewhartMargins.getTestLabelY())) > ytp) {
					y = y - ShewhartMargins.getTestLabelY();
				} else {
					y = y + (ShewhartMargins.getTestLabelY() + height);
				}
			}
		} else {
			// Points at or below the middle are labeled below themselves unless the label would
			// pass the frame bottom.
			if (rotated) {
				double z = y  + ShewhartMargins.getTestLabelY() + width;
				if (z > ybt) {
					y = y - (ShewhartMargins.getTestLabelY() + width);
				} else {
					y = y + ShewhartMargins.getTestLabelY();
				}
			} else {
				if ((y+(height+ShewhartMargins.getTestLabelY())) < ybt) {
					y = y + (ShewhartMargins.getTestLabelY()+height);
				} else {
					y = y - ShewhartMargins.getTestLabelY();
				}
			}
		} 

		boolean boxit = false;
		boolean needles = false;
		AffineTransform af = new AffineTransform();
		AffineTransform saveAT = g.getTransform();

		// A zero angle means a quarter turn, otherwise labelAngle degrees, rotated about the
		// adjusted point.
		if (rotated) {
			double angle = (labelAngle == 0.) ? Math.PI/2. : (labelAngle*Math.PI)/180.;
			af.translate((x-(ascent/2)), y);
			af.rotate(angle);
			g.setTransform(af);
		}
		if (boxit || needles) {
			if (limits.outOfControl(yVar, igrp)) {
				g.setColor(backgroundColor);
			} else {	
				g.setColor(limits.inFillColor );
			}
			float alpha = 0.4f;
			Composite old = g.getComposite(); 
			AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);
			
			int a,b,c,d;
			
			if (rotated) {
				a = -(2*descent);
				b = -(ascent+descent);
				c = width+(4*descent);
				d = ascent+(3*descent);
			} else {
				a = (int)x-descent;
				b = (int)y-(ascent+descent);
				c = width+(3*descent);
				d = ascent+(2*descent);
			}
			if (needles) {
				g.setComposite(ac);
				if (boxit) {
				   g.fillRect(a,b,c,d);
				} else {
				   if (rotated) {
					   g.fillRect(0, -ascent, width, (ascent+descent));
				   } else {
					   g.fillRect((int)x, (int)y-ascent, width, (ascent+descent));
				   } 
				}
				g.setComposite(old);
			}
			if (boxit) {
				g.setColor(labelColor);
				g.drawRect(a,b,c,d);
			}
			g.setColor(labelColor);					
		}

		if (rotated) {
			tl.draw(g, 0f, 0f);
		} else {
			tl.draw(g, (float)x, (float)y);
		}
		// The saved transform is restored so later drawing is not rotated.
		if (rotated) g.setTransform(saveAT);
	}

    /**
     * Draws markers for one overlay variable at each subgroup. Without a clip marker every
     * non-missing value is drawn as it is. With one, in-range values are drawn only when
     * onlyClipMarkers is false, and out-of-range values are drawn at the axis end with the clip
     * marker's look.
     */
    private void drawOverlayMarkers(Object p, OverlayVars ov,
            ShewhartMarker symbol, ShewhartMarker clip, boolean onlyClipMarkers) {

        Graphics2D g = (Graphics2D) p;
        Vector urlConsumers = shewhart.getURLConsumers();
        String link = null;
        int linkId = dataFilter.getVariableIndex(ov.overlayHTML);
        Color fill = symbol.fill;
        Color edge = symbol.edge;
        int shape = symbol.shape;
        int size = symbol.size;
        Color clipFill = null;
        Color clipEdge = null;
        int clipShape = -1;
        int clipSize = -1;
        int edgeWeight = overlayMarkerWeightNormal ? 0 : 2;
        if (clip != null) {
            clipFill = clip.fill;
            clipEdge = clip.edge;
            clipShape = clip.shape;
            clipSize = clip.size;
        }

        int nObs = dataFilter.getNumberObservations(ov.overlayVar);
        int yId = dataFilter.getVariableIndex(ov.overlayVar);
        double[] temp = new double[3];
        for (int i=0; i<nObs; i++) {
            double x = shewhart.getSubgrp(i);
            double y = dataFilter.getNumericValue(yId, i);
            if (!Double.isNaN(y)) {
                // Begin URL.
                if (!urlConsumers.isEmpty()) {
                    String tip = scatter.getURLTip(i, false);
                    link = (linkId == -1) ? null : dataFilter.getValue(linkId, i).toString();
                    Enumeration e = urlConsumers.elements();
                    while (e.hasMoreElements()) {
                        URLConsumerInterface consumer =
                                (URLConsumerInterface) e.nextElement();
                        consumer.beginURL(null, link, tip);
                    }
                }
                else if (debugTips)
                    scatter.getURLTip(i, false);

                if (clip == null) {
                    project(x, y, 0.0D, temp);
                    Markers.draw(g, fill, edge, shape, size,
                        (int)temp[0], (int)temp[1], true, edgeWeight, 0);
                } else {
                    double d = clipResponse(y);
                    project(x, d, 0.0D, temp);
                    if (d == y) {
                        if (!onlyClipMarkers)
                            Markers.draw(g, fill, edge, shape, size,
                                (int)temp[0], (int)temp[1], true, edgeWeight, 0);
                    } else {
                        MarkerRenderer.drawStandardMarker(g, (int)temp[0],
                            (int)temp[1], clipFill,clipEdge, clipShape, true,
                            clipSize, clipSize/2, 1);
                    }
                }

                // End URL.
                if (!urlConsumers.isEmpty()) {
                    Enumeration e = urlConsumers.elements();
                    while (e.hasMoreElements()) {
                        URLConsumerInterface consumer =
                                (URLConsumerInterface) e.nextElement();
                        consumer.endURL(null);
                    }
                }
            }
        }
    }

    /**
     * Draws only the values outside the Y axis range, at the axis end, with the given marker; does
     * nothing unless the limits clip extremes.
     */
    private void drawClipMarkers(Object p, Object var, ShewhartMarker symbol) {
        // Clipped markers are label-less.

        Graphics2D g = (Graphics2D) p;
        boolean clipExtremes = (limits == null) ? false : limits.clipExtremes;
        if (!clipExtremes) return;
        Vector urlConsumers = shewhart.getURLConsumers();
        String link = null;
        int linkId = dataFilter.getVariableIndex(processHTMLVar);
        Color fill = symbol.fill;
        Color edge = symbol.edge;
        int shape = symbol.shape;
        int size = symbol.size;
        int edgeWeight = markerWeightNormal ? 0 : 2;

        int yId = dataFilter.getVariableIndex(var);
        int nObs = dataFilter.getNumberObservations(var);
        double[] temp = new double[3];
        for (int i=0; i<nObs; i++) {
            double x = shewhart.getSubgrp(i);
            double y = dataFilter.getNumericValue(yId, i);
            if (!Double.isNaN(y)) {
                double d = clipResponse(y);
                if (d != y) {
                    project(x, d, 0.0D, temp);
                    // Begin URL.
                    if (!urlConsumers.isEmpty()) {
                        String tip = scatter.getURLTip(i, false);
                        link = (linkId == -1) ? null : dataFilter.getValue(linkId, i).toString();
                        Enumeration e = urlConsumers.elements();
                        while (e.hasMoreElements()) {
                            URLConsumerInterface consumer =
                                    (URLConsumerInterface) e.nextElement();
                            consumer.beginURL(null, link, tip);
                        }
                    }
                    else if (debugTips)
                        scatter.getURLTip(i, false);

                    Markers.draw(g, fill, edge, shape, size,
                        (int)temp[0], (int)temp[1], true, edgeWeight, 0);

                    if (!urlConsumers.isEmpty()) {
                        Enumeration e = urlConsumers.elements();
                        while (e.hasMoreElements()) {
                            URLConsumerInterface consumer =
                                    (URLConsumerInterface) e.nextElement();
                            consumer.endURL(null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Draws every overlay: an optional joined path, then markers and labels. The marker shape
     * comes from the overlay's marker index (-1 selects GraphDataStyle2), the size always from the
     * default data style, and the colors from the line color index or, for -1, overlayStyleIndex
     * plus a counter starting at 1, so with base 2 the second overlay uses context 4.
     */
    private void drawOverlays(Object p) {

        Graphics2D g = (Graphics2D) p;
        int nOverlay = overlayVars.size();
        int nObs = dataFilter.getNumberObservations(shewhart.getSubgrpVar());
        double[] temp = new double[3];
        boolean valid = false;
        boolean clipExtremes = (limits == null) ? false : limits.clipExtremes;
        GeneralPath polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD, nObs);
        ShewhartMarker marker = new ShewhartMarker();
        double sizeAdjust = 1.0D;
        Stroke oldStroke = g.getStroke();

        Axes xAxis = shewhart.getXAxis();
        Rectangle r = yAxis.getScreenArea();
        // Path clip: the Y axis area with the x axis start and end offsets removed and its top
        // moved down by the Y end offset.
        Rectangle r2 = new Rectangle(r.x + xAxis.getStartOffset(),
                    r.y + yAxis.getEndOffset(),
                    r.width-(xAxis.getStartOffset()+xAxis.getEndOffset()),
                    r.height);
        // With phase breaks on, the path restarts at each new phase instead of joining across it.
        boolean phaseBreakOn = shewhart.getPhaseBreak();
        int iGraphData = 1;

        for (int i=0; i<nOverlay; i++) {

            OverlayVars ov = (OverlayVars)overlayVars.elementAt(i);
            Object var = ov.overlayVar;
            int yId = dataFilter.getVariableIndex(var);
            valid = false;

            // Marker shape from the overlay marker style; GraphDataStyle2 by default.
            int j = overlayMarkerIndex[i];
            MarkerStyleElement mse;
            DataStyleElement s;
            if (j == -1) {
                s = ShewhartStyleUtilities.getDataStyle(style, "GraphDataStyle2");
                mse = s.getAsMarkerStyle();
            } else {
                String context = ShewhartStyleUtilities.getGraphDataContext(j);
                s = ShewhartStyleUtilities.getDataStyle(style, context);
                mse = s.getAsMarkerStyle();
            }
            int shape = mse.getMarkerSymbol();

            int size = mse.getMarkerSize().getSizeValue();
            size = ShewhartStyleUtilities.adjustMarkerSize(size);
            s = ShewhartStyleUtilities.getDataStyle(style, "GraphDataStyleDefault");

            int sizegd1 = s.getMarkerSize().getSizeValue();
            sizegd1 = ShewhartStyleUtilities.adjustMarkerSize(sizegd1);

            // Marker size always comes from the default data style.
            size = sizegd1;

            j = overlayLineColorIndex[i];
            String context = (j == -1)
                ? ShewhartStyleUtilities.getGraphDataContext(overlayStyleIndex + iGraphData)
                : ShewhartStyleUtilities.getGraphDataContext(j);
            s = ShewhartStyleUtilities.getDataStyle(style, context);
            mse = s.getAsMarkerStyle();
            Color edge = mse.getMarkerColor();
            Color fill = mse.getAsFillStyle().getFillColor();

            marker.shape = shape;
            marker.size = size;
            marker.edge = edge;
            marker.fill = fill;


            // Join points with a line?
            if (overlayConnect[i]) {
                // Ungraphed rows and missing values are left out. The path restarts only at phase
                // starts, so a missing value inside a phase is bridged.
                for (j=0; j<nObs; j++) {
                    if (dataFilter.isGraphed(j)) {
                        double x = shewhart.getSubgrp(j);
                        double y = dataFilter.getNumericValue(yId, j);
                        if (!Double.isNaN(y)) {
                            // With clipping, values beyond the axis are pulled to its end so the
                            // line stays inside.
                            if (clipExtremes)
                                y = clipResponse(y);
                            project(x, y, 0.0D, temp);
                            if (!valid) {
                                polygon.moveTo((float)temp[0],(float)temp[1]);
                                valid = true;
                            } else {
                                if (phaseBreakOn) {
                                    if (isNewPhase(j))
                                        polygon.moveTo((float)temp[0],(float)temp[1]);
                                    else
                                        polygon.lineTo((float)temp[0],(float)temp[1]);
                                } else {
                                    polygon.lineTo((float)temp[0],(float)temp[1]);
                                }
                            }
                        }
                    }
                }

                j = overlayLineColorIndex[i];
                if (j == -1)
                    j = overlayStyleIndex + iGraphData;
                context = ShewhartStyleUtilities.getGraphDataContext(j);
                s = ShewhartStyleUtilities.getDataStyle(style, context);
                Color joinColor = s.getFillColor();

                g.setStroke(overlayLineStroke);
                g.setColor(joinColor);
                g.setClip(r2);
                g.draw(polygon);

                // The path is emptied for reuse by the next overlay.
                polygon.reset();
            } else {
                // Unjoined overlays always go on to markers; joined ones only when at least one
                // point was placed.
                valid = true;
            }

            if (valid) {

                // Draw symbol at all points?
                if (clipChartArea) {
                    g.setClip(clipAreaX, clipAreaY, clipAreaWidth, clipAreaHeight);
                } else {
                    g.setClip(null);
                }

                g.setStroke(new BasicStroke(1.0F));

                // Markers draw fully when enabled; otherwise, with overlay clipping, only the
                // clipped ones show.
                if (overlayMarkers[i]) {
                    drawOverlayMarkers(g, ov, marker,
                            shewhart.overlayMarker, false);
                } else if (overlayClip) {
                    // Fill in clipped symbols only.
                    drawOverlayMarkers(g, ov, marker,
                            shewhart.overlayMarker, true);
                }

                // Draw label?
                if (ov.overlayID != null) {
                    drawOverlayLabels(g, var, ov.overlayID);
                }
            } // End draw symbols.

            iGraphData++;
        } // End of nOverlay loop.

        g.setStroke(oldStroke);
        g.setClip(null);
    }

    /**
     * True when row igrp, shifted by the first subset row to a real row, starts one of the phase
     * ranges, or one of the block ranges when there is no phase legend. Real row 0 never counts.
     */
    private boolean isNewPhase(int igrp) {
        BlockLegendElement ref = (shewhart.getPhaseLegend() == null)
                                ? shewhart.getBlockLegend()
                                : shewhart.getPhaseLegend();
        if (ref == null)
            return false;

        int nIndices = ref.nIndices;
        if (nIndices == 0)
            return false;

        int igrpLower = getSubsetListMin();
        int igrpReal = igrp + igrpLower;
        if (igrpReal == 0)
            return false;

        ShewhartIndex[] indices = ref.indices;
        boolean newPhase = false;
        for (int i=0; i<nIndices; i++) {
            ShewhartIndex index = indices[i];
            if (igrpReal == index.real[0]) {
                newPhase = true;
                break;
            }
        }
        return newPhase;
    }

    /**
     * First entry of the filter's subset list, which is the real row of filtered row 0; 0 when the
     * filter is not subsetted.
     */
    public int getSubsetListMin() {
        int[] list = (int[]) dataFilter.getSubsetList();
        return (list == null) ? 0 : list[0];
    }

    /**
     * Clamps y to the current Y axis end points: with an axis from 0 to 50, 62 becomes 50 and -3
     * becomes 0. NaN fails both comparisons and is returned unchanged.
     */
    public double clipResponse(double y) {

        double d;
        double[] endPoint = yAxis.getEndPoint(false, false);
        double yAxisMin = endPoint[0];
        double yAxisMax = endPoint[1];
        if (y < yAxisMin)
            d = yAxisMin;
        else if (y > yAxisMax)
            d = yAxisMax;
        else
            d = y;
        return d;
    }

    /**
     * Draws x tick marks 3 pixels below the frame, optional grid lines up to its top, and visible
     * numeric reference lines, all within the frame narrowed by the component's inner left and
     * right margins. String ticks are placed at their position index. Each drawn reference line
     * stores its geometry on the line object.
     */
    private void drawXAxis2(Object p) {

        Graphics2D g = (Graphics2D) p;
        Axes axis = shewhart.getXAxis();
        int x0 = frame.ul.x;
        int y0 = frame.lr.y;
        int y1 = frame.ul.y;
        Insets margins = shewhart.getInnerMargins();
        int ulx = frame.ul.x + margins.left;
        int lrx = frame.lr.x - margins.right;
        LineStyleInterface style;

        // Draw axis ticks.
        style = axis.getMajorTicks();
        Color tickColor = style.getColor();
        int tickWidth = style.getWidth();
        BasicStroke tickStroke = new BasicStroke(tickWidth);

        // Grid lines.
        style = axis.getGridLines();
        boolean gridOn = style.isVisible();
        Color gridColor = style.getColor();
        int gridWidth = style.getWidth();
        BasicStroke gridStroke = new BasicStroke(gridWidth);

        Object[] ticks = axis.getTickMarkValues(false);
        double[] temp = new double[3];
        for (int i=0; i<ticks.length; i++) {
            Object tick = ticks[i];
            double x;
            if (tick instanceof Number)
                x = ((Number) tick).doubleValue();
            else if (tick instanceof Double)
                x = ((Double) tick).doubleValue();
            else if (tick instanceof String)
                x = (double) i;
            else
                continue;
            project(x, 0.0D, 0.0D, temp);
            x0 = (int) temp[0];
            if (x0 >= ulx && x0 <= lrx) {
                g.setStroke(tickStroke);
                g.setColor(tickColor);
                g.drawLine(x0, y0, x0, y0+3);

                if (gridOn) {
                    g.setStroke(gridStroke);
                    g.setColor(gridColor);
                    g.drawLine(x0, y0, x0, y1);
                }
            }
        }

        // Process reference lines.
        java.util.Vector refLines = axis.getRefLinesVector();
        for (int i=0; i<refLines.size(); i++) {
            ReferenceLineInterface rline =
                    (ReferenceLineInterface)refLines.elementAt(i);
            if (rline == null) continue;
            if (rline.getValue() == null) continue;
            if (! (rline.getValue() instanceof Number)) continue;
            if (!rline.getLine().isVisible()) continue;

            double x = rline.getValue().doubleValue();
            project(x, 0.0D, 0.0D, temp);
            x0 = (int) temp[0];
            if (x0 < ulx || x0 > lrx) continue;

            g.setColor(rline.getLine().getColor());
            int width = rline.getLine().getWidth();
            g.setStroke(new BasicStroke((float)width, BasicStroke.CAP_BUTT,
                                                      BasicStroke.JOIN_BEVEL));
            g.drawLine(x0, y0, x0, y1);

            ((ReferenceLine) rline).setLine2D(new Line2D.Double(
                    x0, y0, x0, y1));
        }
    }

    /**
     * Selects by rectangle through boxes, stars or the scatter, in that precedence. With Ctrl the
     * new picks are merged into the running pick list; otherwise the list is cleared and, for a
     * select event, all rows are unselected first. A select event then marks the returned rows
     * selected.
     */
    public int[] selectData(Rectangle r, boolean isSelectEvent,
            boolean shiftIsDown, boolean ctrlIsDown) {
        boolean updatePickList = true;
        boolean pickObs = false;
        int[] obsList;
        if (ctrlIsDown) {
            Vector list = new Vector();
            if (boxes != null) {
                obsList = boxes.pickList(r, isSelectEvent, -1, updatePickList, pickObs, list);
                obsList = boxes.pickListMerge(selPickList, list);
            } else if (stars != null) {
                obsList = stars.pickList(r, isSelectEvent, -1, updatePickList,
                    pickObs, list);
                obsList = stars.pickListMerge(selPickList, list);
            } else {
                obsList = scatter.pickList(r, isSelectEvent, -1, updatePickList, pickObs, list);
                obsList = scatter.pickListMerge(selPickList, list);
            }
        } else {
            if (isSelectEvent) dataFilter.unselectAll();
            selPickList.clear();
            if (boxes != null) {
                obsList = boxes.pickList(r, isSelectEvent, -1, updatePickList, pickObs, selPickList);
            } else if (stars != null) {
                obsList = stars.pickList(r, isSelectEvent, -1, updatePickList,
                    pickObs, selPickList);
            } else {
                obsList = scatter.pickList(r, isSelectEvent, -1, updatePickList, pickObs, selPickList);
            }
        }

        if (isSelectEvent) {
            dataFilter.setSelected(obsList, true);
        }
        return obsList;
    }

    /**
     * Point version of the rectangle selection, with the same merge and clear rules.
     */
    public int[] selectData(Point p, boolean isSelectEvent,
            boolean shiftIsDown, boolean ctrlIsDown) {
        boolean updatePickList = true;
        boolean pickObs = false;
        int[] obsList;
        if (ctrlIsDown) {
            Vector list = new Vector();
            if (boxes != null) {
                obsList = boxes.pickList(p.x, p.y, isSelectEvent, -1, updatePickList, pickObs, list);
                obsList = boxes.pickListMerge(selPickList, list);
            } else if (stars != null) {
                obsList = stars.pickList(p.x, p.y, isSelectEvent, -1, updatePickList,
                    pickObs, list);
                obsList = stars.pickListMerge(selPickList, list);
            } else {
                obsList = scatter.pickList(p.x, p.y, isSelectEvent, -1, updatePickList, pickObs, list);
                obsList = scatter.pickListMerge(selPickList, list);
            }
        } else {
            if (isSelectEvent) dataFilter.unselectAll();
            selPickList.clear();
            if (boxes != null) {
                obsList = boxes.pickList(p.x, p.y, isSelectEvent, -1, updatePickList, pickObs, selPickList);
            } else if (stars != null) {
                obsList = stars.pickList(p.x, p.y, isSelectEvent, -1, updatePickList,
                    pickObs, selPickList);
            } else {
                obsList = scatter.pickList(p.x, p.y, isSelectEvent, -1, updatePickList, pickObs, selPickList);
            }
        }

        if (isSelectEvent) {
            dataFilter.setSelected(obsList, true);
        }
        return obsList;
    }

    /**
     * Dashed calibration lines: the component bounds, vertical lines at the frame edges pushed out
     * by yAxisMargin, and the inner edges of displayed side margin plots.
     */
    private void regionOutlines(Graphics2D g) {

        BasicStroke dashed = new BasicStroke(1.0F,
                BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 4, new float[]{4}, 1.0F);
        g.setStroke(dashed);
        g.setColor(Color.BLACK);

        // Outline areas for calibration.
        int y = compY;
        g.drawLine(compX, y, compX+compWidth, y);
        y = compY+compHeight;
        g.drawLine(compX, y, compX+compWidth, y);

        g.drawLine(compX, compY, compX, compY+compHeight);
        g.drawLine(compX+compWidth, compY, compX+compWidth, compY+compHeight);

        // Outline scatter left and right borders.
        int x = frame.ul.x - yAxisMargin[0];
        g.drawLine(x, compY, x, compY+compHeight);
        x = frame.lr.x + yAxisMargin[1];
        g.drawLine(x, compY, x, compY+compHeight);

        // Visualize Margin Plot legend space.
        MarginPlotElement ltmPlot = (marginPlots == null) ? null : marginPlots[0];
        if (ltmPlot != null && ltmPlot.isLegendOn()) {
            int x0 = ltmPlot.origin.x + ltmPlot.compWidth;

            g.setStroke(dashed);
            g.setColor(Color.BLACK);
            g.drawLine(x0, compY, x0, compY+compHeight);
        }

        MarginPlotElement rtmPlot = (marginPlots == null) ? null : marginPlots[1];
        if (rtmPlot != null && rtmPlot.isLegendOn()) {
            int x0 = rtmPlot.origin.x;
            g.setStroke(dashed);
            g.setColor(Color.BLACK);
            g.drawLine(x0, compY, x0, compY+compHeight);
        }

        MarginPlotElement tpmPlot = (marginPlots == null) ? null : marginPlots[2];
        if (tpmPlot != null && tpmPlot.isLegendOn()) {
        }

        MarginPlotElement btmPlot = (marginPlots == null) ? null : marginPlots[3];
        if (btmPlot != null && btmPlot.isLegendOn()) {
        }
    }


    /**
     * Without a chart x axis, the component's x axis draws grid lines over the Y axis area by
     * taking that area for the call; its own area is restored afterwards.
     */
    private void drawGridWall(Object p) {

        if (xAxis == null) {
            Axes xAx = shewhart.getXAxis();
            if (xAx != null && yAxis != null) {
                // Proxy x-scatter grid.
                Rectangle old = new Rectangle(xAx.getScreenArea());
                Rectangle r = yAxis.getScreenArea();
                xAx.setScreenArea(r.x, r.y, r.width, r.height);
                xAx.drawGridLines(p);
                xAx.setScreenArea(old.x, old.y, old.width, old.height);
            }
        } else {
            xAxis.drawGridLines(p);
        }
        if (yAxis != null) yAxis.drawGridLines(p);
    }

    /**
     * Fills the frame with the wall color; draw calls it right after the scatter.
     */
    private void drawAxesWall(Object p) {

        Graphics2D g = (Graphics2D) p;
        int x0 = frame.ul.x;
        int y0 = frame.ul.y;
        int width = frame.getWidth();
        int height = frame.getHeight();
        g.setColor(backgroundColor);
        g.fillRect(x0, y0, width, height);
    }

    /** Fill phase or block reference regions. */
    private void drawBlockWall(Object p, boolean callHighlightDraw) {
        BlockLegendElement phase = shewhart.getPhaseLegend();
        BlockLegendElement blocks = shewhart.getBlockLegend();

        // Phase fills win over block fills; at most one set is drawn.
        if (phase != null && phase.getRefLineFillOn()) {
            drawBlockRefFills(p, phase, callHighlightDraw);
        } else if (blocks != null && blocks.getRefLineFillOn()) {
            drawBlockRefFills(p, blocks, callHighlightDraw);
        }
    }

    /**
     * Draw the phase boxes of the phase legend, or of the block
     * legend when the phase legend has none.
     *
     * @param p paint object to draw into.
     * @param callHighlightDraw if true, this method is called
     *  during a highlight operation.
     */
    private void drawPhaseBoxWall(Object p, boolean callHighlightDraw) {
        // Phase legend boxes win over block legend boxes.
        BlockLegendElement phase = shewhart.getPhaseLegend();
        BlockLegendElement blocks = shewhart.getBlockLegend();

        if ((phase != null) && (phase.phaseBoxes)) {
            drawPhaseBoxes(p, phase, callHighlightDraw);
        } else if ((blocks != null) && (blocks.phaseBoxes)) {
            drawPhaseBoxes(p, blocks, callHighlightDraw);
        }
    }

    /**
     * Draw the phase box frames only, without wall, labels or
     * connecting lines.
     *
     * @param p paint object to draw into.
     */
    private void drawPhaseBoxOutlines(Object p, boolean callHighlightDraw) {
        // Turns off fill, label and connecting lines, draws, then restores the three flags, so the
        // legend's settings are unchanged afterwards.
        BlockLegendElement phase = shewhart.getPhaseLegend();
        BlockLegendElement blocks = shewhart.getBlockLegend();

        if ((phase != null) && (phase.phaseBoxes)) {
            boolean boxFill = phase.phaseBoxFill;
            boolean boxLabel = phase.phaseBoxLabel;
            int boxConnect = phase.phaseBoxConnect;

            // Temporarily turn off wall drawing for the below draw
            phase.phaseBoxFill = false;
            // Don't draw labels here
            phase.phaseBoxLabel = false;
            // to prevent line connect of phases
            phase.phaseBoxConnect = 0;

            drawPhaseBoxes(p, phase, callHighlightDraw);

            // Restore previous values
            phase.phaseBoxFill = boxFill;
            phase.phaseBoxLabel = boxLabel;
            phase.phaseBoxConnect = boxConnect;

        } else if ((blocks != null) && (blocks.phaseBoxes)) {
            boolean boxFill = blocks.phaseBoxFill;
            boolean boxLabel = blocks.phaseBoxLabel;
            int boxConnect = blocks.phaseBoxConnect;

            // Temporarily turn off wall drawing for the below draw
            blocks.phaseBoxFill = false;
            // Don't draw labels here
            blocks.phaseBoxLabel = false;
            // to prevent line connect of phases
            blocks.phaseBoxConnect = 0;

            drawPhaseBoxes(p, blocks, callHighlightDraw);

            // Restore previous values
            blocks.phaseBoxFill = boxFill;
            blocks.phaseBoxLabel = boxLabel;
            blocks.phaseBoxConnect = boxConnect;
        }
    }

    /**
     * Draw the phase box means.
     *
     * @param p paint object to draw into.
     */
    private void drawPhaseMeans(Object p, boolean callHighlightDraw) {
        // Phase mean markers win over block ones, and are never drawn with highlight opacity.
        BlockLegendElement phase = shewhart.getPhaseLegend();
        BlockLegendElement blocks = shewhart.getBlockLegend();

        if ((phase != null) && (phase.phaseBoxMeans)) {
            drawPhaseMeanMarkers(p, phase, false);
        } else if ((blocks != null) && (blocks.phaseBoxMeans)) {
            drawPhaseMeanMarkers(p, blocks, false);
        }
    }

    private void drawInsetWall(Object p, boolean callHighlightDraw) {
        if (insets != null) {
            insets.drawWall((Graphics2D) p, callHighlightDraw);
        }
    }

    /**
     * Draw the reference lines.
     *
     * @param p graphics context to draw into
     */
    public void drawReferenceLines(Graphics p) {
        // Draws each visible numeric x reference line within the x axis range, from the top to the
        // bottom of the Y axis area less any legend inside it, and stores the drawn line on the
        // reference line. The previous stroke is restored.
        int nx = xAxis.getNumberReferenceLines();
        if (nx == 0) {
            return;
        }

        Graphics2D g = (Graphics2D) p;

        Rectangle r = yAxis.getScreenArea();

        int y0 = r.y;
        int y1 = r.y + r.height;

        if (blocks != null) {
            int pos = blocks.getLegendPosition();
            if (pos == 2) {
                y0 += blocks.getInnerMargins()[1];
            }
            if (pos == 3) {
                y1 -= blocks.getInnerMargins()[0];
            }
        }
        if (phase != null) {
            int pos = phase.getLegendPosition();
            if (pos == 2) {
                y0 += phase.getInnerMargins()[1];
            }
            if (pos == 3) {
                y1 -= phase.getInnerMargins()[0];
            }
        }

        // Skip reference lines outside of x-axis range
        double xAxisMin = shewhart.getXAxisMin(false);
        double xAxisMax = shewhart.getXAxisMax(false);

        double[] temp = new double[3];

        // Cache current stroke
        Stroke oldStroke = g.getStroke();

        for (int i = 0; i < nx; i++) {
            ReferenceLineInterface rline = xAxis.getReferenceLine(i);

            // Lets skip any non-numeric reference lines
            if ((rline == null) || (rline.getValue() == null) || !(rline.getValue() instanceof Number)) {
                continue;
            }

            if (!(rline.getLine().isVisible())) {
                continue;
            }

            double v = rline.getValue().doubleValue();
            if ((v < xAxisMin) || (v > xAxisMax)) {
                continue;
            }
            project(v, 0.0, 0.0, temp);

            g.setColor(rline.getLine().getColor());
            int width = rline.getLine().getWidth();
            g.setStroke(new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL));
            g.drawLine((int) temp[0], y0, (int) temp[0], y1);

            // Remember the drawn line geometry
            ((ReferenceLine) rline).setLine2D(new Line2D.Double(temp[0], y0, temp[0], y1));
        }
        g.setStroke(oldStroke);
    }

    /**
     * Draw the reference line labels.
     *
     * @param p graphics context to draw into
     * @param callHighlightDraw if true, this method is called
     *  during a highlight operation.
     */
    public void drawReferenceLabels(Object p, boolean callHighlightDraw) {
        // Draws the Y reference labels and then, when enabled, the x ones, antialiased and
        // unclipped. Lines outside the axis tick range and blank or hidden labels are skipped, and
        // a label without its own font uses refLabelFont.
        Rectangle tr = new Rectangle();
        double[] temp = new double[3];

        Axes xAxis = shewhart.getXAxis();

        if ((xAxis == null) || (yAxis == null)) {
            return;
        }

        int nx = xAxis.getNumberReferenceLines();
        int ny = yAxis.getNumberReferenceLines();

        if ((nx == 0) && (ny == 0)) {
            return;
        }

        Graphics2D g = (Graphics2D) p;
        Object aa = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        FontRenderContext frc = g.getFontRenderContext();

        g.setClip(null);

        Rectangle r = yAxis.getScreenArea();

        int x0 = r.x;
        int x1 = r.x + r.width;

        int y0 = r.y;
        int y1 = r.y + r.height;


        if (blocks != null) {
            int pos = blocks.getLegendPosition();
            if (pos == 2) {
                y0 += blocks.getInnerMargins()[1];
            }
            if (pos == 3) {
                y1 -= blocks.getInnerMargins()[0];
            }
        }
        if (phase != null) {
            int pos = phase.getLegendPosition();
            if (pos == 2) {
                y0 += phase.getInnerMargins()[1];
            }
            if (pos == 3) {
                y1 -= phase.getInnerMargins()[0];
            }
        }

        int yCenter = (y0 + y1) / 2;

        // Loop through the Y axis list first
        Axes axis = yAxis;

        double[] v = axis.getMinMaxTickMarkValues();
        double minValue = v[0];
        double maxValue = v[1];

        for (int i = 0; i < ny; i++) {
            ReferenceLineInterface rline = axis.getReferenceLine(i);

            double d = rline.getValue().doubleValue();
            if ((d < minValue) || (d > maxValue)) {
                continue;
            }

            String label = rline.getLabelString();
            if ((label == null) || (label.trim().equals("")) || (!(rline.getLabel().isVisible()))) {
                continue;
            }

            Font font = rline.getLabel().getFont();
            if (font == null) {
                font = refLabelFont;
            } else {
                font = SILKUtilities.adjustFontSize(font);
            }
            TextLayout textString = new TextLayout(label, font, frc);

            Color color = rline.getLabel().getColor();
            color = (color != null ? color : refLabelColor);
            g.setColor(color);

            project(0.0, d, 0.0, temp);

            double x;
            double y;

            Rectangle2D r2d = textString.getBounds();

            // Right-margin labels are moved by the limits so they do not overlap the control limit
            // labels.
            if (refLabelPos == 3) {
                // Labels on the right avoid colliding with the control limit labels
                tr.y = (int) (temp[1] + r2d.getHeight() / 3.0);
                tr.height = (int) r2d.getHeight();

                y = (limits != null ? (double) limits.avoidCollisions(tr).y : (double) tr.y);

            } else {
                // Labels sit above their line, or below it when that would leave the area; the
                // half of the area decides which is tried first. With a 4 pixel gap and a 12 pixel
                // ascent, a line at 30 in an area starting at 20 is labeled at 46.
                y = temp[1];

                // shift above or below the line depending on
                // which half of the chart it is in.
                int h = (int) (ShewhartMargins.getDefaultY() + textString.getAscent() + 0.5);
                if (y < yCenter) {
                    if (y - h < y0) {
                        y += h;
                    } else {
                        y -= ShewhartMargins.getDefaultY();
                    }
                } else {
                    if (y + h > y1) {
                        y -= ShewhartMargins.getDefaultY();
                    } else {
                        y += h;
                    }
                }
            }

            // Will vertical axis labels be on the right or left?
            switch (refLabelPos) {
                case 1:
                    x = x0;
                    x += ShewhartMargins.getDefaultX();
                    break;

                // Position 3 puts the label outside the area, in the margin getReferenceLabelWidth
                // reserved.
                case 3:
                    x = x1;
                    x += ShewhartMargins.getAxisOuterX();
                    break;

                default:
                    // Right justify text
                    x = x1 - textString.getBounds().getWidth();
                    x -= ShewhartMargins.getDefaultX();
                    break;
            }
            textString.draw(g, (float) x, (float) y);
        }

        // Handle x-axis labels
        if (drawXRefLabels) {
            axis = xAxis;
            boolean useChartLimits = false;
            if (useChartLimits) {
                minValue = shewhart.getXAxisMin(false);
                maxValue = shewhart.getXAxisMax(false);
            } else {
                v = axis.getMinMaxTickMarkValues();
                minValue = v[0];
                maxValue = v[1];
            }

            AffineTransform saveAT = g.getTransform();

            // x labels use the component's position code, not this chart's field; codes 5 and 6
            // rotate.
            int refLabelPos = shewhart.refLabelPos;
            boolean rotated = (refLabelPos == 5) || (refLabelPos == 6);

            // Position of the previous label when labels are stacked at the top or bottom
            double yLast;
            // Positions 2 and 4 stack labels from the top or bottom edge, each one below or above
            // the previous, so close lines do not overlap.
            switch (refLabelPos) {
                case 2:
                    yLast = y0;
                    break;

                case 4:
                    yLast = y1;
                    break;

                default:
                    yLast = 0.0;
                    break;
            }

            for (int i = 0; i < nx; i++) {
                ReferenceLineInterface rline = axis.getReferenceLine(i);
                double d = rline.getValue().doubleValue();
                if ((d < minValue) || (d > maxValue)) {
                    continue;
                }
                String label = rline.getLabelString();
                if ((label == null) || (label.trim().equals("")) || (!(rline.getLabel().isVisible()))) {
                    continue;
                }
                Font font = rline.getLabel().getFont();
                if (font == null) {
                    font = refLabelFont;
                } else {
                    font = SILKUtilities.adjustFontSize(font);
                }
                TextLayout textString = new TextLayout(label, font, frc);
                int width = (int) textString.getBounds().getWidth() + ShewhartMargins.getDefaultX();

                Color color = rline.getLabel().getColor();
                color = (color != null ? color : refLabelColor);
                g.setColor(color);

                project(d, 0.0, 0.0, temp);

                // Left justify text
                double x = temp[0];
                // Shift to left if labels would be off right side of frame
                if (x + width > x1) {
                    // Labels that would pass the right edge go to the left of the line.
                    x -= width;
                } else {
                    x += ShewhartMargins.getDefaultX();
                }

                double y;
                switch (refLabelPos) {
                    case 2:
                        // With ascent 12, descent 3 and a 4 pixel gap from a top at 20, the first
                        // label sits at 36 and the next at 55.
                        y = yLast + textString.getAscent();
                        y += ShewhartMargins.getDefaultY();
                        yLast = y + textString.getDescent();
                        break;

                    case 3:
                    case 6:
                        y = y1 - textString.getDescent();
                        y -= ShewhartMargins.getDefaultY();
                        break;

                    case 4:
                        y = yLast - textString.getDescent();
                        y -= ShewhartMargins.getDefaultY();
                        yLast = y - textString.getAscent();
                        break;

                    default:
                        y = y0 + textString.getAscent();
                        y += ShewhartMargins.getDefaultY();
                        break;
                }

                if (rotated) {
                    double angle;
                    if (labelAngle == 0.0) {
                        angle = Math.PI / 2.0;
                    } else {
                        angle = (labelAngle * Math.PI) / 180.0;
                    }

                    AffineTransform af = new AffineTransform();
                    af.translate(x, y);
                    af.rotate(angle);

                    g.setTransform(af);
                    textString.draw(g, 0.0F, 0.0F);
                    g.setTransform(saveAT);
                } else {
                    textString.draw(g, (float) x, (float) y);
                }
            }
        }

        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aa);

    }

    /**
     * Return the width (in pixels) of longest rendered rline label.
     * The font characteristics of each rline label are considered.
     *
     * @param p graphics context
     * @return width in pixels of longest reference line label, or 0 if
     *  the labels are not drawn on the right.
     */
    public int getReferenceLabelWidth(Object p) {
        // There must be a yAxis to use for labels
        if (yAxis == null) {
            return 0;
        }

        // Only right-margin labels need room, so any other position reports 0.
        int ny = yAxis.getNumberReferenceLines();
        if (ny == 0) {
            return 0;
        }

        // if labels are not on the right, then there is no need
        // to bother about determining the length of the labels
        if (refLabelPos != 3) {
            return 0;
        }

        Graphics2D g = (Graphics2D) p;

        FontRenderContext frc = g.getFontRenderContext();

        int maxWidth = 0;

        // Loop through the Y axis list as that is where the side-margin labels are
        Axes axis = yAxis;

        for (int i = 0; i < ny; i++) {
            ReferenceLineInterface rline = axis.getReferenceLine(i);

            String label = rline.getLabelString();
            if ((label == null) || (label.trim().equals("")) || (!(rline.getLabel().isVisible()))) {
                continue;
            }

            Font font = rline.getLabel().getFont();
            font = (font == null ? refLabelFont : SILKUtilities.adjustFontSize(font));
            TextLayout textString = new TextLayout(label, font, frc);

            Rectangle2D r2d = textString.getBounds();
            int width = (int) (r2d.getWidth() + 0.5);
            maxWidth = Math.max(width, maxWidth);
        }
        // The default gap is added even when every label was skipped.
        maxWidth += ShewhartMargins.getDefaultX();

        return maxWidth;
    }

    /**
     * Draw the x-axis reference lines.
     *
     * @param p graphics context to draw into
     */
    public void drawXRefLines(Object p) {
        // Draws each visible x reference line within the tick range in the chart's reference
        // style, rounded to the nearest pixel, across the whole Y axis area; draw uses it when the
        // chart has no x axis of its own.
        double[] temp = new double[3];

        Axes xAxis = shewhart.getXAxis();

        if ((xAxis == null) || (yAxis == null)) {
            return;
        }

        int nx = xAxis.getNumberReferenceLines();
        if (nx == 0) {
            return;
        }

        Graphics2D g = (Graphics2D) p;

        g.setClip(null);

        Rectangle r = yAxis.getScreenArea();

        int y0 = r.y;
        int y1 = r.y + r.height;

        double[] v = xAxis.getMinMaxTickMarkValues();
        double minValue = v[0];
        double maxValue = v[1];

        // Set draw style for reference lines
        g.setColor(refLineColor);
        g.setStroke(refLineStroke);

        for (int i = 0; i < nx; i++) {
            ReferenceLineInterface rline = xAxis.getReferenceLine(i);

            if (!(rline.getLine().isVisible())) {
                continue;
            }

            double d = rline.getValue().doubleValue();
            if ((d < minValue) || (d > maxValue)) {
                continue;
            }

            project(d, 0.0, 0.0, temp);

            // Round to the nearest pixel
            int x = (int) (temp[0] + 0.5);

            g.drawLine(x, y0, x, y1);
        }
    }

    // Extract the block reference information and draw reference line
    private void drawBlockRefs(Object p, boolean callHighlightDraw) {
        // Phase reference lines win over block ones.
        BlockLegendElement phase = shewhart.getPhaseLegend();
        BlockLegendElement blocks = shewhart.getBlockLegend();

        if ((phase != null) && (phase.hasRefLines()) && (phase.getRefLineOn())) {
            drawBlockRefLines(p, phase, false);
        } else if ((blocks != null) && (blocks.hasRefLines()) && (blocks.getRefLineOn())) {
            drawBlockRefLines(p, blocks, false);
        }
    }

    /**
     * Set blocks to draw block reference lines for.
     * @param ref int array of block indexes.
     */
    public void setBlockRefList(int[] ref) {
        shewhart.setBlockRefList(ref);
    }

    /**
     * Draw vertical reference lines specified by the block list.
     *
     * @param p paint object to draw into.
     * @param callHighlightDraw if true, this method is called
     *  during a highlight operation.
     */
    private void drawBlockRefLines(Object p, BlockLegendElement block, boolean callHighlightDraw) {

        // Draws a vertical line at each block boundary in the legend's reference list, skipping
        // the first entry. Each line sits left of its subgroup by the component's block x and box
        // offset, so it falls between subgroups rather than through one.
        Graphics2D g = (Graphics2D) p;

        if (block == null) {
            return;
        }

        if (!block.hasRefLines()) {
            return;
        }

        // Use the block's reference list as there may be more reference lines than just plot points
        int[] refList = block.getRefList();

        if (refList == null) {
            return;
        }

        if (clipChartArea) {
            g.setClip(clipAreaX, clipAreaY, clipAreaWidth, clipAreaHeight);
        } else {
            g.setClip(null);
        }

        int y0 = frame.ul.y;
        int y1 = frame.lr.y;

        double[] temp = new double[3];
        double d;

        // Save current setting so restore when finished
        Stroke oldStroke = g.getStroke();
        g.setStroke(refLineStroke);
        g.setColor(refLineColor);

        int x;
        // Draw a line at each referenced block
        for (int i = 1; i < refList.length; i++) { // skip header
            d = shewhart.getSubgrp(refList[i]);
            project(d, 0.0, 0.0, temp);

            x = (int) (temp[0]);
            // Shift to left side of data wall - not covering the phase box
            x -= shewhart.getBlockX();
            x -= shewhart.getBoxOffset();
            g.drawLine(x, y0, x, y1);
        }
        if (clipChartArea) {
            g.setClip(null);
        }
        g.setStroke(oldStroke);
    }

    /**
     * Draw the phase boxes.
     *
     * @param p paint object to draw into.
     * @param callHighlightDraw if true, this method is called
     *  during a highlight operation.
     */
    private void drawPhaseBoxes(Object p, BlockLegendElement block, boolean callHighlightDraw) {

        // Draws each phase box from getPhaseBox, with optional fill, a label above the box when it
        // fits its width, and connecting lines by phaseBoxConnect: 1 joins each box's right edge
        // at its mean to the next box's left edge at its mean, and 2 draws one path through all
        // box means.
        Graphics2D g = (Graphics2D) p;

        if (block == null) {
            return;
        }

        g.setFont(block.labelFont);

        // Save current stroke in case change for drawing boundaries
        Stroke oldStroke = g.getStroke();

        int width = ShewhartStyleUtilities.adjustForDPI(1.0);
        Stroke phaseConnectStroke = new BasicStroke(width);

        BasicStroke boundaryStroke = new BasicStroke(width);

        Composite old = g.getComposite();

        Ellipse2D.Double eParam = new Ellipse2D.Double();

        // Under highlight the legend's opacity applies to everything drawn here.
        if (callHighlightDraw) {
            float phaseBoxOpacity = block.phaseBoxOpacity;
            AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, phaseBoxOpacity);
            g.setComposite(ac);
        }
        Object aa = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        if (clipChartArea) {
            g.setClip(clipAreaX, clipAreaY, clipAreaWidth, clipAreaHeight);
        } else {
            g.setClip(null);
        }

        boolean boxFill = block.phaseBoxFill;
        boolean boxLabel = block.phaseBoxLabel;
        int boxConnect = block.phaseBoxConnect;

        double offset = (ShewhartMargins.getDefaultX() + 1) / 2.0 - 1.0;

        Point prev = new Point();
        int n = block.getBlockN(0);

        GeneralPath polygon = (boxConnect == 0) ? null : new GeneralPath(GeneralPath.WIND_EVEN_ODD, n);
        boolean Sline = false;

        double rad = 3.0;
        double diam = 2 * rad;

        g.setColor(phaseBoxFrameColor);

        for (int i = 0; i < n; i++) {
            PhaseBox pb = getPhaseBox(g, i);
            if (pb == null) {
                continue;
            }

            int trackHeight = pb.trackHeight;
            int trackDescent = pb.trackDescent;

            g.setStroke(phaseBoxStroke);

            // Whether to skip drawing the phase label
            boolean skipLabel = true;

            // The box grows upward by one text line to hold the label.
            if (boxLabel && (pb.label != null)) {
                if (pb.stringWidth <= pb.width)  {
                    pb.y -= trackHeight;
                    pb.height += trackHeight;
                    skipLabel = false;
                }
            }

            if (boxFill) {
                g.setColor(phaseBoxFillColor);
                g.fillRect(pb.x, pb.y, pb.width, pb.height);
            }
            g.setColor(phaseBoxFrameColor);
            g.drawRect(pb.x, pb.y, pb.width, pb.height);

            if (boxLabel) {
                if (!skipLabel) {
                    // The label is drawn in the added band, with a rule under it at the original
                    // box top.
                    pb.y += trackHeight;
                    g.setColor(block.labelColor);
                    g.setFont(block.labelFont);
                    g.drawString(pb.label, pb.x + (int) offset, pb.y - trackDescent);

                    g.setColor(phaseBoxFrameColor);
                    // draw line under text
                    g.drawLine(pb.x,                       pb.y,
                               pb.x + pb.width, pb.y);
                }
            }
            switch (boxConnect) {
                case 1:
                    // Connect the right edge of the previous box to this box's mean
                    if (Sline) {
                        g.setStroke(phaseConnectStroke);
                        g.drawLine(prev.x, prev.y, pb.x, pb.yMean);
                    }
                    prev.x = pb.x + pb.width;
                    prev.y = pb.yMean;
                    break;

                case 2:
                    // Connect the box means with one path
                    if (polygon == null) {
                        break;
                    }
                    if (Sline) {
                        g.setStroke(phaseConnectStroke);
                        polygon.lineTo(pb.xMean, pb.yMean);
                    } else {
                        polygon.moveTo(pb.xMean, pb.yMean);
                    }

                    break;

                default:
                    // do nothing
                    break;
            }
            // Connections are drawn from the second box on.
            Sline = true;
        }
        // The mean path is drawn last so it lies over the boxes.
        if (polygon != null) {
            g.setStroke(phaseBoxJoinStroke);
            g.setColor(phaseBoxFrameColor);
            g.draw(polygon);
        }

        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aa);
        g.setStroke(oldStroke);
        if (callHighlightDraw) {
            g.setComposite(old);
        }
        if (clipChartArea) {
            g.setClip(null);
        }
    }

 
    /**
     * Marks phase means with the phase mean marker. Without connect mode 1, each box gets a marker
     * at its mean. With it, markers go where connecting lines attach: the first box's right edge,
     * the last box's left edge, both edges of middle boxes, and none for a single box.
     */
    private void drawPhaseMeanMarkers(Object target, BlockLegendElement block, boolean callHighlightDraw) 
    {
		Graphics2D g = (Graphics2D) target;
		if (block == null) return;
		int  n, i;
		PhaseBox pb;
		
		Stroke oldStroke = g.getStroke();
		g.setStroke(phaseBoxStroke);
		Composite old = g.getComposite();
		
		if (callHighlightDraw) {
			float phaseBoxOpacity = block.phaseBoxOpacity;
			AlphaComposite alpha = AlphaComposite.getInstance( AlphaComposite.SRC_OVER, phaseBoxOpacity );
			g.setComposite( alpha );
		}
		
		// turn off anti-aliasing while drawing the phase mean markers
		Object oldHint = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

		n = block.getBlockN(0);
		int x, y;

		if (clipChartArea) {
			g.setClip(clipAreaX, clipAreaY, clipAreaWidth, clipAreaHeight);
		} else {
			g.setClip(null);
		}

		for (i = 0; i < n; i += 1) {
			pb = getPhaseBox(g, i);
			if (pb != null) {
				switch (block.phaseBoxConnect) {
				default:
					x = pb.xMean;
					y = pb.yMean;

					Markers.draw(g, phaseMeanMarker.fill, phaseMeanMarker.edge,
							phaseMeanMarker.shape,
							phaseMeanMarker.size, x, y, true, 0, 0);
					break;
				case 1:
					y = pb.yMean;
					if (n == 1)
						break;
					if (i == 0) {
						x = pb.x + pb.width;

						Markers.draw(g, phaseMeanMarker.fill, phaseMeanMarker.edge,
								phaseMeanMarker.shape,
								phaseMeanMarker.size, x, y, true, 0, 0);
					} else if (i == n - 1) {
						x = pb.x;

						Markers.draw(g, phaseMeanMarker.fill, phaseMeanMarker.edge,
								phaseMeanMarker.shape,
								phaseMeanMarker.size, x, y, true, 0, 0);
					} else {
						x = pb.x;

						Markers.draw(g, phaseMeanMarker.fill, phaseMeanMarker.edge,
								phaseMeanMarker.shape,
								phaseMeanMarker.size, x, y, true, 0, 0);
						x += pb.width;

						Markers.draw(g, phaseMeanMarker.fill, phaseMeanMarker.edge,
								phaseMeanMarker.shape,
								phaseMeanMarker.size, x, y, true, 0, 0);
					}
					break;
				}
			}
		}

		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHint);
		
		g.setStroke(oldStroke);
		if (callHighlightDraw) g.setComposite(old);
		
		if (clipChartArea) {
			g.setClip(null);
		}
	}

    /** calculate (not draw) the box for phase i */
    public PhaseBox getPhaseBox(Object target, int i) {
		// Computes, without drawing, the pixel box, mean point and label size for phase i of the
		// component's phase legend. Returns null without a phase legend or when the phase has no
		// non-missing process value. x spans the phase's first and last subgroups, y the data,
		// boxes or stars in it, and both are padded by the phase box margins.
		double[] d = new double[2];
		double[] temp = new double[3];
		int[] index;
		int[] real;
		int width;
		double xMean = 0;
		int xMin, xMax, yMin, yMax;
		Graphics2D g = (Graphics2D) target;

		
		BlockLegendElement phase = shewhart.getPhaseLegend();
		if (phase == null)
			return null;

		String label;
		// index holds the first and last filtered subgroup of the phase.
		index = phase.getBlockRange(0, i);
		label = phase.getBlockLabel(0, i);

		int n = 0;
		if (stars != null) {
			xMin = (int) stars.getMinX(index[0], true, true);
			xMax = (int) stars.getMaxX(index[1], true, true);

			// The two ends are summed here and divided by n after the branch, giving their
			// midpoint.
			xMean = xMin + xMax;
			n = 2;
		} else { // just average the x positions of the samples
			for (int j = 0; j < index.length; j += 1) {
				d[j] = shewhart.getSubgrp(index[j]);
				xMean += d[j];
				n += 1;
			}

			// A missing subgroup value falls back to the frame edge.
			if (Double.isNaN(d[0]))
				xMin = frame.ul.x;
			else {
				project(d[0], 0, 0, temp);
				xMin = (int) temp[0];
			}
			if (Double.isNaN(d[1]))
				xMax = frame.lr.x;
			else {
				project(d[1], 0, 0, temp);
				xMax = (int) temp[0];
			}
		}

		if (n > 0)
			xMean /= n;

		// temporarily remove data subsets since the count and mean are
		// affected by them
		int[] subset = null;
		boolean isSubsetted = shewhart.isDataSubsetted();
		// Counts and means use real rows; the filter's subset is removed meanwhile and put back
		// before returning.
		if (!isSubsetted) {
			real = index;
		} else {
			real = phase.getRealRange(0, i);
			subset = shewhart.getSubsetList();
			dataFilter.setSubsetList(null);
		}

		double yMean = 0;
		n = 0;
		// With stars, the y extent is the overlap of the stars' pixel ranges.
		if (stars != null) {
			yMax = Integer.MAX_VALUE;
			yMin = -2147483647;
			double y;
			for (int k = real[0]; k <= real[1]; k += 1) {
				y = dataFilter.getNumericValue(processVar, k);
				if (!Double.isNaN(y)) {
					yMean += y;
					d[0] = stars.getMinY(k, true, true);
					d[1] = stars.getMaxY(k, true, true);
					yMin = Math.max((int) d[0], yMin);
					yMax = Math.min((int) d[1], yMax);
					n += 1;
				}
			}
		}

		else if (boxes != null) {
			for (int k = real[0]; k <= real[1]; k += 1) {
				double y = dataFilter.getNumericValue(processVar, k);
				if (!Double.isNaN(y)) {
					yMean += y;
					n += 1;
				}
			}
			d = boxes.getRange(real[0], real[1]);
			project(0, d[0], 0, temp);
			yMin = (int) temp[1];
			project(0, d[1], 0, temp);
			yMax = (int) temp[1];
			
			// Box type 7 shrinks the extent by half the box marker size, and boxes with outliers
			// by half the marker width.
			if (boxes.boxType==7) {
				double offset = ShewhartMargins.getPhaseBoxY();
				offset=offset=boxes.getMarkerSize()/2;
				yMin += offset;
				yMax -= offset;
			}
			else if (boxes.hasOutliers()) {
				double	offset= boxes.markerWidth/2;
				yMin += offset;
				yMax -= offset;
			}
		} // else just find the data min/max
		else {
			d[0] = Double.MAX_VALUE;
			d[1] = -Double.MAX_VALUE;
			for (int k = real[0]; k <= real[1]; k += 1) {
				double y = dataFilter.getNumericValue(processVar, k);
				if (!Double.isNaN(y)) {
					d[0] = Math.min(d[0], y);
					d[1] = Math.max(d[1], y);
					yMean += y;
					n += 1;
				}
			}
			project(0, d[0], 0, temp);
			yMin = (int) temp[1];
			project(0, d[1], 0, temp);
			yMax = (int) temp[1];
		}

		// Boxes and needles widen the box sideways by half their width; plain markers grow it
		// vertically by half the largest marker.
		if (boxes != null) {
			width = shewhart.getBoxes().boxSize / 2;
			width=shewhart.getBoxes().getBoxSize() / 2;
			xMin -= width;
			xMax += width;
		} else if (joinType == 2) {
			width = limits == null ? 0 : needleWidth / 2;
			xMin -= width;
			xMax += width;
		} else if (markers) {
			width = scatter.getLargestMarkerDrawn();
			if (width < 0) {
				width = scatter.getMaximumMarkerSize();
			}
			width = (int) Math.ceil(width / 2.0);
			yMin += width;
			yMax -= width;
		}

		if (subset != null) {
			dataFilter.setSubsetList(subset);
		}
		// With no data the subset has already been restored before null is returned.
		if (n == 0)
			return null;

		yMean /= n;
		project(xMean, yMean, 0, temp);
		
		double offset = ShewhartMargins.getPhaseBoxX();
		xMin -= offset;
		xMax += offset;
		
		// Pixel yMin is the lower edge, so adding moves it down and subtracting raises the top:
		// data rows at 300 and 100 with a 4 pixel margin give y 96 and height 208.
		offset = ShewhartMargins.getPhaseBoxY();
		yMin += offset;
		yMax -= offset;
		
		int trackHeight, trackDescent, stringWidth;
		g.setFont(phase.labelFont);
		FontMetrics fm = g.getFontMetrics();

		if (fm == null) {
			trackHeight = 0;
			trackDescent = 0;
			stringWidth = 0;
		} else {
			// One pixel of slack is added to the line height and descent.
			final int FUZZ = 1;
			trackHeight = fm.getHeight() + FUZZ;
			trackDescent = fm.getDescent() + FUZZ;
			stringWidth = label == null ? 0 : fm.stringWidth(label) + 2 * (int) offset;
		}

		PhaseBox pb = new PhaseBox();
		pb.x = xMin;
		pb.y = yMax;
		pb.width = xMax - xMin;
		pb.height = yMin - yMax;
		pb.xMean = (int) temp[0];
		pb.yMean = (int) temp[1];
		pb.label = label;
		pb.trackHeight = trackHeight;
		pb.trackDescent = trackDescent;
		pb.stringWidth = stringWidth;

		return pb;
	}

	/** draw the fill pattern for the alternate phases/periods */
	private void drawBlockRefFills(Object target, BlockLegendElement block, boolean callHighlightDraw) {
		// Fills alternate intervals between block boundaries over the frame height. Boundary i, or
		// its level plus 1 when levels exist, decides by parity whether the interval ending there
		// is filled; odd fills. With two boundaries and no levels, frame left to the first and the
		// second to frame right are filled, and the middle is left plain.
		Graphics2D g = (Graphics2D) target;
		if (block == null || !block.phaseRefFill)
			return;

		int[] refList = block.getRefList();
		if (refList == null) {
			return;
		}

		int[] refListLevels = block.getRefListLevels();

		if (clipChartArea) {
			g.setClip(clipAreaX, clipAreaY, clipAreaWidth, clipAreaHeight);
		} else {
			g.setClip(null);
		}
		
		Composite old = g.getComposite();
		
		if (callHighlightDraw) {
			float refFillOpacity = block.refFillOpacity;
			AlphaComposite alpha = AlphaComposite.getInstance( AlphaComposite.SRC_OVER, refFillOpacity );
			g.setComposite( alpha );
		}

		Stroke oldStroke = g.getStroke();
		BasicStroke stroke = new BasicStroke(1.0f, BasicStroke.CAP_SQUARE,
				BasicStroke.JOIN_BEVEL, 0.0f);

		int k;
		int i;

		int x0 = frame.ul.x;
		int y0 = frame.ul.y;
		int y1 = frame.lr.y;
		int dx;
		int x1;
		int dy = y1 - y0;
		double[] temp = new double[3];

		g.setStroke(stroke);
		for (i = 1; i < refList.length; i += 1) {
			double d = shewhart.getSubgrp(refList[i]);
			project(d, 0, 0, temp);
			x1 = (int) temp[0];
			x1 -= shewhart.getBlockX();
			x1 -= shewhart.getBoxOffset();
			if (refListLevels == null) {
				k = i;
			} else {
				k = refListLevels[i - 1] + 1;
			}
			int j = k - ((k / 2) * 2);

			// fill every other reference interval
			if (j == 1) {
				dx = x1 - x0;
				g.setColor(blockFillColor[j]);
				g.fillRect(x0, y0, dx, dy);
				j = 0;
			} else
				j = 1;

			x0 = x1;
		}

		// After the loop i equals the list length, so the last interval, up to the frame's right
		// edge, takes the next parity.
		if (refListLevels == null) {
			k = i;
		} else {
			k = refListLevels[i - 1] + 1;
		}
		int j = k - ((k / 2) * 2);
		if (j == 1) {
			dx = frame.lr.x - x0;
			g.setColor(blockFillColor[j]);
			g.fillRect(x0, y0, dx, dy);
		}

		if (clipChartArea) {
			g.setClip(null);
		}

		g.setStroke(oldStroke);
		
		if (callHighlightDraw) g.setComposite(old);
	}

	/** draw the border around the graphical area */
	private void drawFrame(Object target) {
		// Draws the frame border in the axis line style and restores the previous stroke.
		Graphics2D g = (Graphics2D) target;

		Stroke oldStroke = g.getStroke();
		g.setStroke(borderStroke);
		g.setColor(borderColor);

		int width = frame.lr.x - frame.ul.x;
		int height = frame.lr.y - frame.ul.y;
		g.drawRect(frame.ul.x, frame.ul.y, width, height);
		g.setStroke(oldStroke);
	}

	/** return a (java) tool tip for the first element under the mouse, if any */
	public String getToolTipText(MouseEvent event) 
	{
		// Asks the block legend, phase legend, boxes, stars, margin plots and scatter in that
		// order, and returns the first tip.
		String tip = null;
		
		if (blocks != null) {
			tip = blocks.getToolTipText(event);
			if (tip != null) {
				return tip;
			}
		}

		if (phase != null) {
			tip = phase.getToolTipText(event);
			if (tip != null) {
				return tip;
			}
		}
		 
		if (boxes != null) {
			tip = boxes.getToolTipText(event);
			if (tip != null) {
				return tip;
			}
		}
		
		if (stars != null) {
			tip = stars.getToolTipText(event);
			if (tip != null) {
				return tip;
			}
		}
		
		if (marginPlots != null) {
			for (int i=0; i<marginPlots.length; i++) {
				MarginPlotElement mp = marginPlots[i];
				if (mp == null) continue;
				tip = mp.getToolTipText(event);
				if (tip != null) {
					return tip;
				}
			}
		}
		
		if (scatter != null) {
			tip = scatter.getToolTipText(event);
			if (tip != null) {
				return tip;
			}
		}		
		return null;
	}

	/** return a cursor type appropriate for the point */
	public int getCursor(int x, int y) {
		// First match wins: x axis edge, side axes or side plots, top or bottom plots, side plot
		// axes, then insets.
		int cursor;

		if (overXAxis(x, y)) {
			cursor = Cursor.N_RESIZE_CURSOR;
		} else if (overLAxis(x, y) || overRAxis(x, y) || overLTMPlot(x, y)
				|| overRTMPlot(x, y)) {
			cursor = Cursor.E_RESIZE_CURSOR;
		} else if (overTPMPlot(x, y) || overBTMPlot(x, y)) {
			cursor = Cursor.N_RESIZE_CURSOR;
		} else if (overLTMYAxis(x, y) || overRTMYAxis(x, y)) {
			cursor = Cursor.E_RESIZE_CURSOR;
		} else if (overLTMXAxis(x, y) || overRTMXAxis(x, y)) {
			cursor = Cursor.N_RESIZE_CURSOR;
		} else if (overInset(x, y)) {
			cursor = Cursor.MOVE_CURSOR;
		} else {
			cursor = Cursor.DEFAULT_CURSOR;
		}
		return cursor;
	}

	/** return a drawn tool tip for the first element under the point, if any */
	public Image pick(int x, int y, Vector tipList) {
		// Returns a tool tip image for the first element hit, in the order block legend, phase
		// legend, boxes, stars, margin plots, scatter, filling tipList on the way. Legends get a
		// plain tip and the rest a label-value table. With no hit it sets the cursor for the point
		// and returns null.
		Image img = null;
		int[] tipDivide = null;

		String[] tipStrings = shewhart.getTipStrings();
		if (blocks != null && blocks.pick(x, y)) {
			shewhart.setCursor(new Cursor(Cursor.N_RESIZE_CURSOR));
			blocks.getPickContents(tipList, tipStrings);
			img = drawTip(x, y, tipStrings);
			return img;
		}

		if (phase != null && phase.pick(x, y)) {
			phase.getPickContents(tipList, tipStrings);
			img = drawTip(x, y, tipStrings);
			return img;
		}

		if (boxes != null && boxes.pickList(x, y, true, -1, true, true, tipList) != null) {

			String[] tipLabels = boxes.getTipLabels();
			String[] tipValues = boxes.getTipValues();
			tipDivide = boxes.getPickContents(tipList, tipLabels, tipValues);
			img = drawTipTable(x, y, tipLabels, tipValues, tipDivide);
			
			return img;
		}
	
		if (stars != null && stars.pickList(x, y, true, -1, true, true, tipList) != null) {
			String[] tipLabels = stars.getTipLabels();
			String[] tipValues = stars.getTipValues();
			tipDivide = stars.getPickContents(tipList, tipLabels, tipValues);
			img = drawTipTable(x, y, tipLabels, tipValues, tipDivide);
			return img;
		}
	
		if (marginPlots != null) {
			for (int i=0; i<marginPlots.length; i++) {
				MarginPlotElement mp = marginPlots[i];
				if (mp == null) continue;
				if (mp.pick(x, y, tipList)) {
					shewhart.setCursor(new Cursor(Cursor.E_RESIZE_CURSOR));
					String[] tipLabels = mp.getTipLabels();
					String[] tipValues = mp.getTipValues();
					// Margin plot tips have no separators, since tipDivide is still null here.
					img = drawTipTable(x, y, tipLabels, tipValues, tipDivide);
					return img;
				}
			}
		}

		if (scatter != null && scatter.pickList(x, y, false, -1, true, true, tipList) != null) {
			String[] tipLabels = scatter.getTipLabels();
			String[] tipValues = scatter.getTipValues();
			tipDivide = scatter.getPickContents(tipList, tipLabels, tipValues);
			img = drawTipTable(x, y, tipLabels, tipValues, tipDivide);
			return img;
		}
		
		if (debugTips) {
			scatter.getURLTip(0, false);
		}
	
		// no tip: set the cursor for the point
		int cursor = getCursor(x, y);
		shewhart.setCursor(new Cursor(cursor));
		return null;
	}

	/** return the picture of a tip made of the given lines */
	protected Image drawTip(int x, int y, String[] tips) {
		// Copies back buffer 0 into buffer 1, paints the tip box over it and returns buffer 1;
		// returns buffer 0 unchanged without font metrics or lines. Lines run until the first
		// null. The box is 10 pixels wider than the widest line and n max ascents plus 10 high, so
		// three lines with ascent 12 give 46.
		int n, i;
		FontMetrics fm = null;

		Composite c = null;
		Graphics2D gBack1 = shewhart.getGBack(1);
		
		fm = shewhart.getGBack(1).getFontMetrics();
		if (fm == null) {
			return shewhart.getBackBuffer(0);
		}
		
		ToolTip toolTip = shewhart.getToolTip();
		
		Color tipTextColor = (Color) toolTip.getPropertyValue(4);
		Color tipBorderColor = (Color) toolTip.getPropertyValue(5);
		Color tipBackColor = (Color) toolTip.getPropertyValue(6);
		Color tipBackColor2 = null;
		double tipOpacity = ((Double) toolTip.getPropertyValue(8)).doubleValue();
		
		BasicStroke solid = new BasicStroke(1.0f, BasicStroke.CAP_SQUARE,
				BasicStroke.JOIN_BEVEL);
		int tipx = x;
		int tipy = y;
		int w;
		int maxWidth = 0;
		int textHeight;
		int h;
		int sw;

		// count the lines of the pop-up and find the widest one
		n = 0;
		for (i = 0; i < tips.length; i++) {
			if (tips[i] == null)
				break;
			sw = (fm == null) ? 0 : fm.stringWidth(tips[i]);
			if (sw > maxWidth) {
				maxWidth = sw;
			}
			n++;
		}
		if (n == 0)
			return shewhart.getBackBuffer(0);

		textHeight = (fm == null) ? 0 : fm.getMaxAscent();
		h = n * textHeight + 10;
		w = maxWidth + 10;

        gBack1.drawImage(shewhart.getBackBuffer(0), 0, 0, shewhart);

		// make sure the pop-up is fully visible on the screen
		if (x > compWidth / 2)
			tipx = x - w;
		// Past the middle of the component the tip opens left of the point. It is then kept inside
		// the component, snapping to 0 when left of compX.
		if (tipx < compX)
			tipx = 0;
		else if (tipx + w >= compWidth)
			tipx = compWidth - w - 1;

		// keep the pop-up below the top of the first chart's frame
		ShewhartChart chart0 = shewhart.getChart0();
		// The tip's bottom edge is y, so when its top would rise above the first chart's frame it
		// is moved down.
		int uly = chart0.getFrame().getY();
		if (y - h < uly)
			tipy = uly + ShewhartMargins.getDefaultX() + h; // roughly

		// Opacity below 1 blends the box; the composite is restored afterwards.
		if (tipOpacity < 1.0) {
			c = gBack1.getComposite();
			gBack1.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
					(float) tipOpacity));
		}

		// fill box
		if (tipBackColor2 != null) {
			gBack1.setPaint(new GradientPaint(tipx, tipy, tipBackColor, tipx + w,
					tipy - h, tipBackColor2));
		} else {
			gBack1.setColor(tipBackColor);
		}
		gBack1.setStroke(solid);
		gBack1.fillRect(tipx, tipy - h, w, h);
		gBack1.setColor(tipBorderColor);
		gBack1.drawRect(tipx, tipy - h, w, h);

		// draw string
		gBack1.setColor(tipTextColor);
		for (i = 0; i < n; i++) {
			gBack1.drawString(tips[i], tipx + 5, tipy + (i + 1) * textHeight + 5 - h);
		}

		if (c != null) {
			gBack1.setComposite(c);
		}
		return shewhart.getBackBuffer(1);
	}
	
	protected Image drawTipTable(int x, int y, String[] labels, String[] values) {
		return drawTipTable(x, y, labels, values, null);
	}

    /**
     * Table form of drawTip: labels on the left and values right-aligned. Buffer 0 is returned
     * unchanged unless labels and values have the same nonzero count of non-null entries. Height
     * is 1 + rows times max ascent + 5, plus half a row per separator; width is 5 + widest label +
     * 10 + widest value + 5. Four rows with ascent 12, one separator and widths 60 and 40 give 60
     * by 120.
     */
    protected Image drawTipTable(int x, int y, String[] labels, String[] values, int[] separators) {
        Composite c = null;
        FontMetrics fm = null;
        Graphics2D gBack1 = this.shewhart.getGBack(1);
        fm = gBack1.getFontMetrics();
        if (fm == null) {
            return this.shewhart.getBackBuffer(0);
        }
        ToolTip tooltip = this.shewhart.getToolTip();
        Color tipTextColor = (Color) tooltip.getPropertyValue(4);
        Color tipBorderColor = (Color) tooltip.getPropertyValue(5);
        Color tipBackColor = (Color) tooltip.getPropertyValue(6);
        Color tipBackColor2 = null;
        double tipOpacity = ((Double) tooltip.getPropertyValue(8)).doubleValue();
        BasicStroke dashed = new BasicStroke(1.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 4.0f, new float[]{1.0f, 2.0f}, 2.0f);
        BasicStroke solid = new BasicStroke(1.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL);
        int tipx = x;
        int tipy = y;
        int maxLabelWidth = 0;
        int maxValueWidth = 0;
        int nLabels = 0;
        int nValues = 0;
        int nSeparators = separators == null ? 0 : separators.length;
        if (labels == null) {
            maxLabelWidth = 0;
            nLabels = 0;
        } else {
            for (int i = 0; i < labels.length; i++) {
                if (labels[i] != null) {
                    int sw = fm == null ? 0 : fm.stringWidth(labels[i]);
                    if (sw > maxLabelWidth) {
                        maxLabelWidth = sw;
                    }
                    nLabels++;
                }
            }
        }
        int[] valueWidths = null;
        if (values == null) {
            maxValueWidth = 0;
            nValues = 0;
        } else {
            valueWidths = new int[values.length];
            for (int i = 0; i < values.length; i++) {
                if (values[i] != null) {
                    int sw = fm == null ? 0 : fm.stringWidth(values[i]);
                    if (sw > maxValueWidth) {
                        maxValueWidth = sw;
                    }
                    valueWidths[i] = sw;
                    nValues++;
                }
            }
        }
        if (nLabels == 0 || nValues == 0 || nLabels != nValues) {
            return this.shewhart.getBackBuffer(0);
        }
        int textHeight = fm == null ? 0 : fm.getMaxAscent();
        int h = 1 + (nLabels * textHeight) + 5;
        h += (nSeparators * textHeight) / 2;
        int w = 5 + maxLabelWidth + 10 + maxValueWidth + 5;
        gBack1.drawImage(this.shewhart.getBackBuffer(0), 0, 0, this.shewhart);
        // On the right half of the component the tip opens to the left of the cursor
        if (x > this.compWidth / 2) {
            tipx = x - w;
        }
        if (tipx < this.compX) {
            tipx = 0;
        } else if (tipx + w >= this.compWidth) {
            tipx = (this.compWidth - w) - 1;
        }
        int uly = this.shewhart.getChart0().getFrame().getY();
        if (y - h < uly) {
            tipy = uly + ShewhartMargins.getDefaultX() + h;
        }
        if (tipOpacity < 1.0d) {
            c = gBack1.getComposite();
            gBack1.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float) tipOpacity));
        }
        if (tipBackColor2 != null) {
            gBack1.setPaint(new GradientPaint(tipx, tipy, tipBackColor, tipx + w, tipy - h, tipBackColor2));
        } else {
            gBack1.setColor(tipBackColor);
        }
        gBack1.setStroke(solid);
        gBack1.fillRect(tipx, tipy - h, w, h);
        gBack1.setColor(tipBorderColor);
        gBack1.drawRect(tipx, tipy - h, w, h);
        gBack1.setColor(tipTextColor);
        int dy1 = textHeight / 2;
        int dy2 = (dy1 * 2) / 3;
        int jLast = 0;
        int yy = tipy - h + 1;
        for (int i = 0; i < nLabels; i++) {
            // Separators list row indexes in ascending order. The scan resumes from the last
            // match, and a matched separator draws a dashed rule and adds half a row.
            int j = jLast;
            // A dashed separator line goes before each row listed in separators
            while (true) {
                if (j >= nSeparators) {
                    break;
                } else if (i != separators[j]) {
                    j++;
                } else {
                    gBack1.setStroke(dashed);
                    gBack1.drawLine(tipx, yy + dy2, tipx + w, yy + dy2);
                    gBack1.setStroke(solid);
                    yy += dy1;
                    jLast = j;
                    break;
                }
            }
            yy += textHeight;
            if (labels != null && labels[i] != null) {
                gBack1.drawString(labels[i], tipx + 5, yy);
            }
            if (values != null && values[i] != null) {
                gBack1.drawString(values[i], (tipx + w) - (valueWidths[i] + 5), yy);
            }
        }
        if (c != null) {
            gBack1.setComposite(c);
        }
        return this.shewhart.getBackBuffer(1);
    }

    /**
     * Within 5 pixels of the frame bottom and across its width, and only on the first chart when
     * more than one chart is visible.
     */
    public boolean overXAxis(int x, int y) {
        int ulx = this.frame.ul.x;
        int lrx = this.frame.lr.x;
        int lry = this.frame.lr.y;
        int fuzz = 5;
        if (!isFirst() || this.shewhart.getNVisible() <= 1 || y < lry - fuzz || y > lry + fuzz || x < ulx || x > lrx) {
            return false;
        }
        return true;
    }

    /**
     * Within 5 pixels of the frame's left edge over its height, only while a left margin plot is
     * shown; when zoomed that is this chart's plot, otherwise the component decides.
     */
    public boolean overLAxis(int x, int y) {
        int ulx = this.frame.ul.x;
        int uly = this.frame.ul.y;
        int lry = this.frame.lr.y;
        int fuzz = 5;
        MarginPlotElement ltmPlot = this.marginPlots == null ? null : this.marginPlots[0];
        boolean ltmDisplay = false;
        if (this.shewhart.zoomed()) {
            if (ltmPlot != null && ltmPlot.isLegendOn()) {
                ltmDisplay = true;
            }
        } else {
            ltmDisplay = this.shewhart.hasLTMPlot(true);
        }
        if (!ltmDisplay || x < ulx - fuzz || x > ulx + fuzz || y < uly || y > lry) {
            return false;
        }
        return true;
    }

    /**
     * Right-edge counterpart of overLAxis.
     */
    public boolean overRAxis(int x, int y) {
        int uly = this.frame.ul.y;
        int lrx = this.frame.lr.x;
        int lry = this.frame.lr.y;
        int fuzz = 5;
        MarginPlotElement rtmPlot = this.marginPlots == null ? null : this.marginPlots[1];
        boolean rtmDisplay = false;
        if (this.shewhart.zoomed()) {
            if (rtmPlot != null && rtmPlot.isLegendOn()) {
                rtmDisplay = true;
            }
        } else {
            rtmDisplay = this.shewhart.hasRTMPlot(true);
        }
        if (!rtmDisplay || x < lrx - fuzz || x > lrx + fuzz || y < uly || y > lry) {
            return false;
        }
        return true;
    }

    /**
     * Within 5 pixels of the frame bottom across the left plot's width, only on the first chart
     * when more than one is visible.
     */
    public boolean overLTMXAxis(int x, int y) {
        MarginPlotElement ltmPlot = this.marginPlots == null ? null : this.marginPlots[0];
        boolean ltmDisplay = ltmPlot != null && ltmPlot.isLegendOn();
        if (!ltmDisplay || !isFirst() || this.shewhart.getNVisible() <= 1) {
            return false;
        }
        int ulx = ltmPlot.bbox.ul.x;
        int lrx = ltmPlot.bbox.lr.x;
        int lry = this.frame.lr.y;
        int fuzz = 5;
        if (y < lry - fuzz || y > lry + fuzz || x <= ulx || x >= lrx) {
            return false;
        }
        return true;
    }

    /**
     * Inside the left plot's box, with the side edges included and the top and bottom edges
     * excluded.
     */
    public boolean overLTMPlot(int x, int y) {
        MarginPlotElement ltmPlot = this.marginPlots == null ? null : this.marginPlots[0];
        boolean ltmDisplay = ltmPlot != null && ltmPlot.isLegendOn();
        if (!ltmDisplay) {
            return false;
        }
        int ulx = ltmPlot.bbox.ul.x;
        int uly = ltmPlot.bbox.ul.y;
        int lrx = ltmPlot.bbox.lr.x;
        int lry = ltmPlot.bbox.lr.y;
        int fuzz = 0;
        if (x < ulx - fuzz || x > lrx + fuzz || y <= uly || y >= lry) {
            return false;
        }
        return true;
    }

    /**
     * Within 5 pixels of the left plot's right edge, strictly between the frame top and bottom.
     */
    public boolean overLTMYAxis(int x, int y) {
        MarginPlotElement ltmPlot = this.marginPlots == null ? null : this.marginPlots[0];
        boolean ltmDisplay = ltmPlot != null && ltmPlot.isLegendOn();
        if (!ltmDisplay) {
            return false;
        }
        int uly = this.frame.ul.y;
        int lrx = ltmPlot.bbox.lr.x;
        int lry = this.frame.lr.y;
        int fuzz = 5;
        if (x < lrx - fuzz || x > lrx + fuzz || y <= uly || y >= lry) {
            return false;
        }
        return true;
    }

    /**
     * Inside the right plot's box, with the same edge rules as overLTMPlot.
     */
    public boolean overRTMPlot(int x, int y) {
        MarginPlotElement rtmPlot = this.marginPlots == null ? null : this.marginPlots[1];
        boolean rtmDisplay = rtmPlot != null && rtmPlot.isLegendOn();
        if (!rtmDisplay) {
            return false;
        }
        int ulx = rtmPlot.bbox.ul.x;
        int uly = rtmPlot.bbox.ul.y;
        int lrx = rtmPlot.bbox.lr.x;
        int lry = rtmPlot.bbox.lr.y;
        int fuzz = 0;
        if (x < ulx - fuzz || x > lrx + fuzz || y <= uly || y >= lry) {
            return false;
        }
        return true;
    }

    /**
     * Right-plot counterpart of overLTMXAxis.
     */
    public boolean overRTMXAxis(int x, int y) {
        MarginPlotElement rtmPlot = this.marginPlots == null ? null : this.marginPlots[1];
        boolean rtmDisplay = rtmPlot != null && rtmPlot.isLegendOn();
        if (!rtmDisplay || !isFirst() || this.shewhart.getNVisible() <= 1) {
            return false;
        }
        int ulx = rtmPlot.bbox.ul.x;
        int lrx = rtmPlot.bbox.lr.x;
        int lry = this.frame.lr.y;
        int fuzz = 5;
        if (y < lry - fuzz || y > lry + fuzz || x <= ulx || x >= lrx) {
            return false;
        }
        return true;
    }

    /**
     * Within 5 pixels of the right plot's left edge, strictly between the frame top and bottom.
     */
    public boolean overRTMYAxis(int x, int y) {
        MarginPlotElement rtmPlot = this.marginPlots == null ? null : this.marginPlots[1];
        boolean rtmDisplay = rtmPlot != null && rtmPlot.isLegendOn();
        if (!rtmDisplay) {
            return false;
        }
        int ulx = rtmPlot.bbox.ul.x;
        int uly = this.frame.ul.y;
        int lry = this.frame.lr.y;
        int fuzz = 5;
        if (x < ulx - fuzz || x > ulx + fuzz || y <= uly || y >= lry) {
            return false;
        }
        return true;
    }

    /**
     * Inside the bottom plot's box.
     */
    public boolean overBTMPlot(int x, int y) {
        MarginPlotElement btmPlot = this.marginPlots == null ? null : this.marginPlots[3];
        boolean btmDisplay = btmPlot != null && btmPlot.isLegendOn();
        if (!btmDisplay) {
            return false;
        }
        int ulx = btmPlot.bbox.ul.x;
        int uly = btmPlot.bbox.ul.y;
        int lrx = btmPlot.bbox.lr.x;
        int lry = btmPlot.bbox.lr.y;
        int fuzz = 0;
        if (x < ulx - fuzz || x > lrx + fuzz || y <= uly || y >= lry) {
            return false;
        }
        return true;
    }

    /**
     * Inside the top plot's box.
     */
    public boolean overTPMPlot(int x, int y) {
        MarginPlotElement tpmPlot = this.marginPlots == null ? null : this.marginPlots[2];
        boolean tpmDisplay = tpmPlot != null && tpmPlot.isLegendOn();
        if (!tpmDisplay) {
            return false;
        }
        int ulx = tpmPlot.bbox.ul.x;
        int uly = tpmPlot.bbox.ul.y;
        int lrx = tpmPlot.bbox.lr.x;
        int lry = tpmPlot.bbox.lr.y;
        int fuzz = 0;
        if (x < ulx - fuzz || x > lrx + fuzz || y <= uly || y >= lry) {
            return false;
        }
        return true;
    }

    /**
     * True when some inset table contains the point.
     */
    public boolean overInset(int x, int y) {
        boolean rc = getInset(x, y) != null;
        return rc;
    }

    /**
     * Answers through handleProperty in verify mode, which returns true at the first child that
     * supports id.
     */
    public boolean isPropertySupported(int id) {
        return handleProperty(id, null, false, true);
    }

    public boolean isPropertyPending(int id) {
        return this.pending == null ? false : this.pending.isPending(id);
    }

    /**
     * Reads through fetchProperty.
     */
    public Object getPropertyValue(int id) {
        return fetchProperty(id);
    }

    /**
     * Forwarded without executing, so the chart's own join type property is stored as pending.
     */
    public boolean setPropertyValue(int id, Object value) {
        return handleProperty(id, value, false, false);
    }

    public int getNumberPendingProperties() {
        return this.pending == null ? 0 : this.pending.getNumberPending(null);
    }

    public boolean applyPropertyChanges() {
        return applyPropertyChanges(null);
    }

    /**
     * Applies each child's pending changes, then the chart's own, and finally forces layout and
     * buffer updates on the component; that final call overrides the layout flags set along the
     * way.
     */
    public boolean applyPropertyChanges(Object source) {
        if (this.scatter != null) {
            this.scatter.applyPropertyChanges(source);
            this.shewhart.setUpdateLayoutRequired(true);
        }
        if (this.yAxis != null) {
            this.yAxis.applyPropertyChanges(source);
            this.shewhart.setUpdateLayoutRequired(true);
        }
        if (this.insets != null) {
            this.insets.applyPropertyChanges(source);
            this.shewhart.setUpdateLayoutRequired(true);
        }
        if (this.boxes != null) {
            this.boxes.applyPropertyChanges(source);
            this.shewhart.setUpdateLayoutRequired(true);
        }
        if (this.stars != null) {
            this.stars.applyPropertyChanges(source);
            this.shewhart.setUpdateLayoutRequired(true);
        }
        this.shewhart.setUpdateLayoutRequired(false);
        if (this.limits != null) {
            this.limits.applyPropertyChanges(source);
            this.shewhart.setUpdateLayoutRequired(this.limits.isUpdateLayoutRequired());
        }
        if (this.marginPlots != null) {
            for (int i = 0; i < this.marginPlots.length; i++) {
                MarginPlotElement mp = this.marginPlots[i];
                if (mp != null) {
                    mp.applyPropertyChanges(source);
                    this.shewhart.setUpdateLayoutRequired(mp.isUpdateLayoutRequired());
                }
            }
        }
        applyChartProperties(source);
        this.shewhart.setUpdateLayoutRequired(true);
        this.shewhart.setUpdateBufferRequired(true);
        return true;
    }

    /**
     * Executes this chart's pending events for the source in order, then removes them.
     */
    protected void applyChartProperties(Object source) {
        Vector changes = this.pending.getChangesBySource(source);
        for (int i = 0; i < changes.size(); i++) {
            PropertyEvent event = (PropertyEvent) changes.elementAt(i);
            int key = event.id;
            Object value = event.value;
            handleProperty(key, value, true, false);
        }
        this.pending.removeChangesBySource(source);
    }

    public void cancelPropertyChanges() {
        cancelPropertyChanges(null);
    }

    /**
     * Cancels pending changes on the scatter, Y axis, margin plots and limits, and drops the
     * chart's own pending changes for the source.
     */
    protected void cancelPropertyChanges(Object source) {
        if (this.scatter != null) {
            this.scatter.cancelPropertyChanges(source);
        }
        if (this.yAxis != null) {
            this.yAxis.cancelPropertyChanges(source);
        }
        if (this.marginPlots != null) {
            for (int i = 0; i < this.marginPlots.length; i++) {
                MarginPlotElement mp = this.marginPlots[i];
                if (mp != null) {
                    mp.cancelPropertyChanges(source);
                }
            }
        }
        if (this.limits != null) {
            this.limits.cancelPropertyChanges(source);
        }
        if (this.pending != null) {
            this.pending.removeChangesBySource(source);
        }
    }

    public int[] getPendingChanges() {
        return getPendingChanges(null);
    }

    public int[] getPendingChanges(Object source) {
        return this.pending == null ? null : this.pending.getPending(source);
    }

    /**
     * The first child that supports id answers, in the order scatter, limits, stars, boxes,
     * insets, margin plots; then a pending value; then id 95000 gives the current join type.
     * Anything else yields null.
     */
    public Object fetchProperty(int id) {
        if (this.scatter != null && this.scatter.isPropertySupported(id)) {
            return this.scatter.getPropertyValue(id);
        }
        if (this.limits != null && this.limits.isPropertySupported(id)) {
            return this.limits.getPropertyValue(id);
        }
        if (this.stars != null && this.stars.isPropertySupported(id)) {
            return this.stars.getPropertyValue(id);
        }
        if (this.boxes != null && this.boxes.isPropertySupported(id)) {
            return this.boxes.getPropertyValue(id);
        }
        if (this.insets != null && this.insets.isPropertySupported(id)) {
            return this.insets.getPropertyValue(id);
        }
        if (this.marginPlots != null) {
            for (int i = 0; i < this.marginPlots.length; i++) {
                MarginPlotElement mp = this.marginPlots[i];
                if (mp != null && mp.isPropertySupported(id)) {
                    return mp.getPropertyValue(id);
                }
            }
        }
        Object out = null;
        if (isPropertyPending(id)) {
            return this.pending.getValueById(id);
        }
        switch (id) {
            case 95000:
                out = new Integer(this.joinType);
                break;
        }
        return out;
    }

    /**
     * Sets a property on every child that supports it rather than only the first, then on the Y
     * axis, which ends the call. In verify mode the first supporter returns true. Id 95000 is the
     * chart's join type: applied at once when executing, otherwise stored as pending. Without a
     * pending list only execution is allowed.
     */
    public boolean handleProperty(int id, Object valueIn, boolean execute, boolean verify) {
        if (!execute && this.pending == null) {
            return false;
        }
        // A PropertyEvent is unwrapped to its value.
        Object value = (valueIn == null || !(valueIn instanceof PropertyEvent)) ? valueIn : ((PropertyEvent) valueIn).value;
        if (this.scatter != null && this.scatter.isPropertySupported(id)) {
            if (verify) {
                return true;
            }
            this.scatter.setPropertyValue(id, value);
        }
        if (this.insets != null && this.insets.isPropertySupported(id)) {
            if (verify) {
                return true;
            }
            this.insets.setPropertyValue(id, value);
        }
        if (this.limits != null && this.limits.isPropertySupported(id)) {
            if (verify) {
                return true;
            }
            this.limits.setPropertyValue(id, value);
        }
        if (this.stars != null && this.stars.isPropertySupported(id)) {
            if (verify) {
                return true;
            }
            this.stars.setPropertyValue(id, value);
        }
        if (this.boxes != null && this.boxes.isPropertySupported(id)) {
            if (verify) {
                return true;
            }
            this.boxes.setPropertyValue(id, value);
        }
        if (this.marginPlots != null) {
            for (int i = 0; i < this.marginPlots.length; i++) {
                MarginPlotElement mp = this.marginPlots[i];
                if (mp != null && mp.isPropertySupported(id)) {
                    if (verify) {
                        return true;
                    }
                    mp.setPropertyValue(id, value);
                }
            }
        }
        if (this.yAxis != null && this.yAxis.isPropertySupported(id)) {
            if (verify) {
                return true;
            }
            this.yAxis.setPropertyValue(id, value);
            return true;
        }
        boolean store = false;
        switch (id) {
            case 95000:
                if (verify) {
                    return true;
                }
                if (execute) {
                    setJoinType(value);
                    break;
                } else {
                    store = true;
                    break;
                }
        }
        if (store) {
            this.pending.store(id, value);
        }
        return true;
    }

    public boolean isHidden() {
        return this.hidden;
    }

    public boolean getDisplay() {
        return !this.hidden;
    }

    public void setDisplay(boolean display) {
        this.hidden = !display;
    }

    public void setFirst(boolean first) {
        this.first = first;
    }

    public void setLast(boolean last) {
        this.last = last;
    }

    public boolean isFirst() {
        return this.first;
    }

    public boolean isLast() {
        return this.last;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean hasInsets() {
        return this.insets != null;
    }

    public InsetElementArray getInsets() {
        return this.insets;
    }

    public boolean hasStars() {
        return this.stars != null;
    }

    public boolean isStarChart() {
        return this.stars != null;
    }

    /**
     * Star type 6 counts as no stars shown.
     */
    public boolean hasStarsOn() {
        if (!hasStars()) {
            return false;
        }
        if (this.stars.starType == 6) {
            return false;
        }
        return true;
    }

    public StarElementArray getStars() {
        return this.stars;
    }

    public boolean hasBoxes() {
        return this.boxes != null;
    }

    public boolean isBoxChart() {
        return this.boxes != null;
    }

    public BoxElementArray getBoxes() {
        return this.boxes;
    }

    public int getChartType() {
        return this.chartType;
    }

    /**
     * Slot access relies on the four-slot array from the constructor.
     */
    public boolean hasLTMPlot() {
        return this.marginPlots[0] != null;
    }

    public MarginPlotElement getLTMPlot() {
        return this.marginPlots[0];
    }

    public void setLTMPlot(MarginPlotElement plot) {
        this.marginPlots[0] = plot;
    }

    public boolean hasRTMPlot() {
        return this.marginPlots[1] != null;
    }

    public MarginPlotElement getRTMPlot() {
        return this.marginPlots[1];
    }

    public void setRTMPlot(MarginPlotElement plot) {
        this.marginPlots[1] = plot;
    }

    public boolean hasTPMPlot() {
        return this.marginPlots[2] != null;
    }

    public MarginPlotElement getTPMPlot() {
        return this.marginPlots[2];
    }

    public void setTPMPlot(MarginPlotElement plot) {
        this.marginPlots[2] = plot;
    }

    public boolean hasBTMPlot() {
        return this.marginPlots[3] != null;
    }

    public MarginPlotElement getBTMPlot() {
        return this.marginPlots[3];
    }

    public void setBTMPlot(MarginPlotElement plot) {
        this.marginPlots[3] = plot;
    }

    /**
     * A top or bottom margin plot counts as an inset only with plot type 3, and its table is what
     * the getter returns.
     */
    public boolean hasTPMInset() {
        MarginPlotElement mp = this.marginPlots[2];
        if (mp == null || mp.plotType != 3) {
            return false;
        }
        return true;
    }

    public InsetElement getTPMInset() {
        MarginPlotElement mp = this.marginPlots[2];
        if (mp == null || mp.plotType != 3) {
            return null;
        }
        return mp.table;
    }

    /**
     * A plot of any other type clears the slot.
     */
    public void setTPMInset(MarginPlotElement plot) {
        this.marginPlots[2] = plot.plotType == 3 ? plot : null;
    }

    public boolean hasBTMInset() {
        MarginPlotElement mp = this.marginPlots[3];
        if (mp == null || mp.plotType != 3) {
            return false;
        }
        return true;
    }

    public InsetElement getBTMInset() {
        MarginPlotElement mp = this.marginPlots[3];
        if (mp == null || mp.plotType != 3) {
            return null;
        }
        return mp.table;
    }

    public void setBTMInset(MarginPlotElement plot) {
        this.marginPlots[3] = plot.plotType == 3 ? plot : null;
    }

    public Axes getYAxis() {
        return this.yAxis;
    }

    public ShewhartScatter getScatter() {
        return this.scatter;
    }

    public ControlLimitsElement getLimits() {
        return this.limits;
    }

    public void setBlocks(BlockLegendElement blocks) {
        this.blocks = blocks;
    }

    public void setPhase(BlockLegendElement phase) {
        this.phase = phase;
    }

    public void setSBar(ZoomScrollBarLayout sBar) {
        this.sBar = sBar;
    }


	public Vector getOverlays() { return overlayVars; }
    
    public void setOverlayStyleIndex(int i) { overlayStyleIndex = i; }
    public int getOverlayStyleIndex() { return overlayStyleIndex; }
	
    public BBox getFrame() { return frame; }


	public DataFilterReadInterface getDataFilter () { return dataFilter; }
	
	public String getDataName () { return dataName; }
	
	public void setXAxis (ShewhartAxes axis) { xAxis = axis; } 

	public int getYLabelOffset () { return yLabelOffset; }
	
	public Vector getSelPickList () {
		return selPickList;
	}
	
	public ConstrainedRBRect getRBRect () { return rbRect; }

	public Object getVariable(Object role) {
		Object varName = null;
		if(yAxis != null) {
			varName = yAxis.getVariable(role);
		}
		return varName;
	}

	public Object getProcessVar() {
		return processVar;
	}

	public Object getProcessHTMLVar() {
		return processHTMLVar;
	}


    /**
     * Retrieves the inner margins used for this chart: the left and right inner
     * margins plus the space taken by the block and phase legends at top and bottom.
     * @return an Insets object representing the inner margins.
     */
    public Insets getInnerMargins() {
        // Left and right are the computed inner margins; top and bottom are only the block and
        // phase legends' inner space, without the default offset. Needs computeMargins to have
        // run.
        Insets in = new Insets(0, 0, 0, 0);
        in.left = margins[0].left;
        in.right = margins[0].right;
        if (blocks != null) {
            in.top += blocks.getInnerMargins()[1];
            in.bottom += blocks.getInnerMargins()[0];
        }
        if (phase != null) {
            in.top += phase.getInnerMargins()[1];
            in.bottom += phase.getInnerMargins()[0];
        }
        return in;
    }


    /**
     * Retrieves the outer margins used for this chart.
     * @return an Insets object representing the outer margins.
     */
    public Insets getOuterMargins() {
        // Returns the stored Insets itself, so changes to it reach the layout.
        return margins[1];
    }


    /**
     * Retrieves the margins used for this chart. Both inner and outer margins
     * are included in the array.
     * @return an array of Insets objects representing the inner and outer
     * margins.
     */
    public Insets[] getMargins() {
        return margins;
    }


	public void setCompX(int x) { compX = x; }
	public int getCompY() { return compY; }

	public void setCompY(int y) { compY = y; }
	public int getCompX() { return compX; }

	public void setCompWidth(int width) { compWidth = width; }
	public int getCompWidth() { return compWidth; }

	public void setCompHeight(int height) { compHeight = height; }
	public int getCompHeight() { return compHeight; }

	
    /**
     * Returns the bottom of the viewport when projected, otherwise the y axis minimum.
     */
    public double getYAxisMin (boolean projected) { 
		// Projected, this is the bottom pixel row of the viewport; otherwise the axis minimum.
		return projected ? viewportY+viewportHeight : yAxisMin;
	}

    /**
     * Returns the top of the viewport when projected, otherwise the y axis maximum.
     */
    public double getYAxisMax (boolean projected) { 
		return projected ? viewportY : yAxisMax;
	}
	

	public void setViewportY(int y) { viewportY = y; }
	public int getViewportY() { return viewportY; }

	public void setViewportHeight(int height) { viewportHeight = height; }
	public int getViewportHeight() { return viewportHeight; }

	public void setYScale (double scale) { yScale = scale; }
	public double getYScale () { return yScale; }

    /**
     * Retrieves the y axis margins used for this chart.
     * @return an array representing the y axis margins.
     */
    public int[] getYAxisMargins() {
        return yAxisMargin;
    }


    /**
     * getMarginMins() returns the minimum chart margins
     * @return array of Insets objects
     */
    public Insets[] getMarginMins () {
        return marginMins;
    }



    /**
     * Retrieves the minimum inner margins used for this chart.
     * @return an Insets object representing the inner margins.
     */
    public Insets getInnerMarginMins() {
        return marginMins[0];
    }


    /**
     * Retrieves the minimum outer margins used for this chart.
     * @return an Insets object representing the outer margins.
     */
    public Insets getOuterMarginMins() {
        return marginMins[1];
    }

	/**
	 * 0 turns the chart's and scatter's markers on and sets scatter join style 0; 1 and 2 set join
	 * style 0 and turn both off; 3 and 4 only turn the chart's markers off and leave the scatter
	 * alone. Other values change only joinType.
	 */
	public boolean setJoinType(int type) {
		joinType = type;
		switch( joinType ) {
			case 0:
				markers = true;
				scatter.setJoinLineStyle( new Integer(0) );
				scatter.setMarkersOn(true);
				break;
			case 1:
				markers = false;
				scatter.setJoinLineStyle( new Integer(0) );
				scatter.setMarkersOn(false);
				break;
			case 2:
				markers = false;
				scatter.setJoinLineStyle( new Integer(0) );
				scatter.setMarkersOn(false);
				break;
			case 3:
				markers = false;
				break;
			case 4:
				markers = false;
				break;
		}
	   return true;
	}


	/**
	 * Non-Integer values are ignored; the return is always true.
	 */
	public boolean setJoinType(Object value) {

		if( value instanceof Integer ) {
			int type = ((Integer)value).intValue();
			setJoinType( type );
		}

		return( true );
	}


    /**
     * Derives the chart's own colors first, then passes the style to every child; returns false in
     * every case.
     */
    public boolean setStyle (Style newStyle) {

		style = newStyle;
    
		setColorScheme();

		if (scatter != null) { scatter. setStyle(style); }

		if (limits != null) { limits.setStyle (style); }

		if (blocks != null) { blocks.setStyle (style); }

		if (phase != null) { phase.setStyle (style); }

		if (insets != null) { insets.setStyle (style); }

		if (stars != null) { stars.setStyle (style); }

		if (boxes != null) { boxes.setStyle (style); }

		if (marginPlots != null) {
			for (int i=0; i<marginPlots.length; i++) {
				MarginPlotElement mp = marginPlots[i];
	    		if (mp != null) {
					mp.setStyle(style);
				} 
			}
		}

		return false;

	}	

	/**
	 * Reads every color, stroke and marker from named style contexts, with line widths
	 * DPI-adjusted, and applies the style to the Y axis. Returns false when there is no style. The
	 * mean, process and symbol markers all end up with the default data style's marker size.
	 */
	public boolean setColorScheme() {
		Style s = style;
		TextStyleElement textStyle;
		LineStyleElement lineStyle;
		FillStyleElement fillStyle;

		int i, j;


		if( s == null ) return( false );

		double adjustSize = 1d;
        DataStyleElement s2;
		
		s2 = ShewhartStyleUtilities.getDataStyle (s, "WallFill");
		fillStyle = s2.getAsFillStyle();
		backgroundColor = fillStyle.getFillColor();

		s2 = ShewhartStyleUtilities.getDataStyle (s, "Reference");
		lineStyle = s2.getAsLineStyle();
		refLineColor = lineStyle.getLineColor();
		refLineStroke = ShewhartStyleUtilities.getStroke (s, "Reference");

		s2 = ShewhartStyleUtilities.getDataStyle (s, "DataText"); 
		textStyle = s2.getAsTextStyle();
		refLabelColor = textStyle.getTextColor();
		refLabelFont = ShewhartStyleUtilities.getFont (textStyle, adjustSize);


		
		s2 = ShewhartStyleUtilities.getDataStyle (s, "PhaseBox");
		fillStyle = s2.getAsFillStyle();
		lineStyle = s2.getAsLineStyle();
		phaseBoxFillColor = fillStyle.getFillColor();
		phaseBoxFrameColor = lineStyle.getLineColor();
		int width = ShewhartStyleUtilities.adjustForDPI (1d);
		phaseBoxStroke = new BasicStroke( width, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL, 0);


        s2 = ShewhartStyleUtilities.getDataStyle (s, "Fit");
		lineStyle = s2.getAsLineStyle();
		int joinLineThickness = lineStyle.getLineThickness().getSizeValue();
		width = ShewhartStyleUtilities.adjustForDPI (joinLineThickness);
		phaseBoxJoinStroke = new BasicStroke(width,BasicStroke.CAP_BUTT,BasicStroke.JOIN_ROUND);

		// Join line color is the contrast color of the fit style
        s2 = ShewhartStyleUtilities.getDataStyle (s, "Fit");
		lineStyle = s2.getAsLineStyle();
		// Join lines use the Fit contrast color; their thickness comes from Fit unless
		// joinWeightNormal selects GraphDataStyle1.
		joinLineColor = s2.getContrastColor();

		if (joinWeightNormal) {
	        s2 = ShewhartStyleUtilities.getDataStyle (s, "GraphDataStyle1");
			lineStyle = s2.getAsLineStyle();
		}
		joinLineThickness = lineStyle.getLineThickness().getSizeValue();
		width = ShewhartStyleUtilities.adjustForDPI (joinLineThickness);
		joinLineStroke = new BasicStroke(width, BasicStroke.CAP_BUTT,BasicStroke.JOIN_ROUND);

        s2 = (overlayJoinWeightNormal) ?
			ShewhartStyleUtilities.getDataStyle (s, "GraphDataStyle1") :
			ShewhartStyleUtilities.getDataStyle (s, "Fit");
		lineStyle = s2.getAsLineStyle();
		int overlayLineThickness = lineStyle.getLineThickness().getSizeValue();
		width = ShewhartStyleUtilities.adjustForDPI (overlayLineThickness);
		overlayLineStroke= new BasicStroke(width, BasicStroke.CAP_BUTT,BasicStroke.JOIN_ROUND);

		width = ShewhartStyleUtilities.adjustForDPI (needleWidth);
		needleStroke= new BasicStroke(width, BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER);

        s2 = ShewhartStyleUtilities.getDataStyle (s, "Fit");
		needleColor = s2.getContrastColor();

        s2 = ShewhartStyleUtilities.getDataStyle (s, "GraphDataStyleDefault");
		blockFillColor[0] = s2.getFillColor();

		s2 = ShewhartStyleUtilities.getDataStyle (s, "GridLines");
		blockFillColor[1] = s2.getLineColor();
		

        s2 = ShewhartStyleUtilities.getDataStyle (s, "AxisLines");
		lineStyle = s2.getAsLineStyle();
		borderColor = lineStyle.getLineColor();
		borderStroke = ShewhartStyleUtilities.getStroke (s, "AxisLines"); 

		if (yAxis != null) { yAxis.applyStyle(s); }

		double sizeAdjust = 1d;
        
		s2 = ShewhartStyleUtilities.getDataStyle (s, "GraphDataStyleDefault");
		MarkerStyleElement mse;
		int sizegd1 = s2.getMarkerSize().getSizeValue();
		sizegd1 = ShewhartStyleUtilities.adjustMarkerSize (sizegd1);

		// The scatter marker size is set only while markers are on.
		if (markers) { scatter.setMarkerSize(new Integer(sizegd1)); }

        s2 = ShewhartStyleUtilities.getDataStyle (s, "GraphDataStyle1");
		mse = s2.getAsMarkerStyle();

		meanMarker.shape = 9;
		meanMarker.edge = mse.getMarkerColor();
		meanMarker.fill = mse.getAsFillStyle().getFillColor();
		meanMarker.size = mse.getMarkerSize().getSizeValue();
		meanMarker.size = ShewhartStyleUtilities.adjustMarkerSize (meanMarker.size); 
		int old = meanMarker.size;
		meanMarker.size = sizegd1;

		// Set process marker
		
        s2 = ShewhartStyleUtilities.getDataStyle (s, "GraphDataStyle1");
		mse = s2.getAsMarkerStyle();
		
		procMarker.shape = mse.getMarkerSymbol();
		procMarker.edge = mse.getMarkerColor();
		procMarker.fill = mse.getAsFillStyle().getFillColor();
		procMarker.size = mse.getMarkerSize().getSizeValue();
		procMarker.size = ShewhartStyleUtilities.adjustMarkerSize (procMarker.size); 


		old = procMarker.size;
		procMarker.size = sizegd1;


		// markerSize follows the process marker and is used for symbol and overlay markers.
		markerSize = procMarker.size;

		// Set phase mean marker
		
        s2 = ShewhartStyleUtilities.getDataStyle (s, "BoxMean");
		mse = s2.getAsMarkerStyle();

		// Use the filled version of the shape
		int shape = Markers.getShape("Circle");
		String name = Markers.getShapeName(shape);
		shape = (name.endsWith("FILLED")) ? shape : Markers.getShape(name+"FILLED");
		phaseMeanMarker.shape = shape;
		phaseMeanMarker.edge = mse.getMarkerColor();
		phaseMeanMarker.fill = mse.getAsFillStyle().getFillColor();
		phaseMeanMarker.size = mse.getMarkerSize().getSizeValue();
		phaseMeanMarker.size = ShewhartStyleUtilities.adjustMarkerSize (phaseMeanMarker.size); 
		
		// Symbol markers cycle through the twelve data contexts: marker 0 uses the first, marker
		// 11 the twelfth, and marker 12 the first again.
		for (i=0,j=0; i<nSymbolMarkers; i++) {
			j = (j == 12) ? 1 : j+1;
			String context = ContextNames.dataContexts[j-1]; 

			s2 = ShewhartStyleUtilities.getDataStyle (s, context);
			mse = s2.getAsMarkerStyle();

			symbolMarker[i].shape = mse.getMarkerSymbol();
			symbolMarker[i].edge = mse.getMarkerColor();
			symbolMarker[i].fill = mse.getAsFillStyle().getFillColor();
			symbolMarker[i].size = mse.getMarkerSize().getSizeValue();
			symbolMarker[i].size = (int) ((double) symbolMarker[i].size*sizeAdjust + 0.5d);

			old = symbolMarker[i].size;
			symbolMarker[i].size = sizegd1;
		}

        s2 = ShewhartStyleUtilities.getDataStyle (s, "RunTest");
		mse = s2.getAsMarkerStyle();
		// The out-of-control fill is the RunTest marker color; the edge is its line color darkened
		// by 0.2.
		oocFill = mse.getMarkerColor();
		oocEdge = mse.getAsLineStyle().getLineColor();
		oocEdge = ColorUtilities.darker(oocEdge, 0.2);

		return( true );
	}


	/**
	 * Casts to Style and returns setStyle's result.
	 */
	public boolean setColorScheme(Object scheme) {
		boolean flag;
		flag = setStyle( (Style) scheme);

		return( flag );
	}


	/**
	 * Returns true if Point 'p' lies within the shewhart.
	 * @param p    The Point to check.
	 * @return  Boolean flag if the point is inside.
	 */ 
	public boolean contains(Point p) {
		return (frame.contains(p));
	}

	/**
	 * Returns true if point (x,y) lies within the shewhart.
	 * @param x    The x ordinate.
	 * @param y    The y ordinate.
	 * @return  Boolean flag if the point is inside.
	 */ 
	public boolean contains(int x, int y) {
	    return frame.contains(x, y);
	}


    public InsetElement getInset (Point p) {
		return getInset (p.x, p.y);
	}


    /**
     * First table in the array's order that contains the point; null while insets are off.
     */
    public InsetElement getInset (int x, int y) {
        InsetElement table;

		if (insets != null && insets.isLegendOn()) {
	    	Vector vec = insets.tables;
			for (int i=0; i<vec.size(); i++) {
		    	table = (InsetElement) vec.get(i);
		    	if (table.contains(x, y)) {
					return (table);
				}
			}
			return (null);
		}
		else {
			return (null);
		}
    }


    public MarginPlotElement getMarginPlot (Point p) {
		return getMarginPlot (p.x, p.y);
	}


    /**
     * First displayed margin plot containing the point, in slot order.
     */
    public MarginPlotElement getMarginPlot (int x, int y) {
        MarginPlotElement mp;

		if (marginPlots != null) {
			for (int i=0; i<marginPlots.length; i++) {
		    	mp = marginPlots[i];
	    		if (mp != null && mp.isLegendOn() && mp.contains(x, y)) {
					return (mp);
				}
			}
		}
		return (null);
    }
	
	/**
	 * Configures the chart from a spec in dependency order: data source and scatter, roles, label
	 * and clip settings, limits, boxes and stars with the limits' UCL and LCL, the Y axis, tests
	 * and zones, overlays, insets, margin plots and the selection rectangle. A null spec changes
	 * nothing; the return is true.
	 */
	public boolean applyXML(ShewhartChartInfo spec, Hashtable context) {
		if( null==spec ) {
			return true;
		}
		// A data model named in the context gets its own filter with the component's subset;
		// otherwise the component's filter is shared.
		Object dm = context.get(spec.dataName);
		if( dm instanceof SgDataModel ) {
			dataModel = (SgDataModel) dm;
			DataFilterReadInterface filter = FilterFactory.getDataSourceFilter(dataModel);
			int[] dataFilterSubset = shewhart.getSubsetList();
			filter.setSubsetList(dataFilterSubset);
			setDataSource(filter, dataModel);
			dataName = spec.dataName;
		} else {
			dataFilter = shewhart.getFilter();
			dataName = shewhart.getDataName();
		}

		chartName = spec.name;
		chartType = spec.type;

		rowWeight = saveWeight = spec.rowWeight;
		rowPct =    savePct =    spec.rowPct;

		markers = spec.markers;
		connect = spec.connect;

		markerWeightNormal = spec.markerWeightNormal;
		joinWeightNormal = spec.joinWeightNormal;
		
		// Needles are set before the needle width is taken from the spec.
		setNeedles(spec.needles);
		needleWidth = spec.needleWidth;

		// Created before any overlay entry is added.
		overlayVars = new Vector();

		// The scatter needs the filter before setRole verifies and binds variables.
		scatter.setDataSource(dataFilter);

		// The subgroup variable is bound as Category, and the process variable as Response before
		// the limits exist, so setControlLimits can copy processVar.
		setRole(shewhart.getSubgrpVar(),"Category");
		setRole(spec.processVar,"Response");
		setRole(spec.processHTMLVar,"URL");
		setRole(spec.labelVar,"Label");

		missBreak = spec.missBreak;
		pageBreak = false;
		labelTurn = spec.labelTurn;
		labelType = spec.labelType;
		labelAngle = spec.labelAngle;
		// a 90 degree label angle is kept as 0
		if( 90==labelAngle ) {
			labelAngle = 0;
		}
		subgrpMean = spec.subgrpMean;
		labelBox = spec.labelBox;

		userClip[0] = spec.clipMin;
		userClip[1] = spec.clipMax;
		userClipN = spec.clipN;
		// Either bound alone counts as a user clip.
		userSetClip = !Double.isNaN(userClip[0]) || !Double.isNaN(userClip[1]);

		setRole(spec.subgrpMeanVar,"Mean");
		setRole(spec.subgrpStdDevVar,"Std");
		setRole(spec.lowerSumVar,"LowerSum");
		setRole(spec.lowerNVar,"LowerN");
		setRole(spec.upperSumVar,"UpperSum");
		setRole(spec.upperNVar,"UpperN");

		if( scatter != null ) {
			scatter.setJoinLineStyle(spec.processVar, new Integer(0));
			scatter.setChartBorderOn(false);
			scatter.setChartBorderLineWidth(0);
			scatter.setMarkersOn(true);
		}

		// Limits are attached after the label and clip settings because setControlLimits copies
		// them.
		limits = new ControlLimitsElement();
		if( null==limits ) {
			return true;
		}
		setControlLimits(limits);
		limits.applyXML(spec.limits, context);

		BoxInfo boxSpec = spec.boxes;
		if( boxSpec != null ) {
			BoxElementArray boxes = new BoxElementArray();
			if( null==boxes ) {
				return true;
			}
			setBoxes(boxes);
			boxes.applyXML(spec.boxes, context);

			// Boxes receive the limits' UCL and LCL values.
			if( limits != null ) {
				Object value = limits.getUCL();
				boxes.setUCL(value);
			}

			if( limits != null ) {
				Object value = limits.getLCL();
				boxes.setLCL(value);
			}

			// add box connections to limit y stat list
			connect = boxes.boxConnect;
			// A connected box statistic has to exist as a variable: when it does, the limits track
			// it as a response; when it does not, connection is turned off.
			if( connect && limits != null ) {
				Object var = boxes.getBoxVar(boxes.boxConnectStat);
				if( var == null ) {
					connect = false;
					boxes.boxConnect = false;
				}
				else {
					limits.setRole(var,"Response");
				}
			}
		}

		StarInfo starSpec = spec.stars;
		if( starSpec != null ) {
			StarElementArray stars = new StarElementArray();
			if( null==stars ) {
				return true;
			}
			setStars(stars);
			stars.applyXML(starSpec, context);

			if( limits != null ) {
				Object value = limits.getUCL();
				stars.setUCL(value);
			}

			if( limits != null ) {
				Object value = limits.getLCL();
				stars.setLCL(value);
			}
		}

		AxisInfo axisSpec = spec.yAxis;
		if( axisSpec != null ) {
			int nTicks;
			Boolean autoCalc;
			userTickList = axisSpec.tickList;
			// No tick list means automatic ticks.
			if( null==userTickList ) {
				nTicks = 0;
				autoCalc = Boolean.TRUE;
			} else {
				nTicks = userTickList.length;
				autoCalc = Boolean.FALSE;
			}
			int w = axisSpec.formatW;
			SASFormat fmt;
			// A format is built only for a positive width, with decimals only when they are
			// positive.
			if( w > 0 ) {
				String f = axisSpec.format;
				int d = axisSpec.formatD;
				fmt = d > 0 ? SASFormat.getInstance(f,w,d) : SASFormat.getInstance(f,w);
				yAxis.setFormat(fmt);
				yAxis.setValues(fmt);
			}
			yAxisOffset = (int) axisSpec.offset;
			int nMinor = 0;
			yAxis.setAxis(new Double(axisSpec.min), new Double(axisSpec.max),
						  nTicks, nMinor, userTickList, autoCalc, Boolean.FALSE);
			yAxis.setDimension(2);
			yAxis.setLabel(axisSpec.label);
			yAxis.setTextEngraved(false);
			yAxis.setLabel(Boolean.TRUE);
			yAxis.setValues(Boolean.TRUE);
			yAxis.setMajorTicks(Boolean.TRUE);
			yAxis.setGridLines(axisSpec.grid==0 ? FALSE : TRUE);
			yAxis.setLine(new Integer(1));
			if( axisSpec.refLines != null ) {
				LineInfo ref = axisSpec.refLines;
				yAxis.setRefLineLabelVisible(false);
				refLabelPos = ref.labelPosition;
				refLabelWhen = ref.labelWhen;
				// Fixed reference values go on the axis; varying ones become limits references
				// keyed by variable.
				for( int i = 0; i < ref.n; i++ ) {
					boolean fixed = ref.fixed[i];
					if( fixed ) {
						String s = ref.values[i].toString();
						double d = ParserUtils.getDoubleValue(s);
						yAxis.addReferenceLine(new Double(d), ref.labels[i]);
					}
					else if( limits != null ) {
						limits.addVaryRef(ref.vars[i], ref.labels[i]);
					}
				}
			}
		}

		// Tests and zones are applied after the axis is set up.
		if( limits != null ) {
			limits.applyXML(spec.tests, context);
		}

		if( limits != null ) {
			limits.applyXML(spec.zones, context);
		}

		OverlayInfo overlaySpec = spec.overlays;
		if( overlaySpec != null ) {
			String[] vars = overlaySpec.varList;
			int n = vars.length;
			overlayConnect = new boolean[n];
			String[] htmlVars = overlaySpec.overlayHTMLVarList;
			int nHTML = htmlVars == null ? 0 : htmlVars.length;
			String[] idVars = overlaySpec.idVarList;
			int nID   = idVars == null ? 0 : idVars.length;
			// Each overlay binds its variable and adds an entry pairing it with its link and ID
			// variables; those lists may be shorter, leaving null.
			for( int i = 0; i < n; i++ ) {
				overlayConnect[i] = overlaySpec.connect[i];
				setRole(vars[i], "Overlay");
				
				String v1 = vars[i];
				String v2 = i < nHTML ? htmlVars[i] : null;
				String v3 = i < nID ? idVars[i] : null;
				setOverlayRoles(v1, v2, v3);
			}
			overlayLegendOn = overlaySpec.show;
			overlayLegendLabel = overlaySpec.title;
			overlayClip = overlaySpec.clip;

			overlayMarkerWeightNormal = overlaySpec.markerWeightNormal;
			overlayJoinWeightNormal = overlaySpec.joinWeightNormal;

			n = overlaySpec.markers.length;
			overlayMarkers = new boolean[n];
			overlayMarkerIndex = new int[n];
			overlayMarkerColorIndex = new int[n];
			overlayLineColorIndex = new int[n];
			nOverlayMarkers = 0;
			// nOverlayMarkers counts the overlays with markers on.
			for( int i = 0; i < n; i++ ) {
				overlayMarkers[i] = overlaySpec.markers[i];
				overlayMarkerIndex[i] = overlaySpec.markerIndex[i];
				overlayMarkerColorIndex[i] = overlaySpec.markerColorIndex[i];
				overlayLineColorIndex[i] = overlaySpec.lineColorIndex[i];
				if( overlayMarkers[i] ) {
					nOverlayMarkers++;
				}
			}
		}

		InsetInfo[] insetSpecs = spec.insets;
		if( insetSpecs != null ) {
			// insets is assigned before setInset, which configures the array but does not store
			// it.
			insets = new InsetElementArray(this);
			insets.applyXML(insetSpecs, context);
			setInset(insets);
		}

		MarginPlotInfo[] marginSpecs = spec.marginPlots;
		if( marginSpecs != null ) {
			int n = marginSpecs.length;
			for( int i = 0; i < n; i++ ) {
				// The margin plot width is kept raw in compWidth and DPI-adjusted in width.
				MarginPlotElement plot = new MarginPlotElement();
				MarginPlotInfo marginSpec = marginSpecs[i];
				plot.position = marginSpec.position;
				plot.plotType = marginSpec.type;
				plot.compWidth = marginSpec.width;
				plot.fixedWidth = false;
				plot.display = marginSpec.display;
				plot.width = ShewhartStyleUtilities.adjustForDPI(marginSpec.width);
				plot.applyXML(marginSpec.plot, null);
				addMarginPlot(plot);
			}
		}

		// Created last, once the chart is configured.
		rbRect = new ConstrainedRBRect(shewhart);

		return true;
	}

	/**
	 * A Boolean switches clipping; a Double or numeric String switches it on with that clip
	 * factor, and an unparsable String throws NumberFormatException. Other types, or missing
	 * limits, return false. The limits' screen extremes then become the clip limits.
	 */
	public boolean setClipExtreme(Object o) {
		if( null==limits ) {
			return false;
		}
		if( o instanceof Boolean ) {
			limits.clipExtremes = ((Boolean) o).booleanValue();
		}
		else if( o instanceof Double ) {
			limits.clipExtremes = true;
			limits.clipFactor = ((Double) o).doubleValue();
		}
		else if( o instanceof String ) {
			limits.clipExtremes = true;
			limits.clipFactor = Double.parseDouble((String) o);
		}
		else {
			return false;
		}

		double minY = limits.getMinYScreen(true);
		double maxY = limits.getMaxYScreen(true);
		setClipLimits(minY, maxY);
		return true;
	}

	/**
	 * Sets the scatter's Y data limits and the Y axis range. When the component clips extremes the
	 * ticks are automatic; otherwise the user tick list from the spec is kept if there is one.
	 */
	public boolean setClipLimits(double minY, double maxY) {
		scatter.setDataLimits(Double.NaN, minY, Double.NaN, maxY);
		int nTicks;
		Object[] tickList;
		Boolean autoCalc;

		if( shewhart.getClipExtremes() ) {
			nTicks = 0;
			tickList = null;
			autoCalc = Boolean.TRUE;
		} else {
			tickList = userTickList;
			if( null==tickList ) {
				nTicks = 0;
				autoCalc = Boolean.TRUE;
			} else {
				nTicks = tickList.length;
				autoCalc = Boolean.FALSE;
			}
		}
		int nMinor = 0;
		yAxis.setAxis(new Double(minY), new Double(maxY), nTicks, nMinor, tickList, autoCalc, Boolean.FALSE);
		return true;
	}

	/**
	 * Number of clipped responses from the limits, 0 without limits.
	 */
	public int getNClipped() {
		return null==limits ? 0 : limits.clipResponses();
	}

	/**
	 * Passes dx to the limits and sizes glyphs to 2*dx, capped by the maximum box size when that
	 * is not negative: dx 12 with a cap of 20 gives 20.
	 */
	public void setOffset(int dx) {
		if( limits != null ) {
			limits.setOffset(dx);
			limits.setUpdateLayoutRequired(true);
		}
		int glyphMax = ShewhartMargins.getMaxBoxSize();
		int glyphWidth;
		if( -1 < glyphMax ) {
			glyphWidth = Math.min(2*dx, glyphMax);
		} else {
			glyphWidth = 2*dx;
		}
		if( boxes != null ) {
			boxes.setBoxSize(glyphWidth);
			boxes.setUpdateLayoutRequired(true);
		}
		if( stars != null ) {
			stars.setStarSize(glyphWidth);
			stars.setUpdateLayoutRequired(true);
		}
	}

	public void setBoxSize(int size) {
		if( boxes == null ) {
			return;
		}
		boxes.setBoxSize(size);
		boxes.setUpdateLayoutRequired(true);
	}

	/**
	 * Writes the chart as a ControlChart element: booleans as 1 or 0, needles when joinType is 2,
	 * labelAngle only when not NaN, and optional variables only when set. Limits, tests, zones,
	 * boxes, stars, margin plots and insets follow as children.
	 */
	public Element saveAsXML(Hashtable context) {
		Element rc = ParserUtils.newElement(context,"ControlChart");
		String TRUE = "1";
		String FALSE = "0";
		Element child;

		if( processVar != null ) {
			rc.setAttribute("processVar",processVar.toString());
		}
		if( chartName != null ) {
			rc.setAttribute("name",chartName);
		}
		rc.setAttribute("rowWeight",Double.toString(rowWeight));
		rc.setAttribute("type",Integer.toString(chartType));
		rc.setAttribute("needles",joinType==2 ? TRUE : FALSE);
		rc.setAttribute("markers",markers ? TRUE : FALSE);
		rc.setAttribute("connect",connect ? TRUE : FALSE);
		rc.setAttribute("missBreak",missBreak ? TRUE : FALSE);
		rc.setAttribute("labelTurn",labelTurn ? TRUE : FALSE);
		rc.setAttribute("labelType",Integer.toString(labelType));
		if( !Double.isNaN(labelAngle) ) {
			rc.setAttribute("labelAngle",Double.toString(labelAngle));
		}
		if( labelVar != null ) {
			rc.setAttribute("labelVar",labelVar.toString());
		}

		Object legendHTMLVar = shewhart.getLegendHTMLVar();
		if( legendHTMLVar != null ) {
			rc.setAttribute("legendHTMLVar", legendHTMLVar.toString());
		}
		if( subgrpMeanVar != null ) {
			rc.setAttribute("meanVar",subgrpMeanVar.toString());
		}
		if( subgrpStdDevVar != null ) {
			rc.setAttribute("stdVar",subgrpStdDevVar.toString());
		}
		if( lowerSumVar != null ) {
			rc.setAttribute("lowerSumVar",lowerSumVar.toString());
		}
		if( lowerNVar != null ) {
			rc.setAttribute("lowerNVar",lowerNVar.toString());
		}
		if( upperSumVar != null ) {
			rc.setAttribute("upperSumVar",upperSumVar.toString());
		}
		if( upperNVar != null ) {
			rc.setAttribute("upperNVar",upperNVar.toString());
		}
		if( limits != null ) {
			child = limits.saveLimitsAsXML(context);
			if( child != null ) rc.appendChild(child);
			child = limits.saveTestsAsXML(context);
			if( child != null ) rc.appendChild(child);
			child = limits.saveZonesAsXML(context);
			if( child != null ) rc.appendChild(child);
		}
		if( boxes != null ) {
			child = boxes.saveAsXML(context);
			if( child != null) rc.appendChild(child);
		}
		if( stars != null ) {
			child = stars.saveAsXML(context);
			if( child != null) rc.appendChild(child);
		}
		if( marginPlots != null ) {
			for( int i = 0; i < marginPlots.length; i++ ) {
				MarginPlotElement mp = marginPlots[i];
				if( mp != null ) {
					child = mp.saveAsXML(context);
					if( child != null) rc.appendChild(child);
				}
			}
		}
		if( insets != null ) {
			child = insets.saveAsXML(context);
			if( child != null ) rc.appendChild(child);
		}
		return rc;
	}
}
