/*
 * Lets the user give a value to one output variable, either by picking an existing variable from a
 * tree or by entering a literal value. The constructor stores the variable, initial value, flow
 * client, context and table panel, then builds the UI. createCenterPanel sets the radio buttons
 * from those inputs and calls updateValuePanel, which swaps in the value panel that matches the
 * selected button. Validation, control states, focus and the result are all handed through
 * ValuePanelInterface to whichever panel is current, so _valuePanel must always hold a component
 * that implements that interface. Without a flow client only literal entry is offered.
 */
package com.ralnoro.analytics.crm.app.diagram.inbound;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.Const;
import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * Dialog to collect a value for a variable.
 */
public class VariableValueDialog extends BaseDialog {

    /**
     * Read-only fields that show the variable's name and its type label.
     */
    private JTextField _nameField;
    private JTextField _typeField;
    /**
     * Mutually exclusive choice between picking a variable and entering a value; the listeners on
     * both buttons rebuild the value panel.
     */
    private JRadioButton _variableRB;
    private JRadioButton _valueRB;
    /**
     * The GridBag panel built by createCenterPanel; updateValuePanel removes and re-adds the value
     * row on it.
     */
    private JPanel _contentPanel;
    private JLabel _valueLabel;
    /**
     * The value panel now on screen, either _entryValuePanel or _treeValuePanel; every delegating
     * method casts it to ValuePanelInterface.
     */
    private JComponent _valuePanel;
    private IBVariableDO _outputVar;
    private Object _initValue;
    private FlowInterface _flow;
    /**
     * Passed unchanged to the TreeValuePanel when that panel is first built.
     */
    private Object _varContext;
    /**
     * Both panels are created on first use and then reused, so switching the radio buttons back
     * and forth keeps whatever the user had entered or selected in each.
     */
    private TreeValuePanel _treeValuePanel;
    private JComponent _entryValuePanel;
    private VariableTablePanel _varTable;

    /**
     * var must be non-null because its name is read for the title and the fields; flow may be
     * null, which turns off variable selection.
     */
    public VariableValueDialog(Frame owner,
                                    IBVariableDO var, 
                                    Object initValue,
                                    FlowInterface flow,
                                    Object varContext,
                                    VariableTablePanel varTable) {
        super(owner);
        setTitle(AppResources.getResource("VariableValueDialog.title.fmt", new Object[]{var.getName()}));
        _outputVar = var;
        _initValue = initValue;
        _flow = flow;
        _varContext = varContext;
        _varTable = varTable;
        // Runs after every field is assigned because building the panels reads _outputVar,
        // _initValue and _flow.
        init();
    }
    
    /**
     * Get the flow client object.
     */
    public FlowInterface getFlow() {
        return _flow;
    }
    
    /**
     * Retrieve the selected value
     */
    public Object getSelectedValue() {
        // Returns the value from whichever panel the selected radio button currently shows.
        return ((ValuePanelInterface)_valuePanel).getValue();
    }
    
    // ----------------- static functions for inspecting a VariableValueDO object

    /**
     * Test if the given variableValue object is user entered or it is built from 
     * an existing variable or object attribute
     */
    static public boolean isVariableValue(Object value) {
        // Null, or any object that is not an IBVariableValueDO, counts as a user-entered value.
        boolean rval = false;
        if (value instanceof IBVariableValueDO) {
            rval = ((IBVariableValueDO)value).isVarInfo();
        }
        return rval;
    }
    
    @Override
	public void setOKButtonEnabled(boolean enabled) {
		super.setOKButtonEnabled(enabled);
	}
    
    // ----------------------------------------- BaseDialog Methods ----------------

    @Override
    protected boolean validateData() {
        // OK is accepted only if the current value panel accepts its contents.
        return ((ValuePanelInterface)_valuePanel).validateData();
    }

    @Override
    protected void updateControlStates() {
        // OK is enabled first so that the value panel's own update, which runs next, can still
        // turn it off.
        setOKButtonEnabled(true);
        ((ValuePanelInterface)_valuePanel).updateControlStates();
    }

    @Override
    protected void dialogOpened() {
        // Puts keyboard focus in the value editor when the dialog appears.
        _valuePanel.requestFocus();
    }
    // ----------------------------------------- private Methods ----------------
    
    /**
     * Initialize dialog components
     */
    private void init() {
        JPanel mainPanel = new JPanel(new BorderLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(10,10,10,10));
        mainPanel.add(createCenterPanel(),BorderLayout.CENTER);
        mainPanel.add(createButtonPanel(),BorderLayout.SOUTH);
        getContentPane().add(mainPanel,BorderLayout.CENTER);
        // Called last, after createButtonPanel has built the OK button that this method enables.
        updateControlStates();
    }
    
    /**
     * Create the middle/center panel of the dialog
     */
    private JPanel createCenterPanel() {
        JPanel panel = new JPanel(new GridBagLayout());
        // One constraints object is reused for every row; forLabel and forField reset each field
        // they use, so no setting carries over from the previous component.
        GridBagConstraints gc = new GridBagConstraints();
        //
        // name label and text
        //
        JLabel nameLabel = new JLabel(AppResources.getResource("VariableValueDialog.name.control.label"));
        panel.add(nameLabel,forLabel(gc));
        _nameField = new JTextField(_outputVar.getName());
        _nameField.setEditable(false);
        panel.add(_nameField,forField(gc));
        //
        // type label and text
        //
        JLabel typeLabel = new JLabel(AppResources.getResource("VariableValueDialog.type.control.label"));
        panel.add(typeLabel,forLabel(gc));
        _typeField = new JTextField(AppHelper.getVariableTypeLabel(_outputVar.getType()));
        _typeField.setEditable(false);
        panel.add(_typeField,forField(gc));
        //
        // specify label, select button and enter button
        //
        JLabel specifyValueLabel = new JLabel(AppResources.getResource("VariableValueDialog.specifyValue.control.label"));
        panel.add(specifyValueLabel,forLabel(gc));
        //
        _variableRB = new JRadioButton(AppResources.getResource("VariableValueDialog.selectVariable.radio.label"));
        // With the border removed, the radio buttons line up with the labels and fields above
        // them.
        _variableRB.setBorder(null);
        _variableRB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateValuePanel();
                updateControlStates();
            }
        });
        // The anchor is still WEST from forLabel; the first button takes one cell and the second
        // ends the row with REMAINDER.
        gc.weightx = 0.0;
        gc.gridwidth = 1;
        gc.fill = GridBagConstraints.NONE;
        gc.insets = new Insets(0,0,10,20);
        panel.add(_variableRB,gc);
        //
        _valueRB = new JRadioButton(AppResources.getResource("VariableValueDialog.enterValue.radio.label"));
        _valueRB.setBorder(null);
        _valueRB.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                updateValuePanel();
                updateControlStates();
            }
        });
        gc.weightx = 1.0;
        gc.gridwidth = GridBagConstraints.REMAINDER;
        gc.insets = new Insets(0,0,10,0);
        panel.add(_valueRB,gc);

        //
        // put in button group
        ButtonGroup group = new ButtonGroup();
        group.add(_variableRB);
        group.add(_valueRB);
        //
        // initialize button states
        // if there is no variable support then make the select button invisible
        if (variablesSupported() == false) {
            specifyValueLabel.setVisible(false);
            _variableRB.setVisible(false);
            //
            _valueRB.setVisible(false);
            _valueRB.setSelected(true);
        } else if (_initValue != null && isVariableValue(_initValue) == false) {
            // otherwise select the variable or value button based on the type of initial value object
            _valueRB.setSelected(true);
        } else {
            _variableRB.setSelected(true);
        }
        // variables of type 10 offer no choice between variable and value
        if (_outputVar.getType() == 10) {
            // The selection made above is kept; only the choice controls are hidden.
            specifyValueLabel.setVisible(false);
            _variableRB.setVisible(false);
            _valueRB.setVisible(false);
        }
        //
        // save reference to value components
        // add value panel to the main content panel
        //
        _contentPanel = panel;
        // Builds the value panel now, so the initial value below has a component to go into.
        updateValuePanel();
        //
        // if there is an initial value
        // then set it on the edit control
        if (_initValue != null) {
            ((ValuePanelInterface)_valuePanel).setValue(_initValue);
        }
        //
        return(panel);
    }
    
        
    /**
     * Update the selected value panel when radio buttons change
     */
    private void updateValuePanel() {
        // Removes the previous value row, so each call leaves exactly one label and one value
        // panel on the content panel.
        if (_valueLabel != null) {
            _contentPanel.remove(_valueLabel);
        }
        if (_valuePanel != null) {
            _contentPanel.remove(_valuePanel);
        }
        // With default RELATIVE grid positions and the previous row ended by REMAINDER, the label
        // and the panel form a new last row.
        GridBagConstraints gc = new GridBagConstraints();
        gc.anchor = GridBagConstraints.NORTHWEST;
        gc.weighty = 1.0; // push all extra space to the bottom
        if (_valueRB.isSelected()) {
            // Array variables are edited as a list in a table that grows in both directions.
            if (_outputVar.isArray()) {
                _valueLabel = new JLabel(AppResources.getResource("VariableValueDialog.listContents.control.label"));
                gc.insets = new Insets(8,0,10,5);
                _contentPanel.add(_valueLabel,gc);
                //
                if (_entryValuePanel == null) {
                    // _outputVar never changes, so the branch that first creates _entryValuePanel
                    // is taken on every later call, and the cached panel is always of the matching
                    // kind.
                    _entryValuePanel = new TableValuePanel(_outputVar.getType(),_varTable);
                }
                _valuePanel = _entryValuePanel;
                gc.weightx = 1.0;
                gc.gridwidth = GridBagConstraints.REMAINDER;
                gc.fill = GridBagConstraints.BOTH;
                gc.insets = new Insets(5,0,0,0); // remove left, bottom, right
                _contentPanel.add(_valuePanel,gc);
            } else {
                _valueLabel = new JLabel(AppResources.getResource("VariableValueDialog.value.control.label"));
                gc.insets = new Insets(8,0,10,5);
                _contentPanel.add(_valueLabel,gc);
                //
                // type 2 is offered as a true/false choice
                if (_outputVar.getType() == 2) { 
                    if (_entryValuePanel == null) {
                        // Type code 2 shows a combo limited to Boolean.TRUE and Boolean.FALSE.
                        _entryValuePanel = new ComboValuePanel(new Object[]{Boolean.TRUE,Boolean.FALSE},_varTable);
                    }
                    _valuePanel = _entryValuePanel;
                } else {
                    if (_entryValuePanel == null) {
                        _entryValuePanel = new TextFieldValuePanel(_outputVar.getType(),_varTable);
                    }
                    _valuePanel = _entryValuePanel;
                }
                gc.weightx = 1.0;
                gc.gridwidth = GridBagConstraints.REMAINDER;
                gc.fill = GridBagConstraints.HORIZONTAL;
                gc.insets = new Insets(5,0,0,0); // remove left, bottom, right
                _contentPanel.add(_valuePanel,gc);
            }
        } else {
            _valueLabel = new JLabel(AppResources.getResource("VariableValueDialog.value.control.label"));
            gc.insets = new Insets(5,0,0,5);
            _contentPanel.add(_valueLabel,gc);
            //
            if (_treeValuePanel == null) {
                // The variable picker receives the flow client and the context it needs to list
                // selectable variables.
                _treeValuePanel = new TreeValuePanel(_outputVar.getType(),_flow,_varContext,_varTable);
            }
            _valuePanel = _treeValuePanel;
            gc.weightx = 1.0;
            gc.gridwidth = GridBagConstraints.REMAINDER;
            gc.fill = GridBagConstraints.BOTH;
            gc.insets = new Insets(5,0,0,0); // remove left, bottom, right
            _contentPanel.add(_valuePanel,gc);
        }
        // guarantee that the value panel has a preferred size if the variable select button
        // is visible (meaning there is a variable tree to show)
        if (variablesSupported()) {
            // Applied to the entry panel as well whenever a flow client exists, so both panels
            // share the same preferred size.
            _valuePanel.setPreferredSize(new java.awt.Dimension(300,200));
        }
        // The container is already laid out, so swapping its children needs validate to redo the
        // layout and repaint to clear the old components.
        _contentPanel.validate();
        _contentPanel.repaint();
    }
    
     /**
     * Create the bottom button panel
     */
    private JPanel createButtonPanel() {
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel,BoxLayout.X_AXIS));
        buttonPanel.setBorder(BorderFactory.createEmptyBorder(12,0,0,0));
        buttonPanel.add(Box.createHorizontalGlue());
        buttonPanel.add(createOKButton());
        buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
        buttonPanel.add(createCancelButton());
        buttonPanel.add(Box.createHorizontalStrut(Const.BUTTON_GAP));
        buttonPanel.add(createHelpButton("maug_define_var_value"));
        return buttonPanel;
    }
    
    /**
     * Check if the flow client exists.
     */
    private boolean variablesSupported() {
        // A null flow client means no variables can be browsed, so only literal entry is offered.
        return _flow != null;
    }
    
    /**
     * Label cell: one column at natural size, with 20 pixels to its right and 10 below.
     */
    private GridBagConstraints forLabel(GridBagConstraints c) {
        c.anchor = GridBagConstraints.WEST;
        c.weightx = 0.0;
        c.weighty = 0.0;
        c.gridwidth = 1;
        c.fill = GridBagConstraints.NONE;
        c.insets = new Insets(0,0,10,20);
        return c;
    }
 
    /**
     * Field cell: takes the rest of the row and all spare width, stretched horizontally.
     */
    private GridBagConstraints forField(GridBagConstraints c) {
        c.anchor = GridBagConstraints.WEST;
        c.weightx = 1.0;
        c.weighty = 0.0;
        c.gridwidth = GridBagConstraints.REMAINDER;
        c.fill = GridBagConstraints.HORIZONTAL;
        c.insets = new Insets(0,0,10,0);
        return c;
    }
    
}
