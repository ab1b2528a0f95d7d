package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.Message;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.util.List;

import javax.swing.JPanel;

/**
 * Dialog that lets the user select variables from a tree.
 */
public class VariableTreeSelectorDialog extends BaseDialog {
  private VariableTreeSelectorPanel _treePanel;
  private List _dataPatterns;

  /**
   * Constructor
   * @param owner Parent frame
   */
  public VariableTreeSelectorDialog(Frame owner,  List dataPatterns, String nodeName) {
    super(owner);
    // This must be set before initDialog, because createContentPanel builds the tree panel from
    // this list.
    _dataPatterns = dataPatterns;
    setTitle(AppResources.getResource("VariableTreeSelectorDialog.title.fmt", new Object[] { nodeName }));
    initDialog("maug_select_data_items");    
  }
  

  /**
   * These delegate to _treePanel, which exists only after createContentPanel has run.
   */
  public List getSelectedVarInfos() {
    return _treePanel.getSelectedVarInfos();
  }

  public List getSelectedVarInfoIds() {
    return _treePanel.getSelectedVarInfoIds();
  }

  public void setSelectedVarInfoIds(List idList) {
    _treePanel.setSelectedVarInfoIds(idList);
  }
  
  
  protected JPanel createContentPanel() {    
    JPanel panel = new JPanel(new BorderLayout());
    _treePanel = new VariableTreeSelectorPanel(_dataPatterns);
    panel.add(_treePanel);
    return panel;
  }

  /**
   * Perform field validation.
   * Returns true if data is valid, otherwise displays an error message to the
   * user and returns false.
   */
  protected boolean validateData() {
    boolean rval = true;
    // An empty selection is rejected with a message, so OK cannot go through without at least one
    // variable.
    if (getSelectedVarInfoIds().isEmpty()) {
      Message.showMessage("VariableTreeSelectorDialog.noVarsSelected.txt");
      rval = false;
    } 
    return rval;
  }
}
