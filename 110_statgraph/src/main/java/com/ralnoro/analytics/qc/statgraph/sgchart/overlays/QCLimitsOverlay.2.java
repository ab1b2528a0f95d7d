package com.ralnoro.analytics.qc.statgraph.sgchart.overlays;

import com.ralnoro.analytics.qc.statgraph.QCShewhart;
import com.ralnoro.graphics.applets.statgraph.StatGraph;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.CRD;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.ColumnMetadata;
import com.ralnoro.graphics.applets.statgraph.sgchart.data.DataModel;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.ColorEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.Encoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.encoder.PositionEncoder;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.util.gtk.ColorMapper;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMap;
import com.ralnoro.graphics.util.gtk.ContinuousRangeToNumericMapper;
import com.ralnoro.graphics.util.gtk.GTKFormat;
import com.ralnoro.graphics.util.gtk.NumericMapper;
import com.ralnoro.graphics.util.gtk.NumericProperty;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StringToNumericMap;
import com.ralnoro.graphics.util.gtk.StringToNumericMapper;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.TextStyle;
import com.ralnoro.graphics.util.gtk.ValueMap;
import com.ralnoro.graphics.util.gtk.Variable;
import com.ralnoro.text.SASFormat;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.ArrayList;
import java.util.MissingResourceException;

/**
 * Overlay that draws the upper, lower and center control limits with their curve labels, zone
 * value labels and the sigma legend.
 */
public class QCLimitsOverlay extends QCOverlay 
{
	// mapped x position
	private NumericProperty pointX = new NumericProperty();
    protected ColorEncoder colorEncoder;
 
    private NumericVectorVariable numericXVar;
   
    private boolean numericFillColor;  // numeric or discrete
    private boolean numericLineColor; // numeric or discrete 
    private boolean numericLine; // numeric or discrete 

	// indexed 0 = UCL, 1 = LCL, 2 = CTL
	private QCLimit[] limits = new QCLimit[3];
    
	private QCStylizedText[] sigmaLegendText= new QCStylizedText[2];
	private boolean zoneValues = false;            
	private QCZone.ZoneValuePos zoneValuePosition = QCZone.ZoneValuePos.INNER_LEFT;
	protected TextStyle	zoneLabelStyle = new TextStyle();

	// data ranges from the connected data variables for each encoding properties
    // that these affect
    protected DataRange xRange = null;
    protected DataRange fillColorRange = null;
    protected DataRange lineColorRange = null;
    protected DataRange lineRange = null;
    protected DataRange phaseRange = null;
	protected QCLimitScheme schemeType;
	private Variable fillColorVar=null;
	private Variable lineColorVar=null;
	private Variable lineVar=null;

	/** Draws the sigma legend, the outer zone value labels and the limit curve labels. */
    public void drawLabels(Object canvas,boolean highlightDraw) {
		Graphics2D g = (Graphics2D)canvas;
		// Labels sit to the right of the plot area, outside any clip left by the data drawing.
		g.setClip(null);

  	  	double xAxisUpper = xEncoder.getUpperLimit();
  	  	double xAxisLower = xEncoder.getLowerLimit();
  	  	double xAxisLength = xAxisUpper - xAxisLower;
  	  	double xAxisMax = xEncoder.getOutputMax();
  	  	double xAxisMin = xEncoder.getOutputMin();
  	  	double xAxisWidth = xAxisMax - xAxisMin;
  	  	double innerMarginLeft = xAxisMin - xAxisLower; 
  	  	double innerMarginRight = xAxisUpper - xAxisMax; 

  	  	double yAxisUpper = yEncoder.getUpperLimit();
  	  	double yAxisLower = yEncoder.getLowerLimit();
  	  	double yAxisLength = yAxisUpper - yAxisLower;
  	  	double yAxisMax = yEncoder.getOutputMax();
  	  	double yAxisMin = yEncoder.getOutputMin();
  	  	double yAxisWidth = yAxisMax - yAxisMin;
  	  	double innerMarginTop = yAxisMin - yAxisLower; 
  	  	double innerMarginBottom = yAxisUpper - yAxisMax; 

  	  	double offset = 6.0;
  	  	// The gap scales with the display, rounded to whole pixels, so a scale factor of 1.5 gives
  	  	// 9.
  	  	offset = Math.floor(offset * StatGraph.gapScaleFactor+0.5);
        double xorigin = outerAxisBounds.getX();
        double yorigin = outerAxisBounds.getY();
  	  	int x = (int)(xorigin+xAxisLength + offset);  
  	  	int y = (int)yorigin;
  	  	
  	  	if (sigmaLegendText[0]!=null) {
  	  		QCStylizedText text = sigmaLegendText[0];
  	  	    text.setOrigin(x,y);
  	  	    text.draw(g);
  	  	}
  	  	if (sigmaLegendText[1]!=null) {
  	  		QCStylizedText text = sigmaLegendText[1];
  	  	    int height = sigmaLegendText[1].getHeight();
  	  	    // The second legend line is placed one text height below the first.
  	  	    text.setOrigin(x,y+height);
  	  	    text.draw(g);
  	  	}
		ContinuousRangeToNumericMapper map = (ContinuousRangeToNumericMapper)yvalueMapper;

		// draw the zone value labels to the right of the axis
      	if (zoneValues && zoneValuePosition==QCZone.ZoneValuePos.OUTER_RIGHT) {
      		Font font	 	= zoneLabelStyle.getFont();
			double height = font.getSize()/2.0;
			Color color 	= zoneLabelStyle.getColor();
			g.setStroke(new BasicStroke(1));
			g.setFont(font);
			g.setColor(color);
			QCZone zoneA = getZone(QCZone.Zone.A);
			QCZone zoneB = getZone(QCZone.Zone.B);
			QCZone zoneC = getZone(QCZone.Zone.C);
	   		// Zone A's upper label marks the A/B boundary, so it is placed at zone B's upper
	   		// limit; the other three labels follow the same pattern.
	   		String label = zoneA.upperLabel;
	   		if (label!=null && label.length()>0) {
				double d = zoneB.upperLimit;
				// Mapped values grow upward but screen y grows downward, so the mapped value is
				// subtracted from the bottom of the axis.
				y = (int)(yorigin+yAxisUpper-map.getValue(d));
				// Half the font size moves the baseline down so the text centers on the boundary
				// line, e.g. 12 pt gives 6.
				y += height;
				g.drawString(label, x, y);
	   		} 
	   		label = zoneB.upperLabel;
	   		if (label!=null && label.length()>0) {
				double d = zoneC.upperLimit;
				y = (int)(yorigin+yAxisUpper-map.getValue(d));
				y += height;
				g.drawString(label, x, y);
	   		} 
	   		label = zoneB.lowerLabel;
	   		if (label!=null && label.length()>0) {
				double d = zoneC.lowerLimit;
				y = (int)(yorigin+yAxisUpper-map.getValue(d));
				y += height;
				g.drawString(label, x, y);
	   		} 
	   		label = zoneA.lowerLabel;
	   		if (label!=null && label.length()>0) {
				double d = zoneB.lowerLimit;
				y = (int)(yorigin+yAxisUpper-map.getValue(d));
				y += height;
				g.drawString(label, x, y);
	   		} 
      	}
		// now draw limit names and reposition if needed to avoid overlap
      	if (isCurveLabeled()) {
    		QCLimit lcl		= getLimit(1);
    		QCLimit ctl	= getLimit(2);
    		QCLimit ucl	= getLimit(0);
    		// place curve labels at the y-position of the last non-missing limit value
    		boolean uclLabelOn=false,ctlLabelOn=false,lclLabelOn=false;
            // Each flag is saved before a missing last value turns it off, so it can be restored
            // after drawing.
            if (ucl!=null) {
            	uclLabelOn = ucl.getLabelOn();
            	double d = ucl.getLastNonMissingValue();
            	if (Double.isNaN(d)) ucl.setLabel(false);
            	else {
                	QCStylizedText text = ucl.text;
                	y = (int)(yorigin+yAxisUpper-map.getValue(d));
                	// A third of the ascent, rounded, lowers the baseline so the text centers on
                	// the limit line, e.g. ascent 12 gives 4.
                	y += (int)(text.getFontAscent()/3.0+0.5);
  	  	            text.setOrigin(x,y);
            	}
            }
            if (ctl!=null) {
            	ctlLabelOn = ctl.getLabelOn();
            	double d = ctl.getLastNonMissingValue();
            	if (Double.isNaN(d)) ctl.setLabel(false);
            	else {
	            	QCStylizedText text = ctl.text;
	            	y = (int)(yorigin+yAxisUpper-map.getValue(d));
	            	y += (int)(text.getFontAscent()/3.0+0.5);
	  	  	        text.setOrigin(x,y);
            	}
            }
            if (lcl!=null) {
            	lclLabelOn = lcl.getLabelOn();
            	double d = lcl.getLastNonMissingValue();
            	if (Double.isNaN(d)) lcl.setLabel(false);
            	else {
	            	QCStylizedText text = lcl.text;
	            	y = (int)(yorigin+yAxisUpper-map.getValue(d));
	            	y += (int)(text.getFontAscent()/3.0+0.5);
	  	  	        text.setOrigin(x,y);
            	}
 	        }
            // This must run after all three origins are set, since it moves the UCL and LCL labels
            // relative to the CTL label.
            avoidCollisions();
            if (ucl!=null && ucl.labelOn) {
            	ucl.text.draw(g);  
            	ucl.setLabel(uclLabelOn); // restore for next draw pass
            }
            if (ctl!=null && ctl.labelOn) {
            	ctl.text.draw(g);  
            	ctl.setLabel(ctlLabelOn); // restore for next draw pass
            }
            if (lcl!=null && lcl.labelOn) {
            	lcl.text.draw(g);  
            	lcl.setLabel(lclLabelOn); // restore for next draw pass
            }
      	}
	}

    /**
     * Places the CTL label first, then keeps the UCL label between the top of the area and the CTL
     * label, and the LCL label between the CTL label and the axis bottom; a label that cannot fit
     * is turned off and a note is printed.
     */
    private void avoidCollisions() {
      	double yOrigin = outerAxisBounds.getY();
      	double yAxisUpper = yEncoder.getUpperLimit();
      	double yAxisMin = yOrigin+yAxisUpper;
      	double yAxisMax;
      	// The upper bound is the top of the plot, or just below the second sigma legend line when
      	// that line exists.
      	if (sigmaLegendText[1]==null) yAxisMax = yOrigin;
    	else {
    		double descent = sigmaLegendText[1].getFontDescent();
    		yAxisMax = sigmaLegendText[1].y+descent;
    	}
      	double yLabelUpper = yOrigin+yAxisUpper; 
      	double yLabelLower = yOrigin; 
      	QCLimit ucl	= getLimit(0);
      	QCLimit ctl	= getLimit(2);
      	QCLimit lcl	= getLimit(1);
      	
		if (ctl!=null && ctl.labelOn) {
			QCStylizedText text = ctl.text;
		  	int y = text.y;
		  	// A y of -1 is treated as unplaced, and the label is dropped.
		  	if (y==-1) ctl.labelOn = false;
		  	else {
		    	yLabelLower = y;
		    	double height = text.getHeight();
		    	yLabelUpper = y-height;
		    	ctl.labelOn = yLabelUpper>yAxisMax; // drop the label if it reaches the top
		  	}
        	if (!ctl.labelOn) {
            	try {
					String msg = RB.getStringResource("QCLimitsOverlay.","ctlSuppressed.txt");
					// A missing note resource is ignored; only the note is skipped.
					StatGraph.printNote(msg,false);		
        		} catch (MissingResourceException mre) {}
      		}
      	}
        
      	if (ucl!=null && ucl.labelOn) {
      		QCStylizedText text = ucl.text;
      		int y = text.y;
      		if (y==-1) ucl.labelOn = false;
	      	else {
		      	double ascent = text.getFontAscent();
		       	double height = text.getHeight();
		    	// With ascent 12 the margin is 3, so the UCL label is moved only when there are at
		    	// least 15 pixels between the top bound and the CTL label.
		    	double offset = ascent/4.0;
		      	if (yLabelUpper-yAxisMax>=ascent+offset) { // shift only if there is room for the label
		  	        	// The first clamp keeps the text top below the upper bound, and the second
		  	        	// keeps the baseline above the CTL label's top.
		  	        	if (y-ascent<yAxisMax) y = (int)(yAxisMax+offset+ascent);
		  	        	if (y+offset>yLabelUpper) y = (int)(yLabelUpper-offset);
		      	} 
		      	text.y = y;
		      	ucl.labelOn = y<=yLabelUpper && y-ascent>=yAxisMax; // draw only if the label fits between the top and the CTL label
		  	}
        	if (!ucl.labelOn) {
            	try {
					String msg = RB.getStringResource("QCLimitsOverlay.","uclSuppressed.txt");
					StatGraph.printNote(msg,false);		
        		} catch (MissingResourceException mre) {}
      		}
      	}

      	// LCL label should not be placed above CTL label.
      	if (lcl!=null && lcl.labelOn) {
      		QCStylizedText text = lcl.text;
	      	int y = text.y;
 	      	if (y==-1) lcl.labelOn = false;
	      	else {
	      		double ascent = text.getFontAscent();
	         	double height = text.getHeight();
	        	double offset = ascent/4.0;
	       	    // Same rule as the UCL, measured between the CTL baseline and the axis bottom.
	       	    if (yAxisMin-yLabelLower>=ascent+offset) { // shift only if there is room for the label
		         	// check if y too big
		        	if (y>yAxisMin) y = (int)yAxisMin;
		        	// check if y too small
		        	if (y-(ascent+offset)<yLabelLower) {
		          		y = (int)(yLabelLower+ascent+offset);
			      	}
	      	  	}
		      	text.y = y;
		      	// This reads the CTL label's position, so a CTL limit must be present when an LCL
		      	// label is shown.
		      	lcl.labelOn = !(lcl.text.y-ascent<ctl.text.y);
	      	}
        	if (!lcl.labelOn) {
            	try {
					String msg = RB.getStringResource("QCLimitsOverlay.","lclSuppressed.txt");
					StatGraph.printNote(msg,false);		
	   			} catch (MissingResourceException mre) {}
      		}
      	}
	}

	@Override
	public void setModel(CRD aModel) {
		super.setModel(aModel);
		
		// Variables must be connected before the limits take the model and before any range is
		// rebuilt from them.
		connectVars();

		QCLimit lcl	= getLimit(1);
		if (lcl!=null) lcl.setModel(aModel);
		QCLimit ctl	= getLimit(2);
		if (ctl!=null) ctl.setModel(aModel);
		QCLimit ucl	= getLimit(0);
		if (ucl!=null) ucl.setModel(aModel);
		updateXRange();
		updateLimitRange(1);
		updateLimitRange(2);
		updateLimitRange(0);
		updateLineRange();
		updateLineColorRange();
		updateFillColorRange();
	}

	/** Connects the x variable and the limit variables from the model. */
	protected void connectVars() {
		int nx = model.getRowCount();

		QCShewhart.getLowerSubgrpIndex();
		QCShewhart.getUpperSubgrpIndex();
 
		if (model.isAvailable(10)) {  // x variable
			numericX = model.getColumnClass(10)==Double.class;
			xvalueVar = discreteX 
					? connectCategory((short) 10, missingCategoryOn)
	  				: connectRaw((short) 10);
	  		// A numeric x shown as discrete keeps its category variable for drawing, plus a
	  		// numeric copy that orders the ordinal range.
	  		if (numericX && discreteX) { 
	  			// keep the numeric x values for the ordinal range
	  			numericXVar = new NumericVectorVariable();
	  			numericXVar.connectFrom(model.getDoubleColumn(10));
	  			SASFormat fmt = ((ColumnMetadata)model.getColumnLabel(10)).getFormat();
					// A column with no format falls back to the model's default format.
					if (fmt==null) fmt = DataModel.defaultFormat;
				numericXVar.setFormat(new GTKFormat(fmt));
	  		}
	  		if (discreteX) {
		  		// if ordinal, then kept as category variable
	  			numericDiscreteX = numericX;
	  			// From here on, numericX is true only for a continuous x; a discrete numeric x is
	  			// tracked through numericDiscreteX.
	  			numericX = false;
	  		}
		} else {
			xvalueVar = null;			
		}

		if (model.isAvailable(752)) {  // lower limit
			NumericVariable var = (NumericVariable)connectRaw((short) 752);
			QCLimit limit = getLimit(1);
			limit.setXVar(xvalueVar);
			limit.setVariable(var);
		}
		if (model.isAvailable(753)) {  // center line
			NumericVariable var = (NumericVariable)connectRaw((short) 753);
			QCLimit limit = getLimit(2);
			limit.setXVar(xvalueVar);
			limit.setVariable(var);
		}		
		if (model.isAvailable(751)) {  // upper limit
			NumericVariable var = (NumericVariable)connectRaw((short) 751);
			QCLimit limit = getLimit(0);
			limit.setXVar(xvalueVar);
			limit.setVariable(var);
		}
		if (model.isAvailable(787)) {
			NumericVariable var = (NumericVariable)connectRaw((short) 787);
			Object value = nx>0?Variable.getValue(var,0,false):null;
			value = nx>1?Variable.getValue(var,1,false):null;
		}
		// reset the fill and line variables
		fillColorVar = null;
		numericFillColor=false;
		lineColorVar = null;
		numericLineColor = false;
		lineVar = null;
		numericLine = false;
	}
	

	/** Rebuilds the x range from the x variable and notifies listeners. */
	protected void updateXRange() {
		DataRange newRange = null;
		DataRange oldRange = xRange;

		if (xvalueVar != null) {
			// A numeric x counts all values, a discrete x only distinct ones; zero values leaves
			// no range.
			int num = numericX ? xvalueVar.getValueCount() : xvalueVar.getUniqueValueCount();
			if (num > 0) {
					if (numericX)
						newRange = makeContinuousRange((NumericVariable)xvalueVar,(short) 10,!xUnionAllPages);
					else if (numericDiscreteX)
						newRange = makeOrdinalRange((StringVariable) xvalueVar, num, numericXVar, (short) 10,!xUnionAllPages);
					else
						newRange = makeDiscreteRange((StringVariable) xvalueVar, num, (short) 10,!xUnionAllPages);
				if (newRange != null)
					newRange.setLabel(xvalueVar.getLabel());
			} else {
				newRange = null;
			}
		}
		// set the format if needed
		setFormat(newRange, 10);

		// compare the new range to the old range, using the old one if
		// they're equal
		if (newRange != null && newRange.equals(oldRange)) {
			newRange = oldRange;
		}

		// set the new range as the current range
		xRange = newRange;

		// let listeners know about the change in the range
		fireRangeEvent((byte) 1,oldRange,newRange);
	}
	
	protected void updateLimitRange(int iLimit) {
  		QCLimit limit = limits[iLimit];
		// A hidden limit keeps its previous range and fires no event.
		if (!limit.display) return;   // no range for a limit that is not displayed
		DataRange newRange = null;
		DataRange oldRange = getLimitRange(iLimit);
		
		// compare the new range to the old range, using the old one if they're equal
		if (newRange != null && newRange.equals(oldRange))
			newRange = oldRange;
		Variable var = getLimitVariable(iLimit);
		short role = getRole(iLimit);
		if (var!=null) { 
			int num = var.getValueCount();
			if (num > 0) {
					newRange = makeContinuousRange((NumericVariable) var,role,!yUnionAllPages);
					newRange.setLabel(var.getLabel());
			}
		} else {
			// A limit with no variable but a constant value gives a zero-width range at that
			// value.
			double d = getLimitValue(iLimit);
			if (!Double.isNaN(d)) {
				newRange = new ContinuousRange(d,d);
			}
		}
		
		// set the format if needed
		setFormat(newRange, role);
		if (newRange != null && newRange.equals(oldRange)) newRange = oldRange;

		// set the new range as the current range
		setRange(iLimit,newRange);

		// let listeners know about the change in the range
		fireRangeEvent((byte) 2,oldRange,newRange);
	}
	
	protected void updatePhaseRange(QCBlockOverlay phase) {
		DataRange newRange = null;
		DataRange oldRange = phaseRange;
		if (phaseVar != null && phase.getLegend()) {
			if (newRange != null && newRange.equals(oldRange)) {
				newRange = oldRange;
			}

			short role = hasPhaseIndexVar() ? (short) 44
					: (short) 3;
			int num = phaseVar.getValueCount();
			if (num > 0) {
				newRange = makeContinuousRange(phaseVar, role,false);
				newRange.setLabel(phaseVar.getLabel());
			}
			// set the format if needed
			setFormat(newRange, role);
			// compare the new range to the old range, using the old one if
			// they're equal
			if (newRange != null && newRange.equals(oldRange)) {
				newRange = oldRange;
			}
		}
	}

	protected void updateFillColorRange() {
	}

	protected void updateLineRange() {
	}

	protected void updateLineColorRange() {
	}

	/**
	 * provides the appropriate DataRange for the specified dimension
	 **/
	@Override
	public DataRange getDataRange(byte dimension) {
		ContinuousRange cr = null;
        switch(dimension) {
        case 1:	// x
            return xRange;
        case 2: // y: union of the three limit ranges
        	DataRange uclRange = getLimitRange(0);
        	DataRange ctlRange = getLimitRange(2);
        	DataRange lclRange = getLimitRange(1);
        	// No y range is reported until all three limit ranges exist.
        	if (uclRange==null || ctlRange==null || lclRange==null) return null;
        	double min = ((ContinuousRange)uclRange).getMin();
        	double max = ((ContinuousRange)uclRange).getMax();
        	// The union starts from a new range so the UCL range itself is not widened.
        	cr = new ContinuousRange(min, max);
        	cr.union(lclRange);
        	cr.union(ctlRange);
        	// Label and format come from the UCL range, falling back to the LCL range.
        	String label = uclRange.getLabel()!=null?uclRange.getLabel():lclRange.getLabel();
        	cr.setLabel(label);
        	SASFormat format = uclRange.getFormat()!=null?uclRange.getFormat(): lclRange.getFormat();
        	cr.setFormat(format);
        	return cr;
        case 4: // fill color
        	return fillColorRange;
 
        case 15: // line
        	return lineRange;
        case 17:  // line color
        	return lineColorRange;
        // Limit roles map to array slots: 51 is the LCL range, 52 the CTL range, 53 the UCL range.
        case 51:	
           return getLimitRange(1);
        case 52:	
            return getLimitRange(2);
        case 53:	
            return getLimitRange(0);
       default:				
    	   return null;
        }    
	}

	/**
	 * notifies the Overlay that the Encoder-mappped scaling System has changed.
	 * The specified encoder should be used henceforth for the specified dimension.
	 **/
	@Override
	public void setEncoder(byte dimension, Encoder encoder) {
		if (dimension==1) {
			// A null or non-position encoder for x or y is ignored and does not force a reconnect.
			if (!(encoder instanceof PositionEncoder))
				return;
			// The same encoder again leaves the network as it is.
			if (encoder!=null && encoder.equals(xEncoder)) return;
			xEncoder = (PositionEncoder)encoder;
		} else if (dimension==2) {
			if (!(encoder instanceof PositionEncoder))
				return;
			if (encoder!=null && encoder.equals(yEncoder)) return;
			yEncoder = (PositionEncoder)encoder;
		} else if (dimension==4) {
			colorEncoder = (ColorEncoder)encoder;
		}
		// Only a real encoder change reaches this line, and the network is rebuilt on the next
		// connectNetwork call.
		needConnect = true;
	}


    public void addXBBoxes(ArrayList xb, ArrayList x2b) {
    }

	public void setRotateXCurveLabels(boolean overlapped) {
    }
    
	public void setRotateX2CurveLabels(boolean overlapped) {
        
    }
    
	public boolean connectNetwork() {
		if (!needConnect) return true;		// encoders unchanged since the last connect
		// When a precondition fails, needConnect stays set, so the next call tries again.
		if (xRange==null) return false;
		if (xEncoder==null || yEncoder==null) return false; 
			
		networkRoot.removeAllElements();
        // apply the x encoder's format to the x variable
        SASFormat format = xEncoder.getInput().getFormat();
        if (format!=null && xvalueVar!=null) {
	        xvalueVar.setFormat(new GTKFormat(format));
		}
      	ValueMap xMap = xEncoder.getValueMap();
      	if (numericX) {
	      	// A numeric x needs a continuous map and a discrete x needs a string map; on a
	      	// mismatch nothing is connected.
	      	if (!(xMap instanceof ContinuousRangeToNumericMap)) return false;
	      	// An existing mapper of the right type is reused and given the new map.
	      	if (xvalueMapper==null || !(xvalueMapper instanceof ContinuousRangeToNumericMapper))
					xvalueMapper = new ContinuousRangeToNumericMapper();
			((ContinuousRangeToNumericMapper)xvalueMapper).setMap((ContinuousRangeToNumericMap)xMap);
	   	} else {
	      	if (!(xMap instanceof StringToNumericMap)) return false;
	      	if (xvalueMapper==null || !(xvalueMapper instanceof StringToNumericMapper))
					xvalueMapper = new StringToNumericMapper();
			((StringToNumericMapper)xvalueMapper).setMap((StringToNumericMap)xMap);
      	}
		pointX.connectFrom(xvalueMapper);
      	
    	// map y values through the y encoder
      	ValueMap yMap = yEncoder.getValueMap();
      	if (!(yMap instanceof ContinuousRangeToNumericMap)) return false;
		if (yvalueMapper==null || !(yvalueMapper instanceof ContinuousRangeToNumericMapper))
				yvalueMapper = new ContinuousRangeToNumericMapper();
		((ContinuousRangeToNumericMapper)yvalueMapper).setMap((ContinuousRangeToNumericMap)yMap);
		
		NumericMapper linePatternMapper = null;
		ColorMapper fillColorMapper=null;
		ColorMapper lineColorMapper=null;
		NumericMapper lineWidthMapper = null;
	      
		// The two-sided scheme builds a V-mask connector, and every other scheme builds the plain
		// limits connector.
		switch (schemeType) {
			case SCHEME_TWOSIDED:
				buildVMaskConnector();
				break;
			default:
		      	buildLimitsConnector();
				break;
		} 
		       
      	// The limits are initialized only after the connector is built, and needConnect is cleared
      	// last so any earlier return leaves it set.
      	initLimits();
		needConnect = false;
        return true;
    }

}
