package com.ralnoro.analytics.simulation.app;

import com.ralnoro.analytics.simulation.SimContext;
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
import javax.swing.ImageIcon;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The information on a block type.
 *
 *
 */
public class BlockInfo {

    /**
     * The block type key created at construction.
     */
    private BlockTypeKey _typeKey = new BlockTypeKey();

    /**
     * The information on the prototype block.
     */
    private BlockInfo prototypeBlockInfo;

    /**
     * The BlockInfo factory.
     *
     * @param templateInfo the information on a given template.
     * @param blockElement the XML Element used to define the properties for the
     * BlockInfo.
     */
    BlockInfo(TemplateInfo templateInfo, Element blockElement) {
        this.templateInfo = templateInfo;
        // The setters that mirror values into XML (tooltip, image path, ids) need this element.
        // The no-arg constructor leaves it null.
        _xmlElement = blockElement;
    }

    /**
     * Creates an instance of BlockInfo with null members.
     */
    BlockInfo() {
    }

    /**
     * The template's XML Element used to define the properties for the
     * BlockInfo.
     */
    private Element _xmlElement;

    /**
     * The information for the template to which the block belongs.
     */
    private TemplateInfo templateInfo;

    /**
     * The prototype information for a block class.
     */
    private Object _type;

    /**
     * The block icon.
     */
    private Image m_icon;

    /**
     * The actions.
     */
    private ArrayList _actions = new ArrayList();

    /**
     * The block tooltip.
     */
    private String m_tooltip;

    /**
     * The block tabs.
     */
    private Map m_tabs = new HashMap();

    /**
     * The block tabs. First come string labels, then tab classes.
     */
    private ArrayList _tabs = new ArrayList();

    /**
     * The image path, set when the image is defined it can be a file on the
     * system like: /users/icons/my_custom_icon.png or a resource path like:
     * /com/ralnoro/analytics/simulation/resources/images/32x32/train.gif
     */
    private String _imagePath;

    /**
     * Returns the block identifier.
     *
     * @return the block identifier.
     */
    @Override
    public String toString() {
        if (getTypeKey() != null) {
            return getTypeKey().getBlockId();
        } else {
            return super.toString();
        }
    }

    /**
     * Sets the prototype information for the block.
     *
     * @param type the block's prototype information. If the type is an instance
     * of a Class, then it is a simple block otherwise it is an XML persisted
     * compound block.
     */
    void setPrototypeInfo(Object type) {
        _type = type;
    }

    /**
     * Returns the prototype information for the block.
     *
     * @return the block's prototype information.
     */
    Object getPrototypeInfo() {
        return _type;
    }

    /**
     * Loads a tab.
     *
     * @param title the tab page title.
     * @param tabClassName the name of the tab page class. The tab page must be
     * a subclass of SimTabbedPage.
     * @throws ClassNotFoundException tab page class not found.
     */
    void loadTab(String title, String tabClassName) throws ClassNotFoundException {

        // Load the tab by class name.
        Class clazz = Class.forName(tabClassName);

        // Fail if the class is not a subclass of SimTabbedPage.
        if (!SimTabbedPage.class.isAssignableFrom(clazz)) {
            throw new IllegalArgumentException("the tab class is not a subclass of SimTabbedPage");
        } // Load the tab pair into the tabs list.
        else {
            // The list is flat and alternating: index 2k holds a title and 2k+1 its page class.
            _tabs.add(title);
            _tabs.add(clazz);
        }
    }

    /**
     * Returns an array containing the block's tab page title followed by it's
     * corresponding tab page class.
     *
     * @return an array containing the block's tab page title followed by it's
     * corresponding tab page class.
     */
    public Object[] getTabs() {
        // toArray returns a new array, so callers cannot change the stored list through it.
        return _tabs.toArray();
    }

    /**
     * Returns an array containing the block's action display name followed by
     * it's corresponding action class.
     *
     * @return an array containing the block's action display name followed by
     * it's corresponding action class.
     */
    public Object[] getActions() {
        return _actions.toArray();
    }

    /*
     * Return the block's template information.
     */
    public TemplateInfo getTemplateInfo() {
        return templateInfo;
    }

    /**
     * Loads a action.
     *
     * @param displayText the action display name.
     * @param className the name of the action class. The action class must be a
     * subclass of Action.
     * @throws ClassNotFoundException action class not found.
     */
    void loadAction(String displayText, String className) throws ClassNotFoundException {

        // Load the action by class name.
        Class clazz = Class.forName(className);

        // Fail if the class is not a subclass of Action.
        if (!Action.class.isAssignableFrom(clazz)) {
            throw new IllegalArgumentException("the action class is not a subclass of javax.swing.Action");
        } // Load the action pair into the actions list.
        else {
            // Same pairing as the tabs: the display text at even indexes, the action class at odd
            // ones.
            _actions.add(displayText);
            _actions.add(clazz);
        }
    }

    /**
     * Returns the block type key.
     *
     * @return the block type key.
     */
    public BlockTypeKey getTypeKey() {
        return _typeKey;
    }

    /**
     * Sets the block tooltip.
     *
     * @param tooltip the block tooltip.
     */
    void setTooltip(String tooltip) {
        m_tooltip = tooltip;

        Element tooltipElement;

        // getElementsByTagName searches all descendants. Only the first match is reused, and one
        // is created when none exists.
        NodeList elements = _xmlElement.getElementsByTagName("tooltip");

        if (elements.getLength() == 0) {
            tooltipElement = _xmlElement.getOwnerDocument().createElement("tooltip");
            _xmlElement.appendChild(tooltipElement);
        } else {
            tooltipElement = (Element) elements.item(0);
        }

        tooltipElement.setTextContent(tooltip);
    }

    /**
     * Returns the block tooltip.
     *
     * @return the block tooltip.
     */
    public String getTooltip() {
        return m_tooltip;
    }

    /**
     * Sets the image path.
     *
     * @param imagePath the path of the image.
     */
    void setImagePath(String imagePath) {
        File imageFile = null;
        // Paths under the bundled resource prefix are loaded from the classpath. Any other
        // non-null path must be an existing regular file, and it is checked before any state
        // changes.
        if (imagePath != null && !imagePath.startsWith("/com/ralnoro/analytics/simulation/resources/images/")) {
            imageFile = new File(imagePath);
            if (!imageFile.exists() || !imageFile.isFile()) {
                throw new IllegalArgumentException("invalid image path: '" + imagePath + "'");
            }
        }

        // The path and the XML are updated before the image is loaded, so a load failure below
        // still leaves the new path recorded.
        _imagePath = imagePath;

        // update image path in xml element
        Element iconElement;

        // As with the tooltip, only the first "icon" descendant is updated, and one is created if
        // absent.
        NodeList elements = _xmlElement.getElementsByTagName("icon");

        if (elements.getLength() == 0) {
            iconElement = _xmlElement.getOwnerDocument().createElement("icon");
            _xmlElement.appendChild(iconElement);
        } else {
            iconElement = (Element) elements.item(0);
        }

        iconElement.setTextContent(imagePath);

        try {
            if (imageFile != null) {
                URL url = imageFile.toURL();
                setImage(Toolkit.getDefaultToolkit().getImage(url));
            } else {
                setImage((new ImageIcon(SimContext.getResource(imagePath))).getImage());
            }

            Object prot = getPrototypeInfo();
            // Borders are drawn only for simple blocks and for prototypes whose string ends in
            // ".blk".
            if (prot != null && (prot instanceof Class || prot.toString().endsWith(".blk"))) {

                // add border to indicate the status: Experimental || OK
                Image image = getImage();
                // If waitForImage returns false, the unbordered image set above is kept.
                if (GraphicsUtilities.waitForImage(image)) {
                    int imgWidth = image.getWidth(null);
                    int imgHeight = image.getHeight(null);

                    // The bordered copy is drawn at full size. For 32x32, the outer frame covers
                    // pixels 0..31 (width 31) and the inner frame covers 1..30 (width 29).
                    BufferedImage bi = new BufferedImage(imgWidth, imgHeight, BufferedImage.TYPE_INT_ARGB_PRE);
                    Graphics2D g2 = bi.createGraphics();
                    g2.drawImage(image, null, null);

                    // Classes annotated Experimental get an orange double frame overdrawn inside
                    // by a cyan line. All others get a single gray inner line.
                    if (prot instanceof Class &&
                            ((Class) prot).getAnnotation(Experimental.class) != null) {
                        g2.setColor(Color.ORANGE.darker());
                        g2.draw3DRect(0, 0, imgWidth - 1, imgHeight - 1, true);
                        g2.draw3DRect(1, 1, imgWidth - 3, imgHeight - 3, false);

                        g2.setColor(Color.CYAN);
                        g2.drawRect(1, 1, imgWidth - 3, imgHeight - 3);
                    } else {
                        g2.setColor(Color.GRAY);
                        g2.drawRect(1, 1, imgWidth - 3, imgHeight - 3);
                    }

                    g2.dispose();
                    setImage(bi);
                }
            }
            else {
                // For prototypes that are neither classes nor ".blk" files, the default block icon
                // is swapped for the default compound icon. The recursive call ends after one
                // level because the new path no longer matches.
                if ("/com/ralnoro/analytics/simulation/resources/images/32x32/default_blk.GIF".equals(getImagePath())) {
                    this.setImagePath("/com/ralnoro/analytics/simulation/resources/images/32x32/default_cblk.GIF");
                }
            }
        } catch (Exception e) {
            // Any loading failure, including one from the recursive call or the border drawing, is
            // rethrown as IllegalArgumentException.
            throw new IllegalArgumentException("wrong image path: '" + imagePath + "'");
        }
    }

    /**
     * Returns the image path. If the imagePath Returns Null then it is assumed
     * that the image path is the resource path.
     *
     * @return the image path.
     */
    public String getImagePath() {
        return _imagePath;
    }

    /**
     * Sets the block icon.
     *
     * @param image the image.
     */
    void setImage(Image image) {
        m_icon = image;
    }

    /**
     * Returns the block icon.
     *
     * @return the block icon.
     */
    public Image getImage() {
        return m_icon;
    }

    /**
     * Returns the block's simple block class if it is a simple block.
     *
     * @return the block's simple block class.
     */
    public Class geBlockClass() {
        Class blockClass = null;

        // Get the class id.
        String classId = getTypeKey().getClassId();

        // Extract the class's name.
        if (classId != null && classId.endsWith(".class")) {
            // For example, "pkg.Foo.class" becomes "pkg.Foo". The result is null when the suffix
            // is missing or the class cannot be loaded.
            classId = classId.substring(0, classId.lastIndexOf(".class"));

            // Check if the class can be loaded.
            try {
                blockClass = Class.forName(classId);
            } catch (Exception e) {
            }
        }

        return blockClass;
    }

    // set block properties
    /**
     * Sets the block identifier.
     *
     * @param blockId the new block identifier.
     */
    void setBlockId(String blockId) {
        getTypeKey().setBlockId(blockId);
        // The block id is kept both in the key and in the element's "name" attribute.
        _xmlElement.setAttribute("name", blockId);
    }

    /**
     * Sets the block class identifier if it is a simple block.
     *
     * @param classId the class identifier if it is a simple block.
     */
    void setClassId(String classId) {
        getTypeKey().setClassId(classId);
        // The class id is mirrored into the element's "type" attribute.
        _xmlElement.setAttribute("type", classId);
    }

    /**
     * Sets the template identifier.
     *
     * @param templateId the template identifier.
     */
    void setTemplateId(String templateId) {
        TemplateInfo templateInfo = BlockMap.getInstance().getTemplate(templateId);
        if (templateInfo == null) {
            throw new IllegalArgumentException("template not found");
        }
        // Fails before any change if the template is unknown. adoptNode moves this element into
        // the template's document, detaching it from its current parent.
        templateInfo.getXmlElement().getOwnerDocument().adoptNode(getXmlElement());

        getTypeKey().setTemplateId(templateId);
        this.templateInfo = templateInfo;
        _xmlElement.setAttribute("template", templateId);
    }

    /**
     * Sets the XML Element used to define the properties for the BlockInfo.
     *
     * @param blockElement the XML Element.
     */
    void setXmlElement(Element blockElement) {
        _xmlElement = blockElement;
    }

    /**
     * Returns the XML Element used to define the properties for the BlockInfo.
     *
     * @return the XML Element.
     */
    Element getXmlElement() {
        return _xmlElement;
    }

    public BlockInfo getPrototypeBlockInfo() {
        return prototypeBlockInfo;
    }

    public void setPrototypeBlockInfo(BlockInfo prototypeBlockInfo) {
        this.prototypeBlockInfo = prototypeBlockInfo;
    }

}
