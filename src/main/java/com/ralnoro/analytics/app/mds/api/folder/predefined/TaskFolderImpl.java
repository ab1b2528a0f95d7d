/*
 * Tree node for the scoring tasks folder, with a fixed type, its own popup menu, a generic folder
 * icon and a localized name; the new-scoring-task actions are turned on over the predefined-folder
 * defaults.
 */
package com.ralnoro.analytics.app.mds.api.folder.predefined;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.TaskFolder;
import com.ralnoro.analytics.avp.util.UIFactory;

import javax.swing.Icon;
import javax.swing.JMenu;

public class TaskFolderImpl extends AbstractPredefinedFolder implements TaskFolder
{
   public TaskFolderImpl(Object remoteObj)
   {
      super(remoteObj);
   }

   @Override
   public String getType()
   {
      return ("Task"); //$NON-NLS-1$
   }

   @Override
   public JMenu getMenu()
   {
      return UIFactory.createMenu("tasks-folder-popup"); //$NON-NLS-1$
   }

   @Override
   public void updateActions()
   {
      super.updateActions();
      // Both the menu and toolbar forms are enabled, after super, so the base defaults do not
      // override them.
      newScoringTask.setEnabled(true);
      newScoringTaskToolbar.setEnabled(true);
   }

   @Override
   public Icon getIcon()
   {
      return RB.getIcon("icon_folder.icon"); //$NON-NLS-1$
   }

   @Override
   public String getName()
   {
      return RB.getString("TaskFolderImpl.Scoring.txt"); //$NON-NLS-1$
   }
}
