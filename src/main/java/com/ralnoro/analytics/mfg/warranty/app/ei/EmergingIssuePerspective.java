package com.ralnoro.analytics.mfg.warranty.app.ei;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.IPlaceholderFolderLayout;

/**
 * Emerging Issue Detection task perspective.
 *
 */
public class EmergingIssuePerspective implements IPerspectiveFactory {

    /**
     * Perspective id.
     */
    public static final String ID = "WrtyAnl.EmergingIssuePerspective";

    /**
     * Creates the initial layout for the Emerging Issue Detection perspective. The layout consists of
     * the Emerging Issue Detection view at the top and the emerging issue category details view
     * below it. The editor area is hidden.
     * 
     * @param layout The layout to add the initial set of views/folders to
     */
    public void createInitialLayout(IPageLayout layout) {    	
        // With the editor area hidden, it still serves as the reference part for the views below
        // ("org.eclipse.ui.editorss" is IPageLayout.ID_EDITOR_AREA).
        layout.setEditorAreaVisible(false);
        layout.setFixed(false);
        // In a vertical split the upper part receives the ratio. The titled category view takes
        // the top 20% of the reference area, and the untitled details view leaves 80% above it.
        layout.addStandaloneView("com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueCategoryView", true, IPageLayout.TOP, .2f, "org.eclipse.ui.editorss");
        layout.addStandaloneView("com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssuesCategoryDetailsView", false, IPageLayout.BOTTOM, .8f, "org.eclipse.ui.editorss");
        // This folder takes half the details view's space, below it, and appears only when one of
        // the placeholder views is opened.
        IPlaceholderFolderLayout utilFolder = layout.createPlaceholderFolder("utilityFolder", IPageLayout.BOTTOM, .5f, "com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssuesCategoryDetailsView");
        utilFolder.addPlaceholder("WrtyAnl.LookupTableView");
        utilFolder.addPlaceholder("WrtyAnl.JobQueueView");
        utilFolder.addPlaceholder("WrtyAnl.DiskUsageView");
    }

}
