package com.ralnoro.analytics.mfg.queueapi.client;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * A collection of static utility methods for processing XML. 
 */
public class XMLUtil {

	
    /**
     * Parse the XML at a remote URL and return the associated DOM. 
     * 
     * @param xmlURL  XML url
     * @param validate  whether or not to validate the URL xml
     * @return parsed DOM document
     * @throws SAXException
     * @throws IOException
     */
	public static Document parse(URL xmlURL, boolean validate) throws SAXException, IOException {
		// The stream is closed by parse(InputStream, boolean) whether or not parsing succeeds.
		InputStream istream = xmlURL.openStream(); 
		Document doc = parse(istream, validate);
		return doc;
	}
	
    /**
     * Parse the XML input stream and return the associated DOM.  The input stream will be closed when
     * this function returns.
     * 
     * @param istream the input stream to parse and close upon finish
     * @param validate whether or not to validate the document xml
     * @return XML document
     * @throws SAXException
     * @throws IOException
     */
	public static Document parse(InputStream istream, boolean validate) throws SAXException, IOException {
		try {
			// The builder is created inside the try, so the stream is closed even when no builder
			// can be made.
			DocumentBuilder db = newDocumentBuilder( validate );
			Document dom = db.parse(istream);
			return dom;
		} finally {
			if (istream != null) {
				try {
					istream.close();
				} catch (IOException e) {
					// A failure to close is only printed, so it never replaces the parse result or
					// the parse exception.
					e.printStackTrace();
				}
			}
		}
	}
	
	public static Document parse(InputSource isource) throws SAXException, IOException {
		try {
			// There is no validate argument here: validation is on exactly when the source has a
			// system id.
			DocumentBuilder db = newDocumentBuilder( isource.getSystemId() != null );
			Document dom = db.parse(isource);
			return dom;
		} finally {
			// Only a byte stream is closed here. A character stream set on the source stays open
			// and is the caller's to close.
			if (isource.getByteStream() != null) {
				try {
					isource.getByteStream().close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

    /**
     * Parse the XML in string form and return the associated DOM.  The helper method will 
     * automatically take care of wrapping the xml in a text input stream for the document parsing APIs.
     * 
     * @param xml the xml as a string
     * @param validate whether or not to validate the xml document
     * @return the parsed document
     * @throws SAXException
     * @throws IOException
     */
	public static Document parse(String xml, boolean validate) throws SAXException, IOException {
		// The string is parsed from its characters, so a declared encoding does not change them.
		StringReader reader = new StringReader(xml);
		Document doc = newDocumentBuilder(validate).parse(new InputSource(reader));
		return doc;
	}
	
	/**
	 * Return the XML in text form that is sourced from a remote URL resource.
	 * 
	 * @param url the url to source the xml document from
	 * @return the xml document as a string
	 * @throws IOException
	 */
	public static String xmlFromUrl(URL url) throws IOException {
		InputStream istream = null;
		try {
			// The cast assumes the URL content is an InputStream. Any other content object throws
			// ClassCastException before anything is read.
			istream = (InputStream)url.getContent();
			return readInputStream(istream);
		} finally {
			if (istream != null) {
				try {
					istream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}			
		}
	}
	
	public static String readInputStream(InputStream istream) throws IOException {
		try {
			// Buffering avoids one underlying read per byte. A stream that is already buffered is
			// used directly.
			if (! (istream instanceof BufferedInputStream) ) {
				istream = new BufferedInputStream(istream);
			}
			StringBuffer output = new StringBuffer();

			int ch = 0;
			while((ch = istream.read()) != -1) {
				// Each byte becomes one char with the same value, 0 to 255, so multi-byte
				// characters such as UTF-8 sequences are not decoded into single chars.
				output.append((char)ch);
			}
			return output.toString();
		} finally {
			try {
				// The stream is always closed, including a stream the caller passed in.
				istream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static String xmlFromUrl(String url) throws IOException {
		return xmlFromUrl( new URL(url));
	}
	
    /**
     * Construct an XML document builder.  The document builder is constructed in a way that ignores comments,
     * expands entity references and will optionally validate the parsed xml.  Most importantly, the document
     * builder can be used to convert a text stream to XML DOM representation.
     * 
     * @param validate true of want the document to be validated, false if not
     * @return document builder for converting xml into a dom
     */
	public static DocumentBuilder newDocumentBuilder(boolean validate) {
		try {
			// A new factory and builder are made on every call. setFeature throws
			// ParserConfigurationException when the parser lacks a feature, and that surfaces as
			// IllegalStateException below.
			DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
			dbf.setValidating(validate);
			dbf.setIgnoringComments(true);
			dbf.setExpandEntityReferences(true);
			// do not resolve external entities
			dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
			dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			DocumentBuilder db = dbf.newDocumentBuilder();
			
			if (db.isValidating()) {
                // Errors and fatal errors throw SAXException and end the parse; warnings are only
                // printed. Without this handler, validation errors would not stop the parse.
                db.setErrorHandler(new ErrorHandler() {

					public void fatalError(SAXParseException e) throws SAXException {
						throw new SAXException(e);
					}

					public void error(SAXParseException e) throws SAXException {
						throw new SAXException(e);
					}

					public void warning(SAXParseException e) throws SAXException {
						e.printStackTrace();
					}
                	
                });
            }
			
			return db;
		} catch (ParserConfigurationException e) {
			//not likely to happen
			e.printStackTrace();
			// Rethrown unchecked, so callers need not declare ParserConfigurationException.
			throw new IllegalStateException("ParserConfigurationException: "+e.getMessage());
		}
	}
	
	/**
	 * Serialize an XML node into string form.
	 * 
	 * @param node the DOM node to serialize as a string
	 * @return the node content as a string
	 */
	public static String nodeToString(Node node) {
		try {
			Transformer serializer = TransformerFactory.newInstance().newTransformer();
			StringWriter sw = new StringWriter();
			// The output is the node alone, with no XML declaration line.
			serializer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			serializer.setOutputProperty(OutputKeys.METHOD, "xml");
			serializer.transform(new DOMSource(node), new StreamResult(sw));
			serializer = null;
			return sw.toString();
		} catch (TransformerException e) {
			//not likely to happen
			e.printStackTrace();
			throw new IllegalStateException("TransformerException: "+e.getMessage());
		}
	}
	
	/**
	 * Returns all the children of the parent Element node who's names match the passed in Regular Expression filter.
     * 
     * @param parent the parent DOM node containing the child elements
     * @param childName the regular expression pattern used to match the child name
     * @return the list of nodes who's names match the expression filter
	 */
	public static List getChildElementsByName(Element parent, String childName)
    {
        //Get the child nodes
        NodeList nodeList = parent.getChildNodes();
        // The list is raw and holds only Element objects.
        ArrayList children = new ArrayList();
    
        // Create and compile the regular expression
        Pattern regexPattern = Pattern.compile(childName);
      
        // Loop thru the child nodes
        int nNodes = nodeList.getLength();
        for (int i = 0; i < nNodes; ++i)
        {
            Node n = nodeList.item(i);
            // skip over non Element nodes and Elements who's name doesn't match
            if (n instanceof Element)
            {
                // Only direct children are checked. matches() needs the whole name, including any
                // prefix, to fit the pattern: "item" does not match "items", while "item.*" does.
                Matcher m = regexPattern.matcher(n.getNodeName());
                if (m.matches())
                children.add(n);
            }
        }
          
        return children;
    }

    /**
     * getChildElementByName returns the first child Element in the parent Element which matches the passed in regular expression
     * 
     * @param parent the parent Element
     * @param childName the regular expression used to filter the child names
     * @return the child element if found
     */
    public static Element getChildElementByName(Element parent, String childName) {
        List children = getChildElementsByName(parent,childName);
        // Returns the first match in document order, or null when nothing matches.
        if (children.size()>0) 
        	return (Element)children.get(0);
        else 
        	return null;
    }

    /**
     * Read a short valued attribute from an element. The stored attribute value can be negative or positive in 
     * range of a short data type.
     * 
     * @param node the XML node
     * @param attrName the name of the attribute to retrieve the value from
     * @param defaultValue the value to return in the case that the attribute is not found
     * @return the short value of the element attribute as read from the root node
     */
    public static short readShortAttribute(Element node, String attrName, short defaultValue) {
		// DOM getAttribute returns an empty string for a missing attribute, so missing and empty
		// both give the default. Text that is not a number, or is outside short range such as
		// "40000", throws NumberFormatException.
		String attrStr = node.getAttribute(attrName);
		if (attrStr == null || attrStr.length()==0) {
			return defaultValue;
		} else {
			return Short.parseShort(attrStr);
		}
    }
    
    /**
     * Read an integer valued attribute from an element. The stored attribute value can be negative or positive in 
     * range of a integer data type.
     * 
     * @param node the XML node
     * @param attrName the name of the attribute to retrieve the value from
     * @param defaultValue the value to return in the case that the attribute is not found.
     * @return the integer value of the element attribute as read from the root node.
     */
    public static int readIntegerAttribute(Element node, String attrName, int defaultValue) {
		String attrStr = node.getAttribute(attrName);
		if (attrStr == null || attrStr.length()==0) {
			return defaultValue;
		} else {
			// Surrounding spaces are not trimmed, so " 5" throws NumberFormatException.
			return Integer.parseInt(attrStr);
		}
    }
    
    /**
     * Read a float valued attribute from an element. The stored attribute value can be negative or positive in 
     * range of a float data type.
     * 
     * @param node the XML node
     * @param attrName the name of the attribute to retrieve the value from
     * @param defaultValue the value to return in the case that the attribute is not found
     * @return the float value of the element attribute as read from the root node
     */
    public static float readFloatAttribute(Element node, String attrName, float defaultValue) {
		String attrStr = node.getAttribute(attrName);
		if (attrStr == null || attrStr.length()==0) {
			return defaultValue;
		} else {
			// Float.parseFloat ignores surrounding whitespace, unlike the short and integer
			// readers.
			return Float.parseFloat(attrStr);
		}
    }
    
    /**
     * Read a double valued attribute from an element. The stored attribute value can be negative or positive in 
     * range of a double data type.
     * 
     * @param node the XML node
     * @param attrName the name of the attribute to retrieve the value from
     * @param defaultValue the value to return in the case that the attribute is not found
     * @return the double value of the element attribute as read from the root node
     */
    public static double readDoubleAttribute(Element node, String attrName, double defaultValue) {
		String attrStr = node.getAttribute(attrName);
		if (attrStr == null || attrStr.length()==0) {
			return defaultValue;
		} else {
			return Double.parseDouble(attrStr);
		}
    }
    
    /**
     * Read a boolean valued attribute from an element.
     * 
     * @param node the XML node
     * @param attrName the name of the attribute to retrieve the value from
     * @param defaultValue the value to return in the case that the attribute is not found
     * @return the boolean value of the element attribute as read from the root node
     */
    public static boolean readBooleanAttribute(Element node, String attrName, boolean defaultValue) {
		String attrStr = node.getAttribute(attrName);
		if (attrStr == null || attrStr.length()==0) {
			return defaultValue;
		} else {
			// Only "true" in any letter case gives true. Any other non-empty text, such as "yes"
			// or "1", gives false rather than the default.
			return Boolean.valueOf(attrStr).booleanValue();
		}
    }
    
    /**
     * Read a string valued attribute from an element.
     * 
     * @param node the XML node
     * @param attrName the name of the attribute to retrieve the value from
     * @param defaultValue the value to return in the case that the attribute is not found
     * @return the string value of the element attribute as read from the root node
     */
    public static String readStringAttribute(Element node, String attrName, String defaultValue) {
		String attrStr = node.getAttribute(attrName);
		if (attrStr == null) {
			return defaultValue;
		} else {
			// Unlike the other readers, the value is trimmed, so a whitespace-only attribute also
			// gives the default.
			attrStr = attrStr.trim();
			if (attrStr.length()==0) {
				return defaultValue;
			} else {
				return attrStr;
			}
		}
    }
    
    /**
     * Read the text value of element.
     * 
     * @param e the xml element to read
     * @return the xml element text content
     */
    public static String readText(Element e) {
    	NodeList children = e.getChildNodes();
    	int nChildren = children.getLength();
    	//assume there is only one, unless a freak happens :)
    	for (int i=0; i<nChildren; i++) {
    		Node child = children.item(i);
    		// Returns only the first direct text node. CDATA sections and text inside child
    		// elements are skipped, and an element with no text node gives an empty string.
    		if (child.getNodeType() == Node.TEXT_NODE) {
    			return child.getNodeValue();
    		}
    	}
    	return "";
    }
 
    /**
     * Converts text xml into a nicely human readable format.
     * 
     * @param xml the xml to convert
     * @return the pretty parsed xml
     * @throws IOException
     * @throws SAXException
     */
    public static String prettyPrint(String xml) throws IOException, SAXException {
    	ByteArrayOutputStream os = new ByteArrayOutputStream();
    	// Parsed without validation.
    	Document doc = XMLUtil.parse(xml, false);
    	XMLUtil.serializeToPrettyXML(doc, os);
    	// The bytes are decoded as UTF-8, the encoding the serializer writes.
    	String prettyXml = os.toString("UTF-8");
    	return prettyXml;
    }  
    
    /**
     * Serialize the document into the supplied output stream in a nice format.
     * 
     * @param doc the XML document object to be serialized
     * @param out the output stream to use for the txt of the XML
     */
    private static void serializeToPrettyXML(Document doc, OutputStream out) {
    	TransformerFactory tfactory = TransformerFactory.newInstance();
    	try {
			Transformer serializer = tfactory.newTransformer();
			serializer.setOutputProperty(OutputKeys.INDENT, "yes");
			// The output follows the xml method's serialization rules.
			serializer.setOutputProperty(OutputKeys.METHOD, "xml");
			serializer.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
			serializer.setOutputProperty(OutputKeys.STANDALONE, "yes");
			// Only Xalan-based transformers, including the JDK default, use this key to set a
			// two-space indent.
			serializer.setOutputProperty("{http://xml.apache.org/xslt}indent-amount", "2");
			serializer.transform(new DOMSource(doc), new StreamResult(out));
		} catch (TransformerException e) {
			e.printStackTrace();
			// Wrapped unchecked, so prettyPrint declares only the parse exceptions.
			throw new RuntimeException(e);
		}
    }
}
