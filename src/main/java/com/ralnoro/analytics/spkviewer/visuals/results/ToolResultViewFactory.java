/*
 * Describes one registered view type, read from an XML element's type, class, description and icon
 * attributes, and builds views of that type by reflection. newInstance constructs the named class
 * with its no-argument constructor and has it load the result node. It then attaches a 16-pixel
 * icon and a description taken from the resource bundle.
 */
package com.ralnoro.analytics.spkviewer.visuals.results;

import com.ralnoro.apps.session.util.XML;
import com.ralnoro.analytics.spkviewer.visuals.ImageLoader;
import com.ralnoro.analytics.spkviewer.visuals.VisualUtilities;

import javax.swing.ImageIcon;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

public class ToolResultViewFactory {
	private String m_className;
	private String m_description;
	private String m_icon;
	private String m_type;
	
	public ToolResultViewFactory(Node node) 
	{ 
		NamedNodeMap attrs = node.getAttributes();
		m_type = XML.getAttribute( attrs, "type");
		m_className = XML.getAttribute( attrs, "class");
		m_description = XML.getAttribute( attrs, "description");
		m_icon = XML.getAttribute( attrs, "icon");
	}

	public String getType() { return m_type; }
	
	/**
	 * Any failure while finding, constructing, casting or loading the class returns null instead
	 * of throwing; failures in the icon and description lookups are caught separately.
	 */
	public ToolResultView newInstance(String nodelabel,Node n) 
	{
		try {
			Class viewClass = Class.forName(m_className);
			ToolResultView view  = (ToolResultView) viewClass.newInstance();
			view.load(nodelabel,n);
			
			String description = null;
			
			if (m_icon != null) 
			{
				try {
					java.awt.Image image = ImageLoader.getIcon( m_icon,16);
					javax.swing.ImageIcon icon = new ImageIcon(image);
					view.setIcon(icon);
				}
				catch (Exception ignore) {}
			}

			// Without a description attribute, the view's formatted description is lowercased and
			// looked up as views.descriptions.<text>.txt; otherwise the attribute is tried as a
			// bundle key and used literally when the key is missing.
			if (m_description == null)
			{
				description = view.getDescription();
				try {
					description =  VisualUtilities.RB.getString("views.descriptions." + description.toLowerCase() + ".txt");
				}
				catch (Exception e) {}
			}
			else
			{
				try {
					description = VisualUtilities.RB.getString(m_description);
				}
				catch (Exception e)
				{
					description = m_description;
				}
			}
			
			view.setDescription(description);
			return view;
		}
		catch (Exception e) {
			return null;
		}
	}
}
