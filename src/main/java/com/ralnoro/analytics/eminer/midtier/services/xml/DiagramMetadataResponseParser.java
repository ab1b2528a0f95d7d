package com.ralnoro.analytics.eminer.midtier.services.xml;

import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadata;
import com.ralnoro.analytics.eminer.midtier.client.miningdiagram.DiagramMetadataList;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Reads the diagram information file that the project macro writes (diagramInfo.xml,
 * importDiagramOutput.xml): each DIAGRAM element is one diagram, its attributes (ID, NAME, VERSION,
 * NOTES, CREATETIME, MODIFYTIME, STATUS, RUNSTATUS, PATH, USERID …) set the fields of the same name.
 */
public class DiagramMetadataResponseParser extends DefaultHandler {

	private DiagramMetadataList list;

	public DiagramMetadataList parse(StringBuffer xml) throws Exception {
		list = new DiagramMetadataList();
		if (xml != null && xml.length() > 0) {
			SAXParserFactory.newInstance().newSAXParser().parse(new InputSource(new StringReader(xml.toString())), this);
		}
		return list;
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) {
		if ("DIAGRAM".equalsIgnoreCase(qName)) {
			list.getDiagram().add(AttributeBinder.bind(new DiagramMetadata(), attributes));
		}
	}
}
