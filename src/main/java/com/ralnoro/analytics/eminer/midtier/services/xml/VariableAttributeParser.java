/*
 * Parses an XML string into a VariableAttributes object using SAX callbacks on this same object. A
 * VARIABLES element pushes a new container onto a stack. Each VARIABLE element takes that
 * container off the stack, adds an entry built from its Name, Type and Length attributes, and puts
 * it back. Once the SAX run ends, parse pops the finished container and returns it.
 */
package com.ralnoro.analytics.eminer.midtier.services.xml;

import com.ralnoro.analytics.eminer.midtier.client.common.VariableAttribute;
import com.ralnoro.analytics.eminer.midtier.client.common.VariableAttributes;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.Serializable;
import java.io.StringReader;
import java.util.List;
import java.util.Stack;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.log4j.Logger;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class VariableAttributeParser extends DefaultHandler implements
	Serializable
{

    public static final Logger log = Logger.getLogger(VariableAttributeParser.class);

    private static final long serialVersionUID = -4061181429256094330L;

    /**
     * Shared by parse and startElement. Nothing clears it, so any objects one parse leaves behind
     * stay beneath those pushed by the next parse.
     */
    private Stack<Object> elementStack = new Stack<Object>();

    // For testing
    public static void main(String argv[])
    {
	StringBuffer buf = new StringBuffer();
	VariableAttributes variableAttributes = null;
	try
	{
	    VariableAttributeParser parser = new VariableAttributeParser();

	    BufferedReader in = new BufferedReader(new InputStreamReader(parser
		    .getClass().getResourceAsStream(
			    "variableAttributeExample.xml")));
	    String inString;

	    // readLine strips line breaks, so the lines are joined with no separator between them.
	    while ((inString = in.readLine()) != null)
	    {
		buf.append(inString);
	    }
	    in.close();
	    variableAttributes = parser.parse(buf);
	    List<VariableAttribute> variableAttribute = variableAttributes
		    .getVariableAttribute();

	    for (VariableAttribute variAttr : variableAttribute)
	    {
		log.debug("Varibale attribute name : " + variAttr.getName()
			+ " type : " + variAttr.getType() + " length : "
			+ variAttr.getLength());
	    }

	}
	catch (Exception e)
	{
	    e.printStackTrace();
	}
    }

    public VariableAttributes parse(StringBuffer xml) throws Exception
    {
	return parse(xml.toString());
    }

    public VariableAttributes parse(String xml) throws Exception
    {

	SAXParserFactory factory = SAXParserFactory.newInstance();
	factory.setValidating(false);
	// Do not resolve external entities or DTDs
	factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
	factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
	factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);

	SAXParser parser = factory.newSAXParser();
	XMLReader reader = parser.getXMLReader();
	reader.setContentHandler(this);
	StringReader stringReader = new StringReader(xml);
	InputSource inputSource = new InputSource(stringReader);
	// SAX calls startElement on this object for each element during this call, which fills the
	// stack before the pop below.
	reader.parse(inputSource);
	// The top is the container pushed by the last VARIABLES element; input with no VARIABLES
	// element leaves the stack empty, and this pop throws.
	VariableAttributes variableMappings = (VariableAttributes) elementStack
		.pop();
	return variableMappings;
    }

    @Override
    public void startElement(String uri, String name, String qName,
	    Attributes attributes)
    {
	// Element names match regardless of case, so "variables" and "Variables" both start a
	// container.
	if (qName.equalsIgnoreCase("VARIABLES"))
	{
	    VariableAttributes variableAttributes = new VariableAttributes();
	    elementStack.push(variableAttributes);

	}
	else if (qName.equalsIgnoreCase("VARIABLE"))
	{
	    VariableAttribute variableAttribute = new VariableAttribute();

	    // Attribute names must match exactly, including case; an absent attribute yields null,
	    // which is stored as is.
	    String variableName = attributes.getValue("Name");
	    String type = attributes.getValue("Type");
	    String length = attributes.getValue("Length");

	    variableAttribute.setName(variableName);
	    variableAttribute.setType(type);
	    variableAttribute.setLength(length);

	    // Popping and then pushing leaves the container on top for the next VARIABLE; a VARIABLE
	    // before any VARIABLES finds the stack empty and throws.
	    VariableAttributes variAttribytes = (VariableAttributes) elementStack
		    .pop();
	    List<VariableAttribute> variAttr = variAttribytes
		    .getVariableAttribute();
	    variAttr.add(variableAttribute);

	    elementStack.push(variAttribytes);

	}
    }
}
