/*
 * Component with only the base variance and NOEST options, emitted as Irregular.
 */
package com.ralnoro.analytics.forecasting.model.support;

/**
   Irregular UCM component.
*/
public class UcmIrregular extends UcmModelComponent
{
    public UcmIrregular()
	{
		super("Irregular");
    }
}
