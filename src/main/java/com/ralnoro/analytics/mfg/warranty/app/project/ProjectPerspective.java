package com.ralnoro.analytics.mfg.warranty.app.project;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.IPlaceholderFolderLayout;

/**
 * The ProjectPerspective class defines the default layout of the Project
 * perspective.
 */
public class ProjectPerspective implements IPerspectiveFactory {
    /**
     * The identifier of this perspective.
     */
    public static final String ID = "WrtyAnl.ProjectPerspective"; //$NON-NLS-1$
    
    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.ui.IPerspectiveFactory#createInitialLayout(org.eclipse.ui.IPageLayout)
     */
    public void createInitialLayout(IPageLayout layout) {
        // The editor area stays hidden but still serves as the anchor for the views placed around
        // it.
        layout.setEditorAreaVisible(false);
        layout.setFixed(false);
        
        // The project view gets the top 80% of the editor area's space, leaving 20% below it.
        layout.addStandaloneView("WrtyAnl.ProjectView", true, IPageLayout.TOP, //$NON-NLS-1$
                0.8f, layout.getEditorArea());
        
        // The project view keeps the left 20% and the details view, shown without a title, takes
        // the right 80%.
        layout
                .addStandaloneView("WrtyAnl.ProjectDetailsView", false, //$NON-NLS-1$
                        IPageLayout.RIGHT, 0.2f, "WrtyAnl.ProjectView"); //$NON-NLS-1$
        
        // Takes the bottom 80% of the remaining editor area. The folder stays empty until one of
        // its views is opened.
        IPlaceholderFolderLayout folder = layout.createPlaceholderFolder(
                "bottomFolder", IPageLayout.BOTTOM, 0.2f, layout //$NON-NLS-1$
                        .getEditorArea());
        
        /*
         * Placeholders for the views that are opened programmatically in this
         * perspective.
         */
        folder.addPlaceholder("WrtyAnl.LookupTableView"); //$NON-NLS-1$
        folder.addPlaceholder("WrtyAnl.JobQueueView"); //$NON-NLS-1$
        folder.addPlaceholder("WrtyAnl.DiskUsageView"); //$NON-NLS-1$
    }
}
