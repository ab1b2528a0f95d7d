/*
 * Holds the result of one response: an integer code, a message, and a payload kept as a plain
 * Object that callers must cast themselves.
 */
package com.ralnoro.analytics.crm.rdm;

public class RDMResponse {

	private int _code;
	private String _message;
	/**
	 * Untyped, so callers must know which class was stored here before they cast it.
	 */
	private Object _jaxb;
	
	public void setCode(int responseCode) {
		_code = responseCode;
	}
	
	public int getCode() {
		return _code;
	}
	
	public void setMessage(String responseMessage) {
		_message = responseMessage;
	}

	public void setJaxb(Object jaxb) {
		_jaxb = jaxb;
	}

	public Object getJaxb() {
		return _jaxb;
	}
	
	public String getMessage() {
		return _message;
	}

}
