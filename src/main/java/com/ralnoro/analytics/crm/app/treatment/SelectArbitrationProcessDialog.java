/*
 * Dialog that lists the given arbitration processes in a single-selection table and returns the
 * one picked. Selection and action events from the list panel drive the OK button's state, and a
 * double-click acts as OK.
 */
package com.ralnoro.analytics.crm.app.treatment;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;

import java.awt.BorderLayout;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.ListSelectionModel;

public class SelectArbitrationProcessDialog extends BaseDialog {
    private ListArbitrationProcessesPanel _listPanel;
    private List _processes;

    public SelectArbitrationProcessDialog(Dialog owner, List processes) {
        super(owner);
        // Stored before initDialog, because createContentPanel reads _processes to build the list
        // panel; the constructor then adds a listener to _listPanel, so that field must already be
        // set once initDialog returns.
        _processes = processes;
        setTitle(AppResources.getResource("SelectArbitrationProcessesDialog.title"));
        initDialog("maug_arbitration_processes");

        // Double-click acts as the OK click
        _listPanel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (evt.getActionCommand().equals("doubleClick")) {
                    doOKClick();
                }
            }
        });
    }

    public ProcessConciseDO getSelectedProcess() {
        return _listPanel.getSelectedProcess();
    }

    public void setSelectedDefinition(String processId) {
        _listPanel.setSelectedDefinition(processId);
    }

    protected JPanel createContentPanel() {
        JPanel panel = new JPanel(new BorderLayout( 0, 6));

        _listPanel = new ListArbitrationProcessesPanel(_processes);
        _listPanel.setPreferredSize(new Dimension(600, 300));
        // Single selection means getSelectedProcess refers to exactly one row.
        _listPanel.getTable().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // Every action event from the list re-evaluates the OK button.
        _listPanel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                updateControlStates();
            }
        });
        panel.add(_listPanel, BorderLayout.CENTER);
        return panel;
    }

    protected void updateControlStates() {
        // OK is enabled only while a process is selected; the list panel then updates its own
        // controls.
        setOKButtonEnabled(_listPanel.getSelectedProcess() != null);
        _listPanel.updateControlStates();
    }
}
