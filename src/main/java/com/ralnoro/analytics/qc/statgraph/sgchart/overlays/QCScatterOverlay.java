package com.ralnoro.analytics.qc.statgraph.sgchart.overlays;
import com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl.QCLineConnector;
import com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl.QCNeedleConnector;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.LineEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ShapeEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.CurveLabelLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.PointLabelLayout;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.gl.VisibilityVariable;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.IntegerProperty;
import com.ralnoro.graphics.util.gtk.IntegerVector;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.Probe;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.StringVector;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.gl.NetworkRoot;
import com.ralnoro.text.SASFormat;
import java.awt.Color;
import java.awt.Image;
import java.util.ArrayList;
import java.util.HashMap;
import com.ralnoro.analytics.qc.statgraph.QCShewhart;
import com.ralnoro.analytics.qc.statgraph.QCShewhartChart;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.util.gl.Channel;
import java.awt.Graphics;
import java.awt.Rectangle;
import com.ralnoro.analytics.qc.statgraph.sgchart.util.QCMargins;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.util.gl.Bbox;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.gl.RasterLabel;
import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.Area;
import com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl.QCRasterLabel;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.util.gtk.IntegerPipe;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import java.awt.Component;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.net.URL;
import java.util.Collections;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.RPFUtil;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.JitteredContinuousRangeToNumericMapper;
import com.ralnoro.graphics.applets.statgraph.sgchart.gtk.NumericArrayVector;
import com.ralnoro.graphics.common.attrmap.DiscreteAttrMapper;
import com.ralnoro.graphics.common.attrmap.RangeAttrMapper;
import com.ralnoro.graphics.util.Markers;
import com.ralnoro.graphics.util.attrmap.RangeColorMapper;
import com.ralnoro.graphics.util.gtk.AInitAction;
import com.ralnoro.graphics.util.gtk.BooleanVector;
import com.ralnoro.graphics.util.gtk.Calculator;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.ColorPipe;
import com.ralnoro.graphics.util.gtk.ColorVector;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.DiscreteRangeToColorMap;
import com.ralnoro.graphics.util.gtk.DiscreteRangeToColorMapper;
import com.ralnoro.graphics.util.gtk.DiscreteRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.DiscreteRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.NumericPipe;
import com.ralnoro.graphics.util.gtk.NumericToColorMapper;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.StringToColorMap;
import com.ralnoro.graphics.util.gtk.StringToColorMapper;
import com.ralnoro.graphics.util.gtk.StringToNumberMap;
import com.ralnoro.graphics.util.gtk.StringToNumberMapper;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVectorVariable;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.gl.Marker;
import com.ralnoro.util.NumericRangeSegment;
import java.awt.FontMetrics;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.CurveGraph;
import java.awt.Insets;
import java.awt.Polygon;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.util.gtk.FrequencyVariable;
import com.ralnoro.graphics.common.attrmap.AttrMapper;
import com.ralnoro.graphics.applets.statgraph.sgchart.ler.LargestEmptyRectangle;
import com.ralnoro.graphics.util.gtk.NumericMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import com.ralnoro.graphics.applets.statgraph.sgchart.labeling.Graph;
import java.awt.geom.AffineTransform;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.ColorModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.MarkerAttrs;
import com.ralnoro.graphics.util.attrmap.Range;
import com.ralnoro.graphics.util.attrmap.RangeBound;
import com.ralnoro.graphics.util.legend.LegendItem;
import com.ralnoro.graphics.util.gtk.OLAPLevelVariable;
import com.ralnoro.graphics.util.gtk.OLAPVariableFactory;
import java.util.List;

/**
 * Scatter-style overlay for QC charts. Holds the overlay's constants, its
 * state fields, and the accessors that read and change how markers, lines,
 * labels, needles, fills and curve labels are drawn.
 */
public class QCScatterOverlay extends QCOverlay {

    public static final String RB_KEY = "ScatterOverlay.";
    // plot types
    public static final int SCATTER_TYPE = 0;
    public static final int SERIES_TYPE = 1;
    public static final int NEEDLE_TYPE = 2;
    public static final int STEP_TYPE = 3;
    public static final int VECTOR_TYPE = 4;
    public static final int LINE_TYPE = 5;
    public static final int NEEDLEROUND_TYPE = 6;

    public static enum QCPointType {

        X, Y, YPLUS, BASE
    };
    /**
     * the plot style
     */
    protected int plotType = SCATTER_TYPE;
    /**
     * The connector and needle start out null and are not created in the constructors shown.
     */
    protected QCLineConnector connector = null;
    protected QCNeedleConnector needle = null;
    private boolean testCohenSutherland = false;
    protected ContinuousRangeToNumericMapper coutUpperXMapper = null;
    protected ContinuousRangeToNumericMapper coutUpperYMapper = null;
    protected QCLineConnector coutUpperConnector = null;
    protected ContinuousRangeToNumericMapper coutLowerXMapper = null;
    protected ContinuousRangeToNumericMapper coutLowerYMapper = null;
    protected QCLineConnector coutLowerConnector = null;
    protected StringVector coutUpperPhase = null;
    protected StringVector coutLowerPhase = null;
    // the default marker weight
    protected int defaultMarkerWeight = 0;
    /**
     * the default marker shape
     */
    protected short defaultMarkerShape = 0;

    protected boolean gradientMarkerColor = false;
    protected boolean gradientVectorColor = false;
    /**
     * default marker color
     */
    protected Color defaultMarkerColor = new Color(0x84, 0xb6, 0x94);
    /**
     * scale relative to markerSize
     */
    protected double defaultMarkerScale = 0.0;
    protected double markerTransparency = -1.0;
    protected boolean joinVisible = false;
    protected LineAttrs lineStyle = new LineAttrs();
    protected LineAttrs errorBarStyle = new LineAttrs();
    protected LineAttrs baselineStyle = new LineAttrs();
    protected TextStyle labelStyle = new TextStyle();
    protected boolean labelVisible = false;
    protected boolean labelCollisionAvoidance = true;
    protected boolean labelsAsMarkers = false; // if true, labels are markers
    protected TextStyle markerCharacterStyle = new TextStyle();
    protected SASFormat labelFormat = null;
    protected boolean needleVisible = false;
    protected boolean relativeNeedle = false;
    /**
     * whether the needle base is shown
     */
    protected boolean needleBaseVisible = false;
    protected double needleBase = 0.0;
    /**
     * width factor for wide needles
     */
    protected double wideNeedleFactor = 0.0;
    /**
     * Minimum, maximum and adjusted marker sizes all start at 7, so the default size range has
     * zero width.
     */
    protected int minMarkerSize = 7;
    protected int maxMarkerSize = 7;
    protected int adjustedMarkerSize = 7;
    protected Color selectColor = Color.red;
    /**
     * joinType may start from SEGMENTS even though that constant is declared further down, because
     * SEGMENTS is a static compile-time constant.
     */
    protected byte joinType = SEGMENTS;
    protected boolean skipMiss = false;
    protected boolean legendMarkers = true;
    protected boolean dataLabelBox = false;
    protected boolean dataLabelRotate = false;
    private Color missingGradientColor = Color.black;
    private boolean filledOutlinedMarker = false; // QC markers
    private boolean expandFilledOutlinedMarkers = false;
    private IntegerVector qcFilledOutlinedMarkerType = null;
    /**
     * This array of marker codes sits alongside filledOutlinedMarker, expandFilledOutlinedMarkers
     * and qcFilledOutlinedMarkerType.
     */
    private int qcFilledOutlinedMarkers[] = {
        0xbc,
        0x13,
        0x16
    };
    // property to store marker fill/outline info
    private FillAttrs markerFillStyle = new FillAttrs();
    private LineAttrs markerOutlineStyle = new LineAttrs();
    private boolean useMarkerAttrsColor = false;
    private boolean useMarkerOutlineAttrsColor = false;
    private boolean useMarkerOutlineAttrsThickness = false;
    protected double barWidth = 0.85;
    public static final int TOP_CENTER = 0;
    public static final int TOP_END = 1;
    public static final int BOTTOM_START = 2;
    public static final int BOTTOM_CENTER = 3;
    protected int barLineAnchor = TOP_CENTER;
    protected double discreteOffset = 0.0;
    protected boolean useLabelColor = false;
    protected int useErrorBarStyle = 0;
    protected boolean useCurveLabelColor = false;
    protected String curveLabelString = null;
    protected boolean fillOn = false;
    protected FillAttrs fillStyle = new FillAttrs();
    protected boolean verticalFill = true;
    public static final byte SEGMENTS = 0;
    public static final byte SPLINE = 1;
    public static final byte STEP = 2;
    /**
     * The error-bar flags are distinct powers of two, so they can be combined with bitwise OR and
     * each bit can still be tested alone. For example, ERROR_BAR_COLOR | ERROR_BAR_THICKNESS = 1 |
     * 4 = 5.
     */
    public static final byte ERROR_BAR_COLOR = 1;
    public static final byte ERROR_BAR_PATTERN = 2;
    public static final byte ERROR_BAR_THICKNESS = 4;
    ///
    // RANGE VARIABLES
    ///
    protected DataRange xRange = null;
    protected DataRange yRange = null;
    protected DataRange shapeColorRange = null;
    protected DataRange shapeRange = null;
    protected DataRange sizeRange = null;
    protected DataRange lineColorRange = null;
    protected DataRange lineRange = null;
    protected DataRange xUpperErrorRange = null;
    protected DataRange xOriginRange = null;
    protected DataRange yOriginRange = null;
    protected ColorEncoder shapeColorEncoder;
    protected ColorEncoder shapeFillColorEncoder;
    protected ShapeEncoder shapeEncoder;
    protected ColorEncoder lineColorEncoder;
    protected LineEncoder lineEncoder;
    protected PositionEncoder xUpperErrorEncoder;
    protected PositionEncoder xOriginEncoder;
    protected PositionEncoder yOriginEncoder;
    private Probe xueProbe;
    private boolean protectedSeries = false;
    private boolean protectedNeedle = false;
    protected TextStyle curveLabelStyle = new TextStyle();
    private int curveLabelLocation = 0;
    private int curveLabelPosition = 3;
    private IntegerVector curveLabelClosestAxis = null;
    private NetworkRoot networkRoot2;
    private NetworkRoot networkRoot3;
    private double jitter = 0.0; // jitter amount
    private double labelTransparency = 0.0;
    // group display modes
    public static final byte CLUSTER = 0;
    public static final byte OVERLAY = 1;
    // group orders
    public static final int DATA = 0;
    public static final int ASCENDING = 1;
    public static final int DESCENDING = 2;
    /**
     * groupDisplay is an int, while CLUSTER and OVERLAY are bytes that widen on assignment.
     * setGroupDisplay accepts any int without checking it against them.
     */
    private int groupDisplay = OVERLAY;
    private int[] groupsPerCategory;
    private ArrayList[] groupCategoryLists;
    private String overlayID;
    /**
     * This default matches barWidth's default of 0.85. Neither setter checks its range.
     */
    private double clusterWidth = 0.85;
    private int groupOrder = DATA;
    private boolean useDiscreteSize = false;
    private double discreteMarkerSize = 0.5;
    private NumericVariable[] multiResponseVars = null;
    private String[] multiResponseLabels = null;
    private int responseCount = 0;
    private Variable xvalueVar_hilite;
    private Variable yvalueVar_hilite;
    private Variable shapeVar_hilite;
    private Variable sIndexVar_hilite;
    private Variable sizeVar_hilite;
    private Variable lineVar_hilite;
    private Variable lIndexVar_hilite;
    private Variable xOriginVar_hilite;
    private Variable yOriginVar_hilite;
    public static final int ORDER_BY_XVALUES = 0;
    public static final int ORDER_BY_XAXIS = 1;
    private int connectOrder = ORDER_BY_XVALUES;
    private boolean inScatterMatrix = false;
    private int imagemapThreshold = 500;
    // data label positions
    public static final int DATALABEL_AUTO = -1;
    public static final int DATALABEL_TOP = 0;
    public static final int DATALABEL_BOTTOM = 1;
    public static final int DATALABEL_LEFT = 2;
    public static final int DATALABEL_RIGHT = 3;
    public static final int DATALABEL_CENTER = 4;
    public static final int DATALABEL_TOPLEFT = 5;
    public static final int DATALABEL_TOPRIGHT = 6;
    public static final int DATALABEL_BOTTOMLEFT = 7;
    public static final int DATALABEL_BOTTOMRIGHT = 8;
    public static final int DATALABEL_QC = 9;
    public static final int DATALABEL_QC_ROTATED = 10;
    public static final int DATALABEL_QC_ROTATED_TOP = 11;
    public static final int DATALABEL_QC_ROTATED_BOTTOM = 12;
    /**
     * DATALABEL_AUTO (-1) lies outside the fixed positions 0 to 12, so the default means no fixed
     * position is set. setFixedDataLabelPosition stores any value unchecked.
     */
    private int fixedDataLabelPosition = DATALABEL_AUTO;
    private Image skinImage = null;
    private boolean skinnedLine = false;
    private boolean vertexLabelOn = false;
    private static final int MINSIZE = 5;
    private boolean useMarkerSize = false;
    private double autoMarkerSize = -1.0;

    /**
     * Reports whether this plot type draws markers. Only SCATTER_TYPE, NEEDLE_TYPE and
     * NEEDLEROUND_TYPE do. Every other type reports false, including any value outside 0 to 6 that
     * was passed to the constructor.
     */
    @Override
    public boolean isGlyph() {
        // This initial true is never returned, because every branch, the default included, assigns
        // rc.
        boolean rc = true; // does this overlay have markers/glyphs?

        // The cases are literal numbers rather than the constants. Renumbering a plot-type
        // constant therefore changes this answer unless the matching case is changed with it.
        switch (plotType) {
            case 0: // SCATTER_TYPE
                rc = true;
                break;
            case 1: // SERIES_TYPE
                rc = false;
                break;
            case 2: // NEEDLE_TYPE
                rc = true;
                break;
            case 3: // STEP_TYPE
                rc = false;
                break;
            case 4: // VECTOR_TYPE
                rc = false;
                break;
            case 5: // LINE_TYPE
                rc = false;
                break;
            case 6: // NEEDLEROUND_TYPE
                rc = true;
                break;
            default:
                rc = false;
                break;
        }
        return rc;
    }

    @Override
    public boolean isTransparent() {
        // Always false for this overlay, whatever markerTransparency or labelTransparency hold.
        return false;
    }

    public void setExpandFilledOutlinedMarkers(boolean b) {
        expandFilledOutlinedMarkers = b;
    }

    public boolean getExpandFilledOutlinedMarkers() {
        return expandFilledOutlinedMarkers;
    }

    public void setFilledOutlinedMarker(boolean b) {
        filledOutlinedMarker = b;
    }

    public boolean isFilledOutlinedMarker() {
        return filledOutlinedMarker;
    }

    public void setMarkerFillStyle(FillAttrs fa) {
        markerFillStyle = fa;
    }

    /**
     * Returns the stored object itself, not a copy, so changing the returned FillAttrs changes
     * this overlay's marker fill directly. The setter accepts null.
     */
    public FillAttrs getMarkerFillStyle() {
        return markerFillStyle;
    }

    public void setMarkerOutlineStyle(LineAttrs la) {
        markerOutlineStyle = la;
    }

    /**
     * Shares the stored LineAttrs with the caller, in the same way as getMarkerFillStyle.
     */
    public LineAttrs getMarkerOutlineStyle() {
        return markerOutlineStyle;
    }

    public void setUseMarkerAttrsColor(boolean b) {
        useMarkerAttrsColor = b;
    }

    public boolean isUseMarkerAttrsColor() {
        return useMarkerAttrsColor;
    }

    public void setUseMarkerOutlineAttrsColor(boolean b) {
        useMarkerOutlineAttrsColor = b;
    }

    public boolean isUseMarkerOutlineAttrsColor() {
        return useMarkerOutlineAttrsColor;
    }

    public void setUseMarkerOutlineAttrsThickness(boolean b) {
        useMarkerOutlineAttrsThickness = b;
    }

    public boolean isUseMarkerOutlineAttrsThickness() {
        return useMarkerOutlineAttrsThickness;
    }

    public void setUseMarkerSize(boolean b) {
        useMarkerSize = b;
    }

    public void setSkinnedLine(boolean skin) {
        skinnedLine = skin;
    }

    public boolean isSkinnedLine() {
        return skinnedLine;
    }

    /**
     * Any count of zero or less means a single response, including a negative count stored by
     * setResponseCount.
     */
    public boolean isMultiResponse() {
        return responseCount > 0;
    }

    /**
     * The count is stored without a range check.
     */
    public void setResponseCount(int n) {
        responseCount = n;
    }

    public int getFixedDataLabelPosition() {
        return fixedDataLabelPosition;
    }

    public void setFixedDataLabelPosition(int fixedDataLabelPosition) {
        this.fixedDataLabelPosition = fixedDataLabelPosition;
    }

    public void setGroupDisplay(int display) {
        groupDisplay = display;
    }

    public int getGroupDisplay() {
        return groupDisplay;
    }

    public void setGroupOrder(int order) {
        groupOrder = order;
    }

    public int getGroupOrder() {
        return groupOrder;
    }

    public void setClusterWidth(double width) {
        clusterWidth = width;
    }

    public double getClusterWidth() {
        return clusterWidth;
    }

    public void setDiscreteMarkerSize(double size) {
        discreteMarkerSize = size;
    }

    public double getDiscreteMarkerSize() {
        return discreteMarkerSize;
    }

    /**
     * Writes useDiscreteSize, which isUseDiscreteMarkerSize reads back.
     */
    public void setUseDiscreteSizs(boolean b) {
        useDiscreteSize = b;
    }

    public boolean isUseDiscreteMarkerSize() {
        return useDiscreteSize;
    }

    public double getBarWidth() {
        return barWidth;
    }

    public void setBarWidth(double width) {
        barWidth = width;
    }

    public int getBarLineAnchor() {
        return barLineAnchor;
    }

    public void setBarLineAnchor(int anchor) {
        barLineAnchor = anchor;
    }

    public void setInScatterMatrix(boolean b) {
        inScatterMatrix = b;
    }

    public void setImagemapThreshold(int threshold) {
        imagemapThreshold = threshold;
    }

    public boolean isFillOn() {
        return fillOn;
    }

    public void setFillOn(boolean b) {
        fillOn = b;
    }

    public boolean isVerticalFill() {
        return verticalFill;
    }

    public void setVerticalFill(boolean verticalFill) {
        this.verticalFill = verticalFill;
    }

    public void setFillStyle(FillAttrs fs) {
        fillStyle = fs;
    }

    /**
     * Returns the live fill style; edits made through it apply to this overlay.
     */
    public FillAttrs getFillStyle() {
        return fillStyle;
    }

    public TextStyle getCurveLabelStyle() {
        return curveLabelStyle;
    }

    public void setCurveLabelStyle(TextStyle curveLabelStyle) {
        this.curveLabelStyle = curveLabelStyle;
    }

    public String getCurveLabelString() {
        return curveLabelString;
    }

    public void setCurveLabelString(String curveLabelString) {
        this.curveLabelString = curveLabelString;
    }

    /**
     * Starts as a scatter plot. Both constructors set oocLineType and oocFillType to FALSE, so
     * keep them in step when either one changes.
     */
    public QCScatterOverlay() {
        plotType = SCATTER_TYPE;
        oocLineType = QCOverlay.QCOutlineType.FALSE;
        oocFillType = QCOverlay.QCOutfillType.FALSE;
    }

    /**
     * The type is stored without validation. A value outside 0 to 6 is kept as is, and isGlyph
     * then reports false for it.
     */
    public QCScatterOverlay(int type) {
        plotType = type;
        oocLineType = QCOverlay.QCOutlineType.FALSE;
        oocFillType = QCOverlay.QCOutfillType.FALSE;
    }

    public double getJitter() {
        return jitter;
    }

    public void setJitter(double d) {
        jitter = d;
    }

    /**
     * Whether protected needles or protected series lines are shown, so that
     * they act as obstacles.
     */
    public boolean isObstacle() {
        // && binds tighter than ||, so this reads (needleVisible && protectedNeedle) ||
        // (joinVisible && protectedSeries). A protection flag has no effect while its needles or
        // join line are hidden.
        return needleVisible && protectedNeedle || joinVisible && protectedSeries;
    }

    public boolean isProtectedNeedle() {
        return protectedNeedle;
    }

    public void setProtectedNeedle(boolean b) {
        protectedNeedle = b;
    }

    public boolean isProtectedSeries() {
        return protectedSeries;
    }

    public void setProtectedSeries(boolean b) {
        protectedSeries = b;
    }

    public boolean isLabelsAsMarkers() {
        return labelsAsMarkers;
    }

    public void setLabelsAsMarkers(boolean b) {
        labelsAsMarkers = b;
    }

    public boolean isLabelCollisionAvoidance() {
        return labelCollisionAvoidance;
    }

    public void setLabelCollisionAvoidance(boolean b) {
        labelCollisionAvoidance = b;
    }

    public boolean isGradientMarkerColor() {
        return gradientMarkerColor;
    }

    public void setGradientMarkerColor(boolean b) {
        gradientMarkerColor = b;
    }

    public boolean isGradientVectorColor() {
        return gradientVectorColor;
    }

    public void setGradientVectorColor(boolean b) {
        gradientVectorColor = b;
    }

    public boolean isSkipMiss() {
        return skipMiss;
    }

    public void setSkipMiss(boolean b) {
        skipMiss = b;
    }

    public int getPlotType() {
        return plotType;
    }

    public short getDefaultMarkerShape() {
        return defaultMarkerShape;
    }

    public boolean isJoinVisible() {
        return joinVisible;
    }

    public boolean isNeedleVisible() {
        return needleVisible;
    }

    /**
     * Returns whether needles are drawn relative to another value
     *
     * @return true if this plot uses relative needles
     */
    public boolean isRelativeNeedle() {
        return relativeNeedle;
    }

    /**
     * Sets whether needles are drawn relative to another value
     *
     * @param b true for relative needles
     */
    public void setRelativeNeedle(boolean b) {
        relativeNeedle = b;
    }

    public double getNeedleBase() {
        return needleBase;
    }

    public double getWideNeedleFactor() {
        return wideNeedleFactor;
    }

    public int getMinMarkerSize() {
        return minMarkerSize;
    }

    public int getMaxMarkerSize() {
        return maxMarkerSize;
    }

    public double getDefaultMarkerScale() {
        return defaultMarkerScale;
    }

    public Color getDefaultMarkerColor() {
        return defaultMarkerColor;
    }

    /**
     * Returns the live label style; edits made through it apply to this overlay.
     */
    public TextStyle getLabelStyle() {
        return labelStyle;
    }

    public SASFormat getLabelFormat() {
        return labelFormat;
    }

    public void setLabelFormat(SASFormat format) {
        labelFormat = format;
    }

    public TextStyle getMarkerCharacterStyle() {
        return markerCharacterStyle;
    }

    public void setMarkerCharacterStyle(TextStyle markerCharacterStyle) {
        this.markerCharacterStyle = markerCharacterStyle;
    }

    // whether each column is numeric
    private boolean numericShapeColor = true;
    private boolean numericShapeFillColor = true;
    private boolean numericLineColor = true;
    private boolean numericShape = true;
    private boolean numericLine = true;
    private boolean numericSize = true;
    private boolean numericLabel = false;
    private boolean numericCurveLabel = false;
    private boolean numericXUError = true;
    private boolean numericXOrigin = true;
    private boolean numericYOrigin = true;
    private double scale = 10.0;
    ////
    // COLUMN VARIABLES
    ////
    private Variable yvalueVar;
    private Variable yplusVar;
    private Variable subgrpLabelVar;
    private Variable baseVar;
    private Variable shapeColorVar;
    private Variable shapeFillColorVar;
    private Variable cIndexVar;
    private Variable shapeVar;
    private Variable sIndexVar;
    private Variable sizeVar;
    private Variable lineVar;
    private Variable lineColorVar;
    private Variable lIndexVar;
    private Variable labelVar;
    private Variable labelUpperVar;
    private Variable labelLowerVar;
    private Variable curveLabelVar;
    private Variable xOriginVar;
    private Variable yOriginVar;
    private Variable groupVar;
    private Variable freqVar;
    private Variable lcIndexVar;
    private Variable scIndexVar;
    private NumericVectorVariable numericXVar;
    private NumericVectorVariable numericYVar;
    private StringVariable stringGroupVar;
    private int[] subToColumnGroupCategory;
    private Variable xUpperErrorVar;
    private Variable subsetXValueVar = null;
    private Variable subsetYValueVar = null;
    private Variable subsetNumericXVar = null;
    private Variable subsetNumericYVar = null;
    private Variable subsetXUpperErrorVar = null;
    protected NumericMapper yplusMapper;
    protected NumericMapper labelUpperMapper;
    protected NumericMapper labelLowerMapper;
    private ColorProperty lineColor = new ColorProperty();
    private NumericProperty lineWidth = new NumericProperty();
    private IntegerProperty linePattern = new IntegerProperty();
    private NumericProperty markerScale = new NumericProperty();
    private NumericProperty markerEdgeWidth = new NumericProperty();
    private NumericProperty pointX = new NumericProperty();
    private NumericProperty pointY = new NumericProperty();
    private NumericProperty pointYBase = new NumericProperty();
    private NumericProperty pointYPlus = new NumericProperty();
    public boolean selectable = true;
    private CurveLabelLayout clLayout;
    private PointLabelLayout pclLayout;
    private Variable pointCurveLabelVar = null;
    private Variable pointCurveXVar = null;
    private Variable pointCurveYVar = null;
    private Variable pointCurveColorVar = null;
    private HashMap twoObservations = null;
    /**
     * MIN_DIST_PCT is a static field that is neither final nor private, so any change to it
     * affects every instance.
     */
    static double MIN_DIST_PCT = 0.05;
    private int[] candidates = null;

    public CurveLabelLayout getCurveLabelLayout() {
        return clLayout;
    }

    public void setCurveLabelLayout(CurveLabelLayout l) {
        clLayout = l;
    }

    public PointLabelLayout getPointCurveLabelLayout() {

        return pclLayout;
    }

    /**
     * The layout is stored before it is configured, so a null argument sets pclLayout to null and
     * then throws NullPointerException. Each call gives the layout a new VisibilityVariable,
     * replacing the one it held, and registers this overlay as its obstacles source.
     */
    public void setPointCurveLabelLayout(PointLabelLayout l) {
        pclLayout = l;
        pclLayout.setVisibleVariable(new VisibilityVariable());
        pclLayout.setObstaclesSource(this);
    }

    /**
     * A curve label can come from either the label column or the fixed string, and one non-null
     * source is enough. Nothing here stops both from being set at once.
     */
    public boolean isCurveLabeled() {
        return curveLabelVar != null || curveLabelString != null;
    }

    public boolean isPointCurveLabeled() {
        return pointCurveLabelVar != null;
    }
    
    // ---------------------------------------------------------------------------------------------
    // Range routines
    
    
    protected void updateXRange() {
        // Rebuilds the X range. It is null when there is no X variable or it has no values.
        int num;
        DataRange newRange = null;
        DataRange oldRange = xRange;
        // The branch depends on freqVar: without it the full variable is used with page-union
        // control, with it the subset copy is used.
        if (xvalueVar != null && freqVar == null) {        
            if (numericX)     
                num = xvalueVar.getValueCount();
            else
                num = xvalueVar.getUniqueValueCount();      
            if (num > 0) {
                if (numericX)       
                    newRange = makeContinuousRange((NumericVariable)xvalueVar, (short) 10, !xUnionAllPages);
                else if (numericDiscreteX)
                    newRange = makeOrdinalRange((StringVariable)xvalueVar, num, numericXVar, (short) 10, !xUnionAllPages);
                else
                    newRange = makeDiscreteRange((StringVariable)xvalueVar, num, (short) 10, !xUnionAllPages);
                newRange.setLabel(xvalueVar.getLabel());
            } else
                newRange = null;
        } 
        else if (xvalueVar != null && freqVar != null) {
            // With a frequency variable the subset variables are read instead, so they must be set
            // whenever freqVar is non-null. Their ranges use the short overloads with no
            // page-union flag.
            if (numericX)
                num = subsetXValueVar.getValueCount();
            else
                num = subsetXValueVar.getUniqueValueCount();        
            if (num > 0) {
                if (numericX)       
                    newRange = makeContinuousRange((NumericVariable)subsetXValueVar);
                else if (numericDiscreteX)
                    newRange = makeOrdinalRange((StringVariable)subsetXValueVar, num, (NumericVariable)subsetNumericXVar);
                else
                    newRange = makeDiscreteRange((StringVariable)subsetXValueVar, num);
                newRange.setLabel(xvalueVar.getLabel());
            } else
                newRange = null;
        }
        setFormat(newRange, 10);
        // When the content is unchanged the previous object is kept, so the event carries the same
        // instance as old and new.
        if (newRange != null && newRange.equals(oldRange))
            newRange = oldRange;
        xRange = newRange;
        fireRangeEvent((byte) 1, oldRange, newRange);
    }
    
    /**
     * Y extent for multi-response data. With a subset and a where expression, the subset
     * variable's own min and max are used; otherwise the column minima and maxima are folded over
     * responseCount consecutive columns.
     */
    private ContinuousRange getMultiResponseRange(NumericVariable numVar, boolean subset) {
        double min, max;
        
        if (subset && (model.whereExpression != null)) {
            min = numVar.getMin();
            max = numVar.getMax();
        } else {
            // Starting values so that any real column value replaces them; if responseCount is 0
            // they are returned unchanged.
            min = Double.MAX_VALUE;
            max = -Double.MAX_VALUE;
            for (int i = 0; i < responseCount; ++i) {
                min = Math.min(min, model.getColumnMin((short)(610 + i)));
                max = Math.max(max, model.getColumnMax((short)(610 + i)));
            }
        }
        return new ContinuousRange(min, max);
    }

    
    /**
     * Rebuilds the Y range; needle-style plots (plotType 2) may be widened to include the base
     * value.
     */
    protected void updateYRange() {
        int num;
        boolean allMissing;
        DataRange newRange = null;
        DataRange oldRange = yRange;
        if (yvalueVar != null && freqVar == null) {
            if (numericY)
                num = yvalueVar.getValueCount();
            else
                num = yvalueVar.getUniqueValueCount();
            // A single missing value counts as no data, so the range becomes null instead of a
            // range built from a missing value.
            if (num == 1 && numericY && yvalueVar.isMissing(0))
                num = 0;            
            if (num > 0) {
                if (numericY) {
                    ContinuousRange r;
                    if (isMultiResponse())
                        r = getMultiResponseRange((NumericVariable)yvalueVar, !yUnionAllPages);
                    else
                        r = makeContinuousRange((NumericVariable)yvalueVar, (short) 11, !yUnionAllPages);
                    double min = r.getMin(), max = r.getMax();
                    if (plotType == 2) { 
                        // Both bounds still at the starting values of the fold in
                        // getMultiResponseRange means no response column contributed (for example
                        // responseCount is 0); such a range is kept as is and never widened to the
                        // base value.
                        allMissing = min == Double.MAX_VALUE && max == -Double.MAX_VALUE;
                        if (allMissing)
                            newRange = new ContinuousRange(min, max);
                        else if (baseVar != null) // variable base value
                            newRange = new ContinuousRange(min, max);
                        else {                                
                            double baseVal = 0.0;
                            // The relative base sits 5% of the span below the minimum. For min 10
                            // and max 30 the base is 9 and the range becomes [9, 30].
                            if (relativeNeedle)
                                baseVal = min - 0.05 * Math.abs(max - min);
                            else
                                baseVal = needleBase;
                            // A fixed base widens the range on whichever side it falls. For data
                            // 5..20, needleBase 0 gives [0, 20] and needleBase 25 gives [5, 25].
                            newRange = new ContinuousRange(Math.min(min, baseVal), Math.max(max, baseVal));
                        }
                    } else
                        newRange = new ContinuousRange(min, max);
                } else if (numericDiscreteY)
                    newRange = makeOrdinalRange((StringVariable)yvalueVar, num, numericYVar, (short) 11, !yUnionAllPages);
                else
                    newRange = makeDiscreteRange((StringVariable)yvalueVar, num, (short) 11, !yUnionAllPages);
                newRange.setLabel(yvalueVar.getLabel());
            } else
                newRange = null;
        }
        else if (yvalueVar != null && freqVar != null) {
            if (numericY)
                num = subsetYValueVar.getValueCount();
            else
                num = subsetYValueVar.getUniqueValueCount();
            if (num == 1 && numericY && subsetYValueVar.isMissing(0))
                num = 0;            
            if (num > 0) {
                if (numericY)
                    newRange = makeContinuousRange((NumericVariable)subsetYValueVar);                   
                else if (numericDiscreteY)
                    newRange = makeOrdinalRange((StringVariable)subsetYValueVar, num, (NumericVariable)subsetNumericYVar);                   
                else
                    newRange = makeDiscreteRange((StringVariable)subsetYValueVar, num);
                newRange.setLabel(yvalueVar.getLabel());
            } else
                newRange = null;
        }
        // Multi-response data takes its format from a different key than single-response data.
        if (isMultiResponse())
            setFormat(newRange, 610); 
        else
            setFormat(newRange, 11);
        if (newRange != null && newRange.equals(oldRange))
            newRange = oldRange;
        yRange = newRange;
        fireRangeEvent((byte) 2, oldRange, newRange);
    }


    /**
     * The colour, shape, line, size and origin updates all follow one pattern: continuous when
     * numeric, discrete over the unique values otherwise, and null when empty.
     */
    protected void updateShapeColorRange() {
        int num;
        DataRange newRange = null;
        DataRange oldRange = shapeColorRange;
        if (shapeColorVar != null) {
            if (numericShapeColor)
                num = shapeColorVar.getValueCount();
            else
                num = shapeColorVar.getUniqueValueCount();
            if (num > 0) {
                if (numericShapeColor)
                    newRange = makeContinuousRange((NumericVariable)shapeColorVar);                    
                else
                    newRange = makeDiscreteRange((StringVariable)shapeColorVar, num);
                newRange.setLabel(shapeColorVar.getLabel());
            } else
                newRange = null;
        }
        setFormat(newRange, 45);
        shapeColorRange = newRange;
        fireRangeEvent((byte) 16, oldRange, newRange);
    }


    protected void updateLineColorRange() {
        DataRange newRange = null;
        DataRange oldRange = lineColorRange;
        if (lineColorVar != null) {
            int num;
            if (numericLineColor)
                num = lineColorVar.getValueCount();
            else
                num = lineColorVar.getUniqueValueCount();
            if (num > 0) {
                if (numericLineColor)
                    newRange = makeContinuousRange((NumericVariable)lineColorVar);
                else
                    newRange = makeDiscreteRange((StringVariable)lineColorVar, num);    
                newRange.setLabel(lineColorVar.getLabel());
            } else
                newRange = null;
        }
        lineColorRange = newRange;
        fireRangeEvent((byte) 17, oldRange, newRange);
    }


    protected void updateShapeRange() {
        int num;
        DataRange newRange = null;
        DataRange oldRange = shapeRange;
        if (shapeVar != null) {
            if (numericShape)
                num = shapeVar.getValueCount();
            else
                num = shapeVar.getUniqueValueCount();      
            if (num > 0) {
                if (numericShape)
                    newRange = makeContinuousRange((NumericVariable)shapeVar);
                else
                    newRange = makeDiscreteRange((StringVariable)shapeVar, num);    
                newRange.setLabel(shapeVar.getLabel());
            } else
                newRange = null;
        }
        shapeRange = newRange;
        fireRangeEvent((byte) 6, oldRange, newRange);
    }


    protected void updateLineRange() {
        DataRange newRange = null;
        DataRange oldRange = lineRange;
        if (lineVar != null) {
            int num;
            if (numericLine)
                num = lineVar.getValueCount();
            else
                num = lineVar.getUniqueValueCount();      
            if (num > 0) {
                if (numericLine)
                    newRange = makeContinuousRange((NumericVariable)lineVar);
                else
                    newRange = makeDiscreteRange((StringVariable)lineVar, num);    
                newRange.setLabel(lineVar.getLabel());
            } else
                newRange = null;
        }
        lineRange = newRange;
        fireRangeEvent((byte) 15, oldRange, newRange);
    }


    public void updateSizeRange() {
        DataRange newRange = null;
        DataRange oldRange = sizeRange;
        if (sizeVar != null) { 
            int num;
            if (numericSize)
                num = sizeVar.getValueCount();
            else
                num = sizeVar.getUniqueValueCount();      
            if (num > 0) {
                if (numericSize)
                    newRange = makeContinuousRange((NumericVariable)sizeVar);
                else
                    newRange = makeDiscreteRange((StringVariable)sizeVar, num);    
                newRange.setLabel(sizeVar.getLabel());
            } else
                newRange = null;
        }        
        sizeRange = newRange;
        fireRangeEvent((byte) 5, oldRange, newRange);
    }


    protected void updateXUpperErrorRange() {     
        // For non-numeric X the existing error range is left as it is and no event is fired.
        if (!numericX)
            return;
        DataRange newRange = null;
        DataRange oldRange = xUpperErrorRange;
        if (xUpperErrorVar != null && freqVar == null) {
            int num = xUpperErrorVar.getValueCount();
            if (num == 1 && xUpperErrorVar.isMissing(0))
                num = 0;            
            if (num > 0) {
                newRange = makeContinuousRange((NumericVariable)xUpperErrorVar, (short) 26, !xUnionAllPages);
                newRange.setLabel(xUpperErrorVar.getLabel());
            } else
                newRange = null;
        }
        else if (xUpperErrorVar != null && freqVar != null) {
            int num = subsetXUpperErrorVar.getValueCount();
            if (num == 1 && subsetXUpperErrorVar.isMissing(0))
                num = 0;            
            if (num > 0) {
                newRange = makeContinuousRange((NumericVariable)subsetXUpperErrorVar);
                newRange.setLabel(xUpperErrorVar.getLabel());
            } else
                newRange = null;
        }
        setFormat(newRange, 10); 
        if (newRange != null && newRange.equals(oldRange))
            newRange = oldRange;
        xUpperErrorRange = newRange;
        fireRangeEvent((byte) 7, oldRange, newRange);
    }

    
    public void updateXOriginRange() {
        DataRange newRange = null;
        DataRange oldRange = xOriginRange;
        if (xOriginVar != null) {
            int num;
            if (numericXOrigin)
                num = xOriginVar.getValueCount();
            else
                num = xOriginVar.getUniqueValueCount();      
            if (num > 0) {
                if (numericXOrigin) {
                    newRange = makeContinuousRange((NumericVariable)xOriginVar, (short) 37, !xUnionAllPages);
                } else
                    newRange = makeDiscreteRange((StringVariable)xOriginVar, num);    
                newRange.setLabel(xOriginVar.getLabel());
            } else
                newRange = null;
        }        
        xOriginRange = newRange;
        fireRangeEvent((byte) 19, oldRange, newRange);
    }

    
    public void updateYOriginRange() {
        DataRange newRange = null;
        DataRange oldRange = yOriginRange;
        if (yOriginVar != null) {
            int num;
            if (numericYOrigin)
                num = yOriginVar.getValueCount();
            else
                num = yOriginVar.getUniqueValueCount();      
            if (num > 0) {
                if (numericYOrigin) {
                    newRange = makeContinuousRange((NumericVariable)yOriginVar, (short) 38, !yUnionAllPages);
                } else
                    newRange = makeDiscreteRange((StringVariable)yOriginVar, num);    
                newRange.setLabel(yOriginVar.getLabel());
            } else
                newRange = null;
        }        
        yOriginRange = newRange;
        fireRangeEvent((byte) 20, oldRange, newRange);
    }

    
    /**
     * Get the range for the specified dimension
     *
     * @param dimension the dimension
     * @return the range for the specified dimension null if the dimension not found or is null
     */
    @Override
    public DataRange getDataRange(byte dimension) { 

        ContinuousRange cr = null;
        
        switch (dimension) {
            case 1:
                // Discrete X ranges, and continuous ones with no error or origin range, are
                // returned as the stored object.
                if (!(xRange instanceof ContinuousRange))
                    return xRange;
                if (xUpperErrorRange == null && xOriginRange == null)
                    return xRange;
                double min = ((ContinuousRange)xRange).getMin();
                double max = ((ContinuousRange)xRange).getMax();
                // A fresh copy keeps the unions below from changing xRange itself; label and
                // format are carried over by hand.
                cr = new ContinuousRange(min, max);
                cr.setLabel(xRange.getLabel());
                cr.setFormat(xRange.getFormat());
                // The X axis is widened so the error and origin extents are not clipped.
                if (xUpperErrorRange != null)
                    cr.union(xUpperErrorRange);
                if (xOriginRange != null)
                    cr.union(xOriginRange);
                return cr;            
                
            case 2:
                // Same copy-then-union pattern as X, with only the origin range added.
                if (!(yRange instanceof ContinuousRange))
                    return yRange;
                if (yOriginRange == null)
                    return yRange;
                min = ((ContinuousRange)yRange).getMin();
                max = ((ContinuousRange)yRange).getMax();
                cr = new ContinuousRange(min, max);
                cr.setLabel(yRange.getLabel());
                cr.setFormat(yRange.getFormat());
                if (yOriginRange != null)
                    cr.union(yOriginRange);
                return cr;
                
            case 5:          
                return sizeRange;
                
            case 6:
                return shapeRange;
                
            case 7:
                return xUpperErrorRange;
                
            case 15: 
                return lineRange;
                
            // Two dimension codes share the shape colour range.
            case 16:
            case 24:
                return shapeColorRange;
                
            case 17:
                return lineColorRange;
        }
        // Dimensions not listed here, including those fired by the origin updates, return null.
        // Origin extents reach callers only through the unions in cases 1 and 2.
        return null;
    }

    
    @Override
    public void draw(Graphics g) {
        if (networkRoot == null)
            return;
        Channel channel = networkRoot.getChannel();
        // The current setting is read before any change so it can be put back after segment
        // drawing.
        boolean subpixel = channel.isSubpixelRendering();
        if (subpixelOff)
            channel.setSubpixelRendering(false);
        // If the network cannot be connected nothing is drawn.
        if (needConnect && !connectNetwork())
            return;
        Rectangle clip;
        // On a single page the outer bounds are always used; otherwise only an INNER clip type
        // selects the inner bounds.
        if (QCShewhart.singlePage())
            clip = outerAxisBounds;
        else {
            QCOverlay.QCClipType rc = getClipType();
            switch (rc) {
                case INNER:
                    clip = innerAxisBounds;
                    break;
                default:
                    clip = outerAxisBounds;
                    break;
            }
        }
        QCShewhartChart chart = QCShewhart.getCurrentChart();
        QCLimitsOverlay limits = chart.getLimitsOverlay();
        // Plot type 0 is drawn whole and clipped, whatever the limits.
        if (plotType == 0) {
            g.setClip(clip);
            channel.glPushAttrib(0);
            networkRoot.draw(channel, false);
            channel.glPopAttrib();
            return;
        }
        // Segment drawing is used only when limits are displayed, the outline type is not FALSE
        // and this overlay is out of control; every other case draws the whole network clipped.
        if (limits != null && limits.displayLimits()) {
            if (oocLineType == QCOverlay.QCOutlineType.FALSE) {
                g.setClip(clip);
                channel.glPushAttrib(0);
                networkRoot.draw(channel, false);
                channel.glPopAttrib();
                return;
            }
            if (!limits.isOutOfControl(this)) {
                g.setClip(clip);
                channel.glPushAttrib(0);
                networkRoot.draw(channel, false);
                channel.glPopAttrib();
                return;
            }
            // out of control: draw the line segment by segment
            drawInLine(g);
            if (subpixelOff)
                channel.setSubpixelRendering(subpixel);
            return;
        }
        g.setClip(clip);
        channel.glPushAttrib(0);
        networkRoot.draw(channel, false);
        channel.glPopAttrib();
    }
  protected RasterLabel label;
  /**
   * Draw the data labels
   * @param g Graphics
   * @param clsColor background color used behind the labels
   * @param blockOverlay block overlay supplying fill colors, may be null
   */
  @Override
  public void drawDataLabels(Graphics g, Color clsColor, QCBlockOverlay blockOverlay)
  {
    if (networkRoot3 == null)
        return;

    Graphics2D g2 = (Graphics2D)g;
    double posX = 0.0, posY = 0.0, posZ = 0.0;
    Object oLabel = null;
    String strLabel = null;
    Bbox bbox = new Bbox();
    double nextX, prevY = Double.NaN;
    double nextY = Double.NaN;
    double Y_max = innerAxisBounds.getMaxY(), Y_min = innerAxisBounds.getMinY();
    double y_middle;
    boolean doFrame = dataLabelBox,
      doUpBack = (plotType == 2);
    double borderWd;
   
    boolean boxid = (context == QCResponseContext.BOXPOINTSID ||
                     context == QCResponseContext.BOXPOINTSJOINID);
    boolean meansid = (context == QCResponseContext.BOXMEANSID);

    double X_max, X_min;
    double outMax = 1.0;
    outMax = xvalueMapper.getOutputMax();
    // Needle charts and box ID/means contexts may place labels out to the outer axis bounds, inset
    // by one border width and taken relative to the inner axis origin. With outer X 0..500, inner
    // min 40 and border 1, the range becomes -39..459.
    if (doUpBack || boxid || meansid) {
        borderWd = 1.0;
        //****** adjust for DPI ********//
        borderWd = QCMargins.adjustForDPI(borderWd);
        X_max = outerAxisBounds.getMaxX(); X_min = outerAxisBounds.getMinX();
        X_max = X_max - (X_min + (innerAxisBounds.getMinX() -X_min) + borderWd); //No scrolling
        X_min = X_min - (X_min+ (innerAxisBounds.getMinX() -X_min) - borderWd);
    } else {
        // Other charts keep labels inside the inner axis box, shifted so X_min is 0 and X_max is
        // the inner width.
        X_max = innerAxisBounds.getMaxX(); X_min = innerAxisBounds.getMinX();
        X_max = X_max - X_min;
        X_min = X_min - X_min;
    }//if-else doUpBack
    
    // Y is shifted the same way, so Y_min is 0 and y_middle is half the inner height.
    Y_max = Y_max - Y_min; Y_min = Y_min - Y_min;
    y_middle = (Y_max + Y_min) / 2.0;    
    
    // borderWd is set again because only the needle/box branch above assigned it.
    borderWd = 1.0;
    //****** adjust for DPI ********//
    borderWd = QCMargins.adjustForDPI(borderWd);
     if (doFrame)
     {
        X_min += borderWd; X_max -= borderWd;
        Y_min += borderWd; Y_max -= borderWd;
     }//if-does Frame
     int  posy_align = 2; /* posy is on top of string */
    
     Font font = labelStyle.getFont();
     channel.glSelect2DFont(font);
    int posx_align;
    double borderDepth = 0;
    // Numeric X has one label slot per value, while discrete X has one per unique value.
    int count = (numericX ? xvalueVar.getValueCount () :
                xvalueVar.getUniqueValueCount ());
    for (int i = 0;  i < count;  i++)
    {
        try
        {
          oLabel = Variable.getValue (labelVar, i, true);
          posX = pointX.getValue (i);
          posY = (yplusVar != null) ? pointYPlus.getValue (i) :
            pointY.getValue (i);
        
          if (oLabel != null && oLabel instanceof String)
          {
            strLabel = ((String) oLabel).trim ();
            if (!strLabel.isEmpty()) {
                    
                double ascent ;
                double height ;
                double width ;
                double atHalfWidth;
                double borderdepth2;
                double posy;
                double posy_default, posy_middle, posy_min;
               
                posY = pointY.getValue (i);
                
                channel.glAlignment (0, 2);
                    channel.glGetText2DBbox (strLabel, 0.0, 0.0, 0.0, 0, bbox);
                    width = channel.glGetTextWidth (strLabel);
                    ascent = channel.glGetTextAscent ();
                    double descent = channel.glGetTextDescent ();
                    atHalfWidth = width / 2.0;
                    height = channel.glGetTextHeight (strLabel);
                    ascent = (bbox.ymax + bbox.ymin);
                    descent = -bbox.ymin;
                    
                    // These TextLayout measurements replace the channel measurements above, so
                    // ascent, descent, width and height below come from the Java2D font.
                    g2.setFont(font);
                    FontRenderContext frc = g2.getFontRenderContext();
                    TextLayout tl = new TextLayout(strLabel, font, frc);
                    double baseline = tl.getBaseline();
                    ascent = tl.getAscent();
                    descent = tl.getDescent();
                    width = tl.getBounds().getWidth();
                    atHalfWidth = width / 2.0;
                    height = ascent + descent;
                
                // borderdepth2 always pads the horizontal clamp when framed, but borderDepth adds
                // vertical padding only when plotType is not 0.
                borderdepth2 = (doFrame) ? (borderWd + descent) : 0.0;
                borderDepth = (plotType == 0) ? 0.0 : borderdepth2;
                if(labelsAsMarkers){
                    posy = posY;
                    posy_default = 0.0;
                    posy_middle = 0.0;
                    posy_min = 0.0;
                    posy_align = 1;
                }else if(boxid){
                    posy = posY;
                    posy_default = 0.0;
                    posy_middle = 0.0;
                    posy_min = 0.0;
                    posy_align = 1;
                } else if (doUpBack){
                    // Needle labels go above the marker when the point is above its base and below
                    // it otherwise, offset by the marker size plus border.
                    posy_default = markerScale.getValue (i);
                    posy_middle = posy_min = 0.5 * posy_default;
                    double posY_base = pointYBase.getValue (i);
                    boolean doUpDown = posY > posY_base;
                    posy = (doUpDown) ?
                        (posY + (posy_default + borderDepth)) :
                        (posY - (ascent + posy_default + borderDepth));
                    posy_align = 2;
                } else {
                  
                    // For plotType 0 the offsets scale with the marker: with a marker scale of 8
                    // they are 12 by default, 8 in the middle and 6 at minimum. Other types fall
                    // back to the text descent.
                    double markerScaleD = markerScale.getValue (i);
                    posy_default = (plotType == 0) ? 1.5 * markerScaleD : markerScaleD;
                    posy_middle = (plotType == 0) ? 1.0 * markerScaleD : descent;
                    posy_min = (plotType == 0) ? 0.75 * markerScaleD : descent;
                    try
                    {
                      // The last point has no successor. A successor at or past the mapper's
                      // output maximum also counts as none. getYNext skips forward over missing
                      // values.
                      if (i == (count-1))
                        nextY = Double.NaN;
                      else {
                        nextX = pointX.getValue (i+1);
                        nextY = (nextX >= outMax) ?
                          Double.NaN :
                          getYNext (i + 1, count);
                      }
                    }
                    catch (MissingValueException exc)
                    {
                      nextY = Double.NaN;
                    }
                    boolean doUpDown;
                    // This picks the side away from the line. A peak goes above and a valley goes
                    // below. On a rise or fall the label goes above when the step from the
                    // previous point is at least as large as the step to the next, and ties go
                    // above. With no usable neighbour the point is compared with the plot middle.
                    if (Double.isNaN (prevY) && Double.isNaN (nextY))
                        doUpDown = posY > y_middle;
                    else if (Double.isNaN (prevY)) 
                    {
                        if (posY == nextY)
                            doUpDown = posY > y_middle;
                        else
                            doUpDown = posY > nextY;
                    }
                    else if (Double.isNaN (nextY))
                    {
                        if (posY == prevY)
                            doUpDown = posY > y_middle;
                        else
                            doUpDown = posY > prevY;
                    }
                    else  /* no missing neighbors */
                    {
                        double pdy = Math.abs (posY - prevY);
                        double ndy = Math.abs (nextY - posY);
                        if ((prevY <= posY && posY <= nextY))
                            doUpDown = (pdy == ndy ? true : !(pdy < ndy));
                        else if ((prevY >= posY && posY >= nextY))
                            doUpDown = (pdy == ndy ? true : (pdy < ndy));
                        else if ((prevY <= posY && posY >= nextY))
                            doUpDown = true;
                        else if ((prevY >= posY && posY <= nextY))
                            doUpDown = false;
                        else
                            doUpDown = posY > y_middle;
                    }
                    // prevY advances only here and for rows with no label, so the needle, box and
                    // marker-label branches leave it unchanged.
                    prevY = posY;                    
                    posy = (doUpDown) ?(posY + (posy_default + borderDepth)) :
                        (posY - (ascent + posy_default + borderDepth));
                }
                //check if label falls to the outside of plot area and move it inside if so
                posx_align = ((posX - (atHalfWidth + borderdepth2)) < X_min) ? 0 : 
                    (((posX + (atHalfWidth + borderdepth2)) > X_max) ? 2 : 1); //left or right of chart
               switch (posx_align) {
                    case 0:
                        posX = X_min + borderdepth2; break;
                    case 2:
                        posX = X_max - borderdepth2; break;
                }//switch
               double tempy, tempy2;
                // If the label would cross the top, it tries the middle offset, then the minimum
                // offset, and otherwise flips below the point. Crossing the bottom tries the same
                // steps in mirror image. Box ID labels are never moved vertically.
                if(!boxid){//don't adjust position vertically if boxid is on
                    if((posy  + ascent) > Y_max){ 
                        tempy = (posY + (ascent+ (posy_middle + borderDepth)));
                        tempy2 = Math.floor(tempy +.5);
                        if ((tempy2) <= Y_max){
                            posy = (posY + (posy_middle + borderDepth));
                        } else{
                            tempy = (posY + (ascent+ (posy_min + borderDepth)));
                            tempy2 = Math.floor(tempy +.5);
                            posy = ((tempy2) <= Y_max) ? (posY + (posy_min + borderDepth)) : (posY - (ascent+ (posy_default + borderDepth)));
                        }
                    } else if (posy < Y_min)
                    {
                        tempy = (posY - (ascent+ (posy_middle + borderDepth)));
                        tempy2 = Math.floor(tempy -.5);
                        posy = (tempy2 >= Y_min) ? tempy2 :(posY + (posy_default + borderDepth));
                       if ((tempy2) >= Y_min){
                            posy = tempy2;
                        } else{
                            tempy = (posY - (ascent+ (posy_min + borderDepth)));
                            tempy2 = Math.floor(tempy -.5);
                            posy = (tempy2 >= Y_min) ? tempy2 : (posY + (posy_default+ borderDepth));
                        }
                    } 
                }//if-not boxid | adjust vertically
                // Positions snap to whole pixels so the text and its box line up.
                posX = Math.floor(posX);
                posy = Math.floor(posy);
                channel.glPushMatrix ();
                channel.glTranslate (posX, posy, posZ);
                if (doFrame || doUpBack){
                    Color color = applyTransparency (labelStyle.getColor (), labelTransparency);
                    Color interiorColor;
                    // Out-of-control points take the block fill colour, or clsColor when there is
                    // no block overlay. Other points use the limits infill colour when limits are
                    // shown.
                    if (chart.isResponseOOC (this, i)) {
                         interiorColor = (blockOverlay == null) ? clsColor :
                              blockOverlay.getBlockRefFillColor(i);
                    }else{
                        QCLimitsOverlay limits =
                        chart.getLimitsOverlay();
                        interiorColor = (limits != null && limits.displayLimits ()) ? 
                            limits.getInfillColor () : clsColor;
                    }
                    //Needle Chart needs a transparent label background
                    final float alpha = (float) .4;
                    Composite old = g2.getComposite();
                    AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 
                        alpha);
                    double boxx = 0, boxy = 0;  
                   
                    // The box is built around the translated origin. Centred text starts half a
                    // width to the left, right-aligned text a full width to the left, and
                    // left-aligned text starts at 0.
                    switch (posx_align)
                      {
                         
                        case 1:
                          boxx -= atHalfWidth; break;
                        case 2:
                          boxx -= width; break;
                      } /* switch posx_align */
                    
                // A frame pads the text box by one descent on the left, right and top.
                double xleft = (doFrame) ? (boxx - descent) : boxx, 
                     xright = (doFrame) ? (boxx + (width + descent)) : (boxx + width), 
                     ytop = (doFrame) ? (boxy + (ascent + descent)) : (boxy + ascent), ybottom =  (doFrame) ? 
                           (boxy - descent) : (boxy - descent);
                   
                    // Rounding outward keeps the box edges from cutting into the glyphs.
                    xleft = Math.floor(xleft- .5);
                    xright = Math.floor(xright+ .5);
                    ytop = Math.floor(ytop + .5);
                    ybottom = Math.floor(ybottom - .5);
                    channel.glLineWidth ((float) borderWd); 
                    channel.lineCapStyle(0);
                    channel.setLineJoinStyle(1);   
                    // The fill is drawn before the outline so the outline stays on top. The
                    // composite is restored right after, so later drawing is opaque again.
                    if(doUpBack){
                        g2.setComposite(ac);
                        channel.glBegin (2);
                        channel.glPolygonMode (3);
                        channel.glColor (interiorColor);
                        channel.glVertex (xleft, ytop);
                        channel.glVertex (xleft, ybottom);
                        channel.glVertex (xright, ybottom);
                        channel.glVertex (xright, ytop);   
                        channel.glEnd ();
                        g2.setComposite(old);
                    }
                    if (doFrame){
                        channel.glBegin (2);
                        channel.glPolygonMode (2);
                        channel.glColor (color);   
                        channel.glVertex (xleft, ytop);
                        channel.glVertex (xleft, ybottom);
                        channel.glVertex (xright, ybottom);
                        channel.glVertex (xright, ytop); 
                        channel.glEnd ();
                    }
                }//if-frame or background
                
                drawRasterLabel (channel, strLabel, posx_align, posy_align,
                      labelStyle);
                // This pops the matrix pushed before the translate. It must stay paired, or later
                // labels would be offset.
                channel.glPopMatrix ();                
            }//if
            else
            {
               prevY = posY;
            }
          }//if-string
          else
          {
             prevY = posY;
          }
        }//try
        catch (MissingValueException exc)
        {
            // a missing value skips the label
        }
      }//loop
  }//method

  /**
   * Returns the first non-missing Y at or after index i, or NaN when every remaining value is
   * missing. It reads pointYPlus when yplusVar is set.
   */
  private double getYNext (int i, int count)
  {
    double lclY = Double.NaN;
    for (int j = i;  j < count;  j++)
      try { lclY = (yplusVar != null) ? pointYPlus.getValue (j) :
        pointY.getValue (j); break; }
      catch (MissingValueException exc) { }
    return lclY;
  }//method-getYNext
  private void drawRasterLabel (Channel channel, String text,
    int posx_align, int posy_align, TextStyle textStyle)
  {

    Font font = textStyle.getFont();
    Color textColor = applyTransparency (textStyle.getColor (), labelTransparency);

    RasterLabel.drawRasterLabel(channel,
      text,
      textColor,
      0.0,
      posx_align,
      posy_align,
      false,
      false,
      Double.MAX_VALUE,
      Double.MAX_VALUE,
      font,
      textStyle.getBackgroundColor(),
      textStyle.isShadowOn(),
      textStyle.getShadowColor(),
      textStyle.getShadowOffsetX(),
      textStyle.getShadowOffsetY());
  }//drawRasterLabel

  /**
   * This draws the whole line network clipped to the infill area between the limits, in the normal
   * line colour. It runs only for plotType 1 or 2, when the out-of-control line type is not FALSE
   * and limits are displayed.
   */
  private void drawInLine(Graphics g)
  {
      if (networkRoot == null)
        return;
      if (plotType == 0)
          return;
      if(oocLineType == QCOutlineType.FALSE)
          return;
      QCShewhartChart chart = QCShewhart.getCurrentChart();
      QCLimitsOverlay limits = chart.getLimitsOverlay();
      boolean hasLimits = (limits != null && limits.displayLimits());
      if (!hasLimits)
          return; 
       Channel channel = networkRoot.getChannel ();

      // A pending encoder change must rebuild the network before drawing. If connecting fails,
      // nothing is drawn.
      if (needConnect)
        if (! connectNetwork ())
          return;

     //get the clip area inside the limits
    boolean outLineLower = (oocLineType == QCOutlineType.TRUE) || 
              (oocLineType == QCOutlineType.LOWER);
    boolean outLineUpper = (oocLineType == QCOutlineType.TRUE) || 
              (oocLineType == QCOutlineType.UPPER);
    Area area = limits.getInfillArea (outLineLower, outLineUpper);
    if (area != null)
    { 
          g.setClip (null);
          g.setClip(area); 
          channel.glPushAttrib (0);
           //draw the whole line network with the line color.
          connector.color.connectFrom(lineColor);
          networkRoot.draw (channel, false);
          channel.glPopAttrib ();
    }//if-area
  }//method-drawInLine

  /**
   * This redraws the line in the out-of-control colour and pattern, clipped to the masking areas
   * beyond the upper and lower limits. It runs only for plotType 1 and only when the chart reports
   * an out-of-control response.
   */
  public void drawOutLine(Graphics g)
  {
      if (networkRoot == null)
        return;
      if (plotType != 1)
          return;
      if(oocLineType == QCOutlineType.FALSE)
          return;
      QCShewhartChart chart = QCShewhart.getCurrentChart();
      QCLimitsOverlay limits = chart.getLimitsOverlay();
      boolean hasLimits = (limits != null && limits.displayLimits());
      if (!hasLimits)
          return; 
      Graphics2D g2 = (Graphics2D)g;   
       Channel channel = networkRoot.getChannel ();

      if (needConnect)
        if (! connectNetwork ())
          return;

      if (!chart.isResponseOOC (this))
        return;
      //get the clip area
      boolean displayLine = false;
      boolean outLineUpper, outLineLower;  
      // 1.  upper limit line area
      displayLine = limits.getLimitLineOn (0);
      outLineUpper = (oocLineType == QCOutlineType.TRUE) || 
              (oocLineType == QCOutlineType.UPPER);
      
      channel.glPushAttrib (0);

      int tempLinePattern, saveLinePattern;
      Shape saveClip;
      // The clip and line pattern are saved before either is changed and restored at the end of
      // the method.
      saveClip = g.getClip ();
      
      //draw the line with the out-of-control color and pattern
      saveLinePattern = connector.linePattern.getValue();
      tempLinePattern = this.oocLineStyle.getLinePattern ();
      connector.color.connectFrom(oocLineColor);
      connector.linePattern.setValue(tempLinePattern);
      if (displayLine && outLineUpper)
      {
          boolean visual_check = false;
          Area area = limits.getMaskingArea(g2, 0);
          if (area != null)
          { 
                g.setClip (null);
                if (visual_check) {
                      g2.setStroke(new BasicStroke(1.0f));
                      g2.setColor(Color.PINK);
                      g2.fill(area);   
                }
                g.setClip(area); 
                 //draw the whole line network.
                if (testCohenSutherland)
                {
                    // The two out-of-control connectors replace the main connector only for this
                    // draw. The main connector is put back afterwards so the network is left as it
                    // was found.
                    networkRoot.removeElement(connector);
                    networkRoot.addElement(coutUpperConnector);
                    networkRoot.addElement(coutLowerConnector);
                    networkRoot.draw (channel, false);
                    networkRoot.addElement(connector);
                    networkRoot.removeElement(coutUpperConnector);
                    networkRoot.removeElement(coutLowerConnector);
                } else 
                    networkRoot.draw (channel, false);
         
          }//if-area
      }//if- has upper limit
      
      // 2.  lower limit line area
      displayLine = limits.getLimitLineOn (1);
      outLineLower = (oocLineType == QCOutlineType.TRUE) || 
              (oocLineType == QCOutlineType.LOWER);
      
      if (displayLine && outLineLower)
      {
          Area area = limits.getMaskingArea(g2, 1); 
          if (area != null)
          {
              g.setClip (null);
              g.setClip(area);
              if (testCohenSutherland)
              {
                  networkRoot.removeElement(connector);
                  networkRoot.addElement(coutUpperConnector);
                  networkRoot.addElement(coutLowerConnector);
                  networkRoot.draw (channel, false);
                  networkRoot.addElement(connector);
                  networkRoot.removeElement(coutUpperConnector);
                  networkRoot.removeElement(coutLowerConnector);
              } else
                 networkRoot.draw (channel, false);
          }
      }//if- has lower limit
      // This undoes the glPushAttrib above. It must run even when neither limit area was drawn.
      channel.glPopAttrib ();
      connector.linePattern.setValue(saveLinePattern);
      g.setClip (saveClip);
  }//method-drawOutLine

  @Override
  public void drawNoneClipped(Graphics g)
  {
      // networkRoot2 is drawn without any clip, so whatever it holds can extend past the plot
      // area.
      if (networkRoot2 == null)
        return;
      Channel channel = networkRoot2.getChannel ();

      if (needConnect)
        if (! connectNetwork ())
          return;
     
      networkRoot2.draw (channel, false);

  }//method-drawNoneClipped
  public void select()
  {
    // Selection is skipped while a connect is pending, whereas the draw methods connect first.
    if (this.networkRoot == null || needConnect){
        return;
    }//if-net
    Channel channel = networkRoot.getChannel ();
    networkRoot.draw (channel, true);
  }
  @Override
  public void setEncoder(byte channel, Encoder encoder)
  {
    // Each channel code feeds one encoder field. An encoder of the wrong type, or null (instanceof
    // is false for null), leaves the field unchanged and does not set needConnect.
    if (channel == 1)
    {
      if (!(encoder instanceof PositionEncoder))
        return;
      // Setting an equal encoder again returns before needConnect, so the network is not rebuilt.
      if (encoder != null && encoder.equals(xEncoder))
        return;
      xEncoder = (PositionEncoder) encoder;
    }
    else if (channel == 2)
    {
      if (!(encoder instanceof PositionEncoder))
        return;
      if (encoder != null && encoder.equals(yEncoder))
        return;
      yEncoder = (PositionEncoder) encoder;
    }
    else if (channel == 16)
    {
      if (!(encoder instanceof ColorEncoder))
        return;
      if (encoder != null && encoder.equals(shapeColorEncoder))
        return;
      shapeColorEncoder = (ColorEncoder) encoder;
    }
    else if (channel == 24)
    {
      if (!(encoder instanceof ColorEncoder))
        return;
      if (encoder != null && encoder.equals(shapeFillColorEncoder))
        return;
      shapeFillColorEncoder = (ColorEncoder) encoder;
    }
    else if (channel == 6)
    {
      if (!(encoder instanceof ShapeEncoder))
        return;
      if (encoder != null && encoder.equals(shapeEncoder))
        return;
      shapeEncoder = (ShapeEncoder) encoder;
    }
    else if (channel == 17)
    {
      if (!(encoder instanceof ColorEncoder))
        return;
      if (encoder != null && encoder.equals(lineColorEncoder))
        return;
      lineColorEncoder = (ColorEncoder) encoder;
    }
    else if (channel == 15)
    {
      if (!(encoder instanceof LineEncoder))
        return;
      if (encoder != null && encoder.equals(lineEncoder))
        return;
      lineEncoder = (LineEncoder) encoder;
    }
    else if (channel == 7)
    {
      if (!(encoder instanceof PositionEncoder))
        return;
      if (encoder != null && encoder.equals(xUpperErrorEncoder))
        return;
      xUpperErrorEncoder = (PositionEncoder) encoder;
    }
    else if (channel == 19)
    {
      if (!(encoder instanceof PositionEncoder))
        return;
      if (encoder != null && encoder.equals(xOriginEncoder))
        return;
      xOriginEncoder = (PositionEncoder) encoder;
    }
    else if (channel == 20)
    {
      if (!(encoder instanceof PositionEncoder))
        return;
      if (encoder != null && encoder.equals(yOriginEncoder))
        return;
      yOriginEncoder = (PositionEncoder) encoder;
    }

    // Any other accepted call marks the network for rebuilding, including an unrecognised channel
    // code.
    this.needConnect = true;
  }

    private boolean drawSkinnedLine() {
        return false;
    }

    private boolean isSkinApplied() {
        if (dataTransparency == 1)
            return false;

        if (shapeVar != null && shapeMapper != null)
            return false;

        if (defaultMarkerShape == 16)
            return true;

        return false;
    }

    /**
     * The variables are connected before the ranges and group counts below are computed from them.
     */
    @Override
    public void setModel(CRD aModel) {
        super.setModel(aModel);

        connectVars();

        updateXRange();
        updateYRange();
        updateShapeColorRange();
        updateShapeRange();
        updateLineRange();
        updateLineColorRange();
        updateSizeRange();
        updateXUpperErrorRange();
       updateXOriginRange();
        updateYOriginRange();
        updateNumberOfGroupPerCategory();
    }

    /**
     * Counts the rows in each run of equal formatted x values and records the largest run under
     * this overlay's key in the source model. Nothing is done without a group variable or when the
     * group display is 1.
     */
    public void updateNumberOfGroupPerCategory() {
        if (this.groupVar == null)
            return;
        if (getGroupDisplayInUse() == 1)
            return;
         
        Variable xvar;

        if (this.xvalueVar instanceof NumericVariable) {
            xvar = new NumericVariable();
            ((NumericVariable) xvar).connectFrom(((NumericVariable) this.xvalueVar));
        } else {
            xvar = new StringVariable();
             ((StringVariable) xvar).connectFrom((StringVariable) this.xvalueVar);
        }

        StringVariable gvar = new StringVariable();
        if (this.groupVar instanceof NumericVariable) {
            gvar.connectFrom(((NumericVariable) this.groupVar));
        } else {
            gvar.connectFrom((StringVariable) this.groupVar);
        }
        
         VariableProcessor vp = new VariableProcessor();

        addVarToVP(vp, xvar);

        // Both copies become group variables, x first, so rows of one x category end up next to
        // each other for the run count below.
        vp.addVariable(gvar, 0);

        vp.addGroupVariable(xvar);
        vp.addGroupVariable(gvar);

        
        int nrows = xvar.getValueCount();
        
         if (model.getSrcModel().maxGroupsPerCategory == null) {
            model.getSrcModel().maxGroupsPerCategory = new HashMap();
        }
         
         // The key joins two column names, and a separate suffix is added when missing groups are
         // shown. Overlays with the same key share one maximum.
         this.overlayID = model.getColumnName((short) 10) + "." + model.getColumnName((short) 3);  
            if (this.isMissingGroupOn())
                this.overlayID += ".MissingGroup"; 
          // A maximum stored earlier under this key is the starting point, so the shared value can
          // only grow.
          int maxGroups = -1;
        if (model.getSrcModel().maxGroupsPerCategory.get(this.overlayID) != null) {
           maxGroups = ((Integer)model.getSrcModel().maxGroupsPerCategory.get(this.overlayID)).intValue(); 
        } 
       
        int numCats = xvar.getUniqueValueCount();
        // With no categories nothing is recomputed, and the previous counts and lists stay in
        // place.
        if (numCats == 0)   
            return;  
        this.groupsPerCategory = new int[numCats];
        
        int gCount = 1;
        int gIdx = 0;
        String catV = null;
        for (int i = 0; i< nrows; i++) {

            try {
                String xv = (xvar  instanceof StringVariable ?  ((StringVariable) xvar).value.getValue(i) : ((NumericVariable) xvar).formattedValue.getValue(i) );
                
                // The first row opens the first run without closing an earlier one.
                if (catV == null && i == 0)
                    catV = xv;
                else if (xv.equals(catV))
                    gCount++;
                else {
                    this.groupsPerCategory[gIdx] = gCount;
                    if (gCount > maxGroups)
                        maxGroups = gCount;
                    gIdx++;
                    gCount = 1;
                    catV = xv;
                }
            } catch (MissingValueException e) {
                if (catV != null) {  //previous value was NOT missing
                    this.groupsPerCategory[gIdx] = gCount;
                    if (gCount > maxGroups)
                        maxGroups = gCount;
                    gIdx++;
                    gCount = 1;
                    catV = null;
                }
            }
        }
        
        // The last run has no following change of value, so it is stored after the loop.
        this.groupsPerCategory[gIdx] = gCount;
        if (gCount > maxGroups)
            maxGroups = gCount;
       
        model.getSrcModel().maxGroupsPerCategory.put(this.overlayID, new Integer(maxGroups));
        
        this.groupCategoryLists = getGroupCategoryLists(); 
        
    }

    
   /**
    * Returns one list per unique x category, holding the group categories found in that category.
    * With groupOrder 0 the lists keep first-appearance order; otherwise they are sorted by
    * category number.
    */
   public ArrayList []getGroupCategoryLists(){
        //create an array with size = to number of unique x categories
        //each item is an arraylist of the group categories found in that x category
        
        //order of items in list
        // 0 = order of first appearance  (not reordered)
        // otherwise each list is sorted by group category number
        
        //also need to map the group into the correct category number in the data column
        
        String []gvalues = getGroupValues();
        
        
        int nCat = xvalueVar instanceof StringVariable ?
                ((StringVariable) xvalueVar).getUniqueValueCount() : ((NumericVariable) xvalueVar).getUniqueValueCount();
          
        ArrayList []list = new ArrayList[nCat];
        for (int i = 0; i < nCat; i++) 
            list[i] = new ArrayList();
        
        int nGrp = groupVar.getUniqueValueCount();  //number of unique groups
        this.subToColumnGroupCategory = new int[nGrp];
        
        stringGroupVar.getUniqueValueCount();
        
        HashMap value2ColumnCategory = new HashMap();
        for (int i = 0; i < nGrp; i++) {
            try {
                // With groupOrder 0 each unique group value is looked up in the group value array.
                // A value that is not found maps to -1.
                if (groupOrder == 0) {  
                    String v = stringGroupVar.uniqueValue.getValue(i);
                    int groupCategory_column = getGroupCategoryInDataColumn(v, gvalues);
                                                                
                    value2ColumnCategory.put(v, new Integer(groupCategory_column));   //don't really need this
                    
                 //map the group cat with sub assignment to the column's group category
                    this.subToColumnGroupCategory[i] = groupCategory_column;
                } else {
                    //group 0.. n  maps directly to the column's group category
                    this.subToColumnGroupCategory[i] = i;
                }    
            
            } catch (MissingValueException e) {
                
            }
        }
        
               
        IntegerPipe xvalueCategory = (xvalueVar instanceof StringVariable) ? 
                ((StringVariable) xvalueVar).category  
                : ((NumericVariable) xvalueVar).category ;
         
        IntegerPipe groupCategory;
        if (groupVar instanceof NumericVariable) 
            groupCategory = ((NumericVariable) groupVar).category ;
        else 
            groupCategory = ((StringVariable) groupVar).category ;
        
        int n = xvalueVar.getValueCount();
        for (int i = 0; i < n; i++) {
            // For numeric x, reading the value throws on a missing value, so that row is skipped
            // before its category is used.
            try {
                // rows with a missing numeric x value are skipped
                if (xvalueVar instanceof NumericVariable) {
                  ((NumericVariable) xvalueVar).value.getValue(i);
                }
                
                int cat = xvalueCategory.getValue(i);
                Integer IG = new Integer (groupCategory.getValue(i));
                // Each group category appears only once per x category.
                if (!list[cat].contains(IG))
                        list[cat].add(IG);
                
            } catch (MissingValueException e) {
            }
        }
        
        
        if (this.groupOrder != 0) {
            for (int i = 0; i < nCat; i++) {
                java.util.Collections.sort(list[i]);
            }
        
        }   
        return list;
    }
   
    /**
     * Linear search that returns the first matching index, or -1 when there is no match.
     */
    public int getGroupCategoryInDataColumn(String gv, String [] gvalues){
        for (int g = 0; g < gvalues.length; g++) {
            if (gvalues[g].equals(gv))
                return g;
        }
        return -1;
                
    }
    
    
  
    /**
     * A top anchor gives 0. Otherwise the offset is half the bar width: width 10 gives 5, or -5
     * when the axis is reversed.
     */
    private double getLineTopOffset(double barWidthValue) {
   
        double offset = barWidthValue / 2.0;

        if (barLineAnchor == 0)  //anchor is top
            offset = 0.0;

        // The axis follows the fill direction: x for vertical fill, y otherwise.
        boolean reversed = verticalFill ? xEncoder.isReversed()
                : yEncoder.isReversed();
        return reversed ? -offset : offset;
    }

    /**
     * Only a bottom anchor moves the line: width 10 gives -5, or +5 on a reversed axis.
     */
    private double getLineBottomOffset(double barWidthValue) {
        

        double offset = 0.0;

        if (barLineAnchor == 2)
            offset = -barWidthValue / 2.0;

        boolean reversed = verticalFill ? xEncoder.isReversed()
                : yEncoder.isReversed();
        return reversed ? -offset : offset;
    }

    private void loadSkinImage() {
        if (!isSkinApplied()) {
            skinImage = null;
            return;
        }

        URL url;
        switch (skinType) {
        case 3:
            url = StatGraph.class
                    .getResource("sgchart/res/Bubble_Pressed.png");
            break;
        case 4:
            url = StatGraph.class.getResource("sgchart/res/Bubble_Sheen.png");
            break;
        case 5:
            url = StatGraph.class.getResource("sgchart/res/Bubble_Crisp.png");
            break;
        case 6:
            url = StatGraph.class.getResource("sgchart/res/Bubble_Gloss.png");
            break;
        case 7:
            url = StatGraph.class.getResource("sgchart/res/Bubble_Matte.png");
            break;
        default:
            skinImage = null;
            return;
        }

        Channel channel = networkRoot.getChannel();
        Component c = channel.getComponent();
        // Without a component no MediaTracker can be made, so the image is returned without
        // waiting for it to load.
        if (c == null) {
            skinImage = Toolkit.getDefaultToolkit().getImage(url);
            return;
        }

        MediaTracker tracker = new MediaTracker(c);
        try {
            skinImage = Toolkit.getDefaultToolkit().getImage(url);
            tracker.addImage(skinImage, 0);
            // Blocks until the image is loaded so it can be drawn right away. Any exception is
            // ignored and leaves whatever image was obtained.
            tracker.waitForAll();
        } catch (Exception e) {
            ;
        }
    }
    
    
    NumericMapper baseMapper = null;
    NumericMapper shapeMapper = null;
    
    NumericMapper voxMapper = null;
    NumericMapper voyMapper = null;
    
    double strideX = 0.0;   
    protected QCRasterLabel labelUpper;
    protected QCRasterLabel labelLower;
    protected RasterLabel pointCurveLabel;
    
    
    /**
     * Only string x values are handled. Returns the position of the group category among the
     * sorted group categories of the rows in that x category, or -1 if it is absent. A missing
     * value stops the scan.
     */
    private int getGroupNoInCategory (int xCategory, int gCategory) {
        int n = ((StringVariable) xvalueVar).getValueCount(); 
        IntegerPipe xvalueCategory = ((StringVariable) xvalueVar).category;
         
        IntegerPipe groupCategory;
        if (groupVar instanceof NumericVariable)
            groupCategory = ((NumericVariable) groupVar).category ;
        else
            groupCategory = ((StringVariable) groupVar).category ;
        ArrayList gCatList = new ArrayList();
         
        try {
          
            for (int i = 0; i < n; i++) {
                if (xvalueCategory.getValue(i) == xCategory)   
                    gCatList.add(new Integer(groupCategory.getValue(i)));
            }    
        } catch (MissingValueException e) {
        
        }
        java.util.Collections.sort(gCatList);
        return gCatList.indexOf(new Integer(gCategory));
    }

    /**
     * Without a group variable this always gives 1, which turns off the per-category group
     * counting.
     */
    private int getGroupDisplayInUse (){
        if (groupVar == null)
            return 1;
        return groupDisplay;
        
    }

    /**
     * Builds the rendering network from the bound variables and encoders. It returns false when
     * the x or y variable, range or encoder is missing, or when an encoder map does not fit the
     * numeric or discrete kind expected. It returns true once everything is connected.
     */
    @SuppressWarnings("unchecked")
    public boolean connectNetwork() {
        if (xvalueVar == null || xRange == null) {
            return false;
        }
        if (yvalueVar == null || yRange == null) {
            return false;
        }
        QCShewhartChart chart = QCShewhart.getCurrentChart();
        QCLimitsOverlay limits = chart.getLimitsOverlay();
        QCLimit limit = null;
        if (xEncoder == null) {
            return false;
        }
        double lwidth = lineStyle.getWidth() / 2.0;
        ColorMapper shapeColorMapper = null;
        ColorMapper lineColorMapper = null;
        ColorMapper shapeFillColorMapper = null;
        NumericMapper lineWidthMapper = null;
        NumericMapper linePatternMapper = null;
        NumericMapper sizeMapper = null;
        NumericMapper xUpperErrorMapper = null;
        NumericMapper xLowerErrorMapper = null;
        NumericMapper yUpperErrorMapper = null;
        NumericMapper yLowerErrorMapper = null;

        double barWidthValue = 0;

        ValueMap map = xEncoder.getValueMap();
        double xCategoryOffsetValue = 0;
        double yCategoryOffsetValue = 0;

        double discreteSizeX = -1;
        double discreteSizeY = -1;
        if (numericX) {
            if (!(map instanceof ContinuousRangeToNumericMap)) {
                return false;
            }
            // An existing mapper of the right type is kept, so a new jitter value only takes
            // effect when the mapper is created.
            if (!(xvalueMapper instanceof ContinuousRangeToNumericMapper)) {
                if (jitter == 0) {
                    xvalueMapper = new ContinuousRangeToNumericMapper();
                } else {
                    xvalueMapper = new JitteredContinuousRangeToNumericMapper(jitter);
                }
            }
            ((ContinuousRangeToNumericMapper) xvalueMapper)
                    .setMap((ContinuousRangeToNumericMap) map);
            double min = ((ContinuousRangeToNumericMapper) xvalueMapper)
                    .getOutputMin();
            double max = ((ContinuousRangeToNumericMapper) xvalueMapper)
                    .getOutputMax();
            // For clustered groups the stride comes from the smallest data interval. A zero
            // interval falls back to a quarter of the axis span, for example 25 on a 0 to 100
            // axis. Otherwise the stride is 10% of the output span, for example 50 for 0 to 500.
            if (groupVar != null && getGroupDisplayInUse() == 0) {
                double intvl = getMinimumInterval((short) 10);
                if (intvl == 0) {
                    strideX = 0.25 * (xEncoder.getUpperLimit() - xEncoder.getLowerLimit());
                } else {
                    strideX = getDefaultIntervalClusterSize(intvl, xEncoder, false);
                }
            } else {
                strideX = 0.1 * (max - min);
            }
        } else {
            if (!(map instanceof StringToNumericMap)) {
                return false;
            }
            if (!(xvalueMapper instanceof StringToNumericMapper)) {
                xvalueMapper = new StringToNumericMapper();
            }
            ((StringToNumericMapper) xvalueMapper).setMap((StringToNumericMap) map);
            // On a discrete axis the stride is the spacing between categories. Bar width and
            // category offset are fractions of it. Example: stride 40 with barWidth 0.85 gives 34.
            strideX = ((StringToNumericMap) map).getStrideValue();
            if (plotType == 5) {
                barWidthValue = barWidth * strideX;
            }
            xCategoryOffsetValue = discreteOffset * strideX;
            // The offset is negated on a reversed axis, following the axis direction.
            if (xEncoder.isReversed()) {
                xCategoryOffsetValue = -xCategoryOffsetValue;
            }
            // A discrete size of -1 marks a continuous axis for the marker sizing below.
            discreteSizeX = strideX;
        }

        if (yEncoder == null) {
            return false;
        }

        map = yEncoder.getValueMap();
        if (numericY) {
            if (!(map instanceof ContinuousRangeToNumericMap)) {
                return false;
            }
            // The four y-side mappers are replaced as a set, keyed only on yvalueMapper's type.
            // All of them share the y value map.
            if (!(yvalueMapper instanceof ContinuousRangeToNumericMapper)) {
                if (jitter == 0) {
                    yvalueMapper = new ContinuousRangeToNumericMapper();
                    yplusMapper = new ContinuousRangeToNumericMapper();
                    labelUpperMapper = new ContinuousRangeToNumericMapper();
                    labelLowerMapper = new ContinuousRangeToNumericMapper();
                } else {
                    yvalueMapper = new JitteredContinuousRangeToNumericMapper(jitter);
                    yplusMapper = new JitteredContinuousRangeToNumericMapper(jitter);
                    labelUpperMapper = new JitteredContinuousRangeToNumericMapper(jitter);
                    labelLowerMapper = new JitteredContinuousRangeToNumericMapper(jitter);
                }
            }
            ((ContinuousRangeToNumericMapper) yvalueMapper)
                    .setMap((ContinuousRangeToNumericMap) map);
            ((ContinuousRangeToNumericMapper) yplusMapper)
                    .setMap((ContinuousRangeToNumericMap) map);
            ((ContinuousRangeToNumericMapper) labelUpperMapper)
                    .setMap((ContinuousRangeToNumericMap) map);
            ((ContinuousRangeToNumericMapper) labelLowerMapper)
                    .setMap((ContinuousRangeToNumericMap) map);
            // A new base mapper is made on every call, so needles always read the current y map.
            baseMapper = new ContinuousRangeToNumericMapper();
            ((ContinuousRangeToNumericMapper) baseMapper).setMap((ContinuousRangeToNumericMap) map);
        } else {
            if (!(map instanceof StringToNumericMap)) {
                return false;
            }
            if (!(yvalueMapper instanceof StringToNumericMapper)) {
                yvalueMapper = new StringToNumericMapper();
                yplusMapper = new StringToNumericMapper();
                labelUpperMapper = new StringToNumericMapper();
                labelLowerMapper = new StringToNumericMapper();
            }
            ((StringToNumericMapper) yvalueMapper).setMap((StringToNumericMap) map);
            ((StringToNumericMapper) yplusMapper).setMap((StringToNumericMap) map);
            ((StringToNumericMapper) labelUpperMapper).setMap((StringToNumericMap) map);
            ((StringToNumericMapper) labelLowerMapper).setMap((StringToNumericMap) map);
            baseMapper = new StringToNumericMapper();
            ((StringToNumericMapper) baseMapper).setMap((StringToNumericMap) map);
            double strideY = ((StringToNumericMap) map).getStrideValue();
            if (plotType == 5) {
                barWidthValue = barWidth * strideY;
            }
            yCategoryOffsetValue = discreteOffset * strideY;
            if (yEncoder.isReversed()) {
                yCategoryOffsetValue = -yCategoryOffsetValue;
            }
            discreteSizeY = strideY;
        }

        pointX.connectFrom(xvalueMapper);
        pointY.connectFrom(yvalueMapper);
        pointYPlus.connectFrom(yplusMapper);

        if (plotType == 2 && baseMapper != null) {
            pointYBase.connectFrom(baseMapper);
        }

        if (model.isAvailable(787)) {
            NumericVariable rawVar = (NumericVariable) connectRaw((short) 787);
            int nx = model.getRowCount();
            Object value = (nx > 0) ? Variable.getValue(rawVar, 0, false) : null;
            value = (nx > 1) ? Variable.getValue(rawVar, 1, false) : null;
        }

        // barWidthValue stays 0 unless plotType is 5.
        double lineOffsetValue = getLineTopOffset(barWidthValue);
        Object lineColorOut = null;
        // A gradient line color maps the numeric values through the continuous map. Otherwise an
        // explicit value-to-color table is built.
        if (lineColorVar != null && lineColorEncoder != null) {
            if (gradientVectorColor) {
                map = lineColorEncoder.getValueMap();
                lineColorOut = new ContinuousRangeToColorMapper();
                ((ContinuousRangeToColorMapper) lineColorOut).input
                        .connectFrom(((NumericVariable) lineColorVar).value);
                ((ContinuousRangeToColorMapper) lineColorOut)
                        .setMap((ContinuousRangeToColorMap) map);
            } else {
                HashMap lcht = lineColorEncoder.colorList;
                Color[] lcl = lineColorEncoder.colorArray;
                if (numericLineColor) {
                    lineColorOut = new NumericToColorMapper();
                    ((NumericToColorMapper) lineColorOut).input
                            .connectFrom(((NumericVariable) lineColorVar).value);
                    ((NumericToColorMapper) lineColorOut).setReplaceMissingValues(true);
                } else {
                    lineColorOut = new StringToColorMapper();
                    ((StringToColorMapper) lineColorOut).input
                            .connectFrom(((StringVariable) lineColorVar).value);
                    ((StringToColorMapper) lineColorOut).setReplaceMissingValues(true);
                }
                // Each distinct line color value gets an explicit color. Without an index variable
                // the color is looked up by name in colorList. With one, the 1-based index at the
                // value's first row picks from colorArray, wrapping around. Example: index 7 with
                // 5 colors gives 6 % 5 = 1, the second color. The index is expected to be 1 or
                // more.
                for (int i = 0; i < lineColorVar.getUniqueValueCount(); i++) {
                    Color c;
                    if (lineColorVar != null) {
                        if (cIndexVar == null && lcIndexVar == null) {
                            try {
                                String lcval = ((StringVariable) lineColorVar).uniqueValue
                                        .getValue(i);
                                c = (Color) lcht.get(lcval);
                            } catch (MissingValueException e) {
                                // A missing unique value falls back to the line style color.
                                c = applyDataTransparency(lineStyle.getColor());
                            }
                        } else {
                            Variable indexVar = (lcIndexVar != null) ? lcIndexVar : cIndexVar;
                            int obs = ((StringVariable) lineColorVar).getFirstOccurringValueIndex(i);
                            try {
                                int idx = (int) ((NumericVariable) indexVar).value.getValue(obs) - 1;
                                c = applyDataTransparency(lcl[idx % lcl.length]);
                            } catch (MissingValueException e) {
                                c = applyDataTransparency(lineStyle.getColor());
                            }
                        }
                    } else {
                        c = applyDataTransparency(lineStyle.getColor());
                    }
                    // A missing unique value becomes the mapper's missing-value replacement
                    // instead of an ordinary entry.
                    if (numericLineColor) {
                        try {
                            double gval = ((NumericVariable) lineColorVar).uniqueValue.getValue(i);
                            ((NumericToColorMapper) lineColorOut).add(gval, c);
                        } catch (MissingValueException e) {
                            ((NumericToColorMapper) lineColorOut).setMissingReplacement(c, e
                                    .getMissingValue());
                        }
                    } else {
                        try {
                            String gval = ((StringVariable) lineColorVar).uniqueValue.getValue(i);
                            ((StringToColorMapper) lineColorOut).add(gval, c);
                        } catch (MissingValueException e) {
                            ((StringToColorMapper) lineColorOut).setMissingReplacement(c, e
                                    .getMissingValue());
                        }
                    }
                }
            }
        }

        if (lineVar != null && lineEncoder != null) {
            // create LineAttr mappers
            LineAttrs ll[] = null;
            HashMap ht = null;
            if (lineVar != null) {
                ht = lineEncoder.styleList;
                ll = lineEncoder.styleArray;
            }
            if (numericLine) {
                lineWidthMapper = new DiscreteRangeToNumericMapper();
                linePatternMapper = new DiscreteRangeToNumericMapper();
                ((DiscreteRangeToNumericMapper) lineWidthMapper).input
                        .connectFrom(((NumericVariable) lineVar).value);
                ((DiscreteRangeToNumericMapper) linePatternMapper).input
                        .connectFrom(((NumericVariable) lineVar).value);
                ((DiscreteRangeToNumericMapper) lineWidthMapper).setReplaceMissingValues(true);
                ((DiscreteRangeToNumericMapper) linePatternMapper).setReplaceMissingValues(true);
            } else {
                lineWidthMapper = new StringToNumberMapper();
                linePatternMapper = new StringToNumberMapper();
                ((StringToNumberMapper) lineWidthMapper).input
                        .connectFrom(((StringVariable) lineVar).value);
                ((StringToNumberMapper) linePatternMapper).input
                        .connectFrom(((StringVariable) lineVar).value);
                ((StringToNumberMapper) lineWidthMapper).setReplaceMissingValues(true);
                ((StringToNumberMapper) lineWidthMapper).setLabelMissingValues(true);
                ((StringToNumberMapper) linePatternMapper).setReplaceMissingValues(true);
                ((StringToNumberMapper) linePatternMapper).setLabelMissingValues(true);
            }
            LineAttrs ls;
            for (int i = 0; i < lineVar.getUniqueValueCount(); i++) {
                if (lineVar != null) {
                    // Styles are chosen like line colors: by name from styleList, or by a 1-based
                    // index into styleArray with wrap-around. A missing value uses lineStyle.
                    if (lIndexVar == null) {
                        try {
                            String lval = ((StringVariable) lineVar).uniqueValue.getValue(i);
                            ls = (LineAttrs) ht.get(lval);
                        } catch (MissingValueException e) {
                            ls = lineStyle;
                        }
                    } else {
                        int obs = ((StringVariable) lineVar).getFirstOccurringValueIndex(i);
                        try {
                            int idx = (int) ((NumericVariable) lIndexVar).value.getValue(obs) - 1;
                            ls = ll[idx % ll.length];
                        } catch (MissingValueException e) {
                            ls = lineStyle;
                        }
                    }
                } else {
                    ls = lineStyle;
                }
                // Every line value maps to lineStyle's width. Only the pattern comes from the
                // per-value style ls.
                if (numericLine) {
                    try {
                        double gval = ((NumericVariable) lineVar).uniqueValue.getValue(i);
                        ((DiscreteRangeToNumericMapper) lineWidthMapper).add(gval, new Double(
                                lineStyle.getWidth()));
                        ((DiscreteRangeToNumericMapper) linePatternMapper).add(gval, new Double(ls
                                .getLinePattern()));
                    } catch (MissingValueException e) {
                        ((DiscreteRangeToNumericMapper) lineWidthMapper).setMissingReplacement(
                                lineStyle.getWidth(), e.getMissingValue());
                        ((DiscreteRangeToNumericMapper) linePatternMapper).setMissingReplacement(ls
                                .getLinePattern(), e.getMissingValue());
                    }
                } else {
                    try {
                        String gval = ((StringVariable) lineVar).uniqueValue.getValue(i);
                        ((StringToNumberMapper) lineWidthMapper).add(gval, new Double(lineStyle
                                .getWidth()));
                        ((StringToNumberMapper) linePatternMapper).add(gval, new Double(ls
                                .getLinePattern()));
                    } catch (MissingValueException e) {
                        ((StringToNumberMapper) lineWidthMapper).setMissingReplacement(lineStyle
                                .getWidth(), e.getMissingValue());
                        ((StringToNumberMapper) linePatternMapper).setMissingReplacement(ls
                                .getLinePattern(), e.getMissingValue());
                    }
                }
            }
        }

        // out of control fill, line and marker colors
        oocFillColor.setValue(applyDataTransparency(oocFillStyle));
        oocLineColor.setValue(applyDataTransparency(oocLineStyle));
        oocMarkerColor.setValue(applyDataTransparency(oocMarkerStyle));

        Object shapeColorOut = null;
        // cIndexVar is temporarily swapped for scIndexVar while the marker color mapper is built,
        // and restored below. The fill color block that follows reads the original cIndexVar
        // again.
        if (shapeColorVar != null && shapeColorEncoder != null) {
            Variable indexVar = cIndexVar;
            if (scIndexVar != null) {
                cIndexVar = scIndexVar;
            }
            // Indexed colors make one exact-match range segment per distinct index value. A
            // segment's color comes from the color value seen at that index's first row, via the
            // index found at that color value's first row. Every index that shares a color value
            // therefore gets the same palette entry. Example: value "A" first seen with index 3
            // uses cl[2 % cl.length].
            if (cIndexVar != null) {
                shapeColorOut = new DiscreteRangeToColorMapper();
                NumericRangeSegment rs[] = new NumericRangeSegment[cIndexVar.getUniqueValueCount()];
                Color[] cl = shapeColorEncoder.colorArray;
                for (int i = 0; i < cIndexVar.getUniqueValueCount(); i++) {
                    // If reading the index fails, idx stays at the loop position i and cidx stays
                    // 0, so the segment still covers value i + 1 with the first palette color.
                    int idx = i;
                    try {
                        idx = (int) ((NumericVariable) cIndexVar).uniqueValue.getValue(i) - 1;
                    } catch (Exception ex) {
                    }
                    int cidx = 0;
                    try {
                        int obs = ((NumericVariable) cIndexVar).getFirstOccurringValueIndex(i);
                        String cval = ((StringVariable) shapeColorVar).value.getValue(obs);
                        int index = getUniqueValueIndex(shapeColorVar, cval);
                        obs = ((StringVariable) shapeColorVar).getFirstOccurringValueIndex(index);
                        cidx = (int) ((NumericVariable) cIndexVar).value.getValue(obs) - 1;
                    } catch (Exception ex) {
                    }
                    rs[i] = new NumericRangeSegment(idx + 1, idx + 1, false, false,
                            applyDataTransparency(cl[cidx % cl.length]));
                }
                ((DiscreteRangeToColorMapper) shapeColorOut).setRangeSegments(rs);
                ((DiscreteRangeToColorMapper) shapeColorOut).input
                        .connectFrom(((NumericVariable) cIndexVar).value);
            } else {
                map = shapeColorEncoder.getValueMap();
                if (numericShapeColor) {
                    if (map instanceof ContinuousRangeToColorMap) {
                        shapeColorOut = new ContinuousRangeToColorMapper();
                        ((ContinuousRangeToColorMapper) shapeColorOut)
                                .setMap((ContinuousRangeToColorMap) map);
                    } else if (map instanceof DiscreteRangeToColorMap) {
                        shapeColorOut = new DiscreteRangeToColorMapper();
                        ((DiscreteRangeToColorMapper) shapeColorOut)
                                .setMap((DiscreteRangeToColorMap) map);
                    } else {
                        return false;
                    }
                } else {
                    if (!(map instanceof StringToColorMap)) {
                        return false;
                    }
                    shapeColorOut = new StringToColorMapper();
                    ((StringToColorMapper) shapeColorOut).setMap((StringToColorMap) map);
                }
            }
            cIndexVar = indexVar;
        }
        Object shapeFillColorOut = null;
        if (shapeFillColorVar != null && shapeFillColorEncoder != null) {
            Variable indexVar = cIndexVar;
            if (scIndexVar != null) {
                cIndexVar = scIndexVar;
            }
            if (cIndexVar != null) {
                shapeFillColorOut = new DiscreteRangeToColorMapper();
                NumericRangeSegment rs[] = new NumericRangeSegment[cIndexVar.getUniqueValueCount()];
                Color[] cl = shapeFillColorEncoder.colorArray;
                for (int i = 0; i < cIndexVar.getUniqueValueCount(); i++) {
                    // Unlike the marker color block, a failed index read here sets idx to 0, so
                    // that segment matches index value 1. Fill colors use markerTransparency
                    // instead of the plain data transparency.
                    int idx = i;
                    try {
                        idx = (int) ((NumericVariable) cIndexVar).uniqueValue.getValue(i) - 1;
                    } catch (Exception ex) {
                        idx = 0;
                    }
                    int cidx = 0;
                    try {
                        int obs = ((NumericVariable) cIndexVar).getFirstOccurringValueIndex(i);
                        String cval = ((StringVariable) shapeFillColorVar).value.getValue(obs);
                        int index = getUniqueValueIndex(shapeFillColorVar, cval);
                        obs = ((StringVariable) shapeFillColorVar).getFirstOccurringValueIndex(index);
                        cidx = (int) ((NumericVariable) cIndexVar).value.getValue(obs) - 1;
                    } catch (Exception ex) {
                        cidx = 0;
                    }
                    rs[i] = new NumericRangeSegment(idx + 1, idx + 1, false, false,
                            applyDataTransparency(cl[cidx % cl.length], markerTransparency));
                }
                ((DiscreteRangeToColorMapper) shapeFillColorOut).setRangeSegments(rs);
                ((DiscreteRangeToColorMapper) shapeFillColorOut).input
                        .connectFrom(((NumericVariable) cIndexVar).value);
            } else {
                map = shapeFillColorEncoder.getValueMap();
                if (numericShapeFillColor) {
                    if (map instanceof ContinuousRangeToColorMap) {
                        shapeFillColorOut = new ContinuousRangeToColorMapper();
                        ((ContinuousRangeToColorMapper) shapeFillColorOut)
                                .setMap((ContinuousRangeToColorMap) map);
                        // With gradient marker colors, missing values are drawn in
                        // missingGradientColor instead of being dropped.
                        if (gradientMarkerColor) {
                            ((ColorMapper) shapeFillColorOut).setReplaceMissingValues(true);
                            ((ColorMapper) shapeFillColorOut)
                                    .setMissingReplacement(missingGradientColor);
                        }
                    } else if (map instanceof DiscreteRangeToColorMap) {
                        shapeFillColorOut = new DiscreteRangeToColorMapper();
                        ((DiscreteRangeToColorMapper) shapeFillColorOut)
                                .setMap((DiscreteRangeToColorMap) map);
                    } else {
                        return false;
                    }
                } else {
                    if (!(map instanceof StringToColorMap)) {
                        return false;
                    }
                    shapeFillColorOut = new StringToColorMapper();
                    ((StringToColorMapper) shapeFillColorOut).setMap((StringToColorMap) map);
                }
            }
            cIndexVar = indexVar;
        }
        shapeMapper = null;
        if (shapeVar != null && shapeEncoder != null) {
            // Indexed shapes follow the same scheme as indexed colors, wrapping over shapeArray.
            if (sIndexVar != null) {
                shapeMapper = new DiscreteRangeToNumericMapper();
                NumericRangeSegment rs[] = new NumericRangeSegment[sIndexVar.getUniqueValueCount()];
                int[] sl = shapeEncoder.shapeArray;
                for (int i = 0; i < sIndexVar.getUniqueValueCount(); i++) {
                    int idx = i;
                    try {
                        idx = (int) ((NumericVariable) sIndexVar).uniqueValue.getValue(i) - 1;
                    } catch (Exception ex) {
                    }
                    int sidx = 0;
                    try {
                        int obs = ((NumericVariable) sIndexVar).getFirstOccurringValueIndex(i);
                        String sval = ((StringVariable) shapeVar).value.getValue(obs);
                        int index = getUniqueValueIndex(shapeVar, sval);
                        obs = ((StringVariable) shapeVar).getFirstOccurringValueIndex(index);
                        sidx = (int) ((NumericVariable) sIndexVar).value.getValue(obs) - 1;
                    } catch (Exception ex) {
                    }
                    rs[i] = new NumericRangeSegment(idx + 1, idx + 1, false, false, new Double(sl[sidx
                            % sl.length]));
                }
                ((DiscreteRangeToNumericMapper) shapeMapper).setRangeSegments(rs);
                ((DiscreteRangeToNumericMapper) shapeMapper).input
                        .connectFrom(((NumericVariable) sIndexVar).value);
            } else {
                map = shapeEncoder.getValueMap();
                if (numericShape) {
                    if (!(map instanceof DiscreteRangeToNumericMap)) {
                        return false;
                    }
                    shapeMapper = new DiscreteRangeToNumericMapper();
                    ((DiscreteRangeToNumericMapper) shapeMapper)
                            .setMap((DiscreteRangeToNumericMap) map);
                } else {
                    if (!(map instanceof StringToNumberMap)) {
                        return false;
                    }
                    shapeMapper = new StringToNumberMapper();
                    ((StringToNumberMapper) shapeMapper).setMap((StringToNumberMap) map);
                }
            }
        }
        // Only a numeric size variable is supported; any other kind leaves sizeMapper null.
        sizeMapper = null;
        if (sizeVar != null && numericSize) {
            sizeMapper = new ContinuousRangeToNumericMapper();
            double inMin = ((NumericVariable) sizeVar).getMin();
            double inMax = ((NumericVariable) sizeVar).getMax();
            ((ContinuousRangeToNumericMapper) sizeMapper).setInputMin(inMin);
            ((ContinuousRangeToNumericMapper) sizeMapper).setInputMax(inMax);
            ((ContinuousRangeToNumericMapper) sizeMapper).setOutputMin(0.0);
            ((ContinuousRangeToNumericMapper) sizeMapper).setOutputMax(1.0);
        }

        // X error bars need a continuous x map. A discrete x axis makes the whole connect return
        // false.
        xUpperErrorMapper = null;
        if (xUpperErrorVar != null && xEncoder != null) {
            map = xEncoder.getValueMap();
            if (!(map instanceof ContinuousRangeToNumericMap)) {
                return false;
            }
            xUpperErrorMapper = new ContinuousRangeToNumericMapper();
            ((ContinuousRangeToNumericMapper) xUpperErrorMapper)
                    .setMap((ContinuousRangeToNumericMap) map);
        }

        NumericPipe drawCount = null;
        if (freqVar != null) {
            drawCount = ((NumericVariable) freqVar).value;
        }

        SASFormat format = xEncoder.getInput().getFormat();
        if (format != null) {
            xvalueVar.setFormat(new GTKFormat(format));
        }

        format = yEncoder.getInput().getFormat();
        if (format != null) {
            yvalueVar.setFormat(new GTKFormat(format));
        }

        if (numericX) {
            ((ContinuousRangeToNumericMapper) xvalueMapper).input
                    .connectFrom(((NumericVariable) xvalueVar).value);
        } else {
            ((StringToNumericMapper) xvalueMapper).input
                    .connectFrom(((StringVariable) xvalueVar).value);
        }
        if (numericY) {
            ((ContinuousRangeToNumericMapper) yvalueMapper).input
                    .connectFrom(((NumericVariable) yvalueVar).value);
            if (yplusVar != null) {
                ((ContinuousRangeToNumericMapper) yplusMapper).input
                        .connectFrom(((NumericVariable) yplusVar).value);
            }
        } else {
            ((StringToNumericMapper) yvalueMapper).input
                    .connectFrom(((StringVariable) yvalueVar).value);
            if (yplusVar != null) {
                ((StringToNumericMapper) yplusMapper).input
                        .connectFrom(((StringVariable) yplusVar).value);
            }
        }
        if (labelVisible) {
            ((ContinuousRangeToNumericMapper) labelUpperMapper).input
                    .connectFrom(((NumericVariable) labelUpperVar).value);
            ((ContinuousRangeToNumericMapper) labelLowerMapper).input
                    .connectFrom(((NumericVariable) labelLowerVar).value);
        }
        // With an index variable, the string color mapper already reads the index values, so the
        // color variable is not connected.
        if (shapeColorOut != null) {
            if (numericShapeColor) {
                if (shapeColorOut instanceof ContinuousRangeToColorMapper) {
                    ((ContinuousRangeToColorMapper) shapeColorOut).input
                            .connectFrom(((NumericVariable) shapeColorVar).value);
                } else if (shapeColorOut instanceof DiscreteRangeToColorMapper) {
                    ((DiscreteRangeToColorMapper) shapeColorOut).input
                            .connectFrom(((NumericVariable) shapeColorVar).value);
                }
            } else if (cIndexVar == null && scIndexVar == null) {
                ((StringToColorMapper) shapeColorOut).input
                        .connectFrom(((StringVariable) shapeColorVar).value);
            }
        }
        if (shapeFillColorOut != null) {
            if (numericShapeFillColor) {
                if (shapeFillColorOut instanceof ContinuousRangeToColorMapper) {
                    ((ContinuousRangeToColorMapper) shapeFillColorOut).input
                            .connectFrom(((NumericVariable) shapeFillColorVar).value);
                } else if (shapeFillColorOut instanceof DiscreteRangeToColorMapper) {
                    ((DiscreteRangeToColorMapper) shapeFillColorOut).input
                            .connectFrom(((NumericVariable) shapeFillColorVar).value);
                }
            } else if (cIndexVar == null && scIndexVar == null) {
                ((StringToColorMapper) shapeFillColorOut).input
                        .connectFrom(((StringVariable) shapeFillColorVar).value);
            }
        }
        if (shapeMapper != null) {
            if (numericShape) {
                ((DiscreteRangeToNumericMapper) shapeMapper).input
                        .connectFrom(((NumericVariable) shapeVar).value);
            } else if (sIndexVar == null) {
                ((StringToNumberMapper) shapeMapper).input
                        .connectFrom(((StringVariable) shapeVar).value);
            }
        }
        if (sizeMapper != null) {
            if (numericSize) {
                if (sizeMapper instanceof ContinuousRangeToNumericMapper) {
                    ((ContinuousRangeToNumericMapper) sizeMapper).input
                            .connectFrom(((NumericVariable) sizeVar).value);
                } else if (sizeMapper instanceof DiscreteRangeToNumericMapper) {
                    ((DiscreteRangeToNumericMapper) sizeMapper).input
                            .connectFrom(((NumericVariable) sizeVar).value);
                }
            } else {
                ((StringToNumberMapper) sizeMapper).input.connectFrom(((StringVariable) sizeVar).value);
            }
        }
        if (xUpperErrorMapper != null) {
            ((ContinuousRangeToNumericMapper) xUpperErrorMapper).input
                    .connectFrom(((NumericVariable) xUpperErrorVar).value);
        }

        // A NaN needle base means each row takes its base from baseVar. Any other value is one
        // base line for all needles.
        if (plotType == 2) {
            if (numericY) {
                double baseVal = getNeedleBaseValue();
                if (Double.isNaN(baseVal)) {
                    ((ContinuousRangeToNumericMapper) baseMapper).input
                            .connectFrom(((NumericVariable) baseVar).value);
                } else {
                    ((ContinuousRangeToNumericMapper) baseMapper).input.setValue(baseVal);
                }
            } else {
                String baseVal = "";
                ((StringToNumericMapper) baseMapper).input.setValue(baseVal);
            }
        }

        // connect to attribute map
        DiscreteAttrMapper msAttrMapper = null;
        DiscreteAttrMapper mcAttrMapper = null;
        DiscreteAttrMapper lcAttrMapper = null;
        DiscreteAttrMapper lpAttrMapper = null;
        DiscreteAttrMapper mfcAttrMapper = null;
        DiscreteAttrMapper mlcAttrMapper = null;
        // Attribute maps are chosen per plot type. With no per-value color or shape mapper, the
        // GROUP attribute is dropped. Scatter plots use the shape or color variable as their group
        // variable; the other types use groupVar's formatted values.
        switch (plotType) {
        case 0:
            if (shapeColorOut == null && shapeMapper == null) {
                removeAttrVar("GROUP");
                break;
            }
            if (hasAttrVar("GROUP")) {
                // In a scatter plot an existing range color mapper for GROUP ends the discrete
                // group mapping here, so no marker attribute mapper is set.
                RangeColorMapper rcm = getGroupRangeMapper();
                if (rcm != null) {
                    break;
                }
                DiscreteAttrMapper groupAttrMapper;
                groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("GROUP");
                groupAttrMapper.setMarkerTransparency(dataTransparency);
                Variable gVar;
                gVar = (shapeVar != null) ? shapeVar : shapeColorVar;
                groupAttrMapper.variable = ((StringVectorVariable) gVar).value;
                if (!gradientMarkerColor && shapeColorOut != null) {
                    groupAttrMapper.markerColorMapper = (ColorMapper) shapeColorOut;
                    mcAttrMapper = groupAttrMapper;
                }
                if (shapeMapper != null) {
                    groupAttrMapper.markerSymbolMapper = shapeMapper;
                    msAttrMapper = groupAttrMapper;
                }
                // Filled outlined markers take their outline from the marker color mapper. This
                // runs after any line color assignment, so it replaces the group's line color
                // mapper.
                if (filledOutlinedMarker) {
                    groupAttrMapper.lineColorMapper = (ColorMapper) shapeColorOut;
                    mlcAttrMapper = groupAttrMapper;
                    if (shapeFillColorOut != null) {
                        groupAttrMapper.markerFillColorMapper = (ColorMapper) shapeFillColorOut;
                        mfcAttrMapper = groupAttrMapper;
                    }
                }
            }
            break;
        case 1:
            if (lineColorOut == null && linePatternMapper == null && shapeColorOut == null && shapeMapper == null) {
                removeAttrVar("GROUP");
                break;
            }
            if (hasAttrVar("GROUP")) {
                DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("GROUP");
                groupAttrMapper.setMarkerTransparency(dataTransparency);
                groupAttrMapper.setLineTransparency(dataTransparency);
                if (groupVar instanceof StringVectorVariable) {
                    groupAttrMapper.variable = ((StringVectorVariable) groupVar).formattedValue;
                } else {
                    groupAttrMapper.variable = ((NumericVectorVariable) groupVar).formattedValue;
                }
                if (lineColorOut != null) {
                    // Line plots can give each aspect its own attribute variable. Without one, the
                    // aspect falls back to the GROUP mapper.
                    if (hasAttrVar("LINECOLORGROUP")) {
                        lcAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("LINECOLORGROUP");
                        lcAttrMapper.setLineTransparency(dataTransparency);
                        lcAttrMapper.variable = ((StringVectorVariable) lineColorVar).value;
                        lcAttrMapper.lineColorMapper = (ColorMapper) lineColorOut;
                    } else {
                        groupAttrMapper.lineColorMapper = (ColorMapper) lineColorOut;
                        lcAttrMapper = groupAttrMapper;
                    }
                }
                if (linePatternMapper != null) {
                    if (hasAttrVar("LINEPATTERNGROUP")) {
                        lpAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("LINEPATTERNGROUP");
                        lpAttrMapper.setLineTransparency(dataTransparency);
                        lpAttrMapper.variable = ((StringVectorVariable) lineVar).value;
                        lpAttrMapper.linePatternMapper = linePatternMapper;
                    } else {
                        groupAttrMapper.linePatternMapper = linePatternMapper;
                        lpAttrMapper = groupAttrMapper;
                    }
                }
                if (shapeColorOut != null) {
                    if (hasAttrVar("MARKERCOLORGROUP")) {
                        mcAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("MARKERCOLORGROUP");
                        mcAttrMapper.setMarkerTransparency(dataTransparency);
                        mcAttrMapper.variable = ((StringVectorVariable) shapeColorVar).value;
                        mcAttrMapper.markerColorMapper = (ColorMapper) shapeColorOut;
                    } else {
                        groupAttrMapper.markerColorMapper = (ColorMapper) shapeColorOut;
                        mcAttrMapper = groupAttrMapper;
                    }
                }
                if (shapeMapper != null) {
                    if (hasAttrVar("MARKERSYMBOLGROUP")) {
                        msAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("MARKERSYMBOLGROUP");
                        msAttrMapper.setMarkerTransparency(dataTransparency);
                        msAttrMapper.variable = ((StringVectorVariable) shapeVar).value;
                        msAttrMapper.markerSymbolMapper = shapeMapper;
                    } else {
                        groupAttrMapper.markerSymbolMapper = shapeMapper;
                        msAttrMapper = groupAttrMapper;
                    }
                }
                if (filledOutlinedMarker) {
                    groupAttrMapper.lineColorMapper = (ColorMapper) shapeColorOut;
                    mlcAttrMapper = groupAttrMapper;
                    if (shapeFillColorOut != null) {
                        groupAttrMapper.markerFillColorMapper = (ColorMapper) shapeFillColorOut;
                        mfcAttrMapper = groupAttrMapper;
                    }
                }
            }
            break;
        case 2:
            if (lineColorOut == null && linePatternMapper == null && shapeColorOut == null && shapeMapper == null) {
                removeAttrVar("GROUP");
                break;
            }
            if (hasAttrVar("GROUP")) {
                DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("GROUP");
                groupAttrMapper.setMarkerTransparency(dataTransparency);
                groupAttrMapper.setLineTransparency(dataTransparency);
                if (groupVar instanceof StringVectorVariable) {
                    groupAttrMapper.variable = ((StringVectorVariable) groupVar).formattedValue;
                } else {
                    groupAttrMapper.variable = ((NumericVectorVariable) groupVar).formattedValue;
                }
                if (lineColorOut != null) {
                    groupAttrMapper.lineColorMapper = (ColorMapper) lineColorOut;
                    lcAttrMapper = groupAttrMapper;
                }
                if (linePatternMapper != null) {
                    groupAttrMapper.linePatternMapper = linePatternMapper;
                    lpAttrMapper = groupAttrMapper;
                }
                if (shapeColorOut != null) {
                    groupAttrMapper.markerColorMapper = (ColorMapper) shapeColorOut;
                    mcAttrMapper = groupAttrMapper;
                }
                if (shapeMapper != null) {
                    groupAttrMapper.markerSymbolMapper = shapeMapper;
                    msAttrMapper = groupAttrMapper;
                }
                if (filledOutlinedMarker) {
                    groupAttrMapper.lineColorMapper = (ColorMapper) shapeColorOut;
                    mlcAttrMapper = groupAttrMapper;
                    if (shapeFillColorOut != null) {
                        groupAttrMapper.markerFillColorMapper = (ColorMapper) shapeFillColorOut;
                        mfcAttrMapper = groupAttrMapper;
                    }
                }
            }
            break;
        case 3:
            if (lineColorOut == null && linePatternMapper == null && shapeColorOut == null  && shapeMapper == null) {
                removeAttrVar("GROUP");
                break;
            }
            if (hasAttrVar("GROUP")) {
                DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("GROUP");
                groupAttrMapper.setMarkerTransparency(dataTransparency);
                groupAttrMapper.setLineTransparency(dataTransparency);
                if (groupVar instanceof StringVectorVariable) {
                    groupAttrMapper.variable = ((StringVectorVariable) groupVar).formattedValue;
                } else {
                    groupAttrMapper.variable = ((NumericVectorVariable) groupVar).formattedValue;
                }
                if (lineColorOut != null) {
                    groupAttrMapper.lineColorMapper = (ColorMapper) lineColorOut;
                    lcAttrMapper = groupAttrMapper;
                }
                if (linePatternMapper != null) {
                    groupAttrMapper.linePatternMapper = linePatternMapper;
                    lpAttrMapper = groupAttrMapper;
                }
                if (shapeColorOut != null) {
                    groupAttrMapper.markerColorMapper = (ColorMapper) shapeColorOut;
                    mcAttrMapper = groupAttrMapper;
                }
                if (shapeMapper != null) {
                    groupAttrMapper.markerSymbolMapper = shapeMapper;
                    msAttrMapper = groupAttrMapper;
                }
                if (filledOutlinedMarker) {
                    groupAttrMapper.lineColorMapper = (ColorMapper) shapeColorOut;
                    mlcAttrMapper = groupAttrMapper;
                    if (shapeFillColorOut != null) {
                        groupAttrMapper.markerFillColorMapper = (ColorMapper) shapeFillColorOut;
                        mfcAttrMapper = groupAttrMapper;
                    }
                }
            }
            break;
        case 4:
            // Plot type 4 maps only line color and pattern. A gradient line color is left out of
            // the group mapping.
            if (lineColorOut == null && linePatternMapper == null) {
                removeAttrVar("GROUP");
                break;
            }
            if (hasAttrVar("GROUP")) {
                DiscreteAttrMapper groupAttrMapper = (DiscreteAttrMapper) getAttrVarMapper("GROUP");
                groupAttrMapper.setLineTransparency(dataTransparency);
                if (groupVar instanceof StringVectorVariable) {
                    groupAttrMapper.variable = ((StringVectorVariable) groupVar).formattedValue;
                } else {
                    groupAttrMapper.variable = ((NumericVectorVariable) groupVar).formattedValue;
                }
                if (!gradientVectorColor && lineColorOut != null) {
                    groupAttrMapper.lineColorMapper = (ColorMapper) lineColorOut;
                    lcAttrMapper = groupAttrMapper;
                }
                if (linePatternMapper != null) {
                    groupAttrMapper.linePatternMapper = linePatternMapper;
                    lpAttrMapper = groupAttrMapper;
                }
            }
            break;
        default:
            break;
        }
        if (testCohenSutherland) {
            createInternalVariables();
        }
        // The network is cleared only here. Every earlier return false leaves the previous
        // elements in place, although the mapper fields may already have been replaced.
        networkRoot.removeAllElements();
        NumericPipe xOffsetPos;
        // Clustered groups are placed side by side inside each category. Each group gets a slot of
        // round(strideX * clusterWidth / maxGroups). Example: stride 100, cluster 0.85 and 3
        // groups give round(28.33) = 28.
        if (groupVar != null && getGroupDisplayInUse() == 0) {
            // cluster the groups side by side within each category
            NumericVector groupPosition = new NumericVector();
            // maxGroupsPerCategory must hold an entry for this overlayID, or the unboxing fails.
            int maxGroups = ((Integer) model.getSrcModel().maxGroupsPerCategory.get(overlayID))
                    .intValue();
            double groupSize = Math.round(strideX * clusterWidth / (double) maxGroups);
            discreteSizeX = groupSize;
            int groupVarUniqueValueCount = groupVar.getUniqueValueCount();
            for (int i = 0; i < xvalueVar.getValueCount(); i++) {
                try {
                    double gval;
                    if (xvalueVar instanceof NumericVariable) {
                        gval = ((NumericVariable) xvalueVar).value.getValue(i);
                    }
                    int xvalueCategory = (xvalueVar instanceof StringVariable) ? ((StringVariable) xvalueVar).category.getValue(i)
                            : ((NumericVariable) xvalueVar).category.getValue(i);

                    double x = xvalueMapper.getValue(i);
                    int groupCategory;
                    if (groupVar instanceof NumericVariable) {
                        groupCategory = ((NumericVariable) groupVar).category.getValue(i);
                    } else {
                        groupCategory = ((StringVariable) groupVar).category.getValue(i);
                    }
                    // This centres the slots on the category position. The shift is truncated to
                    // int, so an even group count is slightly off centre. Example: 3 groups with
                    // slot 28 shift by -28 and sit at -28, 0 and +28. 4 groups with slot 21 shift
                    // by -31 and sit at -31, -10, 11 and 32.
                    x -= (int) ((((double) (groupsPerCategory[xvalueCategory]) / 2.0) - .5) * groupSize);
                    x += (groupSize * (groupCategoryLists[xvalueCategory].indexOf(new Integer(
                            groupCategory))));
                    groupPosition.addValue(x);
                } catch (MissingValueException e) {
                    // A NaN keeps groupPosition aligned one-to-one with the rows when a value is
                    // missing.
                    groupPosition.addValue(Double.NaN);
                }
            }
            xOffsetPos = makeOffsetCalculator(xCategoryOffsetValue, groupPosition);
            // For numeric x with marker sizing in use, the cluster slot does not limit marker
            // size.
            if (xvalueVar instanceof NumericVariable && useMarkerSize) {
                discreteSizeX = -1;
            }
        } else {
            xOffsetPos = makeOffsetCalculator(xCategoryOffsetValue, xvalueMapper);
        }
        NumericPipe yOffsetPos = makeOffsetCalculator(yCategoryOffsetValue, yvalueMapper);
        NumericPipe labelUpperOffsetPos = makeOffsetCalculator(yCategoryOffsetValue,
                labelUpperMapper);
        NumericPipe labelLowerOffsetPos = makeOffsetCalculator(yCategoryOffsetValue,
                labelLowerMapper);
        if (joinVisible) {
            connector = new QCLineConnector();
            int igrpLower = QCShewhart.getLowerSubgrpIndex(model);
            int igrpUpper = QCShewhart.getUpperSubgrpIndex(model);
            connector.setLowerSubgrpIndex(igrpLower);
            connector.setUpperSubgrpIndex(igrpUpper);
            connector.setSkinType(getSkinType());
            connector.setSelectionInterpolationEnabled(false);
            networkRoot.addElement(connector);
            connector.setMultipleGroup(true);
            connector.setConnectionOrder(connectOrder);
            connector.setSkipMissingOn(skipMiss);
            connector.setMissingGroupOn(missingGroupOn);

            connector.setUserData(probe);

            // The line offset goes on the category axis: x for vertical plots, y for horizontal
            // ones.
            if (verticalFill) {
                // done only for vertical plots (that is for verticalFill=true)
                connector.pointX.connectFrom(makeOffsetCalculator(lineOffsetValue, xvalueMapper));
                connector.pointY.connectFrom(yvalueMapper);
            } else {
                connector.pointX.connectFrom(xvalueMapper);
                connector.pointY.connectFrom(makeOffsetCalculator(
                        lineOffsetValue, yvalueMapper));
            }
            connector.color.connectFrom(lineColor);
            connector.lineWidth.connectFrom(lineWidth);
            connector.linePattern.connectFrom(linePattern);
            connector.setStippleScaleFactor(StatGraph.getStippleScaleFactor());

            connector.selectEnabled.setValue(selectable);
            // Phase breaks take precedence for splitting the joined line. Without them the
            // groupVar field itself is replaced by the line color or line variable when it is
            // null. That replacement stays in effect for the rest of this method, including curve
            // labels and filled outlined markers.
            if (phaseBreak && phaseVar != null) {
                connector.stringGroup.connectFrom(phaseVar.formattedValue);
            } else {
                if (groupVar == null) {
                    groupVar = (lineColorVar != null) ? lineColorVar : lineVar;
                }
                if (groupVar != null) {
                    if (groupVar instanceof StringVariable) {
                        connector.stringGroup.connectFrom(((StringVariable) groupVar).formattedValue);
                    } else {
                        connector.stringGroup.connectFrom(((NumericVariable) groupVar).formattedValue);
                    }
                }
            }
            connector.fillOn.setValue(fillOn);
            connector.fillColor.setValue(applyDataTransparency(fillStyle));
            if (plLayout != null && protectedSeries) {
                plLayout.x.connectFrom(xOffsetPos);
                plLayout.y.connectFrom(yOffsetPos);
            }

            // Without a curve label variable or string, labels may follow the curve points with
            // collision avoidance. Otherwise a single boundary label per curve is placed in
            // networkRoot2.
            if (curveLabelVar == null && curveLabelString == null) {
                if (isPointCurveLabeled()) {
                    // add the metrics used for collision avoidance by
                    // adding the RasterLabel element to the networkRoot
                    pointCurveLabel = new RasterLabel();
                    networkRoot.addElement(pointCurveLabel);
                    pclLayout.setMarkerSize(0);
                    FontMetrics fm = StatGraph.getFontMetrics(curveLabelStyle.getFont());
                    pclLayout.setFontMetrics(fm);
                    pclLayout.label.connectFrom(((StringVariable) pointCurveLabelVar).formattedValue);
                    NumericArrayVector candidate = new NumericArrayVector();
                    // use the given candidates or find the best candidate
                    int can = 0;
                    // The twoObservations keys are read in the same order as the label rows. Given
                    // candidates override the computed best candidate per label.
                    Object[] group = twoObservations.keySet().toArray();
                    for (int i = 0; i < pointCurveLabelVar.getValueCount(); i++) {
                        can = (candidates != null) ? candidates[i] : getCurveCandidate(xvalueMapper,
                                yvalueMapper, (Object[]) twoObservations.get(group[i]),
                                curveLabelPosition, false);
                        candidate.addValue(new double[] { can });
                    }
                    pclLayout.candidate.connectFrom(candidate);
                    NumericMapper xMapper;
                    if (numericX) {
                        xMapper = new ContinuousRangeToNumericMapper();
                        ((ContinuousRangeToNumericMapper) xMapper)
                                .setMap((ContinuousRangeToNumericMap) xEncoder.getValueMap());
                        ((ContinuousRangeToNumericMapper) xMapper).input
                                .connectFrom(((NumericVectorVariable) pointCurveXVar).value);
                    } else {
                        xMapper = new StringToNumericMapper();
                        ((StringToNumericMapper) xMapper)
                                .setMap((StringToNumericMap) xEncoder.getValueMap());
                        ((StringToNumericMapper) xMapper).input
                                .connectFrom(((StringVectorVariable) pointCurveXVar).value);
                    }
                    NumericMapper yMapper;
                    if (numericY) {
                        yMapper = new ContinuousRangeToNumericMapper();
                        ((ContinuousRangeToNumericMapper) yMapper)
                                .setMap((ContinuousRangeToNumericMap) yEncoder.getValueMap());
                        ((ContinuousRangeToNumericMapper) yMapper).input
                                .connectFrom(((NumericVectorVariable) pointCurveYVar).value);
                    } else {
                        yMapper = new StringToNumericMapper();
                        ((StringToNumericMapper) yMapper)
                                .setMap((StringToNumericMap) yEncoder.getValueMap());
                        ((StringToNumericMapper) yMapper).input
                                .connectFrom(((StringVectorVariable) pointCurveYVar).value);
                    }
                    // adjust for clustering
                    if (groupVar != null
                            && getGroupDisplayInUse() == 0) {
                        NumericVector groupPosition = new NumericVector();
                        int maxGroups = ((Integer) model.getSrcModel().maxGroupsPerCategory
                                .get(overlayID)).intValue();
                        double groupSize = Math.round(strideX * clusterWidth / (double) maxGroups);
                        group = twoObservations.keySet().toArray();
                        for (int i = 0; i < pointCurveXVar.getValueCount(); i++) {
                            try {
                                int xvalueCategory = -1;
                                double x;
                                if (xvalueVar instanceof StringVariable) {
                                    String xStr = ((StringVariable) pointCurveXVar).value.getValue(i);
                                    for (int j = 0; j < ((StringVariable) xvalueVar)
                                            .getUniqueValueCount(); j++) {
                                        if (((StringVariable) xvalueVar).uniqueValue.getValue(j)
                                                .equals(xStr)) {
                                            xvalueCategory = j;
                                            break;
                                        }
                                    }
                                    x = ((StringToNumericMapper) xMapper).getValue(i);
                                } else {
                                    double dVal = ((NumericVariable) pointCurveXVar).value
                                            .getValue(i);
                                    for (int j = 0; j < ((NumericVariable) xvalueVar)
                                            .getUniqueValueCount(); j++) {
                                        try {
                                            if (((NumericVariable) xvalueVar).uniqueValue.getValue(j) == dVal) {
                                                xvalueCategory = j;
                                                break;
                                            }
                                        } catch (MissingValueException e) {
                                        }
                                    }
                                    x = ((ContinuousRangeToNumericMapper) xMapper).getValue(i);
                                }
                                int groupCategory = -1;
                                if (groupVar instanceof NumericVariable) {
                                    for (int j = 0; j < ((NumericVariable) groupVar)
                                            .getUniqueValueCount(); j++) {
                                        // Numeric group values are matched by their String.valueOf
                                        // form. A key must therefore read like "3.0", not "3", to
                                        // be found.
                                        if (String.valueOf(
                                                ((NumericVariable) groupVar).uniqueValue.getValue(j))
                                                .equals(group[i])) {
                                            groupCategory = j;
                                            break;
                                        }
                                    }
                                } else {
                                    for (int j = 0; j < ((StringVariable) groupVar)
                                            .getUniqueValueCount(); j++) {
                                        if (((StringVariable) groupVar).uniqueValue.getValue(j)
                                                .equals(group[i])) {
                                            groupCategory = j;
                                            break;
                                        }
                                    }
                                }
                                // If no x or group category matched, xvalueCategory stays -1 and
                                // the array access throws. The indexOf on the group list returns
                                // -1 and shifts the point one slot left.
                                x -= (int) ((((double) (groupsPerCategory[xvalueCategory]) / 2.0) - .5) * groupSize);
                                x += (groupSize * (groupCategoryLists[xvalueCategory]
                                        .indexOf(new Integer(groupCategory))));
                                groupPosition.addValue(x);
                            } catch (MissingValueException e) {
                            }
                        }
                        pclLayout.x.connectFrom(makeOffsetCalculator(xCategoryOffsetValue, groupPosition));
                    } else {
                        pclLayout.x.connectFrom(makeOffsetCalculator(xCategoryOffsetValue, xMapper));
                    }
                    pclLayout.y.connectFrom(makeOffsetCalculator(yCategoryOffsetValue, yMapper));
                    ColorVector cv = null;
                    if (lineColorVar != null && lineColorOut != null) {
                        cv = new ColorVector();
                        HashMap lcht = lineColorEncoder.colorList;
                        Color[] lclrs = lineColorEncoder.colorArray;
                        int n = pointCurveColorVar.getValueCount();
                        try {
                            for (int i = 0; i < n; i++) {
                                String v = ((StringVariable) pointCurveColorVar).value.getValue(i);
                                Color c;
                                if (lcAttrMapper != null && (c = lcAttrMapper.getLineColor(v)) != null) {
                                    cv.addValue(applyDataTransparency(c));
                                } else if (cIndexVar == null && lcIndexVar == null) {
                                    cv.addValue((Color) lcht.get(v));
                                } else {
                                    Variable indexVar = (lcIndexVar != null) ? lcIndexVar
                                            : cIndexVar;
                                    int gindex = getUniqueValueIndex(lineColorVar, v);
                                    int obs = ((StringVariable) lineColorVar)
                                            .getFirstOccurringValueIndex(gindex);
                                    try {
                                        int idx = (int) ((NumericVariable) indexVar).value
                                                .getValue(obs) - 1;
                                        c = applyDataTransparency(lclrs[idx % lclrs.length]);
                                    } catch (MissingValueException e) {
                                        c = applyDataTransparency(lineStyle.getColor());
                                    }
                                    cv.addValue(c);
                                }
                            }
                        } catch (MissingValueException e) {
                        }
                    }
                    if (useCurveLabelColor) {
                        pointCurveLabel
                                .color.setValue(applyDataTransparency(curveLabelStyle.getColor()));
                    } else if (cv != null) {
                        pointCurveLabel.color.connectFrom(cv);
                    } else {
                        pointCurveLabel.color.setValue(applyDataTransparency(lineStyle.getColor()));
                    }
                    pointCurveLabel.fontName.setValue(curveLabelStyle.getFont().getName());
                    pointCurveLabel.fontSize.setValue(curveLabelStyle.getFont().getSize());
                    pointCurveLabel.fontStyle.setValue(curveLabelStyle.getFont().getStyle());
                    if (plotType == 5) {
                        if (verticalFill) {
                            pointCurveLabel.transform.translateX.connectFrom(makeOffsetCalculator(
                                    lineOffsetValue, pclLayout.xpos));
                            pointCurveLabel.transform.translateY.connectFrom(pclLayout.ypos);
                        } else {
                            pointCurveLabel.transform.translateX.connectFrom(pclLayout.xpos);
                            pointCurveLabel.transform.translateY.connectFrom(makeOffsetCalculator(
                                    lineOffsetValue, pclLayout.ypos));
                        }
                    } else {
                        pointCurveLabel.transform.translateX.connectFrom(pclLayout.xpos);
                        pointCurveLabel.transform.translateY.connectFrom(pclLayout.ypos);
                    }
                    pointCurveLabel.horizontalJustification.connectFrom(pclLayout.hAlign);
                    pointCurveLabel.verticalJustification.connectFrom(pclLayout.vAlign);
                    pointCurveLabel.string.connectFrom(pclLayout.adjustedLabel);
                } else {
                    networkRoot2 = null;
                }
            } else {
                ColorVector cv = null;
                String[] cLabels;
                Object[] xEnds, yEnds;
                // Curves missing either end point are dropped. The four parallel arrays are
                // compacted in step. Example: 5 curves with one missing end leave 4.
                if (curveLabelVar != null) {
                    int nCurves = groupVar.getUniqueValueCount();
                    cLabels = new String[nCurves];
                    xEnds = new Object[nCurves];
                    yEnds = new Object[nCurves];
                    // if group was for line color in the vector plot
                    String gName = model.getColumnName((short) 3);
                    String lcName = model.getColumnName((short) 46);
                    // When the columns at these two model indexes share a name, the end points
                    // follow the line color variable.
                    Variable var = (lcName != null && gName.equals(lcName)) ? lineColorVar : groupVar;
                    String groups[] = getCurveEndPoints(var,
                            (StringVectorVariable) curveLabelVar, cLabels, xEnds, yEnds,
                            curveLabelPosition);
                    int cnt = 0;
                    for (int i = 0; i < xEnds.length; i++) {
                        if (xEnds[i] == null || yEnds[i] == null) {
                            cnt++;
                        }
                    }
                    if (cnt > 0) {
                        int newLen = cLabels.length - cnt;
                        String[] newCLabels = new String[newLen];
                        String[] newGroups = new String[newLen];
                        Object[] newXEnds = new Object[newLen];
                        Object[] newYEnds = new Object[newLen];
                        int idx = 0;
                        for (int i = 0; i < xEnds.length; i++) {
                            if (xEnds[i] == null || yEnds[i] == null) {
                                continue;
                            }
                            newGroups[idx] = groups[i];
                            newCLabels[idx] = cLabels[i];
                            newXEnds[idx] = xEnds[i];
                            newYEnds[idx] = yEnds[i];
                            idx++;
                        }
                        groups = newGroups;
                        cLabels = newCLabels;
                        xEnds = newXEnds;
                        yEnds = newYEnds;
                    }
                    if (lineColorVar != null && lineColorOut != null) {
                        cv = new ColorVector();
                        HashMap lcht = lineColorEncoder.colorList;
                        Color[] lclrs = lineColorEncoder.colorArray;
                        for (int i = 0; i < groups.length; i++) {
                            Color c;
                            // Curve label colors follow the line colors: first the attribute
                            // mapper, then the name lookup, then the 1-based index at the group's
                            // first row.
                            if (lcAttrMapper != null && (c = lcAttrMapper.getLineColor(groups[i])) != null) {
                                cv.addValue(applyDataTransparency(c));
                            } else if (cIndexVar == null && lcIndexVar == null) {
                                cv.addValue((Color) lcht.get(groups[i]));
                            } else {
                                Variable indexVar = (lcIndexVar != null) ? lcIndexVar : cIndexVar;
                                int gindex = getUniqueValueIndex(groupVar, groups[i]);
                                int obs = getFirstObs(groupVar, gindex);
                                try {
                                    int idx = (int) ((NumericVariable) indexVar).value.getValue(obs) - 1;
                                    c = applyDataTransparency(lclrs[idx % lclrs.length]);
                                } catch (MissingValueException e) {
                                    c = applyDataTransparency(lineStyle.getColor());
                                }
                                cv.addValue(c);
                            }
                        }
                    }
                } else {
                    cLabels = new String[1];
                    xEnds = new Object[1];
                    yEnds = new Object[1];
                    cLabels[0] = curveLabelString;
                    getCurveEndPoints(xEnds, yEnds, curveLabelPosition);
                }
                StringVectorVariable clVar = new StringVectorVariable();
                clVar.connectFrom(cLabels);
                NumericMapper clXMapper = null;
                NumericMapper clYMapper = null;
                if (numericX) {
                    Variable xEndVar = new NumericVectorVariable();
                    ((NumericVectorVariable) xEndVar).connectFrom(objects2doubles(xEnds));
                    clXMapper = new ContinuousRangeToNumericMapper();
                    ((ContinuousRangeToNumericMapper) clXMapper)
                            .setMap((ContinuousRangeToNumericMap) xEncoder.getValueMap());
                    ((ContinuousRangeToNumericMapper) clXMapper).input
                            .connectFrom(((NumericVectorVariable) xEndVar).value);
                } else {
                    Variable xEndVar = new StringVectorVariable();
                    ((StringVectorVariable) xEndVar).connectFrom(objects2strings(xEnds));
                    clXMapper = new StringToNumericMapper();
                    ((StringToNumericMapper) clXMapper)
                            .setMap((StringToNumericMap) xEncoder.getValueMap());
                    ((StringToNumericMapper) clXMapper).input
                            .connectFrom(((StringVectorVariable) xEndVar).value);
                }
                if (numericY) {
                    Variable yEndVar = new NumericVectorVariable();
                    ((NumericVectorVariable) yEndVar).connectFrom(objects2doubles(yEnds));
                    clYMapper = new ContinuousRangeToNumericMapper();
                    ((ContinuousRangeToNumericMapper) clYMapper)
                            .setMap((ContinuousRangeToNumericMap) yEncoder.getValueMap());
                    ((ContinuousRangeToNumericMapper) clYMapper).input
                            .connectFrom(((NumericVectorVariable) yEndVar).value);
                } else {
                    Variable yEndVar = new StringVectorVariable();
                    ((StringVectorVariable) yEndVar).connectFrom(objects2strings(yEnds));
                    clYMapper = new StringToNumericMapper();
                    ((StringToNumericMapper) clYMapper)
                            .setMap((StringToNumericMap) yEncoder.getValueMap());
                    ((StringToNumericMapper) clYMapper).input
                            .connectFrom(((StringVectorVariable) yEndVar).value);
                }
                RasterLabel boundaryLabel = new RasterLabel();
                // Boundary labels live in a separate root on the same channel.
                networkRoot2 = new NetworkRoot(networkRoot.getChannel());
                networkRoot2.addElement(boundaryLabel);
                clLayout.x.connectFrom(makeOffsetCalculator(xCategoryOffsetValue, clXMapper));
                clLayout.y.connectFrom(makeOffsetCalculator(yCategoryOffsetValue, clYMapper));
                clLayout.label.connectFrom(clVar.value);
                clLayout.closestAxis.connectFrom(curveLabelClosestAxis);
                if (useCurveLabelColor) {
                    clLayout.color.setValue(applyDataTransparency(curveLabelStyle.getColor()));
                } else if (cv != null) {
                    clLayout.color.connectFrom(cv);
                } else {
                    clLayout.color.setValue(applyDataTransparency(lineStyle.getColor()));
                }
                boundaryLabel.transform.translateX.connectFrom(clLayout.xout);
                boundaryLabel.transform.translateY.connectFrom(clLayout.yout);
                boundaryLabel.horizontalJustification.connectFrom(clLayout.hAlign);
                boundaryLabel.verticalJustification.connectFrom(clLayout.vAlign);
                boundaryLabel.string.connectFrom(clLayout.labelOut);
                boundaryLabel.color.connectFrom(clLayout.labelColor);
                Font fnt = curveLabelStyle.getFont();
                boundaryLabel.fontName.setValue(fnt.getFamily());
                boundaryLabel.fontStyle.setValue(fnt.getStyle());
                boundaryLabel.fontSize.setValue(fnt.getSize());
                boundaryLabel.angle.connectFrom(clLayout.angle);
            }

            if (vertexLabelOn) {
                plLayout.setMarkerSize(2);
                FontMetrics fm = StatGraph.getFontMetrics(labelStyle.getFont());
                plLayout.setFontMetrics(fm);
                plLayout.label.connectFrom(yvalueVar.formattedValue);
                plLayout.x.connectFrom(xvalueMapper);
                plLayout.y.connectFrom(yvalueMapper);
                RasterLabel label = new RasterLabel();
                networkRoot.addElement(label);
                label.trimOn.setValue(true);
                label.string.connectFrom(plLayout.adjustedLabel);
                label.transform.translateX.connectFrom(plLayout.xpos);
                label.transform.translateY.connectFrom(plLayout.ypos);
                label.horizontalJustification.connectFrom(plLayout.hAlign);
                label.verticalJustification.connectFrom(plLayout.vAlign);
                if (useLabelColor) {
                    label.color.setValue(applyDataTransparency(labelStyle.getColor()));
                } else {
                    label.color.connectFrom(lineColor);
                }
                label.fontName.setValue(labelStyle.getFont().getName());
                label.fontSize.setValue(labelStyle.getFont().getSize());
                label.fontStyle.setValue(labelStyle.getFont().getStyle());
            }
        }
        if (testCohenSutherland) {
            boolean outLine = false;
            NumericProperty width;
            IntegerProperty pattern;
            ColorProperty color;
            boolean debug = false; // true for debug only
            outLine = (plotType == 1 && (oocLineType == QCOutlineType.TRUE || oocLineType == QCOutlineType.UPPER));
            if (outLine) {
                if (debug) {
                    color = new ColorProperty();
                    width = new NumericProperty();
                    pattern = new IntegerProperty();
                    int lp = oocLineStyle.getLinePattern();
                    color.setValue(Color.PINK);
                    width.setValue(2);
                    pattern.setValue(lp);
                    coutUpperConnector = createCoutConnector(coutUpperXMapper, coutUpperYMapper,
                            color, width, pattern);
                } else {
                    coutUpperConnector = createCoutConnector(coutUpperXMapper, coutUpperYMapper);
                }
                if (coutUpperConnector != null && phaseBreak && phaseVar != null) {
                    coutUpperConnector.stringGroup.connectFrom(coutUpperPhase);
                }
            }
            outLine = (plotType == 1 && (oocLineType == QCOutlineType.TRUE || oocLineType == QCOutlineType.LOWER));
            if (outLine) {
                if (debug) {
                    color = new ColorProperty();
                    width = new NumericProperty();
                    pattern = new IntegerProperty();
                    int lp = oocLineStyle.getLinePattern();
                    color.setValue(Color.GREEN);
                    width.setValue(2);
                    pattern.setValue(lp);
                    coutLowerConnector = createCoutConnector(coutLowerXMapper, coutLowerYMapper,
                            color, width, pattern);
                } else {
                    coutLowerConnector = createCoutConnector(coutLowerXMapper, coutLowerYMapper);
                }
                if (coutLowerConnector != null && phaseBreak && phaseVar != null) {
                    coutLowerConnector.stringGroup.connectFrom(coutLowerPhase);
                }
            }
        }
        // UCL and LCL pipes are connected only when the chart has that limit and the
        // out-of-control type covers that side.
        if (needleVisible) {
            // Draw the needle from baseline to yvalueVar
            needle = new QCNeedleConnector();
            networkRoot.addElement(needle);
            needle.setUserData(probe);
            needle.beginX.connectFrom(xOffsetPos);
            needle.beginY.connectFrom(baseMapper);
            needle.endX.connectFrom(xOffsetPos);
            needle.endY.connectFrom(yvalueMapper);
            if (limits != null) {
                limit = limits.getLimit(0);
                boolean displayUpper = (limit != null) ? true : false;
                boolean outLineUpper = (oocLineType == QCOutlineType.TRUE || oocLineType == QCOutlineType.UPPER);
                if (displayUpper && outLineUpper) {
                    ContinuousRangeToNumericMapper mapper = limit.getMapper(yEncoder);
                    needle.pointUCL.connectFrom(mapper);
                }
                limit = limits.getLimit(1);
                boolean displayLower = (limit != null) ? true : false;
                boolean outLineLower = (oocLineType == QCOutlineType.TRUE || oocLineType == QCOutlineType.LOWER);
                if (displayLower && outLineLower) {
                    ContinuousRangeToNumericMapper mapper = limit.getMapper(yEncoder);
                    needle.pointLCL.connectFrom(mapper);
                }
            }
            Color c = applyDataTransparency(oocLineColor.getValue());
            needle.runsTestColor.setValue(c);
            needle.color.connectFrom(lineColor);
            needle.lineWidth.connectFrom(lineWidth);
            needle.linePattern.connectFrom(linePattern);
            needle.setStippleScaleFactor(StatGraph.getStippleScaleFactor());

            needle.selectEnabled.setValue(selectable);

            if (needleBaseVisible) {
                QCNeedleConnector needleBaseline = new QCNeedleConnector();
                networkRoot.addElement(needleBaseline);
                needleBaseline.beginX.setValue(xEncoder.getLowerLimit());
                needleBaseline.beginY.connectFrom(baseMapper);
                needleBaseline.endX.setValue(xEncoder.getUpperLimit());
                needleBaseline.endY.connectFrom(baseMapper);
                // Without a baseline style the width is the rounded DPI times size factor, at
                // least 1. Example: 1.5 rounds to 2, and 0.4 rounds to 0, which becomes 1.
                if (baselineStyle == null) {
                    needleBaseline.color.setValue(applyDataTransparency(lineStyle.getColor()));
                    int baseLineWidth = (int) Math.round(StatGraph.dataDPIScaleFactor
                            * StatGraph.dataSizeScaleFactor);
                    needleBaseline.lineWidth.setValue(Math.max(baseLineWidth, 1));
                } else {
                    needleBaseline.color.setValue(applyDataTransparency(baselineStyle.getColor()));
                    needleBaseline.lineWidth.setValue(baselineStyle.getWidth());
                    needleBaseline.setStipple(baselineStyle.getStipplePattern(), baselineStyle
                            .getStippleFactor());
                }
            }

            if (plLayout != null && protectedNeedle) {
                plLayout.x.connectFrom(xOffsetPos);
                plLayout.y.connectFrom(yvalueMapper);
            }
        }
        // A shape variable takes precedence. Otherwise a marker is drawn whenever
        // defaultMarkerShape is 0 or more, which includes the initial value.
        Marker marker = null;
        if (shapeVar != null && shapeMapper != null) {
            marker = new Marker();
            marker.setSVGRender(StatGraph.VGF);
            marker.weightedEdgeEnabled.setValue(false);
            marker.edgeWeight.setValue(defaultMarkerWeight);
            if (msAttrMapper != null) {
                marker.type.connectFrom(msAttrMapper.markerSymbol);
            } else {
                marker.type.connectFrom(shapeMapper);
            }
            marker.size.connectFrom(markerScale);
            marker.edgeWidth.connectFrom(markerEdgeWidth);
            if (shapeColorVar != null && shapeColorOut != null) {
                // Here an attribute mapper is used before a gradient. The default-shape branch
                // below checks the gradient first.
                if (mcAttrMapper != null) {
                    marker.color.connectFrom(mcAttrMapper.markerColor);
                    marker.edgeColor.connectFrom(mcAttrMapper.markerColor);
                } else if (hasAttrVar("MARKERCOLORGRADIENT")) {
                    RangeAttrMapper mapper;
                    mapper = (RangeAttrMapper) getAttrVarMapper("MARKERCOLORGRADIENT");
                    double min = ((ContinuousRangeToColorMapper) shapeColorOut).getInputMin();
                    double max = ((ContinuousRangeToColorMapper) shapeColorOut).getInputMax();
                    // If the gradient mapper cannot be built, the marker uses the plain color
                    // mapper and the error is printed as a warning.
                    String error = mapper.createColorMapper(min, max, true);
                    if (error != null) {
                        marker.color.connectFrom(((ColorPipe) shapeColorOut));
                        marker.edgeColor.connectFrom(((ColorPipe) shapeColorOut));
                        StatGraph.printWarning(error);
                    } else {
                        mapper.setTransparency(dataTransparency);
                        mapper.variable = ((ContinuousRangeToColorMapper) shapeColorOut).input;
                        marker.color.connectFrom(mapper.color);
                        marker.edgeColor.connectFrom(mapper.color);
                    }
                } else {
                    marker.color.connectFrom(((ColorPipe) shapeColorOut));
                    marker.edgeColor.connectFrom(((ColorPipe) shapeColorOut));
                }
            } else {
                marker.color.setValue(applyDataTransparency(defaultMarkerColor));
                marker.edgeColor.setValue(applyDataTransparency(defaultMarkerColor));
            }

            if (plotType == 5) {
                if (verticalFill) {
                    marker.coordX.connectFrom(makeOffsetCalculator(lineOffsetValue, xvalueMapper));
                    marker.coordY.connectFrom(yvalueMapper);
                } else {
                    marker.coordX.connectFrom(xvalueMapper);
                    marker.coordY.connectFrom(makeOffsetCalculator(lineOffsetValue, yvalueMapper));
                }
            } else {
                marker.coordX.connectFrom(xOffsetPos);
                marker.coordY.connectFrom(yOffsetPos);
            }

            if (freqVar != null) {
                marker.drawCount.connectFrom(drawCount);
            }
            networkRoot.addElement(marker);
            marker.setUserData(probe);
            marker.setSkinType(skinType);
        } else if (defaultMarkerShape >= 0) {
            marker = new Marker();
            marker.setSVGRender(StatGraph.VGF);
            marker.weightedEdgeEnabled.setValue(false);
            marker.edgeWeight.setValue(defaultMarkerWeight);
            marker.type.setValue(defaultMarkerShape);
            if (plotType == 5) {
                if (verticalFill) {
                    marker.coordX.connectFrom(makeOffsetCalculator(lineOffsetValue, xvalueMapper));
                    marker.coordY.connectFrom(yvalueMapper);
                } else {
                    marker.coordX.connectFrom(xvalueMapper);
                    marker.coordY.connectFrom(makeOffsetCalculator(lineOffsetValue, yvalueMapper));
                }
            } else {
                marker.coordX.connectFrom(xOffsetPos);
                marker.coordY.connectFrom(yOffsetPos);
            }
            if (shapeColorVar != null && shapeColorOut != null) {
                if (hasAttrVar("MARKERCOLORGRADIENT")) {
                    RangeAttrMapper mapper;
                    mapper = (RangeAttrMapper) getAttrVarMapper("MARKERCOLORGRADIENT");
                    double min = ((ContinuousRangeToColorMapper) shapeColorOut).getInputMin();
                    double max = ((ContinuousRangeToColorMapper) shapeColorOut).getInputMax();
                    String error = mapper.createColorMapper(min, max, true);
                    if (error != null) {
                        marker.color.connectFrom(((ColorPipe) shapeColorOut));
                        marker.edgeColor.connectFrom(((ColorPipe) shapeColorOut));
                        StatGraph.printWarning(error);
                    } else {
                        mapper.setTransparency(dataTransparency);
                        mapper.variable = ((ContinuousRangeToColorMapper) shapeColorOut).input;
                        marker.color.connectFrom(mapper.color);
                        marker.edgeColor.connectFrom(mapper.color);
                    }
                } else if (mcAttrMapper != null) {
                    marker.color.connectFrom(mcAttrMapper.markerColor);
                    marker.edgeColor.connectFrom(mcAttrMapper.markerColor);
                } else {
                    marker.color.connectFrom(((ColorPipe) shapeColorOut));
                    marker.edgeColor.connectFrom(((ColorPipe) shapeColorOut));
                }
            } else {
                marker.color.setValue(applyDataTransparency(defaultMarkerColor));
                marker.edgeColor.setValue(applyDataTransparency(defaultMarkerColor));
            }
            marker.size.connectFrom(markerScale);
            marker.edgeWidth.connectFrom(markerEdgeWidth);
            if (freqVar != null) {
                marker.drawCount.connectFrom(drawCount);
            }
            networkRoot.addElement(marker);
            marker.setUserData(probe);
            if (skinImage != null) {
                marker.setSkin(skinImage);
            }
            marker.setSkinType(skinType);
        }
        // Line color comes first from a response gradient, then from the attribute mapper, then
        // from the raw mapper. Without a color variable, the line style color is used.
        if (lineColorVar != null && lineColorOut != null) {
            if (hasAttrVar("COLORRESPONSE")) {
                RangeAttrMapper mapper = (RangeAttrMapper) getAttrVarMapper("COLORRESPONSE");
                double min = ((ContinuousRangeToColorMapper) lineColorOut).getInputMin();
                double max = ((ContinuousRangeToColorMapper) lineColorOut).getInputMax();
                String error = mapper.createColorMapper(min, max, true);
                if (error != null) {
                    lineColor.connectFrom(((ColorPipe) lineColorOut));
                    StatGraph.printWarning(error);
                } else {
                    mapper.setTransparency(dataTransparency);
                    mapper.variable = ((ContinuousRangeToColorMapper) lineColorOut).input;
                    lineColor.connectFrom(mapper.color);
                }
            } else if (lcAttrMapper != null) {
                lineColor.connectFrom(lcAttrMapper.lineColor);
            } else {
                lineColor.connectFrom(((ColorPipe) lineColorOut));
            }
        } else {
            lineColor.setValue(applyDataTransparency(lineStyle.getColor()));
        }
        if (lineVar != null && lineWidthMapper != null) {
            lineWidth.connectFrom(lineWidthMapper);
        } else {
            switch (plotType) {
            case 2:
                // Wide needles on a discrete x axis are sized from the stride. Example: factor 0.5
                // with stride 40 gives a width of 10.
                if (wideNeedleFactor > 0 && !numericX) {
                    lwidth = wideNeedleFactor * strideX / 2.0;
                    break;
                }
                if (qcScaling) {
                    lwidth = glyphWidth;
                } else {
                    lwidth = lineStyle.getWidth();
                }
                break;
            default:
                lwidth = lineStyle.getWidth();
                break;
            }
            lineWidth.setValue(lwidth);
        }
        if (lineVar != null && linePatternMapper != null) {
            if (lpAttrMapper != null) {
                linePattern.connectFrom(lpAttrMapper.linePattern);
            } else {
                linePattern.connectFrom(linePatternMapper);
            }
        } else {
            linePattern.setValue(lineStyle.getLinePattern());
        }
        // The size variable is first normalised to 0 to 1 by its own min and max. It is then
        // interpolated between minMarkerSize and maxMarkerSize. Example: sizes 2 to 10, value 6
        // gives 0.5, which becomes 11 with sizes 7 to 15.
        if (sizeVar != null && sizeMapper != null) {
            // interpolate the marker size between the minimum and maximum sizes
            Calculator c = new Calculator("inA + inC*(inB-inA)");
            c.inA.setValue(minMarkerSize);
            c.inB.setValue(maxMarkerSize);
            c.inC.connectFrom(sizeMapper);

            markerScale.connectFrom(c);
            markerEdgeWidth.setValue(1.0);
        } else {
            // Without a size variable, markers may be sized to the discrete gap: the smaller
            // stride times discreteMarkerSize. An auto marker size also caps this at the default
            // size. Example: a 40-unit x stride with 0.5 gives 20, then capped to 7 + 0 * (7 - 7)
            // = 7.
            boolean modifySize = false;
            if ((plotType == 0 || defaultMarkerShape >= 0)
                        && (isAutoMarkerSize() || useDiscreteSize)
                        && (discreteSizeX != -1 || discreteSizeY != -1)) {
                if (discreteSizeX != -1 && discreteSizeY != -1) {
                    scale = Math.min(discreteSizeX, discreteSizeY) * discreteMarkerSize;
                } else if (discreteSizeX != -1) {
                    scale = discreteSizeX * discreteMarkerSize;
                } else if (discreteSizeY != -1) {
                    scale = discreteSizeY * discreteMarkerSize;
                }
                modifySize = true;
                if (isAutoMarkerSize()) {
                    scale = Math.min(scale, minMarkerSize+(defaultMarkerScale*(maxMarkerSize-minMarkerSize)));                    
                }
            } else {
                scale = minMarkerSize + (defaultMarkerScale * (maxMarkerSize - minMarkerSize));
            }
            // Marker size follows the fourth root of the smaller channel-to-component size ratio,
            // plus 0.5. It never exceeds the unscaled size and never drops below 5 (1 in a scatter
            // matrix without shapes). Example: ratio 0.5 with size 7 gives 7 * 0.841 + 0.5 = 6.39.
            if (scaleMarkers) {
                double ratio_h = (networkRoot.getChannel().getHeight()/compHeight);
                double ratio_w = (networkRoot.getChannel().getWidth()/compWidth);
                double newScale = scale*Math.pow(Math.min(ratio_w,ratio_h),.25)+.5;
                int minMS = 5;            
                if (inScatterMatrix && shapeMapper == null) minMS = 1;
                scale = Math.min(scale, Math.max(minMS,newScale));
            }
            int edgeWidth = StatGraph.getMarkerEdgeWidth(scale, defaultMarkerWeight);
            // With gap sizing, an edge wider than 1 is taken from the size so the outlined marker
            // stays inside the gap. A skin image puts the width back and draws a 1-unit edge.
            if (modifySize && edgeWidth>1) scale -= edgeWidth;  
            if (skinImage != null) {
                scale += edgeWidth;
                edgeWidth = 1;
            }
            // Auto-sized markers never go below 5. With qcScaling the width is also capped at
            // glyphWidth.
            if (isAutoMarkerSize() && scale<5) scale = 5;
            double width;
            if (qcScaling) {
                width = Math.min(scale, glyphWidth);                
            } else {
                width = scale;    
            }
            markerScale.setValue(width);
            markerEdgeWidth.setValue(edgeWidth);
        }
        // Filled outlined markers are rebuilt row by row. The marker and mapper pipes are
        // initialised first so that their per-row values can be read here. The resulting vectors
        // then replace the pipe connections. A MissingValueException from any row ends the loop,
        // so rows after it get no entries in these vectors.
        if (filledOutlinedMarker && marker != null) {
            // for the filled outlined marker, calculate variables based on
            // defaults and LINEATTRS and marker outline range variable
            marker.type.init(new AInitAction(null));
            marker.color.init(new AInitAction(null));
            marker.edgeColor.init(new AInitAction(null));
            marker.edgeWidth.init(new AInitAction(null));
            marker.size.init(new AInitAction(null));
            if (shapeFillColorOut != null) ((ColorMapper) shapeFillColorOut).init(new AInitAction(null));
            if (shapeColorOut != null) ((ColorMapper) shapeColorOut).init(new AInitAction(null));
            if (mfcAttrMapper != null) mfcAttrMapper.init(new AInitAction(null));
            IntegerVector type = new IntegerVector();
            ColorVector color = new ColorVector();
            ColorVector edgeColor = new ColorVector();
            NumericVector edgeWidth = new NumericVector();
            NumericVector size = new NumericVector();
            int n = xvalueVar.getValueCount();
            try {
                for (int i = 0; i < n; i++) {
                    int s = marker.type.getValue(i);
                    if (Markers.isFilled(s)) {
                        double ew = marker.edgeWidth.getValue(i);
                        Color fc = 
                            (gradientMarkerColor) ? marker.color.getValue(i) :
                            getMarkerFillColor((ColorMapper) shapeFillColorOut, mfcAttrMapper, i);
                        Color oc = getMarkerOutlineColor((ColorMapper) shapeColorOut, mlcAttrMapper, i);
                        // With outline attributes in use, an outline width below 1 keeps the
                        // marker's edge width and paints the outline in the fill color. The
                        // outline then blends into the fill.
                        if (useMarkerOutlineAttrsThickness) {
                            if (markerOutlineStyle.getWidth() < 1) {
                                edgeWidth.addValue(ew);
                                oc = fc;
                            } else {
                                edgeWidth.addValue(markerOutlineStyle.getWidth());
                            }
                        } else {
                            edgeWidth.addValue(ew);
                        }
                        color.addValue(fc);
                        edgeColor.addValue(oc);
                        // The marker grows by the edge width only when a visible outline of width
                        // over 1 differs in color from the fill. This keeps the fill area from
                        // shrinking under the outline. Example: size 9 with edge 2 becomes 11.
                        if (ew > 1 && !fc.equals(oc)) {
                            size.addValue(marker.size.getValue(i) + ew);
                        } else {
                            size.addValue(marker.size.getValue(i));
                        }
                    } else {
                        if (useMarkerAttrsColor) {
                            color.addValue(applyDataTransparency(defaultMarkerColor,markerTransparency));
                            edgeColor.addValue(applyDataTransparency(defaultMarkerColor,markerTransparency));
                        } else {
                            color.addValue(marker.color.getValue(i));
                            edgeColor.addValue(marker.edgeColor.getValue(i));
                        }
                        edgeWidth.addValue(marker.edgeWidth.getValue(i));
                        size.addValue(marker.size.getValue(i));
                    }
                    // Shape codes are remapped here. Code 0 becomes 187. Code 16 becomes 188, or
                    // cycles through qcFilledOutlinedMarkers when expanding. Any other code is
                    // kept unless expansion asks for an alternate.
                    if (s == 0) {
                        type.addValue(187);
                    } else if (s == 16) {
                        if (expandFilledOutlinedMarkers && groupVar!=null) {
                            // When expanding, each block of 12 index values moves to the next
                            // alternate shape. With model column 41 available the block comes from
                            // the 1-based cIndexVar value, so cIndexVar must then be set;
                            // otherwise it comes from the row number. Example: index 14 gives j =
                            // 13 / 12 = 1, and then k = 1 % 3 = 1.
                            int j = (model.isAvailable(41)) ? 
                            (int)((NumericVariable)cIndexVar).value.getValue(i)-1 : i;
                            j /= 12;
                            int k = j % qcFilledOutlinedMarkers.length; 
                            type.addValue(qcFilledOutlinedMarkers[k]);
                        } else {
                            type.addValue(188);
                        }
                    } else {
                        // The first block of 12 (j == 0) keeps its own shape. Later blocks take
                        // entry (j - 1) % length, stepping one further if that entry equals the
                        // current shape. Example: index 14 gives j = 1 and k = 0.
                        if (expandFilledOutlinedMarkers && groupVar!=null) {
                            int j = (model.isAvailable(41)) ? 
                            (int)((NumericVariable)cIndexVar).value.getValue(i)-1 : i;
                            j /= 12;
                            if (j == 0) {
                                type.addValue(s);
                            } else {
                                int k = (j - 1) % qcFilledOutlinedMarkers.length;
                                // make sure k gets something different than the nonfilled shape
                                if (qcFilledOutlinedMarkers[k] == s) k = (k+1) % qcFilledOutlinedMarkers.length;
                                type.addValue(qcFilledOutlinedMarkers[k]);
                            }                            
                        } else {
                            type.addValue(s);                            
                        }
                    }
                }
            } catch (MissingValueException e) {
            }
            marker.color.connectFrom(color);
            marker.edgeColor.connectFrom(edgeColor);
            marker.edgeWidth.connectFrom(edgeWidth);
            marker.size.connectFrom(size);
            marker.type.connectFrom(type);
            qcFilledOutlinedMarkerType = type;
        }
        // With collision avoidance, plLayout places one label per point. Otherwise labels sit on
        // the marker or are offset by marker size.
        if (labelVisible) {
            this.label = new RasterLabel();
            labelUpper = new QCRasterLabel();
            labelLower = new QCRasterLabel();
            if (labelCollisionAvoidance) {
                plLayout.setMarkerSize(2);
                FontMetrics fm = StatGraph.getFontMetrics(labelStyle.getFont());
                plLayout.setFontMetrics(fm);
                if (labelVar == null) {
                    if (numericY) {
                        plLayout.label.connectFrom(((NumericVariable) yvalueVar).formattedValue);
                    } else {
                        plLayout.label.connectFrom(((StringVariable) yvalueVar).formattedValue);
                    }
                } else {
                    if (labelFormat != null) {
                        labelVar.setFormat(new GTKFormat(labelFormat));
                    }
                    if (numericLabel) {
                        plLayout.label.connectFrom(((NumericVariable) labelVar).formattedValue);
                    } else {
                        plLayout.label.connectFrom(((StringVariable) labelVar).formattedValue);
                    }
                }
                // Label color comes first from an explicit setting. Marker-only plots then follow
                // the marker colors, and joined or needle plots follow the line colors.
                if (useLabelColor) {
                    this.label.color.setValue(applyDataTransparency(labelStyle.getColor()));
                } else if (!joinVisible && !needleVisible) {
                    if (shapeColorVar != null && shapeColorOut != null) {
                        if (hasAttrVar("MARKERCOLORGRADIENT")) {
                            RangeAttrMapper mapper;
                            mapper = (RangeAttrMapper) getAttrVarMapper("MARKERCOLORGRADIENT");
                            double min = ((ContinuousRangeToColorMapper) shapeColorOut).getInputMin();
                            double max = ((ContinuousRangeToColorMapper) shapeColorOut).getInputMax();
                            String error = mapper.createColorMapper(min, max, true);
                            if (error != null) {
                                this.label.color.connectFrom(((ColorPipe) shapeColorOut));
                                StatGraph.printWarning(error);
                            } else {
                                mapper.setTransparency(dataTransparency);
                                mapper.variable = ((ContinuousRangeToColorMapper) shapeColorOut).input;
                                this.label.color.connectFrom(mapper.color);
                            }
                        } else if (mcAttrMapper != null) {
                            this.label.color.connectFrom(mcAttrMapper.markerColor);
                        } else {
                            this.label.color.connectFrom(((ColorPipe) shapeColorOut));
                        }
                    } else {
                        this.label.color.setValue(applyDataTransparency(defaultMarkerColor));
                    }
                } else {
                    if (lcAttrMapper != null) {
                        this.label.color.connectFrom(lcAttrMapper.lineColor);
                    } else {
                        this.label.color.connectFrom(lineColor);
                    }
                }
                this.label.fontName.setValue(labelStyle.getFont().getName());
                this.label.fontSize.setValue(labelStyle.getFont().getSize());
                this.label.fontStyle.setValue(labelStyle.getFont().getStyle());
                this.label.transform.translateX.connectFrom(plLayout.xpos);
                this.label.transform.translateY.connectFrom(plLayout.ypos);
                if (plotType == 5) {
                    if (verticalFill) {
                        plLayout.x
                                .connectFrom(makeOffsetCalculator(lineOffsetValue, xvalueMapper));
                        plLayout.y.connectFrom(yvalueMapper);
                    } else {
                        plLayout.x.connectFrom(xvalueMapper);
                        plLayout.y.connectFrom(makeOffsetCalculator(lineOffsetValue, yvalueMapper));
                    }
                } else {
                    plLayout.x.connectFrom(xOffsetPos);
                    plLayout.y.connectFrom(yOffsetPos);
                }
                this.label.horizontalJustification.connectFrom(plLayout.hAlign);
                this.label.verticalJustification.connectFrom(plLayout.vAlign);
                this.label.string.connectFrom(plLayout.adjustedLabel);
            } else {
                // Labels without collision avoidance use labelTransparency, not the data
                // transparency.
                this.label.color.setValue(applyTransparency(labelStyle.getColor(),labelTransparency));
                labelUpper.color.setValue(applyTransparency(labelStyle.getColor(),labelTransparency));
                labelLower.color.setValue(applyTransparency(labelStyle.getColor(),labelTransparency));
                if (labelsAsMarkers) {
                    this.label.transform.translateX.connectFrom(xOffsetPos);
                    this.label.transform.translateY.connectFrom(yOffsetPos);
                    labelUpper.transform.translateX.connectFrom(xOffsetPos);
                    labelUpper.transform.translateY.connectFrom(yOffsetPos);
                    labelLower.transform.translateX.connectFrom(xOffsetPos);
                    labelLower.transform.translateY.connectFrom(yOffsetPos);
                } else {
                    NumericPipe xpos = makeDataLabelXOffset(xOffsetPos, markerScale);
                    NumericPipe ypos = makeDataLabelYOffset(yOffsetPos, markerScale);
                    this.label.transform.translateX.connectFrom(xpos);
                    this.label.transform.translateY.connectFrom(ypos);
                    labelUpper.transform.translateX.connectFrom(xpos);
                    labelLower.transform.translateX.connectFrom(xpos);
                    // Position 9 stacks the upper and lower labels on their own y pipes. Position
                    // 10 also turns them by 90 degrees.
                    if (fixedDataLabelPosition == 9) {
                        ypos = makeDataLabelYOffset(labelUpperOffsetPos, markerScale, 0);
                        labelUpper.transform.translateY.connectFrom(ypos);
                        ypos = makeDataLabelYOffset(labelLowerOffsetPos, markerScale, 1);
                        labelLower.transform.translateY.connectFrom(ypos);
                    } else if (fixedDataLabelPosition == 10) {
                        labelUpper.angle.setValue(90);
                        ypos = makeDataLabelYOffset(labelUpperOffsetPos, markerScale, 11);
                        labelUpper.transform.translateY.connectFrom(ypos);
                        labelLower.angle.setValue(90);
                        ypos = makeDataLabelYOffset(labelLowerOffsetPos, markerScale, 12);
                        labelLower.transform.translateY.connectFrom(ypos);                        
                    } else {
                        labelUpper.transform.translateY.connectFrom(ypos);
                        labelLower.transform.translateY.connectFrom(ypos);
                    }
                }
                if (labelsAsMarkers) {
                    this.label.fontName.setValue(markerCharacterStyle.getFont().getName());
                    this.label.fontSize.setValue(markerCharacterStyle.getFont().getSize());
                    this.label.fontStyle.setValue(markerCharacterStyle.getFont().getStyle());
                    this.label.horizontalJustification.setValue(1);
                    this.label.verticalJustification.setValue(1);
                    labelUpper.fontName.setValue(markerCharacterStyle.getFont().getName());
                    labelUpper.fontSize.setValue(markerCharacterStyle.getFont().getSize());
                    labelUpper.fontStyle.setValue(markerCharacterStyle.getFont().getStyle());
                    labelUpper.horizontalJustification.setValue(1);
                    labelUpper.verticalJustification.setValue(1);
                    labelLower.fontName.setValue(markerCharacterStyle.getFont().getName());
                    labelLower.fontSize.setValue(markerCharacterStyle.getFont().getSize());
                    labelLower.fontStyle.setValue(markerCharacterStyle.getFont().getStyle());
                    labelLower.horizontalJustification.setValue(1);
                    labelLower.verticalJustification.setValue(1);
                } else {
                    this.label.fontName.setValue(labelStyle.getFont().getName());
                    this.label.fontSize.setValue(labelStyle.getFont().getSize());
                    this.label.fontStyle.setValue(labelStyle.getFont().getStyle());
                    this.label.horizontalJustification
                            .setValue(getDataLabelHJustification());
                    this.label.verticalJustification
                            .setValue(getDataLabelVJustification());
                    labelUpper.fontName.setValue(labelStyle.getFont().getName());
                    labelUpper.fontSize.setValue(labelStyle.getFont().getSize());
                    labelUpper.fontStyle.setValue(labelStyle.getFont().getStyle());
                    labelUpper.horizontalJustification
                            .setValue(getDataLabelHJustification());
                    labelUpper.verticalJustification.setValue(3);
                    labelLower.fontName.setValue(labelStyle.getFont().getName());
                    labelLower.fontSize.setValue(labelStyle.getFont().getSize());
                    labelLower.fontStyle.setValue(labelStyle.getFont().getStyle());
                    labelLower.horizontalJustification
                            .setValue(getDataLabelHJustification());
                    labelLower.verticalJustification.setValue(0);
                }
                if (labelFormat != null) {
                    labelVar.setFormat(new GTKFormat(labelFormat));
                }
                if (numericLabel) {
                    this.label.string.connectFrom(((NumericVariable) labelVar).formattedValue);
                    labelUpper.string.connectFrom(((NumericVariable) labelVar).formattedValue);
                    labelLower.string.connectFrom(((NumericVariable) labelVar).formattedValue);
                } else {
                    this.label.string.connectFrom(((StringVariable) labelVar).formattedValue);
                    labelUpper.string.connectFrom(((StringVariable) labelVar).formattedValue);
                    labelLower.string.connectFrom(((StringVariable) labelVar).formattedValue);
                }
                
                this.label.setUserData(probe);
                labelUpper.setUserData(probe);
                labelLower.setUserData(probe);
            }
            networkRoot3 = new NetworkRoot(networkRoot.getChannel());
            // Only in the non-avoiding position 9 case are the upper and lower labels added in
            // place of the single label.
            if (labelCollisionAvoidance || fixedDataLabelPosition != 9) {
                networkRoot3.addElement(this.label);
            } else {
                networkRoot3.addElement(labelUpper);
                networkRoot3.addElement(labelLower);
            }
        }
        // half length of the error bar end cap
        int halfEB = 5 * errorBarStyle.getWidth();
        if (xUpperErrorVar != null && xEncoder != null) {
            NumericPipe xup = makeOffsetCalculator(xCategoryOffsetValue, xUpperErrorMapper);
            QCNeedleConnector xUpperError = new QCNeedleConnector();
            networkRoot.addElement(xUpperError);
            xUpperError.beginX.connectFrom(xOffsetPos);
            xUpperError.beginY.connectFrom(yOffsetPos);
            xUpperError.endX.connectFrom(xup);
            xUpperError.endY.connectFrom(yOffsetPos);
            // useErrorBarStyle is a bit set. 1 takes the color, 2 the pattern and 4 the width from
            // errorBarStyle. Scatter plots always use errorBarStyle's pattern and width.
            if ((useErrorBarStyle & 1) != 0) {
                xUpperError.color
                        .setValue(applyDataTransparency(errorBarStyle.getColor()));
            } else if (plotType == 0) {
                if (shapeColorVar != null && shapeColorOut != null) {
                    if (hasAttrVar("MARKERCOLORGRADIENT")) {
                        RangeAttrMapper mapper;
                        mapper = (RangeAttrMapper) getAttrVarMapper("MARKERCOLORGRADIENT");
                        double min = ((ContinuousRangeToColorMapper) shapeColorOut).getInputMin();
                        double max = ((ContinuousRangeToColorMapper) shapeColorOut).getInputMax();
                        String error = mapper.createColorMapper(min, max, true);
                        if (error != null) {
                            xUpperError.color.connectFrom(((ColorPipe) shapeColorOut));
                            StatGraph.printWarning(error);
                        } else {
                            mapper.setTransparency(dataTransparency);
                            mapper.variable = ((ContinuousRangeToColorMapper) shapeColorOut).input;
                            xUpperError.color.connectFrom(mapper.color);
                        }
                    } else if (mcAttrMapper != null) {
                        xUpperError.color.connectFrom(mcAttrMapper.markerColor);
                    } else {
                        xUpperError.color.connectFrom(((ColorPipe) shapeColorOut));
                    }
                } else {
                    xUpperError.color.setValue(applyDataTransparency(defaultMarkerColor));
                }
            } else {
                xUpperError.color.connectFrom(lineColor);
            }
            if (plotType != 0 && (useErrorBarStyle & 2) == 0) {
                xUpperError.linePattern.connectFrom(linePattern);
            } else {
                xUpperError.setStipple(errorBarStyle.getStipplePattern(), errorBarStyle
                        .getStippleFactor());
            }
            if (plotType != 0 && (useErrorBarStyle & 4) == 0) {
                xUpperError.lineWidth.connectFrom(lineWidth);
            } else {
                xUpperError.lineWidth.setValue(errorBarStyle.getWidth());
            }
            QCNeedleConnector xueEnd = new QCNeedleConnector();
            networkRoot.addElement(xueEnd);
            xueEnd.beginX.connectFrom(xup);
            xueEnd.endX.connectFrom(xup);
            // The end cap is a vertical tick at the bar's end, from y - halfEB to y + halfEB.
            Calculator cs = new Calculator("inA - inB");
            cs.inA.connectFrom(yOffsetPos);
            cs.inB.setValue(halfEB);
            xueEnd.beginY.connectFrom(cs);
            Calculator ce = new Calculator("inA + inB");
            ce.inA.connectFrom(yOffsetPos);
            ce.inB.setValue(halfEB);
            xueEnd.endY.connectFrom(ce);
            xueEnd.lineWidth.connectFrom(xUpperError.lineWidth);
            xueEnd.color.connectFrom(xUpperError.color);
            // Frequency counts repeat error bars only in scatter plots.
            if (plotType == 0 && freqVar != null) {
                xUpperError.drawCount.connectFrom(drawCount);
                xueEnd.drawCount.connectFrom(drawCount);
            }
            xUpperError.setUserData(xueProbe);
            xueEnd.setUserData(xueProbe);
        }
        // One tag image per conditional highlight pipe, shown only on rows where its boolean
        // vector is true.
        if (isConditionalHilited()) {
            for (int i = 0; i < getNumCHPipes(); i++) {
                BooleanVector bv = getCHPipe(i);
                com.ralnoro.graphics.util.gtk.gl.Image tag = RPFUtil.newTagElement(i, true,
                        networkRoot.getChannel().getComponent());
                networkRoot.addElement(tag);
                tag.transform.translateX.connectFrom(xOffsetPos);
                tag.transform.translateY.connectFrom(yOffsetPos);
                tag.horizontalJustification.setValue(2);
                tag.verticalJustification.setValue(0);
                tag.visibility.connectFrom(bv);
            }
        }
        if (isHighlight()) {
            connectHighlightNetwork();
        }
        needConnect = false; // prevent further connection attempts, unless
        // explicitly re-enabled
        return true;
    }
	private Color getMarkerFillColor(ColorMapper markerFillColorMapper, DiscreteAttrMapper attrMapper, int rowIndex) {
		Color c;
		// Without a mapper the style color is used. When a mapper is present, attrMapper takes
		// precedence, and a missing value falls back to the style color.
		if (markerFillColorMapper == null) {
			c = applyDataTransparency(markerFillStyle.getColor(), markerTransparency);
		} else {
			try {
				if (attrMapper != null) {
					c = attrMapper.markerFillColor.getValue(rowIndex);
				} else {
					c = markerFillColorMapper.getValue(rowIndex);
				}
			} catch (MissingValueException mve) {
				c = applyDataTransparency(markerFillStyle.getColor(), markerTransparency);
			}
		}
		return c;
	}
	private Color getMarkerOutlineColor(ColorMapper shapeColorMapper, DiscreteAttrMapper attrMapper, int rowIndex) {
		Color c;
		// Forced outline attrs or gradient coloring always use the style color. Otherwise the
		// row's mapped color is used with the outline transparency replacing its own.
		if (useMarkerOutlineAttrsColor || gradientMarkerColor) {
			c = applyDataTransparency(markerOutlineStyle.getColor(), markerOutlineStyle.getTransparency());
		} else {
			if (shapeColorMapper == null) {
				c = applyDataTransparency(markerOutlineStyle.getColor(), markerOutlineStyle.getTransparency());
			} else {
				try {
					if (attrMapper != null) {
						c = applyNewTransparency(attrMapper.lineColor.getValue(rowIndex), markerOutlineStyle.getTransparency());
					} else {
						c = applyNewTransparency(shapeColorMapper.getValue(rowIndex), markerOutlineStyle.getTransparency());
					}
				} catch (MissingValueException mve) {
					c = applyDataTransparency(markerOutlineStyle.getColor(), markerOutlineStyle.getTransparency());
				}
			}
		}
		return c;
	}
	public boolean isRegressionPlot() {
		return getStmt().equalsIgnoreCase("RegressionPlot");
	}
	private boolean isAutoMarkerSize() {
		// Auto sizing applies only to numeric x with a group variable in display mode 0, no size
		// variable and no explicit marker size.
		return (sizeVar == null && !useMarkerSize && (xvalueVar instanceof NumericVariable) && groupVar != null && (getGroupDisplayInUse() == 0) );
	}
	private double getDefaultIntervalClusterSize(double minInterval, PositionEncoder encoder, boolean estimate) {
		return getMaximumIntervalSize(minInterval, encoder, estimate);
	}
	private double getNeedleBaseValue() {
		double baseVal = 0;
		if (relativeNeedle) {
			CRD crd = model;
			double min = crd.getColumnMin((short) 11);
			ValueMap map;
			if (yEncoder.getAxisLabelMap() != null) {
				map = yEncoder.getAxisLabelMap();
			} else {
				map = yEncoder.getValueMap();
			}
			// The map must be a ContinuousRangeToNumericMap. Any other type throws
			// ClassCastException.
			ContinuousRangeToNumericMap crnm = (ContinuousRangeToNumericMap) map;
			double closeness=Double.MAX_VALUE;
			baseVal = Double.NaN;
			// nearest axis label below the column minimum
			for(int i=0;i<crnm.getLabelCount();i++){
				try {
					double val = Double.parseDouble(crnm.label.getValue(i));
					// This keeps the largest label strictly below the column minimum. Labels that
					// do not parse as numbers are skipped by the empty catch.
					if(val<min && (min-val) < closeness) {
				    	baseVal = val;
				    	closeness = min-val;
				    }
				} catch (Exception ex) {
				}
			}
			if(Double.isNaN(baseVal)) {
				double max = crd.getColumnMax((short) 11);
				// When no parseable label lies below the minimum, the base is 5% of the range
				// under it. For example, min 10 and max 30 give 9.
				baseVal = min - 0.05*Math.abs(max-min);
			}
		} else {
			baseVal = needleBase;
		}
		return baseVal;
	}
	private double getPreferredOffsetOfClusterGroup() {
        double offset = 0.0;
        ValueMap vm = xEncoder.getValueMap();
        if (vm instanceof StringToNumericMap) {
            int n = ((StringToNumericMap) vm).getUniqueValueCount();
            if (n == 0)
            	return 0.0;
            if (n > 1) {
				// Here the offset is one category's span plus padding on both sides. For example,
				// a range of 0..400 with 4 categories gives 100 + 2*padding. A single category
				// uses a quarter of the range.
				offset = (xEncoder.getUpperLimit() - xEncoder.getLowerLimit())/n;
				offset += 2*StatGraph.getExtraPadding();
			} else {
				offset = 0.25 * (xEncoder.getUpperLimit() - xEncoder.getLowerLimit())/n;
			}
        } else {
        	double intvl = getMinimumInterval((short) 10);
            if (intvl == 0.0) {
            	offset = 0.25 * (xEncoder.getUpperLimit() - xEncoder.getLowerLimit());
            } else {
				offset = getDefaultIntervalClusterSize(intvl, xEncoder, true);
	  			// maxGroupsPerCategory must hold an Integer for overlayID, or the unboxing throws.
	  			int maxGroups = ((Integer) model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();
    			double groupSize = offset / maxGroups;
    			if (defaultMarkerShape != -1) {
                	if (isAutoMarkerSize()) {
                		// The offset is widened so each group gets at least 5. For example, a
                		// group size of 3 adds 2.
                		if (groupSize < 5)
                			offset += 5 - groupSize;
    					// autoMarkerSize is only set here, on the grouped x-side path, and
    					// getPreferredOffset reads it at the scale step. A y-side call only widens
    					// the scale by it after an x-side call has stored a value; until then it
    					// stays -1 and is ignored.
    					autoMarkerSize = Math.min(groupSize*discreteMarkerSize, minMarkerSize + defaultMarkerScale*(maxMarkerSize - minMarkerSize));
                	} else {
                		double ms = minMarkerSize + defaultMarkerScale*(maxMarkerSize - minMarkerSize);
                		if (sizeVar != null) {
                			ms = maxMarkerSize;
                		}
                		if (ms > groupSize) {
                			offset += ms - groupSize;
                		}
                	}
    			}
				offset += 2*StatGraph.getExtraPadding();
            }
        }
        return offset;
	}
	public double getPreferredOffset(byte side) {
		// Grouped cluster display on the x side takes a separate path and skips everything below.
		if (side == 1 && groupVar != null && (getGroupDisplayInUse() == 0)) {
			return getPreferredOffsetOfClusterGroup();
		}

		// The size is interpolated between the min and max marker sizes. For example, 7, 15 and
		// scale 0.5 give 11.
		double ms = minMarkerSize + defaultMarkerScale*(maxMarkerSize - minMarkerSize);
		if (side == 1)
			ms = adjustedMarkerSize;
		if (sizeVar != null) {
			ms = maxMarkerSize;
		} else if (plotType == 0 && useDiscreteSize) {
			double strideX = -1;
			double strideY = -1;
			ValueMap vm = xEncoder.getValueMap();
			if (vm instanceof StringToNumericMap) {
				int n = ((StringToNumericMap) vm).getUniqueValueCount();
				if (n == 0) {
					return 0.0;
				} else if (n > 1) {
					strideX = (xEncoder.getUpperLimit() - xEncoder.getLowerLimit())/n;
				} else {
					strideX = 0.25 * (xEncoder.getUpperLimit() - xEncoder.getLowerLimit());
				}
				if (groupVar != null && (getGroupDisplayInUse() == 0)) {
	  				int maxGroups = ((Integer) model.getSrcModel().maxGroupsPerCategory.get(overlayID)).intValue();
	        		// The per-group stride is rounded. For example, stride 100, clusterWidth 0.85
	        		// and 4 groups give round(21.25) = 21.
	        		double groupSize = Math.round(strideX*clusterWidth / maxGroups);
	        		strideX = groupSize;
				}
			}
			vm = yEncoder.getValueMap();
			if (vm instanceof StringToNumericMap) {
				int n = ((StringToNumericMap) vm).getUniqueValueCount();
				if (n == 0) {
					return 0.0;
				} else if (n > 1) {
					strideY = (yEncoder.getUpperLimit() - yEncoder.getLowerLimit())/n;
				} else {
					strideY = 0.25 * (yEncoder.getUpperLimit() - yEncoder.getLowerLimit());
				}
			}
			// When both axes are discrete, each side uses its own stride. When only one axis is
			// discrete, the other side uses that stride scaled by discreteMarkerSize.
			if (strideX != -1 && strideY != -1) {
				if (side == 1) {
					ms = strideX;
				} else {
					ms = strideY;
				}
			} else if (strideX != -1) {
				if (side == 1) {
					ms = strideX;
				} else {
					ms = strideX*discreteMarkerSize;
				}
			} else if (strideY != -1) {
				if (side == 2) {
					ms = strideY;
				} else {
					ms = strideY*discreteMarkerSize;
				}
			}
			// The size is halved plus padding because the offset is a half-extent.
			ms = ms*0.5 + StatGraph.getExtraPadding();
		}
		// a marker size of exactly 7 gets a small extra margin
		boolean hack = false;
		double hackms = 7.0;
		// An exact size of 7 is widened by 0.75 for the offset. The glyph width in the default
		// plot case still uses the unwidened 7 through hackms.
		if (ms == 7.0) {
			hack = true;
			hackms = ms;
			ms = ms + 0.75;
		}
		double lw = lineStyle.getWidth();
		// The width is truncated, then turned into 2w-1. For example, 2.6 becomes 3.
		lw = ((int)(lw)) * 2 - 1;
		double scale = 0.0;
    	if (defaultMarkerShape != -1) {
    		scale = ms;
    		if (isAutoMarkerSize() && autoMarkerSize != -1) {
    			scale = Math.max(scale, autoMarkerSize);
    		}
    	}
		if (joinVisible) {
			scale = Math.max(scale, lw);
		}
		int ichart = chart.getChartLevel();
		double xuser = QCShewhart.getUserOffset((byte) 1,ichart);
		double yuser = QCShewhart.getUserOffset((byte) 2,ichart);
		if (side == 1) {
			if (needleVisible) {
				lw = lineStyle.getWidth()/2.0;
	    		scale = Math.max(scale, lw);
				if (xuser == -1) {
			    	scale += StatGraph.getExtraPadding();
				} else {
					scale = xuser;
				}
	    	}
			boolean estimate = true;
			double width = 0;
			setGlyphWidth(width);
			switch (plotType) {
				case 1:
					width = 0.0;
					break;
				case 2:
					width = lineStyle.getWidth();
					break;
				default:
					if (isaPhaseBoxResponse()) {
						width = -1.0;
						break;
					}
					width = hack ? hackms : scale;
			}
			computeGlyphWidth(width,estimate);
			if (xuser == -1) {
				scale = Math.max(scale, glyphInnerMargin);
			} else {
				// A user x offset replaces the computed margin. glyphInnerMargin is updated so
				// later reads match the returned value.
				scale = (glyphWidth/2)+xuser;
				glyphInnerMargin = scale;
			}
		} else if (side == 2) {
			// The default gap is 5 scaled by the gap factor and rounded.
			double dflt = Math.round(5*StatGraph.getGapScaleFactor());
			double bottom;
			if (yuser == -1) {
				switch (plotType) {
					case 1:
						bottom = dflt;
						break;
					case 2:
			    		bottom = dflt;
			    		break;
					default:
		    			bottom = ms;
				}
				// The adjusted top and bottom offsets are switched off unless a user y offset
				// exists, so values from an earlier call do not persist.
				chart.setAdjustedTopOffsetOn(false);
				chart.setAdjustedBottomOffsetOn(false);
			} else {
				switch (plotType) {
					case 1:
						bottom = yuser;
						break;
					case 2:
			    		bottom = yuser;
			    		break;
					default:
		    			bottom = yuser;
		    			bottom += ms;
		    			dflt = Math.ceil(ms);
				}
				chart.setAdjustedTopOffsetOn(true);
				chart.setAdjustedTopOffset(dflt);
				chart.setAdjustedBottomOffsetOn(true);
				chart.setAdjustedBottomOffset(dflt);
			}
    		scale = Math.max(scale, bottom);
	    }
    	if (labelVisible) {
        	if (labelsAsMarkers) {
    			FontMetrics fm = StatGraph.getFontMetrics(markerCharacterStyle.getFont());
    			double temp;
    			if (side == 1) {
    				// The width is estimated as half of that many W characters, a wide glyph, so
    				// the estimate errs toward more room.
    				int nchars = getMaxStringLength(model, 5, null);
    				StringBuffer sb = new StringBuffer(nchars);
    				for (int i=0; i<nchars; i++) {
    					sb = sb.append("W");
    				}
    				temp = (double) (fm.stringWidth(sb.toString())/2);
    			} else {
    				temp = Math.max(ms, (fm.getHeight())/2);
    			}
        		scale = Math.max(scale, temp);
        	} else {
        		scale = Math.max(scale, ms);
        	}
    	}
	    if (xUpperErrorVar != null) {
	    	if (side == 2) {
	    		// For example, an error bar width of 2 gives (int)(15.0) = 15.
	    		int halfEB = (int) (5*errorBarStyle.getWidth()*1.5);
	    		scale = Math.max(scale, halfEB);
	    	} else if (side == 1)
	    		scale = Math.max(scale, (errorBarStyle.getWidth()*2)-1);
	    }
    	if (plotType == 5) {
    		if (verticalFill) {
    			if (side == 1) {
    				ValueMap vm = xEncoder.getValueMap();
    				// The x value map must be a StringToNumericMap here. One or zero categories
    				// add nothing.
    				int n = ((StringToNumericMap) vm).getUniqueValueCount();
    				if (n > 1) {
    					double stride = (xEncoder.getUpperLimit() - xEncoder.getLowerLimit()) / n;
    					double barWidthValue = barWidth * stride;
    					scale += Math.abs(getLineTopOffset(barWidthValue));
    				}
    			}
    		} else if (side == 2) {
				ValueMap vm = yEncoder.getValueMap();
				int n = ((StringToNumericMap) vm).getUniqueValueCount();
				if (n > 1) {
					double stride = (yEncoder.getUpperLimit() - yEncoder.getLowerLimit()) / n;
					double barWidthValue = barWidth * stride;
					scale += Math.abs(getLineTopOffset(barWidthValue));
				}
    		}
    	}
    	// The result is the full extent, twice the half-size, with a floor of 5 unless nothing
    	// contributed. For example, scale 3 gives 6, scale 2 gives max(4, 5) = 5, and scale 0
    	// gives 0.
    	return (scale == 0.0) ? 0.0 : Math.max(2*scale,5);
	}
	private void updateLabelMargin(Insets labelMargin, String label, int axis, FontMetrics fm) {
		int tw, th;
		tw = fm.stringWidth(label);
		th = fm.getHeight();
		double ra =  Math.toRadians(CurveGraph.rotationAngle);
		switch (axis) {
			case 0:
				if (rotateXCurveLabels)
					labelMargin.bottom = Math.max(labelMargin.bottom, (int)(tw*Math.sin(ra)+0.5*th*Math.cos(ra))+3);
				else
					labelMargin.bottom = Math.max(labelMargin.bottom, th+3);
				break;
			case 1:
				if (rotateX2CurveLabels)
					labelMargin.top = Math.max(labelMargin.top, (int)(tw*Math.sin(ra)+0.5*th*Math.cos(ra))+3);
				else
					labelMargin.top = Math.max(labelMargin.top, th+3);
				break;
			case 2:
				labelMargin.left = Math.max(labelMargin.left, tw+3);
				break;
			case 3:
				labelMargin.right = Math.max(labelMargin.right, tw+3);
				break;
			default:
				break;
		}
	}
	private boolean		rotateXCurveLabels = false;
	private boolean		rotateX2CurveLabels = false;
	protected NumericVectorVariable hiliteLabelXVar;
	protected NumericVectorVariable hiliteLabelYVar;
	protected NumericVectorVariable hiliteLabelHAVar;
	protected NumericVectorVariable hiliteLabelVAVar;
	protected StringVectorVariable hiliteLabelVar;
	public void setRotateXCurveLabels(boolean b) {
		rotateXCurveLabels = b;
	}
	public void setRotateX2CurveLabels(boolean b) {
		rotateX2CurveLabels = b;
	}
	public void addXBBoxes(ArrayList xb, ArrayList x2b) {
		int xl = (int) xEncoder.getOutputMin();
		int xu = (int) xEncoder.getOutputMax();
		int yl = (int) yEncoder.getOutputMin();
		int yu = (int) yEncoder.getOutputMax();
		Rectangle bounds = new Rectangle(xl, yl, xu - xl, yu - yl);
		Polygon px = new Polygon();
		Polygon px2 = new Polygon();
		Polygon py = new Polygon();
		Polygon py2 = new Polygon();
		CurveGraph.getPartitions(bounds, px, px2, py, py2);
		String[] cLabels;
		Object[] xEnds;
		Object[] yEnds;
        if (curveLabelVar != null) {
        	// groupVar must be non-null whenever curveLabelVar is set.
        	int nCurves = groupVar.getUniqueValueCount();
    		cLabels = new String[nCurves];
    		xEnds = new Object[nCurves];
    		yEnds = new Object[nCurves];
        	String[] groups = getCurveEndPoints(groupVar, (StringVectorVariable)curveLabelVar, cLabels, xEnds, yEnds, curveLabelPosition);
        	int cnt = 0;
        	for (int i=0; i<xEnds.length; i++) {
        		if (xEnds[i] == null || yEnds[i] == null)
        			cnt++;
        	}
        	// drop curves without end points
        	if (cnt > 0) {
        		// The four arrays stay parallel and keep their original order.
        		int newLen = cLabels.length-cnt;
        		String newCLabels[] = new String[newLen];
        		String newGroups[] = new String[newLen];
        		Object newXEnds[] = new Object[newLen];
        		Object newYEnds[] = new Object[newLen];
        		int idx = 0;
        		for (int i=0; i<xEnds.length; i++) {
                	if (xEnds[i] != null && yEnds[i] != null) {
                		newGroups[idx] = groups[i];
                		newCLabels[idx] = cLabels[i];
                		newXEnds[idx] = xEnds[i];
                		newYEnds[idx] = yEnds[i];
                		idx++;
                	}
        		}
        		groups = newGroups;
        		cLabels = newCLabels;
        		xEnds = newXEnds;
        		yEnds = newYEnds;
        	}
        } else {
    		cLabels = new String[1];
    		xEnds = new Object[1];
    		yEnds = new Object[1];
    		cLabels[0] = curveLabelString;
        	getCurveEndPoints(xEnds, yEnds, curveLabelPosition);
        }
		FontMetrics fm = StatGraph.getFontMetrics(curveLabelStyle.getFont());
		boolean required = true;
		// The closest axis is computed once, on the first call, and cached by curve index. Later
		// calls reuse it so a label keeps its axis, provided the curve order stays the same
		// between calls.
		if (curveLabelClosestAxis == null) {
			curveLabelClosestAxis = new IntegerVector();
		} else {
			required = false;
		}
		for (int i=0; i<cLabels.length; i++) {
			try {
	        	if (xEnds[i] != null && yEnds[i] != null) {
					double x = 0.0, y = 0.0;
					if (numericX)
						x = ((ContinuousRangeToNumericMap)xEncoder.getValueMap()).getValue((Double)xEnds[i]);
					else
						x = ((StringToNumericMap)xEncoder.getValueMap()).getValue((String)xEnds[i]);
					if (numericY)
						y = ((ContinuousRangeToNumericMap)yEncoder.getValueMap()).getValue((Double)yEnds[i]);
					else
						y = ((StringToNumericMap)yEncoder.getValueMap()).getValue((String)yEnds[i]);
					int axis;
					if (required) {
						axis = CurveGraph.closestAxis((int)x, (int)y, px, px2, py, py2);
						curveLabelClosestAxis.addValue(axis);
					} else {
						int prev_axis = -1;
            			try {
            				prev_axis = curveLabelClosestAxis.getValue(i);
            			} catch (MissingValueException mve) {}
            			// A negative or missing cached entry is recomputed and stored at the same
            			// index.
            			if (prev_axis >= 0)
            				axis = prev_axis;
            			else {
	            			axis = CurveGraph.closestAxis((int)x, (int)y, px, px2, py, py2);
            				curveLabelClosestAxis.setValueAt(axis, i);
            			}
					}
					if (axis == 0) {
						// Only the bottom axis (0) and top axis (1) produce boxes. Each box is 3
						// high and as wide as the label padded with one space on each side.
						xb.add(new Rectangle((int)x,0,fm.stringWidth(" "+cLabels[i]+" "),3));
    				} else if (axis == 1) {
    					x2b.add(new Rectangle((int)x,0,fm.stringWidth(" "+cLabels[i]+" "),3));
    				}
	        	}
			} catch (MissingValueException mve) {
			}
		}
	}

    /**
     * Returns how many pixels, per side, point curve labels extend beyond the encoder output
     * range. It also fills candidates with the placement chosen for each label.
     */
    private Insets getPointCurveLabelMargin() {
        Insets labelMargin = new Insets(0, 0, 0, 0);
        FontMetrics fm = StatGraph.getFontMetrics(curveLabelStyle.getFont());
        // The label height includes the same extra padding that is used for widths.
        int h = fm.getHeight() + StatGraph.getExtraPadding();
        double lineOffsetValue = 0.0d, xCategoryOffsetValue = 0.0d, yCategoryOffsetValue = 0.0d;
        double xmin = xEncoder.getOutputMin();
        double xmax = xEncoder.getOutputMax();
        double ymin = yEncoder.getOutputMin();
        double ymax = yEncoder.getOutputMax();
        // create numeric mappers
        NumericMapper xMapper, yMapper;
        // A discrete axis adds the category offset, which is a fraction of the stride and is
        // negated on a reversed axis. For example, discreteOffset 0.2 with stride 50 gives 10
        // pixels.
        if (numericX) {
            xMapper = new ContinuousRangeToNumericMapper();
            ((ContinuousRangeToNumericMapper) xMapper).setMap((ContinuousRangeToNumericMap) xEncoder.getValueMap());
            ((ContinuousRangeToNumericMapper) xMapper).input.connectFrom(((NumericVariable) pointCurveXVar).value);
        } else {
            xMapper = new StringToNumericMapper();
            ((StringToNumericMapper) xMapper).setMap((StringToNumericMap) xEncoder.getValueMap());
            ((StringToNumericMapper) xMapper).input.connectFrom(((StringVariable) pointCurveXVar).value);
            // ==== DISCRETE X ====
            // discrete xOffset
            double stride = ((StringToNumericMap) xEncoder.getValueMap()).getStrideValue();
            if (plotType == 5 && verticalFill && plotType == 5) {
                // vertical bar anchor line (x2 offset)
                lineOffsetValue = getLineTopOffset(barWidth * stride);
            }
            xCategoryOffsetValue = discreteOffset * stride;
            if (xEncoder.isReversed()) {
                xCategoryOffsetValue = -xCategoryOffsetValue;
            }
        }
        if (numericY) {
            yMapper = new ContinuousRangeToNumericMapper();
            ((ContinuousRangeToNumericMapper) yMapper).setMap((ContinuousRangeToNumericMap) yEncoder.getValueMap());
            ((ContinuousRangeToNumericMapper) yMapper).input.connectFrom(((NumericVariable) pointCurveYVar).value);
        } else {
            yMapper = new StringToNumericMapper();
            ((StringToNumericMapper) yMapper).setMap((StringToNumericMap) yEncoder.getValueMap());
            ((StringToNumericMapper) yMapper).input.connectFrom(((StringVariable) pointCurveYVar).value);
            // ==== DISCRETE Y ====
            // discrete yOffset
            double stride = ((StringToNumericMap) yEncoder.getValueMap()).getStrideValue();
            if (plotType == 5 && !verticalFill && plotType == 5) {
                // horizontal bar anchor line (y2 offset)
                lineOffsetValue = getLineTopOffset(barWidth * stride);
            }
            yCategoryOffsetValue = discreteOffset * stride;
            if (yEncoder.isReversed()) {
                yCategoryOffsetValue = -yCategoryOffsetValue;
            }
        }


        NumericPipe groupPosition = null;
        if (groupVar != null && this.getGroupDisplayInUse() == 0) {
            groupPosition = new NumericVector();
            int maxGroups = ((Integer) model.getSrcModel().maxGroupsPerCategory.get(overlayID));
            // This local strideX shadows the field of the same name.
            double strideX;
            if (xvalueVar instanceof StringVariable) {
                strideX = ((StringToNumericMap) xEncoder.getValueMap()).getStrideValue();
            } else {
                double intvl = getMinimumInterval((short) 10);
                // An interval of zero means there is no spacing to measure, so a quarter of the
                // axis range is used instead.
                if (intvl == 0.0d) {
                    strideX = 0.25d * (xEncoder.getUpperLimit() - xEncoder.getLowerLimit());
                } else {
                    strideX = getDefaultIntervalClusterSize(intvl, xEncoder, true);
                }
            }
            // Each group gets an equal, pixel-rounded share of the clustered width. For example, a
            // stride of 100 with clusterWidth 0.85 and 4 groups gives round(21.25) = 21.
            double groupSize = Math.round(strideX * clusterWidth / maxGroups);

            // groups[i] is paired with the i-th point, so there must be at least as many keys as
            // points.
            Object[] groups = twoObservations.keySet().toArray();

            for (int i = 0; i < pointCurveXVar.getValueCount(); i++) {
                try {
                    double x;
                    int xvalueCategory = -1;
                    if (xvalueVar instanceof StringVariable) {
                        String xStr = ((StringVariable) pointCurveXVar).value.getValue(i);
                        for (int j = 0; j < ((StringVariable) xvalueVar).getUniqueValueCount(); j++) {
                            if (((StringVariable) xvalueVar).uniqueValue.getValue(j).equals(xStr)) {
                                xvalueCategory = j;
                                break;
                            }
                        }
                        x = ((StringToNumericMapper) xMapper).getValue(i);
                    } else {
                        double dVal = ((NumericVariable) pointCurveXVar).value.getValue(i);
                        for (int j = 0; j < ((NumericVariable) xvalueVar).getUniqueValueCount(); j++) {
                            try {
                                if (((NumericVariable) xvalueVar).uniqueValue.getValue(j) == dVal) {
                                    xvalueCategory = j;
                                    break;
                                }
                            } catch (MissingValueException e) {
                                // a missing unique value is skipped
                            }
                        }
                        x = ((ContinuousRangeToNumericMapper) xMapper).getValue(i);
                    }
                    int groupCategory = -1;
                    if (groupVar instanceof NumericVariable) {
                        // find the index of this group's value
                        for (int j = 0; j < ((NumericVariable) groupVar).getUniqueValueCount(); j++) {
                            // Numeric group values are matched against the keys by their string
                            // form, so a key must look like String.valueOf(double), for example
                            // "1.0".
                            if (String.valueOf(((NumericVariable) groupVar).uniqueValue.getValue(j)).equals(groups[i])) {
                                groupCategory = j;
                                break;
                            }
                        }
                    } else {
                        for (int j = 0; j < ((StringVariable) groupVar).getUniqueValueCount(); j++) {
                            if (((StringVariable) groupVar).uniqueValue.getValue(j).equals(groups[i])) {
                                groupCategory = j;
                                break;
                            }
                        }
                    }
                    // The back-up is truncated to whole pixels. With 3 groups in a category and
                    // groupSize 20, this subtracts (1.5 - 0.5) * 20 = 20, and the next line adds
                    // 0, 20 or 40, giving -20, 0 and +20 around the category centre.
                    // xvalueCategory must have matched a unique x value, because -1 is not a valid
                    // index.
                    x -= (int) ((groupsPerCategory[xvalueCategory] / 2.0d - 0.5d) * groupSize);//Back up.  Adding back below centers the first group in the granular category.
                    // indexOf returns -1 when the group is absent from this category's list, which
                    // would shift the point one group to the left.
                    x += groupSize * groupCategoryLists[xvalueCategory].indexOf(groupCategory);//Figure out the offset for this group within the granular category.
                    ((NumericVector) groupPosition).addValue(x);
                } catch (MissingValueException m) {
                    // points with missing values are skipped
                }
            }
            groupPosition = makeOffsetCalculator(xCategoryOffsetValue, groupPosition);
        }

        double rightmost = xmax;
        double leftmost = xmin;
        double topmost = ymax;
        double bottommost = ymin;

        // Holds one placement candidate per point label. It is replaced on every call.
        candidates = new int[pointCurveLabelVar.getValueCount()];
        Object[] obs;
        Object xObj, yObj;
        double x1, x2, y1, y2;

        //go through the points and get the max and min positions, determining position using the candidate array
        Object[] group = twoObservations.keySet().toArray();
        for (int i = 0; i < pointCurveLabelVar.getValueCount(); i++) {
            try {
                String lab = ((StringVariable) pointCurveLabelVar).value.getValue(i);
                // The spaces and extra padding keep a gap between the label and its marker.
                int w = fm.stringWidth(" " + lab.trim() + " ") + StatGraph.getExtraPadding(); //add some space between the label and the marker.

                // obs[0] holds the (x, y) pair that anchors this label.
                obs = ((Object[]) twoObservations.get(group[i]));
                xObj = ((Object[]) obs[0])[0];
                yObj = ((Object[]) obs[0])[1];

                if (numericX) {
                    x1 = x2 = ((ContinuousRangeToNumericMapper) xMapper).getValue(((Double) xObj).doubleValue());
                } else {
                    if (groupPosition == null) {
                        x1 = x2 = ((StringToNumericMapper) xMapper).getValue(xObj) + xCategoryOffsetValue;
                    } else {
                        x1 = x2 = groupPosition.getValue(i);
                    }
                }

                if (numericY) {
                    y1 = y2 = ((ContinuousRangeToNumericMapper) yMapper).getValue(((Double) yObj).doubleValue());
                } else {
                    y1 = y2 = ((StringToNumericMapper) yMapper).getValue(yObj) + yCategoryOffsetValue;
                }

                // The candidate picks which side of the point the label box sits on. The cases
                // below grow the box's bounds by w and h on that side, with y increasing upward: 4
                // and 6 are centred vertically, 5 and 7 are centred horizontally, and the default
                // is right and above.
                candidates[i] = getCurveCandidate(xMapper, yMapper, obs, curveLabelPosition, false);
                switch (candidates[i]) {
                    case 1:
                        x1 = x1 - w;
                        y2 = y2 + h;
                        break;
                    case 2:
                        x2 = x2 + w;
                        y1 = y1 - h;
                        break;
                    case 3:
                        x1 = x1 - w;
                        y1 = y1 - h;
                        break;
                    case 4:
                        x2 = x2 + w;
                        y2 = y2 + h * 0.5;
                        y1 = y1 - h * 0.5;
                        break;
                    case 5:
                        x2 = x2 + w * 0.5;
                        x1 = x1 - w * 0.5;
                        y2 = y2 + h;
                        break;
                    case 6:
                        x1 = x1 - w;
                        y1 = y1 - h * 0.5;
                        y2 = y2 + h * 0.5;
                        break;
                    case 7:
                        x2 = x2 + w * 0.5;
                        x1 = x1 - w * 0.5;
                        y1 = y1 - h;
                        break;
                    default:
                        x2 = x2 + w;
                        y2 = y2 + h;
                        break;
                }

                //add a category offset if we are using a lineBarLabel due to category offset in either the x or y direction
                if (plotType == 5 && lineOffsetValue != 0.0d) {
                    if (verticalFill) {
                        if (curveLabelPosition == 2) {
                            x1 += lineOffsetValue;
                        } else {
                            x2 += lineOffsetValue;
                        }
                    } else {
                        if (curveLabelPosition == 2) {
                            y1 += lineOffsetValue;
                        } else {
                            y2 += lineOffsetValue;
                        }
                    }
                }

                rightmost = Math.max(x2, rightmost);
                leftmost = Math.min(x1, leftmost);
                topmost = Math.max(y2, topmost);
                bottommost = Math.min(y1, bottommost);
            } catch (MissingValueException m) {
                // points with missing values are skipped
            }
        }

        // The extents start at the plot bounds, so each margin is zero or more. It is the number
        // of pixels the labels stick out past that side, rounded up.
        labelMargin.top = (int) Math.ceil(topmost - ymax);
        labelMargin.bottom = (int) Math.ceil(ymin - bottommost);
        labelMargin.left = (int) Math.ceil(xmin - leftmost);
        labelMargin.right = (int) Math.ceil(rightmost - xmax);

        return labelMargin;
    }

    /**
     * Computes the margins needed for curve-end labels from each label's closest plot edge, then
     * adds room for the discrete category offset.
     */
    private Insets getLabelMargin() {
        Insets labelMargin = new Insets(0, 0, 0, 0);

        int xl = (int) xEncoder.getOutputMin(),
                xu = (int) xEncoder.getOutputMax();
        int yl = (int) yEncoder.getOutputMin(),
                yu = (int) yEncoder.getOutputMax();
        java.awt.Rectangle bounds = new java.awt.Rectangle(xl, yl, xu - xl, yu - yl);
        java.awt.Polygon px = new java.awt.Polygon(), px2 = new java.awt.Polygon();
        java.awt.Polygon py = new java.awt.Polygon(), py2 = new java.awt.Polygon();
        com.ralnoro.graphics.applets.statgraph.sgchart.labeling.CurveGraph.getPartitions(bounds, px, px2, py, py2);

        String[] cLabels;
        Object[] xEnds, yEnds;
        if (curveLabelVar != null) {
            int nCurves = groupVar.getUniqueValueCount();
            cLabels = new String[nCurves];
            xEnds = new Object[nCurves];
            yEnds = new Object[nCurves];
            String[] groups = getCurveEndPoints(groupVar, (StringVectorVariable) curveLabelVar,
                    cLabels, xEnds, yEnds, curveLabelPosition);

            //remove null endpoints
            int cnt = 0;
            // Curves with no x or y end point get no label, so they are dropped while keeping the
            // parallel arrays aligned.
            for (int i = 0; i < xEnds.length; i++) {
                if (xEnds[i] == null || yEnds[i] == null) {
                    cnt++;
                }
            }
            if (cnt > 0) {
                //define new arrays
                int newLen = cLabels.length - cnt;
                String[] newCLabels = new String[newLen];
                String[] newGroups = new String[newLen];
                Object[] newXEnds = new Object[newLen];
                Object[] newYEnds = new Object[newLen];
                int idx = 0;
                for (int i = 0; i < xEnds.length; i++) {
                    if (xEnds[i] == null || yEnds[i] == null) {
                        continue;
                    }
                    newGroups[idx] = groups[i];
                    newCLabels[idx] = cLabels[i];
                    newXEnds[idx] = xEnds[i];
                    newYEnds[idx] = yEnds[i];
                    idx++;
                }
                groups = newGroups;
                cLabels = newCLabels;
                xEnds = newXEnds;
                yEnds = newYEnds;
            }
        } else {
            cLabels = new String[1]; 
            xEnds = new Object[1];
            yEnds = new Object[1];
            cLabels[0] = curveLabelString;
            getCurveEndPoints(xEnds, yEnds, curveLabelPosition);
        }

        FontMetrics fm = StatGraph.getFontMetrics(curveLabelStyle.getFont());

        // The closest axis is computed on the first call and cached. Later calls reuse each stored
        // axis so labels do not jump between sides as the margins change.
        boolean required = true;
        if (curveLabelClosestAxis == null) {
            curveLabelClosestAxis = new IntegerVector();
        } else {
            required = false;
        }

        double ms = 0.0d;
        if (defaultMarkerShape >= 0) {
            // The marker size is interpolated between min and max by the scale. For example, with
            // 5 and 9 at scale 0.5 it is 7. It stays 0 when the shape is negative.
            ms = this.minMarkerSize + defaultMarkerScale * (this.maxMarkerSize - this.minMarkerSize);
        }

        int xmin_space = 0, xmax_space = 0;
        if (numericX) {
            if (xEncoder.isReversed()) {
                // On a reversed axis the data maximum maps to the low output end, so the left gap
                // is measured from the maximum.
                xmin_space = (int) (((ContinuousRangeToNumericMap) xEncoder.getValueMap()).getValue(((NumericVariable) this.xvalueVar).getMax()) - xl - ms / 2.0d);
            } else {
                xmin_space = (int) (((ContinuousRangeToNumericMap) xEncoder.getValueMap()).getValue(((NumericVariable) this.xvalueVar).getMin()) - xl - ms / 2.0d);
            }
        }
        // Clamped so that the subtraction below can only shrink a margin, never enlarge it.
        if (xmin_space < 0) {
            xmin_space = 0;
        }
        if (numericX) {
            if (xEncoder.isReversed()) {
                xmax_space = (int) (xu - ((ContinuousRangeToNumericMap) xEncoder.getValueMap()).getValue(((NumericVariable) this.xvalueVar).getMin()) - ms / 2.0d);
            } else {
                xmax_space = (int) (xu - ((ContinuousRangeToNumericMap) xEncoder.getValueMap()).getValue(((NumericVariable) this.xvalueVar).getMax()) - ms / 2.0d);
            }
        }
        if (xmax_space < 0) {
            xmax_space = 0;
        }

        double x, y;

        for (int i = 0; i < cLabels.length; i++) {
            if (xEnds[i] == null || yEnds[i] == null) {
                continue;
            }

            if (numericX) {
                x = ((ContinuousRangeToNumericMap) xEncoder.getValueMap()).getValue((Double) xEnds[i]);
            } else {
                try {
                    x = ((StringToNumericMap) xEncoder.getValueMap()).getValue((String) xEnds[i]);
                } catch (MissingValueException mve) {
                    // A category that is not in the map is measured as if it sat at output 0.
                    x = 0.0d;
                }
            }
            if (numericY) {
                y = ((ContinuousRangeToNumericMap) yEncoder.getValueMap()).getValue((Double) yEnds[i]);
            } else {
                try {
                    y = ((StringToNumericMap) yEncoder.getValueMap()).getValue((String) yEnds[i]);
                } catch (MissingValueException mve) {
                    y = 0.0d;
                }
            }
            int axis;
            if (required) {
                axis = com.ralnoro.graphics.applets.statgraph.sgchart.labeling.CurveGraph.closestAxis((int) x, (int) y, px, px2, py, py2);
                curveLabelClosestAxis.addValue(axis);
            } else {
                int prev_axis = -1;
                try {
                    // A slot that was never set throws, which leaves prev_axis at -1 and forces a
                    // fresh lookup.
                    prev_axis = curveLabelClosestAxis.getValue(i);
                } catch (MissingValueException mve) {
                    // Handled by 'if' statement after this 'catch' block.
                }
                if (prev_axis >= 0) {
                    axis = prev_axis;
                } else {
                    axis = com.ralnoro.graphics.applets.statgraph.sgchart.labeling.CurveGraph.closestAxis((int) x, (int) y, px, px2, py, py2);
                    curveLabelClosestAxis.setValueAt(axis, i);
                }
            }
            updateLabelMargin(labelMargin, " " + cLabels[i] + " ", axis, fm);
            // With location 0, the gap between the outermost data point and the plot edge can hold
            // part of the label, so that gap is subtracted from the margin on that side.
            if (curveLabelLocation == 0) {
                if (axis == 2) {
                    labelMargin.left -= xmin_space;
                } else if (axis == 3) {
                    labelMargin.right -= xmax_space;
                }
            }
        }


        if (this.discreteOffset != 0.0d) {
            ValueMap vm = xEncoder.getValueMap();
            if (vm instanceof StringToNumericMap) {
                int n = ((StringToNumericMap) vm).getUniqueValueCount();
                if (n > 1) {
                    double d = Math.abs(this.discreteOffset);
                    double offsetValue,
                            L = xEncoder.getUpperLimit() - xEncoder.getLowerLimit();
                    // This is the shift a discrete offset causes at the end category. For example,
                    // d 0.25, L 600 and n 4 give 0.25 * 600 / (3 + 0.5) = 42.86, which truncates
                    // to 42 pixels. With a single category there is no stride, so nothing is
                    // added.
                    offsetValue = d * L / (n - 1 + 2.0d * d);
                    // A positive offset on a forward axis, or a negative offset on a reversed one,
                    // pushes toward the high end.
                    if ((this.discreteOffset > 0.0d && !xEncoder.isReversed())
                            || (this.discreteOffset < 0.0d && xEncoder.isReversed())) {
                        labelMargin.right += (int) offsetValue;
                    } else {
                        labelMargin.left += (int) offsetValue;
                    }
                }
            }

            vm = yEncoder.getValueMap();
            if (vm instanceof StringToNumericMap) {
                int n = ((StringToNumericMap) vm).getUniqueValueCount();
                if (n > 1) {
                    double d = Math.abs(this.discreteOffset);
                    double offsetValue,
                            L = yEncoder.getUpperLimit() - yEncoder.getLowerLimit();
                    offsetValue = d * L / (n - 1 + 2 * d);
                    if ((this.discreteOffset > 0.0d && !yEncoder.isReversed())
                            || (this.discreteOffset < 0.0d && yEncoder.isReversed())) {
                        labelMargin.top += (int) offsetValue;
                    } else {
                        labelMargin.bottom += (int) offsetValue;
                    }
                }
            }


        }

        return labelMargin;
    }

    /**
     * Only labels placed outside the plot (location not 0) reserve outer margin.
     */
    public Insets getPreferredOuterMargin() {
        if (curveLabelVar != null || curveLabelString != null) {
            if (curveLabelLocation != 0) {
                return getLabelMargin();
            }
            else {
                return zeroInsets;
            }
        }
        return zeroInsets;
    }

    @Override
    public Insets getPreferredInnerMargin() {
        // The following steps start from the superclass margin and widen it.
        Insets pim = super.getPreferredInnerMargin();
        if (phaseBoxResponse) {
            QCPhaseBoxOverlay phaseBox = chart.getPhaseBoxOverlay();
            if (phaseBox != null) {
                // This local scale shadows the field of the same name.
                double scale = QCMargins.getAxisInnerY();
                Insets pbim = phaseBox.getPreferredInnerMargin(scale);
                pim.top = Math.max(pim.top, pbim.top);
                pim.bottom = Math.max(pim.bottom, pbim.bottom);
            }
        }

        if (isConditionalHilited()) {
            pim.left = Math.max(pim.left, RPFUtil.getCalloutTagWidth());
            pim.bottom = Math.max(pim.bottom, RPFUtil.getCalloutTagHeight());
        }

        // The point curve label variables must exist before isPointCurveLabeled and
        // getPointCurveLabelMargin read them.
        if (this.isCurveLabeled() && curveLabelLocation == 0 &&
                (curveLabelPosition == 2 || curveLabelPosition == 3)) {
            //create the variables for the point curve labels
            createPointCurveLabelVariables();
        }
        if (this.isPointCurveLabeled()) {
            Insets lm = getPointCurveLabelMargin();
            // When bars, grouped clusters or discrete offsets already reserve room on a side, the
            // label margin is merged by maximum. Otherwise it is added on top of the existing
            // margin.
            if ((plotType == 5 && barLineAnchor != 0) ||
                    (groupVar != null && this.getGroupDisplayInUse() == 0) ||
                    discreteOffset != 0.0) {
                pim.left = Math.max(pim.left, lm.left);
                pim.right = Math.max(pim.right, lm.right);
                pim.top = Math.max(pim.top, lm.top);
                pim.bottom = Math.max(pim.bottom, lm.bottom);
            }
            else {
                pim.left += lm.left;
                pim.right += lm.right;
                pim.top += lm.top;
                pim.bottom += lm.bottom;
            }
        }

        // datalabels might now stick out, we need to adjust the
        // margins of the overlay accordingly.
        if (this.isLabelVisible() && (!this.isLabelCollisionAvoidance()) && !(isLabelsAsMarkers())) {
            double ms = minMarkerSize + (defaultMarkerScale) * (maxMarkerSize - minMarkerSize);
            // With a size variable, markers can reach the maximum size, so the largest size is
            // used for the worst case.
            if (sizeVar != null) {
                ms = (double) maxMarkerSize;
            }
            Insets lm = getDataLabelPreferredInsets((int) ms, 9);
            pim.left = Math.max(pim.left, lm.left);
            pim.right = Math.max(pim.right, lm.right);
            pim.top = Math.max(pim.top, lm.top);
            pim.bottom = Math.max(pim.bottom, lm.bottom);
        }

        if (!(curveLabelVar != null || curveLabelString != null)) {
            return pim;
        }
        // Location 1 puts labels outside the plot, and that is handled by getPreferredOuterMargin.
        if (curveLabelLocation == 1) {
            return pim;
        }

        Insets lm = getLabelMargin();
        int halfMarkerSize = 0;
        // Half a marker is allowed only for curve-end labels, because point label widths already
        // include their own padding.
        if (!this.isPointCurveLabeled()) {
            halfMarkerSize = (defaultMarkerShape >= 0) ? maxMarkerSize / 2 : 0;
        }
        pim.left = Math.max(pim.left, lm.left + halfMarkerSize);
        pim.right = Math.max(pim.right, lm.right + halfMarkerSize);
        pim.top = Math.max(pim.top, lm.top + halfMarkerSize);
        pim.bottom = Math.max(pim.bottom, lm.bottom + halfMarkerSize);

        int ichart = chart.getChartLevel();
        // User offsets are applied last, after all the maximum merges, so they always add to the
        // final margin.
        pim = QCShewhart.addUserOffsets(pim, ichart);

        return pim;
    }

	// Connects the overlay's variables to the data model columns and sets up
	// sorting, filtering, tooltips and the frequency subset processors.
	protected void connectVars()
	{
		// OLAP data is wired entirely by connectOLAPData, and none of the column wiring below
		// runs.
		if (StatGraph.isOLAP())
		{
			connectOLAPData();
			return;
		}
		CRD crd = model;

		if (crd.isAvailable(10))
		{
			// numericX is read here but cleared at the end of this block for a discrete axis, so
			// the numericX && discreteX test must stay before that reset.
			numericX = crd.getColumnClass(10) == Double.class;

			if (discreteX)
				xvalueVar = connectCategory((short) 10, missingCategoryOn);
			else
				xvalueVar = connectRaw((short) 10);

			if (numericX && discreteX)
			{
				numericXVar = new NumericVectorVariable();
				numericXVar.connectFrom(crd.getDoubleColumn(10));
				SASFormat fmt = ((ColumnMetadata) crd.getColumnLabel(10)).getFormat();
				// A column without its own format falls back to DataModel.defaultFormat, so the
				// numeric copy always gets a GTKFormat.
				if (fmt == null)
					fmt = DataModel.defaultFormat;
				numericXVar.setFormat(new GTKFormat(fmt));
			}

			// From here on numericX means numeric and continuous. A discrete numeric axis is
			// remembered only in numericDiscreteX, and its numbers live in numericXVar.
			if (discreteX)
			{
				numericDiscreteX = numericX;
				numericX = false;
			}
		}
		else
		{
			xvalueVar = null;
		}

		subgrpLabelVar = model.isAvailable(798) ? connectRaw((short) 798) : null;

		// MULTIPLE RESPONSE SCATTER
		if (isMultiResponse())
		{
			// Response slots whose role is not available stay null in both arrays. numericY is
			// forced true for this mode.
			multiResponseVars = new NumericVariable[responseCount];
			multiResponseLabels = new String[responseCount];
			for (int i = 0; i < responseCount; i++)
			{
				if (crd.isAvailable(610 + i))
				{
					multiResponseVars[i] = (NumericVectorVariable) connectRaw((short) (610 + i));
					multiResponseLabels[i] = multiResponseVars[i].getLabel();
				}
			}
			numericY = true;
		}
		else if (crd.isAvailable(11))
		{
			numericY = crd.getColumnClass(11) == Double.class;

			if (discreteY)
				yvalueVar = connectCategory((short) 11, missingCategoryOn);
			else
				yvalueVar = connectRaw((short) 11);

			if (numericY && discreteY)
			{
				numericYVar = new NumericVectorVariable();
				numericYVar.connectFrom(crd.getDoubleColumn(11));
				SASFormat fmt = ((ColumnMetadata) crd.getColumnLabel(11)).getFormat();
				if (fmt == null)
					fmt = DataModel.defaultFormat;
				numericYVar.setFormat(new GTKFormat(fmt));
			}

			if (discreteY)
			{
				numericDiscreteY = numericY;
				numericY = false;
			}
		}
		else
		{
			yvalueVar = null;
		}

		yplusVar = model.isAvailable(797) ? connectRaw((short) 797) : null;
		if (crd.isAvailable(788))
			baseVar = connectRaw((short) 788);

		if (crd.isAvailable(45))
		{
			numericShapeColor = crd.getColumnClass(45) == Double.class;
			// Only the gradient path keeps raw values and may stay numeric. The range-label and
			// category paths always produce labels, so the flag is cleared.
			if (gradientMarkerColor)
			{
				shapeColorVar = connectRaw((short) 45);
			}
			else
			{
				RangeColorMapper rcm = getGroupRangeMapper();
				if (rcm != null)
				{
					shapeColorVar = getRangeLabelVariable(rcm, (short) 45);
					numericShapeColor = false;
				}
				else
				{
					shapeColorVar = connectCategory((short) 45, true);
					numericShapeColor = false;
				}
			}
		}
		else
		{
			shapeColorVar = null;
		}

		if (crd.isAvailable(69))
		{
			numericShapeFillColor = crd.getColumnClass(69) == Double.class;
			if (gradientMarkerColor)
			{
				shapeFillColorVar = connectRaw((short) 69);
			}
			else
			{
				shapeFillColorVar = connectCategory((short) 69, true);
				numericShapeFillColor = false;
			}
		}
		else
		{
			shapeFillColorVar = null;
		}

		if (crd.isAvailable(46))
		{
			numericLineColor = crd.getColumnClass(46) == Double.class;
			if (gradientVectorColor)
			{
				lineColorVar = connectRaw((short) 46);
			}
			else
			{
				lineColorVar = connectCategory((short) 46, true);
				numericLineColor = false;
			}
		}
		else
		{
			lineColorVar = null;
		}

		if (crd.isAvailable(41))
			cIndexVar = connectRaw((short) 41);
		else
			cIndexVar = null;

		if (crd.isAvailable(110))
			lcIndexVar = connectRaw((short) 110);
		else
			lcIndexVar = null;

		if (crd.isAvailable(109))
			scIndexVar = connectRaw((short) 109);
		else
			scIndexVar = null;

		if (crd.isAvailable(8))
		{
			RangeColorMapper rcm = getGroupRangeMapper();
			if (rcm != null)
			{
				shapeVar = getRangeLabelVariable(rcm, (short) 8);
				numericShape = false;
			}
			else
			{
				numericShape = crd.getColumnClass(8) == Double.class;
				shapeVar = connectCategory((short) 8, true);
				numericShape = false;
			}
		}
		else
			shapeVar = null;

		if (crd.isAvailable(42))
			sIndexVar = connectRaw((short) 42);
		else
			sIndexVar = null;

		if (crd.isAvailable(36))
		{
			numericLine = crd.getColumnClass(36) == Double.class;
			lineVar = connectCategory((short) 36, true);
			numericLine = false;
		}
		else
			lineVar = null;

		if (crd.isAvailable(43))
			lIndexVar = connectRaw((short) 43);
		else
			lIndexVar = null;

		if (crd.isAvailable(7))
		{
			numericSize = crd.getColumnClass(7) == Double.class;

			sizeVar = connectRaw((short) 7);
		}
		else
			sizeVar = null;

		if (crd.isAvailable(5))
		{
			numericLabel = crd.getColumnClass(5) == Double.class;

			labelVar = connectRaw((short) 5);
			// Each label row lands in exactly one of upper or lower, and the other slot is NaN.
			// This cast requires yvalueVar to be numeric.
			int n = ((NumericVariable) yvalueVar).getValueCount();
			double[] upper = new double[n];
			double[] lower = new double[n];
			double mean = dataLabelThreshold;
			QCShewhartChart chart = QCShewhart.getCurrentChart();
			QCLimitsOverlay limits = chart.getLimitsOverlay();
			// When the limits overlay supplies limit 2, its per-observation isValueGT decides the
			// side and the threshold is ignored.
			QCLimit mode = limits == null ? null : limits.getLimit(2);
			for (int i = 0; i < n; i++)
			{
				try
				{
					double y = ((NumericVariable) yvalueVar).value.getValue(i);
					// The NaN defaults are set only after the value is read successfully.
					upper[i] = Double.NaN;
					lower[i] = Double.NaN;
					if (mode == null)
					{
						// A NaN threshold puts every value in lower. Otherwise a value equal to
						// the threshold also goes to lower: with a threshold of 10, y=12 gives
						// upper=12 and lower=NaN, while y=10 gives lower=10.
						if (Double.isNaN(mean))
							lower[i] = y;
						else if (y > mean)
							upper[i] = y;
						else
							lower[i] = y;
					}
					else
					{
						if (mode.isValueGT(y, i))
							upper[i] = y;
						else
							lower[i] = y;
					}
				}
				catch (MissingValueException e)
				{}
			}
			labelUpperVar = new NumericVectorVariable();
			labelLowerVar = new NumericVectorVariable();
			((NumericVectorVariable) labelUpperVar).connectFrom(upper);
			((NumericVectorVariable) labelLowerVar).connectFrom(lower);
		}
		else
		{
			labelVar = null;
			labelUpperVar = null;
			labelLowerVar = null;
		}

		// The visibility variable exists only when collision avoidance is on. It is null
		// otherwise.
		if (labelCollisionAvoidance)
			labelVisibleVar = new VisibilityVariable();
		else
			labelVisibleVar = null;

		if (crd.isAvailable(48))
		{
			numericCurveLabel = crd.getColumnClass(48) == Double.class;

			curveLabelVar = connectCategory((short) 48, true);
		}
		else
			curveLabelVar = null;

		if (crd.isAvailable(3))
		{
			boolean numericGroup = crd.getColumnClass(3) == Double.class;
			RangeColorMapper rcm = getGroupRangeMapper();
			if (rcm != null)
			{
				groupVar = getRangeLabelVariable(rcm, (short) 3);
				numericGroup = false;
			}
			else
			{
				groupVar = connectRaw((short) 3);
				// The raw group variable does not raise MissingValueException for formatted
				// values. stringGroupVar keeps a category copy alongside it.
				groupVar.setFormattedValueMissingValueExceptionsEnabled(false);
				stringGroupVar = (StringVariable) connectCategory((short) 3, true);
			}
		}
		else
		{
			groupVar = null;
		}

		if (crd.isAvailable(26))
		{
			numericXUError = crd.getColumnClass(26) == Double.class;

			xUpperErrorVar = connectRaw((short) 26);
		}
		else
			xUpperErrorVar = null;

		if (crd.isAvailable(37))
		{
			numericXOrigin = crd.getColumnClass(37) == Double.class;

			xOriginVar = connectRaw((short) 37);
		}
		else
			xOriginVar = null;

		if (crd.isAvailable(38))
		{
			numericYOrigin = crd.getColumnClass(38) == Double.class;

			yOriginVar = connectRaw((short) 38);
		}
		else
			yOriginVar = null;

		if (crd.isAvailable(51))
		{
			boolean numeric = crd.getColumnClass(51) == Double.class;

			freqVar = connectRaw((short) 51);
			((NumericVariable) freqVar).setFreqVariable(true);
		}
		else
			freqVar = null;

		// Blank out labels of observations whose frequency is not positive
		if (freqVar != null && labelVar != null)
		{
			// The row count comes from freqVar, so labelVar is read for the same n rows.
			int n = freqVar.getValueCount();
			if (numericLabel)
			{
				double[] lv = new double[n];
				boolean modify = false;
				for (int i = 0; i < n; i++)
				{
					try
					{
						double f = ((NumericVariable) freqVar).value.getValue(i);
						double l = ((NumericVectorVariable) labelVar).value.getValue(i);
						// Zero and negative frequencies both blank the label. A missing frequency
						// or label blanks it too.
						if (f <= 0)
						{
							lv[i] = Double.NaN;
							modify = true;
						}
						else
						{
							lv[i] = l;
						}
					}
					catch (MissingValueException mve)
					{
						lv[i] = Double.NaN;
						// A missing value counts as a change only if the label itself was present.
						// Labels that were already missing do not force a rebuild.
						if (!labelVar.isMissing(i))
							modify = true;
					}
				}
				// The label column is replaced only when at least one row actually changed.
				if (modify)
					((NumericVectorVariable) labelVar).connectFrom(lv);
			}
			else
			{
				String[] lv = new String[n];
				boolean modify = false;
				for (int i = 0; i < n; i++)
				{
					try
					{
						double f = ((NumericVariable) freqVar).value.getValue(i);
						String l = ((StringVectorVariable) labelVar).value.getValue(i);
						if (f <= 0)
						{
							lv[i] = "";
							modify = true;
						}
						else
						{
							lv[i] = l;
						}
					}
					catch (MissingValueException mve)
					{
						lv[i] = "";
						if (!labelVar.isMissing(i))
							modify = true;
					}
				}
				if (modify)
					((StringVectorVariable) labelVar).connectFrom(lv);
			}
		}

		Variable urlVar = connectCategory((short) 52, false);

		VariableProcessor vp = null;
		int sr = crd.getSortRole();
		// The processor is built only when sorting on role 10 or 11, when groups need missing
		// filtering or an order, or when a where expression exists. Otherwise vp stays null, and
		// that null is what conditional highlighting and the tooltips receive.
		if (sr == 10 || sr == 11 || (groupVar != null && (!missingGroupOn || groupOrder != 0)) || crd.whereExpression != null)
		{
			vp = new VariableProcessor();
			// Every per-observation variable is registered with the same processor, so the sort
			// and the where filters act on all of them together.
			addVarToVP(vp, xvalueVar);
			if (isMultiResponse())
			{
				for (int i = 0; i < multiResponseVars.length; i++)
				{
					addVarToVP(vp, multiResponseVars[i]);
				}
			}
			else
			{
				addVarToVP(vp, yvalueVar);
			}
			addVarToVP(vp, shapeColorVar);
			addVarToVP(vp, shapeFillColorVar);
			addVarToVP(vp, lineColorVar);
			addVarToVP(vp, cIndexVar);
			addVarToVP(vp, lcIndexVar);
			addVarToVP(vp, scIndexVar);
			addVarToVP(vp, shapeVar);
			addVarToVP(vp, sIndexVar);
			addVarToVP(vp, lineVar);
			addVarToVP(vp, lIndexVar);
			addVarToVP(vp, sizeVar);
			addVarToVP(vp, labelVar);
			addVarToVP(vp, labelUpperVar);
			addVarToVP(vp, labelLowerVar);
			addVarToVP(vp, labelVisibleVar);
			addVarToVP(vp, groupVar);
			addVarToVP(vp, stringGroupVar);
			addVarToVP(vp, xUpperErrorVar);
			addVarToVP(vp, curveLabelVar);
			addVarToVP(vp, xOriginVar);
			addVarToVP(vp, yOriginVar);
			addVarToVP(vp, freqVar);
			addVarToVP(vp, numericXVar);
			addVarToVP(vp, numericYVar);
			if (sr == 10)
				vp.setSort(xvalueVar, 1);
			else if (sr == 11)
				vp.setSort(yvalueVar, 1);
			if (groupVar != null && !missingGroupOn)
			{
				// With missing groups turned off, observations whose group is missing are filtered
				// out. whereRoles records that this filter comes from role 3.
				vp.setWhereExpression("^(" + groupVar.getName() + " IS MISSING)");
				whereRoles = new int[]{3};
			}
			if (groupVar != null)
			{
				// Only orders 1 and 2 set a unique-value sort. Any other value leaves the group
				// variable's default order.
				if (getGroupOrder() == 1)
					groupVar.setUniqueValueSort(1);
				else if (getGroupOrder() == 2)
					groupVar.setUniqueValueSort(2);
				// String groups sort by their formatted text. Numeric groups do not.
				groupVar.setSortByFormattedValues(groupVar instanceof StringVariable);
			}
			if (urlVar != null)
				vp.addVariable(urlVar);
			addCRDWhereClause(vp);
		}
		addCHPipe(RPFUtil.applyConditionalHiliting(model.getSrcModel(), vp, -1));

		if (isMultiResponse())
		{
			preProcessVars();
		}

		if (isHighlight())
		{
			createHighlightVariables();
		}

		// A new probe replaces the previous one on every connect.
		probe = new Probe();
		probe.setTrimOn(true);

		if (groupVar != null && missingGroupOn)
		{
			// Missing group values show as missingOption for numeric groups and as
			// missingCharacter for string groups.
			probe.setMissingReplacement(groupVar instanceof NumericVariable ? StatGraph.missingOption : StatGraph.missingCharacter);
		}

		if (urlVar != null)
		{
			probe.addPipe("_URL_", ((StringVariable) urlVar).value);
		}

		// Custom tips replace the whole default tooltip list.
		if (crd.isAvailable(300))
		{
			addCustomTips(vp);
		}
		else
		{
			if (isMultiResponse())
			{
				if (numericX)
					probe.addPipe(xvalueVar.getLabel(), ((NumericVariable) xvalueVar).value);
				else
					probe.addPipe(xvalueVar.getLabel(), ((StringVariable) xvalueVar).value);
				probe.addPipe(yvalueVar.getLabel(), ((NumericVariable) yvalueVar).value);
				probe.addPipe(groupVar.getLabel(), ((StringVariable) groupVar).value);
			}
			else
			{
				addTooltip(vp, "GROUP");
				// A subgroup label takes the place of X in the tooltip. X appears only when no
				// subgroup label exists.
				if (subgrpLabelVar != null)
					addTooltip(vp, "SUBGRPLABEL");
				else if (xvalueVar != null)
					addTooltip(vp, "X");
				addTooltip(vp, "RUNSTESTINFO");
				addTooltip(vp, "YVALUEPLUS");
				addTooltip(vp, "Y");
				addTooltip(vp, "LINECOLOR");
				addTooltip(vp, "LINE");
				addTooltip(vp, "SHAPECOLOR");
				addTooltip(vp, "SHAPE");
				addTooltip(vp, "MARKERCHARACTER");
				addTooltip(vp, "MARKERCOLORGRADIENT");
				addTooltip(vp, "MARKERSIZERESPONSE");

				// The data label is added to the tooltip only when labels are not drawn on the
				// plot.
				if (!labelVisible)
					addTooltip(vp, "DATALABEL");

				addTooltip(vp, "XORIGIN");
				addTooltip(vp, "YORIGIN");

				addTooltip(vp, "COLORRESPONSE");

				addTooltip(vp, "FREQ");

				// Upper X error gets its own probe, carrying Y, the error and the frequency.
				if (xUpperErrorVar != null)
				{
					xueProbe = new Probe();
					addTooltip(vp, "Y", xueProbe);
					addTooltip(vp, "XERRORUPPER", xueProbe);
					addTooltip(vp, "FREQ", xueProbe);
				}
			}
		}

		if (freqVar != null)
		{
			Variable subsetFreqVarX;
			// When the axis spans all pages, the subset variables are connected afresh from the
			// column. Otherwise they are chained to the variables already connected above.
			if (xUnionAllPages)
			{
				if (discreteX)
					subsetXValueVar = connectCategory((short) 10, missingCategoryOn);
				else
					subsetXValueVar = connectRaw((short) 10);

				if (numericX && discreteX)
				{
					subsetNumericXVar = new NumericVectorVariable();
					((NumericVectorVariable) subsetNumericXVar).connectFrom(crd.getDoubleColumn(10));
					SASFormat fmt = ((ColumnMetadata) crd.getColumnLabel(10)).getFormat();
					if (fmt == null)
						fmt = DataModel.defaultFormat;
					subsetNumericXVar.setFormat(new GTKFormat(fmt));
				}

				if (crd.isAvailable(26))
					subsetXUpperErrorVar = connectRaw((short) 26);
				subsetFreqVarX = connectRaw((short) 51);
				((NumericVariable) subsetFreqVarX).setFreqVariable(true);
			}
			else
			{
				// numericX is already false for a discrete axis, so a discrete numeric X takes the
				// string branch and gets its numbers from numericXVar.
				if (numericX)
				{
					subsetXValueVar = new NumericVariable();
					((NumericVariable) subsetXValueVar).connectFrom((NumericVariable) xvalueVar);
				}
				else
				{
					subsetXValueVar = new StringVariable();
					((StringVariable) subsetXValueVar).connectFrom((StringVariable) xvalueVar);
					if (numericXVar != null)
					{
						subsetNumericXVar = new NumericVariable();
						((NumericVariable) subsetNumericXVar).connectFrom(numericXVar);
					}
				}

				if (xUpperErrorVar != null)
				{
					subsetXUpperErrorVar = new NumericVariable();
					((NumericVariable) subsetXUpperErrorVar).connectFrom((NumericVariable) xUpperErrorVar);
				}

				subsetFreqVarX = new NumericVariable();
				((NumericVariable) subsetFreqVarX).connectFrom((NumericVariable) freqVar);
			}
			VariableProcessor subsetVPx = new VariableProcessor();
			subsetVPx.addVariable(subsetXValueVar);
			subsetVPx.addVariable(subsetFreqVarX);
			if (subsetNumericXVar != null)
				subsetVPx.addVariable(subsetNumericXVar);
			if (subsetXUpperErrorVar != null)
				subsetVPx.addVariable(subsetXUpperErrorVar);
			// The subset keeps only frequencies of at least 1, which is stricter than the label
			// blanking above. A frequency of 0.5 keeps its label but is dropped here.
			subsetVPx.setWhereExpression(subsetFreqVarX.getName() + " >= 1");

			Variable subsetFreqVarY;
			if (yUnionAllPages)
			{
				if (discreteY)
					subsetYValueVar = connectCategory((short) 11, missingCategoryOn);
				else
					subsetYValueVar = connectRaw((short) 11);
				if (numericY && discreteY)
				{
					subsetNumericYVar = new NumericVectorVariable();
					((NumericVectorVariable) subsetNumericYVar).connectFrom(crd.getDoubleColumn(11));
					SASFormat fmt = ((ColumnMetadata) crd.getColumnLabel(11)).getFormat();
					if (fmt == null)
						fmt = DataModel.defaultFormat;
					subsetNumericYVar.setFormat(new GTKFormat(fmt));
				}
				subsetFreqVarY = connectRaw((short) 51);
				subsetFreqVarY.setLabel(getLabel((short) 51));
				((NumericVariable) subsetFreqVarY).setFreqVariable(true);
			}
			else
			{
				if (numericY)
				{
					subsetYValueVar = new NumericVariable();
					((NumericVariable) subsetYValueVar).connectFrom((NumericVariable) yvalueVar);
				}
				else
				{
					subsetYValueVar = new StringVariable();
					((StringVariable) subsetYValueVar).connectFrom((StringVariable) yvalueVar);
					if (numericYVar != null)
					{
						subsetNumericYVar = new NumericVariable();
						((NumericVariable) subsetNumericYVar).connectFrom(numericYVar);
					}
				}
				subsetFreqVarY = new NumericVariable();
				((NumericVariable) subsetFreqVarY).connectFrom((NumericVariable) freqVar);
			}
			VariableProcessor subsetVPy = new VariableProcessor();
			subsetVPy.addVariable(subsetYValueVar);
			subsetVPy.addVariable(subsetFreqVarY);
			if (subsetNumericYVar != null)
				subsetVPy.addVariable(subsetNumericYVar);
			subsetVPy.setWhereExpression(subsetFreqVarY.getName() + " >= 1");
		}

		// Summarized data is verified only for plot type 5.
		if (plotType == 5)
		{
			verifySummarizedData();
		}
	}

    /**
     * Flattens the multiple-response data into one long series per variable, so each response
     * becomes its own group of points. Requires multiResponseVars and multiResponseLabels to be
     * non-null, and multiResponseLabels to hold at least one entry.
     */
    private void preProcessVars() {
        int varCnt = numericX ? ((NumericVariable)xvalueVar).getValueCount() : ((StringVariable)xvalueVar).getValueCount();
        int respVarCnt = multiResponseVars.length;
        // Every response reuses the full set of X values. For example, 3 responses and 10 X values
        // give 30 points.
        int ptCnt = varCnt*respVarCnt;

        double[] xvalues = null;
        String[] catvalues = null;

        if (numericX) {
            xvalues = new double[ptCnt];
        } else {
            catvalues = new String[ptCnt];
        }

        double[] yvalues = new double[ptCnt];
        String[]  groups = new String [ptCnt];

        for (int k=0; k<respVarCnt; ++k) {
            // groups contain response variable label info
            String group = multiResponseVars[k].getLabel();
            // Response k fills the block that starts at k*varCnt. With varCnt = 10, point 4 of the
            // second response (k = 1) lands at index 14.
            int kVarCnt  = k*varCnt;

            for (int i=0; i<varCnt; ++i) {
                try {
                    if (numericX) {
                        xvalues[kVarCnt+i] = ((NumericVariable)xvalueVar).value.getValue(i);
                    } else {
                        catvalues[kVarCnt+i] = ((StringVariable)xvalueVar).value.getValue(i);

                    }
                } catch (MissingValueException e) {
                  // A missing X becomes NaN for numeric X or null for categorical X, so the point
                  // is kept and the arrays stay aligned with yvalues and groups.
                  if (numericX) {
                      xvalues[kVarCnt+i] = Double.NaN;
                  } else {
                      catvalues[kVarCnt+i] = null;
                  }
                }

                try {
                    yvalues[kVarCnt+i] = multiResponseVars[k].value.getValue(i);
                } catch (MissingValueException e) {
                    yvalues[kVarCnt+i] =  Double.NaN;
                }
                groups[kVarCnt+i] = group;
            }
        }
        // save the original label of the variable
        String varTitle = xvalueVar.getLabel();

        if (numericX) {
            // From here on, xvalueVar holds the flattened, longer vector instead of the caller's
            // variable.
            xvalueVar = new NumericVectorVariable();
            ((NumericVectorVariable)xvalueVar).connectFrom(xvalues);
        } else {
            xvalueVar = new StringVectorVariable();
            ((StringVectorVariable)xvalueVar).connectFrom(catvalues);
            ((StringVectorVariable)xvalueVar).setBlankMissing(false);
        }

        // our new values are longer...
        xvalueVar.setLabel(varTitle);

        yvalueVar = new NumericVectorVariable();
        ((NumericVectorVariable)yvalueVar).connectFrom(yvalues);
        // Labels are joined in order with " / ". For example, "A" and "B" give "A / B".
        String label = multiResponseLabels[0];
        for (int i = 1 ;i < multiResponseLabels.length; i++) {
            label += (" / " + multiResponseLabels[i]);
        }
        yvalueVar.setLabel(label);

        // The needle base reads the same yvalues array as the Y variable, not a copy of it.
        baseVar = new NumericVectorVariable();
        ((NumericVectorVariable)baseVar).connectFrom(yvalues);
        baseVar.setLabel("NeedleBase");

        groupVar = new StringVectorVariable();
        ((StringVectorVariable)groupVar).connectFrom(groups);
        groupVar.setLabel("Group");

        // The response label group drives the lines, and the markers when shown.
        lineVar = groupVar;
        lineColorVar = groupVar;
        numericLine=false;
        numericLineColor=false;
        // Lines and line colors always follow the response group. Markers follow it only when
        // defaultMarkerShape is not negative, and fill color only when filledOutlinedMarker is
        // also set.
        if (defaultMarkerShape >= 0) {
            shapeVar = groupVar;
            shapeColorVar = groupVar;
            numericShape = false;
            numericShapeColor = false;
            if (filledOutlinedMarker) {
                shapeFillColorVar = groupVar;
                numericShapeFillColor = false;
            }
        }

        // This cast always succeeds, because groupVar was just created as a StringVectorVariable.
        stringGroupVar = (StringVariable)groupVar;
    }

    /**
     * Prints a warning when any category or group cell holds more than one observation, meaning
     * the data was not pre-summarized. It only warns and does not change the data.
     */
    private void verifySummarizedData() {
        FrequencyVariable fr = new FrequencyVariable();
        Variable cat;
        // verticalFill chooses which category role is counted.
        if (verticalFill) {
            cat = connectCategory((short)10, missingCategoryOn);
        } else {
            cat = connectCategory((short)11, missingCategoryOn);
        }
        Variable grp = connectCategory((short)3, missingGroupOn);
        VariableProcessor vp = new VariableProcessor();
        vp.addGroupVariable(cat);
        // The group is part of the key only when a group variable exists, so without one the
        // counts are per category alone.
        if (groupVar!=null)
            vp.addGroupVariable(grp);
        vp.addVariable(fr, 2);
        addCRDWhereClause(vp);
        // A maximum frequency of exactly 1 means every cell is unique, so no warning is printed.
        if (fr.getMax()>1.0) {
            StatGraph.printWarning(RB.getStringResource("ScatterOverlay.", "nonsummarized.txt"));
        }
    }

    protected void makeElements() {
    }

    /**
     * Return the encoder used to encode the specified data dimension.
     * @param dimension the data dimension to be encoded.
     * @return a proper subclass of <CODE>Encoder</CODE>.  Will return
     * <CODE>null</CODE> if no encoding information is available.
     */
    public Encoder getEncoder(byte dimension) {
        // Several dimensions share the X and Y encoders. Any dimension not listed here returns
        // null.
        switch (dimension) {
        case 1:
        case 7:
        case 8:
            return xEncoder;
        case 2:
        case 9:
        case 10:
            return yEncoder;
        case 6:
            return shapeEncoder;
        case 15:
            return lineEncoder;
        case 16:
            return shapeColorEncoder;
        case 17:
            return lineColorEncoder;
        case 24:
            return shapeFillColorEncoder;
        }
        return null;
    }

    /**
     * Return the position index for the curve label.
     */
    public int getCurveLabelLocation() {
        return curveLabelLocation;
    }

    /**
     * Set the curve label location.
     * @param location the location.
    */
    public void setCurveLabelLocation(int location) {
        this.curveLabelLocation = location;
    }

    /**
    * Return curve label position
    */
    public int getCurveLabelPosition(){
        return curveLabelPosition;
    }

    /**
     * Set the curve label position.
     * @param position the position.
    */
    public void setCurveLabelPosition(int position) {
        this.curveLabelPosition = position;
    }

    /**
     * Set the default marker shape.
     * @param aDefaultMarkerShape the new marker shape
     */
    public void setDefaultMarkerShape(short aDefaultMarkerShape) {
        defaultMarkerShape = aDefaultMarkerShape;
    }

    /**
     * Set the marker weight.
     * @param aDefaultMarkerWeight the new marker weight
     */
    public void setDefaultMarkerWeight(int aDefaultMarkerWeight) {
        defaultMarkerWeight = aDefaultMarkerWeight;
    }

    /**
     * Set the join visible flag.
     */
    public void setJoinVisible(boolean aJoinVisible) {
        joinVisible = aJoinVisible;
    }

    /**
     * set the join type
     */
    public void setJoinType(byte type){
        this.joinType = type;
    }

    /**
     * Set flag that determines whether needle visible.
     */
    public void setNeedleVisible(boolean aNeedleVisible) {
        needleVisible = aNeedleVisible;
    }

    /**
     * Set flag that determines whether to fill in the base area of a needle plot.
     */
    public void setNeedleBaseVisible(boolean visible) {
        needleBaseVisible = visible;
    }

    /**
     * Set the needle base.
     */
    public void setNeedleBase(double aNeedleBase) {
        needleBase = aNeedleBase;
    }

    /**
     * Set the wide needle factor.
     */
    public void setWideNeedleFactor(double aWideNeedleFactor) {
        wideNeedleFactor = aWideNeedleFactor;
    }

    /**
     * Return the current marker size.
     */
    public int getMarkerSize() {
        // Interpolates between the minimum and maximum size. With min 5, max 15 and scale 0.4, the
        // size is 5 + 0.4*10 = 9.
        double scale = minMarkerSize+defaultMarkerScale*(maxMarkerSize-minMarkerSize);

        // For label markers the size is rounded after scaling, for example 9 * 1.5 * 1.0 = 13.5
        // becomes 14. Otherwise the fractional part is truncated.
        if(labelsAsMarkers) {
            // scale the size by the data DPI and size factors
            scale = (int)Math.round(scale*StatGraph.dataDPIScaleFactor*StatGraph.dataSizeScaleFactor);
        }
        return (int)scale;
    }

    /**
     * Set the minimum marker size.
     */
    public void setMinMarkerSize(int aMinMarkerSize) {
        minMarkerSize = aMinMarkerSize;
    }

    /**
     * Set the maximum marker size.
     */
    public void setMaxMarkerSize(int aMaxMarkerSize) {
        maxMarkerSize = aMaxMarkerSize;
    }

    public void setAdjustedMarkerSize(int aSize) {
        adjustedMarkerSize=aSize;
    }

    /**
     * Set the default marker scale.
     */
    public void setDefaultMarkerScale(double aDefaultMarkerScale) {
        defaultMarkerScale = aDefaultMarkerScale;
    }

    /**
     * Set the default marker color.
     */
    public void setDefaultMarkerColor(Color aDefaultMarkerColor) {
        defaultMarkerColor = aDefaultMarkerColor;
    }

    /**
     * Return the style information for the line.
     */
    public LineAttrs getLineStyle() {
        return lineStyle;
    }

    /**
     * Set the line style.
     * @param aLineStyle the new style information for the line.
     */
    public void setLineStyle(LineAttrs aLineStyle) {
        lineStyle = aLineStyle;
    }

    /**
     * Set the label style.
     */
    public void setLabelStyle(TextStyle style) {
        // A null style is ignored, and the previous label style is kept.
        if(style == null)
            return;

        labelStyle = style;
    }

    /**
     * Return the visibility state of the label.
     */
    public boolean isLabelVisible() {
        return labelVisible;
    }

    /**
     * Set the visibility of the label.
     */
    public void setLabelVisible(boolean visible) {
        labelVisible = visible;
    }

    /**
     * Return the style information for the error bar line.
     */
    public LineAttrs getErrorBarStyle() {
        return errorBarStyle;
    }

    /**
     * Set the error bar line style.
     * @param aErrorBarStyle the new style information for the error bar line.
     */
    public void setErrorBarStyle(LineAttrs aErrorBarStyle) {
        errorBarStyle = aErrorBarStyle;
    }

    /**
     * Return all fill colors used in this plot.
     */
    public Color[] getFillColors() {
        // This overlay always reports no fill colors.
        Color[] fc = new Color[0];
        return fc;
    }

    public Color[] getLineColors(double transparency) {
        // Overrides dataTransparency just for this call and restores it before returning, so later
        // color lookups use the previous value.
        double save = dataTransparency;
        dataTransparency = transparency;
        Color[] lc = getLineColors();
        dataTransparency = save;
        return lc;
    }

    /**
     * Return all line colors used in this plot.
     */
    public Color[] getLineColors() {
        // Plot type 0 has no separate line colors, so it reports the marker colors.
        if (getPlotType() == 0) {
            return getMarkerColors();
        } else {
            Color[] lc;
            // Without a line color variable, without an encoder, or with a gradient color, the
            // whole plot uses the single line style color.
            if (lineColorVar == null || lineColorEncoder == null || isGradientVectorColor()) {
                lc = new Color[1];
                lc[0] = applyDataTransparency(lineStyle.getColor());
            } else if (cIndexVar != null || lcIndexVar != null) {
                lc = getIndexedColors((short)46);
            } else {
                HashMap ht   = lineColorEncoder.colorList;
                String[] values = getLineColorValues();
                lc = new Color[values.length];
                for (int i=0; i<values.length; ++i) {
                    DiscreteAttrMapper attrMapper = null;
                    // A LINECOLORGROUP attribute map takes precedence over a GROUP map.
                    if (hasAttrVar("LINECOLORGROUP"))
                        attrMapper = (DiscreteAttrMapper)getAttrVarMapper("LINECOLORGROUP");
                    else if (hasAttrVar("GROUP"))
                        attrMapper = (DiscreteAttrMapper)getAttrVarMapper("GROUP");

                    if (attrMapper!=null) {
                        Color c = attrMapper.getLineColor(values[i]);
                        if (c!=null) {
                            lc[i] = applyDataTransparency(c);
                        } else {
                            // When the map has no color for this value, fall back to the encoder's
                            // color list. Only colors that come from the map get data transparency
                            // applied here.
                            lc[i] = (Color)ht.get(values[i]);
                        }
                    } else {
                        lc[i] = (Color)ht.get(values[i]);
                    }
                }
            }
            return lc;
        }
    }

    /**
     * Return all line patterns used in this plot.
     */
    public int[] getLinePatterns() {
        if (getPlotType() == 0){
            return new int[0];
        } else {
            int[] lp;
            // With no line variable or encoder, a single pattern from the line style is returned.
            if (lineVar == null || lineEncoder == null) {
                lp = new int[1];
                lp[0] = lineStyle.getLinePattern();
            } else if (lIndexVar != null) {
                lp = getIndexedLinePatterns();
            } else {
                HashMap ht   = lineEncoder.styleList;
                String[] values = getLinePatternValues();
                lp = new int[values.length];
                for (int i=0; i<values.length; ++i) {
                    DiscreteAttrMapper attrMapper = null;
                    if (hasAttrVar("LINEPATTERNGROUP"))
                        attrMapper = (DiscreteAttrMapper)getAttrVarMapper("LINEPATTERNGROUP");
                    else if (hasAttrVar("GROUP"))
                        attrMapper = (DiscreteAttrMapper)getAttrVarMapper("GROUP");

                    if (attrMapper!=null) {
                        int p = attrMapper.getLinePattern(values[i]);
                        // A negative pattern from the attribute map means none is defined, so the
                        // encoder's style for this value is used instead.
                        if (p>=0) {
                            lp[i] = p;
                        } else {
                            LineAttrs ls = (LineAttrs)ht.get(values[i]);
                            lp[i] = ls.getLinePattern();
                        }
                    } else {
                        LineAttrs ls = (LineAttrs)ht.get(values[i]);
                        lp[i] = ls.getLinePattern();
                    }
                }
            }
            return lp;
        }
    }

    /**
     * Builds one color per unique value of the given role, ordered the way the group sort orders
     * them. Returns null when the role has no data, and a one-element null array or an empty array
     * when the encoder is absent.
     */
    private Color[] getIndexedColors(short role) {

        double transparency = dataTransparency;

        if (!model.isAvailable(role)) {
            StatGraph.printDebug(null);
            return null;
        }

        Color[] cl;
        short indexRole;
        if (role==45) {
            if(shapeColorEncoder == null)
                return new Color[]{null};

            cl = shapeColorEncoder.colorArray;
            // colorIndex takes precedence over index if both were specified
            indexRole = (scIndexVar!=null) ? (short)109 : (short)41;
        } else if (role==69) {
            if(shapeFillColorEncoder == null)
                    return new Color[0];

            cl = shapeFillColorEncoder.colorArray;
            // colorIndex takes precedence over index if both were specified
            indexRole = (scIndexVar!=null) ? (short)109 : (short)41;
            // Fill colors use the marker transparency instead of the data transparency.
            transparency = markerTransparency;
        } else {
            // Line color
            if (lineColorEncoder == null)
                return new Color[]{null};

            cl = lineColorEncoder.colorArray;
            // colorIndex takes precedence over index if both were specified
            indexRole = (lcIndexVar!=null) ? (short)110 : (short)41;
        }
        boolean numericColor = (model.getColumnClass(role) == Double.class);

        StringVectorVariable colors = connectCategory(role, true);
        NumericVectorVariable indices = (NumericVectorVariable)connectRaw(indexRole);

        // Raw and formatted group variables
        Variable rawGroup = connectRaw((short)3);
        Variable fmtGroup = connectCategory((short)3, true);

        VariableProcessor vp = new VariableProcessor();
        vp.addVariable(colors);
        vp.addVariable(indices);
        vp.addVariable(rawGroup);
        vp.addVariable(fmtGroup);
        if (getGroupOrder() != 0) {
            int sort =(getGroupOrder() == 1 ) ? 1 : 2;
            if (groupVar instanceof NumericVariable)
                vp.setSort(rawGroup, sort);
            else
                vp.setSort(fmtGroup, sort);
        }

        // Unless missing groups are enabled, observations whose group is missing are filtered out.
        if (!missingGroupOn) vp.setWhereExpression("^("+rawGroup.getName()+" IS MISSING)");

        Color[] lc = new Color[colors.getUniqueValueCount()];
        for (int i=0; i<colors.getUniqueValueCount(); i++) {
            // If a value or index is missing, the entry for that value is skipped and stays null.
            try {
                DiscreteAttrMapper attrMapper = null;
                // An attribute map is looked up only for role 45. For the other roles attrMapper
                // stays null and the indexed color is used.
                if (role==45) {
                    if (hasAttrVar("MARKERCOLORGROUP"))
                        attrMapper = (DiscreteAttrMapper)getAttrVarMapper("MARKERCOLORGROUP");
                    else if (hasAttrVar("GROUP"))
                        attrMapper = (DiscreteAttrMapper)getAttrVarMapper("GROUP");
                }
                if (attrMapper!=null) {
                   String g = colors.uniqueValue.getValue(i);
                   Color c = null;
                   if (role==45) {
                       c = attrMapper.getMarkerColor(g);
                       if (c!=null) {
                           lc[i] = applyDataTransparency(c);
                           continue;
                       }
                   } else if (role==69) {
                       c = attrMapper.getFillColor(g);
                       if (c!=null) {
                           lc[i] = applyDataTransparency(c, transparency);
                           continue;
                       }
                   } else if (role==70) {
                       c = attrMapper.getLineColor(g);
                       if (c!=null) {
                           lc[i] = applyDataTransparency(c, transparency);
                           continue;
                       }
                   } else {
                       c = attrMapper.getLineColor(g);
                       if (c!=null) {
                           lc[i] = applyDataTransparency(c);
                           continue;
                       }
                   }
                }
                // The color index is read from the first observation that has this unique value.
                int obs = colors.getFirstOccurringValueIndex(i);
                int idx = (int)indices.value.getValue(obs);
                // Index values are 1-based and wrap around the palette. With 5 colors, index 7
                // gives 6 % 5 = 1, which is the second color.
                idx--;
                lc[i] = applyDataTransparency(cl[idx%cl.length]);
            } catch (MissingValueException mve) {
            }
        }

        return lc;
    }

    private int[] getIndexedLinePatterns() {
        LineAttrs[] ll = lineEncoder.styleArray;
        boolean numericLine = model.getColumnClass(36) == Double.class;

        StringVectorVariable lines = connectCategory((short)36, true);
        NumericVectorVariable indices = (NumericVectorVariable)connectRaw((short)43);

        // Raw and formatted group variables
        Variable rawGroup = connectRaw((short)3);
        Variable fmtGroup = connectCategory((short)3, true);

        VariableProcessor vp = new VariableProcessor();
        vp.addVariable(lines);
        vp.addVariable(indices);
        vp.addVariable(rawGroup);
        vp.addVariable(fmtGroup);
        if (getGroupOrder() != 0) {
            int sort =(getGroupOrder() == 1 ) ? 1 : 2;
            if (groupVar instanceof NumericVariable)
                vp.setSort(rawGroup, sort);
            else
                vp.setSort(fmtGroup, sort);
        }

        if (!missingGroupOn) vp.setWhereExpression("^("+rawGroup.getName()+" IS MISSING)");

        // One pattern per unique line value. A missing value or index leaves that entry at 0.
        int[] lp = new int[lines.getUniqueValueCount()];
        for (int i=0; i<lines.getUniqueValueCount(); ++i) {
            try {
                DiscreteAttrMapper attrMapper = null;
                if (hasAttrVar("LINEPATTERNGROUP"))
                    attrMapper = (DiscreteAttrMapper)getAttrVarMapper("LINEPATTERNGROUP");
                else if (hasAttrVar("GROUP"))
                    attrMapper = (DiscreteAttrMapper)getAttrVarMapper("GROUP");
                // A LINEPATTERNGROUP map takes precedence over GROUP. A negative pattern falls
                // through to the 1-based, wrapping index into the encoder's style array.
                if (attrMapper!=null) {
                    String g = lines.uniqueValue.getValue(i);
                    int p = attrMapper.getLinePattern(g);
                    if (p>=0) {
                        lp[i] = p;
                        continue;
                    }
                }
                int obs = lines.getFirstOccurringValueIndex(i);
                int idx = (int)indices.value.getValue(obs);
                idx--;
                lp[i] = ll[idx%ll.length].getLinePattern();
            } catch (MissingValueException mve) {
            }
        }
        return lp;
    }

    private int[] getIndexedMarkerShapes() {
        int[] sl = shapeEncoder.shapeArray;
        boolean numericShape = (model.getColumnClass(8) == Double.class);

        StringVectorVariable shapes = connectCategory((short)8, true);
        NumericVectorVariable indices = (NumericVectorVariable)connectRaw((short)42);

        // Raw and formatted group variables
        Variable rawGroup = connectRaw((short)3);
        Variable fmtGroup = connectCategory((short)3, true);

        VariableProcessor vp = new VariableProcessor();
        vp.addVariable(shapes);
        vp.addVariable(indices);
        vp.addVariable(rawGroup);
        vp.addVariable(fmtGroup);
        if (getGroupOrder() != 0) {
            int sort =(getGroupOrder() == 1 ) ? 1 : 2;
            if (groupVar instanceof NumericVariable)
                vp.setSort(rawGroup, sort);
            else
                vp.setSort(fmtGroup, sort);
        }

        if (!missingGroupOn) vp.setWhereExpression("^("+rawGroup.getName()+" IS MISSING)");

        // One shape per unique shape value. A missing value or index leaves that entry at 0.
        int[] sp = new int[shapes.getUniqueValueCount()];
        for (int i=0; i<shapes.getUniqueValueCount(); ++i) {
            try {
                DiscreteAttrMapper attrMapper = null;
                if (hasAttrVar("MARKERSYMBOLGROUP"))
                    attrMapper = (DiscreteAttrMapper)getAttrVarMapper("MARKERSYMBOLGROUP");
                else if (hasAttrVar("GROUP"))
                    attrMapper = (DiscreteAttrMapper)getAttrVarMapper("GROUP");
                // A MARKERSYMBOLGROUP map takes precedence over GROUP. A negative symbol falls
                // through to the 1-based, wrapping index into the encoder's shape array.
                if (attrMapper!=null) {
                    String s = shapes.uniqueValue.getValue(i);
                    int shape = attrMapper.getMarkerSymbol(s);
                    if (shape>=0) {
                        sp[i] = shape;
                        continue;
                    }
                }
                int obs = shapes.getFirstOccurringValueIndex(i);
                int idx = (int)indices.value.getValue(obs);
                idx--;
                sp[i] = sl[idx%sl.length];
            } catch (MissingValueException mve) {
            }
        }
        return sp;
    }

    // creates a new color based on the specified transparency
    private Color applyNewTransparency(Color c, double transparency) {
        int r = c.getRed();
        int g = c.getGreen();
        int b = c.getBlue();
        Color c2 = new Color(r,g,b);
        return applyDataTransparency(c2, transparency);
    }

    /**
     * Per-value colours need a colour variable and encoder and a non-gradient colour; an index
     * variable switches to indexed colours; otherwise one colour is returned. Lookup order is the
     * group range mapper, then a MARKERCOLORGROUP attribute map over a GROUP one, then the
     * encoder's colorList.
     */
    public Color[] getMarkerColors() {
        Color[] mc;
        if (!(shapeColorVar == null || shapeColorEncoder == null || isGradientMarkerColor())) {
            if (cIndexVar == null && scIndexVar == null) {
                RangeColorMapper rcm = getGroupRangeMapper();
                if (rcm != null) {
                    String[] values = getUniqueGroupRangeLabels(rcm,false);
                    mc = new Color[values.length];
                    for (int i=0; i<values.length; i++)
                        mc[i] = rcm.getMappedMarkerAttrs(values[i]).getColor();
                }
                else {
                    DiscreteAttrMapper attrMapper = null;
                    if (hasAttrVar("MARKERCOLORGROUP"))
                        attrMapper = (DiscreteAttrMapper)getAttrVarMapper("MARKERCOLORGROUP");
                    else if (hasAttrVar("GROUP"))
                        attrMapper = (DiscreteAttrMapper)getAttrVarMapper("GROUP");

                    HashMap ht = shapeColorEncoder.colorList;
                    String[] values = getMarkerColorValues();
                    mc = new Color[values.length];
                    for (int i=0; i<values.length; i++) {
                        Color c;
                        if (attrMapper != null) {
                            c = attrMapper.getMarkerColor(values[i]);
                            if (c != null)
                                mc[i] = applyDataTransparency(c);
                            else
                                mc[i] = (Color)ht.get(values[i]);
                        }
                        else {
                            mc[i] = (Color)ht.get(values[i]);
                        }
                    }
                }
            }
            else
                mc = getIndexedColors((short) 45);
        }
        else {
            mc = new Color[1];
            if (labelsAsMarkers)
                mc[0] = markerCharacterStyle.getColor();
            else
                mc[0] = defaultMarkerColor;
            // Data transparency is applied to the single colour whether it came from the label
            // text style or the default.
            mc[0] = applyDataTransparency(mc[0]);
        }
        return mc;
    }

    public Color[] getMarkerFillColors() {
        Color[] mc;
        // Same selection as getMarkerColors, but the attribute-map fill colour takes
        // markerTransparency explicitly.
        if (!(shapeFillColorVar == null || shapeFillColorEncoder == null || isGradientMarkerColor())) {
            if (cIndexVar == null && scIndexVar == null) {
                RangeColorMapper rcm = getGroupRangeMapper();
                if (rcm != null) {
                    String[] values = getUniqueGroupRangeLabels(rcm,false);
                    mc = new Color[values.length];
                    for (int i=0; i<values.length; i++)
                        mc[i] = rcm.getMappedMarkerAttrs(values[i]).getColor();
                }
                else {
                    DiscreteAttrMapper attrMapper = null;
                    if (hasAttrVar("MARKERCOLORGROUP"))
                        attrMapper = (DiscreteAttrMapper)getAttrVarMapper("MARKERCOLORGROUP");
                    else if (hasAttrVar("GROUP"))
                        attrMapper = (DiscreteAttrMapper)getAttrVarMapper("GROUP");

                    HashMap ht = shapeFillColorEncoder.colorList;
                    String[] values = getMarkerFillColorValues();
                    mc = new Color[values.length];
                    for (int i=0; i<values.length; i++) {
                        Color c;
                        if (attrMapper != null) {
                            c = attrMapper.getFillColor(values[i]);
                            if (c != null)
                                mc[i] = applyDataTransparency(c,markerTransparency);
                            else
                                mc[i] = (Color)ht.get(values[i]);
                        }
                        else
                            mc[i] = (Color)ht.get(values[i]);
                    }
                }
            }
            else
                mc = getIndexedColors((short) 69);
        }
        else {
            mc = new Color[1];
            mc[0] = applyDataTransparency(markerFillStyle.getColor(),markerTransparency);
        }
        return mc;
    }

    public Color[] getMarkerOutlineColors() {
        Color[] mc;
        // A set useMarkerOutlineAttrsColor always yields the single outline colour, even when a
        // marker colour variable exists.
        if (!useMarkerOutlineAttrsColor && (!(shapeColorVar == null || shapeColorEncoder == null || isGradientMarkerColor()))) {

            // the availability check is queried but always overridden
            boolean soColor = model.isAvailable(70);
            soColor = true;
            // Because soColor is forced true, getIndexedColors below is reached only when
            // cIndexVar or scIndexVar is set.
            if (cIndexVar == null && scIndexVar == null || (!soColor)) {
                RangeColorMapper rcm = getGroupRangeMapper();
                if (rcm != null) {
                    String[] values = getUniqueGroupRangeLabels(rcm,false);
                    mc = new Color[values.length];
                    for (int i=0; i<values.length; i++)
                        mc[i] = rcm.getMappedMarkerAttrs(values[i]).getColor();
                }
                else {
                    DiscreteAttrMapper attrMapper = null;
                    if (hasAttrVar("MARKERCOLORGROUP"))
                        attrMapper = (DiscreteAttrMapper)getAttrVarMapper("MARKERCOLORGROUP");
                    else if (hasAttrVar("GROUP"))
                        attrMapper = (DiscreteAttrMapper)getAttrVarMapper("GROUP");

                    HashMap ht = shapeColorEncoder.colorList;
                    String[] values = getMarkerColorValues();
                    mc = new Color[values.length];
                    for (int i=0; i<values.length; i++) {
                        Color c;
                        if (attrMapper != null) {
                            // Outlines take the line colour of the attribute map and use the
                            // outline transparency in place of the data transparency.
                            c = attrMapper.getLineColor(values[i]);
                            if (c != null)
                                mc[i] = applyDataTransparency(c,markerOutlineStyle.getTransparency());
                            else
                                mc[i] = applyNewTransparency((Color)ht.get(values[i]),markerOutlineStyle.getTransparency());
                        }
                        else
                            mc[i] = applyNewTransparency((Color)ht.get(values[i]),markerOutlineStyle.getTransparency());
                    }
                }
            }
            else
                mc = getIndexedColors((short) 70);
        }
        else {
            mc = new Color[1];
            if (useMarkerOutlineAttrsColor || isGradientMarkerColor())
                mc[0] = markerOutlineStyle.getColor();
            else
                mc[0] = markerOutlineStyle.getColor();
            mc[0] = applyDataTransparency(mc[0],markerOutlineStyle.getTransparency());
        }
        return mc;
    }

    public boolean hasSpecLimits() {
        return false;
    }

    @Override
    public int[] getMarkerShapes() {
        // This class always answers false, so only an override of hasSpecLimits reaches the
        // inherited shapes here.
        if (hasSpecLimits())
            return super.getMarkerShapes();

        int[] ms;
        if (shapeVar != null && shapeEncoder != null) {
            if (sIndexVar == null) {
                AttrMapper attrMapper = null;
                RangeColorMapper rcm = getGroupRangeMapper();
                if (hasAttrVar("MARKERSYMBOLGROUP"))
                    attrMapper = getAttrVarMapper("MARKERSYMBOLGROUP");
                else if (hasAttrVar("GROUP"))
                    attrMapper = getAttrVarMapper("GROUP");

                // The range mapper wins even when an attribute map was found above.
                if (rcm != null) {
                    String[] values = getUniqueGroupRangeLabels(rcm,false);
                    ms = new int[values.length];
                    for (int i=0; i<values.length; i++)
                        ms[i] = rcm.getMappedMarkerAttrs(values[i]).getShape();
                }
                else {
                    HashMap ht = shapeEncoder.shapeList;
                    String[] values = getMarkerShapeValues();
                    ms = new int[values.length];
                    for (int i=0; i<values.length; i++) {
                        if (attrMapper != null) {
                            int s = ((DiscreteAttrMapper)attrMapper).getMarkerSymbol(values[i]);
                            // A negative symbol means the attribute map has no entry, so shapeList
                            // is used. Every value must then have an entry in shapeList, because
                            // the Integer is unboxed.
                            if (s >= 0)
                                ms[i] = s;
                            else
                                ms[i] = ((Integer)ht.get(values[i])).intValue();
                        }
                        else
                            ms[i] = ((Integer)ht.get(values[i])).intValue();
                    }
                }
            }
            else
                ms = getIndexedMarkerShapes();
        }
        else if (isLabelsAsMarkers()) {
            ms = new int[1];
            ms[0] = 19;
        }
        else {
            // A negative default shape gives code 19 for plotType 0 and the inherited shapes
            // otherwise.
            if (defaultMarkerShape < 0) {
                if (plotType == 0)
                    return new int[]{19};
                else
                    return super.getMarkerShapes();
            }
            else {
                ms = new int[1];
                ms[0] = defaultMarkerShape;
            }
        }
        return ms;
    }

    public int[] getMarkerWidths() {
        int[] ms = new int[1];

        // Width 0 pairs with the plotType 0, negative-default-shape case that getMarkerShapes
        // answers with 19.
        if (plotType == 0 && defaultMarkerShape < 0 && !isLabelsAsMarkers())
            ms[0] = 0;
        else
            ms[0] = getMarkerSize();

        return ms;
    }

    public int[] getMarkerWeights() {
        int[] wt = new int[1];
        wt[0] = defaultMarkerWeight;
        return wt;
    }

    public int[] getLineWidths() {
        int[] lt = new int[1];
        lt[0] = lineStyle.getWidth();
        return lt;
    }

    @Override
    public String[] getRawUniqueValues(short role) {
        // Callers share this one array for every role, so changing it changes every role's values.
        if (isMultiResponse()) {
            return multiResponseLabels;
        }

        return super.getRawUniqueValues(role);
    }

    /**
     * Multi-response data returns the shared label array for every role. Otherwise null means no
     * category variable could be connected for the role.
     */
    @Override
    public String[] getUniqueValues(short role) {
        if (isMultiResponse())
            return multiResponseLabels;
        else {
            StringVariable group = null;
            Variable rawGroup;
            Variable fmtGroup;
            if (StatGraph.isOLAP()) {
                group = StatGraph.getOLAPLevelVar(model,role);
            }
            else {
                group =  connectCategory(role,true);
            }
            if (group == null)
                return null;

            VariableProcessor vp = new VariableProcessor();
            vp.addVariable(group);

            if (groupVar != null && !StatGraph.isOLAP()) {
                rawGroup = connectRaw((short) 3);
                fmtGroup = connectCategory((short) 3,true);
                vp.addVariable(rawGroup);
                vp.addVariable(fmtGroup);

                // groupOrder 0 keeps data order, 1 maps to sort 1, and any other nonzero value to
                // sort 2.
                if (getGroupOrder() != 0) {
                    int sort = getGroupOrder() == 1 ? 1 : 2;
                    // Numeric groups sort on the raw value, so 9 comes before 10 instead of the
                    // text order "10" before "9".
                    if (groupVar instanceof NumericVariable)
                        vp.setSort(rawGroup,sort);
                    else
                        vp.setSort(fmtGroup,sort);
                }
                // With missing groups turned off, rows whose raw group is missing are dropped
                // before unique values are counted.
                if (!missingGroupOn) {
                    vp.setWhereExpression("^(" + rawGroup.getName() + " IS MISSING)");
                }
            }

            // A unique value that reads as missing leaves a null entry at its index.
            String[] gv = new String[group.getUniqueValueCount()];
            for (int i=0; i<gv.length; i++)
                try {
                    gv[i] = group.uniqueValue.getValue(i);
                }
                catch (MissingValueException mve) {
                }
            return gv;
        }
    }

    public String[] getGroupValues() {
        if (isMultiResponse())
            return multiResponseLabels;

        // The role is picked by priority: group, then marker colour unless gradient, shape, line
        // colour unless gradient, and line pattern. Null is returned when none of these variables
        // is set.
        short role = -1;
        if (groupVar != null)
            role = 3;
        else if (shapeColorVar != null && !isGradientMarkerColor())
            role = 45;
        else if (shapeVar != null)
            role = 8;
        else if (lineColorVar != null && !isGradientVectorColor())
            role = 46;
        else if (lineVar != null)
            role = 36;

        if (role < 0)
            return null;
        else if (role == 3 && groupOrder != 0)
            return getUniqueGroupValues(role,groupOrder == 1 ? 1 : 2);
        else
            return getUniqueGroupValues(role);
    }

    public String[] getMarkerShapeValues() {
        return getUniqueValues((short) 8);
    }

    public String[] getLinePatternValues() {
        return getUniqueValues((short) 36);
    }

    public String[] getMarkerColorValues() {
        return getUniqueValues((short) 45);
    }

    public String[] getMarkerFillColorValues() {
        return getUniqueValues((short) 69);
    }

    public String[] getLineColorValues() {
        return getUniqueValues((short) 46);
    }

    public void setUseLabelColor(boolean b) {
        useLabelColor = b;
    }

    public void setUseCurveLabelColor(boolean b) {
        useCurveLabelColor = b;
    }

    public int getUseErrorBarStyle() {
        return useErrorBarStyle;
    }

    /**
     * Flags accumulate by OR; for example, set(1) then set(4) gives 5 until clearUseErrorBarStyle
     * resets the value to 0.
     */
    public void setUseErrorBarStyle(int b) {
        useErrorBarStyle |= b;
    }

    public void clearUseErrorBarStyle() {
        useErrorBarStyle = 0;
    }

    public int getConnectOrder() {
        return connectOrder;
    }

    public void setConnectOrder(int order) {
        connectOrder = order;
    }


    //
    // Type conversions
    //
    public static double[] objects2doubles(Object[] vals) {
        // Every element must be a Double; any other element, or null, makes the cast or unboxing
        // throw.
        double[] dv = new double[vals.length];
        for (int i = 0; i < vals.length; i++)
            dv[i] = ((Double) vals[i]).doubleValue();
        return dv;
    }

    public static String[] objects2strings(Object[] vals) {
        String[] sv = new String[vals.length];
        // Null elements pass through as null.
        for (int i = 0; i < vals.length; i++)
            sv[i] = (String) vals[i];
        return sv;
    }


    /**
     * Fills xEnds[0] and yEnds[0] with one data point for the curve label, so both arrays need at
     * least one slot. Points outside the numeric axis ranges are skipped, but the last candidate
     * tried is taken even when out of range. A missing value at any point, including the last one,
     * is skipped. With no usable point, or n == 0, the arrays are left as they were.
     */
    private void getCurveEndPoints(Object[] xEnds,Object[]yEnds,int position) {
        // Tolerance on the range test, so a point sitting on an axis end despite rounding still
        // counts as inside. For example, with xMax = 10, x = 10.0000005 is kept.
        double delta = 1.0e-6;
        // These 0..1 bounds stand only for non-numeric axes, where the range tests are never
        // evaluated because they are guarded by numericX and numericY.
        double xMin = 0;
        double xMax = 1;
        double yMin = 0;
        double yMax = 1;
        if (numericX) {
            xMin = ((ContinuousRangeToNumericMap)(Object)xEncoder.getValueMap()).getInputMin();
            xMax = ((ContinuousRangeToNumericMap)(Object)xEncoder.getValueMap()).getInputMax();
        }
        if (numericY) {
            yMin = ((ContinuousRangeToNumericMap)(Object)yEncoder.getValueMap()).getInputMin();
            yMax = ((ContinuousRangeToNumericMap)(Object)yEncoder.getValueMap()).getInputMax();
        }
        if (xEncoder.isReversed() && numericX) {
            double tmp = xMin;
            xMin = xMax;
            xMax = tmp;
        }
        if (yEncoder.isReversed() && numericY) {
            double tmp = yMin;
            yMin = yMax;
            yMax = tmp;
        }

        int n = xvalueVar.getValueCount();
        Variable sortedX,sortedY;
        if(numericX) {
            sortedX = new NumericVariable();
            ((NumericVariable)sortedX).connectFrom((NumericVariable)xvalueVar);
        }
        else {
            sortedX = new StringVariable();
            ((StringVariable)sortedX).connectFrom((StringVariable)xvalueVar);
        }

        if(numericY) {
            sortedY = new NumericVariable();
            ((NumericVariable)sortedY).connectFrom((NumericVariable)yvalueVar);
        }
        else {
            sortedY = new StringVariable();
            ((StringVariable)sortedY).connectFrom((StringVariable)yvalueVar);
        }


        // Y is registered on the same processor as X so that it follows the X sort. Only numeric X
        // is sorted; string X stays in data order.
        if (numericX) {
            VariableProcessor vp = new VariableProcessor();
            vp.addVariable(sortedX);
            vp.addVariable(sortedY);
            vp.setSort(sortedX,1);
        }

        sortedX.getValueCount();
        // Take the last (or first) point inside the axis ranges; the final candidate is used regardless
        if (curveLabelPosition == 1) {
            // Position 1 walks back from the last point; index 0 skips the range test, so it is
            // taken if reached.
            for (int j = n - 1; j >= 0; j--)
                try {
                    if (j > 0) {
                        if ((numericX && (((NumericVariable)sortedX).value.getValue(j) < xMin - delta ||
                                          ((NumericVariable)sortedX).value.getValue(j) > xMax + delta)) ||
                            (numericY && (((NumericVariable)sortedY).value.getValue(j) < yMin - delta ||
                                          ((NumericVariable)sortedY).value.getValue(j) > yMax + delta)))
                            continue;
                    }

                    if (numericX)
                        xEnds[0] = new Double(((NumericVariable)sortedX).value.getValue(j));
                    else
                        xEnds[0] = ((StringVariable)sortedX).value.getValue(j);

                    if (numericY)
                        yEnds[0] = new Double(((NumericVariable)sortedY).value.getValue(j));
                    else
                        yEnds[0] = ((StringVariable)sortedY).value.getValue(j);
                    return;
                }
                catch (MissingValueException mve) {
                }
        }
        else {
            // Every other position walks forward from the first point; index n-1 skips the range
            // test.
            for (int j = 0; j < n; j++)
                try {
                    if (j < n - 1) {
                        if ((numericX && (((NumericVariable)sortedX).value.getValue(j) < xMin - delta ||
                                          ((NumericVariable)sortedX).value.getValue(j) > xMax + delta)) ||
                            (numericY && (((NumericVariable)sortedY).value.getValue(j) < yMin - delta ||
                                          ((NumericVariable)sortedY).value.getValue(j) > yMax + delta)))
                            continue;
                    }
                    if (numericX)
                        xEnds[0] = new Double(((NumericVariable)sortedX).value.getValue(j));
                    else
                        xEnds[0] = ((StringVariable)sortedX).value.getValue(j);

                    if (numericY)
                        yEnds[0] = new Double(((NumericVariable)sortedY).value.getValue(j));
                    else
                        yEnds[0] = ((StringVariable)sortedY).value.getValue(j);
                    return;
                }
                catch (MissingValueException mve) {
                }
        }
    }

   /**
    * Fills curveLabels, endX and endY per connect-by class and returns the class names. All three
    * arrays must have one slot per class. Returns null, touching nothing, when there is no
    * connect-by variable or it has no values. Numeric class values are trimmed, and missing class
    * or label values become the missing marker and "".
    */
   private String[] getCurveEndPoints(Variable connectBy, 
                                      StringVectorVariable curveLabelVar,
                                      String[] curveLabels,
                                      Object[] endX,
                                      Object[] endY,
                                      int curveLabelLocation) {

      if (connectBy == null || connectBy.getValueCount() == 0)
         return null;

      int classCount = curveLabels.length;

      String[] classes = new String[classCount];

      Variable xTemp;
      Variable xVar;

      if (numericX) {
         xTemp = new NumericVariable();
         ((NumericVariable)xTemp).connectFrom((NumericVariable)xvalueVar);

         xVar = new NumericVariable();
         ((NumericVariable)xVar).connectFrom((NumericVariable)xTemp);
      } else {
         xTemp = new StringVariable();
         ((StringVariable)xTemp).connectFrom((StringVariable)xvalueVar);

         xVar = new StringVariable();
         ((StringVariable)xVar).connectFrom((StringVariable)xTemp);
      }

      Variable yTemp;
      Variable yVar;

      if (numericY) {
         yTemp = new NumericVariable();
         ((NumericVariable)yTemp).connectFrom((NumericVariable)yvalueVar);

         yVar = new NumericVariable();
         ((NumericVariable)yVar).connectFrom((NumericVariable)yTemp);
      } else {
         yTemp = new StringVariable();
         ((StringVariable)yTemp).connectFrom((StringVariable)yvalueVar);

         yVar = new StringVariable();
         ((StringVariable)yVar).connectFrom((StringVariable)yTemp);
      }

      StringVariable labelTemp = new StringVariable();
      labelTemp.connectFrom(curveLabelVar);

      StringVariable labelVar = new StringVariable();
      labelVar.connectFrom(labelTemp);

      StringVariable classTemp = new StringVariable();

      StringVariable classVar  = new StringVariable();

      boolean numericClass = !(connectBy instanceof StringVariable);

      if (numericClass)
         classTemp.connectFrom((NumericVariable)connectBy);
      else 
         classTemp.connectFrom((StringVariable)connectBy);

      classVar.connectFrom(classTemp);

      // Sorting by x on the upstream copies first means the class sort below runs on x-ordered
      // rows. Non-numeric x keeps data order.
      if (numericX) {
         VariableProcessor processor = new VariableProcessor();

         processor.addVariable(xTemp);
         processor.addVariable(yTemp);
         processor.addVariable(labelTemp);
         processor.addVariable(classTemp);

         processor.setSort(xTemp, 1);

         xTemp.getValueCount();
      }

      VariableProcessor processor2 = new VariableProcessor();

      processor2.addVariable(xVar);
      processor2.addVariable(yVar);
      processor2.addVariable(labelVar);
      processor2.addVariable(classVar);

      processor2.setSort(classVar, 1);


      xVar.getValueCount();

      double ytolerance = 1e-6;
      // Values up to 1e-6 outside the axis range still count as in range. The range limits are
      // used only for numeric axes, so the 0 and 1 defaults for discrete axes never take part in a
      // test.
      double xtolerance = 1e-6;

      double minX = numericX ? ((ContinuousRangeToNumericMap)xEncoder.getValueMap()).getInputMin() : 0;
      double maxX = numericX ? ((ContinuousRangeToNumericMap)xEncoder.getValueMap()).getInputMax() : 1.0;

      double minY = numericY ? ((ContinuousRangeToNumericMap)yEncoder.getValueMap()).getInputMin() : 0; 
      double maxY = numericY ? ((ContinuousRangeToNumericMap)yEncoder.getValueMap()).getInputMax() : 1.0;  

      if (xEncoder.isReversed() && numericX) {
         double t = minX;
         minX = maxX;
         maxX = t;
      }

      if (yEncoder.isReversed() && numericY) {
         double t = minY;
         minY = maxY;
         maxY = t;
      }

      if (curveLabelLocation == 1) {

         int last = 0;

         for (int i = 1; i < classCount; i++) {

            // The first row of class i, minus one, is the last row of class i-1, so this loop
            // fills slot i-1. The last class is handled after the loop.
            int curr = classVar.getFirstOccurringValueIndex(i) - 1;

            try {
               classes[i - 1] = classVar.value.getValue(curr);
               if (numericClass)
                  classes[i - 1] = classes[i - 1].trim();
            } catch (MissingValueException mve) {
               classes[i - 1] = numericClass ? StatGraph.missingOption : StatGraph.missingCharacter;
            }

            try {
               // In this branch the label comes from the class's last row. In the other branch it
               // comes from the first row.
               curveLabels[i - 1] = labelVar.value.getValue(curr);
            } catch (MissingValueException mve) {
               curveLabels[i - 1] = "";
            }

            // Walks back from the class's last row to its first. The first row is taken even when
            // it is out of range or the only row. Rows with missing values are skipped, so if
            // every row is missing, endX and endY keep their old entries.
            for (int j = curr; j >= last; j--) {

               try {

                  // the first point of the curve is taken even when it is out of range
                  if (j > last) {
                     if ((numericX && ((NumericVariable)xVar).value.getValue(j) > (maxX + xtolerance)) ||
                         (numericX && ((NumericVariable)xVar).value.getValue(j) < (minX - xtolerance)))
                        continue;

                     if ((numericY && ((NumericVariable)yVar).value.getValue(j) > (maxY + ytolerance)) ||
                         (numericY && ((NumericVariable)yVar).value.getValue(j) < (minY - ytolerance)))
                        continue;
                  }

                  if (numericX)
                     endX[i - 1] = new Double(((NumericVariable)xVar).value.getValue(j));
                  else 
                     endX[i - 1] = ((StringVariable)xVar).value.getValue(j);

                  if (numericY)
                     endY[i - 1] = new Double(((NumericVariable)yVar).value.getValue(j));
                  else
                     endY[i - 1] = ((StringVariable)yVar).value.getValue(j);

                  break;

               } catch (MissingValueException mve) {}

            }

            last = curr + 1;

         }

         // The last class runs to the final row. This needs classCount of at least 1, or the index
         // below is -1 and throws.
         int curr = connectBy.getValueCount() - 1;

         try {
            classes[classCount - 1] = classVar.value.getValue(curr);
            if (numericClass)
               classes[classCount - 1] = classes[classCount - 1].trim();
         } catch (MissingValueException mve) {
            classes[classCount - 1] = numericClass ? StatGraph.missingOption : StatGraph.missingCharacter;
         }

         try {
            curveLabels[classCount - 1] = labelVar.value.getValue(curr);
         } catch (MissingValueException mve) {
            curveLabels[classCount - 1] = "";
         }

         for (int j = curr; j >= last; j--) {

            try {

               // the first point of the curve is taken even when it is out of range
               if (j > last) {
                  if ((numericX && ((NumericVariable)xVar).value.getValue(j) > (maxX + xtolerance)) ||
                      (numericX && ((NumericVariable)xVar).value.getValue(j) < (minX - xtolerance)))
                     continue;

                  if ((numericY && ((NumericVariable)yVar).value.getValue(j) > (maxY + ytolerance)) ||
                      (numericY && ((NumericVariable)yVar).value.getValue(j) < (minY - ytolerance)))
                     continue;
               }

               if (numericX)
                  endX[classCount - 1] = new Double(((NumericVariable)xVar).value.getValue(j));
               else
                  endX[classCount - 1] = ((StringVariable)xVar).value.getValue(j);

               if (numericY)
                  endY[classCount - 1] = new Double(((NumericVariable)yVar).value.getValue(j));
               else
                  endY[classCount - 1] = ((StringVariable)yVar).value.getValue(j);

               // Returns as soon as the last class has its point. The method's final return is
               // reached only when every row of that class is missing.
               return classes;

            } catch (MissingValueException mve) {}

         }

      } else {

         for (int i = 0; i < classCount; i++) {

            int last = classVar.getFirstOccurringValueIndex(i);
            int curr = i == classCount - 1 ? 
                       connectBy.getValueCount() - 1 : 
                       classVar.getFirstOccurringValueIndex(i + 1) - 1;

            try {
               classes[i] = classVar.value.getValue(last);
               if (numericClass)
                  classes[i] = classes[i].trim();
            } catch (MissingValueException mve) {
               classes[i] = numericClass ? StatGraph.missingOption : StatGraph.missingCharacter;
            }

            try {
               curveLabels[i] = labelVar.value.getValue(last);
            } catch (MissingValueException mve) {
               curveLabels[i] = "";
            }

            // Walks forward from the class's first row. The last row is taken even when out of
            // range, so each class gets its first in-range point.
            for (int j = last; j <= curr; j++) {

               try {

                  // the last point of the curve is taken even when it is out of range
                  if (j < curr) {
                     if ((numericX && ((NumericVariable)xVar).value.getValue(j) > (maxX + xtolerance)) ||
                         (numericX && ((NumericVariable)xVar).value.getValue(j) < (minX - xtolerance)))
                        continue;

                     if ((numericY && ((NumericVariable)yVar).value.getValue(j) > (maxY + ytolerance)) ||
                         (numericY && ((NumericVariable)yVar).value.getValue(j) < (minY - ytolerance)))
                        continue;
                  }

                  if (numericX)
                     endX[i] = new Double(((NumericVariable)xVar).value.getValue(j));
                  else
                     endX[i] = ((StringVariable)xVar).value.getValue(j);

                  if (numericY)
                     endY[i] = new Double(((NumericVariable)yVar).value.getValue(j));
                  else
                     endY[i] = ((StringVariable)yVar).value.getValue(j);

                  break;

               } catch (MissingValueException mve) {}

            }

         }

      }

      return classes;

   }

   /**
    * Adds every plotted observation to ler as integer output coordinates.
    */
   public void populateDataPoints(LargestEmptyRectangle ler) {
      
      int npoints = xvalueVar.getValueCount();

      NumericMap xm = (NumericMap)xEncoder.getValueMap();
      NumericMap ym = (NumericMap)yEncoder.getValueMap();


      int yu = (int)yEncoder.getOutputMax();

      for (int i = 0; i < npoints; i++) {

         try {
 
            int x;
            int y;

            if (xvalueVar instanceof NumericVariable) {
               double xval = ((NumericVariable)xvalueVar).value.getValue(i);
               // Numeric values outside the axis input range add no point.
               if (xval < ((ContinuousRangeToNumericMap)xm).getInputMin() ||
                   xval > ((ContinuousRangeToNumericMap)xm).getInputMax())
                  continue;
               x = (int)((ContinuousRangeToNumericMap)xm).getValue(((NumericVariable)xvalueVar).value.getValue(i));
            } else
               x = (int)((StringToNumericMap)xm).getValue(((StringVariable)xvalueVar).value.getValue(i));
 
            if (yvalueVar instanceof NumericVariable) {
               double yval = ((NumericVariable)yvalueVar).value.getValue(i);
               if (yval < ((ContinuousRangeToNumericMap)ym).getInputMin() ||
                   yval > ((ContinuousRangeToNumericMap)ym).getInputMax())
                  continue;
               // Flipped against the y output maximum. With a maximum of 400, a mapped value of
               // 100 gives 300.
               y = yu - (int)((ContinuousRangeToNumericMap)ym).getValue(((NumericVariable)yvalueVar).value.getValue(i));
            } else
               y = yu - (int)((StringToNumericMap)ym).getValue(((StringVariable)yvalueVar).value.getValue(i));

            ler.addPoint(x, y);

         } catch (Exception e) {}

      }

   }

   /**
    * Picks up to two observations for placing a label on a single-point curve and stores their x
    * and y tokens under curveLabel. A null label changes nothing.
    */
   private void createPointCurveLabelVariables(String curveLabel) {

      if (curveLabel == null)
         return;

      Variable xsort = null;
      ValueMap xvalueMap = xEncoder.getValueMap();
      Variable xs;
      double xmin, xmax;

      if (numericX) {
         xs = new NumericVariable();
         ((NumericVariable)xs).connectFrom((NumericVariable)xvalueVar);
         xmin = ((ContinuousRangeToNumericMap)xvalueMap).getOutputMin();
         xmax = ((ContinuousRangeToNumericMap)xvalueMap).getOutputMax();
      } else if (numericDiscreteX) {
         xsort = new NumericVariable();
         ((NumericVariable)xsort).connectFrom(numericXVar);    

         // Discrete numeric x is formatted through getFormat(10), or the default format when that
         // is null, so its strings line up with the axis values.
         SASFormat fmt = getFormat(10);
         if (fmt == null)
            fmt = DataModel.defaultFormat;
         ((NumericVariable)xsort).setFormat(new GTKFormat(fmt)); 
        
         xs = new StringVariable();
         ((StringVariable)xs).connectFrom(((NumericVariable)xsort));
         xmin = ((StringToNumericMap)xvalueMap).getOutputMin();
         xmax = ((StringToNumericMap)xvalueMap).getOutputMax();
      } else {
         xs = new StringVariable();
         ((StringVariable)xs).connectFrom((StringVariable)xvalueVar);
         xmin = ((StringToNumericMap)xvalueMap).getOutputMin();
         xmax = ((StringToNumericMap)xvalueMap).getOutputMax();
      }

      ValueMap yvalueMap = yEncoder.getValueMap();
      Variable ys;
      double ymin, ymax;

      if (numericY) {
         ys = new NumericVariable();
         ((NumericVariable)ys).connectFrom((NumericVariable)yvalueVar);
         ymin = ((ContinuousRangeToNumericMap)yvalueMap).getOutputMin();
         ymax = ((ContinuousRangeToNumericMap)yvalueMap).getOutputMax();
      } else {
         ys = new StringVariable();
         ((StringVariable)ys).connectFrom((StringVariable)yvalueVar);
         ymin = ((StringToNumericMap)yvalueMap).getOutputMin();
         ymax = ((StringToNumericMap)yvalueMap).getOutputMax();
      }


      yEncoder.getValueMap();

      // numeric y values are taken from the base variable
      if (numericY) {
         ys = new NumericVariable();
         ((NumericVariable)ys).connectFrom((NumericVariable)baseVar);
      }

      double xdist = Math.abs(xmax - xmin);
      double ydist = Math.abs(ymax - ymin);

      VariableProcessor processor = null;

      // With connect order 1 and numeric or numeric-discrete x, rows are read in ascending x
      // order.
      if (getConnectOrder() == 1) {
         if (numericX || numericDiscreteX) {
            processor = new VariableProcessor();
            processor.addVariable(ys);
            if (numericX) {
               processor.addVariable(xs);
               processor.setSort(xs, 1);
            } else if (xsort != null) {
               processor.addVariable(xsort);
               processor.setSort(xsort, 1);
            }
         }
      }

 
      // Rebuilt on every call with a non-null label, so it holds at most this label's entry. It
      // stays empty when no observation is usable.
      twoObservations = new HashMap();
      Object[] newXToken = new Object[2];
      Object[] newYToken = new Object[2];
      double[] outX = new double[2];
      double[] outY = new double[2];
      int nGoodObs = 0;
      Object extraToken1 = null;
      Object extraToken2 = null;

      int n = xs.getValueCount();

      for (int k = 0; k < n; k++) {
 
         try {
 
            // Position 2 reads rows from the first onward. Any other position, including the
            // default 3, reads from the last row back.
            int i = curveLabelPosition == 2 ? k : n - 1 - k;

            if (numericX) {
               double newX = ((NumericVariable)xs).value.getValue(i);
               outX[nGoodObs] = ((ContinuousRangeToNumericMap)xvalueMap).getValue(newX);
               newXToken[nGoodObs] = new Double(newX);   
            } else { 
               String newX = ((StringVariable)xs).value.getValue(i);
               // Formatted numbers are trimmed so they match the discrete map's keys.
               if (numericDiscreteX)
                  newX = newX.trim();
               outX[nGoodObs] = ((StringToNumericMap)xvalueMap).getValue(newX);
               newXToken[nGoodObs] = newX;
            }
 
            if (numericY) {
               double newY = ((NumericVariable)ys).value.getValue(i);
               outY[nGoodObs] = ((ContinuousRangeToNumericMap)yvalueMap).getValue(newY);
               newYToken[nGoodObs] = new Double(newY);
            } else {
               String newY = ((StringVariable)ys).value.getValue(i);
               if (numericDiscreteY)
                  newY = newY.trim();
               outY[nGoodObs] = ((StringToNumericMap)yvalueMap).getValue(newY);
               newYToken[nGoodObs] = newY;
            }
 
            nGoodObs++;

            // a second point too close to the first is dropped but remembered
            if (nGoodObs >= 2) {
               // Both gaps must fall under 5% of their axis output span for the point to be
               // dropped. With output ranges of 0 to 400 and 0 to 300, a second point within 20 in
               // x and 15 in y is dropped.
               if ((Math.abs(outX[1] - outX[0]) < (xdist * MIN_DIST_PCT)) &&
                   (Math.abs(outY[1] - outY[0]) < (ydist * MIN_DIST_PCT))) {
                  // The dropped point is kept as the fallback second point. A later dropped point
                  // replaces it, and the next accepted point overwrites slot 1.
                  nGoodObs--;
                  extraToken1 = newXToken[nGoodObs];
                  extraToken2 = newYToken[nGoodObs];
               }
            }

            if (nGoodObs >= 2)
               break;
    
         } catch (MissingValueException mve) {}
  
      }
  
      // With no usable observation, the point curve variables keep whatever they held before.
      if (nGoodObs == 0) 
         return;

      Object[] seriesInfo = new Object[2];
      seriesInfo[0] = new Object[] { newXToken[0], newYToken[0] };
 
      // Slot 1 is left null when there was only one observation and no dropped near point.
      if (nGoodObs >= 2) 
         seriesInfo[1] = new Object[] { newXToken[1], newYToken[1] };
      else if (extraToken1 != null && extraToken2 != null)
         seriesInfo[1] = new Object[] { extraToken1, extraToken2 };

      twoObservations.put(curveLabel, seriesInfo);

      // The point curve variables carry only the first chosen point.
      pointCurveLabelVar = new StringVectorVariable();
      ((StringVectorVariable)pointCurveLabelVar).connectFrom(new String[] { curveLabel });

      if (numericX) {
         pointCurveXVar = new NumericVectorVariable();
         ((NumericVectorVariable)pointCurveXVar).connectFrom(new double[] { ((Double)newXToken[0]).doubleValue() });
      } else {
         pointCurveXVar = new StringVectorVariable();
         ((StringVectorVariable)pointCurveXVar).connectFrom(new String[] { (String)newXToken[0] });
      }

      if (numericY) {
         pointCurveYVar = new NumericVectorVariable();
         ((NumericVectorVariable)pointCurveYVar).connectFrom(new double[] { ((Double)newYToken[0]).doubleValue() });
      } else {
         pointCurveYVar = new StringVectorVariable();
         ((StringVectorVariable)pointCurveYVar).connectFrom(new String[] { (String)newYToken[0] });
      }

   }

   public void clearPointCurveLabelVaraibles() {
     // Only the label variable is reset. The point x and y variables and twoObservations keep
     // their values.
     pointCurveLabelVar = null; 
   }
 
/**
 * Create the variables needed to put labels on the ends of the curves (one per group)
 *
 */
private void createPointCurveLabelVariables() {
    // When labels come from curveLabelString, the work is handed to the overload, and the string
    // is cleared so it is not applied twice.
    if (curveLabelVar == null) {                    // labels from CRD
        createPointCurveLabelVariables(curveLabelString);
        curveLabelString = null;                    // no longer useful after creating point variables
        return;
    }

    /*** Find min and max for X and Y from the mappers, converted to doubles ***/
    Variable x0;
    Variable x1;
    double xmin;
    double xmax;
    ValueMap xvalueMap = super.xEncoder.getValueMap();
    // numericX is tested first, so it takes precedence over numericDiscreteX. Each branch casts
    // the map to the type matching that branch.
    if (numericX) {
        x0 = new NumericVariable();
        ((NumericVariable)x0).connectFrom((NumericVariable)xvalueVar);
        x1 = new NumericVariable();
        ((NumericVariable)x1).connectFrom((NumericVariable)x0);
        xmin = ((ContinuousRangeToNumericMap)xvalueMap).getOutputMin();
        xmax = ((ContinuousRangeToNumericMap)xvalueMap).getOutputMax();
    } else if (numericDiscreteX) {
        x0 = new NumericVariable();
        ((NumericVariable)x0).connectFrom(numericXVar);
        SASFormat fmt = getFormat(10);
        if (fmt == null) fmt = DataModel.defaultFormat;       // continuous numeric var to discretized x
        ((NumericVariable)x0).setFormat(new GTKFormat(fmt));
        // x1 holds the formatted strings because the discrete x map is keyed by string. They are
        // trimmed when read below so that padded formatted values still match the map keys.
        x1 = new StringVariable();                          // grab the formatted values
        ((StringVariable)x1).connectFrom((NumericVariable)x0);
        xmin = ((StringToNumericMap)xvalueMap).getOutputMin();
        xmax = ((StringToNumericMap)xvalueMap).getOutputMax();
    } else {
        x0 = new StringVariable();
        ((StringVariable)x0).connectFrom((StringVariable)xvalueVar);
        x1 = new StringVariable();
        ((StringVariable)x1).connectFrom((StringVariable)x0);
        xmin = ((StringToNumericMap)xvalueMap).getOutputMin();
        xmax = ((StringToNumericMap)xvalueMap).getOutputMax();
    }
           
    Variable y0;
    Variable y1;
    double ymin;
    double ymax;
    ValueMap yvalueMap = super.yEncoder.getValueMap();
    if (numericY) {
        y0 = new NumericVariable();
        ((NumericVariable)y0).connectFrom((NumericVariable)yvalueVar);
        y1 = new NumericVariable();
        ((NumericVariable)y1).connectFrom((NumericVariable)y0);
        ymin = ((ContinuousRangeToNumericMap)yvalueMap).getOutputMin();
        ymax = ((ContinuousRangeToNumericMap)yvalueMap).getOutputMax();
    } else {
        y0 = new StringVariable();
        ((StringVariable)y0).connectFrom((StringVariable)yvalueVar);
        y1 = new StringVariable();
        ((StringVariable)y1).connectFrom((StringVariable)y0);
        ymin = ((StringToNumericMap)yvalueMap).getOutputMin();
        ymax = ((StringToNumericMap)yvalueMap).getOutputMax();
    }
    
    // The ranges are taken as absolute values so that the closeness limits stay positive even if
    // min exceeds max.
    double xdist = Math.abs(xmax - xmin);
    double ydist = Math.abs(ymax - ymin);

    /*** Copies of the group variable ***/
    Variable g0;
    Variable g1;
    if (groupVar instanceof NumericVariable) {
        g0 = new NumericVariable();
        ((NumericVariable)g0).connectFrom((NumericVariable)groupVar);
        g1 = new NumericVariable();
        ((NumericVariable)g1).connectFrom((NumericVariable)g0);
    } else {
        g0 = new StringVariable();
        ((StringVariable)g0).connectFrom((StringVariable)groupVar);
        g1 = new StringVariable();
        ((StringVariable)g1).connectFrom((StringVariable)g0);
    }
					
    StringVariable l0 = new StringVariable();
    l0.connectFrom((StringVariable)curveLabelVar);
    StringVariable l1 = new StringVariable();
    l1.connectFrom(l0);

    StringVariable c0 = new StringVariable();
    StringVariable c1 = new StringVariable();
    if (lineColorVar != null) {
    	c0.connectFrom((StringVariable)lineColorVar);
    	c1.connectFrom(c0);
    }
    	    
    // The x sort is applied only when the connect order is 1 and x is numeric or discrete numeric.
    // x1 is chained from x0, so vp1 groups the rows on top of whatever order vp0 set.
    if (getConnectOrder() == 1) if (numericX || numericDiscreteX) {
        VariableProcessor vp0 = new VariableProcessor();
        vp0.addVariable(x0);
        vp0.addVariable(y0);
        vp0.addVariable(l0);
        vp0.addVariable(g0);
        if (lineColorVar != null) vp0.addVariable(c0);
        vp0.setSort(x0,1);                    // sort by x value
    }

    VariableProcessor vp1 = new VariableProcessor();
    vp1.addVariable(x1);
    vp1.addVariable(y1);
    vp1.addVariable(l1);
    vp1.addVariable(g1);
   	if (lineColorVar != null) vp1.addVariable(c1);
    vp1.setSort(g1,1);                        // sort by group value
    
    // Insertion order matches the lCount order of lab, xval, yval and col, so map entries line up
    // with the label vectors.
    twoObservations = new LinkedHashMap();
    // Each new group raises lCount once, so lCount never exceeds the number of unique group
    // values.
    int num = g1.getUniqueValueCount();
    
    Object[] lab = new Object[num];
   	Object[] col = new Object[num];
    Object[] xval = new Object[num];
    Object[] yval = new Object[num];
    
    int n = x1.getValueCount();
    String v;
    Object xObj;
    Object yObj;
    
    /*** Groups whose later points are all close to the first one, with the last such point ***/
    HashMap removedObs = new HashMap();
    
   	int lCount = 0;
    for (int j=0; j<n; j++) {
        // Groups are kept together by the group sort, so the first row met for a group is its
        // anchor point. When curveLabelPosition is 2 the walk runs forward, so the anchor is the
        // group's first point; otherwise it runs backward, so the anchor is its last point.
        int i = (curveLabelPosition == 2) ? j : n-1-j;
        String group = null;
        try {
        	// Group keys are always Strings, with numeric groups converted by String.valueOf, so
        	// the String cast on removedObs keys below holds. All missing groups share one key.
        	group = (g1 instanceof NumericVariable) ?
        		  String.valueOf(((NumericVariable)g1).value.getValue(i)) :
        		  ((StringVariable)g1).value.getValue(i);
        } catch (MissingValueException mve) {
        	group = (g1 instanceof NumericVariable) ?
        			  StatGraph.missingOption :
        				  StatGraph.missingCharacter;
        }
        // A missing label, x, y or color value skips the row entirely through the empty catch, so
        // such a row can neither register a group nor supply a second point.
        try {
       	 	v = l1.value.getValue(i);
        	xObj = (numericX) ? new Double(((NumericVariable)x1).value.getValue(i)) : ((StringVariable)x1).value.getValue(i);
	       	// Discrete numeric x arrives as formatted text, and the padding must be removed before
	       	// it is used as a map key.
	       	if (!numericX && numericDiscreteX) xObj = ((String)xObj).trim();
	      	yObj = (numericY) ? new Double(((NumericVariable)y1).value.getValue(i)) : ((StringVariable)y1).value.getValue(i);
	      	if (!numericY && numericDiscreteY) yObj = ((String)yObj).trim();
              
            if (twoObservations.get(group) == null) {                   // first time group encountered
               	Object[] obs = new Object[2];
           	   	obs[0] = new Object[] {xObj,yObj};
               	obs[1] = null;                                          // do not know second occurrence
               	twoObservations.put(group,obs);                     
        	   	lab[lCount] = v;
               	xval[lCount] = xObj;
               	yval[lCount] = yObj;
               	if (lineColorVar != null) col[lCount] = c1.value.getValue(i);
               	lCount++;
          	} else {                                                // already have one occurrence
               	Object[] obs = (Object[]) twoObservations.get(group);
               	if (obs[1] == null) {                                // no distant second point yet
     	           	
               		Object xObj0 = ((Object[])obs[0])[0];
               		Object yObj0 = ((Object[])obs[0])[1];
               	
                    double dx;
                    if (numericX)
                        dx = ((ContinuousRangeToNumericMap)xvalueMap).getValue((Double)xObj0) -
                             ((ContinuousRangeToNumericMap)xvalueMap).getValue((Double)xObj);
                    else
                        dx = ((StringToNumericMap)xvalueMap).getValue((String)xObj0) -
                             ((StringToNumericMap)xvalueMap).getValue((String)xObj);
                    double dy;
                    if (numericY)
                        dy = ((ContinuousRangeToNumericMap)yvalueMap).getValue((Double)yObj0) -
                             ((ContinuousRangeToNumericMap)yvalueMap).getValue((Double)yObj);
                    else
                        dy = ((StringToNumericMap)yvalueMap).getValue((String)yObj0) -
                             ((StringToNumericMap)yvalueMap).getValue((String)yObj);

                    // Points within 5% of the axis range on both axes count as close. Example:
                    // xdist 200 and ydist 100 give limits of 10 and 5, so a move of (8, 3) is
                    // close and (12, 0) is distant. Each close point overwrites the fallback, so
                    // the fallback is the last close point seen before any distant one.
                    if (Math.abs(dx) < xdist*MIN_DIST_PCT && Math.abs(dy) < ydist*MIN_DIST_PCT)
                    	
                      /*** A point close to the first point is kept as a fallback second point ***/
   	                    removedObs.put(group,new Object[] {xObj,yObj});
                    
                    else {                                          // another reasonably distant point found
                        obs[1] = new Object[] {xObj,yObj};          // store second occurrence
                 	    removedObs.remove(group);					
                    }
               }
          }
        } catch (MissingValueException m) {
        }
    }
    
    /*** Use the fallback second point only if no distant point was found ***/
    for (Iterator keys = removedObs.keySet().iterator(); keys.hasNext();) {
    	String group = (String)keys.next();
    	Object[] obs = (Object[]) twoObservations.get(group);
    	// The fallback is used only when no distant second point was found, so obs[1] may still
    	// end up null for a group with a single usable point.
    	if (obs[1] == null) obs[1] = (Object[])removedObs.get(group);
    }
    
    // With no labelled rows, the point vectors stay null and curveLabelVar is not cleared.
    if (lCount == 0) return;
    
    pointCurveLabelVar = new StringVectorVariable();    // string vars to hold labels within the group
    connectValuesToVariable(pointCurveLabelVar,lab,lCount);
	((StringVectorVariable)pointCurveLabelVar).setBlankMissing(false);
    
    /*** x and y values for the candidates ***/
    if (numericX)
        pointCurveXVar = new NumericVectorVariable();
    else {
        pointCurveXVar = new StringVectorVariable();
	    ((StringVectorVariable)pointCurveXVar).setBlankMissing(false);
    }

    connectValuesToVariable(pointCurveXVar,xval,lCount);

    if (numericY)
        pointCurveYVar = new NumericVectorVariable();
    else {
        pointCurveYVar = new StringVectorVariable();
    }
    connectValuesToVariable(pointCurveYVar,yval,lCount);

    if (lineColorVar != null) {
        pointCurveColorVar = new StringVectorVariable();
       	connectValuesToVariable(pointCurveColorVar,col,lCount);
    	((StringVectorVariable)pointCurveColorVar).setBlankMissing(false);
    }

    // Clearing curveLabelVar sends any later call to the first branch.
    curveLabelVar = null;
    return;
}

/**
 * Connect an array of Objects to a vector variable
 *
 * @param var vector variable to connect to
 * @param values array of Objects with values to use
 * @param count the number of elements to use
 */
protected static void connectValuesToVariable(Variable var,Object[] values,int count) {
    // Only the first count entries are used. Entries must be Strings or Doubles to match the
    // vector type, and any other variable type is left unconnected.
    if (var instanceof StringVectorVariable) {
        String[] s = new String[count];
        for (int i = 0; i < count; i++)
            s[i] = (String)values[i];
        ((StringVectorVariable)var).connectFrom(s);
    } else if (var instanceof NumericVectorVariable) {
        double[] d = new double[count];
        for (int i = 0; i < count; i++)
            d[i] = ((Double)values[i]).doubleValue();
        ((NumericVectorVariable)var).connectFrom(d);
    }
    return;
}

/**
 * Determine the curve label position that should be used for this line 
 *
 * @param xmapper map from characteristic to numeric for x (may be string)
 * @param ymapper same for y
 * @param obs Object[] with two observations, each an {x, y} pair
 * @param curveLabelPosition position of the curve label
 * @param stepCenter whether line is stepped from center, not left
 *
 * @return label candidate position
 */
protected static int getCurveCandidate(
        NumericMapper xmapper,
        NumericMapper ymapper,
        Object[] obs,
        int curveLabelPosition,
        boolean stepCenter) {
    
    // The default is 1 when curveLabelPosition is 2 and 0 otherwise. It is also returned when
    // either point is null or a value is missing.
    int candidate = (curveLabelPosition == 2) ? 1 : 0;
    
    Object[] obs1 = (Object[])obs[0];
    Object[] obs2 = (Object[])obs[1];
    // obs1 is the anchor point and obs2 the second point stored for the group.
    if (obs1 == null || obs2 == null) return candidate;

    try {           // May be unavailable due to missing value in x or y
        
        double x1,x2,y1,y2;
        if (xmapper instanceof ContinuousRangeToNumericMapper) {
            double xd1 = ((Double)obs1[0]).doubleValue();
            double xd2 = ((Double)obs2[0]).doubleValue();
            x1 = ((ContinuousRangeToNumericMapper)xmapper).getValue(xd1);
            x2 = ((ContinuousRangeToNumericMapper)xmapper).getValue(xd2);
        } else {
            x1 = ((StringToNumericMapper)xmapper).getValue(obs1[0]);
            x2 = ((StringToNumericMapper)xmapper).getValue(obs2[0]);
        }
        
        if (ymapper instanceof ContinuousRangeToNumericMapper) {
            double yd1 = ((Double)obs1[1]).doubleValue();
            double yd2 = ((Double)obs2[1]).doubleValue();
            y1 = ((ContinuousRangeToNumericMapper)ymapper).getValue(yd1);
            y2 = ((ContinuousRangeToNumericMapper)ymapper).getValue(yd2);
        } else {
            y1 = ((StringToNumericMapper)ymapper).getValue(obs1[1]);
            y2 = ((StringToNumericMapper)ymapper).getValue(obs2[1]);
        }
        
        double dx = x1 - x2;
        // Halving dx makes the slope steeper when the line is stepped from the center.
        if (stepCenter) dx *= 0.5;
        double dy = y1 - y2;
        
        // A vertical segment (dx 0) gets plus or minus 90 degrees instead of dividing by zero.
        // With dx >= 0 that gives candidate 5 for dy >= 0 and candidate 7 for dy < 0.
        double atan = (dx == 0.) ?
                (dy >= 0.) ? Math.PI/2. : -Math.PI/2. :
                Math.atan(dy/dx);
        
        double half = Math.PI/2;        // 90 degrees
        double twelfth = half/6.;       // 15 degrees
                
        // The angle is binned at 15 and 75 degrees, and the sign of dx picks the candidate table.
        // dx is anchor minus second point, so dx >= 0 means the anchor lies right of (or level
        // with) the second point. Example: dx 10, dy 10 is 45 degrees and gives 0; dx -10, dy 10
        // is -45 degrees and gives 1.
        if (dx >= 0.) {
            if (atan < -half+twelfth)
                candidate = 7;
            else if (atan >= -half+twelfth && atan < -twelfth)
                candidate = 2;
            else if (atan >= -twelfth && atan < twelfth)
                candidate = 4;
            else if (atan >= twelfth && atan < half-twelfth)
                candidate = 0;
            else if (atan >= half-twelfth)
                candidate = 5;
        } else {
            if (atan < -half+twelfth)
                candidate = 5;
            else if (atan >= -half+twelfth && atan < -twelfth)
                candidate = 1;
            else if (atan >= -twelfth && atan < twelfth)
                candidate = 6;
            else if (atan >= twelfth && atan < half-twelfth)
                candidate = 3;
            else if (atan >= half-twelfth)
                candidate = 7;
        }
    } catch (MissingValueException m) {
    }
    
    return candidate;
}

/**
 * Find maximum numerical or string length of values
 *
 * @param crd CRD with the data
 * @param role role of values needed
 * @param fmt format to use (may be null)
 *
 * @return maximum length not considering plot area
 */
public static int getMaxStringLength(CRD crd, int role, SASFormat fmt) {
    ColumnMetadata cmd = (ColumnMetadata)crd.getColumnLabel(role);
    // A supplied format wins, then the column's own format, then the longest data string for type
    // 2 columns. Otherwise the default format's width is used.
    if (fmt == null) {
        if (cmd.getFormat() != null)                // prescribed format
            return cmd.getFormat().getWidth();
        else if (cmd.getType() == 2)                // string variable (no format)
            return crd.getMaxStringLength(role);
        else                                        // numeric variable without format
            return DataModel.defaultFormat.getWidth();
    } else
        return fmt.getWidth();                      // format supplied
}

/**
 * Create highlight copies of variables and the highlight processor
 *
 */
private void createHighlightVariables() {
        
        // Each data variable gets its own copy for this processor. Optional copies are made only
        // when the source variable is non-null; otherwise the matching _hilite field stays null.
        hiliteProcessor = new VariableProcessor();
        
        /*** Make copies of any variables needed for the data ***/
        if (xvalueVar instanceof NumericVariable) {
            xvalueVar_hilite = new NumericVariable();
            ((NumericVariable)xvalueVar_hilite).connectFrom((NumericVariable)xvalueVar);
        } else {
            xvalueVar_hilite = new StringVariable();
            ((StringVariable)xvalueVar_hilite).connectFrom((StringVariable)xvalueVar);
        }
        hiliteProcessor.addVariable(xvalueVar_hilite);
        
        if (yvalueVar instanceof NumericVariable) {
            yvalueVar_hilite = new NumericVariable();
            ((NumericVariable)yvalueVar_hilite).connectFrom((NumericVariable)yvalueVar);
        } else {
            yvalueVar_hilite = new StringVariable();
            ((StringVariable)yvalueVar_hilite).connectFrom((StringVariable)yvalueVar);
        }
        hiliteProcessor.addVariable(yvalueVar_hilite);
        
        if (shapeVar != null)  {
            if (shapeVar instanceof NumericVariable) {
                shapeVar_hilite = new NumericVariable();
                ((NumericVariable)shapeVar_hilite).connectFrom((NumericVariable)shapeVar);
            } else {
                shapeVar_hilite = new StringVariable();
                ((StringVariable)shapeVar_hilite).connectFrom((StringVariable)shapeVar);
            }
            hiliteProcessor.addVariable(shapeVar_hilite);
        }
        
        if (sIndexVar != null) {
            if (sIndexVar instanceof NumericVariable) {
                sIndexVar_hilite = new NumericVariable();
                ((NumericVariable)sIndexVar_hilite).connectFrom((NumericVariable)sIndexVar);
            } else {
                sIndexVar_hilite = new StringVariable();
                ((StringVariable)sIndexVar_hilite).connectFrom((StringVariable)sIndexVar);
            }
            hiliteProcessor.addVariable(sIndexVar_hilite);
        }
        
        if (sizeVar != null) {
            if (sizeVar instanceof NumericVariable) {
                sizeVar_hilite = new NumericVariable();
                ((NumericVariable)sizeVar_hilite).connectFrom((NumericVariable)sizeVar);
            } else {
                sizeVar_hilite = new StringVariable();
                ((StringVariable)sizeVar_hilite).connectFrom((StringVariable)sizeVar);
            }
            hiliteProcessor.addVariable(sizeVar_hilite);
        }
        
        if (lineVar != null) {
            if (lineVar instanceof NumericVariable) {
                lineVar_hilite = new NumericVariable();
                ((NumericVariable)lineVar_hilite).connectFrom((NumericVariable)lineVar);
            } else {
                lineVar_hilite = new StringVariable();
                ((StringVariable)lineVar_hilite).connectFrom((StringVariable)lineVar);
            }
            hiliteProcessor.addVariable(lineVar_hilite);
        }
        
        if (lIndexVar != null) {
            if (lIndexVar instanceof NumericVariable) {
                lIndexVar_hilite = new NumericVariable();
                ((NumericVariable)lIndexVar_hilite).connectFrom((NumericVariable)lIndexVar);
            } else {
                lIndexVar_hilite = new StringVariable();
                ((StringVariable)lIndexVar_hilite).connectFrom((StringVariable)lIndexVar);
            }
            hiliteProcessor.addVariable(lIndexVar_hilite);
        }
        
        // The origin variables are always treated as numeric.
        if (xOriginVar != null)  {
            xOriginVar_hilite = new NumericVariable();
            ((NumericVariable)xOriginVar_hilite).connectFrom((NumericVariable)xOriginVar);
            hiliteProcessor.addVariable(xOriginVar_hilite);
        }
        
        if (yOriginVar != null)  {
            yOriginVar_hilite = new NumericVariable();
            ((NumericVariable)yOriginVar_hilite).connectFrom((NumericVariable)yOriginVar);
            hiliteProcessor.addVariable(yOriginVar_hilite);
        }
    }

  /**
   * Builds a second rendering network that draws only the selected observations in selectionColor,
   * on top of the main plot; every mapper mirrors the kind of its main counterpart but reads the
   * *_hilite variables.
   */
  private void connectHighlightNetwork()
  {
    if (hiliteProcessor == null)
    {
      createHighlightVariables();
    }
    // The highlight root shares the main network's channel.
    hiliteNetworkRoot = new NetworkRoot(networkRoot.getChannel());
    NumericMapper xMapper, yMapper;

    // A continuous x mapper needs a numeric highlight variable, any other needs a string one; the
    // casts rely on that pairing.
    if (xvalueMapper instanceof ContinuousRangeToNumericMapper)
    {
      xMapper = new ContinuousRangeToNumericMapper();
      ((ContinuousRangeToNumericMapper) xMapper).setMap((ContinuousRangeToNumericMap) xEncoder.getValueMap());
      ((ContinuousRangeToNumericMapper) xMapper).input.connectFrom(((NumericVariable) xvalueVar_hilite).value);
    }
    else
    {
      xMapper = new StringToNumericMapper();
      ((StringToNumericMapper) xMapper).setMap((StringToNumericMap) xEncoder.getValueMap());
      ((StringToNumericMapper) xMapper).input.connectFrom(((StringVariable) xvalueVar_hilite).value);
    }

    if (yvalueMapper instanceof ContinuousRangeToNumericMapper)
    {
      yMapper = new ContinuousRangeToNumericMapper();
      ((ContinuousRangeToNumericMapper) yMapper).setMap((ContinuousRangeToNumericMap) yEncoder.getValueMap());
      ((ContinuousRangeToNumericMapper) yMapper).input.connectFrom(((NumericVariable) yvalueVar_hilite).value);
    }
    else
    {
      yMapper = new StringToNumericMapper();
      ((StringToNumericMapper) yMapper).setMap((StringToNumericMap) yEncoder.getValueMap());
      ((StringToNumericMapper) yMapper).input.connectFrom(((StringVariable) yvalueVar_hilite).value);
    }

    NumericMapper sMapper = null;
    if ((shapeVar != null) && (shapeEncoder != null))

    {
      if (sIndexVar != null)
        // if there is a cycling style data column
        // (use sIndexVar since sIndexVar_hilite isn't needed for style retrieval)
      {
        // Cycling styles reuse the main shape mapper's range segments, keyed by the highlight
        // index column, so a selected point keeps its shape.
        sMapper = new DiscreteRangeToNumericMapper();
        ((DiscreteRangeToNumericMapper) sMapper).setRangeSegments(
          ((DiscreteRangeToNumericMapper) shapeMapper).getRangeSegments());
        ((DiscreteRangeToNumericMapper) sMapper)
          .input.connectFrom(((NumericVariable) sIndexVar_hilite).value);
      }
      else
      {
        ValueMap map = shapeEncoder.getValueMap();

        if (map instanceof DiscreteRangeToNumericMap)
        {
          sMapper = new DiscreteRangeToNumericMapper();
          ((DiscreteRangeToNumericMapper) sMapper).setMap((DiscreteRangeToNumericMap) map);
          ((DiscreteRangeToNumericMapper) sMapper).input.connectFrom(((NumericVariable) shapeVar_hilite).value);
        }
        else if (map instanceof StringToNumberMap)
        {
          sMapper = new StringToNumberMapper();
          ((StringToNumberMapper) sMapper).setMap((StringToNumberMap) map);
          ((StringToNumberMapper) sMapper).input.connectFrom(((StringVariable) shapeVar_hilite).value);
        }
      }
    }
    boolean markerOn = false;
    // A highlight marker is drawn in every case except one: no shape mapper, a negative default
    // shape and visible needles, so a needle-only plot highlights with needles alone.
    if ( (sMapper != null) ||
        (defaultMarkerShape >= 0) ||
        ( (sMapper == null) && (defaultMarkerShape < 0) && (needleVisible == false))
        )
    {
      markerOn = true;
    }

    if (markerOn)
    {
      Marker marker = new Marker();

      marker.setSVGRender(StatGraph.VGF);
      marker.weightedEdgeEnabled.setValue(false);
      marker.edgeWeight.setValue(defaultMarkerWeight);

      if (sMapper != null)
      {
        marker.type.connectFrom(sMapper);
      }
      else
      {
        if (defaultMarkerShape >= 0)
        {
          marker.type.setValue(defaultMarkerShape);
        }
        else
        {
          // A negative default shape falls back to marker type 0.
          marker.type.setValue(0);
        }
      }
      marker.coordX.connectFrom(xMapper);
      marker.coordY.connectFrom(yMapper);
      marker.color.setValue(selectionColor);
      marker.edgeColor.setValue(selectionColor);
      marker.size.connectFrom(markerScale);
      marker.edgeWidth.connectFrom(markerEdgeWidth);
      
      hiliteNetworkRoot.addElement(marker);
    }

    NumericProperty lineWidth = new NumericProperty();
    IntegerProperty linePattern = new IntegerProperty();

    if (needleVisible)
    {
      NumericMapper lineWidthMapper = null;
      NumericMapper linePatternMapper = null;

      if ((lineVar != null) && (lineVar_hilite != null))
      {
        LineAttrs[] ll = null;
        HashMap ht = null;

        if (lineVar_hilite != null)
        {
          ht = lineEncoder.styleList;
          ll = lineEncoder.styleArray;
        }

        if (numericLine)
        {
          lineWidthMapper = new DiscreteRangeToNumericMapper();
          linePatternMapper = new DiscreteRangeToNumericMapper();
          ((DiscreteRangeToNumericMapper) lineWidthMapper).input.connectFrom( (( (NumericVariable) lineVar_hilite).value));
          ((DiscreteRangeToNumericMapper) linePatternMapper).input.connectFrom( (( (NumericVariable) lineVar_hilite).value));
          ((DiscreteRangeToNumericMapper) lineWidthMapper).setReplaceMissingValues(true);
          ((DiscreteRangeToNumericMapper) linePatternMapper).setReplaceMissingValues(true);

        }
        else
        {
          lineWidthMapper = new StringToNumberMapper();
          linePatternMapper = new StringToNumberMapper();
          ((StringToNumberMapper) lineWidthMapper).input.connectFrom( ( ( (StringVariable) lineVar_hilite).value));
          ((StringToNumberMapper) linePatternMapper).input.connectFrom( ( ( (StringVariable) lineVar_hilite).value));
          ((StringToNumberMapper) lineWidthMapper).setReplaceMissingValues(true);
          ((StringToNumberMapper) lineWidthMapper).setLabelMissingValues(true);
          ((StringToNumberMapper) linePatternMapper).setReplaceMissingValues(true);
          ((StringToNumberMapper) linePatternMapper).setLabelMissingValues(true);
        }
        LineAttrs ls;
        for (int i = 0; i < lineVar_hilite.getUniqueValueCount(); i++)
        {
          ls = null;

          if (lineVar_hilite != null)
          {
            if (lIndexVar_hilite == null)
            {
              try
              {
                String lval = ( (StringVariable) lineVar_hilite).uniqueValue.getValue(i);
                ls = (LineAttrs) ht.get(lval);
              }
              catch (MissingValueException me)
              {
                ls = lineStyle;
              }
            }
            else
            {
              int obs = ((StringVariable) lineVar_hilite).getFirstOccurringValueIndex(i);
              try
              {
                // The index column is 1-based and cycles through the style array, e.g. index 5
                // with 3 styles gives 4 % 3 = 1, the second style.
                int idx = (int) ( ( (NumericVariable) lIndexVar_hilite).value.getValue(obs)) - 1;
                ls = ll[idx % ll.length];
              }
              catch (MissingValueException me)
              {
                ls = lineStyle;
              }
            }
          }
          else
          {
            ls = lineStyle;
          }
          if (numericLine)
          {
            try
            {
              // The width always comes from lineStyle and only the pattern follows the per-value
              // style; a missing unique value sets the mapper's missing replacement instead of
              // adding an entry.
              double gval = ( (NumericVariable) lineVar_hilite).uniqueValue.getValue(i);
              ((DiscreteRangeToNumericMapper) lineWidthMapper).add(gval, new Double(lineStyle.getWidth()));
              ((DiscreteRangeToNumericMapper) linePatternMapper).add(gval, new Double(ls.getLinePattern()));
            }
            catch (MissingValueException me)
            {
              ( (DiscreteRangeToNumericMapper) lineWidthMapper).setMissingReplacement(lineStyle.getWidth(),
                me.getMissingValue());
              ( (DiscreteRangeToNumericMapper) linePatternMapper).setMissingReplacement(ls.getLinePattern(),
                me.getMissingValue());
            }

          }
          else
          {
            try
            {
              String gval = ( (StringVariable) lineVar_hilite).uniqueValue.getValue(i);
              ((StringToNumberMapper) lineWidthMapper).add(gval, new Double(lineStyle.getWidth()));
              ((StringToNumberMapper) linePatternMapper).add(gval, new Double(ls.getLinePattern()));
            }
            catch (MissingValueException me)
            {
              ( (StringToNumberMapper) lineWidthMapper).setMissingReplacement(lineStyle.getWidth(),
                me.getMissingValue());
              ( (StringToNumberMapper) linePatternMapper).setMissingReplacement(ls.getLinePattern(),
                me.getMissingValue());
            }
          }
        }
      }

      if ( (lineVar != null) && (lineWidthMapper != null))
      {
        lineWidth.connectFrom(lineWidthMapper);
      }
      else if (plotType == 2 && wideNeedleFactor > 0 && !numericX)
      {
        // Wide needles on a discrete x axis span a share of the category stride, e.g. factor 0.8
        // and strideX 40 give a width of 16.
        lineWidth.setValue(wideNeedleFactor * strideX / 2.0);
      }
      else
      {
        lineWidth.setValue(lineStyle.getWidth());
      }

      if ( (lineVar != null) && (linePatternMapper != null))
      {
        linePattern.connectFrom(linePatternMapper);
      }
      else
      {
        linePattern.setValue(lineStyle.getLinePattern());
      }
    }

    if (needleVisible)
    {
      // The needle runs vertically at the point's x, from the base value to the point's y.
      QCNeedleConnector needle = new QCNeedleConnector();
      needle.beginX.connectFrom(xMapper);
      needle.beginY.connectFrom(baseMapper);
      needle.endX.connectFrom(xMapper);
      needle.endY.connectFrom(yMapper);
      needle.color.setValue(selectionColor);
      needle.lineWidth.connectFrom(lineWidth);
      needle.linePattern.connectFrom(linePattern);
      needle.setStippleScaleFactor(StatGraph.getStippleScaleFactor());
 
      hiliteNetworkRoot.addElement(needle);
    }
    // Highlight labels reuse the point-label layout's positions, alignments and adjusted text, so
    // they land exactly on the placed labels; they are added only when that layout is in use.
    if (labelVisible && labelCollisionAvoidance && !labelsAsMarkers)
    {
      RasterLabel label = new RasterLabel();

      hiliteLabelXVar = new NumericVectorVariable();
      hiliteLabelXVar.connectFrom(plLayout.xpos);
      hiliteProcessor.addVariable(hiliteLabelXVar);
      
      hiliteLabelYVar = new NumericVectorVariable();
      hiliteLabelYVar.connectFrom(plLayout.ypos);
      hiliteProcessor.addVariable(hiliteLabelYVar);
      
      hiliteLabelHAVar = new NumericVectorVariable();
      hiliteLabelHAVar.connectFrom(plLayout.hAlign);
      hiliteProcessor.addVariable(hiliteLabelHAVar);
      
      hiliteLabelVAVar = new NumericVectorVariable();
      hiliteLabelVAVar.connectFrom(plLayout.vAlign);
      hiliteProcessor.addVariable(hiliteLabelVAVar);
      
      hiliteLabelVar = new StringVectorVariable();
      hiliteLabelVar.connectFrom(plLayout.adjustedLabel);
      hiliteProcessor.addVariable(hiliteLabelVar);


      label.transform.translateX.connectFrom(hiliteLabelXVar.value);
      label.transform.translateY.connectFrom(hiliteLabelYVar.value);

      label.color.setValue(selectionColor);

  
      label.fontName.setValue(labelStyle.getFont().getName());
      label.fontSize.setValue(labelStyle.getFont().getSize());
      label.fontStyle.setValue(labelStyle.getFont().getStyle());
      label.horizontalJustification.connectFrom(hiliteLabelHAVar.value);
      label.verticalJustification.connectFrom(hiliteLabelVAVar.value);
      label.string.connectFrom(hiliteLabelVar.value);
      hiliteNetworkRoot.addElement(label);
    }

  }

  /**
   * calls isDataSelectable()
   */
  public boolean isHighlight() {
    return isDataSelectable();
  }

  /**
   * Returns the index of the first unique value equal to value, or -1 if none matches. Numeric
   * values compare as Double, so a String value is parsed first and must be numeric; null matches
   * a missing unique value.
   */
  public static int getUniqueValueIndex(Variable var, Object value)
  {
    for (int i = 0; i < var.getUniqueValueCount(); i++)
    {
      try
      {
        Object obj = null;
        if (var instanceof StringVariable)
        {
          obj = ( (StringVariable) var).uniqueValue.getValue(i);
        }
        else
        {
          obj = new Double( ( (NumericVariable) var).uniqueValue.getValue(i));
        }
        if (obj instanceof Double && value instanceof String)
        {
          value = new Double((String) value);
        }
        if (obj.equals(value))
        {
          return i;
        }
      }
      catch (MissingValueException me)
      {
        if (value == null)
        {
          return i;
        }
      }
    }
    return -1;
  }

  /**
   * Returns the observation where the given unique value first occurs; any non-numeric variable is
   * treated as a StringVariable.
   */
  protected int getFirstObs(Variable var, int index)
  {
    int obs;
    if (var instanceof NumericVariable)
    {
      obs = ( (NumericVariable) var).getFirstOccurringValueIndex(index);
    }
    else
    {
      obs = ( (StringVariable) var).getFirstOccurringValueIndex(index);
    }
    return obs;
  }

  /**
   * Resets every closest-axis entry to -1 so it is recomputed, then reconnects the network; does
   * nothing for plots without curve labels.
   */
  public void updateCurveLabelElements()
  {
    if (isCurveLabeled())
    {
      int n = curveLabelClosestAxis.getValueCount();
      for (int i = 0; i < n; i++)
        curveLabelClosestAxis.setValueAt( -1, i);
      connectNetwork();
    }
  }

  /**
   * Registers screen regions that point labels must avoid: sized markers, the join path and
   * needles, each only when it is visible and applies.
   */
  public void addObstacles(Graph cg, PointLabelLayout l, int yOutputRange)
  {
    if (sizeVar != null)
    {
      double xpos, ypos;
      for (int j = 0; j < l.getValueCount(); j++)
      {
        try
        {
          xpos = l.x.getValue(j);
          // Layout y runs bottom-up; subtracting from yOutputRange turns it into the top-down
          // coordinate the obstacle graph uses.
          ypos = yOutputRange - l.y.getValue(j);

          if (Variable.getValue(sizeVar, j, false) instanceof Double)
          {
        	  // Marker size grows linearly from minMarkerSize to maxMarkerSize over the size
        	  // column's range, e.g. sizes 7 to 21 with val halfway give 14; a constant column
        	  // (inMax <= inMin) gives minMarkerSize.
        	  double val = Variable.getValue(sizeVar,j,false);
        	  double inMin = ((NumericVariable) sizeVar).getMin();
        	  double inMax = ((NumericVariable) sizeVar).getMax();
        	  double scale = 0.0;
        	  if( inMax > inMin )
        		  scale = (val - inMin) / (inMax - inMin);
        	  
              double ms = minMarkerSize + scale * (maxMarkerSize - minMarkerSize);
              Rectangle r = new Rectangle( (int) (xpos - ms / 2), (int) (ypos - ms / 2), (int) ms, (int) ms);
              cg.addObstacle(r);
          }
        }
        catch (MissingValueException me)
        {
          // missing values add no obstacle
        }
      }
    }

    // The join path counts as one obstacle only for a single series; with grouped data the method
    // returns here, so needle obstacles are not added either.
    if (joinVisible && protectedSeries)
    {
      if (groupVar != null && groupVar.getValueCount() > 0)
      {
        return;
      }
      double xpos, ypos;
      GeneralPath obstacle = new GeneralPath();
      // The path is registered before it has points; the points added below still belong to the
      // same object.
      cg.addObstacle(obstacle);
      for (int j = 0; j < l.getValueCount(); j++)
      {
        try
        {
          xpos = l.x.getValue(j);
          ypos = yOutputRange - l.y.getValue(j);
          Graph.addObstaclePoint(obstacle, (int) xpos, (int) ypos);

        }
        catch (MissingValueException me)
        {
          // missing values add no obstacle point
        }
      }
    }

    if (needleVisible && protectedNeedle)
    {
      double xpos, ypos;
      for (int j = 0; j < l.getValueCount(); j++)
      {
        try
        {
          xpos = l.x.getValue(j);
          ypos = yOutputRange - l.y.getValue(j);
          // The needle base is the continuous base mapper's output truncated to an int; any
          // exception, including a non-continuous mapper, skips that needle's obstacle.
          double bl = ( (int) ( (ContinuousRangeToNumericMapper) baseMapper).getValue(0));
          double x = xpos - lineStyle.getWidth() / 2;
          // The rectangle runs from whichever of point and base is higher, with the absolute
          // distance as its height.
          double y = ( (ypos < bl)) ? ypos : bl;
          Rectangle needle = new Rectangle( (int) x, (int) y, lineStyle.getWidth(), (int) Math.abs(ypos - bl));
          cg.addObstacle(needle);
        }
        catch (Exception ignore)
        {
        }
      }
    }
  }
  
  /**
   * Centres the ellipse 4 units back from (x2, y2) along the segment, e.g. (0,0)-(10,0) moves it
   * to (6,0); a zero-length segment puts it at (x2, y2). Returns the integer bounds.
   */
  private static Shape createArrowHeadBBox(double x1, double y1, double x2, double y2, Ellipse2D arrowHeadEllipse)
  {
    double d = Math.sqrt( (x2 - x1) * (x2 - x1) + (y2 - y1) * (y2 - y1));

    AffineTransform at;

    if (d == 0)
    {
      at = AffineTransform.getTranslateInstance(x2, y2);
    }
    else
    {
      double x = x2 - 4 * (x2 - x1) / d;
      double y = y2 - 4 * (y2 - y1) / d;
      at = AffineTransform.getTranslateInstance(x, y);
    }

    return at.createTransformedShape(arrowHeadEllipse).getBounds();
  }

  /**
   * For needle plots on a continuous y axis, reserves 5 pixels on each side that data extends to
   * away from the needle base, plus 5 on the right; other plots use the superclass margin.
   */
  public Insets getInitialInnerMargin()

  {
    if (getPlotType() == 2)
    {
      if (! (yEncoder.getValueMap() instanceof ContinuousRangeToNumericMap))
      {
        return super.getInitialInnerMargin();
      }

      else
      {

        int top = 0;
        int bottom = 0;
        int left = 0;
        int right = 0;
        double baseVal = getNeedleBaseValue();
        double min = ( (ContinuousRangeToNumericMap) yEncoder.getValueMap()).getInputMin();
        double max = ( (ContinuousRangeToNumericMap) yEncoder.getValueMap()).getInputMax();

        // The base lies strictly inside the range, so needles point both ways and both sides get
        // room; the second clause holds only when min exceeds max.
        if ( (min < baseVal && max > baseVal) || (min > baseVal && max < baseVal))
        {
          top = 5;
          bottom = 5;
        }
        else if ( (yEncoder.isReversed() && max >= baseVal) || (!yEncoder.isReversed() && max <= baseVal))
        {
          top = 0;
          bottom = 5;
        }
        else if ( (yEncoder.isReversed() && min <= baseVal) || (!yEncoder.isReversed() && min >= baseVal))
        {
          top = 5;
          bottom = 0;
        }
        left = 0;
        right = 5;
        return new Insets(top, left, bottom, right);
      }
    }

    return super.getInitialInnerMargin();

  }

  /**
   * Fit and density statements and plot type 4 use the superclass label, as does a null statement;
   * all other plots show only an explicit legendLabel, or nothing.
   */
  public String getLegendLabel() {
	  String stmt = getStmt();
	  
	  if( stmt == null )
		  return super.getLegendLabel();
	  if (plotType == 4 ||
			  stmt.equalsIgnoreCase("DensityPlot") ||	 		  
			  stmt.equalsIgnoreCase("LoessPlot") ||
			  stmt.equalsIgnoreCase("RegressionPlot")||
			  stmt.equalsIgnoreCase("PBSplinePlot") 
	  )
		  return super.getLegendLabel();
	  
	  
	  if( legendLabel != null )
		  return legendLabel;
	  
	  return null;
  }
  
  public double getDiscreteOffset() {
	  return discreteOffset;
  }
  public void setDiscreteOffset(double offset) {
	  this.discreteOffset = offset;
  }


    // returns the index of the last observation whose formatted group value
    // equals the given value, or -1 if there is none.
    private int getLastOccurringValueIndex(String value) {
        // Column 3 holds the group values. This local hides the groupVar field.
        Variable groupVar = connectRaw((short) 3);
        SASFormat format = getFormat(3);
        // Scans from the end, so the first match is the last observation.
        for (int n = groupVar.getValueCount() - 1; n >= 0; n--)	{
            String str = null;
            try {
                if (groupVar instanceof NumericVariable) {
                    double d = ((NumericVariable)groupVar).value.getValue(n);
                    if (format == null) {
                        str = DataModel.formatNumber(d);
                    } else {
                        // Numeric formatted values are trimmed and string formatted values are
                        // not, so the value being searched for must match that form.
                        str = format.format(new Double(d)).trim();
                    }
                } else if (groupVar instanceof StringVariable) {
                    String s = ((StringVariable)groupVar).value.getValue(n);
                    if (format == null) {
                        str = s;
                    } else {
                        str = format.format(s);
                    }
                }
            }
            catch (MissingValueException me) {
                // Missing observations get a label only when missingGroupOn is set. Otherwise str
                // stays null and never matches.
                String dm =	(groupVar instanceof NumericVariable) ? StatGraph.missingOption: StatGraph.missingCharacter;
                if (missingGroupOn) {
                    if (format == null) {
                        str = dm;
                    } else {
                        String m = (groupVar instanceof NumericVariable) ? format.format(new Double(Double.NaN)) : format.format(" ");
                        // The default missing label is used when the format returns null or
                        // renders missing the same way.
                        if (m == null || m.equals(dm)) {
                            str = dm;
                        } else {
                            str = m;
                        }
                    }
                }
            }
            if (value.equals(str)) return n;
        }
        return -1;
    }



    public double getMarkerTransparency() {
        return markerTransparency;
    }


    public void setMarkerTransparency(double markerTransparency) {
        this.markerTransparency = markerTransparency;
    }


    private Color[] getGroupLineColors(String[] groups, Color[] lc) {
        if (getGroupRangeMapper() != null) return lc;
        if (!model.isAvailable(3)) return lc;


        // Colors are remapped only when there are several and their count differs from the group
        // count. Each group takes the color at the position of its last observation's line color
        // value among the unique values. Groups with no observation or no match are left null.
        if (lc.length > 1 && lc.length != groups.length) {
            String values[] = getUniqueValues((short) 46);
            Color[] colors = new Color[groups.length];
            StringVectorVariable lineColorVar = connectCategory((short) 46, true);
            for (int i = 0; i < groups.length; i++) {
                int obs = getLastOccurringValueIndex(groups[i]);
                if (obs >= 0) {
                    try {
                        String v = ((StringVariable)lineColorVar).value.getValue(obs);
                        for (int j = 0; j < values.length; j++) {
                            if (values[j].equals(v)) {
                                colors[i] = lc[j];
                                break;
                            }
                        }
                    } catch (MissingValueException e) {}
                }
            }
            return colors;
        } else {
            return lc;
        }
    }


    private int[] getGroupLinePatterns(String[] groups, int[] p) {
        // Unmatched groups keep pattern 0.
        if (p.length > 1 && p.length != groups.length) {
            String values[] = getUniqueValues((short) 36);
            int[] patterns = new int[groups.length];
            StringVectorVariable lineVar = connectCategory((short) 36, true);
            for (int i = 0; i < groups.length; i++) {
                int obs = getLastOccurringValueIndex(groups[i]);
                if (obs >= 0) {
                    try {
                        String v = ((StringVariable)lineVar).value.getValue(obs);
                        for (int j = 0; j < values.length; j++) {
                            if (values[j].equals(v)) {
                                patterns[i] = p[j];
                                break;
                            }
                        }
                    } catch (MissingValueException e) {}
                }
            }
            return patterns;
        } else {
            return p;
        }
    }


    private Color[] getGroupMarkerColors(String[] groups, Color[] mc) {
        if (getGroupRangeMapper() != null) return mc;
        if (!model.isAvailable(3)) return mc;

        if (mc.length > 1 && mc.length != groups.length) {
            String values[] = getUniqueValues((short) 45);
            Color[] colors = new Color[groups.length];
            StringVectorVariable shapeColorVar = connectCategory((short) 45, true);
            for (int i = 0; i < groups.length; i++) {
                int obs = getLastOccurringValueIndex(groups[i]);
                if (obs >= 0) {
                    try {
                        String v = ((StringVariable)shapeColorVar).value.getValue(obs);
                        for (int j = 0; j < values.length; j++) {
                            if (values[j].equals(v)) {
                                colors[i] = mc[j];
                                break;
                            }
                        }
                    } catch (MissingValueException e) {}
                }
            }
            return colors;
        } else {
            return mc;
        }
    }


    private Color[] getCombinedMarkerColor(String[] values, int[] shape, Color[] color, Color[] fColor) {
        int n = values.length;
        Color[] combinedColor = new Color[n];

        // Indices cycle by each array's length, so every array must be non-empty. An empty shape
        // array throws ArithmeticException.
        for (int i = 0; i < n; i++) {
            int s = shape[i % shape.length];

            if (Markers.isFilled(s)) {
                combinedColor[i] = fColor[i % fColor.length];
            } else if (this.useMarkerAttrsColor) {
                combinedColor[i] = applyDataTransparency(this.defaultMarkerColor, this.markerTransparency);
            } else {
                combinedColor[i] = color[i % color.length];
            }
        }

        return combinedColor;
    }


    private int getModifiedMarkerShape(int shape) {
        int s;

        // Only shapes 0 and 16 are replaced, by 187 and 188.
        if (shape == 0) {
            s = 187;
        } else if (shape == 16) {
            s = 188;
        } else {
            s = shape;
        }

        return s;
    }


    // cycles through the filled outlined markers, changing every 12 observations
    // (or control indexes when those are available)
    private int[] getQCModifiedMarkerShapes(int[] shape) {
        if (groupVar == null) return shape;
        int[] s = null;
        try {
            // loop through all obs
            int n = xvalueVar.getValueCount();
            s = new int[n];
            int shape0 = shape[0];

            // With one shape other than 188, block 0 keeps that shape and later blocks cycle
            // through the table, skipping an entry equal to it. For shape 19: positions 0-11 get
            // 19, 12-23 get 188, 24-35 get 22 (19 is skipped), 36-47 get 22, 48-59 get 188.
            if (shape.length == 1 && shape0 != 188) {
                for (int i = 0; i < n; i++) {
                    int j = model.isAvailable(41) ? (int)((NumericVariable)cIndexVar).value.getValue(i) - 1 : i;
                    j /= 12;
                    if (j == 0) s[i] = shape0;
                    else {
                        int k = (j - 1) % qcFilledOutlinedMarkers.length;
                        if(qcFilledOutlinedMarkers[k] == shape0) {
                            k = (k + 1) % qcFilledOutlinedMarkers.length;
                        }
                        s[i] = qcFilledOutlinedMarkers[k];
                    }
                }
            } else {
                // Otherwise every block comes from the table starting at its first entry: 0-11 get
                // 188, 12-23 get 19, 24-35 get 22, then repeat.
                for (int i = 0; i < n; i++) {
                    int j = model.isAvailable(41) ? (int)((NumericVariable)cIndexVar).value.getValue(i) - 1 : i;
                    j /= 12;
                    int k = j % qcFilledOutlinedMarkers.length;
                    s[i] = qcFilledOutlinedMarkers[k];
                }
            }
        } catch (MissingValueException e) {
            s = shape;
        }
        return s;
    }


    private int[] getModifiedMarkerShapes(int[] shapes) {
        // Null or empty input is returned as is.
        if (shapes == null || shapes.length < 1) {
            return shapes;
        } else {
            int[] s = new int[shapes.length];
            for (int i = 0; i < shapes.length; i++) s[i] = getModifiedMarkerShape(shapes[i]);
            return s;
        }
    }




    /**
     * Get the unique labels in their current order.
     * @param rcm the range color mapper of the group
     * @param userLabel whether to return the mapper's labels instead of the raw values
     */
    public String [] getUniqueGroupRangeLabels(RangeColorMapper rcm, boolean userLabel) {
        StringVectorVariable svv = getRangeLabelVariable(rcm, (short) 3);
        String [] values = new String[svv.getUniqueValueCount()];
        for (int i=0; i<values.length; i++) {
            try {
                if (userLabel) values[i] = rcm.getLabel(svv.uniqueValue.getValue(i));
                else           values[i] = svv.uniqueValue.getValue(i);
            } catch (MissingValueException mve) {
                // A missing value becomes "", which getLegendItems drops from the legend.
                values[i] = "";
            }
        }
        return values;
    }


    public RangeColorMapper getGroupRangeMapper() {
        RangeAttrMapper ram = null;
        if (hasAttrVar("GROUP")) {
            AttrMapper attrMapper = getAttrVarMapper("GROUP");
            // Only a RangeAttrMapper on GROUP counts. Any other mapper yields null.
            if (attrMapper instanceof RangeAttrMapper) ram = (RangeAttrMapper)attrMapper;
        }

        if (ram != null) {
            SASFormat fmt = model.getColumnFormat((short) 3);
            if (fmt == null) fmt = DataModel.defaultFormat;
            // Rebuilds the color mapper from the column's min and max on every call, and each
            // group helper calls this method again.
            ram.createColorMapper(model.getColumnMin((short) 3), model.getColumnMax((short) 3), true, fmt);
            return ram.getRangeColorMapper();
        }
        return null;
    }


    private int[] getGroupMarkerSymbols(String[] groups, int[] s) {
        if (getGroupRangeMapper() != null) return s;
        if (!model.isAvailable(3)) return s;

        // Symbols are remapped only when there are fewer than the groups, not whenever the counts
        // differ.
        if (s.length > 1 && s.length < groups.length) {
            String values[] = getUniqueValues((short) 8);
            int[] symbols = new int[groups.length];
            StringVectorVariable shapeVar = connectCategory((short) 8, true);
            for (int i = 0; i < groups.length; i++) {
                int obs = getLastOccurringValueIndex(groups[i]);
                if (obs >= 0) {
                    try {
                        String v = ((StringVariable)shapeVar).value.getValue(obs);
                        for (int j = 0; j < values.length; j++) {
                            if (values[j].equals(v)) {
                                symbols[i] = s[j];
                                break;
                            }
                        }
                    } catch (MissingValueException e) {}
                }
            }
            return symbols;
        } else return s;
    }



    public boolean hasLegend(int attrType) {

        switch (attrType) {

            case 0:
                return true;

            case 1:
            case 2:
            case 3:
            case 9:
                // Marker legend types need a non-negative default shape or a shape column. Line
                // types need a plot type other than 0.
                return (defaultMarkerShape >= 0 || shapeVar != null) ? true : false;


            case 4:
            case 5:
            case 6:
            case 10:
                return (getPlotType() != 0) ? true : false;

            case 7:
                return isFillOn();

            default:
                return false;
        }
    }



    public LegendItem[] getLegendItems(int attrType) {
        // No legend is given when plot type is 0, there is no group column, and a marker color or
        // shape column is present.
        if (attrType == 0 && plotType == 0 &&
                !model.isAvailable(3) && (model.isAvailable(45) || model.isAvailable(8))) return null;

        if (hideLegendItems) return null;

        String[] values;
        switch (attrType) {
        case 1:
            if (shapeVar != null) {
                RangeColorMapper rcm = getGroupRangeMapper();
                if (rcm != null) values = getUniqueGroupRangeLabels(rcm, true);
                else values = getUniqueValues((short) 8);
            } else {
                values = getGroupValues();
            }
            break;
        case 3:
            if (shapeColorVar != null) {
                RangeColorMapper rcm = getGroupRangeMapper();
                if (rcm != null) values = getUniqueGroupRangeLabels(rcm, true);
                else values = getUniqueValues((short) 45);
            } else {
                values = getGroupValues();
            }
            break;
        case 4:
            if (lineColorVar != null) {
                values = getUniqueValues((short) 46);
            } else {
                values = getGroupValues();
            }
            break;
        case 5:
            if (lineVar != null) {
                values = getUniqueValues((short) 36);
            } else {
                values = getGroupValues();
            }
            break;
        default:
            RangeColorMapper rcm = getGroupRangeMapper();
            if (rcm != null) values = getUniqueGroupRangeLabels(rcm, true);
            else values = getGroupValues();
            break;
        }

        // With no usable values, a single item uses the legend label. With no label, there is no
        // legend.
        if (values == null || values.length == 0 || (values.length == 1 && values[0] == null)) {
            String value = getLegendLabel();
            values = value == null ? null : new String[] { value };
        }
        int n = (values == null)? 0: values.length;

        if (n == 0) return null;

        int nvalid = 0;
        // Empty labels are skipped, and entries is sized to the non-empty count so ivalid fills it
        // exactly.
        for (int i = 0; i < n; i++) if (!values[i].equals("")) nvalid++;

        LegendItem[] entries = new LegendItem[nvalid];


        // Line colors get a quarter less transparency above 0.5: 0.8 becomes 0.6, while 0.4 stays
        // 0.4.
        double transparency = (dataTransparency > 0.5) ? (dataTransparency * 0.75) : dataTransparency;
        Color[] colors = getLineColors(transparency);
        Color[] lcolor = getGroupLineColors(values, colors);
        int[] pattern = getGroupLinePatterns(values, getLinePatterns());
        int[] width = getLineWidths();

        int[] shape = getMarkerShapes();

        // Order matters: the remap runs before the QC expansion, which reads shape[0]. A shape of
        // 16 becomes 188 and so takes the branch that starts the cycle at 188.
        if(filledOutlinedMarker)
            shape = getModifiedMarkerShapes(shape);
        if(expandFilledOutlinedMarkers && groupVar != null)
            shape = getQCModifiedMarkerShapes(shape);

        Color[] color = null;
        Color[] olcolor = null;

        // Types 4, 5 and 10 show lines without markers.
        boolean lineOnly = (attrType == 5 ||
                attrType == 4 || attrType == 10);

        // With markers hidden, each item is created with type 5 and carries only its label.
        if (!legendMarkers) {
            int ivalid = 0;
            for (int i = 0; i < n; i++) {
                if (values[i].equals("")) continue;
                entries[ivalid++] = new LegendItem(5, values[i]);
            }
        } else if (shape.length == 0 || lineOnly) {

            color = getFillColors();
            int ivalid = 0;
            for (int i = 0; i < n; i++) {
                if (values[i].equals("")) continue;
                LineAttrs attr = new LineAttrs();
                if (lcolor.length > 0) attr.setColor(lcolor[i % lcolor.length]);
                if (pattern.length > 0) attr.setLinePattern(pattern[i % pattern.length]);
                if (width.length > 0) {
                    int wmax = width[i % width.length];
                    // Width is capped at 3 whatever the plot type.
                    if (plotType == 2) wmax = Math.min(wmax, 3);
                    else wmax = Math.min(wmax, 3);
                    attr.setWidth(wmax);
                }
                attr.setTransparency(dataTransparency);

                // With fill colors present, items show fill and line. Otherwise they show a line
                // that may be skinned.
                if (color.length > 0) {
                    FillAttrs fillattr = new FillAttrs();
                    fillattr.setColor(color[i % color.length]);
                    fillattr.setTransparency(dataTransparency);
                    entries[ivalid++] = new LegendItem(fillattr, attr, values[i], null);
                } else {
                    entries[ivalid++] = new LegendItem(attr, null, values[i], null, drawSkinnedLine());
                }

            }
        } else {
            // Runs after the QC expansion, so a per-observation shape array can be replaced by one
            // symbol per legend value.
            shape = getGroupMarkerSymbols(values, shape);
            int[] size = getMarkerWidths();
            int[] weight = getMarkerWeights();
            color = getGroupMarkerColors(values, getMarkerColors());
            if (filledOutlinedMarker) {
                Color[] fcolor = getGroupMarkerColors(values, getMarkerFillColors());
                // Passing the marker colors as both arguments makes filled shapes take the marker
                // color as their outline.
                olcolor = getCombinedMarkerColor(values, shape, color, color);
                // Filled shapes take the fill color and other shapes take the marker color. This
                // must follow the outline step, which still needs the unmixed colors.
                color = getCombinedMarkerColor(values, shape, color, fcolor);
            }

            int ivalid = 0;
            for (int i = 0; i < n; i++) {
                if (!values[i].equals("")) {
                    MarkerAttrs attr = new MarkerAttrs();
                    int j = i % shape.length;
                    attr.setShape(shape[j]);
                    if (color.length > 0) attr.setColor(color[i % color.length]);
                    if (size.length > 0) attr.setSize(size[i % size.length]);
                    if (weight.length > 0) attr.setWeight(weight[i % weight.length]);
                    attr.setTransparency(dataTransparency);

                    // A line is drawn with the marker only when color, pattern and width lists are
                    // all non-empty.
                    if (lcolor.length > 0 && pattern.length > 0 && width.length > 0) {
                        LineAttrs attr2 = new LineAttrs();
                        attr2.setColor(lcolor[i % lcolor.length]);
                        attr2.setLinePattern(pattern[i % pattern.length]);
                        attr2.setWidth(width[i % width.length]);
                        entries[ivalid] = new LegendItem(attr, attr2, values[i], null, skinImage, skinType, drawSkinnedLine());
                    } else {
                        entries[ivalid] = new LegendItem(attr, null, values[i], null, skinImage, skinType);
                    }

                    if(filledOutlinedMarker) {
                        LineAttrs outlineAttrs = null;
                        int s = shape[i % shape.length];
                        if (Markers.isFilled(s)) {
                            outlineAttrs = new LineAttrs();
                            outlineAttrs.setColor(olcolor[i % olcolor.length]);
                            // An outline thinner than 1 is used only when the flag is set.
                            // Otherwise outlines are 1 wide.
                            if (useMarkerOutlineAttrsThickness && this.markerOutlineStyle.getWidth() < 1) {
                                outlineAttrs.setWidth(this.markerOutlineStyle.getWidth());
                            } else {
                                outlineAttrs.setWidth(1);
                            }
                            entries[ivalid].setMarkerOutlineAttrs(outlineAttrs);
                        }
                    }
                    ivalid++;
                }
            }
        }
        return entries;
    }

    public Range[] getColorModelRanges(int type) {

        // Type 1 has no color model ranges.
        if (type == 1) return null;
        // Encoder 16 takes precedence over encoder 17.
        ColorEncoder ce = (ColorEncoder)getEncoder((byte) 16);
        if (ce != null && ce.getInput() instanceof ContinuousRange) {
            ContinuousRange range = (ContinuousRange)ce.getInput();
            if (hasAttrVar("MARKERCOLORGRADIENT")) {
                RangeAttrMapper mapper = (RangeAttrMapper)getAttrVarMapper("MARKERCOLORGRADIENT");
                String error = mapper.createColorMapper(range.getMin(), range.getMax(), true);
                // The mapper's ranges are used only when createColorMapper returns no error.
                // Otherwise the ramp colors span one range, inclusive at both ends.
                if (error == null) return mapper.getRangeColorMapper().getFullRanges(dataTransparency);
            }

            Color[] colors = ce.rampColors;

            Range[] colorModelRanges = new Range[1];

            RangeBound low = new RangeBound(range.getMin(), true);
            RangeBound high = new RangeBound(range.getMax(), true);
            ColorModel colorModel = new ColorModel(colors);
            colorModelRanges[0] = new Range(low, high, colorModel);
            return colorModelRanges;
        }

        ColorEncoder le = (ColorEncoder)getEncoder((byte) 17);
        if (le != null && le.getInput() instanceof ContinuousRange) {
            ContinuousRange range = (ContinuousRange)le.getInput();
            if (hasAttrVar("COLORRESPONSE")) {
                RangeAttrMapper mapper = (RangeAttrMapper)getAttrVarMapper("COLORRESPONSE");
                String error = mapper.createColorMapper(range.getMin(), range.getMax(), true);
                if (error == null) return mapper.getRangeColorMapper().getFullRanges(dataTransparency);
            }

            Color[] colors = le.rampColors;

            Range[] colorModelRanges = new Range[1];

            RangeBound low = new RangeBound(range.getMin(), true);
            RangeBound high = new RangeBound(range.getMax(), true);
            ColorModel colorModel = new ColorModel(colors);
            colorModelRanges[0] = new Range(low, high, colorModel);
            return colorModelRanges;
        }
        return null;
    }


    public SASFormat getContinuousLegendFormat() {
        ColorEncoder ce = (ColorEncoder)getEncoder((byte) 16);
        if (ce != null && ce.getInput() instanceof ContinuousRange) return ce.getInput().getFormat();
        return null;
    }


    /**
     * Positions 2, 5 and 7 shift left by half the size plus half the extra padding, and 3, 6 and 8
     * shift right. With x = 100, size = 10 and padding 4, the left shift gives 100 - 5 - 2 = 93.
     * Positions 0, 1, 4 and 9-12 keep x, and any other position, including -1, returns null.
     */
    private NumericPipe makeDataLabelXOffset(NumericPipe x, NumericPipe size) {
        NumericPipe offset = null;
        switch (fixedDataLabelPosition) {
        case 0:
        case 1:
        case 4:
            offset = x;
            break;
        case 2:
        case 5:
        case 7:
            offset = new Calculator("inA-inB/2-inC");
            ((Calculator)offset).inA.connectFrom(x);
            ((Calculator)offset).inB.connectFrom(size);
            ((Calculator)offset).inC.setValue(StatGraph.getExtraPadding() / 2);
            break;
        case 3:
        case 6:
        case 8:
            offset = new Calculator("inA+inB/2+inC");
            ((Calculator)offset).inA.connectFrom(x);
            ((Calculator)offset).inB.connectFrom(size);
            ((Calculator)offset).inC.setValue(StatGraph.getExtraPadding() / 2);
            break;
        case 9:
        case 10:
        case 11:
        case 12:
            offset = x;
            break;

        }
        return offset;
    }


    private NumericPipe makeDataLabelYOffset(NumericPipe y, NumericPipe size, int labelPos) {
        // Sets the label position only for the inner call and restores the stored position
        // afterwards.
        int save = fixedDataLabelPosition;
        fixedDataLabelPosition = labelPos;
        NumericPipe offset = makeDataLabelYOffset(y, size);
        fixedDataLabelPosition = save;
        return offset;
    }

	/**
	 * Maps fixedDataLabelPosition to a vertical label anchor: y + size for 0, 5, 6, 9, 10 and 11,
	 * y - size for 1, 7, 8 and 12, and y itself for 2 to 4. Any other value, including the initial
	 * -1, returns null.
	 */
	private NumericPipe makeDataLabelYOffset(NumericPipe y, NumericPipe size) {
		NumericPipe offset = null;
		switch (fixedDataLabelPosition) {
		case 0:
		case 5:
		case 6:
		case 9:
		case 10:
			offset = new Calculator("inA+inB");
			((Calculator) offset).inA.connectFrom(y);
			((Calculator) offset).inB.connectFrom(size);
			break;
		case 1:
		case 7:
		case 8:
			offset = new Calculator("inA-inB");
			((Calculator) offset).inA.connectFrom(y);
			((Calculator) offset).inB.connectFrom(size);
			break;
		case 2:
		case 3:
		case 4:
			offset = y;
			break;
		case 11:
			offset = new Calculator("inA+inB");
			((Calculator) offset).inA.connectFrom(y);
			((Calculator) offset).inB.connectFrom(size);
			break;
		case 12:
			offset = new Calculator("inA-inB");
			((Calculator) offset).inA.connectFrom(y);
			((Calculator) offset).inB.connectFrom(size);
		}
		return offset;
	}

	/**
	 * Positions not listed keep justification 0, the same as 3, 6 and 8.
	 */
	private int getDataLabelHJustification() {
		int justify = 0;
		switch (fixedDataLabelPosition) {
		case 0:
		case 1:
		case 4:
			justify = 1;
			break;
		case 2:
		case 5:
		case 7:
			justify = 2;
			break;
		case 3:
		case 6:
		case 8:
			justify = 0;
			break;
		case 9:
		case 10:
		case 11:
		case 12:
			justify = 1;
			break;
		}
		return justify;

	}

	/**
	 * Positions not listed keep justification 3, the same as 0, 5 and 6.
	 */
	private int getDataLabelVJustification() {
		int justify = 3;
		switch (fixedDataLabelPosition) {
		case 0:
		case 5:
		case 6:
			justify = 3;
			break;
		case 1:
		case 7:
		case 8:
			justify = 0;
			break;
		case 2:
		case 3:
		case 4:
			justify = 1;
			break;
		case 9:
		case 10:
		case 11:
		case 12:
			justify = 3;
			break;
		}
		return justify;
	}

	/**
	 * Temporarily switches fixedDataLabelPosition so the single-argument overload can be reused.
	 * The old value must be restored before returning, or later label layout would use the trial
	 * position.
	 */
	private Insets getDataLabelPreferredInsets(int ms, int labelPos) {
		int save = fixedDataLabelPosition;
		fixedDataLabelPosition = labelPos;
		Insets insets = getDataLabelPreferredInsets(ms);
		fixedDataLabelPosition = save;
		return insets;
	}

	/**
	 * Returns zero insets when collision avoidance is on or labels are hidden. Otherwise the label
	 * width is estimated as a run of 'W' characters as long as the longest label, so real labels
	 * rarely exceed it. With maxlen 60, font height 12 and ms 7, position 0 gives left = right =
	 * 30 and top = 12 + 7/2 = 15 (integer division). Positions outside 0 to 9 leave all four
	 * insets at zero.
	 */
	private Insets getDataLabelPreferredInsets(int ms) {
		Insets in = new Insets(0, 0, 0, 0);
		if (labelCollisionAvoidance || !labelVisible) {
			return in;
		}

		int offset = 0;
		FontMetrics fm = StatGraph.getFontMetrics(labelStyle.getFont());
		int nchars = getMaxStringLength(model, 5, null);
		// This is just an estimate to pad default inner margins.
		StringBuffer sb = new StringBuffer(nchars);
		int i;
		for (i = 0; i < nchars; i++) {
			sb = sb.append("W");
		}
		int maxlen = fm.stringWidth(sb.toString());
		int fh = fm.getHeight();
		switch (fixedDataLabelPosition) {
		case 0:
			in.left = maxlen / 2;
			in.right = maxlen / 2;
			in.top = fh + ms / 2;
			in.bottom = offset;
			break;
		case 1:
			in.left = maxlen / 2;
			in.right = maxlen / 2;
			in.top = offset;
			in.bottom = fh + ms / 2;
			break;
		case 2:
			in.left = maxlen + StatGraph.getExtraPadding() / 2 + ms / 2;
			in.right = offset;
			in.top = fh / 2;
			in.bottom = fh / 2;
			break;
		case 3:
			in.left = offset;
			in.right = maxlen + StatGraph.getExtraPadding() / 2 + ms / 2;
			in.top = fh / 2;
			in.bottom = fh / 2;
			break;
		case 4:
			in.left = maxlen / 2;
			in.right = maxlen / 2;
			in.top = fh / 2;
			in.bottom = fh / 2;
			break;
		case 5:
			in.left = maxlen + StatGraph.getExtraPadding() / 2 + ms / 2;
			in.right = offset;
			in.top = fh + ms / 2;
			in.bottom = offset;
			break;
		case 6:
			in.left = offset;
			in.right = maxlen + StatGraph.getExtraPadding() / 2 + ms / 2;
			in.top = fh + ms / 2;
			in.bottom = offset;
			break;
		case 7:
			in.left = maxlen + StatGraph.getExtraPadding() / 2 + ms / 2;
			in.right = offset;
			in.top = offset;
			in.bottom = fh + ms / 2;
			break;
		case 8:
			in.left = offset;
			in.right = maxlen + StatGraph.getExtraPadding() / 2 + ms / 2;
			in.top = offset;
			in.bottom = fh + ms / 2;
			break;
		case 9:
			in.left = offset;
			in.right = offset;
			in.top = offset;
			in.bottom = offset;
			break;
		}
		return in;
	}

	public LineAttrs getBaselineStyle() {
		return baselineStyle;
	}

	public void setBaselineStyle(LineAttrs baselineStyle) {
		this.baselineStyle = baselineStyle;
	}

	private void connectOLAPData() {
		CRD crd = this.model;
		if (crd.isAvailable(10)) {
			numericX = true;
			xvalueVar = StatGraph.getOLAPMeasureVar(crd, (short) 10);
		} else {
			xvalueVar = null;
		}
		// Multi-response reads roles 610 to 610 + responseCount - 1; responseCount 3 reads 610,
		// 611 and 612. A slot whose role is unavailable stays null in both arrays.
		if (isMultiResponse()) { // multi-responses
			multiResponseVars = new NumericVariable[responseCount];
			multiResponseLabels = new String[responseCount];
			// just a double check
			for (int i = 0; i < responseCount; i++) {
				if (crd.isAvailable(610 + i)) {
					multiResponseVars[i] = StatGraph.getOLAPMeasureVar(crd,
							(short) (610 + i));
					multiResponseLabels[i] = multiResponseVars[i].getLabel();
				}
			}
			numericY = true;
		} else if (crd.isAvailable(11)) {
			numericY = true;
			yvalueVar = StatGraph.getOLAPMeasureVar(crd, (short) 11);
		} else {
			yvalueVar = null;
		}
		if (crd.isAvailable(45)) {
			shapeColorVar = StatGraph.getOLAPLevelVar(crd, (short) 45);
			numericShapeColor = false;
		} else {
			shapeColorVar = null;
		}
		if (crd.isAvailable(46)) {
			lineColorVar = StatGraph.getOLAPLevelVar(crd, (short) 46);
			numericLineColor = false;
		} else {
			lineColorVar = null;
		}
		if (crd.isAvailable(8)) {
			shapeVar = StatGraph.getOLAPLevelVar(crd, (short) 8);
			numericShape = false;
		} else {
			shapeVar = null;
		}
		if (crd.isAvailable(36)) {
			lineVar = StatGraph.getOLAPLevelVar(crd, (short) 36);
			numericLine = false;
		} else {
			lineVar = null;
		}
		if (crd.isAvailable(7)) {
			numericSize = true;
			sizeVar = StatGraph.getOLAPMeasureVar(crd, (short) 7);
		} else {
			sizeVar = null;
		}

		if (crd.isAvailable(3)) {
			boolean numericGroup = false;
			groupVar = StatGraph.getOLAPLevelVar(crd, (short) 3);
		} else {
			groupVar = null;
		}
		/* now make a variable processor */
		VariableProcessor vp = null;
		int sr = crd.getSortRole();
		// A VariableProcessor is built only for a sort on role 10 or 11, group filtering or
		// ordering, or a where expression. Otherwise vp stays null when it is handed to
		// conditional highlighting.
		boolean groupHasMissingVal = groupVar != null && (!missingGroupOn || groupOrder != 0);
		if ((sr == 10 || sr == 11 || groupHasMissingVal
				|| crd.whereExpression != null)) {
			vp = new VariableProcessor();
			addVarToVP(vp, xvalueVar);
			if (isMultiResponse()) {
				for (int i = 0; i < multiResponseVars.length; i++) {
					addVarToVP(vp, multiResponseVars[i]);
				}
			} else {
				addVarToVP(vp, yvalueVar);
			}
			addVarToVP(vp, shapeColorVar);
			addVarToVP(vp, lineColorVar);
			addVarToVP(vp, shapeVar);
			addVarToVP(vp, lineVar);
			addVarToVP(vp, lIndexVar);
			addVarToVP(vp, sizeVar);
			addVarToVP(vp, groupVar);

			if (sr == 10) {
				vp.setSort(xvalueVar, 1);
			} else if (sr == 11) {
				vp.setSort(yvalueVar, 1);
			}
			// Missing group values are dropped with a where expression, and whereRoles records
			// role 3 as the filtered role.
			if (groupVar != null && !missingGroupOn) {
				vp.setWhereExpression("^(" + groupVar.getName() + " IS MISSING)");
				whereRoles = new int[] { 3 };
			}
			if (groupVar != null) {
				if (getGroupOrder() == 1) {
					groupVar.setUniqueValueSort(1);
				} else if (getGroupOrder() == 2) {
					groupVar.setUniqueValueSort(2);
				}
				// Only string group variables sort by formatted values; the others sort by raw
				// values.
				groupVar.setSortByFormattedValues(groupVar instanceof StringVariable);
			}
			addCRDWhereClause(vp);
		}
		addCHPipe(RPFUtil.applyConditionalHiliting(model.getSrcModel(), vp, -1));
		// Runs after the highlighting pipe is added, and only for multi-response data.
		if (isMultiResponse()) {
			preProcessVars();
		}

	}

	public boolean isDegeneratedLegendContributor() {
		return (!isMultiResponse() && !model.isAvailable(3));
	}

	public String getDefaultLegendTitle() {
		String title = null;
		if (this.model.isAvailable(3)) {
			if (StatGraph.isOLAP()) {
				// The cast through Object compiles for any static type, but it still fails at run
				// time unless groupVar is an OLAPLevelVariable. The title comes from the
				// hierarchy's first level name, so an empty level list throws
				// IndexOutOfBoundsException.
				OLAPLevelVariable olv = (OLAPLevelVariable) (Object) groupVar;
				OLAPVariableFactory fac = olv.getFactory();
				List list = fac.getLevelNamesForHeirarchy(olv.getHierachyName());
				String levelName = (String) list.get(0);
				title = fac.getLabel(levelName).trim();
			} else {
				ColumnMetadata cmd = (ColumnMetadata) this.model.getColumnLabel(3);
				title = (cmd.getLabel() != null) ? cmd.getLabel().trim() : cmd.getName();
			}
		}
		return title;
	}

	public String getDefaultContinuousLegendTitle() {
		String title = null;
		// When both gradient conditions hold, the role 46 label overwrites the role 45 label.
		if (gradientMarkerColor && this.model.isAvailable(45) && !StatGraph.isOLAP()) {
			ColumnMetadata cmd = (ColumnMetadata) this.model.getColumnLabel(45);
			title = (cmd.getLabel() != null) ? cmd.getLabel().trim() : cmd.getName();
		}
		if (gradientVectorColor && this.model.isAvailable(46) && !StatGraph.isOLAP()) {
			ColumnMetadata cmd = (ColumnMetadata) this.model.getColumnLabel(46);
			title = (cmd.getLabel() != null) ? cmd.getLabel().trim() : cmd.getName();
		}
		return title;
	}

	@Override
	public String[] getLabels(byte dim) {
		// Entries for unavailable response roles are null in the returned array, which is the
		// overlay's own array rather than a copy.
		if (dim == 2 && isMultiResponse()) {
			return multiResponseLabels;
		} else {
			return super.getLabels(dim);
		}
	}

	public boolean isVertexLabelOn() {
		return vertexLabelOn;
	}

	public void setVertexLabelOn(boolean b) {
		vertexLabelOn = b;
	}

	@Override
	public QCClipType getClipType() {
		QCClipType rc;
		switch (this.context) {
		case BOXPOINTSID:
			rc = QCClipType.OUTER;
			break;
		case BOXPOINTSJOINID:
			rc = QCClipType.OUTER;
			break;
		default:
			rc = QCClipType.OUTER;
		}
		return rc;
	}

	public void setFilledOutlinedMarkers(boolean b) {
		this.filledOutlinedMarker = b;
	}

	public boolean getFilledOutlinedMarkers() {
		return filledOutlinedMarker;
	}

	public void setLegendMarkers(boolean b) {
		legendMarkers = b;
	}

	public void setDataLabelBox(boolean b) {
		dataLabelBox = b;
	}

	public void setDataLabelRotate(boolean b) {
		dataLabelRotate = b;
	}

	public boolean getDataLabelRotate() {
		return dataLabelRotate;
	}

	protected void setGlyphWidth(double width) {
		this.glyphWidth = width;
	}

	/**
	 * Only plot types 0 and 2 get a glyph width. Every other type gets width 0 and offset 0, so
	 * its inner margin is only the extra padding.
	 */
	protected void computeGlyphWidth(final double maxWidth, final boolean estimate) {
		double interval = getIntervalWidth(xEncoder, estimate);
		double minWidth = QCMargins.getMinGlyphSize();
		boolean blocks = chart.hasBlockOverlay();
		boolean phase = chart.hasPhaseOverlay();
		boolean refs = chart.hasReferenceOverlay();
		boolean phaseBox = chart.hasPhaseBoxOverlay();
		double gap;
		if (!blocks && !phase && !refs && !phaseBox) {
			gap = 0;
		} else {
			gap = 0;
		}
		double maxOffset;
		double glyphOffset;
		switch (plotType) {
		case 0:
		case 2:
			double phaseBoxOffset = QCShewhart.getPhaseBoxOffset((byte) 1);
			maxOffset = getMaxOffset(interval, minWidth, gap);
			if (maxOffset > 0) {
				this.glyphWidth = getGlyphWidth(maxOffset, maxWidth);
				glyphOffset = Math.floor(this.glyphWidth / 2.0);
			} else {
				this.glyphWidth = 1;
				glyphOffset = 1;
				maxOffset = 0;
			}

			double testWidth = 2 * (this.glyphWidth + phaseBoxOffset);
			// the glyphs do not fit side by side with the phase boxes
			if (!(testWidth <= interval)) {
				testWidth = this.glyphWidth - 2 * phaseBoxOffset;
				if (testWidth <= 1) {
					QCShewhart.setBlockOffset(1);
					this.glyphWidth = 1;
					glyphOffset = 0;
				} else {
					QCShewhart.setBlockOffset(-1);
					this.glyphWidth = testWidth;
					glyphOffset = Math.floor(this.glyphWidth / 2);
				}
			}
			this.glyphWidth = Math.max(this.glyphWidth, 1);
			break;
		default:
			this.glyphWidth = 0;
			glyphOffset = 0;
			maxOffset = 0;
		}
		// The offset is stored through a static call on QCShewhart, not on this overlay, so it
		// affects whatever else reads it there.
		QCShewhart.setGlyphOffset(glyphOffset);
		if (maximizeInnerMargin) {
			this.glyphInnerMargin = Math.max(maxOffset, glyphOffset);
		} else {
			this.glyphInnerMargin = glyphOffset;
		}
		// add back default padding...
		this.glyphInnerMargin += StatGraph.getExtraPadding();
	}

	/**
	 * Only shapes 6 and 22 are rescaled. Size 13 gives (13 - 1) / 2.414 * 2 = 9.94, which rounds
	 * up to 10. Other shapes return size truncated to int.
	 */
	private static int getInverseAdjustedSize(int shape, double size) {
		double inverse = size;
		switch (shape) {
		case 6:
		case 22:
			inverse = size - 1;
			inverse /= 2.4139999999999997;
			inverse *= 2;
			inverse = Math.ceil(inverse);
			break;
		}
		return (int) inverse;
	}

	@Override
	public double getPhaseBoxMargin(byte dim) {
		double margin = 0;
		if (this.isaPhaseBoxResponse()) {
			double discreteSize = this.discreteMarkerSize;
			double minSize = this.minMarkerSize;
			double maxSize = this.maxMarkerSize;
			switch (dim) {
			case 1:
				margin = maxSize;
				margin /= 2;
				break;
			case 2:
				margin = maxSize;
				margin /= 2;
				break;
			default:
				margin = 0;
			}
		}
		return margin;
	}

	// *********************************************
	// Styles
	// *********************************************
	public void setLabelTransparency(double d) {
		this.labelTransparency = d;
	}

	/**
	 * Returns the overlay's own property objects, so changes made through them change this
	 * overlay's points. An unmatched type yields null.
	 */
	public NumericProperty getPoint(QCPointType type) {
		NumericProperty np = null;
		switch (type) {
		case X:
			np = pointX;
			break;
		case Y:
			np = pointY;
			break;
		case YPLUS:
			np = pointYPlus;
			break;
		case BASE:
			np = pointYBase;
			break;
		}
		return np;
	}

    public void createInternalVariables() {
        NumericVector coutUpperX = null;
        NumericVector coutUpperY = null;
        NumericVector coutLowerX = null;
        NumericVector coutLowerY = null;
        double[] valuesX = null;
        double[] valuesY = null;
        double[] valuesOOC = null;

        // With numeric x every value is a group. Otherwise each distinct value is one group.
        int nGroups = (numericX) ? xvalueVar.getValueCount() : xvalueVar
                .getUniqueValueCount();
        QCShewhartChart chart = QCShewhart.getCurrentChart();
        QCLimitsOverlay limits = chart.getLimitsOverlay();
        // Nothing is built unless limits exist and report this overlay as out of control. In that
        // case the segment mapper and phase fields keep whatever they held before.
        if (limits != null && limits.isOutOfControl(this)) {
            if (model.isAvailable(10))
                valuesX = model.getDoubleColumn(10);
            else
                valuesX = null;

            // Column 797 takes precedence over column 11 when both are available.
            if (model.isAvailable(797))
                valuesY = model.getDoubleColumn(797);
            else if (model.isAvailable(11))
                valuesY = model.getDoubleColumn(11);
            else
                valuesY = null;

            if (model.isAvailable(796))
                valuesOOC = model.getDoubleColumn(796);
            else
                valuesOOC = null;

            // Segments are only built for plot type 1 with out-of-control outlines enabled.
            if (plotType == 1
                    && oocLineType != QCOverlay.QCOutlineType.FALSE) {
                QCLimit ucl = null;
                QCLimit lcl = null;
                QCLimit ctl = null;
                coutUpperX = new NumericVector();
                coutUpperY = new NumericVector();
                coutLowerX = new NumericVector();
                coutLowerY = new NumericVector();
                coutUpperPhase = new StringVector();
                coutLowerPhase = new StringVector();

                // Limits 0 and 1 are read as the upper and lower limits, evaluated per group
                // index.
                ucl = limits.getLimit(0);
                lcl = limits.getLimit(1);
                ctl = limits.getLimit(2);
                boolean oocPrevLCL = false;
                boolean oocPrevUCL = false;
                double xPrev = Double.NaN;
                double yPrev = Double.NaN;
                double xNext = Double.NaN;
                double yNext = Double.NaN;
                double xUCL = Double.NaN;
                double xLCL = Double.NaN;
                int nu = 0;
                int nl = 0;
                // Each x/y addValue is matched by one phase addValue and one nu or nl increment,
                // so a list's x, y and phase vectors always have the same length. The upper and
                // lower lists grow independently of each other.
                for (int igrp = 0; igrp < nGroups; igrp++) {
                    try {
                        // The x comes from column 10 only when x is numeric and that column is
                        // available. Otherwise the group index is the x.
                        double x = (numericX) ? (valuesX != null) ? valuesX[igrp]
                                : igrp
                                : igrp; // xval
                        double y = valuesY[igrp];
                        double yUCL = ucl.getValue(igrp);
                        double yLCL = lcl.getValue(igrp);
                        double yUCLNext, yLCLNext;
                        // The last group has no successor. Its NaN next values make the
                        // next-crossing blocks below skip.
                        if (igrp < nGroups - 1) {
                            xNext = (numericX) ? (valuesX != null) ? valuesX[igrp + 1]
                                    : igrp + 1
                                    : igrp + 1; // xval
                            yNext = valuesY[igrp + 1];
                            yUCLNext = ucl.getValue(igrp + 1);
                            yLCLNext = lcl.getValue(igrp + 1);
                        } else {
                            xNext = Double.NaN;
                            yNext = Double.NaN;
                            yUCLNext = Double.NaN;
                            yLCLNext = Double.NaN;
                        }
                        boolean ooc;
                        if (valuesOOC == null) {
                            ooc = false;
                        } else {
                            ooc = valuesOOC[igrp] != 0.0;
                        }

                        // Phase label of this group:
                        String phase = " ";
                        // A group whose phase value is missing or not a String keeps the
                        // single-space label.
                        if (phaseVar != null) {
                            Object o = Variable.getValue(
                                    phaseVar, igrp, true);
                            if (o instanceof String) {
                                phase = ((String) o)
                                        .toString();
                            }
                        }
                        if (y > yUCL) {
                            // Previous limit crossing:
                            if (!Double.isNaN(xPrev)
                                    && !Double.isNaN(yPrev)) {
                                // Only when entering from inside the limits, so a run of points
                                // above the UCL gets exactly one entry crossing, at its first
                                // point.
                                if (!oocPrevUCL) {
                                    // Draw line from previous limit crossing:
                                    double dy = y - yPrev;
                                    double dx = x - xPrev;
                                    // Two points with equal x have no slope, and then no crossing
                                    // and no point is added for that side.
                                    if (dx != 0.0) {
                                        double m = dy / dx;
                                        double b = y - m * x;
                                        // The entry crossing uses the previous group's UCL, and
                                        // yUCL keeps that value for the next-point test below.
                                        yUCL = ucl.getValue(igrp - 1);
                                        // Worked example: previous point (1, 8), this point (2,
                                        // 12) and previous group's UCL 10 give m = 4 and b = 12 -
                                        // 4*2 = 4, so the crossing is at x = (10 - 4) / 4 = 1.5.
                                        xUCL = (yUCL - b) / m; // ucl limit
                                        // crossing:
                                        coutUpperX
                                                .addValue(Double.NaN);
                                        coutUpperY
                                                .addValue(Double.NaN);
                                        coutUpperPhase
                                                .addValue(phase);
                                        nu++;
                                        // The NaN entry just added opens a new segment, so this
                                        // run is not joined to the points of an earlier run.
                                        coutUpperX.addValue(xUCL);
                                        coutUpperY.addValue(yUCL);
                                        coutUpperPhase
                                                .addValue(phase);
                                        nu++;
                                        coutUpperX.addValue(x);
                                        coutUpperY.addValue(y);
                                        coutUpperPhase
                                                .addValue(phase);
                                        nu++;
                                    }
                                }
                            }

                            // Next point crossing:
                            if (!Double.isNaN(xNext)
                                    && !Double.isNaN(yNext)) {
                                // Back inside at this group's limit: the segment ends at the
                                // crossing, and the NaN entry after it breaks the line.
                                if (yNext <= yUCL) {
                                    // Draw line to next limit crossing:
                                    double dy = y - yNext;
                                    double dx = x - xNext;
                                    if (dx != 0.0) {
                                        double m = dy / dx;
                                        double b = y - m * x;
                                        xUCL = (yUCL - b) / m; // ucl limit
                                        // crossing:
                                        coutUpperX.addValue(xUCL);
                                        coutUpperY.addValue(yUCL);
                                        coutUpperPhase
                                                .addValue(phase);
                                        nu++;
                                        coutUpperX
                                                .addValue(Double.NaN);
                                        coutUpperY
                                                .addValue(Double.NaN);
                                        coutUpperPhase
                                                .addValue(phase);
                                        nu++;
                                    }
                                } else if (yNext <= yUCLNext) {
                                    // Draw line to next limit crossing:
                                    double dy = y - yNext;
                                    double dx = x - xNext;
                                    if (dx != 0.0) {
                                        double m = dy / dx;
                                        double b = y - m * x;
                                        yLCL = yLCLNext;
                                        xLCL = (yLCL - b) / m; // lcl limit
                                        // crossing:
                                        coutUpperX.addValue(xLCL);
                                        coutUpperY.addValue(yLCL);
                                        coutUpperPhase
                                                .addValue(phase);
                                        nu++;
                                        coutUpperX
                                                .addValue(Double.NaN);
                                        coutUpperY
                                                .addValue(Double.NaN);
                                        coutUpperPhase
                                                .addValue(phase);
                                        nu++;
                                    }
                                } else {
                                    // The next point is still above the limit, so it is appended
                                    // with no break. oocPrevUCL is then true on the next pass, so
                                    // that point is not added again and the run stays one
                                    // polyline.
                                    coutUpperX.addValue(xNext);
                                    coutUpperY.addValue(yNext);
                                    coutUpperPhase.addValue(phase);
                                    nu++;
                                }
                            }
                            // The next group's entry-crossing test reads these flags.
                            oocPrevUCL = true;
                            oocPrevLCL = false;
                        } else if (y < yLCL) {
                            // Previous limit crossing:
                            if (!Double.isNaN(xPrev)
                                    && !Double.isNaN(yPrev)) {
                                // Mirror of the upper case: one entry crossing per run below the
                                // LCL, taken at the previous group's LCL.
                                if (!oocPrevLCL) {
                                    // Draw line from previous limit crossing:
                                    double dy = y - yPrev;
                                    double dx = x - xPrev;
                                    if (dx != 0.0) {
                                        double m = dy / dx;
                                        double b = y - m * x;
                                        yLCL = lcl.getValue(igrp - 1);
                                        xLCL = (yLCL - b) / m; // lcl limit
                                        // crossing:
                                        coutLowerX
                                                .addValue(Double.NaN);
                                        coutLowerY
                                                .addValue(Double.NaN);
                                        coutLowerPhase
                                                .addValue(phase);
                                        nl++;
                                        coutLowerX.addValue(xLCL);
                                        coutLowerY.addValue(yLCL);
                                        coutLowerPhase
                                                .addValue(phase);
                                        nl++;
                                        coutLowerX.addValue(x);
                                        coutLowerY.addValue(y);
                                        coutLowerPhase
                                                .addValue(phase);
                                        nl++;
                                    }
                                }
                            }

                            // Next point crossing:
                            if (!Double.isNaN(xNext)
                                    && !Double.isNaN(yNext)) {
                                // Back above this group's LCL: the segment ends at the crossing
                                // and is followed by a NaN break.
                                if (yNext >= yLCL) {
                                    // Draw line to next limit crossing:
                                    double dy = y - yNext;
                                    double dx = x - xNext;
                                    if (dx != 0.0) {
                                        double m = dy / dx;
                                        double b = y - m * x;
                                        xLCL = (yLCL - b) / m; // lcl limit
                                        // crossing:
                                        coutLowerX.addValue(xLCL);
                                        coutLowerY.addValue(yLCL);
                                        coutLowerPhase
                                                .addValue(phase);
                                        nl++;
                                        coutLowerX
                                                .addValue(Double.NaN);
                                        coutLowerY
                                                .addValue(Double.NaN);
                                        coutLowerPhase
                                                .addValue(phase);
                                        nl++;
                                    }
                                } else if (yNext >= yLCLNext) {
                                    // Draw line to next limit crossing:
                                    double dy = y - yNext;
                                    double dx = x - xNext;
                                    if (dx != 0.0) {
                                        double m = dy / dx;
                                        double b = y - m * x;
                                        yUCL = yUCLNext;
                                        xUCL = (yUCL - b) / m; // ucl limit
                                        // crossing:
                                        coutLowerX.addValue(xUCL);
                                        coutLowerY.addValue(yUCL);
                                        coutLowerPhase
                                                .addValue(phase);
                                        nl++;
                                        coutLowerX
                                                .addValue(Double.NaN);
                                        coutLowerY
                                                .addValue(Double.NaN);
                                        coutLowerPhase
                                                .addValue(phase);
                                        nl++;
                                    }
                                } else {
                                    // The next point is still below the limit, so it is appended
                                    // without a break.
                                    coutLowerX.addValue(xNext);
                                    coutLowerY.addValue(yNext);
                                    coutLowerPhase.addValue(phase);
                                    nl++;
                                }
                            }
                            oocPrevUCL = false;
                            oocPrevLCL = true;
                        } else {
                            // An in-control group adds a NaN to both lists, so no segment bridges
                            // it.
                            oocPrevUCL = false;
                            oocPrevLCL = false;
                            coutUpperX.addValue(Double.NaN);
                            coutUpperY.addValue(Double.NaN);
                            coutUpperPhase.addValue(phase);
                            nu++;
                            coutLowerX.addValue(Double.NaN);
                            coutLowerY.addValue(Double.NaN);
                            coutLowerPhase.addValue(phase);
                            nl++;
                        }
                        // Only reached when no MissingValueException was thrown. A skipped group
                        // leaves the point and flags of the last good group in place, so the next
                        // crossing is computed from that earlier point.
                        xPrev = x;
                        yPrev = y;
                        Variable.getValue(xvalueVar, igrp, true);

                        x = pointX.getValue(igrp);
                        y = (yplusVar != null) ? pointYPlus
                                .getValue(igrp) : pointY
                                .getValue(igrp);
                    } catch (MissingValueException mve) {
                    }
                }
                // Each mapper shares the overlay's own x or y map, so segment coordinates land on
                // the same scale as the plotted points. The casts require those mappers to be
                // ContinuousRangeToNumericMapper.
                coutUpperXMapper = new ContinuousRangeToNumericMapper();
                coutUpperXMapper.input.connectFrom(coutUpperX);
                coutUpperXMapper
                        .shareMap((ContinuousRangeToNumericMapper) xvalueMapper);

                coutUpperYMapper = new ContinuousRangeToNumericMapper();
                coutUpperYMapper.input.connectFrom(coutUpperY);
                coutUpperYMapper
                        .shareMap((ContinuousRangeToNumericMapper) yvalueMapper);

                coutLowerXMapper = new ContinuousRangeToNumericMapper();
                coutLowerXMapper.input.connectFrom(coutLowerX);
                coutLowerXMapper
                        .shareMap((ContinuousRangeToNumericMapper) xvalueMapper);

                coutLowerYMapper = new ContinuousRangeToNumericMapper();
                coutLowerYMapper.input.connectFrom(coutLowerY);
                coutLowerYMapper
                        .shareMap((ContinuousRangeToNumericMapper) yvalueMapper);
            }
        }
    }

    /**
     * Creates a QCLineConnector for the out-of-control segments.
     */
    private QCLineConnector createCoutConnector(
            ContinuousRangeToNumericMapper xoutMapper,
            ContinuousRangeToNumericMapper youtMapper, ColorProperty cout,
            NumericProperty wout, IntegerProperty pattern) {
        QCLineConnector coutConnector = new QCLineConnector();
        coutConnector.pointX.connectFrom(xoutMapper);
        coutConnector.pointY.connectFrom(youtMapper);
        // The subgroup bounds come from the model, so the connector covers the same subgroup range
        // as the chart.
        int igrpLower = QCShewhart.getLowerSubgrpIndex(model);
        int igrpUpper = QCShewhart.getUpperSubgrpIndex(model);
        coutConnector.setLowerSubgrpIndex(igrpLower);
        coutConnector.setUpperSubgrpIndex(igrpUpper);

        coutConnector.setSkinType(getSkinType());
        coutConnector.setSelectionInterpolationEnabled(false);

        coutConnector.setMultipleGroup(true);
        coutConnector.setConnectionOrder(connectOrder);
        coutConnector.setSkipMissingOn(true);
        coutConnector.setUserData(probe);

        // Pick up plot attributes:
        coutConnector.color.connectFrom(cout);
        coutConnector.lineWidth.connectFrom(wout);
        coutConnector.linePattern.connectFrom(pattern);
        coutConnector.setStippleScaleFactor(StatGraph
                .getStippleScaleFactor());
        coutConnector.selectEnabled.setValue(selectable);

        // Pick up fill attributes:
        coutConnector.fillOn.setValue(fillOn);
        // The fill color passes through applyDataTransparency, so fillStyle's color is not used as
        // is.
        coutConnector.fillColor.setValue(applyDataTransparency(fillStyle));

        return coutConnector;
    }

    /**
     * This overload uses the out-of-control color and this overlay's line width. It also passes a
     * new IntegerProperty holding the pattern of the out-of-control line style.
     */
    private QCLineConnector createCoutConnector(
            ContinuousRangeToNumericMapper xoutMapper,
            ContinuousRangeToNumericMapper youtMapper) {
        int lp = oocLineStyle.getLinePattern();
        IntegerProperty pattern = new IntegerProperty();
        pattern.setValue(lp);
        return createCoutConnector(xoutMapper, youtMapper, oocLineColor,
                lineWidth, pattern);
    }
}
