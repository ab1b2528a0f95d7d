package com.ralnoro.analytics.crm.flow.client;

/**
 * Helpers for the positions of a flow's nodes and notes (annotations) when a flow is moved to the
 * newer flowcharting editor.
 */
public class AnnoUtils {

	/**
	 * The x position relative to the diagram's smallest x, so that the diagram starts at 0.
	 */
	public static int updateX(int x, int minX) {
		return x - minX;
	}

	/**
	 * The y position relative to the diagram's smallest y, so that the diagram starts at 0.
	 */
	public static int updateY(int y, int minY) {
		return y - minY;
	}

	/**
	 * The notes' XML with every element's x and y made relative to the diagram's smallest x and y
	 * (the "minX" and "minY" of the diagram size), as the 6.6 editor places them. A null or empty
	 * XML comes back as it is.
	 */
	public static String migrateAtachmentsFor66(String xml, java.util.Map<String, Integer> diagSize) throws com.ralnoro.analytics.crm.error.client.ApplicationException {
		if (xml == null || xml.isEmpty()) {
			return xml;
		}
		org.w3c.dom.Document doc = parseXml(xml);
		org.w3c.dom.NodeList elements = doc.getElementsByTagName("*");
		for (int i = 0; i < elements.getLength(); i++) {
			org.w3c.dom.Element e = (org.w3c.dom.Element) elements.item(i);
			if (e.hasAttribute("x") && diagSize.get("minX") != null) {
				e.setAttribute("x", String.valueOf(updateX(Integer.parseInt(e.getAttribute("x").trim()), diagSize.get("minX"))));
			}
			if (e.hasAttribute("y") && diagSize.get("minY") != null) {
				e.setAttribute("y", String.valueOf(updateY(Integer.parseInt(e.getAttribute("y").trim()), diagSize.get("minY"))));
			}
		}
		return toXml(doc);
	}

	static org.w3c.dom.Document parseXml(String xml) throws com.ralnoro.analytics.crm.error.client.ApplicationException {
		try {
			return javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new org.xml.sax.InputSource(new java.io.StringReader(xml)));
		} catch (Exception e) {
			throw new com.ralnoro.analytics.crm.error.client.ApplicationException(e);
		}
	}

	static String toXml(org.w3c.dom.Document doc) throws com.ralnoro.analytics.crm.error.client.ApplicationException {
		try {
			javax.xml.transform.Transformer t = javax.xml.transform.TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(javax.xml.transform.OutputKeys.OMIT_XML_DECLARATION, "yes");
			java.io.StringWriter out = new java.io.StringWriter();
			t.transform(new javax.xml.transform.dom.DOMSource(doc), new javax.xml.transform.stream.StreamResult(out));
			return out.toString();
		} catch (Exception e) {
			throw new com.ralnoro.analytics.crm.error.client.ApplicationException(e);
		}
	}
}
