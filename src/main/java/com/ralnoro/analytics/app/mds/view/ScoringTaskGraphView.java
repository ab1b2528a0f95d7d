/*
 * Shows the master scoring task's graph in a GraphPanel. Each refresh removes the previous graph
 * component, revalidates and repaints, then has the panel build a graph for the current task.
 */
package com.ralnoro.analytics.app.mds.view;

import com.ralnoro.analytics.app.mds.api.interfaces.ScoringTask;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.avp.view.Perspective;
import com.ralnoro.analytics.avp.view.View;

import javax.swing.Icon;
import javax.swing.JComponent;

public class ScoringTaskGraphView extends View {

    private GraphPanel graphPanel;

    /**
     * 
     * Create the view holding the scoring task graph panel.
     * 
     * @param title
     * @param icon
     * @param p
     */
    public ScoringTaskGraphView(String title, Icon icon, Perspective p) {
        super(title, icon, p);
        initGUI();
    }

    private void initGUI() {
        graphPanel = new GraphPanel();
        add(graphPanel);
    }

    @Override
    public void updateData() {
        JComponent graph = graphPanel.getGraph();
        // Skipped when the panel has no graph yet.
        if (graph != null) {
            graphPanel.remove(graphPanel.getGraph());
            this.validate();
            this.repaint();
        }
        // The master object is cast without a check; isValidDataObjectType accepts only type
        // "ScoringTask".
        graphPanel.updateData((ScoringTask) perspective.getMasterObj());
    }

    /**
     * check data object type
     */
    protected boolean isValidDataObjectType(Object selectedObj) {
        if (((ServerObj) selectedObj).getType().equals("ScoringTask"))
            return true;
        return false;

    }
}
