/*
 * Base workbench view for the navigation panels. createPartControl builds a narrow single-column
 * frame composite and a shared colors object, then hands both to createCanvasComposites, an empty
 * hook that subclasses override to add their buttons.
 */
package com.ralnoro.analytics.mo.navigation.views;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.navigation.widgets.NavigationCompositeColors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.part.ViewPart;

/**
 * This is the base navigation view.  It is extended by ScenarioAnalysisNavigationView
 * and DataManagerNavigationView.
 */
public class NavigationView extends ViewPart {

    public static final String ID = "com.ralnoro.analytics.mo.navigation.view";

    public static final int SCENARIO_ANALYSIS_NAVIGATION = 0;
    public static final int DATA_MANAGER_NAVIGATION = 1;


    /**
     * Creates the SWT controls for this workbench part.
     */
    public void createPartControl(Composite parent) {

        // One equal-width column with no side margin, top margin or vertical gap, so the buttons
        // stack flush down the panel.
        GridLayout viewLayout = new GridLayout(1, true);
        viewLayout.marginWidth = 0;
        viewLayout.marginTop = 0;
        viewLayout.verticalSpacing = 0;
        
       
        // Keeps the frame at the leading edge with a preferred width of 100, takes no extra
        // horizontal space, and fills and grabs the full height.
        GridData layoutData = new GridData(SWT.BEGINNING, SWT.FILL, false, true);
        layoutData.widthHint = 100;

        Composite navigationViewFrame = new Composite(parent, SWT.NONE);
        navigationViewFrame.setLayout(viewLayout);
        navigationViewFrame.setLayoutData(layoutData);
        navigationViewFrame.setBackground(ApplicationResources.getInstance().getNavigationPanelBackground());

        // Built from the outer parent, not from the frame created above.
        NavigationCompositeColors  navigationCompositeColors= new NavigationCompositeColors(parent);

        createCanvasComposites(navigationViewFrame, navigationCompositeColors);
    }


    protected void createCanvasComposites(Composite parent, NavigationCompositeColors navigationCompositeColors) {}

    public void setFocus() {
        // not implemented
    }
}
