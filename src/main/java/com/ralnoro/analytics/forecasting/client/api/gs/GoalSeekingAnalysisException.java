package com.ralnoro.analytics.forecasting.client.api.gs;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;

/**
 * An exception thrown explicitly by {@link GoalSeekingAnalysis} related object.
 * when a serious issue occurred.
 */
public class GoalSeekingAnalysisException extends ForecastingException {
	/**
	 * Serialization version for this exception type; it declares no fields of its own.
	 */
	private static final long serialVersionUID = 1L;

	public GoalSeekingAnalysisException (Throwable t) {
		super(t);
	}

	/**
	 * Passes the message, message key and message arguments unchanged to ForecastingException.
	 */
	public GoalSeekingAnalysisException (String msg, int msgKey, String[] msgArgs) {
		super(msg, msgKey, msgArgs);
	}
	
	public GoalSeekingAnalysisException (ForecastingException fe) {
		super(fe);
	}
}
