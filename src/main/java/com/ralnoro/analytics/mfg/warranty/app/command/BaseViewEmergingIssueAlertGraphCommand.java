package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.Const;
import com.ralnoro.analytics.mfg.warranty.app.analysis.AnalysisPanel;
import com.ralnoro.analytics.mfg.warranty.app.commons.WindowManager;
import com.ralnoro.analytics.mfg.warranty.app.ei.DefaultAlertCategoryDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueCategoryHolder;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueGraphPanel;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssuesCategoryDetailsView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.EmergingIssuesView;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertGraphicsDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertOrganizer;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIWorkspaceProxy;

import java.util.List;

import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Shell;

/**
 * Abstract class to provide an implementation for viewing a secondary em graph.
 * 
 */
public abstract class BaseViewEmergingIssueAlertGraphCommand extends ThreadedCommand {

	private EIAlertOrganizer _alertOrganizer;
	private List _selAlertGraphs;

	/**
	 * Initializes the command. The graph to be displayed is determined from the graph panel of the
	 * emerging issues category details view.
	 */
	protected BaseViewEmergingIssueAlertGraphCommand() {
	}

	/** {@inheritDoc} */
	protected void execute() throws Exception {

		EmergingIssuesCategoryDetailsView detailsView = (EmergingIssuesCategoryDetailsView) AppUtil.findView("com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssuesCategoryDetailsView");
		if (detailsView == null) {
			throw new IllegalStateException("View not found: " + "com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssuesCategoryDetailsView");
		}
		// Cast assumes the details view shows a DefaultAlertCategoryDetailsPanel; any other panel
		// type fails here with a ClassCastException.
		final DefaultAlertCategoryDetailsPanel detailsPanel = (DefaultAlertCategoryDetailsPanel) detailsView.getCategoryDetailsPanel();

		final EmergingIssueGraphPanel graphPanel = detailsPanel.getGraphPanel();

		final EmergingIssueCategoryHolder catHolder = detailsPanel.getCategoryHolder();

		// Kept in a field so that getViewedAlertGraph can reach it through
		// getSelectedAlertOrganizer.
		_alertOrganizer = catHolder.getAlertOrganizer();

		// The selection is read on the SWT thread and kept in a field so that getViewedAlertGraph
		// can use getSelectedAlertGraphs.
		AppUtil.runSyncSWT(new Runnable() {
			public void run() {
				_selAlertGraphs = graphPanel.getSelectedAlertGraphs();
			}
		});

		// An empty selection aborts before the subclass is asked for a graph.
		if (_selAlertGraphs.isEmpty()) {
			throw new IllegalStateException("No graph selected.");
		}

		EIAlertGraphicsDescriptor graphDesc = getViewedAlertGraph();
		if (graphDesc == null) {
			throw new IllegalStateException("Invalid secondary Emerging Issue graph");
		}

		// Only the first view of the analysis result is displayed; an empty list aborts.
		List views = graphDesc.getAnalysisResult().getViews();
		if (views.isEmpty()) {
			throw new IllegalStateException("View not found: " + EmergingIssuesView.class.getName());
		}
		final EmergingIssuesView view = (EmergingIssuesView) views.get(0);

		// Asynchronous, so execute returns without waiting for the window to be built or opened.
		AppUtil.runAsyncSWT(new Runnable() {
			public void run() {
				// Create the window
				Shell window = new Shell(AppUtil.getActiveWorkbenceShell(), 3312);
				window.setLayout(new FillLayout());

				// Create the graphic (viewer) panel
				AnalysisPanel panel = new AnalysisPanel(window, 0, 1);

				// Display the graph
				panel.setView(view);

				// Show the graphic
				WindowManager.getInstance().openWindow(Const.DEFAULT_TITLE, window, Const.DEFAULT_WINDOW_SIZE);
			}
		});
	}

	/**
	 * Abstract method that must be implemented by concrete subclasses. Analysis should be performed to determine the
	 * AlertGraphic.
	 * 
	 * @return EIAlertGraphicsDescriptor the view descriptor to create a view for
	 */
	protected abstract EIAlertGraphicsDescriptor getViewedAlertGraph() throws Exception;

	/**
	 * Returns the alert organizer of the displayed emerging issue category.
	 * 
	 * @return the alert organizer
	 */
	protected EIAlertOrganizer getSelectedAlertOrganizer() {
		return _alertOrganizer;
	}

	/**
	 * Returns the selected alert graphs from the user selection in the associated {@code GraphPanel}.
	 * 
	 * @return the alert graphs
	 */
	protected List getSelectedAlertGraphs() {
		return _selAlertGraphs;
	}

	/**
	 * Returns the Emerging Issue workspace proxy used to perform workspace tasks.
	 * 
	 * @return proxy
	 */
	protected EIWorkspaceProxy getProxy() throws Exception {
		return WarrantyAnalysisApplication.getInstance().getEIWorkspace();
	}
}
