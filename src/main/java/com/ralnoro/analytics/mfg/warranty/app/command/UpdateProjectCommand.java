/*
 * Checks that the project view is open, asks for confirmation with the
 * ProjectView.updateConfirm.txt text, and on yes runs NotImplementedCommand. Declining returns
 * without doing anything more.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.project.ManageProjectsDialog;
import com.ralnoro.analytics.mfg.warranty.app.project.ProjectView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;

public class UpdateProjectCommand extends ThreadedCommand
{
   public static final String ID = "updateProject"; //$NON-NLS-1$
   private ManageProjectsDialog _manageDialog;

   public UpdateProjectCommand()
   {
      super();
   }
   
   public UpdateProjectCommand(ManageProjectsDialog manageDialog)
   {
      _manageDialog = manageDialog;
   }

   protected void execute() throws Exception
   {
      final ProjectView view = (ProjectView)AppUtil.findView("WrtyAnl.ProjectView"); //$NON-NLS-1$
      // Throws before any confirmation is shown when the project view is not found.
      if (view == null)
         throw new IllegalStateException("Project view not found."); //$NON-NLS-1$
      
      // The qualified name selects the RB class of the project package, not the RB used
      // unqualified elsewhere in this package.
      boolean rc = Message.showConfirmMessage(com.ralnoro.analytics.mfg.warranty.app.project.RB.getStringResource("ProjectView.updateConfirm.txt"));
      if (!rc)
         return;

      new NotImplementedCommand().run();
   }
}
