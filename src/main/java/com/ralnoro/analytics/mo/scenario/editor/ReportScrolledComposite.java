package com.ralnoro.analytics.mo.scenario.editor;

import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.model.report.Report;
import com.ralnoro.analytics.mo.scenario.reports.ReportComposite;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;

/**
 * This is wrapper for the report composite that adds a scrolled composite to
 * the report composites.
 * 
 */
public class ReportScrolledComposite extends ScrolledComposite {

    /**
     * Create the scrolled composite.
     */
    public ReportScrolledComposite(Composite parent, Report report) throws MOException {
        // Both scroll bars are requested; they show only when the viewport is smaller than the
        // content's minimum size.
        super(parent, SWT.H_SCROLL | SWT.V_SCROLL);
        layoutComponents(report);
    }

    private void layoutComponents(Report report) throws MOException {
        // With both expand flags set, the report fills the visible area instead of keeping its
        // preferred size.
        setExpandHorizontal(true);
        setExpandVertical(true);
        ReportComposite reportComposite = new ReportComposite(this, report);
        setContent(reportComposite);
        // Below a height of 150 pixels the content stops shrinking and vertical scrolling starts.
        setMinHeight(150);
    }
}
