/*
 * Tree node for an aggregated report folder: it supplies its own type string, popup menu and icon,
 * keeps the inherited name, and, unlike the predefined-folder default, lets the user rename it.
 */
package com.ralnoro.analytics.app.mds.api.folder.predefined;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.AggregatedReportFolder;
import com.ralnoro.analytics.avp.util.UIFactory;

import javax.swing.Icon;
import javax.swing.JMenu;

public class AggregatedReportFolderImpl extends AbstractPredefinedFolder implements AggregatedReportFolder
{
   public AggregatedReportFolderImpl(Object remoteObj)
   {
      super(remoteObj);
   }

   @Override
   public String getType()
   {
      return ("AggregatedReport");
   }

   @Override
   public JMenu getMenu()
   {
      return UIFactory.createMenu("aggregated-report-folder-popup"); //$NON-NLS-1$
   }

   @Override
   public Icon getIcon()
   {
      return RB.getIcon("DocBuilder.menu.16.icon"); //$NON-NLS-1$
   }

   @Override
   public String getName()
   {
      return super.getName();
   }

   @Override
   public void updateActions()
   {
      super.updateActions();
      // Must come after the super call, which disables rename for every predefined folder; this
      // turns it back on for this folder type only.
      rename.setEnabled(true);
   }
}
