package com.ralnoro.analytics.crm.flow;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CheckListItemDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.flow.client.BaseExportNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.CIFlowInterface;
import com.ralnoro.analytics.crm.flow.client.CellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ClusterNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.CodeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ExportNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.LimitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.LogicNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MapNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MultiSelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.PrioritizeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ReportLinkNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ReportNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.ResponseNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.TestSplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.AddStagedTreatmentsNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.AssignmentNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.CHandRHNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.CrossTableNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBTestSplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ProcessNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.RemoveStagedTreatmentsNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StartNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.SubDiagramNodeDataDO;
import com.ralnoro.analytics.crm.notification.client.NotificationContext;
import com.ralnoro.analytics.crm.notification.client.NotificationDO;
import com.ralnoro.analytics.crm.notification.client.NotificationResources;
import com.ralnoro.analytics.crm.persistence.client.DefaultNodeDefinitions;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.TreeDepthComparator;
import com.ralnoro.analytics.crm.util.TreeNode;

import edu.umd.cs.findbugs.annotations.NonNull;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.lang.time.StopWatch;

public abstract class CIFlow implements CIFlowInterface, FlowEventListener
{
    /**
     * Holds on to the saved status of the checklist and of the campaign between notification updates
     */
    private final Map<String, Object> _notificationSavedStatus = new TreeMap<>();

    /**
     * Method to send a notification for this flow through the notification helper.
     *
     * @param strNotificationCategory
     *            : Category of this notification.
     *
     * @param strNotificationDetail
     *            : Notification type.
     *
     * @param errorMessage
     *            : Error message to substitute into the notification
     *
     * @param ae
     *            : and application exception chain for the substitute variable (raw log text generally)
     *
     * @param campaignNodeIDs
     *            : List of the IDs for the nodes being executed; only used for execution notifications
     */
    public synchronized void sendInstantNotification(final String strNotificationCategory,
                                                     final String strNotificationDetail, final String errorMessage,
                                                     final ApplicationException ae,
                                                     final List<String> campaignNodeIDs) throws ApplicationException
    {
        // When notifications are disabled, nothing is built or sent.
        boolean notificationsEnabled = getMASession().getBusinessContext().isNotificationSystemEnabled();
        if (notificationsEnabled)
        {
            List<NotificationDO> notifs = getFlowDOBrief().getConfiguredNotifications();
            NotificationContext context = getDefaultNotificationContext();
            // With an error message, the custom error text is prepared. Without one, only the
            // MESSAGETYPE variable is set.
            if (errorMessage != null)
            {
                context.addTemplateSubstVariable("ERROR_MESSAGE", errorMessage);
                getNotificationHelper().getCustomMessage(strNotificationCategory, strNotificationDetail, context, this,
                                                         ae);
            }
            else
            {
                context.addTemplateSubstVariable("MESSAGETYPE",
                                                 NotificationResources.getResource("Notification.ExecutionDetails"));
            }
            // TARGET is set only for the "Execution" category with a non-null ID list. An empty
            // list means the whole campaign was run. A null category throws NullPointerException
            // here.
            if (strNotificationCategory.equals("Execution") && campaignNodeIDs != null)
            {
                String msg;
                switch (campaignNodeIDs.size())
                {
                case 0:
                    msg = NotificationResources.getResource("Notification.target.entireCampaign");
                    break;
                case 1:
                    CINode ciNode = getNodeReference(campaignNodeIDs.get(0));
                    NodeDO nodeDO = ciNode.getNodeDO();
                    // The label falls back to "" when the node type has no default label.
                    String nodeLabel =
                                       DefaultNodeDefinitions.getClientLabelForDefaultNode(nodeDO.getNodeType(), "");
                    msg = NotificationResources.getResource("Notification.target.singleNode",
                                                            new Object[]
                                                            { nodeDO.getNodeName(), nodeLabel });
                    break;
                default: // for all values greater than 1
                    msg = NotificationResources.getResource("Notification.target.multipleNodes",
                                                            new Object[]
                                                            { Integer.valueOf(campaignNodeIDs.size()) });
                    break;
                }
                context.addTemplateSubstVariable("TARGET", msg);
            }
            getNotificationHelper().sendInstantNotification(notifs, strNotificationCategory, strNotificationDetail,
                                                            context);
        }
    }

    /**
     * Method to send pending messages up at the end of every operation that works on a flow.
     */
    protected synchronized void sendPendingNotifications() throws ApplicationException
    {
        // flush existing pending notifications
        getNotificationHelper().sendPendingNotifications();
    }

    /**
     * This method updates the campaign status and all the checklist statuses, pending appropriate events with the
     * notification system
     */
    public void updateChecklistStatusAndPendEvents() throws ApplicationException
    {
        CampaignDO campaignData = getCampaignDO();
        // If there is no campaign or no campaign definition, nothing is updated or pended.
        if (null != campaignData)
        {
            CampaignDefinitionDO campDef = campaignData.getDefinition();
            if (null != campDef)
            {
                // The campaign status must be updated first. Its result is passed to the checklist
                // update, and both updates read and write the same saved-status map.
                boolean campaignStatusChanged =
                                                getNotificationHelper().updateCampaignStatusAndPendEvents(this._notificationSavedStatus,
                                                                                                          getFlowDOBrief().getConfiguredNotifications(),
                                                                                                          campaignData,
                                                                                                          getDefaultNotificationContext());

                // call notificationHelper to take care of checklist events
                List<CheckListItemDO> items = campDef.getFilteredCheckListItems();
                getNotificationHelper().updateChecklistStatusAndPendEvents(this._notificationSavedStatus, items,
                                                                           campDef.hasApprovalStep(),
                                                                           getFlowDOBrief().getConfiguredNotifications(),
                                                                           campaignData, getDefaultNotificationContext(),
                                                                           campaignStatusChanged);
            }
        }
    }

    /**
     * This is the static description of one node type: its numeric type, the data class its
     * NodeDataDO must have (null when any is accepted), and a label for logging.
     */
    private static class BaseNodeInformation
    {
        private final int nodeType;
        private final Class<? extends NodeDataDO> dataClass;
        private final String nodeID;

        BaseNodeInformation(final int nodeType, final Class<? extends NodeDataDO> dataClass, final String nodeID)
        {
            this.nodeType = nodeType;
            this.dataClass = dataClass;
            this.nodeID = nodeID;
        }

        public void assertCorrectClass(Object o)
        {
            if (null != dataClass)
            {
                dataClass.cast(o);
            }
        }

        public int getNodeType()
        {
            return nodeType;
        }

        /**
         * This returns the label given at construction, such as "CELL".
         */
        public String getNodeTextForLogging()
        {
            return nodeID;
        }

        public String getCode(Object o)
        {
            // Only types whose data class is CommunicationDO (type 101) yield a code. All other
            // types return null.
            if (CommunicationDO.class.equals(dataClass))
            {
                return ((CommunicationDO) o).getCode();
            }
            return null;
        }
    }

    /**
     * This wraps one loaded node so that it can be depth-sorted through TreeNode and renamed
     * before its CINode is created.
     */
    private class CreateNodeInformation implements Comparable<CreateNodeInformation>, TreeNode
    {
        @NonNull
        private final BaseNodeInformation baseNodeInformation;
        private final NodeDataDO nodeData;
        private final NodeDO nodeDO;

        public CreateNodeInformation(@NonNull final BaseNodeInformation baseInfo, final NodeDataDO nodeData,
                                     final NodeDO nodeDO)
        {
            this.baseNodeInformation = baseInfo;
            this.nodeData = nodeData;
            this.nodeDO = nodeDO;
        }

        @NonNull
        public BaseNodeInformation getBaseNodeInformation()
        {
            return this.baseNodeInformation;
        }

        public String getCode()
        {
            return this.baseNodeInformation.getCode(nodeData);
        }

        public String getNodeName()
        {
            // The NodeDO's name takes precedence. The NodeDataDO's name is used only when there is
            // no NodeDO.
            if (null == getNodeDO())
            {
                if (null == getNodeDataDO())
                {
                    return null;
                }
                else
                {
                    return getNodeDataDO().getNodeName();
                }
            }

            return getNodeDO().getNodeName();
        }

        public void setNodeName(final String name)
        {
            // Both objects are updated so that they keep the same name.
            if (null != getNodeDO())
            {
                getNodeDO().setNodeName(name);
            }
            if (null != getNodeDataDO())
            {
                getNodeDataDO().setNodeName(name);
            }
        }

        @Override
        public String getUniqueID()
        {
            // This never returns null. It returns "" when neither object or ID is present.
            if (null == nodeData && null == nodeDO)
            {
                return "";
            }

            String rv = null;
            if (null != nodeData)
            {
                rv = nodeData.getNodeId();
            }
            if (null == rv && null != nodeDO)
            {
                rv = nodeDO.getId();
            }

            return null == rv ? "" : rv;
        }

        @Override
        public List<String> getInputIDs()
        {
            List<String> rv = new ArrayList<>();
            if (null != nodeData)
            {
                List<String> target = nodeData.getInputNodes();
                if (null != target)
                {
                    rv.addAll(target);
                }

                // For export nodes, the selected refinement nodes count as inputs, so the depth
                // ordering treats them as sources of the export node.
                if ((Object) nodeData instanceof BaseExportNodeDataDO)
                {
                    target = ((BaseExportNodeDataDO) (Object) nodeData).getSelectedRefinementNodeIDList();
                    rv.addAll(target);
                }
            }
            return rv;
        }

        @Override
        public List<String> getOutputIDs()
        {
            List<String> rv = new ArrayList<>();
            if (null != nodeData)
            {
                List<String> target = nodeData.getOutputNodes();
                if (null != target)
                {
                    rv.addAll(target);
                }
            }
            // Outputs from the NodeDataDO and the NodeDO are concatenated, so the same ID can
            // appear twice.
            if (null != nodeDO)
            {
                List<String> target = nodeDO.getOutputNodes();
                if (null != target)
                {
                    rv.addAll(target);
                }
            }
            return rv;
        }

        public NodeDataDO getNodeDataDO()
        {
            return nodeData;
        }

        public NodeDO getNodeDO()
        {
            return nodeDO;
        }

        @Override
        public int compareTo(CreateNodeInformation o)
        {
            if (null == o)
            {
                return -1;
            }

            // Only the NodeDataDO name is compared. Two nodes without data compare as equal, and a
            // null argument orders this node first.
            if (null != this.nodeData && null != o.nodeData)
            {
                return MAUtil.compareStringsCS(this.nodeData.getNodeName(), o.nodeData.getNodeName());
            }

            if (null == this.nodeData && null == o.nodeData)
            {
                return 0;
            }

            if (null == this.nodeData)
            {
                return MAUtil.compareStringsCS(null, o.nodeData.getNodeName());
            }
            else
            {
                return MAUtil.compareStringsCS(this.nodeData.getNodeName(), null);
            }
        }
    }

    /**
     * Static object to hold information about how to instantiate a particular node type. To add a new node type, simply
     * define the node type, data class, and node text and add it here.
     */
    @SuppressWarnings("serial")
    private static final Map<Integer, BaseNodeInformation> NodeInformation = new TreeMap<Integer, BaseNodeInformation>()
    {
        {
            add(new BaseNodeInformation(1002, null, "MAHEAD"));
            add(new BaseNodeInformation(1004, null, "IBHEAD"));
            add(new BaseNodeInformation(19, TestSplitNodeDataDO.class, "TESTSPLIT"));
            add(new BaseNodeInformation(63, IBTestSplitNodeDataDO.class, "IBTESTSPLIT"));
            add(new BaseNodeInformation(101, CommunicationDO.class, "COMMUNICATION"));

            add(new BaseNodeInformation(10, CellNodeDataDO.class, "CELL"));
            add(new BaseNodeInformation(2, ClusterNodeDataDO.class, "CLUSTER"));
            add(new BaseNodeInformation(4, LogicNodeDataDO.class, "AND"));
            add(new BaseNodeInformation(5, LogicNodeDataDO.class, "OR"));
            add(new BaseNodeInformation(6, LogicNodeDataDO.class, "XOR"));
            add(new BaseNodeInformation(7, SplitNodeDataDO.class, "SPLIT"));
            add(new BaseNodeInformation(1, SelectNodeDataDO.class, "SELECT (deprecated)"));
            add(new BaseNodeInformation(13, CodeNodeDataDO.class, "CODE"));
            add(new BaseNodeInformation(201, ReportNodeDataDO.class, "REPORT"));
            add(new BaseNodeInformation(12, ResponseNodeDataDO.class, "RESPONSE"));
            add(new BaseNodeInformation(14, MapNodeDataDO.class, "MAP"));
            add(new BaseNodeInformation(11, LinkNodeDataDO.class, "LINK"));
            add(new BaseNodeInformation(18, ReportLinkNodeDataDO.class, "REPORTLINK"));
            add(new BaseNodeInformation(15, ExportNodeDataDO.class, "EXPORT"));
            add(new BaseNodeInformation(8, LimitNodeDataDO.class, "LIMIT"));
            add(new BaseNodeInformation(16, PrioritizeNodeDataDO.class, "PRIORITIZE"));
            add(new BaseNodeInformation(17, MultiSelectNodeDataDO.class, "SELECT (6.1)"));

            add(new BaseNodeInformation(51, StartNodeDataDO.class, "START"));
            add(new BaseNodeInformation(52, ReplyNodeDataDO.class, "REPLY"));
            add(new BaseNodeInformation(55, SubDiagramNodeDataDO.class, "SUBDIAGRAM"));
            add(new BaseNodeInformation(53, SelectNodeDataDO.class, "FILTER (deprecated)"));
            add(new BaseNodeInformation(56, CellNodeDataDO.class, "IBCELL"));
            add(new BaseNodeInformation(58, ProcessNodeDataDO.class, "PROCESS"));
            add(new BaseNodeInformation(59, ProcessNodeDataDO.class, "SCORE"));
            add(new BaseNodeInformation(64, ProcessNodeDataDO.class, "RULESGROUP"));
            add(new BaseNodeInformation(54, SplitNodeDataDO.class, "BRANCH"));
            add(new BaseNodeInformation(57, MultiSelectNodeDataDO.class, "FILTER (6.1)"));
            add(new BaseNodeInformation(100, null, "CUSTOM"));
            add(new BaseNodeInformation(60, CHandRHNodeDataDO.class, "UPDATECH"));
            add(new BaseNodeInformation(61, CHandRHNodeDataDO.class, "UPDATERH"));
            add(new BaseNodeInformation(62, CrossTableNodeDataDO.class, "CROSSTABLE"));
            add(new BaseNodeInformation(65, AddStagedTreatmentsNodeDataDO.class,
                                        "ADDSTAGEDTREATMENTS"));
            add(new BaseNodeInformation(66, RemoveStagedTreatmentsNodeDataDO.class,
                                        "REMOVESTAGEDTREATMENTS"));
            add(new BaseNodeInformation(67, AssignmentNodeDataDO.class, "ASSIGNMENT"));
        }

        private void add(BaseNodeInformation bni)
        {
            put(bni.getNodeType(), bni);
        }
    };

    /**
     * This method instantiates a set of CINodes based on the NodeDOs and NodeDataDOs from a flow DO.
     * <p>
     * Duplicate node names are renamed before the CINodes are created and attached to the flow.
     * <p>
     * <b>Note:</b> No copies of the <code>NodeDataDO</code>s passed in are made. As such, care should be taken to avoid
     * using the nodeList that was passed to this method again.
     *
     * @param nodeList
     *            {@link List} of NodeDO objects, each optionally followed by its NodeDataDO
     * @param flowDO
     *            the FlowDO whose nodes this is to be placed in
     * @param ciFlow
     *            the CIFlow in question
     * @param manf
     *            an instance of CINodeFactory to get nodes from.
     * @param openAsReadOnly
     *            is this flow view only?
     * @param flowValidator
     *            {@link FlowValidator} used to report problems with single nodes
     * @throws ApplicationException
     *             If the nodes couldn't be created for some reason
     */
    private void makeCINodesFromDOs(final List nodeList, final FlowDO flowDO, final CIFlow ciFlow,
                                    final CINodeFactory manf, final boolean openAsReadOnly,
                                    final FlowValidator flowValidator) throws ApplicationException
    {
        // The size is read once. The list must not change while the loop runs.
        int size = nodeList.size();
        StopWatch watch;

        watch = new StopWatch();
        watch.start();

        List<CreateNodeInformation> nodesToInstantiate = new ArrayList<>(size);

        for (int i = 0; i < size; i++)
        {
            int intNodeType = 0;
            String nodeID = null;
            NodeDO nodeDO = null;
            NodeDataDO nodeDataDO = null;

            try
            {
                Object obj = nodeList.get(i);
                // Null elements are skipped without any report.
                if (null != obj)
                {
                    // all objects should be NodeDOs, each optionally followed by a NodeDataDO; the cast is forced.
                    nodeDO = (NodeDO) obj;

                    // Each NodeDO may be followed by its NodeDataDO. When the next element is a
                    // NodeDataDO it is taken as this node's data and i is advanced so the loop
                    // doesn't visit it again. A NodeDO at the end of the list, or one followed by
                    // another NodeDO, gets null data.
                    if (i + 1 < size)
                    {
                        obj = nodeList.get(i + 1);
                        nodeDataDO = null;

                        // this next is optional, so avoid Class cast exceptions in here.
                        if (obj instanceof NodeDataDO)
                        {
                            nodeDataDO = (NodeDataDO) obj;
                            i++;
                        }
                    }

                    intNodeType = nodeDO.getNodeType();
                    nodeID = nodeDO.getId();

                    BaseNodeInformation ni = NodeInformation.get(intNodeType);

                    // This exception doesn't leave the method. The catch below reports it and the
                    // loop moves on, so a node of unknown type is dropped and the rest of the flow
                    // still loads.
                    if (null == ni)
                    {
                        String message = "In IOManager:loadFlow - UNKNOWN nodeType = ?? (" + intNodeType + ")";
                        getLog().error(message);
                        throw new ApplicationException(message);
                    }

                    // Class.cast throws ClassCastException when the data is of the wrong type for
                    // this node type. It accepts null, so a NodeDO without data passes. A null
                    // dataClass (types 1002, 1004 and 100) accepts any data.
                    ni.assertCorrectClass(nodeDataDO);

                    nodesToInstantiate.add(new CreateNodeInformation(ni, nodeDataDO, nodeDO));
                }
            }
            catch (Exception e)
            {
                // Only a failure while reporting stops the load. An ApplicationException is
                // rethrown as it is and anything else is wrapped. A failed node is otherwise never
                // added to nodesToInstantiate.
                try
                {
                    String insert1 = null;
                    String insert2 = null;

                    // When the NodeDO cast itself fails, nodeDO is still null, so both inserts
                    // stay null and are appended as the text "null".
                    if (null != nodeDO)
                    {
                        insert1 = nodeDO.getNodeName();
                    }

                    if (null != nodeDO)
                    {
                        insert2 = flowDO.getId();
                    }

                    StringBuilder builder = new StringBuilder(512);
                    builder.append("Problem loading node from transformation step ").append(insert1)
                           .append(" for flow ").append(insert2).append(", intNodeType=").append(intNodeType)
                           .append(", nodeID=").append(nodeID).append(", continuing with other nodes.");
                    if (null == flowValidator)
                    {
                        getLog().error("Flow validator null when trying to report problem.  Logging instead.");
                        getLog().error(builder.toString(), e);
                    }
                    else
                    {
                        flowValidator.reportProblem(builder.toString(), e);
                    }
                }
                catch (Exception e1)
                {
                    getLog().error(e1.getMessage());
                    if (e1 instanceof ApplicationException)
                    {
                        throw (ApplicationException) e1;
                    }
                    throw new ApplicationException("Exception while reporting problem in node.", e1);
                }
            }
        }

        // The stopwatch runs regardless, but split times are taken and logged only when debug
        // logging is on.
        if (getLog().isDebugEnabled())
        {
            watch.split();
            getLog().debug("Time creating nodesToInstantiate: " + watch.toSplitString());
        }

        // Output nodes may be listed before their source nodes, so sort by depth in the node graph before creating
        Collections.sort(nodesToInstantiate,
                         new TreeDepthComparator(nodesToInstantiate, TreeDepthComparator.HandleUnknown.UNKNOWN_LAST));

        if (getLog().isDebugEnabled())
        {
            watch.split();
            getLog().debug("Time sorting nodesToInstantiate: " + watch.toSplitString());
        }

        //
        // Prevent node name collisions: collect the nodes whose name is already used by another node, then rename
        // them as nodeName(1), nodeName(2), ...
        //
        List<CreateNodeInformation> nodesToFix = new ArrayList<>();
        // This is filled with every distinct original name before any renaming starts. A generated
        // name therefore never collides with a name that appears later in the list. For example,
        // if another node is already named "A(1)", a second "A" becomes "A(2)".
        Set<String> usedNodeNames = new HashSet<>();
        for (CreateNodeInformation ini : nodesToInstantiate)
        {
            BaseNodeInformation bni = ini.getBaseNodeInformation();

            // skip head nodes
            if (bni.getNodeType() == 1002)
            {
                continue;
            }

            // get the node name; make sure it's not null
            String nodeName = ini.getNodeName();
            if (null == nodeName)
            {
                continue;
            }

            // The sort has already run, so the first node in depth order keeps the shared name and
            // every later one is queued for renaming.
            if (usedNodeNames.contains(nodeName))
            {
                nodesToFix.add(ini);
            }
            else
            {
                usedNodeNames.add(nodeName);
            }
        }

        if (!nodesToFix.isEmpty())
        {
            Set<String> loggedNames = new HashSet<>();
            StringBuilder builder = new StringBuilder(128);

            for (CreateNodeInformation ini : nodesToFix)
            {
                String nodeName = ini.getNodeName();
                if (!loggedNames.contains(nodeName))
                {
                    loggedNames.add(nodeName);
                    getLog().warn("The node name " + nodeName
                                  + " is shared by multiple nodes.  Conflicting nodes will be renamed.");
                }

                builder.setLength(0);
                builder.append(nodeName).append('(');
                int resetLen = builder.length();

                int i = 1;

                // Worked example for three nodes named "A": the first keeps "A", the second
                // becomes "A(1)", and the third tries "A(1)", finds it taken, and becomes "A(2)".
                // The builder is cut back to "A(" before each try.
                while (usedNodeNames.contains(nodeName))
                {
                    // This throw is outside the per-node try block, so running out of suffixes
                    // fails the whole load instead of skipping one node.
                    if (i > 10000)
                    {
                        throw new ApplicationException("Unable to create a unique node name after 10000 tries.  Giving up.");
                    }
                    builder.setLength(resetLen);
                    builder.append(i).append(')');
                    nodeName = builder.toString();
                    i++;
                }
                usedNodeNames.add(nodeName);
                // The name is written into both the NodeDO and the NodeDataDO from the caller's
                // list. The list is changed in place.
                ini.setNodeName(nodeName);
            }
        }

        for (CreateNodeInformation ini : nodesToInstantiate)
        {
            BaseNodeInformation bni = ini.getBaseNodeInformation();

            // The unique ID prefers the NodeDataDO's ID, falls back to the NodeDO's ID, and is ""
            // when neither is set. The same ID is then used to look the new node up.
            createOneCINode(manf, bni.getNodeType(), bni.getNodeTextForLogging(), ciFlow, ini.getUniqueID(),
                            ini.getCode(), ini.getNodeDO(), ini.getNodeDataDO());

            // set the CIFlow in each node
            CINode ciNode = ciFlow.getNodeReference(ini.getUniqueID());
            // A node that createOneCINode did not register is left without its flow, with no error
            // raised.
            if (null != ciNode)
            {
                ciNode.setCIFlow(ciFlow);
            }
        }

        if (getLog().isDebugEnabled())
        {
            watch.split();
            getLog().debug("Time creating nodes: " + watch.toSplitString());
        }

        watch.stop();
    }
}
