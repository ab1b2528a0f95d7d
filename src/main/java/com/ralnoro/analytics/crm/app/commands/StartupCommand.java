package com.ralnoro.analytics.crm.app.commands;

import com.ralnoro.analytics.crm.app.StartupDialog;
import com.ralnoro.analytics.crm.app.utils.AppUtil;
import com.ralnoro.analytics.crm.prefs.client.UserPreferencesFactory;
import com.ralnoro.analytics.crm.prefs.client.UserPreferencesInterface;

import java.util.List;

/**
 * This command runs on startup and performs various functions including
 * opening a dialog letting the user choose to create a new campaign,
 * open a campaign, open a standalone diagram and not show the dialog 
 * again.
 * 
 */
public class StartupCommand 
    extends ThreadedCommand
{
    /**
     * Overrides method in base class
     * 
     * @see com.ralnoro.analytics.crm.app.commands.ThreadedCommand#executeThreaded(java.lang.Object)
     */
    protected void executeThreaded(Object args)
        throws Exception
    {
        // autoLoad() runs first. If any startup property opened or created something, the startup
        // dialog is skipped for this run.
        if(!autoLoad() && !isStartupDisabled())
        {
            // Show the startup dialog
            UserPreferencesInterface prefs = UserPreferencesFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
            List history = prefs.getObjectHistory(getSID());
            StartupDialog dialog = new StartupDialog(getFrame(), history);
            showDialog(dialog);
            // This is stored under the same key that isStartupDisabled() reads. Ticking the option
            // therefore suppresses the dialog on later startups, until the property is reset.
            getMAApp().getHostProps().setBooleanProperty("maDisableStartupDialog", dialog.isDisableSelected());
        }
    }
    
    private boolean isStartupDisabled()
    {
        return getMAApp().getHostProps().getBooleanProperty("maDisableStartupDialog", false);
    }
    
    private static final String SP_OPEN_CAMP = "maCampaignId";
    private static final String SP_OPEN_FLOW = "maFlowId";
    private static final String SP_NEW_CAMP = "maNewCampaign";
    private static final String SP_NEW_FLOW = "maNewFlow";
    
    /**
     * Each property is checked on its own, so several can fire in one startup. They run in this
     * order: open campaign, open flow, new campaign, new flow. Returns true if any of them fired.
     */
    private boolean autoLoad()
    {
        boolean rval = false;
        
        // Open a campaign if the system property is set.
        String campId = System.getProperty(SP_OPEN_CAMP);
        if(!AppUtil.isEmpty(campId))
        {
            EditCampaignCommand cmd = new EditCampaignCommand();
            cmd.execute(campId);
            rval = true;
        }
        
        // Open a flow if the system property is set.
        String flowId = System.getProperty(SP_OPEN_FLOW);
        if(!AppUtil.isEmpty(flowId))
        {
            EditDiagramCommand cmd = new EditDiagramCommand();
            cmd.execute(flowId);
            rval = true;
        }
        
        // Create a new campaign if the system property is set.
        String campDefId = System.getProperty(SP_NEW_CAMP);
        if(!AppUtil.isEmpty(campDefId))
        {
            NewCampaignCommand cmd = new NewCampaignCommand();
            cmd.execute(campDefId);
            rval = true;
        }
        
        // Create a new flow if the system property is set.
        if(System.getProperty(SP_NEW_FLOW) != null)
        {
            NewDiagramCommand cmd = new NewDiagramCommand();
            cmd.execute();
            rval = true;
        }
        
        return rval;
    }
}
