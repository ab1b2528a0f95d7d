package com.ralnoro.analytics.forecasting.options;

import java.io.Serializable;

/**
 * The range or the list of values that a procedure setting may take.
 */
public interface SettingConstraint extends Serializable
{
}
