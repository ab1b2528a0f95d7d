/*
 * Tree node for the model retrain folder, with a fixed type, popup menu, icon and localized name;
 * refreshing its actions puts the retrain run action on the application toolbar and enables it.
 */
package com.ralnoro.analytics.app.mds.api.folder.predefined;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.ModelRetrainFolder;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.util.UIFactory;

import javax.swing.Icon;
import javax.swing.JMenu;

public class RetrainFolderImpl extends AbstractPredefinedFolder implements ModelRetrainFolder
{
   public RetrainFolderImpl(Object remoteObject)
   {
      super(remoteObject);
   }

   @Override
   public String getType()
   {
      return ("ModelRetrain"); //$NON-NLS-1$
   }

   @Override
   public JMenu getMenu()
   {
      return UIFactory.createMenu("retrain-folder-popup");
   }

   @Override
   public Icon getIcon()
   {
      return RB.getIcon("icon_model_retrain_16.icon");
   }

   @Override
   public String getName()
   {
      return RB.getString("Project_tree_retrain.txt"); //$NON-NLS-1$
   }

   @Override
   public void updateActions()
   {
      // Runs first so that the enable below has the last word on executeRetrain; the frame cast
      // assumes the running frame is an MDSApp.
      super.updateActions();

      ((MDSApp) App.getAppFrame()).modifyExecuteOnToolBar(executeRetrain);
      executeRetrain.setEnabled(true);
   }
}
