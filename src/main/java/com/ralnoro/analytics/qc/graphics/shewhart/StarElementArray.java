package com.ralnoro.analytics.qc.graphics.shewhart;

import com.ralnoro.analytics.qc.graphics.ShewhartComponent;
import com.ralnoro.analytics.qc.graphics.info.StarInfo;
import com.ralnoro.analytics.qc.graphics.interfaces.ShewhartOverlayInterface;
import com.ralnoro.graphics.silk.data.SGDataFilter;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TextStyleInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.MarkerAttrib;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.xml.parsers.ParserUtils;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.FillStyleElement;
import com.ralnoro.graphics.styles.LineStyleElement;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleCollection;
import com.ralnoro.graphics.styles.TextStyleElement;
import com.ralnoro.graphics.util.PropertyEvent;
import com.ralnoro.graphics.util.PropertyList;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Container and manager for the star elements in a star graph.
 */
public class StarElementArray
    implements ShewhartOverlayInterface, PropertyInterface {

  // **********************************************************************
  // Class Values
  // **********************************************************************
  /**
   * The shape of the vertices.
   */
  public static final int TYPE_POLYGON = 0;
  public static final int TYPE_SPOKE = 1;
  public static final int TYPE_RADIAL = 2;
  public static final int TYPE_WEDGE = 3;
  public static final int TYPE_CORONA = 4; // allow vertices < 0
  public static final int TYPE_OFFSET = 5; // allow vertices < 0
  
  /**
   * Setting this type clears the display flag, so draw, drawLabels and picking all do nothing.
   */
  public static final int TYPE_NONE = 6; // don't display this graph

  public static final int LABEL_NONE = 1;
  public static final int LABEL_FIRST = 2;
  public static final int LABEL_ALL = 3;
  public static final int LABEL_LOW = 4;
  public static final int LABEL_HIGH = 5;
  public static final int LABEL_OUT = 6;
  
  public static final int VTXLEGNONE = 0;
  public static final int VTXLEGCLOCK = 1;
  public static final int VTXLEGDEGREES = 2;
  public static final int VTXLEGMJC = 3;
  public static final int VTXLABELFIRST = 4;
  public static final int VTXLABELALL = 5;
  public static final int VTXLEGCLOCK0 = 6;
  public static final int VTXLABELLOW = 7;
  public static final int VTXLABELHIGH = 8;
  public static final int VTXLABELOUT = 9;

  public static final double LEGEND_TITLE_THRESHOLD = 0.25; // compared to Max vertex
  public static final double LEGEND_ENTRY_THRESHOLD = 0.90; // compared to Max vertex

  // **********************************************************************
  // Private Values
  // **********************************************************************
  protected ShewhartComponent shewhart = null;
  protected ShewhartChart chart = null;
  protected TransformInterface transform = null;
  protected ResourceBundle qcrb = null;
  
  protected Axes xAxis = null;
  protected Axes yAxis = null;
  
  // Data read via filter
  protected DataFilterReadInterface dataFilter;
  protected Object subgrpVar;
  protected Object processVar;
  protected Object starHTMLVar;
  protected Object uclVar;
  /**
   * This is the per-star fallback, used only when uclVar is not found in the filter. It is NaN
   * until set.
   */
  protected double ucl; // if there is no uclVar defined
  protected Object lclVar;
  protected double lcl; // if there is no lclVar defined
  protected Vector vertex = new Vector(); // entries in each star array

  // Misc variables
  protected StarElement[] stars;
  protected StarElement firstStar, lastStar;
  protected int starType;
  protected int nSubgrp;
  protected int nVertex;
  protected boolean display;
  protected boolean outOfBoundsOn;
  protected boolean outLine, outFill, outSpoke;
  
  // Colors
  protected Style style = null;
  protected Color backgroundColor;
  protected Font labelFont;
  protected Color labelColor;
  protected Color outlineColor;
  protected Color selectColor;
  protected Color wedgeColor;
  protected Color circleColor;
  protected BasicStroke circleStroke;
  protected BasicStroke spokeStroke;
  protected Color fillColor;
  protected Color testLineColor;
  protected Color outFillColor;
  protected float inFillOpacity;
  protected float overlapOpacity;
  protected float circleOpacity;
  protected int lineWidth;
  
  // legend info and flags
  protected boolean circlesOn;
  public double[] circles;
  public double[] cValues;
  protected boolean fillOn;
  protected Object fillVar;
  protected Object fillIndexVar;
  protected Object outlineVar;
  protected Object outlineIndexVar;
  public boolean vOut;
  protected int labelType;
  protected boolean labelsOn;
  protected ShewhartLegend legend;
  protected int legendType;
  protected String legendTitle;
  protected String[] legendEntries;
  protected String[] legendEntriesAlt;
  protected String[] legendEntriesAlt2;
  protected String[] legendTips;
  
  protected double specs;
  protected boolean lineOut, fillOut;

  // Layout, mostly in screen coordinates
  private PropertyList pending = null;
  protected double boxWidth; // full width
  protected int boxSize;
  protected double[] radians;
  protected double[] degrees;
  protected double[] time;
  protected double sigmaMult;
  protected double[] compX, compY;
  protected double tickWidth;
  protected double aspect = 1.0; // screen "true" aspect ratio
  protected double radiusMax;
  protected double radiusOut, radiusIn, radiusDif, radiusMid, radiusBD;
  protected double[] userRadius;
  protected double radiusClip;
  protected double startDegrees, startRadians;
  
  // Extreme values of the data
  protected double vMinOverall, vMaxOverall;

  // Pick tip values
  protected String[] tipLabels, tipValues;
  protected int[] tipSeparators;
  protected StarElement tipStar;
  
  // Main button clip area
  protected int clipAreaX, clipAreaY, clipAreaWidth, clipAreaHeight;
  
  // State flags
  protected boolean updateData, updateLayout, updateStyle, updateGraph, clipChartArea;

  // **********************************************************************
  // Constructor
  // **********************************************************************
  /**
   * Constructor for a Star array.
   */
  public StarElementArray() {
    // defaults
    display = true;
    starType = TYPE_WEDGE;
    fillOn = true;
    circlesOn = true;
    labelType = LABEL_HIGH;
    circles = null;
    labelsOn = true;
    outOfBoundsOn = false;
    outLine = false;
    outFill = false;
    outSpoke = false;
    
    // Set transparency values
    overlapOpacity = 0.75F;
    inFillOpacity = 1.0F;
    circleOpacity = 1.0F;
    lineWidth = 1;
    
    // Limits
    uclVar = null;
    lclVar = null;
    ucl = Double.NaN;
    lcl = Double.NaN;
    
    
    // pick parameters
    tipSeparators = new int[1];

    // Set flags
    updateData = true;
    updateLayout = true;
    updateStyle = true;
    updateGraph = true;
    
    // Initialize management
    this.pending = new PropertyList();
  }

  // **********************************************************************
  // Management
  // **********************************************************************
  public void dispose() {
    this.shewhart = null;
    this.chart = null;
  }

  /**
   * Returns false for a null source or when no filter can be made for it. A shared SGDataFilter is
   * used as is. A new filter gets the current subset list applied.
   */
  public boolean setDataSource(Object source, boolean commonDataFilter) {

    // Check if data filter is common to master SILK panel
    boolean good = false;
    if (source == null) {
      good = false;
    }
    else if (commonDataFilter && source instanceof SGDataFilter) {

      // Use filter directly
      this.dataFilter = (SGDataFilter) source;
      good = true;
    }
    else {

      // Create new data filter
      DataFilterReadInterface filter = null;
      if ((filter = FilterFactory.getDataSourceFilter(source)) == null) {
        return false;
      }

      // Save filter for future use
      this.dataFilter = filter;

      // Apply current subset list to this data filter
      int[] dataFilterSubset = this.shewhart.getSubsetList();
      // shewhart must already be set by setShewhartChart, or this throws a NullPointerException.
      good = filter.setSubsetList(dataFilterSubset);
    }
    return (good);
  }

  /**
   * Sets the data transformation.
   * @param transIn Transform object
   * @return Result of operation
   */
  @Override
  public boolean setTransformObject(Object transIn) {
    if (transIn != null && !(transIn instanceof TransformInterface)) {
    }
    this.transform = (TransformInterface) transIn;
    return (true);
  }

  /**
   * Caches the component, the resource bundle and the clip flag from the chart. The clip flag is
   * read only here, so a later change on the component is not seen until this is called again.
   */
  public boolean setShewhartChart(Object o) {
    if (o == null || !(o instanceof ShewhartChart)) {
      return (false);
    }

    this.chart = (ShewhartChart) o;
    this.shewhart = chart.shewhart;
    this.qcrb = shewhart.qcrb;
    this.clipChartArea = shewhart.getClipChartArea();
    return (true);
  }

  @Override
  public boolean isLegendOn() {
    return this.display;
  }
  
  // **********************************************************************
  // Roles
  // **********************************************************************
  @Override
  public boolean addRole(Object variable, Object role) {
    boolean rc;
    rc = this.setRole(variable, role);
    return rc;
  }

  /**
   * Roles are matched ignoring case. The variable must exist in the data filter, so setDataSource
   * must come first. An unrecognized role still returns true and is ignored.
   */
  public boolean setRole(Object variableId, Object role) {
    String s = null;
    if (role == null || !(role instanceof String)) {
      return false;
    }

    // Verify if variable exists in this data filter
    boolean valid = dataFilter.verifyVariable(variableId);
    if (!valid) {
      return false;
    }
    
    s = ((String) role).toUpperCase();
    if (s.equalsIgnoreCase("Vertex")) {
      // Vertex roles are appended in call order. That order fixes each vertex's index in the
      // angle, value and legend arrays.
      vertex.addElement(variableId);
    } else if (s.equalsIgnoreCase("SUBGROUP") || s.equalsIgnoreCase("CATEGORY") ||
               s.equalsIgnoreCase("INDEPENDENT")) {
      subgrpVar = variableId;
    } else if (s.equalsIgnoreCase("RESPONSE") || s.equalsIgnoreCase("DEPENDENT") ||
               s.equalsIgnoreCase("PROCESS")) {
      processVar = variableId;
    }

    // Upper and lower control limits
    else if (s.equalsIgnoreCase("UCL") || s.equalsIgnoreCase("UpperBand")) {
      uclVar = variableId;
    } else if (s.equalsIgnoreCase("LCL") || s.equalsIgnoreCase("LowerBand")) {
      lclVar = variableId;
    }

    // Fill and outline colors
    else if (s.equalsIgnoreCase("Fill")) {
      fillVar = variableId;
    } else if (s.equalsIgnoreCase("FillIndex")) {
      fillIndexVar = variableId;
    } else if (s.equalsIgnoreCase("Outline")) {
      outlineVar = variableId;
    } else if (s.equalsIgnoreCase("OutlineIndex")) {
      outlineIndexVar = variableId;
    }

    // Star HTML specification
    else if (s.equalsIgnoreCase("StarURL")) {
      starHTMLVar = variableId;
    }

    return true;
  }

  /**
   * A Number sets the constant limit. Anything else, including null, becomes the limit variable,
   * and the constant stays as the fallback.
   */
  public void setLCL(Object value) {
    if (value instanceof Number)
      this.lcl = ((Number) value).doubleValue();
    else
      this.lclVar = value;
  }
  public void setUCL(Object value) {
    if (value instanceof Number)
      this.ucl = ((Number) value).doubleValue();
    else
      this.uclVar = value;
  }

  /**
   * Dimension 1 is the x axis. Every other value sets the y axis.
   */
  public void setAxis(Axes axis, int dimension) {
    if (dimension == 1)
      xAxis = axis;
    else
      yAxis = axis;
  }
  
  // *******************************************************************
  // Update flags
  // *******************************************************************
  /**
   * Does the component need to rebuild its data information, i.e.
   * rebuild data points? 
   * @return Update data flag
   */
  @Override
  public boolean isUpdateDataRequired() {
    return this.updateData;
  }

  /**
   * Does the component need to update its layout information, i.e.
   * re-compute dependent values like displayed component bounds in
   * screen or device coordinates
   * @return Update layout flag
   */
  @Override
  public boolean isUpdateLayoutRequired() {
    return (this.updateLayout);
  }

  /**
   * Does component need to update its appearance, i.e. style?
   * @return Update style flag
   */
  public boolean isUpdateStyleRequired() {
    return this.updateStyle;
  }

  /**
   * Does the component need to update its graphical representation
   * to reflect new rendering styles or data values?
   * @return Update graph flag
   */
  @Override
  public boolean isUpdateGraphRequired() {
    return this.updateGraph;
  }

  /**
   * Tell the component whether or not to rebuild its data information.
   * @param update Update data flag
   */
  @Override
  public void setUpdateDataRequired(boolean update) {
    this.updateData = update;
  }

  /**
   * Tell the component whether or not to update its layout information.
   * @param update Update layout flag
   */
  @Override
  public void setUpdateLayoutRequired(boolean update) {
    this.updateLayout = update;
  }

  /**
   * Tell the component whether or not to change its appearance.
   * @param update Update style flag
   */
  public void setUpdateStyleRequired(boolean update) {
    this.updateStyle = update;
  }

  /**
   * Tell the component whether or not to modify its graphical
   * representations
   * @param update Update graph flag
   */
  @Override
  public void setUpdateGraphRequired(boolean update) {
    this.updateGraph = update;
  }

  // ******************************************************************
  // Other public Methods
  // ******************************************************************
  @Override
  public boolean build(Object bldPtr) {

    // If nothing to do, then return
    if (!updateData) {
      // Nothing is rebuilt unless updateData is set. A completed build clears updateData and
      // requests a layout pass, which buildJ2D then performs.
      return (false);
    }

    // Compute values unique to each graph, not each group
    this.nVertex = vertex.size();
    this.radians = new double[nVertex];
    this.degrees = new double[nVertex];
    this.time = new double[nVertex];
    this.compX = new double[nVertex];
    this.compY = new double[nVertex];
    int i;
    // Vertex angles step by one full turn divided by nVertex. Radians decrease from startRadians
    // while degrees increase from startDegrees, so both run in the same rotational direction on a
    // y-up versus a degree dial. For example, with nVertex 4 and startRadians π/2 the radians are
    // π/2, 0, -π/2 and -π.
    for (i = 0; i < nVertex; i++) {
      radians[i] = startRadians - 2 * Math.PI * i / nVertex;
      degrees[i] = startDegrees + 360.0 * i / nVertex;
      // A single subtraction keeps degrees in [0, 360) only while startDegrees is itself in [0,
      // 360). With startDegrees 300 and 4 vertices the degrees are 300, 30, 120 and 210.
      if (degrees[i] >= 360.0) degrees[i] -= 360.0;
      //hack - eliminate long tail of nonzero numbers that breaks placement testing
      // that needs to be exactly at the top
      if (Math.abs(degrees[i]) <= 45.0/3600.0) degrees[i] = 0.0; 
      // Converts the angle to seconds on a twelve-hour dial. For example, 90 degrees gives 10800
      // s, which is three o'clock. The snap below zeroes anything within 45/3600 = 0.0125 s.
      time[i] = degrees[i] / 360.0 * 43200.0; // twelve hours in seconds
      if (time[i] >= 43200.0) time[i] -= 43200.0; // 12 hours
      if (Math.abs(time[i]) <= 45.0/3600.0) time[i] = 0.0;
      sigmaMult = Double.NaN;
      // These are unit direction vectors. Every star gets these same arrays by reference in
      // readDataFilter, so each build allocates fresh arrays rather than editing these in place.
      compX[i] = Math.cos(radians[i]);
      compY[i] = Math.sin(radians[i]);
    }
    // cValues takes its length from circles here and is only filled in buildJ2D. If circles is
    // replaced by a longer array after build, the arrays no longer match.
    if (circles != null) {
      int n = circles.length;
      cValues = new double[n];
    }
    
    // Retrieve groups
    i = 0;

    // Subgroups
    int igrpLower = shewhart.getIGrpLower();
    int igrpUpper = shewhart.getIGrpUpper();
    nSubgrp = igrpUpper - igrpLower + 1;
    stars = new StarElement[nSubgrp];

    // In order to use the same color range for all stars, we
    // find the min and max of the entire data set
    vMinOverall = Double.MAX_VALUE;
    vMaxOverall = -Double.MAX_VALUE;
    
    // The counter i starts at 0 and advances once per pass, so stars[k].igrp == k. draw,
    // drawLabels and pickList index stars with star.igrp and rely on this.
    for (int igrp = 0; igrp < nSubgrp; igrp++) {
      StarElement star = new StarElement();

      // Read and calulate values
      this.readDataFilter(star, igrp);
      star.shewhart = shewhart;
      star.starType = starType;
      star.yAxis = yAxis;
      star.stars = this;
      star.qcrb = qcrb;

      // Find data min and max
      vMinOverall = Math.min(star.vMin, vMinOverall);
      vMaxOverall = Math.max(star.vMax, vMaxOverall);

      // Build common components
      star.build(bldPtr);

      // Save it
      stars[i++] = star;
    }
    
    // Check for subsetting
    if (shewhart.isDataSubsetted()) {
      // When a subset is active, the overall range and the out-of-range flag are taken from every
      // observation, not just the subset. This keeps the shading scale the same whichever subset
      // is shown.
      int vId = -1;
      int ngrp = 0;
      // A vertex counts as too big only above 1.25. NaN compares false, so missing vertices never
      // set vOut. This method only ever sets vOut to true.
      double fuzz = 0.25;

      // Check if vertices exceed maximum
      int[] subset = this.shewhart.getSubsetList();
      // The subset list is cleared so the count and reads cover all observations. It is put back
      // at the end of this block, and an exception in between leaves the filter unsubsetted.
      this.dataFilter.setSubsetList(null);
      ngrp = dataFilter.getNumberObservations(this.subgrpVar);
      for (int igrp = 0; igrp < ngrp; igrp++) {
        for (i = 0; i < nVertex; i++) {

          // Retrieve value
          vId = dataFilter.getVariableIndex(this.vertex.get(i));
          double v = (vId == -1) ? Double.NaN : dataFilter.getNumericValue(vId, igrp);
          if (v > 1.0 + fuzz) {
            vOut = true; // at least one value too big
            break;
          }
        }
        if (vOut) break;
      }
      
      // Min and max for all vertices
      vMinOverall = Double.MAX_VALUE;
      vMaxOverall = -Double.MAX_VALUE;
      for (int igrp = 0; igrp < ngrp; igrp++) {
        for (i = 0; i < nVertex; i++) {
          vId = dataFilter.getVariableIndex(this.vertex.get(i));
          double v = (vId == -1) ? Double.NaN : dataFilter.getNumericValue(vId, igrp);
          if (!Double.isNaN(v)) {
            vMinOverall = Math.min(v, vMinOverall);
            vMaxOverall = Math.max(v, vMaxOverall);
          }
        }
      }
      dataFilter.setSubsetList(subset);
    }
    
    // Set first and last observations in clip area
    double[] user = shewhart.getUserTicks(false);
    double xMin = user[0];
    double xMax = user[1];
    int n = stars.length;
    this.firstStar = null;
    this.lastStar = null;
    for (i = 0; i < n; i++) {
      StarElement star = stars[i];
      double x0 = star.getX(false);
      if (xMin <= x0 && x0 <= xMax) {
        this.firstStar = star;
        // Only the first in-range star is flagged. Stars are recreated on every build, so the flag
        // never carries over.
        star.firstgrp = true;
        break;
      }
    }
    for (i = n-1; i >= 0; i--) {
      StarElement star = stars[i];
      double x0 = star.getX(false);
      if (xMin <= x0 && x0 <= xMax) {
        this.lastStar = star;
        break;
      }
    }
    
    // Pick contents
    this.tipLabels = new String[nVertex + 2];
    // Both arrays have room for the subgroup entry, the process entry and one entry per vertex.
    // This is the layout getPickContents uses.
    this.tipValues = new String[nVertex + 2];

    // Schedule positional computation
    this.updateData = false;
    this.setUpdateLayoutRequired(true);
    return true;
  }

  public StarElement getFirstStar() {
    return this.firstStar;
  }
  public StarElement getLastStar() {
    return this.lastStar;
  }
  
  public int[] computeInnerMargins() {
    return null;
  }
  
  /**
   * @return  : left, right, and bottom margins needed by star labels.
   * These are derived from the first and last star.
   */
  public int[] getInnerMargins() {
    // Returns the left, right and bottom margins. Each is 0 when its star is missing or draws no
    // labels, and the bottom margin comes from the first star.
    int[] size = new int[3];
    size[0] = (this.firstStar == null || !this.firstStar.drawLabels) ? 
        0 : this.firstStar.getLabelWidthLeft(true);
    size[1] = (this.lastStar == null || !this.lastStar.drawLabels) ? 
        0 : this.lastStar.getLabelWidthRight(true);
    size[2] = (this.firstStar == null || !this.firstStar.drawLabels) ? 
        0 : this.firstStar.getLabelHeight(true);
    return size;
  }
  
  /**
   * Fills one star from observation igrp of the filter. A vertex whose variable is not in the
   * filter is stored as NaN and is left out of the star's vMin and vMax.
   */
  public boolean readDataFilter(StarElement star, int igrp) {
    star.igrp = igrp;
    star.transform = transform;
    
    // Scalar vars
    int yId = dataFilter.getVariableIndex(processVar);
    int id = -1;
    int uclId = dataFilter.getVariableIndex(uclVar);
    int lclId = dataFilter.getVariableIndex(lclVar);
    
    // Variables
    star.x = shewhart.getSubgrp(igrp); // todo - allow category axis
    star.y = dataFilter.getNumericValue(yId, igrp);
    // A limit variable found in the filter gives a per-observation value. Otherwise the constant
    // from setUCL or setLCL is used, which is NaN unless it was set.
    star.ucl = (uclId > -1) ? dataFilter.getNumericValue(uclId, igrp) : this.ucl;
    star.lcl = (lclId > -1) ? dataFilter.getNumericValue(lclId, igrp) : this.lcl;
    star.v = new double[nVertex];
    star.vMin = Double.MAX_VALUE;
    star.vMax = -Double.MAX_VALUE;
    for (int i = 0; i < nVertex; i++) {
      id = dataFilter.getVariableIndex(this.vertex.get(i));
      if (id == -1) {
        star.v[i] = Double.NaN;
      }
      else {
        double v = dataFilter.getNumericValue(id, igrp);
        star.v[i] = v;
        
        // Find data min and max
        star.vMin = Math.min(star.vMin, v);
        star.vMax = Math.max(star.vMax, v);
      }
    }
    id = dataFilter.getVariableIndex(fillIndexVar);
    // The color index is cast to int, so 2.7 becomes 2. An index of 0 means the default fill, -99
    // means no fill, and any other n selects data style n-1 in buildJ2D.
    star.iColor = (id == -1) ? 0 : (int) dataFilter.getNumericValue(id, igrp);
    id = dataFilter.getVariableIndex(this.outlineIndexVar);
    star.jColor = (id == -1) ? 0 : (int) dataFilter.getNumericValue(id, igrp);
    star.vLabels = legendTips;
    
    // HTML button
    id = dataFilter.getVariableIndex(starHTMLVar);
    // If no star URL variable is found, the chart's process HTML variable is tried. Once that
    // succeeds it replaces starHTMLVar, so later subgroups look it up directly.
    if (id == -1) {
      id = dataFilter.getVariableIndex(chart.processHTMLVar);
      if (id != -1) {
        this.starHTMLVar = chart.processHTMLVar;
      }
    }
    star.starHTML = (id == -1) ? null : dataFilter.getFormattedValue(starHTMLVar, igrp, null);

    // Pick contents
    formatPickContents(star);
    
    // Universal labels and constant values (no variable needed)
    star.nVertex = this.nVertex;
    star.circles = this.circles;
    star.cValues = this.cValues;
    star.radians = this.radians;
    star.degrees = this.degrees;
    star.compX = this.compX;
    star.compY = this.compY;
    return true;
  }

  /**
   * The per-star tip arrays are always empty. Only the subgroup label and value come from this
   * method.
   */
  public void formatPickContents(StarElement star) {
    int n = 0;
    
    // Subgroup labels
    star.tipSubgrpLabel = shewhart.getSubgrpTipLabel();
    star.tipSubgrpValue = shewhart.getSubgrpTipValue(star.igrp);
    
    // Empty per-star tip arrays
    star.tipLabels = new String[n];
    star.tipValues = new String[n];
  }
  
  /**
   * Rounds to the nearest integer, so a radius of 12.5 gives 13.
   */
  public int getStarSize() {
    return (int)(radiusMax + 0.5);
  }
  
  public void setStarSize(int size) {
    this.boxSize = size;
  }

  @Override
  public boolean buildJ2D(Object p) {
    // Returns false for a null target or when there are no stars. stars is created by build, so
    // build must run first. radiusMax is looked up from the chart only while it is still 0.
    StarElement star;

    // Nothing to build?
    if (p == null || this.stars.length == 0) {
      return false;
    }

    if (!updateLayout) {
    }
    if (radiusMax == 0.0) radiusMax = shewhart.getRadius(true, false);
    
    if (userRadius != null)
    {
      if (userRadius[1] == -1.0)
        this.radiusOut = this.radiusMax;
      else
        this.radiusOut = userRadius[1];
      // A user radius of -1 means the default. The outer radius defaults to radiusMax, and the
      // inner radius defaults to half the outer for corona stars and a third for all others. For
      // example, radiusMax 30 gives inner 10, dif 20, mid 20 and BD 60, or inner 15 for corona.
      if (userRadius[0] == -1.0)
        this.radiusIn = this.starType == StarElementArray.TYPE_CORONA ? radiusOut/2 : radiusOut/3;
      else
        this.radiusIn = userRadius[0];
    }
    else
    {
      this.radiusOut = this.radiusMax;
      this.radiusIn = this.starType == StarElementArray.TYPE_CORONA ? radiusOut/2 : radiusOut/3;
    }
    this.radiusDif = radiusOut - radiusIn;
    this.radiusMid = (radiusIn + radiusOut)/2.0;
    this.radiusBD = radiusOut * 2.0;
    

    if(this.circles != null)
    {
      for(int i = 0;  i < this.circles.length;  i++)
      {
        // Circle positions are fractions of the band between the inner and outer radius. With
        // inner 10 and outer 30, a circle at 0.5 lands at 20 screen units.
        this.cValues[i] = this.circles[i]*this.radiusDif + radiusIn; // compute screen size
      }
    }
    
    // Create style-specific components
    if (updateStyle) {
      
      // Check whether to draw out of bounds
      outOfBoundsOn = (outLine || outFill);

      // The style pass runs before the layout pass, so every star already holds its colors and
      // strokes when star.buildJ2D is called below.
      for (int igrp = 0; igrp < nSubgrp; igrp++) {

        // Add style information to special data elements
        star = stars[igrp];

        // Basic color and style settings (not related to grouping
        // color variables)
        star.backgroundColor = backgroundColor;
        star.outlineColor = outlineColor;
        star.selectColor = this.selectColor;
        star.wedgeColor = wedgeColor;
        star.circleColor = circleColor;
        star.labelColor = labelColor;
        star.outOfBoundsOn = this.outOfBoundsOn;
        star.circleStroke = this.circleStroke;
        star.spokeStroke = this.spokeStroke;
        star.testLineColor = testLineColor;
        star.outFillColor = outFillColor;
        star.lineWidth = lineWidth;
        star.outSpoke = outSpoke;
        star.infillOpacity = this.inFillOpacity;
        star.circleOpacity = this.circleOpacity;

        // Assign fill and outline colors from graph data elements
        int iColor = star.iColor;
        // iColor 0 keeps the array fill color, and -99 turns fill off for this star only. Any
        // other value maps to a graph data style, so index 1 uses context 0.
        if (iColor == 0) {
          star.fillColor = fillColor;
          star.fillOn = fillOn;
        }
        else if (iColor == -99) {
          star.fillOn = false;
        }
        else {
          String context = ShewhartStyleUtilities.getGraphDataContext(iColor -1);
          DataStyleElement s = ShewhartStyleUtilities.getDataStyle(style, context);
          star.fillColor = s.getFillColor();
          star.fillOn = fillOn;
        }
        int jColor = star.jColor;
        // Outline has no off value: 0 keeps the array outline color, and any other n uses the
        // contrast color of data style n-1.
        if (jColor == 0) {
          star.outlineColor = outlineColor;
        }
        else {
          String context = ShewhartStyleUtilities.getGraphDataContext(jColor -1);
          DataStyleElement s = ShewhartStyleUtilities.getDataStyle(style, context);
          star.outlineColor = s.getContrastColor();
        }
        
        // General parameters
        star.labelFont = this.labelFont;
      }
    }
    
    // Create layout components, one star element per subgroup
    if (this.updateLayout) {
      // The layout pass copies the radii, the overall value range and the label settings into each
      // star before each star builds its own shapes.
      for (int igrp = 0; igrp < nSubgrp; igrp++) {
        star = stars[igrp];
        
        // Parameters to specify layout
        star.starType = this.starType;
        star.aspect = this.aspect;
        star.radiusOut = this.radiusOut;
        star.radiusIn = this.radiusIn;
        star.radiusDif = this.radiusDif;
        star.radiusBD = this.radiusBD;
       
        // Min and max for shading
        star.vMinOverall = this.vMinOverall;
        star.vMaxOverall = this.vMaxOverall;
        
        // Other independent parameters
        star.circlesOn = this.circlesOn;
        star.labelType = this.labelType;
        
        // Draw feature points
        star.buildJ2D(p);
      }
      
    }
            
    // Mark as done
    setUpdateLayoutRequired(false);
    setUpdateStyleRequired(false);
    // Layout and style are now current, so only the graph flag stays set to make the next paint
    // draw.
    setUpdateGraphRequired(true);
    return true;
  }

  /**
   * Draws the star bodies with labels suppressed for this pass, then restores labelsOn. Nothing is
   * drawn when fill is off.
   */
  public void drawWall(Graphics2D g, boolean callHighlightDraw) {
    boolean drawLabels = this.labelsOn;
    this.labelsOn = false;
    if (this.infillOn()) this.draw(g, callHighlightDraw);
    this.labelsOn = drawLabels;
  }
  
  public boolean infillOn() {
    boolean fill = (this.overlapOpacity == 0.0f) ? false : this.fillOn;
    fill = this.fillOn;
    return fill;
  }
  
  /**
   * Layout is rebuilt lazily if pending. Stars are drawn in ascending subgroup order, so later
   * stars paint over earlier ones.
   */
  public void draw(Graphics2D g, boolean callHighlightDraw) {

    if (!display) return;
    
    // Create components not related to grouping color variable
    if (updateLayout) {
      this.buildJ2D(g);
    }

    // Check whether to use opacity to see overlaps
    boolean useOpacity = (callHighlightDraw || fillOn);
    useOpacity = callHighlightDraw;

    // Save current rendering attributes
    Composite old = g.getComposite();
    AlphaComposite ac;
    if (useOpacity) {
      ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, overlapOpacity);
      float opacity = Math.min(inFillOpacity, overlapOpacity);
      ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, opacity);
    }
    else {
      ac = (AlphaComposite) old;
      useOpacity = true;
      ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, inFillOpacity);
    }

    // Temporarily set the stroke for drawing lines
    Stroke oldStroke = g.getStroke();
    
    // Turn on antialiasing
    Object aa = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    // Set up main window clip.
    if (clipChartArea && yAxis != null) {
      Rectangle r = yAxis.getScreenArea();
      Rectangle r2 = new Rectangle(
          r.x + xAxis.getStartOffset(),  
          r.y, 
          r.width  - (xAxis.getStartOffset() + xAxis.getEndOffset()), 
          r.height
          );           
      g.setClip(r2);
    }
    else
      g.setClip(null);

    // Draw data points in order to create overlap
    StarElement star;
    // Only stars from firstStar to lastStar are drawn, which are the ones inside the user tick
    // range. Stars the filter marks as not graphed are skipped.
    if (firstStar != null && lastStar != null)
    for (int igrp = firstStar.igrp; igrp <= lastStar.igrp; igrp++) {
      star = stars[igrp];
      
      // If not graphed, then skip
      if (dataFilter.isGraphed(igrp)) {

        // Set selection status
        star.selected = dataFilter.isSelected(igrp);
        
        // Single draw or separate draws
        if (useOpacity) {

          // We don't want labels to be draw twice
          boolean drawLabels = star.drawLabels;
          // Labels are turned off during the transparent pass and restored afterwards. drawLabels
          // draws them in a separate pass.
          star.drawLabels = false;
          
          // Draw star components with transparency
          g.setComposite(ac);
          star.draw(g, false);
          g.setComposite(old);
          
          star.drawLabels = drawLabels;
        }
        else {
          boolean drawLabels = star.drawLabels;
          star.drawLabels = this.labelsOn;
          star.draw(g, false);
          star.drawLabels = drawLabels;
        }
      }
    }

    // Restore previous values
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aa); 
    g.setStroke(oldStroke);

    // Mark as done
    this.updateGraph = false;
  }
  
  /**
   * Draw all labels in a separate pass after the graphics, so
   * that labels at corner of one star are never hidden by the graphics from
   * another star.
   */
  public void drawLabels(Graphics2D g, boolean callHighlightDraw) {

    if (!display) return;
    
    // Create components not related to grouping color variable
    if (updateLayout) {
      this.buildJ2D(g);
    }

    // Temporarily set the stroke for drawing lines
    Stroke oldStroke = g.getStroke();
    
    // Turn on antialiasing
    Object aa = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

    // Set up main window clip
    if (clipChartArea && yAxis != null) {
      Rectangle r = yAxis.getScreenArea();
      Rectangle r2 = new Rectangle(
          r.x + xAxis.getStartOffset(),  
          r.y, 
          r.width  - (xAxis.getStartOffset() + xAxis.getEndOffset()), 
          r.height
          );           
      g.setClip(r2);
    }
    else
      g.setClip(null);
    
    
    // Draw labels star by star
    StarElement star;
    // Labels are drawn only for valid, graphed stars in the visible range, and only when both
    // labelsOn and the star's own flag are set.
    if (firstStar != null && lastStar != null)
    for (int igrp = firstStar.igrp; igrp <= lastStar.igrp; igrp++) {
      star = stars[igrp];
      
      // If not graphed, then skip
      if (star != null && star.isValid()) {
        if (dataFilter.isGraphed(igrp)) {
          if (labelsOn && star.drawLabels) star.drawLabels(g); 
        }
      }
    }

    // Restore previous values
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aa); 
    g.setStroke(oldStroke);

    // Mark as done
    this.updateGraph = false;
    
  }
  
  // *******************************************************************
  // Style
  // *******************************************************************
  /**
   * Sets the graphics style, either as a style object or by name.
   */
  @Override
  public boolean setStyle(Object o) {
    // A null style clears it, and setColorScheme then returns false, leaving the colors unchanged.
    // An equal style returns without recomputing the colors. An unknown style name returns false
    // and keeps the old style.
    if (o == null) {
      style = null;
    } else {
      if (o.equals(style)) {
        return true;
      }
      //  Store based on type of object
      else if (o instanceof Style) {
        style = (Style) o;
      } else if (o instanceof String) {
        StyleCollection sc = (StyleCollection) (SILKGlobal.getInstance().getPropertyValue(48));
        if (sc.getStyle((String) o) == null)
          return false;
        else
          style = sc.getStyle((String) o);
      }
    }

    // Colors are mapped to data elements
    this.setColorScheme();

    return true;
  }

  public boolean setColorScheme() {
    if (style == null)
      return (false);
    DataStyleElement s;
    FillStyleElement fse;
    LineStyleElement lse;
    TextStyleElement tse;

    double adjustSize = 1;

    s = ShewhartStyleUtilities.getDataStyle(style, "WallFill");
    fse = s.getAsFillStyle();
    backgroundColor = fse.getFillColor();
    
    // Testline
    s = ShewhartStyleUtilities.getDataStyle(style, "RunTest");
    lse = s.getAsLineStyle();
    this.testLineColor = lse.getLineColor();
    fse = s.getAsFillStyle();
    this.outFillColor = fse.getFillColor();
    this.outFillColor = lse.getLineColor();

    // Fills and outline color
    s = ShewhartStyleUtilities.getDataStyle(style, "Stars");
    fse = s.getAsFillStyle();
    fillColor = fse.getFillColor();
    lse = s.getAsLineStyle();
    this.outlineColor = lse.getLineColor();
    wedgeColor = lse.getLineColor();
    
    // Selection color
    s = ShewhartStyleUtilities.getDataStyle(style, "Selection");
    fse = s.getAsFillStyle();
    this.selectColor = fse.getFillColor();
    this.selectColor = new Color(255,197,0);  // overridden
    
    // Circles
    s = ShewhartStyleUtilities.getDataStyle(style, "ControlLimits");
    lse = s.getAsLineStyle();
    circleColor = lse.getLineColor();

    // Circle and spoke strokes
    s = ShewhartStyleUtilities.getDataStyle(style, "GridLines");
    circleStroke = ShewhartStyleUtilities.getStroke(style, "GridLines");
    int width = ShewhartStyleUtilities.adjustForDPI(1.0);
    circleStroke = new BasicStroke(width);
    width = ShewhartStyleUtilities.adjustForDPI(2.0);
    spokeStroke = new BasicStroke(width);

    s = ShewhartStyleUtilities.getDataStyle(style, "DataText");
    tse = s.getAsTextStyle();
    labelColor = tse.getTextColor();
    labelFont = ShewhartStyleUtilities.getFont(tse, adjustSize);

    // Reset layout flags
    this.setUpdateStyleRequired(true);
    // The new colors reach the stars only through the next buildJ2D, which these flags trigger.
    this.setUpdateLayoutRequired(true);

    return true;
  }

  /**
   * Same as setStyle.
   */ 
  @Override
  public boolean setColorScheme(Object scheme) {
    return setStyle(scheme);
  }
  
  /**
   * Get array of pick labels corresponding to values in getTipValues().
   * @return Array of labels for labelled star components
   */
  public String[] getTipLabels() {
    return tipLabels;
  }

  /**
   * Get array of values corresponding to labels in getTipLabels().
   * @return Array of values for labelled star components
   */
  public String[] getTipValues() {
    return tipValues;
  }

  /**
   * Get the minimum x extent for an individual observation.
   * @param igrp Plot point number
   * @param screen Return screen coordinates flag
   * @param refs Use references flag
   */
  public double getMinX(int igrp, boolean screen, boolean refs) {
    return stars[igrp].getMinX(screen, refs);
  }

  @Override
  public double getMinX(int igrp, boolean screen) {
    return stars[igrp].getMinX(screen, true);
  }
  
  /**
   * Get the maximum x extent for an individual observation.
   * @param igrp Plot point number
   * @param screen Return screen coordinates flag
   * @param refs Use references flag
   */
  public double getMaxX(int igrp, boolean screen, boolean refs) {
    return stars[igrp].getMaxX(screen, refs);
  }

  @Override
  public double getMaxX(int igrp, boolean screen) {
    return stars[igrp].getMaxX(screen, true);
  }
  
  /**
   * Get the minimum y extent for an individual observation.
   * @param igrp Plot point number
   * @param screen Return screen coordinates flag
   * @param refs Use references flag
   */
  public double getMinY(int igrp, boolean screen, boolean refs) {
    return stars[igrp].getMinY(screen, refs);
  }

  @Override
  public double getMinY(int igrp, boolean screen) {
    return stars[igrp].getMinY(screen, true);
  }

  public double getMinY(boolean screen) {
    // With no subgroups this returns Double.MAX_VALUE.
    double min = Double.MAX_VALUE;
    for (int igrp = 0; igrp < nSubgrp; igrp++) {
      double d = stars[igrp].getMinY(screen, true);
      min = Math.min(d,  min);
    }
    return min;
  }
  
  /**
   * Get the maximum y extent for an individual observation.
   * @param igrp Plot point number
   * @param screen Return screen coordinates flag
   * @param refs Use references flag
   */
  public double getMaxY(int igrp, boolean screen, boolean refs) {
    return stars[igrp].getMaxY(screen, refs);
  }

  @Override
  public double getMaxY(int igrp, boolean screen) {
    return stars[igrp].getMaxY(screen, true);
  }

  public double getMaxY(boolean screen) {
    // With no subgroups this returns -Double.MAX_VALUE.
    double max = -Double.MAX_VALUE;
    for (int igrp = 0; igrp < nSubgrp; igrp++) {
      double d = stars[igrp].getMaxY(screen, true);
      max = Math.max(d, max);
    }
    return max;
  }
  
  // *******************************************************************
  // Interface PropertyInterface
  // *******************************************************************
  /**
   * Does this object have a property with this value?
   *
   * @param id Property id
   * @return Result of operation
   */
  @Override
  public boolean isPropertySupported(int id) {
    return handleProperty(id, null, false, true);
  }

  /**
   * Do a property-specific action, possibly on an object at a specific offset.
   * @param id Property id
   * @param valueIn Value for property or null if irrelevant
   * @param execute Execute change vs. buffering
   * @param verify Check for property
   * @return Result of operation
   */
  protected boolean handleProperty(int id, Object valueIn, boolean execute,
      boolean verify) {

    // With verify set, a supported id returns true at once and nothing changes. With execute set,
    // the setter runs now. Otherwise the value is only queued for applyPropertyChanges.
    Object value;

    // Do we have any pending property changes?
    if (!execute && this.pending == null) {
      // A queued change needs the pending list. The constructor always creates it, so this only
      // fails if pending is cleared elsewhere.
      return false;
    }

    // Convert value
    if (valueIn == null || !(valueIn instanceof PropertyEvent)) {
      value = valueIn;
    } else {
      PropertyEvent e = (PropertyEvent) valueIn;
      value = e.value;
    }

    // Set modified property
    switch (id) {

    // Droppable property
    case 9001:
    case 9002:
      // These ids are accepted and queued but change nothing here.
      if (verify) {
        return true;
      }
      break;

    case 98000:
      if (verify) {
        return true;
      }
      if (execute) {
        this.setStarType(value);
      }
      break;
    case 98001:
      if (verify) {
        return true;
      }
      if (execute) {
        this.setFill(value);
      }
      break;
    case 98002:
      if (verify) {
        return true;
      }
      if (execute) {
        this.setLabels(value);
      }
      break;
    case 98003:
      if (verify) {
        return true;
      }
      if (execute) {
        this.setCircles(value);
      }
      break;
    case 98004:
      if (verify) {
        return true;
      }
      if (execute) {
        this.setLabelType(value);
      }
      break;
    default:
      // Unknown ids are neither supported nor queued.
      return false;
    }

    // Queue property value
    if (!execute) {
      this.pending.store(id, value);
    }
    return true;
  }

  /**
   * Return property value.
   *
   * @param id Property id
   * @return Property value or null if property not found
   */
  protected Object fetchProperty(int id) {
    // A queued value takes priority over the current field, so a read reflects a change before it
    // is applied. Unknown ids return null.
    Object out = null;

    // If property has been set, then return pending setting (most recent)
    // value
    if (isPropertyPending(id)) {
      return pending.getValueById(id);
    }

    // Otherwise, return current setting
    switch (id) {

    // Droppable properties
    case 9011:
    case 9012:
    case 9013:
    case 9014:
      // These ids always report true.
      out = new Boolean(true);
      break;

    case 98000:
      out = new Integer(starType);
      break;
    case 98001:
      out = new Boolean(fillOn);
      break;
    case 98002:
      out = new Boolean(labelsOn);
      break;
    case 98003:
      out = new Boolean(circlesOn);
      break;
    case 98004:
      out = new Integer(labelType);
      break;
    }
    return out;
  }

  /**
   * Are property changes for a particular property pending?
   *
   * @return Result of operation
   */
  public boolean isPropertyPending(int id) {
    return pending == null ? false : pending.isPending(id);
  }

  /**
   * Get current value for a property.
   *
   * @param id Property id
   * @return Property value.
   */
  @Override
  public Object getPropertyValue(int id) {
    return fetchProperty(id);
  }

  /**
   * Queue a new value for a property. Returns true if the property
   * is supported, false otherwise.
   *
   * @param id Property id
   * @param value Property value
   * @return Result of operation
   */
  @Override
  public boolean setPropertyValue(int id, Object value) {
    return handleProperty(id, value, false, false);
  }

  /**
   * @return Number of pending property changes.
   */
  public int getNumberPendingProperties() {
    return this.pending == null ? 0 : pending.getNumberPending(null);
  }

  /**
   * Apply all pending property changes
   * @return Result of operation
   */
  @Override
  public boolean applyPropertyChanges() {
    return applyPropertyChanges(null);
  }

  /**
   * Apply all pending property changes from the specified source. If no source
   * (null) is specified, all changes are processed.
   *
   * @return Result of operation
   */
  public boolean applyPropertyChanges(Object source) {

    // Check whether any changes need to be processed
    Vector changes = pending.getChangesBySource(source);

    // Process each submitted change.
    for (int i = 0; i < changes.size(); i++) {

      // Retrieve change
      PropertyEvent event = (PropertyEvent) changes.elementAt(i);

      // Process it
      int key = event.id;
      // Every applied change that is recognized sets updateLayout. After the loop, all changes
      // from the source are removed, including ones that failed.
      Object value = event.value;
      boolean rc = handleProperty(key, value, true, false);

      // Trigger appropriate flags
      if (rc) {
        this.updateLayout = true;
      }
    }

    // Remove submitted changes
    pending.removeChangesBySource(source);

    return true;
  }

  /**
   * Cancel all pending property changes.
   */
  public void cancelPropertyChanges() {
    cancelPropertyChanges(null);
  }

  /**
   * Cancel all pending property changes from the specified source. If no source
   * (null) is specified, all changes are canceled.
   */
  @Override
  public void cancelPropertyChanges(Object source) {
    if (pending != null) {
      pending.removeChangesBySource(source);
    }
  }

  /**
   * @return Ids of properties whose values have been changed but not applied.
   */
  public int[] getPendingChanges() {
    return getPendingChanges(null);
  }

  /**
   * @param source Source of pending property changes
   * @return Ids of property values for specified source or null
   */
  public int[] getPendingChanges(Object source) {
    return pending == null ? null : pending.getPending(source);
  }

  /**
   * @return Does user have any stored state?
   */
  public boolean hasUserSetValue(int id) {
    // No per-property user state is kept, so this always reports false.
    boolean stored = false;
    return stored;
  }

  /**
   * Only TYPE_NONE hides the array. It turns off drawing, label drawing and picking through the
   * display flag.
   */
  public void setStarType(int value) {

    // Set value
    starType = value;

    // Is its value set to NONE to avoid drawing?
    this.display = (starType != StarElementArray.TYPE_NONE);
  }

  public void setStarType(Object value) {
    if (value instanceof Integer) {
      setStarType(((Integer) value).intValue());
    } else if (value instanceof String) {
      String s = (String) value;
      int newType;
      if (s.equalsIgnoreCase("Corona")) {
        newType = StarElementArray.TYPE_CORONA;
      } else if (s.equalsIgnoreCase("Polygon")) {
        newType = StarElementArray.TYPE_POLYGON;
      } else if (s.equalsIgnoreCase("Radial")) {
        newType = StarElementArray.TYPE_RADIAL;
      } else if (s.equalsIgnoreCase("Spoke")) {
        newType = StarElementArray.TYPE_SPOKE;
      } else if (s.equalsIgnoreCase("Wedge")) {
        newType = StarElementArray.TYPE_WEDGE;
      } else if (s.equalsIgnoreCase("None")) {
        newType = StarElementArray.TYPE_NONE;
      } else
        newType = starType;
      // Names are matched ignoring case. An unknown name keeps the current type, and "Offset" has
      // no name, so TYPE_OFFSET can only be set as an Integer. Values that are neither Integer nor
      // String are ignored.
      setStarType(newType);
    }
  }

  public void setFill(boolean value) {
    fillOn = value;
  }

  public void setFill(Object value) {
    if (value instanceof Boolean) {
      setFill(((Boolean) value).booleanValue());
    }
  }

  public void setLabels(boolean value) {
    labelsOn = value;
  }

  public void setLabels(Object value) {
    if (value instanceof Boolean) {
      setLabels(((Boolean) value).booleanValue());
    }
  }
  public void setLabelType(int value) {
    labelType = value;
  }
  
  public void setLabelType(Object value) {
    if (value instanceof Boolean) {
      // A Boolean here turns labels on or off instead of changing the label type.
      setLabels(((Boolean) value).booleanValue());
    }
    else if (value instanceof Integer) {
      setLabelType(((Integer) value).intValue());
    }
    else if (value instanceof String) {
      String s = (String) value;
      int newType;
      if (s.equalsIgnoreCase("First")) {
        newType = StarElementArray.LABEL_FIRST;
      } else if (s.equalsIgnoreCase("All")) {
        newType = StarElementArray.LABEL_ALL;
      } else if (s.equalsIgnoreCase("Low")) {
        newType = StarElementArray.LABEL_LOW;
      } else if (s.equalsIgnoreCase("High")) {
        newType = StarElementArray.LABEL_HIGH;
      } else if (s.equalsIgnoreCase("Out")) {
        // Unlike setStarType, an unknown name switches labels to LABEL_NONE instead of keeping the
        // current type.
        newType = StarElementArray.LABEL_OUT;
      } else
        newType = StarElementArray.LABEL_NONE;
      setLabelType(newType);
    }
  }

  public void setCircles(boolean value) {
    circlesOn = value;
  }

  public void setCircles(Object value) {
    if (value instanceof Boolean) {
      setCircles(((Boolean) value).booleanValue());
    }
  }

  public double getRadiusMax() {
    return this.radiusMax;
  }
  
  public void setRadiusMax(double radius) {
    this.radiusMax = radius;
  }

  // **********************************************************************
  //  Pick methods
  // **********************************************************************
  /**
   * Returns the observation index of the first star whose footprint
   * contains the point, and adds that star to v.
   */
  public int[] pickList(int x, int y, boolean isSelectEvent, int select, boolean
      updatePickList, boolean pickObs, Vector v) {
    
    // Picking stops at the first graphed star that contains the point, so at most one observation
    // is returned. If v is null, no hit is recorded and the result is null.
    int count = 0;
    if (!display) return null;
 
    // stop at the first star that is hit
    int i;
    for (i = 0; i < nSubgrp; i++) {
      StarElement star = stars[i];
      if (star != null && star.isValid() && dataFilter.isGraphed(i)) {
        if (star.pick(x, y) && v != null) {
            v.add(star);
            count = 1;
            break;
        }
      }
    }
    
    int[] obsList = null;
    if (count > 0) {
      // The ids are read from v starting at index 0, so callers pass an empty vector.
      obsList = new int[count];
      for (i = 0; i < count; i++) {
        StarElement star = (StarElement) v.get(i);
        obsList[i] = star.getObsIndex();
      }
    }
    return obsList;
  }
  public int[] pickList(Point p, boolean isSelectEvent, int select, boolean
      updatePickList, boolean pickObs, Vector v) {
    return pickList(p.x, p.y, isSelectEvent, select, updatePickList, pickObs, v);
  }

  /**
   * @param x
   * @param y
   * @return  a StarElement at x and y, or else null.
   */
  public StarElement getStar(int x, int y) {
    // Returns the first star hit at the point, in subgroup order, or null if none is hit.
    Vector v = new Vector();
    int[] l = this.pickList(x, y, true, 1, false, false, v);
    int n = (l == null) ? 0 : l.length;
    StarElement star = (n == 0) ? null : (StarElement) v.get(0);
    return star;
  }

  public int[] pickList(Rectangle rb, boolean isSelectEvent, int select, boolean
      updatePickList, boolean pickObs, Vector v) {
    
    int count = 0;
    if (!display) return null;
 
    // use an overlap (not containment) test for the rectangle picking
    for (int i = 0; i < nSubgrp; i++) {
      StarElement star = stars[i];
      if (star != null && star.isValid()) {
        // Rectangle picking uses an overlap test, not containment. The star polygon is used when
        // there is one, and otherwise the star's bounding box.
        if (star.polygon != null) {
          boolean in = star.polygon.intersects(rb);
          if (in) {
            v.add(star);
            count++;
          }
        }
        else {     
          Rectangle2D rect = star.getBoundingBox(false);
          if (rb.intersects(rect)) {
            v.add(star);
            count++;
          }
        }
      }
    }
    
    int[] obsList = null;
    if (count > 0) {
      obsList = new int[count];
      for (int i = 0; i < count; i++) {
        StarElement star = (StarElement) v.get(i);
        obsList[i] = star.getObsIndex();
      }
    }
    return obsList;
  }

  
  // Incorporate points from Add into the List, with the ACTION of an exclusive-or,
  // which is useful for drag and shift together.
  protected int[] pickListMerge(Vector list, Vector add) {
    // Merges add into list as an exclusive-or. Stars not yet listed are appended and selected, and
    // stars already listed are removed and deselected. Matching is by igrp.
    int nAdd = add.size();
    int nList = list.size(); 
    int igrp, jgrp; // "number" of two items
    
    // An empty add returns null and leaves the list and the selection unchanged.
    if (nAdd == 0) return null;   
    
    // add points to list, toggling selection
    if (nList == 0) {
      for (int i = 0; i < nAdd; i++) {
        StarElement star_i = (StarElement) add.get(i);
        list.add(star_i);
        igrp = star_i.igrp;
        dataFilter.setSelected(star_i.igrp, true);
      }
    } 
    else {
      // check for points in add vector that are already on the list
      // if found, shrink list and toggle the selection
      for (int i = 0; i < nAdd; i++) {
        StarElement star_i = (StarElement) add.get(i);
        igrp = star_i.igrp;
        boolean found = false;
        for (int j = 0; j < nList; j++) {
          StarElement star_j = (StarElement) list.get(j);
          jgrp = star_j.igrp;
          if (igrp == jgrp) {
            found = true;
            break;
          }
        }
        if (!found) {
          list.add(star_i);
          dataFilter.setSelected(igrp, true);
        }
      }
      // nList still counts only the original entries and drops by one with each removal. The
      // entries just appended are therefore never compared here.
      for (int i = 0; i < nAdd; i++) {
        StarElement star_i = (StarElement) add.get(i);
        igrp = star_i.igrp;
        for (int j = 0; j < nList; j++) {
          StarElement star_j = (StarElement) list.get(j);
          jgrp = star_j.igrp;
          if (igrp == jgrp) {
            list.remove(j);
            dataFilter.setSelected(igrp, false);
            nList--;
            break;
          }
        }
      }
      
    }
    
    // This can be null when the toggling empties the list.
    int count = list.size();
    int[] obsList = null;
    if (count > 0) {
      obsList = new int[count];
      for (int i = 0; i < count; i++) {
        StarElement star_i = (StarElement) list.get(i);
        obsList[i] = star_i.getObsIndex();
      }
    }
    return obsList;
  }
  
  public String getToolTipText(MouseEvent event) {
    // Lines are tab-separated, one line per entry, with no trailing newline after the last vertex.
    // The tail after the loop indexes the last vertex, so at least one vertex is required.
    int x = event.getX();
    int y = event.getY();
    StarElement star = getStar(x, y);
    if (star == null) return null;
    String tip = new String();
    tip += star.tipSubgrpLabel + "\t";
    tip += star.tipSubgrpValue + "\n";
    
    Object desc = dataFilter.getVariableDescription(this.processVar);
    tip += ((desc == null) ? String.valueOf(this.processVar) : desc.toString()) + "\t";
    tip += Double.toString(star.y) + "\n";

    // All the vertex values
    String fmt = ResourceLoader.getResourceString(this.qcrb,
        "StarElementArray.TipFormat.txt", null);
    DecimalFormat df = new DecimalFormat(fmt);
    int j;
    // legendTips is filled by applyXML in spec order, so it lines up with star.v only when the
    // vertex roles came from that same spec.
    for (j = 0; j < nVertex-1; j++) {
      tip += legendTips[j] + "\t";
      tip += df.format(star.v[j]) + "\n";
    }
    tip += legendTips[j] + "\t";
    tip += df.format(star.v[j]);
    return tip;
  }
  
  public String getToolTipText(StarElement star) {
    String tip = new String();
    tip += star.tipSubgrpLabel + "\t";
    tip += star.tipSubgrpValue + "\n";
    
    Object desc = dataFilter.getVariableDescription(this.processVar);
    tip += ((desc == null) ? String.valueOf(this.processVar) : desc.toString()) + "\t";
    tip += Double.toString(star.y) + "\n";

    // All the vertex values
    String fmt = ResourceLoader.getResourceString(this.qcrb,
        "StarElementArray.TipFormat.txt", null);
    DecimalFormat df = new DecimalFormat(fmt);
    int j;
    for (j = 0; j < nVertex-1; j++) {
      tip += legendTips[j] + "\t";
      tip += df.format(star.v[j]) + "\n";
    }
    tip += legendTips[j] + "\t";
    tip += df.format(star.v[j]);
    return tip;
  }
  
  /**
   * Builds tip text for a star, one "label = value" line per entry.
   */
  public String getURLTip(StarElement star) {
    // Same layout as the tool tip, but with " = " separators. Only the first process tip entry is
    // used.
    String tip = new String();
    int iObs = star.igrp; // plot array number
    
    // Subgroup labels
    tip += shewhart.getSubgrpTipLabel() + " = ";
    tip += shewhart.getSubgrpTipValue(iObs) + "\n";
    
    // Process labels
    String[] labels = this.shewhart.getProcessTipLabels();
    String[] values = this.shewhart.getProcessTipValues(iObs);
    tip += labels[0] + " = ";
    tip += values[0] + "\n";
    
    // All the vertex values
    String fmt = ResourceLoader.getResourceString(this.qcrb,
        "StarElementArray.TipFormat.txt", null);
    DecimalFormat df = new DecimalFormat(fmt);
    int j;
    for (j = 0; j < nVertex-1; j++) {
      tip += legendTips[j] + " = ";
      tip += df.format(star.v[j]) + "\n";
    }
    tip += legendTips[j] + " = ";
    tip += df.format(star.v[j]);
    return tip;
  }
  
  /**
   * Fill the contents array with a star's pick contents.
   * @param v Vector of picked elements.
   * @param contents Contents to be set; only the first entry is filled.
   */
  public void getPickContents(Vector v, String[] contents) {
    // Every slot of contents is cleared, then only the first slot is filled, with the subgroup
    // label and value joined.
    Object o = v.get(0);
    if (!(o instanceof StarElement)) return;
    StarElement star = ((StarElement) v.get(0));
    
    // Init for this pick test
    int i;
    for (i = 0; i < contents.length; i++) {
      contents[i] = null;
    }
    i = 0;
    contents[i++] = star.tipSubgrpLabel + star.tipSubgrpValue;
  }
  /**
   * Get arrays describing a star's pick contents.
   * @param v Vector of picked elements.
   * @param labels Star labels to be set.
   * @param values Star values to be set.
   * @return tipSeparators is an array [i] of size 1 indicating how many of the labels and
   * values correspond to the i-th distinct pick items and later ones.
   */
  @Override
  public int[] getPickContents(Vector v, String[] labels, String[] values) {
    Object o = v.get(0);
    if (!(o instanceof StarElement)) return null;
    StarElement star = ((StarElement) v.get(0));
    // A repeat request for the same star returns without refilling the arrays. Callers must pass
    // the arrays filled by the previous call.
    if (star == this.tipStar) return this.tipSeparators; // early return
    int i;
    
    // Init for this pick test
    for (i = 0; i < labels.length; i++) {
      labels[i] = null;
    }
    for (i = 0; i < values.length; i++) {
      values[i] = null;
    }
    i = 0;
    labels[i] = star.tipSubgrpLabel;
    values[i] = star.tipSubgrpValue;
    i++;
    
    // Process value
    Object desc = dataFilter.getVariableDescription(this.processVar);
    labels[i] = (desc == null) ? String.valueOf(this.processVar) : desc.toString();
    values[i] = Double.toString(star.y);
    i++;
    
    // Return number of elements in each group
    this.tipSeparators[0] = i;

    // All the vertex values
    String fmt = ResourceLoader.getResourceString(this.qcrb,
        "StarElementArray.TipFormat.txt", null);
    DecimalFormat df = new DecimalFormat(fmt);
    // The layout is subgroup, then process, then one entry per vertex, so labels and values need
    // at least nVertex + 2 slots. tipSeparators[0] is always 2.
    for (int j = 0; j < nVertex; j++) {
      labels[i] = legendTips[j];
      values[i] = df.format(star.v[j]);
      i++;
    }
    
    this.tipStar = star;
    return this.tipSeparators;
  }
  
  /**
   * Tells if a point returned by MouseEvent lies within the bounds of the
   * component.
   */
  @Override
  public boolean pick(int x, int y) {
    Vector v = new Vector();
    int[] l = this.pickList(x, y, true, 1, false, false, v);
    int n = (l == null) ? 0 : l.length;
    return (n != 0);
  }

  @Override
  public BlockDataInfo getBlockData(Point p) {
    return null;
  }
  
  public String[] getLegendEntries() {
    return this.legendEntries;
  }
  
  public String getLegendTitle() {
    return this.legendTitle;
  }
  
  /**
   * Generates and/or returns legend object, as needed.
   * @return  This starArray's SILK legend object.
   */
  public ShewhartLegend getLegend() {
    // One legend object is reused across calls. Legend types 0, 4 and 5 hide it, and every other
    // type shows it.
    if (legend == null)
      legend = new ShewhartLegend();
    
    // Set layout style for different displays
    switch(this.legendType) {
    
    // Hidden types
    case 0:
    case 4:
    case 5:
      this.legend.setVisible(false);
      break;
    
    // Visible legends
    case 1:
    case 2:
    case 3:
    case 6:
      this.legend.setVisible(true);
      break;
      
    default:
      this.legend.setVisible(true);
      break;
    }
    this.legend.setPosition(2);
    
    this.legend.setBorderStyle(100);
    this.legend.setBackgroundOpacity(0.0);

    // Add title
    TextStyleInterface title = this.legend.getTitle();
    if (title != null) {
      title.setText(legendTitle);
      title.setJustification(1, 8);
      title.setVisible(true);
    }

    // Add legend entries with hidden markers
    int n = legendEntries.length;
    MarkerAttrib[] ms = new MarkerAttrib[n];
    for (int i = 0; i < n; i++) {
      // The markers are invisible, so the legend shows only the text entries. legendEntries comes
      // from applyXML, so applyXML must run before this.
      if ((ms[i] = new MarkerAttrib()) != null) {
        ms[i].setColor(Color.BLACK);
        ms[i].setShape(new Integer(-1));
        ms[i].setFilled(false);
        ms[i].setVisible(false);
      }
    }
    this.legend.setValues(legendEntries, (MarkerStyleInterface[]) (Object) ms, null, false);
    this.legend.setValuesAlt(legendEntriesAlt);
    this.legend.setValuesAlt2(legendEntriesAlt2);
    
    return this.legend;
  }
  
  // **********************************************************************
  // XML Support
  // **********************************************************************
  /**
   * Applies the settings of a star specification.
   * @param spec Star specification
   * @param context Rendering context
   * @return Result of operation
   */
  protected boolean applyXML(StarInfo spec, Hashtable context) {

    // Basic properties
    this.starType = spec.type;
    
    // Save inner and outer radius values
    this.circles = spec.circles;
    this.specs = spec.specs;
    this.userRadius = spec.radius;
    this.radiusClip = spec.clipRadius;
    this.labelType = spec.labelType;
    this.legendType = spec.legendType;
    this.legendTitle = spec.legendLabel;
    this.startDegrees = spec.startDegrees;
    this.startRadians = spec.startRadians;
    
    // When drawing legend, do we draw an extra fillBox or lineKey?
    this.lineOut = spec.lineOut;
    this.fillOut = spec.fillOut;
    
    // Special out of range drawing on/off values for each range
    this.outLine = spec.outLine;
    this.outFill = spec.outFill;
    this.outSpoke = spec.outSpoke;
    this.outSpoke = true; // always on

    // Transparency and aspect values
    this.overlapOpacity = (float)spec.opacity;
    this.inFillOpacity = 1.0f;
    this.circleOpacity = 1.0f;
    this.overlapOpacity = (float)spec.overlapOpacity;
    this.inFillOpacity = (float)spec.opacity;
    this.circleOpacity = 1.0f;
    this.lineWidth = spec.lineWidth;

    
    // Vertex sizes - these should be dynamic
    this.legendTips = new String[spec.nVertex];
    this.legendEntries = new String[spec.nVertex];
    this.legendEntriesAlt = new String[spec.nVertex];
    this.legendEntriesAlt2 = new String[spec.nVertex];
    
    // Fill colors
    this.fillOn  = spec.fill;
    // Roles go through setRole, so the data filter must already be set. Each vertex role is
    // appended, so applying a spec twice lists every vertex twice.
    this.setRole(spec.fillVar, "Fill");
    this.setRole(spec.fillIndexVar, "FillIndex");
    this.setRole(spec.outlineVar,  "Outline");
    this.setRole(spec.outlineIndexVar,  "OutlineIndex");

    boolean test = false;
    String desc;
    String desc2;
    String var, value;
    String spacer = "  ";
    // Only legend type 2 puts a degree sign before the spacing. For example, a vertex label "90"
    // with description "Temp" gives the entry "90°  Temp".
    if (this.legendType == 2) {
      spacer = "\u00B0" + "  ";
    }
    for (int j = 0; j < spec.nVertex; j++) {
      StarInfo.VertexSpec vertex = spec.vertex[j];

      // define the vertices
      var = vertex.var;
      this.setRole(var, "Vertex");
      
      // Labels
      value = (vertex.value != null && vertex.value.length() > 0) ? vertex.value : var;

      // What goes in the legend?
      if (test) {
        Object varDesc = this.dataFilter.getVariableDescription(var);
        desc = (varDesc == null) ? var : varDesc.toString();
      }
      else {

        // Prefer to use the label we saved off in the XML
        if (vertex.desc != null && vertex.desc.length() > 0) {
          // A description saved in the spec wins. Otherwise the filter description is used,
          // falling back to the variable name.
          desc = vertex.desc;
        }
        // Otherwise use the variable description, or the value
        else {
          Object varDesc = this.dataFilter.getVariableDescription(var);
          desc = (varDesc == null) ? var : varDesc.toString();
          // When the description is just the variable name, ignoring case, the vertex value is
          // more informative and is used instead.
          if (desc.equalsIgnoreCase(var) && value != null)
            desc = value;
        }
      }
      
      // Save the divider and label.
      desc2 = vertex.label + spacer;
      
      // Save the var and all the desc's.  LegendType selects the one we use.
      this.legendTips[j] = value;
      // Three variants are kept per vertex: with the description, with the value, and with the
      // variable name. legendType picks which one the legend shows.
      this.legendEntries[j] = desc2 + desc;
      this.legendEntriesAlt[j] = desc2 + value;
      this.legendEntriesAlt2[j] = desc2 + vertex.var;
    }

    // Star HTML specification
    this.setRole(spec.starHTMLVar, "StarURL");

    return true;
  }

  /**
   * Save state to XML.
   * @param context Rendering context
   * @return XML element describing the current object state.
   */
  public Element saveAsXML(Hashtable context) {

    // Flags are written as "1" and "0". Attributes holding NaN or null are left out.
    String TRUE = "1";
    String FALSE = "0";
    
    // Ask component to save itself
    Element rc = ParserUtils.newElement(context, "Stars");

    // Set attributes
    rc.setAttribute("type", Integer.toString(this.starType));
    if(this.circles != null)
        rc.setAttribute("circles", this.circles.toString());

    if(!Double.isNaN(this.specs))
        rc.setAttribute("specs", Double.toString(this.specs));
    if(this.userRadius != null)
        rc.setAttribute("innerRadius", Double.toString(this.userRadius[0]));
    if(this.userRadius != null)
        rc.setAttribute("outerRadius", Double.toString(this.userRadius[1]));
    if(!Double.isNaN(this.radiusClip))
        rc.setAttribute("clipRadius", Double.toString(this.radiusClip));
    rc.setAttribute("labelType", Integer.toString(this.labelType));
    rc.setAttribute("legendType", Integer.toString(this.legendType));
    if(this.legendTitle != null)
        rc.setAttribute("legendLabel", this.legendTitle.toString());
    if(!Double.isNaN(this.startDegrees))
        rc.setAttribute("startDegrees", Double.toString(this.startDegrees));
    if(!Double.isNaN(this.startRadians))
        rc.setAttribute("startRadians", Double.toString(this.startRadians));
    
    rc.setAttribute("lineOut", this.lineOut ? TRUE : FALSE);
    rc.setAttribute("fillOut", this.fillOut ? TRUE : FALSE);
    if(this.fillVar != null)
      rc.setAttribute("fillVar", this.fillVar.toString());

    // Save vertex information
    Element list;
    Element value;
    // nVertex is set by build, so no Vertices element is written before the first build. Null
    // vertex entries are skipped.
    if (this.nVertex > 0) {
      list = ParserUtils.newElement(context, "Vertices");
      for (int i = 0; i < this.nVertex; i++) {
        Object variableId = this.vertex.get(i);
        if (variableId != null) {
          value = ParserUtils.newElement(context, "Vertex");
          value.setAttribute("var", variableId.toString());
          value.setAttribute("tip",  this.legendTips[i]);
          list.appendChild(value);
        }
      }
      if (list != null)
        rc.appendChild(list);
    }
    return rc;
  }

}
