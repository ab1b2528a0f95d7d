/*
 * Performance folder node with no remote object of its own: it is built from a name and a
 * VersionImpl, forwards getRemoteObject to that version, and exposes the version through
 * getVersion.
 */
package com.ralnoro.analytics.app.mds.api.folder.predefined;

import com.ralnoro.analytics.app.mds.RB;
import com.ralnoro.analytics.app.mds.api.AbstractMockObject;
import com.ralnoro.analytics.app.mds.api.folder.VersionImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Version;
import com.ralnoro.analytics.avp.util.UIFactory;

import javax.swing.Icon;
import javax.swing.JMenu;

/**
 * Mock performance folder that wraps a VersionImpl object; its remote object is the version's remote object.
 */
public class PerformanceFolderImpl extends AbstractMockObject
{
   private VersionImpl version;

   public PerformanceFolderImpl(String name, VersionImpl version)
   {
      super(name);
      // The version is kept as given and never replaced; getRemoteObject dereferences it, so it
      // must not be null.
      this.version = version;
   }

   @Override
   public String getType()
   {
      return ("PerformanceFolder"); //$NON-NLS-1$
   }

   @Override
   public Icon getIcon()
   {
      return RB.getIcon("icon_performance_folder.icon"); //$NON-NLS-1$
   }

   @Override
   public Object getRemoteObject()
   {
      return version.getRemoteObject();
   }

   public Version getVersion()
   {
      return version;
   }

   @Override
   public JMenu getMenu()
   {
      return UIFactory.createMenu("performance-folder-popup"); //$NON-NLS-1$
   }

   @Override
   public void updateActions()
   {
      // This class extends AbstractMockObject rather than AbstractPredefinedFolder, so it disables
      // new-folder itself; copy and rename are left as its superclass sets them.
      super.updateActions();
      newFolder.setEnabled(false);
      newFolderToolbar.setEnabled(false);
   }
}
