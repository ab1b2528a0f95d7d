/*
 * Action that opens the environment setting dialog for one setting item, handing the command the
 * node and item given at construction.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.admin;

import com.ralnoro.analytics.crm.plugins.masmcpi.command.OpenEnvironmentSettingDlgCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.AbstractBaseAction;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.console.plugins.NodeInterface;

import java.awt.event.ActionEvent;

public class OpenEnvironmentSettingAction
    extends AbstractBaseAction {
  private EnvironmentSettingBaseItem _item;
  private NodeInterface _node;

  public OpenEnvironmentSettingAction(Object info, NodeInterface node) {
    SMCUtil.setPropertiesMnemonic(this);
    // The cast happens here, so any object other than an EnvironmentSettingBaseItem fails at
    // construction with a ClassCastException rather than when the action fires.
    _item = (EnvironmentSettingBaseItem) info;
    _node = node;
  }

  public void actionPerformed(ActionEvent e) {
    OpenEnvironmentSettingDlgCommand cmd =
        new OpenEnvironmentSettingDlgCommand();
    cmd.setNode(_node);
    cmd.execute(_item);
  }

}
