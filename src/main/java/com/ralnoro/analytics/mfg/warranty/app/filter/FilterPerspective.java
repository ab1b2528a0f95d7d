package com.ralnoro.analytics.mfg.warranty.app.filter;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.IPlaceholderFolderLayout;

/**
 * 
 * Defines the Warranty Analysis application Filter perspective. 
 * 
 */
public class FilterPerspective implements IPerspectiveFactory {
	
	/**
	 * Perspective ID used to access this perspective's properties.
	 */
	public static final String ID="WrtyAnl.FilterPerspective";
	
	/**
	 * Lays out the filter list, the filter details and a placeholder folder
	 * for the auxiliary views.
	 * 
	 * @param layout
	 * @see IPerspectiveFactory
	 */
	public void createInitialLayout(IPageLayout layout) {
		String editor = layout.getEditorArea();
		// The editor area is hidden and serves only as the anchor for placing the list.
		layout.setEditorAreaVisible(false);
		layout.setFixed(false);
		layout.addStandaloneView(FilterListView.ID, true, IPageLayout.LEFT, 1f, editor);
		// The list view keeps its title and the details view is shown without one.
		layout.addStandaloneView("WrtyAnl.FilterDetailsView", false, IPageLayout.BOTTOM, 0.4f, FilterListView.ID);
		// Views in this folder appear only once they are opened, below the details view.
		IPlaceholderFolderLayout folder = layout.createPlaceholderFolder("bottomFolder", IPageLayout.BOTTOM, 0.2f, "WrtyAnl.FilterDetailsView");
		folder.addPlaceholder("WrtyAnl.LookupTableView");
		folder.addPlaceholder("WrtyAnl.JobQueueView");
		folder.addPlaceholder("WrtyAnl.DiskUsageView");
	}

}
