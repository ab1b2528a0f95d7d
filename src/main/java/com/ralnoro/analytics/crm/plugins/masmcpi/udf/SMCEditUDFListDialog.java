package com.ralnoro.analytics.crm.plugins.masmcpi.udf;

import com.ralnoro.analytics.crm.app.udf.LibraryDataProvider;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.BaseDialog;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.util.MinimumFrameSize;
import com.ralnoro.workspace.WAPanel;

import java.awt.BorderLayout;
import java.awt.Dialog;

/**
 * Resizable dialog for choosing between a manual value list and an external list reference for one
 * field. The panel is read only when the caller asks for the result.
 */
public final class SMCEditUDFListDialog extends BaseDialog {
    private FieldInfoDO _fieldInfo;
    private SMCEditUDFListPanel _listPanel;
    private LibraryDataProvider _libraryProvider;

    //
    // Constructor.
    //
    /**
     * Creates the dialog.
     * @param parent parent dialog.
     * @param fieldInfo the FieldInfoDO object to evaluate as a list values field
     * @param provider LibraryDataProvider object
     */
    public SMCEditUDFListDialog(Dialog parent, FieldInfoDO fieldInfo, LibraryDataProvider provider) {
        super(parent, true);

        // configure dialog
        setResizable(true);

        // help info
        setHelpProduct("masmcpi");
        setHelpTopic("smc_edit_list");

        // title
        setTitle(SMCResources.getString("SMCEditUDFListDialog.title"));

        // Add a component listener to ensure the minimum size of the dialog.
        addComponentListener(new MinimumFrameSize());

        // Both fields must be set before createMainPanel(), which passes them to the list panel.
        _fieldInfo = fieldInfo;
        _libraryProvider = provider;

        setMainPanel(createMainPanel());

        ConsoleLog.logDebug(getClass().getName());
    }

    // =============== Public methods ===============

    /**
     * Returns the updated FieldInfoDO object with the list values from the manual list or an external
     * list reference
     * @return a FieldInfoDO object with the updated list values
     */
    public FieldInfoDO getUpdatedField() {
        // Each call runs saveData() on the panel. UserDefinedFieldsPanel calls it once, and only
        // after the dialog returned 1.
        return _listPanel.saveData();
    }

    /**
     * Performs no data exchange; the data is read from the list panel when requested.
     * @return the given direction flag
     */
    protected boolean doDataExchange(boolean bDirFromTarget) {
        // Returning the direction unchanged leaves validation and result retrieval to the panel.
        return bDirFromTarget;
    }

    /**
     * Validate the user choice of manual list values or select from libraries formats
     * @return true if the user has supplied or selected list values that are valid
     */
    protected boolean validateData() {
        // OK is accepted or refused by the panel's own rules for the chosen list mode.
        return _listPanel.validateData();
    }

    // =============== Private methods ===============

    /**
     * Create the main panel for this dialog
     * @return WAPanel
     */
    private WAPanel createMainPanel() {
        WAPanel panel = new WAPanel();
        panel.setLayout(new BorderLayout());

        // The field's current settings seed the panel. The provider supplies library and table
        // lookups for the external list mode.
        _listPanel = new SMCEditUDFListPanel(_fieldInfo, _libraryProvider);
        panel.add(_listPanel, BorderLayout.CENTER);

        return panel;
    }
}
