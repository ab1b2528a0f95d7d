package com.ralnoro.analytics.crm.web.campaign;

import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.util.client.ControlProperties;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Provides static methods that are common between viewing and editing of a
 * campaign or campaign definition.
 *
 */
public class CampaignDataHelper
{
	/**
	 * Sets status data into the given form for editing.  Status data
	 * includes whether the status is changeable and the list of manually
	 * settable statuses.
	 *
	 * @param campDO The campaign data object to retrieve the status
	 * data from.
	 * @param form The form that receives the status data.
	 */
	public static void setStatusDataForEdit (CampaignDO campDO,
		CampaignViewForm form) throws Exception
	{
		// Only valid statuses that are user-defined or have the exact method "manual" are kept, in
		// list order. For other statuses getMethod must be non-null.
		List<StatusDO> stateList = new ArrayList<StatusDO>();
		for(Iterator iter = campDO.getDefinition().getStatusList().iterator(); iter.hasNext();)
		{
			StatusDO statusDO = (StatusDO)iter.next();
			//filter the states expected to be in the form for update purposes.
			if (statusDO.isValid()
				&& (statusDO.isUserDefinedStatus()
					|| statusDO.getMethod().equals("manual")))
			{
				stateList.add(statusDO);
			}
		}
		// This throws IllegalStateException when the campaign has no occurrences.
		form.setStatusChangeable(isCampaignStatusChangeable(campDO));
		form.setManualStateList(stateList);
	}

	/**
	 * This utility method determines whether the given campaign
	 * status can be changed from its current value, manually.
	 *
	 * @param campDO The campaign data object that is to be queried for
	 * changeability for manual status change.
	 * @return true if the campaign's status is deemed to be manually
	 * changeable, and false otherwise.
	 */
	public static boolean isCampaignStatusChangeable(CampaignDO campDO)
	{
		boolean changeable = true;
		String value = ControlProperties.getProperty ("sas.ci.allowCampaignStatusChange");
		// Only "false", in any case, disables the change. A missing or other value leaves it
		// allowed.
		if (value != null && value.toLowerCase().equals("false"))
		{
			changeable = false;
		}
		//reject if approval processing is being used and the current status
		//is one of the approval or revision statuses
		if (changeable)
		{
			// The status is read from the first occurrence, unlike
			// CampaignCommon.getCampaignStatus, which uses the campaign's own status id.
			StatusDO currentStatus = CampaignDataHelper.findStatusById(getCampOccur(campDO).getStatusId(), campDO.getDefinition().getStatusList());
			// The listed ids block change only when the status is found and approval processing is
			// on.
			if (currentStatus != null
				&& campDO.isApprovalProcessUsed()
				&&
					("_15".equals(currentStatus.getId())
						|| "__2".equals(currentStatus.getId())
						|| "__4".equals(currentStatus.getId())
						|| "_16".equals(currentStatus.getId())
						)
					)
			{
				changeable = false;
			}
		}
		return changeable;
	}

	/**
	 * Get the first occurrence for the given campaign.
	 *
	 * @param campDO The campaign data object to get the occurrence list from.
	 * @return The first occurrence in the given campaign's occurrence list, if
	 * the list is not empty.
	 * @throws IllegalStateException Thrown if the campaign's occurrence list is empty.
	 */
	public static OccurenceDO getCampOccur(CampaignDO campDO){
		List occurList = campDO.getOccurences();

		// getOccurences must return a non-null list.
		if (!occurList.isEmpty())
			return (OccurenceDO)occurList.get(0);
		else
			throw new IllegalStateException("Campaign does not contain any occurrences.");
	}


	public static StatusDO findStatusById(String statusId, List statusList)
	{
		StatusDO rval = null;
		if ( statusId != null )
		{
			Iterator iter = statusList.iterator();
			while ( iter.hasNext() )
			{
				StatusDO statusDO = (StatusDO) iter.next();
				if ( statusId.equals(statusDO.getId()) )
				{
					rval = statusDO;
					break;
				}
			}
		}
		return rval;
	}

	/**
	 * Utility method that takes a given folder DO and returns its path minus the root
	 * data folder path, or an empty string if no relative path is available.
	 * @param rootDataFolder The root folder whose path is chopped off.
	 * @param folder The folder whose path is to be converted into a relative path.
	 * @return The relative path of the given folder, or an empty string if no relative
	 * path is available.
	 */
	public static String getRelativeFolderPath(FolderDO rootDataFolder, FolderDO folder)
	{
		if (folder != null)
		{
			// rootDataFolder must be non-null whenever folder is set. A null result from
			// chopPrefix falls through to "".
			String rval = FolderDO.chopPrefix(rootDataFolder.getFullPathName(), folder.getFullPathName());
			if (rval != null)
			{
				return rval;
			}
		}
		return "";
	}

}
