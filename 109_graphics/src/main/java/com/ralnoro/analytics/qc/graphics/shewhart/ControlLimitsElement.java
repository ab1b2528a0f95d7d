package com.ralnoro.analytics.qc.graphics.shewhart;

import com.ralnoro.analytics.qc.graphics.ShewhartComponent;
import com.ralnoro.analytics.qc.graphics.info.IndexInfo;
import com.ralnoro.analytics.qc.graphics.interfaces.ShewhartOverlayInterface;
import com.ralnoro.graphics.silk.data.SGDataFilter;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.CharacterVariableMapper;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.FillStyleElement;
import com.ralnoro.graphics.styles.LineStyleElement;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.TextStyleElement;
import com.ralnoro.graphics.util.PropertyList;
import com.ralnoro.graphics.util.SortedVector;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Area;
import java.text.AttributedString;
import java.util.ResourceBundle;
import java.util.Vector;

// Control limits overlay for Shewhart control charts: fields, constants, constructors and
// style, role and band handling.
public class ControlLimitsElement implements ShewhartOverlayInterface, PropertyInterface {
  private static boolean RUN_DEAD_CODE = false; // use this to disable dead code

  private static final class StepType {
    public static final int ALIGN_LEFT     = 1;
    public static final int ALIGN_CENTER   = 2;
    public static final int ALIGN_RIGHT    = 3;
  }

  
  // ************************************************************************************************************************
  // *                                                                                                                      *
  // *    I)   ********   D A T A   F I E L D S                                                                            *
  // *                                                                                                                      *
  // ************************************************************************************************************************
  protected DataFilterReadInterface dataFilter;

  public static final int LIMIT_LABELS         = 1;
  public static final int SIGMA_LEGEND         = 2;
  private   static final String TWO_SIDED      = "Two-Sided";
  private   static final String ONE_SIDED      = "One-Sided";
  public static final int SCHEME_NONE          = 0;
  public static final int SCHEME_ONESIDED      = 1;
  public static final int SCHEME_TWOSIDED      = 2;
  public static final int JOIN_NONE            = 0;
  public static final int JOIN_LINES           = 1;
  public static final int JOIN_NEEDLES         = 2;
  public static final int JOIN_BOXES           = 3;
  public static final int JOIN_STARS           = 4;
  /**
   * Indexes into bandRole and every three-element band array; NBANDS is their count.
   */
  public static final int UPPER                = 0;
  public static final int LOWER                = 1;
  public static final int CENTER               = 2;
  public static final int NBANDS               = 3;
  /**
   * Rows are indexed by UPPER, LOWER and CENTER, so the order must match those constants and the
   * three-element band arrays. Column 0 holds the short role name and column 1 the long one;
   * setRole accepts either, ignoring case.
   */
  protected static final String[][] bandRole   = {{"UCL",      "UpperBand"},
                                                  {"LCL",      "LowerBand"},
                                                  {"CTL",      "CenterLine"}};
  public static final int LABELTYPE_ALL_VARIABLE   = 1;
  public static final int LABELTYPE_OUT_VARIABLE   = 2;
  public static final int LABELTYPE_VARIABLE       = 3;
  public static final int LABELTYPE_ALL_VALUE      = 4;
  public static final int LABELTYPE_OUT_VALUE      = 5;
  public static final int LABELTYPE_NONE           = 0;
  public static final int ZONEVAL_LEFT         = 1;
  public static final int ZONEVAL_RIGHT        = 2;
  public static final int ZONEVAL_MARGIN       = 3;
  public static final int SHAPE_NONE           = 0;
  public static final int SHAPE_CONCAVE_UP     = 1;
  public static final int SHAPE_CONCAVE_DN     = 2;
  public static final int SHAPE_INCREASING     = 3;
  public static final int SHAPE_DECREASING     = 4;
  public static final int SHAPE_INCREASING_FIRST = 5;
  public static final int SHAPE_INCREASING_LAST  = 6;
  public static final int SHAPE_DECREASING_FIRST = 7;
  public static final int SHAPE_DECREASING_LAST  = 8;
  public static final int FLAGGED_SEGMENTS     = 1;
  public static final int UNFLAGGED_SEGMENTS   = 2;
  public static final int ALL_SEGMENTS         = 3;
  public static final int CLIP_OUTFILL         = 1;
  public static final int CLIP_INFILL          = 2;
  public static final int CLIP_NONE            = 3;

  // Basic Control Parameters.
  protected int nTestExceptions;
  public boolean allN;
  public boolean nMarkers;
  public String[] zoneLabels = new String[6];
  public double[] zoneValues = new double[6];
  public String[] zoneValStr = new String[6];
  public String[] zoneLabValStr = new String[6];

  private int nDec;
  private int ctlSymbol;
  private double weight;
  private double span;
  private double mu0;
  private double sigma0;
  private double delta;
  private double shift;
  private double beta;
  private double hParm;
  private double hScaled;
  private double kParm;
  private double kScaled;
  private double kAdjust;
  private int origin;
  private double originX;
  private double originY;
  private double headStart;
  private double winsor;
  private double arlOut;
  private double arlIn;
  private double target;
  private double lsl;
  private double usl;

  public class TestSegment {
    int first;
    int last;
    Color color;
    Color base;
    boolean flag;
    public TestSegment() {
      // first and last at -1 mean the segment covers no observations.
      first = -1;
      last  = -1;
      color = null;
      base  = null;
      flag  = false; 
    }
    /**
     * The copy shares the Color objects with the source, which is harmless because java.awt.Color
     * is immutable.
     */
    public TestSegment(TestSegment in) {
      first = in.first;
      last  = in.last;
      color = in.color;
      base  = in.base;
      flag  = in.flag;
    }
  }

  /**
   * Inside this class the simple name Exception refers to this nested class, not
   * java.lang.Exception.
   */
  public class Exception {
    public int    number;
    public char   code;
    public String label;
    public int    first;
    public int    last;
  }
    
  public Exception[] testExceptions;
  public int testMax;

  public boolean[] tests;
  
  // **************************************************************************************
  // *                                                                                    *
  // *    II)   ********   S T Y L E   A T T R I B U T E S                                *
  // *                                                                                    *
  // **************************************************************************************
  protected Style style = null;

  // Control Lines.
  protected BasicStroke limitLineStroke;
  protected Color limitLineColor;
  protected int limitLineType;
  protected Color insetLabelColor;
  protected Font insetLabelFont;

  protected Color inFillColor;
  protected float inFillOpacity;
  protected float overlapOpacity;

  protected Color testLineColor;
  protected Color legendColor;
  protected Font legendFont;

  protected boolean userSetLabelFont;
  protected boolean userSetInfill;
  protected boolean userSetAlpha;

  
  // Zone Attributes
  protected boolean zoneLinesOn;
  protected boolean zoneLabelsOn;
  protected boolean zoneValuesOn;
  protected boolean zoneIndependent;
  protected int     zoneValuePos;
  protected boolean zonesOn;
  protected double zoneStdDev;
  protected Rectangle[] zoneLabelsBox    = new Rectangle[6];
  protected Rectangle[] zoneValStrBox    = new Rectangle[6];
  protected Rectangle[] zoneLabValStrBox = new Rectangle[6];

  // Vary Original Limits Attributes.
  protected Vector varyRef;

  private   boolean varyRefMarginLabels;
  private   int varyRefLabelWidth;

  // Clipping Attributes.
  protected boolean clipChartArea;
  protected Color clipColor;
  protected int clipShape;
  protected int clipWidth;

  protected int viewportX;
  protected int viewportY;
  protected int viewportWidth;
  protected int viewportHeight;
  protected int clipAreaX;
  protected int clipAreaY;
  protected int clipAreaWidth;
  protected int clipAreaHeight;

  // Detailed Display Options.
  protected boolean primaryChart;
  protected boolean debug;
  protected boolean debugFill;
  protected boolean updateData;
  protected boolean updateLayout;
  protected boolean updateLimits;
  protected boolean updateGraph;

  protected boolean lineOut;
  protected Color outFillColor;
  protected float outFillOpacity;

  protected Color[] zoneLineColor;
  protected Color[] zoneFillColor;
  protected BasicStroke zoneLineStroke;

  protected boolean phaseBreak;
  protected boolean categoryIsCharacter;
  protected boolean responseIsCharacter;
  protected boolean allCatMissing;
  protected boolean allRespMissing;
  protected SortedVector catDiscrete;
  protected SortedVector respDiscrete;
  protected CharacterVariableMapper catMapper;
  protected CharacterVariableMapper respMapper;

  // Y Limit Bands.
  protected Object[]  bandVar     = new Object[3];
  protected double[]  bandValue   = new double[3];
  protected boolean[] bandOn      = new boolean[3];
  protected boolean[] bandLabelOn = new boolean[3];
  protected boolean[] bandVary    = new boolean[3];
  protected double[] bandMin      = new double[3];
  protected double[] bandMax      = new double[3];
  protected String[] bandLabel    = new String[3];
  protected Rectangle[] bandLabelBox = new Rectangle[3];
  protected Vector[] bandData     = new Vector[3];
  protected double[][][] data     = new double[3][][];
  protected int[] nData           = new int[3];
  protected double[][][][] phaseLimits = new double[3][][][];
  protected int[][] nPhaseLimits  = new int[3][];
  protected boolean[] phaseLimitsOn;
  protected IndexInfo[][] indices = new IndexInfo[3][];
  protected boolean phaseLimitLabels = false;
  protected int phaseLimitLabelsWhen = 0;

  // Chart Response and Related (X-Axis) Variables.
  protected double[][] response;
  protected double[][] screen;
  protected double responseMin;
  protected double responseMax;
  protected int nObs;

  // Original Control Parameters            
  protected double limitN;
  protected double subgrpN;
  protected double alpha;
  protected double sigma;

  // Limits Computation Intermediates
  protected double limitNMin;
  protected double limitNMax;
  protected boolean varying;

  // Clipping Properties.
  protected boolean clipExtremes;
  protected double clipFactor;
  protected int clipN;
  protected double[] userClip = new double[2];

  // Run Test Intermediates.
  protected int nTestSegments;
  protected int nTest1Segments;
  protected TestSegment[] testSegments;
  protected TestSegment[] test1Segments;
  protected int nTest1;


  protected ShewhartComponent shewhart = null;
  protected ShewhartChart     chart = null;
  protected TransformInterface trans = null;
  protected Axes xAxis = null;
  protected Axes yAxis = null;


  protected ResourceBundle qcrb = null;

  protected Object processVar = null;

  protected Object subgrpVar = null;

  protected Object subgrpNVar = null;
  protected Object limitNVar = null;
  protected Object alphaVar = null;
  protected Object sigmaVar = null;
  protected Object exVar = null;
  protected Object testPatternVar = null;
  protected Object testFlagVar = null;
  protected Object testLabelVar = null;
  protected Object labelVar = null;

  // Control Label Attributes.
  protected Vector sigmaLegend;
  protected Vector[] sigmaLegendAttributes;
  protected AttributedString[] sigmaLegendAS;
  protected Point sigmaLegendOrigin;
  protected int sigmaLegendWidth;
  protected int sigmaLegendHeight;
  protected int sigmaLegendTopHeight;
  protected int sigmaLegendLRy;

  protected String ctlLabel;
  protected Vector ctlLabelAttributes;
  protected AttributedString ctlLabelAS;

  protected String glyphLabel;
  protected Vector glyphLabelAttributes;
  protected AttributedString glyphLabelAS;

  protected int scrollBarHeight = 0;
  protected int scrollBarWidth = 0;
  protected int glyphOffset = 0;
  protected int labelWidth = 0;
  protected int labelHeight = 0;

  protected int labelType;
  protected boolean labelTurn;
  protected double labelAngle;

  public boolean labelsOn;
  public boolean testFlagsOn;
  public boolean testSegmentsOn;
  public boolean testLabelsOn;
  public boolean testLabelBox;
  public String[] testLabels;

  protected Font limitLabelFont;
  protected Color limitLabelColor;
  protected Font uniCodeFont;       // for labels as uni-code
  protected Font qcFontSans;
  protected Font qcFontSerif;
  protected Font zoneLabelFont;
  protected Color zoneLabelColor;
  protected Font testLabelFont;
  protected Color testLabelColor;

  protected int[] xAxisPosition = new int[2];
  protected int[] yAxisPosition = new int[2];

  protected boolean sigmaLegendOn;
  protected boolean linesOn;
  protected boolean fillIn;
  protected boolean fillOut;
  private   boolean limitsOn;
  private   String limitScheme;
  private   int schemeType;

  protected boolean connectAcrossPages;
  protected int currentSubsetType;
  protected Color selectColor;

  // Clipping Region.
  private Area infillArea, outfillArea;

  // Methods for setting plot element attributes.
  private PropertyList pending = null;

  protected int compX; 
  protected int compY;
  protected int compWidth; 
  protected int compHeight;
  
  
  public ControlLimitsElement() {
    super();
    if (RUN_DEAD_CODE)
      new StepType();
            
    fillIn = true;    // Set Fill Defaults
    fillOut = true;                                   

    phaseBreak = false;

    zoneLineColor = new Color[3];
    zoneFillColor = new Color[3];

    pending = new PropertyList();

    categoryIsCharacter = false;
    responseIsCharacter = false;
    allCatMissing = false;
    allRespMissing = false;

    catDiscrete                    = null;
    catMapper                      = null;

    limitsOn = true;
    sigmaLegendOn = true;
    linesOn = true;
    labelsOn = true;
    testFlagsOn = true;
    
    testSegmentsOn = false;
    testLabelsOn    = false;
    testLabelBox   = false;

    labelWidth     = 0;
    labelHeight    = 0;

    sigmaLegendWidth   = 0;
    sigmaLegendHeight  = 0;
    sigmaLegendTopHeight  = 0;
    sigmaLegendLRy = 0;
    // NaN marks these as not yet known.
    limitN    = Double.NaN;
    limitNMin = Double.NaN;
    limitNMax = Double.NaN;

    clipExtremes = false;
    clipFactor = 1.2;

    sigmaLegend           = new Vector();
    sigmaLegendAS         = new AttributedString[2];
    sigmaLegendAttributes = new Vector[2];
    sigmaLegendOrigin     = new Point();
    ctlLabelAttributes   = new Vector();

    
    // One data vector per band, indexed like bandRole.
    bandData[0]          = new Vector();
    bandData[1]          = new Vector();
    bandData[2]          = new Vector();
    zonesOn = false;
    zoneStdDev = Double.NaN;
    zoneLinesOn = false;
    zoneLabelsOn = false;
    zoneValuesOn = false;
    zoneIndependent = false;
    zoneValuePos    = 0;

    varyRef = new Vector();

    primaryChart = true;
    debug = false;
    debugFill = false;
    updateData = true;
    // All update flags start true so that the first draw computes data, limits, layout and graph.
    setUpdateLimitsRequired(true);
    setUpdateLayoutRequired(true);
    setUpdateGraphRequired(true);

    inFillOpacity = 1.0f;
    outFillOpacity = 1.0f;
    overlapOpacity = 0.25f;
        
    userSetLabelFont  = false;
    userSetInfill   = false;
    userSetAlpha    = false;
  }

  public ControlLimitsElement(Object source) {
    this();
    setDataSource(source, true);           
  }    


  public void dispose() {
    // Only the links to the owning component and chart are dropped; all other state is kept.
    shewhart = null;
    chart    = null;
  }
  
  /**
   * A null tests array means every test is off; when it is set it needs at least eight entries,
   * with tests[0] holding test 1.
   */
  public boolean isTest1on() {
    return tests == null ? false : tests[0];
  }
  public boolean isTest2on() {
    return tests == null ? false : tests[1];
  }
  public boolean isTest3on() {
    return tests == null ? false : tests[2];
  }
  public boolean isTest4on() {
    return tests == null ? false : tests[3];
  }
  public boolean isTest5on() {
    return tests == null ? false : tests[4];
  }
  public boolean isTest6on() {
    return tests == null ? false : tests[5];
  }
  public boolean isTest7on() {
    return tests == null ? false : tests[6];
  }
  public boolean isTest8on() {
    return tests == null ? false : tests[7];
  }
  
  
  /**
   *  This method sets the data view associated with a generic data source.
   */
  public boolean setDataSource(Object source, boolean commonDataFilter) {
    
    boolean good = false;

    if(source == null) {
      good = false;
    }
    else if (commonDataFilter && (source instanceof SGDataFilter)) {            
      dataFilter = (SGDataFilter)source;
      good = true;
    } 
    else {           
      DataFilterReadInterface filter = null;
      // A null filter returns false and leaves the previous dataFilter in place.
      if ((filter = FilterFactory.getDataSourceFilter(source)) == null) {
        return false;
      }
      dataFilter      = filter;

      // Final Step.
      int[] dataFilterSubset = shewhart.getSubsetList();
      good = filter.setSubsetList(dataFilterSubset);
    }
    
    return good;
  } 


  /**
   *  This method tells the plot element that the data has changed.
   */
  public void setDataChanged(boolean changed) {
  }


  /** 
   * This method sets the role for the given variable.
   * 
   * @param variableId the variable to assign.
   * 
   * @param role a string denoting the role.
   * 
   * @return true for success; when false, the role could not be assigned.
   */
  @Override
  public boolean addRole(Object variableId, Object role) {
    boolean rc = setRole(variableId, role);
    return rc;
  }


  public boolean setRole(Object variableId, Object role) {
    String s = null;
    
    if (role != null && !(role instanceof String)) {
      // should probably throw an exception here
    }
  
    dataFilter.verifyVariable(variableId);
    
    // role must be a non-null String: it is cast and upper-cased here, so any other type or null
    // throws before any field changes.
    s = ((String)role).toUpperCase();
  
    if       (s.equalsIgnoreCase("Subgroup") || s.equalsIgnoreCase("Category"))    {
      subgrpVar       = variableId;
      // A new category variable drops the cached discrete values; character variables get a fresh
      // mapper, numeric ones none.
      catDiscrete       = null;                
      categoryIsCharacter = (!dataFilter.isNumericVariable(variableId));              
      if (categoryIsCharacter) {
        catMapper = new CharacterVariableMapper();
      }
      else {
        catMapper = null;
      }
    }   
    else if  (s.equalsIgnoreCase("Response") || s.equalsIgnoreCase("Dependent") || s.equalsIgnoreCase("Process"))   processVar               = variableId;
    else if  (s.equalsIgnoreCase(bandRole[UPPER][0]) || s.equalsIgnoreCase(bandRole[UPPER][1])) bandVar[UPPER] = variableId;
    else if  (s.equalsIgnoreCase(bandRole[LOWER][0]) || s.equalsIgnoreCase(bandRole[LOWER][1])) bandVar[LOWER] = variableId;
    else if  (s.equalsIgnoreCase(bandRole[CENTER][0]) || s.equalsIgnoreCase(bandRole[CENTER][1]))
    {
      bandVar[CENTER]    = variableId;
      primaryChart = true;
    }
    else if  (s.equalsIgnoreCase("Range"))       
    {
      bandVar[CENTER]    = variableId;
      primaryChart = false;
    }
    else if  (s.equalsIgnoreCase("LimitN"))            limitNVar             = variableId;
    else if  (s.equalsIgnoreCase("SubgrpN"))           subgrpNVar            = variableId;
    else if  (s.equalsIgnoreCase("Alpha"))             alphaVar              = variableId;
    else if  (s.equalsIgnoreCase("Sigmas"))            sigmaVar              = variableId;
    else if  (s.equalsIgnoreCase("TestPattern"))       testPatternVar        = variableId;
    else if  (s.equalsIgnoreCase("TestFlag"))          testFlagVar           = variableId;
    else if  (s.equalsIgnoreCase("TestLabel"))         testLabelVar          = variableId;
    else if  (s.equalsIgnoreCase("Ex"))                exVar                 = variableId;
    
    // Unrecognized roles still return true without changing any field.
    return true;
  }
  
  /**
   *  Note. Currently not implemented.
   */
  public boolean hasUserSetValue(int id) {
    return false;
  }


  @Override
  public boolean setStyle(Object style) {
    return setStyle((Style)style);
  }
                
  public boolean setStyle(Style newStyle) {
    style = newStyle;
    setColorScheme();
    return true;
  }


  public boolean setColorScheme() {

    // With no style the current fonts and colors are kept, and the call still reports success.
    if (style == null) {
      return true;
    }
                        
    double adjustSize = 1.0;
    DataStyleElement s = ShewhartStyleUtilities.getDataStyle(style, "UnicodeText");
    TextStyleElement uni = s.getAsTextStyle();
        
    s = ShewhartStyleUtilities.getDataStyle(style, "ValueText");
    TextStyleElement tse = s.getAsTextStyle();
    limitLabelFont = ShewhartStyleUtilities.getFont(tse, adjustSize);
    limitLabelColor = tse.getTextColor();
    
    uniCodeFont = ShewhartStyleUtilities.getFont(uni, tse, adjustSize);
        
    qcFontSans  = ShewhartStyleUtilities.getQCFont(tse, adjustSize, false);
    qcFontSerif = ShewhartStyleUtilities.getQCFont(tse, adjustSize, true);
    
    s = ShewhartStyleUtilities.getDataStyle(style, "DataText");
    tse = s.getAsTextStyle();
    testLabelFont   = ShewhartStyleUtilities.getFont(tse, adjustSize);
    testLabelColor  = tse.getTextColor();
    // Zone and inset labels reuse the test label font and color, so changing one of these
    // references changes all three.
    zoneLabelFont   = testLabelFont;
    zoneLabelColor  = testLabelColor;
    insetLabelFont  = testLabelFont;
    insetLabelColor = testLabelColor;
    
    // The legend is read from the same ValueText style as the limit labels.
    s = ShewhartStyleUtilities.getDataStyle(style, "ValueText");
    tse = s.getAsTextStyle();
    legendFont  = ShewhartStyleUtilities.getFont(tse, adjustSize);
    legendColor = tse.getTextColor();
        
    s = ShewhartStyleUtilities.getDataStyle(style, "RunTest");
    LineStyleElement lse = s.getAsLineStyle();
    testLineColor = lse.getLineColor();
    FillStyleElement fse = s.getAsFillStyle();
    outFillColor = fse.getFillColor();

    s = ShewhartStyleUtilities.getDataStyle(style, "ControlLimits");
    fse = s.getAsFillStyle();
    inFillColor = fse.getFillColor();

    lse = s.getAsLineStyle();
    limitLineColor = lse.getLineColor();

    BasicStroke stroke = ShewhartStyleUtilities.getStroke(style, "ControlLimits");
    int width = (int)stroke.getLineWidth();
    // The width is truncated to an int, e.g. 1.5 becomes 1, and cap and join are 0, which are
    // BasicStroke.CAP_BUTT and JOIN_MITER; the dash pattern is kept. Zone lines share this same
    // stroke object.
    limitLineStroke = new BasicStroke(width, 0, 0, 
                                      stroke.getMiterLimit(), 
                                      stroke.getDashArray(), 
                                      stroke.getDashPhase()); 
    zoneLineStroke = limitLineStroke;

    // Index 0 holds zone C, 1 zone B and 2 zone A; these arrays were sized to three in the
    // constructor.
    s = ShewhartStyleUtilities.getDataStyle(style, "ZoneC");
    fse = s.getAsFillStyle();
    lse = s.getAsLineStyle();
    zoneFillColor[0] = fse.getFillColor();
    zoneLineColor[0] = lse.getLineColor();

    s = ShewhartStyleUtilities.getDataStyle(style, "ZoneB");
    fse = s.getAsFillStyle();
    lse = s.getAsLineStyle();
    zoneFillColor[1] = fse.getFillColor();
    zoneLineColor[1] = lse.getLineColor();

    s = ShewhartStyleUtilities.getDataStyle(style, "ZoneA");
    fse = s.getAsFillStyle();
    lse = s.getAsLineStyle();
    zoneFillColor[2] = fse.getFillColor();
    zoneLineColor[2] = lse.getLineColor();

    // The clipping indicator takes its shape, size and color from the marker attributes of the
    // Clipping style.
    s = ShewhartStyleUtilities.getDataStyle(style, "Clipping");
    clipShape = s.getMarkerSymbol();
    clipWidth = s.getMarkerSize().getSizeValue();
    clipColor = s.getContrastColor();
    
    s = ShewhartStyleUtilities.getDataStyle(style, "Selection");
    fse = s.getAsFillStyle();
    selectColor = fse.getFillColor();
    // The style's selection color is overridden by a fixed, easy-to-see color.
    selectColor = new Color(255, 197, 0);
           
    // Set flag to recompute layout.
    setUpdateLayoutRequired(true);
    return true;
  }  


  @Override
  public boolean setColorScheme(Object scheme) {
    return setStyle(scheme);
  }

  
  public boolean setBand(int i, Object value, String label, boolean display, boolean labels) {
    boolean rc = false;
    // The display and label flags are set before the value so that a NaN Double value can still
    // switch the band off; setting them last would let display=true re-enable a NaN band.
    setBand(i, display, labels);
    // value is declared Object, so this resolves to setBand(int, Object) and from there to the
    // three-argument Object overload with a null label.
    setBand(i, value);
    // label is declared String, so this resolves to setBand(int, String), which stores the label
    // even when it is null; the Object overload would keep the previous label on null.
    setBand(i, label);
    return rc;
  }


  public boolean setBand(int i, Object value, String label) {
    boolean rc = false;

    // A String value names a variable; it is assigned through setRole using the long role name,
    // and bandVar is set only when the data filter verifies it.
    if (value instanceof String) {
      if (dataFilter.verifyVariable(value)) {
        setRole(value, bandRole[i][1]);
        bandVar[i] = value;
        rc = true;
      }
    }
     
    else if (value instanceof Double) {
      bandValue[i] = (Double)value;
      // A NaN value turns the band off.
      if (Double.isNaN(bandValue[i])) {
        bandOn[i] = false;
      }                           
      rc = true;
    }

    // A null label keeps the previous label.
    if (label != null) {
      bandLabel[i] = label;
    }
    return rc;
  }
 
 
  public boolean setBand(int i, Object value) {
    boolean rc = false;
    setBand(i, value, null);
    return rc;
  }
 
 
  /**
   * Unlike the Object overload, a NaN value here clears both the band and its label flag.
   */
  public void setBand(int i, double value) {
    bandValue[i] = value;
    // A NaN value turns the band and its label off.
    if (Double.isNaN(bandValue[i])) {
      bandOn[i] = false;
      bandLabelOn[i] = false;
    }
  }

    
  public void setBand(int i, String label) {
    bandLabel[i] = label;
  }

    
  public void setBand(int i, double value, String label) {
    bandValue[i] = value;
    bandLabel[i] = label;
    // A NaN value turns the band and its label off.
    if (Double.isNaN(bandValue[i])) {
      bandOn[i] = false;
      bandLabelOn[i] = false;
    }
  }  


  public void setBand(int i, boolean display, boolean labels) {
    bandOn[i] = display;
    bandLabelOn[i] = labels;
  }

}
