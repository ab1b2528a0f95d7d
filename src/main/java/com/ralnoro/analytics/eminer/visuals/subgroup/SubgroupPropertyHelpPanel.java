/*
 * Builds a read-only help page that lists a subgroup's properties in an HTML table inside a
 * scrollable panel. The constructor takes a ComponentInfo or a PropertySubGroup, collects their
 * property descriptors into one list, picks a title and renders a row for each descriptor. Callers
 * read the finished panel and title afterwards. All text goes through escape, and header labels
 * fall back to English defaults.
 */
package com.ralnoro.analytics.eminer.visuals.subgroup;

import com.ralnoro.analytics.eminer.components.ComponentInfo;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.components.PropertyGroup;
import com.ralnoro.analytics.eminer.components.PropertyInfo;
import com.ralnoro.analytics.eminer.components.PropertySubGroup;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.text.html.HTMLEditorKit;

/**
 * The help page of a property subgroup (a PropertySubGroup of a node, or the ComponentInfo of a file
 * subgroup): a table of its properties with their names, descriptions and types.
 */
class SubgroupPropertyHelpPanel {
	private final JPanel panel = new JPanel(new BorderLayout());
	private final String title;

	/**
	 * The argument must be a non-null ComponentInfo or PropertySubGroup, because anything else is
	 * cast to PropertySubGroup.
	 */
	SubgroupPropertyHelpPanel(Object propertySubGroup) {
		List<PropertyDescriptor> properties = new ArrayList<PropertyDescriptor>();
		if (propertySubGroup instanceof ComponentInfo) {
			ComponentInfo c = (ComponentInfo) propertySubGroup;
			title = c.getDisplayName();
			PropertyDescriptor[] pds = c.getPropertyDescriptors();
			if (pds != null) for (PropertyDescriptor p : pds) properties.add(p);
		} else {
			PropertySubGroup g = (PropertySubGroup) propertySubGroup;
			// A null or blank display name falls back to the raw name. For example, "  " yields
			// getName(), while " Model " yields "Model".
			title = g.getDisplayName() == null || g.getDisplayName().trim().length() == 0 ? g.getName() : g.getDisplayName().trim();
			PropertyInfo[] infos = g.getPropertyInfos();
			if (infos != null)
				for (PropertyInfo info : infos) {
					// Groups are expanded only one level, and members that are neither descriptors
					// nor groups are skipped.
					if (info instanceof PropertyDescriptor) properties.add((PropertyDescriptor) info);
					else if (info instanceof PropertyGroup && ((PropertyGroup) info).getPropertyDescriptors() != null)
						for (PropertyDescriptor p : ((PropertyGroup) info).getPropertyDescriptors()) properties.add(p);
				}
		}
		StringBuilder html = new StringBuilder("<HTML><BODY><H3>").append(escape(title)).append("</H3><TABLE BORDER>");
		html.append("<TR BGCOLOR=\"#999999\"><TH>").append(escape(text("headers.comphtml.name.txt", "Name")))
				.append("</TH><TH>").append(escape(text("headers.comphtml.apiname.txt", "API Name")))
				.append("</TH><TH>").append(escape(text("names.common.description.txt", "Description")))
				.append("</TH><TH>").append(escape(text("names.common.type.txt", "Type"))).append("</TH></TR>");
		for (PropertyDescriptor p : properties)
			html.append("<TR><TD>").append(escape(p.getDisplayName())).append("</TD><TD>").append(escape(p.getName()))
					.append("</TD><TD>").append(escape(p.getDescription())).append("</TD><TD>").append(escape(p.type)).append("</TD></TR>");
		html.append("</TABLE></BODY></HTML>");
		JTextPane textPane = new JTextPane();
		textPane.setEditorKit(new HTMLEditorKit());
		textPane.setBackground(Color.white);
		textPane.setEditable(false);
		textPane.setText(html.toString());
		// Moving the caret to the start keeps the scroll view at the top instead of at the end of
		// the inserted text.
		textPane.setCaretPosition(0);
		panel.add(new JScrollPane(textPane), BorderLayout.CENTER);
	}

	JPanel getPanel() {
		return panel;
	}

	String getSubgroupTitle() {
		return title;
	}

	/**
	 * The default is returned only when the lookup throws MissingResourceException.
	 */
	private static String text(String key, String dflt) {
		try {
			return RB.getString(key);
		} catch (java.util.MissingResourceException e) {
			return dflt;
		}
	}

	private static String escape(String s) {
		// The ampersand is replaced first so the entities added by the later replacements are not
		// escaped again. For example, "a<b" becomes "a&lt;b", and null becomes an empty cell.
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
