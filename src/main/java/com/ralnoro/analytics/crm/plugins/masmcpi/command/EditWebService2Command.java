/*
 * Lets the user pick a web service and activity method for the process held by a Process2Dialog.
 * It loads the web service resources (type 6), saves the process's current resource again if that
 * list no longer contains it, and shows a SelectWebService2Dialog seeded with the dialog's
 * temporary processes. On confirmation it asks the inbound assets manager to build a process from
 * the chosen method and, if that process has a resource, copies the resource, activity names and
 * variable lists onto the current process and refreshes the dialog's properties. It then deletes
 * every temporary process the selection dialog reports and empties that map.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.ActivityMethodDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.WebServiceResourceDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.decision.Process2Dialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.decision.SelectWebService2Dialog;
import com.ralnoro.workspace.Workspace;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class EditWebService2Command extends ThreadedCommand
{

	private Process2Dialog _processDialog;
	
	public EditWebService2Command(Process2Dialog node) {
		_processDialog = node;
	}
  
    @Override
    protected void executeThreaded(Object args) throws Exception 
    {
    	InboundAssetsInterface mgr = MASession.getInboundAssetsManager();
    	// resource type 6: web services
    	List services = mgr.getResources(MASession.getSID(), 6);
    	// A null result becomes an empty list so recreateWebServiceIfGone can call contains and
    	// add on it.
    	if (services == null) services = new ArrayList();
    	ProcessDO currentProcess = _processDialog.getProcess(); 
    	Map<String, ProcessDO> tempProcesses = _processDialog.getTempProcessesMap();
    	recreateWebServiceIfGone(services, (WebServiceResourceDO)currentProcess.getResource());
    	
    	SelectWebService2Dialog dialog = new SelectWebService2Dialog(
    			Workspace.getWorkspace(), 
    			services,
    			(WebServiceResourceDO)currentProcess.getResource(),
    			currentProcess.getPhysicalActivityName(),
    			tempProcesses);
    	if (showDialog(dialog)) {
    		WebServiceResourceDO resource = dialog.getSelectedWebService();
    		// The new process is named after the selection dialog's current temporary process.
    		String name = dialog.getCurrentTempProcess().getName();
    		ActivityMethodDO method = dialog.getSelectedMethod();
    		
        	// create a process from the selected activity method
    		ProcessDO newProcess = MASession.getInboundAssetsManager().createProcessFromActivityMethod(
    				MASession.getSID(), 
    				name, 
    				method.getName(), 
    				6);
        	// Only a created process with a resource is copied over; otherwise the current process
        	// keeps its old resource and variables, yet the temporary processes below are still
        	// deleted.
        	if (newProcess != null && newProcess.getResource() != null) {
        		currentProcess.setResource(resource);
        		currentProcess.setPhysicalActivityName(newProcess.getPhysicalActivityName());
        		currentProcess.setPhysicalActivityMethodName(newProcess.getPhysicalActivityMethodName());
        		currentProcess.setInputVariableList(newProcess.getInputVariableList());
        		currentProcess.setOutputVariableList(newProcess.getOutputVariableList());
        		_processDialog.refreshProperties(true);
        	}
        	
        	// clean up temp processes
        	tempProcesses = dialog.getTempProcessesMap();
        	Iterator<String> it = tempProcesses.keySet().iterator();
        	while (it.hasNext()) {
        		String key = it.next();
        		ProcessDO process = tempProcesses.get(key);
        		mgr.deleteProcess(
        				MASession.getSID(),
        				process.getId(),
        				process.getFolder(),
        				process.getPhysicalName(),
        				process.getProcessType(),
        				true
        		);
        		ConsoleLog.logDebug("Deleted temporary process "+process.getPhysicalName());
        	}
        	tempProcesses.clear();
    	}
    }
    
    // saves the web service resource again if it is missing from the service list,
    // so that it can be offered in the selection dialog
    private void recreateWebServiceIfGone(List<WebServiceResourceDO> services, WebServiceResourceDO resource) throws Exception {
    	// There is nothing to restore when the process has no resource or the list already
    	// contains it; contains relies on WebServiceResourceDO equality.
    	if (resource == null) return;
    	if (services.contains(resource)) return;
    	
    	InboundAssetsInterface mgr = MASession.getInboundAssetsManager();
    	try {
    		mgr.saveWebServiceResource(MASession.getSID(), resource);
    		ConsoleLog.logDebug("Recreated missing web service "+resource);
    		services.add(resource);
    	} catch (Exception ex) {
    		// A failed save is logged and rethrown, so the command stops before the selection
    		// dialog opens.
    		ConsoleLog.logError("Could not recreate deleted web service "+resource);
    		throw ex;
    	}
	}

    @Override
    protected boolean showProgressBar() {
        return true;
    }

}
