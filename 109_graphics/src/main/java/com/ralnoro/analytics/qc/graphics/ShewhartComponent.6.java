package com.ralnoro.analytics.qc.graphics;

import com.ralnoro.analytics.qc.graphics.interfaces.ShewhartListenerInterface;
import com.ralnoro.analytics.qc.graphics.interfaces.ShewhartOverlayInterface;
import com.ralnoro.analytics.qc.graphics.shewhart.BBox;
import com.ralnoro.analytics.qc.graphics.shewhart.BlockLegendElement;
import com.ralnoro.analytics.qc.graphics.shewhart.ConstrainedMVLine;
import com.ralnoro.analytics.qc.graphics.shewhart.ConstrainedRBRect;
import com.ralnoro.analytics.qc.graphics.shewhart.InsetElement;
import com.ralnoro.analytics.qc.graphics.shewhart.MarginPlotElement;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartAxes;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartChart;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartEvent;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartMargins;
import com.ralnoro.analytics.qc.graphics.shewhart.StarElementArray;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.CellItemInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.GridCompInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginChangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.grid.MarginInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRangeInterface;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.RangeChangeInterface;
import com.ralnoro.graphics.silk.SILKComponent;
import com.ralnoro.graphics.silk.event.TextListenerInterface;
import com.ralnoro.graphics.silk.event.ViewportListenerInterface;
import com.ralnoro.graphics.silk.interfaces.PropertyInterface;
import com.ralnoro.graphics.silk.interfaces.RoleEvent;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.URLSourceInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.util.SILKNumber;
import com.ralnoro.graphics.silk.util.ToolTip;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Vector;

/**
 * The SILK component that draws one or more stacked Shewhart control charts.
 */
public class ShewhartComponent extends SILKComponent
        implements ShewhartOverlayInterface, ActionListener, PropertyInterface,
                   PropertyChangeListener, TransformInterface,
                   TextListenerInterface,
                   DataRangeInterface,
                   CellItemInterface, MarginInterface, MarginChangeInterface, GridCompInterface,
                   RangeChangeInterface, ViewportInterface, ViewportListenerInterface,
                   URLSourceInterface {

    /**
     * Holds the maximum size of the box to be drawn.
     */
    protected int boxSizeMax = ShewhartMargins.getMaxBoxSize();

    // role fields
    /** category role descriptor */
    private SILKNumber categoryRole;
    /** response role descriptor */
    private SILKNumber responseRole;
    /** url role descriptor */
    private SILKNumber urlRole;
    /** tip role descriptor */
    private SILKNumber tipRole;

    /** Offscreen Graphics objects of the back buffers. */
    protected Graphics2D[] gBack;
    /** Back buffer images. */
    protected Image[] backBuffer;
    /** Composite saved before drawing the rubber band, restored afterwards. */
    protected Composite oldAC;
    /** Translucent composite used for the filled rubber band. */
    protected AlphaComposite newAC;

    // interactive rubber band features

    /**
     * Holds the constrained line used while dragging an axis to resize.
     */
    protected ConstrainedMVLine mvLine;

    /**
     * Holds the rubber band rectangle opacity property.
     */
    protected float rbOpacity;

    /**
     * Holds the rubber band color property.
     */
    protected Color rbColor;

    /**
     * Holds the rubber band fill-color property.
     */
    protected Color rbFillColor;

    /**
     * Holds the rubber band stroke.
     */
    protected BasicStroke rbStroke;

    /**
     * Holds the number of displayable charts.
     */
    protected int nCharts;

    /**
     * Holds a reference to all charts owned by this component.
     * Owned charts may not be displayed if hidden.
     * This array is ordered so that the 0 index holds the topmost
     * displayable ShewhartChart and the last index holds the bottommost
     * displayable ShewhartChart.
     */
    protected ShewhartChart[] charts;

    /**
     * Holds the topmost ShewhartChart.
     */
    protected ShewhartChart chart0;

    /**
     * Holds the bottom ShewhartChart.
     */
    protected ShewhartChart chartN;

    /**
     * Holds a reference to the Shewhart X-axis displayed in all ShewhartChart's of ShewhartComponent.
     */
    protected ShewhartAxes xAxis;

    /**
     * Holds a reference to the overlay BlockLegend.
     */
    protected BlockLegendElement blocks;

    /**
     * Holds a reference to the overlay PhaseLegend.
     */
    protected BlockLegendElement phase;

    /**
     * Holds the frame bounds.
     */
    protected BBox frame = new BBox();

    // internal fields

    /**
     * True to give the first chart its row weight of the whole chart area.
     */
    protected boolean userWeights;

    /**
     * Tick values; element 2 holds the major tick increment.
     */
    protected double userTicks[];

    /**
     * Holds the X-axis minimum in data coordinates.
     */
    protected double xAxisMin;

    /**
     * Stores the dynamic chart margins.
     */
    protected Insets[] margins;
    /**
     * Holds the current LTM width occupied by statistic.
     */
    protected int ltmOffset;

    /**
     * Holds the current RTM width occupied by statistic.
     */
    protected int rtmOffset;

    /**
     * Holds type of axis currently being dragged to resize chart.
     * 1=left axis,2=right axis,3=XAxis,4=LTMYAxis,5=RTMYAxis
     */
    protected int dragAxis;

    // user interface properties

    /**
     * Holds the rubber band feedback property: 1 fills the rectangle, 2 outlines it.
     */
    protected int rbFeedback;

    /**
     * Flag true if a chart is currently zoomed.
     */
    protected boolean zoomedChart;

    /**
     * Holds the elements picked under the tip point.
     */
    protected Vector tipList;

    /**
     * True if a tip image was shown last.
     */
    protected boolean tipLastShown;

    /**
     * A list of ShewhartListenerInterface.
     */
    protected ArrayList shewhartListeners;

    /**
     * Computes the glyph offset from the screen distance of one tick increment
     * and the glyph width, and passes it to the legends and charts.
     */
    private int computeGlyphOffset(Object context) {
        // Derives the glyph offset from the screen width of one major tick increment. For example,
        // if xAxisMin and xAxisMin+inc project 40 pixels apart and getBlockX() returns 4, then
        // refOffset = 40/2-4 = 16. The shared temp array is overwritten by each project call, so
        // x1 must be read before the second call.
        double[] temp = new double[3];
    
        project(xAxisMin,0d,0d,temp);
        double x1 = temp[0];
        double inc = userTicks[2];
        project(xAxisMin+inc,0d,0d,temp);
        double x2 = temp[0];
        // inc is reused here to hold the screen distance, replacing the data increment.
        inc = x2-x1;
        int refOffset = (int)(inc/2.0)-getBlockX();
        
        int minBoxSize = ShewhartMargins.getMinBoxSize();
        int userBoxSize = getGlyphWidth();
        // A user glyph width wider than the computed offset is ignored and the offset is only
        // raised to the minimum box size. A width that fits replaces the offset. With refOffset
        // 16, a width of 10 gives 10, and a width of 30 gives max(16, minimum).
        if (userBoxSize>0) {
            if (userBoxSize>refOffset)
                refOffset = Math.max(refOffset,minBoxSize);
            else
                refOffset = userBoxSize;
        } else {
            refOffset = Math.max(refOffset,minBoxSize);
        }
        // Both legends and every displayable chart get the same offset, so glyphs stay aligned
        // with the legend boxes.
        if (blocks!=null)
            blocks.setOffset(refOffset);
        if (phase!=null)
            phase.setOffset(refOffset);
        for (int iChart=0;iChart<nCharts;iChart++) {
            ShewhartChart chart = charts[iChart];
            chart.setOffset(refOffset);
        }
        return refOffset;
    }
    
    /**
     * Returns the box size, star size or needle width of the top chart, or 0.
     */
    private int getGlyphWidth() {
        // Only the top chart decides the glyph width, so chart0 must be set before this is called.
        // A joinType of 2 uses the needle width. Any other chart type yields 0, which means no
        // user width.
        ShewhartChart chart = chart0;
    	if (chart.isBoxChart()) {
    		return chart.getBoxes().getBoxSize();            		
    	} else if (chart.isStarChart()) {
            return chart.getStars().getStarSize();            		    		    
        } else if (chart.joinType==2) 
            return chart.needleWidth;
        else        	
        	return 0;
    }

    /**
     * Computes the viewport area for stars, growing the chart margins so
     * that the stars fit inside the viewport.
     */
    private void starViewport(Object graphics) {
        // Grows each star chart's inner margins so that a star of the largest radius, centered on
        // the process extremes, stays inside the Y axis range.
        Graphics2D g = (Graphics2D)graphics;
        StarElementArray star = getStars();
        double radiusMax = star.getRadiusMax();
        for (int iChart=0;iChart<nCharts;iChart++) {
            ShewhartChart chart = charts[iChart];
            if (chart.isStarChart()) {
                // The Insets returned here are changed in place. offsetMin0 and offsetMax0 keep
                // the starting values so that the total growth can be measured after each change.
                Insets[] chartMargins = chart.getMargins();
                int offsetMin = 0;
                int offsetMin0 = chartMargins[0].bottom;
                int offsetMax = 0;
                int offsetMax0 = chartMargins[0].top;
                // Screen Y grows downward, so the minimum screen value is the top of the data.
                // That is why the names are crossed over here.
                double procMax = chart.getMinYScreen(true);
                double procMin = chart.getMaxYScreen(true);
                int attemptN=0,attemptMax=5;
                boolean done = false;
                while (!done && ++attemptN<=attemptMax) {
                    done = true;
                	// The axis top is shifted by the growth already applied, so a repeated pass
                	// only adds what is still missing.
                	double axisMax = chart.getYAxisMax(true)-offsetMax;
                	double y = procMax-radiusMax;
                    // This is the rounded overflow of the star top past the axis top. For example,
                    // axisMax 50, procMax 60 and radius 15 give y = 45 and dMax = floor(50-45+0.5)
                    // = 5, so the top margin grows by 5.
                    double dMax = Math.floor(axisMax-y+0.5);
                    if (dMax>0) {
                        Insets insets = chartMargins[0];
                        insets.top += dMax;
                        offsetMax = chartMargins[0].top-offsetMax0;
                    }
                    double axisMin = chart.getYAxisMin(true)+offsetMin;
                    y = procMin+radiusMax;
                    // This is the same overflow test for the bottom: the lowest star edge against
                    // the axis bottom, shifted by the growth already applied.
                    double dMin = Math.floor(y-axisMin+0.5);
                    if (dMin>0) {
                        Insets insets = chartMargins[0];
                        insets.bottom += dMin;
                        offsetMin = chartMargins[0].bottom-offsetMin0;
                    }
                    if (!done) {
		                int topMargin = chartMargins[0].top;
	    	            int bottomMargin = chartMargins[0].bottom;
	        	        topMargin += chartMargins[1].top;
	            	    bottomMargin += chartMargins[1].bottom;
	                	int viewportHeight = chart.getCompHeight()-(topMargin+bottomMargin);
	                	chart.setViewportY(chart.getCompY()+topMargin);
	                	chart.setViewportHeight(viewportHeight);
	                	chart.setYScale(viewportHeight/(chart.getYAxisMax(false)-chart.getYAxisMin(false)));                    
                    }
                }
            }
        }
        // The maximum box size becomes the star diameter. It must be set before computeViewport,
        // which lays out with the new margins.
        boxSizeMax = (int)(2d*radiusMax);
        computeViewport(g);
    }
    
    /**
     * Returns the radius for stars or half-width for a box, in screen
     * coordinates, from the spacing of the major X-axis ticks.
     * @param recompute Actually computes the radius as opposed to immediately returning zero.
     * @param maxRadius Computes the maximum radius or simply a reasonable radius.
     * @return Returns the computed radius.
     */
    public double getRadius(boolean recompute,boolean maxRadius) {
        double radius = 0d;
        if (recompute) {
            // Zero or one major tick gives no spacing to measure, and dividing by nTicks-1 would
            // fail. Both cases return 0, and so does recompute being false.
            int nTicks = xAxis.getNumberMajorTicks();
            
            // if there are no ticks, return zero immediately
            if (nTicks<=0)
                return 0d;
                
            // if the number of major x tick is 1, return 0 immediately
            if (nTicks==1)
                return 0d;
                
	        double[] temp = new double[3];

	        // The outermost tick values are projected to screen X, so the radius follows the
	        // current scale.
	        double[] minmax = xAxis.getMinMaxTickMarkValues();
	        project(minmax[0],0d,0d,temp);
	        double minX = temp[0];
	        project(minmax[1],0d,0d,temp);
	        double maxX = temp[0];
            if (maxRadius)
            {            
		        // The gap between neighbouring glyphs is one default X margin. It doubles when the
		        // phase legend, or else the block legend, draws phase boxes.
		        double offset = ShewhartMargins.getDefaultX();
		        offset += phase!=null && phase.getPhaseBoxes() ? ShewhartMargins.getDefaultX() : 
		                    blocks!=null && blocks.getPhaseBoxes() ? ShewhartMargins.getDefaultX() : 0;
		        
		        // screen distance between neighbouring major ticks, less the spacing between glyphs
			    double dx = (maxX-minX)/(nTicks-1)+0.5;
  		   	    // The radius is half of the tick spacing less the gap. For example, minX 100, maxX
  		   	    // 500 and 5 ticks give dx = 100.5, so radius = (100.5-offset)/2.
  		   	    radius = (dx-offset)/2d;
    	    } else
    	    {
		    	  // This gives a smaller, typical radius. With the same numbers, 3*400/(6+35) is
		    	  // about 29.3 pixels.
		    	  radius=3d*(maxX-minX)/(6d+7d*nTicks);
    	    }
        } 
        return radius;
    }
        
    /**
     * Given applied weights, computes the chart widths and heights.
     */
    private void applyWeights() {
        Rectangle chartArea = getChartArea();
        int availHeight = chartArea.height;
        int x = chartArea.x;
        int y = chartArea.y;
        int h = 0;
        int w = chartArea.width;
        int j;
        // With user weights and no zoom, the first chart takes its row percentage of the whole
        // chart area, margins included. It is placed even if it is hidden, and the loops below
        // start after it.
        if (userWeights && !zoomedChart) {
            ShewhartChart chart = charts[0];
            h = (int)(chart.getRowPct()*availHeight);
            chart.setBounds(x,y,w,h);
            y += h;
            availHeight -= h;
            j = 1;
        } else {
            j = 0;
        }
        
        // The margins of every remaining visible chart are taken out first, so the row percentages
        // share only the net plot height and margins are never scaled.
        for (int iChart=j;iChart<nCharts;iChart++) {
            ShewhartChart chart = charts[iChart];
            if (!chart.isHidden()) {
                Insets[] chartMargins = chart.getMargins();                
                availHeight -= chartMargins[1].top+chartMargins[1].bottom;
                availHeight -= chartMargins[0].top+chartMargins[0].bottom;
            }
        }
                
        for (int iChart=j;iChart<nCharts;iChart++) {
            ShewhartChart chart = charts[iChart];
            if (!chart.isHidden()) {
                // Each chart gets its share plus its own margins. For example, 600 pixels of net
                // height with rowPct 0.5 and 40 pixels of margins gives 300. Hidden charts take no
                // height and do not advance y. The int cast can leave a few pixels unused at the
                // bottom.
                h = (int)(chart.getRowPct()*availHeight);
                Insets[] chartMargins = chart.getMargins();                
                h += chartMargins[1].top+chartMargins[1].bottom;
                h += chartMargins[0].top+chartMargins[0].bottom;
                chart.setBounds(x,y,w,h);
                y += h;
            }
        }
    }
    
    @Override
	public String getToolTipText(MouseEvent event) {
    	// When tips are off, no tip is shown. Otherwise the cursor is also set here as a side
    	// effect of hovering.
    	if (!tipsOn)
    	    return null;
    	int x = event.getX();
    	int y = event.getY();
        ShewhartChart chart = getCurrentChart(x,y);
        if (chart==null)
            return null;
        int cursor = chart.getCursor(x,y);
        setCursor(new Cursor(cursor));
        String tip = chart.getToolTipText(event);
        return tip;
    }
    
    public ToolTip getToolTip() {
    	return tooltip;
    }
    
    /**
     * Returns the image to display for picking and zooming of supported chart
     * components, or the back buffer if nothing is picked at the point.
     */
    protected Image showTip(int x,int y) {
        // The list is cleared first so that it holds only the elements picked at this point.
        tipList.removeAllElements();
        setCursor(new Cursor(Cursor.DEFAULT_CURSOR));
        ShewhartChart chart = getCurrentChart(x,y);
        Image tip = chart==null ? null : chart.pick(x,y,tipList);
        boolean displayTip = tip!=null;
        Image img;
        // Without a tip, the plain back buffer is returned and the flag is cleared, so the next
        // call knows no tip image is showing.
        if (!displayTip && !tipLastShown) {
            img = backBuffer[0];
        } else if (!displayTip && tipLastShown) {
            img = backBuffer[0];
            tipLastShown = displayTip;
        } else {
            img = tip;
            tipLastShown = displayTip;
        }
        return img;
    }

    /**
     * Returns the topmost visible ShewhartChart containing the point.
     * @param p The screen point as an (x,y) coordinate.
     * @param restricted TRUE to restrict the search to the chart frame, and FALSE
     *      to use the full chart rectangle.
     * @return Returns the chart containing the point, or null if no such
     * chart exists.
     */
    protected ShewhartChart getCurrentChart(Point p,boolean restricted) {
        return getCurrentChart(p.x,p.y,restricted);
    }

    /**
     * Returns the topmost visible ShewhartChart containing the point.
     * @param p The screen point as an (x,y) coordinate.
     * @return Returns the chart containing the point, or null if no such
     * chart exists.
     */
    protected ShewhartChart getCurrentChart(Point p) {
        return getCurrentChart(p.x,p.y,false);
    }
    
    /**
     * Returns the topmost visible ShewhartChart containing the point.
     * @param x The X-coordinate of the point in screen space.
     * @param y The Y-coordinate of the point in screen space.
     * @return Returns the chart containing the point, or null if no such
     * chart exists.
     */
    protected ShewhartChart getCurrentChart(int x,int y) {
        return getCurrentChart(x,y,false);
    }
    
    /**
     * Returns the topmost visible ShewhartChart containing the point.
     * @param x The X-coordinate of the point in screen space.
     * @param y The Y-coordinate of the point in screen space.
     * @param restricted TRUE to restrict the search to the chart frame, and FALSE
     *      to use the full chart rectangle.
     * @return Returns the chart containing the point, or null if no such
     * chart exists.
     */
    protected ShewhartChart getCurrentChart(int x,int y,boolean restricted) {
        // One Rectangle is reused for every chart. Charts are searched from index 0, the topmost,
        // so the first visible chart that contains the point wins, even where charts overlap.
        Rectangle r = new Rectangle();
        for (int iChart=0;iChart<nCharts;iChart++) {
	        ShewhartChart chart = charts[iChart];
	        if (!chart.isHidden()) {
	            if (restricted) {	            	
	                BBox frame = chart.getFrame();	                                
	                r.setRect(frame.getX(),frame.getY(),frame.getWidth(),frame.getHeight());
	            } else
	            	r.setRect(chart.getCompX(),chart.getCompY(),chart.getCompWidth(),chart.getCompHeight());
	            if (r.contains(x,y))
	                return chart;
	        }
        }
        return null;
    }

    /**
     * Returns TRUE if the point is inside the frame of a visible chart.
     */
    protected boolean overChartArea(Point p) {
       return overChartArea(p.x,p.y);
    }

    /**
     * Returns TRUE if the (x,y) point is inside the frame of a visible chart.
     */
    protected boolean overChartArea(int x,int y) {
        ShewhartChart chart = getCurrentChart(x,y,true);
        return chart!=null;
    }

    /**
     * Returns the resize cursor type for the axis under the point.
     */
    protected int partitionChart(Point p) {
        return partitionChart(p.x,p.y);
    }

    /**
     * Returns the chart area of the layout less the component margins and the
     * outer perimeter margins.
     */
    public Rectangle getChartArea() {
    	
        // The chart area is copied so that the layout's own rectangle is not changed.
        Rectangle chartArea = graphLayout.getChartArea();
        Rectangle r = new Rectangle(chartArea);
        // The outer top and bottom perimeter margins are reserved only when a title or footnote
        // actually has height. The left and right perimeter margins are always reserved.
        int top = graphLayout.getTitle()!=null && graphLayout.getTitle().getBounds().height>0 ? ShewhartMargins.getPerimeterOuterTop() : 0;
        int bottom = graphLayout.getFootnote()!=null && graphLayout.getFootnote().getBounds().height>0 ? ShewhartMargins.getPerimeterOuterBottom() : 0;
        r.y += margins[1].top;
        r.height -= margins[1].top+margins[1].bottom;
        r.x += ShewhartMargins.getPerimeterOuterLeft();
        r.y += top;
        r.width -= ShewhartMargins.getPerimeterOuterLeft()+ShewhartMargins.getPerimeterOuterRight();
        r.height -= top+bottom;
        return r;
    }

    /**
     * Returns the resize cursor type if the point is over an axis of a visible
     * chart that can be dragged, setting dragAxis and the drag clip area.
     * Otherwise returns the default cursor type.
     * @param x The X-coordinate of the point in screen space.
     * @param y The Y-coordinate of the point in screen space.
     * @return Returns the cursor type for the point.
     */
    protected int partitionChart(int x,int y) {
        // The clip limits for every chart are measured from the top chart's frame.
        BBox frame = charts[0].getFrame();
        Rectangle chartArea = getChartArea();
        int areaX = chartArea.x;
        int areaY = chartArea.y;
        int areaWidth = chartArea.width;
        int areaHeight = chartArea.height;
        
        // The first visible chart and the first axis test that hits set dragAxis and the drag
        // line's clip area. Axis types are tried in the order shown, so where axes overlap, the
        // earlier test takes precedence.
        for (int iChart=0;iChart<nCharts;iChart++) {
            ShewhartChart chart = charts[iChart];
            if (!chart.isHidden()) {
            	if (chart.overXAxis(x,y)) {
	                dragAxis = 3;
	        		int uly = frame.getY()+ShewhartMargins.getMinChartHeight();
                    // The lowest drop point leaves the minimum height for each of the other
                    // charts. For example, area Y 0, height 800, 3 charts and a minimum of 100
                    // give 600.
                    int lry = areaY+areaHeight-(nCharts-1)*ShewhartMargins.getMinChartHeight();
	        		// A vertical drag is clipped in Y only, so the X limits are 0. Horizontal
	        		// drags below do the reverse.
	        		mvLine.setClipArea(0,uly,0,lry);
	        		return Cursor.N_RESIZE_CURSOR;
                } else if (chart.overLAxis(x,y)) {
	                dragAxis = 1;
	    	        // The left axis cannot move into the left margin plot. Its minimum is the
	    	        // margin plot's minimum width, spacing and current statistic width, widened to
	    	        // the block legend's left width.
	    	        int minLeft = ShewhartMargins.getMinLTMWidth()+ShewhartMargins.getMarginPlot()+ltmOffset;
	    	        int minRight = ShewhartMargins.getMinChartWidth();
	    	        if (blocks!=null) {
	    	            minLeft = Math.max(minLeft,blocks.getLeftWidth());
	    	            minRight = Math.max(minRight,blocks.getRightWidth());
	    	        }
	        		int ulx = areaX+minLeft;
	        		int lrx = frame.getLRX()-minRight;
	        		mvLine.setClipArea(ulx,0,lrx,0);
	        		return Cursor.E_RESIZE_CURSOR;
		        } else if (chart.overRAxis(x,y)) {
	                dragAxis = 2;
	    	        int minLeft = ShewhartMargins.getMinChartWidth();
	    	        // The right axis keeps room for the right margin plot, its statistic width and
	    	        // spacing, widened to the block legend's right width.
	    	        int minRight = ShewhartMargins.getMinRTMWidth()+rtmOffset+ShewhartMargins.getMarginPlot();
	    	        if (blocks!=null) {
	    	            minLeft = Math.max(minLeft,blocks.getLeftWidth());
	    	            minRight = Math.max(minRight,blocks.getRightWidth());
	    	        }
	        		int ulx = frame.getX()+minLeft;
	        		int lrx = areaX+areaWidth-minRight;
	        		mvLine.setClipArea(ulx,0,lrx,0);
	        		return Cursor.E_RESIZE_CURSOR;
		        }
		        
		        // LTM and RTM Y-axes can be dragged too
		        else if (chart.overLTMYAxis(x,y)) {
		            dragAxis = 4;
		            MarginPlotElement mp = chart.getLTMPlot();
		        	int ulx = mp.getBBox().getX()+ShewhartMargins.getMinLTMWidth();
                    int lrx = frame.getLRX()-ShewhartMargins.getMinChartWidth();
		        	mvLine.setClipArea(ulx,0,lrx,0);
		        	return Cursor.E_RESIZE_CURSOR;
                } else if (chart.overLTMXAxis(x,y)) {
		            // the LTM X-axis drags like the chart X-axis
                    dragAxis = 3;
	        		int uly = frame.getY()+ShewhartMargins.getMinChartHeight();
                    int lry = areaY+areaHeight-(nCharts-1)*ShewhartMargins.getMinChartHeight();
	        		mvLine.setClipArea(0,uly,0,lry);
                    return Cursor.N_RESIZE_CURSOR;
                } else if (chart.overRTMYAxis(x,y)) {
                    dragAxis = 5;
		            MarginPlotElement mp = chart.getRTMPlot();
        	        int ulx = frame.getX()+ShewhartMargins.getMinChartWidth();
                    int lrx = mp.getBBox().getLRX()-ShewhartMargins.getMinRTMWidth();
            		mvLine.setClipArea(ulx,0,lrx,0);
					return Cursor.E_RESIZE_CURSOR;
			    } else if (chart.overRTMXAxis(x,y)) {
	                dragAxis = 3;
	        		int uly = frame.getY()+ShewhartMargins.getMinChartHeight();
                    int lry = areaY+areaHeight-(nCharts-1)*ShewhartMargins.getMinChartHeight();
	        		mvLine.setClipArea(0,uly,0,lry);
                    return Cursor.N_RESIZE_CURSOR;
			    }
			}
        }
        return Cursor.DEFAULT_CURSOR;
    }

    /**
     * Returns TRUE if any InsetItem's currently exist and is over 
     * the (x,y) screen point.
     * @param p The screen point as an (x,y) coordinate.
     * @return Returns TRUE if the (x,y) point is over a InsetElement.
     */
    protected boolean selectInset(Point p) {
       return selectInset(p.x,p.y);
    }

    /**
     * Returns TRUE if any InsetElements currently exist and is over the (x,y) screen point.
     * The chart must be currently visible.
     * @param x The X-coordinate of the point in screen space.
     * @param y The Y-coordinate of the point in screen space.
     * @return Returns TRUE if the (x,y) point is over a InsetElement.
     */
    protected boolean selectInset(int x,int y) {
        for (int iChart=0;iChart<nCharts;iChart++) {
            ShewhartChart chart = charts[iChart];
            if (!chart.isHidden() && chart.overInset(x,y))
                return true;
        }
        return false;
    }

    /**
     * Returns the InsetElement if any InsetElement's currently exist and is over 
     * the (x,y) screen point.
     * @param p The screen point as an (x,y) coordinate.
     * @return Returns the InsetElement if the (x,y) point is over a
     * InsetElement. Otherwise, returns null.
     */
    protected InsetElement getInset(Point p) {
       return getInset(p.x,p.y);
    }

    /**
     * Returns the InsetElement if any InsetElement's currently exist and is over 
     * the (x,y) screen point.
     * @param x The X-coordinate of the point in screen space.
     * @param y The Y-coordinate of the point in screen space.
     * @return Returns the InsetElement if the (x,y) point is over a
     * InsetElement. Otherwise, returns null.
     */
    protected InsetElement getInset(int x,int y) {
        for (int iChart=0;iChart<nCharts;iChart++) {
            ShewhartChart chart = charts[iChart];
            if (!chart.isHidden()) {
	            InsetElement table = chart.getInset(x,y);
	            if (table!=null)
	                return table;
            }
        }
        return null;
    }

    /**
     * Returns the MarginPlotElement if any MarginPlotElement's currently exist and is over 
     * the (x,y) screen point.
     * @param p The screen point as an (x,y) coordinate.
     * @return Returns the MarginPlotElement under the point.
     * Otherwise, returns null.
     */
    protected MarginPlotElement getMarginPlot(Point p) {
       return getMarginPlot(p.x,p.y);
    }

    /**
     * Returns the MarginPlotElement if any MarginPlotElement's currently exist and is over 
     * the (x,y) screen point. The chart must be currently visible.
     * @param x The X-coordinate of the point in screen space.
     * @param y The Y-coordinate of the point in screen space.
     * @return Returns the MarginPlotElement under the point.
     * Otherwise, returns null.
     */
    protected MarginPlotElement getMarginPlot(int x,int y) {
        for (int iChart=0;iChart<nCharts;iChart++) {
            ShewhartChart chart = charts[iChart];
            if (!chart.isHidden()) {
	            MarginPlotElement plot = chart.getMarginPlot(x,y);
	            if (plot!=null)
    	            return plot;
            }            
    	}
        return null;
    }

    /**
     * Returns TRUE if the point is over the block legend.
     * @param p The screen point as an (x,y) coordinate.
     * @return Returns TRUE if the point is over the block legend.
     */
    protected boolean overBlocks(Point p) {
       return overBlocks(p.x,p.y);
    }

    /**
     * Returns TRUE if the (x,y) point is over the block legend.
     * @param x The X-coordinate of the point in screen space.
     * @param y The Y-coordinate of the point in screen space.
     * @return Returns TRUE if the (x,y) point is over the block legend.
     */
    protected boolean overBlocks(int x,int y) {
       	boolean select = blocks!=null && blocks.contains(x,y);
		return select;
    }

    /**
     * Returns TRUE if the supplied chart is the topmost chart.
     * @param chart The chart to test.
     * @return Returns TRUE if the chart is the first chart.
     */
    public boolean firstChart(ShewhartChart chart) {
        return chart==chart0;
    }

    /**
     * Returns TRUE if the supplied chart is the bottom chart.
     * @param chart The chart to test.
     * @return Returns TRUE if the chart is the last chart.
     */
    public boolean lastChart(ShewhartChart chart) {
        return chart==chartN;
    }
    
    /**
     * Prepares back buffer 1 for drawing the rubber band.
     */
    protected void initializeRBRect() {
        // Buffer 1 starts as a copy of the finished drawing in buffer 0, so the rubber band is
        // drawn over a snapshot. The composite is saved here so that terminateRBRect can restore
        // it.
        gBack[1].drawImage(backBuffer[0],0,0,this);
        oldAC = gBack[1].getComposite();
        if (rbFeedback==1) {
            // A translucent composite is used only for a filled band with opacity below 1.
            // Outlined bands are drawn opaque in rbColor.
            if (rbOpacity<1) {
                newAC = AlphaComposite.getInstance(AlphaComposite.SRC_OVER, rbOpacity);
                gBack[1].setComposite(newAC);
            }
            gBack[1].setColor(rbFillColor);
        } else {
            gBack[1].setColor(rbColor);
        }
        gBack[1].setStroke(rbStroke);        
    }
    
    /**
     * Resets back buffer 1 from back buffer 0 before the rubber band is drawn again.
     */
    protected void resetRBRect() {
        if (rbFeedback==1) {
        	if (rbOpacity<1) {
	            // The saved composite must be restored before copying the snapshot. Under the
	            // translucent composite, the snapshot would blend over the previous band and leave
	            // traces. The band composite is then applied again.
	            gBack[1].setComposite(oldAC);
		        gBack[1].drawImage(backBuffer[0],0,0,this);
                gBack[1].setComposite(newAC);
            } else {
		        gBack[1].drawImage(backBuffer[0],0,0,this);
            }
        } else {
	        gBack[1].drawImage(backBuffer[0],0,0,this);
        }
    }
    
    /**
     * Draws the rubber band rectangle, filled or outlined.
     */
    protected void updateRBRect(ConstrainedRBRect rb) {
        int x = rb.bounds().x;
        int y = rb.bounds().y;
        int width = rb.bounds().width;
        int height = rb.bounds().height;
        // Feedback values other than 1 or 2 draw nothing.
        if (rbFeedback==1) {
        	gBack[1].fillRect(x,y,width,height);
        } else if (rbFeedback==2) {
        	gBack[1].drawRect(x,y,width,height);
        }
    }
    
    /**
     * Restores the composite saved when the rubber band was initialized.
     */
    protected void terminateRBRect() {
        gBack[1].setComposite(oldAC);
    }
    
    @Override
    public void addNotify() {
        super.addNotify();
    }    

    /**
     * ShewhartListener support routines for firing a ShewhartEvent.
     */
    public void addShewhartListener(ShewhartListenerInterface l) {
        // ArrayList keeps duplicates, so a listener added twice is notified twice. remove takes
        // out only one copy.
        shewhartListeners.add(l); 
    }
    
    public void removeShewhartListener(ShewhartListenerInterface l) {
        shewhartListeners.remove(l); 
    }
    
    public void fireShewhartAction() {
        if (shewhartListeners==null)
            return;
        // All listeners receive the same event object.
        ShewhartEvent evt = getShewhartEvent();
        for (int i=0;i<shewhartListeners.size();i++) {
           ShewhartListenerInterface shewhart
            = (ShewhartListenerInterface)shewhartListeners.get(i);
           shewhart.shewhartActionPerformed(evt);
        }
    }
    
    public boolean isDiscrete(Object variableId){
        return false;
    }
    
    public boolean setDiscrete(Object variableId,boolean discrete) {
        return false;
    }

    public Object[] getSupportedRoles(Object id,boolean discrete){
        return new Object[] { categoryRole, responseRole, urlRole, tipRole };
     }
    
    public void roleChanged(RoleEvent re){
    }

    public Object getRoleValue(Object role,int which){
        Object rc = null;
        // A null role always yields null.
        if (role==null)
            return null;
        switch (which) {
        }
        return rc;
    }
    
    public void componentResized(ComponentEvent e) {
        // Layout is redone for the new size before the repaint, so the repaint uses the new
        // layout.
        doResize(getWidth(),getHeight());
        repaint();             
    }

    public void componentMoved(ComponentEvent e) {
    }
    
    public void componentShown(ComponentEvent e) {
    }
    
    public void componentHidden(ComponentEvent e) {
    }

    /**
     * Moves and resizes the component to the given rectangle in the
     * coordinate space of this component's parent.
     * @param r The new bounding rectangle for this component.
     */
    public void setBounds(Rectangle r) {
    	setBounds(r.x,r.y,r.width,r.height);
    }
    
    public void setBounds(int x,int y,int width,int height) {
        super.setBounds(x,y,width,height);
    }

    public void setSize(Dimension d) {
    	setSize(d.width,d.height);
    }
    
    public void setSize(int width,int height){
        super.setSize(width,height);
    }
}
