package com.ralnoro.analytics.crm.cm;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.DeletedPackageDO;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.PublishedObjectsIndexDO;
import com.ralnoro.analytics.crm.flow.AudienceDoSkHelper;
import com.ralnoro.analytics.crm.flow.FlowExportUtilities;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowKeyValuePair;
import com.ralnoro.analytics.crm.flow.client.LinkedNodeDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDOHelper;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.security.client.SID;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

/**
 * The list of holdout-processed communication IDs is kept on the instance, so it carries over
 * between calls made on the same Publisher.
 */
public class Publisher extends PublisherBase
{
    /** List of communication Id's that have been processed for the holdout. */
    private final List<String> _holdoutProcessedCommIDs = new ArrayList<String>();

    /** Campaign version value added to each published communication occurrence. */
    FlowKeyValuePair _campaignVersionFlowKeyValuePair = null;

    /**
     * Publishes the communications for this campaign
     *
     * @param commList the list of CommunicationDO objects being published
     * @param exportOccurrenceNumbers a list of occurrence numbers that have been exported (must match the sequence of commList - same number of entries - and each element corrsponds to one communication)
     * @param communicationStatusList collects the status objects that require publishing
     * @param forceNew force publish the flat objects as new
     * @param campDO the campaign flat object
     * @param publishValues a list of flow values (FlowKeyValuePair objects)for the current publish transaction
     * @param campaignSK the campaign surrogate key
     * @param exportDOList the export objects for the current publish
     * @param sid a security ID object for the current user
     * @param flow the flow data for the campaign
     * @param campOptimizeSummary optional optimize summary used for cell package treatments
     * @param forcedOccurrenceInfo only set when doing a forced publish, contains the communication and occurrence number to be forced published
     * @param initialCampaignPublishStatus the publish state of the campaign before this update
     * @returns a list of pairs of cell node data and their expected response rate (Double)
     */
    private List publishCommunications(List commList, List exportOccurrenceNumbers, List communicationStatusList, boolean forceNew, CampaignDO campDO, List publishValues, Long campaignSK, List exportDOList,
                                       SID sid, FlowMethods flow, CampaignOptimizeSummaryDO campOptimizeSummary,
                                       ForcedOccurrenceInfo forcedOccurrenceInfo, int initialCampaignPublishStatus) throws ApplicationException
    {
        // see if just execution is cause of force publish and if so check for changes that would require a force publish of package objects
        setForcePackagePublishIfExecution(campDO);
        // Each entry is a two-element list holding the cell data and a Double expected response
        // rate, where -1 means no rate. The list stays empty when commList is null.
        List campaignCellDataPairs = new ArrayList();
        // Runs before the loop so package publish states already reflect cell changes when
        // communications are examined.
        updatePackagePublishStatusOnCellChange(commList, flow);
        // Captured once because the loop clears the campaign flag for each communication. It is
        // restored at the end of every iteration that is not skipped.
        boolean trueForcePublishAll = CampaignDO.isForcePublishAll();
        if (commList != null)
        {
            // Shared across all communications in this call and passed to both join publishers.
            List<String> publishedJoins = new ArrayList<String>();
            // Post-execution mode needs exactly one export occurrence number per communication,
            // matched by index. For example, three communications with three numbers publish those
            // exported occurrences, while three communications with two numbers fall back to the
            // branch below.
            boolean postExecutionPublish = (commList.size() > 0 && exportOccurrenceNumbers != null && exportOccurrenceNumbers.size() == commList.size());
            PublishedObjectsIndexDO publishedObjectsIndex = campDO.getPublishedObjects();
            // Package cache shared by every communication's treatment publish. It is cleared once
            // the loop ends.
            HashMap<String, List<String>> publishedPkgs = new HashMap<String, List<String>>();
            // update test split control cells
            updateTestSplitControlGroup(commList, campDO, flow, _holdoutProcessedCommIDs);
            // Deduplicates campaign cells across all communications.
            List campaignCellIDs = new ArrayList();
            // loop through all communications
            for (int commIndex = 0; commIndex < commList.size(); commIndex++)
            {
                // set back to false so will only be set to true if true for this communication
                campDO.setForcePublishAll(false);
                List<Integer> occurrenceNumbersPublished = new ArrayList<Integer>();
                boolean doStatusSearch = false;
                boolean updateCommunication = false;
                CommunicationDO commDO = (CommunicationDO) commList.get(commIndex);
                if (forcedOccurrenceInfo != null)
                    forcedOccurrenceInfo.checkForCurrentOccurrenceMatch(commDO);
                // Null package codes are replaced before any flat object is built from this
                // communication.
                AudienceDoSkHelper.replaceNullPackageCodes(sid, commDO);
                List campaignCellsThisComm = new ArrayList();
                // set once campaign cells have been collected for this comm
                boolean campaignCellsThisCommCollected = false;
                // forceNew marks the communication as state 2 and always triggers a flow update.
                if (forceNew)
                {
                    commDO.setPublishState(2);
                    updateCommunication = true;
                }
                commDO.getPublishState();
                String commID = commDO.getId();
                // initialize occurrence number to issue first occurrence
                int currentOccurrenceNumber = 1;
                int realCurrentOccurrenceNumber = -1;
                OccurenceDO currentOccurrence = null;
                if (postExecutionPublish) // exported occurrences for publish, bother with these
                {
                    // Cast to Integer, so the list must hold Integers. A value below 1 is clamped
                    // to 1 for publishing, but the raw value still updates the occurrence state.
                    int sequenceToFind = ((Integer) exportOccurrenceNumbers.get(commIndex)).intValue();
                    currentOccurrenceNumber = sequenceToFind;
                    if (currentOccurrenceNumber < 1)
                        currentOccurrenceNumber = 1;
                    commDO.updatePublishStateOfOccurrence(sequenceToFind);
                }
                else if (campDO.isPublishForExecution() || (campDO.isPublishAll() && campDO.isPublishOnly())) // not exports
                {
                    // A value below 1 is clamped so that publishing starts at the first
                    // occurrence.
                    currentOccurrenceNumber = commDO.getNextUsableOccurrenceNumber();
                    if (currentOccurrenceNumber < 1)
                        currentOccurrenceNumber = 1;
                }
                else
                {
                    // A communication that is neither exported nor due for execution or
                    // publish-all is skipped entirely. It gets no occurrence publish, no status
                    // collection, no cell package treatments and no flow update.
                    continue;
                }
                int forceOccurrenceNumber = -1;
                if (forcedOccurrenceInfo != null && forcedOccurrenceInfo.isForced()){
                  String forceCommId = forcedOccurrenceInfo.getCommunicationId();
                  forceOccurrenceNumber = getForcedOccurrenceNumber( forcedOccurrenceInfo,commDO,campDO.isPublishForExecution() );
                  // The forced occurrence replaces the computed one only for the matching
                  // communication, and only when it is a real number that differs.
                  // realCurrentOccurrenceNumber keeps the number that was replaced.
                  if (forceCommId.equals(commID) && forceOccurrenceNumber > -1 && forceOccurrenceNumber != currentOccurrenceNumber){
                      realCurrentOccurrenceNumber = currentOccurrenceNumber;
                      currentOccurrenceNumber = forceOccurrenceNumber;
                  }
                }
                // Ensures an occurrence object exists for this number before it is fetched below.
                checkAddDummyOccurence(commDO, sid, currentOccurrenceNumber);
                boolean collectCampaignCells = true;
                int trueCurrentSequenceForcePublish = -1;
                boolean doingPreviousOccurrence = false;
                boolean forceThisOccurrence = false;
                    // reset
                    campDO.setForcePublishAll(false);
                    int initialOccurrencePublishState = 0;
                    boolean doThisOne;
                    int resolvedOccurrencePublishState;
                    OccurenceDO thisOccurrence = commDO.getExecutionHistoryDO().getOccurrenceOrDummy(currentOccurrenceNumber);
                    boolean isCurrentOccurrence = true;
                    int sequenceNumber = currentOccurrenceNumber;
                    // make sure false unless about to publish the current occurrence
                    if (sequenceNumber == currentOccurrenceNumber)
                        campDO.setForcePublishAll(trueForcePublishAll);
                    if (forceNew)
                        commDO.setPublishState(Integer.valueOf(sequenceNumber), 2);
                    // Read after the forceNew override, so the comparison after publishing detects
                    // a change made by this publish rather than by forceNew.
                    initialOccurrencePublishState = commDO.getPublishState(sequenceNumber);
                    resolvedOccurrencePublishState = 0;
                    doThisOne = false;
                    // only publishing 'selected' response survey objects
                    if (commDO.getCommunicationDefinition() != null)
                        commDO.getCommunicationDefinition().setSelectedResponsesOnly(true);

                    // examine occurrence for deep publish
                    boolean occurrenceChange = thisOccurrence.requiresDeepPublish();
                    // decide if this is to be fully flat published
                    if (isCurrentOccurrence)
                    {
                        // Decides whether the current occurrence gets a full flat publish.
                        if (commDO.requiresDeepPublish(sequenceNumber))
                        {
                            doThisOne = true;
                        }
                    }
                    else
                    {
                        // test occurrence itself
                        if (occurrenceChange)
                        {
                            doThisOne = true;
                            doingPreviousOccurrence = true;
                        }
                    }
                    if (forcedOccurrenceInfo != null)
                    {
                        // A matching forced occurrence is published even without changes.
                        forceThisOccurrence = forcedOccurrenceInfo.isForcedOccurrenceMatch(commDO, thisOccurrence);
                    }

                    if (forceThisOccurrence)
                    {
                        doThisOne = true;
                    }
                    if (doThisOne)
                    {
                        if (forceThisOccurrence)
                        {
                            // set state so will certainly publish
                            resolvedOccurrencePublishState = 2;
                        }
                        else
                        {
                            // after comm, occurrence, UDF, lineitem determine final state
                            // set state to match comm
                            resolvedOccurrencePublishState = commDO.getDeepPublishState();
                            // get occurrence publish state
                            int occurrencePublishState = thisOccurrence.getDeepPublishState();
                            // now set state to match combination of comm and occurrence
                            resolvedOccurrencePublishState = FlowExportUtilities.resolvePublishState(resolvedOccurrencePublishState, occurrencePublishState);
                            // combine with the state of the UDF's
                            List udfs = null;
                            CommunicationDefinitionDO def = commDO.getCommunicationDefinition();
                            if (def != null)
                                udfs = def.getUserDefinedFields();
                            resolvedOccurrencePublishState = FlowExportUtilities.resolvePublishState(resolvedOccurrencePublishState, udfs);
                            // check to see if line items are different
                            List audienceList = commDO.getAudienceList();
                            resolvedOccurrencePublishState = FlowExportUtilities.resolvePublishState(resolvedOccurrencePublishState, audienceList, sequenceNumber);

                        }
                        // A communication that still needs a deep publish is never left at state
                        // 0. It is raised to 1 so the occurrence is still published.
                        if (commDO.requiresDeepPublish(sequenceNumber) && resolvedOccurrencePublishState == 0) // in odd case have to probably publish!
                            resolvedOccurrencePublishState = 1;
                        // State 0 means nothing changed, so the flat publish below is skipped. The
                        // state is still written back to the communication.
                        if (resolvedOccurrencePublishState == 0)
                            doThisOne = false;
                    }
                    if (commDO.getCommunicationDefinition() != null)
                        commDO.getCommunicationDefinition().setSelectedResponsesOnly(false);

                    // A forced publish records state 2 only in the communication's per-occurrence
                    // map. The occurrence object keeps its own state.
                    if (forceThisOccurrence)
                        commDO.setPublishState(Integer.valueOf(sequenceNumber), resolvedOccurrencePublishState);
                    else
                    {
                        thisOccurrence.setPublishState(resolvedOccurrencePublishState);
                        commDO.setPublishState(Integer.valueOf(sequenceNumber), resolvedOccurrencePublishState);
                    }
                    if (doThisOne)
                    {
                        // based on whether being directly forced or current -- may have false set, need to reset
                        campDO.setForcePublishAll(trueForcePublishAll);

                        // based on whether being directly forced or current - may have different status than current definition
                        String statusID = thisOccurrence.getStatusId();
                        // set up occurrence ID - unique ID and actual control number

                        String occurrenceId = commDO.getId() + sequenceNumber;
                        // get the occurrence surrogate key
                        Long occurrenceSK = commDO.getSurrogateKeyNbr(sequenceNumber);
                        // The occurrence ID is the communication ID followed by the sequence
                        // number. For example, ID "ABC" with sequence 12 gives "ABC12".
                        String className = commDO.getClass().getName();
                        // Opens the flat object for this occurrence. Values added until
                        // markObjectEnd belong to it.
                        FlowExportUtilities.markObjectStart(className, occurrenceId, publishValues, occurrenceSK, campaignSK, resolvedOccurrencePublishState);
                        // make sure fully flat published before any other SKs issued so that keys will be right
                        buildPublishFlatObject(commDO, exportDOList, sid, publishValues, false, null, null, publishedObjectsIndex, resolvedOccurrencePublishState);
                        // make sure some indicator is set it is not deleted
                        setDeletedFlag(publishValues, false);
                        // export date only if the occurrence has been exported
                        Date exportDate = null;
                        // A null export date is published when the occurrence has not been
                        // exported.
                        if (thisOccurrence.isExported())
                            exportDate = thisOccurrence.getExportDate();
                        FlowExportUtilities.addValueToPublishValues(exportDate, "EXPORT_DTTM", "Date", publishValues);
                        // add in the communication subject type
                        String subjectName = getSubjectName(sid, commDO);
                        FlowExportUtilities.addValueToPublishValues(subjectName, "SUBJECT_TYPE_NM", "String", publishValues);
                        // now campaign Version
                        publishValues.add(_campaignVersionFlowKeyValuePair);
                        // now communication occurrence fields
                        // set occurrence values in publish values map
                        setCommunicationOccurrenceValues(publishValues, sequenceNumber, statusID);
                        // collect response data for publish
                        Double expectedResponseRate = getExpectedResponseRate(commDO);
                        // Both rates go into the occurrence's publish values.
                        Double actualResponseRate = getActualResponseRate(commDO);
                        addResponseRatesToPublishValues(publishValues, expectedResponseRate, actualResponseRate);

                        // attach communication recurrence type to flat object for publish
                        addRecurrenceTypeToPublishValues(commDO, publishValues);
                        addBudgetUnitUsageAmount(commDO, publishValues);
                        addBudgetUnitCostAmount(commDO, publishValues);

                        // handle control groups new style
                        if (collectCampaignCells)
                        {
                            LinkedNodeDO commLinked = null;
                            commLinked = flow.getLinkedNode(commID);
                            List inputNodes = commLinked.getInputNodes();
                            // collect the marketing cells feeding this communication
                            List<MarketingCellNodeDataDO> marketingCells = getMarketingCellNodes(flow, inputNodes);
                            // find all optional dangling hold out cells for these marketing cells, add to cell list
                            List<MarketingCellNodeDataDO> danglers = getFirstCellDanglerHoldOutsFromABSplitNodes(flow, marketingCells);
                            // Dangling hold-out cells are merged in so they are processed like
                            // cells feeding the communication.
                            marketingCells.addAll(danglers);

                            Iterator<MarketingCellNodeDataDO> marketingCellIterator = marketingCells.iterator();
                            while (marketingCellIterator.hasNext())
                            {
                                MarketingCellNodeDataDO marketingCellNodeDataDO = marketingCellIterator.next();
                                String cellID = marketingCellNodeDataDO.getNodeId();
                                // campaignCellIDs spans all communications, so a cell feeding
                                // several communications appears once in the result. It carries
                                // the expected response rate of the first communication that
                                // reached it.
                                if (!campaignCellIDs.contains(cellID))
                                {
                                    campaignCellIDs.add(cellID);
                                    List pair = new ArrayList();
                                    pair.add(marketingCellNodeDataDO);
                                    // include response rate pair
                                    pair.add(new Double(expectedResponseRate.doubleValue()));
                                    campaignCellDataPairs.add(pair);
                                }
                                // hold out code
                                List<CellNodeDataDO> controlGroupMarketingCells = getControlGroupMarketingCells(commDO, campDO, marketingCellNodeDataDO,
                                                                                                                marketingCells, flow);
                                // Control group cells are not checked against campaignCellIDs, so
                                // the same control cell can be added once for each marketing cell
                                // that yields it.
                                for (CellNodeDataDO controlGroupMarketingCell : controlGroupMarketingCells)
                                {
                                    // make sure only new style control cells are added
                                    if (isControlGroupNewStyle(controlGroupMarketingCell))
                                    {
                                        List pair = new ArrayList();
                                        pair.add(controlGroupMarketingCell);
                                        // set expected response rate to "no value"
                                        pair.add(new Double(-1));
                                        campaignCellDataPairs.add(pair);
                                    }
                                }
                                // Prevents the input-node fallback below from collecting this
                                // communication's cells a second time.
                                campaignCellsThisCommCollected = true;
                                campaignCellsThisComm.add(marketingCellNodeDataDO);

                                // publish all control group join objects
                                publishControlGroupMarketingCellJoins(flow, marketingCellNodeDataDO, controlGroupMarketingCells, publishedJoins, publishValues);

                                // set up for champion challenger
                                List<MarketingCellNodeDataDO> challengers = new ArrayList<MarketingCellNodeDataDO>();
                                MarketingCellNodeDataDO championCell = null;

                                // Challenger-challenger membership is checked only when the cell
                                // is not already a champion or challenger cell.
                                boolean isCellFromChampionChallenger = isChampionOrChallengerCell(flow, marketingCellNodeDataDO, true);
                                boolean isCellFromChallengerChalleger = false;
                                if (!isCellFromChampionChallenger)
                                    isCellFromChallengerChalleger = isChallengerChallengerCell(flow, marketingCellNodeDataDO, true);

                                if (isCellFromChampionChallenger || isCellFromChallengerChalleger)
                                {
                                    List<MarketingCellNodeDataDO> siblings = getABTestNodeSiblings(flow, marketingCellNodeDataDO, false, true);
                                    // prune out dangling test split cells
                                    siblings = dropDanglingTestSplitCells(siblings, marketingCells, flow);
                                    if (siblings != null)
                                    {
                                        for (MarketingCellNodeDataDO mcndDO : siblings)
                                        {
                                            // Null sibling entries are skipped.
                                            if (mcndDO == null)
                                                continue;

                                            String sibCellID = mcndDO.getNodeId();
                                            if (!campaignCellIDs.contains(sibCellID))
                                            {
                                                campaignCellIDs.add(sibCellID);
                                                List pair = new ArrayList();
                                                pair.add(mcndDO);
                                                // set response rate to no value
                                                pair.add(new Double(-1));
                                                campaignCellDataPairs.add(pair);
                                            }

                                        }
                                    }

                                    championCell = getChampion(flow, siblings);
                                    challengers = getChallengers(flow, siblings);

                                    // always publish champion challenger joins even if no challengers - may be new champion
                                    publishChampionChallengerJoins(controlGroupMarketingCells, championCell, challengers, publishedJoins, publishValues);
                                }
                            }
                            // campaign cells are collected only once per communication
                            collectCampaignCells = false;
                        }

                        // check for user defined fields
                        boolean forceUDFpublish = !postExecutionPublish;
                        // UDFs are force-published on every publish except a post-execution
                        // publish.
                        if (buildPublishCommunicationUDFs(commDO, sequenceNumber, exportDOList, sid, publishValues, publishedObjectsIndex, forceUDFpublish))
                            updateCommunication = true;
                        // communication and communication occurrence objects, say that deep (important) attributes have been published
                        FlowExportUtilities.markObjectEnd(commDO, publishValues, resolvedOccurrencePublishState);
                        // Marked only after markObjectEnd, so an occurrence counts as deep
                        // published only once its flat object is complete.
                        thisOccurrence.setDeepPublished();
                        // The occurrence is recorded as published on the communication.
                        commDO.setPublished(sequenceNumber);
                        // check to see if need to resave flow
                        if (commDO.getPublishState(sequenceNumber) != initialOccurrencePublishState)
                            updateCommunication = true;
                        // Feeds the package treatment publish and the dummy occurrence checks
                        // below.
                        occurrenceNumbersPublished.add(new Integer(sequenceNumber));
                        doStatusSearch = true;
                        // for any allowed code changes - handle needed processing
                        publishCodeChanges(publishValues, commDO);
                        // if any packages were deleted, delete from commDO
                        if (!isCleanPublish(this, campDO, getPreviousCampStatus()) && (sequenceNumber == forceOccurrenceNumber || sequenceNumber == currentOccurrenceNumber))
                        {
                            // Deleted package keys are published, then removed from the
                            // communication's map.
                            List<Long> deletedPackageSKs = commDO.getDeletedPublishedPackageDOs(sequenceNumber);
                            List<DeletedPackageDO> deletedPackageDOs = publishDeletedCellPackages(publishValues, Integer.valueOf(sequenceNumber), deletedPackageSKs);
                            // purge package from flow
                            commDO.removePublshedPackageSKsFromMap(Integer.valueOf(sequenceNumber), deletedPackageSKs);
                            // The flow is modified only for campaigns that are not read-only.
                            if (!isReadOnlyCampaign(campDO))
                                removePublishedPackageDOsFromFlow(deletedPackageDOs);
                        }
                        // Runs for every deep-published occurrence, whether or not deletes were
                        // processed.
                        commDO.markPackagesPublished(sequenceNumber);
                }
                // reset to field value
                campDO.setForcePublishAll(trueForcePublishAll);
                // if not collected any occurrence
                if (occurrenceNumbersPublished.isEmpty())
                {
                    // May be null when the communication has no used occurrence. The list then
                    // stays empty.
                    Integer currentOccrrence = commDO.getHighestUsedOccurrenceNumber();
                    if (currentOccrrence != null)
                        occurrenceNumbersPublished.add(currentOccrrence);
                }

                // if no campaign cells collected, collect cells from input nodes
                if (!campaignCellsThisCommCollected)
                {
                    LinkedNodeDO commLinked = null;
                    commLinked = flow.getLinkedNode(commID);
                    List inputNodes = commLinked.getInputNodes();
                    Iterator inputIterator = inputNodes.iterator();
                    while (inputIterator.hasNext())
                    {
                        Object next = inputIterator.next();
                        // Null entries and entries that are not NodeDO are skipped.
                        if (next == null || next instanceof NodeDO == false)
                            continue;
                        NodeDO cellNodeDO = (NodeDO) next;
                        if (MarketingCellNodeDataDOHelper.isPotentialCDMMarketingCellNode(cellNodeDO))
                        {
                            String cellID = cellNodeDO.getId();
                            NodeDataDO cellNodeDataDO = null;
                            cellNodeDataDO = flow.getNodeData(cellID);
                            campaignCellsThisComm.add(cellNodeDataDO);
                        }
                    }
                }

                // get any cell optimized allocation info
                CommOptimizeSummaryDO commOptimizeSummary = null;
                // Optimize data is optional. Without it, commOptimizeSummary stays null.
                if (campOptimizeSummary != null)
                    commOptimizeSummary = campOptimizeSummary.getCommOptimizeSummaryDO(commID);


                // Runs for every communication that is not skipped, even when no occurrence was
                // deep published.
                if (buildPublishCellPackageTreatments(campDO, commDO, campaignCellsThisComm, occurrenceNumbersPublished, initialCampaignPublishStatus, sid, flow,
                                                      commOptimizeSummary, publishValues, publishedObjectsIndex, publishedPkgs))
                    updateCommunication = true;

                // if the communication changed, which could mean cell packages changed, need to publish control group treatments to cell package given that changes
                // will have caused new versions of the already published control group treatments, do regardless of user setting
                if (updateCommunication)
                    buildPublishControlCellpackageTreatments(campDO, commDO, campaignCellsThisComm, occurrenceNumbersPublished, 2, sid, flow,
                                                             commOptimizeSummary, publishValues, publishedObjectsIndex, publishedPkgs);
                // collect status objects that require publish and are not yet in the list
                if (doStatusSearch && communicationStatusList != null)
                {
                    CommunicationDefinitionDO def = commDO.getCommunicationDefinition();
                    if (def != null)
                    {
                        List thisStatusList = def.getStatusList();
                        if (thisStatusList != null)
                        {
                            Iterator it = thisStatusList.iterator();
                            while (it.hasNext())
                            {
                                Object next = it.next();
                                if (next == null || next instanceof StatusDO == false)
                                    continue;
                                StatusDO thisStatus = (StatusDO) next;
                                if (thisStatus.requiresPublish())
                                {
                                    // The status list is shared by all communications, so a status
                                    // used by several communications is added only once.
                                    if (!containsStatusObject(communicationStatusList, thisStatus) && isValidStatusId(thisStatus.getId()))
                                    {
                                        communicationStatusList.add(thisStatus);
                                    }
                                    // A status needing publish is marked published even when it is
                                    // already listed or its id is rejected, so it is not collected
                                    // again for a later communication.
                                    thisStatus.setPublished();
                                }
                            }
                        }
                    }
                }
                if (updateCommunication)
                {
                    // Response line items are reset to state 0 before the communication is saved.
                    setResponseLineItemsState(commDO, 0);
                    // make sure all occurrences (including quasi deleted ones covered)
                    if (occurrenceNumbersPublished != null)
                    {
                        // Every recorded occurrence gets an occurrence object, including the
                        // fallback number added when nothing was published.
                        Iterator<Integer> numberIterator = occurrenceNumbersPublished.iterator();
                        while (numberIterator.hasNext())
                        {
                            Integer seqNum = (Integer) numberIterator.next();
                            checkAddDummyOccurence(commDO, sid, seqNum.intValue());
                        }
                    }
                    // only publishing 'selected' response survey objects
                    if (commDO.getCommunicationDefinition() != null)
                        commDO.getCommunicationDefinition().setSelectedResponsesOnly(true);
                    // Selected-responses-only is switched on just around setPublished, as it is
                    // around the deep publish check above.
                    commDO.setPublished(occurrenceNumbersPublished);
                    if (commDO.getCommunicationDefinition() != null)
                        commDO.getCommunicationDefinition().setSelectedResponsesOnly(false);
                    // read-only campaigns are not persisted
                    if (!isReadOnlyCampaign(campDO))
                        flow.updateNode(commDO);
                }
            }
            // finished looping through all comm objects
            publishedPkgs.clear();
        }
        return campaignCellDataPairs;
    }

}
