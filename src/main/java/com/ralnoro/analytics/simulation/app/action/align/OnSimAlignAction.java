/*
 * Aligns the selected nodes of the active model's graph viewer, using the alignment fixed at
 * construction. It walks from the application singleton to the project manager, the selected
 * project, its activated model and that model's viewer. A missing manager or project ends the
 * action silently, while a missing model or viewer shows an error dialog. The "performed" property
 * tells whether the alignment actually ran.
 */
package com.ralnoro.analytics.simulation.app.action.align;

import com.ralnoro.analytics.simulation.SimModel;
import com.ralnoro.analytics.simulation.app.ProjectManager;
import com.ralnoro.analytics.simulation.app.SimulationAppProperties;
import com.ralnoro.analytics.simulation.app.SimulationStudio;
import com.ralnoro.analytics.simulation.app.visual.SimAction;
import com.ralnoro.analytics.simulation.app.visual.SimTreeGraph;
import com.ralnoro.analytics.simulation.visual.BaseDialog;
import com.ralnoro.analytics.simulation.visual.SimModelViewer;

import java.awt.event.ActionEvent;

import javax.swing.JOptionPane;

public class OnSimAlignAction extends SimAction {
    private static final String ALIGN_ACTION_NO_ACTIVE_MODEL = "No active model"; //$NON-NLS-1$
    private static final String ALIGN_ACTION_NO_ACTIVE_MODEL_VIEWER = "No active model viewer"; //$NON-NLS-1$
    /**
     * Fixed per instance, so each alignment choice needs its own action object.
     */
    private final SimTreeGraph.AlignOption alignment;

    public OnSimAlignAction(SimTreeGraph.AlignOption alignment) {
        this.alignment = alignment;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

        // Reset first so that every early return leaves "performed" as FALSE; it turns TRUE only
        // after the nodes have been aligned.
        putValue("performed", Boolean.FALSE); //$NON-NLS-1$
        SimulationStudio qsimApp = SimulationStudio.getInstance();
        ProjectManager pm = qsimApp.getProjectManager();

        if (pm == null || pm.getSelectedProject() == null) {
            return;
        }

        // get the active model
        final SimModel smodel = pm.getSelectedProject().getActivatedModel();
        if (smodel == null) {
            JOptionPane.showMessageDialog(BaseDialog.getAppFrame(), ALIGN_ACTION_NO_ACTIVE_MODEL,
                    SimulationAppProperties.ERROR_WINDOW_TITLE, JOptionPane.ERROR_MESSAGE);
            return;
        }
        // get the viewer
        SimModelViewer mviewer = smodel.getViewer();

        // Besides being non-null, the viewer must be a SimTreeGraph for the cast below; any other
        // type throws ClassCastException and leaves "performed" FALSE.
        if (mviewer == null) {
            JOptionPane.showMessageDialog(BaseDialog.getAppFrame(), ALIGN_ACTION_NO_ACTIVE_MODEL_VIEWER,
                    SimulationAppProperties.ERROR_WINDOW_TITLE, JOptionPane.ERROR_MESSAGE);
            return;
        }

        ((SimTreeGraph) mviewer).alignSelectedNodes(alignment);
        putValue("performed", Boolean.TRUE); //$NON-NLS-1$
    }

}
