package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.List;

/** Defines the interface for an object that looks up
 * associations between campaigns and folders or campaign groups.
 *
 */
public interface AssociationInterface {
		/** Returns a list of associations of the requested type.
		 * @see java.util.List */
		public List getAssociations(SID sid, String externalId)
		throws ApplicationException;

		/** Returns a  campaign group association from a specified campaign group external Id.
		 * Note this only returns one item if an item exists; the (unchecked) assumption made is that at most one group is responsible for a campaign
		 * @param externalId The identifier of the object we wish to locate*/
		AssociationDO getAssociatedCampaignGroup(SID sid, String externalId)
		throws ApplicationException;

		/** Returns a list of associations between campaigns and groups associated with the campaign.
		 * */
		public List getAssociationsBetweenCampaignsAndGroups(SID sid )
		throws ApplicationException;

}
