package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.SeedListConciseInfoDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;

import java.util.List;

public class SeedListPersistenceManager extends DefinitionPersistenceManager
{
	public SeedListPersistenceManager(PersistenceSessionDO persistenceSessionDO) throws ApplicationException
    {
        super(persistenceSessionDO);
    }
    protected String getPublicType()
    {
        return "CISeedList";
    }
    
    protected String getFolderNameFromObject(BaseDO notUsed)
    {
        return "System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Configuration\\Seeds";
    }
    
    /**
     * Get the concise info of all Seed Lists filtered per the applicable BC.
     *
     * @throws ApplicationException If any error occurs.
     * @return A List of SeedListConciseInfoDOs of all the seed lists in the repository that are filtered per the applicable BC.
     */
    public List getFilteredConciseInfoList(String infoMapUrl, boolean useSessionBctx) throws ApplicationException
    {
        // Drops seed lists whose info map URL differs from infoMapUrl, and any with a null or
        // empty name. If infoMapUrl is null and useSessionBctx is true, the session business
        // context's URL is used. If it is still null, no URL filter applies.
        List retList = getConciseInfoList();

        if (infoMapUrl == null && useSessionBctx) {
            BusinessContextDO bctx = getPersistenceSessionDO().getBusinessContext();
            if (bctx != null) {
                infoMapUrl = bctx.getInformationMapUrl();
            }
        }

        // Walks backwards so that removing index i does not shift entries not yet visited.
        for (int i = retList.size() - 1; i >= 0; i--)
        {
            SeedListConciseInfoDO seedListDO = (SeedListConciseInfoDO)retList.get(i);
            String name = seedListDO.getName();
            if ((null != infoMapUrl && !infoMapUrl.equals(seedListDO.getInfoMapUrl())) || name == null || name.equals(""))
            {
                retList.remove(i);
            }
        }
        return retList;
    }
}
