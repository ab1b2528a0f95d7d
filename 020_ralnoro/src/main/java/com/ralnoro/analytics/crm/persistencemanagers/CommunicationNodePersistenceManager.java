/*
 * Lists concise communication records for a set of campaigns on top of the node persistence base,
 * which is otherwise changed only in its public type string. Each campaign ID is queried on its
 * own against the repository, and the results are appended in the order of the input IDs.
 */
package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.cm.client.CommunicationConciseInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;

import java.util.ArrayList;
import java.util.List;

public class CommunicationNodePersistenceManager extends NodePersistenceManager 
{

	public CommunicationNodePersistenceManager(PersistenceSessionDO persistenceSessionDO) throws ApplicationException 
	{
		super(persistenceSessionDO);
	}

	@Override
	protected String getPublicType() 
	{
		return "CICommunicationNode";
	}

	/**
	 * An empty ID list yields an empty list, and a null list throws NullPointerException at the
	 * loop. Duplicate IDs are not merged, so a campaign given twice adds its communications twice.
	 */
	public List getFilteredConciseInfoList(List<String> campaignIds) throws ApplicationException 
	{
        List<CommunicationConciseInfoDO> retList = new ArrayList<CommunicationConciseInfoDO>();
        CommunicationNodePersistenceManager commPersistence = this;
        for (String campaignId : campaignIds)
        {
            List<CommunicationConciseInfoDO> communications = MAOMRQueries.getCommunicationsInCampaign(commPersistence.getRepository(), campaignId);
            
            retList.addAll(communications);
        }
        
        return retList;
	}
	
}
