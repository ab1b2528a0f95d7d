package com.ralnoro.analytics.eminer;

import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.apps.session.util.XML;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.TimeZone;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Helpers of the client: shared number values, XML, resources, property descriptors, SAS dates
 * and user names.
 */
public final class Utility {

	public static final Integer MINUS_TWO = Integer.valueOf(-2);
	public static final Integer MINUS_ONE = Integer.valueOf(-1);
	public static final Integer ZERO = Integer.valueOf(0);
	public static final Integer ONE = Integer.valueOf(1);
	public static final Integer TWENTY = Integer.valueOf(20);
	public static final Integer FIFTY = Integer.valueOf(50);
	public static final Integer TWO_HUNDRED = Integer.valueOf(200);
	/** The missing value: compare with ==. */
	public static final Double NAN = new Double(Double.NaN);

	/** Milliseconds from 1 January 1960 (where SAS dates count from) to 1 January 1970. */
	private static final long SAS_EPOCH_MILLIS;
	static {
		Calendar c = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
		c.clear();
		c.set(1960, Calendar.JANUARY, 1);
		SAS_EPOCH_MILLIS = c.getTimeInMillis();
	}

	private Utility() {
	}

	/**
	 * @return the attribute's value, or null where there is no such attribute
	 */
	public static String getAttribute(NamedNodeMap attributes, String name) {
		return XML.getAttribute(attributes, name);
	}

	/**
	 * @return the text with the characters that XML gives a meaning escaped
	 */
	public static String normalize(String s) {
		return XML.normalize(s);
	}

	public static String xmlToStr(Document doc) {
		return XML.xmlToStr(doc);
	}

	/**
	 * @return the text of a classpath resource (UTF-8), found beside the class
	 */
	public static String getResourceAsString(Class c, String resource) throws IOException {
		InputStream is = c.getResourceAsStream(resource);
		if (is == null) throw new IOException("resource " + resource + " not found");
		try {
			Reader r = new InputStreamReader(is, "UTF-8");
			StringBuilder sb = new StringBuilder();
			char[] buf = new char[4096];
			int n;
			while ((n = r.read(buf)) > 0) sb.append(buf, 0, n);
			return sb.toString();
		} finally {
			is.close();
		}
	}

	/**
	 * Reads the property descriptors of an XML resource beside the class (one element a
	 * descriptor, below the root), their texts from the bundle.
	 *
	 * @return the descriptors, none where the resource is missing or not XML
	 */
	public static PropertyDescriptor[] loadPropertyDescriptors(Class c, String resource, ResourceBundle rb) {
		List<PropertyDescriptor> list = new ArrayList<PropertyDescriptor>();
		InputStream is = c.getResourceAsStream(resource);
		if (is == null) return new PropertyDescriptor[0];
		try {
			Document doc = XML.parse(is);
			NodeList children = doc.getDocumentElement().getChildNodes();
			for (int i = 0; i < children.getLength(); i++) {
				Node n = children.item(i);
				if (n.getNodeType() == Node.ELEMENT_NODE) {
					PropertyDescriptor pd = new PropertyDescriptor((Element) n);
					pd.applyResource(rb);
					list.add(pd);
				}
			}
		} catch (Exception e) {
			return new PropertyDescriptor[0];
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				// a classpath resource
			}
		}
		return list.toArray(new PropertyDescriptor[list.size()]);
	}

	/**
	 * The property values that a node's XML holds: the root's attributes, then each element below
	 * it that has a name attribute (its value attribute, else its text). Only the tool's
	 * properties are kept where the tool is given.
	 */
	public static Map XMLToMap(Document doc, ComponentInfo tool) {
		Map<String, String> map = new LinkedHashMap<String, String>();
		Element root = doc.getDocumentElement();
		NamedNodeMap attrs = root.getAttributes();
		for (int i = 0; i < attrs.getLength(); i++) {
			put(map, tool, attrs.item(i).getNodeName(), attrs.item(i).getNodeValue());
		}
		NodeList list = root.getElementsByTagName("*");
		for (int i = 0; i < list.getLength(); i++) {
			Element e = (Element) list.item(i);
			if (!e.hasAttribute("name")) continue;
			String value = e.hasAttribute("value") ? e.getAttribute("value") : e.getTextContent();
			put(map, tool, e.getAttribute("name"), value);
		}
		return map;
	}

	private static void put(Map<String, String> map, ComponentInfo tool, String name, String value) {
		if (tool == null || tool.getPropertyDescriptor(name) != null) map.put(name, value);
	}

	/**
	 * @return the SAS datetime (seconds since 1 January 1960) as the default locale writes a date
	 *         and time
	 */
	public static String formatSasDate(double sasDateTime) {
		Date d = new Date(SAS_EPOCH_MILLIS + (long) (sasDateTime * 1000));
		DateFormat f = DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.MEDIUM);
		f.setTimeZone(TimeZone.getTimeZone("GMT"));
		return f.format(d);
	}

	/**
	 * @return the user name without its domain ("DOMAIN\\user" and "user@domain" give "user")
	 */
	public static String stripDomainFromUsername(String userid) {
		if (userid == null) return null;
		String u = userid;
		int i = u.lastIndexOf('\\');
		if (i >= 0) u = u.substring(i + 1);
		i = u.indexOf('@');
		if (i >= 0) u = u.substring(0, i);
		return u;
	}

	/**
	 * @return a copy of the object and of everything it refers to
	 */
	public static Object deepCopy(Object o) {
		return com.ralnoro.analytics.eminer.util.Objects.deepCopy(o);
	}
}
