/*
 * Shows and edits the properties of a subdiagram node in a dialog. The constructor keeps the
 * calling flow's event and calls init, which builds a grid of fields, two variable tables and a
 * button row, then fills them through dataChanged. dataChanged reads the SubDiagramNodeDataDO and
 * shows its name, description, shortened diagram path, event name and the event's request and
 * reply variables. The select button runs ChangeSubDiagramCommand against this dialog. saveData
 * writes back only the name and description, and validateData refuses a subdiagram event equal to
 * the event the dialog was opened with.
 */
package com.ralnoro.analytics.crm.app.diagram.inbound;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.commands.ChangeSubDiagramCommand;
import com.ralnoro.analytics.crm.app.diagram.NodeDialog;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.app.utils.TextAreaPanel;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.SubDiagramNodeDataDO;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextField;

/**
 * A subdiagram node properties dialog.
 *
 */
public class SubDiagramDialog extends NodeDialog {
    
    /**
     * Event of the flow this dialog was opened from; when null, validateData skips the same-event
     * check entirely.
     */
    private EventDataDO _flowEvent;
    
    /**
     * Input controls that setWaitingState toggles; the two labels below are display-only and stay
     * enabled.
     */
    private JTextField _nameField;
    private TextAreaPanel _descField;
    private JLabel _diagramField;
    private JLabel _eventField;
    private VariableTablePanel _requestVarsPanel;
    private VariableTablePanel _replyVarsPanel;
    
    private JButton _selectDiagramButton;
    
    /**
     * Constructor.
     *
     * @param owner the window used as the parent of this dialog.
     * @param flow the selected flow.
     * @param nodeData the node data object.
     * @param flowEvent the selected flow event.
     */
    public SubDiagramDialog(Frame owner, FlowInterface flow, NodeDataDO nodeData,
            EventDataDO flowEvent) {
        
        super(owner, flow, nodeData);
        
        _flowEvent = flowEvent;
        
        // init must come last: it builds every control and then calls dataChanged, so the fields
        // are filled from the node data before the constructor returns.
        init();
    }
    
    /**
     * @see com.ralnoro.analytics.crm.app.utils.BaseDialog#setWaitingState(boolean)
     */
    public void setWaitingState(boolean waiting) {
        // Each editable control is disabled while waiting, and re-enabled when waiting is false;
        // the base class handles its own controls afterwards.
        _nameField.setEnabled(!waiting);
        _descField.setEnabled(!waiting);
        
        _selectDiagramButton.setEnabled(!waiting);
        
        _requestVarsPanel.setEnabled(!waiting);
        _replyVarsPanel.setEnabled(!waiting);
        
        super.setWaitingState(waiting);
    }
    
    /**
     * Gets called when the data object changes.
     *
     * <p>This method should handle all necessary tasks to ensure that the dialog is
     * synchronized with its data object.
     */
    protected void dataChanged() {
        // Called from init and whenever the node data changes, so every control here must already
        // exist.
        SubDiagramNodeDataDO nodeData = getSubDiagramNodeData();
        
        // name and description
        _nameField.setText(nodeData.getNodeName());
        _descField.setText(nodeData.getNodeDescription());
        
        // diagram and event
        _diagramField.setText(AppHelper.getShortenedPathName(
            nodeData.getSubdiagramFolder(), nodeData.getSubdiagramName()));
        // With no event chosen, the event label is blanked and both tables get fresh empty lists,
        // so variables from a previously selected event do not linger.
        if (nodeData.getSubdiagramEvent() != null) {
            _eventField.setText(nodeData.getSubdiagramEvent().getName());
            _requestVarsPanel.setVariables(nodeData.getSubdiagramEvent().getRequestVars());
            _replyVarsPanel.setVariables(nodeData.getSubdiagramEvent().getReplyVars());
        }
        else {
            _eventField.setText("");
            _requestVarsPanel.setVariables(new ArrayList());
            _replyVarsPanel.setVariables(new ArrayList());
        }
        
        // Runs after every field is set so control states reflect the new data.
        updateControlStates();
    }
    
    /**
     * Saves all dialog data to the data object(s).
     */
    protected void saveData() {
        // Only name and description are copied back; diagram and event appear as labels here and
        // are not written by this method.
        SubDiagramNodeDataDO nodeData = getSubDiagramNodeData();
        
        // Trimming means a typed name of "  Lookup " is stored as "Lookup", and an all-blank name
        // becomes empty.
        nodeData.setNodeName(_nameField.getText().trim());
        nodeData.setNodeDescription(_descField.getText().trim());
    }
    
    /**
     * Validates the dialog data.
     *
     * @return <code>true</code> if data is okay, <code>false</code> if data is not
     *     valid.
     */
    protected boolean validateData() {
        // The base validation runs first; the same-event check happens only if it passed and a
        // flow event was supplied.
        boolean rval = super.validateData();
        
        // make sure user is not passing the same event we were called with
        if (rval && (_flowEvent != null)) {
            EventDataDO subEvent = getSubDiagramNodeData().getSubdiagramEvent();
            // Comparison uses equals, so an event equal to the flow's own event triggers the
            // message and returns false, keeping the dialog open.
            if ((subEvent != null) && subEvent.equals(_flowEvent)) {
                Message.showMessage(this, "SubDiagramNodeDialog.sameEventMsg.txt");
                rval = false;
            }
        }
        
        return rval;
    }
    
    /* Helper method to get the subdiagram node data object. */
    private SubDiagramNodeDataDO getSubDiagramNodeData() {
        // Assumes the node data given to the constructor is a SubDiagramNodeDataDO; any other type
        // throws ClassCastException here.
        return (SubDiagramNodeDataDO)getNodeData();
    }
    
    /* Helper method to initialize the dialog. */
    private void init() {
        
        // main content panel
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        
        // center panel
        mainPanel.add(createCenterPanel(), BorderLayout.CENTER);
        
        // button panel
        mainPanel.add(createButtonPanel(), BorderLayout.SOUTH);
        
        getContentPane().add(mainPanel, BorderLayout.CENTER);
        
        // Filling the controls must follow their creation in createCenterPanel, since dataChanged
        // dereferences every field.
        dataChanged();
    }
    
    /**
     * Lays out rows in a GridBagLayout: each row starts with a label of width 1 and ends with a
     * component set to REMAINDER, which closes the row. One GridBagConstraints object is reused,
     * so any setting not reassigned carries over to the next component.
     */
    private JPanel createCenterPanel() {
        
        JPanel panel = new JPanel(new GridBagLayout());
        GridBagConstraints gc = new GridBagConstraints();
        
        // name
        JLabel nameLabel = new JLabel(AppResources.getResource("SubDiagramNodeDialog.nameLabel.txt"));
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 0, 10, 5);
        panel.add(nameLabel, gc);
        
        _nameField = new JTextField();
        // REMAINDER ends the row and weightx 1.0 lets the field take the extra width.
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(0, 0, 10, 0);
        panel.add(_nameField, gc);
        
        // description
        JLabel descLabel = new JLabel(AppResources.getResource("SubDiagramNodeDialog.descLabel.txt"));
        // Width and fill are reset here because the reused constraints still hold the name field's
        // values.
        gc.weightx = 0.0;
        gc.gridwidth = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.insets = new Insets(0, 0, 20, 5);
        panel.add(descLabel, gc);
        
        _descField = new TextAreaPanel();
        gc.weightx = 1.0;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.fill = GridBagConstraints.HORIZONTAL;
        gc.insets = new Insets(0, 0, 20, 0);
        panel.add(_descField, gc);
        
        // diagram
        JLabel diagramLabel = new JLabel(
            AppResources.getResource("SubDiagramNodeDialog.diagramLabel.txt"));
        gc.gridwidth = 1;
        gc.weightx = 0.0;
        gc.anchor = GridBagConstraints.WEST;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(0, 0, 10, 5);
        panel.add(diagramLabel, gc);
        
        _diagramField = new JLabel();
        gc.weightx = 1.0;
        gc.fill = GridBagConstraints.HORIZONTAL;
        // The right inset leaves a gap before the select button, which finishes this row.
        gc.insets = new Insets(0, 0, 10, 10);
        panel.add(_diagramField, gc);
        
        _selectDiagramButton = new JButton(
            AppResources.getResource("SubDiagramNodeDialog.selectButton.txt"));
        // A new command is created on each click and given this dialog as its target.
        _selectDiagramButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ChangeSubDiagramCommand cmd = new ChangeSubDiagramCommand();
                cmd.execute(SubDiagramDialog.this);
            }
        });
        gc.weightx = 0.0;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(0, 0, 10, 0);
        panel.add(_selectDiagramButton, gc);
        
        // event
        JLabel eventLabel = new JLabel(AppResources.getResource("SubDiagramNodeDialog.eventLabel.txt"));
        gc.gridwidth = 1;
        gc.weightx = 0.0;
        gc.insets = new Insets(0, 0, 15, 5);
        panel.add(eventLabel, gc);
        
        _eventField = new JLabel();
        gc.weightx = 1.0;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.insets = new Insets(0, 0, 15, 0);
        panel.add(_eventField, gc);
        
        // request vars table
        _requestVarsPanel = new VariableTablePanel();
        // Column 4 of the request table gets a custom editor tied to this flow and node id, which
        // locks rows of variable type 10.
        _requestVarsPanel.setColumnCellEditor(4,
            new SubDiagramInputValueCellEditor(_requestVarsPanel,
                4, getFlow(), getNodeId()));
        _requestVarsPanel.setTableLabel(AppResources.getResource(
            "SubDiagramNodeDialog.requestVars.control.label"));
        // weighty 1.0 lets the tables absorb extra vertical space; the reply table below reuses
        // these constraints unchanged, so both tables share it equally.
        gc.weightx = 1.0;
        gc.weighty = 1.0;
        gc.fill = GridBagConstraints.BOTH;
        gc.insets = new Insets(0, 0, 10, 0);
        panel.add(_requestVarsPanel, gc);
        
        // reply vars table
        _replyVarsPanel = new VariableTablePanel();
        _replyVarsPanel.setTableLabel(AppResources.getResource(
            "SubDiagramNodeDialog.replyVars.control.label"));
        // The reply table shows column 9 and hides columns 7 and 4, so the column edited in the
        // request table is not offered here.
        _replyVarsPanel.setColumnVisible(9, true);
        _replyVarsPanel.setColumnVisible(7, false);
        _replyVarsPanel.setColumnVisible(4, false);
        panel.add(_replyVarsPanel, gc);
        
        return panel;
    }
    
    private JPanel createButtonPanel() {
        
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel, BoxLayout.X_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(10, 0, 0, 0));
        
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(createOKButton());
        buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
        buttonPanel.add(createCancelButton());
        buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
        // The string is the help topic key handed to the base class.
        buttonPanel.add(createHelpButton("maug_subdiagram_node"));
        
        return buttonPanel;
    }
    
    /**
     * Inner class, so it reads the enclosing dialog's state; it only narrows when a cell may be
     * edited.
     */
    private class SubDiagramInputValueCellEditor extends ValueCellEditor {
        
        public SubDiagramInputValueCellEditor(VariableTablePanel varTable, int col,
            FlowInterface flow, Object varContext) {
            
            super(varTable, col, flow, varContext);
        }
        
        protected boolean isEditable(JTable table, Object value, boolean isSelected,
            int row, int column) {
            
            // inputs of variable type 10 are not editable
            IBVariableDO var = (IBVariableDO)_varTable.getVariables().get(
                _varTable.getTable().convertMARowIndexToMAModel(row));
            // The view row is converted to a model index before lookup, so the right variable is
            // found even if rows are displayed in another order. A type-10 variable is never
            // editable; any other row falls through to the base check.
            if ((var != null) && (var.getType() == 10)) {
                return false;
            }
            
            return super.isEditable(table, value, isSelected, row, column);
        }
    }
}
