/*
 * Reacts to a change of selection in the emerging-issue alert table by bringing the graph panel in
 * line with it. It finds the category details view and takes its table panel, graph panel and
 * category holder. It then branches on the category. For the threshold category it loads the graph
 * of a single alert on demand, or clears the panel when there are no rows. For every other
 * category it marks as selected those already loaded graphs whose IDs match the selected rows.
 * Panel reads and writes are wrapped in AppUtil.runSyncSWT, while the workspace read of alert
 * graphics is made between those blocks.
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
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Row;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.viewers.StructuredSelection;

public class EmergingIssueTableSelectionChangedCommand extends ThreadedCommand {

   /**
    * Rows selected in the table. Only the non-threshold runnable writes and reads this, and it
    * refreshes it each time that branch runs.
    */
   private List _selectedRows;
   
   protected void execute() throws Exception {
      final EmergingIssuesCategoryDetailsView detailsView = (EmergingIssuesCategoryDetailsView)AppUtil.findView
         ("com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssuesCategoryDetailsView");
      if (detailsView == null)
         throw new IllegalStateException("View not found: com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssuesCategoryDetailsView");

      // The cast assumes the view holds a DefaultAlertCategoryDetailsPanel, since the table panel,
      // graph panel and category holder all come from it.
      final DefaultAlertCategoryDetailsPanel detailsPanel = (DefaultAlertCategoryDetailsPanel) detailsView .getCategoryDetailsPanel();
      final EmergingIssueTablePanel tablePanel = detailsPanel.getTablePanel();
      final EmergingIssueGraphPanel graphPanel = detailsPanel.getGraphPanel();
      EmergingIssueCategoryHolder catHolder = detailsPanel.getCategoryHolder(); 
      
      if (EIType.THRESHOLD.equals(catHolder.getCategory())) {
         /*
          * If the category is the threshold, and the selection only has one row, then demand-load the corresponding graphic,
          * but only if it doesn't already exist.
          */
         final List rows = new ArrayList();
         // Rows are copied into the final list inside the runnable so they can be used after it,
         // and the size check below depends on the runnable having finished when runSyncSWT
         // returns. With no selected rows, every row of the current page is used instead. So a
         // page holding exactly one alert is handled like a single selection, and a null page
         // leaves the list empty.
         AppUtil.runSyncSWT(new Runnable() {
            public void run() {
               List l = tablePanel.getSelectedAlertRows();
               if (!l.isEmpty()) {
                  rows.addAll(l);
               } else {
                  Page page = tablePanel.getAlertPage();
                  if (page != null) {
                     l = page.getRows();
                     rows.addAll(l);
                  }
               }
            }
         });

         // Two or more rows fall through both branches and leave the graph panel unchanged.
         if (rows.size() == 1) {
            int alertKeyColIdx = tablePanel.getAlertKeyColumnIndex();
            final List alertGraphs = graphPanel.getAlertGraphs();
            boolean foundSelection = false;
            if (alertGraphs != null && !alertGraphs.isEmpty()) {
               // check to see if this already has a graphic, in which case we're ok
               EIAlertGraphicsDescriptor gd = (EIAlertGraphicsDescriptor)alertGraphs.get(0);
               int len = rows.size();
               for (int i = 0; i < len; i ++) {
                  Row r = (Row)rows.get(i);
                  Object selAlertKey = r.getColumnValue(alertKeyColIdx);
                  ID selAlertId = EmergingIssueUtil.getAlertId(selAlertKey);
                  if (gd.getId().equals(selAlertId)) {
                     final StructuredSelection selection = new StructuredSelection(r);
                     final ArrayList selected = new ArrayList(1);
                     selected.add(r);
                     AppUtil.runSyncSWT(new Runnable() {
                        public void run() {
                           // The table selection is intentionally left unchanged here.
                        }
                     });
                     foundSelection = true; 
                     break;
                  }
               }
            } 
            
            // Example: a graph is loaded for alert A and the selected row is for alert B. The
            // first-graph check fails, so alertGraphExists scans all loaded graphs for B before
            // any read is made.
            if (!foundSelection) {
               Row r = (Row)rows.get(0);
               Object selAlertKey = r.getColumnValue(alertKeyColIdx);
               ID selAlertId = EmergingIssueUtil.getAlertId(selAlertKey);
               
               if (!alertGraphExists(alertGraphs, selAlertId)) {
                  List alertKeys = new ArrayList(1);
                  alertKeys.add(selAlertId);
                  EIAlertOrganizer alertOrganizer = catHolder.getAlertOrganizer();
                  EIWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance().getEIWorkspace();
                  // The read is made with a single-key list outside any SWT block, and its result
                  // replaces the panel's whole graph list rather than adding to it.
                  final List alertGraphics = proxy.readAlertGraphics(alertOrganizer.getId(), alertOrganizer.getType(), alertKeys, 
                     false, false);
                  AppUtil.runSyncSWT(new Runnable() {
                     public void run() {
                        graphPanel.setAlertGraphs(alertGraphics);
                     }
                  });
               }
            }
         } else if (rows.isEmpty()) {
            /*
             * Zero alerts. Clear the graph panel.
             */
            AppUtil.runSyncSWT(new Runnable() {
               public void run() {
                  // Both an empty page and an absent page end here and clear the graphs.
                  graphPanel.setAlertGraphs(Collections.EMPTY_LIST);
               }
            });
         }
      } else {
         // For all other categories, select the loaded graphs that match the selected alert rows.
         AppUtil.runSyncSWT(new Runnable() {
            public void run() {
               // The selection is read again inside this runnable rather than through the rows
               // list, which only the threshold branch fills.
               _selectedRows = tablePanel.getSelectedAlertRows();
               List graphs = graphPanel.getAlertGraphs();
               List selectedGraphs = new ArrayList();
               Iterator graphIter = graphs.iterator();
               
               while (graphIter.hasNext()) {
                  EIAlertGraphicsDescriptor graphicsDesc = (EIAlertGraphicsDescriptor) graphIter.next();
                  boolean matchFound = false;
                  Iterator rowIter = _selectedRows.iterator();
                  
                  // The inner loop stops at the first row whose alert ID matches, so each graph is
                  // added at most once even when several rows share an alert.
                  while (!matchFound && rowIter.hasNext()) {
                     Row row = (Row) rowIter.next();
                     Object alertKey = row.getColumnValue(tablePanel.getAlertKeyColumnIndex());
                     ID alertId = EmergingIssueUtil.getAlertId(alertKey);
                     matchFound = alertId.equals(graphicsDesc.getId());
                     
                     if (matchFound) {
                        selectedGraphs.add(graphicsDesc);
                     }
                  }
               }

               // When no loaded graph matches, the panel's current graph selection is left as it
               // was instead of being cleared.
               if (!selectedGraphs.isEmpty()) {
                  graphPanel.setSelectedAlertGraphs(selectedGraphs);
               }
            }
         });
      }
   }
   
   /**
    * Returns true if any descriptor in the list has an ID equal to alertId. A null or empty list
    * gives false, which makes the caller read the graph from the workspace.
    */
   private boolean alertGraphExists(List alertGraphs, ID alertId) {
      if (alertGraphs == null || alertGraphs.isEmpty()) {
         return false;
      }
      
      Iterator itr = alertGraphs.iterator();
      while (itr.hasNext()) {
         EIAlertGraphicsDescriptor gd = (EIAlertGraphicsDescriptor)itr.next();
         if (gd.getId().equals(alertId)) {
            return true;
         }
      }
      return false;
   }
   
}
