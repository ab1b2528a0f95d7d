/*
 * Updates the data node selected in the project view once the user confirms in a dialog, either in
 * place or on a copy. For replace, the node's definition is refreshed only when its status is
 * OUTDATED_DATA or OUTDATED_DEF. Otherwise the node is copied, the view refreshed, and the copy
 * refreshed under the same status rule. The dialog and the selected node are kept in fields so
 * that values created inside runSyncSWT can be read afterwards.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.project.ConfirmUpdateDataNodeDialog;
import com.ralnoro.analytics.mfg.warranty.app.project.ProjectView;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeDescriptor;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectNodeStatus;
import com.ralnoro.analytics.mfg.warranty.coreapi.project.client.ProjectProxy;

/**
 * Implements the update data node command.
 */
public class UpdateDataNodeCommand extends ThreadedCommand
{
   public static final String ID = "com.ralnoro.analytics.mfg.warranty.app.command.UpdateDataNodeCommand"; //$NON-NLS-1$
   /**
    * Created and opened inside runSyncSWT; its result and its replace choice are read afterwards
    * on the command thread.
    */
   private ConfirmUpdateDataNodeDialog _dialog;
   private ProjectNodeDescriptor _node;
   
   protected void execute() throws Exception
   {
      final ProjectView view = (ProjectView)AppUtil.findView("WrtyAnl.ProjectView"); //$NON-NLS-1$
      // Throws before any dialog opens when the project view is not found.
      if (view == null)
         throw new IllegalStateException("Project view not found."); //$NON-NLS-1$
      
      AppUtil.runSyncSWT(new Runnable()
      {
         public void run()
         {
            _dialog = new ConfirmUpdateDataNodeDialog(AppUtil.getActiveShell());
            _dialog.open();
         }
      });
      
      if (_dialog.returnIsOK())
      {
         AppUtil.runSyncSWT(new Runnable()
         {
            public void run()
            {
               // The selection is read only after OK, so it is the node selected at the moment the
               // user confirmed.
               _node = view.getSelectedNode();
            }
         });

         ProjectProxy projectProxy = view.getProject();
         boolean replace = _dialog.getReplace();
         
         if (replace)
         {
            // In replace mode a node with any other status leaves the project untouched.
            if (_node.getStatus().equals(ProjectNodeStatus.OUTDATED_DATA) || 
                _node.getStatus().equals(ProjectNodeStatus.OUTDATED_DEF))
            {
               projectProxy.refreshDataNodeDefinition(_node.getNodeId(), _node.getStatus());
            }      

         }
         else
         {
            // The copy is made whatever the node's status is; only the refresh that follows
            // depends on the status.
            ID newId = projectProxy.copyNode(_node.getNodeId() , true);
            view.refresh();
            if (_node.getStatus().equals(ProjectNodeStatus.OUTDATED_DATA) || 
                _node.getStatus().equals(ProjectNodeStatus.OUTDATED_DEF))
            {
               // The copy is refreshed using the original node's status, read before the copy was
               // made.
               projectProxy.refreshDataNodeDefinition(newId, _node.getStatus());
            }
         }
      }            
   }
}
