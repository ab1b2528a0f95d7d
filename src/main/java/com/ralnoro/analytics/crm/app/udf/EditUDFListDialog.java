/*
 * Hosts an EditUDFListPanel in a BaseDialog to edit a field described by a FieldInfoDO, with a
 * LibraryDataProvider passed through to the panel. Validation and saving are both delegated to the
 * panel.
 */
package com.ralnoro.analytics.crm.app.udf;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;

import java.awt.Dialog;
import java.awt.Frame;

import javax.swing.JPanel;

public class EditUDFListDialog extends BaseDialog {

    private FieldInfoDO _fieldInfo;
    private EditUDFListPanel _listPanel;
    private LibraryDataProvider _libraryProvider;

    public EditUDFListDialog(Dialog owner, FieldInfoDO fieldInfo, LibraryDataProvider provider) {
        super(owner);
        _fieldInfo = fieldInfo;
        _libraryProvider = provider;
        init();
    }

    public EditUDFListDialog(Frame owner, FieldInfoDO fieldInfo, LibraryDataProvider provider) {
        super(owner);
        _fieldInfo = fieldInfo;
        _libraryProvider = provider;
        init();
    }

    /**
     * Calls the panel's saveData on every invocation and returns its result.
     */
    public FieldInfoDO getUpdatedField() {
        return _listPanel.saveData();
    }

    protected JPanel createContentPanel() {
        _listPanel = new EditUDFListPanel(_fieldInfo, _libraryProvider);
        return _listPanel;
    }

    /**
     * Defers the dialog's validation entirely to the panel.
     */
    protected boolean validateData() {
        return _listPanel.validateData();
    }

    private void init() {
        setTitle(AppResources.getResource("EditUDFListDialog.title"));

        initDialog("maug_edit_udf_list");
        setOKDefaultButton(true);
    }
}
