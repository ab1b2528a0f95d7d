package com.ralnoro.analytics.eminer.visuals.metadata;

import com.ralnoro.analytics.eminer.visuals.ExceptionHandler;
import com.ralnoro.apps.session.util.XML;

import java.awt.BorderLayout;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

import org.w3c.dom.Document;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * The base class for mining results viewers.
 * This class is itself derived from JPanel so viewers can serve as panels for display.
 */
public class MetadataView extends JPanel {
    /**
     * Registry of view factories keyed by type. It must stay declared above the static block,
     * because static initializers run in textual order and the block's put would otherwise hit a
     * null map.
     */
    private static Map viewerTypes = new Hashtable();
    private MetadataViewer m_metadataViewer;
    /**
     * Translates a viewer type into an instantiated viewer for provider-derived results.
     * @param  nodeLabel The label passed to the created viewer.
     * @param  xmlnode The XML node whose name selects the viewer type.
     * @return The viewer, or null if the type is unknown.
     */
    public static MetadataView newInstance(String nodeLabel, Node xmlnode) {
    	// The element name is the lookup key and is matched exactly, case included, against the
    	// type attribute of the MetadataViews.xml entries.
    	String viewerType = xmlnode.getNodeName();
        if (!viewerTypes.containsKey(viewerType)) {
        	return null;
        }
    	MetadataViewFactory trvm = (MetadataViewFactory)viewerTypes.get(viewerType);
        return trvm.newInstance(nodeLabel, xmlnode);
    }
    static {
        try {
            InputStream stream = MetadataView.class.getResourceAsStream("MetadataViews.xml");
            Document doc = XML.parse(stream);
            NodeList children = doc.getDocumentElement().getChildNodes();
            for (int i=0;  i<children.getLength();  i++ ) {
                Node child = children.item(i);
                // Whitespace text and comment nodes between entries are skipped. A repeated type
                // replaces the earlier entry.
                if ( child.getNodeType() == Node.ELEMENT_NODE ) {
                	MetadataViewFactory trvm = new MetadataViewFactory(child);
                    viewerTypes.put(trvm.getType(), trvm);
                }
            }
        } catch (Throwable e) {
            ExceptionHandler.handle(e);
        }
    }
    private static Logger logger = Logger.getLogger("com.ralnoro.analytics.eminer.visuals");
    private String m_type;
    private String m_description;
    private ImageIcon m_icon;
    protected String m_key;
    private String[] m_keys;
    private Node m_node;
    private boolean m_autodisp = true;
    private String m_miningResultID;
    protected MetadataContentProvider m_contentProvider;
    /**
     * The viewer has just been activated so it can restore its state.
     */
    public void activated() {
    }
    /**
     * The viewer has just been deactivated so it can save its state.
     */
    public void deactivated() {
    }
    /**
     * Returns the provider.
     * @return The provider.
     */
    public MetadataContentProvider getContentProvider() {
        return m_contentProvider;
    }
    /**
     * Returns the description for the viewer instance.
     * @return The description.
     */
    public String getDescription() {
        return m_description;
    }
    protected ImageIcon getIcon() {
    	return m_icon;
    }
    public String getLocalizedDescription() {
    	return m_description;
    }
    /**
     * Returns the keys the viewer needs to be instantiated, ie. the data items that must be fetched by the provider.
     * @return The keys.
     */
    public String[] getRequiredResultKeys() {
        return m_keys;
    }
    /**
     * Returns a data element. This is simply a pass-through to the provider.
     * @param key The key for the data element.
     * @return The data element.
     */
    protected Object getViewData(String key) {
        // Needs a provider. Before setContentProvider, or after term, this throws a
        // NullPointerException.
        return m_contentProvider.getViewData(key);
    }
    /**
     * Returns the type of the viewer as defined by the top level XML label.
     * @return The type.
     */
    public String getType() {
        return m_type;
    }
    /**
     * Returns the XML node the viewer was loaded from.
     * @return The holder node.
     */
    public Node getXMLNode() {
        return m_node;
    }
    /**
     * The standard Beans-defined initialization method. A general layout is provided for convenience.
     * Derived classes need to build their GUIs here.
     */
    public void init() throws Exception {
        setLayout(new BorderLayout());
    }
    /**
     * Returns whether the viewer should be automatically displayed by controlling containers when
     * they are initially opened. This is true by default.
     * @return True if the viewer should auto-display.
     */
    public boolean isAutoDisplay() {
        return m_autodisp;
    }
    /**
     * Reads the viewer type, description, auto-display flag and required keys from the XML node.
     * @param miningResultID The mining result identifier.
     * @param node The XML node describing the viewer.
     */
    protected void load(String miningResultID, Node node) {
    	m_miningResultID = miningResultID;
        m_type = node.getNodeName();
        NamedNodeMap attrs = node.getAttributes();
        m_description = XML.getAttribute(attrs, "Description");
        try {
            // The attribute value becomes part of a bundle key, e.g. "Tree" gives
            // "views.descriptions.tree.fmt.txt". If the attribute is absent or the key is missing,
            // the exception is swallowed and the raw value, possibly null, is kept.
            m_description = RB.getString("views.descriptions." + m_description.toLowerCase() + ".fmt.txt");
        } catch (Exception e) {
        }
        String autodisp = XML.getAttribute(attrs, "AutoDisplay");
        if (autodisp != null) {
            // Only "Y" in any case enables auto-display; any other value disables it, and an
            // absent attribute keeps the default true.
            m_autodisp = autodisp.toUpperCase().equals("Y");
        }
        NodeList children = node.getChildNodes();
        Node keys = null;
        // Only the first Keys element is used; later ones are ignored.
        for (int i = 0;  i<children.getLength() && keys == null;  i++ ) {
            Node child = children.item(i);
            if ( child.getNodeType() == Node.ELEMENT_NODE ) {
                if ( child.getNodeName().equals("Keys") ) {
                    keys = child;
                }
            }
        }
        if ( keys != null ) {
            ArrayList keys_l = new ArrayList();
            NodeList keylist = keys.getChildNodes();
            for (int i=0;  i<keylist.getLength();  i++ ) {
                Node keynode = keylist.item(i);
                if ( keynode.getNodeType() == Node.ELEMENT_NODE ) {
                    NamedNodeMap kattrs = keynode.getAttributes();
                    // Each element child contributes its NAME attribute. A child without it adds a
                    // null entry.
                    keys_l.add(XML.getAttribute(kattrs, PackageDefinition.NAME));
                }
            }
            // With no Keys element, m_keys is left unchanged. An empty Keys element gives an empty
            // array and leaves m_key unset.
            m_keys = (String[])keys_l.toArray(new String[keys_l.size()]);
        }
        m_node = node;
        if ( m_keys != null && m_keys.length > 0 ) {
        	// The first required key is the default data key that subclasses fetch with.
        	m_key = m_keys[0];
        }
    }
    /**
     * Sets the provider for the viewer. This is called by the provider to delegate the interface
     * between it and the viewer.
     * @param contentProvider The provider.
     */
    public void setContentProvider(MetadataContentProvider contentProvider) {
        m_contentProvider = contentProvider;
    }
    /**
     * Sets the display description for the viewer instance.
     * @param s The description.
     */
    public void setDescription(String s) {
        m_description = s;
    }
    protected void setIcon(ImageIcon icon) {
    	m_icon = icon;
    }
    /**
     * Any and all resources allocated by the viewer are removed when this is called. The GUI is also removed.
     */
    public void term() {
        // Drops the GUI and all references. The view cannot fetch data again until a new provider
        // is set.
        removeAll();
        setLayout(null);
        m_node = null;
        getActionMap().clear();
        m_contentProvider = null;
        m_keys = null;
        m_description = null;
        m_icon = null;
    }
    /**
     * Return a description for the viewer instance: the viewer's class name followed by its description.
     * @return The description.
     */
    public String toString() {
        return getClass().getName() + " :" + m_description;
    }
	public String getMiningResultID() {
		return m_miningResultID;
	}
	public void setMiningResultID(String miningResultID) {
		m_miningResultID = miningResultID;
	}
	public MetadataViewer getMetadataViewer() {
		return m_metadataViewer;
	}
	public void setMetadataViewer(MetadataViewer viewer) {
		m_metadataViewer = viewer;
	}
}
