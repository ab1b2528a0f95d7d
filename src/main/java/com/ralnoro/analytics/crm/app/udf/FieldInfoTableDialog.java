package com.ralnoro.analytics.crm.app.udf;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;

import java.awt.Dialog;
import java.util.List;

import javax.swing.JPanel;

/**
 * Simple dialog for editing fieldinfo objects directly as a table.
 */
public class FieldInfoTableDialog extends BaseDialog {

    private FieldInfoTablePanel _tablePanel;
    private List _fieldList;

    public FieldInfoTableDialog(Dialog owner, List fieldList) {
        super(owner);
        setTitle(AppResources.getResource("FieldInfoTableDialog.title"));
        _fieldList = fieldList;
        // The setters below delegate to _tablePanel, which exists only after createContentPanel
        // has run. It reads _fieldList, so _fieldList is assigned first.
        initDialog("maug_custom_details");
    }


    public List getFieldInfoList() {
        return _tablePanel.getFieldInfoList();
    }


    /**
     * Set the group types which will be presented to the UI
     * as available options.
     */
    public void setAvailableGroupTypes(String[] groupTypes) {
        _tablePanel.setAvailableGroupTypes(groupTypes);
    }


    /**
     * Set the tag context used for any UDF edited by this dialog.
     */
    public void setTagContext(String tagContext) {
        _tablePanel.setTagContext(tagContext);
    }


    /**
     * Set whether the fields edited by this dialog are treatment fields.
     */
    public void setIsTreatmentContext(boolean isTreatmentcontext) {
        _tablePanel.setIsTreatmentField(isTreatmentcontext);
    }


    /**
     * Set a specific column to visible or not visible.
     */
    public void setColumnVisible(int col, boolean visible) {
        _tablePanel.setColumnVisible(col, visible);
    }


    protected JPanel createContentPanel() {
        _tablePanel = new FieldInfoTablePanel();
        _tablePanel.setFieldInfoList(_fieldList);
        // The same list is given as both the edited list and the original list.
        _tablePanel.setOriginalFieldInfoList(_fieldList);
        return _tablePanel;
    }


    // validate the data and return true if ok
    protected boolean validateData() {
        // The result decides whether the dialog may accept. All checks are done by the table
        // panel.
        return _tablePanel.validateData();
    }
}
