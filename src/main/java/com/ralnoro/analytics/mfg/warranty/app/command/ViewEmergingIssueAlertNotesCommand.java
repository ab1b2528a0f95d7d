/*
 * Shows and edits the notes of one emerging-issue alert. The code finds the category view and
 * category details view, and fails if either is missing. It reads the selected alert rows and the
 * category type on the SWT thread. For the first selected row it then loads the notes and the
 * alert's current status on the command thread. It opens the notes dialog on the SWT thread and
 * runs a refresh command if the notes changed. The fields are written inside synchronous runnables
 * and read afterwards, so each read depends on runSyncSWT having returned.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.ei.DefaultAlertCategoryDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueAlertNotesDialog;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueCategoryView;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueTablePanel;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueUtil;
import com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssuesCategoryDetailsView;
import com.ralnoro.analytics.mfg.warranty.app.table.paged.PagedTablePanel;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertStatusType;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIHeaderInformation;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.Row;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableColumnMetadata;
import com.ralnoro.analytics.mfg.warranty.coreapi.table.client.TableMetadata;

import java.util.List;

/**
 * This command views alert notes for an emerging issues alert.
 */
public class ViewEmergingIssueAlertNotesCommand extends ThreadedCommand {
   
   /**
    * Set on the SWT thread and checked afterwards; an empty list ends execute without reading
    * notes or opening a dialog.
    */
   private List _selAlertRows;
   /**
    * Captured together with the selected rows and passed both to readAlertNotes and to the dialog.
    */
   private EIType _eiCategoryType;
   /**
    * Kept in a field because the runnable that creates it can't assign a local; it is queried for
    * changed notes once runSyncSWT returns.
    */
   private EmergingIssueAlertNotesDialog _dialog;
   
   /**
    * C'tor.
    */
   public ViewEmergingIssueAlertNotesCommand() { }
   
   /**
    * Runs the command, which reads the alert notes for the selected alert 
    * and displays them in a dialog.
    * @throws Exception if an error occurs.
    */
   @Override                                 
   protected void execute() throws Exception {
      final EmergingIssueCategoryView categoryView = (EmergingIssueCategoryView)
         AppUtil.findView("com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueCategoryView"); //$NON-NLS-1$
      if (categoryView == null) {
         throw new IllegalStateException("View not found: com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssueCategoryView"); //$NON-NLS-1$
      }
      
      EmergingIssuesCategoryDetailsView detailsView = (EmergingIssuesCategoryDetailsView)
         AppUtil.findView("com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssuesCategoryDetailsView"); //$NON-NLS-1$
      if (detailsView == null) {
         throw new IllegalStateException("View not found: com.ralnoro.analytics.mfg.warranty.app.ei.EmergingIssuesCategoryDetailsView"); //$NON-NLS-1$
      }
      
      // The cast requires that the details view currently holds a
      // DefaultAlertCategoryDetailsPanel; any other panel type throws ClassCastException.
      DefaultAlertCategoryDetailsPanel detailsPanel = 
         (DefaultAlertCategoryDetailsPanel)detailsView.getCategoryDetailsPanel();
      final EmergingIssueTablePanel tablePanel = detailsPanel.getTablePanel();
      
      // on the ui thread, get the alert row selected in alert list and the
      // EI category type
      AppUtil.runSyncSWT(new Runnable() {
         // Fields are used because an anonymous class can only read effectively final locals, not
         // assign them.
         public void run() {
            _selAlertRows = tablePanel.getSelectedAlertRows();
            _eiCategoryType = categoryView.getSelectedEmergingIssueCategory();
         }
      });
      
      // Only the first selected row is used, even when several are selected.
      if (!_selAlertRows.isEmpty()) {
         Row row = (Row)_selAlertRows.get(0);

         int alertKeyColIdx = tablePanel.getAlertKeyColumnIndex();
         Object alertKey = row.getColumnValue(alertKeyColIdx);            
         // The converted alertId goes to readAlertNotes, the dialog and the error message.
         final ID alertId = EmergingIssueUtil.getAlertId(alertKey);
         
         // read the alert notes
         EIWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance().getEIWorkspace();
         // The header's ID is used as the alert organizer ID for both the notes read and the
         // dialog.
         final EIHeaderInformation headerInfo = categoryView.getEmergingIssueHeaderInformation();
         final ID alertOrganizerId = headerInfo.getId();
         final List alertNotes = 
            proxy.readAlertNotes(_eiCategoryType, alertOrganizerId, alertId);
         
         EIAlertStatusType statusType = getCurrentStatus(tablePanel, row);
         // A null status means the table has no status column or no range value matched the row's
         // status code.
         if (statusType == null) {
            throw new IllegalStateException("Could not find the current status type for alert id:" + alertId);
         }
         // A final copy lets the anonymous runnable capture the status.
         final EIAlertStatusType finalStatusType = statusType;
         
         // open the notes dialog
         AppUtil.runSyncSWT(new Runnable() {
            public void run() {
               _dialog = new EmergingIssueAlertNotesDialog(
                  AppUtil.getActiveShell(), 
                  _eiCategoryType,
                  alertOrganizerId,
                  alertId, 
                  alertNotes,
                  headerInfo,
                  finalStatusType);
               _dialog.open();
            }
         });

         // The refresh command is built with true and run directly on the current thread.
         if (_dialog.hasAlertNotesChanged()) {
            // refresh the selected category
            RefreshEmergingIssueAlertsCommand cmd = 
               new RefreshEmergingIssueAlertsCommand(true);
            cmd.run();
         }
      }
   }
   
   /**
    * Locates the status column in the paged table's metadata. It then compares the row's value
    * there with each allowed EIAlertStatusType's string form. For example, a cell value equal to
    * the second type's string returns that type, and the loop guard stops the search at the first
    * match. It returns null when the column index is -1 or nothing matches.
    */
   private EIAlertStatusType getCurrentStatus(EmergingIssueTablePanel tableView, Row row) {
      EIAlertStatusType statusType = null;
      PagedTablePanel tablePanel = tableView.getPagedTablePanel();
      TableMetadata tableMeta = tablePanel.getTableMetadata();
      int alertStatusColIdx = EmergingIssueUtil.getAlertStatusColumnIndex(tableMeta);              
      if (alertStatusColIdx != -1) {
         // loop thru the values to find the EIAlertStatusType
         Object statusCode = row.getColumnValue(alertStatusColIdx);
         TableColumnMetadata colMeta = tableMeta.getColumnMetadata(alertStatusColIdx);
         // The cast requires the status column's range of values to be an EIAlertStatusType array.
         EIAlertStatusType[] statusTypes = (EIAlertStatusType[])colMeta.getRangeOfValues();
         for (int i=0; statusType == null && i<statusTypes.length; i++) {
            if (statusTypes[i].getStringRepresentation().equals(statusCode)) {
               statusType = statusTypes[i];
            }
         }
      }
      return statusType;
   }
}
