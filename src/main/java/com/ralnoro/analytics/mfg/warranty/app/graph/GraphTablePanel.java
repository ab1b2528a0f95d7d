/*
 * Shows a GraphData built from a DataView in a table viewer whose single content provider also
 * supplies the labels, the sorting and the columns. setViewData passes the view's hidden columns
 * to that provider and replaces the viewer input. applyWhereClause later filters that input on the
 * AWT thread. It does nothing until setViewData has set an input, and it skips the call when the
 * clause already in effect matches.
 */
package com.ralnoro.analytics.mfg.warranty.app.graph;

import com.ralnoro.analytics.mfg.warranty.app.table.CustomTableViewer;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableLabelProvider;
import com.ralnoro.analytics.mfg.warranty.app.table.DefaultTableSorter;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.DataView;
import com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.GraphData;
import com.ralnoro.analytics.mfg.warranty.coreapi.graph.client.GraphFactory;
import com.ralnoro.util.Util;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;

/**
 * Displays tabular data from a given {@link DataView}.
 */
public class GraphTablePanel extends Composite
{
    // - PUBLIC CONSTRUCTORS ------------------------------------------------------------

    public GraphTablePanel(Composite parent, int style) {
        super(parent, style);
        init();
    }

    // - PUBLIC METHODS -----------------------------------------------------------------

    public void setViewData(DataView view) {
        // Redraw is suspended while the input is replaced and refreshed, and restored afterwards.
        _tableViewer.getTable().setRedraw(false);

        DataFilterContentProvider dfcp = (DataFilterContentProvider)_tableViewer.getContentProvider();
        // Hidden columns are set before setInput so the provider already excludes them when the
        // new input is first read.
        dfcp.setHiddenColumnVariables(view.getHiddenColumnVariables());
        _tableViewer.setInput(GraphFactory.getInstance().getGraphData(view));
        _tableViewer.refresh();

        _tableViewer.getTable().setRedraw(true);
    }

    /**
     * Sets the where clause on the data filter.
     */
    public void applyWhereClause(final String whereClause) {
        // The work is queued through AppUtil.runAsyncAWT, so the filter changes later, on that
        // thread, not within this call.
        AppUtil.runAsyncAWT(new Runnable() {
            public void run() {
                final GraphData filter = (GraphData)_tableViewer.getInput();
                // The current clause is normalized by getWhereClause, so an incoming null against
                // a stored clause of "  " counts as equal and nothing is applied.
                if ((filter != null)
                  &&(!Util.equal(whereClause, getWhereClause()))) {
                    filter.applyWhereClause(whereClause, true);
                }
            }
        });
    }

    // - PRIVATE METHODS ----------------------------------------------------------------

    private void init() {
        GridLayout layout = new GridLayout();
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        setLayout(layout);

        _tableViewer = new CustomTableViewer(this, SWT.MULTI | SWT.FULL_SELECTION);

        DataFilterContentProvider dfcp = new DataFilterContentProvider();
        _tableViewer.setContentProvider(dfcp);
        _tableViewer.setLabelProvider(new DefaultTableLabelProvider(dfcp));
        _tableViewer.setComparator(new DefaultTableSorter(dfcp));
        _tableViewer.setColumnProvider(dfcp);

        GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
        // The table fills the panel, asks for 165 pixels of height and keeps at least 150.
        gd.minimumHeight = 150;
        gd.heightHint = 165;
        _tableViewer.getTable().setLayoutData(gd);
    }

    /**
     * Returns null both when there is no input yet and when the stored clause is empty or only
     * blanks.
     */
    private String getWhereClause() {
        String rval = null;
        GraphData filter = (GraphData)_tableViewer.getInput();
        if (filter != null) {
            rval = filter.getWhereClause();
            if ((rval != null) && (rval.trim().equals(""))) {
                rval = null;
            }
        }
        return rval;
    }

    // - PRIVATE VARIABLES --------------------------------------------------------------

    private CustomTableViewer _tableViewer;
}
