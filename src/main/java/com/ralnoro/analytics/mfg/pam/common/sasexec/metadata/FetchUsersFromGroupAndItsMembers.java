package com.ralnoro.analytics.mfg.pam.common.sasexec.metadata;

import com.ralnoro.analytics.mfg.pam.common.PAMSpringBeanLocator;
import com.ralnoro.analytics.mfg.pam.common.exceptions.PAMException;
import com.ralnoro.analytics.mfg.pam.model.dto.IdentityInfo;
import com.ralnoro.services.information.metadata.IdentityGroupInterface;

import java.util.ArrayList;
import java.util.List;

public class FetchUsersFromGroupAndItsMembers extends InfoServiceExecutorBase 
{
	private List<String> groupNamesList;
	/**
	 * Created once and never cleared here. It is handed to getUsersList for every group and on
	 * every run.
	 */
	private List<IdentityInfo> users = new ArrayList<IdentityInfo>();

	public void setGroupNames(List<String> groupNamesList)
	{
		this.groupNamesList = groupNamesList;
	}

	/**
	 * Gets list of IdentityInfo objects
	 * @return List&lt;IdentityInfo&gt; list of users collected from the groups
	 */
	public List<IdentityInfo> getUsers()
	{
		return users;
	}
	

	public void doExecute() throws PAMException
	{
		try
		{
		
			// Groups are looked up with the logged-in user's context, not the user field, so
			// setIsPrivilegedOperation does not affect this lookup. A null name list fails with
			// PAMException.
			for(String groupName : groupNamesList){
				// Get the PAM Service Umbrella Group
				IdentityGroupInterface pamUmbrellaGroup = PAMMetadataUtils.getGroup(
					groupName, PAMMetadataUtils.getUserFoundationRepository(PAMSpringBeanLocator.
								getPlatformServicesBean().getLoggedInUserContext()));
				
				// Get the list of users (members) for this group - includes any groups in this group
				PAMMetadataUtils.getUsersList(pamUmbrellaGroup, users, true);
			
			}
			
		} catch (Exception e) {
			throw new PAMException("Failed to fetch users from groups", e);
		}
	}
	
}
