package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.diagram.inbound.ProcessNodeDialog;
import com.ralnoro.analytics.crm.app.diagram.inbound.SelectProcessDialog;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsFactory;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessNodeDataDO;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * Command that allows user to change process of a Process Node, or to set the
 * process on a New Process Node.
 */
public class ChangeProcessCommand
     extends ThreadedCommand
{
    /**
     * If not null after executeThreaded(), this indicates a change was made.
     */
    private ProcessDO _selProcess = null;

    /**
     * Puts the node dialog into its waiting state before the threaded work; cleanup() clears it
     * again.
     */
    protected void preExecute(Object args)
    {
        ProcessNodeDialog dialog = (ProcessNodeDialog)args;
        dialog.setWaitingState(true);
    }

    protected void executeThreaded(Object args) throws Exception
    {
        // get updated but not saved node data
        ProcessNodeDialog dialog = (ProcessNodeDialog)args;
        // Uses the edited but unsaved node data, so the node type and current process reflect
        // changes the user has not saved yet.
        ProcessNodeDataDO nodeData = (ProcessNodeDataDO)dialog.getUpdatedNodeData();

        // get all processes usable on a process node
        boolean isScoreNode = (nodeData.getNodeType() == 59);
        InboundAssetsInterface inboundAssets =
            InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(getMAApp().getMAUser());
        List activities = inboundAssets.getProcesses(getSID(), ProcessDO.Usage.PROCESS_NODE);

        // only show type 1 processes on a score node; don't show them on other node types
        for (Iterator iter = activities.iterator(); iter.hasNext();) {
            ProcessConciseDO process = (ProcessConciseDO)iter.next();

            if (isScoreNode && process.getProcessType() != 1) {
                iter.remove();
            }
            else if (!isScoreNode && (process.getProcessType() == 1)) {
                iter.remove();
            }
        }
        Collections.sort(activities, new ProcessComparator());
        
        // select process
        SelectProcessDialog selectDialog = new SelectProcessDialog(getFrame(),
            activities, isScoreNode);
        // A new node has no process yet, so nothing is preselected.
        ProcessDO curProcess = nodeData.getProcess();
        if (curProcess != null) {
            selectDialog.setSelectedProcess(curProcess.getId());
        }
        if (showDialog(selectDialog)) {
            // make a change
            ProcessConciseDO pcdo = selectDialog.getSelectedProcess();
            // Loads the full process only when OK is clicked; on cancel _selProcess stays null and
            // postExecute() leaves the node unchanged.
            _selProcess = inboundAssets.loadProcess(
                getSID(), pcdo.getId(), pcdo.getFolder(), true);
        }
    }

    protected void postExecute(Object args)
    {
        if (_selProcess != null) {
            ProcessNodeDialog dialog = (ProcessNodeDialog)args;
            ProcessNodeDataDO nddo = (ProcessNodeDataDO)dialog.getUpdatedNodeData();

            // make changes to currently shown node data
            nddo.setProcess(_selProcess);
            dialog.refreshDialog(nddo);
        }
    }

    protected void cleanup(Object args)
    {
        ProcessNodeDialog dialog = (ProcessNodeDialog)args;
        dialog.setWaitingState(false);
    }
    
    /**
     * Orders ProcessConciseDO entries by name; any other element type fails the cast.
     */
    class ProcessComparator
         implements Comparator
    {
        public int compare(Object o1, Object o2)
        {
            ProcessConciseDO p1 = (ProcessConciseDO)o1;
            ProcessConciseDO p2 = (ProcessConciseDO)o2;
            
            return AppUtil.compareStrings(p1.getName(), p2.getName());
        }
    }
}
