package com.ralnoro.ci.services.common.storedprocess;

import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Writes the XML that a stored process reads: nested tags, and values as tags holding their text,
 * through the writer given. Each call answers the builder, so that calls chain.
 */
public class XMLBuilder {

	private final XMLStreamWriter xmlWriter;

	public XMLBuilder(XMLStreamWriter xmlWriter) {
		this.xmlWriter = xmlWriter;
	}

	public XMLStreamWriter getWriter() {
		return xmlWriter;
	}

	/** Opens a tag of that name. */
	public XMLBuilder startTag(String name) throws XMLStreamException {
		xmlWriter.writeStartElement(name);
		return this;
	}

	/** Opens a tag named by the constant's name. */
	public XMLBuilder startTag(Enum<?> name) throws XMLStreamException {
		return startTag(name.name());
	}

	/** Closes the tag opened last. */
	public XMLBuilder endTag() throws XMLStreamException {
		xmlWriter.writeEndElement();
		return this;
	}

	/** Writes a tag of that name holding the value (an empty tag for none). */
	public XMLBuilder writeValue(String name, String value) throws XMLStreamException {
		xmlWriter.writeStartElement(name);
		if (null != value) {
			xmlWriter.writeCharacters(value);
		}
		xmlWriter.writeEndElement();
		return this;
	}
}
