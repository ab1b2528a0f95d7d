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
 * 
 * This class allows the user to configure the formula block. The following
 * tasks are performed by this class:
 * <ol>
 * <li>Allow the user to configure the formula expression
 * <li>Allow the user to configure the input variables used in the formula
 * <li>Allow the user to choose the result type of the formula
 * <li>Provide the ability to verify the formula
 * </ol>
 * 
 */
public class FormulaInputVarPage extends SimTabbedPage {
	private static final String INPUT_VARS_TABLE_NAME = "input.vars.table.txt";
	private static final String ADD_LABEL = "add.button.label.txt";
	private static final String ADD_TOOLTIP = "add.button.tooltip.txt";
	private static final String REMOVE_LABEL = "remove.button.label.txt";
	private static final String REMOVE_TOOLTIP = "remove.button.tooltip.txt";
	private static final String UP_LABEL = "up.button.label.txt";
	private static final String UP_TOOLTIP = "up.button.tooltip.txt";
	private static final String DOWN_LABEL = "down.button.label.txt";
	private static final String DOWN_TOOLTIP = "down.button.tooltip.txt";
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

	/**
	 * This table lists the input variables of the formula.
	 */
	private JTable _ivarTable;
	protected JCheckBox _lazyLoadingBtn;

	/**
	 * This is reference to the Formula block maintained by this class.
	 */
	private Formula _formula;

	/**
	 * This is the text component into which the formula expression must be
	 * typed.
	 */
	private JTextArea _expressionArea;

	/**
	 * This radio button is used to set the result type of the formula to
	 * numeric.
	 */
	private JRadioButton _numResultBtn;

	/**
	 * This radio button is used to set the result type of the formula to
	 * string.
	 */
	private JRadioButton _strResultBtn;

	/**
	 * This is radio button is used to set the result type of the formula to
	 * boolean.
	 */
	private JRadioButton _boolResultBtn;

	/**
	 * Working copy of the formula that is filled from this page and validated
	 * before its data is copied back to _formula.
	 */
	private Formula _formulaCopy;
	
	/**
	 * Create an empty FormulaInputVarPage.
	 * 
	 * @param l
	 *            is a ChangeListener that should be informed whenever a change
	 *            to the configuration data on this page is made
	 */
	public FormulaInputVarPage(ChangeListener l) {
		super(l);
	}

	/**
	 * Public no-arg constructor
	 */
	public FormulaInputVarPage() {
	}

	/**
	 * Initialize the page with the given object as the block to be configured.
	 */
	public void init(Object block) {

		// Anything that is not a Formula, including null, is rejected before any widget is built,
		// so every later method can assume _formula is set.
		if (block == null || (block instanceof Formula) == false) {
			throw new IllegalArgumentException(Formula
					.getResourceString(Formula.class, INIT_ERROR_MSG));

		}

		_formula = (Formula) block;

		// createComponents must run first because it creates _lazyLoadingBtn and _ivarTable, which
		// the next two lines use.
		createComponents();
		_lazyLoadingBtn.setSelected(_formula.isLazyLoading());
		// This runs after the selection is restored, so a formula with no port variable keeps its
		// stored flag but shows a disabled checkbox.
		updateLazyLoadingBtn();
	}

	/**
	 * Populate the tabbed pane with the widgets used to modify the formula's
	 * properties.
	 */
	public void createComponents() {
		setLayout(new BorderLayout());

		JPanel mainPanel = new JPanel(new BorderLayout(10, 10));
		add(mainPanel, BorderLayout.CENTER);
		mainPanel.setBorder(new EmptyBorder(5, 5, 5, 5));

		mainPanel.add(createInputVariablesPanel(), BorderLayout.CENTER);

		mainPanel.add(createExpressionPanel(), BorderLayout.SOUTH);
	}

	/**
	 * Create the panel containing the table in which the FormulaVariables are
	 * listed.
	 */
	protected JPanel createInputVariablesPanel() {
		// create the FormulaVariable table and model
		FormulaInputVarTableModel ivarModel = new FormulaInputVarTableModel(
				_formula);

		// mark the page as modified when the variables change
		ivarModel.addTableModelListener(new OnVariableChange());

		// create the table and set its accessible name
		_ivarTable = new JTable(ivarModel);

		_ivarTable.getAccessibleContext().setAccessibleName(
				_formula.getResourceString(INPUT_VARS_TABLE_NAME));

		// Without this, a structure change fired by the model would rebuild the columns and bring
		// back the hidden column removed below.
		_ivarTable.setAutoCreateColumnsFromModel(false);

		// remove the hidden variable column from view
		TableColumn hiddenColumn = _ivarTable
				.getColumn("Hidden Variable");
		// This removes the column from the view only, so view indexes and model indexes differ
		// from here on.
		_ivarTable.getColumnModel().removeColumn(hiddenColumn);

		// set the editor for the type column to be a combo box
		// containing the valid variable types
		JComboBox typeCombo = new JComboBox(
				FormulaInputVarTableModel.variableTypeNames);
		TableColumn tc = _ivarTable.getColumn(ivarModel._typeHeading);
		if (tc != null) {
			tc.setCellEditor(new DefaultCellEditor(typeCombo));
		}

		// set the editor for the input source column to use a combo
		// box with the allowed source type names
		JComboBox srcCombo = new JComboBox(
				FormulaInputVarTableModel.sourceTypeNames);
		tc = _ivarTable.getColumn(ivarModel._sourceHeading);
		if (tc != null) {
			tc.setCellEditor(new InputSrcCellEditor(srcCombo));
		}

		// use a smarter editor for the name column to make sure
		// only valid names are specified
		
		JTextField nameField = new JTextField();
		tc = _ivarTable.getColumn(ivarModel._nameHeading);
		if (tc != null) {
			tc.setCellEditor(new FormulaInputVarNameEditor(nameField));
		}
		
		// center the values in the string columns
		DefaultTableCellRenderer dr = (DefaultTableCellRenderer) _ivarTable
				.getDefaultRenderer(String.class);
		// This changes the table's shared String renderer, so every String column in this table is
		// centered, not just one.
		dr.setHorizontalAlignment(JLabel.CENTER);

		// create a panel in which to place the table
		JPanel inputVarsPanel = new JPanel(new BorderLayout());

		// show the table with the input variable title
		inputVarsPanel.setBorder(new TitledBorder(_formula
				.getResourceString(INPUT_VAR_LABEL)));

		// create and configure the add / remove / move panel
		TableEditorPanel panel = new TableEditorPanel(_ivarTable, true, true,
				false, false) {
			protected void rowAdded(int row) {
				FormulaInputVarTableModel ivarModel = (FormulaInputVarTableModel) _ivarTable
						.getModel();
				InputFormulaVariable var = new InputFormulaVariable(ivarModel
						.createNewVariableName(), 1, 1);
				ivarModel.setVar(var, row);

				setModified(true);

			}

			protected void rowRemoved(int row) {
				// Any cell edit still in progress is dropped, so the editor cannot write its value
				// into a row that no longer exists.
				_ivarTable.editingCanceled(null);
				setModified(true);
				
				// The removed row may have been the last port variable, so the checkbox state has
				// to be worked out again.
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
		
		
		// add the LazyLoading checkbox
		_lazyLoadingBtn = new JCheckBox(_formula
				.getResourceString(LAZY_LOADING_LABEL_TXT));
		// The checkbox keeps its own top, right and bottom insets, but its left inset is zeroed so
		// it lines up with the panel edge.
		Insets insets =_lazyLoadingBtn.getInsets();
		insets.left = 0;
		_lazyLoadingBtn.setBorder(new EmptyBorder(insets));
		
		
		inputVarsPanel.add(_lazyLoadingBtn,BorderLayout.SOUTH);

		// Set page as modified when lazy loading changed
		_lazyLoadingBtn.addActionListener( new ActionListener()
		{
			public void actionPerformed(ActionEvent e)
			{
				setModified(true);
			}
			
		});
		return inputVarsPanel;
	}

	/**
	 * Create the panel containing the expression text area and the result type
	 * radio buttons.
	 */
	protected JPanel createExpressionPanel() {
		JPanel expPanel = new JPanel();
		expPanel.setBorder(new TitledBorder(_formula
				.getResourceString(EXPRESSION_LABEL)));
		expPanel.setLayout(new BoxLayout(expPanel, BoxLayout.Y_AXIS));

		// the expression text area
		_expressionArea = new JTextArea(3, 40);
		_expressionArea.setMargin(new Insets(5, 5, 5, 5));
		_expressionArea.setText(_formula.getExpression());
		OnExpressionChange updateExpListener = new OnExpressionChange();
		_expressionArea.getDocument().addDocumentListener(updateExpListener);
		JScrollPane expScrollArea = new JScrollPane(_expressionArea,
				JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,
				JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		expScrollArea.setAlignmentX(JScrollPane.LEFT_ALIGNMENT);
		expPanel.add(expScrollArea);

		// the result type radio buttons
		JPanel resultPanel = new JPanel();
		resultPanel.setLayout(new BoxLayout(resultPanel, BoxLayout.X_AXIS));
		resultPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
		resultPanel.add(new JLabel(_formula
				.getResourceString(RESULT_TYPE_LABEL)));

		OnResultTypeChange updateRTListener = new OnResultTypeChange();
		_numResultBtn = new JRadioButton(_formula
				.getResourceString(RESULT_NUMBER));
		_numResultBtn.addActionListener(updateRTListener);
		_strResultBtn = new JRadioButton(_formula
				.getResourceString(RESULT_STRING));
		_strResultBtn.addActionListener(updateRTListener);
		_boolResultBtn = new JRadioButton(_formula
				.getResourceString(RESULT_BOOLEAN));
		_boolResultBtn.addActionListener(updateRTListener);

		ButtonGroup resultType = new ButtonGroup();
		resultType.add(_numResultBtn);
		resultType.add(_strResultBtn);
		resultType.add(_boolResultBtn);
		resultPanel.add(_numResultBtn);
		resultPanel.add(_strResultBtn);
		resultPanel.add(_boolResultBtn);

		// select the button matching the formula's current result type
		// (1 = numeric, 2 = boolean, 3 = string)
		int formulaRT = _formula.getResultType();
		// An unknown result type selects no button, and validatePageData then treats "none
		// selected" as boolean (2).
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
			break;
		}

		expPanel.add(resultPanel);
		return expPanel;
	}

	
	/**
	 * Validate the page data and, unless the user declines to save after
	 * errors were reported, write the data configured on this page back to
	 * the Formula block.
	 */
	public void onApply() {
		String errorMessage = null;
		// This also builds _formulaCopy, which the rest of the method reads and then disposes.
		errorMessage = validatePageData();

		if (errorMessage != null) {
			int userResponse = JOptionPane.showConfirmDialog(SwingUtilities
					.getWindowAncestor(_numResultBtn), errorMessage
					+ _formula.getResourceString(SAVE_QUESTION_MSG),
					_formula.getResourceString(FORMULA_ERROR_MSG),
					JOptionPane.YES_NO_OPTION, JOptionPane.ERROR_MESSAGE);
			// Only an explicit No cancels. Yes, or closing the dialog, goes on to save the data
			// even though errors were reported.
			if (userResponse == JOptionPane.NO_OPTION) {
				_formulaCopy.dispose();
				_formulaCopy = null;
				return;
			}
		}
		
		/*
		 * Remove our deleted variables from the table so we don't try and remove
		 * them again later.
		 */
		((FormulaInputVarTableModel) _ivarTable.getModel())
				.clearDeleted();
		
		// if we made it this far then we can copy over the data
		_formula.setExpression(_formulaCopy.getExpression());

		// An old variable counts as unchanged only if the copy has one with the same name, source
		// and type; subtype is not compared. For example, with old {a: port, b: constant} and new
		// {a: port, b: port, c}, a is unchanged and b is changed.
		List oldIVars = _formula.getInputVariables();
		List newIVars = _formulaCopy.getInputVariables();
		List<String> unchangedIVarNames = new ArrayList<String>();
		List<String> changedIVarNames = new ArrayList<String>();
		
		/*
		 * Check if any IVars have changed. Loop through each iVar name and move it into one
		 * of the two lists.
		 */
		for (int i = 0; i < oldIVars.size(); i += 1) {
			InputFormulaVariable matchingNewIVar = null;
			//The IVar of the original Formula
			InputFormulaVariable oldIVar = (InputFormulaVariable) oldIVars.get(i);
			String oldIVarName = oldIVar.getName();
			int oldIVarSource = oldIVar.getSource();
			int oldIVarType = oldIVar.getType();
			// The search stops at the first match, so a duplicate name in the copy is matched at
			// most once per old variable.
			for (int j = 0; j < newIVars.size() && matchingNewIVar == null; j++) {
				//The IVar of the copy
				InputFormulaVariable newIVar = (InputFormulaVariable) newIVars.get(j);
				String newIVarName = newIVar.getName();
				int newIVarSource = newIVar.getSource();
				int newIVarType = newIVar.getType();

				if (oldIVarName.equals(newIVarName) && oldIVarSource == newIVarSource && oldIVarType == newIVarType) {
					matchingNewIVar = newIVar;
				}
			}

			//Add the IVar's name to the correct list
			if (matchingNewIVar != null) {
				unchangedIVarNames.add(oldIVar.getName());
			} else {
				changedIVarNames.add(oldIVar.getName());
			}
		}

		/* 
		 * Delete all the IVars which have not changed from our copy of the Formula.
		 */
		Iterator<String> iter = unchangedIVarNames.iterator();		
		// Removing unchanged variables from the copy leaves them untouched in _formula, so they
		// keep their existing state, including any port.
		while (iter.hasNext()){
			_formulaCopy.deleteInputVariable(iter.next());
		}

		/* 
		 * Delete all the IVars which have changed from the original Formula.
		 */
		iter = changedIVarNames.iterator();		
		while (iter.hasNext()){
			// Changed variables are removed from the original and then re-created from the copy
			// below. In the example above, the copy now holds b and c, and both are added to
			// _formula.
			_formula.deleteInputVariable(iter.next());
		}
		
		/*
		 * Now that we have only IVars which have changed to move over add them to the
		 * original Formula
		 */
		List ivars = _formulaCopy.getInputVariables();
		for (int i = 0; i < ivars.size(); i += 1) {
			InputFormulaVariable ivar = (InputFormulaVariable) ivars.get(i);
			InputFormulaVariable ivarCopy = new InputFormulaVariable(ivar
					.getName(), ivar.getType(), ivar.getSource());
			ivarCopy.setSubtype(ivar.getSubtype());
			_formula.addInputVariable(ivarCopy);
		}

		// The result type is written only when it differs, so an unchanged type triggers no setter
		// work on the block.
		if (_formula.getResultType() != _formulaCopy.getResultType()) {
			_formula.setResultType(_formulaCopy.getResultType());
		}

		//Set lazy loading flag.
		if (_formula.isLazyLoading() != _formulaCopy.isLazyLoading())
		{
			_formula.setLazyLoading( _formulaCopy.isLazyLoading() );
		}
		
		setModified(false);

		// The copy is valid for one apply only. The next apply builds a new one through
		// validatePageData.
		_formulaCopy.dispose();
		_formulaCopy = null;
		
		// Reorder ports so that they match the order they appear in the
		// input variable table
		ArrayList<InPort> varPorts = new ArrayList<InPort>();

		oldIVars = _formula.getInputVariables();
		for (int i = 0; i < oldIVars.size(); i++) {
			InputFormulaVariable ivar = (InputFormulaVariable) oldIVars.get(i);
			// source 0 denotes a port variable
			if (ivar.getSource() == 0) {
				// getInPort may return null; such entries are skipped during the matching below.
				varPorts.add(ivar.getInPort());
			}
		}

		if (varPorts.size() > 0) {
			FormulaInputVarTableModel tm = (FormulaInputVarTableModel) _ivarTable
					.getModel();
			// These are model indexes, because the hidden column was removed from the view.
			int sourceColumn = _ivarTable.getColumn(tm._sourceHeading).getModelIndex();
			int nameColumn = _ivarTable.getColumn(tm._nameHeading).getModelIndex();
			// The array is sized to the number of port variables. If fewer table rows match a port
			// id, the trailing slots stay null.
			InPort[] newOrderedPorts = new InPort[varPorts.size()];
			int portIdx = 0;
			for (int row = 0; row < _ivarTable.getRowCount(); row++) {
				Object source = tm.getValueAt(row, sourceColumn);
				if ("Port".equals(source)) {
					String name = (String) tm.getValueAt(row, nameColumn);
					if (name != null) {
						name = name.trim();
						for (InPort port : varPorts) {
							if (port == null)
								continue;
							// A port is matched by its id against the trimmed variable name shown
							// in the table, so the port order follows the order of the table rows.
							if (port.getId().equals(name)) {
								newOrderedPorts[portIdx++] = port;
								break;
							}
						}
					}
				}
			}
			
			BlockUtilities.reorderPorts(_formula, newOrderedPorts);
		}
	}

	/**
	 * Validate the data provided by the user on this page by filling a copy
	 * of the formula with it.
	 * 
	 * @return the collected error messages, or null if there are none
	 */
	String validatePageData() {

		// Each error is appended as its own line. An empty buffer at the end means the page is
		// valid.
		StringBuffer errorMessageBuffer = new StringBuffer();
		/*
		 * make a copy of the formula and use that for validating 
		 * changes. This have several benefits, including that we can
		 * avoid most validation of expressions which can happen while
		 * the user is typing.
		 */
		_formulaCopy = new Formula();

		// update the input variables
		FormulaInputVarTableModel ivarModel = (FormulaInputVarTableModel) _ivarTable.getModel();
		List ivars = ivarModel.getVariables();
		for (int i = 0; i < ivars.size(); i++) {
			InputFormulaVariable ivar = (InputFormulaVariable) ivars.get(i);

			try {
				InputFormulaVariable ivarCopy = new InputFormulaVariable(ivar
						.getName(), ivar.getType(), ivar.getSource());
				ivarCopy.setSubtype(ivar.getSubtype());
				// A variable whose copy fails is left out of _formulaCopy, and its message is
				// reported instead of stopping validation.
				_formulaCopy.addInputVariable(ivarCopy);
			} catch (Exception e) {
				errorMessageBuffer.append(e.getMessage());
				errorMessageBuffer.append("\n");
			}
		}

		_formulaCopy.setExpression(_expressionArea.getText());

		// update the formula result type (1 = numeric, 3 = string, 2 = boolean)
		int resultType;
		if (_numResultBtn.isSelected()) {
			resultType = 1;
		} else if (_strResultBtn.isSelected()) {
			resultType = 3;
		} else {
			// If neither the number nor the string button is selected, this branch is taken, so
			// "none selected" maps to boolean (2).
			resultType = 2;
		}

		try {
			_formulaCopy.setResultType(resultType);
		} catch (Exception e) {
			errorMessageBuffer.append(e.getMessage());
			errorMessageBuffer.append("\n");
		}
		
		// Validate lazy loading flag
		if (_lazyLoadingBtn.isEnabled())
		{
			_formulaCopy.setLazyLoading( _lazyLoadingBtn.isSelected() );
		}
		else
		{
			_formulaCopy.setLazyLoading( _formula.isLazyLoading() );
		}
		
		
		// check the formula itself
		if (!_formulaCopy.validateFormula()) {
			errorMessageBuffer.append(_formulaCopy.getResourceString(PROBLEM_VALIDATING_MSG));
			errorMessageBuffer.append("\n");
		}

		String errorMessage = errorMessageBuffer.toString();
		if (errorMessage.length() == 0) {
			// null is the success signal that onApply checks for.
			errorMessage = null;
		}
		return errorMessage;
	}

	/**
	 * Update the state of the lazy loading button.
	 * It is enabled if there is at least one port variable.
	 */
	protected void updateLazyLoadingBtn()
	{
		if ( _lazyLoadingBtn != null )
		{
			boolean found=false;
			
			FormulaInputVarTableModel ivarModel = (FormulaInputVarTableModel) _ivarTable.getModel();
			for (int row=0; !found && row < ivarModel.getRowCount(); row++){
				// Model column 2 is read as the source column. Reading the model directly avoids
				// the shifted view indexes caused by the hidden column.
				Object sourceType = ivarModel.getValueAt(row, 2);
				
				if ("Port".equals(sourceType))
				{
					found = true;
				}
			}
			
			// The checkbox is enabled only when at least one row has the source "Port"; an empty
			// table disables it.
			_lazyLoadingBtn.setEnabled(found);
		}
			
	} 
	
	/**
	 * Class OnVariableChange is the listener that is used to track when the
	 * input variable data is changed inside of the table.
	 * 
	 */
	class OnVariableChange implements TableModelListener {

		/**
		 * Mark the page as modified and update the lazy loading button.
		 */
		public void tableChanged(TableModelEvent e) {
			// Any table change, including an edit of the source cell, can add or remove a port
			// variable, so the checkbox state is recomputed.
			setModified(true);
			updateLazyLoadingBtn();
		}
	}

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
	}

	class OnResultTypeChange implements ActionListener {
		public void actionPerformed(ActionEvent ae) {
			setModified(true);
		}
	}
}
