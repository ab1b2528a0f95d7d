/*
 * Sets up the admin perspective with no editor area. The admin view sits on top, the details view
 * is docked to its right, and a bottom folder holds placeholders where the lookup-table, job-queue
 * and disk-usage views open when they are shown.
 */
package com.ralnoro.analytics.mfg.warranty.app.admin;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.IPlaceholderFolderLayout;

/**
 * The perspective for performing system admin tasks.
 * 
 * 
 */
public class AdminPerspective implements IPerspectiveFactory {

	public static final String ID = "WrtyAnl.AdminPerspective";

	/**
	 * @see org.eclipse.ui.IPerspectiveFactory#createInitialLayout(org.eclipse.ui.IPageLayout)
	 */
	public void createInitialLayout(IPageLayout layout) {
		layout.setEditorAreaVisible(false);
		// Not fixed, so users can move and close the views in this layout.
		layout.setFixed(false);

		layout.addStandaloneView("WrtyAnl.AdminView", true, IPageLayout.TOP, 0.80f,
				layout.getEditorArea());

		layout.addStandaloneView(AdminDetailsView.ID, false, IPageLayout.RIGHT,
				0.20f, "WrtyAnl.AdminView");

		// Placeholders reserve a position only; the folder appears once one of these views is
		// opened.
		IPlaceholderFolderLayout folder = layout.createPlaceholderFolder(
				"bottomFolder", IPageLayout.BOTTOM, 0.2f, layout
						.getEditorArea());

		folder.addPlaceholder("WrtyAnl.LookupTableView");
		folder.addPlaceholder("WrtyAnl.JobQueueView");
		folder.addPlaceholder("WrtyAnl.DiskUsageView");
	}
}
