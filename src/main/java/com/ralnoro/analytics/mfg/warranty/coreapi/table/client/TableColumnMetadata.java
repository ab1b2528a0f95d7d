package com.ralnoro.analytics.mfg.warranty.coreapi.table.client;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldEditType;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldType;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValidator;

import java.util.List;

/**
 * TableColumnMetadata holds information about a Table 
 * column.
 */

public interface TableColumnMetadata {
	
	/**
	 * Get the name of a column.
	 * @return String
	 */
	public String getName();

	/**
	 * Get a column's label.
	 * @return label
	 */
	public String getLabel();

	/**
	 * Get a column's type.
	 * @return InputFieldType
	 */
	public InputFieldType getType();

	/**
	 * Get a column's validator.
	 * @return InputFieldValidator
	 */
	public InputFieldValidator getValidator();

	/**
	 * Return list of search options permissible for this column.
	 * @return List of SearchOption
	 * @see com.ralnoro.analytics.mfg.warranty.coreapi.client.SearchOption
	 */
	public List getSearchOptions();

	/**
	 * Set if column is visible.
	 * @param flag  if true, make column visible
	 */
	public void setIsVisible(boolean flag);
	
	/**
	 * Get if a column is visible.
	 * @return flag  true if visible
	 */
	public boolean isVisible();

	/**
	 * Get if column is a key column.
	 * @return flag  true if is key
	 */
	public boolean isKeyColumn();

	/**
	 * Get a column's index.
	 * @return index integer
	 */
	public int getColumnIndex();

	/**
	 * Get a related column's index.
	 * @return index integer
	 */
	public int getRelatedColumnIndex();

	/**
	 * Get a column's permissible value range.
	 * Used to specify discrete list of permissible values.
	 * @return array of BaseDTO
	 */
	public BaseDTO[] getRangeOfValues();

	/**
	 * Return RangeOfValues as string array.
	 * @return String[]
	 */
	public String[] getRangeOfValuesAsStringArray();

	/**
	 * Whether or not this column is editable.
	 * @return boolean
	 */
	public boolean isEditable();
	
	/**
	 * Get a column's edit type.
	 * @return InputFieldEditType
	 */
	public InputFieldEditType getEditType();
	
	/**
	 * Set whether pre-format clause should be enabled in generating SQL.
	 * @param flag   whether to enable ("pre-format" SQL)
	 */
	public void setPreformatEnabled(boolean flag);
	
	/**
	 * Get whether pre-format clause should be enabled in generating SQL.
	 * @return boolean
	 */
	public boolean isPreformatEnabled();
	
	/**
	 * Whether the generic search option SQL should be used for this column.
	 *  
	 * @return boolean
	 */
   public boolean useGenericSearchOptionSQL();


	/**
	 * Get bar chart-related metadata for a column.
	 * @return TableBarCellMetadata
	 */
	public TableBarCellMetadata getTableBarCellMetadata();

	/**
	 * Set the bar metadata for a column.
	 * @param tableBarCellMetadata TableBarCellMetadata
	 */
	public void setTableBarCellMetadata(TableBarCellMetadata tableBarCellMetadata);

	
	/**
	 * Get whether this column is labeled as a sparse 
	 * key.
	 */
	
	public boolean isSparse();

}
