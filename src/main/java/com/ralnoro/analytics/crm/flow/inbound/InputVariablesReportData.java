/*
 * Builds the data for an input variables report: for each inbound event, the campaigns started by
 * it and, per node of each campaign's flow, the event request variables that the node's settings
 * read directly or through calculated data items and identifiers. Callers pass one loaded campaign
 * at a time to addReportData, which grows a list of event entries; each event entry holds campaign
 * entries, and each campaign entry holds node rows. generateReport then hands that whole list to a
 * stored process run through a synchronous task sequence. The campaign type stored by the latest
 * addReportData call decides whether contact history variables count.
 */
package com.ralnoro.analytics.crm.flow.inbound;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.client.AudienceDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignManagerInterface;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentEligibilityDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentScoreDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentTargetDeliveryTimeDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.client.VarInfoBriefDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.custdata.ejb.InputVariablesStoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ReportOptionsDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.flow.inbound.client.AddStagedTreatmentsNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ArbitrationGroupDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IdentifierDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StartNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.SubDiagramNodeDataDO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.report.client.CampaignReportDataDO;
import com.ralnoro.analytics.crm.report.client.EventReportDataDO;
import com.ralnoro.analytics.crm.report.client.InputVariablesReportDO;
import com.ralnoro.analytics.crm.report.client.NodeReportDataDO;
import com.ralnoro.analytics.crm.report.client.VariableReferenceDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.TaskManagerHelper;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.prompts.PromptValuesInterface;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Collects the event variables referenced by the nodes of decision campaigns, grouped by event and campaign,
 * and generates the input variables report from them.
 */
public class InputVariablesReportData {

    private static final long serialVersionUID = 1L;

    /**
     * Root of the report tree, with one entry per distinct event name in the order first seen. It
     * stays null until the first event is added, and it is the list handed to the stored process
     * by buildQuery.
     */
    private List<EventReportDataDO> _events;
    
    /**
     * Created on the first getLog call and reused for every later log message from this instance.
     */
    private Log _log = null;
    
    /**
     * Overwritten by each addReportData call with the campaign's decision campaign type before
     * that campaign's nodes are processed. isUpdateContactHistory reads it, so it reflects the
     * campaign currently being added rather than any earlier one.
     */
    private String _campaignType = "decisionCampaign";
    /**
     * Supplies the base for the relative folder path of each campaign entry and the business
     * context name passed to the stored process.
     */
    private BusinessContextDO _businessContext;
    
    /**
     * Suffix appended to a node resource prefix, so the prefix ib.node.reply becomes the lookup
     * key ib.node.reply.label.txt.
     */
    private static final String LABEL = ".label.txt";
    
    /**
     * Static and reassigned by convertNodeTypeToString and convertStandardReplyTypeToString just
     * before each lookup. getResourceName reads whichever bundle was assigned last, so it gives
     * node labels only right after convertNodeTypeToString has set the node definitions bundle.
     */
    private static ResourceHelper _bundle;

    /**
     * Only the business context is stored here; the event list stays null until addReportData
     * finds a start event.
     */
    public InputVariablesReportData(BusinessContextDO bctx) {
        this._businessContext = bctx;
    }
 
    /**
     * 
     * @param sid
     * @param campaignData
     * @throws ApplicationException
     */
    public void addReportData(SID sid, List<Object> campaignData) throws ApplicationException {
        
        // Null campaign data is ignored. A list without a StartNodeDataDO yields no event, so that
        // campaign adds nothing to the report and the stored campaign type is left as it was.
        if (campaignData != null) {
            EventDataDO event = this.getEventDataDO(campaignData);
            
            if (event != null) {

                // The campaign, the flow and the node list are used below without null checks, so
                // a list that carries an event must also carry a CampaignDO, a FlowDO and at least
                // one NodeDataDO.
                CampaignDO campaign = this.getCampaignDO(campaignData);
                FlowDO flow = this.getFlowDO(campaignData);
                List<Object> nodes = this.getNodeDataDOList(campaignData);
                // The standard reply is not a NodeDataDO, so it is appended here to get its own
                // report row. The node list is newly built by getNodeDataDOList, so adding to it
                // leaves the campaign data list as it was.
                StandardReplyDO standardReply = flow.getStandardReply();
                
                if (standardReply != null) {
                    nodes.add(standardReply);
                }
    
                // Must run before addNodeReportData, because isUpdateContactHistory reads this
                // type while the nodes' references are gathered.
                this.setCampaignType(campaign);
                
                // Order matters: the event entry must exist before addCampaignReportData looks it
                // up to attach the campaign, and the campaign entry must exist before
                // addNodeReportData looks it up to set its node rows.
                this.addEventReportData(event);
                this.addCampaignReportData(event, campaign);
                this.addNodeReportData(sid, flow, event, campaign, nodes);
            
            }
        }
    }
    
    /**
     * 
     * @param event
     */
    private void addEventReportData(EventDataDO event) {
        
        // Create an EventReportDataDO for a new event.

        if (this.getEvents() == null) {
            // The list is created lazily, so getEvents returns null until the first campaign with
            // a start event is added.
            this.initializeEvents();
        }

        // Events are matched by name only, so two EventDataDO objects with the same name share a
        // single report entry.
        if (!this.isEventInList(event)) {
            String name = event.getName();
            EventReportDataDO eventReportData = new EventReportDataDO(name);
            this.getEvents().add(eventReportData);
        }
    }
    
    /**
     * 
     * @param event
     * @param campaign
     */
    private void addCampaignReportData(EventDataDO event, CampaignDO campaign) {
        
        // Campaigns are matched by id across all events, so a campaign already listed under any
        // event is not added again and keeps the event entry it was first filed under.
        if (!this.isCampaignInList(campaign)) {            
            String path = null;
            FolderDO folder = campaign.getFolder();
            
            // A campaign without a folder keeps a null path in its report entry.
            if (folder != null) {
                path = FlowUtility.getRelativeFolderPath(folder, this.getBusinessContext());
            }
            
            CampaignReportDataDO campaignReportData = new CampaignReportDataDO(campaign.getName(), campaign.getId(), path);
            // Not null here, because addReportData has already added an entry for this event name.
            EventReportDataDO eventReportData = this.getEventReportData(event);
            eventReportData.addCampaign(campaignReportData);
        }
    }
    
    /**
     * 
     * @param sid
     * @param flow
     * @param event
     * @param campaign
     * @param nodes
     * @throws ApplicationException
     */
    private void addNodeReportData(
            SID sid, 
            FlowDO flow, 
            EventDataDO event, 
            CampaignDO campaign, 
            List<Object> nodes) throws ApplicationException {
        
        // Create a NodeReport and attach it to the list of NodeReports for this campaign.

        CampaignReportDataDO campaignReportData = this.getCampaignReportData(campaign);
        // Replaces the campaign entry's node list instead of appending to it, so adding the same
        // campaign twice keeps only the rows built by the latest call.
        campaignReportData.setNodes(this.getNodeReportData(sid, flow, event, nodes));
    }
    
    private void initializeEvents() {
        this._events = new ArrayList<EventReportDataDO>();            
    }
    
    /**
     * 
     * @param eventDataDO
     * @return
     */
    private boolean isEventInList(EventDataDO eventDataDO) {
        // Looks the event up by name through getEventReportData; a null events list also counts as
        // absent.
        return this.getEventReportData(eventDataDO) != null;
    }
    
    /**
     * 
     * @param campaign
     * @return
     */
    private boolean isCampaignInList(CampaignDO campaign) {
        // Searches every event entry, not only the one for the current event, so the id check
        // spans the whole report.
        return this.getCampaignReportData(campaign) != null;
    }
    
    /**
     * 
     * @param eventDataDO
     * @return EventReportDataDO
     */
    private EventReportDataDO getEventReportData(EventDataDO eventDataDO) {
        
        // The list is null until the first event is added; returning null lets the caller treat
        // the event as new.
        if (this.getEvents() == null) {
            return null;
        }
        
        List<EventReportDataDO> events = this.getEvents();
        
        for (Iterator<EventReportDataDO> iter = events.iterator(); iter.hasNext();) {
            EventReportDataDO event = iter.next();
            
            // Exact, case sensitive name comparison; the first entry with the same name is
            // returned.
            if (event.getEventName().equals(eventDataDO.getName()) ) {
                return event;
            }
        }
        
        return null;
    }

    /**
     * 
     * @param campaign
     * @return CampaignReportDataDO
     */
    private CampaignReportDataDO getCampaignReportData(CampaignDO campaign) {
        
        if (this.getEvents() == null) {
            return null;
        }
        
        List<EventReportDataDO> events = this.getEvents();
        
        for (Iterator<EventReportDataDO> iter = events.iterator(); iter.hasNext();) {
            EventReportDataDO event = iter.next();
            // Each event's campaign list is searched in turn, and the first campaign entry whose
            // id matches is returned.
            CampaignReportDataDO campaignReportData = this.getCampaignReportData(event.getCampaigns(), campaign);
            
            if (campaignReportData != null) {
                return campaignReportData;
            }
        }
        
        return null;
    }

    /**
     * 
     * @param campaigns 
     * @param campaign
     * @return
     */
    private CampaignReportDataDO getCampaignReportData(List<CampaignReportDataDO> campaigns, CampaignDO campaign) {
       
        // An event entry without a campaign list simply has no match.
        if (campaigns == null) {
            return null;
        }
        
        for (Iterator<CampaignReportDataDO> iter = campaigns.iterator(); iter.hasNext();) {
            CampaignReportDataDO campaignReportData = iter.next();

            // Match by campaign id using equals on the stored id, so names and folders play no
            // part.
            if (campaignReportData.getCampaignId().equals(campaign.getId())) {
                return campaignReportData;
            }
        }
        
        return null;
    }

    /**
     * 
     * @param sid 
     * @param flow
     * @param event
     * @param nodes
     * @return
     */
    private List<NodeReportDataDO> getNodeReportData(SID sid, FlowDO flow, EventDataDO event, List<Object> nodes ) throws ApplicationException {
        // Iterate through the nodes and create NodeReportDataDOs for the event variables they reference.
        
        List<NodeReportDataDO> nodeReportData = null;
        // The locale is read once per call from the current holder, and the treatment row labels
        // below come from this bundle.
        Locale locale = LocaleHolder.getLocale();
        ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.flow.client.FlowResources", locale);
        
        // Null nodes give a null result, which addNodeReportData then stores as the campaign
        // entry's node list.
        if (nodes != null) {

            nodeReportData = new ArrayList<NodeReportDataDO>();
            
            for (Iterator<Object> nodesIter = nodes.iterator(); nodesIter.hasNext();) {

                // Generally, this is a NodeDataDO, but the standard reply is included as a StandardReplyDO.
                
                Object node = nodesIter.next();
                // Nodes of any type other than NodeDataDO or StandardReplyDO keep an empty name.
                String nodeName = "";
                String displayName = "";
                
                if (node instanceof NodeDataDO) {
                    nodeName = ((NodeDataDO)node).getNodeName();
                }
                else if (node instanceof StandardReplyDO) {
                    nodeName = ((StandardReplyDO)node).getName();
                }

                // This is for a Subdiagram. The name is identified by the node name and underlying subdiagram name.
                if (node instanceof SubDiagramNodeDataDO) {
                    SubDiagramNodeDataDO sdnddo = (SubDiagramNodeDataDO) node;
                    displayName = ((NodeDataDO)node).getNodeName() + ":" + sdnddo.getSubdiagramName();
                }
                else {
                    displayName = nodeName;
                }

                // Need to iterate through the variables and
                // collect the Event variables that can be used displayed.
                
                List<VariableReferenceDO> variableReferences = this.getReferencedEventVariables(sid, flow, event, node);
                
                // A row is added whenever the list is non-null, even if it is empty; only a null
                // list means nothing was collected and no row is written.
                if (variableReferences != null){
                    // Any node that is not a NodeDataDO is labelled as the standard reply. An
                    // unmapped node type code makes convertNodeTypeToString throw, which ends the
                    // whole addReportData call.
                    String nodeType = node instanceof NodeDataDO
                            ? convertNodeTypeToString(((NodeDataDO)node).getNodeType())
                            : convertStandardReplyTypeToString();
                    NodeReportDataDO nodeReportDataDO = new NodeReportDataDO(displayName, nodeType, variableReferences);
                    nodeReportData.add(nodeReportDataDO);
                }

                // Now do it again, but for the treatments.
                // This includes the treatment eligibility and treatment score.
                
                String usageLocationName = "";
                    
                // The four treatment related rows below share this name as their display name and
                // differ only in the usage location label passed in the node type position.
                usageLocationName = resource.getResource("VariableUsage.treatments.txt");
                // Only ReplyNodeDataDO entries among the node's assignments contribute here,
                // through the treatments of their audiences, including score and eligibility
                // values.
                List<VariableReferenceDO> variableReferencesFromTreatments = this.getReferencedEventVariablesFromTreatments(sid, flow, event, node);
                
                if (variableReferencesFromTreatments != null){
                    String usageLocation = resource.getResource("VariableUsage.replyTreatment.txt");
                    NodeReportDataDO nodeReportDataDO = new NodeReportDataDO(usageLocationName, usageLocation, variableReferencesFromTreatments);
                    nodeReportData.add(nodeReportDataDO);
                }

                // Treatment set (arbitration group) input variables.
                List<VariableReferenceDO> variableReferencesFromTreatmentCampaignSets = this.getReferencedEventVariablesFromTreatmentSets(sid, flow, event, node);

                if (variableReferencesFromTreatmentCampaignSets != null){
                    String usageLocation = resource.getResource("VariableUsage.replyTreatmentSet.txt");
                    NodeReportDataDO nodeReportDataDO = new NodeReportDataDO(usageLocationName, usageLocation, variableReferencesFromTreatmentCampaignSets);
                    nodeReportData.add(nodeReportDataDO);
                }
                
                // Arbitration process requests.
                List<VariableReferenceDO> variableReferencesFromArbitrationProcesses = this.getReferencedEventVariablesFromSpecialProcesses(sid, flow, event, node, true);

                if (variableReferencesFromArbitrationProcesses != null){
                    String usageLocation = resource.getResource("VariableUsage.replyArbitration.txt");
                    NodeReportDataDO nodeReportDataDO = new NodeReportDataDO(usageLocationName, usageLocation, variableReferencesFromArbitrationProcesses);
                    nodeReportData.add(nodeReportDataDO);
                }

                // Self-Learner process requests.
                List<VariableReferenceDO> variableReferencesFromSelfLearnerProcesses = this.getReferencedEventVariablesFromSpecialProcesses(sid, flow, event, node, false);

                if (variableReferencesFromSelfLearnerProcesses != null){
                    String usageLocation = resource.getResource("VariableUsage.selfLearningProcess.txt");
                    NodeReportDataDO nodeReportDataDO = new NodeReportDataDO(usageLocationName, usageLocation, variableReferencesFromSelfLearnerProcesses);
                    nodeReportData.add(nodeReportDataDO);
                }
            }
        }
        
        return nodeReportData;
    }

    /**
     * Get the collected event report data.
     * @return
     */
    public List<EventReportDataDO> getEvents() {
        return this._events;
    }

    /**
     * 
     * @param data
     * @return
     * @throws ApplicationException
     */
    private EventDataDO getEventDataDO(List<Object> data) throws ApplicationException {

        // Returns the event of the first StartNodeDataDO in the list, which may itself be null;
        // later start nodes are ignored.
        for (Iterator<Object> iter = data.iterator(); iter.hasNext();) {
            Object o = iter.next();
            if (o instanceof StartNodeDataDO) {
                return ((StartNodeDataDO) o).getEvent();
            }
        }

        return null;
    }
    
    /**
     * 
     * @param data
     * @return
     * @throws ApplicationException
     */
    private CampaignDO getCampaignDO(List<Object> data) throws ApplicationException {

        // The first CampaignDO in the list is used; any later one is ignored.
        for (Iterator<Object> iter = data.iterator(); iter.hasNext();) {
            Object o = iter.next();
            if (o instanceof CampaignDO) {
                return ((CampaignDO) o);
            }
        }

        return null;
    }

    /**
     * 
     * @param data
     * @return
     * @throws ApplicationException
     */
    private FlowDO getFlowDO(List<Object> data) throws ApplicationException {
        // The first FlowDO in the list is used; any later one is ignored.
        for (Iterator<Object> iter = data.iterator(); iter.hasNext();) {
            Object o = iter.next();
            if (o instanceof FlowDO) {
                return ((FlowDO) o);
            }
        }

        return null;
    }

    /**
     * 
     * @param data
     * @return
     * @throws ApplicationException
     */
    private List<Object> getNodeDataDOList(List<Object> data) throws ApplicationException {

        // Collects every NodeDataDO in list order and returns null rather than an empty list when
        // there are none.
        List<Object> nodeData = null;

        for (Iterator<Object> iter = data.iterator(); iter.hasNext();) {
            Object o = iter.next();
            if (o instanceof NodeDataDO) {
                NodeDataDO node = (NodeDataDO) o;
                if (nodeData == null) {
                    nodeData = new ArrayList<Object>();
                }
                nodeData.add(node);
            }
        }
        return nodeData;
    }
    
    /**
     * 
     * @param reportOptionsDO
     * @param sid
     */
    public void generateReport(ReportOptionsDO reportOptionsDO, SID sid) throws ApplicationException {
        
        // Only InputVariablesReportDO selections are acted on; each one runs its own task sequence
        // over the same collected events, under its own report name.
        List<Object> listOfDOs = reportOptionsDO.getUserSelectionDOList();
        Iterator<Object> iter = listOfDOs.iterator();
        while ( iter.hasNext() ) {
            Object presentDO = iter.next();
            if ( presentDO instanceof InputVariablesReportDO ) {
                InputVariablesReportDO reportDO = (InputVariablesReportDO) presentDO;
                String reportName = reportDO.getReportName();
                TaskSequence ts = this.buildInputVariablesTaskSequence(sid, reportName);
                // The sequence is executed only when it holds at least one task.
                if (ts.size() > 0) {
                    executePseudoSync(ts, sid);
                }
            }
        }
    }
    
    private TaskSequence buildInputVariablesTaskSequence(SID sid, String reportName) throws ApplicationException {
        
        // A sequence of this task type holding a single task, the stored process query from
        // buildQuery.
        TaskSequence taskSequence = new TaskSequence(sid, TaskType.TASK_TYPE_NOEVENT);        
        taskSequence.add(this.buildQuery(sid, reportName));
        
        return taskSequence;
    }
    
    private MAQueryInterface buildQuery(SID sid, String reportName) throws ApplicationException {
        
        InputVariablesStoredProcessData spd = new InputVariablesStoredProcessData(sid);
        
        // Null if addReportData never found an event, since the list is created only for the first
        // event.
        List<EventReportDataDO> reportData = this.getEvents();
        
        spd.setBusinessContextName(this.getBusinessContext().getName());
        spd.setReportData(reportData);
        spd.setReportName(reportName);
        // The report output is requested as PDF.
        spd.setReportSuffix("pdf");
        
        // The stored process is created from the prepared data and then wrapped in a query, which
        // is the kind of task the sequence is given.
        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
        StoredProcessInterface spi = dpml.createStoredProcess(sid, spd);
        
        MAQueryInterface maQuery = dpml.createMAQuery(sid);
        maQuery.setStoredProcess(spi);
        
        return maQuery;
    }
    
    private void executePseudoSync(TaskSequence maTasks, SID sid) throws ApplicationException {
        
        /*
         * Name the task sequence and attach the post processor for the report task.
         */
        UUID uuid = new UUID();
        // A new random name for each run; it is also written into the error message if execution
        // fails.
        maTasks.setName(uuid.getUUID());
        
        InputVariablesPostProcessor postProcessor = new InputVariablesPostProcessor(sid);
        maTasks.setPostProcessor(postProcessor);
        
        // An exception from execution is logged with the sequence name and recorded as a problem
        // instead of being thrown, so failures thrown here and problems recorded during the run
        // both surface through the single check below.
        try {
            TaskManagerHelper.executeSync(sid, maTasks);
        }
        catch (Exception e){
            StringBuffer errMess = new StringBuffer();
            errMess.append("Exception trying to execute TaskSequence ");
            errMess.append(maTasks.getName() );
            errMess.append(": ");
            errMess.append( e.getMessage() );
            this.getLog(sid).error(errMess);
            // The stack trace is logged only when the exception carries one.
            if (e.getStackTrace() != null) {
                MAUtil.logStackTrace(this.getLog(sid), e);
            }
            maTasks.addProblem(new MAProblem(null, null, null, null, e));
        }

        // Any problem report, whether recorded during the run or added in the catch block, becomes
        // a UserException for the caller.
        if (maTasks.getProblemReport() != null) {
            throw new UserException( maTasks.getProblemReport() );
        }
    }

    private Log getLog(SID sid) {
        // The log is looked up once, under this class's name and the first caller's session, and
        // cached for later calls.
        if (_log == null) {
            LoggingService ls = LoggingService.getInstance();
            String className = getClass().getName();
            _log = ls.getLog(sid, className);
        }
        return _log;
    }
    
    
    /**
    *
    * @param sid
    * @param flow
    * @param event
    * @param node
    * @return the event variable references made by the node's variable assignments.
    */
    private List<VariableReferenceDO> getReferencedEventVariables(SID sid, FlowDO flow, EventDataDO event, Object node) throws ApplicationException {

        // Stays null unless an assignment yields a list; that null or non-null outcome decides
        // whether getNodeReportData writes a row for the node.
        List<VariableReferenceDO> variableReferences = null;

        List<BaseDO> variableAssignments = null;
        
        // Only NodeDataDO and StandardReplyDO carry assignments here; any other node returns null.
        if (node instanceof NodeDataDO) {
            variableAssignments = ((NodeDataDO)node).getVariableAssignments();
        }
        else if (node instanceof StandardReplyDO) {
            variableAssignments = ((StandardReplyDO)node).getVariableAssignments();
        }
        
        if (variableAssignments != null) {
            
            List<VariableReferenceDO> subFlowVariableReferences = null;

            // For a subdiagram node, collect the event variables referenced inside the subflow.
            
            if (node instanceof SubDiagramNodeDataDO) {
                subFlowVariableReferences = this.getSubflowVariableReferences(sid, (NodeDataDO)node);
            }

            // The type checks are separate ifs, so an object matching several of them keeps only
            // the result of the last matching check.
            for (Iterator<BaseDO> iter = variableAssignments.iterator(); iter.hasNext();) {
                BaseDO bdo = iter.next();
                List<VariableReferenceDO> eventVariableReferences = null;

                // The casts through Object let the instanceof test and cast compile even when
                // VarRefDO and IBVariableDO are not declared as BaseDO subtypes.
                if ((Object) bdo instanceof VarRefDO) {
                    eventVariableReferences = getEventVariableReferencesFromVarRefDO(flow, event, (VarRefDO) (Object) bdo);
                }

                if ((Object) bdo instanceof IBVariableDO) {
                    eventVariableReferences = getEventVariableReferencesFromIBVariableDO(flow, event, (IBVariableDO) (Object) bdo);
                }

                if (bdo instanceof ReplyNodeDataDO) {
                    eventVariableReferences = getEventVariableReferencesFromReply(flow, event, (ReplyNodeDataDO) bdo);
                }

                if (bdo instanceof StandardReplyDO) {
                    eventVariableReferences = getEventVariableReferencesFromStandardReply(flow, event, (StandardReplyDO) bdo);
                }

                if (bdo instanceof AddStagedTreatmentsNodeDataDO) {
                    eventVariableReferences = getEventVariableReferencesFromStagedTreatments(flow, event, (AddStagedTreatmentsNodeDataDO) bdo);
                }

                // For a subdiagram node, keep only the references that are used in the subflow.
                if (node instanceof SubDiagramNodeDataDO) {
                    eventVariableReferences = getEventVariableReferencesUsedInSubFlow(eventVariableReferences, subFlowVariableReferences, (SubDiagramNodeDataDO)node);
                }
                // Merges without duplicates, so the same variable reached through several
                // assignments is listed once.
                variableReferences = addVariableReferencesToList(variableReferences, eventVariableReferences);
            }
        }
        return variableReferences;
    }

    /**
    * 
    * @param sid
    * @param flow
    * @param event
    * @param node
    * @return
    * @throws ApplicationException
    */
    private List<VariableReferenceDO> getReferencedEventVariablesFromTreatments(SID sid, FlowDO flow, EventDataDO event, Object node) throws ApplicationException {

        List<VariableReferenceDO> variableReferences = null;

        List<BaseDO> variableAssignments = null;
        
        // Only NodeDataDO and StandardReplyDO carry assignments here; any other node returns null.
        if (node instanceof NodeDataDO) {
            
            variableAssignments = ((NodeDataDO) node).getVariableAssignments();
        }
        else if (node instanceof StandardReplyDO) {
            
            variableAssignments = ((StandardReplyDO) node).getVariableAssignments();
        }
        
        if (variableAssignments != null) {
            for (Iterator<BaseDO> iter = variableAssignments.iterator(); iter.hasNext();) {
                BaseDO bdo = iter.next();
                List<VariableReferenceDO> eventVariableReferences = null;

                // Other assignment types give null and leave the collected list unchanged.
                if (bdo instanceof ReplyNodeDataDO) {
                    // These are from the treatment details, score and eligibility
                    eventVariableReferences = getEventVariableReferencesFromTreatment(flow, event, (ReplyNodeDataDO) bdo);
                }

                variableReferences = addVariableReferencesToList(variableReferences, eventVariableReferences);
            }
        }
        return variableReferences;
    }
    
    /**
    * 
    * @param sid
    * @param flow
    * @param event
    * @param node
    * @return
    * @throws ApplicationException
    */
    private List<VariableReferenceDO> getReferencedEventVariablesFromTreatmentSets(SID sid, FlowDO flow, EventDataDO event, Object node) throws ApplicationException {

        List<VariableReferenceDO> variableReferences = null;

        List<BaseDO> variableAssignments = null;
        
        // Only NodeDataDO and StandardReplyDO carry assignments here; any other node returns null.
        if (node instanceof NodeDataDO) {
            
            variableAssignments = ((NodeDataDO) node).getVariableAssignments();
        }
        else if (node instanceof StandardReplyDO) {
            
            variableAssignments = ((StandardReplyDO) node).getVariableAssignments();
        }
        
        if (variableAssignments != null) {
            for (Iterator<BaseDO> iter = variableAssignments.iterator(); iter.hasNext();) {
                BaseDO bdo = iter.next();
                List<VariableReferenceDO> eventVariableReferences = null;

                // Other assignment types give null and leave the collected list unchanged.
                if (bdo instanceof ReplyNodeDataDO) {
                    // These are from the arbitration group input variables
                    eventVariableReferences = getEventVariableReferencesFromTreatmentSets(flow, event, (ReplyNodeDataDO) bdo);
                }

                variableReferences = addVariableReferencesToList(variableReferences, eventVariableReferences);
            }
        }
        return variableReferences;
    }

    /**
    * This covers both Arbitration and Self-Learner.
    * @param sid
    * @param flow
    * @param event
    * @param node
    * @param arbitrationFlag = true if ARBITRATION, false if SELF-LEARNING.
    * @return
    * @throws ApplicationException
    */
    private List<VariableReferenceDO> getReferencedEventVariablesFromSpecialProcesses(SID sid, FlowDO flow, EventDataDO event, Object node, boolean arbitrationFlag)
                    throws ApplicationException {

        List<VariableReferenceDO> variableReferences = null;

        List<BaseDO> variableAssignments = null;
        
        if (node instanceof NodeDataDO) {
            
            variableAssignments = ((NodeDataDO) node).getVariableAssignments();
        }
        else if (node instanceof StandardReplyDO) {
            
            variableAssignments = ((StandardReplyDO) node).getVariableAssignments();
        }
        
        if (variableAssignments != null) {
            for (Iterator<BaseDO> iter = variableAssignments.iterator(); iter.hasNext();) {
                BaseDO bdo = iter.next();
                List<VariableReferenceDO> eventVariableReferences = null;

                // The flag is passed through unchanged, so the same traversal serves both the
                // arbitration and the self-learner rows.
                if (bdo instanceof ReplyNodeDataDO) {
                    eventVariableReferences = getEventVariableReferencesFromSpecialProcesses(flow, event, (ReplyNodeDataDO) bdo, arbitrationFlag);
                }

                variableReferences = addVariableReferencesToList(variableReferences, eventVariableReferences);
            }
        }
        return variableReferences;
    }

   /*
    * Get the variable references of the encompassing flow that are used in the subflow.
    *
    * @param subflowVariableReferences are all the variables that exist in the subflow
    * @param variableReferences are all the variables that exist in the encompassing portion of the flow
    * @return the references whose variable name matches a subflow reference, or variableReferences unchanged
    *         if there are no subflow references.
    */
    private List<VariableReferenceDO> getSubdiagramVariableReferencesUsedInSubFlow(List<VariableReferenceDO> subflowVariableReferences,
                    List<VariableReferenceDO> variableReferences) throws ApplicationException {
        
        // With no subflow references, for example when the subflow campaign could not be opened,
        // nothing is filtered and every parent reference is kept.
        if (subflowVariableReferences == null) {
            return variableReferences;
        }

        List<VariableReferenceDO> variableReferencesInUse = null;

        // A parent reference is added once for each subflow reference it matches, so it may appear
        // more than once here; the caller merges the result through addVariableReferencesToList.
        if (variableReferences != null && subflowVariableReferences != null) {
            for (VariableReferenceDO variableReference : variableReferences) {
                for (VariableReferenceDO subflowVariableReference : subflowVariableReferences) {

                    // Compares the subflow reference's var info id with the parent reference's
                    // variable name; a parent reference that matches no subflow entry is dropped.
                    if (subflowVariableReference.getVarInfoId().equals(variableReference.getVariableName())) {

                        if (variableReferencesInUse == null) {
                            variableReferencesInUse = new ArrayList<VariableReferenceDO>();
                        }

                        variableReferencesInUse.add(variableReference);
                    }
                }
            }
        }
        
        // Null when nothing matched, which is different from the unchanged pass-through returned
        // when the subflow list is null.
        return variableReferencesInUse;
    }

    /* 
     * Loads the campaign referenced by the subdiagram node and collects the event variable references
     * made by all of its nodes, including the standard reply.
     * 
     * @param sid
     * @param nodeDataDO
     * @throws ApplicationException
     */
    private List<VariableReferenceDO> getSubflowVariableReferences(SID sid, NodeDataDO nodeDataDO) throws ApplicationException {

        // Stays null if the subflow load fails or none of its nodes references an event variable.
        List<VariableReferenceDO> subflowVariableReferences = null;

        SubDiagramNodeDataDO sdnddo = null;
        List<Object> campaignData;

        try {
            // The campaign manager is obtained for the user of the session, and the campaign that
            // the subdiagram node points to is loaded by its id.
            CampaignManagerInterface cmi = CampaignManagerFactory.getInstance().getBusinessInterfaceImpl(MASessionHelper.getMAUser(sid));
            sdnddo = (SubDiagramNodeDataDO) nodeDataDO;

            campaignData = cmi.fastLoadCampaignData(sid, sdnddo.getCampaignId(), null);

            // As in addReportData, the loaded data must hold a flow and at least one node, and the
            // standard reply is appended so that its references count too.
            FlowDO flow = this.getFlowDO(campaignData);
            List<Object> nodes = this.getNodeDataDOList(campaignData);
            StandardReplyDO standardReply = flow.getStandardReply();
            
            if (standardReply != null) {
                nodes.add(standardReply);
            }

            // All five reference kinds are gathered with the subdiagram's own event rather than
            // the parent's, so identifiers resolve against the subflow's request variables.
            for (Iterator<Object> nodesIter = nodes.iterator(); nodesIter.hasNext();) {
                
                Object node = nodesIter.next();

                subflowVariableReferences = addVariableReferencesToList(subflowVariableReferences, this.getReferencedEventVariables(sid, flow,
                                sdnddo.getSubdiagramEvent(), node));
                subflowVariableReferences = addVariableReferencesToList(subflowVariableReferences, this.getReferencedEventVariablesFromTreatments(sid,
                                flow, sdnddo.getSubdiagramEvent(), node));
                subflowVariableReferences = addVariableReferencesToList(subflowVariableReferences, this.getReferencedEventVariablesFromTreatmentSets(
                                sid, flow, sdnddo.getSubdiagramEvent(), node));
                subflowVariableReferences = addVariableReferencesToList(subflowVariableReferences, this.getReferencedEventVariablesFromSpecialProcesses(
                                sid, flow, sdnddo.getSubdiagramEvent(), node, true));
                subflowVariableReferences = addVariableReferencesToList(subflowVariableReferences, this.getReferencedEventVariablesFromSpecialProcesses(
                                sid, flow, sdnddo.getSubdiagramEvent(), node, false));
            }

        }
        catch (UserException ue) {
            // Treated as missing permission and swallowed: the method returns what was collected
            // so far, which is null if the load itself failed, and that turns off subflow
            // filtering for this node.
            this.getLog(sid).warn("User does not have permission to open campaign referenced by subdiagram node " + nodeDataDO.getNodeName());
            // Continue without the subflow references.
        }
        catch (RemoteException e) {
            // Remote failures are not swallowed; they end the report data call as an
            // ApplicationException.
            throw new ApplicationException(e);
        }
        return subflowVariableReferences;
    }
    
    /**
     * 
     * @param existingList
     * @param newList
     * @return List
     */
    private List<VariableReferenceDO> addVariableReferencesToList(
            List<VariableReferenceDO> existingList, 
            List<VariableReferenceDO> newList) {
        
        // A null new list leaves the existing one, even a null one, untouched, so the result is
        // null only while nothing has been collected.
        if (newList == null) {
            return existingList;
        }

        // An empty new list still creates an empty result list, which callers then treat as
        // non-null.
        if (existingList == null) {
            existingList = new ArrayList<VariableReferenceDO>();
        }

        for (VariableReferenceDO variableReference : newList) {
            // Duplicates are skipped by the references' equals and first-seen order is kept; for
            // example existing [A] with new [A, B] gives [A, B].
            if (!existingList.contains(variableReference)) {
                existingList.add(variableReference);
            }
        }
        return existingList;
    }

    /**
     * 
     * @param flow
     * @param event
     * @param variable
     * @return List
     */
    private List<VariableReferenceDO> getEventVariableReferencesFromVarRefDO(FlowDO flow, EventDataDO event, VarRefDO variable) {

        List<VariableReferenceDO> variableReferences = null;

        // A null variable or a null var info id gives null; so does any id whose prefix is not one
        // of the three handled below.
        if (variable != null) {
            String varInfoId = variable.getVarInfoId();

            if (varInfoId != null) {
                // Example: events.Age gives a Request reference to Age, recorded under the name of
                // the variable that uses it.
                if (varInfoId.startsWith("events.")) {
                    variableReferences = new ArrayList<VariableReferenceDO>();
                    variableReferences.add(this.getEventReference(varInfoId, variable.getVarName()));
                }
                else if (varInfoId.startsWith("calculatedDataItems.")){
                    // A calculated item contributes every event variable its expression reaches,
                    // directly, through nested calculated items or through identifiers.
                    List<VariableReferenceDO> calculatedVariableReferences = getEventVariableReferencesFromCalculatedVariable(flow, event, varInfoId, variable.getVarName());
                    
                    if (calculatedVariableReferences != null) {
                        variableReferences = new ArrayList<VariableReferenceDO>();
                        
                        for (VariableReferenceDO variableReference : calculatedVariableReferences) {
                            if (!variableReferences.contains(variableReference)) {
                                variableReferences.add(variableReference);
                            }
                        }
                    }
                }
                else if (varInfoId.startsWith("identifiers.")){
                    // Example: identifiers.CustomerKey looks up CustomerKey; a reference is made
                    // only when one of the event's request variables carries that identifier, and
                    // it names that request variable.
                    String identifier = varInfoId.substring(varInfoId.indexOf(".") + 1);
                    String eventVariable = this.getEventVariableForIdentifier(event, identifier);
                    
                    if (eventVariable != null) {
                        variableReferences = new ArrayList<VariableReferenceDO>();
                        variableReferences.add(this.getIdentifierReference(eventVariable, variable.getVarName()));
                    }
                }
            }
        }

        return variableReferences;
    }

    /**
     * 
     * @param flow
     * @param event
     * @param variable
     * @return List
     */
    private List<VariableReferenceDO> getEventVariableReferencesFromIBVariableDO(
            FlowDO flow, 
            EventDataDO event,
            IBVariableDO variable) {

        List<VariableReferenceDO> variableReferences = null;
        
        // A null variable gives null; otherwise its value is resolved under the variable's own
        // name.
        if (variable != null) {
            IBVariableValueDO ibVariableValueDO = variable.getValue();
            variableReferences = this.getEventVariableReferencesFromIBVariableValueDO(flow, event, ibVariableValueDO, variable.getName());
        }

        return variableReferences;
    }

    
    /**
     * 
     * @param flow
     * @param event
     * @param ibVariableValueDO
     * @param variableName
     * @return List
     */
    private List<VariableReferenceDO> getEventVariableReferencesFromIBVariableValueDO(
            FlowDO flow, 
            EventDataDO event,
            IBVariableValueDO ibVariableValueDO, 
            String variableName) {
        
        List<VariableReferenceDO> variableReferences = null; 

        if (ibVariableValueDO != null){
            String varInfoId = ibVariableValueDO.getVarInfoId();
            
            if (varInfoId != null) {
                // Unlike the VarRefDO variant, the kind is decided by the value's flags rather
                // than by the id prefix, checked in the order event, calculated, identifier.
                if (ibVariableValueDO.isEventVar()) {
                    variableReferences = new ArrayList<VariableReferenceDO>();
                    variableReferences.add(this.getEventReference(varInfoId, variableName));
                }
                else if (ibVariableValueDO.isCalculatedVariable()){
                    List<VariableReferenceDO> eventVariableReferences = getEventVariableReferencesFromCalculatedVariable(flow, event, varInfoId, variableName);
                    if (eventVariableReferences != null) {
                        variableReferences = new ArrayList<VariableReferenceDO> ();
                        for (VariableReferenceDO eventVariableReference : eventVariableReferences) {
                            if (!variableReferences.contains(eventVariableReference)) {
                                variableReferences.add(eventVariableReference);
                            }
                        }
                    }
                }
                else if(ibVariableValueDO.isIdentifierVar()){
                    // The identifier name is the part after the first dot of the var info id.
                    String identifier = varInfoId.substring(varInfoId.indexOf(".") + 1);
                    String eventVariable = this.getEventVariableForIdentifier(event, identifier);
                    
                    if (eventVariable != null) {
                        variableReferences = new ArrayList<VariableReferenceDO> ();
                        variableReferences.add(this.getIdentifierReference(eventVariable, variableName));
                    }
                }
            }
        }
        
        return variableReferences;
    }

    /**
     * 
     * @param flow
     * @param event
     * @param replyNodeDataDO
     * @return List
     */
    private List<VariableReferenceDO> getEventVariableReferencesFromReply(FlowDO flow, EventDataDO event, ReplyNodeDataDO replyNodeDataDO) 
        throws ApplicationException {

        List<VariableReferenceDO> variableReferences = null;
        
        EventReplyDO eventReply = replyNodeDataDO.getEventReply();
        // Without an event reply nothing is collected, not even the subject or contact history
        // variables.
        if (eventReply != null) {
            List<IBVariableDO> replyVars = eventReply.getReplyVars();

            variableReferences = addVariableReferencesToList(variableReferences, getEventVariableReferencesFromIBVariableDOList(flow, event, replyVars));
            
            // some references based on a flag
            if (isUpdateContactHistory(replyNodeDataDO)) {
                List<IBVariableDO> contactHistoryVars = replyNodeDataDO.getContactHistoryVariables();
                variableReferences = addVariableReferencesToList(variableReferences, getEventVariableReferencesFromIBVariableDOList(flow, event, contactHistoryVars));
            }
            
            List<IBVariableDO> subjectVars = replyNodeDataDO.getSubjectVariables();
            variableReferences = addVariableReferencesToList(variableReferences, getEventVariableReferencesFromIBVariableDOList(flow, event, subjectVars));
        }
        
        return variableReferences;
    }
    
    /**
     * 
     * @param flow
     * @param event
     * @param replyNodeDataDO
     * @return List
     */
    private List<VariableReferenceDO> getEventVariableReferencesFromTreatment(FlowDO flow, EventDataDO event, ReplyNodeDataDO replyNodeDataDO) 
        throws ApplicationException {

        List<VariableReferenceDO> variableReferences = null;
        
        // Each audience's treatments are scanned; an audience with a null treatment list adds
        // nothing, and a null audience list gives null.
        List<AudienceDO> audienceList = replyNodeDataDO.getAudienceList();
        
        if (audienceList != null) {
            for (Iterator<AudienceDO> audienceIter = audienceList.iterator(); audienceIter.hasNext();) {
                AudienceDO audience = audienceIter.next();
                
                List<TreatmentDO> treatments = audience.getTreatmentList();
         
                variableReferences = addVariableReferencesToList(variableReferences, getEventVariableReferencesFromTreatments (flow, event, treatments));
            }
        }
            
        return variableReferences;
    }

    /**
     * 
     * @param flow
     * @param event
     * @param replyNodeDataDO
     * @return List
     */
    private List<VariableReferenceDO> getEventVariableReferencesFromTreatmentSets(FlowDO flow, EventDataDO event, ReplyNodeDataDO replyNodeDataDO) 
        throws ApplicationException {

        List<VariableReferenceDO> variableReferences = null;
        
        List<AudienceDO> audienceList = replyNodeDataDO.getAudienceList();
        
        if (audienceList != null) {
            for (Iterator<AudienceDO> audienceIter = audienceList.iterator(); audienceIter.hasNext();) {
                AudienceDO audience = audienceIter.next();
                
                // Only audiences with an arbitration group selected contribute that group's input
                // variables.
                if(audience.isArbitrationGroupSelected()){
                    ArbitrationGroupDO arbitrationGroup = audience.getArbitrationGroup();
                    List<IBVariableDO> inputVariables = arbitrationGroup.getInputVariables();
                    
                    variableReferences = addVariableReferencesToList(variableReferences, getEventVariableReferencesFromIBVariableDOList(flow, event, inputVariables));
                }
            }
        }
        
        return variableReferences;
    }
    
    /**
     * 
     * @param flow
     * @param event
     * @param replyNodeDataDO
     * @param arbitrationFlag true for the arbitration process, false for the self-learner process
     * @return List
     */
    private List<VariableReferenceDO> getEventVariableReferencesFromSpecialProcesses(FlowDO flow, EventDataDO event, ReplyNodeDataDO replyNodeDataDO, boolean arbitrationFlag) 
        throws ApplicationException {

        List<VariableReferenceDO> variableReferences = null;
        
        List<AudienceDO> audienceList = replyNodeDataDO.getAudienceList();
        
        if (audienceList != null) {
            for (Iterator<AudienceDO> audienceIter = audienceList.iterator(); audienceIter.hasNext();) {
                AudienceDO audience = audienceIter.next();
                ProcessDO process;
                
                // The flag picks which of the audience's two processes is read; an audience
                // without that process adds nothing.
                if (arbitrationFlag)
                    process = audience.getArbitrationProcess();
                else
                    process = audience.getSelfLearnerProcess();
                
                if (process != null) {
                    List<IBVariableDO> processVars = process.getInputVariableList();
                    variableReferences = addVariableReferencesToList(variableReferences, getEventVariableReferencesFromIBVariableDOList(flow, event, processVars));
                }
            }
        }
        
        return variableReferences;
    }
    
    /**
     * 
     * @param flow
     * @param event
     * @param standardReplyDO
     * @return List
     */
    private List<VariableReferenceDO> getEventVariableReferencesFromStandardReply(FlowDO flow, EventDataDO event, StandardReplyDO standardReplyDO) throws ApplicationException {

        List<VariableReferenceDO> variableReferences = null;

        EventReplyDO eventReply = standardReplyDO.getEventReply();
        // Without an event reply nothing is collected, not even the treatments or the subject and
        // contact history variables.
        if (eventReply != null) {
            List<IBVariableDO> replyVars = eventReply.getReplyVars();

            variableReferences = addVariableReferencesToList(variableReferences, getEventVariableReferencesFromIBVariableDOList(flow, event, replyVars));
            
            // Unlike a reply node, a standard reply's own treatments are part of its direct
            // references rather than a separate treatments row.
            List<TreatmentDO> treatments = standardReplyDO.getTreatmentList();

            variableReferences = addVariableReferencesToList(variableReferences, getEventVariableReferencesFromTreatments(flow, event, treatments));

            // some references based on a flag
            if (isUpdateContactHistory(standardReplyDO)) {
                List<IBVariableDO> contactHistoryVars = standardReplyDO.getContactHistoryVariables();
                variableReferences = addVariableReferencesToList(variableReferences,
                                getEventVariableReferencesFromIBVariableDOList(flow, event, contactHistoryVars));
            }

            List<IBVariableDO> subjectVars = standardReplyDO.getSubjectVariables();
            variableReferences = addVariableReferencesToList(variableReferences, getEventVariableReferencesFromIBVariableDOList(flow, event, subjectVars));
        }

        return variableReferences;
    }

   /**
    * NOTE: this covers both the StandardReply and ReplyNode
    *
    * @param flow
    * @param event
    * @param treatments
    * @return List
    */
    private List<VariableReferenceDO> getEventVariableReferencesFromTreatments(FlowDO flow, EventDataDO event, List<TreatmentDO> treatments) throws ApplicationException {

        List<VariableReferenceDO> variableReferences = null;
        
        if (treatments != null) {
        
            for (Iterator<TreatmentDO> treatmentIter = treatments.iterator(); treatmentIter.hasNext();) {
                TreatmentDO treatment = treatmentIter.next();

                // User defined fields are read from the treatment's prompt values.
                List<FieldInfoDO> customDetails = null;
                // User defined fields come from the treatment's prompt values; only fields whose
                // value is an IBVariableValueDO can reach an event variable, and the field name
                // becomes the reference's usage name.
                PromptValuesInterface promptValues = treatment.getPromptValues();
                
                if (promptValues != null) {
                    customDetails = PromptHelper.getPromptBasedUserDefinedFields(promptValues, null);
                }
                
                if (customDetails != null) {
                    for(Iterator<FieldInfoDO> customDetailsIter = customDetails.iterator(); customDetailsIter.hasNext();){
                        FieldInfoDO customDetail = customDetailsIter.next();

                        Object value = customDetail.getValue();
                        if(value instanceof IBVariableValueDO){
                            variableReferences = addVariableReferencesToList(variableReferences, getEventVariableReferencesFromIBVariableValueDO(flow, event, (IBVariableValueDO)value, customDetail.getName()));
                        }
                    }
                }

                // Score and eligibility values are read as VarInfoBriefDO and resolved through
                // their id like any other var info id.
                if (treatment.hasScore()) {

                    TreatmentScoreDO score = treatment.getScore();
                    VarInfoBriefDO brief = (VarInfoBriefDO) score.getValue();
                    
                    if (brief != null) {
                        variableReferences = addVariableReferencesToList(variableReferences, getEventVariableReferencesFromInfoBriefDO(flow, event, brief));
                    }
                }

                if (treatment.hasEligibility()) {

                    TreatmentEligibilityDO eligibility = treatment.getEligibility();
                    VarInfoBriefDO brief = (VarInfoBriefDO)eligibility.getValue();
                   
                    if (brief != null) {
                        variableReferences = addVariableReferencesToList(variableReferences, getEventVariableReferencesFromInfoBriefDO(flow, event, brief));
                    }
                }
            }  // End Treatment For loop
        }  // End if==null
        
        return variableReferences;
    }

    /**
     * 
     * @param flow
     * @param event
     * @param vars
     * @return List
     */
    private List<VariableReferenceDO> getEventVariableReferencesFromIBVariableDOList(FlowDO flow, EventDataDO event, List<IBVariableDO> vars) {

        List<VariableReferenceDO> variableReferences = null; 
        
        // A non-null input list always gives a non-null, possibly empty, result; a null input
        // gives null.
        if (vars != null) {
            variableReferences = new ArrayList<VariableReferenceDO>();
            for (Iterator<IBVariableDO> iter = vars.iterator(); iter.hasNext();) {
                IBVariableDO variable = iter.next();
                List<VariableReferenceDO> eventVariableReferences = getEventVariableReferencesFromIBVariableDO(flow, event, variable);
                if (eventVariableReferences != null) {
                    for (VariableReferenceDO variableReference : eventVariableReferences) {
                        if (!variableReferences.contains(variableReference)) {
                            variableReferences.add(variableReference);
                        }
                    }
                }
            }
        }
        return variableReferences;
    }

    
    /**
     * 
     * @param flow
     * @param event
     * @param varInfoId
     * @param variableName
     * @return List
     */
    private List<VariableReferenceDO> getEventVariableReferencesFromCalculatedVariable(FlowDO flow, EventDataDO event, String varInfoId, String variableName) {

        List<VariableReferenceDO> variableReferences = null; 
        
        // Without a flow, or without calculated items, nothing is found and null is returned.
        if (flow != null) {

            List<CalculatedItemDO> calculatedItems = flow.getCalculatedDataItemList();
            
            if (calculatedItems != null) {
                
                for (CalculatedItemDO calculatedItem : calculatedItems) {
                    // The item name is the part after the first dot, so calculatedDataItems.Total
                    // names the item Total.
                    int i = varInfoId.indexOf(".");
                    String calculatedVariableName = varInfoId.substring(i + 1);
                    
                    // Every item with that name is expanded, not only the first.
                    if (calculatedVariableName.equals(calculatedItem.getName())) {
                        
                        // Example: Total with expression <<events.Price>> *
                        // <<calculatedDataItems.Qty>> yields a CalculatedDataItem reference to
                        // Price, then whatever Qty expands to, all under the original
                        // variableName.
                        List<String> calcVarInfoIds = getVarInfoIDsFromExpression(calculatedItem.getExpression());
                        
                        if (calcVarInfoIds != null) {
                            for (String calcVarInfoId : calcVarInfoIds) {
                                
                                if (calcVarInfoId.startsWith("events.")){
                                    if (variableReferences == null) {
                                        variableReferences = new ArrayList<VariableReferenceDO>();
                                    }
                                    
                                    VariableReferenceDO variableReference = getCalculatedItemReference(calcVarInfoId, variableName);
                                    if (!variableReferences.contains(variableReference)) {
                                        variableReferences.add(variableReference);
                                    }
                                }
                                else if(calcVarInfoId.startsWith("calculatedDataItems.")){
                                    // Nested items are expanded recursively with the same
                                    // variableName, so the report names the variable that used the
                                    // outer item.
                                    List<VariableReferenceDO> nestedVariableReferences = getEventVariableReferencesFromCalculatedVariable(flow, event, calcVarInfoId, variableName);
                                    
                                    if (nestedVariableReferences != null) {
                                        if (variableReferences == null) {
                                            variableReferences = new ArrayList<VariableReferenceDO>();
                                        }
                                        
                                        for (VariableReferenceDO nestedVariableReference : nestedVariableReferences) {
                                            if (!variableReferences.contains(nestedVariableReference)) {
                                                variableReferences.add(nestedVariableReference);
                                            }
                                        }
                                    }
                                }
                                else if(calcVarInfoId.startsWith("identifiers.")){
                                    
                                    String identifier = calcVarInfoId.substring(calcVarInfoId.indexOf(".") + 1);
                                    // Identifiers are resolved against the current event's request
                                    // variables, and the matching request variable is reported as
                                    // a calculated item reference.
                                    String eventVariable = this.getEventVariableForIdentifier(event, identifier);
                                    
                                    if (eventVariable != null) {
                                        VariableReferenceDO variableReference = getCalculatedItemReference(eventVariable, variableName);
                                        
                                        if(variableReferences == null) {
                                            variableReferences = new ArrayList<VariableReferenceDO>();
                                        }
                                        
                                        if (!variableReferences.contains(variableReference)) {
                                            variableReferences.add(variableReference);
                                        }
                                    }
                                }
                            }
                        }
                    }
                    
                }
            }
        }
            
        return variableReferences;
    }
    
    /**
     * Get all the variable references from an expression.
     * 
     * @param expression
     * @return
     */
    private List<String> getVarInfoIDsFromExpression(String expression) {
        
        List<String> varInfoIDs = null;
        
        // The reluctant match takes each token separately: a<<x>>b<<y>> gives x and y, whereas a
        // greedy match would take x>>b<<y as one token.
        Pattern p = Pattern.compile("<<.*?>>");
        Matcher m = p.matcher(expression);

        while(m.find()) {
            String varInfoId = m.group();
            // Strips the leading << and trailing >> so that only the var info id remains.
            varInfoId = varInfoId.replaceAll("^<<|>>$", "");
            
            if (varInfoIDs == null) {
                varInfoIDs = new ArrayList<String>();
            }
            
            varInfoIDs.add(varInfoId);
        }
        
        // Null, not an empty list, when the expression holds no tokens.
        return varInfoIDs;
    }

    /**
     * Determines whether the contact history variables of a reply node or standard reply are in use.
     * They are never in use for decision treatment campaigns.
     * @param nodeData ReplyNodeDataDO or StandardReplyDO
     * @return boolean true if the node data updates contact history.
     */
    private boolean isUpdateContactHistory(BaseDO nodeData) throws ApplicationException {
        
        // In a decision treatment campaign contact history variables never count, whatever the
        // node's own flag says.
        if (this.getCampaignType().equals("decisionTreatmentCampaign")) {
            return false;
        } 
            
        if (nodeData instanceof ReplyNodeDataDO) {
            return ((ReplyNodeDataDO) nodeData).isUpdateContactHistory();
        } 

        if (nodeData instanceof StandardReplyDO) {
            return ((StandardReplyDO) nodeData).isUpdateContactHistory();
        } 
        
        // Any node data other than a reply node or a standard reply is treated as not updating
        // contact history.
        return false;
    }
    
    
    /**
     * Conveniance method to set the campaign type for the caller
     * @param campaign
     */
    private void setCampaignType(CampaignDO campaign) {
        // Replaces the default or the previous campaign's type with this campaign's decision
        // campaign type.
        String type = campaign.getDecisionCampaignType();
        this.setCampaignType (type);
    }

    private String getCampaignType() {
        return this._campaignType;
    }

    private void setCampaignType(String type) {
        this._campaignType = type;
    }
    
    private BusinessContextDO getBusinessContext() {
        return this._businessContext;
    }


    /**
     * 
     * @param event
     * @param identifier
     * @return variable name for Identifier match
     */
    private String getEventVariableForIdentifier(EventDataDO event, String identifier) {

        String ret = null;
        
        // A null event or identifier gives null, as does an event without request variables.
        if (event != null && identifier != null) {
            List<IBVariableDO> requestVars = event.getRequestVars();
            if (requestVars != null) {
                for (IBVariableDO requestVar : requestVars) {
                    IdentifierDO requestVarIdentifier = requestVar.getIdentifier();
                    // Compared ignoring case; the loop does not stop at a match, so the last
                    // matching request variable wins.
                    if (requestVarIdentifier != null && requestVarIdentifier.getName().equalsIgnoreCase(identifier)) {
                        ret = requestVar.getName();
                    }
                }
            }
            
            return ret;
        }
        else {
            return null;
        }
    }

    
    /**
     * 
     * @param varInfoId
     * @param name
     * @return VariableReferenceDO
     */
    private VariableReferenceDO getEventReference(String varInfoId, String name) {
        
        // Everything up to and including the first dot is dropped, so events.Age becomes Age; an
        // id without a dot is kept whole.
        int i = varInfoId.indexOf(".");
        
        if (i > -1) {
            varInfoId = varInfoId.substring(i + 1);
        }
        
        // Request marks a variable read straight from the event.
        return new VariableReferenceDO(varInfoId, "Request", name);
    }
    
    /**
     * 
     * @param varInfoId
     * @param name
     * @return VariableReferenceDO
     */
    private VariableReferenceDO getCalculatedItemReference(String varInfoId, String name) {
        
        // Same stripping as for event references; a plain request variable name resolved from an
        // identifier has no dot and is used as is.
        int i = varInfoId.indexOf(".");
        
        if(i > -1){
            varInfoId = varInfoId.substring(i + 1);
        }
        
        // CalculatedDataItem marks an event variable reached through a calculated item's
        // expression.
        return new VariableReferenceDO(varInfoId, "CalculatedDataItem", name);
    }
    
    
    /**
     * 
     * @param varInfoId
     * @param name
     * @return VariableReferenceDO
     */
    private VariableReferenceDO getIdentifierReference(String varInfoId, String name) {
        
        // Applied to the request variable name found for the identifier, which is shortened only
        // if it contains a dot.
        int i = varInfoId.indexOf(".");
        
        if(i > -1){
            varInfoId = varInfoId.substring(i + 1);
        }
        
        return new VariableReferenceDO(varInfoId, "Identifier", name);
    }
    /**
     * 
     * @param eventVariableReferences
     * @param subFlowVariableReferences
     * @param nodeData
     * @throws ApplicationException
     */
    private List<VariableReferenceDO> getEventVariableReferencesUsedInSubFlow(
            List<VariableReferenceDO> eventVariableReferences, 
            List<VariableReferenceDO> subFlowVariableReferences, 
            SubDiagramNodeDataDO nodeData) throws ApplicationException {
        
        // Always returns a list, empty when nothing matched, so a subdiagram node with assignments
        // yields a non-null result and a report row even without matches.
        List<VariableReferenceDO> variableReferences = new ArrayList<VariableReferenceDO>();
        
        List<VariableReferenceDO> referencedSubFlowEventVariables = this.getSubdiagramVariableReferencesUsedInSubFlow(subFlowVariableReferences, eventVariableReferences);
        
        if (referencedSubFlowEventVariables != null) {
            variableReferences = addVariableReferencesToList(variableReferences, referencedSubFlowEventVariables);
        }
		return variableReferences;
	}
	
	/**
     * 
     * @param nodeType
     * @return String
     */
    private String convertNodeTypeToString(int nodeType) throws ApplicationException {
    
        Locale locale = LocaleHolder.getLocale();
        // Rebuilds the static bundle for the current locale on every call, before the label
        // lookup.
        _bundle = new ResourceHelper("com.ralnoro.analytics.crm.persistence.client.DefaultNodeDefinitions", locale);
        
        // Each code maps to a resource prefix; 53 and 57 share the multifilter label, and 58 and
        // 100 the process label. Any other code throws, and the exception propagates out of
        // addReportData.
        switch (nodeType) {
            case 51:
                return getResourceName("ib.node.start");
            case 52:
                return getResourceName("ib.node.reply");
            case 53:
            case 57:
                return getResourceName("ib.node.multifilter");
            case 54:
                return getResourceName("ib.node.branch");
            case 55:
                return getResourceName("ib.node.subdiagram");
            case 58:
            case 100:
                return getResourceName("ib.node.process");
            case 59:
                return getResourceName("ib.node.score");
            case 60:
                return getResourceName("ib.node.contact");
            case 61:
                return getResourceName("ib.node.response");
            case 62:
                return getResourceName("ib.node.crosstable");
            case 63:
                return getResourceName("ib.node.testsplit");
            case 64:
                return getResourceName("ib.node.rulesgroup");
            case 65:
                return getResourceName("ib.node.stage");
            case 67:
                return getResourceName("ib.node.assignment");
            default:
                throw new ApplicationException("Unknown node type in convertUseTypeToString(): " + nodeType);
        }
    }
    
    private String convertStandardReplyTypeToString() {
        
        Locale locale = LocaleHolder.getLocale();
        // Resets the shared bundle to the flow resources, so node labels need
        // convertNodeTypeToString to set it again before use.
        _bundle = new ResourceHelper("com.ralnoro.analytics.crm.flow.client.FlowResources", locale);

        return _bundle.getResource("StandardReply.standardReply.txt");
    }
    
    private String getResourceName(String resourcePrefix) {
        // Depends on the bundle having just been set by convertNodeTypeToString.
        return _bundle.getResource(resourceKey(resourcePrefix, LABEL));
    }
    
    private static String resourceKey(String prefix, String resource) {
        // Plain concatenation of prefix and suffix.
        StringBuffer sb = new StringBuffer(prefix);
        sb.append(resource);
        return sb.toString();
    }
    
    /**
     * 
     * @param flow
     * @param event
     * @param addStagedTreatmentsNodeDataDO
     * @return
     * @throws ApplicationException
     */
	private List<VariableReferenceDO> getEventVariableReferencesFromStagedTreatments(FlowDO flow, EventDataDO event,
					AddStagedTreatmentsNodeDataDO addStagedTreatmentsNodeDataDO) throws ApplicationException {

		List<VariableReferenceDO> variableReferences = null;

		// Treatments of the staging audiences contribute the variables used for their target
		// delivery start and end times, when those values are VarInfoBriefDO.
		List<AudienceDO> audienceList = addStagedTreatmentsNodeDataDO.getStagingAudienceList();

		if (audienceList != null) {
			for (AudienceDO audience : audienceList) {
				List<TreatmentDO> treatments = audience.getTreatmentList();
				if (treatments != null) {
					for (TreatmentDO treatment : treatments) {
						TreatmentTargetDeliveryTimeDO start = treatment.getTargetDeliveryStartTime();
						if (start != null) {
							Object value = start.getValue();
							if (value instanceof VarInfoBriefDO) {
								VarInfoBriefDO varInfoBriefDO = (VarInfoBriefDO) value;
								variableReferences = addVariableReferencesToList(variableReferences,
												getEventVariableReferencesFromInfoBriefDO(flow, event, varInfoBriefDO));
							}
						}
						TreatmentTargetDeliveryTimeDO end = treatment.getTargetDeliveryEndTime();
						if (end != null) {
							Object value = end.getValue();
							if (value instanceof VarInfoBriefDO) {
								VarInfoBriefDO varInfoBriefDO = (VarInfoBriefDO) value;
								variableReferences = addVariableReferencesToList(variableReferences,
												getEventVariableReferencesFromInfoBriefDO(flow, event, varInfoBriefDO));
							}
						}
					}
				}
			}
		}
		return variableReferences;
	}

	/**
	 * @param flow
	 * @param event
	 * @param variable
	 * @return
	 */
	private List<VariableReferenceDO> getEventVariableReferencesFromInfoBriefDO(FlowDO flow, EventDataDO event,
					VarInfoBriefDO variable) {

		List<VariableReferenceDO> variableReferences = null;

        if (variable != null) {
            // Same prefix dispatch as getEventVariableReferencesFromVarRefDO, using the brief's id
            // and its name as the usage name.
            String varInfoId = variable.getId();
            if (varInfoId != null) {
                if (varInfoId.startsWith("events.")) {
                    variableReferences = new ArrayList<VariableReferenceDO>();
                    variableReferences.add(this.getEventReference(varInfoId, variable.getName()));
                }
                else if (varInfoId.startsWith("calculatedDataItems.")){
                    List<VariableReferenceDO> calculatedVariableReferences = getEventVariableReferencesFromCalculatedVariable(flow, event, varInfoId, variable.getName());
                    
                    if (calculatedVariableReferences != null) {
                        variableReferences = new ArrayList<VariableReferenceDO>();
                        
                        for (VariableReferenceDO variableReference : calculatedVariableReferences) {
                            if (!variableReferences.contains(variableReference)) {
                                variableReferences.add(variableReference);
                            }
                        }
                    }
                }
                else if (varInfoId.startsWith("identifiers.")){
                    String identifier = varInfoId.substring(varInfoId.indexOf(".") + 1);
                    String eventVariable = this.getEventVariableForIdentifier(event, identifier);
                    
                    if (eventVariable != null) {
                        variableReferences = new ArrayList<VariableReferenceDO>();
                        variableReferences.add(this.getIdentifierReference(eventVariable, variable.getName()));
                    }
                }
            }
        }
        return variableReferences;
	}
}
