package com.ralnoro.analytics.crm.custdata.storedprocess;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * <code>XMLBuilder</code> extends the common XMLBuilder to allow adding
 * more abstractions on top of it.
 */

public class XMLBuilder extends com.ralnoro.ci.services.common.storedprocess.XMLBuilder{

	/**
	 * Constructor.
	 * @param xmlWriter XMLStreamWriter
	 */
	public XMLBuilder(XMLStreamWriter xmlWriter) {
		// Adds no behaviour of its own; all output goes through the common XMLBuilder and the
		// given writer.
		super(xmlWriter);
	}

	/** Writes a tag of that name holding the number. */
	public XMLBuilder writeValue(String name, int value) throws XMLStreamException {
		writeValue(name, String.valueOf(value));
		return this;
	}

	/** Writes a tag of that name holding the number. */
	public XMLBuilder writeValue(String name, double value) throws XMLStreamException {
		writeValue(name, String.valueOf(value));
		return this;
	}
}
