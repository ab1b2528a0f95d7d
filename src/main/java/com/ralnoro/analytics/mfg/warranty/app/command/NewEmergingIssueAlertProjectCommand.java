/*
 * Lets a user create a new project for an emerging issue alert chosen in a selection dialog.
 * execute opens a project details dialog for a fresh descriptor, passing it the projects the user
 * owns. On OK it hides the selection dialog, reads the run group, alert and issue type from it,
 * creates the project and hands the new project ID back to that dialog. runImpl then fires the
 * selection dialog's OK event, but only after super.runImpl() has returned and only when the
 * details dialog was confirmed.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.ei.SelectEmergingIssueAlertProjectDialog;
import com.ralnoro.analytics.mfg.warranty.app.project.ProjectDetailsDialog;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilter;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.RetrievalFilterType;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectWorkspaceProxy;

import java.util.List;

public class NewEmergingIssueAlertProjectCommand extends ThreadedCommand {

   private SelectEmergingIssueAlertProjectDialog _selectProjectDialog;
   private ProjectDetailsDialog _newProjectDialog;


   public NewEmergingIssueAlertProjectCommand(
         SelectEmergingIssueAlertProjectDialog selectProjectDialog) {
      _selectProjectDialog = selectProjectDialog;
   }

   @Override
   protected void runImpl() throws Exception {
      super.runImpl();

      // The null checks cover runs where execute never built the details dialog, for example when
      // it threw first. Only the details dialog's OK decides here, not whether a project was
      // actually created.
      if ((_selectProjectDialog != null) &&
          (_newProjectDialog != null) &&
          _newProjectDialog.returnIsOK()) {
         _selectProjectDialog.fireOKPressedEvent();
      }
   }

   @Override
   protected void execute() throws Exception {
      ProjectWorkspaceProxy pws = 
         WarrantyAnalysisApplication.getInstance().getProjectWorkspace();

      List existingProjects = pws.getProjectDescriptors(new RetrievalFilter(
                RetrievalFilterType.I_OWN));

      // TODO: Should we pre-populate project name and/or description automatically?
      final ProjectDescriptor projectDesc = pws.newProjectDescriptor();
      AppUtil.runSyncSWT(new Runnable() {
         public void run() {
            // This is kept in a field because the anonymous Runnable can't assign a local
            // variable. The OK check below reads it after runSyncSWT returns.
            _newProjectDialog = new ProjectDetailsDialog(
                  AppUtil.getActiveShell(), projectDesc,
                  existingProjects, true);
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

         ID runGroupId  = _selectProjectDialog.getEmergingIssueRunGroupId();
         ID eiAlertId  = _selectProjectDialog.getEmergingIssueAlertId();
         EIType eiType  = _selectProjectDialog.getEmergingIssueType();

         // When the alert ID or type is null, no project is created, although the selection dialog
         // has already been hidden. runGroupId is passed on even if it is null.
         if ((eiAlertId != null) && (eiType != null)) {
            ID projId = pws.createProject(_newProjectDialog.getProjectDescriptor(), runGroupId, eiAlertId, eiType);
            
            _selectProjectDialog.setNewEIAlertProjectId(projId);
         }
      }


   }
}
