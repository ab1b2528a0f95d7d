/*
 * Lets the user choose an external reference in a dialog, fetches that reference's list values
 * from the config manager, and adds them to the ListValuesPanel passed as the argument. _values
 * carries the fetched list from executeThreaded to postExecute, and cleanup lifts the input block
 * that preExecute puts on the panel's enclosing dialog.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.app.udf.ListValuesPanel;
import com.ralnoro.analytics.crm.cm.client.ExternalListRefDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.udf.SMCImportListValuesDialog;
import com.ralnoro.solutions.app.visuals.WindowManager;

import java.awt.Dialog;
import java.util.List;

/**
 * Invokes a dialog that asks the user to specify an External Reference source;
 * then retrieves the Control Values from the ExternalRef and adds them to the Panel.
 */
public class ImportListValuesCommand extends ThreadedCommand {

    /**
     * Stays null when the dialog returns false or gives no reference; postExecute then passes null
     * to the panel.
     */
    private List _values;

    public ImportListValuesCommand() {
    }

    protected void preExecute(Object obj) throws Exception {
        // The panel's top-level ancestor must be a Dialog, or this cast throws ClassCastException.
        WindowManager.setInputBlocked(true, (Dialog) ((ListValuesPanel) obj).getTopLevelAncestor());
    }

    protected void executeThreaded(Object obj) throws Exception {
        ListValuesPanel panel = (ListValuesPanel) obj;

        SMCImportListValuesDialog dlg = new SMCImportListValuesDialog((Dialog) panel.getTopLevelAncestor(), panel.getLibraryDataProvider());

        // Values are fetched only when showDialog returns true and the dialog yields a reference.
        if (showDialog(dlg)) {
            ExternalListRefDO ref = dlg.getUpdatedExternalRef();

            if (ref != null) {
                _values = MASession.getConfigManager().getExternalList(MASession.getSID(), ref);
            }

        }

    }

    protected void postExecute(Object obj) throws Exception {
        ListValuesPanel panel = (ListValuesPanel) obj;
        panel.addValues(_values);
    }


    protected void cleanup(Object obj) {
        // Uses the same top-level Dialog that preExecute blocked.
        WindowManager.setInputBlocked(false, (Dialog) ((ListValuesPanel) obj).getTopLevelAncestor());
    }

}
