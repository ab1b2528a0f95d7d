/*
 * Base composite for the navigation panels. The constructor lays this composite out as a narrow
 * single column, builds shared colors, then calls createCanvasComposites, an empty hook that
 * subclasses override to add their buttons.
 */
package com.ralnoro.analytics.mo.navigation.views;

import com.ralnoro.analytics.mo.ApplicationResources;
import com.ralnoro.analytics.mo.navigation.widgets.NavigationCompositeColors;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * This is the base navigation composite.  It is extended by ScenarioAnalysisNavigationViewComposite
 * and DataManagerNavigationViewComposite.
 */
public class NavigationViewComposite extends Composite {

    public static final int SCENARIO_ANALYSIS_NAVIGATION = 0;
    public static final int DATA_MANAGER_NAVIGATION = 1;


    public NavigationViewComposite(Composite parent) {
        super(parent, SWT.NONE );

        GridLayout viewLayout = new GridLayout(1, true);
        viewLayout.marginWidth = 0;
        viewLayout.marginTop = 0;
        viewLayout.verticalSpacing = 0;

        GridData layoutData = new GridData(SWT.BEGINNING, SWT.FILL, false, true);
        layoutData.widthHint = 100;

        this.setLayout(viewLayout);
        this.setLayoutData(layoutData);
        this.setBackground(ApplicationResources.getInstance().getNavigationPanelBackground());

        NavigationCompositeColors  navigationCompositeColors= new NavigationCompositeColors(parent);

        // Called from the constructor, so an override runs before the subclass's field
        // initializers; any field it assigns must have no initializer, or that initializer will
        // overwrite the value.
        createCanvasComposites(this, navigationCompositeColors);
    }


    protected void createCanvasComposites(Composite parent, NavigationCompositeColors navigationCompositeColors) {}

}
