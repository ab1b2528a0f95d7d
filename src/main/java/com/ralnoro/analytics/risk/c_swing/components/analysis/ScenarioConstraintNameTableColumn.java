/*
 * Supplies the constraint name column of the scenario table. For each row it reads the constraint
 * type from a sibling column and picks an editor: a combo for instrument type, counterparty type
 * and portfolio filter constraints, and a text field otherwise. The combo is filled from the
 * environment's names for that type. Both editors are built lazily, shared across rows, and the
 * combo items are reloaded each time it is laid out for a row.
 */
package com.ralnoro.analytics.risk.c_swing.components.analysis;

import com.ralnoro.analytics.risk.c_shared.models.Environment;
import com.ralnoro.analytics.risk.c_shared.models.ScenConstraintType;
import com.ralnoro.workspace.WAComboBox;
import com.ralnoro.workspace.WATextField;
import com.ralnoro.workspace.WsAbstractTableColumn;
import com.ralnoro.workspace.WsDefaultCellEditor;
import com.ralnoro.workspace.WsDefaultTableCellRenderer;

import java.awt.Component;

import javax.swing.JComboBox;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

public class ScenarioConstraintNameTableColumn
extends WsAbstractTableColumn
{
	protected class ScenarioConstraintNameComboCellEditor
	extends WsDefaultCellEditor
	{
		protected class scNameComboBox
		extends cComboBoxDelegate
		{
			public scNameComboBox(JComboBox cmbEditor)
			{
				super(cmbEditor);
			}

			/**
			 * A null selection is reported as an empty string, so the cell never stores null.
			 */
			public Object getValue()
			{
				Object o = super.getValue();
				if (o == null)
					o = "";
				return o;
			}

			/**
			 * Reloads the items for this row's constraint type; for any other type the array stays
			 * empty and the combo is cleared. On failure the items are cleared as well.
			 */
			public void layout(JTable table, int iRow, int iColumn)
			{
				try
				{
					String[] values = new String[0];
					Object value = table.getValueAt(iRow, _constraintTypeIdx);
					if (ScenConstraintType.INSTTYPE.equals(value))
						values = _env.getInstrumentTypeNames();
					else if (ScenConstraintType.CPTYTYPE.equals(value))
						values = _env.getCounterpartyTypeNames();
					else if (ScenConstraintType.FILTER.equals(value))
						values = _env.getPortfolioFilterNames();
					if (_wcb != null)
					{
						_wcb.removeAllItems();
						_wcb.addItems(values);
					}
					super.layout(table, iRow, iColumn);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					if (_wcb != null)
						_wcb.removeAllItems();
				}
			}
		}
		WAComboBox _wcb = null;

		protected ScenarioConstraintNameComboCellEditor(WAComboBox wcb)
		{
			_wcb = wcb;
			initialize(wcb, new scNameComboBox(wcb));
		}
	}

	ScenarioConstraintNameComboCellEditor _comboEditor = null;
	protected int _constraintTypeIdx = -1;
	protected Environment _env;

	WsDefaultCellEditor _textEditor = null;

	public ScenarioConstraintNameTableColumn(int iModelIndex, String sName, int constraintTypeIdx, Environment env)
	{
		super(iModelIndex, sName, 75);
		_constraintTypeIdx = constraintTypeIdx;
		_env = env;
		setColumnClass(String.class);
	}

	/**
	 * Builds both editors once but returns the combo; getCellEditor makes the per-row choice.
	 */
	public TableCellEditor createCellEditor()
	{
		if (_comboEditor == null)
		{
			WAComboBox cmb = new WAComboBox(new String[0], false);
			cmb.setEditable(false);
			_comboEditor = new ScenarioConstraintNameComboCellEditor(cmb);
		}

		if (_textEditor == null)
			_textEditor = new WsDefaultCellEditor(new WATextField());
		return _comboEditor;
	}

	protected TableCellRenderer createCellRenderer()
	{
		return new WsDefaultTableCellRenderer()
		{
			public Component getTableCellRendererComponent(JTable table, Object value, boolean bSelected, boolean bFocused, int iRow,
					int iCol)
			{
				// Null cells render as empty text.
				if (value == null)
					value = "";
				return super.getTableCellRendererComponent(table, value, bSelected, bFocused, iRow, iCol);
			}
		};
	}

	public Object createDefaultValue()
	{
		return "";
	}

	/**
	 * Builds the editors on first use. For example, a FILTER row gets the combo with portfolio
	 * filter names, while a NONE row gets the text editor.
	 */
	protected TableCellEditor getCellEditor(JTable table, int row)
	{
		if (_comboEditor == null)
			createCellEditor();
		Object value = table.getValueAt(row, _constraintTypeIdx);
		if (ScenConstraintType.INSTTYPE.equals(value) || ScenConstraintType.CPTYTYPE.equals(value) || ScenConstraintType.FILTER.equals(value))
			return _comboEditor;
		return _textEditor;
	}

	public boolean isEditable()
	{
		return m_bEditable;
	}
}
