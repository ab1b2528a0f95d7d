/*
 * Reads properties XML from a string buffer or from a stream. Both public parse methods wrap their
 * input as a SAX InputSource for the private parse, which starts a new properties object and runs
 * a SAX parser with this object as the handler. startElement then adds one name and value pair per
 * PROPERTY element, in document order.
 */
package com.ralnoro.analytics.eminer.midtier.services.xml;

import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;
import com.ralnoro.analytics.eminer.midtier.client.common.Properties;

import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads a project's properties file (the form that the project service writes:
 * _ROOT_/PROPERTIES/PROPERTY with NAME and VALUE attributes) into the properties, in order.
 */
public class ProjectPropertiesParser extends DefaultHandler {

	private Properties properties;

	public Properties parse(StringBuffer xml) throws Exception {
		// Null becomes an empty string, but that is still parsed, and an empty text is not
		// well-formed XML, so it fails instead of giving empty properties.
		return parse(new InputSource(new StringReader(xml == null ? "" : xml.toString())));
	}

	public Properties parse(InputStream xml) throws Exception {
		return parse(new InputSource(xml));
	}

	private Properties parse(InputSource source) throws Exception {
		properties = new Properties();
		SAXParserFactory.newInstance().newSAXParser().parse(source, this);
		return properties;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// Any letter case matches, and the element's position under other elements is not checked.
		if ("PROPERTY".equalsIgnoreCase(qName)) {
			NameValuePair nv = new NameValuePair();
			// A missing NAME or VALUE attribute gives null here, following the SAX Attributes
			// contract.
			nv.setName(attributes.getValue("NAME"));
			nv.setValue(attributes.getValue("VALUE"));
			properties.getProperty().add(nv);
		}
	}
}
