package com.ralnoro.analytics.qc.graphics;
import com.ralnoro.analytics.qc.graphics.interfaces.ShewhartOverlayInterface;
import com.ralnoro.analytics.qc.graphics.shewhart.BBox;
import com.ralnoro.analytics.qc.graphics.shewhart.BlockDataInfo;
import com.ralnoro.analytics.qc.graphics.shewhart.BlockLegendElement;
import com.ralnoro.analytics.qc.graphics.shewhart.ConstrainedMVLine;
import com.ralnoro.analytics.qc.graphics.shewhart.ConstrainedMVRect;
import com.ralnoro.analytics.qc.graphics.shewhart.ControlLimitsElement;
import com.ralnoro.analytics.qc.graphics.shewhart.MarginPlotElement;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartAxes;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartChart;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartEvent;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartMargins;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellItemInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.GridCompInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeInterface;
import com.ralnoro.graphics.silk.SILKComponent;
import com.ralnoro.graphics.silk.event.DrilldownEvent;
import com.ralnoro.graphics.silk.event.DrilldownListenerInterface;
import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.event.ViewportListenerInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.URLSourceInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.util.AxisZoomPanHandler;
import com.ralnoro.graphics.silk.util.ZoomScrollBarLayout;
import com.ralnoro.graphics.util.Extract;
import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Enumeration;

public class ShewhartComponent extends SILKComponent implements ShewhartOverlayInterface,
                                                                ActionListener,
                                                                PropertyInterface,
                                                                PropertyChangeListener,
                                                                TransformInterface,
                                                                TextListenerInterface,
                                                                DataRangeInterface,
                                                                CellItemInterface,
                                                                MarginInterface,
                                                                MarginChangeInterface,
                                                                GridCompInterface,
                                                                RangeChangeInterface,
                                                                ViewportInterface,
                                                                ViewportListenerInterface,
                                                                URLSourceInterface
  {
  protected boolean updateBuffer;           // continue updating the back buffer
  protected boolean updateViewport;         // viewport needs to be recomputed
  protected boolean updateLayout;           // layout needs to be recomputed
  protected boolean createBackBuffer;       // recreate the back buffer on resize
  protected ConstrainedMVLine mvLine;       // draw lines in row/col space
  protected ConstrainedMVRect mvRect;       // draw rectangles in row/col space
  protected int nCharts;                    // number of charts
  protected int nChartsVisible;             // number of charts showing at one time
  protected ShewhartChart[] charts;     // contiguous list of charts
  protected ShewhartChart chart0;       // first chart 
  protected ShewhartChart chartN;       // last chart
  protected ShewhartChart curr;         // current chart
  protected ShewhartAxes xAxis;         // common x axis
  protected BlockLegendElement blocks;  // data blocks legend
  protected BlockLegendElement phase;   // data phase legend
  protected ZoomScrollBarLayout sBar;   // common scroll bar
  protected AxisZoomPanHandler xAxisZoomHandler = null;  // x-axis zoom handler
  protected boolean mouseOnXAxis = false;
  protected BBox frame = new BBox();    // chart frame information
  protected boolean userWeights;        // user-defined weights
  protected double xAxisMin;            // current viewport min
  protected double xAxisMax;            // current viewport max
  protected double xScale;              // current viewport scale
  protected int ltmOffset;              // left margin correction
  protected int rtmOffset;              // right margin correction
  protected int [] userMargins;     // user margins
  protected boolean mouseDown;      // any mouse button is down
  protected int mouseMode;          // cache action mode at mouse down
  protected boolean mouseDrag;      // any mouse button is down and moved
  protected int dragAxis;           // axis index of last drag
  protected int rbMode, rbType, rbFeedback;  // rubberband specs
  protected boolean zoomedChart;    // true - only one chart showing at at time
  protected Point dragInit;         // initial position of last drag (display units)
  protected Point dragPrev;         // previous position of last drag (display units)
  protected boolean callShowTip;    // a showTip event occurred
  protected int tipX, tipY;         // showTip position (display units)
  protected ArrayList shewhartListeners;

  /** Resize the component and update the annotation bounds and block legend.
   * @param width the width of the component
   * @param height the height of the component
   */
  @Override
  protected void doResize (int width, int height)
    {
    super.doResize(width, height);
    // The back buffer is rebuilt only when requested, before the annotation bounds are updated.
    if (createBackBuffer)
      {
      createBackBuffer ();
      }

    // Annotations follow the first chart's frame, so they are placed in its data space.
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
    // A resize always invalidates layout and viewport.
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
    // The array is read as class/listener pairs, so the entry after a matching class is the
    // listener. Walking from the end notifies the most recently added listener first.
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
    // A single click only reorders the block legend, and only when it lands on the legend. Layout,
    // viewport and buffer are all marked stale so the new order is redrawn.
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
    // mouseDown and mouseDrag are set before the zoom handler check, so they stay consistent when
    // the handler takes the press.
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
    // dragInit and dragPrev must already exist, and only their x is recorded. Panning in mode 4
    // uses dragPrev.x as the previous position.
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
          // The drag target is chosen once, in this priority: chart boundary, block legend move,
          // block variable angle, inset, margin plot, then data selection. If none applies, rbMode
          // 1 ignores further drags.
          case 0:                                  // start drag operation           
            curr = getCurrentChart(p);
            Rectangle chartArea = getChartArea();
            int rbChart = partitionChart (p);
            boolean rbSelect = overChartArea (p);
            boolean mvInset = selectInset (p);
            MarginPlotElement mvPlot = getMarginPlot (p);
            // Without modifiers a drag on the block legend moves it. With any modifier it angles
            // the variable name instead, but only when more than one variable is displayed.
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
              // The legend may move across the whole component height but only within the chart
              // frame horizontally.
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
              // The clip is the legend box grown by the track height plus 2 pixels above and
              // below.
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
              // In mode 4 each drag event pans by the pixel change since the last event, and the
              // new position becomes the reference.
              if (mouseMode == 4)                  // pan along x
                {
                this.panViewport (p.x - dragPrev.x);
                dragPrev.x = p.x;
                }
              else if (altShift)
                {
                // Alt+Shift selects by y. Alt alone selects by x with rbType 1. No Alt selects by
                // x with rbType 0 and a different feedback style.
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
	// Entering the zoom/pan area sets mouseOnXAxis. Press, drag and release then go to the zoom
	// handler until a move outside clears it.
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
      // callShowTip is true only during this synchronous paint, so the tooltip is drawn for this
      // move and not by later repaints.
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
    // mouseDown is cleared before the zoom handler check, so it resets even when the handler takes
    // the event.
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
            // The first chart gets the fraction of the area above the dropped line, and every
            // other chart gets an equal 1/(nCharts-1) weight. For example, y = 150, areaY = 0 and
            // areaHeight = 600 give 0.25 for the first chart, and nCharts = 4 gives 1/3 for each
            // of the rest.
            int y = mvLine.pt[0].y;
            w = new double [] {(double) y / (areaHeight - areaY), 1.0 / (nCharts - 1.0)};
            setRowPcts (w);
            updateLayout = true;
            updateViewport = true;
            updateBuffer = true;
            break;
            
          case 12:                                // release x margin
            dragLine(p, 13, true);
            x = mvLine.pt[0].x;
            // dragAxis picks the margin: 1 is left and 2 is right, both measured from the chart
            // area edge. 4 and 5 also add the offset correction and the margin plot width. For
            // example, areaX = 20 and x = 80 give a left margin of 60 for case 1.
            switch (dragAxis)
              {
              case 1:   userMargins[0] = x - areaX; break;
              case 2:   userMargins[1] = areaX + areaWidth - x; break;
              case 4:   userMargins[0] = x - areaX + ltmOffset + ShewhartMargins.getMarginPlot(); break;
              case 5:   userMargins[1] = areaX + areaWidth - x + rtmOffset + ShewhartMargins.getMarginPlot(); break;
              default:  break;
              } 
            // Cleared so the next margin drag starts without a stale axis.
            dragAxis = 0;
            updateLayout = true;
            updateViewport = true;
            updateBuffer = true;
            break;
            
          // A plain click or drag end selects data in the chart under the pointer. With no hits
          // and no Ctrl, selection is cleared in every chart. With Ctrl, the existing selection is
          // kept.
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
                // The selection is copied only to charts whose data name differs, compared
                // ignoring case. The current chart and charts with the same data name are skipped.
                if (chart == current)
                  continue;
                String chartData = chart.getDataName(); 
                if (chartData.equalsIgnoreCase(currData))
                  continue;
                DataFilterReadInterface df = chart.getDataFilter();
                df.unselectAll();
                df.setSelected(selList, true);
                }
              // Listeners are notified only when something was selected, not when selection was
              // cleared.
              if (shewhartListeners != null)
                fireShewhartAction();
              }
            break;
          }

        repaint();
        break;

      // throw drilldown event
      case 8:
        // Drilldown uses only the first selected group, and it does not change the selection.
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
    // The loop leaves var set to the last URL-role variable. With no URL variable there is no
    // drilldown.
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
        // Null listener entries are skipped, and no event is sent when the group has no value for
        // the variable.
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

  /**
   * Shifts the x viewport by a drag of dx pixels, keeping the visible range width and clamping it
   * inside the full view. For example, with xScale = 10 pixels per unit, dx = 25 moves both ends
   * by 2.5 units.
   */
  public void panViewport (int dx)
    {
    // A zero drag returns early, so setViewport is not called.
    if (dx == 0) return;
  
    double xinc = (double)dx / xScale;
    double xrng = xAxisMax - xAxisMin;
    double xmin = xAxisMin + xinc;
    double xmax = xAxisMax + xinc;
  
    // If both ends would clamp, the upper clamp runs last and wins, so xmin is set to bounds[1]
    // minus the range.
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
    // The first chart takes w[0] and all later charts take w[1]. userWeights marks the rows as
    // user-sized.
    for (int iChart = 1; iChart < nCharts; iChart++)
      {
      chart = charts[iChart];
      chart.setRowPct(w[1]);
      }
    userWeights = true;
    }

  /**
   * A double click first tries to drill into a block or phase legend entry and stops there if it
   * finds one. Otherwise it toggles between one zoomed chart and all charts.
   */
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
    // This local curr shadows the field and is used only for the toggle.
    ShewhartChart curr = getCurrentChart(p, true);
    if (curr == null) return;

    // Entering zoom hides every chart first (zoomedChart is still false), and the chosen chart is
    // shown again below. Leaving zoom shows them all.
    for (int iChart = 0; iChart < nCharts; iChart++)
      {
      ShewhartChart chart = charts[iChart];
      chart.setDisplay (zoomedChart);
      }
    if (!zoomedChart)
      {
      // The zoomed chart becomes both first and last, so it takes over the x axis and scroll bar
      // from the last chart. Its row share is saved and set to the full height.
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
      // On leaving zoom, the row share is restored, and the axis, scroll bar and sigma legend
      // return to the end charts.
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
    // The flag is flipped only after both branches have used the old value.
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
     
       
}
