package com.ralnoro.analytics.mo.scenario.objective;

import com.ralnoro.analytics.mo.model.scenario.OptimizationParameters;
import com.ralnoro.analytics.mo.model.scenario.ScenarioMeasures;
import com.ralnoro.analytics.mo.ui.model.IPropertyChangeObserver;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;

/**
 * The {@link ScenarioObjectiveScrolledComposite} is a scrolled composite that contains the contents
 * of a {@link ScenarioObjectiveComposite}. The scrolled composite provides scroll bars to navigate
 * the parameters when the contents are larger than the available space.
 */
public class ScenarioObjectiveScrolledComposite extends ScrolledComposite implements IPropertyChangeObserver {

	private OptimizationParameters optimizationParameters;
	/**
	 * Identifies if we are doing a priority optimization -- a priority optimization provides the user with fewer objective options.
	 */
	private boolean priorityOptimization;
	private IPropertyChangeObserver propertyChangeObserver;

	private ScenarioObjectiveComposite objectiveComposite;

	public ScenarioObjectiveScrolledComposite(Composite parent, boolean isReadOnly, ScenarioMeasures measures,
			boolean inputDataContainsAgents, OptimizationParameters optimizationParameters,
			boolean priorityOptimization, IPropertyChangeObserver propertyChangeObserver) {
		// Both bars are requested, and the scrolled composite shows each one only when the content
		// needs it.
		super(parent, SWT.H_SCROLL|SWT.V_SCROLL);

		this.optimizationParameters = optimizationParameters;
		this.priorityOptimization = priorityOptimization;
		this.propertyChangeObserver = propertyChangeObserver;

		layoutComponents(isReadOnly, measures, inputDataContainsAgents);
	}

	private void layoutComponents(boolean isReadOnly, ScenarioMeasures measures,
			boolean inputDataContainsAgents) {
		// The scrolled composite will automatically display a horizontal and/or vertical
		// scroll bar when its contents require it.
		setExpandHorizontal(true);
		setExpandVertical(true);

		// Don't indicate required fields.
		boolean indicateRequiredFields = false;

		// The objective composite will be the content displayed in the scrolled composite.
		objectiveComposite = new ScenarioObjectiveComposite(this, isReadOnly, indicateRequiredFields, measures, inputDataContainsAgents, optimizationParameters, priorityOptimization);
		
		// Only listen for changes in the objective parameters when they can be edited.
		if (!isReadOnly) {
			// A read-only composite never reports changes here, so the outer observer is not
			// called for it.
			objectiveComposite.addPropertyChangeObserver(this);
		}

		// Indicate the contents of the scrolled composite to display.
		setContent(objectiveComposite);

		// Minimum height below which the scroll bars are shown.
		setMinHeight(150);
	}
	
	/**
	 * Notified when the objective parameters have been updated.
	 */
	public void propertyChanged() {
		// Forwards to the observer given at construction. That observer must be non-null whenever
		// the composite is editable.
		propertyChangeObserver.propertyChanged();
	}

/**
 * The contents of the objective composite should be updated with the most current information.
 */
	public void modelWasUpdated() {

		// Re-reads the attribute names from the measures and keeps the current objective attribute
		// if it is still offered.
		objectiveComposite.modelWasUpdated();

	}
}
