package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainView;

import java.util.EventObject;

public class FindPopulateNamesCommand extends Command {

  public FindPopulateNamesCommand() {
  }

  public FindPopulateNamesCommand(EventObject event, Object context) {
    super(event, context);
  }

  @Override
  protected void doCommand(EventObject event, Object context) throws Exception {
    getMainWindowBuilder().getFindTool().getToolBarFindNameJComboBox();
    getMainWindowBuilder().getFindTool().getToolbarFindObjectTypeJComboBox();
  }

  /**
   * The find tool bar is enabled only when there is a current environment
   * and a name is selected in the find names combo box.
   */
  @Override
  protected boolean canDoCommand(EventObject event, Object context) throws
      Exception {

    try {
      // The environment is checked first, so the find tool is not consulted without one.
      if(MainView.getView().getSession().getCurrentEnvironment() == null) {
        return false;
      }
      // An index of -1 means no name is selected; any exception disables the command.
      if(getMainWindowBuilder().getFindTool().getToolBarFindNameJComboBox()
         .getSelectedIndex() != -1) {
        return true;
      }
      return false;
    }
    catch (Exception e) {
      return false;
    }
  }
}
