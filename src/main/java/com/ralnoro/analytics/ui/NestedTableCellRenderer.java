/*
 * Wraps a table cell renderer and delegates each cell to the innermost renderer in its chain that
 * is not itself a NestedTableCellRenderer, creating a default one lazily when the chain ends in
 * null. Subclasses can override createDefaultTableCellRenderer to choose that default.
 */
package com.ralnoro.analytics.ui;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

public class NestedTableCellRenderer implements TableCellRenderer 
{

	private TableCellRenderer _renderer;

	public NestedTableCellRenderer()
	{
		this(null);
	}
	
	public NestedTableCellRenderer(TableCellRenderer renderer)
	{
	    _renderer = renderer;
	}

	/** @return the actual TableCellRenderer in the rendering chain. */
	public final TableCellRenderer getTableCellRenderer()
	{
	    TableCellRenderer renderer = _renderer;
	    // Skips over every nested wrapper; for A wrapping B wrapping null the walk ends at null,
	    // and the default is then stored in A itself, so later calls on A no longer pass through
	    // B.
	    while ( renderer instanceof NestedTableCellRenderer )
	        renderer = ((NestedTableCellRenderer)renderer)._renderer;
	    if ( renderer == null )
	        renderer = _renderer = createDefaultTableCellRenderer();
	    return renderer;
	}
	
	protected TableCellRenderer createDefaultTableCellRenderer()
	{
	    return new DefaultTableCellRenderer();
	}


	public Component getTableCellRendererComponent(JTable table,
                                                   Object value, 
                                                   boolean isSelected, 
                                                   boolean hasFocus, 
                                                   int row, 
                                                   int column)
    {
	    TableCellRenderer renderer = getTableCellRenderer();
	    Component c = renderer.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
    	return c;
    }
}
