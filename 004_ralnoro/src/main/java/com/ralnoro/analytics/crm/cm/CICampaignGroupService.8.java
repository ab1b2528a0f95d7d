package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.CustomDetailPageDO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.ejb.CampaignManagerBean;
import com.ralnoro.analytics.crm.custdata.ejb.PromptLoaderHelper;
import com.ralnoro.analytics.crm.ejb.LogAwareBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.notification.client.NotificationContext;
import com.ralnoro.analytics.crm.notification.client.NotificationResources;
import com.ralnoro.analytics.crm.notification.ejb.NotificationHelper;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignGroupPersistenceManager;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.prompts.PromptValues;

import java.io.Serializable;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Service for publishing campaign groups, their notifications, required-UDF validation and
 * edit-permission checks on groups and their member campaigns.
 */
public class CICampaignGroupService extends LogAwareBean
{
      public void publish(SID sid, boolean publishCampaigns, CampaignGroupDO cgd, boolean incremental)
      throws ApplicationException
      {
        // When publishing is not available for the session, this is a silent no-op and the group
        // is left untouched.
        if(!MASessionHelper.isPublishAvailable(sid)) return;
        // This is captured before the publisher runs and before setGroupPublished(true) below, so
        // the save decision sees the state from before this call.
        boolean wasCampaignGroupPublished=cgd.isGroupPublished();
        List concises=null;
        List concisesRemoved=null;
        List<String>currentMembers=null;
        List<String>previousMembers=null;
        List<String>missingMembers=null;

        // grab concise records for all current campaigns and removed campaigns
        try
          {
			CampaignManagerBean cml=WebAppContext.getCampaignManagerBean();

			currentMembers=cgd.getMembers();
			previousMembers=cgd.getPublishedMembers();
			missingMembers=FlowUtility.getMissing(previousMembers, currentMembers);

			// grab concise records for all current campaigns
			if (currentMembers != null)
			  {
				concises=cml.getCampaignsConciseInfo(sid, currentMembers);
			  }

			// members whose parent group is this group are included, all others excluded
			if (concises == null)
			  {
				concises=new ArrayList();
			  }
			Long groupSurrogateKey=cgd.getSurrogateKeyNbr();
			// Without a group key, no publish states are set and removed members are not gathered.
			// The publisher then gets the concise list as loaded.
			if (groupSurrogateKey != null)
			  {
				Iterator iter=concises.iterator();
				while (iter.hasNext())
				  {
					Object info=iter.next();
					if (info instanceof CampaignConciseInfoDO)
					  {
						CampaignConciseInfoDO concise=(CampaignConciseInfoDO) info;
						Long conciseSurrogateKey=concise.getParentGroupSurrogateKeyNbr();
						// a campaign that is not in a group has no parent key; treat it as zero
						if (conciseSurrogateKey == null)
						 {
						   conciseSurrogateKey=new Long(0);
						 }

						// The null parent key was mapped to 0 above, so an ungrouped campaign gets
						// state 2 for any group whose key is not 0. For example, group key 57 and
						// a campaign with no parent compare as 57 vs 0, giving state 2. A campaign
						// whose parent key is 57 gets state 0.
						if(!groupSurrogateKey.equals(conciseSurrogateKey))
						  {
							concise.setPublishState(2);
						  }
						else
						  {
							concise.setPublishState(0);
						  }
					  }
				 }
			  }//end if groupSurrogate != null

			// previously published members that are no longer in the group
			if (previousMembers != null && 	groupSurrogateKey != null)
			  {
				// The former members are looked up only when a published member list exists.
				List concisePublishedMissing=cml.getCampaignsConciseInfo(sid, missingMembers);
				concisesRemoved = new ArrayList();
				if (concisePublishedMissing != null)
				  {
					Iterator iterOfConcisesRemoved=concisePublishedMissing.iterator();
					while (iterOfConcisesRemoved.hasNext())
					 {
					   Object info=iterOfConcisesRemoved.next();
					   if (info instanceof CampaignConciseInfoDO)
						 {
					       CampaignConciseInfoDO concise=(CampaignConciseInfoDO) info;
					       // Only former members whose current version was published are passed
					       // on. They are detached from the group and given state 2 so the
					       // publisher handles them alongside current members.
					       if (concise.isThisVersionPublished())
							 {
							   concise.setParentGroupSurrogateKeyNbr(null);
							   concise.setPublishState(2);
							   concisesRemoved.add(concise);
							 }
						  }
					  }
				  }

				// add what was removed, if anything, to the concises list
				concises.addAll(concisesRemoved);
			 }//end if previousMembers != null
		} 
        catch (Exception e)
          {
			throw new ApplicationException("Error publishing Campaign Group; failed to access CampaignsConciseInfo");
		  }//end catch

		// Create the publisher and publish the group
		Publisher pub=new Publisher(sid, cgd, concises, publishCampaigns);
		pub.setAddManualPublishHistory(true);
		pub.setCampaignManualPublish(true);
		pub.publishCampaignGroup(incremental);

		// Update the published members and save the group if anything changed
		boolean hasPublishedMemberChangedSinceLastPublish=false;
		// This must be read before setPublishedMembers on the next line replaces it. Otherwise the
		// comparison would always see equal lists, and a membership change alone would never
		// trigger a save.
		List previousPublished = cgd.getPublishedMembers();
                 cgd.setPublishedMembers(currentMembers);
		boolean theyAreEqual=FlowUtility.areEqual(previousPublished, currentMembers);
		if (!theyAreEqual)
                 {
				   hasPublishedMemberChangedSinceLastPublish=true;
                 }

		// The group is saved only when one of these holds: it was never published before this
		// call, it was saved since its last publish, or its member list differs from the last
		// published one. The flags below are still set on a read-only group, but only in memory.
		if (!wasCampaignGroupPublished
			|| cgd.isSavedSincePublish()
			|| hasPublishedMemberChangedSinceLastPublish)
		  {

			cgd.setGroupPublished(true);
			cgd.setAllowAutoPublish(false);
			cgd.setBeingPublished(true);
			if(!cgd.isReadOnly())saveCampaignGroup(sid, cgd);
		  }

      }

	private BusinessContextDO getContext(SID sid)
		throws ApplicationException
	{
		// Null is returned when sid is null. Callers must handle a missing context.
		BusinessContextDO context = null;
		if (sid != null)
		{
			MASessionInterface maSession = MASessionHelper.getMASession(sid);
			context = maSession.getBusinessContext();
		}
		return context;	
	}
	
	public void loadConfiguredNotifications(SID sid, CampaignGroupDO cgdo)
		throws ApplicationException
	{
		BusinessContextDO context = this.getContext(sid);
		if ( null != context )
		{
			/*
			 * Merge the list of all participating events (those affected
			 * by the current Business Context) with those which have already been enabled/disabled
			 * from the checklist.
			 */	
			List notifications = cgdo.getConfiguredNotifications();
			List bcNotificationDefaults = null;
			
			if (notifications != null && !notifications.isEmpty()) 
			{
				// The business context lists are copied, so the merge cannot modify the context's
				// own lists. A group with existing notifications merges against the general
				// defaults, while a group with none starts from the campaign-init defaults.
				bcNotificationDefaults = new ArrayList(context.getNotificationDefault());
			}
			else
			{
				bcNotificationDefaults = new ArrayList(context.getDefaultNotificationsForCampaignInit());
			}
			// The group must have a definition here, or this call throws.
			List<CheckListItemDO> clItems = cgdo.getDefinition().getCheckListItems();
			notifications = NotificationHelper.mergeNotificationLists(bcNotificationDefaults, notifications, clItems, NotificationHelper.Filter.EVENTS_CAMPAIGNGROUP);
				
			cgdo.setConfiguredNotifications(notifications);
		}
	}
	
	public void updateChecklistStatusAndSendEvents(SID sid, CampaignGroupDO cgdo)
		throws ApplicationException
	{
		// A null group is a no-op, so no events are pended or sent.
		if(null == cgdo)
			return;
		
		// Tell the notification system about pending notifications associated
		// with updating the campaign group.

		NotificationHelper helper = new NotificationHelper(sid);
		// The group's own checklist items are preferred. The definition's items are the fallback.
		// The loop below needs a non-null list.
		List<CheckListItemDO> items = cgdo.getCheckListItems();
		if (items == null) items = (null == cgdo.getDefinition() ? null : cgdo.getDefinition().getCheckListItems());
		NotificationContext context = this.getDefaultNotificationContext(sid, cgdo);
		// The saved status map is passed in before it is updated below, so the helper compares
		// against the statuses recorded on the previous call.
		helper.updateChecklistStatusAndPendEvents(
			cgdo.getNotificationSavedStatus(),
			items, false,
			cgdo.getConfiguredNotifications(), null, context, false);
		// Send all the pending events.
		helper.sendPendingNotifications();
		
		// Record the current status of each checklist item.
		Map<String, Object> notificationStatus = cgdo.getNotificationSavedStatus();
		for(CheckListItemDO cldo : items)
			{
				// The key is the notification type followed directly by the label, e.g. type "A"
				// and label "Review" give "AReview".
				String key = 
					NotificationHelper.getNotificationType(cldo) +							
					cldo.getLabel(); 
				notificationStatus.put(key, cldo.getStatus());
			}
		getLog().debug("Campaign Group Notification status synced..." + notificationStatus);
	}

	/**
	 * Creates and returns a NotificationContext for a campaign group.
	 * */
	public NotificationContext getDefaultNotificationContext(SID sid, CampaignGroupDO cgdo)
		throws ApplicationException
	{
		MASessionInterface maSession = MASessionHelper.getMASession(sid);
		BusinessContextDO bcdo = this.getContext(sid);
		MAUser user = maSession.getMAUser();
		// A session without a user gives a null user name in the context.
		String userName = (null == user ? null : user.getDisplayableUserName());
		String folderName = NotificationHelper.getFullPathFolderName(cgdo.getFolder(), bcdo);	
		String url = NotificationHelper.getApplicationWebUrl();
		NotificationContext context = new NotificationContext(url,
																 bcdo,
																 userName,
																 cgdo.getName(),
																 cgdo.getId(),
																 folderName,
																 null,
																 "LINK_TO_VIEW_CAMPAIGN_GROUP",
																 null);
		// Add some additional substitution variables for the template.
		String caption = NotificationResources.getResource("Notification.CampaignGroups");
		context.addTemplateSubstVariable("TYPEDETAIL", caption);
		context.addTemplateSubstVariable("CAMPCODE", cgdo.getCode());
		
		return context;
	}

	/**
	 * Send ad-hoc instant notifications, on demand.
	 * */
	public void sendInstantNotification(SID sid,
										CampaignGroupDO cgdo,
										String category,
										String type)
		throws ApplicationException, RemoteException
	{
		// Does System Config have notifications enabled?
		MASessionInterface maSession = MASessionHelper.getMASession(sid);
		boolean notificationsEnabled = maSession.getBusinessContext().isNotificationSystemEnabled();

		if(notificationsEnabled)
		{
			NotificationHelper helper = new NotificationHelper(sid);
			
			// Prepare context
			NotificationContext context = this.getDefaultNotificationContext(sid, cgdo);
			// The category must be non-null. Schedule details are added only for the exact,
			// case-sensitive value "Schedule".
			if (category.equals("Schedule"))
				helper.getScheduleInformation(cgdo.getSchedule(), context);
			
			if ( cgdo.isOptimizationGroup() )
				helper.getDetailsForOptimizedCampaign(cgdo, context, category, type);

			// Send ad-hoc notifications
			helper.sendInstantNotification(cgdo.getConfiguredNotifications(), category, type, context);
		}
	}


	/**
	 * Validate that all required UDFs have values or a default value.
	 * NO defaulting in this method!
	 * */
	public ProblemReport validateRequiredUDFsHaveValues(SID sid, CampaignGroupDO campGroupDO)
	throws ApplicationException
	{
		ProblemReport problems = new ProblemReport(false);

		// Validate required UDFs on Pages.
		CampaignGroupDefinitionDO definitionDO = campGroupDO.getDefinition();
		if (definitionDO != null ) 
		{
			List customDetailPageDOs = definitionDO.getCustomDetailPages();
			// Custom detail pages take precedence. Checklist step UDFs and brief UDFs are checked
			// only when the page list is null. An empty but non-null page list skips both and
			// reports nothing.
			if (customDetailPageDOs != null) 
			{
                validateRequiredUDFsForCustomDetailPages(customDetailPageDOs,  problems);
			} 
			else // checklist?
			{
			    List checkList = definitionDO.getCheckListItems();
			    if(checkList != null)
			    {
			       Iterator checkListIter = checkList.iterator();

			       while (checkListIter.hasNext())
			       {
				     CheckListItemDO checkListItemDO = (CheckListItemDO)checkListIter.next();

				     if ( checkListItemDO != null )
				     {
					    List udfList = campGroupDO.getDefinition().getUserDefinedFieldsForStep(checkListItemDO.getId());
					    
					    if (udfList != null)
					    {
					       Iterator udfListIter = udfList.iterator();
					
					       while (udfListIter.hasNext())
					       {
					    	   FieldInfoDO fido = (FieldInfoDO) udfListIter.next();
					    	   if(!FlowUtility.isRequiredUDFHasValueOrDefault(fido))
					    	   {
									String[] args=new String[2];
									args[0] = fido.getName();//UDF NAME
									args[1] = checkListItemDO.getLabel();// STEP NAME
									UserException ue=new UserException(ErrorCode.NULL_REQUIRED_STEP_UDF, args);
			                   		// addProblem returns the report to keep, so its result must be
			                   		// reassigned.
			                   		problems = ProblemReport.addProblem(new MAProblem(null, null, null, null, ue), problems);
					    	   }
					       }
					    }
				     }
			       }
			    }

			    //Brief UDFs
			    if (campGroupDO.getDefinition().getBriefUserDefinedFields() != null)
			    {
			       Iterator udfListIter = campGroupDO.getDefinition().getBriefUserDefinedFields().iterator();
			       
		    	   while (udfListIter.hasNext())
		    	   {
		    	   	  FieldInfoDO fido = (FieldInfoDO) udfListIter.next();
			    	  if(!FlowUtility.isRequiredUDFHasValueOrDefault(fido))
			    	  {
							String[] args=new String[2];
							args[0] = fido.getName();//UDF NAME
							args[1] = "Group Brief";// STEP NAME
							UserException ue=new UserException(ErrorCode.NULL_REQUIRED_BRIEF_UDF, args);
			           		problems = ProblemReport.addProblem(new MAProblem(null, null, null, null, ue), problems);
			          }
		    	   }
			    }
            } // end if/else customerDetailPageDOs testing
		} // end if definitionDO testing
	
		return problems;
    }

	
	  private static void validateRequiredUDFsForCustomDetailPages(List customDetailPageDOs,
              ProblemReport problems) {
       if ((customDetailPageDOs != null) && (customDetailPageDOs.size() > 0)) {
              for (int i=0; i<customDetailPageDOs.size(); i++) 
              {
                     CustomDetailPageDO udfDO=(CustomDetailPageDO) customDetailPageDOs.get(i);
                     PromptValues pvi = udfDO.getValues();
                     if (pvi != null)
                     {
                           List list=PromptLoaderHelper.getRequiredFieldsWithNullValue(pvi);
                           if ((list != null) && (list.size() > 0))
                           {
                                  Iterator iter=list.iterator();
                                  while (iter.hasNext())
                                  {
                                        String[] args=new String[2];
                                        args[0]=(String) iter.next();//UDF NAME
                                        args[1]=udfDO.getPageLabel();//page name
                                        problems=ProblemReport.addProblem(new MAProblem("userException", ErrorCode.NULL_REQUIRED_UDF_PAGE, null, null, args), problems);
                                  } // end while
                           } // end if list testing
                     } // end if pvi testing

              } // end for
       } // end if customerDetailPageDOs testing
     }

	  public void assertEditPermissionToCampaignGroup(SID sid, String campaignGroupID, 
              String defaultGroupName)
throws ApplicationException
{
// Verify that we have permission to edit this campaign group.
MASessionInterface maSession = MASessionHelper.getMASession(sid);
PersistenceSessionDO psdo=maSession.getPersistenceSessionDO();
CampaignGroupPersistenceManager persistor=new CampaignGroupPersistenceManager(psdo);
// A group that does not exist yet always passes this check.
boolean cgExists = persistor.exists(campaignGroupID);
// Nothing to check for a group that is not persisted yet
if (!cgExists) 
    return;

CampaignGroupConciseInfoDO cgConcise = (CampaignGroupConciseInfoDO )(Object)persistor.getConciseByID(campaignGroupID);

if(!persistor.isEditable(campaignGroupID))
{
    // Check if we can view it, and give the proper message
    if(cgConcise == null) //cannot view, if empty
    {
        String cgName = "";
        if(defaultGroupName != null)
        {
            cgName = defaultGroupName;
        }
        Serializable args[] = {cgName, campaignGroupID};
        throw new UserException(ErrorCode.MAMO_NO_VIEW_PERMISSION_FOR_GROUP, args);
    }
    // We can view but not edit, provide the correct message
    else
    {
        Serializable args[] = {cgConcise.getName(), campaignGroupID};
        throw new UserException(ErrorCode.MAMO_NO_EDIT_PERMISSION_FOR_GROUP, args);
    }
}	    

}
	  public boolean hasPermissionToCampaignGroup(SID sid, String campaignGroupID)
	throws ApplicationException
{
// Verify that we have permission to edit this campaign group.
MASessionInterface maSession = MASessionHelper.getMASession(sid);
PersistenceSessionDO psdo=maSession.getPersistenceSessionDO();
CampaignGroupPersistenceManager persistor=new CampaignGroupPersistenceManager(psdo);
// This checks the group only. Members are checked by hasPermissionToCampaignGroupAndMembers.
return persistor.isEditable(campaignGroupID);
}
	  
	  /*
	   * Checks if user has permission for group & members
	   */
	  public void assertEditPermissionToCampaignGroupAndMembers(SID sid, String campaignGroupID, 
              String campaignGroupName)
throws ApplicationException
{
    // Verify that we have permission to edit this campaign group.
    MASessionInterface maSession = MASessionHelper.getMASession(sid);
    PersistenceSessionDO psdo=maSession.getPersistenceSessionDO();
    CampaignGroupPersistenceManager persistor=new CampaignGroupPersistenceManager(psdo);
    // Unlike the single-group check, this one has no existence test. It relies on the edit check
    // and the concise record of a persisted group.
    CampaignGroupConciseInfoDO cgConcise = (CampaignGroupConciseInfoDO )(Object)persistor.getConciseByID(campaignGroupID);

    if(!persistor.isEditable(campaignGroupID))
    {
        if(cgConcise == null) //cannot view, if empty
        {
            String cgName = "";
            if(campaignGroupName != null)
            {
                cgName = campaignGroupName;
            }
            Serializable args[] = {cgName};
            throw new UserException(ErrorCode.MAMO_NO_VIEW_PERMISSION_FOR_GROUP, args);
        }
        // We can view but not edit, provide the correct message
        else
        {
            Serializable args[] = {cgConcise.getName()};
            throw new UserException(ErrorCode.MAMO_NO_EDIT_PERMISSION_FOR_GROUP, args);
        }
    }
    
   
    // Check that all the members are editable
    CampaignGroupDO cgDO = loadCampaignGroup(sid, campaignGroupID, null, true, false, true);
    List<String> memberIds = cgDO.getMembers();
    if(!hasPermissionToCampaigns(sid, memberIds))
    {
      Serializable args[] = {cgConcise.getName()};
      throw new UserException(ErrorCode.MAMO_NO_EDIT_PERMISSION_FOR_A_GROUP_MEMBER, args);
    }
}

	  /*
	   * Returns true if the user has permissions on the campaign group and its members
	   */
	  public boolean hasPermissionToCampaignGroupAndMembers(SID sid, String campaignGroupID)
	              throws ApplicationException
	  {
	    
	    // The members are loaded and checked only when the group itself is editable.
	    if(!hasPermissionToCampaignGroup(sid, campaignGroupID))
	    {
	      return false;
	    }

      CampaignGroupDO cgdo = loadCampaignGroup(sid, campaignGroupID, null, true, false, true);
      List<String> memberIds = cgdo.getMembers();

      return hasPermissionToCampaigns(sid, memberIds);
  }

	  /**
		 * Assert that the user may edit all member campaigns of the group
		 */
		private void assertEditPermissionToMemberCampaigns(SID sid, String campGroupId, List<String> campIds, 
		                                                 String defaultGroupName)
		                                                 throws ApplicationException
		{
      if(!hasPermissionToCampaigns(sid, campIds))
      {
          String campGroupName = defaultGroupName;
          if(defaultGroupName == null)
          {
            campGroupName = "";
              // Take the group name from the first member that has one
            CampaignManagerBean campMgr = WebAppContext.getCampaignManagerBean();
            List<CampaignConciseInfoDO> cciDOs = campMgr.getCampaignsConciseInfo(sid, campIds);
            // The first member with a non-blank parent group name supplies the name in the
            // message. A name made only of whitespace counts as blank. If no member has one, "" is
            // used.
            for(CampaignConciseInfoDO cciDO : cciDOs)
            {
              if(cciDO.getParentGroupName() != null && 
                 !cciDO.getParentGroupName().trim().equals(""))
              {
                 // Note: some campaigns may not be in 
                 // a parent group
               campGroupName = cciDO.getParentGroupName();
               break;
              }
            }
          }
          
          Serializable[] args = {campGroupName, campGroupId};
          throw new UserException(ErrorCode.MAMO_NO_EDIT_PERMISSION_FOR_A_GROUP_MEMBER, 
                                  args);
     } 
     
  }

	  
	  /**
	   * Checks whether the user has edit permissions on all campaigns in the list
	   * 
	   * @param sid
	   * @param campIds
	   * @return true if user has permission, false otherwise
	   * @throws ApplicationException
	   */
	  private boolean hasPermissionToCampaigns(SID sid, List<String> campIds) 
	                                    throws ApplicationException
	  {
	    MASessionInterface maSession = MASessionHelper.getMASession(sid);
	    PersistenceSessionDO psDO = maSession.getPersistenceSessionDO();
	        
	    CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psDO);
	    // Campaigns that are not persisted yet are skipped. An empty list therefore returns true,
	    // but the list must not be null.
	    for(String campId : campIds)
	    {
	      if(!campPersistor.exists(campId)) // not persisted yet
	        continue;
	      if(!campPersistor.isEditable(campId))
	            return false;
	    }
	       
	    return true;
	  }
	  
	  /*
	   * Returns true if publishing on campaign save is on
	   */
	  private boolean isAutoPublish(SID sid)
      throws ApplicationException
    {
      boolean autoPublish = false;
      // Auto-publish is off when there is no session or no business context.
      if (sid != null)
      {
        BusinessContextDO context = getContext(sid);
        if(context != null)
          autoPublish = context.isPublishOnCampaignSave();
      }
      return autoPublish; 
    }

}
