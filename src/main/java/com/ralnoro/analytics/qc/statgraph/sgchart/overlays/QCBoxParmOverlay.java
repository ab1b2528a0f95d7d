/*
 * Draws quality-control box-and-whisker glyphs from precomputed statistics. Each response row
 * (role 11) carries a keyword in role 47, such as MIN, Q1, MEDIAN, OUTLIER or RUNSTEST, and
 * belongs to a box through its x value (role 10) and optional fill and line groups (roles 3 and
 * 46). setModel runs connectVars, which binds and filters the columns, has createInternalVariables
 * pack seven slots per box, validate them and gather outliers, and builds the tooltip probes;
 * setModel then recomputes both axis ranges. connectNetwork reruns while needConnect is set and
 * turns that data and the style options into a glyph tree, which the draw methods render per draw
 * mode.
 */
package com.ralnoro.analytics.qc.statgraph.sgchart.overlays;

import com.ralnoro.analytics.qc.statgraph.sgchart.gtk.AQCTukeyBox;
import com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl.QCTukeyBox;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.LineEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ShapeEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.OutlierLabelLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.overlays.Overlay;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.StubRange;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.Marker;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import com.ralnoro.text.SASFormat;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import com.ralnoro.analytics.qc.statgraph.QCShewhart;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.JitteredContinuousRangeToNumericMapper;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.JitteredStringToNumericMapper;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.BooleanProperty;
import com.ralnoro.graphics.util.gtk.BooleanVector;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.ColorPipe;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.ColorVector;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.IntegerPipe;
import com.ralnoro.graphics.util.gtk.IntegerProperty;
import com.ralnoro.graphics.util.gtk.IntegerVector;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.StringPipe;
import com.ralnoro.graphics.util.gtk.StringPipedFormat;
import com.ralnoro.graphics.util.gtk.StringToColorMap;
import com.ralnoro.graphics.util.gtk.StringToColorMapper;
import com.ralnoro.graphics.util.gtk.StringToNumberMapper;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.gl.LineConnector;
import java.awt.FontMetrics;
import com.ralnoro.analytics.qc.statgraph.sgchart.util.QCMargins;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorAttr;
import java.awt.Font;
import java.awt.Insets;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.util.gtk.NumericPipedFormat;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import java.util.Collections;
import java.util.Vector;
import com.ralnoro.graphics.util.legend.LegendItem;

	/**
	 * Holds the styling options for the boxes together with the per-box data built from the model.
	 * Most setters only store a field, so their effect appears when connectNetwork next rebuilds
	 * the glyph tree. Options read by connectVars or createInternalVariables, such as group order,
	 * custom tips, spread and labelFar, need a fresh setModel.
	 */
	public class QCBoxParmOverlay extends QCOverlay {

	    /**
	     * Same text as the resource key prefix that the lookups below pass literally when they
	     * fetch default tip labels and the skipped-box warnings.
	     */
	    public static final String RB_KEY = "QCBoxParmOverlay.";

	    // connect options
	    public static final int CONNECT_NONE = 0;
	    /**
	     * Codes matched by the switch on connectBy in connectNetwork. Codes 1 and 5 build min and
	     * max vectors that fold in the outlier extremes; codes 2, 3, 4 and 6 reuse the per-box
	     * quartile, median and mean vectors. Code 0 or an unknown code hits the default case and
	     * leaves the connecting line's y input unconnected.
	     */
	    public static final int CONNECT_MIN = 1;
	    public static final int CONNECT_Q1 = 2;
	    public static final int CONNECT_MEDIAN = 3;
	    public static final int CONNECT_Q3 = 4;
	    public static final int CONNECT_MAX = 5;
	    public static final int CONNECT_MEAN = 6;

	    /**
	     * Group ordering codes for groupFillOrder and groupLineOrder. 0 keeps data order and maps
	     * unique values back to their column positions. 1 and 2 become the unique-value sort code
	     * in connectVars and the sort argument of getUniqueGroupValues, and they also make the
	     * category-list builders sort each per-category list.
	     */
	    public static final int DATA = 0;
	    public static final int ASCENDING = 1;
	    public static final int DESCENDING = 2;

		// QCOverlay Implementation

		@Override
		public boolean isGlyph() { return true; }

		@Override
		public boolean isTransparent() { return true; }

		/**
		 * Returns the highlight flag unchanged, so the rendering-order override is requested
		 * exactly when drawing in highlight mode.
		 */
		@Override
		public boolean overrideGTLRenderingOrder(boolean highlight) { return highlight; }

		/**
		 * Returns false, so the outlier marker and outlier label sizes stay at the scaled marker
		 * size. Mean marker scaling also starts false, although numeric x with no interval width
		 * still turns it on.
		 */
		private boolean isAutoBoxSize() {return false;}
		

		// Data Ranges
		protected DataRange xRange = null;
		/**
		 * Cached axis ranges. updateXRange and updateYRange replace them and fire range events,
		 * getDataRange returns them, and connectNetwork refuses to build while either is null.
		 */
		protected DataRange yRange = null;

		// Encoders
		protected ColorEncoder colorEncoder;
		/**
		 * Filled by setEncoder according to dimension code: 4 fill colour, 17 outline colour, 16
		 * mean colour, 23 outlier colour, 15 line style and 6 marker shape. A null encoder makes
		 * connectNetwork fall back to the fixed style for that attribute.
		 */
		protected ColorEncoder lineColorEncoder;
		protected ColorEncoder meanColorEncoder;
		protected ColorEncoder outlierColorEncoder;
	    protected LineEncoder	lineEncoder;
	    protected ShapeEncoder	shapeEncoder;

	    // Data variable buffers
	    private boolean numericL = true;
	    /**
	     * When true, a group value equal to "Empty" in any letter case counts as an empty group.
	     * It is sorted to the end of the category tables and drawn with no fill (black when
	     * transparentFill) and with no line-group outline.
	     */
	    private boolean removeEmptyGroups = true;
	    /**
	     * Variable for role 10: a raw numeric variable for continuous numeric x, otherwise a
	     * category variable. It is null when the role is absent, in which case the boxes all sit
	     * in one category keyed by the string "a".
	     */
	    private Variable xvalueVar;
	    private Variable yvalueVar;
	    /**
	     * Outlier label variable for role 5. numericL records whether that column is Double, which
	     * changes how "." is treated and whether a label format is applied.
	     */
	    private Variable labelVar;
	    /**
	     * Raw fill-group variable for role 3. groupFillStringVar is the category form of the same
	     * column and is added to the variable processor so the group sort reaches it too.
	     * groupFillIndexVar (role 44) holds the 1-based palette positions read by the index
	     * colour, line and symbol lookups.
	     */
	    private Variable groupFillVar;
	    private Variable groupFillIndexVar;
	    private StringVariable groupFillStringVar;
	    /**
	     * Line-group variable for role 46. Its index variable comes from role 795, or from role 44
	     * when 795 is absent.
	     */
	    private Variable groupLineVar;
	    private Variable groupLineIndexVar;
	    private StringVariable groupLineStringVar;
	    /**
	     * Subgroup label variable read from the second model (role 798). When present, its unique
	     * values head the default box tooltip in place of the x values.
	     */
	    private Variable subgrpLabelVar;
	    private Variable oocVar;
	    /**
	     * Category variable for role 52. When it is non-null, per-box and per-outlier URL vectors
	     * are built and added to the probes under "_URL_".
	     */
	    private Variable urlVar;
	    /**
	     * Derived variables built by createInternalVariables. tukeyYVar wraps tukeyY, and
	     * tukeyXVar repeats each box's x value across its seven slots; together they drive the
	     * mapped positions of the box glyph.
	     */
	    private Variable tukeyYVar;
	    private Variable tukeyXVar;
	    /**
	     * Per-outlier variables in the order the outliers were collected: the y value, the x value
	     * (numeric or string to match the x mode) and the fill or line group value. Their indexes
	     * line up with jitter, labels and the outlier colour and shape pipes.
	     */
	    private Variable outlierYVar;
	    private Variable outlierXVar;
	    private Variable outlierGVar;
	    /**
	     * Raw x variable used to drop observations whose category is missing when missing
	     * categories are hidden; for numeric x it is the x variable itself. updateYRange reads it
	     * when StatGraph.MPC is positive and missing categories are off.
	     */
	    private Variable missingValueControlVar;
	    /**
	     * Numeric copy of role 10, kept for discrete ordered x, where a numeric column is shown as
	     * categories. makeOrdinalRange receives it to order the categories.
	     */
	    private NumericVectorVariable numericXVar;  // for discrete ordered x
	    
	    /**
	     * Flat statistic array with seven slots per box, in the order min, Q1, median, Q3, max,
	     * mean, N. Box b uses indexes 7b to 7b+6, so Q3 of box 2 sits at index 17. Slots start as
	     * NaN, and validateTukeyBoxData writes 0 into a missing optional slot.
	     */
	    private double[] tukeyY;
	    /**
	     * Parallel to tukeyY. A false entry marks a slot whose statistic was missing;
	     * connectNetwork masks it out of the glyph and the per-box vectors report NaN for it.
	     */
	    private boolean[] graphed;
	    /**
	     * Smallest and largest outlier value per box. They start at Double.MAX_VALUE and
	     * -Double.MAX_VALUE, so a box with no outliers leaves them untouched. They extend the
	     * whiskers in extreme mode and feed the min and max connect lines.
	     */
	    private double[] extremeMin;
	    private double[] extremeMax;
	    /**
	     * Values of the DATAMIN and DATAMAX rows per box, NaN when absent. Validation hides a box
	     * whose DATAMIN lies above, or whose DATAMAX lies below, the box's own statistics and
	     * outliers.
	     */
	    private double[] dataMin;
	    private double[] dataMax;
	    /**
	     * SUMWGT value per box, NaN when absent. A present value that is zero or negative hides
	     * the box.
	     */
	    private double[] sumWgt;
	    
	    /**
	     * One label per collected outlier. An entry is blank when the observation has no usable
	     * label, or when labelFar blanks near outliers. Fed to the outlier label layout.
	     */
	    private StringVector labels;
	    /**
	     * Labels for outlier tooltips, one per outlier. labelFar is ignored here, so near outliers
	     * keep their text in tips.
	     */
	    private StringVector allLabels;
	    /**
	     * Q1 of the outlier's box, one entry per outlier, given to the label layout as its
	     * reference value.
	     */
	    private NumericVector refValues;
		/**
		 * Tooltip probe attached to the outlier marker. It is separate from the per-box probe
		 * attached to the box glyph.
		 */
		private Probe outlierProbe;
			    
	    // selection
	    public boolean selectable = true;
			    	    
	    // box parms
	    private double qcBoxScale = -1;
	    /**
	     * When positive, intervalBoxWidth fixes the interval and both width limits in
	     * computeGlyphWidth; the negative default means the encoder's interval is used. qcBoxScale
	     * selects sample-size scaling of box width in connectNetwork: near 0 is logarithmic, near
	     * 1 is linear, another positive value is a power, and -1 keeps the full slot width.
	     */
	    private double intervalBoxWidth = -1;

	    private static final double INTERVAL_BOX_SCALE = 0.85;
		    
	    // data
	    NumericVector minWhisker = new NumericVector();
	    /**
	     * Per-box statistic vectors rebuilt at the end of createInternalVariables, one entry per
	     * box. An entry is NaN where the slot is not graphed or the box is hidden. They feed
	     * tooltips, the connect line and getStatistics.
	     */
	    NumericVector quartile1 = new NumericVector();
	    NumericVector median = new NumericVector();
	    NumericVector quartile3 = new NumericVector();
	    NumericVector maxWhisker = new NumericVector();
	    NumericVector mean = new NumericVector();
	    /**
	     * Sample size per box as text: the integer part of N, or "." when missing or hidden. It is
	     * added to the probe directly, so this tip does not pass through the numeric format.
	     */
	    StringVector nob = new StringVector();
	    NumericVector std = new NumericVector();
	    NumericVector sumWgtPipe = new NumericVector();
	    NumericVector dataMinPipe = new NumericVector();
	    NumericVector dataMaxPipe = new NumericVector();
	    
	    /**
	     * tukeyURL holds one URL per box, taken from that box's Q1 row; outlierURL holds one per
	     * outlier. A row with no URL contributes " ". Both vectors exist only when urlVar is set.
	     */
	    StringVector tukeyURL = null;
	    StringVector outlierURL = null;
	    /**
	     * Formatted x value per box. It is filled only when both an x variable and a fill group
	     * exist, and it appears in tips beside the box's group value.
	     */
	    StringVector xPipe = new StringVector();
	    /**
	     * Group value per box, indexed like the boxes, so the colour, symbol and line lookups in
	     * connectNetwork can read the group of box i directly.
	     */
	    StringVectorVariable tukeyGroupFillVar = new StringVectorVariable();
	    StringVectorVariable tukeyGroupLineVar = new StringVectorVariable();
	    /**
	     * Integer OOC and RUNSTEST values per box, 0 when the box has no such row. connectNetwork
	     * treats a runs test value of 2 or 3 as a failed test and switches that box to the
	     * out-of-control line style.
	     */
	    NumericVector oocPipe = new NumericVector();  
	    NumericVector runstestPipe = new NumericVector();
	    	    
	    // options
	    private boolean extreme = false;
	    /**
	     * notched widens the y range to cover median plus or minus the notch and asks the glyph to
	     * notch drawn medians. boxOut colours fills and outlines with the OOC fill colour for
	     * boxes with a nonzero OOC value, when no group colouring applies. extreme stretches the
	     * whiskers over the outliers instead of drawing them.
	     */
	    private boolean notched = false;
	    private boolean boxOut = false;
	    	    
	    // whisker cap options
	    private int capShape = 1;
	    /**
	     * Cap options. When caps are off, connectNetwork sends shape 0 to the glyph, otherwise
	     * capShape. The caps take the whisker colour and width, with this style's stipple
	     * settings.
	     */
	    private LineAttrs capStyle = new LineAttrs(1);
	    private boolean capOn = true;
	    	    
	    // median options
	    private Color medianColor = Color.black;
	    private int medianSymbol = -1;
	    private int medianSize = 1;
	    private LineAttrs medianStyle = new LineAttrs();
	    private boolean medianOn = true;
	    
	    // mean options
	    private Color meanColor = Color.red;
	    /**
	     * A negative transparency here, and in markerTransparency, means the attribute carries
	     * none of its own. In getIndexColor that case falls back to the overlay's data
	     * transparency.
	     */
	    private double meanTransparency = -1.0;
	    private int meanSymbol = 6;
	    private int meanSize = 9;
	    private int meanWeight = 0;
	    private boolean meanOn = true;

	    // marker options
	    private Color markerColor = Color.black;
	    private double markerTransparency = -1.0;
	    private int markerSymbol = 0;
	    private int markerSize = 7;
	    private int markerWeight = 0;
	    private boolean markersOn = true;
	    
	    // fill options
	    private boolean fillOn = true;

	    // outline options
	    private boolean lineOn = true;
	    /**
	     * When true, drawInFill uses opacity 0 and runs-test fills get transparency 1. Empty-group
	     * boxes keep fill on with black instead of switching fill off.
	     */
	    private boolean transparentFill = false;
	    private FillAttrs fillStyle = new FillAttrs();
	    private LineAttrs outlineStyle = new LineAttrs();
	    
	    // out of control options
	    private FillAttrs oocFillStyle = new FillAttrs();
	    /**
	     * Colour, stipple and pattern source for boxes whose runs test value is 2 or 3. Its colour
	     * also becomes the median and mean colour of such boxes when fill is off.
	     */
	    private LineAttrs oocLineStyle = new LineAttrs();
	    
	    // whisker options
	    private LineAttrs whiskerStyle = new LineAttrs();
	    /**
	     * When false, the min and max whisker slots are masked out of the glyph. The whisker style
	     * also supplies the cap colour and width.
	     */
	    private boolean whiskersOn = true;
	    
	    // orientation options
	    private int orientation = 0;
	    
	    // connect options
	    private int connectBy = CONNECT_MEAN;
	    /**
	     * Style of the optional connecting line drawn through one statistic per box.
	     */
	    private LineAttrs lineStyle = new LineAttrs();
	    private boolean connectOn = false;
	    
	    // x-axis options
	    private boolean discreteX = true;
	    
	    // label options
	    private boolean labelFar = false;
	    private TextStyle labelStyle = new TextStyle();
	    /**
	     * Overrides the label variable's own format for outlier labels. A format is applied only
	     * to character labels that are not split.
	     */
	    private SASFormat labelFormat = null;
	    
	    // run test highlighting options
	    private FillAttrs runsTestFillStyle = new FillAttrs();
	    private LineAttrs runsTestOutlineStyle = new LineAttrs();
	    /**
	     * 0 draws no runs-test symbol. 2 draws marker type 6 and other positive values draw type
	     * 22, placed where the mean would be and coloured from the runs-test fill and outline
	     * styles.
	     */
	    private int runsTestMarkerType = 0;

	    /**
	     * Per-box flag from validateTukeyBoxData. A hidden box contributes no outliers, reports
	     * NaN statistics and breaks the min and max connect lines.
	     */
	    private boolean[] hide;
		
		/**
		 * Glyph elements rebuilt by connectNetwork. setDrawMode adds outliers and outlierLabel
		 * back to the tree after partial draws, so they are read even when the latest build
		 * skipped them.
		 */
		private QCTukeyBox tBox;
		private Marker outliers;
		private RasterLabel outlierLabel;
		
		/**
		 * When true, outliers that share a value in one box are offset sideways by jitter, and the
		 * per-box value counts in outliersMap are collected.
		 */
		private boolean spread = false;
		
		/**
		 * Per box, a map from outlier value to how many outliers of that box have it. It is
		 * created only when spread is on and is read to size the jitter step.
		 */
		private HashMap[] outliersMap;
		/**
		 * Sideways offset per outlier, in outlierYVar order, computed in connectNetwork for spread
		 * mode.
		 */
		private NumericVector jitter;
		private OutlierLabelLayout layout;
		/**
		 * Set once setBlockOverlays is called. The label layout then shrinks its y limits by the
		 * reserved top and bottom space.
		 */
		private boolean hasStatistic = false;
		private Overlay[] blockOverlays = null;

		// tip stuff
		private boolean customTips = false;
		private String customTipList[];
		/**
		 * Statistic keywords that custom tips may name. Entries are compared with uppercased tip
		 * names, so they need to be stored in upper case.
		 */
		private ArrayList statTips = new ArrayList();
		private HashMap statTipLabel;
		private HashMap statTipFormat;

		// outlier tip turned on or not
		private boolean customOutlierTips = false;

		// offset for discretex
		private double discreteOffset = 0;

	    // groupfill order of color
	    private int groupFillOrder = DATA;

	    // group fill categories
	    private int[] groupFillsPerCategory;
	    /**
	     * groupFillsPerCategory counts the boxes in each x category, and groupFillCategoryLists
	     * lists the group category numbers present in each x category. Together they turn an (x,
	     * group) pair into a box index; for example, counts {2, 3} put group position 1 of
	     * category 1 at box 3.
	     */
	    private ArrayList[] groupFillCategoryLists;

		// keeps track of which categories the fills belong
		private int[] subToColumnGroupFillCategory;
	    // table of group fills to categories
	    private HashMap groupFillValue2Category;
		/**
		 * Key into the source model's shared maxGroupsPerCategory map. It is built from the
		 * response and group column names, with ".MissingGroup" appended when missing groups are
		 * shown.
		 */
		private String overlayFillID;
		/**
		 * Group values with every "Empty" moved to the end, so an empty group's position here
		 * becomes its category number. It is null when no empty handling applies.
		 */
		private String[] tableEmptyGroupFills = null;
		// If true, remove empty group categories, else keep them.
		private boolean removeEmptyGroupFills = true;
		// Number of empty group fill categories.
		private int nEmptyGroupFills = 0;

	    // groupline order of color
	    private int groupLineOrder = DATA;

	    // grouplines categories
	    private int[] groupLinesPerCategory;
	    /**
	     * Line-group versions of the fill tables above, built from role 46 by
	     * updateNumberOfGroupLinesPerCategory.
	     */
	    private ArrayList[] groupLineCategoryLists;
		// keeps track of which categories the lines belong
		private int[] subToColumnGroupLineCategory;
	    // table of group lines to categories
	    private HashMap groupLineValue2Category;
		private String overlayLineID;
		private String[] tableEmptyGroupLines = null;
		private boolean removeEmptyGroupLines = true;
		private int nEmptyGroupLines = 0;

		// flags for which attributes to use
		private boolean useFillColor  = false;
		/**
		 * A true flag selects the fixed style attribute instead of the encoder or group mapping.
		 * connectNetwork overwrites the fill, outline, median, mean and whisker colour flags to
		 * suit the group variables present, so values set for those can be replaced at each build.
		 */
		private boolean useOutlineColor  = false;
		private boolean useOutlinePattern  = false;
		private boolean useMedianColor  = false;
		private boolean useMedianPattern  = false;
		private boolean useMeanColor  = false;
		private boolean useMeanSymbol  = false;
		private boolean useMeanSize  = false;
		private boolean useWhiskerColor  = false;
		private boolean useWhiskerPattern  = false;
		private boolean useOutlierColor  = false;
		private boolean useOutlierSymbol  = false;
		private boolean useOutlierSize  = false;
		private boolean useConnectLineColor  = false;
		private boolean useConnectLinePattern  = false;
		
		//--- Data Label Color
		private boolean useDataLabelColor = false;
		/**
		 * 1 for numeric x and 0 otherwise. Set in connectVars and passed to the connecting line.
		 */
		private int connectionOrder = 0;
		/**
		 * Skin image for box fills, from loadSkinImage. It is null when the data transparency is
		 * 1.
		 */
		private Image skinImage = null;
		private static final int MINSIZE = 5;
		//--- Split Data Labels
		private boolean dataLabelHasBeenSplit = false;
		/**
		 * Per-label and maximum sizes from splitDataLabels. getPreferredOffset and
		 * getPreferredSizeOnDataLessSide use the maxima, and the per-label widths align split
		 * labels.
		 */
		private NumericVector splitDataLabelHeight;
		private NumericVector splitDataLabelWidth;
		private double maxSplitDataLabelHeight;
		private double maxSplitDataLabelWidth;
		/**
		 * Maps tip role numbers (350 upward) to role names for custom outlier tips. A role name of
		 * "Y" selects the formatted outlier value.
		 */
		HashMap outlierTipRoleMap;

		//----------------------------------------------------------------------/

		public void setUseFillColor(boolean b) {useFillColor = b;}

		public void setUseOutlineColor(boolean b) {useOutlineColor = b;}

		public void setUseOutlinePattern(boolean b) {useOutlinePattern =b;}
		
		public void setUseMedianColor(boolean b) {useMedianColor = b;}

		public void setUseMedianPattern(boolean b) {useMedianPattern = b;}

		public void setUseMeanColor(boolean b) {useMeanColor = b;}

		public void setUseMeanSymbol(boolean b) {useMeanSymbol = b;}

		public void setUseMeanSize(boolean b) {useMeanSize = b;}

		public void setUseWhiskerColor(boolean b) {useWhiskerColor = b;}

		public void setUseWhiskerPattern(boolean b) {useWhiskerPattern = b;}

		public void setUseOutlierColor(boolean b) {useOutlierColor = b;}

		public void setUseOutlierSymbol(boolean b) {useOutlierSymbol = b;}

		public void setUseOutlierSize(boolean b) {useOutlierSize = b;}

		public void setUseConnectLineColor(boolean b) {useConnectLineColor = b;}

		public void setUseConnectLinePattern(boolean b) {useConnectLinePattern = b;}
		
		//--- Data Label
		public void setUseDataLabelColor(boolean b) {useDataLabelColor = b;}
		//---
		public void setGroupFillOrder(int order){
        	// Read in connectVars, createInternalVariables and the group value lookups, so a
        	// change reaches the boxes only after the model is set again.
        	groupFillOrder = order;
        }
		
		public int getGroupFillOrder(){
        	return groupFillOrder;
        }
		
		/**
		 * Read in getGroupLineCategoryLists and getGroupLineValues. Like the fill order, it takes
		 * effect at the next setModel.
		 */
		public void setGroupLineOrder(int order){
        	groupLineOrder = order;
        }
		
		public int getGroupLineOrder(){
        	return groupLineOrder;
        }
		
		//-----------------------------------------------------------------------------------------------------------------/
		
		public boolean isCustomTips(){
        	return customTips;
        }
		
		public void setCustomTips(boolean b){
			// Read by connectVars. When true, setCustomTipList must already have supplied a
			// non-null list, because connectVars walks it.
			customTips = b;
		}
		
		public boolean isCustomOutlierTips(){
        	return customOutlierTips;
        }
		
		public void setCustomOutlierTips(boolean b){
			customOutlierTips = b;
		}
		
		public void clearStatTips(){
        	statTips.clear();
        }
		
		public void addStatTip(String stat){
        	// Stored as given and later matched against uppercased tip names.
        	statTips.add(stat);
        }
		
		public void setStatTipLabel(HashMap labelMap){
        	// Optional tip labels keyed by uppercased statistic keyword. A keyword with no entry
        	// uses the resource label.
        	statTipLabel = labelMap;
        }
				
		public void setStatTipFormat(HashMap formatMap){
        	// Format names keyed by uppercased keyword. A name that resolves to a character format
        	// is ignored, and the response format is used instead.
        	statTipFormat = formatMap;
        }

		public void setCustomTipList(String[] tips){
        	// Tip names in display order. Null entries are skipped, keyword names add statistic
        	// pipes, and other names are matched against the role names of columns 300 upward.
        	customTipList = tips;
        }


		
		//-----------------------------------------------------------------------------------------------------------------/

		/**
	     * Called to update the x Range of this chart when data available for
	     * the variable assigned by the <code>xvalueVar</code> member
	     * changes for this chart.
	     * 
	     *  This recalculates x axis ranges of data position. These ranges
	     *  change based on numeric, discrete, or discrete ordered.
	     * 
	     */
	    protected void updateXRange() {
	    	DataRange newRange = null;
	    	DataRange oldRange = xRange;  
	    	
	    	// Without an x column the range becomes a StubRange, so a one-dimensional chart still
	    	// passes the range check in connectNetwork.
	    	if (xvalueVar != null) {
	            // Role 10. Numeric x counts subsetted values and category x counts distinct
	            // values; numericDiscreteX tells the counter that the categories come from numeric
	            // data.
	            int num = numericX ? getSubsettedValueCount(xvalueVar, (short) 10, true)
	                    : getSubsettedUniqueValueCount(xvalueVar, (short) 10, numericDiscreteX);
	            if (num == 1 && numericX && xvalueVar.isMissing(0))
	                num = 0;                      // Lone missing value
	            // A count of zero gives a null range, which keeps connectNetwork from building.
	            if (num > 0) {
	                // Unless ranges are unioned over all pages, the range is computed from the
	                // current subset alone.
	                boolean subset = !xUnionAllPages;
	                if (numericX)
	                    newRange = makeContinuousRange(
	                                (NumericVariable)xvalueVar, (short) 10, subset);
	                else{
	                    if(numericDiscreteX ){ // discrete ordered                      
	                        newRange = makeOrdinalRange((StringVariable)xvalueVar, num, numericXVar, (short) 10, subset );
	                    }else
	                        newRange = makeDiscreteRange((StringVariable)xvalueVar, num, (short) 10, subset);
	                }
	                // The axis label follows the x variable's label.
	                newRange.setLabel(xvalueVar.getLabel());
	            } else
	                newRange = null;
	        }else
	            newRange = new StubRange();
	    	setFormat(newRange, 10);
	    	// An equal new range is swapped for the old object, so xRange keeps its identity; the
	    	// event is still fired.
	    	if (newRange != null && newRange.equals(oldRange))
				newRange = oldRange;
	    	xRange = newRange;
	    	// Dimension 1 is x, matching getDataRange.
	    	fireRangeEvent((byte) 1, oldRange, newRange);
	    }

	    
	    /**
	     * Called to update the y Range of this chart when data available for
	     * the variable assigned by the <code>yvalueVar</code> member
	     * changes for this chart.
	     */
	    protected void updateYRange() {
	    	DataRange newRange = null;
	    	DataRange oldRange = yRange;
				    		    	
	    	if (yvalueVar != null) {
	    		// Same counting rule as for x, but on role 11. A category response gives no range,
	    		// because only numeric y is handled below.
	    		int num = numericY ? getSubsettedValueCount(yvalueVar, (short) 11, true) : getSubsettedUniqueValueCount(yvalueVar, (short) 11, false);

	    		if (num == 1 && numericY && yvalueVar.isMissing(0))
	    			num = 0;                      // Lone missing value
	    		if (num > 0) {
	    			if (numericY) {
	    				double[] vals;
	    				String[] stats;
	    				CRD crd = model;
	    				// With StatGraph.MPC positive, the full columns are read and num becomes
	    				// their length. Rows with missing categories are then dropped inside the
	    				// loop rather than by subsetting.
	    				if(StatGraph.MPC > 0) {
	    					vals = crd.getDoubleColumn(11);
	    					stats = crd.getStringColumn(47);
	    					num = vals.length;
	    				}else {  	
	    					vals = getSubsettedDoubleColumn((short) 11);
	    					stats = getSubsettedStringColumn((short) 47);
	    				}

	    				// for notched boxes collect quartiles, medians and counts per x value
	    				HashMap q1map = null;
	    				HashMap q3map = null;
	    				HashMap medmap = null;
	    				HashMap nmap = null;

	    				// Notch collection keys each statistic by its x class string, or by "a"
	    				// without x, so the Q1, Q3, median and N rows of one box meet under one
	    				// key.
	    				String[] xvals = null;
	    				if(notched) {
	    					q1map = new HashMap();
	    					q3map = new HashMap();
	    					nmap = new HashMap();
	    					medmap = new HashMap();
	    					// get the group values
	    					if (xvalueVar != null){
	    						if(StatGraph.MPC > 0){
	    							if (!numericX && !numericDiscreteX)
	    								xvals = crd.getStringAsClassColumn(10);
	    							else
	    								xvals = crd.getDoubleAsClassColumn(10);
	    						} else {
	    							if (!numericX && !numericDiscreteX)
	    								xvals = getSubsettedStringAsClassColumn((short) 10);
	    							else
	    								xvals = getSubsettedDoubleAsClassColumn((short) 10);
	    						}
	    					}
	    				}

	    				// Reversed start values, so the first counted row sets both ends. If no
	    				// box statistic row is found, the range is built from these sentinels.
	    				double min = java.lang.Double.MAX_VALUE;
	    				double max = - java.lang.Double.MAX_VALUE;
	    				for (int i = 0; i < num; i++)  {
	    					// Rows with no keyword carry no statistic and are skipped.
	    					if (stats[i] == null)
	    						continue;
	    					if(StatGraph.MPC > 0) {
	    						if (!missingCategoryOn && missingValueControlVar.isMissing(i))
	    							continue;
	    					}

	    					// only the box statistics contribute to the range
	    					if (stats[i].equalsIgnoreCase("MIN") || stats[i].equalsIgnoreCase("Q1") || stats[i].equalsIgnoreCase("MEDIAN")
	    							|| stats[i].equalsIgnoreCase("Q3")  || stats[i].equalsIgnoreCase("MAX")  || stats[i].equalsIgnoreCase("MEAN")
	    							|| stats[i].equalsIgnoreCase("OUTLIER") || stats[i].equalsIgnoreCase("FAROUTLIER")
	    							|| stats[i].equalsIgnoreCase("DATAMIN") || stats[i].equalsIgnoreCase("DATAMAX")	) {
	    						// N, STD, SUMWGT, OOC and RUNSTEST rows are left out here, because
	    						// their values are counts or flags rather than response values.
	    						if (vals[i] > max){
	    							max = vals[i];
	    						}
	    						if (vals[i] < min){
	    							min = vals[i];
	    						}
	    					}

	    					if(notched) {
	    						// try to get the notches calculated as well 
	    						String X = xvalueVar != null? xvals[i]: "a";
	    						if (stats[i].equalsIgnoreCase("Q1")) 
	    							q1map.put(X, new Double(vals[i]));
	    						if (stats[i].equalsIgnoreCase("Q3")) 
	    							q3map.put(X, new Double(vals[i]));
	    						if (stats[i].equalsIgnoreCase("MEDIAN")) 
	    							medmap.put(X, new Double(vals[i]));
	    						// The sample size is needed for the notch width below.
	    						if (stats[i].equalsIgnoreCase("N")) {
	    							nmap.put(X, new Double(vals[i]));
	    						}

	    					}

	    				}

	    				Object key;
	    				double not;
	    				if(notched) {
	    					double q1, q3, med, n;
	    					// Only keys that have a Q1 are visited. A box lacking Q3, a median or
	    					// a positive N gets no notch and keeps the range as collected.
	    					for (Iterator iter = q1map.keySet().iterator(); iter.hasNext(); ) 
	    					{
	    						key = iter.next();
	    						q1 = ((Double)q1map.get(key)).doubleValue();
	    						q3 =((q3map.get(key) != null)?((Double)q3map.get(key)).doubleValue():Double.NaN);
	    						med =(medmap.get(key) != null)?((Double)medmap.get(key)).doubleValue():Double.NaN;
	    						n = (nmap.get(key) != null)?((Double)nmap.get(key)).doubleValue():Double.NaN;
	    						if (Double.isNaN(q3) 
	    								|| Double.isNaN(med)
	    								|| Double.isNaN(n) || n <= 0) {	    
	    							continue;
	    						}

	    						// Notch half-width is 1.58·IQR/√n. For example, Q1 10, Q3 20 and n
	    						// 25 give 1.58·10/5 = 3.16, so the range must reach median − 3.16
	    						// and median + 3.16.
	    						not = 1.58*(q3 - q1)/Math.sqrt(n);
	    						min = Math.min(min, med - not);
	    						max = Math.max(max, med + not);
	    					}
	    				}

	    				// The range spans the box statistics, outliers, data extremes and notches.
	    				newRange = new ContinuousRange(min, max);
	    				
	    				newRange.setLabel(yvalueVar.getLabel());
	    			} else
	    				newRange = null;
	    		} else
	    			newRange = null;
	             }
	    	setFormat(newRange, 11);
             // Reusing an equal old range keeps yRange's identity, as for x.
             if (newRange != null && newRange.equals(oldRange))
 			    newRange = oldRange;
	    	yRange = newRange;
	    	// Dimension 2 is y.
	    	fireRangeEvent((byte) 2, oldRange, newRange);
	    }

	    


    @Override
    public DataRange getDataRange(byte dimension) {
        ContinuousRange cr = null;
        // Dimension 1 returns the x range and 2 the y range, either of which may be null; other
        // codes give null.
        switch (dimension) {
            case 1:
                return xRange;
            case 2:
                return yRange;
           
            default:
                return null;
        }
    }


    	@Override
	    public void draw(Graphics g) {
	        // Nothing is drawn before the network root exists or while a needed rebuild fails.
	        // connectNetwork clears needConnect on success, so later draws skip the rebuild.
	        if (networkRoot == null)
	            return;
	        Channel channel = networkRoot.getChannel();
	        if (needConnect && !connectNetwork())
	            return;
	        
	        // false selects normal rendering, not highlighted rendering.
	        networkRoot.draw(channel, false);
	 
	    }
	    
	   public void setDrawMode(AQCTukeyBox.QCTukeyDrawMode mode)
	    {
	        // Fill, outline and means passes draw the box glyph alone. OUTLINE_MEANS, OUTLIERS and
	        // RESET put the outlier markers and labels back. Other modes, such as OUTLINE_OUTLIER,
	        // leave the tree as it is and only change the glyph's mode.
	        switch (mode)
	        {
	        	case INFILL:
	        	case OUTLINE:
	        	case MEANS:
	                	networkRoot.removeAllElements();
	                	networkRoot.addElement(tBox);
	                	break;
	        	case OUTLINE_MEANS:
	        	case OUTLIERS:
	        	case RESET:
	        			networkRoot.removeAllElements();
	        			networkRoot.addElement(tBox);
	                    networkRoot.addElement(outliers);
	                    networkRoot.addElement(outlierLabel);
	                    break;
	        	default:
	        			break;
	        }
	        // The glyph decides from this mode which of its parts to paint.
	        tBox.setDrawMode(mode);	        
	        return;
	    }
    
    public void drawMeans()
    {

        if (networkRoot == null)
            return;
        Channel channel = networkRoot.getChannel();
        if (needConnect && !connectNetwork())
            return;
        // MEANS leaves only the box glyph in the tree; RESET afterwards restores the markers and
        // labels for the next full draw.
        setDrawMode(AQCTukeyBox.QCTukeyDrawMode.MEANS);
        networkRoot.draw(channel, false);
        setDrawMode(AQCTukeyBox.QCTukeyDrawMode.RESET);
    }
    
    public void drawInfill(Object p)
    {
        // Adapter that takes an untyped graphics object and draws fills in normal, not highlight,
        // mode.
        drawInFill((Graphics)p, false);
    }
    
    
  	@Override
  	public void drawInFill(Graphics p, boolean highlightDraw) 
  	{
        Graphics2D g = (Graphics2D)p;
        if (networkRoot == null)
            return;
        Channel channel = networkRoot.getChannel();
        
        if (needConnect && !connectNetwork())
            return;
        
        // Opacity is 0 for transparent fills or a zero infill opacity. Otherwise highlight passes
        // use overlapOpacity and normal passes use infillOpacity; for example, infillOpacity 0.6
        // and overlapOpacity 0.3 give 0.3 when highlighting.
        float op=transparentFill?0f:
        	infillOpacity==0.0?0f:(highlightDraw?overlapOpacity:infillOpacity); 	
        // The previous composite is kept so that later painting on this graphics object is not
        // left at the fill opacity.
        Composite old = g.getComposite();
        AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, op);
		g.setComposite(ac);
        // Only the box glyph draws its fill here; RESET then restores the full element list.
        setDrawMode(AQCTukeyBox.QCTukeyDrawMode.INFILL);
        networkRoot.draw(channel, false);        
        setDrawMode(AQCTukeyBox.QCTukeyDrawMode.RESET);
   
        g.setComposite(old);
    }
    
  	public void drawOutFill(Graphics p, boolean callHighlightDraw) 
  	{
        Graphics2D g = (Graphics2D)p;
        if (networkRoot == null)
            return;
        Channel channel = networkRoot.getChannel();
        if (needConnect && !connectNetwork())
            return;
    }
    
  	@Override
  	public void drawOutline(Graphics p, boolean callHighlightDraw)
    {
    	Graphics2D g = (Graphics2D)p;
        if (networkRoot == null)
            return;
        Channel channel = networkRoot.getChannel();
        if (needConnect && !connectNetwork())
            return;
        // OUTLINE_OUTLIER is not one of setDrawMode's listed cases. The element list therefore
        // stays as RESET left it, and only the glyph switches to outline-and-outlier drawing.
        setDrawMode(AQCTukeyBox.QCTukeyDrawMode.OUTLINE_OUTLIER);
        networkRoot.draw(channel, false);
        setDrawMode(AQCTukeyBox.QCTukeyDrawMode.RESET);
    }
        
    @Override
    public void drawRunsTestHighlight(Graphics p)
    {
    	Graphics2D g = (Graphics2D)p;
        if (networkRoot == null)
            return;
        Channel channel = networkRoot.getChannel();
        if (needConnect && !connectNetwork())
            return;
     }
    
         
    
    // Redraws the connected network in highlight mode.
    public void select()
    {
        // No rebuild is attempted here. While a rebuild is pending or no network exists, selection
        // draws nothing; otherwise the tree is redrawn in highlight mode.
        if (networkRoot == null || needConnect)
            return;
        Channel channel = networkRoot.getChannel();
        networkRoot.draw(channel, true);
    }

    
    public void setEncoder(byte dimension, Encoder encoder)
    {
        // An encoder of the wrong type, including null, is ignored without marking the network
        // stale. An equal position, line or shape encoder also returns early, while colour
        // encoders are replaced without an equality check. Every other path, including an unknown
        // dimension code, sets needConnect so the next draw rebuilds.
        if (dimension == 1)
        {
            if (!(encoder instanceof PositionEncoder)) return;
            if (encoder != null) if (encoder.equals(xEncoder)) return;
            xEncoder = (PositionEncoder) encoder;
        }
        else if (dimension == 2)
        {
            if (!(encoder instanceof PositionEncoder)) return;
            if (encoder != null) if (encoder.equals(yEncoder)) return;
            yEncoder = (PositionEncoder) encoder;
        }
        else if (dimension == 4)
        {
            if (!(encoder instanceof ColorEncoder)) return;
            colorEncoder = (ColorEncoder) encoder;
        }
        else if (dimension == 15)
        {
            if (!(encoder instanceof LineEncoder)) return;
            if (encoder != null) if (encoder.equals(lineEncoder)) return;
            lineEncoder = (LineEncoder) encoder;
        }
        else if (dimension == 17)
        {
            if (!(encoder instanceof ColorEncoder)) return;
            lineColorEncoder = (ColorEncoder) encoder;
        }
        else if (dimension == 16)
        {
            if (!(encoder instanceof ColorEncoder)) return;
            meanColorEncoder = (ColorEncoder) encoder;
        }
        else if (dimension == 23)
        {
            if (!(encoder instanceof ColorEncoder)) return;
            outlierColorEncoder = (ColorEncoder) encoder;
        }
        else if (dimension == 6)
        {
            if (!(encoder instanceof ShapeEncoder)) return;
            if (encoder != null) if (encoder.equals(shapeEncoder)) return;
            shapeEncoder = (ShapeEncoder) encoder;
        }
        needConnect = true;
    }


    /**
        Set the supporting model, connect the variables and update
        the x and y ranges.
     */
    public void setModel(CRD aModel)
    {
        // Variables and per-box arrays must exist before the ranges are computed, because both
        // range methods read the connected variables and updateYRange also reads the category
        // control variable.
        super.setModel(aModel);
        connectVars();
        updateXRange();
        updateYRange();
    }

    public void setModel(CRD aModel, CRD aModel2)
    {
        super.setModel(aModel);
        // The second model is stored before connectVars runs, because connectVars reads the
        // subgroup label column (role 798) from it.
        this.model2 = aModel2;
        connectVars();
        updateXRange();
        updateYRange();
    }


    /**
        Transfer the information settings into the elements of the
        network graphic element tree.  Return true if neccessary
        variables and requisite states are present and connectable,
        return false on error.
     */
    public boolean connectNetwork()
    {
        // Both ranges and both position encoders are required. Returning false leaves needConnect
        // set, so the next draw tries again.
        if (!(xRange != null && yRange != null)) return false;
        if (!(xEncoder != null && yEncoder != null)) return false;
        ValueMap map;
        double  stride = 0.0;
        double  discreteOffsetValue = 0.0;
        double boxSize = 0.0;

        // Numeric x uses a continuous map and the computed glyph width as the slot size. Discrete
        // x uses a string map whose stride, the spacing between category positions, becomes the
        // slot size.
        map = xEncoder.getValueMap();
        if (numericX)
        {
            if (!((Object) map instanceof ContinuousRangeToNumericMap)) return false;
            if (!(xvalueMapper instanceof ContinuousRangeToNumericMapper))
                xvalueMapper = new ContinuousRangeToNumericMapper();
            ((ContinuousRangeToNumericMapper) xvalueMapper).setMap((ContinuousRangeToNumericMap) (Object) map);
            // false asks for the exact interval width rather than an estimate.
            computeGlyphWidth(false);
            boxSize    = glyphWidth;

        }
        else
        {
            if (!((Object) map instanceof StringToNumericMap)) return false;
            if (!(xvalueMapper instanceof StringToNumericMapper))
                xvalueMapper = new StringToNumericMapper();
            ((StringToNumericMapper) xvalueMapper).setMap((StringToNumericMap) (Object) map);
            stride     = ((StringToNumericMap) (Object) map).getStrideValue();
            // discreteOffset is a fraction of the stride: 0.25 with stride 40 shifts the boxes by
            // 10, and the shift is negated on a reversed axis.
            discreteOffsetValue = discreteOffset * stride;
            if (xEncoder.isReversed()) discreteOffsetValue = -discreteOffsetValue;
            boxSize    = stride;

        }
        // The y axis must be continuous for the box statistics to map.
        map = yEncoder.getValueMap();
        if (!((Object) map instanceof ContinuousRangeToNumericMap)) return false;
        if (!(yvalueMapper instanceof ContinuousRangeToNumericMapper))
            yvalueMapper = new ContinuousRangeToNumericMapper();
        ((ContinuousRangeToNumericMapper)yvalueMapper).setMap((ContinuousRangeToNumericMap) (Object) map);
        
        boolean qc = true;
        
        if (!qc) {
            //reformat the data values for graph display (tick previews)
            SASFormat format = xEncoder.getInput().getFormat();
            if (format != null && xvalueVar != null) //do for discrete or dates
            {
                if (!discreteX)
                {
                    xvalueVar.setFormat(new GTKFormat(format));
                    //format all derived values for condition graphing (tick previews)
                    tukeyXVar.setFormat(new GTKFormat(format));
                    outlierXVar.setFormat(new GTKFormat(format));
                }
            }
            else if (numericX && xvalueVar != null)
            {
                xvalueVar.setFormat(new GTKFormat(DataModel.defaultFormat));
                //format all derived values for condition graphing (tick previews)
                tukeyXVar.setFormat(new GTKFormat(DataModel.defaultFormat));
                outlierXVar.setFormat(new GTKFormat(DataModel.defaultFormat));
            }
        }
        // The y format goes on the raw response and on the derived box and outlier variables, so
        // their tips match the axis. Numeric y with no format gets the default format.
        SASFormat format = yEncoder.getInput().getFormat();
        if (format != null)
        {
            yvalueVar.setFormat(new GTKFormat(format));
            //format all derived values for condition graphing (tick previews)
            tukeyYVar.setFormat(new GTKFormat(format));
            outlierYVar.setFormat(new GTKFormat(format));
        }
        else if (numericY)
        {
            yvalueVar.setFormat(new GTKFormat(DataModel.defaultFormat));
            //format all derived values for condition graphing (tick previews)
            tukeyYVar.setFormat(new GTKFormat(DataModel.defaultFormat));
            outlierYVar.setFormat(new GTKFormat(DataModel.defaultFormat));
        }
        // Clearing the root keeps repeated builds from stacking elements.
        networkRoot.removeAllElements();
        // May turn skins off by setting skinType to 0 when fill is off or the overlay is extruded.
        loadSkinImage();
        // We scale the marker size based upon the size of the available graphics area if we have scale markers on.
        int scaledMarkerSize = markerSize;
        // Marker size scales with the fourth root of the smaller channel-to-component size ratio,
        // then is clamped to at most markerSize and at least 5. For example, markerSize 7 with
        // ratio 0.5 gives 7·0.841 + 0.5 = 6.39, so 6.
        if (scaleMarkers) {
            double ratio_h = networkRoot.getChannel().getHeight()/compHeight;
            double ratio_w = networkRoot.getChannel().getWidth()/compWidth;
            scaledMarkerSize = (int) (markerSize*Math.pow(Math.min(ratio_w,ratio_h), 0.25)+0.5);
            scaledMarkerSize = Math.min(markerSize, Math.max(5, scaledMarkerSize));
        }

        // A fresh glyph is created each build, so no property connection survives from the
        // previous build.
        tBox        = new QCTukeyBox();
        //adjust values for extremes (increase the whisker range to include extremes)
        if (extreme)
        {
            // tukeyY is changed in place; using min and max makes the change repeatable. A box
            // without outliers keeps extremeMin at Double.MAX_VALUE, so a present whisker is
            // unchanged, while a missing whisker is set to Q1 (or Q3 for max) and switched on.
            int n = extremeMin.length;
            for (int i=0; i< n; i++)
            {
                int idx0 = i*7+0;//min
                int idx1 = i*7+1;//Q1
                int idx3 = i*7+3;//Q3
                int idx4 = i*7+4;//max
                if (graphed[idx0] && !Double.isNaN(extremeMin[i]))
                    tukeyY[idx0] = Math.min(tukeyY[idx0], extremeMin[i]);
                else if (!Double.isNaN(extremeMin[i]))
                {
                    tukeyY[idx0]  = Math.min(tukeyY[idx1], extremeMin[i]);
                    graphed[idx0] = true;
                }
                if (graphed[idx4] && !Double.isNaN(extremeMax[i]))
                    tukeyY[idx4] = Math.max(tukeyY[idx4], extremeMax[i]);
                else if (!Double.isNaN(extremeMax[i]))
                {
                    tukeyY[idx4]  = Math.max(tukeyY[idx3], extremeMax[i]);
                    graphed[idx4] = true;
                }
            }
        }
        
        ((ContinuousRangeToNumericMapper)yvalueMapper).input.connectFrom(((NumericVariable)tukeyYVar).value);
        if (numericX) {
            ((ContinuousRangeToNumericMapper)xvalueMapper).input.connectFrom(((NumericVariable)tukeyXVar).value);
        } else {
            ((StringToNumericMapper)xvalueMapper).input.connectFrom(((StringVariable)tukeyXVar).value);
        }

        NumericPipe translate;//x position of each box
        map = xEncoder.getValueMap();



        if (numericX)
        {

            translate = new ContinuousRangeToNumericMapper();
            // Without groups there is one box per unique x value, so the unique values map
            // directly to box positions.
            if (groupFillVar==null) {
                
                    NumericPipe uv = ((NumericVariable)xvalueVar).uniqueValue;
                    ((ContinuousRangeToNumericMapper)translate).input.connectFrom(uv);

                    ((ContinuousRangeToNumericMapper)translate).setMap((ContinuousRangeToNumericMap) (Object) map);
            } else {
                // With groups, each unique x value is repeated once per box in its category.
                // Counts {2, 3} give positions x0, x0, x1, x1, x1, which matches the box order of
                // tukeyY.
                double x;
                NumericPipe uv = new NumericVector();
                try {
                    for(int i=0; i<xvalueVar.getUniqueValueCount(); i++) {
                        x = ((NumericVariable)xvalueVar).uniqueValue.getValue(i);
                        for(int j=0; j<groupFillsPerCategory[i]; j++) {
                            ((NumericVector)uv).addValue(x);
                        }                        
                    }
                } catch (MissingValueException mve) {}
                ((ContinuousRangeToNumericMapper)translate).input.connectFrom(uv);
                ((ContinuousRangeToNumericMapper)translate).setMap((ContinuousRangeToNumericMap) (Object) map);
            }
        }
        else
        {
            // No x column: each box sits at the single category "a".
            if (xvalueVar == null) {
                if (groupFillVar==null) {
                    translate = new StringToNumericMapper();
                    ((StringToNumericMapper)translate).input.setValue("a");
                    ((StringToNumericMapper)translate).setMap((StringToNumericMap) (Object) map);
                } else {
                    double x;
                    ((Integer)model.getSrcModel().maxGroupsPerCategory.get(this.overlayFillID)).intValue();
                    translate = new NumericVector();
                    int cc=0;
                    // Adds one position per group box, all at the first mapped category; a missing
                    // value adds NaN instead.
                    for(int j=0; j<groupFillsPerCategory[0]; j++) {                        
                        try {
                            x = ((StringToNumericMap) (Object) map).uniqueValue.getValue(0);
                            ((NumericVector)translate).addValue(x);
                        } catch (MissingValueException mve) {
                            ((NumericVector)translate).addValue(Double.NaN);
                            cc++;
                        }
                    }
                }
            } else {
                if (groupFillVar==null) {
                        translate = new StringToNumericMapper();
                        StringPipe uv = ((StringVariable)xvalueVar).uniqueValue;
                        ((StringToNumericMapper)translate).input.connectFrom(uv);
                        ((StringToNumericMapper)translate).setMap((StringToNumericMap) (Object) map);
                } else {

                    double x;
                    String xval;
                    int cc=0;
                    ((Integer)model.getSrcModel().maxGroupsPerCategory.get(this.overlayFillID)).intValue();
                    translate = new NumericVector();
                    // For each category, its mapped position is added once per group box in it,
                    // keeping the boxes of one category on the same x.
                    for(int i=0; i<xvalueVar.getUniqueValueCount(); i++) {  
                        try {
                            xval = ((StringVariable)xvalueVar).uniqueValue.getValue(i);
    
                            for(int j=0; j<groupFillsPerCategory[i]; j++) {
                                try {
                                    x = ((StringToNumericMap) (Object) map).getValue(xval);
                                    ((NumericVector)translate).addValue(x);
                                } catch (MissingValueException mve) {
                                    ((NumericVector)translate).addValue(Double.NaN);
                                    cc++;
                                }
                            }
                     } catch (MissingValueException mve) {
                     }
                 }
                }
            }
        }
        

        //we need a graph mask for each plot glyph displayed, 7 entries per box:
        //min whisker, Q1, median, max whisker... Q3, max whisker, mean and sample size
        BooleanVector graphedVector = new BooleanVector();
        // One mask entry per tukeyY slot. Whisker, median and mean slots also require their
        // display switch, so whiskersOn false hides slots 0 and 4 of every box while Q1, Q3 and N
        // follow the data alone.
        for(int i=0; i<graphed.length;i++)
        {

            int idx = i%7;
            if (idx==0)//min whisker
                graphedVector.addValue(graphed[i] && isWhiskersOn());
            else if (idx==2)//median
                graphedVector.addValue(graphed[i] && isMedianOn());
            else if (idx==4)//max whisker
                graphedVector.addValue(graphed[i] && isWhiskersOn());
            else if (idx==5)//mean
                graphedVector.addValue(graphed[i] && isMeanOn());

            else//quartile 1, quartile 3 and sample size
                graphedVector.addValue(graphed[i]);

        }

        //calculate notch vector which mirrors the graph vector
        BooleanVector notchVector = new BooleanVector();
        // Box count: one per x category, or the sum of group boxes per category when fill groups
        // exist. It sizes the per-box pipes built below.
        int nBox            = (xvalueVar == null) ? 1 : xvalueVar.getUniqueValueCount();
        //with groups, each category holds several boxes
        if (groupFillVar!=null) {
            int tukey = 0;
            for(int i=0; i<nBox; i++) {
                tukey += groupFillsPerCategory[i];
            }
            nBox = tukey;
        }
        // A notch is requested only where the median slot is graphed and notched is on.
        for(int i=0; i<nBox; i++)
        {
                int idx = i*7+2;//the median mask
                notchVector.addValue(graphed[idx] && notched);//automatically ensure no notches if box skipped
        }


        NumericVector qcBoxWidthVector = new NumericVector();

        // Widths scale between 2·inHalf and the full slot. With boxSize 30 (outHalf 15, inHalf 5),
        // linear scaling, nMin 2, nMax 10 and n 6: xb = 10/8 = 1.25, half = 5 + 1.25·4 = 10, width
        // 20, which becomes 19 after the odd adjustment.
        double outHalf        = boxSize / 2;
        double inHalf        = outHalf/3;
        double qcMinN        = QCShewhart.getNMin();
        double qcMaxN        = QCShewhart.getNMax();
        // Tolerance for deciding whether qcBoxScale counts as 0 or as 1.
        double MACSQRTEPS    = 1.0e-3;
        //adjust the box size relative to the sample size, this is only done for qc calculations
            for(int i=0; i<nBox; i++)
            {
                int xIdx = i;
                int nIdx = xIdx*7+6;//the sample size
                double n = tukeyY[nIdx];
                double width = boxSize;

                // A box at exactly the maximum sample size keeps the full slot width. So does any
                // qcBoxScale that is neither near 0, near 1 nor positive, such as -1.
                if (n == qcMaxN)  width = boxSize;
                else if (Math.abs(qcBoxScale) < MACSQRTEPS)
                    {
                        // logarithmic
                        // inHalf + (outHalf - inHalf)(log(n) - log(qcMinN))/(log(qcMaxN) - log(qcMinN))
                        double xa = Math.log(qcMinN);
                        double xb = (outHalf - inHalf) / ( Math.log(qcMaxN)-xa);
                        double boxHalf = inHalf + xb*(Math.log(n)-xa);
                        width = 2*(boxHalf);
                    }
                else if (Math.abs(qcBoxScale-1.0)<MACSQRTEPS)
                {
                    // linear
                    // inHalf + (outHalf - inHalf)(n - qcMinN)/(qcMaxN - qcMinN)
                    double xa = qcMinN;
                    double xb = (outHalf - inHalf)   / ( qcMaxN-xa);
                    double boxHalf = inHalf + xb*(n-xa);
                    width = 2*(boxHalf);
                }
                else if (qcBoxScale > 0)
                {
                    //inHalf + (outHalf - inHalf)*((n^p - qcMinN^p)/(qcMaxN^p - qcMinN^p))
                    double xa = Math.pow(qcMinN,qcBoxScale);
                    double xb = (outHalf-inHalf) / ( Math.pow(qcMaxN,qcBoxScale)-xa);
                    double boxHalf = inHalf + xb*(Math.pow(n,qcBoxScale)-xa);
                    width = 2*(boxHalf);
                }
                //to center align, the box needs to be odd
                if (width % 2 == 0)
                {
                    // Only whole even widths change: 20.0 becomes 19.0, while 19.5 is kept.
                    width = width-1;
                }
                
                qcBoxWidthVector.addValue(width);
            }


//for boxes, we may have differing color attributes assigned to each box
        ColorVector colorPipe = null;
        BooleanVector fillOnPipe = null;
        // Per-box fill colours for fill groups. An empty group gets black with fill on under
        // transparentFill, and no fill otherwise. Other groups take their colour from the encoder
        // map or, with an index variable, from the palette. A missing group value falls back to
        // the fill style.
        if (groupFillVar != null && colorEncoder != null)
        {//we have a group variable in effect but discrete or continuous
            colorPipe = new ColorVector();
            fillOnPipe = new BooleanVector();
            StringToColorMap cmap = (StringToColorMap) (Object) colorEncoder.getValueMap();
            cmap.init(new AInitAction());
            for(int i=0; i<nBox; i++)
            {
                Color c;
                boolean b = true;
                try
                {
                    String gval = tukeyGroupFillVar.value.getValue(i);
                    //fill color
                    if(isEmptyGroupFill(gval))
                    {
                        if (transparentFill)
                        {
                            c = Color.BLACK;
                            b = true;
                        }
                        else
                        {
                            c = null;
                            b = false;
                        }
                    }
                    else
                    {
                        if (groupFillIndexVar == null) c = cmap.getValue(gval);
                        else c = getGroupFillIndexColor(colorEncoder, gval, fillStyle);
                    }
                }
                catch(MissingValueException mve) { c = applyInfillTransparency(fillStyle); }
                colorPipe.addValue(c);
                fillOnPipe.addValue(b);
            }
        }
        else if (boxOut && oocPipe!=null)
        {//we have nothing but ooc data style in effect
            // Without group colouring, boxOut uses the OOC fill colour for boxes with a nonzero
            // OOC value and the fill style elsewhere. A missing OOC value counts as in control.
            colorPipe = new ColorVector();
            fillOnPipe = new BooleanVector();
            Color oocColor = applyDataTransparency(oocFillStyle);
            Color fillColor = applyInfillTransparency(fillStyle);
            for(int i=0; i<nBox; i++)
            {
                Color c;
                boolean b = true;
                boolean ooc;
                try {
                    ooc = oocPipe.getValue(i) != 0.0;
                }
                catch(MissingValueException mve) {
                    ooc = false;
                }
                if (ooc) c = oocColor;
                else c = fillColor;
                //fill color
                colorPipe.addValue(c);
                fillOnPipe.addValue(b);
            }
        }


        ColorVector lineColorPipe = null;
        BooleanVector lineOnPipe = null;
        // Outline colours from line groups. A box with runs test value 2 or 3 takes the OOC line
        // colour. An empty group draws in the outline style with its outline switched off. Other
        // groups use the encoder map or the palette.
        if (groupLineVar != null && lineColorEncoder != null)
        {//we have a group variable in effect, discrete or continuous  (color line discrete) (data sets)
            lineColorPipe = new ColorVector();
            lineOnPipe = new BooleanVector();
            StringToColorMap cmap = (StringToColorMap) (Object) lineColorEncoder.getValueMap();
            cmap.init(new AInitAction());
            for(int i=0; i<nBox; i++)
            {
                Color c;
                //by default the line is displayed, an empty group value turns it off
                boolean b = true;
                try
                {
                    // The runs test value is consulted only when the fill is transparent or off;
                    // otherwise d is -1 and the group colour wins.
                    double d = (runstestPipe==null || runstestPipe.isEmpty() || !(transparentFill || !fillOn)) ? -1 : ((Double) runstestPipe.getValue(i)).doubleValue();
                    String gval = tukeyGroupLineVar.value.getValue(i);
                    if (d == 2 || d == 3)//out runs test
                    {
                        c = oocLineStyle.getColor();
                    }
                    else
                    {
                        if(isEmptyGroupLine(gval))
                        {
                            c = applyDataTransparency(outlineStyle);
                            b = false;
                        }
                        else
                        {
                            if (groupLineIndexVar == null) c = cmap.getValue(gval);
                            else c = getGroupLineIndexColor(lineColorEncoder, gval, outlineStyle);
                        }
                    }
                }
                catch(MissingValueException mve) { c = applyDataTransparency(outlineStyle); }
                lineColorPipe.addValue(c);
                lineOnPipe.addValue(b);
            }
        }
        else if (groupFillVar != null && lineColorEncoder != null)
        {//we have a group variable in effect, discrete or continuous  (color line discrete) (data sets)
            // With fill groups but no line groups, the outline colours follow the fill groups and
            // the outlines stay on; empty groups use the outline style.
            lineColorPipe = new ColorVector();
            lineOnPipe = new BooleanVector();
            StringToColorMap cmap = (StringToColorMap) (Object) lineColorEncoder.getValueMap();
            cmap.init(new AInitAction());
            for(int i=0; i<nBox; i++)
            {
                Color c;
                boolean b = true;
                try
                {
                    String gval = tukeyGroupFillVar.value.getValue(i);
                     {
                        if(isEmptyGroupFill(gval))
                        {
                            c = applyDataTransparency(outlineStyle);
                        }
                        else
                        {
                            if (groupFillIndexVar == null) c = cmap.getValue(gval);
                            else c = getGroupFillIndexColor(lineColorEncoder, gval, outlineStyle);
                        }
                    }
                }
                catch(MissingValueException mve) { c = applyDataTransparency(outlineStyle); }
                lineColorPipe.addValue(c);
                lineOnPipe.addValue(b);
            }           
        }
        else if (boxOut && oocPipe != null)
        {//we have nothing but ooc data style in effect (no color dimensions)
            // OOC colouring of outlines for boxOut. It uses the OOC fill colour so that outline
            // and fill agree.
            lineColorPipe = new ColorVector();
            lineOnPipe = new BooleanVector();
            Color oocColor = applyDataTransparency(oocFillStyle);
            Color lineColor = applyDataTransparency(outlineStyle);
            for(int i=0; i<nBox; i++)
            {
                Color c;
                boolean b = true;
                boolean ooc;
                try
                {
                    ooc = oocPipe.getValue(i) != 0.0;
                }
                catch(MissingValueException mve) { ooc = false; }
                if (ooc)
                {
                    c = oocColor;
                }
                else
                {
                    c = lineColor;
                }
                lineColorPipe.addValue(c);
                lineOnPipe.addValue(b);
            }
        }

        ColorVector meanColorPipe = null;
         // Mean colour per box. Runs test failures take the OOC line colour, but only when fill is
         // off. Otherwise the line group value picks the colour; if reading it throws
         // MissingValueException, the fill group value is tried, and then the mean style.
         if (meanColorEncoder!=null) {

            meanColorPipe = new ColorVector();
            StringToColorMap cmap = (StringToColorMap) (Object) meanColorEncoder.getValueMap();
            cmap.init(new AInitAction());
            MarkerAttrs ma = new MarkerAttrs();
            ma.setColor(meanColor);
            ma.setTransparency(meanTransparency);

            for(int i=0; i<nBox; i++)
            {
                Color c;
                try
                {
                    double d = (runstestPipe==null || runstestPipe.isEmpty() || fillOn) ? -1 : ((Double) runstestPipe.getValue(i)).doubleValue();
                    String gval = tukeyGroupLineVar.value.getValue(i);
                    if (d == 2 || d == 3)//out of run test
                    {
                        c = oocLineStyle.getColor();
                    }
                    else
                    {
                        if(isEmptyGroupLine(gval))
                        {
                            c = applyDataTransparency(ma);
                        }
                        else
                        {
                            if (groupLineIndexVar == null) c = cmap.getValue(gval);
                            else c = getGroupLineIndexColor(meanColorEncoder, gval, ma);
                        }
                    }
                }
                //no line group value, fall back to the fill group
                catch(MissingValueException eLine)
                {
                    try
                    {
                        String gval = tukeyGroupFillVar.value.getValue(i);
                        if(isEmptyGroupFill(gval))
                        {
                            c = applyDataTransparency(ma);
                        }
                        else
                        {
                            if (groupFillIndexVar == null) c = cmap.getValue(gval);
                            else c = getGroupFillIndexColor(meanColorEncoder, gval, ma);
                        }
                    }
                    catch(MissingValueException eFill)
                    {
                        c = applyDataTransparency(ma);
                    }
                }
                meanColorPipe.addValue(c);

            }
        }
        else if (runstestPipe != null && !runstestPipe.isEmpty() && !fillOn)//mean color mapped to the runs test result
        {
            // With no mean colour encoder, a runs test present and fill off, failed boxes show the
            // mean in the OOC line colour and the others in the mean colour.
            meanColorPipe = new ColorVector();
            for(int i=0; i<nBox; i++)
            {
                Color c;
                try
                {
                    double d = ((Double) runstestPipe.getValue(i)).doubleValue();
                    if (d == 2 || d == 3)
                    {
                        c = oocLineStyle.getColor();
                    }
                    else
                    {
                        c = applyDataTransparency(meanColor,meanTransparency);
                    }
                }
                catch(MissingValueException mve) { c = applyDataTransparency(meanColor,meanTransparency); }
                meanColorPipe.addValue(c);
            }
        }



        IntegerVector stipplePatternPipe = null;
        IntegerVector stippleFactorPipe =  null;
        IntegerVector linePatternPipe =  null;
        // Per-box stipple and line pattern. Boxes with runs test value 2 or 3 use the OOC line
        // style; other boxes and missing values use the outline style.
        if (runstestPipe != null && !runstestPipe.isEmpty())
        {
            stipplePatternPipe = new IntegerVector();
            stippleFactorPipe =  new IntegerVector();
            linePatternPipe =  new IntegerVector();
            for(int i=0; i<nBox; i++)
            {
                LineAttrs ls;
                try
            {
                double d = ((Double) runstestPipe.getValue(i)).doubleValue();
                if (d == 2 || d == 3)
                {
                    ls = oocLineStyle;
                }
                else
                {
                    ls = outlineStyle;
                }
            }
            catch(MissingValueException mve) { ls = outlineStyle; }
            stipplePatternPipe.addValue(ls.getStipplePattern());
            stippleFactorPipe.addValue(ls.getStippleFactor());
            linePatternPipe.addValue(ls.getLinePattern());

            }
        }


        IntegerVector shapePipe = null;
        // Mean symbol per box from the shape encoder, for fill groups. Empty groups and missing
        // values use meanSymbol.
        if (groupFillVar != null && shapeEncoder != null)
        {//we have a group variable in effect, mean symbol per group
            shapePipe = new IntegerVector();
            HashMap ht = shapeEncoder.shapeList;
            int ms = -1;
            for(int i=0; i<nBox; i++)
            {
                try
                {
                    String gval = tukeyGroupFillVar.value.getValue(i);
                    if(isEmptyGroupFill(gval))
                    {
                        ms = meanSymbol;
                    }
                    else
                    {
                        if (groupFillIndexVar == null) ms = ((Integer) ht.get(gval)).intValue();
                        else ms = getIndexMarkerSymbol(shapeEncoder, gval, meanSymbol);
                    }
                }
                catch(MissingValueException mve) { ms = meanSymbol; }
                shapePipe.addValue(ms);

            }
        }

        DiscreteAttrMapper groupFillAttrMapper = null;
        DiscreteAttrMapper groupLineAttrMapper = null;

    ColorVector qcColorPipe = null;
    ColorVector oocLineColorPipe = null;

    // Runs-test colours. With no per-box fill pipe, fresh fill and outline pipes are built from
    // the OOC or normal styles, with fill following fillOn. With boxOut the existing pipes are
    // reused. Otherwise only value 2 recolours the existing fill pipe, in place.
    if (runstestPipe != null && !runstestPipe.isEmpty())
    {
       double d = Double.NaN;
       if (colorPipe == null)
       {
           qcColorPipe = new ColorVector();
           fillOnPipe = new BooleanVector();
           oocLineColorPipe = new ColorVector();
           for(int i=0; i<nBox; i++)
           {
               Color ci, co;
               try
               {
                   d = ((Double) runstestPipe.getValue(i)).doubleValue();
                   if (d == 2 || d == 3)
                   {
                       ci = applyInfillTransparency(oocFillStyle);
                   } else
                   {
                       if (colorPipe == null) ci = applyInfillTransparency(fillStyle);
                          else ci = colorPipe.getValue(i);
                   }

                   if (d == 2 || d == 3)
                   {
                       co = applyDataTransparency(oocLineStyle);
                   } else
                   {
                       if (lineColorPipe == null) co = applyDataTransparency(outlineStyle);
                           else co = lineColorPipe.getValue(i);
                   }
               } catch(MissingValueException mve) {
                   // A missing runs test value falls back to the normal fill and outline styles.
                   ci = applyInfillTransparency(fillStyle);
                   co = applyInfillTransparency(outlineStyle);
               }
               if (transparentFill) ci = applyTransparency(ci, 1);
               qcColorPipe.addValue(ci);
               fillOnPipe.addValue(fillOn);
               oocLineColorPipe.addValue(co);
           }
       } else
       {
           if (boxOut)
           {
               if (colorPipe!=null) qcColorPipe = colorPipe;
               if (lineColorPipe!=null) oocLineColorPipe = lineColorPipe;
           } else
           {
               for(int i=0; i<nBox; i++)
               {
                   try
                   {
                       d = ((Double) runstestPipe.getValue(i)).doubleValue();
                       if (d == 2) {
                               Color ci =applyDataTransparency(oocFillStyle);
                               if (transparentFill) ci = applyTransparency(ci, 1);
                               colorPipe.setValueAt(ci, i);
                       }
                   } catch(MissingValueException mve) {}
                   
               }
           }
       }
    }


        // The use flags are rewritten each build. Fill groups force mapped fill colours. Line
        // groups force mapped outline colours, while fill groups alone force the fixed outline
        // colour. Any group forces mapped median and mean colours.
        if (groupFillVar!=null) {
            useFillColor = false;
        } 

        if (groupLineVar!=null) {
            useOutlineColor = false;
        } else if (groupFillVar!=null) {
            useOutlineColor = true;
        }
        
        if (groupFillVar!=null || groupLineVar!=null) {
            useMedianColor = false;
            useMeanColor = false;
        }
                

        // Cleared on every build, so the fixed whisker colour is used only when there is no line
        // colour encoder and no runs-test colouring applies.
        useWhiskerColor = false;

        //FILL COLOR
        ColorProperty fillColorProperty = new ColorProperty();
        BooleanProperty fillOnProperty = new BooleanProperty();

        // Fill colour priority: the runs-test pipe first; then the fixed fill style when there is
        // no colour encoder or useFillColor is set; then the per-box group or OOC pipe.
        if (qcColorPipe!=null) {
            fillColorProperty.connectFrom(qcColorPipe);
            fillOnProperty.connectFrom(fillOnPipe);
        } else if ((colorEncoder == null) || useFillColor) {
            fillColorProperty.setValue(applyInfillTransparency(fillStyle));
            fillOnProperty.setValue(fillOn);
        } else {
            if (groupFillAttrMapper == null)
            {
                fillColorProperty.connectFrom(colorPipe);
            }
            else
            {
                fillColorProperty.connectFrom(groupFillAttrMapper.fillColor);
            }
            fillOnProperty.connectFrom(fillOnPipe);
        }


        //OUTLINE COLOR
        ColorProperty outlineColorProperty = new ColorProperty();
        BooleanProperty lineOnProperty = new BooleanProperty();
        // Outline colour priority: the runs-test line pipe, then the fixed outline colour, then
        // the per-box line colour pipe. The on/off switch follows lineOnPipe when one exists, and
        // lineOn otherwise.
        if (oocLineColorPipe!=null) {
            outlineColorProperty.connectFrom(oocLineColorPipe);
         } else if (lineColorEncoder == null || useOutlineColor) {
            Color color = outlineStyle.getColor();
            color       = applyDataTransparency(color);
            outlineColorProperty.setValue(color);
        } else {
            if (groupLineAttrMapper == null) outlineColorProperty.connectFrom(lineColorPipe);
            else outlineColorProperty.connectFrom(groupLineAttrMapper.lineColor);
            lineOnProperty.connectFrom(lineOnPipe);
        }
        if (lineOnPipe==null) lineOnProperty.setValue(lineOn);
        else lineOnProperty.connectFrom(lineOnPipe);


        IntegerProperty outlineStipplePatternProperty = new IntegerProperty();
        IntegerProperty outlineStippleFactorProperty = new IntegerProperty();
        // When a runs test exists, the outline stipple follows the per-box runs-test pipes;
        // otherwise it follows the outline style.
        if (runstestPipe != null && !runstestPipe.isEmpty())
        {
            outlineStipplePatternProperty.connectFrom(stipplePatternPipe);
            outlineStippleFactorProperty.connectFrom(stippleFactorPipe);
        } else if (lineEncoder==null || useOutlinePattern) {
            outlineStipplePatternProperty.setValue(outlineStyle.getStipplePattern());
            outlineStippleFactorProperty.setValue(outlineStyle.getStippleFactor());
        } else
        {
           if (groupLineAttrMapper == null)
           {
               outlineStipplePatternProperty.connectFrom(stipplePatternPipe);
               outlineStippleFactorProperty.connectFrom(stippleFactorPipe);
           }
           else
           {
               outlineStipplePatternProperty.connectFrom((IntegerPipe)groupLineAttrMapper.lineStipplePattern);
               outlineStippleFactorProperty.connectFrom((IntegerPipe)groupLineAttrMapper.lineStippleFactor);
           }
        }


        ColorProperty medianColorProperty = new ColorProperty();
        // With runs tests and fill off, the median shares the mean colour pipe, so failed boxes
        // show the OOC colour. Otherwise the median uses the median style or the line colour pipe.
        if (runstestPipe!= null && !runstestPipe.isEmpty() && !fillOn) {
            medianColorProperty.connectFrom(meanColorPipe);
        } else if (lineColorEncoder == null || useMedianColor) {
            Color color = medianStyle.getColor();
            color       = applyDataTransparency(color);
            medianColorProperty.setValue(color);
        } else {
            if (groupFillAttrMapper == null) medianColorProperty.connectFrom(lineColorPipe);
            else medianColorProperty.connectFrom(groupFillAttrMapper.lineColor);
        }


        IntegerProperty medianStipplePatternProperty = new IntegerProperty();
        IntegerProperty medianStippleFactorProperty = new IntegerProperty();
        // The median stipple comes from the median style, unless a line encoder is set and
        // useMedianPattern is off; then the runs-test stipple pipes are used.
        if (lineEncoder==null || useMedianPattern) {
            medianStipplePatternProperty.setValue(medianStyle.getStipplePattern());
            medianStippleFactorProperty.setValue(medianStyle.getStippleFactor());
        } else
        {
           if (groupFillAttrMapper == null)
           {
               medianStipplePatternProperty.connectFrom(stipplePatternPipe);
               medianStippleFactorProperty.connectFrom(stippleFactorPipe);
           }
           else
           {
               medianStipplePatternProperty.connectFrom((IntegerPipe)groupFillAttrMapper.lineStipplePattern);
               medianStippleFactorProperty.connectFrom((IntegerPipe)groupFillAttrMapper.lineStippleFactor);
           }
        }


        // The mean colour follows the same runs-test rule as the median, then the fixed mean
        // colour, then the per-box mean pipe.
        ColorProperty meanColorProperty = new ColorProperty();
        if (runstestPipe!= null && !runstestPipe.isEmpty() && !fillOn) {
            meanColorProperty.connectFrom(meanColorPipe);
        } else if ((meanColorEncoder == null) || useMeanColor) {
            meanColorProperty.setValue(applyDataTransparency(meanColor, meanTransparency));
        } else {
            if (groupFillAttrMapper == null) meanColorProperty.connectFrom(meanColorPipe);
            else meanColorProperty.connectFrom(groupFillAttrMapper.markerColor);
        }

        // The mean symbol is fixed unless a shape encoder exists and useMeanSymbol is off.
        // shapePipe is built only for fill groups.
        IntegerProperty meanSymbolProperty = new IntegerProperty();
        if (shapeEncoder==null || useMeanSymbol) {
            meanSymbolProperty.setValue(meanSymbol);
        } else
        {
            if (groupFillAttrMapper == null) meanSymbolProperty.connectFrom(shapePipe);
            else meanSymbolProperty.connectFrom((IntegerPipe)groupFillAttrMapper.markerSymbol);
        }



        ColorProperty whiskerColorProperty = new ColorProperty();
        // Whiskers take the runs-test line colours only when a runs test exists and the fill is
        // transparent or off, which matches the outline rule.
        if (oocLineColorPipe!=null && runstestPipe!= null && !runstestPipe.isEmpty() && (transparentFill || !fillOn)) {
            whiskerColorProperty.connectFrom(oocLineColorPipe);
        } else if ((lineColorEncoder == null) || useWhiskerColor)  {
            Color color = whiskerStyle.getColor();
            color       = applyDataTransparency(color);
            whiskerColorProperty.setValue(color);
        } else {
            if (groupFillAttrMapper == null) whiskerColorProperty.connectFrom(lineColorPipe);
            else whiskerColorProperty.connectFrom(groupFillAttrMapper.lineColor);
        }

        IntegerProperty whiskerStipplePatternProperty = new IntegerProperty();
        IntegerProperty whiskerStippleFactorProperty = new IntegerProperty();
        if ((runstestPipe != null && !runstestPipe.isEmpty()) ) {
            whiskerStipplePatternProperty.connectFrom(stipplePatternPipe);
            whiskerStippleFactorProperty.connectFrom(stippleFactorPipe);
        }
        else if (lineEncoder==null || useWhiskerPattern) {
            whiskerStipplePatternProperty.setValue(whiskerStyle.getStipplePattern());
            whiskerStippleFactorProperty.setValue(whiskerStyle.getStippleFactor());
        }
        else
        {
           if (groupFillAttrMapper == null)
           {
               whiskerStipplePatternProperty.connectFrom(stipplePatternPipe);
               whiskerStippleFactorProperty.connectFrom(stippleFactorPipe);
           }
           else
           {
               whiskerStipplePatternProperty.connectFrom((IntegerPipe)groupFillAttrMapper.lineStipplePattern);
               whiskerStippleFactorProperty.connectFrom((IntegerPipe)groupFillAttrMapper.lineStippleFactor);
           }
        }

        // Adds the discrete offset to each box position. The connect line reuses this pipe, so its
        // points sit on the boxes.
        NumericPipe translatePipe = makeOffsetCalculator(discreteOffsetValue, translate);

        tBox.transform.translateX.connectFrom(translatePipe);
        tBox.y.connectFrom(yvalueMapper.value);
        tBox.x.connectFrom(xvalueMapper.value);
        // Passes the unmapped statistic values to the glyph alongside the mapped y positions.
        tBox.rawY.connectFrom(((NumericVariable)tukeyYVar).value);
        tBox.outlierCount.setValue(0);

        tBox.graphed.connectFrom(graphedVector);


        tBox.orientation.setValue(this.orientation);
        // In extreme mode the whisker extension was already written into tukeyY, so the glyph
        // itself is told not to extend.
        tBox.extreme.setValue(false);

                //auto box size
        boolean meanMarkerScaling = isAutoBoxSize() && !useMeanSize;
                //  Determine box size
                //  boxWidth comes from the interval unless we use the qc adjustment
                if(numericX)
                {
                    // When we do not have a valid interval size, we cannot base it off the interval.
                    if (this.intervalBoxWidth<0) meanMarkerScaling = true;
                    // Numeric x uses one fixed width unless qcBoxScale asks for sample-size
                    // scaling. Discrete x uses the per-box vector, whose entries equal the
                    // odd-adjusted stride when qcBoxScale is -1; for example, stride 40 gives 39.
                    if (this.qcBoxScale == -1) tBox.boxWidth.setValue(boxSize);
                    else tBox.boxWidth.connectFrom(qcBoxWidthVector);
                }
                else
                {
                        //we have qc width
                        tBox.boxWidth.connectFrom(qcBoxWidthVector);
                }





        tBox.notched.connectFrom(notchVector);

        if (isCapOn())
        {
            int cs = capShape;
            tBox.capShape.setValue(cs);
        }
        else tBox.capShape.setValue(0);

        tBox.medianColor.connectFrom(medianColorProperty);
        tBox.medianShape.setValue(medianSymbol);
        tBox.medianWidth.setValue(medianStyle.getWidth());
        tBox.medianStippleFactor.connectFrom(medianStippleFactorProperty);
        tBox.medianStipplePattern.connectFrom(medianStipplePatternProperty);

        tBox.meanColor.connectFrom(meanColorProperty);
        tBox.meanShape.connectFrom(meanSymbolProperty);
        // When scaling is on, clamping to the glyph's box width value keeps the mean marker inside
        // the box.
        if(meanMarkerScaling)
        {
            //Avoid making this bigger than the box.
            tBox.meanWidth.setValue(Math.min(tBox.boxWidth.getValue(),meanSize));
        }
        else
        {
            tBox.meanWidth.setValue(meanSize);
        }
        // The edge width is derived from the mean marker size and weight.
        tBox.meanEdgeWidth.setValue(StatGraph.getMarkerEdgeWidth(meanSize, meanWeight));

        // In QC boxes, a run test result may be represented by a symbol drawn where the
        // mean would be normally drawn.
        if (runsTestMarkerType > 0)
        {
            // Create a marker
            int symbol = (runsTestMarkerType == 2) ? 6 : 22;
            // The runs-test marker follows the mean's size rules. Its face uses the runs-test fill
            // colour and its edge the runs-test outline colour.
            Marker meanMarker = new Marker();

            meanMarker.type.setValue(symbol);
            int size;
            if(meanMarkerScaling) size = Math.min((int)tBox.boxWidth.getValue(), meanSize);
                else size = meanSize;
            meanMarker.size.setValue(size);
            Color color;
            color = runsTestFillStyle.getColor();
            meanMarker.color.setValue(color);
            color = runsTestOutlineStyle.getColor();
            meanMarker.edgeColor.setValue(color);
            int edgeWidth = StatGraph.getMarkerEdgeWidth(this.meanSize, this.meanWeight);
            meanMarker.edgeWidth.setValue(edgeWidth);

            tBox.runsTestMarker = meanMarker;
            tBox.runsTests.connectFrom(runstestPipe);
        }
        else
        {
            tBox.runsTestMarker = null;
        }


        boolean filledOutlinedMean = false;
        if (filledOutlinedMean)
        {
            Marker meanMarker = new Marker();
            meanMarker.type.setValue(22);
            tBox.meanMarker = meanMarker;
        }
        else
        {
            tBox.meanMarker = null;
        }


        tBox.markerOn.setValue(false);//outliers are drawn by a separate marker glyph
        tBox.markerColor.setValue(applyDataTransparency(markerColor));
        tBox.markerShape.setValue(markerSymbol);
        tBox.markerWidth.setValue(scaledMarkerSize);


        tBox.fillOn.connectFrom(fillOnProperty);
        tBox.fillColor.connectFrom(fillColorProperty);

        tBox.outlineOn.connectFrom(lineOnProperty);
        tBox.outlineColor.connectFrom(outlineColorProperty);
        tBox.outlineWidth.setValue(outlineStyle.getWidth());
        tBox.outlineStippleFactor.connectFrom(outlineStippleFactorProperty);
        tBox.outlineStipplePattern.connectFrom(outlineStipplePatternProperty);

        tBox.whiskerColor.connectFrom(whiskerColorProperty);
        tBox.whiskerWidth.setValue(whiskerStyle.getWidth());
        tBox.whiskerStippleFactor.connectFrom(whiskerStippleFactorProperty);
        tBox.whiskerStipplePattern.connectFrom(whiskerStipplePatternProperty);

        //caps share the whisker color and width
        tBox.capColor.connectFrom(whiskerColorProperty);
        tBox.capWidth.setValue(whiskerStyle.getWidth());
        tBox.capStippleFactor.setValue(capStyle.getStippleFactor());
        tBox.capStipplePattern.setValue(capStyle.getStipplePattern());


        tBox.setStippleScaleFactor(StatGraph.getStippleScaleFactor());
        
        tBox.setSkin(skinImage);
        tBox.setSkinType(skinType);
        tBox.setDPIScaleFactor((float)StatGraph.dataDPIScaleFactor);
        tBox.setPixelBenderImages(pixelBenderImages, 1);
        tBox.setPixelBenderImages(loadPixelBenderImages(networkRoot, skinType, 4), 4);


        tBox.selectEnabled.setValue(selectable);
        tBox.setUserData(probe);

        // Part switches for the glyph. Min, Q1, Q3 and whiskers are forced on here and rely on the
        // graphed mask to hide missing slots.
        tBox.setFill(fillOn);
        tBox.setOutline(lineOn);
        tBox.setWhiskers(true);
        tBox.setOutliers(!extreme);//nothing displayed for outliers if all points drawn
        tBox.setMin(true);
        tBox.setQ1(true);
        tBox.setQ3(true);
        tBox.setMedian(medianOn);
        tBox.setMean(meanOn);
        tBox.setCap(capOn);
        tBox.setBoxStyle(context);
        // Added before the outliers, labels and connect line.
        networkRoot.addElement(tBox);


        //if the markers are on and extremes are not requested then show outliers
        if (this.markersOn && !extreme)
        {
              // When this block is skipped, the outliers and outlierLabel fields keep whatever an
              // earlier build left in them.
              outliers = new Marker();
              outliers.setSVGRender(StatGraph.VGF);
              outliers.weightedEdgeEnabled.setValue(false);
              outliers.edgeWeight.setValue(markerWeight);

              //jitter the points to separate outliers with equal values
          if (this.spread)
            {
              jitter = new NumericVector();
                // The step for a box value is min(1/count, 1.25·markerSize/boxSize). For example,
                // 4 equal outliers with markerSize 7 and boxSize 30 give min(0.25, 0.29) = 0.25.
                double maxFac = 1.25*scaledMarkerSize/boxSize;
                int numX = 1;
                if (xvalueVar!=null) {
                    numX = xvalueVar.getUniqueValueCount();
                }
                HashMap[] jitterMap = new HashMap[nBox];
                for(int i=0; i<nBox; i++) {
                    jitterMap[i] = new HashMap();
                }
                // Each outlier's box index is derived as in createInternalVariables: first the
                // category index, then, with fill groups, the boxes of earlier categories plus the
                // group's position in this category.
                for(int i=0; i<outlierYVar.getValueCount(); i++)
                {
                    double x;
                    String gval;
                    int xIdx;

                    if (numericX)
                    {
                        try
                        {
                            x = ((NumericVariable)outlierXVar).value.getValue(i);
                            xIdx = (xvalueVar==null) ? 0 : getValueIndex(x);
                            if (groupFillVar!=null) {
                                int gIdx = 0;
                                try
                                {
                                    gval = ((StringVariable)outlierGVar).value.getValue(i);
                                    int gcat = ((Integer)groupFillValue2Category.get(gval)).intValue();
                                    gIdx = groupFillCategoryLists[xIdx].indexOf(gcat);
                                }
                                catch (MissingValueException mve2)
                                {
                                }

                                int xIdx2 = 0;
                                for(int ii=0; ii<xIdx; ii++) {
                                    xIdx2 = xIdx2 + groupFillsPerCategory[ii];
                                }
                                xIdx = xIdx2+gIdx;
                            }

                        }
                        catch (MissingValueException mve)
                        {
                            continue;
                        }
                    }
                    else
                    {
                        try
                        {
                            String X = ((StringVariable)outlierXVar).value.getValue(i);
                            xIdx = (xvalueVar==null) ? 0 : getValueIndex(X);
                            if (groupFillVar!=null) {
                                int gIdx = 0;
                                try
                                {
                                    gval = ((StringVariable)outlierGVar).value.getValue(i);
                                    int gcat = ((Integer)groupFillValue2Category.get(gval)).intValue();
                                    gIdx = groupFillCategoryLists[xIdx].indexOf(gcat);                            
                                }
                                catch (MissingValueException mve2)
                                {
                                }
                                int xIdx2 = 0;
                                for(int ii=0; ii<xIdx; ii++) {
                                    xIdx2 = xIdx2 + groupFillsPerCategory[ii];
                                }
                                xIdx = xIdx2+gIdx;
                                
                            }

                        }
                        catch (MissingValueException mve)
                        {
                            continue;
                        }
                    }
                    Object Y = null;
                    try { Y = new Double(((NumericVariable)outlierYVar).value.getValue(i)); }
                    catch (MissingValueException mve) { Y = Double.NaN; }

                    // The count of this value gathered in createInternalVariables sets the step
                    // for this box and value.
                    int num_outliers = ((Integer)outliersMap[xIdx].get(Y)).intValue();
                    double adjustment = 1.0/num_outliers;
                    adjustment = Math.min(maxFac, adjustment);
                    double j_value = 0;
                    // Offsets alternate around the box centre: equal values get 0, +a, −a, +2a,
                    // −2a and so on, and the map holds the last offset used for that value.
                    if(jitterMap[xIdx].containsKey(Y))  //if marker value already in the map, add to it
                    {
                        j_value = ((Double)jitterMap[xIdx].get(Y)).doubleValue();
                        if (j_value == 0)  j_value = adjustment;   //counter = 0 => first marker at this position
                        else if (j_value>0) j_value= -j_value;    // counter >=1 => odd marker at this position
                        else j_value = -j_value+adjustment; // counter >=1 => even marker at this position
                    }
                        //else counter=0 => j_value=0
                    jitter.addValue(j_value);
                    jitterMap[xIdx].put(Y, new Double(j_value));  // add to existing position counter

                    }

            }
              // The outlier y mapper shares the box y map, so outliers line up with the whiskers.
              ContinuousRangeToNumericMapper nmY = new ContinuousRangeToNumericMapper();
              nmY.input.connectFrom(((NumericVariable)outlierYVar).value);
              nmY.shareMap(((ContinuousRangeToNumericMapper)yvalueMapper));

              NumericPipe nmX;
              if (numericX)
              {
                // Spread mode swaps in jittered mappers fed by the jitter offsets; they still
                // share the box x map.
                if (!spread) nmX = new ContinuousRangeToNumericMapper();
                else nmX = new JitteredContinuousRangeToNumericMapper(0.1);
                ((ContinuousRangeToNumericMapper)nmX).input.connectFrom(((NumericVariable)outlierXVar).value);
                if (spread)
                {
                    ((JitteredContinuousRangeToNumericMapper) nmX).jitter.connectFrom(jitter);
                    ((JitteredContinuousRangeToNumericMapper) nmX).setJitterDistance(boxSize);
                }
                // shares the x map with the xvalueMapper
                ((ContinuousRangeToNumericMapper)nmX).shareMap(((ContinuousRangeToNumericMapper)xvalueMapper));
              }
              else
              {
                if (!spread) nmX = new StringToNumericMapper();
                else nmX = new JitteredStringToNumericMapper();
                ((StringToNumericMapper)nmX).input.connectFrom(((StringVariable)outlierXVar).value);
                if (spread)
                {
                    ((JitteredStringToNumericMapper) nmX).jitter.connectFrom(jitter);
                }
                // shares the x map with the xvalueMapper
                ((StringToNumericMapper)nmX).shareMap(((StringToNumericMapper)xvalueMapper));
               }


                  ColorVector outlierColorPipe = null;
                  // Outlier colour per outlier. A fill index variable takes precedence over a line
                  // index variable, and the encoder map comes last. A missing group value uses the
                  // marker colour.
                  if (outlierColorEncoder!=null) {

                      outlierColorPipe = new ColorVector();
                      StringToColorMap cmap = (StringToColorMap) (Object) outlierColorEncoder.getValueMap();
                      cmap.init(new AInitAction());
                      MarkerAttrs ma = new MarkerAttrs();
                      ma.setTransparency(markerTransparency);
                      ma.setColor(markerColor);
                      for(int i=0; i<outlierGVar.getValueCount(); i++)
                      {
                          Color c;
                          try
                          {
                              String gval = ((StringVariable)outlierGVar).value.getValue(i);
                              if (groupFillIndexVar != null) c = getGroupFillIndexColor(outlierColorEncoder, gval, ma);
                              else if (groupLineIndexVar != null) c = getGroupLineIndexColor(outlierColorEncoder, gval, ma);
                              else c = cmap.getValue(gval);
                          }
                          catch(MissingValueException mve) { c = applyDataTransparency(ma); }
                          outlierColorPipe.addValue(c);

                    }
                }

                  IntegerVector outlierShapePipe = null;
                  // Outlier symbols per outlier, for fill groups. A missing group value uses
                  // markerSymbol.
                  if (groupFillVar != null && shapeEncoder != null)
                  {//we have a group variable in effect, outlier symbol per group
                      outlierShapePipe = new IntegerVector();
                      HashMap ht = shapeEncoder.shapeList;
                      int ms = -1;
                      for(int i=0; i<outlierGVar.getValueCount(); i++)
                      {
                          try
                          {
                              String gval = ((StringVariable)outlierGVar).value.getValue(i);
                             if (groupFillIndexVar == null) ms = ((Integer) ht.get(gval)).intValue();
                             else ms = getIndexMarkerSymbol(shapeEncoder, gval, markerSymbol);
                          }
                          catch(MissingValueException mve) { ms = markerSymbol; }
                          outlierShapePipe.addValue(ms);

                      }
                  }
                  DiscreteAttrMapper groupAttrMapper2 = null;

                  // An OUTLIERGROUP attribute mapper, when present with fill groups, receives the
                  // outlier group values and pipes and then supplies colour and symbol.
                  if(groupFillVar != null && hasAttrVar("OUTLIERGROUP"))
                  {
                      groupAttrMapper2 = (DiscreteAttrMapper) getAttrVarMapper("OUTLIERGROUP");
                  }


                  if (groupAttrMapper2 != null)
                  {
                      groupAttrMapper2.setFillTransparency(getAttrTransparency(fillStyle));
                      groupAttrMapper2.setLineTransparency(dataTransparency);
                      groupAttrMapper2.variable   = ((StringVectorVariable)outlierGVar).value;
                      groupAttrMapper2.markerColorPipe = outlierColorPipe;
                      groupAttrMapper2.markerSymbolPipe = outlierShapePipe;
                  }


                  //ColorProperty for the outlier marker
                  ColorProperty outlierColorProperty = new ColorProperty();
                  // Fixed marker colour when there is no outlier colour encoder or useOutlierColor
                  // is set; otherwise per-outlier colours.
                  if ((outlierColorEncoder==null) || useOutlierColor) {
                      outlierColorProperty.setValue(applyDataTransparency(markerColor, markerTransparency));
                 } else {
                      if (groupAttrMapper2 == null) outlierColorProperty.connectFrom(outlierColorPipe);
                      else outlierColorProperty.connectFrom(groupAttrMapper2.markerColor);
                  }

                  IntegerProperty outlierSymbolProperty = new IntegerProperty();
                  if (shapeEncoder==null || useOutlierSymbol) {
                      outlierSymbolProperty.setValue(markerSymbol);
                  } else
                  {
                      if (groupAttrMapper2 == null) outlierSymbolProperty.connectFrom(outlierShapePipe);
                      else outlierSymbolProperty.connectFrom((IntegerPipe)groupAttrMapper2.markerSymbol);
                  }

              // The outlier x positions carry the same discrete offset as the boxes.
              outliers.coordX.connectFrom(makeOffsetCalculator(discreteOffsetValue, nmX));
              outliers.coordY.connectFrom(nmY);

              //auto marker size
              if(isAutoBoxSize() && !useOutlierSize) {
                  outliers.size.setValue((int)Math.min(tBox.boxWidth.getValue(),scaledMarkerSize));
              } else {
                  outliers.size.setValue(scaledMarkerSize);
              }

              outliers.color.connectFrom(outlierColorProperty);
              outliers.type.connectFrom(outlierSymbolProperty);
              outliers.edgeWidth.setValue(StatGraph.getMarkerEdgeWidth(scaledMarkerSize, markerWeight));

              outliers.setSkinType(skinType);
              outliers.setDPIScaleFactor((float)StatGraph.dataDPIScaleFactor);
              outliers.setPixelBenderImages(loadPixelBenderImages(networkRoot, skinType, 4));
              outliers.selectEnabled.setValue(selectable);
              // Outliers report through the outlier probe, not the box probe.
              outliers.setUserData(outlierProbe);
              networkRoot.addElement(outliers);



      //labels for the outliers
        if (this.labelVar != null)
        {
          // Labels are built only when at least one outlier was collected; blank entries still
          // count.
          boolean hasOutlierLabels = (this.labels.getValueCount()>0);
          if (hasOutlierLabels)
          {

          FontMetrics fm = StatGraph.getFontMetrics(labelStyle.getFont());

          double xLowerLimit = xEncoder.getLowerLimit();
          double xUpperLimit = xEncoder.getUpperLimit();
          // With block overlays, the layout keeps labels out of the space reserved above and
          // below.
          double yLowerLimit = (hasStatistic)
              ? yEncoder.getLowerLimit() + this.bottomReservedSpace
              : yEncoder.getLowerLimit();
          double yUpperLimit = (hasStatistic)
              ? yEncoder.getUpperLimit() - this.topReservedSpace
              : yEncoder.getUpperLimit();

          // Lays out one label per outlier from the outlier mappers, the Q1 reference values and
          // the font, vertically and with jitter when spread is on.
          layout = new OutlierLabelLayout(
                  xLowerLimit,
                  xUpperLimit,
                  yLowerLimit,
                  yUpperLimit
              );
          layout.labelIn.connectFrom(this.labels);
          layout.referenceValue.connectFrom(this.refValues);
          layout.setXMapper((NumericMapper) nmX);
          layout.setYMapper(nmY);
          layout.setFontMetrics(fm);
          layout.setJitter(this.spread);
          layout.setVertical(true);
          if(isAutoBoxSize() && !useOutlierSize) {
              layout.setOutlierSize((int)Math.min(tBox.boxWidth.getValue(),scaledMarkerSize));
          } else {
              layout.setOutlierSize(scaledMarkerSize);
          }

          layout.init(new AInitAction());


          ColorProperty dataLabelColorProperty = new ColorProperty();
          // The label colour is fixed unless an outlier colour encoder applies. In that case the
          // outlier colours are copied for labels that are not blank after trimming, in label
          // order.
          if (outlierColorEncoder==null || useDataLabelColor) {
              dataLabelColorProperty.setValue(applyDataTransparency(labelStyle.getColor()));
          } else {
              ColorPipe cp = (groupAttrMapper2 == null) ? outlierColorPipe : (groupAttrMapper2.markerColor);
              cp.init(new AInitAction(null));
              ColorVector lcv = new ColorVector();
              int nLabels = labels.getValueCount();
              for(int i=0; i<nLabels; i++) {
                   try
                   {
                       String l = labels.getValue(i);
                       if (l.trim().length()>0) lcv.addValue(cp.getValue(i));
                   }
                   catch(MissingValueException mve) {}
              }
            dataLabelColorProperty.connectFrom(lcv);
          }



          this.outlierLabel = new RasterLabel();
          // NOTE: When using split labels, we do not use the autojustification.
          if(dataLabelSplit && dataLabelSplitJustify!=QCOverlay.SPLIT_JUSTIFY_AUTO)    // Split labels
            {
              // Explicit split justification computes the label x offset from the split widths;
              // automatic justification takes the layout's justification for each label.
              outlierLabel.transform.translateX.connectFrom(makeSplitLabelXOffset(makeOffsetCalculator(discreteOffsetValue, layout.x), layout.justification, this.splitDataLabelWidth, layout.getLabelCount(), dataLabelSplitJustify));
              outlierLabel.horizontalJustification.setValue(splitJustifyToGTKJustify(dataLabelSplitJustify));
            }
          else  // Auto justify labels
            {
              outlierLabel.transform.translateX.connectFrom(makeOffsetCalculator(discreteOffsetValue, layout.x));
              outlierLabel.horizontalJustification.connectFrom(layout.justification);
            }
          outlierLabel.transform.translateY.connectFrom(layout.y);
          outlierLabel.verticalJustification.setValue(1);

            outlierLabel.color.connectFrom(dataLabelColorProperty);
            outlierLabel.fontName.setValue(labelStyle.getFont().getName());
            outlierLabel.fontSize.setValue(labelStyle.getFont().getSize());
            outlierLabel.fontStyle.setValue(labelStyle.getFont().getStyle());

            GTKFormat fmt;
            if (labelFormat != null) fmt = new GTKFormat(labelFormat);
            else fmt    = labelVar.getFormat();
            // labelFormat takes precedence over the variable's format. Numeric and split labels
            // are shown as the layout supplies them.
            if (fmt!= null && !numericL && !dataLabelSplit)
            {
                StringPipedFormat npf = new StringPipedFormat();
                npf.setFormat(fmt);
                npf.input.connectFrom(layout.label);
                outlierLabel.string.connectFrom(npf.value);
            }
            else
            {
                outlierLabel.string.connectFrom(layout.label);
            }




            this.networkRoot.addElement(this.outlierLabel);
          }
        }
    }



    // The connecting line needs an x variable. It runs through one value per box, chosen by
    // connectBy.
    if (isConnectOn() && xvalueVar != null)
    {

      ContinuousRangeToNumericMapper crnm = new ContinuousRangeToNumericMapper();
      crnm.shareMap(((ContinuousRangeToNumericMapper)yvalueMapper));
      switch (connectBy)
      {
          case 1://min
              {
                  // A hidden box gives NaN and so breaks the line. Otherwise the point is the min
                  // whisker, or Q1 when the whisker is not graphed, lowered to the lowest outlier.
                  NumericVector minVector = new NumericVector();
                  for(int i=0; i<extremeMin.length; i++)
                  {
                      int idx0 = i*7+0;//min
                      int idx1 = i*7+1;//Q1
                      double min;
                      if(hide[i]) min = Double.NaN;
                      else if(graphed[idx0])
                          min = Math.min(tukeyY[idx0], extremeMin[i]);
                      else
                          min = Math.min(tukeyY[idx1], extremeMin[i]);

                      minVector.addValue(min);
                  }

                  crnm.input.connectFrom(minVector);
                  break;
              }

          case 2://Q1
                  crnm.input.connectFrom(quartile1);
                  break;
          case 3://median
                  crnm.input.connectFrom(median);
                  break;
          case 4://Q3
                  crnm.input.connectFrom(quartile3);
                  break;
          case 5://max
              {
                  // As for min: a hidden box gives NaN; otherwise the point is the max whisker, or
                  // Q3 when it is not graphed, raised to the highest outlier.
                  NumericVector maxVector = new NumericVector();
                  for(int i=0; i<extremeMax.length; i++)
                  {
                      int idx3 = i*7+3;//Q3
                      int idx4 = i*7+4;//max
                      double max;
                      if(hide[i]) max = Double.NaN;
                      else if(graphed[idx4])
                          max = Math.max(tukeyY[idx4], extremeMax[i]);
                      else
                          max = Math.max(tukeyY[idx3], extremeMax[i]);

                      maxVector.addValue(max);
                  }
                  crnm.input.connectFrom(maxVector);

                  break;
              }
          case 6://mean
                  crnm.input.connectFrom(mean);
                  break;
          default:
                  break;
      }



      ColorMapper lineColorMapper = null;
      // Line colour per line group value. A missing value registers its colour as the missing
      // replacement, so the mapper can still colour it.
      if (groupLineVar!=null && lineColorEncoder != null)
      {//we have a group variable in effect, discrete or continuous  (color line discrete)
            lineColorMapper = new StringToColorMapper();
            ((StringToColorMapper) lineColorMapper).input.connectFrom(tukeyGroupLineVar.value);
            ((StringToColorMapper) lineColorMapper).setReplaceMissingValues(true);
            HashMap lcht = lineColorEncoder.colorList;
            for(int i=0; i<nBox; i++)
            {
                Color c;
                try
                {
                    String gval = tukeyGroupLineVar.value.getValue(i);
                    if (groupLineIndexVar == null) c = (Color) lcht.get(gval);
                    else c = getGroupLineIndexColor(lineColorEncoder, gval, lineStyle);

                    ((StringToColorMapper) lineColorMapper).add(gval, c);//may overload the value map value
                }
                catch(MissingValueException mve)
                {
                    c = applyDataTransparency(lineStyle.getColor());
                    ((StringToColorMapper) lineColorMapper).setMissingReplacement(c, mve.getMissingValue());
                }

            }
        }

        NumericPipe linePatternMapper = null;
        // Line pattern per line group value, with the same missing-value replacement.
        if (groupLineVar!=null && lineEncoder != null)
        {//we have a group variable in effect, discrete or continuous  (line pattern discrete)
            linePatternMapper = new StringToNumberMapper();
            ((StringToNumberMapper) linePatternMapper).input.connectFrom(tukeyGroupLineVar.value);
            ((StringToNumberMapper) linePatternMapper).setReplaceMissingValues(true);
            HashMap ht = lineEncoder.styleList;
            for(int i=0; i<nBox; i++)
            {
                LineAttrs ls;
                try
                {
                    String gval = tukeyGroupLineVar.value.getValue(i);
                    if (groupLineIndexVar == null) ls = (LineAttrs) ht.get(gval);
                    else ls = getIndexLineAttrs(lineEncoder, gval, lineStyle);
                    ((StringToNumberMapper) linePatternMapper).add(gval, new Double(ls.getLinePattern()));
                }
                catch(MissingValueException mve)
                {
                    ls = lineStyle;
                    ((StringToNumberMapper) linePatternMapper).setMissingReplacement(ls.getLinePattern(), mve.getMissingValue());
                }
            }
        }

        if (groupLineAttrMapper != null)
        {
            groupLineAttrMapper.lineColorMapper   = (StringToColorMapper) lineColorMapper;
            groupLineAttrMapper.linePatternMapper = (StringToNumberMapper) linePatternMapper;
        }

        LineConnector line = new LineConnector();
        // With fill groups, several boxes share one x, so the line is told to handle multiple
        // groups and receives each box's line group.
        if (groupFillVar!=null) line.setMultipleGroup(true);
        if (lineColorMapper == null || useConnectLineColor) {
            line.color.setValue(applyDataTransparency(lineStyle.getColor()));
         } else {
            if (groupLineAttrMapper == null) line.color.connectFrom(lineColorMapper);
            else line.color.connectFrom(groupLineAttrMapper.lineColor);
        }
        line.lineWidth.setValue(this.lineStyle.getWidth());



        // Without a pattern mapper the line style's stipple is used; useConnectLinePattern forces
        // the style's line pattern; otherwise the per-group pattern mapper applies.
        if (linePatternMapper==null) {
            line.setStipple(lineStyle.getStipplePattern(), lineStyle.getStippleFactor());
        } else if (useConnectLinePattern) {
            line.linePattern.setValue(lineStyle.getLinePattern());
        } else if (groupLineAttrMapper == null) {
            line.linePattern.connectFrom(linePatternMapper);
        } else {
            line.linePattern.connectFrom(groupLineAttrMapper.linePattern);
        }
        line.pointZ.setValue(0.0);


        line.pointX.connectFrom(translatePipe);
        line.pointY.connectFrom(crnm.value);


        if (groupFillVar!=null) {
             line.stringGroup.connectFrom(tukeyGroupLineVar.value);
        }
        line.setConnectionOrder(this.connectionOrder);
        networkRoot.addElement(line);

    }
    // Cleared only on success, so a failed build is retried at the next draw.
    needConnect = false;
    return true;
}   // width of widest split label

    // get the color from the colorEncoder for use as the chart layer fill color
    // depending on the groupFillValue and groupFillIndexVar fieldvalue index
    private Color getGroupFillIndexColor(ColorEncoder encoder, String groupValue, ColorAttr defaultAttr)
    {
       // true selects the fill group tables and the fill index variable.
       return getIndexColor(encoder, true, groupValue, defaultAttr);
    }

    // get the color from the colorEncoder for use as the chart layer line color
    // depending on the groupLineValue and groupLineIndexVar fieldvalue index
    private Color getGroupLineIndexColor(ColorEncoder encoder, String groupValue, ColorAttr defaultAttr)
    {
       return getIndexColor(encoder, false, groupValue, defaultAttr);
    }

    
    /**
     * Looks up the group's category, finds the first observation with that category, reads its
     * 1-based index from the fill or line index variable, and takes that palette entry modulo the
     * palette size; index 5 with 4 colours gives entry 0. An unknown group value returns null, and
     * a missing index returns the default attribute's colour.
     */
    private Color getIndexColor(ColorEncoder encoder, boolean type, String groupValue, ColorAttr defaultAttr)
    {
        Color[] cl = encoder.colorArray;
        Integer gCat=(type ? (Integer)groupFillValue2Category.get(groupValue) : (Integer)groupLineValue2Category.get(groupValue));
        Color c=null;
        if (gCat != null) {
           int gcat = gCat.intValue();
           int obs;
           if (type) {
              obs = ((groupFillVar instanceof StringVariable) ? 
                     ((StringVariable)groupFillVar).getFirstOccurringValueIndex(gcat) :
                     ((NumericVariable)groupFillVar).getFirstOccurringValueIndex(gcat));
           }
           else {
              obs = ((groupLineVar instanceof StringVariable) ? 
                     ((StringVariable)groupLineVar).getFirstOccurringValueIndex(gcat) :
                     ((NumericVariable)groupLineVar).getFirstOccurringValueIndex(gcat));

           }
           try {
              int idx = (type ? (int)((NumericVariable)groupFillIndexVar).value.getValue(obs) - 1 : 
                         (int)((NumericVariable)groupLineIndexVar).value.getValue(obs) - 1);
              // A negative attribute transparency means the overlay's data transparency is used;
              // otherwise the attribute's own transparency is applied.
              if (defaultAttr.getTransparency() < 0.0d) 
                 c = applyDataTransparency(cl[idx % (cl.length)]);
              else
                 c = Overlay.applyTransparency(cl[idx % (cl.length)], defaultAttr.getTransparency());
           }
           catch (MissingValueException e) {
              // missing so use the layer's default color
              c = applyDataTransparency(defaultAttr);
           }
        } 
        return c;
    }
    

    /**
     * Same 1-based, wrapping index lookup, applied to line styles and keyed through the fill group
     * tables. A missing index returns defaultAttr.
     */
    private LineAttrs getIndexLineAttrs(LineEncoder encoder, String groupValue, LineAttrs defaultAttr)
    {
        LineAttrs[] ll = encoder.styleArray;
        int gcat=((Integer)groupFillValue2Category.get(groupValue)).intValue();
        int obs=((groupFillVar instanceof StringVariable) ? 
                 ((StringVariable)groupFillVar).getFirstOccurringValueIndex(gcat) :
                 ((NumericVariable)groupFillVar).getFirstOccurringValueIndex(gcat));
        LineAttrs ls=null;
        try {
           int idx = (int)((NumericVariable)(groupFillIndexVar)).value.getValue(obs) - 1;
           ls = ll[idx % (ll.length)];
        }
        catch (MissingValueException e) {
           // a missing value so use the overlay's default line style
           ls = defaultAttr;
        }

        return ls;
    }
    

    // get the marker's symbol depending on the groupValue and groupFillIndexVar field value index
    private int getIndexMarkerSymbol(ShapeEncoder encoder, String groupValue, int defaultSymbol)
    {
        // Same 1-based, wrapping index lookup, applied to marker symbols and read from the shape
        // encoder's symbol array. A missing index returns defaultSymbol.
        int[] sl = shapeEncoder.shapeArray;
        int gcat=((Integer)groupFillValue2Category.get(groupValue)).intValue();
        int obs=((groupFillVar instanceof StringVariable) ? 
                 ((StringVariable)groupFillVar).getFirstOccurringValueIndex(gcat) :
                 ((NumericVariable)groupFillVar).getFirstOccurringValueIndex(gcat));
        int s=-1;
        try {
           int idx = (int)((NumericVariable)(groupFillIndexVar)).value.getValue(obs) - 1;
           s = sl[idx % (sl.length)];
        }
        catch (MissingValueException e) {
           // a missing value so use the overlay's default marker symbol
           s = defaultSymbol;
        }
        return s;
    }


    /**
     * Delegates to the inherited maximum interval size.
     */
    private double getDefaultIntervalBoxSize(double minInterval, PositionEncoder encoder,
                                             boolean estimate) {
        return getMaximumIntervalSize(minInterval, encoder, estimate);
    }

    @Override
    public Insets getPreferredInnerMargin() 
    {
        // When phase boxes respond, the inherited margin is widened, and never narrowed, to the
        // phase box's top and bottom margins.
        Insets pim = super.getPreferredInnerMargin();
        if (phaseBoxResponse) {
           // ensure margins are at least large enough for the PhaseBox overlay
           QCPhaseBoxOverlay phaseBox = chart.getPhaseBoxOverlay();
           if (phaseBox != null) {
              double scale = QCMargins.getAxisInnerY();
              Insets pbim = phaseBox.getPreferredInnerMargin(scale);
              pim.top = Math.max(pim.top, pbim.top);
              pim.bottom = Math.max(pim.bottom, pbim.bottom);
           }
       }
       
       // The points-box context adds its inner gap on all four sides.
       switch (context) {
          case BOXPOINTSBOX:
            // add space for the points box edges
            pim.top += QCMargins.getPointsBoxInnerY();
            pim.bottom += QCMargins.getPointsBoxInnerY();
            pim.left += QCMargins.getPointsBoxInnerX();
            pim.right += QCMargins.getPointsBoxInnerX();
            break;
       }

       return pim;
    }

    /**
     * Pixel space to reserve around the data along one dimension. For discrete x it is the
     * per-category share of the axis plus padding; limits 0 to 400 with 4 categories give 100 plus
     * twice the padding, and a single category gives a quarter of the axis. Continuous x uses the
     * glyph inner margin. Marker, mean, median and label sizes can raise the value, and a user
     * offset replaces it.
     */
    public double getPreferredOffset(byte dimension) 
    {
        double scale=0d;
        int labelHt = 0;
        double firstBoxShift = 0d;
 
        if (labelVar != null && networkRoot != null) 
        {
            Font f = labelStyle.getFont();
            FontMetrics fm = StatGraph.getFontMetrics(f);
            // The label height is the rounded split-label maximum, or the font height when labels
            // are not split.
            labelHt = dataLabelSplit ? (int) (maxSplitDataLabelHeight+0.5) : fm.getHeight();
         
            // Splitting happens once per label set, and createInternalVariables resets the flag
            // when labels are rebuilt. The labels vector is replaced by the split version.
            if (dataLabelSplit && !dataLabelHasBeenSplit) {
               labels = splitDataLabels(labels);
            }
        }

        if (dimension == 1) 
        {
            ValueMap vm = xEncoder.getValueMap();
            if((Object)vm instanceof StringToNumericMap)
            {
                // When StatGraph.MPC exceeds the category count it becomes the divisor; a count of
                // 0 reserves nothing.
                int n=Math.max(StatGraph.MPC, ((StringToNumericMap)(Object)vm).getUniqueValueCount());
                if (n == 0)
                {
                    return 0d;
                }
                if (n > 1) {
                   scale = ((xEncoder.getUpperLimit()-xEncoder.getLowerLimit()))/n;
                   scale += (double)(2*StatGraph.getExtraPadding());
                }
                else {
                   scale = 0.25*(xEncoder.getUpperLimit()-xEncoder.getLowerLimit());
                }
                // When outlier markers are shown they need 1.25 marker sizes.
                if (!extreme && markersOn) {
                   scale = Math.max(scale, 1.25*markerSize);
                }
            }
            else
            {
                // The arguments true, true estimate the interval and, as side effects, refresh
                // glyphInnerMargin and the glyph offset.
                computeGlyphWidth(true, true);
                if (!extreme && markersOn) {
                   scale=Math.max(glyphInnerMargin, 1.25*markerSize + firstBoxShift);
                }
                else {
                   scale=glyphInnerMargin;
                }
            }
            scale = Math.max(scale, Math.max(meanSize, medianSize)*1.25 + firstBoxShift);
            if(labelVar != null) 
            {
                double len=0;
                if(dataLabelSplit) {
                    len=maxSplitDataLabelWidth;
                }
                else {
                    Font f = labelStyle.getFont();
                    FontMetrics fm = StatGraph.getFontMetrics(f);
                    // Unless split sizes are known, label width is estimated as that many W
                    // characters, a wide letter; a 4-character maximum measures "WWWW".
                    int nchars = QCScatterOverlay.getMaxStringLength(model, 5, null);
                    StringBuffer sb=new StringBuffer(nchars);
                    for (int i=0; i < nchars; i++) {
                       sb=sb.append("W");  // NON-NLS-1
                    }
                    len=fm.stringWidth(sb.toString());
                }
                
                // With spread on, labels add their width on top of the jitter space; otherwise
                // they only need to fit.
                if (spread)
                    scale += len;
                else 
                    scale = Math.max(scale, len + firstBoxShift);

            }        
        }
        else if (dimension == 2) 
        {
            // For y, outlier markers need 2.5 marker sizes. Without markers or caps the axis inner
            // gap is used, taking twice the larger of it and its scaled value. Otherwise 2.5
            // whisker widths are used. In every case room for two label heights is kept.
            if (!extreme && markersOn) {
                scale=2.5*markerSize;
            }
            else if (!isCapOn()) {
                // no markers and no caps: use the axis inner gap
                scale=0d;
                int i = QCMargins.getAxisInnerY();
                double top = Math.round(i * StatGraph.getGapScaleFactor());
                scale= 2.0*Math.max(top, i);
            }
            else {
                scale=2.5*whiskerStyle.getWidth();
            }
        
            scale = Math.max(scale, 2.0*labelHt);
        }

        int ichart=chart.getChartLevel();
        double user=QCShewhart.getUserOffset(dimension, ichart);
        if (user != -1) {
           user = 2.0*user;  // margin is allocated on both sides
           if (dimension == 1) {
              // A user x offset also resets glyphInnerMargin, so later margin code agrees with it.
              scale=glyphWidth+user;
              glyphInnerMargin=scale;
           }
           else if (dimension == 2) {
              scale=user;
           }
        }

        return scale;
    }

    /**
     * Create all the necessary Variable links.
     */
    protected void connectVars()
      {
        CRD md = model;

        // ----- box midpoints/plot order -----
        if (md.isAvailable(10))
          {
            // A column class of Double means numeric x; any other class means categories.
            numericX = ((md.getColumnClass(10) == Double.class)) ? true
                : false;

            // Only continuous numeric x keeps raw values. Discrete or character x becomes a
            // category variable, which keeps missing categories when they are shown.
            if (!discreteX && numericX)
              {
                boolean applyFmt = true;
                xvalueVar = connectRaw((short) 10, applyFmt);
              }
            else
              {
                xvalueVar = connectCategory((short) 10, missingCategoryOn);
              }

            if (numericX)
              connectionOrder = 1;
            else
              connectionOrder = 0;

            // The raw control variable lets the filter below find observations with a missing
            // category.
            if (!missingCategoryOn)
              {
                missingValueControlVar = connectRaw((short) 10);
              }

            // Numeric x never shows a missing category, and its own variable serves as the
            // control.
            if (numericX)
              {
                missingCategoryOn = false;
                missingValueControlVar = xvalueVar;
              }

            // Discrete numeric x keeps a numeric copy, formatted with the column format or the
            // default, for ordinal ranges and sorting.
            if ((numericX) && (discreteX))
              {
                numericXVar = new NumericVectorVariable();
                numericXVar.connectFrom(md
                    .getDoubleColumn(10));

                SASFormat fmt = ((ColumnMetadata) md
                    .getColumnLabel(10)).getFormat();
                if (fmt == null)
                  fmt = DataModel.defaultFormat;
                numericXVar.setFormat(new GTKFormat(fmt));
              }

            // From here on, discrete x is handled on the string paths; numericDiscreteX remembers
            // that the categories came from numbers.
            if (discreteX)
              {
                numericDiscreteX = numericX;
                numericX = false;
              }
          }
        else
          {
            xvalueVar = null;
            numericX = false;
          }

        // ----- response values -----
        if (md.isAvailable(11))
          {
            numericY = (md.getColumnClass(11) == Double.class) ? true
                : false;
            // The raw response variable; numericY decides whether a y range is built.
            yvalueVar = connectRaw((short) 11);
          }
        else
          {
            yvalueVar = null;
          }

        // ----- data label ----
        if (md.isAvailable(5))
          {
            numericL = (md.getColumnClass(5) == Double.class) ? true
                : false;
            labelVar = connectCategory((short) 5, false);
          }
        else
          labelVar = null;

        // ---- Group Fill variable ----
        if (md.isAvailable(3))
          {
            groupFillVar = connectRaw((short) 3);
            groupFillVar.setFormattedValueMissingValueExceptionsEnabled(false);

            // A category view of the same column, later added to the processor so the group
            // sorting also applies to it.
            groupFillStringVar = (StringVariable) connectCategory((short) 3,
                true);
          }
        else
          groupFillVar = null;

        // ---- Group Fill index variable ----
        if (md.isAvailable(44))
          {
            groupFillIndexVar = connectRaw((short) 44);
          }
        else
          groupFillIndexVar = null;

        // ---- Group Line variable ----
        if (model.isAvailable(46))
          {
            groupLineVar = connectRaw((short) 46);
            groupLineVar.setFormattedValueMissingValueExceptionsEnabled(false);
            groupLineStringVar = (StringVariable) connectCategory((short) 46,
                true);

          }
        else
          groupLineVar = null;

        // ---- Group Line index variable ----
        if (model.isAvailable(795))
          {
            // Role 795 supplies the line palette indexes; without it, the fill index column 44 is
            // shared.
            groupLineIndexVar = connectRaw((short) 795);
          }
        else if (md.isAvailable(44))
          {
            groupLineIndexVar = connectRaw((short) 44);
          }
        else
          {
            groupLineIndexVar = null;
          }

        // ---- Subgroup label
        if ((model2 != null) && (model2.isAvailable(798)))
          {
            subgrpLabelVar = connectRaw(model2, (short) 798);
          }
        else
          {
            subgrpLabelVar = null;
          }

        // ---- Out of control variable ----
        if (model.isAvailable(796))
          {
            oocVar = connectRaw((short) 796);
          }
        else
          oocVar = null;

        urlVar = connectCategory((short) 52, false);

        // Keep only the observations whose category and group values are not
        // missing, unless missing values are shown.
        int[] obs = null;
        int obsCount = 0;
        boolean subset = false;
        // Builds the list of observations to keep. With both filters, an observation must have
        // neither a missing category nor a missing group; with one filter, only that test applies.
        // For example, 5 observations missing at 1 and 3 give obs {0, 2, 4}, obsCount 3 and subset
        // true.
        if (
        // Category missing observations
        (!(missingCategoryOn) && (missingValueControlVar != null))
        // Group missing observations
            || ((!(missingGroupOn) && (groupFillVar != null))))
          {

            // The count comes from the control variable, or from the group variable when only the
            // group filter is active.
            int count = (missingValueControlVar != null) ? missingValueControlVar
                .getValueCount() : groupFillVar.getValueCount();
            obs = new int[count];

            for (int i = 0; i < count; i++)
              {
                if ( (!(missingCategoryOn) && (missingValueControlVar != null)) &&
                    (!(missingGroupOn) && (groupFillVar != null)))  
                  {
                    if (!missingValueControlVar.isMissing(i) &&
                        !groupFillVar.isMissing(i))
                      obs[obsCount++] = i;
                  }
                else if (missingValueControlVar != null && 
                        !(missingCategoryOn) &&
                        !missingValueControlVar.isMissing(i))
                  {
                    obs[obsCount++] = i;
                  }
                else if (groupFillVar != null && 
                         !(missingGroupOn) &&
                         !groupFillVar.isMissing(i))
                  {
                    obs[obsCount++] = i;
                  }
              }

            if ( obsCount < count )
                subset = true;
          }
        // -----------------------------

        VariableProcessor vp = null;
        // A processor is needed to sort x by role 10, order groups, subset observations or apply a
        // where clause; with none of these, the variables stay in data order.
        if (
        // Discrete charts sorted
        ((md.getSortRole() == 10) && (xvalueVar != null))
        // Sorting of group fill values
            || ((groupFillVar != null) && (groupFillOrder != 0))
            // Subset of observations
            || subset
            // Where clause
            || (md.whereExpression != null))
          {
            vp = new VariableProcessor();

            if (xvalueVar != null)
              {
                vp.addVariable(xvalueVar);

                if (md.getSortRole() == 10)
                  {
                    vp.setSort(xvalueVar, 1);
                  }
              }

            if (numericXVar != null)
              vp.addVariable(numericXVar);

            if (groupFillVar != null)
              {
                vp.addVariable(groupFillVar);

                if (getGroupFillOrder() == 1)
                  groupFillVar.setUniqueValueSort(1);
                else if (getGroupFillOrder() == 2)
                  groupFillVar.setUniqueValueSort(2);

                // Character groups sort by formatted value.
                groupFillVar
                    .setSortByFormattedValues(groupFillVar instanceof StringVariable);
                // When missing groups are not shown, they are excluded through the where roles.
                if (!missingGroupOn)
                  whereRoles = new int[]
                  { 3 };
                // have to add for group to sort
                vp.addVariable(groupFillStringVar);
              }

            if (groupFillIndexVar != null)
              {
                vp.addVariable(groupFillIndexVar);
              }

            if (urlVar != null)
              vp.addVariable(urlVar);

            // Subsetting also covers the response and the labels, so the processed variables keep
            // matching rows; the kept list is stored on the model as well.
            if (subset)
              {
                vp.addVariable(yvalueVar);
                addVarToVP(vp, labelVar);
                vp.setSubsetByObservation(obs, obsCount);
                model.subsetObs = obs;
                model.subsetObsCount = obsCount;
              }
            addCRDWhereClause(vp);
            // ----------------------------
          }

        // Runs after the processor is set up, so the statistics are read from the processed
        // variables and the subsetted columns.
        createInternalVariables();
        
        probe = new Probe();

        probe.setTrimOn(true);

        if (probeID != null)
            probe.addString(probeIDLabel, "" + probeID);

        if (urlVar != null)
            probe.addPipe("_URL_", tukeyURL);

        GTKFormat fmt = null;

        // Tip values use the response format, or the default format when the response has none.
        SASFormat sfmt = getFormat(11);
        if (sfmt == null)
          {
            fmt = new GTKFormat(DataModel.defaultFormat);
          }
        else
          fmt = new GTKFormat(sfmt);

        if (customTips)
          {
            // -1 marks a chart with no x, where a role tip shows a single value.
            int xCount = (xvalueVar != null) ? xvalueVar.getUniqueValueCount()
                : -1;

            for (int i = 0; i < customTipList.length; i++)
              {
                if (customTipList[i] == null)
                  continue;

                // A tip name that is a statistic keyword becomes a formatted statistic pipe, with
                // an optional custom label and numeric format.
                if (statTips.contains(customTipList[i].toUpperCase()))
                  {
                    String tipRole = customTipList[i].toUpperCase();
                    String label = null;
                    GTKFormat tipFmt = fmt;
                    if (statTipLabel != null)
                      {
                        label = (String) statTipLabel.get(tipRole);
                      }
                    if (statTipFormat != null)
                      {
                        String fName = (String) statTipFormat.get(tipRole);
                        if (fName != null && fName.trim().length() > 0)
                          {
                            SASFormat sasFmt = SASFormat.getInstance(fName);
                            if ((sasFmt != null)
                                && (!sasFmt.isCharacterFormat()))
                              tipFmt = new GTKFormat(sasFmt);
                          }
                      }
                    addStatTipPipe(tipFmt, tipRole, label);
                  }
                else
                  {
                    int cnt = 0;
                    // Any other name is looked up among roles 300 upward for a column whose role
                    // name matches the tip; that column's distinct formatted values become the
                    // tip, one per x category.
                    while (model
                        .isAvailable(300
                            + cnt))
                      {
                        int r = 300
                            + cnt;
                        String roleName = (tipRoleMap != null) ? (String) tipRoleMap
                            .get(new Integer(r)) : null;
                        if ((roleName != null)
                            && roleName.equals(customTipList[i].toUpperCase()))
                          {
                            ColumnMetadata cmd = getRoleMetadata(roleName);
                            int col = model.getSrcModel().getColumn(
                                cmd.getName());
                            StringVector uniqueValue = new StringVector();
                            // Type 1 columns are numeric, and their missing values show as
                            // StatGraph.missingOption; character columns show missing values as
                            // StatGraph.missingCharacter.
                            if (cmd.getType() == 1)
                              {
                                NumericVectorVariable nvv = new NumericVectorVariable();

                                nvv.connectFrom(model.getSrcModel()
                                    .getDoubleColumn(col));
                                if (vp != null)
                                  vp.addVariable(nvv);
                                if (cmd.getFormat() != null)
                                  nvv.setFormat(new GTKFormat(cmd.getFormat()));
                                else
                                  nvv.setFormat(new GTKFormat(
                                      DataModel.defaultFormat));
                                for (int ii = 0; ii < nvv
                                    .getUniqueValueCount(); ii++)
                                  {
                                    try
                                      {
                                        uniqueValue.addValue(nvv.formattedUniqueValue
                                            .getValue(ii));
                                      }
                                    catch (MissingValueException e)
                                      {
                                        uniqueValue
                                            .addValue(StatGraph.missingOption);
                                      }
                                  }
                              }
                            else
                              {
                                StringVectorVariable svv = new StringVectorVariable();
                                svv.connectFrom(model.getSrcModel()
                                    .getStringColumn(col));
                                if (vp != null)
                                  vp.addVariable(svv);
                                if (cmd.getFormat() != null)
                                  svv.setFormat(new GTKFormat(cmd.getFormat()));
                                for (int ii = 0; ii < svv
                                    .getUniqueValueCount(); ii++)
                                  {
                                    try
                                      {
                                        uniqueValue.addValue(svv.formattedUniqueValue
                                            .getValue(ii));
                                      }
                                    catch (MissingValueException e)
                                      {
                                        uniqueValue
                                            .addValue(StatGraph.missingCharacter);
                                      }
                                  }
                              }

                            // With no x, the first value is shown as a fixed string.
                            if (xCount < 0)
                              {
                                try
                                  {
                                    probe.addString(cmd.getLabel(), uniqueValue
                                        .getValue(0));
                                  }
                                catch (MissingValueException mve)
                                  {
                                  }
                              }
                            else if (uniqueValue.getValueCount() != xCount)
                              {
                                // don't include it if not xCount values
                                cnt++;
                                // cnt is advanced before continue, because the increment at the
                                // bottom of the loop is skipped.
                                continue;
                              }
                            else if (groupFillVar == null)
                              {
                                probe.addPipe(cmd.getLabel(), uniqueValue);
                              }
                            else
                              {
                                // With fill groups, each category value is repeated once per group
                                // box, so the tip entries line up with the boxes; counts {2, 3}
                                // turn {A, B} into A, A, B, B, B.
                                StringVector sv = new StringVector();
                                for (int ii = 0; ii < uniqueValue
                                    .getValueCount(); ii++)
                                  {
                                    try
                                      {
                                        String v = uniqueValue.getValue(ii);
                                        for (int g = 0; g < groupFillsPerCategory[ii]; g++)
                                          {
                                            sv.addValue(v);
                                          }
                                      }
                                    catch (MissingValueException mve)
                                      {
                                      }
                                  }
                                probe.addPipe(cmd.getLabel(), sv);
                              }
                          }
                        cnt++;
                      }
                  }
              }
          }
        else
          {

            // Default tips lead with the subgroup label; otherwise with the x value (plus the
            // group value when grouped); otherwise with the group value alone.
            if (subgrpLabelVar != null)
              {
                String xName = subgrpLabelVar.getLabel();
                probe.addPipe(xName,
                    ((StringVariable) subgrpLabelVar).uniqueValue);
              }
            else if (xvalueVar != null)
              {
                String xName = xvalueVar.getLabel();
                if (groupFillVar == null)
                  {
                    if (numericX)
                      probe.addPipe(xName,
                          ((NumericVariable) xvalueVar).formattedUniqueValue);
                    else
                      probe
                          .addPipe(xName, ((StringVariable) xvalueVar).uniqueValue);
                  }
                else
                  {

                    probe.addPipe(xName, xPipe);
                    probe.addPipe(groupFillVar.getLabel(),
                        tukeyGroupFillVar.value);

                  }
              }
            else
            if (groupFillVar != null)
                probe.addPipe(groupFillVar.getLabel(), tukeyGroupFillVar.value);

            // The data extremes are listed only when outlier markers are shown.
            if (markersOn)
                addStatTipPipe(fmt, "DATAMIN");
            addStatTipPipe(fmt, "MIN");

            addStatTipPipe(fmt, "Q1");

            addStatTipPipe(fmt, "MEDIAN");

            addStatTipPipe(fmt, "Q3");

            addStatTipPipe(fmt, "MAX");

            if (markersOn)
                addStatTipPipe(fmt, "DATAMAX");

            addStatTipPipe(fmt, "MEAN");

            addStatTipPipe(fmt, "STD");

            addStatTipPipe(fmt, "N");
          }

        // add outlier stats
        outlierProbe = new Probe();

        outlierProbe.setTrimOn(true);

        if (urlVar != null)
            outlierProbe.addPipe("_URL_", outlierURL);

        // yvalueVar must be connected here, since its label names the outlier value in tips.
        String yName = yvalueVar.getLabel();

        // add additional tips for outliers.
        if (customOutlierTips)
          {
            // if the rolemap is not null, then we have selectable tips for the
            // outliers and we have to do some more work
            int cnt = 0;
            // Custom outlier tips scan roles 350 upward. Each named role becomes a vector holding
            // one formatted value per OUTLIER or FAROUTLIER row, in row order.
            String[] stats = getSubsettedStringColumn((short) 47);
            while (model.isAvailable(350 + cnt))
              {
                int r = 350 + cnt;
                if ((outlierTipRoleMap != null)
                    && (outlierTipRoleMap.get(new Integer(r)) != null))
                  {
                    String roleName = (String) outlierTipRoleMap.get(new Integer(r));
                    if (roleName.equals("Y"))
                      {
                        outlierProbe.addPipe(yName,
                            ((NumericVariable) outlierYVar).formattedValue);
                        // cnt advances before continue, because the increment at the bottom of the
                        // loop is skipped.
                        cnt++;
                        continue;
                      }
                    StringVector sv = new StringVector();
                    ColumnMetadata cmd = getRoleMetadata(roleName);
                    if (cmd.getType() == 1)
                      {
                        double[] v = getSubsettedDoubleColumn((short) r);

                        // The formatted missing value depends on the format;
                        // fall back to the default missing text.
                        String formattedMiss = StatGraph.missingOption;
                        SASFormat tipFmt = cmd
                            .getFormat();
                        if (tipFmt != null && !tipFmt.isCharacterFormat())
                          {
                            // Missing numeric tip text comes from formatting NaN with the column
                            // format, falling back to StatGraph.missingOption when that yields
                            // "."; without a numeric format, the default format is used.
                            formattedMiss = tipFmt.format(new Double(
                                Double.NaN)).trim();
                            if ((formattedMiss == null)
                                || (formattedMiss.equals(".")))
                              formattedMiss = StatGraph.missingOption;
                          }
                        else
                          tipFmt = DataModel.defaultFormat;

                        // only outlier observations are shown
                        for (int i = 0; i < stats.length; i++)
                          {
                            if (stats[i] != null && (stats[i].equalsIgnoreCase("OUTLIER")
                                || stats[i].equalsIgnoreCase("FAROUTLIER"))
                                )
                              {
                                if (Double.isNaN(v[i]))
                                  {
                                    sv.addValue(formattedMiss);
                                  }
                                else
                                  {
                                    sv.addValue(tipFmt.format(Double.valueOf(v[i])));
                                  }
                              }
                          }
                      }
                    else
                      {
                        String[] v = getSubsettedStringColumn((short) r);

                        // The formatted missing value can be a blank
                        // depending on the format.
                        String formattedMiss = StatGraph.missingCharacter;
                        SASFormat tipFmt = cmd
                            .getFormat();
                        if (tipFmt != null && tipFmt.isCharacterFormat())
                          {
                            // Missing character tip text comes from formatting a blank, falling
                            // back to StatGraph.missingCharacter when the result is empty.
                            formattedMiss = tipFmt.format(" ").trim();
                            if ((formattedMiss == null)
                                || (formattedMiss.length() == 0))
                              formattedMiss = StatGraph.missingCharacter;
                          }

                        // only outlier observations are shown
                        for (int i = 0; i < stats.length; i++)
                          {
                            if (stats[i] != null && (stats[i].equalsIgnoreCase("OUTLIER")
                                || stats[i].equalsIgnoreCase("FAROUTLIER")))
                              {
                                if ((v[i] == null) || (v[i].length() == 0))
                                  {
                                    sv.addValue(formattedMiss);
                                  }
                                else
                                  {
                                    if (tipFmt != null)
                                        sv.addValue(tipFmt.format(v[i]));
                                      else
                                        sv.addValue(v[i]);
                                  }
                              }
                          }
                      }
                    outlierProbe.addPipe(cmd.getLabel(), sv);
                  }
                cnt++;
              }
          }
        else
          {
            // Default outlier tips: the x value, the response value, the all-outlier label and the
            // group value.
            if (xvalueVar != null)
              {
                String xName = xvalueVar.getLabel();
                if (numericX)
                  outlierProbe.addPipe(xName,
                      ((NumericVariable) outlierXVar).formattedValue);
                else
                  outlierProbe.addPipe(xName, ((StringVariable) outlierXVar).value);
              }

            outlierProbe.addPipe(yName,
                ((NumericVariable) outlierYVar).formattedValue);

            if (labelVar != null)
                outlierProbe.addPipe(labelVar.getLabel(), allLabels);

            if (groupFillVar != null)
                outlierProbe.addPipe(groupFillVar.getLabel(),
                    ((StringVariable) outlierGVar).value);
          }
      }


    private void addStatTipPipe(GTKFormat fmt, String stat)
      {
        addStatTipPipe(fmt, stat, null);
      }


    /**
     * Adds one statistic to the box probe through a numeric formatting pipe, labelled from the
     * resources unless a label is given. N adds the count strings unformatted, RUNSTEST shares the
     * OOC label, and an unknown keyword adds nothing.
     */
    private void addStatTipPipe(GTKFormat fmt, String stat, String label)
      {
        NumericPipedFormat pipe = new NumericPipedFormat();
        pipe.setFormat(fmt);
        if (stat.equalsIgnoreCase("MIN"))
          {
            pipe.input.connectFrom(minWhisker);
            if (label == null)
                label = RB.getStringResource("QCBoxParmOverlay.", "min.txt");
            probe.addPipe(label, pipe);
          }
        else if (stat.equalsIgnoreCase("Q1"))
          {
            pipe.input.connectFrom(quartile1);
            if (label == null)
                label = RB.getStringResource("QCBoxParmOverlay.", "q1.txt");
            probe.addPipe(label, pipe);
          }
        else if (stat.equalsIgnoreCase("MEDIAN"))
          {
            pipe.input.connectFrom(median);
            if (label == null)
                label = RB.getStringResource("QCBoxParmOverlay.", "median.txt");
            probe.addPipe(label, pipe);
          }
        else if (stat.equalsIgnoreCase("Q3"))
          {
            pipe.input.connectFrom(quartile3);
            if (label == null)
                label = RB.getStringResource("QCBoxParmOverlay.", "q3.txt");
            probe.addPipe(label, pipe);
          }
        else if (stat.equalsIgnoreCase("MAX"))
          {
            pipe.input.connectFrom(maxWhisker);
            if (label == null)
                label = RB.getStringResource("QCBoxParmOverlay.", "max.txt");
            probe.addPipe(label, pipe);
          }
        else if (stat.equalsIgnoreCase("MEAN"))
          {
            pipe.input.connectFrom(mean);
            if (label == null)
                label = RB.getStringResource("QCBoxParmOverlay.", "mean.txt");
            probe.addPipe(label, pipe);
          }
        else if (stat.equalsIgnoreCase("STD"))
          {
            pipe.input.connectFrom(std);
            if (label == null)
                label = RB.getStringResource("QCBoxParmOverlay.", "std.txt");
            probe.addPipe(label, pipe);
          }
        else if (stat.equalsIgnoreCase("N"))
          {
            if (label == null)
                label = RB.getStringResource("QCBoxParmOverlay.", "n.txt");
            probe.addPipe(label, nob);
          }
        else if (stat.equalsIgnoreCase("SUMWGT"))
          {
            pipe.input.connectFrom(sumWgtPipe);
            if (label == null)
                label = RB.getStringResource("QCBoxParmOverlay.", "wgt.txt");
            probe.addPipe(label, pipe);
          }
        else if (stat.equalsIgnoreCase("DATAMIN"))
          {
            pipe.input.connectFrom(dataMinPipe);
            if (label == null)
                label = RB.getStringResource("QCBoxParmOverlay.", "datamin.txt");
            probe.addPipe(label, pipe);
          }
        else if (stat.equalsIgnoreCase("DATAMAX"))
          {
            pipe.input.connectFrom(dataMaxPipe);
            if (label == null)
                label = RB.getStringResource("QCBoxParmOverlay.", "datamax.txt");
            probe.addPipe(label, pipe);
          }
        else if (stat.equalsIgnoreCase("OOC"))
          {
            pipe.input.connectFrom(oocPipe);
            // The tip shows the formatted numeric pipe.
            if (label == null)
                label = RB.getStringResource("QCBoxParmOverlay.", "ooc.txt");
            probe.addPipe(label, pipe);
          }
        else if (stat.equalsIgnoreCase("RUNSTEST"))
          {
            pipe.input.connectFrom(runstestPipe);
            if (label == null)
                label = RB.getStringResource("QCBoxParmOverlay.", "ooc.txt");
            probe.addPipe(label, pipe);
          }
    }
    
	public void setOutlierTipRoleMap(HashMap map) {
		outlierTipRoleMap = map;
	} 
	// ===================================================================================================================================
	// Methods
	// ===================================================================================================================================

	/**
	 * updates the number of group fills per category
	 * 
	 */
	private void updateNumberOfGroupFillsPerCategory() {

		// Per-category box counts are needed only for fill-grouped charts.
		if (this.groupFillVar == null) {
			return;
		}

		Variable xvar;
		int i;

		Variable oldxvar = this.xvalueVar;

		// connect to the x variable in a new variable of the same type
		if (this.xvalueVar instanceof NumericVariable) {
			xvar = new NumericVariable();
			((NumericVariable) xvar)
					.connectFrom((NumericVariable) this.xvalueVar);
			((NumericVariable) xvar).setFormat(((NumericVariable) oldxvar)
			        .getFormat());
		} else if (this.xvalueVar instanceof StringVariable) {
			xvar = new StringVariable();
			((StringVariable) xvar)
					.connectFrom((StringVariable) this.xvalueVar);
            ((StringVariable) xvar).setFormat(((StringVariable) oldxvar).getFormat());
		} else {
			xvar = null;
		}

		// connect to the group variable
		StringVariable gvar = new StringVariable();
		if (this.groupFillVar instanceof NumericVariable) {
			gvar.connectFrom((NumericVariable) this.groupFillVar);
		} else {
			gvar.connectFrom((StringVariable) this.groupFillVar);
		}

		// sort
		VariableProcessor vp = new VariableProcessor();
		if (xvar != null)
			vp.addVariable(xvar);
		vp.addVariable(gvar);

		vp.addVariable(gvar, 0);
		if (xvar != null) {
			vp.addGroupVariable(xvar);
		}
		vp.addGroupVariable(gvar);

		// first get max groups per category

		if (this.model.getSrcModel().maxGroupsPerCategory == null) {
			this.model.getSrcModel().maxGroupsPerCategory = new HashMap();
		}

		// The key combines the response and group column names, plus a missing-group suffix, so
		// overlays on the same columns share one maximum.
		this.overlayFillID = this.model
				.getColumnName((short) 11)
				+ "." + this.model.getColumnName((short) 3);

		if (this.isMissingGroupOn()) {
			this.overlayFillID = this.overlayFillID + ".MissingGroup";
		}

		// Starts from the maximum stored by earlier overlays under the same key and can only grow.
		int maxGroups = -1;
		if (this.model.getSrcModel().maxGroupsPerCategory
				.get(this.overlayFillID) != null) {
			maxGroups = ((Integer) this.model.getSrcModel().maxGroupsPerCategory
					.get(this.overlayFillID)).intValue();
		}

		// Zero categories leave the counts untouched.
		int numCats = xvar == null ? 1 : xvar.getUniqueValueCount();
		if (numCats == 0)
			return;
		this.groupFillsPerCategory = new int[numCats];

		// Without x, every group forms one box in the single category.
		if (xvar == null) {
			int gCount = gvar.getUniqueValueCount();
			groupFillsPerCategory[0] = gCount;
			if (gCount > maxGroups)
				maxGroups = gCount;
		} else {
			int gCount = 1;
			int gIdx = 0;
			String catV = null;

			// Counts runs of equal x strings: the sequence A, A, B, B, B gives counts {2, 3}.
			// Missing values are skipped without ending a run.
			for (i = 0; i < xvar.getValueCount(); i++) {
				try {
					String xv;
					if (xvar instanceof StringVariable) {
						xv = ((StringVariable) xvar).value.getValue(i);
					} else {
						xv = ((NumericVariable) xvar).formattedValue
								.getValue(i);
					}
					if (catV == null) {
						catV = xv;
					} else if (xv.equals(catV)) {
						gCount++;
					} else {
						groupFillsPerCategory[gIdx] = gCount;
						if (gCount > maxGroups) {
							maxGroups = gCount;
						}
						gIdx++;
						gCount = 1;
						catV = xv;
					}
				}

				catch (MissingValueException e) {
				}
			}
			// The last run has no following change, so it is stored after the loop.
			groupFillsPerCategory[gIdx] = gCount;
			if (gCount > maxGroups)
				maxGroups = gCount;

		}
		this.model.getSrcModel().maxGroupsPerCategory.put(this.overlayFillID,
				new Integer(maxGroups));
		// The per-category group lists are built right after the counts, because box indexes need
		// both.
		this.groupFillCategoryLists = getGroupFillCategoryLists();
	}

	/**
	 * Get the categories for the fill overlay
	 * 
	 * @return one list of group categories per x category
	 */
	private ArrayList[] getGroupFillCategoryLists() {

		int i;

		int nGrp = this.groupFillVar.getUniqueValueCount();
		String[] gvalues = getGroupFillValues();
		// Puts "Empty" groups at the end of the table used to renumber categories.
		sortEmptyGroupFills(gvalues);

		this.subToColumnGroupFillCategory = new int[nGrp];

		this.groupFillStringVar.getUniqueValueCount();

		// Hashmap to simplify passing over group values
		HashMap value2ColumnCategory = new HashMap();

		String v;
		for (i = 0; i < nGrp; i++) {
			try {
				// In data order, each unique group value is mapped to its position in the column's
				// group values, adjusted for empty groups. With a sort order, the position is the
				// unique-value index itself.
				if (this.groupFillOrder == 0) {
					v = this.groupFillStringVar.uniqueValue.getValue(i);

					// find position of value v in gvalues
					int groupCategory_column = getGroupCategoryInDataColumn(v,
							gvalues);

					// check for empties
					groupCategory_column = removeEmptyGroupFills(
							groupCategory_column, v);

					value2ColumnCategory.put(v, new Integer(
							groupCategory_column));

					this.subToColumnGroupFillCategory[i] = groupCategory_column;
				} else {
					this.subToColumnGroupFillCategory[i] = i;
				}

			} catch (MissingValueException e) {
			}

		}

		// Without x, a single list holds group categories 0 to n−1.
		if (this.xvalueVar == null) {
			ArrayList list = new ArrayList();
			for (i = 0; i < this.groupFillVar.getUniqueValueCount(); i++)
				list.add(new Integer(i));

			if (this.groupFillOrder != 0) {
				Collections.sort(list);
			}
			return new ArrayList[] { list };
		}

		int nCat = xvalueVar instanceof StringVariable ? ((StringVariable) this.xvalueVar)
				.getUniqueValueCount()
				: ((NumericVariable) this.xvalueVar).getUniqueValueCount();
		ArrayList[] list = new ArrayList[nCat];
		for (i = 0; i < nCat; i++) {
			list[i] = new ArrayList();
		}

		IntegerPipe xvalueCategory;
		if (xvalueVar instanceof NumericVariable)
			xvalueCategory = ((NumericVariable) xvalueVar).category;
		else
			xvalueCategory = ((StringVariable) xvalueVar).category;
		IntegerPipe groupCategory;
		if (this.groupFillVar instanceof NumericVariable)
			groupCategory = ((NumericVariable) this.groupFillVar).category;
		else
			groupCategory = ((StringVariable) this.groupFillVar).category;

		// The group column is read as strings only when empty groups need renumbering.
		String gString[] = nEmptyGroupFills > 0 ? this.model
				.getStringAsClassColumn(3, true)
				: null;

		int xcat, gcat;

		Integer IG;

		int n = this.xvalueVar.getValueCount();
		// A row with a missing category value is skipped, and the remaining rows are still added.
		for (i = 0; i < n; i++) {
			try {

				// Each (x category, group category) pair is added once, in first-seen order. Rows
				// (x0,g1), (x0,g0), (x1,g1) give [[1, 0], [1]], and a sort order turns the first
				// list into [0, 1].
				xcat = xvalueCategory.getValue(i);
				gcat = groupCategory.getValue(i);

				// test for empty;
				if (gString != null) {
					gcat = removeEmptyGroupFills(gcat, gString[i]);
				}

				IG = new Integer(gcat);
				if (!(list[xcat].contains(IG))) {
					list[xcat].add(IG);
				}

			}

			catch (MissingValueException e) {
			}
		}

		if (this.groupFillOrder != 0) {
			for (i = 0; i < nCat; i++) {
				Collections.sort(list[i]);
			}
		}

		return list;
	}

	/**
	 * Get the group category in the data column
	 * 
	 * @param gv
	 */
	private int getGroupCategoryInDataColumn(String gv, String[] gvalues) {
		// Linear search that returns the first position of gv, or -1 when it is absent.
		int g;
		for (g = 0; g < gvalues.length; g++) {
			if (gvalues[g].equals(gv)) {
				return g;
			}

		}
		return -1;
	}

	private void sortEmptyGroupFills(String[] gvalues) {

		// Reorders the group values with non-empty ones first and "Empty" entries last, counting
		// the empties: {A, Empty, B} becomes {A, B, Empty} with one empty.
		nEmptyGroupFills = 0;
		tableEmptyGroupFills = null;

		if (!removeEmptyGroups)
			return;

		if (groupFillVar == null || gvalues == null)
			return;

		int i, iempty;
		int n = gvalues.length;
		tableEmptyGroupFills = new String[n];

		iempty = 0;
		for (i = 0; i < n; i++) {
			String gval = gvalues[i];
			if (!gval.equalsIgnoreCase("Empty")) {
				tableEmptyGroupFills[iempty++] = gvalues[i];
			}
		}
		for (i = 0; i < n; i++) {
			String gval = gvalues[i];
			if (gval.equalsIgnoreCase("Empty")) {
				tableEmptyGroupFills[iempty++] = gvalues[i];
				nEmptyGroupFills++;
			}
		}
	}

	/**
	 * Matches "Empty" in any case. Always false when empty handling is off or no fill group
	 * exists.
	 */
	private boolean isEmptyGroupFill(String gval) {
		if (!removeEmptyGroups)
			return false;
		if (groupFillVar != null && gval.equalsIgnoreCase("Empty")) {
			return true;
		} else
			return false;
	}

	/**
	 * Renumbers a group category to the value's position in the reordered table, so with {A, B,
	 * Empty} the categories are 0, 1 and 2 and empties come last. The input is returned unchanged
	 * when no empties exist or the value is not found.
	 */
	private int removeEmptyGroupFills(int gcat, String gval) {

		if (groupFillVar == null || (this.nEmptyGroupFills == 0))
			return gcat;

		if (tableEmptyGroupFills == null)
			return gcat;

		int n = tableEmptyGroupFills.length;

		for (int i = 0; i < n; i++) {
			String value = tableEmptyGroupFills[i];
			if (gval.equals(value)) {
				gcat = i;
				break;
			}
		}

		return gcat;
	}

	/**
	 * updates the number of group lines per category
	 * 
	 */

	private void updateNumberOfGroupLinesPerCategory() {

		// Same counting as updateNumberOfGroupFillsPerCategory, applied to the line group
		// variable.
		if (this.groupLineVar == null) {
			return;
		}

		Variable xvar;
		int i;

		Variable oldxvar = this.xvalueVar;

		// connect to the x variable in a new variable of the same type
		if (this.xvalueVar instanceof NumericVariable) {
			xvar = new NumericVariable();
			((NumericVariable) xvar)
					.connectFrom((NumericVariable) this.xvalueVar);
            ((NumericVariable) xvar).setFormat(((NumericVariable) oldxvar).getFormat());
		} else if (this.xvalueVar instanceof StringVariable) {
			xvar = new StringVariable();
			((StringVariable) xvar)
					.connectFrom((StringVariable) this.xvalueVar);
            ((StringVariable) xvar).setFormat(((StringVariable) oldxvar).getFormat());

		} else {
			xvar = null;
		}

		// connect to the group variable
		StringVariable gvar = new StringVariable();
		if (this.groupLineVar instanceof NumericVariable) {
			gvar.connectFrom((NumericVariable) this.groupLineVar);
		} else {
			gvar.connectFrom((StringVariable) this.groupLineVar);
		}

		// sort
		VariableProcessor vp = new VariableProcessor();
		if (xvar != null)
			vp.addVariable(xvar);
		vp.addVariable(gvar);

		vp.addVariable(gvar, 0);
		if (xvar != null) {
			vp.addGroupVariable(xvar);
		}
		vp.addGroupVariable(gvar);

		// first get max groups per category

		if (this.model.getSrcModel().maxGroupsPerCategory == null) {
			this.model.getSrcModel().maxGroupsPerCategory = new HashMap();
		}

		this.overlayLineID = this.model
				.getColumnName((short) 11)
				+ "." + this.model.getColumnName((short) 3);

		if (this.isMissingGroupOn()) {
			this.overlayLineID = this.overlayLineID + ".MissingGroup";
		}

		int maxGroups = -1;
		if (this.model.getSrcModel().maxGroupsPerCategory
				.get(this.overlayLineID) != null) {
			maxGroups = ((Integer) this.model.getSrcModel().maxGroupsPerCategory
					.get(this.overlayLineID)).intValue();
		}

		int numCats = xvar == null ? 1 : xvar.getUniqueValueCount();
		if (numCats == 0)
			return;
		this.groupLinesPerCategory = new int[numCats];

		if (xvar == null) {
			int gCount = gvar.getUniqueValueCount();
			groupLinesPerCategory[0] = gCount;
			if (gCount > maxGroups)
				maxGroups = gCount;
		} else {
			int gCount = 1;
			int gIdx = 0;
			String catV = null;

			for (i = 0; i < xvar.getValueCount(); i++) {
				try {
					String xv;
					if (xvar instanceof StringVariable) {
						xv = ((StringVariable) xvar).value.getValue(i);
					} else {
						xv = ((NumericVariable) xvar).formattedValue
								.getValue(i);
					}
					if (catV == null) {
						catV = xv;
					} else if (xv.equals(catV)) {
						gCount++;
					} else {
						groupLinesPerCategory[gIdx] = gCount;
						if (gCount > maxGroups) {
							maxGroups = gCount;
						}
						gIdx++;
						gCount = 1;
						catV = xv;
					}
				}

				catch (MissingValueException e) {
				}
			}
			groupLinesPerCategory[gIdx] = gCount;
			if (gCount > maxGroups)
				maxGroups = gCount;

		}
		this.model.getSrcModel().maxGroupsPerCategory.put(this.overlayLineID,
				new Integer(maxGroups));
		this.groupLineCategoryLists = getGroupLineCategoryLists();
	}

	/**
	 * Get the categories for the line overlay
	 * 
	 * @return one list of group categories per x category
	 */
	private ArrayList[] getGroupLineCategoryLists() {

		int i;

		// Same list building as getGroupFillCategoryLists, using role 46 and the line group order.
		int nGrp = this.groupLineVar.getUniqueValueCount();
		String[] gvalues = getGroupLineValues();
		sortEmptyGroupLines(gvalues);

		this.subToColumnGroupLineCategory = new int[nGrp];

		this.groupLineStringVar.getUniqueValueCount();

		// Hashmap to simplify passing over group values
		HashMap value2ColumnCategory = new HashMap();

		String v;
		for (i = 0; i < nGrp; i++) {
			try {
				if (this.groupLineOrder == 0) {
					v = this.groupLineStringVar.uniqueValue.getValue(i);

					// find position of value v in gvalues
					int groupCategory_column = getGroupCategoryInDataColumn(v,
							gvalues);

					// check for empties
					groupCategory_column = removeEmptyGroupLines(
							groupCategory_column, v);

					value2ColumnCategory.put(v, new Integer(
							groupCategory_column));

					this.subToColumnGroupLineCategory[i] = groupCategory_column;
				} else {
					this.subToColumnGroupLineCategory[i] = i;
				}

			} catch (MissingValueException e) {
			}

		}

		if (this.xvalueVar == null) {
			ArrayList list = new ArrayList();
			for (i = 0; i < this.groupLineVar.getUniqueValueCount(); i++)
				list.add(new Integer(i));

			if (this.groupLineOrder != 0) {
				Collections.sort(list);
			}
			return new ArrayList[] { list };
		}

		int nCat = xvalueVar instanceof StringVariable ? ((StringVariable) this.xvalueVar)
				.getUniqueValueCount()
				: ((NumericVariable) this.xvalueVar).getUniqueValueCount();
		ArrayList[] list = new ArrayList[nCat];
		for (i = 0; i < nCat; i++) {
			list[i] = new ArrayList();
		}

		IntegerPipe xvalueCategory;
		if (xvalueVar instanceof NumericVariable)
			xvalueCategory = ((NumericVariable) xvalueVar).category;
		else
			xvalueCategory = ((StringVariable) xvalueVar).category;
		IntegerPipe groupCategory;
		if (this.groupLineVar instanceof NumericVariable)
			groupCategory = ((NumericVariable) this.groupLineVar).category;
		else
			groupCategory = ((StringVariable) this.groupLineVar).category;

		String gString[] = this.nEmptyGroupLines > 0 ? this.model
				.getStringAsClassColumn(46, true)
				: null;

		int xcat, gcat;

		Integer IG;

		int n = this.xvalueVar.getValueCount();
		// A row with a missing category value is skipped.
		for (i = 0; i < n; i++) {
			try {

				xcat = xvalueCategory.getValue(i);
				gcat = groupCategory.getValue(i);

				// test for empty;
				if (gString != null) {
					gcat = removeEmptyGroupLines(gcat, gString[i]);
				}

				IG = new Integer(gcat);
				if (!(list[xcat].contains(IG))) {
					list[xcat].add(IG);
				}

			}

			catch (MissingValueException e) {
			}
		}

		if (this.groupLineOrder != 0) {
			for (i = 0; i < nCat; i++) {
				Collections.sort(list[i]);
			}
		}

		return list;
	}

	/**
	 * Get the group line category in the data column
	 * 
	 * @param gv
	 */
	private int getGroupLineCategoryInDataColumn(String gv, String[] gvalues) {
		// Linear search like getGroupCategoryInDataColumn; returns -1 when the value is absent.
		int g;
		for (g = 0; g < gvalues.length; g++) {
			if (gvalues[g].equals(gv)) {
				return g;
			}

		}
		return -1;
	}

	private void sortEmptyGroupLines(String[] gvalues) {

		// Same reordering as sortEmptyGroupFills, applied to line group values.
		nEmptyGroupLines = 0;
		tableEmptyGroupLines = null;

		if (!removeEmptyGroups)
			return;

		if (groupLineVar == null || gvalues == null)
			return;

		int i, iempty;
		int n = gvalues.length;
		tableEmptyGroupLines = new String[n];

		iempty = 0;
		for (i = 0; i < n; i++) {
			String gval = gvalues[i];
			if (!gval.equalsIgnoreCase("Empty")) {
				tableEmptyGroupLines[iempty++] = gvalues[i];
			}
		}
		for (i = 0; i < n; i++) {
			String gval = gvalues[i];
			if (gval.equalsIgnoreCase("Empty")) {
				tableEmptyGroupLines[iempty++] = gvalues[i];
				nEmptyGroupLines++;
			}
		}
	}

	/**
	 * Matches "Empty" in any case, but only with empty handling on and a line group present.
	 */
	private boolean isEmptyGroupLine(String gval) {
		if (!removeEmptyGroups)
			return false;
		if (groupLineVar != null && gval.equalsIgnoreCase("Empty")) {
			return true;
		} else
			return false;
	}

	/**
	 * Same renumbering as removeEmptyGroupFills, using the line table.
	 */
	private int removeEmptyGroupLines(int gcat, String gval) {

		if (groupLineVar == null || (this.nEmptyGroupLines == 0))
			return gcat;

		if (tableEmptyGroupLines == null)
			return gcat;

		int n = tableEmptyGroupLines.length;

		for (int i = 0; i < n; i++) {
			String value = tableEmptyGroupLines[i];
			if (gval.equals(value)) {
				gcat = i;
				break;
			}
		}

		return gcat;
	}
    


    // Builds the box-plot statistics, outlier lists and group categories from the CRD columns.
    private void createInternalVariables() {
        // Reset before rebuilding.
        tukeyYVar = null;
        tukeyXVar = null;
        outlierYVar = null;
        outlierXVar = null;

        CRD crd = model;
        int numX = 1;
        // Category count of x; numeric and discrete numeric x are counted by value.
        if (xvalueVar != null)
            numX = getSubsettedUniqueValueCount(xvalueVar,
                    (short) 10, numericX || numericDiscreteX);
        // Response values and statistic keywords are read as parallel subsetted arrays, indexed by
        // row.
        int num = getSubsettedValueCount(yvalueVar, (short) 11, true);
        double[] vals = getSubsettedDoubleColumn((short) 11);
        String[] stats = getSubsettedStringColumn((short) 47);
        String[] labs = null;
        if (labelVar != null) {
            allLabels = new StringVector();
            labels = new StringVector();
            refValues = new NumericVector();
            // Numeric labels are read as class strings so they fit in string vectors; "." then
            // stands for missing.
            if (numericL)
                labs = getSubsettedDoubleAsClassColumn((short) 5);
            else
                labs = getSubsettedStringAsClassColumn((short) 5);
        }
        String[] groupFills = null;
        IntegerPipe groupFillCategory = null;
        String[] groupFillString = (crd.isAvailable(3)) ? crd.getStringAsClassColumn(3, true) : null;
        if (groupFillVar != null) {
            // Counts and lists are rebuilt first, because the box indexes below depend on them.
            updateNumberOfGroupFillsPerCategory();
            if (groupFillVar instanceof NumericVariable)
                groupFills = getSubsettedDoubleAsClassColumn((short) 3);
            else
                groupFills = getSubsettedStringAsClassColumn((short) 3);
            if (groupFillVar instanceof NumericVariable)
                groupFillCategory = ((NumericVariable)groupFillVar).category;
            else
                groupFillCategory = ((StringVariable)groupFillVar).category;
        }
        String[] groupLines = null;
        IntegerPipe groupLineCategory = null;
        String[] groupLineString = (crd.isAvailable(46)) ? crd.getStringAsClassColumn(46, true) : null;
        if (groupLineVar != null) {
            updateNumberOfGroupLinesPerCategory();
            if (groupLineVar instanceof NumericVariable)
                groupLines = getSubsettedDoubleAsClassColumn((short) 46);
            else
                groupLines = getSubsettedStringAsClassColumn((short) 46);
            if (groupLineVar instanceof NumericVariable)
                groupLineCategory = ((NumericVariable)groupLineVar).category;
            else
                groupLineCategory = ((StringVariable)groupLineVar).category;
        }
        String[] urls = null;
        if (urlVar != null)
            urls = getSubsettedStringColumn((short) 52);

        // Total boxes: one per category, or the sum of group boxes per category.
        int totalTukey = numX;
        if (groupFillVar != null) {
            totalTukey = 0;
            for (int i=0; i<numX; i++)
                totalTukey += groupFillsPerCategory[i];
        }

        Vector outliersY = new Vector();
        Vector outliersX = new Vector();
        Vector outliersG = new Vector();
        if (urlVar != null)
            this.outlierURL = new StringVector();
        // All slots start as NaN and graphed; validation later switches the missing ones off.
        tukeyY = new double[totalTukey*7];
        graphed = new boolean[totalTukey*7];
        for (int i=0; i<totalTukey; i++)
            for (int j=0; j<7; j++) {
                tukeyY[i*7+j] = Double.NaN;
                graphed[i*7+j] = true;
            }
        extremeMin = new double[totalTukey];
        extremeMax = new double[totalTukey];
        dataMin = new double[totalTukey];
        dataMax = new double[totalTukey];
        sumWgt = new double[totalTukey];
        String[] q1URL = new String[totalTukey];
        for (int i=0; i<totalTukey; i++) {
            extremeMin[i] = Double.MAX_VALUE;
            extremeMax[i] = -Double.MAX_VALUE;
            dataMin[i] = Double.NaN;
            dataMax[i] = Double.NaN;
            sumWgt[i]  = Double.NaN;
            // q1URL starts as "." for each box and is replaced by any URL found on a Q1 row.
            q1URL[i] = ".";
        }
        double[] stdValues = new double[totalTukey];
        for (int i=0; i<totalTukey; i++)
            stdValues[i]=Double.NaN;
        int[] oocValues = new int[totalTukey];
        for (int i=0; i<totalTukey; i++)
            oocValues[i]=0;
        int[] runstestValues = new int[totalTukey];
        for (int i=0; i<totalTukey; i++)
            runstestValues[i]=0;


        String[] gFillStr = null;
        String[] gLineStr = null;
        if (groupFillVar != null) {
            gFillStr = new String[totalTukey];
            groupFillValue2Category = new HashMap();
        }
        if (groupLineVar != null) {
            gLineStr = new String[totalTukey];
            groupLineValue2Category = new HashMap();
        }
        String[] xStr = null;
        if ((groupFillVar != null) || (groupLineVar != null))
            xStr = new String[totalTukey];

        // Numeric x path: each row maps to its category by exact value match, and then to a box
        // index when grouped.
        if (xvalueVar!=null && numericX) {
            double[] xvals = getSubsettedDoubleColumn((short) 10);
            double[] tukeyX = new double[totalTukey*7];
            for (int i=0; i<num; i++) {
                // Rows with a missing x are dropped unless missing categories are shown.
                if (!missingCategoryOn && Double.isNaN(xvals[i]))
                    continue;
                double xval = xvals[i];
                int xIdx = getValueIndex(xval);
                if (xIdx == -1) {
                    xIdx = -1;
                } else {
                    int gIdx = 0;
                    int gcat = 0;
                    xIdx = getValueIndex(xval);
                    if (groupFillVar != null) {
                        try {
                            gcat = groupFillCategory.getValue(i);
                            if (groupFillString != null)
                                gcat = removeEmptyGroupFills(gcat,groupFillString[i]);
                            gIdx = groupFillCategoryLists[xIdx].indexOf(new Integer(gcat));
                        } catch (MissingValueException e) {
                        }
                        // The box index is the number of boxes in earlier categories plus the
                        // group's position in this category; counts {2, 3} with position 2 in
                        // category 1 give box 4.
                        int xIdx2 = 0;
                        for (int ii=0; ii<xIdx; ii++)
                            xIdx2 += groupFillsPerCategory[ii];
                        xIdx = xIdx2 + gIdx;
                        gFillStr[xIdx] = groupFills[i];
                        try {
                            xStr[xIdx] = ((NumericVariable)xvalueVar).formattedValue.getValue(i);
                        } catch (MissingValueException e) {
                        }
                        String group = groupFills[i];
                        // On this path, empty groups are kept out of the value-to-category map,
                        // unlike the discrete path below.
                        if ((!group.equalsIgnoreCase("Empty")) && (!groupFillValue2Category.containsKey(group)))
                            groupFillValue2Category.put(group, new Integer(gcat));
                    }
                    // x is recomputed from the category so the line-group index is derived on its
                    // own. When both groups exist, the line-group box index is the one used for
                    // the statistics.
                    xIdx = getValueIndex(xval);
                    if (groupLineVar != null) {
                        try {
                            gcat = groupLineCategory.getValue(i);
                            if (groupLineString != null)
                                gcat = removeEmptyGroupLines(gcat,groupLineString[i]);
                            gIdx = groupLineCategoryLists[xIdx].indexOf(new Integer(gcat));
                        } catch (MissingValueException e) {
                        }
                        int xIdx2 = 0;
                        for (int ii=0; ii<xIdx; ii++)
                            xIdx2 += groupLinesPerCategory[ii];
                        xIdx = xIdx2 + gIdx;
                        gLineStr[xIdx] = groupLines[i];
                        try {
                            xStr[xIdx] = ((NumericVariable)xvalueVar).formattedValue.getValue(i);
                        } catch (MissingValueException e) {
                        }
                        String group = groupLines[i];
                        if ((!group.equalsIgnoreCase("Empty")) && (!groupLineValue2Category.containsKey(group)))
                            groupLineValue2Category.put(group, new Integer(gcat));
                    }
                }
                // Every slot of the box gets the row's x value, so any slot maps to the box
                // position.
                for (int j=0; j<7; j++) {
                    tukeyX[xIdx*7+j]=xvals[i];
                }
                if (stats[i] == null) continue;
                stats[i] = stats[i].trim();

                int tIdx;
                // Keywords pick a slot. STD, SUMWGT, DATAMIN, DATAMAX, OOC and RUNSTEST go to side
                // arrays, outliers update the box extremes, and other keywords are ignored.
                if (stats[i].equalsIgnoreCase("MIN"))
                    tIdx = xIdx*7+0;
                else if (stats[i].equalsIgnoreCase("Q1"))
                    tIdx = xIdx*7+1;
                else if (stats[i].equalsIgnoreCase("MEDIAN"))
                    tIdx = xIdx*7+2;
                else if (stats[i].equalsIgnoreCase("Q3"))
                    tIdx = xIdx*7+3;
                else if (stats[i].equalsIgnoreCase("MAX"))
                    tIdx = xIdx*7+4;
                else if (stats[i].equalsIgnoreCase("MEAN"))
                    tIdx = xIdx*7+5;
                else if (stats[i].equalsIgnoreCase("N"))
                    tIdx = xIdx*7+6;
                else if (stats[i].equalsIgnoreCase("STD"))
                    { stdValues[xIdx] = vals[i]; continue; }
                else if (stats[i].equalsIgnoreCase("SUMWGT"))
                    { sumWgt[xIdx] = vals[i]; continue; }
                else if (stats[i].equalsIgnoreCase("DATAMIN"))
                    { dataMin[xIdx] = vals[i]; continue; }
                else if (stats[i].equalsIgnoreCase("DATAMAX"))
                    { dataMax[xIdx] = vals[i]; continue; }
                else if ((stats[i].equalsIgnoreCase("OUTLIER")) || (stats[i].equalsIgnoreCase("FAROUTLIER"))) {
                    extremeMin[xIdx] = Math.min(vals[i],extremeMin[xIdx]);
                    extremeMax[xIdx] = Math.max(vals[i],extremeMax[xIdx]);
                    continue;
                } else if (stats[i].equalsIgnoreCase("OOC"))
                    { oocValues[xIdx] = (int) vals[i]; continue; }
                else if (stats[i].equalsIgnoreCase("RUNSTEST"))
                    { runstestValues[xIdx] = (int) vals[i]; continue; }
                else
                    continue;
                tukeyY[tIdx] = vals[i];
                // The Q1 row's URL becomes the box URL.
                if ((urlVar != null) && stats[i].equalsIgnoreCase("Q1") && (urls[i] != null))
                    q1URL[xIdx] = urls[i];
            }
            /*
             * validate the tukey box data.
             */
            hide = validateTukeyBoxData(totalTukey,stdValues);

            // Second pass, after validation: outliers are gathered only for boxes that stayed
            // visible, in row order, together with their labels, URLs and equal-value counts.
            outliersMap = new HashMap[totalTukey];
            for (int i=0; i<num; i++) {
                if (!missingCategoryOn && Double.isNaN(xvals[i]))
                    continue;
                int xIdx = getValueIndex(xvals[i]);
                if (stats[i] == null) continue;

                int gcat = 0;
                if (groupFillVar != null) {
                    int gIdx = 0;
                    try {
                        gcat = groupFillCategory.getValue(i);
                        if (groupFillString != null)
                            gcat = removeEmptyGroupFills(gcat,groupFillString[i]);
                        gIdx = groupFillCategoryLists[xIdx].indexOf(new Integer(gcat));
                    } catch (MissingValueException e) {
                    }
                    int xIdx2 = 0;
                    for (int ii=0; ii<xIdx; ii++)
                        xIdx2 += groupFillsPerCategory[ii];
                    xIdx = xIdx2 + gIdx;
                }

                if (!hide[xIdx]) {
                    if (stats[i].equalsIgnoreCase("OUTLIER") || stats[i].equalsIgnoreCase("FAROUTLIER")) {
                        outliersY.add(new Double(vals[i]));
                        outliersX.add(new Double(xvals[i]));
                        String gstr = null;
                        if (groupFillVar != null)
                            gstr = groupFills[i];
                        else if (groupLineVar != null)
                            gstr = groupLines[i];
                        if (gstr != null)
                            outliersG.add(gstr);
                        // The extremes are taken again from the same values, which leaves them
                        // unchanged.
                        extremeMin[xIdx] = Math.min(vals[i],extremeMin[xIdx]);
                        extremeMax[xIdx] = Math.max(vals[i],extremeMax[xIdx]);
                        if (urlVar != null) {
                            String url = (urls[i] == null) ? " " : urls[i];
                            outlierURL.addValue(url);
                        }
                        if (labelVar != null) {
                            // labelFar blanks the labels of near outliers while far outliers keep
                            // theirs; a numeric "." becomes blank in both cases.
                            if (stats[i].equalsIgnoreCase("OUTLIER")) {
                                if (labelFar || labs[i] == null ||
                                       (numericL && labs[i].equals(".")))
                                    labels.addValue("");
                                else
                                    labels.addValue(labs[i]);
                            }
                            if (stats[i].equalsIgnoreCase("FAROUTLIER")) {
                                if (labs[i] == null ||
                                       (numericL && labs[i].equals(".")))
                                    labels.addValue("");
                                else
                                    labels.addValue(labs[i]);
                            }
                            // The reference value for the layout is the box's Q1.
                            refValues.addValue(tukeyY[xIdx*7+1]);
                            if (stats[i].equalsIgnoreCase("OUTLIER") || stats[i].equalsIgnoreCase("FAROUTLIER")) {
                                if (labs[i] == null ||
                                    (numericL && labs[i].equals(".")))
                                        allLabels.addValue("");
                                else
                                    allLabels.addValue(labs[i]);
                            }
                        }
                        // Counts equal values per box, for the jitter step.
                        if (spread) {
                            if (outliersMap[xIdx] == null)
                                outliersMap[xIdx] = new HashMap();
                            Object obj = new Double(vals[i]);
                            int n=1;
                            if (outliersMap[xIdx].containsKey(obj)) {
                                n = ((Integer)outliersMap[xIdx].get(obj)).intValue();
                                n++;
                            }
                            outliersMap[xIdx].put(obj,new Integer(n));
                        }
                    }
                }
            }
            outlierXVar = new NumericVectorVariable();
            ((NumericVectorVariable)outlierXVar).connectFrom(outliersX);

            tukeyXVar = new NumericVectorVariable();
            ((NumericVectorVariable)tukeyXVar).connectFrom(tukeyX);
        } else {
            // Discrete or absent x path: the same two passes, keyed by category strings. Rows with
            // a null x class string are skipped.
            String[] xvals = null;
            if (xvalueVar != null) {
                if (this.numericDiscreteX)
                    xvals = getSubsettedDoubleAsClassColumn((short) 10);
                else
                    xvals = getSubsettedStringAsClassColumn((short) 10);
            }
            String[] tukeyX = new String[totalTukey*7];
            for (int i=0; i<num; i++) {
                if ((xvals!=null) && xvals[i]==null) continue;

                int xIdx = (xvalueVar==null) ? 0 : getValueIndex(xvals[i]);

                if (groupFillVar != null) {
                    int gIdx = 0;
                    int gcat = 0;
                    try {
                        gcat = groupFillCategory.getValue(i);
                        if (groupFillString != null)
                            gcat = removeEmptyGroupFills(gcat,groupFillString[i]);
                        gIdx = groupFillCategoryLists[xIdx].indexOf(new Integer(gcat));
                    } catch (MissingValueException e) {
                    }
                    int xIdx2 = 0;
                    for (int ii=0; ii<xIdx; ii++)
                        xIdx2 += groupFillsPerCategory[ii];
                    xIdx = xIdx2 + gIdx;
                    gFillStr[xIdx] = groupFills[i];
                    if (xvalueVar != null)
                        xStr[xIdx] = xvals[i];
                    String group = groupFills[i];
                    // "Empty" groups are mapped here as well
                    if (group.equalsIgnoreCase("Empty")) {}
                    if (! groupFillValue2Category.containsKey(group))
                        groupFillValue2Category.put(group, new Integer(gcat));
                }
                if (groupLineVar != null) {
                    int gIdx = 0;
                    int gcat = 0;
                    try {
                        gcat = groupLineCategory.getValue(i);
                        if (groupLineString != null)
                            gcat = removeEmptyGroupLines(gcat,groupLineString[i]);
                        gIdx = groupLineCategoryLists[xIdx].indexOf(new Integer(gcat));
                    } catch (MissingValueException e) {
                    }
                    int xIdx2 = 0;
                    for (int ii=0; ii<xIdx; ii++)
                        xIdx2 += groupLinesPerCategory[ii];
                    xIdx = xIdx2 + gIdx;
                    gLineStr[xIdx] = groupLines[i];
                    if (xvalueVar != null)
                        xStr[xIdx] = xvals[i];
                    String group = groupLines[i];
                    // "Empty" groups are mapped here as well
                    if (group.equalsIgnoreCase("Empty")) {}
                    if (! groupLineValue2Category.containsKey(group))
                        groupLineValue2Category.put(group, new Integer(gcat));
                }

                // Without x the key is "a", matching the single category used elsewhere.
                String X = (xvalueVar==null) ? "a" : xvals[i];
                for (int j=0; j<7; j++)
                    tukeyX[xIdx*7+j]=X;

                if (stats[i] == null) continue;
                stats[i] = stats[i].trim();

                int tIdx;
                if (stats[i].equalsIgnoreCase("MIN"))
                    tIdx = xIdx*7+0;
                else if (stats[i].equalsIgnoreCase("Q1"))
                    tIdx = xIdx*7+1;
                else if (stats[i].equalsIgnoreCase("MEDIAN"))
                    tIdx = xIdx*7+2;
                else if (stats[i].equalsIgnoreCase("Q3"))
                    tIdx = xIdx*7+3;
                else if (stats[i].equalsIgnoreCase("MAX"))
                    tIdx = xIdx*7+4;
                else if (stats[i].equalsIgnoreCase("MEAN"))
                    tIdx = xIdx*7+5;
                else if (stats[i].equalsIgnoreCase("N"))
                    tIdx = xIdx*7+6;
                else if (stats[i].equalsIgnoreCase("STD"))
                    { stdValues[xIdx] = vals[i]; continue; }
                else if (stats[i].equalsIgnoreCase("OOC"))
                    { oocValues[xIdx] = (int) vals[i]; continue; }
                else if (stats[i].equalsIgnoreCase("RUNSTEST"))
                    { runstestValues[xIdx] = (int) vals[i]; continue; }
                else if (stats[i].equalsIgnoreCase("SUMWGT"))
                    { sumWgt[xIdx] = vals[i]; continue; }
                else if (stats[i].equalsIgnoreCase("DATAMIN"))
                    { dataMin[xIdx] = vals[i]; continue; }
                else if (stats[i].equalsIgnoreCase("DATAMAX"))
                    { dataMax[xIdx] = vals[i]; continue; }
                else if (stats[i].equalsIgnoreCase("OUTLIER") || stats[i].equalsIgnoreCase("FAROUTLIER")) {
                    extremeMin[xIdx] = Math.min(vals[i],extremeMin[xIdx]);
                    extremeMax[xIdx] = Math.max(vals[i],extremeMax[xIdx]);
                    continue;
                } else
                    continue;
                tukeyY[tIdx] = vals[i];
                if ((urlVar != null) && stats[i].equalsIgnoreCase("Q1") && (urls[i] != null))
                    q1URL[xIdx] = urls[i];
            }
            /*
             * validate the tukey box data.
             */
            hide = validateTukeyBoxData(totalTukey, stdValues);

            outliersMap = new HashMap[totalTukey];
            for (int i=0; i<num; i++) {
                if ((xvals!=null) && (xvals[i]==null))
                    continue;
                int xIdx = (xvalueVar==null) ? 0 : getValueIndex(xvals[i]);
                if (stats[i] == null) continue;
                String X = (xvalueVar==null) ? "a" : xvals[i];

                int gcat = 0;
                if (groupFillVar != null) {
                    int gIdx = 0;
                    try {
                        gcat = groupFillCategory.getValue(i);
                        if (groupFillString != null)
                            gcat = removeEmptyGroupFills(gcat,groupFillString[i]);
                        gIdx = groupFillCategoryLists[xIdx].indexOf(new Integer(gcat));
                    } catch (MissingValueException e) {
                    }
                    int xIdx2 = 0;
                    for (int ii=0; ii<xIdx; ii++)
                        xIdx2 += groupFillsPerCategory[ii];
                    xIdx = xIdx2 + gIdx;
                }

                if (!hide[xIdx]) {
                    if (stats[i].equalsIgnoreCase("OUTLIER") || stats[i].equalsIgnoreCase("FAROUTLIER")) {
                        outliersY.add(new Double(vals[i]));
                        outliersX.add(X);
                        if (groupFillVar != null)
                            outliersG.add(groupFills[i]);
                        extremeMin[xIdx] = Math.min(vals[i],extremeMin[xIdx]);
                        extremeMax[xIdx]=Math.max(vals[i],extremeMax[xIdx]);
                        if (urlVar != null) {
                            String url = (urls[i] == null) ? " " : urls[i];
                            outlierURL.addValue(url);
                        }
                        if (labelVar != null) {
                            if (stats[i].equalsIgnoreCase("OUTLIER")) {
                                if (labelFar || labs[i] == null ||
                                   (numericL && labs[i].equals(".")))
                                    labels.addValue("");
                                else
                                    labels.addValue(labs[i]);
                            }
                            if (stats[i].equalsIgnoreCase("FAROUTLIER")) {
                                if (labs[i] == null ||
                                   (numericL && labs[i].equals(".")))
                                    labels.addValue("");
                                else
                                    labels.addValue(labs[i]);
                            }
                            refValues.addValue(tukeyY[xIdx*7+1]);
                            if (stats[i].equalsIgnoreCase("OUTLIER") || stats[i].equalsIgnoreCase("FAROUTLIER")) {
                                if (labs[i] == null ||
                                        (numericL && labs[i].equals(".")))
                                    allLabels.addValue("");
                                else
                                    allLabels.addValue(labs[i]);
                            }
                        }
                        if (spread) {
                            if (outliersMap[xIdx] == null)
                                outliersMap[xIdx] = new HashMap();
                            Object obj = new Double(vals[i]);
                            int n=1;
                            if (outliersMap[xIdx].containsKey(obj)) {
                                n = ((Integer)outliersMap[xIdx].get(obj)).intValue();
                                n++;
                            }
                            outliersMap[xIdx].put(obj,new Integer(n));
                        }
                    }
                }
            }
            outlierXVar = new StringVectorVariable();
            ((StringVectorVariable)outlierXVar).connectFrom(outliersX);
            ((StringVectorVariable)outlierXVar).setBlankMissing(false);

            tukeyXVar = new StringVectorVariable();
            ((StringVectorVariable)tukeyXVar ).connectFrom(tukeyX);
            ((StringVectorVariable)tukeyXVar ).setBlankMissing(false);
        }

        outlierYVar = new NumericVectorVariable();
        ((NumericVectorVariable)outlierYVar ).connectFrom(outliersY);
        tukeyYVar   = new NumericVectorVariable();
        ((NumericVectorVariable)tukeyYVar   ).connectFrom(tukeyY);
        if ((groupFillVar != null) || (groupLineVar != null)) {
            outlierGVar = new StringVectorVariable();
            ((StringVectorVariable)outlierGVar  ).connectFrom(outliersG);
            ((StringVectorVariable)outlierGVar  ).setBlankMissing(false);
        }
        if (groupFillVar != null) {
            tukeyGroupFillVar.connectFrom(gFillStr);
            tukeyGroupFillVar.setBlankMissing(false);
        }

        if (groupLineVar != null) {
            tukeyGroupLineVar.connectFrom(gLineStr);
            tukeyGroupLineVar.setBlankMissing(false);
        }

        // The per-box vectors are rebuilt from the arrays, reporting NaN where a slot is not
        // graphed or the box is hidden.
        minWhisker.removeAllValues();
        quartile1.removeAllValues();
        median.removeAllValues();
        quartile3.removeAllValues();
        maxWhisker.removeAllValues();
        mean.removeAllValues();
        nob.removeAllValues();
        std.removeAllValues();
        sumWgtPipe.removeAllValues();
        dataMinPipe.removeAllValues();
        dataMaxPipe.removeAllValues();
        xPipe.removeAllValues();
        if (urlVar != null)
            tukeyURL = new StringVector();
        for (int i=0; i<tukeyY.length; i+=7) {
            int no = (int) (i/7.0);
            if (graphed[i] && !hide[no])
                minWhisker.addValue(tukeyY[i]);
            else
                minWhisker.addValue(Double.NaN);
            if (graphed[i+1] && !hide[no])
                quartile1.addValue(tukeyY[i+1]);
            else
                quartile1.addValue(Double.NaN);
            if (graphed[i+2] && !hide[no])
                median.addValue(tukeyY[i+2]);
            else
                median.addValue(Double.NaN);
            if (graphed[i+3] && !hide[no])
                quartile3.addValue(tukeyY[i+3]);
            else
                quartile3.addValue(Double.NaN);
            if (graphed[i+4] && !hide[no])
                maxWhisker.addValue(tukeyY[i+4]);
            else
                maxWhisker.addValue(Double.NaN);
            if (graphed[i+5] && !hide[no])
                mean.addValue(tukeyY[i+5]);
            else
                mean.addValue(Double.NaN);
            std.addValue(stdValues[no]);
            sumWgtPipe.addValue(sumWgt[no]);
            dataMinPipe.addValue(dataMin[no]);
            dataMaxPipe.addValue(dataMax[no]);
            // The sample size is shown as its integer part: 25.0 becomes "25".
            if (graphed[i+6] && !hide[no])
                nob.addValue(Integer.toString(new Double(tukeyY[i+6]).intValue()));
            else
                nob.addValue(".");
            // x strings are recorded per box only when grouping produced them.
            if ((groupFillVar != null) && (xvalueVar != null))
                xPipe.addValue(xStr[no]);
            if (urlVar != null) {
                String url = (q1URL[no] == null) ? " " : q1URL[no];
                tukeyURL.addValue(url);
            }
        }
        // OOC and runs test values are copied for every box, whether hidden or not.
        oocPipe.removeAllValues();
        for (int i=0; i<totalTukey; i++)
            oocPipe.addValue(oocValues[i]);

        runstestPipe.removeAllValues();
        for (int i=0; i<totalTukey; i++)
            runstestPipe.addValue(runstestValues[i]);
        // New labels need splitting again in getPreferredOffset.
        dataLabelHasBeenSplit = false;
    }



	/**
	 * Checks each box's statistics and returns which boxes to hide. A box is hidden when Q1 or Q3
	 * is missing or Q1 exceeds Q3; when the median lies outside [Q1, Q3]; when the max is below
	 * the min; when N is not positive; when STD is negative or SUMWGT is not positive; or when
	 * DATAMIN exceeds, or DATAMAX falls below, the box statistics and outliers. A missing min,
	 * median, max, mean or N becomes 0 and ungraphed.
	 */
	private boolean[] validateTukeyBoxData(
		int numBox,
		double [] stdVal
	)
	{
		boolean [] hide = new boolean[numBox];
		int i, idx;
		double min, q1, median, q3, max, mean, n;
		double  boxMin = Double.MAX_VALUE;
		double  boxMax = -Double.MAX_VALUE;
		boolean logOn = false;

		for (i=0; i<numBox; i++){
			min = tukeyY[idx=7*i];
			q1 = tukeyY[++idx];
			median = tukeyY[++idx];
			q3 = tukeyY[++idx];
			max = tukeyY[++idx];
			mean = tukeyY[++idx];
			n = tukeyY[++idx];
			// idx now points at Q1, for the NaN write in the first check.
			idx=7*i+1;

			// Quartile1 and Quartile3 are used as default for min and max here.
			if( Double.isNaN(q1)  ||  Double.isNaN(q3)  ||
			   (!Double.isNaN(q1) && !Double.isNaN(q1) && (q1 > q3)) )
			{
				hide[i] = true;
				tukeyY[idx] = Double.NaN;
				logOn = true;
				continue;  // Leave boxPlot alone
			}

			boxMin = q1;
			boxMax = q3;

			if( Double.isNaN(min) ){
				tukeyY[7*i] = (double) (0);
				graphed[7*i] = false;
			}else{
				boxMin = Math.min(boxMin, min);
				boxMax = Math.max(boxMax, min);
			}

			if( Double.isNaN(median) ){
				tukeyY[7*i+2] = (double) (0);
				graphed[7*i+2] = false;
			}else if( (median > q3) || (median < q1) ){
				hide[i] = true;
				tukeyY[7*i+2] = Double.NaN;
				logOn = true;
				continue;  // Leave boxPlot alone
			}

			if( Double.isNaN(max) ){
				tukeyY[7*i+4] = (double) (0);
				graphed[7*i+4] = false;
			}else if( max < min ){
				hide[i] = true;
				tukeyY[7*i+4] = Double.NaN;
				logOn = true;
				continue;    // Leave boxPlot alone
			}else{
				boxMin = Math.min(boxMin, max);
				boxMax = Math.max(boxMax, max);
			}


			if( Double.isNaN(mean) ){
				tukeyY[7*i+5] = (double) (0);
				graphed[7*i+5] = false;
			}else{
				boxMin = Math.min(boxMin, mean);
				boxMax = Math.max(boxMax, mean);
			}

			// Outliers also bound the box for the DATAMIN and DATAMAX checks; the sentinel values
			// of a box without outliers change nothing.
			boxMin = Math.min(boxMin, extremeMin[i]);
			boxMax = Math.max(boxMax, extremeMax[i]);

			if( Double.isNaN(n) ){
				tukeyY[7*i+6] = (double) (0);
				graphed[7*i+6] = false;
			}else if( n <= 0 ){
				hide[i] = true;
				tukeyY[7*i+6] = Double.NaN;
				logOn = true;
				continue;  // Leave boxPlot alone
			}

			// std  dataMin  dataMax
			if( !Double.isNaN(stdVal[i]) && stdVal[i]<0 ){
				hide[i] = true;
				tukeyY[7*i+6] = Double.NaN;
				logOn = true;
			}else if( !Double.isNaN(sumWgt[i]) && sumWgt[i]<=0 ){
				hide[i] = true;
				tukeyY[7*i+6] = Double.NaN;
				logOn = true;
			}else if( !Double.isNaN(dataMin[i]) && dataMin[i]>boxMin ){
				hide[i] = true;
				tukeyY[7*i+6] = Double.NaN;
				logOn = true;
			}else if( !Double.isNaN(dataMax[i]) && dataMax[i]<boxMax ){
				hide[i] = true;
				tukeyY[7*i+6] = Double.NaN;
				logOn = true;
			}
		} //  End of for-LOOP

		//If any of the data was invalid, print an appropriate message about the box(es) being skipped
		if(logOn){
			// Singular or plural warning text, chosen by the box count; it is printed once however
			// many boxes failed.
			if(numBox==1)
				StatGraph.printWarning(RB.getStringResource("QCBoxParmOverlay.", "missingbox.txt"));
			else
				StatGraph.printWarning(RB.getStringResource("QCBoxParmOverlay.", "missingboxes.txt"));
		}

		return(hide);
	}


	/**
	 * Looks up an x value among the raw unique values.
	 */
	private int getValueIndex(double value){
		return(getValueIndex(value, false));
	}

	//  When x is BY varable, useFormat can be used to get value instead of formatted value index
	private int getValueIndex(double value, boolean useFormat){

		// The format is removed while reading, so the unique values are raw numbers, and it is
		// restored on both exits. An exact == match is required, so 2.0 does not match 2.0000001.
		// Returns -1 when nothing matches or a missing value stops the search.
		GTKFormat fmt = xvalueVar.getFormat();

		// Get value required
		if( !useFormat ) xvalueVar.setFormat(null);

		NumericPipe np = ((NumericVariable)xvalueVar).uniqueValue;
		int num = xvalueVar.getUniqueValueCount();

		int index = -1;
		try{
			for(int i=0; i<num; i++){
				if(value == np.getValue(i)){
					if( !useFormat ) xvalueVar.setFormat(fmt);
					return(i);
				}
			}
		}catch(MissingValueException mve){}

		// Get formatted value index
		if( !useFormat ) xvalueVar.setFormat(fmt);

		return(index);
	}

	private int getValueIndex(String value){

		// Matches a category string against the unique values after trimming both, so " A" finds
		// "A". Returns -1 when not found or when a missing value stops the search.
		StringPipe sp = ((StringVariable)xvalueVar).uniqueValue;
		int num = xvalueVar.getUniqueValueCount();

		int index = -1;
		try{
			for(int i=0; i<num; i++){
				if(value.trim().equals(sp.getValue(i).trim())){
					return(i);
				}
			}
		}catch(MissingValueException mve){}

		return(index);
	}

	protected void makeElements(){}



	public Encoder getEncoder(byte dimension){
		// Only the x and y encoders are returned; other dimensions give null.
		switch(dimension){
		case 1:
			return xEncoder;
		case 2:
			return yEncoder;
		}
		return null;
	}

	public boolean isExtreme(){   // When true, outer markers are extreme value markers,
		return(extreme);          // When false, outer markers are outlier markers
	}
	public void setExtreme(boolean b){
		this.extreme = b;
	}

	public boolean isNotched(){
		return(notched);
	}
	public void setNotched(boolean b){
		this.notched = b;
	}

	public void setBoxOut(boolean b){
		this.boxOut = b;
	}

	public boolean isMarkersOn(){
		return(markersOn);
	}
	public void setMarkersOn(boolean b){
		markersOn = b;
	}

	public boolean isSpread(){
		return(spread);
	}
	public void setSpread(boolean b){
		this.spread = b;
	}

	public double getBoxWidthScale(){
		return(qcBoxScale);
	}
	public void setBoxWidthScale(double d){
		qcBoxScale = d;
	}

	public double getIntervalBoxWidth(){
		return(intervalBoxWidth);
	}
	public void setIntervalBoxWidth(double w){
		// Stores the width in device pixels: 10 at DPI scale 1.5 and size scale 1 becomes 15.
		intervalBoxWidth = w * StatGraph.dataDPIScaleFactor * StatGraph.dataSizeScaleFactor;
	}
	
	/**
	 * Gets the cap shape
	 * @return The cap shape
	 */
	public int getCapShape() {
		return capShape;
	}

	/**
	 * Sets the cap shape
	 * @param shape
	 */
	public void setCapShape(int shape) {
		this.capShape = shape;
	}

	/**
	 * Is the cap on
	 * @return True if cap is on, False if cap is off
	 */
	public boolean isCapOn() {
		return capOn;
	}

	/**
	 * Sets whether the cap is on
	 * @param on True if cap should be on, False if cap should be off
	 */
	public void setCapOn(boolean on) {
		capOn = on;
	}

	/**
	 * The median marker color
	 * @return The median color
	 */
	public Color getMedianColor() {
		return medianColor;
	}

	/**
	 * Sets the median marker color
	 */
	public void setMedianColor(Color c) {
		medianColor = c;
	}

	/**
	 * @return the medianSymbol
	 */
	public int getMedianSymbol() {
		return medianSymbol;
	}

	/**
	 * @param s medianSymbol to set
	 */
	public void setMedianSymbol(int s) {
		this.medianSymbol = s;
	}

	/**
	 * The median marker size
	 * @return The median size
	 */
	public int getMedianSize() {
		return medianSize;
	}

	/**
	 * Sets the median marker size
	 */
	public void setMedianSize(int s) {
		medianSize = s;
	}

	/**
	 * The median line style
	 * @return The median style
	 */
	public LineAttrs getMedianStyle() {
		return medianStyle;
	}

	/**
	 * Sets the median line style
	 */
	public void setMedianStyle(LineAttrs ls) {
		medianStyle = ls;
	}

	/**
	 * Is the median on
	 * @return True if median is on, False if median is off
	 */
	public boolean isMedianOn() {
		return medianOn;
	}

	/**
	 * Sets whether the median is on
	 */
	public void setMedianOn(boolean on) {
		medianOn = on;
	}

	/**
	 * The mean marker color
	 * @return The mean color
	 */
	public Color getMeanColor() {
		return meanColor;
	}

	/**
	 * Sets the mean marker color
	 */
	public void setMeanColor(Color c) {
		meanColor = c;
	}

	/**
	 * @return the symbol
	 */
	public int getMeanSymbol() {
		return meanSymbol;
	}

	/**
	 * @param s symbol to set
	 */
	public void setMeanSymbol(int s) {
		this.meanSymbol = s;
	}

	/**
	 * @return the size
	 */
	public int getMeanSize() {
		return meanSize;
	}

	/**
	 * @param s size to set
	 */
	public void setMeanSize(int s) {
		this.meanSize = s;
	}

	/**
	 * @return the meanWeight
	 */
	public int getMeanWeight() {
		return meanWeight;
	}

	/**
	 * @param w the meanWeight to set
	 */
	public void setMeanWeight(int w) {
		this.meanWeight = w;
	}

	/**
	 * Is the mean on
	 * @return True if mean is on, False if mean is off
	 */
	public boolean isMeanOn() {
		return meanOn;
	}

	/**
	 * Sets whether the mean is on
	 */
	public void setMeanOn(boolean on) {
		meanOn = on;
	}

	/**
	 * The box marker color
	 * @return The marker color
	 */
	public Color getMarkerColor() {
		return markerColor;
	}

	/**
	 * Sets the box marker color
	 */
	public void setMarkerColor(Color c) {
		markerColor = c;
	}

	/**
	 * @return the symbol
	 */
	public int getMarkerSymbol() {
		return markerSymbol;
	}

	/**
	 * @param s symbol to set
	 */
	public void setMarkerSymbol(int s) {
		this.markerSymbol = s;
	}

	/**
	 * @return the size
	 */
	public int getMarkerSize() {
		return markerSize;
	}

	/**
	 * @param s size to set
	 */
	public void setMarkerSize(int s) {
		this.markerSize = s;
	}

	/**
	 * @return the markerWeight
	 */
	public int getMarkerWeight() {
		return markerWeight;
	}

	/**
	 * @param w the markerWeight to set
	 */
	public void setMarkerWeight(int w) {
		this.markerWeight = w;
	}

	/**
	 * Is outline on
	 * @return True if outline is on, False if outline is off
	 */
	public boolean getLineOn() {
		return lineOn;
	}

	/**
	 * Sets whether the outline is on
	 */
	public void setLineOn(boolean on) {
		lineOn = on;
	}

	/**
	 * Returns whether the box plot is filled or not
	 * @return Whether the box plot is filled or not
	 */
	public boolean getFillOn() {
		return fillOn;
	}

	/**
	 * Sets whether the box plot is filled or not
	 */
	public void setFillOn(boolean on) {
		fillOn = on;
	}

	/**
	 * Sets whether the box plot is transparent
	 */
	public void setTransparentFill(boolean tf) {
		transparentFill = tf;
	}

	/**
	 * Returns whether the box plot is transparent
	 */
	public boolean getTransparentFill() {
		return(transparentFill);
	}

	/**
	 * Sets the fill style
	 * @param fs The fill style to set
	 */
	public void setFillStyle(FillAttrs fs) {
		fillStyle = fs;
	}

	/**
	 * Gets the fill style
	 * @return The fill style
	 */
	public FillAttrs getFillStyle(){
		return fillStyle;
	}

	/**
	 * Gets the outline style
	 * @return The outline style
	 */
	public LineAttrs getOutlineStyle(){
		return outlineStyle;
	}

	/**
	 * Sets the outline style
	 * @param ls  The line style to set
	 */
	public void setOutlineStyle(LineAttrs ls){
		outlineStyle = ls;
	}

	/**
	 * Sets the OOC fill style
	 * @param fs The fill style to set
	 */
	public void setOOCFillStyle(FillAttrs fs) {
		oocFillStyle = fs;
	}

	/**
	 * Gets the OOC fill style
	 * @return The ooc fill style
	 */
	public FillAttrs getOOCFillStyle(){
		return oocFillStyle;
	}

	/**
	 * Gets the out-of-control line style
	 * @return The out-of-control line style
	 */
	@Override
	public LineAttrs getOOCLineStyle(){
		return oocLineStyle;
	}

	/**
	 * Sets the out-of-control line style
	 * @param ls The line style to set
	 */
	@Override
	public void setOOCLineStyle(LineAttrs ls){
		oocLineStyle = ls;
	}

	/**
	 * Gets the runs test fill style
	 * @return The runs test fill style
	 */
	public FillAttrs getRunsTestFillStyle(){
		return runsTestFillStyle;
	}

	/**
	 * Sets the runs test fill style
	 * @param fs The fill style to set
	 */
	public void setRunsTestFillStyle(FillAttrs fs) {
		runsTestFillStyle = fs;
	}

	/**
	 * Gets the runs test line style
	 * @return The runs test line style
	 */
	public LineAttrs getRunsTestOutlineStyle(){
		return runsTestOutlineStyle;
	}

	/**
	 * Sets the runs test line style
	 * @param ls The line style to set
	 */
	public void setRunsTestOutlineStyle(LineAttrs ls){
		runsTestOutlineStyle = ls;
	}

	/**
	 * Gets the whisker style
	 * @return The whisker style
	 */
	public LineAttrs getWhiskerStyle(){
		return whiskerStyle;
	}

	/**
	 * Sets the whisker style
	 * @param ls  The line style to set
	 */
	public void setWhiskerStyle(LineAttrs ls){
		whiskerStyle = ls;
	}

	/**
	 * Are whiskers on
	 * @return True if whiskers are on, false otherwise
	 */
	public boolean isWhiskersOn(){
		return whiskersOn;
	}

	/**
	 * Sets whether whiskers are on or not
	 */
	public void setWhiskersOn(boolean b){
		whiskersOn = b;
	}

	/**
	 * Gets the cap style
	 * @return The cap style
	 */
	public LineAttrs getCapStyle() {
		return capStyle;
	}

	/**
	 * Sets the cap style
	 * @param ls cap style to set
	 */
	public void setCapStyle(LineAttrs ls) {
		capStyle = ls;
	}

	/**
	 * Gets the orientation
	 * @return The orientation
	 */
	public int getOrientation() {
		return orientation;
	}

	/**
	 * Sets the orientation
	 * @param orient The orientation to use
	 */
	public void setOrientation(int orient) {
		orientation = orient;
	}

	/**
	 * Gets the Connect By variable
	 * @return The Connect By value
	 */
	public int getConnectBy() {
		return connectBy;
	}

	/**
	 * Sets the Connect By variable
	 * @param by The connect by value to use
	 */
	public void setConnectBy(int by) {
		connectBy = by;
	}

	/**
	 * Gets the line style
	 * @return The line style
	 */
	public LineAttrs getLineStyle() {
		return lineStyle;
	}

	/**
	 * Sets the line style
	 * @param ls line style to set
	 */
	public void setLineStyle(LineAttrs ls) {
		lineStyle = ls;
	}

	/**
	 * Is the mean or median lines on
	 * @return True if On, False if off
	 */
	public boolean isConnectOn() {
		return connectOn;
	}

	/**
	 * Sets whether the mean/median lines is on
	 */
	public void setConnectOn(boolean on) {
		connectOn = on;
	}

	/**
	 * Is x-value discrete.
	 * @return True when discrete
	 */
	@Override
	public boolean isDiscreteX(){
		return discreteX;
	}

	/**
	 * Sets whether x-value is discrete.
	 */
	@Override
	public void setDiscreteX(boolean b){
		discreteX = b;
	}

	/**
	 * Is label to be far
	 * @return True if far
	 */
	public boolean isLabelFar() {
		return labelFar;
	}

	/**
	 * Sets whether the label is far or not
	 * @param far True to have far
	 */
	public void setLabelFar(boolean far) {
		labelFar = far;
	}

	/**
	 * Gets the label style
	 * @return The label style
	 */
	public TextStyle getLabelStyle() {
		return labelStyle;
	}

	/**
	 * Sets the label style
	 * @param ts label style to set
	 */
	public void setLabelStyle(TextStyle ts) {
		labelStyle = ts;
	}

	/**
	 * Gets the label format
	 * @return The label format
	 */
	public SASFormat getLabelFormat() {
		return labelFormat;
	}

	/**
	 * Sets the label format
	 * @param format The label format to use
	 */
	public void setLabelFormat(SASFormat format) {
		labelFormat = format;
	}

	public String[] getXValues(){
		// Without x, the single category is "a".
		if(xvalueVar == null){
			return new String[]{"a"};
		}

		int num = (numericX) ? ((NumericVariable)xvalueVar).getUniqueValueCount() : ((StringVariable)xvalueVar).getUniqueValueCount();
		String [] values = new String[num];

		StringPipe uniqueValues = (numericX) ? ((NumericVariable)xvalueVar).formattedValue : ((StringVariable)xvalueVar).uniqueValue;

		// A missing value stops the copy, leaving the later entries null.
		try{
			for(int i=0; i<num; i++){
				values[i] = uniqueValues.getValue(i);
			}
		}catch(MissingValueException mve){}

		return(values);
	}

	/**
	 * Returns the unique numeric x values sorted ascending. A missing value ends the collection,
	 * so the result can be shorter than the unique count.
	 */
	public double[] getDoubleXValues(){
		int num = ((NumericVariable)xvalueVar).getUniqueValueCount();
		ArrayList<Double> al = new ArrayList<Double>();
		try{
			for(int i=0; i<num; i++){
				al.add(Double.valueOf(((NumericVariable)xvalueVar).uniqueValue.getValue(i)));
			}
		}catch(MissingValueException mve){}
		Collections.sort(al);

		// Place back in array
		num = al.size();
		double [] values = new double[num];
		for(int i=0; i<num; i++){
			values[i] = al.get(i).doubleValue();
		}
		return(values);
	}

	public boolean isContinuousBox(){
		return(xvalueVar != null  &&  xvalueVar instanceof NumericVariable);
	}

	public String[] getNumberOfObservations(){
		// One entry per x category, taken from the sample-size strings, with "." where none is
		// available.
		int num = ((xvalueVar == null) ? 1 : ((numericX) ? ((NumericVariable)xvalueVar).getUniqueValueCount() : ((StringVariable)xvalueVar).getUniqueValueCount()));

		StringPipe sp = nob;

		String [] values = new String[num];
		for(int i=0; i<num; i++){
			try{
				values[i] = sp.getValue(i);
			}catch(MissingValueException mve){
				values[i] = ".";
			}
		}
		return(values);
	}

	/**
	 * Returns one value per x category for a statistic keyword. RANGE is max minus min and IQR is
	 * Q3 minus Q1 for each box, with NaN carried through from hidden or missing slots; unknown
	 * names give null.
	 */
	public double[] getStatistics(String statName){

		NumericPipe np = null;

		if( statName.equalsIgnoreCase("MIN")   ){
			np = minWhisker;
		}else if( statName.equalsIgnoreCase("Q1")    ){
			np = quartile1;
		}else if( statName.equalsIgnoreCase("MEDIAN")    ){
			np = median;
		}else if( statName.equalsIgnoreCase("Q3")    ){
			np = quartile3;
		}else if( statName.equalsIgnoreCase("MAX")    ){
			np = maxWhisker;
		}else if( statName.equalsIgnoreCase("MEAN")    ){
			np = mean;
		}else if( statName.equalsIgnoreCase("STD")    ){
			np = std;
		}else if( statName.equalsIgnoreCase("SUMWGT")    ){
			np = sumWgtPipe;
		}else if( statName.equalsIgnoreCase("DATAMIN")    ){
			np = dataMinPipe;
		}else if( statName.equalsIgnoreCase("DATAMAX")    ){
			np = dataMaxPipe;
		}else if( statName.equalsIgnoreCase("RANGE")    ){
			np = new NumericVector();
			for(int i=0; i<minWhisker.size(); i++){
				double r;
				try{
					r = maxWhisker.getValue(i) - minWhisker.getValue(i);
				}catch(MissingValueException mve){
					r = Double.NaN;
				}
				((NumericVector)np).addValue(r);
			}
		}else if( statName.equalsIgnoreCase("IQR")    ){
			np = new NumericVector();
			for(int i=0; i<quartile1.size(); i++){
				double r;
				try{
					r = quartile3.getValue(i) - quartile1.getValue(i);
				}catch(MissingValueException mve){
					r = Double.NaN;
				}
				((NumericVector)np).addValue(r);
			}
		}else if( statName.equalsIgnoreCase("OOC")    ){
			np = oocPipe;
		}else if( statName.equalsIgnoreCase("RUNSTEST")    ){
			np = runstestPipe;
		}else{
			return null;
		}

		int num = ((xvalueVar == null) ? 1 : ((numericX) ? ((NumericVariable)xvalueVar).getUniqueValueCount() : ((StringVariable)xvalueVar).getUniqueValueCount()));
		double [] values = new double[num];

		for(int i=0; i<num; i++){
			try{
				values[i] = np.getValue(i);
			}catch(MissingValueException mve){
				values[i] = Double.NaN;
			}
		}
		return(values);
	}

	public void setBlockOverlays(Overlay[] b){
		blockOverlays = b;
		// Registering block overlays makes the outlier labels avoid the reserved space.
		hasStatistic = true;
	}
	public Overlay[] getBlockOverlays(){
		return(blockOverlays);
	}

	@Override
	public String getLegendLabel(){
		return legendLabel;
	}

    /**
     * Builds legend entries for an attribute type. Marker types show one mean-marker entry, line
     * types show one entry per non-empty line group, and fill types show one per non-empty fill
     * group. Without groups, the legend label stands in as the single group value; with no groups
     * and no label there is nothing to show.
     */
    public LegendItem[] getLegendItems( int attrType ) {

		String[] groupFillValues = getGroupFillValues();
		String[] groupLineValues = getGroupLineValues();

    	String value = getLegendLabel();
    	// A missing, empty or single-null list of group values is replaced by the legend label.
    	if( groupFillValues == null || groupFillValues.length == 0 || (groupFillValues.length == 1 && groupFillValues[0] == null) )
    		groupFillValues = (value == null) ? null : new String[] {value};
    	if( groupLineValues == null || groupLineValues.length == 0 || (groupLineValues.length == 1 && groupLineValues[0] == null) )
    		groupLineValues = (value == null) ? null : new String[] {value};

		int nGroupFill = (groupFillValues == null) ? 0 : groupFillValues.length;
		int nGroupLine = (groupLineValues == null) ? 0 : groupLineValues.length;
		if( nGroupFill == 0 && nGroupLine == 0)
			return null;

		LegendItem[] entries = null;
		Color[] color;
		int pattern[];
		int width[];
		int n2, i, j;

		switch( attrType) {
		case 0:
		case 1:
		case 2:
		case 3:
        case 9:
			MarkerAttrs markAttr = null;

			if( nGroupFill == 0)
				return null;

			else if( nGroupFill == 1 ) {
				entries = new LegendItem[1];

				if( meanOn) {
					markAttr = new MarkerAttrs();
					markAttr.setColor( applyDataTransparency(meanColor, meanTransparency) );
					markAttr.setShape(meanSymbol);
					markAttr.setSize(meanSize);
					markAttr.setWeight(meanWeight);

					if (skinType == 0)
						entries[0] = new LegendItem(markAttr, null, groupFillValues[0], null);
					else
						entries[0] = new LegendItem(markAttr, null, groupFillValues[0], null, null, skinType);
				}
				else
					entries[0] = new LegendItem( 5, groupFillValues[0] );

			}

			else if (value != null) {
				// With more than one fill group, marker types give a single mean entry labelled
				// with the legend label, or no entry when there is no label.
				entries = new LegendItem[1];

				markAttr = new MarkerAttrs();
				markAttr.setColor( applyDataTransparency(meanColor, meanTransparency) );
				markAttr.setShape(meanSymbol);
				markAttr.setSize(meanSize);
				markAttr.setWeight(meanWeight);

				if (skinType == 0)
					entries[0] = new LegendItem(markAttr, null, value, null);
				else
					entries[0] = new LegendItem(markAttr, null, value, null, null, skinType);
			}
			break;
		case 4:
		case 5:
		case 6:
        case 10:
			if( nGroupLine == 0)
				return null;
			color = getLineColors();
			pattern = getLinePatterns();
			width   = getLineWidths();
			n2 = 0;
    	    // Entries are counted without "Empty" groups, so the array fits the groups that are
    	    // shown.
    	    for( i = 0; i < groupLineValues.length; i++) {
    	    	String gval = groupLineValues[i];
    	    	if ( !gval.equalsIgnoreCase("Empty") )
    	    		n2++;
    	    }
			entries = new LegendItem[n2];

			Color anycolor = null;
			LineAttrs lineAttr;
			String gval;
			for( i = 0, j = 0; i < nGroupLine; i++) {
	    	    lineAttr = new LineAttrs();
        		gval = groupLineValues[i];
	        	if ( !gval.equalsIgnoreCase("Empty") ) {
	        		// Colours, patterns and widths wrap by group position; for example, group 5
	        		// with 2 colours takes colour 1.
	        		anycolor = color[i % color.length];
	        		if( anycolor != null ) {
	        			if( color.length > 0)
	        				lineAttr.setColor( anycolor );
	        			if( pattern.length > 0)
	        				lineAttr.setLinePattern(pattern[i % pattern.length]);
	        			if (width.length > 0)
	        				lineAttr.setWidth(width[i % width.length]);

	        			if (skinType == 0)
	        				entries[ j ] = new LegendItem(lineAttr, null, gval, null);
	        			else
	        				entries[ j ] = new LegendItem(lineAttr, null, gval, null, null, skinType);
						j++;
	        		}
	        	}
			}
	        break;
		case 7:
		case 8:
        case 11:
			if( nGroupFill == 0)
				return null;
			Color[] fcolor = getFillColors();
			color = getLineColors();
			pattern = getLinePatterns();
			width   = getLineWidths();
			if (fcolor.length == 0) {
			}
			n2 = 0;
    	    for( i = 0; i < groupFillValues.length; i++) {
    	    	gval = groupFillValues[i];
    	    	if ( !gval.equalsIgnoreCase("Empty") )
    	    		n2++;
    	    }
			entries = new LegendItem[n2];

			anycolor = null;
			FillAttrs fillAttr;
			lineAttr = null;
			Image legendSkin = loadLegendSkinImage();
			Image[] legendPixelBender = loadLegendPixelBenderImages();
			for( i = 0, j = 0; i < nGroupFill; i++) {
        		gval = groupFillValues[i];
	        	if ( !gval.equalsIgnoreCase("Empty") ) {
		        	anycolor = fcolor[i % fcolor.length];
		        	if( anycolor != null ) {

		        		fillAttr = new FillAttrs();
		        		fillAttr.setColor(fcolor[i % fcolor.length]);

		        		lineAttr = null;
		        		// An outline is drawn in the legend only when colours, patterns and widths
		        		// are all available.
		        		if( color.length > 0 && pattern.length > 0 && width.length > 0) {
		    	    	    lineAttr = new LineAttrs();
		        			lineAttr.setColor( color[i % color.length]);
		        			lineAttr.setColor( fcolor[i % fcolor.length]);
		        			lineAttr.setLinePattern(pattern[i % pattern.length]);
		        			lineAttr.setWidth(width[i % width.length]);
		        		}

		        			if (skinType == 0)
		        				entries[j] = new LegendItem(fillAttr, lineAttr, gval, null);
		        			else
		        				entries[j] = new LegendItem(fillAttr, lineAttr, gval, null, legendSkin, skinType, legendPixelBender);
	    	    		j++;
		        	}
	        	}
			}
	        break;
		}

		return entries;
	}

    @Override
    public int[] getMarkerShapes() {
    	return new int[] {meanSymbol};
    }
    public int[] getLinePatterns() {
		// A single outline pattern is returned unless fill groups and a line encoder apply. A
		// TUKEYGROUP attribute mapper pattern of 0 or more takes precedence over the encoder's
		// style.
		if( groupFillVar == null || lineEncoder == null || useOutlinePattern )
			return new int[] {outlineStyle.getLinePattern()};
		HashMap ht = lineEncoder.styleList;
		String values[] = getGroupFillValues();
		int patterns[] = new int[values.length];
	    DiscreteAttrMapper groupAttrMapper = null;
		for( int i = 0; i < values.length; i++) {
			String gval = values[i];
			patterns[i] = -1;
			int p;
			if( hasAttrVar( "TUKEYGROUP") ) {
		        groupAttrMapper = (DiscreteAttrMapper)getAttrVarMapper( "TUKEYGROUP" );
				p = groupAttrMapper.getLinePattern( gval );
				if( p >= 0)
					patterns[i] = p;
			}
			if( patterns[i] < 0) {
				LineAttrs la;
				if( groupFillIndexVar == null )
					la = (LineAttrs) ht.get(gval);
				else
					la = getIndexLineAttrs( lineEncoder, gval, outlineStyle);
				patterns[i] = la.getLinePattern();
			}
		}
		return patterns;
    }
    public int[] getLineWidths() {
    	// A single width, taken from the outline style.
    	return new int[] {outlineStyle.getWidth()};
    }
    public Color[] getLineColors() {
    	// Line groups give per-group colours; otherwise useOutlineColor chooses the fixed outline
    	// colour over the group colours.
    	if( groupLineVar != null)
    		return getGroupLineColors();
        if( useOutlineColor )
        	return new Color[] {outlineStyle.getColor()};
    	return getGroupLineColors();
    }
    public Color[] getFillColors() {
    	// Fill off gives no colours. Without groups the group-colour path is used; with groups,
    	// useFillColor chooses the fixed fill.
    	if( fillOn) {
    		if( groupFillVar == null)
    			return getGroupFillColors();
            if( useFillColor )
            	return new Color[] {applyInfillTransparency(fillStyle)};
        	return getGroupFillColors();
        }
    	return new Color[0];
    }
    
    @Override
    public String[] getUniqueValues( short role ) {

    	// Distinct formatted values of a role. When a fill group exists they are sorted by the
    	// fill group order, and missing groups are excluded unless shown.
    	StringVectorVariable group = connectCategory( role, true );

    	VariableProcessor vp = new VariableProcessor();
    	vp.addVariable( group );
    	if ( groupFillVar != null ) {
    		Variable rawGroup = connectRaw( (short) 3 );
    		vp.addVariable( rawGroup );
    		if( getGroupFillOrder() != 0 ) {
    			int sort = (getGroupFillOrder() == 1) ? 1 : 2;
    			// Numeric groups sort on the raw values, and character groups on the category
    			// strings.
    			if (groupFillVar instanceof NumericVariable)
                    vp.setSort(rawGroup, sort);
                else
                    vp.setSort(group, sort);
    		}
        	if( !missingGroupOn ) {
                vp.setWhereExpression( "^("+rawGroup.getName()+" IS MISSING)" );
            }
    	}
        
        String gv[] = new String[ group.getUniqueValueCount() ];
        for( int i = 0; i < gv.length; i++)
            try {
                gv[i] = group.uniqueValue.getValue( i );
            } catch( MissingValueException mve) {
            }
    	return gv;
    }
 
    
    /**
     * True when role 3 exists but neither group variable is connected, or no group values remain.
     */
    public boolean isGroupAllMissings() {
        if( model == null)
            return false;
        if( !model.isAvailable( 3 ) )
            return false;
        if( groupFillVar == null && groupLineVar == null)
            return true;
        String groups[] = getGroupValues();
        if( groups == null || groups.length == 0)
            return true;
        return false;
    }
    public String[] getGroupValues() {
		if( groupFillVar != null )
			return getGroupFillValues(false);
		if( groupLineVar != null )
			return getGroupLineValues(false);
		return new String[0];
    }
    public String[] getGroupFillValues() {
    	return getGroupFillValues(false);
    }
    /**
     * Unique fill group values in data or sorted order. With deleteEmpty, "Empty" entries are
     * removed, and a list that held only empties comes back empty.
     */
    public String[] getGroupFillValues(boolean deleteEmpty) {
    	if( groupFillVar == null)
    		return new String[0];
    	String values[];
   		if( groupFillOrder == 0 )
   			values = getUniqueGroupValues( (short) 3 );
   		else
   			values = getUniqueGroupValues( (short) 3, (groupFillOrder == 1) ? 1 : 2 );
   		if( !deleteEmpty )
   			return values;
   	    int n = values.length;
   	    int nEmpty = 0;
   	    int i;
   	    for( i = 0; i < n; i++) {
   	    	String gval = values[i];
   	    	if ( gval.equalsIgnoreCase("Empty") )
   	    		nEmpty++;
   	    }
   	    if( n == nEmpty)
   	    	return new String[0];
   	    String[] gv = new String[n-nEmpty];
   	    int j = 0;
   	    for( i = 0; i < n; i++) {
        	String gval = values[i];
        	if ( !gval.equalsIgnoreCase("Empty") )
        		gv[j++] = values[i];
   	    }
   	    return gv;
    }
    public String[] getGroupLineValues() {
    	return getGroupLineValues(false);
    }
    /**
     * Line-group counterpart of getGroupFillValues, reading role 46 with the line group order.
     */
    public String[] getGroupLineValues(boolean deleteEmpty) {
    	if( groupLineVar == null)
    		return new String[0];
    	String values[];
   		if( groupLineOrder == 0 )
   			values = getUniqueGroupValues( (short) 46 );
   		else
   			values = getUniqueGroupValues( (short) 46, (groupLineOrder == 1) ? 1 : 2 );
   		if( !deleteEmpty )
   			return values;
   	    int n = values.length;
   	    int nEmpty = 0;
   	    int i;
   	    for( i = 0; i < n; i++) {
   	    	String gval = values[i];
   	    	if ( gval.equalsIgnoreCase("Empty") )
   	    		nEmpty++;
   	    }
   	    if( n == nEmpty)
   	    	return new String[0];
   	    String[] gv = new String[n-nEmpty];
   	    int j = 0;
   	    for( i = 0; i < n; i++) {
        	String gval = values[i];
        	if ( !gval.equalsIgnoreCase("Empty") )
        		gv[j++] = values[i];
   	    }
   	    return gv;
    }

    /**
     * One colour per fill group value. "Empty" gets null; a TUKEYGROUP mapper colour takes
     * precedence, with data transparency applied; otherwise the encoder map or the index palette
     * is used.
     */
    public Color[] getGroupFillColors() {
    	Color colors[] = new Color[0];
    	HashMap ht = colorEncoder.colorList;
    	String values[] = getGroupFillValues();
    	colors =  new Color[values.length];
    	Color c;
	    DiscreteAttrMapper groupAttrMapper = null;
    	for( int i = 0; i < values.length; i++) {
    		String gval = values[i];
    		if ( gval.equalsIgnoreCase("Empty") ) {
                colors[i] = null;
                continue;
            }
            if( hasAttrVar( "TUKEYGROUP") ) {
                groupAttrMapper = (DiscreteAttrMapper)getAttrVarMapper( "TUKEYGROUP" );
                c = groupAttrMapper.getFillColor( gval );
                if( c != null)
                    colors[i] = applyDataTransparency( c );
            }
            if( colors[i] == null) {
                if( groupFillIndexVar == null )
                    colors[i] = (Color) ht.get(gval);
                else
                    colors[i] = getGroupFillIndexColor( colorEncoder, gval, fillStyle);
            }
    	}
    	return colors;
    }
    /**
     * Line group colours by the same rule as fill colours, but without the "Empty" check.
     */
    public Color[] getGroupLineColors() {
    	Color colors[] = new Color[0];
    	HashMap ht = lineColorEncoder.colorList;
    	String values[] = getGroupLineValues();
    	colors =  new Color[values.length];
    	Color c;
	    DiscreteAttrMapper groupAttrMapper = null;
    	for( int i = 0; i < values.length; i++) {
    		String gval = values[i];
            if( hasAttrVar( "TUKEYGROUP") ) {
                groupAttrMapper = (DiscreteAttrMapper)getAttrVarMapper( "TUKEYGROUP" );
                c = groupAttrMapper.getLineColor( gval );
                if( c != null)
                    colors[i] = applyDataTransparency( c );
            }
            if( colors[i] == null) {
                if( groupLineIndexVar == null )
                    colors[i] = (Color) ht.get(gval);
                else
                	colors[i] = getGroupLineIndexColor( lineColorEncoder, gval, outlineStyle);
            }
    	}
    	return colors;
    }

    /**
     * Marker type 0 and the line types have a legend, fill types have one only while fill is on,
     * and other types have none.
     */
    public boolean hasLegend( int attrType) {
    	switch (attrType) {
    	case 0:
    	case 4:
    	case 5:
    	case 6:
        case 10:
    	    return true;
    	case 7:
        case 11:
    		return fillOn;
    	}
		return false;
    }

	@Override
	public void updateNetworkElements() {
        // For discrete x, the box width becomes stride times qcBoxScale, made odd when even:
        // stride 40 and scale 0.5 give 20, then 19. This single value replaces the per-box width
        // vector, and tBox must already exist.
        if ( !numericX ) {
        	ValueMap map = xEncoder.getValueMap();
        	double stride = ((StringToNumericMap)map).getStrideValue();
        	double boxWidth = stride * qcBoxScale;
			// an even box width is made odd
        	if (boxWidth%2 == 0)
				boxWidth--;
        	tBox.boxWidth.setValue( boxWidth );
    	}
    	
    	// Reruns the label layout after the network changes.
    	if( layout != null )
    		layout.doLayout();
    }

    public double getDiscreteOffset() {
        return discreteOffset;
    }
    /**
     * Fraction of the category stride by which to shift boxes; read at the next connectNetwork.
     */
    public void setDiscreteOffset( double offset) {
        discreteOffset = offset;
    }
    public void updateBoxScale( double w) {

        // Stores the scale used by connectNetwork and updateNetworkElements.
        qcBoxScale = w;

        int i, ii;
        
        // how many x-values?
        int numX = 1;
        if( xvalueVar != null)
            numX = getSubsettedUniqueValueCount( xvalueVar, (short) 10, numericX || numericDiscreteX );

        int num = getSubsettedValueCount( yvalueVar, (short) 11, true);
        getSubsettedDoubleColumn( (short) 11 );
        String[] stats = getSubsettedStringColumn( (short) 47 );                    
        
        int totalTukey = numX;
        if( groupFillVar != null) {
        	// how many tukey boxes to draw?
        	totalTukey = 0;
        	for( i = 0; i < numX; i++)
        		totalTukey += groupFillsPerCategory[i];
        }

        // class categories
        IntegerPipe groupCategory = null;
        String[] gString = (model.isAvailable(3)) ? model.getStringAsClassColumn(3, true) : null;

        if( groupFillVar != null) {
            if (groupFillVar instanceof NumericVariable)
                groupCategory = ((NumericVariable) groupFillVar).category;
            else
                groupCategory = ((StringVariable) groupFillVar).category;
        }
        // numeric x values
        if( xvalueVar != null && numericX) {

            double[] xvals = getSubsettedDoubleColumn( (short) 10 );
            for( i = 0; i < num; i++) {
                if( missingCategoryOn || !Double.isNaN(xvals[i])) {
                    int xIdx = getValueIndex( xvals[i]);
    
                    if( groupFillVar != null ) {
                        int gIdx = 0;
                        int gcat = 0;
                        try {
                            gcat = groupCategory.getValue(i);
                            if (gString != null)
                                gcat = removeEmptyGroupFills(gcat, gString[i]);
                            gIdx = groupFillCategoryLists[xIdx].indexOf( gcat );
                        } catch (MissingValueException mve) {
                            gIdx = 0;
                        }
                        int xIdx2 = 0;
                        for( ii = 0; ii < xIdx; ii++)
                            xIdx2 += groupFillsPerCategory[ii];
                        xIdx = xIdx2 + gIdx;
                    }

                    if (stats[i] != null)
                        stats[i] = stats[i].trim();
                }
            }
        }
        // discrete or no x values
        else {
            String[] xvals = null;
            if( xvalueVar != null) {
                if (numericDiscreteX) 
                    xvals = getSubsettedDoubleAsClassColumn( (short) 10 );
                else
                    xvals = getSubsettedStringAsClassColumn( (short) 10 );
            }            

            for( i = 0; i < num; i++) {
                if( xvals == null || xvals[i] != null ) {
    
                    int xIdx = (xvalueVar == null) ? 0 : getValueIndex(xvals[i]);
                    
                    if( groupFillVar != null ) {
                        int gIdx = 0;
                        int gcat = 0;
                        try {
                            if (groupFillVar instanceof NumericVariable)
                                groupCategory = ((NumericVariable) groupFillVar).category;
                            else
                                groupCategory = ((StringVariable) groupFillVar).category;
                            gcat = groupCategory.getValue(i);
                            if (gString != null)
                                gcat = removeEmptyGroupFills(gcat, gString[i]);
                            gIdx = groupFillCategoryLists[xIdx].indexOf( gcat );
                        } catch (MissingValueException mve) {
                            gIdx = 0;
                        }
                        int xIdx2 = 0;
                        for( ii = 0; ii < xIdx; ii++)
                            xIdx2 += groupFillsPerCategory[ii];
                        xIdx = xIdx2 + gIdx;
                    }

                    if (stats[i] != null)
                        stats[i] = stats[i].trim();

                }
            }
       
        }

    }
    
    private void loadSkinImage() {
        // Full data transparency means no skin image. Otherwise, fill off or an extruded overlay
        // resets skinType to 0, a change that persists for later builds and legends.
        if (dataTransparency == 1) {
            skinImage = null;
            return;
        }
        
        // no skin without fill or on extruded overlays
        if (!getFillOn() || isExtrudedOverlay())
            skinType = 0;
        
        skinImage = getRectangularSkinImage( networkRoot, skinType, true);
        pixelBenderImages = loadPixelBenderImages(networkRoot, skinType, 1);
    }
    
    @Override
	protected Image loadLegendSkinImage() {
        // The same conditions as for the box skin decide whether the legend gets a skin.
        if (!getFillOn() || isExtrudedOverlay() || dataTransparency == 1.0)
            return null;
        return getLegendSkinImage(networkRoot, skinType);
	}

	@Override
	protected Image[] loadLegendPixelBenderImages() {
        if (!getFillOn() || isExtrudedOverlay() || dataTransparency == 1.0)
            return null;
        return loadLegendPixelBenderImages(networkRoot, skinType, 1);
	}

    /**
     * Splits the data labels into multi-line labels and records their sizes.
     */
    private StringVector splitDataLabels(StringVector label) {

        // Character labels pass through the label variable's format before splitting; numeric
        // labels are split as stored.
        StringPipe sp;
        if (labelVar.getFormat() == null || this.numericL) {
            sp = label;
        } else {
            StringPipedFormat npf = new StringPipedFormat();
            npf.setFormat(labelVar.getFormat());
            npf.input.connectFrom(label);
            sp = npf;
        }

        // The pipe is initialised before its values are read.
        sp.init(new AInitAction(null));

        FontMetrics fm = StatGraph.getFontMetrics(labelStyle.getFont());

        StringVector sLabel = new StringVector();
        splitDataLabelHeight = new NumericVector();
        splitDataLabelWidth = new NumericVector();

        int num = label.getValueCount();
        maxSplitDataLabelWidth = 0.0;
        maxSplitDataLabelHeight = 0.0;
        for (int i = 0; i < num; ++i) {
            try {
                String s = sp.getValue(i);

                // Each label is split at the configured characters and joined into multi-line
                // text; its measured height and width are recorded along with the running maxima.
                s = makeMultiLineLabel(
                        splitLabel(s, true, -1.0, dataLabelSplitCharDrop, dataLabelSplitChar, fm), false);

                sLabel.addValue(s);

                double h = getTextHeight(fm, s);
                double w = getTextWidth(fm, s);

                splitDataLabelWidth.addValue(w);
                splitDataLabelHeight.addValue(h);

                maxSplitDataLabelWidth = Math.max(maxSplitDataLabelWidth, w);
                maxSplitDataLabelHeight = Math.max(maxSplitDataLabelHeight, h);
            } catch (MissingValueException mve) {
                // missing values get an empty label of no size
                sLabel.addValue("");
                splitDataLabelHeight.addValue(0.0);
                splitDataLabelWidth.addValue(0.0);
            }
        }
        // Marks the set as split, so getPreferredOffset does not split it again.
        dataLabelHasBeenSplit = true;
        return sLabel;
    }

    public boolean isOneDimensional() {
        return (xvalueVar == null);
    }

    public int getPreferredSizeOnDataLessSide() {
        // Reserves 5 times the larger of the mean and marker sizes (9 and 7 give 45), widened to
        // fit the widest label.
        int dls = 5 * Math.max(meanSize, markerSize);

        if (isOneDimensional()) {
            // TODO: Find the max label length and use it
        }

        if (labelVar != null) {
            Font f = labelStyle.getFont();
            FontMetrics fm = StatGraph.getFontMetrics(f);
            int len;

            if (dataLabelSplit) { // account for splitting data labels when computing width
                len = (int) (maxSplitDataLabelWidth + 0.5);
            } else {
                // Width is estimated as that many W characters, as in getPreferredOffset.
                int nchars = QCScatterOverlay.getMaxStringLength(model, 5, null);
                StringBuffer sb = new StringBuffer(nchars);
                for (int i = 0; i < nchars; ++i) {
                    sb = sb.append("W"); // wide letter
                }
                len = fm.stringWidth(sb.toString());
            }
            dls = Math.max(dls, len); // reserve room for the label
        }

        return dls;
    }

    public boolean isDegeneratedLegendContributor() {
        // Legend is degenerate unless column 3 is available.
        return !model.isAvailable(3);
    }


    public String getDefaultLegendTitle() {
        if (isDegeneratedLegendContributor()) {
            return null;
        }

        ColumnMetadata cmd = (ColumnMetadata) model.getColumnLabel(3);
        // The trimmed column label names the legend; without a label, the column name is used.
        return (cmd.getLabel() != null) ? cmd.getLabel().trim() : cmd.getName();
    }

    public double getMeanTransparency() {
        return meanTransparency;
    }

    public void setMeanTransparency(double transparency) {
        this.meanTransparency = transparency;
    }

    public double getMarkerTransparency() {
        return markerTransparency;
    }

    public void setMarkerTransparency(double transparency) {
        this.markerTransparency = transparency;
    }

    public ColorEncoder getLineColorEncoder() {
        return lineColorEncoder;
    }

    @Override
    public QCClipType getClipType() {
        return QCClipType.OUTER;
    }

    /**
     * Delegates without updating the inner margin.
     */
    protected void computeGlyphWidth(boolean estimate) {
        computeGlyphWidth(estimate, false);
    }

    /**
     * Computes the glyph width from the interval width, the context and the
     * phase box offset.
     *
     * @param estimate if true, the interval width is estimated rather than
     * calculated exactly
     * @param innerMargin if true, the glyph offset and inner margin are updated too
     */
    protected void computeGlyphWidth(boolean estimate, boolean innerMargin) {
        // check for bounding box for the purpose of ensuring
        // that sub-groups do not overlap disconnected sub-phases
        QCPhaseBoxOverlay phaseBox = chart.getPhaseBoxOverlay();
        // A bounding phase box adds its offset on both sides of each glyph.
        boolean bbox = (phaseBox == null) ? false : phaseBox.getBoundingBox();
        double phaseBoxOffset = (bbox) ? QCShewhart.getPhaseBoxOffset((byte) 1) : 0;

        double interval;
        double minWidth;
        double maxWidth;
        // A fixed interval width pins the interval and both width limits; otherwise the encoder's
        // interval and the standard minimum and maximum sizes apply.
        if (intervalBoxWidth > 0) {
            interval = intervalBoxWidth;
            minWidth = intervalBoxWidth;
            maxWidth = intervalBoxWidth;
        } else {
            interval = getIntervalWidth(xEncoder, estimate);
            minWidth = QCMargins.getMinGlyphSize();
            maxWidth = QCMargins.getMaxBoxSize();
        }
        // room for block outlines on either side
        double gap = 2 * QCMargins.getBlockX();

        double maxOffset = getMaxOffset(interval, minWidth, gap);

        // Points-and-box glyphs are sized from the mean and outlier marker sizes plus the inner
        // gap. Joined contexts are as wide as the outline. Other contexts are sized from the
        // available offset, or 1 pixel when there is none.
        switch (context) {
            case BOXPOINTSBOX:
                // We need to adjust for marker position in points&box
                glyphWidth = Math.floor(meanSize * 1.25 + 0.5);
                glyphWidth = Math.max(glyphWidth, markerSize);
                glyphWidth = glyphWidth + (double) QCMargins.getPointsBoxInnerX();
                break;

            case BOXPOINTSJOIN:
            case BOXPOINTSJOINID:
                glyphWidth = ((double) outlineStyle.getWidth());
                break;

            default:
                if (maxOffset > 0.0) {
                    glyphWidth = getGlyphWidth(maxOffset, maxWidth);
                } else {
                    glyphWidth = 1;
                }
        }

        // check for phase box overlap
        double testWidth = 2 * (glyphWidth + phaseBoxOffset);
        if (testWidth <= interval) {
            ; // fine
        } else {
            testWidth = glyphWidth - phaseBoxOffset;
            if (testWidth <= 1.0D) {
                QCShewhart.setBlockOffset(1);
                glyphWidth = 1.0F;
            } else {
                QCShewhart.setBlockOffset(-1);
                glyphWidth = testWidth;
            }
        }

        glyphWidth = Math.max(glyphWidth, 1.0F); // needs to be at least 1 pixel

        // With innerMargin, the shared glyph offset becomes half the width rounded down. The inner
        // margin is the width plus padding on both sides, multiplied by 1.5 when maximised.
        if (innerMargin) {
            double glyphOffset = Math.floor(glyphWidth / 2.0D);
            QCShewhart.resetGlyphOffset(glyphOffset);

            glyphInnerMargin = glyphWidth + 2 * StatGraph.getExtraPadding();
            if (maximizeInnerMargin) {
                // adjust for phase box offset that is driving boxparm
                maxOffset = maxOffset - 2 * phaseBoxOffset;
                glyphOffset = Math.max(maxOffset, glyphOffset);
                double expandMult = 1.5;

                glyphInnerMargin = glyphInnerMargin * expandMult;
            }
        }

    }

    @Override
    public double getPhaseBoxMargin(byte dim) {
        // The margin is 0 unless this overlay responds to phase boxes. Across, it is half the
        // glyph width plus the points-box gap. Vertically, it is the larger of half the mean size
        // and half the DPI-adjusted outlier size, plus the points-box gap.
        double margin = 0;
        if (isaPhaseBoxResponse()) {


            switch (dim) {
                case 1:
                    margin = glyphWidth;
                    // Ensure phase bins are wide enough for pointsbox.

                    margin = margin / 2; // split the difference on the block

                    switch (context) {
                        case BOXPOINTSBOX:
                            margin += (double) QCMargins.getPointsBoxInnerX();
                            break;
                    }
                    break;

                case 2:
                    double mean = 0;
                    double outlier = 0;

                    if (meanOn) {
                        mean = (double) meanSize;
                        mean /= 2;
                    }
                    if (outliers == null) {
                        outlier = 0.0D;
                    } else {
                        outlier = (double) outliers.size.getValue();
                        outlier = (int) QCMargins.adjustForDPI(outlier);
                        outlier /= 2;
                    }
                    margin = Math.max(mean, margin);
                    margin = Math.max(outlier, margin);

                    switch (context) {
                        case BOXPOINTSBOX:
                            margin += (double) QCMargins.getPointsBoxInnerY();
                            break;
                    }
                    break;

                default:
                    margin = 0.0D;
                    break;
            }
        }
        return margin;
    }

    public void setRunsTestMarkerType(int i) {
        runsTestMarkerType = i;
    }

    public int getRunsTestMarkerType() {
        return runsTestMarkerType;
    }
}
