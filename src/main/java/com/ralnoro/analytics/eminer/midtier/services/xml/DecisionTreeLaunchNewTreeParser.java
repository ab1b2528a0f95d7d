package com.ralnoro.analytics.eminer.midtier.services.xml;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the file that the launch of an interactive decision tree writes (dtreeoutput.xml): the
 * name of the tree's data set, the TREEDS attribute of its first element that has one (or the
 * text of a TREEDS element).
 */
public class DecisionTreeLaunchNewTreeParser extends DefaultHandler {

	private String treeDataSet;
	private StringBuilder text;

	public String parse(StringBuffer xml) throws Exception {
		treeDataSet = null;
		text = null;
		if (xml != null && xml.length() > 0) {
			SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(xml.toString())), this);
		}
		return treeDataSet;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if (treeDataSet != null) {
			return;
		}
		for (int i = 0; i < attributes.getLength(); i++) {
			if ("TREEDS".equalsIgnoreCase(attributes.getQName(i))) {
				treeDataSet = attributes.getValue(i);
				return;
			}
		}
		if ("TREEDS".equalsIgnoreCase(qName)) {
			text = new StringBuilder();
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		if (text != null) {
			text.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (text != null && "TREEDS".equalsIgnoreCase(qName)) {
			treeDataSet = text.toString().trim();
			text = null;
		}
	}
}
