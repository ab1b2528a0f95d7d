/*
 * Opens a SAS process in Process2Dialog for a Process2Node, creating a new process of type 0 when
 * the argument is null. preExecute fetches business contexts and SAS connections and sets the
 * progress text. executeThreaded turns the argument into _process by creating, reusing or loading
 * it. postExecute opens no dialog when no process was obtained, forces an imported process that is
 * not new to read-only, and refreshes the node after the dialog.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ResourceDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.decision.Process2Dialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.decision.Process2Node;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
   Opens a SAS process (process type 0).

 */
public class OpenSASProcess2Command extends ThreadedCommand
{
	private Process2Node _node;
	private String _progressMessage;
	private ProcessDO _process;
	/**
	 * Reset to false at the start of each executeThreaded and set true only when a process is
	 * created; passed to the dialog.
	 */
	private boolean _isNew;
	/**
	 * Filled by getSASConnections in preExecute, never null, and handed to the dialog.
	 */
	private List<ResourceDO> _connections;
	private List<BusinessContextConciseInfoDO> _contextList;

	public OpenSASProcess2Command(Process2Node node)
	{
		_node = node;
	 }
    
    @Override
    protected void preExecute(Object args)	throws Exception
    {
    	_contextList = getBusinessContexts();
    	_connections = getSASConnections();
    	// Only a null argument means creating. Any non-null value gets the opening message, even
    	// one that executeThreaded later rejects.
    	if (args == null) {
    		_progressMessage = SMCResources.getString("Process2Node.creating.txt");
   	}
   	else {
    		_progressMessage = SMCResources.getString("Process2Node.opening.txt");
    	 }
    }

   @Override
   protected boolean showProgressBar() 
    {
    	return true;
    }
    
    @Override
    protected String getProgressBarMessage()
    {
  		return _progressMessage;
  	}

    @Override
     protected void executeThreaded(Object args)	throws Exception
    {
        _isNew = false;
    	if ( args == null ) {
            // A process newly created on the server is given process type 0 and marked new.
            _process = MASession.getInboundAssetsManager().createProcess(MASession.getSID());
            _process.setProcessType(0);
            _isNew = true;
        }
        else if ( args instanceof ProcessDO ) {
            _process = (ProcessDO) args;
        }
        else if ( args instanceof ProcessConciseDO ) {
            String processId = ((ProcessConciseDO)args).getId();
            FolderDO folder = ((ProcessConciseDO)args).getFolder();
            ConsoleLog.logDebug("Loading process " + processId + ", folder=\"" + folder + "\"");
		    // Both trailing flags are passed as false. A null result is only logged, and
		    // postExecute then returns without a dialog.
		    _process = MASession.getInboundAssetsManager().loadProcess(MASession.getSID(), processId, folder, false, false); 
		    if( _process == null ) {
		        ConsoleLog.logError("Load process has returned null, process not loaded.");
		    }
        }
		else {
		    throw new IllegalArgumentException("Invalid command argument.");
		}
	}

	@Override
	protected void postExecute(Object args) throws Exception 
	{
         
    	if( _process == null ) {
    		return;
    	}
    	Object lockedValue = _process.getLockedBy();
    	String lockedBy = "";
    	if( lockedValue != null ) {
    		lockedBy = lockedValue.toString();
    	}
    	// Import details on an existing process take precedence: the migrated message is shown,
    	// the process is made read-only, and the lock and permission messages below are skipped. A
    	// new process never takes this branch.
    	if( _process.getImportDetails() != null && _isNew == false) {
    		//imported and not new.
    		MessageUtil.displayMessage(SMCResources.getString("Process2Dialog.migrated.txt"));
    		_process.setReadOnly(true);
    	}
    	else if( _process.getIsReadOnly() ) {
            // A non-empty lock owner selects the locked message with the owner's text; otherwise
            // the user is told they lack permission to modify the definition.
            if( (_process.getLockedBy() != null) && !_process.getLockedBy().equals("") ) {
        		MessageUtil.displayMessage(SMCResources.getMessageString("Common.lockedDefintion.fmt", lockedBy));
            }
            else {
        		MessageUtil.displayMessage(SMCResources.getString("Common.noPermModifyDefinition.txt"));
            }
        }
        // The SAS connections fill the first list position and the last is null, the reverse of
        // the model process command.
        Process2Dialog dialog = new Process2Dialog(Workspace.getWorkspace(), _process, _node, _contextList, _connections, (Map) null, (List)null, _isNew);
        if( showDialog(dialog) ) {
        	_node.refresh();
        }
        else if( dialog.getSomethingDeleted() ) {
        	MASession.getInboundAssetsManager().clearProcessCache();
        	_node.refresh();
        }
	}
	
	private List<BusinessContextConciseInfoDO> getBusinessContexts() {
		ListBusinessContextsCommand cmd = new ListBusinessContextsCommand();
		cmd.execute();
		return cmd.getList();
	}
	
	/**
	 * Asks the inbound assets manager for resources with the argument 0. A null result becomes an
	 * empty list, and an empty result is logged at debug level.
	 */
	private List< ResourceDO> getSASConnections() throws Exception {
		List<ResourceDO> retVal = null;
    	retVal = 
    		MASession.getInboundAssetsManager().getResources(MASession.getSID(), 0);
    	if( retVal == null ) {
    		retVal = new ArrayList<ResourceDO>();
    	}
		if( retVal.size() == 0 ) {
			ConsoleLog.logDebug("No SAS Connections listed");
		}
		return retVal;
	}

}
