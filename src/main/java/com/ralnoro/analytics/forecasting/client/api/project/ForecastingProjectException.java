package com.ralnoro.analytics.forecasting.client.api.project;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;

/**
 * This problem represents something that prevents the 
 * normal functioning of a forecasting model within a forecasting session
 * be it a filter problem or a selection list update in the middle of a 
 * run.  
 */
public class ForecastingProjectException extends ForecastingException 
{
    private static final long serialVersionUID = 1L;

	public ForecastingProjectException(String msg, int messageKey, String [] messageArgs, Throwable root)
    {
		super(msg, messageKey, messageArgs, root);
	}

	/**
	 * A ForecastingProject exception with a specified code
	 * @param msg
	 * @param messageKey
	 * @param messageArgs
	 * @param root
	 * @param code
	 */
	public ForecastingProjectException(String msg, int messageKey, String[] messageArgs,
			Throwable root, int code)
    {
		// Only this constructor and the (String, int) one store a code, via setCode after super.
		super(msg, messageKey, messageArgs, root);
		setCode(code);
	}

	public ForecastingProjectException(Throwable root)
    {
		super(root);
	}

	public ForecastingProjectException(ForecastingException fe)
    {
		super(fe);
	}

	public ForecastingProjectException(String msg, int messageKey, String [] messageArgs) 
    {
		super(msg, messageKey, messageArgs);
	}

	/**
	 * Message key 0 and null arguments mean there is no localized message. Only msg and the code
	 * carry information.
	 */
	public ForecastingProjectException(String msg, int code) 
    {
		super(msg, 0, null);
		setCode(code);
	}

}
