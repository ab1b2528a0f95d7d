/*
 * Lets a user create a new project from a report chosen in a selection dialog. execute opens a
 * project details dialog for a fresh descriptor, passing it the projects the user owns. On OK it
 * hides the selection dialog, loads the report by the dialog's report ID, creates the project from
 * it and stores the new project ID on the selection dialog. runImpl fires the selection dialog's
 * OK event once super.runImpl() has returned, whenever the details dialog was confirmed.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.project.ProjectDetailsDialog;
import com.ralnoro.analytics.mfg.warranty.app.report.SelectReportProjectDialog;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.Report;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.ReportWorkspaceProxy;

import java.util.List;

public class NewReportProjectCommand extends ThreadedCommand {

   private SelectReportProjectDialog _selectProjectDialog;
   private ProjectDetailsDialog _newProjectDialog;

   public NewReportProjectCommand(SelectReportProjectDialog selectProjectDialog) {
      _selectProjectDialog = selectProjectDialog;
   }

   @Override
   protected void runImpl() throws Exception {
      super.runImpl();

      // The null checks cover runs where execute never built the details dialog. A null report ID
      // does not stop the event.
      if ((_selectProjectDialog != null) && (_newProjectDialog != null) && _newProjectDialog.returnIsOK()) {
         _selectProjectDialog.fireOKPressedEvent();
      }
   }

   @Override
   protected void execute() throws Exception {
      ProjectWorkspaceProxy pws = WarrantyAnalysisApplication.getInstance().getProjectWorkspace();

      final List existingProjects = pws.getProjectDescriptors(new RetrievalFilter(RetrievalFilterType.I_OWN));

      // TODO: Should we pre-populate project name and/or description automatically?
      final ProjectDescriptor projectDesc = pws.newProjectDescriptor();
      AppUtil.runSyncSWT(new Runnable() {
         public void run() {
            // This is kept in a field since the Runnable can't assign a local. The OK check below
            // reads it after runSyncSWT returns.
            _newProjectDialog = new ProjectDetailsDialog(AppUtil.getActiveShell(), projectDesc, existingProjects, true);
            // Open modal dialog
            _newProjectDialog.open();
         }
      });

      if (_newProjectDialog.returnIsOK()) {
         AppUtil.runSyncSWT(new Runnable() {
            public void run() {
               _selectProjectDialog.getShell().setVisible(false);
            }
         });

         ID reportId = _selectProjectDialog.getReportId();
         // With no report ID, no project is created, though the selection dialog has already been
         // hidden.
         if (reportId != null) {
            ReportWorkspaceProxy rws = 
               WarrantyAnalysisApplication.getInstance().getReportWorkspace();
            Report report = rws.getReport(reportId);
            ID projId = pws.createProject(_newProjectDialog.getProjectDescriptor(), report);
            
            _selectProjectDialog.setNewReportProjectId(projId);
         }
      }


   }
}
