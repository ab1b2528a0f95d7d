package com.ralnoro.analytics.crm.app.table;

import javax.swing.Icon;
import javax.swing.SwingConstants;

/**
 * Table cell renderer for displaying an icon, centered. A value that is not an Icon shows an empty
 * cell.
 */
public class IconCellRenderer extends BaseCellRenderer {

	/**
	 * Creates an icon cell renderer with no border decorations.
	 */
	public IconCellRenderer()
	{
		this(false);
	}

	/**
	 * Creates an icon cell renderer.
	 * 
	 * @param	markEditable	If true, renderer keeps track of the editable
	 * 							cells and allows them to be marked.
	 */
	public IconCellRenderer(boolean markEditable)
	{
		setHorizontalAlignment(SwingConstants.CENTER);
		setEditableCellsMarked(markEditable);
	}

	protected void setValue(Object value)
	{
		setText("");
		setIcon((value instanceof Icon) ? (Icon) value : null);
	}
}
