package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.PackageDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.datapattern.MAQuery;
import com.ralnoro.analytics.crm.custdata.ejb.PublishStoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.StoredProcessException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.PublishedObjectsIndexDO;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Publishes campaign, campaign group, treatment and communication export changes. Each public
 * entry point reads its input from fields that must be set before the call. If the required field
 * is null, the entry point logs the problem and throws ApplicationException before building any
 * tasks.
 */
public class Publisher extends PublisherBase {

    private CampaignInterface _campaign = null;
    private CampaignDO _campaignDeletionData = null;
    private CampaignConciseInfoDO _campaignDeletionDataConcise = null;
    private CampaignGroupDO _campaignGroup = null;
    private List _groupCampaigns = null;
    private CampaignGroupConciseInfoDO _campaignGroupConcise = null;
    /**
     * Input for publishTreatmentDeletion; a null value makes that call fail before any task
     * sequence is built.
     */
    TreatmentConciseInfoDO _deletedTreatmentConcise = null;

    /**
     * Must be non-null for publishCommunicationExports to run; only its nullness is checked here.
     */
    List _communicationOccurrenceExportData = null;
    
    /**
     * Name, folder and id of one campaign, kept so the campaign can be published again after its
     * group's deletion has been published.
     */
    private class CampaignInfo {
        String _name = null;
        FolderDO _folder = null;
        String _id = null;

        private CampaignInfo() {}

        public CampaignInfo(String name, FolderDO folder, String id) {
            super();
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
            
    /*************************************************************************\
     *  NAME        :   buildPublishCellPackageTreatments
     *                      
     *  DESCRIPTION
     *      This method appends all the publish tasks required to publish the
     *      Treatments and the Response Join for this Communication Audience 
     *      Where needed. A package is published after its Treatments and
     *      Response Joins.
    \*************************************************************************/
    private boolean buildPublishCellPackageTreatments(CampaignDO campDO, NodeDataDO nodeDataDO,List cellsThisComm,
                                               List<Integer> occurrenceNumbers, int initialCampaignPublishState,
                                               SID sid, List publishValues, PublishedObjectsIndexDO publishedObjectsIndex)
        throws ApplicationException {

        // Becomes true once any treatment, package-treatment link, cell join or package publish
        // has been appended to publishValues. Tasks are appended in a fixed order for each
        // audience: treatments and package-treatment links first, then cell package and response
        // joins for each occurrence, and the package last.
        boolean updated = false;
        String channelName = null;
        List audienceList = null;
        List responses = null;
        
        // A ReplyJob publishes its Audiences the same way a Communication does,
        // so this method handles both with slightly different logic in a few places
         if(nodeDataDO instanceof CommunicationDO){
            CommunicationDO commDO = (CommunicationDO)nodeDataDO;
            channelName = commDO.getChannelName();
            audienceList = commDO.getAudienceList();
            responses = commDO.getResponseList(); 
        } else if (nodeDataDO instanceof ReplyNodeDataDO) {
            ReplyNodeDataDO replyDO = (ReplyNodeDataDO)nodeDataDO;
            channelName = replyDO.getChannel();
            audienceList = replyDO.getAudienceList();
            responses = replyDO.getResponseList();
            /* ReplyJobs don't have Occurrence Numbers like Communications do,
               so a single occurrence is used for them
            */
            occurrenceNumbers = new ArrayList<Integer>();
            // Occurrence 1 here matches the COMMUNICATION_OCCURRENCE_NO of 1 used for reply UDFs
            // in buildPublishReplyUDFs. A reply's packages and joins therefore line up with its
            // UDF scope.
            occurrenceNumbers.add(new Integer(1));    
        } else {
            // Any other node type is rejected before any task is appended, so publishValues is not
            // partly filled.
            StringBuffer errMess = new StringBuffer();
            errMess.append("NodeDataDO object is unexpected class ");
            errMess.append(nodeDataDO.getClass().getName());
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
        }


        // For communications, a null occurrence list means nothing is published and false is
        // returned. Replies never reach this with null, because their list is replaced above.
        if(occurrenceNumbers != null){  
            // Determine the Channel Dimension Code
            // Needed when publishing Packages and Treatments 
            String channelCode = getChannelCode(sid, channelName);
    
            if (audienceList != null) {
                // Process Audience/Package/Treatments for this node
                Iterator audienceIt = audienceList.iterator();
        
                while (audienceIt.hasNext()) {
                    Object object = audienceIt.next();
                    if(object != null && object instanceof AudienceDO){
                        AudienceDO audienceDO = (AudienceDO)object;
                    
                        // Synchronize the load sequence numbers.  Other processing expects the data to be in sequence order
                        audienceDO.synchronizeSequenceNumbers();
                    
                        int initialPackagePublishState = 0;
                        boolean forcePackagePublish = false;
                        PackageDO packageDO = audienceDO.getPackageDO();
                        if (packageDO!=null) {
                            initialPackagePublishState = audienceDO.getDeepPublishState();
                            // When the campaign itself starts in state 2, every package downstream
                            // is forced out, whatever its own deep publish state.
                            if (initialCampaignPublishState==2) {
                                // force publish on downstream packages
                                initialPackagePublishState = 2;
                                forcePackagePublish = true;
                            }
                        }
                               
                        // Process Treatments for this Audience                    
                        List treatmentList = audienceDO.getTreatmentList();
                        treatmentList = defaultTreatmentIfNoneSet(treatmentList, sid);
                        Iterator treatmentIt = treatmentList.iterator();
                        while (treatmentIt.hasNext()) {
                            Object treatmentObject = treatmentIt.next();
                            if (treatmentObject instanceof TreatmentDO) {
                                TreatmentDO treatmentDO = (TreatmentDO)treatmentObject;
                                int treatmentSeqNumber = treatmentDO.getSequenceNo();
                                // sync up the treatment with the latest version
                                // so that if user wants to force publish,
                                // we don't push out obsolete data
                                treatmentDO = getTreatmentFromUniverse(treatmentDO);
                                // if treatment publish state is not 0, force publish
                                int initialTreatmentPublishState = treatmentDO.getDeepPublishState();
                                // The treatment is published only when its own deep state is
                                // non-zero, whatever the package state. The package-treatment link
                                // below is decided separately.
                                if (initialTreatmentPublishState!=0) {
                                    publishTreatment(treatmentDO, channelCode, publishValues,
                                        publishedObjectsIndex, sid);
                                    updated = true;
                                }
                               // Either side being non-zero makes the link publish. One link is
                               // written per occurrence, each against that occurrence's cell
                               // package surrogate key. With occurrences 1 and 2, for example, two
                               // links are written.
                               int packageTreatmentInitialPublishState = FlowExportUtilities.resolvePublishState(initialPackagePublishState, initialTreatmentPublishState);
                               if (packageTreatmentInitialPublishState != 0) {
                                   // A published link makes the package publish at the end of this
                                   // audience, even if the package's own state was 0.
                                   forcePackagePublish = true;
                                   for (Integer occurrenceNumber : occurrenceNumbers){                       
                                    Long cellPackageSK = audienceDO.getPackageSurrogateKeyNbr(occurrenceNumber.intValue());
                                    publishPackageTreatment(packageDO, cellPackageSK, treatmentDO, treatmentSeqNumber,
                                        publishValues, publishedObjectsIndex,  packageTreatmentInitialPublishState);
                                    updated = true;
    
                                   }
                                }
                            } 
                        }

                        // Process Response Join for each occurrence, one for each Cell,
                        // before the corresponding Package is published
                        Iterator occurrenceIt = occurrenceNumbers.iterator();
                        // The response list's state is resolved only while this holds no valid
                        // publish state. Once resolved, the same value is reused for every later
                        // occurrence of this audience.
                        int responsesPublishState = -1;
                        while(occurrenceIt.hasNext()){
                            Object next = occurrenceIt.next();
                            if (next != null && next instanceof Integer) {                
                                int occurrenceNumber = ((Integer)next).intValue();
                                if(!BaseDO.isValidPublishState(responsesPublishState)){
                                    responsesPublishState = FlowExportUtilities.resolvePublishState(responses);
                                }
                                int cellPackagePublishState =
                                    audienceDO.getPublishState(occurrenceNumber);

                                // A change in the responses alone is enough to republish the cell
                                // joins for every occurrence, even when the audience occurrence is
                                // unchanged.
                                cellPackagePublishState = FlowExportUtilities.resolvePublishState(cellPackagePublishState,responsesPublishState);

                                if (cellPackagePublishState != 0) {
                                    // If cells list is null then no Cells are
                                    // associated with this Communication.. No Join required                                                            
                                    if(cellsThisComm != null){
                                        
                                        // Loop through each cell and extract the Cell to Package
                                        // data and build the corresponding task
                                        Iterator cellIt = cellsThisComm.iterator();

                                        while (cellIt.hasNext()) {
                                            Object nextCell = cellIt.next();
                                            if (nextCell != null && nextCell instanceof MarketingCellNodeDataDO) {
                                                MarketingCellNodeDataDO cell = (MarketingCellNodeDataDO)nextCell;
                                                // If the Audience Node ID matches the Cell's Audience...add..
                                                if (cell.getNodeId().equals(audienceDO.getNodeID())) {
                                                    if(cellPackagePublishState != 0){
                                                        forcePackagePublish=true;
                                                    }
                                                  publishCellPackageAndResponseJoin(sid, audienceDO, campDO, nodeDataDO, cell,
                                                    packageDO, occurrenceNumber, responses, publishValues, publishedObjectsIndex,
                                                    cellPackagePublishState);
                                                }
                                            }
                                        } // End Cell While Loop
                                    }

                                    /* Now that package and related cell tasks are handled set publish state on audience */
                                    audienceDO.setPublished(occurrenceNumber);
                                    updated = true;
                                }
                            }
                        }
                        
                        // The package is published last, after its treatments and cell joins
                        if(packageDO != null){
                            // The package goes out when it was forced by the campaign, a link or a
                            // cell join, or when its own deep state was non-zero.
                            if (forcePackagePublish || (initialPackagePublishState != 0)) {
                                // publishPackage sees state 2 during the call, so an inherited or
                                // forced change is written out in full. The state is then set to
                                // 0, and later passes treat the package as published.
                                packageDO.setPublishState(2);
                                publishPackage(packageDO, channelCode, publishValues,
                                    publishedObjectsIndex);
                                packageDO.setPublishState(0);  
    
                                updated = true;
                            }
                        }
                    }
                }
            }
        } // End of occurrenceNumbers null check
            
        return updated;
    }

    /*************************************************************************\
     *  NAME        :   buildPublishTreatmentUDFs
     *                      
     *  DESCRIPTION
     *      This method will call the publishUDFs for the Treatment's User Definedfields
     *      Need to handle NULL data carefully
    \*************************************************************************/
    private boolean buildPublishTreatmentUDFs(TreatmentDO treatment, SID sid, List publishValues,
                                            PublishedObjectsIndexDO publishedObjectsIndex, boolean forceUDFpublish)
        throws ApplicationException {
        boolean updated = false;
    
        if (treatment != null) {

            List udfs = treatment.getCustomDetailList();

            if (udfs != null) {
                List additionalValuesDontTakeTypePrefix = null;
                List additionalValuesTakeTypePrefix = null;
                
                // Treatment UDFs carry no additional values of either kind, and they are keyed by
                // the treatment's own surrogate key.
                publishUDFs(sid, treatment, treatment.getSurrogateKeyNbr(), udfs,
                            additionalValuesTakeTypePrefix,
                            additionalValuesDontTakeTypePrefix,
                            publishValues, publishedObjectsIndex,
                            forceUDFpublish);
            }
        }

        return updated;
    }

    /*************************************************************************\
     *  NAME        :   buildPublishCommunicationUDFs
     *                      
     *  DESCRIPTION
     *      This method will call the publishUDFs for the Communication's User 
     *      Defined fields. Need to handle NULL data carefully
    \*************************************************************************/
    private boolean buildPublishCommunicationUDFs(CommunicationDO commDO, int occurrenceNumber,
                                                List exportDOList, SID sid, List publishValues,
                                                PublishedObjectsIndexDO publishedObjectsIndex, boolean forceUDFpublish)
        throws ApplicationException {

        // Returns false without publishing when there is no communication definition or its UDF
        // list is null or empty.
        boolean updated=false;

        CommunicationDefinitionDO commDefDO = commDO.getCommunicationDefinition();
        if (commDefDO!=null) {


            List udfs = commDefDO.getUserDefinedFields();

            if (udfs != null && udfs.size() > 0) {

                List additionalItems = null;

                //add analytic scope here for occurrenceNo
                List occurrencePair = new ArrayList();
                occurrencePair.add("COMMUNICATION_OCCURRENCE_NO");
                occurrencePair.add(new Integer(occurrenceNumber));
                additionalItems = new ArrayList();
                additionalItems.add(occurrencePair);

                // Communication UDFs are keyed by the surrogate key of the given occurrence, not
                // by one key for the whole communication.
                Long commOccurrSK = commDO.getSurrogateKeyNbr(occurrenceNumber);
                updated=publishUDFs(sid, commDO, commOccurrSK, udfs, null,
                          additionalItems,
                          publishValues, publishedObjectsIndex, forceUDFpublish);

            }
        }

        return updated;    
    }  

    /*************************************************************************\
     *  NAME        :   buildPublishReplyUDFs
     *                      
     *  DESCRIPTION
     *      This method will create all of the tasks that publish Reply User
     *      Definded Field data.  Need to handle NULL data carefully
    \*************************************************************************/
     private boolean buildPublishReplyUDFs(ReplyNodeDataDO reply, List exportDOList,
                                                SID sid, List publishValues,
                                                PublishedObjectsIndexDO publishedObjectsIndex, boolean forceUDFpublish)
        throws ApplicationException {
         
        // Returns false without publishing when the reply has no definition or its UDF list is
        // null or empty.
        boolean updated=false;
          ReplyDefinitionDO definition = reply.getDefinition();
          if(definition != null){
          List udfs = definition.getUserDefinedFields();
          if (udfs != null && udfs.size() > 0) {

              List additionalItems = null;
              
              //add analytic scope here for occurrenceNo
              List occurrencePair = new ArrayList();
              occurrencePair.add("COMMUNICATION_OCCURRENCE_NO");
              occurrencePair.add(new Integer(1));       
              additionalItems = new ArrayList();
              additionalItems.add(occurrencePair);

              // A reply has a single surrogate key, which matches its single occurrence.
              Long sk = reply.getSurrogateKeyNbr();
              updated=publishUDFs(sid, reply, sk, udfs, null,
                              additionalItems,
                              publishValues, publishedObjectsIndex, forceUDFpublish);

          }
        }
        return updated;    
    }
    
    /**************************************************************************
     *
     *  NAME        :   publishCampaignDeletion
     *  DESCRIPTION :   Called by Campaign Mgmt to publish a Deleted Campaign.
     */         
    public void publishCampaignDeletion() throws ApplicationException {
        // A campaign deletion needs either the full or the concise deletion data. When only the
        // concise form is set, a full CampaignDO is built from it once and kept in the field.
        TaskSequence ts = null;

        // if only partial data loaded convert to full data set
        if (_campaignDeletionData == null && _campaignDeletionDataConcise != null) {
            _campaignDeletionData = new CampaignDO();
            copyValues(_campaignDeletionDataConcise, _campaignDeletionData);
            // The folder is taken from the concise data's FolderDO and set explicitly on the new
            // CampaignDO.
            _campaignDeletionData.setFolder(_campaignDeletionDataConcise.getFolderDO());
        } 
        if (_campaignDeletionData == null) {
            String errMess = "Campaign deletion data has not been set.";
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }

        // The containing group is looked up so the deletion is published in the context of the
        // campaign's group.
        CampaignGroupDO group = getContainingGroup(_campaignDeletionData);

        ts = buildPublishTaskSequence(getSID(), null, group, _campaignDeletionData, "PublishCampaignDelete", false);

        boolean runProc = true;
        
        // If run proc is set to true - run the procedure
        if(runProc()){
            // If some tasks exist execute
            if (ts.size() > 0) {
                executePseudoSync(ts, getSID());
            }
        } else {
            // If the Complete Task Sequence has 1 MA Query with a StoredProcess,
            // log the XML stream passed to the Stored Process.
            // If it does not meet this criteria...Do NOT Print
            if(ts.size() == 1){
                Object object = ts.get(0);                
                if(object instanceof MAQuery){
                    MAQuery maQuery = (MAQuery)object;
                    StoredProcessInterface storedProc = maQuery.getStoredProcess();
                    if(storedProc != null){
                        Object data = storedProc.getData();
                        if(data != null && data instanceof PublishStoredProcessData){
                            PublishStoredProcessData publishStoredProcessData = (PublishStoredProcessData)data;
                            StringBuffer buf = new StringBuffer("Publisher.publishCampaignDeletion() - ");
                            buf.append("argsMap and xmlStrean recovered ok.");
                            buf.append(publishStoredProcessData.buildXmlStream());
                            getLog().debug(buf.toString());                                  
                        }      
                    }
                }
            }        
        }
        // Post-publish activities run in both branches, whether or not the tasks were executed.
        doPostPublishActivties();
    }

    /**************************************************************************
     *
     *  NAME        :   publishCampaignGroupDeletion
     *  DESCRIPTION :   Called by Campaign Group Mgmt to publish a Deleted Campaign.
     *                  Group.                                    
     *
    \*************************************************************************/         
    public void publishCampaignGroupDeletion() throws ApplicationException {
        // The group can be given in full or concise form. When only the concise form is set, a
        // full CampaignGroupDO is built from it and kept in the field.
        TaskSequence ts = null;

        // if only partial data loaded convert to full data set
        if (_campaignGroup == null && _campaignGroupConcise != null) {
            _campaignGroup = new CampaignGroupDO();
            copyValues(_campaignGroupConcise, _campaignGroup);
        }
        if (_campaignGroup == null) {
            String errMess = "Campaign data has not been set.";
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }

        // The group's campaigns are fetched only when the caller has not supplied them. The same
        // list is reused below to find the campaigns to publish again.
        if (_groupCampaigns == null) {
            _groupCampaigns = getCampaignConcises(_campaignGroup);
        }

        ts = buildPublishTaskSequence(getSID(), _campaignGroup, _groupCampaigns, true);

        boolean runProc = true;

        // If run proc is set to true - run the procedure
        if(runProc()){
            // If some tasks exist execute
            if (ts.size() > 0) {
                executePseudoSync(ts, getSID());
            }
        } else {
            // If the Complete Task Sequence has 1 MA Query with a StoredProcess,
            // log the XML stream passed to the Stored Process.
            // If it does not meet this criteria...Do NOT Print
            if(ts.size() == 1){
                Object object = ts.get(0);                
                if(object instanceof MAQuery){
                    MAQuery maQuery = (MAQuery)object;
                    StoredProcessInterface storedProc = maQuery.getStoredProcess();
                    if(storedProc != null){
                        Object data = storedProc.getData();
                        if(data != null && data instanceof PublishStoredProcessData){
                            PublishStoredProcessData publishStoredProcessData = (PublishStoredProcessData)data;

                            String testXML = publishStoredProcessData.buildXmlStream();

                            getLog().debug(testXML);

                            StringBuffer buf = new StringBuffer("Publisher.publishCampaignDeletion() - ");
                            buf.append("argsMap and xmlStrean recovered ok.");
                            buf.append(publishStoredProcessData.buildXmlStream());
                        }      
                    }
                }
            }        
        }

        // Publishing the deletion of group/campaign hierarchy
        // does not publish all the other objects in the campaigns
        // under the group. Must explicitly publish (delete) campaigns
        // for other objects to be updated accordingly.
        List<CampaignInfo> publishedCampaigns = getPublishedCampaigns(_groupCampaigns);
        Iterator<CampaignInfo> campIt = publishedCampaigns.iterator();
        while (campIt.hasNext()) {
            CampaignInfo campaignInfo = campIt.next();
            // An empty group with null name, folder and surrogate key is passed, so each campaign
            // is published without its former group.
            CampaignGroupDO containingGroup = new CampaignGroupDO();
            containingGroup.setName(null);
            containingGroup.setFolder(null);
            containingGroup.setSurrogateKeyNbr(null);

            publishCampaign(getSID(), campaignInfo, containingGroup, true, false);
        }

        doPostPublishActivties();
    }

    /**************************************************************************
     *
     *  NAME        :   publishTreatmentDeletion
     *  DESCRIPTION :   Called by Campaign Mgmt to publish a Deleted Treatment
     *                                      
     *
    \*************************************************************************/         
    public void publishTreatmentDeletion() throws ApplicationException {
        TaskSequence ts = null;

        // Unlike the other entry points, no concise-to-full conversion is done here; the concise
        // treatment is used directly.
        if (_deletedTreatmentConcise == null) {
            String errMess = "Deleted Treatment data has not been set.";
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }

        try {        
            // A null sequence is turned into an ApplicationException, which the catch below treats
            // like any other failure.
            ts = buildPublishTaskSequence(getSID(), _deletedTreatmentConcise, "PublishTreatmentDelete");
         
            if (ts == null) {
                String errMess = "No publish tasks produced";
                getLog().error(errMess);
                throw new ApplicationException(errMess);
            }

            boolean runProc = true;
            
            // If run proc is set to true - run the procedure
            if(runProc()){
                // If some tasks exist execute
                if (ts.size() > 0) {
                    executePseudoSync(ts, getSID());
                }
            } else {
                // If the Complete Task Sequence has 1 MA Query with a StoredProcess,
                // log the XML stream passed to the Stored Process.
                // If it does not meet this criteria...Do NOT Print
                if(ts.size() == 1){
                    Object object = ts.get(0);                
                    if(object instanceof MAQuery){
                        MAQuery maQuery = (MAQuery)object;
                        StoredProcessInterface storedProc = maQuery.getStoredProcess();
                        if(storedProc != null){
                            Object data = storedProc.getData();
                            if(data != null && data instanceof PublishStoredProcessData){
                                PublishStoredProcessData publishStoredProcessData = (PublishStoredProcessData)data;
                                StringBuffer buf = new StringBuffer("Publisher.publishCampaign() - ");
                                buf.append("argsMap and xmlStrean recovered ok.");
                                buf.append(publishStoredProcessData.buildXmlStream());                                
                                String message = buf.toString();
                                getLog().debug(message);                                
                            }      
                        }
                    }
                }        
            }
        } catch (ApplicationException ae) {
            // Roll back the version history
            rollBackVersionHistory();
            throw ae;
        } finally {
            // This runs on success too. Any problem report on the sequence ends the call with an
            // exception, so doPostPublishActivties is reached only when there is none. An
            // exception thrown here replaces one rethrown from the catch.
            if (ts != null) {
                ProblemReport problemReport = ts.getProblemReport();
                if (problemReport != null) {
                    StoredProcessException stpe = null;
                    ErrorCode errorCode = null;
                    StringBuffer errBuff = new StringBuffer();
                    
                    List probList = problemReport.getProblemList();
                    if (probList != null) {                                            
                        Iterator probIterator = probList.iterator();

                        while (probIterator.hasNext()) {
                            Object next = probIterator.next();
                            if (next instanceof MAProblem) {
                                MAProblem problem = (MAProblem)next;
                                
                                // Gets the thrown Exception
                                Throwable exception = problem.getEnclosedException();
                       
                                // If the cause is a Stored Process Exception
                                // collect its details and copy the error code                       
                                if (exception != null && exception instanceof StoredProcessException) {
                                    // The messages of all stored process problems are
                                    // concatenated. The error code and the cause kept are those of
                                    // the last one found.
                                    stpe = (StoredProcessException)exception;
                                    errBuff.append(stpe.getLocalizedMessage());
                                    errBuff.append(": MA error code ");
                                    errBuff.append(stpe.getErrorKey());
                                    errBuff.append(": Vendor code ");
                                    errBuff.append(stpe.getVendorCode());
                                    errorCode = stpe.getErrorCode();
                                }
                            }
                        }
                    }
                    
                    // If we found a stored procedure exception, throw application
                    // exception                    
                    if (errBuff.length() > 0) {
                        // Stored process failures take precedence. A problem report with no stored
                        // process failure becomes a UserException carrying the whole report.
                        throw new ApplicationException(errorCode, errBuff.toString(), stpe);
                    } 
                    
                    // Else throw user exception.                    
                    throw new UserException(ts.getProblemReport());
                }
            }
        }        
        doPostPublishActivties();        
    }    
    
    /*************************************************************************\
     *  NAME        :   publishCommunicationExports
     *                      
     *  DESCRIPTION
     *      This method will publish all of the Communications that have been
     *      marked for Publish:
     *      <ul>
     *          <li>Communications......
     *          <li>Response & Response Communication Joins
     *      </ul>          
    \*************************************************************************/
    public void publishCommunicationExports() throws ApplicationException {

        if (_communicationOccurrenceExportData == null) {
            String errMess = "Communication occurrence export data has not been set.";
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }

        // establish a version history with rollback if needed
        setVersionHistory();

        TaskSequence ts = null;

        try{
            CampaignDO campDO = null;
            try {
                campDO = _campaign.getCampRefData();
            } catch (RemoteException re) {
                // The remote failure is wrapped so it goes through the same rollback path as
                // publish errors.
                throw new ApplicationException(re);
            }

            CampaignGroupDO containingGroup = getContainingGroup(campDO);

            // The campaign is passed in its interface form with no CampaignDO. The containing
            // group comes from its reference data.
            ts = buildPublishTaskSequence(getSID(), _campaign, containingGroup, null, "PublishCommunicationExport", false);	


            if (ts == null) {
                String errMess = "No publish tasks produced";
                getLog().error(errMess);
                throw new ApplicationException(errMess);
            }
            boolean runProc = true;

            // If run proc is set to true - run the procedure
            if(runProc()){
                // If some tasks exist execute
                if (ts.size() > 0) {
                    executePseudoSync(ts, getSID());
                }
            } else {
                // If the Complete Task Sequence has 1 MA Query with a StoredProcess,
                // log the XML stream passed to the Stored Process.
                // If it does not meet this criteria...Do NOT Print
                if(ts.size() == 1){
                    Object object = ts.get(0);                
                    if(object instanceof MAQuery){
                        MAQuery maQuery = (MAQuery)object;
                        StoredProcessInterface storedProc = maQuery.getStoredProcess();
                        if(storedProc != null){
                            Object data = storedProc.getData();
                            if(data != null && data instanceof PublishStoredProcessData){
                                PublishStoredProcessData publishStoredProcessData = (PublishStoredProcessData)data;
                                StringBuffer buf = new StringBuffer("Publisher.publishCampaign() - ");
                                buf.append("argsMap and xmlStrean recovered ok.");
                                buf.append(publishStoredProcessData.buildXmlStream());                                
                                String message = buf.toString();
                                getLog().debug(message);                                
                            }      
                        }
                    }
                }        
            }
            // The rollback cache is cleared only after the sequence ran or was logged without an
            // exception; the problem report is still checked in the finally block.
            clearVersionRollBackCache();
        } catch (ApplicationException ae) {
            // Roll back the entire version history
            rollBackVersionHistory();
            throw ae;
        } finally {
            if (ts != null) {
                ProblemReport problemReport = ts.getProblemReport();
                if (problemReport != null) {
                    StoredProcessException stpe = null;
                    ErrorCode errorCode = null;
                    StringBuffer errBuff = new StringBuffer();
                    
                    List probList = problemReport.getProblemList();
                    if (probList != null) {
                        Iterator probIterator = probList.iterator();

                        while (probIterator.hasNext()) {                        
                            Object next = probIterator.next();
                            if (next instanceof MAProblem) {
                                MAProblem problem = (MAProblem)next;
                                
                                // Gets the thrown Exception
                                Throwable exception = problem.getEnclosedException();
                       
                                // If the cause is a Stored Process Exception
                                // collect its details and copy the error code                       
                                if (exception != null && exception instanceof StoredProcessException) {
                                    stpe = (StoredProcessException)exception;
                                    errBuff.append(stpe.getLocalizedMessage());
                                    errBuff.append(": MA error code ");
                                    errBuff.append(stpe.getErrorKey());
                                    errBuff.append(": Vendor code ");
                                    errBuff.append(stpe.getVendorCode());
                                    errorCode = stpe.getErrorCode();
                                }
                            }
                        }
                    }

                    // If we found a stored procedure exception, throw application
                    // exception                    
                    if (errBuff.length() > 0) {
                        // Same precedence as in publishTreatmentDeletion: stored process errors
                        // give an ApplicationException with the last error code, and any other
                        // reported problem gives a UserException.
                        throw new ApplicationException(errorCode, errBuff.toString(), stpe);
                    } 
                    
                    // Else throw user exception.                    
                    throw new UserException(ts.getProblemReport());
                }
            }
        }        
        // Reached only when no exception was thrown and the sequence carried no problem report.
        doPostPublishActivties();
    }
}
