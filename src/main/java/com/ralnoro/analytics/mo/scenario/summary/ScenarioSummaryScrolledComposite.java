/*
 * Wraps the scenario summary panel in a scrolled container with horizontal and vertical bars and
 * makes that panel its content, expanded to the visible area in both directions. Refresh calls
 * pass straight through to the inner panel, which in turn refreshes its styled text, so this class
 * adds no state of its own beyond the panel reference.
 */
package com.ralnoro.analytics.mo.scenario.summary;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.model.scenario.Scenario;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;

public class ScenarioSummaryScrolledComposite extends ScrolledComposite {

	//=================================================================//
	//                           MEMBERS
	//=================================================================//
	private ScenarioSummaryComposite summaryComposite;
	
	//=================================================================//
	//                       CONSTRUCTORS
	//=================================================================//
	public ScenarioSummaryScrolledComposite(Composite parent, Project project, Scenario scenario) 
	{
		super(parent, SWT.H_SCROLL | SWT.V_SCROLL);
		layoutComponents(project, scenario);
	}
	
	//=================================================================//
	//                        PRIVATE METHODS
	//=================================================================//
	private void layoutComponents(Project project, Scenario scenario) 
	{
		// Expanding in both directions sizes the content to at least the visible client area
		// rather than only to its own preferred size.
		this.setExpandHorizontal(true);
		this.setExpandVertical(true);
		
		summaryComposite = new ScenarioSummaryComposite(this, project, scenario);
		
		// The panel was constructed with this widget as its parent, which setContent needs, and
		// from here the scrolled container positions and sizes it.
		this.setContent(summaryComposite);
	}
	
	//=================================================================//
	//                          PUBLIC METHODS
	//=================================================================//
	public void refresh() throws MOException 
	{
		// Forwards to the inner panel, and any MOException propagates unchanged.
		summaryComposite.refresh();
	}
}
