package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.CampaignDOCoreHelper;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignMessageDO;
import com.ralnoro.analytics.crm.cm.client.CampaignMessageVO;
import com.ralnoro.analytics.crm.cm.client.CampaignProxy;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CreateDocumentDO;
import com.ralnoro.analytics.crm.cm.client.CreateDocumentVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentPackageVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentPackagesVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentReferenceDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentReferenceVO;
import com.ralnoro.analytics.crm.cm.ejb.util.CallableWithInstance;
import com.ralnoro.analytics.crm.cm.ejb.util.CampaignProxyHelper;
import com.ralnoro.analytics.crm.cm.ejb.util.RunnableWithInstance;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.FlowLocalDelegate;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.FlowManagerFactory;
import com.ralnoro.analytics.crm.flow.client.FlowManagerInterface;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeVO;
import com.ralnoro.analytics.crm.flow.client.ReportOptionsDO;
import com.ralnoro.analytics.crm.flow.client.SortByDO;
import com.ralnoro.analytics.crm.flow.client.SortByVO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowProxyImpl;
import com.ralnoro.analytics.crm.flow.inbound.IBFlow;
import com.ralnoro.analytics.crm.flow.inbound.client.AddStagedTreatmentsNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationGroupDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationVO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableVO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.OfferArbitrationDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessVO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.SubDiagramNodeDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.AsyncProxyTokenVO;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.ci.services.common.error.CIException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Campaign-side proxy. Each public method sends its work through runFIFO under the campaign id and
 * returns an async token; the work itself gets the loaded campaign as its argument.
 */
public class CampaignProxyImpl extends BaseProxyImpl implements CampaignProxy {
    private abstract class CampaignRunnable extends RunnableWithInstance<CampaignInterface> {}
    /**
     * Base for work that returns a value. Completion and caught-exception hooks do nothing here,
     * so subclasses only supply call().
     */
    private abstract class CampaignCallable<T> implements CallableWithInstance<T, CampaignInterface> {
        @Override
        public void callComplete(final CampaignInterface campaign) throws Exception {}

        @Override
        public void handleCaughtException(final CampaignInterface campaign, final Throwable throwable) throws Exception {}
    }

    /**
     * Reads the sub-diagrams from the campaign.
     *
     * @param currentCampaign the campaign to read the sub-diagrams.
     * @param includeDocumentDetails boolean to include the document details or not.
     * @return HashMap of sub-diagram name and its diagram model
     * @throws Exception the exception
     */
    protected HashMap<String, List> getSubdiagramModelsSync(final CampaignInterface currentCampaign, boolean includeDocumentDetails)
            throws Exception{
        // Builds one diagram model per sub-diagram found recursively, keyed by sub-diagram name.
        // Two sub-diagrams with the same name leave only the last model in the map.
        final CampaignProxyHelper helper = CampaignProxyHelper.getInstance(currentCampaign);
        final FlowInterface flow = helper.getFlowInterface();

        final HashMap<String, List> result = new HashMap<String, List>();
        final List<SubDiagramNodeDataDO> subDiagrams = flow.getSubDiagramsRecursively();

        for (final SubDiagramNodeDataDO subDiagram : subDiagrams) {
            final String key = subDiagram.getSubdiagramName();
            FlowInterface subFlow = null;
            // A campaign id takes precedence over a sub-diagram id. An entry with neither id is
            // skipped and does not appear in the result.
            if (subDiagram.getCampaignId() != null) {
                final CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
                final CampaignInterface campaign = campMgr.loadCampaign(getSID(), subDiagram.getCampaignId(), subDiagram.getSubdiagramFolder(), false);
                subFlow = campaign.getFlow();
            } else if (subDiagram.getSubdiagramId() != null) {
                final FlowManagerInterface flowMgr = FlowManagerFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
                subFlow = flowMgr.loadFlow(getSID(), subDiagram.getSubdiagramId(), subDiagram.getSubdiagramFolder(), false);
            }

            if (subFlow != null) {
                List diagramModel = null;
                diagramModel = FlowProxyImpl.getDiagramModelFromFlowInterface(subFlow, null, includeDocumentDetails);
                result.put(key,  diagramModel);
                // Each loaded sub-flow is closed once its model has been built, so no flow opened
                // here stays open after a normal pass.
                subFlow.closeFlow();
            }
        }
        return result;
    }

    /**
     * Gets the marketing cell nodes.
     *
     * @param campId the campaign id.
     * @return the async token
     * @throws CIException when an error occurs while executing EJB.
     */
    public AsyncProxyTokenVO getCellSizingNodes(final String campId) throws CIException {
        return runFIFO("getCellSizingNodes", campId, new CampaignCallable<List<NodeVO>>() {
            @Override
            public List<NodeVO> call(final CampaignInterface campaign) throws Exception {
                final CampaignProxyHelper helper = CampaignProxyHelper.getInstance(campaign);
                final List<NodeVO> marketingCellNodes = new ArrayList<NodeVO>();
                FlowInterface flow = helper.getFlowInterface();
                // Nodes of type 11 or 18 are only returned when the flow is a campaign and the
                // node is a marketing cell. They are converted with the caller's SID and root data
                // folder. Every other type is converted with a null SID and an empty folder.
                List<NodeDataDO> cellNodes = flow.getNodeList(99);

                for (final NodeDataDO nodeData : cellNodes) {
                    final String rootFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
                    switch (nodeData.getNodeType()) {
                    case 11:
                    case 18:
                        // The cast assumes every node of type 11 or 18 is a
                        // MarketingCellNodeDataDO.
                        if (flow.getFlowDOBrief().isCampaign() && ((MarketingCellNodeDataDO) nodeData).isMarketingCell()) {
                            nodeData.toNodeDataVO(getSID(), rootFolder);
                            marketingCellNodes.add(nodeData.toNodeDataVO(getSID(), rootFolder));
                        }
                        break;

                    default:
                        marketingCellNodes.add(nodeData.toNodeDataVO(null, ""));
                    }
                }
                return marketingCellNodes;
            }
        });
    }

    /**
     * Creates a PDF document of the campaign flow.
     *
     * @param campId the campaign id.
     * @param options the document options.
     * @return the async token
     * @throws CIException when an error occurs while executing EJB.
     */
    public AsyncProxyTokenVO createDocument(final String campId, final CreateDocumentVO options) throws CIException {
        return runFIFO("createDocument", campId, new CampaignCallable<String>() {
            @Override
            public String call(final CampaignInterface campaign) throws Exception {
                // The campaign handed in must also be a FlowLocalDelegate, or this cast throws.
                final FlowLocalDelegate delegate = (FlowLocalDelegate) campaign;
                final CIFlow flow = delegate.getCIFlow();
                final ReportOptionsDO reportOptionsDO = convertDocumentVoToReportOptionsDo(flow, options, "pdf");
                String result = flow.createReportAsAttachment(reportOptionsDO, options.attachToCampaign);
                // A null or all-blank attachment result is returned as an empty string.
                return MAUtil.isStringAllBlank(result) ? "" : result;
            }
        });
    }

    /**
     * Gets Processing Messages
     * @return the async token
     * @throws CIException
     */
    public AsyncProxyTokenVO getCampaignMessages(final String campId) throws CIException {
        return runFIFO("getCampaignMessages", campId, new CampaignCallable<List<CampaignMessageVO>>() {
            @Override
            public List<CampaignMessageVO> call(final CampaignInterface campaign) throws Exception {
                final List<CampaignMessageVO> list = new ArrayList<CampaignMessageVO>();

                final CampaignDO cdo = campaign.getCampRefData();
                // The cast requires the stored message list to be an ArrayList, or null.
                final ArrayList<CampaignMessageDO> messages = (ArrayList<CampaignMessageDO>) cdo.getCampaignMessages();

                // A campaign with no messages gets an empty list back, not null.
                if (messages == null || messages.size() < 1) {
                    return list;
                }

                final ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources");

                for (final CampaignMessageDO cmdo : messages) {
                    final CampaignMessageVO cmvo = cmdo.toVO(resource);
                    list.add(cmvo);
                }
                // The list is reversed, so the last stored message comes first. For example,
                // stored A, B, C is returned as C, B, A.
                Collections.reverse(list);

                return list;
            }
        });
    }

    /**
     * Removes selected Processing Messages
     * @return the async token
     * @throws CIException
     */
    public AsyncProxyTokenVO clearCampaignMessages(final String campId, final List<String> messageKeys) throws CIException {
        return runFIFO("clearCampaignMessages", campId, new CampaignRunnable() {
            @Override
            public void run(final CampaignInterface campaign) throws Exception {
                final CampaignDO cdo = campaign.getCampRefData();
                CampaignDOCoreHelper.removeCampaignMessage(cdo, messageKeys);
            }
        });
    }


    /**
     * Sub-diagrams are gathered only for RDM flows when the document options ask for them.
     * Otherwise null is passed on. The report format is set afterwards, for example "pdf".
     */
    public static ReportOptionsDO convertDocumentVoToReportOptionsDo(final CIFlow flow, final CreateDocumentVO vo, final String reportFormat) throws ApplicationException {
        List<SubDiagramNodeDataDO> foundSubdiagrams = null;

        if (flow.isRDMFlow() && vo.includeSubdiagrams) {
            foundSubdiagrams = flow.getSubDiagramsRecursively();
        }

        final CreateDocumentDO createDocumentDO = CreateDocumentDO.createDO(vo);
        final ReportOptionsDO result =
                ReportOptionsDO.createReportOptionsDO(createDocumentDO, flow.isMAFlow(), foundSubdiagrams, null);
        result.setReportFormat(reportFormat);

        return result;
    }

    /**
     * Returns null when the process VO has no id or the process cannot be loaded. Otherwise it
     * returns the loaded process, with input values copied from the VO.
     */
    private static ProcessDO convertProcessVO(final SID sid, final ProcessVO processVO,
            final ProcessDO currentProcessDO, final FlowInterface flow, final Object context, final boolean isArbitrationProcess)
            throws ApplicationException, RemoteException, CIException {
        ProcessDO processDO = null;

        if (processVO.id != null) {
            processDO = WebAppContext.getInboundAssets().loadProcess(sid, processVO.id, true);
        }

        if (processDO != null) {
            // Variable info from every data pattern in this context is collected into one map,
            // which is used to resolve the VO values below.
            final Map<String, VarInfoDO> varInfoMap = new HashMap<String, VarInfoDO>();
            final DataPatternContextDO contextDO = new DataPatternContextDO(context);
            final List<DataPatternDO> dataPatternDOs = flow.getDataPatterns(sid, contextDO);
            if (dataPatternDOs != null) {
                for (final DataPatternDO dataPattern : dataPatternDOs) {
                    FlowProxyImpl.getDataPatternMap(dataPattern, varInfoMap);
                }
            }

            final List<IBVariableDO> inputVariables = processDO.getInputVariableList();
            final List<IBVariableVO> inputVariableVOs = processVO.inputVariables;

            if (inputVariables != null && inputVariableVOs != null) {
                // skip the first 4 variables for an arbitration process
                int i = 0;
                if (isArbitrationProcess) {
                    i = 4;
                }

                // An input receives a value only when a VO variable matches both its name and its
                // type. VO variables with no match are ignored. If several VO variables match, the
                // last one wins. With fewer than 5 inputs, an arbitration process gets no values
                // at all.
                for (; i < inputVariables.size(); i++) {
                    final IBVariableDO inputVar = inputVariables.get(i);

                    for (final IBVariableVO inputVariableVO : inputVariableVOs) {
                        if (inputVariableVO.name.equals(inputVar.getName()) &&
                                inputVariableVO.type == inputVar.getType()) {
                            inputVar.setValue(FlowProxyImpl.getValueFromIBVariableValueVO(flow, sid, varInfoMap, inputVariableVO, inputVariableVO.value));
                        }
                    }
                }
            }
        }

        return processDO;
    }

    /**
     * The node must be a CommunicationDO, a ReplyNodeDataDO or an AddStagedTreatmentsNodeDataDO;
     * any other type fails on the cast in the last branch.
     */
    public static void convertTreatmentPackagesVO(final SID sid, final TreatmentPackagesVO commPackageVO,
            final NodeDataDO nodeDataDO, final Map<String, TreatmentDO> treatmentUniverse,
            final FlowInterface flow, final Map<String, List<IBVariableDO>> tcsInputVariableCache)
            throws ApplicationException, RemoteException, CIException {
        // make sure available treatments on the communication node is up to date
        if (commPackageVO != null && commPackageVO.availableTreatments != null) {
            List<TreatmentReferenceDO> treatmentsToDisplay;
            if (nodeDataDO instanceof CommunicationDO) {
                treatmentsToDisplay = ((CommunicationDO) nodeDataDO).getTreatmentsToDisplay();
            } else if (nodeDataDO instanceof ReplyNodeDataDO) {
                treatmentsToDisplay = ((ReplyNodeDataDO) nodeDataDO).getTreatmentsToDisplay();
            } else {
                treatmentsToDisplay = ((AddStagedTreatmentsNodeDataDO) nodeDataDO).getTreatmentsToDisplay();
            }
            // The display list is filled in place. An existing list is cleared and reused, and a
            // missing one is created and attached to the node first. When availableTreatments is
            // null, the node's list is left untouched.
            if (treatmentsToDisplay == null) {
                treatmentsToDisplay = new ArrayList<TreatmentReferenceDO>();
                if (nodeDataDO instanceof CommunicationDO) {
                    ((CommunicationDO) nodeDataDO).setTreatmentsToDisplay(treatmentsToDisplay);
                } else if (nodeDataDO instanceof ReplyNodeDataDO) {
                    ((ReplyNodeDataDO) nodeDataDO).setTreatmentsToDisplay(treatmentsToDisplay);
                } else {
                    ((AddStagedTreatmentsNodeDataDO) nodeDataDO).setTreatmentsToDisplay(treatmentsToDisplay);
                }
            } else {
                treatmentsToDisplay.clear();
            }
            for (final TreatmentReferenceVO treatmentRef : commPackageVO.availableTreatments) {
                final TreatmentDO treatmentDO = treatmentUniverse.get(treatmentRef.treatmentId);
                // Only treatments present in the universe are kept, in the order the VO gives
                // them, along with their copy number.
                if (treatmentDO != null) {
                    treatmentsToDisplay.add(new TreatmentReferenceDO(treatmentRef.treatmentId, treatmentRef.treatmentCopyNumber));
                }
            }
        }

        List<AudienceDO> audienceList;
        if (nodeDataDO instanceof CommunicationDO) {
            audienceList = ((CommunicationDO) nodeDataDO).getAudienceList();
        } else if (nodeDataDO instanceof ReplyNodeDataDO) {
            audienceList = ((ReplyNodeDataDO) nodeDataDO).getAudienceList();
        } else {
            audienceList = ((AddStagedTreatmentsNodeDataDO) nodeDataDO).getStagingAudienceList();
        }

        // Audiences are keyed by node id, and a duplicate id keeps the last audience. Packages
        // whose cell id matches no audience are ignored. If the node has no audience list, no
        // package is converted.
        final HashMap<String, AudienceDO> audienceMap = new HashMap<String, AudienceDO>();
        if (audienceList != null) {
            for (final AudienceDO audience : audienceList) {
                audienceMap.put(audience.getNodeID(), audience);
            }

            if (commPackageVO != null && commPackageVO.packages != null) {
                for (final TreatmentPackageVO treatmentPackage : commPackageVO.packages) {
                    final AudienceDO audience = audienceMap.get(treatmentPackage.cellId);
                    if (audience != null) {
                        convertTreatmentPackageVO(sid, audience, flow, treatmentPackage, nodeDataDO,
                                treatmentUniverse, tcsInputVariableCache);
                    }
                }
            }
        }
    }

    /**
     * Overwrites the audience's package settings, treatment list, arbitration group and offer
     * arbitration with the values from the package VO.
     */
    private static void convertTreatmentPackageVO(final SID sid, final AudienceDO ado,
            final FlowInterface flow, final TreatmentPackageVO treatmentPackage, final NodeDataDO nodeDataDO,
            final Map<String, TreatmentDO> treatmentUniverse, final Map<String, List<IBVariableDO>> tcsInputVariableCache)
            throws CIException, ApplicationException, RemoteException {
        // package stuff
        ado.setPackageCode(treatmentPackage.packageCode);
        ado.setMaximumTreatments(treatmentPackage.maximumTreatments);
        ado.setStagingPriority(treatmentPackage.stagedTreatmentPriority);

        // The old treatment list is read before a new, empty list replaces it on the audience. The
        // old list is then passed to the overload, which fills the new one.
        final List<TreatmentDO> oldTreatments = ado.getTreatmentList();
        final List<TreatmentDO> treatments = new ArrayList<TreatmentDO>();
        ado.setTreatmentList(treatments);
        convertTreatmentPackageVO(sid, treatments, oldTreatments, flow, treatmentPackage, ado.getNodeID(), treatmentUniverse);

        // arbitration group stuff
        if (treatmentPackage.arbitrationGroup != null) {
            // Variable info for the group's input values is resolved against the communication
            // node's data patterns.
            final Map<String, VarInfoDO> varInfoMap = new HashMap<String, VarInfoDO>();
            final DataPatternContextDO contextDO = new DataPatternContextDO(nodeDataDO);
            final List<DataPatternDO> dataPatternDOs = flow.getDataPatterns(sid, contextDO);
            if (dataPatternDOs != null) {
                for (final DataPatternDO dataPattern : dataPatternDOs) {
                    FlowProxyImpl.getDataPatternMap(dataPattern, varInfoMap);
                }
            }

            // The arbitration group is rebuilt from the VO instead of being merged with the
            // existing one. Its input variable list must not be null.
            final ArbitrationGroupDO ag = new ArbitrationGroupDO();
            ado.setArbitrationGroup(ag);
            ag.setTreatmentCampaignSetID(treatmentPackage.arbitrationGroup.id);
            ag.setTreatmentCampaignSetName(treatmentPackage.arbitrationGroup.name);
            ag.setTreatmentCampaignSetDescription(treatmentPackage.arbitrationGroup.description);
            if (treatmentPackage.arbitrationGroup.folder != null) {
                ag.setTreatmentCampaignSetFolder(new FolderDO(treatmentPackage.arbitrationGroup.folder.fullPathName));
            }
            // update input variables of the arbitration group

            final List<IBVariableDO> tcsInputVariables = new ArrayList<IBVariableDO>();

            for (final IBVariableVO inputVarVO : treatmentPackage.arbitrationGroup.inputVariables) {
                final IBVariableDO inputVarDO = new IBVariableDO();
                inputVarDO.setName(inputVarVO.name);
                inputVarDO.setPhysicalName(inputVarVO.physicalName);
                inputVarDO.setDescription(inputVarVO.description);
                inputVarDO.setLevel(inputVarVO.level);
                inputVarDO.setType(inputVarVO.type);
                inputVarDO.setRequired(inputVarVO.required);
                if (inputVarVO.identifier != null) {
                    final IdentifierDO ident = new IdentifierDO();
                    ident.setPhysicalName(inputVarVO.identifier.physicalName);
                    ident.setName(inputVarVO.identifier.name);
                    ident.setType(inputVarVO.identifier.type);

                    inputVarDO.setIdentifier(ident);
                }
                inputVarDO.setValue(FlowProxyImpl.getValueFromIBVariableValueVO(flow, sid, varInfoMap, inputVarVO, inputVarVO.value));
                tcsInputVariables.add( inputVarDO );

            }
            ag.setInputVariables(tcsInputVariables);
            ag.setPriority(treatmentPackage.arbitrationGroup.priority);
        } else {
            // no arbitration group
            ado.setArbitrationGroup(null);
        }

        // The original process and sort criteria must be read before the offer arbitration is
        // replaced below. After that, the previous objects can no longer be reached from the
        // audience.
        ProcessDO origProcess = null;
        if (ado.getOfferArbitrationDO() != null && ado.getOfferArbitrationDO().getArbitration() != null) {
            origProcess = ado.getOfferArbitrationDO().getArbitration().getArbitrationProcess();
        }
        final OfferArbitrationDO oldOffer = ado.getOfferArbitrationDO();
        ArbitrationDO oldArbitrationDO = null;
        List<SortByDO> oldSortCriteria = null;
        if (oldOffer != null) {
            oldArbitrationDO = oldOffer.getArbitration();
            if (oldArbitrationDO != null) {
                oldSortCriteria = oldArbitrationDO.getSortCriteria();
            }
        }
        final OfferArbitrationDO offer = new OfferArbitrationDO();
        ado.setOfferArbitrationDO(offer);
        // convert arbitration VO to DO
        final ArbitrationVO arbitrationVO = treatmentPackage.arbitration;

        final ArbitrationDO arbitrationDO = new ArbitrationDO();
        offer.setArbitration(arbitrationDO);

        if (treatmentPackage.arbitration != null) {

            // Arbitrate code 1 maps to GROUP and 3 maps to STAGED. Any other value, including 0,
            // maps to ALL.
            if (arbitrationVO.arbitrate == 1) {
                arbitrationDO.setArbitrate(ArbitrationDO.Arbitrate.GROUP);
            } else if (arbitrationVO.arbitrate == 3) {
                arbitrationDO.setArbitrate(ArbitrationDO.Arbitrate.STAGED);
            } else {
                arbitrationDO.setArbitrate(ArbitrationDO.Arbitrate.ALL);
            }

            // Method code 1 means SORT; every other value means PROCESS.
            arbitrationDO.setMethod(arbitrationVO.method == 1 ?
                    ArbitrationDO.Method.SORT : ArbitrationDO.Method.PROCESS);

            if (arbitrationVO.arbitrationProcess != null) {
                // The process is converted with the audience's node id as the data pattern
                // context. The first four inputs are left as loaded.
                arbitrationDO.setArbitrationProcess(convertProcessVO(sid, arbitrationVO.arbitrationProcess, origProcess, flow, ado.getNodeID(), true));
            }

            if (arbitrationVO.sortCriteria != null) {
                arbitrationDO.setSortCriteria(new ArrayList<SortByDO>());
                // Sort criteria need the flow to be a FlowLocalDelegate so that variables can be
                // resolved in the inbound flow.
                final IBFlow ibFlow = ((FlowLocalDelegate) flow).getIBFlow();
                final DataPatternContextDO context = FlowUtility.getArbitrationSortFieldContext(
                        FlowProxyImpl.selectedTreatments(treatmentPackage, flow));
                for (final SortByVO sortByVO : arbitrationVO.sortCriteria) {
                    final SortByDO sortByDO = new SortByDO();
                    sortByDO.setSortOrder(sortByVO.sortOrder);

                    // A sort variable is resolved in the current flow first. If it is not found
                    // there, the variable reference with the same id is reused from the previous
                    // sort criteria. An item with no data item id is matched on invalidDataItemId
                    // against the previous criteria instead. When several previous entries match,
                    // the last one wins.
                    if (sortByVO.dataItem != null && sortByVO.dataItem.id != null) {
                        final VarInfoDO varInfoDO = ibFlow.getVarInfo(sortByVO.dataItem.id, context);
                        if (varInfoDO != null) {
                            final VarRefDO varRef = new VarRefDO();
                            varRef.setVarInfoDO(varInfoDO);
                            sortByDO.setVarRef(varRef);
                        } else {
                            for (final SortByDO oldSortByDO : oldSortCriteria) {
                                if (oldSortByDO.getVarRef() != null &&
                                        oldSortByDO.getVarRef().getVarInfoId().equals(sortByVO.dataItem.id)) {
                                    sortByDO.setVarRef(oldSortByDO.getVarRef());
                                }
                            }
                        }
                    } else {
                        for (final SortByDO oldSortByDO : oldSortCriteria) {
                            if (oldSortByDO.getVarRef() != null &&
                                    oldSortByDO.getVarRef().getVarInfoId().equals(sortByVO.invalidDataItemId)) {
                                sortByDO.setVarRef(oldSortByDO.getVarRef());
                            }
                        }
                    }

                    // Criteria that end up without a variable reference are dropped, so the new
                    // list can be shorter than the VO list.
                    if (sortByDO.getVarRef() != null) {
                        arbitrationDO.getSortCriteria().add(sortByDO);
                    }
                }
            }
        } else {
            // default is group arbitration
            offer.getArbitration().setArbitrate(ArbitrationDO.Arbitrate.GROUP);
        }
    }
}
