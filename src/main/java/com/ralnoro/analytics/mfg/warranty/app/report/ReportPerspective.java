package com.ralnoro.analytics.mfg.warranty.app.report;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.IPlaceholderFolderLayout;

/**
 * This class defines the perspective where reports can be viewed and modified.
 */
public class ReportPerspective 
    implements IPerspectiveFactory 
{


    /**
     * Public identifier of this perspective. Anything that opens the perspective by id must use
     * this exact string.
     */
    public static final String ID = "WrtyAnl.ReportPerspective"; //$NON-NLS-1$

    /*
     * (non-Javadoc)
     * @see org.eclipse.ui.IPerspectiveFactory#createInitialLayout(org.eclipse.ui.IPageLayout)
     */
    /**
     * Creates the initial layout for a page. 
     * @param layout 
     */
    public void createInitialLayout( IPageLayout layout ) 
    {

        // Do not show the editor area.
        layout.setEditorAreaVisible(false); 
        // Not fixed, so users may move, resize and close the views placed below.
        layout.setFixed(false);

        // Add the report list view to the left of the editor area.
        layout.addStandaloneView(
                "WrtyAnl.ReportListView", //$NON-NLS-1$
                true, 
                IPageLayout.LEFT, 
                1.0f, 
                layout.getEditorArea()); 

        // Add the Report Details View below the report list view.
        layout.addStandaloneView( 
                "WrtyAnl.ReportDetailsView", //$NON-NLS-1$
                false, 
                IPageLayout.BOTTOM, 
                0.4f, 
                "WrtyAnl.ReportListView" ); //$NON-NLS-1$

        // Add a place holder folder to the bottom of the screen to hold view stacks.
        // Create the place holder and dock it to the bottom of the page.
        IPlaceholderFolderLayout bottomLeft = layout.createPlaceholderFolder( 
                "bottomFolder",  
                IPageLayout.BOTTOM,  
                0.2f,  
                "WrtyAnl.ReportDetailsView" ); //$NON-NLS-1$
        // Placeholders reserve a spot without opening anything. These views appear stacked in the
        // bottom folder only when opened later. Until then the folder stays empty.
        bottomLeft.addPlaceholder("WrtyAnl.LookupTableView"); //$NON-NLS-1$
        bottomLeft.addPlaceholder("WrtyAnl.JobQueueView"); //$NON-NLS-1$
        bottomLeft.addPlaceholder("WrtyAnl.DiskUsageView"); //$NON-NLS-1$

    }
}
