package com.ralnoro.analytics.crm.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Enumeration;
import java.util.ResourceBundle;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang.StringEscapeUtils;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class XMLUtil
{
	
	public static String NUMERIC_PREFIX = "nmricprefix";
	
	public static class XMLException extends Exception
	{
		private static final long serialVersionUID = 1L;

		public XMLException(String msg)
		{
			super(msg);
		}

		public XMLException(String msg, Throwable t)
		{
			super(msg, t);
		}
	}

	public static Document parse(String xml) throws XMLException, UnsupportedEncodingException
	{
		if (xml == null)
		{
			throw new XMLException("xml string is null");
		}
		return parse(new InputSource(new StringReader(xml)));
	}

	public static Document parse(InputStream istream) throws XMLException
	{
		if (istream == null)
		{
			throw new XMLException("xml stream is null");
		}

		return parse(new InputSource(istream));
	}

	public static Document parse(InputSource inputSource) throws XMLException
	{
		if (inputSource == null)
		{
			throw new XMLException("xml input source is null");
		}

		try
		{
			DocumentBuilder db = newDocumentBuilder(inputSource.getSystemId() != null); 

			// Validation errors fail the parse, warnings are only logged
			if (db.isValidating())
			{
				db.setErrorHandler(new ErrorHandler()
				{
					public void fatalError(SAXParseException e) throws SAXException
					{
						throw new SAXException(e);
					}

					public void error(SAXParseException e) throws SAXException
					{
						throw new SAXException(e);
					}

					public void warning(SAXParseException e) throws SAXException
					{
						log("parse warning", e);
					}
				});
			}
			
			return db.parse(inputSource);
		}
		catch (SAXException se)
		{
			log("parse error", se);
			throw new XMLException("parse error", se);
		}
		catch (IOException ioe)
		{
			log("io error", ioe);
			throw new XMLException("io error", ioe);
		}
	}

	public static String xmlFromUrl(URL url) throws XMLException
	{

		try
		{
			InputStream in = (InputStream) url.getContent();
			try
			{
				ByteArrayOutputStream bytes = new ByteArrayOutputStream();
				byte b[] = new byte[4096];
				int count;
				while ((count = in.read(b)) != -1)
				{
					bytes.write(b, 0, count);
				}
				return new String(bytes.toByteArray(), "UTF-8");
			}
			finally
			{
				in.close();
			}
		}
		catch (IOException ioe)
		{
			log("io error", ioe);
			throw new XMLException("io error", ioe);
		}
	}

	public static String xmlFromUrl(String url) throws XMLException
	{
		try
		{
			return xmlFromUrl(new URL(url));
		}
		catch (MalformedURLException mue)
		{
			log("bad url", mue);
			throw new XMLException("bad url", mue);
		}
	}

	public static void removeAllChildElements(Node node)
	{
		NodeList childList = node.getChildNodes();
		for (int i = childList.getLength() - 1; i >= 0; i--)
		{
			Node childNode = childList.item(i);
			if (childNode.getNodeType() == Node.ELEMENT_NODE)
			{
				node.removeChild(childNode);
			}
		}
	}

	/**
	 * Creates a string that represents the node in xml markup
	 * 
	 * @param node
	 *            the node to write
	 * 
	 * @return the node as an xml string
	 */
	public static String nodeToString(Node node) throws XMLException
	{
		try
		{
			TransformerFactory tf = TransformerFactory.newInstance();

			// no indentation width
			try
			{
				tf.setAttribute("indent-number", new Integer(0));
			}
			catch (Exception e)
			{
				// not every factory supports indent-number; ignored
			}

			Transformer serializer = tf.newTransformer();

			StringWriter sw = new StringWriter();
			serializer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			serializer.setOutputProperty(OutputKeys.METHOD, "xml");
			serializer.setOutputProperty(OutputKeys.INDENT, "yes");
			serializer.transform(new DOMSource(node), new StreamResult(sw));
			return sw.toString();
		}
		catch (TransformerException te)
		{
			log("conversion error", te);
			throw new XMLException("conversion error", te);
		}
	}

	/**
	 *  Creates a string that represents the node in XML markup, but with indents.
	 * @param node the node to write
	 * @return a string representation of the node.
	 * @throws XMLException
	 */
	public static String nodeToStringIndented(Node node) throws XMLException
	{
		try
		{
			TransformerFactory tf = TransformerFactory.newInstance();

			try
			{
				tf.setAttribute("indent-number", new Integer(4));
			}
			catch(Exception e) 
			{
				// not every factory supports indent-number; only logged
				log("unable to work around the the XML generation indent problem:", e);
			}
			
			Transformer serializer = tf.newTransformer();

			StringWriter sw = new StringWriter();
			serializer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			serializer.setOutputProperty(OutputKeys.METHOD, "xml");
			serializer.setOutputProperty(OutputKeys.INDENT, "yes");
			serializer.transform(new DOMSource(node), new StreamResult(sw));
			serializer = null;
			return sw.toString();
		}

		catch (TransformerException te)
		{
			log("conversion error", te);
			throw new XMLException("conversion error", te);
		}
	}

	/**
	 * Creates a new element with a text node child containing the given text.
	 * 
	 * @param doc
	 *            the doc that will "own" this element
	 * @param name
	 *            the name of the new element
	 * @param value
	 *            the text to wrap the element with
	 */
	public static Node newTextElement(Document doc, String name, String value)
	{
		Node newElement = doc.createElement(name);
		if(value != null)
		{
			Text newTextNode = doc.createTextNode(value);
			newElement.appendChild(newTextNode);
		}
		return newElement;
	}

	/**
	 * Creates a new, empty, xml document
	 */
	public static Document newDocument() throws XMLException{
			return newDocumentBuilder(false).newDocument();
	}

	/**
	 * Serializes a DOM node (Element, Document, ...) to an OutputStream.
	 */
	public static void nodeToStream(Node node, OutputStream stream) 
		throws TransformerFactoryConfigurationError, TransformerException {
		Transformer serializer = TransformerFactory.newInstance().newTransformer();
		serializer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		serializer.setOutputProperty(OutputKeys.METHOD, "xml");
		serializer.setOutputProperty(OutputKeys.ENCODING, "ASCII");
		serializer.transform(new DOMSource(node), new StreamResult(stream));
	}
	
	private static DocumentBuilder newDocumentBuilder(boolean validate) throws XMLException {
		try
		{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setValidating(validate);
			dbf.setNamespaceAware(true);
			// external entities are not resolved
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			return db;
		}
		
		catch (ParserConfigurationException pce)
		{
			log("configuration error", pce);
			throw new XMLException("configuration error", pce);
		}
	}
	
	// logging is disabled; messages are discarded
	private static void log(String msg, Throwable t) {
	}

	public static Document resourcePropertiesToXML(ResourceBundle resources)
	throws Exception, XMLException {
		Document doc = newDocument();
		Element root = doc.createElement("properties");
		doc.appendChild(root);

		Enumeration<String> keys = resources.getKeys();
		String propertyName;
		String propertyValue;
		while (keys.hasMoreElements()) {
			propertyName = keys.nextElement();
			propertyValue = resources.getString(propertyName);
			int index;
			// the last dotted part of the key is dropped
			if ((index = propertyName.lastIndexOf(".")) != -1)
			{
				propertyName = propertyName.substring(0, index);
			}
			createXML(doc, root, propertyName, propertyValue);
		}
		return doc;
	}

	private static void createXML(Document doc, Element root, String propertyName, String propertyValue) {
		String name = propertyName;
		Element current = root;
		Element test = null;
		int split;
		while ((split = name.indexOf(".")) != -1) {
			String subName = name.substring(0, split);
			// handle property names that begin with numbers by prepending NUMERIC_PREFIX
			if (Character.isDigit(subName.charAt(0))) {
				subName = NUMERIC_PREFIX + subName;
			}
			name = name.substring(split + 1);
			if ((test = getChild(current, subName)) == null) {
				Element subElement = doc.createElement(subName);
				current.appendChild(subElement);
				current = subElement;
			} else {
				current = test;
			}
		}
		// the last part of the name gets the same prefix when it begins with a digit
		if (name != null && name.length() > 0 && Character.isDigit(name.charAt(0))) {
			name = NUMERIC_PREFIX + name;
		}
		Element last = doc.createElement(name);
		last.setTextContent(propertyValue);
		current.appendChild(last);
	}

	private static Element getChild(Element current, String name) {
		NodeList children = current.getChildNodes();
		if (children != null) {
			for (int i=0; i<children.getLength(); i++) {
				Node node = children.item(i);
				if (node.getNodeName().equals(name)) {
					return (Element)node;
				}
			}
		}
		return null;
	}

	/**
	 * Encode the given value in an XML tag.
	 * 
	 * @param tag
	 *            the tag name
	 * @param value
	 *            the value to wrap
	 */
	public static String xmlTag(String tag, String value)
	{
		return "<" + tag + ">" + escape(value) + "</" + tag + ">";
	}

	public static String escape(String in)
	{
		if (in == null)
		{
			return "";
		}
		String out = in.replaceAll("&", "&amp;");
		out = out.replaceAll("<", "&lt;");
		out = out.replaceAll(">", "&gt;");
		out = out.replaceAll("\"", "&quot;");
		out = out.replaceAll("'", "&apos;");
		out = out.replaceAll("\t", "&#009;");
		out = out.replace('\u0000', ' '); // Need to pull all NULL characters
		out = out.replace((char)26, ' '); // Need to pull all EOF characters
		return out;
	}
	
	public static String escapeDBCS(String str) 
	{
		return StringEscapeUtils.escapeJava(str);
	}

}
