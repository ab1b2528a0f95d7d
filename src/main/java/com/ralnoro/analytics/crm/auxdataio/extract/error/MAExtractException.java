package com.ralnoro.analytics.crm.auxdataio.extract.error;

/**
 * Indicates a problem extracting a definition (for example an extract type that the extracter does not know).
 */
public class MAExtractException extends Exception {

	private static final long serialVersionUID = 1L;

	public MAExtractException(String message) {
		super(message);
	}
}
