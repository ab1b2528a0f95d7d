/*
 * Edits a formula block's input variables, expression, result type and lazy-loading flag on a
 * tabbed property page, and commits the changes only on apply. init stores the block and builds
 * three parts: a table backed by FormulaInputVarTableModel, which holds clones of the block's
 * variables; an expression area; and result-type radio buttons. Every listener only marks the page
 * modified. onApply first calls validatePageData, which rebuilds a scratch Formula copy from the
 * widgets and collects error text, and the user may still save despite errors. The copy is then
 * merged into the live formula, keeping unchanged variables, and the in-ports of port-sourced
 * variables are reordered to match table order.
 */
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
import java.util.Iterator;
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
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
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

public class FormulaInputVarPage extends SimTabbedPage
{
    private final static String INPUT_VARS_TABLE_NAME    = "input.vars.table.txt";
    private final static String NAME_COLUMN_LABEL        = "name.col.label.txt";
    private final static String TYPE_COLUMN_LABEL        = "type.col.label.txt";
    private final static String SOURCE_COLUMN_LABEL      = "source.col.label.txt";
    private final static String ADD_LABEL                = "add.button.label.txt";
    private final static String ADD_TOOLTIP              = "add.button.tooltip.txt";
    private final static String REMOVE_LABEL             = "remove.button.label.txt";
    private final static String REMOVE_TOOLTIP           = "remove.button.tooltip.txt";
    private final static String UP_LABEL                 = "up.button.label.txt";
    private final static String UP_TOOLTIP               = "up.button.tooltip.txt";
    private final static String DOWN_LABEL               = "down.button.label.txt";
    private final static String DOWN_TOOLTIP             = "down.button.tooltip.txt";
    private final static String RESULT_TYPE_LABEL        = "result.type.label.txt";
    private final static String INPUT_VAR_LABEL          = "input.variable.label.txt";
    private final static String EXPRESSION_LABEL         = "expression.label.txt";
    private final static String RESULT_NUMBER            = "result.number.txt";
    private final static String RESULT_STRING            = "result.string.txt";
    private final static String RESULT_BOOLEAN           = "result.boolean.txt";

    private final static String LAZY_LOADING_LABEL_TXT   = "lazy.loading.label.txt";
    private final static String INIT_ERROR_MSG           = "init.error.gui.msg.txt";
    private final static String FORMULA_ERROR_MSG        = "formula.error.gui.msg.txt";
    private final static String PROBLEM_VALIDATING_MSG   = "problem.validating.msg.txt";
    private final static String SAVE_QUESTION_MSG        = "save.question.msg.txt";

    /**
     * Table whose model is a FormulaInputVarTableModel; its hidden fourth model column keeps the
     * InputFormulaVariable object for each row.
     */
    private JTable _ivarTable;

    /**
     * Enabled only while some row has the Port source; see updateLazyLoadingBtn.
     */
    protected JCheckBox _lazyLoadingBtn;

    private Formula _formula;
    private JTextArea _expressionArea;
    private JRadioButton _numResultBtn;
    private JRadioButton _strResultBtn;
    private JRadioButton _boolResultBtn;
    /**
     * Scratch formula built by validatePageData from the current widget values; onApply merges it
     * into _formula, then disposes it and sets it back to null, so it exists only between
     * validation and commit.
     */
    private Formula _formulaCopy;

    public FormulaInputVarPage(ChangeListener listener) {
        super(listener);
    }

    public FormulaInputVarPage() {
        super();
    }

    /**
     * Requires a Formula block; null or any other type raises IllegalArgumentException with a
     * localized message. createComponents must run before the checkbox is set, since the checkbox
     * is created there.
     */
    public void init(Object block)
    {
        if (block == null || !(block instanceof Formula))
        {
            throw new IllegalArgumentException(Formula.getResourceString(Formula.class, INIT_ERROR_MSG));
        }
        else
        {
            _formula = (Formula)block;

            createComponents();

            // The checkbox's initial state comes from the live formula, then its enabled state is
            // recomputed from the table's sources.
            _lazyLoadingBtn.setSelected( _formula.isLazyLoading() );
            updateLazyLoadingBtn();
        }
    }

    /**
     * The variables panel fills the centre and the expression panel sits below it; both read
     * _formula, so init must set it first.
     */
    public void createComponents()
    {
        setLayout(new BorderLayout());

        JPanel mainPanel = new JPanel(new BorderLayout(10,10));
        add(mainPanel, BorderLayout.CENTER);
        mainPanel.setBorder( new EmptyBorder(5,5,5,5) );
        mainPanel.add(createInputVariablesPanel(), BorderLayout.CENTER);
        mainPanel.add(createExpressionPanel(), BorderLayout.SOUTH);
    }

    /**
     * Builds the variable table with add, remove, up and down controls, plus the lazy-loading
     * checkbox under it.
     */
    protected JPanel createInputVariablesPanel() {
        // The model works on copies of the formula's variables, so table edits leave the live
        // formula untouched until onApply.
        FormulaInputVarTableModel ivarModel = new FormulaInputVarTableModel(_formula.getInputVariables());
        ivarModel.addTableModelListener( new OnVariableChange() );
        ivarModel._formula = _formula;

        _ivarTable = new JTable( ivarModel );
        _ivarTable.getAccessibleContext().setAccessibleName( _formula.getResourceString(INPUT_VARS_TABLE_NAME) );
        // Stops JTable from rebuilding columns from the model, which would bring back the hidden
        // column removed below.
        _ivarTable.setAutoCreateColumnsFromModel(false);

        // Hide the hidden variable column
        TableColumn hiddenColumn = _ivarTable.getColumn(ivarModel.HIDDEN_VARIABLE_HEADING);
        // The column is removed only from the view, so the variable objects stay in the model,
        // where getVariables and setValueAt use them.
        _ivarTable.getColumnModel().removeColumn(hiddenColumn);

        // Provide type, source and name editors
        JComboBox typeCombo = new JComboBox( ivarModel.variableTypeNames );
        // Type cells are edited with a combo of the model's type names; the model's setValueAt
        // maps the chosen name back to a numeric type on the row's variable.
        TableColumn column = _ivarTable.getColumn(_formula.getResourceString(TYPE_COLUMN_LABEL));
        if (column != null) {column.setCellEditor(new DefaultCellEditor(typeCombo));}
        JComboBox srcCombo = new JComboBox( ivarModel.sourceTypeNames );
        column = _ivarTable.getColumn(_formula.getResourceString(SOURCE_COLUMN_LABEL));
        // Source cells use InputSrcCellEditor around a combo offering Entity and Port.
        if (column != null) {column.setCellEditor(new InputSrcCellEditor(srcCombo));}
        JTextField  nameField = new JTextField();
        column = _ivarTable.getColumn(_formula.getResourceString(NAME_COLUMN_LABEL));
        if (column != null) {column.setCellEditor(new FormulaInputVarNameEditor(nameField));}

        // Center align text in String cells
        DefaultTableCellRenderer renderer = (DefaultTableCellRenderer)_ivarTable.getDefaultRenderer(String.class);
        renderer.setHorizontalAlignment( SwingConstants.CENTER );

        // Panel holding the variable table and the lazy-loading checkbox
        JPanel inputVarsPanel = new JPanel(new BorderLayout() );
        inputVarsPanel.setBorder( new TitledBorder( _formula.getResourceString(INPUT_VAR_LABEL)) );

        TableEditorPanel panel = new TableEditorPanel(_ivarTable, true, true, false, false)
        {
            protected void rowAdded(int row)
            {
                FormulaInputVarTableModel ivarModel = (FormulaInputVarTableModel)_ivarTable.getModel();
                // New rows get a unique name from the model, type 1 (number) and source 1
                // (entity); the constructor arguments are name, type, source, matching the codes
                // interpretType and interpretSource use.
                InputFormulaVariable var = new InputFormulaVariable( ivarModel.createNewVariableName(), 1, 1 );
                ivarModel.setVar(var, row);
                setModified( true );
            }

            protected void rowRemoved(int row)
            {
                // Cancels any cell edit still open, so a pending edit is dropped rather than
                // applied after the row is gone.
                _ivarTable.editingCanceled(null);
                setModified( true );
                // Removing the last Port row must disable the lazy-loading checkbox again.
                updateLazyLoadingBtn();
            }

        };

        inputVarsPanel.add( panel );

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

        _lazyLoadingBtn = new JCheckBox(_formula.getResourceString(LAZY_LOADING_LABEL_TXT));
        // Reuses the checkbox's current insets with the left inset zeroed, so the box lines up
        // with the panel's left edge.
        Insets insets = _lazyLoadingBtn.getInsets();	//shift box sideways a bit
        insets.left = 0;
        _lazyLoadingBtn.setBorder( new EmptyBorder(insets) );
        inputVarsPanel.add(_lazyLoadingBtn, BorderLayout.SOUTH);
        // Toggling the box only marks the page modified; its value is read later in
        // validatePageData.
        _lazyLoadingBtn.addActionListener( new ActionListener() {
            public void actionPerformed(ActionEvent e)
            {
                setModified( true );
            }
        });

        return inputVarsPanel;
    }

    /**
     * Builds the expression text area and the number, string and boolean radio group, each wired
     * to mark the page modified.
     */
    protected JPanel createExpressionPanel()
    {
        JPanel expPanel = new JPanel();
        expPanel.setBorder( new TitledBorder(_formula.getResourceString(EXPRESSION_LABEL)) );
        expPanel.setLayout(new BoxLayout(expPanel,  BoxLayout.Y_AXIS));

        _expressionArea = new JTextArea( 3, 40 );
        _expressionArea.setMargin(new Insets( 5, 5, 5, 5 ));
        // Text is set before the document listener is added, so loading the stored expression does
        // not mark the page modified.
        _expressionArea.setText(_formula.getExpression());
        OnExpressionChange updateExpListener = new OnExpressionChange();
        _expressionArea.getDocument().addDocumentListener( updateExpListener );

        JScrollPane expScrollArea = new JScrollPane( _expressionArea, ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS, ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER );
        expScrollArea.setAlignmentX(0);
        expPanel.add( expScrollArea );

        JPanel resultPanel = new JPanel();
        resultPanel.setLayout(new BoxLayout(resultPanel,  BoxLayout.X_AXIS));
        resultPanel.setAlignmentX( 0 );
        resultPanel.add( new JLabel(_formula.getResourceString(RESULT_TYPE_LABEL)) );
        OnResultTypeChange updateRTListener = new OnResultTypeChange();
        _numResultBtn = new JRadioButton(_formula.getResourceString(RESULT_NUMBER));
        _numResultBtn.addActionListener( updateRTListener );
        _strResultBtn = new JRadioButton(_formula.getResourceString(RESULT_STRING));
        _strResultBtn.addActionListener( updateRTListener );
        _boolResultBtn = new JRadioButton(_formula.getResourceString(RESULT_BOOLEAN));
        _boolResultBtn.addActionListener( updateRTListener );

        // The button group keeps at most one result type selected.
        ButtonGroup resultType = new ButtonGroup();
        resultType.add(_numResultBtn);
        resultType.add(_strResultBtn);
        resultType.add(_boolResultBtn);

        resultPanel.add( _numResultBtn );
        resultPanel.add( _strResultBtn );
        resultPanel.add( _boolResultBtn );

        // Result types: 1 = number, 2 = boolean, 3 = string
        switch (_formula.getResultType())
        {
            case 1: _numResultBtn.setSelected(true);   break;
            case 2: _boolResultBtn.setSelected(true);  break;
            case 3: _strResultBtn.setSelected(true);   break;
        }

        expPanel.add( resultPanel );
        return expPanel;
    }

    /**
     * Commits the page: validate, ask the user if there are errors, merge the copy into the live
     * formula, then reorder the port inputs.
     */
    public void onApply() {
        String errorMessage = null;

        // Also rebuilds _formulaCopy, which every step below reads.
        errorMessage = validatePageData();

        if( errorMessage != null ) {
            // Only a No answer aborts; Yes, and closing the dialog (which returns CLOSED_OPTION),
            // both continue with the commit.
            int userResponse = JOptionPane.showConfirmDialog( SwingUtilities.getWindowAncestor( _numResultBtn ),
            													errorMessage+_formula.getResourceString(SAVE_QUESTION_MSG),
            													_formula.getResourceString(FORMULA_ERROR_MSG),
            													JOptionPane.YES_NO_OPTION,
            													JOptionPane.ERROR_MESSAGE);

            if ( userResponse == JOptionPane.NO_OPTION ) {
                return;
			}
        }

        // (Re)commit the input var changes to the live formula
        ((FormulaInputVarTableModel)_ivarTable.getModel()).clearDeleted();

        // The expression is copied as entered, even when validation reported errors the user chose
        // to ignore.
        _formula.setExpression( _formulaCopy.getExpression() );

        // Variables whose name, source and type are unchanged stay on the live formula and
        // are dropped from the copy; all other old variables are deleted from the live formula,
        // and the variables remaining on the copy are then added to it.


        // Identify unchanged variables - we have to compare each unchanged old variable against each new variable for matches.
        List oldIVars = _formula.getInputVariables();
        // Worked example: old A(port, number) and B(entity, string); new A(port, number),
        // B(entity, number) and C. A matches on name, source and type, so it stays on the live
        // formula and is dropped from the copy. B has no exact match, so old B is deleted and the
        // new B and C are added afterwards.
        List newIVars = _formulaCopy.getInputVariables();
        List<String> unchangedIVarNames = new ArrayList<String>();
        List<String> changedIVarNames = new ArrayList<String>();

        // Names are collected first and deletions run afterwards, so neither variable list changes
        // while it is being scanned.
        for (int i=0; i<oldIVars.size(); i++) {
          InputFormulaVariable matchingNewIVar = null;
          InputFormulaVariable oldIVar = (InputFormulaVariable)oldIVars.get(i);
          String oldIVarName = oldIVar.getName();
          int oldIVarSource = oldIVar.getSource();
          int oldIVarType = oldIVar.getType();

          // find a match among the new variables
          for (int j=0; j<newIVars.size() && matchingNewIVar==null; j++) {
            InputFormulaVariable newIVar = (InputFormulaVariable)newIVars.get(j);
            String newIVarName = newIVar.getName();
            int newIVarSource = newIVar.getSource();
            int newIVarType = newIVar.getType();
            if (oldIVarName.equals(newIVarName)
            &&  oldIVarSource == newIVarSource
            &&  oldIVarType == newIVarType) {
              matchingNewIVar = newIVar;
            }
          }

          // record whether matching variables were found
          if (matchingNewIVar != null) {
          	// The old and the new variable are identical: keep the old one and drop the new one from the copy
            unchangedIVarNames.add( oldIVar.getName() );
          }
          else {
            // No new variable matches: delete the old one, its new version is added from the copy
            changedIVarNames.add( oldIVar.getName() );
          }
        }

        // now delete the unchanged variables from the copy
        Iterator<String> iter = unchangedIVarNames.iterator();
        // Dropping matches from the copy leaves only new or altered variables to add.
        while ( iter.hasNext() ) {
          _formulaCopy.deleteInputVariable( iter.next() );
        }

        // now delete the changed variables from the live formula
        iter = changedIVarNames.iterator();
        // Deletion is by name, so an old variable whose name reappears with another type or source
        // is removed before its new version is added.
        while ( iter.hasNext() ) {
          _formula.deleteInputVariable( iter.next() );
        }

        // now add the remaining variables to the live formula
        List ivars = _formulaCopy.getInputVariables();
        // Each remaining variable is added as a freshly built object carrying name, type, source
        // and subtype, not the copy's own instance, which is disposed below.
        for (int i=0; i<ivars.size(); i++) {
            InputFormulaVariable ivar = (InputFormulaVariable)ivars.get(i);
            InputFormulaVariable ivarCopy = new InputFormulaVariable ( ivar.getName(), ivar.getType(), ivar.getSource() );
            ivarCopy.setSubtype ( ivar.getSubtype() );
            _formula.addInputVariable( ivarCopy );
        }


        // Result type and lazy flag are written only when they differ from the live values.
        if (_formula.getResultType() != _formulaCopy.getResultType()) {
            _formula.setResultType( _formulaCopy.getResultType() );
        }

        if (_formula.isLazyLoading() != _formulaCopy.isLazyLoading()) {
    	    _formula.setLazyLoading( _formulaCopy.isLazyLoading() );
        }

        // After this the copy is gone, and validatePageData must run again before another merge.
        setModified( false );
        _formulaCopy.dispose();
        _formulaCopy = null;

        // If there's any port vars, re-order the ports to match the order in the table
        ArrayList<InPort> varPorts = new ArrayList<InPort>();
        // Collects the in-ports of every port-sourced (source 0) variable now on the live formula,
        // in the live formula's order.
        oldIVars = _formula.getInputVariables();
        for( int i = 0; i < oldIVars.size(); i++ ) {
           InputFormulaVariable ivar = (InputFormulaVariable)oldIVars.get(i);
           // source 0 = port
           if( ivar.getSource() == 0 ) {
               varPorts.add(ivar.getInPort());
           }
        }

        // Reordering happens only when at least one port variable exists.
        if( varPorts.size() > 0 ) {
            // Get the indexes of the columns we'd like to query
            int sourceColumn = _ivarTable.getColumn(_formula.getResourceString(SOURCE_COLUMN_LABEL)).getModelIndex();
            int nameColumn = _ivarTable.getColumn(_formula.getResourceString(NAME_COLUMN_LABEL)).getModelIndex();

            // The array length equals the number of port variables; if fewer table rows find a
            // matching port, the trailing slots stay null.
            InPort[] newOrderedPorts = new InPort[varPorts.size()];
            int portIdx = 0;

            // Loop through the rows of the table, finding port based input variables
            for( int row = 0; row < _ivarTable.getRowCount(); row++ ) {
                Object source = _ivarTable.getModel().getValueAt(row,sourceColumn);
                if( FormulaInputVarTableModel.PORT_SOURCE.equals(source) ) {
                    String name = (String)_ivarTable.getModel().getValueAt(row,nameColumn);
                    if (name != null) {
                    	name = name.trim();

                    	// Find the Port with this variable name, add it to the list.
                    	for( InPort port : varPorts ) {
                    		if (port != null && port.getId().equals(name)) {
                    			newOrderedPorts[portIdx++] = port;
                    			break;
                    		}
                    	}
                    }
                }
            }

            // Set the ports on the formula block
            BlockUtilities.reorderPorts( _formula, newOrderedPorts );
        }
    }

    /**
     * Rebuilds _formulaCopy from the table, expression and buttons, and returns all error text
     * joined by newlines, or null when there is none.
     */
    String validatePageData()
    {
        // Construct a copy of the formula
        StringBuffer errorMessageBuffer = new StringBuffer();
        if (_formulaCopy != null)
        {
            // The previous copy is disposed before it is replaced, since this runs on every apply
            // attempt.
            _formulaCopy.dispose();
        }
        _formulaCopy = new Formula();

        FormulaInputVarTableModel ivarModel = (FormulaInputVarTableModel)_ivarTable.getModel();
        List ivars = ivarModel.getVariables();
        // A variable the copy rejects adds its exception message to the buffer and is left out,
        // while the remaining rows continue.
        for (int i=0; i<ivars.size(); i++)
        {
            InputFormulaVariable ivar = (InputFormulaVariable)ivars.get(i);
            try
            {
                InputFormulaVariable ivarCopy = new InputFormulaVariable ( ivar.getName(), ivar.getType(), ivar.getSource() );
                ivarCopy.setSubtype ( ivar.getSubtype() );
                _formulaCopy.addInputVariable( ivarCopy );
            }
            catch (Exception e)
            {
                errorMessageBuffer.append(e.getMessage());
                errorMessageBuffer.append("\n");
            }
        }
        _formulaCopy.setExpression(_expressionArea.getText());
        int resultType;
        // The selected button maps to result codes: number 1, string 3, and anything else
        // (boolean, or nothing selected) 2.
        if (_numResultBtn.isSelected())
        {
            resultType = 1;
        }
        else if (_strResultBtn.isSelected())
        {
            resultType = 3;
        }
        else
        {
            resultType = 2;
        }
        try
        {
            _formulaCopy.setResultType(resultType);
        }
        catch (Exception e)
        {
            errorMessageBuffer.append(e.getMessage());
            errorMessageBuffer.append("\n");
        }

        // A disabled checkbox, meaning no port variables, leaves the copy's lazy flag as a new
        // Formula sets it.
        if( _lazyLoadingBtn.isEnabled() )
            _formulaCopy.setLazyLoading(_lazyLoadingBtn.isSelected());

        // Whole-formula validation runs after all parts are set, and a failure adds one generic
        // localized message.
        if (!_formulaCopy.validateFormula())
        {
            errorMessageBuffer.append(_formulaCopy.getResourceString(PROBLEM_VALIDATING_MSG));
            errorMessageBuffer.append("\n");
        }

        String errorMessage = errorMessageBuffer.toString();
        // An empty buffer means no errors, which onApply receives as null.
        if (errorMessage.length() == 0)
        {
            errorMessage = null;
        }
        return errorMessage;
    }

    /**
     * Any model change, including row adds, removes and cell edits, marks the page modified and
     * rechecks whether a Port row exists.
     */
    class OnVariableChange implements TableModelListener
    {
        public void tableChanged(TableModelEvent e) {
            setModified( true );
            updateLazyLoadingBtn();
        }
    }

    /**
     * Every kind of document edit to the expression marks the page modified.
     */
    class OnExpressionChange implements DocumentListener
    {
        public void changedUpdate(DocumentEvent e)
        {
            setModified( true );
        }

        public void removeUpdate(DocumentEvent e)
        {
            setModified( true );
        }

        public void insertUpdate(DocumentEvent e)
        {
            setModified( true );
        }
    }

    class OnResultTypeChange implements ActionListener
    {
        public void actionPerformed(ActionEvent ae)
        {
            setModified( true );
        }
    }

    /**
     * Enables the checkbox when at least one row's source cell holds Port and disables it
     * otherwise; the null check covers calls made before the checkbox exists.
     */
    protected void updateLazyLoadingBtn() {
        if( _lazyLoadingBtn != null ) {
            // If any input variables are mapped to ports, then the lazy loading checkbox will be enabled.
            boolean found = false;

            FormulaInputVarTableModel ivarModel = (FormulaInputVarTableModel)_ivarTable.getModel();
            for (int row=0; (!found) && (row<ivarModel.getRowCount()) ; row++) {
                // Model column 2 is the source column.
                Object sourceType = ivarModel.getValueAt( row, 2);
                if( FormulaInputVarTableModel.PORT_SOURCE.equals(sourceType)) {
                    found = true;
                }
            }

            _lazyLoadingBtn.setEnabled(found);
        }
    }
}
