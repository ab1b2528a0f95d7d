package com.ralnoro.analytics.crm.ccs.common.xml;

import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.TransformerFactoryConfigurationError;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * XMLUtility provides utility methods to read, write and create XML documents.
 * This class provides the following utility methods:
 * <ul>
 * <li><b>Creation:</b> <code>newXMLDocument()</code> and
 * <code>newElement()</code></li>
 * <li><b>Reading:</b> <code>readXML()</code></li>
 * <li><b>Writing:</b> <code>writeOutXML()</code></li>
 * <li><b>String:</b> <code>nodeToString()</code></li>
 * <li><b>Misc:</b> <code>newTextElement</code></li>
 * </ul>
 * 
 */
public class XMLUtility {

   /**
    * Parse the input Reader and return a DOM Element with the root of the XML.
    * 
    * @param in
    * @return
    * @throws CICommonException
    */
   public static Element parse(Reader in) throws CICommonException {
      // The features below stop the parser from reading external entities and external DTDs named
      // in the document. A factory that does not support them throws ParserConfigurationException,
      // which is ignored, so parsing still goes ahead with the factory's defaults.
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      try {
         // do not resolve external entities or external DTDs
         factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
         factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      } catch (ParserConfigurationException e) {
         // parser does not support these features
      }
      try {
         DocumentBuilder builder = factory.newDocumentBuilder();
         BufferedReader reader = new BufferedReader(in);
         InputSource source = new InputSource(reader);
         Document doc = builder.parse(source);
         // Normalizing merges adjacent text nodes, so getNodeValue, which reads only the first
         // child, sees an element's whole text.
         doc.normalize();
         Element root = doc.getDocumentElement();
         root.normalize();
         return root;
      } catch (ParserConfigurationException e) {
         throw new CICommonException("XMLUtility.couldnot.parse.document", "Could not parse document", e);
      } catch (SAXException e) {
         throw new CICommonException("XMLUtility.couldnot.parse.document", "Could not parse document", e);
      } catch (IOException e) {
         throw new CICommonException("XMLUtility.couldnot.parse.document", "Could not parse document", e);
      }
   }

   /**
    * Parse the input InputStream and return a DOM Element with the root of the XML.
    * 
    * @param in
    * @return
    * @throws CICommonException
    */
   public static Element parse(InputStream in) throws CICommonException {
      InputStreamReader reader;
      try {
         // The parser is given a character stream, so the input is always decoded as UTF-8 and any
         // encoding named in the XML declaration is not used. Every Java platform must support
         // UTF-8, so the fallback is not expected to run.
         reader = new InputStreamReader(in, "UTF-8");
      } catch (UnsupportedEncodingException e) {
         // Well fallback to default encoding
         reader = new InputStreamReader(in);
      }
      return parse(reader);
   }

   /**
    * Parse an input file and return a DOM Element with the root of the XML.
    * 
    * @param file
    * @return
    * @throws CICommonException
    */
   public static Element parse(File file) throws CICommonException {
      // This goes through URI and URL to url.openStream(), so local files and remote resources
      // share one path.
      return parse(file.toURI());
   }

   /**
    * Parse the specified URI and return a DOM Element with the root of the XML
    * 
    * @param uri
    * @return
    * @throws CICommonException
    */
   public static Element parse(URI uri) throws CICommonException {
      try {
         return parse(uri.toURL());
      } catch (MalformedURLException e) {
         throw new CICommonException("XMLUtility.couldnot.parse.document", new String[] { uri + "" }, "Could not read from URI " + uri,
               e);
      }
   }

   /**
    * Parse the specified URL and return a DOM Element with the root of the XML
    * 
    * @param url
    * @return
    * @throws CICommonException
    */
   public static Element parse(URL url) throws CICommonException {
      try {
         InputStream in = url.openStream();
         try {
            return parse(in);
         } finally {
            in.close();
         }
      } catch (IOException e) {
         throw new CICommonException("XMLUtility.couldnot.parse.document", new String[] { url + "" }, "Could read from URL " + url, e);
      }
   }

   /**
    * Parse the String and return a DOM Element with the root of the XML.
    * 
    * @param data
    * @return
    * @throws CICommonException
    */
   public static Element parse(byte[] data) throws CICommonException {
      // TODO: Consider using ByteArrayInputStream here with the reader mechanism.
      return parse(new String(data, Charset.forName("UTF-8")));
   }

   /**
    * Parse the String and return a DOM Element with the root of the XML.
    * 
    * @param data
    * @return
    * @throws CICommonException
    */
   public static Element parse(char[] data) throws CICommonException {
      return parse(new String(data));
   }

   /**
    * Parse the String and return a DOM Element with the root of the XML.
    * 
    * @param data
    * @return
    * @throws CICommonException
    */
   public static Element parse(StringBuilder data) throws CICommonException {
      return parse(data.toString());
   }

   /**
    * Parse the String and return a DOM Element with the root of the XML.
    * 
    * @param data
    * @return
    * @throws CICommonException
    */
   public static Element parse(String data) throws CICommonException {
      StringReader in = new StringReader(data);
      return parse(in);
   }

   /**
    * Get the node value of a DOM node.
    * 
    * @param node
    * @return
    */
   public static String getNodeValue(Node node) {
      // Element nodes have a null node value in DOM, so for them the first child's value is used
      // instead. <a>x</a> gives "x", but <a><b>x</b></a> gives null, and so does a childless <a/>.
      // A null node gives "".
      String value = "";
      if (node != null) {
         node.normalize();
         value = node.getNodeValue();
         // The literal text "null" is treated the same as a missing value.
         if (value == null || "null".equals(value) || "".equals(value)) {
            Node node1 = node.getFirstChild();
            if (node1 != null) {
               value = node1.getNodeValue();
            }
         }
      }
      return value;
   }
   
   /**
    * Given a NodeList object containing Nodes from which the value has to be returned, this method returns the first node and gets the value of that node
    * 
    * @param nodeList - nodeList object containing list of nodes
    * 
    * @return value - value of a single node within a node list
    */
   public static String getNodeValueOfSingleNodeWithinANodeList( NodeList nodeList ) {
	   String value = "";
	   if (nodeList != null && nodeList.getLength()>0){
	       Node node = nodeList.item(0);
	       value = getNodeValue( node );
       }   
	   // null from getNodeValue is mapped to "", so this method never returns null. A null or
	   // empty list also gives "".
	   value = value == null ? "" : value;
	   return value;
   }

   /**
    * Write out the node to a string. If <code>prettyIndent</code> is set to true, indentation is added.
    * 
    * @param node
    * @param prettyIndent
    * @return
    * @throws CICommonException
    */
   public static String nodeToString(Node node, boolean prettyIndent) throws CICommonException {
      try {
         TransformerFactory tf = TransformerFactory.newInstance();
         // indent-number is not a standard attribute. A factory that rejects it throws
         // IllegalArgumentException, which is ignored, and the default width is used.
         try {
            tf.setAttribute("indent-number", new Integer(prettyIndent ? 4 : 0));
         } catch (Exception ee) { // ignore if we can't set it
         }
         Transformer serializer = tf.newTransformer();
         StringWriter sw = new StringWriter();
         // With the declaration omitted, the string starts at the node's own markup and can be
         // placed inside other XML.
         serializer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
         serializer.setOutputProperty(OutputKeys.METHOD, "xml");
         // INDENT is "yes" whatever prettyIndent is; prettyIndent only picks an indent width of 4
         // or 0.
         serializer.setOutputProperty(OutputKeys.INDENT, "yes");
         serializer.transform(new DOMSource(node), new StreamResult(sw));
         return sw.toString();
      } catch (TransformerConfigurationException e) {
         throw new CICommonException("XMLUtility.couldnot.write.document", "There was a problem in transforming", e);
      } catch (TransformerFactoryConfigurationError e) {
         throw new CICommonException("XMLUtility.couldnot.write.document", "There was a problem in transforming", e);
      } catch (TransformerException e) {
         throw new CICommonException("XMLUtility.couldnot.write.document", "There was a problem in transforming", e);
      }

   }

   /**
    * Create a new DOM Element named <code>name</code>. Set the node value to <code>value</code> if <code>value</code> is not null.
    * 
    * @param doc
    * @param name
    * @param value
    * @return
    */
   public static Node newTextElement(Document doc, String name, String value) {
      Node newElement = newElement(doc, name);
      // A null value leaves the element empty, while an empty string still adds an empty text
      // child.
      if (value != null) {
         Text newTextNode = doc.createTextNode(value);
         newElement.appendChild(newTextNode);
      }
      return newElement;
   }

   /**
    * Create a new Element
    * 
    * @param doc
    * @param name
    * @return
    */
   public static Node newElement(Document doc, String name) {
      return doc.createElement(name);
   }

   /**
    * Create a new Document
    * 
    * @return
    * @throws CICommonException
    */
   public static Document newXMLDocument() throws CICommonException {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      try {
         DocumentBuilder builder = factory.newDocumentBuilder();
         return builder.newDocument();
      } catch (ParserConfigurationException e) {
         throw new CICommonException("XMLUtility.couldnot.create.document", "Could not create a new Document", e);
      }
   }

   /**
    * Create a new DocumentFragment which contains <code>elementToAdd</code> as the root of the XML Document
    * 
    * @param elementToAdd
    * @param doc
    * @return
    */
   public static DocumentFragment newXMLDocumentFragment(Element elementToAdd, Document doc) {
      DocumentFragment fragment = doc.createDocumentFragment();
      // The deep copy leaves elementToAdd where it is, and later changes to it do not reach the
      // fragment. The copy keeps elementToAdd's owner document, so DOM rejects the append with
      // WRONG_DOCUMENT_ERR unless that document is doc.
      fragment.appendChild(elementToAdd.cloneNode(true));
      return fragment;
   }

   /**
    * Write out the <code>node</code> to an XML file. Nothing is written if the file already exists.
    * 
    * @param node
    * @param file
    * @param indented
    * @throws CICommonException
    */
   public static void writeOutXML(Node node, File file, boolean indented) throws CICommonException {

      // An existing file is left untouched and the method returns normally without writing.
      if (!file.exists()) {
         try {
            file.createNewFile();
            FileOutputStream out = new FileOutputStream(file);
            try {
               writeOutXML(node, out, indented);
            } finally {
               out.close();
            }
         } catch (IOException e) {
            throw new CICommonException("XMLUtility.couldnot.write.document", new String[] { file.getAbsolutePath() },
                  "Could not write XML to destination " + file.getAbsolutePath(), e);
         }
      }
   }

   /**
    * Write out the <code>node</code> to an XML resource pointed to by <code>uri</code>
    * 
    * @param node
    * @param uri
    * @throws CICommonException
    */
   public static void writeOutXML(Node node, URI uri, boolean indented) throws CICommonException {
      try {
         writeOutXML(node, uri.toURL(), indented);
      } catch (MalformedURLException e) {
         throw new CICommonException("XMLUtility.couldnot.write.document", new String[] { "" + uri }, "Could not write XML to destination " + uri,
               e);
      }
   }

   /**
    * Write out the <code>node</code> to the output stream of a connection opened to <code>url</code>.
    * 
    * @param node
    * @param url
    * @throws CICommonException
    */
   public static void writeOutXML(Node node, URL url, boolean indented) throws CICommonException {
      try {
         URLConnection urlConnection = url.openConnection();
         urlConnection.setDoOutput(true);
         // Opening the connection and getting its output stream can both throw IOException, which
         // is wrapped here with the URL as the message argument.
         OutputStream out = urlConnection.getOutputStream();
         try {
            writeOutXML(node, out, indented);
         } finally {
            out.close();
         }
      } catch (IOException e) {
         throw new CICommonException("XMLUtility.couldnot.write.document", new String[] { url + "" }, "Could not write XML to destination " + url, e);
      }
   }

   /**
    * Write out the <code>node</code> to an OutputStream as UTF-8.
    * 
    * @param node
    * @param out
    * @param indented
    * @throws CICommonException
    */
   public static void writeOutXML(Node node, OutputStream out, boolean indented) throws CICommonException {
      try {
         // The serializer omits the XML declaration, so the bytes carry no encoding marker.
         // Readers must decode them as UTF-8, as parse(InputStream) and readXML(InputStream) do.
         OutputStreamWriter writer = new OutputStreamWriter(out, "UTF-8");
         writeOutXML(node, writer, indented);
      } catch (UnsupportedEncodingException e) {
         throw new CICommonException("XMLUtility.couldnot.write.document", "Could not write XML to destination", e);
      }
   }

   /**
    * Write out the <code>node</code> to the given Writer.
    * 
    * @param node
    * @param out
    * @param indented
    * @throws CICommonException
    */
   public static void writeOutXML(Node node, Writer out, boolean indented) throws CICommonException {
      DOMSource source = new DOMSource(node);
      StreamResult result = new StreamResult(out);
      Transformer serializer;
      try {
         serializer = TransformerFactory.newInstance().newTransformer();
         serializer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
         serializer.setOutputProperty(OutputKeys.METHOD, "xml");
         // Unlike nodeToString, no indent-number is set here, so the indent width is the
         // transformer's default.
         if (indented)
            serializer.setOutputProperty(OutputKeys.INDENT, "yes");
         serializer.transform(source, result);
         serializer = null;
      } catch (TransformerConfigurationException e) {
         throw new CICommonException("XMLUtility.couldnot.write.document", "There was a problem writing out the XML", e);
      } catch (TransformerFactoryConfigurationError e) {
         throw new CICommonException("XMLUtility.couldnot.write.document", "There was a problem writing out the XML", e);
      } catch (TransformerException e) {
         throw new CICommonException("XMLUtility.couldnot.write.document", "There was a problem writing out the XML", e);
      }

   }

   /**
    * Read in the XML input from the File specified and return the String representation of the XML.
    * <p>
    * The XML on this file will be assumed to be UTF-8 encoded. This method will read the file and return the contents as a String.
    * 
    * @param xmlInput
    * @return
    * @throws CICommonException
    */
   public static String readXML(File xmlInput) throws CICommonException {
      try {
         FileInputStream in = new FileInputStream(xmlInput);
         try {
            return readXML(in);
         } finally {
            in.close();
         }
      } catch (IOException ex) {
         throw new CICommonException("There was a problem reading the XML", ex);
      }
   }

   /**
    * Read in the XML input from the the InputStream and return the String representation of the XML.
    * <p>
    * The XML from this InputStream will be assumed to be UTF-8 encoded. This method will read the InputStream and return the contents as a String.
    * 
    * @param inputStream
    * @return
    * @throws CICommonException
    */
   public static String readXML(InputStream inputStream) throws CICommonException {

      try {
         return readXML(new InputStreamReader(inputStream, "UTF-8"));
      } catch (UnsupportedEncodingException ex) {
         throw new CICommonException("There was a problem reading the XML as the encoding style is unsupported.", ex);
      }
   }
   
   /**
    * This method returns the String representation of the XML.
    * <p>
    * The InputStreamReader will be used to read the XML. Line breaks are dropped and the result is trimmed.
    * <p>
    * 
    * @param inputStreamReader
    * @return
    * @throws CICommonException
    */
   public static String readXML(InputStreamReader inputStreamReader) throws CICommonException {
     
       StringBuilder buffer = null;
      
       BufferedReader reader = new BufferedReader(inputStreamReader);
       buffer = new StringBuilder();
       String str = null;
       try {
         // readLine strips line terminators and nothing replaces them, so "<a>x\ny</a>" becomes
         // "<a>xy</a>". Any text spanning lines is joined without a break.
         while ((str = reader.readLine()) != null) {
            buffer.append(str);
         }
      } catch (IOException ex) {
         throw new CICommonException("There was a problem reading the XML", ex);
      }
       buffer.trimToSize();
    
       // The trim also drops leading whitespace from the first line and trailing whitespace from
       // the last.
       String redata = buffer.toString().trim();
    
       return redata;
   }

}
