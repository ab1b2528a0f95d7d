package com.ralnoro.analytics.spkviewer.visuals.results;

import com.ralnoro.apps.session.util.XML;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 *
 * Class that maintains the data associated with a tool result.
 *
 */
public class ToolResultData {

	private String m_device;
	/**
	 * m_display, m_spk and m_spkFormat are not set by the constructor, so isForDisplay and
	 * isPublishItem return false and getPublishFormat returns null.
	 */
	private boolean m_display;
    private boolean m_exists;
    private String m_file;
    private String m_key;
    private String m_mimeType;
    private String m_name;
    private boolean m_spk;
    private String m_spkFormat;
    private String m_type;

    /**
     * Constructs a ToolResultData object from the attributes of the
     * given result node.
     *
     * @param node The node that represents the result information.
     */
    public ToolResultData(Node node) {
        NamedNodeMap attrs = node.getAttributes();
        // A missing Exist attribute means the item does not exist. The item exists only for "Y"
        // in either case.
        String exist = XML.getAttribute(attrs,"Exist");
        m_exists = ("Y".equalsIgnoreCase(exist));
        m_mimeType = XML.getAttribute(attrs,"MimeType");
        m_file = XML.getAttribute(attrs,"File");
        m_type = XML.getAttribute(attrs,"Type");
        m_key = XML.getAttribute(attrs,"Key");
        m_device = XML.getAttribute(attrs,"Device");
        m_name = XML.getAttribute(attrs,"Name");
        // Name stands in as the key when Key is absent.
        if (m_key == null) {
            m_key = m_name;
        }
    }

    /**
     * Does this data item exists on the server.
     *
     * @return A true or false exists condition.
     */
     public boolean exists() {
        return m_exists;
    }


	public String getDevice(){
		// A missing or blank device is reported as "DISK".
		return (m_device == null || m_device.trim().isEmpty()) ? "DISK" : m_device;
	}

    /**
     * Gets the name of the file that holds contains the result data.
     *
     * @return The name of the file from which the result data can be read.
     */
    public String getFileName() {
        return m_file;
    }

    /**
     * Gets the key that identifies this data.
     *
     * @return The key of the current data.
     */
    public String getKey() {
        return m_key;
    }

    /**
     * Gets the MIME type that identifies the content and format of this
     * data item.
     *
     * @return The MIME type of this data item.
     */
    public String getMimeType() {
        return m_mimeType;
    }

    /**
     * Gets the data item name.
     *
     * @return The name of this data item.
     */
    public String getName() {
        return m_name;
    }

    /**
     * Gets the SPK file format to use for publishing (if applicable).
     *
     * @return The file format of the SPK publish item.
     */
    public String getPublishFormat() {
        return m_spkFormat;
    }

    /**
     * Gets the type of item this data represents.
     *
     * @return The type of this data item.
     */
    public String getType() {
        return m_type;
    }

    /**
     * Is this data item designed to be displayed.
     *
     * @return <i>true</i> if this data has an optional display view.
     */
    public boolean isForDisplay() {
        return m_display;
    }

    /**
     * Is this data item designated for storage in an SPK.
     *
     * @return <i>true</i> if this data should be stored into the SPK.
     */
    public boolean isPublishItem() {
        return m_spk;
    }

    /**
     * Gets the extension of this result file.
     *
     * @return The extension on the file of this data.
     */
    public String getFileExtension() {
        // Returns the text after the last dot. For example, "run.log" gives "log", while "README"
        // has no dot and is returned whole. A null file name throws a NullPointerException.
        return m_file.substring(m_file.lastIndexOf('.')+1);
    }

    /**
     * Provides a String representation of this object useful for debugging.
     */
    public String toString() {
        return m_key + ":" + m_mimeType + ":" + m_file;
    }

}
