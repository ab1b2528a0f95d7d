/*
 * Shifts a curve so that the shift varies linearly with maturity between two anchor risk factors,
 * a short one and a long one. Each anchor's shift is stored through setMaturityShiftValue and read
 * back through getMaturityShiftValue. getShiftValue(variable) fits a line through the two points
 * (anchor maturity, anchor shift) and evaluates it at the variable's maturity. The absolute and
 * relative shift methods apply that per-point result. Replacing an anchor first removes the stored
 * shift of the old one.
 */
package com.ralnoro.analytics.risk.c_swing.components.curvetool;

import com.ralnoro.analytics.risk.c_shared.models.RiskFactorCurve;
import com.ralnoro.analytics.risk.c_shared.models.RiskFactorVariable;

import java.util.List;

/**
 * SlopeChangeCurveShift.java
 * 
 * Shift the curve so that the shortest and longest values of the curve are changed by the specified amount.  All
 * points between the shortest and longest are calculated with a linear interpolation.
 */
public class SlopeChangeCurveShift extends CurveShift
{

    /**
     * The anchor risk factors for the short and long ends of the line. Both are null until they
     * are set.
     */
    private RiskFactorVariable _shortShift;
    private RiskFactorVariable _longShift;

    /**
     * Constructor for SlopeChangeCurveShift.
     */
    public SlopeChangeCurveShift()
    {
        super();
    }

    /**
     * Constructor for SlopeChangeCurveShift.
     * 
     * @param shift CurveShift
     */
    public SlopeChangeCurveShift(CurveShift shift)
    {
        super(shift);
        
        // When copying another slope shift, any maturity shift values copied for each risk factor
        // are removed first. The source's two anchors and their shifts are then registered again.
        if( shift instanceof SlopeChangeCurveShift )
        {
            SlopeChangeCurveShift scsc = (SlopeChangeCurveShift) shift;
            double longShiftValue = scsc.getLongMaturityShiftValue();
            double shortShiftValue = scsc.getShortMaturityShiftValue();
            
            RiskFactorVariable longShift = scsc.getLongMaturityVariable();
            RiskFactorVariable shortShift = scsc.getShortMaturityVariable();
            
            List riskFactors = getRiskFactors();
            int size = riskFactors != null ? riskFactors.size() : 0;
            for( int i=0; i < size; i++)
            {
                RiskFactorVariable v = (RiskFactorVariable) riskFactors.get(i);
                removeMaturityShiftValue(v);
            }


            // change the shift values to match the values from
            // the other slope change curve.
            setLongMaturityShiftValue(longShift, longShiftValue );
            setShortMaturityShiftValue(shortShift, shortShiftValue );
        }

    }

    /**
     * Constuctor
     * 
     * @param curve RiskFactorCurve
     * @param riskFactors List
     */
    public SlopeChangeCurveShift(RiskFactorCurve curve, List riskFactors) 
    {
        super(curve, riskFactors);
    }
    
    public RiskFactorVariable getLongMaturityVariable()
    {
        return _longShift;
    }

    public double getLongMaturityShiftValue()
    {
        return getMaturityShiftValue(_longShift);
    }

    public RiskFactorVariable getShortMaturityVariable()
    {
        return _shortShift;
    }

    public double getShortMaturityShiftValue()
    {
        return getMaturityShiftValue(_shortShift);
    }
    
    /*
     * @see
     * com.ralnoro.analytics.risk.c_swing.components.curvetool.CurveShift#setShiftValue
     * (RiskFactorVariable, double)
     */
    public void setShiftValue(RiskFactorVariable variable, double value)
    {
        // A variable equal to an anchor updates that anchor's shift. Any other variable, including
        // null, sets the single curve-wide shift value instead.
        if( variable != null && ((Object) variable).equals(_shortShift) )
        {
            setShortMaturityShiftValue(_shortShift, value);
        }
        else if(  variable != null && ((Object) variable).equals(_longShift) )
        {
            setLongMaturityShiftValue(_longShift, value);
        }
        else
        {
            super.setShiftValue(value);
        }
    }

    public void setLongMaturityShiftValue(RiskFactorVariable variable, double longShiftValue)
    {
        // The old anchor's stored shift is removed before the new anchor is set, so replacing an
        // anchor leaves no stale entry.
        removeMaturityShiftValue(_longShift);
        _longShift = variable;
        setMaturityShiftValue( variable, longShiftValue );

    }

    public void setShortMaturityShiftValue(RiskFactorVariable variable, double shortShiftValue)
    {
        removeMaturityShiftValue(_shortShift);
        _shortShift = variable;
        setMaturityShiftValue( variable, shortShiftValue );
    }

    /*
     * @see com.ralnoro.analytics.risk.c_swing.components.curvetool.CurveShift#getShiftValue(com.ralnoro.analytics.risk.c_shared.models.RiskFactorVariable)
     */
    public double getShiftValue(RiskFactorVariable variable)
    {
        // For example, with a short anchor at maturity 1 shifted by 10 and a long anchor at
        // maturity 10 shifted by 100, the slope is 90 / 9 = 10 and the intercept is 0, so maturity
        // 5 gets a shift of 50. Any input that makes the result NaN, such as an anchor not found
        // among the risk factors or both anchors at the same maturity with equal shifts, gives 0.
        // With no values at all the shift is also 0.
        double shiftValue = 0;

        double[] values = getValues();

        // if there are no values return no shift
        if( values == null || values.length == 0 )
        {
            return shiftValue;
        }

        // the longest and shortest maturities.        
        double y1 = getLongMaturityShiftValue();
        double x1 = getLongMaturityValue();
        double y0 = getShortMaturityShiftValue();
        double x0 = getShortMaturityValue();
        
        // calculate the y = m * x + b equivalent
        double slope = ( y1 - y0 ) / ( x1 - x0 );
        double intercept = y0 - slope * x0;
        
        // calculate the maturity of the variable.
        double maturity = getMaturity(variable);

        // now determine the value
        shiftValue = slope * maturity + intercept;
        
        return ( Double.isNaN(shiftValue) ? 0 : shiftValue );
    }
    
    protected double getLongMaturityValue()
    {
        return getMaturityValue(_longShift);
    }

    protected double getShortMaturityValue()
    {
        return getMaturityValue(_shortShift);
    }

    /**
     * Returns 0 when the curve has no values. Otherwise it returns the maturity of the first risk
     * factor equal to the variable, or NaN when none matches.
     */
    protected double getMaturityValue(RiskFactorVariable variable)
    {
        double[] values = getValues();
        
        // if there are no values return 0
        if( values == null || values.length == 0 )
        {
            return 0;
        }

        List riskFactors = getRiskFactors();
        int size = riskFactors != null ? riskFactors.size() : 0;
        
        for(int i=0; i < size; i++)
        {
            RiskFactorVariable v = (RiskFactorVariable) getRiskFactors().get(i);
            if( ((Object) v).equals(variable))
            {
                return getMaturity(v);
            }
        }
        return Double.NaN;
    }
    
    /**
     * The anchor's position is looked up through the superclass getMaturityIndex.
     */
    protected int getLongMaturityIndex()
    {
        return getMaturityIndex(_longShift);
    }

    protected int getShortMaturityIndex()
    {
        return getMaturityIndex(_shortShift);
    }

    /**
     * Both anchors keep their identity while their shifts are set to 0, and the superclass reset's
     * result is then returned.
     */
    public double[] reset()
    {
        setShortMaturityShiftValue(_shortShift, 0 );
        setLongMaturityShiftValue(_longShift, 0 );
        return super.reset();
    }

    public String getType()
    {
        return "SLOPE";
    }

    protected double[] applyAbsoluteShift()
    {
        double[] values = getValues();
        double[] shiftedValues = new double[values.length];
        List riskFactors = getRiskFactors();
        for( int i = 0; i < values.length; i++)
        {
            double value = values[i];
            RiskFactorVariable v = (RiskFactorVariable) riskFactors.get(i);
            // Each point's shift is the value of the interpolated line at that point's maturity.
            double shift = getShiftValue(v);
            if( Double.isNaN(value) ) 
            {
                shiftedValues[i] = value;
            }
            else
            {
                shiftedValues[i] = value + shift;
            }
        }
        return shiftedValues;
    }

    protected double[] applyRelativeShift()
    {
        double[] values = getValues();
        double[] shiftedValues = new double[values.length];
        List riskFactors = getRiskFactors();
        for( int i = 0; i < values.length; i++)
        {
            double value = values[i];
            RiskFactorVariable v = (RiskFactorVariable) riskFactors.get(i);
            double shift = getShiftValue(v);
            if( Double.isNaN(value) ) 
            {
                shiftedValues[i] = value;
            }
            else if( shift != 0 )
            {
                // The interpolated shift is a percentage, so a shift of 50 turns a value of 4 into
                // 4 * 1.5 = 6.
                double adjustedShiftSize = shift/100;
                shiftedValues[i] = value * ( 1 + adjustedShiftSize);
            }
            else
            {
                shiftedValues[i] = value;
            }

        }
        return shiftedValues;
    }

}
