/*
 * Modal, resizable 500 by 500 dialog that shows a SubgroupPropertyHelpPanel for either a component
 * info or a subgroup object. It is titled from that panel, centered, and offers only an OK button.
 */
package com.ralnoro.analytics.eminer.visuals.subgroup;

import com.ralnoro.analytics.eminer.visuals.EMDialog;
import com.ralnoro.analytics.eminer.visuals.VisualUtilities;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.util.ArrayList;
import java.util.List;

/**
 * Encapsulation of the property sheet Help dialog's appearance and behavior.
 */

public class SubgroupPropertyHelpDialog extends EMDialog
{
  SubgroupPropertyHelpPanel helpPanel = null;
  
  public SubgroupPropertyHelpDialog(Dialog owner, Object propertySubGroup)
  {
    super(owner);
    helpPanel = new SubgroupPropertyHelpPanel(propertySubGroup);
    mainPanel.setLayout(new BorderLayout());
    mainPanel.add(helpPanel.getPanel(), BorderLayout.CENTER); 
    
    setTitle(helpPanel.getSubgroupTitle());
    
    setResizable(true);
    setSize(500,500);
    setModal(true);
    VisualUtilities.center(this);
  }
  
  protected List getButtons() 
  {    
     ArrayList list = new ArrayList();
     list.add(btnOk);
     return list;  
  }
  
  /**
   * Drops the panel reference before the base class tears the dialog down.
   */
  public void term() {

      helpPanel = null;
      
      super.term();
  }  
}
