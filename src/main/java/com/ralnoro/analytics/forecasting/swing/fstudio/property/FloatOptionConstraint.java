package com.ralnoro.analytics.forecasting.swing.fstudio.property;

/**
 * This class represents the characteristics of a numerical constraint on a
 * property. More specifically, a numerical range and an increment/decrement
 * value.
 */
public class FloatOptionConstraint implements OptionConstraint {

	/**
	 * The minimum possible value to use for this property. This value is
	 * inclusive unless <code>minExcluded</code> is set.
	 */
	public float min;

	/**
	 * If this flag is set, the <code>min</code> value is considered
	 * non-inclusive.
	 */
	public boolean minExcluded;

	/**
	 * The maximum possible value to use for this property. This value is
	 * inclusive unless <code>maxExcluded</code> is set.
	 */
	public float max;

	/**
	 * If this flag is set, the <code>max</code> value is considered
	 * non-inclusive.
	 */
	public boolean maxExcluded;

	/**
	 * The increment and decrement values to use in this property constraint.
	 */
	public float increment;

	/**
	 * Leaves every bound and the increment at zero, with both bounds inclusive.
	 */
	public FloatOptionConstraint() {
	}

	/**
	 * Nothing checks that min is below max or that the increment is positive.
	 */
	public FloatOptionConstraint(float min, boolean minExcluded, float max,
			boolean maxExcluded, float increment) {
		this.min = min;
		this.minExcluded = minExcluded;
		this.max = max;
		this.maxExcluded = maxExcluded;
		// When zero is passed, the increment keeps its default of 0.
		if (increment != 0)
			this.increment = increment;
	}

	public float getIncrement() {
		return increment;
	}

	public float getMax() {
		return max;
	}

	public boolean isMaxExcluded() {
		return maxExcluded;
	}

	public float getMin() {
		return min;
	}

	public boolean isMinExcluded() {
		return minExcluded;
	}
}
