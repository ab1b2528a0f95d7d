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
}
