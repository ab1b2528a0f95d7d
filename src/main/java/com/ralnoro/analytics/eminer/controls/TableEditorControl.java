/*
 * Declares the settings a table-editing dialog control exposes: action and column descriptors, key
 * names, where-clause options and ordering.
 */
package com.ralnoro.analytics.eminer.controls;

import com.ralnoro.analytics.eminer.components.tableeditor.ActionDescriptor;
import com.ralnoro.analytics.eminer.components.tableeditor.ColumnDescriptor;

/**
 * Allows selection of a list of items, can support composed items if specified.
 */
public interface TableEditorControl extends DialogControl {

	public ActionDescriptor[] getActionDescriptors();

	public ColumnDescriptor[] getColumnDescriptors();

	public boolean isDisplayAll();

	public String getKey();

	public String getChoiceKey();

	public boolean isWhereClause();
	
	public boolean isMultipleWhereClause();

	public ColumnDescriptor getWhereColumnDescriptor();

	/**
	 * The only mutator declared here; every other member is a getter, so the where-column
	 * descriptor is the one value callers can replace through this interface.
	 */
	public void setWhereColumnDescriptor(ColumnDescriptor whereColDescriptor);

	public String getInitialWhereColumnValue();

	public String isOrderingEditor();
	
	public String getChoicekeyVariable();

}
