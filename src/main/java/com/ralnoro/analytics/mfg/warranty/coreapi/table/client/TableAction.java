package com.ralnoro.analytics.mfg.warranty.coreapi.table.client;

import java.util.List;

/**
 * A table action is defined by the following properties:
 *  - its applicability scope (currently one of ROW, MULTI_ROW or TABLE)
 *  - parameters (TableActionParameter) that it needs when initiated
 *  - a list of the table's row keys. This enables
 *    a table action implementation to perform more table activity
 *    
 */
public interface TableAction {

	/**
	 * Get the table action's scope.
	 * See TableActionScope. 
	 * @return TableActionScope
	 */
	public TableActionScope getScope();

	/**
	 * Get the menu item label.
	 * @return String
	 */
	public String getMenuItemLabel();
	
	/**
	 * Get the table action's header label.
	 * @return String
	 */
	public String getHeaderLabel();

	/**
	 * Get the dialog title.
	 * @return String
	 */
	public String getDialogTitle();

	/**
	 * Get the inputs (TableActionParameter) for the table action.
	 * Parameters may be visible or hidden.
	 * @return List 
	 */
	public List getParameters();

	/**
	 * Get only the <em>hidden</em> inputs (subset of parameters, if any)
	 * for the table action.
	 * @return List 
	 */
	public List getHiddenParameters();

	/**
	 * Set the table action's parameters.
	 * @param paramList List
	 */
	public void setParameters(List paramList);
	
	/**
	 * Set the key for the row that is to be acted on at runtime.
	 * This (key) will apply to <em>see-components-below</em>:
	 * <ul>
	 *  <li>simple row scoped action only.</li>
	 * </ul>
	 * @param key RowKey
	 */
	public void setRowKey(RowKey key);

	/**
	 * Get the row keys that are to be acted on at runtime.
	 * @return List of RowKey
	 * @see com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RowKey
	 */
	public List getRowKeys();

	/**
	 * Set the row keys that are to be acted on at runtime.
	 * @param keys List
	 * @see com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RowKey
	 */
	public void setRowKeys(List keys);

	/**
	 * Return the number of rows that the action will be run
	 * on.
	 * Should be:
	 *   ROW: 1
	 *   MUTLI-ROW: x (greater than one)
	 *   TABLE: count of rows in table's model
	 * @return int
	 */
	public int rowsInScope();
	
	/**
	 * Whether this object contains any parameters other than hidden
	 * parameters. If the only parameters are hidden, then a paremter
	 * window will NOT be shown and instead the jsp associated with this
	 * action shall be processed immediately. If there parameters other
	 * than hidden parameters, then a parameter window is shown before
	 * processing the jsp associated with this action.
	 *  
	 * @return boolean
	 */
	public boolean containsNonHiddenParameters();

}
