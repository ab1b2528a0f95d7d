/*
 * Builds a DiagramStatusInfo from a status XML document by keeping a stack of partly built objects
 * during SAX parsing. A STATUS element pushes a new info record. RUNNING, COMPLETED, FAILED and
 * CANCELLED each push an empty list that collects the Id of every NODE nested inside it; their end
 * tags pop the list and attach it to the record beneath when it is non-empty. A NODE or DIAGRAM
 * met directly under the record sets its status event instead. parse starts a fresh stack and
 * returns whatever is left on top, so STATUS is expected to be the outer element.
 */
package com.ralnoro.analytics.eminer.midtier.services.events;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class EMTopicParser extends DefaultHandler
{
	private XMLReader reader = null;
	/**
	 * Shared by the callbacks: the info record sits underneath, with a node list above it while a
	 * list element is open.
	 */
	private Stack<Object> element = null;

	public EMTopicParser()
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

	public DiagramStatusInfo parse(String xml) throws Exception
	{
		// A new stack for each call keeps leftovers from an earlier document out of this result.
		this.element = new Stack<Object>();
		this.reader.parse(new InputSource(new StringReader(xml)));
		// Each list is popped at its end tag whether or not it is attached, so after a complete
		// document only the record remains.
		DiagramStatusInfo info = (DiagramStatusInfo)element.pop();
		return info;
	}

	@Override
	public void startElement(String uri, String name, String qName, Attributes attributes)
	{
		if (qName.equalsIgnoreCase("STATUS"))
		{
			DiagramStatusInfo info = new DiagramStatusInfo();
			info.runKey = attributes.getValue("RUNKEY");
			info.lastStatus = attributes.getValue("LASTSTATUS");
			info.status = attributes.getValue("STATUS");
			this.element.push(info);
		}
		else if (qName.equalsIgnoreCase("NODE"))
		{
			// The top of the stack decides what a NODE means. Inside a list element only its Id is
			// kept; for example, <STATUS><RUNNING><NODE Id="a"/></RUNNING></STATUS> yields
			// runningNodes [a]. Otherwise the NODE becomes the record's status event.
			Object top = element.pop();
			if (top instanceof List)
			{
				@SuppressWarnings("unchecked")
				List<String> list = (List<String>)top;
				String nodeId = attributes.getValue("Id");
				list.add(nodeId);
				this.element.push(list);
			}
			else if (top instanceof DiagramStatusInfo)
			{
				DiagramStatusInfo info = (DiagramStatusInfo)top;
				String nodeId = attributes.getValue("Id");
				String event = attributes.getValue("Event");
				String pid = attributes.getValue("Pid");
				String gridId = attributes.getValue("Gridid");
				info.statusEvent = new DiagramStatusEvent(nodeId, pid, gridId, event);
				this.element.push(info);
			}
		}
		else if (qName.equalsIgnoreCase("DIAGRAM"))
		{
			DiagramStatusInfo info = (DiagramStatusInfo)element.pop();
			String event = attributes.getValue("Event");
			// Diagram events here get an empty id; only the Event attribute is read.
			info.statusEvent = new DiagramStatusEvent("", event);
			this.element.push(info);
		}
		else if (qName.equalsIgnoreCase("RUNNING"))
		{
			// All four list elements push the same kind of collector; only the end tag decides
			// which field it fills.
			element.push(new ArrayList<String>()); // nodes
		}
		else if (qName.equalsIgnoreCase("COMPLETED"))
		{
			element.push(new ArrayList<String>()); // nodes
		}
		else if (qName.equalsIgnoreCase("FAILED"))
		{
			element.push(new ArrayList<String>()); // nodes
		}
		else if (qName.equalsIgnoreCase("CANCELLED"))
		{
			element.push(new ArrayList<String>()); // nodes
		}
	}

	@Override
	public void endElement(String uri, String name, String qName)
	{
		if (qName.equalsIgnoreCase("RUNNING"))
		{
			@SuppressWarnings("unchecked")
			List<String> list = (List<String>)element.pop();
			// An empty list is dropped and the matching field keeps its prior value; the record
			// stays on top either way.
			if (list.size() > 0)
			{
				// The record is popped, updated and pushed back so that later sibling elements
				// still find it on top.
				DiagramStatusInfo info = (DiagramStatusInfo)element.pop();
				info.runningNodes = list;
				this.element.push(info);
			}
		}
		else if (qName.equalsIgnoreCase("COMPLETED"))
		{
			@SuppressWarnings("unchecked")
			List<String> list = (List<String>)element.pop();
			if (list.size() > 0)
			{
				DiagramStatusInfo info = (DiagramStatusInfo)element.pop();
				info.completedNodes = list;
				this.element.push(info);
			}
		}
		else if (qName.equalsIgnoreCase("FAILED"))
		{
			@SuppressWarnings("unchecked")
			List<String> list = (List<String>)element.pop();
			if (list.size() > 0)
			{
				DiagramStatusInfo info = (DiagramStatusInfo)element.pop();
				info.failedNodes = list;
				this.element.push(info);
			}
		}
		else if (qName.equalsIgnoreCase("CANCELLED"))
		{
			@SuppressWarnings("unchecked")
			List<String> list = (List<String>)element.pop();
			if (list.size() > 0)
			{
				DiagramStatusInfo info = (DiagramStatusInfo)element.pop();
				info.cancelledNodes = list;
				this.element.push(info);
			}
		}
	}
}
