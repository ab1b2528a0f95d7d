package com.ralnoro.analytics.forecasting.model.support;

/**
 * A delay outside 0 - 32767, reported under message code 32772.
 */
public class InvalidDelay extends InvalidUnsignedShort {
	
	 /**
	 * @param delay The bad delay as is.
	 */
	public InvalidDelay (int delay)
	{
		super (delay, "Delay", 32772);
	}
	

}
