package com.ralnoro.analytics.mfg.warranty.queueapi.client;

/**
 * Special exception indicating that the failure is due to a problem
 * in the solution SAS code, as opposed to a configuration problem.
 * A SASLogSummary is not available, because there is no
 * explicit distinct relationship between base SAS and solution SAS code.
 */
public class RunningExceptionSolutionSASCode extends RunningException
{

	/**
	 * Fixed serial id shared with the other exception types here. Changing it breaks existing
	 * serialized data.
	 */
	private static final long serialVersionUID = 16448L;
	
	public RunningExceptionSolutionSASCode(String message)
	{
		super(message);
	}

	public RunningExceptionSolutionSASCode(String message, Throwable error)
	{
		super(message, error);
	}

}
