/*
 * Tree node for a customized documents folder, with its own type, popup menu and generic folder
 * icon; it keeps the inherited name and, after the predefined-folder defaults, opens up copy, cut,
 * rename and delete.
 */
package com.ralnoro.analytics.app.mds.api.folder.predefined;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.RepositoryImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.CustomizedDocumentsFolder;
import com.ralnoro.analytics.avp.util.UIFactory;

import javax.swing.Icon;
import javax.swing.JMenu;

public class CustomizedDocumentsFolderImpl extends AbstractPredefinedFolder implements CustomizedDocumentsFolder
{
   public CustomizedDocumentsFolderImpl(Object remoteObj)
   {
      super(remoteObj);
   }

   @Override
   public String getType()
   {
      return ("CustomizedDocument"); //$NON-NLS-1$
   }

   @Override
   public JMenu getMenu()
   {
      return UIFactory.createMenu("customized-document-folder-popup"); //$NON-NLS-1$
   }

   @Override
   public Icon getIcon()
   {
      return RB.getIcon("icon_folder.icon"); //$NON-NLS-1$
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
      // Copy and delete follow the repository's write-access check, which is asked again on each
      // refresh, while cut and rename are always enabled; running after super lets these settings
      // win over the base disables.
      copy.setEnabled(RepositoryImpl.getInstance().doesUserHaveWriteAccess());
      cut.setEnabled(true);
      rename.setEnabled(true);
      delete.setEnabled(RepositoryImpl.getInstance().doesUserHaveWriteAccess());
   }
}
