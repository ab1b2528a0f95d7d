/*
 * Shuts the application down: it closes all windows, saves host properties, logs the user out,
 * drops server event subscriptions and ends the JVM. When the flag is true, all errors are ignored
 * and the flag is also passed to closeAllWindows. If any window is still open after closing, the
 * exit is abandoned.
 */
package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppLog;
import com.ralnoro.analytics.crm.app.WindowManager;
import com.ralnoro.analytics.crm.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.crm.app.event.EventManager;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SecurityManagerFactory;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;

/**
 * Exits the application.
 */
public class ExitCommand extends ThreadedCommand {

   @Override
   protected void executeThreaded( Object args ) throws Exception {
      // args must be a non-null Boolean; null throws NullPointerException at booleanValue.
      Boolean noPrompt = (Boolean)args;
      
      if( noPrompt.booleanValue() ){
         ErrorHandlerFactory.getInstance().setIgnoreAllErrors( true );
      }
      
      WindowManager winMgr = WindowManager.getInstance();
     
      winMgr.closeAllWindows( noPrompt.booleanValue() );
         
      // Any window left open cancels the exit before preferences are saved or the user is logged
      // out.
      if( winMgr.getAllWindows().size() > 0 ) return;
      
      try {
         getMAApp().getHostProps().saveProperties();
      } catch( Exception e ){
         AppLog.logError( "Error saving application preferences file.", e );
      }

      // Guard against cases where this isn't set
      try {
         MAUser user = getMAApp().getMAUser();
         if( user != null ){
            SecurityManagerInterface secMgr = SecurityManagerFactory.getInstance().
               getBusinessInterfaceImpl( user );
            secMgr.logout( user.getSessionId() );
            AppLog.logDebug( "logout successful." );

            EventManager.getInstance().unsubscribeServerEvents();
            AppLog.logDebug( "JMS connection terminated." );
         }

      } finally {
         // Runs even when logout or unsubscribing throws, so reaching the try block always ends
         // the process.
         System.exit( 0 );
      }
   }
}
