/*
 * Saves a diagram's flow either in place or as a copy. It first copies the open diagram panel's
 * state into the flow data, and if the save call throws it restores the earlier brief data before
 * rethrowing. After a successful save it renames the diagram window when the flow's ID changed. It
 * then refreshes the panel from the saved flow and clears the panel's modified mark.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.WindowManager;
import com.ralnoro.analytics.crm.app.diagram.DiagramPanel;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.util.List;

public class SaveFlowCommand extends ThreadedCommand {

	@Override
	protected void executeThreaded(Object args) throws Exception {

		List argList = (List) args;
		FlowInterface flow = (FlowInterface) argList.get(0);
		FolderDO folder = (FolderDO) argList.get(1);
		FlowDO flowData = (FlowDO) argList.get(2);
		String overwriteId = (String) argList.get(3);
		boolean doSaveAs = ((Boolean)argList.get(4)).booleanValue();
		boolean retainCodes = ((Boolean)argList.get(5)).booleanValue();

		// The brief data read before saving is the rollback value that both branches put back when
		// saving throws.
		FlowDO oldFlowData = flow.getFlowDOBrief();
		String oldFlowId = oldFlowData.getId();
		DiagramPanel diagram = AppHelper.getDiagramPanel(oldFlowId);
		if (doSaveAs) {
			AppLog.logDebug("performing SaveAs on flow: " + oldFlowId);
			// Listeners stay detached until the save finishes. On failure they are reattached
			// before the exception is rethrown.
			if (diagram != null) {
				diagram.removeEventListeners();
				FlowDO fdo = flow.getFlowDO();
				// Only an editable flow receives the panel state. A read-only flow keeps its
				// current data.
				if (!fdo.isReadOnly()) {
					diagram.saveState(fdo);
					flow.setFlowDO(fdo);
				}
			}
            try {
					flow.saveFlowAs(overwriteId, flowData.getName(), folder, retainCodes);
            }
            catch (Exception e) {
            	flow.setFlowDO(oldFlowData);
            	if (diagram != null) {
            		diagram.addEventListeners();
            	}
            	throw e;
            }

			// The ID is read after saving, so a save-as that assigned a new ID carries the window
			// name with it.
			updateWindowName(oldFlowId, flow.getId());
			if (diagram != null) {
				diagram.refreshFlowDO();
				diagram.getModelAdapter().refreshDiagram();
				diagram.getModelAdapter().clearFlowModified();
				diagram.addEventListeners();
				diagram.updateWindowTitle();
			}
		} else {
			AppLog.logDebug("performing Save on flow: " + oldFlowId);
			if (diagram != null) {
				// A plain save leaves the listeners attached. The panel state goes into the passed
				// FlowDO, which becomes the flow's data before the save.
				diagram.saveState(flowData);
			}
            flow.setFlowDO(flowData);
            try {
            	flow.saveFlow(overwriteId);
            }
            catch (Exception e) {
            	flow.setFlowDO(oldFlowData);
            	throw e;
            }

            updateWindowName(oldFlowId, flow.getId());
			if (diagram != null) {
				diagram.refreshFlowDO();
				diagram.getModelAdapter().clearFlowModified();
				diagram.updateWindowTitle();
			}
		}

		String folderName = (folder == null) ? "" : folder.getFullPathName();
		AppLog.logDebug("flow saved - folder: {0}  name: {1}", folderName, flow.getFlowDOBrief().getName());
	}


    /**
     * Window names are built from flow IDs. For example, a save-as from F1 to F2 moves the name
     * built for F1 to the one built for F2, and equal IDs leave the name unchanged.
     */
    private void updateWindowName(String oldFlowId, String newFlowId) {
		if (!newFlowId.equals(oldFlowId)) {
			String oldName = AppHelper.getDiagramWindowName(oldFlowId);
			String newName = AppHelper.getDiagramWindowName(newFlowId);
			WindowManager.getInstance().changeWindowName(oldName, newName);
		}
    }
}
