/*
 * Prepares a copy of an inbound process and opens it in an editing dialog chosen by process type.
 * executeThreaded loads the process with its variables from the folder given by the
 * ProcessConciseDO in args. It takes id, modifier and date from a server-created process, replaces
 * business contexts and clears read-only. It also preloads the resources the later dialog needs:
 * type-0 resources for type 0, type-1 resources for type 1. postExecute reads these fields, so it
 * depends on executeThreaded having run first, and refreshes the node only when showDialog returns
 * true.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ResourceDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.AbstractMACategoryNode;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.decision.DataProcess2Dialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.decision.Process2Dialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.SMCUtil;
import com.ralnoro.workspace.Workspace;

import java.util.ArrayList;
import java.util.List;

public class DuplicateProcess2Command extends ThreadedCommand {
    private ProcessDO _process;
	private AbstractMACategoryNode _node;
	/**
	 * Type-0 resources; set only when the process type is 0, otherwise null.
	 */
	private List<ResourceDO>  _connections;
	/**
	 * Type-1 resources; set only when the process type is 1, otherwise null.
	 */
	private List<ResourceDO> _systemResources; 
	 

	public DuplicateProcess2Command( AbstractMACategoryNode node ) {
		_node = node;
	}
	@Override
	protected void executeThreaded(Object args) throws Exception {
       	ProcessConciseDO concise = (ProcessConciseDO)args;
       	String id = concise.getId();
       	FolderDO folder = concise.getFolder();
    	InboundAssetsInterface mgr = MASession.getInboundAssetsManager();
    	_process = mgr.loadProcessAllVars(MASession.getSID(), id,folder,true,true);
    	       	

    	ProcessDO newDefinition =  mgr.createProcess(MASession.getSID());

		_process.setId(newDefinition.getId());
		_process.setWhoModified(newDefinition.getWhoModified());		
		_process.setDateModified(newDefinition.getDateModified());
	    _process.setImportDetails(null);
		_process.setBusinessContexts( SMCUtil.getEditContexts(_process.getBusinessContexts()));
		
		// Types other than 0 and 1 preload nothing here; types 2 to 4 fetch their resources later
		// in postExecute.
		if (_process.getProcessType() == 0 ) {
			_connections = getSASConnections();
		} else if (_process.getProcessType() == 1 ){
			_systemResources = getSystemResources(1);
		} 
		_process.setIsReadOnly(false);
	}
	@Override
	protected void postExecute(Object args) throws Exception {
		// process types 2, 3 and 4 are edited in the data process dialog
		if ( _process.getProcessType() != 4 && _process.getProcessType() != 2 && _process.getProcessType() != 3 ){

			// At most one of the two resource lists is non-null: a type-0 process passes
			// connections and null system resources, and a type-5 process passes null for both.
			Process2Dialog  dialog = new Process2Dialog(Workspace.getWorkspace(), _process, _node, getBusinessContexts(), _connections,null,_systemResources, true,true);
	    	if ( showDialog(dialog) ){
	    		_node.refresh();
	    	}		
		}else {
	    	// Type-4 resources are fetched here, when the dialog is built, for every process of
	    	// type 2, 3 or 4.
	    	DataProcess2Dialog dialog = new DataProcess2Dialog(Workspace.getWorkspace(), _process, _node, getBusinessContexts(),getSystemResources(4),true);
	    	if ( showDialog(dialog) ){
	    		_node.refresh();
	    	}		
		}
	}
	private List<BusinessContextConciseInfoDO> getBusinessContexts(){
    	ListBusinessContextsCommand cmd = new ListBusinessContextsCommand();
    	cmd.execute();
    	return cmd.getList();
    }

	public String getProgressMessage() {
		return SMCResources.getString("Common.ProgressDuplicate.txt");
	}
	 /**
	  * Same as getSystemResources(0) apart from the debug message: a null result becomes an empty
	  * list, and an empty list is logged.
	  */
	 private List<ResourceDO> getSASConnections() throws Exception{
	    	List<ResourceDO> retVal = null;
	    	retVal = MASession.getInboundAssetsManager().getResources(MASession.getSID(), 0);
	    	if ( retVal == null ){
	    		retVal = new ArrayList<ResourceDO>();
	    	} 
	    	if ( retVal.size() == 0 ){
	    		ConsoleLog.logDebug("No SAS Connections listed");
	    	}
	    	return retVal;
	    }

	    /**
	     * Never returns null: a null reply from the manager is replaced by a new empty list, and
	     * an empty result is logged at debug level.
	     */
	    private List<ResourceDO> getSystemResources(int type) throws Exception{
	    	List<ResourceDO> retVal = null;
	    	retVal = MASession.getInboundAssetsManager().getResources(MASession.getSID(), type);
	    	if ( retVal == null ){
	    		retVal = new ArrayList<ResourceDO>();
	    	} 
	    	if ( retVal.size() == 0 ){
	    		ConsoleLog.logDebug("No System resources listed");
	    	}
	    	return retVal;
	    }
 	@Override
	protected boolean showProgressBar() {
 		return true;
 	}
}
