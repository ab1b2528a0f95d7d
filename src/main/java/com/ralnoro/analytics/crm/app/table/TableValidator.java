package com.ralnoro.analytics.crm.app.table;

import com.ralnoro.analytics.crm.app.utils.BaseDialog;
import com.ralnoro.analytics.crm.app.utils.SwingUtil;

import java.awt.Container;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.ParseException;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

/**
 * The failure state is kept as a client property on the table, so isFailurePending(JTable) works
 * without holding this validator. The validator registers itself as the table's focus listener.
 */
public abstract class TableValidator extends FocusAdapter {

	private JTable _table;								// Table being validated

	private Object _parsedValue;						// Used to temporarily hold the parsed value.

	private Object _invalidValue;						// Used to temporarily hold the invalid value.
	private int _invalidRow;							// Used to temporarily store the invalid row.
	private int _invalidCol;							// Used to temporarily store the invalid column.

	private static final String FAILURE_PENDING_KEY =	// Client property used for tracking whether
		"TableValidator.failurePending";				// a failure is pending.


	/**
	 * This constructor creates a validator for the given table and adds it as
	 * a focus listener on the table.
	 * 
	 * @param table	Table to be validated.
	 */
	public TableValidator(JTable table)
	{
		_table = table;
		_table.addFocusListener(this);
	}

	/**
	 * Validates the given value by parsing it.  The parsed value is
	 * available through getParsedValue().  On a parse error the error is
	 * shown and the invalid cell is edited again later.
	 * 
	 * @param	value		Value to be parsed/validated.
	 * @param	col			Column of the table that contains the value.
	 * @param	data		Additional data passed to the parser.
	 * 
	 * @return	True if the value was parsed without error; otherwise false.
	 */
	public boolean validateValue(Object value, int col, Object data)
	{
		boolean rval = true;

		// Results from an earlier call are cleared first, so a failed call leaves getParsedValue()
		// null.
		_parsedValue = null;
		setFailurePending(false);

	    try
		{
	    	_parsedValue = parseValue(value, col, data);
		}
	    catch (ParseException e)
		{
	    	if (!ignoreParseErrors())
    		{
    			showParseException(e, value, data);
    			setFailurePending(true);

    			_invalidValue = value;
    			// Row and column are captured now, while the cell is still being edited. Once
    			// editing stops, JTable reports -1 for both.
    			_invalidRow = _table.getEditingRow();
    			_invalidCol = _table.getEditingColumn();
    			// Deferred so the re-edit runs after the current editing event has finished. If
    			// the table already has focus, the cell is reopened here. Otherwise focus is
    			// requested, and focusGained reopens the cell.
    			SwingUtilities.invokeLater(new Runnable() {
    				public void run()
    				{
    					if (_table.isFocusOwner())
                        {
                            editInvalidCell();
                        }
    					else
                        {
                            _table.requestFocus();
                        }
    				}
    			});
    		}
			// False is returned even when the error is ignored. Ignoring only skips the error
			// display and the re-edit.
			rval = false;
		}

		return rval;
	}

	public Object getParsedValue()
	{
		return _parsedValue;
	}

	public void focusGained(FocusEvent e)
	{
		editInvalidCell();
	}

	public static boolean isFailurePending(JTable table)
	{
		Boolean failure = (Boolean)table.getClientProperty(FAILURE_PENDING_KEY);
		return failure != null && failure.booleanValue();
	}

	/**
	 * Parses the given text value and returns the cleansed/converted object.
	 * 
	 * @param	value		Value to be parsed/validated.
	 * @param	col			Column of the table that contains the value.
	 * @param	data		Additional data passed to the parser.
	 * 
	 * @return	If no parse error occurs, an object that represents the parsed
	 * 			value (useful for displays that reformat the value).
	 * 
	 * @throws ParseException	If a parse error occurred.
	 */
	protected abstract Object parseValue(Object value, int col, Object data)
		throws ParseException;

	/**
	 * Logs/shows any error messages due to parsing problems.
	 *
	 *  @param	e			The parse exception that occurred.
	 * 	@param	value		Value that was to be parsed/validated.
	 * 	@param	data		Additional data passed to the parser.
	 */
	protected abstract void showParseException(ParseException e, Object value,
		Object data);

	/**
	 * Returns true if parse errors should be ignored.
	 * <p>
	 * Generally, errors should be ignored if the user is cancelling the
	 * edit session, because the value is being ignored and thus
	 * parsing errors are not a problem.
	 * 
	 * @return	True if parse errors should be ignored.
	 */
	protected boolean ignoreParseErrors()
	{
		boolean rval = false;

		// Errors are ignored only inside a BaseDialog whose cancel control has focus. Any other
		// top-level ancestor gives false.
		Container ancestor = _table.getTopLevelAncestor();
		if (ancestor instanceof BaseDialog)
		{
			rval = ((BaseDialog)ancestor).cancelHasFocus();
		}

		return rval;
	}

	protected void editInvalidCell()
	{
		if (isFailurePending(_table))
		{
			SwingUtil.editCellWithValue(_table, _invalidRow, _invalidCol, _invalidValue);
			// Cleared after reopening, so later focus gains do not reopen the cell again.
			setFailurePending(false);
		}
	}

	protected void setFailurePending(boolean flag)
	{
		_table.putClientProperty(FAILURE_PENDING_KEY, new Boolean(flag));
	}

}
