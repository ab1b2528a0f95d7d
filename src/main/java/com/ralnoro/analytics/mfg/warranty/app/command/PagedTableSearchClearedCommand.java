/*
 * Clears the filter on the panel's table proxy, then fetches the metadata and the first page of
 * unfiltered rows on this worker thread. Both are handed to the panel on the UI thread through
 * runSyncSWT, so widgets are only touched there.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.table.paged.PagedTablePanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Page;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableProxy;

public class PagedTableSearchClearedCommand extends ThreadedCommand {
	
	/**
	 * Pages are numbered from 1, so this requests the first page.
	 */
	private final static int FIRST_PAGE_NUMBER = 1;
	private PagedTablePanel tablePanel;
	
	public PagedTableSearchClearedCommand( PagedTablePanel tp ) {
		tablePanel = tp;
	}
	
	protected void execute() throws Exception {
		
		TableProxy tableProxy = tablePanel.getTableProxy();
		
		tableProxy.clearFilter();
		
		TableMetadata meta = tableProxy.getTableMetadata();
		Page page = tableProxy.getPage( FIRST_PAGE_NUMBER );
		
		AppUtil.runSyncSWT( new Runnable() {
			
			public void run() {
				tablePanel.setTableData( tableProxy, meta, page, false, false );				
			} 
			
		} );
		
	}
	
}
