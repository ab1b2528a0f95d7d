package com.ralnoro.analytics.qc.graphics.shewhart;

import com.ralnoro.analytics.qc.graphics.ShewhartComponent;
import com.ralnoro.analytics.qc.graphics.info.BoxInfo;
import com.ralnoro.analytics.qc.graphics.interfaces.ShewhartOverlayInterface;
import com.ralnoro.graphics.silk.data.SGDataFilter;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.LegendEntryInterface;
import com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.FilterFactory;
import com.ralnoro.graphics.silk.util.SILKGlobal;
import com.ralnoro.graphics.silk.xml.parsers.ParserUtils;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.FillStyleElement;
import com.ralnoro.graphics.styles.LineStyleElement;
import com.ralnoro.graphics.styles.MarkerStyleElement;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.StyleCollection;
import com.ralnoro.graphics.styles.TextStyleElement;
import com.ralnoro.graphics.util.Markers;
import com.ralnoro.graphics.util.PropertyEvent;
import com.ralnoro.graphics.util.PropertyList;
import com.ralnoro.sg.datamodel.impl.SgDataModel;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.MouseEvent;
import java.awt.geom.Rectangle2D;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import org.w3c.dom.Element;

/**
 * Array of box plot elements drawn as a Shewhart chart overlay.
 */
public class BoxElementArray implements ShewhartOverlayInterface,
    PropertyInterface {

  protected ShewhartComponent shewhart = null;

  protected ShewhartChart chart = null;

  protected TransformInterface transform = null;

  protected ResourceBundle qcrb = null;

  protected Axes xAxis = null;

  protected Axes yAxis = null;

  /** user variables */
  protected DataFilterReadInterface dataFilter;

  /** box elements */
  protected BoxElement[] boxes;

  /** basic specs */
  protected double boxWidth = 0.90; // box width in subgroup spacings

  protected int boxSize;

  protected int boxOffset;

  protected boolean boxNotches = false;

  protected boolean boxFill = true;

  protected float inFillOpacity = (float) 1.0;

  protected float overlapOpacity = (float) 0.75;

  protected int boxSerifs = 1;

  protected boolean boxDisplay = true;

  protected int boxType = 1;

  protected boolean boxConnect = false;

  protected int boxConnectStat = 0;

  protected double boxWidthScale;

  // extremes and outlier display option
  protected boolean boxOutliersOn = true;

  protected int lineWidth = 1;

  protected boolean outOfBoundsOn = false;

  protected boolean pointsFill = true;

  protected boolean pointsBoxFill = true;

  protected boolean outLine = false;

  protected boolean outFill = false;

  protected Style style = null;

  protected Color fillColor;

  protected Color outFillColor;

  protected Color outLineColor;

  protected Color meanFillColor;

  protected Color selectColor;

  protected Color capColor;

  protected Color markerColor;

  protected Color outlineColor;

  protected Color medianColor;

  protected Color meanColor;

  protected Color whiskerColor;

  protected Color labelColor;

  protected Font labelFont;

  protected int meanWidth;

  protected int meanShape;

  protected int markerWidth;

  protected int markerShape;

  protected int filledShape;

  protected int meanFilledShape;

  protected String[] tipLabels;

  protected String[] tipValues;

  protected int[] tipSeparators;

  protected BoxElement tipBox;

  /** data model and DataFilterReadInterface */
  protected SgDataModel dataModel;

  protected String dataName;

  protected SgDataModel boxModel;

  protected String boxName;

  protected DataFilterReadInterface boxFilter;

  /**
   * This is the read cursor into the box filter rows. build resets it and readDataFilter advances
   * it subgroup by subgroup.
   */
  protected int boxFilterIndex;

  /** variables */
  protected Object subgrpVar;

  protected Object processVar;

  /** counters */
  protected int nSubgrp = 0;

  /**
   * The slots are, in order: Min, Q1, Median, Q3, Max, Mean, N and Std. They match slots 0 to 7 of
   * each box's yAll.
   */
  protected Object[] boxVar = new Object[8];

  /**
   * This is indexed by BoxFence: the outlier list, the lower fence and the upper fence.
   */
  protected Object[] fenceVar = new Object[3];

  /**
   * This is indexed by BoxOut. These variables come from the box filter, not the main data filter.
   */
  protected Object[] outVar = new Object[5];

  protected Object boxHTMLVar;

  protected Object lowerHTMLVar;

  protected Object upperHTMLVar;

  protected Object pointsHTMLVar;

  /**
   * This constant limit is used when lclVar does not resolve for a subgroup.
   */
  protected double lcl;

  protected Object lclVar;

  protected double ucl;

  protected Object uclVar;

  protected Object fillVar;

  protected Object fillIndexVar;

  protected Object outlineVar;

  protected Object outlineIndexVar;

  protected int clipAreaX;

  protected int clipAreaY;

  protected int clipAreaWidth;

  protected int clipAreaHeight;

  // drawing dependencies
  private PropertyList pending = null;

  /**
   * build clears updateData and sets updateLayout. buildJ2D clears layout and style and sets
   * updateGraph. draw clears updateGraph.
   */
  protected boolean updateData;

  protected boolean updateLayout;

  protected boolean updateGraph;

  protected boolean updateStyle;

  protected boolean clipChartArea;


  /**
   * Creates a new BoxElementArray object.
   */
  public BoxElementArray()
  {
    // All flags start true so that the first draw builds, lays out and styles everything.
    updateData = updateLayout = updateStyle = updateGraph = true;
    pending = new PropertyList();
  }


  /**
   * Releases chart references.
   */
  public void dispose()
  {
    shewhart = null;
    chart = null;
  }


  ///////////////////////////////////////////////////////////////////////////
  // Role Management and Model configuration methods
  ///////////////////////////////////////////////////////////////////////////

  /**
   * Sets variable data source. 
   *
   * @param source  model.
   * @param commonDataFilter  set to true if variable<br>
   *                          roles are specified by common DataFilter index.
   *
   * @return  <code>true</code> if can use passed data.
   */
  public boolean setDataSource(
      Object source,
      boolean commonDataFilter)
  {
    boolean good = false;

    if (source == null)
    {
      return false;
    }

    // A common filter is used as it is. Any other source is wrapped by FilterFactory and given the
    // shewhart subset, so setShewhartChart must be called first.
    if (commonDataFilter && source instanceof SGDataFilter)
    {
      dataFilter = (SGDataFilter) source;
      good = true;
    }
    else
    {
      DataFilterReadInterface filter = null;

      if ((filter = FilterFactory.getDataSourceFilter(source)) != null)
      {
        dataFilter = filter;
        //set subset from shewhart filter
        int[] dataFilterSubset = shewhart.getSubsetList();
        good = filter.setSubsetList(dataFilterSubset);
      }
      else
      {
        return false;
      }
    }

    return good;
  }

  /**
   * Sets transform object.
   *
   * @param transIn  Object.
   * @return  <code>true</code> if can use passed <code>TransformInterface</code> object.
   */
  public boolean setTransformObject(Object transIn)
  {
    if ((transIn != null) && !(transIn instanceof TransformInterface))
    {
    }

    transform = (TransformInterface) transIn;

    return true;
  }

  /**
   * Setter method for references from ShewhartChart.
   *
   * @param o   shewhart chart.
   * @return  <code>true</code> if valid call.
   */
  public boolean setShewhartChart(Object o)
  {
    if ((o != null) && (o instanceof ShewhartChart))
    {
      chart = (ShewhartChart) o;
      // These values are copied once. A later change to the shewhart clip flag is not seen until
      // this method is called again.
      shewhart = chart.shewhart;
      qcrb = shewhart.qcrb;
      clipChartArea = shewhart.getClipChartArea();

      return true;
    }

    return false;
  }

  /**
   * Specifies filter for box plot statistics.
   *
   * @param data  filter.
   */
  public void setBoxDataSource(DataFilterReadInterface data)
  {
    boxFilter = data;
  }

  /**
   * Reports legend visibility state.
   *
   * @return  <code>true</code> if visible.
   */
  public boolean isLegendOn()
  {
    return boxDisplay;
  }

  /**
   * Adds variable with specified role.
   *
   * @param variableId  index or name.
   * @param role
   *
   * @return  <code>true</code> if acceptable role.
   */
  public boolean addRole(
      Object variableId,
      Object role)
  {
    boolean rc = setRole(variableId, role);

    return rc;
  }

  /**
   * Getter by box role.
   *
   * @param role
   *
   * @return  variableId.
   */
  public Object getBoxVar(String role)
  {
    Object var = null;
    String s = null;

    if ((role == null) || !(role instanceof String))
    {
      return null;
    }

    // Role names are matched without regard to case. An unknown role leaves var null.
    s = role.toUpperCase();

    if (s.equalsIgnoreCase("Min")) //minVar
    {
      var = boxVar[0];
    }
    else if (s.equalsIgnoreCase("Q1")) //Q1Var
    {
      var = boxVar[1];
    }
    else if (s.equalsIgnoreCase("Median")) //medianVar
    {
      var = boxVar[2];
    }
    else if (s.equalsIgnoreCase("Q3")) //Q3Var
    {
      var = boxVar[3];
    }
    else if (s.equalsIgnoreCase("Max")) //maxVar
    {
      var = boxVar[4];
    }
    else if (s.equalsIgnoreCase("Mean")) //meanVar
    {
      var = boxVar[5];
    }
    else if (s.equalsIgnoreCase("N")) //NVar
    {
      var = boxVar[6];
    }
    else if (s.equalsIgnoreCase("Std")) //STDVar
    {
      var = boxVar[7];
    }
    else if (s.equalsIgnoreCase("Outlier")) // outlierVar
    {
      var = fenceVar[0];
    }
    else if (s.equalsIgnoreCase("LowerFence")) //lowerFenceVar
    {
      var = fenceVar[1];
    }
    else if (s.equalsIgnoreCase("UpperFence")) // upperFenceVar
    {
      var = fenceVar[2];
    }

    // A variable is returned only if the current data filter still verifies it. Without a data
    // filter the result is always null.
    boolean valid = (dataFilter == null) ? false
        : dataFilter.verifyVariable(var);

    return (valid) ? var
        : null;
  }

  /**
   * Getter by connect stat.
   *
   * @param stat
   *
   * @return  variableId.
   */
  public Object getBoxVar(int stat)
  {
    Object var = null;

    // The connect codes map to the boxVar slots. NONE, and any unknown code, give null.
    switch (stat)
    {
      case BoxConnect.MEAN :
        var = boxVar[5];

        break; //meanVar
      case BoxConnect.MEDIAN :
        var = boxVar[2];

        break; //medianVar
      case BoxConnect.MAX :
        var = boxVar[4];

        break; //maxVar
      case BoxConnect.MIN :
        var = boxVar[0];

        break; //minVar
      case BoxConnect.Q3 :
        var = boxVar[3];

        break; //Q3Var
      case BoxConnect.Q1 :
        var = boxVar[1];

        break; //Q1Var
      default :
        var = null;
    }

    boolean valid = (dataFilter == null) ? false
        : dataFilter.verifyVariable(var);

    return (valid) ? var
        : null;
  }

  /**
   * Adds variable with specified role.
   *
   * @param variableId  index or name.
   * @param role
   *
   * @return  <code>true</code> if valid.
   */
  public boolean setRole(
      Object variableId,
      Object role)
  {
    String s = null;

    if ((role == null) || !(role instanceof String))
    {
      return false;
    }

    s = ((String) role).toUpperCase();

    // Most roles must be variables of the main data filter. A name that the main filter verifies
    // but that is not a known role returns false without trying the box filter.
    boolean valid = (dataFilter == null) ? false
        : dataFilter.verifyVariable(variableId);

    if (valid)
    {
      if (s.equalsIgnoreCase("SUBGROUP")
          || s.equalsIgnoreCase("CATEGORY")
          || s.equalsIgnoreCase("INDEPENDENT"))
      {
        this.subgrpVar = variableId;
      }
      else if (s.equalsIgnoreCase("RESPONSE")
          || s.equalsIgnoreCase("DEPENDENT")
          || s.equalsIgnoreCase("PROCESS"))
      {
        processVar = variableId;
      }
      else if (s.equalsIgnoreCase("UCL")
          || s.equalsIgnoreCase("UpperBand"))
      {
        this.uclVar = variableId;
      }
      else if (s.equalsIgnoreCase("LCL")
          || s.equalsIgnoreCase("LowerBand"))
      {
        this.lclVar = variableId;
      }
      else if (s.equalsIgnoreCase("Fill"))
      {
        this.fillVar = variableId;
      }
      else if (s.equalsIgnoreCase("FillIndex"))
      {
        this.fillIndexVar = variableId;
      }
      else if (s.equalsIgnoreCase("Outline"))
      {
        this.outlineVar = variableId;
      }
      else if (s.equalsIgnoreCase("OutlineIndex"))
      {
        this.outlineIndexVar = variableId;
      }
      else if (s.equalsIgnoreCase("Min"))
      {
        this.boxVar[0] = variableId;
      }
      else if (s.equalsIgnoreCase("Q1"))
      {
        this.boxVar[1] = variableId;
      }
      else if (s.equalsIgnoreCase("Median"))
      {
        this.boxVar[2] = variableId;
      }
      else if (s.equalsIgnoreCase("Q3"))
      {
        this.boxVar[3] = variableId;
      }
      else if (s.equalsIgnoreCase("Max"))
      {
        this.boxVar[4] = variableId;
      }
      else if (s.equalsIgnoreCase("Mean"))
      {
        this.boxVar[5] = variableId;
      }
      else if (s.equalsIgnoreCase("N"))
      {
        this.boxVar[6] = variableId;
      }
      else if (s.equalsIgnoreCase("Std"))
      {
        this.boxVar[7] = variableId;
      }
      else if (s.equalsIgnoreCase("Outlier"))
      {
        this.fenceVar[0] = variableId;
      }
      else if (s.equalsIgnoreCase("LowerFence"))
      {
        this.fenceVar[1] = variableId;
      }
      else if (s.equalsIgnoreCase("UpperFence"))
      {
        this.fenceVar[2] = variableId;
      }
      else if (s.equalsIgnoreCase("URL"))
      {
        boxHTMLVar = variableId;
        // A URL role is also registered with the shewhart component.
        this.shewhart.addRole(variableId, role);
      }
      else if (s.equalsIgnoreCase("LowerURL"))
      {
        this.lowerHTMLVar = variableId;
      }
      else if (s.equalsIgnoreCase("UpperURL"))
      {
        this.upperHTMLVar = variableId;
      }
      else if (s.equalsIgnoreCase("PointsURL"))
      {
        this.pointsHTMLVar = variableId;
      }
      else
      {
        return false;
      }

      return true;
    }
    
    // Outlier roles are accepted only from the box filter, so setBoxDataSource must be called
    // before these roles are set.
    valid = (boxFilter == null) ? false
            : boxFilter.verifyVariable(variableId);

    if (valid)
    {
      if (s.equalsIgnoreCase("OutlierID"))
      {
        this.outVar[0] = variableId;
      }
      else if (s.equalsIgnoreCase("OutlierStat"))
      {
        this.outVar[1] = variableId;
      }
      else if (s.equalsIgnoreCase("OutlierX"))
      {
        this.outVar[2] = variableId;
      }
      else if (s.equalsIgnoreCase("OutlierY"))
      {
        this.outVar[3] = variableId;
      }
      else if (s.equalsIgnoreCase("OutlierURL"))
      {
        this.outVar[4] = variableId;
      }
      else
      {
        return false;
      }

      return true;
    }
    
    return false;
  }

  /**
   * Setter method for constant LCL
   *
   * @param value  <code>Number</code> constant or LCL variable.
   */
  public void setLCL(Object value)
  {
    // A Number sets the constant limit. Anything else is stored as the limit variable. The
    // constant stays as the fallback for subgroups where the variable does not resolve.
    if (value instanceof Number)
    {
      this.lcl = ((Number) value).doubleValue();
    }
    else
    {
      this.lclVar = value;
    }

    return;
  }

  /**
   * Setter method for constant UCL
   *
   * @param value  <code>Number</code> constant or UCL variable.
   */
  public void setUCL(Object value)
  {
    if (value instanceof Number)
    {
      this.ucl = ((Number) value).doubleValue();
    }
    else
    {
      this.uclVar = value;
    }

    return;
  }

  /**
   * Remembers axis reference.
   *
   * @param axis       array.
   * @param dimension  <code>1</code> for the x axis, otherwise the y axis.
   */
  public void setAxis(
      Axes axis,
      int dimension)
  {
    if (dimension == 1)
    {
      this.xAxis = axis;
    }
    else
    {
      this.yAxis = axis;
    }

    return;
  }


  ///////////////////////////////////////////////////////////////////////////
  // State
  ///////////////////////////////////////////////////////////////////////////

  /**
   * Gets flag.
   *
   * @return  <code>true</code> if update is required.
   */
  public boolean isUpdateDataRequired()
  {
    return updateData;
  }

  /**
   * Gets flag.
   *
   * @return  <code>true</code> if update is required.
   */
  public boolean isUpdateLayoutRequired()
  {
    return updateLayout;
  }

  /**
   * Gets flag.
   *
   * @return  <code>true</code> if update is required.
   */
  public boolean isUpdateStyleRequired()
  {
    return updateStyle;
  }

  /**
   * Gets flag.
   *
   * @return  <code>true</code> if update is required.
   */
  public boolean isUpdateGraphRequired()
  {
    return updateGraph;
  }

  /**
   * Sets flag.
   *
   * @param update  <code>true</code> if update is required.
   */
  public void setUpdateDataRequired(boolean update)
  {
    updateData = update;

    return;
  }

  /**
   * Sets flag.
   *
   * @param update  <code>true</code> if update is required.
   */
  public void setUpdateLayoutRequired(boolean update)
  {
    updateLayout = update;

    return;
  }

  /**
   * Sets flag.
   *
   * @param update  <code>true</code> if update is required.
   */
  public void setUpdateStyleRequired(boolean update)
  {
    updateStyle = update;

    return;
  }

  /**
   * Sets flag.
   *
   * @param update  <code>true</code> if update is required.
   */
  public void setUpdateGraphRequired(boolean update)
  {
    updateGraph = update;

    return;
  }


  ///////////////////////////////////////////////////////////////////////////
  // Dataflow
  ///////////////////////////////////////////////////////////////////////////

  /**
   * Initializes and copies data from DataFilterReadInterfaces.
   *
   * @param bldPtr  passed on to each <code>BoxElement</code> build.
   * @return  <code>true</code> if build was invoked.
   */
  public boolean build(Object bldPtr)
  {
    // Boxes are rebuilt only when data is marked stale. A rebuild always forces a new layout.
    if (! this.updateData)
    {
      return(false);
    }

    int igrpLower = this.shewhart.getIGrpLower();
    int igrpUpper = this.shewhart.getIGrpUpper();

    // There is one box per subgroup from the lower to the upper index, inclusive. Lower 3 and
    // upper 7 give 5 boxes, stored at indices 0 to 4.
    this.nSubgrp = igrpUpper - igrpLower + 1;
    this.boxes = new BoxElement[nSubgrp];

    // The outlier cursor restarts at row 0 because readDataFilter walks the box filter rows in
    // subgroup order.
    this.boxFilterIndex = 0;

    for (int igrp = 0; igrp < this.nSubgrp; igrp++)
    {
      BoxElement box = new BoxElement(igrp, transform);
      box.shewhart = this.shewhart;
      box.yAxis = this.yAxis;
      box.qcrb = this.qcrb;
      box.type = this.boxType;
      
      readDataFilter(box, igrp);
      box.build(bldPtr);
      this.boxes[igrp] = box;
    }

    // 11 entries is the most the whole-box branch of getPickContents fills.
    this.tipLabels = new String[11];
    this.tipValues = new String[11];

    this.updateData = false;

    setUpdateLayoutRequired(true);
    
    return(true);
  }

  /**
   * Returns data ranges of observation set specified.
   *
   * @param first  first subgroup index.
   * @param last   last subgroup index.
   *
   * @return  minimum and maximum extremes.
   */
  public double[] getRange(
      int first,
      int last)
  {
    // A scratch box, with no transform, is reused for every subgroup in the range. None of the
    // boxes in the boxes array is touched.
    BoxElement box = new BoxElement(-1, null);

    // The range starts inverted so that the first real value replaces it. If every extreme is NaN,
    // the result stays at {MAX_VALUE, -MAX_VALUE}.
    double[] range = new double[] {
      Double.MAX_VALUE, -Double.MAX_VALUE
    };

    DataFilterReadInterface df = this.shewhart.getDataFilter();
    int[] dataFilterSubset = this.shewhart.getSubsetList();

    // Subsets are cleared on both filters so that igrp counts all observations. The saved shewhart
    // subset is put back on both after the loop.
    this.dataFilter.setSubsetList(null);
    df.setSubsetList(null);
    this.boxFilterIndex = 0;
    for (int igrp = first; igrp <= last; igrp++)
    {
      readDataFilter(box, igrp);
      box.build(null);

      double d = box.getExtremeMin();

      if (! Double.isNaN(d))
      {
        range[0] = Math.min(d, range[0]);
      }

      d = box.getExtremeMax();

      if (! Double.isNaN(d))
      {
        range[1] = Math.max(d, range[1]);
      }
    }

    this.dataFilter.setSubsetList(dataFilterSubset);
    df.setSubsetList(dataFilterSubset);

    return range;
  }

  /**
   * Calculates inner margins
   * @see #getInnerMargins
   */
  public int[] computeInnerMargins()
  {
    return null;
  }

  /**
   * Inner margins for use by Shewhart control limit region.
   *
   * @return  <code>null</code>.
   */
  public int[] getInnerMargins()
  {
    return null;
  }

  /**
   * Reads one subset from observation data in memory and refreshes the
   * specified BoxElement.
   *
   * @param box  element to fill.
   * @param igrp
   *
   * @return  <code>true</code> if completed.
   */
  public boolean readDataFilter(
      BoxElement box,
      int igrp)
  {
    // Fills one box for subgroup igrp. igrp indexes observations in dataFilter, and boxFilterIndex
    // must be reset before the first subgroup.
    int xId = dataFilter.getVariableIndex(subgrpVar);
    int outId = dataFilter.getVariableIndex(fenceVar[BoxFence.OUTLIER]);
    boolean numericSubgrp = dataFilter.isNumericVariable(xId);
    
    box.x = shewhart.getSubgrp(igrp);

    int id = dataFilter.getVariableIndex(fillIndexVar);
    box.iColor = (id == -1) ? 0
        : (int) dataFilter.getNumericValue(id, igrp);

    id = dataFilter.getVariableIndex(outlineIndexVar);
    box.jColor = (id == -1) ? 0
        : (int) dataFilter.getNumericValue(id, igrp);

    if (outId == -1)
    {
      // When there is no outlier variable, only the eight statistic slots are allocated and
      // nOutlier is left as it was.
      box.yAll = new double[8];
    }
    else if (boxFilter != null) //use separate data source
    {
      Object outX = outVar[BoxOut.X];
      int outXId = boxFilter.getVariableIndex(outVar[BoxOut.X]);
      int outYId = boxFilter.getVariableIndex(outVar[BoxOut.Y]);
      boxFilter.getVariableIndex(outVar[BoxOut.URL]);
      Vector vURL = new Vector();
      Vector vID = new Vector();
      Vector vOut = new Vector();
      double x;
      double y;
      String yID, url;
      int nObs = boxFilter.getNumberObservations(outXId);
      int n;
      int i;

      // Fences are reset to NaN on each read. getRange reuses a single box for every subgroup, so
      // without this reset a subgroup with no fence rows would keep the fences of the subgroup
      // read before it.
      box.fence[0] = Double.NaN;
      box.fence[1] = Double.NaN;
      box.fenceFar[0] = Double.NaN;
      box.fenceFar[1] = Double.NaN;

      //for numeric or category subgroup
      boolean reading = false;
      
      if (! numericSubgrp)
      {
        //gather all outliers
        String key = dataFilter.getFormattedValue(subgrpVar, igrp, null);
        
        String stat = null;
        String x2;

        // boxFilterIndex is a cursor shared across calls. Each subgroup starts where the previous
        // one stopped, so the box filter rows must be in the same order as the subgroups. Every
        // row read for the subgroup moves the cursor forward.
        for (i = this.boxFilterIndex, n=0; i < nObs; i++)
        {
          x2 = boxFilter.getFormattedValue(outX, i, null);
          // The outlier rows of a category subgroup must sit together and start at the cursor. The
          // scan stops at the first row whose formatted subgroup value differs, ignoring case, so
          // rows of one subgroup spread out or placed out of order are not read.
          if (!x2.equalsIgnoreCase(key)) 
          {break;}

          stat = boxFilter.getFormattedValue(outVar[BoxOut.STAT], i, null);
          if ((stat == null) || (stat.length() == 0))
          {
            this.boxFilterIndex++;
            continue;
          }
          y = boxFilter.getNumericValue(outYId, i);
          yID = boxFilter.getFormattedValue(outVar[BoxOut.ID], i, null);
          url = boxFilter.getFormattedValue(outVar[BoxOut.URL], i, null);
          // Rows marked "Outlier" and rows marked "Point" both go into the outlier list. Any other
          // status is treated only as a fence name, and unknown names are ignored.
          if (stat.equalsIgnoreCase("Outlier")
              || stat.equalsIgnoreCase("Point"))
          {
            vOut.add(new Double(y));
            vID.add(yID);
            vURL.add(url);
            this.boxFilterIndex++;
            n++;
          }
          else // use one display state name to use for all fences
          {
            if (stat.equalsIgnoreCase("UpperFence"))
            {
              box.fence[1] = (y);
              this.boxFilterIndex++;
            }
            else if (stat.equalsIgnoreCase("UpperFenceFar"))
            {
              box.fenceFar[1] = (y);
              this.boxFilterIndex++;
            }
            else if (stat.equalsIgnoreCase("LowerFence"))
            {
              box.fence[0] = (y);
              this.boxFilterIndex++;
            }
            else if (stat.equalsIgnoreCase("LowerFenceFar"))
            {
              box.fenceFar[0] = (y);
              this.boxFilterIndex++;
            }
            else
            {
              this.boxFilterIndex++;
            }
          }
        }
      }
      else
      {
        //gather all values for the numeric subgroup
        double key = dataFilter.getNumericValue(xId, igrp);
        
        String stat = null;

        // A numeric subgroup may skip rows before its first match, but once reading has started
        // the first row with a different subgroup value ends the scan. Values are compared with
        // exact double equality.
        for (i = this.boxFilterIndex, n=0; i < nObs; i++)
        {
          x = boxFilter.getNumericValue(outXId, i);
          if (reading) 
          {
            if (x != key)
            {break;}
          }
          else
          {
            if (x != key)
            {continue;}
            else
            {reading = true;}
          }

          stat = boxFilter.getFormattedValue(outVar[BoxOut.STAT], i, null);
          if ((stat == null) || (stat.length() == 0))
          {
            continue;
          }
          y = boxFilter.getNumericValue(outYId, i);
          yID = boxFilter.getFormattedValue(outVar[BoxOut.ID], i, null);
          url = boxFilter.getFormattedValue(outVar[BoxOut.URL], i, null);
          if (stat.equalsIgnoreCase("Outlier")
              || stat.equalsIgnoreCase("Point"))
          {
            vOut.add(new Double(y));
            vID.add(yID);
            vURL.add(url);
            this.boxFilterIndex++;
            n++;
          }
          else // use one display state name to use for all fences
          {
            if (stat.equalsIgnoreCase("UpperFence"))
            {
              box.fence[1] = (y);
              this.boxFilterIndex++;
            }
            else if (stat.equalsIgnoreCase("UpperFenceFar"))
            {
              box.fenceFar[1] = (y);
              this.boxFilterIndex++;
            }
            else if (stat.equalsIgnoreCase("LowerFence"))
            {
              box.fence[0] = (y);
              this.boxFilterIndex++;
            }
            else if (stat.equalsIgnoreCase("LowerFenceFar"))
            {
              box.fenceFar[0] = (y);
              this.boxFilterIndex++;
            }
          }
        }
      }

      //do data transfer of outliers
      box.nOutlier = n;
      // yAll holds the eight statistics in slots 0 to 7 and the outliers from slot 8 on. For
      // example, 3 outliers give a length of 11, with the outliers in slots 8, 9 and 10.
      box.yAll = new double[8 + n];

      if (n > 0)
      {
        box.outLabelsAll = new String[n];
        box.urls = new String[n];

        for (i = 0; i < n; i++)
        {
          box.yAll[8 + i] = ((Double) vOut.get(i)).doubleValue();
          box.outLabelsAll[i] = (String) vID.get(i);
          box.urls[i] = (String) vURL.get(i);
        }
      }
    }
    else
    {
      //comma separated outlier list
      String csl = dataFilter.getFormattedValue(fenceVar[BoxFence.OUTLIER], igrp, null);
      // The outlier variable holds a comma separated list. A blank string means no outliers.
      // "1.5,2" gives yAll of length 10, with yAll[8]=1.5 and yAll[9]=2.
      csl = csl.trim();
      int n = csl.length();
      if (n == 0)
      {
        box.yAll = new double[8];
      }
      else
      {
        String[] list = csl.split(",");
        n = list.length;
        box.yAll = new double[8 + n];

        for (int i = 0; i < n; i++)
        {
          box.yAll[8 + i] = ParserUtils.getDoubleValue(list[i]);
        }
        box.nOutlier = n;

      }
    }

    double d = 0.0;

    // The statistics are filled after yAll has been allocated, because every branch above replaces
    // the array. A role with no variable gives NaN in its slot.
    for (int i = 0; i < 8; i++)
    {
      id = dataFilter.getVariableIndex(boxVar[i]);
      d = (id == -1) ? Double.NaN
          : dataFilter.getNumericValue(id, igrp);
      box.yAll[i] = d;
    }

    //overrides
    box.userFence = true;

    // A per-subgroup limit variable takes precedence. When it cannot be resolved, the constant
    // from setLCL or setUCL is used instead.
    id = dataFilter.getVariableIndex(lclVar);
    box.lcl = (id != -1) ? dataFilter.getNumericValue(id, igrp)
        : lcl;
    id = dataFilter.getVariableIndex(uclVar);
    box.ucl = (id != -1) ? dataFilter.getNumericValue(id, igrp)
        : ucl;

    //labels for interactive interface
    box.tipSubgrpLabel = shewhart.getSubgrpTipLabel();
    box.tipSubgrpValue = shewhart.getSubgrpTipValue(igrp);
    box.tipProcessLabel = dataFilter.getVariableDescription(processVar).toString();

    id = dataFilter.getVariableIndex(boxHTMLVar);
    
     if (id == -1)
     {
         // If no box URL variable resolves, the chart's process URL variable is used. It is also
         // stored in boxHTMLVar, so later subgroups resolve it directly.
         id =  dataFilter.getVariableIndex(chart.processHTMLVar);
         if (id != -1)
         boxHTMLVar = chart.processHTMLVar;
     }
    
    box.boxHTML = (id == -1) ? null
        : dataFilter.getFormattedValue(boxHTMLVar, igrp, null);

    id = dataFilter.getVariableIndex(lowerHTMLVar);
    box.lowerHTML = (id == -1) ? null
        : dataFilter.getFormattedValue(lowerHTMLVar, igrp, null);

    id = dataFilter.getVariableIndex(upperHTMLVar);
    box.upperHTML = (id == -1) ? null
        : dataFilter.getFormattedValue(upperHTMLVar, igrp, null);

    id = dataFilter.getVariableIndex(pointsHTMLVar);
    box.pointsHTML = (id == -1) ? null
        : dataFilter.getFormattedValue(pointsHTMLVar, igrp, null);

    return true;
  }

  ///////////////////////////////////////////////////////////////////////////
  // User Property methods
  ///////////////////////////////////////////////////////////////////////////

  /**
   * Getter method for box marker size.
   *
   * @return  int
   */
  public int getBoxSize()
  {
    int width;
    
    // Types 5, 6, 8 and 9 size by the marker width. Type 7 uses the computed marker size. Every
    // other type uses boxSize.
    if ((this.boxType == 5)
        || (this.boxType == 8)
        || (this.boxType == 6)
        || (this.boxType == 9))
    {
      width = this.markerWidth;
    }
    else
    {
      if (this.boxType == 7)
      {
        width = this.getMarkerSize();
      }
      else //box size
      {
        width = this.boxSize;
      }
    }

    return width;
  }
  
  public int getMarkerSize()
  {
    int minMarkerSize = ShewhartStyleUtilities.adjustMarkerSize(3);
    int minMarkerOffset = ShewhartStyleUtilities.adjustMarkerSize(2);
    int minWidth = Math.max(this.meanWidth, minMarkerSize);

    // Integer halving rounds an odd width down. With meanWidth 7 above the adjusted minimum and an
    // adjusted offset of 2, the result is 2*(3+2)=10.
    int markerHalf = ((minWidth / 2) + minMarkerOffset);

    return 2 * markerHalf;
  }

  /**
   * Setter method for box marker size.
   *
   * @param size
   */
  public void setBoxSize(int size)
  {
    this.boxSize = size;

    // Before build runs, nSubgrp is 0, so only the size is stored.
    for (int igrp = 0; igrp < this.nSubgrp; igrp++)
    {
      BoxElement box = boxes[igrp];
      box.setBoxWidth(this.boxSize);
      box.setBoxWidthScale(boxWidthScale);
    }

    return;
  }

  /**
   * Setter method for extremes symbols by grouping (dataModel group var).
   *
   * @param byVar   grouping variable.
   * @param legend  legend supplying the marker styles.
   */
  public void setMeanMarkers(
      Object byVar,
      ShewhartLegend legend)
  {
    MarkerStyleInterface msi;
    int byId = dataFilter.getVariableIndex(byVar);
    boolean byNumeric = dataFilter.isNumericVariable(byId);
    LegendEntryInterface[] values = legend.getValues();
    int igrp;
    int n = values.length;
    Hashtable hash = null;
    String s;
    Integer num;

    // Character group values map to legend positions counting from 1. A value not found in the
    // legend maps to 0 and is skipped.
    if (! byNumeric)
    {
      hash = new Hashtable();

      for (igrp = 0; igrp < n; igrp++)
      {
        hash.put(values[igrp].getValue(), new Integer(igrp + 1));
      }
    }

    for (igrp = 0; igrp < this.nSubgrp; igrp++)
    {
      BoxElement box = boxes[igrp];
      double by;

      // A numeric group value is used directly as a legend position counting from 1 and is
      // truncated. A value outside 1 to the legend count leaves the box unchanged.
      if (byNumeric)
      {
        by = dataFilter.getNumericValue(byId, igrp);
      }
      else
      {
        s = (String) dataFilter.getValue(byId, igrp);
        num = (Integer) hash.get(s);
        by = (num == null) ? 0.0
            : num.intValue();
      }

      if ((by < 1.0) || (by > n))
      {
        continue;
      }

      LegendEntryInterface v = values[(int) by - 1];
      msi = v.getSymbolMarkerStyle();
      box.symbolMarker = msi;
      box.setGraphed(5, false);
    }

    return;
  }


  ///////////////////////////////////////////////////////////////////////////
  // Layout
  ///////////////////////////////////////////////////////////////////////////

  /**
   * Performs layout calculations and positions all sub-components.
   *
   * @param p  may be <code>java.awt.Graphics2D</code>,
   *           <code>java.awt.Dimension</code>, or frame <code>BBox</code>.
   *           
   * @return  <code>true</code> if any calculations performed.
   */
  public boolean buildJ2D(Object p)
  {
    if (p == null)
    {
      return false;
    }

    if (! this.updateLayout)
    {
      return(false);
    }

    // Out-of-bounds display is on when either the outline option or the fill option is on.
    this.outOfBoundsOn = (this.outLine || this.outFill);
    
    for (int igrp = 0; igrp < this.nSubgrp; igrp++)
    {
      BoxElement box = this.boxes[igrp];
      box.display = this.boxDisplay;
      box.notched = this.boxNotches;
      box.capShape = this.boxSerifs;
      box.connect = (this.boxConnect) ? 1
          : 0;
      box.type = this.boxType;
      box.extreme = false;
      box.outOfBoundsOn = this.outOfBoundsOn;
      box.outLine = this.outLine;
      box.outFill = this.outFill;
      box.setBoxWidth(this.boxSize);
      box.pointsFill = this.pointsFill;
      box.pointsBoxFill = this.pointsBoxFill;

      // Style values are copied to the boxes only when the style has changed. Geometry and flags
      // above are copied on every layout.
      if (updateStyle)
      {
        box.capColor = this.capColor;

        box.outlineColor = this.outlineColor;
        box.medianColor = this.medianColor;
        box.whiskerColor = this.whiskerColor;
        box.labelColor = this.labelColor;
        box.labelFont = this.labelFont;

        box.meanShape = this.meanShape;
        box.meanColor = this.meanColor;
        box.meanFilledShape = this.meanFilledShape;
        box.meanFillColor = this.meanFillColor;
        box.subgrpNMean = false;
        box.meanWidth = this.meanWidth;

        box.filledShape = this.filledShape;
        box.markerShape = this.markerShape;
        box.markerColor = this.markerColor;
        box.markerSize = this.markerWidth;
        box.markerWidth = this.markerWidth;

        int iColor = box.iColor;
        // An out-of-bounds fill overrides the fill index and forces the fill on.
        if ((box.outOfBounds) && (box.outOfBoundsOn))
        {
          box.fillColor = this.outFillColor;
          box.fillOn = true;
        }
        else if (iColor == 0)
        {
          box.fillColor = this.fillColor;
          box.fillOn = this.boxFill;
        }
        else if (iColor == -99)
        {
          box.fillOn = false;
        }
        else
        {
          String context = ShewhartStyleUtilities.getGraphDataContext(iColor - 1);
          DataStyleElement s = ShewhartStyleUtilities.getDataStyle(this.style, context);
          box.fillColor = s.getFillColor();
          box.fillOn = this.boxFill;
        }

        int jColor = box.jColor;
        // A nonzero outline index replaces all five line colours with the style's contrast colour.
        // It has to come after the copies above, which it overrides.
        if (jColor == 0)
        {
          box.outlineColor = this.outlineColor;
        }
        else
        {
          String context = ShewhartStyleUtilities.getGraphDataContext(jColor - 1);
          DataStyleElement s = ShewhartStyleUtilities.getDataStyle(this.style, context);
          Color contrastColor = s.getContrastColor();

          box.capColor = contrastColor;
          box.medianColor = contrastColor;
          box.meanColor = contrastColor;
          box.whiskerColor = contrastColor;
          box.outlineColor = contrastColor;
        }

        box.selectColor = this.selectColor;
        box.outFillColor = this.outFillColor;
        box.labelFont = this.labelFont;
        box.opacity = this.inFillOpacity;
        box.lineWidth = this.lineWidth;
      }

      box.buildJ2D(p);
    }

    // A layout consumes the style change and requests a redraw.
    setUpdateStyleRequired(false);
    setUpdateLayoutRequired(false);
    setUpdateGraphRequired(true);
    
    return true;
  }


  ///////////////////////////////////////////////////////////////////////////
  // Rendering methods
  ///////////////////////////////////////////////////////////////////////////

  /**
   * Draws box wall.
   *
   * @param g                   graphics context.
   * @param callHighlightDraw   <code>true</code> to draw with overlap opacity.
   */
  public void drawWall(
      Graphics2D g,
      boolean callHighlightDraw)
  {
    // The wall is drawn without outliers. The caller's outlier setting is restored afterwards, and
    // nothing is drawn unless the infill is on.
    boolean drawOutliers = boxOutliersOn;
    boxOutliersOn = false;

    if (infillOn())
    {
      draw(g, callHighlightDraw);
    }

    boxOutliersOn = drawOutliers;

    return;
  }

  /**
   * Convenience method for GraphPanel fence query.
   *
   * @return  <code>true</code> if infill drawing is on.
   */
  public boolean infillOn()
  {
    boolean fill = (this.inFillOpacity == 0) ? false
        : this.boxFill;
    fill = this.boxFill;

    return fill;
  }

  /**
   * Draws box based on initialized settings from <code>BoxElement</code>
   * coordinates.
   *
   * @param g                  graphics context.
   * @param callHighlightDraw  <code>true</code> to draw with overlap opacity.
   */
  public void draw(
      Graphics2D g,
      boolean callHighlightDraw)
  {
    if (! this.boxDisplay)
    {
      return;
    }

    // Building and layout are done lazily, so draw can be the first call after a data or style
    // change.
    if (this.updateData)
    {
      this.build(new Boolean(true));
    }

    if (this.updateLayout)
    {
      this.buildJ2D(g);
    }

    Object oldAntialias = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
    boolean useOpacity = callHighlightDraw || this.boxFill;
    useOpacity = callHighlightDraw;

    float opacity = (float) 0.75;
    AlphaComposite meanOpacity = AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
        opacity);
    AlphaComposite opaque = AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
        1.0f);
    Composite old = g.getComposite();

    AlphaComposite ac;

    // For highlight draws, the fill is drawn with the lower of the fill opacity and the overlap
    // opacity. For example, 1.0 and 0.75 give 0.75.
    if (useOpacity)
    {
      ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
              this.overlapOpacity);
      
      opacity = Math.min(inFillOpacity, this.overlapOpacity);
      ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
              opacity);
    }
    else
    {
      ac = (AlphaComposite) old;
      useOpacity = true;
      ac = AlphaComposite.getInstance(AlphaComposite.SRC_OVER,
          this.inFillOpacity);
    }

    // The clip is the y axis screen area narrowed by the x axis offsets. An area at x=50 with
    // width 400, start offset 10 and end offset 20 clips to x=60 with width 370.
    if (clipChartArea && (yAxis != null))
    {
      Rectangle r = yAxis.getScreenArea();
      Rectangle r2 = new Rectangle(r.x + xAxis.getStartOffset(), r.y, r.width - (xAxis.getStartOffset() + xAxis.getEndOffset()), r.height);
      g.setClip(r2);
    }
    else
    {
      g.setClip(null);
    }

    // Boxes whose centre falls outside the frame's horizontal extent are skipped in both passes.
    BBox frame = this.chart.getFrame();
    int xMin = frame.getX();
    int xMax = frame.getLRX();

    ControlLimitsElement limits = shewhart.getControlLimits();
    boolean nMarkers = shewhart.drawNMarkers() && (limits != null) && limits.nMarkers;
    boolean drawMean = !shewhart.drawSymbolMarkers() && !nMarkers;
    
    // The first pass draws the box bodies. Labels and disconnected mean markers are drawn in a
    // second pass so they end up on top of every box.
    for (int igrp = 0; igrp < this.nSubgrp; igrp++)
    {
      BoxElement box = this.boxes[igrp];
      
      if ((box == null) 
            || !box.isValid()
            || !dataFilter.isGraphed(igrp)
         )
      {continue;}
         
      int x0 = (int) box.getX(true);

      if ((x0 < xMin) || (x0 > xMax))
      {continue;}

      box.frame = yAxis.getScreenArea().getBounds2D();
      box.selected = this.dataFilter.isSelected(igrp);
      box.outOfBoundsOn = this.outOfBoundsOn;

      // This pass overrides drawLabels and markerOn on each box. The original values are saved
      // here and restored at the end of the iteration.
      boolean drawLabels = box.drawLabels;
      boolean outliersOn = box.markerOn;
      box.markerOn = this.boxOutliersOn;

      boolean meanMarker = true;

      meanMarker = false;
      
      if (useOpacity)
      {
        g.setComposite(ac);
        // Labels are suppressed here and drawn in the second pass instead.
        box.drawLabels = false;

        box.setGraphed(5, meanMarker);
        box.draw(g, true);
        
        if (drawMean)
        {
          //antialias the mean markers
          g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
              RenderingHints.VALUE_ANTIALIAS_ON);
          // Mean markers are drawn antialiased with a fixed 0.75 alpha. The previous antialias
          // hint is put back afterwards.
          g.setComposite(meanOpacity);
          box.setGraphed(5, true);

          if ((box.type == 5) || (box.type == 6)
              || (box.type == 9) || (box.type == 7))
          {
            box.meanWidth = meanWidth;
            box.drawMeanFill(g);
            box.meanWidth = meanWidth;
          }
          else
          {
            box.meanWidth = meanWidth;
            box.drawMean(g);
            box.meanWidth = meanWidth;
          }

          g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAntialias);
        }

        g.setComposite(opaque);
        // The outline is drawn opaque over a filled box so the edge does not take on the fill's
        // transparency.
        if (box.fillOn) //do not draw outline for infill stencils
        {
          box.drawOutline(g);
        }
      }
      else
      {
        //draw labels regardless
        box.drawLabels = boxOutliersOn;
        box.draw(g, true);
      }

      //reset members
      box.drawLabels = drawLabels;
      box.markerOn = outliersOn;
    }
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
        RenderingHints.VALUE_ANTIALIAS_ON);
    g.setComposite(opaque);
    for (int igrp = 0; igrp < this.nSubgrp; igrp++)
    {
      BoxElement box = this.boxes[igrp];
      
      if ((box == null) 
              || !box.isValid()  
              || !dataFilter.isGraphed(igrp)
              )
      {continue;}

      int x0 = (int) box.getX(true);

      if ((x0 < xMin) || (x0 > xMax))
      {continue;}

      if (boxOutliersOn && box.drawLabels)
      {
        box.drawLabels(g);
      }

      //draw disconnected mean marker after the labels
      if (box.subgrpNMean)
      {
        box.drawMeanFill(g);
      }

    }
    g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, oldAntialias);

    //restore state
    if (callHighlightDraw)
    {
      // The caller's composite is restored only for highlight draws. Otherwise the opaque
      // composite is left in place.
      g.setComposite(old);
    }

    updateGraph = false;

    return;
  }


  /**
   * Sets graph <code>Style</code>.
   *
   * @param   o   <code>Style</code> object or style name.
   * @return  <code>true</code> if valid style.
   */
  public boolean setStyle(
      Object o)
  {
    if (o == null)
    {
      this.style = null;
    }
    else if (! o.equals(this.style))
    {
      if (o instanceof Style)
      {
        this.style = (Style) o;
      }
      else if (o instanceof String)
      {
        SILKGlobal glob = SILKGlobal.getInstance();
        StyleCollection sc = (StyleCollection) glob.getPropertyValue(48);

        // An unknown style name returns false and leaves the current style and colours unchanged.
        if (sc.getStyle((String) o) == null)
        {
          return false;
        }
        else
        {
          this.style = sc.getStyle((String) o);
        }
      }
    }

    setColorScheme();

    return true;
  }


  /**
   * Sets all colors from current <code>Style</code> object.
   *
   * @return  <code>true</code> if style selection was valid.
   */
  public boolean setColorScheme()
  {
    if (this.style == null)
    {
      return false;
    }

    DataStyleElement s = ShewhartStyleUtilities.getDataStyle(this.style, "GraphDataStyleDefault");
    this.fillColor = s.getFillColor();
    
    s = ShewhartStyleUtilities.getDataStyle(this.style, "Selection");
    FillStyleElement fse = s.getAsFillStyle();
    this.selectColor = fse.getFillColor();
    this.selectColor = new Color(255, 197, 0); //fixed selection color

    s = ShewhartStyleUtilities.getDataStyle(this.style, "Outlines");
    LineStyleElement lse = s.getAsLineStyle();
    this.capColor = lse.getLineColor();

    this.outlineColor = lse.getLineColor();
    s = ShewhartStyleUtilities.getDataStyle(this.style, "BoxMedian");
    this.medianColor = s.getContrastColor();

    s = ShewhartStyleUtilities.getDataStyle(this.style, "BoxMean");
    lse = s.getAsLineStyle();
    this.meanColor = lse.getLineColor();
    this.meanWidth = s.getMarkerSize().getSizeValue();
    this.meanShape = s.getMarkerSymbol();

    String meanName = Markers.getShapeName(this.meanShape);
    // If the shape name already ends in FILLED, the shape is kept. Otherwise the shape named with
    // FILLED added is looked up.
    this.meanFilledShape = (meanName.endsWith("FILLED")) ? this.meanShape
        : Markers.getShape(meanName + "FILLED");

    boolean setMeanMarker = false;
    // For types 5 to 9 the mean marker style is also forwarded to the shewhart component.
    if ((this.boxType == 5)
        || (this.boxType == 8)
        || (this.boxType == 6)
        || (this.boxType == 9)
        || (this.boxType == 7))
    {
      setMeanMarker = true;

      this.markerColor = ShewhartStyleUtilities.getDataStyle(style, "GraphDataStyleDefault").
              getAsMarkerStyle().getMarkerColor();
    }
    else
    {
      this.markerColor = this.outlineColor;
    }

    s = ShewhartStyleUtilities.getDataStyle(this.style, "GraphDataStyle1");
    MarkerStyleElement mse = s.getAsMarkerStyle();
    this.markerWidth = mse.getMarkerSize().getSizeValue();
    this.markerShape = mse.getMarkerSymbol();

    String markerName = Markers.getShapeName(this.markerShape);
    this.filledShape = (markerName.endsWith("FILLED")) ? this.markerShape
        : Markers.getShape(markerName + "FILLED");

    fse = s.getAsFillStyle();
    this.meanFillColor = fse.getFillColor();

    if (setMeanMarker)
    {
      shewhart.setMeanMarkerStyle(new Integer(this.meanFilledShape), this.meanFillColor,
          this.meanColor);
    }

    double adjustSize = 1.0;
    // The +0.5 rounds to the nearest pixel. With a factor of 1.0 the width is unchanged.
    this.markerWidth = (int) ((adjustSize * this.markerWidth) + 0.5);

    s = ShewhartStyleUtilities.getDataStyle(this.style, "BoxWhisker");
    lse = s.getAsLineStyle();
    this.whiskerColor = lse.getLineColor();

    s = ShewhartStyleUtilities.getDataStyle(this.style, "DataText");
    TextStyleElement tse = s.getAsTextStyle();
    this.labelColor = tse.getTextColor();

    this.labelFont = ShewhartStyleUtilities.getFont(tse, adjustSize);

    s = ShewhartStyleUtilities.getDataStyle(this.style, "RunTest");
    lse = s.getAsLineStyle();
    this.outFillColor = lse.getLineColor();
    this.outLineColor = this.outlineColor;

    // New colours must reach the boxes through the next layout.
    setUpdateStyleRequired(true);
    setUpdateLayoutRequired(true);

    return true;
  }

  /**
   * Sets all colors from a style.
   *
   * @param   o   <code>Style</code> object or style name.
   * @return  <code>true</code> if valid style.
   */
  public boolean setColorScheme(Object o)
  {
    return setStyle(o);
  }


  ///////////////////////////////////////////////////////////////////////////
  // Query methods
  ///////////////////////////////////////////////////////////////////////////

  /**
   * Passes reference to labels.
   *
   * @return  <code>String</code> array.
   * @see     ShewhartOverlay#getPickContents
   */
  public String[] getTipLabels()
  {
    return this.tipLabels;
  }

  /**
   * Passes reference to values.
   *
   * @return  <code>String</code> array.
   * @see     ShewhartOverlay#getPickContents
   */
  public String[] getTipValues()
  {
    return this.tipValues;
  }

  /**
   * Minimum of the specified statistic over all subgroups.
   *
   * @param stat  index into the y-array.
   *
   * @return  minimum value.
   */
  public double getMinStat(int stat)
  {
    double min = Double.MAX_VALUE;
    double d;

    // Math.min passes NaN through, so one subgroup with a NaN statistic makes the result NaN. With
    // no subgroups the result is MAX_VALUE.
    for (int igrp = 0; igrp < this.nSubgrp; igrp++)
    {
      d = this.boxes[igrp].yAll[stat];
      min = Math.min(d, min);
    }

    return min;
  }

  /**
   * Maximum of the specified statistic over all subgroups.
   *
   * @param stat  index into the y-array.
   *
   * @return  maximum value.
   */
  public double getMaxStat(int stat)
  {
    double max = -Double.MAX_VALUE;
    double d;

    for (int igrp = 0; igrp < this.nSubgrp; igrp++)
    {
      d = this.boxes[igrp].yAll[stat];
      max = Math.max(d, max);
    }

    return max;
  }

  /**
   * Returns minimum x-position of the box subgroup.
   *
   * @param   i  subgroup not obs index.
   * @param   screen_coordinates  <code>true</code> for pixel coordinates.
   *
   * @return  minimum x-position.
   */
  public double getMinX(int i, boolean screen_coordinates)
  {
    BoxElement box = boxes[i];
    // boxWidth is in subgroup spacings. A box at x=4 spans 3.55 to 4.45.
    double d = box.x - this.boxWidth * 0.5;

    if (screen_coordinates)
    {
      double[] temp = new double[3];
      this.transform.project(d, 0.0d, 0.0d, temp);
      d = temp[0];
  
      //delta for padding outliers
      if (this.hasOutliers())
      {
        d += (double) (this.markerWidth / 2);
      }
    }

    return d;
  }

  /**
   * Returns maximum x-position of the box subgroup.
   *
   * @param   i  subgroup not obs index.
   * @param   screen_coordinates  <code>true</code> for pixel coordinates.
   *
   * @return  maximum x-position.
   */
  public double getMaxX(int i, boolean screen_coordinates)
  {
    BoxElement box = boxes[i];
    double d = box.x + this.boxWidth * 0.5;

    if (screen_coordinates)
    {
      double[] temp = new double[3];
      this.transform.project(d, 0.0d, 0.0d, temp);
      d = temp[0];
  
      //delta for padding outliers
      if (this.hasOutliers())
      {
        d -= (double) (this.markerWidth / 2);
      }
    }

    return d;
  }

  /**
   * Returns minimum y-position of the box subgroup.
   *
   * @param   i  subgroup not obs index.
   * @param   screen_coordinates  <code>true</code> for pixel coordinates.
   *
   * @return  minimum y-position.
   */
  public double getMinY(int i, boolean screen_coordinates)
  {
    BoxElement box = boxes[i];
    double d = box.extremeMin;

    if (screen_coordinates)
    {
      double[] temp = new double[3];
      this.transform.project(0.0d, d, 0.0d, temp);
      d = temp[1];
  
      //delta for padding outliers
      if (this.hasOutliers())
      {
        d += (double) (this.markerWidth / 2);
      }
    }

    return d;
  }

  /**
   * Returns minimum y-position over all box subgroups.
   *
   * @param   screen   <code>true</code> for pixel coordinates.
   *
   * @return  minimum y-position.
   */
  public double getMinY(boolean screen)
  {
    double min = Double.MAX_VALUE;
    double d;

    // With no subgroups, the extreme value itself is projected.
    for (int igrp = 0; igrp < this.nSubgrp; igrp++)
    {
      d = this.boxes[igrp].extremeMin;
      min = Math.min(d, min);
    }

    if (screen)
    {
      double[] temp = new double[3];
      this.transform.project(0.0d, min, 0.0d, temp);
      min = temp[1];
  
      //delta for padding outliers
      if (this.hasOutliers())
      {
        min += (double) (this.markerWidth / 2);
      }
    }

    return min;
  }

  /**
   * Returns maximum y-position of the box subgroup.
   *
   * @param   i  subgroup not obs index.
   * @param   screen_coordinates  <code>true</code> for pixel coordinates.
   *
   * @return  maximum y-position.
   */
  public double getMaxY(int i, boolean screen_coordinates)
  {
    BoxElement box = boxes[i];
    double d = box.extremeMax;

    if (screen_coordinates)
    {
      double[] temp = new double[3];
      this.transform.project(0.0d, d, 0.0d, temp);
      d = temp[1];
  
      //delta for padding outliers
      if (this.hasOutliers())
      {
        d -= (double) (this.markerWidth / 2);
      }
    }

    return d;
  }

  /**
   * Returns maximum y-position over all box subgroups.
   *
   * @param   screen  <code>true</code> for pixel coordinates.
   *
   * @return  double
   */
  public double getMaxY(boolean screen)
  {
    double max = -Double.MAX_VALUE;
    double d;

    for (int igrp = 0; igrp < this.nSubgrp; igrp++)
    {
      d = this.boxes[igrp].extremeMax;
      max = Math.max(d, max);
    }

    if (screen)
    {
      double[] temp = new double[3];
      this.transform.project(0.0d, max, 0.0d, temp);
      max = temp[1];
  
      //delta for padding outliers
      if (this.hasOutliers())
      {
        max -= (double) (this.markerWidth / 2);
      }
    }

    return max;
  }


  ///////////////////////////////////////////////////////////////////////////
  // Property methods
  ///////////////////////////////////////////////////////////////////////////

  /**
   * Reports whether a property is supported.
   *
   * @param   id  property id.
   *
   * @return  <code>true</code> if supported.
   */
  public boolean isPropertySupported(int id)
  {
    return handleProperty(id, null, false, true);
  }

  /**
   * Sets property and marks for update may be a <code>PropertyEvent</code>
   * object.
   *
   * @param   id       property id.
   * @param   valueIn  value or <code>PropertyEvent</code>.
   * @param   execute  <code>true</code> to apply the value.
   * @param   verify   <code>true</code> to only check support.
   *
   * @return  <code>true</code> if valid call.
   */
  protected boolean handleProperty(int id, Object valueIn, boolean execute, boolean verify)
  {
    // A deferred set needs the pending list. isPropertySupported still works without it because
    // verify returns before anything is stored.
    if (!execute && (pending == null))
    {
      return false;
    }

    PropertyEvent event;
    Object value;

    if ((valueIn != null) && (valueIn instanceof PropertyEvent))
    {
      event = (PropertyEvent) valueIn;
      value = event.value;
    }
    else
    {
      value = valueIn;
    }

    switch (id)
    {
      case 96000 : //notched boxes
        // In verify mode, a supported id returns true before any value is read or stored.
        if (verify)
        {
          return true;
        }

        if (execute)
        {
          this.boxNotches = ((Boolean) value).booleanValue();
          setUpdateLayoutRequired(true);
        }

        break;

      case 96001 : //filled boxes
        if (verify)
        {
          return true;
        }

        if (execute)
        {
          this.boxFill = ((Boolean) value).booleanValue();
          setUpdateLayoutRequired(true);
        }

        break;

      case 96002 : //cap shape
        if (verify)
        {
          return true;
        }

        if (execute)
        {
          this.boxSerifs = ((Integer) value).intValue();
          setUpdateLayoutRequired(true);
        }

        break;

      case 96003 : //box style
        if (verify)
        {
          return true;
        }

        if (execute)
        {
          this.boxType = ((Integer) value).intValue();
          // Box type 0 hides the boxes. Any other type shows them.
          this.boxDisplay = (this.boxType == 0) ? false
              : true;
          setUpdateLayoutRequired(true);
        }

        break;

      case 96004 : //connect boxes
        if (verify)
        {
          return true;
        }

        if (execute)
        {
          // A Boolean toggles connection only. An Integer chooses the statistic to connect. A
          // change of statistic marks the shewhart data as stale and points the control limits'
          // response at the matching box variable. A statistic of 0 turns connection off.
          if (value instanceof Boolean)
          {
            this.boxConnect = ((Boolean) value).booleanValue();
          }
          else if (value instanceof Integer)
          {
            int oldStat = this.boxConnectStat;

            this.boxConnectStat = ((Integer) value).intValue();

            if (this.boxConnectStat != oldStat)
            {
              ControlLimitsElement limits = this.shewhart.getControlLimits();
              this.shewhart.setUpdateDataRequired(true);

              if (limits != null)
              {
                Object var = getBoxVar(this.boxConnectStat);
                limits.setRole(var, "Response");
                limits.setUpdateDataRequired(true);
              }
            }

            this.boxConnect = (this.boxConnectStat != 0);
          }

          setUpdateLayoutRequired(true);
        }

        break;

      default :
        return false;
    }

    // Without execute, the value is only stored as pending. applyPropertyChanges later replays it
    // with execute set.
    if (! execute)
    {
      pending.store(id, value);
    }

    return true;
  }

  /**
   * Returns value of current property setting may be a
   * <code>PropertyEvent</code> object.
   *
   * @param id
   *
   * @return  <code>Object</code> property value or
   *          <code>null</code> if<br>
   *         property is not supported.
   */
  protected Object fetchProperty(int id)
  {
    Object out = null;

    // A pending value takes precedence over the current field value.
    if (isPropertyPending(id))
    {
      return pending.getValueById(id);
    }

    switch (id)
    {
      case 96000 :
        out = new Boolean(this.boxNotches);

        break;

      case 96001 :
        out = new Boolean(this.boxFill);

        break;

      case 96002 :
        out = new Integer(this.boxSerifs);

        break;

      case 96003 :
        out = new Integer(this.boxType);

        break;

      case 96004 :
        // The connect property reports the boolean flag, not the selected statistic.
        out = new Boolean(this.boxConnect);

        break;

      default :
    }

    return out;
  }

  /**
   * Pending status of specified property.
   *
   * @param   id  index.
   * @return  <code>true</code> if property value was set and not committed.
   */
  public boolean isPropertyPending(int id)
  {
    return (pending == null) ? false
        : pending.isPending(id);
  }

  /**
   * Gets current value of indexed property.
   *
   * @param   id  property id.
   *
   * @return  <code>Object</code> property value.
   */
  public Object getPropertyValue(int id)
  {
    return fetchProperty(id);
  }

  /**
   * Sets property and marks for update.
   *
   * @param id
   * @param value
   *
   * @return  <code>true</code> if valid call.
   */
  public boolean setPropertyValue(int id, Object value)
  {
    return handleProperty(id, value, false, false);
  }

  /**
   * Returns number of pending property changes.
   *
   * @return  number of pending property changes.
   */
  public int getNumberPendingProperties()
  {
    return (pending == null) ? 0
        : pending.getNumberPending(null);
  }

  /**
   * Applies all pending property changes.
   *
   * @return  <code>true</code> if valid call.
   */
  public boolean applyPropertyChanges()
  {
    return applyPropertyChanges(null);
  }

  /**
   * Applies pending property changes for specified source.
   *
   * @param   memento  source of the changes.
   *
   * @return  <code>true</code> if valid call.
   */
  public boolean applyPropertyChanges(Object memento)
  {
    Vector changes = pending.getChangesBySource(memento);
    PropertyEvent event;
    int key;
    Object value;

    for (int i = 0; i < changes.size(); i++)
    {
      event = (PropertyEvent) changes.elementAt(i);
      key = event.id;
      value = event.value;
      // Each stored change is applied in the order held by pending. The changes are then removed
      // for that source.
      handleProperty(key, value, true, false);
    }

    pending.removeChangesBySource(memento);

    return true;
  }

  /**
   * Marks property as unchanged.
   */
  public void cancelPropertyChanges()
  {
    cancelPropertyChanges(null);
  }

  /**
   * Marks property as unchanged for specified source.
   *
   * @param memento
   */
  public void cancelPropertyChanges(Object memento)
  {
    if (pending != null)
    {
      pending.removeChangesBySource(memento);
    }

    return;
  }

  /**
   * Returns list of currently changed property panel indices.
   *
   * @return  int[]
   */
  public int[] getPendingChanges()
  {
    return getPendingChanges(null);
  }

  /**
   * Returns list of currently changed property panel indices for specified
   * source.
   *
   * @param memento
   *
   * @return  pending property integer array.
   */
  public int[] getPendingChanges(Object memento)
  {
    return (pending == null) ? null
        : pending.getPending(memento);
  }

  /**
   * Reports whether the user set the property.
   *
   * @param   id  property id.
   *
   * @return  always <code>false</code>.
   */
  public boolean hasUserSetValue(int id)
  {
    return false;
  }


  ///////////////////////////////////////////////////////////////////////////
  // Pick methods
  ///////////////////////////////////////////////////////////////////////////

  /**
   * Picks the box at a screen position.
   *
   * @param x                  x-screen-position
   * @param y                  y-screen-position
   * @param addPickList        unused.
   * @param select             unused.
   * @param dataFilterUpdate   unused.
   * @param negateSelect       unused.
   * @param pickList           receives the picked box.
   *
   * @return  observation indices of picked boxes or <code>null</code>.
   */
  public int[] pickList(
      int x,
      int y,
      boolean addPickList,
      int select,
      boolean dataFilterUpdate,
      boolean negateSelect,
      Vector pickList)
  {
    int count = 0;

    if (! this.boxDisplay)
    {
      return null;
    }

    int i;

    for (i = 0; i < this.nSubgrp; i++)
    {
      BoxElement box = this.boxes[i];
      
      if ((box == null) 
              || !box.isValid()
              || !this.dataFilter.isGraphed(i)
              )
      {continue;}
        
      // A point pick stops at the first matching box in subgroup order, so at most one index is
      // returned. A null pickList means nothing is picked.
      if (box.pick(x, y) && (pickList != null))
      {
        pickList.add(box);
        count = 1;//1 for select
        break; //just single pick
      }
    }

    int[] obsList = null;

    if (pickList != null)
    {
      if (count > 0)
      {
        obsList = new int[count];

        for (i = 0; i < count; i++)
        {
          BoxElement box = (BoxElement) pickList.get(i);
          obsList[i] = box.getObsIndex();
        }
      }
    }

    return obsList;
  }

  /**
   * Picks the box at a screen point.
   *
   * @param p                  screen point.
   * @param addPickList        unused.
   * @param select             unused.
   * @param dataFilterUpdate   unused.
   * @param negateSelect       unused.
   * @param pickList           receives the picked box.
   *
   * @return  observation indices of picked boxes or <code>null</code>.
   */
  public int[] pickList(
      Point p,
      boolean addPickList,
      int select,
      boolean dataFilterUpdate,
      boolean negateSelect,
      Vector pickList)
  {
    return pickList(p.x, p.y, addPickList, select, dataFilterUpdate, negateSelect,
        pickList);
  }

  /**
   * Picks at a screen position.
   *
   * @param x   x-screen-position
   * @param y   y-screen-position
   *
   * @return  <code>true</code> if picked.
   */
  public boolean pick(int x, int y)
  {
    Vector v = new Vector();
    int[] l;
    int n;

    l = pickList(x, y, true, 1, false, false, v);
    n = (l == null) ? 0
        : l.length;

    return n != 0;
  }

  /**
   * Picked box if any. 
   *
   * @param x   x-screen-position
   * @param y   y-screen-position
   *
   * @return  picked box or <code>null</code>.
   */
  public BoxElement getBox(int x, int y)
  {
    Vector v = new Vector();
    int[] l = pickList(x, y, true, 1, false, false, v);
    int n = (l == null) ? 0
        : l.length;
    BoxElement box = (n == 0) ? null
        : (BoxElement) v.get(0);

    return box;
  }

  /**
   * Picks boxes or box values inside a rectangle.
   *
   * @param rb                 rubber band rectangle.
   * @param addPickList        unused.
   * @param select             unused.
   * @param dataFilterUpdate   unused.
   * @param negateSelect       unused.
   * @param pickList           receives the picked boxes.
   *
   * @return  observation indices of picked boxes or <code>null</code>.
   */
  public int[] pickList(
      Rectangle rb,
      boolean addPickList,
      int select,
      boolean dataFilterUpdate,
      boolean negateSelect,
      Vector pickList)
  {
    Rectangle2D rect;
    int count = 0;
    int x0;
    int y0;
    int x1;
    double[] temp = new double[3];

    if (! this.boxDisplay)
    {
      return null;
    }

    int i;

    for (i = 0; i < this.nSubgrp; i++)
    {
      BoxElement box = this.boxes[i];
      
      if ((box == null) || !box.isValid()
              || !this.dataFilter.isGraphed(i))
      {continue;}
        
      rect = box.getBoundingBox();
      x0 = (int) rect.getX();
      y0 = (int) rect.getY();
      x1 = x0 + (int) rect.getWidth();

      // tipIdx records what was hit: 0 for the whole box, 8 or more for an outlier index in y, -1
      // for the mean when N is 1, -2 for the minimum and -3 for the maximum. A later hit
      // overwrites an earlier one.
      box.tipIdx = 0; //default: whole box
      
      //pick whole area or all observations
      if (rb.intersects(rect))
      {
        pickList.add(box);
        count++;
      }
      else
      {
        //pick a horizontal slice
        x0 = (x0 + x1) / 2;
        // When the rectangle misses the box body, points are tested along the box's centre column.
        // Each hit adds the box again, so one box can appear several times in pickList and in the
        // returned indices.
        for (int j = 8; j < box.y.length; j++)
        {
          this.transform.project(0, box.y[j], 0, temp);
          y0 = (int) temp[1];
          if (rb.contains(x0, y0))
          {
            box.tipIdx = j; //outlier index
            pickList.add(box);
            count++;
          }
        }

        //pick mean when N==1
        if (box.y[6] == 1)
        {
          // The mean can be picked only when slot 6 of y equals 1.
          this.transform.project(0, box.y[5], 0, temp);
          y0 = (int) temp[1];

          if (rb.contains(x0, y0))
          {
            box.tipIdx = -1;
            pickList.add(box);
            count++;
          }
        }
        
        //pick max
        this.transform.project(0, box.y[4], 0, temp);
        y0 = (int) temp[1];

        if (rb.contains(x0, y0))
        {
          box.tipIdx = -3; //whisker
          pickList.add(box);
          count++;
        }
        
        //pick min
        this.transform.project(0, box.y[0], 0, temp);
        y0 = (int) temp[1];

        if (rb.contains(x0, y0))
        {
          box.tipIdx = -2; //whisker
          pickList.add(box);
          count++;
        }
      }
    }

    // Indices are read from pickList starting at position 0, so pickList must be empty on entry.
    // Otherwise earlier entries are reported in place of the new picks.
    int[] obsList = null;

    if (count > 0)
    {
      obsList = new int[count];

      for (i = 0; i < count; i++)
      {
        BoxElement box = (BoxElement) pickList.get(i);
        obsList[i] = box.getObsIndex();
      }
    }

    return obsList;
  }

  /**
   * Merges selected vector into running list.
   *
   */
  protected int[] pickListMerge(
      Vector list,
      Vector add)
  {
    // Merging toggles the selection. A box not yet in the list is added and selected. A box
    // already in the list is removed and deselected.
    int nAdd = add.size();
    int nList = list.size();
    int igrp, jgrp;
    boolean found;

    // An empty add vector returns null and leaves the list and the selection unchanged.
    if (nAdd == 0)
    {
      return null;
    }

    if (nList == 0)
    {
      for (int i = 0; i < nAdd; i++)
      {
        BoxElement box_i = (BoxElement) add.get(i);
        list.add(box_i);
        igrp = box_i.igrp;
        this.dataFilter.setSelected(igrp, true);
      }
    }
    else
    {
      for (int i = 0; i < nAdd; i++)
      {
        BoxElement box_i = (BoxElement) add.get(i);
        igrp = box_i.igrp;

        found = false;

        for (int j = 0; j < nList; j++)
        {
          BoxElement box_j = (BoxElement) list.get(j);
          jgrp = box_j.igrp;

          if (igrp == jgrp)
          {
            found = true;

            break;
          }
        }

        if (! found)
        {
          list.add(box_i);
          this.dataFilter.setSelected(igrp, true);
        }
      }

      for (int i = 0; i < nAdd; i++)
      {
        BoxElement box_i = (BoxElement) add.get(i);
        igrp = box_i.igrp;

        // Only the first nList entries are searched, so boxes appended by the loop above are not
        // removed again. nList shrinks with each removal to stay within the list.
        for (int j = 0; j < nList; j++)
        {
          BoxElement box_j = (BoxElement) list.get(j);
          jgrp = box_j.igrp;

          if (igrp == jgrp)
          {
            list.remove(j);
            this.dataFilter.setSelected(igrp, false);
            nList--;

            break;
          }
        }
      }
    }

    int count = list.size();
    int[] obsList = null;

    if (count > 0)
    {
      obsList = new int[count];

      for (int i = 0; i < count; i++)
      {
        BoxElement box_i = (BoxElement) list.get(i);
        obsList[i] = box_i.getObsIndex();
      }
    }

    return obsList;
  }

  /**
   * Block data is not supported.
   *
   * @param p  screen point.
   *
   * @return  <code>null</code>.
   */
  public BlockDataInfo getBlockData(Point p)
  {
    return null;
  }

  /**
   * Returns tool tip text for the box under the mouse.
   *
   * @param event  mouse event.
   *
   * @return  tool tip text or <code>null</code>.
   */
  public String getToolTipText(MouseEvent event)
  {
    int x = event.getX();
    int y = event.getY();

    BoxElement box = getBox(x, y);
    if (box == null)
    {
      return null;
    }
    else
    {
      return box.getToolTipText();
    }
  }

  /**
   * Sets contents to the subgroup label and value of the picked box.
   *
   * @param v           <code>Vector</code> of items picked.
   * @param contents    array receiving the display text.
   *
   */
  public void getPickContents(
      Vector v,
      String[] contents)
  {
    // Only the first picked item is used, and v must not be empty.
    Object o = v.get(0);

    if (! (o instanceof BoxElement))
    {
      return;
    }

    BoxElement box = ((BoxElement) v.get(0));

    for (int i = 0; i < contents.length; i++)
    {
      contents[i] = null;
    }

    int i = 0;
    contents[i++] = box.tipSubgrpLabel + box.tipSubgrpValue;
  }

  /**
   * Sets labels and values to the pick information of the picked box.
   *
   * @param v         <code>Vector</code> of items picked.
   * @param labels    <code>String</code> array of labels for display.
   * @param values    <code>String</code> array of values for display.
   *
   * @return <code>int</code> array of positions within the arrays at which<br> separators<br>
   *          appear, e.g., one beyond the last simple statistics.
   */
  public int[] getPickContents(
      Vector v,
      String[] labels,
      String[] values)
  {
    Object o = v.get(0);

    if (! (o instanceof BoxElement))
    {
      return null;
    }

    BoxElement box = ((BoxElement) v.get(0));

    for (int i = 0; i < labels.length; i++)
    {
      labels[i] = null;
    }

    for (int i = 0; i < values.length; i++)
    {
      values[i] = null;
    }

    // Slot 0 always holds the subgroup label and value. The remaining slots depend on tipIdx,
    // which was set by the rectangle pick.
    int i = 0;
    labels[i] = box.tipSubgrpLabel;
    values[i++] = box.tipSubgrpValue;
    this.tipSeparators = null;

    if (box.tipIdx == -1) //N==1
    {
      labels[i] = box.tipLabels[5];
      values[i] = box.tipValues[5];
    }
    else if (box.tipIdx == -2) //min
    {
      labels[i] = box.tipLabels[0];
      values[i] = box.tipValues[0];
    }
    else if (box.tipIdx == -3) //max
    {
      labels[i] = box.tipLabels[4];
      values[i] = box.tipValues[4];
    }
    else if (box.tipIdx >= 8) //outlier
    {
      labels[i] = box.tipLabels[box.tipIdx];
      values[i] = box.tipValues[box.tipIdx];
    }
    else
    {
      int j = 0;

      // For the whole box, the entries are: slots 6 and 7, a separator, the two tip entries stored
      // at y.length and y.length+1, a separator, then slots 4, 3, 5, 2, 1 and 0. That records
      // separators at 3 and 5 and uses 11 entries in all, so labels and values need at least 11
      // elements.
      this.tipSeparators = new int[2];

      labels[i] = box.tipLabels[6];
      values[i++] = box.tipValues[6];
      labels[i] = box.tipLabels[7];
      values[i++] = box.tipValues[7];

      //add an extra space
      this.tipSeparators[j++] = i;

      int n = box.y.length;
      labels[i] = box.tipLabels[n];
      values[i++] = box.tipValues[n];
      labels[i] = box.tipLabels[n + 1];
      values[i++] = box.tipValues[n + 1];

      //add an extra space
      this.tipSeparators[j++] = i;

      labels[i] = box.tipLabels[4];
      values[i++] = box.tipValues[4];
      labels[i] = box.tipLabels[3];
      values[i++] = box.tipValues[3];
      labels[i] = box.tipLabels[5];
      values[i++] = box.tipValues[5];
      labels[i] = box.tipLabels[2];
      values[i++] = box.tipValues[2];
      labels[i] = box.tipLabels[1];
      values[i++] = box.tipValues[1];
      labels[i] = box.tipLabels[0];
      values[i++] = box.tipValues[0];
    }

    tipBox = box;

    return this.tipSeparators;
  }

  /**
   * Returns infill flag.
   *
   * @return <code>boolean</code> value of boxFill.
   */
  public boolean getBoxFill()
  {
    return this.boxFill;
  }

  /**
   * Reports whether the current box style shows outliers.
   *
   * @return <code>boolean</code> indicating the presence of outliers.
   */
  public boolean hasOutliers()
  {
    // Types 0 and 1 show no outliers. Types 2 to 10 do, and any other type reports none.
    if ((boxType == 0)
        || (boxType == 1))
    {
      return false;
    }
    else if ((boxType == 2)
        || (boxType == 3)
        || (boxType == 4)
        || (boxType == 5)
        || (boxType == 6)
        || (boxType == 7)
        || (boxType == 8)
        || (boxType == 9)
        || (boxType == 10))
    {
      return true;
    }

    return false;
  }


  ///////////////////////////////////////////////////////////////////////////
  // Serialization methods
  ///////////////////////////////////////////////////////////////////////////

  /**
   * Gets properties and roles from a <code>BoxInfo</code> instance.
   *
   * @param   spec     box specification.
   * @param   context  named data models.
   *
   * @return  <code>true</code> if valid call.
   *
   * @see     org.w3c.dom
   */
  protected boolean applyXML(BoxInfo spec, Hashtable context)
  {
    //variables
    this.setRole(spec.minVar, "Min");
    // Each role is verified against the data filter that is current at this point. A role it does
    // not recognise is ignored without any error.
    this.setRole(spec.q1Var, "Q1");

    this.setRole(spec.medianVar, "Median");
    this.setRole(spec.meanVar, "Mean");
    this.setRole(spec.q3Var, "Q3");
    this.setRole(spec.maxVar, "Max");

    this.setRole(spec.nVar, "N");
    this.setRole(spec.stdVar, "STD");

    this.setRole(spec.outlierVar, "Outlier");
    this.setRole(spec.lowerFenceVar, "LowerFence");
    this.setRole(spec.upperFenceVar, "UpperFence");

    this.setRole(spec.lowerHTMLVar, "LowerURL");
    this.setRole(spec.upperHTMLVar, "UpperURL");
    this.setRole(spec.pointsHTMLVar, "PointsURL");

    //fill
    this.boxFill = spec.fill;
    this.setRole(spec.fillVar, "Fill");
    this.setRole(spec.fillIndexVar, "FillIndex");

    this.setRole(spec.outlineVar, "Outline");
    this.setRole(spec.outlineIndexVar, "OutlineIndex");

    //box data filter
    if (spec.boxDataName != null)
    {
      // The outlier roles are set only after the box filter is installed, because setRole verifies
      // them against that filter.
      Object dm = context.get(spec.boxDataName);

      if (dm instanceof SgDataModel)
      {
        SgDataModel boxModel = (SgDataModel) dm;

        DataFilterReadInterface filter = FilterFactory.getDataSourceFilter(boxModel);
        this.boxName = spec.boxDataName;
        setBoxDataSource(filter);
        
        this.setRole(spec.outlierStatVar, "OutlierStat");
        this.setRole(spec.outlierXVar, "OutlierX");
        this.setRole(spec.outlierYVar, "OutlierY");
        this.setRole(spec.outlierIDVar, "OutlierID");
        this.setRole(spec.outlierURLVar, "OutlierURL");
      }
    }

    //basic specs
    this.boxType = spec.boxStyle;
    this.boxDisplay = (this.boxType == 0) ? false
        : true;
    this.boxConnect = spec.connect;
    this.boxConnectStat = spec.connectStat;

    this.boxSerifs = spec.capShape;
    this.boxFill = spec.fill;
    this.boxNotches = spec.notches;
    this.lineWidth = spec.lineWidth;
    this.outLine = spec.outLine;
    this.outFill = spec.outFill;
    this.inFillOpacity = (float) spec.opacity;
    this.overlapOpacity = (float) spec.overlapOpacity;
    this.boxSize = (int) spec.boxSize;
    this.boxWidthScale = spec.scale;

    this.pointsFill = spec.pointsFill;
    this.pointsBoxFill = spec.pointsBoxFill;

    return true;
  }

  /**
   * Creates an XML Element for the box settings.
   *
   * @param   context  document context.
   *
   * @return  <code>Element</code> of the XML declaration.
   *
   * @see     org.w3c.dom
   */
  public Element saveAsXML(Hashtable context)
  {
    //constants
    String TRUE = "1";
    // Booleans are written as "1" and "0".
    String FALSE = "0";

    // Only variables that have been set are written as attributes.
    Element rc = ParserUtils.newElement(context, "Boxes");

    //variables
    if (this.boxVar[0] != null)
    {
      rc.setAttribute("minVar", this.boxVar[0].toString());
    }

    if (this.fenceVar[1] != null)
    {
      rc.setAttribute("lowerFenceVar", this.fenceVar[1].toString());
    }

    if (this.boxVar[1] != null)
    {
      rc.setAttribute("Q1Var", this.boxVar[1].toString());
    }

    if (this.boxVar[5] != null)
    {
      rc.setAttribute("meanVar", this.boxVar[5].toString());
    }

    if (this.boxVar[2] != null)
    {
      rc.setAttribute("medianVar", this.boxVar[2].toString());
    }

    if (this.boxVar[3] != null)
    {
      rc.setAttribute("Q3Var", this.boxVar[3].toString());
    }

    if (this.fenceVar[2] != null)
    {
      rc.setAttribute("upperFenceVar", this.fenceVar[2].toString());
    }

    if (this.boxVar[4] != null)
    {
      rc.setAttribute("maxVar", this.boxVar[4].toString());
    }

    if (this.boxVar[6] != null)
    {
      rc.setAttribute("NVar", this.boxVar[6].toString());
    }

    if (this.boxVar[7] != null)
    {
      rc.setAttribute("STDVar", this.boxVar[7].toString());
    }

    if (this.fenceVar[0] != null)
    {
      rc.setAttribute("outlierVar", this.fenceVar[0].toString());
    }

    if (this.fillVar != null)
    {
      rc.setAttribute("fillVar", this.fillVar.toString());
    }

    if (this.outVar[BoxOut.X] != null)
    {
      rc.setAttribute("outlierXVar", this.outVar[BoxOut.X].toString());
    }

    if (this.outVar[BoxOut.STAT] != null)
    {
      rc.setAttribute("outlierStatVar", this.outVar[BoxOut.STAT].toString());
    }

    if (this.outVar[BoxOut.Y] != null)
    {
      rc.setAttribute("outlierYVar", this.outVar[BoxOut.Y].toString());
    }

    if (this.outVar[BoxOut.ID] != null)
    {
      rc.setAttribute("outlierIDVar", this.outVar[BoxOut.ID].toString());
    }

    if (this.outVar[BoxOut.URL] != null)
    {
      rc.setAttribute("outlierURLVar", this.outVar[BoxOut.URL].toString());
    }

    //basic specs
    rc.setAttribute("connect", (this.boxConnect) ? TRUE
        : FALSE);
    rc.setAttribute("connectStat", Integer.toString(this.boxConnectStat));

    rc.setAttribute("fill", (this.boxFill) ? TRUE
        : FALSE);

    rc.setAttribute("style", Integer.toString(this.boxType));

    // The scale is left out when it is NaN.
    if (! Double.isNaN(this.boxWidthScale))
      rc.setAttribute("scale", Double.toString(this.boxWidthScale));

    rc.setAttribute("notches", (this.boxNotches) ? TRUE
        : FALSE);
    rc.setAttribute("capShape", Integer.toString(this.boxSerifs));

    return rc;
  }

  /**
   * Statistic codes for connecting boxes.
   */
  public class BoxConnect
  {
    /**
     * These codes are used by getBoxVar(int) and by the connect property. NONE turns connection
     * off.
     */
    public static final int NONE   = 0;
    public static final int MEAN   = 1;
    public static final int MEDIAN = 2;
    public static final int MAX    = 3;
    public static final int MIN    = 4;
    public static final int Q3     = 5;
    public static final int Q1     = 6;
    
  }

  /**
   * Indices into the fence variables.
   */
  public class BoxFence
  {
    //indexing
    protected static final int OUTLIER    = 0;
    /**
     * These are indices into fenceVar.
     */
    protected static final int LOWER      = 1;
    protected static final int UPPER      = 2;
    protected static final int NVAR       = 3;

  }

  /**
   * Indices into the outlier data source variables.
   *
   */
  public class BoxOut
  {
    //indexing
    protected static final int ID      = 0;
    /**
     * These are indices into outVar.
     */
    protected static final int STAT    = 1;
    protected static final int X       = 2;
    protected static final int Y       = 3;
    protected static final int URL     = 4;
    protected static final int NVAR    = 5;
  }

}
