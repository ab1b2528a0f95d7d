/*
 * Opens the treatment campaign set window for one set ID. If the window manager already has a
 * window under the name derived from that ID, that window is reused and nothing is loaded.
 * executeThreaded reduces the accepted argument shapes to an ID and a read-only flag.
 * loadTreatmentCampaignSet then finds or builds the window and stores it in _window, and
 * postExecute shows that window and logs completion.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.WindowManager;
import com.ralnoro.analytics.crm.app.file.MAFile;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSetFactory;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;

import java.util.List;

import javax.swing.JInternalFrame;

/**
 * Command to open Treatment Campaign Set window
 * 
 *  Command input is com.ralnoro.analytics.crm.app.file.MAFile 
 *     the file details must be com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO
 *      
 *  or command input is com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO
 *  
 *  or command input is java.util.List
 *     object [0] is String Contains the active treatment set ID
 *     object [1] is ignored
 *     object [2] is Boolean, optional read-only flag
 *
 *  otherwise command input is the treatment set ID String
 */
public class EditTreatmentCampaignSetCommand extends ThreadedCommand {

   /**
    * Written by loadTreatmentCampaignSet during the threaded step and read by postExecute, which
    * shows the window only when it is non-null.
    */
   private JInternalFrame _window = null;
   
   @Override
   protected void executeThreaded(Object args) throws Exception {
      AppLog.logInfo( "open started." );
      
      String campSetId = null;
      // Stays false unless a file reports read-only or a list carries a third element, so the bare
      // DO and String forms always open the set editable.
      boolean readOnly = false;

      if ( args instanceof MAFile ){
         MAFile file = (MAFile)args;
         // The cast throws ClassCastException when the file details are some other type, and null
         // details fail on getId.
         TreatmentCampaignSetConciseInfoDO info = (TreatmentCampaignSetConciseInfoDO)file.getDetails();
         campSetId = info.getId();
         readOnly = file.isReadOnly();
                  
      } else if ( args instanceof TreatmentCampaignSetConciseInfoDO ){
         TreatmentCampaignSetConciseInfoDO info = (TreatmentCampaignSetConciseInfoDO)args;
         campSetId = info.getId();
         
      } else if ( args instanceof List) {
          List argList = (List) args;
          // Only elements 0 and 2 are read, so a list of size 2 gives the ID with readOnly left
          // false.
          campSetId = (String)argList.get(0);
          if (argList.size() > 1) {
          }
          if (argList.size() > 2) {
              // Unboxing a null third element throws NullPointerException.
              readOnly = (Boolean)argList.get(2);   
          }
      }
      else {
         // Every other argument type lands here; null passes through as a null ID, while a
         // non-String object throws ClassCastException.
         campSetId = (String)args;
      }
      
      loadTreatmentCampaignSet(campSetId, readOnly);
   }
   
   @Override
   protected void postExecute(Object args) throws Exception {
      if( _window != null ){
         WindowManager.getInstance().showWindow( _window );
      }
      
      AppLog.logInfo( "open finished." );
   }
   
   private void loadTreatmentCampaignSet( String campSetId, boolean readOnly ) throws Exception {
      // Because the lookup uses the name derived from the ID, opening the same set twice reuses
      // the first window and skips the server load.
      _window = WindowManager.getInstance().
         getWindow( AppHelper.getCampaignWindowName( campSetId ) );
      
         if ( _window == null ){
            TreatmentCampaignSet campSetInterface = TreatmentCampaignSetFactory.getInstance().
               getBusinessInterfaceImpl( getMAUser() );
            
            // The read-only flag is passed into the load, while the fourth argument is always true
            // from this command.
            TreatmentCampaignSetDO campSetDO =
               campSetInterface.load( getSID(), campSetId, readOnly, true );
            
            _window = AppHelper.createTreatmentCampaignSetWindow(campSetDO, false);
         }
   }
}
