package com.ralnoro.analytics.crm.persistencemanagers;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessConciseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistence.metadata.MALWDefinitionIO;
import com.ralnoro.analytics.crm.persistence.metadata.MAOMRQueries;

import java.util.List;

/** Persistence manager for decision processes*/
public class ProcessPersistenceManager extends DefinitionPersistenceManager{

    /** 
     * constructor associating the persistence session
     * @param persistenceSessionDO 
     */
    public ProcessPersistenceManager(PersistenceSessionDO persistenceSessionDO) throws ApplicationException {
        super(persistenceSessionDO);
    }

    /** @see DefinitionPersistenceManager#getPublicType()
     */
    protected String getPublicType(){
        return "CIDecisionProcess";
    }    
    
    /**
     * @see MAPersistenceManager#getConciseFilterOMRTemplate()
     */
    protected String getConciseFilterOMRTemplate(){
        return "<Templates><Group>"+
                                "<Notes/>"+
                                "<Trees/>"+
                        "</Group>"+
                        "<Tree>"+ // trees to get folder parent
                                "<ParentTree/>"+
                        "</Tree>"+
                    "</Templates>";
    }
    
    /**
     * @param processDO - used to retrieve the folder path if configured
     * @return if the ProcessDO has a folder then its path is returned,
     *         otherwise the system Processes configuration folder is returned
     * @see MAPersistenceManager#getFolderNameFromObject(BaseDO)
     */
    protected String getFolderNameFromObject(BaseDO processDO){
        // getConciseInfoList passes null, which always selects the system Processes folder.
        if (processDO != null){
            FolderDO processFolder = ((ProcessDO)processDO).getFolder();
            if (processFolder != null){
                return processFolder.getFullPathName();
            }
        }
        // Backslash-separated metadata folder path.
        return"System\\Applications\\SAS Customer Intelligence\\Customer Intelligence 5.4\\Configuration\\Processes";
    }
    
    /**
     * @return <code>true</code>
     */
    protected boolean isFolderConfigurable(){
        return true;
    }
    
    /** @return concise list of processes by BC and type */
    public List getConciseInfoList(ProcessDO.Usage usage) throws ApplicationException{
        List retList = null;
        BusinessContextDO bcDO = getPersistenceSessionDO().getBusinessContext();
        // Uses the business-context-filtered query only when the session has a business context
        // and this public type keeps that association. Otherwise it uses the unfiltered list from
        // the superclass.
        if (bcDO != null && MALWDefinitionIO.maintainsBCAssociation(getPublicType())){
            retList = MAOMRQueries.getConciseDefinitionsAssocWithBC(getRepository(), getFolderNameFromObject(null), getPublicType(), bcDO.getId());
        } else {
            retList = super.getConciseInfoList(); 
        }
        // now filter for type by removing types that don't match, loop in reverse so that removals don't shift the remaining indexes
        for (int i=retList.size()-1; i >= 0; i--){
            ProcessConciseDO pcido = (ProcessConciseDO)retList.get(i);
            // Entries are removed in place, so both queries must return a mutable list.
            if (pcido.getUsage() != usage) retList.remove(i);
        }
        return retList;
    }

    /** The repository key of the decision process with the given id, or null when there is none. */
    public String getRepositoryKey(String id) throws ApplicationException {
        try {
            MALWDefinitionIO mi = (MALWDefinitionIO)MAOMRQueries.getMIFromGUID(id, "Group", "<Templates><Group><Notes/><Trees/><Extensions/></Group></Templates>", getRepository());
            return mi == null ? null : mi.getReposKey();
        } catch (java.rmi.RemoteException rx) {
            throw new ApplicationException(rx);
        } catch (com.ralnoro.services.ServiceException sx) {
            throw new ApplicationException(sx);
        }
    }
}
