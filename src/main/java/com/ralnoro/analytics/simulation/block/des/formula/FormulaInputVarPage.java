package com.ralnoro.analytics.simulation.block.des.formula;

import com.ralnoro.analytics.simulation.block.BlockUtilities;
import com.ralnoro.analytics.simulation.block.InPort;
import com.ralnoro.analytics.simulation.visual.SimTabbedPage;
import com.ralnoro.analytics.simulation.visual.TableEditorPanel;

import java.awt.BorderLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultCellEditor;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ChangeListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * This class manages the input variables GUI component for the Formula
 * class.
 */
@SuppressWarnings({"SameReturnValue", "serial"})
public class FormulaInputVarPage extends SimTabbedPage {
    // Resource file key strings.
    private static final String INPUT_VARS_TABLE_NAME = "input.vars.table.txt";
    private static final String ADD_LABEL = "add.button.label.txt";
    private static final String ADD_TOOLTIP = "add.button.tooltip.txt";
    private static final String REMOVE_LABEL = "remove.button.label.txt";
    private static final String REMOVE_TOOLTIP  = "remove.button.tooltip.txt";
    private static final String UP_LABEL = "up.button.label.txt";
    private static final String UP_TOOLTIP  = "up.button.tooltip.txt";
    private static final String DOWN_LABEL = "down.button.label.txt";
    private static final String DOWN_TOOLTIP  = "down.button.tooltip.txt";    
    private static final String RESULT_TYPE_LABEL = "result.type.label.txt";
    private static final String INPUT_VAR_LABEL = "input.variable.label.txt";
    private static final String EXPRESSION_LABEL = "expression.label.txt";
    private static final String RESULT_NUMBER = "result.number.txt";
    private static final String RESULT_STRING = "result.string.txt";
    private static final String RESULT_BOOLEAN = "result.boolean.txt";
    private static final String LAZY_LOADING_LABEL_TXT = "lazy.loading.label.txt";
    private static final String INIT_ERROR_MSG = "init.error.gui.msg.txt";
    private static final String FORMULA_ERROR_MSG = "formula.error.gui.msg.txt";
    private static final String PROBLEM_VALIDATING_MSG = "problem.validating.msg.txt";
    private static final String SAVE_QUESTION_MSG = "save.question.msg.txt";
    // Input variables table.
    private JTable _ivarTable;
    // Lazy loading button.
    protected JCheckBox _lazyLoadingBtn;
    // Formula object passes in from the dialog used to configure this block.
    private Formula _formula;
    // Expression area.
    private JTextArea _expressionArea;
    // Result type buttons.
    private JRadioButton _numResultBtn;
    private JRadioButton _strResultBtn;
    private JRadioButton _boolResultBtn;
    // Working copy of the formula built from the page data for validation.
    private Formula _formulaCopy;

    /**
     * Create a FormulaInputVarPage object with the given
     * ChangeListener.
     *
     * @param listener  A change listener.
     */
    public FormulaInputVarPage (ChangeListener listener) {
        super(listener);
    }

    /**
     * Create a FormulaInputVarPage object.
     *
     */
    public FormulaInputVarPage () {
        super();
    }

    /**
     * Configure this SimTabbedPage with a Formula object.
     *
     * @param block  A Formula object.
     */
    public void init (Object block) {
        if (block == null || !(block instanceof Formula)) {
            throw new IllegalArgumentException(Formula.getResourceString(Formula.class, INIT_ERROR_MSG));
        }

        _formula = (Formula) block;
        createComponents();

        // setSelected fires no action event, so loading the stored value does not mark the page as
        // modified. The button only exists after createComponents.
        _lazyLoadingBtn.setSelected(_formula.isLazyLoading());
        // disable the lazy loading buttons if this formula does not have input variables defined as "Port"
        this.updateLazyLoadingBtn();
    }

    /**
     * Generate the layout for this tab.
     */
    public void createComponents() {
        setLayout(new BorderLayout());
        JPanel mainPanel = new JPanel(new BorderLayout(10,10));
        add(mainPanel, BorderLayout.CENTER);
        mainPanel.setBorder(new EmptyBorder(5,5,5,5));
        
        JPanel varPanel = createInputVariablesPanel();
        JPanel expPanel = createExpressionPanel();
        JSplitPane splitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT);
        splitPane.setOneTouchExpandable(true);
        splitPane.setLeftComponent(varPanel);
        splitPane.setRightComponent(expPanel);
        // The top pane gets 38.2% of any extra height. Example: 100 extra pixels give 38 to the
        // variables and 62 to the expression.
        splitPane.setResizeWeight(.382);
        
        mainPanel.add(splitPane, BorderLayout.CENTER);
    }

    /**
     * Create the input variables panel.
     * 
     * @return The input variables panel.
     */
    protected JPanel createInputVariablesPanel() {
        // Input variables table.
        FormulaInputVarTableModel ivarModel = new FormulaInputVarTableModel(_formula);        
  	    ivarModel.addTableModelListener(new OnVariableChange());
  	    _ivarTable = new JTable(ivarModel);
  	    _ivarTable.getAccessibleContext().setAccessibleName(_formula.getResourceString(INPUT_VARS_TABLE_NAME));
  	    // With automatic column creation off, a structure change in the model does not rebuild the
  	    // columns and bring back the hidden one.
  	    _ivarTable.setAutoCreateColumnsFromModel(false);
        // The column is looked up before it is removed from the view. It stays in the model, so
        // model indexes are unaffected.
        TableColumn hiddenColumn = _ivarTable.getColumn("Hidden Variable");
        _ivarTable.getColumnModel().removeColumn(hiddenColumn);
  	    // Set the Type column's cell editor.
        JComboBox typeCombo = new JComboBox<>(FormulaInputVarTableModel.variableTypeNames);
        TableColumn tc = _ivarTable.getColumn(ivarModel._typeHeading);
  	    if (tc != null) {
            tc.setCellEditor(new DefaultCellEditor(typeCombo));
  	    }
  	    // Set the Source column's cell editor.
        JComboBox srcCombo = new JComboBox<>(FormulaInputVarTableModel.sourceTypeNames);
        tc = _ivarTable.getColumn(ivarModel._sourceHeading);
  	    if (tc != null) {
            tc.setCellEditor(new InputSrcCellEditor(srcCombo));
  	    }
  	    // Set the Name column's cell editor.
        JTextField nameField = new JTextField();
	    tc = _ivarTable.getColumn(ivarModel._nameHeading);
  	    if (tc != null) {
            tc.setCellEditor(new FormulaInputVarNameEditor(nameField));
  	    }
        // The renderer is the table's shared default for String cells, so every String column is
        // centred.
        DefaultTableCellRenderer dr = (DefaultTableCellRenderer) _ivarTable.getDefaultRenderer(String.class);
        dr.setHorizontalAlignment(SwingConstants.CENTER);
        // Put the input var table into a titled panel.
        JPanel inputVarsPanel = new JPanel(new BorderLayout());
        inputVarsPanel.setBorder(new TitledBorder(_formula.getResourceString(INPUT_VAR_LABEL)));
        
        TableEditorPanel panel = new TableEditorPanel(_ivarTable, true, true, false, false) {
            /**
             * Action taken after a row is added.
             *
             * Fills the new row with a newly named input variable.
             */
            @Override
            protected void rowAdded(int row ) {
                FormulaInputVarTableModel ivarModel = (FormulaInputVarTableModel) FormulaInputVarPage.this._ivarTable.getModel();
                // A new row starts with a generated name and type and source both 1. It is marked
                // modified here because the row is not yet a saved variable.
                InputFormulaVariable var = new InputFormulaVariable(ivarModel.createNewVariableName(),
                                                                    1,
                                                                    1);
                ivarModel.setVar(var, row);
                FormulaInputVarPage.this.setModified(true);
            }

            /**
             * Action taken after one or more rows are removed
             *
             * Cancels any cell editing and marks the page as modified.
             */
            @Override
            protected void rowRemoved(int row) {
                // An open cell editor is discarded, so it does not commit a value into a row that
                // no longer exists.
                FormulaInputVarPage.this._ivarTable.editingCanceled(null);
                FormulaInputVarPage.this.setModified(true);
                updateLazyLoadingBtn();
            }
                                
        };
        inputVarsPanel.add(panel);
        JButton addBtn = panel.getAddRowButton();
        addBtn.setText(_formula.getResourceString(ADD_LABEL));
        addBtn.setToolTipText(_formula.getResourceString(ADD_TOOLTIP));
        JButton removeBtn = panel.getRemoveRowButton();
        removeBtn.setText(_formula.getResourceString(REMOVE_LABEL));
        removeBtn.setToolTipText(_formula.getResourceString(REMOVE_TOOLTIP));
        JButton upBtn = panel.getMoveRowUpButton();
        upBtn.setText(_formula.getResourceString(UP_LABEL));
        upBtn.setToolTipText(_formula.getResourceString(UP_TOOLTIP));
        JButton downBtn = panel.getMoveRowDownButton();
        downBtn.setText(_formula.getResourceString(DOWN_LABEL));
        downBtn.setToolTipText(_formula.getResourceString(DOWN_TOOLTIP));
        // Add the lazy loading button.
        _lazyLoadingBtn = new JCheckBox(_formula.getResourceString(LAZY_LOADING_LABEL_TXT));
        Insets insets = _lazyLoadingBtn.getInsets();
        // Zeroing only the left inset lines the check box up with the panel's left edge. The other
        // sides keep their padding.
        insets.left = 0;
        _lazyLoadingBtn.setBorder(new EmptyBorder(insets));
        inputVarsPanel.add(_lazyLoadingBtn, BorderLayout.SOUTH);
        _lazyLoadingBtn.addActionListener(new ActionListener() {
            public void actionPerformed (ActionEvent e) {
                setModified(true);
            }
        });
    
        return inputVarsPanel;
    }  // createInputVariablesPanel

    /**
     * Create the expression panel.
     * 
     * @return The expression panel
     */
    protected JPanel createExpressionPanel() {
        // Create the expression panel.
        JPanel expPanel = new JPanel();
        expPanel.setBorder(new TitledBorder(_formula.getResourceString(EXPRESSION_LABEL)));

        expPanel.setLayout(new BoxLayout(expPanel, BoxLayout.Y_AXIS));
        _expressionArea = new JTextArea(3, 40);
        _expressionArea.setMargin(new Insets(5, 5, 5, 5));
        // The text is set before the listener is attached, so loading the stored expression does
        // not mark the page as modified.
        _expressionArea.setText(_formula.getExpression());
        OnExpressionChange updateExpListener = new OnExpressionChange();
        _expressionArea.getDocument().addDocumentListener(updateExpListener);
        JScrollPane expScrollArea = new JScrollPane(_expressionArea);
        expScrollArea.setAlignmentX(0);
        expPanel.add(expScrollArea);

        // Create the result type panel.
        JPanel resultPanel = new JPanel();
        resultPanel.setLayout(new BoxLayout(resultPanel, BoxLayout.X_AXIS));
        resultPanel.setAlignmentX(0);
        resultPanel.add(new JLabel(_formula.getResourceString(RESULT_TYPE_LABEL)));

        OnResultTypeChange updateRTListener = new OnResultTypeChange();
        _numResultBtn = new JRadioButton(_formula.getResourceString(RESULT_NUMBER));
        _numResultBtn.addActionListener(updateRTListener);
        _strResultBtn = new JRadioButton(_formula.getResourceString(RESULT_STRING));
        _strResultBtn.addActionListener(updateRTListener);
        _boolResultBtn = new JRadioButton(_formula.getResourceString(RESULT_BOOLEAN));
        _boolResultBtn.addActionListener(updateRTListener);    
        ButtonGroup resultType = new ButtonGroup();
        resultType.add(_numResultBtn);
        resultType.add(_strResultBtn);
        resultType.add(_boolResultBtn);    
        resultPanel.add(_numResultBtn);
        resultPanel.add(_strResultBtn);
        resultPanel.add(_boolResultBtn);
    
        // Result types: 1 = number, 2 = boolean, 3 = string.
        int formulaRT = _formula.getResultType();
        // Unknown result types leave all three buttons unselected.
        switch (formulaRT) {
            case 1:
                _numResultBtn.setSelected(true);
                break;
            case 2:
                _boolResultBtn.setSelected(true);
                break;
            case 3:
                _strResultBtn.setSelected(true);
                break;
            default:
        }    
        expPanel.add(resultPanel);
    
        return expPanel;
    }  // createExpressionPanel
    
    /**
     * An Apply button action has triggered an update of Block's field values.
     *
     * Copies the validated page data into the Formula and reorders its ports.
     */
    public void onApply () {
        String errorMessage = null;

        // This also builds _formulaCopy, which every step after the dialog reads from. onApply
        // must not skip it.
        errorMessage = validatePageData();
        if (errorMessage != null) {
            // Notify the user that there is an error with the data on the page, and give them
            // the options to save anyway or cancel.
            int userResponse = JOptionPane.showConfirmDialog(SwingUtilities.getWindowAncestor(_numResultBtn),
                                                             (errorMessage + _formula.getResourceString(SAVE_QUESTION_MSG)),
                                                             _formula.getResourceString(FORMULA_ERROR_MSG),
                                                             JOptionPane.YES_NO_OPTION,
                                                             JOptionPane.ERROR_MESSAGE);
            // Only an explicit No aborts. Yes, or closing the dialog, which returns CLOSED_OPTION,
            // goes on and saves the page data despite the errors.
            if (userResponse == JOptionPane.NO_OPTION) {
                _formulaCopy.dispose();
                _formulaCopy = null;
                return;
            }
        }
    
        // Get rid of the deleted formula input variables in the table.
        ((FormulaInputVarTableModel)_ivarTable.getModel()).clearDeleted();

        // Set the current expression.
        _formula.setExpression(_formulaCopy.getExpression());
                
        List oldIVars = _formula.getInputVariables();
        List newIVars = _formulaCopy.getInputVariables();
    
        // Split the old variables into those kept unchanged in the new set and those changed or removed.
        List<String> unchangedIVarNames = new ArrayList<>();
        List<String> changedIVarNames = new ArrayList<>();
        // Old variables are sorted by whether the new set holds one with the same name, source and
        // type. Subtype is not compared, so a change only in subtype leaves the old variable in
        // place. Example: old {a, b}, new {a with another type, c}: "a" and "b" are changed,
        // nothing is unchanged.
        for (int i = 0; i < oldIVars.size(); i++) {
            InputFormulaVariable matchingNewIVar = null;
            InputFormulaVariable oldIVar = (InputFormulaVariable) oldIVars.get(i);
            String oldIVarName = oldIVar.getName();
            int oldIVarSource = oldIVar.getSource();
            int oldIVarType = oldIVar.getType();
            for (int j = 0; j < newIVars.size() && matchingNewIVar == null; j++) {
                InputFormulaVariable newIVar = (InputFormulaVariable) newIVars.get(j);
                String newIVarName = newIVar.getName();
                int newIVarSource = newIVar.getSource();
                int newIVarType = newIVar.getType();
                if (oldIVarName.equals(newIVarName) &&
                    oldIVarSource == newIVarSource &&
                    oldIVarType == newIVarType) {
                    matchingNewIVar = newIVar;
                }
            }
            if (matchingNewIVar != null) {
                unchangedIVarNames.add(oldIVar.getName());
            } else {
                changedIVarNames.add(oldIVar.getName());
            }
        }
        // Remove unchanged ones from the copy and changed ones from the formula.
        for (String unchangedIVarName1 : unchangedIVarNames) {
            _formulaCopy.deleteInputVariable(unchangedIVarName1);
        }
        for (String changedIVarName : changedIVarNames) {
            _formula.deleteInputVariable(changedIVarName);
        }

        // New variables are appended after the kept ones. The formula's order can then differ from
        // the table's, which is why the ports are reordered below.
        List ivars = _formulaCopy.getInputVariables();
        for (int i = 0; i < ivars.size(); i++) {
            InputFormulaVariable ivar = (InputFormulaVariable) ivars.get(i);
            // A fresh variable is built rather than moving the copy's own object, because
            // _formulaCopy is disposed below.
            InputFormulaVariable ivarCopy = new InputFormulaVariable(ivar.getName(), ivar.getType(), ivar.getSource());
            ivarCopy.setSubtype(ivar.getSubtype());    
            _formula.addInputVariable(ivarCopy);
        }
    
        // Set result type.
        if (_formula.getResultType() != _formulaCopy.getResultType()) {
            _formula.setResultType(_formulaCopy.getResultType());
        }
    
        // Set lazy loading boolean.
        if (_formula.isLazyLoading() != _formulaCopy.isLazyLoading()) {
            _formula.setLazyLoading(_formulaCopy.isLazyLoading());
        }
    
        // The copy is released once its data has been moved, so _formulaCopy is null between
        // applies until validatePageData runs again.
        setModified(false);
        _formulaCopy.dispose();
        _formulaCopy = null;

        // reorderPorts so the value of Formula.getPorts is in the same order as the "Port" sources on the dialog    
        ArrayList<InPort> varPorts = new ArrayList<>();
        oldIVars = _formula.getInputVariables();
        for (int i=0; i < oldIVars.size(); i++ ) {
            InputFormulaVariable ivar = (InputFormulaVariable) oldIVars.get(i);
            // Source 0 marks a variable fed from an input port. Only those variables carry ports
            // to reorder.
            if (ivar.getSource() == 0)
                varPorts.add(ivar.getInPort());
        }

        if (varPorts.size() > 0 ) {
            FormulaInputVarTableModel tm = (FormulaInputVarTableModel) _ivarTable.getModel();
            final int sourceColumn = _ivarTable.getColumn(tm._sourceHeading).getModelIndex();
            final int nameColumn = _ivarTable.getColumn(tm._nameHeading).getModelIndex();
            InPort[] newOrderedPorts = new InPort[varPorts.size()];
            int portIdx=0;
            int row = 0;
            
            // Ports are taken in table row order. A port whose id equals the trimmed name of a
            // "Port" row fills the next slot. Example: rows y(Port), k(Constant), x(Port) give
            // ports y, x.
            for ( row=0; row < _ivarTable.getRowCount(); row++) {
                Object source = tm.getValueAt(row, sourceColumn);
                if ( "Port".equals(source)  ) {
                    String name = (String) tm.getValueAt(row, nameColumn);
                    if ( name != null) {
                        name = name.trim();
                        
                        for ( InPort port: varPorts ) {
                            if (port != null && port.getId().equals(name) ) {
                                newOrderedPorts[portIdx++] = port;
                                break;
                            } 
                        }
                    }
                }
            }
            BlockUtilities.reorderPorts(_formula, newOrderedPorts);
        }
    }  // method onApply

    /**
     * Read in the variables and the expression, map these entities into a copy of the Formula and collect
     * the error messages of any exceptions or validation problems the user's selections cause.
     * 
     * @return The error message to be shown the user, or null if there is none.
     */
    String validatePageData () {
        StringBuffer errorMessageBuffer = new StringBuffer();
    
        _formulaCopy = new Formula();

        FormulaInputVarTableModel ivarModel = (FormulaInputVarTableModel) _ivarTable.getModel();
        List ivars = ivarModel.getVariables();
        // A variable the copy rejects is skipped and its exception text is collected, so one bad
        // row does not stop the rest from being checked.
        for (int i = 0; i < ivars.size(); i++) {
            InputFormulaVariable ivar = (InputFormulaVariable) ivars.get(i);
            try {
                InputFormulaVariable ivarCopy = new InputFormulaVariable(ivar.getName(), ivar.getType(), ivar.getSource());
                ivarCopy.setSubtype(ivar.getSubtype());        
                _formulaCopy.addInputVariable(ivarCopy);
            } catch (Exception e) {
                errorMessageBuffer.append(e.getMessage());
                errorMessageBuffer.append("\n");
            }
        }
    
        // Set expression.
        _formulaCopy.setExpression(_expressionArea.getText());
    
        // Set result type.
        int resultType;
        // Number maps to 1, string to 3, and anything else to 2 (boolean). This includes the case
        // where no button is selected, which happens when the stored result type was outside 1..3.
        if (_numResultBtn.isSelected()) {
            resultType = 1;
        } else if (_strResultBtn.isSelected()) {
            resultType = 3;
        } else {
            resultType = 2;
        }
    
        try {
            _formulaCopy.setResultType(resultType);
        } catch (Exception e) {
            errorMessageBuffer.append(e.getMessage());
            errorMessageBuffer.append("\n");
        }

        // When no input comes from a port, the copy keeps the block's stored lazy loading value.
        if(_lazyLoadingBtn.isEnabled()) {
            _formulaCopy.setLazyLoading(_lazyLoadingBtn.isSelected());
        } else {
            _formulaCopy.setLazyLoading(_formula.isLazyLoading());
        }
    
        // The returned text is used only as a flag. The message added is the generic resource
        // string.
        String errorMessage = _formulaCopy.validateFormula();
        if (errorMessage != null) {
            errorMessageBuffer.append(_formulaCopy.getResourceString(PROBLEM_VALIDATING_MSG));
            errorMessageBuffer.append("\n");
        }
    
        errorMessage = errorMessageBuffer.toString();
        // An empty buffer becomes null, which is what onApply tests for "no errors".
        if (errorMessage.length() == 0) {
            errorMessage = null;
        }
    
        return errorMessage;    
    }  // validatePageData

    // enable lazy loading button ONLY if there is an input variable defined as PORT
    protected void updateLazyLoadingBtn () {
        // This is called from the table listener, which is registered before the check box is
        // created, so it can run while the box is still null.
        if ( _lazyLoadingBtn != null ) {
            boolean found = false;
            FormulaInputVarTableModel ivarModel = (FormulaInputVarTableModel)_ivarTable.getModel();
            for ( int row = 0; !found && row  < ivarModel.getRowCount(); row++) {
                // Model column 2 holds the variable source.
                Object sourceType = ivarModel.getValueAt(row, 2);
                if ( "Port".equals(sourceType) )
                    found = true;
            }
            // Disabling the box does not change its selected state. The stored value is only
            // ignored in validatePageData.
            _lazyLoadingBtn.setEnabled(found);
        }
    }
    
    /**
     * Responds to changes to the variables table.
     * Marks the page as modified and updates the lazy loading button.
     */
    class OnVariableChange implements TableModelListener {

        public void tableChanged(TableModelEvent e) {
            // Any table change, including rows added, removed or moved, marks the page as modified
            // and rechecks for port sources.
            setModified(true);
            updateLazyLoadingBtn();
        }
    }  // class OnVariableChange

    /**
     * Responds to changes to the expression.
     * Marks the page as modified.
     */
    class OnExpressionChange implements DocumentListener {
        public void changedUpdate(DocumentEvent e) {
            setModified(true);
        }

        public void removeUpdate(DocumentEvent e) {
            setModified(true);
        }

       public void insertUpdate(DocumentEvent e) {
            setModified(true);
        }
    }  // class OnExpressionChange

    /**
     * Responds to changes to the result type.
     * Marks the page as modified.
     */
    class OnResultTypeChange implements ActionListener {
        /**
         * Fired only by user clicks, since setSelected during setup sends no action event.
         */
        public void actionPerformed(ActionEvent ae) {
            setModified(true);
        }
    }  // class OnResultTypeChange
}
