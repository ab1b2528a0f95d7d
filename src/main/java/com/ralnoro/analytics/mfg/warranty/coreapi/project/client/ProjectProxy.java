package com.ralnoro.analytics.mfg.warranty.coreapi.project.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.Analysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AnalysisType;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.AutoUpdateType;
import com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client.ExportAnalysisOptions;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.EventListenerInterface;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.Proxy;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.SessionInfo;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIType;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.ErrorCode;
import com.ralnoro.analytics.mfg.warranty.coreapi.error.client.WarrantyException;
import com.ralnoro.analytics.mfg.warranty.coreapi.event.client.ProjectNodeEvent;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DataSource;
import com.ralnoro.analytics.mfg.warranty.coreapi.filter.client.DrillType;
import com.ralnoro.analytics.mfg.warranty.coreapi.report.client.Report;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.Tree;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Client-side handle on one project. Each call forwards the session info and this project's id to
 * the remote delegate. Calls that change nodes fire a ProjectNodeEvent only after the delegate
 * call returns, so a WarrantyException from the delegate means no event is fired.
 */
public final class ProjectProxy extends Proxy
{
  /**
   * Set once in the constructor and never reassigned here, so every call on this proxy targets the
   * same project.
   */
  private ID _projectId;

  /* package */ProjectProxy(SessionInfo sessionInfo, Object remoteDelegate, EventListenerInterface listener, ID pid)
      throws WarrantyException
  {
    // ProjectWorkspaceProxy.getProject builds this proxy only after isValidProject returned true
    // for pid.
    super(sessionInfo, remoteDelegate, listener);
    _projectId = pid;
  }

  /**
   * Read calls are synchronized on this proxy, so they do not overlap with other synchronized
   * calls on the same instance.
   */
  public synchronized ProjectDescriptor getProjectDescriptor() throws WarrantyException
  {
    return swaDelegate().getProjectDescriptor(_sessionInfo, _projectId);
  }

  public synchronized Tree getProjectTree() throws WarrantyException
  {
    return swaDelegate().getProjectTree(_sessionInfo, _projectId);
  }

  /**
   * retrieves all data + analysis nodes
   *
   * @throws WarrantyException
   */
  public synchronized Tree getNewProjectTree() throws WarrantyException
  {
    return swaDelegate().getNewProjectTree(_sessionInfo, _projectId);
  }

  public synchronized void updateProjectDescriptor(ProjectDescriptor pd) throws WarrantyException
  {
    swaDelegate().updateProjectDescriptor(_sessionInfo, _projectId, pd);
  }

  /**
   * Adds an empty data filter definition as a data node
   *
   * @return an ID to the new data node, or null if no node was created.
   * @throws WarrantyException
   *
   * @see #createSimpleDataNode()
   */
  public ID createDataNode() throws WarrantyException
  {
    // Stays null when the delegate created no node; createSimpleDataNode fires no event in that
    // case.
    ID nodeId = null;
    ProjectNodeDescriptor pnd = createSimpleDataNode();
    if(pnd != null)
    {
      nodeId = pnd.getNodeId();
    }
    return nodeId;
  }

  /**
   * Adds an empty data filter definition as a data node
   *
   * @return descriptor of new simple data filter node
   * @throws WarrantyException
   */
  public ProjectNodeDescriptor createSimpleDataNode() throws WarrantyException
  {
    ProjectNodeDescriptor pnd = swaDelegate().createSimpleDataNode(_sessionInfo, _projectId);
    // An ADD event is fired only when the delegate actually returned a descriptor.
    if(pnd != null)
    {
      ProjectNodeEvent event = new ProjectNodeEvent(_sessionInfo, _projectId, pnd.getNodeId(),
          ProjectNodeEvent.EVENT_TYPE_ADD, _sessionInfo.getUserIdentity());
      fireEvent(event);
    }
    return pnd;
  }

  /**
   * Gets the analysis node factory which can be used to create a analysis node of the specified definition type.
   *
   * @param dataNodeId - dataNode the new analysis node will be a child of.
   * @param definitionType - the type of analysis node you intend to create. If this is null then the user will be able
   *          to create any type of analysis node.
   * @return the analysis node factory for new analysis nodes.
   * @throws WarrantyException
   *
   * @see ProjectProxy.addAnalysisNodes(Collection)
   */
  public AnalysisNodeFactory getAnalysisNodeFactory(ID dataNodeId, AnalysisType definitionType)
      throws WarrantyException
  {
    return swaDelegate().getAnalysisNodeFactory(_sessionInfo, _projectId, dataNodeId, definitionType);
  }

  /**
   * Gets the analysis node factory which can be used to create a analysis node of any type; definitionType is set
   * to null here.
   *
   * @param dataNodeId - dataNode the new analysis node will be a child of.
   * @return the analysis node factory for new analysis nodes.
   * @throws WarrantyException
   *
   * @see ProjectProxy.addAnalysisNodes(Collection)
   */
  public AnalysisNodeFactory getAnalysisNodeFactory(ID dataNodeId) throws WarrantyException
  {
    return getAnalysisNodeFactory(dataNodeId, null);
  }

  /**
   * Populate AnalysisNodes created via AnalysisNodeFactory with input field holder information and initial input field
   * values so they can be added to the project at a later time. The populated Analysis node can be added as part of a
   * batch (collection of analysis nodes) by using addAnalysisNodes(Collection), or individually via analyzeSubset().
   *
   * @return list of PopulatedAnalysisNodeHolder objects that each contain a populated analysisNode. The analysisNode
   *         will contain input field rules in its Analysis as well as other details to be added to the project via
   *         addAnalysisNodes(Collection) or analyzeSubset.
   *
   * @see AnalysisNodeFactory
   * @see PopulatedAnalysisNodeHolder
   * @exception WarrantyException
   */
  public List populateAnalysisNodes(List analysisNodes) throws WarrantyException
  {
    // The delegate answers with a positional list: index 0 is the node list, 1 maps analysis type
    // to InputFieldHolder, 2 maps analysis type to input-field XML. These indices must match the
    // delegate's order. The caller's list is replaced by the returned nodes.
    List result = swaDelegate().populateAnalysisNodes(_sessionInfo, _projectId, analysisNodes);
    analysisNodes = (List)result.get(0);
    Map inputFieldHolderMap = (Map)result.get(1);
    Map inputFieldViewXMLMap = (Map)result.get(2);

    ArrayList populatedNodeHolderList = new ArrayList(analysisNodes.size());

    // Records which analysis types already have a holder assigned. The first node of a type gets
    // the holder from the map and later nodes of that type get clones, so no two nodes share one
    // holder. For types A, A, B, the first A and B use the map instances and the second A uses a
    // clone.
    HashSet analysisTypesAssigned = new HashSet(analysisNodes.size());

    int len = analysisNodes.size();
    for(int i = 0; i < len; i++)
    {
      AnalysisNode node = (AnalysisNode)analysisNodes.get(i);

      Analysis anal = node.getAnalysis();
      // The map must hold an entry for every analysis type in the list. A missing type gives null
      // here, and the clone or initialize call then throws NullPointerException.
      InputFieldHolder inputFieldHolder = (InputFieldHolder)inputFieldHolderMap.get(anal.getAnalysisType());

      if(analysisTypesAssigned.contains(anal.getAnalysisType()))
        inputFieldHolder = (InputFieldHolder)inputFieldHolder.clone();
      else
        analysisTypesAssigned.add(anal.getAnalysisType());

      PopulatedAnalysisNodeHolder populatedNodeHolder = new PopulatedAnalysisNodeHolder(node, inputFieldHolder);

      populatedNodeHolderList.add(populatedNodeHolder);
    }

    // Initialize analysis node populated input fields.
    int len1 = populatedNodeHolderList.size();
    // This pass runs only after all holders are assigned, so clones are taken before any holder is
    // initialized. Initializing inside the first loop would make later clones copy an already
    // initialized holder.
    for(int i = 0; i < len1; i++)
    {
      PopulatedAnalysisNodeHolder populatedNodeHolder = (PopulatedAnalysisNodeHolder)populatedNodeHolderList.get(i);

      Analysis anal = populatedNodeHolder.getAnalysisNode().getAnalysis();
      InputFieldHolder inputFieldHolder = populatedNodeHolder.getInputFieldHolder();
      String xml = (String)inputFieldViewXMLMap.get(anal.getAnalysisType());
      inputFieldHolder.initialize(xml);
      // Copies the initialized members into the analysis, so the returned nodes carry their input
      // fields.
      anal.setInputFields(inputFieldHolder.getMembers());
    }

    return populatedNodeHolderList;
  }

  /**
   * Collection analysisNode
   *
   * @return the IDs assigned to the newly added analysis nodes
   * @exception WarrantyException
   */
  public Collection addAnalysisNodes(Collection analysisNodes) throws WarrantyException
  {
    // Only one ADD event is fired, for the first id the collection yields, even when several nodes
    // were added. No event is fired when the delegate returns an empty collection.
    Collection analNodeIds = swaDelegate().addAnalysisNodes(_sessionInfo, _projectId, analysisNodes);

    if(!analNodeIds.isEmpty())
    {
      ID firstAnalNodeId = (ID)analNodeIds.toArray()[0];
      ProjectNodeEvent event = new ProjectNodeEvent(_sessionInfo, _projectId, firstAnalNodeId,
          ProjectNodeEvent.EVENT_TYPE_ADD, _sessionInfo.getUserIdentity());
      fireEvent(event);
    }

    return analNodeIds;
  }

  /**
   * Analyzes a subset of the project data given the drill type and indices, and fires the resulting project node
   * events.
   *
   * @param analysisNodeId of parent/drillTo analysis node
   * @param dt drill type
   * @param drillIndices
   * @param populatedAnalysisNodes
   * @param analBatchType
   *
   * @exception WarrantyException
   */
  public void analyzeSubset(ID analysisNodeId, DrillType dt, List drillIndices, List populatedAnalysisNodes, AnalysisBatchType analBatchType) throws WarrantyException
  {
    // The delegate builds the events itself; null means there is nothing to fire. Events are fired
    // in list order.
    List<ProjectNodeEvent> events = swaDelegate().analyzeSubset(
        _sessionInfo, _projectId, analysisNodeId, dt, drillIndices, populatedAnalysisNodes, analBatchType);
    if(events != null)
    {
      for(ProjectNodeEvent projectNodeEvent :events)
      {
        fireEvent(projectNodeEvent);
      }
    }
  }

  public ID createSubsettingDataNode(ID analNodeId, DrillType drillType, List drillIndices) throws WarrantyException
  {
    ID sufNodeId = swaDelegate().createSubsettingDataNode(_sessionInfo, _projectId, analNodeId, drillType, drillIndices);
    ProjectNodeEvent event = new ProjectNodeEvent(_sessionInfo, _projectId, sufNodeId,
        ProjectNodeEvent.EVENT_TYPE_ADD, _sessionInfo.getUserIdentity());
    fireEvent(event);
    return sufNodeId;
  }

  public void updateNodeDescription(ProjectNode node) throws WarrantyException
  {
    swaDelegate().updateNodeDescription(_sessionInfo, _projectId, node);
    ProjectNodeEvent event = new ProjectNodeEvent(_sessionInfo, _projectId, node.getNodeId(),
        ProjectNodeEvent.EVENT_TYPE_UPDATE, _sessionInfo.getUserIdentity());
    fireEvent(event);
  }

  /**
   * Enables or disables auto-update on the passed top-level data nodes.
   *
   * @param nodes
   * @param enabled
   * @throws WarrantyException
   */
  public void setDataNodeAutoUpdateEnabled(List nodes, boolean enabled) throws WarrantyException
  {
    // All arguments are checked before the remote call, so a bad list causes no partial update. A
    // null element is rejected, and so is any node that is not a DATA_NODE or that has a parent.
    if(nodes == null || nodes.isEmpty())
      throw new IllegalArgumentException("null or empty node list");

    Iterator itr = nodes.iterator();
    while(itr.hasNext())
    {
      ProjectNodeDescriptor node = (ProjectNodeDescriptor)itr.next();
      if(node == null || !ProjectNodeType.DATA_NODE.equals(node.getNodeType()) || node.getParentId() != null)
      {
        throw new IllegalArgumentException("Node list contains nodes other than top-level data nodes: " + node);
      }
    }
    swaDelegate().setDataNodeAutoUpdateEnabled(_sessionInfo, _projectId, nodes, enabled);

    // One UPDATE event per node, fired only after the delegate call succeeded.
    itr = nodes.iterator();
    while(itr.hasNext())
    {
      ProjectNodeDescriptor node = (ProjectNodeDescriptor)itr.next();
      ProjectNodeEvent event = new ProjectNodeEvent(_sessionInfo, _projectId, node.getNodeId(),
          ProjectNodeEvent.EVENT_TYPE_UPDATE, _sessionInfo.getUserIdentity());
      fireEvent(event);
    }
  }

  public void updateAnalysisNodeDefinition(AnalysisNode analNode) throws WarrantyException
  {
    swaDelegate().updateAnalysisNodeDefinition(_sessionInfo, _projectId, analNode);
    ProjectNodeEvent event = new ProjectNodeEvent(_sessionInfo, _projectId, analNode.getNodeId(),
        ProjectNodeEvent.EVENT_TYPE_UPDATE, _sessionInfo.getUserIdentity());
    fireEvent(event);
  }

  public void resetNode(ID id, DataSource dataSource) throws WarrantyException
  {
    swaDelegate().resetNode(_sessionInfo, _projectId, id, dataSource);
    ProjectNodeEvent event = new ProjectNodeEvent(_sessionInfo, _projectId, id,
        ProjectNodeEvent.EVENT_TYPE_UPDATE, _sessionInfo.getUserIdentity());
    fireEvent(event);
  }

  /**
   * @param dataNodeId
   * @param nodeStatus
   * @throws WarrantyException
   */
  public void refreshDataNodeDefinition(ID dataNodeId, ProjectNodeStatus nodeStatus) throws WarrantyException
  {
    boolean isDataFilterDefinitionOutdated = false;
    // Only OUTDATED_DEF sets the flag. A null status or any other status sends false.
    if(ProjectNodeStatus.OUTDATED_DEF.equals(nodeStatus))
    {
      isDataFilterDefinitionOutdated = true;
    }
    swaDelegate().refreshDataNodeDefinition(_sessionInfo, _projectId, dataNodeId, isDataFilterDefinitionOutdated);
    ProjectNodeEvent event = new ProjectNodeEvent(_sessionInfo, _projectId, dataNodeId,
        ProjectNodeEvent.EVENT_TYPE_UPDATE, _sessionInfo.getUserIdentity());
    fireEvent(event);
  }

  /**
   * Replaces the current workspace data filter with the specified newFilterId.
   *
   * A successful operation returns true, else throws {@link WarrantyException} with
   * {@link ErrorCode.ACCESS_RESTRICTED_FOR_REPLACING_DATASELECTION}
   *
   * @param dataNodeId - the data node containing a wksp def to replace
   * @param newFilterId - the replacing wksp def
   *
   * @throws WarrantyException
   */
  public boolean replaceDataFilter(ID dataNodeId, ID newFilterId) throws WarrantyException
  {
    // A false result becomes an ACCESS_RESTRICTED_FOR_REPLACING_DATASELECTION exception, so this
    // method either returns true or throws.
    boolean result = swaDelegate().replaceDataFilter(_sessionInfo, _projectId, dataNodeId, newFilterId);
    if(result)
    {
      ProjectNodeEvent event = new ProjectNodeEvent(_sessionInfo, _projectId, dataNodeId,
          ProjectNodeEvent.EVENT_TYPE_UPDATE, _sessionInfo.getUserIdentity());
      fireEvent(event);
      return result;
    }
    throw new WarrantyException(ErrorCode.ACCESS_RESTRICTED_FOR_REPLACING_DATASELECTION);
  }

  /**
   * Saves the dataNode filter as a simpleFilter data filter, with optional product and event selections filters.
   *
   * @param dataNodeId
   * @param simpleFilterName
   * @param productSelectionName - set to null to skip
   * @param eventSelectionName - set to null to skip
   *
   * @throws WarrantyException
   */
  public ID saveDataNodeAsSimpleFilter(ID dataNodeId, String simpleFilterName, String productSelectionName,
      String eventSelectionName) throws WarrantyException, WarrantyException
  {
    // The UPDATE event names the data node, not the returned filter id.
    ID wsFilterId = swaDelegate().saveDataNodeAsSimpleFilter(_sessionInfo, _projectId, dataNodeId, simpleFilterName,
        productSelectionName, eventSelectionName);
    ProjectNodeEvent event = new ProjectNodeEvent(_sessionInfo, _projectId, dataNodeId,
        ProjectNodeEvent.EVENT_TYPE_UPDATE, _sessionInfo.getUserIdentity());
    fireEvent(event);
    return wsFilterId;
  }

  /**
   * Saves the dataNode filter as a product selection data filter.
   *
   * @param dataNodeId
   * @param productSelectionName
   * @throws WarrantyException
   */
  public ID saveDataNodeAsProductSelection(ID dataNodeId, String productSelectionName)
      throws WarrantyException, WarrantyException
  {
    ID wsFilterId = swaDelegate().saveDataNodeAsProductSelection(_sessionInfo, _projectId, dataNodeId,
        productSelectionName);
    ProjectNodeEvent event = new ProjectNodeEvent(_sessionInfo, _projectId, dataNodeId,
        ProjectNodeEvent.EVENT_TYPE_UPDATE, _sessionInfo.getUserIdentity());
    fireEvent(event);
    return wsFilterId;
  }

  /**
   * Saves the dataNode filter as a event selection data filter.
   * @param dataNodeId
   * @param eventSelectionName
   * @return event ID
   * @throws WarrantyException
   */
  public ID saveDataNodeAsEventSelection(ID dataNodeId, String eventSelectionName)
      throws WarrantyException, WarrantyException
  {
    ID wsFilterId = swaDelegate().saveDataNodeAsEventSelection(_sessionInfo, _projectId, dataNodeId, eventSelectionName);
    ProjectNodeEvent event = new ProjectNodeEvent(_sessionInfo, _projectId, dataNodeId,
        ProjectNodeEvent.EVENT_TYPE_UPDATE, _sessionInfo.getUserIdentity());
    fireEvent(event);
    return wsFilterId;
  }

  /**
   * Saves the dataNode filter as a subsetting data filter.
   *
   * @param dataNodeId
   * @param subsettingDataFilterName
   * @throws WarrantyException
   */
  public ID saveDataNodeAsSubsettingDataFilter(ID dataNodeId, String subsettingDataFilterName)
      throws WarrantyException, WarrantyException
  {
    ID wsFilterId = swaDelegate().saveDataNodeAsSubsettingDataFilter(_sessionInfo, _projectId, dataNodeId,
        subsettingDataFilterName);
    ProjectNodeEvent event = new ProjectNodeEvent(_sessionInfo, _projectId, dataNodeId,
        ProjectNodeEvent.EVENT_TYPE_UPDATE, _sessionInfo.getUserIdentity());
    fireEvent(event);
    return wsFilterId;
  }

  public synchronized ProjectNode getNode(ID id) throws WarrantyException
  {
    return swaDelegate().getNode(_sessionInfo, _projectId, id);
  }

  public AnalysisNode cloneAnalysisNodeForDetachedWindow(ID analNodeId) throws WarrantyException
  {
    return swaDelegate().cloneAnalysisNodeForDetachedWindow(_sessionInfo, _projectId, analNodeId);
  }

  public PopulatedProjectNodeHolder getNodeHolder(ID id) throws WarrantyException
  {
    return swaDelegate().getNodeHolder(_sessionInfo, _projectId, id);
  }

  /**
   * A successful delete fires REMOVE rather than UPDATE.
   */
  public synchronized void deleteNode(ID id) throws WarrantyException
  {
    swaDelegate().deleteNode(_sessionInfo, _projectId, id);
    ProjectNodeEvent event = new ProjectNodeEvent(_sessionInfo, _projectId, id,
        ProjectNodeEvent.EVENT_TYPE_REMOVE, _sessionInfo.getUserIdentity());
    fireEvent(event);
  }

  /**
   * Copies the node, and optionally the node contents.
   *
   * @param id
   * @param includeChildren - whether children of the node are copied too
   *
   * @return Node Id for the new node
   *
   * @throws WarrantyException
   */
  public synchronized ID copyNode(ID id, boolean includeChildren) throws WarrantyException
  {
    // Fires no event, unlike the other node-creating calls.
    return swaDelegate().copyNode(_sessionInfo, _projectId, id, includeChildren);
  }

  /**
   * Runs the given analysis nodes. Does nothing if analNodeIds is null or empty.
   *
   * @param analNodeIds representing
   * @param dataNode optional, can be null
   *
   * @throws WarrantyException
   */
  public synchronized void runAnalyses(Collection analNodeIds, ProjectNodeDescriptor dataNode) throws WarrantyException
  {
    // A null or empty id collection skips the remote call entirely.
    if(analNodeIds != null && !analNodeIds.isEmpty())
    {
      swaDelegate().runAnalyses(_sessionInfo, _projectId, analNodeIds, dataNode);
    }
  }

  public void runAnalysesLater(Collection analNodeIds) throws WarrantyException
  {
    // Unlike runAnalyses, there is no null or empty guard here; the collection goes to the
    // delegate as given.
    swaDelegate().runAnalysesLater(_sessionInfo, _projectId, analNodeIds);
  }

  public ID addReport(Report report) throws WarrantyException, WarrantyException
  {
    // The ADD event carries the id of the new node returned by the delegate.
    ID newDataNodeId = swaDelegate().addReport(_sessionInfo, _projectId, report);
    ProjectNodeEvent event = new ProjectNodeEvent(_sessionInfo, _projectId, newDataNodeId,
        ProjectNodeEvent.EVENT_TYPE_ADD, _sessionInfo.getUserIdentity());
    fireEvent(event);
    return newDataNodeId;
  }

  public ID addEmergingIssueAlert(ID runGroupId, ID eiAlertId, EIType eiType) throws WarrantyException
  {
    ID newDataNodeId = swaDelegate().addEmergingIssueAlert(_sessionInfo, _projectId, runGroupId, eiAlertId, eiType);
    ProjectNodeEvent event = new ProjectNodeEvent(_sessionInfo, _projectId, newDataNodeId,
        ProjectNodeEvent.EVENT_TYPE_ADD, _sessionInfo.getUserIdentity());
    fireEvent(event);
    return newDataNodeId;
  }

  /**
   * in the process of becoming closed
   */
  @Override
  protected void doClose()
  {
    try
    {
      // Exceptions from the remote close are printed and swallowed, so doClose never throws.
      swaDelegate().close(_sessionInfo, _projectId);
    }
    catch(Exception e)
    {
      e.printStackTrace();
    }
  }

  private RemoteProjectDelegateInterface swaDelegate()
  {
    // The delegate given to the constructor must implement RemoteProjectDelegateInterface;
    // otherwise the first call fails with ClassCastException.
    return (RemoteProjectDelegateInterface)getRemoteDelegate();
  }

  public ID createReport(ID analNodeId, Report newReport, List permissions, boolean isShared,
      AutoUpdateType autoUpdateType) throws WarrantyException
  {
    // Fires no event, although it creates something in the project.
    return swaDelegate().createReport(_sessionInfo, _projectId, analNodeId, newReport, permissions, isShared,
        autoUpdateType);
  }

  /** Generate the export artifact for the given analysis
   * @param analysisNodeId - an analysis node id. Can be a alert analysis node or the drillto analysis to which the alert analysis node's nodeid points.
   * @param analysisType
   * @param options
   * @return the url for synchronous retrieval of the artifact
   * @throws WarrantyException
   */
  public URL exportAnalysis(ID analysisNodeId, AnalysisType analysisType, ExportAnalysisOptions options) throws WarrantyException {
    return swaDelegate().exportAnalysis(_sessionInfo, _projectId, analysisNodeId, analysisType, options);
  }

  /** Get analysis options
   * @param analNode
   * @throws WarrantyException
   */
  public InputFieldHolder getAnalysisOptions(AnalysisNode analNode) throws WarrantyException{
    // This delegate call takes the node before the project id, unlike the other calls here.
    return swaDelegate().getAnalysisOptions(_sessionInfo, analNode, _projectId);
  }

}
