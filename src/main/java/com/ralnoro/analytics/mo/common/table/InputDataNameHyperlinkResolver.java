package com.ralnoro.analytics.mo.common.table;

import com.ralnoro.analytics.mo.model.inputdata.InputData;

import org.eclipse.swt.widgets.TableItem;

public class InputDataNameHyperlinkResolver implements ITableItemHyperlinkResolver
{
	/**
	 * Expects each row's data to be an InputData or null. A row with null data is never a link.
	 */
	public boolean isHyperlink(TableItem tableItem) 
	{
		boolean hyperlink = false;
		InputData inputData = (InputData)tableItem.getData();
		if(inputData != null)
		{
			// valid, deleted campaign group or scheduled data is a hyperlink unless refreshing, refresh failed or library missing
			hyperlink = (inputData.getStatus().isValid() || inputData.getType().isCampaignGroupDeleted() || inputData.isScheduled())
							&& !inputData.getStatus().isRefreshing()
							&& !inputData.getStatus().isRefresFailed()
							&& !inputData.isLibraryMissing();
		}
		return hyperlink;
	}
}
