/*
 * Hosts a ListTreatmentsPanel inside a window content panel and adds a button bar whose add,
 * remove, edit, copy and refresh actions run treatment commands, each given the list panel. An
 * anonymous subclass of the list panel overrides createTableButtonPanel, so the bar is built with
 * the list's own table and kept in _tableButtonPanel for later use. A double-click in the list
 * presses button 4 of that bar. The window never reports unsaved changes.
 */
package com.ralnoro.analytics.crm.app.treatment;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.WindowContentPanel;
import com.ralnoro.analytics.crm.app.commands.CopyTreatmentCommand;
import com.ralnoro.analytics.crm.app.commands.DeleteTreatmentCommand;
import com.ralnoro.analytics.crm.app.commands.EditTreatmentCommand;
import com.ralnoro.analytics.crm.app.table.TableButtonPanel;
import com.ralnoro.analytics.crm.app.utils.Message;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.JTable;

/**
 * Panel for viewing a list of treatments and performing management tasks such as creating and deleting
 * treatments.
 */
public class ManageTreatmentsPanel extends WindowContentPanel {

    /**
     * The list panel every command receives; its selection and rows are what the commands act on.
     */
    private ListTreatmentsPanel _listPanel;

    // Button panel created by the list panel subclass
    private CustomButtonPanel _tableButtonPanel;

    public ManageTreatmentsPanel() {
        init();
    }

    // -------------------------------------------------------------------------
    // WindowContentPanel interface methods
    // -------------------------------------------------------------------------

    public boolean isModified() throws Exception {
        // No edits are held in this window, so there is never anything to save.
        return false;
    }

    public boolean isWindowBoundsSaved() {
        // Default persistence of window bound setting to true
        return MAApp.getInstance().getHostProps().getBooleanProperty("maSaveDialogSizes", true);
    }

    // -------------------------------------------------------------------------
    // Private methods
    // -------------------------------------------------------------------------

    private void init() {
        setLayout(new BorderLayout());
        setBorder(BorderFactory.createEmptyBorder(11, 11, 11, 11));

        // _tableButtonPanel is assigned inside this override while the list panel builds its table
        // controls; the double-click listener below relies on it not being null by then.
        _listPanel = new ListTreatmentsPanel() {
            protected TableButtonPanel createTableButtonPanel() {
                // Create custom button panel with treatment-specific actions.
                _tableButtonPanel = new CustomButtonPanel(getTable());
                _tableButtonPanel.updateButtonStates();
                return _tableButtonPanel;
            }
        };
        // Only the "doubleClick" action command is handled; the list panel's other events are
        // ignored here.
        _listPanel.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                if (evt.getActionCommand().equals("doubleClick")) {
                    // Double-click triggers the edit button
                    _tableButtonPanel.clickButton(4);
                }
            }
        });
        add(_listPanel, BorderLayout.CENTER);
    }

    // -------------------------------------------------------------------------
    // Internal classes
    // -------------------------------------------------------------------------

    /**
     * Subclass of TableButtonPanel that runs the treatment commands for
     * its add, remove, edit, copy and refresh buttons.
     */
    private class CustomButtonPanel extends TableButtonPanel {

        public CustomButtonPanel(JTable table) {
            super(table, 151);

            setAddToolTip(AppResources.getResource("ManageTreatmentsPanel.createTreatment.tip"));
            setRemoveToolTip(AppResources.getResource("ManageTreatmentsPanel.deleteTreatment.tip"));
            setEditToolTip(AppResources.getResource("ManageTreatmentsPanel.editTreatment.tip"));
            setCopyToolTip(AppResources.getResource("ManageTreatmentsPanel.duplicateTreatment.tip"));
        }

        protected void onAdd() {
            // Add and edit share EditTreatmentCommand and differ only in the flag passed, true
            // here and false in onEdit.
            EditTreatmentCommand cmd = new EditTreatmentCommand(true);
            cmd.execute(_listPanel);
        }

        protected void onRemove() {
            // The delete command runs only after the user confirms the prompt.
            if (Message.confirm("ManageTreatmentsPanel.deletePrompt.txt")) {
                DeleteTreatmentCommand cmd = new DeleteTreatmentCommand();
                cmd.execute(_listPanel);
            }
        }

        protected void onEdit() {
            EditTreatmentCommand cmd = new EditTreatmentCommand(false);
            cmd.execute(_listPanel);
        }

        protected void onCopy() {
            CopyTreatmentCommand cmd = new CopyTreatmentCommand();
            cmd.execute(_listPanel);
        }

        protected void onRefresh() {
            // Refresh delegates to the list panel, which builds a new RefreshTreatmentsCommand on
            // each call.
            _listPanel.doRefresh();
        }
    }
}
