/*
 * Lays out, paints and handles input for a stack of Shewhart control charts that share one x axis,
 * along with sub-legends, block and phase legends, margin plots, titles and footnotes. applyXML
 * turns a parsed ShewhartInfo spec into charts, roles, legends and margin plots. paintComponent
 * calls draw, which reruns build for the data and buildJ2D for margins, viewport and layout as the
 * update flags require, then paints into the first back buffer. Mouse handlers run a drag state
 * machine in rbMode and draw their feedback in the second buffer. Property edits wait in pending
 * until applyPropertyChanges replays them.
 */
package com.ralnoro.analytics.qc.graphics;
import com.ralnoro.analytics.qc.graphics.info.EntryInfo;
import com.ralnoro.analytics.qc.graphics.interfaces.ShewhartOverlayInterface;
import com.ralnoro.analytics.qc.graphics.shewhart.BBox;
import com.ralnoro.analytics.qc.graphics.shewhart.BlockLegendElement;
import com.ralnoro.analytics.qc.graphics.shewhart.ConstrainedMVLine;
import com.ralnoro.analytics.qc.graphics.shewhart.ConstrainedMVRect;
import com.ralnoro.analytics.qc.graphics.shewhart.MarginPlotElement;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartAxes;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartChart;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartLegend;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartMargins;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartMarker;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellItemInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.GridCompInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeInterface;
import com.ralnoro.graphics.silk.SILKComponent;
import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.event.ViewportListenerInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.URLSourceInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog;
import com.ralnoro.graphics.silk.util.AxisZoomPanHandler;
import com.ralnoro.graphics.silk.util.GlobalDefaults;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.util.ZoomScrollBarLayout;
import com.ralnoro.graphics.util.PropertyList;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import com.ralnoro.analytics.qc.graphics.shewhart.BoxElementArray;
import com.ralnoro.analytics.qc.graphics.shewhart.ControlLimitsElement;
import com.ralnoro.analytics.qc.graphics.shewhart.InsetElement;
import com.ralnoro.analytics.qc.graphics.shewhart.InsetElementArray;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartScatter;
import com.ralnoro.analytics.qc.graphics.shewhart.StarElementArray;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.Footnote;
import com.ralnoro.graphics.silk.util.Title;
import com.ralnoro.text.SASFormat;
import java.awt.Graphics;
import com.ralnoro.analytics.qc.graphics.shewhart.PhaseBox;
import com.ralnoro.graphics.util.Extract;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.util.SILKUtilities;
import java.awt.Dimension;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import com.ralnoro.analytics.qc.graphics.interfaces.ShewhartListenerInterface;
import com.ralnoro.analytics.qc.graphics.shewhart.ConstrainedRBRect;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartEvent;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.util.ToolTip;
import java.awt.Cursor;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import com.ralnoro.analytics.qc.graphics.shewhart.BlockDataInfo;
import com.ralnoro.graphics.silk.event.DrilldownEvent;
import com.ralnoro.graphics.silk.event.DrilldownListenerInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import java.awt.event.ActionEvent;
import java.util.Enumeration;
import com.ralnoro.analytics.qc.graphics.shewhart.BoxElement;
import com.ralnoro.analytics.qc.graphics.shewhart.StarElement;
import com.ralnoro.graphics.silk.data.SelectionIterator;
import com.ralnoro.graphics.silk.util.Marker;
import com.ralnoro.graphics.silk.ui.SILKToolbar;
import com.ralnoro.graphics.silk.util.CopyToClipboard;
import com.ralnoro.graphics.silk.util.MenuUtilities;
import com.ralnoro.graphics.silk.util.Print;
import com.ralnoro.graphics.silk.xml.SILKParser;
import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.print.PageFormat;
import java.io.File;
import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;
import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.util.ImageMap;
import com.ralnoro.graphics.silk.util.Save;
import com.ralnoro.graphics.silk.xml.parsers.ParserUtils;
import com.ralnoro.graphics.util.PropertyEvent;
import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.FileReader;
import org.w3c.dom.Element;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartStyleUtilities;
import com.ralnoro.analytics.qc.graphics.shewhart.UniCodeElement;
import com.ralnoro.graphics.silk.event.DvrTextEvent;
import com.ralnoro.graphics.silk.interfaces.LegendEntryInterface;
import com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface;
import com.ralnoro.graphics.silk.util.MarkerAttrib;
import com.ralnoro.graphics.styles.ContextNames;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.LineStyleElement;
import com.ralnoro.graphics.styles.MarkerStyleElement;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.TextStyleElement;
import com.ralnoro.graphics.util.Markers;
import java.awt.font.TextAttribute;
import java.beans.PropertyChangeEvent;
import java.io.FileInputStream;
import java.text.AttributedString;
import com.ralnoro.analytics.qc.graphics.ui.BlockLegendPanel;
import com.ralnoro.analytics.qc.graphics.ui.BoxPanel;
import com.ralnoro.analytics.qc.graphics.ui.InsetPanel;
import com.ralnoro.analytics.qc.graphics.ui.JoinPanel;
import com.ralnoro.analytics.qc.graphics.ui.LayoutPanel;
import com.ralnoro.analytics.qc.graphics.ui.LimitsPanel;
import com.ralnoro.analytics.qc.graphics.ui.MarginPlotPanel;
import com.ralnoro.analytics.qc.graphics.ui.PhasePanel;
import com.ralnoro.analytics.qc.graphics.ui.StarPanel;
import com.ralnoro.analytics.qc.graphics.ui.TestsPanel;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeEvent;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeListener;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.event.ViewportEvent;
import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.ui.AxisPanel;
import com.ralnoro.graphics.silk.ui.GraphPanel;
import com.ralnoro.graphics.silk.ui.LegendPanel;
import com.ralnoro.graphics.silk.ui.TitlePanel;
import com.ralnoro.graphics.util.PropertyMulticaster;
import java.awt.Frame;
import javax.swing.SwingUtilities;
import com.ralnoro.analytics.qc.graphics.info.ShewhartInfo;
import com.ralnoro.graphics.silk.xml.SILKParserFactory;
import com.ralnoro.graphics.styles.StyleCollection;
import java.io.FileNotFoundException;
import java.util.Hashtable;
import com.ralnoro.analytics.qc.graphics.info.AxisInfo;
import com.ralnoro.analytics.qc.graphics.info.BlockInfo;
import com.ralnoro.analytics.qc.graphics.info.ControlLimitsLegendInfo;
import com.ralnoro.analytics.qc.graphics.info.LegendInfo;
import com.ralnoro.analytics.qc.graphics.info.LineInfo;
import com.ralnoro.analytics.qc.graphics.info.MarginPlotInfo;
import com.ralnoro.analytics.qc.graphics.info.NotesInfo;
import com.ralnoro.analytics.qc.graphics.info.OverlayInfo;
import com.ralnoro.analytics.qc.graphics.info.PhaseInfo;
import com.ralnoro.analytics.qc.graphics.info.ShewhartChartInfo;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.LineAttrib;
import com.ralnoro.graphics.silk.util.Text;
import com.ralnoro.text.SASDateTimeFormat;
import com.ralnoro.graphics.silk.interfaces.LineStyleInterface;
import com.ralnoro.graphics.silk.interfaces.URLConsumerInterface;

/**
 * 
 * SILK component that draws Shewhart control charts.
 * <P>
 * 
 * 
 */
public class ShewhartComponent extends SILKComponent 
        implements ShewhartOverlayInterface, ActionListener, PropertyInterface, 
                        PropertyChangeListener, TransformInterface, TextListenerInterface, DataRangeInterface, CellItemInterface, 
                        MarginInterface, MarginChangeInterface, GridCompInterface, RangeChangeInterface, ViewportInterface,
                        ViewportListenerInterface, URLSourceInterface {

	private static final long serialVersionUID = -5285054789149223905L;
	
	/**
	 * Shared Boolean objects passed where the SILK APIs take Object values, such as the global
	 * property settings in main, the grid-line settings and the TRUE answer for properties 9011 to
	 * 9014.
	 */
	private static final Boolean TRUE = new Boolean(true);
	private static final Boolean FALSE = new Boolean(false);

	/**
	 * glyphType codes. build, computeLayout, drillLegend and getFullView treat 1 and 3 as glyphs
	 * along x, which need half a tick of padding at each end. mergeGlyphType turns a mix of 1 and
	 * 2 into 3.
	 */
	public static final int GLYPH_NONE = 0;
	public static final int GLYPH_X = 1;
	public static final int GLYPH_Y = 2;
	public static final int GLYPH_XY = 3;
	
	// Margins for tip box
	protected static final int TIP_TMARGIN = 1;
	protected static final int TIP_BMARGIN = 5;
	protected static final int TIP_LMARGIN = 5;
	protected static final int TIP_RMARGIN = 5;
	protected static final int TIP_IMARGIN = 10;

	// Line join system
	protected static final int JOIN_NONE    = 0; // None
	/**
	 * Join codes. The code tests the literal values: getGlyphWidth treats join type 2 as needles,
	 * and the needles menu item switches a chart between 2 and 1.
	 */
	protected static final int JOIN_LINES   = 1; // Lines
	protected static final int JOIN_NEEDLES = 2; // Needles
	protected static final int JOIN_BOXES   = 3; // Boxes
	protected static final int JOIN_STARS   = 4; // Stars

	// Margins
	protected static final int INNER = 0;
	/**
	 * Indexes into margins and marginMins: slot 0 holds the inner margins around the data area and
	 * slot 1 the outer margins used to align axes across charts.
	 */
	protected static final int OUTER = 1;

	/**
	 * Indexes into userMargins and into each chart's pair of y-axis margins: 0 is left and 1 is
	 * right.
	 */
	protected static final int LEFT = 0;
	protected static final int RIGHT = 1;
	
	// Mouse down modes
	protected static final int RBMODE_INIT = 0;
	/**
	 * Drag states. The handlers use these numbers directly in rbMode: 0 means the drag is not
	 * classified yet, 1 ignores the rest of a drag, 3 is a rubber band in progress, 6 a moved
	 * rectangle, 9 a horizontal boundary line and 12 a vertical margin line. dragLine takes 8 and
	 * 11 to start a line and 10 and 13 to end it; dragRect takes 5, 6 and 7.
	 */
	protected static final int RBMODE_IGNORE = 1;
	protected static final int RBRECT_INIT = 2;
	protected static final int RBRECT_DRAG = 3;
	protected static final int RBRECT_QUIT = 4; 
	protected static final int MVRECT_INIT = 5; 
	protected static final int MVRECT_DRAG = 6; 
	protected static final int MVRECT_QUIT = 7;
	protected static final int MVHORZ_INIT = 8; 
	protected static final int MVHORZ_DRAG = 9; 
	protected static final int MVHORZ_QUIT = 10;
	protected static final int MVVERT_INIT = 11; 
	protected static final int MVVERT_DRAG = 12; 
	protected static final int MVVERT_QUIT = 13;
	
	/**
	 * dragAxis values set by partitionChart: 1 left axis, 2 right axis, 3 any x axis, 4 the left
	 * margin plot's y axis, 5 the right margin plot's y axis. mouseReleased turns 1, 2, 4 and 5
	 * into userMargins.
	 */
	protected static final int DRAG_LAXIS = 1;
	protected static final int DRAG_RAXIS = 2;
	protected static final int DRAG_XAXIS = 3;
	protected static final int DRAG_LTMPLOT = 4;
	protected static final int DRAG_RTMPLOT = 5;
	
	/**
	 * mvRect.context values naming what a rectangle drag moves: 1 the block legend, 2 a variable
	 * row inside it, 3 an inset table, 4 a margin plot.
	 */
	protected static final int MVRECT_BLOCKLEGEND = 1;
	protected static final int MVRECT_BLOCKVAR = 2;
	protected static final int MVRECT_INSET = 3;
	protected static final int MVRECT_MARGINPLOT = 4;
	
	/** Indicates point is less than parameter */
	public static final int NMARKER_LT = 0;
	/** Indicates point is equal to parameter */
	public static final int NMARKER_EQ = 1;
	/** Indicates point is greater than parameter */
	public static final int NMARKER_GT = 2;
	
	// Physical meaning of margin plots
	protected static final int LTM_INDEX = 0;
	/**
	 * Slots of marginPlots. addMarginPlot stores position 2 in slot 0, position 3 in slot 2,
	 * position 4 in slot 3 and any other position in slot 1. getTPMPlot and getBTMPlot read slots
	 * 2 and 3.
	 */
	protected static final int RTM_INDEX = 1;
	protected static final int TPM_INDEX = 2;
	protected static final int BTM_INDEX = 3;
	
	/** This is the threshold for % of current physical height of chart view */
	public static final double LEGEND_TITLE_THRESHOLD = 0.25;

	/** This is the threshold for each fixed entry height in pixels */
	public static final double LEGEND_ENTRY_THRESHOLD = 25.0;
	
	/**
	 * Values of dataFilterSetType. applyNullList stores 0, applySubsetList 1 and applySupersetList
	 * 2, and isSupersetOn tests for 2.
	 */
	public static final int DATAFILTER_SUBSET_LIST = 1;
	public static final int DATAFILTER_SUPERSET_LIST = 2;
	public static final int DATAFILTER_NULL_LIST = 0;
	
	/** Position of reference line label is behind line */
	public static final int REFLABEL_BEHIND = 0;
	/** Position of reference line label is in front of line */
	public static final int REFLABEL_FRONT = 1;
	
	/** Supported ShewhartComponent bean properties */
	public static int[] supportedShewhartComponentProperties = new int[] {
		39, 0, 29, 28, 2, 23, 601, 602, 603, 439
	};

	/**
	 * Fraction of the subgroup spacing a box may use. Here it is only exposed through getBoxWidth.
	 */
	protected double boxWidth = 0.9;
	/**
	 * Pixel offset for glyphs along x. computeLayout fills it from computeGlyphOffset when
	 * glyphType is 1 or 3 and sets it to 0 otherwise.
	 */
	protected int boxOffset;
	/**
	 * Largest box size. starViewport replaces it with twice the star radius.
	 */
	protected int boxSizeMax = ShewhartMargins.getMaxBoxSize();
	
	/**
	 * Spec version, copied from the ShewhartInfo in applyXML.
	 */
	protected double version = 1.0;
	/**
	 * Console tracing switch. applyXML overwrites it with the spec's debug flag.
	 */
	protected boolean debug = false;
	/**
	 * Traces entry to and exit from paintComponent and print.
	 */
	protected boolean debugPrinting = false;

	/**
	 * When true, draw adds dashed guide lines at the axis label offsets, and computeLayout passes
	 * the flag on to each legend.
	 */
	protected boolean regionOutlines = false;
	public boolean odsGraphics = false;

	// Update flags, set whenever buffer or data needs changing
	protected boolean updateBuffer;
	/**
	 * Stage flags. updateData makes draw run build, updateLayout or updateViewport make it run
	 * buildJ2D, and updateBuffer makes paintComponent redraw the back buffer. build clears
	 * updateData, buildJ2D clears the layout and viewport flags, and draw clears updateBuffer.
	 */
	protected boolean updateData;
	protected boolean updateViewport;
	protected boolean updateLayout;

	/**
	 * Reported by isUpdateGraphRequired. setUpdateRequired and the needles menu command set it.
	 */
	protected boolean updateGraph;
	/**
	 * Makes the next build do its one-time setup: the initial x viewport, the scroll-bar and zoom
	 * ranges, and legend compression. setRole and setNewData raise it, and build clears it.
	 */
	protected boolean newData;
	
	/**
	 * Current glyph code (see GLYPH_NONE to GLYPH_XY), changed through mergeGlyphType and
	 * resetGlyphType.
	 */
	protected int glyphType;
	
	// Fixed role variables
	private SILKNumber categoryRole;
	/**
	 * Role handles registered in the constructor and returned by getSupportedRoles.
	 */
	private SILKNumber responseRole;
	private SILKNumber urlRole;
	private SILKNumber tipRole;

	// Buffer stuff
	protected Graphics2D[] gBack;
	/**
	 * Two off-screen images with their graphics. Index 0 holds the finished chart image that
	 * paintComponent copies to the screen. Index 1 is a scratch copy of index 0 on which rubber
	 * bands and dragged items are drawn during mouse drags.
	 */
	protected java.awt.Image[] backBuffer;

	/**
	 * Gradient background. createBackBuffer reapplies it to new buffers, and setBackground with a
	 * solid colour clears it together with its rendered image.
	 */
	protected GradientPaint gp = null;
	/**
	 * Background image, its gradient rendering and its stretched copy, all drawn by
	 * eraseBackground.
	 */
	protected Image backImage;
	protected Image gpBackImage;
	protected Image scaledBackImage;
	
	/**
	 * Fill colour taken from the Backfill style element in setColorScheme.
	 */
	public Color backFillColor;
	protected Color backColor;
	protected Color backColor2;
	/**
	 * Opacity of the background image. Below 1.0, eraseBackground draws the image with an alpha
	 * composite.
	 */
	protected double imageBlend;
	/**
	 * Image placement for eraseBackground: 0 stretched, 1 tiled, 4 top centre, 5 bottom right, 6
	 * top left, 7 bottom left and 2 centred.
	 */
	protected int imageFitStyle;
	/**
	 * Becomes false once setBackBuffer installs outside buffers, so doResize no longer replaces
	 * them.
	 */
	protected boolean createBackBuffer = true;
	
	// Keep track of old composite
	protected Composite oldAC;
	/**
	 * Composite saved by initializeRBRect, and the translucent one used for filled rubber bands.
	 * resetRBRect swaps between them and terminateRBRect restores the saved one.
	 */
	protected AlphaComposite newAC;

	/**
	 * Drag feedback helpers. mvLine draws the line dragged to move a chart boundary or margin, and
	 * partitionChart sets its clip range. mvRect draws a moving legend, inset or margin plot and
	 * carries the object and context being moved.
	 */
	protected ConstrainedMVLine mvLine;
	protected ConstrainedMVRect mvRect;
	
	// The attributes of which can be defined in a style sheet
	protected String styleFile;

	// Rubber band attributes
	protected float rbOpacity;
	/**
	 * Rubber-band colours and stroke, set in setColorScheme from the GraphDataStyle1 fill and the
	 * AxisLines line colour.
	 */
	protected Color rbColor;
	protected Color rbFillColor;
	protected BasicStroke rbStroke;
 
	// Frame labels
	protected boolean frameOn;
	/**
	 * Outer frame settings. draw strokes the frame when frameOn is set, and applyXML copies
	 * frameOn from the spec.
	 */
	protected Color frameColor;
	protected BasicStroke frameStroke;
	
	// Optimized highlight mode
	protected boolean callHighlightDraw;
	/**
	 * True once the highlight mode has been set explicitly, by setHighlight or by applyXML when
	 * the spec turns highlighting off. While false, draw picks callHighlightDraw itself on every
	 * repaint.
	 */
	protected boolean userSetHighlightDraw;

	/**
	 * Fonts from setColorScheme. The parameter legend uses qcFontSans for QCFONT ranges and
	 * uniCodeFont for its other marked ranges.
	 */
	protected Font uniCodeFont;
	protected Font qcFontSans;
	protected Font qcFontSerif;

// CHARTS //////////////////////////////////////////
	
	protected int nCharts;              // Number of charts
	/**
	 * Equals nCharts while every chart is shown, and 1 after doubleClick zooms into one chart.
	 */
	protected int nChartsVisible;       // Number of displayed charts
	protected int nSubgrp;              // Number of sub groups (no-zoom)
	/**
	 * Subgroup bounds. applyXML resolves -1 to 0 and the last observation and builds the subset
	 * list from them.
	 */
	protected int igrpLower;            // Lower data index (no-zoom)
	protected int igrpUpper;            // Upper data index (no-zoom)
	/**
	 * Optional wider bounds from the spec. They widen the superset list and, when not -1, make
	 * build treat an indexed axis as viewported.
	 */
	protected int igrpPrev;			 // Prev charts (sub-zoom)
	protected int igrpNext;	         // Next charts (sub-zoom)
	
	/**
	 * All charts, top to bottom. newCharts flags chart 0 as first and chart nCharts-1 as last.
	 */
	protected ShewhartChart [] charts; // Array of charts
	
	/**
	 * First and last displayed charts. doubleClick and setSecondaryDisplay point both at one chart
	 * while only that chart is shown; otherwise they are charts[0] and charts[nCharts-1].
	 */
	protected ShewhartChart chart0;  // Handle to first chart
	protected ShewhartChart chartN;  // Handle to last chart
	
	// Current component being worked in
	protected ShewhartChart curr;
	
	/**
	 * Created in newCharts. computeViewport places it on chartN's frame.
	 */
	protected ShewhartAxes xAxis;    // Shared x axis axis for all charts
	
	/**
	 * Block and phase legends, created in applyXML with kinds 1 and 2; null when the spec has
	 * none.
	 */
	protected BlockLegendElement blocks;
	protected BlockLegendElement phase;
	/**
	 * Sub-legends built by applyXML. Each has an On flag below, and draw, computeMargins and
	 * computeLayout only use a legend that is non-null and switched on.
	 */
	protected ShewhartLegend symbolLegend;
	protected ShewhartLegend fillLegend;
	protected ShewhartLegend outlineLegend;
	protected ShewhartLegend overlayLegend;
	protected ShewhartLegend subgrpNLegend;
	protected ShewhartLegend parmLegend;
	protected ShewhartLegend hiddenLegend;
	protected ShewhartLegend clipLegend;	
	protected ShewhartLegend pageLegend;	
	protected ShewhartLegend phaseMeanLegend;	
	protected ShewhartLegend starLegend;	
	/**
	 * Four component-level margin plot slots (see LTM_INDEX to BTM_INDEX).
	 */
	protected MarginPlotElement [] marginPlots;
	
	/**
	 * Raw parameter legend entries. setColorScheme turns them into styled text.
	 */
	protected EntryInfo [] parmLegendEntries;
	
	public boolean symbolLegendOn;
	public boolean fillLegendOn;
	public boolean outlineLegendOn;
	public boolean overlayLegendOn;
	public boolean subgrpNLegendOn;
	public boolean parmLegendOn;
	public boolean hiddenLegendOn;
	public boolean clipLegendOn;
	public boolean pageLegendOn;
	public boolean phaseMeanLegendOn;
	public boolean starLegendOn;
	
	/**
	 * Set by computeMargins. Primary means a subgroup-N or parameter legend is shown; secondary
	 * covers the other bottom legends. When both hold, extra space separates the two groups.
	 */
	public boolean primaryLegend;
	public boolean secondaryLegend;	
	
	/**
	 * Marker styles taken from the Clipping style. overlayMarker copies the clip colours and size
	 * but has its own shape.
	 */
	public ShewhartMarker clipMarker = new ShewhartMarker();
	public ShewhartMarker overlayMarker = new ShewhartMarker();	
	/**
	 * True when the clip legend spec has a second entry. That entry then becomes the last overlay
	 * legend entry.
	 */
	public boolean clipOverlays;	
	
	/**
	 * When true, legend markers are not drawn bold. The legend specs set it.
	 */
	public boolean markerWeightNormal = false;
	
// ZOOM ///////////////////////
	
	protected ZoomScrollBarLayout sBar;
	/**
	 * Axis zoom and pan handler, made in newCharts when axisZoom is true. This component listens
	 * to it through viewportChanged.
	 */
	protected AxisZoomPanHandler xAxisZoomHandler = null;
	/**
	 * True while the mouse is in the handler's zoom-pan area. The press, drag and release handlers
	 * then pass their events to the handler.
	 */
	protected boolean mouseOnXAxis = false;
	protected boolean axisZoom = true;
	
// VIEWPORTS //////////////////////////////////////////
	
	protected boolean basicView;
	/**
	 * When true, build takes the x range from viewportXMin and viewportXMax instead of from the x
	 * axis end points.
	 */
	protected boolean dataViewported;
	/**
	 * Pixel left edge and width of the shared x data area, set in computeViewport. project and
	 * unProject map through them.
	 */
	protected int viewportX;
	protected int viewportWidth;
	/**
	 * X data range currently shown, in subgroup units.
	 */
	protected double viewportXMin;
	protected double viewportXMax;

	/**
	 * Scratch frame used by the mouse drag code.
	 */
	protected BBox frame = new BBox();

	/**
	 * True after the user drags a chart boundary. applyWeights then gives chart 0 its share of the
	 * full height first.
	 */
	protected boolean userWeights;
	/**
	 * Subgroup axis ticks from the spec: [0] minimum, [1] maximum, [2] increment, [3] tick count.
	 * Null until applyXML reads a subgroup axis. Index 2 becomes the natural increment when glyphs
	 * lie along x.
	 */
	protected double [] userTicks;
	protected boolean equallySpacedDiscrete;
	/**
	 * When true, draw clears the clip after the charts so legends and titles can draw anywhere.
	 */
	protected boolean clipChartArea;

	/**
	 * Space taken by the scroll bar or zoom button, recomputed at the start of computeMargins.
	 */
	protected int scrollBarHeight;
	protected int scrollBarWidth;
	
	/**
	 * True until computeAxisRange runs. project and unProject only reuse the caller's array while
	 * it is false.
	 */
	protected boolean noMinMax = true;
	/**
	 * X data extent, from setRange or from the first chart's scatter bounds.
	 */
	protected double dataMinX;
	protected double dataMaxX;	
	
// TRANSFORMABLES /////////////////////////////////
	
	protected double xAxisMin;
	/**
	 * X range used by project and unProject, refreshed at the end of every build.
	 */
	protected double xAxisMax;
	/**
	 * Pixels per subgroup unit, supplied through setXScale.
	 */
	protected double xScale;
	
// MARGIN ////////////////////
	
	protected Insets [] margins;
	/**
	 * Component margins: [0] inner (data viewport), [1] outer. computeMargins rewrites both in
	 * place on every layout pass. marginMins tracks the largest outer minimums among the charts.
	 */
	protected Insets [] marginMins;
	/**
	 * Pixel positions of the x-axis label, below the shared x axis, and of the y-axis labels, left
	 * of the outer margin. regionOutlines draws guide lines at them.
	 */
	protected int xLabelOffset;
	protected int yLabelOffset;
	/**
	 * Label offset from the subgroup axis spec. At -1 the inner left and right margins stay as the
	 * charts computed them.
	 */
	protected int xAxisOffset;
	/**
	 * Largest left and right y-axis margins among the visible charts. They are copied back to
	 * every chart so the axes line up.
	 */
	protected int ltmOffset;
	protected int rtmOffset;
	
	// User-fixed margins
	protected int [] userMargins;
	
	/**
	 * Continuous ranges stored by setRange as {xmin, xmax, ymin, ymax}. When set, computeAxisRange
	 * uses the x part.
	 */
	protected double [] dataRange;
	/**
	 * Subgroups per scroll panel. It is -1 until applyXML stores the absolute spec value, and a
	 * value below 1 clears the panel viewport.
	 */
	protected int  nPanel;  
	/**
	 * Count and list of hidden observations. buildJ2D shows the count in the hidden legend.
	 */
	protected int  nHidden;
	protected Vector hiddenList;
	
	/**
	 * Extreme clipping state. clipN is the total of clipped points over all charts, counted in
	 * buildJ2D.
	 */
	protected boolean clipExtremes;
	protected double clipFactor;
	protected int clipN;
	
	/**
	 * Reference line label placement from the subgroup axis spec: 1 or 2 put the labels on the
	 * first chart, 3 or 4 on the last.
	 */
	public int refLabelPos;
	public int refLabelWhen;
		
	// Physical arrangement of sub-legends
	protected int [] subLegendHeight = new int[2];
	
	// BLOCK & PHASE INDEX LISTS /////////////////
	
	protected int [] blockRefList;
	protected int [] phaseRefList;
	
// MOUSE MOVEMENT /////////////////
	
	protected int lastMouseX;
	/**
	 * Anchor point of the current drag, used by selectX and selectY to compute the selected span.
	 */
	protected int lastMouseY;
	protected boolean mouseDown;
	protected int mouseMode; // Mouse arrow vs crosshair
	protected boolean mouseDrag;
	protected int dragAxis; // LEFT,RIGHT,X for axis stuff

	/**
	 * rbType: 0 is an outline band on the current chart, 1 a filled x band on all charts, 2 a
	 * filled y band. rbFeedback: 1 fills the band and 2 outlines it.
	 */
	protected int rbMode;   // Mouse down feedback mode
	protected int rbType;   // How do we keep rb on screen
	protected int rbFeedback; // For drawOverlay feedback
	
	/**
	 * Last point of a rubber-band drag. selectX and selectY cancel the selection when it has left
	 * the chart.
	 */
	protected Point realEnd;
	/**
	 * True while doubleClick shows a single chart.
	 */
	protected boolean zoomedChart;
	protected Point dragInit;  // Where did user click?
	protected Point dragPrev;  // Track mouse movement during drag

	/**
	 * Popup menu built on the first right click. miNeedles and miDrillDown are enabled per chart
	 * each time it opens.
	 */
	protected JPopupMenu popup;
	protected JMenuItem miNeedles;
	protected JMenuItem miDrillDown;
	protected JMenuItem miAnnotate;
		
	// Tip list to scan through
	protected Vector tipList;

	// Tip contents
	protected String [] tipStrings;
	
	/**
	 * mouseMoved sets this during its synchronous paint so paintComponent copies the pick image
	 * from showTip instead of the plain back buffer.
	 */
	protected boolean callShowTip;
	/**
	 * Whether the previous paint showed a pick image.
	 */
	protected boolean tipLastShown;
	protected int tipX;
	protected int tipY;
	
	// ----------------------------------
	// Property page interface
	// ----------------------------------

	protected TabbedPropertiesDialog propertiesTab;
	
	/** QC Resource bundle */
	public ResourceBundle qcrb = null;
	
	/** UI Resource bundle */
	public ResourceBundle uirb = null;	

	/** the pending set of properties that are temporarily used */
	protected PropertyList pending;
	/**
	 * Axis that property calls reach, chosen through property 238: curAxisType 0 is the x axis, 1
	 * every y axis, -1 none.
	 */
	protected PropertyInterface curPropAxis;
	protected int curAxisType;
	
	protected GlobalDefaults globalDefaults;

	/**
	 * Listeners notified by throwMarginChangeEvent.
	 */
	protected Vector marginListeners;  // Facilitate margin change tracking

	/**
	 * Receive the ShewhartEvents built from the picked observations after a selection.
	 */
	protected ArrayList shewhartListeners;  // Shewhart change listeners
	
	protected String dataName;
	protected SgDataModel dataModel; // conventional data model

	// Category for X axis
	protected Object subgrpVar;
	/**
	 * Variable shown in tips for the subgroup. setRole sets it for every positional role except
	 * INDEX, so an index variable can place the points while tips still show the category.
	 */
	protected Object subgrpTipVar;
	
	// Variables for cased data
	protected Object discreteVar;
	/**
	 * Variables for cased data. indexVar supplies positions for a character subgroup in getSubgrp,
	 * and discreteVar lets a numeric discrete axis use the index itself.
	 */
	protected Object indexVar;

	protected Object symbolVar;
	protected Object symbolIndexVar;

	/**
	 * Variable bound to the URL role, written back by saveAsXML.
	 */
	protected Object legendHTMLVar;
	
	/**
	 * File name preselected in the save dialog.
	 */
	protected String fileName;
	/**
	 * Observation index lists for the data filter. The subset is igrpLower..igrpUpper and the
	 * superset widens it to igrpPrev..igrpNext; both stay null when the spec gives no bounds.
	 */
	protected int [] dataFilterSubset;
	protected int [] dataFilterSuperset;
	protected boolean discrete;
	/**
	 * Which list is applied now (see DATAFILTER_NULL_LIST).
	 */
	protected int dataFilterSetType;
	public String procName;
	
	protected boolean endGrid;
	protected boolean highlight;
	protected boolean biLevel;
	protected double [] rowWeights;
	
	protected int dataUnits;
	
	protected int maxPanel;	
	protected boolean exceptionsOnly;
	protected boolean zeroStd;
	
	protected String clipLegendLabel;
	/**
	 * 1 puts the clip legend above the first chart; any other value puts it in the bottom-right
	 * stack.
	 */
	protected int clipLegendPosition;
	/**
	 * Page legend placement: 1 or 5 top left, 2 or 6 top right, 3 or 7 bottom left, anything else
	 * bottom right.
	 */
	protected int pageLegendPosition;
	protected String phaseMeanLegendLabel;
	protected int phaseMeanLegendPosition;

	/**
	 * URL consumers registered through addURLConsumer. dispose drops the list.
	 */
	private Vector urlConsumers = new Vector();
	
	/**
	 * Command-line renderer. The arguments are the data file, view file, output image, width and
	 * height, then optional pairs -style name, -dpi n and -map name. Example: data.xml view.xml
	 * out.png 640 480 -dpi 150 renders a 640 by 480 image and writes out.html beside it.
	 */
	public static void main ( String [] args ) {
		
		int i = 0;
		
		String  data = args[i++];
		String  view = args[i++];
		String  file = args[i++];
		int    width = Integer.parseInt( args[i++] );
		int   height = Integer.parseInt( args[i++] );
		
		String style = null;
		String mapName = "map.html";
		int    dpi   = 100;
		
		int     n    = args.length;
		// Options come as name/value pairs, so the index steps by 2. An option given without a
		// value makes args[i+1] throw ArrayIndexOutOfBoundsException.
		for ( ; i<n; i+=2 ) {
			String opt = args[i];
			
			if (      opt.equalsIgnoreCase( "-style"  ) ) {
				style  = args[i+1];
			} else
			if (      opt.equalsIgnoreCase( "-dpi"    ) ) {
				dpi = Integer.parseInt( args[i+1] );
			} else
			if (      opt.equalsIgnoreCase( "-map"    ) ) {
				mapName = args[i+1];
			}
		}
		
		// The dpi is divided by 100, so the default 100 stores 1.0 and -dpi 150 stores 1.5.
		SILKGlobal.getInstance().setPropertyValue( 54, new Double( dpi / 100.0 ) );
		SILKGlobal.getInstance().setPropertyValue( 56, TRUE );
		SILKGlobal.getInstance().setPropertyValue( 58, FALSE );		
		SILKGlobal.setFlag( 4 ); 
	
		// Registers the ControlChartLayout parser so that readXML can create this component.
		ShewhartComponent.addToLookup();
		
		// The three-argument readXML also loads the style file and makes it the current global
		// style.
		ShewhartComponent shw = (style == null) 
				? ShewhartComponent.readXML( data, view )
				: ShewhartComponent.readXML( data, view, style );

		// readXML returns null when the parsed documents hold no ShewhartComponent.
		if ( shw == null ) {
			System.err.println( "Error: Unable to instance ShewhartComponent" );
			return;
		}

		shw.addNotify();
		// Without a style file the factory Default style is applied.
		if ( style == null )
			shw.setStyle( "Default" );  // Apply default style
		shw.setSize( width, height );
		// Drawing without the back buffer makes paintComponent render straight into the Graphics
		// handed over by the image writer.
		shw.setUseBackBuffer( false );
		
		// Writes the image plus an HTML image map whose name replaces the output file's extension
		// with .html; -1 is passed as the image type.
		boolean success = shw.saveAsImageMap( file, -1 );
		if ( success ) {
			System.out.print( "Note: Image written to " );
			System.out.println( file );
		}
		else {
			System.err.println( "Error: Unable to save image file" );
		}
	}
	
	/**
	 * Creates an empty ShewhartComponent.
	 */
	public ShewhartComponent() {
		
		// Sets up defaults before any data is applied: roles, buffers, margins, legends and
		// resource bundles. Charts come later from newCharts, so charts is still null here and
		// setActionMode only records the mode.
		if ( debug ) System.out.println( "ShewhartComponent:Instancing ShewhartComponent" );

		tipsOn = true;

		// Used by the event manager for mouse commands
		realEnd = new Point();

		dragInit = new Point();
		dragPrev = new Point();

		mouseMode = 0;
		// charts is still null, so this only stores the mode; the later call with 9 replaces it.
		setActionMode( 6 );

		hiddenList   = new Vector();

		// Enable text editing
		setEditable( true );

		// Define cursor mode
		mouseMode  = 0;
		setActionMode( 9 );

		// Set subscription for Group variable with component
		subgrpVar = null;
		// Each role is looked up in roleIndex and registered with its display name. Category and
		// response pass 1 and URL and tip pass 10 as the third argument.
		categoryRole = roleIndex.getRoleObject( "ROLE_CATEGORY" );
		roles.newRole( categoryRole, "CATEGORY", 1 );

		responseRole = roleIndex.getRoleObject( "ROLE_RESPONSE" );
		roles.newRole( responseRole, "RESPONSE", 1 );

		// Set subscription for URL variable with component
		urlRole = roleIndex.getRoleObject( "ROLE_URL" );
		roles.newRole( urlRole, "URL", 10 );

		// Set subscription for Tip variable with component
		tipRole = roleIndex.getRoleObject( "ROLE_TIP" );
		roles.newRole( tipRole, "TIP", 10 );
	
		// Two slots each for images and graphics. createBackBuffer fills them on the first resize.
		gBack = new Graphics2D[2];
		backBuffer = new Image[2];
		
		createBackBuffer = true;
		clipChartArea = true;
		
		zoomedChart = false;
		basicView = true;
		equallySpacedDiscrete = false;

		blocks = null;
		phase = null;

		// Inner and outer margins start at zero; computeMargins rewrites them.
		margins = new Insets [2];
		margins[0] = new Insets( 0,0,0,0 );
		margins[1] = new Insets( 0,0,0,0 );

		marginMins = new Insets [2];
		marginMins[0] = new Insets( 0,0,0,0 );
		marginMins[1] = new Insets( 0,0,0,0 );

		dataRange = null;

		globalDefaults = new GlobalDefaults();
		globalDefaults.allowZoomButton = true;
		globalDefaults.allowHorizontalScollbar = true;
		globalDefaults.allowVerticalScollbar = false;

		// axisZoom is initialised to true, so this scroll-bar layout is built only when that
		// default is changed. Otherwise zooming goes through the axis handler made in newCharts.
		if ( !axisZoom ) {
			sBar = new ZoomScrollBarLayout( globalDefaults.showHorizontalScollbar && globalDefaults.allowHorizontalScollbar, 
											globalDefaults.showVerticalScollbar && globalDefaults.allowVerticalScollbar, 
											this, this );
            JButton btn = null;
            if (sBar != null && (btn = sBar.getButton()) != null) {
                btn.setVisible(globalDefaults.showZoomButton && globalDefaults.allowZoomButton);
                sBar.setButtonOn(true);
            }
        }
		scrollBarHeight = 0;
		scrollBarWidth  = 0;
		
		dataViewported = false;

		nPanel = -1;
		nHidden = 0;

		clipExtremes = false;
		// Default clip factor until the spec or property 94001 sets another.
		clipFactor = 1.2;
		
		// Tip components
		tipList = new Vector();
		tipStrings = new String[10];
		tipsOn = true;
		tipLastShown = false;

		// Image bitmap for background component
		backImage = null;
		gpBackImage = null;
		scaledBackImage = null;
		
		backColor  = Color.white;
		backColor2 = null;
 
		imageFitStyle = 1;
		imageBlend = 1.0;
		
		// Rubber band opacity
		rbOpacity = 0.5f;

		// Property initially empty
		pending = new PropertyList();
		curPropAxis = null;
		curAxisType = -1;

		// Listeners that track configuration changes
		shewhartListeners = new ArrayList();
		marginListeners = new Vector();
		uniCodeFont = null;

		symbolLegend = null;
		fillLegend = null;
		outlineLegend = null;
		overlayLegend = null;
		subgrpNLegend = null;
		parmLegend = null;
		hiddenLegend = null;
		clipLegend = null;
		pageLegend = null;
		phaseMeanLegend = null;
		starLegend = null;
		
		// One slot per margin position, filled by addMarginPlot.
		marginPlots = new MarginPlotElement [4]; 
		
		// Adds this class's property ids to the set the base class tracks.
		userSetProperties.appendProperties( supportedShewhartComponentProperties );
		
		mvLine = new ConstrainedMVLine( this );
		mvRect = new ConstrainedMVRect( this );

		// User Tick labels?
		userWeights = false;
		// Left and right user margins. 0 means none, and computeMargins only uses values above 0.
		userMargins = new int[2];

		callHighlightDraw = false;
		userSetHighlightDraw = false;

		// Sets up translation properties
		qcrb = ResourceLoader.loadBundle( "com.ralnoro.analytics.qc.graphics.shewhart.qc_shewhart_NLS" );
		uirb = ResourceLoader.loadBundle( "com.ralnoro.analytics.qc.graphics.ui.shewhart_ui_NLS" );
		

 		// When the annotation layer is present, the component gets an id so annotations can be
 		// tied to it. generateUniqueChartId yields the simple class name plus 1, for example
 		// ShewhartComponent1.
 		if ( silkAnno != null ) {
            
            Object myId = getId();
            if ( myId == null ) {                
                myId = generateUniqueChartId( this );
                setId(myId);
               

            } 
            silkAnno.setCurrentGraphID( myId.toString() );
            
        }
		
		if ( debug ) System.out.println( "ShewhartComponent:Instancing ShewhartComponent" );
		
		SILKGlobal.setFlag( 4 );
	}

        
        /**
         * Constructs a ShewhartComponent with the specified data source and model
         * @param source the data source
         * @param dm the conventional data model
         */
	public ShewhartComponent( Object source, SgDataModel dm ) {
		// Builds one chart after the data source is set, because newCharts gives the new x axis
		// the current data filter.
		this();
		setDataSource( source, dm );
		charts = newCharts( 1 );
	}
    
    /**
     * Builds a chart id from the simple class name of the given chart
     */
    private String generateUniqueChartId( Object chart ) {
         // num is fixed at 1, so for this class the id comes out as ShewhartComponent1.
         int num = 1;
         String chartClassname = chart.getClass().getName().substring( chart.getClass().getName().lastIndexOf( '.' ) + 1 );
         String id = chartClassname + num;
         
        return id;
    }
    
    /**
     * Cleans up and frees the resources of this ShewhartComponent component
     */
	@Override
	public void dispose() {
		// Disposes the base component, each chart, the legends and the margin plots, then drops
		// the references.
		super.dispose();
		
		for ( int iChart = 0; iChart < nCharts; iChart++ ) {
			ShewhartChart chart = charts[iChart];
			chart.dispose();
			charts[iChart] = null;
		}
		charts = null;
		
		if ( sBar != null ) {
			sBar.dispose();
		 	sBar = null;
		}
		
		if ( mvLine != null ) {
			mvLine = null;
		}
		
		if ( mvRect != null ) {
			mvRect = null;
		}
		
		if ( xAxis != null ) {
			xAxis = null;
		}
		
		if ( blocks != null ) {
			blocks.dispose();
			blocks = null;
		}
		
		if ( phase != null ) {
			phase.dispose();
			phase = null;
		}
		
		if ( marginPlots != null ) {
            for (int i = 0; i < marginPlots.length; i++) {
                MarginPlotElement mp = marginPlots[i];
                if (mp != null)
                    mp.dispose();
            }
		}
		
		urlConsumers = null;
	}

        /**
         * Sets the data source for this ShewhartComponent.
         * @param source the data source
         * @param dm the conventional data model
         */
	public boolean setDataSource( Object source, SgDataModel dm ) {
		// Stores the conventional model beside the base class's data source and reports success.
		super.setDataSource( source );
		dataModel = dm;
		return true;
	}
	
        /**
         * Initializes charts and X axis for the specified number of charts
         * @param n the number of charts
         * @return array of the shewhart chart
         */
	private ShewhartChart [] newCharts( int n ) {
		
		// Creates n charts flagged first and last by index (a single chart is both), a new shared
		// x axis over the current dataFilter, and the zoom handler. It sets nCharts and every
		// update flag so the next paint rebuilds everything.
		ShewhartChart [] charts = new ShewhartChart[n];
		ShewhartChart chart;

		for ( int iChart=0; iChart<n; iChart++ ) {
			
			// Set up minimum level values for data
			chart = new ShewhartChart( this );
			
			if ( chart == null ) {
				nCharts = nChartsVisible = 0;
				return null;
			}

			chart.setLevel( iChart );
			chart.setFirst( (iChart==0) ? true : false );
			chart.setLast( (iChart==n-1) ? true : false );
			chart.setDisplay( true );
			charts[iChart] = chart;
		}

		xAxis = new ShewhartAxes( dataFilter ); // Share the data filter
		if ( xAxis == null ) {
			nCharts = nChartsVisible = 0;
			return null;
		}

		// Dimension 1 makes this the x axis. The component acts as its transform until
		// computeViewport hands it to chartN.
		xAxis.setDimension( 1 ); // x axis
		xAxis.setTransformObject( this );    // Allows access to methods for ticks
		xAxis.setLabel( Boolean.TRUE );        // Show label
		xAxis.setTextEngraved( false );
		xAxis.setGridLines( Boolean.FALSE );       // No grid lines
		xAxis.setMajorTicks( Boolean.TRUE );   // Major ticks
		xAxis.setValues( Boolean.TRUE );        // Display values
		xAxis.setLine( new Integer(1) );  // Show bottom line
		xAxis.setCollisionResolution( 8 );

		// Registering this component lets pans and zooms on the axis arrive in viewportChanged.
		if ( axisZoom ) {
			xAxisZoomHandler = new AxisZoomPanHandler( xAxis );
			xAxisZoomHandler.addViewportListener( this );			
		}
		
		// Set property page defaults
		curPropAxis = xAxis;
		curAxisType = 0;

		nCharts        = n;
		nChartsVisible = n;

		// Force updates of assets, data and graph when command processed
		newData	= true;
		updateBuffer	= true;
		updateData         = true;
		updateLayout		= true;
		updateViewport		= true;
		updateGraph		= true;

		return charts;
	}

    /**
     * True when any sub-legend exists and is switched on. Block and phase legends are not counted
     * here; hasBlockLegend and hasPhaseLegend report those.
     */
    public boolean hasLegend() {
        if (fillLegend != null && fillLegendOn) {
            return true;
        } else if (outlineLegend != null && outlineLegendOn) {
            return true;
        } else if (starLegend != null && starLegendOn) {
            return true;
        } else if (symbolLegend != null && symbolLegendOn) {
            return true;        
        } else if (overlayLegend != null && overlayLegendOn) {
            return true;
        } else if (parmLegend != null && parmLegendOn) {
            return true;
        } else if (subgrpNLegend != null && subgrpNLegendOn) {
            return true;
        } else if (hiddenLegend != null && hiddenLegendOn) {
            return true;
        } else if (clipLegend != null && clipLegendOn) {
            return true;
        } else if (pageLegend != null && pageLegendOn) {
            return true;
        } else if (phaseMeanLegend != null && phaseMeanLegendOn) {
            return true;
        }
        return false;
    }
    
    /**
     * True only when the title block is visible and at least one of its first five lines is
     * visible.
     */
    public boolean hasTitle() {
        Title titles = graphLayout.getTitle();
        if (titles != null && titles.isVisible()) {
            // titles are visible
            int i;
            for (i=0; i<5; i++) {
                if (titles.getText(i).isVisible()) {
                    return true;
                }
            }
        }        
        return false;
    }
        
    /**
     * Same test as hasTitle, applied to the first five footnote lines.
     */
    public boolean hasFootnote() {
        Footnote footnotes = graphLayout.getFootnote();
        if (footnotes != null && footnotes.isVisible()) {
            // footnotes are visible
            int i;
            for (i=0; i<5; i++) {
                if (footnotes.getText(i).isVisible()) {
                    return true;
                }
            }        
        }
        
        return false;
    }
    
    public boolean hasCharts() {
        return (charts != null && nCharts != 0);
    }

    public boolean hasBlockLegend() {
        return (blocks != null);
    }
    
    public boolean hasPhaseLegend() {
        return (phase != null);
    }
    
    /**
     * The result comes from getBlockX, the ShewhartMargins block x spacing.
     */
    public int getBlockOffset(){
        int offset = 0;
        if( (hasBlockLegend() && blocks.isLegendOn()) || 
            (hasPhaseLegend() && phase.isLegendOn()) ) {
            offset = ShewhartMargins.getBlockX();
        }
        offset = (!hasBlockLegend() && !hasPhaseLegend() ) ? 0 : getBlockX();
        return  getBlockX();
    }
    public int getBlockX(){
        int offset = ShewhartMargins.getBlockX();
        return offset;
    }
    /**
     * Every Shewhart chart is treated as having limits; setBasicPlot relies on this to configure
     * them.
     */
    public boolean hasControlLimits() {
        return true;
    }
    
    /**
     * True when any chart has insets, stopping at the first one.
     */
    public boolean hasInset() {
        boolean rc = false;
        for (int iChart = 0; iChart < nCharts; iChart++) {
            ShewhartChart chart = charts[iChart];
            if (chart.hasInsets()) {
                rc = true;
                break;
            }
        }
        return rc;
    }
    
    public boolean hasStar() {
        boolean rc = false;
        for (int iChart=0; iChart < nCharts; iChart++) {
            ShewhartChart chart = charts[iChart];
            if (chart.isStarChart()) {
                rc = true;
                break;
            }
        }
        return rc;
    }
    
    public boolean hasStarsOn() {
        boolean rc = false;
        for (int iChart=0; iChart < nCharts; iChart++) {
            ShewhartChart chart = charts[iChart];
            if (chart.hasStarsOn()) {
                rc = true;
                break;
            }
        }
        return rc;
    }
    
    public boolean hasBox() {
        boolean rc = false;
        for (int iChart=0; iChart < nCharts; iChart++) {
            ShewhartChart chart = charts[iChart];
            if (chart.isBoxChart()) {
                rc = true;
                break;
            }
        }
        return rc;
    }
    
    /**
     * Stops at the first chart with a left or right margin plot, checking left first. With
     * testDisplay the answer is that plot's isLegendOn. For example, if chart 0 has a hidden left
     * plot and a shown right one, the result is false.
     */
    public boolean hasMarginPlot(boolean testDisplay) {
        boolean rc = false;
        for (int iChart=0; iChart < nCharts; iChart++) {
            ShewhartChart chart = charts[iChart];
            if (chart.hasLTMPlot()) {
                rc = (testDisplay) ? chart.getLTMPlot().isLegendOn() : true;
                break;
            } else if (chart.hasRTMPlot()) {
                rc = (testDisplay) ? chart.getRTMPlot().isLegendOn() : true;
                break;
            }
        }
        return rc;
    }
    
    /**
     * Like hasMarginPlot, but only left plots are considered.
     */
    public boolean hasLTMPlot(boolean testDisplay) {
        boolean rc = false;
        for (int iChart=0; iChart < nCharts; iChart++) {
            ShewhartChart chart = charts[iChart];
            if (chart.hasLTMPlot()) {
                rc = (testDisplay) ? chart.getLTMPlot().isLegendOn() : true;
                break;
            }
        }
        return rc;
    }
    
    public boolean hasRTMPlot(boolean testDisplay) {
        boolean rc = false;
        for (int iChart=0; iChart < nCharts; iChart++) {
            ShewhartChart chart = charts[iChart];
            if (chart.hasRTMPlot()) {
                rc = (testDisplay) ? chart.getRTMPlot().isLegendOn() : true;
                break;
            }
        }
        return rc;
    }
 
    /* plot type 3 is a table inset */
    public boolean hasTPMInset(boolean testDisplay) {
        // Slot 2 is the top margin plot, and plot type 3 marks a table inset. testDisplay does not
        // change the result.
        MarginPlotElement mp = marginPlots[2];
        if (mp != null && mp.plotType == 3) {
            return true;
        } else {
            return false;
        }
    }
    
    public InsetElement getTPMInset() {
        MarginPlotElement mp = marginPlots[2];
        if (mp != null && mp.plotType == 3) {
            return mp.table;
        } else {
            return null;
        }
    }
    
    public MarginPlotElement getTPMPlot() {
        return marginPlots[2];
    }
    
    /**
     * Same test on slot 3, the bottom margin plot.
     */
    public boolean hasBTMInset(boolean testDisplay) {
        MarginPlotElement mp = marginPlots[3];
        if (mp != null && mp.plotType == 3) {
            return true;
        } else {
            return false;
        }
    }

    public InsetElement getBTMInset() {
        MarginPlotElement mp = marginPlots[3];
        if (mp != null && mp.plotType == 3) {
            return mp.table;
        } else {
            return null;
        }
    }

    public MarginPlotElement getBTMPlot() {
        return marginPlots[3];
    }

    /**
     * dim 1 returns the shared x axis and 2 the first chart's y axis. The result is null before
     * charts exist or for other values.
     */
    public com.ralnoro.graphics.silk.util.Axes getAxis(byte dim) {
        
        if (charts == null) {
            return null;
        }
        switch (dim) {
            case 1:
                return xAxis;
            case 2:
                int iChart = 0;
                ShewhartChart chart =charts[iChart];
                return chart.getYAxis();
            default:
                return null;
        }
    }
 
    /**
     * First chart's scatter, or null before charts exist.
     */
    public ShewhartScatter getScatter() {
        if (charts == null) {
            return null;
        }
        int iChart = 0;
        ShewhartChart chart =charts[iChart];
        ShewhartScatter scatter = chart.getScatter();
        return scatter;
    }
    
    public ShewhartChart[] getCharts() {
        return charts;
    }

    public ControlLimitsElement getControlLimits() {
        if (charts == null) {
            return null;
        }
        int iChart = 0;
        ShewhartChart chart =charts[iChart];
        return chart.getLimits();
    }
    
    public BlockLegendElement getBlockLegend() {
        return blocks;
    }
    
    public BlockLegendElement getPhaseLegend() {
        return phase;
    }
    
    /**
     * The first chart with insets supplies the result; null when no chart has any.
     */
    public InsetElementArray getInsetTable() {
        
        if (charts == null) {
            return null;
        }
        InsetElementArray inset = null;
        for (int iChart = 0; iChart < nCharts; iChart++) {
            ShewhartChart chart = charts[iChart];
            if (chart.hasInsets()) {
                inset = chart.getInsets();
                break;
            }
        }
        return inset;
    }
        
    /**
     * One entry per chart that has insets, in chart order; empty before charts exist.
     */
    public Vector getInsetTables() {
        
        Vector list = new Vector();
        
        if (charts == null) {
            return list;
        }
        
        for (int iChart = 0; iChart < nCharts; iChart++) {
            ShewhartChart chart = charts[iChart];
            if (chart.hasInsets()) {
                list.add(chart.getInsets());
            }
        }
        return list;
    }
    
    /**
     * Stars, like boxes below, come from the first chart only.
     */
    public StarElementArray getStars() {
        
        if (charts == null) {
            return null;
        }
        int iChart = 0;
        ShewhartChart chart =charts[iChart];
        return chart.getStars();
    }
    
    public BoxElementArray getBoxes() {
        
        if (charts == null) {
            return null;
        }
        int iChart = 0;
        ShewhartChart chart =charts[iChart];
        return chart.getBoxes();
    }
    
    /**
     * Two entries, the first chart's left and right margin plots; either may be null.
     */
    public MarginPlotElement[] getMarginPlots() {
        
        if (charts == null) {
            return null;
        }
        int iChart = 0;
        ShewhartChart chart =charts[iChart];
        MarginPlotElement[] plots = new MarginPlotElement[] {
            chart.getLTMPlot(), 
            chart.getRTMPlot()
        };
        return plots;
    }
    
    /* type 1 is the left margin plot, type 2 the right one */
    public MarginPlotElement getMarginPlot(int type) {
        
        // type 1 returns the first left plot found scanning the charts top down, type 2 the first
        // right plot; any other type returns null.
        if (charts == null) {
            return null;
        }
        MarginPlotElement mp = null;
        if (type == 1) {
            for (int iChart = 0; iChart < nCharts; iChart++) {
                ShewhartChart chart = charts[iChart];
                if (chart.hasLTMPlot()) {
                    mp = chart.getLTMPlot();
                    break;
                }
            }
        } else if (type == 2) {
            for (int iChart = 0; iChart < nCharts; iChart++) {
                ShewhartChart chart = charts[iChart];
                if (chart.hasRTMPlot()) {
                    mp = chart.getRTMPlot();
                    break;
                }
            }    
        }
        return mp;
    }
 
    /**
     * Wires the given legend to this component, the data filter, the subgroup variable, the x axis
     * and the style. It does not store the legend: applyXML assigns blocks first, and subgrpVar
     * and xAxis must already be set.
     */
    public void setBlockLegend(BlockLegendElement blocks) {
        blocks.setTransformObject(this);
        blocks.setShewhartChart(this);
        blocks.setDataSource(dataFilter, true);
        blocks.setRole(subgrpVar, "Subgroup");
        blocks.setAxis(this.xAxis, 1);
        blocks.setStyle(style);
    }

    /**
     * Needs blocks to be non-null.
     */
    public void setBlockLegend(boolean on) {
        blocks.setDisplay(on);
    }

    public void setPhaseLegend(BlockLegendElement phase) {
        phase.setTransformObject(this);
        phase.setShewhartChart(this);
        phase.setDataSource(dataFilter, true);
        phase.setRole(subgrpVar, "Subgroup");
        phase.setAxis(this.xAxis, 1);
        phase.setStyle(style);
    }

    public void setPhaseLegend(boolean on) {
        phase.setDisplay(on);
    }
    
    public void setBasic(boolean basic) {
        basicView = basic;
    }
        
    /**
     * Each visible chart overwrites d, so the result is the last visible chart's range. With no
     * visible chart it stays {MAX_VALUE, -MAX_VALUE}.
     */
    public double[] getRangeX(int igrp, boolean screen) {
        double[] d = {Double.MAX_VALUE, -Double.MAX_VALUE};
        for (int iChart = 0; iChart < nCharts; iChart++) {
            ShewhartChart chart = charts[iChart];
            if (!chart.isHidden()) {
                d = chart.getRangeX(igrp, screen);
            }
        }
        return d;
    }
    
    public double[] getRangeY(int igrp, boolean screen) {
        double[] d = {Double.MAX_VALUE, -Double.MAX_VALUE};
        for (int iChart = 0; iChart < nCharts; iChart++) {
            ShewhartChart chart = charts[iChart];
            if (!chart.isHidden()) {
                d = chart.getRangeY(igrp, screen);
            }
        }
        return d;
    }
    
    /**
     * Accepts only String roles on variables that the data filter verifies, and returns false
     * otherwise.
     */
    @Override
    public boolean addRole(Object variableId, Object role) {

        if (role != null && role instanceof String) {
            boolean valid = dataFilter.verifyVariable(variableId);
            if (!valid) {
                return false;
            }
            super.addRole(variableId, role);
            return true;
        }
        return false;
    }
    
    @Override
    public boolean setRole(Object variableId, Object role) {
        // role must be a String; a null role fails at equalsIgnoreCase. Every role is passed on to
        // the block and phase legends.
        super.setRole(variableId, role);
        String s = (String) role;
        if (blocks != null) {
            blocks.addRole(variableId, role);
        }
        if (phase != null) {
            phase.addRole(variableId, role);
        }
        // Positional roles move subgrpVar and recount nSubgrp. applyXML sets Category before Index
        // and Discrete, so the last positional role set decides where the points go.
        if (s.equalsIgnoreCase("SUBGROUP") || s.equalsIgnoreCase("CATEGORY") ||
            s.equalsIgnoreCase("INDEPENDENT") || s.equalsIgnoreCase("INDEX") ||
            s.equalsIgnoreCase("DISCRETE")) {

            /* plot positioning variables */
            if (!s.equalsIgnoreCase("INDEX")) {
                subgrpTipVar = variableId;
            }
            subgrpVar = variableId;
            nSubgrp = dataFilter.getNumberObservations(subgrpVar);
            if (s.equalsIgnoreCase("INDEX")) {
                subgrpVar = variableId;
                indexVar = variableId;
            }
            if (s.equalsIgnoreCase("DISCRETE")) {
                discreteVar = variableId;
            }
            // The x axis takes the variable's description as its label and the variable's SAS
            // format for its values when one exists.
            if (xAxis != null) {
                xAxis.setRole(variableId, "Category");                
                Object varDesc = dataFilter.getVariableDescription(variableId);
                xAxis.setLabel(varDesc);
                SASFormat fmt = (SASFormat)dataFilter.getFormat(variableId, SASFormat.class);
                if (fmt != null) {
                    xAxis.setFormat(fmt);
                    xAxis.setValues(fmt);
                }
            }

        }
        else if (s.equalsIgnoreCase("URL")) {
            legendHTMLVar = variableId;
        }
        else if (s.equalsIgnoreCase("SYMBOL")) {
            symbolVar = variableId;
        }
        else if (s.equalsIgnoreCase("SYMBOLINDEX")) {
            symbolIndexVar = variableId;
        }
        // Any role change makes the next build redo its one-time viewport and legend setup.
        newData = true;
        return true;
        
    }
    
    /* convenience method to get the Graphics of an image (or of this
     * component when the image is null) and type-cast it to Graphics2D
     */
    protected Graphics2D getGraphics2D(Image source) {
        // Uses this component's graphics when source is null. A graphics that is not 2D is
        // disposed and null is returned.
        Graphics g = null;
        if (source == null) {
            g = this.getGraphics();
        } else {
            g = source.getGraphics();
        }
        if (g instanceof Graphics2D) {
            return (Graphics2D)g;
        }
        if (g != null) {
            g.dispose();
        }
        return null;
    }
    
    protected Image createImage() {
        // No image is made until the component has a positive size.
        if (compWidth > 0 && compHeight > 0) {
            return createImage(compWidth, compHeight);
        }
        return null;
    }
    
    public void setBackBuffer(Image inBuffer[], Graphics2D[] inBack) {

        createBackBuffer = false;

        int i;
        for (i=0; i<inBuffer.length; i++) {
            backBuffer[i] = inBuffer[i];
        }

        for (i=0; i<inBack.length; i++) {
            gBack[i] = inBack[i];
        }

    }
        
    protected void createBackBuffer() {

        if (backBuffer == null || gBack == null) {
            return;
        }

        int i;
        if (gBack != null) {
            for (i=0; i<gBack.length; i++) {
                if (gBack[i] != null) {
                    gBack[i].dispose();
                }
            }
        }
        for (i=0; i<backBuffer.length; i++) {
            backBuffer[i] = createImage();
            gBack[i] = getGraphics2D(backBuffer[i]);
        }

        if (gp != null) {
            setGradientBackground(gp.getColor1(), gp.getColor2(), null);
        }

        updateBuffer = true;
    }
    
    @Override
    public Color getBackground() {
        return backColor;
    }

    @Override
    public void setBackground(Color c) {
        if (c != null) {
            gp = null;
            gpBackImage = null;
            backColor = c;
            backColor2 = null;
            synchronized(this) {
                updateBuffer = true;
            }
        }
        super.setBackground(c);
    }

    protected void eraseBackground(Graphics g) {
        Composite c = null;
        Graphics2D g2 = null;
        if (g == null) {
            return;
        }
        if (g instanceof Graphics2D) {
            g2 = (Graphics2D)g;
        }
        if (gpBackImage != null) {
            g.drawImage(gpBackImage, 0, 0, this);
        } else {
            g.setColor(backColor);
            g.fillRect(0,0,compWidth, compHeight);
        }
        if (g2 != null && imageBlend < 1.0) {
            c = g2.getComposite();
            g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, (float)imageBlend));
        }
        if (backImage != null) {
            int ix, iy, w, h;
            switch(imageFitStyle) {
                case 0:
                    /* stretched */
                    if (scaledBackImage != null) {
                        g.drawImage(scaledBackImage, 0, 0, this);
                    }
                    break;
                case 1:
                    /* tiled */
                    w = backImage.getWidth(this);
                    h = backImage.getHeight(this);
                    if (w > 0 && h > 0) {
                        for (iy = 0; iy < compHeight; iy += h) {
                            for (ix = 0; ix < compWidth; ix += w) {
                                g.drawImage(backImage, ix, iy, this);
                            }
                        }
                    }
                    break;
                case 2:
                case 4:
                case 5:
                case 6:
                case 7:
                    h = backImage.getHeight(this);
                    w = backImage.getWidth(this);
                    if (imageFitStyle == 4) {
                        /* top center */
                        ix = 0;
                        if (w > 0) {
                            ix = (compWidth - w)/2;
                        }
                        iy = 0;
                    }
                    else if (imageFitStyle == 6) {
                        /* top left */
                        ix = 0;
                        iy = 0;
                    }
                    else if (imageFitStyle == 5) {
                        /* bottom right */
                        iy = 0;
                        if (h > 0) {
                            iy = compHeight - h;
                        }
                        ix = 0;
                        if (w > 0) {
                            ix = compWidth - w;
                        }
                    }
                    else if (imageFitStyle == 7) {
                        /* bottom left */
                        iy = 0;
                        if (h > 0) {
                            iy = compHeight - h;
                        }
                        ix = 0;
                    }
                    else {
                        /* centered */
                        ix = 0;
                        if (w > 0) {
                            ix = (compWidth - w)/2;
                        }
                        iy = 0;
                        if (h > 0) {
                            iy = (compHeight - h)/2;
                        }
                    }
                    g.drawImage(backImage, ix, iy, this);
                    break;
                default:
                    break;
            }
        }
        if (c != null && g2 != null) {
            g2.setComposite(c);
        }
    }
    
    /*******************************************************************************************************************************/
    /*                                           paintComponent                                                                    */
    /*******************************************************************************************************************************/
    @Override
    public void paintComponent(Graphics g) {
        Image img = backBuffer[0];
        if (debugPrinting) {
            System.out.println("PaintComponent: enter");
        }
        if (updateBuffer || !isUsingBackBuffer()) {
            draw(g);
        }
        if (callShowTip) {
            img = showTip(tipX, tipY);
        }
        if (img != null) {
            final int compX = 0;
            final int compY = 0;
            g.drawImage(img, compX, compY, this);
        }
        
        if (img != backBuffer[1]) {
            /* do nothing right now */
        }
        
        /* zoom pan overlays */
        if (xAxisZoomHandler != null && xAxisZoomHandler.isZoomPanEnabled()) {
            if (mouseOnXAxis) {
                xAxisZoomHandler.drawZoomPanIndicator(g);
            }
            xAxisZoomHandler.drawViewportIndicator(g);
        }
        if (silkAnno != null) {
            silkAnno.draw((Graphics2D)g);
        }

        
        if (debugPrinting) {
            System.out.println("PaintComponent: return");
        }
    }
    
    @Override
    public boolean isUpdateDataRequired() {
        return updateData;
    }
    @Override
    public boolean isUpdateLayoutRequired() {
        return updateLayout;
    }
    @Override
    public boolean isUpdateGraphRequired() {
        return updateGraph;
    }
    
    /* set layout/data required "events" */
    
    @Override
    public void setUpdateDataRequired(boolean value) {
        updateData = value;
    }
    @Override
    public void setUpdateLayoutRequired(boolean value) {
        updateLayout = value;
    }
    @Override
    public void setUpdateGraphRequired(boolean value) {
        updateGraph = value;
    }       // subgroup index created internally
	
// Data access
public void setUpdateBufferRequired(boolean value) {
	updateBuffer = value;
}
	
public void setUpdateRequired() {
	updateBuffer   = true;
	updateLayout   = true;
	updateViewport = true;
	updateGraph    = true;
	
	for (int iChart = 0; iChart < nCharts; iChart++) {
		ShewhartChart chart = charts[iChart];
		chart.setUpdateLayoutRequired(true);     		
	}
}

@Override
public boolean build(Object bldPtr) {
	double[] d;
	
	if (dataFilter == null) {
		return false;
	}	

	if (debug) {
		System.out.println("ShewhartComponent:build():" + updateData);
	}

	for (int iChart = 0; iChart < nCharts; iChart++) {
		ShewhartChart chart = charts[iChart];
		if (!(chart.isHidden())) {
			chart.build(bldPtr);
		}     		
	}
	
	if (newData) {
		// First time update only
		if (userTicks != null) {
			d = new double[2];
			d[0] = userTicks[0];
			d[1] = userTicks[1];
		} else {
			d = chartN.getViewport(1);
		}

		// Capture the information needed to determine scroll bar panel size
		// and panel x limits.
	    if (nPanel > 0) {
	    	double n = getNPanelX(nPanel);
	    	
	    	viewportXMin = d[0];
	    	if (indexVar != null && !(indexVar.equals(""))) {
	    		// SUBGRPVAR from hidden index variable created internally
	    		dataViewported = false;
	    		dataViewported = (igrpPrev != -1 || igrpNext != -1);  
	    		viewportXMax = d[1];
	    	} else if (this.dataFilter.isNumericVariable(subgrpVar)) {
	    		dataViewported = true;
	    		viewportXMax = (viewportXMin == 0 ? viewportXMin + n : viewportXMin + n - 1);
	    	} else {
	    		// SUBGRPVAR = categorical variable: viewport panel size is n - 1
	    		dataViewported = true;
	    		viewportXMax = viewportXMin + (n - 1);
	    	}
	    } else {
	    	viewportXMin = d[0];
	    	viewportXMax = d[1];
	    }
	    boolean glyphX = (glyphType == 1 || glyphType == 3); 
	    if (glyphX) {
	    	// Offset 1/2 the tickSize
			double offset = userTicks[2]/2;
			viewportXMin -= offset;
			viewportXMax += offset;
			d[0] -= offset;
			d[1] += offset;
	    }

		if (sBar != null) {
			sBar.setDataRange(1, d[0], d[1]);
			sBar.setDataRange(2, Double.NaN, Double.NaN);
		}
		
		if (xAxisZoomHandler != null && xAxisZoomHandler.isZoomPanEnabled()) {
			xAxisZoomHandler.setDataRange(d[0], d[1]);
		}
		
		legendBuild();
		newData = false;			    // one time only
	}
	if (updateData) {
		computeAxisRange();
	}

	if (dataViewported) {
		xAxisMin = viewportXMin;
		xAxisMax = viewportXMax;
	} else {
		d = xAxis.getEndPoint(false, false);
		xAxisMin = d[0];
		xAxisMax = d[1];
	}

	// Build margin plots
	if (marginPlots != null) {
	 for (int i=0; i<marginPlots.length; i++) {
	  MarginPlotElement mp = marginPlots[i];
	  if (mp!= null) {
	   if (mp.isUpdateDataRequired()) {
	    mp.build(bldPtr);
	   }
	  }
	 } // end -- for
	}

	updateData = false;  // set last
	
	return true;
}  

private void legendBuild() {
	if (hasStar()) {
		StarElementArray star = getStars();
		if (starLegend == null) {
			starLegend = star.getLegend();
		}
		starLegend.compressEntries(this.dataFilter);
	}
	if (symbolLegend != null) {
		symbolLegend.compressEntries(this.dataFilter);
	}
	if (fillLegend != null) {
		fillLegend.compressEntries(this.dataFilter);
	}
	if (outlineLegend != null) {
		outlineLegend.compressEntries(this.dataFilter);
	}
}
@Override
public boolean buildJ2D(Object p) {
	if (dataFilter == null) {
		return false;
	}	

	if (debug) {
		System.out.println("ShewhartComponent:buildJ2D():" + updateLayout);
	}
	Graphics2D g = isUsingBackBuffer() ? gBack[0]: (Graphics2D) p;

	if (g == null) {
		return false;
	}

	// Count the clipped points of all charts
	int iChart;
	clipN = 0;
	for (iChart = 0; iChart < nCharts; iChart++) {
		ShewhartChart chart = charts[iChart];
		clipN += chart.getNClipped();
	}
	if (clipLegend != null) {
		clipLegend.setVisible(clipLegendOn);
	}
	if (pageLegend != null) {
		pageLegend.setVisible(pageLegendOn);
	}
	
	// Update the hidden count shown in the legend
	if (hiddenLegend != null) {
		hiddenLegend.setVisible(hiddenLegendOn);
		hiddenLegend.getValues()[0].setValue("n=" + nHidden);
		hiddenLegend.textUpdated(null);
	}
	if (phaseMeanLegend != null) {
	    phaseMeanLegendOn = phaseMeansOn();
		phaseMeanLegend.setVisible(phaseMeanLegendOn);
	}

	computeSizes(g);

	if (silkAnno != null) {
		Object myId = getId();
		if (myId == null) {
			myId = generateUniqueChartId(this);
			setId(myId);
		}
		String id = myId.toString();	
		for (iChart = 0; iChart < nCharts; iChart++) {
			ShewhartChart chart = charts[iChart];
			if (chart == null) {
				continue;
			}
			if (chart.isHidden()) {
				continue;
			}
			BBox frame = chart.getFrame();
			Rectangle r = new Rectangle(frame.getX(), frame.getY(), frame.getWidth(), frame.getHeight());
			String suffix = "." + iChart;
			
			silkAnno.setDataBoundingBox(r, id + suffix);
			silkAnno.setTransform(chart, id + suffix);
		}
	}

	updateLayout   = false;
	updateViewport = false;
	return true;
}

private void computeSizes(Graphics2D g) {
	if (updateLayout) {
		computeMargins(g);
	}
	if (updateViewport) {
		computeViewport(g);		
	}

	// PhaseBoxLabels may intrude into chart area which requires computeViewport to be called again
	boolean getMax = true;
	if (updateLayout) {
		if (hasStar()) {
			StarElementArray star = getStars();
			getMax = !star.vOut;
			double radius = getRadius(true, getMax);
			star.setRadiusMax(radius);				
		}

		computeLayout(g);
		
		boolean again = false;
		// Size the phase labels
		if (blocks != null && blocks.labelType == 1) {
			blocks.sizeBlockLabels(g);
			// must call setUpdateLayout so sizes will be used
			blocks.setUpdateLayoutRequired(true);
			again = true;
		}
		if (phase != null && phase.labelType == 1) {
			phase.sizeBlockLabels(g);
			phase.setUpdateLayoutRequired(true);
			again = true;
		}
		if (blocks != null && blocks.isPhaseBoxLabelOn()) {
			again = computePhaseBoxMargins(g, blocks);
		}
		if (phase != null && phase.isPhaseBoxLabelOn()) {
			again = computePhaseBoxMargins(g, phase);
		}
		if (again) {
			computeMargins(g);
			computeViewport(g);
			computeLayout(g);
		}			
		if (hasStarsOn()) {
			starViewport(g);
		}
	}
} 

private void draw(Graphics graphics) {
	// Note: do not confuse graphics and gBack
	if (dataFilter == null) {
		return;
	}
	
	if (debug) {
		System.out.println("ShewhartComponent:draw():" + updateBuffer);
		System.out.println("draw: isUsingBackBuffer = " + isUsingBackBuffer());
		
		System.out.println("draw: gBack[0] = " + gBack[0]);
		System.out.println("draw: graphics = " + graphics);
	}
	
	Graphics2D g = isUsingBackBuffer() ? gBack[0] : (Graphics2D) graphics;
	if (g == null) {
		System.out.println("draw: return (g == null)");
		return;
	}
	if (updateData) {
		build(Boolean.TRUE);
	}
	if (updateLayout || updateViewport) {
	    buildJ2D(g);
	}
	Object aa = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
	g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_ON);
	int compX = 0;
	int compY = 0;
	Rectangle r = new Rectangle(compX, compY, this.compWidth, this.compHeight);

	background.drawBackground(g, this, r);
	
	if (!userSetHighlightDraw) {
		// Use highlight drawing when filled control limits are combined
		// with another filled element
		boolean blockFill = blockFillOn();
		boolean limitFill = limitsFillOn();
		boolean boxFill = boxFillOn();
		boolean starFill = starFillOn();
		boolean insetFill = insetFillOn();
		if (limitFill && (blockFill || boxFill || starFill || insetFill)) {
			callHighlightDraw = true;
		} else {
			callHighlightDraw = false;
		}
	}
	
	for (int iChart = 0; iChart < nCharts; iChart++) {
		ShewhartChart chart = charts[iChart];
		if (!(chart.isHidden())) {
			chart.draw(g, callHighlightDraw);
		} 
	}
	// Reset the clip so the remaining items can draw outside of the chart area
	if (clipChartArea) {
		g.setClip(null);
	}
	
	g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_ON);
	if (fillLegend != null && fillLegendOn) fillLegend.draw(g, false);
	if (outlineLegend != null && outlineLegendOn) outlineLegend.draw(g, false);
	// The star legend has it's own outline and fill but we need to vary the draw order
	if (starLegend != null && starLegendOn) starLegend.draw(g, false);
	if (symbolLegend != null && symbolLegendOn) symbolLegend.draw(g, false);
	if (overlayLegend != null && overlayLegendOn) overlayLegend.draw(g, false);
	if (parmLegend != null && parmLegendOn) parmLegend.draw(g, false);
	if (subgrpNLegend != null && subgrpNLegendOn) subgrpNLegend.draw(g, false); 
	if (hiddenLegend != null && hiddenLegendOn) hiddenLegend.draw(g, false);
	if (clipLegend != null && clipLegendOn) clipLegend.draw(g, false);
	if (pageLegend != null && pageLegendOn) pageLegend.draw(g, false);
	if (phaseMeanLegend != null && phaseMeanLegendOn) phaseMeanLegend.draw(g, false);
	
	// Draw margin plots
	if (marginPlots != null) {
	 for (int i=0; i<marginPlots.length; i++) {
	  MarginPlotElement mp = marginPlots[i];
	  if (mp != null) {
	   mp.draw(g, false);
	  }
	 } // end -- for
	}

	graphLayout.draw(g);

	if (frameOn) {
		g.setColor(frameColor);
		g.setStroke(frameStroke);
		g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
	}
	
	boolean marginFrame = false;
	
	if (marginFrame) {
		r = this.graphLayout.getChartArea();
		g.setColor(frameColor);
		g.setStroke(frameStroke);
		
		int top = 0, bottom = 0;
		if (graphLayout.getTitle() != null) {
			if (graphLayout.getTitle().getBounds().height > 0) {
				top = ShewhartMargins.getPerimeterOuterTop();
			}
		}
		if (graphLayout.getFootnote() != null) {
			if (graphLayout.getFootnote().getBounds().height > 0) {
				bottom = ShewhartMargins.getPerimeterOuterBottom();
			}
		}
		int ulx = r.x + ShewhartMargins.getPerimeterOuterLeft();
		int uly = r.y + top;
		int width = r.width - (ShewhartMargins.getPerimeterOuterLeft() + ShewhartMargins.getPerimeterOuterRight() + 1);
		int height = r.height - (top + bottom  - 1);
		g.drawRect (ulx, uly, width, height);
	}
	
	if (debug) {
		System.out.println("----------------------------");		
	}
	if (regionOutlines) {
		//	 offset for axis labels
		r = graphLayout.getChartArea();
		float weight = 1;
		float dash[] = { 4};  // default to a single dash
		BasicStroke dashed =
                new BasicStroke(weight, BasicStroke.CAP_SQUARE,
						BasicStroke.JOIN_MITER, 4, dash, 1);
		g.setStroke(dashed);  
		g.setColor(Color.BLACK);
		g.drawLine(yLabelOffset, r.y, yLabelOffset, r.y + r.height);
		g.drawLine(r.x, xLabelOffset, r.x + r.width, xLabelOffset);
	}

	g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aa);		
	updateBuffer = false;      
}

private boolean blockFillOn() {
	BlockLegendElement block = (phase != null) ? phase : (blocks != null) ? blocks : null;
	if (block == null) {
		return false;
	}
	if (block.getRefLines() && block.getRefFill()) {
		return true;
	}
	if (block.getPhaseBoxes() && block.getPhaseBoxFill()) {
		return true;
	}	
	if (block.getRefFill()) {
		return true;
	}
	return false;
}
private boolean limitsFillOn() {
	for (int iChart = 0; iChart < nCharts; iChart++) {
		ShewhartChart chart = charts[iChart];
		if (!(chart.isHidden())) {
			ControlLimitsElement limits = chart.getLimits();
			if (limits != null && limits.infillOn()) {
				return true;
			}
		} 
	}
	return false;
}

private boolean boxFillOn() {
	for (int iChart = 0; iChart < nCharts; iChart++) {
		ShewhartChart chart = charts[iChart];
		if (!(chart.isHidden())) {
			BoxElementArray boxes = chart.getBoxes();
			if ( boxes != null && boxes.isLegendOn()) {
				return boxes.getBoxFill();
			}
		} 
	}
	return false;
}

private boolean starFillOn() {
	for (int iChart = 0; iChart < nCharts; iChart++) {
		ShewhartChart chart = charts[iChart];
		if (!(chart.isHidden())) {
			StarElementArray stars = chart.getStars();
			if (stars != null && stars.isLegendOn()) {
				return true;
			}
		} 
	}
	return false;
}

private boolean insetFillOn() {
	for (int iChart = 0; iChart < nCharts; iChart++) {
		ShewhartChart chart = charts[iChart];
		if (!(chart.isHidden())) {
			InsetElementArray insets = chart.getInsets();
			if (insets != null && insets.isLegendOn()) {
				return true;
			}
		} 
	}	
	return false;
}
// The y axis is taken from the first chart
public String getLabel(int dim) {
	String s = null;
	
	int iChart = 0;
	ShewhartChart chart = charts[iChart];	
	
	if (dim == 0) {
		s = xAxis.getLabel().getTextString();
	} else if (dim == 1) {
		s = chart.getYAxis().getLabel().getTextString();
	}
	return s;
}

public Axes getAxis(int dim) {
	int iChart = 0;
	ShewhartChart chart = charts[iChart];	
	Axes axis;
	
	switch (dim) {
		case 0:
			axis = xAxis;
			break;
		case 1:
			axis = chart.getYAxis();
			break;
		default:
			axis = null;
	}
	
	return axis;
}

// -------------------------
// Begin private methods
// -------------------------
private boolean computeAxisRange() {
	// This is the x-axes but there may be more than one chart
	if (xAxis == null) {
		return false;
	}
	
	boolean autoCalcX;

	double min, max;
	if (dataRange != null) {
		autoCalcX = true;
		dataMinX = dataRange[0];
		dataMaxX = dataRange[1];
	} else {
		if (dataViewported) {
			autoCalcX = !(sBar != null && sBar.isScrollBarOn(1));
		} else {
			autoCalcX = xAxis.isAxisAutoCalculated();
		}

		ShewhartChart chart = charts[0];		
		ShewhartScatter scatter = chart.getScatter();
		double[] chartBBox = scatter.getBoundingBox();
		
		dataMinX = chartBBox[0];
		dataMaxX = chartBBox[3];		
	}

	noMinMax = false;
	boolean more = false;
	if (!more) {
		return true;
	}

	int nMajor = -1;
	int nMinor = -1; 
	Object l, xId;
	
	l = this.getVariable("Category");
	int type = Extract.getSourceType(l);
	xId = Extract.getObject(l, 0, type);
	
	Object minVal = getMinValue(xId);
	Object maxVal = getMaxValue(xId);
	
	min = ((Double)minVal).doubleValue();
	max = ((Double)maxVal).doubleValue();
	
	if (debug) 
		System.out.println("ShewhartComponent:Fix xAxis.setAxis when dataViewported == true");
	nMajor = (int) (max-min+0.5) + 1;
	if (dataViewported) {
		xAxis.setAxis(minVal, maxVal, nMajor, nMinor, null, new Boolean(autoCalcX), 
				new Boolean(equallySpacedDiscrete));
	} else {
		xAxis.setAxis(new Double(dataMinX), new Double(dataMaxX), 
				nMajor, nMinor, null, new Boolean(autoCalcX), 
				new Boolean(equallySpacedDiscrete));
	}
	
	return true;
}
private boolean computePhaseBoxMargins(Object p, BlockLegendElement legend) {
	Graphics2D g = (Graphics2D) p;
    int n = legend.getBlockN(0);
    int yMax;    
    boolean again = true;
	for (int iChart = 0; iChart < nCharts; iChart++) {
		ShewhartChart chart = charts[iChart];
		if (!(chart.isHidden())) {
			// Need to compensate for fact that text near top can stick up past margin
			Axes yAxis = chart.getYAxis();
			Rectangle r = yAxis.getScreenArea();
			yMax =  r.y + yAxis.getEndOffset(); 

			for (int i = 0; i < n; i++) {
			    PhaseBox pb = chart.getPhaseBox(g, i);
			    if (pb != null) {
					int yTop = pb.y - pb.trackHeight;
					if (yTop < yMax) {
						// Intrusion into the chart area
						again = false;
						break;								
					}
			    }
			}
		} 
	}
	
	// Just a hook to let it know to use it's height and not the vertical height from the parent
	legend.ignorePhaseBoxLabelHeight = true;
	return again;
}

	/**
	 * Compute the standard surrounding margins, ticks and titles for a Shewhart chart.
	 * The margins of each visible chart are computed first and then combined.
	 */
	private void computeMargins(Object canvas)
	{
		Graphics2D g = (Graphics2D) canvas;
		scrollBarHeight = 0;
		scrollBarWidth = 0;
		if(sBar != null)
		{
			if(sBar.isScrollBarOn(1))
			{
				scrollBarHeight = sBar.getHorizontalScrollBarHeight();				
			}
			if(sBar.isScrollBarOn(2))
			{
				scrollBarWidth = sBar.getVerticalScrollBarWidth();				
			}
			
			JButton btn;
			if((btn = sBar.getButton()) != null && btn.isVisible())
			{
				scrollBarWidth = Math.max(scrollBarWidth, btn.getWidth());
				scrollBarHeight = Math.max(scrollBarHeight, btn.getHeight());
			}
		}
		
		boxOffset = 0;
		
		Insets inner = margins[0];
		Insets outer = margins[1];

		inner.right = 0;  // combined margin space required for marginal plots or inset plots
		inner.left  = 0;
		inner.top   = 0;
		inner.bottom = 0;
		outer.right = 0; // max space to offset left/right axes so that they align across charts
		outer.left  = 0;
		outer.top   = 0;
		outer.bottom = 0;

		// determine which marginal plots are displayed
		boolean ltmDisplay;
		boolean rtmDisplay;
		boolean tpmInset;
		boolean btmInset;
		if(zoomedChart)
		{
			MarginPlotElement mp = chart0.getLTMPlot();
			ltmDisplay = (mp != null && mp.isLegendOn());
			mp = chart0.getRTMPlot();
			rtmDisplay = (mp != null && mp.isLegendOn());
			mp = chart0.getTPMPlot();
			tpmInset = (mp != null && mp.isLegendOn());
			mp = chart0.getBTMPlot();
			btmInset = (mp != null && mp.isLegendOn());
		}
		else
		{
			ltmDisplay = hasLTMPlot(true);
			rtmDisplay = hasRTMPlot(true);		
			
			tpmInset = hasTPMInset(true);
			btmInset   = hasBTMInset(true);
		}

		ltmOffset = 0;
		rtmOffset = 0;
 
		int yLabelAscent = 0;
		int yLabelDescent = 0;
		yLabelOffset = 0;
		int baseLinedx = 0;

		int maxAxis = 0;
		int maxMPlot = 0;
		int maxBlock = 0;
		int iChart;
		for(iChart = 0; iChart < nCharts; iChart++)
		{
			// compute margins for each chart layer in the overlay
			ShewhartChart chart = charts[iChart];
			if(chart.isHidden())
			{
				continue;
			}

			chart.setCompWidth(compWidth);
			chart.computeMargins(g);

			// make all charts in the component have the same left and right margins
			Insets[] chartMargins = chart.getMargins();
			Insets[] chartMarginMins = chart.getMarginMins();
			inner.left = Math.max(inner.left, chartMargins[0].left);
			inner.right = Math.max(inner.right, chartMargins[0].right);
			
			if(ltmDisplay && userMargins[0] > 0) 
			{
				outer.left = userMargins[0]; // user is using the left margin
			}
			else
			{				
				maxAxis = Math.max(maxAxis, chart.leftMarginLayout[0]);
				maxMPlot = Math.max(maxMPlot, chart.leftMarginLayout[1]);
				maxBlock = Math.max(maxBlock, chart.leftMarginLayout[2]);
				outer.left = Math.max(maxAxis+maxMPlot, maxBlock);
			}
			
			if(rtmDisplay && userMargins[1] > 0) 
			{
				outer.right = userMargins[1]; // user is using the right margin
			}
			else
			{
				outer.right = Math.max(outer.right, chartMargins[1].right);				
			}

			// measure the y-axis label space
			Axes yAxis = chart.getYAxis();
			int offset = chart.getYLabelOffset();

			int ascent;
			int descent;
			int dx; // distance of the label baseline from the bottom of its bounds
			TextLayout tl;
			if((tl = getLabelLayout(g, yAxis)) != null)
			{
				ascent = (int)(tl.getAscent() + 0.5);
				descent = (int)(tl.getDescent() + 0.5);
				Rectangle r = tl.getBounds().getBounds();
				ascent = r.height;
				descent = 0;
				dx = r.height + r.y - 1; // adjust for 0 based y
			}
			else
			{
				ascent = 0;
				descent = 0;
				dx = 0;
			}
			
			baseLinedx = Math.max(baseLinedx, dx);
			
			yLabelOffset = Math.max(yLabelOffset, offset);
			yLabelAscent = Math.max(yLabelAscent, ascent);
			yLabelDescent = Math.max(yLabelDescent, descent);

			ltmOffset = Math.max(ltmOffset, chart.getYAxisMargins()[0]);
			rtmOffset = Math.max(rtmOffset, chart.getYAxisMargins()[1]);

			marginMins[1].left = Math.max(marginMins[1].left, chartMarginMins[1].left);
			marginMins[1].right = Math.max(marginMins[1].right, chartMarginMins[1].right);
		}
		
		Rectangle r = graphLayout.getChartArea();
		int compX = r.x;
		yLabelOffset = compX + outer.left - (yLabelOffset + yLabelAscent + yLabelDescent);

		// adjust for vertical space vs label ascent for differences >= 0
		for(iChart = 0; iChart < nCharts; iChart++)
		{
			ShewhartChart chart = charts[iChart];
			if(chart.isHidden())
			{
				continue;
			}
			
			Axes yAxis = chart.getYAxis();

			int dx; // distance of the label baseline from the bottom of its bounds
			TextLayout tl;
			if((tl = getLabelLayout(g, yAxis)) != null)
			{
				r = tl.getBounds().getBounds();
				dx = r.height + r.y - 1; // adjust for 0 based y
			}
			else
			{
				dx = 0;
			}
			
			if(baseLinedx == 0)
			{
				yAxis.setMargin(yLabelOffset);				
			}
			else if(dx == 0)
			{
				yAxis.setMargin(yLabelOffset+baseLinedx+1);
			}
			else
			{
				yAxis.setMargin(yLabelOffset);
			}
			
			// align the y axes of the charts when marginal plots are displayed
			Insets[] chartMargins = chart.getMargins();
			if(ltmDisplay && userMargins[0] <= 0)
			{
				int left = chart.getYAxisMargins()[0];
				dx = (left > 0) ? ltmOffset - left : 0;
				if(dx > 0)
				{
					chartMargins[1].left += dx;
					outer.left = Math.max(outer.left, chartMargins[1].left);				
				}
			}
			if(rtmDisplay && userMargins[1] <= 0)
			{
				int right = chart.getYAxisMargins()[1];
				dx = (right > 0) ? rtmOffset - right : 0;
				if(dx > 0)
				{
					chartMargins[1].right += dx;
					outer.right = Math.max(outer.right, chartMargins[1].right);				
				}
			}
		}

		int tpmHeight = 0;
		int btmHeight = 0;
		if(tpmInset || btmInset)
		{
			MarginPlotElement mp = getTPMPlot();
			if(mp != null)
			{
				int left;
				int right;
				int mpWidth;
				boolean restrictedMPWidth = mp.table.frameType == 1; 
				if(restrictedMPWidth)
				{
					Rectangle chartArea = getChartArea();
					left = (int)(chartArea.getX() + 0.5) + outer.left;
					right = compWidth - ((int)(chartArea.getWidth() + chartArea.getX() + 0.5)) + outer.right; 
					mpWidth = compWidth - (left + right) + 1;
				}
				else
				{
					Rectangle chartArea = graphLayout.getChartArea();
					left = (int)(chartArea.getX() + 0.5);
					right = (int)(chartArea.getX() + 0.5);
					mpWidth = compWidth - (left + right) + 1;			
				}
				mp.setCompWidth(mpWidth);
				mp.setUpdateLayoutRequired(true);
				mp.setUpdateStyleRequired(true);
				mp.buildJ2D(canvas);
				tpmHeight = mp.getTopHeight() +	ShewhartMargins.getMarginPlot();
			}

			mp = getBTMPlot();
			if(mp != null)
			{
				int left;
				int right;
				int mpWidth;
				boolean restrictedMPWidth = mp.table.frameType == 1; 
				if(restrictedMPWidth)
				{
					Rectangle chartArea = getChartArea();
					left = chartArea.x + outer.left;
					right = compWidth - (chartArea.width + chartArea.x) + outer.right; 
					mpWidth = compWidth - (left + right) + 1;
				}
				else
				{
					Rectangle chartArea = graphLayout.getChartArea();
					left = (int)(chartArea.getX() + 0.5);
					right = (int)(chartArea.getX() + 0.5);
					mpWidth = compWidth - (left + right) + 1;			
				}
				mp.setCompWidth(mpWidth);
				mp.setUpdateLayoutRequired(true);
				mp.setUpdateStyleRequired(true);
				mp.buildJ2D(canvas);
				btmHeight = mp.getBottomHeight() +	ShewhartMargins.getMarginPlot();
			}
		}

		// adjust for the labels offset on the x axis
		if(xAxisOffset != -1)
		{
			inner.left = Math.max(inner.left, (xAxisOffset));
			inner.right = Math.max(inner.right, (xAxisOffset));
		}
		xAxis.setOffset(inner.left, inner.right);
		
		// we need to add enough space for the legends, if any
 		int bottomLeft = 0;
		int bottomRight = 0;
 		int topLeft = 0;
 		int topRight = 0;
		int width;
		Dimension dim;

		r = graphLayout.getChartArea();
		width = compWidth - (outer.left + ShewhartMargins.getDefaultX() + outer.right + ShewhartMargins.getDefaultX());
		width = (int)(r.getWidth() + 0.5);
		alignLegendEntries(g, width, compHeight);
		
		primaryLegend = false;
		secondaryLegend = false;		
		if(symbolLegend != null && symbolLegendOn)
		{
			symbolLegend.setMaximumSize(width, compHeight);
			dim = symbolLegend.getRequiredSize();
			bottomLeft += (bottomLeft > 0) ? dim.height+ShewhartMargins.getSublegendBetweenY() : dim.height;
			secondaryLegend = true;
		}
		if(fillLegend != null && fillLegendOn)
		{
			fillLegend.setMaximumSize(width, compHeight);
			dim = fillLegend.getRequiredSize();
			bottomLeft += (bottomLeft > 0) ? dim.height+ShewhartMargins.getSublegendBetweenY() : dim.height;
			secondaryLegend = true;
		}
		if(outlineLegend != null && outlineLegendOn)
		{
			outlineLegend.setMaximumSize(width, compHeight);
			dim = outlineLegend.getRequiredSize();
			bottomLeft += (bottomLeft > 0) ? dim.height+ShewhartMargins.getSublegendBetweenY() : dim.height;
			secondaryLegend = true;
		}
		if(overlayLegend != null && overlayLegendOn)
		{
			overlayLegend.setMaximumSize(width, compHeight);
			dim = overlayLegend.getRequiredSize();
			bottomLeft += (bottomLeft > 0) ? dim.height+ShewhartMargins.getSublegendBetweenY() : dim.height;
			secondaryLegend = true;
		}

		if(subgrpNLegend != null && subgrpNLegendOn)
		{
			subgrpNLegend.setMaximumSize(width, compHeight);
			dim = subgrpNLegend.getRequiredSize();
			bottomLeft += (bottomLeft > 0) ? dim.height+ShewhartMargins.getSublegendBetweenY() : dim.height;
			primaryLegend = true;
		}
		if(parmLegend != null && parmLegendOn)
		{
			parmLegend.setMaximumSize(width, compHeight);
			dim = parmLegend.getRequiredSize();
			bottomLeft += (bottomLeft > 0) ? dim.height+ShewhartMargins.getSublegendBetweenY() : dim.height;
			primaryLegend = true;
		}

		if(hiddenLegend != null && hiddenLegendOn)
		{
			hiddenLegend.setMaximumSize(width, compHeight);
			dim = hiddenLegend.getRequiredSize();
			bottomRight += (bottomRight > 0) ? dim.height+ShewhartMargins.getSublegendBetweenY() : dim.height;
			secondaryLegend = true;
		}

		// space for the clip, page and phase mean legends depends on their positions
		if(clipLegend != null && clipLegendOn)
		{
			clipLegend.setMaximumSize(width, compHeight);
			dim = clipLegend.getRequiredSize();
			if(clipLegendPosition == 1)
			{
				topLeft += (topLeft > 0) ? dim.height+ShewhartMargins.getSublegendBetweenY() : dim.height;
				topLeft += ShewhartMargins.getSublegendBetweenY();
			}
			else
			{
				bottomRight += (bottomRight > 0) ? dim.height+ShewhartMargins.getSublegendBetweenY() : dim.height;
			}
		}

		if(pageLegend != null && pageLegendOn)
		{
			pageLegend.setMaximumSize(width, compHeight);
			dim = pageLegend.getRequiredSize();
			switch(pageLegendPosition)
			{
				case 1:
				case 5:
					topLeft += (topLeft > 0) ? dim.height+ShewhartMargins.getSublegendBetweenY() : dim.height;
					topLeft += ShewhartMargins.getDefaultX();
					break;
				
				case 2:
				case 6:
					topRight += (topRight > 0) ? dim.height+ShewhartMargins.getSublegendBetweenY() : dim.height;
					topRight += ShewhartMargins.getDefaultX();
					break;
					
				case 3:
				case 7:
					bottomLeft += (bottomLeft > 0) ? dim.height+ShewhartMargins.getSublegendBetweenY() : dim.height;
					secondaryLegend = true;
					break;
					
				default:
					bottomRight += (bottomRight > 0) ? dim.height+ShewhartMargins.getSublegendBetweenY() : dim.height;
					secondaryLegend = true;
			}
		}

		if(phaseMeanLegend != null && phaseMeanLegendOn)
		{
			phaseMeanLegend.setMaximumSize(width, compHeight);
			dim = phaseMeanLegend.getRequiredSize();
			if(phaseMeanLegendPosition == 1)
			{
				topLeft += (topLeft > 0) ? dim.height+ShewhartMargins.getSublegendBetweenY() : dim.height;
				topLeft += ShewhartMargins.getSublegendBetweenY();
			}
			else
			{
				bottomRight += (bottomRight > 0) ? dim.height+ShewhartMargins.getSublegendBetweenY() : dim.height;
			}
		}

		if(starLegend != null && starLegendOn)
		{
			starLegend.setMaximumSize(width, compHeight);
			dim = starLegend.getRequiredSize();
			bottomLeft += (bottomLeft > 0) ? dim.height+ShewhartMargins.getSublegendBetweenY() : dim.height;
			secondaryLegend = true;
		}

		int top = 0;
		int bottom = 0;
		
		top = (graphLayout.getTitle() != null && graphLayout.getTitle().getBounds().height > 0) ? ShewhartMargins.getSublegendY() : 0;
		bottom = (graphLayout.getFootnote() != null && graphLayout.getFootnote().getBounds().height > 0) ? ShewhartMargins.getSublegendY() : 0;
		
		top = (hasTitle()) ? ShewhartMargins.getSublegendY() : 0;
		bottom = (hasFootnote()) ? ShewhartMargins.getSublegendY() : 0;
		if(bottom > 0)
		{
			if(bottomLeft > 0)
			{
				bottomLeft += bottom; // stack title/footnote size
			}
			if(bottomRight > 0)
			{
				bottomRight += bottom; // stack title/footnote size
			}
		}
		if(primaryLegend && secondaryLegend)
		{
			// add addition space between primary and secondary
			bottomLeft += ShewhartMargins.getSublegendBetweenSecondary();
		}
		subLegendHeight[0] = bottomLeft;
		subLegendHeight[1] = bottomRight;
		if(bottomLeft > 0 || bottomRight > 0)
		{
			int labelValueOffset = ShewhartMargins.getODSLabelValueOffset()/2;
			outer.bottom += labelValueOffset;
		}
		outer.bottom += Math.max(bottomLeft, bottomRight);
		
		int height = Math.max(topLeft, topRight);
		outer.top = Math.max(height, outer.top);

		// perimeter space above and below when a title or footnote is present
		top = (graphLayout.getTitle() != null && graphLayout.getTitle().getBounds().height > 0) ? ShewhartMargins.getPerimeterOuterTop() : 0;
		bottom = (graphLayout.getFootnote() != null && graphLayout.getFootnote().getBounds().height > 0) ? ShewhartMargins.getPerimeterOuterTop() : 0;

		top = (hasTitle()) ? ShewhartMargins.getPerimeterOuterTop() : 0;
		bottom = (hasFootnote()) ? ShewhartMargins.getPerimeterOuterTop() : 0;
		
		// add the perimeter space
		outer.left += ShewhartMargins.getPerimeterOuterLeft();
		outer.right += ShewhartMargins.getPerimeterOuterRight();
		outer.top += top;
		outer.bottom += bottom;

		outer.top += tpmHeight;
		outer.bottom += btmHeight;

		// -------------------
		// apply weighting of charts
		if(updateLayout)
		{
			applyWeights();			
		}

		for(iChart = 0; iChart < nCharts; iChart++)
		{
			// give each visible chart the common y-axis margins
			ShewhartChart chart = charts[iChart];
			if(chart.isHidden())
			{
				continue;
			}

			chart.getYAxisMargins()[0] = ltmOffset;
			chart.getYAxisMargins()[1] = rtmOffset;
		}		
	}

	/**
	 * Compute the viewport of each chart and lay out the x-axis on the
	 * frame of the chart that controls it.
	 * @param canvas the graphics context 
	 */
	private void computeViewport(Object canvas)
	{
		Graphics2D g = (Graphics2D) canvas;
		// cell -> frame -> viewport
		for(int iChart = 0; iChart < nCharts; iChart++)
		{
			// compute the viewport for each chart layer in the overlay
			ShewhartChart chart = charts[iChart];
			if(chart.isHidden())
			{
				continue;
			}

			chart.computeViewport(g);
		}

		BBox frame = chartN.getFrame();
		int frameWidth = frame.getWidth(); 
		int frameHeight = frame.getHeight(); 

		viewportX = frame.getX() + margins[0].left;
		viewportWidth = frameWidth - (margins[0].left + margins[0].right);

		xAxis.setTransformObject(chartN);
		xAxis.setAxisLength(viewportWidth);
		
		xAxis.setScreenArea(frame.getX(), frame.getY(), frameWidth, frameHeight);

		Rectangle r = xAxis.getScreenArea();
		xLabelOffset = xAxis.getShewhartLabelMargin(g);
		xLabelOffset = r.y + r.height + xLabelOffset;
		xAxis.setMargin(xLabelOffset);
		
		if(xAxisZoomHandler != null)
		{
			xAxisZoomHandler.removeViewportListener(this);
			xAxisZoomHandler.setViewport(viewportXMin, viewportXMax);
			xAxisZoomHandler.addViewportListener(this);
		}
	}

	/**
	 * Checks to determine if the phase or block assignments
	 * specify phase mean regions.
	 */
	public boolean phaseMeansOn()
	{
		if(phase != null && phase.phaseBoxMeans)
		{
			return true;
		}
		else if(blocks != null && blocks.phaseBoxMeans)
		{
			return true;
		}
		return false;
	}

	/**
	 * Generate a text layout object for the label of the given axis.
	 */
	public TextLayout getLabelLayout(Graphics2D g, Axes axis)
	{
		if(!xAxis.isVisible())
		{
			return null;
		}

		TextStyleInterface labelStyle = axis.getLabel();
		if(!labelStyle.isVisible())
		{
			return null;
		}

		if(axis.isRebuildRequired())
		{
			axis.build(null);
		}
		String label = axis.getLabelString();

		if(label == null || label.trim().equals(""))
		{
			return null;
		}

		Font f = labelStyle.getFont();
		float size = f.getSize();
		size = (float) SILKUtilities.adjustFontSize((int) (size));
		f = f.deriveFont(size);

		FontRenderContext frc;
		if(g != null)
		{
			frc = g.getFontRenderContext();
		}
		else
		{
			frc = new FontRenderContext(null, true, true);
		}

		TextLayout textString = new TextLayout(label, f, frc); 

		return textString;
	}

	private void computeLayout (Object p) {
		Graphics2D g = (Graphics2D) p;
		BBox frame = chart0.getFrame ();
		int frameWidth = frame.getWidth (), frameHeight = frame.getHeight ();
		boolean glyphX = glyphType == 1 || glyphType == 3;
		if (glyphX) boxOffset = computeGlyphOffset (p);
		else boxOffset = 0;

		if (sBar != null) {
			double [] d;
			if (userTicks != null) {
				d = new double[2];
				d[0] = userTicks [0];
				d[1] = userTicks [1];
				} else d = chartN.getViewport (1);
			int buttonWidth = 0;
			if (nPanel > 0) {
				double tickRange;
				if (dataFilter.isNumericVariable (subgrpVar)) {
					if (d[0] == 0) tickRange = d[1] - d[0];
					else tickRange = d[1] - d[0] + 1;
					} else {
					tickRange = d[1] - d[0] + 1;
					}
				frameWidth += buttonWidth;
				double nPages = tickRange / nPanel;
				int thumbSize = (int) (frameWidth / nPages);
				int sBarWidth = (int) (thumbSize * nPages);
				int diff = frameWidth - sBarWidth;
				margins[1].left += diff / 2;
				margins[1].right += diff - diff / 2;
				computeViewport (p);
				frameWidth = frame.getWidth ();
				frameHeight = frame.getHeight ();
				}
			Rectangle r = new Rectangle (
						frame.getX (),
						frame.getY (),
						frameWidth - buttonWidth,
						frameHeight
				);
			sBar.setChartArea (r);
			}

		boolean blockLegendBelow = false, blockLegendMax = false, blockLegendMin = false, blockLengendAbove = false;
		if (blocks != null && blocks.isLegendOn ()) {
			blocks.regionOutlines = regionOutlines;
			int x = frame.getX (), y, dy;

			switch (blocks.getPosition ()) {
			case 4:
				frame = chartN.getFrame ();
				dy = xAxis.getBottomHeight (g);
				y = frame.getLRY () + dy + blocks.getOffset ();
				blockLegendBelow = true;
				break;
			case 2:
				frame = chart0.getFrame ();
				y = frame.getY ();
				blockLegendMax = true;
				break;
			case 3:
				frame = chartN.getFrame ();
				dy = blocks.getInnerMargins ()[0];
				y = frame.getLRY () - (dy - 1);
				blockLegendMin = true;
				break;
			default:
				frame = chart0.getFrame ();
				if (blocks.getLabelPosition () == 3) {
					ControlLimitsElement limits = chart0.getLimits ();
					int sigmaHeight = limits == null ? 0 : limits.getTopHeight ();
					dy = Math.max (scrollBarHeight, sigmaHeight);
					dy += blocks.getTopHeight ();
				} else {
					dy = scrollBarHeight + blocks.getTopHeight ();
				}
				y = frame.getY () - dy;
				blockLengendAbove = true;
				break;
				}
			blocks.setOrigin (x, y);
			}

		if (phase != null && phase.isLegendOn ()) {
			phase.regionOutlines = regionOutlines;
			int x = frame.getX (), y, dy;
			switch (phase.getPosition ()) {
			case 4:
				frame = chartN.getFrame ();
				dy = xAxis.getBottomHeight (g);
				y = frame.getLRY () + dy + phase.getOffset ();
				if (blockLegendBelow) {
					dy = phase.getBBox ().getHeight () - 1;
					blocks.setOrigin (x, y + dy);
					}
				break;
			case 2:
				frame = chart0.getFrame ();
				y = frame.getY ();
				if (blockLegendMax) y += blocks.getBBox ().getHeight () - 1;
				break;
			case 3:
				frame = chartN.getFrame ();
				dy = phase.getInnerMargins ()[0];
				y = frame.getLRY () - (dy - 1);
				if (blockLegendMin) y -= blocks.getBBox ().getHeight () - 1;
				break;
			default:
				frame = chart0.getFrame ();
				if (phase.getLabelPosition () == 3) {
					ControlLimitsElement limits = chart0.getLimits ();
					int sigmaHeight = limits == null ? 0 : limits.getTopHeight ();
					dy = Math.max (scrollBarHeight, sigmaHeight);
					dy += phase.getTopHeight ();
					} else dy = scrollBarHeight + phase.getTopHeight ();
				y = frame.getY () - dy;
				if (blockLengendAbove) {
					dy = blocks.getBBox ().getHeight () - 1;
					blocks.setOrigin (x, y - dy);
					}
				break;
				}
			phase.setOrigin (x, y);
			}
		Rectangle r = graphLayout.getChartArea ();
		int xl = r.x, xr, yl, yr, dy;
		xl += ShewhartMargins.getPerimeterOuterLeft ();
		xr = xl + r.width;
		xr -= ShewhartMargins.getPerimeterOuterRight ();
		yl = r.y + r.height;
		dy = subLegendHeight[0];
		dy = Math.max (subLegendHeight[0], subLegendHeight[1]);
		yl -= ShewhartMargins.getPerimeterOuterBottom () + dy;
		yr = r.y + r.height;
		dy = subLegendHeight[1];
		dy = Math.max (subLegendHeight[0], subLegendHeight[1]);
		yr -= ShewhartMargins.getPerimeterOuterBottom () + dy;

		boolean leftLegend = false, rightLegend = false;

		if (subgrpNLegend != null && subgrpNLegendOn) {
			yl += leftLegend ? ShewhartMargins.getSublegendBetweenY () : 0;
			subgrpNLegend.setStartPoint (xl, yl);
			subgrpNLegend.regionOutlines = regionOutlines;
			yl += subgrpNLegend.getRequiredSize ().height;
			leftLegend = true;
			}
		if (parmLegend != null && parmLegendOn) {
			yl += leftLegend ? ShewhartMargins.getSublegendBetweenY () : 0;
			parmLegend.setStartPoint (xl, yl);
			parmLegend.regionOutlines = regionOutlines;
			yl += parmLegend.getRequiredSize ().height;
			leftLegend = true;
			}
		if (primaryLegend && secondaryLegend) {
			yl += ShewhartMargins.getSublegendBetweenSecondary ();
			}
		if (fillLegend != null && fillLegendOn) {
			yl += leftLegend ? ShewhartMargins.getSublegendBetweenY () : 0;
			fillLegend.setStartPoint (xl, yl);
			fillLegend.regionOutlines = regionOutlines;
			yl += fillLegend.getRequiredSize ().height;
			leftLegend = true;
			}
		if (outlineLegend != null && outlineLegendOn) {
			yl += leftLegend ? ShewhartMargins.getSublegendBetweenY () : 0;
			outlineLegend.setStartPoint (xl, yl);
			outlineLegend.regionOutlines = regionOutlines;
			yl += outlineLegend.getRequiredSize ().height;
			leftLegend = true;
			}
		if (starLegend != null && starLegendOn) {
			yl += leftLegend ? ShewhartMargins.getSublegendBetweenY () : 0;
			starLegend.setStartPoint (xl, yl);
			starLegend.regionOutlines = regionOutlines;
			yl += starLegend.getRequiredSize ().height;
			leftLegend = true;
			}
		if (overlayLegend != null && overlayLegendOn) {
			yl += leftLegend ? ShewhartMargins.getSublegendBetweenY () : 0;
			overlayLegend.setStartPoint (xl, yl);
			overlayLegend.regionOutlines = regionOutlines;
			yl += overlayLegend.getRequiredSize ().height;
			leftLegend = true;
			}
		if (symbolLegend != null && symbolLegendOn) {
			yl += leftLegend ? ShewhartMargins.getSublegendBetweenY () : 0;
			symbolLegend.setStartPoint (xl, yl);
			symbolLegend.regionOutlines = regionOutlines;
			yl += symbolLegend.getRequiredSize ().height;
			leftLegend = true;
			}
		if (clipLegend != null && clipLegendOn) {
			Dimension dim = clipLegend.getRequiredSize ();
			if (clipLegendPosition == 1) {
				frame = chart0.getFrame ();
				int x = frame.getX (), y = frame.getY ();
				y -= dim.height;
				y -= ShewhartMargins.getSublegendBetweenY ();
				clipLegend.setStartPoint (x, y);
				} else {
				yr += rightLegend ? ShewhartMargins.getSublegendBetweenY () : 0;
				clipLegend.setStartPoint (xr - dim.width, yr);
				yr += clipLegend.getRequiredSize ().height;
				rightLegend = true;
				}
			}

		if (pageLegend != null && pageLegendOn) {
			Dimension dim = pageLegend.getRequiredSize ();
			frame = chart0.getFrame ();
			int x, y = frame.getY ();
			switch (pageLegendPosition) {
			case 3:
			case 7:
				x = xl - ShewhartMargins.getSublegendBorder ();
				yl += leftLegend ? ShewhartMargins.getSublegendBetweenY () : 0;
				pageLegend.setStartPoint (x, yl);
				yl += dim.height;
				leftLegend = true;
				break;
			case 1:
			case 5:
				x = xl - ShewhartMargins.getSublegendBorder ();
				dy = blocks == null ? 0 : blocks.getTopHeight ();
				y -= dim.height;
				y -= ShewhartMargins.getSublegendBetweenY ();
				y -= ShewhartMargins.getDefaultX ();
				y -= dy;
				pageLegend.setStartPoint (x, y);
				leftLegend = true;
				break;
			case 2:
			case 6:
				x = xr - (dim.width + 2 * ShewhartMargins.getSublegendBorder ());
				dy = blocks == null ? 0 : blocks.getTopHeight ();
				ControlLimitsElement limits = chart0.getLimits ();
				int sigmaHeight = limits == null ? 0 : limits.getTopHeight ();
				dy = Math.max (dy, sigmaHeight);
				y -= dim.height;
				y -= ShewhartMargins.getSublegendBetweenY ();
				y -= ShewhartMargins.getDefaultX ();
				y -= dy;
				pageLegend.setStartPoint (x, y);
				rightLegend = true;
				break;
			default:
				x = xr - (dim.width + 2 * ShewhartMargins.getSublegendBorder ());
				yr += rightLegend ? ShewhartMargins.getSublegendBetweenY () : 0;
				pageLegend.setStartPoint (x, yr);
				yr += dim.height;
				rightLegend = true;
				break;
				}
			}
		if (phaseMeanLegend != null && phaseMeanLegendOn) {
			Dimension dim = phaseMeanLegend.getRequiredSize ();
			if (phaseMeanLegendPosition == 1) {
				frame = chart0.getFrame ();
				int x = frame.getX (), y = frame.getY ();
				y -= dim.height;
				y -= ShewhartMargins.getSublegendBetweenY ();
				phaseMeanLegend.setStartPoint (x, y);
				} else {
				yr += rightLegend ? ShewhartMargins.getSublegendBetweenY () : 0;
				phaseMeanLegend.setStartPoint (xr - dim.width, yr);
				yr += phaseMeanLegend.getRequiredSize ().height;
				rightLegend = true;
				}
			}
		if (hiddenLegend != null && hiddenLegendOn) {
			Dimension dim = hiddenLegend.getRequiredSize ();
			yr += rightLegend ? ShewhartMargins.getSublegendBetweenY () : 0;
			hiddenLegend.setStartPoint (xr - dim.width, yr);
			hiddenLegend.regionOutlines = regionOutlines;
			yr += hiddenLegend.getRequiredSize ().height;
			rightLegend = true;
			}

		Rectangle chartArea = graphLayout.getChartArea ();
		MarginPlotElement mp = getTPMPlot ();
		if (mp != null) {
			Rectangle r2 = chart0.getYAxis ().getScreenArea ();
			ControlLimitsElement limits = chart0.getLimits ();
			int limitsHeight = limits == null ? 0 : limits.getTopHeight ();
			int y, x;
			if (blocks != null && blocks.isLegendOn ()) {
				dy = mp.getTopHeight () + ShewhartMargins.getMarginPlot ();
				y = blocks.getOrigin ().y - dy;
				} else {
				dy = mp.getTopHeight () + Math.max (ShewhartMargins.getDefaultY (), limitsHeight);
				y = r2.y - dy;
				}
			boolean restrictedMPWidth = mp.table.frameType == 1;
			x = restrictedMPWidth ? r2.x : (int) (chartArea.getX () + .5);
			mp.setBounds (-1, -1);
			mp.setOrigin (x, y);
			mp.buildJ2D (g);
			}
		mp = getBTMPlot ();
		if (mp != null) {
			Rectangle r2 = chartN.getYAxis ().getScreenArea ();
			dy = xAxis == null ? 0 : xAxis.getBottomHeight (g);
			int labelValueOffset = ShewhartMargins.getODSLabelValueOffset ();
			labelValueOffset /= 2;
			dy += labelValueOffset;
			ControlLimitsElement limits = chartN.getLimits ();
			dy += limits == null ? 0 : limits.getBottomHeight ();
			dy += blocks == null ? 0 : blocks.getBottomHeight ();
			int x, y;
			boolean restrictedMPWidth = mp.table.frameType == 1;
			x = restrictedMPWidth ? r2.x : (int) (chartArea.getX () + .5);
			y = r2.y + r2.height + dy;
			mp.setBounds (-1, -1);
			mp.setOrigin (x, y);
			mp.buildJ2D (g);
			}
		}

	private void alignLegendEntries (Object p) {
		Graphics2D g = (Graphics2D) p;
		Vector v = new Vector ();
		if (starLegend != null && starLegendOn) v.add (starLegend);
		if (subgrpNLegend != null && subgrpNLegendOn) v.add (subgrpNLegend);
		if (parmLegend != null && parmLegendOn) v.add (parmLegend);
		if (overlayLegend != null && overlayLegendOn) v.add (overlayLegend);
		if (symbolLegend != null && symbolLegendOn) v.add (symbolLegend);
		if (fillLegend != null && fillLegendOn) v.add (fillLegend);
		if (outlineLegend != null && outlineLegendOn) v.add (outlineLegend);
		int n = v.size ();
		int maxWidth = 0;
		for (int i = 0; i < n; i++) {
			ShewhartLegend legend = (ShewhartLegend) v.get (i);
			int width = legend.getTitleSize (g).width;
			maxWidth = Math.max (width, maxWidth);
			}
		for (int i = 0; i < n; i++) {
			ShewhartLegend legend = (ShewhartLegend) v.get (i);
			legend.userTitleWidth = maxWidth;
			}
		}

	private void alignLegendEntries (Object p, int setWidth, int setHeight) {
		Graphics2D g = (Graphics2D) p;
		Vector v = new Vector ();
		boolean Sstar, SsubgrpN, Sparm, Soverlay, Ssymbol, Sfill, Soutline;
		Sstar = starLegend != null && starLegendOn;
		SsubgrpN = subgrpNLegend != null && subgrpNLegendOn;
		Sparm = parmLegend != null && parmLegendOn;
		Soverlay = overlayLegend != null && overlayLegendOn;
		Ssymbol = symbolLegend != null && symbolLegendOn;
		Sfill = fillLegend != null && fillLegendOn;
		Soutline = outlineLegend != null && outlineLegendOn;
		if (Sstar) v.add (starLegend);
		if (SsubgrpN) v.add (subgrpNLegend);
		if (Sparm) v.add (parmLegend);
		if (Soverlay) v.add (overlayLegend);
		if (Ssymbol) v.add (symbolLegend);
		if (Sfill) v.add (fillLegend);
		if (Soutline) v.add (outlineLegend);
		int n = v.size ();
		ShewhartLegend legend;
		int i;

		// do the shown legends mix entries with and without symbols?
		int nWith = 0, nWithout = 0;
		for (i = 0; i < n; i++) {
			legend = (ShewhartLegend) v.get (i);
			if (legend.hasSymbols ()) nWith++;
			else nWithout++;
			}
		boolean padWithoutLines = nWith >= 1 && nWithout >= 1;

		String alternateTitle;
		int nEntries;

		if (Sstar) {
			v.add (starLegend);
			nEntries = starLegend.getValues ().length;
			alternateTitle = nEntries == 1 ? "Vertex" : "Vertices";
			validateLegendTitle (p, starLegend, alternateTitle, setWidth, setHeight);
			}
		if (SsubgrpN) {
			subgrpNLegend.padWithoutLines = padWithoutLines;
			v.add (subgrpNLegend);
			}
		if (Sparm) {
			parmLegend.padWithoutLines = padWithoutLines;
			v.add (parmLegend);
			}
		if (Soverlay) {
			v.add (overlayLegend);
			nEntries = overlayLegend.getValues ().length;
			alternateTitle = nEntries == 1 ? "Overlay" : "Overlays";
			validateLegendTitle (p, overlayLegend, alternateTitle, setWidth, setHeight);
			}
		if (Ssymbol) {
			v.add (symbolLegend);
			nEntries = symbolLegend.getValues ().length;
			alternateTitle = nEntries == 1 ? "Symbol" : "Symbols";
			validateLegendTitle (p, symbolLegend, alternateTitle, setWidth, setHeight);
			}
		if (Sfill) {
			v.add (fillLegend);
			nEntries = fillLegend.getValues ().length;
			alternateTitle = nEntries == 1 ? "Fill" : "Fill";
			validateLegendTitle (p, fillLegend, alternateTitle, setWidth, setHeight);
			}
		if (Soutline) {
			v.add (outlineLegend);
			nEntries = outlineLegend.getValues ().length;
			alternateTitle = nEntries == 1 ? "Outline" : "Outlines";
			validateLegendTitle (p, outlineLegend, alternateTitle, setWidth, setHeight);
			}

		int width, maxWidth = 0;
		for (i = 0; i < n; i++)
			{
			legend = (ShewhartLegend) v.get (i);
			legend.setMaximumSize (setWidth, setHeight);
			width = legend.getTitleSize (g).width;
			maxWidth = Math.max (width, maxWidth);
			}
		for (i = 0; i < n; i++)
			{
 			legend = (ShewhartLegend) v.get (i);
			legend.userTitleWidth = maxWidth;
			}
		}

	private void validateLegendTitle (Object p, ShewhartLegend legend,
	                                  String s, int setWidth, int setHeight)
		{
		Graphics2D g = (Graphics2D) p;
		TextStyleInterface title = legend.getTitle ();
		if (title == null) return;
		legend.setMaximumSize (setWidth, setHeight);
		int width = legend.getTitleSize (g).width;
		double d1 = (double) width / (double) setWidth;
		if (width == 0 || d1 > 0.25) {
			title.setText (s);
			title.setVisible (true);
			legend.textUpdated (null);
			}
		}

    /**
     * Computes the glyph offset from the screen distance of one tick increment
     * and the glyph width, and passes it to the legends and charts.
     */
    private int computeGlyphOffset(Object context) {
        double[] temp = new double[3];
    
        project(xAxisMin,0d,0d,temp);
        double x1 = temp[0];
        double inc = userTicks[2];
        project(xAxisMin+inc,0d,0d,temp);
        double x2 = temp[0];
        inc = x2-x1;
        int refOffset = (int)(inc/2.0)-getBlockX();
        
        int minBoxSize = ShewhartMargins.getMinBoxSize();
        int userBoxSize = getGlyphWidth();
        if (userBoxSize>0) {
            if (userBoxSize>refOffset)
                refOffset = Math.max(refOffset,minBoxSize);
            else
                refOffset = userBoxSize;
        } else {
            refOffset = Math.max(refOffset,minBoxSize);
        }
        if (blocks!=null)
            blocks.setOffset(refOffset);
        if (phase!=null)
            phase.setOffset(refOffset);
        for (int iChart=0;iChart<nCharts;iChart++) {
            ShewhartChart chart = charts[iChart];
            chart.setOffset(refOffset);
        }
        return refOffset;
    }
    
    /**
     * Returns the box size, star size or needle width of the top chart, or 0.
     */
    private int getGlyphWidth() {
        ShewhartChart chart = chart0;
    	if (chart.isBoxChart()) {
    		return chart.getBoxes().getBoxSize();            		
    	} else if (chart.isStarChart()) {
            return chart.getStars().getStarSize();            		    		    
        } else if (chart.joinType==2) 
            return chart.needleWidth;
        else        	
        	return 0;
    }

    /**
     * Computes the viewport area for stars, growing the chart margins so
     * that the stars fit inside the viewport.
     */
    private void starViewport(Object graphics) {
        Graphics2D g = (Graphics2D)graphics;
        StarElementArray star = getStars();
        double radiusMax = star.getRadiusMax();
        for (int iChart=0;iChart<nCharts;iChart++) {
            ShewhartChart chart = charts[iChart];
            if (chart.isStarChart()) {
                Insets[] chartMargins = chart.getMargins();
                int offsetMin = 0;
                int offsetMin0 = chartMargins[0].bottom;
                int offsetMax = 0;
                int offsetMax0 = chartMargins[0].top;
                double procMax = chart.getMinYScreen(true);
                double procMin = chart.getMaxYScreen(true);
                int attemptN=0,attemptMax=5;
                boolean done = false;
                while (!done && ++attemptN<=attemptMax) {
                    done = true;
                	double axisMax = chart.getYAxisMax(true)-offsetMax;
                	double y = procMax-radiusMax;
                    double dMax = Math.floor(axisMax-y+0.5);
                    if (dMax>0) {
                        Insets insets = chartMargins[0];
                        insets.top += dMax;
                        offsetMax = chartMargins[0].top-offsetMax0;
                    }
                    double axisMin = chart.getYAxisMin(true)+offsetMin;
                    y = procMin+radiusMax;
                    double dMin = Math.floor(y-axisMin+0.5);
                    if (dMin>0) {
                        Insets insets = chartMargins[0];
                        insets.bottom += dMin;
                        offsetMin = chartMargins[0].bottom-offsetMin0;
                    }
                    if (!done) {
		                int topMargin = chartMargins[0].top;
	    	            int bottomMargin = chartMargins[0].bottom;
	        	        topMargin += chartMargins[1].top;
	            	    bottomMargin += chartMargins[1].bottom;
	                	int viewportHeight = chart.getCompHeight()-(topMargin+bottomMargin);
	                	chart.setViewportY(chart.getCompY()+topMargin);
	                	chart.setViewportHeight(viewportHeight);
	                	chart.setYScale(viewportHeight/(chart.getYAxisMax(false)-chart.getYAxisMin(false)));                    
                    }
                }
            }
        }
        boxSizeMax = (int)(2d*radiusMax);
        computeViewport(g);
    }
    
    /**
     * Returns the radius for stars or half-width for a box, in screen
     * coordinates, from the spacing of the major X-axis ticks.
     * @param recompute Actually computes the radius as opposed to immediately returning zero.
     * @param maxRadius Computes the maximum radius or simply a reasonable radius.
     * @return Returns the computed radius.
     */
    public double getRadius(boolean recompute,boolean maxRadius) {
        double radius = 0d;
        if (recompute) {
            int nTicks = xAxis.getNumberMajorTicks();
            
            // if there are no ticks, return zero immediately
            if (nTicks<=0)
                return 0d;
                
            // if the number of major x tick is 1, return 0 immediately
            if (nTicks==1)
                return 0d;
                
	        double[] temp = new double[3];

	        double[] minmax = xAxis.getMinMaxTickMarkValues();
	        project(minmax[0],0d,0d,temp);
	        double minX = temp[0];
	        project(minmax[1],0d,0d,temp);
	        double maxX = temp[0];
            if (maxRadius)
            {            
		        double offset = ShewhartMargins.getDefaultX();
		        offset += phase!=null && phase.getPhaseBoxes() ? ShewhartMargins.getDefaultX() : 
		                    blocks!=null && blocks.getPhaseBoxes() ? ShewhartMargins.getDefaultX() : 0;
		        
		        // screen distance between neighbouring major ticks, less the spacing between glyphs
			    double dx = (maxX-minX)/(nTicks-1)+0.5;
  		   	    radius = (dx-offset)/2d;
    	    } else
    	    {
		    	  radius=3d*(maxX-minX)/(6d+7d*nTicks);
    	    }
        } 
        return radius;
    }
        
    /**
     * Given applied weights, computes the chart widths and heights.
     */
    private void applyWeights() {
        Rectangle chartArea = getChartArea();
        int availHeight = chartArea.height;
        int x = chartArea.x;
        int y = chartArea.y;
        int h = 0;
        int w = chartArea.width;
        int j;
        if (userWeights && !zoomedChart) {
            ShewhartChart chart = charts[0];
            h = (int)(chart.getRowPct()*availHeight);
            chart.setBounds(x,y,w,h);
            y += h;
            availHeight -= h;
            j = 1;
        } else {
            j = 0;
        }
        
        for (int iChart=j;iChart<nCharts;iChart++) {
            ShewhartChart chart = charts[iChart];
            if (!chart.isHidden()) {
                Insets[] chartMargins = chart.getMargins();                
                availHeight -= chartMargins[1].top+chartMargins[1].bottom;
                availHeight -= chartMargins[0].top+chartMargins[0].bottom;
            }
        }
                
        for (int iChart=j;iChart<nCharts;iChart++) {
            ShewhartChart chart = charts[iChart];
            if (!chart.isHidden()) {
                h = (int)(chart.getRowPct()*availHeight);
                Insets[] chartMargins = chart.getMargins();                
                h += chartMargins[1].top+chartMargins[1].bottom;
                h += chartMargins[0].top+chartMargins[0].bottom;
                chart.setBounds(x,y,w,h);
                y += h;
            }
        }
    }
    
    @Override
	public String getToolTipText(MouseEvent event) {
    	if (!tipsOn)
    	    return null;
    	int x = event.getX();
    	int y = event.getY();
        ShewhartChart chart = getCurrentChart(x,y);
        if (chart==null)
            return null;
        int cursor = chart.getCursor(x,y);
        setCursor(new Cursor(cursor));
        String tip = chart.getToolTipText(event);
        return tip;
    }
    
    public ToolTip getToolTip() {
    	return tooltip;
    }
    
    /**
     * Returns the image to display for picking and zooming of supported chart
     * components, or the back buffer if nothing is picked at the point.
     */
    protected Image showTip(int x,int y) {
        tipList.removeAllElements();
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        ShewhartChart chart = getCurrentChart(x,y);
        Image tip = chart==null ? null : chart.pick(x,y,tipList);
        boolean displayTip = tip!=null;
        Image img;
        if (!displayTip && !tipLastShown) {
            img = backBuffer[0];
        } else if (!displayTip && tipLastShown) {
            img = backBuffer[0];
            tipLastShown = displayTip;
        } else {
            img = tip;
            tipLastShown = displayTip;
        }
        return img;
    }

    /**
     * Returns the topmost visible ShewhartChart containing the point.
     * @param p The screen point as an (x,y) coordinate.
     * @param restricted TRUE to restrict the search to the chart frame, and FALSE
     *      to use the full chart rectangle.
     * @return Returns the chart containing the point, or null if no such
     * chart exists.
     */
    protected ShewhartChart getCurrentChart(Point p,boolean restricted) {
        return getCurrentChart(p.x,p.y,restricted);
    }

    /**
     * Returns the topmost visible ShewhartChart containing the point.
     * @param p The screen point as an (x,y) coordinate.
     * @return Returns the chart containing the point, or null if no such
     * chart exists.
     */
    protected ShewhartChart getCurrentChart(Point p) {
        return getCurrentChart(p.x,p.y,false);
    }
    
    /**
     * Returns the topmost visible ShewhartChart containing the point.
     * @param x The X-coordinate of the point in screen space.
     * @param y The Y-coordinate of the point in screen space.
     * @return Returns the chart containing the point, or null if no such
     * chart exists.
     */
    protected ShewhartChart getCurrentChart(int x,int y) {
        return getCurrentChart(x,y,false);
    }
    
    /**
     * Returns the topmost visible ShewhartChart containing the point.
     * @param x The X-coordinate of the point in screen space.
     * @param y The Y-coordinate of the point in screen space.
     * @param restricted TRUE to restrict the search to the chart frame, and FALSE
     *      to use the full chart rectangle.
     * @return Returns the chart containing the point, or null if no such
     * chart exists.
     */
    protected ShewhartChart getCurrentChart(int x,int y,boolean restricted) {
        Rectangle r = new Rectangle();
        for (int iChart=0;iChart<nCharts;iChart++) {
	        ShewhartChart chart = charts[iChart];
	        if (!chart.isHidden()) {
	            if (restricted) {	            	
	                BBox frame = chart.getFrame();	                                
	                r.setRect(frame.getX(),frame.getY(),frame.getWidth(),frame.getHeight());
	            } else
	            	r.setRect(chart.getCompX(),chart.getCompY(),chart.getCompWidth(),chart.getCompHeight());
	            if (r.contains(x,y))
	                return chart;
	        }
        }
        return null;
    }

    /**
     * Returns TRUE if the point is inside the frame of a visible chart.
     */
    protected boolean overChartArea(Point p) {
       return overChartArea(p.x,p.y);
    }

    /**
     * Returns TRUE if the (x,y) point is inside the frame of a visible chart.
     */
    protected boolean overChartArea(int x,int y) {
        ShewhartChart chart = getCurrentChart(x,y,true);
        return chart!=null;
    }

    /**
     * Returns the resize cursor type for the axis under the point.
     */
    protected int partitionChart(Point p) {
        return partitionChart(p.x,p.y);
    }

    /**
     * Returns the chart area of the layout less the component margins and the
     * outer perimeter margins.
     */
    public Rectangle getChartArea() {
    	
        Rectangle chartArea = graphLayout.getChartArea();
        Rectangle r = new Rectangle(chartArea);
        int top = graphLayout.getTitle()!=null && graphLayout.getTitle().getBounds().height>0 ? ShewhartMargins.getPerimeterOuterTop() : 0;
        int bottom = graphLayout.getFootnote()!=null && graphLayout.getFootnote().getBounds().height>0 ? ShewhartMargins.getPerimeterOuterBottom() : 0;
        r.y += margins[1].top;
        r.height -= margins[1].top+margins[1].bottom;
        r.x += ShewhartMargins.getPerimeterOuterLeft();
        r.y += top;
        r.width -= ShewhartMargins.getPerimeterOuterLeft()+ShewhartMargins.getPerimeterOuterRight();
        r.height -= top+bottom;
        return r;
    }

    /**
     * Returns the resize cursor type if the point is over an axis of a visible
     * chart that can be dragged, setting dragAxis and the drag clip area.
     * Otherwise returns the default cursor type.
     * @param x The X-coordinate of the point in screen space.
     * @param y The Y-coordinate of the point in screen space.
     * @return Returns the cursor type for the point.
     */
    protected int partitionChart(int x,int y) {
        BBox frame = charts[0].getFrame();
        Rectangle chartArea = getChartArea();
        int areaX = chartArea.x;
        int areaY = chartArea.y;
        int areaWidth = chartArea.width;
        int areaHeight = chartArea.height;
        
        for (int iChart=0;iChart<nCharts;iChart++) {
            ShewhartChart chart = charts[iChart];
            if (!chart.isHidden()) {
            	if (chart.overXAxis(x,y)) {
	                dragAxis = 3;
	        		int uly = frame.getY()+ShewhartMargins.getMinChartHeight();
                    int lry = areaY+areaHeight-(nCharts-1)*ShewhartMargins.getMinChartHeight();
	        		mvLine.setClipArea(0,uly,0,lry);
	        		return Cursor.N_RESIZE_CURSOR;
                } else if (chart.overLAxis(x,y)) {
	                dragAxis = 1;
	    	        int minLeft = ShewhartMargins.getMinLTMWidth()+ShewhartMargins.getMarginPlot()+ltmOffset;
	    	        int minRight = ShewhartMargins.getMinChartWidth();
	    	        if (blocks!=null) {
	    	            minLeft = Math.max(minLeft,blocks.getLeftWidth());
	    	            minRight = Math.max(minRight,blocks.getRightWidth());
	    	        }
	        		int ulx = areaX+minLeft;
	        		int lrx = frame.getLRX()-minRight;
	        		mvLine.setClipArea(ulx,0,lrx,0);
	        		return Cursor.E_RESIZE_CURSOR;
		        } else if (chart.overRAxis(x,y)) {
	                dragAxis = 2;
	    	        int minLeft = ShewhartMargins.getMinChartWidth();
	    	        int minRight = ShewhartMargins.getMinRTMWidth()+rtmOffset+ShewhartMargins.getMarginPlot();
	    	        if (blocks!=null) {
	    	            minLeft = Math.max(minLeft,blocks.getLeftWidth());
	    	            minRight = Math.max(minRight,blocks.getRightWidth());
	    	        }
	        		int ulx = frame.getX()+minLeft;
	        		int lrx = areaX+areaWidth-minRight;
	        		mvLine.setClipArea(ulx,0,lrx,0);
	        		return Cursor.E_RESIZE_CURSOR;
		        }
		        
		        // LTM and RTM Y-axes can be dragged too
		        else if (chart.overLTMYAxis(x,y)) {
		            dragAxis = 4;
		            MarginPlotElement mp = chart.getLTMPlot();
		        	int ulx = mp.getBBox().getX()+ShewhartMargins.getMinLTMWidth();
                    int lrx = frame.getLRX()-ShewhartMargins.getMinChartWidth();
		        	mvLine.setClipArea(ulx,0,lrx,0);
		        	return Cursor.E_RESIZE_CURSOR;
                } else if (chart.overLTMXAxis(x,y)) {
		            // the LTM X-axis drags like the chart X-axis
                    dragAxis = 3;
	        		int uly = frame.getY()+ShewhartMargins.getMinChartHeight();
                    int lry = areaY+areaHeight-(nCharts-1)*ShewhartMargins.getMinChartHeight();
	        		mvLine.setClipArea(0,uly,0,lry);
                    return Cursor.N_RESIZE_CURSOR;
                } else if (chart.overRTMYAxis(x,y)) {
                    dragAxis = 5;
		            MarginPlotElement mp = chart.getRTMPlot();
        	        int ulx = frame.getX()+ShewhartMargins.getMinChartWidth();
                    int lrx = mp.getBBox().getLRX()-ShewhartMargins.getMinRTMWidth();
            		mvLine.setClipArea(ulx,0,lrx,0);
					return Cursor.E_RESIZE_CURSOR;
			    } else if (chart.overRTMXAxis(x,y)) {
	                dragAxis = 3;
	        		int uly = frame.getY()+ShewhartMargins.getMinChartHeight();
                    int lry = areaY+areaHeight-(nCharts-1)*ShewhartMargins.getMinChartHeight();
	        		mvLine.setClipArea(0,uly,0,lry);
                    return Cursor.N_RESIZE_CURSOR;
			    }
			}
        }
        return Cursor.DEFAULT_CURSOR;
    }

    /**
     * Returns TRUE if any InsetItem's currently exist and is over 
     * the (x,y) screen point.
     * @param p The screen point as an (x,y) coordinate.
     * @return Returns TRUE if the (x,y) point is over a InsetElement.
     */
    protected boolean selectInset(Point p) {
       return selectInset(p.x,p.y);
    }

    /**
     * Returns TRUE if any InsetElements currently exist and is over the (x,y) screen point.
     * The chart must be currently visible.
     * @param x The X-coordinate of the point in screen space.
     * @param y The Y-coordinate of the point in screen space.
     * @return Returns TRUE if the (x,y) point is over a InsetElement.
     */
    protected boolean selectInset(int x,int y) {
        for (int iChart=0;iChart<nCharts;iChart++) {
            ShewhartChart chart = charts[iChart];
            if (!chart.isHidden() && chart.overInset(x,y))
                return true;
        }
        return false;
    }

    /**
     * Returns the InsetElement if any InsetElement's currently exist and is over 
     * the (x,y) screen point.
     * @param p The screen point as an (x,y) coordinate.
     * @return Returns the InsetElement if the (x,y) point is over a
     * InsetElement. Otherwise, returns null.
     */
    protected InsetElement getInset(Point p) {
       return getInset(p.x,p.y);
    }

    /**
     * Returns the InsetElement if any InsetElement's currently exist and is over 
     * the (x,y) screen point.
     * @param x The X-coordinate of the point in screen space.
     * @param y The Y-coordinate of the point in screen space.
     * @return Returns the InsetElement if the (x,y) point is over a
     * InsetElement. Otherwise, returns null.
     */
    protected InsetElement getInset(int x,int y) {
        for (int iChart=0;iChart<nCharts;iChart++) {
            ShewhartChart chart = charts[iChart];
            if (!chart.isHidden()) {
	            InsetElement table = chart.getInset(x,y);
	            if (table!=null)
	                return table;
            }
        }
        return null;
    }

    /**
     * Returns the MarginPlotElement if any MarginPlotElement's currently exist and is over 
     * the (x,y) screen point.
     * @param p The screen point as an (x,y) coordinate.
     * @return Returns the MarginPlotElement under the point.
     * Otherwise, returns null.
     */
    protected MarginPlotElement getMarginPlot(Point p) {
       return getMarginPlot(p.x,p.y);
    }

    /**
     * Returns the MarginPlotElement if any MarginPlotElement's currently exist and is over 
     * the (x,y) screen point. The chart must be currently visible.
     * @param x The X-coordinate of the point in screen space.
     * @param y The Y-coordinate of the point in screen space.
     * @return Returns the MarginPlotElement under the point.
     * Otherwise, returns null.
     */
    protected MarginPlotElement getMarginPlot(int x,int y) {
        for (int iChart=0;iChart<nCharts;iChart++) {
            ShewhartChart chart = charts[iChart];
            if (!chart.isHidden()) {
	            MarginPlotElement plot = chart.getMarginPlot(x,y);
	            if (plot!=null)
    	            return plot;
            }            
    	}
        return null;
    }

    /**
     * Returns TRUE if the point is over the block legend.
     * @param p The screen point as an (x,y) coordinate.
     * @return Returns TRUE if the point is over the block legend.
     */
    protected boolean overBlocks(Point p) {
       return overBlocks(p.x,p.y);
    }

    /**
     * Returns TRUE if the (x,y) point is over the block legend.
     * @param x The X-coordinate of the point in screen space.
     * @param y The Y-coordinate of the point in screen space.
     * @return Returns TRUE if the (x,y) point is over the block legend.
     */
    protected boolean overBlocks(int x,int y) {
       	boolean select = blocks!=null && blocks.contains(x,y);
		return select;
    }

    /**
     * Returns TRUE if the supplied chart is the topmost chart.
     * @param chart The chart to test.
     * @return Returns TRUE if the chart is the first chart.
     */
    public boolean firstChart(ShewhartChart chart) {
        return chart==chart0;
    }

    /**
     * Returns TRUE if the supplied chart is the bottom chart.
     * @param chart The chart to test.
     * @return Returns TRUE if the chart is the last chart.
     */
    public boolean lastChart(ShewhartChart chart) {
        return chart==chartN;
    }
    
    /**
     * Prepares back buffer 1 for drawing the rubber band.
     */
    protected void initializeRBRect() {
        gBack[1].drawImage(backBuffer[0],0,0,this);
        oldAC = gBack[1].getComposite();
        if (rbFeedback==1) {
            if (rbOpacity<1) {
                newAC = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, rbOpacity);
                gBack[1].setComposite(newAC);
            }
            gBack[1].setColor(rbFillColor);
        } else {
            gBack[1].setColor(rbColor);
        }
        gBack[1].setStroke(rbStroke);        
    }
    
    /**
     * Resets back buffer 1 from back buffer 0 before the rubber band is drawn again.
     */
    protected void resetRBRect() {
        if (rbFeedback==1) {
        	if (rbOpacity<1) {
	            gBack[1].setComposite(oldAC);
		        gBack[1].drawImage(backBuffer[0],0,0,this);
                gBack[1].setComposite(newAC);
            } else {
		        gBack[1].drawImage(backBuffer[0],0,0,this);
            }
        } else {
	        gBack[1].drawImage(backBuffer[0],0,0,this);
        }
    }
    
    /**
     * Draws the rubber band rectangle, filled or outlined.
     */
    protected void updateRBRect(ConstrainedRBRect rb) {
        int x = rb.bounds().x;
        int y = rb.bounds().y;
        int width = rb.bounds().width;
        int height = rb.bounds().height;
        if (rbFeedback==1) {
        	gBack[1].fillRect(x,y,width,height);
        } else if (rbFeedback==2) {
        	gBack[1].drawRect(x,y,width,height);
        }
    }
    
    /**
     * Restores the composite saved when the rubber band was initialized.
     */
    protected void terminateRBRect() {
        gBack[1].setComposite(oldAC);
    }
    
    @Override
    public void addNotify() {
        super.addNotify();
    }    

    /**
     * ShewhartListener support routines for firing a ShewhartEvent.
     */
    public void addShewhartListener(ShewhartListenerInterface l) {
        shewhartListeners.add(l); 
    }
    
    public void removeShewhartListener(ShewhartListenerInterface l) {
        shewhartListeners.remove(l); 
    }
    
    public void fireShewhartAction() {
        if (shewhartListeners==null)
            return;
        ShewhartEvent evt = getShewhartEvent();
        for (int i=0;i<shewhartListeners.size();i++) {
           ShewhartListenerInterface shewhart
            = (ShewhartListenerInterface)shewhartListeners.get(i);
           shewhart.shewhartActionPerformed(evt);
        }
    }
    
    public boolean isDiscrete(Object variableId){
        return false;
    }
    
    public boolean setDiscrete(Object variableId,boolean discrete) {
        return false;
    }

    public Object[] getSupportedRoles(Object id,boolean discrete){
        return new Object[] { categoryRole, responseRole, urlRole, tipRole };
     }
    
    public void roleChanged(RoleEvent re){
    }

    public Object getRoleValue(Object role,int which){
        Object rc = null;
        if (role==null)
            return null;
        switch (which) {
        }
        return rc;
    }
    
    public void componentResized(ComponentEvent e) {
        doResize(getWidth(),getHeight());
        repaint();             
    }

    public void componentMoved(ComponentEvent e) {
    }
    
    public void componentShown(ComponentEvent e) {
    }
    
    public void componentHidden(ComponentEvent e) {
    }

    /**
     * Moves and resizes the component to the given rectangle in the
     * coordinate space of this component's parent.
     * @param r The new bounding rectangle for this component.
     */
    public void setBounds(Rectangle r) {
    	setBounds(r.x,r.y,r.width,r.height);
    }
    
    public void setBounds(int x,int y,int width,int height) {
        super.setBounds(x,y,width,height);
    }

    public void setSize(Dimension d) {
    	setSize(d.width,d.height);
    }
    
    public void setSize(int width,int height){
        super.setSize(width,height);
    }

  /** Resize the component and update the annotation bounds and block legend.
   * @param width the width of the component
   * @param height the height of the component
   */
  @Override
  protected void doResize (int width, int height)
    {
    super.doResize(width, height);
    if (createBackBuffer)
      {
      createBackBuffer ();
      }

    if (silkAnno != null && charts != null)
    {
      ShewhartChart chart = charts[0];
      if (chart != null)
      {
        BBox bbox = chart.getFrame ();
        if (bbox != null)
        {
          Rectangle r = new Rectangle (bbox.getX(), bbox.getY(), bbox.getWidth(), bbox.getHeight());
          String id = getId().toString();
          silkAnno.setDataBoundingBox (r, id);
          silkAnno.setTransform (chart, id);
        }
      }
    }

    if (blocks != null)
      blocks.doResize ();
    updateLayout = true;
    updateViewport = true;
    }

  /** Add an <code>ActionListener</code>. 
   * @param l the action listener
   */
  public void addActionListener (ActionListener l)
    {
    listenerList.add(ActionListener.class, l);
    }

  /** Remove an <code>ActionListener</code>.  
   * @param l the action listener
   */
  public void removeActionListener (ActionListener l)
    {
    listenerList.remove(ActionListener.class, l);
    }

  /** User has selected an action.
   * @param ae the action event
   */
  protected void fireActionPerformed (ActionEvent ae)
    {
    Object [] listeners = listenerList.getListenerList();
    for (int i = listeners.length - 2; i >= 0; i --)
      {
      if (listeners[i] == ActionListener.class)
        ((ActionListener)listeners[i+1]).actionPerformed (ae);
      }
    }

  /** Process a mouse-click event. A single click over the block legend
   * reorders it; a double click is supported on some but not all action modes.
   * Resets the mouse state variables and caches the mode.
   * @param e the mouse event
   */
  public void mouseClicked (MouseEvent e)
    {
    Point p = e.getPoint();
    mouseDown = false;
    mouseDrag = false;
    
    mouseMode = actionMode;
    int nClicks = e.getClickCount();
    if (nClicks < 2)
      {
      if (overBlocks(p))
        {  
        blocks.reorder();
        updateLayout = true;
        updateViewport = true;
        updateBuffer = true;
        repaint();
        }
      else
        {
        switch (mouseMode)
          {
          default:
            break;
          }
        }
      return;
      }
		
    // double-click - only a few modes responsd
    switch (mouseMode)
      {
      case 0: 
      case 1: 
      case 2: 
      case 3: 
      case 4: 
      case 5:
      case 6:
      case 8:
      case 9: 
        doubleClick(p);                    // toggle between single- and multi-chart
        repaint();
        break;
      default:
        break;
      }
    }

  /** Process a mouse-pressed event. Set state variables and cache the mode.
   * @param e the mouse event
   */
  public void mousePressed (MouseEvent e)
    {
    mouseDown = true;
    mouseDrag = false;
    if (mouseOnXAxis && xAxisZoomHandler != null && xAxisZoomHandler.isZoomPanEnabled())
    {
      xAxisZoomHandler.mousePressed(e);
      return;
    }

    if (checkPopupTrigger(e))
      return;

    mouseMode = actionMode;
    switch (mouseMode)
      {
      case 0:         // rubberband
      case 1:
      case 2:
      case 3:
      case 4:
      case 5: 
      case 6: 
      case 8: 
      case 9: 
        rbMode = 0;
        break;
      default:
        break;
      }

    Point p = e.getPoint();
    dragInit.x = p.x;
    dragPrev.x = p.x;
    }

  /** Process a mouse-dragged event.
   * Call dragLine or dragRect for non-graphics drags.
   * @param e the mouse event
   */
  public void mouseDragged (MouseEvent e)
    {
    if (mouseOnXAxis && xAxisZoomHandler != null && xAxisZoomHandler.isZoomPanEnabled())
    {
      xAxisZoomHandler.mouseDragged(e);
      return;
    }

    if (checkPopupTrigger(e))
      return;
		
    Point p = e.getPoint();
    int flags = e.getModifiers();
    boolean shiftIsDown = (flags & MouseEvent.SHIFT_MASK) != 0;
    boolean ctrlIsDown = (flags & MouseEvent.CTRL_MASK) != 0;
    boolean altIsDown = (flags & MouseEvent.ALT_MASK) != 0;
    boolean altShift = altIsDown && shiftIsDown;
    boolean anyIsDown =  shiftIsDown || ctrlIsDown || altIsDown;
 
    switch (mouseMode)
      {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5: 
      case 6: 
      case 8: 
      case 9: 
        switch (rbMode)
          {
          case 0:                                  // start drag operation           
            curr = getCurrentChart(p);
            Rectangle chartArea = getChartArea();
            int rbChart = partitionChart (p);
            boolean rbSelect = overChartArea (p);
            boolean mvInset = selectInset (p);
            MarginPlotElement mvPlot = getMarginPlot (p);
            boolean mvBlockLegend = !anyIsDown && overBlocks(p); // move legend
            boolean mvBlockVar = anyIsDown && overBlocks(p) && blocks.getNDisplay() > 1; //move var
            if (rbChart > 0)                       // move chart boundary
              {
              dragLine(p, rbChart, false);
              }
            else if (mvBlockLegend)                // move data block legend
              {
              mvRect.object = blocks;
              mvRect.context = 1;
              frame = curr.getFrame();
              mvRect.setClipArea (frame.getX(),
                                  0,
                                  frame.getLRX(),
                                  compHeight);
              dragRect(p, 5, false);
              }
            else if (mvBlockVar)                   // angle data block var name (if multiple vars)
              {
              mvRect.object = blocks;
              mvRect.context = 2;
              int trackHeight = blocks.getTrackHeight() + 2;
              BBox bbox = blocks.getBBox ();
              mvRect.setClipArea (bbox.getX(),
                                  bbox.getY() - trackHeight,
                                  bbox.getLRX(),
                                  bbox.getLRY() + trackHeight);
              dragRect(p, 5, false);
              }
            else if (mvInset)                      // move inset
              {
              mvRect.object = getInset(p);
              mvRect.context = 3;
              frame = curr.getFrame();
              mvRect.setClipArea (frame.getX(),
                                  frame.getY(),
                                  frame.getLRX(),
                                  frame.getLRY());
              dragRect(p, 5, false);
              }
            else if (mvPlot != null)               // width margin plot
              {
              mvRect.object = mvPlot;
              mvRect.context = 4;
              BBox bbox = mvPlot.getBBox();
              mvRect.setClipArea (chartArea.x,
                                  bbox.getY(),
                                  chartArea.x + chartArea.width,
                                  bbox.getLRY());
              dragRect(p, 5, false);
              }
            else if (rbSelect)                     // select data by x or y
              {
              if (mouseMode == 4)                  // pan along x
                {
                this.panViewport (p.x - dragPrev.x);
                dragPrev.x = p.x;
                }
              else if (altShift)
                {
                rbType = 2;
                rbFeedback = 1;
                selectY(p, 2, shiftIsDown, ctrlIsDown);
                }
              else if (altIsDown)
                {
                rbType = 1;
                rbFeedback = 1;
                selectX(p, 2, shiftIsDown, ctrlIsDown);
                }
              else
                {
                rbType = 0;
                rbFeedback = 2;
                selectX(p, 2, shiftIsDown, ctrlIsDown);
                }
              }
            else
              {
              rbMode = 1;
              }
            break;

          case 3:                                  // screen drag in progress
            if (altShift)
              selectY(p, 3, shiftIsDown, ctrlIsDown);
            else if (altIsDown)
              selectX(p, 3, shiftIsDown, ctrlIsDown);
            else
              selectX(p, 3, shiftIsDown, ctrlIsDown);
            break;

          case 6:                                  // drag rectangle
            dragRect(p, 6, false);
            break;

          case 9:                                  // move chart boundary
            dragLine(p, 9, false);
            break;         

          case 12:                                 // move x margin
            dragLine(p, 12, false);
            break;         

          default:
            break;
          }
        break;
      default:
        break;
      }
    }
		
  /** Process a move event. Sets the cursor and caches the x/y variables for the mouse location.
   * @param e the mouse event
   */
  @Override
  public void mouseMoved (MouseEvent e)
    {
	if (xAxisZoomHandler != null && xAxisZoomHandler.isZoomPanEnabled() 
			                                    && xAxisZoomHandler.isMouseInZoomPanArea(e))
	{
		xAxisZoomHandler.mouseMoved(e);
		mouseOnXAxis = true;
		return;
	}
	mouseOnXAxis = false;
    int x = e.getX();
    int y = e.getY();
    ShewhartChart chart = getCurrentChart(x, y);
    if (chart != null)
      {
      int cursor = chart.getCursor(x, y);
      this.setCursor(new Cursor(cursor));
      }
    boolean useMyRenderer = true;
    if (useMyRenderer)
      {
      tipX = x;
      tipY = y;
      callShowTip = true;                    // call showToolTip() while present
      paintImmediately(0, 0, compWidth, compHeight);
      callShowTip = false;
      }  
    else
      super.mouseMoved(e);
  }

  /** Process a mouse-released event.  Rubber-band drag operations can be 
   * normalized and then completed.
   * @param e the mouse event
   */
  public void mouseReleased (MouseEvent e)
    {
    mouseDown = false;
    if (mouseOnXAxis && xAxisZoomHandler != null && xAxisZoomHandler.isZoomPanEnabled())
    {
      xAxisZoomHandler.mouseReleased(e);
      return;
    }

    if (checkPopupTrigger(e))
      return;

    int flags = e.getModifiers();
    boolean shiftIsDown = (flags & MouseEvent.SHIFT_MASK) != 0;
    boolean ctrlIsDown = (flags & MouseEvent.CTRL_MASK) != 0;
    boolean altIsDown = (flags & MouseEvent.ALT_MASK) != 0;
    boolean altShift = altIsDown && shiftIsDown;

    Point p = e.getPoint();
    Rectangle chartArea = getChartArea();
    ShewhartChart current = getCurrentChart(p);
    int areaX = chartArea.x;
    int areaY = chartArea.y;
    int areaWidth = chartArea.width;
    int areaHeight = chartArea.height;
    int x, n, selList[];
    double [] w;
    ShewhartChart chart;
	
    switch (mouseMode)
      {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 5: 
      case 6: 
      case 9: 
        switch (rbMode)
          {
          case 3:                                 // end right/bottom screen drag
            if (mouseMode == 4)
              break;
            else if (altShift)
              selectY(p, 4, shiftIsDown, ctrlIsDown);
            else if (altIsDown)
              selectX(p, 4, shiftIsDown, ctrlIsDown);
            else 
              selectX(p, 4, shiftIsDown, ctrlIsDown);
            break;
            
          case 6:                                 // release dragged rectangle
            dragRect(p, 7, true);
            updateBuffer = true;
            break;
            
          case 9:                                 // release chart boundary
            dragLine(p, 10, true);
            int y = mvLine.pt[0].y;
            w = new double [] {(double) (y - areaY) / areaHeight, 1.0 / (nCharts - 1.0)};
            setRowPcts (w);
            updateLayout = true;
            updateViewport = true;
            updateBuffer = true;
            break;
            
          case 12:                                // release x margin
            dragLine(p, 13, true);
            x = mvLine.pt[0].x;
            switch (dragAxis)
              {
              case 1:   userMargins[0] = x - areaX; break;
              case 2:   userMargins[1] = areaX + areaWidth - x; break;
              case 4:   userMargins[0] = x - areaX + ltmOffset + ShewhartMargins.getMarginPlot(); break;
              case 5:   userMargins[1] = areaX + areaWidth - x + rtmOffset + ShewhartMargins.getMarginPlot(); break;
              default:  break;
              } 
            dragAxis = 0;
            updateLayout = true;
            updateViewport = true;
            updateBuffer = true;
            break;
            
          default:
            chart = current;
            if (chart == null) break;
            selList = chart.selectData(p, true, shiftIsDown, ctrlIsDown);
            n = selList == null ? 0 : selList.length;
            if (n == 0)
              {
              if (!ctrlIsDown)
                {
                for (int iChart = 0; iChart < nCharts; iChart++)
                  {
                  chart = charts[iChart];
                  DataFilterReadInterface df = chart.getDataFilter();
                  df.unselectAll();
                  }
                }
              }
            else
              {
              String currData = current.getDataName(); 
              for (int iChart = 0; iChart < nCharts; iChart++)
                {
                chart = charts[iChart];
                if (chart == current)
                  continue;
                String chartData = chart.getDataName(); 
                if (chartData.equalsIgnoreCase(currData))
                  continue;
                DataFilterReadInterface df = chart.getDataFilter();
                df.unselectAll();
                df.setSelected(selList, true);
                }
              if (shewhartListeners != null)
                fireShewhartAction();
              }
            break;
          }

        repaint();
        break;

      // throw drilldown event
      case 8:
        chart = current;
        if (chart == null) return;
        selList = chart.selectData(p, false, false, false);
        n = selList == null ? 0 : selList.length;
        if (n > 0)
          {
          int igrp = selList[0];
          throwDrilldownEvent (chart, igrp);
          }
        break;

      default:
        break;
      }
    }

  protected void throwDrilldownEvent (ShewhartChart chart,
                                      int igrp)
    {
    Object var = getAllVariables (RoleInterface.ROLE_URL);
    if (var == null) return;
    Enumeration vars = Extract.elements (var);
    while (vars.hasMoreElements())
      {
      var = vars.nextElement();
      }
  
    if (drilldownListeners != null && drilldownListeners.size() > 0)
      {
      DataFilterReadInterface df = chart.getDataFilter();
      int nListeners = drilldownListeners.size();
      for (int i = 0; i < nListeners; i++)
        {
        DrilldownListenerInterface d = (DrilldownListenerInterface) drilldownListeners.elementAt (i);
        if (d == null) continue;
        Object o;
        if ((o = df.getValue (var, igrp)) != null)
          {
          DrilldownEvent e = new DrilldownEvent (o.toString());
          d.drilldown (e);
          }
        }
      }
    }

  public void panViewport (int dx)
    {
    if (dx == 0) return;
  
    double xinc = (double)dx / xScale;
    double xrng = xAxisMax - xAxisMin;
    double xmin = xAxisMin + xinc;
    double xmax = xAxisMax + xinc;
  
    double [] bounds = getFullView(1);
    if (xmin < bounds[0])
      {
      xmin = bounds[0];
      xmax = xmin + xrng;
      }
    if (xmax > bounds[1])
      {
      xmax = bounds[1];
      xmin = xmax - xrng;
      }
  
    setViewport (1, xmin, xmax);
  }

  private void setRowPcts (double [] w)
    {
    ShewhartChart chart = charts[0];
    chart.setRowPct(w[0]);
    for (int iChart = 1; iChart < nCharts; iChart++)
      {
      chart = charts[iChart];
      chart.setRowPct(w[1]);
      }
    userWeights = true;
    }

  private void doubleClick (Point p)
    {
    // drill into a block or phase legend entry under the point
    BlockDataInfo info;
    boolean drillDown;
    if (blocks != null && blocks.isLegendOn())
      {
      info = blocks.getBlockData (p);
      if (info != null)
        {
        drillDown = drillLegend (info);
        blocks.setZoom (drillDown);
        callShowTip = true;
        return;
        }
      }
    if (phase != null && phase.isLegendOn())
      {
      info = phase.getBlockData (p);
      if (info != null)
        {
        drillDown = drillLegend (info);
        phase.setZoom (drillDown);
        callShowTip = true;
        return;
        }
      }

    // toggle between single-chart and multi-chart display
    if (nCharts < 2) return;
    ShewhartChart curr = getCurrentChart(p, true);
    if (curr == null) return;

    for (int iChart = 0; iChart < nCharts; iChart++)
      {
      ShewhartChart chart = charts[iChart];
      chart.setDisplay (zoomedChart);
      }
    if (!zoomedChart)
      {
      this.chart0  = this.chartN = curr;
      charts[nCharts - 1].setXAxis(null);
      curr.setPctSave (curr.getRowPct());
      curr.setRowPct (1.0);
      curr.setXAxis (xAxis);
      curr.setSBar(sBar);
      ControlLimitsElement limits = curr.getLimits ();
      if (limits != null)
        {
        limits.setSigmaLegend (true);
        limits.setUpdateLayoutRequired (true);
        }
      curr.setDisplay (true);
      nChartsVisible = 1;
      }
    else
      {
      chart0 = charts[0];
      chartN = charts[nCharts - 1];
      curr.setRowPct (curr.getPctSave());
      curr.setWSave (0.0);
      curr.setBlocks (null);
      curr.setXAxis (null);
      curr.setSBar (null);
      ControlLimitsElement limits = curr.getLimits ();
      if (limits != null)
        {
        limits.setSigmaLegend (false);
        }
      chart0.setSBar (sBar);
      chartN.setXAxis (xAxis);
      limits = chart0.getLimits ();
      if (limits != null)
        {
        limits.setSigmaLegend (true);
        }
      nChartsVisible = nCharts;
      }
    if (blocks != null)
      {
      setBlockPosition (blocks.getPosition ());
      }
    zoomedChart = !zoomedChart;
    updateLayout = true;
    updateViewport = true;
    updateBuffer = true;
    }

   /** Return the selected observations.
      * @return the selected observations in a ShewhartEvent object  
      */
     public ShewhartEvent getSelected ()
        {
        return getShewhartEvent ();
        }

    private ShewhartEvent getShewhartEvent() {
    
        ShewhartChart chart = charts[0];
        if(chart == null)
            return null;
        
        if(dataModel == null)
            return null;
        
        ShewhartEvent evt = null;
        Vector selPickList = chart.getSelPickList();
        int nSel = selPickList.size();
        
        int select = -1;
        int action = 3;
        
        switch(action) {
            // Toggle the _DISP_ flag of the picked observations
            case 1: {
                
                    int varIdx = dataFilter.getVariableIndex("_DISP_");
                    for(int i=0;i<nSel;i++) {
                        
                        Object o = selPickList.elementAt(i);
                        int obsIdx;
                        if(o instanceof Marker)
                            obsIdx = ((Marker)o).getObsIndex();
                        else if(o instanceof BoxElement)
                            obsIdx = ((BoxElement)o).getObsIndex();
                        else if(o instanceof StarElement)
                            obsIdx = ((StarElement)o).getObsIndex();
                        else
                            continue;
                            
                        String value = (String) dataModel.getValue(varIdx,obsIdx);
                        switch(select) {
                            case -1:
                                value = value.equalsIgnoreCase("Y") ? "N" : "Y";
                                break;
                
                            case 0:
                                value = "N";
                                break;
                
                            case 1:
                                value = "Y";
                                break;
                        }
                        dataModel.setValue(varIdx, obsIdx, value);
                    }
                }
                break;

            // Hide the picked observations
            case 2: {
                    if(nHidden == 0) {
                        updateLayout   = true;
                        updateViewport = true;
                    }
                    for(int i=0;i<nSel;i++) {
                    
                        Object o = selPickList.elementAt(i);
                        int obsIdx;
                        if(o instanceof Marker)
                            obsIdx = ((Marker)o).getObsIndex();
                        else if(o instanceof BoxElement)
                            obsIdx = ((BoxElement)o).getObsIndex();
                        else if(o instanceof StarElement)
                            obsIdx = ((StarElement)o).getObsIndex();
                        else
                            continue;
                            
                        dataFilter.setGraphed(obsIdx,false);

                        Object obs = new Integer(obsIdx);
                        if(!hiddenList.contains(obs)) {
                            hiddenList.add(obs);
                            nHidden++;
                        }
                    }
                }
                break;
            
            // Build a selection event
            case 3:
                if(selPickList == null || nSel == 0)
                    break;
                
                int xId = -1, yId = -1;
                    
                evt      = new ShewhartEvent();
                evt.type = 1;

                Object[] varList = (Object[]) getAllVariables("Category");
                if(varList != null) {
                    xId     = dataFilter.getVariableIndex(varList[0]);
                    evt.xVar   = varList[0];
                    evt.xLabel = dataFilter.getVariableDescription(varList[0]);
                }

                Object varName = chart.getVariable("Response");
                if(varName != null) {
                    yId      = dataFilter.getVariableIndex(varName);
                    evt.yVar   = varName;
                    evt.yLabel = dataFilter.getVariableDescription(varName);
                }    
                    
                if(nSel == 1) {
                    Object o = selPickList.elementAt(0);
                    int obsIdx;
                    if(o instanceof Marker)
                        obsIdx = ((Marker)o).getObsIndex();
                    else if(o instanceof BoxElement)
                        obsIdx = ((BoxElement)o).getObsIndex();
                    else if(o instanceof StarElement)
                        obsIdx = ((StarElement)o).getObsIndex();
                    else
                        obsIdx = -1;
                            
                    if(obsIdx != -1) {
                        evt.xValue = dataFilter.getValue(xId, obsIdx);
                        evt.yValue = dataFilter.getValue(yId, obsIdx);
                    }
                }

                // Update observation index array values
                SelectionIterator iter = dataFilter.getSelections();
                nSel = 0;
                while(iter.hasMoreSelections()) {
                    nSel++;
                    iter.nextSelectedIndex();
                }
                iter = dataFilter.getSelections();
                evt.obsIdx = new int[nSel];
                for(int i=0;i<nSel;i++)
                    evt.obsIdx[i] = iter.nextSelectedIndex();
                
                evt.dataModel  = this.dataModel;
                evt.dataFilter = this.dataFilter;
                break;
        }
        return evt;
    }
    
    private void selectX(Point p, int phase, boolean shiftIsDown, boolean ctrlIsDown) {
    
        realEnd.x = p.x;
        realEnd.y = p.y;

        boolean init = true;
        
        ShewhartChart current = curr;
        for(int iChart=-1;iChart<nCharts;iChart++) {

            ShewhartChart chart;
            if(iChart == -1)
                chart = current;
            else {
                chart = charts[iChart];
                if(chart == current)
                    continue;
            }
            
            if(chart.isHidden())
                continue;
            
            BBox frame = chart.getFrame();

            ConstrainedRBRect rb = chart.getRBRect();
            switch(phase) {
                case 2:
                    int ulx, uly, lrx, lry;

                    Insets inner = chart.getInnerMargins();
                    ulx = frame.getX() + inner.left;
                    uly = frame.getY() + inner.top + 1;
                    lrx = frame.getLRX() - inner.right;
                    lry = frame.getLRY() - inner.bottom - 1;
                    
                    rb.setType(rbType);
                    
                    rb.setRange(ulx,uly,lrx,lry);
                    
                    if(rbType == 0)
                        rb.setVisible(chart == curr);
                    else
                        rb.setVisible(true);
                    
                    if(init) {
                        p.x = (int) snapToGrid(p.x);
                        init = false;
                    }
                    rb.anchor(p);
                    break;
                    
                case 3:
                    rb.stretch(p);
                    if(init) {
                        if(rb.getVisible())
                            resetRBRect();
                        
                        if(realEnd.x > frame.getLRX()) {
                            // Extend the x viewport when dragging past the right edge
                            double[] x = getViewport(1);
                            x[1] += 1;
                            setViewport(1, x[0], x[1]);
                        }
                    }
                    if(rb.getVisible())
                        updateRBRect(rb);
                    init = false;
                    break;
                    
                case 4:
                    rb.end(p);
                    terminateRBRect();
                    if(init)
                        p.x = (int) Math.ceil(snapToGrid(p.x));
                    break;
            }
        }

        switch(phase) {
            case 2:
                mouseDrag = true;
                rbMode    = 3;
                initializeRBRect();
                
                lastMouseX = p.x;
                lastMouseY = p.y;
                break;
                
            case 3:
                mouseDrag = true;
                
                // Refresh Canvas with Buffered Image
                int compX = 0;
                int compY = 0;
                Graphics g = getGraphics();
                g.drawImage(backBuffer[1], compX, compY, this);
                g.dispose();
                
                break;
                
            case 4: {
                mouseDrag = false;
                rbMode    = 0;

                int   xe = p.x;
                int   xs = lastMouseX;

                int threshold = (mouseMode == 2 ? 50 : 0);
                // Simple sanity checks
                if(!current.contains(realEnd)) {
                    System.out.println("ShewhartComponent:Drag operation cancelled.");
                    break;
                }
                
                if(xe < xs) {
                    int temp = xe;
                    xe = xs;
                    xs = temp;
                }
                
                if(xe - xs < threshold) {
                    System.out.println("ShewhartComponent:Viewport area is too small.");
                    break;
                }
                
                int fuzz = 0;
                double temp[] = new double[3];
                if(mouseMode == 2) {
                    double x[] = new double[2];
                    unProject(xs-fuzz,0.0,0.0,temp);
                    x[0] = temp[0];
                    unProject(xe+fuzz,0.0,0.0,temp);
                    x[1] = temp[0];

                    setViewport(1, x[0], x[1]);
                }
                else {
                    xs -= fuzz;
                    xe -= fuzz;
            
                    ShewhartChart chart = current;
                    int y1, y2;
                    
                    ConstrainedRBRect rb2 = chart.getRBRect();
                    if(rbType == 0) {
                        y1 = rb2.topLeftY();
                        y2 = rb2.bottomRightY();
                    } else {
                        y2 = (int) rb2.getConstrainedLR().getY();
                        y1 = (int) rb2.getConstrainedUL().getY();
                    }

                    fuzz = 5;
                    y2 += fuzz;
                    y1 -= fuzz;
            
                    int width  = xe-xs;
                    int height = y2-y1+1;
                    
                    Rectangle r  = new Rectangle(xs,y1,width,height);
                    int[]     obsList = chart.selectData(r,true,shiftIsDown,ctrlIsDown);
            
                    int n = (obsList == null ? 0 : obsList.length);
                    String currDataName = current.getDataName();
                    for(int iChart=0;iChart<nCharts;iChart++) {
                        chart = charts[iChart];
                        if(chart == current)
                            continue;
                        String chartDataName = chart.getDataName();
                        if(!chartDataName.equalsIgnoreCase(currDataName)) {
                            DataFilterReadInterface df = chart.getDataFilter();
                            df.unselectAll();
                            if(n > 0)
                                df.setSelected(obsList,true);
                        }
                    }
            
                    if(shewhartListeners != null)
                        fireShewhartAction();
                }
                break;
            }
        }
        return;
    }
    
    private void selectY(Point p, int phase, boolean shiftIsDown, boolean ctrlIsDown) {
    
        realEnd.x = p.x;
        realEnd.y = p.y;

        switch(phase) {
            case 2:
                curr = getCurrentChart(p.x,p.y);
                BBox frame = curr.getFrame();

                ConstrainedRBRect rb = curr.getRBRect();

                int ulx, uly, lrx, lry;

                Insets inner = curr.getInnerMargins();
                ulx = frame.getX();
                uly = frame.getY() + inner.top + 1;
                lrx = frame.getLRX();
                lry = frame.getLRY() - inner.bottom - 1;

                rb.setType(rbType);                    
                rb.setRange(ulx,uly,lrx,lry);

                p.y = (int) snapToGrid(p.y);
                rb.anchor(p);
                
                mouseDrag = true;
                rbMode    = 3;
                initializeRBRect();
                
                lastMouseX = p.x;
                lastMouseY = p.y;
                break;
                
            case 3:
                rb = curr.getRBRect();
                rb.stretch(p);
                
                resetRBRect();
                updateRBRect(rb);
                
                mouseDrag = true;
                
                // Refresh Canvas with Buffered Image
                int compX = 0;
                int compY = 0;
                Graphics g = getGraphics();
                g.drawImage(backBuffer[1], compX, compY, this);
                g.dispose();
                break;
                
            case 4: {
                rb = curr.getRBRect();
                rb.end(p);
                terminateRBRect();
                
                p.y = (int) Math.ceil(snapToGrid(p.y));
                mouseDrag = false;
                rbMode    = 0;
                
                int    ys = lastMouseY;
                int    ye = p.y;

                int threshold = (mouseMode == 2 ? 50 : 0);
                // Simple sanity checks
                ShewhartChart drop = getCurrentChart(realEnd,true);
                if(drop == null)
                    break;
                    
                if(!drop.contains(realEnd)) {
                    System.out.println("ShewhartComponent:Drag operation cancelled.");
                    break;
                }
                
                if(ye < ys) {
                    int temp = ye;
                    ye = ys;
                    ys = temp;
                }
                
                if(ye - ys < threshold) {
                    System.out.println("ShewhartComponent:Viewport area is too small.");
                    break;
                }
                
                double y[] = new double[2];
                double temp[] = new double[3];
                int fuzz = 0;
                if(mouseMode == 2) {
                    curr.unProject(0.0,ye+fuzz,0.0,temp);
                    y[0] = temp[1];
                    curr.unProject(0.0,ys-fuzz,0.0,temp);
                    y[1] = temp[1];
                    
                    setViewport(2, y[0], y[1]);
                }
                else {
                    clipExtremes = true;
                    clipFactor   = Double.NaN;
                    
                    curr.unProject(0.0, ye, 0.0, temp);
                    y[0] = temp[1];
                    curr.unProject(0.0, ys, 0.0, temp);
                    y[1] = temp[1];
                    
                    ControlLimitsElement limits = curr.getLimits();
                    if(limits != null) {
                        limits.setClipExtremes(true);
                        limits.setClipFactor(Double.NaN);
                    }
                    curr.setClipLimits(y[0],y[1]);
                    
                    updateLayout   = true;
                    updateViewport = true;
                    updateBuffer   = true;
                    
                    repaint();
                }
                curr = null;
            }
                break;
        }
    }
    
    private boolean dragLine(Point p, int mode, boolean screen) {
    
        Graphics g = getGraphics();
        
        int compX = 0;
        int compY = 0;
        switch(mode) {
            // Start dragging a horizontal line
            case 8:
                mouseDrag = true;
                rbMode    = 9;

                mvLine.pt[0].x = compX;
                mvLine.pt[0].y = p.y;
                mvLine.pt[1].x = compX + compWidth;
                mvLine.pt[1].y = p.y;

                mvLine.type = 1;                        
                mvLine.init(gBack[1], backBuffer[0]);
                
                lastMouseX = p.x;
                lastMouseY = p.y;
                break;
                
            // Start dragging a vertical line
            case 11:
                mouseDrag = true;
                rbMode    = 12;

                mvLine.pt[0].x = p.x;
                mvLine.pt[0].y = compY;
                mvLine.pt[1].x = p.x;
                mvLine.pt[1].y = compY + compHeight;

                mvLine.type = 2;
                mvLine.init(gBack[1], backBuffer[0]);
                
                lastMouseX = p.x;
                lastMouseY = p.y;
                break;
            
            // Line is being dragged
            case 9:
            case 12:
                mouseDrag = true;
                mvLine.reset();
                mvLine.update(p);

                g.drawImage(backBuffer[1], compX, compY, this);
                break;
            
            // Line drag finished
            case 10:
            case 13:
                mouseDrag = false;
                mvLine.term();
                rbMode    = 0;
                break;
        }
        if (g != null) g.dispose();
        return true;
    }

	// -------------------------------------------------------------------------------
	// Mouse Events
	// -------------------------------------------------------------------------------
	private boolean dragRect(Point E, int action, boolean force)
	{
	    Object key  = mvRect.object;
	    int   context = mvRect.context;
	    int   fuzz = 2;

	    switch (action) {
	    case 5:
	        mouseDrag = true;
	        rbMode = 6;
	        mvRect.dropOK   = this.getCustomCursor(0, 0, "icons/win32_MoveDrop32x32.gif");
	        mvRect.dropNO   = this.getCustomCursor(0, 0, "icons/win32_MoveNoDrop32x32.gif");

	        BBox bbox = null;
	        BlockLegendElement block = null;
	        InsetElement       table = null;
	        MarginPlotElement  plot  = null;
	        switch (context) {
	        case 1:
	            block = (BlockLegendElement) key;
	            bbox = block.getBBox();
	            block.setDisplay(false);
                draw(backBuffer[0].getGraphics());
	            block.setDisplay(true);
	            break;
	        case 2:
	            block = (BlockLegendElement) key;
                bbox = block.getVarBBox(E);
	            block.setDragVar(E);
                break;
	        case 3:
                table = (InsetElement) key;
                bbox = table.getBBox();
	            table.setDisplay(false);
                draw(backBuffer[0].getGraphics());
	            table.setDisplay(true);
	            break;
	        case 4:
	            plot = (MarginPlotElement) key;
	            bbox = plot.bbox;
	            plot.setDisplay(false);
                draw(backBuffer[0].getGraphics());
	            plot.setDisplay(true);
                curr = getCurrentChart(E.x, E.y);
	            break;
	        }

	        if (bbox != null) {
	            mvRect.x       = bbox.getX();
	            mvRect.y       = bbox.getY();
	            mvRect.width   = bbox.getWidth();
	            mvRect.height  = bbox.getHeight();
	            mvRect.offset.x = E.x - bbox.getX();
	            mvRect.offset.y = E.y - bbox.getY();
	        }
	        mvRect.init(this.gBack[1], this.backBuffer[0]);
	        
	        lastMouseX = E.x;
	        lastMouseY = E.y;
	        break;

	    case 6:
	        mouseDrag = true;

	        mvRect.reset();
	        mvRect.update(E);

	        Point     old;
	        BBox      box;
	        float     alpha;
	        int uly, ly1, ly2;
	        int lry, ry1, ry2;
	        switch (context) {
	        case 1:

	            block = (BlockLegendElement) key;
	            old = new Point(block.getOrigin());
	            alpha = block.getRBOpacity();
	            block.setOrigin(mvRect.x, mvRect.y);
	            block.setUpdateLayoutRequired(false);
                block.draw(this.gBack[1], true);
	            block.setOrigin(old.x, old.y);
	            block.setRBOpacity(alpha);

	            uly = mvRect.y;
	            lry = uly + mvRect.height;

	            box = chart0.getFrame();
	            ly1 = box.getY() - fuzz;
	            ly2 = ly1 + chart0.getMargins()[0].top + fuzz;

	            box = chartN.getFrame();
	            ry2 = box.getLRY() + fuzz;
	            ry1 = box.getLRY() - chartN.getMargins()[0].bottom - fuzz;

	            if (uly < ly1) {
	                this.setCursor(mvRect.dropOK);
	            } else if (uly > ly1 && uly < ly2) {
	                this.setCursor(mvRect.dropOK);
	            } else if (lry > ly1 && lry < ly2) {
	                this.setCursor(mvRect.dropOK);
	            } else if (uly > ry1 && uly < ry2) {
	                this.setCursor(mvRect.dropOK);
	            } else if (lry > ry1 && lry < ry2) {
	                this.setCursor(mvRect.dropOK);
	            } else if (lry > ry2) {
	                this.setCursor(mvRect.dropOK);
	            } else {
	                this.setCursor(mvRect.dropNO);
	            }
	            break;

	        case 2:
	            block = (BlockLegendElement) key;
	            old   = block.getOrigin();
	            alpha = block.getRBOpacity();
	            block.setOrigin(mvRect.x, mvRect.y);
	            block.setRBOpacity(0.15f);
	            block.setUpdateLayoutRequired(false);
                block.draw(this.gBack[1], true);
	            block.setOrigin(old.x, old.y);
	            block.setRBOpacity(alpha);
	            break;

	        case 3:
	            table = (InsetElement) key;
	            old   = new Point(table.getX(), table.getY());
	            alpha = table.opacity;
	            table.setOrigin(mvRect.x, mvRect.y);
	            table.setUpdateLayoutRequired(false);
                table.draw(this.gBack[1], true);
	            table.setOrigin(old.x, old.y);
	            table.opacity = alpha;
	            break;

	        case 4:
	            plot = (MarginPlotElement) key;
	            old  = plot.getOrigin();
	            alpha = plot.getRBOpacity();
	            plot.setOrigin(mvRect.x, mvRect.y);
	            plot.setUpdateLayoutRequired(false);
	            plot.draw(this.gBack[1], true);
	            plot.setOrigin(old.x, old.y);
	            plot.setRBOpacity(alpha);

	            int ulx, loff;
	            int lrx, roff;
	            ulx = mvRect.x;
	            lrx = ulx + mvRect.width;

	            box = this.curr.getFrame();
	            loff = box.getX() + fuzz;
	            roff = box.getLRX() - fuzz;

	            if (ulx < loff) {
	                this.setCursor(mvRect.dropOK);
	            } else if (lrx > roff) {
	                this.setCursor(mvRect.dropOK);
	            } else {
	                this.setCursor(mvRect.dropNO);
	            }
	            break;
	        }
	        int compX = 0;
	        int compY = 0;
	        Graphics g = this.getGraphics();
	        g.drawImage(backBuffer[1], compX, compY, this);
	        g.dispose();
	        break;

	    case 7:
	        mouseDrag = false;
	        mvRect.term();
	        switch (context) {

	        case 1:
	            block = (BlockLegendElement) key;

	            uly = mvRect.y;
	            lry = uly + mvRect.height;

	            box = chart0.getFrame();
	            ly1 = box.getY() - fuzz;
	            ly2 = ly1 + chart0.getMargins()[0].top + fuzz;

	            box = chartN.getFrame();
	            ry2 = box.getLRY() + fuzz;
	            ry1 = box.getLRY() - chartN.getMargins()[0].bottom - fuzz;

	            if (uly < ly1) {
	                setBlockPosition(1);
	                updateLayout = true;
	                updateViewport = true;
	            } else if (uly > ly1 && uly < ly2) {
	                setBlockPosition(2);
	                updateLayout = true;
	                updateViewport = true;
	            } else if (lry > ly1 && lry < ly2) {
	                setBlockPosition(2);
	                updateLayout = true;
	                updateViewport = true;
	            } else if (uly > ry1 && uly < ry2) {
	                setBlockPosition(3);
	                updateLayout = true;
	                updateViewport = true;
	            } else if (lry > ry1 && lry < ry2) {
	                setBlockPosition(3);
	                updateLayout = true;
	                updateViewport = true;
	            } else if (lry > ry2) {
	                setBlockPosition(4);
	                updateLayout = true;
	                updateViewport = true;
	            }
	            break;

	        case 2:
	            block = (BlockLegendElement) key;
	            block.setDropVar(E);
	            block.reorder();
	            updateLayout = true;
	            updateViewport = true;
	            break;

	        case 3:
	            table = (InsetElement) key;
	            table.setOrigin(mvRect.x, mvRect.y);
	            break;

	        case 4:
	            ShewhartChart curr0 = getCurrentChart(mvRect.x, mvRect.y);
	            box = curr0.getFrame();
	            plot = (MarginPlotElement) key;
	            MarginPlotElement mp;
	            switch (plot.getPosition()) {
	            case 1:
	                if (mvRect.x < box.getX()) {
	                    mp = curr0.getLTMPlot();
	                    curr0.setLTMPlot(plot);
	                    curr0.setRTMPlot(mp);
	                    updateLayout   = true;
	                    updateViewport = true;
	                }
	                break;
	            case 2:
	                if (mvRect.x + mvRect.width > box.getLRX()) {
	                    mp = curr0.getRTMPlot();
	                    curr0.setRTMPlot(plot);
	                    curr0.setLTMPlot(mp);
	                    updateLayout   = true;
	                    updateViewport = true;
	                }
	                break;
	            }
	            mp = curr0.getLTMPlot();
	            if (mp != null) {
	                mp.setPosition(2);
	            }
	            mp = curr0.getRTMPlot();
	            if (mp != null) {
	                mp.setPosition(1);
	            }
	            break;
	        }
	        rbMode = 0;
	        break;
	    }
	    return true;
	}

	protected boolean checkPopupTrigger(MouseEvent e)
	{
		int x = e.getX();
		int y = e.getY();

		if (!e.isPopupTrigger() && (e.getModifiers() & InputEvent.BUTTON3_MASK) == 0) {
			return false;
		}

		if (!allowPopup) {
			return true;
		}

		if (popup == null) {
			this.popup = this.buildMenu();
			if (popup != null) {
				this.add(popup);
			}
		}

		if (popup == null) {
			return true;
		}

		if (!popup.isVisible()) {
			curr = getCurrentChart(x, y);
			if (miNeedles != null) {
				miNeedles.setEnabled(!hasBox() && !hasStar());
			}
			if (miDrillDown != null) {
				miDrillDown.setEnabled(getAllVariables(RoleInterface.ROLE_URL) != null);
			}
			popup.show(this, x, y);
		}
		return true;
	}

	protected JPopupMenu buildMenu()
	{
		String xml = ResourceLoader.getResourceString(qcrb, "ShewhartComponent.Popup.txt", null);
		JPopupMenu m = MenuUtilities.getPopupMenu(this.getClass().getResourceAsStream(xml),
			new ActionListener() {
				public void actionPerformed(ActionEvent e)
				{
					String actionCommand = e.getActionCommand();
					ShewhartComponent.this.handleMenuCommand(actionCommand);
				}
			});
		miNeedles   = MenuUtilities.getMenuItem(m, "SHEWHART_NEEDLES");
		miDrillDown = MenuUtilities.getMenuItem(m, "SHEWHART_DRILLDOWN");
		miAnnotate  = MenuUtilities.getMenuItem(m, "SHEWHART_ANNOTATE");
		return m;
	}

	protected double snapToGrid(int x)
	{
		return x;
	}

	protected boolean drillLegend(BlockDataInfo bdi)
	{
		double[] x = getViewport(1);

		boolean glyphX = (this.glyphType == 1 || this.glyphType == 3) ? true : false;
		if (glyphX) {
			x[0] += 0.5;
			x[1] += 0.5;
		}

		// clicking the already zoomed subgroup range resets the viewport
		if (x[0] == bdi.subgrp[0] && x[1] == bdi.subgrp[1]) {
			resetViewport();
			return false;
		}

		x[0] = bdi.subgrp[0];
		x[1] = bdi.subgrp[1];

		if (glyphX) {
			x[0] -= 0.5;
			x[1] -= 0.5;
		}

		setViewport(1, x[0], x[1]);
		return true;
	}

	protected void handleMenuCommand(String cmd)
	{
		if (cmd == null)
			return;
		
		if (cmd.equals("GRAPH_PROPERTIES")) {
			if (propertiesTab == null) {
				this.createPropertiesTab(this);
			}

			if (propertiesTab != null) {
				propertiesTab.setActiveTab(0);
				propertiesTab.setVisible(true);
			}

		} else if (cmd.equalsIgnoreCase("DATA_OPTIONS")) {
			if (dataDlg == null) {
				createDataDialog(this);
			}
			if (dataDlg != null) {
				dataDlg.setVisible(true);
			}

		} else if (cmd.equalsIgnoreCase("Toolbar")) {
		    this.getToolBar();
			if (toolBar != null) {
			    if (!toolBar.isShowing()) {
			        toolBar.setVisible(true);
			     }
			}

		} else if (cmd.equalsIgnoreCase("COPY")) {
			CopyToClipboard.toClipboard(this);
		} else if (cmd.equalsIgnoreCase("PRINT")) {
			Print.print(this);
			
		} else if (cmd.equalsIgnoreCase("DEBUG__SAVE_AS_XML")) {
		    boolean standAlone = true;
		    SILKParser.saveAsXML(this, null, standAlone);
		    
		} else {
			JMenuItem mi = MenuUtilities.getMenuItem(popup, cmd);
			boolean selected = mi.isSelected();

			if (cmd.equalsIgnoreCase("SHEWHART_NEEDLES")) {
				if (curr != null) {
					curr.setJoinType(selected ? 2 : 1);
					updateGraph = true;
					updateBuffer = true;
					this.repaint();
				}
			} else if (cmd.equalsIgnoreCase("SHEWHART_DRILLDOWN")) {
				int mode = selected ? 8 : 6;
				this.setActionMode(mode);
			} else if (cmd.equalsIgnoreCase("SHEWHART_ANNOTATE")) {
				int mode = selected ? 13 : 6;
				this.setActionMode(mode);

			} else if (cmd.equalsIgnoreCase("SHEWHART_SAVE_AS_IMAGE")) {
				this.saveAsImage();
			} else if (cmd.equalsIgnoreCase("SHEWHART_SAVE_AS_IMAGE_MAP")) {
			    this.saveAsImageMap();

			}
		}
	}

	// =========================================================
	// Support for ActionListener interface
	// =========================================================

	public void actionPerformed(ActionEvent e)
	{
		String command = e.getActionCommand().toUpperCase();
		if (command.equalsIgnoreCase("Button2x")) {
			if (dataViewported) {
				resetViewport();
			} else if (nPanel > 0) {
				this.setNPanel(nPanel);
			}
		}
	}

	// =========================================================
	// SILKComponent overrides
	// =========================================================

	public Component getToolBar()
	{
		super.getToolBar();
		SILKToolbar tools = this.toolBar;
		tools.remove(1);
		tools.remove(2);
		return toolBar;
	}

	public Component getAnnoBar()
	{
		Component tool = null;
		tool = (Component) SILKGlobal.getInstance().getPropertyValue(51);
		return tool;
	}

	public int print(Graphics g, PageFormat format, int pageIndex)
	{
	    this.setUpdateRequired();
	    
	    boolean xSBarOn = false;
	    boolean ySBarOn = false;
	    boolean buttonOn = false;
	    boolean zoomPanOn = false;

	    if (sBar != null) {
	        xSBarOn = sBar.isScrollBarOn(1);
	        ySBarOn = sBar.isScrollBarOn(2);
	        buttonOn = sBar.isButtonOn();

	        sBar.setButtonOn(false);
	        sBar.setScrollBarOn(1, false);
	        sBar.setScrollBarOn(2, false);
	    }

	    if (xAxisZoomHandler != null) {
	        zoomPanOn = xAxisZoomHandler.isZoomPanEnabled();
	        xAxisZoomHandler.setZoomPanEnabled(false);
	    }

	    //==============================================
	    // dont use buffers to print component
	    //==============================================
	    boolean wasUsingBackBuffer = this.isUsingBackBuffer();
	    if (this.debugPrinting) {
	        System.out.println("Print: enter");
	        System.out.println("Print: wasUsingBackBuffer = " + wasUsingBackBuffer);
	    }
	    this.setUseBackBuffer(false);

	    // set the front buffer to null while printing
	    Image img = this.backBuffer[0];
	    this.backBuffer[0] = null;

	    // call the SILKComponent method
	    int rc = super.print(g, format, pageIndex);

	    // ===========================================
	    // restore
	    // ===========================================
	    this.setUseBackBuffer(wasUsingBackBuffer);
	    this.backBuffer[0] = img;
	    updateBuffer = true;
	    
	    updateViewport = true;
	    updateLayout = true;
	    
	    if (sBar != null) {
	        this.sBar.setButtonOn(buttonOn);
	        this.sBar.setScrollBarOn(1, xSBarOn);
	        this.sBar.setScrollBarOn(2, ySBarOn);
	    }
	    if (xAxisZoomHandler != null) {
	        xAxisZoomHandler.setZoomPanEnabled(zoomPanOn);
	    }
	    return rc;

	}

	private FileNameType saveAs(String name)
	{
		final String HOME = "C:\\My Eclipse SEDE Projects\\workspace\\TestShewhartComponent\\bitmaps\\ ";
		JFileChooser chooser = new JFileChooser();

		if (fileName == null) {
			chooser.setCurrentDirectory(new File(HOME));
			chooser.setSelectedFile(new File(HOME));

		} else {
			chooser.setSelectedFile(new File(fileName));
		}

		SimpleFilter fileFilterPNG = new SimpleFilter(3, "PNG", "PNG Files");
		SimpleFilter fileFilterSVG = new SimpleFilter(2, "SVG", "SVG Files");
		SimpleFilter fileFilterBMP = new SimpleFilter(0, "BMP", "BMP Files");

		chooser.addChoosableFileFilter(fileFilterPNG);
		chooser.addChoosableFileFilter(fileFilterSVG);
		chooser.addChoosableFileFilter(fileFilterBMP);

		int type = -1;
		if (chooser.showOpenDialog(null) != JFileChooser.APPROVE_OPTION)
			return null;
		File file = chooser.getSelectedFile();
		name = file.getPath();
		if (fileFilterPNG.accept(file)) {
			type = fileFilterPNG.m_type;
		} else if (fileFilterSVG.accept(file)) {
			type = fileFilterSVG.m_type;
		} else if (fileFilterBMP.accept(file)) {
			type = fileFilterBMP.m_type;
		} else if (chooser.getFileFilter() instanceof SimpleFilter) {
			SimpleFilter fileFilter = (SimpleFilter) chooser.getFileFilter();
			name += fileFilter.m_extension;
			if (fileFilter.accept(name)) {
				type = fileFilter.m_type;
			}
		}
		return (new FileNameType(name, type));
	}

	private class FileNameType
	{
		String name;
		int type;

		public FileNameType(String s, int t)
		{
			name = s;
			type = t;
		}
	}

	private void saveAsImage()
	{
		String name = new String();
		FileNameType fnt = this.saveAs(name);
		if (fnt == null) {
			return;
		}
		int type = fnt.type;
		name = fnt.name;

		if (type != -1) {
			this.saveAsImage(name, type);
		}
	}

    // inner class to support image type filters
    private class SimpleFilter
            extends FileFilter
    {
        public SimpleFilter(int type, String extension, String description)
        {
            m_type = type;
            m_description = description;
            m_extension = "." + extension.toLowerCase();
        }

        public int m_type = 0;
        public String m_description = null;
        public String m_extension = null;

        public String getDescription()
        {
            return m_description;
        }

        public boolean accept(File f)
        {
            if (f == null) {
                return false;
            } else if (f.isDirectory()) {
                return true;
            }
            return f.getName().toLowerCase().endsWith(m_extension);
        }

        public boolean accept(String fname)
        {
            if (fname == null) {
                return false;
            }
            return fname.toLowerCase().endsWith(m_extension);
        }
} // 0=x, 1=y, -1=none
	
	//--------------image saving------------------
    
    private boolean saveAsImage(String fileName0, int fileType) {
		//since we want hide the zoom slider when saving, we save the state before saving and restore them after saving
	  boolean xOn=false, yOn=false;
	  if (sBar!=null) {
		  xOn=sBar.isScrollBarOn(1);
		  yOn=sBar.isScrollBarOn(2);
		  sBar.setScrollBarOn(1,false);
		  sBar.setScrollBarOn(2,false);
	  }

	  boolean zpEnabled = xAxisZoomHandler !=null && xAxisZoomHandler.isZoomPanEnabled();
	  if(zpEnabled){
	      xAxisZoomHandler.setZoomPanEnabled(false);
	  }
	  
      boolean success=Save.saveAsImage(this, fileName0, fileType);
	  
	  if (sBar!=null) {  // to restore the states
		  sBar.setScrollBarOn(1,xOn);
		  sBar.setScrollBarOn(2,yOn);
	  }
	  
	  if(zpEnabled){
	      xAxisZoomHandler.setZoomPanEnabled(true);
	  }
	  
      return success;
    }

	private void saveAsImageMap() {
		String s=new String();
		FileNameType fnt=saveAs(s);
		if (fnt==null) return;
		int type=fnt.type;
		s=fnt.name;
		if (type!=-1) {
			saveAsImageMap(s,type);
		}
	}
	
	private boolean saveAsImageMap(String fileName0, int fileType) {
		//since we want hide the zoom slider when saving, we save the state before saving and restore them after saving
	  boolean xOn=false, yOn=false;
	  if (sBar!=null) {
		  xOn=sBar.isScrollBarOn(1);
		  yOn=sBar.isScrollBarOn(2);
		  sBar.setScrollBarOn(1,false);
		  sBar.setScrollBarOn(2,false);
	  }

	  boolean zpEnabled = xAxisZoomHandler !=null && xAxisZoomHandler.isZoomPanEnabled();
	  if(zpEnabled){
	      xAxisZoomHandler.setZoomPanEnabled(false);
	  }
	  
      boolean success=Save.saveAsImage(this, fileName0, fileType);
      
      ImageMap map;
      String name="SILK_IMAGE_MAP";
	  map=ImageMap.generateImageMap(this,-1,-1,name);
	  
	  File f;
	  String substring;
	  int index=fileName0.lastIndexOf('.');
	  substring=fileName0.substring(0,index)+".html";
	  f=new File(substring);
	  
	  FileOutputStream out = null;
	  try {
		  byte [] bytes;
		  out = new FileOutputStream(f);
		  // prepare file header (parse gives null when the working directory has none)
		  bytes = parse(new File("header.xml"));
		  if (bytes != null) out.write(bytes);
		  
		  Element html = map.getHTML();

		  String s = ParserUtils.toString(html);
		  bytes = s.getBytes();
		  out.write(bytes);

		  bytes = parse(new File("footer.xml"));
		  if (bytes != null) out.write(bytes);
		  out.close();
	  	  System.out.print("Note: Map written to ");
	  	  System.out.println(substring);
	  } catch (Exception e) {
		System.err.println("FILE WRITE FAILED. " + e.getMessage());
		success = false;
	  } finally {
		  if (out != null) {
			  try { out.close(); } catch (java.io.IOException ce) { }
		  }
	  }
	  
	  if (sBar!=null) {  // to restore the states
		  sBar.setScrollBarOn(1,xOn);
		  sBar.setScrollBarOn(2,yOn);
	  }
	  
	  if(zpEnabled){
	      xAxisZoomHandler.setZoomPanEnabled(true);
	  }
      return success;
	  
	}

	/**
	 * Returns the contents of a File.
	 * @return the file contents as bytes, or null if the file is missing
	 * @param file java.io.File
	 */
	public static byte[] parse(File file) {
	
	  if (file == null) return null;
	  if (!file.exists()) return null;
	
	  BufferedReader reader = null;
	
	  String xml = "";
	  char[] chars = null;
	  byte[] bytes = null;
	  
	  try {
		chars = new char[(int)file.length()];
		reader = new BufferedReader(new FileReader(file));
		reader.read(chars);
		xml = new String(chars);
		
		bytes = xml.getBytes();
		reader.close();
	  } catch (Exception e) {
		e.printStackTrace();
	  }
	  
	  return bytes;
	}

	public boolean isPropertySupported(int id) {
		return handleProperty(id,null,false,true);
	}

	public boolean isPropertyPending(int id) {
		return pending == null ? false : pending.isPending(id);
	}

	public Object getPropertyValue(int id) {
		return fetchProperty(id);
	}

	public boolean setPropertyValue(int id, Object value) {
		return handleProperty(id,value,false,false);
	}

	public int getNumberPendingProperties() {
		return pending == null ? 0 : pending.getNumberPending(null);
	}

	public boolean applyPropertyChanges() {
		return applyPropertyChanges(null);
	}
	public boolean applyPropertyChanges(Object source) {
        for (int iChart=0; iChart<nCharts; iChart++){
            ShewhartChart chart=charts[iChart];
            chart.applyPropertyChanges(source);
          }
		if (xAxis != null) xAxis.applyPropertyChanges(source);
		if (starLegend != null) starLegend.applyPropertyChanges();
		legendBuild();
		if (background != null) background.applyPropertyChanges(source);
		updateLayout = false;
		if (blocks != null) {
			blocks.applyPropertyChanges(source);
			updateLayout = blocks.isUpdateLayoutRequired();
		}
		if (phase != null) {
			phase.applyPropertyChanges(source);
			updateLayout = phase.isUpdateLayoutRequired();
		}
		updateLayout = true;
		updateViewport = true;
		updateBuffer=true;
		this.repaint();
		if (pending == null) return false;
		Vector v;
		if ((v=pending.getChangesBySource(source)) != null && v.size() > 0) {
			PropertyEvent pe;
			for (int i=0, n=v.size(); i<n; i++) {
				if ((pe=(PropertyEvent)v.elementAt(i)) != null) handleProperty(pe.id,pe.value,true,false);
			}
			pending.removeChangesBySource(source);
			return true;
		}
		return false;
	}
	public void cancelPropertyChanges() {
		cancelPropertyChanges(null);
	}
	public void cancelPropertyChanges(Object source) {}

	public int[] getPendingChanges() {
		return getPendingChanges(null);
	}
	public int[] getPendingChanges(Object source) {
		return pending == null ? null : pending.getPending(source);
	}

	protected Object fetchProperty(int id) {
		Object out=null;
		if (isPropertyPending(id)) return pending.getValueById(id);
		for (int iChart=0; iChart<nCharts; iChart++){
			ShewhartChart chart=charts[iChart];
			out=chart.fetchProperty(id);
			if (out != null) return out;
		}
		if (curPropAxis != null && curPropAxis.isPropertySupported(id)) return curPropAxis.getPropertyValue(id);
		if (starLegend != null && starLegend.isPropertySupported(id)) return starLegend.getPropertyValue(id);		
		if (blocks != null && blocks.isPropertySupported(id)) return blocks.getPropertyValue(id);
		if (phase != null && phase.isPropertySupported(id)) return phase.getPropertyValue(id);
		switch (id) {
			case 0:	out=getColorScheme(); break;
			case 2: out=new Boolean(tipsOn); break;
			case 9: case 10: case 11:
			case 12: case 13: case 14:
			case 15: case 16: case 17:
			case 18: case 19: case 20: case 21:
			case 22:
				out=background.getPropertyValue(id); break;
			case 23: out=starLegend; break;
			case 28: out=null; break;				
			case 29: out=style; break;
			case 30: out=null; break;
			case 34: {
				if (sBar!=null) {
					out=new Boolean(sBar.isScrollBarOn(1) || sBar.isScrollBarOn(2));
				}
				if (xAxisZoomHandler!=null) {
					out=new Boolean(xAxisZoomHandler.isZoomPanEnabled());
				}
				break;
			}
			case 601: 	out=graphLayout.getTitle().getTitle(0); break;
			case 602: 	out=graphLayout.getTitle().getTitle(1); break;
			case 603: out=graphLayout.getFootnote().getFootnote(0); break;
			case 9011:
			case 9012:
			case 9013:
			case 9014:
				out=TRUE; break;
			case 94000:
				out=new Integer(nPanel); break;
			case 94001:
				if (!clipExtremes) out=Boolean.FALSE;
				else out=new Double(clipFactor);
				break;
			case 94002: {
				if (charts == null) out=Boolean.FALSE;
				else if (nCharts == 1) out=Boolean.FALSE;
				else {
					boolean display=charts[1].isHidden();
					out=new Boolean(display);
				}
				break;
			}
			case 95006: out=new Boolean(callHighlightDraw); break;
			case 95007: out=new Boolean(subgrpNLegendOn); break;
			case 95008: out=new Boolean(hiddenLegendOn); break;
			case 95009: out=new Boolean(clipLegendOn); break;
			case 95010: out=new Boolean(pageLegendOn); break;
			case 95011: out=new Boolean(parmLegendOn); break;
			case 95012: out=new Boolean(starLegendOn); break;
			case 95013: out=new Boolean(fillLegendOn); break;
			case 95014: out=new Boolean(outlineLegendOn); break;
			case 95015: out=new Boolean(symbolLegendOn); break;
			case 95016: out=new Boolean(phaseMeanLegendOn); break;
		}
		return out;
	}
	// verify only checks whether the property is supported; execute applies it, otherwise the value is stored as pending.
	protected boolean handleProperty(int id, Object valueIn, boolean execute, boolean verify) {
		boolean store = !execute;
		Object value;
		if (!execute && pending == null) return false;
		if (valueIn == null || !(valueIn instanceof PropertyEvent)) {
			value = valueIn;
		} else {
			value = ((PropertyEvent)valueIn).value;
		}
		if (starLegend != null && starLegend.isPropertySupported(id)) {
			if (verify) return true;
			starLegend.setPropertyValue(id,value);
		}
		if (blocks != null && blocks.isPropertySupported(id)) {
			if (verify) return true;
			blocks.setPropertyValue(id,value);
		}
		if (phase != null && phase.isPropertySupported(id)) {
			if (verify) return true;
			phase.setPropertyValue(id,value);
		}
		for (int iChart=0; iChart<nCharts; iChart++){
			ShewhartChart chart=charts[iChart];
			chart.handleProperty(id,valueIn,execute,verify);
		}
		boolean done=false;
		if (curAxisType==-1) {
			done=false;
		} else if (curAxisType==0) {
  		  done=setXAxisPropertyValue(id,value,execute,verify);
		} else if (curAxisType==1) {
  		  done=setYAxisPropertyValue(id,value,execute,verify);
		}
		if (done) return true;
		if (background != null && background.isPropertySupported(id)) {
			if (verify) return true;
			if (execute) {
				background.setPropertyValue(id,value);
			}
		}
		switch (id) {
			case 0:
			case 29: if (verify) return true; if (execute) setStyle(value); break;
			case 34: {
				if (verify) return true;
				if (execute && sBar!=null && value != null && value instanceof Boolean) {
					sBar.setScrollBarOn(1,((Boolean)value).booleanValue());
					JButton btn;
					if ((btn=sBar.getButton())!=null) {
						btn.setVisible(((Boolean)value).booleanValue());
					}
					updateBuffer=true;
				}
				if (execute && value instanceof Boolean) {
					if (xAxisZoomHandler!=null) {
						xAxisZoomHandler.setZoomPanEnabled(((Boolean)value).booleanValue());
					}
					updateBuffer=true;
				}
				break;
			}
			case 94000: if (verify) return true; if (execute) setNPanel(value); break;
			case 94001: if (verify) return true; if (execute) setExtremeClipping(value); break;
			case 94002: if (verify) return true; if (execute) setSecondaryDisplay(value); break;
			case 95006: if (verify) return true; if (execute) setHighlight(value); break;
			case 92001: if (verify) return true; if (execute) setBlockPosition(blocks.getLegendPosition()); break;
			case 95007: if (verify) return subgrpNLegend != null; if (execute) {subgrpNLegendOn=subgrpNLegend==null ? false : ((Boolean)value).booleanValue(); updateBuffer=true;} break;
			case 95008: if (verify) return hiddenLegend != null; if (execute) {hiddenLegendOn=hiddenLegend==null ? false : ((Boolean)value).booleanValue(); updateBuffer=true;} break;
			case 95009: if (verify) return clipLegend != null; if (execute) {clipLegendOn=clipLegend==null ? false : ((Boolean)value).booleanValue(); updateBuffer=true;} break;
			case 95010: if (verify) return pageLegend != null; if (execute) {pageLegendOn=pageLegend==null ? false : ((Boolean)value).booleanValue(); updateBuffer=true;} break;
			case 95011: if (verify) return parmLegend != null; if (execute) {parmLegendOn=parmLegend==null ? false : ((Boolean)value).booleanValue(); updateBuffer=true;} break;
			case 95012: if (verify) return starLegend != null; if (execute) {starLegendOn=starLegend==null ? false : ((Boolean)value).booleanValue(); updateBuffer=true;} break;
			case 95013: if (verify) return fillLegend != null; if (execute) {fillLegendOn=fillLegend==null ? false : ((Boolean)value).booleanValue(); updateBuffer=true;} break;
			case 95014: if (verify) return outlineLegend != null; if (execute) {outlineLegendOn=outlineLegend==null ? false : ((Boolean)value).booleanValue(); updateBuffer=true;} break;
			case 95015: if (verify) return symbolLegend != null; if (execute) {symbolLegendOn=symbolLegend==null ? false : ((Boolean)value).booleanValue(); updateBuffer=true;} break;
			case 95016: if (verify) return phaseMeanLegend != null; if (execute) {phaseMeanLegendOn=phaseMeanLegend==null ? false : ((Boolean)value).booleanValue(); updateBuffer=true;} break;
			case 238: {
				if (verify) return true;
				if (!(value instanceof Number)) {
					return false;
				}
				switch (((Number)value).intValue()) {
					case 0: curPropAxis=xAxis; curAxisType=0; break;
					case 1: curPropAxis=null; curAxisType=1; break;
					default: curPropAxis=null; curAxisType=-1; break;
				}
				store=false; // the axis selection is not saved for persistence.
				break;
			}
			default: return false;
		}
		updateBuffer = true;
		if (store) {
			pending.store(id,value);
		}
		return true;
	}
	
	public boolean getPhaseBreak(){
		boolean phaseBreakOn =  phase != null && phase.getPhaseBreak();
		boolean blockBreakOn = blocks != null && blocks.getPhaseBreak();
		
		return phaseBreakOn || blockBreakOn;
	}
	public Title getTitle() {
		return graphLayout.getTitle();
	}
// following methods provide access to internal structure
	// returns the legends of the graph layout
	public LegendInterface[] getLegend() {
		return graphLayout.getLegends();
	}
	
// These setters use a generic property


	private void setHighlight(Object o) {
		if (o instanceof Boolean) {
			callHighlightDraw=((Boolean)o).booleanValue();
			userSetHighlightDraw = true;
		}
	}
	private boolean setXAxisPropertyValue(int id,Object value,boolean execute,boolean verify){
		if(!xAxis.isPropertySupported(id)){
			return false;
		}else{
			if (verify) return true;
			xAxis.setPropertyValue(id,value);
			return true;
		}
	}
	private boolean setYAxisPropertyValue(int id,Object value,boolean execute, boolean verify){
		for(int iChart=0;iChart<nCharts;iChart++){
			ShewhartChart chart=charts[iChart];
			Axes yAxis=chart.getYAxis();
			if(!yAxis.isPropertySupported(id)){
				return false;
			}else{
				if (verify) return true;
				yAxis.setPropertyValue(id,value);
			}
		}
		return true; // can only get here if all the axes support this property
	}
	private boolean setSecondaryDisplay(Object o) {
		if (o instanceof Boolean) {
			boolean hideSecondary = !((Boolean)o).booleanValue();
			if (nCharts < 2) return false;
			if (nCharts != 1) {
				if (hideSecondary) {
					chart0 = charts[0];
					chartN = charts[0];
					chart0.setPctSave(chart0.getRowPct());
					chart0.setRowPct(1.0);
					chart0.setXAxis(xAxis);
				} else {
					chart0 = charts[0];
					chartN = charts[nCharts - 1];
					chart0.setRowPct(chart0.getPctSave());
					chart0.setWSave(0.0);
					chart0.setXAxis(null);
				}
			}
			setBlockPosition(blocks.getPosition());
			for(int iChart=1;iChart<nCharts;iChart++){
				ShewhartChart chart=charts[iChart];
				chart.setDisplay(!hideSecondary);
			}
			updateBuffer = true;
			return true;
		}
		return false;
	}
	private boolean setExtremeClipping(Object o) {
		if (o instanceof Boolean) {
			clipExtremes = ((Boolean)o).booleanValue();
		} else if (o instanceof Double) {
			clipExtremes = true;
			clipFactor = ((Double)o).doubleValue();
		} else if (o instanceof String) {
			clipExtremes = true;
			clipFactor = Double.parseDouble((String)o);
		} else {
			return false;
		}
		for(int iChart=0;iChart<nCharts;iChart++){
			ShewhartChart chart = charts[iChart];
			chart.setClipExtreme(o);
		}
		updateData = true;
		updateBuffer = true;
		return true;
	}
	/**
	 * Places the block legend on the first or the last chart, depending on the position.
	 */
	private boolean setBlockPosition(int position) {
		blocks.setPosition(position);
		if (chart0==chartN) { // if the lower chart is hidden
			chart0.setBlocks(blocks);
		} else {
			switch (position) {
				case 1: chart0.setBlocks(blocks); chartN.setBlocks(null); break;
				case 2: chart0.setBlocks(blocks); chartN.setBlocks(null); break;
				case 3: chart0.setBlocks(null); chartN.setBlocks(blocks); break;
				case 4: chart0.setBlocks(null); chartN.setBlocks(blocks); break;
			}
		}
		updateBuffer = true;
		return true;
	}
	private void setNPanel(Object o) {
		int nPanel;
		if (o instanceof Integer) {
			nPanel = ((Integer)o).intValue();
		} else if (o instanceof String) {
			nPanel = Integer.parseInt((String)o);
		} else {
			return;
		}
		setNPanel(nPanel);
	}

  public void setNPanel(int nPanel) {
    if ( sBar == null || ! sBar.isScrollBarOn(1) )return;

    this.nPanel = nPanel;

    if ( nPanel < 1 ) clearDataViewport(1);
    else {
      double n = getNPanelX(nPanel);
      double min = xAxisMin;
      double max = xAxisMin == 0 ? xAxisMin + n : xAxisMin + n;
      setViewport(1, min, max);
    }

    sBar.updateScrollbars();

    if ( xAxisZoomHandler != null && xAxisZoomHandler.isZoomPanEnabled() ) {
    }

  }

  private double getNPanelX(int nPanel ) {

    int igrp = glyphType == 0 ? nPanel-2 : nPanel-1;

    int xId = dataFilter.getVariableIndex(subgrpVar);
    boolean numeric = dataFilter.isNumericVariable(subgrpVar);

    double x;

    if ( userTicks != null ) {

      // force panel size to integer multiple of userTick interval
      double inc = userTicks[2];
      double n = nPanel / inc;
      x = inc*Math.ceil(n);
    }
    else {

      if ( nPanel > nSubgrp && nSubgrp > 1 ) {

        double x0 = numeric ? dataFilter.getNumericValue(xId,0L) : 0;
        double x1 = numeric ? dataFilter.getNumericValue(xId,1L) : 1;

        x = nPanel*(x1 - x0);
      }
      else x = getSubgrp(igrp);
    }

    return x;
  }

  public int getMargin(int dir) {
    switch ( dir ) {
      case 0:
        return xMargin;
      case 1:
        return yMargin;
      default:
        return 0;
    }
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt) {
  }

  public void textUpdated(DvrTextEvent evt) {
  }

  @Override
  public boolean setStyle(Object newScheme) {

    super.setStyle(newScheme);

    if ( style != null ) style.setFallbackEnabled(true);

    setColorScheme();
    for ( int iChart=0; iChart<nCharts; iChart++ ) {
      ShewhartChart chart = charts[iChart];
      chart.setStyle(style);
    }

    updateBuffer = true;

    return true;
  }

  public boolean applyStyle(String fileName) {
    boolean rc;

    try {
      Style s = null;
      File f = new File(fileName);
      if ( f != null ) s = Style.getStyle(new FileInputStream(f));
      if ( s == null ) rc = false;
      else {
        rc = setStyle(s);
      }
    }
    catch (Exception e) {
      rc = false;
    }

    return rc;
  }

  public boolean setColorScheme() {

    if ( style == null ) return true;

    double adjustSize = 1;

    SILKGlobal.getInstance().setPropertyValue(58, FALSE);

    if ( xAxis != null ) xAxis.applyStyle(style);
    if ( xAxisZoomHandler != null ) xAxisZoomHandler.setStyle(style);

    if ( silkAnno != null ) silkAnno.setStyle(style);

    DataStyleElement s = ShewhartStyleUtilities.getDataStyle(style,"UnicodeText");
    TextStyleElement uni = s.getAsTextStyle();

    s = ShewhartStyleUtilities.getDataStyle(style,"ValueText");
    TextStyleElement tse = s.getAsTextStyle();
    uniCodeFont = ShewhartStyleUtilities.getFont(uni,tse,adjustSize);

    qcFontSans = ShewhartStyleUtilities.getQCFont(tse,adjustSize,false);
    qcFontSerif = ShewhartStyleUtilities.getQCFont(tse,adjustSize,true);


    s = ShewhartStyleUtilities.getDataStyle(style,"Backfill");
    backFillColor = s.getFillColor();

    s = ShewhartStyleUtilities.getDataStyle(style,"GraphDataStyle1");
    rbFillColor = s.getFillColor();
    s = ShewhartStyleUtilities.getDataStyle(style,"AxisLines");
    LineStyleElement lse = s.getAsLineStyle();
    rbColor = lse.getLineColor();
    rbStroke = new BasicStroke(1);

    s = ShewhartStyleUtilities.getDataStyle(style,"BorderLines");
    lse = s.getAsLineStyle();
    frameColor = lse.getLineColor();
    BasicStroke stroke = ShewhartStyleUtilities.getStroke(style,"BorderLines");
    int width = (int)stroke.getLineWidth();
    frameStroke = new BasicStroke(width,
        BasicStroke.CAP_SQUARE,
        BasicStroke.JOIN_MITER,
        stroke.getMiterLimit(),
        stroke.getDashArray(),
        stroke.getDashPhase());

    Title title = graphLayout.getTitle();
    if ( title != null ) {
      s = ShewhartStyleUtilities.getDataStyle(style,"TitleText");
      tse = s.getAsTextStyle();
      Font font = ShewhartStyleUtilities.getFont(tse,-1.0);
      for ( int i=0; i<2; i++ ) {
        TextStyleInterface text = title.getText(i);
        if ( text == null ) continue;
        text.setFont(font);
        setTitle(i,text);
      }
    }

    Footnote footnote = graphLayout.getFootnote();
    if ( footnote != null ) {
      s = ShewhartStyleUtilities.getDataStyle(style,"FootnoteText");
      tse = s.getAsTextStyle();
      Font font = ShewhartStyleUtilities.getFont(tse,-1.0);
      for ( int i=0; i<2; i++ ) {
        TextStyleInterface text = footnote.getText(i);
        if ( text == null ) continue;
        text.setFont(font);
        setFootnote(i,text);
      }
    }

    double sizeAdjust = 1;

    s = ShewhartStyleUtilities.getDataStyle(style,"Clipping");
    MarkerStyleElement mse = s.getAsMarkerStyle();

    clipMarker.shape = mse.getMarkerSymbol();
    clipMarker.edge = mse.getMarkerColor();
    clipMarker.fill = mse.getAsFillStyle().getFillColor();
    clipMarker.size = mse.getMarkerSize().getSizeValue();
    clipMarker.size = ShewhartStyleUtilities.adjustMarkerSize(clipMarker.size);

    overlayMarker.shape = 92;
    overlayMarker.edge = clipMarker.edge;
    overlayMarker.fill = clipMarker.fill;
    overlayMarker.size = clipMarker.size;

    if ( symbolLegend != null ) {

      ShewhartLegend legend = symbolLegend;
      legend.applyStyle(style);

      LegendEntryInterface[] values = legend.getValues();
      int n = values == null ? 0 : values.length;
      int j = 0;
      for ( int i=0; i<n; i++ ) {
        MarkerStyleInterface msi = values[i].getSymbolMarkerStyle();
        if ( msi == null ) continue;
        j = j == 12 ? 1 : j + 1;
        String context = ContextNames.dataContexts[j-1];
        s = ShewhartStyleUtilities.getDataStyle(style,context);
        mse = s.getAsMarkerStyle();
        int shape = mse.getMarkerSymbol();
        Color edge = mse.getMarkerColor();
        Color fill = mse.getAsFillStyle().getFillColor();
        int size = mse.getMarkerSize().getSizeValue();
        size = ShewhartStyleUtilities.adjustMarkerSize(size);
        msi.setShape(new Integer(shape));
        msi.setColor(fill);
        msi.setOutline(edge);
        msi.setFilled(true);
      }

      legend.setTitleFont(style,"ValueText");

    }

    if ( fillLegend != null ) {
      ShewhartLegend legend = fillLegend;
      legend.applyStyle(style);

      LegendEntryInterface[] values = legend.getValues();
      int n = values == null ? 0 : values.length;
      String[] contexts = legend.entryContext;
      for ( int i=0; i<n; i++ ) {
        MarkerStyleInterface msi = values[i].getSymbolMarkerStyle();
        if ( msi == null ) continue;

        String context;
        if ( fillLegend.entryIndex != null ) {
          int j = fillLegend.entryIndex[i]-1;
          context = ShewhartStyleUtilities.getGraphDataContext(j);
        }
        else {
          context = ShewhartStyleUtilities.getGraphDataContext(i);
        }
        s = ShewhartStyleUtilities.getDataStyle(style,context);
        Color fill = s.getFillColor();
        msi.setColor(fill);

        context = contexts == null ? null : contexts[i];

        if ( context == null || context.equals("") ) continue;

        s = ShewhartStyleUtilities.getDataStyle(style,context);
        mse = s.getAsMarkerStyle();

        int j = mse.getMarkerSymbol();
        Integer shape = new Integer(j);

        String name = Markers.getShapeName(j);
        j = name.endsWith("FILLED") ? j : Markers.getShape(name+"FILLED");
        shape = new Integer(j);

        Color edge = mse.getMarkerColor();
        msi.setShape(shape);
        msi.setOutline(edge);

      }

      legend.setTitleFont(style,"ValueText");

    }

    if ( outlineLegend != null ) {
      ShewhartLegend legend = outlineLegend;
      legend.applyStyle(style);

      LegendEntryInterface[] values = legend.getValues();
      int n = values == null ? 0 : values.length;
      for ( int i=0; i<n; i++ ) {
        if ( values[i].getSymbolLineStyle() == null ) continue;
        String context;
        context = ShewhartStyleUtilities.getGraphDataContext(i);
        s = ShewhartStyleUtilities.getDataStyle(style,context);
        Color color = s.getFillColor();
        values[i].getSymbolLineStyle().setColor(color);
      }

      legend.setTitleFont(style,"ValueText");

    }

    if ( overlayLegend != null ) {
      ShewhartLegend legend = overlayLegend;
      legend.applyStyle(style);

      LegendEntryInterface[] values = legend.getValues();
      int nValues = values == null ? 0 : values.length;
      int iValue = 0;
      int iGraphData = 1;
      int nm, nl;
      for ( int iChart=0; iChart<nCharts; iChart++ ) {
        ShewhartChart chart = charts[iChart];
        if ( chart == null ) continue;
        nm = chart.overlayMarkerIndex == null ? 0 : chart.overlayMarkerIndex.length;
        nl = chart.overlayLineColorIndex == null ? 0 : chart.overlayLineColorIndex.length;
        int n = Math.max(nm,nl);
        for ( int i=0; i<n; i++ ) {

          if ( values[iValue].getSymbolLineStyle() != null ) {
            int j = chart.overlayLineColorIndex[i];
            String context = j == -1 ?
                ShewhartStyleUtilities.getGraphDataContext(iGraphData) :
                ShewhartStyleUtilities.getGraphDataContext(j);
            s = ShewhartStyleUtilities.getDataStyle(style,context);
            Color color = s.getFillColor();
            values[iValue].getSymbolLineStyle().setColor(color);
          }

          else if ( values[iValue].getSymbolMarkerStyle() != null ) {
            int j = chart.overlayMarkerIndex[i];
            String context = j == -1 ?
                ShewhartStyleUtilities.getGraphDataContext(0) :
                ShewhartStyleUtilities.getGraphDataContext(j);
            s = ShewhartStyleUtilities.getDataStyle(style, context);
            mse = s.getAsMarkerStyle();
            int shape = mse.getMarkerSymbol();
            int size = mse.getMarkerSize().getSizeValue();
            size = ShewhartStyleUtilities.adjustMarkerSize(size);

            j = chart.overlayLineColorIndex[i];
            context = j == -1 ?
                ShewhartStyleUtilities.getGraphDataContext(iGraphData) :
                ShewhartStyleUtilities.getGraphDataContext(j);
            s = ShewhartStyleUtilities.getDataStyle(style,context);
            mse = s.getAsMarkerStyle();
            Color edge = mse.getMarkerColor();
            Color fill = mse.getAsFillStyle().getFillColor();
            MarkerStyleInterface msi = values[iValue].getSymbolMarkerStyle();
            msi.setShape(new Integer(shape));
            msi.setColor(fill);
            msi.setOutline(edge);
            msi.setFilled(true);
          }
          iValue++;
          iGraphData++;
        }
      }

      if ( clipOverlays ) {
        MarkerStyleInterface msi = values[nValues-1].getSymbolMarkerStyle();
        msi.setFilled(true);
        msi.setVisible(true);
        msi.setShape(new Integer(overlayMarker.shape));
        msi.setColor(overlayMarker.fill);
        msi.setOutline(overlayMarker.edge);
      }

      legend.setTitleFont(style,"ValueText");

    }

    if ( subgrpNLegend != null ) {
      ShewhartLegend legend = subgrpNLegend;
      legend.applyStyle(style);

      s = ShewhartStyleUtilities.getDataStyle(style,"GraphDataStyle1");
      mse = s.getAsMarkerStyle();
      Color eColor = mse.getMarkerColor();
      Color fColor = mse.getAsFillStyle().getFillColor();

      LegendEntryInterface[] values = legend.getValues();
      int n = values == null ? 0 : values.length;
      int[] markers = legend.entryMarkers;
      String[] contexts = legend.entryContext;
      for ( int i=0; i<n; i++ ) {
        MarkerStyleInterface msi = values[i].getSymbolMarkerStyle();
        if ( msi == null ) continue;
        int mark = markers[i];
        Integer shape;
        Color fill;
        Color edge;
        if ( mark == -1 ) {
          String context = contexts[i] == null ? ContextNames.dataContexts[i] : contexts[i];
          s = ShewhartStyleUtilities.getDataStyle(style,context);
          mse = s.getAsMarkerStyle();

          if ( context == null ) {
            shape = new Integer(mark);
            fill = fColor;
            edge = eColor;
          }

          else {
            shape = new Integer(mse.getMarkerSymbol());
            edge = mse.getMarkerColor();
            fill = mse.getAsFillStyle().getFillColor();
          }
        }
        else {
          shape = new Integer(mark);
          fill = fColor;
          edge = eColor;
        }
        msi.setShape(shape);
        msi.setColor(fill);
        msi.setOutline(edge);
        int edgeWeight = 2;
        if ( markerWeightNormal ) edgeWeight = 0;
      }

      legend.setTitleFont(style,"ValueText");

    }

    if ( parmLegend != null ) {
      ShewhartLegend legend = parmLegend;
      legend.applyStyle(style);

      int n = parmLegendEntries.length;
      AttributedString[] entriesAS = new AttributedString[n];
      MarkerAttrib[] ms = new MarkerAttrib[n];
      Integer noMarker = new Integer(-1);

      s = ShewhartStyleUtilities.getDataStyle(style,"ValueText");
      tse = s.getAsTextStyle();
      Font valueFont = ShewhartStyleUtilities.getFont(tse);

      for ( int i=0; i<n; i++ ) {
        EntryInfo entry = parmLegendEntries[i];

        Vector attributes = entry.labelAttributes;
        AttributedString as = new AttributedString(entry.label);
        as.addAttribute(TextAttribute.FONT,valueFont);
        int nAttr = attributes == null ? 0 : attributes.size();
        for ( int j=0; j<nAttr; j++ ) {
          UniCodeElement ue = (UniCodeElement)attributes.get(j);
          if ( ue.value.equalsIgnoreCase("QCFONT") )
                as.addAttribute(ue.attr,qcFontSans,ue.index[0],ue.index[1]);
          else as.addAttribute(ue.attr,uniCodeFont,ue.index[0],ue.index[1]);
        }
        entriesAS[i] = as;

        if ( (ms[i]=new MarkerAttrib()) != null ) {

          ms[i].setShape(noMarker);
          ms[i].setFilled(true);
          ms[i].setVisible(false);
        }

      }

      legend.setValues(entriesAS,ms,null,false);

      legend.setTitleFont(style,"ValueText");

    }

    if ( hiddenLegend != null ) {
      ShewhartLegend legend = hiddenLegend;
      legend.applyStyle(style);

      legend.setTitleFont(style,"ValueText");

    }

    if ( clipLegend != null ) {
      ShewhartLegend legend = clipLegend;
      legend.applyStyle(style);

      s = ShewhartStyleUtilities.getDataStyle(style,"Clipping");
      mse = s.getAsMarkerStyle();
      Color edge = mse.getMarkerColor();
      Color fill = mse.getAsFillStyle().getFillColor();
      int mark = s.getMarkerSymbol();
      Integer shape = new Integer(mark);

      LegendEntryInterface[] values = legend.getValues();
      MarkerStyleInterface msi;
      msi = values[0].getSymbolMarkerStyle();
      msi.setShape(shape);
      msi.setColor(fill);
      msi.setOutline(edge);
      int edgeWeight = 2;
      if ( markerWeightNormal ) edgeWeight = 0;
      msi.setOutline(new Integer(edgeWeight));

      legend.setTitleFont(style,"ValueText");

    }

    if ( pageLegend != null ) {
      ShewhartLegend legend = pageLegend;
      legend.applyStyle(style);

      legend.setTitleFont(style,"ValueText");

    }

    if ( phaseMeanLegend != null ) {
      ShewhartLegend legend = phaseMeanLegend;
      legend.applyStyle(style);

      s = ShewhartStyleUtilities.getDataStyle(style,"BoxMean");
      mse = s.getAsMarkerStyle();
      Color edge = mse.getMarkerColor();
      Color fill = mse.getAsFillStyle().getFillColor();
      int mark = Markers.getShape("Circle");
      String name = Markers.getShapeName(mark);
      mark = name.endsWith("FILLED") ? mark : Markers.getShape(name+"FILLED");
      Integer shape = new Integer(mark);

      LegendEntryInterface[] values = legend.getValues();
      MarkerStyleInterface msi;
      msi = values[0].getSymbolMarkerStyle();
      msi.setShape(shape);
      msi.setColor(fill);
      msi.setOutline(edge);

      legend.setTitleFont(style,"ValueText");

    }

    if ( starLegend != null ) {
      ShewhartLegend legend = starLegend;
      legend.applyStyle(style);

      legend.setTitleFont(style,"ValueText");

    }


    if ( marginPlots != null ) {
      for ( int i=0; i<marginPlots.length; i++ ) {
        MarginPlotElement mp = marginPlots[i];
        if ( mp != null ) mp.setStyle(style);
      }
    }

    updateBuffer = true;

    return true;
  }

  @Override
  public boolean setColorScheme(Object scheme) {
    return setStyle(scheme);
  }

  public void setMeanMarkerStyle(Integer shape, Color fill, Color edge) {
    ShewhartLegend legend = subgrpNLegend;
    LegendEntryInterface[] values = legend.getValues();
    int n = values == null ? 0 : values.length;
    int[] markers =  legend.entryMarkers;
    String[] contexts =  legend.entryContext;
    for (int i = 0; i < n; i++) {
      MarkerStyleInterface msi = values[i].getSymbolMarkerStyle();
      if (msi != null) {
        int mark = markers[i];
        if (mark == -1) {
          String context = contexts[i];
          if (context != null) {
            if (context.equalsIgnoreCase("BoxMean")) {
              msi.setShape(shape);
              msi.setColor(fill);
              msi.setOutline(edge);
            }
          }
        }
      }
    }
  }

  public LegendInterface getLegend(Object which) {
    return (LegendInterface) starLegend;
  }

  public Object getLegendPosition(Object which) {
    return starLegend.getLegendNumber(starLegend.getPosition());
  }

  public boolean setLegendPosition(Object which, Object positionIn) {
    if (positionIn instanceof Number) {
      starLegend.setPosition(((Number) positionIn).intValue());
      return true;
    } else {
      return false;
    }
  }

  public Rectangle getLegendBounds() {
    return null;
  }

  public boolean setLegendBounds(Rectangle rect) {
    return false;
  }

  public JPopupMenu getPopupMenu() {
    return popup;
  }

  /**
   * Projects the user (data) coords into pixel coords.
   */
  @Override
  public double[] project(double x, double y, double z, double[] out) {
    double[] ret = out;
    if (ret != null && !noMinMax || (ret = new double[3]) != null) {
      ret[0] = xScale * (x - xAxisMin) + viewportX;
      ret[1] = 0;
      ret[2] = 0;
      return ret;
    }
    return null;
  }

  /**
   * Unprojects the pixel coords into user coords (data).
   */
  @Override
  public double[] unProject(double pixelX, double pixelY, double pixelZ, double[] out) {
    double[] ret = out;
    if (ret != null && !noMinMax || (ret = new double[3]) != null) {
      ret[0] = (xAxisMax-xAxisMin) * (pixelX-viewportX) / viewportWidth + xAxisMin;
      ret[1] = 0;
      ret[2] = 0;
      return ret;
    }
    return null;
  }

  public void setReverse(int axis, boolean flag) {}
  public boolean isReverse(int axis){return false;}

  protected Object getMaxValue(Object variable) {
    DataFilterInfoInterface info = null;
    if (variable == null) {
      return null;
    }
    if (dataFilter!=null && dataFilter instanceof DataFilterInfoInterface) {
      info = (DataFilterInfoInterface)dataFilter;
      return info.getMaximumValue(variable);
    } else {
      return null;
    }
  }

  public double[] getUserTicks(boolean projected) {
    double[] ticks = new double[4];
    int i;
    for (i=0; i<4; i++) {
      ticks[i] = userTicks[i];
    }
    if (projected) {
      double[] temp = new double[3];
      for (i=0; i<2; i++) {
        project(ticks[i],0,0,temp);
        ticks[i] = temp[0];
      }
    }
    return ticks;
  }

  protected Object getMinValue(Object variable) {
    DataFilterInfoInterface info = null;
    if (variable == null) {
      return null;
    }
    if (dataFilter!=null && dataFilter instanceof DataFilterInfoInterface) {
      info = (DataFilterInfoInterface)dataFilter;
      return info.getMinimumValue(variable);
    } else {
      return null;
    }
  }

  protected double getNaturalIncrement(Object variable) {
    if (variable == null) {
      return -1;
    }
    if (dataFilter!=null && dataFilter instanceof DataFilterInfoInterface) {
      boolean useAllData = true;
      int xId;
      xId = dataFilter.getVariableIndex(variable);
      boolean numeric = dataFilter.isNumericVariable(xId);
      if (!numeric) {
        return 1;
      }
      int nObs;
      nObs = useAllData ? applyNullList() : dataFilter.getNumberObservations(null);
      if (nObs==1) {
        return 1;
      }
      double x0, x, dx;
      x0 = dataFilter.getNumericValue(xId,0L);
      x  = dataFilter.getNumericValue(xId,1L);
      dx = x-x0;
      for (int i=2; i<nObs; i++) {
        x0 = x;
        x  = dataFilter.getNumericValue(xId,i);
        dx = Math.min(x-x0,dx);
      }
      if (useAllData) {
        applySubsetList();
      }
      return dx;
    }
    return -1;
  }

  public void dataFilterChanged(DvrDataFilterEvent evt) {
    if (evt == null) {
        return;
    }
    ShewhartChart chart;
    int iChart;

    switch (evt.type) {
      case 1:
        for(iChart = 0; iChart < nCharts; iChart++) {
          chart = charts[iChart];
          chart.setDataChanged(true);
        }
        repaint();
        break;
      case 3:
        for(iChart = 0; iChart < nCharts; iChart++) {
          chart = charts[iChart];
          chart.setDataChanged(true);
        }
        repaint();
        break;
      case 7:
        repaint();
        break;
    }
    // Regardless, buffer needs to be updated.
    updateBuffer = true;
  }

  public DataRange getDataRange(byte dim) {
    Object range = null;
    double[] d = null;
    Object[] values = null;
    int iChart = 0;
    ShewhartChart chart = charts[iChart];
    ShewhartScatter scatter = chart.getScatter();
    ControlLimitsElement limits = chart.getLimits();
    if(scatter == null) {
      return null;
    }
    if(scatter.isRebuildRequired()) {
      scatter.build(null);
    }
    switch (dim) {
      case 1:
        values = scatter.getValues(RoleInterface.ROLE_CATEGORY);
        break;
      case 2:
        values = scatter.getValues(RoleInterface.ROLE_RESPONSE);
        break;
    }
    if(values == null) {
      // Get the range from the scatter's bounding box
      d = scatter.getBoundingBox();
      if (d == null) {
        return null;
      }
    }
    switch (dim) {
      case 1:
        if(values != null) {
          range = new DiscreteRange(values);
        }
        else if (!Double.isNaN(d[0])&&!Double.isNaN(d[3]))
          range = new ContinuousRange(d[0], d[3]);
        break;
      case 2:
        if(values != null) {
          range = new DiscreteRange(values);
        }
        else if (!Double.isNaN(d[1])&&!Double.isNaN(d[4])) {
            if (limits != null) {
                double yMin = limits.getMinYScreen(false);
                double yMax = limits.getMaxYScreen(false);
                d[1] = Math.min(yMin,d[1]);
                d[4] = Math.max(yMax,d[4]);
            }
            range = new ContinuousRange(d[1], d[4]);
        }
        break;
    }
    return (DataRange) range;
  } // end getDataRange

  public void removeRangeChangeListener(RangeChangeListener l) {
  }

  public void addRangeChangeListener(RangeChangeListener l) {
  }

  public int getNumRanges(byte dim){
    return 0;
  }

  public DataRangeInterface getRangeSource(byte dim, int index) {
    return this;
  }

  public void setAxesVisible(boolean axesVisible) {
  } // Set whether axes are visible in grid or not
  public boolean getAxesVisible() {
    return false;
  } // Check whether axes are drawn in grid.
  public void setRange(byte dim, int index, DataRange range) {
    // Only continuous ranges are stored
    if (!((Object)range instanceof ContinuousRange)) {
      return;
    }
    // Lazy instantiation
    if(dataRange == null) {
      dataRange = new double[4];
    }
    // save the ContinuousRange's min and max
    switch (dim) {
      case 1:
        dataRange[0] = ((ContinuousRange)(Object)range).getMin();
        dataRange[1] = ((ContinuousRange)(Object)range).getMax();
        break;
      case 2:
        dataRange[2] = ((ContinuousRange)(Object)range).getMin();
        dataRange[3] = ((ContinuousRange)(Object)range).getMax();
        break;
    } // end switch(dim)
  } // end setRange
  public Insets getInnerMargin() {
    return margins[0];
  }
  public Insets getOuterMargin() {
    return margins[1];
  }
  public Insets getPreferredInnerMargin() {
    return margins[0];
  }
  public Insets getPreferredOuterMargin() {
    return margins[1];
  }

  /**
   * Sets the inner (data viewport) margin.
   * @param inner the new inner (data viewport) margin
   */
  public void setInnerMargin(Insets inner) {
    margins[0] = inner;
    repaint();
    updateBuffer = true;
  } // end setInnerMargin



  /**
   * Sets the outer (overall graph) margin.
   * @param outer the new outer (overall graph) margin
   */
  public void setOuterMargin(Insets outer) {
    margins[1] = outer;
    repaint();
    updateBuffer = true;
  } // end setOuterMargin

  /**
   * @return whether the margins for a grid are aligned, which they
   * need to be for this grid.
   */
  public boolean getMarginsAligned() {
    return true;
  }

  public void enableMarginPrefCalc() {
  }

  public void disableMarginPrefCalc() {
  }
  /**
   * Adds a new object listening for MarginChange events.
   */
  public void addMarginListener(MarginListener listener) {
    if (marginListeners != null && !marginListeners.contains(listener)) {
      marginListeners.addElement(listener);
    }
  }

  /**
   * Removes an object listening for MarginChange events.
   */
  public void removeMarginListener(MarginListener listener) {
    if (marginListeners != null && marginListeners.contains(listener)) {
      marginListeners.removeElement(listener);
    }
  }

  // ############ PropertyInterface ######################
  /*
   * Creates the tabbed properties dialog for this component.
   * @return true
   */
  public boolean createPropertiesTab(Object listener) {
    if (propertiesTab != null) {
      return true;
    }
    Component c = this;
    if (listener != null && listener instanceof Component) {
      c = (Component)listener;
    }
    Object w = SwingUtilities.getWindowAncestor(this);
    if (!(w instanceof Frame)) {
      return true;
    }
    propertiesTab =
      new TabbedPropertiesDialog((Frame)w, c,
                                 ResourceLoader.getResourceString(rb,
                                                                  "SILKComponent.Properties.txt",
                                                                  null));

    // Add the properties panels for each tab
    addPropertyTabs(propertiesTab, listener);
    return true;
  }

  /**
   * Adds the subpanels for the various properties tabs.
   * This method gets called by createPropertiesTab() to
   * add the property tabs.
   * @param dlg the tabbed dialog to add the tabs
   */
  public void addPropertyTabs(TabbedPropertiesDialog dlg, Object listener) {
    if (dlg == null) {
      return;
    }
    Vector v;
    PropertyInterface pi = (PropertyInterface)listener;
    dlg.addTab(ResourceLoader.getResourceString(rb,
                             "ScatterComponent.Graph_Panel_Title.txt",null),
               new GraphPanel(pi,tooltip));
    int iChart;
    v = new Vector();
    v.add(xAxis);
    for (iChart=0; iChart<nCharts; iChart++) {
      ShewhartChart chart = charts[iChart];
      v.add(chart.getYAxis());
      v.add(chart.getLimits());
    }
    PropertyMulticaster list = new PropertyMulticaster(v);
    dlg.addTab(ResourceLoader.getResourceString(rb,
                                                "ScatterComponent.Axis_Panel_Title.txt",
                                                null), 
               new AxisPanel(list, list));
    dlg.addTab(ResourceLoader.getResourceString(rb,
                                                "ScatterComponent.Legend_Panel_Title.txt",
                                                null), 
               new LegendPanel(pi));
    dlg.addTab(ResourceLoader.getResourceString(rb,
                                                "ScatterComponent.TitleAndFootnote_Panel_Title.txt",
                                                null), 
               new TitlePanel(pi, this));
    dlg.addTab(
        ResourceLoader.getResourceString(uirb,
          "ShewhartComponent.Layout_Panel_Title.txt", null),
        new LayoutPanel(pi));

    dlg.addTab
        (ResourceLoader.getResourceString
         (uirb, "ShewhartComponent.Limits_Panel_Title.txt",null),new LimitsPanel(pi));
    dlg.addTab
        (ResourceLoader.getResourceString(uirb, "ShewhartComponent.Join_Panel_Title.txt", null),
         new JoinPanel(pi));
    dlg.addTab
        (ResourceLoader.getResourceString(uirb, "ShewhartComponent.Tests_Panel_Title.txt", null),
         new TestsPanel(pi));
    dlg.addTab
        (ResourceLoader.getResourceString(uirb, "ShewhartComponent.Block_Panel_Title.txt", null),
         new BlockLegendPanel(pi));
    dlg.addTab
        (ResourceLoader.getResourceString(uirb, "ShewhartComponent.Phase_Panel_Title.txt", null),
         new PhasePanel(pi));
    dlg.addTab
        (ResourceLoader.getResourceString(uirb, "ShewhartComponent.Inset_Panel_Title.txt", null),
         new InsetPanel(pi));
    dlg.addTab
        (ResourceLoader.getResourceString(uirb, "ShewhartComponent.Star_Panel_Title.txt", null),
         new StarPanel(pi));
    dlg.addTab
        (ResourceLoader.getResourceString(uirb, "ShewhartComponent.Box_Panel_Title.txt", null),
         new BoxPanel(pi));
    dlg.addTab
        (ResourceLoader.getResourceString(uirb, "ShewhartComponent.MarginPlot_Panel_Title.txt", null),
         new MarginPlotPanel(pi));
    dlg.setActiveTab(0);
    graphLayout.doLayout(this);
  }

  /**
   * Notifies objects listening for MarginChange events.
   */
  protected void throwMarginChangeEvent() {
    MarginListener[] listeners;
    MarginChangeEvent e = null;
    int i;
    int n = 0;
    if (marginListeners != null && (n=marginListeners.size())>0) {
      // n is non-zero
    } else {
      return;
    }
    // copy the listener list so that we don't have to worry
    // about threading problems if another thread should
    // add or remove a listener
    if((listeners = new MarginListener[n])==null) {
      return;
    }
    e = new MarginChangeEvent(this);
    marginListeners.copyInto(listeners);
    for(i = 0; i < n; i++)
      if(listeners[i] != null)
        listeners[i].marginChanged(e);
  }

  public double[] getViewport(int dimension) {
    double[] d = null;
    if(dimension == 2) {
      d = new double[2];
      d[0] = Double.NaN;
      d[1] = Double.NaN;
    }
    else if(dimension == 1) {
      d = new double[2];
      d[0] = this.viewportXMin;
      d[1] = this.viewportXMax;
    }
    return d;
  } // end getViewport

  public double[] getViewport(int type, int level, int dimension) {
    double[] d = getViewport(dimension);
    return d;
  } // end getViewport

  public boolean setViewport(int type, int dimension, double min, double max){
    boolean rc         = setViewport(dimension, min, max);
    return rc;
  } // end setViewport

  public boolean setViewport(int type, double xmin, double xmax,
                             double ymin, double ymax,
                             double zmin, double zmax) {
    boolean rc1 = true, rc2 = true;
    rc1 = setViewport(1, xmin, xmax);
    return (rc1||rc2);
  } // end setViewport

  public boolean setViewport(int dimension, double min, double max) {
    double[] d = new double[2];
    if (dimension != 1) {
      return false;
    }
    double oldThumb = viewportXMax-viewportXMin;
    double newThumb = max-min;
    boolean resize = (oldThumb != newThumb);

    viewportXMin = min;
    viewportXMax = max;
    xAxis.setAxisEndPoints(viewportXMin, 0,0, viewportXMax, 0,0);
    if (xAxisZoomHandler != null) {
      xAxisZoomHandler.removeViewportListener(this);
      xAxisZoomHandler.setViewport(viewportXMin, viewportXMax);
      xAxisZoomHandler.addViewportListener(this);
    }
    int iChart;
    for (iChart=0; iChart<nCharts; iChart++) {
      ShewhartChart chart = charts[iChart];
      if (!chart.isHidden()) {
        Axes yAxis = chart.getYAxis();
        d = yAxis.getEndPoint(false, false);
        chart.setDataViewport(viewportXMin, d[0], viewportXMax, d[1]);
      }
    }

    updateLayout = resize;
    updateBuffer = true;
    updateViewport = true;
    updateData = true;
    repaint();
    return true;
  } // end setViewport

  public double getZoomFactor(int dimension) {
    double z = 1.0;
    return z;
  } // end getZoomFactor

  public boolean setZoomFactor(int dimension, double factor) {
    double xz = Double.NaN, yz = Double.NaN;
    switch(dimension) {
    case 1:
      xz = factor;
      break;
    case 2:
      yz = factor;
      break;
    default:
      return false;
    }
    int iChart = 0;
    ShewhartChart chart = charts[iChart];
    ShewhartScatter scatter = chart.getScatter();
    doZoom(xz,yz);
    scatter.setDataChanged(true);
    repaint();
    return true;
  } // end setZoomFactor


  public boolean resetViewport() {
    int old    = getActionMode(); // so we can later restore it
    dataViewported = false;
    boolean rc = this.setActionMode(5);
    // now restore the previous mode
    this.setActionMode(old);
    return rc;
  } // end resetViewport

  public void viewportChanged(ViewportEvent evt) {
    if (evt == null) {
      return;
    }
    double x[] = getViewport(1);
    double xmin = Double.isNaN(evt.xMin)?x[0]:evt.xMin;
    double xmax = Double.isNaN(evt.xMax)?x[1]:evt.xMax;
    setViewport(1,xmin,xmax);
  } // end viewportChanged

  @Override
  public boolean setActionMode(int mode) {
    super.setActionMode(mode);
    if (charts == null) {
      actionMode = mode;
      return true;
    }
    int iChart = 0;
    ShewhartChart chart = charts[iChart];
    ShewhartScatter scatter = chart.getScatter();
    switch (mode) {
      case 0:
      case 1:
      case 2:
      case 3:
      case 4:
      case 6:
      case 8:
        break;   // scatter supports these modes
      case 5:
        scatter.clearDataViewport();
        //Now reset the viewport back.
        clearDataViewport(1);
        if(clipExtremes) {
          setExtremeClipping(Boolean.FALSE);
        }
        if (sBar!=null) {
          sBar.updateScrollbars();
        }
        break;
      case 13:
        if (silkAnno == null) {
          return false;
        }
        break;
      default: // scatter does not support other modes
        return false;
    }
    if (silkAnno != null) {
       silkAnno.setActionMode(actionMode);
    }
    actionMode = mode;
    return true;
  } // end setActionMode


  protected double getXZoom() {
    int iChart = 0;
    ShewhartChart chart = charts[iChart];
    ShewhartScatter scatter = chart.getScatter();
    double dataMin = scatter.getMinX(true);
    double dataMax = scatter.getMaxX(true);
    double zoomMin = scatter.getMinX(false);
    double zoomMax = scatter.getMaxX(false);
    double dataLen = dataMax-dataMin;
    double zoomLen = zoomMax-zoomMin;
    if (dataLen==zoomLen) {
      return 1.0;
    } else {
      return zoomLen/dataLen;
    }
  }

	protected double getYZoom() {
		double dataMin = Double.MAX_VALUE;
		double dataMax = -Double.MAX_VALUE;
		double zoomMin = Double.MAX_VALUE;
		double zoomMax = -Double.MAX_VALUE;
		for (int iChart = 0 ; iChart < nCharts; iChart++) {
			ShewhartChart chart = charts[iChart];
			if (!chart.isHidden()) {
				double temp = chart.getMinX(true);
				if (!Double.isNaN(temp))
					dataMin = Math.min(temp, dataMin);
				temp = chart.getMaxX(true);
				if (!Double.isNaN(temp))
					dataMax = Math.max(temp, dataMax);
				temp = chart.getMinYScreen(false);
				if (!Double.isNaN(temp))
					zoomMin = Math.min(temp, zoomMin);
				temp = chart.getMaxYScreen(false);
				if (!Double.isNaN(temp))
					zoomMax = Math.max(temp, zoomMax);
			}
		}
		double dataLen = dataMax - dataMin;
		double zoomLen = zoomMax - zoomMin;
		if (dataLen == zoomLen)
			return 1.0;
		return zoomLen / dataLen;
	}

	protected void doZoom(double xZoom, double yZoom) {
		double xlen = 0;
		double ylen = 0;
		int iChart = 0;
		ShewhartChart chart = charts[iChart];
		ShewhartScatter scatter = chart.getScatter();
		if (scatter == null)
			return;
		double minX = Double.MAX_VALUE;
		double maxX = -Double.MAX_VALUE;
		double minY = Double.MAX_VALUE;
		double maxY = -Double.MAX_VALUE;
		for (iChart = 0 ; iChart < nCharts; iChart++) {
			chart = charts[iChart];
			if (!chart.isHidden()) {
				double temp = chart.getMinX(false); // false for non-full
				if (!Double.isNaN(temp))
					minX = Math.min(temp, minX);
				temp = chart.getMaxX(false); // false for non-full
				if (!Double.isNaN(temp))
					maxX = Math.max(temp, maxX);
				temp = chart.getMinYScreen(false); // false for non-full
				if (!Double.isNaN(temp))
					minY = Math.min(temp, minY);
				temp = chart.getMaxYScreen(false); // false for non-full
				if (!Double.isNaN(temp))
					maxY = Math.max(temp, maxY);
			}
		}
		double fullMinX = Double.MAX_VALUE;
		double fullMaxX = -Double.MAX_VALUE;
		double fullMinY = Double.MAX_VALUE;
		double fullMaxY = -Double.MAX_VALUE;
		for (iChart = 0 ; iChart < nCharts; iChart++) {
			chart = charts[iChart];
			if (!chart.isHidden()) {
				double temp = chart.getMinX(true);
				if (!Double.isNaN(temp))
					fullMinX = Math.min(temp, fullMinX);
				temp = chart.getMaxX(true);
				if (!Double.isNaN(temp))
					fullMaxX = Math.max(temp, fullMaxX);
				temp = chart.getMinYScreen(true);
				if (!Double.isNaN(temp))
					fullMinY = Math.min(temp, fullMinY);
				temp = chart.getMaxYScreen(true);
				if (!Double.isNaN(temp))
					fullMaxY = Math.max(temp, fullMaxY);
			}
		}
		if (!Double.isNaN(xZoom))
			xlen = (fullMaxX - fullMinX) * xZoom;
		if (!Double.isNaN(yZoom))
			ylen = (fullMaxY - fullMinY) * yZoom;
		scatter = chart.getScatter();
		scatter.setDataViewport(minX + xlen/2.0, minY + ylen/2.0,
				maxX - xlen/2.0, maxY - ylen/2.0);
	}

	public double [] getFullView(int dimension) {
		double [] d = new double [2];
		if (dimension != 1)
			return null;
		if (userTicks != null) {
			d[0] = userTicks[0];
			d[1] = userTicks[1];
		}
		else {
			d[0] = getMinX(0, /*screen*/ false);
			d[1] = getMaxX(nSubgrp-1, /*screen*/ false);
		}
		boolean glyphX = glyphType == 1 || glyphType == 3;
		if (glyphX) {
			d[0] -= 0.5;
			d[1] += 0.5;
		}
		return d;
	}

	public void clearDataViewport(int dimension) {
		double [] d = getFullView(1);
		setViewport(/*dimension*/ 1, d[0], d[1]);
		dataViewported = false;
	}

	public boolean setViewport(double xmin, double xmax, double ymin,
								double ymax, double zmin, double zmax) {
		return false;
	}

	public boolean setTransformObject(Object transIn) {
		return false;
	}

	public double getMinX(int igrp, boolean screen) {
		return (dataFilter.getNumericValue(subgrpVar, igrp));
	}

	public double getMaxX(int igrp, boolean screen) {
		return (dataFilter.getNumericValue(subgrpVar, igrp));
	}

	public double getMinY(int igrp, boolean screen) {
		// value of the first chart's process variable
		int iChart = 0;
		ShewhartChart chart = charts[iChart];
		Object processVar = chart.getProcessVar();
		return (dataFilter.getNumericValue(processVar, igrp));
	}

	public double getMaxY(int igrp, boolean screen) {
		// value of the first chart's process variable
		int iChart = 0;
		ShewhartChart chart = charts[iChart];
		Object processVar = chart.getProcessVar();
		return (dataFilter.getNumericValue(processVar, igrp));
	}

	public boolean pick(int x, int y) {
		// picking is not supported
		return false;
	}

	public int [] getPickContents(Vector tipList, String [] tipLabels, String [] tipValues) {
		return null;
	}

	public BlockDataInfo getBlockData(Point p) {
		return null;
	}

	public boolean isLegendOn() {
		int iChart = 0;
		ShewhartChart chart = charts[iChart];
		ShewhartScatter scatter = chart.getScatter();
		return scatter.areMarkersOn();
	}

	public void setFileName(String name) {
		fileName = name;
	}

	public static void addToLookup() {
		SILKParserFactory.addToParserLookup("ControlChartLayout", "com.ralnoro.analytics.qc.graphics.xml.parsers.ShewhartParser");
		SILKParserFactory.addToReverseParserLookup("com.ralnoro.analytics.qc.graphics.ShewhartComponent", "ControlChartLayout");
	}

	public static ShewhartComponent readXML(String fileName) {
		Hashtable context = SILKParser.parse(new File(fileName));
		return getChart(context);
	}

	public static ShewhartComponent readXML(File file) {
		Hashtable context = SILKParser.parse(file);
		return getChart(context);
	}

	public static ShewhartComponent readXML(String dataName, String viewName, String styleName) {
		Hashtable context = new Hashtable();
		context = SILKParser.parse(context, new File(dataName));
		context = SILKParser.parse(context, new File(viewName));
		Style s = null;
		try {
			s = Style.getStyle(new FileInputStream(new File(styleName)));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (s != null) {
			StyleCollection sc = (StyleCollection) SILKGlobal.getInstance().getPropertyValue(48);
			sc.addStyle(s);
			sc.setCurrentStyle(s);
		}
		return getChart(context);
	}

	public static ShewhartComponent readXML(File dataFile, File viewFile) {
		Hashtable context = SILKParser.parse(dataFile, viewFile);
		return getChart(context);
	}

	public static ShewhartComponent readXML(String dataName, String viewName) {
		Hashtable context = new Hashtable();
		context = SILKParser.parse(context, new File(dataName));
		context = SILKParser.parse(context, new File(viewName));
		return getChart(context);
	}

	public static ShewhartComponent readXML(File dataFile, File viewFile, File styleFile) {
		Hashtable context = new Hashtable();
		context = SILKParser.parse(context, dataFile);
		context = SILKParser.parse(context, viewFile);
		Style s = null;
		try {
			s = Style.getStyle(new FileInputStream(styleFile));
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		if (s != null) {
			StyleCollection sc = (StyleCollection) SILKGlobal.getInstance().getPropertyValue(48);
			sc.addStyle(s);
			sc.setCurrentStyle(s);
		}
		return getChart(context);
	}

	private static ShewhartComponent getChart(Hashtable context) {
		Object [] charts = SILKParser.getCharts(context);
		if (charts != null) {
			for (int i = 0; i < charts.length; i++) {
				if (charts[i] instanceof ShewhartComponent)
					return (ShewhartComponent) charts[i];
			}
		}
		return null;
	}

	public ShewhartInfo loadCharts(Hashtable context) {
		ShewhartInfo spec = null;
		Object [] data = SILKParser.getDataModels(context);
		if (data != null && data.length > 0 && data[0] instanceof SgDataModel) {
			dataModel = (SgDataModel) data[0];
			Object [] styles = getStyles(context);
			Object [] charts  = SILKParser.getCharts(context);
			if (charts != null && charts.length == 1 && charts[0] instanceof ShewhartInfo) {
				spec = (ShewhartInfo) charts[0];
				if (styles != null) {
					spec.style = (Style) styles[0];
				}
			}
		}
		return spec;
	}

	private static Object [] getStyles(Hashtable context) {
		if (context == null || !context.containsKey("STYLE_LIST"))
			return null;
		Vector vec = (Vector) context.get("STYLE_LIST");
		Object [] rc = new Object[vec.size()];
		for (int i = 0; i < rc.length; i++) {
			rc[i] = context.get(vec.elementAt(i));
		}
		return rc;
	}

	/* ---------------------------------------------
	 |  applyXML()
	 +-------------------------------------------*/
	public boolean applyXML(ShewhartInfo proc, Hashtable context) {

		String limitNVar = null;

		if (debug) System.out.println("ShewhartComponent:applyXML");

		// -- ERROR CHECKING --
		if (proc == null) return true;

		// -- PROCESS -------------------------------------------

		// Look for an SgDataModel in the context and use it as the data source;
		// without one nothing is applied

		Object dm = context.get(proc.dataName);
		if (dm instanceof SgDataModel) {

			dataModel = (SgDataModel)dm;

			DataFilterReadInterface filter = FilterFactory.getDataSourceFilter(dataModel);
			setDataSource(filter, dataModel);

			this.version = proc.version;
			this.debug = proc.debug;
			this.procName = proc.procName;
			this.dataName = proc.dataName;

			// -- STYLE NAME --
			if (proc.style != null) {

				StyleCollection sc = (StyleCollection)SILKGlobal.getInstance().getPropertyValue(48);
				if (sc != null) {

					PropertyInterface p = this;

					styleFile = proc.styleFile;
					String defaultName = "Default";

					if (debug) {
						System.out.println("");
						System.out.println("");
						int nstyles = sc.getNumberStyles();
						for (int istyle = 0; istyle < nstyles; istyle++) {
							Style temp = sc.getStyleAt(istyle);
							String name = temp.getName();
							String schemeName = temp.getSchemeName();
							String styleName = temp.getStyleName();
							String displayName = temp.getDisplayName();
							System.out.println("applyXML: " + name + ", " + displayName + ", " + styleName + ", " + schemeName);
						}
						System.out.println("");
						System.out.println("");
					}

					String styleName = proc.style.toString();

					if (sc.getStyle(styleName) == null && styleFile != null && !styleFile.equals("")) {
						context = SILKParser.parse(context, new File(styleFile));
					}

					// use factory default style (named "Default")
					String value = sc.getStyle(styleName) == null ? defaultName : styleName;

					if (debug) {
						System.out.println("applyXML: try = " + styleName);
						System.out.println("applyXML: use = " + value);
					}

					p.setPropertyValue(29, value);
					if (style != null) style.setFallbackEnabled(true);
				}
			}

			// ------- SUBGROUP VARIABLE -------

			AxisInfo axisSpec = proc.subgrpAxis;
			if (axisSpec != null) {
				igrpLower = axisSpec.igrpLower;
				igrpUpper = axisSpec.igrpUpper;
				igrpPrev = axisSpec.igrpPrev;
				igrpNext = axisSpec.igrpNext;
			} else {
				igrpLower = -1;
				igrpUpper = -1;
				igrpPrev = -1;
				igrpNext = -1;
			}

			// apply data filter subsets
			igrpLower = (axisSpec == null) ? -1 : axisSpec.igrpLower;
			igrpUpper = (axisSpec == null) ? -1 : axisSpec.igrpUpper;

			int nObs = dataFilter.getNumberObservations(null);

			if (igrpLower == -1 && igrpUpper == -1) {
				igrpLower = 0;
				igrpUpper = nObs - 1;
				dataFilterSubset = null;
				dataFilterSuperset = null;
			} else {
				if (igrpLower == -1) {
					igrpLower = 0;
				}
				if (igrpUpper == -1) {
					igrpUpper = nObs - 1;
				}
				int lower = igrpLower;
				int upper = igrpUpper;
				int n = upper - lower + 1;
				dataFilterSubset = new int[n];
				int j;
				for (j=0; j<n; j++) {
					dataFilterSubset[j] = lower + j;
				}
				boolean good = dataFilter.setSubsetList(dataFilterSubset);

				n = (good) ? dataFilter.getNumberObservations(null) : 0;

				lower = (igrpPrev == -1) ? lower : igrpPrev;
				upper = (igrpNext == -1) ? upper : igrpNext;
				n = upper - lower + 1; 
				dataFilterSuperset = new int[n];
				for (j=0; j<n; j++) {
					dataFilterSuperset[j] = lower + j;
				}
			}

			charts = newCharts(proc.charts.length);

			if (charts == null) return true;

			setRole(proc.subgrpVar, "Category");
			if (!proc.indexVar.equals("")) {
				setRole(proc.indexVar, "Index");
			}
			if (!proc.discreteVar.equals("")) {
				setRole(proc.discreteVar,"Discrete");
			}
			setRole(proc.symbolVar, "Symbol");
			setRole(proc.symbolIndexVar, "SymbolIndex");
			setRole(proc.legendHTMLVar, "URL");

			this.frameOn = proc.frame;
			if (axisSpec != null) this.endGrid = axisSpec.endGrid;
			this.discrete = proc.discrete;

			this.highlight = proc.highlight;
			this.callHighlightDraw = this.highlight;
			this.userSetHighlightDraw = !this.highlight;
			this.biLevel = proc.biLevel;

			this.dataUnits = proc.dataUnits;
			this.maxPanel = proc.maxPanel;
			this.nPanel = proc.nPanel;
			this.nPanel = Math.abs(nPanel);

			this.exceptionsOnly = proc.exceptionsOnly;

			this.zeroStd = proc.zeroStd;

			this.clipFactor = proc.clipFactor;

			// ===========================================
			int iChart;
			for (iChart=0; iChart<nCharts; iChart++) {
				ShewhartChart chart = charts[iChart];
				if (chart == null) return true;

				ShewhartChartInfo chartSpec = proc.charts[iChart];	
				chart.applyXML(chartSpec, context);
			}
			// ===========================================

			for (iChart=0; iChart<nCharts; iChart++) {

				ShewhartChart chart = charts[iChart];
				if (chart == null) return true;

				// ------------------
				// -- LIMITS LEGEND --
				// ------------------
				ControlLimitsLegendInfo legendSpec = proc.limitsLegend;
				if (legendSpec != null) {
					ControlLimitsElement limits = chart.getLimits();
					if (limits == null) {
						limitNVar = "";
					} else {
						limits.applyXML(legendSpec, context);
						limitNVar = limits.getLimitNVar();
					}
				}
			}

			// ---------------------
			// -- SUBGROUP AXIS --
			// ---------------------
			axisSpec = proc.subgrpAxis;
			if (axisSpec != null) {

				SASFormat format = (SASFormat)dataFilter.getFormat(subgrpVar, null);
				xAxis.setFormat(format);

				if (format != null) {
					if (format instanceof SASDateTimeFormat) {
						xAxis.setDateTime(true);
						int split = (axisSpec.splitFormat) ? 1 : 2;
						xAxis.setTimeSplittingPolicy(split);
					} else {
						xAxis.setDateTime(false);
					}
				}

				xAxis.setGridLines((axisSpec.grid == 0) ? FALSE : TRUE);

				if (axisSpec.refLines != null) {
					LineInfo ref = axisSpec.refLines;
					boolean shiftByMin = false;
					xAxis.setRefLineLabelVisible(false);
					refLabelPos = ref.labelPosition;
					refLabelWhen = ref.labelWhen;
					for (int i=0; i<ref.n; i++) {
						if (axisSpec.type == 'C') {
							for (int j=0; j<axisSpec.nTicks; j++) {
								String s = ref.values[i].toString();
								String v = axisSpec.tickList[j].toString();
								if (v.equalsIgnoreCase(s)) {
									double d = j;
									d += shiftByMin ? axisSpec.min : 0.0;
									xAxis.addReferenceLine(new Double(d), ref.labels[i]);
									break;
								}
							}
						} else {
							String s = ref.values[i].toString();
							double d = ParserUtils.getDoubleValue(s);
							xAxis.addReferenceLine(new Double(d), ref.labels[i]);
						}
					}
					// determine which charts gets the reference line labels;
					if (refLabelPos == 1 || refLabelPos == 2) {
						charts[nCharts-1].drawXRefLabels = false;
						charts[0].drawXRefLabels = true;
					} else if (refLabelPos == 3 || refLabelPos == 4) {
						charts[0].drawXRefLabels = false;
						charts[nCharts-1].drawXRefLabels = true;
					}
				}

				int nTicks = axisSpec.nTicks;
				Object[] tickList = axisSpec.tickList;

				if ((axisSpec.type == 'C' || axisSpec.type == 'I') && nTicks == 0) {
					int xId = dataFilter.getVariableIndex(proc.subgrpVar);
					nTicks = dataFilter.getNumberObservations(xId);
					tickList = new String[nTicks];
					for (int i=0; i<nTicks; i++) {
						tickList[i] = dataFilter.getValue(xId, i);
					}
				}

				// create user tick list: min, max, increment, number of ticks
				userTicks = new double[4];
				userTicks[0] = axisSpec.min;
				userTicks[1] = axisSpec.max;
				userTicks[2] = axisSpec.inc;
				userTicks[3] = nTicks;

				equallySpacedDiscrete = false;

				xAxisOffset = (int)axisSpec.offset;

				int nMinor = 0;
				xAxis.setAxis(new Double(userTicks[0]),
						new Double(userTicks[1]),
						nTicks, nMinor, tickList, Boolean.FALSE, new Boolean(equallySpacedDiscrete));

				boolean startAtZero = true;
				if (axisSpec.type == 'C' && (proc.pageCurrent > 1 || startAtZero)) {
					xAxis.setCharTickValues(userTicks[0]);
				}

				boolean glyphX = glyphType == 1 || glyphType == 3;
				if (glyphX) {
					userTicks[2] = getNaturalIncrement(subgrpVar);
					double offset = userTicks[2] / 2.0;
					xAxis.setAxisEndPoints(userTicks[0] - offset, 0.0, 0.0, userTicks[1] + offset, 0.0, 0.0);
				}

				if (axisSpec.alternate != null && axisSpec.alternate.length() > 0) {
					xAxis.setLabel(axisSpec.alternate);
				} else {
					xAxis.setLabel(axisSpec.label);
				}
				xAxis.setLabel(new Boolean(axisSpec.showLabels));
				if (axisSpec.turnTicks) {
					xAxis.setCollisionResolution(4);
				} else {
					xAxis.setCollisionResolution(8);
				}

			}

			// --------------------
			// -- BLOCK LEGEND --
			// --------------------
			if (proc.blockLegend != null) {
				BlockInfo spec = proc.blockLegend;
				blocks = new BlockLegendElement(1);
				if (blocks == null) return true;
				setBlockLegend(blocks);
				blocks.applyXML(spec, context);
			}

			// --------------------
			// -- PHASE LEGEND --
			// --------------------
			if (proc.phaseLegend != null) {
				PhaseInfo spec = proc.phaseLegend;
				phase = new BlockLegendElement(2);
				if (phase == null) return true;
				setPhaseLegend(phase);
				phase.applyXML(spec, context);
			}

			// --------------------
			// -- SYMBOL LEGEND --
			// --------------------
			Integer noMarker = new Integer(-1);
			if (proc.symbolLegend != null) {
				LegendInfo spec = proc.symbolLegend;

				int n = spec.n;
				symbolLegend = new ShewhartLegend(n);
				if (symbolLegend == null) return true;
				symbolLegend.setVar(spec.var);
				symbolLegend.setIndexVar(spec.indexVar);
				symbolLegend.setVisible(spec.show);
				symbolLegend.entryCompress = spec.compress;
				symbolLegendOn = spec.show;

				symbolLegend.setPosition(5);
				symbolLegend.setBorderStyle(100);
				symbolLegend.setBackgroundOpacity(0.0);
				if (spec.markerWeightNormal) markerWeightNormal = spec.markerWeightNormal;

				TextStyleInterface title = symbolLegend.getTitle();
				if (title != null) {
					title.setText(spec.title);
					title.setJustification(1, 8);
					title.setVisible(true);
				}

				String[] entries = new String[n];
				Integer marker = new Integer(19);
				MarkerAttrib[] ms = new MarkerAttrib[n];

				int j = 0;
				for (int i=0; i<n; i++) {
					if ((ms[i] = new MarkerAttrib()) != null) {
						EntryInfo entry = spec.entries[i];
						entries[i] = entry.label;
						if (style != null) {
							j = (j == 12) ? 1 : j + 1;
							String styleContext = ShewhartStyleUtilities.getGraphDataContext(j-1);
							DataStyleElement s = ShewhartStyleUtilities.getDataStyle(style, styleContext);
							marker = new Integer(s.getMarkerSymbol());
							Color color = s.getFillColor();
							ms[i].setColor(color);
							ms[i].setShape(marker);
						}
						ms[i].setShape(marker);
						ms[i].setFilled(true);
						ms[i].setVisible(true);

						symbolLegend.setEntryVisible(i, true);
						if (!markerWeightNormal) symbolLegend.setEntryBold(i, true);

						symbolLegend.setEntryIndex(i, entry.index);
					}
				}

				symbolLegend.setValues(entries, ms, null, false);
			}

			// --------------------
			// -- FILL LEGEND --
			// --------------------
			if (proc.fillLegend != null) {
				LegendInfo spec = proc.fillLegend;

				int n = spec.n;
				fillLegend = new ShewhartLegend(n);
				if (fillLegend == null) return true;
				fillLegend.setVar(spec.var);
				fillLegend.setIndexVar(spec.indexVar);
				fillLegend.setVisible(spec.show);
				fillLegend.entryCompress = spec.compress;
				fillLegendOn = spec.show;

				fillLegend.setPosition(5);
				fillLegend.setBorderStyle(100);
				fillLegend.setBackgroundOpacity(0.0);

				TextStyleInterface title = fillLegend.getTitle();
				if (title != null) {
					title.setText(spec.title);
					title.setJustification(1, 8);
					title.setVisible(true);
				}

				String[] entries = new String[n];
				MarkerAttrib[] ms = new MarkerAttrib[n];

				fillLegend.entryContext = new String[n];

				Integer dfltMarker = new Integer(19); 
				for (int i=0; i<n; i++) {
					if ((ms[i] = new MarkerAttrib()) != null) {
						if (style != null) {
							String styleContext = ShewhartStyleUtilities.getGraphDataContext(i);
							DataStyleElement s = ShewhartStyleUtilities.getDataStyle(style, styleContext);
							Color color = s.getFillColor();
							ms[i].setColor(color);
						}
						EntryInfo entry = spec.entries[i];
						if (entry.marker == -1) {
							ms[i].setShape(dfltMarker);
						} else {
							Integer marker = new Integer(entry.marker);
							ms[i].setShape(marker);
						}
						ms[i].setFilled(true);
						ms[i].setVisible(true);
						entries[i] = entry.label;
						fillLegend.entryContext[i] = entry.markerElement;

						fillLegend.setEntryVisible(i, true);
						fillLegend.setEntryIndex(i, entry.index);
					}
				}

				fillLegend.setValues(entries, ms, null, false);
			}

			// ----------------------
			// -- OUTLINE LEGEND --
			// ----------------------
			if (proc.outlineLegend != null) {
				LegendInfo spec = proc.outlineLegend;

				int n = spec.n;
				outlineLegend = new ShewhartLegend(n);
				if (outlineLegend == null) return true;
				outlineLegend.setVar(spec.var);
				outlineLegend.setIndexVar(spec.indexVar);
				outlineLegend.setVisible(spec.show);
				outlineLegend.entryCompress = spec.compress;
				outlineLegendOn = spec.show;

				outlineLegend.setPosition(5);
				outlineLegend.setBorderStyle(100);
				outlineLegend.setBackgroundOpacity(0.0);

				TextStyleInterface title = outlineLegend.getTitle();
				if (title != null) {
					title.setText(spec.title);
					title.setJustification(1, 8);
					title.setVisible(true);
				}

				String[] entries = new String[n];
				LineAttrib[] ls = new LineAttrib[n];
				outlineLegend.entryContext = new String[n];
				for (int i=0; i<n; i++) {
					ls[i] = addLineEntry(i);
					EntryInfo entry = spec.entries[i];
					entries[i] = entry.label;

					outlineLegend.setEntryVisible(i, true);
					outlineLegend.setEntryIndex(i, entry.index);
				}

				outlineLegend.setValues(entries, null, ls, false);
			}

			// ----------------------------
			// -- SUBGROUP N LEGEND --
			// ----------------------------
			if (proc.subgrpNLegend != null) {
				LegendInfo spec = proc.subgrpNLegend;

				int n = spec.n;
				subgrpNLegend = new ShewhartLegend(n);
				if (subgrpNLegend == null) return true;
				subgrpNLegend.setVar(spec.var);
				subgrpNLegend.setIndexVar(spec.indexVar);
				subgrpNLegend.setVisible(spec.show);
				subgrpNLegend.entryCompress = false;
				subgrpNLegendOn = spec.show;

				subgrpNLegend.setPosition(5);
				subgrpNLegend.setBorderStyle(100);
				subgrpNLegend.setBackgroundOpacity(0.0);
				if (spec.markerWeightNormal) markerWeightNormal = spec.markerWeightNormal;

				TextStyleInterface title = subgrpNLegend.getTitle();
				if (title != null) {
					title.setText(spec.title);
					title.setJustification(1, 8);
					title.setVisible(true);
				}

				String[] entries = new String[n];
				MarkerAttrib[] ms = new MarkerAttrib[n];
				subgrpNLegend.entryContext = new String[n];
				subgrpNLegend.entryMarkers = new int[n];
				subgrpNLegend.entryType = new int[n];
				for (int i=0; i<n; i++) {
					if ((ms[i] = new MarkerAttrib()) != null) {
						if (style != null) {
							String styleContext = ShewhartStyleUtilities.getGraphDataContext(i);
							DataStyleElement s = ShewhartStyleUtilities.getDataStyle(style, styleContext);
							Color color = s.getFillColor();
							ms[i].setColor(color);
						}
						EntryInfo entry = spec.entries[i];
						int mark = entry.marker;
						ms[i].setShape(new Integer(mark));
						ms[i].setFilled(true);
						ms[i].setVisible(entry.visible);
						entries[i] = entry.label;
						subgrpNLegend.entryContext[i] = entry.markerElement;
						subgrpNLegend.entryMarkers[i] = mark;
						subgrpNLegend.entryType[i] = entry.type;
						if (!markerWeightNormal) subgrpNLegend.setEntryBold(i, entry.bold);
					}
				}

				subgrpNLegend.setValues(entries, ms, null, false);
			}

			// ----------------------
			// -- PARAMETER LEGEND --
			// ----------------------
			if (proc.parmLegend != null) {
				LegendInfo spec = proc.parmLegend;

				parmLegend = new ShewhartLegend();
				if (parmLegend == null) return true;
				parmLegend.setVar(null);
				parmLegend.setIndexVar(null);
				parmLegend.setVisible(spec.show);
				parmLegend.entryCompress = false; // no compression
				parmLegendOn = spec.show;

				parmLegend.setPosition(5);
				parmLegend.setBorderStyle(100);
				parmLegend.setBackgroundOpacity(0.0);

				TextStyleInterface title = parmLegend.getTitle();
				if (title != null) {
					title.setText(spec.title);
					title.setJustification(1, 8);
					title.setVisible(true);
				}

				parmLegendEntries = spec.entries;
			}

			hiddenLegend = new ShewhartLegend();
			if (hiddenLegend != null) {
				hiddenLegend.setVar(null);
				hiddenLegend.setIndexVar(null);
				hiddenLegend.setVisible(false); // always hidden
				hiddenLegend.entryCompress = false; // no compression
				hiddenLegendOn = false;

				hiddenLegend.setPosition(5);
				hiddenLegend.setBorderStyle(100);
				hiddenLegend.setBackgroundOpacity(0.0);

				TextStyleInterface title = hiddenLegend.getTitle();
				if (title != null) {
					String str = ResourceLoader.getResourceString(qcrb, "ShewhartComponent.HiddenLegendTitle.txt", null);
					title.setText(str);
					title.setJustification(1, 8);
					title.setVisible(true);
				}

				MarkerAttrib[] ms = new MarkerAttrib[1];
				if ((ms[0] = new MarkerAttrib()) != null) {
					ms[0].setShape(noMarker); // no marker
					ms[0].setFilled(false);
					ms[0].setVisible(false);
				}

				hiddenLegend.setValues(new String[1], ms, null, false);
			}

			// --------------------
			// -- CLIP LEGEND --
			// --------------------
			this.clipOverlays = false;
			String clipOverlayLabel = null;
			if (proc.clipLegend != null) {
				LegendInfo spec = proc.clipLegend;

				clipLegend = new ShewhartLegend();
				clipLegendPosition = spec.position; 
				clipLegend.userTitleMargin = 0;
				clipLegend.userTitleWidth = 0;

				clipLegend.setVar(null);
				clipLegend.setIndexVar(null);
				clipLegend.setVisible(spec.show);
				clipLegend.entryCompress = false; // no compression
				clipLegendOn = spec.show;

				clipLegend.setPosition(5);
				clipLegend.setBorderStyle(100);
				clipLegend.setBackgroundOpacity(0.0);
				if (spec.markerWeightNormal) markerWeightNormal = spec.markerWeightNormal;

				TextStyleInterface title = clipLegend.getTitle();
				if (title != null) {
					title.setText(null);
					title.setJustification(1, 8);
					title.setVisible(false);
				}

				Color edge, fill;
				int mark;
				if (style != null) {
					DataStyleElement s= ShewhartStyleUtilities.getDataStyle(style, "Clipping");
					MarkerStyleElement mse = s.getAsMarkerStyle();
					edge = mse.getMarkerColor();
					fill = mse.getAsFillStyle().getFillColor(); // take color from fill style
					mark = s.getMarkerSymbol();
				} else {
					edge = Color.BLACK;
					fill = Color.black;
					mark = 3;
				}

				MarkerAttrib[] ms = new MarkerAttrib[1];
				String[] entries = new String[1];
				if ((ms[0] = new MarkerAttrib()) != null) {
					ms[0].setFilled(false);
					ms[0].setVisible(true);
					ms[0].setShape(new Integer(mark));
					ms[0].setColor(fill); // take color from fill style
					ms[0].setOutlineColor(edge);
				}
				entries[0] = spec.entries[0].label;

				clipLegend.setValues(entries, ms, null, false);

				if (spec.entries.length > 1) {
					clipOverlays = true;
					clipOverlayLabel = spec.entries[1].label;
				}
			}

			// --------------------
			// -- PAGE LEGEND --
			// --------------------
			if (proc.pageLegend != null) {
				LegendInfo spec = proc.pageLegend;

				pageLegend = new ShewhartLegend();
				pageLegend.setVar(null);
				pageLegend.setIndexVar(null);
				pageLegend.setVisible(spec.show);
				pageLegend.entryCompress = false; // always false
				pageLegendOn = spec.show;
				pageLegendPosition = spec.position;

				pageLegend.setPosition(5);
				pageLegend.setBorderStyle(100);
				pageLegend.setBackgroundOpacity(0.0);

				TextStyleInterface title = pageLegend.getTitle();
				if (title != null) {
					title.setText(spec.title);
					title.setJustification(1, 8);
					title.setVisible(true);
				}
			}

			// ---------------------------
			// -- PHASE MEAN LEGEND --
			// ---------------------------
			phaseMeanLegend = new ShewhartLegend();
			if (phaseMeanLegend != null) {
				phaseMeanLegend.setVar(null);
				phaseMeanLegend.setIndexVar(null);
				phaseMeanLegend.setVisible(false); // always hidden
				phaseMeanLegend.entryCompress = false; // no compression
				phaseMeanLegendOn = false;

				phaseMeanLegend.setPosition(5);
				phaseMeanLegend.setBorderStyle(100);
				phaseMeanLegend.setBackgroundOpacity(0.0);

				TextStyleInterface title = phaseMeanLegend.getTitle();
				if (title != null) {
					title.setText(null);
					title.setJustification(1, 8);
					title.setVisible(false);
				}

				MarkerAttrib ms[] = new MarkerAttrib[1];
				if ((ms[0] = new MarkerAttrib()) != null) {
					ms[0].setShape(noMarker); // no marker
					ms[0].setFilled(true);
					ms[0].setVisible(true);
				}

				String[] str = {
						ResourceLoader.getResourceString(qcrb, "ShewhartComponent.PhaseMeanLegendTitle.txt", null)
				};
				phaseMeanLegend.setValues(str, ms, null, false);
			}

			// ---------------------------
			// --  STAR CHART LEGEND --
			// ---------------------------
			if (hasStar()) {
				StarElementArray star = getStars();
				starLegend = star.getLegend();
				starLegendOn = star.isLegendOn();
			}

			// --------------------
			// -- OVERLAY LEGEND --
			// --------------------
			int nOverlays = 0;
			int nOverlayMarkers = 0;
			for (iChart=0; iChart<nCharts; iChart++) {
				ShewhartChart chart = charts[iChart];

				if (chart != null) {
					chart.setOverlayStyleIndex(nOverlays); // set this to account for preceding styles

					Vector overlays = chart.getOverlays();
					nOverlays += overlays.size();
					nOverlayMarkers += chart.nOverlayMarkers;
				}
			}
			if (clipOverlays) nOverlays += 1; // add clip as a separate overlay variable

			if (nOverlays > 0) {

				// find overlay spec
				OverlayInfo info = null;
				for (iChart=0; iChart<nCharts; iChart++) {
					info = proc.charts[iChart].overlays;
					if (info != null) break;
				}
				if (info == null) return true;

				overlayLegend = new ShewhartLegend(nOverlays);
				if (overlayLegend == null) return true; 
				overlayLegend.setVisible(true);
				overlayLegend.entryCompress = false; // always false
				overlayLegendOn = info.show;

				overlayLegend.setPosition(5);
				overlayLegend.setBorderStyle(100);
				overlayLegend.setBackgroundOpacity(0.0);

				TextStyleInterface title = overlayLegend.getTitle();
				String[] entries = new String[nOverlays];
				String[] entriesAlt = new String[nOverlays];

				if (title != null) {
					String userTitle = null;
					if (info != null) {
						userTitle = info.title;
						if (userTitle.length() == 0 || userTitle.equals("")) {
							userTitle = null;
						}
					}
					String str = userTitle;
					title.setText(str);
					title.setJustification(1, 8);
					title.setVisible(true);
				}

				LineAttrib[] ls = (nOverlays > 0) ? new LineAttrib[nOverlays] : null;
				MarkerAttrib[] ms = (nOverlays > 0) ? new MarkerAttrib[nOverlays] : null;

				int iEntry = 0;
				for (iChart=0; iChart<nCharts; iChart++) {
					ShewhartChart chart = charts[iChart];

					if (chart != null) {
						Vector overlays = chart.getOverlays();
						int n = overlays.size();

						for (int i = 0; i < n; i++) {

							if (chart.overlayMarkers[i]) {
								int j = chart.overlayMarkerIndex[i];
								ms[iEntry] = addMarkerEntry(j);
								if (!markerWeightNormal) overlayLegend.setEntryBold(iEntry, true);
							} else {
								ls[iEntry] = addLineEntry(i);
								overlayLegend.setEntryBold(iEntry, false);
							}

							ShewhartChart.OverlayVars ov = (ShewhartChart.OverlayVars)overlays.get(i);
							Object variableId = ov.overlayVar;
							Object varDesc = dataFilter.getVariableDescription(variableId);
							entries[iEntry] = varDesc.toString();

							// store the variable name of the same overlay separately as alternative text
							entriesAlt[iEntry] = variableId.toString();

							iEntry++;
						}
					}
				}
				// add clip legend entry
				if (clipOverlays) {
					entries[iEntry] = clipOverlayLabel;
					if ((ms[iEntry] = new MarkerAttrib()) != null) {
						ms[iEntry].setFilled(false);
						ms[iEntry].setVisible(true);
						ms[iEntry].setShape(new Integer(overlayMarker.shape));
						ms[iEntry].setColor(overlayMarker.edge); // take color from edge color
					}
				}

				overlayLegend.setValues(entries, ms, ls, false);

				overlayLegend.setValuesAlt(entriesAlt);
			}

			// ----------------------------------------
			// -- LOAD MARGIN PLOTS --
			// ----------------------------------------
			MarginPlotInfo[] marginSpecs = proc.marginPlots;
			if (marginSpecs != null) {
				int n = marginSpecs.length;
				for (int i=0; i<n; i++) {
					MarginPlotElement plot = new MarginPlotElement();
					MarginPlotInfo marginSpec = marginSpecs[i];

					plot.position = marginSpec.position;
					plot.plotType = marginSpec.type;
					plot.compWidth = marginSpec.width;
					plot.fixedWidth = false;
					plot.display = marginSpec.display;
					plot.pctWidth = marginSpec.width;

					plot.applyXML(marginSpec.plot, null);
					addMarginPlot(plot);
				}
			}

			chart0 = charts[0];
			chartN = charts[nCharts-1];

			chart0.setBlocks(blocks);
			if (blocks != null) {
				int position = blocks.getLegendPosition();
				setBlockPosition(position);
			}
			chart0.setPhase(phase);
			chart0.setSBar(sBar);
			xAxis.setTransformObject(chartN);
			chartN.setXAxis(xAxis);

			int n = 8; // maximum number of Tip variables
			if (limitNVar != null) { // make sure not to double count limitNVar
				addRole(limitNVar, "Tip");
				n--;
			}
			n = Math.min(proc.IDVarN, n);
			for (int i=0; i<n; i++) {
				addRole(proc.IDVarList[i], "Tip");
			}

			// -- TITLES --
			NotesInfo titleSpec = proc.titles;
			if (titleSpec != null) {
				Title gTitle = graphLayout.getTitle();
				gTitle.setVisible(titleSpec.show);
				n = Math.min(titleSpec.n, 5); // maximum number of Titles
				for (int i=0; i<n; i++) {
					Text text = new Text();
					text.setText(titleSpec.labels[i]);
					setTitle(i, text);
				}
			}

			// -- FOOTNOTES --
			NotesInfo footSpec = proc.footnotes;
			if (footSpec != null) {
				Footnote gFoot = graphLayout.getFootnote();
				gFoot.setVisible(footSpec.show);
				if (footSpec.n > 0) {
					Text text = new Text();
					text.setText(footSpec.labels[0]);
					setFootnote(0, text);
				}
				if (footSpec.n > 1) {
					Text text = new Text();
					text.setText(footSpec.labels[1]);
					setFootnote(1, text);
				}
			}

		} else {
			return true;
		}

		// set default colors, lines, and markers
		setDefaults(proc.style);

		if (debug) System.out.println("ShewhartComponent:applyXML");
		return false;
	}

   private LineAttrib addLineEntry(int seriesIndex){

      LineAttrib ls;
      Color color;
      DataStyleElement s;

      ls = new LineAttrib();
      if (ls == null) return null;

      if (style != null){
				String styleContext = ShewhartStyleUtilities.getGraphDataContext(seriesIndex);
				s = ShewhartStyleUtilities.getDataStyle(style, styleContext);
            color = s.getFillColor();
            ls.setColor(color);
      }
      ls.setWidth(3);                  
      ls.setVisible(true);
		return ls;
   }

   private MarkerAttrib addMarkerEntry(int seriesIndex){

      MarkerAttrib ms;
      Color color;
      Integer marker;
      DataStyleElement s;
      String styleContext;

      ms = new MarkerAttrib();
      if (ms == null) return null;

      if (style != null){
	      styleContext = (seriesIndex == -1) ? ShewhartStyleUtilities.getGraphDataContext(1) : ShewhartStyleUtilities.getGraphDataContext(seriesIndex);
	      s = ShewhartStyleUtilities.getDataStyle(style, styleContext);
	      color = s.getFillColor();

        s = ShewhartStyleUtilities.getDataStyle(style, "GraphDataStyle2");
			  marker = new Integer(s.getMarkerSymbol());
      	ms.setColor(color);
      	ms.setShape(marker);
      }
      ms.setFilled(true);
      ms.setVisible(true);

      return ms;
   }



   public void addMarginPlot(Object o){
      MarginPlotElement mpe;
      if (o instanceof MarginPlotElement){
         mpe = (MarginPlotElement) o;
         mpe.setTransformObject(this);
         mpe.setShewhartChart(this);
         switch (mpe.position){
            case 2:
               marginPlots[0] = mpe;
               break;
            case 3:
               marginPlots[2] = mpe;
               break;
            case 4:
               marginPlots[3] = mpe;
               break;
            default:
               marginPlots[1] = mpe;
         }
         mpe.setStyle(style);
         mpe.setDataSource(dataFilter, true);
         mpe.setAxis(xAxis, 1);
         mpe.setAxis(null, 2);
         mpe.subgrpVar = this.subgrpVar;
         mpe.processVar = null;

      }else if (o instanceof Boolean){
      }
   }


   public Element saveAsXML(Hashtable context) {


      Element child;
      Element rc;

      String TRUE =  "1";
      String FALSE = "0";
  	  rc=ParserUtils.newElement(context,"ControlChartLayout");

      if (procName != null)
         rc.setAttribute("procName",procName);
  	  if (dataName != null)
         rc.setAttribute("dataName",dataName);
  	  if (style != null)
         rc.setAttribute("style",style.toString());
     if (styleFile != null)
        rc.setAttribute("styleFile",styleFile);

      if (subgrpVar != null)
         rc.setAttribute("subgrpVar",subgrpVar.toString());

      if (symbolVar != null)
         rc.setAttribute("symbolVar",symbolVar.toString());

      if (legendHTMLVar != null)
         rc.setAttribute("legendHTMLVar",legendHTMLVar.toString());

      rc.setAttribute("frame",Boolean.toString(frameOn));
      rc.setAttribute("highlight",callHighlightDraw ? TRUE : FALSE);

      rc.setAttribute("biLevel",biLevel ? TRUE : FALSE);
      rc.setAttribute("dataUnits",Integer.toString(dataUnits));

      rc.setAttribute("maxPanel",Integer.toString(maxPanel));
      rc.setAttribute("nPanel",Integer.toString(nPanel));

      rc.setAttribute("exceptionsOnly",exceptionsOnly ? TRUE : FALSE);
      rc.setAttribute("zeroStd",zeroStd ? TRUE : FALSE);
      if (!Double.isNaN(clipFactor))
         rc.setAttribute("clipFactor",Double.toString(clipFactor));

      rc.setAttribute("clipLegend",clipLegendOn ? TRUE : FALSE);
      if (clipLegendLabel != null)
         rc.setAttribute("clipLegendLabel",clipLegendLabel);

      rc.setAttribute("clipSubChar",Character.toString(' '));
      rc.setAttribute("clipLegendPosition",Integer.toString(clipLegendPosition));

      child = saveRefsAsXML(context);
      if (child != null)
         rc.appendChild(child);

      if (xAxis != null){
         child = saveAxisAsXML(context);
         if (child != null)
            rc.appendChild(child);
      }

   // control limits legend of the first chart
      ControlLimitsElement limits = chart0.getLimits();
		if (limits != null){
			 child = limits.saveLegendAsXML(context);
			 if (child != null)
				 rc.appendChild(child);
		}

      if (phase != null){
         child = phase.saveAsXML(context);
         if (child != null)
            rc.appendChild(child);
      }

      if (blocks != null){
         child = blocks.saveAsXML(context);
         if (child != null)
            rc.appendChild(child);
      }

// charts follow
      for (int iChart = 0; iChart < nCharts; iChart++){
         ShewhartChart chart = charts[iChart];
         child = chart.saveAsXML(context);
         if (child != null)
            rc.appendChild(child);
      }

      return rc;
   }

   public Element saveRefsAsXML(Hashtable context) {


      Element rc = null;

      return rc;
   }

   public Element saveAxisAsXML(Hashtable context) {

      Element child;
      Element rc;
      String s;
      LineStyleInterface line;
      TextStyleInterface text;

      String TRUE =  "1";
      String FALSE = "0";
  	   rc=ParserUtils.newElement(context,"SubgrpAxis");
      rc.setAttribute("type",dataFilter.isNumericVariable(subgrpVar) ? "N" : "C");

      line = xAxis.getGridLines();
      rc.setAttribute("grid",line.isVisible() ? TRUE : FALSE);
      rc.setAttribute("endGrid",FALSE);

      rc.setAttribute("scrollPosition","1");

      rc.setAttribute("subgrpLower",Integer.toString(igrpLower));
      rc.setAttribute("subgrpUpper",Integer.toString(igrpUpper));

      child = ParserUtils.newElement(context,"AxisLabel");
      s = xAxis.getLabelString();
      child.appendChild(ParserUtils.newTextNode(context,s));
      text = xAxis.getLabel();
      child.setAttribute("show",text.isVisible() ? TRUE : FALSE);
      child.setAttribute("turn",FALSE);

			rc.appendChild(child);


      child = ParserUtils.newElement(context,"AxisTickMarks");
      line = xAxis.getMajorTicks();
      text = xAxis.getValues();
      child.setAttribute("showTicks",line.isVisible() ? TRUE : FALSE);
      child.setAttribute("showLabels",text.isVisible() ? TRUE : FALSE);
      child.setAttribute("min","1");
      child.setAttribute("max","10");
      child.setAttribute("inc","1");
      child.setAttribute("nTick","10");
      child.setAttribute("interval","DAY");
      child.setAttribute("splitChar"," ");
      child.setAttribute("repeat",FALSE);
      child.setAttribute("nSkip","0");


      Object[] ticks = xAxis.getTickMarkValues(false);
      int n = ticks.length;
      Object x;
      Element xt;
      for (int i = 0; i < n; i++){
         xt = ParserUtils.newElement(context,"Tick");
         x =  ticks[i];
         if (x instanceof Number){
            s = ((Number) x).toString();
         }
         else if (x instanceof Double){
            s = ((Double) x).toString();
         }
         else if (x instanceof String){
            s = Integer.toString(i);
         }
         else continue;

         xt.appendChild(ParserUtils.newTextNode(context,s));
         child.appendChild(xt);
      }

			rc.appendChild(child);
     return rc;
   }

  private void setDefaults(Style inStyle){
	 setDefaults(this, inStyle);
  }

   private void setDefaults(PropertyInterface p, Style inStyle){

      String value;
      String defaultName = "Default";
	  StyleCollection sc;

	  if (inStyle == null){
		  value = defaultName;
	  }
	  else{
		  sc = (StyleCollection)SILKGlobal.getInstance().getPropertyValue(48);
		  if (sc == null) value = defaultName;
		  else{
			  String inStyleName = inStyle.toString();
			  if (sc.getStyle(inStyleName) == null) value = defaultName;
			  else
				  value = inStyleName;
		  }
	  }
	  p.setPropertyValue(29, value);
      p.applyPropertyChanges();
	  if (style != null)
	  	  style.setFallbackEnabled(true);
	  }

   private void setBasicPlot(PropertyInterface p){

   if (! basicView && sBar != null){
         sBar.setScrollBarOn(1,false);
         return;
   }

      // switch off the optional chart elements for the basic view
      if (hasInset())
         p.setPropertyValue(97000, Boolean.FALSE);

      if (hasBlockLegend())
         p.setPropertyValue(92000, Boolean.FALSE);

      if (hasMarginPlot(true)){
         p.setPropertyValue(99012,  Boolean.FALSE);
         p.setPropertyValue(99013,  Boolean.FALSE);
      }

      if (hasPhaseLegend())
         p.setPropertyValue(92000, Boolean.FALSE);

      if (hasControlLimits()){
         p.setPropertyValue(93000, Boolean.TRUE);
         p.setPropertyValue(93001, Boolean.FALSE);
      }

      if (hasBox()){
         p.setPropertyValue(96001, Boolean.TRUE);
         p.setPropertyValue(96002, new Integer(1));
      }
   }




      int[] getRefList(boolean regardless){
      if (phase != null)
	             return regardless ? phase.getPhaseBoundaries() : phase.getRefList();
         else if (blocks != null)
	             return regardless ? blocks.getPhaseBoundaries() : blocks.getRefList();
	       else return null;
	    }


   public boolean getClipChartArea(){return clipChartArea;}
 public Axes getXAxis(){return xAxis;}
   public Object getSubgrpVar(){return subgrpVar;}
   public Object getSubgrpTipVar(){return subgrpTipVar;}
   public Object getSubgrpNVar(){return subgrpNLegend.getVar();}
   public Object getSymbolVar(){return symbolVar;}
   public Object getSymbolIndexVar(){return symbolIndexVar;}
   public ShewhartLegend getSymbolLegend(){return symbolLegend;}
   public ShewhartLegend getOverlayLegend(){return overlayLegend;}
   public ShewhartLegend getSubgrpNLegend(){return subgrpNLegend;}

   public boolean drawSymbolMarkers(){
      return symbolLegend != null;
   }

   public boolean drawOverlayMarkers(){
      return overlayLegend != null;
   }

   public boolean drawNMarkers(){
      return subgrpNLegend != null;
   }

   public boolean drawClipMarkers(){
      return clipLegend != null;
   }

   // type 3 is the combination of types 1 and 2
   public void mergeGlyphType(int type){
      switch (type){
         case 3:
            glyphType = type;
            break;
         case 1:
            glyphType = glyphType == 2 ? 3 : type;
            break;
         case 2:
            glyphType = glyphType == 1 ? 3 : type;
          break;
      }
   }

   public void resetGlyphType(int type){
      glyphType = type;
   }

   public void setNewData(boolean newData){
      this.newData = newData;
   }

   public double getBoxWidth(){return boxWidth;}

   public double getSubgrp(double igrp){
      return getSubgrp((int) igrp);}

   public double getSubgrp(long igrp){
      return getSubgrp((int) igrp);}

   public double getSubgrp(int igrp){

      double subgrp;
      int xId = dataFilter.getVariableIndex(subgrpVar);
      int indexId = dataFilter.getVariableIndex(indexVar);
      int discreteId = dataFilter.getVariableIndex(discreteVar);

      boolean numeric = dataFilter.isNumericVariable(subgrpVar);
      boolean useDiscrete = numeric && discrete && discreteId != -1;
      boolean useIndex = ! numeric && indexId != -1;

      if (useDiscrete)
         subgrp = (double) igrp;
      else if (useIndex)
         subgrp = dataFilter.getNumericValue(indexId, igrp);

      else if (numeric)
         subgrp = dataFilter.getNumericValue(xId, igrp);
      else
         subgrp = (double) igrp;
      return subgrp;
   }

   public String getSubgrpTipLabel(){
     return dataFilter.getVariableDescription(subgrpVar).toString();
   }

  public String getSubgrpTipValue(int igrp){

      double x;
      String subgrpTipValue = null;

      if (igrp >= 0 && igrp < nSubgrp){

       Object var = (subgrpTipVar == null) ? subgrpVar : subgrpTipVar;
       int xId = dataFilter.getVariableIndex(var);

       boolean numeric = dataFilter.isNumericVariable(var);
       SASFormat subgrpFmt = (SASFormat)
                             dataFilter.getFormat(var, SASFormat.class);

       if (numeric){
         x = getSubgrp(igrp);
         if (subgrpFmt != null){
            subgrpTipValue = dataFilter.getFormattedValue(var, new Double(x), subgrpFmt).trim();
          }
          else{
            subgrpTipValue = Double.toString(x);
          }
       }
       else
          subgrpTipValue = dataFilter.getValue(xId, igrp).toString();

       }
       return subgrpTipValue;
    }

   public String[] getProcessTipLabels(){
      ShewhartChart chart;
      String[] labels = new String[nCharts];
      Object varDesc, var;

      for (int iChart = 0; iChart < nCharts; iChart++){
         chart = charts[iChart];
         var = chart.getVariable("Response");
         if (var == null) labels[iChart] = " ";
         else{
			    varDesc = dataFilter.getVariableDescription(var);
				labels[iChart] = varDesc.toString();
         }
      }
      return labels;
    }

   public String[] getProcessTipValues(int igrp){
       ShewhartChart chart;
       String[] values = new String[nCharts];
       Object var;

       for (int iChart = 0; iChart < nCharts; iChart++){
         chart = charts[iChart];
         var = chart.getVariable("Category");
         if (var == null)
            values[iChart] = " ";
          else {
            values[iChart] =
				    dataFilter.getFormattedValue(var, igrp, null).trim();
          }
       }
       return values;
   }

   public ShewhartLegend getClipLegend(){return clipLegend;}
   public ShewhartLegend getPageLegend(){return pageLegend;}
   public ShewhartLegend getPhaseMeanLegend(){return phaseMeanLegend;}

   public ShewhartLegend getStarLegend(){

    if (charts == null)
       return null;

    ShewhartChart chart;
    StarElementArray stars;
	int iChart = 0;
	chart = charts[iChart];
  	stars = chart.getStars();
	return stars == null ? null : stars.getLegend();
  }
   public boolean getRegionOutlines(){return regionOutlines;}

   public void setBlockRefList(int[] ref){
		blockRefList = ref;
	}

   public int  getBoxOffset(){return boxOffset;}
   public Graphics2D getGBack(int i){return gBack[i];}
   public Image getBackBuffer(int i){return backBuffer[i];}
   public String getDataName(){return dataName;}
   public boolean getClipExtremes(){return clipExtremes;}
   public Object   getLegendHTMLVar(){return legendHTMLVar;}


   public void setMinMax(boolean minMax){
      this.noMinMax = ! minMax;
   }

   public boolean minMax(){
      return ! noMinMax;
   }

    public int getScrollBarWidth(){
      return scrollBarWidth;
   }

    public int getScrollBarHeight(){
      return scrollBarHeight;
   }

   public ShewhartChart getChart(int i){
      return charts[i];
   }

   public ShewhartChart getChart0(){
      return chart0;
   }

   public ShewhartChart getChartN(){
      return chartN;
   }

   public boolean zoomed(){
      return zoomedChart;
   }

    public String[] getTipStrings(){
       return tipStrings;
   }

    public int getNVisible(){return nChartsVisible;}
    public int[] getUserMargins(){return userMargins;}
    public double getXAxisMin(boolean projected){return projected ? viewportX : xAxisMin;}
	 public double getXAxisMax(boolean projected) {
		 return projected ? viewportX + viewportWidth : xAxisMax;
	 }
    public void   setXScale(double scale){xScale = scale;}
    public double getXScale(){return xScale;}
    public Insets getInnerMargins(){return margins[0];}
    public Insets getOuterMargins(){return margins[1];}
    public Insets[] getMargins(){return margins;}

    public int getIGrpLower(){return igrpLower;}
    public int getIGrpUpper(){return igrpUpper;}
    public int getNSubgrp(){return nSubgrp;}
    public int getNClipped(){return clipN;}

   public void setSubgrpNLegend(boolean state){
      subgrpNLegendOn = state;
      if (subgrpNLegend != null)
         subgrpNLegend.setVisible(subgrpNLegendOn);
   }

   public void setSubgrpNLegend(ShewhartLegend legend){
      subgrpNLegend = legend;
   }


   public void setDisplaySubgrpN(boolean state){
         subgrpNLegendOn = state;
         setUpdateLayoutRequired(true);
   }

   public void setParmLegend(boolean state){
      parmLegendOn = state;
      if (parmLegend != null)
         parmLegend.setVisible(parmLegendOn);
   }


   public void setParmLegend(ShewhartLegend legend){
      parmLegend = legend;
   }

   public void setDisplayParm(boolean state){
      parmLegendOn = state;
      setUpdateLayoutRequired(true);
   }

   public void setHiddenLegend(boolean state){
      hiddenLegendOn = state;
      if (hiddenLegend != null)
         hiddenLegend.setVisible(hiddenLegendOn);
   }
  
  public void setHiddenLegend(ShewhartLegend l) { this.hiddenLegend = l; }
	public void setDisplayHidden(boolean DisplayHidden) {
		this.hiddenLegendOn = DisplayHidden;
		setUpdateLayoutRequired(true);
	}
	// Property: ClipLegend
	public void setClipLegend(boolean ClipLegend) {
		this.clipLegendOn = ClipLegend;
		if (this.clipLegend != null)
			this.clipLegend.setVisible(ClipLegend);
	}
	public void setClipLegend(ShewhartLegend l) { this.clipLegend = l; }
	public void setDisplayClip(boolean DisplayClip) {
		this.clipLegendOn = DisplayClip;
		setUpdateLayoutRequired(true);
	}
	// Property: PageLegend
	public void setPageLegend(boolean PageLegend) {
		this.pageLegendOn = PageLegend;
		if (this.pageLegend != null)
			this.pageLegend.setVisible(PageLegend);
	}
	public void setPageLegend(ShewhartLegend l) { this.pageLegend = l; }
	public void setDisplayPage(boolean DisplayPage) {
		this.pageLegendOn = DisplayPage;
		setUpdateLayoutRequired(true);
	}
		// Property: PhaseMeanLegend
	public void setPhaseMeanLegend(boolean PhaseMeanLegend) {
		this.phaseMeanLegendOn = PhaseMeanLegend;
		if (this.phaseMeanLegend != null)
			this.phaseMeanLegend.setVisible(PhaseMeanLegend);
	}
	public void setPhaseMeanLegend(ShewhartLegend l) { this.phaseMeanLegend = l; }
	public void setDisplayPhaseMean(boolean DisplayPhaseMean) {
		this.phaseMeanLegendOn = DisplayPhaseMean;
		setUpdateLayoutRequired(true);
	}
	public void setStarLegend(boolean StarLegend) {
		this.starLegendOn = StarLegend;
		if (this.starLegend != null)
			this.starLegend.setVisible(StarLegend);
	}
	public void setStarLegend(ShewhartLegend l) { this.starLegend = l; }
	public void setDisplayStar(boolean DisplayStar) {
		this.starLegendOn = DisplayStar;
		setUpdateLayoutRequired(true);
	}
	// implement URLSourceInterface
	public void addURLConsumer(Object comp,URLConsumerInterface cons) {
		if (cons!=null && !urlConsumers.contains(cons))
			urlConsumers.addElement(cons);
	}
	public void removeURLConsumer(URLConsumerInterface cons) {
		urlConsumers.remove(cons);
	}
	public java.util.Vector getURLConsumers() {
		return urlConsumers;
	}
	/** Returns boolean value indicating whether the data is subsetted */
	public boolean isDataSubsetted() {
		return ( (igrpLower != -1) || (igrpUpper != -1) );
	}
		/** Returns the DataFilterRead interface for reading the data */
	public DataFilterReadInterface getDataFilter() {
		return dataFilter;
	}	
	/** Sets a DataFilter subset list */
	public void setSubsetList(int[] maskList) {
		dataFilter.setSubsetList(maskList);
	}	
	/** Returns the subset list */
	public int[] getSubsetList() {
		return dataFilterSubset;
	}
	/** Returns the minimum value in the Subset list */
	public int getSubsetListMin() {
		int i = 0;
		return dataFilterSubset[i];		
	}
	/** Returns the maximum value in the Subset list */
	public int getSubsetListMax() {
		int i = dataFilterSubset.length - 1;
		return dataFilterSubset[i];
	}	
	/** Returns the superset list */
	public int[] getSupersetList() {
		return dataFilterSuperset;
	}
	/** Returns the minimum value in the superset list */
	public int getSupersetListMin() {
		int i = 0;
		return dataFilterSuperset[i];
	}
	/** Returns the maximum value in the superset list */
	public int getSupersetListMax() {
		int i = dataFilterSuperset.length - 1;
		return dataFilterSuperset[i];
	}
	/** Returns the state of the data filter */
	public int getDataFilterSetType() {
		return this.dataFilterSetType;
	}
	
	public void applyDataFilterList(int type) {
		switch (type) {
		case 1:
			applySupersetList();
			break;
		case 2:
			applySubsetList();
			break;
		default:
			applyNullList();
		}
	}

	/** Returns true if the Superset is on, false if it's not */
	public boolean isSupersetOn() {
		if (this.dataFilter.getSubsetList() == null) // no list applied
			return false;
		else if (this.dataFilterSetType == 2)
		{
			// the superset is only in effect if its bounds differ from the subset's
			int smin = getSubsetListMin();
			int smax = getSubsetListMax();
			int bmin = getSupersetListMin();
			int bmax = getSupersetListMax();
			if (smin!=bmin || smax!=bmax)
				return true;
			else
				return false;
		}
		else
			return false;
	}
	/** Applies a subset list to the data filter */
	public int applySubsetList() {
		this.dataFilterSetType = 1;
		this.dataFilter.setSubsetList(this.dataFilterSubset);
		return this.dataFilter.getNumberObservations(subgrpVar);
	}
	/** Applies a superset to the data filter */
	public int applySupersetList() {
		this.dataFilterSetType = 2;
		this.dataFilter.setSubsetList(this.dataFilterSuperset);
		return this.dataFilter.getNumberObservations(subgrpVar);
	}
	/** Applies a null list to the data filter */
	public int applyNullList() {
		this.dataFilterSetType = 0;
		this.dataFilter.setSubsetList(null);
		return this.dataFilter.getNumberObservations(subgrpVar);
	}
}
