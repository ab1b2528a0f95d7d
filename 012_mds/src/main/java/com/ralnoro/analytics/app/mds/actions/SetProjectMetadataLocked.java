/*
 * Locks or unlocks the metadata of the project selected in the tree, as chosen by the first action
 * argument. performExecute sends the flag to the project service, switches the shared lock, unlock
 * and modify-data-source actions, and confirms with an info dialog. postExecute refreshes the node
 * captured in performExecute. Exceptions inside the try block go to the exception listener.
 */
package com.ralnoro.analytics.app.mds.actions;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.Project;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.app.mds.view.ProjectsTreeView;
import com.ralnoro.analytics.avp.actions.AppAction;
import com.ralnoro.analytics.avp.swing.dialog.AppDialog;
import com.ralnoro.analytics.avp.swing.dialog.AppInfoDialog;
import com.ralnoro.analytics.avp.swing.node.NodeInterface;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.modelmanager.client.ProjectServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;

import java.awt.event.ActionEvent;

public class SetProjectMetadataLocked extends AppAction
{

   private static final long serialVersionUID = 310L;

   /**
    * The service client is obtained once, when the action instance is created.
    */
   ProjectServiceInterface projectService = ServiceClientFactory.getProjectService();
   NodeInterface node;
   Project proj;

   protected void preExecute(ActionEvent e)
   {

   }

   protected void performExecute(ActionEvent e)
   {
      boolean locked = false;
      String[] args = getArgs();

      // Only the exact argument "lock" locks; any other value unlocks.
      if (args[0].equals("lock"))
         locked = true;

      try
      {
         node = ProjectsTreeView.getSelectedNode();
         proj = (Project) ProjectsTreeView.getSelectedDataObject();

         MetadataDTO projectDTO = (MetadataDTO) proj.getRemoteObject();
         projectService.setMetadataLocked(projectDTO.getId(), locked);

         String msg = "";

         // ServerObj's shared actions are switched so that only the opposite operation stays
         // enabled. Data source modification is allowed only while the project is unlocked.
         if (locked)
         {
            // lock
            ServerObj.lockProjectMetadata.setEnabled(false);
            ServerObj.unlockProjectMetadata.setEnabled(true);
            ServerObj.modifyProjectDS.setEnabled(false);
            msg = RB.getString("dialog_lock_project_metadata.txt");
         }
         else
         {
            // unlock
            ServerObj.lockProjectMetadata.setEnabled(true);
            ServerObj.unlockProjectMetadata.setEnabled(false);
            ServerObj.modifyProjectDS.setEnabled(true);
            msg = RB.getString("dialog_unlock_project_metadata.txt");
         }
         AppDialog dialog = new AppInfoDialog();
         dialog.setMessage(msg);
         dialog.setVisible(true);
      }
      catch (Exception exception)
      {
         ExceptionListener el = new ExceptionListener();
         el.exceptionThrown(exception);
      }

   }

   protected void postExecute(ActionEvent e)
   {
      // Refreshes the node stored by performExecute, so performExecute must run first.
      ProjectsTreeView.refreshNode(node);
   }

}
