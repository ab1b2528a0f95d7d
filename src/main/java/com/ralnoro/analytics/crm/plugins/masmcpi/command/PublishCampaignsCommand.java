/*
 * Publishes a mixed selection of campaigns, campaign groups and treatment campaign sets under one
 * business context, then reports overall success. executeProgress expects args as an Object[] with
 * the BusinessContextDO at index 0 and the List of concise-info items at index 1. It sends each
 * item, by its runtime type, to one of three private publish methods. Each of those switches the
 * session into the given context, loads the object, publishes it, releases it and switches back to
 * the system default context in a finally block. They return false for the failures they handle,
 * and the caller combines those results before showing any success message.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.TreatmentCampaignSet;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetConciseInfoDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.plugins.masmcpi.ConsoleLog;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;
import com.ralnoro.analytics.crm.plugins.masmcpi.SMCResources;
import com.ralnoro.analytics.crm.plugins.masmcpi.error.ErrorHandlerFactory;
import com.ralnoro.workspace.MessageUtil;

import java.util.Iterator;
import java.util.List;

import javax.swing.JOptionPane;

public class PublishCampaignsCommand extends ProgressCommand
{

	/**
	 * Items of any other type are skipped with no message and leave publishOk unchanged.
	 */
	protected void executeProgress(Object args) throws Exception 
	{
		boolean publishOk = true;
		Object[] params = (Object[])args;
		List campaignList = (List)params[1];
		BusinessContextDO context = (BusinessContextDO)params[0];
		for (Iterator itp = campaignList.iterator(); itp.hasNext(); )
		{
		   Object item = itp.next();
		   if (item instanceof CampaignConciseInfoDO)
		   {
			   CampaignConciseInfoDO campaign = (CampaignConciseInfoDO)item;
			   // The non-short-circuit &= still calls the publish method after an earlier failure,
			   // so every item is attempted; with three items where the second fails, the flag
			   // goes true, false, false and no success message is shown.
			   publishOk &= publishCampaign(context, campaign.getId(), campaign.getName(), campaign.getFolderDO());
		   }
		   else if (item instanceof CampaignGroupConciseInfoDO)
		   {
	           CampaignGroupConciseInfoDO group = (CampaignGroupConciseInfoDO)item;
	           publishOk &= publishGroup(context, group.getId(), group.getName(), group.getFolder());
		   }
		   else if (item instanceof TreatmentCampaignSetConciseInfoDO)
		   {
	           TreatmentCampaignSetConciseInfoDO set = (TreatmentCampaignSetConciseInfoDO)item;
	           publishOk &= publishTreatmentCampaignSet(context, set.getId(), set.getName());
		   }
		}
		// Failures have already shown their own messages inside the publish methods, so only the
		// all-succeeded case needs one here.
		if (publishOk)
			MessageUtil.displayMessage(SMCResources.getString("Utilities.publishAllSuccessful.txt"), 
									   JOptionPane.INFORMATION_MESSAGE);
	}
	
	/**
	 * Returns false, after telling the user why, when the campaign is read-only or publishing
	 * fails.
	 */
	private boolean publishCampaign(BusinessContextDO context, String id, String name, FolderDO folder) throws Exception
	{
		CampaignInterface camp = null;
		boolean publishOk = true;
        try
        {
      	    // The switch is the first step inside try, so finally restores the system default
      	    // context even when the switch or the load throws.
      	    MASession.getSecurityManager().switchBusinessContext(MASession.getSID(), context.getId());
      	    List users = null;
    	    String lockedBy = null;
    	    boolean isReadOnly = false;
    		ConsoleLog.logDebug("Loading Campaign.");
    		// The trailing false is passed as given; camp is set only once loading succeeds, and
    		// finally checks for that before closing.
    		camp = MASession.getCampaignManager().loadCampaign(MASession.getSID(), id, folder, false);
    		users = camp.getFlow().getFlowDO().getUserRoles();
    		lockedBy = camp.getCampRefData().lockedBy();
    		isReadOnly = camp.getCampRefData().isReadOnly();
    		// A read-only campaign is not published: when lockedBy names a lock holder the user is
    		// told who holds it, otherwise the user is told they lack permission.
    		if (isReadOnly)
    		{
    			if (lockedBy != null)
    				MessageUtil.displayMessage(
    						SMCResources.getMessageString("Admin.publishReadOnly.fmt", name, lockedBy), 
    						JOptionPane.ERROR_MESSAGE);
    			else
    				MessageUtil.displayMessage(
    						SMCResources.getMessageString("Admin.publishNoPermissions.fmt", name), 
    						JOptionPane.ERROR_MESSAGE);
   			// Returning inside try still runs finally, so on this path too the loaded campaign is
   			// closed and the context restored.
   			return false;
    		}
    		ConsoleLog.logDebug("Attempting to publish.");
    		camp.publish();
    		ConsoleLog.logDebug("publish ok.");
        }
        catch (UserException e)
        {
        	publishOk = false;
            // UserException is caught before the generic Exception, so it goes to the handler
            // chosen for it instead of the generic failure message.
            ErrorHandlerFactory.getInstance().getErrorHandler(e).handleException(e, this);
        }
        catch (Exception e)
        {
        	ConsoleLog.logError("Couldn't publish campaign " + name, e);
        	MessageUtil.displayMessage(SMCResources.getMessageString("Utilities.publishFailed.fmt", name), JOptionPane.ERROR_MESSAGE);
        	publishOk = false;
        }
        finally
        {
      	    // Close errors are logged and swallowed so that they neither change the publish result
      	    // nor skip the context switch that follows.
      	    if (camp != null)
      	    {  
      		   try
      		   {
                   camp.closeCampaign();
      		   }
      		   catch (Exception e)
      		   {
      			   ConsoleLog.logError("Could not close campaign.", e);
      		   }
      	    }
      	    // Nothing catches an exception from this switch, so it propagates to executeProgress
      	    // and ends the loop over the remaining items.
      	    MASession.getSecurityManager().switchToSystemDefaultBusinessContext(MASession.getSID());
        }
    	return publishOk;
  }

	/**
	 * Same pattern as publishCampaign, but loading, publishing and releasing all go through the
	 * campaign group manager, which is fetched before the context switch, so a failure to fetch it
	 * propagates without any switch.
	 */
	private boolean publishGroup(BusinessContextDO context, String id, String name, FolderDO folder) throws Exception
	{
		CampaignGroupDO camp = null;
		CampaignGroupServiceInterface mgr = MASession.getCampaignGroupManager();
		boolean publishOk = true;
        try
        {
      	    MASession.getSecurityManager().switchBusinessContext(MASession.getSID(), context.getId());
    		ConsoleLog.logDebug("Loading Campaign Group.");
    		camp = mgr.loadCampaignGroup(MASession.getSID(), id, folder, false, false);
    		ConsoleLog.logDebug("Attempting to publish.");
    		// The loaded group is handed back to the manager to publish rather than published on
    		// itself; the true flag is passed as given.
    		mgr.publish(MASession.getSID(), true, camp);
    		ConsoleLog.logDebug("publish ok.");
        }
        catch (UserException e)
        {
        	publishOk = false;
            ErrorHandlerFactory.getInstance().getErrorHandler(e).handleException(e, this);
        }
        catch (Exception e)
        {
        	ConsoleLog.logError("Couldn't publish campaign group " + name, e);
        	MessageUtil.displayMessage(SMCResources.getMessageString("Utilities.publishFailed.fmt", name), JOptionPane.ERROR_MESSAGE);
        	publishOk = false;
        }
        finally
        {
      	    // The group is released by id only if the load returned it, so a failed load releases
      	    // nothing.
      	    if (camp != null)
      	    {  
      		   try
      		   {
      			   mgr.releaseCampaignGroup(MASession.getSID(), camp.getId());
      		   }
      		   catch (Exception e)
      		   {
      			   ConsoleLog.logError("Could not close campaign group.", e);
      		   }
      	    }
      	    MASession.getSecurityManager().switchToSystemDefaultBusinessContext(MASession.getSID());
        }
    	return publishOk;
   }
    
    /**
     * Loads and releases through the treatment campaign set manager but publishes through the
     * config manager, which receives the loaded set with a null Long and a null List.
     */
    private boolean publishTreatmentCampaignSet(BusinessContextDO context, String id, String name) throws Exception 
    {
		TreatmentCampaignSetDO set = null;
		TreatmentCampaignSet mgr = MASession.getTreatmentCampaignSetManager();
		boolean publishOk = true;
        try
        {
      	    MASession.getSecurityManager().switchBusinessContext(MASession.getSID(), context.getId());
    		ConsoleLog.logDebug("Loading Treatment Campaign Set");
    		set = mgr.load(MASession.getSID(), id, false, false);
    		ConsoleLog.logDebug("Attempting to publish treatment campaign set.");
    		MASession.getConfigManager().publishTreatmentCampaignSet(MASession.getSID(), set, (Long)null, (List)null);
    		ConsoleLog.logDebug("publish ok.");
        }
        catch (UserException e)
        {
        	publishOk = false;
            ErrorHandlerFactory.getInstance().getErrorHandler(e).handleException(e, this);
        }
        catch (Exception e)
        {
        	ConsoleLog.logError("Couldn't publish treatment campaign set " + name, e);
        	MessageUtil.displayMessage(SMCResources.getMessageString("Utilities.publishFailed.fmt", name), JOptionPane.ERROR_MESSAGE);
        	publishOk = false;
        }
        finally
        {
      	    if (set != null)
      	    {  
      		   try
      		   {
      			   mgr.release(MASession.getSID(), set.getId());
      		   }
      		   catch (Exception e)
      		   {
      			   ConsoleLog.logError("Could not close campaign group.", e);
      		   }
      	    }
      	    MASession.getSecurityManager().switchToSystemDefaultBusinessContext(MASession.getSID());
        }
    	return publishOk;
	}
	
    /**
     * Progress text for this command, looked up by resource key.
     */
    public String getProgressMessage() 
    {
		return SMCResources.getString("PublishingCampaigns.progress.txt");
	}
}
