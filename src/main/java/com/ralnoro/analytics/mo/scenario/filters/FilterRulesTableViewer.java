/*
 * Builds an editable SWT table of filter rules, one row per rule, with one column per entry in
 * FilterRulesTableViewerConstants. The constructor wires everything in a fixed order: the static
 * createTable builds the columns, the measure names are collected, column properties are set, cell
 * editors are created from those properties, and then the cell modifier, content provider, label
 * provider and input are installed. Custom paint, erase and hover listeners are added last for
 * tooltips and colouring. The later methods cast getInput, getContentProvider and getCellModifier
 * to the types the constructor installs, so they depend on it having run unchanged.
 */
package com.ralnoro.analytics.mo.scenario.filters;

import com.ralnoro.analytics.mo.common.table.TableMetadata;
import com.ralnoro.analytics.mo.common.table.TableRowItemEraseListener;
import com.ralnoro.analytics.mo.common.table.TableRowItemHoverListener;
import com.ralnoro.analytics.mo.model.measure.IMeasure;
import com.ralnoro.analytics.mo.model.measure.Measure;
import com.ralnoro.analytics.mo.model.measure.MeasureFilterRule;
import com.ralnoro.analytics.mo.ui.labels.BooleanOperatorNames;
import com.ralnoro.analytics.mo.ui.labels.RelationalOperatorNames;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObservable;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;

import java.util.ArrayList;
import java.util.Comparator;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ComboBoxCellEditor;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.TextCellEditor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CCombo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * The table viewer for the filter rules table
 */
public class FilterRulesTableViewer extends TableViewer implements
		IPropertyChangeObservable
{

	/**
	 * Kept so the combo selection listeners created in createCellEditors can map a selected combo
	 * index back to a measure.
	 */
	private ArrayList availableMeasures;
	/**
	 * Parallel to availableMeasures by index: combo item i names measure i. For example, measures
	 * [A, B] give names ["A", "B"], so selecting index 1 means B.
	 */
	private String[] measureNames;
	/**
	 * The same array is shared with the cell modifier and every combo selection listener.
	 */
	private CellEditor[] editors;

	public FilterRulesTableViewer( Composite parent,
			ArrayList availableMeasures, ArrayList measureFilterRules )
	{
		// createTable is static because it must run before super, when no instance fields exist
		// yet.
		super( createTable( parent ) );

		this.availableMeasures = availableMeasures;

		// create String[] of measure names for combobox selection
		measureNames = new String[availableMeasures.size()];
		for ( int i = 0; i < availableMeasures.size(); i++ )
		{
			IMeasure measure = (IMeasure) availableMeasures.get( i );
			measureNames[i] = measure.getName();
		}

		// set the column properties needed for the editors
		setColumnProperties( FilterRulesTableViewerConstants.COLUMN_NAMES );
		// With hash lookup, JFace maps elements to table items through hashCode and equals, so
		// rule objects should keep stable values while shown.
		setUseHashlookup( true );

		// create the cell editors
		editors = createCellEditors();
		// createCellEditors sizes its array from getColumnProperties and reads measureNames, so
		// both must already be set, as they are above.
		setCellEditors( editors );
		setCellModifier( new FilterRuleCellModifier( this, availableMeasures,
				measureNames, editors ) );

		// setup the table viewer
		setContentProvider( new FilterRulesContentProvider( measureFilterRules,
				this ) );

		setLabelProvider( new FilterRulesLabelProvider( this ) );

		// Set after both providers so the first render uses them; getRowIndex casts this input
		// back to ArrayList.
		setInput( measureFilterRules );

		// Adding the mouse and keyboard support
		// required for tool tips
		TableMetadata tableMetadata = new TableMetadata(
				FilterRulesTableViewerConstants.COLUMN_WIDTHS,
				FilterRulesTableViewerConstants.COLUMN_ALIGNMENTS,
				FilterRulesTableViewerConstants.COLUMN_TYPES,
				FilterRulesTableViewerConstants.COLUMN_TOOLTIPS );

		tableMetadata
				.setColumnTooltipWidths( FilterRulesTableViewerConstants.COLUMN_TOOLTIP_WIDTHS );

		// Paint, erase and hover listeners share one TableMetadata, so column types, tooltip flags
		// and tooltip widths agree across them.
		getTable().addListener( SWT.PaintItem,
				new FilterTableRowItemPaintListener( tableMetadata ) );
		getTable().addListener( SWT.EraseItem, new TableRowItemEraseListener() );
		getTable().addListener( SWT.MouseHover,
				new TableRowItemHoverListener( getTable(), tableMetadata ) );
	}

	/**
	 * Reads alignment and width by column index, so COLUMN_ALIGNMENTS and COLUMN_WIDTHS must be at
	 * least as long as COLUMN_NAMES. The dummy column has width 0 and cannot be resized, so it
	 * stays hidden.
	 */
	private static Table createTable( Composite parent )
	{
		Table table = new Table( parent, SWT.MULTI | SWT.BORDER
				| SWT.FULL_SELECTION );
		table.setLinesVisible( true );
		table.setHeaderVisible( true );

		for ( int i = 0; i < FilterRulesTableViewerConstants.COLUMN_NAMES.length; i++ )
		{
			TableColumn column = new TableColumn(
					table,
					FilterRulesTableViewerConstants.COLUMN_ALIGNMENTS[i] );

			column
					.setText( FilterRulesTableViewerConstants.COLUMN_NAMES[i] );
			column
					.setWidth( FilterRulesTableViewerConstants.COLUMN_WIDTHS[i] );

			if ( i == FilterRulesTableViewerConstants.DUMMY_NAME_INDEX )
			{
				column.setResizable( false );
			}
		}

		return table;
	}

	private CellEditor[] createCellEditors()
	{
		// One editor per column property, giving six entries with the current constants.
		CellEditor[] editors = new CellEditor[this.getColumnProperties().length];

		for ( int i = 0; i < getColumnProperties().length; i++ )
		{
			// The measure, operator and condition columns get read-only combos. Each combo's
			// listener receives the column index i and the editors array reference, so it can see
			// editors that are filled in later in this loop.
			if ( i == FilterRulesTableViewerConstants.MEASURE_NAME_INDEX )
			{
				editors[i] = new ComboBoxCellEditor( getTable(), measureNames,
						SWT.READ_ONLY | SWT.CENTER );

				FilterRuleCellComboSelectionListener tableCellComboSelectionListener = new FilterRuleCellComboSelectionListener(
						this, availableMeasures, editors, i );
				( (CCombo) editors[i].getControl() )
						.addSelectionListener( tableCellComboSelectionListener );
			}
			else if ( i == FilterRulesTableViewerConstants.OPERATOR_INDEX )
			{
				editors[i] = new ComboBoxCellEditor( getTable(),
						RelationalOperatorNames.NUMBER_LABELS_ARRAY,
						SWT.READ_ONLY | SWT.CENTER );

				FilterRuleCellComboSelectionListener tableCellComboSelectionListener = new FilterRuleCellComboSelectionListener(
						this, availableMeasures, editors, i );
				( (CCombo) editors[i].getControl() )
						.addSelectionListener( tableCellComboSelectionListener );
			}
			else if ( i == FilterRulesTableViewerConstants.CONDITION_INDEX )
			{
				editors[i] = new ComboBoxCellEditor( getTable(),
						BooleanOperatorNames.VALUES_ARRAY, SWT.READ_ONLY | SWT.CENTER );

				FilterRuleCellComboSelectionListener tableCellComboSelectionListener = new FilterRuleCellComboSelectionListener(
						this, availableMeasures, editors, i );
				( (CCombo) editors[i].getControl() )
						.addSelectionListener( tableCellComboSelectionListener );
			}
			else
			{
				// Every other column, meaning the dummy, value and end value columns, gets
				// free-text editing.
				editors[i] = new TextCellEditor( getTable() );
			}
		}

		return editors;
	}

	/**
	 * The row index of the element
	 * 
	 * @param element
	 * @return The row index of the element; if not found then 0 is returned.
	 */
	protected int getRowIndex( Object element )
	{
		// Stays 0 when nothing matches, so an unknown element cannot be told apart from the first
		// row.
		int index = 0;

		// Looks for the element in the list passed to setInput.
		ArrayList entries = (ArrayList) getInput();

		for ( int i = 0; i < entries.size(); i++ )
		{
			MeasureFilterRule measureFilterRule = (MeasureFilterRule) entries.get( i );
			MeasureFilterRule elementMeasureFilterRule = null;
			// A MeasureFilterRule is matched directly, and a TableItem through its data. Any other
			// type leaves the value null, so nothing matches.
			if ( element instanceof MeasureFilterRule )
			{
				elementMeasureFilterRule = (MeasureFilterRule) element;
			}
			else if ( element instanceof TableItem )
			{
				TableItem tableItem = (TableItem) element;
				elementMeasureFilterRule = (MeasureFilterRule) tableItem
						.getData();
			}

			// Compares by identity, not equals. For example, the rule object stored at position 2
			// returns 2, but an equal copy of it returns 0.
			if ( elementMeasureFilterRule == measureFilterRule )
			{
				index = i;
				break;
			}
		}

		return index;
	}

	/**
	 * Add the specified <code>IPropertyChangeObserver</code> to the specified
	 * <code>FilterRuleCellModifier</code> and <code>FilterRulesContentProvider</code>
	 */
	public void addPropertyChangeObserver( IPropertyChangeObserver observer )
	{
		// The observer is registered in two places, so it hears changes from both the content
		// provider and cell editing.
		FilterRulesContentProvider contentProvider = (FilterRulesContentProvider) getContentProvider();
		contentProvider.addPropertyChangeObserver( observer );
		FilterRuleCellModifier cellModifier = (FilterRuleCellModifier) getCellModifier();
		cellModifier.addPropertyChangeObserver( observer );
	}

	/**
	 * Sets whether the selected item displayed in the row value editing combo
	 * box reflects the current row value
	 * 
	 * @param selectedComboItemFromValueColumn
	 *            When <code>true</code> the item displayed in the row value
	 *            editing combo box reflects the current row value. When
	 *            <code>false</code> the item displayed in the row value
	 *            editing combo box does not reflect the current row value
	 */
	public void setSelectedComboItemFromValueColumn(
			boolean selectedComboItemFromValueColumn )
	{
		FilterRuleCellModifier cellModifier = (FilterRuleCellModifier) getCellModifier();
		cellModifier
				.setSelectedComboItemFromValueColumn( selectedComboItemFromValueColumn );
	}

	/**
	 * Orders measures by name without regard to case, by lowercasing both names, so "apple" sorts
	 * before "Banana". Anything that is not a Measure causes a ClassCastException.
	 */
	class MeasureComparator implements Comparator
	{

		public int compare( Object o1, Object o2 )
		{
			Measure measure1 = (Measure) o1;
			Measure measure2 = (Measure) o2;
			String s1 = measure1.getName().toLowerCase();
			String s2 = measure2.getName().toLowerCase();
			return s1.compareTo( s2 );
		}
	}
}
