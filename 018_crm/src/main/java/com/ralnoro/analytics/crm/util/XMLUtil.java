package com.ralnoro.analytics.crm.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;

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
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.Text;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Utility methods for XML handling.
 */
public class XMLUtil
{

    /**
     * Return a new XML document.
     *
     * @param xml the xml text to turn into a document
     * @return a new XML document
     * @exception XMLException if xml cannot be turned into a document
     */
    public static Document parse(final String xml) throws XMLException, UnsupportedEncodingException
    {
        if (xml == null)
        {
            throw new XMLException("xml string is null");
        }

        // The string is passed to the parser as characters, so an encoding named in an XML
        // declaration is not applied to it. The declared UnsupportedEncodingException does not
        // occur here.
        return parse(new InputSource(new StringReader(xml)));
    }

    /**
     * Return a new XML document.
     *
     * @param istream the XML stream to turn into a document
     * @return a new XML document
     * @exception XMLException if xml cannot be turned into a document
     */
    public static Document parse(final InputStream istream) throws XMLException
    {
        if (istream == null)
        {
            throw new XMLException("xml stream is null");
        }

        return parse(new InputSource(istream));
    }

    /**
     * Return a new XML document.
     *
     * @param inputSource the InputSource to parse
     * @return a new XML document
     * @exception XMLException if the InputSource cannot be turned into a document
     */
    public static Document parse(final InputSource inputSource) throws XMLException
    {
        if (inputSource == null)
        {
            throw new XMLException("xml input source is null");
        }

        try
        {
            // DTD validation is switched on only when the input source has a system id. Without
            // one, the document is parsed non-validating.
            final DocumentBuilder db = newDocumentBuilder(inputSource
                                                          .getSystemId() != null);

            if (db.isValidating())
            {
                // While validating, recoverable errors are rethrown, so an invalid document fails
                // the parse instead of producing a DOM. Warnings are only logged. Without
                // validation, the parser's default error handling applies.
                db.setErrorHandler(new ErrorHandler()
                {
                    public void fatalError(final SAXParseException e) throws SAXException
                    {
                        throw new SAXException(e);
                    }

                    public void error(final SAXParseException e) throws SAXException
                    {
                        throw new SAXException(e);
                    }

                    public void warning(final SAXParseException e) throws SAXException
                    {
                        log("parse warning", e);
                    }
                });
            }

            return db.parse(inputSource);
        }
        catch (final SAXException se)
        {
            log("parse error", se);
            // Parse failures, including validation errors rethrown by the handler above, surface
            // as XMLException with the cause attached.
            throw new XMLException("parse error", se);
        }
        catch (final IOException ioe)
        {
            log("io error", ioe);
            throw new XMLException("io error", ioe);
        }
    }

    /**
     * Return the XML text of the given URL.
     *
     * @param url the url of the XML text to return
     * @return the XML text
     * @exception XMLException if URL is not accessible
     */
    public static String xmlFromUrl(final URL url) throws XMLException
    {
        try
        {
            // The cast assumes the URL's content handler yields an InputStream.
            final InputStream in = (InputStream) url.getContent();
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] b = new byte[4096];

            try
            {
                // read until end of stream; available() may not report the full length
                int count;
                while ((count = in.read(b)) != -1)
                {
                    out.write(b, 0, count);
                }
            }
            finally
            {
                in.close();
            }

            // The bytes are decoded with the platform default charset, not the encoding declared
            // in the document.
            return new String(out.toByteArray());
        }
        catch (final IOException ioe)
        {
            log("io error", ioe);
            throw new XMLException("io error", ioe);
        }
    }

    /**
     * Return the XML text of the given URL.
     *
     * @param urlString the url of the XML text to return
     * @return the XML text
     * @exception XMLException if URL is not accessible
     */
    public static String xmlFromUrl(final String urlString) throws XMLException
    {
        try
        {
            return xmlFromUrl(new URL(urlString));
        }
        catch (final MalformedURLException mue)
        {
            log("bad url", mue);
            throw new XMLException("bad url", mue);
        }
    }

    /**
     * Remove all child element nodes.
     *
     * @param n the parent node
     */
    public static void removeAllChildElements(final Node n)
    {
        // Iterates backwards because the NodeList is live: removing a child shifts the later
        // indices, and a forward loop would skip the sibling after each removal. Text and comment
        // children are kept.
        final NodeList childList = n.getChildNodes();
        int childLength = childList.getLength();

        for (int i = childLength - 1; i >= 0; i--)
        {
            final Node childNode = childList.item(i);

            if (childNode.getNodeType() == Node.ELEMENT_NODE)
            {
                n.removeChild(childNode);
            }
        }
    }

    /**
     * Turn a node into a string.
     *
     * @param n the node to turn into the string representation
     * @return the node as a string
     * @exception XMLException if cannot build string
     */
    public static String nodeToString(final Node n) throws XMLException
    {
        try
        {
            Transformer serializer = TransformerFactory.newInstance()
            .newTransformer();
            final StringWriter sw = new StringWriter();

            // Without the XML declaration, the result can be placed inside another document.
            serializer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION,
                                         "yes");
            serializer.setOutputProperty(OutputKeys.METHOD, "xml");
            serializer.transform(new DOMSource(n), new StreamResult(sw));
            serializer = null;

            return sw.toString();
        }
        catch (final TransformerException te)
        {
            log("conversion error", te);
            throw new XMLException("conversion error", te);
        }
    }

    /**
     * Turn a node into a string with indents for nested lines.
     *
     * @param n the node to turn into the string representation
     * @return the node as a string with indents for each nested level
     * @exception XMLException if cannot build string
     */
    public static String nodeToStringIndented(final Node n)
            throws XMLException
    {
        try
        {
            TransformerFactory tf = TransformerFactory.newInstance();
            // The following setAttribute() is a work around for the
            // XML generation indent problem.
            try
            {
                // A factory that does not know this attribute throws IllegalArgumentException. The
                // error is logged, and serialization continues with the factory's default
                // indentation.
                tf.setAttribute("indent-number", new Integer(4));
            }
            catch (final Exception e)
            {
                log("unable to work around the the XML generation indent problem:", e);
            }

            Transformer serializer = tf.newTransformer();
            final StringWriter sw = new StringWriter();
            serializer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            serializer.setOutputProperty(OutputKeys.METHOD, "xml");
            serializer.setOutputProperty(OutputKeys.INDENT, "yes");
            serializer.transform(new DOMSource(n), new StreamResult(sw));
            serializer = null;

            return sw.toString();
        }
        catch (final TransformerException te)
        {
            log("conversion error", te);
            throw new XMLException("conversion error", te);
        }
    }

    /**
     * Return an Element node to the given XML document with the given text.
     *
     * @param doc the document that owns the node
     * @param e the name of the element node
     * @param text the text of the element node
     * @return the new element node
     */
    public static Node newTextElement(final Document doc,
                                      final String e,
                                      final String text)
    {
        final Node newElement = doc.createElement(e);

        // A null text yields an empty element with no text child.
        if (text != null)
        {
            final Text newTextNode = doc.createTextNode(text);

            newElement.appendChild(newTextNode);
        }

        return newElement;
    }

    /**
     * Return a new XML document.
     *
     * @return a new XML document
     * @exception XMLException if document cannot be created
     */
    public static Document newDocument() throws XMLException
    {
        // The builder is non-validating but has the same entity settings as the one used for
        // parsing.
        return newDocumentBuilder(false).newDocument();
    }

    /**
     * Return a new DOM DocumentBuilder.
     *
     * @param validate true if parsing should be validated using a DTD
     * @exception XMLException if a DocumentBuilder cannot be created
     */
    private static DocumentBuilder newDocumentBuilder(final boolean validate)
            throws XMLException
    {
        try
        {
            final DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();

            // Namespace awareness makes getLocalName and getNamespaceURI return values on parsed
            // nodes; otherwise they return null.
            dbf.setValidating(validate);
            dbf.setNamespaceAware(true);

            // do not resolve external general or parameter entities
            try
            {
                // Each feature is set in its own try block, so a parser that rejects one still
                // gets the others. A rejection is only logged, and that parser keeps its default
                // for the feature.
                dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            }
            catch (final ParserConfigurationException fe)
            {
                log("unable to disable external entities", fe);
            }
            try
            {
                dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            }
            catch (final ParserConfigurationException fe)
            {
                log("unable to disable external parameter entities", fe);
            }
            try
            {
                // This parser-specific feature affects only non-validating parses. When
                // validating, the DTD is still loaded.
                dbf.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            }
            catch (final ParserConfigurationException fe)
            {
                log("unable to disable external DTD loading", fe);
            }
            dbf.setXIncludeAware(false);
            // Entity references stay in the tree as EntityReference nodes instead of being
            // replaced by their text.
            dbf.setExpandEntityReferences(false);

            final DocumentBuilder db = dbf.newDocumentBuilder();

            return db;
        }
        catch (final ParserConfigurationException pce)
        {
            log("configuration error", pce);
            throw new XMLException("configuration error", pce);
        }
    }

    /**
     * Log an exception.
     *
     * @param msg the message to log an exception about
     * @param t the exception to log
     */
    private static void log(final String msg, final Throwable t)
    {
    }

    /** Class to represent an XML exception. */
    public static class XMLException extends Exception
    {

        private static final long serialVersionUID = 1L;

        public XMLException(final String msg)
        {
            super(msg);
        }

        public XMLException(final String msg, final Throwable t)
        {
            super(msg, t);
        }
    }

}
