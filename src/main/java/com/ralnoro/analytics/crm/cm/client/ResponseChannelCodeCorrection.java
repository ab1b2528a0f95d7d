package com.ralnoro.analytics.crm.cm.client;

import java.io.Serializable;

/**
 * A Java Bean representing an attempt to automatically correct an error in a
 * ResponseListItem channel code list.
 * 
 * <p>
 * Automatic correction of an error replaces the search code for a channel code
 * with a blank string.
 * </p>
 * 
 */
public class ResponseChannelCodeCorrection implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * The error type code if the channel code list was error free.  
	 */
	public static final String ERROR_NONE = "no error";
	/**
	 * Error type code indicating that the duplicated code is within the channel code list of this response itself.
	 */
	public static final String ERROR_DUPLICATE_CODE_THIS_RESPONSE = "duplicate code this response";
	
	/**
	 * Error type code indicating that the channel code pair duplicated the pair on another defined response.
	 */
	public static final String ERROR_DUPLICATE_CODE_CHANNEL_CODE = "duplicate code channel code pair";
	
	/**
	 * Error type code indicating that some member of the channel code list was blank.
	 */
	public static final String ERROR_BLANK_CHANNEL_CODE =  "blank channel code";
	
	/**
	 * Public and mutable. It stays ERROR_NONE only when the no-argument constructor is used and no
	 * error type is set later.
	 */
	public String _errorType = ERROR_NONE;
	
	/**
	 * Package-private fields that stay null until set.
	 */
	String _thisResponseName = null;
	String _otherResponseName = null;
	/**
	 * As filled by ResponseChannelHelper: blank-code errors carry only this response name. A
	 * duplicate within this response puts the duplicated code in _responseChannelCode. A duplicate
	 * with another response also sets _otherResponseName, and puts the channel (not the code) in
	 * _channelCode.
	 */
	String _channelCode = null;
	String _responseChannelCode = null;
	boolean _blanked = false;
	
	/**
	 * Constructor
	 */
	public ResponseChannelCodeCorrection() {
		
	}

	/**
	 * Constructor
	 * @param thisResponseName
	 * @param otherResponseName
	 * @param channelCode
	 * @param responseChannelCode
	 * @param errorType
	 * @param blanked
	 */
	public ResponseChannelCodeCorrection(String thisResponseName, String otherResponseName, String channelCode, String responseChannelCode, String errorType, boolean blanked) {

		super();
		
		_thisResponseName = thisResponseName;
		_otherResponseName = otherResponseName;
		_channelCode = channelCode;
		_responseChannelCode = responseChannelCode;
		// Stored as given. Nothing checks it against the ERROR_ constants.
		_errorType = errorType;
		_blanked = blanked;
	}
	
	/**
	 * Set the name of this response
	 * @param thisResponseName
	 */
	public void setThisResponseName(String thisResponseName) {
		_thisResponseName = thisResponseName;
	}
	
	/**
	 * Get the name of this response
	 * @return String this response
	 */
	public String getThisResponseName() {
		return _thisResponseName;
	}
	
	/**
	 * Set the name of the other response
	 * @param otherResponseName
	 */
	public void setOtherResponseName(String otherResponseName) {
		_otherResponseName = otherResponseName;		
	}
	
	/**
	 * Get the name of the other response
	 * @return String other response
	 */
	public String getOtherResponseName() {
		return _otherResponseName;
	}
	
	/**
	 * Set the channel code
	 * @param channelCode 
	 */
	public void setChannelCode(String channelCode) {
		_channelCode = channelCode;
	}
	
	/**
	 * Get the channel code
	 * @return String the channel code
	 */
	public String getChannelCode() {
		return _channelCode;
	}
	
	/**
	 * Set the response channel code
	 * @param responseChannelCode
	 */
	public String getResponseChannelCode() {
		return _responseChannelCode;
	}

	public void setResponseChannelCode(String responseChannelCode) {
		_responseChannelCode = responseChannelCode;
	}
	
	/**
	 * Set blanked
	 * @param blanked
	 */
	public void setBlanked(boolean blanked) {
		_blanked = blanked;
	}
	
	/**
	 * Indicates whether the offending code was replaced by a blank code. 
	 * @return boolean True if the code was blanked.
	 */
	public boolean isBlanked() {
		return _blanked;
	}
	
	/**
	 * Set the error type
	 * @param errorType
	 */
	public void setErrorType(String errorType) {
		_errorType = errorType;
	}

	/**
	 * Get the error type
	 * @return String
	 */
	public String getErrorType() {
		return _errorType;		
	}
}
