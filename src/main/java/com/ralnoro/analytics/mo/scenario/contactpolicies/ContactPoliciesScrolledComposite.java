package com.ralnoro.analytics.mo.scenario.contactpolicies;

import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.scenario.editor.TableViewerSortingPreference;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;

/**
 * This class is the scrollable version of the ContactPoliciesComposite class, which
 * allows the composite to be scrolled so that all controls are accessible in smaller
 * sizes.
 */
public class ContactPoliciesScrolledComposite extends ScrolledComposite implements IPropertyChangeObserver{
    /**
     * Receives changes passed on from the inner panel.
     */
    private IPropertyChangeObserver propertyChangeObserver;
	
	/**
	 * Constructor
	 * 
	 * @param parent
	 * @param isReadOnly
	 * @param scenario
	 * @param contactPoliciesTableSortingPreferences
	 * @param propertyChangeObserver
	 */
	public ContactPoliciesScrolledComposite(Composite parent,
			boolean isReadOnly, Scenario scenario,
			TableViewerSortingPreference contactPoliciesTableSortingPreferences, IPropertyChangeObserver propertyChangeObserver)
	{
		// Both scrollbars are requested; they show only when the content exceeds its minimum size.
		super(parent, SWT.V_SCROLL | SWT.H_SCROLL);
        this.propertyChangeObserver = propertyChangeObserver;
		layoutComponents(isReadOnly, scenario, contactPoliciesTableSortingPreferences);
	}

	/**
	 * Layout the components
	 * 
	 * @param isReadOnly
	 * @param scenario
	 * @param contactPoliciesTableSortingPreferences
	 */
	private void layoutComponents(boolean isReadOnly, Scenario scenario,
			TableViewerSortingPreference contactPoliciesTableSortingPreferences)
	{
		//Expand by default
		setExpandHorizontal(true);
		// The content stretches to fill the viewport until it is shorter than the minimum height
		// set below.
		setExpandVertical(true);

		// Build the panel
		ContactPoliciesComposite composite = new ContactPoliciesComposite(this, scenario, isReadOnly, contactPoliciesTableSortingPreferences);
		// A read-only panel is not observed, so it never calls propertyChanged here.
		if (!isReadOnly)
            composite.addPropertyChangeObserver(this);
		setContent(composite);

		// Ensure the composite is not too small
		setMinHeight(150);
	}

    public void propertyChanged() {
        // Reached only for an editable panel; the observer passed to the constructor must then be
        // non-null.
        propertyChangeObserver.propertyChanged();
    }
}
