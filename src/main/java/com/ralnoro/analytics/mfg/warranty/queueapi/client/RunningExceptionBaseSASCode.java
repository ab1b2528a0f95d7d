package com.ralnoro.analytics.mfg.warranty.queueapi.client;

/**
 * Special exception indicating that the failure is due to a problem
 * in the base SAS code (maybe), as opposed to a configuration problem.
 * Notice that this extends RunningException, and additionally
 * requires the attaching of the SASLogSummary.
 */
public class RunningExceptionBaseSASCode extends RunningException
{
	private static final long serialVersionUID = 16448L;
	
	/**
	 * Holds whatever summary the caller passed, which may be null. Neither constructor checks it.
	 */
	private SASLogSummary _logSummary = null; 
	
	public RunningExceptionBaseSASCode(String message, SASLogSummary logSummary)
	{
		super(message);
		_logSummary = logSummary;
	}
	
	/**
	 * The summary is passed separately from the cause, because the cause chain does not carry it.
	 */
	public RunningExceptionBaseSASCode(String message, Throwable error, SASLogSummary logSummary)
	{
		super(message, error);
		_logSummary = logSummary;
	}

	/**
	 * Object containing parsed info about the SAS log (see description of
	 * error in the message).
	 * @return SASLogSummary object
	 */
	public SASLogSummary getLogSummary() {
		return _logSummary;
	}
}
