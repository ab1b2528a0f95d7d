package com.ralnoro.analytics.mfg.warranty.app.report;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.ApplicationCacheFactory;
import com.ralnoro.analytics.mfg.warranty.app.analysis.AnalysisPanel;
import com.ralnoro.analytics.mfg.warranty.app.commons.BaseView;
import com.ralnoro.analytics.mfg.warranty.app.commons.CacheEntryRemovedEvent;
import com.ralnoro.analytics.mfg.warranty.app.commons.ICache;
import com.ralnoro.analytics.mfg.warranty.app.commons.ICacheEntryRemovedListener;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StackLayout;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.IPerspectiveDescriptor;
import org.eclipse.ui.IPerspectiveListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PerspectiveAdapter;

/**
 * Report details view.
 */
public class ReportDetailsView
    extends BaseView
    implements ICacheEntryRemovedListener
{
    public static final String ID = "WrtyAnl.ReportDetailsView";

    private static final Logger LOG = Logger.getLogger(ReportDetailsView.class);

    private Composite _contentPanel;
    private Composite _headerLabelPanel;
    private boolean _ignoreCacheEntryRemoved = false;

    private IPerspectiveListener _perspectiveListener  = new PerspectiveAdapter() {
        public void perspectiveClosed(IWorkbenchPage page, IPerspectiveDescriptor perspective) {
            // Only closing the report perspective triggers disposal, and then the visible panel
            // goes too.
            if ("WrtyAnl.ReportPerspective".equals(perspective.getId())) {
                disposeReportPanels(true);
            }
        }
    };
    
    // Implements ICacheEntryRemovedListener
    @Override
    public void cacheEntryRemoved(CacheEntryRemovedEvent event) {
        // A removal made elsewhere drops panels for uncached reports but keeps the one on screen.
        if (!_ignoreCacheEntryRemoved) {
            disposeReportPanels(false);
        }
    }

    /**
     * This is a callback that will allow us to create the viewer and initialize it.
     */
    public void createPartControl(Composite parent) {
        super.createPartControl(parent);

        parent.setLayout(new FillLayout());

        // _contentPanel will host the panels for the various reports. It will either show
        // the header label panel or one of the report panels.
        _contentPanel = new Composite(parent, SWT.NULL);
        _contentPanel.setLayout(new StackLayout());

        // Provide a label if no report is being shown in the view.
        _headerLabelPanel = new Composite(_contentPanel, SWT.NULL);
        FillLayout fillLayout = new FillLayout();
        fillLayout.marginWidth = 9;
        fillLayout.marginHeight = 9;
        _headerLabelPanel.setLayout(fillLayout);
        Label headerLabel = new Label(_headerLabelPanel, SWT.NULL);
        headerLabel.setText(RB.getStringResource("ReportDetailsView.headerLabel.txt"));
        StackLayout stackLayout = (StackLayout)_contentPanel.getLayout();
        // The header label is shown until a report is set.
        stackLayout.topControl = _headerLabelPanel;

        // Both listeners are removed again in dispose().
        getSite().getWorkbenchWindow().addPerspectiveListener(_perspectiveListener);
        ApplicationCacheFactory.getInstance().getCache().addCacheEntryRemovedListener(this);
    }

    /**
     * @see org.eclipse.ui.part.ViewPart#setFocus()
     */
    public void setFocus() {
        super.setFocus();
        AnalysisPanel analysisPanel = getReportPanel();
        // The top panel may already be disposed, so it is checked before focusing.
        if (analysisPanel != null && !analysisPanel.isDisposed()) {
            analysisPanel.setFocus();
        }
    }

    public void dispose() {
        ApplicationCacheFactory.getInstance().getCache().removeCacheEntryRemovedListener(this);
        getSite().getWorkbenchWindow().removePerspectiveListener(_perspectiveListener);
        super.dispose();
    }

    /**
     * Returns the id of the current report being shown, if any.
     */
    public ID getReportId() {
        ReportPanel reportPanel = getReportPanel();
        return reportPanel != null ? reportPanel.getReportId() : null;
    }

    /**
     * Returns the report panel that is showing.
     */
    public ReportPanel getReportPanel() {
        final class GetReportPanelRunnable implements Runnable {
            private ReportPanel _reportPanel;
            public void run() {
                StackLayout layout = (StackLayout)_contentPanel.getLayout();
                Control control = layout.topControl;
                // Only a ReportPanel on top counts. When the header label panel is on top, the
                // result is null.
                if (control instanceof ReportPanel) {
                    _reportPanel = (ReportPanel)control;
                }
            }
            public ReportPanel getReportPanel() {
                return _reportPanel;
            }
        }
        GetReportPanelRunnable r = new GetReportPanelRunnable();
        // Widget state must be read on the SWT thread. runSyncSWT blocks until run() finishes, so
        // the field is filled when read below. On the SWT thread run() is called directly.
        if (!AppUtil.isSWTThread()) {
            AppUtil.runSyncSWT(r);
        } else {
            r.run();
        }
        return r.getReportPanel();
    }

    /**
     * Changes to show the specified report. 
     */
    public void setReportHolder(ReportHolder reportHolder) {
        ReportPanel reportPanel = null;
        // Dispose of the panels not associated with cached reports.
        disposeReportPanels(true);

        if (reportHolder != null) {
            reportPanel = reportHolder.getReportPanel();
            if (reportPanel == null || reportPanel.isDisposed()) {
                // The panel must be a child of _contentPanel for the StackLayout to show it. Panel
                // and holder are linked both ways so the panel can be reused on a later call.
                reportPanel = new ReportPanel(_contentPanel, SWT.NULL, 0);
                reportPanel.setReportHolder(reportHolder);
                reportHolder.setReportPanel(reportPanel);
            }
        }

        // Set the top control of the stack layout container and make it visible.
        StackLayout layout = (StackLayout)_contentPanel.getLayout();
        // A null holder falls back to the header label.
        if (reportPanel != null) {
            layout.topControl = reportPanel;
        } else {
            layout.topControl = _headerLabelPanel;
        }
        // Changing topControl alone does not update the display. Laying out all descendants makes
        // the new top control appear.
        _contentPanel.layout(true, true);
    }
    
    /**
     * Disposes the report panels no longer having a cached report. This is done when a
     * report perspective is closed, when a report is shown, or when a report is removed
     * from the cache.
     * 
     * @param disposeVisiblePanel Indicates whether the report panel that is currently visible
     *            should be disposed. In the case of the report perspective being closed, this
     *            flag will be true. In the case of a cached report being removed, this flag
     *            will be false so that the report panel being shown is kept.
     */
    private void disposeReportPanels(boolean disposeVisiblePanel) {
        Control[] children;
        // The children array is taken on the SWT thread and then used from the calling thread.
        Runnable r = new GetChildrenRunnable(_contentPanel);
        if (!AppUtil.isSWTThread()) {
            AppUtil.runSyncSWT(r);
        } else {
            r.run();
        }
        children = ((GetChildrenRunnable)r).getChildren();

        List childrenToDispose = new ArrayList();
        List cacheEntryKeysToRemove = new ArrayList();
        ICache cache = ApplicationCacheFactory.getInstance().getCache();
        // Read once before the loop, so the comparison uses the panel that was on top when this
        // pass started.
        ReportPanel topPanel = getReportPanel();

        // Iterate through the children to get the report panels it hosts.
        for (int i = 0; i < children.length; i++) {
            Object child = children[i];
            if (child instanceof ReportPanel) {
                ReportPanel reportPanel = (ReportPanel)child;
                ID reportId = reportPanel.getReportId();
                if (reportId != null) {
                    // Only panels whose report is no longer cached are candidates. Panels with a
                    // null report id are always left alone.
                    if (!cache.containsKey(reportId)) {
                        // With disposeVisiblePanel false the visible panel survives, but its
                        // analysis and filter entries are still queued for removal from the cache.
                        if (disposeVisiblePanel ||
                                (!disposeVisiblePanel && !reportPanel.equals(topPanel))) {
                            childrenToDispose.add(reportPanel);
                        }
                        ReportHolder reportHolder = reportPanel.getReportHolder();
                        cacheEntryKeysToRemove.add(reportHolder.getAnalysisId());
                        cacheEntryKeysToRemove.addAll(reportHolder.getDataFilterComponentIds());
                    }
                }
            }
        }
        if (!cacheEntryKeysToRemove.isEmpty()) {
            // Remove all the cache entries associated with the panels being disposed.
            _ignoreCacheEntryRemoved = true;
            cache.removeAll(cacheEntryKeysToRemove);
            _ignoreCacheEntryRemoved = false;
        }
        if (!childrenToDispose.isEmpty()) {
            // Now actually dispose the panels.
            r = new DisposePanelsRunnable(childrenToDispose);
            if (!AppUtil.isSWTThread()) {
                AppUtil.runSyncSWT(r);
            } else {
                r.run();
            }
        }
    }

    /**
     * Runnable to dispose panels.
     */
    private class DisposePanelsRunnable
        implements Runnable
    {
        private List _panels;

        public DisposePanelsRunnable(List panels) {
            _panels = panels;
        }

        @Override
        public void run() {
            for (Iterator iter = _panels.iterator(); iter.hasNext();) {
                Control child = (Control)iter.next();
                LOG.debug("Disposing panel: " + child);
                child.dispose();
            }
            StackLayout layout = (StackLayout)_contentPanel.getLayout();
            if (layout.topControl != null && layout.topControl.isDisposed()) {
                layout.topControl = _headerLabelPanel;
                _contentPanel.layout(true, true);
            }
        }
    }

    /**
     * Runnable to get children of the specified parent.
     */
    private class GetChildrenRunnable
        implements Runnable
    {
        private Composite _parent;
        private Control[] _children;

        public GetChildrenRunnable(Composite parent) {
            _parent = parent;
        }

        @Override
        public void run() {
            _children = _parent.getChildren();
        }

        public Control[] getChildren() {
            return _children;
        }
    }
}
