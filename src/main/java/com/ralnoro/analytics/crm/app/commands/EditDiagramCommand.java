package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.WindowManager;
import com.ralnoro.analytics.crm.app.diagram.DiagramPanel;
import com.ralnoro.analytics.crm.app.file.MAFile;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.flow.client.FlowConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.FlowManagerFactory;
import com.ralnoro.analytics.crm.flow.client.FlowManagerInterface;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.util.List;

import javax.swing.JInternalFrame;

/**
 * EditDiagramCommand is the command used to edit an existing flow.
 */
public class EditDiagramCommand extends ThreadedCommand {

    private JInternalFrame _window = null;

    /**
     * Loads the flow and creates the diagram window.
     *
     * @param args the arguments passed to the argument method
     */
    protected void executeThreaded(Object args) throws Exception {
        AppLog.logInfo("open started.");
        String flowId = null;
        FolderDO folder = null;
        boolean readOnly = false;

        if (args instanceof MAFile) {
            MAFile file = (MAFile)args;
            // The details of an MAFile must be a FlowConciseInfoDO.
            flowId = ((FlowConciseInfoDO)file.getDetails()).getId();
            folder = file.getParentFolder();
            readOnly = file.isReadOnly();
        }
        // List of flow ID, optional folder and optional read-only flag.
        else if (args instanceof List) {
            List argList = (List)args;
            flowId = (String)argList.get(0);
            if (argList.size() > 1) {
                folder = (FolderDO)argList.get(1);
            }
            if (argList.size() > 2) {
                readOnly = ((Boolean)argList.get(2)).booleanValue();
            }
        }
        // Otherwise the argument is the flow ID.
        else {
            // Any other argument must be a String flow ID, or the cast throws.
            flowId = (String)args;
        }

        // Get the diagram panel. If there is no diagram panel for the object then load
        // the flow and create the diagram window.
        DiagramPanel diagram = AppHelper.getDiagramPanel(flowId);
        if (diagram == null) {
            FlowManagerInterface flowMgr = FlowManagerFactory.getInstance()
                .getBusinessInterfaceImpl(getMAApp().getMAUser());
            FlowInterface flow = flowMgr.loadFlow(getSID(), flowId, folder, readOnly);
            // A missing FlowDO or an empty ID means the flow was not found. The flow is closed and
            // _window stays null, so nothing is shown.
            if (flow.getFlowDO() == null || flow.getFlowDO().getId().equals("")) {
                AppHelper.showUserError(ErrorCode.OBJECT_DOES_NOT_EXIST);
                flow.closeFlow();
                return;
            }
            // Only report load problems here if no campaign is assigned to the flow.
            if (flow.getFlowDOBrief().getCampaignId() == null) {
                AppHelper.showProblemReport(flow.getFlowDOBrief().getWarningErrorMessage(),
                        AppResources.getResource("Diagram.loadProblems.txt"), null);
            }
            _window = AppHelper.createDiagramWindow(flow);
        }
        else {
            _window = WindowManager.getInstance().getWindow(diagram);
        }
    }

    /**
     * Shows the diagram window.
     *
     * @param args the arguments passed to the argument method
     */
    protected void postExecute(Object args) throws Exception {
        if (_window != null) {
            WindowManager.getInstance().showWindow(_window);
        }
        AppLog.logInfo("open finished.");
    }
}
