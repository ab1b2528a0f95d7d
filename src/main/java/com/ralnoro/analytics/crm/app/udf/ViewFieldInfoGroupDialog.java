/*
 * Read-only dialog that shows a field-info group's name above a table of the fields in that group.
 * The constructor stores the group and then calls init. init sets the title, calls initDialog and
 * makes OK the default button. hasCancelButton returns false to leave out a Cancel button.
 */
package com.ralnoro.analytics.crm.app.udf;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.cm.client.FieldInfoGroupDO;

import java.awt.Dialog;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This class displays details of a UDF Group.
 */
public class ViewFieldInfoGroupDialog extends BaseDialog
{
    private FieldInfoGroupDO _group;

    public ViewFieldInfoGroupDialog(Dialog owner, FieldInfoGroupDO group) 
    {
        super(owner);

        // createContentPanel reads _group, so the group is stored before init() starts the dialog
        // setup.
        _group = group;

        init();
    }
    
    private void init()
    {
        setTitle(AppResources.getResource("ViewFieldInfoGroupDialog.title"));
        initDialog("maug_customdetailgrpcntnts");
        setOKDefaultButton(true);
    }

    protected boolean hasCancelButton()
    {
        return false;
    }
    
    /**
     * Lays out three rows with one shared GridBagConstraints. Row 0 holds the group label and
     * name; the next two rows hold a heading and the fields table, each spanning both columns.
     * Settings carry over from cell to cell, so each cell resets the insets it needs.
     */
    protected JPanel createContentPanel()
    {
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();

        JLabel groupLabel =
            new JLabel(AppResources.getResource(
                "ViewFieldInfoGroupDialog.group.control.label"));
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 0, 12, 5);
        panel.add(groupLabel, gc);

        JLabel groupField = new JLabel(_group.getName());
        gc.gridx = 1;
        gc.weightx = 1;
        gc.insets = new Insets(0, 0, 12, 0);
        panel.add(groupField, gc);
        
        JLabel contentsLabel =
            new JLabel(AppResources.getResource(
                "ViewFieldInfoGroupDialog.contents.control.label"));
        gc.gridx = 0;
        gc.gridy++;
        gc.gridwidth = 2;
        gc.insets = new Insets(0, 0, 2, 0);
        panel.add(contentsLabel, gc);
        
        FieldInfoTablePanel tablePanel = new FieldInfoTablePanel(true);
        tablePanel.setFieldInfoList(_group.getFieldList());
        gc.gridy++;
        // weighty 1 with BOTH fill gives the table all the spare space when the dialog grows.
        gc.weighty = 1;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(0, 0, 0, 0);
        panel.add(tablePanel, gc);
        
        return panel;
    }
}
