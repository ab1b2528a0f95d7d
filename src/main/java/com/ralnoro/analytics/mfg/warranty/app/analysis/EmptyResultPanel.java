/*
 * Supplies an AnalysisResultsPanel whose data-change and dispose hooks do nothing, so it displays
 * no results and keeps no state.
 */
package com.ralnoro.analytics.mfg.warranty.app.analysis;

import org.eclipse.swt.widgets.Composite;

/**
 * Implementation of AnalysisResultsPanel that shows no results.
 */
class EmptyResultPanel extends AnalysisResultsPanel {
    public EmptyResultPanel(Composite parent, int style, int panelStyle) {
        super(parent, style, panelStyle);
    }
    
    @Override
    protected void onViewDataChanged() {}

    @Override
    protected void onDispose() {}
}
