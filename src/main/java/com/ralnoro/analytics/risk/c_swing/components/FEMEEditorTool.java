/*
 * An abstract editor tool base that plugs environment-aware helpers into the function editor. The
 * copy, delete and rename factories each check whether the session has a current environment. If
 * it does, they return the environment-aware helper; otherwise they return the plain
 * function-editor helper. The class also builds the tool's desktop, with its icon and a
 * change-notification hook, and closes the tool by hiding the desktop and clearing its cached data
 * model.
 */
package com.ralnoro.analytics.risk.c_swing.components;

import com.ralnoro.analytics.cmp.resources.ResourceManager;
import com.ralnoro.analytics.cmp.utilities.StringUtility;
import com.ralnoro.analytics.cmpfunceditor.EditorTool;
import com.ralnoro.analytics.cmpfunceditor.app.FCmpJDesktop;
import com.ralnoro.analytics.cmpfunceditor.data.ETSEntitySummary;
import com.ralnoro.analytics.cmpfunceditor.data.ETSSasCodeSummary;
import com.ralnoro.analytics.cmpfunceditor.datamodel.DataModelManager;
import com.ralnoro.analytics.cmpfunceditor.visuals.FCmpCopy;
import com.ralnoro.analytics.cmpfunceditor.visuals.FCmpDelete;
import com.ralnoro.analytics.cmpfunceditor.visuals.FCmpRename;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JInternalFrame;

public abstract class FEMEEditorTool extends EditorTool {

   /**
    * Does nothing when no desktop exists. Otherwise the desktop is hidden first, and then its data
    * model manager is cleaned up if it has one.
    */
   public void close() {
      if (_desktop == null) {
         return;
      }

      _desktop.setVisible(false);
      //remove the cached datamodel
      DataModelManager dmm = _desktop.getDataModelManager();
      if (dmm != null) {
         cleanup(dmm);
      }
   }

   protected FCmpJDesktop createADesktop(boolean standalone, String appImageKey, String standaloneImageKey) {
      // A standalone tool with a non-empty standalone key uses that key. Every other case,
      // including standalone with an empty key, uses appImageKey.
      String appImageName = appImageKey;
      if (standalone && !StringUtility.isNullOrEmpty(standaloneImageKey)) {
         appImageName = standaloneImageKey;
      }
      ImageIcon appImage = ResourceManager.getImage(appImageName);

      return new FCmpJDesktop(appImage) {
         public void closeAllFrames() {
            // Each internal frame is closed through the desktop manager. A failure on one frame
            // does not stop the remaining frames from being closed.
            JInternalFrame[] frames = getAllFrames();
            for (int i = 0; i < frames.length; i++) {
               try {
                  this.getDesktopManager().closeFrame(frames[i]);
               } catch (Exception e) {
                  //Ignore exceptions from closing a frame.
               }
            }
         }

         // Forwards to the enclosing tool, so subclasses react by overriding
         // notificationOfNewChangeA.
         public void notificationOfNewChange(ETSSasCodeSummary oldVersion, ETSSasCodeSummary newVersion) {
        	 FEMEEditorTool.this.notificationOfNewChangeA(oldVersion, newVersion);
         }
      };
   }
   
   /**
    * Empty by default; the desktop calls it with the old and new code summaries.
    */
   public void notificationOfNewChangeA(ETSSasCodeSummary oldVersion, ETSSasCodeSummary newVersion) {
   }
	

   /**
    * The environment is checked on every call, so each helper matches whichever environment is
    * current at that moment.
    */
   public FCmpCopy getCopyHelperA(ETSEntitySummary thisEntity) {
      if (MainView.getView().getSession().getCurrentEnvironment() != null) {
         return new FEMECopyHelper(thisEntity);
      }

      return new FCmpCopy(thisEntity);
   }

   public FCmpDelete getDeleteHelperA(ETSSasCodeSummary thisEntity, boolean suppressWarningMessage, Component windowComponent) {
      if (MainView.getView().getSession().getCurrentEnvironment() != null) {
         return new FEMEDeleteHelper(thisEntity, windowComponent, suppressWarningMessage);
      }

      return new FCmpDelete(thisEntity, windowComponent, suppressWarningMessage);
   }

   /**
    * The plain rename helper is built without the window component.
    */
   public FCmpRename getRenameHelperA(ETSSasCodeSummary thisEntity, Component windowComponent) {
      if (MainView.getView().getSession().getCurrentEnvironment() != null) {
         return new FEMERenameHelper(thisEntity, windowComponent);
      }

      return new FCmpRename(thisEntity);
   }
}
