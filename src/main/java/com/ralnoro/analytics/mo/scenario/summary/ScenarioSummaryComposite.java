/*
 * Builds a one-column grid panel with 10-pixel margins that holds a single read-only, wrapping,
 * vertically scrolling, bordered styled-text widget showing a scenario summary for a project. The
 * panel and the text both fill and take all spare space in both directions, so the text grows with
 * whatever holds the panel, and refresh requests are passed straight to the text widget.
 */
package com.ralnoro.analytics.mo.scenario.summary;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.project.Project;
import com.ralnoro.analytics.mo.model.scenario.Scenario;
import com.ralnoro.analytics.mo.scenario.common.ScenarioSummaryStyledText;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

public class ScenarioSummaryComposite extends Composite {

	//=================================================================//
	//                           MEMBERS
	//=================================================================//
	private ScenarioSummaryStyledText styledText;
	
	//=================================================================//
	//                       CONSTRUCTORS
	//=================================================================//
	public ScenarioSummaryComposite(Composite parent, Project project, Scenario scenario) 
	{
		super(parent, SWT.NONE);
		
		GridLayout layout = new GridLayout(1, false);
		layout.marginHeight = 10;
		layout.marginWidth = 10;
		
		this.setLayout(layout);
		this.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
		
		int style = SWT.READ_ONLY | SWT.WRAP | SWT.V_SCROLL | SWT.BORDER;
		styledText = new ScenarioSummaryStyledText(this, style, project, scenario);
		// Filling and grabbing in both directions lets the text take the whole panel inside the
		// 10-pixel margins.
		styledText.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));
	}
	
	//=================================================================//
	//                        PUBLIC METHODS
	//=================================================================//
	public void refresh() throws MOException 
	{
		// Delegates entirely to the styled text, and any MOException it raises propagates to the
		// caller unchanged.
		styledText.refresh();
	}
}
