/*
 * Stand-in for the platform's com.ralnoro.util.xmlpersist.XmlUtil (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.util.xmlpersist;

import java.io.StringWriter;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

public class XmlUtil
{
    public static String documentToString(org.w3c.dom.Node node) { return write(node, false); }
    public static String documentToPrettyString(org.w3c.dom.Node node) { return write(node, true); }

    private static String write(org.w3c.dom.Node node, boolean pretty)
    {
        try
        {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            if (pretty) t.setOutputProperty(OutputKeys.INDENT, "yes");
            StringWriter out = new StringWriter();
            t.transform(new DOMSource(node), new StreamResult(out));
            return out.toString();
        }
        catch (javax.xml.transform.TransformerException e) { throw new IllegalStateException(e); }
    }

    // ---- member used by 024's prompts service value providers
    /** The locale as an XML language tag (en-US), or null for none. */
    public static String localeToXml(java.util.Locale locale) { return locale == null ? null : locale.toLanguageTag(); }
}
