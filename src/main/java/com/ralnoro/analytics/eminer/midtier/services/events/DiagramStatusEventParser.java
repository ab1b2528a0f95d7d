/*
 * Turns one XML status message into a DiagramStatusEvent, using a SAX reader built once in the
 * constructor with this object as its content handler. parse clears the shared status field and
 * runs the string through the reader. It then returns whatever startElement built last: a node
 * event from a NODE element, a diagram event from a DIAGRAM element, or null if neither appears.
 * The result lives in an instance field, so one parser object should not run two parses at once.
 */
package com.ralnoro.analytics.eminer.midtier.services.events;

import java.io.StringReader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class DiagramStatusEventParser extends DefaultHandler
{
	private XMLReader reader = null;
	/**
	 * Reset at the start of each parse and replaced by every matching element, so the last NODE or
	 * DIAGRAM in the document wins.
	 */
	private DiagramStatusEvent status = null;

	public DiagramStatusEventParser()
	{
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setValidating(false);

		try
		{
			// do not resolve external entities
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			SAXParser parser = factory.newSAXParser();
			this.reader = parser.getXMLReader();
			this.reader.setContentHandler(this);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}

	public DiagramStatusEvent parse(String xml) throws Exception
	{
		this.status = null;
		this.reader.parse(new InputSource(new StringReader(xml)));
		return this.status;
	}

	public void startElement(String uri, String name, String qName, Attributes attributes)
	{
		// Tags match on the qualified name, ignoring case; every other element is skipped.
		if (qName.equalsIgnoreCase("NODE"))
		{
			String nodeId = attributes.getValue("Id");
			String event = attributes.getValue("Event");
			String pid = attributes.getValue("Pid");
			String gridId = attributes.getValue("Gridid");
			this.status = new DiagramStatusEvent(nodeId, pid, gridId, event);
		}
		else if (qName.equalsIgnoreCase("DIAGRAM"))
		{
			String diagramId = attributes.getValue("Id");
			String event = attributes.getValue("Event");
			this.status = new DiagramStatusEvent(diagramId, event);
		}
	}
}
