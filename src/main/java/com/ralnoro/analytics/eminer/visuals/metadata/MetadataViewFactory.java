package com.ralnoro.analytics.eminer.visuals.metadata;

import com.ralnoro.analytics.eminer.visuals.ImageLoader;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;
import com.ralnoro.apps.session.util.XML;

import java.awt.Image;

import javax.swing.ImageIcon;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Class to hold what is needed to create an instance of a particular view type.
 */
class MetadataViewFactory {
    private String m_className;
    private String m_description;
    private String m_icon;
    private String m_type;
    /**
     * Create a factory instance using view elements from an XML descriptor.
     * @param node The node describing the view type.
     */
    public MetadataViewFactory(Node node) {
        NamedNodeMap attrs = node.getAttributes();
        m_type = XML.getAttribute(attrs, "type");
        m_className = XML.getAttribute(attrs, "class");
        m_description = XML.getAttribute(attrs, "description");
        m_icon = XML.getAttribute(attrs, "icon");
    }
    /**
     * Return the type factory views will be created for.
     * @return The type.
     */
    public String getType() {
        return m_type;
    }
    /**
     * Creates a factory view.
     * @param nodelabel The factory view node label.
     * @param node The factory view node.
     */
    public MetadataView newInstance(String nodelabel, Node node) {
        try {
            // The view class needs a public no-argument constructor. Any failure here, or in the
            // steps below, makes this method return null.
            Class viewClass = Class.forName(m_className);
            MetadataView view = (MetadataView)viewClass.newInstance();
            // The node label is stored as the view's mining result ID.
            view.load(nodelabel, node);
            String description = null;
            if ( m_icon != null ) {
                try {
                	// Icons are loaded at 16 pixels. A failed load is ignored and leaves the view
                	// without an icon.
                	Image image = ImageLoader.getIcon(m_icon, 16);
                    ImageIcon icon = new ImageIcon(image);
                    view.setIcon(icon);
                } catch (Exception e) {}
            }
            if (m_description == null)
            {
            	// The description is already localized by load. It is looked up once more under a
            	// ".txt" key and kept as is if that key is missing; a null description stays null.
            	description = view.getDescription();
                try
                {
                	description = VisualUtilities.RB.getString("views.descriptions."
                		+ description.toLowerCase() + ".txt");
                }
                catch (Exception e) {}
            }
            else {
            	try
            	{
            		// A configured description is treated as a bundle key and falls back to the
            		// literal text when the key is missing.
            		description = VisualUtilities.RB.getString(m_description);
            	}
            	catch (Exception e) {
            		description = m_description;
            	}
            }
            view.setDescription(description);
            return view;
        } catch (Exception e) {
            return null;
        }
    }
 }
