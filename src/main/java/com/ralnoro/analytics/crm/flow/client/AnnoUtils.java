package com.ralnoro.analytics.crm.flow.client;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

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
	 * The annotation XML with each path of the old list (paths separated by ',') replaced by the
	 * path at the same place in the new list; a new path used that is no file is reported through
	 * logFileNotFound. No file shows what the first argument selects; it is not read.
	 */
	public String convertAnnotationXml(boolean reserved, String annotationXml, String flowId, String campaignName,
			String oldFilePathList, String newFilePathList) {
		if (annotationXml == null) {
			return null;
		}
		List<String> oldPaths = splitPaths(oldFilePathList);
		List<String> newPaths = splitPaths(newFilePathList);
		String xml = annotationXml;
		for (int i = 0; i < oldPaths.size() && i < newPaths.size(); i++) {
			if (xml.contains(oldPaths.get(i))) {
				if (!new File(newPaths.get(i)).isFile()) {
					logFileNotFound(newPaths.get(i), campaignName);
				}
				xml = xml.replace(oldPaths.get(i), newPaths.get(i));
			}
		}
		return xml;
	}

	/** Reports a picture file of the campaign's diagram that is not there; this form reports nothing. */
	public void logFileNotFound(String filePath, String campaignName) {
	}

	/**
	 * The paths of the new list that are no file, or null where the old and new lists (paths
	 * separated by ',') differ in length.
	 */
	public static List<String> getInvalidFilePaths(String oldFilePathList, String newFilePathList) {
		List<String> newPaths = splitPaths(newFilePathList);
		if (splitPaths(oldFilePathList).size() != newPaths.size()) {
			return null;
		}
		List<String> invalid = new ArrayList<String>();
		for (String path : newPaths) {
			if (!new File(path).isFile()) {
				invalid.add(path);
			}
		}
		return invalid;
	}

	private static List<String> splitPaths(String pathList) {
		List<String> paths = new ArrayList<String>();
		for (String path : pathList.split(",")) {
			if (path.trim().length() > 0) {
				paths.add(path.trim());
			}
		}
		return paths;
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

	/**
	 * whether the notes' XML holds image notes of the 6.1 form, which name their picture by
	 * the id of one of the flow's attachments (an element with an "attachmentId" attribute). No file
	 * of the suite shows the notes' XML; the attribute's name is this class's choice.
	 */
	public static boolean contains61ImageAnnotations(String xml) throws com.ralnoro.analytics.crm.error.client.ApplicationException {
		if (xml == null || xml.isEmpty()) {
			return false;
		}
		org.w3c.dom.NodeList elements = parseXml(xml).getElementsByTagName("*");
		for (int i = 0; i < elements.getLength(); i++) {
			if (((org.w3c.dom.Element) elements.item(i)).hasAttribute("attachmentId")) {
				return true;
			}
		}
		return false;
	}

	/**
	 * the notes' XML with each image note's attachment id of the old flow replaced by the id
	 * of the new flow's attachment of the same name (a flow's attachments are copied with their
	 * names); ids that match no old attachment, or no copy, stay as they are.
	 */
	public static String replace61AttachmentIds(String xml, List<com.ralnoro.svcs.attachments.client.Attachment> oldAttachments,
			List<com.ralnoro.svcs.attachments.client.Attachment> newAttachments) throws com.ralnoro.analytics.crm.error.client.ApplicationException {
		if (xml == null || xml.isEmpty() || oldAttachments == null || newAttachments == null) {
			return xml;
		}
		org.w3c.dom.Document doc = parseXml(xml);
		org.w3c.dom.NodeList elements = doc.getElementsByTagName("*");
		for (int i = 0; i < elements.getLength(); i++) {
			org.w3c.dom.Element e = (org.w3c.dom.Element) elements.item(i);
			if (!e.hasAttribute("attachmentId")) {
				continue;
			}
			String id = e.getAttribute("attachmentId").trim();
			for (com.ralnoro.svcs.attachments.client.Attachment old : oldAttachments) {
				if (String.valueOf(old.getId()).equals(id)) {
					for (com.ralnoro.svcs.attachments.client.Attachment copy : newAttachments) {
						if (copy.getName() != null && copy.getName().equals(old.getName())) {
							e.setAttribute("attachmentId", String.valueOf(copy.getId()));
							break;
						}
					}
					break;
				}
			}
		}
		return toXml(doc);
	}

	/**
	 * the annotation XML inside its root element (the root's children as they stand, one after
	 * the other), as the Flex editor takes it. A null or empty XML comes back as it is.
	 */
	public static String getXmlWithoutRootNode(String xml) throws com.ralnoro.analytics.crm.error.client.ApplicationException {
		if (xml == null || xml.isEmpty()) {
			return xml;
		}
		org.w3c.dom.Element root = parseXml(xml).getDocumentElement();
		StringBuilder inner = new StringBuilder();
		try {
			javax.xml.transform.Transformer t = javax.xml.transform.TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(javax.xml.transform.OutputKeys.OMIT_XML_DECLARATION, "yes");
			for (org.w3c.dom.Node child = root.getFirstChild(); child != null; child = child.getNextSibling()) {
				java.io.StringWriter out = new java.io.StringWriter();
				t.transform(new javax.xml.transform.dom.DOMSource(child), new javax.xml.transform.stream.StreamResult(out));
				inner.append(out);
			}
		} catch (Exception e) {
			throw new com.ralnoro.analytics.crm.error.client.ApplicationException(e);
		}
		return inner.toString();
	}
}
