/*
 * Lets the user pick stressable variables (counterparties, instruments and instrument arrays) from
 * an available table, moves them into a selected table and writes the selected rows back to the
 * analysis as scenario risk factors. populateAvailLists fills per-type name lists from the
 * environment, and populateSelectTable then loads existing scenario vectors, taking each name out
 * of those lists. The two move methods shift rows between the tables and keep the name lists in
 * step. Each selected row carries a value, a perturbation type and an optional constraint type and
 * name, which pushToAnalysis reads back in full to replace the analysis risk factors.
 */
package com.ralnoro.analytics.risk.c_swing.components.analysis;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.PerturbationType;
import com.ralnoro.analytics.risk.c_shared.models.RFVector;
import com.ralnoro.analytics.risk.c_shared.models.RiskObjectIdxProperties;
import com.ralnoro.analytics.risk.c_shared.models.ScenConstraintType;
import com.ralnoro.analytics.risk.c_shared.models.ScenarioAnalysis;
import com.ralnoro.analytics.risk.c_shared.models.ScenarioVector;
import com.ralnoro.analytics.risk.c_shared.models.ScenarioVectorWithConstraints;
import com.ralnoro.analytics.risk.c_shared.models.VarObjectType;
import com.ralnoro.analytics.risk.c_shared.models.VariableDataType;
import com.ralnoro.analytics.risk.c_shared.models.VariableKind;
import com.ralnoro.analytics.risk.c_shared.models.Variables;
import com.ralnoro.analytics.risk.c_shared.util.CaseInsensitiveList2;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.risk.c_shared.util.RiskException;
import com.ralnoro.analytics.ui.GridBag;
import com.ralnoro.workspace.WsAbstractTableColumn;
import com.ralnoro.workspace.WsEnumeratedTableColumn;
import com.ralnoro.workspace.WsTable;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;

public class ScenarioAnalysisVarChanges
extends RFChangesBase
implements RFChangesEnums
{

	/**
	 * Adds four cells to each base row: value (2), perturbation type (3), constraint type (4) and
	 * constraint name (5), so rows have the six columns that getColumnCreationCount reports.
	 */
	public class VarTableModel
	extends RFChangesDetTableModel
	{
		private static final long serialVersionUID = 1L;
		
		/**
		 * Created on first use and then reused, so every new row gets the same default value and
		 * perturbation type from one vector.
		 */
		ScenarioVector _emptyVector = null;
		
		public VarTableModel()
		{
		}

		public void buildTableColumnsStructure()
		{
			
			// The base columns fill indices 0 and 1, which hold the variable type and name in
			// every row; the columns added below must follow them in index order.
			super.buildTableColumnsStructure();
			createDecimalColumn(TABLE_VALUE_COLUMN, "ScenarioAnalysisVarChanges.value.column.label.txt", 1);
			WsEnumeratedTableColumn pertTypeColumn = createPertTypeComboColumn(TABLE_PERT_TYPE_COLUMN, true);
			addCellPadding(pertTypeColumn);
			
			// The constraint type column is placed directly in the column array at its index, not
			// through a create helper.
			ScenarioConstraintTableColumn constraintTypeColumn = new ScenarioConstraintTableColumn(TABLE_CONSTRAINT_TYPE_COLUMN,
					ResourceManager.getResource(ScenarioAnalysisVarChanges.class, "ScenarioAnalysisVarChanges.constraintType.column.label.txt"),
					0);
			m_aColumns[TABLE_CONSTRAINT_TYPE_COLUMN] = constraintTypeColumn;

			// The name column is given the constraint type column's index so its editor can read
			// the type in the same row.
			ScenarioConstraintNameTableColumn constraintNameColumn = new ScenarioConstraintNameTableColumn(TABLE_CONSTRAINT_NAME_COLUMN,
					ResourceManager.getResource(ScenarioAnalysisVarChanges.class, "ScenarioAnalysisVarChanges.constraintName.column.label.txt"),
					TABLE_CONSTRAINT_TYPE_COLUMN, ScenarioAnalysisVarChanges.this.getEnvironment());
			m_aColumns[TABLE_CONSTRAINT_NAME_COLUMN] = constraintNameColumn;

		}

		public List createEmptyTableRow(String name, VariableTypesEnum ofType)
		{
			if (_emptyVector == null)
				_emptyVector = ScenarioAnalysisVarChanges.this.getEnvironment().createScenarioVector();
			// Cells are appended in column order after the base cells, so the order here must
			// match the column index constants.
			List row = super.createEmptyTableRow(name, ofType);
			row.add(Double.valueOf(_emptyVector.getValue()));
			row.add(_emptyVector.getPerturbationType());
			row.add(ScenConstraintType.NONE);
			row.add("");
			return row;
		}

		public int getColumnCreationCount()
		{
			return 6;
		}
		
		/**
		 * one of the intents of the constraint capabilities is that the user can specify a constraint type on an object,
		 * or provide a "finer grained" name of the entity they'd like to restrict them to.  changing the constraint type means
		 * the name is now meaningless, so we'll nix it -- as well as the indication to the user that the name is worth anything.
		 */
		public void setValueAt(Object value, int row, int col)
		{
			super.setValueAt(value, row, col);
			if (col == TABLE_CONSTRAINT_TYPE_COLUMN)
			{
				Object curConstName = getValueAt(row, TABLE_CONSTRAINT_NAME_COLUMN);
				// The nested call targets the name column, so it does not re-enter this branch; a
				// blank name is left alone.
				if ((curConstName != null) && (String.valueOf(curConstName).trim().length() != 0))
					setValueAt("", row, TABLE_CONSTRAINT_NAME_COLUMN);
			}
		}
	}

	/**
	 * These indices must match the order of cells built in createEmptyTableRow and
	 * populateSelectTable.
	 */
	protected static final int TABLE_CONSTRAINT_NAME_COLUMN = 5;
	protected static final int TABLE_CONSTRAINT_TYPE_COLUMN = 4;
	protected static final int TABLE_PERT_TYPE_COLUMN = 3;
	protected static final int TABLE_VALUE_COLUMN = 2;

	/**
	 * Case-insensitive lists of names still available to add, one per variable type;
	 * getMatchingAvailList maps each type to its list.
	 */
	protected List<String> _availCounterNames = new CaseInsensitiveList2();

	protected List<String> _availInstrArrayNames = new CaseInsensitiveList2();
	protected List<String> _availInstrNames = new CaseInsensitiveList2();
	protected List<String> _origInstrArrayNames = new CaseInsensitiveList2();

	protected WsTable _selectTable;
	protected VarTableModel _selectTableModel;

	/**
	 * Used as the perturbation cell text when a loaded vector's perturbation type cannot be looked
	 * up.
	 */
	protected String _useDefaultDescription = "";

	public ScenarioAnalysisVarChanges(Environment env)
	{
		super(env);
	}

	protected void clear()
	{
		super.clear();
		if (_selectTableModel != null)
			_selectTableModel.clear();
		_availInstrNames.clear();
		_availInstrArrayNames.clear();
		_origInstrArrayNames.clear();
		_availCounterNames.clear();
	}

	public JPanel createSelectPanel()
	{
		JPanel selectedConfigPanel = new JPanel(new GridBagLayout());

		String directions =
			ResourceManager.getResource(ScenarioAnalysisVarChanges.class, "ScenarioAnalysisVarChanges.instrumentarray.instructions.tooltip.txt");
		// Newlines in the resource text become HTML breaks so the JLabel shows several lines.
		directions = "<html><body>" + directions.replace("\n", "<br>") + "</body></html>";
		JLabel directionsLbl = new JLabel(directions);
		GridBag.addTo(selectedConfigPanel, directionsLbl, 0, 0, 1, 1, 1.0, 1.0, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(0, 7, 7, 7));

		// This call must come first because it sets _selectTable, which the scroll pane wraps.
		createSelectTable();
		JScrollPane selectScrollPane = new JScrollPane(_selectTable);
		JPanel selectTablePanel = new JPanel(new BorderLayout());
		selectTablePanel.add(selectScrollPane, BorderLayout.CENTER);

		JPanel selectMainPanel = new JPanel(new GridBagLayout());

		GridBag.addTo(selectMainPanel, new JLabel(ResourceManager.getResource(ScenarioAnalysisVarChanges.class,
				"ScenarioAnalysisVarChanges.selectedVariables.label.txt")), 0, 0, 2, 1, 0.0, 0, GridBagConstraints.NORTHWEST,
				GridBagConstraints.BOTH, new Insets(17, 7, 17, 7));

		GridBag.addTo(selectMainPanel, selectTablePanel, 0, 1, 6, 6, 1, 0.5, GridBagConstraints.CENTER, GridBagConstraints.BOTH,
				new Insets(7, 7, 7, 7));

		GridBag.addTo(selectMainPanel, selectedConfigPanel, 1, 7, 5, 5, 0.1, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
				new Insets(7, 7, 0, 7));

		return selectMainPanel;
	}

	/**
	 * Builds the model, wraps it in a table that overrides the editor choice and editability, and
	 * stores both in fields only at the end.
	 */
	public WsTable createSelectTable()
	{
		VarTableModel tableModel = new VarTableModel();
		tableModel.buildTableColumnsStructure();
		WsTable table = new WsTable(tableModel)
		{
			public TableCellEditor getCellEditor(int row, int column)
			{
				// The constraint name cell gets a per-row editor: a combo or a text field, chosen
				// from that row's constraint type. The null check covers calls made before the
				// model field is assigned below.
				if (column == TABLE_CONSTRAINT_NAME_COLUMN && _selectTableModel != null)
				{
					WsAbstractTableColumn t = _selectTableModel.getColumn(TABLE_CONSTRAINT_NAME_COLUMN);
					if (t instanceof ScenarioConstraintNameTableColumn)
						return ((ScenarioConstraintNameTableColumn) t).getCellEditor(this, row);
				}
				return super.getCellEditor(row, column);
			}

			public boolean isCellEditable(int iRow, int iCol)
			{
				// The name cell is editable only on instrument array rows.
				if (isEditable() && iCol == 1)
				{
					Object o = getValueAt(iRow, 0);
					return (VariableTypesEnum.InstrumentArray.equals(o));
				}
				else if (iCol == TABLE_CONSTRAINT_TYPE_COLUMN || iCol == TABLE_CONSTRAINT_NAME_COLUMN )// constraint column and - name column
				{
					Object o = getValueAt(iRow, 0);
					// Constraint cells are editable only for the three supported variable types
					// and only when that type allows a constraint other than NONE; for example, if
					// the applicable types are just {NONE}, the cell is locked.
					if (!VariableTypesEnum.InstrumentArray.equals(o) && !VariableTypesEnum.Instrument.equals(o) && !VariableTypesEnum.CounterParty.equals(o)) return false; 
					ScenConstraintType[] validValues = ScenarioConstraintTableColumn.getApplicableConstraintTypes(o);
					if (validValues == null || validValues.length == 0) return false;
					if (validValues.length == 1 && validValues[0].equals(ScenConstraintType.NONE)) return false;
				}
				return super.isCellEditable(iRow, iCol);
			}
		};

		configureTable(table);

		// By this point the table is mostly configured...
		//
		table.setRowHeaderVisible(false);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);
		TableColumn nameColumn = table.getColumnModel().getColumn(1);
		nameColumn.setWidth(90);
		nameColumn.setMinWidth(70);

		setupIconConstraints(table);

		// Assigned after configuration, so the editor override above sees null until this point.
		_selectTableModel = tableModel;
		_selectTable = table;

		return table;
	}

	/**
	 * A list from the base class takes precedence; otherwise one of the three local lists is used,
	 * and any other type gives null.
	 */
	protected List<String> getMatchingAvailList(VariableTypesEnum vte)
	{
		List<String> availList = super.getMatchingAvailList(vte);
		if (availList != null)
			return availList;
		switch (vte)
		{
			case CounterParty :
				availList = _availCounterNames;
				break;
			case Instrument :
				availList = _availInstrNames;
				break;
			case InstrumentArray :
				availList = _availInstrArrayNames;
				break;
			default :
				break;
		}
		return availList;
	}

	/**
	 * Copies the chosen available rows to the end of the selected table.
	 */
	public void moveRowsFromAvailToSelected(boolean moveAll)
	{
		int[] rows = getSelectedRows(_availTable, moveAll);
		if (rows.length == 0)
			return;

		// Converts view indexes to model indexes in place, so sorting or filtering of the
		// available table does not pick the wrong rows.
		_availTable.convertRowIndexesToModel(rows);

		List<List> toInsert = new ArrayList<List>();
		List<Integer> toDelete = new ArrayList<Integer>();

		for (int i = 0; i < rows.length; i++)
		{
			int modelIdx = rows[i];
			List rowContents = _availTableModel.getRowValues(modelIdx);
			VariableTypesEnum varType = (VariableTypesEnum) rowContents.get(0);
			String name = (String) rowContents.get(1);

			// Instrument array rows stay in the available table and list, so the same array can be
			// added more than once; every other row is queued for deletion and its name leaves the
			// list.
			if (!VariableTypesEnum.InstrumentArray.equals(varType))
			{
				toDelete.add(modelIdx);
				List namesOfVarType = getMatchingAvailList(varType);
				namesOfVarType.remove(name);
			}
			List newRow = _selectTableModel.createEmptyTableRow(name, varType);

			toInsert.add(newRow);
		}
		rows = new int[toDelete.size()];
		for (int i = 0; i < rows.length; i++)
			rows[i] = toDelete.get(i).intValue();
		// Rows are deleted only after all of them have been read, so the model indexes stay valid
		// while the loop runs.
		_availTableModel.deleteRows(rows);
		if (toInsert.size() > 0)
			_selectTableModel.insertRows(_selectTableModel.getRowCount(), toInsert);
	}

	public void moveRowsFromSelectedToAvail(boolean moveAll)
	{

		try	// discard any edit in progress before moving rows
		{
			// The edited row may be removed below, so any open edit is cancelled first; failures
			// are ignored.
			if (_selectTable.isEditing())
				_selectTable.cancelCellEditing();
		}
		catch (Exception w)
		{
			// don't care
		}

		int[] rows = getSelectedRows(_selectTable, moveAll);
		if (rows.length == 0)
			return;

		_selectTable.convertRowIndexesToModel(rows);

		List<List> toInsert = new ArrayList<List>();
		// The type currently chosen in the available table's type filter.
		VariableTypesEnum currentDisplayType = (VariableTypesEnum) _availTypeDisplay.getSelectedItem();
		for (int i = 0; i < rows.length; i++)
		{
			int modelIdx = rows[i];
			List rowContents = _selectTableModel.getRowValues(modelIdx);
			VariableTypesEnum varType = (VariableTypesEnum) rowContents.get(0);
			String name = (String) rowContents.get(1);

			// Array rows are simply dropped, because their names never left the available list.
			if (!VariableTypesEnum.InstrumentArray.equals(varType))
			{
				List namesOfVarType = getMatchingAvailList(varType);
				namesOfVarType.add(name);
				// only display on table if the type is currently displayed (or the display list is listing everything)
				if (currentDisplayType.equals(varType) || currentDisplayType.equals(VariableTypesEnum.All))
					toInsert.add(_availTableModel.createEmptyTableRow(name, varType));
			}

		}
		_selectTableModel.deleteRows(rows);
		if (toInsert.size() > 0)
			_availTableModel.insertRows(-1, toInsert);
		// After moving all rows the filter switches to All, so every returned row is visible.
		if (moveAll)	// set it to all so the avail stuff shows up if we had just moved them over!
			_availTypeDisplay.setSelectedItem(VariableTypesEnum.All);
	}

	/**
	 * Appends the stressable counterparty and instrument names, then moves every instrument array
	 * name out of the instrument list into the array lists.
	 */
	protected void populateAvailLists() throws RiskException
	{
		super.populateAvailLists();
		Environment env = getEnvironment();
		if (env == null)
			return;
		Variables vars = env.getVariables();
		if (vars == null)
			return;

		List<String> l;

		l = vars.getStressableVariableNames(VarObjectType.COUNTERPARTY);
		if (l != null)
			_availCounterNames.addAll(l);

		l = vars.getStressableVariableNames(VarObjectType.INSTRUMENT);
		if (l != null)
			_availInstrNames.addAll(l);

		// Asks for index info on variables of data type ARRAY and kind INSTRUMENT, with the other
		// filters left null.
		List<RiskObjectIdxProperties> instrArrays = vars.getVariableIndexInfo(VariableDataType.ARRAY.getDBKey(), VariableKind.INSTRUMENT
				.getDBKey(), null, null, null);
		if (instrArrays != null)
		{
			for (int i = 0; i < instrArrays.size(); i++)
			{
				RiskObjectIdxProperties roip = instrArrays.get(i);
				String vname = roip.getName();
				_availInstrNames.remove(vname);
				_availInstrArrayNames.add(vname);
				_origInstrArrayNames.add(vname);
			}
		}
	}

	/**
	 * Entries that are not ScenarioVector are skipped. Each variable's type comes from
	 * removeFromAvailList, which also takes the name out of the available lists. Rows are inserted
	 * only once the loop ends, so an exception partway through adds none of them.
	 */
	public void populateSelectTable(List rfactors)
	{
		try
		{
			if (rfactors == null)
				return;
			List<List> rows = new ArrayList<List>();
			for (int i = 0; i < rfactors.size(); i++)
			{
				Object o = rfactors.get(i);
				if (o instanceof ScenarioVector)
				{
					ScenarioVector rf = (ScenarioVector) o;
					String varname = rf.getName();
					VariableTypesEnum vte = removeFromAvailList(varname);
					List row = new ArrayList();
					row.add(vte);
					row.add(varname);
					row.add(Double.valueOf(rf.getValue()));

					// The perturbation cell holds the type's description here; pushToAnalysis
					// turns it back into a type with PerturbationType.lookup.
					PerturbationType spt = PerturbationType.lookup(rf.getPerturbationType());
					String desc = _useDefaultDescription;
					if (spt != null)
						desc = spt.getDescription();

					row.add(desc);
					// Vectors without constraints get NONE and an empty name, the same as a new
					// empty row.
					if (o instanceof ScenarioVectorWithConstraints)
					{
						ScenarioVectorWithConstraints a = (ScenarioVectorWithConstraints) o;
						row.add(a.getConstraintType());
						row.add(a.getConstraintName());
					}
					else
					{
						row.add(ScenConstraintType.NONE);
						row.add("");
					}
					rows.add(row);
				}
			}
			_selectTableModel.insertRows(-1, rows);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Rebuilds the whole risk factor list from the selected rows and replaces the analysis list
	 * with it.
	 */
	public void pushToAnalysis()
	{
		List<RFVector> scenarioVectors = new ArrayList<RFVector>();

		int selectCount = _selectTableModel.getRowCount();
		for (int i = 0; i < selectCount; i++)
		{
			List row = _selectTableModel.getRowValues(i);
			if (row != null)
			{
				Object o = row.get(TABLE_PERT_TYPE_COLUMN);
				PerturbationType pt = PerturbationType.lookup(o);
				Object s = row.get(TABLE_CONSTRAINT_TYPE_COLUMN);
				Object w = row.get(TABLE_CONSTRAINT_NAME_COLUMN);
				
				// A missing or non-enum constraint type counts as NONE, and under NONE the name is
				// forced to "", so a stale name is never pushed.
				ScenConstraintType sct = s instanceof ScenConstraintType ? (ScenConstraintType)s: ScenConstraintType.NONE;
				String cname = sct.equals(ScenConstraintType.NONE) ? "" :  w == null ? "" : String.valueOf(w);
				// The value cell is cast to Double, so that column must hold a Double in every
				// row.
				ScenarioVector sv = ((ScenarioAnalysis)getRiskFactorAnalysis()).createScenarioRiskFactor((String) row.get(1),
						(((Double) row.get(TABLE_VALUE_COLUMN)).doubleValue()), pt, sct, cname);
				scenarioVectors.add(sv);
			}
		}

		_analysis.setRiskFactors(scenarioVectors);
	}

	/**
	 * Returns the variable type whose available list holds the name, removing the name from that
	 * list.
	 */
	public VariableTypesEnum removeFromAvailList(String varName)
	{
		// remove varname from all the associated string arrays

		VariableTypesEnum[] values = VariableTypesEnum.values();
		// Types are checked in enum declaration order and the first list that holds the name wins.
		// Array lists are only searched and never changed, so array names stay available.
		for (int i = 0; i < values.length; i++)
		{
			List<String> l = getMatchingAvailList(values[i]);
			if (l != null && l.size() > 0)
			{
				int index = l.indexOf(varName);
				if (VariableTypesEnum.InstrumentArray.equals(values[i]))
				{	// weird arrays names
					if (index != -1)
						return values[i];
				}
				else if (l.remove(varName))
					return values[i];
			}
		}
		// Fallback for element names: for example, "BONDS_3" is cut at its last underscore to
		// "BONDS", and if that is a known array the row is typed InstrumentArray; otherwise the
		// result is Unknown.
		int underscorePos = varName.lastIndexOf("_");
		if (underscorePos != -1)
		{
			String arrayName = varName.substring(0, underscorePos);
			List<String> l = getMatchingAvailList(VariableTypesEnum.InstrumentArray);
			if (l != null && l.contains(arrayName))
				return VariableTypesEnum.InstrumentArray;
		}
		return VariableTypesEnum.Unknown;
	}
}
