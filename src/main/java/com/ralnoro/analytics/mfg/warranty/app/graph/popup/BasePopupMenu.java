/*
 * Base for graph popup menus that keeps the graph panel and the graph component given at
 * construction and leaves menu building to subclasses through create. The two helpers decide
 * whether the Analyze Separately and Analyze Subset items should be enabled.
 */
package com.ralnoro.analytics.mfg.warranty.app.graph.popup;

import com.ralnoro.analytics.mfg.warranty.app.graph.GraphPanel;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisView;

import java.awt.Component;
import java.awt.Font;

import javax.swing.JPopupMenu;

public abstract class BasePopupMenu {

    private GraphPanel _graphPanel;
    private Component _graphComp;
    
    protected BasePopupMenu(GraphPanel graphPanel, Component graphComp) {
        _graphPanel = graphPanel;
        _graphComp = graphComp;
    }

    protected GraphPanel getGraphPanel() {
        return _graphPanel;
    }

    protected Component getGraphComponent() {
        return _graphComp;
    }

    public abstract JPopupMenu create(Font graphicsFont);

    /**
     * Enabled only when both the view's graph setting and the panel's drill-to-analysis rules
     * allow it; with no view data the rules alone decide, and the rules are not asked once the
     * view says no.
     */
    protected boolean isAnalyzeSeparatelyEnabled(GraphPanel graphPanel) {
        boolean isAnalyzeSeparatelyEnabled = true;
        AnalysisView view = graphPanel.getViewData();
        
        if (view != null) {
            isAnalyzeSeparatelyEnabled = view.isAnalyzeSeparatelyEnabledOnGraphs();
        }
        if (isAnalyzeSeparatelyEnabled) {
            isAnalyzeSeparatelyEnabled = graphPanel.getDrillToAnalysisRules().isAnalyzeSeparatelyEnabled();
        }
        return isAnalyzeSeparatelyEnabled;
    }

    protected boolean isAnalyzeSubsetEnabled(GraphPanel graphPanel) {
        boolean isAnalyzeSubsetEnabled = true;
        AnalysisView view = graphPanel.getViewData();

        if (view != null) {
            isAnalyzeSubsetEnabled = view.isAnalyzeSubsetEnabledOnGraphs();
        }
        if (isAnalyzeSubsetEnabled) {
            isAnalyzeSubsetEnabled = graphPanel.getDrillToAnalysisRules().isAnalyzeSubsetEnabled();
        }
        return isAnalyzeSubsetEnabled;
    }
}
