/*
 * Loads the processes marked for arbitration use, sorts them by name and lets the user pick one in
 * SelectArbitrationProcessDialog. The result is handed back to the calling ArbitrationDialog. The
 * process given to the constructor preselects a row, and on OK the chosen entry is loaded in full
 * and replaces it. postExecute passes _selectedProcess back whenever it is non-null, including the
 * constructor's process after a cancel.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.treatment.ArbitrationDialog;
import com.ralnoro.analytics.crm.app.treatment.SelectArbitrationProcessDialog;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsFactory;
import com.ralnoro.analytics.crm.cm.client.InboundAssetsInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;

import java.awt.Dialog;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * This command shows the select arbitration process dialog.
 */
public class SelectArbitrationProcessCommand extends ThreadedCommand {
    
    private ProcessDO _selectedProcess = null; // selected process, kept unchanged if cancelled
    /**
     * Becomes true only when the dialog is confirmed. Callers read it through okClicked() to tell
     * OK from cancel.
     */
    private boolean _okClicked = false;
    private List _processes = null;
    
    public SelectArbitrationProcessCommand(ProcessDO selectedProcess) {
        _selectedProcess = selectedProcess;
    }
    
    public boolean okClicked() {
        return _okClicked;
    }
    
    protected void preExecute(Object arg) throws Exception {
        setDialogWaitingState(arg, true);
    }
    
    protected void executeThreaded(Object arg) throws Exception {

        // The inbound assets interface is obtained for the current user, and each request passes
        // the session id from getSID().
        InboundAssetsInterface inboundAssets =
            InboundAssetsFactory.getInstance().getBusinessInterfaceImpl(
                getMAApp().getMAUser());
        _processes = inboundAssets.getProcesses(getSID(), ProcessDO.Usage.ARBITRATION);
        // The returned list is sorted in place with ProcessComparator, so the dialog shows names
        // in AppUtil.compareStrings order.
        Collections.sort(_processes, new ProcessComparator());

        // arg must be a Dialog to own the picker here, and postExecute casts the same arg to
        // ArbitrationDialog.
        SelectArbitrationProcessDialog dialog = new SelectArbitrationProcessDialog((Dialog)arg, _processes);

        // The existing process is preselected by id. With a null process the dialog opens with
        // nothing preselected.
        if (_selectedProcess != null) {
            dialog.setSelectedDefinition(_selectedProcess.getId());
        }
        
        if (showDialog(dialog)) {
            _okClicked = true;
            ProcessConciseDO pcdo = dialog.getSelectedProcess();            
            // The dialog yields a concise entry, and the full process is loaded by its id and
            // folder to replace _selectedProcess.
            _selectedProcess = inboundAssets.loadProcess(getSID(), pcdo.getId(), pcdo.getFolder(), true);
        }
    }
    
    protected void postExecute(Object arg) throws Exception {
        // pass the selected process back to the edit dialog so that it's shown on the
    	// treatment table and the diagram
    	
    	if(_selectedProcess != null) {
            // After a cancel this passes back the constructor's process unchanged. Only a null
            // starting process with no OK skips the call.
            ArbitrationDialog dialog = (ArbitrationDialog) arg;
            dialog.setProcess(_selectedProcess);
    	}
        // The waiting state is cleared here, after the process has been passed to the dialog.
        setDialogWaitingState(arg, false);
    }

    /**
     * Orders ProcessConciseDO entries by name through AppUtil.compareStrings. Elements of any
     * other type fail the cast.
     */
    class ProcessComparator implements Comparator {
        public int compare(Object o1, Object o2) {
            ProcessConciseDO p1 = (ProcessConciseDO)o1;
            ProcessConciseDO p2 = (ProcessConciseDO)o2;
            return AppUtil.compareStrings(p1.getName(), p2.getName());
        }
    }
}
