/*
 * Serves a read-only view of one campaign as a single XML document written straight to the HTTP
 * response. A request names the campaign by id. The campaign is taken from the session's map of
 * open campaigns, or loaded and stored there on first use. polulateFormWithCampData then fills a
 * CampaignViewForm from the campaign, its reference CampaignDO, its flow, the campaign manager,
 * the security manager and configuration services, and toXML serializes that form with XStream.
 * The populate steps share the one form, and some read values that earlier steps wrote, so their
 * order matters.
 */
package com.ralnoro.analytics.crm.web.campaign;

import com.ralnoro.analytics.crm.app.schedule.GanttAnnotation;
import com.ralnoro.analytics.crm.app.schedule.GanttHelper;
import com.ralnoro.analytics.crm.app.schedule.GanttPanelModel;
import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.ApprovalHelper;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupServiceInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.CampaignOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CellOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommOptimizeSummaryDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.StatusDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentUpdateDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ReportLinkNodeDataDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.ma.client.UserAndGroupDO;
import com.ralnoro.analytics.crm.schedule.client.OccurenceDO;
import com.ralnoro.analytics.crm.security.client.SecurityManagerInterface;
import com.ralnoro.analytics.crm.web.Log;
import com.ralnoro.analytics.crm.web.WebUtil;
import com.ralnoro.analytics.crm.web.communication.CommunicationBasicDO;
import com.ralnoro.analytics.crm.web.session.SessionManagement;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.core.TreeMarshaller;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts action whose executeImpl always returns null, because the view is written into the
 * response by toXML or by the base-class error handlers instead of being forwarded.
 */
public class CampaignViewAction extends CampaignBaseAction {

    /**
     * Name of the request parameter holding the campaign id; the same value is the key into the
     * session's open-campaign map.
     */
    protected static String CAMP_ID_REQ_PARAM = "id";

    /**
     * Resolves the campaign, fills the form and writes XML. Each failure is routed to the base
     * class's handleAppException or handleException, and null is returned at once. A failure while
     * loading or populating passes the campaign id as the message parameter; the outer catches
     * pass none.
     */
    protected ActionForward executeImpl(String action, ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        CampaignInterface campaign = null;

        try {
            // readOnly is fixed to true here, so a campaign loaded by this action is always
            // retrieved read-only.
            String campId = request.getParameter(CAMP_ID_REQ_PARAM);
            boolean readOnly = true;

            /*
             * handy way to determine whether campaign is a new load or not
             */
            boolean newLoad = true;

            CampaignManagerInterface campMgr = getSessionCampaignManager(
                    request, response);

            // A campaign already open in this session is reused as it is; only on a miss is it
            // fetched from the manager below.
            campaign = SessionManagement.getCampaignOpenMap(
                    request).get(campId);

            if (campaign != null) {
                newLoad = false;
            }

            if (newLoad) {
                Log.getInstance(this.getClass()).debug(
                        "Loading campaign with id:" + campId);

                try {
                    campaign = CampaignCommon.retrieveCampaign(campId, false,
                            request, campMgr, readOnly);

                } catch (ApplicationException ae) {
                    String[] params = { campId };
                    // Load errors end the request here, so nothing is put into the session map for
                    // an id that failed to load.
                    super.handleAppException(ae, params, request, response);
                    return null;

                } catch (Exception ae) {
                    String[] params = { campId };
                    super.handleException(ae, params, request, response);
                    return null;
                }

                // The campaign is cached only after a successful retrieve, so later views of the
                // same id in this session skip the load.
                SessionManagement.getCampaignOpenMap(request).put(campId,
                        campaign);

            }

            // The cast assumes the Struts mapping for this action is configured with a
            // CampaignViewForm; any other form type throws ClassCastException, which the outer
            // catch hands to handleException.
            CampaignViewForm campForm = (CampaignViewForm) form;

            CampaignDO refData = null;

            try {
                refData = campaign.getCampRefData();
                polulateFormWithCampData(request, response, campForm, campMgr,
                        campaign, refData, campId);

            } catch (ApplicationException ae) {
                String[] params = { campId };
                super.handleAppException(ae, params, request, response);
                return null;
            } catch (Exception e) {
                String[] params = { campId };
                super.handleException(e, params, request, response);
                return null;
            }

            // Serialization happens only after population succeeded, so a partly filled form is
            // never sent.
            toXML(response, campForm);
            return null;

        } catch (RemoteException re) {
            // RemoteException, XStream's circular-reference error and everything else all get the
            // same handling without message parameters; the separate catches only make the
            // expected failure kinds explicit.
            super.handleException(re, null, request, response);
            return null;
        } catch (TreeMarshaller.CircularReferenceException x) {
            super.handleException(x, null, request, response);
            return null;
        } catch (Exception e) {
            super.handleException(e, null, request, response);
            return null;
        }
    }

    /**
     * Fills every section of the view form. Communications must be set first, because both the
     * treatment map and getSelections read them back from the form. populateForm must run before
     * the UDF and treatment list steps, because it sets the lists those steps replace or update.
     * Any exception propagates to executeImpl.
     */
    protected void polulateFormWithCampData(HttpServletRequest request,
            HttpServletResponse response, CampaignViewForm campForm,
            CampaignManagerInterface campMgr, CampaignInterface campaign,
            CampaignDO refData, String campId) throws ApplicationException,
            Exception {

        // The concise info and the editable flag come from the campaign manager by session id and
        // campaign id, not from the cached campaign, so they reflect the server's current state.
        CampaignConciseInfoDO campConcise = campMgr.loadCampaignConciseInfoDO(
                getSID(request), campId, true);
        boolean isEditable = campMgr.isCampaignEditable(getSID(request), campId);

        FlowInterface flow = campaign.getFlow();

        // set communications
        campForm.setCommunications(getBasicCommunication(campaign));

        // The out-of-sync flag is set only when the reference data has at least one treatment;
        // otherwise the form keeps its default.
        campForm.setMOInstalled(super.isMOInstalled(request));
        List currentTreatments = refData.getTreatmentUniverse();
        if (currentTreatments != null && currentTreatments.size() > 0)
            campForm.setOutOfSync(campaign
                    .areTreatmentsOutOfSync(currentTreatments));

        // set a map containing tdo name as key and comm node name list
        // as value.
        Map tdoCommMap = null;
        // The map is built only when there are communications and treatments, and it stays unset
        // on the form otherwise. It is keyed by treatment name, so two updates with the same name
        // keep only the later list of node names.
        if ((campForm.getCommunications() != null)
                && (currentTreatments != null) && (currentTreatments.size() > 0)) {
            tdoCommMap = new HashMap();
            List nodes = campaign.getNodesAffectedByTreatments(currentTreatments);
            for (int i = 0; i < nodes.size(); i++) {
                TreatmentUpdateDO udo = (TreatmentUpdateDO) nodes.get(i);
                List commNames = udo.getAffectedNodeNameList();

                String tdoName = udo.getTreatmentName();
                tdoCommMap.put(tdoName, commNames);
            }
        }
        if (tdoCommMap != null) {
            campForm.setTreatmentCommMap(tdoCommMap);
        }

        // getSelections reads the CommunicationBasicDO list that getBasicCommunication stored on
        // the form above, not the raw CommunicationDO objects.
        campForm.setSelections(getSelections(flow,
                campForm.getCommunications(), request));
        campForm.setCellNodes(getCellNodes(flow));
        campForm.setDocuments(DocumentsHelper.getDocuments(request, refData));

        campForm.setCellNodes(getCellNodes(flow));

        // Optimization data is best effort: setOptimizationInfo logs its own load failures instead
        // of throwing.
        setOptimizationInfo(request, campForm, campMgr, campaign, refData,
                campConcise);

        setApprovalProcessData(request, refData, campForm);

        CampaignDataHelper.setStatusDataForEdit(refData, campForm);

        // The business context comes from the session attribute maBusinessContext. Its root data
        // folder is the base against which the campaign folder's relative path is computed.
        BusinessContextDO bcdo = (BusinessContextDO)request.getSession().getAttribute("maBusinessContext");

        String folderPath = CampaignDataHelper.getRelativeFolderPath(bcdo.getRootDataFolder(), refData.getFolder());
        campForm.setRelativeFolderPath(folderPath);

        // Copies the plain CampaignDO fields, the UDF list from the definition and the treatment
        // universe onto the form, together with the editable flag from the manager.
        populateForm(campForm, refData, isEditable);

        // The UDF list that populateForm took from the campaign definition is replaced by the
        // result of getExternalValues for the same fields.
        List udfList = campForm.getUDFList();
        campForm.setUDFList(super.getExternalValues(udfList, request, null,
                true));

        // Operates on the treatment list populateForm just copied from the reference data.
        updateTreatmentList(campForm.getTreatmentList(), campaign, request,
                response);

        campForm.setUserRoles(campaign.getUserRoles());

        campForm.setNotificationsList(campaign.getFlow().getAllNotifications());

        // The options are positional: index 0 is the cells-dynamic-when-referenced-by-link flag, 1
        // is comm-dynamic-for-execute-comm, 2 is force-execution-of-all-SQL-nodes. The consumer of
        // the XML has to keep this order.
        ArrayList<Boolean> options = new ArrayList<Boolean>();
        options.add(new Boolean(flow.getFlowDOBrief().isCellsDynamicWhenRefdByLink()));
        options.add(new Boolean(flow.getFlowDOBrief().isCommDynamicForExecuteComm()));
        options.add(new Boolean(flow.getFlowDOBrief().isForceExecutionAllSQLNodes()));
        campForm.setOptionsList(options);

        // The users-and-groups list is loaded through the configuration interface for the current
        // MA user and session id.
        MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(getMAUser(request));
        List allUsersAndGroups = config.getAllUsersAndGroups(getSID(request));
        campForm.setAllUsersAndGroups(allUsersAndGroups);

        // Runs last; it only adds localized problem messages when the flow brief carries a warning
        // or error report.
        setProblemReportData(request, campForm, campaign);

    }

    /**
     * Fills the optimization section. If the campaign's optimize summary cannot be loaded, the
     * error is logged and the whole section is left unset. If the parent group cannot be loaded,
     * the section still gets the group name, the flags and the per-communication counts, but no
     * scenario or member data.
     */
    private void setOptimizationInfo(HttpServletRequest request,
            CampaignViewForm campForm, CampaignManagerInterface campMgr,
            CampaignInterface campaign, CampaignDO refData,
            CampaignConciseInfoDO campConcise) {
        CampaignGroupInterface campGroup = null;
        CampaignOptimizeSummaryDO optSum = null;
        // Both catches only log, so optSum stays null on failure and the guarded block below is
        // skipped.
        try {
            optSum = campaign.getOptimizeSummary();
        } catch (ApplicationException ae) {
            Log.getInstance(this.getClass()).error(
                    "setOptimizationInfo could not load CampaignOptimizeSummaryDO - ApplicationException caught: "
                            + ae.getMessage());
        } catch (Exception ex) {
            Log.getInstance(this.getClass()).error(
                    "setOptimizationInfo could not load CampaignOptimizeSummaryDO - Unexpected Exception caught: "
                            + ex.getMessage());
        }

        // refData is checked here because polulateFormWithCampData passes it without a guard.
        if ((refData != null) && (optSum != null)) {
            try {
                CampaignGroupServiceInterface campGroupService = getCampaignGroupService(request);
                campGroup = campGroupService.getCampaignGroupInstance(
                        WebUtil.getSID(request), refData.getParentGroupId(),
                        refData.getParentGroupFolder(), true, false);
            } catch (ApplicationException ae) {
                // A parent group that does not exist is an expected case and is not logged;
                // campGroup stays null either way.
                if (ae.getErrorCode() != ErrorCode.OBJECT_DOES_NOT_EXIST) {
                    Log.getInstance(this.getClass()).error(
                            "setOptimizationInfo could not load CampaignGroupInterface - ApplicationException caught: "
                                    + ae.getMessage());
                }
            } catch (Exception ex) {
                Log.getInstance(this.getClass()).error(
                        "setOptimizationInfo could not load CampaignGroupInterface - Unexpected Exception caught: "
                                + ex.getMessage());
            }

            // A missing group name is sent as an empty string rather than null.
            String groupName = refData.getParentGroupName();
            groupName = (groupName != null) ? groupName : "";
            campForm.setGroupName(groupName);
            campForm.setReadyForOptimization(refData.isReadyForOptimization());
            campForm.setMemberOfOptimizeGroup(refData.isMemberOfOptimizeGroup());

            // The basic group DO is always created and attached to the form, even when no group
            // was loaded, so the counts always have somewhere to go.
            CampaignGroupBasicDO campaignGroupBasicDO = new CampaignGroupBasicDO();
            // Scenario name, run date, group details and member ids are filled only for a loaded
            // group, and scenarioRun is set true only on this path.
            if (campGroup != null) {
                String scenarioName = campGroup.getOptimizeSummary().getScenarioName();
                scenarioName = (scenarioName != null) ? scenarioName : "";
                campForm.setScenarioName(scenarioName);
                Date ranDate = campGroup.getOptimizeSummary().getLastRunDate();
                campForm.setScenarioRunDate(ranDate);
                campForm.setScenarioRun(true);

                campaignGroupBasicDO.setCode(campGroup.getCode());
                campaignGroupBasicDO.setDescription(campGroup.getDescription());
                campaignGroupBasicDO.setLastRunDate(campGroup.getOptimizeSummary().getLastRunDate());
                campaignGroupBasicDO.setOptimizeStatus(campGroup.getOptimizeStatus());
                campaignGroupBasicDO.setScenarioName(campGroup.getOptimizeSummary().getScenarioName());
                campaignGroupBasicDO.setOptimizationData(campGroup.getOptimizeSummary());
                campaignGroupBasicDO.setOwner(campGroup.getOwner());
                List optCampList = campGroup.getMembers();
                // A member id is listed as viewable when it is this campaign itself, or when the
                // member's concise info reports view permission in the parent group. Other members
                // are left out of the list.
                for (int i = 0; i < optCampList.size(); i++) {
                    CampaignConciseInfoDO optCampConcise = (CampaignConciseInfoDO) optCampList.get(i);
                    if ((optCampConcise.getId().equals(refData.getId())) || (optCampConcise.getHasViewPermissionInParentGroup())) {
                        campaignGroupBasicDO.addToMemberCampaignIdsICanView(optCampConcise.getId());
                    }
                }

            }
            // Counts come from this campaign's own optimize summary, not from the group's summary.
            setOptimizedCounts(optSum, campaignGroupBasicDO);
            campForm.setCampaignGroupBasicDO(campaignGroupBasicDO);
        }
    }


    /**
     * Builds one OptimizationCountsDO per communication and campaign-wide totals. The before count
     * is the sum of the communication's cell initial counts, the after count is its optimized
     * count, and dropped is before minus after. Example: cells with initial counts 100, null and
     * 50 give before 150; an optimized count of 120 then gives dropped 30.
     */
    private void setOptimizedCounts(CampaignOptimizeSummaryDO optSum,
            CampaignGroupBasicDO campaignGroupBasicDO) {

        // Running totals across all communications; the Long values are unboxed and reboxed on
        // each +=.
        Long commsInitCount = new Long(0);
        Long commsOptimizedCount = new Long(0);
        ArrayList<OptimizationCountsDO> commsCounts = new ArrayList<OptimizationCountsDO>();

        Iterator<CommOptimizeSummaryDO> commIter = optSum.getCommunicationList().iterator();

        while (commIter.hasNext()) {
            CommOptimizeSummaryDO commOptSum = commIter.next();
            OptimizationCountsDO counts = new OptimizationCountsDO();
            // The optimized count is added to the campaign total before the cells are read;
            // nothing in this method depends on that order.
            commsOptimizedCount += commOptSum.getOptimizedCount();
            counts.setCommunicationAfterCount(commOptSum.getOptimizedCount());
            Long commInitCount = new Long(0);
            Iterator<CellOptimizeSummaryDO> cellIter = commOptSum.getCellList().iterator();

            // Null cells and cells with no initial count are skipped, so they count as zero in the
            // before total.
            while (cellIter.hasNext()) {
                CellOptimizeSummaryDO cellOptSum = cellIter.next();
                if ((cellOptSum != null) && (cellOptSum.getInitialCount() != null)) {
                    commInitCount += cellOptSum.getInitialCount();
                }
            }
            counts.setCommunicationBeforeCount(commInitCount);
            // Dropped is read back from the values just set on the counts object, so it must be
            // computed after both setters.
            counts.setDroppedCount(counts.getCommunicationBeforeCount() - counts.getCommunicationAfterCount());
            counts.setCommName(commOptSum.getCommunicationName());
            commsInitCount += commInitCount;
            commsCounts.add(counts);
        }
        campaignGroupBasicDO.setCommunicationsCounts(commsCounts);
        campaignGroupBasicDO.setCommunicationsBeforeCount(commsInitCount);
        campaignGroupBasicDO.setCommunicationsAfterCount(commsOptimizedCount);
    }

    /**
     * Flattens each CommunicationDO into a CommunicationBasicDO suitable for XML: identity,
     * status, channel, a copy of the schedule fields, audience list, counts and timeline markers.
     * A null communication list yields an empty list.
     */
    private List getBasicCommunication(CampaignInterface campaign)
            throws Exception {
        List commList = new ArrayList();
        List allCommsList = campaign.getAllCommunications();
        Iterator itr;
        if (allCommsList != null) {
            itr = allCommsList.iterator();
            while (itr.hasNext()) {
                CommunicationDO comm = (CommunicationDO) itr.next();
                CommunicationBasicDO commDO = new CommunicationBasicDO();
                commDO.setId(comm.getNodeId());
                commDO.setCode(comm.getCode());
                commDO.setName(comm.getName());
                // The status name is set only when the communication has a definition; otherwise
                // the status stays unset.
                if (comm.getCommunicationDefinition() != null) {
                    commDO.setStatus(comm.getStatusName());
                }
                commDO.setChannel(comm.getChannelName());
                ScheduleBasicDO scheduleBasicDO = new ScheduleBasicDO();
                scheduleBasicDO.setStartDate(comm.getSchedule().getStartDate());
                scheduleBasicDO.setEndDate(comm.getSchedule().getEndDate());
                scheduleBasicDO.setRecurrenceEveryPeriod(comm.getSchedule().getRecurrenceEveryPeriod());
                scheduleBasicDO.setRecurrenceMonthDay(comm.getSchedule().getRecurrenceMonthDay());
                scheduleBasicDO.setRecurrencePeriodEndAfter(comm.getSchedule().getRecurrencePeriodEndAfter());
                scheduleBasicDO.setRecurrenceType(comm.getSchedule().getRecurrenceType());
                scheduleBasicDO.setRecurrenceWeekDay(comm.getSchedule().getRecurrenceWeekDay());
                scheduleBasicDO.setRecurrencePeriodType(comm.getSchedule().getRecurrencePeriodType());
                scheduleBasicDO.setRecurrencePeriodEndAfterType(comm.getSchedule().getRecurrencePeriodEndAfterType());
                scheduleBasicDO.setRecurPeriodEndByDate(comm.getSchedule().getRecurPeriodEndByDate());
                // A schedule without an execution offset is sent with offset 0.
                if (comm.getSchedule().getExecutionOffset() != null)
                    scheduleBasicDO.setOffset(comm.getSchedule().getExecutionOffset().getOffset());
                else
                    scheduleBasicDO.setOffset(0);
                scheduleBasicDO.setExecutionDate(comm.getSchedule().getExecutionDate());

                commDO.setSchedule(scheduleBasicDO);
                commDO.setAudienceList(comm.getAudienceList());
                commDO.setTotalCount(comm.getTotalCount());
                commDO.setOptimizedCount(comm.getOptimizeData().getOptimizedCount());
                            // The markers combine future occurrences projected from the schedule
                            // with occurrences already exported.
                            commDO.setOccurences(getMarkerOccurences(getAnnotations(comm)));
                commList.add(commDO);
            }
        }
        return commList;
    }

    /**
     * Builds a fresh Gantt model for the communication so that only its own annotations are
     * collected. Future annotations from the schedule are added first, then executed ones.
     */
    private List getAnnotations(CommunicationDO comm) {

        GanttPanelModel model = new GanttPanelModel();

        GanttHelper.addFutureAnnotations( model, comm.getSchedule(), comm.getId());

        addExecutedAnnotations(model, comm);

        List annoList = model.getAnnotationList();

        return annoList;
    }

    /**
     * Adds one executed annotation per exported occurrence, positioned at its export date and
     * tagged with the communication id; occurrences not exported add nothing.
     */
    private void addExecutedAnnotations(GanttPanelModel model, CommunicationDO comm) {
        if (comm.getOccurences() != null) {
            List occurrences = comm.getOccurences();
            for (int j = 0; j < occurrences.size(); j++) {
                OccurenceDO occur = (OccurenceDO) occurrences.get(j);
                if (occur.isExported()) {
                    GanttAnnotation anno = new GanttAnnotation(comm.getId(), occur.getExportDate());
                    anno.setExecuted(true);
                    model.addAnnotation(anno);
                }
            }
        }
    }

    /**
     * Converts Gantt annotations into OccurenceBasicDO markers; the annotation's absolute marker
     * is stored in exportDate. A null input gives the shared immutable empty list, so callers must
     * not add to the result.
     */
    private List getMarkerOccurences(List markerOccurences) {
        if( markerOccurences == null )
                return Collections.EMPTY_LIST;

        List<OccurenceBasicDO> occurencesLIst = new ArrayList<OccurenceBasicDO>();

        Iterator<GanttAnnotation> occurItr = markerOccurences.iterator();
        OccurenceBasicDO occBasicDO = null;

        while (occurItr.hasNext()) {
                GanttAnnotation occur = occurItr.next();
            occBasicDO = new OccurenceBasicDO();
            occBasicDO.setExecuted(occur.isExecuted());
            occBasicDO.setExportDate(occur.getAbsoluteMarker());
            occBasicDO.setMultiple(occur.isMultiple());
            occurencesLIst.add(occBasicDO);
        }

        return occurencesLIst;
    }

    /**
     * Converts schedule occurrences one for one. The executed flag mirrors isExported, and the
     * start, end, export and execution dates are copied unchanged. A null input gives the
     * immutable empty list.
     */
    private List getBasicOccurences(List occurences) {
        if (occurences == null) {
            return Collections.EMPTY_LIST;
        }

        List<OccurenceBasicDO> occurencesLIst = new ArrayList<OccurenceBasicDO>();

        Iterator<OccurenceDO> occurItr = occurences.iterator();
        OccurenceBasicDO occBasicDO = null;

        while (occurItr.hasNext()) {
            OccurenceDO occur = occurItr.next();
            occBasicDO = new OccurenceBasicDO();
            occBasicDO.setExecuted(occur.isExported());
            occBasicDO.setStartDate(occur.getStartDate());
            occBasicDO.setEndDate(occur.getEndDate());
            occBasicDO.setExportDate(occur.getExportDate());
            occBasicDO.setExecutionDate(occur.getExecutionDate());
            occurencesLIst.add(occBasicDO);
        }

        return occurencesLIst;
    }

    /*
     * This method forms a Selection object for each audience used in the
     * communications and stores them in a list.
     *
     * Any communications that use the same audience need to be appended to the
     * Selected object for that audience
     */
    private List getSelections(FlowInterface flow, List commsList, HttpServletRequest request)
            throws Exception {
        // Cells are matched by node id ignoring case. A communication that joins an existing
        // selection adds only its channel and id; its name is recorded only by the communication
        // that creates the selection.
        if (commsList == null) {
            return Collections.EMPTY_LIST;
        }

        List<SelectionViewDO> selectionList = new ArrayList<SelectionViewDO>();

        Iterator<CommunicationBasicDO> commItr = commsList.iterator();
        while (commItr.hasNext()) {
            CommunicationBasicDO comm = commItr.next();
            List audList = comm.getAudienceList();

            // Walks the selections found so far, so finding a match takes time proportional to the
            // number of distinct cells already collected.
            Iterator<AudienceDO> audItr = audList.iterator();
            while (audItr.hasNext()) {
                AudienceDO aud = audItr.next();

                Iterator<SelectionViewDO> selItr = selectionList.iterator();
                SelectionViewDO selectionDO = null;

                while (selItr.hasNext()) {
                    SelectionViewDO selDO = selItr.next();
                    if (selDO.getCellId().equalsIgnoreCase(aud.getNodeID())) {
                        selectionDO = selDO;
                        break;
                    }
                }

                if (selectionDO != null) {
                    selectionDO.addCommChannel(comm.getChannel());
                    selectionDO.addCommId(comm.getId());
                } else {
                    // The new selection starts with this communication's id, channel and name,
                    // plus the audience's cell id, code, name and total count.
                    SelectionViewDO svdo = new SelectionViewDO();
                    svdo.setCellId(aud.getNodeID());
                    svdo.setCellCode(aud.getCellCode());
                    svdo.setCellName(aud.getNodeName());
                    svdo.setCellCount(aud.getTotalCount());
                    svdo.addCommId(comm.getId());
                    svdo.addCommChannel(comm.getChannel());
                    svdo.addCommunication(comm.getName());
                    // Node data is looked up in the flow by cell id. When the flow has no node for
                    // that id, the selection is discarded and never added to the result.
                    NodeDataDO cndd  = flow.getNodeData(svdo.getCellId());
                    if (cndd != null) {
                        svdo.setControlGroup(((MarketingCellNodeDataDO)cndd).isControlGroup());
                        svdo.setDescription(cndd.getNodeDescription());
                        svdo.setLastRunDate(cndd.getLastRunOn());
                        DataPatternManagerInterface dpmi = WebUtil.getDataPatternManager(request);
                        svdo.setSubject(dpmi.getSubject(WebUtil.getSID(request), cndd.getSubjectID()));
                        // A cell whose node is itself a link or report link records that node as
                        // its only link and flags the link as the marketing cell.
                        if (cndd instanceof LinkNodeDataDO) {
                            List<NodeDataDO> l = new ArrayList<NodeDataDO>();
                            l.add(cndd);
                            svdo.setLinkNodes(l);
                            svdo.setLinkNodeIsMarketingCell(true);
                        }
                        else if (cndd instanceof ReportLinkNodeDataDO) {
                            List<NodeDataDO> l = new ArrayList<NodeDataDO>();
                            l.add(cndd);
                            svdo.setReportLinkNodes(l);
                            svdo.setReportLinkNodeIsMarketingCell(true);
                        }
                        else {
                            // Otherwise the ancestor link nodes are split into link and
                            // report-link lists, and ancestors of any other type are dropped. Both
                            // lists are set only when at least one ancestor exists.
                            List<NodeDataDO> l = ((MarketingCellNodeDataDO)cndd).getAncestorLinkNodes();
                            List<NodeDataDO> ln = new ArrayList<NodeDataDO>();
                            List<NodeDataDO> rln = new ArrayList<NodeDataDO>();
                            if (l != null && l.size() > 0) {
                                Iterator<NodeDataDO> itr = l.iterator();
                                while (itr.hasNext()) {
                                    NodeDataDO ado = itr.next();
                                    if (ado instanceof LinkNodeDataDO)
                                        ln.add(ado);
                                    else
                                        if (ado instanceof ReportLinkNodeDataDO)
                                            rln.add(ado);
                                }
                                svdo.setLinkNodes(ln);
                                svdo.setReportLinkNodes(rln);
                            }
                        }


                        // Only selections backed by node data reach the list, so the same unknown
                        // cell id is looked up again for every later audience that uses it.
                        selectionList.add(svdo);
                    }
                }
            }
        }

        return selectionList;
    }

    /**
     * Returns whatever list the flow gives for the cell node type, without copying or filtering
     * it.
     */
    private List getCellNodes(FlowInterface flow) throws Exception {
        // 99 is the node type of cell nodes
        List cellNodeList = flow.getNodeList(99);
        return cellNodeList;
    }

    /**
     * Serializes the whole form with the XStream instance from WebUtil, after registering the
     * transformation and notification aliases on it. The XML declaration is prepended to the
     * result, and the text is sent with a text/xml content type.
     */
    protected void toXML(HttpServletResponse response, CampaignViewForm campForm)
            throws IOException {
    	XStream xstream = WebUtil.getXStream();
        // The aliases must be registered before toXML is called, or those types are written under
        // their default class-based element names.
        aliasForTransformation(xstream);
        aliasNotificationDO(xstream);
        String xml = xstream.toXML(campForm);
        String xmlDoc = "<?xml version=\"1.0\"?>";
        xmlDoc += xml;
        response.setContentType("text/xml");
        // Content-Length is taken from the length of the assembled string, declaration included.
        Integer sizeOfXML = new Integer(xmlDoc.length());
        response.setHeader("Content-Length", sizeOfXML.toString());

        sendResponse(response, xmlDoc);
    }

    /**
     * Copies the reference data's fields onto the form. It expects a definition, its brief data
     * and a folder to be present, since it reads all of them without null checks.
     */
    private void populateForm(CampaignViewForm form, CampaignDO campDO, boolean isEditable) {
        form.setId(campDO.getId());
        form.setName(campDO.getName());
        form.setDescription(campDO.getDescription());
        form.setCode(campDO.getCode());
        form.setOwner(campDO.getOwner());
        form.setDateCreated(campDO.getDateCreated());
        form.setDateModified(campDO.getDateModified());
        form.setStartDate(campDO.getStartDate());
        form.setEndDate(campDO.getEndDate());
        form.setSchedule(campDO.getSchedule());
        form.setIsScheduleUsed(campDO.getIsScheduleUsed()); // Indicates whether a schedule is used or not.
        form.setLastModifiedBy(campDO.getModifiedUser());
        form.setCount(campDO.getCount());
        form.setMinBudget(campDO.getMinBudget());
        form.setMaxBudget(campDO.getMaxBudget());
        form.setMinNumOffers(campDO.getMinNumOffers());
        form.setMaxNumOffers(campDO.getMaxNumOffers());
        form.setCurrentVersion(campDO.getCurrentVersion());
        form.setFolder(campDO.getFolder());
        // Sets the UDFs from the definition's brief data; polulateFormWithCampData later replaces
        // this list with external values.
        form.setUDFList(campDO.getDefinition().getBriefData().getUserDefinedFields());
        form.setTreatmentList(campDO.getTreatmentUniverse());
        form.setFullFolderPath(campDO.getFolder().getFullPathName());
        if (campDO.getApprovalStep() != null) {
            form.setApprovalHistory(campDO.getApprovalStep().getApprovalHistory());
        } else {
            form.setApprovalHistory(null);
        }
        form.setCodeEditable(campDO.getDefinition().getBriefData().isEditable());
        // The status is the definition's StatusDO whose id equals the campaign's status id. If
        // none matches, or the definition has no status list, the form status is left unset.
        String statusId = campDO.getStatusId();
        List statusList = campDO.getDefinition().getStatusList();
        if (statusList != null) {
            for (int i = 0; i < statusList.size(); i++) {
                StatusDO status = (StatusDO) statusList.get(i);
                if (statusId.equals(status.getId())) {
                    form.setStatus(status);
                    break;
                }
            }
        }

        CampaignDefinitionDO campDef = campDO.getDefinition();
        form.setCampDefName(campDef.getName());
        form.setDefinition(campDef.getId());
        form.setPersistStatus(campDO.isSaved());
        form.setICanEdit(isEditable);
    }

    /**
     * Sets whether an approval process is used, whether the current user may approve, and which
     * users and groups the definition lists as approvers.
     */
    private void setApprovalProcessData(HttpServletRequest request,
            CampaignDO campDO, CampaignViewForm form) throws Exception {

        form.setApprovalProcessUsed(campDO.isApprovalProcessUsed());

        /*
         * Determine if the user has permission to approve this campaign
         */
        SecurityManagerInterface secMgr = getSecurityManager(request);
        List groups = secMgr.getGroupsForUser(
                WebUtil.getMAUser(request).getSessionId(),
                WebUtil.getMAUser(request).getUserName());
        // Without a current approval step the user can never approve. With one, ApprovalHelper
        // decides from the user name and the groups the security manager returns for that user.
        boolean canApprove = false;
        if (campDO.getApprovalStep() != null) {
            canApprove = ApprovalHelper.canUserApprove(
                                   campDO.getApprovalStep(),
                                   WebUtil.getMAUser(request).getUserName(),
                                   groups);
        }
        form.setHasPermissionsToApprove(canApprove);

        /*
         * These lists will contain info about the individual users
         * and groups who can approve the campaign
         */
        List<String> userApprovers = new ArrayList<String>();
        List<String> groupApprovers = new ArrayList<String>();
        // Only approver entries with the edit flag set are listed. Each goes into the group list
        // or the user list according to its isAGroup flag.
        Iterator itr = campDO.getDefinition().getApprovers().iterator();
        while (itr.hasNext()) {
            UserAndGroupDO ugDO = (UserAndGroupDO)itr.next();
            if (ugDO.getEdit()) {
                if (ugDO.getIsAGroup()) {
                    groupApprovers.add(ugDO.getName());
                } else {
                    userApprovers.add(ugDO.getName());
                }
            }
        }

        form.setUsersWhoCanApprove(userApprovers);
        form.setGroupsWhoCanApprove(groupApprovers);

    }

    /**
     * Returns the root data folder of the business context named in the session.
     */
    protected FolderDO findFolder(HttpServletRequest request,
            MAConfigInterface maConfig, FolderDO parentFolder, String name) throws Exception {

            // Stays null when no assigned context matches, so callers can receive null.
            FolderDO folder = null;

            /*
             * look for the assigned business context matching the one in the session
             */
            String bizContextName = (String) request.getSession().getAttribute("maBusinessContextName");
            // Only contexts assigned to the current session are searched, and names are compared
            // exactly, case included; the first match wins.
            List contexts = getSecurityManager(request).getAssignedBusinessContexts(WebUtil.getSID(request));
            for(Iterator iterator = contexts.listIterator(); iterator.hasNext(); ) {
                BusinessContextDO bcContext = (BusinessContextDO)iterator.next();
                if(bcContext.getName().equals(bizContextName)) {
                    folder = bcContext.getRootDataFolder();
                    break;
                }
            }

            return folder;
    }

    /**
     * Leaves the problem report list untouched when the flow brief carries no report. Otherwise it
     * stores the localized form of the report produced by the base class.
     */
    private void setProblemReportData(HttpServletRequest request,
                                      CampaignViewForm campForm,
                                      CampaignInterface campaign) throws Exception {

        ProblemReport report = campaign.getFlow().getFlowDOBrief().getWarningErrorMessage();
        if (report != null) {
            campForm.setProblemReportList(getLocalizedProblemReport(request, report));
        }

    }

}
