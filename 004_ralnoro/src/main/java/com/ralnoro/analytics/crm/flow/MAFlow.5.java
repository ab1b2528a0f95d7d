package com.ralnoro.analytics.crm.flow;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.MAFlowInterface;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.schedule.client.OccurrenceIdentifierDO;
import com.ralnoro.analytics.crm.schedule.client.ScheduleDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.TaskComparator;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.MAUtil;

import edu.umd.cs.findbugs.annotations.NonNull;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang.time.StopWatch;

@SuppressWarnings({ "PMD.ExcessiveImports", "PMD.AvoidDuplicateLiterals", "PMD.TooManyMethods", "PMD.GodClass" })
public class MAFlow extends CIFlow implements MAFlowInterface {

    /**
     * Creates a TaskSequence for the specified Node, unless the node is already part of a task sequence.
     *
     * @param nodeID         Unique id of the node for whom the TaskSequence is being built
     * @param produceExports Should we produce run abort, job completion notices and export files
     * @param forceSQLCounts boolean if true forces execution of count sql in sql nodes, whether table have been amended or not.
     * @param occurrenceID   Occurrence of campaign being executed
     * @param dirtyNodes     set of dirty nodes, stored as a property of the TaskSequence
     * @param ancestorNodes  set of nodes that have already been processed, stored as a property of the TaskSequence
     * @param runContext     NodeRunContext containing running status and diagram reference
     * @return TaskSequence instance, or null if nothing needs to run
     * @throws ApplicationException application level exception
     */
    private TaskSequence createTaskSequence(String nodeID, Boolean produceExports, Boolean forceSQLCounts, String occurrenceID, Set dirtyNodes,
            Set ancestorNodes, NodeRunContext runContext) throws ApplicationException {

        MANode maNode = getMANodeReference(nodeID);

        // A node already picked up by a sequence built for another terminal node gets no second
        // sequence, and null is returned.
        if (!maNode.isInTaskSequence()) {
            // this node has not been processed for the current execution sequence. Create the sequence

            SID sid = FlowContext.getDelegatingSID(getSessionId());
            TaskSequence maTasks = new TaskSequence(sid, TaskType.TASK_TYPE_FLOW);

            // establish the camp Code
            setCampCode(maTasks);

            maTasks.addProperty("dirtyNodes", dirtyNodes);
            maTasks.addProperty("ancestorNodes", ancestorNodes);

            // executeNode fills maTasks with the tasks needed for this node. The shared dirty and
            // ancestor sets travel with it as properties.
            executeNode(nodeID, Boolean.valueOf(true), maTasks, produceExports, occurrenceID, null, forceSQLCounts, runContext);

            // An empty sequence is reported as null so callers add nothing for this node.
            if (!maTasks.isEmpty()) {
                return maTasks;
            } else {
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * From a list of Nodes create a list of TaskSequences. The returned list also holds the TaskSequences that were passed in.
     *
     * @param taskSequences    the growing List of TaskSequence objects.The new tasks are found at the end of the List
     * @param unExecutedTasks  List of NodeIDs that have yet to be resolved
     * @param produceExports   Should we produce run abort, job completion notices and export files
     * @param forceSQLCounts   {@code boolean} if true forces execution of count sql in sql nodes, whether table have been amended or not.
     * @param occurrenceID     Occurrence of campaign being executed
     * @param runContext       NodeRunContext containing running status and diagram reference
     * @return List of TaskSequences derived from some or all of the NodeIDs in the tasksToExecute list
     * @throws ApplicationException application level exception
     */
    @SuppressWarnings({ "PMD.AvoidUsingShortType", "PMD.UseArrayListInsteadOfVector" })
    private List createListofTaskSequences(List taskSequences, List unExecutedTasks, Boolean produceExports, Boolean forceSQLCounts, String occurrenceID,
            NodeRunContext runContext) throws ApplicationException {

        // Size is recorded before any new sequence is appended so that the subList below starts at
        // the first sequence created by this pass.
        int newTaskSequenceStart = taskSequences.size();

        // Build the list of terminal nodes for which TaskSequences can be built.  A terminal node is defined for this purpose as a
        // node in the nodeIDs list for which there is no chained child node in the nodeIDs list.

        List terminalNodes = identifyTerminalNodes(unExecutedTasks);

        // These two sets are shared by every TaskSequence built in this pass, so dirty and
        // ancestor nodes collected for one terminal node are seen by the next. Each recursive pass
        // starts with fresh sets.
        Set dirtyNodes = new TreeSet();
        Set ancestorNodes = new TreeSet();

        // --------------------------------------------------------------------------------------------------------------------------
        // Build TaskSequences for these terminal nodes.
        // --------------------------------------------------------------------------------------------------------------------------

        Iterator iter = terminalNodes.iterator();
        while (iter.hasNext()) {
            TaskSequence newTaskSequence = createTaskSequence((String) iter.next(), produceExports, forceSQLCounts, occurrenceID, dirtyNodes,
                    ancestorNodes, runContext);
            if (newTaskSequence != null)
                taskSequences.add(newTaskSequence);
        }

        // --------------------------------------------------------------------------------------------------------------------------
        // Check that all the NodeIDs to be executed are in some TaskSequence that will execute.  If there are any missed NodeIDs
        // recursively build up some additional TaskSequences for these nodes.
        // --------------------------------------------------------------------------------------------------------------------------

        List newTaskSequences = taskSequences.subList(newTaskSequenceStart, taskSequences.size());

        // Set up a List for the nodes that have actually been found

        Iterator nodeIter = unExecutedTasks.iterator();
        List foundNodes = new ArrayList(unExecutedTasks.size());

        // For each of the tasknodes that hasn't yet been executed look for a TaskSequence that will execute that node

        while (nodeIter.hasNext()) {

            String targetTask = (String) nodeIter.next();

            // Consider only the newly created TaskSequences here

            Iterator newTasksIter = newTaskSequences.iterator();
            while (newTasksIter.hasNext()) {
                TaskSequence taskSequence = (TaskSequence) newTasksIter.next();

                // check all steps in the queue for being marked as the required node

                Iterator taskSequenceIter = taskSequence.iterator();
                while (taskSequenceIter.hasNext()) {
                    // Every task in a sequence is cast to MAQueryInterface to read its node ID, so
                    // each task must implement it or a ClassCastException is thrown.
                    MAQueryInterface maQuery = (MAQueryInterface) taskSequenceIter.next();
                    if (targetTask.equals(maQuery.getTaskNodeID())) {
                        // The contains check keeps foundNodes free of duplicates, so its size can
                        // be compared with the unexecuted count.
                        if (!foundNodes.contains(targetTask))
                            foundNodes.add(targetTask);
                    }
                }
            }
        }

        // Check the found nodes list, if all is well then this list will contain the same number of NodeIDs as the unexecutedTasks.  If this
        // is not the case then a further group of TaskSequences must be identified from the remainder.

        if (unExecutedTasks.size() > foundNodes.size()) {

            // There is a discrepancy so identify new TaskSequences

            List newUnexecutedTasks = new ArrayList(unExecutedTasks.size() - foundNodes.size());

            // Find any NodeID in the unexecutedTasks list which is not in the (recently) found nodes list and add to new list, they will need to
            // be further processed

            iter = unExecutedTasks.iterator();
            while (iter.hasNext()) {
                String taskID = (String) iter.next();
                if (!foundNodes.contains(taskID)) {
                    newUnexecutedTasks.add(taskID);
                }
            }

            // Recursive call to generate the extra TaskSequences derived from the missed NodeIDs list

            taskSequences = createListofTaskSequences(taskSequences, newUnexecutedTasks, produceExports, forceSQLCounts, occurrenceID, runContext);
        }

        return taskSequences;
    }

    /**
     * Create a single TaskSequence Object from a list of TaskSequence objects. The sequences are merged from the last one to the first, with their
     * control variables and their tasks.
     *
     * @param taskSequences List of TaskSequences to be merged
     * @return new TaskSequence
     * @throws ApplicationException application level exception
     */
    @SuppressWarnings({ "PMD.CommentSize", "PMD.EmptyWhileStmt", "PMD.UseArrayListInsteadOfVector" })
    private TaskSequence taskSequenceFromListOfTaskSequences(List taskSequences) throws ApplicationException {

        TaskSequence newTaskSequence = new TaskSequence(FlowContext.getDelegatingSID(getSessionId()), TaskType.TASK_TYPE_FLOW);

        // Merging walks from last to first, so the newest sequences come first and a
        // caller-supplied sequence at index 0 comes last. For example, [given, S1, S2] yields the
        // tasks of S2, then S1, then given. This order is only the input to the later sort.
        for (int i = taskSequences.size() - 1; i >= 0; i--) {

            TaskSequence taskSequence = (TaskSequence) taskSequences.get(i);
            newTaskSequence.mergeControlVariables(taskSequence);

            // Add the queries to the newTaskSequence

            Iterator iter = taskSequence.iterator();
            while (iter.hasNext()) {
                newTaskSequence.add(iter.next());
            }
        }

        return newTaskSequence;
    }

    @Override
    public List sortNodeIDsForExecution(List taskList) throws ApplicationException {

        // Sorts the supplied list in place and returns the same instance. Collections.sort is
        // stable, so tasks the comparator ranks equal keep their merged order. The comparator is
        // given the list it is sorting.
        Collections.sort(taskList, new TaskComparator(this.getSID(), taskList));

        return taskList;
    }

    /**
     * Returns a list of the group descriptions for the indicated node.
     *
     * @param nodeID is a String containing the node ID for which the group-descriptions should be returned.
     * @return {@link List} of group-descriptions
     * @throws ApplicationException if for any reason the list of groups could not be assembled.
     */
    public List getNodeGroupDescription(String nodeID) throws ApplicationException {
        MANode maNode = getMANodeReference(nodeID);
        return maNode.getNodeGroupDescriptions();
    }

    @Override
    public Boolean isLinkValid(CINode fromCINode, CINode toCINode) throws ApplicationException {
        MANode fromNode = null;
        MANode toNode = null;
        // Both ends must be MANodes. Anything else is logged and thrown rather than reported as an
        // invalid link.
        if (fromCINode instanceof MANode && toCINode instanceof MANode) {
            fromNode = (MANode) fromCINode;
            toNode = (MANode) toCINode;
        } else {
            StringBuilder errMess = new StringBuilder();
            errMess.append("attempt to link two nodes that are not MANodes");
            errMess.append(", From node Name is ");
            errMess.append(fromCINode.getNodeName());
            errMess.append(", To node Name is ");
            errMess.append(toCINode.getNodeName());
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
        }

        Boolean linksOK = true;

        // Subject checks do not apply to links from the head node

        String rootNode = this.getHeadNodeID();

        // Subject checks are skipped for links from the head node. The downstream check runs only
        // if the upstream check passed.
        if (!fromNode.getNodeID().equals(rootNode)) {
            // check upstream subjects
            String upstreamSubject = fromNode.getAcceptableSubject("sAsSubjectNotDefined", false);
            if (!toNode.canAcceptInputSubject(upstreamSubject))
                linksOK = false;

            // check downstream subjects
            if (linksOK) {
                String downstreamSubject = toNode.getAcceptableSubject("sAsSubjectNotDefined", true);
                if (!fromNode.canAcceptOutputSubject(downstreamSubject))
                    linksOK = false;
            }
        }

        /*
         * A code-node which has an export-process among its ancestors may only link to a code-node that has nothing but code-nodes downstream.
         */
        if (fromCINode instanceof MACodeNode) {
            // This rule throws instead of returning false, and it applies whatever the subject
            // checks decided, including for links from the head node.
            if (((MACodeNode) fromCINode).isHasExportAncestor()) {
                if (!(toCINode instanceof MACodeNode) || !toCINode.hasAllCodeNodesDownstream()) {
                    throw new UserException(ErrorCode.PROCESS_EXPORT_ANCESTOR_CHILD);
                }
            }
        }

        return linksOK;
    }

    @Override
    public List getNodeExecutionAttributeList(String nodeID) throws ApplicationException {

        MANode maNode = getMANodeReference(nodeID);
        // An unknown node yields an empty list rather than null.
        if (maNode == null) {
            return new ArrayList();
        }
        return maNode.getNodeExecutionAttributeList();
    }

    /**
     * Arranges a list of tasks to be executed into a single sorted TaskSequence. If an unresolvable problem is identified that must prevent running
     * the tasks, this method will throw an exception (using the ProblemReport mechanism).
     *
     * @param nodeIDs        List of nodes IDs
     * @param produceExports Should we produce run abort, job completion notices and export files
     * @param forceSQLCounts if true forces execution of count sql in sql nodes
     * @param occurrenceID   occurrence ID passed on when building the task sequences
     * @param maTasks        existing TaskSequence to include, may be null
     * @param runContext     NodeRunContext containing running status and diagram reference
     * @return a sorted TaskSequence.
     * @throws ApplicationException application exception
     */
    public TaskSequence orderExecutableList(List<String> nodeIDs, Boolean produceExports, Boolean forceSQLCounts, String occurrenceID,
            TaskSequence maTasks, NodeRunContext runContext) throws ApplicationException {
        StopWatch myWatch = this.startTimer();

        // The read-only check comes before any node is validated or marked running.
        if (getFlowDOBrief().isReadOnly()) {
            logAndThrowReadOnlyViolationException("User tried to run list of nodes in readonly diagram");
        }

        // A null list is treated as empty, which builds and returns a sequence holding only the
        // tasks of a non-empty maTasks.
        nodeIDs = MAUtil.nonNullList(nodeIDs);
        ProblemReport problemReport = null;

        @SuppressWarnings("unused")
        Set<String> traversedNodes = null;

        // First pass is validation only. Every ID must resolve to a node. A node in state 5, 2 or
        // 1 aborts at once, and state 1 is the state set below, so a node already marked by an
        // earlier call is rejected. Repair problems are collected across all non-hidden nodes and
        // thrown together afterwards.
        Iterator iter = nodeIDs.iterator();
        while (iter.hasNext()) {
            String nodeID = (String) iter.next();
            MANode selNode = getMANodeReference(nodeID);

            if (selNode == null) {
                throw new ApplicationException("Unable to find node " + nodeID);
            }

            if (!selNode.isHiddenNode()) {
                int currentState = selNode.getNodeDO().getNodeState();

                // Check that only nodes that can be updated are being executed
                if (currentState == 5 || currentState == 2 || currentState == 1) {
                    // Treat attempt to execute such a node as user error
                    throw new UserException(ErrorCode.NODE_NOT_RUNNABLE);
                }
                // Repair invalid variable references, collecting any problems
                problemReport = selNode.repairInvalidVarInfoIDsRecursive(problemReport, null, selNode.getNodeDataDO(), null);

            }
        }

        // hasProblems is static and is given a report that stays null when no node reported a
        // problem.
        if (ProblemReport.hasProblems(problemReport)) {

            throw new UserException(problemReport);
        }

        splitTimer(myWatch, "OET - completed missing node check");

        // Mark all the nodes as running.
        // Do this in a separate iteration from above so that, if there are errors thrown above, we don't mark nodes as running
        // incorrectly.
        iter = nodeIDs.iterator();
        // Every ID was resolved in the first loop, so no null check is needed here. Hidden nodes
        // are marked too.
        while (iter.hasNext()) {
            String nodeID = (String) iter.next();
            MANode selNode = getMANodeReference(nodeID);
            selNode.getNodeDO().setNodeState(1);
            // Refresh the displayed text for this node
            selNode.signalNodeTextChanged();
        }

        splitTimer(myWatch, "OET - completed marking nodes running");

        // Mark the flow as modified.
        this.setFlowModified(true);

        List taskSequences = new ArrayList();

        // A caller-supplied sequence is kept only when it holds tasks. It sits at index 0, so it
        // is merged last.
        if (maTasks != null && maTasks.size() > 0) {
            taskSequences.add(maTasks);
        }

           TaskSequence taskSequence = null;
           // Any ApplicationException while building, merging or sorting unlocks every requested
           // node before being rethrown, which leaves none of them held as running.
           try {

            taskSequences = createListofTaskSequences(taskSequences, nodeIDs, produceExports, forceSQLCounts, occurrenceID, runContext);
            splitTimer(myWatch, "OET - Created list of TaskSequences: ");

            taskSequence = taskSequenceFromListOfTaskSequences(taskSequences);
            splitTimer(myWatch, "OET - Merged list of TaskSequences: ");
            taskSequence.calculateAdditionalDependencies();
            splitTimer(myWatch, "OET - calculated additional task dependencies: ");

            try {
                // TaskSequence is passed as the List to sort, so the sort reorders the merged
                // sequence in place. On failure it is logged in its current order, then the outer
                // catch unlocks the nodes.
                taskSequence = (TaskSequence) sortNodeIDsForExecution(taskSequence);
            }

            catch (ApplicationException ae) {
                FlowUtility.logTaskSequence(taskSequence, this, this.getLog());
                throw ae; // rethrow
            }
            splitTimer(myWatch, "OET - Sorted NodeIDs for Execution: ");

            stopTimer(myWatch, "Created Task Sequence in ", false);

            return taskSequence;

        }

        catch (ApplicationException e) {

            for (String nodeID : nodeIDs) {

                MANode selNode = getMANodeReference(nodeID);
                selNode.unlockRunningNodes();
            }
            throw e; // rethrow
        }
    }

    /**
     * Tests whether an instance of 'key' is present in 'list' of Strings.
     *
     * @param list a list of String objects
     * @param key  the String object that we hope to find.
     * @return true if 'key' found in 'list'
     */
    protected static Boolean searchListForString(List list, String key) {
        // A null list or key gives false. Elements must be non-null Strings, because equals is
        // called on each one.
        if (list == null || key == null)
            return false;

        Iterator i = list.iterator();

        while (i.hasNext()) {
            String s = (String) i.next();
            if (s.equals(key)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Updates the schedule for the communication identified by the supplied ID. Nothing is done if the schedule is unchanged.
     *
     * @param commId   The ID of the communication whose schedule is to be updated.
     * @param schedule new schedule
     * @throws ApplicationException application exception
     */
    @Override
    public void updateCommunicationSchedule(String commId, ScheduleDO schedule) throws ApplicationException {
        // The modify check runs before the communication is even read.
        assertCanModify();

        CommunicationDO commData = getCommunication(commId);
        ScheduleDO currSchedule = commData.getSchedule();

        // no updates necessary, just return
        if (currSchedule != null && currSchedule.equals(schedule)) {
            return;
        }

        if (getLog().isDebugEnabled()) {
            StringBuilder stb = new StringBuilder();
            stb.append("campBean: updating schedule for communication ");
            stb.append(commId);
            stb.append(" in campaign ");
            stb.append(getCampaignID());
            getLog().debug(stb);
        }

        // The schedule and its occurrences are set on the DO and pushed into the node before the
        // campaign start and end dates are recalculated.
        commData.setScheduleAndOccurrences(schedule);

        this.updateNode(commData);

        updateCampaignStartAndEndDates();

        setFlowModified(true);
    }

    /**
     * Updates the occurrence statuses of the named communication.
     *
     * @param commId      The ID of the communication whose occurrence statuses are to be updated.
     * @param occurrences {@link List} of the occurrence statuses whose values are the new values to be used.
     * @throws ApplicationException application level exception
     */
    @Override
    public void updateCommunicationStatus(String commId, List occurrences) throws ApplicationException {
        assertCanModify();

        if (getLog().isDebugEnabled()) {
            StringBuilder stb = new StringBuilder();
            stb.append("campBean: updating communication status for communication ");
            stb.append(commId);
            stb.append(" in campaign ");
            stb.append(this.getCampaignName());
            getLog().debug(stb);
        }

        this.updateOccurrenceStatus(commId, occurrences);
        setFlowModified(true);
    }

    /**
     * Returns a LinkedHashMap with keys that are ID's of communications and the values of which are Lists containing the IDs of seed lists configured for
     * the indicated communication.
     *
     * @return {@link LinkedHashMap} of Lists, the keys being communication-ID
     * @throws ApplicationException application exception
     */
    public LinkedHashMap<String, List<String>> getAllSeedListIdsAsMap() throws ApplicationException {

        // Entries follow the order of getAllCommunications, one per communication ID.
        LinkedHashMap<String, List<String>> result = new LinkedHashMap<String, List<String>>();

        List<CommunicationDO> commDOs = this.getAllCommunications();
        if (commDOs != null) {
            for (CommunicationDO commDO : commDOs) {

                result.put(commDO.getId(), commDO.getSeedListIds());
            }
        }

        return result;
    }

    /**
     * @return a List of the distinct seed list IDs of all communications.
     * @throws ApplicationException Problem getting seed lists.
     */
    public List<String> getAllSeedListIds() throws ApplicationException {
        LinkedHashMap<String, List<String>> map = getAllSeedListIdsAsMap();
        // A HashSet merges IDs shared by several communications, so the order of the returned list
        // is not defined. For example, {c1: [s1, s2], c2: [s2]} gives s1 and s2 in any order.
        HashSet<String> seedListSet = new HashSet<String>();
        if (map != null) {
            for (List<String> someIds : map.values()) {

                seedListSet.addAll(someIds);
            }
        }
        return new ArrayList<String>(seedListSet);
    }

    /**
     * Method to retrieve the communication data for all communications.
     *
     * @return list of CommunicationDO objects for all communications
     * @throws ApplicationException application exception
     */
    public List<CommunicationDO> getAllCommunications() throws ApplicationException {

        List comms = new ArrayList();
        List commList = getAllCommunicationIDs();

        if (commList != null && commList.size() > 0) {
            Iterator itr = commList.listIterator();

            while (itr.hasNext()) {
                String nodeID = (String) itr.next();
                MANode maNode = getMANodeReference(nodeID);
                // Every communication ID must resolve to an MACommunicationNode, or the cast
                // fails.
                comms.add(((MACommunicationNode) maNode).getNodeDataDOForUI(true));
            }
        }

        return comms;
    }

    /**
     * Get all communication references in the current diagram.
     *
     * @return list of communication reference nodes - never null
     * @throws ApplicationException app exception
     */
    @Override
    @NonNull
    public List<MACommunicationNode> getAllCommunicationReferences() throws ApplicationException {
        List<MACommunicationNode> comms = new ArrayList<MACommunicationNode>();
        // A null ID list gives an empty list, so this method never returns null.
        if (this.getAllCommunicationIDs() == null)
            return comms;

        for (String nodeID : this.getAllCommunicationIDs()) {
            MACommunicationNode maNode = (MACommunicationNode) this.getMANodeReference(nodeID);
            comms.add(maNode);
        }
        return comms;
    }

    /**
     * Updates the data values associated with the communications in the supplied list. Each entry in the supplied list is expected to be a
     * CommunicationDO.
     *
     * @param commList - List of CommunicationDO objects
     * @throws ApplicationException application exception
     */
    @Override
    public void updateCommunications( List commList ) throws ApplicationException {
        assertCanModify();

        // Nodes are updated one at a time, so a failure partway leaves the earlier entries
        // updated. Every entry must be a CommunicationDO.
        Iterator iter = commList.iterator();
        while ( iter.hasNext() ) {
            CommunicationDO comm = (CommunicationDO) iter.next();
            this.updateNode(comm);
        }
    }

    /**
     * Returns a {@link CommunicationDO} containing all the currently held information about the named task.
     *
     * @param commId is a String containing the persistent-ID of the task node which is to be retrieved.
     * @return CommunicationDO of the node
     * @throws ApplicationException application level exception
     */
    public CommunicationDO getCommunication(String commId) throws ApplicationException {
        if (getLog().isDebugEnabled()) {
            StringBuilder stb = new StringBuilder();
            stb.append("campBean: retrieving communication ");
            stb.append(commId);
            stb.append(" for campaign (");
            stb.append(this.getCampaignID());
            stb.append("): ");
            stb.append(this.getCampaignName());
            getLog().debug(stb);
        }

        // commId must name a communication node, or the cast fails.
        CommunicationDO node = (CommunicationDO) getNodeData(commId);
        return node;

    }

    /**
     * Executes the next usable occurrence of the communication with the supplied ID.
     *
     * @param commId The ID of the communication which is to be executed.
     * @param async Are jobs to be run asynchronously
     * @throws ApplicationException application level exception
     */
    @SuppressWarnings({ "PMD.AvoidThrowingCheckedExceptionFromFinally", "PMD.ExceptionToThrows", "PMD.MethodArgumentCouldBeFinal" })
    public void flowExecuteCommunication(String commId, Boolean async) throws ApplicationException {

        StopWatch myWatch = startTimer();

        assertCanModify();
        assertMALicenseValid();
        MANode maNode = getMANodeReference(commId);

        if (maNode == null) {
            throw new ApplicationException("Unable to find node " + commId);
        }

        MACommunicationNode commNode = (MACommunicationNode) maNode;

        // Export issues and the ancestor-executing problem go into one report. Only error-type
        // problems abort, so warnings alone let execution continue.
        ProblemReport pr = this.getCommunicationExportIssues(commId);
        if (maNode.isAncestorExecuting())
            pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.ANCESTOR_EXECUTING, commId, maNode.getNodeName()), pr);
        if (ProblemReport.containsAnErrorType(pr))
            throw new UserException(pr);

        if (getLog().isDebugEnabled()) {
            StringBuilder stb = new StringBuilder();
            stb.append("campBean: executing communication ");
            stb.append(commId);
            stb.append(" for campaign (");
            stb.append(this.getCampaignID());
            stb.append("): ");
            stb.append(this.getCampaignName());
            getLog().debug(stb);
        }

        getCommunication(commId);

        // The occurrence number is chosen here. The overload called next repeats the modify,
        // license, export and ancestor checks.
        Integer occurSeqNo = commNode.getNextUsableOccurrenceNumber();

        // async must be non-null, because it is unboxed here.
        flowExecuteCommunication(commId, occurSeqNo, async.booleanValue());
        StringBuilder stb = new StringBuilder(80);
        stb.append("Executed (");
        // Produces either "async" or "sync" in the timing message.
        if (async)
            stb.append("a");
        stb.append("sync) occurrence ");
        stb.append(occurSeqNo);
        stb.append(" for communication ");
        stb.append(commId);
        stb.append(" in ");
        stopTimer(myWatch, stb.toString(), true);
    }

    /**
     * Executes the communication with the supplied ID - differs from flowExecuteCommunication in that this facade is called when the
     * user uses the Communications Browser. After executing this, an indication will be returned to the Browser indicating the resulting node state.
     *
     * @param commNodeID The ID of the communication which is to be executed.
     * @param occurrenceID The ID of the occurrence to be executed.
     * @param async Are jobs to be run asynchronously
     * @return true if the node ended in state 3 or 4
     * @throws ApplicationException application level exception
     */
    @SuppressWarnings({ "PMD.AvoidThrowingCheckedExceptionFromFinally", "PMD.ExceptionToThrows", "PMD.MethodArgumentCouldBeFinal",
            "PMD.MethodParam" })
    public Boolean flowExecuteCommunicationParallel(String commNodeID, String occurrenceID, Boolean async) throws ApplicationException {
        if (getFlowDOBrief().isReadOnly()) {
            logAndThrowReadOnlyViolationException("User tried to execute communication in readonly diagram");
        }

        MANode maNode = getMANodeReference(commNodeID);

        if (maNode == null) {
            StringBuilder errMsg = new StringBuilder();
            errMsg.append("Unable to locate communication node ").append(commNodeID);
            getLog().error(errMsg.toString());
            throw new CodingException(errMsg.toString());
        }

        if (maNode.isAncestorExecuting())
            throw new UserException(ErrorCode.ANCESTOR_EXECUTING);

        // A fresh sequence is built for each call and gets the camp code before the communication
        // is added to it.
        TaskSequence maTasks = new TaskSequence(getSessionId(), TaskType.TASK_TYPE_FLOW);
        setCampCode(maTasks);
        this.flowExecuteCommunication(commNodeID, occurrenceID, Boolean.valueOf(true), "ExecByCB", maTasks);

        // Determine if the node ended up in either a finished or error state.
        int nodeState = maNode.getNodeState();
        // The node state is read after execution, and only state 3 or 4 counts as success.
        return nodeState == 3 || nodeState == 4;
    }

    /**
     * Executes the communication with the supplied ID and occurrenceNumber.
     *
     * @param commId The ID of the communication which is to be executed.
     * @param occurrenceNumber The number of the occurrence to be executed.
     * @param async Are jobs to be run asynchronously
     * @throws ApplicationException application exception
     */
    public void flowExecuteCommunication(String commId, Integer occurrenceNumber, boolean async) throws ApplicationException {

        StopWatch myWatch = startTimer();

        assertCanModify();
        assertMALicenseValid();
        MANode maNode = getMANodeReference(commId);
        // The cast succeeds for null, so a missing node is still reported by the check below.
        MACommunicationNode commNode = (MACommunicationNode) maNode;

        if (maNode == null) {
            throw new ApplicationException("Unable to find node " + commId);
        }

        ProblemReport pr = this.getCommunicationExportIssues(commId);
        if (maNode.isAncestorExecuting())
            pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.ANCESTOR_EXECUTING, commId, maNode.getNodeName()), pr);
        if (ProblemReport.containsAnErrorType(pr))
            throw new UserException(pr);

        if (getLog().isDebugEnabled()) {
            StringBuilder stb = new StringBuilder();
            stb.append("campBean: executing communication ");
            stb.append(commId);
            stb.append(" for campaign (");
            stb.append(this.getCampaignID());
            stb.append("): ");
            stb.append(this.getCampaignName());
            getLog().debug(stb);
        }

        commNode.getCommunicationDO();

        // Only the single requested occurrence is published.
        OccurrenceIdentifierDO details = new OccurrenceIdentifierDO(commId, occurrenceNumber);

        List occurrenceDetails = new ArrayList();
        occurrenceDetails.add(details);

        // Make sure the occurrence is published.
        getCampaign().publishForExecution(occurrenceDetails);

        // A dynamic communication has its ancestors marked dirty. Otherwise only the communication
        // itself is marked dirty, so that it runs.
        if (this.isCommDynamicForExecuteComm()) {
            if (commNode == null) {
                StringBuilder errMess = new StringBuilder();
                errMess.append("Unable to find communication node with nodeID ");
                errMess.append(commId);
                getLog().error(errMess);
                throw new ApplicationException(errMess);
            } else {
                // Mark the ancestors of the communication node as dirty
                commNode.markAncestorsDirtyForExecutionBase();
            }
        }
        // Just mark the communication as dirty as we need to ensure it runs
        else {
            commNode.markDirty(true, true, new HashSet(), false);
        }

        // occurrenceNumber must be non-null. For example, 7 becomes "7" for the parallel call.
        String occurId = Integer.toString(occurrenceNumber.intValue());

        // Calling flowExecuteCommunicationParallel will cause the comms node to be executed.
        // If the node ends in state 3 or 4, the campaign is saved again.
        if (this.flowExecuteCommunicationParallel(commId, occurId, async)) {
            // The campaign is saved only when the run ended in state 3 or 4, with publish-on-save
            // turned off for that save. Any other outcome leaves it unsaved.
            getCampaign().getCampaignDO().setPublishedOnSave(false);
            this.saveCampaign();
        }
        stopTimer(myWatch, "Executed occurence " + occurId + "for communication " + commId + " in ", true);
    }

    /**
     * Saves the campaign this flow belongs to.
     *
     * @throws ApplicationException if the campaign cannot be located, or on saving
     */
    public void saveCampaign() throws ApplicationException {
        // A missing campaign is logged and thrown rather than ignored.
        if (getCampaign() != null) {
            getCampaign().saveCampaign();
        } else {
            StringBuilder errMess = new StringBuilder();
            errMess.append("Attempt to save open campaign from within Flow, cannot locate campaign.");
            getLog().error(errMess);
            throw new ApplicationException(errMess);
        }
    }

    public void deleteOrphanedTables() throws ApplicationException {
        // Equivalent to deleteOrphanedTables(true), which also cleans up transient tables.
        deleteOrphanedTables(true);
    }

    /**
     * Deletes potentially orphaned tables in the flow, if member tables are to be cleaned up on exit. Failures are logged, not thrown.
     *
     * @param cleanUpTransients A boolean that controls if system should clean up transient level tables as well.
     * @throws ApplicationException application level exception
     */
    public void deleteOrphanedTables(boolean cleanUpTransients) throws ApplicationException {

        // Nothing is deleted unless member tables are cleaned up on exit. Any Exception is logged
        // and swallowed, so callers never see a deletion failure.
        if (this.isCleanupMemberTablesOnExit()) {

            try {
                this.getTableFactory().deletePotentiallyOrphanedTables(true, cleanUpTransients);
            } catch (Exception e) {
                getLog().error("Problem deleting orphaned tables", e);
            }

        }
    }

    /**
     * A method to convert a primitive int array to an Integer array.
     *
     * @param input - an array of primitive ints.
     * @return an array of Integers.
     */
    private Integer[] wrapPrimitiveIntArray(int[] input) {
        // Null gives null, and an empty array gives an empty array.
        if (input == null)
            return null;

        Integer[] returnArray = new Integer[input.length];

        for (int i = 0; i < input.length; i++) {
            returnArray[i] = new Integer(input[i]);
        }

        return returnArray;
    }

    /**
     * A method to convert a Boolean array to a boolean array.
     *
     * @param input - an array of Boolean.
     * @return a boolean[] array, or null if the input is null.
     */
    private boolean[] unwrapObjBoolArray(Boolean[] input) {

        if (input == null)
            return null;

        boolean[] returnArray = new boolean[input.length];

        for (int i = 0; i < input.length; i++) {
            // Every element must be non-null, because each one is unboxed.
            returnArray[i] = input[i].booleanValue();
        }

        return returnArray;
    }

}
