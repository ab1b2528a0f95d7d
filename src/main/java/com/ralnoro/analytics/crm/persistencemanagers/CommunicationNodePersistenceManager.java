package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.cm.client.CommunicationConciseInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.analytics.crm.util.client.HtmlIconPathMigrator;

import java.util.ArrayList;
import java.util.List;

/**
 * Manages information regarding dynamic (filter) and static (distribution
 * group) nodes that contain communications within. 
 * 
 * 
 * 
 */
public class CommunicationNodePersistenceManager extends NodePersistenceManager
{
	public CommunicationNodePersistenceManager(PersistenceSessionDO persistenceSessionDO) throws ApplicationException
	{
		super(persistenceSessionDO);
	}

	/**
	 * Returns the public type for this persistence manager's object type.
	 * 
	 * @return Always <tt>CICommunicationNode</tt>
	 */
	protected String getPublicType()
	{
		return "CICommunicationNode";
	}

	/**
	 * Returns the communications contained in the campaigns with the given ids.
	 * Communication objects in the list are coerced into
	 * <code>CommunicationConciseInfoDO</code> objects.
	 * 
	 * @return The list of communications in the given campaigns.
	 * 
	 * @throws ApplicationException
	 *             Indicates some failure connecting to or communicating with
	 *             the metadata server.
	 */
	public List getFilteredConciseInfoList(List<String> campIds) throws ApplicationException
	{
		// An empty campIds gives an empty list. A null campIds fails in the loop below.
		List<CommunicationConciseInfoDO> retList = new ArrayList<CommunicationConciseInfoDO>();
		
		// Each campaign is queried separately and the results are concatenated, so a repeated id
		// adds its communications twice.
		for (String campId : campIds)
		{
			retList.addAll(MAOMRQueries.getCommunicationsInCampaign(getRepository(), campId));
		}
		
		//iterate and replace mal html icon path with mi html icon path
		HtmlIconPathMigrator.getInstance().updateObjListHtmlIcon(retList);

		// Icon paths have already been rewritten in place on the returned objects.
		return retList;
	}

}
