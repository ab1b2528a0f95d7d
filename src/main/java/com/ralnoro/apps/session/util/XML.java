package com.ralnoro.apps.session.util;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.net.URL;
import java.nio.charset.StandardCharsets;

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
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

/**
 * DOM helpers for the XML that the servers and the tool descriptions hand the client.
 */
public final class XML
{
  private XML()
  {
  }

  /** Parses an XML document given as text. */
  public static Document parse(String xml) throws XMLParseException
  {
    return parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)));
  }

  /** Parses an XML document read from the stream; external entities are not loaded. */
  public static Document parse(InputStream stream) throws XMLParseException
  {
    return parse(new InputSource(stream));
  }

  /** Parses an XML document read from the reader; external entities are not loaded. */
  public static Document parse(Reader reader) throws XMLParseException
  {
    return parse(new InputSource(reader));
  }

  private static Document parse(InputSource source) throws XMLParseException
  {
    try
    {
      DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
      factory.setExpandEntityReferences(false);
      factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
      factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
      factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      DocumentBuilder builder = factory.newDocumentBuilder();
      return builder.parse(source);
    }
    catch (ParserConfigurationException e)
    {
      throw new XMLParseException(e);
    }
    catch (SAXException e)
    {
      throw new XMLParseException(e.getMessage(), e);
    }
    catch (IOException e)
    {
      throw new XMLParseException(e.getMessage(), e);
    }
  }

  /** Parses the XML document at the URL. */
  public static Document getDocument(URL url) throws XMLParseException
  {
    try
    {
      InputStream in = url.openStream();
      try
      {
        return parse(in);
      }
      finally
      {
        in.close();
      }
    }
    catch (IOException e)
    {
      throw new XMLParseException(e.getMessage(), e);
    }
  }

  /** The value of the named attribute, or null when the element has no such attribute. */
  public static String getAttribute(NamedNodeMap attributes, String name)
  {
    Node n = attributes == null ? null : attributes.getNamedItem(name);
    return n == null ? null : n.getNodeValue();
  }

  /** The first element named name below node, searched depth first; null when there is none. */
  public static Node findNode(Node node, String name)
  {
    if (node == null)
      return null;
    NodeList children = node.getChildNodes();
    for (int i = 0; i < children.getLength(); i++)
    {
      Node child = children.item(i);
      if (child.getNodeType() == Node.ELEMENT_NODE && name.equals(child.getNodeName()))
        return child;
      Node found = findNode(child, name);
      if (found != null)
        return found;
    }
    return null;
  }

  /** Escapes the characters that may not stand as they are in XML text or attribute values. */
  public static String normalize(String s)
  {
    if (s == null)
      return null;
    StringBuffer buf = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      switch (c)
      {
        case '&': buf.append("&amp;"); break;
        case '<': buf.append("&lt;"); break;
        case '>': buf.append("&gt;"); break;
        case '"': buf.append("&quot;"); break;
        case '\'': buf.append("&apos;"); break;
        default: buf.append(c);
      }
    }
    return buf.toString();
  }

  /** The document written out as XML text. */
  public static String xmlToStr(Document doc)
  {
    try
    {
      Transformer t = TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
      StringWriter out = new StringWriter();
      t.transform(new DOMSource(doc), new StreamResult(out));
      return out.toString();
    }
    catch (TransformerException e)
    {
      return e.getMessage();
    }
  }
}
