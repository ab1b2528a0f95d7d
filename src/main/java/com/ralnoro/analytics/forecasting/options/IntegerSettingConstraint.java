package com.ralnoro.analytics.forecasting.options;

/**
 * SettingConstraint implementation for integer-based settings.
 * Specifies a min and max value. An increment can also be specified
 * to inform clients.
 */
public class IntegerSettingConstraint implements SettingConstraint
{
	int min;
	int max;
	int increment;

    /**
     * No-arg constructor.
     */
    public IntegerSettingConstraint()
    {
    }    

    /**
     * Creates a constraint with a minimum value, a maximum value, and an increment.
     * Values in the range specified are allowed.
     * @param min
     * @param max
     * @param increment
     */
    public IntegerSettingConstraint(int min, int max, int increment)
    {
        this.min = min;
	    this.max = max;
		// When 0 is passed the field keeps its default 0, so a zero increment and an omitted one
		// look the same to clients.
		if (increment != 0)
		    this.increment = increment;
    }    

    /**
     * Creates a constraint by parsing the specified string representation.
     * @param stringRepresentation
     */
    public IntegerSettingConstraint(String stringRepresentation)
    {
        // Reads the three tokens toString writes: min, max, increment. Missing tokens throw
        // ArrayIndexOutOfBoundsException, and non-integers or doubled spaces throw
        // NumberFormatException.
        String[] components = stringRepresentation.split("\\s");
        this.min = Integer.parseInt(components[0]);
        this.max = Integer.parseInt(components[1]);
        this.increment = Integer.parseInt(components[2]);
    }
	
    /**
     * Returns the increment value.
     */
    public int getIncrement()
    {
        return increment;
    }

	/**
	 * Returns the maximum value.
	 * @return int
	 */
	public int getMax()
	{
		return this.max;
	}

	/**
	 * Returns the minimum value.
	 * @return int
	 */
	public int getMin()
	{
		return this.min;
	}

	/**
	 * Returns a string representation of this object.
	 */
	@Override
	public String toString()
	{
	    // Keep this format in step with the String constructor. Example: 1 to 10 by 1 gives "1 10
	    // 1".
	    return Integer.toString(this.min) + " " +
	    	Integer.toString(this.max) + " " +
	    	Integer.toString(this.increment);
	}
}
