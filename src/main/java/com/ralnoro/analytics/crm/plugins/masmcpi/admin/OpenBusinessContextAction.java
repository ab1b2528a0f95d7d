/*
 * Action that, when fired, opens the business context dialog for one existing business context. It
 * passes the node it was created with to the dialog command and identifies the context by its id.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.admin;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.command.OpenBusinessContextDlgCommand;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.AbstractBaseAction;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.console.plugins.NodeInterface;

import java.awt.event.ActionEvent;

public class OpenBusinessContextAction extends AbstractBaseAction {

  private BusinessContextConciseInfoDO _item;
  private NodeInterface _node = null;

  public OpenBusinessContextAction(BusinessContextConciseInfoDO item, NodeInterface node) {
    SMCUtil.setPropertiesMnemonic(this);
    _item = item;
    _node = node;
  }

  public void actionPerformed(ActionEvent e) {
    OpenBusinessContextDlgCommand cmd =
      new OpenBusinessContextDlgCommand();
    cmd.setNode(_node);
    // Opens the dialog for an existing context rather than a new one.
    cmd.setIsNew(false);
    cmd.execute(_item.getId());
  }

}
