/*
 * Holds the lower bound, upper bound and step of an integer-valued parameter as a serializable
 * value object, set once through the constructor and read through getters. Unlike the float form
 * it has no exclusion flags.
 */
package com.ralnoro.apps.session.storedprocess;

public class IntegerParameterConstraint
    implements ParameterConstraint
{
    private static final long serialVersionUID = 3907165071480804055L;
    
    public static final int DEFAULT_INCREMENT = 1;
    
    //
    // fields
    //

    int min;
    int max;
    int increment = DEFAULT_INCREMENT;
    
    //
    // ctor
    //
    
    public IntegerParameterConstraint()
    {
    }
    
    public IntegerParameterConstraint(int min, int max, int increment)
    {
        this.min = min;
        this.max = max;
        // Zero is treated as unset, so (0, 10, 0) gives min=0, max=10, inc=1.
        if (increment != 0)
            this.increment = increment;
    }
    
    //
    // accessors
    //
    
    public int getIncrement()
    {
        return increment;
    }

    public int getMax()
    {
        return max;
    }

    public int getMin()
    {
        return min;
    }
    
    //
    // object overrides
    //
    
    public String toString()
    {
        StringBuffer buffer = new StringBuffer();
        buffer.append("IntegerParameterConstraint");
        buffer.append(" min=").append(min);
        buffer.append(" max=").append(max);
        buffer.append(" inc=").append(increment);
        return buffer.toString();
    }
}
