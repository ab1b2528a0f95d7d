package com.ralnoro.analytics.crm.ma.client;

import java.io.Serializable;

/**
 * A prompt value kept in an encoded form, with the name of its encoding, as the suite stores it with a
 * code node's stored process values. It is handed on as it is, never decoded.
 */
public class MAEncodedString implements Serializable
{
	private static final long serialVersionUID = 1L;

	private final String _encoding;
	private final String _value;

	public MAEncodedString(String encoding, String value)
	{
		_encoding = encoding;
		_value = value;
	}

	public String getEncoding()
	{
		return _encoding;
	}

	/** The encoded text. */
	public String getValue()
	{
		return _value;
	}
}
