package com.ralnoro.analytics.risk.c_shared.util;

/**
 * <code>MetaDataException</code> indicates a problem with the client or server
 * metadata.
 */
public class MetaDataException extends RiskException {
	/**
	 * MetaData always passes a localized message; this form carries none.
	 */
	public MetaDataException() {
		super();
	}

	/**
	 * @param msg
	 */
	public MetaDataException(String msg) {
		super(msg);
	}

}
