/*
 * Hosts a Swing stat graph for the current StatGraphView inside SWT through an
 * EmbeddedSwingComposite. Each view data change disposes the existing embedded composite and
 * builds, populates and lays out a new one, with any exception passed to ErrorHandlerFactory.
 * Disposing the panel disposes the embedded composite, and focus requests are forwarded to it.
 */
package com.ralnoro.analytics.mfg.warranty.app.graph;

import com.ralnoro.analytics.mfg.warranty.app.analysis.AnalysisResultsPanel;
import com.ralnoro.analytics.mfg.warranty.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.StatGraphView;
import com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.GraphComponent;
import com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.GraphData;
import com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.GraphFactory;
import com.ralnoro.solutions.rcp.commons.ui.swt.swing.EmbeddedSwingComposite;

import java.util.Locale;

import javax.swing.JComponent;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Panel embedding the Swing stat graph of the current view data
 */
public class StatGraphPanel extends AnalysisResultsPanel {

    private EmbeddedSwingComposite _embeddedComposite;

    /**
     * Create a new GraphPanel
     * 
     * @param parent
     *            the parent composite
     * @param style
     *            the layout style
     * @param panelMode
     *            the panel mode
     */
    public StatGraphPanel(Composite parent, int style, int panelMode) {
        super(parent, style, panelMode);
        // FillLayout makes the single embedded composite fill the panel.
        setLayout(new FillLayout());
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.mfg.warranty.app.analysis.AnalysisResultsPanel#onViewDataChanged
     */
    @Override
    protected void onViewDataChanged() {
        layoutUI();
    }

    /*
     * (non-Javadoc)
     * @see com.ralnoro.analytics.mfg.warranty.app.analysis.AnalysisResultsPanel#onDispose()
     */
    @Override
    protected void onDispose() {
        disposeAllGraphs();
    }

    private void layoutUI() {

        try {
            disposeAllGraphs();
            createGraph();
            // Both the new composite and its children are laid out again so the newly created
            // graph gets a size.
            _embeddedComposite.layout(true, true);

        } catch (Exception e) {
            ErrorHandlerFactory.handleException(e);
        }
    }

    private void disposeAllGraphs() {

        if (_embeddedComposite != null) {
            _embeddedComposite.dispose();
        }
    }

    private void createGraph() {

        // The view data must be a StatGraphView; any other type throws ClassCastException, which
        // layoutUI catches and reports.
        final StatGraphView view = (StatGraphView) getViewData();
        _embeddedComposite = new EmbeddedSwingComposite(this, SWT.NONE) {
            public JComponent createSwingComponent() {
                // The graph is built with the JVM default locale, and only the first graph of the
                // component is shown.
                Locale locale = Locale.getDefault();
                GraphData gData = GraphFactory.getInstance().getGraphData(view, locale);
                GraphComponent graphComp = GraphFactory.createGraphComponent(view, locale, gData);

                return (JComponent) graphComp.getGraphs().get(0);
            }
        };
        _embeddedComposite.populate();
    }

    /*
     * (non-Javadoc)
     * @see org.eclipse.swt.widgets.Composite#setFocus()
     */
    @Override
    public boolean setFocus() {

        boolean result = super.setFocus();

        if (_embeddedComposite != null) {
            // When the embedded composite exists, its result replaces the one from the panel
            // itself.
            result = _embeddedComposite.setFocus();
        }

        return result;
    }
}
