package com.ralnoro.analytics.crm.app.diagram;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;

import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * The Diagram App version of the cell dialog.
 */
public class CellNodeDialog extends NodeDialog {

    private RefreshNodeButton _updateCountsButton;
    private JTextField _nameField;
    private JTextField _codeField;
    private TextAreaPanel _descField;
    private LastRunOnPanel _lastRunPanel;
    private TotalCountPanel _totalCountPanel;
    private JCheckBox _availableForLinkingCheckBox;
    private JCheckBox _controlGroupCheckBox;

    /**
     * Creates a dialog to edit the information for a cell.
     * @param owner Owning frame.
     * @param flow Flow the cell belongs to.
     * @param nodeData Information about the cell.
     */
    public CellNodeDialog(Frame owner, FlowInterface flow, NodeDataDO nodeData) {
        // Build the dialog before dataChanged. Every control it reads is assigned only while the
        // dialog is being built, so calling it first would hit null fields.
        super(owner, flow, nodeData);
        initDialog("maug_cell_prop");
        dataChanged();
    }

    /**
     * Turns on and off the waiting state for the dialog. When in the waiting state,
     * controls are disabled and the refresh counts button text is updated.
     * @param state The new state of the dialog.
     */
    @Override
    public void setWaitingState(boolean state) {
        // The refresh button and last-run panel are created even for IB flows, where they are
        // never added. They are always present, so this needs no null check.
        _updateCountsButton.setButtonText(state);
        _nameField.setEnabled(!state);
        _codeField.setEnabled(!state);
        _descField.setEnabled(!state);
        _availableForLinkingCheckBox.setEnabled(!state);
        _controlGroupCheckBox.setEnabled(!state);
        super.setWaitingState(state);
    }

    /**
     * updates the status of the controls on the dialog based on data from the cell.
     */
    @Override
    protected void dataChanged() {
        CellNodeDataDO cellData = this.getCellData();
        this._totalCountPanel.setTotalCount(cellData.getTotalCount());
        this._totalCountPanel.setSubjectId(cellData.getSubjectID());
        this._lastRunPanel.setLastRunDate(cellData.getLastRunOn());
        // Both checkboxes are set from the data even when hidden. saveData then writes the same
        // values back unchanged.
        this._availableForLinkingCheckBox.setSelected(cellData.isCellAvailableForLinking());
        this._controlGroupCheckBox.setSelected(cellData.isControlGroup());
        this.updateControlStates();
    }

    /**
     * Writes control values to the data object when the OK button is selected.
     */
    @Override
    protected void saveData() {
        // read & store common parts of data
        this.getCellData().setNodeName(this._nameField.getText().trim());
        // Name and code are stored trimmed, but the description is kept exactly as typed.
        this.getCellData().setNodeCode(this._codeField.getText().trim());
        this.getCellData().setNodeDescription(this._descField.getText());
        this.getCellData().setCellAvailableForLinking(this._availableForLinkingCheckBox.isSelected());
        this.getCellData().setControlGroup(this._controlGroupCheckBox.isSelected());
    }

    /**
     * Verifies that the information entered is valid.
     * @return true if the data is valid, false if not.
     */
    @Override
    protected boolean validateData() {
        // Each check runs only if every earlier one passed, so the user sees at most one message.
        // The code is read from the cell data, not from the text field.
        boolean flag = super.validateData();
        // The code rules apply only when the code can be edited, matching the read-only code
        // field.
        if (AppHelper.isCellCodeEditable()) {
            if (flag && AppUtil.isEmpty(this.getCellData().getNodeCode())) {
                Message.showMessage("CellDialog.noCodeMsg.txt");
                flag = false;
            }
            if (flag && !AppHelper.validateCode(this.getCellData().getNodeCode())) {
                Message.showMessage(this, "CellDialog.badCodeMsg.txt");
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Get the cell information the dialog is editing.
     * @return Cell information.
     */
    private CellNodeDataDO getCellData() {
        // Assumes the node data given to the constructor is a CellNodeDataDO. Any other type
        // throws ClassCastException here.
        return (CellNodeDataDO) this.getNodeData();
    }

    /* Dialog creation methods. */
    /**
     * Creates the main editor panel for the dialog.
     * @return Main panel.
     */
    @Override
    protected JPanel createContentPanel() {
        // Grid rows are 0 name, 1 description, 2 code, 3 linking, 4 control group, 5 total count.
        // One constraints object is reused, so each row must reset the settings the previous row
        // left behind.
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();

        // name field
        JLabel nameLabel = new JLabel(AppResources.getResource("CellDialog.nameLabel.txt"));
        gc.gridx = 0;
        gc.gridy = 0;
        gc.anchor = GridBagConstraints.WEST;
        // Bottom inset 6 separates rows, and right inset 5 separates the label from its field.
        gc.insets = new Insets(0,0,6,5);
        panel.add(nameLabel,gc);

        this._nameField = new JTextField(20);
        this._nameField.setText(this.getCellData().getNodeName());
        gc.gridx = 1;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(0,0,6,0);
        panel.add(this._nameField,gc);

        // desc field
        JLabel descLabel = new JLabel(AppResources.getResource("CellDialog.descLabel.txt"));
        // NORTHWEST keeps the label level with the top of the multi-line description.
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.gridx = 0;
        gc.gridy++;
        gc.weightx = 0.0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(0,0,6,5);
        panel.add(descLabel,gc);

        this._descField = new TextAreaPanel(this.getCellData().getNodeDescription());
        gc.anchor = GridBagConstraints.WEST;
        gc.gridx = 1;
        gc.weightx = 1.0;
        // Only the description row has vertical weight, so it takes any extra height when the
        // dialog grows.
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(0,0,6,0);
        panel.add(this._descField,gc);

        // code field
        JLabel codeLabel = new JLabel(AppResources.getResource("CellDialog.codeLabel.txt"));
        gc.gridx = 0;
        gc.gridy++;
        gc.weightx = 0.0;
        // Clear the description row's vertical weight so later rows keep their preferred height.
        gc.weighty = 0.0;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(0,0,6,5);
        panel.add(codeLabel,gc);

        this._codeField = new JTextField(20);
        this._codeField.setText(this.getCellData().getNodeCode());
        this._codeField.setEditable(AppHelper.isCellCodeEditable());
        gc.gridx = 1;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(0,0,6,0);
        panel.add(this._codeField,gc);

        // available for linking checkbox
        this._availableForLinkingCheckBox = new JCheckBox(AppResources.getResource("CellDialog.linking.checkbox.label"));
        this._availableForLinkingCheckBox.setBorder(null);
        gc.gridx = 1;
        // gridy advances even when the checkbox is not added, so later rows keep their positions.
        gc.gridy++;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(0,0,6,0);
        if (!this.isIBFlow()) {
            panel.add(this._availableForLinkingCheckBox,gc);
        }

        // control group checkbox
        this._controlGroupCheckBox = new JCheckBox(AppResources.getResource("CellDialog.controlGroup.checkbox.label"));
        this._controlGroupCheckBox.setBorder(null);
        gc.gridy++;
        // The last checkbox row has no bottom inset.
        gc.insets = new Insets(0,0,0,0);
        if (this.isCampaign()) {
            panel.add(this._controlGroupCheckBox,gc);
        }

        // total count panel
        this._totalCountPanel = new TotalCountPanel();
        gc.gridx = 0;
        gc.gridy++;
        // The count panel spans both columns. Fill is still NONE from the checkbox rows.
        gc.gridwidth = 2;
        gc.weightx = 1.0;
        gc.insets = new Insets(0,0,0,0);
        if (!this.isIBFlow()) {
            panel.add(this._totalCountPanel,gc);
        }
        return panel;
    }

    /**
     * Creates the buttons to display on the left side of the button panel.
     * @param panel Button Panel.
     */
    @Override
    protected void createLeftButtons(JPanel panel) {
        // update counts button
        this._updateCountsButton = new RefreshNodeButton();
        this._updateCountsButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                doRefresh(true);
            }
        });
        if (!this.isIBFlow()) {
            panel.add(this._updateCountsButton);
        }
        // last run panel
        this._lastRunPanel = new LastRunOnPanel();
        if (!this.isIBFlow()) {
            panel.add(Box.createHorizontalStrut(6));
            panel.add(this._lastRunPanel);
        }
    }
}
