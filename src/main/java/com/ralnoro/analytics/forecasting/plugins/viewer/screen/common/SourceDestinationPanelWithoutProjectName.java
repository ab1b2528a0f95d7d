/*
 * Lays out the source and destination environment rows of SourceDestinationPanel but leaves out
 * the project name row, so the grid starts at row 1. Labels sit in column 0, and the values span
 * columns 1 and 2. The destination row shows a fixed name when one workspace server is in use, and
 * a selectable combo box when there are several.
 */
package com.ralnoro.analytics.forecasting.plugins.viewer.screen.common;

import com.ralnoro.analytics.forecasting.plugins.viewer.screen.interfaces.ProjectInterface;
import com.ralnoro.analytics.forecasting.plugins.viewer.util.GridBag;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;

public class SourceDestinationPanelWithoutProjectName extends
		SourceDestinationPanel {

	public SourceDestinationPanelWithoutProjectName(
			ProjectInterface projectInfo) {
    	// Defaults to a single workspace server, so the destination is shown as a fixed name.
    	this(SINGLE_WORKSPACE_SERVER, projectInfo);
	}

	public SourceDestinationPanelWithoutProjectName(int mode,
			ProjectInterface projectInfo) {
		super(mode, projectInfo);
	}
    
	/**
	 * Overrides the parent's layout; all fields used here are created and populated by the parent
	 * class.
	 */
	protected void createPanel() {		
		setLayout(new BorderLayout(0,0));            

		GridBag.addTo(this, m_sourceLabel,	0, 1, 1,  1, 0.0, 0.0, 
					   GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 3));	
		GridBag.addTo(this, m_sourceEnvName, 1, 1, 2, 1, 1.0, 1.0, 			   
                	   GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0));		
		
		GridBag.addTo(this, m_destinationLabel,	0, 2, 1,  1, 0.0, 0.0, 
					   GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 3));
		// A mode matching neither constant leaves the destination row with a label but no value
		// component.
		if(m_mode == SINGLE_WORKSPACE_SERVER)
		{
			GridBag.addTo(this, m_destEnvName, 1, 2, 2, 1, 1.0, 1.0, 			   
	                	   GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0));
		}	
		else if(m_mode == MULTIPLE_WORKSPACE_SERVERS)
		{
			GridBag.addTo(this, m_destEnvCB,	1, 2, 2, 1, 1.0, 1.0, 			   
				   GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0));
		}
	}
}
