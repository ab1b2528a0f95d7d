package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.commands.ValidateExportPathCommand;
import com.ralnoro.analytics.crm.app.export.ExportDataModel;
import com.ralnoro.analytics.crm.app.export.ExportPanel;
import com.ralnoro.analytics.crm.app.utils.JLinkLabel;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.flow.client.ExportNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

/**
 * Dialog for maintaining properties on the Export cell.
 * 
 */

public class ExportNodeDialog extends NodeDialog {

    private JTextField _nameField;

    private JTextArea _descField;

    private ExportPanel _exportPanel;

    private LastRunOnPanel _lastRunPanel;

    private TotalCountPanel _totalCountPanel;

    /**
     * Construct the dialog.
     */
    public ExportNodeDialog(Frame owner, FlowInterface flow, NodeDataDO nodeData, ExportDataModel model) {
        super(owner, flow, nodeData);

        // init runs after the base constructor has stored the node data, because every panel it
        // builds reads getExportData.
        init(model);
    }

    /**
     * Initialize the dialog.
     */
    protected void init(ExportDataModel model) {

        // create main panel that holds everything

        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));

        // add the upper portion (details)
        mainPanel.add(createTopPanel(), BorderLayout.NORTH);

        // add at the middle portion (export details)
        mainPanel.add(createExportPanel(model), BorderLayout.CENTER);

        // add the bottom portion (total count)
        mainPanel.add(createBottomPanel(), BorderLayout.SOUTH);

        // dataChanged runs only after all three panels exist. It writes into the name,
        // description, total count and last-run controls.
        getContentPane().add(mainPanel, BorderLayout.CENTER);

        // initialize the dialog
        dataChanged();
    }

    /**
     * Get the export data stored in this dialog
     * @return the export data object
     */
    protected ExportNodeDataDO getExportData() {
        // The node data must be an ExportNodeDataDO, or this cast throws ClassCastException.
        return (ExportNodeDataDO)getNodeData();
    }

    @Override
    public String getNodeId() {
        return getNodeData().getNodeId();
    }

    /**
     * Initialize component states from underlying export definition object.
     */
    @Override
    protected void dataChanged() {
        ExportNodeDataDO exportData = getExportData();

        _nameField.setText(exportData.getNodeName());
        _descField.setText(exportData.getNodeDescription());

        _totalCountPanel.setTotalCount(exportData.getTotalCount());
        _totalCountPanel.setSubjectId(exportData.getSubjectID());
        _lastRunPanel.setLastRunDate(exportData.getLastRunOn());

        updateControlStates();
    }

    /**
     * Save the dialog's data back to the diagram cell. 
     */
    @Override
    protected void saveData() {
        ExportNodeDataDO exportData = getExportData();

        exportData.setNodeName(_nameField.getText());
        exportData.setNodeDescription(_descField.getText());

        List updatedExportList = _exportPanel.getUpdatedExports();

        // An empty list clears the definitions by storing null. Any other result, including null,
        // is stored by calling getUpdatedExports again.
        if (updatedExportList != null && updatedExportList.size() == 0) {
            // delete all exports
            exportData.setExportDefinitions(null);
        } else {

            // update the exports
            exportData.setExportDefinitions(_exportPanel.getUpdatedExports());
        }
    }

    /**
     * Called from the base class when the dialog is shown
     */
    @Override
    protected void dialogOpened() {
        // Export subjects are checked each time the dialog is shown, not only when it is built.
        _exportPanel.validateExportSubjects();
    }

    /**
     * Update the enable/disable states of the controls
     */
    @Override
    protected void updateControlStates() {
        _exportPanel.updateControlStates();
    }

    /**
     * Create the panel with the details controls.
     * @return the panel.
     */
    private JPanel createTopPanel() {

        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();

        final JLinkLabel helpLabel =
            new JLinkLabel(AppResources.getResource("ExportDialog.nodeReadyLabel.txt"));

        helpLabel.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent e) {
                Message.showMessage("ExportDialog.nodeReadyHelp.txt");
            }
        });

        // The help link spans both columns and is right-aligned above the name and description
        // rows.
        gc.weightx = 1;
        gc.gridwidth = 2;
        gc.anchor = GridBagConstraints.EAST;
        gc.insets = new Insets(0, 0, 5, 0);

        panel.add(helpLabel, gc);

        JLabel nameLabel =
            new JLabel(AppResources.getResource("ExportDialog.nameLabel.txt"));

        gc.gridy = 1;
        gc.weightx = 0;
        gc.gridwidth = 1;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 0, 10, 5);
        panel.add(nameLabel, gc);

        _nameField = new JTextField();
        gc.gridx = 1;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(0, 0, 10, 30);
        panel.add(_nameField, gc);

        JLabel descLabel =
            new JLabel(AppResources.getResource("ExportDialog.descLabel.txt"));

        gc.gridx = 0;
        gc.gridy = 2;
        gc.weightx = 0;
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.insets = new Insets(0, 0, 10, 5);
        panel.add(descLabel, gc);

        _descField = new JTextArea("");
        _descField.setBorder(BorderFactory.createEmptyBorder(0, 2, 0, 2));
        _descField.setLineWrap(true);
        _descField.setWrapStyleWord(true);
        // The description uses the name field's font, so both inputs render alike.
        _descField.setFont(_nameField.getFont());

        // wrap description text area in scroll pane so it can be more than one line
        JScrollPane scrollPane = new JScrollPane(_descField);
        // Giving the same minimum and preferred size of 300 x 50 stops GridBagLayout from
        // collapsing the description area when space is short.
        scrollPane.setPreferredSize(new Dimension(300, 50));
        scrollPane.setMinimumSize(new Dimension(300, 50));
        gc.gridx = 1;
        gc.weightx = 1;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(0, 0, 10, 30);

        panel.add(scrollPane, gc);

        return panel;
    }

    private JPanel createExportPanel(ExportDataModel model) {

        ExportNodeDataDO exportData = getExportData();

        _exportPanel =
            new ExportPanel(getFlow(), exportData.getExportDefinitions(), model, getSubjectId(), getNodeId(), 15);

        return _exportPanel;
    }

    /**
     * Build the panel that shows the total count.
     * @return the total count panel.
     */
    private JPanel createBottomPanel() {

        JPanel panel = new JPanel();
        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        // This strut adds 10 px of space between the export panel and the total count.
        panel.add(Box.createVerticalStrut(10));
        _totalCountPanel = new TotalCountPanel();
        panel.add(_totalCountPanel);
        panel.add(createButtonPanel());
        return panel;
    }

    private JPanel createButtonPanel() {
        JPanel buttonPanel = new JPanel();

        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(5, 0, 0, 0));
        // add panel to show when last run 
        _lastRunPanel = new LastRunOnPanel();
        buttonPanel.add(_lastRunPanel);
        // the OK/Cancel/Help group justified to the right 
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(createOKButton());
        buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
        buttonPanel.add(createCancelButton());
        buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
        buttonPanel.add(createHelpButton("maug_export_prop")); //$NON-NLS-1$          

        return buttonPanel;
    }

    /**
     * Turn a busy cursor on and off and disable/enable controls.
     */
    @Override
    public void setWaitingState(boolean busy) {
        _nameField.setEnabled(!busy);
        _exportPanel.setWaitingState(busy);

        // let base class do the work of setting close button state
        super.setWaitingState(busy);
    }

    /**
     * Do some pre-checks before actually saving the dialog data
     */
    @Override
    protected void handleOKClicked() {
        // Each check runs only if the previous one passed: the base data first, then the export
        // panel, then the path command. Once the command starts, this method does not reset the OK
        // state.
        boolean valid = super.validateData();

        // validate the dialog data
        if (valid) {
            valid = _exportPanel.validateData();
        }

        // do further validation - this could result in validating the file path
        if (valid) {
            ValidateExportPathCommand cmd = new ValidateExportPathCommand(_exportPanel);
            cmd.execute(this);
        } else {
            // needed since no command will be executed
            resetOKClicked();
        }
    }
}
