/*
 * Shows a tool node's properties in a scrollable PropertySheet. The constructor fills a
 * PropertySheetModel with m_cinfo's property descriptors, its "Advanced" view, and the node's
 * current values from the workspace. Those values are looked up by the tool node's name.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.MiningWorkspace;
import com.ralnoro.analytics.eminer.components.PropertyDescriptor;
import com.ralnoro.analytics.eminer.components.PropertySheetListener;
import com.ralnoro.analytics.eminer.components.PropertySheetModel;

import java.awt.BorderLayout;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JScrollPane;

public class DefaultNodePropertiesDialog extends NodePropertiesDialog {
  PropertySheet propertySheet;

  PropertySheetModel propertySheetModel;

  /**
   * The model is created before super.init() and filled before the PropertySheet is built on it.
   */
  public DefaultNodePropertiesDialog(ToolNode toolNode, MiningWorkspace workspace) {
    super(toolNode, workspace);

    getWorkspace();
    propertySheetModel = new PropertySheetModel();
    super.init();

    try {
      // Properties are fetched by the tool node's name. A failure here is reported to the user, and
      // the sheet is still built from whatever the model holds.
      Map properties = getWorkspace().getNodeProperties(getNodeLabel());
      PropertyDescriptor[] propertyDescriptors = m_cinfo.getPropertyDescriptors();

      propertySheetModel.setPropertyDescriptors(propertyDescriptors);
      propertySheetModel.setView(m_cinfo.getView("Advanced"));
      propertySheetModel.setProperties(properties);
    } catch (Throwable e) {
      ExceptionHandler.handle(e);
    }

    // Each change is wrapped in a one-entry map keyed by the property name.
    propertySheetModel.addPropertySheetListener(new PropertySheetListener() {
      public void propertyUpdated(String propertyName, Object value) {
        getNodeLabel();
        Map updates = new HashMap();
        updates.put(propertyName, value);
      }
    });

    propertySheet = new PropertySheet(propertySheetModel);

    JScrollPane jsp = new JScrollPane(propertySheet);
    getContentPane().add(jsp, BorderLayout.CENTER);
  }

  protected String getComponentName() {
    return m_cinfo.getName();
  }

  /**
   * The tool node's name is the key passed to getNodeProperties.
   */
  protected String getNodeLabel() {
    return m_toolNode.getName();
  }

  protected MiningWorkspace getWorkspace() {
    return m_workspace;
  }

  public void term() {
    if (getStatus() == -1) {
    }
  }

}
