/*
 * Holds one tool result's attributes, read once in the constructor from its XML node and exposed
 * through read-only getters.
 */
package com.ralnoro.analytics.eminer.visuals.results;

import com.ralnoro.apps.session.util.XML;

import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * Describes one result item of a tool, read from the attributes of its XML node.
 */
public class ToolResultData {
  //----------------------------------------------------------------------------
  private String m_key;
  private boolean m_exists;
  private String m_mimeType;
  private String m_file;
  private String m_type;
  private String m_name;
  private String m_device;
  private boolean m_display;
  private boolean m_spk;
  private String m_spkFormat;
  //----------------------------------------------------------------------------
  public ToolResultData(Node node) {
      NamedNodeMap attrs = node.getAttributes();
      String exist = XML.getAttribute(attrs, "Exist");
	  // Exist is true only for "Y" in either case; any other value, or null, gives false.
	  m_exists = "Y".equalsIgnoreCase(exist);
	  
      m_mimeType = XML.getAttribute(attrs, "MimeType");
      m_file = XML.getAttribute(attrs, "File");
      m_type = XML.getAttribute(attrs, "Type");
      m_key = XML.getAttribute(attrs, "Key");
      m_device = XML.getAttribute(attrs, "Device");
      m_name = XML.getAttribute(attrs, "Name");
      // When Key reads as null, Name is used as the key.
      if (m_key == null) m_key = m_name;
  }
  public boolean exists() {return m_exists;}
  /**
   * A null or blank Device reads as "DISK".
   */
  public String getDevice() {return ((m_device != null) && (m_device.trim().length() != 0)) ? m_device : "DISK"; }
  public String getFileName() { return m_file; }
  public String getKey() { return m_key; }
  public String getMimeType() { return m_mimeType; }
  public String getName() { return m_name; }
  public String getPublishFormat() { return m_spkFormat; }
  public String getType() { return m_type; }
  public boolean isForDisplay() { return m_display; }
  public boolean isPublishItem() { return m_spk; }
  
  public String getFileExtension() {
	  // Returns the text after the first dot, so "model.tar.gz" gives "tar.gz"; a name with no dot
	  // comes back whole because indexOf returns -1.
	  return m_file.substring(m_file.indexOf(".") + 1);
  }
  /**
   * Format is key:mimetype:file, for example "LOG:text/plain:run.log".
   */
  public String toString() {return m_key+":"+m_mimeType+":"+m_file;}
}
//============================================================================
