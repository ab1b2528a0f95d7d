/*
 * Creates a campaign in a business context from a named campaign definition. For the full create
 * operation it also builds the campaign's flow diagram from the request, made of link, combine,
 * marketing-cell and communication nodes. The execute entry points validate the request, log the
 * user in and create and save the campaign through createCampaign. They then apply the campaign
 * brief and schedule, publish or save, and can start count runs. createCampaign caches the open
 * campaign as an artefact; execute rebuilds the same key in its finally block to release the usage
 * count and the user session. If a failure happens after the campaign has an id, execute deletes
 * that campaign before rethrowing.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.operations;

import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignStateMachine;
import com.ralnoro.analytics.crm.cm.client.CampaignStatusTransitionEnum;
import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentReferenceDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.webservices.integration.client.CampaignCountsRunner;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingIntegrationBaseStory;
import com.ralnoro.analytics.crm.webservices.integration.client.cache.Artefact;
import com.ralnoro.analytics.crm.webservices.integration.client.cache.ArtefactCache;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignBriefBudget;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignBriefTreatment;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignBriefType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CampaignRLInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CloseCampaignAndDiagramInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CommunicationInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CreateCampaign;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CreateCampaignInputDataType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CreateCampaignInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CustomDetails;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.InitiateCampaign;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.MarketingCellType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.OperationStatus;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.SetCampaignScheduleInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.TargetNodeType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateCampaignBriefInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.UpdateCampaignStatusInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ValueLabelType;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationLog;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.ResponseCodes;
import com.ralnoro.analytics.crm.webservices.integration.client.services.ProgressLocationHolder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBElement;

public class CreateCampaignOperation extends MarketingIntegrationBaseStory
{

    private final int NUM_OF_CUSTOM_DETAILS = 20;

    public static final String VALIDATE_INITIATECAMAPIGNINPUT = "initiateCampaignInput";

    /**
     * Column positions passed as the last argument of createNode for each kind of node. Links are
     * always added from upstream to downstream, and the values follow that order:
     * inclusion/exclusion link nodes 1, their combine nodes 2 and 3, the population cell and
     * target-cell link nodes 4, per-cell combine nodes 5, marketing cells 6 and the communication
     * 7.
     */
    public static final int COL_COMMUNICATION = 7;
    public static final int COL_MARKETINGCELLS = 6;
    public static final int COL_COMBINETARGETCELLS = 5;
    public static final int COL_MARKETINGPOPULATION = 4;
    public static final int COL_COMBINEINCLUSIONSANDEXCLUSIONS = 3;
    public static final int COL_COMBINEINCLUSIONSOREXCLUSIONS = 2;
    public static final int COL_INCLUSIONSANDEXCLUSIONS = 1;

    /**
     * Decides which label goes into the "linked cell not found" error in createLinkNode. Only
     * EXCLUSION sets the exclude flag on the resulting link node.
     */
    public static enum NodeLinkType {
        INCLUSION, EXCLUSION, TARGETCELL
    };

    /**
     * INITIATECAMAPIGN creates the campaign from its definition only. CREATECAMPAIGN also
     * validates the communication and marketing cells and builds the diagram nodes in
     * createCampaign.
     */
    public static enum OperationType {
        INITIATECAMAPIGN, CREATECAMPAIGN
    };

    /**
     * Wraps the initiate request into a CreateCampaign that has only the campaign part, then runs
     * the shared flow. In that flow the communication, inclusions, exclusions and marketing cells
     * are absent, so no diagram nodes are built.
     */
    public OperationStatus execute(InitiateCampaign initiateCampaignInput) throws MarketingExceptionHolder
    {
        CreateCampaign input = createInput(initiateCampaignInput);
        OperationStatus os = execute(input, OperationType.INITIATECAMAPIGN);
        return os;
    }

    /**
     * Runs validation, login, definition lookup, campaign creation, brief and schedule update,
     * publish or save, and the optional count run, in that order. Any exception from the creation
     * steps is turned into a MarketingExceptionHolder. The catch block releases cached artefacts
     * and deletes the campaign if one was created, and the finally block releases the user
     * artefact and closes the session unless counts are still running asynchronously. On success
     * the returned status carries the campaign code and, when counts ran, the creation date.
     */
    public OperationStatus execute(CreateCampaign createCampaign, OperationType operationType)
                    throws MarketingExceptionHolder
    {
        logMethodEntry();

        CreateCampaignInputType createCampaignInput = createCampaign.getCreateCampaignInput();

        CreateCampaignInputDataType createCampaignInputData = createCampaignInput.getCreateCampaignInputData();

        CampaignInputType camp = createCampaignInputData.getCampaign();
        String businessContextName = camp.getBusinessContextName();
        String folder = camp.getFolder();

        String campaignName = camp.getCampaignName();
        String strCampaignDefinition = camp.getCampaignDefinitionName();

        boolean publish = isTrue(camp.isPublish());

        boolean runAsync = MarketingIntegrationHelper.getBoolean(camp.isRunAsync());
        boolean runCounts = MarketingIntegrationHelper.getBoolean(camp.isRunCounts());
        boolean runAllLinkNodes = MarketingIntegrationHelper.getBoolean(camp.isRunAllLinkNodesOnExecution());
        boolean runAllNodesOnCommunicationExecution = MarketingIntegrationHelper
                        .getBoolean(camp.isRunAllNodesOnCommunicationExecution());

        boolean runAllNodes = MarketingIntegrationHelper.getBoolean(camp.isRunAllNodesOnExecution());

        CloseCampaignAndDiagramInputType closeCampaignAndDiagramInputType = new CloseCampaignAndDiagramInputType();
        closeCampaignAndDiagramInputType.setBusinessContextName(businessContextName);
        closeCampaignAndDiagramInputType.setCampaignDiagramPairName(campaignName);
        closeCampaignAndDiagramInputType.setFolder(folder);

        FolderDO folderDO = null;

        // These stay null until the matching step succeeds. The catch and finally blocks test
        // campaignId to decide whether a campaign exists to delete and whether its artefact key
        // must be released.
        String campaignId = null;
        String flowId = null;
        String bcRootDataFolderPath = null;
        String campaignCode = null;
        Date dateCreated = null;

        MAUser mauser = null;
        // Set to true once the session no longer needs closing here, either because an async count
        // run was started or because the release in the finally block completed.
        boolean userClosed = false;
        try
        {
            // Validate input parameters
            validateCreateCampaignInput(createCampaignInput, operationType);

            // The login must come first because folder validation, definition lookup and every
            // later call need the logged-in user and its session.
            mauser = loginAndSwitchBusinessContextByName(businessContextName);

            // Validate folder parameter
            folderDO = validateFolderParameter(mauser, folder, businessContextName);

            // The definition folder is an optional JAXB element; when the element is absent, a
            // null folder is passed to the definition lookup.
            JAXBElement<String> JAXBcampaignDefinitionFolder = camp.getCampaignDefinitionFolder();
            String campaignDefinitionFolder = JAXBcampaignDefinitionFolder == null ? null : JAXBcampaignDefinitionFolder
                            .getValue();

            // The lookup result is cast through Object because getDefinition's declared return
            // type is not CampaignDefinitionDO.
            CampaignDefinitionDO campDef = (CampaignDefinitionDO) (Object) getDefinition(mauser,
                            strCampaignDefinition, campaignDefinitionFolder, businessContextName, true);
            String flowType = null;
            if (null != campDef)
            {
                flowType = campDef.getFlowType();
            }

            // A missing definition and a definition whose flow type is not "maFlow" both raise the
            // same "campaign definition not found" user error. Both happen before anything is
            // created, so the catch block has no campaign to delete.
            if (null == campDef || !"maFlow".equals(flowType))
            {
                Object[] args = { strCampaignDefinition };
                String errorTxt = MarketingIntegrationResources.getResource(
                                "Validation.CampaignDefinitionNotFound.fmt", args);
                UserException ae = new UserException(errorTxt);
                MarketingExceptionHolder meh = getMarketingExceptionHolder(ae);
                throw meh;
            }

            // The root data folder path is used to resolve the folder names of linked cells and to
            // build the folder part of artefact cache keys.
            bcRootDataFolderPath = MarketingIntegrationHelper.getBCRootDataFolderPath(mauser, businessContextName);

            List<String> viewGroup = camp.getViewGroup();
            List<String> editGroup = camp.getEditGroup();

            CommunicationInputType communication = createCampaignInputData.getCommunication();
            List<TargetNodeType> inclusions = createCampaignInputData.getInclusions();
            List<TargetNodeType> exclusions = createCampaignInputData.getExclusions();
            List<MarketingCellType> marketingCells = createCampaignInputData.getMarketingCell();

            // Any exception from here on, checked or unchecked, is converted to a
            // MarketingExceptionHolder, so the outer catch cleanup runs for every failure after
            // the campaign exists.
            try
            {
                CampaignInterface ci = createCampaign(operationType, mauser, campDef, null, folderDO, campaignName,
                                folder, communication, camp, bcRootDataFolderPath, viewGroup, editGroup, publish,
                                inclusions, exclusions, marketingCells, runAllLinkNodes,
                                runAllNodesOnCommunicationExecution, runAllNodes, businessContextName);

                // campaignId is captured straight after creation so that a failure in the brief,
                // schedule, publish or counts steps still leads to deleting the new campaign.
                campaignId = ci.getCampRefData().getId();

                // The brief's treatment list starts as the campaign-level treatments. Treatments
                // named on marketing cells are then merged in, so the brief also lists every
                // treatment the diagram assigns to a cell.
                UpdateCampaignBriefInputType updateCampaignBriefInput = createUpdateCampaignBriefInputType(createCampaignInput);
                updateCampaignBriefInput = mergeCommunicationTreatments(updateCampaignBriefInput, marketingCells);

                OperationStatus ret = updateCampaignBrief(updateCampaignBriefInput, mauser, ci);

                SetCampaignScheduleInputType setCampaignScheduleInput = createSetCampaignScheduleInputType(createCampaignInput);
                if (null != setCampaignScheduleInput)
                {
                    ret = setCampaignSchedule(setCampaignScheduleInput, mauser, ci);
                }

                // Publishing goes through PublishOperation; otherwise the campaign is saved as it
                // is. Either way this happens after the brief and schedule changes so that those
                // changes are included.
                if (publish)
                {
                    PublishOperation.publishCampaign(ci, false);
                }
                else
                {
                    ci.saveCampaign(null);
                }

                // The code and creation date are read after save or publish, so they reflect what
                // was stored.
                campaignCode = ci.getCampRefData().getCode();
                dateCreated = ci.getCampRefData().getDateCreated();

                // The counts request identifies the campaign by business context, name and folder,
                // the same triple used to create it.
                if (runCounts)
                {
                    CampaignRLInputType campaignRL = new CampaignRLInputType();
                    campaignRL.setBusinessContextName(businessContextName);
                    campaignRL.setCampaignName(campaignName);
                    campaignRL.setFolder(folder);

                    CampaignCountsRunner runner = new CampaignCountsRunner();
                    runner.updateCounts(mauser, getCiJavaSessionHolderId(), ci, campaignRL, runAsync);

                    // Marking the session as closed makes the finally block skip the artefact
                    // release and session close. The session therefore stays open after this
                    // method returns while the counts run asynchronously.
                    if (runAsync)
                    {
                        userClosed = true;
                    }
                }
            }
            catch (Exception e)
            {
                MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
                throw meh;
            }
        }
        catch (MarketingExceptionHolder meh)
        {
            // Cleanup on failure: decrement the usage counts of the artefacts this request
            // touched, except the user artefact key, which the finally block releases.
            List<String> artefactsInCache = getArtefactsToRemove(mauser, campaignId, flowId, folder,
                            bcRootDataFolderPath);

            String key = MarketingIntegrationHelper.getUserArtefactKey(mauser);
            artefactsInCache.remove(key);
            ArtefactCache.decrementUsageCount(artefactsInCache);
            // A campaign id means createCampaign got far enough to save a campaign, so that
            // campaign is deleted to avoid leaving a half-built one behind.
            if (null != campaignId)
            {
                MarketingIntegrationLog.logWarn("Deleting campaign because the CreateCampaignAndSisterDiagram web service failed");

                SID sid = mauser.getSessionId();
                try
                {
                    CampaignManagerInterface campMgr = CampaignManagerFactory
                                    .getInstance().getBusinessInterfaceImpl(mauser);
                    campMgr.deleteCampaign(sid, campaignId, folderDO);
                }
                catch (RemoteException e)
                {
                    MarketingIntegrationLog.logError("Deleting campaign failed with exception " + e.getMessage());
                    throw meh;
                }
                catch (ApplicationException e)
                {
                    MarketingIntegrationLog.logError("Deleting campaign failed with exception " + e.getMessage());
                    throw meh;
                }

            }

            throw meh;
        }
        finally
        {
            // Runs on success and failure alike, except after an async count run. It releases the
            // user artefact and, when a campaign was created, the campaign artefact under the key
            // createCampaign used for ArtefactCache.put.
            if (!userClosed)
            {

                try
                {
                    List<String> artefactsInCache = new ArrayList<String>();
                    String key = MarketingIntegrationHelper.getUserArtefactKey(mauser);
                    if (null != key)
                    {
                        artefactsInCache.add(key);
                    }
                    if (null != campaignId)
                    {
                        // The root path is recomputed because an earlier failure may have left
                        // bcRootDataFolderPath null.
                        bcRootDataFolderPath = MarketingIntegrationHelper.getBCRootDataFolderPath(mauser,
                                        businessContextName);
                        String folderPath = processFolderParameter(folder, bcRootDataFolderPath).getFullPathName();
                        key = buildArtefactKey("campaign", mauser.getUserId(), campaignId, folderPath,
                                        false);

                        artefactsInCache.add(key);
                    }

                    // If this release throws, userClosed stays false and the inner finally closes
                    // the session directly, so the session is not left open.
                    decrementUsageCountAndCloseAnyOneTimeLogOn(artefactsInCache, mauser);
                    userClosed = true;

                }
                finally
                {
                    if (!userClosed)
                    {
                        closeUserSession(mauser, getCiJavaSessionHolderId());
                    }

                }
            }

            logMethodExit();
        }

        // The status text says counts are still running only when counts were requested in async
        // mode; a synchronous count run reports plain completion.
        OperationStatus os = new OperationStatus();
        String successTxt = (runCounts && runAsync) ? MarketingIntegrationResources
                        .getResource("Status.Complete.CountsRunning.txt") : MarketingIntegrationResources
                        .getResource("Status.Complete.txt");
        os.setStatusText(successTxt);
        os.setStatus(ResponseCodes.STATUS_WS_SUCCESSFUL);
        // The extra text always gets two entries: the campaign code first, then the creation date
        // or a single space.
        os.getExtraText().add(campaignCode);
        String strDateCreated = " ";
        // Example: with runCounts true and a creation date set, the date is formatted in the
        // server's default locale in MEDIUM style. Without runCounts, the second entry stays " ".
        if (runCounts && null != dateCreated)
        {
            DateFormat instance = SimpleDateFormat.getDateInstance(SimpleDateFormat.MEDIUM);
            strDateCreated = instance.format(dateCreated);
        }
        os.getExtraText().add(strDateCreated);
        return os;
    }

    /**
     * Treatments are keyed by folder name followed by treatment name. Each cell treatment whose
     * key is not yet in the brief is appended to the brief's own list, which is changed in place,
     * and the same object is returned. Example: brief [F1/T1] and cells with [F1/T1, F2/T2] and
     * [F2/T2] give brief [F1/T1, F2/T2].
     */
    private UpdateCampaignBriefInputType mergeCommunicationTreatments(
                    UpdateCampaignBriefInputType updateCampaignBriefInput, List<MarketingCellType> marketingCells)
    {
        CampaignBriefType campaignBrief = updateCampaignBriefInput.getCampaignBrief();
        List<CampaignBriefTreatment> campaignTreatmentUniverse = campaignBrief.getTreatment();
        Map<String, CampaignBriefTreatment> campaignTreatmentUniverseMap = new HashMap<String, CampaignBriefTreatment>();
        if (null != campaignTreatmentUniverse)
        {
            for (CampaignBriefTreatment campaignTreatment : campaignTreatmentUniverse)
            {
                campaignTreatmentUniverseMap.put(
                                campaignTreatment.getTreatmentFolder() + campaignTreatment.getTreatmentName(),
                                campaignTreatment);
            }
        }

        if (null != marketingCells)
        {
            for (MarketingCellType marketingCell : marketingCells)
            {
                List<CampaignBriefTreatment> treatments = marketingCell.getTreatment();
                if (null != treatments)
                {
                    for (CampaignBriefTreatment treatment : treatments)
                    {
                        // A key already in the map means the treatment is in the brief already,
                        // either from the campaign or from an earlier cell, so duplicates across
                        // cells are added once.
                        if (campaignTreatmentUniverseMap.get(treatment.getTreatmentFolder()
                                        + treatment.getTreatmentName()) != null)
                        {
                            continue;
                        }
                        // The map is updated together with the list so that a later cell naming
                        // the same treatment is skipped.
                        campaignTreatmentUniverse.add(treatment);
                        campaignTreatmentUniverseMap.put(treatment.getTreatmentFolder()
                                        + treatment.getTreatmentName(), treatment);
                    }
                }
            }
        }

        return updateCampaignBriefInput;
    }

    /**
     * Delegates to SetCampaignSchedule with a fresh progress holder, reusing the already open
     * campaign and user instead of reopening them by name.
     */
    private OperationStatus setCampaignSchedule(SetCampaignScheduleInputType setCampaignScheduleInput, MAUser mauser,
                    CampaignInterface campaign) throws MarketingExceptionHolder
    {
        logMethodEntry(5);

        SetCampaignSchedule operation = new SetCampaignSchedule();
        ProgressLocationHolder locationHolder = new ProgressLocationHolder();
        boolean useExistingOpenObjects = true; // the campaign is open already
        OperationStatus ret = operation.execute(locationHolder, setCampaignScheduleInput, mauser, campaign,
                        useExistingOpenObjects);

        logMethodExit(5);
        return ret;
    }

    /**
     * Copies the campaign's identity fields (context, name, folder) and its schedule setting into
     * a schedule request that setCampaignSchedule applies to the open campaign.
     */
    private SetCampaignScheduleInputType createSetCampaignScheduleInputType(
                    CreateCampaignInputType createCampaignInput)
    {
        SetCampaignScheduleInputType ret = new SetCampaignScheduleInputType();
        CampaignInputType campaign = createCampaignInput.getCreateCampaignInputData().getCampaign();

        ret.setBusinessContextName(campaign.getBusinessContextName());
        ret.setCampaignName(campaign.getCampaignName());
        ret.setFolder(campaign.getFolder());
        ret.setCampaignScheduleSetting(campaign.getCampaignScheduleSetting());

        return ret;
    }

    /**
     * Returns null when no campaign status was requested, null or empty alike. Otherwise it builds
     * a status request for the same campaign identity.
     */
    private UpdateCampaignStatusInputType createUpdateCampaignStatusInputType(
                    CreateCampaignInputType createCampaignInput)
    {
        logMethodEntry(5);

        CampaignInputType camp = createCampaignInput.getCreateCampaignInputData().getCampaign();
        String campaignStatus = camp.getCampaignStatus();

        if (null == campaignStatus || campaignStatus.equals(""))
        {
            return null;
        }

        UpdateCampaignStatusInputType updateCampaignStatusInput = new UpdateCampaignStatusInputType();
        updateCampaignStatusInput.setBusinessContextName(camp.getBusinessContextName());
        updateCampaignStatusInput.setCampaignName(camp.getCampaignName());
        updateCampaignStatusInput.setCampaignStatus(campaignStatus);
        updateCampaignStatusInput.setFolder(camp.getFolder());

        logMethodExit(5);
        return updateCampaignStatusInput;

    }

    /**
     * Builds an update-brief request addressed by business context, name and folder, with its
     * brief built by createCampaignBrief from the campaign input.
     */
    private UpdateCampaignBriefInputType
                    createUpdateCampaignBriefInputType(CreateCampaignInputType createCampaignInput)
                                    throws MarketingExceptionHolder
    {
        logMethodEntry(5);

        UpdateCampaignBriefInputType updateCampaignBriefInput = new UpdateCampaignBriefInputType();
        CampaignInputType camp = createCampaignInput.getCreateCampaignInputData().getCampaign();

        updateCampaignBriefInput.setBusinessContextName(camp.getBusinessContextName());

        CampaignBriefType value = createCampaignBrief(createCampaignInput);
        updateCampaignBriefInput.setCampaignBrief(value);

        updateCampaignBriefInput.setCampaignName(camp.getCampaignName());
        updateCampaignBriefInput.setFolder(camp.getFolder());

        logMethodExit(5);
        return updateCampaignBriefInput;
    }

    /**
     * Fills the brief with budget, code, description, status, custom details and campaign-level
     * treatments. Cell treatments are added later by mergeCommunicationTreatments.
     */
    private CampaignBriefType createCampaignBrief(CreateCampaignInputType createCampaignInput)
                    throws MarketingExceptionHolder
    {
        CampaignBriefType campaignBrief = new CampaignBriefType();
        CampaignInputType camp = createCampaignInput.getCreateCampaignInputData().getCampaign();

        CampaignBriefBudget value = createCampaignBriefBudget(createCampaignInput);
        campaignBrief.setBudget(value);

        campaignBrief.setCampaignCode(camp.getCampaignCode());
        campaignBrief.setCampaignDescription(camp.getCampaignDescription());

        campaignBrief.setCampaignStatus(camp.getCampaignStatus());

        // A null custom-details or treatment list means none were supplied, and the brief lists
        // are left as created.
        List<CustomDetails> customDetails = camp.getCustomDetails();
        if (null != customDetails)
        {
            campaignBrief.getCustomDetails().addAll(customDetails);
        }
        List<CampaignBriefTreatment> treatments = createCampaignInput.getCreateCampaignInputData().getCampaign()
                        .getTreatment();
        if (null != treatments)
        {
            campaignBrief.getTreatment().addAll(treatments);
        }

        return campaignBrief;
    }

    /**
     * Reads the numbered custom field j of the given type from campOrComm by reflection. Example:
     * type "Boolean" and j 3 look up getBooleanValueName3 and isBooleanValueValue3; type
     * "LabeledString" also looks up getLabeledStringValueLabel3. A missing getter is rethrown as a
     * MarketingExceptionHolder. The result is null when the name comes back null or empty.
     */
    private CustomDetails getCustomDetails(Object campOrComm, String type, int cicdtype, int j)
                    throws MarketingExceptionHolder
    {
        CustomDetails cd = null;

        Class cls = campOrComm.getClass();

        String nameGetter = "get" + type + "ValueName" + j;

        // Boolean values use an "is" getter, following the JavaBeans naming for boolean
        // properties; every other type uses "get".
        String valuePrefix = (type.equalsIgnoreCase("Boolean")) ? "is" : "get";
        String valueGetter = valuePrefix + type + "ValueValue" + j;
        String labelGetter = "get" + type + "ValueLabel" + j;

        String name = null;
        Object value = null;
        String label = null;

        Method nameGetterMethod = null;
        Method valueGetterMethod = null;
        Method labelGetterMethod = null;

        try
        {
            nameGetterMethod = cls.getMethod(nameGetter, (Class[]) null);
            valueGetterMethod = cls.getMethod(valueGetter, (Class[]) null);
            // Only the LabeledString type has a label getter; for other types the label stays null
            // in the ValueLabelType.
            if (type.equals("LabeledString"))
                labelGetterMethod = cls.getMethod(labelGetter, (Class[]) null);
        }
        catch (NoSuchMethodException e)
        {
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        }

        try
        {
            name = (String) nameGetterMethod.invoke(campOrComm, (Object[]) null);
            value = valueGetterMethod.invoke(campOrComm, (Object[]) null);
            if (null != labelGetterMethod)
            {
                label = (String) labelGetterMethod.invoke(campOrComm, (Object[]) null);
            }
        }
        catch (IllegalArgumentException e)
        {
            getMarketingExceptionHolder(e);
        }
        catch (IllegalAccessException e)
        {
            getMarketingExceptionHolder(e);
        }
        catch (InvocationTargetException e)
        {
            getMarketingExceptionHolder(e);
        }

        // The numeric cicdtype becomes the custom field type, and the value is stored through
        // toString, so a null value stays null rather than becoming the text "null".
        if (null != name && !name.equals(""))
        {
            cd = new CustomDetails();
            cd.setCustomFieldName(name);
            cd.setCustomFieldType(BigInteger.valueOf(cicdtype));

            ValueLabelType valueLabelType = new ValueLabelType();
            valueLabelType.setLabel(label);
            valueLabelType.setValue(value == null ? null : value.toString());
            cd.getCustomFieldValue().add(valueLabelType);
        }

        return cd;
    }

    /**
     * Copies the campaign's minimum and maximum budget and offer counts into the brief budget as
     * they are, with no unit conversion; absent values stay null.
     */
    private CampaignBriefBudget createCampaignBriefBudget(CreateCampaignInputType createCampaignInput)
    {
        CampaignInputType camp = createCampaignInput.getCreateCampaignInputData().getCampaign();

        CampaignBriefBudget campaignBriefBudget = new CampaignBriefBudget();
        BigDecimal minBudgetCent = camp.getMinBudgetCent();
        BigInteger minNumOffers = camp.getMinNumOffers();
        BigDecimal maxBudgetCent = camp.getMaxBudgetCent();
        BigInteger maxNumOffers = camp.getMaxNumOffers();

        campaignBriefBudget.setMinBudget(minBudgetCent);
        campaignBriefBudget.setMinOffers(minNumOffers);
        campaignBriefBudget.setMaxBudget(maxBudgetCent);
        campaignBriefBudget.setMaxOffers(maxNumOffers);

        return campaignBriefBudget;
    }

    /**
     * Delegates to UpdateCampaignBrief, reusing the open campaign and user so that the brief
     * applies to the in-memory campaign that execute later saves or publishes.
     */
    private OperationStatus updateCampaignBrief(UpdateCampaignBriefInputType updateCampaignBriefInput, MAUser mauser,
                    CampaignInterface campaign) throws MarketingExceptionHolder
    {
        logMethodEntry(5);

        UpdateCampaignBrief operation = new UpdateCampaignBrief();
        boolean useExistingOpenObjects = true;
        OperationStatus ret = operation.execute(updateCampaignBriefInput, mauser, campaign, useExistingOpenObjects);

        logMethodExit(5);
        return ret;
    }

    /**
     * Delegates to UpdateCampaignStatus on the open campaign, in the same way as
     * updateCampaignBrief.
     */
    private OperationStatus updateCampaignStatus(UpdateCampaignStatusInputType updateCampaignStatusInput, MAUser mauser,
                    CampaignInterface campaign) throws MarketingExceptionHolder
    {
        logMethodEntry(5);

        UpdateCampaignStatus operation = new UpdateCampaignStatus();
        boolean useExistingOpenObjects = true;
        OperationStatus ret = operation.execute(updateCampaignStatusInput, mauser, campaign, useExistingOpenObjects);

        logMethodExit(5);
        return ret;
    }

    /**
     * Checks the request before any login or creation, so invalid input raises an error before
     * anything needs cleaning up. The campaign-level name, definition, budget and offer checks
     * apply to both operation types. The communication and marketing-cell checks apply only to
     * CREATECAMPAIGN.
     */
    private void validateCreateCampaignInput(CreateCampaignInputType createCampaignInput,
                    OperationType operationType) throws MarketingExceptionHolder
    {
        logMethodEntry(5);
        CampaignInputType camp = createCampaignInput.getCreateCampaignInputData().getCampaign();

        String businessContextName = camp.getBusinessContextName();
        String folder = camp.getFolder();

        String campaignName = camp.getCampaignName();
        String campaignDefName = camp.getCampaignDefinitionName();
        List<String> viewGroup = camp.getViewGroup();
        List<String> editGroup = camp.getEditGroup();

        // Edit and view groups are validated, but neither is required to be present.
        boolean atLeastOneRequired = false;
        this.validateGroupParameters(editGroup, viewGroup, atLeastOneRequired);

        validateBusinessContextName(businessContextName);

        validateMandatoryParameter(campaignName, "Campaign Name");
        validateIsValidCIName(campaignName, "Campaign Name");

        validateMandatoryParameter(campaignDefName, "Campaign Definition");

        // Only the full create builds a communication node and cells, so only it requires a
        // communication with a name and a definition, and at least one marketing cell.
        if (operationType == OperationType.CREATECAMPAIGN)
        {
            CommunicationInputType communication = createCampaignInput.getCreateCampaignInputData().getCommunication();
            validateMandatoryParameter(communication, "Communication");
            if (null != communication)
            {
                String commName = communication.getCommunicationName();
                validateMandatoryParameter(commName, "Communication Name");
                validateIsValidCIName(commName, "Communication Name");

                String commDefName = communication.getCommunicationDefinitionName();
                validateMandatoryParameter(commDefName, "Communication Definition");

                Double doubleMinBudget = MarketingIntegrationHelper.getDouble(communication.getMinBudgetCent());
                Double doubleMaxBudget = MarketingIntegrationHelper.getDouble(communication.getMaxBudgetCent());
                // The budget pair is compared only when both ends are given; a single bound
                // passes.
                if (doubleMinBudget != null && doubleMaxBudget != null)
                {
                    if (!MarketingIntegrationHelper.validateALessThanB(doubleMinBudget, doubleMaxBudget))
                    {
                        throw getMarketingExceptionHolder("Validation.CommunicationBudgetInvalid.txt");
                    }
                }

                // Offer counts are later read with getInt in createCommunicationNode, so they must
                // fit in an int. Example: 3000000000 exceeds 2147483647 and is rejected with
                // BiggerThanInteger before any lower-bound check.
                Long longMinNumOffers = MarketingIntegrationHelper.getLong(communication.getMinNumOffers());
                Long longMaxNumOffers = MarketingIntegrationHelper.getLong(communication.getMaxNumOffers());

                if (null != longMinNumOffers && longMinNumOffers > Integer.MAX_VALUE)
                {
                    Object[] args = { "MinNumOffers", Integer.MAX_VALUE };
                    throw getMarketingExceptionHolder("Validation.BiggerThanInteger.fmt", args);
                }

                if (null != longMaxNumOffers && longMaxNumOffers > Integer.MAX_VALUE)
                {
                    Object[] args = { "MaxNumOffers", Integer.MAX_VALUE };
                    throw getMarketingExceptionHolder("Validation.BiggerThanInteger.fmt", args);
                }

                if (null != longMinNumOffers && longMinNumOffers < 0)
                {
                    Object[] args = { "MinNumOffers" };
                    throw getMarketingExceptionHolder("Validation.LessThanZero.fmt", args);
                }

                if (null != longMaxNumOffers && longMaxNumOffers < 0)
                {
                    Object[] args = { "MaxNumOffers", Integer.MAX_VALUE };
                    throw getMarketingExceptionHolder("Validation.LessThanZero.fmt", args);
                }

                // At communication level the range checks run before the min/max comparison, so an
                // out-of-range value is reported as a range error first.
                if ((null != longMinNumOffers) && (null != longMaxNumOffers))
                {
                    if (!MarketingIntegrationHelper.validateALessThanB(longMinNumOffers, longMaxNumOffers))
                    {
                        throw getMarketingExceptionHolder("Validation.CommunicationOffersInvalid.txt");
                    }
                }

            }

            List<MarketingCellType> marketingCells = createCampaignInput.getCreateCampaignInputData().getMarketingCell();
            // An absent list and an empty list both go to the mandatory check, so a full create
            // without marketing cells fails here.
            if (null == marketingCells || marketingCells.size() == 0)
            {
                validateMandatoryParameter(marketingCells, "Marketing Cells");
            }
        }
        // These campaign-level checks run for both operation types. Here the min/max comparison
        // runs before the range checks, the reverse of the communication-level order.
        CampaignInputType campaign = createCampaignInput.getCreateCampaignInputData().getCampaign();
        Double doubleMinBudget = MarketingIntegrationHelper.getDouble(campaign.getMinBudgetCent());
        Double doubleMaxBudget = MarketingIntegrationHelper.getDouble(campaign.getMaxBudgetCent());
        if (null != doubleMinBudget && null != doubleMaxBudget)
        {
            if (!MarketingIntegrationHelper.validateALessThanB(doubleMinBudget, doubleMaxBudget))
            {
                throw getMarketingExceptionHolder("Validation.CampaignBudgetInvalid.txt");
            }
        }

        Long longMinNumOffers = MarketingIntegrationHelper.getLong(campaign.getMinNumOffers());
        Long longMaxNumOffers = MarketingIntegrationHelper.getLong(campaign.getMaxNumOffers());
        if (null != longMinNumOffers && null != longMaxNumOffers)
        {
            if (!MarketingIntegrationHelper.validateALessThanB(longMinNumOffers, longMaxNumOffers))
            {
                throw getMarketingExceptionHolder("Validation.CampaignOffersInvalid.txt");
            }

        }

        if (null != longMinNumOffers && longMinNumOffers > Integer.MAX_VALUE)
        {
            Object[] args = { "MinNumOffers", Integer.MAX_VALUE };
            throw getMarketingExceptionHolder("Validation.BiggerThanInteger.fmt", args);
        }

        if (null != longMaxNumOffers && longMaxNumOffers > Integer.MAX_VALUE)
        {
            Object[] args = { "MaxNumOffers", Integer.MAX_VALUE };
            throw getMarketingExceptionHolder("Validation.BiggerThanInteger.fmt", args);
        }

        if (null != longMinNumOffers && longMinNumOffers < 0)
        {
            Object[] args = { "MinNumOffers" };
            throw getMarketingExceptionHolder("Validation.LessThanZero.fmt", args);
        }

        if (null != longMaxNumOffers && longMaxNumOffers < 0)
        {
            Object[] args = { "MaxNumOffers", Integer.MAX_VALUE };
            throw getMarketingExceptionHolder("Validation.LessThanZero.fmt", args);
        }

        logMethodExit(5);

    }

    /**
     * Creates the campaign from its definition, sets the flow execution flags and the start and
     * end dates, and for CREATECAMPAIGN builds the diagram nodes and saves. It then sets
     * permissions, saves again and puts the open campaign into ArtefactCache under the key execute
     * later releases. Every exception is rethrown as a MarketingExceptionHolder.
     */
    private CampaignInterface createCampaign(OperationType operationType, MAUser mauser, CampaignDefinitionDO campDef,
                    String defaultCampaignCommDefinition, FolderDO folderDO, String campaignName, String folder,
                    CommunicationInputType communication, CampaignInputType camp, String bcRootDataFolderPath,
                    List<String> viewGroup, List<String> editGroup, boolean publish,
                    List<TargetNodeType> inclusions, List<TargetNodeType> exclusions,
                    List<MarketingCellType> marketingCells, boolean runAllLinkNodes,
                    boolean runAllNodesOnCommunicationExecution, boolean runAllNodes, String businessContextName)
                    throws MarketingExceptionHolder
    {
        logMethodEntry(5);
        try
        {
            CampaignInterface campaign = createCampaignFromDefinition(mauser, campDef, folderDO, campaignName);

            FlowInterface flow = campaign.getFlow();
            FlowDO flowDO = flow.getFlowDO();

            // The three request flags are copied onto the flow's data object, and it is written
            // back through setFlowDO so the flow uses the changed copy.
            flowDO.setCellsDynamicWhenRefdByLink(runAllLinkNodes);
            flowDO.setCommDynamicForExecuteComm(runAllNodesOnCommunicationExecution);
            flowDO.setForceExecutionAllSQLNodes(runAllNodes);

            flow.setFlowDO(flowDO);

            CampaignDO campaignDO = campaign.getCampRefData();
            // Start and end dates are converted from XML calendars using the user's context. The
            // same dates are also copied onto the campaign schedule when one exists.
            Date startDate = MarketingIntegrationHelper.getDateFromXMLGregorianCalendar(mauser, camp.getStartDate());
            campaignDO.setStartDate(startDate);
            Date endDate = MarketingIntegrationHelper.getDateFromXMLGregorianCalendar(mauser, camp.getEndDate());
            campaignDO.setEndDate(endDate);

            ScheduleDO schedule = campaignDO.getSchedule();
            if (null != schedule)
            {
                schedule.setStartDate(startDate);
                schedule.setEndDate(endDate);
                campaignDO.setSchedule(schedule);
            }

            // The diagram is built in dependency order: the communication and the cell nodes
            // first, then the population cell. The population cell needs the combine node ids that
            // the cell step returns.
            if (operationType == OperationType.CREATECAMPAIGN)
            {
                SID sid = mauser.getSessionId();

                int numInclusions = 0;
                int numExclusions = 0;

                if (null != inclusions)
                {
                    numInclusions = inclusions.size();
                }

                if (null != exclusions)
                {
                    numExclusions = exclusions.size();
                }

                List<CommunicationInputType> communications = new ArrayList<CommunicationInputType>();
                if (null != communication)
                {
                    communications.add(communication);
                }

                // Example: 2 inclusions and 0 exclusions give true, so target cells are fed
                // through combine nodes and a population cell. With no inclusions or exclusions, a
                // single target cell links straight to its marketing cell.
                boolean marketingPopulationCellExists = ((numInclusions + numExclusions) > 0);

                List<String> nodesIdsToLinkToMarketingPopulationCell = createCellAndCommunicationNodes(flow, mauser,
                                marketingCells, communication, false, bcRootDataFolderPath,
                                defaultCampaignCommDefinition, numInclusions, marketingPopulationCellExists,
                                businessContextName);

                boolean adjustMarketingCellypos = false;

                if (marketingPopulationCellExists)
                {
                    createMarketingPopulationCell(flow, mauser, inclusions, exclusions, bcRootDataFolderPath,
                                    nodesIdsToLinkToMarketingPopulationCell, adjustMarketingCellypos);
                }

                // Permissions are applied after all nodes exist and before the first save of the
                // built diagram.
                updatePermissions(mauser, flow, editGroup, viewGroup);

                campaign.saveCampaign();
            }
            // Permissions are applied and the campaign saved for both operation types, so an
            // initiated campaign without a diagram also gets its groups.
            FlowInterface campaignflowInterface = campaign.getFlow();
            updatePermissions(mauser, campaignflowInterface, editGroup, viewGroup);

            campaign.saveCampaign(null);

            // The key parts (type "campaign", user id, campaign id, folder path, false) must stay
            // identical to the key rebuilt in execute's finally block; otherwise that release
            // would not find this cache entry.
            String folderPath = processFolderParameter(folder, bcRootDataFolderPath).getFullPathName();
            String campaignId = campaign.getCampRefData().getId();

            String key = buildArtefactKey("campaign", mauser.getUserId(), campaignId, folderPath, false);
            // The cached artefact stores the user id and the password after it passes through
            // scramble, joined by a slash, together with the open campaign.
            String scrambledPassword = MarketingIntegrationHelper.scramble(mauser.getPassword());
            String mauserIdPassword = mauser.getUserId() + "/" + scrambledPassword;
            Artefact artefact = new Artefact(campaign, campaignId, campaign.getCampRefData().getName(), folderPath,
                            "campaign", false, mauser.getUserName(), mauser.getUserId(),
                            mauserIdPassword, key);

            ArtefactCache.put(key, artefact, mauser);

            logMethodExit(5);

            return campaign;
        }
        catch (RemoteException e)
        {
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        }
        catch (ApplicationException e)
        {
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        }
        catch (Exception e)
        {
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        }

    }

    /**
     * True as soon as one marketing cell has a non-empty target-cell list; null target lists are
     * treated as empty.
     */
    private boolean hasLinkNodes(List<MarketingCellType> marketingCells)
    {
        for (MarketingCellType mc : marketingCells)
        {
            if (mc.getTargetCell() != null)
            {
                if (mc.getTargetCell().size() > 0)
                    return true;
            }
        }
        return false;
    }

    /**
     * Adds the communication node, attaches its definition and copies the optional code, channel,
     * budgets, offer counts, unit cost, description and custom details. It writes the node back
     * and returns the new node id.
     */
    private String createCommunicationNode(FlowInterface flow, MAUser mauser, CommunicationInputType comm,
                    String defaultCampaignCommDefinition, String businessContextName, String bcRootDataFolderPath)
                    throws MarketingExceptionHolder
    {
        logMethodEntry(5);

        String commNodeId = new String();
        try
        {
            // The node name is the request's communication name followed by a space and a fixed
            // resource text.
            String commName = comm.getCommunicationName() + " "
                            + MarketingIntegrationResources.getResource("BrotherCampaign.Communication.txt");
            String campaignCommCode = comm.getCampaignCommCode();

            String campaignCommDefinition = defaultCampaignCommDefinition;
            String communicationDefinitionName = comm.getCommunicationDefinitionName();
            JAXBElement<String> JAXBcommunicationDefinitionFolder = comm.getCommunicationDefinitionFolder();
            String communicationDefinitionFolder = JAXBcommunicationDefinitionFolder == null ? null : JAXBcommunicationDefinitionFolder
                            .getValue();
            // A non-empty definition name in the request overrides the default passed in;
            // otherwise the default is used.
            if (null != communicationDefinitionName && !communicationDefinitionName.equals(""))
            {
                campaignCommDefinition = communicationDefinitionName;
            }

            // The node is created first so that its data object can be fetched by id and changed.
            commNodeId = createNode(mauser, flow, 101, commName, campaignCommCode, false,
                            COL_COMMUNICATION);

            CommunicationDO communicationDO = (CommunicationDO) flow.getNodeData(commNodeId);

            CommunicationDefinitionDO cdDO = (CommunicationDefinitionDO) (Object) getDefinition(mauser,
                            campaignCommDefinition, communicationDefinitionFolder, businessContextName, false);

            communicationDO.setCommunicationDefinition(cdDO);

            // setCommDef returns the node data after the definition is applied. The local
            // reference is replaced so that the following setters change that returned object, and
            // updateNode writes it.
            communicationDO = flow.setCommDef(commNodeId, cdDO);

            if (null != campaignCommCode && !campaignCommCode.equals(""))
            {
                communicationDO.setCode(campaignCommCode);
            }

            communicationDO.setChannelCd(comm.getChannelCode());

            // Each numeric field is set only when the request supplied it, so values coming from
            // the definition stay when the request omits them.
            Double doubleMinBudget = MarketingIntegrationHelper.getDouble(comm.getMinBudgetCent());
            if (null != doubleMinBudget)
                communicationDO.setMinBudget(doubleMinBudget);

            Double doubleMaxBudget = MarketingIntegrationHelper.getDouble(comm.getMaxBudgetCent());
            if (null != doubleMaxBudget)
                communicationDO.setMaxBudget(doubleMaxBudget);

            Integer intMinNumOffers = MarketingIntegrationHelper.getInt(comm.getMinNumOffers());
            if (null != intMinNumOffers)
                communicationDO.setMinNumOffers(intMinNumOffers);

            Integer intMaxOffers = MarketingIntegrationHelper.getInt(comm.getMaxNumOffers());
            if (null != intMaxOffers)
                communicationDO.setMaxNumOffers(intMaxOffers);

            Double doubleUnitCost = MarketingIntegrationHelper.getDouble(comm.getUnitCostCent());
            if (null != doubleUnitCost)
                communicationDO.setUnitCost(doubleUnitCost);

            communicationDO.setNodeDescription(comm.getCommunicationDescription());

            List<CustomDetails> customDetails = comm.getCustomDetails();

            // Custom details are applied only for a non-empty list; a null or empty list leaves
            // the node's details unchanged.
            if (null != customDetails && customDetails.size() > 0)
            {
                updateCustomDetails(communicationDO, mauser, customDetails);
            }

            flow.updateNode(communicationDO);
        }
        catch (RemoteException e)
        {
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        }
        catch (ApplicationException e)
        {
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        }
        logMethodExit(5);
        return commNodeId;
    }

    /**
     * Creates the communication node (when it has a name) and one node per marketing cell linked
     * into it, then wires each cell's target cell. It returns the ids of the per-cell combine
     * nodes that the population cell must feed. Any failure is rethrown as a
     * MarketingExceptionHolder.
     */
    private List<String> createCellAndCommunicationNodes(FlowInterface flow, MAUser mauser,
                    List<MarketingCellType> marketingCells, CommunicationInputType communication,
                    boolean cellAvailableForLinking, String bcRootDataFolderPath,
                    String defaultCampaignCommDefinition, int numinclusions, boolean marketingPopulationCellExists,
                    String businessContextName) throws MarketingExceptionHolder
    {
        List<String> nodeIdToLinkToFromMarketingPopulations = new ArrayList<String>();

        int i = 0;
        int j = 0;

        try
        {
            String commNodeId = null;

            if (null != communication && null != communication.getCommunicationName()
                            && !communication.getCommunicationName().equals(""))
            {
                commNodeId = createCommunicationNode(flow, mauser, communication, defaultCampaignCommDefinition,
                                businessContextName, bcRootDataFolderPath);
            }

            // Cells are processed in request order, so node creation, audience selection and
            // combine-node numbering all follow that order.
            for (MarketingCellType marketingCell : marketingCells)
            {
                String marketingCellName = marketingCell.getMarketingCellName();
                String marketingCellCode = marketingCell.getMarketingCellCode();
                String marketingCellId = createNode(mauser, flow, 10, marketingCellName,
                                marketingCellCode, cellAvailableForLinking, COL_MARKETINGCELLS);

                // Linking the cell to the communication comes before reading the communication's
                // audience list, and the audience used is the last entry after that link.
                if (null != commNodeId)
                {
                    addNodeLink(flow, marketingCellId, commNodeId);

                    // The communication data is fetched again for each cell so that it reflects
                    // the link just added and the updates from earlier cells.
                    CommunicationDO commDO = (CommunicationDO) flow.getNodeData(commNodeId);

                    List<AudienceDO> audienceList = commDO.getAudienceList();
                    if (null == audienceList)
                    {
                        MarketingExceptionHolder meh = getMarketingExceptionHolder(new UserException(
                                        "null audienceList not valid"));
                        throw meh;
                    }

                    // The last audience entry receives this cell's treatments; a null audience
                    // list is rejected as a user error.
                    AudienceDO audienceDOWeWant = audienceList.get(audienceList.size() - 1);

                    List<CampaignBriefTreatment> commTreatments = marketingCell.getTreatment();
                    boolean useExternalTreatments = mauser.getBusinessContext().getUseExternalTreatmentList();

                    List possibleTreatments = getAllTreatments(mauser, useExternalTreatments);

                    // Treatments named on the cell are resolved against every treatment available
                    // to the user, using the external list when the business context says so. The
                    // audience and display list change only when at least one treatment resolves.
                    List<TreatmentDO> treatmentList = getNewTreatments(mauser, commTreatments, possibleTreatments,
                                    useExternalTreatments, businessContextName);

                    if (treatmentList.size() > 0)
                    {
                        audienceDOWeWant.setTreatmentList(treatmentList);

                        List<TreatmentReferenceDO> treatmentsToDisplay = createTreatmentsToDisplay(treatmentList);
                        commDO.setTreatmentsToDisplay(treatmentsToDisplay);
                    }
                    flow.updateNode(commDO);
                }

                // Three cases by the number of target cells. Exactly one, with no population cell,
                // links straight into the marketing cell. Two or more are rejected. One, with a
                // population cell, goes through a numbered combine node. A null or empty list
                // links nothing to the cell.
                List<TargetNodeType> targetCells = marketingCell.getTargetCell();

                // If there is only one target cell and no combine nodes
                // required
                if (null != targetCells && targetCells.size() == 1 && !marketingPopulationCellExists)
                {
                    String linkNodeId = createLinkNode(mauser, flow, 11,
                                    targetCells.get(0), NodeLinkType.TARGETCELL, bcRootDataFolderPath,
                                    COL_MARKETINGPOPULATION);

                    addNodeLink(flow, linkNodeId, marketingCellId);
                }
                else
                // More than one target cell per marketing cell is not allowed
                if (null != targetCells && targetCells.size() >= 2)
                {
                    String errorTxt = MarketingIntegrationResources
                                    .getResource("Validation.InvalidNumberOfTargetCells.txt");
                    UserException e = new UserException(errorTxt);
                    throw getMarketingExceptionHolder(e);
                }
                else
                // With a marketing population cell the target cell goes
                // through a combine node
                if (null != targetCells && targetCells.size() != 0 && marketingPopulationCellExists)
                {
                    // j counts only the combine nodes created. Example: cells A(one target),
                    // B(none), C(one target) give "(1)" for A and "(2)" for C, and the returned
                    // list is [combine A, combine C].
                    j++;
                    String nodeLabel = MarketingIntegrationResources
                                    .getResource("SisterDiagram.CombineCell.CellName.txt") + "(" + j + ")";
                    String andNodeId = createNode(mauser, flow, 4, nodeLabel,
                                    null, false, COL_COMBINETARGETCELLS);
                    addNodeLink(flow, andNodeId, marketingCellId);
                    // Only cells that get a combine node are returned for linking from the
                    // population cell. A cell without target cells is not fed by that cell.
                    nodeIdToLinkToFromMarketingPopulations.add(andNodeId);

                    // Lists of two or more were rejected by the branch above, so this loop creates
                    // one link node.
                    for (TargetNodeType targetCell : targetCells)
                    {
                        String linkNodeId = createLinkNode(mauser, flow, 11,
                                        targetCell, NodeLinkType.TARGETCELL, bcRootDataFolderPath,
                                        COL_MARKETINGPOPULATION);

                        addNodeLink(flow, linkNodeId, andNodeId);
                    }
                }
                i++;
            }

            return nodeIdToLinkToFromMarketingPopulations;
        }
        catch (RemoteException e)
        {
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        }
        catch (ApplicationException e)
        {
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        }
        catch (Exception e)
        {
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        }

    }

    private List<TreatmentReferenceDO> createTreatmentsToDisplay(List<TreatmentDO> treatmentList)
    {
        List<TreatmentReferenceDO> treatmentsToDisplay = new ArrayList<TreatmentReferenceDO>();

        for (TreatmentDO treatmentDO : treatmentList)
        {
            treatmentsToDisplay.add(new TreatmentReferenceDO(treatmentDO.getId(), treatmentDO.getCopyNumber()));
        }
        return treatmentsToDisplay;
    }

    private void createMarketingPopulationCell(FlowInterface flow, MAUser mauser, List<TargetNodeType> inclusions,
                    List<TargetNodeType> exclusions, String bcRootDataFolderPath,
                    List<String> nodesIdsToLinkToMarketingPopulationCell, boolean adjustMarketingCellypos)
                    throws MarketingExceptionHolder
    {

        int numInclusions = 0;
        int numExclusions = 0;
        if (null != inclusions)
        {
            numInclusions = inclusions.size();
        }

        if (null != exclusions)
        {
            numExclusions = exclusions.size();
        }

        try
        {
            String nodeLabel = MarketingIntegrationResources
                            .getResource("SisterDiagram.MarketingPopulationCell.CellName.txt");
            String marketingPopulationCellNodeId = createNode(mauser, flow, 10, nodeLabel, null,
                            false, COL_MARKETINGPOPULATION);

            // The population cell feeds every per-cell combine node returned by
            // createCellAndCommunicationNodes.
            for (String nodeId : nodesIdsToLinkToMarketingPopulationCell)
            {
                addNodeLink(flow, marketingPopulationCellNodeId, nodeId);
            }

            String combineAndNodeId = null;
            // A node combining inclusions with exclusions is needed only when both kinds are
            // present.
            if (numInclusions > 0 && numExclusions > 0)
            {
                nodeLabel = MarketingIntegrationResources.getResource("SisterDiagram.CombineCell.CellName.txt");
                combineAndNodeId = createNode(mauser, flow, 4, nodeLabel, null,
                                false, COL_COMBINEINCLUSIONSANDEXCLUSIONS);
                addNodeLink(flow, combineAndNodeId, marketingPopulationCellNodeId);
            }

            String inclusionPopulationAndNodeId = null;
            // A separate combine node for inclusions is needed only for more than one inclusion.
            // It feeds the inclusion/exclusion combine node when there is one, else the population
            // cell directly.
            if (numInclusions > 1)
            {
                nodeLabel = MarketingIntegrationResources
                                .getResource("SisterDiagram.InclusionPopulationCell.CellName.txt");
                inclusionPopulationAndNodeId = createNode(mauser, flow, 4,
                                nodeLabel, null, false, COL_COMBINEINCLUSIONSOREXCLUSIONS);
                addNodeLink(flow, inclusionPopulationAndNodeId, combineAndNodeId != null ? combineAndNodeId
                                : marketingPopulationCellNodeId);
            }

            String exclusionPopulationAndNodeId = null;
            if (numExclusions > 1)
            {
                nodeLabel = MarketingIntegrationResources
                                .getResource("SisterDiagram.ExclusionPopulationCell.CellName.txt");
                exclusionPopulationAndNodeId = createNode(mauser, flow, 4,
                                nodeLabel, null, false, COL_COMBINEINCLUSIONSOREXCLUSIONS);
                addNodeLink(flow, exclusionPopulationAndNodeId, combineAndNodeId != null ? combineAndNodeId
                                : marketingPopulationCellNodeId);
            }

            // Inclusion links go to the most specific target that exists: the inclusion combine
            // node, then the inclusion/exclusion combine node, then the population cell. Example:
            // a single inclusion with no exclusions links straight into the population cell.
            if (numInclusions > 0)
            {
                List<String> linkNodesIds = createLinkNodes(mauser, flow, 11,
                                inclusions, NodeLinkType.INCLUSION, bcRootDataFolderPath,
                                COL_INCLUSIONSANDEXCLUSIONS);

                String nodeToLinkToId = null;

                if (inclusionPopulationAndNodeId != null)
                {
                    nodeToLinkToId = inclusionPopulationAndNodeId;
                }
                else
                    if (combineAndNodeId != null)
                    {
                        nodeToLinkToId = combineAndNodeId;
                    }
                    else
                    {
                        nodeToLinkToId = marketingPopulationCellNodeId;
                    }

                for (String linkNodeId : linkNodesIds)
                {
                    addNodeLink(flow, linkNodeId, nodeToLinkToId);
                }
            }

            // Exclusions use the same target order as inclusions, with the exclusion combine node
            // first.
            if (numExclusions > 0)
            {
                List<String> linkNodesIds = createLinkNodes(mauser, flow, 11,
                                exclusions, NodeLinkType.EXCLUSION, bcRootDataFolderPath, COL_INCLUSIONSANDEXCLUSIONS);

                String nodeToLinkToId = null;

                if (exclusionPopulationAndNodeId != null)
                {
                    nodeToLinkToId = exclusionPopulationAndNodeId;
                }
                else
                    if (combineAndNodeId != null)
                    {
                        nodeToLinkToId = combineAndNodeId;
                    }
                    else
                    {
                        nodeToLinkToId = marketingPopulationCellNodeId;
                    }

                for (String linkNodeId : linkNodesIds)
                {
                    addNodeLink(flow, linkNodeId, nodeToLinkToId);
                }
            }

            return;
        }
        catch (Exception e)
        {
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        }
    }

    /**
     * Creates one link node per entry, in list order, and returns their ids in that same order.
     */
    private List<String> createLinkNodes(MAUser mauser, FlowInterface flow, int nodeType, List<TargetNodeType> links,
                    NodeLinkType linkType, String bcRootDataFolderPath, int column) throws MarketingExceptionHolder
    {
        List<String> linkNodeIds = new ArrayList<String>();

        int i = 0;

        for (TargetNodeType link : links)
        {
            String nodeId = createLinkNode(mauser, flow, nodeType, link, linkType, bcRootDataFolderPath, column);

            linkNodeIds.add(nodeId);
            i++;
        }

        return linkNodeIds;
    }

    /**
     * Adds a link node of the given definition type, points it at the named cell in the named
     * campaign and folder, and writes it back. It returns the node id, or raises a user error
     * naming the cell, the campaign and the link kind when that cell is not found.
     */
    private String createLinkNode(MAUser mauser, FlowInterface flow, int nodeType, TargetNodeType link,
                    NodeLinkType linkType, String bcRootDataFolderPath, int column) throws MarketingExceptionHolder
    {

        String nodeId = null;

        try
        {
            NodeDefinitionConciseInfoDO ndNode = MarketingIntegrationHelper.getInstance().findNodeDefinition(nodeType,
                            mauser);

            // The node is added to the flow before the target cell is looked up, so a lookup
            // failure leaves it in the unsaved flow until the exception reaches execute's cleanup.
            NodeDO nodeDO = flow.createAndAddNode(ndNode.getId());
            nodeId = nodeDO.getId();

            String campaignName = link.getCampaignOrDiagramName();
            String folder = link.getFolder();
            FolderDO folderDO = processFolderParameter(folder, bcRootDataFolderPath);
            String cellName = link.getNodeName();

            NodeConciseInfoDO ncido = getNodeConciseInfoDOForTargetCell(mauser, campaignName, folderDO, cellName, false);

            if (null == ncido)
            {
                String errorTxt = null;

                if (linkType == NodeLinkType.EXCLUSION)
                {
                    String strLinkType = MarketingIntegrationResources.getResource("SisterDiagram.Exclusion.txt");
                    Object[] args = { cellName, campaignName, strLinkType };
                    errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidLinkedCellParameter.fmt",
                                    args);

                }
                else
                    if (linkType == NodeLinkType.INCLUSION)
                    {
                        String strLinkType = MarketingIntegrationResources.getResource("SisterDiagram.Inclusion.txt");
                        Object[] args = { cellName, campaignName, strLinkType };
                        errorTxt = MarketingIntegrationResources.getResource(
                                        "Validation.InvalidLinkedCellParameter.fmt", args);

                    }
                    else
                        if (linkType == NodeLinkType.TARGETCELL)
                        {
                            // Target cells use a different message format key from inclusions and
                            // exclusions, with the same three arguments.
                            String strLinkType = MarketingIntegrationResources
                                            .getResource("SisterDiagram.TargetCell.txt");
                            Object[] args = { cellName, campaignName, strLinkType };
                            errorTxt = MarketingIntegrationResources.getResource(
                                            "Validation.InvalidLinkedCellParameter2.fmt", args);

                        }

                UserException e = new UserException(errorTxt);
                throw getMarketingExceptionHolder(e);
            }

            // setLinkNodeCell returns the link node's data object, and the exclude flag and name
            // are then set on that returned object.
            LinkNodeDataDO linkNodeDataDO = flow.setLinkNodeCell(nodeId, ncido);

            linkNodeDataDO.setExcludeFlag(linkType == NodeLinkType.EXCLUSION);

            // The name is a fixed resource prefix, a space and the linked cell's name.
            // doFlowUpdate adds a number if that name is already taken in the flow.
            String nodeName = MarketingIntegrationResources.getResource("SisterDiagram.LinkNode.CellNamePrefix.txt");
            nodeName = nodeName + " " + cellName;
            linkNodeDataDO.setNodeName(nodeName);

            doFlowUpdate(flow, linkNodeDataDO);

            return nodeId;

        }
        catch (RemoteException e)
        {
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        }
        catch (ApplicationException e)
        {
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        }
        catch (Exception e)
        {
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        }
    }

    /**
     * Writes the link node, retrying under a numbered name while the flow reports the name in use.
     * Example: "Link Sales" in use, then "Link Sales (1)" in use, ends with "Link Sales (2)".
     * Suffixes are added to the original name, not stacked. Any other error code is rethrown
     * unchanged.
     */
    private void doFlowUpdate(FlowInterface flow, LinkNodeDataDO linkNodeDataDO) throws ApplicationException,
                    RemoteException
    {
        String originalNodeName = linkNodeDataDO.getNodeName();

        try
        {
            flow.updateNode(linkNodeDataDO);
            return;
        }
        catch (ApplicationException e)
        {
            if (e.getErrorCode().equals(ErrorCode.NODE_NAME_IN_USE))
            {
                int i = 1;
                while (true)
                {
                    // The loop keeps counting up until an update succeeds or fails with a
                    // different error code.
                    String nodeName = originalNodeName + " (" + i + ")";
                    linkNodeDataDO.setNodeName(nodeName);
                    try
                    {
                        flow.updateNode(linkNodeDataDO);
                        return;
                    }
                    catch (ApplicationException retryException)
                    {
                        if (retryException.getErrorCode().equals(ErrorCode.NODE_NAME_IN_USE))
                        {
                            i++;
                        }
                        else
                        {
                            throw retryException;
                        }
                    }
                }
            }
            else
            {
                throw e;
            }
        }
    }

    /**
     * Looks up the campaign by name in the folder. When it exists, it opens the campaign, resolves
     * the named cell in its flow and closes the campaign again. It returns null when no campaign
     * of that name exists, and the caller turns that into the "linked cell not found" error.
     */
    private NodeConciseInfoDO getNodeConciseInfoDOForTargetCell(MAUser mauser, String campaignName, FolderDO folderDO,
                    String cellName, boolean campaignOnly) throws MarketingExceptionHolder
    {
        try
        {
            FlowInterface linkedFlow = null;

            NodeConciseInfoDO ncido = null;

            String campaignId = null;
            String flowId = null;

            if (null == ncido)
            {
                campaignId = getFlowIdFromFlowName(mauser, campaignName, folderDO, true, false, false);
                if (null != campaignId)
                {
                    CampaignInterface linkedCampaign = getCampaignInterface(mauser, campaignId, campaignName, folderDO,
                                    true);
                    // The linked campaign is closed in finally, so it is released even when
                    // resolving the cell throws.
                    try
                    {
                        linkedFlow = linkedCampaign.getFlow();
                        ncido = createNodeLinkInfo(linkedFlow, cellName);
                    }
                    finally
                    {
                        if (null != linkedCampaign)
                        {
                            linkedCampaign.closeCampaign();
                        }
                    }

                }
            }
            return ncido;
        }
        catch (RemoteException e)
        {
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        }
        catch (ApplicationException e)
        {
            MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
            throw meh;
        }
    }

    /**
     * Builds a CreateCampaign that holds the same CampaignInputType instance as the initiate
     * request and no communication, inclusions, exclusions or marketing cells.
     */
    public static CreateCampaign createInput(InitiateCampaign initiateCampaignInput)
    {
        CreateCampaign input = new CreateCampaign();
        CreateCampaignInputType createCampaignInputType = new CreateCampaignInputType();

        CampaignInputType campaignInputType = initiateCampaignInput.getInitiateCampaignInput().getCampaign();

        CreateCampaignInputDataType createCampaignInputData = new CreateCampaignInputDataType();
        createCampaignInputData.setCampaign(campaignInputType);
        createCampaignInputType.setCreateCampaignInputData(createCampaignInputData);

        input.setCreateCampaignInput(createCampaignInputType);
        return input;
    }

    /**
     * Updates the campaign status through the campaign state machine.
     */
    private void updateCampaignStatus61(CampaignInterface ci, String requestedStatus, MAUser maUser)
                    throws MarketingExceptionHolder
    {
        // Does nothing when the campaign or user is null, or when the requested status equals the
        // current one, ignoring case. A read-only campaign is refused with an error.
        if (ci != null && maUser != null)
        {
            CampaignDO campaignDO = null;
            try
            {
                campaignDO = ci.getCampRefData();
                if (campaignDO.isReadOnly())
                {
                    MarketingIntegrationHelper.throwMarketingExceptionHolderFromString("Campaign "
                                    + campaignDO.getName() + " cannot be approved. It is open read-only");
                }
            }
            catch (RemoteException e)
            {
                MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
            }
            catch (ApplicationException e)
            {
                MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
            }

            //
            // Update the campaign status
            //
            String currentStatus = campaignDO.getCurrentCampaignStatus();
            if (requestedStatus != null && !requestedStatus.equalsIgnoreCase(currentStatus))
            {
                // The state machine must give exactly one transition from the current to the
                // requested status. Any other result is reported with both statuses shown by their
                // display labels from the resource prefix.
                List<CampaignStatusTransitionEnum> transitions = CampaignStateMachine.getTransitions(currentStatus,
                                requestedStatus);
                if (transitions == null || transitions.size() != 1)
                {

                    String resourcePrefix = "CampaignStatus.displayLabel.";

                    String currentStatusLabel = CmResources.getResource(resourcePrefix + currentStatus + ".txt");
                    String requestedStatusLabel = CmResources.getResource(resourcePrefix + requestedStatus + ".txt");

                    Object[] args = { campaignDO.getName(), currentStatusLabel, requestedStatusLabel };
                    String errorTxt = MarketingIntegrationResources.getResource(
                                    "Campaign.Status.InvalidTransition.fmt", args);

                    UserException e = new UserException(errorTxt);
                    MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
                }

                CampaignStatusTransitionEnum transition = transitions.get(0);
                String userName = maUser.getUserName();

                // The history entry is appended before the status is set and both are saved
                // together, so the history records the transition being made.
                CampaignStateMachine.appendHistoryEntry(userName, campaignDO.getVersionHistory(), transition);

                try
                {
                    campaignDO.setCampaignStatus(requestedStatus);
                }
                catch (ApplicationException e)
                {
                    MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
                }

                //
                // Update the campaign
                //
                try
                {
                    // The changed data object is pushed back into the campaign before saving;
                    // saving without updateCampRefData would not store the change.
                    ci.updateCampRefData(campaignDO);
                    ci.saveCampaign();
                }
                catch (RemoteException e)
                {
                    MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
                }
                catch (ApplicationException e)
                {
                    MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
                }
            }
        }
    }

    /**
     * Turns a status display label back into its code by comparing it, ignoring case, with the
     * display label of each listed code in list order. The first match wins, and null is returned
     * when no label matches.
     */
    private String getCampaignStatusCode(String campaignStatusDisplayLabel)
    {

        String resourcePrefix = "CampaignStatus.displayLabel.";
        String retCampaignStatusCode = null;

        List<String> campaignStatusCodes = new ArrayList<String>();
        campaignStatusCodes.add("0_0");
        campaignStatusCodes.add("1_1");
        campaignStatusCodes.add("1_2");
        campaignStatusCodes.add("1_3");
        campaignStatusCodes.add("1_4");
        campaignStatusCodes.add("2_1");
        campaignStatusCodes.add("2_2");
        campaignStatusCodes.add("2_3");
        campaignStatusCodes.add("3_1");
        campaignStatusCodes.add("3_2");
        campaignStatusCodes.add("3_3");
        campaignStatusCodes.add("3_4");

        // The codes are tried in the fixed order listed, so if two codes shared a display label,
        // the earlier code would be returned.
        for (String campaignStatusCode : campaignStatusCodes)
        {
            String statusLabel = CmResources.getResource(resourcePrefix + campaignStatusCode + ".txt");
            if (campaignStatusDisplayLabel.equalsIgnoreCase(statusLabel))
            {
                retCampaignStatusCode = campaignStatusCode;
                break;
            }
        }

        return retCampaignStatusCode;
    }
}
