package com.ralnoro.graphics.silk.xml.parsers;

import java.io.StringWriter;
import java.util.Hashtable;
import java.util.StringTokenizer;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/* Stand-in for the platform's XML helpers (com.ralnoro.graphics.silk.xml.parsers.ParserUtils), HAND
 * written on the JDK's DOM. Documents for new elements are kept in the parse context. */
public class ParserUtils {
    private static final String DOCUMENT = "__document";

    public ParserUtils() { }

    public static Element getChildWithTagName(String tag, Element parent) {
        if (parent == null) return null;
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
            if (n instanceof Element && ((Element) n).getTagName().equals(tag)) return (Element) n;
        return null;
    }

    public static String getElementText(Element e) {
        return e == null ? null : e.getTextContent().trim();
    }

    public static boolean getBooleanValue(String s) {
        if (s == null) return false;
        s = s.trim();
        return s.equalsIgnoreCase("true") || s.equalsIgnoreCase("yes") || s.equals("1");
    }

    /** The number, or NaN when the text is none. */
    public static double getDoubleValue(String s) {
        if (s == null || s.trim().isEmpty()) return Double.NaN;
        try {
            return Double.parseDouble(s.trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    /** The integer; 0 when the text is empty, Integer.MIN_VALUE when it is no number. */
    public static int getIntValue(String s) {
        if (s == null || s.trim().isEmpty()) return 0;
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            double d = getDoubleValue(s);
            return Double.isNaN(d) ? Integer.MIN_VALUE : (int) d;
        }
    }

    public static String[] parseStringArray(String s, String delimiters) {
        if (s == null) return new String[0];
        StringTokenizer st = new StringTokenizer(s, delimiters);
        String[] out = new String[st.countTokens()];
        for (int i = 0; i < out.length; i++) out[i] = st.nextToken().trim();
        return out;
    }

    /** "Chart1", "Chart2", ... : the first name not yet in the context. */
    public static String getUniqueChartName(Hashtable context) {
        int i = 1;
        while (context.containsKey("Chart" + i)) i++;
        return "Chart" + i;
    }

    private static Document document(Hashtable context) {
        Object d = context == null ? null : context.get(DOCUMENT);
        if (d instanceof Document) return (Document) d;
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
            if (context != null) context.put(DOCUMENT, doc);
            return doc;
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static Element newElement(Hashtable context, String tag) { return document(context).createElement(tag); }

    public static Node newTextNode(Hashtable context, String text) { return document(context).createTextNode(text); }

    public static String toString(Element e) {
        try {
            Transformer t = TransformerFactory.newInstance().newTransformer();
            t.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
            t.setOutputProperty(OutputKeys.INDENT, "yes");
            StringWriter w = new StringWriter();
            t.transform(new DOMSource(e), new StreamResult(w));
            return w.toString();
        } catch (Exception ex) {
            return "";
        }
    }
}
