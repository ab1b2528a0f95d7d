package com.ralnoro.analytics.mo.scenario.filters;

import com.ralnoro.analytics.mo.model.measure.IMeasure;
import com.ralnoro.analytics.mo.model.measure.MeasureFilterRule;
import com.ralnoro.analytics.mo.model.operators.RelationalOperator;
import com.ralnoro.analytics.mo.ui.labels.RelationalOperatorNames;

import java.util.ArrayList;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;

/**
 * Listener used to handle changes in value from the cell combos.
 * 
 */
public class FilterRuleCellComboSelectionListener extends SelectionAdapter
{
	private FilterRulesTableViewer tableViewer;
	private ArrayList availableMeasures;
	private CellEditor[] editors;

	public MeasureFilterRule measureFilterRule;

	public int columnIndex;

	public FilterRuleCellComboSelectionListener(FilterRulesTableViewer tableViewer, ArrayList availableMeasures, CellEditor[] editors, int columnIndex)
	{
		this(tableViewer, availableMeasures, editors, null, columnIndex);
	}

	public FilterRuleCellComboSelectionListener(FilterRulesTableViewer tableViewer, ArrayList availableMeasures, CellEditor[] editors, MeasureFilterRule measureFilterRule, int columnIndex)
	{
		super();
		this.tableViewer = tableViewer;
		this.availableMeasures = availableMeasures;
		this.editors = editors;
		this.measureFilterRule = measureFilterRule;
		this.columnIndex = columnIndex;
	}

	/**
	 * The column indices map as follows: 1 is the measure, 2 is the operator, and 3 is the value.
	 * Any other index only refocuses the table.
	 */
	public void widgetSelected(SelectionEvent e)
	{
		switch (this.columnIndex)
		{
		case 3:
			tableViewer.setSelectedComboItemFromValueColumn(true);
			break;
		case 2:
			CCombo operatorWidget = (CCombo) e.getSource();
			int selectedItemIndex = operatorWidget.getSelectionIndex();
			String selectedItem = operatorWidget.getItem(selectedItemIndex);
			RelationalOperator operator = RelationalOperatorNames.getOperator(selectedItem);
			RelationalOperator currentOperator = this.measureFilterRule.getRelationalOperator();

			// The operators are compared by reference. Picking the current operator again leaves
			// the rule's values untouched.
			if (currentOperator != operator)
			{
				boolean resetSelectedValues = this.resetSelectedValues(operator, currentOperator);
				if (resetSelectedValues)
				{
					this.measureFilterRule.setValue("");
					this.measureFilterRule.setEndValue("");
					String[] selectedValues = new String[0];
					this.measureFilterRule.setSelectedValues(selectedValues);

				} else
				{
					// When the values are kept, only a BETWEEN rule loses its end value. For
					// example, switching from BETWEEN to EQUAL keeps the start value and clears
					// the end value.
					if (currentOperator.isBetween())
					{
						measureFilterRule.setEndValue("");
					}
				}
			}
			break;
		case 1:
			CCombo measureWidget = (CCombo) e.getSource();
			int measureIndex = measureWidget.getSelectionIndex();
			// measureIndex indexes availableMeasures directly, so the combo items must follow this
			// list's order.
			IMeasure measure = (IMeasure) availableMeasures.get(measureIndex);
			
			if (editors[2] != null)
			{
				editors[2].dispose();
			}
			// the operator editor depends on the value type of the new measure
			if (measure.getValueType().isString())
			{
				// The operator editor in column 2 is replaced so that its choices match the new
				// measure's value type.
				editors[2] = new ComboBoxCellEditor(this.tableViewer.getTable(), RelationalOperatorNames.STRING_LABELS_ARRAY, 16777224);
			} else
			{
				editors[2] = new ComboBoxCellEditor(this.tableViewer.getTable(), RelationalOperatorNames.NUMBER_LABELS_ARRAY, 16777224);
			}
			// reset the measure filter rule
			measureFilterRule.setRelationalOperator(RelationalOperator.EQUAL);
			measureFilterRule.setValue("");
			measureFilterRule.setEndValue("");
			String[] selectedValues = new String[0];
			measureFilterRule.setSelectedValues(selectedValues);
			
			break;
		}

		this.tableViewer.getTable().forceFocus();
	}

	/**
	 * Determines whether the values selected by the user should be erased when
	 * the operator changes. Values are reset when switching to or from an IN
	 * or NOT IN operator, except when switching between IN and NOT IN, in
	 * which case the selected values are kept.
	 * 
	 * @param newOperator the new operator, when switching from an old operator
	 * @param oldOperator the old operator, possibly holding a set of selected
	 *            values
	 * @return <code>true</code> if values should be reset or
	 *         <code>false</code> if they should be kept by the new operator,
	 */
	private boolean resetSelectedValues(RelationalOperator newOperator, RelationalOperator oldOperator)
	{
		boolean reset = true;
		boolean switchedFromInToNotIn = switchedFromInToNotIn(newOperator, oldOperator);

		if (switchedFromInToNotIn)
		{
			reset = false;

		} else
		{
			// Values are reset when IN or NOT IN is on either side. For example, IN to EQUAL
			// resets them, EQUAL to GREATER keeps them, and IN to NOT IN keeps them.
			reset = oldOperator.isIn() || newOperator.isIn() || oldOperator.isNotIn() || newOperator.isNotIn();
		}

		return reset;
	}

	private boolean switchedFromInToNotIn(RelationalOperator newOperator, RelationalOperator oldOperator)
	{
		// Because && binds tighter than ||, this is true for a switch between IN and NOT IN in
		// either direction.
		return oldOperator.isIn() && newOperator.isNotIn() || oldOperator.isNotIn() && newOperator.isIn();
	}
}
