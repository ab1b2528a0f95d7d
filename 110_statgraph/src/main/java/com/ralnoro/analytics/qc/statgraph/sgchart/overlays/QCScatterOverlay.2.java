package com.ralnoro.analytics.qc.statgraph.sgchart.overlays;

import com.ralnoro.analytics.qc.statgraph.QCShewhart;
import com.ralnoro.analytics.qc.statgraph.QCShewhartChart;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.ContinuousRange;
import com.ralnoro.graphics.applets.statgraph.sgchart.range.DataRange;
import com.ralnoro.graphics.util.gl.Channel;
import com.ralnoro.graphics.util.gtk.NumericVariable;
import com.ralnoro.graphics.util.gtk.NumericVectorVariable;
import com.ralnoro.graphics.util.gtk.StringVariable;
import com.ralnoro.graphics.util.gtk.Variable;
import java.awt.Graphics;
import java.awt.Rectangle;

/**
 * Scatter overlay that keeps one data range per visual channel (position, shape, colour, size,
 * line, error, origin). Each update fires a range event so listeners see the old and new range.
 */
public class QCScatterOverlay extends QCOverlay {
    
    /**
     * 0 draws the whole network without checking control limits. 2 extends the Y range to a base
     * value in updateYRange.
     */
    protected int plotType = 0;    
    /**
     * When true the base is derived from the data in updateYRange and needleBase is not used.
     */
    protected boolean relativeNeedle = false;
    protected double needleBase = 0;
    
    protected DataRange xRange = null;
    protected DataRange yRange = null;
    protected DataRange shapeColorRange = null;
    protected DataRange shapeRange = null;
    protected DataRange sizeRange = null;
    protected DataRange lineColorRange = null;
    protected DataRange lineRange = null;
    protected DataRange xUpperErrorRange = null;
    protected DataRange xOriginRange = null;
    protected DataRange yOriginRange = null;
    
    // Additional properties
    private int responseCount = 0;
                       
    // Numeric or text?
    private boolean numericShapeColor = true;
    private boolean numericLineColor = true;
    private boolean numericShape = true;
    private boolean numericLine = true;
    private boolean numericSize = true;
    private boolean numericXOrigin = true;
    private boolean numericYOrigin = true;
    
    // vars
    private Variable yvalueVar, baseVar, shapeColorVar, shapeVar, sizeVar, lineVar, lineColorVar, xOriginVar, yOriginVar, freqVar;
    private NumericVectorVariable numericXVar, numericYVar;
    private Variable xUpperErrorVar;
    private Variable subsetXValueVar = null;
    private Variable subsetYValueVar = null;
    private Variable subsetNumericXVar = null;
    private Variable subsetNumericYVar = null;
    private Variable subsetXUpperErrorVar = null;
    
    // ---------------------------------------------------------------------------------------------
    // Range routines
    
    
    protected void updateXRange() {
        // Rebuilds the X range. It is null when there is no X variable or it has no values.
        int num;
        DataRange newRange = null;
        DataRange oldRange = xRange;
        // The branch depends on freqVar: without it the full variable is used with page-union
        // control, with it the subset copy is used.
        if (xvalueVar != null && freqVar == null) {        
            if (numericX)     
                num = xvalueVar.getValueCount();
            else
                num = xvalueVar.getUniqueValueCount();      
            if (num > 0) {
                if (numericX)       
                    newRange = makeContinuousRange((NumericVariable)xvalueVar, (short) 10, !xUnionAllPages);
                else if (numericDiscreteX)
                    newRange = makeOrdinalRange((StringVariable)xvalueVar, num, numericXVar, (short) 10, !xUnionAllPages);
                else
                    newRange = makeDiscreteRange((StringVariable)xvalueVar, num, (short) 10, !xUnionAllPages);
                newRange.setLabel(xvalueVar.getLabel());
            } else
                newRange = null;
        } 
        else if (xvalueVar != null && freqVar != null) {
            // With a frequency variable the subset variables are read instead, so they must be set
            // whenever freqVar is non-null. Their ranges use the short overloads with no
            // page-union flag.
            if (numericX)
                num = subsetXValueVar.getValueCount();
            else
                num = subsetXValueVar.getUniqueValueCount();        
            if (num > 0) {
                if (numericX)       
                    newRange = makeContinuousRange((NumericVariable)subsetXValueVar);
                else if (numericDiscreteX)
                    newRange = makeOrdinalRange((StringVariable)subsetXValueVar, num, (NumericVariable)subsetNumericXVar);
                else
                    newRange = makeDiscreteRange((StringVariable)subsetXValueVar, num);
                newRange.setLabel(xvalueVar.getLabel());
            } else
                newRange = null;
        }
        setFormat(newRange, 10);
        // When the content is unchanged the previous object is kept, so the event carries the same
        // instance as old and new.
        if (newRange != null && newRange.equals(oldRange))
            newRange = oldRange;
        xRange = newRange;
        fireRangeEvent((byte) 1, oldRange, newRange);
    }
    
    /**
     * Y extent for multi-response data. With a subset and a where expression, the subset
     * variable's own min and max are used; otherwise the column minima and maxima are folded over
     * responseCount consecutive columns.
     */
    private ContinuousRange getMultiResponseRange(NumericVariable numVar, boolean subset) {
        double min, max;
        
        if (subset && (model.whereExpression != null)) {
            min = ((NumericVariable)numVar).getMin();
            max = ((NumericVariable)numVar).getMax();
        } else {
            // Starting values so that any real column value replaces them; if responseCount is 0
            // they are returned unchanged.
            min = Double.MAX_VALUE;
            max = -Double.MAX_VALUE;
            for (int i = 0; i < responseCount; ++i) {
                min = Math.min(min, model.getColumnMin((short)(610 + i)));
                max = Math.max(max, model.getColumnMax((short)(610 + i)));
            }
        }
        return new ContinuousRange(min, max);
    }

    
    /**
     * Rebuilds the Y range; needle-style plots (plotType 2) may be widened to include the base
     * value.
     */
    protected void updateYRange() {
        int num;
        boolean allMissing;
        DataRange newRange = null;
        DataRange oldRange = yRange;
        if (yvalueVar != null && freqVar == null) {
            if (numericY)
                num = yvalueVar.getValueCount();
            else
                num = yvalueVar.getUniqueValueCount();
            // A single missing value counts as no data, so the range becomes null instead of a
            // range built from a missing value.
            if (num == 1 && numericY && yvalueVar.isMissing(0))
                num = 0;            
            if (num > 0) {
                if (numericY) {
                    ContinuousRange r;
                    if (isMultiResponse())
                        r = getMultiResponseRange((NumericVariable)yvalueVar, !yUnionAllPages);
                    else
                        r = makeContinuousRange((NumericVariable)yvalueVar, (short) 11, !yUnionAllPages);
                    double min = r.getMin(), max = r.getMax();
                    if (plotType == 2) { 
                        // Both bounds still at the starting values of the fold in
                        // getMultiResponseRange means no response column contributed (for example
                        // responseCount is 0); such a range is kept as is and never widened to the
                        // base value.
                        allMissing = min == Double.MAX_VALUE && max == -Double.MAX_VALUE;
                        if (allMissing)
                            newRange = new ContinuousRange(min, max);
                        else if (baseVar != null) // variable base value
                            newRange = new ContinuousRange(min, max);
                        else {                                
                            double baseVal = 0.0;
                            // The relative base sits 5% of the span below the minimum. For min 10
                            // and max 30 the base is 9 and the range becomes [9, 30].
                            if (relativeNeedle)
                                baseVal = min - 0.05 * Math.abs(max - min);
                            else
                                baseVal = needleBase;
                            // A fixed base widens the range on whichever side it falls. For data
                            // 5..20, needleBase 0 gives [0, 20] and needleBase 25 gives [5, 25].
                            newRange = new ContinuousRange(Math.min(min, baseVal), Math.max(max, baseVal));
                        }
                    } else
                        newRange = new ContinuousRange(min, max);
                } else if (numericDiscreteY)
                    newRange = makeOrdinalRange((StringVariable)yvalueVar, num, numericYVar, (short) 11, !yUnionAllPages);
                else
                    newRange = makeDiscreteRange((StringVariable)yvalueVar, num, (short) 11, !yUnionAllPages);
                newRange.setLabel(yvalueVar.getLabel());
            } else
                newRange = null;
        }
        else if (yvalueVar != null && freqVar != null) {
            if (numericY)
                num = subsetYValueVar.getValueCount();
            else
                num = subsetYValueVar.getUniqueValueCount();
            if (num == 1 && numericY && subsetYValueVar.isMissing(0))
                num = 0;            
            if (num > 0) {
                if (numericY)
                    newRange = makeContinuousRange((NumericVariable)subsetYValueVar);                   
                else if (numericDiscreteY)
                    newRange = makeOrdinalRange((StringVariable)subsetYValueVar, num, (NumericVariable)subsetNumericYVar);                   
                else
                    newRange = makeDiscreteRange((StringVariable)subsetYValueVar, num);
                newRange.setLabel(yvalueVar.getLabel());
            } else
                newRange = null;
        }
        // Multi-response data takes its format from a different key than single-response data.
        if (isMultiResponse())
            setFormat(newRange, 610); 
        else
            setFormat(newRange, 11);
        if (newRange != null && newRange.equals(oldRange))
            newRange = oldRange;
        yRange = newRange;
        fireRangeEvent((byte) 2, oldRange, newRange);
    }


    /**
     * The colour, shape, line, size and origin updates all follow one pattern: continuous when
     * numeric, discrete over the unique values otherwise, and null when empty.
     */
    protected void updateShapeColorRange() {
        int num;
        DataRange newRange = null;
        DataRange oldRange = shapeColorRange;
        if (shapeColorVar != null) {
            if (numericShapeColor)
                num = shapeColorVar.getValueCount();
            else
                num = shapeColorVar.getUniqueValueCount();
            if (num > 0) {
                if (numericShapeColor)
                    newRange = makeContinuousRange((NumericVariable)shapeColorVar);                    
                else
                    newRange = makeDiscreteRange((StringVariable)shapeColorVar, num);
                newRange.setLabel(shapeColorVar.getLabel());
            } else
                newRange = null;
        }
        setFormat(newRange, 45);
        shapeColorRange = newRange;
        fireRangeEvent((byte) 16, oldRange, newRange);
    }


    protected void updateLineColorRange() {
        DataRange newRange = null;
        DataRange oldRange = lineColorRange;
        if (lineColorVar != null) {
            int num;
            if (numericLineColor)
                num = lineColorVar.getValueCount();
            else
                num = lineColorVar.getUniqueValueCount();
            if (num > 0) {
                if (numericLineColor)
                    newRange = makeContinuousRange((NumericVariable)lineColorVar);
                else
                    newRange = makeDiscreteRange((StringVariable)lineColorVar, num);    
                newRange.setLabel(lineColorVar.getLabel());
            } else
                newRange = null;
        }
        lineColorRange = newRange;
        fireRangeEvent((byte) 17, oldRange, newRange);
    }


    protected void updateShapeRange() {
        int num;
        DataRange newRange = null;
        DataRange oldRange = shapeRange;
        if (shapeVar != null) {
            if (numericShape)
                num = shapeVar.getValueCount();
            else
                num = shapeVar.getUniqueValueCount();      
            if (num > 0) {
                if (numericShape)
                    newRange = makeContinuousRange((NumericVariable)shapeVar);
                else
                    newRange = makeDiscreteRange((StringVariable)shapeVar, num);    
                newRange.setLabel(shapeVar.getLabel());
            } else
                newRange = null;
        }
        shapeRange = newRange;
        fireRangeEvent((byte) 6, oldRange, newRange);
    }


    protected void updateLineRange() {
        DataRange newRange = null;
        DataRange oldRange = lineRange;
        if (lineVar != null) {
            int num;
            if (numericLine)
                num = lineVar.getValueCount();
            else
                num = lineVar.getUniqueValueCount();      
            if (num > 0) {
                if (numericLine)
                    newRange = makeContinuousRange((NumericVariable)lineVar);
                else
                    newRange = makeDiscreteRange((StringVariable)lineVar, num);    
                newRange.setLabel(lineVar.getLabel());
            } else
                newRange = null;
        }
        lineRange = newRange;
        fireRangeEvent((byte) 15, oldRange, newRange);
    }


    public void updateSizeRange() {
        DataRange newRange = null;
        DataRange oldRange = sizeRange;
        if (sizeVar != null) { 
            int num;
            if (numericSize)
                num = sizeVar.getValueCount();
            else
                num = sizeVar.getUniqueValueCount();      
            if (num > 0) {
                if (numericSize)
                    newRange = makeContinuousRange((NumericVariable)sizeVar);
                else
                    newRange = makeDiscreteRange((StringVariable)sizeVar, num);    
                newRange.setLabel(sizeVar.getLabel());
            } else
                newRange = null;
        }        
        sizeRange = newRange;
        fireRangeEvent((byte) 5, oldRange, newRange);
    }


    protected void updateXUpperErrorRange() {     
        // For non-numeric X the existing error range is left as it is and no event is fired.
        if (!numericX)
            return;
        DataRange newRange = null;
        DataRange oldRange = xUpperErrorRange;
        if (xUpperErrorVar != null && freqVar == null) {
            int num = xUpperErrorVar.getValueCount();
            if (num == 1 && xUpperErrorVar.isMissing(0))
                num = 0;            
            if (num > 0) {
                newRange = makeContinuousRange((NumericVariable)xUpperErrorVar, (short) 26, !xUnionAllPages);
                newRange.setLabel(xUpperErrorVar.getLabel());
            } else
                newRange = null;
        }
        else if (xUpperErrorVar != null && freqVar != null) {
            int num = subsetXUpperErrorVar.getValueCount();
            if (num == 1 && subsetXUpperErrorVar.isMissing(0))
                num = 0;            
            if (num > 0) {
                newRange = makeContinuousRange((NumericVariable)subsetXUpperErrorVar);
                newRange.setLabel(xUpperErrorVar.getLabel());
            } else
                newRange = null;
        }
        setFormat(newRange, 10); 
        if (newRange != null && newRange.equals(oldRange))
            newRange = oldRange;
        xUpperErrorRange = newRange;
        fireRangeEvent((byte) 7, oldRange, newRange);
    }

    
    public void updateXOriginRange() {
        DataRange newRange = null;
        DataRange oldRange = xOriginRange;
        if (xOriginVar != null) {
            int num;
            if (numericXOrigin)
                num = xOriginVar.getValueCount();
            else
                num = xOriginVar.getUniqueValueCount();      
            if (num > 0) {
                if (numericXOrigin) {
                    newRange = makeContinuousRange((NumericVariable)xOriginVar, (short) 37, !xUnionAllPages);
                } else
                    newRange = makeDiscreteRange((StringVariable)xOriginVar, num);    
                newRange.setLabel(xOriginVar.getLabel());
            } else
                newRange = null;
        }        
        xOriginRange = newRange;
        fireRangeEvent((byte) 19, oldRange, newRange);
    }

    
    public void updateYOriginRange() {
        DataRange newRange = null;
        DataRange oldRange = yOriginRange;
        if (yOriginVar != null) {
            int num;
            if (numericYOrigin)
                num = yOriginVar.getValueCount();
            else
                num = yOriginVar.getUniqueValueCount();      
            if (num > 0) {
                if (numericYOrigin) {
                    newRange = makeContinuousRange((NumericVariable)yOriginVar, (short) 38, !yUnionAllPages);
                } else
                    newRange = makeDiscreteRange((StringVariable)yOriginVar, num);    
                newRange.setLabel(yOriginVar.getLabel());
            } else
                newRange = null;
        }        
        yOriginRange = newRange;
        fireRangeEvent((byte) 20, oldRange, newRange);
    }

    
    /**
     * Get the range for the specified dimension
     *
     * @param dimension the dimension
     * @return the range for the specified dimension null if the dimension not found or is null
     */
    @Override
    public DataRange getDataRange(byte dimension) { 

        ContinuousRange cr = null;
        
        switch (dimension) {
            case 1:
                // Discrete X ranges, and continuous ones with no error or origin range, are
                // returned as the stored object.
                if (!(xRange instanceof ContinuousRange))
                    return xRange;
                if (xUpperErrorRange == null && xOriginRange == null)
                    return xRange;
                double min = ((ContinuousRange)xRange).getMin();
                double max = ((ContinuousRange)xRange).getMax();
                // A fresh copy keeps the unions below from changing xRange itself; label and
                // format are carried over by hand.
                cr = new ContinuousRange(min, max);
                cr.setLabel(xRange.getLabel());
                cr.setFormat(xRange.getFormat());
                // The X axis is widened so the error and origin extents are not clipped.
                if (xUpperErrorRange != null)
                    cr.union(xUpperErrorRange);
                if (xOriginRange != null)
                    cr.union(xOriginRange);
                return cr;            
                
            case 2:
                // Same copy-then-union pattern as X, with only the origin range added.
                if (!(yRange instanceof ContinuousRange))
                    return yRange;
                if (yOriginRange == null)
                    return yRange;
                min = ((ContinuousRange)yRange).getMin();
                max = ((ContinuousRange)yRange).getMax();
                cr = new ContinuousRange(min, max);
                cr.setLabel(yRange.getLabel());
                cr.setFormat(yRange.getFormat());
                if (yOriginRange != null)
                    cr.union(yOriginRange);
                return cr;
                
            case 5:          
                return sizeRange;
                
            case 6:
                return shapeRange;
                
            case 7:
                return xUpperErrorRange;
                
            case 15: 
                return lineRange;
                
            // Two dimension codes share the shape colour range.
            case 16:
            case 24:
                return shapeColorRange;
                
            case 17:
                return lineColorRange;
        }
        // Dimensions not listed here, including those fired by the origin updates, return null.
        // Origin extents reach callers only through the unions in cases 1 and 2.
        return null;
    }

    
    @Override
    public void draw(Graphics g) {
        if (networkRoot == null)
            return;
        Channel channel = networkRoot.getChannel();
        // The current setting is read before any change so it can be put back after segment
        // drawing.
        boolean subpixel = channel.isSubpixelRendering();
        if (subpixelOff)
            channel.setSubpixelRendering(false);
        // If the network cannot be connected nothing is drawn.
        if (needConnect && !connectNetwork())
            return;
        Rectangle clip;
        // On a single page the outer bounds are always used; otherwise only an INNER clip type
        // selects the inner bounds.
        if (QCShewhart.singlePage())
            clip = outerAxisBounds;
        else {
            QCOverlay.QCClipType rc = getClipType();
            switch (rc) {
                case INNER:
                    clip = innerAxisBounds;
                    break;
                default:
                    clip = outerAxisBounds;
                    break;
            }
        }
        QCShewhartChart chart = QCShewhart.getCurrentChart();
        QCLimitsOverlay limits = chart.getLimitsOverlay();
        // Plot type 0 is drawn whole and clipped, whatever the limits.
        if (plotType == 0) {
            g.setClip(clip);
            channel.glPushAttrib(0);
            networkRoot.draw(channel, false);
            channel.glPopAttrib();
            return;
        }
        // Segment drawing is used only when limits are displayed, the outline type is not FALSE
        // and this overlay is out of control; every other case draws the whole network clipped.
        if (limits != null && limits.displayLimits()) {
            if (oocLineType == QCOverlay.QCOutlineType.FALSE) {
                g.setClip(clip);
                channel.glPushAttrib(0);
                networkRoot.draw(channel, false);
                channel.glPopAttrib();
                return;
            }
            if (!limits.isOutOfControl(this)) {
                g.setClip(clip);
                channel.glPushAttrib(0);
                networkRoot.draw(channel, false);
                channel.glPopAttrib();
                return;
            }
            // out of control: draw the line segment by segment
            drawInLine(g);
            if (subpixelOff)
                channel.setSubpixelRendering(subpixel);
            return;
        }
        g.setClip(clip);
        channel.glPushAttrib(0);
        networkRoot.draw(channel, false);
        channel.glPopAttrib();
    }

    
}
