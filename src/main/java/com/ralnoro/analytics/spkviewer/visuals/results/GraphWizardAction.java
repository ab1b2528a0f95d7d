/*
 * Action that asks the results viewer to show the graph wizard; dispose drops the viewer
 * reference, so the action must not fire afterwards.
 */
package com.ralnoro.analytics.spkviewer.visuals.results;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class GraphWizardAction extends AbstractAction {
    DefaultResultsViewer m_viewer;

    public GraphWizardAction(DefaultResultsViewer viewer) {
        m_viewer = viewer;
    }

    public void actionPerformed(ActionEvent ae) {
        m_viewer.showGraphWizard();
    }

    public void dispose() {
        m_viewer = null;
    }
}
