/*
 * Shows a table of profit/loss perturbation settings that the user fills from a list of available
 * variables and then hands to a risk factor analysis. Each selected row holds the variable type,
 * name, min, max, N and perturbation type. populateSelectTable fills the table from the analysis's
 * existing ProfitLossVector factors. The move methods add default rows or delete rows, and
 * pushToAnalysis rebuilds one ProfitLossVector per row in displayed order. The table and its model
 * are created together in createSelectTable and used by every other method, so it must run first.
 */
package com.ralnoro.analytics.risk.c_swing.components.analysis;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.PerturbationType;
import com.ralnoro.analytics.risk.c_shared.models.ProfitLossVector;
import com.ralnoro.analytics.risk.c_shared.models.RFVector;
import com.ralnoro.analytics.risk.c_shared.util.ResourceManager;
import com.ralnoro.analytics.ui.GridBag;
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
import javax.swing.table.TableColumn;

/**
 * The select table's column layout is 0 icon, 1 name, 2 min, 3 max, 4 N and 5 perturbation type,
 * and every row list built here follows that order.
 */
public class ProfitLossPertChanges extends RFChangesBase implements RFChangesEnums
{
	protected static final int TABLE_MAX_COLUMN = 3;
	protected static final int TABLE_MIN_COLUMN = 2;
	protected WsTable _selectTable;
	protected VarTableModel _selectTableModel;

	protected static final int TABLE_VALUE_COLUMN = 4;
	protected static final int TABLE_PERT_TYPE_COLUMN = 5;

	public class VarTableModel extends RFChangesDetTableModel
	{
		/**
		 * Default vector from the environment, created on the first call to createEmptyTableRow
		 * and reused so every new row gets the same starting values.
		 */
		ProfitLossVector _emptyVector = null;
		private static final long serialVersionUID = 1L;
		
		public VarTableModel()
		{
		}

		public void buildTableColumnsStructure()
		{
			super.buildTableColumnsStructure();

			int col;
			int decimals = 5;
			
			col = TABLE_MIN_COLUMN;
			String label = "ProfitLossCurveAnalysisEditor.table.column2.label.txt";
			// The min and max columns show at least five decimals and accept any value, negatives
			// included, with a column default of 0.
			createDecimalColumn(col,label, decimals);

			col = TABLE_MAX_COLUMN;
			label = "ProfitLossCurveAnalysisEditor.table.column3.label.txt";
			createDecimalColumn(col,label, decimals);

			col = TABLE_VALUE_COLUMN;
			label = "ProfitLossCurveAnalysisEditor.table.column4.label.txt";
			int defaultN = 2;
			// The N column shows at least one decimal digit, and both its default and its lower
			// bound are 2, with an upper bound of 32000.
			createDecimalColumn(col, label, 1, defaultN, defaultN, 32000);

			col = TABLE_PERT_TYPE_COLUMN;
			// Passing false leaves out the use-default choice, so only the four concrete
			// perturbation types can be picked.
			m_aColumns[col]=  createPertTypeComboColumn(col, false);
			addCellPadding(m_aColumns[col]);
		}
		
		public List createEmptyTableRow(String varName,VariableTypesEnum vt)
		{
			if(_emptyVector == null)
			{
				_emptyVector = ProfitLossPertChanges.this.getEnvironment().createProfitLossVector();
			}
			
			// The values appended here fill columns 2 to 5, so their order must stay min, max, N,
			// type.
			List row = super.createEmptyTableRow(varName, vt);
			row.add(Double.valueOf(_emptyVector.getMin()));
			row.add(Double.valueOf(_emptyVector.getMax()));
			row.add(Integer.valueOf(_emptyVector.getN()));
			row.add(_emptyVector.getPerturbationType());
			
			return row;
		}
		
		public int getColumnCreationCount()
		{
			// Icon Column      + Variable Name Column
			// MinColumn        + MaxColumn
			// N Column         + PertType Column
			return 6;
		}

	}

	public ProfitLossPertChanges(Environment env)
	{
		super(env);
	}
	
	protected void clear()
	{
		super.clear();
		// The model is null until createSelectTable has run.
		if (_selectTableModel!=null)
		  _selectTableModel.clear(); 
	}
	
	public JPanel createSelectPanel()
	{
		// Builds _selectTable and _selectTableModel, which the scroll pane below needs.
		createSelectTable();
		
		// scroll panel
		JScrollPane selectScrollPane = new JScrollPane(_selectTable);

		JPanel selectTablePanel = new JPanel(new BorderLayout());
		selectTablePanel.add(selectScrollPane,BorderLayout.CENTER);

		JPanel selectMainPanel = new JPanel(new GridBagLayout());

		GridBag.addTo(selectMainPanel,
		        new JLabel(ResourceManager.getResource(ProfitLossPertChanges.class,
		        		"ScenarioAnalysisVarChanges.selectedVariables.label.txt")),
		        0,0,2,1,0.0,0.0,GridBagConstraints.NORTHWEST,GridBagConstraints.BOTH,new Insets(17,7,17,7));
		// The table sits below the label in grid row 1 and takes all the extra width and half the
		// vertical weight.
		GridBag.addTo(selectMainPanel, selectTablePanel, 0,1,6,6,1.0,0.5,GridBagConstraints.CENTER,GridBagConstraints.BOTH,new Insets(7,7,7,7));

		return selectMainPanel;
	}
	
	protected void createSelectTable()
	{
		// createSelectTableModel is the factory a subclass overrides to supply its own model, and
		// the column structure is built before the table is created on it.
		VarTableModel tableModel = createSelectTableModel();
		tableModel.buildTableColumnsStructure();
		
		WsTable table = new WsTable(tableModel);

		table.setRowHeaderVisible(true);
		table.setRowsReorderable(true);
		table.setAutoResizeMode(JTable.AUTO_RESIZE_SUBSEQUENT_COLUMNS);

		// cosmetic touch
		TableColumn nameColumn = table.getColumnModel().getColumn(TABLE_VAR_NAME_COLUMN);
		nameColumn.setMaxWidth(100);
		nameColumn.setWidth(80);
		nameColumn.setMinWidth(50);
		table.setRowHeight(20);

		// With sorting off, row reordering is the only ordering the user controls, and
		// pushToAnalysis walks that displayed order to build the risk factor list.
		table.setColumnsReorderable(false);
		table.setSortingEnabled(false);
		table.setColumnHidingEnabled(false);

		// build the table input/output table column constraints.
		setupIconConstraints(table);

		_selectTableModel = tableModel;
		_selectTable = table;
	}
	
	protected VarTableModel createSelectTableModel()
	{
		return new VarTableModel();
	}

	public VariableTypesEnum getVariableType(String varName)
	{
		// Types are checked in declaration order and the first list containing the name wins. A
		// name found in both the RiskFactor and All lists is typed RiskFactor, and a name found in
		// no list yields Unknown.
		VariableTypesEnum[] values = VariableTypesEnum.values();
		for (int i = 0; i < values.length; i++)
		{
			List<String> l = getMatchingAvailList(values[i]);
			if (l != null && l.size() > 0)
			{
				int index = l.indexOf(varName);
				if (index != -1)
				{
					return values[i];
				}
			}
		}

		return VariableTypesEnum.Unknown;
	}

	public void moveRowsFromAvailToSelected(boolean moveAll)
	{
		int[] rows = getSelectedRows(_availTable, moveAll);
		if (rows.length==0)
			return;
		// rows is rewritten in place to model indexes, and the loop below reads it that way.
		_availTable.convertRowIndexesToModel(rows);

		List<List> toInsert = new ArrayList<List>();
		for (int i=0; i<rows.length; i++)
		{
			int modelIdx = rows[i];
			List rowContents = _availTableModel.getRowValues(modelIdx);
			VariableTypesEnum varType = (VariableTypesEnum) rowContents.get(TABLE_VAR_ICON_COLUMN);
			String name = (String) rowContents.get(TABLE_VAR_NAME_COLUMN);
			// New rows take default min, max, N and type rather than values from the available
			// table, and are appended at the end. The available table itself is not changed.
			List newRow = _selectTableModel.createEmptyTableRow(name, varType);
			toInsert.add(newRow);
		}

		if (toInsert.size()>0)
		{
			_selectTableModel.insertRows(_selectTableModel.getRowCount(), toInsert);
		}
	}

	public void moveRowsFromSelectedToAvail(boolean moveAll)
	{
		try
		{
		  //If we are moving the current row, stop editing.
		  if (_selectTable.isEditing())
		  {
		    _selectTable.cancelCellEditing();
		  }
		}
		//IGNORE
		catch(Exception ex) {}

		int[] rows = getSelectedRows(_selectTable, moveAll);
		if (rows.length==0)
			return;

		_selectTable.convertRowIndexesToModel(rows);
		// Only the selected table changes, and nothing is added back to the available table here.
		_selectTableModel.deleteRows(rows);
	}
	
	public void populateSelectTable(List rfactors)
	{
		try
		{
			if (rfactors == null)
			{
				return;
			}

			List<List> rows = new ArrayList<List>();

			for (int i = 0; i < rfactors.size(); i++)
			{
				Object o = rfactors.get(i);
				// Only profit/loss vectors are shown in the table.
				if (o instanceof ProfitLossVector)
				{
					ProfitLossVector rf = (ProfitLossVector)o;
					String varname = rf.getName();
					// The icon type is looked up in the avail lists, so it depends on
					// populateAvailLists having run first, as the loader in RFChangesBase
					// arranges.
					VariableTypesEnum vte = getVariableType(varname);
					
					List row = new ArrayList();
					row.add(vte);
					row.add(varname);
					
					row.add(Double.valueOf(rf.getMin()));
					row.add(Double.valueOf(rf.getMax()));
					row.add(Integer.valueOf(rf.getN()));
					row.add(rf.getPerturbationType());
						
					rows.add(row);
				}
			}

			_selectTableModel.insertRows(-1, rows);

		} catch (Exception e)
		{
			// A failure is printed and not rethrown. All rows are inserted in one call, so an
			// error while building them leaves the table unchanged.
			e.printStackTrace();
		}

	}
	
	public void pushToAnalysis()
	{
		List<RFVector> _pfs = new ArrayList<RFVector>();
		
		int selectCount = _selectTable.getRowCount();
		for (int i=0; i<selectCount;i++)
		{
			// Converting each view row to a model index makes the risk factor order follow the row
			// order the user arranged.
			int midx = _selectTable.convertRowIndexToModel(i);
			
			List row = _selectTableModel.getRowValues(midx);
			if (row!=null)
			{
				Object o = row.get(TABLE_PERT_TYPE_COLUMN);
				PerturbationType pt = PerturbationType.lookup(o);
				// The vector is built from the row's name, then its max before its min, then N as
				// an int and the looked-up perturbation type.
				ProfitLossVector sv = getEnvironment().createProfitLossVector(
						(String) row.get(TABLE_VAR_NAME_COLUMN),
						((Number) row.get(TABLE_MAX_COLUMN)).doubleValue(),
						((Number) row.get(TABLE_MIN_COLUMN)).doubleValue(),
						((Number) row.get(TABLE_VALUE_COLUMN)).intValue(),pt);
				
				_pfs.add(sv);
			}
		}

		// Replaces the analysis's risk factors with the rebuilt list, so _analysis must already
		// have been set through setRiskFactorAnalysis.
		_analysis.setRiskFactors(_pfs); 
	}

	protected VariableTypesEnum[] getPossibleAvailTypes()
	{
		// Only risk factors, risk factor curves and all are offered as avail types here.
		VariableTypesEnum[] values = new VariableTypesEnum[3];
		values[0] = VariableTypesEnum.RiskFactor;
		values[1] = VariableTypesEnum.RiskFactorCurve;
		values[2] = VariableTypesEnum.All;
		return values;
	}

	protected VariableTypesEnum getDefaultAvailType()
	{
		return VariableTypesEnum.All;
	}

	protected int getSelectedTableRowCount()
	{
		return _selectTable.getRowCount();
	}
	
}
