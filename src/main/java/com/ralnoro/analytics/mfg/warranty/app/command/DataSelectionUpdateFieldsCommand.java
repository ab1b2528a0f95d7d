/*
 * Holds a data selection dialog, the input field picked in it and that field's holder for a
 * threaded command, taking all three in the constructor.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.filter.DataSelectionDialog;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputField;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;

public class DataSelectionUpdateFieldsCommand extends ThreadedCommand {


    private DataSelectionDialog _dataSelDialog;
    private InputField _selectedField;
    private InputFieldHolder _holder;

    /**
     * Stores the three references as given, with no null checks, so a null argument stays null in
     * the field.
     */
    public DataSelectionUpdateFieldsCommand(DataSelectionDialog dialog, InputField selectedField, InputFieldHolder holder) {
        
        _dataSelDialog = dialog;
        _selectedField = selectedField;
        _holder = holder;
    }

    protected void execute() throws Exception {
    }

}
