/*
 * Deletes the calculated items selected in a ListCalcItemsPanel in one batch call. preExecute puts
 * the panel in its waiting state and cleanup clears it.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.calcdataitem.ListCalcItemsPanel;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemConciseInfoDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemManagerInterface;

import java.util.ArrayList;
import java.util.List;

public class DeleteCalculatedItemCommand extends ThreadedCommand {
	
	private static final long serialVersionUID = 1L;

	@Override
	protected void preExecute(Object args) {
		((ListCalcItemsPanel)args).setWaitingState(true);
	}

	@Override
	protected void executeThreaded(Object args) throws Exception {
		ListCalcItemsPanel panel = (ListCalcItemsPanel)args;
		CalculatedItemManagerInterface ciInterface = CalculatedItemManagerFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
		List<CalculatedItemConciseInfoDO> ciList = panel.getSelectedCalculatedItems();
		// Only ids are sent to the service; an empty selection gives an empty list, which goes to
		// delete as is.
		List<String> idsToDelete = new ArrayList<String>();
		for (CalculatedItemConciseInfoDO ciConcise : ciList)
		{
			// get list of calc item ids to delete
			idsToDelete.add(ciConcise.getId());
		}

		// The finally block refreshes the panel whether or not the batch delete throws; an
		// exception still propagates after the refresh.
		try 
		{
			// delete calc items in batch one time
			ciInterface.delete(getSID(), idsToDelete);
		}
		finally 
		{
			// do a refresh
			panel.doRefresh();
		}
		
	}

	@Override
	protected void cleanup(Object args) {
		((ListCalcItemsPanel)args).setWaitingState(false);
	}
}
