package com.ralnoro.analytics.forecasting.options;

/**
 * ProcedureSettingConstraint implementation for float-based settings.
 * Specifies a min and max value, and flags specifying whether the min
 * and max values themselves are excluded. An increment can also be specified
 * to inform clients.
 */
public class FloatSettingConstraint
implements SettingConstraint
{
    /**
     * min and max are always inclusive or exclusive bounds according to minExcluded and
     * maxExcluded; the no-arg constructor leaves every field at 0 or false.
     */
    float min;
   	boolean minExcluded;
   	float max;
   	boolean maxExcluded;
	float increment;
	
    /**
     * No-arg constructor.
     */
    public FloatSettingConstraint()
    {
    }    

    /**
     * Creates a constraint with a minimum value, a maximum value, and an increment.
     * Values in the range specified are allowed.
     * @param min
     * @param minExcluded
     * @param max
     * @param maxExcluded
     * @param increment
     */
    public FloatSettingConstraint(float min, boolean minExcluded, float max, boolean maxExcluded, float increment)
    {
        this.min = min;
	    this.minExcluded = minExcluded;
	    this.max = max;
	    this.maxExcluded = maxExcluded;
		// When 0 is passed the field keeps its default 0.0f, so a zero increment and an omitted
		// one look the same to clients.
		if (increment != 0.0f)
		    this.increment = increment;
    }    

    /**
     * Creates a constraint by parsing the specified string representation.
     * @param stringRepresentation
     */
    public FloatSettingConstraint(String stringRepresentation)
    {
        // Reads the five tokens toString writes, in the order min, minExcluded, max, maxExcluded,
        // increment. Fewer tokens throw ArrayIndexOutOfBoundsException. Two spaces in a row give
        // an empty token, which throws NumberFormatException. Any flag other than "true" (any
        // case) reads as false.
        String[] components = stringRepresentation.split("\\s");
        this.min = Float.parseFloat(components[0]);
        this.minExcluded = Boolean.parseBoolean(components[1]);
        this.max = Float.parseFloat(components[2]);
        this.maxExcluded = Boolean.parseBoolean(components[3]);
        this.increment = Float.parseFloat(components[4]);
    }    
	
    /**
     * Returns the increment value.
     */
    public float getIncrement()
    {
        return this.increment;
    }

	/**
	 * Returns the maximum value.
	 * @return float
	 */
	public float getMax()
	{
		return this.max;
	}

	/**
	 * Flag specifying whether the max value is excluded from the legal values.
	 * @return boolean
	 */
	public boolean isMaxExcluded()
	{
		return this.maxExcluded;
	}

	/**
	 * Returns the minimum value.
	 * @return float
	 */
	public float getMin()
	{
		return this.min;
	}

	/**
	 * Flag specifying whether the min value is excluded from the legal values.
	 * @return boolean
	 */
	public boolean isMinExcluded()
	{
		return this.minExcluded;
	}
    
    /**
     * Returns a string representation of this object.
     */
    @Override
    public String toString()
    {
        // Keep this order and the single spaces in step with the String constructor. Example: min
        // 0 exclusive, max 1 inclusive, increment 0.1 gives "0.0 true 1.0 false 0.1".
        return Float.toString(this.min) + " " +
            Boolean.toString(this.minExcluded) + " " +
            Float.toString(this.max) + " " +
            Boolean.toString(this.maxExcluded) + " " +
            Float.toString(this.increment);
    }
}
