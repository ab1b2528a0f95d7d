package com.ralnoro.analytics.crm.cm;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.DeletedPackageDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.client.DeletedNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.AddStagedTreatmentsNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CampaignPersistenceManager;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.StopWatch;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Publisher extends PublisherBase {

    private CampaignInterface _campaign = null;

    private List<BusinessContextDO> _bcDOList = null;

    /**
     * Used to perform publish of reporting data. 
     */
    private ChannelDefinitionDO _channelDefinitionDO = null;

    private String _previousCampaignStatus = null;

    private List<DeletedPackageDO> getDeletedPackageDOList() throws ApplicationException {

        List<DeletedPackageDO> deletedList = new ArrayList<DeletedPackageDO>();

        PublisherBase.FlowMethods flow =  new PublisherBase.FlowMethods(_campaign);

        @SuppressWarnings("unchecked")
        List<DeletedPackageDO> list = flow.getDeletedPackageList();

        if ( list != null ) {
            for ( DeletedPackageDO deleted : list ) {
                if ( null != deleted )
                    deletedList.add(deleted);
            }
        }
        return deletedList;
    }

    private void removePublishedPackageDOsFromFlow(List<DeletedPackageDO> deletedPackageDOs) throws ApplicationException {

        // code for removing published package entries from flow node data.
        if ( deletedPackageDOs != null ) {
            // The flow's list is read again here, with null entries already dropped. The filtered
            // copy written back below therefore replaces the stored list without those nulls as
            // well.
            List<DeletedPackageDO> flowPkgs = getDeletedPackageDOList(); 
            List<DeletedPackageDO> toDelete = new ArrayList<DeletedPackageDO>();

            for ( DeletedPackageDO deletedPackageDO : deletedPackageDOs ) {
                for ( DeletedPackageDO flowPkg : flowPkgs ) {
                    if ( (deletedPackageDO != null) && (flowPkg != null) &&
                            (deletedPackageDO.getCellPackageSK() == flowPkg.getCellPackageSK()) ) {
                        toDelete.add(flowPkg);
                    }
                }
            }
            // Matches are gathered first and removed afterwards, because removing from flowPkgs
            // while iterating over it would throw ConcurrentModificationException. A flow package
            // whose cell package key matches several entries is added once per match.
            for ( DeletedPackageDO delDO : toDelete ) {
                flowPkgs.remove(delDO);
            }

            PublisherBase.FlowMethods flow =  new PublisherBase.FlowMethods(_campaign);
            flow.setDeletedPackageDOList(flowPkgs);
        }
    }

    private void restoreDeletedNodePublishState() throws ApplicationException {

        // code for rolling back publish states.

        List<DeletedNodeDataDO> deletedList = getDeletedCommOrReplyList();

        if ( deletedList != null ) {

            for ( DeletedNodeDataDO dndDO : deletedList ) {

                // An archived state of -1 means there is nothing to restore, so the current
                // publish state is kept.
                if ( dndDO != null && dndDO.getArchivedPublishState() != -1 ) {

                    dndDO.setPublishState(dndDO.getArchivedPublishState());
                }
            }
        }
    }

    // Channel exec publish

    /**
     * Publishes an channel to reporting data mart. 
     * 
     * @throws ApplicationException 
     */
    public void publishChannelAdd() throws ApplicationException {

        // Validation happens before any timing or logging, so a malformed definition fails without
        // building a task sequence. The message includes the object's toString when it is not
        // null.
        if ( _channelDefinitionDO == null ||
             _channelDefinitionDO.getChannelCd() == null || 
             _channelDefinitionDO.getName() == null ) {

            StringBuilder stb = new StringBuilder();
            stb.append("Null or malformed ChannelDefinitionDO passed to Publisher#publishChannelAdd");
            if ( _channelDefinitionDO != null ) {
                stb.append(": ").append(_channelDefinitionDO.toString());
            }
            getLog().error(stb);
            throw new ApplicationException(stb);
        }

        StopWatch timer = null;
        if ( getLog().isDebugEnabled() ) {
            timer = new StopWatch();
            timer.start();
        }
        TaskSequence ts = null;
        try { 
            if ( getLog().isDebugEnabled() ) {
                StringBuilder stb = new StringBuilder();
                stb.append("Starting to build task sequence for adding channel ")
                   .append(_channelDefinitionDO.getChannelCd())
                   .append(" - ")
                   .append(_channelDefinitionDO.getName());
                getLog().debug(stb);
            }

            // create hash by library statement
            HashMap<String, List<BusinessContextDO>> contextsMap = getContextsHashMap(_channelDefinitionDO.getName());

            // for each library statement, get one business context and process
            Set<String> keys = contextsMap.keySet();
            // A HashMap gives no iteration order, so libraries are published in no fixed order. A
            // failure on one library throws out of the loop: libraries handled before it stay
            // published and the rest are never tried.
            for ( Iterator<String> contextMapIter = keys.iterator(); contextMapIter.hasNext(); ) { 
                String libStatement = contextMapIter.next();
                List<BusinessContextDO> contexts = contextsMap.get(libStatement);
                if ( contexts != null && contexts.size() > 0 ) {
                    SecurityManagerInterface secMgr = WebAppContext.getSecurityManagerBean();
                    boolean published = false;
                    // Contexts that share a lib statement are tried in turn until one of them
                    // builds and runs a non-empty sequence. Each library is therefore written
                    // once, through the first context that works.
                    for ( BusinessContextDO context : contexts ) {
                        String thisContextName = context.getName();
                        try {
                            secMgr.switchBusinessContext(getSID(), context.getId());
                            ts = buildPublishTaskSequence(getSID(), _channelDefinitionDO, libStatement, thisContextName, "PublishChannelAdd");
                            if ( ts.size() > 0 ) {
                                executeTaskSequence(ts);
                                published = true;
                                break;
                            }
                        } catch (ApplicationException ae) {
                            // A failing context is not reported on its own. It only shows up in
                            // the combined message if no context for this library succeeds.
                            continue; // try the next business context
                        } catch (RemoteException re) {
                            continue; // same as for application exception, try next.
                        }
                    }
                    // This covers both a context that threw and one that built an empty sequence.
                    if ( !published ) {
                        StringBuffer buf = new StringBuffer("It was not possible to publish channel definition information for ");
                        buf.append(_channelDefinitionDO.getName()).append(" using any of the following business context(s):");
                        boolean isFirst = true;
                        for ( BusinessContextDO context : contexts ) {
                            if ( !isFirst ) {
                                buf.append(",");
                            }
                            isFirst = false;
                            buf.append(" ");
                            buf.append(context.getName());
                        }
                        getLog().warn(buf.toString());
                        throw new ApplicationException(buf.toString());                                            
                    }
                }
            }
        } finally {
            // This runs whether or not publishing succeeded. ts holds only the last sequence
            // built, and is still null if no context got as far as building one.
            handleStpException(ts);
        }

        if ( getLog().isDebugEnabled() ) {
            StringBuilder stb = new StringBuilder();
            stb.append("Published row to CI_CHANNEL table for ").append(ts.size()).
                append(" databases for channel definition ").append(_channelDefinitionDO.getChannelCd()).
                append(" / ").append(_channelDefinitionDO.getName()).
                append(" which took ").append(timer.toString());
            getLog().debug(stb);
        }

        doPostPublishActivties();
    }

    /**
     * Creates a TaskSequence that publishes the channel definition to the CI_CHANNEL table.
     */
    @SuppressWarnings("unchecked")
    private TaskSequence buildPublishTaskSequence(SID sid,
            ChannelDefinitionDO channelDefinitionDO,
            String libStatement, String contextName, String publishMode) throws ApplicationException {

        TaskSequence taskSequence = new TaskSequence(sid, TaskType.TASK_TYPE_NOEVENT);

        // Only the channel-add mode is supported. Any other mode is a programming error, not a
        // data error.
        if ( "PublishChannelAdd".equals(publishMode) ) {
            // nothing, setup above.
        } else {
            throw new CodingException("Unexpected publish mode " + publishMode);
        }

        MAQueryInterface maQuery = null;
        MAUser user = MASessionHelper.getMAUser(sid);
        if ( user == null ) { // shouldn't happen
            String errMess = "Publish called with null user";
            getLog().error("Publish called with null user");
            throw new CodingException("Publish called with null user");
        }

        List publishValues = new ArrayList();
        ChannelDefinitionDO dummyChannel = new ChannelDefinitionDO();

        // The values added between markObjectStart and markObjectEnd form one CI_CHANNEL row keyed
        // by CHANNEL_CD. Both calls use the same level argument, 2.
        FlowExportUtilities.markObjectStart("CI_CHANNEL", channelDefinitionDO.getChannelCd(), "CHANNEL_CD", publishValues, null, null, 2);

        // fill in publishValues
        FlowExportUtilities.addValueToPublishValues(channelDefinitionDO.getName(), "CHANNEL_NM", "String", publishValues);
        // The description is derived from the name, for example "Email" becomes "Email Channel".
        FlowExportUtilities.addValueToPublishValues(channelDefinitionDO.getName() + " Channel", "CHANNEL_DESC", "String", publishValues);

        FlowExportUtilities.markObjectEnd(dummyChannel, publishValues, 2);

        HashMap entityHashMap = buildPublishEntityHashMap(sid, publishValues);

        String objectID         = channelDefinitionDO.getId();       
        String objectName       = channelDefinitionDO.getName();
        FolderDO objectFolder   = null;

        maQuery = FlowExportUtilities.buildPublishQuery(sid,"CHANNEL",false,null,null,user,contextName,
                libStatement,null,objectID,objectName,objectFolder,entityHashMap);

        // The returned sequence always holds exactly this one query. Any failure before this point
        // surfaces as an exception, not as an empty sequence.
        taskSequence.add(maQuery);

        return taskSequence; 
    }

    /**
     * Tries to get the the communication surrogate key for the executed communication.
     */
    @SuppressWarnings("unchecked")
    private Long getExecuteCommSK(CampaignDO campDO, List commList, 
            ForcedOccurrenceInfo forcedOccurrenceInfo) throws ApplicationException {

        Long sk = null;

        // Null is returned if any input is missing, if no communication has the forced id, or if
        // its occurrence number is not positive.
        if ( campDO != null &&
             commList != null &&
             forcedOccurrenceInfo != null &&
             forcedOccurrenceInfo.getCommunicationId() != null ) {

            String forcedCommId = forcedOccurrenceInfo.getCommunicationId();

            for ( Object obj : commList ) {

                // Entries that are not CommunicationDO are skipped.
                if ( obj instanceof CommunicationDO ) {

                    CommunicationDO communicationDO = (CommunicationDO)obj;

                    // This is called for every communication up to and including the match, not
                    // only the matching one. The loop stops once a surrogate key is found.
                    forcedOccurrenceInfo.checkForCurrentOccurrenceMatch(communicationDO);

                    if ( forcedCommId.equals(communicationDO.getId()) ) {
                        int sequenceNumber = getForcedOccurrenceNumber(forcedOccurrenceInfo,
                                communicationDO,campDO.isPublishForExecution());
                        // only a positive occurrence number selects a surrogate key
                        if ( sequenceNumber > 0 ) { 
                            sk = communicationDO.getSurrogateKeyNbr(sequenceNumber);
                            break;
                        }
                    }
                }
            }       
        }
        return sk;
    }

    private List<MarketingCellNodeDataDO> dropDanglingTestSplitCells(
            List<MarketingCellNodeDataDO> absiblings,
            List<MarketingCellNodeDataDO> marketingCells,
            FlowMethods flow) throws ApplicationException {

        List<MarketingCellNodeDataDO> splitCells = new ArrayList<MarketingCellNodeDataDO>();

        // A null list on either side yields an empty result, not null.
        if ( marketingCells == null || absiblings == null ) {
            return splitCells;
        }

        ArrayList<String> marketingCellIds = new ArrayList<String>();

        List<MarketingCellNodeDataDO> danglers = new ArrayList<MarketingCellNodeDataDO>();

        // get list of marketingCell id's
        for ( MarketingCellNodeDataDO marketingCell : marketingCells ) {                
            if ( marketingCell != null ) {
                String id = marketingCell.getNodeId();
                if ( id != null ) {
                    marketingCellIds.add(id);
                }
            }
        }               
        // Siblings with a null id are dropped entirely. The rest go to the result if their id is
        // among the marketing cells, and otherwise become danglers.
        for ( MarketingCellNodeDataDO absibling : absiblings ) { 
            if ( absibling != null ) {
                String id = absibling.getNodeId(); 
                if ( id != null ) { 
                    if ( marketingCellIds.contains(id) ) {
                        splitCells.add(absibling);
                    } else {
                        danglers.add(absibling);
                    }
                }
            }
        }

        // now look for test split nodes
        for ( MarketingCellNodeDataDO absibling : danglers ) {  
            if ( isMarketingCell(absibling, flow) ) { 
                splitCells.add(absibling);
            }   
        }

        return splitCells;
    }

    /**
     * Groups the business contexts by the lib statement of their reporting library.
     * Contexts without a reporting library or lib statement are skipped with a warning.
     */
    private HashMap<String, List<BusinessContextDO>> getContextsHashMap(String channelName) {

        HashMap<String, List<BusinessContextDO>> contextsMap = new HashMap<String, List<BusinessContextDO>>();

        if ( _bcDOList != null ) {

            for ( BusinessContextDO bcDO : _bcDOList ) {

                String contextName = bcDO.getName();
                String lib = bcDO.getReportingLibref();
                if ( lib == null || lib.length() == 0 ) {
                    StringBuffer errBuff = new StringBuffer("For business context ");
                    errBuff.append(contextName);
                    errBuff.append(" the reporting lib ref is not defined.");
                    errBuff.append(" The channel ");
                    errBuff.append(channelName);
                    errBuff.append(" will not be added to the CI_Channel table for this BC");
                    getLog().warn(errBuff);
                    continue;
                }

                String libStatement = getLibStatement(getSID(), lib);

                if ( libStatement == null || libStatement.length() == 0 ) {
                    StringBuffer errBuff = new StringBuffer("For business context ");
                    errBuff.append(contextName);
                    errBuff.append(" with reporting lib ref ");
                    errBuff.append(lib);
                    errBuff.append(" the lib ref statement could not be found. Channel ");
                    errBuff.append(channelName);
                    errBuff.append(" will not be added to the CI_Channel table for this BC");
                    getLog().warn(errBuff);
                    continue;
                }

                // Contexts resolving to the same lib statement share one list, in the order they
                // appear in _bcDOList.
                List<BusinessContextDO> contextList = contextsMap.get(libStatement);
                if ( contextList == null ) {
                    contextList = new ArrayList<BusinessContextDO>();
                }
                contextList.add(bcDO);
                contextsMap.put(libStatement, contextList);
            }
        }

        return contextsMap;
    }

    public void setPreviousCampStatus(String status) {
        _previousCampaignStatus = status;
    }

    public String getPreviousCampStatus() {
        return _previousCampaignStatus;
    }

    /**
     * The standard reply counts only when it has a definition. For the standard reply and for each
     * audience, an unpublished package makes the node require publishing. If the package is
     * published or absent, any treatment not yet exec-published does the same.
     */
    public static boolean requireExecPublish(List<ReplyNodeDataDO> replyDOs, StandardReplyDO sReplyDO, List<AddStagedTreatmentsNodeDataDO> astDOs) {
        boolean pubRequired = false;
        if ( replyDOs == null && sReplyDO == null ) {
            return pubRequired;
        }
        if ( sReplyDO != null ) {
            if ( sReplyDO.getDefinition() != null ) {
                pubRequired = sReplyDO.getPackageDO() != null ? !sReplyDO.getPackageDO().isExecPublished() : pubRequired;
                pubRequired = pubRequired ? pubRequired : requireExecPublish(sReplyDO.getTreatmentList());
            }
        }
        if ( pubRequired == false && replyDOs != null ) {
            for ( ReplyNodeDataDO rndo : replyDOs ) {
                if ( rndo == null || rndo.getAudienceList() == null ) {
                    continue;
                }
                List<AudienceDO> audoList = rndo.getAudienceList();
                for ( AudienceDO audo : audoList ) {
                    if ( audo == null ) {
                        continue;
                    }
                    pubRequired = audo.getPackageDO() != null ? !audo.getPackageDO().isExecPublished() : pubRequired;
                    pubRequired = pubRequired ? pubRequired : requireExecPublish(audo.getTreatmentList());
                    // The flag is recomputed for each audience, so returning on the first true
                    // keeps an earlier result from being overwritten.
                    if ( pubRequired  ) {
                        return pubRequired;
                    }
                }
            }
        }
        if ( pubRequired == false && astDOs != null ) {
            for ( AddStagedTreatmentsNodeDataDO astDO : astDOs ) {
                if ( astDO == null || astDO.getStagingAudienceList() == null ) {
                    continue;
                }
               List<AudienceDO> audoList = astDO.getStagingAudienceList();
                for ( AudienceDO audo : audoList ) {
                    if ( audo == null ) {
                        continue;
                    }
                    pubRequired = audo.getPackageDO() != null ? !audo.getPackageDO().isExecPublished() : pubRequired;
                    pubRequired = pubRequired ? pubRequired : requireExecPublish(audo.getTreatmentList());
                    if ( pubRequired  ) {
                        return pubRequired;
                    }
                }
            }
        }
        return pubRequired;
    }

    /**
     * Null treatments are skipped. The result is true as soon as one treatment is not
     * exec-published, and false for a null or empty list.
     */
    private static boolean requireExecPublish(List<TreatmentDO> trDOList) {
        boolean pubRequired = false;
        if ( trDOList !=  null ) {
            for ( TreatmentDO trDO :  trDOList ) {
                pubRequired = trDO != null ? !trDO.isExecPublished() : pubRequired;
                if ( pubRequired ) {
                    break;
                }
            }
        }
        return pubRequired;
    }

    /**
     * A reply node requires publishing if its own publish state value is non-zero, or if any of
     * its audiences has a non-zero value. The node itself is checked before its audiences.
     */
    public boolean requirePublish(List<ReplyNodeDataDO> replyDOs) {

        boolean pubRequired = false;
        if ( replyDOs == null ) {
            return pubRequired;
        }
        for ( ReplyNodeDataDO rndo : replyDOs ) {
            if ( rndo == null ) {
                continue;
            }
            if ( rndo.getPublishStateValue() != 0 ) {
                pubRequired = true;
                break;
            }
            List<AudienceDO> audoList = rndo.getAudienceList();
            if ( audoList != null ) {
                for ( AudienceDO audo : audoList ) {
                    if ( audo == null ) {
                        continue;
                    }
                    pubRequired = ( audo.getPublishStateValue() != 0 );
                    if ( pubRequired  ) {
                        break;
                    }
                }
                if ( pubRequired  ) {
                    break;
                }
            }
        }
        return pubRequired;         
    }

    /**
     * This returns false as soon as anything is found unpublished. A standard reply only counts
     * when it has a definition. True is also returned when every list argument is null.
     */
    public boolean checkReplyNodesAddStagedTreatmentNodesDeepPublished(List<ReplyNodeDataDO> replyList, 
                                                                       StandardReplyDO standardReply,
                                                                       List<AddStagedTreatmentsNodeDataDO> astList, SID sid) throws ApplicationException {

        if ( (standardReply != null) && (standardReply.getDefinition() != null) && 
              (standardReply.getPublishStateValue() != 0) ) {
            return false;
        }

        boolean published = true;
        if ( replyList != null ) {

            if ( requirePublish(replyList) ) {
                return false;
            }
            // The user and persistence manager come from the session of the given sid and are
            // built separately for each list that is present.
            MAUser user = MASessionHelper.getMAUser(sid);
            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
            CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo); 

            for ( ReplyNodeDataDO rndDO : replyList ) {
                if ( rndDO != null ) {
                    Map<Long, TreatmentCampaignSetDescriptor> trMap = getTreatmentCampaignSetDescriptorMap(rndDO.getAudienceList());
                    published = checkTreatmentSetReplyNodesDeepPublished(campPersistor,user,sid,trMap);
                    if ( !published ) {
                        return false;
                    }
                }
            }
        }
        if ( astList != null ) {

            MAUser user = MASessionHelper.getMAUser(sid);
            PersistenceSessionDO psdo = MASessionHelper.getMASession(sid).getPersistenceSessionDO();
            CampaignPersistenceManager campPersistor = new CampaignPersistenceManager(psdo); 

            for ( AddStagedTreatmentsNodeDataDO astDO : astList ) {

                Map<Long, TreatmentCampaignSetDescriptor> trMap = getTreatmentCampaignSetDescriptorMap(astDO.getStagingAudienceList());
                published = checkTreatmentSetReplyNodesDeepPublished(campPersistor,user,sid,trMap);
                if ( !published ) {
                    return false;
                }
            }
        }
        return true;
    }
}
