package com.ralnoro.analytics.eminer.midtier.services.xml;

import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultDTO;
import com.ralnoro.analytics.eminer.midtier.client.domain.MiningResultsDTO;

import java.io.IOException;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the list of a project's mining results that the project macro writes
 * (miningResultList.xml): each MININGRESULT element is one result, its attributes (ID, NAME,
 * DESCRIPTION, NODEID, KEY, SPKFILENAME, MININGALGORITHM, MININGFUNCTION, DEVELOPER, CREATEDTIME …)
 * set the fields of the same name.
 */
public class MiningResultsListParser extends DefaultHandler {

	private MiningResultsDTO results;

	public MiningResultsDTO parse(StringBuffer xml) throws ParserConfigurationException, SAXException, IOException {
		results = new MiningResultsDTO();
		if (xml != null && xml.length() > 0) {
			SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(xml.toString())), this);
		}
		return results;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if ("MININGRESULT".equalsIgnoreCase(qName)) {
			results.getMiningResult().add(AttributeBinder.bind(new MiningResultDTO(), attributes));
		}
	}
}
