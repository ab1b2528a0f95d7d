package com.ralnoro.analytics.forecasting.swing.fstudio.property;

/**
 * 
 * Interface that should be implemented to represent constraints on values
 * for mutable properties.
 */
public interface OptionConstraint {

}
