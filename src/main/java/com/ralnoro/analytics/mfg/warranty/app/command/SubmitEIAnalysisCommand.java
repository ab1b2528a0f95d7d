/*
 * Submits an emerging-issues analysis from an admin sub-panel, but only after checking that it is
 * not already running in a job. The analysis is read from the panel inside AppUtil.runSyncSWT, and
 * the command stops quietly when the panel has none. For an automated panel, the data source id is
 * taken from the input option named DATASOURCEID, and that id drives both the running check and
 * the submit, which needs a confirmation. For other panels the analysis id is used for both steps.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.app.Const;
import com.ralnoro.analytics.mfg.warranty.app.admin.EmergingIssuesAnalysisSubPanel;
import com.ralnoro.analytics.mfg.warranty.app.admin.EmergingIssuesAutomatedSubPanel;
import com.ralnoro.analytics.mfg.warranty.app.commons.Message;
import com.ralnoro.analytics.mfg.warranty.app.util.AppUtil;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisOption;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAnalysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIWorkspaceProxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.security.client.SecurityManagerProxy;

import java.util.Iterator;
import java.util.List;

public class SubmitEIAnalysisCommand extends ThreadedCommand
{
   /**
    * Compared with the upper-cased option name, so it must stay all upper case. For example, an
    * option named "dataSourceId" becomes "DATASOURCEID" and matches.
    */
   private static final String DATASOURCEOPTIONID = "DATASOURCEID";
   private EmergingIssuesAnalysisSubPanel _panel = null;
   /**
    * Written inside the runSyncSWT runnable and read after that call returns on the command's own
    * thread.
    */
   private EIAnalysis _analysis = null;
   /**
    * Stays null when no input option matches. In that case the automated path skips the running
    * check, still shows the confirmation, and then submits nothing.
    */
   private ID _dataSourceId = null;

   public SubmitEIAnalysisCommand(EmergingIssuesAnalysisSubPanel panel)
   {
      super();
      _panel = panel;
   }

   protected void execute() throws Exception
   {
      EIWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance().getEIWorkspace();
      SecurityManagerProxy securityProxy = WarrantyAnalysisApplication.getInstance().getSecurityManager();

      // ThreadedCommand forks execute away from the SWT thread when it is started from it, so the
      // panel is read through runSyncSWT.
      AppUtil.runSyncSWT(new Runnable()
      {
         public void run()
         {
            _analysis = _panel.getAnalysis();
         }
      });
      if (_analysis == null)
         return;

      if (_panel instanceof EmergingIssuesAutomatedSubPanel)
      {
         // first get the data source id
         List inputFields = _analysis.getInputFields();
         Iterator iter = inputFields.iterator();
         while (iter.hasNext())
         {
            AnalysisOption option = (AnalysisOption)iter.next();
            // The loop breaks on the first matching option, so any later option with the same name
            // is ignored.
            if (option.getName().toUpperCase().equals(DATASOURCEOPTIONID))
            {
               // Assumes the option's actual value is a String; any other type fails this cast
               // with a ClassCastException.
               String dataSource = (String)option.getCurrentValue().getActualValue();
               _dataSourceId = new ID(dataSource);
               break;
            }
         }
      }

      // check to see if the analysis is already running
      boolean running = false;
      // Automated panels are checked by data source id and other panels by analysis id, which
      // matches the id each path later submits with.
      if (_panel instanceof EmergingIssuesAutomatedSubPanel)
      {
         if (_dataSourceId != null)
            running = securityProxy.isAnalysisRunningInJob(_dataSourceId);
      }
      else
         running = securityProxy.isAnalysisRunningInJob(_analysis.getAnalysisId());

      if (running)
      {
         Message.showError(RB.getStringResource("SubmitEIAnalysisCommand.alreadyRunning.txt"));
      }
      else
      {
         // This branch is reached only when no job is running; the automated submit also needs the
         // confirmation to return true.
         if (_panel instanceof EmergingIssuesAutomatedSubPanel)
         {
            // get confirmation
            String message = RB.getStringResource("SubmitEIAnalysisCommand.confirmAutomatedRun.txt");
            String okMessage = RB.getStringResource("SubmitEIAnalysisCommand.submitNow.txt");
            String[] buttonLabels = new String[]{okMessage, Const.CANCEL_LABEL};
            boolean rc = Message.showConfirmMessage(message, buttonLabels, "runEIAutomatedShowOnce");
            if (rc && _dataSourceId != null)
               proxy.runEIAutomated(_dataSourceId);
         }
         else
            proxy.runEIAnalysis(_analysis.getAnalysisId());
      }
   }
}
