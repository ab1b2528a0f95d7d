/*
 * Keeps the emerging-issue graph panel in step with the alerts on the table panel's current page,
 * in the same order as the page. The alert IDs are read from the page's key column. If the graph
 * panel already holds a descriptor for every row, those descriptors are reordered locally.
 * Otherwise the descriptors are read from the EI workspace for the category's alert organizer. The
 * chosen list is stored in _alertGraphics and handed to the graph panel inside AppUtil.runSyncSWT.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.ei.DefaultAlertCategoryDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueCategoryHolder;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueGraphPanel;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueTablePanel;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueUtil;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssuesCategoryDetailsView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertGraphicsDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertOrganizer;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Page;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RefreshEmergingIssueGraphsCommand extends ThreadedCommand {

    /**
     * Set on every path through execute that reaches the end, and read by the SWT runnable rather
     * than passed to it as a local.
     */
    private List _alertGraphics;
    

    public RefreshEmergingIssueGraphsCommand() {
        super();
    }

    
    @Override
    protected void execute() throws Exception {
        // The view is looked up by its full class name; without it there is no panel to refresh,
        // so the command fails instead of returning quietly.
        final EmergingIssuesCategoryDetailsView detailsView = (EmergingIssuesCategoryDetailsView)AppUtil.findView("com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssuesCategoryDetailsView");
        if(detailsView == null) {
            throw new IllegalStateException("View not found: com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssuesCategoryDetailsView");
        }
            
        final DefaultAlertCategoryDetailsPanel detailsPanel = (DefaultAlertCategoryDetailsPanel)detailsView.getCategoryDetailsPanel();
        final EmergingIssueTablePanel tablePanel = detailsPanel.getTablePanel();
        final EmergingIssueGraphPanel graphPanel = detailsPanel.getGraphPanel(); 
        
        EmergingIssueCategoryHolder catHolder = detailsPanel.getCategoryHolder();
        EIType type = catHolder.getCategory();
        // Returning here skips the final SWT update, so the graphs the panel already shows stay in
        // place.
        if(EIType.THRESHOLD.equals(type)) {
            // no graphics are displayed for threshold alerts
            return;
        }
        
        final Page page = tablePanel.getAlertPage(); 
        if(page != null) {
            final int nRows = page.getNumRows();
            List alertKeys = new ArrayList(nRows);
            final int alertKeyColIdx = tablePanel.getAlertKeyColumnIndex();
            List alertGraphs = graphPanel.getAlertGraphs();
            int nMatchingGraphs = 0;
            // Page rows are numbered from 1. Each row's key becomes an alert ID, collected in page
            // order, and the row is counted when the graph panel already has a descriptor with
            // that ID.
            for(int i = 1; i <= nRows; i++) {
                Object val = page.getValueAt(i, alertKeyColIdx);
                ID id = EmergingIssueUtil.getAlertId(val);
                boolean alertGraphExists = alertGraphExists(alertGraphs, id); 
                if(alertGraphExists) {
                    nMatchingGraphs++;
                }
                alertKeys.add(id);
            }
            // A local reorder is tried only when every row matched; a page with zero rows also
            // lands here, since 0 equals 0.
            if(nMatchingGraphs == nRows) {
                // we may have all the graphs already
                try {
                    // put the graphics in the same order of the current page 
                    List sortedGraphs = sortGraphs(alertKeys, alertGraphs == null ? Collections.EMPTY_LIST : alertGraphs);
                    if(null != sortedGraphs) {
                        _alertGraphics = sortedGraphs;
                    } else {
                        return;
                    }
                } catch(IllegalArgumentException ex) {
                    // at least one alert is missing a graphic descriptor, fall through
                    // and read the alert graphic descriptors from the workspace
                    nMatchingGraphs = -1;
                }
            }
            
            // Reached when some row had no local graph, or when sortGraphs threw and set
            // nMatchingGraphs to -1, which can never equal a row count.
            if(nMatchingGraphs != nRows) {
                // we don't have all graphs, get them from the workspace and move them into the graph panel
                EIAlertOrganizer alertOrganizer = catHolder.getAlertOrganizer();
                WarrantyAnalysisApplication wa = WarrantyAnalysisApplication.getInstance();
                EIWorkspaceProxy proxy = wa.getEIWorkspace();
                // Every key on the page is requested, not only the missing ones, so the result
                // replaces the panel's graphs entirely.
                _alertGraphics = proxy.readAlertGraphics(alertOrganizer.getId(), alertOrganizer.getType(), alertKeys, false, false);
            }
        } else {
            // no alert page available, clear the graphs in the panel.
            _alertGraphics = Collections.EMPTY_LIST;
        }

        AppUtil.runSyncSWT(new Runnable() {
            public void run() {
                graphPanel.setAlertGraphs(_alertGraphics);
            }
        });
    }

    
    /**
     * Linear scan that compares each descriptor's ID with equals; a null or empty list means no
     * graph exists.
     */
    private boolean alertGraphExists(List alertGraphs, ID alertId) {
        if(alertGraphs == null || alertGraphs.isEmpty()) {
            return false;
        }
        Iterator itr = alertGraphs.iterator();
        while(itr.hasNext()) {
            EIAlertGraphicsDescriptor gd = (EIAlertGraphicsDescriptor)itr.next();
            if(gd.getId().equals(alertId)) {
                return true;
            }
        }
        return false;
    }
    
    
    /**
     * For each key, scans all graphs and appends every descriptor whose ID matches, so keys [B, A]
     * with graphs [A, B] give [B, A]. If the output size differs from the input size, for example
     * because the panel holds a graph for an alert not on the page, IllegalArgumentException sends
     * execute to the workspace read.
     */
    private List sortGraphs(List alertKeys, List alertGraphs) throws IllegalArgumentException { 
        ArrayList sorted = new ArrayList(alertGraphs.size());
        boolean orderChanged = false;
        int nAlerts = alertKeys.size();
        for(int i = 0; i < nAlerts; i++) {
            ID alertId = (ID)alertKeys.get(i);

            int nGraphs = alertGraphs.size();
            for(int j = 0; j < nGraphs; j++) {
                EIAlertGraphicsDescriptor gd = (EIAlertGraphicsDescriptor)alertGraphs.get(j);
                if(gd.getId().equals(alertId)) {
                    sorted.add(gd);
                } else if(i == j) {
                    orderChanged = true;
                }
            }
        }
        int inputSize = alertGraphs.size();
        int outputSize = sorted.size(); 
        if(outputSize != inputSize) { 
            throw new IllegalArgumentException();
        }
        return sorted;
    }
}
