package com.ralnoro.analytics.qc.statgraph.sgchart.overlays;

import com.ralnoro.analytics.qc.statgraph.sgchart.gtk.gl.QCVMaskConnector;
import com.ralnoro.analytics.qc.statgraph.sgchart.util.BBox;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.FillAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.attrs.LineAttrs;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.util.gtk.ColorProperty;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.IntegerProperty;
import com.ralnoro.graphics.util.gtk.MissingValueException;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVector;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.graphics.util.gtk.VariableProcessor;
import java.awt.Font;
import java.awt.Insets;
import java.awt.font.FontRenderContext;
import java.util.Vector;

/**
 * Overlay that draws the control limits, zones and V-mask of a QC chart.
 * Limit indices: 0 is the upper limit, 1 the lower limit, 2 the center line.
 */
public class QCLimitsOverlay extends QCOverlay {

	private static final Insets zeroInsets = new Insets(0, 0, 0, 0);
	protected ColorProperty uclLineColor = new ColorProperty();
	protected ColorProperty infillColor = new ColorProperty();
	protected NumericProperty uclLineWidth = new NumericProperty();
	protected IntegerProperty uclLinePattern = new IntegerProperty();

	private LineAttrs joinStyle = new LineAttrs();
	protected boolean fillOn = true;
	private boolean sigmaLegendOn = true;

	private double transparency;
	private boolean labelProtected = false;

	private QCLimit[] limits = new QCLimit[3];
	private QCZone[] zones = new QCZone[3];
	private QCVMask vmask = null;

	private boolean zonesOn;
	private boolean zoneFill;
	private boolean zoneLine;
	private boolean zoneLabels = false;
	private boolean zoneValues = false;

	private QCZone.ZoneLabelPos zoneLabelPosition = QCZone.ZoneLabelPos.INNER_LEFT;
	private QCZone.ZoneValuePos zoneValuePosition = QCZone.ZoneValuePos.INNER_LEFT;

	private boolean phaseLimitLabels = false;

	private QCStylizedText[] sigmaLegendText = new QCStylizedText[2];

	protected FillAttrs fillStyle = new FillAttrs();
	protected TextStyle zoneLabelStyle = new TextStyle();
	protected DataRange xRange = null;

	protected QCLimitScheme schemeType;

	private boolean debug;
	private QCVMaskConnector vmaskConnector;

	public boolean selectable = false;

	private void buildVMaskConnector() {

		ContinuousRangeToNumericMapper xmaskMapper = new ContinuousRangeToNumericMapper();
		ContinuousRangeToNumericMapper ymaskMapper = new ContinuousRangeToNumericMapper();

		// The mask mappers share the chart's x and y maps, so mask points are placed with the same
		// scaling as the data.
		xmaskMapper.shareMap( (ContinuousRangeToNumericMapper)xvalueMapper );
		ymaskMapper.shareMap( (ContinuousRangeToNumericMapper)yvalueMapper );

		NumericVector nx = null;
		NumericVector ny = null;

		vmaskConnector = new QCVMaskConnector();

		// The axis lower limit is passed through the inverse map to get a data value. The mask
		// then starts at the left edge of the axis.
		double xLeft = xEncoder.getLowerLimit();
		double xLower;
		if( numericX ) {
			xLower = ((ContinuousRangeToNumericMapper)xvalueMapper).getInverseValue( xLeft );
		} else {
			xLower = ((ContinuousRange)xRange).getMin();
		}
		// The mask spans from the left axis edge to the mask origin.
		double xUpper = vmask.originX;
		double dx = Math.abs( xUpper-xLower );
		// When the origin sits on the left edge (within 0.0001 data units), the connector is
		// marked degenerate at the origin.
		if( dx<0.0001 ) {
			vmaskConnector.setDegenerate( xUpper, xmaskMapper );
		}

		/* actual vector association */
		nx = new NumericVector();
		ny = new NumericVector();

		double yValue;
		// The four points run UCL at the left edge, UCL at the origin, LCL at the origin, LCL at
		// the left edge, so the outline closes without crossing itself. Reordering them would
		// cross the fill into a bow-tie.
		yValue = vmask.getUCL( xLower );
		nx.addValue( xLower );
		ny.addValue( yValue );

		yValue = vmask.getUCL( xUpper );
		nx.addValue( xUpper );
		ny.addValue( yValue );

		yValue = vmask.getLCL( xUpper );
		nx.addValue( xUpper ); // repeat upper xvalue
		ny.addValue( yValue );

		yValue = vmask.getLCL( xLower );
		nx.addValue( xLower ); // repeat lower xvalue
		ny.addValue( yValue );

		// Only numeric x feeds the x vector into its mapper; the y vector is always connected.
		if( numericX ) {
			xmaskMapper.input.connectFrom(nx);
		}

		ymaskMapper.input.connectFrom(ny);
		vmaskConnector.pointX.connectFrom( xmaskMapper );
		((QCVMaskConnector)vmaskConnector).pointY.connectFrom( ymaskMapper );


		LineAttrs la = getLimitLineAttrs( 0 );

		uclLineColor.setValue(applyDataTransparency(la));
		uclLineWidth.setValue(la.getWidth());
		uclLinePattern.setValue(la.getLinePattern());
		infillColor.setValue(applyDataTransparency(fillStyle));

		vmaskConnector.setStippleScaleFactor( StatGraph.getStippleScaleFactor());
		vmaskConnector.setConnectionOrder( 0 );
		vmaskConnector.setSkipMissingOn( true );
		vmaskConnector.fillOn.setValue( fillOn );
		vmaskConnector.fillColor.connectFrom(infillColor );
		vmaskConnector.color.connectFrom( uclLineColor );
		vmaskConnector.linePattern.connectFrom( uclLinePattern );
		vmaskConnector.lineWidth.connectFrom( uclLineWidth );
		boolean b;
		b = getLimitLineOn( 0 );
		vmaskConnector.lineOn.setValue(b);
		vmaskConnector.selectEnabled.setValue(selectable);
		vmaskConnector.setUserData( probe );
		vmaskConnector.setSVGRender( StatGraph.VGF);
		vmaskConnector.setSVGRender( true );

		// The frame leaves out the strips taken by the block and phase legends.
		BBox frame = translateAxisBounds( true ); // protect axis
		vmaskConnector.setFrame(frame);

		networkRoot.addElement( vmaskConnector );

	}

	/** (non-Javadoc)************************************************************
	 *
	 * Method: translateAxisBounds
	 *
	 * Description: Maps axis bounds to block bounds.
	 *
	 ****************************************************************************
	 */
	protected BBox translateAxisBounds( boolean test ) {

		double xAxisLower = xEncoder.getLowerLimit();
		double xAxisUpper = xEncoder.getUpperLimit();
		double yAxisUpper = yEncoder.getUpperLimit();
		double yAxisLower = yEncoder.getLowerLimit();

		if( test ) {
			QCBlockOverlay legend = (QCBlockOverlay)chart.getBlockOverlay( QCBlockOverlay.BlockType.BLOCK);
			double dy = 0;
			if( legend != null ) {
				dy = legend.getLegendHeight();
				// Position and justification are applied independently, so each of them can take
				// dy off the frame.
				switch( legend.legendPosition ) {
					case MAX:
						yAxisUpper = yAxisUpper-dy;
						break;
					case MIN:
						yAxisLower = yAxisLower+dy;
						break;
				}

				// justification 1 takes the legend off the top, 2 off the bottom
				int justify = legend.getOverlayJustification();
				if( justify==1 ) {
					yAxisUpper = yAxisUpper-dy;
				} else if( justify==2 ) {
					yAxisLower = yAxisLower+dy;
				}
			}

			// The phase legend is handled the same way as the block legend. Its height is
			// subtracted in addition to the block legend's.
			legend = (QCBlockOverlay)chart.getBlockOverlay( QCBlockOverlay.BlockType.PHASE);
			if( legend != null ) {
				dy = legend.getLegendHeight();
				switch( legend.legendPosition ) {
					case MAX:
						yAxisUpper = yAxisUpper-dy;
						break;
					case MIN:
						yAxisLower = yAxisLower+dy;
						break;
				}

				int justify = legend.getOverlayJustification();
				if( justify==1 ) {
					yAxisUpper = yAxisUpper-dy;
				} else if( justify==2 ) {
					yAxisLower = yAxisLower+dy;
				}
			}
		}
		// The int casts truncate, e.g. 99.7 becomes 99.
		BBox frame = new BBox((int)xAxisLower,(int)yAxisLower,(int)xAxisUpper,(int)yAxisUpper );
		return frame;
	}

	/* (non-Javadoc)************************************************************
	 *
	 *	Method: getEncoder
	 *
	 *	Description: Use to determine current axis bounds
	 *
	 ****************************************************************************
	 */
	public Encoder getEncoder( byte dimension ) {
		Encoder encoder = null;
		// Dimension 1 selects x and 2 selects y; any other value returns null.
		switch( dimension ) {
			case 1: // horizontal
				encoder = this.xEncoder;
			break;

			case 2: // vertical
				encoder = this.yEncoder;
			break;
		}
		return encoder;
	}

    /* (non-Javadoc)************************************************************
     *
     * Finds, for each limit, the last point that lies inside the viewport.
     *
     * Used for labeling the limits.
     * 
     * @param xEnds: xvalues of the end points, indexed by limit
     * @param yEnds: yvalues of the end points, indexed by limit
     *****************************************************************************
     */
	private void getCurveEndPoints(Object[] xEnds, Object[] yEnds) {
		
		// Non-numeric axes get placeholder bounds 0..1. They are never compared, because only
		// NumericVariable values are tested against bounds.
		double xMin = numericX ? ((ContinuousRangeToNumericMap)(Object)xEncoder.getValueMap()).getInputMin() : 0;
		double xMax = numericX ? ((ContinuousRangeToNumericMap)(Object)xEncoder.getValueMap()).getInputMax() : 1;
		double yMin = numericY ? ((ContinuousRangeToNumericMap)(Object)yEncoder.getValueMap()).getInputMin() : 0;
		double yMax = numericY ? ((ContinuousRangeToNumericMap)(Object)yEncoder.getValueMap()).getInputMax() : 1;		
  		
		int n = xvalueVar.getValueCount();

		Variable sortedUCL=null, sortedCTL=null, sortedLCL=null, sortedX;


		if( numericX ) {
			sortedX = new NumericVariable();
			((NumericVariable)sortedX).connectFrom( (NumericVariable)xvalueVar );   
		} else {
			sortedX = new StringVariable();
			((StringVariable)sortedX).connectFrom( (StringVariable)xvalueVar );   
		}

		Variable lclVar = getLimitVariable( 1 );
		if(lclVar!=null) {
			sortedLCL = new NumericVariable();
			((NumericVariable)sortedLCL).connectFrom( (NumericVariable)lclVar ); 
		}
		
		Variable ctlVar = getLimitVariable( 2 );
		if(ctlVar!=null) {
			sortedCTL = new NumericVariable();
			((NumericVariable)sortedCTL).connectFrom( (NumericVariable)ctlVar );
		}
		
		Variable uclVar = getLimitVariable( 0 );
		if(uclVar!=null) {
			sortedUCL = new NumericVariable();
			((NumericVariable)sortedUCL).connectFrom( (NumericVariable)uclVar );
		}
		
		// sort y's along the xvar so we can tell if they're viewable
		if( numericX ){
			VariableProcessor vp = new VariableProcessor();
			vp.addVariable( sortedX );
			if(sortedLCL!=null) {
				vp.addVariable( sortedLCL );
			}
			if(sortedCTL!=null) {
				vp.addVariable( sortedCTL );
			}
			if(sortedUCL!=null) {
				vp.addVariable( sortedUCL );
			}
			// The limit copies are sorted together with x, so row j refers to the same observation
			// in every sorted variable.
			vp.setSort( sortedX , 1 );
		}

		sortedX.getValueCount();
		boolean lcl = false, ctl = false, ucl = false;
		// The walk runs from the last row backward. The first row in view for each limit becomes
		// its end point, and the loop stops once all three are found. Any limit never found leaves
		// its slot in xEnds and yEnds as passed in.
		for( int j=n-1; j>=0; j-- ){
			try {
				// Slot 1 holds the lower limit, 2 the center line and 0 the upper limit, matching
				// the limit indices.
				if( !lcl && isDataInsideViewport( j, sortedX, sortedLCL, xMin, xMax, yMin, yMax) ) {
	   				if( numericX ) {
	   					xEnds[1]=new Double(((NumericVariable)sortedX).value.getValue(j));
					} else {
	   					xEnds[1]=((StringVariable)sortedX).value.getValue(j);
					}
					if(lclVar!=null) {
						yEnds[1]=new Double(((NumericVariable)sortedLCL).value.getValue(j));
					} else {
						// no limit variable: use the constant limit value
						double d = getLimitValue( 1 );
						yEnds[1]=new Double(d);
					}
					lcl=true;
				}
				if( !ctl && isDataInsideViewport( j, sortedX, sortedCTL, xMin, xMax, yMin, yMax ) ) {
					if( numericX ) {
						xEnds[2]=new Double(((NumericVariable)sortedX).value.getValue(j));
					} else {
	   					xEnds[2]=((StringVariable)sortedX).value.getValue(j);
	          		}
					if(ctlVar!=null) {
						yEnds[2]=new Double(((NumericVariable)sortedCTL).value.getValue(j));   
		  			} else {
						// no limit variable: use the constant limit value
						double d = getLimitValue( 2 );
						yEnds[2]=new Double(d);
		  			}
					ctl=true;
				}
				if( !ucl && isDataInsideViewport(j, sortedX, sortedUCL, xMin, xMax, yMin, yMax ) ) {
					if( numericX ) {
						xEnds[0]=new Double(((NumericVariable)sortedX).value.getValue(j));
					} else {
	   					xEnds[0]=((StringVariable)sortedX).value.getValue(j);
	          		}
					if(uclVar!=null) {
						yEnds[0]=new Double(((NumericVariable)sortedUCL).value.getValue(j));   
		  			} else {
						// no limit variable: use the constant limit value
						double d = getLimitValue( 0 );
						yEnds[0]=new Double(d);
		  			}
					ucl=true;
				}
			} catch(MissingValueException mve) {
				continue;
			}
			if(lcl&&ctl&&ucl) {
				break;
			}
		}
	}

	/** 
	 * Determine if the data points are within the viewport, 
	 * we want this to create consistant labels.
	 * 
     ****************************************************************************
	 */
	private boolean isDataInsideViewport(int j, Variable x, Variable y, double xMin, double xMax, double yMin, double yMax) {
		
		// tolerance so that points lying exactly on the boundary count as inside
		double delta=1e-6; 
    
		boolean xIn = true, 
				yIn = true;
		
		// If a value is missing, the flag being tested keeps its true value and any later test is
		// skipped, so the point counts as inside.
		try {
			// here we check if the data points are not within the viewport
			if( x!=null && x instanceof NumericVariable && 
			    ( ((NumericVariable)x).value.getValue(j) > xMax + delta || 
                  ((NumericVariable)x).value.getValue(j) < xMin - delta )
              ) {
				xIn = false;
			}
			if (y!=null && y instanceof NumericVariable && 
				( ((NumericVariable)y).value.getValue(j) > yMax + delta || 
                  ((NumericVariable)y).value.getValue(j) < yMin - delta )
				) {
				yIn = false;
			}		
		} catch (MissingValueException mve) {
			// we're missing one 
		}
		
		return(xIn&&yIn); 
	}
	
	
	public double getPreferredOffset(byte dimension) {
		// The preferred offset is twice the larger of (2 * line width - 1) and 5. For example,
		// width 3 gives 10 and width 4 gives 14. The result is the same for both dimensions.
		double width = joinStyle.getWidth()*2-1;
		double top = (int)Math.round( 5.0*StatGraph.getGapScaleFactor() );
		return 2.0*Math.max( width, 5.0 );
	}


	public Insets getPreferredOuterMargin() {
		// isCurveLabeled always returns true, so the label margin is always computed.
		return this.isCurveLabeled() ? getLabelMargin() : zeroInsets;
	}

	private Insets getLabelMargin() {
		int top = 0;
		int right = 0;

		// top margin from the sigma legend ascent
		double offset = 6;
		// The 6-pixel gap is scaled and rounded, e.g. a factor of 1.5 gives 9.
		offset = Math.floor(offset*StatGraph.gapScaleFactor+0.5);

		if( sigmaLegendOn ) {

			if( sigmaLegendText[0] != null ) {
				// The ascent is rounded to the nearest pixel, e.g. 11.6 becomes 12. Only the first
				// sigma line sets the top margin.
				top = (int)(sigmaLegendText[0].getBoundsAscent()+0.5);
				int width = sigmaLegendText[0].getWidth()+(int)offset;
				right = Math.max( right, width );
			}
			if( sigmaLegendText[1] != null ) {
				int width = sigmaLegendText[1].getWidth()+(int)offset;
				right = Math.max( right, width );
			}
		}

		QCLimit limit;
		// right margin - widest of the sigma legend and limit labels
		limit = getLimit( 0 );
		if( limit.labelOn && limit.text != null ) {

			int width = limit.text.getWidth()+(int)offset;
			right = Math.max( right, width );

		}
		limit = getLimit( 2 );
		if( limit.labelOn && limit.text != null ) {

			int width = limit.text.getWidth()+(int)offset;
			right = Math.max( right, width );

		}
		limit = getLimit( 1 );
		if( limit.labelOn && limit.text != null ) {

			int width = limit.text.getWidth()+(int)offset;
			right = Math.max( right, width );
		}

		// right margin - also the zone values when they are placed outside on the right
		boolean zoneLabels = zoneValues && zoneValuePosition == QCZone.ZoneValuePos.OUTER_RIGHT;
		if( zoneLabels ) {

			Font font = zoneLabelStyle.getFont();

			// A context with no transform, no antialiasing and no fractional metrics measures the
			// zone labels.
			FontRenderContext frc = new FontRenderContext(null, false, false );
			QCZone zoneA = getZone(QCZone.Zone.A);
			QCZone  zoneB = getZone(QCZone.Zone.B);
			QCZone  zoneC =  getZone(QCZone.Zone.C);

			String label;
			label = zoneA.upperLabel;
			if( label != null && label.length() > 0) {
				java.awt.geom.Rectangle2D r = font.getStringBounds( label, frc );
				// Zone label widths are truncated and get no added gap, unlike limit labels.
				int width = (int)r.getWidth();
				right = Math.max( right, width );
			}

			label =  zoneB.upperLabel;
			if( label != null && label.length() > 0 ) {
				java.awt.geom.Rectangle2D r = font.getStringBounds( label, frc );
				int width = (int)r.getWidth();
				right = Math.max( right, width );
			}

			label =  zoneC.upperLabel;
			if( label != null && label.length() > 0) {
				java.awt.geom.Rectangle2D r = font.getStringBounds( label, frc );
				int width = (int)r.getWidth();
				right = Math.max( right, width );
			}

			label = zoneA.lowerLabel;
			if( label != null && label.length() > 0) {
				java.awt.geom.Rectangle2D r = font.getStringBounds( label, frc );
				int width = (int)r.getWidth();
				right = Math.max( right, width );
			}

			label =  zoneB.lowerLabel;
			if( label != null && label.length() > 0 ) {
				java.awt.geom.Rectangle2D r = font.getStringBounds( label, frc );
				int width = (int)r.getWidth();
				right = Math.max( right, width );
			}

			label =  zoneC.lowerLabel;
			if( label != null && label.length() > 0) {
				java.awt.geom.Rectangle2D r = font.getStringBounds( label, frc );
				int width = (int)r.getWidth();
				right = Math.max( right, width );
			}

		}

		Insets labelMargin = new Insets(top, 0, 0, right);
		return labelMargin;
	}

	public int getPreferredMarginTop() {
		// This matches the top margin computed in getLabelMargin.
		int top = ( this.sigmaLegendOn && sigmaLegendText[0] != null )
				? (int)(sigmaLegendText[0].getBoundsAscent()+0.5) : 0;
		return top;
	}


	public void setDebug( boolean on ) {
		this.debug = on;
	}

	public void setTransparency( double d ) {
		this.transparency = d;
	}

	public void setInFill( boolean fill ) {
		this.fillOn = fill;
	}

	public boolean getInFill() {
		return this.fillOn;
	}

	public boolean isCurveLabeled() {
		return true;
	}

	public boolean isProtectedLine() {
		return labelProtected;
	}

	public void setProtectedLine( boolean b ) {
		labelProtected = b;
	}

	public void setJoinStyle( LineAttrs style ) {
		this.joinStyle = style;

	}

	public void setUnicodeStyle( TextStyle style ) {
		// All three limits and both sigma texts must already exist, or this throws
		// NullPointerException.
		this.limits[1].setUnicodeStyle( style );
		this.limits[2].setUnicodeStyle( style );
		this.limits[0].setUnicodeStyle( style );
		this.sigmaLegendText[0].setUnicodeStyle( style );
		this.sigmaLegendText[1].setUnicodeStyle( style );
	}
	

	public LineAttrs getJoinStyle() {
		return this.joinStyle;

	}

	public QCLimit getLimit( int iLimit ) {
		return this.limits[iLimit];
	}
	/**
	 * Returns the value of limit iLimit for group igrp.
	 */
	public double getLimit( int iLimit, int igrp ) {
		return this.limits[iLimit].getValue(igrp);
	}

	/**
	 * Sets display, line and label together, unlike the separate line and label setters.
	 */
	public void setLimitDisplay( int iLimit, boolean on ) {
		this.limits[iLimit].display = on;
		this.limits[iLimit].lineOn = on;
		this.limits[iLimit].labelOn = on;
	}

	public void setLimitLineOn( int iLimit, boolean on ) {
		this.limits[iLimit].display = on;
		this.limits[iLimit].lineOn = on;
	}

	public void setPhaseLimitLabelsOn( boolean on ) {
		this.phaseLimitLabels = on;
	}
	public boolean getPhaseLimitLabels() {
		return this.phaseLimitLabels;
	}
	
	public void setZoneLabelsOn( boolean on ) {
		this.zoneLabels = on;
	}
	public boolean getZoneLabels() {
		return zoneLabels;
	}

	public void setZoneValuesOn( boolean on) {
		this.zoneValues = on;
	}
	public boolean getZoneValues() {
		return zoneValues;
	}
	
	public void setLimitLabelOn( int iLimit, boolean on ) {
		this.limits[iLimit].display = on;
		// The label can only be on if the line is already on, so call setLimitLineOn first.
		// display still follows the argument.
		this.limits[iLimit].labelOn = on? this.limits[iLimit].lineOn: false;
	}

	/**
	 * @param iLimit Index of the limit: 0 upper, 1 lower, 2 center.
	 */
	public void setLimitText( int iLimit, String s, Vector attrs ) {
		QCLimit limit = getLimit(iLimit);
		QCStylizedText text = limit.text;
		text.label = s;
		text.labelAttributes = attrs;
		text.build();
		// labelOn follows only whether s has text. This replaces any earlier setLimitLabelOn
		// choice, even when the line is off.
		limit.labelOn = ( s == null ) || ( s.length() == 0 ) || s.equals("") ? false : true;

	}

	public void setLimitText( int iLimit, String s ) {
		QCLimit limit = getLimit(iLimit);
		QCStylizedText text = limit.text;
		text.label = s;
		text.labelAttributes = null;
		text.build();
		limit.labelOn = ( s == null ) || ( s.length() == 0 ) || s.equals("") ? false : true;

	}
	/**
	 * With no index, this reports the lower limit.
	 */
	public boolean getLimitLineOn() {
		return getLimitLineOn(1);
	}

	public boolean getLimitLineOn( int iLimit ) {
		boolean rc;
		// schemeType must be set first; a switch on a null enum throws NullPointerException.
		switch(this.schemeType) {
			// Under the two-sided scheme every limit line reports on, whatever its lineOn flag
			// says.
			case SCHEME_TWOSIDED:
				rc = true;
				break;
			default:
				rc = this.limits[iLimit].lineOn;
			break;
		}
		return rc;
	}

	public boolean getLimitLabelOn( int iLimit ) {
		return this.limits[iLimit].labelOn;
	}


	public QCStylizedText getLimitText( int iLimit ) {
		return this.limits[iLimit].text;
	}

	/**
	* Set the text and optional attributes for the sigma legend text.
	*
	* @param iLine The line index (0 or 1)
	* @param s     The text
	* @param attrs The text attributes
	*/
	public void setSigmaText( int iLine, String s, Vector attrs ) {
		// An index outside 0..1 is ignored. The text is not rebuilt here and no label flag
		// changes.
		if( iLine >= 0 && iLine < 2)
		{
			sigmaLegendText[iLine].label = s;
			sigmaLegendText[iLine].labelAttributes = attrs;
		}
	}

	public QCStylizedText[] getSigmaText() {
		return this.sigmaLegendText;
	}

	/**
	 * Set whether zone lines are drawn; turning them on enables zones.
	 */
	public void setZoneLine( boolean b ) {
		// Turning lines off leaves zonesOn as it was.
		zoneLine = b;
		if( b == true ) {
			zonesOn = true;
		}
	}

	public boolean zoneLine() {
		return zoneLine;
	}

	/**
	 * Set whether zones are filled; turning fill on enables zones.
	 */
	public void setZoneFill( boolean b ) {
		// Turning fill off leaves zonesOn as it was.
		zoneFill = b;
		if( b == true ) {
			zonesOn = true;
		}
	}

	public boolean zoneFill() {
		return zoneFill;
	}

	public void setZone(char zone, double upperLimit, double lowerLimit,
					String label, QCZone.ZoneLabelPos labelPosition, QCZone.ZoneValuePos valuePosition, String upperLabel, String lowerLabel ) {
		QCZone z = getZone(zone);
		z.init(zone, upperLimit, lowerLimit, label, labelPosition, valuePosition, upperLabel, lowerLabel);
		// Label and value positions are kept for the whole overlay, so the last setZone call wins.
		// getLabelMargin reads zoneValuePosition.
		this.zoneLabelPosition = labelPosition;
		this.zoneValuePosition = valuePosition;
	}

	public QCZone getZone(char zone) {
		int i = QCZone.getZoneIndex( zone );
		return zones[i];
	}

	public QCZone getZone(QCZone.Zone type) {
		QCZone z=null;
		switch( type ) {
			// Zones A, B and C sit at indices 0, 1 and 2.
			case A: z = zones[0]; break;
			case B: z = zones[1]; break;
			case C: z = zones[2]; break;
		}
		return z;
	}

	public QCZone getZone(int i) {
		return zones[i];
	}


}
