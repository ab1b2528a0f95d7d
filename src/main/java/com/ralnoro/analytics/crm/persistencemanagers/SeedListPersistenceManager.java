/*
 * Persists seed-list definitions of public type CISeedList in the foundation repository, under one
 * fixed configuration folder. getConciseInfoList picks either a business-context association query
 * or a plain folder listing. getFilteredConciseInfoList starts from that list and narrows it by
 * information map URL, dropping unnamed entries. Usage count and referencing objects are answered
 * with zero and an empty list. Loading, saving and deleting are inherited.
 */
package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.SeedListConciseInfoDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MALWDefinitionIO;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;
import com.ralnoro.services.information.RepositoryInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Persistence manager for seed lists
 */
public class SeedListPersistenceManager extends DefinitionPersistenceManager implements SeedListPersistenceInterface {


    /**
     * Creates a persistence manager for persisting seed lists.
     */
    public SeedListPersistenceManager(PersistenceSessionDO ps) throws ApplicationException {
        super(ps);
    }

    /**
     * {@inheritDoc}  OMR_Class_Def public type is CISeedList
     */
    @Override
    protected String getPublicType() {
        return "CISeedList";
    }   

    /**
     * {@inheritDoc}  Metadata Repository
     * @return getFoundationRepository()
     */
    @Override
    protected RepositoryInterface getRepository() throws ApplicationException {
        return getFoundationRepository();
    }

    /**
     * Seed lists sit only in the fixed folder from getFolderNameFromObject. This value is also
     * passed as the last argument of the folder query in getConciseInfoList.
     */
    @Override
    protected boolean isFolderConfigurable(){
        return false;
    }

    /**
     * {@inheritDoc}
     * @return System\Applications\SAS Customer Intelligence\Configuration\Seeds
     */
    @Override
    protected String getFolderNameFromObject(BaseDO notUsed) {
        return "System\\Applications\\SAS Customer Intelligence\\Configuration\\Seeds";
    }

    public List getConciseInfoList() throws ApplicationException {
        List retList;
        BusinessContextDO bcDO = getPersistenceSessionDO().getBusinessContext();

        // The association query runs only when the session has a business context and
        // MALWDefinitionIO says CISeedList keeps a business-context association. A null context
        // always falls back to listing the fixed folder.
        if (bcDO !=null && MALWDefinitionIO.maintainsBCAssociation(getPublicType())){
            retList = MAOMRQueries.getConciseDefinitionsAssocWithBC(getRepository(), getFolderNameFromObject(null), getPublicType(), bcDO.getId());
        } else {
            retList = MAOMRQueries.getConciseInfoList(getRepository(), getMetadataObjectType(), getPublicType(),
                    getConciseFilterOMRTemplate(), getFolderNameFromObject(null), isFolderConfigurable());
        }
        return retList;
    }

    public List getFilteredConciseInfoList(String infoMapUrl, boolean useSessionBctx) throws ApplicationException {
        // The returned list is pruned in place, so no copy is made before removal.
        List retList = getConciseInfoList();

        // An explicit infoMapUrl from the caller wins. The session context's URL is used only when
        // none is given and useSessionBctx is true. If it stays null, no URL filter applies and
        // only unnamed entries are removed.
        if (infoMapUrl == null && useSessionBctx){
            BusinessContextDO bctx = getPersistenceSessionDO().getBusinessContext();
            if ( bctx != null ){
                infoMapUrl = bctx.getInformationMapUrl();
            }
        }

        // Walking from the end lets remove(i) shift only entries already checked. Every element is
        // cast to SeedListConciseInfoDO, so both query paths must yield that type.
        for (int i = retList.size()-1; i >= 0; --i){
            SeedListConciseInfoDO seedListDO = (SeedListConciseInfoDO)retList.get(i);
            String name = seedListDO.getName();
            // Example: with infoMapUrl "A", an entry whose URL is "B" is removed. An entry with
            // URL "A" but name "" is also removed. With a null infoMapUrl, only a null or empty
            // name removes an entry.
            if (( null != infoMapUrl && !infoMapUrl.equals(seedListDO.getInfoMapUrl()) ) ||
                       (name == null || name.equals(""))){
                retList.remove(i);
            }
        }
        return retList;
    }

    /**
     *
     * @param suppListId
     * @return 0
     * @throws ApplicationException
     */
    public int getUsageCount(String suppListId) throws ApplicationException {
        return 0;
    }

    /**
     *
     * @param suppListId
     * @return empty List
     * @throws ApplicationException
     */
    public List<BaseDO> getReferencingObjectsConciseDOs(String suppListId) throws ApplicationException {
        // A fresh empty list on each call, whatever the id.
        List retList = new ArrayList<BaseDO>();
        return retList;
    }

}
