package com.ralnoro.analytics.app.mds.api.folder.predefined;

import com.ralnoro.analytics.app.mds.api.folder.AbstractMMFolder;
import com.ralnoro.analytics.app.mds.api.interfaces.Folder;

/**
 * Base class for predefined folder types. These include Performance Monitor, Scoring Tasks,
 * Models, and Report folders.
 */
public abstract class AbstractPredefinedFolder extends AbstractMMFolder implements Folder
{
   public AbstractPredefinedFolder(Object remoteObj)
   {
      super(remoteObj);
   }

   /**
    * Runs the base defaults first, then switches off new folder, copy and rename; subclasses call
    * this and then re-enable only what they allow.
    */
   @Override
   public void updateActions()
   {
      super.updateActions();
      newFolder.setEnabled(false);
      newFolderToolbar.setEnabled(false);
      copy.setEnabled(false);
      rename.setEnabled(false);
   }
}
