/*
 * Shows graphs for the rows selected in the new model alert category details panel. execute finds
 * the EmergingIssuesCategoryDetailsView and reads the panel's table descriptor and selected rows
 * inside runSyncSWT, stopping silently if either is missing. It then collects the non-null row
 * keys and asks the NewModelProxy for graphics. Through runAsyncSWT it shows either a no-graphs
 * message or a new window holding an AnalysisPanel over the returned results.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.Const;
import com.ralnoro.analytics.mfg.warranty.app.analysis.AnalysisPanel;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.commons.WindowManager;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssuesCategoryDetailsView;
import com.ralnoro.analytics.mfg.warranty.app.ei.NewModelAlertCategoryDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.NewModelProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.NewModelResults;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Row;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.RowKey;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableDescriptor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Shell;

/**
 * Command handles execution of the "View Graphs" action for a new model.
 * 
 */
public class ViewNewModelGraphsCommand extends ThreadedCommand 
{
	// --- DATA ---------------------------------------------------------------
	
	private NewModelAlertCategoryDetailsPanel	_detailsPanel;
	/**
	 * These are fields rather than locals so the anonymous Runnable in execute can assign them;
	 * they hold whatever the latest run read.
	 */
	private TableDescriptor						_td;
	private List								_selectedRows;
	
	
	// --- THREADED COMMAND METHODS -------------------------------------------
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	protected void execute() throws Exception 
	{
		// The cast inside the Runnable below assumes this view currently holds a
		// NewModelAlertCategoryDetailsPanel; any other panel type fails that cast.
		final EmergingIssuesCategoryDetailsView detailsView = 
			(EmergingIssuesCategoryDetailsView)AppUtil.findView("com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssuesCategoryDetailsView");
		
		AppUtil.runSyncSWT(new Runnable()
		{
			public void run()
			{
				_detailsPanel = 
					(NewModelAlertCategoryDetailsPanel)detailsView.getCategoryDetailsPanel();
				_td = _detailsPanel.getTablePanel().getPagedTablePanel().getTableMetadata().getTableDescriptor();
				_selectedRows = _detailsPanel.getTablePanel().getPagedTablePanel().getPageSelectedRows();
			}
		});
		
		// Read after runSyncSWT returns; with no descriptor or no selected rows the command ends
		// without showing anything.
		if ((_td == null) || (_selectedRows == null) || (_selectedRows.isEmpty()))
		{
			return;
		}
		
		ArrayList rowKeys = new ArrayList(_selectedRows.size());
		Iterator itr = _selectedRows.iterator();
		while (itr.hasNext())
		{
			Row row = (Row)itr.next();
			RowKey key = row.getKey();
			// Rows without a key are skipped, so rowKeys can be empty even though rows were
			// selected, and the proxy is still called in that case.
			if (key != null)
			{
				rowKeys.add(key);
			}
		}
		
		NewModelProxy proxy = WarrantyAnalysisApplication.getInstance().getNewModel();
		
		final NewModelResults graphs = proxy.getGraphics(_td, rowKeys);
		
		// A null result and a result with no views are handled the same way, with a message
		// instead of a window.
		if ((graphs == null) || (graphs.getResults().getViews().isEmpty()))
		{
			AppUtil.runAsyncSWT(new Runnable()
			{
				public void run()
				{
					Message.showMessage(RB.getStringResource("ViewNewModelGraphsCommand.noGraphs.txt"));
				}
			});
		}
		else
		{	
			AppUtil.runAsyncSWT(new Runnable()
			{
				public void run()
				{
					// The shell is parented to the active workbench shell and uses a FillLayout so
					// its single AnalysisPanel fills it; the results are wrapped in a fresh
					// Analysis because setAnalysis takes an Analysis, not the raw results.
					Shell window = new Shell(AppUtil.getActiveWorkbenceShell(), SWT.SHELL_TRIM | SWT.BORDER);
					window.setLayout(new FillLayout());

					AnalysisPanel panel = new AnalysisPanel(window, SWT.NONE, 1);
			
					Analysis anal = new Analysis();
					anal.setResult(graphs.getResults());
					
					panel.setAnalysis(anal);

					WindowManager.getInstance().openWindow(graphs.getLabel(), window, Const.DEFAULT_WINDOW_SIZE);
				}
			});
		}
	}
}
