/*
 * Marks a table item as a hyperlink when its input data has validation messages or an error
 * message; an item with no data gives false.
 */
package com.ralnoro.analytics.mo.common.table;

import com.ralnoro.analytics.mo.model.inputdata.InputData;

import org.eclipse.swt.widgets.TableItem;

public class InputDataValidationMessagesHyperlinkResolver implements ITableItemHyperlinkResolver
{
	public boolean isHyperlink(TableItem tableItem) 
	{
		boolean hyperlink = false;
		// The item data must be InputData or null; any other type throws ClassCastException.
		InputData inputData = (InputData)tableItem.getData();
		if(inputData != null)
		{
			hyperlink = (inputData.isContainsValidationMessages())
						||
						(inputData.isContainsMOMAErrorMessage());
		}
		return hyperlink;
	}
}
