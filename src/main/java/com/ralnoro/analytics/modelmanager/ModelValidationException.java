package com.ralnoro.analytics.modelmanager;

import com.ralnoro.util.ChainedException;

/**
 * Exception raised when any exception happen during model validation.
 *
 */
public class ModelValidationException extends ChainedException {
	
	private static final long serialVersionUID = 1L;

	/**
	 * Construct new ModelValidationException.
	 */
	public ModelValidationException(){
		super();
	}
	
	/**
	 * Construct new ModelValidationException.
	 * 
	 * @param msg message associated w ModelValidationException.
	 */
	public ModelValidationException(String msg){
		super(msg);
	}	
	
	/**
	 * Construct new ModelValidationException.
	 * 
	 * @param cause cause which triggered this ModelValidationException.
	 * @param msg message associated with ModelValidationException
	 */
	public ModelValidationException(Throwable cause, String msg){
		// Arguments go to ChainedException in the same order: cause first, then message.
		super(cause, msg);
	}

}
