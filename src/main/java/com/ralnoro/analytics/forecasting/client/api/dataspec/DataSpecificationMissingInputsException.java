package com.ralnoro.analytics.forecasting.client.api.dataspec;

import com.ralnoro.analytics.forecasting.client.api.exceptions.ForecastingException;

/**
 * This class represents object of data specification inputs are not valid missing problem. 
 * 
 */
public class DataSpecificationMissingInputsException extends DataSpecificationException{
	private static final long serialVersionUID = 1L;
	
	
	/**
	 * Passes the error code straight to the superclass, unlike the other constructors here.
	 */
	public DataSpecificationMissingInputsException(String msg, int messageKey, String[] messageArgs, int code){
		super(msg, messageKey, messageArgs, code);
	}
	
	
	/**
	 * 
	 * Constructs inputs missing exception
	 * 
	 * @param msg Exception message
	 * @param messageKey mnemonic key corresponding to error message
	 * @param messageArgs any arguments that may be needed to make the error message more specific
	 * @param e root exception that caused this particular exception to be thrown
	 * 
	 */
	public DataSpecificationMissingInputsException(String msg, int messageKey, String[] messageArgs, Exception e){
		// The root exception is kept as the cause.
		super(msg, messageKey, messageArgs, e);
	}
	
	/**
	 * 
	 * Constructs inputs missing exception
	 * 
	 * @param msg Exception message
	 * @param messageKey mnemonic key corresponding to error message
	 * @param messageArgs any arguments that may be needed to make the error message more specific
	 * 
	 */
	public DataSpecificationMissingInputsException(String msg, int messageKey, String[] messageArgs){
		super(msg, messageKey, messageArgs); 
	}

	/**
	 * Constructs exception
	 * 
	 * @param t cause
	 * 
	 */
	public DataSpecificationMissingInputsException(Throwable t){
		super(t); 
	}
		
	/**
	 * Constructs exception with embedded forecasting exception
	 * 
	 * @param fe Original Forecasting Exception
	 * 
	 */
	public DataSpecificationMissingInputsException(ForecastingException fe){
		// Wraps an existing forecasting exception.
		super(fe);
	}
}
