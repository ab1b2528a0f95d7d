package com.ralnoro.analytics.crm.auxdataio.util;

import com.ralnoro.analytics.crm.error.client.ApplicationException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.Collection;
import java.util.Properties;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.apache.commons.lang.StringEscapeUtils;
import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * The XMLFormatter class reformats XML strings (converted from DOM Document
 * objects) so that the component nodes appear in an indented format.
 * 
 * @see XMLHandler
 * @see Document
 */
public class XMLFormatter extends Loggable {
	/** Number of spaces to use for each level of indentation */
	private int _spacesPerIndent = -1;

	/**
	 * Indicates if the nodes should be sorted - check the properties file for
	 * details
	 */
	private int _sorted = -1;

	// ------------------------------------------------------------------------
	// --- Constructors
	// ------------------------------------------------------------------------

	/**
	 * Create the XMLFormatter
	 */
	public XMLFormatter() {
		super();
	} // XMLFormatter

	/**
	 * Create the XMLFormatter
	 * 
	 * @param log
	 *            - The log to which all messages are sent.
	 **/
	public XMLFormatter(Log log) {
		super();
		this.setLog(log);
	} // XMLFormatter

	// ------------------------------------------------------------------------
	// --- Public Methods
	// ------------------------------------------------------------------------

	/**
	 * Note: this method is not suitable for multi-threaded use as there is no
	 * protection against the constructor being concurrently invoked.
	 * 
	 * @param log
	 *            - The log to which all messages are sent.
	 * @return XMLFormatter - A new instance of an XMLFormatter
	 */
	public static XMLFormatter getInstance(Log log) {
		return new XMLFormatter(log);
	} // getInstance

	/**
	 * Format the XML - without the prolog. Also know as pretty printing
	 * 
	 * @param doc
	 *            - The DOM Document Object to be encoded
	 * @return StringBuffer - The XML without the prolog. (empty if the input
	 *         is not valid)
	 **/
	public StringBuffer format(Document doc) {

		StringBuffer xml = new StringBuffer("");

		if (doc != null) {
			StringBuffer reformatted = nodeToStringIndented(doc
					.getDocumentElement(), 0, -1, getIndent(
					getSpacesPerIndent(), " "), null, true);

			if (reformatted.length() > 0) {
				xml = reformatted;
			}
		}

		return xml;
	} // format

	/**
	 * Format the XML - with the supplied prolog. Also know as pretty printing
	 * 
	 * @param doc
	 *            - The DOM Document Object to be encoded
	 * @param charSet
	 *            - The character set to be specified in the XML prolog (no
	 *            prolog is added if nothing is specified).
	 * @return StringBuffer - The XML as a String including the prolog (empty
	 *         String if the input is not valid)
	 **/
	public StringBuffer format(Document doc, String charSet) {

		StringBuffer xml = new StringBuffer("");
		StringBuffer prolog = new StringBuffer("");

		if (charSet != null && charSet.length() > 0) {
			prolog.append("<?xml version=\"1.0\" encoding=\"" + charSet
					+ "\"?>\n");
		}

		if (doc != null) {
			StringBuffer reformatted = nodeToStringIndented(doc
					.getDocumentElement(), 0, -1, getIndent(
					getSpacesPerIndent(), " "), null, true);

			if (reformatted.length() > 0) {
				xml = prolog.append(reformatted);
			}
		}

		// Return the reformatted
		return xml;
	} // format

	/**
	 * Format the supplied XML String. Invokes an internal method to convert the
	 * String to a Document Object.
	 * 
	 * @param xml
	 *            - The XML String to be reformatted (without a DOCTYPE)
	 * @return StringBuffer - The XML String indented (empty if xml is not
	 *         valid)
	 **/
	public StringBuffer format(String xml) {

		// Initialize the return String
		StringBuffer result = new StringBuffer("");

		// Convert the String to a DOM Node
		Document document = stringToDOMDocument(xml, true);

		if (document != null) {
			// Now reformat the Document
			StringBuffer reformatted = this.format(document, "");

			if (reformatted.length() > 0) {
				result = reformatted;
			}
		}

		return result;
	} // format

	/**
	 * Format the supplied XML String. Invokes an internal method to convert the
	 * String to a Document Object.
	 * 
	 * @param xml
	 *            - The XML String to be reformatted (without a DOCTYPE)
	 * @param indentStr
	 *            - The String to be used as the indent.
	 * @param prolog
	 *            - the prolog to be added to the start of the output String.
	 *            (without the newline).
	 * @return StringBuffer - The XML String indented (empty if xml is not
	 *         valid)
	 **/
	public StringBuffer format(String xml, String indentStr, String prolog) {

		// Initialize the return String
		StringBuffer result = new StringBuffer("");

		// Convert the String to a DOM Node
		Document document = stringToDOMDocument(xml, true);

		if (document != null) {
			if (prolog == null) {
				prolog = "";
			} else {
				prolog = prolog + "\n"; // add the newline
			}

			StringBuffer prlg = new StringBuffer(prolog);

			if (indentStr == null) {
				indentStr = getIndent(getSpacesPerIndent(), " ");
			}

			// Now reformat the Document
			StringBuffer reformatted = nodeToStringIndented(document
					.getDocumentElement(), 0, -1, indentStr, null, true);

			if (reformatted.length() > 0) {
				result = prlg.append(reformatted);
			}
		}

		return result;
	} // format

	/**
	 * Scan the XML for the tags and return them as a vector. Invokes an
	 * internal method to convert the String to a Document Object.
	 * 
	 * @param xml
	 *            - The XML String to be scanned (without a DOCTYPE)
	 * @param indentLimit -
	 *            The depth above which tags will be ignored - can be -1 (which
	 *            implies no limit)
	 * @return Vector - tags stored as Strings in the Vector
	 **/
	public Vector getTags(String xml, int indentLimit) {

		// Initialize the Vector which will hold all the tag information
		Vector elementsList = new Vector();

		// Convert the String to a DOM Node - suppresing the logging of any
		// errors.
		Document document = stringToDOMDocument(xml, false);

		if (document != null) {
			// Scan the document
			nodeToStringIndented(document.getFirstChild(), 0, indentLimit, "",
					elementsList, false);
		}

		return elementsList;
	} // getTags

	/**
	 * Scan the XML for the tags and return them as a vector. Invokes an
	 * internal method to convert the String to a Document Object.
	 * 
	 * @param xml
	 *            - The XML String to be scanned (without a DOCTYPE)
	 * @return Vector - tags stored as Strings in the Vector
	 **/
	public Vector getTags(String xml) {
		return getTags(xml, -1);
	} // getTags

	/**
	 * Pretty prints a node without an XML declaration.
	 * 
	 * @param node
	 *            - The Node to be pretty printed
	 * @return String - The node with the formatting of the input 'pretty
	 *         printed', or an empty String on a transformation error.
	 */
	public String nodeToStringIndented(Node node) {
		String prettyXml = "";

		// Simple method to get formatted XML of inputXml
		try {
			Transformer serializer = TransformerFactory.newInstance()
					.newTransformer();
			StringWriter sw = new StringWriter();
			serializer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			serializer.setOutputProperty(OutputKeys.METHOD, "xml");
			serializer.setOutputProperty(OutputKeys.INDENT, "yes");

			serializer.transform(new DOMSource(node), new StreamResult(sw));

			prettyXml = sw.toString();
			serializer = null;
		} catch (TransformerException te) {
			this
					.getLog()
					.println(
							"Transformation error whilst reformatting XML: "
									+ te.getLocalizedMessage());
		}

		return prettyXml;
	} // nodeToStringIndented

	/**
	 * Reformat an XML Node and associated child nodes and attributes into an
	 * XML compliant String. Uses recursion to do this
	 * 
	 * @param node -
	 *            the XML element (and all child nodes) to be processed.
	 * @param nodeIndent -
	 *            the current level of indentation
	 * @param indentLimit -
	 *            The depth above which tags will be ignored - can be -1 (which
	 *            implies no limit)
	 * @param indentStr -
	 *            the String used for each level of indentation
	 * @param elementsList -
	 *            list to receive the tags if the limits are not exceeded
	 * @param doLogging -
	 *            suppress logging only in very unusual cases
	 * @return StringBuffer - a String containing the reformatted XML
	 */
	public StringBuffer nodeToStringIndented(Node node, int nodeIndent,
			int indentLimit, String indentStr, Collection elementsList,
			boolean doLogging) {

		StringBuffer xml = new StringBuffer("");
		String nl = "";

		if (indentStr.length() > 0) {
			nl = "\n";
		}

		if (!isEnabled()) {
			getLog()
					.log(4,
							"XMLFormatter: Reformatting of XML for output is disabled.",
							true);
		} else if (node != null) {

			switch (node.getNodeType()) {

			case Node.ELEMENT_NODE: {
				/*
				 * If it's an element, reformat it whilst presrving the element
				 * name. Check to see if it has any attributes.
				 */
				String tagOpenPadding = "";

				if (nodeIndent > 0) {
					tagOpenPadding = nl + getIndent(nodeIndent, indentStr);
				}

				xml.append(tagOpenPadding + "<" + node.getNodeName());

				// add it to the list if applicable
				if (elementsList != null
						&& (indentLimit < 0 || nodeIndent < indentLimit)) {

					if (!elementsList.contains(node.getNodeName())) {
						elementsList.add(node.getNodeName());
					}
				}

				NamedNodeMap map = node.getAttributes();
				if (map != null) {
					for (int i = 0; i < map.getLength(); i++) {
						Node attr = map.item(i);
						String attribName = attr.getNodeName();
						String attribVal = attr.getNodeValue();
						xml.append(" " + attribName + "=\"" + escapeXml(attribVal) + "\"");
					}
				}

				if (node.hasChildNodes()) {
					// Close opening tag
					xml.append(">");

					boolean doPadding = false;

					if (indentLimit < 0 || nodeIndent < indentLimit) {

						/*
						 * Sorting would change the order of text nodes
						 * relative to the elements, so it is only applied when
						 * the XMLFormatter.Sort property is set to true.
						 */
						NodeList list;

						// Order child elements ready for reformatting
						if (isSorted()) {
							list = OrderedNodeList.sort(node.getChildNodes());
						} else {
							list = node.getChildNodes();
						}

						// increase the indent
						nodeIndent++;

						// Add each child node to buffer
						for (int i = 0; i < list.getLength(); i++) {
							Node child = list.item(i);
							xml.append(nodeToStringIndented(child, nodeIndent,
									indentLimit, indentStr, elementsList,
									doLogging));

							if (child.getNodeType() != Node.TEXT_NODE) {
								doPadding = true;
							}
						} // for

						// decrease the indent
						nodeIndent--;
					}

					/*
					 * Guard against running out of memory on very large
					 * documents.
					 */
					try {
						String tagClosePadding = "";

						if (doPadding) {
							tagClosePadding = nl
									+ getIndent(nodeIndent, indentStr);
						}

						xml.append(tagClosePadding + "</" + node.getNodeName()
								+ ">");
					} catch (OutOfMemoryError e) {
						System.out.println("!!! out of memory !!!");
						getLog().log(6, "!!! out of memory !!!");
						throw e;

					}
				} else {
					// End element and no child elements
					xml.append("/>");
				}

				break;
			}
				// Cases of TextNode and DocumentFragmentNode
			case Node.TEXT_NODE: {
				// If it's a text node, just add it to the output buffer.
				String textNode = node.getNodeValue().trim();
				// translate &amp; etc.
				textNode = escapeXml(textNode);
				xml.append(textNode);
				break;
			}

			case Node.DOCUMENT_FRAGMENT_NODE: {
				/*
				 * Sorting would change the order of text nodes relative to the
				 * elements, so it is only applied when the XMLFormatter.Sort
				 * property is set to true.
				 */
				NodeList list;

				if (isSorted()) {
					list = OrderedNodeList.sort(node.getChildNodes());
				} else {
					list = node.getChildNodes();
				}

				// increase the indent
				nodeIndent++;

				// Add each child node to buffer
				for (int i = 0; i < list.getLength(); i++) {
					Node child = list.item(i);
					xml.append(nodeToStringIndented(child, nodeIndent,
							indentLimit, indentStr, elementsList, doLogging));
				}

				// decrease the indent
				nodeIndent--;
				break;
			}

			case Node.DOCUMENT_NODE:
			case Node.ATTRIBUTE_NODE:
			case Node.CDATA_SECTION_NODE:
			case Node.COMMENT_NODE:
			case Node.DOCUMENT_TYPE_NODE:
			case Node.ENTITY_NODE:
			case Node.ENTITY_REFERENCE_NODE:
			case Node.NOTATION_NODE:
			case Node.PROCESSING_INSTRUCTION_NODE:
			default: {
				if (doLogging) {
					getLog().log(4,
							"Unsupported node type (" + node.getNodeType()
									+ ") encountered "
									+ "whilst reformatting XML for output.",
							true);
				}
				break;
			}

			} // switch
		}

		return xml;
	} // nodeToStringIndented

	/**
	 * Determines the current processing state of the formatter
	 * 
	 * @return true if reformatting of XML is enabled; otherwise - false.
	 */
	public boolean isEnabled() {
		// Determine whether switched off within Auxdataio.properties
		return (getSpacesPerIndent() > 0 || getSorted() > 0);

	} // isEnabled

	/**
	 * Determines whether child nodes should be displayed in a sorted fashion
	 * 
	 * @return true if the sort is to be applied; otherwise - false.
	 */
	public boolean isSorted() {
		// Determine the state of the sort within Auxdataio.properties
		return (getSorted() > 0);
	} // isSorted

	// ------------------------------------------------------------------------
	// --- Private Methods
	// ------------------------------------------------------------------------

	/**
	 * Generates a DOM Document Object from a String.
	 * 
	 * @param xml
	 *            - The XML String to be converted to a Document Object - where
	 *            there are no characters preceding the opening element.
	 * @param doLogging -
	 *            if false, no logging of errors is performed - to be used
	 *            sparingly
	 * @return Document - A valid Document Object or null if the input String is
	 *         not valid.
	 */
	private Document stringToDOMDocument(String xml, boolean doLogging) {
		// Initialize
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		Document document = null;

		try {
			// Keep external entities and DTDs out of the parse
			try {
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			} catch (ParserConfigurationException e) {
				// the parser does not support these features
			}

			// Use the factory to create an instance of a DocumentBuilder
			DocumentBuilder builder = factory.newDocumentBuilder();

			/*
			 * Use the DocumentBuilde to test for validity - Invoking parse()
			 * method of the DocumentBuilder class
			 */
			document = builder.parse(new InputSource(new StringReader(xml)));

		} catch (SAXException sxe) {
			// Error generated during parsing
			Exception x = sxe;

			if (sxe.getException() != null) {
				x = sxe.getException();
			}

			if (doLogging) {
				this.getLog().println(x.toString());
			}

		} catch (ParserConfigurationException pce) {
			// Parser with specified options can't be built
			if (doLogging) {
				this.getLog().println(pce.toString());
			}

		} catch (IOException ioe) {
			// I/O error
			if (doLogging) {
				this.getLog().println(ioe.toString());
			}
		}

		// Return the result
		return document;
	} // stringToDOM

	/**
	 * Returns a String contaoning N instances of the supplied text.
	 * 
	 * @param n -
	 *            number of levels of indentation
	 * @param indentChars -
	 *            String used for each level of indentation
	 * @return A String of 'n' indentChars
	 */
	private String getIndent(int n, String indentChars) {
		String indent = "";

		for (int i = 0; i < n; i++) {
			indent = indent + indentChars;
		}

		return indent;
	} // getIndent

	/*
	 * Indicates the number of spaces to use for each level of indentation
	 * 
	 * @return the # of blanks to pad for each level of indentation
	 */
	private int getSpacesPerIndent() {

		if (_spacesPerIndent < 0) {

			Properties pFile = new Properties();
			FileInputStream in = null;
			try {
				in = new FileInputStream("Auxdataio" + ".properties");
				pFile.load(in);
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}

			// Set a default of 2 spaces per indent - in case problems occur.
			try {
				_spacesPerIndent = new Integer(pFile.getProperty(
						"XMLFormatter.SpacesPerIndent", "2").trim())
						.intValue();
			} catch (NumberFormatException nfe) {
				getLog()
						.log(
								5,
								"There was an error reading XMLFormatter.SpacesPerIndent from the property file"
										+ " - using default: 2");
				_spacesPerIndent = 2;
			}

			// Ensure it cannot go below 0 or above 12
			if (_spacesPerIndent < 0) {
				_spacesPerIndent = 0;
			}
			if (_spacesPerIndent > 12) {
				_spacesPerIndent = 12;
			}
		}

		return _spacesPerIndent;
	} // getSpacesPerIndent

	/**
	 * Check to see if the nodes are to be sorted
	 * 
	 * @return 1 if the nodes are to be sorted; otherwise - 0.
	 */
	private int getSorted() {
		if (_sorted < 0) {
			Properties pFile = new Properties();
			FileInputStream in = null;
			try {
				in = new FileInputStream("Auxdataio" + ".properties");
				pFile.load(in);
			} catch (FileNotFoundException e) {
			} catch (IOException e) {
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
					}
				}
			}
			if (pFile.getProperty("XMLFormatter.Sort", "false").trim()
					.equalsIgnoreCase("true")) {
				_sorted = 1;
			} else {
				_sorted = 0;
			}
		}

		return _sorted;
	} // getSorted

	// ------------------------------------------------------------------------
	// --- XML escaping
	// ------------------------------------------------------------------------

	/**
	 * Escape an XML string to protect special characters. <br>
	 * For example < and > characters are replaced by &lt; and &gt; &lt; >
	 * 
	 * @param - the XML string before escaping of special characters
	 * @return - the XML string with special characters escaped or null
	 *         (javadocs bug)
	 */
	public static String escapeXml(String source) {
		String newSource = null;

		if (source != null) {
			newSource = StringEscapeUtils.escapeXml(source);
		}
		return newSource;
	} // escapeXml

	/**
	 * Reverse escaping of an XML string to protect special characters. <br>
	 * For example &lt; and &gt; characters are replaced by < and > &lt; >
	 * 
	 * @param - the XML string with special characters with escaping
	 * @return - the original XML string before escaping of special characters
	 *         (javadocs bug)
	 */
	public static String unescapeXml(String source) {
		String newSource = null;
		if (source != null) {
			newSource = StringEscapeUtils.unescapeXml(source);
		}

		return newSource;
	} // unescapeXml

	// -----------------------------------------------------------------------
	// methods to save a serializable Object as a hex String

	/**
	 * Convert a Java object into a Java String containing the hex bytes to
	 * represent the object.
	 * 
	 * @param inObj -
	 *            The object to serialize
	 * @return a String containing the object as a string of hex bytes.
	 * @throws ApplicationException -
	 *             if there is an error serializing to hex.
	 */
	public String objectToHexString(Serializable inObj)
			throws ApplicationException {

		String outString = null;

		try {
			// write object to byte array
			ByteArrayOutputStream byteOS = new ByteArrayOutputStream();
			ObjectOutputStream objectOS = new ObjectOutputStream(byteOS);
			objectOS.writeObject(inObj);
			objectOS.close();
			byte[] bytes = byteOS.toByteArray();

			outString = byteArrayToHexString(bytes);
		} catch (IOException ioe) {
			ApplicationException ae = new ApplicationException(ioe);
			throw ae;
		}

		return outString;
	}

	/**
	 * Convert a byte array into a string of hex representation of the bytes
	 * 
	 * @param byteArray -
	 *            The byte array to turn to hex representation
	 * @return A string of hex representation of the bytes
	 */
	public String byteArrayToHexString(byte[] byteArray) {
		// convert from binary bytes to hex string
		char[] hexDigit = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
				'a', 'b', 'c', 'd', 'e', 'f' };
		String str = null;

		if (byteArray != null) {
			StringBuilder sb = new StringBuilder(byteArray.length * 2);

			for (byte b : byteArray) {
				// convert high 4 bits to single hex digit;
				// mask off and shift down
				// convert low and high 4 bits to hex chars
				char[] array = { hexDigit[(b >> 4) & 0x0F], // high bits first
						hexDigit[b & 0x0F] };
				// add the characters
				sb.append(array);
			}

			str = sb.toString();
		}

		return str;
	}

	/**
	 * Hex String to Java Object
	 * 
	 * @param hexString -
	 *            Hex String to convert
	 * @param cls -
	 *            The class of the object to be returned
	 * @param <T> 
	 * 			  -Type of the object to be returned
	 * @return The converted hex string to a java object
	 * @throws ApplicationException -
	 *             if there is an error
	 */
	@SuppressWarnings("unchecked")
	public <T> T hexStringToObject(String hexString, Class<T> cls)
			throws ApplicationException {

		T returnObject = null;

		if (hexString != null) {
			Object object = hexStringToObject(hexString);
			if (cls.isInstance(object)) {
				returnObject = (T)object;
			}
		}

		return returnObject;
	}

	/**
	 * Hex String to Java Object
	 * 
	 * @param hexString -
	 *            Hex String to convert
	 * @return The converted hex string to a java object
	 * @throws ApplicationException -
	 *             if there is an error
	 */
	public Object hexStringToObject(String hexString)
			throws ApplicationException {

		Object object = null;

		if (hexString != null) {
			ByteArrayInputStream bais = null;
			ObjectInputStream ois = null;

			try {
				byte[] byteArray = hexStringToByteArray(hexString);
				bais = new ByteArrayInputStream(byteArray);
				ois = new ObjectInputStream(bais);
				object = ois.readObject();

			} catch (Exception e) {
				String errMsg = "Error converting hex string to object "
						+ e.getMessage();
				this.getLog().log(6, errMsg);
				throw new ApplicationException(e);
			} finally {
				if (bais != null) {
					try {
						bais.close();
					} catch (Exception e1) {
						String errMsg = "Exception closing ByteArrayInputStream "
								+ e1.getMessage();
						this.getLog().log(5, errMsg);
					}
				}
				
				if (ois != null) {
					try {
						ois.close();
					} catch (Exception e1) {
						String errMsg = "Exception closing ObjectInputStream "
								+ e1.getMessage();
						this.getLog().log(5, errMsg);
					}
				}
			}
		}

		return object;
	}

	/**
	 * hexString to Byte Array
	 * 
	 * @param hexString -
	 *            The hex string to turn to byte array
	 * @return A byte array
	 */
	public byte[] hexStringToByteArray(String hexString) {

		byte[] returnArray = null;

		// convert from a hex string representation of the bytes to
		// a byte array
		if (hexString != null && hexString.length() > 1) {
			int strLen = hexString.length();
			int maxPos = strLen - 2;
			StringBuffer buf = new StringBuffer(hexString.toLowerCase());
			int bytePos = 0;
			byte[] output = new byte[strLen / 2];

			for (int pos = 0; pos <= maxPos; pos += 2) {
				// pull out the pair of characters that represent
				// this hex digit
				int top4 = Integer.decode("0X" + buf.substring(pos, pos + 1))
						.intValue();
				int bottom4 = Integer.decode(
						"0X" + buf.substring(pos + 1, pos + 2)).intValue();

				// create byte (signed) from digits
				int byteInt = (top4 * 16) + bottom4;
				output[bytePos++] = (byte) byteInt;
			} // end-for

			returnArray = output;
		} // end-if

		return returnArray;
	}

	/**
	 * Escape all of the normal String values in an XML node
	 * 
	 * @param  node -
	 *            the node to process
	 */
	public static void esacapeAllStringValues(Node node) {
		XMLFormatter xmlFormatter = new XMLFormatter();
		xmlFormatter.escapeAllValues(node);
	}

	/**
	 * Recursively escapes the value of the node, its attributes and its child
	 * nodes in place.
	 */
	private void escapeAllValues(Node node) {
		if (node != null) {
			// check thte node
			String thisValue = node.getNodeValue();

			if (thisValue != null && thisValue.length() > 0) {
				String escapedValue = XMLFormatter.escapeXml(thisValue);
				if (!thisValue.equals(escapedValue)) {
					node.setNodeValue(escapedValue);
				}
			}

			// check all attributes
			NamedNodeMap attributes = node.getAttributes();

			if (attributes != null) {
				int numAttribs = attributes.getLength();

				for (int attribNum = 0; attribNum < numAttribs; attribNum++) {
					Node attrib = attributes.item(attribNum);
					this.escapeAllValues(attrib);
				}
			}

			// check all of the child nodes

			NodeList childNodes = node.getChildNodes();

			if (childNodes != null && node.getNodeType() != Node.ATTRIBUTE_NODE) {
				int numNodes = childNodes.getLength();

				for (int nodeNum = 0; nodeNum < numNodes; nodeNum++) {
					Node thisNode = childNodes.item(nodeNum);
					this.escapeAllValues(thisNode);
				}
			}
		}
	}
}
