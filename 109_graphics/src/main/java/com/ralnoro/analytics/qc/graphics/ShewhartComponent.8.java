package com.ralnoro.analytics.qc.graphics;
import com.ralnoro.analytics.qc.graphics.interfaces.ShewhartOverlayInterface;
import com.ralnoro.analytics.qc.graphics.shewhart.BBox;
import com.ralnoro.analytics.qc.graphics.shewhart.BoxElement;
import com.ralnoro.analytics.qc.graphics.shewhart.ConstrainedMVLine;
import com.ralnoro.analytics.qc.graphics.shewhart.ConstrainedRBRect;
import com.ralnoro.analytics.qc.graphics.shewhart.ControlLimitsElement;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartChart;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartEvent;
import com.ralnoro.analytics.qc.graphics.shewhart.StarElement;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellItemInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.GridCompInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeInterface;
import com.ralnoro.graphics.silk.SILKComponent;
import com.ralnoro.graphics.silk.data.SelectionIterator;
import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.event.ViewportListenerInterface;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.URLSourceInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.util.Marker;
import com.ralnoro.sg.datamodel.impl.SgDataModel;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Vector;

/**
 * Chart component that lays out a set of Shewhart charts and handles rubber-band zoom and
 * selection and line dragging with mouse events. Drag states are kept in fields, so phase 2
 * (press), 3 (drag) and 4 (release) calls must come in that order.
 */
public class ShewhartComponent extends SILKComponent
    implements ShewhartOverlayInterface, ActionListener, PropertyInterface,
    PropertyChangeListener, TransformInterface,
    TextListenerInterface, DataRangeInterface, CellItemInterface,
    MarginInterface, MarginChangeInterface, GridCompInterface,
    RangeChangeInterface, ViewportInterface, ViewportListenerInterface,
    URLSourceInterface {
    
    /**
     * The updateBuffer, updateViewport and updateLayout flags are set together before repaint()
     * when the y clip limits change.
     */
    protected boolean     updateBuffer;
    
    protected boolean     updateViewport;
    protected boolean     updateLayout;
    
    // Support for rubber band & moving line animations
    protected Graphics2D[]  gBack;
    /**
     * Index 1 is the image copied to the screen during drags; mvLine is given gBack[1] and
     * backBuffer[0] when a line drag starts.
     */
    protected Image[]       backBuffer;
    protected ConstrainedMVLine mvLine;

    protected int         nCharts;
    protected ShewhartChart[] charts;
    protected ShewhartChart curr;
    protected BBox        frame   = new BBox();
    /**
     * Equals hiddenList.size(), because an index is counted only when it is first added.
     */
    protected int         nHidden;
    protected Vector      hiddenList;
    
    protected boolean     clipExtremes;
    /**
     * Set to NaN when the user drags out clip limits in selectY.
     */
    protected double      clipFactor;

    // ***** Variables needed to support rubber band, moving line and mouse selects *****
    protected int         lastMouseX;
    protected int         lastMouseY;
    
    /**
     * Mode 2 zooms the viewport on release; any other value selects data inside the band.
     */
    protected int         mouseMode;
    protected boolean     mouseDrag;
    /**
     * The value is 0 when idle, 3 during a rubber-band drag, and 9 or 12 while a horizontal or
     * vertical line is being dragged.
     */
    protected int         rbMode;
    protected int         rbType;
    
    /**
     * The raw release point, kept before p is snapped, so the containment checks use where the
     * mouse really was.
     */
    protected Point       realEnd;

    protected ArrayList   shewhartListeners;
    protected SgDataModel dataModel;

    /**
     * Only charts[0] is read. The result is null when that chart or the data model is null, or
     * when nothing is picked.
     */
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
        // This is fixed at 3, so a selection event is built.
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
                                // The flag toggles when select is -1. Any value other than "Y"
                                // (ignoring case) becomes "Y".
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
                    // Layout and viewport are flagged only when the first observation is hidden.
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
                        // The contains check stops an observation that is picked twice from being
                        // counted twice in nHidden.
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
                    evt.xLabel = dataFilter.getVariableDescription(id);
                }

                Object varName = chart.getVariable("Response");
                if(varName != null) {
                    yId      = dataFilter.getVariableIndex(varName);
                    evt.yVar   = varName;
                    evt.yLabel = dataFilter.getVariableDescription(id);
                }    
                    
                // The x and y values are filled in only for a single pick of a known element type.
                // For a multi-pick they stay unset.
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
                // The selection iterator gives no count, so one pass counts and a fresh iterator
                // fills the array. Three selected observations give obsIdx of length 3. These come
                // from the filter's selections, not from the pick list.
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
        // Starting at -1 puts the current chart first, so its snapped point (init) is the one
        // every later chart uses. The loop skips it again when it comes round.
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
                    // The band is held inside the inner margins, with one extra pixel off the top
                    // and bottom.
                    ulx = frame.getX() + inner.left;
                    uly = frame.getY() + inner.top + 1;
                    lrx = frame.getLRX() - inner.right;
                    lry = frame.getLRY() - inner.bottom - 1;
                    
                    rb.setType(rbType);
                    
                    rb.setRange(ulx,uly,lrx,lry);
                    
                    // In type 0 only the current chart shows its band. Other types show it on
                    // every visible chart.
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
                        // The reset and the right-edge check run once per drag event, for the
                        // first chart only. The x viewport maximum then grows by 1 on each drag
                        // event past that frame's right edge.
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
                // The buffered image is copied to the screen on every drag event.
                g.drawImage(backBuffer[1], compX, compY, this);
                
                break;
                
            case 4: {
                mouseDrag = false;
                rbMode    = 0;

                int   xe = p.x;
                int   xs = lastMouseX;

                // A zoom needs at least 50 pixels of width. A plain selection accepts any width.
                int threshold = (mouseMode == 2 ? 50 : 0);
                // Simple sanity checks
                if(!current.contains(realEnd)) {
                    System.out.println("ShewhartComponent:Drag operation cancelled.");
                    break;
                }
                
                // The endpoints are ordered so that xs <= xe for both the threshold test and the
                // rectangle.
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
                    // Type 0 takes the band's own corners. Other types take the constrained
                    // corners.
                    if(rbType == 0) {
                        y1 = rb2.topLeftY();
                        y2 = rb2.bottomRightY();
                    } else {
                        y2 = (int) rb2.getConstrainedLR().getY();
                        y1 = (int) rb2.getConstrainedUL().getY();
                    }

                    // The rectangle is padded 5 pixels above and below and spans y1..y2
                    // inclusively. A band from 100 to 140 gives 95..145, with height 51.
                    fuzz = 5;
                    y2 += fuzz;
                    y1 -= fuzz;
            
                    int width  = xe-xs;
                    int height = y2-y1+1;
                    
                    Rectangle r  = new Rectangle(xs,y1,width,height);
                    int[]     obsList = chart.selectData(r,true,shiftIsDown,ctrlIsDown);
            
                    int n = (obsList == null ? 0 : obsList.length);
                    String currDataName = current.getDataName();
                    // The selection is copied only to charts whose data name differs from the
                    // current chart's, ignoring case. An empty result clears their selection.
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
            
                    // The event is fired only when listeners are registered.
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
                // The chart under the press becomes curr and stays set for phases 3 and 4.
                curr = getCurrentChart(p.x,p.y);
                BBox frame = curr.getFrame();

                ConstrainedRBRect rb = curr.getRBRect();

                int ulx, uly, lrx, lry;

                Insets inner = curr.getInnerMargins();
                // The band spans the full frame width and is inset vertically like selectX.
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
                break;
                
            case 4: {
                rb = curr.getRBRect();
                rb.end(p);
                terminateRBRect();
                
                // Snapping rounds up on release, while the press used the snapped value unrounded.
                p.y = (int) Math.ceil(snapToGrid(p.y));
                mouseDrag = false;
                rbMode    = 0;
                
                int    ys = lastMouseY;
                int    ye = p.y;

                int threshold = (mouseMode == 2 ? 50 : 0);
                // Simple sanity checks
                ShewhartChart drop = getCurrentChart(realEnd,true);
                // Releasing outside every chart ends the drag with curr still set. The same
                // happens after the containment and size checks below.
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
                    // Screen y grows downward, so the larger pixel ye fills y[0] and ys fills
                    // y[1].
                    curr.unProject(0.0,ye+fuzz,0.0,temp);
                    y[0] = temp[1];
                    curr.unProject(0.0,ys-fuzz,0.0,temp);
                    y[1] = temp[1];
                    
                    setViewport(2, y[0], y[1]);
                }
                else {
                    // The component and the chart's limits both get clipping with a NaN factor.
                    // The dragged range then goes to the chart as its clip limits.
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
                    
                    // All three update flags are raised so the next paint redoes layout, viewport
                    // and buffer.
                    updateLayout   = true;
                    updateViewport = true;
                    updateBuffer   = true;
                    
                    repaint();
                }
                // curr is cleared only after a release that passes the checks.
                curr = null;
            }
                break;
        }
    }
    
    private boolean dragLine(Point p, int mode, boolean screen) {
    
        Graphics g = getGraphics();
        
        int compX = 0;
        int compY = 0;
        // Modes 8 and 11 start a drag, 9 and 12 move the line, and 10 and 13 end it. rbMode holds
        // the matching move mode while dragging.
        switch(mode) {
            // Start dragging a horizontal line
            case 8:
                mouseDrag = true;
                rbMode    = 9;

                // The horizontal line spans the full component width at the pointer's y.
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

                // The vertical line spans the full component height at the pointer's x.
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
                // The old line is removed before the new one is drawn. Then the composed buffer is
                // copied to the screen.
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
        // Every mode returns true, including modes not handled above.
        return true;
    }
    
}
