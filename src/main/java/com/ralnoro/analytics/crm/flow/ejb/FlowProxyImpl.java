/*
 * Serves client editing requests on an open flow diagram by running them against the flow's
 * FlowInterface. Nearly every public method wraps its work in a FlowRunnable or FlowCallable and
 * passes it to runFIFO. runFIFO looks the flow up by id, checks the campaign's active session and
 * hands the job to runDRQ, returning the token it gives back. Inside each job, client VO types are
 * turned into DO types, handed to the flow, and the resulting DOs are turned back into VOs, with
 * toNodeDataVO adding warnings, prompt loader ids and counts. State shared across calls lives in
 * session attributes: the live counts map, the cached test case results, one standard reply copy
 * per flow and the execution key held while executeNode runs. Diagram reads are sorted by a stored
 * z-order, falling back to a breadth-first order from the root node.
 */
package com.ralnoro.analytics.crm.flow.ejb;

import com.ralnoro.analytics.crm.client.BaseVO;
import com.ralnoro.analytics.crm.client.CIID;
import com.ralnoro.analytics.crm.client.CIIDVO;
import com.ralnoro.analytics.crm.client.CINodeGroupID;
import com.ralnoro.analytics.crm.client.CINodeGroupIDVO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.client.CINodeIDVO;
import com.ralnoro.analytics.crm.client.ResourceHelper;
import com.ralnoro.analytics.crm.client.UUID;
import com.ralnoro.analytics.crm.cm.InboundAssetsProxyImpl;
import com.ralnoro.analytics.crm.cm.client.CampaignDO;
import com.ralnoro.analytics.crm.cm.client.CampaignInterface;
import com.ralnoro.analytics.crm.cm.client.ChannelDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationVO;
import com.ralnoro.analytics.crm.cm.client.DiagramDocumentVO;
import com.ralnoro.analytics.crm.cm.client.ExternalTableRefDO;
import com.ralnoro.analytics.crm.cm.client.ExternalTableRefVO;
import com.ralnoro.analytics.crm.cm.client.FieldInfoDO;
import com.ralnoro.analytics.crm.cm.client.ReplyDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ReportExportConciseInfoDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemVO;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorDO;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorResultsDO;
import com.ralnoro.analytics.crm.cm.client.StatisticalCalculatorVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentAssignmentVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentDO;
import com.ralnoro.analytics.crm.cm.client.TreatmentPackageVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentPackagesVO;
import com.ralnoro.analytics.crm.cm.client.TreatmentVO;
import com.ralnoro.analytics.crm.cm.ejb.CampaignProxyImpl;
import com.ralnoro.analytics.crm.cm.ejb.util.AsyncResultHandler;
import com.ralnoro.analytics.crm.cm.ejb.util.CallableWithInstance;
import com.ralnoro.analytics.crm.cm.ejb.util.CampaignProxyHelper;
import com.ralnoro.analytics.crm.cm.ejb.util.ExecutionFlexAsyncResultHandler;
import com.ralnoro.analytics.crm.cm.ejb.util.RunnableWithInstance;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemVO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternVO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoBriefVO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoVO;
import com.ralnoro.analytics.crm.ejb.BaseProxyImpl;
import com.ralnoro.analytics.crm.ejb.ProxyContext;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.ProblemReportVO;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.FlowUtility;
import com.ralnoro.analytics.crm.flow.client.AnnoUtils;
import com.ralnoro.analytics.crm.flow.client.CodeNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.CopySet;
import com.ralnoro.analytics.crm.flow.client.CopySetVO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.FlowDetailsVO;
import com.ralnoro.analytics.crm.flow.client.FlowInterface;
import com.ralnoro.analytics.crm.flow.client.FlowProxy;
import com.ralnoro.analytics.crm.flow.client.GroupOutputsVO;
import com.ralnoro.analytics.crm.flow.client.HistogramValueVO;
import com.ralnoro.analytics.crm.flow.client.LinkNodeDataVO;
import com.ralnoro.analytics.crm.flow.client.LinkedNodeDO;
import com.ralnoro.analytics.crm.flow.client.LinkedNodeVO;
import com.ralnoro.analytics.crm.flow.client.MAProcessNodeDataVO;
import com.ralnoro.analytics.crm.flow.client.MAProcessNodeInputNodeLineItemVO;
import com.ralnoro.analytics.crm.flow.client.NodeConciseInfoDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataVO;
import com.ralnoro.analytics.crm.flow.client.NodeGroupDO;
import com.ralnoro.analytics.crm.flow.client.NodeGroupVO;
import com.ralnoro.analytics.crm.flow.client.NodeLinkVO;
import com.ralnoro.analytics.crm.flow.client.NodeLocationVO;
import com.ralnoro.analytics.crm.flow.client.NodeVO;
import com.ralnoro.analytics.crm.flow.client.NoteDO;
import com.ralnoro.analytics.crm.flow.client.NoteVO;
import com.ralnoro.analytics.crm.flow.client.PasteResults;
import com.ralnoro.analytics.crm.flow.client.ReportLinkNodeDataVO;
import com.ralnoro.analytics.crm.flow.client.SelectCriteriaVO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataVO;
import com.ralnoro.analytics.crm.flow.client.SelectNodeSelectCriteriaVO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.StoredProcDetailDO;
import com.ralnoro.analytics.crm.flow.inbound.EventFilterFactory;
import com.ralnoro.analytics.crm.flow.inbound.ProcessFilterFactory;
import com.ralnoro.analytics.crm.flow.inbound.client.AddStagedTreatmentsNodeDataVO;
import com.ralnoro.analytics.crm.flow.inbound.client.BatchProcessDO;
import com.ralnoro.analytics.crm.flow.inbound.client.BatchProcessVO;
import com.ralnoro.analytics.crm.flow.inbound.client.CHandRHNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataGridColumnDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataGridColumnVO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataGridDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataGridRowDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataGridRowVO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataGridVO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextDO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternContextVO;
import com.ralnoro.analytics.crm.flow.inbound.client.DataPatternFilterDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventConciseVO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.EventReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ExternalTestCasesDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ExternalTestCasesVO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableVO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueDO;
import com.ralnoro.analytics.crm.flow.inbound.client.IBVariableValueVO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.ReplyNodeDataVO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StandardReplyVO;
import com.ralnoro.analytics.crm.flow.inbound.client.StartNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.StartNodeDataVO;
import com.ralnoro.analytics.crm.flow.inbound.client.SubDiagramNodeDataDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestBatchJobDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestBatchJobVO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseNodeResultsDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseResultsDO;
import com.ralnoro.analytics.crm.flow.inbound.client.TestCaseVO;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.client.FolderVO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.persistence.client.DefaultNodeDefinitions;
import com.ralnoro.analytics.crm.persistence.client.PersistenceSessionDO;
import com.ralnoro.analytics.crm.persistencemanagers.CellNodePersistenceManager;
import com.ralnoro.analytics.crm.security.CapabilityHelper;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.task.client.AsyncProxyTokenVO;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.client.CINameValidator;
import com.ralnoro.analytics.crm.util.client.CINameValidatorImpl;
import com.ralnoro.analytics.crm.util.client.PromptHelper;
import com.ralnoro.ci.services.common.ServiceContext;
import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.prompts.PromptLoaderDelegate;
import com.ralnoro.ci.services.common.prompts.PromptLoaderInterface;
import com.ralnoro.ci.services.common.util.DateUtil;
import com.ralnoro.ci.services.common.util.StopWatches;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.prompts.PromptValuesInterface;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.Predicate;
import org.apache.commons.lang.StringUtils;

/**
 * Session bean implementation class FlowProxyImpl
 * 
 */
public class FlowProxyImpl extends BaseProxyImpl implements FlowProxy
{

  /**
   * Internal codes for the refresh kinds accepted by refreshNodeData. refreshTypeMap at the bottom
   * maps the strings a client sends onto these codes, and refreshNodeData compares and switches on
   * the result. The values only need to differ from each other, because nothing outside this class
   * sees them: the map is private and the codes are never returned.
   */
  private static final short REFRESH_COUNTS = 0;
  private static final short REFRESH_LINK_TARGET = 1;
  private static final short REFRESH_SPLIT_TYPE_CHANGE = 2;
  private static final short REFRESH_COMM_DEF_CHANGE = 3;
  private static final short REFRESH_REPLY_DEF_CHANGE = 4;
  private static final short REFRESH_SUBJECT_CHANGE = 5;
  private static final short REFRESH_PROCESS_CHANGE = 6;
  private static final short REFRESH_SUBDIAGRAM_CHANGE = 7;
  private static final short REFRESH_START_EVENT_CHANGE = 8;
  private static final short REFRESH_SPLIT_DATA_ITEM_CHANGE = 9;
  private static final short REFRESH_CROSS_TABLE_COLUMN_CHANGE = 10;
  private static final short REFRESH_CROSS_TABLE_ROW_CHANGE = 11;
  private static final short REFRESH_CROSS_TABLE_OUTPUT_CHANGE = 12;
  private static final short REFRESH_SPLIT_PRIORITY_CHANGE = 13;
  private static final short REFRESH_EXPORT_PREVIEW = 14;

  /**
   * addLinks
   * 
   * @param links
   * @return AsyncProxyTokenVO
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO addLinks(final String flowId, final List<NodeLinkVO> links) throws CIException
  {
    // The link list is captured by the anonymous runnable and read when the callback runs, which
    // may be after this method returns. The caller gets only the token back, with no result value
    // beyond it.
    return runFIFO("addLinks", flowId, new FlowRunnable() {
      @Override
      public void run(FlowInterface ciFlow) throws RemoteException, ApplicationException
      {
        ciFlow.addLinks(links);
      }
    });
  }

  /**
   * removeDiagramObjects
   * 
   * @param objects
   * @param force
   *          - if true then removal will be done even if there are warnings.
   *          If false and there are warnings then they will be returned.
   * @return ProblemReportVO - multiple warnings or errors.
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO removeDiagramObjects(final String flowId, final List<? extends BaseVO> objects, final boolean force) throws CIException
  {
    // Without force, the flow is asked for warnings first. If any are reported, they come back as
    // a ProblemReportVO and nothing is removed. With force, or when the flow reports nothing, the
    // objects are removed and null is returned, so a null result means the removal went through.
    return runFIFO("removeDiagramObjects", flowId, new FlowCallable<ProblemReportVO>() {
      @Override
      public ProblemReportVO call(FlowInterface flow) throws Exception
      {
        ProblemReportVO result = null;
        if (!force)
        {
          ProblemReport pr = flow.getWarningsForRemovalOfDiagramObjects(objects);
          if (ProblemReport.hasProblems(pr))
          {
            Locale locale = LocaleHolder.get();
            ResourceHelper helper = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
            // The report header is chosen by count: exactly one object uses the singular resource
            // key, and any other size, zero included, uses the plural one.
            if (objects.size() == 1)
            {
              result = pr.toProblemReportVO(locale, helper.getResource("removingObjectReportedProblems.txt"));
            }
            else
            {
              result = pr.toProblemReportVO(locale, helper.getResource("removingObjectsReportedProblems.txt"));
            }
            return result;
          }
        }
        flow.removeDiagramObjects(objects);
        return result;
      }
    });
  }

  @Override
  public AsyncProxyTokenVO updateTables(final String flowId, final List<String> tables) throws ApplicationException
  {
    // The table name list is handed unchanged to the flow's updateTables. The job returns nothing
    // beyond the token.
    return runFIFO("deleteTables", flowId, new FlowRunnable() {
      @Override
      public void run(FlowInterface ciFlow) throws ApplicationException, RemoteException
      {
        ciFlow.updateTables(tables);
      }
    });
  }

  @Override
  public AsyncProxyTokenVO deleteTables(final String flowId, final List<String> tables) throws ApplicationException
  {
    // The table name list is handed unchanged to the flow's deleteTables. As with updateTables, no
    // result value is produced.
    return runFIFO("deleteTables", flowId, new FlowRunnable() {
      @Override
      public void run(FlowInterface ciFlow) throws ApplicationException, RemoteException
      {
        ciFlow.deleteTables(tables);
      }
    });
  }

  /**
   * redirectLinks
   * 
   * @param oldLinks
   * @param newLinks
   * @return AsyncProxyTokenVO
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO redirectLinks(final String flowId, final List<NodeLinkVO> oldLinks, final List<NodeLinkVO> newLinks) throws CIException
  {
    // The old and new link lists are passed together in one flow call, so the flow receives both
    // sides of the redirection at once rather than as separate remove and add steps.
    return runFIFO("redirectLinks", flowId, new FlowRunnable() {
      @Override
      public void run(FlowInterface ciFlow) throws ApplicationException, RemoteException
      {
        ciFlow.redirectLinks(oldLinks, newLinks);
      }
    });
  }

  /**
   * closeFlow
   * 
   * @return AsyncProxyTokenVO
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO closeFlow(final String flowId) throws CIException
  {
    // The flow is closed first and only then removed from getFlowMap. If closeFlow throws, the map
    // entry stays in place, so the id still maps to this flow there.
    return runFIFO("closeFlow", flowId, new FlowRunnable() {
      @Override
      public void run(FlowInterface ciFlow) throws Exception
      {
        ciFlow.closeFlow();
        getFlowMap().remove(flowId);
      }
    });
  }

  /**
   * createAndAddNode
   * 
   * @param nodeDefId
   * @param x
   * @param y
   * @return AsyncProxyTokenVO
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO createAndAddNode(final String flowId, final String nodeDefId, final Integer x, final Integer y) throws CIException
  {
    // The node is created at the given coordinates from its definition id, and the DO the flow
    // hands back is converted straight into the returned NodeVO.
    return runFIFO("createAndAddnode", flowId, new FlowCallable<NodeVO>() {
      @Override
      public NodeVO call(FlowInterface ciFlow) throws Exception
      {
        NodeDO nodeDO = ciFlow.createAndAddNode(nodeDefId, x, y);
        return nodeDO.toNodeVO();
      }
    });
  }

  /**
   * getNode
   * 
   * @param nodeId
   * @return AsyncProxyTokenVO
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO getNode(final String flowId, final String nodeId) throws CIException
  {
    return runFIFO("getNode", flowId, new FlowCallable<NodeVO>() {
      @Override
      public NodeVO call(FlowInterface ciFlow) throws Exception
      {
        // FlowContext.begin and end bracket the flow access in try/finally, so end runs even when
        // getNode or the conversion throws. Every other use of FlowContext in this class follows
        // the same pairing.
        try
        {
          FlowContext.begin();
          NodeDO nodeDO = ciFlow.getNode(nodeId);
          return nodeDO.toNodeVO();
        }
        finally
        {
          FlowContext.end();
        }
      }
    });
  }

  /**
   * getLinkedNode
   * 
   * @param nodeId
   * @return AsyncProxyTokenVO
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO getLinkedNode(final String flowId, final String nodeId) throws CIException
  {
    return runFIFO("getLinkedNode", flowId, new FlowCallable<LinkedNodeVO>() {
      @Override
      public LinkedNodeVO call(FlowInterface ciFlow)
          throws Exception
      {
        LinkedNodeDO linkedNodeDO =
            ciFlow.getLinkedNode(nodeId);
        // A null linked node from the flow becomes a null result instead of failing in the
        // conversion.
        return null == linkedNodeDO ?
            null : linkedNodeDO.toLinkedNodeVO();
      }
    });
  }

  /**
   * getNodeData
   * 
   * @param nodeId
   * @return AsyncProxyTokenVO
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO getNodeData(final String flowId, final String nodeId) throws CIException
  {
    return runFIFO("getNodeData", flowId, new FlowCallable<NodeDataVO>() {
      @Override
      public NodeDataVO call(FlowInterface ciFlow) throws Exception
      {
        try
        {
          FlowContext.begin();
          NodeDataVO nodeDataVO = null;
          // Both the data and the node are fetched. The node supplies the type checked below and
          // the attributes that toNodeDataVO copies onto the result.
          NodeDataDO nodeDataDO = ciFlow.getNodeData(nodeId);
          NodeDO nodeDO = ciFlow.getNode(nodeId);
          // split node
          if (nodeDO.getNodeType() == 7)
          {
            // The cast relies on a node of type 7 carrying SplitNodeDataDO data.
            SplitNodeDataDO splitNodeDataDO = (SplitNodeDataDO)nodeDataDO;
            // a split on a previous cluster node cannot be edited
            if ("previousNode".equals(splitNodeDataDO.getSplitType()) &&
                null != splitNodeDataDO.getSplitOnNodeDataDO()
                && splitNodeDataDO.getSplitOnNodeDataDO().getNodeType() == 2)
            {
              // Only a split whose split type is previousNode and whose split-on node has type 2
              // is refused. Any other split, including one whose split-on data is null, is
              // returned normally.
              throw new UserException(ErrorCode.CANNOT_MODIFY_SPLIT_ON_PREVIOUS_CLUSTER_NODE);
            }
          }
          // For type 100, the flow adds identifier assignments to the node data before it is
          // converted, so the conversion below sees whatever the flow adds.
          if (nodeDO.getNodeType() == 100)
          {
            ciFlow.addIdentifierAssignments(nodeDataDO);
          }
          nodeDataVO = toNodeDataVO(ciFlow, nodeDO, nodeDataDO);
          return nodeDataVO;
        }
        finally
        {
          FlowContext.end();
        }
      }
    });
  }

  /**
   * getDiagramModel - returns the diagram items of the flow sorted by their z-order.
   */
  @Override
  public AsyncProxyTokenVO getDiagramModel(final String flowId) throws CIException
  {
    return runFIFO("getDiagramModel", flowId, new FlowCallable<List>() {
      @Override
      public List call(FlowInterface ciFlow) throws Exception
      {
        // Timing is logged only at debug level. The stopwatch is restarted after each log line, so
        // the build, default-order and sort phases are timed separately.
        Log l = getLogWithSid();
        StopWatches.CIStopWatch sw = StopWatches.createAndStart();
        LinkedNodeDO root = ciFlow.getRootNode();
        // Document details are left out (false), so the annotation xml and flow details are not
        // placed at the front of this list and only diagram items are sorted.
        List model = MAUtil.nonNullList(getDiagramModelFromFlowInterface(ciFlow, root, false));
        if (l.isDebugEnabled())
        {
          sw.stop();
          l.debug("getDiagramModel: Time taken to getDiagramModel: " + sw.toString());
          sw = StopWatches.createAndStart();
        }
        // A stored z-order written by updateDiagramZOrder is used when present. A default order is
        // computed only when the stored list comes back empty.
        List<String> idList = MAUtil.nonNullList(ciFlow.getFlowDOBrief().getZOrderIdList());
        if (idList.isEmpty())
        {
          idList = getDefaultDiagramOrderFromFlowInterface(ciFlow, root);
          if (l.isDebugEnabled())
          {
            sw.stop();
            l.debug("getDiagramModel: Time taken to getDefaultDiagramOrder: " + sw.toString());
            sw = StopWatches.createAndStart();
          }
        }
        // Collections.sort is stable, so items that share an index, such as every item missing
        // from idList, keep their order from the model. Example: idList [B, A] and model [A, note
        // N, B] with N unlisted gives indexes A=1, N=2, B=0 and the sorted list [B, A, N].
        Collections.sort(model, new ZOrderComparator(idList));
        if (l.isDebugEnabled())
        {
          sw.stop();
          l.debug("getDiagramModel: Time taken to sort " + model.size() + " items with " + idList.size() + " sort entries: " + sw.toString());
        }
        return model;
      }

    });
  }

  /**
   * getDiagramDocumentVO
   * Builds a DiagramDocumentVO from a diagram model whose first two entries are the annotation xml and the
   * flow details; the remaining entries become the diagram model.
   * 
   * @param diagramModel
   * @return DiagramDocumentVO
   */
  public static DiagramDocumentVO getDiagramDocumentVO(List diagramModel)
  {
    DiagramDocumentVO diagramDocumentVO = new DiagramDocumentVO();
    // Each remove shifts the list, so both reads take index 0. The list must come from
    // getDiagramModelFromFlowInterface with includeDocumentDetails true, or these casts fail with
    // ClassCastException.
    diagramDocumentVO.annotationsXml = (String)diagramModel.remove(0);
    diagramDocumentVO.flowDetails = (FlowDetailsVO)diagramModel.remove(0);
    // The caller's list, now without its first two entries, is stored itself rather than copied,
    // so later changes to that list show in the VO.
    diagramDocumentVO.diagramModel = diagramModel;
    return diagramDocumentVO;
  }

  /**
   * Builds a breadth-first order of node ids from the root, then appends every note id and then
   * every node group id. Example: root A with outputs B and C, and B with outputs C and D, gives
   * A, B, C, D. C is listed once because seenNodes already holds it when B is expanded. A null
   * root argument is replaced by the flow's root node.
   */
  @NonNull private static List<String> getDefaultDiagramOrderFromFlowInterface(FlowInterface flow, LinkedNodeDO rootDO) throws Exception
  {
    if (null == rootDO)
    {
      rootDO = flow.getRootNode();
    }
    Queue<LinkedNodeDO> queue = new LinkedList<LinkedNodeDO>();
    // TreeSet.add returns false for an id already seen. A node reachable along several paths is
    // therefore queued only once, and a cycle in the links cannot loop forever.
    Set<String> seenNodes = new TreeSet<String>();
    List<String> returnList = new LinkedList<String>();
    queue.add(rootDO);
    seenNodes.add(rootDO.getId());
    while (!queue.isEmpty())
    {
      // Grab item from queue and add it to result list
      LinkedNodeDO curDO = queue.poll();
      returnList.add(curDO.getId());

      // find all children and make sure they get added to queue if we haven't
      // seen them yet
      List<LinkedNodeDO> outputNodes = MAUtil.nonNullList(curDO.getOutputNodes());
      for (LinkedNodeDO childDO : outputNodes)
      {
        // Null entries in a node's output list are skipped and never reach the queue.
        if (null != childDO)
        {
          if (seenNodes.add(childDO.getId()))
          {
            queue.add(childDO);
          }
        }
      }
    }
    // now add notes and groups on the very bottom (so they will always be on top)
    List<NoteDO> notes = MAUtil.nonNullList(flow.getAllNotes());
    for (NoteDO note : notes)
    {
      returnList.add(note.getId());
    }
    List<NodeGroupDO> nodeGroups = MAUtil.nonNullList(flow.getNodeGroups());
    for (NodeGroupDO group : nodeGroups)
    {
      returnList.add(group.getId());
    }
    return returnList;
  }

  /**
   * Collects diagram items in model order. When requested, the annotation xml and flow details
   * come first. Next comes whatever the root DO's getDiagramModel adds to result, then one NoteVO
   * per note and one NodeGroupVO per group. A fresh HashSet is handed in on every call, so no seen
   * state carries over between calls. The list is raw because it can mix a String, a FlowDetailsVO
   * and diagram VOs.
   */
  public static List getDiagramModelFromFlowInterface(FlowInterface flow, LinkedNodeDO root, boolean includeDocumentDetails) throws Exception
  {
    List result = new ArrayList();
    // The order of these two adds is what getDiagramDocumentVO reads back: index 0 holds the
    // annotation xml and index 1 the flow details.
    if (includeDocumentDetails)
    {
      result.add(flow.getAnnotationXmlForFlex());
      result.add(getFlowDetailsSync(flow));
    }
    if (null == root)
    {
      root = flow.getRootNode();
    }
    root.getDiagramModel(result, new HashSet<String>());

    List<NoteDO> notes = flow.getAllNotes();

    for (NoteDO note : notes)
    {
      NoteVO nvo = note.toNoteVO();
      result.add(nvo);
    }

    List<NodeGroupDO> nodeGroups = flow.getNodeGroups();
    for (NodeGroupDO group : nodeGroups)
    {
      result.add(group.toNodeGroupVO());
    }
    return result;
  }

  /**
   * Re-derives a node's data after the user changes one aspect of it, with refreshType naming that
   * aspect. Comm definition changes and the six cross table and split kinds return early.
   * Otherwise the incoming VO is prepared and applied to the node through updateNodeDataDO. A
   * second switch then refreshes the resulting DO per kind, and the DO is converted back with
   * toNodeDataVO.
   */
  @Override
  public AsyncProxyTokenVO refreshNodeData(final String flowId, final NodeDataVO nodeData, final String refreshType) throws CIException
  {
    return runFIFO("refreshNodeData", flowId, new FlowCallable<NodeDataVO>() {
      @Override
      public NodeDataVO call(FlowInterface flow) throws Exception
      {
        NodeDataVO nodeDataVO = null;
        NodeDataDO nodeDataDO = null;
        // An unknown refreshType gives null from refreshTypeMap. Unboxing that null into a short
        // throws NullPointerException before any work is done.
        final short refreshTypeShort = refreshTypeMap.get(refreshType);
        // Starts as an empty list, so restoreErrorValues gets a non-null old list unless the start
        // event case below replaces it with the event's own reply variables.
        List<IBVariableVO> replyVars = new ArrayList<IBVariableVO>();
        if (REFRESH_COMM_DEF_CHANGE == refreshTypeShort)
        {
          CommunicationVO commVO = (CommunicationVO)nodeData;
          CommunicationDefinitionDO defDO = null;
          // The VO is applied to the node before the definition is loaded, so setCommDef works on
          // the updated DO. When the VO has no definitionId, the update still happens but null is
          // returned.
          nodeDataDO = flow.updateNodeDataDO(getSID(), nodeData);
          if (commVO.definitionId != null)
          {
            // The definition is loaded fresh from the config bean and set on the node. The
            // returned VO is flagged definitionUpdated and, when the definition has prompt values,
            // gets a loader id for them.
            defDO = WebAppContext.getMAConfigBean().loadCommunicationDefinition(getSID(), commVO.definitionId, true);
            nodeDataVO = flow.setCommDef(commVO.id, defDO, (CommunicationDO)nodeDataDO);
            ((CommunicationVO)nodeDataVO).definitionUpdated = true;
            if (defDO.getPromptValues() != null)
            {
              ((CommunicationVO)nodeDataVO).promptLoaderId = toPromptLoaderID(defDO.getPromptValues());
            }
          }
          return nodeDataVO;
        }
        // These six kinds hand the raw VO and the refresh type string to the flow, which returns
        // the refreshed VO. No updateNodeDataDO call happens on this path, and the FlowContext
        // bracket below is never entered.
        if (REFRESH_CROSS_TABLE_COLUMN_CHANGE == refreshTypeShort ||
            REFRESH_CROSS_TABLE_OUTPUT_CHANGE == refreshTypeShort ||
            REFRESH_CROSS_TABLE_ROW_CHANGE == refreshTypeShort ||
            REFRESH_SPLIT_TYPE_CHANGE == refreshTypeShort ||
            REFRESH_SPLIT_DATA_ITEM_CHANGE == refreshTypeShort ||
            REFRESH_SPLIT_PRIORITY_CHANGE == refreshTypeShort)
        {
          // cross table and split refreshes are handled by the flow
          nodeDataVO = flow.refreshNodeData(nodeData, refreshType);
          return nodeDataVO;
        }

        // prepare the client data before it is applied to the node
        switch (refreshTypeShort)
        {
          // The flag is set on the VO before it is applied below, so updateNodeDataDO receives it
          // as part of the node data.
          case REFRESH_REPLY_DEF_CHANGE:
            ((ReplyNodeDataVO)nodeData).refreshReplyDefinition = true;
            break;
          case REFRESH_SUBJECT_CHANGE:
            // Only node type 65 is touched here. Its VO is cast to AddStagedTreatmentsNodeDataVO,
            // and any subject variables the client sent are dropped before the update.
            if (65 == nodeData.nodeType)
            {
              AddStagedTreatmentsNodeDataVO astNodeDataVO = (AddStagedTreatmentsNodeDataVO)nodeData;
              if (null != astNodeDataVO.subjectVariables)
              {
                astNodeDataVO.subjectVariables = null;
              }
            }
            break;
          // The start node VO's event must be non-null here, because both its timeout and its
          // reply variables are written. The saved list may be null, which restoreErrorValues
          // treats as nothing to restore.
          case REFRESH_START_EVENT_CHANGE:
            // Set the timeout to default when updating the event
            ((StartNodeDataVO)nodeData).event.timeout = -1;

            // keep the old reply variables so their error values can be restored below
            replyVars = ((StartNodeDataVO)nodeData).event.replyVars;
            ((StartNodeDataVO)nodeData).event.replyVars = null;
            break;
          default:
            break;
        }

        // Every kind that reaches this point, including link target and export preview, first
        // applies the VO to the node. The second switch then works on the DO this call returns.
        try
        {
          FlowContext.begin();
          nodeDataDO = flow.updateNodeDataDO(getSID(), nodeData);
        }
        finally
        {
          FlowContext.end();
        }

        switch (refreshTypeShort)
        {
          // Stored procedure prompt values are attached before the counted refresh (true), so the
          // refresh works on a DO that already carries the prompts picked through the client's
          // loader id.
          case REFRESH_COUNTS:
            if (nodeData instanceof MAProcessNodeDataVO)
            {
              MAProcessNodeDataVO process = (MAProcessNodeDataVO)nodeData;
              CodeNodeDataDO codeNode = (CodeNodeDataDO)nodeDataDO;
              getPromptValues(codeNode, process);
            }
            nodeDataDO = flow.refreshNodeData(nodeDataDO, true);
            break;
          case REFRESH_LINK_TARGET:
            // Each inner case ends in a return or a throw, so control never falls through into the
            // REFRESH_REPLY_DEF_CHANGE case below.
            switch (nodeData.nodeType)
            {
              // link node
              case 11:
                // The target cell's concise info is read through a CellNodePersistenceManager
                // built on the session's persistence session. The result is converted at once,
                // using a freshly fetched node.
                LinkNodeDataVO linkNode = (LinkNodeDataVO)nodeData;
                PersistenceSessionDO psdo = MASessionHelper.getMASession(getSID()).getPersistenceSessionDO();
                CellNodePersistenceManager persistor = new CellNodePersistenceManager(psdo);
                NodeConciseInfoDO conciseDO = (NodeConciseInfoDO)persistor.getConciseByID(linkNode.target.nodeId);
                nodeDataDO = flow.setLinkNodeCell(nodeData.id, conciseDO);
                nodeDataVO = toNodeDataVO(flow, flow.getNode(nodeData.id), nodeDataDO);
                return nodeDataVO;
              // report link node
              case 18:
                // The report export's concise info is fetched by the target id through the report
                // export service, set on the node, and the result is converted at once.
                ReportLinkNodeDataVO reportLinkNode = (ReportLinkNodeDataVO)nodeData;
                ReportExportConciseInfoDO reportConciseDO = WebAppContext.getReportExport()
                    .getReportExportConciseInfo(getSID(), reportLinkNode.target.id);
                nodeDataDO = flow.setReportLinkNodeReportExport(nodeData.id, reportConciseDO);
                nodeDataVO = toNodeDataVO(flow, flow.getNode(nodeData.id), nodeDataDO);
                return nodeDataVO;
              default:
                // A link target refresh on any other node type fails with a RuntimeException that
                // names the node and its type.
                throw new RuntimeException(nodeData.nodeName + " must be link or report link, type: " + nodeData.nodeType);
            }
          case REFRESH_REPLY_DEF_CHANGE:
            flow.addIdentifierAssignments(nodeDataDO);
            break;
          case REFRESH_SUBJECT_CHANGE:
          case REFRESH_START_EVENT_CHANGE:
            // Node types 60 and 61 skip the refresh and have their first variable cleared below.
            // Every other type is refreshed without counts (false) and, for start nodes, gets its
            // earlier reply error values back.
            if (60 != nodeData.nodeType && 61 != nodeData.nodeType)
            {
              // Initialize the node and outputs as if we were viewing it on the canvas.
              nodeDataDO = flow.refreshNodeData(nodeDataDO, false);

              // Restore any error values
              if (nodeDataDO instanceof StartNodeDataDO)
              {
                // The saved VO reply variables are matched against the refreshed event's reply
                // variables. restoreErrorValues describes the matching rule.
                restoreErrorValues(flow, (StartNodeDataDO)nodeDataDO, replyVars, ((StartNodeDataDO)nodeDataDO).getEvent().getReplyVars());
              }
              break;
            }
            // contact and response history nodes: clear the value of the subject variable
            CHandRHNodeDataDO chnddo = (CHandRHNodeDataDO)nodeDataDO;
            List<IBVariableDO> inputVariables = chnddo.getVariables();
            // Only the first input variable is treated as the subject and cleared. A null or empty
            // list leaves the node unchanged.
            if (inputVariables != null && inputVariables.size() > 0)
            {
              IBVariableDO subjectVar = inputVariables.get(0);
              subjectVar.setValue(null);
            }
            break;
          case REFRESH_PROCESS_CHANGE:
            // Node types 59, 58, 100 and 64 get identifier assignments before the refresh. Every
            // other type is only refreshed, without counts.
            if (59 == nodeData.nodeType || 58 == nodeData.nodeType || 100 == nodeData.nodeType || 64 == nodeData.nodeType)
            {
              flow.addIdentifierAssignments(nodeDataDO);
            }
            nodeDataDO = flow.refreshNodeData(nodeDataDO, false);
            break;
          case REFRESH_SUBDIAGRAM_CHANGE:
            // a sub-diagram cannot use the same event as its parent flow
            SubDiagramNodeDataDO subDiagram = (SubDiagramNodeDataDO)nodeDataDO;
            // The check compares event ids, so it only fires when both the flow and the
            // sub-diagram have an event. A null event on either side lets the change through.
            EventDataDO event = flow.getEvent();
            if (event != null && subDiagram.getSubdiagramEvent() != null
                && event.getId().equals(subDiagram.getSubdiagramEvent().getId()))
            {
              ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale());
              List<Object> validationErrors = new ArrayList<Object>(1);
              validationErrors.add(resource.getResource("validation.subDiagram.sameEventMsg.txt"));
              // The message goes out as a one-item error list inside a CIException, with the
              // localized validation.error.txt text as the header.
              throw new CIException(resource.getResource("validation.error.txt"), validationErrors, null);
            }
            flow.addIdentifierAssignments(nodeDataDO);
            break;
          case REFRESH_EXPORT_PREVIEW:
            // Preview needs the MAPreviewExportTables capability. The assertion runs before any
            // preview flag is set, so a refused user leaves FlowContext untouched.
            CapabilityHelper.assertMACapability(
                nodeDataDO.getNodeName(),
                "MAPreviewExportTables",
                getLogWithSid(),
                getSID());
            // The dropped count is saved before the counted refresh and put back in the finally
            // block. The value the client sees is therefore the one computed before the preview
            // ran, even when the refresh throws.
            long droppedCount = nodeDataDO.getDroppedCount();
            try
            {
              FlowContext.begin();
              FlowContext.setGenPreviewExportTables(true);
              FlowContext.setPreviewingWithCounts(true);
              // The DO this call returns is not kept. The original nodeDataDO, with its restored
              // dropped count, is what gets converted below.
              flow.refreshNodeData(nodeDataDO, true);
            }
            finally
            {
              // Both preview flags are switched off before FlowContext.end, so they are cleared
              // even when the refresh throws.
              FlowContext.setGenPreviewExportTables(false);
              FlowContext.setPreviewingWithCounts(false);
              FlowContext.end();
              // restore the dropped count we calculated above
              nodeDataDO.setDroppedCount(droppedCount);
            }
            break;
          default:
            // Every code in refreshTypeMap is handled either before this switch or in it. The
            // default only fires if a new map entry is added without a matching case.
            throw new RuntimeException(refreshType);
        }

        // The node is fetched again after the refresh, so the attributes copied onto the VO
        // reflect its state after this call.
        nodeDataVO = toNodeDataVO(flow, flow.getNode(nodeData.id), nodeDataDO);
        return nodeDataVO;
      }
    });
  }

  @Override
  public AsyncProxyTokenVO getRefreshNodeConfirmationMessage(final String flowId, final NodeDataVO nodeData, final String refreshType) throws CIException
  {
    return runFIFO("getRefreshNodeConfirmationMessage", flowId, new FlowCallable<String>() {
      @Override
      public String call(FlowInterface arg) throws Exception
      {
        String confirmationMessage = null;
        return confirmationMessage;
      }
    });
  }

  /**
   * setNodeLocation
   * 
   * @param nodeId
   * @param x
   * @param y
   * @return AsyncProxyTokenVO
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO setNodeLocation(final String flowId, final String nodeId, final Integer x, final Integer y) throws CIException
  {
    // A null NodeDO from the flow becomes a null result instead of failing in toNodeVO.
    return runFIFO("setNodeLocation", flowId, new FlowCallable<NodeVO>() {
      @Override
      public NodeVO call(FlowInterface flow) throws Exception
      {
        NodeDO node = flow.setNodeLocation(nodeId, x, y);
        return null == node ?
            null : node.toNodeVO();
      }
    });
  }

  /**
   * setNodeLocations
   * 
   * @param nodes
   * @return AsyncProxyTokenVO
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO setNodeLocations(final String flowId, List<NodeLocationVO> nodes) throws CIException
  {
    final List<NodeLocationVO> nodesToUpdate = MAUtil.nonNullList(nodes); // protect against NPEs thrown by runnable

    // The callback receives the list already made non-null outside it, so a null input yields an
    // empty result list rather than an exception inside the job.
    return runFIFO("setNodeLocations", flowId, new FlowCallable<List<NodeVO>>() {
      @Override
      public List<NodeVO> call(FlowInterface flow)
          throws Exception
      {
        // The list is pre-sized to the input count. Nodes the flow does not return are left out,
        // so the result can be shorter than the request, and its positions need not line up with
        // the input.
        List<NodeVO> rList = new ArrayList<NodeVO>(nodesToUpdate.size());
        for (NodeLocationVO nlvo : nodesToUpdate)
        {
          NodeDO node = flow.setNodeLocation(nlvo.id, nlvo.x, nlvo.y);
          // only return the nodes that were updated
          if (null != node)
          {
            rList.add(node.toNodeVO());
          }
        }
        return rList;
      }
    });
  }

  /**
   * updateNodeData
   * 
   * @param nodeData
   * @param force
   *          - if true then the update is done even if there are warnings.
   * @return ProblemReportVO - the warnings if the update was not done, null otherwise
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO updateNodeData(final String flowId, final NodeDataVO nodeData, final boolean force) throws CIException
  {
    return runFIFO("updateNodeData", flowId, new FlowCallable<ProblemReportVO>() {
      @Override
      public ProblemReportVO call(FlowInterface flow) throws Exception
      {
        try
        {
          FlowContext.begin();
          ProblemReportVO result = null;
          SID sid = getSID();
          // Validation runs before the VO is applied, so if it throws, updateNodeDataDO is never
          // reached for this call.
          nodeData.validateNodeDataVO(flow);
          NodeDataDO nodeDataDO = null;
          nodeDataDO = flow.updateNodeDataDO(sid, nodeData);

          // Each branch copies prompt values that the client chose, named by a loader id, into the
          // matching DO. The casts rely on each VO kind pairing with its DO kind.
          if (nodeData instanceof MAProcessNodeDataVO)
          {
            MAProcessNodeDataVO process = (MAProcessNodeDataVO)nodeData;
            CodeNodeDataDO codeNode = (CodeNodeDataDO)nodeDataDO;
            getPromptValues(codeNode, process);
          }
          else if (nodeData instanceof CommunicationVO)
          {
            CommunicationVO commVO = (CommunicationVO)nodeData;
            CommunicationDO commDO = (CommunicationDO)nodeDataDO;
            try
            {
              if (commVO.promptLoaderId != null)
              {
                // Loaded prompt values replace the definition's user-defined fields, which are
                // cleared first. When the DO has no definition, the loaded values are not stored
                // anywhere.
                PromptValuesInterface pvi = toPromptValues(commVO.promptLoaderId);
                CommunicationDefinitionDO commDef = commDO.getCommunicationDefinition();
                if (commDef != null)
                {
                  commDef.setUserDefinedFields(null);
                  commDef.setPromptValues(pvi);
                }
              }
            }
            catch (CIException e)
            {
              // A CIException from loading the prompts is rethrown wrapped in an
              // ApplicationException.
              throw new ApplicationException(e);
            }
          }
          else if (nodeData instanceof ReplyNodeDataVO)
          {
            ReplyNodeDataVO replyVO = (ReplyNodeDataVO)nodeData;
            ReplyNodeDataDO replyDO = (ReplyNodeDataDO)nodeDataDO;
            try
            {
              if (replyVO.promptLoaderId != null)
              {
                PromptValuesInterface pvi = toPromptValues(replyVO.promptLoaderId);
                ReplyDefinitionDO replyDef = replyDO.getDefinition();
                if (replyDef != null)
                {
                  replyDef.setUserDefinedFields(null);
                  replyDef.setPromptValues(pvi);
                }
              }
            }
            catch (CIException e)
            {
              throw new ApplicationException(e);
            }
          }
          // Without force, any warning stops the update before flow.updateNode, and the report is
          // returned instead. A null result means updateNode was called.
          if (!force)
          {
            ProblemReport pr = flow.getWarningsForUpdateNodeData(nodeDataDO);
            if (ProblemReport.hasProblems(pr))
            {
              Locale locale = LocaleHolder.get();
              ResourceHelper helper = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);

              String header = "";
              // Cell and link nodes have their own header keys. Every other node type falls to the
              // default updating header.
              switch (nodeDataDO.getNodeType())
              {
                // cell node
                case 10:
                  header = helper.getResource("updatingCellNodeReportedProblems.txt");
                  break;
                // link node
                case 11:
                  header = helper.getResource("updatingLinkNodeReportedProblems.txt");
                  break;
                default:
                  header = helper.getResource("updatingNodeReportedProblems.txt");
              }
              result = pr.toProblemReportVO(locale, header);
              return result;
            }
          }
          flow.updateNode(nodeDataDO);
          return result;
        }
        finally
        {
          FlowContext.end();
        }
      }
    });
  }

  /**
   * cancelUpdateNode - cancels the pending update of the given node
   * 
   * @param flowId
   * @param nodeId
   * @return AsyncProxyTokenVO
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO cancelUpdateNode(final String flowId, final String nodeId) throws CIException
  {
    return runFIFO("cancelUpdateNode", flowId, new FlowRunnable() {
      @Override
      public void run(FlowInterface flow) throws Exception
      {
        flow.cancelUpdateNode(nodeId);
      }
    });
  }

  /**
   * Loads the prompt values the client picked for a stored procedure node and stores them on the
   * DO's stored procedure detail. It does nothing when the VO has no stored procedure detail or
   * loader id, or when the service context gives no session id. When a loader id is present, the
   * DO must have a stored procedure detail.
   */
  private void getPromptValues(CodeNodeDataDO codeNode, MAProcessNodeDataVO process)
  {
    if (process.storedProcDetail != null && process.storedProcDetail.promptLoaderId != null)
    {
      // A new PromptLoaderDelegate is built from the configuration service on each call. Nothing
      // is cached between calls.
      PromptLoaderDelegate promptLoaderDelegate = new PromptLoaderDelegate(WebAppContext.getConfigurationService());
      PromptLoaderInterface promptLoader = promptLoaderDelegate.getPromptLoader();
      String sessionId = null;
      try
      {
        sessionId = ServiceContext.get().getSessionId();
      }
      catch (Exception e)
      {
        // no session id available, prompts are not loaded
      }
      if(null != sessionId)
      {
        String promptLoaderId = process.storedProcDetail.promptLoaderId;
        PromptValuesInterface promptValues = promptLoader.getPrompts(sessionId, promptLoaderId);
        StoredProcDetailDO storedProc = codeNode.getStoredProcDetail();
        storedProc.setPromptValues(promptValues);
      }
    }
  }

  /**
   * runNodes
   * 
   * @param nodeIds
   * @return AsyncProxyTokenVO
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO runNodes(final String flowId, final List nodeIds) throws CIException
  {
    // The raw node id list goes to the flow unchanged. The job has no result beyond the token.
    return runFIFO("runNodes", flowId, new FlowRunnable() {
      @Override
      public void run(FlowInterface flow) throws Exception
      {
        flow.runNodes(nodeIds);
      }
    });
  }

  /**
   * executeNode
   * 
   * @param nodeId
   *          - terminal node to execute
   * @return AsyncProxyTokenVO
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO executeNode(final String flowId, final String nodeId) throws CIException
  {
    // The SID is read once, before the callback is built, so the same session sets the execution
    // attribute here and removes it in callComplete.
    final SID sid = getSID();
    try
    {
      CampaignProxyHelper helper = CampaignProxyHelper.getInstance(getFlow(flowId));
      // assertCanModify runs before runFIFO is called, so a campaign that cannot be modified fails
      // this call directly rather than inside the job.
      helper.getCampaignInterface().assertCanModify();
      final String executionKey = helper.getFlowInterface().getCampaignExecutionKey();
      // marks the campaign as executing until the call completes
      MASessionHelper.getMASession(sid).setAttribute(executionKey, true);

      // A handler already placed in ProxyContext is used as is. Only when none exists is an
      // ExecutionFlexAsyncResultHandler built from the SID, the execution key and the message
      // proxy name.
      AsyncResultHandler<Object> rh = ProxyContext.getAsyncResultHandler();
      if (null == rh)
      {
        rh = new ExecutionFlexAsyncResultHandler<Object>(sid, executionKey, getMsgProxyName());
      }

      return runFIFO("executeNode", flowId, rh, new FlowCallable<Object>() {

        @Override
        public Object call(FlowInterface flow) throws Exception
        {
          // executeTerminalNodes takes a list, so the single node id is wrapped in a one-element
          // list. TRUE is returned as a plain success value.
          List<String> terminalNodeIDs = new ArrayList<String>(1);
          terminalNodeIDs.add(nodeId);
          flow.executeTerminalNodes(terminalNodeIDs);
          return Boolean.TRUE;
        }

        @Override
        public void callComplete(FlowInterface arg) throws Exception
        {
          try
          {
            super.callComplete(arg);
          }
          finally
          {
            // The execution attribute is removed in finally, so it is cleared even if the
            // inherited callComplete throws.
            MASessionHelper.getMASession(sid).removeAttribute(executionKey);
          }

        }
      });
    }
    catch (Exception e)
    {
      // Any exception raised before runFIFO or by it goes to handleException. Null is returned
      // only if that call returns normally.
      handleException(e);
    }
    return null;
  }

  /**
   * resetDiagram
   * 
   * @return AsyncProxyTokenVO
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO resetDiagram(final String flowId) throws CIException
  {
    // Resets the whole diagram in one flow call. No result beyond the token.
    return runFIFO("resetDiagram", flowId, new FlowRunnable() {
      @Override
      public void run(FlowInterface flow) throws Exception
      {
        flow.resetDiagram();
      }
    });
  }

  @Override
  public AsyncProxyTokenVO resetExportPreviewTables(final String flowId, final String nodeId) throws CIException
  {
    // Resets the export preview tables of a single node, named by id. No result beyond the token.
    return runFIFO("resetExportPreviewTables", flowId, new FlowRunnable() {
      @Override
      public void run(FlowInterface flow) throws Exception
      {
        flow.resetExportPreviewTables(nodeId);
      }
    });
  }

  /**
   * refreshLiveCounts
   * 
   * @return Integer - the live counts state
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO refreshLiveCounts(final String flowId) throws CIException
  {
    return runFIFO("refreshLiveCounts", flowId, new FlowCallable<Integer>() {
      @Override
      public Integer call(FlowInterface flow) throws Exception
      {
        // RDM Monitor integration:
        try
        {

          // The session map is cleared only after both flow calls succeed, so a failed refresh
          // leaves the previous counts in place.
          Map sessionLiveCountsMap = getSessionLiveCountsMap();
          // Null is passed where clearAndRefreshLiveCounts passes the user's chosen date.
          Map liveCountsMap =
              flow.refreshLiveCounts(getSID(), null /* clearLiveCountsDate */);
          int state = flow.getLiveCountsState(getSID());
          sessionLiveCountsMap.clear();
          // A null map from the flow leaves the session map empty after the clear.
          if (liveCountsMap != null)
          {
            sessionLiveCountsMap.putAll(liveCountsMap);
          }
          return state;
        }
        catch (ApplicationException aex)
        {
          // An ApplicationException from either flow call becomes a UserException carrying the
          // service-not-available error code, with the original exception kept as the cause.
          throw new UserException(
              ErrorCode.RDM_MONITOR_SERVICE_NOT_AVAILABLE, "", aex);
        }
      }
    });
  }

  /**
   * clearAndRefreshLiveCounts - refreshes the live counts using the given clear live counts date.
   * 
   * @param newClearLiveCountsDate
   * @return Integer - the live counts state
   */
  @Override
  public AsyncProxyTokenVO clearAndRefreshLiveCounts(final String flowId, final Date newClearLiveCountsDate) throws CIException
  {
    return runFIFO("clearAndRefreshLiveCounts", flowId, new FlowCallable<Integer>() {
      @Override
      public Integer call(FlowInterface flow) throws Exception
      {
        // Same steps as refreshLiveCounts, except that the given date is passed to the flow. The
        // session map is fetched outside the try, so a failure there is not turned into a
        // UserException.
        Map sessionLiveCountsMap = getSessionLiveCountsMap();
        try
        {
          Map liveCountsMap = flow.refreshLiveCounts(getSID(), newClearLiveCountsDate);
          int state = flow.getLiveCountsState(getSID());
          sessionLiveCountsMap.clear();
          if (liveCountsMap != null)
          {
            sessionLiveCountsMap.putAll(liveCountsMap);
          }
          return state;
        }
        catch (ApplicationException aex)
        {
          throw new UserException(ErrorCode.RDM_MONITOR_SERVICE_NOT_AVAILABLE, "", aex);
        }
      }
    });
  }

  /**
   * createNote
   * 
   * @param x
   * @param y
   */
  @Override
  public AsyncProxyTokenVO createNote(final String flowId, final Integer x, final Integer y)
      throws CIException
  {
    return runFIFO("createNote", flowId, new FlowCallable<NoteVO>() {
      @Override
      public NoteVO call(FlowInterface flow) throws Exception
      {
        // A null NoteDO from the flow becomes a null result.
        NoteDO note = flow.createNote(x, y);
        return null == note ?
            null : note.toNoteVO();
      }
    });
  }

  /**
   * updateNote
   * 
   * @param vo
   */
  @Override
  public AsyncProxyTokenVO updateNote(final String flowId, final NoteVO vo) throws CIException
  {
    return runFIFO("updateNote", flowId, new FlowRunnable() {
      @Override
      public void run(FlowInterface flow) throws Exception
      {
        // The flow receives a new NoteDO populated from the VO, not a DO it already holds.
        NoteDO note = new NoteDO();
        note.updateNoteDO(vo);
        flow.updateNote(note);
      }
    });
  }

  @Override
  public AsyncProxyTokenVO createNodeGroup(final String flowId, final List<String> idList) throws CIException
  {
    return runFIFO("createNodeGroup", flowId, new FlowCallable<NodeGroupVO>() {
      @Override
      public NodeGroupVO call(FlowInterface flow) throws Exception
      {
        // A null group from the flow becomes a null result instead of failing in toNodeGroupVO.
        NodeGroupDO ngdo = flow.createNodeGroup(idList);
        return null == ngdo ?
            null : ngdo.toNodeGroupVO();
      }
    });
  }

  @Override
  public AsyncProxyTokenVO getNodeGroup(final String flowId, final String groupId) throws CIException
  {
    return runFIFO("getNodeGroup", flowId, new FlowCallable<NodeGroupVO>() {
      @Override
      public NodeGroupVO call(FlowInterface flow) throws Exception
      {
        NodeGroupDO ngdo = flow.getNodeGroup(groupId);
        return null == ngdo ?
            null : ngdo.toNodeGroupVO();
      }
    });
  }

  @Override
  public AsyncProxyTokenVO updateNodeGroup(final String flowId, final NodeGroupVO group) throws CIException
  {
    return runFIFO("updateNodeGroup", flowId, new FlowRunnable() {
      @Override
      public void run(FlowInterface flow) throws Exception
      {
        // As with notes, the flow receives a new NodeGroupDO populated from the VO.
        NodeGroupDO ngdo = new NodeGroupDO();
        ngdo.updateNodeGroupDO(group);
        flow.updateNodeGroup(ngdo);
      }
    });
  }

  @Override
  public AsyncProxyTokenVO groupOutputNodes(final String flowId, final String nodeId) throws CIException
  {
    return runFIFO("groupOutputNodes", flowId, new FlowCallable<GroupOutputsVO>() {
      @Override
      public GroupOutputsVO call(FlowInterface flow) throws Exception
      {
        List<String> idList = new ArrayList<String>();
        // Each output node of the given node is cast to NodeDO to read its id, and the group is
        // then created from those ids.
        for (Object outputNode : flow.getLinkedNode(nodeId).getOutputNodes())
        {
          idList.add(((NodeDO)outputNode).getId());
        }
        NodeGroupDO ngdo = flow.createNodeGroup(idList);
        GroupOutputsVO rval = new GroupOutputsVO();
        rval.group = ngdo.toNodeGroupVO();
        // After grouping, the flow lays out the output nodes. Its returned list is sent back
        // alongside the group, and a null list becomes empty.
        rval.outputNodes = MAUtil.nonNullList(flow.autoLayoutOutputNodes(nodeId));
        return rval;
      }
    });
  }

  /**
   * Converts node data to a VO and adds what the editor needs beyond the flow's own conversion.
   * That is a warning report, three attributes copied from the node's VO, and per-kind extras such
   * as prompt loader ids, input line items, channel lists and dropped counts. The kind checks run
   * on the VO the flow returned and exclude each other, so each VO gets at most one branch.
   */
  private NodeDataVO toNodeDataVO(FlowInterface flow, NodeDO nodeDO, NodeDataDO nodeDataDO)
      throws RemoteException, ApplicationException, CIException
  {
    NodeDataVO nodeDataVO = flow.toNodeDataVO(getSID(), nodeDataDO);

    // A warning stored on the DO is turned into a localized report headed by
    // ProblemReport.warningMsg.txt.
    if (nodeDataDO.getWarningErrorMessage() != null)
    {
      Locale locale = LocaleHolder.getLocale();
      ResourceHelper helper = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
      nodeDataVO.warningMessage = nodeDataDO.getWarningErrorMessage().toProblemReportVO(
          locale, helper.getResource("ProblemReport.warningMsg.txt"));
    }
    // nodeVO is kept because the select and link branch at the end reads its droppedCount.
    NodeVO nodeVO = nodeDO.toNodeVO();
    nodeDataVO.nodeAttributes = nodeVO.nodeAttributes;
    nodeDataVO.generatedNode = nodeVO.generatedNode;
    nodeDataVO.acceptsUserOutputLinks = nodeVO.acceptsUserOutputLinks;

    if (nodeDataVO instanceof MAProcessNodeDataVO)
    {
      CodeNodeDataDO codeNode = (CodeNodeDataDO)nodeDataDO;
      MAProcessNodeDataVO codeNodeVO = (MAProcessNodeDataVO)nodeDataVO;
      if (codeNode.getStoredProcDetail() != null)
      {
        PromptValuesInterface promptValues = codeNode.getStoredProcDetail().getPromptValues();
        // Prompt values whose group has no prompt definitions give no loader id, so the VO keeps
        // whatever loader id the flow set.
        if (promptValues != null &&
            promptValues.getPromptGroup().getPromptDefinitions(true).size() > 0)
        {
          // If there are prompt definitions, pass the client an id to load the prompt values with.
          String promptLoaderId = toPromptLoaderID(promptValues);
          codeNodeVO.storedProcDetail.promptLoaderId = promptLoaderId;
        }
      }
      // The owning campaign name is taken from the brief flow DO.
      codeNodeVO.owningCampaignName = flow.getFlowDOBrief().getName();
      // One line item is added per input node id whose data the flow can find. Ids with no data
      // are skipped, so the list can be shorter than getInputNodes. A null input list leaves
      // inputNodeLineItems as the flow set it.
      if (codeNode.getInputNodes() != null)
      {
        codeNodeVO.inputNodeLineItems = new ArrayList<MAProcessNodeInputNodeLineItemVO>();
        for (String nodeID : codeNode.getInputNodes())
        {
          NodeDataDO inputNodeDataDO = flow.getNodeData(nodeID);
          if (inputNodeDataDO != null)
          {
            MAProcessNodeInputNodeLineItemVO inputVO = new MAProcessNodeInputNodeLineItemVO();
            inputVO.nodeId = inputNodeDataDO.getNodeId();
            inputVO.nodeName = inputNodeDataDO.getNodeName();
            inputVO.nodeCode = inputNodeDataDO.getNodeCode();
            inputVO.nodeCount = inputNodeDataDO.getTotalCount();
            codeNodeVO.inputNodeLineItems.add(inputVO);

          }
        }
      }
    }
    else if (nodeDataVO instanceof CommunicationVO)
    {
      CommunicationDO commDO = (CommunicationDO)nodeDataDO;
      CommunicationVO commVO = (CommunicationVO)nodeDataVO;
      CommunicationDefinitionDO commDef = commDO.getCommunicationDefinition();
      // User-defined fields take precedence: when the definition has any, prompt values are built
      // from them. Only otherwise are the definition's stored prompt values used. With neither,
      // promptLoaderId stays as the flow set it.
      if (commDef != null)
      {
        List<FieldInfoDO> udfs = commDef.getUserDefinedFields();
        if (udfs != null && udfs.size() > 0)
        {
          SID sid = getSID();
          Locale locale = LocaleHolder.getLocale();
          PromptValuesInterface values = PromptHelper.toPromptValues(WebAppContext.getMAConfigBean(), sid, udfs, false, locale);
          commVO.promptLoaderId = toPromptLoaderID(values);
        }
        else if (null != commDef.getPromptValues())
        {
          commVO.promptLoaderId = toPromptLoaderID(commDef.getPromptValues());
        }
      }
    }
    else if (nodeDataVO instanceof ReplyNodeDataVO)
    {
      ReplyNodeDataDO replyDO = (ReplyNodeDataDO)nodeDataDO;
      ReplyNodeDataVO replyVO = (ReplyNodeDataVO)nodeDataVO;
      ReplyDefinitionDO replyDef = replyDO.getDefinition();
      // The reply definition uses the same precedence as the communication branch: user-defined
      // fields first, then stored prompt values.
      if (replyDef != null)
      {
        List<FieldInfoDO> udfs = replyDef.getUserDefinedFields();
        if (udfs != null && udfs.size() > 0)
        {
          SID sid = getSID();
          Locale locale = LocaleHolder.getLocale();
          PromptValuesInterface values = PromptHelper.toPromptValues(WebAppContext.getMAConfigBean(), sid, udfs, false, locale);
          replyVO.promptLoaderId = toPromptLoaderID(values);
        }
        else if (null != replyDef.getPromptValues())
        {
          replyVO.promptLoaderId = toPromptLoaderID(replyDef.getPromptValues());
        }
      }
    }
    else if (nodeDataVO instanceof AddStagedTreatmentsNodeDataVO)
    {
      AddStagedTreatmentsNodeDataVO astVO = (AddStagedTreatmentsNodeDataVO)nodeDataVO;
      MAConfigBean config = WebAppContext.getMAConfigBean();
      List<String> includeSelected = new ArrayList<String>();
      // The selected channel, if any, is added to the valid channel query. An empty string counts
      // as no selection.
      if (astVO.channel != null && !astVO.channel.equals(""))
      {
        includeSelected.add(astVO.channel);
      }
      astVO.allChannels = getValidClientChannelNames(config, includeSelected);
      // getDownstreamReplyNode is called here for the flag and again below for the subject
      // variables.
      astVO.replyNodeAssociated = (flow.getDownstreamReplyNode(astVO.id) != null);

      // Only when subjectID equals this value are the subject variables taken from the downstream
      // reply node. subjectID must be non-null here, since equals is called on it.
      if (astVO.subjectID.equals("SASSubjectMatchesInput"))
      {
        ReplyNodeDataDO replyNodeDataDO = flow.getDownstreamReplyNode(astVO.id);
        if (null != replyNodeDataDO)
        {
          List<IBVariableDO> subjectVariables = replyNodeDataDO.getSubjectVariables();
          if (subjectVariables != null)
          {
            // Each DO subject variable is converted in order. A reply node without subject
            // variables leaves astVO.subjectVariables as the flow set it.
            astVO.subjectVariables = new ArrayList<IBVariableVO>(subjectVariables.size());

            for (IBVariableDO ibVar : subjectVariables)
            {
              astVO.subjectVariables.add(ibVar.toIBVariableVO());
            }
          }
        }
      }
    }
    else
    {
      if (nodeDataVO instanceof SelectNodeDataVO ||
          nodeDataVO instanceof LinkNodeDataVO)
      {
        // A refresh DO sends its newly computed dropped count. Otherwise the count stored on the
        // node is used. Other VO kinds keep whatever droppedCount the flow's conversion gave them.
        boolean isRefresh = null != nodeDataDO && nodeDataDO.isRefreshNodeDataDO();
        if (isRefresh)
        {
          nodeDataVO.droppedCount =
              nodeDataDO.getDroppedCount();
        }
        else
        {
          nodeDataVO.droppedCount =
              nodeVO.droppedCount;
        }
      }
    }
    return nodeDataVO;
  }

  /**
   * Converts client channel names to server names and asks the config bean for valid channel
   * definitions, with those names passed as ones to include. Returns the sorted, localized client
   * names of the result.
   */
  private List<String> getValidClientChannelNames(MAConfigBean config, List<String> includeSelectedAsClientNames) throws CIException, ApplicationException
  {
    List<String> includeSelectedAsServerNames = DefaultNodeDefinitions.getServerChannelNames(includeSelectedAsClientNames);
    List<ChannelDefinitionDO> validChannels = config.getValidChannelDefinitions(getSID(), includeSelectedAsServerNames);
    return ChannelDefinitionDO.getSortedClientLocalizedChannelNames(validChannels);
  }

  /**
   * getDataPatterns
   * 
   * @param context
   *          - DataPatternContextVO : node, subject, event
   * @return List<DataPatternVO> - data pattern tree
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO getDataPatterns(final String flowId, final DataPatternContextVO context) throws CIException
  {
    return runFIFO("getDataPatterns", flowId, new FlowCallable<List<DataPatternVO>>() {
      @Override
      public List<DataPatternVO> call(FlowInterface flow) throws Exception
      {
        try
        {
          FlowContext.begin();
          DataPatternContextDO contextDO = getDataPatternContextDO(context, flow);
          List<DataPatternDO> dataPatternDOs = flow.getDataPatterns(getSID(), contextDO);
          // A null list from the flow gives a null result, not an empty list.
          List<DataPatternVO> result = null;
          if (dataPatternDOs != null)
          {
            result = new ArrayList<DataPatternVO>(dataPatternDOs.size());
            for (DataPatternDO dataPattern : dataPatternDOs)
            {
              // Every top-level pattern is converted with the same fixed arguments.
              result.add(dataPattern.toDataPatternVO(null, true, null, true));
            }
          }
          return result;
        }
        finally
        {
          FlowContext.end();
        }
      }
    });
  }

  /**
   * getDataItem
   * 
   * @param dataItemId
   * @param nodeId
   * @return VarInfoBriefVO
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO getDataItem(final String flowId, final String dataItemId, final String nodeId) throws CIException
  {
    return runFIFO("getDataItem", flowId, new FlowCallable<VarInfoBriefVO>() {
      @Override
      public VarInfoBriefVO call(FlowInterface flow) throws Exception
      {
        VarInfoDO varInfo = flow.getVarInfo(getSID(), dataItemId, nodeId);
        // A data item the flow cannot find gives a null result instead of failing in
        // toVarInfoBriefVO.
        return null == varInfo ?
            null : varInfo.toVarInfoBriefVO();
      }
    });
  }

  /**
   * getSelectCriteriaMetadata
   * 
   * @param flowId
   * @param nodeId
   * @param criteria
   * @return SelectCriteriaVO
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO getSelectCriteriaMetadata(final String flowId, final String nodeId, final SelectCriteriaVO criteria)
      throws CIException
  {
    return runFIFO("getSelectCriteriaMetadata", flowId, new FlowCallable<SelectCriteriaVO>() {
      @Override
      public SelectCriteriaVO call(FlowInterface flow) throws Exception
      {
        return flow.getSelectCriteriaMetadata(nodeId, criteria);
      }
    });
  }

  /**
   * getDataPatternContextDO.
   * converts a DataPatternContextVO into a DataPatternContextDO after figuring out which sort of contextDO to attach
   * to it.
   * 
   * @param context
   * @param flow
   * @return
   * @throws RemoteException
   * @throws ApplicationException
   * @throws CIException
   */
  private DataPatternContextDO getDataPatternContextDO(DataPatternContextVO context, FlowInterface flow)
      throws RemoteException, ApplicationException, CIException
  {
    // doContext ends up as the object the flow reads data patterns against: a string, a node data
    // DO, a reply node DO, a standard reply DO or a test case DO. selectedTreatments stays null
    // unless a treatment branch fills it, and only a non-null list is set on the context.
    Object doContext = null;
    List<TreatmentDO> selectedTreatments = null;
    if (context.dataPatternContext instanceof String) // Passing in a Cell Node ID right now (global context for global
                                                      // variables).
    {
      doContext = context.dataPatternContext;
      // For the global context with no filters given, four default filters are written into the
      // caller's VO. A non-null empty filter list is left as it is. Any other string is passed
      // through as the context unchanged.
      if ("globalContext".equals(doContext))
      {
        if (null == context.filters)
        {
          context.filters = new ArrayList<String>();
          context.filters.add(DataPatternFilterDO.Filter.GLOBAL_VARIABLES.name());
          context.filters.add(DataPatternFilterDO.Filter.IDENTIFIERS.name());
          context.filters.add(DataPatternFilterDO.Filter.EVENT.name());
          context.filters.add(DataPatternFilterDO.Filter.CAMPAIGN.name());
        }
      }
      else if ("standardReplyContext".equals(doContext))
      {
        // the gui standard reply can be acted on as a downstream reply. Get the standard reply DO for that.
        doContext = flow.getStandardReply();
      }
    }
    else if (context.dataPatternContext instanceof NodeDataVO)
    {
      NodeDataVO nodeData = (NodeDataVO)context.dataPatternContext;
      // The node data VO is applied to the flow's node through updateNodeDataDO, and the resulting
      // DO becomes the context.
      doContext = flow.updateNodeDataDO(getSID(), nodeData);
    }
    else if (context.dataPatternContext instanceof ArrayList && !((ArrayList)context.dataPatternContext).isEmpty())
    {
      // The first element decides how the whole list is read. An empty ArrayList fails this test
      // and ends in the IllegalArgumentException below. A non-empty list whose first element is
      // neither package type leaves doContext and selectedTreatments both null.
      Object first = ((ArrayList)context.dataPatternContext).get(0);

      if (first instanceof TreatmentPackagesVO)
      {
        selectedTreatments = new ArrayList<TreatmentDO>();
        // Each package entry writes its selection into its own reply node and adds to the shared
        // treatment list. doContext ends as the reply node of the last entry processed. Entries
        // for standardReplyContext are skipped, so a list of only those leaves doContext null with
        // an empty treatment list.
        for (TreatmentPackagesVO treatmentPackages : (List<TreatmentPackagesVO>)context.dataPatternContext)
        {
          if (!"standardReplyContext".equals(treatmentPackages.nodeId)) // want event not
                                                                        // response list variables
          {
            doContext = selectedTreatments(treatmentPackages, selectedTreatments, flow);
          }
        }
      }
      else if (first instanceof TreatmentPackageVO)
      {
        // This is the global context.
        doContext = "globalContext";
        // Treatments from every package in the list are concatenated in order. The per-package
        // overload decides which packages contribute.
        selectedTreatments = selectedTreatments((List<TreatmentPackageVO>)context.dataPatternContext, flow);

      }
    }
    else if (context.dataPatternContext instanceof TreatmentPackageVO)
    {
      // This is the global context.
      doContext = "globalContext";
      selectedTreatments = selectedTreatments((TreatmentPackageVO)context.dataPatternContext, flow);
    }
    else if (context.dataPatternContext instanceof TreatmentPackagesVO)
    {
      selectedTreatments = new ArrayList<TreatmentDO>();
      doContext = selectedTreatments((TreatmentPackagesVO)context.dataPatternContext, selectedTreatments, flow);
    }
    else if (context.dataPatternContext instanceof StandardReplyVO)
    {
      StandardReplyDO standardReplyDO = flow.getStandardReply();
      // The flow's standard reply DO is updated in place from the VO, without a definition update
      // (false), before it is used as the context.
      updateStandardReplyDO(flow, getSID(), standardReplyDO, (StandardReplyVO)context.dataPatternContext, false);
      doContext = standardReplyDO;
    }
    else if (context.dataPatternContext instanceof TestCaseVO)
    {
      try
      {
        // The cast to CampaignInterface requires the flow object to implement it. For a
        // decisionTreatmentCampaign the whole treatment universe becomes the selection; other
        // campaign types leave selectedTreatments null.
        TestCaseDO testCaseDO = convertTestCaseVO((TestCaseVO)context.dataPatternContext, flow, getSID());
        // Get the treatments in the campaign.
        CampaignDO campDO = ((CampaignInterface)flow).getCampRefData();
        String decisionCampaignType = campDO.getDecisionCampaignType();
        if ("decisionTreatmentCampaign".equals(decisionCampaignType))
        {
          selectedTreatments = campDO.getTreatmentUniverse();
        }
        doContext = testCaseDO;
      }
      catch (CloneNotSupportedException e)
      {
        // A CloneNotSupportedException from converting the test case is reported as an invalid
        // context.
        throw new IllegalArgumentException("invalid context " + context.dataPatternContext);
      }
    }
    else
    {
      throw new IllegalArgumentException("invalid context " + context.dataPatternContext);
    }

    DataPatternContextDO contextDO = new DataPatternContextDO(doContext);
    if (null != selectedTreatments)
    {
      contextDO.setSelectedTreatments(selectedTreatments);
    }
    // A null filter list means no filter object at all. A non-null list, even an empty one,
    // installs a filter whose set holds only the names recognized below.
    if (context.filters != null)
    {
      DataPatternFilterDO filterDO = new DataPatternFilterDO();
      contextDO.setDataPatternFilter(filterDO);
      EnumSet<DataPatternFilterDO.Filter> enumSet = EnumSet.noneOf(DataPatternFilterDO.Filter.class);
      filterDO.setFilter(enumSet);
      for (String filter : context.filters)
      {
        // Names are matched exactly against the enum constant names, and unrecognized strings are
        // ignored without error. Example: [EVENT, IDENTIFIERS, other] yields the set {EVENT,
        // IDENTIFIERS}.
        if (filter.equals(DataPatternFilterDO.Filter.EVENT.name()))
        {
          enumSet.add(DataPatternFilterDO.Filter.EVENT);
        }
        else
          if (filter.equals(DataPatternFilterDO.Filter.GLOBAL_VARIABLES.name()))
          {
            enumSet.add(DataPatternFilterDO.Filter.GLOBAL_VARIABLES);
          }
          else
            if (filter.equals(DataPatternFilterDO.Filter.UPSTREAM_NODES.name()))
            {
              enumSet.add(DataPatternFilterDO.Filter.UPSTREAM_NODES);
            }
            else
              if (filter.equals(DataPatternFilterDO.Filter.IDENTIFIERS.name()))
              {
                enumSet.add(DataPatternFilterDO.Filter.IDENTIFIERS);
              }
              else
                if (filter.equals(DataPatternFilterDO.Filter.MARKETING_CELL.name()))
                {
                  enumSet.add(DataPatternFilterDO.Filter.MARKETING_CELL);
                }
                else
                  if (filter.equals(DataPatternFilterDO.Filter.CAMPAIGN.name()))
                  {
                    enumSet.add(DataPatternFilterDO.Filter.CAMPAIGN);
                  }
                  else
                    if (filter.equals(DataPatternFilterDO.Filter.CAMPAIGN_CUSTOM_DETAILS.name()))
                    {
                      enumSet.add(DataPatternFilterDO.Filter.CAMPAIGN_CUSTOM_DETAILS);
                    }
                    else
                      if (filter.equals(DataPatternFilterDO.Filter.CAMPAIGN_CUSTOM_DETAIL_TAGS.name()))
                      {
                        enumSet.add(DataPatternFilterDO.Filter.CAMPAIGN_CUSTOM_DETAIL_TAGS);
                      }
                      else
                        if (filter.equals(DataPatternFilterDO.Filter.REPLY.name()))
                        {
                          enumSet.add(DataPatternFilterDO.Filter.REPLY);
                        }
                        else
                          if (filter.equals(DataPatternFilterDO.Filter.REPLY_CUSTOM_DETAILS.name()))
                          {
                            enumSet.add(DataPatternFilterDO.Filter.REPLY_CUSTOM_DETAILS);
                          }
                          else
                            if (filter.equals(DataPatternFilterDO.Filter.REPLY_CUSTOM_DETAIL_TAGS.name()))
                            {
                              enumSet.add(DataPatternFilterDO.Filter.REPLY_CUSTOM_DETAIL_TAGS);
                            }
                            else
                              if (filter.equals(DataPatternFilterDO.Filter.PACKAGE.name()))
                              {
                                enumSet.add(DataPatternFilterDO.Filter.PACKAGE);
                              }
                              else
                                if (filter.equals(DataPatternFilterDO.Filter.PACKAGE_CUSTOM_DETAILS.name()))
                                {
                                  enumSet.add(DataPatternFilterDO.Filter.PACKAGE_CUSTOM_DETAILS);
                                }
                                else
                                  if (filter.equals(DataPatternFilterDO.Filter.PACKAGE_CUSTOM_DETAIL_TAGS.name()))
                                  {
                                    enumSet.add(DataPatternFilterDO.Filter.PACKAGE_CUSTOM_DETAIL_TAGS);
                                  }
                                  else
                                    if (filter.equals(DataPatternFilterDO.Filter.IMPLICIT_PROCESSES.name()))
                                    {
                                      enumSet.add(DataPatternFilterDO.Filter.IMPLICIT_PROCESSES);
                                    }
                                    else
                                      if (filter.equals(DataPatternFilterDO.Filter.CALCULATED_VARIABLES.name()))
                                      {
                                        enumSet.add(DataPatternFilterDO.Filter.CALCULATED_VARIABLES);
                                      }
                                      else
                                        if (filter.equals(DataPatternFilterDO.Filter.TODAYS_DATE_AND_TIME.name()))
                                        {
                                          enumSet.add(DataPatternFilterDO.Filter.TODAYS_DATE_AND_TIME);
                                        }
                                        else
                                          if (filter.equals(DataPatternFilterDO.Filter.START_NODE_INPUT_VARIABLES.name()))
                                          {
                                            enumSet.add(DataPatternFilterDO.Filter.START_NODE_INPUT_VARIABLES);
                                          }
      }
    }

    // These five settings are copied for every context kind, whether or not a filter was
    // installed.
    contextDO.setGroupTreatmentsByFolder(context.groupTreatmentsByFolder);
    contextDO.setCustomDetailsCommonToAllTreatments(context.customDetailsCommonToAllTreatments);
    contextDO.setPackageSortContext(context.packageSortContext);
    contextDO.setUseForTreatmentVariableAssignment(context.useForTreatmentVariableAssignment);
    contextDO.setFilterGlobalVariables(context.filterGlobalVariables);
    return contextDO;
  }

  /**
   * Applies one package selection to its reply node and collects the selected treatments. The
   * reply node's data is loaded by nodeId and filled by
   * CampaignProxyImpl.convertTreatmentPackagesVO. Then each assignment whose treatmentId matches a
   * universe treatment appends a clone to the given list, carrying the assignment's copy number.
   * The reply node DO is returned as the data pattern context.
   */
  private Object selectedTreatments(TreatmentPackagesVO treatmentPackagesVO, List<TreatmentDO> selectedTreatments,
      FlowInterface flow) throws RemoteException, ApplicationException, CIException
  {
    Object doContext = null;
    String nodeId = treatmentPackagesVO.nodeId;
    // This is the response list context for the node.
    NodeDataDO replyNodeDataDO = flow.getNodeData(nodeId);

    // Get the treatments in the campaign.
    CampaignDO campDO = ((CampaignInterface)flow).getCampRefData();
    List<TreatmentDO> campaignTreatments = campDO.getTreatmentUniverse();
    // The universe is keyed by treatment id for the conversion call. A later treatment with the
    // same id replaces an earlier one in the map.
    HashMap<String, TreatmentDO> treatmentUniverseMap = new HashMap<String, TreatmentDO>();
    if (campaignTreatments != null)
    {
      // Populate treatmentUniverseMap
      for (TreatmentDO treatment : campaignTreatments)
      {
        treatmentUniverseMap.put(treatment.getId(), treatment);
      }
    }

    // A new, empty cache is passed on each call, so nothing cached during the conversion outlives
    // it.
    Map<String, List<IBVariableDO>> tcsInputVariableCache = new HashMap<String, List<IBVariableDO>>();

    // Set the results of the package selection into the reply node data DO.
    CampaignProxyImpl.convertTreatmentPackagesVO(
        getSID(), treatmentPackagesVO, replyNodeDataDO, treatmentUniverseMap, flow, tcsInputVariableCache);

    doContext = replyNodeDataDO;

    // packages must be non-null. Assignments without a matching universe treatment are dropped.
    // Example: assignments (T1, copy 2) and (T1, copy 3) give two clones of T1, numbered 2 and 3.
    for (TreatmentPackageVO treatmentPackageVO : treatmentPackagesVO.packages)
    {
      if (treatmentPackageVO.assignedTreatments != null)
      {
        for (TreatmentAssignmentVO vo : treatmentPackageVO.assignedTreatments)
        {
          if (campaignTreatments != null)
          {
            for (TreatmentDO treatmentDO : campaignTreatments)
            {
              if (treatmentDO.getId().equals(vo.treatmentId))
              {
                try
                {
                  // The copy number is set on the clone, so the universe treatment itself keeps
                  // its own copy number.
                  TreatmentDO copyTreatDO = (TreatmentDO)treatmentDO.clone();
                  // Set the copy number here before adding selected treatments.
                  copyTreatDO.setCopyNumber(vo.treatmentCopyNumber);
                  selectedTreatments.add(copyTreatDO);
                }
                catch (CloneNotSupportedException e)
                {
                  throw new ApplicationException("Unable to clone TreatmentDO", e);
                }
                // Only the first universe treatment with a matching id is used.
                break;
              }
            }
          }
        }
      }
    }

    return doContext;
  }

  /**
   * Concatenates the per-package selections in list order. The campaign reference data is read
   * once for each package.
   */
  private static List<TreatmentDO> selectedTreatments(List<TreatmentPackageVO> treatmentPackageVOList, FlowInterface flow)
      throws RemoteException, ApplicationException, CIException
  {
    List<TreatmentDO> selectedTreatments = new ArrayList<TreatmentDO>();
    for (TreatmentPackageVO treatmentPackageVO : treatmentPackageVOList)
    {
      selectedTreatments.addAll(selectedTreatments(treatmentPackageVO, flow));
    }
    return selectedTreatments;
  }

  /**
   * Returns clones of the treatments assigned to a package that is neither staged nor arbitrated,
   * each with its assignment's copy number. A package with stagedTreatmentPriority of 0 or more,
   * or with an arbitration group of priority 0 or more, gives an empty list. Example: priority -1,
   * no arbitration group and assignment (T1, copy 1) give one clone of T1 numbered 1.
   */
  public static List<TreatmentDO> selectedTreatments(TreatmentPackageVO treatmentPackageVO, FlowInterface flow)
      throws RemoteException, ApplicationException, CIException
  {
    List<TreatmentDO> selectedTreatments = new ArrayList<TreatmentDO>();
    // Get the treatments in the campaign.
    CampaignDO campDO = ((CampaignInterface)flow).getCampRefData();
    List<TreatmentDO> campaignTreatments = campDO.getTreatmentUniverse();

    if (treatmentPackageVO.stagedTreatmentPriority < 0)
    {
      if ((treatmentPackageVO.arbitrationGroup == null) ||
          (treatmentPackageVO.arbitrationGroup.priority < 0))
      // Not arbitrated - retrieve assigned treatments
      {
        if (treatmentPackageVO.assignedTreatments != null)
        {
          for (TreatmentAssignmentVO vo : treatmentPackageVO.assignedTreatments)
          {
            if (campaignTreatments != null)
            {
              for (TreatmentDO treatmentDO : campaignTreatments)
              {
                if (treatmentDO.getId().equals(vo.treatmentId))
                {
                  try
                  {
                    TreatmentDO copyTreatDO = (TreatmentDO)treatmentDO.clone();
                    // Set the copy number here before adding selected treatments.
                    copyTreatDO.setCopyNumber(vo.treatmentCopyNumber);
                    selectedTreatments.add(copyTreatDO);
                  }
                  catch (CloneNotSupportedException e)
                  {
                    throw new ApplicationException("Unable to clone TreatmentDO", e);
                  }
                  break;
                }
              }
            }
          }
        }
      }
    }
    return selectedTreatments;
  }

  /**
   * createIBVariableValue
   * creates an IBVariableVO.IBVarableValueVO instance for use as a prototype when viewing in the the IBVaribleList
   * editor. More or less promotes the passed in value to the correct IBVariableVO.IBVarableValueVO value type.
   * 
   * @param contextId
   * @param variable
   *          - IBVariableVO
   * @param value
   *          - Object (should come directly from client is part of editor)
   * @return IBVariableValueVO
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO createIBVariableValue(final String flowId, final String contextId, final IBVariableVO variable, Object value) throws CIException
  {
    // convert the date value once, before the call is queued
    final Object convertedValue = DateUtil.convertLocalDateTimeDTOToDate(value);
    return runFIFO("createIBVariableValue", flowId, new FlowCallable<IBVariableValueVO>() {
      @Override
      public IBVariableValueVO call(FlowInterface flow) throws Exception
      {
        // A throwaway IBVariableDO only carries the type and turns the converted value back into a
        // VO. contextId is read only when the value is a VarInfoVO.
        IBVariableDO variableDO = new IBVariableDO();
        variableDO.setType(variable.type);
        variableDO.setValue(getValue(flow, getSID(), contextId, variable, convertedValue));
        return variableDO.getValue().toIBVariableValueVO();
      }
    });
  }

  /**
   * Resolves a client value into the form stored on a DO. Type 11 values are looked up rather than
   * converted: contextId must then be a Map, and the value's string form is the key, so a missing
   * key gives null. Every other type goes through getValue using the variable's declared type, not
   * ibVarVal.type.
   */
  public static Object getValueFromIBVariableValueVO(FlowInterface flow, SID sid, Object contextId, IBVariableVO variable, IBVariableValueVO ibVarVal)
      throws RemoteException, ApplicationException
  {
    if (ibVarVal == null)
    {
      return null;
    }

    // contact history variable value
    if (ibVarVal.type == 11)
    {
      // the context is a map of data items, keyed by the value
      return ((Map)contextId).get(ibVarVal.value.toString());
    }
    else
    {
      return getValue(flow, sid, contextId, variable, ibVarVal.value);
    }
  }

  /**
   * Nulls pass through unchanged. A List is converted element by element with the element type
   * mapped from the list type. Any other value is converted with the variable's own type.
   */
  private static Object getValue(FlowInterface flow, SID sid, Object contextId, IBVariableVO variable, Object value) throws RemoteException, ApplicationException
  {
    Object result = value;
    if (value == null)
    {
      return result;
    }

    else
      if (value instanceof List)
      {
        List<Object> errorValues = (List<Object>)value;
        List<Object> resultList = null;
        resultList = new ArrayList<Object>(errorValues.size());
        // Example: type 7 maps to element type 3, so [1, 2.5] becomes [1.0, 2.5]. Type 5 maps to
        // 0, so [3.9] becomes [3]. A list under any other variable type throws RuntimeException.
        int simpleType = 0;
        // map the list type to the type of its elements
        switch (variable.type)
        {
          case 5:
            simpleType = 0;
            break;
          case 6:
            simpleType = 1;
            break;
          case 7:
            simpleType = 3;
            break;
          case 8:
            simpleType = 4;
            break;
          case 9:
            simpleType = 2;
            break;
          default:
            throw new RuntimeException("invalid list type:" + variable.type + " " + value);
        }
        for (Object obj : errorValues)
        {
          resultList.add(getSimpleValue(flow, sid, contextId, obj, simpleType));
        }
        result = resultList;
      }
      else
      {
        result = getSimpleValue(flow, sid, contextId, value, variable.type);
      }
    return result;
  }

  /**
   * Converts one value. VarInfoVO, ExternalTableRefVO and DataGridVO are recognized by class
   * before desiredType is looked at, so their type code is ignored. A VarInfoVO is resolved
   * through the flow with contextId's string form as the node id, which needs a non-null
   * contextId.
   */
  private static Object getSimpleValue(FlowInterface flow, SID sid, Object contextId, Object value, int desiredType)
      throws ApplicationException, RemoteException
  {
    Object result = null;
    if (value == null)
    {
      return null;
    }
    if (value instanceof VarInfoVO)
    {
      return flow.getVarInfo(sid, ((VarInfoVO)value).id, contextId.toString());
    }
    if (value instanceof ExternalTableRefVO)
    {
      ExternalTableRefDO ref = new ExternalTableRefDO();
      ref.setLibname(((ExternalTableRefVO)value).libName);
      ref.setTableName(((ExternalTableRefVO)value).tableName);
      return ref;
    }

    if (value instanceof DataGridVO)
    {
      DataGridDO dataGrid = toDataGridDO((DataGridVO)value);
      return dataGrid;
    }

    // Types 1, 2 and 4 keep the value as given. Types 0 and 3 need a Number and become a long or a
    // double, and a non-Number throws ClassCastException. Type 10 accepts only a String. Any other
    // type throws.
    switch (desiredType)
    {

      case 1:
      case 2:
      case 4:
        result = value;
        break;
      case 0:
        // longValue drops the fraction: 7.9 becomes 7.
        result = ((Number)value).longValue();
        break;
      case 3:
        result = ((Number)value).doubleValue();
        break;
      case 10:
        // A non-String value under type 10 falls through to default and throws.
        if (value instanceof String)
        {
          result = value;
          break;
        }
        // falls through

      default:
        throw new RuntimeException("unsupported type: " + value);
    }

    return result;
  }

  /**
   * createSelectCriteria
   * 
   * @param flowId
   * @param nodeId
   * @param dataItemId
   * @param subjectId
   * @return SelectCriteriaVO
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO createSelectCriteria(final String flowId, final String nodeId, final String dataItemId, final String subjectId)
      throws CIException
  {
    return runFIFO("createSelectCriteria", flowId, new FlowCallable<SelectCriteriaVO>() {
      @Override
      public SelectCriteriaVO call(FlowInterface flow) throws Exception
      {
        // The flow builds the criteria from the node, data item and subject ids.
        return flow.createSelectCriteria(nodeId, dataItemId, subjectId);
      }
    });
  }

  /**
   * getNodeNameForSelectCriteria
   * 
   * @param flowId
   * @param nodeId
   * @param criteria
   * @return String - unique name for the new node
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO getNodeNameForSelectCriteria(final String flowId, final String nodeId, final SelectCriteriaVO criteria)
      throws CIException
  {
    return runFIFO("getNodeNameForSelectCriteria", flowId, new FlowCallable<String>() {
      @Override
      public String call(FlowInterface flow) throws Exception
      {
        // The data item's name is the starting point. It is passed to makeNameUnique together with
        // node type 1.
        String initialName = criteria.dataItem.name;
        // select node
        int nodeType = 1;
        String resolvedName = flow.makeNameUnique(initialName, nodeType);
        return resolvedName;
      }
    });
  }

  /**
   * getHistogramMetadata
   * 
   * @param flowId
   * @param nodeId
   * @param criteria
   * @return List<HistogramValueVO>
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO getHistogramMetadata(final String flowId, final String nodeId, final SelectCriteriaVO criteria)
      throws CIException
  {
    return runFIFO("getHistogramMetadata", flowId, new FlowCallable<List<HistogramValueVO>>() {
      @Override
      public List<HistogramValueVO> call(FlowInterface flow) throws Exception
      {
        // The histogram values come straight from the flow for the given node and criteria.
        return flow.getHistogramMetadata(nodeId, criteria);
      }
    });
  }

  /**
   * runSelectCriteria
   * 
   * @param flowId
   * @param nodeId
   * @param criteria
   * @return SelectCriteriaVO
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO runSelectCriteria(final String flowId, final String nodeId, final SelectCriteriaVO criteria)
      throws CIException
  {
    return runFIFO("runSelectCriteria", flowId, new FlowCallable<SelectCriteriaVO>() {
      @Override
      public SelectCriteriaVO call(FlowInterface flow) throws Exception
      {
        // The criteria are run against the node, and the flow's updated criteria are returned as
        // is.
        return flow.runSelectCriteria(nodeId, criteria);
      }
    });
  }

  /**
   * getStandardReply
   * 
   * @return StandardReplyVO
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO getStandardReply(final String flowId) throws CIException
  {
    return runFIFO("getStandardReply", flowId, new FlowCallable<StandardReplyVO>() {
      @Override
      public StandardReplyVO call(final FlowInterface flow) throws Exception
      {
        // The root data folder path from the business context is passed into the conversion, as in
        // the other standard reply and test case conversions here.
        String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
        StandardReplyDO srDO = flow.getStandardReply();
        StandardReplyVO svo = srDO.toStandardReplyVO(rootFolderPath);
        // Adds a prompt loader id when the reply definition has prompt values or user-defined
        // fields.
        setStandardReplyPromptValues(srDO, svo);
        return svo;
      }
    });
  }

  /**
   * Prefix of the session attribute holding a standard reply copy. The full key is this prefix
   * followed by the flow id, so each flow has at most one stored copy.
   */
  private static final String STANDARD_REPLY_COPY = "SRC";

  /**
   * getStandardReplyCopy - Get copy of StandardReply for editor to manipulate with Cancel
   * 
   * @param campaignId
   * @param folder
   * @return StandardReplyVO
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO getStandardReplyCopy(final String flowId, final String campaignId, final FolderVO folder) throws CIException
  {
    return runFIFO("getStandardReplyCopy", flowId, new FlowCallable<StandardReplyVO>() {

      @Override
      public StandardReplyVO call(FlowInterface flow) throws Exception
      {
        String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
        // The copy is fetched for the given campaign and folder. Only a copy with a definition is
        // stored in the session, flagged refreshDefinition and given a prompt loader id.
        StandardReplyDO standardReplyDO = flow.getStandardReplyCopy(flowId, campaignId, new FolderDO(folder.fullPathName));
        StandardReplyVO standardReplyVO = standardReplyDO.toStandardReplyVO(rootFolderPath);
        if (null != standardReplyVO.definition)
        {
          // Overwrites any earlier copy for this flow. updateStandardReplyDO reads it back when a
          // request arrives with refreshDefinition set.
          getSessionAttributes().put(STANDARD_REPLY_COPY + flowId, standardReplyDO);
          // just a flag for callers of this method to see that a StandardReplyCopy was passed out with the
          // result. If this is false, then the copy in the map can be ignored.
          standardReplyVO.refreshDefinition = true;
          setStandardReplyPromptValues(standardReplyDO, standardReplyVO);
        }
        else
        {
          standardReplyVO.refreshDefinition = false;
        }
        return standardReplyVO;
      }
    });
  }

  /**
   * Gives the VO a loader id for the reply definition's prompts. Stored prompt values come first
   * and user-defined fields are used only when there are none, which is the reverse of
   * toNodeDataVO. With neither, or when either argument or the definition is missing, the VO is
   * left unchanged.
   */
  private void setStandardReplyPromptValues(StandardReplyDO srDO, StandardReplyVO vo)
      throws CIException
  {
    if (null != vo && null != srDO && null != srDO.getDefinition())
    {
      ReplyDefinitionDO replyDef = srDO.getDefinition();
      if (null != replyDef.getPromptValues())
      {
        vo.promptLoaderId = toPromptLoaderID(replyDef.getPromptValues());
      }
      else
        if (null != srDO.getDefinition().getUserDefinedFields() && !srDO.getDefinition().getUserDefinedFields().isEmpty())
        {
          List<FieldInfoDO> udfs = srDO.getDefinition().getUserDefinedFields();
          SID sid = getSID();
          Locale locale = LocaleHolder.getLocale();
          PromptValuesInterface values = PromptHelper.toPromptValues(WebAppContext.getMAConfigBean(), sid, udfs, false, locale);
          vo.promptLoaderId = toPromptLoaderID(values);
        }
    }
  }

  /**
   * refreshStandardReply
   * 
   * @param standardReply
   * @return StandardReplyVO
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO refreshStandardReply(final String flowId, final StandardReplyVO standardReply) throws CIException
  {
    return runFIFO("refreshStandardReply", flowId, new FlowCallable<StandardReplyVO>() {
      @Override
      public StandardReplyVO call(FlowInterface flow) throws Exception
      {
        StandardReplyVO result = null;
        String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
        // A clone of the flow's standard reply is refreshed, and setStandardReply is never called
        // here, so the flow keeps its current standard reply. Only updateStandardReply stores one.
        StandardReplyDO standardReplyDO = (StandardReplyDO)flow.getStandardReply().clone();

        // modified by the user by selecting a new definition through the ui:
        standardReply.refreshDefinition = true;

        // Clean up StandardReplyCopy
        removeStandardReplyCopy(flowId);

        // update/refresh from the ui data
        standardReplyDO = updateStandardReplyDO(flow, getSID(), standardReplyDO, standardReply, true);
        // The session copy was removed just before updateStandardReplyDO, so on this path the
        // definition is always loaded by id. Identifier assignments are then added to the
        // refreshed DO.
        flow.addIdentifierAssignments(standardReplyDO);
        result = standardReplyDO.toStandardReplyVO(rootFolderPath);
        setStandardReplyPromptValues(standardReplyDO, result);
        result.refreshDefinition = true;// set flag to indicate up stream reply was refreshed with definition

        return result;
      }
    });
  }

  /**
   * updateStandardReply
   * 
   * @param standardReply
   * @return StandardReplyVO
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO updateStandardReply(final String flowId, final StandardReplyVO standardReply) throws CIException
  {
    return runFIFO("updateStandardReply", flowId, new FlowCallable<StandardReplyVO>() {
      @Override
      public StandardReplyVO call(FlowInterface flow) throws Exception
      {
        StandardReplyVO result = null;
        String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();

        // Unlike refreshStandardReply, updateStandardReplyDO runs before the copy is removed, so a
        // request with refreshDefinition true uses the stored copy. The updated DO is stored and
        // read back, so the returned VO shows what the flow kept.
        StandardReplyDO standardReplyDO = updateStandardReplyDO(flow, getSID(), flow.getStandardReply(), standardReply, false);

        // Clean up StandardReplyCopy
        removeStandardReplyCopy(flowId);

        // Save DO to the flow
        flow.setStandardReply(standardReplyDO);

        // Get standard reply back from the flow
        standardReplyDO = flow.getStandardReply();
        result = standardReplyDO.toStandardReplyVO(rootFolderPath);
        setStandardReplyPromptValues(standardReplyDO, result);
        return result;
      }
    });
  }

  /**
   * getDataPatternMap
   * 
   * @param dataPattern
   * @param map
   */
  public static void getDataPatternMap(DataPatternDO dataPattern, Map<String, VarInfoDO> map)
  {
    // Walks the pattern tree depth first, putting every VarInfoDO leaf into map by id. Any other
    // child is treated as a DataPatternDO and recursed into. A later leaf with an id already in
    // the map replaces the earlier one, and entries already present are kept unless overwritten.
    if (dataPattern == null)
    {
      return;
    }
    for (Object child : dataPattern.getChildren())
    {
      if (child instanceof VarInfoDO)
      {
        VarInfoDO varInfo = (VarInfoDO)child;
        map.put(varInfo.getId(), varInfo);
      }
      else
      {
        getDataPatternMap((DataPatternDO)child, map);
      }
    }
  }

  /**
   * removeStandardReplyCopy
   */
  public static void removeStandardReplyCopy(String flowId) throws CIException
  {
    // Drops the copy that getStandardReplyCopy stored for this flow.
    getSessionAttributes().remove(STANDARD_REPLY_COPY + flowId);
  }

  /**
   * updateStandardReplyDO
   * 
   * @param standardReplyDO
   * @param standardReply
   * @param updateDefinition
   * @return updated StandardReplyDO
   * @throws RemoteException
   * @throws ApplicationException
   * @throws CIException
   */
  public static StandardReplyDO updateStandardReplyDO(FlowInterface flow, SID sid, StandardReplyDO standardReplyDO, StandardReplyVO standardReply, boolean updateDefinition)
      throws ApplicationException, RemoteException, CIException
  {
    // Process the definition first so that the other VO props can be used to
    // process the event and contact history variables
    if (standardReply.refreshDefinition)
    {
      // If copy in session exists use it instead of cache
      StandardReplyDO standardReplyCopy = (StandardReplyDO)getSessionAttributes().get(STANDARD_REPLY_COPY + flow.getId());
      // A stored copy replaces the passed DO entirely, and the definition load and variable reset
      // below are skipped.
      if (standardReplyCopy != null)
      {
        standardReplyDO = standardReplyCopy;
      }
      else
      {
        ReplyDefinitionDO replyDefinition;
        if (standardReply.definition != null)
        {
          // The definition is loaded by the id the client chose. With no definition in the VO, the
          // reply is set to have none.
          replyDefinition = WebAppContext.getMAConfigBean().loadReplyDefinition(sid, standardReply.definition.id, true);
        }
        else
        {
          replyDefinition = null;
        }
        standardReplyDO.setDefinition(replyDefinition);

        // The flow's refresh returns the DO used from here on, which may be a different object
        // from the one passed in.
        standardReplyDO = flow.refreshStandardReply(standardReplyDO);

        if (standardReplyDO.getDefinition() != null)
        {
          // reset both the inbound contact history and the subject variables:
          standardReplyDO.setContactHistoryVariables(FlowUtility.inboundContactHistoryVariables(sid));
          if (standardReplyDO.getDefinition().getSubject() != null)
          {
            standardReplyDO.setSubjectVariables(
                FlowUtility.inboundSubjectVariables(sid, standardReplyDO.getDefinition().getSubject().getId()));
          }

          // if the new selected subject reply is different than the old
          // subject reply, then do NOT update:

          String oldSubjectId = (null != standardReply.definition.subject) ?
              standardReply.definition.subject.id : null;
          String newSubjectId = (null != replyDefinition.getSubject()) ?
              replyDefinition.getSubject().getId() : null;
          // Example: old subject S1 and new S1 keep the client's updateContactHistory choice and
          // let the client's values be applied below. Old S1 and new S2 null the VO's variable
          // lists, so the loops below skip them and the reset DO variables stand.
          boolean sameSubjectReplyDefChange = StringUtils.equals(oldSubjectId, newSubjectId);
          if (sameSubjectReplyDefChange)
          {
            standardReplyDO.setUpdateContactHistory(standardReply.updateContactHistory);
          }
          else
          {
            standardReply.contactHistoryVariables = null;
            standardReply.subjectVariables = null;
          }
        }
        else
        {
          // reset both the inbound contact history and the subject variables:
          standardReply.contactHistoryVariables = null;
          standardReply.subjectVariables = null;
          standardReplyDO.setContactHistoryVariables(null);
          standardReplyDO.setSubjectVariables(null);
        }
      }
    }
    else
    {
      // Update the existing standard reply if we aren't refreshing the definition.
      try
      {
        // Without a definition refresh, prompt values chosen in the client replace the
        // definition's user-defined fields, as in updateNodeData.
        if (standardReply.promptLoaderId != null)
        {
          PromptValuesInterface pvi = toPromptValues(standardReply.promptLoaderId);
          ReplyDefinitionDO replyDef = standardReplyDO.getDefinition();
          if (replyDef != null)
          {
            replyDef.setUserDefinedFields(null);
            replyDef.setPromptValues(pvi);
          }
        }
      }
      catch (CIException e)
      {
        throw new ApplicationException(e);
      }
    }
    if (standardReply.definition != null)
    {
      standardReplyDO.setName(standardReply.name); // could change with assoc. of new def.
      standardReplyDO.setDescription(standardReply.description); // could change with assoc. of new def.
    }
    // When the business context generates package codes, a null or empty package code gets the
    // next code from the config bean. An existing code is kept.
    if (MASessionHelper.getMASession(sid).getBusinessContext().isAutoGeneratePackageCodes() &&
        (standardReplyDO.getPackageCode() == null || standardReplyDO.getPackageCode().equals("")))
    {
      standardReplyDO.setPackageCode(WebAppContext.getMAConfigBean().getNextPackageCode(sid));
    }

    // if we are not updating the definition, update the persistent code values.
    if (!updateDefinition)
    {
      // These instance values are taken from the VO only when the definition is not being updated.
      // refreshStandardReply passes true and so keeps the DO's own values.
      standardReplyDO.setCellCode(standardReply.cellCode);
      standardReplyDO.setReplyCode(standardReply.replyCode); // reply code value at instance level

      standardReplyDO.setUpdateContactHistory(standardReply.updateContactHistory);
      standardReplyDO.setContactHistoryMapped(standardReply.contactHistoryMapped); // could change for same reply def
      standardReplyDO.setSurrogateKeyNbr(standardReply.surrogateKeyNbr); // could change for same reply def
      standardReplyDO.setTrackingPresentedTreatments(standardReply.trackingPresentedTreatments);
      if (standardReply.definition != null)
      {
        ReplyDefinitionDO definition = standardReplyDO.getDefinition();
        if (definition != null)
        {
          // Update presentedTreatment attributes for the reply
          definition.setTrackingPresentedTreatments(standardReply.definition.trackingPresentedTreatments);

          // Response items are matched by id. Each VO item updates the DO item with the same id,
          // VO items with unknown ids are ignored, and DO items missing from the VO are left
          // alone. Nothing happens unless both lists are non-empty.
          List<ResponseListItemDO> responses = definition.getResponseList();
          if (null != responses && !responses.isEmpty() &&
              null != standardReply.definition.responseList && !standardReply.definition.responseList.isEmpty())
          {

            // build map of response ids to DOs
            Map<String, ResponseListItemDO> responseMap = new HashMap<String, ResponseListItemDO>(2 * responses.size());
            for (ResponseListItemDO rliDO : responses)
            {
              responseMap.put(rliDO.getID(), rliDO);
            }

            // ok, now loop over vos and map correctly to DOs
            for (ResponseListItemVO rliVO : standardReply.definition.responseList)
            {
              ResponseListItemDO rliDO = responseMap.get(rliVO.id);
              if (null != rliDO)
              {
                rliDO.updateResponseListItemDO(rliVO);
              }
            }
          }
        }
      }
    }

    EventReplyDO eventReply = standardReplyDO.getEventReply();

    // data items of the standard reply, used to resolve the variable values below
    Map<String, VarInfoDO> varInfoMap = new HashMap<String, VarInfoDO>();
    // The data pattern lookup runs only when the VO carries event reply, contact history or
    // subject variables. The map then serves as the lookup context for type 11 values.
    if (standardReply.eventReply != null ||
        standardReply.contactHistoryVariables != null || standardReply.subjectVariables != null)
    {
      DataPatternContextDO contextDO = new DataPatternContextDO(standardReplyDO);
      List<DataPatternDO> dataPatternDOs = flow.getDataPatterns(sid, contextDO);
      if (dataPatternDOs != null)
      {
        for (final DataPatternDO dataPattern : dataPatternDOs)
        {
          getDataPatternMap(dataPattern, varInfoMap);
        }
      }
    }

    // ok, we have the event reply and contact history variables resolved:
    if (eventReply != null &&
        standardReply.eventReply != null && standardReply.definition != null)
    {

      List<IBVariableDO> replyVars = eventReply.getReplyVars();
      List<IBVariableVO> replyVarsVO = standardReply.eventReply.replyVars;

      // same definition?
      if (eventReply.getEventName().equals(standardReply.eventReply.eventName))
      {
        // Values are copied by position only when the event name is unchanged and both lists are
        // the same size. Example: three DO and three VO variables give three updates; three and
        // two give none.
        if (replyVars != null && replyVarsVO != null &&
            replyVars.size() == replyVarsVO.size())
        {
          for (int i = 0; i < replyVars.size(); i++)
          { // all reply vars, but now update:
            IBVariableDO replyVar = replyVars.get(i);
            replyVar.setValue(getValueFromIBVariableValueVO(
                flow, sid, varInfoMap, replyVarsVO.get(i), replyVarsVO.get(i).value));
          }
        }
      }
    }

    if (standardReply.contactHistoryVariables != null)
    {
      // The DO list is read at the VO list's positions, so it must hold at least as many variables
      // as the VO sends. A null VO value clears the DO value.
      List<IBVariableDO> replyHistoryVariables = standardReplyDO.getContactHistoryVariables();
      // i need to convert the vos into dos:
      for (int i = 0; i < standardReply.contactHistoryVariables.size(); i++)
      {
        IBVariableVO ibVariableVO = standardReply.contactHistoryVariables.get(i);
        IBVariableDO ibVariableDO = replyHistoryVariables.get(i);

        if (ibVariableVO.value != null)
        {
          ibVariableDO.setValue(getValueFromIBVariableValueVO(
              flow, sid, varInfoMap, ibVariableVO, ibVariableVO.value));
        }
        else
        {
          ibVariableDO.setValue(null);
        }
      }
    }

    if (standardReply.subjectVariables != null)
    {
      // Subject variables follow the same positional rule as the contact history variables above.
      List<IBVariableDO> replySubjectVariables = standardReplyDO.getSubjectVariables();
      // i need to convert the vos into dos:
      for (int i = 0; i < standardReply.subjectVariables.size(); i++)
      {
        IBVariableVO ibVariableVO = standardReply.subjectVariables.get(i);
        IBVariableDO ibVariableDO = replySubjectVariables.get(i);

        if (ibVariableVO.value != null)
        {
          ibVariableDO.setValue(getValueFromIBVariableValueVO(
              flow, sid, varInfoMap, ibVariableVO, ibVariableVO.value));
        }
        else
        {
          ibVariableDO.setValue(null);
        }
      }
    }
    return standardReplyDO;
  }

  // Batch Process API

  /**
   * getBatchProcess
   * 
   * @param flowId
   * @return BatchProcessVO
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO getBatchProcess(final String flowId) throws CIException
  {
    return runFIFO("getBatchProcess", flowId, new FlowCallable<BatchProcessVO>() {
      @Override
      public BatchProcessVO call(FlowInterface flow) throws Exception
      {
        BatchProcessDO batchProcessDO = flow.getBatchProcess();
        BatchProcessVO vo = batchProcessDO == null ?
            null : batchProcessDO.toBatchProcessVO();
        return vo;
      }
    });
  }

  /**
   * updateBatchProcess
   * 
   * @param flowId
   * @param batchProcess
   * @return
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO updateBatchProcess(final String flowId, final BatchProcessVO batchProcess) throws CIException
  {
    return runFIFO("updateBatchProcess", flowId, new FlowRunnable() {
      @Override
      public void run(FlowInterface flow) throws Exception
      {
        // A null VO clears the flow's batch process. Otherwise a new DO built from the VO replaces
        // it.
        if (batchProcess != null)
        {
          BatchProcessDO batchProcessDO = new BatchProcessDO();
          batchProcessDO.updateBatchProcessDO(batchProcess);
          flow.setBatchProcess(batchProcessDO);
        }
        else
        {
          flow.setBatchProcess(null);
        }
      }
    });
  }

  /**
   * checkReadyToDeploy
   * 
   * @param flowId
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO checkReadyToDeploy(final String flowId) throws CIException
  {
    return runFIFO("checkReadyToDeploy", flowId, new FlowCallable<ProblemReportVO>() {
      @Override
      public ProblemReportVO call(FlowInterface flow) throws Exception
      {
        ProblemReportVO result = null;
        // Any non-null report is converted, whether or not ProblemReport.hasProblems would count
        // it. Null means the flow returned no report.
        ProblemReport pr = flow.checkDeployAvailable(getSID());
        if (null != pr)
        {
          Locale locale = LocaleHolder.getLocale();
          ResourceHelper helper = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
          result = pr.toProblemReportVO(locale, helper.getResource("MarkFlowReadyToDeploy.diagramProblemReportHeader.txt"));
        }
        return result;
      }
    });
  }

  /**
   * batchDeploymentExists returns true if marked for batch deployment
   * 
   * @param flowId
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO batchDeploymentExists(final String flowId) throws CIException
  {
    return runFIFO("batchDeploymentExists", flowId, new FlowCallable<Boolean>() {
      @Override
      public Boolean call(FlowInterface flow) throws Exception
      {
        return flow.batchDeploymentExists();
      }

    });
  }

  /**
   * markForDeployment
   * 
   * @param flowId
   * @param engineDeployment
   * @param batchDeployment
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO markForDeployment(final String flowId, final boolean engineDeployment, final boolean batchDeployment) throws CIException
  {
    return runFIFO("markForDeployment", flowId, new FlowCallable<ProblemReportVO>() {
      @Override
      public ProblemReportVO call(FlowInterface flow) throws Exception
      {
        ProblemReportVO result = null;
        ProblemReport pr = null;
        // The capability check runs first, with no object name, so a user without the capability
        // never reaches markForDeployment.
        CapabilityHelper.assertRDMCapability(
            null,
            "MAMarkForDeployment",
            getLog(getSID()),
            getSID());

        // The two deployment flags are boxed into Boolean objects for the flow call.
        ProblemReport engineProblems = flow.markForDeployment(getSID(), new Boolean(engineDeployment), new Boolean(batchDeployment));
        // pr starts null, so addAll gives the engine problems alone. A report that hasProblems
        // does not count yields a null result.
        if (ProblemReport.hasProblems(engineProblems))
        {
          pr = ProblemReport.addAll(engineProblems, pr);
        }
        if (pr != null)
        {
          Locale locale = LocaleHolder.getLocale();
          ResourceHelper helper = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
          result = pr.toProblemReportVO(locale, helper.getResource("MarkFlowReadyToDeploy.diagramProblemReportHeader.txt"));
        }
        return result;
      }
    });
  }

  // Test Case API

  /**
   * validate
   * 
   * @param flowId
   * @return ProblemReportVO
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO validate(final String flowId) throws CIException
  {
    return runFIFO("validate", flowId, new FlowCallable<ProblemReportVO>() {
      @Override
      public ProblemReportVO call(FlowInterface flow) throws Exception
      {
        ProblemReportVO result = null;
        // As with checkReadyToDeploy, any non-null report is returned, headed by
        // TestCase.validationFailed.txt.
        ProblemReport pr = flow.validate(getSID());
        if (null != pr)
        {
          Locale locale = LocaleHolder.getLocale();
          ResourceHelper helper = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
          result = pr.toProblemReportVO(locale,
              helper.getResource("TestCase.validationFailed.txt"));
        }
        return result;
      }
    });
  }

  /**
   * createTestCase
   * 
   * @param flowId
   * @return TestCaseVO
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO createTestCase(final String flowId) throws CIException
  {
    return runFIFO("createTestCase", flowId, new FlowCallable<TestCaseVO>() {
      @Override
      public TestCaseVO call(FlowInterface flow) throws Exception
      {
        TestCaseVO result = null;
        // The new test case comes from the flow and is converted with the user's root data folder
        // path.
        TestCaseDO resultDO = flow.createTestCase();
        String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
        result = resultDO.toTestCaseVO(rootFolderPath);
        return result;
      }
    });
  }

  /**
   * getTestCases
   * 
   * @param flowId
   * @return List<TestCaseVO>
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO getTestCases(final String flowId) throws CIException
  {
    return runFIFO("getTestCases", flowId, new FlowCallable<List<TestCaseVO>>() {
      @Override
      public List<TestCaseVO> call(FlowInterface flow) throws Exception
      {
        List<TestCaseVO> testCaseVOs = null;
        // Each test case's results are cached in the session map by test case id.
        // convertTestCaseVO and getTestCaseTreatmentPromptLoaderId read them back from there. A
        // null list from the flow gives a null result and leaves the cache alone.
        List<TestCaseDO> testCaseDOs = flow.getTestCases();
        if (testCaseDOs != null)
        {
          String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
          testCaseVOs = new ArrayList<TestCaseVO>();
          for (TestCaseDO testCaseDO : testCaseDOs)
          {
            TestCaseVO tcvo = testCaseDO.toTestCaseVO(rootFolderPath);
            testCaseVOs.add(tcvo);
            // maintain test case results for reply prompt calculation
            getSessionTestCaseResultsMap().put(testCaseDO.getId(), testCaseDO.getResults());
          }
        }
        return testCaseVOs;
      }
    });
  }

  /**
   * getExternalTestCasesFromCampaign fetches the test cases of another campaign.
   * 
   * @param flowId
   * @param externalCampaignId
   * @return List<TestCaseVO>
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO getExternalTestCasesFromCampaign(final String flowId, final String externalCampaignId) throws CIException
  {
    return runFIFO("getExternalTestCasesFromCampaign", flowId, new FlowCallable<List<TestCaseVO>>() {
      @Override
      public List<TestCaseVO> call(FlowInterface flow) throws Exception
      {
        List<TestCaseVO> testCaseVOs = null;
        // Unlike getTestCases, the returned test cases are not cached, so their results are not
        // available to later prompt lookups.
        List<TestCaseDO> testCaseDOs = flow.getExternalTestCases(null, externalCampaignId, null /* folderName */);
        if (testCaseDOs != null)
        {
          String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
          testCaseVOs = new ArrayList<TestCaseVO>();
          for (TestCaseDO testCaseDO : testCaseDOs)
          {
            testCaseVOs.add(testCaseDO.toTestCaseVO(rootFolderPath));
          }
        }
        return testCaseVOs;
      }
    });
  }

  /**
   * getExternalTestCasesFromTable
   * 
   * @param flowId
   * @param libName
   * @param tableName
   * @return ExternalTestCasesVO
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO getExternalTestCasesFromTable(final String flowId, final String libName, final String tableName)
      throws CIException
  {
    return runFIFO("getExternalTestCasesFromTable", flowId, new FlowCallable<ExternalTestCasesVO>() {
      @Override
      public ExternalTestCasesVO call(FlowInterface flow) throws Exception
      {
        // The table's test cases are converted with the user's root data folder path, and no
        // results are cached.
        ExternalTestCasesDO externalTestCases = flow.getExternalTestCasesFromTable(/* eventName */ null, libName, tableName);
        String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
        return externalTestCases.toExternalTestCasesVO(rootFolderPath);
      }
    });
  }

  /**
   * fixupSelectedTestCasesFromCampaign
   * 
   * @param flowId
   * @param externalCampaignId
   * @param externalTestCases
   * @return List<TestCaseVO>
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO fixupSelectedTestCasesFromCampaign(final String flowId, final String externalCampaignId, final List<TestCaseVO> externalTestCases)
      throws CIException
  {
    return runFIFO("fixupSelectedTestCasesFromCampaign", flowId, new FlowCallable<List<TestCaseVO>>() {
      @Override
      public List<TestCaseVO> call(FlowInterface flow) throws Exception
      {
        List<TestCaseVO> resultTestCaseVOs = null;
        List<TestCaseDO> testCaseDOs = new ArrayList<TestCaseDO>();
        // Populate the campaign type now.
        CampaignDO campDO = ((CampaignInterface)flow).getCampRefData();
        // The flow's decision campaign type is written onto every incoming VO before conversion,
        // because convertTestCaseVO chooses how to build variables from it. The caller's VOs are
        // changed by this.
        String decisionCampaignType = campDO.getDecisionCampaignType();
        for (TestCaseVO testCaseVO : externalTestCases)
        {
          testCaseVO.campaignType = decisionCampaignType;
          testCaseDOs.add(convertTestCaseVO(testCaseVO, flow, getSID()));
        }
        List<TestCaseDO> resultTestCaseDOs = flow.fixupSelectedTestCases(testCaseDOs);
        if (resultTestCaseDOs != null)
        {
          String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
          resultTestCaseVOs = new ArrayList<TestCaseVO>();
          for (TestCaseDO testCaseDO : resultTestCaseDOs)
          {
            resultTestCaseVOs.add(testCaseDO.toTestCaseVO(rootFolderPath));
          }
        }
        return resultTestCaseVOs;
      }
    });
  }

  /**
   * fixupSelectedTestCasesFromTable
   * 
   * @param flowId
   * @param libName
   * @param tableName
   * @param externalTestCases
   * @return List<TestCaseVO>
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO fixupSelectedTestCasesFromTable(final String flowId, final String libName, final String tableName,
      final List<TestCaseVO> externalTestCases) throws CIException
  {
    return runFIFO("fixupSelectedTestCasesFromTable", flowId, new FlowCallable<List<TestCaseVO>>() {
      @Override
      public List<TestCaseVO> call(FlowInterface flow) throws Exception
      {
        List<TestCaseVO> resultTestCaseVOs = null;
        List<TestCaseDO> testCaseDOs = new ArrayList<TestCaseDO>();
        // Here the VOs keep the campaignType they arrived with, which convertTestCaseVO then
        // branches on.
        for (TestCaseVO testCaseVO : externalTestCases)
        {
          testCaseDOs.add(convertTestCaseVO(testCaseVO, flow, getSID()));
        }
        List<TestCaseDO> resultTestCaseDOs = flow.fixupSelectedTestCases(testCaseDOs);
        if (resultTestCaseDOs != null)
        {
          String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
          resultTestCaseVOs = new ArrayList<TestCaseVO>();
          for (TestCaseDO testCaseDO : resultTestCaseDOs)
          {
            resultTestCaseVOs.add(testCaseDO.toTestCaseVO(rootFolderPath));
          }
        }
        return resultTestCaseVOs;
      }
    });
  }

  /**
   * updateTestCases
   * 
   * @param flowId
   * @param testCases
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO updateTestCases(final String flowId, final List<TestCaseVO> testCases) throws CIException
  {
    return runFIFO("updateTestCases", flowId, new FlowRunnable() {
      @Override
      public void run(FlowInterface flow) throws Exception
      {
        List<TestCaseDO> testCaseDOs = new ArrayList<TestCaseDO>();
        for (TestCaseVO testCaseVO : testCases)
        {
          testCaseDOs.add(convertTestCaseVO(testCaseVO, flow, getSID()));
        }
        flow.updateTestCases(testCaseDOs);
      }
    });
  }

  /**
   * runTestCases
   * 
   * @param flowId
   * @param testCases
   * @return List<TestCaseVO>
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO runTestCases(final String flowId, final List<TestCaseVO> testCases) throws CIException
  {
    return runFIFO("runTestCases", flowId, new FlowCallable<List<TestCaseVO>>() {
      @Override
      public List<TestCaseVO> call(FlowInterface flow) throws Exception
      {
        List<TestCaseVO> results = new ArrayList<TestCaseVO>();
        // All test cases are converted before any is run, so a conversion failure runs none of
        // them.
        List<TestCaseDO> testCaseDOs = new ArrayList<TestCaseDO>();
        for (TestCaseVO testCase : testCases)
        {
          TestCaseDO testCaseDO = convertTestCaseVO(testCase, flow, getSID());
          testCaseDOs.add(testCaseDO);
        }
        List<TestCaseDO> resultDOs = flow.runTestCases(testCaseDOs);
        String rootFolderPath = getMAUser().getBusinessContext().getRootDataFolderPath();
        // Each result is cached in the session by id, replacing the earlier run's entry. resultDOs
        // is iterated directly, so the flow must return a list.
        for (TestCaseDO resultDO : resultDOs)
        {
          TestCaseVO result = resultDO.toTestCaseVO(rootFolderPath);
          getSessionTestCaseResultsMap().put(resultDO.getId(), resultDO.getResults());
          results.add(result);
        }
        return results;
      }
    });
  }

  /**
   * getTestCaseTreatmentPromptLoaderId
   * gets the prompt loader id of the treatment found in the results of the last run of the test case
   * 
   * @param flowId
   * @param testCase
   * @param treatmentVO
   * @return AsyncProxyTokenVO
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO getTestCaseTreatmentPromptLoaderId(final String flowId, final TestCaseVO testCase, final TreatmentVO treatmentVO)
      throws CIException
  {
    return runFIFO("getTestCaseTreatmentPromptLoaderId", flowId, new FlowCallable<String>() {
      // FlowInterface flow is not used here
      @Override
      public String call(FlowInterface notUsed) throws Exception
      {
        String promptLoaderId = null;
        // Works only from the session cache filled by getTestCases and runTestCases. A test case
        // not fetched or run in this session, or one without an executed path, yields null.
        TestCaseResultsDO result = getSessionTestCaseResultsMap().get(testCase.id);
        if (result == null || result.getExecutedNodePath() == null)
        {
          return promptLoaderId;
        }
        TreatmentDO treatmentFound = null;
        List<TreatmentDO> treatmentList;
        // Nodes are searched in executed path order, checking associated treatments before
        // arbitrated ones in each node. The labelled break stops at the first treatment whose
        // tracking code hash equals the VO's.
        searchTestCaseTreatment: for (TestCaseNodeResultsDO nodeResult : result.getExecutedNodePath())
        {
          treatmentList = nodeResult.getAssociatedTreatments();
          if (treatmentList != null)
            for (TreatmentDO treatment : treatmentList)
            {
              if (treatment.getTreatmentTrackingCodeHashValue().equals(treatmentVO.treatmentTrackingCodeHashValue))
              {
                treatmentFound = treatment;
                break searchTestCaseTreatment;
              }
            }
          treatmentList = nodeResult.getArbitratedTreatments();
          if (treatmentList != null)
            for (TreatmentDO treatment : treatmentList)
            {
              if (treatment.getTreatmentTrackingCodeHashValue().equals(treatmentVO.treatmentTrackingCodeHashValue))
              {
                treatmentFound = treatment;
                break searchTestCaseTreatment;
              }
            }
        }
        if (treatmentFound == null)
        {
          return promptLoaderId;
        }
        List<FieldInfoDO> customDetails = treatmentFound.getCustomDetailList();
        // Stored prompt values take precedence over custom details. A treatment with neither, or
        // no matching treatment at all, yields null.
        if (treatmentFound.getPromptValues() != null)
        {
          promptLoaderId = toPromptLoaderID(treatmentFound.getPromptValues());
          return promptLoaderId;
        }
        else
          if (customDetails != null && customDetails.size() > 0)
          {
            Locale locale = LocaleHolder.getLocale();
            PromptValuesInterface values = PromptHelper.toPromptValues(
                WebAppContext.getMAConfigBean(), getSID(), customDetails, false, locale);
            promptLoaderId = toPromptLoaderID(values);
            return promptLoaderId;
          }
        return promptLoaderId;
      }
    });
  }

  /**
   * convertTestCaseVO
   * 
   * @param testCaseVO
   * @param flow
   * @return TestCaseDO
   * @throws ApplicationException
   * @throws RemoteException
   * @throws CIException
   * @throws CloneNotSupportedException
   */
  public static TestCaseDO convertTestCaseVO(TestCaseVO testCaseVO, FlowInterface flow, SID sid)
      throws ApplicationException, RemoteException, CIException, CloneNotSupportedException
  {
    // Scalar fields are copied directly. campaignType becomes the flow type and also decides which
    // variables are built below.
    TestCaseDO testCaseDO = new TestCaseDO();
    testCaseDO.setId(testCaseVO.id);
    testCaseDO.setName(testCaseVO.name);
    testCaseDO.setType(testCaseVO.type);
    testCaseDO.setDescription(testCaseVO.description);
    testCaseDO.setTimeZoneId(testCaseVO.timeZoneId);
    testCaseDO.setLastRunDate(testCaseVO.lastRunDate);
    testCaseDO.setLastRunBy(testCaseVO.lastRunBy);
    testCaseDO.setFlowType(testCaseVO.campaignType);
    testCaseDO.setTestDate(testCaseVO.testDate != null ? testCaseVO.testDate.toDate() : null);
    testCaseDO.setTestDate(DateUtil.toDate(testCaseVO.testDate));
    testCaseDO.setProcessingTestDate(testCaseVO.testDate);
    // convert request vars, reply vars and global vars
    List<IBVariableVO> requestVars = testCaseVO.requestVars;
    List<IBVariableVO> replyVars = testCaseVO.replyVars;
    List<IBVariableVO> globalVars = testCaseVO.globalVars;
    // Each global variable is copied with its raw value. A variable without a value VO still gets
    // an empty value DO rather than null.
    if (globalVars != null)
    {
      List<IBVariableDO> ibVariableDOs = new ArrayList<IBVariableDO>(globalVars.size());
      for (IBVariableVO globalVar : globalVars)
      {
        IBVariableValueDO ibVariableValueDO = new IBVariableValueDO();
        IBVariableValueVO ibVariableValueVO = globalVar.value;
        if (ibVariableValueVO != null)
        {
          ibVariableValueDO.setValue(ibVariableValueVO.value);
        }
        IBVariableDO ibVariableDO = new IBVariableDO();
        ibVariableDO.setName(globalVar.name);
        ibVariableDO.setDescription(globalVar.description);
        ibVariableDO.setPhysicalName(globalVar.physicalName);
        ibVariableDO.setType(globalVar.type);
        ibVariableDO.setValue(ibVariableValueDO);
        ibVariableDOs.add(ibVariableDO);
      }
      testCaseDO.setGlobalVars(ibVariableDOs);
    }
    // form request vars and reply vars list from event/start node vars.
    Map<String, VarInfoDO> varInfoMap = new HashMap<String, VarInfoDO>();
    // For decisionCampaign the event's variables are the template. For decisionTreatmentCampaign
    // the start node's inputs and the VO's own reply variables are. Any other type gets no request
    // or reply variables, and campaignType must be non-null. The empty map is the type 11 lookup
    // context.
    if (testCaseVO.campaignType.equals("decisionCampaign"))
    {
      EventDataDO event = flow.getEvent();
      if (event != null)
      // form request vars first
      {
        List<IBVariableDO> requestVarDOs = event.getRequestVars();
        if (requestVarDOs != null &&
            requestVars != null)
        {
          testCaseDO.setRequestVars(new ArrayList<IBVariableDO>(requestVars.size()));
          // Request variables follow the event's order and include only those the VO also has,
          // with the same name and type. Example: event [a:int, b:string] with VO [b:string] gives
          // just [b]. Each is a clone, so the event's own variables do not receive test values.
          for (IBVariableDO requestVarDO : requestVarDOs)
          {
            IBVariableDO copyRequestVarDO = (IBVariableDO)requestVarDO.clone();
            for (IBVariableVO requestVarVO : requestVars)
            {
              if (requestVarVO.name.equals(copyRequestVarDO.getName()) &&
                  requestVarVO.type == copyRequestVarDO.getType())
              {
                copyRequestVarDO.setValue(getValueFromIBVariableValueVO(flow, sid, varInfoMap, requestVarVO, requestVarVO.value));
                testCaseDO.getRequestVars().add(copyRequestVarDO);
                break;
              }
            }
          }
        }
        // forms reply vars now
        List<IBVariableDO> replyVarDOs = event.getReplyVars();
        if (replyVarDOs != null &&
            replyVars != null)
        {
          testCaseDO.setReplyVars(new ArrayList<IBVariableDO>(replyVars.size()));
          // Reply variables follow the VO's order instead. Each is matched to the first event
          // variable with the same name and type, then cloned with its expected, actual and error
          // values. Unmatched VO variables are dropped.
          for (IBVariableVO replyVarVO : replyVars)
          {
            for (IBVariableDO replyVarDO : replyVarDOs)
            {
              if (replyVarVO.name.equals(replyVarDO.getName()) &&
                  replyVarVO.type == replyVarDO.getType())
              {
                IBVariableDO copyReplyVarDO = (IBVariableDO)replyVarDO.clone();
                copyReplyVarDO.setExpectedValue(
                    getValueFromIBVariableValueVO(flow, sid, varInfoMap, replyVarVO, replyVarVO.expectedValue));
                copyReplyVarDO.setValue(getValueFromIBVariableValueVO(flow, sid, varInfoMap, replyVarVO, replyVarVO.value));
                copyReplyVarDO.setErrorValue(getValueFromIBVariableValueVO(flow, sid, varInfoMap, replyVarVO, replyVarVO.errorValue));
                testCaseDO.getReplyVars().add(copyReplyVarDO);
                break;
              }
            }
          }
        }
      }
    }
    else
      if (testCaseVO.campaignType.equals("decisionTreatmentCampaign"))
      {
        // Request variables come from the start node inputs, using the same name-and-type matching
        // and event order as the decisionCampaign branch.
        if (flow.getStartNodeInputVariables() != null)
        {
          List<IBVariableDO> requestVarDOs = flow.getStartNodeInputVariables();
          if (requestVarDOs != null &&
              requestVars != null)
          {
            testCaseDO.setRequestVars(new ArrayList<IBVariableDO>(requestVars.size()));
            for (IBVariableDO requestVarDO : requestVarDOs)
            {
              IBVariableDO copyRequestVarDO = (IBVariableDO)requestVarDO.clone();
              for (IBVariableVO requestVarVO : requestVars)
              {
                if (requestVarVO.name.equals(copyRequestVarDO.getName()) &&
                    requestVarVO.type == copyRequestVarDO.getType())
                {
                  copyRequestVarDO.setValue(getValueFromIBVariableValueVO(flow, sid, varInfoMap, requestVarVO, requestVarVO.value));
                  testCaseDO.getRequestVars().add(copyRequestVarDO);
                  break;
                }
              }
            }
          }
        }
        // Reply variables are built fresh from the VO rather than cloned from a template, so every
        // VO variable is kept. No error value is set on this path.
        if (replyVars != null)
        {
          testCaseDO.setReplyVars(new ArrayList<IBVariableDO>(replyVars.size()));
          for (IBVariableVO replyVarVO : replyVars)
          {
            IBVariableDO replyVarDO = new IBVariableDO();
            replyVarDO.setName(replyVarVO.name);
            replyVarDO.setPhysicalName(replyVarVO.physicalName);
            replyVarDO.setIdentifier(InboundAssetsProxyImpl.convertIdentifierVO(replyVarVO.identifier));
            replyVarDO.setDescription(replyVarVO.description);
            replyVarDO.setType(replyVarVO.type);
            replyVarDO.setRequired(replyVarVO.required);
            replyVarDO.setLevel(replyVarVO.level);
            replyVarDO.setExpectedValue(getValueFromIBVariableValueVO(flow, sid, varInfoMap, replyVarVO, replyVarVO.expectedValue));
            replyVarDO.setValue(getValueFromIBVariableValueVO(flow, sid, varInfoMap, replyVarVO, replyVarVO.value));
            replyVarDO.setTestVarInfoId(replyVarVO.testVarInfoId);
            testCaseDO.getReplyVars().add(replyVarDO);
          }
        }
      }
    // set returned type.
    testCaseDO.setReturnedType(testCaseVO.returnedType);
    // set results
    if (testCaseVO.results != null &&
        testCaseVO.results.resultsStatus != null)
    {
      // Results are attached only when the VO reports a status. They come from the session cache,
      // so a test case without a cached entry gets null results.
      TestCaseResultsDO resultsDO = getSessionTestCaseResultsMap().get(testCaseVO.id);
      testCaseDO.setResults(resultsDO);
    }
    return testCaseDO;
  }

  /**
   * finishTesting
   * 
   * @param flowId
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO finishTesting(final String flowId) throws CIException
  {
    return runFIFO("finishTesting", flowId, new FlowRunnable() {
      @Override
      public void run(FlowInterface flow) throws Exception
      {
        flow.finishTesting(getSID());
      }
    });
  }

  // diagram copy/paste

  @Override
  public AsyncProxyTokenVO copySelectionList(final String flowId, final CopySetVO copySetVO) throws CIException
  {
    return runFIFO("copySelectionList", flowId, new FlowCallable<Integer>() {
      @Override
      public Integer call(FlowInterface flow) throws Exception
      {
        // Only node and node group ids enter the selection, and ids of any other CIIDVO kind are
        // skipped. A null id list gives an empty selection.
        List<CIID> ciIdList = new ArrayList<CIID>();
        if (copySetVO.ids != null)
        {
          for (CIIDVO ciidvo : copySetVO.ids)
          {
            if (ciidvo instanceof CINodeIDVO)
            {
              ciIdList.add(new CINodeID(ciidvo.id));
            }
            else
              if (ciidvo instanceof CINodeGroupIDVO)
              {
                ciIdList.add(new CINodeGroupID(ciidvo.id));
              }
          }
        }
        CopySet copySet = new CopySet(ciIdList);
        // The client's auto-grouping choice is stored on the copy set before it reaches the flow.
        copySet.setAutoGrouping(copySetVO.autoGroupCells);
        int copied = flow.copySelectionList(copySet);
        return copied;
      }

    });
  }

  @Override
  public AsyncProxyTokenVO pasteCopyClipboard(final String flowId, final int x, final int y) throws CIException
  {
    return runFIFO("pasteCopyClipboard", flowId, new FlowCallable<List<? extends BaseVO>>() {
      @Override
      public List<? extends BaseVO> call(FlowInterface ciFlow) throws Exception
      {
        // The raw list collects diagram VOs of several kinds. Each pasted linked node adds its
        // diagram model using its own fresh seen set, and then each pasted group is added as a
        // NodeGroupVO.
        List rvList = new ArrayList();
        PasteResults result = ciFlow.pasteCopyClipboard(x, y);
        for (LinkedNodeDO linkedNodeDO : result.getLinkedNodeDOList())
        {
          linkedNodeDO.getDiagramModel(rvList, new HashSet<String>());
        }
        for (NodeGroupDO group : result.getNodeGroupDOList())
        {
          rvList.add(group.toNodeGroupVO());
        }
        return rvList;
      }
    });
  }

  /**
   * estimateSize
   * 
   * @param flowId
   * @param statVO
   * @return Long
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO estimateSize(final String flowId, final StatisticalCalculatorVO statVO) throws CIException
  {
    return runFIFO("estimateSize", flowId, new FlowCallable<Long>() {
      @Override
      public Long call(FlowInterface flow) throws Exception
      {
        // A missing result or statistic gives 0. Otherwise the statistic's long value is returned.
        StatisticalCalculatorResultsDO result = flow.calculateStatistics(new StatisticalCalculatorDO(statVO));
        Long rv = result != null && null != result.getStatisticResult() ?
            result.getStatisticResult().longValue() : 0L;
        return null == rv ?
            0L : rv;
      }
    });
  }

  /**
   * getInputNodeCount
   * 
   * @param flowId
   * @param nodeId
   * @return Long
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO getInputNodeCount(final String flowId, final String nodeId) throws CIException
  {
    return runFIFO("getInputNodeCount", flowId, new FlowCallable<Long>() {
      @Override
      public Long call(FlowInterface flow) throws Exception
      {
        return flow.getInputNodeCount(nodeId);
      }
    });
  }

  /**
   * clearNodeWarnings
   * 
   * @param flowId
   * @param nodeIds
   */
  @Override
  public AsyncProxyTokenVO clearNodeWarnings(final String flowId, final List<String> nodeIds) throws CIException
  {
    return runFIFO("clearNodeWarnings", flowId, new FlowRunnable() {
      @Override
      public void run(FlowInterface flow) throws Exception
      {
        // Each id is wrapped in a CINodeID and cleared one at a time. clearAllNodeWarnings clears
        // every node in a single flow call.
        for (final String nodeID : nodeIds)
        {
          final CINodeID ciNodeID = new CINodeID(nodeID);
          flow.clearWarningMessagesForNode(ciNodeID);
        }
      }
    });
  }

  @Override
  public AsyncProxyTokenVO clearAllNodeWarnings(final String flowId) throws CIException
  {
    return runFIFO("clearAllNodeWarnings", flowId, new FlowRunnable() {
      @Override
      public void run(FlowInterface flow) throws Exception
      {
        flow.clearNodeWarningMessages();
      }
    });
  }

  /**
   * toDataGridDO
   * 
   * @param dataGridVO
   * @return DataGridDO
   */
  public static DataGridDO toDataGridDO(DataGridVO dataGridVO)
  {
    // Library, name and row data are carried over, and the row data converts through
    // toDataGridRowDO.
    DataGridDO result = new DataGridDO();
    result.setLibrary(dataGridVO.library);
    result.setName(dataGridVO.name);
    result.setData(toDataGridRowDO(dataGridVO.data));
    return result;
  }

  /**
   * toDataGridRowDO
   * 
   * @param dataGridRowVO
   * @return DataGridRowDO
   */
  public static DataGridRowDO toDataGridRowDO(DataGridRowVO dataGridRowVO)
  {
    // Each entry of the row VO's rows list becomes one DataGridColumnDO added through addRow. A
    // null list gives an empty DataGridRowDO.
    DataGridRowDO result = new DataGridRowDO();
    List<DataGridColumnVO> columnVOs = dataGridRowVO.rows;
    if (columnVOs != null)
    {
      for (DataGridColumnVO columnVO : columnVOs)
      {
        result.addRow(toDataGridColumnDO(columnVO));
      }
    }
    return result;
  }

  /**
   * toDataGridColumnDO
   * 
   * @param dataGridColumnVO
   * @return DataGridColumnDO
   */
  public static DataGridColumnDO toDataGridColumnDO(DataGridColumnVO dataGridColumnVO)
  {
    DataGridColumnDO result = new DataGridColumnDO();
    result.setColumns(dataGridColumnVO.columns);
    return result;
  }

  /**
   * toCalculatedItemDO
   */
  private static CalculatedItemDO toCalculatedItemDO(CalculatedItemVO ciVO)
  {
    // updateDO copies the shared fields first. The expression, node id and type set after it take
    // the VO's values, whatever updateDO did with them.
    CalculatedItemDO ciDO = new CalculatedItemDO();
    ciDO.updateDO(ciVO);
    ciDO.setExpression(ciVO.expression);
    ciDO.setNodeId(ciVO.nodeId);
    ciDO.setCalculatedItemType(ciVO.type);
    return ciDO;
  }

  /**
   * Create the new calculated item in the flow.
   */
  @Override
  public AsyncProxyTokenVO createCalculatedDataItem(final String flowId, final CalculatedItemVO ciVO)
      throws CIException
  {
    return runFIFO("createCalculateDataItem", flowId, new FlowCallable<VarInfoVO>() {
      @Override
      public VarInfoVO call(FlowInterface flow)
          throws Exception
      {
        CalculatedItemDO ciDO = toCalculatedItemDO(ciVO);
        VarInfoDO viDO = flow.createCalculatedDataItem(ciDO);
        // The created data item is returned as a VarInfoVO converted without a parent pattern.
        return viDO.toVarInfoVO((DataPatternVO)null, false, null);
      }
    });

  }

  @Override
  public AsyncProxyTokenVO deleteCalculatedDataItem(final String flowId, final String dataItemId)
      throws CIException
  {
    return runFIFO("deleteCalculatedDataItem", flowId, new FlowRunnable() {
      @Override
      public void run(FlowInterface flow)
          throws Exception
      {
        flow.deleteCalculatedDataItem(dataItemId);
      }
    });

  }

  @Override
  public AsyncProxyTokenVO isCalculatedDataItemInUse(final String flowId, final String dataItemId)
      throws CIException
  {
    return runFIFO("isCalculatedDataItemInUse", flowId, new FlowCallable<Boolean>() {
      @Override
      public Boolean call(FlowInterface flow)
          throws Exception
      {
        // A null answer from the flow is reported as false.
        Boolean b = flow.isCalculatedDataItemInUse(dataItemId);
        return null == b ?
            false : b;
      }
    });
  }

  /**
   * getCalculatedItem - given a data item will retrieve a calc item
   * 
   * @param flowId
   * @param dataItem
   * @return CalculatedItemVO
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO getCalculatedItem(final String flowId, final VarInfoVO dataItem)
      throws CIException
  {
    return runFIFO("getCalculatedItem", flowId, new FlowCallable<CalculatedItemVO>() {
      @Override
      public CalculatedItemVO call(FlowInterface flow)
          throws Exception
      {
        // Only the id is set on the lookup VarInfoDO, and the flow finds the calculated item from
        // it.
        VarInfoDO viDO = new VarInfoDO();
        viDO.setId(dataItem.id);
        CalculatedItemDO ciDO = flow.getCalculatedItemDO(getSID(), viDO);
        return ciDO.toCalculatedItemVO();
      }
    });
  }

  /**
   * validateExpression
   * 
   * @param calcItem
   *          - ui calculated item whose expression is being edited.
   * @return ProblemReportVO - problems if the expression is not valid, null otherwise
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO validateExpression(final String flowId, final CalculatedItemVO calcItem)
      throws CIException
  {
    return runFIFO("validateExpression", flowId, new FlowCallable<ProblemReportVO>() {
      @Override
      public ProblemReportVO call(FlowInterface flow)
          throws Exception
      {
        // A null report means the expression is valid, and null is returned. Any other report is
        // localized under the expressionNotValid header.
        ProblemReport pr = flow.validateExpression(getSID(), toCalculatedItemDO(calcItem));
        if (null == pr)
        {
          return null;
        }
        Locale locale = LocaleHolder.getLocale();
        ResourceHelper helper = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", locale);
        return pr.toProblemReportVO(locale, helper.getResource("validation.calculatedItem.expressionNotValid.txt"));
      }
    });
  }

  /**
   * isDupCalcVarName
   * 
   * @param calcVarName
   * @return Boolean - true if exists duplicate, false otherwise.
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO isDupCalcVarName(final String flowId, final String calcVarName) throws CIException
  {
    return runFIFO("isDupCalcVarName", flowId, new FlowCallable<Boolean>() {
      @Override
      public Boolean call(FlowInterface flow)
          throws Exception
      {
        // A null answer from the flow is reported as false, meaning no duplicate.
        Boolean b = flow.isDupCalcVarName(calcVarName);
        return null == b ?
            false : b;
      }
    });
  }

  /**
   * getExternalCalculatedVariables
   * 
   * @param flowId
   * @param externalCampaignId
   * @return List<CalculatedItemVO>
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO getExternalCalculatedVariables(final String flowId, final String externalCampaignId)
      throws CIException
  {
    return runFIFO("getExternalCalculatedVariables", flowId, new FlowCallable<List<CalculatedItemVO>>() {
      @Override
      public List<CalculatedItemVO> call(FlowInterface flow) throws Exception
      {
        List<CalculatedItemVO> returnCiVOs = new ArrayList<CalculatedItemVO>();
        // You only get the calculated items by campaign here. You cannot get just for a specific table.
        List<CalculatedItemDO> ciDOs = flow.getExternalCalcVars((String)null, externalCampaignId);
        for (CalculatedItemDO ciDO : ciDOs)
        {
          returnCiVOs.add(ciDO.toCalculatedItemVO());
        }
        return returnCiVOs;
      }
    });
  }

  /**
   * importCalculatedVariables
   * 
   * @param flowId
   * @param nodeId
   * @param calcVars
   * @return List<CalculatedItemVO>
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO importCalculatedVariables(final String flowId, final String nodeId, final List<CalculatedItemVO> calcVars)
      throws CIException
  {
    return runFIFO("importCalculatedVariables", flowId, new FlowCallable<List<CalculatedItemVO>>() {
      @Override
      public List<CalculatedItemVO> call(FlowInterface flow) throws Exception
      {
        List<CalculatedItemVO> returnCiVOs = new ArrayList<CalculatedItemVO>();
        VarInfoVO viVO = null;
        List<CalculatedItemDO> ciDOs = new ArrayList<CalculatedItemDO>();
        // All VOs are converted first and imported in one call. The flow's returned list, not the
        // input, is what the client gets back.
        for (CalculatedItemVO ciVO : calcVars)
        {
          ciDOs.add(toCalculatedItemDO(ciVO));
        }
        List<CalculatedItemDO> importedCiDOs = flow.importCalculatedVariables(nodeId, ciDOs);
        for (CalculatedItemDO ciDO : importedCiDOs)
        {
          returnCiVOs.add(ciDO.toCalculatedItemVO());
        }
        return returnCiVOs;
      }
    });
  }

  /**
   * getDiagramAnnotations for diagram annotations
   * 
   * @param flowId
   * @return String - xml annotations
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO getDiagramAnnotations(final String flowId)
      throws CIException
  {
    return runFIFO("getDiagramAnnotations", flowId, new FlowCallable<String>() {
      @Override
      public String call(FlowInterface flow) throws Exception
      {
        // The root element is stripped from the flow's annotation xml before it is returned.
        // updateDiagramAnnotations passes the client's xml to the flow as received.
        String xml = flow.getAnnotationXmlForFlex();
        xml = AnnoUtils.getXmlWithoutRootNode(xml);
        return xml;
      }

    });
  }

  /**
   * updateDiagramAnnotations
   * 
   * @param flowId
   * @param annotations
   *          - xml annotations
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO updateDiagramAnnotations(final String flowId, final String annotations) throws CIException
  {
    return runFIFO("updateDiagramAnnotations", flowId, new FlowRunnable() {
      @Override
      public void run(FlowInterface flow) throws Exception
      {
        flow.setAnnotationXmlForFlex(annotations);
      }
    });
  }

  /**
   * getFlowDetails
   * 
   * @param flowId
   * @return FlowDetailsVO - currently the only variable part is the layout direction
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO getFlowDetails(final String flowId)
      throws CIException
  {
    return runFIFO("getFlowDetails", flowId, new FlowCallable<FlowDetailsVO>() {
      @Override
      public FlowDetailsVO call(FlowInterface flow)
          throws Exception
      {
        return getFlowDetailsSync(flow);
      }
    });
  }

  /**
   * Reads the flow id and layout direction from the brief flow DO. A blank direction defaults to
   * RIGHT, and the result is upper-cased, so a stored left is sent as LEFT.
   */
  protected static FlowDetailsVO getFlowDetailsSync(FlowInterface flow) throws Exception
  {
    FlowDetailsVO vo = new FlowDetailsVO();
    FlowDO flowDO = flow.getFlowDOBrief();
    vo.flowId = flowDO.getId();
    String layoutDirection = null == flowDO ?
        null : flowDO.getLayoutDirection();
    if (MAUtil.isStringAllBlank(layoutDirection))
    {
      layoutDirection = "RIGHT";
    }
    vo.layoutDirection = layoutDirection.toUpperCase();
    return vo;
  }

  /**
   * updateFlowDetails
   * 
   * @param flowId
   * @param vo
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO updateFlowDetails(final String flowId, final FlowDetailsVO vo) throws CIException
  {
    return runFIFO("updateFlowDetails", flowId, new FlowRunnable() {
      @Override
      public void run(FlowInterface flow)
          throws Exception
      {
        FlowDO flowDO = flow.getFlowDOBrief();
        // The blank default is written into the caller's VO as well as the flow. Other values are
        // stored as sent, without the upper-casing that getFlowDetailsSync applies on the way out.
        if (MAUtil.isStringAllBlank(vo.layoutDirection))
        {
          vo.layoutDirection = "RIGHT";
        }
        flowDO.setLayoutDirection(vo.layoutDirection);
        flow.setFlowDO(flowDO);
      }
    });
  }

  /**
   * updateDiagramZOrder - stores the z-order of the diagram items.
   * 
   * @param flowId
   *          - flow identifier
   * @param idList
   *          - list of item ids in z-order
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO updateDiagramZOrder(final String flowId, final List<String> idList) throws CIException
  {
    return runFIFO("updateDiagramZOrder", flowId, new FlowRunnable() {
      @Override
      public void run(FlowInterface flow)
          throws Exception
      {
        // getDiagramModel sorts by this stored list. Storing an empty list makes it fall back to
        // the default breadth-first order.
        FlowDO flowDO = flow.getFlowDOBrief();
        flowDO.setZOrderIdList(idList);
        flow.setFlowDO(flowDO);
      }
    });
  }

  /*
   * Create New Batch Job
   */
  @Override
  public AsyncProxyTokenVO createTestBatchJob(final String flowId) throws CIException
  {
    return runFIFO("createTestBatchJob", flowId, new FlowCallable<TestBatchJobVO>() {

      @Override
      public TestBatchJobVO call(FlowInterface notUsed)
          throws Exception
      {
        // The job gets a new id from UUID.next and is not stored in the flow. It is kept only once
        // the client sends it back through updateTestBatchJobs or runTestBatchJobs.
        TestBatchJobDO newBatchJob = new TestBatchJobDO(UUID.next());
        TestBatchJobVO newBatchJobVO = newBatchJob.toTestBatchJobVO();
        return newBatchJobVO;
      }

    });

  }

  /**
   * getTestBatchJobs
   * 
   * @param flowId
   * @return List<TestBatchJobVO>
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO getTestBatchJobs(final String flowId) throws CIException
  {
    return runFIFO("getTestBatchJobs", flowId, new FlowCallable<List<TestBatchJobVO>>() {

      @Override
      public List<TestBatchJobVO> call(FlowInterface flow)
          throws Exception
      {
        // A null list from the flow gives a null result.
        List<TestBatchJobVO> batchJobVOs = null;
        List<TestBatchJobDO> batchJobDOs = flow.getTestBatchJobs();
        if (batchJobDOs != null)
        {
          batchJobVOs = new ArrayList<TestBatchJobVO>();
          for (TestBatchJobDO batchJobDO : batchJobDOs)
          {
            TestBatchJobVO tcvo = batchJobDO.toTestBatchJobVO();
            batchJobVOs.add(tcvo);
          }
        }
        return batchJobVOs;
      }

    });

  }

  /**
   * updateTestBatchJobs
   * 
   * @param flowId
   * @param testBatchJobs
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO updateTestBatchJobs(final String flowId, final List<TestBatchJobVO> testBatchJobs)
      throws CIException
  {
    return runFIFO("updateTestBatchJobs", flowId, new FlowRunnable() {

      @Override
      public void run(FlowInterface flow) throws Exception
      {
        List<TestBatchJobDO> batchJobDOs = new ArrayList<TestBatchJobDO>();
        for (TestBatchJobVO batchJobVO : testBatchJobs)
        {
          batchJobDOs.add(convertTestBatchJobVO(batchJobVO));
        }
        flow.updateTestBatchJobs(batchJobDOs);
      }
    });

  }

  /**
   * Run batch job test
   */
  @Override
  public AsyncProxyTokenVO runTestBatchJobs(final String flowId, final List<TestBatchJobVO> allTestBatchJobs, final List<String> selectedTestBatchJobIds)
      throws CIException
  {
    return runFIFO("runTestBatchJobs", flowId, new FlowRunnable() {

      @Override
      public void run(FlowInterface flow) throws Exception
      {

        // Every job is converted and saved before validation, so an invalid selection still saves
        // the edited jobs. Only selected jobs are validated and run. Example: jobs A, B and C with
        // selection [B] save all three, validate B and run only B. A null or empty selection runs
        // nothing.
        List<TestBatchJobDO> batchJobDOs = new ArrayList<TestBatchJobDO>();
        List<TestBatchJobDO> selectedBatchJobDOs = new ArrayList<TestBatchJobDO>();
        for (TestBatchJobVO batchJobVO : allTestBatchJobs)
        {
          TestBatchJobDO batchJobDO = convertTestBatchJobVO(batchJobVO);
          batchJobDOs.add(batchJobDO);
          if (selectedTestBatchJobIds != null &&
              selectedTestBatchJobIds.size() > 0 &&
              selectedTestBatchJobIds.contains(batchJobVO.id))
          {
            selectedBatchJobDOs.add(batchJobDO);
          }
        }
        // save
        flow.updateTestBatchJobs(batchJobDOs);
        // validate
        validateTestBatchJobs(selectedBatchJobDOs);
        if (selectedBatchJobDOs.size() > 0)
        {
          flow.runTestBatchJob(selectedBatchJobDOs);
        }

      }
    });

  }

  /**
   * convertTestBatchJobVO
   * 
   * @param batchJobVO
   * @return TestBatchJobDO
   */
  private TestBatchJobDO convertTestBatchJobVO(TestBatchJobVO batchJobVO)
  {
    // A new DO is filled entirely from the VO by updateTestBatchJobDO.
    TestBatchJobDO batchJobDO = new TestBatchJobDO();
    batchJobDO.updateTestBatchJobDO(batchJobVO);
    return batchJobDO;
  }

  /**
   * getUpstreamSelectNodeSelectCriteria
   * 
   * @param flowID
   * @param splitNodeID
   * @return List<SelectNodeSelectCriteriaVO>
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO getUpstreamSelectNodeSelectCriteria(final String flowID, final String splitNodeID) throws CIException
  {
    return runFIFO("getUpstreamSelectNodeSelectCriteria", flowID, new FlowCallable<List<SelectNodeSelectCriteriaVO>>() {
      @Override
      public List<SelectNodeSelectCriteriaVO> call(FlowInterface ciFlow)
          throws ApplicationException, RemoteException
      {
        return ciFlow.getUpstreamSelectNodeSelectCriteria(splitNodeID);
      }
    });
  }

  /**
   * getEvents
   * 
   * @param flowId
   * @return List<EventConciseVO>
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO getEvents(final String flowId) throws CIException
  {
    return runFIFO("getEvents", flowId, new FlowCallable<List<EventConciseVO>>() {

      @Override
      public List<EventConciseVO> call(FlowInterface ciFlow)
          throws ApplicationException, RemoteException
      {
        // CollectionUtils.filter removes non-matching entries from results in place. It runs only
        // when EventFilterFactory reports the predicate as restricting for this campaign.
        List<EventConciseVO> results =
            InboundAssetsProxyImpl.getEvents(getMAUser());
        CampaignDO campaign = ((CampaignInterface)ciFlow).getCampRefData();
        Predicate filter = EventFilterFactory.get(campaign.getDefinition().isRestrictedCampaign());
        if (EventFilterFactory.isRestricted(filter))
        {
          CollectionUtils.filter(results, filter);
        }
        return results;
      }

    });
  }

  /**
   * getProcessHierarchy
   * 
   * @param flowId
   * @param nodeType
   *          - INBOUND_PROCESS_NODE_TYPE or INBOUND_IMPLICIT_PROCESS_NODE_TYPE
   * @param processUsage
   *          - SAS_PROCESS_USAGE_ROOT, SAS_PROCESS_USAGE_CUSTOM or SAS_PROCESS_USAGE_ALL
   * @return List<?> - either a ProcessVO or an ProcessNodeVO depending on the nodeType parameter
   * @throws CIException
   */
  @Override
  public AsyncProxyTokenVO getProcessHierarchy(final String flowId, final int nodeType, final int processUsage) throws CIException
  {
    return runFIFO("getProcessHierarchy", flowId, new FlowCallable<List<?>>() {

      @Override
      public List<?> call(FlowInterface ciFlow)
          throws ApplicationException, RemoteException
      {
        CampaignDO campaign = ((CampaignInterface)ciFlow).getCampRefData();
        // The predicate is chosen the same way as in getEvents, but it is handed to the hierarchy
        // lookup rather than applied here.
        Predicate filter = ProcessFilterFactory.get(campaign.getDefinition().isRestrictedCampaign());
        List<Object> results =
            InboundAssetsProxyImpl.getProcessHierarchy(getMAUser(), nodeType, processUsage, filter);
        return results;
      }

    });
  }

  /**
   * Binds RunnableWithInstance to FlowInterface, so the jobs above can write run(FlowInterface)
   * and pass straight into runFIFO.
   */
  private abstract class FlowRunnable extends RunnableWithInstance<FlowInterface>
  {
  }

  /**
   * Delegates with a null result handler. Only executeNode supplies a handler of its own.
   */
  private <T> AsyncProxyTokenVO runFIFO(String identifier, String flowId, CallableWithInstance<T, FlowInterface> r)
      throws CIException
  {
    return runFIFO(identifier, flowId, null, r);
  }

  /**
   * Every job in the class passes through here. A missing flow fails at once with a localized
   * OBJECT_DOES_NOT_EXIST message. Next the campaign's active session is checked, with any
   * exception passed to handleException. Only then does runDRQ receive the job with the
   * identifier, flow id, handler and flow.
   */
  private <T> AsyncProxyTokenVO runFIFO(String identifier, String flowId, AsyncResultHandler<T> rh, CallableWithInstance<T, FlowInterface> r)
      throws CIException
  {
    FlowInterface fi = getFlow(flowId);
    if (null == fi)
    {
      throw new CIException(ErrorCodeHelper.getErrorMessage(
          ErrorCode.OBJECT_DOES_NOT_EXIST, LocaleHolder.getLocale()));
    }

    try
    {
      CampaignProxyHelper helper = CampaignProxyHelper.getInstance(fi);
      checkCampaignActiveSessionMine(helper.getCampaignInterface().getCampaignId());
    }
    catch (Exception e)
    {
      handleException(e);
    }
    return runDRQ(identifier, flowId, rh, r, fi);
  }

  /**
   * Supplies empty handleCaughtException and callComplete methods, so jobs only need to write
   * call. executeNode overrides callComplete to clear its session attribute.
   */
  private abstract class FlowCallable<T> implements CallableWithInstance<T, FlowInterface>
  {
    @Override
    public void handleCaughtException(FlowInterface arg, Throwable throwable) throws Exception
    {
    }

    @Override
    public void callComplete(FlowInterface arg) throws Exception
    {
    }
  }

  /**
   * Validate TestBatchJobs
   * 
   * @param testBatchJobs
   * @throws CIException
   */
  private void validateTestBatchJobs(List<TestBatchJobDO> testBatchJobs) throws CIException
  {
    // Collects every problem across all jobs before failing, so one CIException lists them all; a
    // null or empty list passes. Example: a job with a blank input table and a null output table
    // gets two messages, while an output name of spaces gets the missing-output message and is
    // also checked by CINameValidator.
    ResourceHelper resource = new ResourceHelper("com.ralnoro.analytics.crm.cm.client.CmResources", LocaleHolder.getLocale());
    List<Object> validationErrors = new ArrayList<Object>();
    // Check all selected test batch jobs
    if (testBatchJobs != null &&
        testBatchJobs.size() > 0)
    {
      for (TestBatchJobDO batchJobDO : testBatchJobs)
      {
        Object[] args = {batchJobDO.getName()};
        // Validate required fields
        if (batchJobDO.getInputTableName() == null ||
            batchJobDO.getInputTableName().trim().length() == 0)
        {
          validationErrors.add(resource.getResource("validation.batchJob.missingInputTable.fmt.txt", args));
        }
        if (batchJobDO.getOutputTableName() == null ||
            batchJobDO.getOutputTableName().trim().length() == 0)
        {
          validationErrors.add(resource.getResource("validation.batchJob.missingOutputTable.fmt.txt", args));
        }
        if (batchJobDO.getOutputTableName() != null)
        {
          CINameValidator validator = new CINameValidatorImpl();
          if (!validator.isValidCIName(batchJobDO.getOutputTableName()))
          {
            validationErrors.add(resource.getResource("validation.batchJob.invalidOutputTableName.fmt.txt", args));
          }

        }
      }
    }
    // Throw CIException if validation failure
    if (validationErrors.size() > 0)
    {
      throw new CIException(resource.getResource("validation.error.txt"), validationErrors, null);
    }
  }

  /**
   * Maps each refresh type string a client sends to its short code. The static block fills the map
   * and then replaces it with an unmodifiable view, so it cannot change after class
   * initialization.
   */
  private static Map<String, Short> refreshTypeMap = new HashMap<String, Short>();
  static
  {
    refreshTypeMap.put("refreshNodeCounts", REFRESH_COUNTS);
    refreshTypeMap.put("refreshLinkTarget", REFRESH_LINK_TARGET);
    refreshTypeMap.put("refreshSplitTypeChange", REFRESH_SPLIT_TYPE_CHANGE);
    refreshTypeMap.put("refreshCommDefChange", REFRESH_COMM_DEF_CHANGE);
    refreshTypeMap.put("refreshReplyDefChange", REFRESH_REPLY_DEF_CHANGE);
    refreshTypeMap.put("refreshSubjectChange", REFRESH_SUBJECT_CHANGE);
    refreshTypeMap.put("refreshProcessChange", REFRESH_PROCESS_CHANGE);
    refreshTypeMap.put("refreshSubDiagramChange", REFRESH_SUBDIAGRAM_CHANGE);
    refreshTypeMap.put("refreshStartEventChange", REFRESH_START_EVENT_CHANGE);
    refreshTypeMap.put("refreshSplitPriorityChange", REFRESH_SPLIT_PRIORITY_CHANGE);
    refreshTypeMap.put("refreshSplitDataItemChange", REFRESH_SPLIT_DATA_ITEM_CHANGE);
    refreshTypeMap.put("refreshCrossTableColumnChange", REFRESH_CROSS_TABLE_COLUMN_CHANGE);
    refreshTypeMap.put("refreshCrossTableRowChange", REFRESH_CROSS_TABLE_ROW_CHANGE);
    refreshTypeMap.put("refreshCrossTableOutputChange", REFRESH_CROSS_TABLE_OUTPUT_CHANGE);
    refreshTypeMap.put("refreshExportPreview", REFRESH_EXPORT_PREVIEW);
    refreshTypeMap = Collections.unmodifiableMap(refreshTypeMap);
  }

  /**
   * Orders diagram VOs by their position in an id list. Nodes, notes and groups are looked up by
   * id. Unlisted ids and objects of any other class get endOfList, one past the last index, so
   * they sort after every listed item.
   */
  private class ZOrderComparator implements Comparator<Object>
  {
    private final Map<String, Integer> orderMap;
    private final int endOfList;

    public ZOrderComparator(List<String> idList)
    {

      idList = MAUtil.nonNullList(idList);
      orderMap = new HashMap<String, Integer>(2 * idList.size());
      int i = 0;

      for (String id : idList)
      {
        // A duplicate id keeps its last position, because put overwrites the earlier index.
        orderMap.put(id, i++);
      }

      endOfList = i;
    }

    @Override
    public int compare(Object o1, Object o2)
    {
      // Indexes lie between 0 and the list size, so the subtraction cannot overflow.
      return getObjectIndex(o1) - getObjectIndex(o2);
    }

    private int getObjectIndex(Object obj)
    {

      Integer rv;
      if (obj instanceof NodeVO)
      {
        rv = orderMap.get(((NodeVO)obj).id);
      }
      else
        if (obj instanceof NoteVO)
        {
          rv = orderMap.get(((NoteVO)obj).id);
        }
        else
          if (obj instanceof NodeGroupVO)
          {
            rv = orderMap.get(((NodeGroupVO)obj).id);
          }
          else
          {
            rv = endOfList;
          }

      return null == rv ?
          endOfList : rv;
    }
  }

  /*
   * carry over the existing error values onto next version of nodeData
   */
  private void restoreErrorValues(FlowInterface flow,
      StartNodeDataDO nodeData,
      List<IBVariableVO> oldVars,
      List<IBVariableDO> newVars) throws ApplicationException, RemoteException
  {
    // Copies error values from the start node's old reply variables onto the refreshed ones.
    // Nothing happens if either list is null or no old variable has an error value. Otherwise each
    // matching new variable gets the old error value, resolved against a map of data items built
    // from the node's own data patterns.
    if (oldVars == null || newVars == null)
    {
      return;
    }

    boolean hasErrorValues = false;
    check: if (oldVars != null)
    {
      for (IBVariableVO oldVar : oldVars)
      {
        if (oldVar.errorValue != null)
        {
          hasErrorValues = true;
          break check;
        }
      }
    }

    if (hasErrorValues)
    {
      Map<String, VarInfoDO> varInfoMap = new HashMap<String, VarInfoDO>();
      DataPatternContextDO contextDO = new DataPatternContextDO(nodeData);
      List<DataPatternDO> dataPatternDOs = flow.getDataPatterns(getSID(), contextDO);
      if (dataPatternDOs != null)
      {
        for (final DataPatternDO dataPattern : dataPatternDOs)
        {
          getDataPatternMap(dataPattern, varInfoMap);
        }
      }

      // copy the reply error values off the old node data, onto the new node data.
      for (IBVariableVO oldVar : oldVars)
      {
        // An old variable with a null error value still matches and sets the new error value to
        // null. When several old variables match one new variable, the last one wins.
        for (IBVariableDO newVar : newVars)
        {

          // match the variables on physical name and type
          if (oldVar.physicalName.equals(newVar.getPhysicalName()) &&
              oldVar.type == newVar.getType())
          {
            newVar.setErrorValue(getValueFromIBVariableValueVO(flow, getSID(), varInfoMap, oldVar, oldVar.errorValue));
          }
        }
      }
    }
  }

  /**
   * the form of 004's copy, the variable given by its type alone (as 004's CampaignProxyImpl calls it).
   */
  public static Object getValueFromIBVariableValueVO(FlowInterface flow, SID sid, Object contextId, int varType, IBVariableValueVO ibVarVal)
      throws RemoteException, ApplicationException
  {
    // Only the variable's type is read on the conversion path, so a new IBVariableVO carrying just
    // varType is enough to reuse the main overload.
    IBVariableVO variable = new IBVariableVO();
    variable.type = varType;
    return getValueFromIBVariableValueVO(flow, sid, contextId, variable, ibVarVal);
  }
}
