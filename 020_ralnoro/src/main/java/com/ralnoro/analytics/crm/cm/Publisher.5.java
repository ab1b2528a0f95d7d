package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignHelper;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.VersionEntryDO;
import com.ralnoro.analytics.crm.cm.client.VersionHistoryDO;
import com.ralnoro.analytics.crm.custdata.ejb.PublishStoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.PublishedObjectsIndexDO;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TreatmentCampaignSetDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Publishes campaigns, campaign groups, treatment campaign sets and communication exports. Each
 * publish method first checks that its own input field is set and throws ApplicationException if
 * it is not.
 */
public class Publisher extends PublisherBase
{
    private static Logger log = Logger.getLogger(Publisher.class);

    private CampaignInterface _campaign = null;
    private CampaignGroupDO _campaignGroup = null;
    private List _groupCampaigns = null;
    private CampaignGroupDO _containingGroup = null;
    List _communicationOccurrenceExportData = null;
    TreatmentCampaignSetDO _treatmentCampaignSetDO = null;
    List<CampaignConciseInfoDO> _treatmentCampaignConcises = null;
    FlowKeyValuePair _campaignVersionFlowKeyValuePair = null;
    boolean _allowChainedPublish = false;


    /**
     * Publish data required for communication export.
     */
    public void publishCommunicationExports() throws ApplicationException {
        if ( _communicationOccurrenceExportData == null ){
            String errMess = "Communication occurrence export data has not been set.";
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }
        // Record the version history before executing. On failure it is rolled back, and on
        // success its rollback cache is cleared.
        setVersionHistory();
        TaskSequence ts = null;
        try {
            CampaignDO campDO = null;
            try {
                campDO = _campaign.getCampRefData();
            }
            catch ( RemoteException re ){
                throw new ApplicationException(re);
            }
            setForcePackagePublishIfExecution(campDO);
            ts = buildPublishTaskSequence(getSID(), _campaign, null, "PublishCommunicationExport", false);
            if ( ts == null ){
                String errMess = "No publish tasks produced";
                getLog().error(errMess);
                throw new ApplicationException(errMess);
            }
            ts.addProperty("postProcessInline", "postProcessInline");
            executeTaskSequence(ts);
            clearVersionRollBackCache();
        }
        catch ( ApplicationException ae ){
            rollBackVersionHistory();
            throw ae;
        }
        finally {
            // This runs whether or not the sequence was built, so ts may be null here.
            handleStpException(ts);
        }
        // Post-publish activities run only if the sequence completed without an exception.
        doPostPublishActivties();
    }

    public boolean publishCampaign(boolean saveCampaign) throws ApplicationException {
        boolean dataWritten = false;
        if ( _campaign == null ){
            String errMess = "Campaign data has not been set.";
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }

        CampaignDO campDO = null;
        try {
            campDO = _campaign.getCampRefData();
        }
        catch ( RemoteException re ){
            if (campDO != null){
                campDO.clearPublishFlags();
                campDO.setExecutionPublishDone(false);
                campDO.setForceIncrementalPublish(false);
            }
            throw new ApplicationException(re);
        }
        // Snapshot the campaign before any publish flag below is changed. If nothing is saved and
        // no data is written, this copy is written back at the end, which also undoes those flags.
        CampaignDO originalCampaignDO = (CampaignDO)campDO.fullClone();


// Get some info needed to reset the campaign to what it was BEFORE any publishing.

// Remember whether the flow was modified on entry.
        FlowMethods flow = new FlowMethods(_campaign);
        boolean campaignModifiedAtStart = flow.isFlowModified();

        boolean campaignChangedOrDataWritten = false;
// We don't want to restore the campaign data if the stored procedures have written data.

        setForcePackagePublishIfExecution(campDO);

        if ( isCampaignManualPublish() ){
// If the current version is not published then force a full publish.
            if ( !campDO.isCurrentVersionPublished() ){
                campDO.setForcePublishAll(true);
            }
            campDO.setPublishAll(true);
            campDO.setPublishOnly(true);
        }
        try {
            CampaignGroupDO group = _containingGroup;
            CampaignGroupConciseInfoDO groupConcise = null;
            boolean groupPublished = false;
            String id = null;
            String name = null;
            Long sk = null;
            FolderDO folder = null;
            // Force the group to be unknown if we're static/test publishing the campaign.
            if (isTestPublish()) {
                group = null;
            }
           if (!isRemovedMembers()) {
               // Look up the containing group only if it was not passed in.
               if (group == null && !isTestPublish()) {
                   groupConcise = getContainingConciseGroup(campDO);
                   // If the campaign is a member of a group, take over the group info.
                   if (groupConcise != null) {
                       groupPublished = groupConcise.isGroupPublished();
                       id = groupConcise.getId();
                       name = groupConcise.getName();
                       sk = groupConcise.getSurrogateKeyNbr();
                       folder = groupConcise.getFolder();
                       // The concise info may lack a surrogate key. In that case the full group is
                       // loaded to get it, and if loading returns null, sk stays null.
                       if (sk == null) {
                           group = loadCampaignGroup(id, folder, true);
                           if (group != null) {
                               sk = group.getSurrogateKeyNbr();
                           }
                       }
                   }
               } else {
            	   // Has the passed-in or known containing group been published yet?
                   if (!isTestPublish()) {
                       groupPublished = group.isGroupPublished();
                       id = group.getId();
                       name = group.getName();
                       sk = group.getSurrogateKeyNbr();
                       folder = group.getFolder();
                   }
               }
           }

            setGroupInfo(campDO, id, name, sk, folder);

// -- The actual PUBLISH! --
// The containing group is published first.

            if (_allowChainedPublish && (group != null || groupConcise != null)) {
                // Only an unpublished containing group is published first. The group publisher
                // receives a list holding just this campaign, plus this publisher as its parent.
                if (!groupPublished) {
                    boolean groupWriteAccess = false;
                    CampaignGroupDO loadedGroup = loadCampaignGroup(id, folder, false);
                    if (loadedGroup != null) {
                    	group = loadedGroup;
                    	groupWriteAccess = !group.isReadOnly();
                    }
                    if (group != null) {
                        try {
                            List tmpList = new ArrayList();
                            tmpList.add(campDO);
                            Publisher groupPublisher = new Publisher(getSID(), group, tmpList, false, this);
                            groupPublisher.publishCampaignGroup(false);
                            // Save only with write access. The release in the finally block uses
                            // the same condition, so saves and releases stay paired.
                            if (groupWriteAccess) {
                                saveCampaignGroup(group);
                           }
                        }
                        catch (ApplicationException ae) {
                            // Try to reset only the publish flags.
                            if (campDO != null) {
                                campDO.clearPublishFlags();
                                campDO.setExecutionPublishDone(false);
                                campDO.setForceIncrementalPublish(false);
                            }
                            throw ae;
                        }
                        finally {
                            if (groupWriteAccess) {
                            	releaseCampaignGroup(group);
                            }
                        }
                    }
                }
            }

            //----------------------------------------
            // Also publish any inbound treatments referenced by any reply nodes.
            String flowType = campDO.getFlowType();
            boolean inbound = false;
            // Only an inbound flow has treatment campaigns to publish, and test publishes skip
            // them.
            if ( "ibFlow".equals(flowType) ){
                inbound = true;
            }
            if ( inbound && !isTestPublish() ){
                List<CampaignConciseInfoDO> cciDOList = getAllMemberTreatmentCampaigns(flow, getSID());
                // Reply nodes are checked only for a publish-all or an execution publish.
                boolean checkReplyNodes = campDO.isPublishAll() || campDO.isPublishForExecution();
                List<CampaignConciseInfoDO> filtCciDOList = filterPublishedCampaigns(getSID(), cciDOList, checkReplyNodes);
                if ( !filtCciDOList.isEmpty() ){
                    List<CampaignInfo> campaignsToPublish = getCampsToPublish(filtCciDOList);
                    publishCampaigns(getSID(), campaignsToPublish, _campaignGroup, false, false);
                }
            }

            // Now publish the individual campaign.
            TaskSequence ts = null;
            try {
                boolean doCleanPublish = isCleanPublish(this, campDO, getPreviousCampStatus());
                // Set both flags before building the task sequence, because the sequence is built
                // from the campaign's current flags.
                if (doCleanPublish) {
                    campDO.setPublishAll(true);
                    campDO.setForcePublishAll(true);
                }
                ts = buildPublishTaskSequence(getSID(), _campaign, null, "PublishCampaign", doCleanPublish);
                if (ts == null) {
                    String errMess = "No publish tasks produced";
                    getLog().error(errMess);
                    throw new ApplicationException(errMess);
                }
                boolean publishDone = false;
                // Reset the written-data marker just before executing, so isDataWritten afterwards
                // reflects only this task sequence.
                PublishStoredProcessData.setDataWritten(false);
                executeTaskSequence(ts);
                dataWritten = PublishStoredProcessData.isDataWritten();
                campaignChangedOrDataWritten |= dataWritten;
                publishDone = !isTestPublish();
                if (publishDone) {
                    setVersionHistory();
                    setPublishedCampaignUptoDate();
                    try {
                        // Re-read the campaign data after executing, so the flags and dates below
                        // are set on the current object rather than the earlier reference.
                        campDO = _campaign.getCampRefData();
                        boolean writeAccess = !campDO.isReadOnly();
                        campDO.setPublishDate();
                        campDO.setPublishedOnSave(isPublishedCampaignUptoDate());
                        campDO.getPublishedObjects().setNewCampaign(false);
                        campDO.clearVersionRollBackCache();
                        if (saveCampaign && writeAccess) {
                            // Clear publish-all before saving, so the stored campaign does not
                            // carry the request into the next publish.
                            campDO.setPublishAll(false);
                            _campaign.updateCampRefData(campDO);
                            if (_campaign instanceof Campaign) {
                                ((Campaign) _campaign).saveCampaign(Boolean.valueOf(false), true);
                            } else {
                                _campaign.saveCampaign();
                            }
                            // A saved campaign must not be overwritten by the entry snapshot
                            // below.
                            campaignChangedOrDataWritten = true;
                        }
                    }
                    catch (RemoteException re) {
                        // Try to reset only the publish flags.
                        if (campDO != null) {
                            campDO.clearPublishFlags();
                            campDO.setExecutionPublishDone(false);
                            campDO.setForceIncrementalPublish(false);
                        }
                        throw new ApplicationException(re);
                    }
                }
            }
            catch (ApplicationException ae) {
                // Try to reset only the publish flags.
                if (campDO != null) {
                    campDO.clearPublishFlags();
                    campDO.setExecutionPublishDone(false);
                    campDO.setForceIncrementalPublish(false);
                }
                rollBackVersionHistory();
                throw ae;
            }
            finally {
                handleStpException(ts);
            }
            if ( !isTestPublish() ){
                doPostPublishActivties();
            }
// A test publish discards the post-publish activities and keeps the campaign data as is.
            else {
                // A test publish always restores the entry state, even if the stored processes
                // wrote data.
                campaignChangedOrDataWritten = false;
                clearPostPublishActivities();
                restoreDeletedNodePublishState();
            }

// If nothing changed and no data was written, restore the campaign to its state on entry.
            if ( !campaignChangedOrDataWritten ){
                try {
                    _campaign.updateCampRefData(originalCampaignDO);
                    // The modified flag is restored only for a writable campaign.
                    if (!isReadOnlyCampaign(campDO)){
                        flow.setFlowModified(campaignModifiedAtStart);
                    }
                }
                catch ( RemoteException re ){
                    throw new ApplicationException(re);
                }
            }
        }
        finally {
            // This pairs with setForcePackagePublishIfExecution above and runs on every exit,
            // including exceptions.
            clearForcePackagePublishIfExecution();
        }
        return dataWritten;
    }


    public void publishCampaignGroup(boolean incremental) throws ApplicationException {
        if ( _campaignGroup == null ){
            String errMess = "Campaign data has not been set.";
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }
        
        // When group publish is suppressed, the group's own tasks and flags are skipped, but
        // chained member publishing below still runs.
        if (!isSupressGroupPublish()) {
            TaskSequence ts = null;
            ts = buildPublishTaskSequence(getSID(), _campaignGroup, _groupCampaigns, false);
            try {
                executeTaskSequence(ts);
            }
            finally {
                handleStpException(ts);
            }
            // The flags are set only after the task sequence returns normally. An exception leaves
            // them unchanged.
            _campaignGroup.setDeepPublished();
            _campaignGroup.setGroupPublished(true);
            // Only if this is execution / package mode, set the published flag, too!
            if (_campaignGroup.isExecutionPublish()){
                _campaignGroup.setGroupExecutionPublished(true);
            }
        }

        if (_allowChainedPublish) {
            List<CampaignInfo> campaignsToPublish = getCampsToPublishFromGroupPublish(_campaignGroup, _groupCampaigns);
            publishCampaigns(getSID(), campaignsToPublish, _campaignGroup, false, false);
        }
        doPostPublishActivties();
    }


    public void publishTreatmentCampaignSet() throws ApplicationException {
        if ( _treatmentCampaignSetDO == null ){
            String errMess = "Treatment campaign set data has not been set.";
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }

// Publish any treatment campaigns (just in case).
        List<CampaignConciseInfoDO> campsToPublish = new ArrayList<CampaignConciseInfoDO>();
        List<Long> campaignSKs = new ArrayList<Long>();
        // Only need to do some work if there are Treatment Campaigns...
        if ( _treatmentCampaignConcises != null && _treatmentCampaignConcises.size() > 0 ){
            // For each concise campaign, find out if it has been published for its current version.
            for ( CampaignConciseInfoDO concise : _treatmentCampaignConcises ){
                Long sk = concise.getSurrogateKeyNbr();
                // Every member's key goes to the set's task sequence, including members already
                // published and keys that are null.
                campaignSKs.add(sk);
                // If the campaign has not been published for its current version, add it to the list of Campaigns to be published.
                if ( !concise.isThisVersionPublished() ){
                    campsToPublish.add(concise);
                }
            }
        }
        // We are ready to publish any Campaigns...
        if ( campsToPublish.size() > 0 ){
            List<CampaignInfo> campaignsToPublish = getCampsToPublish(campsToPublish);
            publishCampaigns(getSID(), campaignsToPublish, _campaignGroup, false, false);
        }

        TaskSequence ts = null;
        ts = buildPublishTaskSequence(getSID(), _treatmentCampaignSetDO, campaignSKs, "PublishTreatmentCampaignSet");
        try {
            executeTaskSequence(ts);
        }
        finally {
            handleStpException(ts);
        }
        // Always mark the TCS as set published, along with its deployment marking.
            _treatmentCampaignSetDO.setSetPublished(true);
            _treatmentCampaignSetDO.setPublishedMarkedForDeployment(_treatmentCampaignSetDO.getMarkedForDeployment());
        doPostPublishActivties();
    }


    public void publishTreatmentCampaignSetDelete() throws ApplicationException {
        if ( _treatmentCampaignSetDO == null ){
            String errMess = "Treatment campaign set data has not been set.";
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }

        TaskSequence ts = null;
        // A delete publish passes no member keys.
        ts = buildPublishTaskSequence(getSID(), _treatmentCampaignSetDO, null, "PublishTreatmentCampaignSetDelete");
        try {
            executeTaskSequence(ts);
        }
        finally {
            handleStpException(ts);
        }
        doPostPublishActivties();
    }


    private Double getExpectedResponseRate(NodeDataDO nodeDataDO){
        return getResponseRate(nodeDataDO,true);
    }


    private Double getActualResponseRate(NodeDataDO nodeDataDO){
        return getResponseRate(nodeDataDO,false);
    }


    /**
     * Returns -1.0 when the node is null, when expected is false, when the definition or response
     * list is missing, or when no selected item has a rate of at least 0. Otherwise it returns the
     * sum of the selected non-negative rates. Example: selected rates 5, 10 and -1 with an
     * unselected 20 give 15.0.
     */
    private Double getResponseRate(NodeDataDO nodeDataDO, boolean expected){
        Double returnValue = new Double(-1.0);
        if (expected && nodeDataDO != null){
            List responseList = null;
            if (nodeDataDO instanceof CommunicationDO){
                CommunicationDefinitionDO communicationDefinition = ((CommunicationDO)nodeDataDO).getCommunicationDefinition();
                if (communicationDefinition != null){
                    responseList = communicationDefinition.getResponseList();
                }
            }
            else if (nodeDataDO instanceof ReplyNodeDataDO){
                ReplyDefinitionDO replyDefinition = ((ReplyNodeDataDO)nodeDataDO).getDefinition();
                if (replyDefinition != null){
                    responseList = replyDefinition.getResponseList();
                }
            }
            double total = 0.0;
            boolean rateSet = false;
            if (responseList != null){
                Iterator it = responseList.iterator();
                while (it.hasNext()){
                    Object object = it.next();
                    // Skip null entries and any entries that are not response items.
                    if (object != null && object instanceof ResponseListItemDO){
                        ResponseListItemDO response = (ResponseListItemDO)object;
                        int responseRate;
                        if (expected){
                            responseRate = response.getExpectedResponseRate();
                        }
                        // Reserved for future use!
                        else {
                            // NOT CALLED!!!
                            responseRate = 0;
                        }
                        if (response.isSelected() && responseRate >= 0){
                            rateSet = true;
                            total += responseRate;
                        }
                    }
                }
                if (rateSet){
                    returnValue = new Double(total);
                }
            }
        }
        return returnValue;
    }


    private void addResponseRatesToPublishValues(List publishValues, Double expectedResponseRate, Double actualResponseRate){
        // Only the expected rate is exported.
        FlowExportUtilities.addValueToPublishValues(expectedResponseRate, "FORECAST_RESPONSE_RT", "Double", publishValues);
    }

    private void setVersionValues(FlowMethods flowMethods, List publishValues, CampaignDO campDO){
        Integer version = CampaignHelper.getMaxVersionIndex(campDO);
        // The Campaign version being exported should ALWAYS be the current version.  A historical version should only be added to the version table.
        boolean current = true;
        FlowExportUtilities.addValueToPublishValues(version, "CAMPAIGN_VERSION_NO", "Integer", publishValues);
        // Make note of the pair that holds the current version number.
        _campaignVersionFlowKeyValuePair = (FlowKeyValuePair)publishValues.get(publishValues.size()-1);
        // If the current flow set the value.
        try {
            if (flowMethods != null && flowMethods.getCIFlow() != null){
                FlowDO flowDO = flowMethods.getCIFlow().getFlowDO();
                if (flowDO != null){
                    // Only an inbound flow carries a deployment version.
                    if ( "ibFlow".equals(flowDO.getFlowType()) ){
                        FlowExportUtilities.addValueToPublishValues(flowDO.getMarkedForDeploymentVersion(), "DEPLOYMENT_VERSION_NO", "Integer", publishValues);
                    }
                    else {
                        FlowExportUtilities.addValueToPublishValues(null, "DEPLOYMENT_VERSION_NO", "Integer", publishValues);
                    }
                }
                else {
                    log.debug("Not a FlowDO, DEPLOYMENT_VERSION_NO set to NULL");
                    FlowExportUtilities.addValueToPublishValues(null, "DEPLOYMENT_VERSION_NO", "Integer", publishValues);
                }
            }
        }
        catch (Throwable t){
            log.trace("Problem retrieving flowDO for campaign.", t);
                FlowExportUtilities.addValueToPublishValues(null, "DEPLOYMENT_VERSION_NO", "Integer", publishValues);
        }
        FlowExportUtilities.addValueToPublishValues(current, "CURRENT_VERSION_FLG", "String", publishValues);
    }

    private void publishVersionChangeLog(SID sid, List exportDOList, CampaignDO campDO, List publishList, PublishedObjectsIndexDO publishedObjectsIndex, boolean forceNew) throws ApplicationException {
        VersionHistoryDO versionHistoryDO = campDO.getVersionHistory();
        if ( versionHistoryDO != null ){
            List versionEntries = versionHistoryDO.getVersionEntries();
            if ( versionEntries != null ){
                Long campaignSK = campDO.getSurrogateKeyNbr();
                Iterator versionIt = versionEntries.iterator();
                while ( versionIt.hasNext() ){
                    Object object = versionIt.next();
                    if ( object instanceof VersionEntryDO ){
                        VersionEntryDO entry = (VersionEntryDO)object;
                        // forceNew marks every entry with publish state 2 before the filter, so
                        // all of them are exported.
                        if ( forceNew ) {
                            entry.setPublishState(2);
                        }
                        // Entries whose publish state value is 0 are skipped and stay unchanged.
                        if (entry.getPublishStateValue() != 0 ){
                            int publishStatus = entry.getPublishState();
                            buildPublishFlatObject(entry, exportDOList, sid, publishList, null, campaignSK, publishedObjectsIndex, publishStatus);

                            String fieldName = "CHANGE_TYPE_CD";
                            String changeTypeCd = "_NV";
                            FlowExportUtilities.addValueToPublishValues(changeTypeCd, fieldName, "String", publishList);
                            // Move the content field to the end.
                            Object lastValue = publishList.remove(publishList.size()-1);
                            publishList.add(publishList.size()-1, lastValue);

                            // Only exported entries are marked as published.
                            entry.setPublished();
                        }
                    }
                }
            }
        }
    }

    private void setCommunicationOccurrenceValues(List publishValues, int occurrence, String occurrenceStatusID){
        FlowExportUtilities.addValueToPublishValues(new Integer(occurrence), "COMMUNICATION_OCCURRENCE_NO", "Integer", publishValues);
        // Make sure the communication status ID is a valid one before exporting it.
        occurrenceStatusID = verifyCommunicationStatusId(occurrenceStatusID);
        FlowExportUtilities.addValueToPublishValues(occurrenceStatusID, "COMMUNICATION_STATUS_CD", "String", publishValues);
    }

    /**
     * Holds the name, folder and id of a campaign queued for publishing.
     */
    private class CampaignInfo {
        String _name = null;
        FolderDO _folder = null;
        String _id = null;

        private CampaignInfo(){}

        public CampaignInfo(String name, FolderDO folder, String id){
            _name = name;
            _folder = folder;
            _id = id;
        }

        String getName() {
            return _name;
        }

        FolderDO getFolder() {
            return _folder;
        }

        String getId() {
            return _id;
        }
    }
}
