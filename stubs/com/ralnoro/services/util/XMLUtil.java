// Stand-in for the platform's XML helpers (com.ralnoro.services.util.XMLUtil).
package com.ralnoro.services.util;

public class XMLUtil
{
  /** The text with the XML special characters written as entities. */
  public static String normalize(String text)
  {
    StringBuilder sb = new StringBuilder();
    for (char c : text.toCharArray())
    {
      switch (c)
      {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&apos;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }

  /** The node written as XML text. */
  public static String convertNodeToString(org.w3c.dom.Node node)
  {
    try
    {
      java.io.StringWriter out = new java.io.StringWriter();
      javax.xml.transform.Transformer t = javax.xml.transform.TransformerFactory.newInstance().newTransformer();
      t.setOutputProperty(javax.xml.transform.OutputKeys.OMIT_XML_DECLARATION, "yes");
      t.transform(new javax.xml.transform.dom.DOMSource(node), new javax.xml.transform.stream.StreamResult(out));
      return out.toString();
    }
    catch (javax.xml.transform.TransformerException e)
    {
      throw new IllegalArgumentException(e);
    }
  }

  /** The XML text read into a document. */
  public static org.w3c.dom.Document convertStringToDocument(String xml) throws com.ralnoro.services.ServiceException
  {
    try
    {
      javax.xml.parsers.DocumentBuilderFactory f = javax.xml.parsers.DocumentBuilderFactory.newInstance();
      f.setNamespaceAware(true);
      return f.newDocumentBuilder().parse(new org.xml.sax.InputSource(new java.io.StringReader(xml)));
    }
    catch (Exception e)
    {
      throw new com.ralnoro.services.ServiceException("Unable to read the XML text", e);
    }
  }
}
