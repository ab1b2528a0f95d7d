/*
 * Lets the user pick an external list in ImportListValuesDialog and appends that list's values to
 * a ListValuesPanel. The panel's dialog waits from preExecute until cleanup. executeThreaded shows
 * the import dialog and, only when it is accepted and yields a reference, fetches the values
 * through the MA configuration service into _values, which postExecute passes to addValues.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.udf.ImportListValuesDialog;
import com.ralnoro.analytics.crm.app.udf.ListValuesPanel;
import com.ralnoro.analytics.crm.cm.client.ExternalListRefDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;

import java.awt.Dialog;
import java.util.List;

public class ImportListValuesCommand extends ThreadedCommand {
    private List _values;
    
    protected void preExecute(Object args) throws Exception {
        setDialogWaitingState(args,true);
    }
    
    protected void executeThreaded(Object args) throws Exception {
        ListValuesPanel panel = (ListValuesPanel) args;
        
        // The panel's top-level ancestor must be a Dialog, otherwise the cast throws
        // ClassCastException.
        ImportListValuesDialog dialog = new ImportListValuesDialog((Dialog) panel.getTopLevelAncestor(),panel.getLibraryDataProvider());
        if(showDialog(dialog)) {
            ExternalListRefDO listRef = dialog.getUpdatedExternalRef();
            if(listRef != null) {
                MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
                _values = config.getExternalList(getSID(), listRef);
            }        
        }
    }
    
    protected void postExecute(Object args) throws Exception {
        ListValuesPanel panel = (ListValuesPanel) args;
        // If the import dialog was declined or returned no reference, _values keeps its earlier
        // value, which is null on a fresh command, and that value is passed on.
        panel.addValues(_values);
    }
    
    protected void cleanup(Object args) {
        setDialogWaitingState(args,false);
    }

}
