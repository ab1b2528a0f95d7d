/*
 * Creates a new project through a ProjectEditorPrompt; doCommand is empty, so all the work for a
 * new project comes from the prompt built in createRiskItemPrompt.
 */
package com.ralnoro.analytics.risk.c_swing.commands;

import com.ralnoro.analytics.risk.c_swing.components.MainView;
import com.ralnoro.analytics.risk.c_swing.components.ProjectEditorPrompt;
import com.ralnoro.analytics.risk.c_swing.components.RiskItemPrompt;

import java.util.EventObject;

public class ProjectNewCommand extends NewCommand
{
	/**
	 * Holds the most recent prompt; each createRiskItemPrompt call replaces it.
	 */
	private ProjectEditorPrompt _prompt; 
		
	protected void doCommand(EventObject cause, Object context) throws Exception
	{
		//Don't do anything here for a new object...
	}

	protected RiskItemPrompt createRiskItemPrompt()
	{
	  _prompt = new ProjectEditorPrompt(MainView.getView(), getRiskItem());
	  return _prompt;
	}
		
}
