/*
 * Opens the business context dialog through the threaded command flow, but executeThreaded does
 * nothing and all loading happens in postExecute by running OpenBusinessContextCommand in editable
 * mode. preExecute only picks the progress text from whether the argument is null. For a context
 * that is not new it fetches active sessions and lets the user back out through warnings. A return
 * value of 1 or a deletion refreshes the node, and cleanup disposes the dialog.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextBundleDO;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.admin.BusinessContextDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SwingUtil;
import com.ralnoro.analytics.crm.security.client.SessionListItemDO;
import com.ralnoro.console.plugins.NodeInterface;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import javax.swing.JOptionPane;

/**
 * Command to load an existing business context or create a new one.  If the argument
 * is null, a new context is created.
 */
public class OpenBusinessContextDlgCommand extends ThreadedCommand {

  private String progressMessage;
  private BusinessContextDialog dlg;
  private NodeInterface _node;
  private boolean _isNew = false;
  
  protected void preExecute(Object args) throws Exception {
    if (args == null) {
      progressMessage = SMCResources.getString("Common.creatingNewDefinition.txt");
    } else {
      progressMessage = SMCResources.getString("Common.openingDefinition.txt");    
    }
  }
  
  protected boolean showProgressBar() {
    return true;
  }
  
  protected String getProgressBarMessage() {
    return progressMessage;
  }
  
  protected void executeThreaded(Object args) throws Exception {
  }  
  
 
	public void setNode(NodeInterface node) {
		_node = node;
	}
  
  public void setIsNew(boolean isNew) {
    _isNew = isNew;
  }
  
  protected void postExecute(Object args) throws Exception {
    //load up the business context
    OpenBusinessContextCommand cmd = new OpenBusinessContextCommand(false);
    cmd.execute(args);
    BusinessContextBundleDO bundle = cmd.getBundle();
    if (bundle != null) {
      //get list of active sessions
      List sessions = null;
      // Sessions stay null for a new context, which makes showBusinessContextDialog skip every
      // check, the root data path check included.
      if (!_isNew) {
        ListSessionsCommand cmdSess = new ListSessionsCommand();
        cmdSess.execute();
        sessions = cmdSess.getSessions();
      }
      if (showBusinessContextDialog(sessions, bundle.getBusinessContext())) {
        dlg = new BusinessContextDialog(Workspace.getWorkspace(), bundle, sessions);
        dlg.show();
        // The node is refreshed after a deletion even when the dialog itself was cancelled.
        if (dlg.getReturnValue() == 1 ||
            dlg.getSomethingDeleted()) {
          _node.refresh();
        }
      }
    }
	}
    
  protected void cleanup(Object args) {
    SwingUtil.disposeWindow(dlg);
  }
  
  //check if a business context is in edit mode, if the user is sure  
  private boolean showBusinessContextDialog(List sessions, BusinessContextDO context) {
    // Returns true unless the user cancels a warning. Both warnings can appear one after the
    // other, and the root path warning is still shown after the first was cancelled; cancelling
    // either one gives false.
    boolean ok = true;
    if (sessions != null) {
      //populate set with other users that may be editing this context
      Set users = new HashSet();
      for (Iterator it = sessions.iterator(); it.hasNext();) {
        SessionListItemDO session = (SessionListItemDO) it.next();
        // The current session is skipped so that the user's own editing is not reported as another
        // user's.
        if (session.getSid().equals(MASession.getSID())) {
          //ignore current sesssion
          continue;
        }
        String name = session.getBusinessContextName();
        if (name == null) {
          continue;
        }
        if (name.equals(context.getName())) {
          users.add(session.getUserName());
        }
      }
      // The set removes duplicate user names across sessions, and read-only contexts get no
      // warning because they will not be edited.
      if (users.size() > 0 && !context.isReadOnly()) {
        int r = MessageUtil.displayListMessage(SMCResources.getString("BusinessContext.editedByUsers.txt"), 
          new ArrayList(users), "", JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        if (r == JOptionPane.CANCEL_OPTION) {
          ok = false;
        }
      }
      String rootDataFolderPathMetadataId = context.getRootDataFolderPathMetadataId();
      // A null or empty root data folder id triggers the second warning.
      if (null == rootDataFolderPathMetadataId || rootDataFolderPathMetadataId.equals("")) {
       int r = MessageUtil.displayMessage(SMCResources.getString("BusinessContext.rootDataPathNotFound.txt"), 
                                          JOptionPane.WARNING_MESSAGE, JOptionPane.OK_CANCEL_OPTION);
        if (r == JOptionPane.CANCEL_OPTION) {
          ok = false;
        }
      }      
    }
    return ok;    
  }
}
