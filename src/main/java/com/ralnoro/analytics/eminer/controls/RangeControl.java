package com.ralnoro.analytics.eminer.controls;

/**
 * A numeric value between a minimum and a maximum, each of them in or out of the range.
 */
public interface RangeControl extends Control {

	public double getMin();

	public double getMax();

	public boolean isMinExcluded();

	public boolean isMaxExcluded();
}
