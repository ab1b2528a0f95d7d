package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorDO;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorResultsDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.CIFlowInterface;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.InputNodeDescriptorDO;
import com.ralnoro.analytics.crm.flow.client.NodeGroupDO;
import com.ralnoro.analytics.crm.flow.client.NoteDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.flow.inbound.IBFilterNode;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestBatchJobDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.VariableModifierDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class CIFlow implements CIFlowInterface, FlowEventListener {

    /**
     * Notes keyed by note ID. The map is transient, so it is not serialized with this object.
     */
    private transient Map _noteMap = new HashMap(23);

    private FlowEventManager _flowEventManager = null;
    // Takes a map of Old AB node ID -> New AB node ID
    protected void updateNodeGroupMap(Map nodeIdMap)  throws ApplicationException {
    	// Rebuilds the group map after node IDs change, using nodeIdMap from old node ID to new
    	// node ID. Each group keeps only the IDs it can translate. An untranslated ID that still
    	// resolves to a node throws CodingException. One that resolves to nothing, such as a note,
    	// is dropped with a warning. If there are no groups, the map is left as it is.
    	if(getNodeGroups() != null) {
	    	Map newNodeGroupMap = new HashMap(getNodeGroups().size());
	        Iterator groupIterator = getNodeGroups().iterator();
	    	while(groupIterator.hasNext()) {
	    		NodeGroupDO ngdo = (NodeGroupDO)groupIterator.next();
	    		List oldGroupNodeList = ngdo.getNodeIdList();
	    		// A group with a null ID list ends up with an empty list, not null.
	    		List newGroupNodeList = new ArrayList(oldGroupNodeList == null ? 0 : oldGroupNodeList.size());
	            if (oldGroupNodeList != null) {
	                Iterator nodeIterator = oldGroupNodeList.iterator();
	                while(nodeIterator.hasNext()) {
	                	String oldNodeID = (String)nodeIterator.next();
	                	String newNodeID = (String)nodeIdMap.get(oldNodeID);
	                	if (newNodeID != null) {
	                		newGroupNodeList.add(newNodeID);
	                	} else {
	                		CINode ciNode = getNodeReference(oldNodeID);
	    	                if (null != ciNode) {
	                            throw new CodingException("Unable to find new ID for node in group list ");
	    	                } else {
	                            getLog().warn("Save As with Notes in a group is currently not supported.");
	            	        }
	                	}
	                }
	            }
	            // Every group gets a fresh UUID, so the new map is keyed by the new group IDs. The
	            // group objects are changed in place, not copied.
	            ngdo.setId(getUUID());
	            ngdo.setNodeIdList(newGroupNodeList);
	            newNodeGroupMap.put(ngdo.getId(), ngdo);
	    	}
	    	// Replaces the whole map, so groups are keyed only by their new IDs.
	    	setNodeGroupMap(newNodeGroupMap);
    	}
    }

    public void  generateNewlSurrogateKeys()  throws ApplicationException {

    	// The campaign key is regenerated before any node keys. A null node list skips the node
    	// step.
    	generateNewCampaignSK();

        List nodeRefList = getNodeReferenceList();
        if (nodeRefList != null) {
            Iterator nodeIter = nodeRefList.iterator();
            while(nodeIter.hasNext()) {
                CINode ciNode = (CINode)nodeIter.next();
                ciNode.generateNewSurrogateKeys();
            }
        }
    }

    /**
     * Place holder. Returns null here.
     */
    public List<MACommunicationNode> getAllCommunicationReferences() throws ApplicationException {
        return null;
    }

    /**
     * Place holder. Returns null here.
     */
    public List getAllReplyReferences() throws ApplicationException {
        return null;
    }
    
    private void generateNewCampaignCode() throws ApplicationException {
       generateNewCampaignCode(getCampaignDO());
    }

    /**
     * Clears the code unless the campaign autogenerates codes and campaignDO already has a
     * surrogate key. A hand-entered code is therefore reset to null. The autogenerate flag comes
     * from getCampaign(), but the key comes from the argument. The key must be assigned first, for
     * example by generateNewCampaignSK.
     */
    private void generateNewCampaignCode(CampaignDO campaignDO) 
        throws ApplicationException {
        String code = null;
        if (campaignDO != null){
            if (getCampaign().isCampaignCodeAutogenerated()) {
                if (campaignDO != null && campaignDO.getSurrogateKeyNbr() != null) {
                    code = WebAppContext.getMAConfigBean().getNextCampaignCode(getSID(), campaignDO.getSurrogateKeyNbr());
                }
            }
            campaignDO.setCode(code);
        }
    }

    /*
    * Refreshes the contact history and response table mapping flags in the given flowDO.
    */
    protected void updateTableMapping(FlowDO flowDO) throws ApplicationException {
        // A null flowDO leaves nothing to update. Both flags are set from the data pattern
        // manager, with null passed as its second argument.
        if (flowDO != null) {
            // If we don't have a FlowDO, no point in getting table mapping info
            DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
            flowDO.setContactHistoryMapped(new Boolean(dpml.isContactHistoryMapped(getSID(), null)));
            flowDO.setResponseTableMapped(new Boolean(dpml.isResponseTableExists(getSID(), null)));
            if (getLog().isDebugEnabled()) {
                StringBuilder stb = new StringBuilder(80);
                stb.append("Updating table existence flags in FlowDO for Flow ");
                stb.append(flowDO.getName());
                stb.append("', ContactHistoryMapped: ");
                stb.append(flowDO.isContactHistoryMapped());
                stb.append("', ResponseTableMapped: ");
                stb.append(flowDO.isResponseTableMapped());
                getLog().debug(stb);
            }
        }
    }

    public void updateTableMapping() throws ApplicationException {
        updateTableMapping(getFlowDOBrief());
    }

    /**
     * Returns the given report unchanged. This method only refreshes checklist status and the node
     * group high-water mark.
     */
    public ProblemReport reloadSetup(ProblemReport problemReport) 
        throws ApplicationException {
        updateChecklistStatusAndPendEvents();
        fixupNodeGroupHighwaterMark();
        return problemReport;
    }

    public void preSave(boolean automaticSave) throws ApplicationException {

    }

    public void postSave() throws ApplicationException {
        // Clears the post-load save flag first. Then it updates checklist status and pends events,
        // and only after that sends pending notifications, so anything pended by the update goes
        // out in the same save.
        setNeedsSavePostLoad(false);
        updateChecklistStatusAndPendEvents();
        sendPendingNotifications();
    }

    /**
     * Check if publishing is available in the business context of the
     * current user.
     *
     * @return whether publishing is available; false if there is no user
     * or business context.
     */
    public Boolean isPublishAvailable() throws ApplicationException {
        // Defaults to false when there is no user or no business context.
        Boolean available = false;
        MAUser user = getMAUser();
        if (user != null) {
            BusinessContextDO context = user.getBusinessContext();
            if (context != null) {
                available = context.isPublishAvailable();
            }
        }
        return available;
    }

    protected void logAndThrowReadOnlyViolationException(String extraInfo) throws UserException {
        UserException ue = new UserException(ErrorCode.READ_ONLY_VIOLATION);
        // Try to find out who called us to aid debugging
        StackTraceElement[] ste = ue.getStackTrace();
        // ste[0] is the frame that built the exception, which is this method, and ste[1] is its
        // caller. When entered through the no-argument overload, ste[1] is that overload, not the
        // code that hit the violation.
        String thisElementInfo = (ste[0]==null ? null : ste[0].toString());
        String callingElementInfo = (ste[1]==null ? null : ste[1].toString());
        StringBuilder stb = new StringBuilder();
        stb.append("User tried to save id = ");
        stb.append(getId());
        stb.append(" in ");
        stb.append(thisElementInfo);
        stb.append(" called from ");
        stb.append(callingElementInfo);
        if (extraInfo != null) {
            stb.append(", extra info: ");
            stb.append(extraInfo);
        }
        if (getLog().isErrorEnabled()) {
            getLog().error(stb);
        }
        // Always throws, so code after a call to this method only runs when the check that guards
        // the call passes.
        throw ue;
    }

    protected void logAndThrowReadOnlyViolationException() throws UserException {
        logAndThrowReadOnlyViolationException(null);
    }

    protected void logAndThrowDeletedDefinitionException(String extraInfo) throws UserException {
        UserException ue = new UserException(ErrorCode.DELETED_NODE_DEFINITION);
        // Try to find out who called us to aid debugging
        StackTraceElement[] ste = ue.getStackTrace();
        String thisElementInfo = (ste[0]==null ? null : ste[0].toString());
        String callingElementInfo = (ste[1]==null ? null : ste[1].toString());
        getLog().error("User tried to add node with definition id = " + this.getId() +
                       " in " + thisElementInfo + " called from " + callingElementInfo +
                       (extraInfo != null && !extraInfo.equals("") ? ", extra info: " + extraInfo : ""));
        ue.printStackTrace();
        throw ue;
    }

    /**
     * Changes the caller's list in place through Iterator.remove, so the list must support
     * removal. A null list is ignored.
     */
    public void removeDeletedNodes(List inputNodeDOList) throws ApplicationException {

        // Remove all entries in the inputNodeDOList whose node can no longer be found in this flow
        if (inputNodeDOList != null) {
            Iterator iter = inputNodeDOList.iterator();
            while(iter.hasNext()) {
                InputNodeDescriptorDO iNode = (InputNodeDescriptorDO)iter.next();
                CINode ciNode = getNodeReference(iNode.getNodeID());
                if (ciNode == null){
                    if (getLog().isDebugEnabled()) {
                        StringBuilder stb = new StringBuilder(80);
                        stb.append("Unable to find input node with ID ");
                        stb.append(iNode.getNodeID());
                        stb.append(" and name ");
                        stb.append(iNode.getNodeName());
                        stb.append(". Removing it from the input node list");
                        getLog().debug(stb);
                    }
                    iter.remove();
                }
            }
        }
    }

    protected void generateNewCampaignSK()  throws ApplicationException {
        // Only a campaign flow with a campaign gets a new key. The old key is kept just for the
        // debug message.
        if ( isFlowCampaign() && (getCampaign() != null) ) {
            MAConfigBean maConfig = WebAppContext.getMAConfigBean();
            Long oldSK = null;
            oldSK = getCampaign().getSurrogateKeyNbr();
            getCampaign().setSurrogateKeyNbr(maConfig.getNextSK(FlowConst.SKCAMPAIGN, getSID()));
            if (getLog().isDebugEnabled()) {
                StringBuilder stb = new StringBuilder(120);
                stb.append("generated new surrogate key for campaign ");
                stb.append(getCampaign().getName());
                stb.append(", old SK was ");
                stb.append(oldSK);
                stb.append(", new SK is ");
                stb.append(getCampaign().getSurrogateKeyNbr());
                getLog().debug(stb);
            }
        }
    }

    public void dumpFlowSKs(StringBuilder stb) throws ApplicationException {
        // Does nothing unless debug logging is on. Null entries in the node list are skipped.
        if (!getLog().isDebugEnabled() || getNodeReferenceList() == null) return;
        Iterator nodeIter = getNodeReferenceList().iterator();
        while(nodeIter.hasNext()) {
            CINode ciNode = (CINode)nodeIter.next();
            if (ciNode != null) {
                ciNode.dumpSKs(stb);
            }
        }
    }
    
    public NoteDO createNote(Integer x, Integer y) throws ApplicationException {
        // The read-only check throws before the note is created, so a read-only diagram is never
        // changed.
        if(getFlowDOBrief().isReadOnly()) {
            logAndThrowReadOnlyViolationException("User tried to create note in readonly diagram");
        }
        NoteDO note = new NoteDO(getUUID());
        note.setX(x);
        note.setY(y);
        _noteMap.put(note.getId(),note);
        this.setFlowModified(true);
        return note;
    }

    public List<NoteDO> getAllNotes() throws ApplicationException {
        // Returns a new list, so callers can change it without touching the map. The order follows
        // the HashMap and is not fixed.
        return new ArrayList<NoteDO>(_noteMap.values());
    }

    public void removeNote(String noteId) throws ApplicationException {
        // Removing an unknown ID still marks the flow modified.
        if(getFlowDOBrief().isReadOnly()) {
            logAndThrowReadOnlyViolationException("User tried to remove note in readonly diagram");
        }
        _noteMap.remove(noteId);
        this.setFlowModified(true);
    }

    protected void addNote(NoteDO noteDO) {
        if(noteDO == null || noteDO.getId() == null) return;
        // The first note added with an ID wins, and later ones with the same ID are ignored.
        // updateNote, by contrast, overwrites.
        if(_noteMap.get(noteDO.getId()) != null) return;
        _noteMap.put(noteDO.getId(), noteDO);
    }

    public void updateNote(NoteDO note) throws ApplicationException {
        // Replaces any note with the same ID and marks the flow modified.
        _noteMap.put(note.getId(), note);
        this.setFlowModified(true);
    }

    /**
     * Replaces the map contents with the notes in the flow brief. If two notes share an ID, the
     * later one in the list wins.
     */
    private void populateNoteMap() {
        _noteMap.clear();
        List notes = getFlowDOBrief().getNoteList();
        if (notes != null) {
            Iterator iter = notes.iterator();
            while(iter.hasNext()) {
                NoteDO note = (NoteDO)iter.next();
                _noteMap.put(note.getId(), note);
            }
        }
    }

    public Object getNote(String noteId) throws ApplicationException {
        return _noteMap.get(noteId);
    }

    public long getInputNodeCount(String nodeID) throws ApplicationException {
        // Place holder for implementation
        return -1;
    }

    /**
     * Returns false for a null list or null string. Elements are checked in order, so a non-String
     * element throws CodingException only if no match came before it.
     */
    protected Boolean isStringInList(String string, List list) throws ApplicationException {
        if (list == null || string == null) return false;
        Iterator iter = list.iterator();
        while (iter.hasNext()) {
            Object o = iter.next();
            if (o instanceof String) {
                if (string.equals((String)o)) {
                    return true;
                }
            } else {
                // Oops we were handed a list with a non-string element
                StringBuilder errMess = new StringBuilder(120);
                errMess.append("isStringInList called with list containing non-string element in Flow: ");
                errMess.append(getName());
                getLog().error(errMess);
                throw new CodingException(errMess.toString());
            }
        }
        return false;
    }
    
    /**
     * The flow is marked modified before the node lookup. The flag therefore stays set even when
     * the node is missing or of another type and UserException is thrown.
     */
    public SelectNodeDataDO setFilterNodeVar(String nodeId, String varInfoId, String subjectId) 
    throws ApplicationException {
        if (getFlowDOBrief().isReadOnly()) {
            logAndThrowReadOnlyViolationException("User tried to change filter node variable in readonly diagram");
        }        
        setFlowModified(true);
        CINode node = getNodeReference(nodeId);
        if(node!=null) {
            // Only these three node types take a filter variable. Any other type falls through to
            // the error below.
            if(node instanceof MASelectNode) {
                return ((MASelectNode)node).setFilterNodeVar(varInfoId, subjectId);
            }
            if(node instanceof MASplitNode) {
                return ((MASplitNode)node).setFilterNodeVar(varInfoId, subjectId);
            }
            if(node instanceof IBFilterNode) {
                return ((IBFilterNode)node).setFilterNodeVar(varInfoId, subjectId);
            }
        }
        getLog().error("Unable to find setFilterNodeVar node ID: " + nodeId);
        throw new UserException(ErrorCode.INVALID_FILTER_NODE_VAR);
    }
    
    public CIFlow getLinkedFlow(String linkedFlowID) throws ApplicationException {
        // Linked flows are looked up in the user's session under this flow's initial flow ID.
        MASessionInterface userSession = FlowContext.getDelegatingSession(getSID());
        return userSession.getLinkedCIFlow(getInitialFlowID(),linkedFlowID);
    }

    public void removeLinkedFlow(LinkedFlowMapKey key) throws ApplicationException {
        MASessionInterface userSession = FlowContext.getDelegatingSession(getSID());
        userSession.removeLinkedFlow(key);
    }

    public void removeLinkedFlowsFromSessionMap(String initialFlowID) throws ApplicationException  {
        MASessionHelper.getMASession(getSID()).removeLinkedFlowsForInitialFlow(initialFlowID);
    }

    public FlowEventManager getFlowEventManager() {
        // Created lazily on first use. A manager set through setFlowEventManager replaces it.
        if(_flowEventManager == null) {
            _flowEventManager = new FlowEventManager();
        }
        return _flowEventManager;
    }

    public void setFlowEventManager(FlowEventManager flowEventManager) {
        this._flowEventManager = flowEventManager;
    }

    public void register(FlowEventListener listener) {
        getFlowEventManager().register(listener);
    }

    public void remove(FlowEventListener listener) {
        getFlowEventManager().remove(listener);
    }

    public void fire(String action) throws ApplicationException {
        getFlowEventManager().fire(action);
    }

    public void fire(String nodeId, String action) throws ApplicationException {
        getFlowEventManager().fire(nodeId, action);
    }

    public void fire(String nodeId, String action, EventDataDO oldEvent, EventDataDO newEvent) throws ApplicationException {
        getFlowEventManager().fire(nodeId, action, oldEvent,newEvent);
    }

    public void fire(String nodeId, String action, String oldNodeName) throws ApplicationException {
        getFlowEventManager().fire(nodeId, action, oldNodeName);
    }

    public void fire(String nodeId, String action, List<IBVariableDO> oldOutputVars, List<IBVariableDO> newOutputVars) throws ApplicationException {
        getFlowEventManager().fire(nodeId, action, oldOutputVars,newOutputVars);
    }

    public void fire(String nodeId, String action, TreatmentDO updatedTreatment, TreatmentDO originalTreatment) throws ApplicationException {
        getFlowEventManager().fire(nodeId, action, updatedTreatment,originalTreatment);
    }

    public void fire(String nodeId, String action, ProcessDO oldProcess, ProcessDO newProcess) throws ApplicationException {
        getFlowEventManager().fire(nodeId, action, oldProcess, newProcess);
    }

    public void fire(String nodeId, String action, ReplyDefinitionDO replyDefinition) throws ApplicationException {
        getFlowEventManager().fire(nodeId, action, replyDefinition);
    }

    public void fire(String nodeId, String action, VariableModifierDO variableModifier) throws ApplicationException {
        getFlowEventManager().fire(nodeId, action, variableModifier);
    }
    public ProblemReport validateNodeExecutable(String nodeID) throws ApplicationException {
        // A null ID and an ID with no matching node both throw ApplicationException after logging.
        if (nodeID == null) {
            StringBuilder errMess = new StringBuilder(80);
            errMess.append("Null nodeID passed to Flow#validateNodeExecutable(String nodeID) in Flow ");
            errMess.append(getName());
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }
        CINode ciNode = getNodeReference(nodeID);
        if (ciNode == null) {
            StringBuilder errMess = new StringBuilder(80);
            errMess.append("Unable to find node ");
            errMess.append(nodeID);
            errMess.append(" in Flow#validateNodeExecutable(String nodeID) for Flow ");
            errMess.append(getName());
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }
        return ciNode.validateNodeIsExecutable(ciNode.getNodeDataDO(), true, true,null);
    }
    
    public ProblemReport getCampaignExportIssues() throws ApplicationException {
        return getCampaign().getCampaignExportIssues(false);
    }

    /**
     * Returns null when the flow has no campaign.
     */
    public Map getCampaignCustomDetailsForDataPicker() {
        if (getCampaign() != null) {
            return getCampaign().getCustomDetailsForDataPicker();
        } else {
            return null;
        }
    }


    /**
     * Place holder. Not supported on an outbound flow.
     */
    public TestCaseDO createTestCase() throws ApplicationException {
        throw new IllegalStateException("Tried to create test case on an outbound flow");
    }

    /**
     * Place holder. Returns an empty list here.
     */
    public List getTestCases() throws ApplicationException {
        // Returns a new empty list on each call.
        return new ArrayList<TestCaseDO>();
    }

    public List getTestBatchJobs() throws ApplicationException {
        return new ArrayList<TestBatchJobDO>();
    }


    /**
     * Place holder. Not supported on an outbound flow.
     * @param testCases
     */
    public void updateTestCases(List<TestCaseDO> testCases) throws ApplicationException {
        throw new IllegalStateException("Tried to update test cases on an outbound flow");
    }

    /**
     * Place holder. Not supported on an outbound flow.
     * @param testBatchJobs
     */
    public void updateTestBatchJobs(List<TestBatchJobDO> testBatchJobs) throws ApplicationException {
        throw new IllegalStateException("Tried to update batch test cases on an outbound flow");
    }

    /**
     * Place holder. Not supported on an outbound flow.
     */
    public TestCaseDO runTestCase(TestCaseDO testCase) throws ApplicationException {
        throw new IllegalStateException("Tried to run test case on an outbound flow");
    }

    /**
     * Place holder. Not supported on an outbound flow.
     * @param testCase
     */
    public List<TestCaseDO> runTestCases(List<TestCaseDO> testCase) throws ApplicationException {
        throw new IllegalStateException("Tried to run test cases on an outbound flow");
    }

    public void runTestBatchJob(List batchJobs) throws ApplicationException {
        throw new IllegalStateException("Tried to run test batch job on an outbound flow");
    }


    /**
     * Place holder. Returns null here.
     * @param nodeID
     */
    public ProblemReport getCommunicationExportIssues(String nodeID) throws ApplicationException {
        return null;
    }

    /**
     * Calculates the statistical values for the given calculator settings.
     * @param statDO
     */
    public StatisticalCalculatorResultsDO calculateStatistics(StatisticalCalculatorDO statDO) throws ApplicationException {
        // A new calculator is built for each call from the session ID and the given settings.
        StatisticalCalculator calc = new StatisticalCalculator(getSID(), statDO);
        return calc.getCalculatedStatisticalValues();
    }
    /**
     * Place holder. Not supported on an outbound flow.
     */
    public String getDeploymentStatus() throws ApplicationException {
        throw new IllegalStateException("Tried to get deployment status on an outbound flow");
    }

    /**
     * Place holder. Not supported on an outbound flow.
     */
    public void finishTesting(SID sid) throws ApplicationException {
        throw new IllegalStateException("Tried to finish test case on an outbound flow");
    }

    /**
     * Place holder. Returns null here.
     */
    public ProblemReport startTesting(SID sid) throws ApplicationException {
        return null;
    }


    /**
     * Place holder. Returns null here.
     */
     public ProblemReport markForDeployment(SID sid) throws ApplicationException {
        return null;
    }

    /**
     * Place holder. Returns null here.
     */
    public String getDeployedDSFlowName(SID sid) throws ApplicationException {
        return null;
    }

    public Map refreshLiveCounts(SID sid, Date newClearLiveCountsDate) throws ApplicationException {
        return null;
    }

    public Map refreshRemoteCounts(SID sid, String protocol, String id, String port, String authDomain, String login, String password, boolean useInternalURLs) throws ApplicationException {
        return null;
    }

    public int getLiveCountsState(SID sid) throws ApplicationException {
        // Returns 0 here.
        return 0;
    }
    
    public ProblemReport validate(SID sid) throws ApplicationException {
        return null;
    }

    public void resetDiagram() throws ApplicationException {
        // assertCanModify runs before any node is marked dirty.
        assertCanModify();
        markAllNodesDirty();
    }

}
