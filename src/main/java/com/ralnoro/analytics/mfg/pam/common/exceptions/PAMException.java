package com.ralnoro.analytics.mfg.pam.common.exceptions;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * Checked exception with an optional code, message parameters and additional data. The separate
 * cause field may point to this exception itself, and the methods below allow for that.
 */
public class PAMException extends Exception {

	private static final long serialVersionUID = 1L;
	private PAMExceptionCode code = null;
	// Cause kept alongside the one held by Throwable.
	private Throwable cause=null;
	
	private List<Object> messageParameters = null;
	private List<Object> additionalData = null;

	/**
	 * The exception type of this exception.
	 */
	private int exceptionType = 1;
	
	/**
	 * Constructs an exception.
	 * 
	 * @param message - Error message
	 */
	public PAMException(String message) {
		super(message);
	}

	/**
	 * Constructs an exception.
	 * 
	 * @param cause - The cause of the error
	 */
	public PAMException(Throwable cause) {
		super(cause);
	}
	
	/**
	 * Constructs an exception.
	 * 
	 * @param exceptionCode - Message code
	 * @param message - Error message
	 */
	public PAMException(PAMExceptionCode exceptionCode, String message) {
		super(message);
		this.code = exceptionCode;
		// Only the separate field is set, to this exception. Throwable's cause stays unset, so
		// getCause returns null.
		this.cause = this;
	}

	/**
	 * Constructs an exception.
	 * 
	 * @param message - Error message
	 * @param cause - The cause of the error
	 */
	public PAMException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * Constructs an exception.
	 * 
	 * @param exceptionCode - Message code
	 * @param message - Error message
	 * @param cause - The cause of the error
	 */
	public PAMException(PAMExceptionCode exceptionCode, String message, Throwable cause) {
		super(message);
		this.code = exceptionCode;
		// Throwable's cause is not set here, so getCause returns null. Only this field holds the
		// cause.
		this.cause = cause;
	}

	/**
	 * Constructs an exception.
	 * 
	 * @param exceptionCode - Message code
	 * @param cause - The cause of the error
	 */
	public PAMException(PAMExceptionCode exceptionCode, Throwable cause) {
		super(cause);
		this.code = exceptionCode;
		// Throwable holds the real cause, while this field points to this exception. getRootCause
		// therefore walks from here through getCause.
		this.cause = this;
	}

	/**
	 * Constructs an exception.
	 * 
	 * @param exceptionCode - Message code
	 */
	public PAMException(PAMExceptionCode exceptionCode) {
		this.code = exceptionCode;
		this.cause = this;
	}
	
	/**
	 * Gets the exception code
	 * 
	 * @return the exception code
	 */
	public PAMExceptionCode getExceptionCode() {
		return code;
	}

	/**
	 * Sets the exception code
	 * 
	 * @param value - the new exception code
	 */
	public void setExceptionCode(PAMExceptionCode value) {
		this.code = value;
	}
	
	/**
	 * Returns the detailed stacktrace, including all the root causes, and it not only shows one root cause.
	 * 
	 * @return expanded stack trace
	 */
	public String getDetailedStacktrace(){	
		// Uses Throwable's cause first, else the field, which may be this exception. Each level is
		// printed in full, including its own "Caused by" sections. Returns an empty string when no
		// cause is found.
		Throwable reason = this.getCause();
		if (reason == null)
			reason = this.cause;
		Throwable t = reason;
		
		StringWriter writer = new StringWriter();  
		PrintWriter printer = new PrintWriter(writer);
		
	    
	    while(t != null){
	        reason.printStackTrace( printer );
	        
	        
	        t = t.getCause();
	        if(t != null){
	            reason = t;
	        }
	        
	    }
				    		
		return writer.getBuffer().toString();		
	}
	
	/**
	 * Returns the detailed stacktrace, including all the root causes, and it not only shows one root cause.
	 * 
	 * @return expanded stack trace
	 */
	public static String getDetailedStackTrace(final Throwable ex){	
		// Starts from the cause of ex, or from ex itself when it has none. A null ex throws
		// NullPointerException.
		Throwable reason = ex.getCause();
		if (reason == null)
			reason = ex;
		Throwable t = reason;
		
		StringWriter writer = new StringWriter();  
		PrintWriter printer = new PrintWriter(writer);

	    while(t != null){
	        reason.printStackTrace( printer );
	        t = t.getCause();
	        if(t != null){
	            reason = t;
	        }
	    }
				    		
		return writer.getBuffer().toString();		
	}
	
	/**
	 * Return the root cause of an Exception
	 */
	public Throwable getRootCause() {
		// Returns the deepest non-null cause. Returns this exception when no cause is set at all.
		Throwable reason = this.cause;
		if (reason == null)
			reason = getCause();
		Throwable t = reason;		
		
	    while(t != null){
	        t = t.getCause();
	        if (t != null) {
	            reason = t;
	        }	        
	    }
	    
	    //If we didn't find Throwable, no one passed it in, simply set the root cause to the top exception:
	    if (reason == null) 
	    	reason = this;
	    
	    return reason;
	}            	
	    
	/**
	 * Matches the exact class only, so subclasses are not found. Returns the first match going
	 * down the chain, or null.
	 */
	public static Throwable stackContains(Throwable thr1, Class clazz1){
		Throwable thrCurrent = thr1;
		while(true) {
		   if(thrCurrent == null)
		      return null;
		   if(thrCurrent.getClass() == clazz1)
		      return thrCurrent;
		    thrCurrent = thrCurrent.getCause();
		}
		
	}
	
	/**
	 * Throws a PAMException for the given exception: a PAMException found in the cause chain
	 * is completed with the exception code and additional data and rethrown, otherwise a new
	 * PAMException wrapping the given exception is thrown.
	 */
	public static void validateAndThrowPAMException(Exception e, PAMExceptionCode exCode, Object... additionalParameters) throws PAMException {  
		
		PAMException ex = null;
		
		// Walk through the stack, looking for a PAMException as the best place to stick
		// the exceptionCode, and list of additional parameters, that will describe the exception thrown.
		Throwable cause = e;
		while (cause != null) {
			if ( cause instanceof PAMException) {
				// We found a PAMException!
				PAMException pex_cause =( PAMException) cause;
				// Take the first PAMException, or a deeper one that carries an exception code.
				if (ex == null || pex_cause.getExceptionCode() != null) {
					// A deeper PAMException replaces the first only when it has a code. The
					// deepest one with a code wins, otherwise the outermost one is used.
					ex = pex_cause;
				}
			}
			
			// Stops at a cause that returns itself, which would otherwise loop forever.
			if (cause.getCause() == cause) {
				break;
			}
			cause = cause.getCause();
		}

		if (ex != null) {
			// An existing code is kept, and exCode only fills a missing one.
			PAMExceptionCode existingExCode = ex.getExceptionCode();
			if (existingExCode ==null)
				ex.setExceptionCode(exCode);
			//Copy the additional values passed in to this method into the exception,
			//unless it already holds additional data.
			if (ex.getAdditionalData()==null && additionalParameters.length >0) {
				// Added only when the exception holds no additional data yet, so earlier data and
				// these parameters are never mixed.
				for(Object data : additionalParameters) {
					ex.appendAdditionalData(data);
				}
			} 
			// Rethrown as is, not wrapped, so its original stack trace is kept.
			throw ex;
		}
		
		//Otherwise, create a a new PAMException and throw it!
		PAMException exNew = new PAMException(exCode, e); //'e' becomes the cause of exNew.
		//Add any additional parameters:
		if (additionalParameters.length >0) {
			for(Object data : additionalParameters) {
				exNew.appendAdditionalData(data);
			}
		}
		throw exNew;
	}
	
	public void setMessageParameters(List<Object> messageParameters) {
		this.messageParameters = messageParameters;
	}
	
	public List<Object> getMessageParameters() {
		return messageParameters;
	}

	/**
	 * Sets the type of this exception.
	 * 
	 * @param exceptionType - the internal type of this exception
	 */
	public void setExceptionType(int exceptionType) {
		this.exceptionType = exceptionType;
	}

	/**
	 * Gets the type of this exception.
	 * 
	 * @return the internal type of this exception
	 */
	public int getExceptionType() {
		return exceptionType;
	}

	public void setAdditionalData(List<Object> additionalData) {
		this.additionalData = additionalData;
	}
	
	public List<Object> getAdditionalData() {
		return additionalData;
	}
	
	public void appendAdditionalData(Object data) {
		// Created lazily, so getAdditionalData returns null until data is appended or set.
		if (additionalData==null) {
			additionalData = new ArrayList<Object>();
		}
		additionalData.add(data);
	}
	
}
