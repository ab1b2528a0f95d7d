/*
 * Tree node for the performance monitor folder, with a fixed type, popup menu, icon and localized
 * name; when its actions are refreshed it also tells the main application frame to show the
 * performance-monitor run action on its toolbar.
 */
package com.ralnoro.analytics.app.mds.api.folder.predefined;

import com.ralnoro.analytics.app.mds.MDSApp;
import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.PerformanceMonitorFolder;
import com.ralnoro.analytics.avp.app.App;
import com.ralnoro.analytics.avp.util.UIFactory;

import javax.swing.Icon;
import javax.swing.JMenu;

public class PerformanceMonitorFolderImpl extends AbstractPredefinedFolder implements PerformanceMonitorFolder
{
   public PerformanceMonitorFolderImpl(Object remoteObj)
   {
      super(remoteObj);
   }

   @Override
   public String getType()
   {
      return ("PerformanceMonitor"); //$NON-NLS-1$
   }

   @Override
   public JMenu getMenu()
   {
      return UIFactory.createMenu("performance-monitor-folder-popup"); //$NON-NLS-1$
   }

   @Override
   public Icon getIcon()
   {
      return RB.getIcon("icon_performance_monitor_folder.icon"); //$NON-NLS-1$
   }

   @Override
   public String getName()
   {
      return RB.getString("Project_tree_PerformanceMonitor.txt"); //$NON-NLS-1$
   }

   @Override
   public void updateActions()
   {
      // After the predefined-folder defaults are applied, the application frame is cast to MDSApp
      // and given executePerformanceMonitor; the cast assumes the running frame is an MDSApp.
      super.updateActions();
      ((MDSApp) App.getAppFrame()).modifyExecuteOnToolBar(executePerformanceMonitor);
   }
}
