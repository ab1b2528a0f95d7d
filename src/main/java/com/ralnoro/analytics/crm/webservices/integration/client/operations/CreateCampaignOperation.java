/*
 * Creates a campaign from web-service input and, for two of its three request kinds, also builds
 * the nodes of the campaign's flow diagram. Each public execute turns its request into a
 * CreateCampaign and calls the central execute. That method validates the input, logs in to the
 * business context, resolves the folder and an maFlow campaign definition, and calls
 * createCampaign to build the campaign, its flow nodes, its permissions and its artefact cache
 * entry. It then updates the brief and schedule, publishes or saves, and can start counts. On
 * failure it releases cached artefacts and deletes any campaign it created; its finally block
 * releases the user session unless asynchronous counts keep it open.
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
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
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
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CellCommunicationPackageType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CloseCampaignAndDiagramInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CommunicationInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CreateCampaign;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CreateCampaignInputDataType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CreateCampaignInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CreateCampaignMultipleCommunications;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CreateCampaignMultipleCommunicationsInputDataType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CreateCampaignMultipleCommunicationsInputType;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CreateCampaignMultipleCommunicationsOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.CustomDetails;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.HoldoutType;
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
import com.ralnoro.analytics.crm.webservices.integration.client.helper.TreatmentDONameComparator;
import com.ralnoro.analytics.crm.webservices.integration.client.services.ProgressLocationHolder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.rmi.RemoteException;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBElement;

/**
 * Most platform work is done by helpers called without qualification, such as login, definition
 * lookup, node and link creation, artefact keys and exception wrapping, which come from
 * MarketingIntegrationBaseStory. The class has no instance fields, so all per-request state lives
 * in local variables of execute and is passed down as parameters.
 */
public class CreateCampaignOperation extends MarketingIntegrationBaseStory {
	public final static String VALIDATE_INITIATECAMAPIGNINPUT="initiateCampaignInput";
	/**
	 * Column positions passed as the last argument of createNode and createLinkNode. Nodes further
	 * along the chain get higher numbers: inclusion and exclusion link nodes 1, the separate
	 * inclusion or exclusion AND nodes 2, the node combining inclusions with exclusions 3, the
	 * marketing population cell and target-cell link nodes 4, target-cell combine nodes 5,
	 * marketing cells 6 and communications 7.
	 */
	public static final int COL_COMMUNICATION = 7;
	public static final int COL_MARKETINGCELLS = 6;
	public static final int COL_COMBINETARGETCELLS = 5;
	public static final int COL_MARKETINGPOPULATION = 4;
	public static final int COL_COMBINEINCLUSIONSANDEXCLUSIONS = 3;
	public static final int COL_COMBINEINCLUSIONSOREXCLUSIONS = 2;
	public static final int COL_INCLUSIONSANDEXCLUSIONS = 1;

	/**
	 * Selects which parts of the input are read. For INITIATECAMAPIGN, createCampaign builds no
	 * cell or communication nodes, and validation checks only the campaign fields. CREATECAMPAIGN
	 * reads the single communication in the input data. CREATECAMPAIGNMULTICOMMS reads the
	 * separate communication list and the cell communication packages.
	 */
	public enum OperationType {
		INITIATECAMAPIGN, CREATECAMPAIGN, CREATECAMPAIGNMULTICOMMS
	};

	/**
	 * Passed to createLinkNode to state the role of the link node being built: an inclusion or
	 * exclusion feeding the marketing population cell, or a target cell feeding a marketing cell
	 * or its combine node.
	 */
	public enum NodeLinkType {
		INCLUSION, EXCLUSION, TARGETCELL
	};

	/**
	 * This web service initiates input for create campaign operation
	 * 
	 * @param initiateCampaignInput
	 * @return
	 * @throws MarketingExceptionHolder
	 */
	public OperationStatus execute(InitiateCampaign initiateCampaignInput) throws MarketingExceptionHolder {
		// The converted input carries only the campaign, with no communication, marketing cells or
		// inclusions, so the central execute only creates, briefs, schedules and saves or
		// publishes the campaign.
		CreateCampaign input = createInput(initiateCampaignInput);
		// Null lists are passed on purpose: validation and node building read the communication
		// list and packages only when the type is CREATECAMPAIGNMULTICOMMS.
		OperationStatus os = execute( input, OperationType.INITIATECAMAPIGN, null, null );
		return os;
	}

	/**
	 * This web service creates Campaign.
	 * 
	 * @param createCampaign
	 * @return
	 * @throws MarketingExceptionHolder
	 */
	public OperationStatus execute(CreateCampaign createCampaign, OperationType operationType,
			List<CommunicationInputType> multipleCommunications,
			List<CellCommunicationPackageType> cellCommunicationPackages) throws MarketingExceptionHolder {
		// Paired with the logMethodExit in the finally block, so the exit is logged on both the
		// success path and the failure path.
		logMethodEntry();

		// Get variables taken to function scope to ensure accessibility
		// in error handling when the web service fails
		CreateCampaignInputType createCampaignInput = createCampaign.getCreateCampaignInput();
		CreateCampaignInputDataType createCampaignInputData = createCampaignInput.getCreateCampaignInputData();
		CampaignInputType camp = createCampaignInputData.getCampaign();
		String businessContextName = camp.getBusinessContextName();
		String folder = camp.getFolder();
		String campaignName = camp.getCampaignName();
		String strCampaignDefinition = camp.getCampaignDefinitionName();
		// Publish is read through isTrue, while the other flags go through
		// MarketingIntegrationHelper.getBoolean. All of them are looked up on the campaign input
		// by member name.
		boolean publish = isTrue(MarketingIntegrationHelper.getBooleanMember(camp, "Publish"));
		boolean runAsync = MarketingIntegrationHelper.getBoolean(MarketingIntegrationHelper.getBooleanMember(camp, "RunAsync"));
		boolean runCounts = MarketingIntegrationHelper.getBoolean(MarketingIntegrationHelper.getBooleanMember(camp, "RunCounts"));
		// These three flags are not used here. createCampaign writes them onto the FlowDO as the
		// flow's execution options before any node is added.
		boolean runAllLinkNodes = MarketingIntegrationHelper.getBoolean(MarketingIntegrationHelper.getBooleanMember(camp, "RunAllLinkNodesOnExecution"));
		boolean runAllNodesOnCommunicationExecution = MarketingIntegrationHelper.getBoolean(MarketingIntegrationHelper.getBooleanMember(camp, "RunAllNodesOnCommunicationExecution"));
		boolean runAllNodes = MarketingIntegrationHelper.getBoolean(MarketingIntegrationHelper.getBooleanMember(camp, "RunAllNodesOnExecution"));

		CloseCampaignAndDiagramInputType closeCampaignAndDiagramInputType = new CloseCampaignAndDiagramInputType();
		closeCampaignAndDiagramInputType.setBusinessContextName(businessContextName);
		closeCampaignAndDiagramInputType.setCampaignDiagramPairName(campaignName);
		closeCampaignAndDiagramInputType.setFolder(folder);

		// make sure all treatments required for this operation are actually present
		// in the treatment list
		updateCampaignTreatments(createCampaign, operationType, cellCommunicationPackages);

		OperationStatus os = null;
		FolderDO folderDO = null;
		String campaignId = null;// used to identify if the campaign and diagram
									// pair was successfully created
									// or needs to be deleted
		String flowId = null;// used to identify if the campaign and diagram pair
								// was successfully created
								// or needs to be deleted
		String bcRootDataFolderPath = null;
		String campaignCode = null;
		Date dateCreated = null;
		MAUser mauser = null;
		// Once true, the finally block neither decrements the artefact usage counts nor closes the
		// session. It is set when asynchronous counts take over the session, or after the finally
		// block has released everything itself.
		boolean userClosed = false;
		try {
			// do the work
			validateCreateCampaignInput(createCampaignInput,operationType, multipleCommunications, cellCommunicationPackages);
			// The user returned here is used for every later call on this request and is released
			// in the finally block.
			mauser = loginAndSwitchBusinessContextByName( businessContextName );
			folderDO = validateFolderParameter(mauser, folder, businessContextName);
			JAXBElement<String> JAXBcampaignDefinitionFolder = camp.getCampaignDefinitionFolder();
			// The definition folder is optional. An absent JAXB element gives a null folder, which
			// is passed on to getDefinition as is.
			String campaignDefinitionFolder = JAXBcampaignDefinitionFolder == null ? null : JAXBcampaignDefinitionFolder.getValue();
			// The last argument is true here for the campaign definition, while
			// createCommunicationNode passes false when it looks up communication definitions.
			CampaignDefinitionDO campDef = (CampaignDefinitionDO) getDefinition(mauser, strCampaignDefinition, 
					campaignDefinitionFolder, businessContextName, true);
			String flowType = null;
			if (null != campDef) {
				flowType = campDef.getFlowType();
			}
			if (null == campDef || (!"maFlow".equals(flowType))) {
				// The definition must exist and have an maFlow flow type
				Object args[] = {strCampaignDefinition};
				String errorTxt = MarketingIntegrationResources.getResource(
						"Validation.CampaignDefinitionNotFound.fmt",args);
				UserException ae = new UserException(errorTxt );
				MarketingExceptionHolder meh = getMarketingExceptionHolder(ae);
				throw meh;
			} else {
				// The root data folder path is fetched only after the definition has been
				// accepted. It is then used to resolve folder paths and build artefact keys for
				// the rest of the request.
				bcRootDataFolderPath = MarketingIntegrationHelper.getBCRootDataFolderPath(mauser, businessContextName);
			}

			// Get the users groups
			List<String> viewGroup = camp.getViewGroup();
			List<String> editGroup = camp.getEditGroup();

			// Gathers at most one communication for CREATECAMPAIGN, the caller's whole list for
			// CREATECAMPAIGNMULTICOMMS, and nothing for INITIATECAMAPIGN.
			List<CommunicationInputType> communications = new ArrayList<CommunicationInputType>();
			if (operationType == OperationType.CREATECAMPAIGN) {
				CommunicationInputType communication = createCampaignInputData.getCommunication();
				if (communication != null) {
					communications.add(communication);
				}
			} else {
				if (operationType == OperationType.CREATECAMPAIGNMULTICOMMS && multipleCommunications != null) {
					communications.addAll(multipleCommunications);
				}
			}

			List<TargetNodeType> inclusions = createCampaignInputData.getInclusions();
			List<TargetNodeType> exclusions = createCampaignInputData.getExclusions();
			List<MarketingCellType> marketingCells = createCampaignInputData.getMarketingCell();

			// Create the campaign
			try {
				// A null default communication definition is passed, so each communication node
				// takes its definition from its own CommunicationDefinitionName. Validation makes
				// that name mandatory for both node-building types.
				CampaignInterface ci = createCampaign(operationType, mauser, campDef, null, folderDO, campaignName,
						folder, communications, camp, bcRootDataFolderPath, viewGroup, editGroup, publish, inclusions,
						exclusions, marketingCells, cellCommunicationPackages, runAllLinkNodes, runAllNodesOnCommunicationExecution, runAllNodes, businessContextName);
				// The id is stored as soon as the campaign exists. Any later failure inside this
				// block then reaches the outer catch with a non-null campaignId, which makes that
				// catch delete the campaign.
				campaignId = ci.getCampRefData().getId();

				// update campaign brief
				UpdateCampaignBriefInputType updateCampaignBriefInput = createUpdateCampaignBriefInputType(
						createCampaignInput);
				// The brief starts from the campaign's own treatments and then gains every
				// marketing-cell treatment it lacks, so the brief lists each treatment the cells
				// use.
				updateCampaignBriefInput = mergeCommunicationTreatments(updateCampaignBriefInput, marketingCells);
				OperationStatus ret = updateCampaignBrief(updateCampaignBriefInput, mauser, ci);

				// update campaign Schedule
				SetCampaignScheduleInputType setCampaignScheduleInput = createSetCampaignScheduleInputType(
						createCampaignInput);
				// createSetCampaignScheduleInputType as shown always returns a new object, so the
				// schedule step runs on every request, even when the input has no schedule
				// setting.
				if (null != setCampaignScheduleInput) {
					ret = setCampaignSchedule(setCampaignScheduleInput, mauser, ci);
				}

				// Publish or save the campaign
				if (publish) {
					boolean checkCampaignApproved = false;
					PublishOperation.publishCampaign(ci, checkCampaignApproved);
				} else {
					ci.saveCampaign(null);
				}
				// The code and creation date are read after the publish or save. The success
				// status reports them later in its extra text.
				campaignCode = ci.getCampRefData().getCode();
				dateCreated = ci.getCampRefData().getDateCreated();
				
				// Run counts here if required by input
				if ( runCounts ) {
					CampaignRLInputType campaignRL = new CampaignRLInputType();
					campaignRL.setBusinessContextName( businessContextName );
					campaignRL.setCampaignName( campaignName );
					campaignRL.setFolder( folder );
					CampaignCountsRunner runner = new CampaignCountsRunner();
					runner.updateCounts( mauser, getCiJavaSessionHolderId(), ci, campaignRL, runAsync);
					if ( runAsync ) {
						userClosed = true;
					}
				}

			} catch (Exception e) {
				// Every exception from campaign creation onward is wrapped into a
				// MarketingExceptionHolder, so the outer catch, which catches only that type,
				// always gets to run its cleanup.
				MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
				throw meh;
			}
		} catch (MarketingExceptionHolder meh) {
			// In the event of an exception, release the cached artefacts and then delete any
			// campaign created.
			List<String> artefactsInCache = getArtefactsToRemove(mauser, campaignId, flowId, folder, 
					bcRootDataFolderPath);
			// The user's own artefact key is dropped from this list because the finally block
			// decrements that key itself. Removing it here keeps the user entry from being
			// decremented twice on the failure path.
			String key = MarketingIntegrationHelper.getUserArtefactKey( mauser );
			artefactsInCache.remove( key );
			ArtefactCache.decrementUsageCount (artefactsInCache);
			
			
			// Deletion is attempted only when the campaign was actually created. When it is,
			// campaignId is set, which also means the login succeeded and mauser is not null.
			if (null != campaignId) {
				MarketingIntegrationLog
						.logWarn("Deleting campaign because the CreateCampaignAndSisterDiagram web service failed");
				SID sid = mauser.getSessionId();
				try {
					CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance()
							.getBusinessInterfaceImpl(mauser);
					campMgr.deleteCampaign(sid, campaignId, folderDO);
				} catch (RemoteException e) {
					MarketingIntegrationLog.logError("Deleting campaign failed with exception " + e.getMessage());
					// If the delete itself fails, the failure is only logged and the original
					// holder is rethrown, so the caller still sees the error that started the
					// cleanup.
					throw meh;
				} catch (ApplicationException e) {
					MarketingIntegrationLog.logError("Deleting campaign failed with exception " + e.getMessage());
					throw meh;
				}
				;
			}
			throw meh;
		} finally {
			// This block runs after success and after failure alike. It builds the list of
			// artefact keys to release: the user's own key, if any, and, when a campaign exists,
			// the campaign key.
			if ( !userClosed ) { // retained for async
				try {
					List<String> artefactsInCache = new ArrayList<String>();
					String key = MarketingIntegrationHelper.getUserArtefactKey(mauser);
					if (null != key) {
						artefactsInCache.add(key);
					}
					if (null != campaignId) {
						// The campaign key is rebuilt from the same parts createCampaign used when
						// it put the campaign into the ArtefactCache. Any change to the key parts
						// in one place must be made in the other as well.
						bcRootDataFolderPath = MarketingIntegrationHelper.getBCRootDataFolderPath(mauser,
								businessContextName);
						String folderPath = processFolderParameter(folder, bcRootDataFolderPath).getFullPathName();
						key = buildArtefactKey("campaign", mauser.getUserId(), campaignId, folderPath,
								false);
						artefactsInCache.add(key);
					}
					// userClosed is set only after this call returns. If it throws, the inner
					// finally still closes the user session before the exception propagates.
					decrementUsageCountAndCloseAnyOneTimeLogOn(artefactsInCache, mauser);
					userClosed = true;
				} finally {
					if (!userClosed) {
						closeUserSession(mauser, this.getCiJavaSessionHolderId());
					}
				}
			}
			// Reached even when the user session is kept open for asynchronous counts.
			logMethodExit();
		}
		// Reached only when no exception escaped. For example, with runCounts true and runAsync
		// false, the text comes from Status.Complete.txt and the creation date is reported.
		os = new OperationStatus();
		String successTxt = MarketingIntegrationResources.getResource(
				runCounts && runAsync ? 
						"Status.Complete.CountsRunning.txt":
						"Status.Complete.txt");
		os.setStatusText(successTxt);
		os.setStatus(ResponseCodes.STATUS_WS_SUCCESSFUL);
		// The extra text has a fixed order: the campaign code first, then the creation date.
		os.getExtraText().add(campaignCode);
		String strDateCreated = " ";
		// The date is formatted in the medium style of the default locale, and only when counts
		// were requested. Otherwise the second entry is a single space.
		if (runCounts && null != dateCreated) {
		    DateFormat instance = DateFormat.getDateInstance(DateFormat.MEDIUM);
		    strDateCreated = instance.format( dateCreated );
		}	
		os.getExtraText().add(strDateCreated);
		return os;
	}

	/**
	 * Adds each marketing cell treatment to the brief's treatment list unless the brief already
	 * has one with the same folder and name. The key is the folder and name joined with no
	 * separator: folder "Offers" with name "Gold" gives "OffersGold". A treatment repeated across
	 * cells is added once.
	 */
	private UpdateCampaignBriefInputType mergeCommunicationTreatments(
			UpdateCampaignBriefInputType updateCampaignBriefInput, List<MarketingCellType> marketingCells) {
		// Treatments already in the brief come from createCampaignBrief. The map holds their
		// folder and name keys so that cell treatments can be checked against them in constant
		// time.
		CampaignBriefType  campaignBrief = updateCampaignBriefInput.getCampaignBrief();
		List<CampaignBriefTreatment>  campaignTreatmentUniverse = campaignBrief.getTreatment();
		Map<String,CampaignBriefTreatment> campaignTreatmentUniverseMap=new HashMap<String,CampaignBriefTreatment>();
		if (null != campaignTreatmentUniverse) {
			for (CampaignBriefTreatment campaignTreatment : campaignTreatmentUniverse) {
				campaignTreatmentUniverseMap.put(campaignTreatment.getTreatmentFolder() + campaignTreatment.getTreatmentName(), campaignTreatment);
			}
		}
		if (null != marketingCells) {
			for (MarketingCellType marketingCell : marketingCells) {
				List<CampaignBriefTreatment>  treatments = marketingCell.getTreatment();
				if (null != treatments) {
					for (CampaignBriefTreatment treatment : treatments) {
						if ( campaignTreatmentUniverseMap.get(treatment.getTreatmentFolder() + treatment.getTreatmentName()) == null) {
							// The treatment is added to the brief's own list and to the map, so
							// the returned object is the same one that was passed in, now changed.
							campaignTreatmentUniverse.add(treatment);			
							campaignTreatmentUniverseMap.put(treatment.getTreatmentFolder() + treatment.getTreatmentName(), treatment);
						}
					}
				}
			}
		}
		return updateCampaignBriefInput;
	}

	/**
	 * Sets the campaign schedule for a campaign
	 * 
	 * @param setCampaignScheduleInput
	 * @return
	 * @throws MarketingExceptionHolder
	 */
	private OperationStatus setCampaignSchedule(SetCampaignScheduleInputType setCampaignScheduleInput, MAUser mauser,
			CampaignInterface campaign) throws MarketingExceptionHolder {
		// Runs the schedule operation against the campaign and user that are already open, passing
		// true for useExistingOpenObjects and a new ProgressLocationHolder on each call.
		logMethodEntry(5);
		SetCampaignSchedule operation = new SetCampaignSchedule();
		ProgressLocationHolder locationHolder = new ProgressLocationHolder();
		boolean useExistingOpenObjects = true;
		OperationStatus ret = operation.execute(locationHolder, setCampaignScheduleInput, mauser, campaign,
				useExistingOpenObjects);
		logMethodExit(5);
		return ret;

	}
	
	/**
	 * Creates SetCampaignScheduleInputType based on createCampaignInput
	 * 
	 * @param createCampaignInput
	 * @return
	 */
	private SetCampaignScheduleInputType createSetCampaignScheduleInputType(CreateCampaignInputType createCampaignInput) {
		// Copies the campaign's identity fields and its schedule setting. A missing setting is
		// passed on as null.
		SetCampaignScheduleInputType ret = new SetCampaignScheduleInputType();
		CampaignInputType campaign = createCampaignInput.getCreateCampaignInputData().getCampaign();
		ret.setBusinessContextName(campaign.getBusinessContextName());
		ret.setCampaignName(campaign.getCampaignName());
		ret.setFolder(campaign.getFolder());
		ret.setCampaignScheduleSetting(campaign.getCampaignScheduleSetting());
		return ret;
	}

	/**
	 * Creates createUpdateCampaignStatusInputType based on createCampaignInput
	 * 
	 * @param createCampaignInput
	 * @return
	 */
	private UpdateCampaignStatusInputType createUpdateCampaignStatusInputType(
			CreateCampaignInputType createCampaignInput) {
		logMethodEntry(5);
		CampaignInputType camp = createCampaignInput.getCreateCampaignInputData().getCampaign();
		String campaignStatus = camp.getCampaignStatus();
		// A null or empty status means no status change is wanted, which the caller sees as a null
		// result.
		if (null == campaignStatus || campaignStatus.equals("")) {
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
	 * Update the campaign brief
	 * 
	 * @param createCampaignInput
	 * @return
	 * @throws MarketingExceptionHolder
	 */
	private UpdateCampaignBriefInputType createUpdateCampaignBriefInputType(
			CreateCampaignInputType createCampaignInput) throws MarketingExceptionHolder {
		logMethodEntry(5);
		// The brief input names the campaign by business context, name and folder, the same triple
		// used for the schedule input.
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
	 * This function create the CampaignBrief for the UpdateCampaignBrief.
	 * 
	 * @param createCampaignInput
	 * @return
	 * @throws MarketingExceptionHolder
	 */
	private CampaignBriefType createCampaignBrief(CreateCampaignInputType createCampaignInput)
			throws MarketingExceptionHolder {
		// The budget, code, description and status are copied from the campaign input as given.
		// The custom details and treatments are then added to the brief's own lists.
		CampaignBriefType campaignBrief = new CampaignBriefType();
		CampaignInputType camp = createCampaignInput.getCreateCampaignInputData().getCampaign();
		CampaignBriefBudget value = createCampaignBriefBudget(createCampaignInput);
		campaignBrief.setBudget(value);
		campaignBrief.setCampaignCode(camp.getCampaignCode());
		campaignBrief.setCampaignDescription(camp.getCampaignDescription());
		campaignBrief.setCampaignStatus(camp.getCampaignStatus());
		List<CustomDetails> customDetails = camp.getCustomDetails();
		if(null != customDetails) {
			campaignBrief.getCustomDetails().addAll(customDetails);
		}
		List<CampaignBriefTreatment> treatments = createCampaignInput.getCreateCampaignInputData().getCampaign().getTreatment();
		if (null != treatments) {
			// The treatments are added into the brief's list rather than sharing the input's list,
			// so the later merge in mergeCommunicationTreatments adds to the brief only.
			campaignBrief.getTreatment().addAll(treatments);
		}
		return campaignBrief;
	}

	/*
	 * Note, this method relies on the Integer, Decimal, Date, Boolean and string fields
	 * being exposed through consistently named getters.
	 */
	private CustomDetails getCustomDetails(Object campOrComm, String type, int cicdtype, int j)
			throws MarketingExceptionHolder {
		// Reads one numbered custom field from a campaign or communication object by reflection.
		// It returns null when the field has no name, so callers can skip unused slots.
		CustomDetails cd = null;
		Class cls = campOrComm.getClass();
		// The getter names are built from the type and slot number. For type Integer and j 3 they
		// are getIntegerValueName3 and getIntegerValueValue3; for Boolean the value getter is
		// isBooleanValueValue3.
		String nameGetter = "get" + type + "ValueName" + j;
		String valuePrefix = (type.equalsIgnoreCase("Boolean"))?"is":"get";
		String valueGetter = valuePrefix + type + "ValueValue" + j;
		String labelGetter = "get" + type + "ValueLabel" + j;
		String name = null;
		Object value = null;
		String label = null;
		Method nameGetterMethod = null;
		Method valueGetterMethod = null;
		Method labelGetterMethod = null;
		try {
			nameGetterMethod = cls.getMethod(nameGetter, (Class[]) null);
			valueGetterMethod = cls.getMethod(valueGetter, (Class[]) null);
			// Only LabeledString fields have a label getter. For other types the label stays null.
			if (type.equals("LabeledString")) {
				labelGetterMethod = cls.getMethod(labelGetter, (Class[]) null);
			} 
		} catch (NoSuchMethodException e) {
			// A missing name or value getter is turned into a MarketingExceptionHolder, so a type
			// or slot number with no matching getters fails the call.
			throw getMarketingExceptionHolder(e);
		}
		try {
			name = (String) nameGetterMethod.invoke(campOrComm, (Object[]) null);
			value = valueGetterMethod.invoke(campOrComm, (Object[]) null);
			if ( null  != labelGetterMethod ) {
				label = (String) labelGetterMethod.invoke(campOrComm, (Object[]) null);
			} 
		} catch (IllegalArgumentException e) {
			getMarketingExceptionHolder(e);
		} catch (IllegalAccessException e) {
			getMarketingExceptionHolder(e);
		} catch (InvocationTargetException e) {
			getMarketingExceptionHolder(e);
		}
		// A null or empty name means the slot is not in use, and the method returns null instead
		// of a CustomDetails.
		if (null != name && !name.equals("")) {
			cd = new CustomDetails();
			cd.setCustomFieldName(name);
			// The numeric custom field type given by the caller is stored as a BigInteger. The
			// value is stored as its toString text in a single ValueLabelType, or as null.
			cd.setCustomFieldType( BigInteger.valueOf( cicdtype ) );
			ValueLabelType valueLabelType = new ValueLabelType();
			valueLabelType.setLabel( label );
			valueLabelType.setValue( value == null ? null : value.toString() );
			cd.getCustomFieldValue().add( valueLabelType );
		}

		return cd;
	}

	private CampaignBriefBudget createCampaignBriefBudget(CreateCampaignInputType createCampaignInput) {
		// The cent-named budget fields of the input are copied into the brief's budget unchanged,
		// with no unit conversion.
		CampaignInputType camp = createCampaignInput.getCreateCampaignInputData().getCampaign();
		CampaignBriefBudget campaignBriefBudget = new CampaignBriefBudget();
		java.math.BigDecimal minBudgetCent = camp.getMinBudgetCent();
		java.math.BigInteger minNumOffers = camp.getMinNumOffers();
		java.math.BigDecimal maxBudgetCent = camp.getMaxBudgetCent();
		java.math.BigInteger maxNumOffers = camp.getMaxNumOffers();
		campaignBriefBudget.setMinBudget(minBudgetCent);
		campaignBriefBudget.setMinOffers(minNumOffers);
		campaignBriefBudget.setMaxBudget(maxBudgetCent);
		campaignBriefBudget.setMaxOffers(maxNumOffers);
		return campaignBriefBudget;
	}

	/**
	 * Updates campaign brief. Call the webservice "updateCampaignBrief".
	 * 
	 * @param updateCampaignBriefInput
	 * @return
	 * @throws MarketingExceptionHolder
	 */
	private OperationStatus updateCampaignBrief(UpdateCampaignBriefInputType updateCampaignBriefInput, MAUser mauser,
			CampaignInterface campaign) throws MarketingExceptionHolder {
		logMethodEntry(5);
		UpdateCampaignBrief operation = new UpdateCampaignBrief();
		boolean useExistingOpenObjects = true;
		// Passes true for useExistingOpenObjects, so the brief update works on the campaign and
		// user already open in this request.
		OperationStatus ret = operation.execute(updateCampaignBriefInput, mauser, campaign, useExistingOpenObjects);
		logMethodExit(5);
		return ret;
	}

	/**
	 * Updates campaign status. Call the webservice "updateCampaignStatus".
	 * 
	 * @param updateCampaignStatusInput
	 * @return
	 * @throws MarketingExceptionHolder
	 */
	private OperationStatus updateCampaignStatus(UpdateCampaignStatusInputType updateCampaignStatusInput, MAUser mauser,
			CampaignInterface campaign) throws MarketingExceptionHolder {
		logMethodEntry(5);
		UpdateCampaignStatus operation = new UpdateCampaignStatus();
		boolean useExistingOpenObjects = true;
		// Same delegation pattern as updateCampaignBrief, using the UpdateCampaignStatus
		// operation.
		OperationStatus ret = operation.execute(updateCampaignStatusInput, mauser, campaign, useExistingOpenObjects);
		logMethodExit(5);
		return ret;
	}

	/**
	 * Validate the input of create campaign operation
	 * 
	 * @param createCampaignInput
	 *            of create campaign operation
	 * @throws MarketingExceptionHolder
	 *             if any of the following has not been specified: Campaign name.
	 *             Campaign Definition name. Business context name.
	 */
	private void validateCreateCampaignInput(CreateCampaignInputType createCampaignInput, OperationType operationType,
											 List<CommunicationInputType> multipleCommunications,
											 List<CellCommunicationPackageType> cellCommunicationPackages
	) throws MarketingExceptionHolder {
		logMethodEntry(5);
		CampaignInputType camp = createCampaignInput.getCreateCampaignInputData().getCampaign();

		String businessContextName = camp.getBusinessContextName();
		String folder = camp.getFolder();
		String campaignName = camp.getCampaignName();
		String campaignDefName = camp.getCampaignDefinitionName();
		List<String> viewGroup = camp.getViewGroup();
		List<String> editGroup = camp.getEditGroup();
		
		// Passing false means neither the edit groups nor the view groups must be given.
		boolean atLeastOneRequired = false;
		validateGroupParameters(editGroup, viewGroup, atLeastOneRequired);
		
		// Checks run in a fixed order, and the first failing check ends validation: groups,
		// business context, campaign name, then campaign definition name, then the checks for the
		// operation type, then the campaign budget and offers.
		validateBusinessContextName(businessContextName);

		validateMandatoryParameter(campaignName, "Campaign Name");
		validateIsValidCIName(campaignName, "Campaign Name"); 
		
		validateMandatoryParameter(campaignDefName, "Campaign Definition");

		// The single communication is mandatory for CREATECAMPAIGN. Its name must be valid and its
		// definition name given, and its budget and offers must pass the same range checks as the
		// campaign's.
		if (operationType == OperationType.CREATECAMPAIGN) {
			CommunicationInputType communication = createCampaignInput.getCreateCampaignInputData().getCommunication();
			validateMandatoryParameter(communication, "Communication");
			if (null != communication) {
				String commName = communication.getCommunicationName();
				validateMandatoryParameter(commName, "Communication Name");
				validateIsValidCIName(commName, "Communication Name");

				String commDefName = communication.getCommunicationDefinitionName();
				validateMandatoryParameter(commDefName, "Communication Definition");

				// The minimum and maximum budgets are compared only when both are given. Either
				// one alone is accepted.
				Double doubleMinBudget = MarketingIntegrationHelper
						.getDouble(communication.getMinBudgetCent());
				Double doubleMaxBudget = MarketingIntegrationHelper
						.getDouble(communication.getMaxBudgetCent());

				if (doubleMinBudget != null && doubleMaxBudget != null) {
					if (!MarketingIntegrationHelper.validateALessThanB(doubleMinBudget, doubleMaxBudget)) {
						throw getMarketingExceptionHolder("Validation.CommunicationBudgetInvalid.txt");
					}
				}

				Long longMinNumOffers = MarketingIntegrationHelper.getLong(communication.getMinNumOffers());
				Long longMaxNumOffers = MarketingIntegrationHelper.getLong(communication.getMaxNumOffers());
				// The offer counts must fit an int. For example, 3000000000 is above 2147483647
				// and is rejected, which keeps the later MarketingIntegrationHelper.getInt
				// conversion in createCommunicationNode in range.
				if (null != longMinNumOffers && longMinNumOffers > Integer.MAX_VALUE) {
					Object[] args = { "MinNumOffers", Integer.MAX_VALUE };
					throw getMarketingExceptionHolder("Validation.BiggerThanInteger.fmt",
							args);
				}

				if (null != longMaxNumOffers && longMaxNumOffers > Integer.MAX_VALUE) {
					Object args[] = { "MaxNumOffers", Integer.MAX_VALUE };
					throw getMarketingExceptionHolder("Validation.BiggerThanInteger.fmt",
							args);
				}

				// Negative offer counts are rejected after the upper-bound checks. Zero is
				// accepted.
				if (null != longMinNumOffers && longMinNumOffers < 0) {
					Object[] args = { "MinNumOffers" };
					throw getMarketingExceptionHolder("Validation.LessThanZero.fmt", args);
				}

				if (null != longMaxNumOffers && longMaxNumOffers < 0) {
					Object[] args = { "MaxNumOffers", Integer.MAX_VALUE };
					throw getMarketingExceptionHolder("Validation.LessThanZero.fmt", args);
				}

				if (null != longMinNumOffers && null != longMaxNumOffers) {
					if (!MarketingIntegrationHelper.validateALessThanB(longMinNumOffers, longMaxNumOffers)) {
						throw getMarketingExceptionHolder("Validation.CommunicationOffersInvalid.txt");
					}
				}
			}

			List<MarketingCellType> marketingCells = createCampaignInput.getCreateCampaignInputData()
					.getMarketingCell();
			// validateMandatoryParameter is called only when the list is null or empty, so that it
			// raises the missing Marketing Cells error.
			if (null == marketingCells || marketingCells.size() == 0) {
				validateMandatoryParameter(marketingCells, "Marketing Cells");
			}
			// Holdouts on the marketing cells are checked for CREATECAMPAIGN and
			// CREATECAMPAIGNMULTICOMMS alike.
			validateHoldout(marketingCells);
		} else {
			if (operationType == OperationType.CREATECAMPAIGNMULTICOMMS) {
				// For CREATECAMPAIGNMULTICOMMS, at least one communication and at least one
				// marketing cell are required. Each non-null communication then gets the same
				// field checks as the single communication.
				if (null == multipleCommunications || multipleCommunications.size() == 0) {
					validateMandatoryParameter(multipleCommunications, "Communication");
				}

				List<MarketingCellType> marketingCells = createCampaignInput.getCreateCampaignInputData()
						.getMarketingCell();
				if (null == marketingCells || marketingCells.size() == 0) {
					validateMandatoryParameter(marketingCells, "Marketing Cells");
				}

				validateHoldout(marketingCells);

				for (CommunicationInputType communication : multipleCommunications) {
					if (communication != null) {
						String commName = communication.getCommunicationName();
						validateMandatoryParameter(commName, "Communication Name");
						validateIsValidCIName(commName, "Communication Name");

						String commDefName = communication.getCommunicationDefinitionName();
						validateMandatoryParameter(commDefName, "Communication Definition");

						Double doubleMinBudget = MarketingIntegrationHelper
								.getDouble(communication.getMinBudgetCent());
						Double doubleMaxBudget = MarketingIntegrationHelper
								.getDouble(communication.getMaxBudgetCent());

						if (doubleMinBudget != null && doubleMaxBudget != null) {
							if (!MarketingIntegrationHelper.validateALessThanB(doubleMinBudget, doubleMaxBudget)) {
								throw getMarketingExceptionHolder("Validation.CommunicationBudgetInvalid.txt");
							}
						}

						Long longMinNumOffers = MarketingIntegrationHelper.getLong(communication.getMinNumOffers());
						Long longMaxNumOffers = MarketingIntegrationHelper.getLong(communication.getMaxNumOffers());
						if (null != longMinNumOffers && longMinNumOffers > Integer.MAX_VALUE) {
							Object[] args = { "MinNumOffers", Integer.MAX_VALUE };
							throw getMarketingExceptionHolder(
									"Validation.BiggerThanInteger.fmt", args);
						}

						if (null != longMaxNumOffers && longMaxNumOffers > Integer.MAX_VALUE) {
							Object args[] = { "MaxNumOffers", Integer.MAX_VALUE };
							throw getMarketingExceptionHolder(
									"Validation.BiggerThanInteger.fmt", args);
						}

						if (null != longMinNumOffers && longMinNumOffers < 0) {
							Object[] args = { "MinNumOffers" };
							throw getMarketingExceptionHolder("Validation.LessThanZero.fmt",
									args);
						}

						if (null != longMaxNumOffers && longMaxNumOffers < 0) {
							Object[] args = { "MaxNumOffers", Integer.MAX_VALUE };
							throw getMarketingExceptionHolder("Validation.LessThanZero.fmt",
									args);
						}

						if (null != longMinNumOffers && null != longMaxNumOffers) {
							if (!MarketingIntegrationHelper.validateALessThanB(longMinNumOffers, longMaxNumOffers)) {
								throw getMarketingExceptionHolder("Validation.CommunicationOffersInvalid.txt");
							}
						}
					}
				}
				
				// Every named cell and communication starts as unreferenced. A package that names
				// an existing cell and an existing communication removes both from the
				// unreferenced lists.
				List<String> marketingCellNames = new ArrayList<String>();
				List<String> unreferencedCellNames = new ArrayList<String>();
				for (MarketingCellType cell : marketingCells) {
					String cellName = cell.getMarketingCellName();
					if ( cellName != null ) {
						marketingCellNames.add( cellName );
						unreferencedCellNames.add(cellName);
					}
				}
				
				List<String> commNames= new ArrayList<String>();
				List<String> unreferencedCommNames = new ArrayList<String>();
				for (CommunicationInputType communication : multipleCommunications) {
					String commName = communication.getCommunicationName();
					if ( commName != null ) {
						commNames.add( commName );
						unreferencedCommNames.add(commName);
					}
				}
				
				List<String> unusedLinks = new ArrayList<String>();
				List<String> linkDescriptors = new ArrayList<String>();
				if ( cellCommunicationPackages != null ) {
					for (CellCommunicationPackageType cellCommPackage: cellCommunicationPackages) {
						// Each package's holdout is validated even when the package refers to an
						// unknown cell or communication.
						validateHoldout(cellCommPackage);

						boolean linkOk = false;
						String cellName = cellCommPackage.getMarketingCellName();
						String commName = cellCommPackage.getCommunicationName();
						
						if ( marketingCellNames.contains(cellName)) {
							if (commNames.contains(commName)) {
								linkOk = true;
								// List.remove removes only the first occurrence, so the loop keeps
								// removing until a name that appears more than once is gone
								// completely.
								while ( unreferencedCellNames.contains( cellName)) {
									unreferencedCellNames.remove(cellName);
								}
								while ( unreferencedCommNames.contains( commName)) {
									unreferencedCommNames.remove(commName);
								}							
							}
						} 
						// Descriptors have the form cell -> communication. Valid links go to
						// linkDescriptors, where repeats are detected; invalid ones go to
						// unusedLinks.
						String descriptor = (cellName + " -> " + commName );
						if (!linkOk) {
							unusedLinks.add( descriptor );
						} else {
							linkDescriptors.add(descriptor);
						}
					}
				}
				
				// Only valid links are checked for duplicates, so a repeated invalid link is
				// reported as unused but not as a duplicate.
				List<String> duplicateLinks = MarketingIntegrationHelper.getDuplicates( linkDescriptors );

				// Every problem is gathered before anything is thrown. With cells A and B,
				// communications X and Y, and packages A->X, A->X and C->Y, the message lists
				// unused cell {B}, unused communication {Y}, bad link {C -> Y} and duplicate {A ->
				// X}.
				StringBuffer buf = appendErrorMessageForBadItems(null, unreferencedCellNames,
						"Validation.MarketingCellsNotUse.fmt");
				buf = appendErrorMessageForBadItems(buf, unreferencedCommNames,
						"Validation.CommunicationNoInput.fmt");
				buf = appendErrorMessageForBadItems(buf, unusedLinks,
						"Validation.CellCommunicationPackage.fmt");
				buf = appendErrorMessageForBadItems(buf, duplicateLinks,
						"Validation.CellCommunicationPackageDuplicate.fmt");
				// Only raise an error when any message was collected
				if ( buf.length() > 0 ) {
					String errMsg = buf.toString();
					// The gathered text becomes a single exception, so the caller sees all cell
					// and package problems at once.
					MarketingIntegrationHelper.throwMarketingExceptionHolderFromString(errMsg);
				}
			}
		}

		// These campaign-level checks run for every operation type, including INITIATECAMAPIGN.
		CampaignInputType campaign = createCampaignInput.getCreateCampaignInputData().getCampaign();
		Double doubleMinBudget = MarketingIntegrationHelper.getDouble(campaign.getMinBudgetCent());
		Double doubleMaxBudget = MarketingIntegrationHelper.getDouble(campaign.getMaxBudgetCent());

		if (null != doubleMinBudget && null != doubleMaxBudget) {
			if (!MarketingIntegrationHelper.validateALessThanB(doubleMinBudget, doubleMaxBudget)) {
				throw getMarketingExceptionHolder("Validation.CampaignBudgetInvalid.txt");
			}
		}

		Long longMinNumOffers = MarketingIntegrationHelper.getLong(campaign.getMinNumOffers());
		Long longMaxNumOffers = MarketingIntegrationHelper.getLong(campaign.getMaxNumOffers());
		// Unlike the communication checks, the comparison of minimum and maximum offers runs
		// before the range checks, so a minimum above the maximum is reported even when a value is
		// also out of range.
		if (null != longMinNumOffers && null != longMaxNumOffers) {
			if (!MarketingIntegrationHelper.validateALessThanB(longMinNumOffers, longMaxNumOffers)) {
				throw getMarketingExceptionHolder("Validation.CampaignOffersInvalid.txt");
			}
		}

		if (null != longMinNumOffers && longMinNumOffers > Integer.MAX_VALUE) {
			Object[] args = { "MinNumOffers", Integer.MAX_VALUE };
			throw getMarketingExceptionHolder("Validation.BiggerThanInteger.fmt", args);
		}

		if (null != longMaxNumOffers && longMaxNumOffers > Integer.MAX_VALUE) {
			Object args[] = { "MaxNumOffers", Integer.MAX_VALUE };
			throw getMarketingExceptionHolder("Validation.BiggerThanInteger.fmt", args);
		}

		if (null != longMinNumOffers && longMinNumOffers < 0) {
			Object[] args = { "MinNumOffers" };
			throw getMarketingExceptionHolder("Validation.LessThanZero.fmt", args);
		}

		if (null != longMaxNumOffers && longMaxNumOffers < 0) {
			Object[] args = { "MaxNumOffers", Integer.MAX_VALUE };
			throw getMarketingExceptionHolder("Validation.LessThanZero.fmt", args);
		}

		logMethodExit(5);
	}
	
	/**
	 * Appends one formatted message listing the items, or nothing when the list is null or empty.
	 * The returned buffer is never null, even when null was passed in, so the caller can test its
	 * length directly.
	 */
	StringBuffer appendErrorMessageForBadItems(StringBuffer bufSoFar, List<String> badItems, String resource) {
		if ( bufSoFar == null ) {
			bufSoFar = new StringBuffer("");
		}
		
		if ( badItems != null && badItems.size()>0 ) {
			// A line separator comes before the first message in an empty buffer, and every
			// message is followed by one.
			if ( bufSoFar.length()==0 ) {
				bufSoFar.append( MarketingIntegrationHelper.getLineSeparator() );
			}
			// The items are joined inside braces with comma separators. For example, B and D give
			// {B, D}, and a single C -> Y gives {C -> Y}.
			String badItemString = "{";
			
			for (String badItem: badItems) {
				if ( badItemString.length()>1) {
					badItemString += ", ";
				}
				
				badItemString += badItem;
			}
			
			badItemString += "}";
			
			String[] args = {badItemString};
			String errMsg = MarketingIntegrationResources.getResource( resource, args );
			bufSoFar.append( errMsg );
			bufSoFar.append( MarketingIntegrationHelper.getLineSeparator() );
		}
		
		return bufSoFar;
	}

	/**
	 * Creates a new campaign using the specified definition
	 * 
	 * @param mauser
	 * @param campDef
	 * @param folderDO
	 * @param campaignName
	 * @return
	 * @throws MarketingExceptionHolder
	 */
	private CampaignInterface createCampaign(OperationType operationType, MAUser mauser, CampaignDefinitionDO campDef,
			String defaultCampaignCommDefinition, FolderDO folderDO, String campaignName, String folder,
			List<CommunicationInputType> communications, CampaignInputType camp, String bcRootDataFolderPath,
			List<String> viewGroup, List<String> editGroup, boolean publish, List<TargetNodeType> inclusions,
			List<TargetNodeType> exclusions, List<MarketingCellType> marketingCells, 
			List<CellCommunicationPackageType> CellCommunicationPackages, boolean runAllLinkNodes,
				boolean runAllNodesOnCommunicationExecution, boolean runAllNodes, String businessContextName) throws MarketingExceptionHolder {
		// Wraps every RemoteException, ApplicationException or other exception into a
		// MarketingExceptionHolder, so execute's cleanup applies to any failure here.
		logMethodEntry(5);
		try {
			// The flow execution options and dates are set on the new campaign before any node is
			// added.
			CampaignInterface campaign = createCampaignFromDefinition(mauser, campDef, folderDO, campaignName);

			// Set the execution options of the campaign flow
			FlowInterface flow = campaign.getFlow();
			FlowDO flowDO = flow.getFlowDO();
			flowDO.setCellsDynamicWhenRefdByLink(runAllLinkNodes);
			flowDO.setCommDynamicForExecuteComm(runAllNodesOnCommunicationExecution);
			flowDO.setForceExecutionAllSQLNodes(runAllNodes);
			// The changed FlowDO is written back with setFlowDO so the three execution flags are
			// applied to the flow.
			flow.setFlowDO(flowDO);
			
			CampaignDO campaignDO = campaign.getCampRefData();
			// Start and end dates are converted for this user. When the campaign has a schedule,
			// its dates are kept the same as the campaign's.
			Date startDate = MarketingIntegrationHelper.getDateFromXMLGregorianCalendar(mauser, camp.getStartDate());
			campaignDO.setStartDate(startDate);
			Date endDate = MarketingIntegrationHelper.getDateFromXMLGregorianCalendar(mauser, camp.getEndDate());
			campaignDO.setEndDate(endDate);
			ScheduleDO schedule = campaignDO.getSchedule();
			if (null != schedule) {
				schedule.setStartDate(startDate);
				schedule.setEndDate(endDate);
				campaignDO.setSchedule(schedule);
			}
			// Get the default holdout
			HoldoutTypeWrapper holdoutSoFar = getHoldoutWrapper(mauser);

			// Nodes are built only for the two communication-bearing types. INITIATECAMAPIGN goes
			// straight to the permission update and save below.
			if (operationType == OperationType.CREATECAMPAIGN || operationType == OperationType.CREATECAMPAIGNMULTICOMMS) {
				mauser.getSessionId();
				
				int numInclusions = 0;
				int numExclusions = 0;
				if (null != inclusions) {
					numInclusions = inclusions.size();
				}
				if (null != exclusions) {
					numExclusions = exclusions.size();
				}
				CommunicationInputType communication = null;
				// The single-communication path uses only the first entry. For CREATECAMPAIGN,
				// execute's list holds at most one.
				if ( communications != null && communications.size() > 0) {
					communication = communications.get(0);
				}
				// Any inclusion or exclusion calls for a marketing population cell between the
				// target cells and the marketing cells. This changes how the cell builders link
				// target cells.
				boolean marketingPopulationCellExists = (numInclusions + numExclusions > 0) ? true : false;
				List<String> nodesIdsToLinkToMarketingPopulationCell = null;
				// The single-communication builder takes the default holdout as a HoldoutType; the
				// multi-communication builder also gets the list and the packages.
				if (operationType == OperationType.CREATECAMPAIGN) {
					nodesIdsToLinkToMarketingPopulationCell = createCellAndCommunicationNodes(flow, mauser,
							marketingCells, communication, false, bcRootDataFolderPath, defaultCampaignCommDefinition,
							numInclusions, marketingPopulationCellExists, holdoutSoFar, businessContextName );
				} else {
					if (operationType != OperationType.CREATECAMPAIGNMULTICOMMS) {
						throw new CodingException("Unexepcted value of operationType " + operationType);
					}
					nodesIdsToLinkToMarketingPopulationCell = createCellAndCommunicationNodes(flow, mauser,
							marketingCells, communications, CellCommunicationPackages, false, bcRootDataFolderPath,
							defaultCampaignCommDefinition, numInclusions, marketingPopulationCellExists,
							holdoutSoFar, businessContextName);
				}

				boolean adjustMarketingCellypos = false;
				// The population cell is built after the marketing cells because it links into the
				// combine node ids that the cell builders return.
				if (marketingPopulationCellExists) {
					createMarketingPopulationCell(flow, mauser, inclusions, exclusions, bcRootDataFolderPath,
							nodesIdsToLinkToMarketingPopulationCell, adjustMarketingCellypos);
				}
				// Permissions are applied to the new nodes and the flow is saved here. The update
				// below repeats for every type, so an initiated campaign also gets its
				// permissions.
				updatePermissions(mauser, flow, editGroup, viewGroup);

				// Save the changes made to the flow
				campaign.saveCampaign();
			}

			// now update the permissions for all the applicable parts
			FlowInterface campaignflowInterface = campaign.getFlow();
			updatePermissions(mauser, campaignflowInterface, editGroup, viewGroup);
			campaign.saveCampaign(null);

			// Add the campaign to the artefact cache
			String folderPath = processFolderParameter(folder, bcRootDataFolderPath).getFullPathName();
			String campaignId = campaign.getCampRefData().getId();
			String key = buildArtefactKey("campaign", mauser.getUserId(), campaignId, folderPath,
					false);
			String scrambledPassword = MarketingIntegrationHelper.scramble(mauser.getPassword());
			String mauserIdPassword = mauser.getUserId() + "/" + scrambledPassword;
			Artefact artefact = new Artefact(campaign, campaignId, campaign.getCampRefData().getName(), folderPath,
					"campaign", false, mauser.getUserName(), mauser.getUserId(), mauserIdPassword,
					key);
			// The artefact records the open campaign with its id, name, folder path and the user's
			// identity, under the key built above.
			ArtefactCache.put(key, artefact, mauser);

			logMethodExit(5);
			return campaign;
		} catch (RemoteException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		} catch (ApplicationException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		} catch (Exception e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
	}

	public CreateCampaignMultipleCommunicationsOutput execute(
			CreateCampaignMultipleCommunications createCampaignMultipleCommunications) throws MarketingExceptionHolder {
		// The campaign, inclusions, exclusions and marketing cells travel inside the
		// CreateCampaign. The communications and packages are passed separately, with null entries
		// already dropped.
		CreateCampaign input = createInput(createCampaignMultipleCommunications);
		List<CellCommunicationPackageType> CellCommunicationPackages = getCellCommunicationPackages(createCampaignMultipleCommunications);
		List<CommunicationInputType> multipleCommunications = getMultipleCommunications(
				createCampaignMultipleCommunications);
		OperationStatus os = execute(input, OperationType.CREATECAMPAIGNMULTICOMMS, multipleCommunications, CellCommunicationPackages );
		// The status from the central execute is returned unchanged, wrapped in the output type.
		CreateCampaignMultipleCommunicationsOutput retVal = new CreateCampaignMultipleCommunicationsOutput();
		retVal.setOperationStatus(os);

		return retVal;

	}

	private boolean hasLinkNodes(List<MarketingCellType> marketingCells) {
		// Returns true as soon as any cell has at least one target cell. The list itself must not
		// be null.
		for (MarketingCellType mc : marketingCells) {
			if (mc.getTargetCell() != null && mc.getTargetCell().size() > 0) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Creates communication node in flow.
	 * 
	 * @param flow
	 * @param mauser
	 * @param comm
	 * @return
	 * @throws MarketingExceptionHolder
	 */
	private String createCommunicationNode(FlowInterface flow, MAUser mauser, CommunicationInputType comm,
			String defaultCampaignCommDefinition, 
			String businessContextName, 
			String bcRootDataFolderPath) throws MarketingExceptionHolder {
		logMethodEntry(5);
		String commNodeId = new String();
		;
		try {
			// Communication names go through makeCommunicationName. findMatch and
			// findNodeDataDOByName apply the same transformation when they look a communication
			// node up by name.
			String commName = MarketingIntegrationHelper.makeCommunicationName(comm.getCommunicationName());
			String campaignCommCode = comm.getCampaignCommCode();
			String campaignCommDefinition = defaultCampaignCommDefinition;
			String communicationDefinitionName = comm.getCommunicationDefinitionName();
			JAXBElement<String> JAXBcommunicationDefinitionFolder = comm.getCommunicationDefinitionFolder();
			String communicationDefinitionFolder = JAXBcommunicationDefinitionFolder == null ? null : JAXBcommunicationDefinitionFolder.getValue(); 
			// A definition name given on the communication replaces the default. When it is null
			// or empty the default is used; execute passes a null default.
			if (null != communicationDefinitionName && !communicationDefinitionName.equals("")) {
				campaignCommDefinition = communicationDefinitionName;
			}
			// The node is created with type code 101 in the communication column, and its data is
			// then read back and cast to CommunicationDO.
			commNodeId = this.createNode(mauser, flow, 101, commName, campaignCommCode,
					false, COL_COMMUNICATION);
			CommunicationDO communicationDO = (CommunicationDO) flow.getNodeData(commNodeId);

			// The last argument is false here, where the campaign definition lookup in execute
			// passes true.
			CommunicationDefinitionDO cdDO = ( CommunicationDefinitionDO ) getDefinition( mauser,
					campaignCommDefinition, communicationDefinitionFolder, businessContextName, false);
			communicationDO.setCommunicationDefinition(cdDO);
			// Apply the definition to the node before the further updates below
			communicationDO = flow.setCommDef(commNodeId, cdDO);			
			// The code, budgets, offers and unit cost overwrite the definition's values only when
			// the input gives them. The channel code and description are always set, even to null.
			if (null != campaignCommCode && !campaignCommCode.equals("")) {
				communicationDO.setCode(campaignCommCode);
			}

			communicationDO.setChannelCd(comm.getChannelCode());
			Double doubleMinBudget = MarketingIntegrationHelper
					.getDouble(comm.getMinBudgetCent());
			if (null != doubleMinBudget) {
				communicationDO.setMinBudget(doubleMinBudget);
			}

			Double doubleMaxBudget = MarketingIntegrationHelper
					.getDouble(comm.getMaxBudgetCent());
			if (null != doubleMaxBudget) {
				communicationDO.setMaxBudget(doubleMaxBudget);
			}

			// getInt is applied to values that validation has already limited to the int range and
			// to zero or more.
			Integer intMinNumOffers = MarketingIntegrationHelper.getInt(comm.getMinNumOffers());
			if (null != intMinNumOffers) {
				communicationDO.setMinNumOffers(intMinNumOffers);
			}

			Integer intMaxOffers = MarketingIntegrationHelper.getInt(comm.getMaxNumOffers());
			if (null != intMaxOffers) {
				communicationDO.setMaxNumOffers(intMaxOffers);
			}

			Double doubleUnitCost = MarketingIntegrationHelper.getDouble(comm.getUnitCostCent());
			if (null != doubleUnitCost) {
				communicationDO.setUnitCost(doubleUnitCost);
			}

			communicationDO.setNodeDescription(comm.getCommunicationDescription());
			
			List<CustomDetails> customDetails = comm.getCustomDetails();
			// Custom details are applied only when there is at least one.
			if(null != customDetails && customDetails.size() > 0) {
				updateCustomDetails(communicationDO, mauser, customDetails);
			}

			// All changes to the node data take effect only through this updateNode call.
			flow.updateNode(communicationDO);
			
		} catch (RemoteException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		} catch (ApplicationException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}		
		logMethodExit(5);
		return commNodeId;
	}

	/**
	 * Creates communication nodes on flow.
	 * 
	 * @param flow
	 * @param mauser
	 *            the user
	 * @param comms
	 *            the list of Communication objects
	 * @return
	 * @throws MarketingExceptionHolder
	 */
	private List<CommunicationDO> createCommunicationNodes(FlowInterface flow, MAUser mauser,
			List<CommunicationInputType> comms, String defaultCampaignCommDefinition, 
			String businessContextName, 
			String bcRootDataFolderPath) throws MarketingExceptionHolder {
		logMethodEntry(5);
		List<CommunicationDO> commNodes = new ArrayList<CommunicationDO>();
		;
		String commNodeId = new String();
		;
		if (comms != null && comms.size() > 0) {
			int commIndex = 0;
			// Processes the communications in input order with the same steps as
			// createCommunicationNode. The first failure is wrapped and thrown, leaving earlier
			// nodes in the flow.
			while (commIndex < comms.size()) {
				CommunicationInputType comm = comms.get(commIndex);
				try {
					String commName = MarketingIntegrationHelper.makeCommunicationName(comm.getCommunicationName());
					String campaignCommCode = comm.getCampaignCommCode();
					String campaignCommDefinition = defaultCampaignCommDefinition;
					String communicationDefinitionName = comm.getCommunicationDefinitionName();
					JAXBElement<String> JAXBcommunicationDefinitionFolder = comm.getCommunicationDefinitionFolder();
					String communicationDefinitionFolder = JAXBcommunicationDefinitionFolder == null ? null
							: JAXBcommunicationDefinitionFolder.getValue();
					if (null != communicationDefinitionName && !communicationDefinitionName.equals("")) {
						campaignCommDefinition = communicationDefinitionName;
					}
					commNodeId = this.createNode(mauser, flow, 101, commName,
							campaignCommCode, false, COL_COMMUNICATION);
					CommunicationDO communicationDO = (CommunicationDO) flow.getNodeData(commNodeId);

					CommunicationDefinitionDO cdDO = (CommunicationDefinitionDO) getDefinition( mauser,
							campaignCommDefinition, communicationDefinitionFolder, businessContextName, false);
					communicationDO.setCommunicationDefinition(cdDO);
					// Apply the definition to the node before the further updates below
					communicationDO = flow.setCommDef(commNodeId, cdDO);
					if (null != campaignCommCode && !campaignCommCode.equals("")) {
						communicationDO.setCode(campaignCommCode);
					}

					communicationDO.setChannelCd(comm.getChannelCode());
					Double doubleMinBudget = MarketingIntegrationHelper.getDouble(comm.getMinBudgetCent());
					if (null != doubleMinBudget) {
						communicationDO.setMinBudget(doubleMinBudget);
					}
					Double doubleMaxBudget = MarketingIntegrationHelper.getDouble(comm.getMaxBudgetCent());
					if (null != doubleMaxBudget) {
						communicationDO.setMaxBudget(doubleMaxBudget);
					}
					Integer intMinNumOffers = MarketingIntegrationHelper.getInt(comm.getMinNumOffers());
					if (null != intMinNumOffers) {
						communicationDO.setMinNumOffers(intMinNumOffers);
					}

					Integer intMaxOffers = MarketingIntegrationHelper.getInt(comm.getMaxNumOffers());
					if (null != intMaxOffers) {
						communicationDO.setMaxNumOffers(intMaxOffers);
					}

					Double doubleUnitCost = MarketingIntegrationHelper.getDouble(comm.getUnitCostCent());
					if (null != doubleUnitCost) {
						communicationDO.setUnitCost(doubleUnitCost);
					}

					communicationDO.setNodeDescription(comm.getCommunicationDescription());

					List<CustomDetails> customDetails = comm.getCustomDetails();
					if (null != customDetails && customDetails.size() > 0) {
						updateCustomDetails(communicationDO, mauser, customDetails);
					}

					flow.updateNode(communicationDO);
				} catch (RemoteException e) {
					MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
					throw meh;
				} catch (ApplicationException e) {
					MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
					throw meh;
				}
				commIndex++;
			}
		}
		logMethodExit(5);
		return commNodes;
	}

	/**
	 * Create the audience, cells and node-links for all the marketing cells and
	 * communication which are then connected to the marketing population cell
	 * (sister diagram only). if no inclusions and no exclusions, all marketing
	 * cells are connected to the audience cell. otherwise there is a marketing
	 * population cell between them.
	 * 
	 * @param flow
	 * @param mauser
	 * @param marketingCells
	 * @param communication
	 * @param marketingPopulationCellExists
	 * @param cellAvailableForLinking
	 * @return
	 * @throws MarketingExceptionHolder
	 */
	private List<String> createCellAndCommunicationNodes(FlowInterface flow, MAUser mauser,
			List<MarketingCellType> marketingCells, CommunicationInputType communication,
			boolean cellAvailableForLinking, String bcRootDataFolderPath, String defaultCampaignCommDefinition,
			int numinclusions, boolean marketingPopulationCellExists, HoldoutType defaultHoldout,  
			String businessContextName) throws MarketingExceptionHolder {
		List<String> nodeIdToLinkToFromMarketingPopulations = new ArrayList<String>();
		int i = 0;
		int j = 0;
		try {
			String commNodeId = null;
			// The communication node is created once, and only when the communication has a
			// non-empty name. Every marketing cell then links into that one node.
			if (null != communication && null != communication.getCommunicationName()
					&& !communication.getCommunicationName().equals("")) {
				commNodeId = createCommunicationNode(flow, mauser, communication, defaultCampaignCommDefinition, businessContextName, bcRootDataFolderPath);
			}

			// Each cell becomes a node with type code 10 in the marketing-cell column. An empty
			// cell list creates no cells and returns an empty list.
			for (MarketingCellType marketingCell : marketingCells) {
				String marketingCellName = marketingCell.getMarketingCellName();
				String marketingCellCode = marketingCell.getMarketingCellCode();
				String marketingCellId = this.createNode(mauser, flow, 10,
						marketingCellName, marketingCellCode, cellAvailableForLinking, COL_MARKETINGCELLS);
				// The marketingCellHoldout info is first initiated
				// from the defaultHoldout
				HoldoutTypeWrapper defaultHoldoutTypeWrapper = new HoldoutTypeWrapper( defaultHoldout );
				HoldoutTypeWrapper marketingCellHoldoutTypeWrapper = new HoldoutTypeWrapper( marketingCell.getHoldout() );
				// The cell's holdout is combined with the default holdout through
				// getHoldoutWrapper before it is applied to the audience.
				HoldoutTypeWrapper marketingCellHoldout = getHoldoutWrapper(mauser, defaultHoldoutTypeWrapper,
						marketingCellHoldoutTypeWrapper);

				// The node data is read again after the link is added, and the last audience in
				// its list receives the cell's holdout and treatments. A null list is reported as
				// an error; an empty one throws IndexOutOfBoundsException, which the outer catch
				// wraps.
				if (null != commNodeId) {
					addNodeLink(flow, marketingCellId, commNodeId);
					// We have just created the commNodes
					// specified just a couple of lines up
					CommunicationDO commDO = (CommunicationDO) flow.getNodeData(commNodeId);
					String communicationName = commDO.getName();
					List<AudienceDO> audienceList = commDO.getAudienceList();
					if (null == audienceList) {
						MarketingExceptionHolder meh = getMarketingExceptionHolder(new UserException("null audienceList not valid"));
						throw meh;
					}
					AudienceDO audienceDOWeWant = audienceList.get(audienceList.size() - 1);

					setHoldout(marketingCellName,communicationName, audienceDOWeWant, marketingCellHoldout);
					// Add in possible treatments
					List<CampaignBriefTreatment> commTreatments = marketingCell.getTreatment();
					boolean useExternalTreatments = mauser.getBusinessContext().getUseExternalTreatmentList();
					// All available treatments are fetched again for each cell, either from the
					// external list or not, as the business context setting decides.
					// getNewTreatments then builds the cell's treatment list from them.
					List possibleTreatments = getAllTreatments(mauser, useExternalTreatments);
					List<TreatmentDO> treatmentList = getNewTreatments(mauser, commTreatments, possibleTreatments,
							useExternalTreatments, businessContextName);
					// An empty result leaves the audience's treatments and the displayed
					// treatments as they were.
					if (treatmentList.size() > 0) {
						// Set the treatment list for the Audience.
						audienceDOWeWant.setTreatmentList(treatmentList);

						// set the treatmentsToDisplay to match the treatmentList
						List<TreatmentReferenceDO> treatmentsToDisplay = createTreatmentsToDisplay(treatmentList);
						commDO.setTreatmentsToDisplay((List) treatmentsToDisplay);
					}
					flow.updateNode(commDO);
				}

				// Add marketing cell to link node if there are no inclusion/exclusion cells
				List<TargetNodeType> targetCells = marketingCell.getTargetCell();
				// Without a population cell, a single target cell links directly into the
				// marketing cell through a link node in the population column.
				if (null != targetCells && targetCells.size() == 1 && !marketingPopulationCellExists) {
					String linkNodeId = createLinkNode(mauser, flow, 11,
							targetCells.get(0), NodeLinkType.TARGETCELL, bcRootDataFolderPath, COL_MARKETINGPOPULATION);
					addNodeLink(flow, linkNodeId, marketingCellId);
				}
				// Two or more target cells are rejected, but only after the cell's node and
				// communication link have been created. By the check below, a cell with targets
				// therefore has exactly one.
				if (null != targetCells && targetCells.size() >= 2) {
					String errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidNumberOfTargetCells.txt"); // only one target cell is allowed
					UserException e = new UserException( errorTxt );
					throw getMarketingExceptionHolder(e);
				}
				// With a population cell, the target link node goes through a numbered combine
				// node. The counter counts only cells with targets: with cells A and C having
				// targets and B not, A gets (1) and C gets (2).
				if (null != targetCells && targetCells.size() != 0 && marketingPopulationCellExists) {
					j++;
					String nodeLabel = MarketingIntegrationResources
							.getResource("SisterDiagram.CombineCell.CellName.txt") + "(" + j + ")"; // Combine
																												// cells
																												// (target
																												// cells)
					String andNodeId = createNode(mauser, flow, 4, nodeLabel, null, false,
							COL_COMBINETARGETCELLS);
					addNodeLink(flow, andNodeId, marketingCellId);
					// The returned combine node ids are linked from the marketing population cell
					// by createMarketingPopulationCell.
					nodeIdToLinkToFromMarketingPopulations.add( andNodeId );
					for (TargetNodeType targetCell : targetCells) {
						String linkNodeId = createLinkNode(mauser, flow, 11, targetCell,
								NodeLinkType.TARGETCELL, bcRootDataFolderPath, COL_MARKETINGPOPULATION);
						addNodeLink(flow, linkNodeId, andNodeId);
					}
				}
				i++;
			}
		} catch (RemoteException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		} catch (ApplicationException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		} catch (Exception e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
		return nodeIdToLinkToFromMarketingPopulations;
	}

	/**
	 * Create the audience, cells and node-links for all the marketing cells and
	 * communication which are then connected to the marketing population cell
	 * (sister diagram only).
	 * 
	 * if no inclusions and no exclusions, all marketing cells are connected to the
	 * audience cell. otherwise there is a marketing population cell between them.
	 * 
	 * @param communications
	 * @param marketingCells
	 */
	private List<String> createCellAndCommunicationNodes(FlowInterface flow, MAUser mauser,
			List<MarketingCellType> marketingCells, List<CommunicationInputType> communications,
			List<CellCommunicationPackageType> CellCommunicationPackages, boolean cellAvailableForLinking,
			String bcRootDataFolderPath, String defaultCampaignCommDefinition, int numinclusions,
			boolean marketingPopulationCellExists, HoldoutTypeWrapper defaultHoldoutWrapper,
			String businessContextName ) throws MarketingExceptionHolder {
		List<String> nodeIdToLinkToFromMarketingPopulations = new ArrayList<String>();

		int i = 0;
		int j = 0;
		try {
			List<CommunicationDO> communicationDOs = new ArrayList<CommunicationDO>();
			if ( communications != null ) {
				// All communication nodes are created first, so every marketing cell can then be
				// linked to any of them.
				for( CommunicationInputType communication : communications ) {
					
					String commName = communication.getCommunicationName();
					String commNodeId = createCommunicationNode(flow, mauser, communication, defaultCampaignCommDefinition, 
							businessContextName, bcRootDataFolderPath);
					if (commNodeId == null ) {
						throw new ApplicationException("Failed to create communication " + commName );
					} else {
						// look up the communication node in the flow by its name
						String commNameToFind = MarketingIntegrationHelper.makeCommunicationName( commName );
						// The node is looked up again by its transformed name and type code 101,
						// and must be a CommunicationDO. If it is missing or of another class, the
						// whole build fails.
						NodeDataDO nodeDataDO = findNodeDataDOByName( flow, commNameToFind, 101);
						if ( nodeDataDO instanceof CommunicationDO ) {
							communicationDOs.add((CommunicationDO) nodeDataDO );
						} else {
							if (nodeDataDO == null ) {
								throw new ApplicationException("Failed to recover communication " + commName );
							} else {
								throw new ApplicationException("Node " + commName + " should be CommunicationDO but is instance of " + nodeDataDO.getClass().getSimpleName() );
							}
						}
					}
				}
			
			}

			// Each cell links only to communications for which a matching cell communication
			// package exists.
			for (MarketingCellType marketingCell : marketingCells) {
				String marketingCellName = marketingCell.getMarketingCellName();
				String marketingCellCode = marketingCell.getMarketingCellCode();
				String marketingCellId = this.createNode(mauser, flow, 10,
						marketingCellName, marketingCellCode, cellAvailableForLinking, COL_MARKETINGCELLS);

				HoldoutType marketingCellHoldout = marketingCell.getHoldout();
				HoldoutTypeWrapper thisCellHoldoutWrapper = new HoldoutTypeWrapper( marketingCellHoldout);
				// Holdouts are layered in three steps: the default, then the cell's own holdout,
				// then, below, the package's holdout on top of the cell result.
				HoldoutTypeWrapper marketingCellHoldoutWrapper = this.getHoldoutWrapper(mauser, defaultHoldoutWrapper, thisCellHoldoutWrapper);

				for ( CommunicationDO communicationDO : communicationDOs ) {
					String communicationName = communicationDO.getNodeName();	
					// Node names are already transformed, so findMatch is asked to transform the
					// package's communication name before it compares.
					CellCommunicationPackageType thisCellCommPackage = findMatch(CellCommunicationPackages, marketingCellName, communicationName, true);
							
					if (null != thisCellCommPackage ) {
						String commNodeId = communicationDO.getNodeId();
						
						HoldoutType thisCellCommPackageHoldout = thisCellCommPackage.getHoldout();
						HoldoutTypeWrapper thisCellPackageHoldoutWrapper = new HoldoutTypeWrapper( thisCellCommPackageHoldout);
						HoldoutTypeWrapper cellPackageHoldoutWrapper = this.getHoldoutWrapper(mauser, marketingCellHoldoutWrapper, thisCellPackageHoldoutWrapper);

						if (null != commNodeId) {
							addNodeLink(flow, marketingCellId, commNodeId);
							// We have just created the commNodes
							// specified just a couple of lines up
							CommunicationDO commDO = (CommunicationDO) flow.getNodeData(commNodeId);
							List<AudienceDO> audienceList = commDO.getAudienceList();
							if (null == audienceList) {
								MarketingExceptionHolder meh = getMarketingExceptionHolder(new UserException("null audienceList not valid"));
								throw meh;
							}
							AudienceDO audienceDOWeWant = audienceList.get(audienceList.size() - 1);

							setHoldout(marketingCellName,communicationName, audienceDOWeWant, cellPackageHoldoutWrapper );
							// Add in possible treatments from the cell and from the cell communication package
							List<CampaignBriefTreatment> stage1Treatments = marketingCell.getTreatment();
							List<CampaignBriefTreatment> stage2Treatments = thisCellCommPackage.getTreatment();
							// The link gets the treatments of the cell and of the package
							// together, combined by getUnique.
							List<CampaignBriefTreatment> commTreatments  = MarketingIntegrationHelper.getUnique( stage1Treatments, stage2Treatments );
							boolean useExternalTreatments = mauser.getBusinessContext().getUseExternalTreatmentList();
							List possibleTreatments = getAllTreatments(mauser, useExternalTreatments);
							List<TreatmentDO> treatmentList = getNewTreatments(mauser, commTreatments, possibleTreatments,
									useExternalTreatments, businessContextName);
							if (treatmentList.size() > 0) {
								// sort the list by name
				                Comparator<TreatmentDO> comparator = new TreatmentDONameComparator();
				                // The treatments are sorted by name before they are stored, so the
				                // audience list and the displayed list share that order.
				                Collections.sort( treatmentList, comparator );                                        

								
								// Set the treatment list for the Audience.
								audienceDOWeWant.setTreatmentList(treatmentList);

								// set the treatmentsToDisplay to match the treatmentList
								List<TreatmentReferenceDO> treatmentsToDisplay = createTreatmentsToDisplay(treatmentList);
								commDO.setTreatmentsToDisplay((List) treatmentsToDisplay);
							}
							flow.updateNode(commDO);
						}
					}
				}
					
				// Add marketing cell to link node if there are no inclusion/exclusion cells
				List<TargetNodeType> targetCells = marketingCell.getTargetCell();
				// The target-cell handling is the same as in the single-communication builder: a
				// direct link without a population cell, an error for two or more targets, and a
				// numbered combine node with one.
				if (null != targetCells && targetCells.size() == 1 && !marketingPopulationCellExists) {
					String linkNodeId = createLinkNode(mauser, flow, 11,
							targetCells.get(0), NodeLinkType.TARGETCELL, bcRootDataFolderPath, COL_MARKETINGPOPULATION);
					addNodeLink(flow, linkNodeId, marketingCellId);
				}
				if (null != targetCells && targetCells.size() >= 2) {
					String errorTxt = MarketingIntegrationResources.getResource("Validation.InvalidNumberOfTargetCells.txt"); // only one target cell is allowed
					UserException e = new UserException( errorTxt );
					throw getMarketingExceptionHolder(e);
				}
				if (null != targetCells && targetCells.size() != 0 && marketingPopulationCellExists) {
					j++;
					String nodeLabel = MarketingIntegrationResources.getResource("SisterDiagram.CombineCell.CellName.txt") + "(" + j + ")"; // Combine
																											// cells
																											// (target
																											// cells)
					String andNodeId = createNode(mauser, flow, 4, nodeLabel, null, false,
							COL_COMBINETARGETCELLS);
					addNodeLink(flow, andNodeId, marketingCellId);
					nodeIdToLinkToFromMarketingPopulations.add( andNodeId );
						for (TargetNodeType targetCell : targetCells) {
							String linkNodeId = createLinkNode(mauser, flow, 11, targetCell,
									NodeLinkType.TARGETCELL, bcRootDataFolderPath, COL_MARKETINGPOPULATION);
							addNodeLink(flow, linkNodeId, andNodeId);
						}
				}
				i++;
			}
			return nodeIdToLinkToFromMarketingPopulations;
		} catch (RemoteException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		} catch (ApplicationException e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		} catch (Exception e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
	}

	/**
	 * Returns the first non-null package whose cell name and communication name both match, or
	 * null when there is no match or when any argument is null.
	 */
	private CellCommunicationPackageType findMatch(List<CellCommunicationPackageType> CellCommunicationPackages,
			String cellName, String communicationName, boolean extendedName) {

		CellCommunicationPackageType match = null;
		if ( CellCommunicationPackages == null || cellName == null || communicationName == null) {
			return match;
		}
		
		for ( CellCommunicationPackageType cellCommunicationPackage: CellCommunicationPackages ) {				
			if ( cellCommunicationPackage != null ) {
				String commNameToTest = cellCommunicationPackage.getCommunicationName();
				// With extendedName, the package's communication name is passed through
				// makeCommunicationName before the comparison.
				if (extendedName) {
					commNameToTest = MarketingIntegrationHelper.makeCommunicationName(commNameToTest);
				}
				if ( cellName.equals( cellCommunicationPackage.getMarketingCellName()) &&
					 communicationName.equals( commNameToTest )) {
					match = cellCommunicationPackage;
					break;
				}
			}
		}

		return match;
	}

	/**
	 * Builds one display reference per treatment from its id and copy number, keeping the list
	 * order.
	 */
	private List<TreatmentReferenceDO> createTreatmentsToDisplay(List<TreatmentDO> treatmentList) {
		List<TreatmentReferenceDO> treatmentsToDisplay = new ArrayList<TreatmentReferenceDO>();
		for (TreatmentDO treatmentDO : treatmentList) {
			treatmentsToDisplay.add(new TreatmentReferenceDO(treatmentDO.getId(), treatmentDO.getCopyNumber()));
		}
		return treatmentsToDisplay;
	}

	/**
	 * Creates a cell containing all the inclusions and a cell containing all the
	 * exclusions. If there is only one inclusion. then no "AND" node is required. If
	 * there is more than one inclusion. Then an "AND" node is required. SIMILARLY
	 * FOR EXCLUSIONS If there are both included groups and excluded groups then
	 * a combining "AND" node is placed before the final population node
	 * 
	 * @param flow
	 * @param inclusions
	 * @param exclusions
	 * @param nodesIdsToLinkToMarketingPopulationCell
	 * @throws MarketingExceptionHolder
	 */
	private void createMarketingPopulationCell(FlowInterface flow, MAUser mauser, List<TargetNodeType> inclusions,
			List<TargetNodeType> exclusions, String bcRootDataFolderPath,
			List<String> nodesIdsToLinkToMarketingPopulationCell, boolean adjustMarketingCellypos)
			throws MarketingExceptionHolder {
		// A worked case with two inclusions and one exclusion: the population cell gets a combine
		// node, the two inclusion link nodes feed a new inclusion AND node that feeds the combine
		// node, and the single exclusion link node feeds the combine node directly.
		int numInclusions = 0;
		int numExclusions = 0;
		if (null != inclusions) {
			numInclusions = inclusions.size();
		}
		if (null != exclusions) {
			numExclusions = exclusions.size();
		}

		try {
			String nodeLabel = MarketingIntegrationResources
					.getResource("SisterDiagram.MarketingPopulationCell.CellName.txt");
			// The population cell is a node with type code 10 in the population column. It links
			// into each combine node returned by the cell builders.
			String marketingPopulationCellNodeId = this.createNode(mauser, flow, 10,
					nodeLabel, null, false, COL_MARKETINGPOPULATION);
			for (String nodeId : nodesIdsToLinkToMarketingPopulationCell) {
				addNodeLink(flow, marketingPopulationCellNodeId, nodeId);
			}
			String combineAndNodeId = null;
			// A combining node is added only when there are both inclusions and exclusions.
			if (numInclusions > 0 && numExclusions > 0) {
				nodeLabel = MarketingIntegrationResources
						.getResource("SisterDiagram.CombineCell.CellName.txt");
				combineAndNodeId = createNode(mauser, flow, 4, nodeLabel, null, false,
						COL_COMBINEINCLUSIONSANDEXCLUSIONS);
				addNodeLink(flow, combineAndNodeId, marketingPopulationCellNodeId);
			}
			String inclusionPopulationAndNodeId = null;
			// A separate AND node is added only for more than one inclusion, or below for more
			// than one exclusion. It feeds the combining node when there is one, else the
			// population cell.
			if (numInclusions > 1) {
				nodeLabel = MarketingIntegrationResources
						.getResource("SisterDiagram.InclusionPopulationCell.CellName.txt");
				inclusionPopulationAndNodeId = createNode(mauser, flow, 4, nodeLabel, null, false,
						COL_COMBINEINCLUSIONSOREXCLUSIONS);
				addNodeLink(flow, inclusionPopulationAndNodeId,
						(combineAndNodeId != null) ? combineAndNodeId : marketingPopulationCellNodeId);
			}
			String exclusionPopulationAndNodeId = null;
			if (numExclusions > 1) {
				nodeLabel = MarketingIntegrationResources
						.getResource("SisterDiagram.ExclusionPopulationCell.CellName.txt");
				exclusionPopulationAndNodeId = createNode(mauser, flow, 4, nodeLabel, null, false,
						COL_COMBINEINCLUSIONSOREXCLUSIONS);
				addNodeLink(flow, exclusionPopulationAndNodeId,
						(combineAndNodeId != null) ? combineAndNodeId : marketingPopulationCellNodeId);
			}

			// Each link node attaches to the nearest node that exists, checked in order: the AND
			// node for its group, then the combining node, then the population cell. A single
			// inclusion with no exclusions links straight into the population cell.
			if (numInclusions > 0) {
				List<String> linkNodesIds = createLinkNodes(mauser, flow, 11, inclusions,
						NodeLinkType.INCLUSION, bcRootDataFolderPath, COL_INCLUSIONSANDEXCLUSIONS);
				String nodeToLinkToId = null;
				if (null != inclusionPopulationAndNodeId) {
					nodeToLinkToId = inclusionPopulationAndNodeId;
				} else {
					if (null != combineAndNodeId) {
						nodeToLinkToId = combineAndNodeId;
					} else {
						nodeToLinkToId = marketingPopulationCellNodeId;
					}
				}
				for (String linkNodeId : linkNodesIds) {
					addNodeLink(flow, linkNodeId, nodeToLinkToId);
				}
			}
			if (numExclusions > 0) {
				List<String> linkNodesIds = createLinkNodes(mauser, flow, 11, exclusions,
						NodeLinkType.EXCLUSION, bcRootDataFolderPath, COL_INCLUSIONSANDEXCLUSIONS);
				String nodeToLinkToId = null;
				if (null != exclusionPopulationAndNodeId) {
					nodeToLinkToId = exclusionPopulationAndNodeId;
				} else {
					if (null != combineAndNodeId) {
						nodeToLinkToId = combineAndNodeId;
					} else {
						nodeToLinkToId = marketingPopulationCellNodeId;
					}
				}
				for (String linkNodeId : linkNodesIds) {
					addNodeLink(flow, linkNodeId, nodeToLinkToId);
				}
			}
		} catch (Exception e) {
			MarketingExceptionHolder meh = getMarketingExceptionHolder(e);
			throw meh;
		}
	}

	private List<String> createLinkNodes(MAUser mauser, FlowInterface flow, int nodeType, List<TargetNodeType> links,
			NodeLinkType linkType, String bcRootDataFolderPath, int column) throws MarketingExceptionHolder {

		// Creates one link node per entry and returns the ids in input order. A null list throws.
		List<String> linkNodeIds = new ArrayList<String>();
		int i = 0;
		for (TargetNodeType link : links) {
			String nodeId = createLinkNode(mauser, flow, nodeType, link, linkType, bcRootDataFolderPath, column);
			linkNodeIds.add(nodeId);
			i++;
		}
		return linkNodeIds;
	}

	/**
	 * Wraps the campaign of the initiate campaign input into the input of the
	 * create campaign operation.
	 * 
	 * @param initiateCampaignInput
	 * @return
	 */
	public static CreateCampaign createInput(InitiateCampaign initiateCampaignInput) {
		// Only the campaign is copied. With no communication or marketing cells, later steps treat
		// the request as campaign creation alone.
		CreateCampaign input = new CreateCampaign();
		CreateCampaignInputType createCampaignInputType = new CreateCampaignInputType();
		CampaignInputType campaignInputType = initiateCampaignInput.getInitiateCampaignInput().getCampaign();
		CreateCampaignInputDataType createCampaignInputData = new CreateCampaignInputDataType();
		createCampaignInputData.setCampaign(campaignInputType );
		createCampaignInputType.setCreateCampaignInputData( createCampaignInputData );
		input.setCreateCampaignInput( createCampaignInputType );
		return input;
	}

	public static CreateCampaign createInput(CreateCampaignMultipleCommunications createCampaignMultipleCommunications) {
		CreateCampaignMultipleCommunicationsInputDataType source = createCampaignMultipleCommunications
				.getCreateCampaignMultipleCommunicationsInput()
				.getCreateCampaignMultipleCommunicationsInputData();
		CreateCampaign input = new CreateCampaign();
		CreateCampaignInputType createCampaignInputType = new CreateCampaignInputType();
		input.setCreateCampaignInput(createCampaignInputType);
		
		CampaignInputType campaignInputType = source.getCampaign();
		CreateCampaignInputDataType createCampaignInputData = new CreateCampaignInputDataType();

		createCampaignInputData.setCampaign(campaignInputType);
		createCampaignInputType.setCreateCampaignInputData(createCampaignInputData);
		
		List<TargetNodeType> inclusions = source.getInclusions();
		List<TargetNodeType> exclusions = source.getExclusions();
		List<MarketingCellType> marketingCells = source.getMarketingCell();
		// The source lists are added into the new input data's own lists. addAll throws
		// NullPointerException on a null list, so the source lists must not be null.
		createCampaignInputData.getInclusions().addAll(inclusions);
		createCampaignInputData.getExclusions().addAll(exclusions);
		createCampaignInputData.getMarketingCell().addAll(marketingCells);
		return input;
	}

	private void updateCampaignStatus61(CampaignInterface ci, String requestedStatus, MAUser maUser)
			throws MarketingExceptionHolder {
		// Returns without any change when the campaign or the user is null.
		if (ci == null || maUser == null) {
			return;
		}

		CampaignDO campaignDO = null;

		try {
			campaignDO = ci.getCampRefData();
			// A campaign opened read-only cannot have its status changed.
			if (campaignDO.isReadOnly()) {
				MarketingIntegrationHelper
						.throwMarketingExceptionHolderFromString("Campaign " + campaignDO.getName()
								+ " cannot be approved. It is open read-only");
			}
		} catch (RemoteException e) {
			MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
		} catch (ApplicationException e) {
			MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
		}

		String currentStatus = campaignDO.getCurrentCampaignStatus();

		// A null requested status, or one equal to the current status ignoring case, leaves the
		// campaign unchanged.
		if (requestedStatus == null || requestedStatus.equalsIgnoreCase(currentStatus)) {
			return;
		}

		List<CampaignStatusTransitionEnum> transitions = CampaignStateMachine.getTransitions(currentStatus,
				requestedStatus);

		// The state machine must give exactly one transition between the two statuses. Otherwise
		// the error names both statuses by the display labels read from CmResources.
		if (transitions == null || transitions.size() != 1) {
			// use resource file to track labels - check current status too
			String resourcePrefix = "CampaignStatus.displayLabel.";
			String currentStatusLabel = CmResources.getResource(resourcePrefix + currentStatus + ".txt");
			String requestedStatusLabel = CmResources.getResource(resourcePrefix + requestedStatus + ".txt");
			Object[] args = { campaignDO.getName(), currentStatusLabel, requestedStatusLabel };
			String errorTxt = MarketingIntegrationResources
					.getResource("Campaign.Status.InvalidTransition.fmt", args);
			UserException e = new UserException( errorTxt );
			MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
		}

		CampaignStatusTransitionEnum transition = transitions.get(0);
		String userName = maUser.getUserName();
		// The history entry records the user name and the transition before the new status is set.
		CampaignStateMachine.appendHistoryEntry(userName, campaignDO.getVersionHistory(), transition);

		campaignDO.setCampaignStatus(requestedStatus);

		try {
			// The reference data is written back to the campaign before it is saved, so the new
			// status and history are stored.
			ci.updateCampRefData(campaignDO);
			ci.saveCampaign();
		} catch (RemoteException e) {
			MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
		} catch (ApplicationException e) {
			MarketingIntegrationHelper.throwMarketingExceptionHolder(e);
		}

	}

	private String getCampaignStatusCode(String campaignStatusDisplayLabel) {

		// find the status code whose display label matches the given label
		String resourcePrefix = "CampaignStatus.displayLabel.";
		// Reverse lookup: each known status code's display label is read from CmResources, and the
		// first code whose label equals the given label, ignoring case, is returned. It returns
		// null when none matches, and throws if the label is null.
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

		for (String campaignStatusCode : campaignStatusCodes) {
			String statusLabel = CmResources.getResource(resourcePrefix + campaignStatusCode + ".txt");
			if (campaignStatusDisplayLabel.equalsIgnoreCase(statusLabel)) {
				retCampaignStatusCode = campaignStatusCode;
				break;
			}
		}

		return retCampaignStatusCode;
	}

	private List<MarketingCellType> getMarketingCells(CreateCampaignMultipleCommunications data) {
		// Walks the request level by level with null checks and drops null cells, so it always
		// returns a list, possibly empty.
		List<MarketingCellType> list = new ArrayList<MarketingCellType>();
		if (data != null) {
			CreateCampaignMultipleCommunicationsInputType input = data.getCreateCampaignMultipleCommunicationsInput();
			if (input != null) {
				CreateCampaignMultipleCommunicationsInputDataType inputData = input.getCreateCampaignMultipleCommunicationsInputData();
				if (inputData != null) {
					List<MarketingCellType> cells = inputData.getMarketingCell();
					if (cells != null) {
						for (MarketingCellType item : cells) {
							if (item != null) {
								list.add(item);
							}
						}
					}
				}
			}
		}
		return list;
	}
	
	private List<CellCommunicationPackageType> getCellCommunicationPackages(CreateCampaignMultipleCommunications data) {
		// Always returns a list, possibly empty, with null packages dropped. This lets the
		// validation and node-building code loop over it without a null check.
		List<CellCommunicationPackageType> list = new ArrayList<CellCommunicationPackageType>();
		if (data != null) {
			CreateCampaignMultipleCommunicationsInputType input = data.getCreateCampaignMultipleCommunicationsInput();
			if (input != null) {
				CreateCampaignMultipleCommunicationsInputDataType inputData = input.getCreateCampaignMultipleCommunicationsInputData();
				if (inputData != null) {
					List<CellCommunicationPackageType> packages = inputData.getCellCommunicationPackage();
					if (packages != null) {
						for (CellCommunicationPackageType item : packages) {
							if (item != null) {
								list.add(item);
							}
						}
					}
				}
			}
		}
		return list;
	}

	private List<CommunicationInputType> getMultipleCommunications(CreateCampaignMultipleCommunications data) {
		// Always returns a list, possibly empty, with null communications dropped, so the
		// per-communication loops in validation never see a null entry.
		List<CommunicationInputType> list = new ArrayList<CommunicationInputType>();
		if (data != null) {
			CreateCampaignMultipleCommunicationsInputType input = data.getCreateCampaignMultipleCommunicationsInput();
			if (input != null) {
				CreateCampaignMultipleCommunicationsInputDataType inputData = input
						.getCreateCampaignMultipleCommunicationsInputData();
				if (inputData != null) {
					List<CommunicationInputType> comms = inputData.getCommunication();
					if (comms != null) {
						for (CommunicationInputType item : comms) {
							if (item != null) {
								list.add(item);
							}
						}
					}
				}
			}
		}
		return list;
	}
	
	/**
	 * This method merges all treatments required by the marketing cells and cell communication
	 * packages into the campaign's treatment list, so that any missing ones are added.
	 * @param createCampaign
	 * @param operationType
	 * @param cellCommunicationPackages
	 */
	private void updateCampaignTreatments(CreateCampaign createCampaign, 
			OperationType operationType, 
			List<CellCommunicationPackageType> cellCommunicationPackages) {
		
		if ( createCampaign != null ) {
			CreateCampaignInputType createCampaignInput = createCampaign.getCreateCampaignInput();
			CreateCampaignInputDataType createCampaignInputData = createCampaignInput.getCreateCampaignInputData();
			CampaignInputType campaignInputType = createCampaignInputData.getCampaign();
			List<CampaignBriefTreatment> treatmentUniverse = campaignInputType.getTreatment();
	
			List<CampaignBriefTreatment> requiredTreatments = new  ArrayList<CampaignBriefTreatment>();
			if (operationType == OperationType.CREATECAMPAIGN || operationType == OperationType.CREATECAMPAIGNMULTICOMMS) {
				List<MarketingCellType> marketingCells = createCampaignInputData.getMarketingCell();
				// Null cells are skipped, but a null cell list would throw. The cell treatments
				// are gathered for both node-building types.
				for (MarketingCellType marketingCell : marketingCells) {
					if (marketingCell != null) {
						List<CampaignBriefTreatment> cellTreatments = marketingCell.getTreatment();
						requiredTreatments.addAll(cellTreatments);
					}
				}
			} 
			
			// Package treatments are added only for the multi-communication request.
			if ( operationType == OperationType.CREATECAMPAIGNMULTICOMMS && cellCommunicationPackages !=null) {
				for ( CellCommunicationPackageType cellCommunicationPackage : cellCommunicationPackages) {
					if ( cellCommunicationPackage != null) {
						List<CampaignBriefTreatment> cellPackageTreatments = cellCommunicationPackage.getTreatment();
						requiredTreatments.addAll(cellPackageTreatments);
					}
				}
			}
			
			if (operationType == OperationType.CREATECAMPAIGN || operationType == OperationType.CREATECAMPAIGNMULTICOMMS) {
				// The merged list is computed from treatmentUniverse before that list is cleared.
				// The campaign input's own list is then refilled in place, which
				// createCampaignBrief later reads.
				List<CampaignBriefTreatment> allTreatments = MarketingIntegrationHelper.getUnique( treatmentUniverse, requiredTreatments );
				treatmentUniverse.clear();
				treatmentUniverse.addAll( allTreatments );
			}
		}
	}

}
