/*
 * Swing action that asks the given DefaultResultsViewer to open its graph wizard; dispose drops
 * that reference.
 */
package com.ralnoro.analytics.eminer.visuals.results;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class GraphWizardAction extends AbstractAction 
{
    DefaultResultsViewer m_viewer;
    
    public GraphWizardAction(DefaultResultsViewer viewer)
    {
        m_viewer = viewer;
    }
    public void actionPerformed(ActionEvent ae) 
    {
        m_viewer.showGraphWizard();
    }
    public void dispose()
    {
        m_viewer=null;
    }
}
