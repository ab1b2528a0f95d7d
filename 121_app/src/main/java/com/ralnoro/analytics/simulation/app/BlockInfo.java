package com.ralnoro.analytics.simulation.app;

import com.ralnoro.analytics.simulation.app.utility.GraphicsUtilities;
import com.ralnoro.analytics.simulation.utility.Experimental;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import javax.swing.Action;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * BlockInfo contains general information about a block type, 
 * its name and unique id, image, tool-tip, tabbed pages, etc.
 *
 */
public class BlockInfo {
	private BlockTypeKey _typeKey = new BlockTypeKey();
  private TemplateInfo _template;
	private Object _type; // either a Class or File
	private Image m_icon;
	/**
	 * Actions and tabs are stored as flat label/class pairs: even indexes hold labels and odd
	 * indexes hold classes. For example, getTabs() returns [label0, class0, label1, class1].
	 */
	private ArrayList _actions = new ArrayList();
	private String m_tooltip;
	private Map m_tabs = new HashMap();
	private ArrayList _tabs = new ArrayList();
	private String _imagePath;
	private Element _xmlElement;
	
  /**
   * This constructor leaves the XML element null, so setters that write XML need setXmlElement
   * first.
   */
  BlockInfo () {}
  BlockInfo (final TemplateInfo tinfo, final Element element) 
  {
    _template = tinfo;
    _xmlElement = element;
  }

	public String toString() 
  {
		if (getTypeKey() != null)
			return getTypeKey().getBlockId(); 
    return super.toString();
	}

	void setPrototypeInfo(Object type) {
		_type = type;
	}

	Object getPrototypeInfo() {
		return _type;
	}

	/**
	 * An unknown class name throws ClassNotFoundException. A class that isn't a SimTabbedPage is
	 * rejected before anything is added.
	 */
	void loadTab(String label, String tabClassName) throws ClassNotFoundException {		
		Class tabClass = Class.forName(tabClassName);
		if (!(SimTabbedPage.class.isAssignableFrom(tabClass))) {
			throw new IllegalArgumentException(
					"the tab class is not a subclass of SimTabbedPage");
		}
		_tabs.add(label);
		_tabs.add(tabClass);
	}

	public Object[] getTabs() {
		return _tabs.toArray();
	}

	public Object[] getActions() {
		return _actions.toArray();
	}

	/**
	 * Adds an action to the block.
	 * 
	 * @param label		the action label
	 * @param actionClassName		the action class name
	 */
	void loadAction(String label, String actionClassName)
			throws ClassNotFoundException {
		Class actionClass = Class.forName(actionClassName);
		if (!(Action.class.isAssignableFrom(actionClass))) {
			throw new IllegalArgumentException(
					"the action class is not a subclass of javax.swing.Action");
		}
		_actions.add(label);
		_actions.add(actionClass);
	}

	/**
	 * Returns the block type key (templateId+blockId+classId)
	 * 
	 */
	public BlockTypeKey getTypeKey() {
		return _typeKey;
	}

	/**
	 * Sets the tooltip text.
	 * 
	 * @param tooltip		the tooltip text
	 */
	void setTooltip(String tooltip) {
		m_tooltip = tooltip;

		Element e;
	  // getElementsByTagName searches all descendants, so the first tooltip element at any depth
	  // is overwritten. A new one is appended only when none exists.
	  final NodeList nl = _xmlElement.getElementsByTagName("tooltip");
    
		if(nl.getLength() == 0) {
			e = _xmlElement.getOwnerDocument().createElement("tooltip");
			_xmlElement.appendChild(e);
		}
		else
			e = (Element) nl.item(0);
		e.setTextContent(tooltip);
	}

	/**
	 * Returns the tooltip text.
	 * 
	 */
	public String getTooltip() {
		return m_tooltip;
	}

	/**
	 * Saves the path of the image associated with the block.
	 * 
	 * @param path		the path of the image
	 */
	void setImagePath(String path) {
		// The path must name an existing regular file before anything is recorded.
		File filePath = new File(path);

		if (!filePath.exists() || !filePath.isFile())
			throw new IllegalArgumentException("invalid image path: '" + path + "'");

		_imagePath = path;
		
		Element e;
    final NodeList nl = _xmlElement.getElementsByTagName("icon");
    
		if(nl.getLength() == 0) {
			e = _xmlElement.getOwnerDocument().createElement("icon");
			_xmlElement.appendChild(e);
		}
		else
			e = (Element)nl.item(0);
		e.setTextContent(path);
		
		// Set icon
		try {
			URL imageFile = filePath.toURL();
			setImage(Toolkit.getDefaultToolkit().getImage(imageFile));
      final Object prototype = getPrototypeInfo();
			// Non-class prototypes (compound blocks) keep the plain image. The recursive call
			// swaps the simple default path for the compound one. That path no longer matches, so
			// the recursion stops after one level.
			if (prototype == null || !(prototype instanceof Class)) {
			  // A compound block uses the compound default image
			  // instead of the simple block default image
        if("resources/images/32x32/default_blk.gif".equals(getImagePath()))
  				setImagePath("resources/images/32x32/default_cblk.gif");
				return;
      }
      
			final Image image = getImage();
			// A 32x32 icon gets an outer frame over pixels 0..31 and an inner frame over 1..30.
			// Experimental classes get the orange and cyan frame, others a gray one. If the image
			// fails to load, the unframed image stays.
			if (GraphicsUtilities.waitForImage(image)) {
				int width = image.getWidth(null);
				int height = image.getHeight(null);
				BufferedImage bufferedImage = new BufferedImage(
						width, height, BufferedImage.TYPE_INT_ARGB_PRE);
				Graphics2D g2 = bufferedImage.createGraphics();
				g2.drawImage(image, null, null);
				
				if (((Class) prototype).getAnnotation(Experimental.class) != null) {
					g2.setColor(Color.ORANGE.darker());
					g2.draw3DRect(0, 0, width - 1, height - 1, true);
					g2.draw3DRect(1, 1, width - 3, height - 3, false);
					g2.setColor(Color.CYAN);
					g2.drawRect(1, 1, width - 3, height - 3);
				}
				else {
					g2.setColor(Color.GRAY);
					g2.drawRect(1, 1, width - 3, height - 3);
				}
				setImage(bufferedImage);
			}
		} catch (Exception ex) {
			// Any failure here, including one from the recursive call, becomes
			// IllegalArgumentException. The stored path and the XML icon text are already updated
			// by then.
			throw new IllegalArgumentException("wrong image path: '" + path + "'");
		}
	}

	/**
	 * Returns the path of the image associated with the block.
	 * 
	 */
	public String getImagePath() {
		return _imagePath;
	}

	/**
	 * Sets the image for the block.
	 * 
	 * @param image		the image
	 */
	void setImage(Image image) {
		m_icon = image;
	}

	/**
	 * Returns the image associated with the block.
	 * 
	 */
	public Image getImage() {
		return m_icon;
	}

	/**
	 * Keeps the type key and the XML "name" attribute in step.
	 */
	void setBlockId(final String id)
  {
		getTypeKey().setBlockId(id);
		_xmlElement.setAttribute("name", id);
	}

	void setClassId(final String id)
  {
		getTypeKey().setClassId(id);
		_xmlElement.setAttribute("type", id);
	}

	void setTemplateId(String id)
  {
		final TemplateInfo ti = BlockMap.getInstance().getTemplate(id);
		if(ti == null)
			throw new IllegalArgumentException("template not found");

		// The template must be registered. adoptNode moves the element into the target template's
		// document and detaches it from its current parent before the key and attribute change.
		ti.getXmlElement().getOwnerDocument().adoptNode(getXmlElement());
		getTypeKey().setTemplateId(id);
		_xmlElement.setAttribute("template", id);
	}

	void setXmlElement(final Element blockElement)
  {
		_xmlElement = blockElement;
	}

	Element getXmlElement()
	{
		return _xmlElement;
	}
}
