/*
 * Supplies the text of each cell in a table of MeasureFilterRule rows, choosing by column index
 * among the measure name, the operator name, the rule's values and the name of the joining
 * condition. Each column starts from the dummy name and falls back to it whenever its case does
 * not apply or its getter returns null, so no cell ever receives null.
 */
package com.ralnoro.analytics.mo.scenario.filters;

import com.ralnoro.analytics.mo.model.measure.MeasureFilterRule;
import com.ralnoro.analytics.mo.ui.labels.BooleanOperatorNames;
import com.ralnoro.analytics.mo.ui.labels.RelationalOperatorNames;

import java.util.ArrayList;

import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.graphics.Image;

/**
 * Labels of the filter rules table: the measure, the operator, the value (the selected values for
 * "in" and "not in"), the end value of "between" and the condition that joins the next rule.
 */
public class FilterRulesLabelProvider implements ITableLabelProvider
{
	private TableViewer tableViewer;
	private ArrayList listeners = new ArrayList();

	public FilterRulesLabelProvider( TableViewer tableViewer )
	{
		this.tableViewer = tableViewer;
	}

	public Image getColumnImage( Object element, int columnIndex )
	{
		return null;
	}

	public String getColumnText( Object element, int columnIndex )
	{
		// Stays as the cell text when the column's condition fails: for example, the end value
		// column of a rule whose operator is not between keeps the dummy name.
		String text = FilterRulesTableViewerConstants.DUMMY_NAME;
		MeasureFilterRule rule = (MeasureFilterRule) element;

		switch ( columnIndex )
		{
		case FilterRulesTableViewerConstants.MEASURE_NAME_INDEX:
			text = rule.getMeasure().getName();
			break;
		case FilterRulesTableViewerConstants.OPERATOR_INDEX:
			text = RelationalOperatorNames.getName( rule.getRelationalOperator() );
			break;
		case FilterRulesTableViewerConstants.VALUE_INDEX:
			// In and not in compare against a list of values, so the cell shows the whole
			// selection instead of a single formatted value.
			if ( rule.getRelationalOperator().isIn() || rule.getRelationalOperator().isNotIn() )
				text = rule.getSelectedValuesAsString();
			else
				text = rule.getFormattedValue();
			break;
		case FilterRulesTableViewerConstants.END_VALUE_INDEX:
			if ( rule.getRelationalOperator().isBetween() )
				text = rule.getFormattedEndValue();
			break;
		case FilterRulesTableViewerConstants.CONDITION_INDEX:
			// A rule with no boolean operator leaves the condition cell at the dummy name.
			if ( rule.getBooleanOperator() != null )
				text = BooleanOperatorNames.getName( rule.getBooleanOperator() );
			break;
		}

		// Also covers getters that return null, such as a measure without a name.
		return text == null ? FilterRulesTableViewerConstants.DUMMY_NAME : text;
	}

	public boolean isLabelProperty( Object element, String property )
	{
		return false;
	}

	public void addListener( ILabelProviderListener listener )
	{
		listeners.add( listener );
	}

	public void removeListener( ILabelProviderListener listener )
	{
		listeners.remove( listener );
	}

	public void dispose()
	{
	}
}
