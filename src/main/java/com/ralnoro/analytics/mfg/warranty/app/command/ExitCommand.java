/*
 * Closes the running application on request. The close is skipped when no application instance
 * exists, and any exception it throws goes to the shared error handler instead of out of execute.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;

/**
 * Provides a command to perform application exit.
 */
public class ExitCommand extends BaseCommand {

   protected void execute() {
      // close the application
      try {
         if(WarrantyAnalysisApplication.getInstance() != null) {
            WarrantyAnalysisApplication.getInstance().close();
         }
      } catch(Exception e) {
         ErrorHandlerFactory.handleException(e);
      }
   }

}
