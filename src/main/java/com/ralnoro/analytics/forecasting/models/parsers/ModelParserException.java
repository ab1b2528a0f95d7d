/*
 * Wraps any exception as a SAXException so SAX callbacks may throw it.
 */
package com.ralnoro.analytics.forecasting.models.parsers;

import org.xml.sax.SAXException;

public class ModelParserException extends SAXException
{
	public ModelParserException(Exception e)
	{
		super(e);
	}

}
