package com.ralnoro.analytics.eminer.components.tableeditor;

import com.ralnoro.analytics.eminer.midtier.client.component.ActionDescriptorDTO;

import java.io.Serializable;

/**
 * An action of the table editor: its type is the element's name (Open, Close), its name the
 * element's attribute name.
 */
public class ActionDescriptor implements Serializable {

  private static final long serialVersionUID = 1L;

  private final String _actionType;

  private final String _actionName;

  public ActionDescriptor(org.w3c.dom.Element elem) {
    _actionType = elem.getNodeName();
    _actionName = elem.getAttribute("name");
  }

  public ActionDescriptor(ActionDescriptorDTO dto) {
    _actionType = dto.getActionType();
    _actionName = dto.getActionName();
  }

  public String getActionType() {
    return _actionType;
  }

  public String getActionName() {
    return _actionName;
  }
}
