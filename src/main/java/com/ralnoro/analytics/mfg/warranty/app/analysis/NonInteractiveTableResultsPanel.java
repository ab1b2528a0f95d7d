/*
 * Shows a table of the graph data for a view, with no comparator and no menu items, as the
 * display-only form of the table panel. When the view data changes, it takes the shared GraphData
 * for the view from GraphFactory and gives the content provider the view's hidden columns and
 * where clause. It then sets that data as the table input and refreshes unless the view is flagged
 * as starting empty. On dispose it removes that graph data from the factory.
 */
package com.ralnoro.analytics.mfg.warranty.app.analysis;

import com.ralnoro.analytics.mfg.warranty.app.graph.DataFilterContentProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableLabelProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.NonInteractiveTableViewer;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.NonInteractiveTableView;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.StandardTableView;
import com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.GraphData;
import com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.GraphFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * This is intended as a lightweight version of the TableResultsPanel, and
 * should be used in circumstances where we just want to display a table and
 * really don't need to interact with it
 */
public class NonInteractiveTableResultsPanel extends AnalysisResultsPanel {

	private NonInteractiveTableViewer _tableViewer;
	
	public NonInteractiveTableResultsPanel(Composite parent, int style, int panelMode) {
		super(parent, style, panelMode);
		
		init();
	}
	
	@Override
	protected void onViewDataChanged() {
		NonInteractiveTableView viewData = (NonInteractiveTableView)getViewData();

		GraphData filter = GraphFactory.getInstance().getGraphData(viewData);
		
		// Redraw stays off while the provider and input change, so the table is painted once, when
		// it is turned back on below.
		_tableViewer.getControl().setRedraw(false);

		DataFilterContentProvider dfcp = (DataFilterContentProvider)_tableViewer.getContentProvider();
		// The hidden columns and where clause are set before setInput so that the new input is
		// read with them already in place.
		dfcp.setHiddenColumnVariables(viewData.getHiddenColumnVariables());
		dfcp.setWhereClause(viewData.getWhereClause());
		
		_tableViewer.setInput(filter);

		// views that start out empty are not refreshed here
		if (!viewData.isInitiallyEmpty()) {
			_tableViewer.refresh();
		}

		_tableViewer.getControl().setRedraw(true);
	}

	@Override
	protected void onDispose() {
		// Undoes the getGraphData lookup made in onViewDataChanged by dropping this view's data
		// from the shared factory.
		GraphFactory.getInstance().removeGraphData((StandardTableView)getViewData());
	}

	private void init() {
		setLayout( new FillLayout() );
		
		_tableViewer = new NonInteractiveTableViewer( this, SWT.NONE );

		// One provider instance acts as the content, label and column provider, so the
		// hidden-column and where-clause settings reach all three.
		DataFilterContentProvider dfcp = new DataFilterContentProvider();
		_tableViewer.setContentProvider(dfcp);
		_tableViewer.setLabelProvider(new DefaultTableLabelProvider(dfcp));
		_tableViewer.setColumnProvider(dfcp);
	}
	
	@Override
	public boolean setFocus() {
		boolean result = super.setFocus();
		
		// Once the viewer exists, the viewer's focus result replaces the result from the
		// composite.
		if (_tableViewer != null) {
			result = _tableViewer.setFocus();
		}
		
		return result;
	}
	
}
