/*
 * Shows the source and destination rows of SourceDestinationPanel without the project name row.
 * Only the layout step is overridden, and the superclass constructor calls it after
 * initializeComponent. The project name field and its label are therefore still created but never
 * added, and getProjectName returns that hidden field's text, which is "" unless setProjectName
 * was called.
 */
package com.ralnoro.analytics.forecasting.swing.common;

import com.ralnoro.analytics.forecasting.swing.application.AdminClientException;
import com.ralnoro.analytics.forecasting.swing.application.flowViews.screens.interfaces.ProjectInterface;
import com.ralnoro.analytics.forecasting.swing.fstudio.util.GridBag;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.Insets;

public class SourceDestinationPanelWithoutProjectName extends SourceDestinationPanel
{
    
    public SourceDestinationPanelWithoutProjectName(ProjectInterface projectInfo) throws AdminClientException
    {
        this(SINGLE_WORKSPACE_SERVER,projectInfo);        
    }
    
    public SourceDestinationPanelWithoutProjectName(int mode, ProjectInterface projectInfo) throws AdminClientException
    {
        super(mode, projectInfo);
    }
    
    /**
     * Runs from the superclass constructor, so it may only use inherited components that are
     * already built. Rows start at 1, leaving row 0 empty.
     */
    protected void createPanel()
    {
        setLayout(new BorderLayout(0, 0));
        
        GridBag.addTo(this, m_sourceLabel, 0, 1, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 3));
        GridBag.addTo(this, m_sourceEnvName, 1, 1, 2, 1, 1.0, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0));
        
        GridBag.addTo(this, m_destinationLabel, 0, 2, 1, 1, 0, 0, GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 3));

        if(m_mode == SINGLE_WORKSPACE_SERVER)
            GridBag.addTo(this, m_destEnvName, 1, 2, 2, 1, 1.0, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0));
        else if(m_mode == MULTIPLE_WORKSPACE_SERVERS)
            GridBag.addTo(this, m_destEnvCB, 1, 2, 2, 1, 1.0, 1, GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL, new Insets(0, 0, 6, 0));         
    }    
        
}
