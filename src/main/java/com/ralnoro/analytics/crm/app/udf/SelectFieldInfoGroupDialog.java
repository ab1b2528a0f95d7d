package com.ralnoro.analytics.crm.app.udf;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;

import java.awt.Dialog;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JPanel;

/**
 * Dialog allowing the user to select one or more field info groups.
 */
public class SelectFieldInfoGroupDialog extends BaseDialog {

    private SelectFieldInfoGroupPanel _groupPanel;
    private List _groups;

    /**
     * Constructor.
     * @param owner Parent dialog.
     * @param groups Groups to display.
     */
    public SelectFieldInfoGroupDialog(Dialog owner, List groups) {
        super(owner);
        // Assigned before init() because createContentPanel() builds the panel from _groups.
        _groups = groups;
        init();
    }

    /**
     * Get the IDs of the selected field info groups.
     * @return List of IDs.
     */
    public List getSelectColumnGroupIds() {
        // Only valid once createContentPanel() has created _groupPanel.
        return _groupPanel.getSelectColumnGroupIds();
    }

    // ===========================================================
    // Private methods
    // ===========================================================

    private void init() {
        setTitle(AppResources.getResource("SelectFieldInfoGroupDialog.title"));
        initDialog("maug_custom_detail_groups");
        setOKDefaultButton(true);
    }

    /**
     * @see com.ralnoro.analytics.crm.app.utils.BaseDialog#createContentPanel()
     */
    protected JPanel createContentPanel() {
        // The panel sorts this list by name in place, so the caller's list is reordered.
        _groupPanel = new SelectFieldInfoGroupPanel(_groups);
        _groupPanel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The listener ignores the command, so every change notice rechecks the OK button.
                updateControlStates();
            }
        });
        return _groupPanel;
    }

    protected void updateControlStates() {
        // OK is enabled only while at least one group is checked.
        setOKButtonEnabled(!_groupPanel.getSelectColumnGroupIds().isEmpty());
    }

}
