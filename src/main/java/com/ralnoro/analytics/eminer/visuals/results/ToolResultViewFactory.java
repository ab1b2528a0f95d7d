/*
 * Holds one ToolResultViews.xml entry: its type, its class name, and optional description and
 * icon. newInstance creates the named ToolResultView subclass through its no-argument constructor
 * and calls load with the node. It then attaches a 16-pixel icon if one is configured and sets the
 * final description. Any exception during creation or load gives null, and ToolResultSet skips
 * that view.
 */
package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.analytics.eminer.visuals.ImageLoader;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.apps.session.util.XML;

import java.awt.Image;

import javax.swing.ImageIcon;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

class ToolResultViewFactory {

	private String m_className;
	private String m_description;
	private String m_icon;
	private String m_type;

	public ToolResultViewFactory(Node node) {
		NamedNodeMap attrs = node.getAttributes();
		m_type = XML.getAttribute(attrs, "type");
		m_className = XML.getAttribute(attrs, "class");
		m_description = XML.getAttribute(attrs, "description");
		m_icon = XML.getAttribute(attrs, "icon");
	}

	public String getType() {
		return m_type;
	}

	public ToolResultView newInstance(String nodelabel, Node n) {
		try {
			Class cls = Class.forName(m_className);
			ToolResultView v = (ToolResultView) cls.newInstance();
			v.load(nodelabel, n);
			String description = null;
			if (m_icon != null) {
				try {
					// If the icon fails to load, the error is ignored and the view has no icon.
					Image image = ImageLoader.getIcon(m_icon, 16);
					ImageIcon icon = new ImageIcon(image);
					v.setIcon(icon);
				} catch (Exception e) {
				}
			}
			// Without a description attribute, the description built by load is lowercased and
			// looked up as views.descriptions.<text>.txt. If that lookup throws, the loaded text
			// stays.
			if (m_description == null) {
				description = v.getDescription();
				try {
					description = VisualUtilities.RB.getString("views.descriptions." + description.toLowerCase() + ".txt");
				} catch (Exception e) {
					// ignore missing description
				}
			} else {
				// The attribute is first used as a bundle key, with the literal attribute text as
				// the fallback.
				try {
					description = VisualUtilities.RB.getString(m_description);
				} catch (Exception e) {
					description = m_description;
				}
			}
			// This replaces the description that load computed.
			v.setDescription(description);
			return v;
		} catch (Exception e) {
			return null;
		}
	}
}
