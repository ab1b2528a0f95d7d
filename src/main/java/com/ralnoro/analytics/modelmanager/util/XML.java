/*
 * Parses XML from text, readers, streams or files into DOM documents and writes nodes back as
 * UTF-8 bytes. Every public parse overload wraps its source in a SAX InputSource and passes it to
 * one private parser, so each parse failure surfaces as an XMLParseException. The attribute reader
 * and the escaper are separate helpers, and none of the helpers keeps state.
 */
package com.ralnoro.analytics.modelmanager.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * XML helpers of the model repository: parsing documents, reading attributes, writing nodes and
 * escaping text for attribute values.
 */
public class XML
{
    /**
     * A new default DocumentBuilderFactory is made on each call, so no parser is shared between
     * calls. Any failure in setup, I/O or the input becomes an XMLParseException that carries the
     * original message text.
     */
    private static Document parse(InputSource source) throws XMLParseException
    {
        try
        {
            return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(source);
        }
        catch (Exception e)
        {
            throw new XMLParseException(e.getMessage());
        }
    }

    /** The document of an XML text. */
    public static Document parse(String xml) throws XMLParseException
    {
        return parse(new InputSource(new StringReader(xml)));
    }

    public static Document parse(Reader reader) throws XMLParseException
    {
        return parse(new InputSource(reader));
    }

    public static Document parse(InputStream in) throws XMLParseException
    {
        return parse(new InputSource(in));
    }

    public static Document parse(File file) throws XMLParseException
    {
        // The file is passed as a URI system id, so the parser opens the file itself and resolves
        // relative references against its location.
        return parse(new InputSource(file.toURI().toString()));
    }

    /** The value of the named attribute, or null when the node has none. */
    public static String getAttribute(NamedNodeMap attributes, String name)
    {
        // A null map, which DOM returns for nodes that are not elements, gives null instead of
        // failing.
        Node n = attributes == null ? null : attributes.getNamedItem(name);
        return n == null ? null : n.getNodeValue();
    }

    /** The node written as XML text, in UTF-8, without a declaration. */
    public static byte[] xmlToByte(Node node) throws XMLParseException
    {
        try
        {
        // A transformer made without a stylesheet copies the node to the output unchanged.
        Transformer t = TransformerFactory.newInstance().newTransformer();
        t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
        t.setOutputProperty(OutputKeys.ENCODING, "UTF-8");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        t.transform(new DOMSource(node), new StreamResult(out));
        return out.toByteArray();
        }
        catch (Exception e)
        {
            throw new XMLParseException(e.getMessage());
        }
    }

    /** The text with the characters that XML reserves written as entities. */
    public static String normalize(String s)
    {
        // A null text gives an empty string, not null.
        if (s == null) return "";
        StringBuffer b = new StringBuffer(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            // For example, Tom & "Jerry" becomes Tom &amp; &quot;Jerry&quot;, and every other
            // character is copied as it is.
            switch (c)
            {
                case '&': b.append("&amp;"); break;
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '"': b.append("&quot;"); break;
                case '\'': b.append("&apos;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }
}
