/*
 * Component with only the base variance and NOEST options, emitted as Level.
 */
package com.ralnoro.analytics.forecasting.model.support;

/**
 * Level UCM component.
 */
public class UcmLevel extends UcmModelComponent
{
    public UcmLevel()
	{
		super("Level");
    }
}
