package com.ralnoro.analytics.crm.cm.ejb;

import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.cm.CampaignDOCoreHelper;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDocumentVO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignMessageDO;
import com.ralnoro.analytics.crm.cm.client.CampaignMessageVO;
import com.ralnoro.analytics.crm.cm.client.CampaignProxy;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CreateDocumentDO;
import com.ralnoro.analytics.crm.cm.client.CreateDocumentVO;
import com.ralnoro.analytics.crm.cm.client.DiagramDocumentVO;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorDO;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorResultsDO;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentPackageVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentPackagesVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentReferenceDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentReferenceVO;
import com.ralnoro.analytics.crm.cm.client.ValidationResultVO;
import com.ralnoro.analytics.crm.cm.ejb.util.CallableWithInstance;
import com.ralnoro.analytics.crm.cm.ejb.util.CampaignProxyHelper;
import com.ralnoro.analytics.crm.cm.ejb.util.RunnableWithInstance;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.CIFlow;
import com.ralnoro.analytics.crm.flow.FlowLocalDelegate;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.FlowManagerFactory;
import com.ralnoro.analytics.crm.flow.client.FlowManagerInterface;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeVO;
import com.ralnoro.analytics.crm.flow.client.ReportOptionsDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.flow.ejb.FlowProxyImpl;
import com.ralnoro.analytics.crm.flow.inbound.client.AddStagedTreatmentsNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableVO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessVO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.SubDiagramNodeDataDO;
import com.ralnoro.analytics.crm.report.client.MAReportDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.AsyncProxyTokenVO;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.util.CollectionUtil;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Each public operation is passed to runFIFO with the campaign id and returns an AsyncProxyTokenVO
 * rather than the result itself.
 */
public class CampaignProxyImpl extends BaseProxyImpl implements CampaignProxy {

    /**
     * For operations that return no result, such as clearCampaignMessages.
     */
    private abstract class CampaignRunnable extends RunnableWithInstance<CampaignInterface> {
    }

    /**
     * Gives each operation no-op error and completion hooks, so anonymous subclasses only
     * implement call.
     */
    private abstract class CampaignCallable<T> implements CallableWithInstance<T, CampaignInterface> {

        @Override
        public void handleCaughtException(CampaignInterface campInterface, Throwable cause) throws Exception {
            // Nothing to do unless we want to add synchronous error handling
            // decorations
        }

        /**
         * Nothing is released or reset after the call.
         */
        @Override
        public void callComplete(CampaignInterface campInterface) throws Exception {
        }
    }

    /**
     * Validates the flow and the audience list. Returns a ValidationResultVO holding problems and
     * warnings, or null when both are empty.
     */
    public AsyncProxyTokenVO validateCampaign(final String campId) throws CIException {
        return runFIFO("validateCampaign", campId, new CampaignCallable<ValidationResultVO>() {

            public ValidationResultVO call(CampaignInterface campaign) throws Exception {
                ValidationResultVO validRsltVO = new ValidationResultVO();

                ProblemReport probRpt = campaign.getFlow().validate(getSID());

                // Audience list errors are added as "validationWarning" problems. The returned
                // report is assigned back because the static addProblem hands back the report to
                // use.
                List<Object> audienceListErrs = campaign.validateAudienceList(false);
                if (audienceListErrs != null) {
                    for (Object audienceListErr : audienceListErrs) {
                        MAProblem prblm = new MAProblem("validationWarning", (String) audienceListErr);
                        probRpt = ProblemReport.addProblem(prblm, probRpt);
                    }
                }

                // Warnings stay in probRpt and are also copied into warnRpt, so they appear in
                // both problems and warnings.
                List<MAProblem> warnList = new ArrayList<MAProblem>();
                if (probRpt != null) {
                    for (MAProblem problem : probRpt.getProblemList()) {
                        if ("validationWarning".equals(problem.getType())) {
                            warnList.add(problem);
                        }
                    }
                }
                ProblemReport warnRpt = campaign.getFlow().getAllNodeWarningMessages();
                if (!warnList.isEmpty()) {
                    for (MAProblem p : warnList) {
                        warnRpt.addProblem(p);
                    }
                }

                // A null result means validation found no problems and no warnings.
                if (ProblemReport.noProblems(probRpt) && ProblemReport.noProblems(warnRpt)) {
                    return null;
                }

                Locale locale = LocaleHolder.getLocale();
                ResourceHelper result_helper = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
                String stringheader = result_helper.getResource("TestCase.validationFailed.txt");

                if (probRpt != null) {
                    validRsltVO.problems = probRpt.toProblemReportVO(locale, stringheader, true, false);
                }
                if (warnRpt != null) {
                    validRsltVO.warnings = warnRpt.toProblemReportVO(locale, stringheader);
                }
                // clear the warning list before close the flow
                campaign.getFlow().clearNodeWarningMessages(true);
                return validRsltVO;
            }
        });
    }

    /**
     * A missing result or a missing statistic is returned as 0, so callers cannot tell "nothing
     * computed" apart from a size of zero.
     */
    public AsyncProxyTokenVO estimateSize(final String campId, final StatisticalCalculatorVO statVO) throws CIException {
        return runFIFO("estimateSize", campId, new CampaignCallable<Long>() {

            public Long call(CampaignInterface camp) throws Exception {
                FlowInterface flow = camp.getFlow();
                StatisticalCalculatorResultsDO result = flow.calculateStatistics(new StatisticalCalculatorDO(statVO));
                Long rv = result == null ? null : result.getStatisticResult();
                return null == rv ? (long) 0 : rv;
            }
        });
    }

    public AsyncProxyTokenVO getCampaignDocumentVO(final String campId) throws CIException {

        return runFIFO("getCampaignDocumentVO", campId, new CampaignCallable<CampaignDocumentVO>() {

            public CampaignDocumentVO call(final CampaignInterface currentCampaign) throws Exception {

                return getCampaignDocumentVOSync(currentCampaign);
            }

        });
    }

    /**
     * The root diagram is always included. The subdiagram map is never null: it is left empty for
     * every flow type other than "ibFlow".
     */
    protected CampaignDocumentVO getCampaignDocumentVOSync(final CampaignInterface currentCampaign) throws Exception {

        CampaignDocumentVO campaignDocumentVO = new CampaignDocumentVO();

        List diagramModelForRoot = FlowProxyImpl.getDiagramModelFromFlowInterface(currentCampaign.getFlow(), null, true);
        campaignDocumentVO.rootDiagramDocumentVO = FlowProxyImpl.getDiagramDocumentVO(diagramModelForRoot);

        campaignDocumentVO.subdiagramDocumentVOMap = new HashMap<String, DiagramDocumentVO>();

        if (currentCampaign.getFlow().getFlowType().equals("ibFlow")) {

            // Passes true so that subdiagram models carry document details, unlike
            // getSubdiagramModels.
            HashMap<String, List> subdiagramModelsMap = getSubdiagramModelsSync(currentCampaign, true);

            for (Iterator iter = subdiagramModelsMap.keySet().iterator(); iter.hasNext(); ) {
                String subdiagramName = (String) iter.next();
                List subdiagramModelForSubdiagram = subdiagramModelsMap.get(subdiagramName);
                DiagramDocumentVO subdiagramDocumentVO = FlowProxyImpl.getDiagramDocumentVO(subdiagramModelForSubdiagram);
                campaignDocumentVO.subdiagramDocumentVOMap.put(subdiagramName, subdiagramDocumentVO);
            }
        }
        return campaignDocumentVO;
    }


    public AsyncProxyTokenVO getSubdiagramModels(final String campId) throws CIException {

        return runFIFO("getSubdiagramModels", campId, new CampaignCallable<HashMap<String, List>>() {

            public HashMap<String, List> call(final CampaignInterface currentCampaign) throws Exception {

                return getSubdiagramModelsSync(currentCampaign, false);
            }

        });
    }

    /**
     * Returns diagram models keyed by subdiagram name. If names repeat, the later subdiagram
     * overwrites the earlier one. A campaign id takes precedence over a subdiagram id, and entries
     * with neither are skipped.
     */
    protected HashMap<String, List> getSubdiagramModelsSync(final CampaignInterface currentCampaign, boolean includeDocumentDetails) throws Exception {

        CampaignProxyHelper helper = CampaignProxyHelper.getInstance(currentCampaign);
        FlowInterface flow = helper.getFlowInterface();

        HashMap<String, List> result = new HashMap<String, List>();

        List<SubDiagramNodeDataDO> subDiagrams = flow.getSubDiagramsRecursively();

        for (SubDiagramNodeDataDO subDiagram : subDiagrams) {

            String key = subDiagram.getSubdiagramName();

            FlowInterface subFlow = null;

            if (subDiagram.getCampaignId() != null) {
                CampaignInterface campaign = getCampaign(subDiagram.getCampaignId(), false);
                if (campaign == null) {
                    // Only reached when getCampaign returns null. The campaign is then loaded from
                    // the subdiagram's folder.
                    CampaignManagerInterface campMgr = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
                    campaign = campMgr.loadCampaign(getSID(), subDiagram.getCampaignId(), subDiagram.getSubdiagramFolder(), true);
                }
                subFlow = campaign.getFlow();
            } else if (subDiagram.getSubdiagramId() != null) {
                FlowManagerInterface flowMgr = FlowManagerFactory.getInstance().getBusinessInterfaceImpl(getMAUser());
                subFlow = flowMgr.loadFlow(getSID(), subDiagram.getSubdiagramId(), subDiagram.getSubdiagramFolder(), false);
            }

            if (subFlow != null) {
                List diagramModel = null;

                // The model must be built before closeFlow below, because the flow is no longer
                // used after it is closed.
                diagramModel = FlowProxyImpl.getDiagramModelFromFlowInterface(subFlow, null, includeDocumentDetails);
                result.put(key, diagramModel);
                subFlow.closeFlow();
            }
        }

        return result;
    }

    /**
     * Returns the node VOs of the cell nodes used for cell sizing.
     */
    public AsyncProxyTokenVO getCellSizingNodes(final String campId) throws CIException {

        return runFIFO("getCellSizingNodes", campId, new CampaignCallable<List<NodeVO>>() {

            public List<NodeVO> call(final CampaignInterface campaign) throws Exception {

                CampaignProxyHelper helper = CampaignProxyHelper.getInstance(campaign);

                List<NodeVO> marketingCellNodes = new ArrayList<NodeVO>();

                FlowInterface flow = helper.getFlowInterface();

                // Only nodes of type 11 or 18 are filtered. Every other node type in this list is
                // sent.
                List<NodeDataDO> cellNodes = flow.getNodeList(99);

                for (NodeDataDO nodeData : cellNodes) {

                    String rootFolder = getMAUser().getBusinessContext().getRootDataFolderPath();
                    switch (nodeData.getNodeType()) {
                        case 11:
                        case 18:
                            // Send only marketing cells
                            // Note: this code could run on inbound campaigns.  Don't send cell VO if inbound campaign!
                            if ((flow.getFlowDOBrief().isCampaign()) && (((MarketingCellNodeDataDO) nodeData).isMarketingCell())) {
                                nodeData.toNodeDataVO(getSID(), rootFolder);
                                marketingCellNodes.add(nodeData.toNodeDataVO(getSID(), rootFolder));
                            }
                            break;
                        default:
                            // Node types outside the cases above are converted with an empty root
                            // folder path.
                            marketingCellNodes.add(nodeData.toNodeDataVO(getSID(), ""));
                            break;
                    }
                }
                return marketingCellNodes;
            }

        });
    }

    /**
     * Always produces a PDF report.
     */
    public AsyncProxyTokenVO createDocument(final String campId, final CreateDocumentVO createDocumentVO) throws CIException {
        return runFIFO("createDocument", campId, new CampaignCallable<String>() {

            public String call(CampaignInterface campaign) throws Exception {
                FlowLocalDelegate delegate = (FlowLocalDelegate) campaign;
                CIFlow flow = delegate.getCIFlow();

                ReportOptionsDO reportOptionsDO = convertDocumentVoToReportOptionsDo(flow, createDocumentVO, "pdf");

                String result;

                // check if java property "sas.ci.disableAttachments" exists
                boolean isAttachmentDisabled = java.lang.System.getProperties().containsKey("sas.ci.disableAttachments");

                // Only the presence of the system property matters. Any value, including an empty
                // one, switches to a report URL instead of an attachment.
                if (isAttachmentDisabled) {
                    MAReportDO OMRrpt = flow.createReport(reportOptionsDO);
                    result = OMRrpt.getReportUrl();
                } else {
                    result = flow.createReportAsAttachment(reportOptionsDO, createDocumentVO.attachToCampaign);
                }
                // Null or all-blank results are returned as "", never null.
                return MAUtil.isStringAllBlank(result) ? "" : result;
            }
        });
    }

    public AsyncProxyTokenVO getCampaignMessages(final String campId) throws CIException {
        return runFIFO("getCampaignMessages", campId, new CampaignCallable<List<CampaignMessageVO>>() {

            public List<CampaignMessageVO> call(CampaignInterface campaign) throws Exception {
                List<CampaignMessageVO> list = new ArrayList<CampaignMessageVO>();
                CampaignDO cdo = campaign.getCampRefData();
                // The cast requires the stored messages to be an ArrayList.
                ArrayList<CampaignMessageDO> messages = (ArrayList<CampaignMessageDO>) cdo.getCampaignMessages();
                if ((messages == null) || (messages.size() < 1)) {
                    return list;
                }
                CampaignMessageVO cmvo;
                ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources");
                for (CampaignMessageDO cmdo : messages) {
                    cmvo = (CampaignMessageVO) cmdo.toVO(resource);
                    list.add(cmvo);
                }

                // Messages are returned in the reverse of the order stored in the campaign. An
                // empty list is returned when there are none.
                Collections.reverse(list);
                return list;

            }
        });
    }

    public AsyncProxyTokenVO clearCampaignMessages(final String campId, final List<String> messageKeys) throws CIException {
        return runFIFO("clearCampaignMessages", campId, new CampaignRunnable() {

            public void run(CampaignInterface campaign) throws Exception {

                CampaignDO cdo = campaign.getCampRefData();

                CampaignDOCoreHelper.removeCampaignMessage(cdo, messageKeys);

            }
        });
    }

    /**
     * Convert the CreateDocumentVO class to the ReportOptionsDO class using the CreateDocumentDO
     * intermediary.
     *
     * @param cIFlow         The flow that is part of the campaign or process that is converting.
     * @param createDocument The CreateDocumentVO VO containing the values to be converted.
     * @param reportFormat   The format to set on the resulting ReportOptionsDO, such as "pdf"
     * @return The ReportOptionsDO that contains the converted values.
     */
    public static ReportOptionsDO convertDocumentVoToReportOptionsDo(CIFlow cIFlow, CreateDocumentVO createDocument,
                                                                     String reportFormat) throws ApplicationException {
        // Subdiagrams are collected only for RDM flows that ask for them. In every other case null
        // is passed to createReportOptionsDO.
        List<SubDiagramNodeDataDO> foundSubdiagrams = null;

        if (cIFlow.isRDMFlow() && createDocument != null && createDocument.includeSubdiagrams) {
            foundSubdiagrams = cIFlow.getSubDiagramsRecursively();
        }

        if (createDocument != null) {
            // This mutates the caller's CreateDocumentVO: imageData is overwritten with the
            // converted result before CreateDocumentDO is built from it.
            byte[] imageData = new ImageHelper().convertSvgToPng(createDocument.imageDataSvg, createDocument.imageData);
            createDocument.imageData = imageData;

            HashMap<String, byte[]> subImageDataMap = new HashMap<String, byte[]>();
            if (CollectionUtil.hasEntries(createDocument.subdiagramImageDataSvgMap)) {
                // Convert each subdiagram SVG to PNG and store it under the same key
                for (Map.Entry<String, String> entry : createDocument.subdiagramImageDataSvgMap.entrySet()) {
                    byte[] subImageDataDef = null;
                    if (createDocument.subdiagramImageDataMap != null) {
                        subImageDataDef = createDocument.subdiagramImageDataMap.get(entry.getKey());
                    }
                    byte[] subImageData = new ImageHelper().convertSvgToPng(entry.getValue(), subImageDataDef);
                    subImageDataMap.put(entry.getKey(), subImageData);
                }
            }
            // The map is replaced even when there were no SVG entries, so PNG-only entries are
            // discarded. For example, with no SVG entries the result is an empty map.
            createDocument.subdiagramImageDataMap = subImageDataMap;
        }
        // Convert to a CreateDocumentDO which keeps the other conversion in one spot
        CreateDocumentDO createDocumentDO = CreateDocumentDO.createDO(createDocument);
        // ReportOptionsDO is then based on the CreateDocumentDO and other arguments passed into the method
        ReportOptionsDO result = ReportOptionsDO.createReportOptionsDO(
                createDocumentDO, cIFlow.isMAFlow(), foundSubdiagrams, null);
        // Set the requested report format
        result.setReportFormat(reportFormat);

        return result;
    }

    /**
     * Resolves the ProcessDO for the given ProcessVO and copies the matching input variable
     * values from the VO onto it.
     */
    private static ProcessDO convertProcessVO(SID sid, ProcessVO processVO, ProcessDO currentProcessDO, FlowInterface flow,
                                              Object tcsVO, boolean isArbitrationProcess) throws ApplicationException, RemoteException, CIException {
        // Reuses currentProcessDO when its id matches. Otherwise the process is loaded by id. When
        // processVO.id is null and nothing matches, the method returns null.
        ProcessDO processDO = null;
        if (currentProcessDO != null && currentProcessDO.getId().equals(processVO.id)) {
            processDO = currentProcessDO;
        } else if (processVO.id != null) {
            processDO = WebAppContext.getInboundAssets().loadProcess(sid, processVO.id, true);
        }

        if (processDO == null) {
            return processDO;
        }

        Map<String, VarInfoDO> varInfoMap = new HashMap<String, VarInfoDO>();

        // get all the data patterns for this tcs
        DataPatternContextDO contextDO = new DataPatternContextDO(tcsVO);
        // Data patterns are resolved against tcsVO, so the variable lookup depends on that
        // context.
        List<DataPatternDO> dataPatternDOs = flow.getDataPatterns(sid, contextDO);
        if (dataPatternDOs != null) {
            // create a map id value of data pattern instance id (guid) to VarInfoDO
            for (DataPatternDO dataPattern : dataPatternDOs) {
                FlowProxyImpl.getDataPatternMap(dataPattern, varInfoMap);
            }
        }

        List<IBVariableDO> inputVariables = processDO.getInputVariableList();
        List<IBVariableVO> inputVariableVOs = processVO.inputVariables;
        // If either variable list is null, no values are copied.
        if (inputVariables != null && inputVariableVOs != null) {
            int i = 0;
            if (isArbitrationProcess) {
                i = 4;  // skip the first 4 input varibles on arbitration process
            }
            // On an arbitration process with four or fewer input variables, this loop does not
            // run.
            for (; i < inputVariables.size(); i++) {
                IBVariableDO inputVar = inputVariables.get(i);
                for (IBVariableVO inputVariableVO : inputVariableVOs) {
                    // A variable is set only when both name and type match. If several VOs match,
                    // the last one's value is kept.
                    if (inputVariableVO.name.equals(inputVar.getName()) && inputVariableVO.type == inputVar.getType()) {
                        // input variable matches
                        inputVar.setValue(FlowProxyImpl.getValueFromIBVariableValueVO(flow, sid, varInfoMap, inputVariableVO.type, inputVariableVO.value));
                    }
                }
            }
        }
        return processDO;
    }

    /**
     * Convert the TreatmentPackagesVO into assocated DOs. This maps the TreatmentPackageVO tree to
     * the AudienceDO tree, then maps the TreatmentPackageVO object to the treatments and inbound assets
     * that are a part of the package.
     *
     * @param sid                  The context SID that is used when instantiating the associated DOs
     * @param commPackageVO        The TreatmentPackagesVO that has been sent by the client
     * @param nodeDataDO           The NodeDataDO that will ultimately be associated
     *                             with the treatment packages
     * @param treatmentUniverse    The map of treatment id to the TreatmentDO for that treatment
     * @param flow                 The flow the node belongs to
     * @param tcsInputVariableCache The cache of input variables used during the conversion
     */
    public static void convertTreatmentPackagesVO(SID sid, TreatmentPackagesVO commPackageVO,
                                                  NodeDataDO nodeDataDO, Map<String, TreatmentDO> treatmentUniverse, FlowInterface flow,
                                                  Map<String, List<IBVariableDO>> tcsInputVariableCache) throws ApplicationException, RemoteException, CIException {

        // FlowContext.begin is paired with end in the finally block, so the context is closed even
        // when a conversion throws. Any nodeDataDO that is not a CommunicationDO or
        // ReplyNodeDataDO is cast to AddStagedTreatmentsNodeDataDO, and any other type fails with
        // a ClassCastException.
        try {
            FlowContext.begin();

            if (commPackageVO != null && commPackageVO.availableTreatments != null) {
                List<TreatmentReferenceDO> treatmentsToDisplay;

                // If the treatmentsToDisplay list exists, clear it for a new list of treatments
                if (nodeDataDO instanceof CommunicationDO) {
                    treatmentsToDisplay = ((CommunicationDO) nodeDataDO).getTreatmentsToDisplay();
                } else if (nodeDataDO instanceof ReplyNodeDataDO) {
                    treatmentsToDisplay = ((ReplyNodeDataDO) nodeDataDO).getTreatmentsToDisplay();
                } else {
                    treatmentsToDisplay = ((AddStagedTreatmentsNodeDataDO) nodeDataDO).getTreatmentsToDisplay();
                }
                // When availableTreatments is null, the display list is left untouched.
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
                    // The existing list is cleared in place rather than replaced, so the node
                    // keeps the same list instance and only its contents change.
                    treatmentsToDisplay.clear();
                }

                for (TreatmentReferenceVO treatmentRef : commPackageVO.availableTreatments) {
                    // Treatment references with no entry in treatmentUniverse are dropped
                    // silently. Duplicate references are kept, each with its own copy number.
                    TreatmentDO treatmentDO = treatmentUniverse.get(treatmentRef.treatmentId);

                    // Verify the entry exists for this treatment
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
                // Staged-treatment nodes use their staging audience list rather than an audience
                // list.
                audienceList = ((AddStagedTreatmentsNodeDataDO) nodeDataDO).getStagingAudienceList();
            }

            HashMap<String, AudienceDO> audienceMap = new HashMap<String, AudienceDO>();

            // Map up the audience list to ids for easy reference during the copy
            if (audienceList != null) {
                for (AudienceDO audience : audienceList) {
                    // If node ids repeat, the later audience replaces the earlier one in the map.
                    audienceMap.put(audience.getNodeID(), audience);
                }

                if (commPackageVO != null && commPackageVO.packages != null) {

                    // Loop through the list of packages, found in the commPackageVO object
                    for (TreatmentPackageVO treatmentPackage : commPackageVO.packages) {
                        // Get the audienceDO from the map
                        AudienceDO audience = audienceMap.get(treatmentPackage.cellId);

                        // If found, updated it, if not, drop it since the audience that the package was for was not found
                        if (audience != null) {

                            // The cell's own package is applied before its A/B test packages.
                            convertTreatmentPackageVO(sid, audience, flow, treatmentPackage, audience.getNodeID(), treatmentUniverse, tcsInputVariableCache);

                            if (treatmentPackage.abTestEnabled) {
                                // When abTestEnabled is set, abTestTreatmentPackages must be
                                // non-null, because it is iterated without a check.
                                List<TreatmentPackageVO> abTestTreatmentPackages = treatmentPackage.abTestTreatmentPackages;

                                Map<String, TreatmentPackageVO> treatmentPackageMap = new HashMap<String, TreatmentPackageVO>();

                                // Map the A/B test packages to their cell ids
                                for (TreatmentPackageVO abTestTreatmentPackage : abTestTreatmentPackages) {
                                    treatmentPackageMap.put(abTestTreatmentPackage.cellId, abTestTreatmentPackage);
                                }

                                if (audience.getAbTestCellAudiences() != null) {
                                    for (AudienceDO abAudience : audience.getAbTestCellAudiences()) {
                                        // A/B packages are matched to A/B cell audiences by node
                                        // id. Audiences without a package are left unchanged, and
                                        // packages without an audience are ignored. If cell ids
                                        // repeat, the last package wins.
                                        TreatmentPackageVO abTestTreatmentPackage = treatmentPackageMap.get(abAudience.getNodeID());

                                        if (abTestTreatmentPackage != null) {
                                            convertTreatmentPackageVO(sid, abAudience, flow, abTestTreatmentPackage, abAudience.getNodeID(), treatmentUniverse, tcsInputVariableCache);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } finally {
            FlowContext.end();
        }
    }
}
