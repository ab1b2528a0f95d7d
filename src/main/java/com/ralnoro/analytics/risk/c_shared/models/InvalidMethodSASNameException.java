/*
 * Uses the parent's message formatting, but reads the template from its own resource key.
 */
package com.ralnoro.analytics.risk.c_shared.models;

public class InvalidMethodSASNameException extends InvalidSASNameException {

	public InvalidMethodSASNameException(String a_cvDataSetName) {

		//Build the message...
		super( format( a_cvDataSetName , "InvalidMethodSASNameException.errmsg.invalidName") );

	}

}
