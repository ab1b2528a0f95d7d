package com.ralnoro.analytics.qc.graphics;
import com.ralnoro.analytics.qc.graphics.interfaces.ShewhartOverlayInterface;
import com.ralnoro.analytics.qc.graphics.shewhart.BBox;
import com.ralnoro.analytics.qc.graphics.shewhart.BlockLegendElement;
import com.ralnoro.analytics.qc.graphics.shewhart.BoxElementArray;
import com.ralnoro.analytics.qc.graphics.shewhart.ControlLimitsElement;
import com.ralnoro.analytics.qc.graphics.shewhart.InsetElementArray;
import com.ralnoro.analytics.qc.graphics.shewhart.MarginPlotElement;
import com.ralnoro.analytics.qc.graphics.shewhart.PhaseBox;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartAxes;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartChart;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartLegend;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartMargins;
import com.ralnoro.analytics.qc.graphics.shewhart.ShewhartScatter;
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
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.interfaces.URLSourceInterface;
import com.ralnoro.graphics.silk.interfaces.ViewportInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.AxisZoomPanHandler;
import com.ralnoro.graphics.silk.util.ZoomScrollBarLayout;
import com.ralnoro.graphics.util.Extract;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeListener;

public class ShewhartComponent extends SILKComponent 
                               implements ShewhartOverlayInterface, 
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
                                          URLSourceInterface {
	
	protected boolean debug;
	protected boolean regionOutlines;

	protected boolean updateBuffer;     // cleared by draw()
	protected boolean updateData;       // cleared by build()
	protected boolean updateViewport;   // cleared by buildJ2D()
	protected boolean updateLayout;     // cleared by buildJ2D()
	protected boolean updateGraph;
	protected boolean newData;
	protected int     glyphType;
                                              
	protected Graphics2D[] gBack;
	
	protected boolean frameOn;
	protected Color        frameColor;
	protected BasicStroke  frameStroke;
	protected boolean callHighlightDraw;
	protected boolean userSetHighlightDraw;
	
	protected int          nCharts;             // Number of charts in this component
	protected int          igrpPrev, igrpNext;   // Data item number or -1
	protected ShewhartChart[] charts;
	protected ShewhartChart chartN;
	protected ShewhartAxes xAxis;
	
	protected BlockLegendElement blocks;     // Legend for reference lines and fill in graph
	protected BlockLegendElement phase; // Legend for reference lines and fill in graph
	
	protected ShewhartLegend symbolLegend;
	protected ShewhartLegend fillLegend;
	protected ShewhartLegend outlineLegend;
	protected ShewhartLegend overlayLegend;
	protected ShewhartLegend subgrpNLegend;
	protected ShewhartLegend parmLegend;
	protected ShewhartLegend hiddenLegend;
	protected ShewhartLegend clipLegend;
	protected ShewhartLegend pageLegend;
	protected ShewhartLegend phaseMeanLegend;
	protected ShewhartLegend starLegend;	
	
	protected MarginPlotElement[] marginPlots;

	public boolean symbolLegendOn;
	public boolean fillLegendOn;
	public boolean outlineLegendOn;
	public boolean overlayLegendOn;
	public boolean subgrpNLegendOn;
	public boolean parmLegendOn;
	public boolean hiddenLegendOn;
	public boolean clipLegendOn;
	public boolean pageLegendOn;
	public boolean phaseMeanLegendOn;
	public boolean starLegendOn;
	protected ZoomScrollBarLayout sBar;
	protected AxisZoomPanHandler xAxisZoomHandler = null;
	protected boolean dataViewported;
	protected double viewportXMin;  // Used by viewport and zoomscrollbar
	protected double viewportXMax;  // Used by viewport and zoomscrollbar
	
	protected BBox frame = new BBox();
	protected double[] userTicks;
	protected boolean equallySpacedDiscrete;
	protected boolean clipChartArea;
	
	protected boolean noMinMax = true;       
	protected double dataMinX, dataMaxX;
	protected double xAxisMin, xAxisMax;

	protected int xLabelOffset, yLabelOffset;  // Used in draw()

	protected double[] dataRange;
	
	protected int nPanel;
	protected int nHidden;
	protected int clipN; // only valid after buildJ2D
	
	protected Object subgrpVar;      // subgroup variable from user 
	protected Object indexVar;       // subgroup index created internally
	
// Data access
public void setUpdateBufferRequired(boolean value) {
	updateBuffer = value;
}
	
/**
 * This marks buffer, layout, viewport and graph for rebuild, but not data. Each chart's layout is
 * flagged too, so all of them lay out again.
 */
public void setUpdateRequired() {
	updateBuffer   = true;
	updateLayout   = true;
	updateViewport = true;
	updateGraph    = true;
	
	for (int iChart = 0; iChart < nCharts; iChart++) {
		ShewhartChart chart = charts[iChart];
		chart.setUpdateLayoutRequired(true);     		
	}
}

@Override
public boolean build(Object bldPtr) {
	double[] d;
	
	// With no data filter nothing is built and the update flags stay set, so the next call
	// retries.
	if (dataFilter == null) {
		return false;
	}	

	if (debug) {
		System.out.println("ShewhartComponent:build():" + updateData);
	}

	// Hidden charts are not built here and not drawn in draw().
	for (int iChart = 0; iChart < nCharts; iChart++) {
		ShewhartChart chart = charts[iChart];
		if (!(chart.isHidden())) {
			chart.build(bldPtr);
		}     		
	}
	
	// This block runs only while newData is set and clears it at the end, so scroll bar, zoom and
	// legend ranges come from the first data seen, not from later rebuilds.
	if (newData) {
		// First time update only
		if (userTicks != null) {
			d = new double[2];
			d[0] = userTicks[0];
			d[1] = userTicks[1];
		} else {
			d = chartN.getViewport(1);
		}

		// Capture the information needed to determine scroll bar panel size
		// and panel x limits.
	    if (nPanel > 0) {
	    	double n = getNPanelX(nPanel);
	    	
	    	viewportXMin = d[0];
	    	if (indexVar != null && !(indexVar.equals(""))) {
	    		// SUBGRPVAR from hidden index variable created internally
	    		dataViewported = false;
	    		// The hidden index only counts as viewported when a previous or next data item
	    		// exists, that is, when igrpPrev or igrpNext is not -1.
	    		dataViewported = (igrpPrev != -1 || igrpNext != -1);  
	    		viewportXMax = d[1];
	    	} else if (this.dataFilter.isNumericVariable(subgrpVar)) {
	    		dataViewported = true;
	    		// A numeric subgroup panel holds n values, so a panel starting at 0 spans n units
	    		// and one starting elsewhere spans n - 1. With n = 10, a minimum of 0 gives a
	    		// maximum of 10, and a minimum of 1 also gives a maximum of 10.
	    		viewportXMax = (viewportXMin == 0 ? viewportXMin + n : viewportXMin + n - 1);
	    	} else {
	    		// SUBGRPVAR = categorical variable: viewport panel size is n - 1
	    		dataViewported = true;
	    		// With a categorical subgroup variable the panel is always n - 1 wide. With a
	    		// minimum of 0 and n = 10, the maximum is 9.
	    		viewportXMax = viewportXMin + (n - 1);
	    	}
	    } else {
	    	viewportXMin = d[0];
	    	viewportXMax = d[1];
	    }
	    boolean glyphX = (glyphType == 1 || glyphType == 3); 
	    // For glyph types 1 and 3 this reads userTicks[2] as the tick size, so it needs userTicks
	    // with at least three entries. Widening both ends by half a tick keeps the first and last
	    // glyphs whole; a tick of 1 turns 0..9 into -0.5..9.5.
	    if (glyphX) {
	    	// Offset 1/2 the tickSize
			double offset = userTicks[2]/2;
			viewportXMin -= offset;
			viewportXMax += offset;
			d[0] -= offset;
			d[1] += offset;
	    }

		if (sBar != null) {
			sBar.setDataRange(1, d[0], d[1]);
			// Only the x dimension of the scroll bar gets a range. Dimension 2 is set to NaN.
			sBar.setDataRange(2, Double.NaN, Double.NaN);
		}
		
		if (xAxisZoomHandler != null && xAxisZoomHandler.isZoomPanEnabled()) {
			xAxisZoomHandler.setDataRange(d[0], d[1]);
		}
		
		legendBuild();
		newData = false;			    // one time only
	}
	if (updateData) {
		computeAxisRange();
	}

	// A viewported x axis takes its limits from the panel computed above. Otherwise it uses the
	// axis end points.
	if (dataViewported) {
		xAxisMin = viewportXMin;
		xAxisMax = viewportXMax;
	} else {
		d = xAxis.getEndPoint(false, false);
		xAxisMin = d[0];
		xAxisMax = d[1];
	}

	// Build margin plots
	if (marginPlots != null) {
	 for (int i=0; i<marginPlots.length; i++) {
	  MarginPlotElement mp = marginPlots[i];
	  if (mp!= null) {
	   if (mp.isUpdateDataRequired()) {
	    mp.build(bldPtr);
	   }
	  }
	 } // end -- for
	}

	// updateData is cleared only after the axis range and margin plots are built. draw() checks it
	// to decide whether to call build() again.
	updateData = false;  // set last
	
	return true;
}  

/**
 * The star legend is taken from the star array the first time and reused after that. Each present
 * legend drops entries that the data filter does not need.
 */
private void legendBuild() {
	if (hasStar()) {
		StarElementArray star = getStars();
		if (starLegend == null) {
			starLegend = star.getLegend();
		}
		starLegend.compressEntries(this.dataFilter);
	}
	if (symbolLegend != null) {
		symbolLegend.compressEntries(this.dataFilter);
	}
	if (fillLegend != null) {
		fillLegend.compressEntries(this.dataFilter);
	}
	if (outlineLegend != null) {
		outlineLegend.compressEntries(this.dataFilter);
	}
}
@Override
public boolean buildJ2D(Object p) {
	if (dataFilter == null) {
		return false;
	}	

	if (debug) {
		System.out.println("ShewhartComponent:buildJ2D():" + updateLayout);
	}
	// With a back buffer the drawing context is gBack[0], not the one passed in. If neither is
	// available, the layout flags stay set.
	Graphics2D g = isUsingBackBuffer() ? gBack[0]: (Graphics2D) p;

	if (g == null) {
		return false;
	}

	// Count the clipped points of all charts
	int iChart;
	clipN = 0;
	for (iChart = 0; iChart < nCharts; iChart++) {
		ShewhartChart chart = charts[iChart];
		clipN += chart.getNClipped();
	}
	if (clipLegend != null) {
		clipLegend.setVisible(clipLegendOn);
	}
	if (pageLegend != null) {
		pageLegend.setVisible(pageLegendOn);
	}
	
	// Update the hidden count shown in the legend
	if (hiddenLegend != null) {
		hiddenLegend.setVisible(hiddenLegendOn);
		// The first legend value holds the hidden count, for example "n=3". textUpdated refreshes
		// its measured text.
		hiddenLegend.getValues()[0].setValue("n=" + nHidden);
		hiddenLegend.textUpdated(null);
	}
	if (phaseMeanLegend != null) {
	    // The phase mean legend's visibility comes from the current phase means, so it overrides
	    // any earlier setting of phaseMeanLegendOn.
	    phaseMeanLegendOn = phaseMeansOn();
		phaseMeanLegend.setVisible(phaseMeanLegendOn);
	}

	computeSizes(g);

	// The component id is generated once and stored, so repeated layouts reuse it. Each visible
	// chart is registered as id plus "." plus its index in charts. Hidden charts leave gaps in the
	// suffixes, so a suffix always matches the chart's position.
	if (silkAnno != null) {
		Object myId = getId();
		if (myId == null) {
			myId = generateUniqueChartId(this);
			setId(myId);
		}
		String id = myId.toString();	
		for (iChart = 0; iChart < nCharts; iChart++) {
			ShewhartChart chart = charts[iChart];
			if (chart == null) {
				continue;
			}
			if (chart.isHidden()) {
				continue;
			}
			BBox frame = chart.getFrame();
			Rectangle r = new Rectangle(frame.getX(), frame.getY(), frame.getWidth(), frame.getHeight());
			String suffix = "." + iChart;
			
			silkAnno.setDataBoundingBox(r, id + suffix);
			silkAnno.setTransform(chart, id + suffix);
		}
	}

	// These flags are cleared only after a complete layout. Both early returns leave them set.
	updateLayout   = false;
	updateViewport = false;
	return true;
}

/**
 * The order matters: margins, then viewport, then layout. The star radius must be set before
 * computeLayout uses it.
 */
private void computeSizes(Graphics2D g) {
	if (updateLayout) {
		computeMargins(g);
	}
	if (updateViewport) {
		computeViewport(g);		
	}

	// PhaseBoxLabels may intrude into chart area which requires computeViewport to be called again
	boolean getMax = true;
	if (updateLayout) {
		if (hasStar()) {
			StarElementArray star = getStars();
			getMax = !star.vOut;
			double radius = getRadius(true, getMax);
			star.setRadiusMax(radius);				
		}

		computeLayout(g);
		
		boolean again = false;
		// Size the phase labels
		if (blocks != null && blocks.labelType == 1) {
			blocks.sizeBlockLabels(g);
			// must call setUpdateLayout so sizes will be used
			blocks.setUpdateLayoutRequired(true);
			again = true;
		}
		if (phase != null && phase.labelType == 1) {
			phase.sizeBlockLabels(g);
			phase.setUpdateLayoutRequired(true);
			again = true;
		}
		if (blocks != null && blocks.isPhaseBoxLabelOn()) {
			again = computePhaseBoxMargins(g, blocks);
		}
		if (phase != null && phase.isPhaseBoxLabelOn()) {
			again = computePhaseBoxMargins(g, phase);
		}
		if (again) {
			computeMargins(g);
			computeViewport(g);
			computeLayout(g);
		}			
		if (hasStarsOn()) {
			starViewport(g);
		}
	}
} 

private void draw(Graphics graphics) {
	// Note: do not confuse graphics and gBack
	if (dataFilter == null) {
		return;
	}
	
	if (debug) {
		System.out.println("ShewhartComponent:draw():" + updateBuffer);
		System.out.println("draw: isUsingBackBuffer = " + isUsingBackBuffer());
		
		System.out.println("draw: gBack[0] = " + gBack[0]);
		System.out.println("draw: graphics = " + graphics);
	}
	
	Graphics2D g = isUsingBackBuffer() ? gBack[0] : (Graphics2D) graphics;
	if (g == null) {
		System.out.println("draw: return (g == null)");
		return;
	}
	// Data is built before layout because the layout depends on the axis ranges that build() sets.
	if (updateData) {
		build(Boolean.TRUE);
	}
	if (updateLayout || updateViewport) {
	    buildJ2D(g);
	}
	// The caller's antialiasing hint is saved here and restored at the end of draw().
	Object aa = g.getRenderingHint(RenderingHints.KEY_ANTIALIASING);
	g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_ON);
	int compX = 0;
	int compY = 0;
	Rectangle r = new Rectangle(compX, compY, this.compWidth, this.compHeight);

	background.drawBackground(g, this, r);
	
	// Unless the user chose a setting, highlight drawing is used only when filled control limits
	// appear with another fill: blocks, boxes, stars or insets.
	if (!userSetHighlightDraw) {
		// Use highlight drawing when filled control limits are combined
		// with another filled element
		boolean blockFill = blockFillOn();
		boolean limitFill = limitsFillOn();
		boolean boxFill = boxFillOn();
		boolean starFill = starFillOn();
		boolean insetFill = insetFillOn();
		if (limitFill && (blockFill || boxFill || starFill || insetFill)) {
			callHighlightDraw = true;
		} else {
			callHighlightDraw = false;
		}
	}
	
	for (int iChart = 0; iChart < nCharts; iChart++) {
		ShewhartChart chart = charts[iChart];
		if (!(chart.isHidden())) {
			chart.draw(g, callHighlightDraw);
		} 
	}
	// Reset the clip so the remaining items can draw outside of the chart area
	if (clipChartArea) {
		// Setting the clip to null removes the chart-area clip, so legends, margin plots and the
		// frame can draw outside it.
		g.setClip(null);
	}
	
	g.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
			RenderingHints.VALUE_ANTIALIAS_ON);
	// Legends drawn later paint over earlier ones, so fill comes before outline, then star, then
	// symbol.
	if (fillLegend != null && fillLegendOn) fillLegend.draw(g, false);
	if (outlineLegend != null && outlineLegendOn) outlineLegend.draw(g, false);
	// The star legend has it's own outline and fill but we need to vary the draw order
	if (starLegend != null && starLegendOn) starLegend.draw(g, false);
	if (symbolLegend != null && symbolLegendOn) symbolLegend.draw(g, false);
	if (overlayLegend != null && overlayLegendOn) overlayLegend.draw(g, false);
	if (parmLegend != null && parmLegendOn) parmLegend.draw(g, false);
	if (subgrpNLegend != null && subgrpNLegendOn) subgrpNLegend.draw(g, false); 
	if (hiddenLegend != null && hiddenLegendOn) hiddenLegend.draw(g, false);
	if (clipLegend != null && clipLegendOn) clipLegend.draw(g, false);
	if (pageLegend != null && pageLegendOn) pageLegend.draw(g, false);
	if (phaseMeanLegend != null && phaseMeanLegendOn) phaseMeanLegend.draw(g, false);
	
	// Draw margin plots
	if (marginPlots != null) {
	 for (int i=0; i<marginPlots.length; i++) {
	  MarginPlotElement mp = marginPlots[i];
	  if (mp != null) {
	   mp.draw(g, false);
	  }
	 } // end -- for
	}

	graphLayout.draw(g);

	if (frameOn) {
		g.setColor(frameColor);
		g.setStroke(frameStroke);
		// The width and height are reduced by one so the frame's right and bottom edges stay
		// inside the component.
		g.drawRect(r.x, r.y, r.width - 1, r.height - 1);
	}
	
	boolean marginFrame = false;
	
	if (marginFrame) {
		r = this.graphLayout.getChartArea();
		g.setColor(frameColor);
		g.setStroke(frameStroke);
		
		int top = 0, bottom = 0;
		if (graphLayout.getTitle() != null) {
			if (graphLayout.getTitle().getBounds().height > 0) {
				top = ShewhartMargins.getPerimeterOuterTop();
			}
		}
		if (graphLayout.getFootnote() != null) {
			if (graphLayout.getFootnote().getBounds().height > 0) {
				bottom = ShewhartMargins.getPerimeterOuterBottom();
			}
		}
		int ulx = r.x + ShewhartMargins.getPerimeterOuterLeft();
		int uly = r.y + top;
		int width = r.width - (ShewhartMargins.getPerimeterOuterLeft() + ShewhartMargins.getPerimeterOuterRight() + 1);
		int height = r.height - (top + bottom  - 1);
		g.drawRect (ulx, uly, width, height);
	}
	
	if (debug) {
		System.out.println("----------------------------");		
	}
	// These dashed lines mark the label offsets computed by the layout.
	if (regionOutlines) {
		//	 offset for axis labels
		r = graphLayout.getChartArea();
		float weight = 1;
		float dash[] = { 4};  // default to a single dash
		BasicStroke dashed =
                new BasicStroke(weight, BasicStroke.CAP_SQUARE,
						BasicStroke.JOIN_MITER, 4, dash, 1);
		g.setStroke(dashed);  
		g.setColor(Color.BLACK);
		g.drawLine(yLabelOffset, r.y, yLabelOffset, r.y + r.height);
		g.drawLine(r.x, xLabelOffset, r.x + r.width, xLabelOffset);
	}

	g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, aa);		
	updateBuffer = false;      
}

private boolean blockFillOn() {
	// The phase legend takes priority over blocks. Any reference fill counts as a fill, with or
	// without reference lines.
	BlockLegendElement block = (phase != null) ? phase : (blocks != null) ? blocks : null;
	if (block == null) {
		return false;
	}
	if (block.getRefLines() && block.getRefFill()) {
		return true;
	}
	if (block.getPhaseBoxes() && block.getPhaseBoxFill()) {
		return true;
	}	
	if (block.getRefFill()) {
		return true;
	}
	return false;
}
/**
 * This returns true if any visible chart has filled control limits.
 */
private boolean limitsFillOn() {
	for (int iChart = 0; iChart < nCharts; iChart++) {
		ShewhartChart chart = charts[iChart];
		if (!(chart.isHidden())) {
			ControlLimitsElement limits = chart.getLimits();
			if (limits != null && limits.infillOn()) {
				return true;
			}
		} 
	}
	return false;
}

/**
 * Only the first visible chart with its box legend on decides the result, even when its boxes are
 * unfilled.
 */
private boolean boxFillOn() {
	for (int iChart = 0; iChart < nCharts; iChart++) {
		ShewhartChart chart = charts[iChart];
		if (!(chart.isHidden())) {
			BoxElementArray boxes = chart.getBoxes();
			if ( boxes != null && boxes.isLegendOn()) {
				return boxes.getBoxFill();
			}
		} 
	}
	return false;
}

/**
 * A visible chart with its star legend on counts as filled, whatever the star fill setting.
 */
private boolean starFillOn() {
	for (int iChart = 0; iChart < nCharts; iChart++) {
		ShewhartChart chart = charts[iChart];
		if (!(chart.isHidden())) {
			StarElementArray stars = chart.getStars();
			if (stars != null && stars.isLegendOn()) {
				return true;
			}
		} 
	}
	return false;
}

private boolean insetFillOn() {
	for (int iChart = 0; iChart < nCharts; iChart++) {
		ShewhartChart chart = charts[iChart];
		if (!(chart.isHidden())) {
			InsetElementArray insets = chart.getInsets();
			if (insets != null && insets.isLegendOn()) {
				return true;
			}
		} 
	}	
	return false;
}
// The y axis is taken from the first chart
public String getLabel(int dim) {
	String s = null;
	
	int iChart = 0;
	ShewhartChart chart = charts[iChart];	
	
	if (dim == 0) {
		s = xAxis.getLabel().getTextString();
	} else if (dim == 1) {
		s = chart.getYAxis().getLabel().getTextString();
	}
	return s;
}

/**
 * Dimension 0 is the shared x axis and dimension 1 is the first chart's y axis. Any other
 * dimension returns null.
 */
public Axes getAxis(int dim) {
	int iChart = 0;
	ShewhartChart chart = charts[iChart];	
	Axes axis;
	
	switch (dim) {
		case 0:
			axis = xAxis;
			break;
		case 1:
			axis = chart.getYAxis();
			break;
		default:
			axis = null;
	}
	
	return axis;
}

// -------------------------
// Begin private methods
// -------------------------
private boolean computeAxisRange() {
	// This is the x-axes but there may be more than one chart
	if (xAxis == null) {
		return false;
	}
	
	boolean autoCalcX;

	double min, max;
	if (dataRange != null) {
		autoCalcX = true;
		dataMinX = dataRange[0];
		dataMaxX = dataRange[1];
	} else {
		if (dataViewported) {
			autoCalcX = !(sBar.isScrollBarOn(1));
		} else {
			autoCalcX = xAxis.isAxisAutoCalculated();
		}

		// When no data range is given, the x limits come from the first chart's scatter bounding
		// box, using entries 0 and 3.
		ShewhartChart chart = charts[0];		
		ShewhartScatter scatter = chart.getScatter();
		double[] chartBBox = scatter.getBoundingBox();
		
		dataMinX = chartBBox[0];
		dataMaxX = chartBBox[3];		
	}

	// noMinMax stays true until computeAxisRange has filled in dataMinX and dataMaxX.
	noMinMax = false;
	boolean more = false;
	if (!more) {
		return true;
	}

	int nMajor = -1;
	int nMinor = -1; 
	Object l, xId;
	
	l = this.getVariable("Category");
	int type = Extract.getSourceType(l);
	xId = Extract.getObject(l, 0, type);
	
	Object minVal = getMinValue(xId);
	Object maxVal = getMaxValue(xId);
	
	min = ((Double)minVal).doubleValue();
	max = ((Double)maxVal).doubleValue();
	
	if (debug) 
		System.out.println("ShewhartComponent:Fix xAxis.setAxis when dataViewported == true");
	nMajor = (int) (max-min+0.5) + 1;
	if (dataViewported) {
		xAxis.setAxis(minVal, maxVal, nMajor, nMinor, null, new Boolean(autoCalcX), 
				new Boolean(equallySpacedDiscrete));
	} else {
		xAxis.setAxis(new Double(dataMinX), new Double(dataMaxX), 
				nMajor, nMinor, null, new Boolean(autoCalcX), 
				new Boolean(equallySpacedDiscrete));
	}
	
	return true;
}
private boolean computePhaseBoxMargins(Object p, BlockLegendElement legend) {
	Graphics2D g = (Graphics2D) p;
    int n = legend.getBlockN(0);
    int yMax;    
    boolean again = true;
	for (int iChart = 0; iChart < nCharts; iChart++) {
		ShewhartChart chart = charts[iChart];
		if (!(chart.isHidden())) {
			// Need to compensate for fact that text near top can stick up past margin
			Axes yAxis = chart.getYAxis();
			Rectangle r = yAxis.getScreenArea();
			// Screen y grows downward, so a phase box top above yMax lies inside the chart area's
			// top offset.
			yMax =  r.y + yAxis.getEndOffset(); 

			for (int i = 0; i < n; i++) {
			    PhaseBox pb = chart.getPhaseBox(g, i);
			    if (pb != null) {
					// The top of a label is its y position minus its track height.
					int yTop = pb.y - pb.trackHeight;
					if (yTop < yMax) {
						// Intrusion into the chart area
						again = false;
						break;								
					}
			    }
			}
		} 
	}
	
	// Just a hook to let it know to use it's height and not the vertical height from the parent
	legend.ignorePhaseBoxLabelHeight = true;
	return again;
}
}
