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
import com.ralnoro.graphics.silk.interfaces.URLConsumerInterface;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import java.awt.AlphaComposite;
import java.awt.Composite;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.GeneralPath;
import java.text.DecimalFormat;
import java.util.Enumeration;
import java.awt.Insets;
import java.awt.font.FontRenderContext;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;
import java.awt.Graphics;
import java.awt.font.TextAttribute;
import java.awt.geom.Path2D;
import com.ralnoro.graphics.silk.util.ColorUtilities;
import java.text.AttributedCharacterIterator;
import com.ralnoro.analytics.qc.graphics.info.ControlLimitsInfo;
import com.ralnoro.analytics.qc.graphics.info.ControlLimitsLegendInfo;
import com.ralnoro.analytics.qc.graphics.info.LimitsInfo;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.util.PropertyEvent;
import java.awt.event.MouseEvent;
import java.util.Hashtable;
import javax.swing.JPopupMenu;
import com.ralnoro.analytics.qc.graphics.info.TestInfo;
import com.ralnoro.analytics.qc.graphics.info.ZoneInfo;
import com.ralnoro.graphics.silk.xml.parsers.ParserUtils;
import org.w3c.dom.Element;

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
    int first = -1;
    int last = -1;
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
      int[] dataFilterSubset = (shewhart == null) ? null : shewhart.getSubsetList();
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
    // The width is truncated to an int, e.g. 1.5 becomes 1, and cap and join are
    // CAP_BUTT and JOIN_MITER; the dash pattern is kept. Zone lines share this same
    // stroke object.
    limitLineStroke = new BasicStroke(width, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 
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
    rc = setBand(i, value);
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
    rc = setBand(i, value, null);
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

	
	/**
	 * iLimit uses the band numbering 0 = UCL, 1 = LCL, 2 = CTL.
	 */
	public void setIndices(int iLimit, IndexInfo[] index) { indices[iLimit] = index; }
	
	/**
	 *	Sets the LCL
	 */
	public boolean setLCL(Object variableId, String label, boolean dataLabels, boolean legendLabel) { return setBand(1,variableId,label,dataLabels,legendLabel); }
	public boolean setLCL(Object variableId, String label) { return setBand(1,variableId,label); }
	public boolean setLCL(Object variableId) { return setBand(1,variableId); }

	public void setLCL(double value) { setBand(1,value); }
	public void setLCL(double value, String label) { setBand(1,value,label); }
	public void setLCLLabel(String label) { setBand(1,label); }

	/**
	 *	Gets the LCL
	 */
	public Object getLCL() { return bandVar[1]==null? new Double(bandValue[1]): bandVar[1]; }
	public double getLCL(int igrp) { 
		double lcl;
		// A constant band returns its stored value. A varying band is read for this subgroup, and
		// a band variable unknown to the filter gives NaN.
		if (!bandVary[1]) return bandValue[1];
		else {
			int lclId = dataFilter.getVariableIndex(bandVar[1]);
			lcl = (lclId==-1)? Double.NaN: dataFilter.getNumericValue(lclId,igrp); 
			return lcl;
		}
	}

	/**
	 *	Sets the UCL
	 */
	public boolean setUCL(Object variableId, String label, boolean dataLabels, boolean legendLabel) { return setBand(0,variableId,label,dataLabels,legendLabel); }
	public boolean setUCL(Object variableId, String label) { return setBand(0,variableId,label); }
	public boolean setUCL(Object variableId) { return setBand(0,variableId); }

	public void setUCL(double value) { setBand(0,value); }
	public void setUCL(double value, String label) { setBand(0,value,label); }

	public void setUCLLabel(String label) { setBand(0,label); }

	/**
	 *	Gets the UCL
	 */
	public Object getUCL() { return bandVar[0]==null? new Double(bandValue[0]): bandVar[0]; }
	public double getUCL(int igrp) { 
		double ucl;
		if (!bandVary[0]) return bandValue[0];
		else {
			int uclId = dataFilter.getVariableIndex(bandVar[0]);
			ucl = (uclId==-1)? Double.NaN: dataFilter.getNumericValue(uclId,igrp); 
			return ucl;
		}
	}

	/**
	 *	Sets the CTL
	 */
	public boolean setCTL(Object variableId, String label, boolean dataLabels, boolean legendLabel) { return setBand(2,variableId,label,dataLabels,legendLabel); }
	public boolean setCTL(Object variableId, String label) { return setBand(2,variableId,label); }
	public boolean setCTL(Object variableId) { return setBand(2,variableId); }

	public void setCTL(double value) { setBand(2,value); }
	public void setCTL(double value, String label) { setBand(2,value,label); }

	public void setCTLLabel(String label) { setBand(2,label); }

	/**
	 *	Gets the CTL
	 */
	public double getCTL(int igrp) { 
		double ctl;
		if (!bandVary[2]) return bandValue[2];
		else {			
			int ctlId = dataFilter.getVariableIndex(bandVar[2]);
			ctl = (ctlId==-1)? Double.NaN: dataFilter.getNumericValue(ctlId,igrp); 
			return ctl;
		}
	}

	/**
	 *	Sets the alpha
	 */
	public boolean setAlpha(Object val) { 
		boolean rc=false;
		// A String must name a variable the filter verifies and is then given the role. A Double
		// is taken as the value, and any other type, such as Integer, changes nothing and returns
		// false.
		if (val instanceof String) { if (dataFilter.verifyVariable(val)) { setRole(val,"Alpha"); rc=true; } }
		else if (val instanceof Double) { this.alpha = ((Double) val).doubleValue(); rc=true; }
		return rc;
	}
	public void setAlpha(double alpha) { this.alpha = alpha; }

	/**
	 *	Sets the sigma
	 */
	public boolean setSigmas(Object val) { 
		boolean rc=false;
		// This accepts the same types as setAlpha, with the role named "Sigmas".
		if (val instanceof String) { if (dataFilter.verifyVariable(val)) { setRole(val, "Sigmas"); rc=true; } }
		else if (val instanceof Double) { sigma = ((Double) val).doubleValue(); rc=true; }
		return rc;
	}
	public void setSigmas(double sigmas) { this.sigma = sigmas; }
	/**
	 *	Sets the subgroup N
	 */
	public boolean setSubgrpN(Object val) { 
		boolean rc = false;
		// This accepts the same types as setAlpha, with the role named "SubgrpN".
		if (val instanceof String) { if (dataFilter.verifyVariable(val)) { setRole(val, "SubgrpN"); rc = true; } }
		else if (val instanceof Double) { subgrpN = ((Double) val).doubleValue(); rc=true; }
		return rc; }
	public void setSubgrpN(double subgrpN) { this.subgrpN = subgrpN; }
	public String getSubgrpNVar() { return (String) subgrpNVar; }
	
	/**
	 *	Sets the limit N
	 */
	public boolean setLimitN(Object val) { 
		boolean rc = false;
		// This accepts the same types as setAlpha, with the role named "LimitN".
		if (val instanceof String) { if (dataFilter.verifyVariable(val)) { setRole(val, "LimitN"); rc = true; } }
		else if (val instanceof Double) { limitN = ((Double) val).doubleValue(); rc=true; }
		return rc; }
	public void setLimitN(double limitN) { this.limitN = limitN; }
	public String getLimitNVar() { return (String) limitNVar; }
	
	/**
	 *	Sets the axes
	 */
	public void setAxis(Axes axis, int dimension) { if (dimension==1) xAxis = axis; else yAxis = axis; }

	public boolean isUpdateDataRequired() { return updateData; }
	public boolean isUpdateLayoutRequired() { return updateLayout; }
	public boolean isUpdateLimitsRequired() { return updateLimits; }
	public boolean isUpdateGraphRequired() { return updateGraph; }
	
	public void setUpdateDataRequired(boolean ivalue) { updateData = ivalue; }
	public void setUpdateLayoutRequired(boolean ivalue) { updateLayout = ivalue; }
	public void setUpdateLimitsRequired(boolean ivalue) { updateLimits = ivalue; }
	public void setUpdateGraphRequired(boolean ivalue) { updateGraph = ivalue; }

	/**
	 * Builds the limit bands, reference lines, response data and test segments from the data filter.
	 *
	 * @return true if the data was rebuilt, false if there is no data filter or no update is required
	 */
	public boolean build(Object bldPtr) {
		if (dataFilter==null) return false;
		if (!updateData) return false;
	
		nObs = dataFilter.getNumberObservations(subgrpVar);
		
		// summarize all the input Ranges to determine if any of them vary
		summarize();

		BlockLegendElement phase = shewhart.getPhaseLegend();
		if ((phase != null) && (phase.usePhaseLimits())) {
			initPhaseLimitsOn();
			nPhaseLimits[0] = initPhaseBands(0);
			nPhaseLimits[1] = initPhaseBands(1);
			nPhaseLimits[2] = initPhaseBands(2);
			initVaryRefLines(true);
		} else {
			// A null phaseLimitsOn marks the single set of limits, as opposed to per-phase limits.
			phaseLimitsOn = null;
			nData[0] = initBand(0);
			nData[1] = initBand(1);
			nData[2] = initBand(2);
			initVaryRefLines(false);
		}
		
		// Star charts, box charts and join type 2 do not join subgroups across pages. This choice
		// also decides which list getOutOfControlPoints walks.
		connectAcrossPages = (chart.isStarChart() || chart.isBoxChart() || chart.joinType==2)?
			false: true;
		
		response = initResponse();
		
		if (testSegmentsOn) {
			testSegments = initTestSegments();
			nTestSegments = (testSegments==null)?0:testSegments.length;
		}

		// The out-of-control count is redone on every build. Test 1 segments exist only when
		// lineOut is set and at least one point is out.
		nTest1 = getOutOfControlN();
		if ((lineOut) && (nTest1 > 0)) {
			test1Segments = initTest1Segments();
			nTest1Segments = (test1Segments==null)?0:test1Segments.length;
		}
		else {
			test1Segments = null;
			nTest1Segments = 0;
		}

		// Clearing the data flag and requesting layout hands the work on to buildJ2D. Until
		// updateData is set again, later calls return false.
		updateData = false;
		setUpdateLayoutRequired(true);
		
		return true;
	}
	
	/**
	 *	Sizes the limit, sigma legend, reference and zone labels.
	 */
	public boolean buildJ2D(Object obj) {
		// The range getters pass null here, so they stop at this check without sizing anything.
		if (obj==null) return false;
		if (!updateLayout) return false;
		if (!limitsOn) return false;

		sizeLimitLabels(obj);
		// sigmaLegend must already hold a Vector here, even when it is empty.
		if (sigmaLegend.size()>0) sizeSigmaLegend(obj);
		if (varyRef!=null) sizeVaryRefLabels(obj);
		
		sizeZoneLabels(obj, zoneLabels, zoneLabelsBox);
		sizeZoneLabels(obj, zoneValStr, zoneValStrBox);
		sizeZoneLabels(obj, zoneLabValStr, zoneLabValStrBox);

		// Layout is done, so limit computation and drawing are requested next.
		setUpdateLayoutRequired(false);
		setUpdateLimitsRequired(true);
		setUpdateGraphRequired(true);

		return true;
	}
	
	public void setBounds(Rectangle r) { setBounds(r.x,r.y,r.width,r.height); }

	public void setBounds(int x, int y, int width, int height) {
		compX = x; compY = y; compWidth = width; compHeight = height;
	}
	
	/**
	 *	Summarize input Ranges to determine if any of them vary
	 */
	protected void summarize() {
		if (limitNVar==null) { limitNMin=limitN; limitNMax=limitN; }
		// Limit sizes vary only when min and max differ. Without a limit N variable both equal
		// limitN, so varying is false.
		varying = (limitNMin != limitNMax)? true: false;
		
		Object value;
		double d0, d1;
		for (int iBand=0; iBand<3; iBand++) {
			// Min, max and the vary flag are reset on every pass, so bands switched off since the
			// last build keep NaN extremes.
			bandMin[iBand] = Double.NaN;
			bandMax[iBand] = Double.NaN;
			bandVary[iBand] = false;
			if (bandVar[iBand]==null) {
				value = new Double(bandValue[iBand]);
				// A constant band feeds the y range only while lines are on and that band is
				// shown.
				if ((linesOn) && (bandOn[iBand])) updateMinMax(value,iBand);
			} else {
				int varId = dataFilter.getVariableIndex(bandVar[iBand]);
				d0 = dataFilter.getNumericValue(varId,0L);					
				for (int i=0; i<nObs; i++) {
					d1 = dataFilter.getNumericValue(varId,i);					
					if ((linesOn) && (bandOn[iBand])) updateMinMax(d1,iBand);
					// NaN never equals itself, so a NaN limit value marks the band as varying. A
					// single observation also counts as varying, so its value is read per subgroup
					// instead of being stored in bandValue.
					if ((d1 != d0) || (nObs == 1)) bandVary[iBand] = true;
					d0 = d1;
				}
				// Only a band whose values were all equal gets here, so the last value stands for
				// every subgroup. With nObs 0 the loop is skipped and the value read at
				// observation 0 is kept.
				if (!bandVary[iBand]) bandValue[iBand] = d0;
			}
		}
	}
	
	public void setSigmaLegend(boolean val) { sigmaLegendOn=val; }
	
	public void setSigmaLegend(String[] labels) {
		// Each setter replaces the whole legend. Null and empty labels are dropped, so the legend
		// may end up empty.
		sigmaLegend.removeAllElements();
		for (int i=0; i<labels.length; i++)
			if ((labels[i]!=null) && (labels[i].length()>0) && (!labels[i].equals(""))) {
				sigmaLegend.add(labels[i]);
			}
	}
	
	public void setSigmaLegend(String posLabel) {
		sigmaLegend.removeAllElements();
		sigmaLegend.add(posLabel);
	}
	
	public void setSigmaLegend(String posLabel, String negLabel) {
		sigmaLegend.removeAllElements();
		sigmaLegend.add(posLabel);
		sigmaLegend.add(negLabel);
	}
	
	public void setLimitNMin(double val) { limitNMin=val; }
	public void setLimitNMax(double val) { limitNMax=val; }
	
	/**
	 * A NaN limitN is taken to mean the limits vary by subgroup.
	 */
	protected boolean varyingLimits() { build(Boolean.TRUE); buildJ2D(null); return Double.isNaN(limitN); }
	public boolean hasVaryingLimits() { return Double.isNaN(limitN); }
	
	protected void updateMinMax(Object value, int index) {
		if (!(value instanceof Number)) return;

		updateMinMax(((Number)value).doubleValue(),index);
	}
	
	protected void updateMinMax(double value, int index) {
		// NaN values are ignored. The first real value seeds both min and max.
		if (Double.isNaN(value)) return;
			
		if (Double.isNaN(bandMin[index])) bandMin[index] = value;
		else if (value < bandMin[index]) bandMin[index] = value;
			
		if (Double.isNaN(bandMax[index])) bandMax[index] = value;
		else if (value > bandMax[index]) bandMax[index] = value;
	}
	
	public double getMinX(boolean overlayVars) { return Double.NaN; }
	public double getMaxX(boolean overlayVars) { return Double.NaN; }

	/**
	 *	Determines and returns the Y minimum value necessary to show all the data marks
	 *	and error bars in the SpacePlot portion of the display in pixels.
	 *
	 *	@return the minimum Y value in pixels.
	 */
	public double getMinYScreen(boolean all) { // min of range = max of value
		build(Boolean.TRUE); buildJ2D(null);
		double max;
		int iBand;
		
		// set max to some max range
		if (bandOn[0]) { max=bandMax[0]; iBand=1; }
		else if (bandOn[1]) { max=bandMax[1]; iBand=2; }
		else if (bandOn[2]) { max=bandMax[2]; iBand=3; }
		else return Double.NaN;
		for (; iBand<3; iBand++)
			if (bandOn[iBand]) max = Math.max(max,bandMax[iBand]);
		if (all) max = Math.max(max,responseMax);

		double[] temp = new double[3];
		trans.project(0d,max,0d,temp);
		max = temp[1];
		
		return max;
	}
	
	/**
	 *	Determines and returns the Y maximum value necessary to show all the data marks
	 *	and error bars in the SpacePlot portion of the display in pixels.
	 *
	 *	@return the maximum Y value in pixels.
	 */
	public double getMaxYScreen(boolean all) { // max of range = min of value
		build(Boolean.TRUE); buildJ2D(null);
		double min;
		int iBand;
		
		// set min to some max range
		if (bandOn[0]) { min=bandMin[0]; iBand=1; }
		else if (bandOn[1]) { min=bandMin[1]; iBand=2; }
		else if (bandOn[2]) { min=bandMin[2]; iBand=3; }
		else return Double.NaN;
		for (; iBand<3; iBand++)
			if (bandOn[iBand]) min = Math.min(min,bandMin[iBand]);
		if (all) min = Math.min(min,responseMin);

		double[] temp = new double[3];
		trans.project(0d,min,0d,temp);
		min = temp[1];
		
		return min;
	}
	
	/**
	 *	Determines and returns the Y minimum value necessary to show all the data marks
	 *	and error bars in the SpacePlot portion of the display.
	 *
	 *	@return yMin	the minimum Y value
	 */
	public double getMinYData(boolean all) { // min of range = min of value
		build(Boolean.TRUE); buildJ2D(null);
		double min;
		int iBand;
		
		// set min to some max range
		if (bandOn[0]) { min=bandMin[0]; iBand=1; }
		else if (bandOn[1]) { min=bandMin[1]; iBand=2; }
		else if (bandOn[2]) { min=bandMin[2]; iBand=3; }
		else return Double.NaN;
		for (; iBand<3; iBand++)
			if (bandOn[iBand]) min = Math.min(min,bandMin[iBand]);
		if (all) min = Math.min(min,responseMin);
		
		return min;
	}
	
	/**
	 *	Determines and returns the Y maximum value necessary to show all the data marks
	 *	and error bars in the SpacePlot portion of the display.
	 *
	 *	@return yMax	the maximum Y value
	 */
	public double getMaxYData(boolean all) { // max of range = max of value
		build(Boolean.TRUE); buildJ2D(null);
		double max;
		int iBand;
		
		// set all to some max range
		if (bandOn[0]) { max=bandMax[0]; iBand=1; }
		else if (bandOn[1]) { max=bandMax[1]; iBand=2; }
		else if (bandOn[2]) { max=bandMax[2]; iBand=3; }
		else return Double.NaN;
		for (; iBand<3; iBand++)
			if (bandOn[iBand]) max = Math.max(max,bandMax[iBand]);
		if (all) max = Math.max(max,responseMax);

		return max;
	}
	
	public SubgrpInfo getSubgrpInfo(int i, Object labelVar, boolean clip) {
		SubgrpInfo out = getSubgrpInfo(i, labelVar);
		if (!clip) return out;
		out.y = clipResponse(out.y);
		return out;
	}
	public SubgrpInfo getSubgrpInfo(int i) { return getSubgrpInfo(i, null); }

	public int getPrevSubgrp(int igrp) {
		SubgrpInfo subgrp = getSubgrpInfo(igrp);
		return(subgrp.getPrevSubgrp());
	}

	public SubgrpInfo getPrevSubgrpInfo(int igrp) {
		SubgrpInfo subgrp = getSubgrpInfo(igrp);
		int jgrp = subgrp.getPrevSubgrp();
		// -1 means there is no previous subgroup, and null is returned then.
		return (jgrp == -1) ? null : getSubgrpInfo(jgrp);
	}

	public int getNextSubgrp(int igrp) {
		SubgrpInfo subgrp = getSubgrpInfo(igrp);
		return(subgrp.getNextSubgrp());
	}

	public SubgrpInfo getNextSubgrpInfo(int igrp) {
		SubgrpInfo subgrp = getSubgrpInfo(igrp);
		int jgrp = subgrp.getNextSubgrp();
		// -1 means there is no next subgroup, and null is returned then.
		return (jgrp == -1) ? null : getSubgrpInfo(jgrp);
	}

	public SubgrpInfo getSubgrpInfo(int i, Object labelVar) {
		dataFilter.getVariableIndex(subgrpVar);
		int yId = dataFilter.getVariableIndex(processVar);
		int uclId = dataFilter.getVariableIndex(bandVar[0]);
		int lclId = dataFilter.getVariableIndex(bandVar[1]);
		int ctlId = dataFilter.getVariableIndex(bandVar[2]);
		dataFilter.isNumericVariable(subgrpVar);
		
		double x = shewhart.getSubgrp(i);
		
		double y = dataFilter.getNumericValue(yId, i);
		// Each limit is the stored constant unless summarize found that band varying.
		double lcl = (!bandVary[1]) ? bandValue[1]: dataFilter.getNumericValue(lclId,i); 
		double ucl = (!bandVary[0]) ? bandValue[0]: dataFilter.getNumericValue(uclId,i); 
		double ctl = (!bandVary[2]) ? bandValue[2]: dataFilter.getNumericValue(ctlId,i); 
		String label = null;
		
		if (labelVar != null) {
			// Formatted labels are trimmed, so padding from the format is removed.
			label = dataFilter.getFormattedValue(labelVar,i,null).trim();
		} else if (testLabels != null) {
		}
		
		return(new SubgrpInfo(i, x, y, lcl, ucl, ctl, label));
	}
		
	public int getOutOfControlN() {
		int yId = dataFilter.getVariableIndex(processVar);
		int uclId = dataFilter.getVariableIndex(bandVar[0]);
		int lclId = dataFilter.getVariableIndex(bandVar[1]);

		double y, lcl, ucl;
		int nOut = 0;

		for (int i=0; i<nObs; i++) {
			y = dataFilter.getNumericValue(yId, i);
			lcl = (!bandVary[1]) ? bandValue[1]: dataFilter.getNumericValue(lclId,i); 
			ucl = (!bandVary[0]) ? bandValue[0]: dataFilter.getNumericValue(uclId,i); 

			// Comparisons are strict and any NaN compares false. With lcl 2 and ucl 8, y 8 is not
			// counted and y 8.1 is.
			if ((y < lcl) || (y > ucl)) nOut++;
		}

		return(nOut);
	}

	private int getSubgrpIndex(double val) {
		int xId = dataFilter.getVariableIndex(subgrpVar);
		boolean numeric = dataFilter.isNumericVariable(subgrpVar);
		double x;
		
		if (numeric) {
			for (int i=0; i<nObs; i++) {
				x = dataFilter.getNumericValue(xId, i);
				// Matching is exact, and the first matching subgroup wins. Without a match the
				// result is -1.
				if (val == x) return(i);
			}
			return(-1);
		}
		
		// Non-numeric subgroups are mapped to an index by the ShewhartComponent.
		int i = (int) shewhart.getSubgrp(val);
		return(i);
	}
	
	public SubgrpInfo[] getOutOfControlPoints() {
		dataFilter.getVariableIndex(subgrpVar);
		int yId = dataFilter.getVariableIndex(processVar);
		int uclId = dataFilter.getVariableIndex(bandVar[0]);
		int lclId = dataFilter.getVariableIndex(bandVar[1]);
		int ctlId = dataFilter.getVariableIndex(bandVar[2]);
		int labelId = (testLabelVar != null) ? dataFilter.getVariableIndex(testLabelVar) : -1;
		dataFilter.isNumericVariable(subgrpVar);
		
		double x, y, ucl, lcl, ctl;
		String label;
		int nOut = 0;
		int i=0;
	
		int nPts = nObs;
		nPts = (connectAcrossPages) ? applySupersetList(): applySubsetList();

		// The array is sized for every point and then copied into an array of exact length. When
		// nothing is out, an empty array is returned, never null.
		SubgrpInfo[] temp = new SubgrpInfo[nPts];
	
		for (i=0; i<nPts; i++) {
			x = shewhart.getSubgrp(i);
			y = dataFilter.getNumericValue(yId, i);
			// scheme type 2 skips points at or beyond the origin
			if ((schemeType == 2) && (!Double.isNaN(originX)) && (x >= originX)) continue;

			lcl = (!bandVary[1]) ? bandValue[1]: dataFilter.getNumericValue(lclId,i); 
			// A missing LCL becomes the lowest double, so that side can never flag a point; the
			// same holds for a missing UCL below.
			if (Double.isNaN(lcl)) lcl = -Double.MAX_VALUE;
			ucl = (!bandVary[0]) ? bandValue[0]: dataFilter.getNumericValue(uclId,i); 
			if (Double.isNaN(ucl)) ucl = Double.MAX_VALUE;
			ctl = (!bandVary[2]) ? bandValue[2]: dataFilter.getNumericValue(ctlId,i); 

			if ((y < lcl) || (y > ucl)) {
				label = null;
				
				// A label variable wins over the fixed test labels, and only the first fixed label
				// is used. With neither, the label stays null.
				if (labelId > -1)
					label = dataFilter.getFormattedValue(testLabelVar,i,null).trim();
				else if (testLabels != null)
					label = testLabels[0];

				// The stored limits are the replaced extremes, not NaN, when a limit was missing.
				temp[nOut++] = new SubgrpInfo(i, x, y, lcl, ucl, ctl, label);
			}
		}

		SubgrpInfo[] out = new SubgrpInfo[nOut];

		for (i=0; i<nOut; i++)
			out[i] = temp[i];


		temp = null;

		return(out);
	}
	
	/**
	 *	Counts the responses that fall outside the y axis range
	 */
	protected int clipResponses() {
		// clipResponse adds to clipN, so the count must be reset here. Direct calls to
		// clipResponse also add to it.
		clipN = 0;
		
		for (int i=0; i<nObs; i++) clipResponse(i);
		return clipN;
	}

	/**
	 *	Clips the Response Data to the size and scale of the display
	 *
	 *	@return the response clipped to the y axis range
	 */
	protected double clipResponse(int i) {
		double yAxisMin,yAxisMax,y;
		// The axis end points are read on every call, so clipping follows the current axis scale.
		double[] endPoint = yAxis.getEndPoint(false,false);
		yAxisMin = endPoint[0];
		yAxisMax = endPoint[1];

		y = response[i][1];
		
		// With an axis of 0 to 10, y 12 becomes 10 and clipN rises by one. A NaN y fails both
		// tests and is returned unchanged and uncounted.
		if(y < yAxisMin) { y = yAxisMin; clipN++; }
		else if(y > yAxisMax) { y = yAxisMax; clipN++; }
		
		return(y);
	}

  /**
   * Same test as lastInPhase(int), after mapping x to a subgroup; an x with no subgroup (-1) is
   * never last.
   */
  private boolean lastInPhase(double x) {
    BlockLegendElement pleg = (shewhart.getPhaseLegend() == null
      ? shewhart.getBlockLegend()
      : shewhart.getPhaseLegend()
    );
    if (pleg == null) {
      return false;
    }
    int[] bounds = pleg.getPhaseBoundaries();
    if (bounds == null) {
      return false;
    }
    int subgrp = getSubgrpIndex(x);
    if (subgrp == -1) {
      return false;
    }
    boolean last = false;
    for (int i=1; i<bounds.length; i++) {
      int bound = bounds[i];
      if (subgrp == bound-1) {
        last = true;
        break;
      }
    }
    return last;
  }
  /**
   * bounds[i] is the first subgroup of a phase, so the subgroup before it ends the previous phase.
   * bounds[0] is skipped. With bounds {0,5,9}, subgroups 4 and 8 are last in their phase.
   */
  private boolean lastInPhase(int subgrp) {
    BlockLegendElement pleg = (shewhart.getPhaseLegend() == null
      ? shewhart.getBlockLegend()
      : shewhart.getPhaseLegend()
    );
    if (pleg == null) {
      return false;
    }
    int[] bounds = pleg.getPhaseBoundaries();
    if (bounds == null) {
      return false;
    }
    boolean last = false;
    for (int i=1; i<bounds.length; i++) {
      int bound = bounds[i];
      if (subgrp == bound-1) {
        last = true;
        break;
      }
    }
    return last;
  }
  private boolean isNewPhase(int subgrp) {
    BlockLegendElement pleg = (shewhart.getPhaseLegend() == null
      ? shewhart.getBlockLegend()
      : shewhart.getPhaseLegend()
    );
    if (pleg == null) {
      return false;
    }
    int nPhases = pleg.nIndices;
    if (nPhases == 0) {
      return false;
    }
    int lo = getSubsetListMin();
    subgrp += lo;
    // Real subgroup 0 is never a new phase, so the very first point always continues the path.
    // getSubsetListMin converts a subset index to a real one: lo 10 and subgrp 2 give real 12.
    if (subgrp == 0) {
      return false;
    }
    ShewhartIndex[] phases = pleg.indices;
    boolean newPhase = false;
    for (int i=0; i<nPhases; i++) {
      int[] realSubgrp = phases[i].real;
      if (subgrp == realSubgrp[0]) {
        newPhase = true;
        break;
      }
    }
    return newPhase;
  }
  /**
   * Returns -1 when there is no legend or the subgroup lies in no phase range, and 0 when there
   * are no phases or the real index is 0. The phase legend is used in preference to the block
   * legend.
   */
  private int getPhaseIndex(int subgrp) {
    int idx = -1;
    BlockLegendElement pleg = shewhart.getPhaseLegend();
    pleg = (pleg == null) ? shewhart.getBlockLegend() : pleg;
    if (pleg == null) {
      return idx;
    }
    int nPhases = pleg.nIndices;
    if (nPhases == 0) {
      return 0;
    }
    int lo = getSubsetListMin();
    subgrp += lo;
    if (subgrp == 0) {
      return 0;
    }
    ShewhartIndex[] phases = pleg.indices;
    for (int i=0; i<nPhases; i++) {
      int[] realSubgrp = phases[i].real;
      if (subgrp >= realSubgrp[0] && subgrp <= realSubgrp[1]) {
        idx = i;
        break;
      }
    }
    return idx;
  }
  protected double clipResponse(double y) {
    return chart.clipResponse(y);
  }

  public void drawSegments(Object p, boolean callHighlightDraw) {
    Graphics2D g = (Graphics2D) p;

    int yFixed = 0;
    int yId = -1;
    double[] temp = new double[3];
    double[][] pline = response;
    Vector urlConsumers = shewhart.getURLConsumers();
    String link = null;
    Object processHTMLVar = chart.getProcessHTMLVar();
    ShewhartScatter scatter = chart.scatter;
    int linkId = dataFilter.getVariableIndex(processHTMLVar);
    // Besides returning the point count, this leaves the superset or subset list active for the
    // index lookups that follow.
    int nPts = (connectAcrossPages ? applySupersetList() : applySubsetList());
    GeneralPath polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD,nObs);

    boolean segments = false;
    if (testSegmentsOn && nTestSegments != 0) {
      segments = true;
    }

    Rectangle rectAll = yAxis.getScreenArea();
    Rectangle rectClip = null;
    // joinType 2 clips to the whole y screen area, and a page break takes the x range from the
    // user ticks. Otherwise the area is inset by the axis offsets: x 50, width 400, start 10, end
    // 5 gives x 60, width 385. rectClip stays null when clipping is off.
    if (clipChartArea && yAxis != null) {
      if (chart.joinType == 2) {
        rectClip = new Rectangle(rectAll.x,rectAll.y,rectAll.width,rectAll.height);
      } else {
        if (chart.pageBreak) {
          double[] user = shewhart.getUserTicks(true);
          int xMin = (int) user[0];
          int xMax = (int) user[1];
          rectClip = new Rectangle(xMin,rectAll.y,xMax-xMin,rectAll.height);
        } else {
          int xOff1 = xAxis.getStartOffset();
          int xOff2 = xOff1 + xAxis.getEndOffset();
          rectClip = new Rectangle(rectAll.x+xOff1,rectAll.y,rectAll.width-xOff2,rectAll.height);
        }
      }
      g.setClip(rectClip);
    } else {
      g.setClip(null);
    }
    // Index 2 is the center band. When it varies, each needle starts at that observation's value;
    // if the variable is not found, nothing is drawn.
    boolean varyCenter = bandVary[2];
    if (varyCenter) {
      yId = dataFilter.getVariableIndex(bandVar[2]);
      if (yId < 0) { return; }
    } else {
      trans.project(0,bandValue[2],0,temp);
      yFixed = (int) temp[1];
    }

    boolean phaseBreakOn;

    Object aa = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
    Stroke oldStroke = g.getStroke();

    if (chart.joinType == 2) {
      int needleWidth = (int) chart.needleStroke.getLineWidth();
      g.setStroke(chart.needleStroke);
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_OFF);
      Composite old = g.getComposite();
      // Alpha 0 leaves the pixels unchanged. The rectangle is drawn between beginURL and endURL so
      // that URL consumers get an area over the needle for its link and tip.
      AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.0f);
      if (segments) {
        int x = 0;
        int y0 = yFixed;
        int y1 = 0;
        int first = 0;
        int last = 0;
        boolean skip = false;
        TestSegment pattern = null;
        for (int i=0; i<nTestSegments; i++) {
          pattern = testSegments[i];
          // A segment whose last is first+1 draws no needles. The segment after it then starts at
          // its own first rather than first+1, because that point was not drawn by the skipped
          // segment.
          if (pattern.last == (pattern.first+1)) {
            skip = true;
          } else {
            // Apart from the first segment, a segment starts at first+1, so a point shared with
            // the previous segment's last gets only one needle. Segments [0,4] and [4,9] give
            // needles 0..4 and then 5..9.
            first = (i == 0 || skip ? pattern.first : pattern.first+1);
            last = pattern.last;
            for (int j=first; j<=last; j++) {
              if (dataFilter.isGraphed(j)) {
                if (varyCenter) {
                  double d = dataFilter.getNumericValue(yId,j);
                  if (Double.isNaN(d)) { continue; }
                  trans.project(0,d,0,temp);
                  y0 = (int) temp[1];
                }
                double d = (clipExtremes ? clipResponse(j) : response[j][1]);
                if (!Double.isNaN(d)) {
                  trans.project(pline[j][0],d,0,temp);
                  x = (int) temp[0];
                  y1 = (int) temp[1];
                  if (dataFilter.isSelected(j)) {
                    g.setColor(selectColor);
                  } else {
                    g.setColor(pattern.color);
                  } 
                  g.drawLine(x,y0,x,y1);
                  if (!urlConsumers.isEmpty()) {
                    String tip = scatter.getURLTip(j,false);
                    link = (linkId == -1
                      ? null
                      : dataFilter.getValue(linkId,j).toString()
                    );
                    Enumeration e = urlConsumers.elements();
                    while(e.hasMoreElements()) {
                      URLConsumerInterface consumer = (URLConsumerInterface)e.nextElement();
                      consumer.beginURL(null,link,tip);
                    }
                    g.setComposite(ac);
                    // The rectangle is centered on the needle. For x 100 and width 5 it spans 98
                    // to 103 and runs from the higher to the lower end.
                    g.drawRect(x-(needleWidth/2),
                       Math.min(y0,y1),
                       needleWidth,
                       Math.abs(y1-y0)
                    );
                    g.setComposite(old);
                    e = urlConsumers.elements();
                    while(e.hasMoreElements()) {
                      URLConsumerInterface consumer = (URLConsumerInterface)e.nextElement();
                      consumer.endURL(null);
                    }
                  }
                }
              }
            }
            skip = false;
          }
        }
      } else {
        int x = 0;
        int y0 = yFixed;
        int y1 = 0;
        for (int i=0; i<nPts; i++) {
          if (dataFilter.isGraphed(i)) {
            if (varyCenter) {
              double d = dataFilter.getNumericValue(yId,i);
              if (Double.isNaN(d)) { continue; }
              trans.project(0,d,0,temp);
              y0 = (int) temp[1];
            }
            double d = (clipExtremes ? clipResponse(i) : response[i][1]);
            if (!Double.isNaN(d)) {
              trans.project(pline[i][0],d,0,temp);
              x = (int) temp[0];
              y1 = (int) temp[1];
              SubgrpInfo info = getSubgrpInfo(i);
              if (dataFilter.isSelected(i)) {
                g.setColor(selectColor);
                g.drawLine(x,y0,x,y1);
              } else {
                // An out-of-control needle is split at the limit it crosses. It uses the needle
                // color from the center line to the limit and the test line color from the limit
                // to the point. A value below lcl uses lcl; any other value uses ucl.
                if (info.outOfControl && (fillOut || lineOut)) {
                  int y2;
                  if (d < info.lcl) {
                    trans.project(pline[i][0],info.lcl,0,temp);
                    y2 = (int) temp[1];
                  } else {
                    trans.project(pline[i][0],info.ucl,0,temp);
                    y2 = (int) temp[1];
                  }
                  g.setColor(chart.needleColor);
                  g.drawLine(x,y0,x,y2);
                  g.setColor(testLineColor);
                  g.drawLine(x,y2,x,y1);
                } else {
                  g.setColor(chart.needleColor);
                  g.drawLine(x,y0,x,y1);
                }
              }
              if (!urlConsumers.isEmpty()) {
                String tip = scatter.getURLTip(i,false);
                link = (linkId == -1
                  ? null
                  : dataFilter.getValue(linkId,i).toString()
                );
                Enumeration e = urlConsumers.elements();
                while(e.hasMoreElements()) {
                  URLConsumerInterface consumer = (URLConsumerInterface)e.nextElement();
                  consumer.beginURL(null,link,tip);
                }
                g.setComposite(ac);
                g.drawRect(x-(needleWidth/2),
                   Math.min(y0,y1),
                   needleWidth,
                   Math.abs(y1-y0)
                );
                g.setComposite(old);
                e = urlConsumers.elements();
                while(e.hasMoreElements()) {
                  URLConsumerInterface consumer = (URLConsumerInterface)e.nextElement();
                  consumer.endURL(null);
                }
              }
            }
          }
        }
      }
    } else if (chart.joinType == 1) {
      if (chart.connect) {
        g.setStroke(chart.joinLineStroke);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
          RenderingHints.VALUE_ANTIALIAS_ON);

        boolean maskMissingPhases = true;
        boolean useAxisOffsets = false;
        boolean useExtendedRange = true;

        // The infill and outfill areas are built while the superset list is active, and then the
        // list chosen by connectAcrossPages is restored. The first call draws unflagged segments
        // without a new clip. The second draws flagged segments clipped to the infill area in
        // their base color. The third draws flagged segments clipped to the outfill area in their
        // own color.
        if (test1Segments != null) {
          applySupersetList();
          infillArea = getInfillArea(rectClip,maskMissingPhases,useAxisOffsets,useExtendedRange);
          outfillArea = getOutfillArea(true,false);
          if (connectAcrossPages) {
            applySupersetList();
          } else {
            applySubsetList();
          }

          drawTestSegments(g,test1Segments,2,3);
          drawTestSegments(g,test1Segments,1,2);
          drawTestSegments(g,test1Segments,1,1);
        } else if (!segments) {
          double d;
          boolean valid = false;
          int i;
          // The first non-NaN point opens the path with moveTo. The next loop starts at that same
          // index, so its first lineTo has zero length.
          for (i=0; i<nPts; i++) {
            d = (clipExtremes ? clipResponse(i) : response[i][1]);
            if (!Double.isNaN(d)) {
              trans.project(pline[i][0],d,0,temp);
              valid = true;
              polygon.moveTo((float) temp[0],(float) temp[1]);
              break;
            }
          }
          if (valid) {
            phaseBreakOn = shewhart.getPhaseBreak();
            int prevPhase = getPhaseIndex(i);
            for (; i<nPts; i++) {
              if (dataFilter.isGraphed(i)) {
                d = (clipExtremes ? clipResponse(i) : response[i][1]);
                if (!Double.isNaN(d)) {
                  trans.project(pline[i][0],d,0,temp);
                  // With phase breaks on, a new phase or a change in phase index starts a new
                  // subpath, so the line never joins points from different phases.
                  if (phaseBreakOn) {
                    int currPhase = getPhaseIndex(i);
                    if (!isNewPhase(i) && currPhase == prevPhase) {
                      polygon.lineTo((float) temp[0],(float) temp[1]);
                    } else {
                      polygon.moveTo((float) temp[0],(float) temp[1]);
                      prevPhase = currPhase;
                    }
                  } else {
                    polygon.lineTo((float) temp[0],(float) temp[1]);
                  }
                }
              }
            }
            // The same path is drawn twice: clipped to the outfill area in the test line color,
            // then clipped to the infill area in the join line color. patch is always true, so
            // both passes run. The outfill area is built with the subset list active.
            if (lineOut && nTest1 > 0) {
              boolean patch = true;
              boolean inside = patch;
              boolean outside = patch;
              if (outside) {
                applySubsetList();
                Area area = getOutfillArea(true,false);
                g.setClip(area);
                g.setColor(testLineColor);
                g.draw(polygon);
                area.reset();
              }
              if (inside) {
                Area area = getInfillArea(rectClip,maskMissingPhases,useAxisOffsets,useExtendedRange);
                g.setClip(area);
                g.setColor(chart.joinLineColor);
                g.draw(polygon);
                area.reset();
              }
              if (connectAcrossPages) {
                applySupersetList();
              } else {
                applySubsetList();
              }
              polygon.reset();
              g.setClip(null);
            } else {
              g.setColor(chart.joinLineColor);
              g.draw(polygon);
            }
          }
        } else {
          drawTestSegments(g,testSegments);
        }
      }
    }
    // Labels are located through the subset list, whatever list the line drawing used.
    applySubsetList();
    g.setStroke(oldStroke);
    // Labels start with antialiasing off and switch it on only when rotated; the caller's hint is
    // restored at the end.
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
      RenderingHints.VALUE_ANTIALIAS_OFF);
    g.setClip(null);
    boolean[] labeled = new boolean[nPts];
    // Types 1 and 4 label every point, and types 2 and 5 only out-of-control points. Types 4 and 5
    // format the response value; the others use labelVar.
    switch(labelType) {
      case 1:
        drawAllLabels(p,labeled,callHighlightDraw);
        break;
      case 4:
        drawAllLabels(p,labeled,callHighlightDraw);
        break;
      case 2:
        drawOutLabels(p,labeled,callHighlightDraw);
        break;
      case 5:
        drawOutLabels(p,labeled,callHighlightDraw);
        break;
      default:
        break;
    }
    // labeled is shared, so test labels can see which subgroups already carry a data label.
    if (testLabelsOn) { drawTestLabels(p,labeled,callHighlightDraw); }
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,aa);
  }
  public void drawTestSegments(Object p, TestSegment[] segments) {
    drawTestSegments(p,segments,3,3);
  }
  // flagType: 1 draws flagged segments, 2 unflagged ones, 3 both.
  // clipType: 1 clips to the outfill area, 2 to the infill area, otherwise no clip.
  public void drawTestSegments(Object p, TestSegment[] segments,int flagType,int clipType) {
    Graphics2D g = (Graphics2D) p;
    TestSegment prevPattern = null;
    if (segments == null) { return; }
    int nPatterns = segments.length;
    boolean phaseBreakOn = shewhart.getPhaseBreak();
    double d;
    double[] temp = new double[3];
    double[][] pline = response;
    switch(clipType) {
      case 1:
        g.setClip(outfillArea);
        break;
      case 2:
        g.setClip(infillArea);
        break;
      default: break;
    }
    int nPts = (connectAcrossPages ? applySupersetList() : applySubsetList());
    int n = nPts;
    GeneralPath polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD,n);
    for (int i=0; i<nPatterns; i++) {
      TestSegment pattern = segments[i];
      int flag = (pattern.flag ? 1 : 2);
      if (!(flagType == 3 || flag == flagType)) {
        // prevPattern is updated even for skipped patterns, so the widening uses the true
        // neighbour whatever flagType filters out.
        prevPattern = pattern;
        continue;
      }
      // An unflagged segment is widened back to the previous pattern's last and forward to the
      // next pattern's first, so it meets its flagged neighbours. With previous last 7, this
      // segment [8,11] and next first 12, it draws from 7 to 12.
      TestSegment nextPattern = (i < (nPatterns-1) ? segments[i+1] : null);
      int last = (!pattern.flag && nextPattern != null
        ? nextPattern.first
        : pattern.last
      );
      int first = (!pattern.flag && prevPattern != null
        ? prevPattern.last
        : pattern.first
      );
      // Clamped to the current list: first to at least 0, last to at most n-1.
      first = Math.max(first,0);
      last = Math.min(last,n-1);
      boolean valid = false;
      int j = 0;
      // The search stops before last, so a segment with no valid point before its end draws
      // nothing.
      for (j=first; j<last; j++) {
        d = (clipExtremes ? clipResponse(j) : response[j][1]);
        if (!Double.isNaN(d)) {
          trans.project(pline[j][0],d,0,temp);
          valid = true;
          polygon.moveTo((float) temp[0],(float) temp[1]);
          break;
        }
      }
      if (!valid) {
        prevPattern = pattern;
        continue;
      }
      int prevPhase = getPhaseIndex(j);
      for (++j; j<=last; j++) {
        if (dataFilter.isGraphed(j)) {
          d = (clipExtremes ? clipResponse(j) : response[j][1]);
          if (!Double.isNaN(d)) {
            trans.project(pline[j][0],d,0,temp);
            if (phaseBreakOn) {
              int currPhase = getPhaseIndex(j);
              if (!isNewPhase(j) && currPhase == prevPhase) {
                polygon.lineTo((float) temp[0],(float) temp[1]);
              } else {
                polygon.moveTo((float) temp[0],(float) temp[1]);
                prevPhase = currPhase;
              }
            } else {
              polygon.lineTo((float) temp[0],(float) temp[1]);
            }
          }
        }
      }
      // clipType 2 uses the base color, and 1 and 3 use the segment color. Any other value keeps
      // the current color.
      switch(clipType) {
        case 1: g.setColor(pattern.color); break;
        case 2: g.setColor(pattern.base); break;
        case 3: g.setColor(pattern.color); break;
        default: break;
      }
      g.draw(polygon);
      polygon.reset();
      prevPattern = pattern;
    }
  }

  public void drawOutLabels(Object p, boolean[] labeled, boolean callHighlightDraw) {
    if (p == null) { return; }
    Graphics2D g = (Graphics2D) p;
    Stroke oldStroke = g.getStroke();
    Stroke s = new BasicStroke(1.0f); // always thin stroke
    g.setStroke(s);
    g.setColor(testLabelColor);
    g.setFont(testLabelFont);

    SubgrpInfo[] ooc = getOutOfControlPoints();
    boolean rotated = labelTurn;
    boolean boxit = this.chart.labelBox;
    Object aa = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
    if (rotated) {
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_ON);
    }
    String fmt = ResourceLoader.getResourceString(qcrb,
      "ControlLimitsElement.LimitsFormat.txt",(String)null);
    SubgrpInfo out = null;
    String label = null;
    DecimalFormat df = new DecimalFormat(fmt);
    for (int i=0; i<ooc.length; i++) {
      out = ooc[i];
      int subgrp = out.subgrp;
      // Points outside the x axis range are skipped and stay unlabeled.
      if (!inRange(xAxis,out.x)) { continue; }
      // Each subgroup gets at most one label; labeled is indexed by subgroup, not by position in
      // ooc.
      if (!labeled[subgrp]) {
        if (labelType == 5) {
          label = df.format(out.y);
        } else {
          int j = out.subgrp;
          label = dataFilter.getFormattedValue(labelVar,j,null).trim();
          if (label == null || label.length() == 0) {
            continue;
          }
        }
        // The label text is built before clipping, so it shows the unclipped value while being
        // placed at the clipped position. out.y is changed on the returned object.
        if (clipExtremes) { out.y = clipResponse(out.y); }
        drawDataLabel(p,out,label,boxit,rotated);
        labeled[subgrp] = true;
      }
    }
    out = null;
    ooc = null;
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,aa);
    g.setStroke(oldStroke);
  }
  private void drawAllLabels(Object p, boolean[] labeled, boolean callHighlightDraw) {
    Graphics2D g = (Graphics2D) p;
    Stroke oldStroke = g.getStroke();
    Stroke s = new BasicStroke(1.0f); // always thin stroke
    g.setStroke(s);
    g.setColor(testLabelColor);
    g.setFont(testLabelFont);

    boolean rotated = labelTurn;
    boolean boxit = this.chart.labelBox;
    Object aa = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
    if (rotated) {
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_ON);
    }
    String fmt = ResourceLoader.getResourceString(qcrb,
      "ControlLimitsElement.LimitsFormat.txt",(String)null);
    SubgrpInfo out = null;
    String label = null;
    DecimalFormat df = new DecimalFormat(fmt);
    for (int i=0; i<nObs; i++) {
      out = getSubgrpInfo(i,labelVar,true);
      int subgrp = out.subgrp;
      if (!inRange(xAxis,out.x)) { continue; }
      if (labeled[subgrp]) { continue; }
      // Points with testLast set are not labeled here.
      if (out.testLast) { continue; }
      if (labelType == 4) {
        label = df.format(out.y);
      } else {
        label = out.label;
        if (label == null || label.length() == 0) {
          continue;
        }
      }
      drawDataLabel(p,out,label,boxit,rotated);
      labeled[subgrp] = true;
    }
    out = null;
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,aa);
    g.setStroke(oldStroke);
  }

	private class VaryRefLine {
		protected Object var;
		protected String label;
		protected Rectangle labelBox = new Rectangle();
		protected int labelWidth;
		protected Vector pline = new Vector();
		protected double[][] data;
		protected int nData;
		protected int[] nPhaseData;
		protected double[][][] phaseData;
		protected boolean visible;
		protected double dataMin;
		protected double dataMax;

		public String getLabelString() {
			return this.label;
		}
}

	private boolean inRange(Axes axis, double value) {
		double minValue = axis.getEndPoint(false, false)[0];
		double maxValue = axis.getEndPoint(true, false)[1];

		if ((value < minValue) || (value > maxValue))
			return false;
		else
			return true;
	}

	private boolean inRange(int subgrp) {
		int[] range = getSubsetRange();
		int igrpLower = range[0];
		int igrpUpper = range[1];

		if (subgrp >= igrpLower && subgrp <= igrpUpper)
			return true;
		else
			return false;
	}

	private boolean inRange(Exception test) {
		int[] range = getSubsetRange();
		int igrpLower = range[0];
		int igrpUpper = range[1];

		if ((test.first >= igrpLower) && (test.first < igrpUpper) || (test.last >= igrpLower) && (test.last < igrpUpper))
			return true;
		else
			return false;
	}

	private void drawTestLabels(Object p, boolean[] labeled, boolean callHighlightDraw) {
		Graphics2D g = (Graphics2D) p;
		if (nTestExceptions == 0)
			return; // no test labels

		Stroke oldStroke = g.getStroke();

		// set the desired line width
		BasicStroke stroke = new BasicStroke(1.0f);
		g.setStroke(stroke);

		g.setColor(testLabelColor);
		g.setFont(testLabelFont);
		boolean rotated = labelTurn;
		boolean boxit = testLabelBox;

		// labeled is indexed from the first subgroup of the subset, so each subgroup gets at most
		// one test label.
		int igrpLower = getSubsetListMin(); // the minimum index of the subgroup

		// exceptions
		for (int i = 0; i < nTestExceptions; i++) {
			// Each test exception is labelled at its last subgroup.
			int subgrp = testExceptions[i].last;

			if (inRange(subgrp)) {
				subgrp -= igrpLower;
				if (!labeled[subgrp]) {
					SubgrpInfo out = getSubgrpInfo(subgrp, null, clipExtremes);
					String string = out.label;
					// The exception's own label is used only when the subgroup has no label.
					if ((string == null || string.length() == 0) && testExceptions[i].label != null && testExceptions[i].label.length() > 0)
						string = testExceptions[i].label;
					if (string != null && string.length() > 0) {
						drawDataLabel(p, out, string, boxit, rotated);
						labeled[subgrp] = true;
					}
				}
			}
		}
		// Only the stroke is restored; the colour and font set above stay on g.
		g.setStroke(oldStroke);
	}

	private void drawDataLabelNew(Object p, SubgrpInfo info) {
		drawDataLabel(p, info, null, false, false);
	}

	/**
	 * Draws a data label for the subgroup point described by info. The label is placed above or below the point depending on
	 * whether the point is above or below the control limit line
	 */
	private void drawDataLabel(Object p, SubgrpInfo info, String label, boolean boxit, boolean rotated) {
		Graphics2D g = (Graphics2D) p;
		FontRenderContext fr = g.getFontRenderContext();
		double[] temp = new double[3];

		if (label == null)
			label = info.label;

		TextLayout tl = new TextLayout(label, testLabelFont, fr);
		Rectangle2D r = tl.getBounds();
		int height = (int) (r.getHeight() + 0.5);
		int width = (int) (r.getWidth() + 0.5);
		int ascent = (int) (tl.getAscent() + 0.5);
		int descent = (int) (tl.getDescent() + 0.5);

		int xOffset = ShewhartMargins.getTestLabelX() / 2;
		int yOffset = ShewhartMargins.getTestLabelY();

		double x = info.x;
		double y = info.y;

		int linePattern = info.linePattern;
		// Missing points get no label.
		if (Double.isNaN(y))
			return; // no label if point is missing
		trans.project(x, y, 0, temp);
		x = (Math.floor(temp[0] + 0.5));
		y = (Math.floor(temp[1] + 0.5));

		Insets inner = chart.getInnerMarginMins();
		int left, right;
		if (inner == null) {
			left = ShewhartMargins.getAxisInnerX();
			right = ShewhartMargins.getAxisInnerX();
		} else {
			left = inner.left;
			right = inner.right;
		}

		int xlt = xAxisPosition[0] + left;
		int xrt = xAxisPosition[1] - right;
		// Labels whose point falls outside the inner horizontal margins are not drawn.
		if (x < xlt || x > xrt)
			return;

		double x0 = x; // Midpoint for horizontal rule

		if (rotated) {
			if (x + ascent > xrt)
				x = xrt - ascent;
			else {
				if (x - ascent < xlt)
					x = xlt + ascent;
			}

		} else {
			// Unrotated labels are centred on the point and kept between xlt and xrt. Example:
			// width 40, x 300, xrt 310 gives 320 > 310, so x becomes 270.
			if (x + width / 2. > xrt)
				x = xrt - width;
			else {
				if (x - width / 2. < xlt)
					x = xlt;
				else
					x -= width / 2.0;
			}
		}

		int ybt = yAxisPosition[0] + chart.getDefaultAxisOffset(4, 1.);
		int ytp = yAxisPosition[1] - chart.getDefaultAxisOffset(3, 1.);

		double ctl = info.ctl;
		int yMidPt;
		if (Double.isNaN(ctl))
			yMidPt = (ytp + ybt) / 2;
		else {
			trans.project(0, ctl, 0, temp);
			yMidPt = (int) (temp[1] + 0.5);
		}

		boolean needles = (chart.joinType == 2);
		boolean boxChart = (chart.isBoxChart());

		int needleWidth = (needles ? (int) chart.needleStroke.getLineWidth() / 2 : 0);

		// A zero labelAngle means the text is turned -90 degrees and reads bottom to top. Any
		// other angle is taken in degrees and turned the same way.
		double angle = (labelAngle == 0.0 ? -Math.PI / 2. : -labelAngle * Math.PI / 180.);

		// Screen y grows downward, so y < yMidPt means the point lies above the center line, or
		// above mid-plot when ctl is missing. The label goes further up if it fits below ytp and
		// flips below the point otherwise.
		if (y < yMidPt) {
			if (rotated) {
				if (labelAngle == 0) {
					double[] xy = placeIt(info, x, y, width, 0);
					y = xy[1];
				} else {
					double dy = Math.abs(angle) * width;
					double z = y - (yOffset + dy + ascent);
					if (z < ytp)
						y += yOffset;
					else
						y -= yOffset;
				}
			} else {
				if (!needles && !boxChart) {
					double[] xy = placeIt(info, x, y, height, width);
					x = xy[0];
					y = xy[1];
				} else {

					if (y - (height + yOffset) > ytp)
						y -= yOffset;
					else
						y += (yOffset + height);
				}
			}
		} else {
			if (rotated) {
				if (labelAngle == 0) {
					double[] xy = placeIt(info, x, y, width, 0);
					y = xy[1];
				} else {
					double dy = ascent;
					double z = y + yOffset + dy;
					if (z > ybt)
						y -= yOffset;
					else
						y = z;

				}
			} else {
				if (!needles && !boxChart) {
					double[] xy = placeIt(info, x, y, height, width);
					x = xy[0];
					y = xy[1];

				} else {

					if (y + (height + yOffset) < ybt)
						y += (yOffset + height);
					else
						y -= (yOffset);
				}
			}
		}

		AffineTransform af = new AffineTransform();
		AffineTransform saveAT = g.getTransform();
		if (rotated) {
			if (labelAngle == 0) {
				// For the -90 degree case the baseline shifts half the ascent sideways, so the
				// text column centres on the point.
				x += (angle < 0 ? ascent / 2 : -ascent / 2);
			}
			af.translate(x, y);
			af.rotate(angle);
			g.setTransform(af);
		}

		if (boxit || needles) {
			// Paint the fill color for the test boxes
			Color labelColor = g.getColor();
			if (info.outOfControl)
				g.setColor(chart.backgroundColor);
			else
				g.setColor(this.inFillColor);
			float alpha = 0.4f;
			Composite old = g.getComposite();
			AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);

			int a, b, c, d;
			// In rotated mode the box is in coordinates relative to the translated, rotated
			// origin. Otherwise it is in device coordinates around the baseline at (x, y).
			if (rotated) {
				a = -(2 * descent);
				b = -(ascent + descent);
				c = width + 4 * descent;
				d = ascent + 3 * descent;
			} else {
				a = (int) x - descent;
				b = (int) y - (ascent + descent);
				c = width + 3 * descent;
				d = ascent + 2 * descent;
			}
			// Only needle charts get the 40 percent translucent fill. The outline is drawn
			// whenever boxit is set.
			if (needles) {
				g.setComposite(ac);

				if (boxit) {
					g.fillRect(a, b, c, d);
				} else {
					if (rotated) {
						g.fillRect(0, -ascent, width, ascent + descent);
					} else {
						g.fillRect((int) x, (int) y - ascent, width, ascent + descent);
					}
				}
				g.setComposite(old);

			}
			if (boxit) {
				g.setColor(labelColor);
				g.drawRect(a, b, c, d);
			}
			// restore the color
			g.setColor(labelColor);
		}

		if (rotated)
			tl.draw(g, 0, 0);
		else
			tl.draw(g, (float) x, (float) y);

		// The saved transform is restored only in rotated mode, the only mode that replaced it.
		if (rotated) {
			g.setTransform(saveAT);
		}

	}

	/** Picks a position nonovarlapping with a standard rule. */
	private double[] placeIt(SubgrpInfo info, double x, double y, int ySize, int xSize) {
		double[] temp = new double[3];
		double x0 = info.x;
		trans.project(x0, 0, 0, temp);
		x0 = Math.floor(temp[0] + 0.5);
		int ybt = yAxisPosition[0] + chart.getDefaultAxisOffset(4, 1.);
		int ytp = yAxisPosition[1] - chart.getDefaultAxisOffset(3, 1.);

		int xOffset = ShewhartMargins.getTestLabelX() / 2;
		int yOffset = ShewhartMargins.getTestLabelY();
		boolean aboveMidpoint = info.aboveMidpoint;

		// The line pattern decides which side of the point the label takes. Patterns 1, 5 and 8
		// prefer below, 2, 6 and 7 prefer above, 3 moves left of the point, and 4 moves beside it
		// toward the inside. Each side flips when the label would cross ybt or ytp.
		switch (info.linePattern) {
		case 1:
			y = y + (ySize + yOffset) < ybt ? y + yOffset + ySize : y - yOffset;
			break;
		case 2:
			y = y - (ySize + yOffset) > ytp ? y - yOffset : y + yOffset + ySize;
			break;
		case 3:
			// Only patterns 3 and 4 change x, measured from the projected x of the point rather
			// than the clamped label x.
			x = x0 - (xSize + xOffset);
			y = y - (ySize + yOffset) > ytp ? y - yOffset : y + yOffset + ySize;
			break;
		case 4:
			if (aboveMidpoint) {
				x = x0 + xOffset;
				y = y - (ySize + yOffset) < ytp ? y + yOffset + ySize : y - yOffset;
			} else {
				x = x0 - (xSize + xOffset);
				y = y + (ySize + yOffset) < ybt ? y + yOffset + ySize : y - yOffset;
			}
			break;
		case 5:
			y = y + (ySize + yOffset) < ybt ? y + yOffset + ySize : y - yOffset;
			break;
		case 6:
			y = y - (ySize + yOffset) > ytp ? y - yOffset : y + yOffset + ySize;
			break;
		case 7:
			y = y - (ySize + yOffset) > ytp ? y - yOffset : y + yOffset + ySize;
			break;
		case 8:
			y = y + (ySize + yOffset) < ybt ? y + yOffset + ySize : y - yOffset;
			break;
		default:
			if (aboveMidpoint) {
				y = y - (ySize + yOffset) > ytp ? y + yOffset + ySize : y - yOffset;
			} else {
				y = y + (ySize + yOffset) < ybt ? y + yOffset + ySize : y - yOffset;
			}
		}

		double[] xy = new double[2];
		xy[0] = x;
		xy[1] = y;

		return xy;
	}

	/**
	 * Computes the position of a data label for the point (px,py). The label is placed above or below the point depending on
	 * whether the point is above or below the middle of the plot area
	 */
	private Point getLabelCoordinate(double px, double py, double width, double height) {
		return getLabelCoordinate((int) px, (int) py, (int) width, (int) height);
	}

	/**
	 * Computes the position of a data label for the point (px,py). The label is placed above or below the point depending on
	 * whether the point is above or below the middle of the plot area
	 */
	private Point getLabelCoordinate(int px, int py, int width, int height) {
		int xLeft, xRight, yTop, yBottom;
		xLeft = xAxisPosition[0] + chart.getDefaultAxisOffset(1);
		xRight = xAxisPosition[1] - chart.getDefaultAxisOffset(2);
		yTop = yAxisPosition[1] - chart.getDefaultAxisOffset(3);
		yBottom = yAxisPosition[0] + chart.getDefaultAxisOffset(4);
		int xMidPt = (xLeft + xRight) / 2;
		int yMidPt = (yTop + yBottom) / 2;

		if (px + width / 2 > xRight)
			px = xRight - width;
		else {
			if (px - width / 2 < xLeft)
				px = xLeft;
			else
				px -= width / 2;
		}

		// This form flips around the middle of the plot area instead of a control line.
		if (py < yMidPt) {
			if (py - (height + ShewhartMargins.getTestLabelY()) > yTop)
				py -= ShewhartMargins.getTestLabelY();
			else
				py += (ShewhartMargins.getTestLabelY() + height);
		} else {
			if (py + (height + ShewhartMargins.getTestLabelY()) < yBottom)
				py += (ShewhartMargins.getTestLabelY() + height);
			else
				py -= ShewhartMargins.getTestLabelY();
		}

		return new Point(px, py);
	}

	/**
	 * Initializes the phaseLimitsOn array to indicate which phases need to be plotted
	 */
	private void initPhaseLimitsOn() {
		// Only the lower (1) and upper (0) limits decide whether a phase is plotted. The center
		// band is not consulted.
		int[] vars = { 1, 0 };

		BlockLegendElement phase = shewhart.getPhaseLegend();
		ShewhartIndex[] indices = phase.indices;
		int nPhase = phase.nIndices;
		phaseLimitsOn = new boolean[nPhase];

		for (int k = 0; k < vars.length; k++) {
			int iVar = vars[k];
			int limitId = dataFilter.getVariableIndex(bandVar[iVar]);
			for (int iPhase = 0; iPhase < nPhase; iPhase++) {
				// we declare the band plotted if any observations
				// of the phase contain a nonmissing value of the
				// limit variable or the value specification
				// itself.
				ShewhartIndex index = indices[iPhase];
				if (index == null)
					continue;
				boolean fixed = !bandVary[iVar];
				if (fixed) {
					// case of a constant limit
					double limit = bandValue[iVar];
					if (!Double.isNaN(limit))
						phaseLimitsOn[iPhase] = true;
				} else {
					int first = index.first;
					int last = index.last;
					// Phase ranges may run past the loaded observations, so the scan stops at nObs
					// - 1.
					last = Math.min(last, nObs - 1);
					for (int i = first; i <= last; i++) {
						double limit = (limitId < 0 ? Double.NaN : dataFilter.getNumericValue(limitId, i));
						if (!Double.isNaN(limit)) {
							phaseLimitsOn[iPhase] = true;
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Initializes data to hold line plot arrays for variable iVar across all phases
	 */
	private int[] initPhaseBands(int iVar) {
		return initPhaseBands(iVar, phaseLimits);
	}

	/**
	 * Initializes data to hold line plot arrays for variable iVar across all phases in the array field of the parameter
	 * myPhaseLimits
	 * 
	 * @return the number of points to be plotted for each phase
	 */
	private int[] initPhaseBands(int iVar, double[][][][] myPhaseLimits) {
		BlockLegendElement phase = shewhart.getPhaseLegend();
		ShewhartIndex[] indices = phase.indices;
		int nPhase = phase.nIndices;
		double[][][] limits = new double[nPhase][][];
		int[] nLimits = new int[nPhase];
		for (int iPhase = 0; iPhase < nPhase; iPhase++) {
			ShewhartIndex index = indices[iPhase];
			// data[iVar] serves as scratch space here. Each phase band is copied out and the slot
			// is cleared, so after this call data[iVar] no longer holds the whole-range band.
			// phaseLimitsOn must already be set by initPhaseLimitsOn.
			if (phaseLimitsOn[iPhase]) {
				int n = initBand(iVar, data, index.first, index.last); // store phase band in the field specific for
																		// phases
				nLimits[iPhase] = n;
				limits[iPhase] = new double[n][2];
				for (int i = 0; i < n; i++) {
					limits[iPhase][i][0] = data[iVar][i][0];
					limits[iPhase][i][1] = data[iVar][i][1];
				}
				data[iVar] = null;
			} else {
				// Phases with a null index were left off by initPhaseLimitsOn, so their index is
				// never read here.
				limits[iPhase] = null;
				nLimits[iPhase] = 0;
			}
		}
		myPhaseLimits[iVar] = limits;
		return nLimits;
	}

	/**
	 * Initializes data to hold line plot arrays for variable iVar for all observations. Requires at least two points. For a
	 * single point it inserts dummy points.
	 * 
	 * @return the number of points to be plotted for the limit line
	 */
	private int initBand(int iVar) {
		return initBand(iVar, data, 0, nObs - 1);
	}

	/**
	 * Initializes data to hold line plot arrays for variable iVar for observations between first and last. Requires at least
	 * two points. For a single point it inserts dummy points.
	 * 
	 * @return the number of points to be plotted for the limit line
	 */
	private int initBand(int iVar, double[][][] myData) {
		return initBand(iVar, myData, 0, nObs - 1);
	}

	/**
	 * Initializes data to hold line plot arrays for variable iVar for observations between first and last, inclusive.
	 * Requires at least two points. For a single point it inserts dummy points. A step function is used for varying limits
	 * unless schemeType is 2.
	 * 
	 * @return the number of points to be plotted for the limit line
	 */
	private int initBand(int iVar, double[][][] myData, int first, int last) {
		double[] temp = new double[3];
		boolean fixed = !bandVary[iVar];
		boolean step = false;
		// Returning 0 leaves myData untouched, so a caller has nothing to plot when limits are off
		// or neither lines nor fill are wanted.
		if (!limitsOn || !(linesOn || fillIn)) {
			return 0;
		}
		int xId = dataFilter.getVariableIndex(subgrpVar);
		if (xId < 0)
			return 0;
		dataFilter.isNumericVariable(subgrpVar);
		// clamp subgroups
		first = Math.min(nObs - 1, first);
		first = Math.max(0, first);
		last = Math.min(nObs - 1, last);
		last = Math.max(0, last);
		int nSubgrp = last - first + 1;
		int nPts;

		// Scheme 2 joins the points directly with one point per subgroup and never fewer than two.
		// Otherwise a fixed limit needs only its two end points. A varying limit can need up to
		// two points per subgroup, one pair for each change of value.
		if (schemeType == 2) {
			nPts = Math.max(nSubgrp, 2);
			step = false;
		} else {
			nPts = (fixed ? 2 : 2 * nSubgrp);
			step = (fixed ? false : true);
		}
		double[][] pline = new double[nPts][2];
		if (pline == null)
			return 0;

		int j;

		if (fixed) {
			j = 0;
			pline[j][0] = shewhart.getSubgrp(first);
			pline[j][1] = bandValue[iVar];
			j++;
			pline[j][0] = shewhart.getSubgrp(last);
			pline[j][1] = bandValue[iVar];
			j++;
		} else {
			// variable-based bands
			Object var = bandVar[iVar];
			int yId = dataFilter.getVariableIndex(var);
			if (yId < 0)
				return 0;
			// With a single subgroup the same observation is written twice, so the line plot still
			// gets the two points it needs.
			if (nSubgrp == 1) {
				j = 0;
				pline[j][0] = shewhart.getSubgrp(first);
				pline[j][1] = dataFilter.getNumericValue(yId, first);
				j++;
				pline[j][0] = shewhart.getSubgrp(last);
				pline[j][1] = dataFilter.getNumericValue(yId, last);
				j++;
			} else {
				// Varying limits become a step line whose risers sit halfway between neighbouring
				// subgroups. Only the returned count j marks the valid rows; the rest stay zero.
				// Example: values 5, 7, 7 at subgroups 1, 2, 3 give (1,5), (1.5,5), (1.5,7),
				// (3,7), which is j = 4 of 6 rows.
				int stepType = 2;

				double[] prev = new double[2];
				int i = first;
				temp[0] = shewhart.getSubgrp(i);
				temp[1] = dataFilter.getNumericValue(yId, i);
				if (Double.isNaN(temp[1]))
					phaseBreak = true;
				j = 0;
				pline[j][0] = temp[0];
				pline[j][1] = temp[1];
				i++;
				j++;

				for (; i <= last; i++) {
					prev[0] = temp[0];
					prev[1] = temp[1];
					temp[0] = shewhart.getSubgrp(i);
					temp[1] = dataFilter.getNumericValue(yId, i);

					if (Double.isNaN(temp[1]))
						phaseBreak = true;
					if (step == false) {
						pline[j][0] = temp[0];
						pline[j][1] = temp[1];
						j++;
					} else {
						// NaN never equals the previous value, so each missing limit goes through
						// the step switch and adds two points.
						if (temp[1] == prev[1]) {
							// unchanged value: only the last point closes the line
							if (i == last) {
								pline[j][0] = temp[0];
								pline[j][1] = temp[1];
								j++;
							}
						} else {
							switch (stepType) {
							case 1:
								pline[j][0] = prev[0];
								pline[j][1] = prev[1];
								j++;
								pline[j][0] = prev[0];
								pline[j][1] = temp[1];
								j++;
								break;
							case 2:
								double center = (prev[0] + temp[0]) / 2;
								pline[j][0] = center;
								pline[j][1] = prev[1];
								j++;
								pline[j][0] = center;
								pline[j][1] = temp[1];
								j++;
								break;
							case 3:
								pline[j][0] = temp[0];
								pline[j][1] = prev[1];
								j++;
								pline[j][0] = temp[0];
								pline[j][1] = temp[1];
								j++;
								break;
							}
						}
					}
				}
			}
		}

		myData[iVar] = pline;

		// label the line with the value of its last point; a view without label text gives ""
		if (labelsOn && (bandLabel[iVar] == null || bandLabel[iVar].length() == 0)) {
			String[][] prefix = new String[2][3];
			prefix[0][0] = ResourceLoader.getResourceString(qcrb, "ControlLimitsElement.UCLLabel.txt", null);
			prefix[0][1] = ResourceLoader.getResourceString(qcrb, "ControlLimitsElement.LCLLabel.txt", null);
			prefix[0][2] = ResourceLoader.getResourceString(qcrb, "ControlLimitsElement.MeanLabel.txt", null);
			prefix[1][0] = ResourceLoader.getResourceString(qcrb, "ControlLimitsElement.UCLLabel.txt", null);
			prefix[1][1] = ResourceLoader.getResourceString(qcrb, "ControlLimitsElement.LCLLabel.txt", null);
			prefix[1][2] = ResourceLoader.getResourceString(qcrb, "ControlLimitsElement.RLabel.txt", null);
			double y = pline[j - 1][1];
			String fmt = ResourceLoader.getResourceString(qcrb, "ControlLimitsElement.LimitsFormat.txt", null);
			DecimalFormat df = new DecimalFormat(fmt);
			// find appropriate prefix for graph
			int iChart = (primaryChart ? 0 : 1);
			// Without a limit count only the prefix is shown, with no value.
			if (Double.isNaN(limitN)) {
				bandLabel[iVar] = prefix[iChart][iVar];
			} else {
				bandLabel[iVar] = prefix[iChart][iVar] + " = " + df.format(y);
			}
		}
		return j;
	}

	/**
	 * Adds a reference line whose values come from the variable var
	 */
	protected void addVaryRef(Object var, String label) {
		VaryRefLine ref = new VaryRefLine();
		ref.var = var;
		ref.label = label;
		ref.visible = true;
		// varyRef must have been created before this is called.
		varyRef.addElement(ref);
	}
	
	
	public class TestFlag
	{
		int subgrp=-1;
		String flag=null;
	}
	
	private void initVaryRefLines(boolean phases)
	{
		if (varyRef == null) return;
		
		int nref = varyRef.size();
		// 3 = reference labels placed in the margin
		varyRefMarginLabels = nref > 0 && chart.refLabelPos == 3;
		for ( int iref=0; iref<nref; iref++ )
		{
			VaryRefLine ref = (VaryRefLine)varyRef.get(iref);
			if (phases)	initVaryRefPhase(ref); 
			else		initVaryRef(ref); 
		}
	}
	
	private int initVaryRef(VaryRefLine ref)
	{
		return initVaryRef(ref, 0, nObs-1);
	}
	
	/**
	 * Builds the stepped polyline for one reference variable over subgroups first..last, both
	 * clamped to 0..nObs-1, and returns the number of points written.
	 */
	private int initVaryRef(VaryRefLine ref, int first, int last)
	{
		double[] d;
		double[] temp = new double[3];
		int xId = dataFilter.getVariableIndex(subgrpVar);
		if ( xId < 0 ) return 0;
		first = Math.min(nObs-1, first);
		first = Math.max(0, first);
		last  = Math.min(nObs-1, last);
		last  = Math.max(0, last);
		int nSubgrp = last - first + 1;
		// Each later subgroup adds at most two points and the first adds one, so 2*nSubgrp is
		// always enough room.
		int nPts = 2*nSubgrp;
		final int stepType = 2;
		final boolean step = true;
		double[][] pline = new double[nPts][2];
		if ( pline==null ) return 0;
		Object var = ref.var;
		int yId = dataFilter.getVariableIndex(var);
		if ( yId < 0 ) return 0;
		int i, j;
		double[] prev = new double[2];
		double half;
		if (nSubgrp == 1)
		{
			j=0;
			pline[j][0] = shewhart.getSubgrp(first);
			pline[j][1] = dataFilter.getNumericValue(yId, first);
			j++;
			pline[j][0] = shewhart.getSubgrp(last);
			pline[j][1] = dataFilter.getNumericValue(yId, last);
			j++;
		}
		else
		{
			i = first;
			temp[0] = shewhart.getSubgrp(i);
			temp[1] = dataFilter.getNumericValue(yId, i);
			if ( Double.isNaN(temp[1]) ) 
				phaseBreak = true;
			j=0;
			pline[j][0] = temp[0];
			pline[j][1] = temp[1];
			i++;
			j++;
			while ( i <= last )
			{
				prev[0] = temp[0];
				prev[1] = temp[1];
				temp[0] = shewhart.getSubgrp(i);
				temp[1] = dataFilter.getNumericValue(yId, i);
				// A missing value does not stop the line; it is stored as NaN and phaseBreak is
				// set so the drawing code can split there.
				if ( Double.isNaN(temp[1]) ) 
					phaseBreak = true;
	
				if ( step )
				{
					// A run of equal values adds no points, and only the last subgroup closes it,
					// so a flat line stays a single segment.
					if (temp[1] == prev[1])
					{
						if (i == last)
						{
							pline[j][0] = temp[0];
							pline[j][1] = temp[1];
							j++;
						}
					}
					else
					{
						switch ( stepType )
						{
						case 1:
							pline[j][0] = prev[0];
							pline[j][1] = prev[1];
							j++;
							pline[j][0] = prev[0];
							pline[j][1] = temp[1];
							j++;
							break;
						case 2:
							// Step type 2 puts the vertical rise halfway between two subgroups,
							// e.g. values 10 at x=3 and 12 at x=4 add (3.5,10) and (3.5,12).
							half = (prev[0] + temp[0])/2.0;
							pline[j][0] = half;
							pline[j][1] = prev[1];
							j++;
							pline[j][0] = half;
							pline[j][1] = temp[1];
							j++;
							break;
						case 3:
							pline[j][0] = temp[0];
							pline[j][1] = prev[1];
							j++;
							pline[j][0] = temp[0];
							pline[j][1] = temp[1];
							j++;
							break;
						}
					}
				}
				else
				{
					pline[j][0] = temp[0];
					pline[j][1] = temp[1];
					j++;
				}
				i++;
			}
		}
		ref.data = pline;
		ref.nData = j;
		ref.dataMax = -Double.MAX_VALUE;
		ref.dataMin = Double.MAX_VALUE;
		for ( i=0; i<ref.nData; i++ )
		{
			ref.dataMax = Math.max(pline[i][1], ref.dataMax );
			ref.dataMin = Math.min(pline[i][1], ref.dataMin );
		}
		d = yAxis.getEndPoint(false, false);
		double yAxisMin = d[0];
		double yAxisMax = d[1];
		// The line and its label are shown only when every point lies inside the current y-axis
		// end points.
		ref.visible = ( ref.dataMin < yAxisMin ) || ( ref.dataMax > yAxisMax ) ? false : true;
		return ref.nData;
	}
	
	private void initVaryRefPhase(VaryRefLine ref)
	{
		BlockLegendElement phase = shewhart.getPhaseLegend();
		ShewhartIndex[] indices = phase.indices;
		int nPhase = phase.nIndices;
		ref.dataMax = -Double.MAX_VALUE;
		ref.dataMin = Double.MAX_VALUE;
		double[][][] limits = new double[nPhase][][];
		int[] nLimits = new int[nPhase];
		
		for (int iPhase=0; iPhase<nPhase; iPhase++)
		{
			ShewhartIndex index = indices[iPhase];
			if (phaseLimitsOn[iPhase])
			{
				// initVaryRef overwrites ref.data on each call, so each phase's points are copied
				// out here before the next phase runs.
				int n = initVaryRef(ref, index.first, index.last);
				nLimits[iPhase] = n;
				limits[iPhase] = new double[n][2];
				for (int i=0; i<n; i++)
				{
					limits[iPhase][i][0] = ref.data[i][0];
					limits[iPhase][i][1] = ref.data[i][1];
					ref.dataMax = Math.max(ref.data[i][1], ref.dataMax );
					ref.dataMin = Math.min(ref.data[i][1], ref.dataMin );
				}
				ref.data = null;
			}
			else
			{
				// Phases whose limits are turned off keep a null entry and a zero count, so phase
				// indices still line up with the legend.
				limits[iPhase] = null;
				nLimits[iPhase] = 0;
			}
		}
		ref.phaseData = limits;
		ref.nPhaseData = nLimits;
	}
	

	private double[][] initResponse()
	{
		double[] d;
		double[] temp = new double[3];
		int xId = dataFilter.getVariableIndex(subgrpVar);
		int yId = dataFilter.getVariableIndex(processVar);
		if ( xId < 0 || yId < 0 ) return null;
		// When lines connect across pages the superset is applied to size the points;
		// applySubsetList at the end puts the subset back.
		int nPts = connectAcrossPages ? applySupersetList() : applySubsetList();
		double[][] pline = new double[nPts][2];
		if ( pline==null ) return null;
		dataFilter.isNumericVariable(xId);
		d = yAxis.getEndPoint(false, false);
		double yAxisMin = d[0];
		double yAxisMax = d[1];
		responseMin = Double.MAX_VALUE;
		responseMax = -Double.MAX_VALUE;
		for ( int i=0; i<nPts; i++ )
		{
			boolean clipMin = false;
			boolean clipMax = false;
			boolean missing = false;
			temp[0] = shewhart.getSubgrp(i);
			temp[1] = dataFilter.getNumericValue(yId, i);
			// Missing responses stay NaN in the polyline and never affect responseMin or
			// responseMax.
			if ( Double.isNaN(temp[1]) ) 
			{
				temp[1] = Double.NaN;
				missing = true;
			}
			else if ( clipExtremes )
			{
				double diff;
				double lcl = getLCL(i);
				double ucl = getUCL(i);
				
				diff = (ucl-lcl)*clipFactor;
				double yMax = lcl + diff;
				double yMin = ucl - diff;

				if ( temp[1] > yAxisMax )
					clipMax = true;
				else if ( temp[1] < yAxisMin )
					clipMin = true;
			}
			pline[i][0] = temp[0];
			pline[i][1] = temp[1];
			if ( !missing )
			{
				// A value beyond the axis pulls the response range only out to the axis end point,
				// so one extreme point cannot widen it further.
				if ( clipMin ) 
					responseMin = yAxisMin;
				else if ( clipMax ) 
					responseMax = yAxisMax;
				else
				{
					responseMin = Math.min(responseMin, temp[1]);
					responseMax = Math.max(responseMax, temp[1]);
				}
			}
		}
		applySubsetList();
		return pline;
	}
	
	
	public boolean outOfControl(Object var, int igrp)
	{
		int yId = dataFilter.getVariableIndex(var);
		// bandVar[0] holds the upper limit and bandVar[1] the lower; a limit is read per subgroup
		// only when its bandVary entry is set, otherwise the fixed bandValue is used.
		int uclId = dataFilter.getVariableIndex(bandVar[0]);
		int lclId = dataFilter.getVariableIndex(bandVar[1]);
		
		double y = dataFilter.getNumericValue(yId, igrp);
		double lcl = !bandVary[1] ? bandValue[1] : dataFilter.getNumericValue(lclId, igrp);
		double ucl = !bandVary[0] ? bandValue[0] : dataFilter.getNumericValue(uclId, igrp);
		
		// A NaN response compares false both ways, so a missing value is never out of control.
		return y<lcl || y>ucl;
	}

	
	private TestFlag[] initTestFlags()
	{
		TestFlag[] mask = null;
		int n=0;
		boolean[] ooc = new boolean[nObs];
		int idFlag = dataFilter.getVariableIndex(testFlagVar);
		// Any non-empty flag string marks a subgroup; with no flag variable or no flagged
		// subgroups the method returns null.
		if ( idFlag >= 0 )
		{
			for ( int i=0; i<nObs; i++ )
			{
				ooc[i] = false;
				String value = (String)dataFilter.getValue(idFlag, i);
				if ( ! value.equals("") )
				{
					ooc[i] = true;
					n++;
				}
			}
		}
		if ( n == 0 )
		{
			ooc = null;
			return null;
		}
		
		int idLabel = dataFilter.getVariableIndex(testLabelVar);
		mask = new TestFlag[n];
		int j=0;
		for ( int i=0; i<nObs; i++ )
		{
			if ( ooc[i] )
			{
				int pos,k;
				String test = "0";
				mask[j] = new TestFlag();
				mask[j].subgrp = i;
				// A label variable, when present, supplies the flag text directly and takes
				// precedence over decoding the flag string.
				if ( idLabel > -1 )
				{
					mask[j].flag = (String)dataFilter.getValue(idLabel, i);
				}
				else if ( idFlag > -1 )
				{
					char code;
					String value = (String)dataFilter.getValue(idFlag, i);
					k = -1;
					// The code is the first character in the first testMax positions that is
					// neither a space nor an underscore; the flag value must be at least testMax
					// characters long or substring throws.
					for ( pos=0; pos<testMax; pos++ )
					{
						test = value.substring(pos, pos+1);
						if ( !test.equals(" ") && !test.equals("_") )
						{
							k = pos;
							break;
						}
					}
					if ( k == -1 )
						mask[j].flag = null;
					else
					{
						code = value.charAt(k);
						n = testExceptions.length;
						Exception ex;
						for ( pos=0; pos<n; pos++ )
						{
							ex = testExceptions[pos];
							// The code is matched only to an exception whose last index minus one
							// equals this subgroup; with no match the flag stays null.
							if ( (i == ex.last-1) && (ex.code == code))
							{
								mask[j].flag = ex.label;
								break;
							}
						}
					}
				}
				j++;
			}
		}
		return mask;
	}
	
	
	
	/**
	 * Builds colored runs for the visible subset: test runs in testLineColor and the gaps between
	 * them in the join color, as offsets from the start of the subset.
	 */
	private TestSegment[] initTestSegments()
	{
		TestSegment seg;
		boolean addTest = false;
		Exception[] exceptions;
		int i,j;
		int nPts = connectAcrossPages ? applySupersetList() : applySubsetList();
		int[] range = getSubsetRange();
		int igrpLower = range[0];
		int igrpUpper = range[1];
		int nExcept = testExceptions.length;
		exceptions = testExceptions;
		
		Vector v = new Vector();
		Vector v2 = new Vector();

		/*
		 * Step 1. get first visible test, else return null
		 */
		seg= new TestSegment();
		for ( i=0; i<nExcept; i++ )
		{
			Exception test = exceptions[i];
			if ( ! inRange(test) ) continue;

			int testFirst = test.first;
			int testLast = test.last;
			// Tests whose first and last are equal have no width to draw and are skipped.
			if ( testLast == testFirst ) continue;
			testFirst = Math.max(testFirst, igrpLower);
			testLast = Math.min(testLast, igrpUpper);
			seg.first = testFirst;
			seg.last = testLast;
			seg.flag = true;
			seg.base = chart.joinType == 2 ? chart.needleColor : chart.joinLineColor;
			seg.color = testLineColor;
			addTest = true;
			break;
		}
		if ( addTest == false ) return null;
		v.add(seg);
				
				
		/*
		 * Step 2. adjust subsequent segments to overlap prev segs or appear separately on the chart
		 */
		int vSize;
		i++;
		while ( i < nExcept )
		{
			Exception test = exceptions[i];
			if 	(  ! inRange(test) ) 
			{
				i++;
				continue;
			}
				
				
			int testFirst = test.first;
			int testLast = test.last;
			if ( testLast == testFirst ) 
			{
				i++;
				continue;
			}
			testFirst = Math.max(testFirst, igrpLower);
			testLast = Math.min(testLast, igrpUpper);
			vSize = v.size();
			addTest = true;
			for (j=0; j<vSize; j++)
			{
				TestSegment curr = (TestSegment)v.get(j);
				int currFirst = curr.first;
				int currLast = curr.last;
				// Segments share end points, so a test that ends exactly where a segment begins is
				// joined to it instead of being added separately.
				if ( testLast <= currFirst )
				{
					if ( testLast == currFirst )
						curr.first = testFirst;
					else
					{
						seg= new TestSegment();
						seg.first = testFirst;
						seg.last = testLast;
						seg.flag = true;
						seg.base = chart.joinType == 2 ? chart.needleColor : chart.joinLineColor;
						seg.color = testLineColor;
						v.add(seg); 
					}
					addTest = false;
					break;
				}
				if ( testFirst < currLast )
				{
					if ( testFirst < currFirst )
					{
						curr.first = testFirst;
						if ( testLast > currLast )
							curr.last = testLast;
						addTest = false;
					}
					else
					{
						if ( testLast > currLast )
						{
							curr.last = testLast;
							if ( testFirst < currFirst )
								curr.first = testFirst;
							addTest = false;
						}
						else
							addTest = false;
					}
					break;
				}
				if ( testFirst == currLast )
				{
					curr.last = testLast;
					addTest = false;
						break;
				}
				addTest = j == vSize-1 ? true : false;
			}
			if ( addTest )
			{
				seg= new TestSegment();
				seg.first = testFirst;
				seg.last = testLast;
				seg.flag = true;
				seg.base = chart.joinType == 2 ? chart.needleColor : chart.joinLineColor;
				seg.color = testLineColor;
				v.add(seg); 
			}
			i++;
		}

									
		/*
		 * Step 3. consolidate overlapping test segments
		 */
		boolean consolidate = true;
		// Merging can make a segment overlap one already checked, so the pass repeats until a full
		// sweep finds nothing to merge.
		while ( consolidate )
		{
			consolidate = false;
			vSize = v.size();
			for (j=0; j<vSize; j++)
			{
				TestSegment curr = (TestSegment)v.get(j);
				int currFirst = curr.first;
				int currLast = curr.last;
				for (i=0; i<vSize; i++)
				{
					if ( i == j ) continue;
					TestSegment next = (TestSegment)v.get(i);
					int nextFirst = next.first;
					int nextLast = next.last;
					if ( nextFirst <= currFirst )
					{
						if ( nextLast > currFirst )
						{
							curr.first = Math.min(currFirst, nextFirst);
							curr.last = Math.max(currLast, nextLast);
							v.remove(i);
							consolidate = true;
							break;
						}
					}
					else if ( nextFirst <= currLast )
					{
						if ( nextLast <= currLast )
							v.remove(i);
						else
						{
							curr.first = Math.min(currFirst, nextFirst);
							curr.last = Math.max(currLast, nextLast);
							v.remove(i);
						}
						consolidate = true;
						break;
					}
				}
				if (consolidate) break;
			}
		}
	
									
		/*
		 * Step 4. sort the test segments
		 */
		vSize = v.size();
		if ( vSize == 0 || vSize == 1 ) 
		{
		}
		else if ( vSize < 2 ) 
		{
		}
		else
		{
			v2.clear();
			TestSegment test1,test2,curr;
			test1 = (TestSegment)v.get(0);
			test2 = (TestSegment)v.get(1);
			if ( test2.first > test1.last )
			{
				v2.add(test1);
				v2.add(test2);
			}
			else
			{
				v2.add(test2);
				v2.add(test1);
			}
			for ( i=2; i<vSize; i++ )
			{
				int v2Size = v2.size();
				curr = (TestSegment)v.get(i);
				for ( int k=0; k<v2Size; k++ )
				{
					test1 = (TestSegment)v2.get(k);
					test2 = k < v2Size-1 ? (TestSegment)v2.get(k+1) : null;
					if ( test2==null ) 
					{
						if ( curr.first > test1.last )
							v2.add(k+1, curr);
						else if (k==0)
							v2.add(0, curr);
						else
							v2.add(k-1, curr);
						break;
					}
					if ( curr.last < test1.first )
					{
						if ( k == 0 )
							v2.add(0, curr);
						else
							v2.add(k-1, curr);
						break;
					}
					else if ( curr.first > test1.last && curr.last < test2.first )
					{
						v2.add(k+1, curr);
						break;
					}
				}
			}
			vSize = v.size();
			int v2Size = v2.size();
			// If the insertion sort loses or duplicates a segment the counts differ and no
			// segments are returned.
			if ( v2Size != vSize )
			{
				System.err.println("Sort failed in initTestSegments");
				return null;
			}
			v.clear();
			v = (Vector)v2.clone();
		}

									
		vSize = v.size();
		/*
		 * Step 5. Get the non-test segments plus merge test and non-test segments into sorted set
		 */
		int first, prev;
		// Example: subset 10..20 with nPts 11 and a test over 12..15 gives [0,2] plain, [2,5] test
		// and [5,10] plain.
		first = prev = igrpLower;
		v2.clear();
		for ( i=0; i<vSize; i++ )
		{
			TestSegment curr = (TestSegment)v.get(i);
			first = curr.first;
			if ( first > prev ) 
			{
				seg = new TestSegment();
				seg.first = prev - igrpLower;
				seg.last = first - igrpLower;
				seg.flag = false;
				// Plain runs use the needle color when joinType is 2, otherwise the join line
				// color.
				seg.base = chart.joinType == 2 ? chart.needleColor : chart.joinLineColor;
				seg.color = seg.base;
				v2.add(seg);
			}
			prev = curr.last;
			curr.first -= igrpLower;
			curr.last -= igrpLower;
			v2.add(curr);
		}
		if ( prev < igrpUpper )
		{
			seg = new TestSegment();
			seg.first = prev - igrpLower;
			seg.last = nPts - 1;
			seg.flag = false;
			seg.base = chart.joinType == 2 ? chart.needleColor : chart.joinLineColor;
			seg.color = seg.base;
			v2.add(seg);
		}
	
								
		vSize = v2.size();
		TestSegment[] segments = new TestSegment[vSize];
		for ( i=0; i<vSize; i++ )
			segments[i] = (TestSegment)v2.get(i);
		applySubsetList();
		return segments;
	}
	
	
	
	/**
	 * Builds runs around out-of-control points: each point covers from its previous to its next
	 * subgroup, or to the last response when there is no next one.
	 */
	private TestSegment[] initTest1Segments() 
	{
		int i,j;
		
		Color baseColor = chart.joinType == 2 ? chart.needleColor : chart.joinLineColor;
		ControlLimitsElement.SubgrpInfo[] ooc = getOutOfControlPoints();
		int n = ooc==null?0:ooc.length;
		if ( n == 0 ) return null;
		TestSegment curr, next;
		// n test runs need at most n+1 plain gaps between and around them, hence 2n+1 slots.
		int nseg = 2*n+1;
		int nout;
		TestSegment[] segments = new TestSegment[nseg];
		TestSegment[] out;
		TestSegment seg=null;
		int nPts = nObs;
		nPts = response.length;
		int jgrp, kgrp;
		for ( i=0,j=0; i<n; i++, j++ )
		{
			int igrp = ooc[i].subgrp;
			int jj = getPrevSubgrp(igrp);
			jgrp = jj;
			int kk = getNextSubgrp(igrp);
			kgrp = kk==-1 ? nPts-1 : kk;
			seg = new TestSegment();
			seg.first = Math.max(jgrp,0);
			seg.last = Math.min(kgrp,nPts-1);
			seg.flag = true;
			seg.base = baseColor;
			seg.color =testLineColor;
			segments[j] = seg;
		}
		curr = null;
		next = null;
		nout = j;
		out = new TestSegment[nout];
		i=0;
		j=0;
		out[j] = segments[i];
		curr = out[j++];
		i++;
		while ( i < nout )
		{
			next = segments[i];
			// Runs that overlap are merged into the earlier one, which assumes the out-of-control
			// points arrive in subgroup order.
			if ( curr.last > next.first )
				curr.last = next.last;
			else
			{
				out[j++] = next;
				curr = next;
			}
			i++;
		}
		nout = j;
		for ( i=0; i<nseg; i++ ) segments[i] = null;
		int last = 0;
		
		i=0;
		j=0;
		while ( i<nout )
		{
			seg = out[i];
			if ( seg.first != last )
			{
				seg = new TestSegment();
				seg.first = last;
				seg.last = out[i].first;
				seg.flag = false;
				seg.base = baseColor;
				seg.color = baseColor;
				segments[j++] = seg;
			}
			segments[j++] = out[i];
			last = out[i].last;
			i++;
		}
		if ( seg.last != nPts )
		{
			seg = new TestSegment();
			seg.first = segments[j-1].last;
			// The closing plain run ends at response.length, one past the last index, unlike the
			// runs built in initTestSegments.
			seg.last = nPts;
			seg.flag = false;
			seg.base = baseColor;
			seg.color = baseColor;
			segments[j++] = seg;
		}
		nseg = j;
		out = new TestSegment[nseg];
		for ( i=0; i<nseg; i++ )
			out[i] = segments[i];
		return out;
	}
   /**
    * Splits the points into alternating in-control and out-of-control runs. It returns null when
    * there are no out-of-control points. The array is sized for the worst case of 2n+1 runs (a gap
    * before each point, plus a tail) and is trimmed to the runs actually built.
    */
   private TestSegment[] initTest1SegmentsSAVE() {
      Color baseColor = chart.joinType == 2 ? chart.needleColor : chart.joinLineColor;
      SubgrpInfo[] ooc = getOutOfControlPoints();
      int n = ooc == null ? 0 : ooc.length;
      if ( n == 0 ) return null;
      int nseg = 2*n + 1;
      TestSegment[] segments = new TestSegment[ nseg ];
      TestSegment seg = null;
      int last = 0;
      int nPts = nObs;
      // The point count comes from the response rows; the nObs value assigned just above is
      // overwritten.
      nPts = response.length;
      int i = 0, j = 0;
      int igrp,jgrp,kgrp;
      /*
       * Following loop builds segments of color across the in-control and
       * out-of-control stretches.
       */
      for ( ; i < n; i++) {
         igrp = (ooc[i].subgrp);
         int jj = (getPrevSubgrp(igrp));
         jgrp = jj;
         int kk = (getNextSubgrp(igrp));
         // A next subgroup of -1 means there is none, so the run ends at the last point.
         kgrp = (( kk == -1 ) ? nPts-1 : kk);
         
         // When the previous subgroup is the last out-of-control point, the current run is
         // lengthened rather than a new one started. Example with neighbours one index apart, 10
         // points and points 3 and 4 out: the runs are 0..2, 2..5 and 5..9. On the first pass seg
         // is still null, so control falls through and a new run is made.
         if ( jgrp == last ) { // extend the current out-of-control segment
             if ( seg != null ) {
                 seg.last = Math.min(kgrp,nPts-1);
                 last = igrp;
                 continue;
             }
         } else {
             if ( last != igrp ) { // fill in the in-control stretch before this point
                seg = new TestSegment();
                seg.first = last;
                seg.last = jgrp;
                seg.flag = false;
                seg.base = baseColor;
                seg.color = baseColor;
                segments[j++] = seg;
             }
         }
         seg = new TestSegment();
         // A negative previous index is clamped to 0, and the end is clamped to the last point.
         seg.first = Math.max(jgrp,0);
         seg.last = Math.min(kgrp,nPts-1);
         seg.flag = true;
         seg.base = baseColor;
         seg.color = testLineColor;
         last = igrp;
         segments[j++] = seg;
      }
      // The tail starts one past the last out-of-control subgroup and runs to the final point.
      if ( last < nPts-1 ) { // need a tail section
         seg = new TestSegment();
         seg.first = last + 1;
         seg.last = nPts-1;
         seg.flag = false;
         seg.base = baseColor;
         seg.color = baseColor;
         segments[j++] = seg;
      }
      nseg = j;
      TestSegment[] out = new TestSegment[ nseg ];
      for (i=0;i<nseg;i++) out[i] = segments[i];
      return out;
   }
   /**
    * Entries of s that are null or empty are skipped, and their slot in r keeps its old value. r
    * must be at least as long as s.
    */
   private void sizeZoneLabels(Object p, String[] s, Rectangle[] r) {
      TextLayout tl = null;
      Rectangle2D rect = null;
      String str = null;
      if (p == null) return;
      Graphics2D g = (Graphics2D)p;
      FontRenderContext fr = g.getFontRenderContext();                  
      int n = s.length;
      for (int i=0; i<n; i++) {
         str = s[i];
         if ( str == null || str.length() == 0 || str.equals("") ) continue;   
         if ((tl = new TextLayout(str, zoneLabelFont, fr)) == null) continue;
         rect = tl.getBounds();
         if ( rect != null ) r[i] = rect.getBounds();
      }
   }  
   private void sizeVaryRefLabels(Object p) {
      // This is reset first, so a stale width never survives when labels are off or none are
      // visible.
      varyRefLabelWidth = 0;
      int nref = varyRef == null ? 0 : varyRef.size();
      int refLabelPos = chart.refLabelPos;
      // Widths are measured only when labels go in the margin (position 3).
      if (nref == 0 || refLabelPos != 3 ) return;
      Graphics2D g = (Graphics2D)p;
      FontRenderContext frc = g.getFontRenderContext();    
      Font font = chart.refLabelFont;
      int maxWidth = 0;
      for (int i=0; i<nref; i++) {
         VaryRefLine ref = (VaryRefLine)varyRef.get(i);
         String label = ref.getLabelString();
         if (label == null || label.trim().equals("") || !(ref.visible) ) continue;
         TextLayout textString = new TextLayout(label, font, frc);
         Rectangle2D r2d = textString.getBounds();
         // Rounds to the nearest pixel, e.g. 41.5 becomes 42.
         ref.labelWidth = (int)(r2d.getWidth() + 0.5);
         maxWidth = Math.max(ref.labelWidth,maxWidth);
      }
      varyRefLabelWidth = maxWidth;
   }
   private void sizeLimitLabels(Object p) {
      TextLayout tl = null;
      Rectangle2D rect = null;
      String str = null;
      if ( (p == null) || ( !limitsOn ) || (!labelsOn ) ) return;
      Graphics2D g = (Graphics2D)p;
      FontRenderContext fr = g.getFontRenderContext();      
      Color transparentColor = new Color(0f,0f,0f,0f);
/*
    *  set up label for control limits
    */
      // Without label text in the view, the centre line takes the label initBand gave its band.
      if (ctlLabel == null || ctlLabel.length() == 0) ctlLabel = bandLabel[2];
      if (ctlLabel != null && ctlLabel.length() > 0) {
         ctlLabelAS = new AttributedString(ctlLabel);
         ctlLabelAS.addAttribute(TextAttribute.FONT, limitLabelFont);
         ctlLabelAS.addAttribute(TextAttribute.FOREGROUND, limitLabelColor);
         // replacement characters are drawn transparent
         if (ctlLabelAttributes != null) {
            int nAttr = ctlLabelAttributes.size();
            for (int i=0; i<nAttr; i++) {
               UniCodeElement ue = (UniCodeElement)ctlLabelAttributes.get(i);
               if (ue.attr == TextAttribute.FONT) {
                  if (ue.value.equalsIgnoreCase("QCFONT"))
                     ctlLabelAS.addAttribute(ue.attr, qcFontSans,
                           ue.index[0],ue.index[1]);
                  else 
                     ctlLabelAS.addAttribute(ue.attr, uniCodeFont,
                           ue.index[0],ue.index[1]);
               } else if (ue.attr == TextAttribute.CHAR_REPLACEMENT)
                  ctlLabelAS.addAttribute(TextAttribute.FOREGROUND, transparentColor,
                        ue.index[0],ue.index[1]);
            }
         }
      }
/*
    *  set up the glyph label, if any
      */
      if (glyphLabel != null && glyphLabel.length() > 0) {
         glyphLabelAS = new AttributedString(glyphLabel);
         glyphLabelAS.addAttribute(TextAttribute.FONT, limitLabelFont);
         // The reverse of the control label: the whole glyph label is transparent and only the
         // replacement ranges get the label color. The glyph string therefore draws just the
         // glyphs that the control label hid.
         glyphLabelAS.addAttribute(TextAttribute.FOREGROUND, transparentColor);
         if (glyphLabelAttributes != null) {
            int nAttr = glyphLabelAttributes.size();
            for (int i=0; i<nAttr; i++) {
               UniCodeElement ue = (UniCodeElement)glyphLabelAttributes.get(i);
               if (ue.attr == TextAttribute.FONT) {
                  if (ue.value.equalsIgnoreCase("QCFONT"))
                     glyphLabelAS.addAttribute(ue.attr, qcFontSans,
                           ue.index[0],ue.index[1]);
                  else 
                     glyphLabelAS.addAttribute(ue.attr, uniCodeFont,
                           ue.index[0],ue.index[1]);
               } else if (ue.attr == TextAttribute.CHAR_REPLACEMENT)
                  glyphLabelAS.addAttribute(TextAttribute.FOREGROUND, limitLabelColor,
                        ue.index[0],ue.index[1]);
            }
         }
      }
      // These are reset before measuring, so labels that are now off do not widen the margin.
      labelWidth = 0;
      labelHeight = 0;
/*
    *  Now use the labels to size out the width and height
    *  of the margin labels.
      */
      for (int i=0; i<3; i++) {
         // Slot 2 is the control-limit label. Slots 0 and 1 come from bandLabel.
         if ( i == 2 ) rect = sizeCTLLabel(p);
         else {
            str = bandLabel[i];
            if ( str == null || str.length() == 0 || str.equals("") ) continue;
            if ((tl = new TextLayout(str, limitLabelFont, fr)) == null) continue;
            rect = tl.getBounds();
            // use the ascent as the label height
            rect = new Rectangle2D.Double(rect.getX(), rect.getY(), rect.getWidth(), tl.getAscent());
         }
         // Every measured label gets a box. Only bands that are on contribute to the margin width
         // and height.
         if ( rect != null ) {
            bandLabelBox[i] = rect.getBounds();
            int size = (int)Math.ceil(rect.getWidth());
            if ( bandOn[i] ) {
               labelWidth = Math.max(labelWidth,size);
               size = (int)Math.ceil(rect.getHeight());
               labelHeight = Math.max(labelHeight,size);
            }
         }
      }
   }
   private void sizeSigmaLegend(Object p) {
      Graphics2D g = (Graphics2D)p;
      // sigmaLegend is read before the null and on checks, so it must never be null.
      // sigmaLegendAttributes and sigmaLegendAS need at least as many slots as there are legend
      // lines.
      int n = sigmaLegend.size();
      if ( (p == null) || ( !sigmaLegendOn ) || n <= 0 ) return;
      for (int i=0; i<n; i++) {
         AttributedString as = new AttributedString((String)sigmaLegend.get(i));
         as.addAttribute(TextAttribute.FONT, limitLabelFont);
         Vector attributes = sigmaLegendAttributes[i];
         if (attributes != null) {
            int nAttr = attributes.size();
            for (int j=0; j<nAttr; j++) {
               UniCodeElement ue = (UniCodeElement)attributes.get(j);
               // Every attribute here is applied as a font choice. QCFONT selects the sans QC font
               // and anything else selects the Unicode font.
               if (ue.value.equalsIgnoreCase("QCFONT"))
                  as.addAttribute(ue.attr, qcFontSans, ue.index[0],ue.index[1]);
               else 
                  as.addAttribute(ue.attr, uniCodeFont, ue.index[0],ue.index[1]);
            }
         }
         sigmaLegendAS[i] = as;
      }
//
// Next step, just size everything.
//   
      Rectangle2D r = null;
      FontRenderContext frc = g.getFontRenderContext();    
      int between = 0;
      int size;
      sigmaLegendTopHeight = 0;
      sigmaLegendHeight = 0;
      sigmaLegendWidth = 0;

      for (int i=0; i<n; i++) {
         TextLayout t = UniCodeUtilities.getStringLayout(frc,sigmaLegendAS[i]);
         r = t.getBounds();
         size = (int)(r.getWidth() + 0.5);
         sigmaLegendWidth = Math.max(sigmaLegendWidth,size);
         size = (int)(r.getHeight() + 0.5);
         // Each line after the first adds the previous line's descent as spacing. Example: heights
         // 10 and 12 with a first descent of 3 give 10 + (12 + 3) = 25.
         sigmaLegendHeight += size + between;
         // The top height is the first line alone, so it excludes any spacing.
         if ( i == 0 ) sigmaLegendTopHeight = size;
         between = (int)(t.getDescent() + 0.5);
      }
   }
   public int getTopHeight() {
      return sigmaLegendOn ? sigmaLegendTopHeight : 0;
   }
   /** stub functions */
   public int getBottomHeight() { return 0; }
   public int getLeftWidth() { return 0; }
   /**
    * When limits are off this is 0, even if the sigma legend or reference labels are on. Otherwise
    * it is the widest of the enabled label widths.
    */
   public int getRightWidth() {
      int width;
      if ( !limitsOn ) width = 0;
      else {
         int width1 = labelsOn ?  labelWidth : 0;
         int width2 = sigmaLegendOn ? sigmaLegendWidth : 0;
         int width3 = varyRefMarginLabels ? varyRefLabelWidth : 0;
         width = width1;
         width = Math.max(width, width2);
         width = Math.max(width, width3);   
      }
      return width;
   }
   @Override
   public void setOrigin(int type, int x, int y) {
      // Only types 1 and 2 place the sigma legend. Other types are ignored, and sigmaLegendOrigin
      // must already exist.
      switch (type) {
      case 1:
      case 2:
         sigmaLegendOrigin.setLocation(x, y);
         break;
      }
      return;
   }
   /** draw() is the canvas graphics entry point. */
   @Override
   public void draw(Graphics graphics,boolean callHighlightDraw) {
      //
      // if the graphics isn't there we can't use it.
      //
      if ( graphics == null ) 
         return;
      Graphics2D g = (Graphics2D)graphics;
      //
      // update any of the data related processing that needs to be.
      //
      if (updateData) build(Boolean.TRUE);
      //
      // update any of the layout related processing that needs to be.
      //
      if (updateLayout) buildJ2D(g);
      //
      // establish the axis end points.
      //
      Rectangle r = yAxis.getScreenArea();
      // Both axes' end points are taken from the Y axis screen area.
      xAxisPosition[0] = r.x;
      xAxisPosition[1] = r.x + r.width;
      // Screen y grows downward, so index 0 is the bottom of the axis.
      yAxisPosition[0] = r.y + r.height;
      yAxisPosition[1] = r.y;
      //
      // adjust for any end zones defined.
      //
      yAxisPosition[0] -= yAxis.getStartOffset();
      yAxisPosition[1] += yAxis.getEndOffset();
      //
      // record the chart area for our clip rect
      //
      if ( xAxis != null ) {
         clipAreaX = r.x;
         clipAreaY = r.y;
         // The one extra pixel keeps lines on the right and bottom edges inside the clip.
         clipAreaWidth = r.width + 1;
         clipAreaHeight = r.height + 1;
      }
      if ( clipChartArea ) {
         g.setClip(null);
      } else  {
         g.setClip(null);
      }
      //
      // draw the sigma legend.
      //
      if ( sigmaLegendOn ) drawSigmaLegend(graphics);
      //
      // margin labels for controls.
      //
      drawMarginLabels(graphics);
      //
      // draw point numbers
      //
      drawIndexLabels(graphics,0);
      //
      // put back original window
      //
      if (clipChartArea) graphics.setClip(null);
      //
      // we're good.
      //
      updateGraph = false;
   }
public boolean lineOutOn() {
   if ( !limitsOn ) return false;
   if ( !linesOn ) return false;
   return lineOut;
}
/**
 * Scheme 1 needs only band 0. Other schemes need both bands 0 and 1. A fill opacity of zero
 * disables the fill.
 */
public boolean infillOn() {
   if ( !limitsOn ) return false;           // must have something to draw
   if ( schemeType == 1 )
   {
      if ( !bandOn[0]) return false;    
   }
   else {
      if ( !bandOn[1] 
            ||
            !bandOn[0]
      ) return false;
   }
   if ( !linesOn ) return false;
   if (inFillOpacity == 0.0 ) return false;
   if ( fillIn ) return true;
   return false;
}
public boolean outfillOn() {
   if ( !limitsOn ) return false;           // must have something to draw
   if ( schemeType == 1 )
   {
      if ( !bandOn[0]) return false;    
   }
   else {
      if ( !bandOn[1] 
            ||
            !bandOn[0]
      ) return false;
   }
   if ( !linesOn ) return false;
   if (outFillOpacity == 0.0 ) return false;
   if ( fillOut ) return true;
   return false;
}
public void drawWall(Object p,boolean callHighlightDraw)
{
   boolean varyRefOn = varyRef != null && varyRef.size() > 0;
   varyRefOn = false;
   if ( p == null || (!limitsOn && !varyRefOn) )
      return;
   Graphics2D g = (Graphics2D)p;
   /*
    *  update any of the data related processing that needs to be.
    */
   if (updateData) build(Boolean.TRUE);
   /*
    *  update any of the layout related processing that needs to be.
    */
   if (updateLayout) buildJ2D(g);
   if ( clipChartArea ) {
      g.setClip(clipAreaX,clipAreaY,clipAreaWidth,clipAreaHeight);
   } else  {
      g.setClip(null);
   }
   // Fills are drawn before limit lines so the lines stay on top. The outside fill applies only to
   // plain charts with join type 1 that have at least one test-1 point.
   if ( outfillOn() ) {
      boolean boxChart = chart.isBoxChart();
      boolean starChart = chart.isStarChart();
      if ( !boxChart && !starChart && (chart.joinType == 1 )  && nTest1 > 0 )
         drawOutFill(p,callHighlightDraw);
   }
   if ( infillOn() ) {
         if ( zonesOn ) drawZones(p);
         else drawInFillArea(p,callHighlightDraw);
   }   
   if ( linesOn ) {
      if ( zonesOn ) drawZones(p);
      //
      // limit lines
      //
      drawBands(p);
   }
   //
   // vary. reference lines if any
   //
   if ( varyRef != null && varyRef.size() > 0)   {
      computeVaryRef(p);
      drawVaryRefLines(p);
      drawVaryRefLabels(p,false);
   }
   /*
    *  put back original window
    */
   if (clipChartArea) g.setClip(null);
   return;
}
/*
    *  Scheme types 1 and 2 draw a V-mask, all others draw the Shewhart limits.
    */
   public void drawBands(Object p) {
      if ( schemeType == 1 || schemeType == 2 ) drawVMask(p);	
      else	{
         computeShewhartLimits(p);
         renderShewhartLimits(p);
      }
   }
   /**
    * Axis ends are recomputed here from the chart's default offsets 3 and 4, not from the Y axis
    * end zones.
    */
   public void drawVMask(Object p) {
      double[] temp = new double[3];
      if ( p == null ) return;
      Graphics2D g = (Graphics2D)p;
      Rectangle r = yAxis.getScreenArea();
      // where's the axis.
      xAxisPosition[0] = r.x;
      xAxisPosition[1] = r.x + r.width;
      yAxisPosition[0] = r.y + r.height;
      yAxisPosition[1] = r.y;
      int endOffset = chart.getDefaultAxisOffset(3);
      int startOffset = chart.getDefaultAxisOffset(4);
      // the Y axis end points are the limits.
      yAxisPosition[0] -= startOffset;
      yAxisPosition[1] += endOffset;
      // 
      // don't exceed these bounds when drawing limits and the like.
      //
      if ( clipChartArea ) {
         clipAreaX = r.x;
         clipAreaY = r.y;
         clipAreaWidth = r.width + 1;
         clipAreaHeight = r.height + 1;
         // For scheme 2 the clip also excludes both end zones, so the mask arms stop at the inner
         // axis range.
         if ( schemeType == 2 ) {
            clipAreaY = r.y + endOffset;
            clipAreaHeight = r.height - ( startOffset + endOffset) + 1;
         }
         g.setClip(clipAreaX,clipAreaY,clipAreaWidth,clipAreaHeight);
      } else  {
         g.setClip(null);
      }
      // The antialiasing hint and the stroke are saved here and restored at the end, so later
      // drawing is unaffected.
      Object aa = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
      if ( schemeType == 2 ) {
         g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);
      } 
      else{ // in this case do not use antialiasing
         g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_OFF);
      }
      Stroke oldStroke = g.getStroke();
      g.setColor(limitLineColor);
      g.setStroke(limitLineStroke);
      dataFilter.isNumericVariable(subgrpVar);
      if ( schemeType == 2 ) {
         GeneralPath polyline = new GeneralPath(GeneralPath.WIND_EVEN_ODD,4);
         trans.project(originX,0.0, 0.0, temp);
         double xScale = shewhart.getXScale();
         // dx is the origin's distance from the left axis end, divided by the X scale. dy is the
         // matching vertical opening in pixels. Example: 200 pixels, xScale 20, yScale 4 and
         // kAdjust 0.5 give dx = 10 and dy = 20.
         double dx = ( temp[0] - xAxisPosition[0] ) / xScale;
         double yScale = chart.getYScale();
         double dy = yScale *  kAdjust * dx; 
         trans.project(originX,originY + hScaled, 0.0, temp);
         double vUpper = temp[1];
         trans.project(originX,originY - hScaled, 0.0, temp);
         double vLower = temp[1];
         // The arms widen toward the left: the upper arm ends dy pixels higher on screen and the
         // lower arm dy lower. The path runs left-upper, origin-upper, origin-lower, left-lower
         // and is left open.
         polyline.moveTo(xAxisPosition[0],(float)(vUpper - dy));
         polyline.lineTo((float)temp[0], (float)vUpper);
         polyline.lineTo((float)temp[0], (float)vLower);
         polyline.lineTo(xAxisPosition[0],(float)(vLower + dy));   
         g.draw(polyline);
      }
      else // scheme type 1
      {  
         // Scheme 1 draws a single horizontal line at hScaled across the full axis width.
         trans.project(0.0,hScaled, 0.0, temp);
         g.drawLine(xAxisPosition[0],(int)(temp[1]),
               xAxisPosition[1],(int)(temp[1]));
      }
      /*
       * put back original window
       */
      if (clipChartArea) g.setClip(null);
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,aa);
      g.setStroke(oldStroke);
   }

	// Computes the polyline geometry for the control limit bands, with or without phase limits.
	public void computeShewhartLimits( Object graphics)
	{
		double temp[] = new double[3];
		int last[][] = new int[3][2]; // [iBand][x,y]

		// do not compute if update not required
		if( graphics == null) return;
		// The update flag is cleared only at the very end, so an exception partway through leaves
		// it set and the next call rebuilds everything.
		if( !this.isUpdateLimitsRequired()) return;

		// get pixel locations of the x-axis and y-axis reference lines
		Graphics2D g = (Graphics2D) graphics;
		Rectangle r = yAxis.getScreenArea();
		xAxisPosition[0] = r.x;
		xAxisPosition[1] = r.x + r.width;
		yAxisPosition[0] = r.y + r.height;
		yAxisPosition[1] = r.y;
		// Screen y grows downward, so index 0 is the bottom reference and index 1 the top; the
		// axis start and end offsets pull both ends inward.
		yAxisPosition[0] -= yAxis.getStartOffset();
		yAxisPosition[1] += (yAxis.getEndOffset());

		// get vector of GeneralPaths for this glyph
		Vector bandPolylines[] = this.bandData;

		// empty the data Vectors
		bandPolylines[0].clear();
		bandPolylines[1].clear();
		bandPolylines[2].clear();

		boolean[] display = new boolean[3];
		display[0] = bandOn[0];
		display[1] = bandOn[1];
		display[2] = bandOn[2];

		// loop through the bands
		int nBands = 3;
		double x, y;
		int blockOffset = shewhart.getBlockOffset();
		int offset = 0;
		BlockLegendElement phase = shewhart.getPhaseLegend();
		// Phase limits replace the single-series data whenever a phase legend exists, even one
		// with no phases turned on.
		boolean usePhaseLimits = ( phase != null); // draw piecewise control limits
		// Always false in this method, so each phase ends exactly at the next phase's boundary
		// subgroup.
		boolean useExtendedRange = false; // if true, end each phase at the subgroup after its boundary
		if( usePhaseLimits) {
			int nPhase = phase.nIndices;
			int[] refList = phase.getPhaseBoundaries(); // phase reference indices within subgroup axis
			dataFilter.getVariableIndex( subgrpVar);
			dataFilter.isNumericVariable( subgrpVar);
			for( int iBand = (nBands - 1); iBand >= 0; iBand--) {
				// A y of -1 means no valid point was tracked, so a hidden band or an all-NaN band
				// leaves its label box y at -1.
				last[iBand][1] = -1;
				if( bandLabelBox[iBand] != null) bandLabelBox[iBand].y = -1;
				if( display[iBand]) {
					// draw the polylines
					float fx = 0;
					float fy = 0;
					for( int iPhase=0; iPhase < nPhase; iPhase++) {
						if( !phaseLimitsOn[ iPhase]) continue;
						// The last phase always counts as followed by a blank, so it is never
						// joined to a following phase.
						boolean blankNext = ( iPhase < (nPhase - 1)) ? !phaseLimitsOn[ iPhase + 1] : true;
						int nPts = nPhaseLimits[ iBand][ iPhase];
						double[][] pline = phaseLimits[ iBand][ iPhase];
						if( nPts == 0 || pline == null) continue;
							
						if( iBand == 2 && bandVary[iBand]) { // varying limits
							// Capacity hint only; for example 5 points give room for 12 path
							// segments.
							int nPoly = nPts * 2 + 2; // 2 segments per data point
							GeneralPath polyline = new GeneralPath( Path2D.WIND_EVEN_ODD, nPoly);
							boolean valid= false;
							int i=0;
							for( ; i<nPts; i++){
								x = pline[i][0]; // subgrpVar
								y = pline[i][1]; // limit value
								if( !Double.isNaN( y)) {
									valid = true;
									break;
								} // at least one phase limit point
							}
							// A phase whose limit values are all NaN draws nothing for this band.
							if( !valid) continue;
							x = pline[i][0]; // subgrpVar
							y = pline[i][1]; // limit value
							trans.project( x, y, 0, temp);
							int x0, x1, y0, y1;
							int dx;
							// Only the very first point of the first phase is extended back to the
							// left axis edge; later phases start just before their first subgroup,
							// shifted by the glyph and block offsets.
							if( iPhase == 0 && i == 0) {
								x0 = xAxisPosition[0];
								x1 = (int) temp[0];
								y0 = (int) temp[1];
								y1 = (int) temp[1];
							} else {
								dx = (i==0) ? (glyphOffset + blockOffset) : offset;
								x0 = (int) temp[0] - dx;
								x1 = (int) temp[0];
								y0 = (int) temp[1];
								y1 = (int) temp[1];
							}
							polyline.moveTo( x0, y0);
							polyline.lineTo( x1, y1); // preamble for first point
							if( !Double.isNaN( temp[1])) { // track rectangle position
								last[iBand][0] = x0;
								last[iBand][1] = y1;
							}
							boolean firstSegment = true;
							// Varying limits are drawn as separate moveTo/lineTo pairs rather than
							// one joined line. A NaN at either end of a pair skips that pair,
							// leaving a gap.
							while( i < ( nPts - 1)) { // polyline already started
								x = pline[i][0]; // subgrpVar
								y = pline[i][1]; // limit value
								trans.project( x, y, 0, temp);
								if( Double.isNaN( temp[1])) {
									i++;
									continue;
								}
								dx = (i==0) ? offset : offset;
								x0 = (int) temp[0] - dx;
								y0 = (int) temp[1];
								i++;
								x = pline[i][0]; // subgrpVar
								y = pline[i][1]; // limit value
								trans.project( x, y, 0, temp);
								if( Double.isNaN( temp[1])) {
									i++;
									continue;
								}
								dx = (i==0) ? offset : offset;
								x1 = (int) temp[0] - dx;
								y1 = (int) temp[1];								
								polyline.moveTo( x0, y0);
								polyline.lineTo( x1, y1);
								if( !Double.isNaN( temp[1])) { // track rectangle position
									last[iBand][0] = (int) temp[0];
									last[iBand][1] = (int) temp[1];
								}
								if( firstSegment && (i < (nPts - 1))) {
									i++; // step past the segment's end point
									x = pline[i][0]; // subgrpVar
									y = pline[i][1]; // limit value
									trans.project( x, y, 0, temp);
								}
							}
							if( !Double.isNaN( temp[1])) { // postamble for last point at phase boundary (or xAxisPosition)
								x1 = (int) temp[0] - offset;
								y1 = (int) temp[1];								
								if( iPhase == (nPhase - 1)) {
									polyline.moveTo( x1, y1);
									polyline.lineTo( xAxisPosition[1], y1);
								} else {
									// Ends the phase's last limit horizontally at the x of the
									// next phase's boundary subgroup, less the glyph and block
									// offsets.
									int j = useExtendedRange ? refList[ iPhase + 1] + 1 : refList[ iPhase + 1]; // extend length
									x = shewhart.getSubgrp( j);
									trans.project( x, 0, 0, temp);
									dx = (glyphOffset + blockOffset);
									polyline.moveTo( x1, y1);
									polyline.lineTo( (float) (temp[0] - dx), y1);
								}
								if( !Double.isNaN( temp[1])) { // track rectangle position
									last[iBand][0] = (int) temp[0];
									last[iBand][1] = y1;
								}
							}
							bandPolylines[iBand].add( polyline);								
						} else { // constant limits
							// Capacity hint; for example 3 points followed by a visible phase give
							// 7.
							int nPoly = nPts + (blankNext ? 2 : 4); // 2 (skip) or 4
							GeneralPath polyline = new GeneralPath( Path2D.WIND_EVEN_ODD, nPoly);
							int dx;
							boolean valid= false;
							int i=0;
							for( ; i<nPts; i++){
								x = pline[i][0]; // subgrpVar
								y = pline[i][1]; // limit value
								if( !Double.isNaN( y)) {
									valid = true;
									break;
								} // at least one phase limit point
							}
							if( valid) {
								x = pline[i][0]; // subgrpVar
								y = pline[i][1]; // limit value
								trans.project( x, y, 0, temp);
								if( iPhase == 0 && i == 0) {
									polyline.moveTo( xAxisPosition[0], (float) temp[1]);
								} else {
									dx = (i == 0) ? (glyphOffset + blockOffset) : offset;
									polyline.moveTo( (float) temp[0] - dx, (float) temp[1]);
								}
								if( !Double.isNaN( temp[1])) { // track rectangle position
									last[iBand][0] = (int) temp[0];
									last[iBand][1] = (int) temp[1];
								}
								boolean reset = false;
								fx = 0;
								fy = 0;
								for( ; i<nPts; i++){
									x = pline[i][0]; // subgrpVar
									y = pline[i][1]; // limit value
									trans.project( x, y, 0, temp);
									if( reset) {
										if( Double.isNaN( temp[1])) {
											continue;
										}
									} else if( Double.isNaN( temp[1])) {
										// At the first NaN the path built so far is stored. Later
										// valid points continue in the same GeneralPath object
										// after a moveTo, so the gap is kept.
										bandPolylines[iBand].add( polyline);
										reset = true;
										continue;
									}
									if( !Double.isNaN( temp[1])) { // track rectangle position
										last[iBand][0] = (int) temp[0];
										last[iBand][1] = (int) temp[1];
									}
									dx = offset;
									fx = (float) temp[0] - dx;
									fy = (float) temp[1];								
									if( reset) {
										polyline.moveTo( fx, fy);
										reset = false;
									} else {
										polyline.lineTo( fx, fy);
									}
								}
								if( !Double.isNaN( temp[1])) {
									if( iPhase == (nPhase - 1)) {
										fx = xAxisPosition[1];
										fy = (float) temp[1];								
										polyline.lineTo( fx, fy);
										if( !Double.isNaN( temp[1])) { // track rectangle position
											last[iBand][0] = (int) fx;
											last[iBand][1] = (int) fy;
										}
									} else {
										int j = useExtendedRange ? refList[ iPhase + 1] + 1 : refList[ iPhase + 1]; // extend length
										x = shewhart.getSubgrp( j);
										y = pline[nPts - 1][1];
										trans.project( x, y, 0, temp);
										dx = (glyphOffset + blockOffset);
										fx = (float) temp[0] - dx;
										fy = (float) temp[1];								
										polyline.lineTo( fx, fy);
										if( !Double.isNaN( temp[1])) { // track rectangle position
											last[iBand][0] = (int) temp[0];
											last[iBand][1] = (int) temp[1];
										}
									}
								}
								if( reset) {
									; // do nothing
								} else {
									// When the next phase is shown, the line is carried to the
									// first point of that phase, which draws the vertical step
									// between the two limit levels. That phase must have a
									// non-null first point.
									if( !blankNext) {
										pline = phaseLimits[ iBand][ iPhase + 1];
										i=0;
										x = pline[i][0]; // subgrpVar
										y = pline[i][1]; // limit value
										trans.project( x, y, 0, temp);
										dx = (glyphOffset + blockOffset);
										fx = (float) temp[0] - dx;
										fy = (float) temp[1];								
										polyline.lineTo( fx, fy);
										fx = (float) temp[0] - dx;
										fy = (float) temp[1];								
										polyline.lineTo( fx, fy);
										if( !Double.isNaN( temp[1])) { // track rectangle position
											last[iBand][0] = (int) temp[0];
											last[iBand][1] = (int) temp[1];
										}
									}
								}
								if( reset) {
									; // do nothing
								} else {
									bandPolylines[iBand].add( polyline);
								}
							}
						}
					}
					// The label box follows the last valid point drawn, which is the right end of
					// the band when the final phase is shown.
					if( bandLabelBox[iBand] != null) bandLabelBox[iBand].y = last[iBand][1];
				}
			}
		} else {
			for( int iBand = (nBands - 1); iBand >= 0; iBand--) {
				if( bandLabelBox[iBand] != null) bandLabelBox[iBand].y = -1;
				if( display[iBand]) {
					int nPts = nData[iBand];
					double[][] pline = data[iBand];
					if( nPts == 0 || pline == null) continue;
					float fx, fy;
					if( iBand == 2 && bandVary[iBand]) { // varying limits
						int nPoly = nPts * 2 + 2; // 2 segments per data point
						GeneralPath polyline = new GeneralPath( Path2D.WIND_EVEN_ODD, nPoly);
						int dx;
						int x0, x1, y0, y1;
						// The first stored point is skipped and drawing starts from the second, so
						// this branch needs at least two points.
						int i=1; // start at the second point
						x = pline[i][0]; // subgrpVar
						y = pline[i][1]; // limit value
						trans.project( x, y, 0, temp);
						dx = offset;
						x0 = xAxisPosition[0];
						x1 = (int) temp[0] - dx;
						y0 = (int) temp[1];
						y1 = (int) temp[1];
						polyline.moveTo( x0, y0);
						polyline.lineTo( x1, y1); // preamble for first point at xAxisPosition
						if( !Double.isNaN( temp[1])) { // track rectangle position
							last[iBand][0] = (int) temp[0];
							last[iBand][1] = (int) temp[1];
						}
						i++;
						// Pairs are consumed two points at a time and stop before the last two
						// points. The single point left over, if any, gets the horizontal run to
						// the right axis edge.
						for( ; i<(nPts - 2); ) {
							x = pline[i][0]; // subgrpVar
							y = pline[i][1]; // limit value
							trans.project( x, y, 0, temp);
							if( Double.isNaN( temp[1])) {
								i++;
								continue;
							}
							dx = offset;
							x0 = (int) temp[0] - dx;
							y0 = (int) temp[1];
							i++;
							x = pline[i][0]; // subgrpVar
							y = pline[i][1]; // limit value
							trans.project( x, y, 0, temp);
							if( Double.isNaN( temp[1])) {
								i++;
								continue;
							}
							dx = offset;
							x1 = (int) temp[0] - dx;
							y1 = (int) temp[1];								
							i++;
							polyline.moveTo( x0, y0);
							polyline.lineTo( x1, y1);
							if( !Double.isNaN( temp[1])) { // track rectangle position
								last[iBand][0] = (int) temp[0];
								last[iBand][1] = (int) temp[1];
							}
						}
						if( i < nPts) {
							x = pline[i][0]; // subgrpVar
							y = pline[i][1]; // limit value
							trans.project( x, y, 0, temp);
							if( !Double.isNaN( temp[1])) { // track rectangle position
								dx = offset;
								x1 = (int) temp[0] - dx;
								y1 = (int) temp[1];
								polyline.moveTo( x1, y1);
								polyline.lineTo( xAxisPosition[1], y1); // postamble for last point at xAxisPosition
								if( !Double.isNaN( temp[1])) { // track rectangle position
									last[iBand][0] = (int) temp[0];
									last[iBand][1] = (int) temp[1];
								}
							}
						}
						bandPolylines[iBand].add( polyline);								
					} else { // constant limits
						int nPoly = nPts + 2;
						GeneralPath polyline = new GeneralPath( Path2D.WIND_EVEN_ODD, nPoly);
						int dx;
						int i=0;
						x = pline[i][0]; // subgrpVar
						y = pline[i][1]; // limit value
						trans.project( x, y, 0, temp);
						// For band 2 with join type 2, the y is truncated to a whole pixel,
						// keeping the horizontal runs of this limit on exact pixel rows.
						if( (iBand == 2) && (chart.joinType == 2)) {
							int yFixed = (int) temp[1];
							polyline.moveTo( xAxisPosition[0], yFixed);
						} else {
							polyline.moveTo( xAxisPosition[0], (float) temp[1]);
						}
						boolean reset = false;
						for( ; i<nPts; i++){
							x = pline[i][0]; // subgrpVar
							y = pline[i][1]; // limit value
							trans.project( x, y, 0, temp);
							if( reset) {
								if( Double.isNaN( temp[1])) {
									continue;
								}
							} else if( Double.isNaN( temp[1])) {
								bandPolylines[iBand].add( polyline);
								reset = true;
								continue;
							}
							if( !Double.isNaN( temp[1])) { // track rectangle position
								last[iBand][0] = (int) temp[0];
								last[iBand][1] = (int) temp[1];
							}
							dx = offset;
							fx = (float) temp[0] - dx;
							fy = (float) temp[1];								
							if( (iBand == 2) && (chart.joinType == 2)) {
								int yFixed = (int) temp[1];
								fy = yFixed;
								// The truncated y is written back so the final run to the right
								// edge uses the same pixel row.
								temp[1] = fy;
							}
							if( reset) {
								polyline.moveTo( fx, fy);
								reset = false;
							} else {
								polyline.lineTo( fx, fy);
							}
						}
						if( reset) {
							; // do nothing
						} else {
							if( !Double.isNaN( temp[1])) {
								// The horizontal extension to the right axis edge is drawn only
								// when the last point is valid. A trailing NaN leaves the line
								// ending at the last valid subgroup.
								polyline.lineTo( xAxisPosition[1], (float) temp[1]);
							}
							if( reset) {
								; // do nothing
							} else {
								bandPolylines[iBand].add( polyline);
							}
						}
					}
					if( bandLabelBox[iBand] != null) bandLabelBox[iBand].y = last[iBand][1];
				}
			}
		}
		// Cleared only after all three bands are rebuilt, so the cached polylines and label
		// positions stay in step with each other.
		this.setUpdateLimitsRequired( false);
	}

    /**
     * Compute vary ref points to screen coordinates.
     * 
     * This function converts the limit lines which are defined in Data
     * coordinates to be displayable in Screen coordinates. It also handles
     * cases where the limit lines are interrupted (changed) by phases.
     * 
     * All original Data coordinates are converted to Screen coordinates using
     * the Transform object. With non-phase limit lines, the line is extended
     * to the left and right edges of the chart.
     * 
     * With those limit lines which differ by phases, the limit line is
     * represented by several separate lines. The last point of the line for
     * the current phase is extended to the start of the next phase, and is
     * connected to the first point of the next phase when that phase has
     * limits.
     * 
     * @param g
     *            Graphics object for rendering
     */
    private void computeVaryRef( Object g )
    {
        // Without a graphics object nothing is recomputed, and each line's pline keeps the paths
        // from the previous call.
        if ( g == null )
        {
            return;
        }

        Graphics2D g2 = (Graphics2D) g;

        // varyRef must be non-null here.
        int nref = varyRef.size(); // Number of reference lines (max)
        double x, y;
        double temp[] = new double[3]; // Transform adjusted values
        int i, i0;
        int x0, y0, x1, y1;
        int dx; // Horiz. offset for vary ref start/end points
        int iref; // Index of ref line
        VaryRefLine ref; // Reference line data
        int[] nPhaseData;
        double[][][] phaseData;
        Vector v;
        int[] last = new int[2]; // x,y coordinates for last plotted pt
        BlockLegendElement phase;
        boolean usePhaseData;
        boolean useExtendedRange;
        boolean breakStep; // # flag to draw non-looping step charts
        float fx, fy;
        Rectangle r;

        Rectangle labelBox; // Label drawing position
        double[][] pline;
        int nPts;

        // Note - useExtendedRange is a flag to turn on the extended range to
        // include the last observation only in the preceding phase, and not the
        // next phase.

        r = yAxis.getScreenArea(); // Chart screen area (r)
        // Screen y grows downward, so the bottom is r.y + r.height. The start offset is subtracted
        // to move the bottom up, and the end offset is added to move the top down.
        xAxisPosition[0] = r.x; // Graph rectangle
        xAxisPosition[1] = r.x + r.width;
        yAxisPosition[0] = r.y + r.height; // Screen coordinate
        yAxisPosition[1] = r.y;
        // Apply the axis start and end offsets to the Y-axis range
        yAxisPosition[0] = yAxisPosition[0] - yAxis.getStartOffset(); // Screen
        // coordinates
        yAxisPosition[1] = yAxisPosition[1] + yAxis.getEndOffset();

        int blockOffset = shewhart.getBlockOffset(); // # block offset

        int offset = 0; // # gap between observation and limit line (always 0)

        // Use phase data if available

        phase = shewhart.getPhaseLegend();
        // Limit lines are split by phase only when the Shewhart object has a phase legend.
        // Otherwise each line is one path across the whole chart.
        usePhaseData = ( phase != null ); // # phase legend present
        useExtendedRange = false;
        breakStep = false; // # Plot non-looping step charts as steps

        if ( usePhaseData )
        {
            // nPhaseData, phaseData and phaseLimitsOn are indexed by phase, so each needs at least
            // nPhase entries. phaseRef is read at iPhase + 1, up to nPhase - 1.
            int nPhase = phase.nIndices; // # number of phase types
            int[] phaseRef = phase.getPhaseBoundaries(); // # phase boundaries

            for ( iref = 0; iref < nref; iref++ )
            {

                // Convert all coordinates to plot coordinates.
                // Store the paths (connected points) as polylines.

                ref = (VaryRefLine) varyRef.get( iref );
                if ( ref.visible )
                {
                    v = ref.pline;
                    v.clear();

                    labelBox = ref.labelBox; // Label drawing position
                    labelBox.y = -1; // Label drawing position
                    // -1 marks "nothing plotted" for the label height. Only the y entry is reset
                    // for each line.
                    last[1] = -1; // No point plotted yet

                    nPhaseData = ref.nPhaseData;
                    phaseData = ref.phaseData;

                    nPts = ref.nData; // Number of points
                    pline = ref.data; // Original double precision data

                    // In the phase case the per-phase arrays gate drawing and supply the
                    // segments themselves.
                    if ( nPhaseData != null && phaseData != null )
                    {

                        // Convert vary ref polylines to plot coordinates,
                        // one line segment per phase plus a connecting line
                        // to the next phase. NaN missing values or
                        // non-plottable values are skipped.

                        fx = fy = 0.0f;

                        for ( int iPhase = 0; iPhase < nPhase; iPhase++ )
                        {
                            // No connection to the next phase when it has no
                            // limits or this is the last phase
                            boolean blankNext = ( iPhase < ( nPhase - 1 ) ) ? !phaseLimitsOn[iPhase + 1] : true;

                            nPts = nPhaseData[iPhase];
                            pline = phaseData[iPhase];

                            if ( nPts != 0 && pline != null )
                            {

                                if ( breakStep )
                                {
                                    // Non-looping step chart

                                    int nPoly = 2 * nPts + 2;
                                    GeneralPath polyline = new GeneralPath( GeneralPath.WIND_EVEN_ODD, nPoly );

                                    boolean valid = false;
                                    for ( i = 0; i < nPts; i++ )
                                    {
                                        x = pline[i][0]; // Data coords
                                        y = pline[i][1];
                                        if ( !Double.isNaN( y ) )
                                        {
                                            valid = true;
                                            break;
                                        }
                                    }

                                    if ( !valid )
                                    {
                                        continue;
                                    }

                                    // Start point for segment

                                    x = pline[i][0]; // Data coords
                                    y = pline[i][1];

                                    trans.project( x, y, 0.0, temp );
                                    if ( iPhase == 0 && i == 0 ) // Full left extent
                                    {
                                        x0 = xAxisPosition[0];
                                        x1 = (int) temp[0];
                                        y0 = y1 = (int) temp[1];
                                    }
                                    else
                                    {
                                        dx = ( i == 0 ) ? ( glyphOffset + blockOffset ) : offset;
                                        x0 = (int) temp[0] - dx;
                                        x1 = (int) temp[0];
                                        y0 = (int) temp[1];
                                        y1 = (int) temp[1];
                                    }

                                    polyline.moveTo( x0, y0 );
                                    polyline.lineTo( x1, y1 );

                                    // Update last point plotted coordinates

                                    if ( !Double.isNaN( temp[1] ) )
                                    {
                                        last[0] = x0; // X
                                        last[1] = y1; // Y
                                    }

                                    // Loop through interior points

                                    while ( i < ( nPts - 1 ) )
                                    {
                                        // Interval start point

                                        x = pline[i][0]; // Data coords
                                        y = pline[i][1];

                                        trans.project( x, y, 0.0, temp );
                                        if ( Double.isNaN( temp[1] ) )
                                        {
                                            i++;
                                            continue;
                                        }
                                        dx = ( i == 0 ) ? offset : offset;
                                        x0 = (int) temp[0] - dx;
                                        y0 = (int) temp[1];

                                        // Interval end point

                                        x = pline[++i][0]; // Data coords
                                        y = pline[i][1];

                                        trans.project( x, y, 0.0, temp );
                                        if ( Double.isNaN( temp[1] ) )
                                        {
                                            i++;
                                            continue;
                                        }
                                        dx = ( i == 0 ) ? offset : offset;
                                        x1 = (int) temp[0] - dx;
                                        y1 = (int) temp[1];

                                        i++;
                                        polyline.moveTo( x0, y0 );
                                        polyline.lineTo( x1, y1 );
                                        if ( !Double.isNaN( temp[1] ) )
                                        {
                                            last[0] = (int) temp[0];
                                            last[1] = (int) temp[1];
                                        }
                                    }

                                    if ( !Double.isNaN( temp[1] ) )
                                    // Ramp if valid
                                    {
                                        x1 = (int) temp[0] - offset;
                                        y1 = (int) temp[1];

                                        // From last point, extend to the right
                                        // edge or to the start of the next phase
                                        if ( iPhase == nPhase - 1 )
                                        {
                                            polyline.moveTo( x1, y1 );
                                            polyline.lineTo( xAxisPosition[1], y1 );
                                        }
                                        else
                                        {
                                            i = ( useExtendedRange ) ? phaseRef[iPhase + 1] + 1 : phaseRef[iPhase + 1];
                                            x = shewhart.getSubgrp( i ); // data
                                            // coord
                                            trans.project( x, 0.0, 0.0, temp );
                                            dx = glyphOffset + blockOffset;

                                            // Ramp to start of next phase

                                            polyline.moveTo( x1, y1 );
                                            polyline.lineTo( (float) ( temp[0] - dx ), y1 );
                                        }

                                        if ( !Double.isNaN( temp[1] ) )
                                        {
                                            last[0] = (int) temp[0];
                                            last[1] = y1;
                                        }
                                    }

                                    v.add( polyline );
                                }
                                else
                                // Regular line plot
                                {
                                    // This is only the initial capacity of the path, which grows
                                    // as needed. For example, 5 points with a connection give 5 +
                                    // 4 = 9 slots, and without one 5 + 2 = 7.
                                    int nPoly = nPts + ( blankNext ? 2 : 4 );
                                    GeneralPath polyline = new GeneralPath( GeneralPath.WIND_EVEN_ODD, nPoly );

                                    boolean valid = false;
                                    // Finds the first point whose data y is not NaN. Points before
                                    // it are not drawn, and the line starts at this point.
                                    for ( i = 0; i < nPts; i++ )
                                    { // # Find first actual point
                                        x = pline[i][0]; // Data coords
                                        y = pline[i][1];
                                        if ( !Double.isNaN( y ) )
                                        {
                                            valid = true;
                                            break;
                                        }
                                    }

                                    // A phase whose points are all missing adds no path. It draws
                                    // no ramp or connector, and last[] is left unchanged.
                                    if ( !valid )
                                    {
                                        continue;
                                    }

                                    x = pline[i][0]; // Data coords
                                    y = pline[i][1];

                                    trans.project( x, y, 0.0, temp );
                                    // The path reaches the left axis edge only when the very first
                                    // point of the first phase is present. Any other start is
                                    // pulled left by glyphOffset + blockOffset, so the line begins
                                    // just before the phase's first glyph.
                                    if ( iPhase == 0 && i == 0 ) // Full left
                                    // extent
                                    {
                                        polyline.moveTo( xAxisPosition[0], (float) temp[1] );
                                    }
                                    else
                                    // Offset!!
                                    {
                                        dx = ( i == 0 ) ? ( glyphOffset + blockOffset ) : offset;
                                        polyline.moveTo( (float) temp[0] - dx, (float) temp[1] );
                                    }

                                    if ( !Double.isNaN( temp[1] ) )
                                    {
                                        last[0] = (int) temp[0];
                                        last[1] = (int) temp[1];
                                    }

                                    boolean reset = false;
                                    fx = fy = 0.0f;

                                    // General case

                                    for ( ; i < nPts; i++ )
                                    {
                                        x = pline[i][0]; // Data coords
                                        y = pline[i][1];

                                        trans.project( x, y, 0.0, temp );

                                        if ( reset )
                                        {
                                            if ( Double.isNaN( temp[1] ) )
                                            {
                                                continue;
                                            }
                                        }
                                        else
                                        {
                                            if ( Double.isNaN( temp[1] ) )
                                            {
                                                // At the first missing point the path so far is
                                                // stored in the list, but the same GeneralPath
                                                // object keeps receiving points. Points after the
                                                // gap are added as new subpaths and are drawn
                                                // through that stored reference.
                                                v.add( polyline );
                                                reset = true;
                                                continue; // Missing value
                                                // handling
                                            }
                                        }

                                        if ( !Double.isNaN( temp[1] ) )
                                        {
                                            last[0] = (int) temp[0];
                                            last[1] = (int) temp[1];
                                        }

                                        dx = ( i == 0 ) ? offset : offset;
                                        fx = (float) temp[0] - dx;
                                        fy = (float) temp[1];

                                        // A moveTo here starts a new subpath after a gap, so no
                                        // line is drawn across the missing points.
                                        if ( reset )
                                        {
                                            polyline.moveTo( fx, fy );
                                            reset = false;
                                        }
                                        else
                                        {
                                            polyline.lineTo( fx, fy );
                                        }
                                    }

                                    // temp still holds the last projected point. If that point is
                                    // missing, neither the right edge nor the next phase is
                                    // reached.
                                    if ( !Double.isNaN( temp[1] ) )
                                    {
                                        if ( iPhase == ( nPhase - 1 ) ) // Last
                                        // limit
                                        // line-to-edge
                                        {
                                            fx = xAxisPosition[1];
                                            fy = (float) temp[1];

                                            polyline.lineTo( fx, fy );
                                            if ( !Double.isNaN( temp[1] ) )
                                            {
                                                last[0] = (int) fx; // Final
                                                // (right)
                                                // edge
                                                last[1] = (int) fy;
                                            }
                                        }
                                        else
                                        {
                                            // Next tranform point, but in Data
                                            // coords

                                            i = ( useExtendedRange ) ? phaseRef[iPhase + 1] + 1 : phaseRef[iPhase + 1];
                                            // The ramp runs horizontally at the height of this
                                            // phase's last point. It ends glyphOffset +
                                            // blockOffset pixels left of the next phase's first
                                            // subgroup. With useExtendedRange false, the index
                                            // used is exactly that boundary.
                                            x = shewhart.getSubgrp( i ); // data
                                            // coord

                                            i = nPts - 1;
                                            y = pline[i][1]; // Last previous
                                            // y points.
                                            trans.project( x, y, 0.0, temp );
                                            dx = glyphOffset + blockOffset;

                                            // Draw line to start of next phase

                                            fx = (float) temp[0] - dx;
                                            fy = (float) temp[1];

                                            polyline.lineTo( fx, fy );
                                            if ( !Double.isNaN( temp[1] ) )
                                            {
                                                last[0] = (int) temp[0]; // Last
                                                // x point
                                                last[1] = (int) temp[1]; // Last
                                                // y point
                                            }
                                        } // End last point
                                    } // End valid transform

                                    // If the phase ends inside a gap, the path is already in the
                                    // list and the right extension has been skipped. The connector
                                    // to the next phase is skipped as well.
                                    if ( reset )
                                    {
                                        continue;
                                    }

                                    // Vertical line to next phase limit

                                    if ( !blankNext )
                                    {
                                        // The next phase's limit line is reached with the same
                                        // left shift. When phaseLimitsOn[iPhase + 1] is set,
                                        // phaseData[iPhase + 1] must hold at least one point. Its
                                        // first point is used without checking it for NaN.
                                        pline = phaseData[iPhase + 1];

                                        i = 0; // First point
                                        x = pline[i][0]; // Data coords
                                        y = pline[i][1];

                                        trans.project( x, y, 0.0, temp ); // First
                                        // point
                                        // of
                                        // next
                                        // phase

                                        dx = glyphOffset + blockOffset;

                                        fx = (float) temp[0] - dx;
                                        fy = (float) temp[1];

                                        polyline.lineTo( fx, fy );

                                        fx = (float) temp[0] - dx;
                                        fy = (float) temp[1];

                                        polyline.lineTo( fx, fy );

                                        if ( !Double.isNaN( temp[1] ) )
                                        {
                                            last[0] = (int) temp[0];
                                            last[1] = (int) temp[1];
                                        }
                                    }

                                    if ( !reset )
                                    {
                                        v.add( polyline );
                                    }
                                } // End regular line plot
                            } // End valid plot data
                        } // End phase

                        // last[] follows every point added, including ramps and connectors. The
                        // label therefore sits at the height where the path ended. The value stays
                        // -1 when nothing was plotted.
                        labelBox.y = last[1]; // Draw text at ht. of last point
                        // plotted
                    } // End valid data
                } // End visible
            } // End line
        } // End phase case
        else
        {
            // Non-phase cases

            for ( iref = 0; iref < nref; iref++ )
            {

                // Convert all coordinates to plot coordinates.
                // Store the paths (connected points) as polylines.

                ref = (VaryRefLine) varyRef.get( iref );
                if ( ref.visible )
                {
                    v = ref.pline;
                    v.clear();

                    labelBox = ref.labelBox; // Label drawing position
                    labelBox.y = -1; // Label drawing position
                    last[1] = -1; // No point plotted yet

                    nPts = ref.nData; // Number of points
                    pline = ref.data; // Original double precision data

                    if ( nPts != 0 && pline != null )
                    {

                        // Convert vary ref polylines to plot coordinates
                        // (single limit line)

                        if ( breakStep )
                        {
                            // Non-looping step chart

                            int nPoly = 2 * nPts + 2;
                            GeneralPath polyline = new GeneralPath( GeneralPath.WIND_EVEN_ODD, nPoly );

                            // Start point for interval

                            i0 = 1;
                            x = pline[i0][0]; // Data coords
                            y = pline[i0][1];

                            trans.project( x, y, 0.0, temp );
                            i0 = 0;
                            dx = ( i0 == 0 ) ? offset : offset;
                            x0 = xAxisPosition[0];
                            x1 = (int) temp[0] - dx;
                            y0 = y1 = (int) temp[1];

                            polyline.moveTo( x0, y0 );
                            polyline.lineTo( x1, y1 );

                            // Update last point plotted coordinates

                            if ( !Double.isNaN( temp[1] ) )
                            {
                                last[0] = (int) temp[0]; // x
                                last[1] = (int) temp[1]; // y
                            }

                            // Loop through interior points after the start point

                            i = 2;
                            while ( i < ( nPts - 2 ) )
                            {

                                // Interval start point

                                x = pline[i][0]; // Data coords
                                y = pline[i][1];

                                trans.project( x, y, 0.0, temp );
                                if ( Double.isNaN( temp[1] ) )
                                {
                                    i++;
                                    continue;
                                }
                                dx = ( i == 0 ) ? offset : offset;
                                x0 = (int) temp[0] - dx;
                                y0 = (int) temp[1];

                                // Interval end point

                                x = pline[++i][0]; // Data coords
                                y = pline[i][1];

                                trans.project( x, y, 0.0, temp );
                                if ( Double.isNaN( temp[1] ) )
                                {
                                    i++;
                                    continue;
                                }
                                dx = ( i == 0 ) ? offset : offset;
                                x1 = (int) temp[0] - dx;
                                y1 = (int) temp[1];

                                i++;
                                polyline.moveTo( x0, y0 );
                                polyline.lineTo( x1, y1 );
                                if ( !Double.isNaN( temp[1] ) )
                                {
                                    last[0] = (int) temp[0];
                                    last[1] = (int) temp[1];
                                }
                            }

                            if ( i < nPts )
                            // Ramp to right edge of chart
                            {
                                x = pline[i][0]; // Last point coords
                                y = pline[i][1];

                                trans.project( x, y, 0.0, temp );
                                if ( !Double.isNaN( temp[1] ) )
                                {

                                    dx = ( i == 0 ) ? offset : offset;
                                    x1 = (int) temp[0] - dx;
                                    y1 = (int) temp[1];

                                    polyline.moveTo( x1, y1 );
                                    polyline.lineTo( xAxisPosition[1], y1 );
                                    if ( !Double.isNaN( temp[1] ) )
                                    {
                                        last[0] = (int) temp[0];
                                        last[1] = (int) temp[1];
                                    }
                                }
                            }

                            v.add( polyline );
                        }
                        else
                        // General case
                        {
                            // This is the initial path capacity, which grows as needed. For
                            // example, 4 points give 4 + 2 = 6: the data points plus the left and
                            // right extensions.
                            int nPoly = nPts + 2;
                            GeneralPath polyline = new GeneralPath( GeneralPath.WIND_EVEN_ODD, nPoly );
                            i = 0; // First point
                            x = pline[i][0]; // Data coords
                            y = pline[i][1];

                            trans.project( x, y, 0.0, temp ); // First point
                            // The first point's height is carried horizontally to the left axis
                            // edge. The loop then starts again at index 0 and draws to that same
                            // point.
                            polyline.moveTo( xAxisPosition[0], (float) temp[1] ); // #
                            // Full
                            // left
                            // extent

                            boolean reset = false;

                            // General case

                            for ( ; i < nPts; i++ )
                            {
                                x = pline[i][0]; // Data coords
                                y = pline[i][1];

                                trans.project( x, y, 0.0, temp );

                                // Missing points split the line in the same way as in the phase
                                // case. The path is stored at the first gap, and later runs are
                                // appended to it as new subpaths.
                                if ( reset )
                                {
                                    if ( Double.isNaN( temp[1] ) )
                                    {
                                        continue;
                                    }
                                }
                                else
                                {
                                    if ( Double.isNaN( temp[1] ) )
                                    {
                                        v.add( polyline );
                                        reset = true;
                                        continue; // Missing value handling
                                    }
                                }

                                if ( !Double.isNaN( temp[1] ) )
                                {
                                    last[0] = (int) temp[0];
                                    last[1] = (int) temp[1];
                                }

                                dx = ( i == 0 ) ? offset : offset;
                                fx = (float) temp[0] - dx;
                                fy = (float) temp[1];

                                if ( reset )
                                {
                                    polyline.moveTo( fx, fy );
                                    reset = false;
                                }
                                else
                                {
                                    polyline.lineTo( fx, fy );
                                }
                            }

                            // The line reaches the right axis edge only if it did not end in a gap
                            // and the last point is present.
                            if ( !reset )
                            {
                                if ( !Double.isNaN( temp[1] ) )
                                {
                                    polyline.lineTo( xAxisPosition[1], (float) temp[1] );
                                }

                                if ( !reset )
                                {
                                    v.add( polyline );
                                }
                            }
                        } // End general

                        // The label is placed at the height of the last drawn data point, or at -1
                        // if there was none.
                        labelBox.y = last[1]; // Draw text at ht. of last point
                        // plotted
                    } // End valid data
                } // End visible
            } // End line
        } // End non-phase case
    }

    /**
     * Render the three control limit bands.
     * 
     * <ul>
     * <li>Bands are drawn in reverse order from the stored polylines. <br>
     * 
     * <li>The first two bands use the limit line stroke, the third a solid
     * stroke of the same width. <br>
     * 
     * <li>All 3 bands use the limit line color. <br>
     * </ul>
     * 
     * @param g
     *            Graphics object for rendering
     */
    public void renderShewhartLimits( Object g )
    {
        if ( g == null )
        {
            return;
        }

        Graphics2D g2 = (Graphics2D) g;

        BasicStroke stroke[] = new BasicStroke[3]; // Band strokes
        BasicStroke solidLineStroke;
        Color colors[] = new Color[3]; // Band colors
        int limitLineThickness; // Limit line thickness
        int nBands; // Number of bands
        int iBand; // Index of band
        Vector v[]; // Band polylines
        Vector pline; // A single polyline
        GeneralPath polyline; // A single polyline (converted format)
        Stroke oldStroke;
        Rectangle r;
        Object oldAntialias;

        // Set up graphics context:
        // --------------------------
        // Save the original stroke so it can be restored later.

        oldStroke = g2.getStroke(); // Save original

        // Line thickness from the limit line stroke

        limitLineThickness = (int) limitLineStroke.getLineWidth();

        // New strokes:
        solidLineStroke = new BasicStroke( limitLineThickness, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER );

        stroke[0] = limitLineStroke;
        stroke[1] = limitLineStroke;
        // The third band uses a plain solid stroke. Its width is the limit line width truncated to
        // an int, so 1.5 becomes 1.
        stroke[2] = solidLineStroke;

        // Set the line colors of the
        // control limit lines in three plots

        colors[0] = limitLineColor;
        colors[1] = limitLineColor;
        colors[2] = limitLineColor;

        // Clipping

        if ( clipChartArea )
        { // # Look up chart area boundary

            // One pixel is added so that lines drawn exactly on the right or bottom edge, such as
            // the right extensions at r.x + r.width, are not clipped away.
            r = yAxis.getScreenArea();
            clipAreaX = r.x;
            clipAreaY = r.y;
            clipAreaWidth = r.width + 1; // Page coords hack
            clipAreaHeight = r.height + 1; // Page coords hack

            g2.setClip( clipAreaX, clipAreaY, clipAreaWidth, clipAreaHeight );
        }
        else
        {
            g2.setClip( null ); // Reset
        }

        // Turn off antialiasing (plot lines on whole pixels)

        oldAntialias = g2.getRenderingHint( RenderingHints.KEY_ANTIALIASING );
        // Limit lines are drawn without antialiasing so that thin lines fall on whole pixels. The
        // caller's setting is restored at the end.
        g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF );

        // Draw the lines using the connections to create the paths

        nBands = 3;

        v = bandData;

        // Bands are drawn from 3 down to 1, so band 1 is painted last and lies on top where they
        // overlap.
        for ( iBand = nBands - 1; iBand >= 0; iBand-- )
        { // Reverse plot order
            if ( bandOn[iBand] )
            {
                g2.setColor( colors[iBand] );
                g2.setStroke( stroke[iBand] );

                pline = v[iBand];
                int n = pline.size();
                for ( int i = 0; i < n; i++ )
                {
                    polyline = (GeneralPath) pline.get( i );
                    g2.draw( polyline );
                }
            }
        }

        // Reset clip after use

        if ( clipChartArea )
        {
            // The clip is cleared here rather than returned to any clip the caller had set. The
            // drawing color is also left as the limit line color.
            g2.setClip( null ); // Reset
        }

        g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, oldAntialias ); // Restore old

        g2.setStroke( oldStroke ); // Restore original stroke
    }

    /**
     * Vary reference line labels.
     * 
     * Each label of a visible vary reference line is drawn at the height of
     * the last plotted point of its line. The horizontal position follows the
     * chart's reference label position: 1 at the left edge, 3 outside the
     * right edge, otherwise inside the right edge.
     * 
     * @param g
     *            Graphics object for rendering
     * @param callHighlightDraw
     *            Flag indicating that caller is drawHighlight
     */
    public void drawVaryRefLabels( Object g, boolean callHighlightDraw )
    {
        Rectangle tr = new Rectangle(); // Label drawing position (bounds)
        // A null or empty list returns before any graphics state is changed.
        int nref = ( varyRef == null ) ? 0 : varyRef.size(); // Number of
        // reference lines
        // (max)
        if ( nref == 0 )
        {
            return;
        }

        // Label placement uses the chart's screen area, whereas the lines are placed using the Y
        // axis area.
        Rectangle r = chart.getScreenArea();
        if ( r == null )
        {
            return;
        }

        // g is cast without a null check, so callers must pass a Graphics2D.
        Graphics2D g2 = (Graphics2D) g;
        Object oldAntialias;

        VaryRefLine ref; // Reference line data

        // Fonts

        FontRenderContext frc;
        Font font; // Font for label
        Color color; // Color for label

        // Graphics Context locals

        Rectangle2D r2d;

        String labelStr; // Label string
        int i;
        int x0, x1, y0, y1, yCenter; // Corners and center of chart
        int refLabelPos; // Vary ref label position

        // Turn on antialiasing

        oldAntialias = g2.getRenderingHint( RenderingHints.KEY_ANTIALIASING );
        g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON );

        frc = g2.getFontRenderContext();
        font = chart.refLabelFont;
        color = chart.refLabelColor;
        g2.setColor( color );
        // Labels are never clipped, so a position 3 label can sit outside the right edge of the
        // chart.
        g2.setClip( null ); // Reset

        x0 = r.x;
        x1 = r.x + r.width;
        y0 = r.y;
        y1 = r.y + r.height;
        yCenter = ( y0 + y1 ) / 2;

        // Reference line label position
        refLabelPos = chart.refLabelPos;

        for ( i = 0; i < nref; i++ )
        {
            double x;
            double y;

            // Get the label if defined, otherwise skip.

            ref = (VaryRefLine) varyRef.get( i );
            labelStr = ref.getLabelString();
            // Blank and whitespace-only labels are skipped. This also keeps the empty string away
            // from TextLayout, which rejects it.
            if ( labelStr != null && !labelStr.trim().equals( "" ) )
            {
                if ( ref.visible )
                {
                    // Create the text string

                    TextLayout textString;
                    textString = new TextLayout( labelStr, font, frc );

                    // This is the height computed by computeVaryRef. It is -1 when the line had no
                    // plotted point, which places the label near the top of the chart.
                    y = ref.labelBox.y;

                    // Adjust the y-position of label in Screen coordinates.

                    r2d = textString.getBounds();

                    // For labels outside the right edge, the baseline is lowered by a third of the
                    // text height so the text sits roughly centred on the line. For example, a
                    // height of 12 moves it down by 4.
                    if ( refLabelPos == 3 )
                    {
                        y = y + ( r2d.getHeight() / 3.0 );
                        tr.y = (int) y;
                        tr.height = (int) r2d.getHeight();
                        y = tr.y;
                    }
                    else
                    {
                        // Place label near the line with
                        // margins between the text and endpoints

                        int h = (int) ( ShewhartMargins.getDefaultY() + textString.getAscent() + 0.5 );
                        // h is the margin plus the ascent, rounded. For example, a margin of 3 and
                        // an ascent of 9.6 give 13. A line in the upper half gets its label above,
                        // unless that would cross the top, and then it goes below. A line in the
                        // lower half gets its label below, unless that would cross the bottom, and
                        // then it goes above.
                        if ( y < yCenter )
                        {
                            // Near top

                            if ( ( y - h ) < y0 )
                            {
                                y += h;
                            }
                            else
                            {
                                y -= ShewhartMargins.getDefaultY();
                            }
                        }
                        else
                        {
                            // Near bottom

                            if ( ( y + h ) > y1 )
                            {
                                y -= ShewhartMargins.getDefaultY();
                            }
                            else
                            {
                                y += h;
                            }
                        }
                    }

                    // Adjust the x-position of label in Screen coordinates
                    // based on horizontal position.

                    switch ( refLabelPos )
                    {
                    case 1:
                        x = x0;
                        x += ShewhartMargins.getDefaultX();
                        break;
                    case 2:
                        x = x1 - textString.getBounds().getWidth();
                        x -= ShewhartMargins.getDefaultX();
                        break;
                    case 3:
                        x = x1;
                        x += ShewhartMargins.getAxisOuterX();
                        break;
                    default:
                        // Same as case 2
                        x = x1 - textString.getBounds().getWidth();
                        x -= ShewhartMargins.getDefaultX();
                        break;
                    }

                    textString.draw( g2, (float) x, (float) y );
                }
            }
        }

        // Antialiasing is restored, but the color and clip set above are left in place.
        g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, oldAntialias );
    }

    /**
     * Render the vary reference lines.
     * 
     * <ul>
     * <li>The polylines of each visible line, as computed in screen
     * coordinates, are drawn. <br>
     * 
     * <li>They are drawn with the limit line color and stroke. <br>
     * </ul>
     * 
     * @param g
     *            Graphics object for rendering
     */
    public void drawVaryRefLines( Object g )
    {
        if ( g == null )
        {
            return;
        }

        Graphics2D g2 = (Graphics2D) g;

        int nref; // Number of reference lines
        int iref;
        VaryRefLine ref; // Reference line data

        Vector pline; // A single polyline

        int i;
        int n;
        GeneralPath polyline; // A single polyline (converted format)
        Stroke oldStroke;
        Rectangle r;
        Object oldAntialias;

        // Set up graphics context:
        // --------------------------
        // Set clipping if requested

        if ( clipChartArea )
        {

            // Look up chart area boundary

            r = yAxis.getScreenArea();
            clipAreaX = r.x;
            clipAreaY = r.y;
            clipAreaWidth = r.width + 1; // Page coords hack
            clipAreaHeight = r.height + 1; // Page coords hack

            // As with the bands, one extra pixel keeps lines on the right and bottom edges
            // visible.
            g2.setClip( clipAreaX, clipAreaY, clipAreaWidth, clipAreaHeight );
        }
        else
        {
            // Reset

            g2.setClip( null ); // Reset
        }

        oldStroke = g2.getStroke(); // Save original

        // Turn off antialiasing (plot lines on whole pixels)

        oldAntialias = g2.getRenderingHint( RenderingHints.KEY_ANTIALIASING );
        g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF );

        g2.setColor( limitLineColor );

        g2.setStroke( limitLineStroke );

        // Draw the lines using the connections to create the paths

        nref = varyRef.size();

        // varyRef must be non-null here, unlike in drawVaryRefLabels.
        for ( iref = 0; iref < nref; iref++ )
        {
            ref = (VaryRefLine) varyRef.get( iref );
            // This draws the paths from the last computeVaryRef call, so they reflect the axis
            // area and transform at that time.
            if ( ref.visible )
            {
                pline = ref.pline;
                n = pline.size();
                for ( i = 0; i < n; i++ )
                {
                    polyline = (GeneralPath) pline.get( i );
                    g2.draw( polyline );
                }
            }
        }

        // Reset clip after use

        if ( clipChartArea )
        {
            // The clip is cleared rather than returned to the caller's clip.
            g2.setClip( null ); // Reset
        }

        g2.setRenderingHint( RenderingHints.KEY_ANTIALIASING, oldAntialias ); // Restore old

        g2.setStroke( oldStroke ); // Restore original stroke
    }

    /**
     * Inputs for one drawZoneLabels pass. zl holds the screen y of the lower zone boundaries. pos
     * picks placement: 2 right-aligned inside the right edge, 3 outside it, anything else at the
     * left. center chooses centring within the zone.
     */
    public class ZoneLabelInfo {
        String s[];
        Rectangle rect[];
        int pos;
        int x;
        double zc;
        double zl[];
        double dyUpper;
        double dyLower;
        boolean center;

        public ZoneLabelInfo() {
        }

        public ZoneLabelInfo(double zc, double[] zl, double dyUpper, double dyLower) {
            this.zc = zc;
            this.zl = zl;
            this.dyUpper = dyUpper;
            this.dyLower = dyLower;
        }
    }

    /**
     * A null graphics draws nothing; otherwise it must be a Graphics2D. Only the stroke is
     * restored at the end.
     */
    public void drawZones(Object gfx) {
        double z[] = new double[3]; // z = line locations of zone boundaries going ABOVE zoneCenter
        double zp[] = new double[3]; // zp = line location go below center
        double zt[] = new double[3];

        if (gfx == null) {
            return;
        }
        Graphics2D g = (Graphics2D)gfx;
        
        // Save stroke and restore at end of method
        Stroke oldStroke = g.getStroke();

        Rectangle r = yAxis.getScreenArea();
        xAxisPosition[0] = r.x;
        xAxisPosition[1] = r.x + r.width;

        if (clipChartArea) {
            clipAreaX = r.x;
            clipAreaY = r.y;
            // Without the extra pixel, lines drawn at r.x + r.width or r.y + r.height would fall
            // outside a clip that covers only width by height pixels.
            clipAreaWidth = r.width + 1;
            clipAreaHeight = r.height + 1;
            g.setClip(clipAreaX, clipAreaY, clipAreaWidth, clipAreaHeight);
        } else {
            g.setClip(null);
        }

        // Calculate initial zone location => zoneCenter
        
        trans.project(0, bandValue[2], 0, zt);
        double zc = zt[1]; // zc = location of zoneCenter
        
        trans.project(0, bandValue[0], 0, zt);
                
        // Screen y grows downward, so an upper limit above the centre gives a positive dy, and
        // each upper zone is one third of that span. For example, a centre at 300 and an upper
        // limit at 240 give dy = 20, with boundaries at 240, 260 and 280 above and 320 and 340
        // below.
        double dy = zc - zt[1];
        dy /= 3.0;
        
        // dyLower equals dyUpper unless zones are independent, so in the other modes the lower
        // zone height copies the upper one.
        double dyUpper = dy, dyLower = dy;

        // Calculate z locations
        boolean zonesIndependent = zoneIndependent;
        double dz = zoneStdDev;
        
        // Independent zones take their inner boundaries from zoneValues: indices 0 and 1 above the
        // centre, 4 and 5 below. Indices 2 and 3 are not read here.
        if (zonesIndependent) {
            
            trans.project(0, bandValue[0], 0, zt);
            z[0] = zt[1];
            
            dyUpper = zc - zt[1];
            dyUpper /= 3.0;

            trans.project(0, zoneValues[0], 0, zt);
            z[1] = zt[1];

            trans.project(0, zoneValues[1], 0, zt);
            z[2] = zt[1];

            trans.project(0, zoneValues[4], 0, zt);
            zp[0] = zt[1];

            trans.project(0, zoneValues[5], 0, zt);
            zp[1] = zt[1];
                        
            trans.project(0, bandValue[1], 0, zt);
            zp[2] = zt[1];
            
            dyLower = zt[1] - zc;
            dyLower /= 3.0;
            
        } else if (Double.isNaN(dz)) {
            
            // With zoneStdDev NaN, the zones are equal thirds of the centre-to-upper-limit
            // distance, mirrored below, while zp[2] is the real lower limit.
            trans.project(0, bandValue[0], 0, zt);
            z[0] = zt[1];
            z[1] = zc - (2.0 * dy);
            z[2] = zc - (1.0 * dy);

            trans.project(0, bandValue[1], 0, zt);
            zp[0] = zc + (1.0 * dy);
            zp[1] = zc + (2.0 * dy);
            zp[2] = zt[1];
            
        } else {
            
            // Here boundaries lie one and two zoneStdDev from the centre in data units, and each
            // is projected separately.
            trans.project(0, bandValue[0], 0, zt);
            z[0] = zt[1]; // upper display limit (CL_upper)
            
            trans.project(0.0, bandValue[2] + 2*dz, 0.0, zt);
            z[1] = zt[1];
            trans.project(0.0, bandValue[2] + 1*dz, 0.0, zt);
            z[2] = zt[1];
            
            trans.project(0.0, bandValue[2] - 1*dz, 0.0, zt);
            zp[0] = zt[1];        
            trans.project(0.0, bandValue[2] - 2*dz, 0.0, zt);
            zp[1] = zt[1];            
            
            trans.project(0, bandValue[1], 0, zt);
            zp[2] = zt[1]; // lower display limit (CL_lower)
            
        }
        
        // Retrieve Y position of zones
        int x0 =  xAxisPosition[0];
        int x1 = xAxisPosition[1];
        
        int y0 = (int) z[0];
        int y1 = (int) zp[2];

        // Draw fill, lines and text from top down
        g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);

        if (fillIn) {
            boolean useFillPolygon = true;

            if (useFillPolygon) {
                GeneralPath polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD, 4);
                
                if (bandOn[1] && bandOn[0]) {
                    for (int i = 0; i < 3; i++) {
                        g.setColor(zoneFillColor[2 - i]);
                        // Zones are filled as nested rectangles from the outermost inward. Each
                        // later, smaller fill paints over the middle of the one before, leaving a
                        // band of each colour. zoneFillColor[2] ends up on the outer zone and [0]
                        // on the inner one. The min keeps a lower edge from going below the lower
                        // limit, since larger y is further down.
                        double d = Math.min(zp[2 - i], zp[2]);
                        // Move to starting point
                        polygon.moveTo(x0, (float) z[i]);
                        polygon.lineTo(x1, (float) z[i]);
                        polygon.lineTo(x1, (float) d);
                        polygon.lineTo(x0, (float) d);
                        polygon.closePath();
                        g.fill(polygon);
                        polygon.reset();
                    }
                }
                else if (bandOn[0]) {
                    for (int i = 0; i < 3; i++) {
                        g.setColor(zoneFillColor[2 - i]);
                        polygon.moveTo(x0, (float) z[i]);
                        polygon.lineTo(x1, (float) z[i]);
                        polygon.lineTo(x1, (float) zc);
                        polygon.lineTo(x0, (float) zc);
                        polygon.closePath();
                        g.fill(polygon);
                        polygon.reset();
                    }
                }
                else if (bandOn[1]) {
                    for (int i = 0; i < 3; i++) {
                        g.setColor(zoneFillColor[2 - i]);
                        polygon.moveTo(x0, (float) zc);
                        polygon.lineTo(x1, (float) zc);
                        polygon.lineTo(x1, (float) zp[2 - i]);
                        polygon.lineTo(x0, (float) zp[2 - i]);
                        polygon.closePath();
                        g.fill(polygon);
                        polygon.reset();
                    }
                }
                
            } 
            else    // Rectangle fill
            {
                for (int i = 0; i < 3; i++) {
                    g.setColor(zoneFillColor[2 - i]);
                    
                    // Draw fill for both top and bottom zones
                    if (bandOn[1] && bandOn[0]) {
                        double d = Math.min(zp[2 - i], zp[2]);    // don't draw lower band below CL_lower                        
                        int h = (int)(d - z[i] + .5);
                        g.fillRect(x0, (int) z[i], x1 - x0, h);
                    } // draw only top half
                    else if (bandOn[0]) {
                        int h = (int)(zc - z[i] + .5);
                        g.fillRect(x0, (int) z[i], x1 - x0, h);
                    } // draw only bottom half
                    else if (bandOn[1]) {
                        int h = (int)(zp[2 - i] - zc + .5);
                        g.fillRect(x0, (int) zc, x1 - x0, h);
                    }
                }
            }
        }

        if (zoneLinesOn) {
            g.setStroke(zoneLineStroke);
            
            if (bandOn[0]) {
                // Don't draw at i=0 as that is the CL_Upper line
                for (int i = 1; i < 3; i++) {
                    // zoneLineColor[1] colours the outer boundary and [0] the inner one, on both
                    // sides.
                    g.setColor(zoneLineColor[2 - i]);
                    y0 = (int) z[i];
                    g.drawLine(x0, y0, x1, y0);
                }
            }

            if (bandOn[1]) {
                // Don't draw zp[2] as that is the CL_Lower line
                for (int i = 1; i < 3; i++) {
                    g.setColor(zoneLineColor[2 - i]);
                    y1 = (int) zp[2 - i];
                    // Only boundaries strictly above the lower limit are drawn, so no zone line
                    // lands on or below it.
                    if (y1 < (int) zp[2])
                        g.drawLine(x0, y1, x1, y1);
                }
            }
        }

        // Label placement gets the lower boundaries (zp) so lower labels can be fitted between the
        // actual lines. Upper labels use only dyUpper steps.
        ZoneLabelInfo info = new ZoneLabelInfo(zc, zp, dyUpper, dyLower);
        
        // Position 2 puts labels at the left and right-aligned values at the right edge. Position
        // 3 puts values just outside the right edge. Any other value writes one combined or single
        // string at the left.
        switch (zoneValuePos) {
            case 2:

                if (zoneLabelsOn) {
                    info.x = x0;
                    info.s = zoneLabels;
                    info.rect = zoneLabelsBox;
                    info.pos = 1;
                    info.center = true;
                    drawZoneLabels(gfx, info);
                }

                if (zoneValuesOn) {
                    info.x = x1;
                    info.s = zoneValStr;
                    info.rect = zoneValStrBox;
                    info.pos = 2;
                    info.center = false;
                    drawZoneLabels(gfx, info);
                }

                break;

            case 3:

                if (zoneLabelsOn) {
                    info.x = x0;
                    info.s = zoneLabels;
                    info.rect = zoneLabelsBox;
                    info.pos = 1;
                    info.center = true;
                    drawZoneLabels(gfx, info);
                }

                if (zoneValuesOn) {
                    info.x = x1;
                    info.s = zoneValStr;
                    info.rect = zoneValStrBox;
                    info.pos = 3;
                    info.center = false;
                    drawZoneLabels(gfx, info);
                }

                break;

            default:

                if (zoneValuesOn && zoneLabelsOn) {
                    info.x = x0;
                    info.s = zoneLabValStr;
                    info.rect = zoneLabValStrBox;
                    info.pos = 1;
                    info.center = true;
                    drawZoneLabels(gfx, info);
                } else if (zoneLabelsOn) {
                    info.x = x0;
                    info.s = zoneLabels;
                    info.rect = zoneLabValStrBox;
                    info.pos = 1;
                    info.center = true;
                    drawZoneLabels(gfx, info);
                } else if (zoneValuesOn) {
                    info.x = x0;
                    info.s = zoneValStr;
                    info.rect = zoneLabValStrBox;
                    info.pos = 1;
                    info.center = false;
                    drawZoneLabels(gfx, info);
                }

                break;
        }

        if (clipChartArea) {
            g.setClip(null);
        }

        // Restore previous state and exit
        g.setStroke(oldStroke);
    }

    private void drawZoneLabels(Object gfx, ZoneLabelInfo data) {
        if (gfx == null) {
            return;
        }
        Graphics2D g = (Graphics2D)gfx;

        String s[] = data.s;
        Rectangle rect[] = data.rect;
        int pos = data.pos;
        int x = data.x;
        double zc = data.zc;
        double z[] = data.zl;
        double dyUpper = data.dyUpper;
        double dyLower = data.dyLower;
        // The lowest baseline a lower label may have is two pixels above the lower limit.
        double yLower = z[2] - 2;
        // yPrev holds the inner boundary of the current lower zone. A label whose top would rise
        // above it is dropped, so it cannot overlap the label of the zone inside it.
        double yPrev = zc;

        Object oldHint = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

        int i;

        Color c = shewhart.getBackground();
        ColorUtilities.brighter(c, 0.2);

        int xoff = ShewhartMargins.getDefaultX();
        int yoff = ShewhartMargins.getDefaultY();
        
        BasicStroke stroke = new BasicStroke(1.0f); 
        g.setStroke(stroke); 

        g.setFont(zoneLabelFont);
        g.setColor(zoneLabelColor);
        
        // Clearing the clip lets text placed beyond the right edge show, so labels are never cut
        // by the chart-area clip.
        g.setClip(null);

        switch (pos) {
            case 2:

                // x moves in from the right edge by the default margin, and each string ends there
                // because it is drawn at x minus its box width.
                x -= xoff;

                for (i = 0; i < 3; i++) {
                    //draw upper labels
                    if ((bandOn[0]) && s[2 - i] != null && rect[2 - i] != null) {
                        int y0;
                        double height = rect[2 - i].height;

                        if (data.center) {
                            // The baseline is the zone's middle plus half the text height, which
                            // centres the text in the zone. For a centre of 300, dyUpper 20,
                            // height 12 and i = 0: 300 - 10 + 6 + .5 = 296.5, truncated to 296.
                            double jj = (i + .5) * dyUpper;
                            y0 = (int) (zc - jj + height / 2.0 + .5);
                        } else {
                            double jj = (i + .0) * dyUpper;
                            // Non-centred upper text has its baseline one text height above the
                            // zone's inner boundary.
                            y0 = (int) (zc - jj - height);
                        }

                        g.drawString(s[2 - i], x - rect[2 - i].width, y0);
                    }

                    //draw lower labels
                    if ((bandOn[1]) && s[3 + i] != null && rect[3 + i] != null) {
                        int y0;
                        double height = rect[3 + i].height;

                        if (data.center) {
                            double jj = (double)i;
                            // Centred lower labels use the real boundary pair rather than dyLower:
                            // the midpoint of the two boundaries, with one clamped to yLower, plus
                            // half the text height. For i = 0 the inner boundary is the centre
                            // line.
                            jj = (jj == 0.0 ? (zc + Math.min(z[i], yLower)) : (z[i] + Math.min(z[i - 1], yLower)));
                            y0 = (int) ((jj + height) / 2. + .5);
                        } else {
                            double jj = (i + .0) * dyLower;
                            // Non-centred lower text sits below the zone's inner boundary by one
                            // text height plus the default vertical margin.
                            y0 = (int) (zc + jj + height + (double)yoff);
                        }

                        //don't draw labels below the lower limit or above the adjacent labels.
                        if ((y0 <= yLower) && (y0 - height >= yPrev)) {
                            g.drawString(s[3 + i], x - rect[3 + i].width, y0);
                        }

                        // yPrev advances even when the label was skipped, so the next zone is
                        // checked against its own inner boundary.
                        yPrev = z[i];
                    }
                }

                break;

            case 3:

                x += xoff;

                for (i = 0; i < 3; i++) {
                    
                    //draw upper labels
                    if ((bandOn[0]) && s[2 - i] != null && rect[2 - i] != null) {
                        
                        int y0;
                        double height = rect[2 - i].height;

                        if (data.center) {
                            double jj = (i + .5) * dyUpper;
                            y0 = (int) (zc - jj + height / 2.0 + .5);
                        } else {
                            double jj = (i + .0) * dyUpper;
                            // In position 3, non-centred text is vertically centred on the
                            // boundary line itself, which is the centre line for i = 0.
                            y0 = (int) (zc - jj + height / 2.0);
                        }

                        g.drawString(s[2 - i], x, y0);
                    }

                    //draw lower labels
                    if ((bandOn[1]) && s[3 + i] != null && rect[3 + i] != null) {
                        
                        int y0;
                        double height = rect[3 + i].height;

                        if (data.center) {
                            double jj = (i + .5) * dyLower;
                            y0 = (int) (zc + jj + height / 2.0 + .5);
                        } else {
                            double jj = (i + .0) * dyLower ;
                            y0 = (int) (zc + jj + height / 2.0);
                        }

                        //don't draw labels below the lower limit or above the adjacent labels.
                        if ((y0 <= yLower) && (y0 - height >= yPrev)) {
                            g.drawString(s[3 + i], x, y0);
                        }

                        yPrev = z[i];
                    }
                }

                break;

            default:

                x += xoff;

                for (i = 0; i < 3; i++) {
                    //draw upper labels
                    if ((bandOn[0]) && s[2 - i] != null && rect[2 - i] != null) {
                        
                        int y0;
                        double height = rect[2 - i].height;

                        if (data.center) {
                            double jj = (i + .5) * dyUpper;
                            y0 = (int) (zc - jj + height/2.0 + .5);
                        } else {
                            double jj = (i + .0) * dyUpper;
                            y0 = (int) (zc - jj - height);
                        }

                        g.drawString(s[2 - i], x, y0);
                    }

                    //draw lower labels
                    if ((bandOn[1]) && s[3 + i] != null && rect[3 + i] != null) {
                        int y0;
                        double height = rect[3 + i].height;

                        if (data.center) {
                            double jj = (double)i;
                            jj = (jj == 0.0 ? (zc + Math.min(z[i], yLower)) : (z[i] + Math.min(z[i - 1], yLower)));
                            y0 = (int) ((jj + height)/2.0 + .5);
                        } else {
                            double jj = (i + 0.0) * dyLower;
                            y0 = (int) (zc + jj + height + (double)yoff);
                        }

                        //don't draw labels below the lower limit or above the adjacent labels.
                        if ((y0 <= yLower) && (y0 - height >= yPrev)) {
                            g.drawString(s[3 + i], x, y0);
                        }

                        yPrev = z[i];
                    }
                }

                break;
        }

        // Restore initial settings and exit
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldHint);

        return;
    }

    public Area getInfillArea(boolean maskMissingPhases, boolean useAxisOffsets, boolean useExtendedRange) {
    
        return getInfillArea(null, maskMissingPhases, useAxisOffsets, useExtendedRange);
    
    }

    public Area getInfillArea(Rectangle r, boolean maskMissingPhases, boolean useAxisOffsets, boolean useExtendedRange) {
        
        Area area = null;
        
        // Scheme types 1 and 2 use the CUSUM infill area
        if (this.schemeType == 1 || this.schemeType == 2)
            area = getCusumInfillArea(r, maskMissingPhases, useAxisOffsets);
        else                                
            area = getShewhartInfillArea(r, maskMissingPhases, useAxisOffsets, useExtendedRange);
        
        return area;
    
    }

    /**
     * Scheme 2 gives a band between originY ± hScaled at the origin whose edges spread apart
     * toward the left axis edge. Any other scheme gives a full-width rectangle from hScaled down
     * to the bottom of r.
     */
    public Area getCusumInfillArea(Rectangle r, boolean maskMissingPhases, boolean useAxisOffsets) {
        Area area = null;
        GeneralPath polygon = null;
        double[] temp = new double[3];

        if (r == null) {
            r = yAxis.getScreenArea();
        }

        int xLeft = r.x;
        int xRight = r.x + r.width;
        int yTop = r.y;
        int yBottom = r.y + r.height;

        if (useAxisOffsets) {
            yTop += chart.getDefaultAxisOffset(4);
            yBottom -= chart.getDefaultAxisOffset(4);
        }

        if (this.schemeType == 2) {
            // Compute the dy term
            trans.project(this.originX, 0.0, 0.0, temp);
                   
            double xScale = this.shewhart.getXScale();
            
            // Calculate offset in pixels from axis to starting point
            double dx = (temp[0] - xLeft) / xScale;
            double yScale = this.chart.getYScale();
            
            // dy is how far each edge opens between the origin and the left edge. For example, an
            // origin 200 px right of the edge, xScale 10, yScale 2 and kAdjust 0.5 give dx 20 and
            // dy 20.
            double dy = yScale * this.kAdjust * dx;
            
            // Get the coordinates of top line
            trans.project(this.originX, this.originY + this.hScaled, 0.0, temp);
            double vUpper = temp[1];
            
            // Get the coordinates of bottom line
            trans.project(this.originX, this.originY - this.hScaled, 0.0, temp);
            double vLower = temp[1];
            
            polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD, 4);
            // The path starts above the upper line at the left and ends below the lower one, so
            // the shape widens toward the left.
            polygon.moveTo(xLeft, (float)(vUpper - dy));
            polygon.lineTo((float)temp[0], (float)vUpper);
            polygon.lineTo((float)temp[0], (float)vLower);
            polygon.lineTo(xLeft, (float)(vLower + dy));
            polygon.closePath();
            
            area = new Area(polygon);
        
        } else {
            trans.project(0.0, this.hScaled, 0.0, temp);
            double dx = (double)r.width;
            double dy = (double)yBottom - temp[1];
            // The +1 includes the bottom pixel row. With hScaled at y 100 and yBottom 400, the
            // height is 301.
            area = new Area(new Rectangle(xLeft, (int)temp[1], (int)dx, (int)dy + 1));
        }
                
        return(area);
    
    }

    /**
     * Returns the area between the upper and lower limit bands, optionally
     * including the full height of phases that have no limits.
     */
    public Area getShewhartInfillArea(Rectangle region, boolean maskMissingPhases, boolean applyOffset, boolean interpolateAtPhasePoints) {
        // project writes the screen x to [0] and the screen y to [1].
        double [] temp=new double[3];
        Area area=new Area();
        GeneralPath inFieldPath=null;
        // With no region given, the y-axis screen area bounds the fill.
        if(region==null) {
            region=yAxis.getScreenArea();
        }
        int blockStartX=region.x;
        int blockEndX=region.x+region.width;

        int topY=region.y;
        int bottomY=region.y+region.height;

        if(applyOffset) {
            topY=topY+yAxis.getEndOffset();
            bottomY=bottomY-yAxis.getStartOffset();
        }
        // The +1 counts both the top and bottom rows, e.g. topY 10 and bottomY 110 give 101.
        int blockHeight=bottomY-topY+1;
        
        int blockOffset=shewhart.getBlockOffset();
        int offset=0;

        BlockLegendElement phase = shewhart.getPhaseLegend();
        dataFilter.getVariableIndex(subgrpVar);
        dataFilter.isNumericVariable(subgrpVar);
        
        boolean usePhaseLimits;
        int nPhase;
        ShewhartIndex[] indices;
        int[] refList;
        // A phase legend switches to per-phase lines from phaseLimits, with refList holding the
        // boundary indices passed to getSubgrp. Without one, the chart is a single phase drawn
        // from data.
        if(phase != null) {
            usePhaseLimits=true;
            nPhase = phase.nIndices;
            indices = phase.indices;
            refList=phase.getPhaseBoundaries();
        }
        else {
            usePhaseLimits=false;
            nPhase = 1;
            indices=null;
            refList=null;
        }
        // The result is the union of one even-odd path per phase. It runs along the upper line
        // left to right and back along the lower line right to left.
        for(int xband=0;xband<nPhase;xband++) {
            int nUpper;
            int nLower;
            if(usePhaseLimits) {
                ShewhartIndex index = indices[xband];
                // A phase with limits off never adds a limit band. When maskMissingPhases is set,
                // it adds a full-height rectangle spanning the phase instead.
                if(!phaseLimitsOn[xband]) {
                    //Include 'masked' band if 'maskMissingPhases=true'.
                    if(maskMissingPhases) {
                        int x1;
                        // The first phase starts at the block's left edge and the last ends at its
                        // right edge. Inner boundaries are the projected subgroup x shifted left
                        // by glyphOffset + blockOffset, taken one index later when
                        // interpolateAtPhasePoints is set.
                        if(xband==0) {
                            x1=blockStartX;
                        }
                        else {
                            int index0=(interpolateAtPhasePoints? refList[xband]+1: refList[xband]);
                            double x=shewhart.getSubgrp(index0);
                            trans.project(x, 0.0, 0.0, temp);
                            int offs=glyphOffset + blockOffset;
                            x1=(int)temp[0]-offs;
                        }
                        int x2;
                        if(xband==(nPhase-1)) {
                            x2=blockEndX;
                        }
                        else {
                            int index0=(interpolateAtPhasePoints? refList[xband+1]+1: refList[xband+1]);
                            double x=shewhart.getSubgrp(index0);
                            trans.project(x, 0.0, 0.0, temp);
                            int offs=glyphOffset + blockOffset;
                            x2=(int)temp[0]-offs;
                        }
                        // The +1 makes the rectangle include the column at x2.
                        int wd=(x2-x1)+1;
                        Area band = new Area(new Rectangle(x1,topY,wd,blockHeight));
                        area.add(band);
                    }
                    continue;
                }
                //1. upper band
                nUpper=nPhaseLimits[0][xband];
                //2. lower band
                nLower=nPhaseLimits[1][xband];
            }
            else {
                nUpper=nData[0];
                nLower=nData[1];
            }

            // A phase with no points in either line adds nothing.
            if(nUpper==0 && nLower==0){
                continue;
            }

            // The capacity only sizes the path for both lines plus the edge points.
            inFieldPath = new GeneralPath(GeneralPath.WIND_EVEN_ODD, nUpper+nLower+4);
            if(bandOn[0]) {
                boolean okpt=false;
                int iLast=-1;
                double [][] pline=usePhaseLimits? phaseLimits[0][xband]: data[0];
                if(pline!=null){
                    // start the path at the first non-missing point
                    int i=0;
                    while(i<nUpper){
                        double x=pline[i][0];
                        double y=pline[i][1];
                        // NaN values are skipped, and later points are joined straight across the
                        // gap.
                        if(Double.isNaN(y)) {
                            i++;
                            continue;
                        }
                        trans.project(x, y,0.0, temp);
                        okpt=true;
                        iLast=i;
                        // Only point 0 of the first phase is pulled to the block's left edge.
                        // Elsewhere a phase's point 0 is shifted left by glyphOffset +
                        // blockOffset.
                        if(xband==0 && i==0) {
                            inFieldPath.moveTo(blockStartX, (float) temp[1]);
                        }
                        else {
                            int offs=i==0?glyphOffset + blockOffset:offset;
                            float x1=((float) temp[0])-offs;
                            inFieldPath.moveTo(x1, (float) temp[1]);
                        }
                        i++;
                        break;
                    }
                    // If every upper value is NaN, the whole phase is skipped, its lower band
                    // included.
                    if(!okpt) {continue;}

                    for( ;i<nUpper;i++) {
                        double x=pline[i][0];
                        double y=pline[i][1];
                        if(!Double.isNaN(y)) {
                            trans.project(x, y,0.0, temp);
                            int offs=i==0?blockOffset:offset;
                            float xp=((float) temp[0])-offs;
                            inFieldPath.lineTo(xp, (float) temp[1]);
                            iLast=i;
                        }
                    }

                    //Check for end of line -- extend to the right edge or to the next phase boundary
                    if(xband==nPhase-1) {
                        // The line is stretched to the right edge only when its final point is
                        // present; temp still holds that point's projection. schemeType 2 is never
                        // stretched.
                        if(schemeType!=2 && iLast>=0 && iLast==nUpper-1) {
                            inFieldPath.lineTo(blockEndX, (float) temp[1]);
                        }
                    }
                    else if(usePhaseLimits && iLast>=0 && iLast==nUpper-1) {
                        int index0=(interpolateAtPhasePoints? refList[xband+1]+1: refList[xband+1]);
                        double x=shewhart.getSubgrp(index0);
                        double y=pline[iLast][1];
                        trans.project(x, y,0.0, temp);
                        int offs=glyphOffset + blockOffset;
                        float x1=((float) temp[0])-offs;
                        inFieldPath.lineTo(x1, (float) temp[1]);
                    }
                }
            }
            else {
                inFieldPath.moveTo(blockStartX, topY);
                inFieldPath.lineTo(blockEndX, topY);
            }

            if(bandOn[1]) {
                double [][] pline=usePhaseLimits? phaseLimits[1][xband]: data[1];
                if(pline!=null) {
                    // lower band is traversed backwards to close the region
                    int i=nLower-1;
                    // For schemeType other than 2, the first non-missing point from the end
                    // decides the turn. In the last phase it goes to the right edge, and otherwise
                    // to the next phase boundary, but only when that point is the final one. The
                    // loop breaks without consuming the point, so the loop below still draws it.
                    if(schemeType!=2) {
                        while(i>=0){
                            double x=pline[i][0];
                            double y=pline[i][1];
                            if(Double.isNaN(y)) {
                                i--;
                                continue;
                            }
                            if(xband==nPhase-1 && i==nLower-1) {
                                trans.project(x, y,0.0, temp);
                                inFieldPath.lineTo(blockEndX, (float) temp[1]);
                                break;
                            }
                            if(usePhaseLimits && i==nLower-1) {
                                int index0=(interpolateAtPhasePoints? refList[xband+1]+1: refList[xband+1]);
                                x=shewhart.getSubgrp(index0);
                                trans.project(x, y,0.0, temp);
                                int offs=glyphOffset + blockOffset;
                                float x1=((float) temp[0])-offs;
                                inFieldPath.lineTo(x1, (float) temp[1]);
                            }
                            break;
                        }
                    }
                    int iLast=-1;
                    for( ;i>=0;i--) {
                        double x=pline[i][0];
                        double y=pline[i][1];
                        if(!Double.isNaN(y)) {
                            trans.project(x, y,0.0, temp);
                            int offs=i==0?glyphOffset + blockOffset:offset;
                            float xp=((float) temp[0])-offs;
                            inFieldPath.lineTo(xp, (float) temp[1]);
                            iLast=i;
                        }
                    }

                    // The lower line reaches the left edge only in the first phase and only when
                    // point 0 is present.
                    if(xband==0 && iLast==0) {
                        inFieldPath.lineTo(blockStartX, (float) temp[1]);
                    }
                    inFieldPath.closePath();
                }
            }
            else {
                inFieldPath.lineTo(blockEndX, bottomY);
                inFieldPath.lineTo(blockStartX, bottomY);
                inFieldPath.closePath();
            }

            Area band = new Area(inFieldPath);
            area.add(band);
        }
        
        return area;
    }

    public Area getOutfillArea(boolean maskMissingPhases, boolean applyOffset) {
        Area area=null;
        // schemeType 1 and 2 both use the cusum outfill; any other value uses the limit lines.
        if(schemeType==1)
        {
            area=getCusumOutfillArea(maskMissingPhases, applyOffset);
        }
        else if(schemeType==2)
        {
            area=getCusumOutfillArea(maskMissingPhases, applyOffset);
        }
        else {
            //include other Shewhart
            area=getShewhartOutfillArea(maskMissingPhases, applyOffset);
        }
        return area;
    }    
    
    public Area getCusumOutfillArea(boolean maskMissingPhases, boolean applyOffset) {
        Area area = null;
        GeneralPath currentRegion=null;
        double [] temp=new double[3];
        Rectangle r=yAxis.getScreenArea();
        double t=0.0;

        float blockStartX = r.x;
        float blockEndX = (float)(r.x + r.width);
        float v0 = r.y;
        float v1 = (float) (r.y + r.height);
        if(applyOffset) {
            v0 = v0 +(float)chart.getDefaultAxisOffset(4);
            v1 = v1 -(float)chart.getDefaultAxisOffset(4);
        }
        // The region covers the whole block except the wedge that opens leftward from the origin,
        // between the arm through originY+hScaled and the arm through originY-hScaled. Each arm is
        // cut at the top edge v0 or the bottom edge v1 when it leaves the block.
        if(schemeType==2) {
            trans.project(originX, 0.0, 0.0, temp);
            float vOrigin = (float) temp[0];
            double h0 = shewhart.getXScale();
            // dx is the pixel distance from the block start to the origin divided by the x scale,
            // and dd is how far each arm spreads at the left edge. For example, an origin 300 px
            // right of the start, an x scale of 10, a y scale of 2 and kAdjust 0.5 give dx = 30
            // and dd = 30 px.
            double dx = (temp[0]-blockStartX)/h0;
            double dd= chart.getYScale()*kAdjust*dx;

            trans.project(originX, originY+hScaled, 0.0, temp);
            float vOriginUpper = (float) temp[1];
            float vUpper = (float) (vOriginUpper - dd);
            
            trans.project(originX, originY-hScaled, 0.0, temp);
            float vOriginLower = (float) temp[1];
            float vLower = (float) (vOriginLower + dd);
            currentRegion = new GeneralPath(GeneralPath.WIND_EVEN_ODD, 8);

            // The upper arm starts above the top edge, so the top of the region runs only from the
            // right edge to the origin column.
            if(vOriginUpper<v0) {
                currentRegion.moveTo(blockEndX, v0);
                currentRegion.lineTo(vOrigin, v0);
            }
            else if(vUpper<v0) {
                currentRegion.moveTo(blockEndX, vUpper);
                currentRegion.lineTo(blockStartX, vUpper);
                currentRegion.lineTo(vOrigin, vOriginUpper);
            }
            else {
                currentRegion.moveTo(blockEndX, v0);
                currentRegion.lineTo(blockStartX, v0);
                currentRegion.lineTo(blockStartX, vUpper);
                currentRegion.lineTo(vOrigin, vOriginUpper);
            }

            // These three cases mirror the upper ones for the lower arm against the bottom edge
            // v1.
            if(vOriginLower>v1) {
                currentRegion.lineTo(vOrigin, v1);
                currentRegion.lineTo(blockEndX, v1);
            }
            else if(vLower>v1) {
                currentRegion.lineTo(vOrigin, vOriginLower);
                currentRegion.lineTo(blockStartX, vLower);
                currentRegion.lineTo(blockEndX, vLower);
            }
            else {
                currentRegion.lineTo(vOrigin, vOriginLower);
                currentRegion.lineTo(blockStartX, vLower);
                currentRegion.lineTo(blockStartX, v1);
                currentRegion.lineTo(blockEndX, v1);
            }
            currentRegion.closePath();
            area = new Area(currentRegion);
        }
        else {
            // This fills the full width from the block top down to the projected hScaled level. If
            // that level projects above v0, dy is negative and java.awt.Rectangle yields an empty
            // Area.
            trans.project(t,hScaled, 0.0, temp);
            double h = temp[1];
            double dx=(((double) r.width));
            double dy=(h-v0);
            area=new Area(new Rectangle((int)blockStartX,(int) v0,(int)dx,(int)dy));
        }
        
        return(area);
    }
    
    public Area getShewhartOutfillArea(boolean maskMissingPhases, boolean applyOffset) {
        double [] temp=new double[3];
        Area area = new Area();
        GeneralPath currentRegion=null;
        
        Rectangle r=yAxis.getScreenArea();
        // Unlike the infill, the horizontal extent leaves out the x-axis start and end offsets.
        int blockStartX=r.x+xAxis.getStartOffset();
        int blockEndX=r.x+r.width-xAxis.getEndOffset();
        int topY=r.y;
        int bottomY=r.y+r.height;
        if(applyOffset) {
            topY=topY+yAxis.getEndOffset();
            bottomY=bottomY-yAxis.getStartOffset();
        }
            
        int blockOffset=shewhart.getBlockOffset();
        int offset=0;

        BlockLegendElement phase = shewhart.getPhaseLegend();
        
        boolean usePhaseLimits;
        int nPhase;
        ShewhartIndex[] indices;
        int [] refList;
        if(phase != null) {
            usePhaseLimits=true;
            nPhase = phase.nIndices;
            indices = phase.indices;
            refList=phase.getPhaseBoundaries();
        }
        else {
            usePhaseLimits=false;
            nPhase = 1;
            indices=null;
            refList=null;
        }
        
        // Phase ends always use the subgroup one index after each boundary.
        boolean interpolateAtPhasePoints=true;
        for(int xband=0;xband<nPhase;xband++) {
            int nUpper;
            int nLower;
            if(usePhaseLimits) {
                // A phase with limits off adds no outfill, whatever maskMissingPhases is.
                if(!phaseLimitsOn[xband]) {
                    continue;
                }
                //1. upper band
                nUpper=nPhaseLimits[0][xband];
                //2. lower band
                nLower=nPhaseLimits[1][xband];
            }
            else {
                nUpper=nData[0];
                nLower=nData[1];
            }

            if(nUpper==0 && nLower==0){
                continue;
            }

            //band 1: region above the upper limit
            double [][] pline=usePhaseLimits?phaseLimits[0][xband]:data[0];
            if(pline!=null && bandOn[0])
            {
                // The path follows the upper line from xl to xm, then goes up to topY and back, so
                // it covers everything above the limit.
                boolean okpt=false;
                currentRegion = new GeneralPath(GeneralPath.WIND_EVEN_ODD, nUpper+4);
                float xl=0;
                float xm=0;
                int i=0;
                while(i<nUpper)
                {
                    double x=pline[i][0];
                    double y=pline[i][1];
                    if(Double.isNaN(y))
                    {
                        i++;
                        continue;
                    }
                    trans.project(x, y,0.0, temp);
                    okpt=true;
                    // In the first phase the region starts at the left edge even when leading
                    // values are missing.
                    if(xband==0)
                    {
                        xl=blockStartX;
                        currentRegion.moveTo(xl, (float) temp[1]);
                    }
                    else
                    {
                        int offs=i==0?glyphOffset + blockOffset:offset;
                        xl=(float) temp[0]-offs;
                        currentRegion.moveTo(xl, (float) temp[1]);
                    }
                    i++;
                    break;
                }
                if(okpt){
                    for( ;i<nUpper;i++){
                        double x=pline[i][0];
                        double y=pline[i][1];
                        if(!Double.isNaN(y))
                        {
                            trans.project(x, y,0.0, temp);
                            int offs=i==0?blockOffset:offset;
                            xm=(float) temp[0]-offs;
                            currentRegion.lineTo(xm, (float) temp[1]);
                        }
                    }

                    // schemeType 2 is not stretched to the right edge, so xm stays at the last
                    // drawn point.
                    if(xband==nPhase-1) {
                        if(schemeType!=2) {
                            xm=blockEndX;
                            currentRegion.lineTo(xm, (float) temp[1]);
                        }
                    }
                    else if(usePhaseLimits) {
                        int index0=(interpolateAtPhasePoints? refList[xband+1]+1: refList[xband+1]);
                        double x=shewhart.getSubgrp(index0);
                        double y=pline[i-1][1];
                        trans.project(x, y,0.0, temp);
                        int offs=glyphOffset + blockOffset;
                        xm=(float) temp[0]-offs;
                        currentRegion.lineTo((float) temp[0]-offs, (float) temp[1]);
                    }
                    currentRegion.lineTo(xm, topY);
                    currentRegion.lineTo(xl, topY);
                    currentRegion.closePath();
                    area.add(new Area(currentRegion));
                }
            }

            //band 2: region below the lower limit
            pline=usePhaseLimits?phaseLimits[1][xband]:data[1];
            if(pline!=null && bandOn[1])
            {
                // This mirrors the upper region and closes against bottomY instead.
                boolean okpt=false;
                currentRegion = new GeneralPath(GeneralPath.WIND_EVEN_ODD, nLower+4);
                float xl=0;
                float xm=0;
                int i=0;
                while(i<nLower)
                {
                    double x=pline[i][0];
                    double y=pline[i][1];
                    if(Double.isNaN(y))
                    {
                        i++;
                        continue;
                    }
                    trans.project(x, y,0.0, temp);
                    okpt=true;
                    if(xband==0)
                    {
                        xl=blockStartX;
                        currentRegion.moveTo(xl, (float) temp[1]);
                    }
                    else
                    {
                        int offs=i==0?glyphOffset + blockOffset:offset;
                        xl=(float) temp[0]-offs;
                        currentRegion.moveTo(xl, (float) temp[1]);
                    }
                    i++;
                    break;
                }
                if(okpt){
                    for( ;i<nLower;i++) {
                        double x=pline[i][0];
                        double y=pline[i][1];
                        if(!Double.isNaN(y))
                        {
                            trans.project(x, y,0.0, temp);
                            int offs=i==0?blockOffset:offset;
                            xm=(float) temp[0]-offs;
                            currentRegion.lineTo(xm, (float) temp[1]);
                        }
                    }

                    if(xband==nPhase-1) {
                        if(schemeType!=2) {
                            xm=blockEndX;
                            currentRegion.lineTo(xm, (float) temp[1]);
                        }
                    }
                    else if(usePhaseLimits) {
                        int index0=(interpolateAtPhasePoints? refList[xband+1]+1: refList[xband+1]);
                        double x=shewhart.getSubgrp(index0);
                        double y=pline[i-1][1];
                        trans.project(x, y,0.0, temp);
                        int offs=glyphOffset + blockOffset;
                        xm=(float) temp[0]-offs;
                        currentRegion.lineTo(xm, (float) temp[1]);
                    }
                    currentRegion.lineTo(xm, bottomY);
                    currentRegion.lineTo(xl, bottomY);
                    currentRegion.closePath();
                    area.add(new Area(currentRegion));
                }
            }
        }

        return(area);
    }

    /**
     * Returns the regions where the first band has missing values,
     * or null if there are none.
     */
    public Area getMissingAreas() {

        Area area=null;

        BlockLegendElement phase = shewhart.getPhaseLegend();
        boolean usePhaseLimits=phase!=null;

        int iBand=0;
        
        double [] temp=new double[3];
        
        Rectangle r=yAxis.getScreenArea();
        double topX = r.x;
        double topY = r.y;
        int width = r.width;
        int height = r.height;
        double bottomX = topX + width;
        double bottomY = topY + height;
        shewhart.getBlockOffset();
        int offset=0;
      
        // Only the single-phase line is scanned; with a phase legend the result is always null.
        if(usePhaseLimits!=true)
        {
            int nPts=nData[iBand];
            double [][] pline=data[iBand];
            int i=0;
            double x=pline[i][0];
            double y=pline[i][1];
            boolean blank=false;
            for(i=0;i<nPts;i++)
            {
                x=pline[i][0];
                y=pline[i][1];
                trans.project(x, y,0.0, temp);
                // blank flips at each change between a present and a missing projected y. The
                // first missing point opens a full-height rectangle at its x, and the next present
                // point closes it at its own x. For example, missing from x = 150 and present
                // again at x = 210 gives x 150, width 60.
                if(blank?!Double.isNaN(temp[1]):Double.isNaN(temp[1]))
                {
                    double dx=((double)offset);
                    float tx=(float) (temp[0]-dx);
                    float ty=(float) (temp[1]);
                    if(blank)
                    {
                        //complete the region
                        r.width=(int) (tx-r.x);
                        if(area==null){
                            area=new Area();
                        }
                        area.add(new Area(r));
                        blank=false;
                    }
                    else
                    {
                        //start a new region
                        r=new Rectangle();
                        r.x=(int) tx;
                        r.y=(int) topY;
                        r.height=height;
                        blank=true;
                    }
                }
            }
        }
        return(area); 
    }

    /**
     * Returns the regions where the first band has values, or null
     * if no missing value splits it.
     */
    public Area getNonMissingAreas() {

        Area area=null;

        BlockLegendElement phase = shewhart.getPhaseLegend();
        boolean usePhaseLimits=phase!=null;

        int iBand=0;
        
        double [] temp=new double[3];
        
        Rectangle r=yAxis.getScreenArea();
        int width = r.width;
        int height = r.height;
        double topX = r.x;
        double topY = r.y;
        double bottomX = topX + width;
        double bottomY = topY + height;
        // For schemeType 2 the rectangles stay inside the default axis offsets 3 at the top and 4
        // at the bottom.
        if(schemeType==2){
            int dfltTopOffset = chart.getDefaultAxisOffset(3);
            int dfltBottomOffset = chart.getDefaultAxisOffset(4);
            topY=topY+dfltTopOffset;
            height=height-(dfltTopOffset + dfltBottomOffset);
        }
        shewhart.getBlockOffset();
        int offset=0;
        double [][] pline=data[iBand];
      
        if(usePhaseLimits!=true && pline!=null)
        {
            int nPts=nData[iBand];
            int i=0;
            double x=pline[i][0];
            double y=pline[i][1];
            // blank starts from the first point, so a leading gap adds no empty rectangle.
            boolean blank=Double.isNaN(y);
            for(i=0;i<nPts;i++)
            {
                x=pline[i][0];
                y=pline[i][1];
                trans.project(x, y,0.0, temp);
                double dx=offset;
                float tx=(float) (temp[0]-dx);
                float ty=(float) (temp[1]);
                if(Double.isNaN(temp[1]))
                {
                    // Each switch from present to missing closes a rectangle that starts one pixel
                    // right of topX and ends at the missing point's x. For example, topX 100 and a
                    // missing point at 250 give x 101, width 149.
                    if(!blank)
                    {
                        if(area==null){
                            area=new Area();
                        }
                        r=new Rectangle();
                        //complete the region
                        r.x=(int)topX+1;
                        r.y=(int) topY;
                        r.width=(int) (tx-r.x);
                        r.height=height;
                        area.add(new Area(r));
                        blank=true;
                    }
                }
                else
                {
                    if(blank)
                    {
                        // After a gap, the next rectangle starts at the first present point.
                        topX=tx;
                    }
                    blank=false;
                }
            }
            // The trailing present run is added only when a gap was found, so an unbroken line
            // returns null.
            if(area!=null && !blank) {
                r=new Rectangle();
                r.x=(int) topX+1;
                r.y=(int) topY;
                r.width=(int) (bottomX-r.x);
                r.height=height;
                area.add(new Area(r));
            }
        }

        return(area); 
    }

    public Area getMaskingArea(int id) {
        Area area=null;
        // This uses the same split as getOutfillArea: 1 and 2 are cusum, and anything else is
        // Shewhart.
        if (schemeType==1 || schemeType==2) {
            area=getCusumMaskingArea(id);
        }
        else {
            area=getShewhartMaskingArea(id);
        }
        return area;
    }
  private static final int SCHEME_P = 1;
  private static final int SCHEME_CUSUM = 2;
  private static final int TAG_UPPER = 0;

  /**
   * Returns null when the band is off, or for a lower band with no CUSUM scheme and no phase
   * legend. Otherwise it returns the union of closed polygons running from the limit to the top
   * frame edge for band 0, or to the bottom edge for any other band.
   */
  public Area getCusumMaskingArea(int iBand) {
    double[] temp = new double[3];

    // Check to see if this band is turned on; return if it isn't.
    if (!bandOn[iBand]) {
      return null;
    }
    // Compute the set of polygons representing the gaps in the data and the phase limits.
    Area area = new Area();
    GeneralPath polygon = null;
    Rectangle r = yAxis.getScreenArea();
    int xLeft = r.x;
    int xRight = r.x + r.width;
    int yTop = r.y;
    int yBottom = r.y + r.height;
    // Interpreting the limits as a rectangle fill, the vertical extent of YAxis represents the
    // full coordinate space.
    boolean useAxisOffsets = true;
    if (useAxisOffsets) {
      yTop += chart.getDefaultAxisOffset(4);
      yBottom -= chart.getDefaultAxisOffset(4);
    }

    // Data structures for phase polygon and points.
    int jj = 0;   //common debug counter
    boolean useExtendedRange = true;
    int yFrame = (iBand == 0) ? yTop : yBottom;

    polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD, 4);
    polygon.moveTo(xLeft, yFrame);
    if (debugFill) System.out.println((jj++) + ": " + xLeft + ", " + yFrame);

    //CUSUM implementation
    if (schemeType == SCHEME_CUSUM) {
      int igrpLower = getSubsetListMin();
      // Offset in data units from the origin back to the left end of the subgroup range. For
      // example, originX 10, minimum tick 0 and igrpLower 2 give dx 8.
      double dx = originX - (xAxis.getMinMaxTickMarkValues()[0] + igrpLower);
      // Screen rise of the sloped arm over dx. For example, a y scale of 5 and kAdjust 0.5 with dx
      // 8 give dy 20.
      double dy = chart.getYScale() * kAdjust * dx;

      //start at the left edge of the YAxis rectangle and run to the projected origin
      if (iBand == 0) {
        trans.project(originX, originY + hScaled, 0, temp);
        double vUpper = temp[1];
        // The arm meets the left edge dy away from the projected limit, above it for band 0 and
        // below it otherwise, then slopes in to the origin.
        polygon.lineTo(xLeft, (float) (vUpper - dy));
        polygon.lineTo((float) temp[0], (float) vUpper);
        if (debugFill) System.out.println((jj++) + ": " + xLeft + ", " + (int) (vUpper - dy));
        if (debugFill) System.out.println((jj++) + ": " + (int) temp[0] + ", " + (int) vUpper);
      } else {
        trans.project(originX, originY - hScaled, 0, temp);
        double vLower = temp[1];
        polygon.lineTo(xLeft, (float) (vLower + dy));
        polygon.lineTo((float) temp[0], (float) vLower);
        if (debugFill) System.out.println((jj++) + ": " + xLeft + ", " + (int) (vLower + dy));
        if (debugFill) System.out.println((jj++) + ": " + (int) temp[0] + ", " + (int) vLower);
      }
      // Dropping to the frame at the origin's x lets closePath run back along the frame to the
      // starting corner.
      polygon.lineTo((float) temp[0], yFrame);
      if (debugFill) System.out.println((jj++) + ": " + (int) temp[0] + ", " + yFrame);

    }
    else  //Shewhart
    {
      //Check for phase information.
      BlockLegendElement phase = shewhart.getPhaseLegend();
      boolean usePhaseLimits = (phase != null);

      if (!usePhaseLimits) {
        trans.project(0, hScaled, 0, temp);
        if (iBand == 0) {
          polygon.moveTo(xLeft, yFrame);
          polygon.lineTo(xLeft, (float) temp[1]);
          polygon.lineTo(xRight, (float) temp[1]);
          polygon.lineTo(xRight, yFrame);
          if (debugFill) System.out.println((jj++) + ": " + xLeft + ", " + yFrame);
          if (debugFill) System.out.println((jj++) + ": " + xLeft + ", " + (int) temp[1]);
          if (debugFill) System.out.println((jj++) + ": " + xRight + ", " + (int) temp[1]);
          if (debugFill) System.out.println((jj++) + ": " + xRight + ", " + yFrame);
        } else {
          return null;
        }
      } else { // phase limits on
        int blockOffset = shewhart.getBlockOffset();
        int offset = 0;

        // Use data from the phase legend to determine the interpolation for each polygon.
        boolean phaseBreak = phase.getPhaseBreak();
        int nPhase = phase.nIndices;
        ShewhartIndex[] indices = phase.indices;
        int[] refList = phase.getPhaseBoundaries();
        // Create a series of overlapping polygons by phase.
        for (int iPhase = 0; iPhase < nPhase; iPhase++) {
          ShewhartIndex index = indices[iPhase];
          if (!phaseLimitsOn[iPhase])  //Exclude a polygon that lacks phase limits
            continue;

          //add a new cycle to the existing path
          final int nUpper = 2; //limit region doesn't depend on underlying phase data.
          final int nLower = 2; //limit region doesn't depend on underlying phase data.
          double pline[][] = phaseLimits[iBand][iPhase];
          int nPlot = (iBand == 0) ? nUpper : nLower;
          polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD, nUpper + nLower + 4);

          if (debugFill && nPhase > 1)
            System.out.println("Phase: " + iPhase);

          jj = 0;     //common debug counter
          double lastX = 0.0;
          double lastY = 0.0;
          int i = 0;
          for (i = 0; i < nPlot; i++) {
            double x = pline[i][0];
            double y = pline[i][1];
            if (Double.isNaN(y))
              continue;
            trans.project(x, y, 0, temp);
            //Define the polygon using the control limit at the first valid point.
            if (iPhase == 0) {
              polygon.moveTo(xLeft, yFrame);
              polygon.lineTo(xLeft, (float) temp[1]);
              lastX = xLeft;
              lastY = temp[1];
              if (debugFill) System.out.println((jj++) + ": " + xLeft + ", " + yFrame);
              if (debugFill) System.out.println((jj++) + ": " + xLeft + ", " + (int) temp[1]);
            } else {
              double dx = (i == 0) ? glyphOffset + blockOffset : offset;
              polygon.moveTo((float) (temp[0] - dx), yFrame);
              polygon.lineTo((float) (temp[0] - dx), (float) temp[1]);
              lastX = temp[0] - dx;
              lastY = temp[1];
              if (debugFill) System.out.println((jj++) + ": " + (int) (temp[0] - dx) + ", " + yFrame);
              if (debugFill) System.out.println((jj++) + ": " + (int) (temp[0] - dx) + ", " + (int) temp[1]);
            }
            // break skips the loop increment, so this advances past the first valid point before
            // the second loop resumes.
            i++;
            break;
          }
          int iLast = i;
          for (; i < nPlot; i++) {
            double x = pline[i][0];
            double y = pline[i][1];
            if (Double.isNaN(y))
              continue;
            trans.project(x, y, 0, temp);
            // i is at least 1 here and offset is 0, so later points are not shifted.
            double dx = (i == 0) ? blockOffset : offset;
            polygon.lineTo((float) (temp[0] - dx), (float) temp[1]);
            iLast = i;
            lastX = temp[0] - dx;
            lastY = temp[1];
            if (debugFill) System.out.println((jj++) + ": " + (int) (temp[0] - dx) + ", " + (int) temp[1]);
          }
          //the last polygon extends to the right edge
          if (iPhase == nPhase - 1) {
            // temp still holds the last projected point, so the edge runs at that limit's height.
            polygon.lineTo(xRight, (float) temp[1]);
            polygon.lineTo(xRight, yFrame);
            if (debugFill) System.out.println((jj++) + ": " + xRight + ", " + (int) temp[1]);
            if (debugFill) System.out.println((jj++) + ": " + xRight + ", " + yFrame);
          } else //otherwise close the polygon at the phase boundary
          {
            if (!phaseBreak) {
              //extend the last limit to the next phase boundary
              int j = (useExtendedRange) ? refList[iPhase + 1] + 1 : refList[iPhase + 1];
              double x = shewhart.getSubgrp(j);
              double y = pline[iLast][1];
              trans.project(x, y, 0, temp);
              double dx = glyphOffset + blockOffset;
              polygon.lineTo((float) (temp[0] - dx), (float) temp[1]);
              polygon.lineTo((float) (temp[0] - dx), yFrame);
              if (debugFill) System.out.println((jj++) + ": " + (int) (temp[0] - dx) + ", " + (int) temp[1]);
              if (debugFill) System.out.println((jj++) + ": " + (int) (temp[0] - dx) + ", " + yFrame);
            } else {
              double dx = (i == 0) ? blockOffset : offset;
              polygon.lineTo((float) (temp[0] - dx), yFrame);
              if (debugFill) System.out.println((jj++) + ": " + (int) (temp[0] - dx) + ", " + yFrame);
            }
          }
          if (debugFill) System.out.println("\n");

          //The contour must be closed manually before it is turned into an Area.
          polygon.closePath();
          Area poly = new Area(polygon);
          area.add(poly);
        }
      }
    }
    if (debugFill) System.out.println("\n");
    //The contour must be closed manually before it is turned into an Area.
    polygon.closePath();
    Area poly = new Area(polygon);
    area.add(poly);
    return area;
  }

  /**
   * Like the CUSUM variant, but the frame is inset by both axis offsets, and limits come from data
   * or per-phase limits. Returns null only when the band is off. It returns an empty Area when no
   * phase yields a valid point.
   */
  public Area getShewhartMaskingArea(int iBand) {
    double[] temp = new double[3];

    // Check to see if this band is turned on; return if it isn't.
    if (!bandOn[iBand]) {
      return null;
    }
    // Compute the set of polygons representing the gaps in the data and the phase limits.
    Area area = new Area();
    GeneralPath polygon = null;
    Rectangle r = yAxis.getScreenArea();
    // Horizontal edges are inset by the x axis offsets so the mask stops where the axis range
    // ends.
    int xLeft = r.x + xAxis.getStartOffset();
    int xRight = r.x + r.width - xAxis.getEndOffset();
    int yTop = r.y;
    int yBottom = r.y + r.height;
    // Interpreting the limits as a rectangle fill, the vertical extent of YAxis represents the
    // full coordinate space.
    boolean useAxisOffsets = true;
    if (useAxisOffsets) {
      yTop += yAxis.getEndOffset();
      yBottom -= yAxis.getStartOffset();
    }

    int blockOffset = shewhart.getBlockOffset();
    int offset = 0;
    BlockLegendElement phase = shewhart.getPhaseLegend();
    boolean usePhaseLimits = (phase != null);
    int nPhase;
    ShewhartIndex[] indices;
    int[] refList;
    boolean phaseBreak;
    if (usePhaseLimits) {
      phaseBreak = phase.getPhaseBreak();
      nPhase = (usePhaseLimits) ? phase.nIndices : 1;
      indices = phase.indices;
      refList = phase.getPhaseBoundaries();
    } else {
      phaseBreak = false;
      nPhase = 1;
      indices = null;
      refList = null;
    }

    // Data structures for phase polygon and points.
    ShewhartIndex index;
    boolean useExtendedRange = shewhart.isSupersetOn();
    double[][] pline = null;
    int nPlot, nUpper, nLower;

    int yFrame = (iBand == 0) ? yTop : yBottom;

    //Check for phase information.
    // Create a series of overlapping polygons by phase.
    for (int iPhase = 0; iPhase < nPhase; iPhase++) {
      if (usePhaseLimits) {
        index = indices[iPhase];
        if (!phaseLimitsOn[iPhase])  //Exclude a polygon that lacks phase limits
          continue;
        else {
          // Only the count for the requested band is used for nPlot. The other band's count only
          // sizes the path's initial capacity.
          nUpper = (iBand == 0) ? nPhaseLimits[0][iPhase] : 2;
          nLower = (iBand == 1) ? nPhaseLimits[1][iPhase] : 2;
        }
      } else {
        nUpper = (iBand == 0) ? nData[0] : 2;
        nLower = (iBand == 1) ? nData[1] : 2;
      }
      pline = (usePhaseLimits) ? phaseLimits[iBand][iPhase] : data[iBand];
      boolean valid = false;
      boolean roundToPixels = true;
      // A band or phase without limit data contributes nothing.
      if (pline == null) {
        continue;
      } else {
        nPlot = (iBand == 0) ? nUpper : nLower;
        polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD, nUpper + nLower + 4);
      }
      if (debugFill && nPhase > 1)
        System.out.println("Phase: " + iPhase);

      int jj = 0;   //common debug counter
      double lastX = 0;
      double lastY = 0;
      int i = 0;
      for (i = 0; i < nPlot; i++) {
        double x = pline[i][0];
        double y = pline[i][1];
        if (Double.isNaN(y))
          continue;
        trans.project(x, y, 0, temp);
        if (roundToPixels) {
          // Rounds each limit toward the space between the limits, so the mask edge lands on a
          // whole pixel. For example, 120.3 becomes 121 for the upper band and 120 for the lower.
          temp[1] = (iBand == TAG_UPPER) ? Math.ceil(temp[1]) : Math.floor(temp[1]);
        }
        valid = true;

        //Define the polygon using the control limit at the first valid point.
        if (iPhase == 0) {
          polygon.moveTo(xLeft, yFrame);
          polygon.lineTo(xLeft, (float) temp[1]);
          // lastX is only read when a CUSUM polygon is closed; with a single valid point it closes
          // at xAxisPosition[0].
          lastX = xAxisPosition[0];
          lastY = temp[1];
          if (debugFill) System.out.println((jj++) + ": " + xLeft + ", " + yFrame);
          if (debugFill) System.out.println((jj++) + ": " + xLeft + ", " + (int) temp[1]);
        } else {
          int dx = (i == 0) ? glyphOffset + blockOffset : offset;
          polygon.moveTo((float) temp[0] - dx, yFrame);
          polygon.lineTo((float) temp[0] - dx, (float) temp[1]);
          lastX = temp[0] - dx;
          lastY = temp[1];
          if (debugFill) System.out.println((jj++) + ": " + (int) (temp[0] - dx) + ", " + yFrame);
          if (debugFill) System.out.println((jj++) + ": " + (int) (temp[0] - dx) + ", " + (int) temp[1]);
        }
        i++;
        break;
      }
      // A phase whose limits are all NaN yields no polygon.
      if (!valid) {
        continue;   //new phase polygon
      }
      int iLast = i;
      for (; i < nPlot; i++) {
        double x = pline[i][0];
        double y = pline[i][1];
        if (Double.isNaN(y))
          continue;
        trans.project(x, y, 0, temp);
        if (roundToPixels) {
          temp[1] = (iBand == TAG_UPPER) ? Math.ceil(temp[1]) : Math.floor(temp[1]);
        }
        int dx = (i == 0) ? blockOffset : offset;
        polygon.lineTo((float) temp[0] - dx, (float) temp[1]);
        iLast = i;
        lastX = temp[0] - dx;
        lastY = temp[1];
        if (debugFill) System.out.println((jj++) + ": " + (int) (temp[0] - dx) + ", " + (int) temp[1]);
      }
      //the last polygon extends to the right edge
      if (iPhase == nPhase - 1) {
        // CUSUM limits stop at the last plotted point instead of reaching the right edge.
        if (schemeType == SCHEME_CUSUM) {
          polygon.lineTo((float) lastX, yFrame);
          if (debugFill) System.out.println((jj++) + ": " + (int) lastX + ", " + yFrame);
        } else {
          polygon.lineTo(xRight, (float) temp[1]);
          polygon.lineTo(xRight, yFrame);
          if (debugFill) System.out.println((jj++) + ": " + xRight + ", " + (int) temp[1]);
          if (debugFill) System.out.println((jj++) + ": " + xRight + ", " + yFrame);
        }
      } else //otherwise close the polygon at the phase boundary
      if (usePhaseLimits) {
        if (!phaseBreak) {
          //extend the last limit to the next phase boundary (rounding check applied).
          int j = (useExtendedRange) ? refList[iPhase + 1] + 1 : refList[iPhase + 1];
          double x = shewhart.getSubgrp(j);
          double y = pline[iLast][1];
          trans.project(x, y, 0, temp);
          if (roundToPixels) {
            temp[1] = (iBand == TAG_UPPER) ? Math.ceil(temp[1]) : Math.floor(temp[1]);
          }
          int dx = glyphOffset + blockOffset;
          polygon.lineTo((float) temp[0] - dx, (float) temp[1]);
          polygon.lineTo((float) temp[0] - dx, yFrame);
          if (debugFill) System.out.println((jj++) + ": " + (int) (temp[0] - dx) + ", " + (int) temp[1]);
          if (debugFill) System.out.println((jj++) + ": " + (int) (temp[0] - dx) + ", " + yFrame);
        } else {
          int dx = (i == 0) ? blockOffset : offset;
          polygon.lineTo((float) temp[0] - dx, yFrame);
          if (debugFill) System.out.println((jj++) + ": " + (int) (temp[0] - dx) + ", " + yFrame);
        }
      }
      if (debugFill) System.out.println("\n");

      //The contour must be closed manually before it is turned into an Area.
      polygon.closePath();
      Area poly = new Area(polygon);
      area.add(poly);
    }
    return area;
  }

  /**
   * Fills the area between the upper and lower control limits.
   *
   * @param  p Graphics2D that receives drawing commands
   * @param  callHighlightDraw boolean; if true, the overlap opacity is used when
   * blocks or phases are shown.
   */
  public void drawInFillArea(Object p, boolean callHighlightDraw) {
    if (p == null) {
      return;
    }
    Graphics2D g = (Graphics2D) p;
    Composite old = g.getComposite();

    boolean useOpacity = callHighlightDraw;
    if (useOpacity) {
      BlockLegendElement blocks = shewhart.getBlockLegend();
      BlockLegendElement phase = shewhart.getPhaseLegend();
      boolean blocksOn = (blocks != null && blocks.isLegendOn());
      boolean phasesOn = (phase != null && (phase.isLegendOn() || phase.isPhaseBoxOn()));
      // The overlap opacity applies only when blocks or phases are visible; otherwise the plain
      // in-fill opacity is used.
      float alpha = (!blocksOn && !phasesOn) ? inFillOpacity : overlapOpacity;
      AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);
      g.setComposite(ac);
    } else {
      AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, inFillOpacity);
      g.setComposite(ac);
    }

    Rectangle r = yAxis.getScreenArea();
    if (clipChartArea) {
      clipAreaX = r.x;
      clipAreaY = r.y;
      // The extra pixel keeps the right and bottom edges of the axis area inside the clip.
      clipAreaWidth = r.width + 1;
      clipAreaHeight = r.height + 1;
      // For CUSUM the clip is shortened by the default axis offsets 3 and 4, matching the inset
      // the CUSUM mask uses.
      if (schemeType == SCHEME_CUSUM) {
        int startOffset = chart.getDefaultAxisOffset(4);
        int endOffset = chart.getDefaultAxisOffset(3);
        clipAreaY += endOffset;
        clipAreaHeight -= startOffset + endOffset;
      }
      //setClip uses int instead of double values
      g.setClip(clipAreaX, clipAreaY, clipAreaWidth, clipAreaHeight);
    } else {
      g.setClip(null);
    }

    //Set a one-pixel stroke
    BasicStroke stroke = new BasicStroke(1.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 1f);
    Stroke oldStroke = g.getStroke();
    g.setStroke(stroke);
    g.setColor(inFillColor);

    boolean maskMissingPhases = false;
    boolean useAxisOffsets = true;
    boolean useExtendedRange = false;
    Area area = getInfillArea(maskMissingPhases, useAxisOffsets, useExtendedRange);

    //Mask the fill?
    Area mask = ((schemeType == SCHEME_P) || (schemeType == SCHEME_CUSUM)) ? null : getNonMissingAreas();
    if (mask != null) {
      // setClip replaces the chart-area clip set above rather than intersecting with it.
      g.setClip(mask);
    }
    g.fill(area);

    //Clean up.
    g.setClip(null);
    g.setStroke(oldStroke);
    g.setComposite(old);
    area.reset();
  }


	/**
	 * Method that draws out-of-control regions for the Shewhart charts.
	 *
	 * @param p java.lang.Object that is cast to a Graphics object
	 * @param callHighlightDraw boolean that selects the overlap opacity when block or phase legends are on
	 */
	public void drawOutFill(Object p, boolean callHighlightDraw) {
		// Receives projected screen coordinates, x in index 0 and y in index 1. After the loops it
		// still holds the last valid point, which closes each polygon.
		double[] temp = new double[3];

		// Encapsulate creation of a graphics, return if this fails
		if (p == null) return;
		Graphics2D g = (Graphics2D)p;
		
		// The composite in place on entry. It is put back at the end and after each debug outline.
		Composite old = g.getComposite();
		// With callHighlightDraw, the fill uses overlapOpacity whenever a block legend, phase
		// legend or phase box is showing, and outFillOpacity otherwise. Without it, outFillOpacity
		// is always used.
		boolean useOpacity = callHighlightDraw;
		if (useOpacity) {
			BlockLegendElement blocks = shewhart.getBlockLegend();
			BlockLegendElement phase = shewhart.getPhaseLegend();
			boolean blocksOn = blocks!=null && blocks.isLegendOn();
			boolean phasesOn = phase!=null && (phase.isLegendOn() || phase.isPhaseBoxOn());
			float alpha = (!blocksOn && !phasesOn) ? outFillOpacity: overlapOpacity;
			AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha);
			g.setComposite(ac);
		}
		else {
			AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, outFillOpacity);
			g.setComposite(ac);
		}
		Stroke oldStroke = g.getStroke();
		BasicStroke stroke =
			new BasicStroke(1.0f, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_MITER, 1.0f);
		
		Rectangle r = yAxis.getScreenArea();
		int xLeft = r.x;
		int xRight = r.x;
		int yTop = r.y;
		int yBottom = r.y + r.height;
		// The axis values are offset from the ends of the axes
		boolean useAxisOffsets = true;
		if (useAxisOffsets) {
			// Moves the baselines inward from the axis ends to where the axis values begin.
			yTop += yAxis.getEndOffset();
			yBottom -= yAxis.getStartOffset();
		}
		if (clipChartArea) {
			this.clipAreaX = r.x;
			this.clipAreaY = r.y;
			// One pixel wider and taller, so the right and bottom edges of the axis area fall
			// inside the clip.
			this.clipAreaWidth = r.width+1;
			this.clipAreaHeight = r.height+1;
			g.setClip(clipAreaX, clipAreaY, clipAreaWidth, clipAreaHeight);
		}
		else g.setClip(null);
		g.setStroke(stroke);
		g.setColor(outFillColor);
		//If phases are on, then we need to segregate by phases
		boolean phaseBreakOn = false;
		int nPhase = 0;
		ShewhartIndex[] indices = null;
		BlockLegendElement phase = shewhart.getPhaseLegend();
		if (phase != null) {
			// Fills are split by phase only when phase breaks are requested. Without a phase
			// legend one polygon spans all points.
			phaseBreakOn = shewhart.getPhaseBreak();
			nPhase = phase.nIndices;
			indices = phase.indices;
		}
		
		/********************************************************
		*	A region is filled only when the control limit
		*	band on its side is turned on.
		********************************************************/
		boolean fillAbove = bandOn[0];
		boolean fillBelow = bandOn[1];
		int nPts = nObs;
		// Switches the active list and returns its point count. The superset list lets the fill
		// run across page edges.
		nPts = connectAcrossPages ? applySupersetList() : applySubsetList();
		
		/****************************************************
		*	Fill in the upper out-of-control region.
		*****************************************************/
		if (fillAbove) {
			// The polygon is filled through this mask, so only the part inside it is painted.
			Area mask = getMaskingArea(0);

			// Capacity is one point per subgroup plus the two baseline corners.
			GeneralPath polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD, nPts+2);
			double  pline[][] = response;
			// No phase consideration, just one big block
			if (phaseBreakOn == false) {
				// The polygon starts on the bottom baseline under the first valid point, follows
				// every non-NaN response, then drops to the baseline under the last valid point.
				// NaN responses are skipped, so the outline bridges gaps.
				int first = 0;
				int last = nPts - 1;
				boolean valid = false;
				int i;
				// Start at left palette for first found valid response
				for (i=first; i<=last; i++) {
					double d =
						clipExtremes ? clipResponse(i) : response[i][1];
					if (Double.isNaN(d) == false) {
						trans.project(pline[i][0], d, 0, temp);
						polygon.moveTo((float)temp[0], yBottom);
						polygon.lineTo((float) temp[0], (float) temp[1]);
						break;
					}
				}
				// Add points for each remaining subgroup with a valid response
				for (++i; i<=last; i++) {
					double d =
						clipExtremes ? clipResponse(i) : response[i][1];
					if (Double.isNaN(d) == false) {
						trans.project(pline[i][0], d, 0, temp);
						polygon.lineTo((float)temp[0], (float)temp[1]);
						// valid is set only in this second loop, so fewer than two valid responses
						// draws nothing for this region or phase.
						valid = true;
					}
				}
				// The added border lines can only be added if some valid
				// data values were used
				if (valid) {
					polygon.lineTo((float)temp[0], (float) yBottom);
					polygon.closePath();
					if (debugFill) System.out.println("Upper clipping area:");
					
					if (debugFill == false) {
						// The mask replaces the chart-area clip, and the clip is cleared
						// afterwards, so later drawing in this method is unclipped.
						g.setClip(mask);
						g.fill(polygon);
						g.setClip(null);
					}
					else {
						// Debug mode draws the mask outline opaque instead of filling, then
						// returns to the entry composite rather than the fill opacity.
						AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f);
						g.setComposite(ac);
						g.setColor(Color.green);
						g.setClip(null);
						g.draw(mask);
						g.setComposite(old);
					}
				}
			} // End of non-phase upper out of control fill
			// Phases -> Fill in each phase with its own upper out-of-control clipping area
			else {
				for (int iPhase=0; iPhase<nPhase; iPhase++) {
					ShewhartIndex index = indices[iPhase];
					// Phase bounds are clamped to the point list. With connectAcrossPages the end
					// index moves two points on: a phase ending at 9 runs to 11, capped at nPts-1.
					int first = Math.max(index.first, 0);
					int last = connectAcrossPages 
						   ? 1 + index.last + 1 : index.last;
					last = Math.min(last, nPts-1);
					
					boolean valid = false;
					int i;
					// Start at the left palette for first found valid response
					for (i=first; i<=last; i++) {
						double d =
							clipExtremes ? clipResponse(i) : response[i][1];
						if (Double.isNaN(d) == false) {
							trans.project(pline[i][0], d, 0, temp);
							polygon.moveTo((float)temp[0], yBottom);
							polygon.lineTo((float)temp[0], (float)temp[1]);
							break;
						}
					}
					// Add points for each remaining subgroup with a valid response
					for (++i; i<=last; i++) {
						double d =
							clipExtremes ? clipResponse(i) : response[i][1];
						if (Double.isNaN(d) == false) {
							trans.project(pline[i][0], d, 0, temp);
							polygon.lineTo((float)temp[0], (float)temp[1]);
							valid = true;
						}
					}
					// The added border lines can only be added if some valid
					// data values were used
					if (valid) {
						polygon.lineTo((float)temp[0], (float) yBottom);
						polygon.closePath();
						if (debugFill) System.out.println("Upper clipping area:");
	
						if (debugFill == false) {
							g.setClip(mask);
							g.fill(polygon);
							g.setClip(null);
						}
						else {
							AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f);
							g.setComposite(ac);
							g.setColor(Color.green);
							g.setClip(null);
							g.draw(mask);
							g.setComposite(old);
						}
						// Clears the path so each phase is filled on its own.
						polygon.reset();
					}
				}
			} // End of phase upper out of control fill
		}

		/****************************************************
		*	Fill in the lower out-of-control region.
		*****************************************************/
		if (fillBelow) {
			// Mirrors the upper fill, but the polygon closes to the top baseline, yTop.
			Area mask = getMaskingArea(1);

			GeneralPath polygon = new GeneralPath(GeneralPath.WIND_EVEN_ODD, nPts+2);
			double  pline[][] = response;
			// No phase consideration, just one big block
			if (phaseBreakOn == false) {
				int first = 0;
				int last = nPts - 1;
				boolean valid = false;
				int i;
				// Start at left palette for first found valid response
				for (i=first; i<=last; i++) {
					double d =
						clipExtremes ? clipResponse(i) : response[i][1];
					if (Double.isNaN(d) == false) {
						trans.project(pline[i][0], d, 0, temp);
						polygon.moveTo((float)temp[0], yTop);
						polygon.lineTo((float)temp[0], (float)temp[1]);
						break;
					}
				}
				// Add points for each remaining subgroup with a valid response
				for (++i; i<=last; i++) {
					double d =
						clipExtremes ? clipResponse(i) : response[i][1];
					if (Double.isNaN(d) == false) {
						trans.project(pline[i][0], d, 0, temp);
						polygon.lineTo((float)temp[0], (float)temp[1]);
						valid = true;
					}
				}
				// The added border lines can only be added if some valid
				// data values were used
				if (valid) {
					polygon.lineTo((float)temp[0], (float) yTop);
					polygon.closePath();
					if (debugFill) System.out.println("Lower clipping area:");
					
					if (debugFill == false) {
						g.setClip(mask);
						g.fill(polygon);
						g.setClip(null);
					}
					else {
						AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f);
						g.setComposite(ac);
						g.setColor(Color.cyan);
						g.setClip(null);
						g.draw(mask);
						g.setComposite(old);
					}
				}
			} // End of non-phase lower out of control fill
			// Phases -> Fill in each phase with its own lower out-of-control clipping area
			else {
				for (int iPhase=0; iPhase<nPhase; iPhase++) {
					ShewhartIndex index = indices[iPhase];
					int first = Math.max(index.first, 0);
					int last = connectAcrossPages 
						   ? 1 + index.last + 1 : index.last;
					last = Math.min(last, nPts-1);
					
					boolean valid = false;
					int i;
					// Start at the left palette for first found valid response
					for (i=first; i<=last; i++) {
						double d =
							clipExtremes ? clipResponse(i) : response[i][1];
						if (Double.isNaN(d) == false) {
							trans.project(pline[i][0], d, 0, temp);
							polygon.moveTo((float)temp[0], yTop);
							polygon.lineTo((float)temp[0], (float)temp[1]);
							break;
						}
					}
					// Add points for each remaining subgroup with a valid response
					for (++i; i<=last; i++) {
						double d =
							clipExtremes ? clipResponse(i) : response[i][1];
						if (Double.isNaN(d) == false) {
							trans.project(pline[i][0], d, 0, temp);
							polygon.lineTo((float)temp[0], (float)temp[1]);
							valid = true;
						}
					}
					// The added border lines can only be added if some valid
					// data values were used
					if (valid) {
						polygon.lineTo((float)temp[0], (float) yTop);
						polygon.closePath();
						if (debugFill) System.out.println("Lower clipping area:");

						if (debugFill == false) {
							g.setClip(mask);
							g.fill(polygon);
							g.setClip(null);
						}
						else {
							AlphaComposite ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f);
							g.setComposite(ac);
							g.setColor(Color.cyan);
							g.setClip(null);
							g.draw(mask);
							g.setComposite(old);
						}

						polygon.reset();
					}
				}
			} // End of phase lower out of control fill
		}
		
		g.setStroke(oldStroke);
		g.setComposite(old);
		if (clipChartArea) g.setClip(null);
		// Restores the subset list, since the fill may have switched to the superset list.
		applySubsetList();
  }  // End of drawOutFill


	/**
	 * Method that draws the index labels at the points where limits change.
	 *
	 * @param p java.lang.Object that is cast to a Graphics object
	 */
	public void drawIndexLabels(Object p, int when) {
		double[] temp = new double[3];
		
		// Encapsulate creation of a graphics, return if this fails
		if (p == null) return;
		// Draws nothing unless limits are on, and only in the drawing pass that matches
		// phaseLimitLabelsWhen.
		if (limitsOn == false) return;
		if (when != phaseLimitLabelsWhen) return;
		
		Graphics2D g = (Graphics2D)p;
		TextLayout tl = null;
		Rectangle2D rect = null;
		FontRenderContext fr = g.getFontRenderContext();

		// With a numeric subgroup variable the label x comes from that variable's value; otherwise
		// the subgroup position itself is projected.
		boolean numeric = dataFilter.isNumericVariable(subgrpVar);

		Object aa = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g.setRenderingHint(
			RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_ON);
		Stroke oldStroke = g.getStroke();
		BasicStroke stroke =
			new BasicStroke(1.0f);
		g.setStroke(stroke);
		g.setFont(insetLabelFont);
		g.setColor(insetLabelColor);
		if (clipChartArea) {
			g.setClip(null);
		}
		else g.setClip(null);

		/************************************************
		*	Vertical bounds of the plot area
		***********************************************/
		int lry;
		int uly;
		boolean test = true;
		if (test == false) {
			BBox frame = chart.getFrame();
			uly = frame.getY();
			lry = frame.getLRY();
		}
		else {
			Rectangle r = yAxis.getScreenArea();
			// The same vertical bounds as the fill baselines. uly is above lry on screen.
			lry = r.y + r.height - yAxis.getStartOffset();
			uly = r.y + yAxis.getEndOffset();
		}

		int igrpLower = getSubsetListMin();
		
		for (int i=0; i<3; i++) {
			if (bandOn[i] == false) continue;
			IndexInfo[] list = indices[i];
			if (list == null) continue;
			int n = list.length;
			// Draw the label for each possible transition
			for (int iVal=0; iVal<n; iVal++) {
				IndexInfo index = list[iVal];
				String label = index.label[0];
				// Varying limits have no single value to label. Null, empty and "." labels are
				// also skipped.
				if (index.varying) continue;
				if (label == null) continue;
				if (label.length() == 0) continue;
				if (label.equalsIgnoreCase(".")) continue;
				if (label.equalsIgnoreCase("")) continue;
				int x;
				// If this is the first transition, get the first x coordinate
				// for the plot
				if (iVal == 0) x = chart.getFrame().getX();
				// Otherwise, get the coordinate for the subgroup/transition
				else {
					// Subgroup index relative to the start of the subset list
					int igrp = index.first - igrpLower;
					double d = numeric ? dataFilter.getNumericValue(subgrpVar, igrp) : igrp;
					trans.project(d, 0, 0, temp);
					x = (int)(temp[0]);
					x -= this.glyphOffset;
				}
				x += shewhart.getBlockX();
				double d = index.limit;
				trans.project(0, d, 0, temp);
				int y = (int)(temp[1]);

				// Measure the label height
				tl = new TextLayout(label, insetLabelFont, fr);
				rect = tl.getBounds();
				int height = (int)rect.getHeight();

				// Draw the text
				int tempY;
				// drawString puts the baseline at y. Upper and center labels go above the line
				// when 5 pixels plus the text height still fall below uly, otherwise just below
				// it. Lower labels go below when they stay above lry, otherwise above. A limit at
				// y 100 with text height 10 tests 85 against uly.
				switch (i) {
					case 0:
						tempY = y - (5 + height);
						if (tempY > uly)
							y -= ShewhartMargins.getDefaultY();
						else
							y += height + ShewhartMargins.getDefaultY();
						break;
					case 1:
						tempY = y + (5 + height);
						if (tempY < lry)							
							y += height + ShewhartMargins.getDefaultY();
						else
							y -= ShewhartMargins.getDefaultY();
						break;
						
					case 2:
						tempY = y - (5 + height);
						if (tempY > uly)
							y -= ShewhartMargins.getDefaultY();
						else
							y += height + ShewhartMargins.getDefaultY();
						break;
				}
				g.drawString(label, x, y);
			}
		}
		// Only antialiasing and stroke are restored. Font, color and clip stay as set here.
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aa);
		g.setStroke(oldStroke);
	} // End of drawIndexLabels


	/**
	 * Method that draws the limit labels on the right side of the graph.
	 *
	 * @param p java.lang.Object that is cast to a Graphics object
	 */
	public void drawMarginLabels(Object p) {
		if (p == null) return;
		if (!limitsOn || !labelsOn) return;
		Graphics2D g = (Graphics2D) p;
		
		Object aa = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
		g.setRenderingHint(
			RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_ON);
		Stroke oldStroke = g.getStroke();
		BasicStroke stroke =
			new BasicStroke(1.0f);
		g.setStroke(stroke);
		g.setFont(limitLabelFont);

		boolean isEngraved =
			false;
		Color backgroundColor = shewhart.getBackground();
		Color chartBackgroundColorBright =
			ColorUtilities.brighter(backgroundColor, .2);

		if (clipChartArea) {
			g.setClip(null);
		}
		else g.setClip(null);
		
		//Position the band labels
		avoidCollisions();
		
		for (int i=0; i<3; i++) {
			if (bandLabelOn[i] == false) continue;
			Rectangle box = bandLabelBox[i];
			if (box == null) continue;
			// A y of -1 marks a box with no position.
			if (box.y==-1) continue;
			g.setColor(limitLabelColor);
			switch (i) {
				case 0:
				case 1:
					String str = bandLabel[i];
					// Inside this switch, continue moves on to the next band.
					if (str == null) continue;
					if (str.length()==0) continue;
					if (str.equals("")) continue;
					if (isEngraved) {
						g.setColor(chartBackgroundColorBright);
						g.drawString(bandLabel[i], box.x + 1, box.y + 1);						
					}
					g.drawString(bandLabel[i], box.x, box.y);
					break;
				case 2:
					// The center label is drawn from its attributed text, not from bandLabel[2].
					drawCTLLabel(p, true);
					break;
			}
		}
		g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aa);
		g.setStroke(oldStroke);
	} // End of drawMarginLabels()

	/**
	 * Public function that returns the adjusted positioning of the limit
	 * band label.  Adjustments are made to avoid colliding with the yAxis,
	 * the sigma legend, or any of the other limit band labels.
	 * @param r Rectangle containing the bounding box of the label
	 * @return Returns the final point of the band label
	 */
	public Point avoidCollisions(Rectangle r) {
		// r.y is the label's bottom and r.y - r.height its top; screen y grows downward.
		int fuzz = 2;
		
		int uly = r.y - r.height;
		int lry = r.y;
		int yAxisMin = yAxisPosition[0];
		// The label must start below both the axis top and the sigma legend with its margin,
		// counting the label's own height.
		int yAxisMax = Math.max(yAxisPosition[1],
								sigmaLegendLRy + ShewhartMargins.getDefaultY());
		yAxisMax += r.height;
		
		// When limits or labels are off, the position is returned unchanged.
		if (!limitsOn || !this.labelsOn )
			return new Point(r.x, r.y);
		
		// A missing box gets MAX_VALUE for its top and MIN_VALUE for its bottom, so overlap tests
		// against it fail. With no center box the first branch below is always taken.
		int uclUpper, uclLower;
		int lclUpper, lclLower;
		int ctlUpper, ctlLower;
		
		//Get uppermost point 
		uclUpper = (bandLabelBox[0] != null)
					? bandLabelBox[0].y - bandLabelBox[0].height
					: Integer.MAX_VALUE;
		//Get lowermost point
		uclLower = (bandLabelBox[0] != null) 
					? bandLabelBox[0].y
					: Integer.MIN_VALUE;
		//Get uppermost point 
		lclUpper = (bandLabelBox[1] != null)
					? bandLabelBox[1].y - bandLabelBox[1].height
					: Integer.MAX_VALUE;
		//Get lowermost point
		lclLower = (bandLabelBox[1] != null) 
					? bandLabelBox[1].y
					: Integer.MIN_VALUE;
		//Get uppermost point 
		ctlUpper = (bandLabelBox[2] != null) 
					? bandLabelBox[2].y - bandLabelBox[2].height
					: Integer.MAX_VALUE;
		//Get lowermost point
		ctlLower = (bandLabelBox[2] != null)
					? bandLabelBox[2].y
					: Integer.MIN_VALUE;

		// fuzz is a 2-pixel gap used to nudge labels off touching edges.
		int y = lry;
		//Make sure that the final position does not interfere with the 
		//positions of the other band labels
		if (lry <= ctlUpper) {
			// The label is above the center label. It is nudged up if touching, or placed just
			// below the upper-limit label if it overlaps it. Math.max then keeps it no higher than
			// yAxisMax.
			if (lry == ctlUpper)
				y -= fuzz;
			else if ((lry >= uclUpper) && (uly <= uclLower))
				y = uclLower + r.height + fuzz;
			//Verify that we aren't colliding with the y axis
			y = Math.max(y, yAxisMax);
		}
		else if (uly >= ctlLower) {
			// The label is below the center label. It is nudged down if touching, or moved above
			// the lower-limit label if overlapping, and kept no lower than yAxisPosition[0].
			if (uly == ctlLower)
				y += fuzz;
			else if ((uly <= lclLower) && (lry >= lclUpper))
				y = lclUpper - fuzz;
			//Verify that we aren't colliding with the y axis
			y = Math.min(y, yAxisMin);
		}
		else {
			// The label overlaps the center label. It moves below it if its top lies within the
			// center box, otherwise above it.
			if ((uly >= ctlUpper) && (uly <= ctlLower))
				y = ctlLower + fuzz + r.height;
			else 
				y = ctlUpper - fuzz;
		}
		
		return new Point(r.x, y);

	}

	/**
	 * Private function that adjusts the positioning of the label for a limit
	 * band if it is too close to the labels of the other limit bands or it starts
	 * to overlap the sigma legend.
	 *
	 */
	private void avoidCollisions() {
		// The center label is placed first because the upper and lower labels are fitted against
		// its top (yUpper) and bottom (yLower). Without a center label these stay at the component
		// height and 0.
		double[] temp = new double[3];
		
		Rectangle r = yAxis.getScreenArea();
		double yUpper = shewhart.getHeight();
		double yLower = 0;
		// The highest screen y a label may reach, below both the axis top and the sigma legend.
		double yAxisMax = Math.max(r.y, this.sigmaLegendLRy);
		double yAxisMin = r.y + r.height;
		
		BlockLegendElement phase = shewhart.getPhaseLegend();
			
		boolean usePhaseLimits = (phase != null);
		
		//Set the x position of the label boxes to be in line with the rest of the legends
		int x = sigmaLegendOrigin.x;		
		
		//Start with band center
		if (this.bandLabelBox[2] != null
				&& this.bandOn[2]
				&& this.bandLabelOn[2]) {
			
			double height = this.bandLabelBox[2].getHeight();
			double d = this.bandLabelBox[2].y;
			
			//A label without a position is turned off
			if (d == -1) {
				// The label is switched off here and not switched back on.
				this.bandLabelOn[2] = false;
				
			//Otherwise adjust it
			} else {
				// The stored y is taken as the label's vertical middle. Adding half the height and
				// rounding gives the baseline: y 100 and height 12 give 106.
				int y = (int)(d + (height)/2 + .5);

				this.bandLabelBox[2].x = x;
				this.bandLabelBox[2].y = y;
				yLower = y;
				yUpper = y - height;
				//Avoid collision with the sigma legend
				this.bandLabelOn[2] = (yUpper > yAxisMax) ? true : false;
			}
		}
		
		//Now do band above
		if (this.bandLabelBox[0] != null
				&& this.bandOn[0]
				&& this.bandLabelOn[0]) {
			
			double height = this.bandLabelBox[0].getHeight();
			double d = this.bandLabelBox[0].y;
			
			//A label without a position is turned off
			if (d == -1) {
				this.bandLabelOn[0] = false;
				
			//Otherwise adjust it
			} else {
				int y = (int)(d + (height)/2 + .5);
				// A quarter-height gap. With height 12 the adjustment needs 15 pixels between
				// yAxisMax and the center label top; otherwise the label keeps its place and may
				// be switched off below.
				double offset = (height / 4);
				//If we have enough room, we don't want to put it right up against the sigma legend
				//We should account for any of its boundaries
				if (yUpper - yAxisMax >= height + offset) {
					if (y - height < yAxisMax )
						y = (int)(yAxisMax + offset + height);
					if (y + offset > yUpper)
						y = (int)(yUpper - offset);
				}

				this.bandLabelBox[0].x = x;
				this.bandLabelBox[0].y = y;
				//Avoid collision with the center limit
				this.bandLabelOn[0] = (y <= yUpper && (y - height) >= yAxisMax) ? true : false;
			}		
		}

		//Now do band below
		if (this.bandLabelBox[1] != null
				&& this.bandOn[1]
				&& this.bandLabelOn[1]) {
			
				double height = this.bandLabelBox[1].getHeight();
				double d = this.bandLabelBox[1].y;
				
				//A label without a position is turned off
				if (d == -1) {
					this.bandLabelOn[1] = false;
					
				//Otherwise adjust it
				} else {
					int y = (int)(d + (height)/2 + .5);
					double offset = (height / 4);
					//If we have enough room, we don't want to put it right up against the axis
					if (yAxisMin - yLower >= height + offset) {
						if (y > yAxisMin )
							y = (int)yAxisMin;
						if ((y - (height + offset)) < yLower)
							y = (int)(yLower + height + offset);
					}
					
					this.bandLabelBox[1].x = x;
					this.bandLabelBox[1].y = y;
					//Avoid collision with the center limit
					this.bandLabelOn[1] = (bandLabelBox[2] != null && (this.bandLabelBox[1].y - height) < bandLabelBox[2].y) ? false : true;
				}	
		}
	}

	/**
	 * Private function that returns the bounds of the center
	 * label.
	 *
	 * @param p java.lang.Object that is cast to a Graphics object
	 *
	 * @return Rectangle bounding box of the specified label
	 */
	private Rectangle sizeCTLLabel(Object p) {
		// Sizing only; nothing is drawn.
		return drawCTLLabel(p, false);
	}


	/**
	 * Private function that draws the center label, or computes its bounding
	 * box when it is not drawn.
	 *
	 * @param p java.lang.Object that is cast to a Graphics object
	 * @param draw boolean to determine whether to render or to compute bounding box
	 *
	 * @return Rectangle bounding box of the label, or null when drawing
	 */
	private Rectangle drawCTLLabel(Object p, boolean draw) {
		// Returns null with no graphics or no attributed text, in either mode.
		if (p == null) return null;
		Graphics2D g = (Graphics2D)p;
		if (ctlLabelAS == null) return null;
		FontRenderContext frc = g.getFontRenderContext();
		// Measure the overline glyph to find how far above the text it is drawn
		TextLayout t = new TextLayout("\u033f", limitLabelFont, frc);
		Rectangle2D r = t.getBounds();
		double hbar2 = r.getHeight();
		// Half the glyph height, truncated: a height of 5 gives 2. This local shadows the field
		// glyphOffset, which is not changed here.
		int glyphOffset = (int)((hbar2 + .5)/2);

		Rectangle bbox;
		if (draw) {
			int x = this.bandLabelBox[2].x;
			int y = this.bandLabelBox[2].y;
			// Draw the text.  If there is no AttributedString, we can just use drawString.
			if (ctlLabelAS == null)
				g.drawString(ctlLabel, x, y);
			else {
				// The glyph is drawn glyphOffset pixels above the label baseline, before the label
				// itself.
				if (glyphLabelAS != null) {
					AttributedCharacterIterator iter = glyphLabelAS.getIterator();
					//Draw the glyph above the label
				    g.drawString(iter, x, y - glyphOffset);
				}
				AttributedCharacterIterator iter = ctlLabelAS.getIterator();
				g.drawString(iter, x, y);
			}
			Rectangle2D bbox2 = UniCodeUtilities.sizeString(frc, ctlLabelAS);
			bbox = bbox2.getBounds();
			// The draw path always returns null; only the sizing path returns a box.
			bbox = null;
		}
		else {
			frc = g.getFontRenderContext();
			
			Rectangle2D bbox2 = UniCodeUtilities.sizeString(frc, ctlLabelAS);
			bbox = bbox2.getBounds();
			// Extend the bounding box upward to include the glyph
			if (glyphLabelAS != null) {
				// Moving y up by the glyph offset and adding it to the height keeps the bottom
				// edge fixed.
				bbox.y -= glyphOffset;
				bbox.height += glyphOffset;
			}
		}
		return bbox;
	}

    /**
     * Returns how many pixels the sigma legend's lower edge reaches below the UCL label's
     * clearance line, or 0 if there is no overlap. For example, with chart top 40 and legend
     * height 30, y is 70. With a UCL box at y 80, height 20 and axis inner margin 4, ucly is 80 -
     * (10 + 4) = 66, so the adjustment is 4.
     */
    public int getLimitsLegendAdjustment(Graphics2D g) {

        int adjust = 0;

        // get chart area y screen location
        Rectangle r = yAxis.getScreenArea();
        int ymax = r.y;         // screen y coordinate
        // A chart area whose top is at screen y 0 gives no adjustment.
        if (ymax == 0) return adjust;

        int y = ymax + sigmaLegendHeight;       // lower edge of sigma legend

        // compute limits so the band label boxes are current
        this.computeShewhartLimits(g);

        // If UCL and its label are on, keep the sigma legend above the UCL label
        if (bandLabelBox[0] != null && bandOn[0] && bandLabelOn[0]) {
            int ucly = bandLabelBox[0].y;
            ucly -= (bandLabelBox[0].height / 2 + ShewhartMargins.getAxisInnerY());
            if (y > ucly)  adjust = y - ucly;
        }
        return adjust;
    }

    /**
     * p must be a Graphics2D, and null draws nothing. Only the stroke and the antialias hint are
     * restored afterwards. The colour and font stay as set here.
     */
    public void drawSigmaLegend(Object p) {

        if (p == null)  return;
        Graphics2D g = (Graphics2D) p;

        Stroke oldStroke = g.getStroke();
        BasicStroke stroke = new BasicStroke(1.0F);
        Object aa = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
        FontRenderContext frc = g.getFontRenderContext();
        TextLayout t;

        g.setStroke(stroke);
        g.setColor(limitLabelColor);
        g.setFont(limitLabelFont);
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,RenderingHints.VALUE_ANTIALIAS_ON);

        Rectangle2D r;
        int x = sigmaLegendOrigin.x;
        int y = sigmaLegendOrigin.y + sigmaLegendTopHeight;

        int height;
        // If every entry is null, sigmaLegendLRy stays at the starting baseline.
        sigmaLegendLRy = y;

        int n = sigmaLegendAS.length;
        for (int i = 0; i < n; i++) {
            AttributedString as = sigmaLegendAS[i];
            // Null entries are skipped without advancing y, so they leave no blank line.
            if (as != null) {
                t = UniCodeUtilities.getStringLayout(frc,as);
                r = t.getBounds();
                // The line height is rounded to the nearest pixel. For example, bounds 11.3 plus
                // descent 2.4 gives 13.7, which becomes 14.
                height = (int) (r.getHeight() + t.getDescent() + 0.5);
                UniCodeUtilities.drawString(g,as,x,y);
                // This ends as the baseline of the last line drawn, not the bottom of its descent.
                sigmaLegendLRy = y;           // lower right y
                y += height;
            }
        }
        g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,aa);
        g.setStroke(oldStroke);
    }

    // Maintain local references to shewhart/chart
    @Override
    public boolean setTransformObject(Object transIn) {
        if (transIn != null && !(transIn instanceof TransformInterface)) {}
        // Null is accepted and clears the transform. Any other object that is not a
        // TransformInterface makes this cast throw.
        trans = (TransformInterface) transIn;
        return true;
    }

    public boolean setShewhartChart(Object o) {
        // A rejected argument leaves the current chart references unchanged.
        if (o == null || !(o instanceof ShewhartChart)) return false;
        chart = (ShewhartChart) o;
        shewhart = chart.shewhart;
        qcrb = shewhart.qcrb;
        // The clip setting is copied once here. A later change on the component is not seen until
        // this is called again.
        clipChartArea = shewhart.getClipChartArea();
        return true;
    }

    public String getToolTipText(MouseEvent me) { return null; }
    public boolean isDiscrete(Object variableId) { return false;  }
    public boolean setDiscrete(Object variableId, boolean discrete) { return false; }
    public Object[] getSupportedRoles(boolean discrete) { return null; }
    public JPopupMenu getPopupMenu() { return null; }

    /** Apply/verify property change (modified for Control Limits) */
    protected boolean handleProperty(int id, Object valueIn, boolean execute, boolean verify) {

        // make sure something to apply...
        if (!execute && pending == null)  return false;

        // Get actual value, if passing in an event
        Object value;
        // A PropertyEvent is unwrapped, so pending always holds the bare value.
        if (valueIn != null && valueIn instanceof PropertyEvent)
            value = ((PropertyEvent) valueIn).value;
        else    value = valueIn;

        // Does the element know about this item?  Set pending change, if supported
        switch (id) {

            // Fill in
            case 93000 :
                if (verify) return true;
                if (execute) setInFill(value);
                break;

            // Fill Out
            case 93001 :
                if (verify) return true;
                if (execute) setOutFill(value);
                break;

            // Display Overall Limits
            case 93002 :
                if (verify) return true;
                if (execute) setDisplay(value);
                break;

            // Display Limits Lines
            case 93003 :
                if (verify) return true;
                if (execute) setDisplayLines(value);
                break;

            // Display Limits Labels
            case 93004 :
                if (verify) return true;
                if (execute) setDisplayLabels(value);
                break;

            // Display Sigma Legend
            case 93005 :
                if (verify) return true;
                if (execute) setDisplaySigmas(value);
                break;

            // Display limit percent flags
            case 93010 :
                if (verify) return true;
                if (execute) setTestSegments(value);
                break;

            // Display limit pct labels
            case 93011 :
                if (verify) return true;
                if (execute) setTestLabels(value);
                break;

            // Limits fill color
            case 93012 :
                if (verify) return true;
                // Ids 93000, 93012 and 93013 all go to setInFill(Object). The value's type, not
                // the id, decides what changes: Boolean sets the fill flag, Color sets the colour,
                // and Double sets the opacity. Other types, including Float, are ignored.
                if (execute) setInFill(value);
                break;

            // Fill in transparency
            case 93013 :
                if (verify) return true;
                if (execute) setInFill(value);
                break;

            // out of limits fill color
            case 93014 :
                if (verify) return true;
                // As with the inside fill, the out-fill ids are routed by value type.
                if (execute) setOutFill(value);
                break;

            // Fill out transparency
            case 93015 :
                if (verify) return true;
                if (execute) setOutFill(value);
                break;

            // Block Legend blocks (no action required here)
            case 201 :
            case 202 :
                if (verify) return true;
                break;

            // blocks label font
            case 216 :
                if (verify) return true;
                // Only a Font is applied. Any other value is ignored, yet the call still reports
                // success.
                if (execute) setLabel(value);
                break;

            // (Block Legend) phase labels (no action required, but support)
            case 9001 :
            // These ids do not return early on verify, so they fall through to the end. When not
            // executing, they are still queued.
            case 9014 :
                break;

            // (Block Legend) phase labels font
            case 9002 :
                if (verify) return true;
                if (execute) setLabel(value);
                break;

            default :
                return false;
        }

        // Save property change until need to apply it
        if (!execute) pending.store(id, value);
        return true;
    }


    // Get pending or current value for a property - Supported property is already checked
    protected Object fetchProperty(int id) {

        Object out = null;

        // Gather most recently modified value, if pending
        if ( this.isPropertyPending(id) )  return pending.getValueById(id);

        switch (id) {

                // Block legend properties (no action required, but support)
            case 9014 :
            case 9013 :                 // Block legend, alpha
            case 9012 :                 // Block legend, fill
            case 9011 :                 // Block legend, lines
                // The block legend's alpha, fill and lines are always reported as on.
                out = new Boolean(true);
                break;

                // Fill In
            case 93000 :  out = new Boolean(fillIn); break;

                // Fill out?
            case 93001 :  out = new Boolean(fillOut); break;

                // Display Overall Limits
            case 93002 :  out = new Boolean(limitsOn); break;

                // Display Limit lines
            case 93003 :  out = new Boolean(linesOn); break;

                // Display Limits labels
            case 93004 :  out = new Boolean(labelsOn); break;

                // Display Sigma Legend
            case 93005 :  out = new Boolean(sigmaLegendOn); break;

                // Show limit percent flags
            case 93010 :  out = new Boolean(testSegmentsOn); break;

                // Limit pct labels
            case 93011 :  out = new Boolean(testLabelsOn); break;

                // "Inside" limits colors
            case 93012 :  out = inFillColor; break;

                // Fill In Alpha
            case 93013 :

                // no blocks or phases, so no alpha
                BlockLegendElement blocks = shewhart.getBlockLegend();
                BlockLegendElement phase = shewhart.getPhaseLegend();
                boolean blocksOn = (blocks != null && blocks.isLegendOn());
                boolean phasesOn = (phase != null && phase.isLegendOn());
                // The inside opacity reads as fully opaque unless a block or phase legend is
                // shown. The field itself is not changed.
                float alpha = ( !blocksOn && !phasesOn) ?  1F : this.inFillOpacity;

                out = new Double(alpha); break;

                // "Outside" limits colors
            case 93014 : out = outFillColor; break;

                // "Outside" alpha
            case 93015 :  out = new Double(outFillOpacity); break;

            // Unhandled ids give null.
            default: break;
        }
        return out;
    }

    @Override
    public boolean isPropertySupported(int id)  { return handleProperty(id, null, false, true); }
    public boolean isPropertyPending(int id)  { return (pending==null) ? false : pending.isPending(id); }

    /** Get current property value */
    @Override
    public Object getPropertyValue(int id) { return fetchProperty(id); }

    /** Set/apply property value */
    @Override
    public boolean setPropertyValue(int id, Object value) { return handleProperty(id, value, false, false); }

    public int getNumberPendingProperties() { return (pending==null) ? 0 : pending.getNumberPending(null); }

    /** Apply property value changes */
    @Override
    public boolean applyPropertyChanges()   { return applyPropertyChanges(null); }
    /**
     * Replays the changes queued for source with execute set, then drops them. pending must be
     * non-null here. Every accepted change requests a layout update.
     */
    public boolean applyPropertyChanges(Object source) {
        Vector changes = pending.getChangesBySource(source);
        PropertyEvent event;

        for (int i = 0; i < changes.size(); ++i) {
            event = (PropertyEvent) changes.elementAt(i);
            int key = event.id;
            Object value = event.value;
            boolean rc = handleProperty(key, value, true, false);
            if (rc) setUpdateLayoutRequired(true);
        }

        // Reset list of pending changes
        pending.removeChangesBySource(source);

        return true;
    }

    public void cancelPropertyChanges()     { cancelPropertyChanges(null); }
    @Override
    public void cancelPropertyChanges(Object source) {
        if (pending != null) pending.removeChangesBySource(source);
    }

    public int[] getPendingChanges() { return getPendingChanges(null); }
    public int[] getPendingChanges(Object source) {
        return (pending==null) ? null : pending.getPending(source);
    }

    public Object[] getSupportedRoles(Object id, boolean discrete) { return null; }

    /** Support font change for limit labels */
    public boolean setLabel(Object labelIn) {
        if (labelIn instanceof Font) {
            this.limitLabelFont = (Font) labelIn;
            userSetLabelFont = true;
            return true;
        }
        return false;
    }

    protected Font getLabelFont() { return this.limitLabelFont; }

    // access fill colors
    public void setInFill(boolean fill) {
        fillIn = fill;
        setUpdateLayoutRequired(true);
    }

    public void setInFill(Color color) {
        // Only the inside colour and inside opacity record a user override. The outside setters
        // below do not.
        inFillColor = color;
        userSetInfill = true;
        setUpdateLayoutRequired(true);
    }

    public void setInFill(float in) {
        inFillOpacity = in;
        userSetAlpha = true;
        setUpdateLayoutRequired(true);
    }

    // access property value - can be boolean, color or opacity
    public void setInFill(Object value) {
        if (value instanceof Boolean) setInFill( ((Boolean) value).booleanValue());
        else if (value instanceof Color) setInFill( (Color) value);
        else if (value instanceof Double) setInFill( ((Double) value).floatValue() );
    }

    public boolean getInFill() {
        return fillIn;
    }


    public boolean getOutFill() {
        return fillOut;
    }

    public void setOutFill(boolean fill) {
        fillOut = fill;
        setUpdateLayoutRequired(true);
    }

    public void setOutFill(Color color) {
        outFillColor = color;
        setUpdateLayoutRequired(true);
    }

    public void setOutFill(float out) {
        outFillOpacity = out;
        setUpdateLayoutRequired(true);
    }

    public void setOutFill(Object value) {
        if (value instanceof Boolean) setOutFill( ((Boolean) value).booleanValue());
        else if (value instanceof Color) setOutFill( (Color) value);
        else if (value instanceof Double) setOutFill( ((Double) value).floatValue() );
    }

    // not yet implemented
    public void setOutFillTest(boolean test) {
        setUpdateLayoutRequired(true);
    }

    // Dimensions of scroll bars
    public void setScrollBarSize(int height, int width) {
        scrollBarHeight = height;
        scrollBarWidth = width;
    }

    public void setTestSegments(Object value) {
        if (value instanceof Boolean) setTestSegments(((Boolean) value).booleanValue());
    }

    public void setTestSegments(boolean state) {
        testSegmentsOn = state;
        setUpdateLayoutRequired(true);
    }

    public void setTestLabels(Object value) {
        if (value instanceof Boolean) setTestLabels(((Boolean) value).booleanValue());
    }

    public void setTestLabels(boolean state) {
        testLabelsOn = state;
        setUpdateLayoutRequired(true);
    }

    public void setDisplaySigmas(boolean state) {
        sigmaLegendOn = state;
        setUpdateLayoutRequired(true);
    }

    /**
     * Non-Boolean values are ignored, as in the other Object overloads.
     */
    public void setDisplaySigmas(Object value) {
        if (value instanceof Boolean) setDisplaySigmas(((Boolean) value).booleanValue());
    }

    public void setDisplayLabels(boolean state) {
        labelsOn = state;
        setUpdateLayoutRequired(true);
    }

    public void setDisplayLabels(Object value) {
        if (value instanceof Boolean) setDisplayLabels(((Boolean) value).booleanValue());
    }

    public void setDisplayLines(boolean state) {
        linesOn = state;
        setUpdateLayoutRequired(true);
        // Turning lines on also requests a data update. Turning them off only needs a new layout.
        if (state == true) setUpdateDataRequired(true);
    }

    public void setDisplayLines(Object value) {
        if (value instanceof Boolean) setDisplayLines(((Boolean) value).booleanValue());
    }

    /**
     * Switches the limits, labels and lines together. The sigma legend follows only on the first
     * chart and is forced off on the others. With no chart set, the sigma legend flag is left as
     * it was.
     */
    public void setDisplay(boolean state) {
        limitsOn = state;
        labelsOn = state;
        linesOn = state;
        if (this.chart != null) {
            sigmaLegendOn = (chart.isFirst()) ? state : false;
        }
        setUpdateLayoutRequired(true);
        if (state == true) setUpdateDataRequired(true);
    }

    public void setDisplay(Object value) {
        if (value instanceof Boolean) setDisplay(((Boolean) value).booleanValue());
    }

    @Override
    public boolean isLegendOn() {
        return limitsOn;
    }

    public void setOffset(int dx) {
        glyphOffset = dx;
    }

    /**
     * Only event type 1 refreshes the observation count. dataFilter must be set before such an
     * event arrives.
     */
    public void dataFilterChanged(DvrDataFilterEvent evt) {
        if (evt == null) return;
        int evtType = evt.type;
        switch (evtType) {
            case 1 :
                nObs = dataFilter.getNumberObservations(subgrpVar);
                break;
            default :
                break;
        }
    }

    /**
     * Unlike setInFill(boolean) and setOutFill(boolean), these plain setters do not request a
     * layout update.
     */
    public void setFillIn(boolean b) {
        fillIn = b;
    }

    public void setFillOut(boolean b) {
        fillOut = b;
    }

    public void setLineOut(boolean b) {
        lineOut = b;
    }

    /**
     * 2 maps to "Two-Sided", 1 to "One-Sided", and anything else to the empty scheme.
     * setLimitScheme keeps the same mapping in reverse.
     */
    public void setSchemeType(int type) {
        schemeType = type;
        if (schemeType == 2) limitScheme = "Two-Sided";
        else if (schemeType == 1) limitScheme = "One-Sided";
        else limitScheme = "";
    }

    /**
     * s must be non-null. Matching ignores case, but the string is stored as given.
     */
    public void setLimitScheme(String s) {
        limitScheme = s;
        if (limitScheme.equalsIgnoreCase("Two-Sided")) schemeType = 2;
        else if (limitScheme.equalsIgnoreCase("One-Sided")) schemeType = 1;
        else schemeType = 0;
    }

    public int getSchemeType() {
        return schemeType;
    }

    public String getLimitScheme() {
        return limitScheme;
    }

    @Override
    public double getMinX(int igrp, boolean screen) {
        return Double.MAX_VALUE;
    }

    @Override
    public double getMaxX(int igrp, boolean screen) {
        return Double.MIN_VALUE;
    }

    @Override
    public double getMinY(int igrp, boolean screen) {
        return Double.MAX_VALUE;
    }

    @Override
    public double getMaxY(int igrp, boolean screen) {
        return Double.MIN_VALUE;
    }

    /**
     * user must have at least two entries, and both are copied. Extreme clipping turns on when
     * either bound is not NaN; for example, {NaN, 50} enables it. This replaces any earlier
     * setClipExtremes choice.
     */
    public void setUserClip(double[] user) {
        userClip[0] = user[0];
        userClip[1] = user[1];
        clipExtremes = (!Double.isNaN(userClip[0]) || !Double.isNaN(userClip[1]));
    }

    @Override
    public boolean pick(int x, int y) {
        return false;
    }

    @Override
    public int[] getPickContents(Vector tipList, String[] tipLabels, String[] tipValues) {
        return null;
    }

    @Override
    public BlockDataInfo getBlockData(Point p) {
        return null;
    }

    public int getSigmaLegendHeight() {
        return sigmaLegendHeight;
    }

    public void setClipExtremes(boolean clip) {
        clipExtremes = clip;
    }

    public void setClipFactor(double factor) {
        clipFactor = factor;
    }

    /**
     * A null spec leaves everything unchanged. chart must be set, and sigmaLegendAttributes must
     * already hold at least two slots.
     */
    public boolean applyXML(ControlLimitsLegendInfo spec, Hashtable context) {
        if (spec == null) return true;

        setSigmaLegend(spec.sigmaLegend);
        sigmaLegendAttributes[0] = spec.sigmaLegendAttributes[0];
        sigmaLegendAttributes[1] = spec.sigmaLegendAttributes[1];

        // This overrides the value set just above. Only the first chart may show the sigma legend.
        if (chart.first) setSigmaLegend(spec.showSLegend);
        else setSigmaLegend(false);

        // Print sub group n?
        String subgrpNVar = spec.subgrpNVar;
        String limitNVar = spec.limitNVar;
        String alphaVar = spec.alphaVar;
        String sigmasVar = spec.sigmasVar;

        setSubgrpN(spec.subgrpN);
        // The literal value is applied first. A non-empty variable name then takes its place. The
        // same order holds for the limit N, alpha and sigmas.
        if (subgrpNVar != null && subgrpNVar.length() > 0) setSubgrpN(subgrpNVar);
        setLimitN(spec.limitN);
        limitNMin = spec.minN;
        limitNMax = spec.maxN;
        if (limitNVar != null && limitNVar.length() > 0) setLimitN(limitNVar);
        setAlpha(spec.alpha);
        if (alphaVar != null && alphaVar.length() > 0) setAlpha(alphaVar);
        setSigmas(spec.sigmas);
        if (sigmasVar != null && sigmasVar.length() > 0) setSigmas(sigmasVar);

        allN = spec.allN;
        nMarkers = spec.showNMarkers;
        weight = spec.weight;
        span = spec.span;
        // spec.scheme must be non-null, because setLimitScheme calls a method on it.
        setLimitScheme( spec.scheme );
        mu0 = spec.mu0;
        sigma0 = spec.sigma0;
        delta = spec.delta;
        shift = spec.shift;
        beta = spec.beta;
        hParm = spec.h;
        hScaled = spec.hScaled;
        kParm = spec.k;
        kScaled = spec.kScaled;
        kAdjust = spec.kAdjust;
        origin = spec.origin;
        originX = spec.originX;
        originY = spec.originY;
        headStart = spec.headStart;
        winsor = spec.winsor;
        arlOut = spec.arlOut;
        arlIn = spec.arlIn;
        target = spec.target;
        lsl = spec.lsl;
        usl = spec.usl;

        return true;
    }

    protected boolean applyXML(ControlLimitsInfo spec, Hashtable context) {
        // A null spec hides the limits, labels, lines, sigma legend and test flags. It does so
        // without requesting a layout update.
        if (spec == null) {
            limitsOn = labelsOn = linesOn = sigmaLegendOn = testFlagsOn = false;
            return true;
        }
        // setDisplay also sets labelsOn, so the following setDisplayLabels call must come after it
        // to take effect.
        setDisplay(spec.show);
        setDisplayLines(spec.show);
        setDisplayLabels(spec.showLabels);
        phaseLimitLabels = spec.phaseLimitLabels;
        phaseLimitLabelsWhen = spec.phaseLimitLabelsWhen;
        // These opacities are set directly, so userSetAlpha is not touched.
        inFillOpacity = (float) spec.inFillOpacity;
        overlapOpacity = (float) spec.overlapOpacity;
        outFillOpacity = (float) spec.outFillOpacity;

        LimitsInfo spec2;

        // Configure LCL, UCL, CTL
        spec2 = spec.limits[1];
        setLCL(spec2.limit, spec2.label, spec2.show, spec2.showLabels);
        setIndices(1, spec2.indices);

        spec2 = spec.limits[0];
        setUCL(spec2.limit, spec2.label, spec2.show, spec2.showLabels);
        setIndices(0, spec2.indices);

        spec2 = spec.limits[2];
        setCTL(spec2.limit, spec2.label, spec2.show, spec2.showLabels);
        setIndices(2, spec2.indices);

        // spec2 still refers to spec.limits[2] here. Reordering the three blocks above would
        // change which label becomes the centre-line label.
        ctlLabel = spec2.label;
        ctlLabelAttributes = spec2.labelAttributes;
        glyphLabel = spec2.glyphLabel;
        glyphLabelAttributes = spec2.glyphLabelAttributes;

        setFillIn(spec.inFill);
        setFillOut(spec.outFill);
        setLineOut(spec.outLine);
        setRole(spec.exVar, "Ex");
        return true;
    }

	protected boolean applyXML(TestInfo spec,Hashtable context)
	{
		// empty spec element, apply defaults
		String dfltLabel = ResourceLoader.getResourceString(qcrb,"ShewhartTests.TestLabel.txt",null);

		// With no spec, eight default labels are built by replacing the first '#' in the resource
		// text with 1 through 8. All other test settings are left as they are.
		if ( spec == null )
		{
			testLabels = new String[8];
			for ( int i = 0; i < testLabels.length ; i++)
				testLabels[i] = dfltLabel.replaceFirst("#",Integer.toString(i+1));
			return true;
		}

		// assign roles
		if ( spec.patternVar != null )
			setRole(spec.patternVar,"TestPattern");
		if ( spec.flagVar != null )
			setRole(spec.flagVar,"TestFlag");
		if ( spec.labelVar != null )
			setRole(spec.labelVar,"TestLabel");
	
		// assign attributes
		testSegmentsOn = spec.show;
		testLabelsOn = spec.show;
		testLabelBox = spec.labelBox;
		testMax = spec.max;

		String[] labels = spec.labels;
		// Blank or null labels are filled in place in spec.labels, the same array that becomes
		// testLabels below.
		if ( labels != null )
			for ( int i = 0; i < labels.length; i++)
			{
				String label = labels[i];
				if ( label == null || label.length() == 0 )
					labels[i] = dfltLabel.replaceFirst("#",Integer.toString(i+1));
			}

		// The offset is zero, so exception bounds keep the spec's group numbers unchanged.
		int igrpLower = 0;

		testLabels = spec.labels;
		nTestExceptions = spec.exceptions.length;

		testExceptions = new Exception[nTestExceptions];

		for (int i = 0; i < nTestExceptions; i++)
		{
			Exception ex = new Exception();
			ex.code = spec.exceptions[i].code;
			ex.label = spec.exceptions[i].label;
			ex.first = spec.exceptions[i].igrpFirst - igrpLower;
			ex.last = spec.exceptions[i].igrpLast - igrpLower;
			testExceptions[i] = ex;
		}

		int n = spec.on.length;
		tests = new boolean[n];
		for (int i = 0; i < n; i++)
			tests[i] = spec.on[i];

		return true;
	}

	/**
	 * The filter gets the new list before the component applies it. The subset type and
	 * observation count are read afterwards, so they reflect the new list.
	 */
	private int applySubsetList()
	{
		int[] list = shewhart.getSubsetList();

		dataFilter.setSubsetList(list);

		shewhart.applySubsetList();
		currentSubsetType = shewhart.getDataFilterSetType();

		return dataFilter.getNumberObservations(subgrpVar);
	}

	private int applySupersetList()
	{
		int[] list = shewhart.getSupersetList();

		dataFilter.setSubsetList(list);

		shewhart.applySupersetList();
		currentSubsetType = shewhart.getDataFilterSetType();

		return dataFilter.getNumberObservations(subgrpVar);
	}

	/**
	 * A null list lifts the filter's subset, so every observation is counted.
	 */
	private int applyNullList()
	{
		dataFilter.setSubsetList(null);

		shewhart.applySupersetList();
		currentSubsetType = shewhart.getDataFilterSetType();

		return dataFilter.getNumberObservations(subgrpVar);
	}

	/**
	 * The first and last list entries are taken as the bounds, so the list must be in ascending
	 * order. A null list means all observations.
	 */
	public int getSubsetListMin()
	{
		int[] list = (int[])dataFilter.getSubsetList();
		return list == null ? 0 : list[0];
	}

	public int getSubsetListMax()
	{
		int[] list = (int[])dataFilter.getSubsetList();
		// With no list this returns nObs, one past the last index, while getSubsetRange returns
		// nObs-1.
		return list == null ? nObs : list[list.length-1];
	}

	public int[] getSubsetRange()
	{
		int[] r = new int[2];

		int[] list = (int[])dataFilter.getSubsetList();

		if ( list == null )
		{
			r[0] = 0;
			r[1] = nObs -1;
		}
		else
		{
			r[0] = list[0];
			r[1] = list[list.length-1];
		}

		return r;
	}

	protected boolean applyXML(ZoneInfo spec,Hashtable context)
	{
		if ( spec == null ) return true;

		zonesOn = spec.show;
		zoneLinesOn = spec.showLines;
		zoneLabelsOn = spec.showLabels;
		zoneValuesOn = spec.showValues;

		zoneStdDev = spec.stdDev;
		zoneValuePos = spec.position;
		zoneIndependent = spec.independent;

		for ( int i = 0; i < 6; i++ )
		{
			// Each spec entry carries a 1-based slot number, so entries can arrive in any order;
			// an index outside 1 to 6 throws ArrayIndexOutOfBoundsException.
			int j = spec.index[i] - 1;

			zoneLabels[j] = spec.label[i];
			zoneValues[j] = spec.value[i];
			zoneValStr[j] = spec.valstr[i];
			// A NaN value shows the label alone. Otherwise position 2 puts the value first: label
			// "A" and value "1.5" give "1.5   A" there and "A   1.5" for any other position.
			if ( Double.isNaN(zoneValues[j]) )
				zoneLabValStr[j] = zoneLabels[j];
			else
				zoneLabValStr[j] = zoneValuePos == 2 ? zoneValStr[j] + "   " + zoneLabels[j] : zoneLabels[j] + "   " + zoneValStr[j];
		}

		return true;
	}

	// XML methods

	public Element saveAsXML(Hashtable context)
	{
		Element rc = saveLimitsAsXML(context);

		return rc;
	}

	public Element saveLimitsAsXML(Hashtable context)
	{
		final String TRUE = "1";
		final String FALSE = "0";

		Element rc = ParserUtils.newElement(context,"ControlLimits");

		// This flag is written as "true"/"false"; the other flags use "1"/"0".
		rc.setAttribute("showLimits",Boolean.toString(linesOn));
		rc.setAttribute("showLabels",labelsOn ? TRUE : FALSE);
		rc.setAttribute("NDec",Integer.toString(nDec));
		rc.setAttribute("inFill",fillIn ? TRUE : FALSE);
		rc.setAttribute("outFill",fillOut ? TRUE : FALSE);

		// Band slots are 0 = UCL, 1 = LCL and 2 = CTL. A variable takes precedence over a
		// constant, and a NaN constant is left out.
		rc.setAttribute("showLCL",bandOn[1] ? TRUE : FALSE);
		if (bandLabel[1] != null)
			rc.setAttribute("LCLLabel",bandLabel[1]);
		if (bandVar[1] != null)
			rc.setAttribute("LCLVar",bandVar[1].toString());
		else if (!Double.isNaN(bandValue[1]) )
			rc.setAttribute("LCL",Double.toString(bandValue[1]));

		rc.setAttribute("showCTL",bandOn[2] ? TRUE : FALSE);
		if (bandLabel[2] != null)
			rc.setAttribute("CTLLabel",bandLabel[2]);
		if (bandVar[2] != null)
			rc.setAttribute("CTLVar",bandVar[2].toString());
		else if (!Double.isNaN(bandValue[2]) )
			rc.setAttribute("CTL",Double.toString(bandValue[2]));

		rc.setAttribute("showUCL",bandOn[0] ? TRUE : FALSE);
		if (bandLabel[0] != null)
			rc.setAttribute("UCLLabel",bandLabel[0]);
		if (bandVar[0] != null)
			rc.setAttribute("UCLVar",bandVar[0].toString());
		else if (!Double.isNaN(bandValue[0]) )
			rc.setAttribute("UCL",Double.toString(bandValue[0]));

		rc.setAttribute("CTLSymbol",ShewhartSymbol.getName(ctlSymbol));

		rc.setAttribute("medCentral",FALSE);
		rc.setAttribute("lineType",TRUE);

		// NaN marks an unset parameter, and unset parameters are omitted from the element.
		if (!Double.isNaN(weight))
			rc.setAttribute("weight",Double.toString(weight));
		if (!Double.isNaN(span))
			rc.setAttribute("span",Double.toString(span));
		if (limitScheme != null)
			rc.setAttribute("scheme",limitScheme);
		if ( !Double.isNaN(mu0) )
			rc.setAttribute("mu0",Double.toString(mu0));
		if ( !Double.isNaN(sigma0) )
			rc.setAttribute("sigma0",Double.toString(sigma0));
		if ( !Double.isNaN(delta) )
			rc.setAttribute("delta",Double.toString(delta));
		if ( !Double.isNaN(shift) )
			rc.setAttribute("shift",Double.toString(shift));
		if ( !Double.isNaN(beta) )
			rc.setAttribute("beta",Double.toString(beta));
		if ( !Double.isNaN(hParm) )
			rc.setAttribute("h",Double.toString(hParm));
		if ( !Double.isNaN(hScaled) )
			rc.setAttribute("hScaled",Double.toString(hScaled));
		if ( !Double.isNaN(kParm))
			rc.setAttribute("k",Double.toString(kParm));
		if ( !Double.isNaN(kScaled))
			rc.setAttribute("kScaled",Double.toString(kScaled));
		if ( !Double.isNaN(origin) )
			rc.setAttribute("origin",Double.toString(origin));
		if ( !Double.isNaN(headStart) )
			rc.setAttribute("headStart",Double.toString(headStart));
		if ( !Double.isNaN(winsor) )
			rc.setAttribute("winsor",Double.toString(winsor));
		if ( !Double.isNaN(arlOut) )
			rc.setAttribute("ARLOut",Double.toString(arlOut));
		if ( !Double.isNaN(arlIn) )
			rc.setAttribute("ARLIn",Double.toString(arlIn));

		if ( !Double.isNaN(target) )
			rc.setAttribute("target",Double.toString(target));
		if ( !Double.isNaN(lsl) )
			rc.setAttribute("LSL",Double.toString(lsl));
		if ( !Double.isNaN(usl) )
			rc.setAttribute("USL",Double.toString(usl));

		if (alphaVar != null )
			rc.setAttribute("alphaVar",alphaVar.toString());
		if (sigmaVar != null )
			rc.setAttribute("sigmasVar",sigmaVar.toString());	

		return rc;
	}

	public Element saveLegendAsXML(Hashtable context)
	{
		final String TRUE = "1";
		final String FALSE = "0";

		Element rc = ParserUtils.newElement(context,"LimitsLegend");

		rc.setAttribute("showSLegend",sigmaLegendOn ? TRUE : FALSE);
		rc.setAttribute("showNMarkers",FALSE);
		rc.setAttribute("allN",TRUE);
		rc.setAttribute("type","Sigma");
		rc.setAttribute("subChar","s");

		if ( !Double.isNaN(limitNMin))
			rc.setAttribute("minN",Double.toString(limitNMin));

		if ( !Double.isNaN(limitNMax))
			rc.setAttribute("maxN",Double.toString(limitNMax));

		// sigmaLegend must be set before saving. Its labels are written as SLabel1, SLabel2, and
		// so on.
		int n = sigmaLegend.size();

		for (int i=0; i<n; i++)
		{
			String label = (String)sigmaLegend.get(i);
			rc.setAttribute("SLabel" + (i+1),label);
		}

		if ( !Double.isNaN(alpha))
			rc.setAttribute("alpha",Double.toString(alpha));

		if ( !Double.isNaN(sigma))
			rc.setAttribute("sigmas",Double.toString(sigma));

		// A limitN variable takes precedence over the constant limitN.
		if ( limitNVar != null)
			rc.setAttribute("limitNVar",limitNVar.toString());
		else if ( !Double.isNaN(limitN))
			rc.setAttribute("limitN",Double.toString(limitN));

		return rc;
	}

	public Element saveTestsAsXML(Hashtable context)
	{
		final String TRUE = "1";
		final String FALSE = "0";

		// Property: TestForSpecialCauses
		Element rc = ParserUtils.newElement(context,"TestsForSpecialCauses");

		rc.setAttribute("show",testSegmentsOn ? TRUE : FALSE);

		if (testFlagVar != null )
			rc.setAttribute("flagVar",testFlagVar.toString());

		if (testPatternVar != null )
			rc.setAttribute("patternVar",testPatternVar.toString());

		if (testLabelVar != null )
			rc.setAttribute("labelVar",testLabelVar.toString());

		rc.setAttribute("flagLine",TRUE);
		rc.setAttribute("labelType",Integer.toString(0));
		rc.setAttribute("labelBox",FALSE);

		rc.setAttribute("maxTest",Integer.toString(testMax));

		Element list = ParserUtils.newElement(context,"Tests");

		// testMax sets how many Test children are written. Numbers are 1-based, and a label is
		// added only where one exists.
		for (int i = 0; i < testMax; i++)
		{
			// Property: Test
			Element value = ParserUtils.newElement(context,"Test");
			if ( value != null )
			{
				value.setAttribute("number",Integer.toString(i+1));
				if (testLabels != null && testLabels[i] != null )
					value.setAttribute("label",testLabels[i]);
				// Add Test to list
				list.appendChild(value);
			}
		}

		if ( list != null )
			// Add Test list to element
			rc.appendChild(list);

		return rc;
	}

	public Element saveZonesAsXML(Hashtable context)
	{
		final String TRUE = "1";
		final String FALSE = "0";

		// Property: Zones
		Element rc = ParserUtils.newElement(context,"Zones");

		rc.setAttribute("show",zonesOn ? TRUE : FALSE);
		if ( ! Double.isNaN(zoneStdDev) )
			rc.setAttribute("stdDev",Double.toString(zoneStdDev));
		rc.setAttribute("showLines",zoneLinesOn ? TRUE : FALSE);
		rc.setAttribute("showLabels",zoneLabelsOn ? TRUE : FALSE);

		rc.setAttribute("showValues",zoneValuesOn ? TRUE : FALSE);
		rc.setAttribute("position",Integer.toString(zoneValuePos));

		return rc;
	}

	//--------------------------------------------------------------------
	// subgroup information
	public class SubgrpInfo
	{
		/**
		 * subgrp indexes the filtered data. subgrpPrev and subgrpNext are -1 when no neighbour
		 * with data exists.
		 */
		public int subgrp;
		public int subgrpPrev;
		public int subgrpNext;
		public int linePattern;
		public double x;
		public double y;
		public double yc;
		public double lcl;
		public double ucl;
		public double ctl;
		public boolean outOfControl;
		public boolean runsTest;
		public boolean cout;
		public boolean testFirst;
		public boolean testLast;
		public boolean clipped;
		public boolean aboveMidpoint;
		public String label;
		public boolean isLabeled;

		public SubgrpInfo()
		{
		}

		public SubgrpInfo(int inSubgrp,double inX,double inY,double inLCL,double inUCL,double inCTL,String inLabel)
		{
			subgrp = inSubgrp;
			x = inX;
			y = inY;
			lcl = inLCL;
			ucl = inUCL;
			ctl = inCTL;
			label = inLabel;
			isLabeled = false;
			testFirst = false;
			testLast = false;
			// Only values strictly outside the limits count. A value equal to a limit is in
			// control, and a NaN limit never flags. cout also needs lineOut.
			outOfControl = y < lcl || y > ucl;
			cout = outOfControl & lineOut;

			// check for test exception range end
			int igrpLower = getSubsetListMin();

			for (int i = 0; i < nTestExceptions; i++)
			{
			    	// subgrp counts from the start of the current subset, while exception bounds
			    	// hold absolute group numbers. Adding the subset minimum converts the index
			    	// before comparing.
			    	int igrp = subgrp + igrpLower;
			    	if ( igrp == testExceptions[i].last )
			    	{
			        	testLast = true;
			        	break;
			    	}
			}

			/////////////////////////////////////////////////////////////////////

			double prevX = Double.NaN;
			double nextX = Double.NaN;
			double prevY = Double.NaN;
			double nextY = Double.NaN;

			// walk backwards to previous subgroup
			subgrpPrev = -1;
			subgrpNext = -1;

			// Missing process values (NaN) are skipped, so the neighbours are the nearest
			// subgroups with data. subgrpPrev and subgrpNext stay -1 when there is none.
			for (int i = subgrp - 1; i >= 0; i--)
			{
				double d = dataFilter.getNumericValue(processVar,i);
				if ( !Double.isNaN(d) )
				{
					prevY = d;
					prevX = shewhart.getSubgrp(i);
					subgrpPrev = i;
					break;
				}
			}

			// walk forwards to next subgroup
			for (int i = subgrp + 1; i < nObs; i++)
			{
				double d = dataFilter.getNumericValue(processVar,i);
				if ( !Double.isNaN(d) )
				{
					nextY = d;
					nextX = shewhart.getSubgrp(i);
					subgrpNext = i;
					break;
				}
			}

			// Calculate current line segment angles
			double[] range = yAxis.getMinMaxTickMarkValues();
			double nTicks = yAxis.getNumberMajorTicks();
			double inc = (range[1]-range[0])/(nTicks-1);
			// Flatness is judged against one hundredth of a major tick interval: ticks from 0 to
			// 100 with 11 major ticks give inc 10 and fuzz 0.1. The axis needs at least two major
			// ticks, or the divisor is zero.
			double fuzz = inc/100;

			if ( !Double.isNaN(prevY) && !Double.isNaN(nextY))
			{
				double dyPrev = Math.abs(y-prevY);
				double dyNext = Math.abs(y-nextY);
				// Pattern 0 means level on both sides. 5 and 7 mean level before, then rising or
				// falling. 6 and 8 mean level after, having come from below or from above. 1 to 4
				// cover the four non-level turns.
				if ( dyPrev <= fuzz )
					linePattern = dyNext <= fuzz ? 0 : ( y < nextY ? 5 : 7);
				else if ( dyNext <= fuzz )
					linePattern = dyPrev <= fuzz ? 0 : ( y > prevY ? 6 : 8);
				else
					linePattern = prevY < y ? ( y < nextY ? 3 : 2 ) : ( y < nextY ? 1 : 4);
			}
			else if ( Double.isNaN(nextY))
			{
				double dyPrev = Math.abs(y-prevY);
				linePattern = dyPrev <= fuzz ? 0 : ( y > prevY ? 6 : 8);
			}
			else if ( Double.isNaN(prevY))
			{
				double dyNext = Math.abs(y-nextY);
				linePattern = dyNext <= fuzz ? 0 : ( y < nextY ? 5 : 7);
			}
			else
				linePattern = 0;

			/////////////////////////////////////////////////////////////////////

			double slope = (nextY-prevY)/(nextX-prevX);
			double intercept = prevY - slope*prevX;
			double testY = slope*inX + intercept;
			if ( ( linePattern == 4 || linePattern == 3 ) && y <= testY && y >= testY )
			{
	
			}

			double [] endPoints = yAxis.getEndPoint(false,false);

			double yAxisMin = endPoints[0];
			double yAxisMax = endPoints[1];

			// yc is y clamped to the axis end points for drawing; clipped records that the clamp
			// happened.
			if ( y < yAxisMin)
			{
				yc = yAxisMin;
				clipped = true;
			}
			else if ( y > yAxisMax )
			{
				yc  = yAxisMax;
				clipped = true;
			}
			else
			{
				yc = y;
				clipped = false;
			}

			// Without a central line, the reference is the middle of the tick range: ticks from 10
			// to 30 give 20.
			if ( Double.isNaN(ctl))
			{
				double yMidPt = range[0] + (range[1]-range[0])/2.0; 
				aboveMidpoint = y > yMidPt;
			}
			else
				aboveMidpoint = y > ctl;
		}

		public int getNextSubgrp()  {  return subgrpNext;  }

		public int getPrevSubgrp()  {  return subgrpPrev;  }
	}
}
