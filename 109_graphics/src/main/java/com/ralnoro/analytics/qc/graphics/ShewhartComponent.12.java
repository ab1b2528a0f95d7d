package com.ralnoro.analytics.qc.graphics;
import com.ralnoro.analytics.qc.graphics.interfaces.ShewhartOverlayInterface;
import com.ralnoro.analytics.qc.graphics.shewhart.ControlLimitsElement;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartAxes;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartChart;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartLegend;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartScatter;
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
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellItemInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.GridCompInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeEvent;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginListener;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DiscreteRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeListener;
import com.ralnoro.graphics.silk.SILKComponent;
import com.ralnoro.graphics.silk.event.DvrDataFilterEvent;
import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.event.ViewportEvent;
import com.ralnoro.graphics.silk.event.ViewportListenerInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterInfoInterface;
import com.ralnoro.graphics.silk.interfaces.LegendEntryInterface;
import com.ralnoro.graphics.silk.interfaces.LegendInterface;
import com.ralnoro.graphics.silk.interfaces.MarkerStyleInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.URLSourceInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.ui.AxisPanel;
import com.ralnoro.graphics.silk.ui.GraphPanel;
import com.ralnoro.graphics.silk.ui.LegendPanel;
import com.ralnoro.graphics.silk.ui.TabbedPropertiesDialog;
import com.ralnoro.graphics.silk.ui.TitlePanel;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.AxisZoomPanHandler;
import com.ralnoro.graphics.silk.util.ResourceLoader;
import com.ralnoro.graphics.silk.util.ZoomScrollBarLayout;
import com.ralnoro.graphics.util.PropertyMulticaster;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.util.ResourceBundle;
import java.util.Vector;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

public class ShewhartComponent extends SILKComponent
  implements ShewhartOverlayInterface, ActionListener,
  PropertyInterface, PropertyChangeListener, TransformInterface,
  TextListenerInterface,
  DataRangeInterface, CellItemInterface, MarginInterface,
  MarginChangeInterface, GridCompInterface, RangeChangeInterface,
  ViewportInterface, ViewportListenerInterface, URLSourceInterface {

  protected boolean updateBuffer;
  protected boolean updateData;
  protected boolean updateViewport;
  protected boolean updateLayout;

  protected int nCharts;
  protected ShewhartChart[] charts;
  protected ShewhartAxes xAxis;
  protected ShewhartLegend subgrpNLegend;
  protected ShewhartLegend starLegend;
  // Scroll bar
  protected ZoomScrollBarLayout sBar;  // Scroll bar
  protected AxisZoomPanHandler xAxisZoomHandler = null;

  protected boolean dataViewported;

  // The location and size of the plot area
  protected int viewportX; // offset (pixels)
  protected int viewportWidth;  // size (pixels)

  protected double viewportXMin;
  protected double viewportXMax;
  protected double[] userTicks;
  protected boolean noMinMax = true;

  protected double xAxisMin;
  protected double xAxisMax;
  protected double xScale;  // The scale for converting to pixels

  // Margins are the space on the outside of the data viewport
  // and the space on the inside of the graph component
  protected Insets[] margins;

  // The minimum and maximum values for each dimension
  protected double[] dataRange;

  protected boolean clipExtremes; // Whether To clip obs to data viewport
  protected JPopupMenu popup;
  protected TabbedPropertiesDialog propertiesTab;
  public ResourceBundle uirb = null ;

  // Collection of objects listening for MarginChange events
  protected Vector marginListeners;

  @Override
  public boolean setColorScheme(Object scheme) {
    return setStyle(scheme);
  }

  public void setMeanMarkerStyle(Integer shape, Color fill, Color edge) {
    // Only entries whose marker is -1 and whose context is "BoxMean" (ignoring case) are restyled.
    // entryMarkers and entryContext must be at least as long as the values array. A null or empty
    // values array changes nothing.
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
    // The argument is ignored; the star legend is always returned.
    return (LegendInterface) starLegend;
  }

  public Object getLegendPosition(Object which) {
    return starLegend.getLegendNumber(starLegend.getPosition());
  }

  public boolean setLegendPosition(Object which, Object positionIn) {
    // Only a Number position is accepted, and it is truncated to an int.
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
    // Writes into out only when out is non-null and noMinMax is false; otherwise a new
    // three-element array is filled and returned, and out is left untouched. Only x is mapped; y
    // and z are always 0. Example: with xScale 2, xAxisMin 10, viewportX 50 and x 15, the result
    // is 2*(15-10)+50 = 60.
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
    // Inverse of project(), using the axis span over viewportWidth. Example: with xAxisMin 10,
    // xAxisMax 20, viewportX 50, viewportWidth 100 and pixelX 100, the result is 10*50/100+10 =
    // 15. With viewportWidth 0, the double division yields infinity or NaN rather than throwing.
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
    // Without a DataFilterInfoInterface filter, no maximum is known and null is returned.
    if (dataFilter!=null && dataFilter instanceof DataFilterInfoInterface) {
      info = (DataFilterInfoInterface)dataFilter;
      return info.getMaximumValue(variable);
    } else {
      return null;
    }
  }

  public double[] getUserTicks(boolean projected) {
    // userTicks must hold at least four entries. Only the first two are converted to pixels when
    // projected is true; the last two are returned as stored.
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
    // Without a DataFilterInfoInterface filter, no minimum is known and null is returned.
    if (dataFilter!=null && dataFilter instanceof DataFilterInfoInterface) {
      info = (DataFilterInfoInterface)dataFilter;
      return info.getMinimumValue(variable);
    } else {
      return null;
    }
  }

  /**
   * Returns the smallest gap between consecutive observations, in the filter's order. Examples:
   * values 1, 3, 4, 7 give gaps 2, 1, 3, so the result is 1. A non-numeric variable or a single
   * observation gives 1. A null variable or a filter without DataFilterInfoInterface gives -1.
   */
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
      // useAllData is always true, so the count comes from applyNullList(). applySubsetList()
      // below restores the subset after the scan.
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

    // Types 1 and 3 mark every chart's data as changed before repainting. Type 7 only repaints.
    // Other types skip both steps but still set updateBuffer below. A null event returns before
    // the flag is set.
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
    // Only the first chart's scatter supplies the range, so charts must not be empty. A pending
    // rebuild is done first so that values and the bounding box are current.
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
    // With no discrete values, the bounding box supplies the range. Indexes 0 and 3 hold the x
    // extent, and 1 and 4 hold the y extent. A NaN bound or an unhandled dim returns null.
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
            // Widens the response range to include the control limits, so the limit lines stay
            // inside the axis.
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
  /**
   * dataRange holds x min, x max, y min and y max at indexes 0 to 3. Discrete ranges are ignored.
   */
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
    // margins[0] is the inner margin and margins[1] the outer one. The preferred margins return
    // the same objects.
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
    // No MarginChangeEvent is sent here; only a repaint and a buffer refresh follow.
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
    // Does nothing while marginListeners is null. A listener already present is not added twice.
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
    // The dialog is built once and then reused. The method returns true even when no dialog is
    // built because the window ancestor is not a Frame. A Component listener becomes the dialog's
    // target instead of this component.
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
    addPropertyTabs(propertiesTab, (Object)listener);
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
    // listener must implement PropertyInterface, or this cast throws ClassCastException.
    PropertyInterface pi = (PropertyInterface)listener;
    dlg.addTab(ResourceLoader.getResourceString(rb,
                             "ScatterComponent.Graph_Panel_Title.txt",null),
               new GraphPanel(pi,tooltip));
    int iChart;
    // The axis tab edits the shared x axis together with every chart's y axis and control limits
    // through one multicaster.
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
    // The first tab added, Graph, opens as the active tab, and the layout is redone after all tabs
    // are added.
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
    // Returns without creating an event when there are no listeners.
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
    // Listeners are notified from a snapshot array, so adding or removing a listener during
    // dispatch does not disturb the loop. Null entries are skipped.
    marginListeners.copyInto(listeners);
    for(i = 0; i < n; i++)
      if(listeners[i] != null)
        listeners[i].marginChanged(e);
  }

  public double[] getViewport(int dimension) {
    double[] d = null;
    // Only x is viewported. Dimension 2 reports NaN bounds, and any other dimension returns null.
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
    // Only the x bounds are used. Because rc2 stays true, the result is true no matter what the x
    // call returns.
    boolean rc1 = true, rc2 = true;
    rc1 = setViewport(1, xmin, xmax);
    return (rc1||rc2);
  } // end setViewport

  public boolean setViewport(int dimension, double min, double max) {
    double[] d = new double[2];
    if (dimension != 1) {
      return false;
    }
    // A change in viewport width, unlike a pure pan, also triggers a layout pass through
    // updateLayout.
    double oldThumb = viewportXMax-viewportXMin;
    double newThumb = max-min;
    boolean resize = (oldThumb != newThumb);

    viewportXMin = min;
    viewportXMax = max;
    xAxis.setAxisEndPoints(viewportXMin, 0,0, viewportXMax, 0,0);
    if (xAxisZoomHandler != null) {
      // The listener is detached while the handler is updated, so the handler's notification
      // cannot call back into viewportChanged() and this method again.
      xAxisZoomHandler.removeViewportListener(this);
      xAxisZoomHandler.setViewport(viewportXMin, viewportXMax);
      xAxisZoomHandler.addViewportListener(this);
    }
    int iChart;
    for (iChart=0; iChart<nCharts; iChart++) {
      ShewhartChart chart = charts[iChart];
      // Hidden charts are skipped. Each visible chart keeps its current y end points and takes
      // only the new x bounds.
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
    // The factor applies to one dimension only, and the other is passed as NaN. Any dimension
    // other than 1 or 2 is rejected before zooming.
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
    // Mode 5 performs the reset, and the caller's mode is then restored. dataViewported is cleared
    // first.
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
    // A NaN bound in the event keeps the current viewport value for that side.
    double xmin = Double.isNaN(evt.xMin)?x[0]:evt.xMin;
    double xmax = Double.isNaN(evt.xMax)?x[1]:evt.xMax;
    setViewport(1,xmin,xmax);
  } // end viewportChanged

  /**
   * Until charts exist, any mode is stored without validation. After that, only the listed modes
   * are accepted. Mode 5 clears the viewport, switches extreme clipping off and refreshes the
   * scroll bars. Mode 13 requires silkAnno.
   */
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


  /**
   * Ratio of the zoomed x width to the full data width. Example: data 0 to 100 zoomed to 20 to 45
   * gives 25/100 = 0.25. Equal widths return exactly 1.0.
   */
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
  } // end getXZoom
}
