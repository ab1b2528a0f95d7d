/*
 * Holds the bounds and step for a float-valued parameter as a serializable value object: a lower
 * and an upper limit, a flag for each saying whether that limit itself is excluded, and an
 * increment. Values are set only through the constructor and read through getters, and toString
 * prints them all on one line.
 */
package com.ralnoro.apps.session.storedprocess;

public class FloatParameterConstraint
    implements ParameterConstraint
{
    private static final long serialVersionUID = 4924698159643984072L;
    
    /**
     * (float).1 is the float nearest to one tenth, not exactly 0.1.
     */
    public static final float DEFAULT_INCREMENT = (float).1;
    
    //
    // fields
    //
    
    float min;
    boolean minExcluded;
    float max;
    boolean maxExcluded;
    /**
     * Keeps DEFAULT_INCREMENT when the no-arg constructor is used or when zero is passed.
     */
    float increment = DEFAULT_INCREMENT;
    
    
    //
    // ctor
    //

    public FloatParameterConstraint()
    {
    }
    
    public FloatParameterConstraint(float min, boolean minExcluded, float max,
            boolean maxExcluded, float increment)
    {
        this.min = min;
        this.minExcluded = minExcluded;
        this.max = max;
        this.maxExcluded = maxExcluded;
        // Zero means no increment was given, so it keeps .1. Other values, negative ones included,
        // are stored as given, and min is not checked against max.
        if (increment != 0)
            this.increment = increment;
    }

    //
    // accessors
    //

    public float getIncrement()
    {
        return increment;
    }

    public float getMax()
    {
        return max;
    }

    public boolean isMaxExcluded()
    {
        return maxExcluded;
    }

    public float getMin()
    {
        return min;
    }

    public boolean isMinExcluded()
    {
        return minExcluded;
    }
    
    //
    // object overrides
    //
    
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("FloatParameterConstraint");
        buffer.append(" min=").append(min);
        buffer.append(" exclude=").append(minExcluded);
        buffer.append(" max=").append(max);
        buffer.append(" exclude=").append(maxExcluded);
        buffer.append(" inc=").append(increment);
        return buffer.toString();
    }
}
