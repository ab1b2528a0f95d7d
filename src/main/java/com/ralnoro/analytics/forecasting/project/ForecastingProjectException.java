package com.ralnoro.analytics.forecasting.project;

import com.ralnoro.analytics.forecasting.ForecastingException;

/**
 * ForecastingProjectException.
 */
public class ForecastingProjectException extends ForecastingException {
	/**
	 * Constructor.
	 * @param msg
	 * @param messageKey
	 * @param messageArgs
	 * @param root
	 */
    public ForecastingProjectException(String msg, int messageKey, String[] messageArgs, Throwable root)
    {
        super(msg, messageKey, messageArgs, root);
    }

	/**
	 * Constructor.
	 * @param msg
	 * @param messageKey
	 * @param messageArgs
	 * @param root
	 * @param code
	 */
	public ForecastingProjectException(String msg, int messageKey, String[] messageArgs, Throwable root, int code) {
		super(msg, messageKey, messageArgs, root);
		// The code is set after construction because the superclass constructor used here takes no
		// code argument.
		setCode(code);

	}

	/**
	 * Constructor.
	 * @param root
	 */
    public ForecastingProjectException(Throwable root)
    {
        super(root);
    }

	/**
	 * Constructor.
	 * @param msg
	 * @param messageKey
	 * @param messageArgs
	 */
	public ForecastingProjectException(String msg, int messageKey, String[] messageArgs) {
		super(msg, messageKey, messageArgs);
	}

	/**
	 * Constructor.
	 * @param msg - the exception message.
	 * @param code - the exception code
	 */
	public ForecastingProjectException(String msg, int code) {
		// Message key 0 and null arguments: only the plain message and the code are carried.
		super(msg, 0, null);
		this.setCode(code);
	}

	/**
	 * Constructor.
	 */
    public ForecastingProjectException()
    {
    }

}
