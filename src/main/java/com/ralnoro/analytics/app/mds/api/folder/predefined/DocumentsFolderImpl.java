/*
 * Tree node for the documents folder, with a fixed type, its own popup menu, a localized name and
 * an icon constant from ServerObj; it changes no actions, so the predefined-folder defaults (no
 * new folder, copy or rename) stand.
 */
package com.ralnoro.analytics.app.mds.api.folder.predefined;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.DocumentsFolder;
import com.ralnoro.analytics.app.mds.api.interfaces.ServerObj;
import com.ralnoro.analytics.avp.util.UIFactory;

import javax.swing.Icon;
import javax.swing.JMenu;

public class DocumentsFolderImpl extends AbstractPredefinedFolder implements DocumentsFolder
{
   public DocumentsFolderImpl(Object remoteObj)
   {
      super(remoteObj);
   }

   @Override
   public String getType()
   {
      return ("Document"); //$NON-NLS-1$
   }

   @Override
   public JMenu getMenu()
   {
      return UIFactory.createMenu("document-folder-popup"); //$NON-NLS-1$
   }

   @Override
   public Icon getIcon()
   {
      // The icon is a shared constant rather than a resource-bundle lookup.
      return ServerObj.ICON_DOCUMENTS_FOLDER_LOCKED_OVERLAY;
   }

   @Override
   public String getName()
   {
      return RB.getString("Project_tree_documents.txt"); //$NON-NLS-1$
   }
}
