/*
 * Tree node for a resources folder that hands out the datasets behind training, stability, data
 * source, lift, ROC and KS results. Each getter reads this folder's metadata, treats it as a
 * ResourceInterface, fetches one ContentInterface and wraps it in a ContentImpl. All eight getters
 * share the same error handling. An authorization error is shown through an InfoListener, and any
 * other error through an ExceptionListener with a general message; the getter then returns null.
 * The folder keeps the predefined-folder action defaults and uses a generic folder icon and a
 * localized name.
 */
package com.ralnoro.analytics.app.mds.api.folder.predefined;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.content.ContentImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Content;
import com.ralnoro.analytics.app.mds.api.interfaces.ResourceFolder;
import com.ralnoro.analytics.avp.i18n.BaseERR;
import com.ralnoro.analytics.avp.util.ExceptionListener;
import com.ralnoro.analytics.avp.util.InfoListener;
import com.ralnoro.analytics.avp.util.UIFactory;
import com.ralnoro.analytics.modelmanager.core.AuthorizationException;
import com.ralnoro.analytics.modelmanager.metadata.folder.ResourceInterface;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;
import com.ralnoro.services.information.metadata.ContentInterface;

import javax.swing.Icon;
import javax.swing.JMenu;

public class ResourceFolderImpl extends AbstractPredefinedFolder implements ResourceFolder
{
   public ResourceFolderImpl(Object remoteObj)
   {
      super(remoteObj);

   }

   @Override
   public Content getTrainingSummaryDataset()
   {
      // Starts as null so that any failure before the wrap reaches the final return and yields
      // null; callers must handle a null Content.
      Content c = null;
      try
      {
         // getResourceFolder returns the folder's MetadataDTO, cast here to ResourceInterface; if
         // the metadata does not implement it, the ClassCastException is caught below as a general
         // error.
         ContentInterface ci = ((ResourceInterface) getResourceFolder()).getTrainingDataSummaryDataset();

         c = new ContentImpl(ci);
         // Because the result is returned inside the try, the trailing return is reached only on
         // the error paths.
         return c;
      }
      catch (AuthorizationException e)
      {
         // Authorization failures go to the informational listener rather than the error listener,
         // so a lack of permission is reported differently from other faults.
         InfoListener listener = new InfoListener();
         listener.exceptionThrown(e);
      }
      catch (Throwable e)
      {
         // BaseERR.GENERAL supplies the message shown with any other throwable, including runtime
         // errors from the remote call.
         String msg = BaseERR.GENERAL;
         ExceptionListener listener = new ExceptionListener();
         listener.exceptionThrown(msg, e);
      }
      return c;
   }

   @Override
   public Content getStabilitySummaryDataset()
   {
      Content c = null;

      try
      {
         // Same pattern as the training summary getter, but reading the stability summary dataset.
         ContentInterface ci = ((ResourceInterface) getResourceFolder()).getStabilitySummaryDataset();

         c = new ContentImpl(ci);
         return c;
      }
      catch (AuthorizationException e)
      {
         InfoListener listener = new InfoListener();
         listener.exceptionThrown(e);
      }
      catch (Throwable e)
      {
         String msg = BaseERR.GENERAL;
         ExceptionListener listener = new ExceptionListener();
         listener.exceptionThrown(msg, e);
      }
      return c;
   }

   @Override
   public Content getStabilityDeviationDataset()
   {
      Content c = null;

      try
      {
         ServiceClientFactory.getMMContentService();
         getResourceFolder();
         // Any exception in this try block, including one from the service lookup above, ends in
         // the catch blocks and a null result.
         ContentInterface ci = ((ResourceInterface) getResourceFolder()).getStabilityDeviationDataset();

         c = new ContentImpl(ci);
         return c;
      }
      catch (AuthorizationException e)
      {
         InfoListener listener = new InfoListener();
         listener.exceptionThrown(e);
      }
      catch (Throwable e)
      {
         String msg = BaseERR.GENERAL;
         ExceptionListener listener = new ExceptionListener();
         listener.exceptionThrown(msg, e);
      }
      return c;
   }

   @Override
   public Content getLiftDataset()
   {
      Content c = null;
      try
      {
         // The lift, ROC and KS getters repeat the same fetch-and-wrap; only the ResourceInterface
         // method differs.
         ContentInterface ci = ((ResourceInterface) getResourceFolder()).getLiftDataset();
         c = new ContentImpl(ci);
         return c;
      }
      catch (AuthorizationException e)
      {
         InfoListener listener = new InfoListener();
         listener.exceptionThrown(e);
      }
      catch (Throwable e)
      {
         String msg = BaseERR.GENERAL;
         ExceptionListener listener = new ExceptionListener();
         listener.exceptionThrown(msg, e);
      }
      return c;
   }

   @Override
   public Content getROCDataset()
   {
      Content c = null;
      try
      {
         ContentInterface ci = ((ResourceInterface) getResourceFolder()).getROCDataset();
         c = new ContentImpl(ci);
         return c;
      }
      catch (AuthorizationException e)
      {
         InfoListener listener = new InfoListener();
         listener.exceptionThrown(e);
      }
      catch (Throwable e)
      {
         String msg = BaseERR.GENERAL;
         ExceptionListener listener = new ExceptionListener();
         listener.exceptionThrown(msg, e);
      }
      return c;
   }

   @Override
   public Content getKSDataset()
   {
      Content c = null;

      try
      {
         ContentInterface ci = ((ResourceInterface) getResourceFolder()).getKSDataset();
         c = new ContentImpl(ci);
         return c;
      }
      catch (AuthorizationException e)
      {
         InfoListener listener = new InfoListener();
         listener.exceptionThrown(e);
      }
      catch (Throwable e)
      {
         String msg = BaseERR.GENERAL;
         ExceptionListener listener = new ExceptionListener();
         listener.exceptionThrown(msg, e);
      }
      return c;
   }

   @Override
   public Content getDatasourceSummaryDataset()
   {
      Content c = null;
      try
      {
         // The data source summary and deviation datasets follow the same path and the same
         // null-on-error contract.
         ContentInterface ci = ((ResourceInterface) getResourceFolder()).getDatasourceSummaryDataset();
         c = new ContentImpl(ci);
         return c;
      }
      catch (AuthorizationException e)
      {
         InfoListener listener = new InfoListener();
         listener.exceptionThrown(e);
      }
      catch (Throwable e)
      {
         String msg = BaseERR.GENERAL;
         ExceptionListener listener = new ExceptionListener();
         listener.exceptionThrown(msg, e);
      }
      return c;
   }

   @Override
   public Content getDatasourceDeviationDataset()
   {
      Content c = null;

      try
      {
         ContentInterface ci = ((ResourceInterface) getResourceFolder()).getDatasourceDeviationDataset();
         c = new ContentImpl(ci);
         return c;
      }
      catch (AuthorizationException e)
      {
         InfoListener listener = new InfoListener();
         listener.exceptionThrown(e);
      }
      catch (Throwable e)
      {
         String msg = BaseERR.GENERAL;
         ExceptionListener listener = new ExceptionListener();
         listener.exceptionThrown(msg, e);
      }
      return c;
   }

   @Override
   public JMenu getMenu()
   {
      return UIFactory.createMenu("resource-folder-popup"); //$NON-NLS-1$
   }

   @Override
   public void updateActions()
   {
      // Adds nothing to the predefined-folder defaults, so new folder, copy and rename stay
      // disabled for resources.
      super.updateActions();
   }

   @Override
   public Icon getIcon()
   {
      return RB.getIcon("icon_folder.icon"); //$NON-NLS-1$
   }

   @Override
   public String getName()
   {
      return RB.getString("Project_tree_resources.txt"); //$NON-NLS-1$
   }

   /**
    * Returns the folder's own metadata object; the dataset getters rely on it also implementing
    * ResourceInterface.
    */
   private MetadataDTO getResourceFolder()
   {
      return getMetadataDTO();
   }

}
