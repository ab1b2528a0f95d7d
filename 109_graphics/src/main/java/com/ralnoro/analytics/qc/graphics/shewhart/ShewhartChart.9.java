package com.ralnoro.analytics.qc.graphics.shewhart;
import com.ralnoro.graphics.silk.interfaces.DataFilterReadInterface;
import com.ralnoro.graphics.silk.interfaces.TransformInterface;
import com.ralnoro.graphics.silk.util.Axes;
import com.ralnoro.graphics.silk.util.ColorUtilities;
import com.ralnoro.graphics.styles.ContextNames;
import com.ralnoro.graphics.styles.DataStyleElement;
import com.ralnoro.graphics.styles.FillStyleElement;
import com.ralnoro.graphics.styles.LineStyleElement;
import com.ralnoro.graphics.styles.MarkerStyleElement;
import com.ralnoro.graphics.styles.Style;
import com.ralnoro.graphics.styles.TextStyleElement;
import com.ralnoro.graphics.util.Markers;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Point;
import java.util.Vector;

/**
 * ShewhartChart defines the shewhart chart underlying graph component
 * with scatter plots and control limits
 */
public class ShewhartChart implements TransformInterface {

	protected ShewhartAxes xAxis;
	protected String dataName;
	protected DataFilterReadInterface dataFilter;
    protected Vector overlayVars;
    protected int overlayStyleIndex;
	protected ShewhartScatter scatter;
	protected Axes yAxis;
	
	protected ControlLimitsElement limits;

	protected BlockLegendElement blocks;
	protected BlockLegendElement phase;
	
	protected BoxElementArray boxes;
	protected StarElementArray stars;
    protected InsetElementArray insets;
    protected MarginPlotElement[] marginPlots;
    
	protected ConstrainedRBRect rbRect;

	protected Vector selPickList;
	
	protected boolean markers;
	public boolean joinWeightNormal = false;
	
	public int joinType;
	
	protected Object processVar;
	protected Object processHTMLVar;

	public boolean overlayJoinWeightNormal = false;
	
	protected BBox frame = new BBox();
	
	
    protected Insets[] margins;
    protected Insets[] marginMins;

    protected int[] yAxisMargin;

    protected int yLabelOffset;

    protected double yAxisMin;
    protected double yAxisMax;
    protected double yScale;
	
	protected int compX, compY;
	protected int compWidth, compHeight;

	protected int viewportY, viewportHeight;
	
	// Style passed on to all subcomponents
	protected Style style = null;

	protected Color borderColor;
	protected BasicStroke borderStroke;

	protected Color backgroundColor;
	
	protected Color refLineColor;
	protected BasicStroke refLineStroke;
	
	protected Color phaseBoxFillColor;
	protected Color phaseBoxFrameColor;
	protected BasicStroke phaseBoxStroke;
	protected BasicStroke phaseBoxJoinStroke;
	
	/**
	 * Index 0 gets the default data fill color and index 1 the grid line color.
	 */
	protected Color blockFillColor[] = new Color[2];
	
	protected Color refLabelColor;
	protected Font refLabelFont;

	public int needleWidth = 6;
	public Color joinLineColor;
	public Color needleColor; 
	public BasicStroke joinLineStroke;
	public BasicStroke overlayLineStroke;
	public BasicStroke needleStroke;

	protected ShewhartMarker meanMarker = new ShewhartMarker();
	protected ShewhartMarker procMarker = new ShewhartMarker();

	protected ShewhartMarker phaseMeanMarker = new ShewhartMarker();

	protected ShewhartMarker[] symbolMarker;

	protected int nSymbolMarkers;
	
	protected int markerSize;
	
	protected Color oocFill;
	protected Color oocEdge;


	public Vector getOverlays() { return overlayVars; }
    
    public void setOverlayStyleIndex(int i) { overlayStyleIndex = i; }
    public int getOverlayStyleIndex() { return overlayStyleIndex; }
	
    public BBox getFrame() { return frame; }


	public DataFilterReadInterface getDataFilter () { return dataFilter; }
	
	public String getDataName () { return dataName; }
	
	public void setXAxis (ShewhartAxes axis) { xAxis = axis; } 

	public int getYLabelOffset () { return yLabelOffset; }
	
	public Vector getSelPickList () {
		return selPickList;
	}
	
	public ConstrainedRBRect getRBRect () { return rbRect; }

	public Object getVariable(Object role) {
		Object varName = null;
		// Without a y axis no variable can be resolved, so null is returned for every role.
		if(yAxis != null) {
			varName = yAxis.getVariable(role);
		}
		return varName;
	}

	public Object getProcessVar() {
		return processVar;
	}

	public Object getProcessHTMLVar() {
		return processHTMLVar;
	}


    /**
     * Retrieves the inner margins used for this chart: the left and right inner
     * margins plus the space taken by the block and phase legends at top and bottom.
     * @return an Insets object representing the inner margins.
     */
    public Insets getInnerMargins() {
        // Left and right come from the inner margins; top and bottom are only the legend sizes.
        // Index 1 of each legend is added to the top and index 0 to the bottom. With blocks {3,5}
        // and phase {2,4}, top = 9 and bottom = 5.
        Insets in = new Insets(0, 0, 0, 0);
        in.left = margins[0].left;
        in.right = margins[0].right;
        if (blocks != null) {
            in.top += blocks.getInnerMargins()[1];
            in.bottom += blocks.getInnerMargins()[0];
        }
        if (phase != null) {
            in.top += phase.getInnerMargins()[1];
            in.bottom += phase.getInnerMargins()[0];
        }
        return in;
    }


    /**
     * Retrieves the outer margins used for this chart.
     * @return an Insets object representing the outer margins.
     */
    public Insets getOuterMargins() {
        // Returns the stored Insets itself, so changes made by the caller alter the chart's
        // margins.
        return margins[1];
    }


    /**
     * Retrieves the margins used for this chart. Both inner and outer margins
     * are included in the array.
     * @return an array of Insets objects representing the inner and outer
     * margins.
     */
    public Insets[] getMargins() {
        // Index 0 holds the inner margins and index 1 the outer margins.
        return margins;
    }


	public void setCompX(int x) { compX = x; }
	public int getCompY() { return compY; }

	public void setCompY(int y) { compY = y; }
	public int getCompX() { return compX; }

	public void setCompWidth(int width) { compWidth = width; }
	public int getCompWidth() { return compWidth; }

	public void setCompHeight(int height) { compHeight = height; }
	public int getCompHeight() { return compHeight; }

	
    /**
     * Returns the bottom of the viewport when projected, otherwise the y axis minimum.
     */
    public double getYAxisMin (boolean projected) { 
		// In projected pixel coordinates y grows downward, so the axis minimum is the viewport
		// bottom; with viewportY 40 and height 300 this gives 340.
		return projected ? viewportY+viewportHeight : yAxisMin;
	}

    /**
     * Returns the top of the viewport when projected, otherwise the y axis maximum.
     */
    public double getYAxisMax (boolean projected) { 
		// Projected, the axis maximum is the viewport top.
		return projected ? viewportY : yAxisMax;
	}
	

	public void setViewportY(int y) { viewportY = y; }
	public int getViewportY() { return viewportY; }

	public void setViewportHeight(int height) { viewportHeight = height; }
	public int getViewportHeight() { return viewportHeight; }

	public void setYScale (double scale) { yScale = scale; }
	public double getYScale () { return yScale; }

    /**
     * Retrieves the y axis margins used for this chart.
     * @return an array representing the y axis margins.
     */
    public int[] getYAxisMargins() {
        return yAxisMargin;
    }


    /**
     * getMarginMins() returns the minimum chart margins
     * @return array of Insets objects
     */
    public Insets[] getMarginMins () {
        return marginMins;
    }



    /**
     * Retrieves the minimum inner margins used for this chart.
     * @return an Insets object representing the inner margins.
     */
    public Insets getInnerMarginMins() {
        return marginMins[0];
    }


    /**
     * Retrieves the minimum outer margins used for this chart.
     * @return an Insets object representing the outer margins.
     */
    public Insets getOuterMarginMins() {
        return marginMins[1];
    }

	public boolean setJoinType(int type) {
		joinType = type;
		// Types 0-2 reset the scatter join style and set markers on only for 0. Types 3 and 4 only
		// clear the flag, and other values change nothing but joinType. Types 0-2 need a non-null
		// scatter.
		switch( joinType ) {
			case 0:
				markers = true;
				scatter.setJoinLineStyle( new Integer(0) );
				scatter.setMarkersOn(true);
				break;
			case 1:
				markers = false;
				scatter.setJoinLineStyle( new Integer(0) );
				scatter.setMarkersOn(false);
				break;
			case 2:
				markers = false;
				scatter.setJoinLineStyle( new Integer(0) );
				scatter.setMarkersOn(false);
				break;
			case 3:
				markers = false;
				break;
			case 4:
				markers = false;
				break;
		}
	   return true;
	}


	/**
	 * Values that are not Integer are ignored, but true is still returned.
	 */
	public boolean setJoinType(Object value) {

		if( value instanceof Integer ) {
			int type = ((Integer)value).intValue();
			setJoinType( type );
		}

		return( true );
	}


    public boolean setStyle (Style newStyle) {

		style = newStyle;
    
		// Colors, strokes and markers are rebuilt before the style is handed to the subcomponents;
		// null subcomponents are skipped.
		setColorScheme();

		if (scatter != null) { scatter. setStyle(style); }

		if (limits != null) { limits.setStyle (style); }

		if (blocks != null) { blocks.setStyle (style); }

		if (phase != null) { phase.setStyle (style); }

		if (insets != null) { insets.setStyle (style); }

		if (stars != null) { stars.setStyle (style); }

		if (boxes != null) { boxes.setStyle (style); }

		if (marginPlots != null) {
			for (int i=0; i<marginPlots.length; i++) {
				MarginPlotElement mp = marginPlots[i];
	    		if (mp != null) {
					mp.setStyle(style);
				} 
			}
		}

		// Always returns false, so setColorScheme(Object) also always returns false.
		return false;

	}	

	public boolean setColorScheme() {
		Style s = style;
		TextStyleElement textStyle;
		LineStyleElement lineStyle;
		FillStyleElement fillStyle;

		int i, j;


		// With no style, no colors or strokes are touched and false is returned.
		if( s == null ) return( false );

		double adjustSize = 1d;
        DataStyleElement s2;
		
		s2 = ShewhartStyleUtilities.getDataStyle (s, "WallFill");
		fillStyle = s2.getAsFillStyle();
		backgroundColor = fillStyle.getFillColor();

		s2 = ShewhartStyleUtilities.getDataStyle (s, "Reference");
		lineStyle = s2.getAsLineStyle();
		refLineColor = lineStyle.getLineColor();
		refLineStroke = ShewhartStyleUtilities.getStroke (s, "Reference");

		s2 = ShewhartStyleUtilities.getDataStyle (s, "DataText"); 
		textStyle = s2.getAsTextStyle();
		refLabelColor = textStyle.getTextColor();
		refLabelFont = ShewhartStyleUtilities.getFont (textStyle, adjustSize);


		
		s2 = ShewhartStyleUtilities.getDataStyle (s, "PhaseBox");
		fillStyle = s2.getAsFillStyle();
		lineStyle = s2.getAsLineStyle();
		phaseBoxFillColor = fillStyle.getFillColor();
		phaseBoxFrameColor = lineStyle.getLineColor();
		// The phase box outline is one unit wide, scaled for DPI.
		int width = ShewhartStyleUtilities.adjustForDPI (1d);
		phaseBoxStroke = new BasicStroke( width, BasicStroke.CAP_SQUARE, BasicStroke.JOIN_BEVEL, 0);


        s2 = ShewhartStyleUtilities.getDataStyle (s, "Fit");
		lineStyle = s2.getAsLineStyle();
		int joinLineThickness = lineStyle.getLineThickness().getSizeValue();
		width = ShewhartStyleUtilities.adjustForDPI (joinLineThickness);
		phaseBoxJoinStroke = new BasicStroke(width,BasicStroke.CAP_BUTT,BasicStroke.JOIN_ROUND);

		// Join line color is the contrast color of the fit style
        s2 = ShewhartStyleUtilities.getDataStyle (s, "Fit");
		lineStyle = s2.getAsLineStyle();
		joinLineColor = s2.getContrastColor();

		// The join width comes from Fit unless joinWeightNormal picks GraphDataStyle1; the join
		// color stays Fit's contrast color either way.
		if (joinWeightNormal) {
	        s2 = ShewhartStyleUtilities.getDataStyle (s, "GraphDataStyle1");
			lineStyle = s2.getAsLineStyle();
		}
		joinLineThickness = lineStyle.getLineThickness().getSizeValue();
		width = ShewhartStyleUtilities.adjustForDPI (joinLineThickness);
		joinLineStroke = new BasicStroke(width, BasicStroke.CAP_BUTT,BasicStroke.JOIN_ROUND);

        // The overlay width follows the same Fit or GraphDataStyle1 choice, driven by
        // overlayJoinWeightNormal.
        s2 = (overlayJoinWeightNormal) ?
			ShewhartStyleUtilities.getDataStyle (s, "GraphDataStyle1") :
			ShewhartStyleUtilities.getDataStyle (s, "Fit");
		lineStyle = s2.getAsLineStyle();
		int overlayLineThickness = lineStyle.getLineThickness().getSizeValue();
		width = ShewhartStyleUtilities.adjustForDPI (overlayLineThickness);
		overlayLineStroke= new BasicStroke(width, BasicStroke.CAP_BUTT,BasicStroke.JOIN_ROUND);

		width = ShewhartStyleUtilities.adjustForDPI (needleWidth);
		needleStroke= new BasicStroke(width, BasicStroke.CAP_BUTT,BasicStroke.JOIN_MITER);

        s2 = ShewhartStyleUtilities.getDataStyle (s, "Fit");
		needleColor = s2.getContrastColor();

        s2 = ShewhartStyleUtilities.getDataStyle (s, "GraphDataStyleDefault");
		blockFillColor[0] = s2.getFillColor();

		s2 = ShewhartStyleUtilities.getDataStyle (s, "GridLines");
		blockFillColor[1] = s2.getLineColor();
		

        s2 = ShewhartStyleUtilities.getDataStyle (s, "AxisLines");
		lineStyle = s2.getAsLineStyle();
		borderColor = lineStyle.getLineColor();
		borderStroke = ShewhartStyleUtilities.getStroke (s, "AxisLines"); 

		if (yAxis != null) { yAxis.applyStyle(s); }

		double sizeAdjust = 1d;
        
		s2 = ShewhartStyleUtilities.getDataStyle (s, "GraphDataStyleDefault");
		MarkerStyleElement mse;
		int sizegd1 = s2.getMarkerSize().getSizeValue();
		sizegd1 = ShewhartStyleUtilities.adjustMarkerSize (sizegd1);

		// The scatter marker size is only pushed when the join type left markers on; scatter must
		// be non-null here in that case.
		if (markers) { scatter.setMarkerSize(new Integer(sizegd1)); }

        s2 = ShewhartStyleUtilities.getDataStyle (s, "GraphDataStyle1");
		mse = s2.getAsMarkerStyle();

		meanMarker.shape = 9;
		meanMarker.edge = mse.getMarkerColor();
		meanMarker.fill = mse.getAsFillStyle().getFillColor();
		meanMarker.size = mse.getMarkerSize().getSizeValue();
		meanMarker.size = ShewhartStyleUtilities.adjustMarkerSize (meanMarker.size); 
		int old = meanMarker.size;
		// The mean marker takes the default data marker size, not the GraphDataStyle1 size
		// computed above.
		meanMarker.size = sizegd1;

		// Set process marker
		
        s2 = ShewhartStyleUtilities.getDataStyle (s, "GraphDataStyle1");
		mse = s2.getAsMarkerStyle();
		
		procMarker.shape = mse.getMarkerSymbol();
		procMarker.edge = mse.getMarkerColor();
		procMarker.fill = mse.getAsFillStyle().getFillColor();
		procMarker.size = mse.getMarkerSize().getSizeValue();
		procMarker.size = ShewhartStyleUtilities.adjustMarkerSize (procMarker.size); 


		old = procMarker.size;
		// The process marker is also forced to the default data marker size, and markerSize
		// follows it.
		procMarker.size = sizegd1;


		markerSize = procMarker.size;

		// Set phase mean marker
		
        s2 = ShewhartStyleUtilities.getDataStyle (s, "BoxMean");
		mse = s2.getAsMarkerStyle();

		// Use the filled version of the shape
		int shape = Markers.getShape("Circle");
		String name = Markers.getShapeName(shape);
		// Forces the filled variant: a shape name already ending in FILLED is kept, otherwise the
		// name + "FILLED" shape is looked up.
		shape = (name.endsWith("FILLED")) ? shape : Markers.getShape(name+"FILLED");
		phaseMeanMarker.shape = shape;
		phaseMeanMarker.edge = mse.getMarkerColor();
		phaseMeanMarker.fill = mse.getAsFillStyle().getFillColor();
		phaseMeanMarker.size = mse.getMarkerSize().getSizeValue();
		phaseMeanMarker.size = ShewhartStyleUtilities.adjustMarkerSize (phaseMeanMarker.size); 
		
		for (i=0,j=0; i<nSymbolMarkers; i++) {
			// j runs 1..12 and wraps, so symbol marker i takes its style from dataContexts[i %
			// 12]; for example, i = 12 uses dataContexts[0] again. This needs at least 12 data
			// contexts.
			j = (j == 12) ? 1 : j+1;
			String context = ContextNames.dataContexts[j-1]; 

			s2 = ShewhartStyleUtilities.getDataStyle (s, context);
			mse = s2.getAsMarkerStyle();

			// symbolMarker must hold at least nSymbolMarkers non-null entries, or this loop
			// throws.
			symbolMarker[i].shape = mse.getMarkerSymbol();
			symbolMarker[i].edge = mse.getMarkerColor();
			symbolMarker[i].fill = mse.getAsFillStyle().getFillColor();
			symbolMarker[i].size = mse.getMarkerSize().getSizeValue();
			symbolMarker[i].size = (int) ((double) symbolMarker[i].size*sizeAdjust + 0.5d);

			old = symbolMarker[i].size;
			// Every symbol marker ends up with the default data marker size, whatever size its own
			// context gives.
			symbolMarker[i].size = sizegd1;
		}

        s2 = ShewhartStyleUtilities.getDataStyle (s, "RunTest");
		mse = s2.getAsMarkerStyle();
		oocFill = mse.getMarkerColor();
		oocEdge = mse.getAsLineStyle().getLineColor();
		// The out-of-control edge is the RunTest line color darkened; the fill is the RunTest
		// marker color.
		oocEdge = ColorUtilities.darker(oocEdge, 0.2);

		return( true );
	}


	public boolean setColorScheme(Object scheme) {
		boolean flag;
		// A non-Style argument throws ClassCastException; null leaves the chart unstyled.
		flag = setStyle( (Style) scheme);

		return( flag );
	}


	/**
	 * Returns true if Point 'p' lies within the shewhart.
	 * @param p    The Point to check.
	 * @return  Boolean flag if the point is inside.
	 */ 
	public boolean contains(Point p) {
		// Hit testing uses only the frame bounds, not the subcomponents.
		return (frame.contains(p));
	}

	/**
	 * Returns true if point (x,y) lies within the shewhart.
	 * @param x    The x ordinate.
	 * @param y    The y ordinate.
	 * @return  Boolean flag if the point is inside.
	 */ 
	public boolean contains(int x, int y) {
	    return frame.contains(x, y);
	}


    public InsetElement getInset (Point p) {
		return getInset (p.x, p.y);
	}


    public InsetElement getInset (int x, int y) {
        InsetElement table;

		// Returns null when there are no insets or their legend is off. Otherwise the first table
		// in vector order that contains the point wins.
		if (insets != null && insets.isLegendOn()) {
	    	Vector vec = insets.tables;
			for (int i=0; i<vec.size(); i++) {
		    	table = (InsetElement) vec.get(i);
		    	if (table.contains(x, y)) {
					return (table);
				}
			}
			return (null);
		}
		else {
			return (null);
		}
    }


    public MarginPlotElement getMarginPlot (Point p) {
		return getMarginPlot (p.x, p.y);
	}


    public MarginPlotElement getMarginPlot (int x, int y) {
        MarginPlotElement mp;

		if (marginPlots != null) {
			for (int i=0; i<marginPlots.length; i++) {
		    	mp = marginPlots[i];
	    		// Null entries and margin plots with their legend off are skipped; the first plot
	    		// containing the point wins.
	    		if (mp != null && mp.isLegendOn() && mp.contains(x, y)) {
					return (mp);
				}
			}
		}
		return (null);
    }


}
