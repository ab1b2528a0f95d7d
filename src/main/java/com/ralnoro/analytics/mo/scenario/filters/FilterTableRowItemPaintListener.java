package com.ralnoro.analytics.mo.scenario.filters;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.common.table.ColumnType;
import com.ralnoro.analytics.mo.common.table.TableMetadata;
import com.ralnoro.analytics.mo.model.measure.MeasureFilterRule;
import com.ralnoro.analytics.mo.util.NumberUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Widget;

/**
 * Paints text cells. Value or end value text is drawn in red when the rule's measure is numeric
 * and the text is not a valid number.
 */
public class FilterTableRowItemPaintListener implements Listener
{
	/** Margin between the left edge of a cell and the text */
	private static final int MARGIN = 4;

	private TableMetadata tableMetadata;

	public FilterTableRowItemPaintListener( TableMetadata tableMetadata )
	{
		this.tableMetadata = tableMetadata;
	}

	public void setTableMetadata( TableMetadata tableMetadata )
	{
		this.tableMetadata = tableMetadata;
	}

	/**
	 * Draws the cell based on the column type.
	 */
	public void handleEvent( Event event )
	{

		switch ( event.type )
		{
			case SWT.PaintItem:
				int column = event.index;
				// event.index selects into the metadata column types, so that array must cover
				// every table column.
				ColumnType columnType = tableMetadata.getColumnTypes()[column];
				if ( columnType.isText() )
				{
					drawText( event );
				}
				break;

			default:
				return;
		}
	}

	/**
	 * Draws the item's text in the specified table cell.
	 * 
	 * @param event
	 *            The cell event.
	 */
	private void drawText( Event event ) 
	{
		int column = event.index;
		TableItem item = (TableItem) event.item;

		// Every item's data must be a MeasureFilterRule with a measure. Otherwise the numeric
		// check below fails.
		MeasureFilterRule measureFilterRule = (MeasureFilterRule) item.getData();

		String text = item.getText( column );

		// Determine if we are dealing with the value or end value columns and
		// the value that in it is not a numeric
		boolean displayForegroundColorInRed = false;
		if ( column == FilterRulesTableViewerConstants.VALUE_INDEX
				|| column == FilterRulesTableViewerConstants.END_VALUE_INDEX )
		{
			boolean numeric = measureFilterRule.getMeasure().getValueType()
					.isNumeric();
			// Text under a non-numeric measure is never flagged red.
			if ( numeric && !NumberUtil.isValidNumber( text ) )
			{
				displayForegroundColorInRed = true;
			}
		}

		GC gc = event.gc;

		// save the current foreground color
		Color oldForegound = gc.getForeground();

		// Red always wins, even on selected rows. A selected row in a focused table uses white.
		// Every other case uses the application's table foreground.
		if ( ( event.detail & SWT.SELECTED ) == 0 )
		{
			if ( displayForegroundColorInRed )
			{
				gc.setForeground( Display.getCurrent().getSystemColor(
						SWT.COLOR_RED ) );
			}
			else
			{
				gc.setForeground( ApplicationResources.getInstance()
						.getTableForegroundColor() );
			}
		}
		else
		{
			if ( displayForegroundColorInRed )
			{
				gc.setForeground( Display.getCurrent().getSystemColor(
						SWT.COLOR_RED ) );
			}
			else if ( isInFocus( event ) )
			{
				gc.setForeground( gc.getDevice().getSystemColor(
						SWT.COLOR_WHITE ) );
			}
			else
			{
				gc
						.setForeground( ApplicationResources.getInstance()
								.getTableForegroundColor() );
			}
		}
		// if we are the first column then give the text starting point
		// an offset of 0
		int offset = column == 0 ? 0 : event.x;
		// The final true draws with a transparent background, so the row's erase and selection
		// background still shows through.
		event.gc.drawString( text, offset, event.y, true );

		// set the foreground color back to the original foreground
		gc.setForeground( oldForegound );
	}

	/**
	 * Determines if the table for this PaintItem event is in focus which means
	 * that has been clicked. This is different from clicking on a table row.
	 * 
	 * @param event
	 * @return <code>true</code> if the event's table has focus
	 */
	private boolean isInFocus( Event event )
	{
		boolean focus = false;

		// Check to see if it is a table in focus
		Widget widget = event.widget;
		// Only a Table widget can report focus. Any other widget counts as unfocused.
		if ( widget instanceof Table )
		{
			Table table = (Table) widget;
			if ( table.isFocusControl() )
			{
				focus = true;
			}
		}

		return focus;
	}
}
