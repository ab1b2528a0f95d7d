/*
 * Tree node for the output folder of an aggregated report, with a fixed type string, its own popup
 * menu and icon, a localized display name, and rename turned back on after the predefined-folder
 * defaults.
 */
package com.ralnoro.analytics.app.mds.api.folder.predefined;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.AggregatedReportOutputFolder;
import com.ralnoro.analytics.avp.util.UIFactory;

import javax.swing.Icon;
import javax.swing.JMenu;

public class AggregatedReportOutputFolderImpl extends AbstractPredefinedFolder implements AggregatedReportOutputFolder
{
   public AggregatedReportOutputFolderImpl(Object remoteObj)
   {
      super(remoteObj);
   }

   @Override
   public String getType()
   {
      return ("AggregatedReportOutput"); //$NON-NLS-1$
   }

   @Override
   public JMenu getMenu()
   {
      return UIFactory.createMenu("aggregated-report-output-folder-popup"); //$NON-NLS-1$
   }

   @Override
   public Icon getIcon()
   {
      return RB.getIcon("icon_retrain_report_16.icon"); //$NON-NLS-1$
   }

   @Override
   public String getName()
   {
      // The label comes from the resource bundle, not from the remote object, so every instance
      // shows the same localized name.
      return RB.getString("Project_tree_output.txt"); //$NON-NLS-1$
   }

   @Override
   public void updateActions()
   {
      super.updateActions();
      rename.setEnabled(true);
   }
}
