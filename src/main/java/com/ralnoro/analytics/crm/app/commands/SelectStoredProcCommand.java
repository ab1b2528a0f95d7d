/*
 * Lets the user pick a stored procedure for a code node. executeThreaded fetches the user's stored
 * procedure list and sorts it by name. It shows a selection dialog seeded with the code dialog's
 * from and to subjects. On confirmation it attaches the chosen procedure to the node's updated
 * data and has the flow refresh that data. The refreshed data is kept in _updatedNodeData, which
 * postExecute reads to redraw the CodeNodeDialog. Every hook treats args as that same dialog, and
 * the waiting state that preExecute turns on is turned off in cleanup.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.diagram.CodeNodeDialog;
import com.ralnoro.analytics.crm.app.diagram.SelectStoredProcDialog;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.flow.client.CodeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.StoredProcDetailDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;

import edu.emory.mathcs.backport.java.util.Collections;

import java.util.Comparator;
import java.util.List;

/**
 * Select Stored Proc item command. 
 */
public class SelectStoredProcCommand extends ThreadedCommand {
	
	/**
	 * Written only when the selection dialog is confirmed; while null, postExecute leaves the code
	 * dialog as it is.
	 */
	private CodeNodeDataDO _updatedNodeData = null;
	
    protected void preExecute(Object args) throws Exception {
        setDialogWaitingState(args, true);
    }
    
    protected void executeThreaded(Object args) throws Exception {
        CodeNodeDialog codeDialog = (CodeNodeDialog) args;
        // Get the requested stored proc list
        MAConfigInterface maConfig = MAConfigFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
        List storedProcList = maConfig.getStoredProcessList(getSID());
        // Sorts the returned list in place, using StoredProcComparator on procedure names, before
        // it is handed to the dialog.
        Collections.sort(storedProcList, new StoredProcComparator());
    
        // Display the Select SP dialog.
        SelectStoredProcDialog dialog = new SelectStoredProcDialog(getFrame(), storedProcList);
        // Seeds the selection dialog with the subjects currently chosen in the code node dialog.
        dialog.setMatchedSubjects(codeDialog.getSelectedFromSubjectId(),
                                  codeDialog.getSelectedToSubjectId(), true );

        if (showDialog(dialog)) {
                StoredProcDetailDO selProc = dialog.getSelectedStoredProc();
                CodeNodeDataDO nodeData =
                        (CodeNodeDataDO) codeDialog.getUpdatedNodeData();
                nodeData.setStoredProcDetail(selProc);
                // The flow returns the refreshed node data, which is cast back to CodeNodeDataDO
                // and held for postExecute.
                _updatedNodeData = (CodeNodeDataDO) codeDialog.getFlow().refreshNodeData( nodeData, false );
        }
    }

    protected void postExecute(Object args) throws Exception{
        if( _updatedNodeData != null )
        {
            CodeNodeDialog codeDialog = (CodeNodeDialog)args;
            codeDialog.refreshDialog( _updatedNodeData );
        }
    }
    
    protected void cleanup(Object args) {
        setDialogWaitingState(args, false);
    }
    

        /**
         * Orders procedures by getName through AppUtil.compareStrings; the raw Comparator casts
         * both arguments, so every list element must be a StoredProcDetailDO.
         */
        private class StoredProcComparator implements Comparator {
            public int compare(Object o1, Object o2) {
                StoredProcDetailDO sp1 = (StoredProcDetailDO) o1;
                StoredProcDetailDO sp2 = (StoredProcDetailDO) o2;
                return AppUtil.compareStrings( sp1.getName(), sp2.getName() );
            }
        }
    


}
