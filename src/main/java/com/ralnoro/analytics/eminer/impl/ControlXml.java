package com.ralnoro.analytics.eminer.impl;

import com.ralnoro.analytics.eminer.midtier.client.common.NameValuePair;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reading of the control descriptions shared by the control classes: the element's direct
 * children of one name, the name/value lists of the ControlDTO, and the Y/N flags.
 */
final class ControlXml {

	private ControlXml() {
	}

	/** The direct child elements of the given name, in document order. */
	static List<Element> children(Element parent, String name) {
		List<Element> list = new ArrayList<Element>();
		NodeList nodes = parent.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++) {
			Node n = nodes.item(i);
			if (n.getNodeType() == Node.ELEMENT_NODE && name.equals(n.getNodeName())) {
				list.add((Element) n);
			}
		}
		return list;
	}

	/** The value of a name/value pair of the list (case-insensitive name), or null. */
	static String value(List<NameValuePair> pairs, String name) {
		if (pairs != null) {
			for (NameValuePair nv : pairs) {
				if (name.equalsIgnoreCase(nv.getName())) {
					return nv.getValue();
				}
			}
		}
		return null;
	}

	/** Puts each pair of the list into the map. */
	static void putAll(Map<String, String> map, List<NameValuePair> pairs) {
		if (pairs != null) {
			for (NameValuePair nv : pairs) {
				map.put(nv.getName(), nv.getValue());
			}
		}
	}

	/** A Y/N flag: its default where the value is missing or empty. */
	static boolean flag(String value, boolean dflt) {
		if (value == null || value.length() == 0) {
			return dflt;
		}
		return "Y".equalsIgnoreCase(value);
	}
}
