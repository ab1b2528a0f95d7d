/*
 * Integer error codes passed with the exceptions raised by the file-backed job logger; each code
 * shown lies within the MIN_CODE to MAX_CODE range.
 */
package com.ralnoro.analytics.datamining.commons.loggers;

public interface ErrorCodes {
	
	// Available code range is 31000-31499
	int MIN_CODE = 31000;
	int MAX_CODE = 31499;
	
	/* Specific Error Codes below */
	
	int CANNOT_CONTACT_SERVICE = 31000;
	int ERROR_CREATING_FILE = 31001;
	int ERROR_URI_SYNTAX = 31002;
	int NO_LINK_FOUND_FOR_RESOURCE = 31003;
	int NO_LINK_FOUND_FOR_ROOT_API = 31004;
	int SERVICE_RETURNED_ERROR = 31005;
	int NULL_RETURNED_ERROR = 31006;
	

}
