package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.AppHelper;
import com.ralnoro.analytics.crm.app.AppResources;
import com.ralnoro.analytics.crm.app.diagram.DiagramPanel;
import com.ralnoro.analytics.crm.app.treatment.TreatmentCampaignSetPanel;
import com.ralnoro.analytics.crm.app.utils.Message;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSetFactory;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;

/**
 * Marks the current treatment campaign set or decision flow ready to deploy, offering to save
 * first and letting the user override deploy-check problems.
 */
public class MarkReadyToDeployCommand extends ThreadedCommand
{
    /**
     * Set only by the campaign set branch and read in postExecute to refresh the panel.
     */
    TreatmentCampaignSetDO newCampSetDO = null;

    protected void executeThreaded(Object args) throws Exception
    {
        // there is no current diagram so we must be running from main menu bar of selector window
        // or the diagram window was specified as an argument to the command
        if (AppHelper.getCurrentDiagram() == null && !(args instanceof DiagramPanel)) // this is a treatment campaign set not a diagram
        {
            // Reached when there is no current diagram and no DiagramPanel argument, so a campaign
            // set panel is expected.
            TreatmentCampaignSetPanel panel = AppHelper.getCurrentTreatmentCampaignSetPanel();
            TreatmentCampaignSetDO campSetDO = panel.getTreatmentCampaignSetDO();

            // A set that was never saved cannot be deployed; declining to save, or a failed save,
            // ends the command.
            if (panel.isNewCampSet())
            {
                if (Message.confirm("MarkReadyToDeployCommand.treatmentCampaignSetNotSavedPrompt.txt"))
                {
                    // save first
                    SaveCommand cmd = new SaveCommand();
                    cmd.execute(null);
                    // Saving replaces the panel's data object, so it is fetched again to deploy
                    // the saved version.
                    campSetDO = panel.getTreatmentCampaignSetDO(); // this is again set when the save occurs
                }

                // if still a new campaignSet after trying to save then exit
                if (panel.isNewCampSet())
                    return;
            }

            // Unsaved changes must be saved to continue; declining cancels the deploy.
            if (panel.isModified())
            {
                // unsaved changes - ask user if want to continue with deploy
                if (Message.confirm("MarkReadyToDeployCommand.treatmentCampaignSetUnsavedChangesPrompt.txt"))
                {
                    // save first
                    SaveCommand cmd = new SaveCommand();
                    cmd.execute(null);
                    campSetDO = panel.getTreatmentCampaignSetDO(); // this is again set when the save occurs
                }
                else // user does not want to continue with the deploy
                    return;
            }

            TreatmentCampaignSet campSet = TreatmentCampaignSetFactory.getInstance().getBusinessInterfaceImpl(getMAUser());

             // first run the deploy check
             boolean okToDeploy = true;
             ProblemReport depPr = campSet.checkDeployAvailable(getSID(), campSetDO);
             if (AppHelper.hasProblems(depPr))
             {
                 String msg = depPr.getProblemsText();
                 // The problem text is shown as the prompt, and confirming deploys despite the
                 // problems.
                 okToDeploy = Message.confirmLiteral(msg);
             }

             // if no dependencies OR user elected to deploy
             if (okToDeploy)
             {
                 ProblemReport pr = campSet.deploy(getSID(), campSetDO);

                 // check for problems along the way
                 AppHelper.showProblemReport(pr, AppResources.getResource("MarkReadyToDeployCommand.treatmentCampaignSetProblemReportHeader.txt"), null);

                 // again get the new campaign set back so the panel can be updated
                 newCampSetDO = campSet.load(getSID(), campSetDO.getId(), true, false);
                 // Cleared so the panel is not locked read-only when postExecute installs this
                 // object.
                 newCampSetDO.setReadOnly(false);
             }
        }
        else // its a decision flow
        {
            // Decision flow branch: uses the DiagramPanel argument or the current diagram.
            DiagramPanel diagram = getDiagram(args);
            FlowInterface flow = diagram.getFlow();

            // first check that the flow is saved
            if (!flow.getFlowDOBrief().isSaved())
            {
                // if its a new flow, prompt the user to save it
                if (Message.confirm("MarkReadyToDeployCommand.diagramNotSavedPrompt.txt"))
                {
                    // save first
                    SaveCommand cmd = new SaveCommand();
                    // The flow is passed so SaveCommand saves this flow.
                    cmd.execute(flow);
                }

                // if still a new flow after trying to save then exit
                if (!flow.getFlowDOBrief().isSaved())
                    return;
            }

            // now check that any unsaved changes have been saved
            if (flow.isFlowModified())
            {
                // unsaved changes - ask user if want to continue with deploy
                if (!Message.confirm("MarkReadyToDeployCommand.diagramUnsavedChangesPrompt.txt"))
                {
                    // don't continue with the deploy
                    return;
                }
            }

            // first run the deploy check
            boolean okToDeploy = true;
            ProblemReport depPr = flow.checkDeployAvailable(getSID());
            if (AppHelper.hasProblems(depPr))
            {
                String msg = depPr.getProblemsText();
                okToDeploy = Message.confirmLiteral(msg);
            }

            // if no dependencies OR user elected to deploy
            if (okToDeploy)
            {
                ProblemReport report = flow.markReadyToDeploy(getSID());
                if (AppHelper.hasProblems(report))
                {
                    String header = AppResources.getResource("MarkReadyToDeployCommand.diagramProblemReportHeader.txt");
                    AppHelper.showProblemReport(report, header, null);
                }
            }
        }
    }


    /**
     * Runs after the worker step, and refreshes the panel only when a campaign set was deployed
     * and reloaded.
     */
    protected void postExecute(Object args)
    {
        if (newCampSetDO != null) // refresh the campaign set with the newly saved version
        {
            TreatmentCampaignSetPanel panel = AppHelper.getCurrentTreatmentCampaignSetPanel();
            panel.updateTreatmentCampaignSetDO(newCampSetDO);
            panel.setModified(false); // just saved so flag as unmodified
        }

        // now fire action state to update
        ActionStateCommand cmd = new ActionStateCommand();
        // Refreshes the action states, which may now differ after deployment.
        cmd.execute(null);
    }
}
