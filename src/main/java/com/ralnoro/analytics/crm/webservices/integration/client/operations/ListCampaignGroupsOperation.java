package com.ralnoro.analytics.crm.webservices.integration.client.operations;

import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingIntegrationBaseStory;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListCampaignGroups;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListCampaignGroupsOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.TreeNodeType;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.CampaignGroupConciseInfoDOComparator;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationLog;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationValidationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.StopWatch;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 
 * Retrieve the list of all campaign groups in the context specified in the data area of the service call.
 *
 */
public class ListCampaignGroupsOperation extends MarketingIntegrationBaseStory
{

    /**
     * Validates first, then logs in and switches to the named business context, fetches and sorts
     * every campaign group, and returns them as a folder tree. The session is closed in the
     * finally block on every path.
     */
    public ListCampaignGroupsOutput execute(ListCampaignGroups listCampaignGroups) throws MarketingExceptionHolder
    {

        StopWatch stopWatch = new StopWatch();
        stopWatch.start();

        MarketingIntegrationLog.logTrace(">> Into ListCampaignGroups:execute");
        MAUser mauser = null;
        String businessContextName = null;

        ListCampaignGroupsOutput ret = new ListCampaignGroupsOutput();
        try
        {
        	// Runs before login, so a bad business context name is rejected without opening a user
        	// session.
        	validateAll(listCampaignGroups);
        	
            businessContextName = listCampaignGroups.getBusinessContextName();

            // login
            mauser = loginAndSwitchBusinessContextByName(businessContextName);
            
            // find all
            List<CampaignGroupConciseInfoDO> allCampaignGroups = getAllCampaignGroups(mauser);
            
            // Needed to turn each group's full folder path into one relative to the business
            // context root.
            String bcRootDataFolderPath = MarketingIntegrationHelper.getBCRootDataFolderPath(mauser, businessContextName);
            
            // build the return
            ret = getReturnValue(allCampaignGroups, bcRootDataFolderPath);
                        
        }
        finally
        {
            // Also runs when validation or login threw, in which case mauser is still null.
            closeUserSession(mauser, getCiJavaSessionHolderId());
            
            stopWatch.stop();
            MarketingIntegrationLog.logTrace("<< Out of ListCampaignGroups:execute in " + stopWatch.toString());
        }

        return ret;
    }

	/**
	 * Build the tree of campaign groups, with folder paths relative to the business context root.
	 */
	private ListCampaignGroupsOutput getReturnValue( List<CampaignGroupConciseInfoDO> allCampaignGroups, String bcRootDataFolderPath )
			throws MarketingExceptionHolder 
	{
		ListCampaignGroupsOutput ret = new ListCampaignGroupsOutput();
	
		/*
        * sort the list of campaign groups. This is optional but the order returned 
        * by the server can vary, we ensure a consistent order so the service
        * calls return the same data order every time.
        */
        boolean sort = true;
        if (sort)
        {
            Comparator<CampaignGroupConciseInfoDO> comparator = new CampaignGroupConciseInfoDOComparator();
            // Sorts in place, so the list returned by the campaign group service is reordered and
            // must be modifiable.
            Collections.sort(allCampaignGroups, comparator);
        }
		
		TreeNodeType rootNode = new TreeNodeType();
		ret.setTreeNodes(rootNode);
		
		for (CampaignGroupConciseInfoDO cgcido:allCampaignGroups)
		{
			String name = cgcido.getName();
			
			// work out the folder path, chopping off everything up to and including the bc root.
			String chopPrefix = bcRootDataFolderPath;
			FolderDO folderDO = cgcido.getFolder();
			// A group with no folder gets an empty path and is added directly under the root node.
			String folderPath = (folderDO==null)?"": FolderDO.chopPrefix( chopPrefix, folderDO.getFullPathName());
			String description = cgcido.getDescription();
			
			// add the campaign group to the tree structure
			TreeNodeType newTreeNode = null;
			// add the folder nodes and the campaign group node.
			newTreeNode = MarketingIntegrationHelper.addTreeNode(rootNode, folderPath, name, "\\");

			String campaigngroupFolder = folderPath;
			
			// set a value on the new tree node.
			MarketingIntegrationHelper.setTreeNodeNamedValue(newTreeNode, "CampaignGroupName", name);
			// Stores the relative path, not the full one; it is an empty string for groups without
			// a folder.
			MarketingIntegrationHelper.setTreeNodeNamedValue(newTreeNode, "CampaignGroupFolder", campaigngroupFolder);
			MarketingIntegrationHelper.setTreeNodeNamedValue(newTreeNode, "CampaignGroupDescription", description);
 
		}
		
		return ret;
	}

	/**
	 * Converts both RemoteException and ApplicationException to MarketingExceptionHolder, so
	 * callers only ever see that type.
	 */
	private List<CampaignGroupConciseInfoDO> getAllCampaignGroups(MAUser mauser) throws MarketingExceptionHolder
    {
		List<CampaignGroupConciseInfoDO> retList = new ArrayList<CampaignGroupConciseInfoDO>();
        CampaignGroupServiceInterface cgsi = getCampaignGroupServiceInterface(mauser);

        try
        {
        	// Replaces the empty starting list. The result is sorted in place later, so it must be
        	// a modifiable list.
        	retList  = cgsi.getAllCampaignGroupConcise(mauser.getSessionId(), mauser.getBusinessContext());
        }
        catch (RemoteException e)
        {
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw (meh);
        }
        catch (ApplicationException e)
        {
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw (meh);
        }
        
        return retList;
    }

	private void validateAll(ListCampaignGroups listCampaignGroups) throws MarketingExceptionHolder {
		
		List<String> errorMsgs = new ArrayList<String>();

        String businessContextName = listCampaignGroups.getBusinessContextName();

        //Validate the business context.
        errorMsgs.add(MarketingIntegrationValidationHelper.validateBusinessContextName(businessContextName));

        // Any check added to this method must put its message in errorMsgs before this call, or it
        // is never reported.
        MarketingIntegrationValidationHelper.throwValidationExceptions(errorMsgs);
	}
}
