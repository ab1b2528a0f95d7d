/*
 * Component with only the base variance and NOEST options, emitted as Slope.
 */
package com.ralnoro.analytics.forecasting.model.support;

/**
   Slope UCM component.
*/
public class UcmSlope extends UcmModelComponent
{
    public UcmSlope()
	{
		super("Slope");
    }
}
