/*
 * Opens a model process in Process2Dialog for a Model2Node, or creates one when no existing
 * process is given. preExecute fetches business contexts and picks the progress text and the new
 * flag from the argument. executeThreaded turns the argument into _process, loading it without a
 * lock and asking the user what to do when its persist state is changed or deleted. postExecute
 * relies on that step: it does nothing unless _showOk was set, which happens only when no prompt
 * ended the open early. Otherwise it shows any lock or permission warning, then the dialog, and
 * afterwards refreshes the node.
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
import com.ralnoro.analytics.crm.plugins.masmcpi.decision.Model2Node;
import com.ralnoro.analytics.crm.plugins.masmcpi.decision.Process2Dialog;
import com.ralnoro.workspace.MessageUtil;
import com.ralnoro.workspace.Workspace;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import javax.swing.JOptionPane;

/**
   Opens the model process.

 */
public class OpenModelProcess2Command extends ThreadedCommand
{
	private Model2Node _node;
	private boolean _processUpdated = false;
	/**
	 * Set at the very end of executeThreaded, so it stays false when the user cancels at a prompt
	 * and postExecute then skips the dialog.
	 */
	private boolean _showOk = false;
	/**
	 * Taken from element 0 of a list argument to executeThreaded.
	 */
	private List _modelProcesses = null;
    ProcessDO _process = null;
    private String _progressMessage;
    private List<BusinessContextConciseInfoDO> _contextList;
    /**
     * True when preExecute found no concise process in the argument; passed on to the dialog.
     */
    private boolean _isNew;
    
	public OpenModelProcess2Command(Model2Node node)
	{
		_node = node;
    }
    
    @Override
    protected void preExecute(Object args)	throws Exception
    {
    	_contextList = getBusinessContexts();
    	Object obj = null;
			// A list argument carries the concise process at index 1, and a bare ProcessConciseDO
			// is used as is. Any other argument, a ProcessDO included, leaves obj null and so
			// counts as new, with the creating message.
			if (args instanceof ArrayList) {
				obj = ((List) args).get(1);
		}
			else if (args instanceof ProcessConciseDO) {
        obj = args;
   }	
    	if (obj == null) {
    		_progressMessage = SMCResources.getString("Model2Node.creating.txt");
    		_isNew = true;
    	}
    	else {
    		_progressMessage = SMCResources.getString("Model2Node.opening.txt");
    		_isNew = false;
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
        // Passed as the lock flag to loadProcessAllVars, so the process is loaded without taking a
        // lock.
        final boolean LOCK = false;
    	ProcessConciseDO concise = null;
		// A list is read as the model process list at index 0 and the concise process at index 1.
		// A ProcessDO is edited directly without a load, and any other type is rejected.
		if (args instanceof ArrayList) {
			_modelProcesses = (List) ((List) args).get(0);
		    concise = (ProcessConciseDO) ((List) args).get(1);
		} else if ( args instanceof ProcessDO ) {
		    _process = (ProcessDO) args;
		} else if ( args instanceof ProcessConciseDO ){
		    concise = (ProcessConciseDO) args;
		}
		else {
		    throw new IllegalArgumentException("Invalid command argument.");
		}
		// Only a concise process causes a server load with all variables, using its id and folder.
		if (concise != null) {
			String processId = concise.getId();
            FolderDO folder = concise.getFolder(); 
            _process = MASession.getInboundAssetsManager().loadProcessAllVars(MASession.getSID(), processId, folder, LOCK); 
            if ("persistStateChanged".equals(_process.getPersistState())) {
                int rc = MessageUtil.displayMessage(SMCResources.getString("Model2Dialog.processChangedMsg.txt"), 
                        JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_CANCEL_OPTION);
                // On Yes the loaded process is swapped for a fresh shell of the same physical
                // activity and physical name. Id, name, description and folder are copied so the
                // dialog still edits the same definition.
                if (rc == JOptionPane.YES_OPTION) {
                    // Duplicate the process shell
                    ProcessDO newProcess = 
            		    MASession.getInboundAssetsManager().createProcess(MASession.getSID(), 
                                                                          _process.getPhysicalActivityName(), 
                                                                          _process.getPhysicalName(), -1);
                    newProcess.setId(_process.getId());
                    newProcess.setName(_process.getName());
                    newProcess.setDescription(_process.getDescription());
                    newProcess.setFolder(_process.getFolder());
                    _process = newProcess;
                }
                else if( rc == JOptionPane.CANCEL_OPTION ) {
                	// Cancel returns before _showOk is set, so no dialog opens. No falls through
                	// and edits the changed process as it was loaded.
                	return;
                }
            }
            else if( "persistStateDeleted".equals(_process.getPersistState()) ) {
            	int rc = 
            		MessageUtil.displayMessage(SMCResources.getString("Model2Dialog.processDeletedMsg.txt"), 
            		                           JOptionPane.WARNING_MESSAGE, JOptionPane.YES_NO_OPTION);
            	// As above, No here cancels the open. Any other answer goes on with the deleted
            	// process.
            	if (rc == JOptionPane.NO_OPTION) {
            	   return;
            	}
            }
		} 
		_showOk = true;
	}

    @Override
    protected void postExecute(Object args) throws Exception 
    {
    	if( _showOk ) {
	    	// A null lock owner becomes an empty string for the locked-definition message.
	    	Object lockedValue = _process.getLockedBy();
	    	String lockedBy = "";
	    	if( lockedValue != null ) {
	    		lockedBy = lockedValue.toString();
	    	}
	        // A read-only process still opens in the dialog, and the message only says why edits
	        // are blocked. A non-empty lock owner selects the locked message, otherwise the
	        // no-permission message is shown.
	        if( _process.getIsReadOnly() ) {
	            if( (_process.getLockedBy() != null) && !_process.getLockedBy().equals("") ) {
	        		MessageUtil.displayMessage(SMCResources.getMessageString("Common.lockedDefintion.fmt", lockedBy));
	            }
	            else {
	        		MessageUtil.displayMessage(SMCResources.getString("Common.noPermModifyDefinition.txt"));
	            }
	        }
	        // No connection list and no map are given here, and the system resources fill the last
	        // list position.
	        Process2Dialog dialog = new Process2Dialog(Workspace.getWorkspace(), _process, _node, _contextList, (List)null, (Map) null, getSystemResources(), _isNew);
	        if( showDialog(dialog) ) {
	        	_node.refresh();
	        }
	        else if(dialog.getSomethingDeleted() ) {
	        	MASession.getInboundAssetsManager().clearProcessCache();
	        	_node.refresh();
	        }
    	}
	}

	/**
	 * Runs a ListBusinessContextsCommand and returns the list it holds after execute; preExecute
	 * stores it for the dialog.
	 */
	private List<BusinessContextConciseInfoDO> getBusinessContexts() {
		ListBusinessContextsCommand cmd = new ListBusinessContextsCommand();
		cmd.execute();
		return cmd.getList();
	}

    /**
     * Asks the inbound assets manager for resources with the argument 1. A null result becomes an
     * empty list, so the dialog never receives null, and an empty result is logged at debug level.
     */
    private List<ResourceDO> getSystemResources() throws Exception {
    	List<ResourceDO> retVal = null;
    	retVal = 
    		MASession.getInboundAssetsManager().getResources(MASession.getSID(), 1);
    	
		if( retVal == null ) {
			retVal = new ArrayList<ResourceDO>();
    	}
		if( retVal.size() == 0 ) {
			ConsoleLog.logDebug("No System resources listed");
		}
		return retVal;
	}	
}
