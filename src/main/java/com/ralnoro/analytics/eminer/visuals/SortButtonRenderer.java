/*
 * Renders table header cells as flat buttons that show the column label, with an arrow on the
 * column the model is sorted by. For each cell, getTableCellRendererComponent reads the sort
 * column and order from the table's SortableTable model. It then picks the descending button, the
 * ascending button, or this blank-icon button itself. setPressedColumn marks one column to draw
 * pushed in, and setValue overrides the label of every cell.
 */
package com.ralnoro.analytics.eminer.visuals;

import com.ralnoro.analytics.eminer.SortableTable;

import java.awt.Component;
import java.awt.Insets;
import java.util.Hashtable;

import javax.swing.JButton;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

public class SortButtonRenderer
	extends JButton
	implements TableCellRenderer
{
	public static final int DOWN = 1;
	public static final int NONE = 0;
	public static final int UP = 2;
	int pushedColumn;
	Hashtable state;
	JButton downButton;
	JButton upButton;
	private Object value;

	public SortButtonRenderer()
	{
		// -1 matches no column index, so no header starts out drawn pressed.
		pushedColumn = -1;
		state = new Hashtable();

		setMargin(new Insets(0, 0, 0, 0));
		// This puts the text to the left of the icon.
		setHorizontalTextPosition(SwingConstants.LEFT);
		setIcon(new BlankIcon());

		downButton = new JButton();
		downButton.setMargin(new Insets(0, 0, 0, 0));
		downButton.setHorizontalTextPosition(SwingConstants.LEFT);
		downButton.setIcon(new BevelArrowIcon(1, false, false));
		downButton.setPressedIcon(new BevelArrowIcon(1, false, true));

		upButton = new JButton();
		upButton.setMargin(new Insets(0, 0, 0, 0));
		upButton.setHorizontalTextPosition(SwingConstants.LEFT);
		upButton.setIcon(new BevelArrowIcon(0, false, false));
		upButton.setPressedIcon(new BevelArrowIcon(0, false, true));
	}

	public void dispose()
	{

		if (state != null)
		{
			state.clear();
		}

		// After this, a header for the sorted column would pick a null button and fail, so call it
		// only once the table no longer paints.
		state = null;
		downButton = null;
		upButton = null;
	}

	public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
			int row, int column)
	{
		JButton button = this;
		SortableTable st = null;
		String sortColumn = null;
		TableColumn tc = null;

		if (table != null)
		{
			// The model must implement SortableTable; any other model makes this cast throw
			// ClassCastException.
			st = (SortableTable) table.getModel();
			int order = st.getSortOrder();
			sortColumn = st.getSortedColumnId();
			tc = table.getColumnModel().getColumn(column);

			// Without a sort column or a column identifier, this blank-icon button is used.
			if (sortColumn == null || tc.getIdentifier() == null)
			{
				//Nothing
			}
			else if (sortColumn.equals(tc.getIdentifier().toString()))
			{
				// -1 means descending order
				if (order == -1)
				{
					button = downButton;
				}
				else
				{
					button = upButton;
				}
			}
		}

		// get custom value
		if (this.getValue() != null)
			value = this.getValue();

		// A value stored through setValue replaces the passed header value for every column;
		// labels longer than ten characters are wrapped.
		button.setText((value == null) ? "" : getWrappedString(value.toString(), 10));

		// Setting pressed and armed together draws the button pushed in.
		boolean isPressed = (column == pushedColumn);
		button.getModel().setPressed(isPressed);
		button.getModel().setArmed(isPressed);

		button.setContentAreaFilled(false);
		button.setOpaque(true);
		button.setBorder(UIManager.getBorder("TableHeader.cellBorder"));

		return button;
	}

	public void setPressedColumn(int col)
	{
		pushedColumn = col;
	}

	/**
	 * Breaks the trimmed text at the first space found at or after each width step and joins the
	 * pieces with <p> inside <html>. For "Average Order Value" with width 10, the search from
	 * index 10 finds the space at 13, giving "<html>Average Order<p>Value</html>". Text within the
	 * width comes back unchanged, with no HTML.
	 */
	public String getWrappedString(String _strInput, int _intApproximateWidth)
	{
		String NEW_LINE = "<p>";

		if (_strInput == null) { return ""; }

		_strInput = _strInput.trim();

		if (_strInput.length() <= _intApproximateWidth) { return _strInput; }

		StringBuffer _objBuf = new StringBuffer(_strInput.length());
		int _intStart = 0;
		int _intEnd = 0;

		_objBuf.append("<html>");

		while (_intStart >= 0)
		{

			_intEnd = _strInput.indexOf(' ', _intStart + _intApproximateWidth);

			if (_intEnd > 0)
			{
				_objBuf.append(_strInput.substring(_intStart, _intEnd));
				_objBuf.append(NEW_LINE);
				_intStart = _intEnd + 1;
			}
			else
			{
				// With no further space, the rest is appended and _intStart becomes -1, which ends
				// the loop.
				_objBuf.append(_strInput.substring(_intStart));
				_intStart = _intEnd;
			}

		}

		_objBuf.append("</html>");

		return _objBuf.toString();
	}

	public Object getValue()
	{
		return value;
	}

	public void setValue(Object value)
	{
		this.value = value;
	}
}
