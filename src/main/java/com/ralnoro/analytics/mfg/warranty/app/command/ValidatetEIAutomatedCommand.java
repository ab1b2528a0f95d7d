package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.app.admin.EmergingIssuesAnalysisPropertiesDialog;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;

/**
 * This command fetches the emerging issues workspace, the analysis manager 
 * and the emerging issues analysis of a properties dialog.
 */
public class ValidatetEIAutomatedCommand extends ThreadedCommand {

   private EmergingIssuesAnalysisPropertiesDialog _dialog;
   
   /**
    * C'tor.
    * @param dialog the emerging issues analysis properties dialog
    */
   public ValidatetEIAutomatedCommand(EmergingIssuesAnalysisPropertiesDialog dialog) {
      _dialog = dialog;
   }

   /**
    * Runs the command.
    * @throws Exception if an error occurs.
    */
   @Override 
   protected void execute() throws Exception {
      // The return values of these three calls are discarded. Any effect comes from the calls
      // themselves, including an exception propagating out of execute.
      WarrantyAnalysisApplication.getInstance().getEIWorkspace();
      
      WarrantyAnalysisApplication.getInstance().getAnalysisManager();
      
      _dialog.getEIAnalysis();
   }
   

}
