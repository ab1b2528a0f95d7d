/*
 * Turns data source XML into a list. parse starts a new list, runs a SAX parser over the text with
 * this object as the handler, and startElement adds one entry per DATASOURCE element, in document
 * order, built by AttributeBinder from that element's attributes.
 */
package com.ralnoro.analytics.eminer.midtier.services.xml;

import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourceInfo;
import com.ralnoro.analytics.eminer.midtier.client.miningproject.MiningDataSourceInfoList;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the data sources file that the data source macro writes (getDatasources.xml,
 * outputDatasources.xml): each DATASOURCE element is one data source, in order.
 */
public class ProjectGetDataSourcesResponseParser extends DefaultHandler {

	/**
	 * Shared by parse and startElement. Each parse call replaces it, so one instance handles one
	 * text at a time.
	 */
	private MiningDataSourceInfoList list;

	public MiningDataSourceInfoList parse(StringBuffer xml) throws Exception {
		list = new MiningDataSourceInfoList();
		// Null or empty text is not parsed at all, and the empty list is returned.
		if (xml != null && xml.length() > 0) {
			SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(xml.toString())), this);
		}
		return list;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		// The name match ignores case, so "DataSource" counts too.
		if ("DATASOURCE".equalsIgnoreCase(qName)) {
			list.getMiningDataSourceInfo().add(AttributeBinder.bind(new MiningDataSourceInfo(), attributes));
		}
	}
}
