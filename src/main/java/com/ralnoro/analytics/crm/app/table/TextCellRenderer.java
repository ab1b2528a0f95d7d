package com.ralnoro.analytics.crm.app.table;

import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.client.TextFormatter;

import java.awt.Component;
import java.text.ParseException;

import javax.swing.BorderFactory;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.text.DefaultFormatter;

/**
 * Table cell renderer for displaying non-edit text.
 * 
 * @see TextCellEditor
 */
public class TextCellRenderer extends BaseCellRenderer {

	private Border _focusBorder;				// Border used when the cell has focus
	private DefaultFormatter _formatter = null;	// Formatter used to convert object to string


	/**
	 * Creates a text cell renderer with no border decorations, leading aligned.
	 */
	public TextCellRenderer()
	{
		this(SwingConstants.LEADING);
	}

	/**
	 * Creates a text cell renderer with no border decorations and the
	 * specified alignment.
	 * 
	 * @param	alignment	Horizontal alignment.
	 */
	public TextCellRenderer(int alignment)
	{
		this(alignment, false);
	}

	/**
	 * Creates a leading aligned text cell renderer with the specifed border
	 * decorations.
	 * 
	 * @param	markEditable	If true, renderer keeps track of the editable
	 * 							cells and allows them to be marked at their
	 * 							corners.
	 */
	public TextCellRenderer(boolean markEditable)
	{
		this(SwingConstants.LEADING, markEditable);
	}

	/**
	 * Creates a text cell renderer with the specified alignment and border
	 * decorations.
	 * 
	 * @param	alignment		Horizontal alignment.
	 * @param	markEditable	If true, renderer keeps track of the editable
	 * 							cells and allows them to be marked at their
	 * 							corners.
	 */
	public TextCellRenderer(int alignment, boolean markEditable)
	{
		// All constructors end in the three-argument one. Defaults are leading alignment, no
		// formatter and unmarked cells.
		this(alignment, null, markEditable);
	}

	/**
	 * Creates a text cell renderer which uses the specified formatter to
	 * display the value as a string.
	 * <p>
	 * The formatter is generally used when the passed value is an object
	 * instead of a string.  However, this class is not restricted to that
	 * use case.
	 * 
	 * @param	alignment	Horizontal alignment.
	 * @param	formatter	Object formatter to be used.
	 */
	public TextCellRenderer(int alignment, DefaultFormatter formatter)
	{
		this(alignment, formatter, false);
	}

	/**
	 * Creates a text cell renderer which uses the specified formatter to
	 * display the value as a string.
	 * <p>
	 * The formatter is generally used when the passed value is an object
	 * instead of a string.  However, this class is not restricted to that
	 * use case.
	 * 
	 * @param	alignment		Horizontal alignment.
	 * @param	formatter		Object formatter to be used.
	 * @param	markEditable	If true, renderer keeps track of the editable
	 * 							cells and allows them to be marked at their
	 * 							corners.
	 */
	public TextCellRenderer(int alignment, DefaultFormatter formatter, boolean markEditable)
	{
		// Uses 3 px empty sides when unfocused. The focus border below puts 2 px of padding inside
		// the look-and-feel highlight border.
		noFocusBorder = BorderFactory.createEmptyBorder(0, 3, 0, 3);
		setHorizontalAlignment(alignment);
		setFormatter(formatter);
		setEditableCellsMarked(markEditable);
		_focusBorder = BorderFactory.createCompoundBorder(UIManager.getBorder("Table.focusCellHighlightBorder"),
			BorderFactory.createEmptyBorder(0, 2, 0, 2));
	}

	/**
	 * Sets the formatter used to convert values to strings.  If null,
	 * the default text formatting is used.
	 * 
	 * @param	formatter	Object formatter to be used.
	 */
	public void setFormatter(DefaultFormatter formatter)
	{
		_formatter = formatter;
	}

	/**
	 * Renders the cell as text. 
	 * 
	 * @param		table		The table that is asking the renderer to draw.
	 * @param		value		The value of the cell to be rendered, where
	 *							value can be null.
	 * @param		isSelected	True if the cell is to be rendered with the
	 *							selection highlighted, otherwise false.
	 * @param		hasFocus	If true, render cell appropriately.
	 * @param		row			Row of this cell in the table.
	 * @param		column		Column of this cell in the table.
	 * 
	 * @return The label component of this cell.
	 * 
	 * @see javax.swing.table.TableCellRenderer#getTableCellRendererComponent(javax.swing.JTable, java.lang.Object, boolean, boolean, int, int)
	 */
	public Component getTableCellRendererComponent(JTable table,
		Object value, boolean isSelected, boolean hasFocus, int row, int column) 
	{
		super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);

		// Set after super so that this border replaces any border the base renderer applied.
		setBorder(hasFocus ? _focusBorder : noFocusBorder);
		
		return this;
	}

	/**
	 * Sets the renderer value.
	 * 
	 * @param	value	Value to set.
	 */
	protected void setValue(Object value)
	{
		// Every displayed value goes through convertValueToString, so subclasses change the shown
		// text there.
		setText(convertValueToString(value));
	}

	/**
	 * Converts the given object to a string.
	 * 
	 * @param	value	Object to be converted.
	 * 
	 * @return	A string representing the object.
	 */
	protected String convertValueToString(Object value)
	{
		String rval = "";

		// Without a formatter, TextFormatter's default text is used; setFormatter(null) returns to
		// this.
		if (_formatter == null)
		{
			rval = TextFormatter.formatValue(value);
		}
		else
		{
			// A formatter failure is logged and the cell shows empty text, so a bad value does not
			// abort painting.
			try
			{
				rval = _formatter.valueToString(value);
			}
			catch (ParseException e)
			{
				AppLog.logError("Error occurred in formatter.valueToString()", e);
			}
		}
	
		return rval;
	}

}
