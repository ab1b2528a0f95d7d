/*
 * Tree node for a models folder that sets which model actions are available based on whether the
 * version above it is frozen. isFrozen asks the folder service for the parent of this folder's
 * metadata, then asks the version service about that parent. updateActions applies the
 * predefined-folder defaults. When frozen, it disables set-default, advanced view, export and PMML
 * import; otherwise it enables the import actions.
 */
package com.ralnoro.analytics.app.mds.api.folder.predefined;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.interfaces.ModelFolder;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.modelmanager.client.FolderServiceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;

import javax.swing.Icon;
import javax.swing.JMenu;

public class ModelFolderImpl extends AbstractPredefinedFolder implements ModelFolder
{
   public ModelFolderImpl(Object remoteObj)
   {
      super(remoteObj);
   }

   @Override
   public String getType()
   {
      return ("Model"); //$NON-NLS-1$
   }

   @Override
   public JMenu getMenu()
   {
      return UIFactory.createMenu("model-folder-popup"); //$NON-NLS-1$

   }

   @Override
   public boolean isFrozen()
   {
      // Any failure, including an authorization error, is reported to the user through a listener
      // and then falls through to false, so a service error counts as not frozen and leaves the
      // imports enabled.
      try
      {
         FolderServiceInterface folderservice = ServiceClientFactory.getFolderService();
         // The remote object must be a MetadataDTO here; the frozen check runs on the parent's id,
         // not on this folder's own id.
         MetadataDTO metaParent = folderservice.getParent(((MetadataDTO) getRemoteObject()).getId());
         return ServiceClientFactory.getVersionService().isFrozen(metaParent.getId());
      }
      catch (AuthorizationException e)
      {
         InfoListener listener = new InfoListener();
         listener.exceptionThrown(e);
      }
      catch (Throwable e)
      {
         ExceptionListener listener = new ExceptionListener();
         listener.exceptionThrown(e);
      }
      return false;

   }

   @Override
   public void updateActions()
   {
      super.updateActions();

      isFrozen();
      if (isFrozen())
      {
         setDefault.setEnabled(false);
         modelAdvanceView.setEnabled(false);
         modelAdvanceViewToolbar.setEnabled(false);
         exportModel.setEnabled(false);
         exportModelToolbar.setEnabled(false);
         importPMML.setEnabled(false);
      }
      else
      {
         importEM.setEnabled(true);
         importEMToolbar.setEnabled(true);
         importGeneral.setEnabled(true);
         importGeneralToolbar.setEnabled(true);
         importEMSPK.setEnabled(true);
         importEMSPKToolbar.setEnabled(true);
         importPMML.setEnabled(true);
         importPMMLToolbar.setEnabled(true);
      }
   }

   @Override
   public Icon getIcon()
   {
      return RB.getIcon("icon_models_folder.icon"); //$NON-NLS-1$
   }

   @Override
   public String getName()
   {
      return RB.getString("Project_tree_models.txt"); //$NON-NLS-1$
   }
}
