package com.ralnoro.analytics.forecasting.client.api.dataspec;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;

/**
 * This class represents object of data specification validity diagnose problem. 
 * 
 */
public class DataSpecificationInvalidException extends DataSpecificationException{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Constructs exception
	 * 
	 * @param msg Exception message
	 * 
	 */
	public DataSpecificationInvalidException(String msg, int messageKey, String[] messageArgs){
		super(msg, messageKey, messageArgs); 
	}

	/**
	 * Constructs exception
	 * 
	 * @param t cause
	 * 
	 */
	public DataSpecificationInvalidException(Throwable t){
		super(t); 
	}
	
	/**
	 * Constructs exception
	 * 
	 * @param msg Exception message
	 * @param code error code
	 * 
	 */
	public DataSpecificationInvalidException(String msg, int code){
		// The message key is always 0 and there are no arguments. The code is set after the super
		// call instead.
		super(msg, 0, null);
		this.setCode(code);
	}
	
	/**
	 * Keeps root as the cause, along with the message key and arguments.
	 */
	public DataSpecificationInvalidException(String msg, int messageKey, String[] messageArgs, Exception root){
		super(msg, messageKey, messageArgs, root); 
	}
	
	/**
	 * Constructs exception with embedded forecasting exception
	 * 
	 * @param fe Original Forecasting Exception
	 * 
	 */
	public DataSpecificationInvalidException(ForecastingException fe){
		super(fe);
	}
		
}
