/*
 * Turns server information XML into a SASServerInformation, one NameValueKey for each element that
 * has a NAME attribute. Elements at any depth count, and each entry's KEY and VALUE are null when
 * those attributes are absent.
 */
package com.ralnoro.analytics.eminer.midtier.services.xml;

import com.ralnoro.analytics.eminer.midtier.client.common.NameValueKey;
import com.ralnoro.analytics.eminer.midtier.client.common.SASServerInformation;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the server information file that the project macro writes (projectServerInfo.xml): each
 * element with a NAME attribute is one entry, with its KEY and VALUE attributes.
 */
public class EMSASServerInformationParser extends DefaultHandler {

	/**
	 * Replaced on every parse call, so one parser can be reused for several files, but not from
	 * two threads at once.
	 */
	private SASServerInformation info;

	public SASServerInformation parse(StringBuffer xml) throws Exception {
		info = new SASServerInformation();
		// Null or empty input returns an empty information object without parsing.
		if (xml != null && xml.length() > 0) {
			SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(xml.toString())), this);
		}
		return info;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		String name = attribute(attributes, "NAME");
		if (name != null) {
			NameValueKey nvk = new NameValueKey();
			nvk.setName(name);
			nvk.setKey(attribute(attributes, "KEY"));
			nvk.setValue(attribute(attributes, "VALUE"));
			info.getServerInformation().add(nvk);
		}
	}

	private static String attribute(Attributes attributes, String name) {
		for (int i = 0; i < attributes.getLength(); i++) {
			// Attribute names match case-insensitively, and the first match wins.
			if (name.equalsIgnoreCase(attributes.getQName(i))) {
				return attributes.getValue(i);
			}
		}
		return null;
	}
}
