/*
 * Opens Process2Dialog for a new or existing process chosen in the console tree. args is a List:
 * index 0 holds the process, as a ProcessDO or a ProcessConciseDO; index 1 holds a Boolean new
 * flag; index 2 holds a map of temporary processes keyed by name. preExecute fetches the business
 * contexts and picks the progress text. executeThreaded resolves _process and may prompt about a
 * changed persist state. postExecute shows the dialog when allowed and refreshes the node
 * afterwards.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.decision.Process2Dialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.decision.Process2Node;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.util.List;
import java.util.Map;
import javax.swing.JOptionPane;

/**
 * An <code>OpenWebProcess2Command</code> is responsible for displaying a dialog
 * based on the decision node web process node selected in the console tree.
 */
public class OpenWebProcess2Command extends ThreadedCommand {

  private Process2Node _node;

  private ProcessDO _process;

  private boolean _isNew;

  /**
   * Reset to true on each executeThreaded run and cleared only when the user cancels the
   * changed-process prompt; postExecute does nothing while it is false.
   */
  private boolean _okToShowTheDialog;

  private String _progressMessage;

  private List<BusinessContextConciseInfoDO> _contextList;

  public OpenWebProcess2Command(Process2Node node) {
    _node = node;
  }

  protected void preExecute(Object args) throws Exception {
    _contextList = getBusinessContexts();
    
    List params = (List)args;
    // Unboxing the second list element throws NullPointerException if it is null; true selects the
    // creating message and marks the process as new.
    if ((Boolean) params.get(1)) {
      _progressMessage = SMCResources.getString("Process2Node.creating.txt");
      _isNew = true;
    } else {
      _progressMessage = SMCResources.getString("Process2Node.opening.txt");
      _isNew = false;
    }

  }

  @Override
  protected boolean showProgressBar() {
    return true;
  }

  @Override
  protected String getProgressBarMessage() {
    return _progressMessage;
  }

  protected void executeThreaded(Object args) throws Exception {
    
    List params = (List)args;
    Object obj = ((List)args).get(0);
    _okToShowTheDialog = true;
    
    // A full ProcessDO is used as given, without a reload or the persist-state check below.
    if (obj instanceof ProcessDO) {
      _process = (ProcessDO) obj;
    }
    else if (obj instanceof ProcessConciseDO) {
      String processId = ((ProcessConciseDO)obj).getId();
      FolderDO folder = ((ProcessConciseDO)obj).getFolder();
      // A concise entry is reloaded in full by its id and folder.
      _process = MASession.getInboundAssetsManager().loadProcessAllVars(MASession.getSID(), processId, folder, false, true);
      
      // Comparing from the literal side means a null persist state simply skips the prompt.
      if ("persistStateChanged".equals(_process.getPersistState())) {
        //Process changed, ask the user if they want to resolve or cancel
        int rc = MessageUtil.displayMessage(SMCResources.getString("Model2Dialog.processChangedMsg.txt"), 
            JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION);
        // Only Yes and Cancel are acted on. Any other result keeps the loaded process and shows
        // the dialog.
        if (rc == JOptionPane.YES_OPTION) {
          //Create a new process
          ProcessDO newProcess = MASession.getInboundAssetsManager().createProcess(MASession.getSID(), _process.getPhysicalName(), _process.getPhysicalActivityMethodName(), 6);
          //Update values of new process from loaded process
          newProcess.setId(_process.getId());
          // Only the id and these fields are carried over from the loaded process; every other
          // value comes from the freshly created process.
          newProcess.setName(_process.getName());
          newProcess.setDescription(_process.getDescription());
          newProcess.setFolder(_process.getFolder());
          newProcess.setBusinessContexts(_process.getBusinessContexts());
          newProcess.setResource(_process.getResource());
          _process = newProcess;
        } else if (rc == JOptionPane.CANCEL_OPTION) {
          _okToShowTheDialog = false;
        }
      }
    }
    else {
      // Any other argument type, including null, is rejected here.
      throw new IllegalArgumentException("Invalid command argument.");
    }
  }

  @SuppressWarnings("unchecked")
  protected void postExecute(Object args) throws Exception {
    if (_okToShowTheDialog) {
      Object lockedValue = _process.getLockedBy();
      String lockedBy = "";
      if ( lockedValue != null ) {
        lockedBy = (lockedValue).toString();
      }
      // The warning is only informational; the dialog still opens for a read-only process.
      if (_process.getIsReadOnly()) {
        if ((_process.getLockedBy() == null) || (_process.getLockedBy().equals(""))) {
          MessageUtil.displayMessage(SMCResources
              .getString("Common.noPermModifyDefinition.txt"));
        } else {
          MessageUtil.displayMessage(SMCResources.getMessageString(
              "Common.lockedDefintion.fmt", lockedBy));
        }
      }
      
      //Temporary process elements passed in by the caller
      Map<String, ProcessDO> tempProcesses = (Map<String, ProcessDO>) ((List) args).get(2);
      // The temporary-process map comes from args index 2, and both list parameters are passed as
      // null.
      Process2Dialog dialog = new Process2Dialog(Workspace.getWorkspace(), _process, _node, _contextList, (List) null, tempProcesses, (List) null, _isNew);

      if (showDialog(dialog)) {
        _node.refresh();
      }
      //If the dialog was cancelled after something was deleted, clear the process cache.
      else if (dialog.getSomethingDeleted()) {
        MASession.getInboundAssetsManager().clearProcessCache();
        _node.refresh();
      }
    }
  }

  /**
   * Runs a ListBusinessContextsCommand and returns whatever its getList yields afterwards.
   */
  private List<BusinessContextConciseInfoDO> getBusinessContexts() {
    ListBusinessContextsCommand cmd = new ListBusinessContextsCommand();
    cmd.execute();
    return cmd.getList();
  }
  
}
