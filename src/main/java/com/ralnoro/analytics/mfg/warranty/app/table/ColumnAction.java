package com.ralnoro.analytics.mfg.warranty.app.table;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;

/**
 * Base class for actions related to a specific column. The ColumnAction's
 * column index is managed by the code that inserts the action in the context
 * menu. This way, the implementation can determine which column was selected
 * without the need to share code between multiple columns.
 * 
 */
abstract public class ColumnAction extends Action {

	/**
	 * Creates an action configured from the supplied arguments.
	 * 
	 * @param text
	 *            the string used as the text for the action, or
	 *            <code>null</code> if there is no text
	 * @param image
	 *            the action's image, or <code>null</code> if there is no image
	 */
	public ColumnAction(String text, ImageDescriptor image) {
		// All constructors pass straight to Action. The column index stays -1 until the menu code
		// sets it.
		super(text, image);
	} // ColumnAction()

	/**
	 * Creates an action configured from the supplied arguments.
	 * 
	 * @param text
	 *            the string used as the text for the action, or
	 *            <code>null</code> if there is no text
	 * @param style
	 *            One of <code>AS_PUSH_BUTTON</code> (the default),
	 *            <code>AS_CHECK_BOX</code> or <code>AS_RADIO_BUTTON</code>
	 */
	public ColumnAction(String text, int style) {
		super(text, style);
	} // ColumnAction()

	/**
	 * Creates an action with the supplied text and no image.
	 * 
	 * @param text
	 *            the string used as the text for the action, or
	 *            <code>null</code> if there is no text
	 */
	public ColumnAction(String text) {
		super(text);
	} // ColumnAction()

	/**
	 * Creates an action with no text or image.
	 */
	public ColumnAction() {
		super();
	} // ColumnAction()

	/**
	 * Returns the column index for which the action was invoked.
	 * 
	 * @return The column index for which the action was invoked
	 */
	public int getColumnIndex() {
		// -1 means no column has been assigned yet.
		return _columnIndex;
	} // getColumnIndex()

	/**
	 * Set the column index. This value will be managed by the calling code as
	 * part of maintaining a context menu and determining which column was
	 * selected.
	 * 
	 * @param colIndex
	 *            The column index for which the action was invoked
	 */
	/* package - protected */void setColumnIndex(int colIndex) {
		// Package-private so that only code in this package, which builds the context menu, can
		// change the index before the action runs.
		_columnIndex = colIndex;
	}

	private int _columnIndex = -1;
}////class
