package com.ralnoro.analytics.crm.util;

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
	/**
	 * This class is a wrapper for exceptions that occur during processing
	 * of XML data.
	 *
	 */
	public static class XMLException extends Exception
	{
		private static final long serialVersionUID = 1L;

		/**
		 * Creates a wrapper around <code>msg</code>.
		 */
		public XMLException (String msg)
		{
			super(msg);
		}

		/**
		 * Creates a wrapper around <code>msg</code> and associates it
		 * with <code>t</code>.
		 */
		public XMLException (String msg, Throwable t)
		{
			super(msg, t);
		}
	}

	/**
	 * parses XML and returns a Document.
	 * @param xml the XML.
	 * @throws XMLException if a parsing error occurs.
	 * @throws UnsupportedEncodingException if an XML encoding error occurs.
	 */
	public static Document parse (String xml) throws XMLException,
													 UnsupportedEncodingException
	{
		if (xml == null)
		{
			throw new XMLException("xml string is null");
		}

		return parse(new InputSource(new StringReader(xml)));
	}

	/**
	 * parses XML and returns a Document.
	 * @param istream input stream with XML.
	 * @throws XMLException if a parsing error occurs.
	 */
	public static Document parse (InputStream istream) throws XMLException
	{
		if (istream == null)
		{
			throw new XMLException("xml stream is null");
		}

		return parse(new InputSource(istream));
	}

	/**
	 * parses XML and returns a Document.
	 * @param inputSource input source with XML.
	 * @throws XMLException if a parsing error occurs.
	 */
	public static Document parse (InputSource inputSource) throws XMLException
	{
		if (inputSource == null)
		{
			throw new XMLException("xml input source is null");
		}

		try
		{
			DocumentBuilder db = newDocumentBuilder(inputSource.getSystemId() != null);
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
					public void warning(SAXParseException e)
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

	/**
	 * Gets XML from a URL.
	 */
	public static String xmlFromUrl(URL url) throws XMLException
	{
		try
		{
			InputStream in = (InputStream)url.getContent();

			// read until end of stream; available() may report fewer bytes than the content holds
			ByteArrayOutputStream bout = new ByteArrayOutputStream();
			byte[] b = new byte[4096];
			int n;
			try
			{
				while ((n = in.read(b)) != -1)
				{
					bout.write(b, 0, n);
				}
			}
			finally
			{
				in.close();
			}

	    	return new String(bout.toByteArray(), "UTF-8");
		}
		catch (IOException ioe)
		{
			log("io error", ioe);
			throw new XMLException("io error", ioe);
		}
	}

	/**
	 * Gets XML from a URL.
	 */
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

	/**
	 * Removes any child elements that are associated with <code>node</code>.
	 */
	public static void removeAllChildElements (Node node)
	{
		NodeList childList = node.getChildNodes();
		Node childNode = null;

		for (int i = childList.getLength() - 1; i >= 0; --i)
		{
			childNode = childList.item(i);

			if (childNode.getNodeType() == Node.ELEMENT_NODE)
			{
				node.removeChild(childNode);
			}
		}
	}

	/**
	 * Converts a DOM node into an XML string.  This version does not indent the XML.
	 * @param node the DOM node.
	 * @throws XMLException if an XML configuration or document error occurs.
	 */
	public static String nodeToString (Node node) throws XMLException
	{
		try
		{
			TransformerFactory tf = TransformerFactory.newInstance();
			// this is a workaround for some missing or incomplete indent support in the xslt transformer
			try
			{
				// if the property is not supported no problem defaults to what we want
				tf.setAttribute("indent-number", new Integer(0));
			}
			catch (Exception e)
			{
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
		 * Converts a DOM node into an XML string.  This version sets the indent to
		 *  4.
		 * @param node the DOM node.
		 * @throws XMLException if an XML configuration or document error occurs.
		 */
		public static String nodeToStringIndented (Node node) throws XMLException
		{
			try
			{

			TransformerFactory tf = TransformerFactory.newInstance();
			// this is a workaround for some missing or incomplete indent support in the xslt transformer
			try
			{
				// if the property is not supported no problem defaults to what we want
				tf.setAttribute("indent-number", new Integer(4));
			}
			catch (Exception e)
			{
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
	 * Builds a text element with the specified name and value.
	 * @param doc the Document that will act as the parent.
	 * @param name the name of the element.
	 * @param value the value of the text element.
	 */
	public static Node newTextElement (Document doc, String name, String value)
	{
		Node newElement = doc.createElement(name);

		if (value != null)
		{
			Text newTextNode = doc.createTextNode(value);
			newElement.appendChild(newTextNode);
		}

		return newElement;
	}

	/**
	 * Creates a new Document.
	 */
	public static Document newDocument() throws XMLException
	{
		return newDocumentBuilder(false).newDocument();
	}

	/**
	 * Logging is disabled; messages are discarded.
	 */
	private static void log (String msg, Throwable t)
	{
	}

	public static Document resourcePropertiesToXML(ResourceBundle resources) throws Exception, XMLException
	{
		//resources 'keys' are assumed to be in the form <key_name>.<key_value>
		Document doc = newDocument();
		Element root = doc.createElement("properties");
		doc.appendChild(root);

		Enumeration<String> keys = resources.getKeys();
		int index;
		while(keys.hasMoreElements())
		{
			String propertyName = keys.nextElement();
			String propertyValue = resources.getString(propertyName);
			if((index=propertyName.lastIndexOf(".")) != -1) propertyName = propertyName.substring(0,index);

			createXML(doc, root, propertyName, propertyValue);
		}

		return doc;
	}

	private static void createXML(Document doc, Element root, String propertyName,
			String propertyValue)
	{
		//get the parts into a collection
		int split;
		Element current = root;
		Element test = null;
		String subName = null;
		String name = propertyName;

		while((split = name.indexOf(".")) != -1)
		{
			subName = name.substring(0,split);
			if (Character.isDigit(subName.charAt(0)))
				subName = NUMERIC_PREFIX+subName;
			name = name.substring(split+1);
			if ((test = getChild(current, subName)) == null)
			{
				Element subElement = doc.createElement(subName);
				current.appendChild(subElement);
				current = subElement;
			}
			else
				current = test;
		}

		//create last element
		if (name != null && name.length() >0 && Character.isDigit(name.charAt(0)))
    		name = NUMERIC_PREFIX+name;

		Element last = doc.createElement(name);
		last.setTextContent(propertyValue);
		current.appendChild(last);
	}

	private static Element getChild(Element current, String name)
	{
		NodeList children = current.getChildNodes();
		if(children != null)
		{
			for(int i=0; i<children.getLength(); i++)
			{
				Node node = children.item(i);
				if (node.getNodeName().equals(name))
					return (Element)node;
 			}
		}
		return null;
	}

	public static String xmlTag(String tag, String value)
	{
		return "<" + tag + ">" + escape(value) + "</" + tag + ">";
	}

	public static String escape(String in)
	{
		if (in == null) {
			return "";
		}

		String out = in.replaceAll("&", "&amp;");
		out = out.replaceAll("<", "&lt;");
		out = out.replaceAll(">", "&gt;");
		out = out.replaceAll("\"", "&quot;");
		out = out.replaceAll("'", "&apos;");
		out = out.replaceAll("\t", "&#009;");

		/*
		NUL char is not a legal codepoint in XML, so we need to 
		replace any that appears with a space
		*/
		out = out.replace('\000', ' ');
		out = out.replace('\032', ' ');

		return out;
	}
	   /**
     * Convert the string to hex so that it's java oriented for handling DBCS.
     * 
     * @param str
     * @return
     */
    public static String escapeDBCS(String str) {
        return org.apache.commons.lang.StringEscapeUtils.escapeJava(str);
    }

	 /**
     * Accepts a dom document and returns it as a string
     * @param Document
     * @returns String
     */
    public static String doc2str (Document doc)
    	{
    	 	String output = null;
            try
            	{
	            	TransformerFactory tf = TransformerFactory.newInstance();
		            Transformer transformer = tf.newTransformer();
		            transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
		            StringWriter writer = new StringWriter();
		            transformer.transform(new DOMSource(doc), new StreamResult(writer));
		            output = writer.getBuffer().toString().replaceAll("\n|\r", "");
		        }
		        catch( Exception e )
        		{
        			return null;
        		}

        return output;
    	}

	private static DocumentBuilder newDocumentBuilder (boolean validate) throws XMLException
	{
		try
		{
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setValidating(validate);
			dbf.setNamespaceAware(true);
			// never resolve external general entities
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			if (!validate)
			{
				// external DTDs and parameter entities are only needed for validation
				dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			}

			DocumentBuilder db = dbf.newDocumentBuilder();
			return db;
		}
		catch (ParserConfigurationException pce)
		{
			log("configuration error", pce);
			throw new XMLException("configuration error", pce);
		}
	}
	
	public static void nodeToStream(Node node, OutputStream stream) throws TransformerFactoryConfigurationError, TransformerException{
		Transformer serializer = TransformerFactory.newInstance().newTransformer();
        serializer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        serializer.setOutputProperty(OutputKeys.METHOD, "xml");
        serializer.setOutputProperty(OutputKeys.ENCODING, "ASCII");
        serializer.transform(new DOMSource(node), new StreamResult(stream));
	}
}
