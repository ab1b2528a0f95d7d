/*
 * Runs one map step of an analytics flow, which maps the members that come from the upstream
 * node's subject onto a target subject, and keeps that node's subjects consistent with its
 * neighbours. run and refreshNodeData validate the node data, then call buildMAQuery, which turns
 * the upstream node's output into a data pattern filter and wraps it in a map query. When
 * duplicates are removed, the relationship is one-to-many or many-to-many, and a record limit is
 * set, a second stored-process query (buildLimitMAQuery) reads the map query's table and writes a
 * limited table. The cached _relationship and _haveRules fields must be refreshed from the node
 * data before any query is built. The subject-propagation overrides treat the from subject as the
 * input subject and the to subject as the output subject, with "sAsSubjectNotDefined" marking
 * either as unset.
 */
package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.custdata.client.DataPatternFilterInterface;
import com.ralnoro.analytics.crm.custdata.client.LogicalOperatorType;
import com.ralnoro.analytics.crm.custdata.client.MADataPatternBaseInterface;
import com.ralnoro.analytics.crm.custdata.client.MAMapInterface;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.StoredProcessInterface;
import com.ralnoro.analytics.crm.custdata.client.SubjectDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.DataPatternManager;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocal;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerLocalFactory;
import com.ralnoro.analytics.crm.custdata.ejb.MACellResultData;
import com.ralnoro.analytics.crm.custdata.ejb.MAResultData;
import com.ralnoro.analytics.crm.custdata.ejb.MapLimitStoredProcessData;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.DiscreteLineItemDO;
import com.ralnoro.analytics.crm.flow.client.FlowConst;
import com.ralnoro.analytics.crm.flow.client.FlowResources;
import com.ralnoro.analytics.crm.flow.client.IntervalLineItemDO;
import com.ralnoro.analytics.crm.flow.client.MapNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MapNodeLineItemDO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.MultiSelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeAttributeList;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeExecutionAttributeList;
import com.ralnoro.analytics.crm.flow.client.SelectNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SortByDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.sql.SQLExpressionDOCore;
import com.ralnoro.analytics.crm.sql.UpdateCalcItems;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.FilterNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;
import com.ralnoro.analytics.crm.task.client.TaskType;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

/**
 * MA Map node.
 *
 */
public class MAMapNode extends MANonSQLNode implements CINodeCopyPaste {
    /**
     * Whether the node data holds a SQL expression; set by run, refreshNodeData and
     * updateNodeDataDO before queries are built, and read by buildMAQuery to decide whether a
     * to-object filter is attached.
     */
    boolean _haveRules = false;
    /**
     * Relationship name between the from and to subjects, cached by setRelationship; it keeps its
     * previous value when either subject cannot be found, and hasLimit and buildMAQuery read it.
     */
    String _relationship =null;
    List _sortVariables = null;
    /**
     * Constructs the map node.
     */
    public MAMapNode(MAFlow maFlow, String nodeID) throws ApplicationException {
        // Hands the node type code and identity to the superclass, then installs empty map node
        // data keyed by this node's ID and name.
        super(14, maFlow, nodeID);
        setNodeDataDO(new MapNodeDataDO(getNodeID(), getNodeName()));

    }

    /**
     * Reloads any other setup data for this object.
     */
    public ProblemReport reloadSetup(ProblemReport problemReport) throws ApplicationException {
        //rebuild any data specific to the setup of the node here
        problemReport = super.reloadSetup(problemReport);

        // Runs after the superclass reload so that any legacy line items loaded with the setup are
        // converted to a SQL expression before the node is used.
        problemReport = migrateLineItems(getMapNodeDataDO(), problemReport);
        return problemReport;
    }



    /**
     * Search the mapnode for any line items and migrate them to a SQLExpressionDO.
     * @param mnddo The MapNodeDataDO.
     */
    private ProblemReport migrateLineItems(MapNodeDataDO mnddo, ProblemReport problemReport) throws ApplicationException {
        // Only node data that still carries a non-empty legacy line item list is migrated; a null
        // or empty list leaves the data and the report unchanged.
        if (null != mnddo.getLineItems() && ! mnddo.getLineItems().isEmpty()) {
            // Builds a data pattern filter from the line items through createDPFOld, then converts
            // it to the SQL expression form the rest of the node uses.
            SQLExpressionDO newExpr = SQLExpressionDOCore.convertDPBToSQLExDO(createDPFOld(mnddo.getLineItems(), mnddo));
            // The converted expression's filter nodes get their formatted values filled before the
            // expression is stored.
            fillFormattedValues(newExpr.getRootNode());
            mnddo.setSQLExpression(newExpr);
            // Clearing the line items makes migration happen once: a later reload or update sees a
            // null list and skips this block.
            mnddo.setLineItems(null);

            // The problem carries the node name as its single message argument, and marking the
            // flow modified records that the node data changed during load.
            Serializable[] args = new Serializable[1];
            args[0] = getNodeName();
            ProblemReport.addProblem(new MAProblem("userException", ErrorCode.MIGRATED_MAP_LINEITEMS,
                    getNodeID(), getNodeName(), args), problemReport);
            getCIFlow().setFlowModified(true);
        }
        return problemReport;
    }

    /**
     * Walks an expression tree depth first: logic nodes recurse into each child, and filter nodes
     * get formatted values derived from their own values; other node kinds and null are left
     * alone.
     */
    private static void fillFormattedValues(AbstractNodeDO node) {
        if (null == node) {
            return;
        }

        if (node.isLogicNode()) {
            List<AbstractNodeDO> children = node.getChildren();
            if (null != children) {
                for (AbstractNodeDO child : children) {
                    fillFormattedValues(child);
                }
            }
        } else if (node.isFilterNode()) {
            FilterNodeDO filter = (FilterNodeDO) node;
            filter.setFormattedValues(filter.getValues(filter.getValues()));
        }

    }

    /**
     * Run map node (determines if asynchronous is requested and if the task should be
     * added to the task sequence for later execution).
     *
     * @return   list of tasks this node will later be dependant on
     */
    public List<String> run(String userId, boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports)
                    throws ApplicationException {
        // The superclass run is done first; its returned task list is replaced below unless
        // neither branch changes it.
        List<String> tasksToWaitOn = super.run(userId, async, maTasks, forceExecution, produceExports);
        //note: in a multi-run, this query may already be in the task sequence, in which case we don't
        //want to add it again
        MAQueryInterface maQuery = null;

        // In a multi-run the node may already be queued; then no new queries are built, and
        // callers wait on the precursor tasks recorded on the existing member table.
        if (async && super.isInTaskSequence()) {
          if (super.isInTaskSequence()) {
            // A queued node without a member table has nothing to wait on, so this is logged and
            // raised as an application error.
            if (getMemberTableDO() == null) {
              StringBuffer errMess=new StringBuffer();
              errMess.append("null MemberTableDO when node is marked as already in task sequence - node ");
              errMess.append(getNodeName());
              getLog().error(errMess);
              throw new ApplicationException(errMess.toString());
            } else {
              tasksToWaitOn=getMemberTableDO().getPrecursorTaskList();
            }
          }
        } else {
            MapNodeDataDO mnddo = (MapNodeDataDO) getNodeDataDO();

            // The rules flag has to match the current node data before buildMAQuery reads it
            // through hasRules.
            if (null != mnddo.getSQLExpression()) {
                setHaveRules();
            } else {
                setDoNotHaveRules();
            }

            ProblemReport problemReport = validateNodeIsExecutable(getNodeDataDO(),
                                                                   async, true, null);
            // A failed validation leaves the node in state 2 and marked dirty before the problems
            // reach the caller as a user exception.
            if (ProblemReport.hasProblems(problemReport)) {
                //the state of the node has changed indicate anyone caring to believe it
                markDirty();
                setNodeState(2);
                throw new UserException(problemReport);
            }
            // Each run writes into a freshly allocated member table.
            setMemberTableDO(getMAFlow().getNewMemberTableDO());


            // buildMAQuery also refreshes _relationship, which the hasLimit calls below depend on.
            maQuery = buildMAQuery(userId,
            		                        (MapNodeDataDO)getNodeDataDO(),
                                              async, maTasks, forceExecution,
                    produceExports);

            MAQueryInterface limitQuery = null;
            // In the limit case the map query becomes a precursor with a _MAP suffix on its name,
            // and the stored-process query, which keeps the plain node ID as its name, runs after
            // it using that suffixed name as its dependency.
            if (hasLimit((MapNodeDataDO) getNodeDataDO())) {
              maQuery.setName(maQuery.getName() + "_MAP");
              String previousTask = maQuery.getName();
              maQuery.setIsPrecursor(true);

              // The table the map query writes is kept as the stored process input before a new
              // member table is allocated for the limited output.
              MemberTableDO procInputMemberTableDO = getNodeDataDO().getMemberTableDO();
              MapLimitStoredProcessData mapLimitData = getMapLimitData(maQuery, procInputMemberTableDO,(MapNodeDataDO)getNodeDataDO());

              setMemberTableDO(getMAFlow().getNewMemberTableDO());
              limitQuery = buildLimitMAQuery(userId, procInputMemberTableDO,
            		                                 (MapNodeDataDO)getNodeDataDO(),
                                                     previousTask, mapLimitData);

            } else {
              // Only the unlimited map query is asked to support counting, because in that case
              // its count is the node's count.
              maQuery.setSupportGettingCount(true);
            }


            if (async) {

              getLog().info("Added map node " + getNodeName() + " to task sequence.");
              // When limited, both queries are queued but callers wait only on the limit query,
              // since it produces the node's final table.
              maTasks.add(maQuery);
              tasksToWaitOn = new ArrayList(1);

              if (hasLimit((MapNodeDataDO) getNodeDataDO())) {
              	maTasks.add(limitQuery);
                tasksToWaitOn.add(limitQuery.getName());
              } else {
              	tasksToWaitOn.add(maQuery.getName());
              }
              // Marking the node as queued makes a later run in the same sequence take the first
              // branch and reuse the queued tasks.
              markInTaskSequence();

            } else {
              // The synchronous path runs the queries in order: map first, then the stored process
              // that reads its table.
              maQuery.execute();
              if (hasLimit((MapNodeDataDO) getNodeDataDO())) {
                limitQuery.execute();
                NodeDataDO nddo = getNodeDataDO();
                postSyncExecutionUpdate(limitQuery, nddo);
                // When limited, the count comes from the total stored on the node data after the
                // limit query's update; otherwise from the map query's own count.
                postExecutionUpdate(nddo.getTotalCount());
              } else {
                postSyncExecutionUpdate(maQuery, getNodeDataDO());
                postExecutionUpdate(maQuery.getCount());
              }

            }

        }
        return tasksToWaitOn;
    }

    /**
     * Returns DO so the DO may be sent up to the ui.
     */
    public NodeDataDO refreshNodeData(NodeDataDO nodeData, String userID,
                                      boolean updateCounts) throws ApplicationException {
      // Clears any invalid-field-reference flag on the incoming data, so a refresh starts without
      // the repair warning.
      if (((MapNodeDataDO)nodeData).isContainsInvalidFieldReference()){
          ((MapNodeDataDO)nodeData).setContainsInvalidFieldReference(false);
      }

      if (updateCounts) {
          MapNodeDataDO mnddo = (MapNodeDataDO) nodeData;

          // The relationship and the rules flag are recomputed from the incoming data, not the
          // stored data, because the query below is built from nodeData.
          setRelationship(mnddo);

          if (null != mnddo.getSQLExpression()) {
                  setHaveRules();
          } else {
                  setDoNotHaveRules();
          }

          // Validation runs with the node's subject temporarily set to the to subject; the
          // original subject is restored right after, before any problem is thrown.
          String currentSubject = getSubjectID();
          getNodeDataDO().setSubjectID(mnddo.getToSubjectId());
          ProblemReport problemReport = validateNodeIsExecutable(nodeData,
                                                                 false, true,
                                                                 null);
          getNodeDataDO().setSubjectID(currentSubject);
          if (ProblemReport.hasProblems(problemReport)) {
              throw new UserException(problemReport);
          }

          // The refresh always runs synchronously into a new member table set on the supplied
          // data, with no task sequence and no forced execution.
          MemberTableDO memberTableDO = getMAFlow().getNewMemberTableDO();
          nodeData.setMemberTableDO(memberTableDO);

          MAQueryInterface maQuery = buildMAQuery(userID,(MapNodeDataDO)nodeData,
                  false, null, false,
                  false);

          // The same precursor or count setup as in run, decided before the map query executes.
          if (hasLimit((MapNodeDataDO) nodeData)) {
            maQuery.setIsPrecursor(true);
          } else {
            maQuery.setSupportGettingCount(true);
          }
          maQuery.execute();

          // In the limit case the map query's table becomes the stored process input, and a second
          // new table is set on nodeData to receive the limited rows.
          if (hasLimit((MapNodeDataDO) nodeData)) {
            String previousTask = maQuery.getName();
            MemberTableDO procInputMemberTableDO = nodeData.getMemberTableDO();
            MapLimitStoredProcessData mapLimitData = getMapLimitData(maQuery,
                procInputMemberTableDO, (MapNodeDataDO)nodeData);

            nodeData.setMemberTableDO(getMAFlow().getNewMemberTableDO());
            MAQueryInterface limitQuery = buildLimitMAQuery(userID,
                procInputMemberTableDO,  mnddo, previousTask,
                mapLimitData);

            limitQuery.execute();
            postSyncExecutionUpdate(limitQuery, nodeData);

          } else {
            postSyncExecutionUpdate(maQuery, nodeData);
          }

      }

      // The superclass refresh runs last, after the counts, if requested, have been computed.
      nodeData = super.refreshNodeData(nodeData, userID, updateCounts);

      return nodeData;
    }

    /**
     * Build the map query
     *
     * @return ma query
     */
    private MAQueryInterface buildMAQuery(String userID, MapNodeDataDO mapNodeDataDO,
            boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports)
            throws ApplicationException {
        DataPatternManagerLocal dpml = null;
        List precedentTaskList = null;

        // The data pattern manager creates every map, filter and query object used below, all
        // under this node's session ID.
        dpml = DataPatternManagerLocalFactory.getDataPatternManager();

        // create MA objects
       setRelationship(mapNodeDataDO);
        String relationship = getRelationship();


        MAMapInterface maMap = dpml.createMAMap(getSID());
        // The subject rule is only taken from the node data when duplicates are removed and the
        // relationship is neither OneToMany nor OneToOne (compared case-sensitively here);
        // otherwise rule code 1 is used, the same code as "Any".
        if (relationship.equals("OneToMany") || relationship.equals("OneToOne") || ! mapNodeDataDO.getRemoveDups()) {
            maMap.setSubjectRule(1);
        } else {
            // Maps the rule names Any, MoreThanOne, One and None to codes 1 to 4; any other name
            // leaves the map's subject rule unset.
            String subjectRule = mapNodeDataDO.getSubjectRule();
            if (subjectRule.equals("Any")) {
                maMap.setSubjectRule(1);
            } else if (subjectRule.equals("MoreThanOne")) {
                maMap.setSubjectRule(2);
            } else if (subjectRule.equals("One")) {
                maMap.setSubjectRule(3);
            } else if (subjectRule.equals("None")) {
                maMap.setSubjectRule(4);
            }
        }

        maMap.setFromSubjectId(mapNodeDataDO.getFromSubjectId());

        // get from object for MA map
        DataPatternFilterInterface dpf = null;
        MANode upstreamNode = getOnlyInputNode();
        // A SQL upstream node supplies its filter and precedent tasks directly, and the map gets a
        // newly generated input table name.
        if (upstreamNode instanceof MASQLNode) {
            DataPatternFilterAndPrecedence dpfap =
                      ((MASQLNode) upstreamNode).getDataPatternFilterAndPrecedence(userID,
                    async, maTasks, forceExecution, produceExports);
            dpf = dpfap.getDataPatternFilterInterface();
            precedentTaskList = dpfap.getPrecedentTaskList();
            maMap.setInputTableName(getMAFlow().getTableFactory().generateTableName());
        } else {
            MADataPatternBaseInterface upstreamDPF = null;
            // With no upstream node the from-object filter and the precedent list both stay null.
            if (upstreamNode != null) {	
                DataPatternBaseAndPrecedence dpbap = upstreamNode.getDPForTS(userID,
                      async, maTasks, forceExecution, produceExports);
                upstreamDPF = dpbap.getInterface();

                // for MA to create the input table it needs the list of
                // DataPatternFilterInterfaces or a DataPatternFilterInterface. 
                // MADataPatternBaseInterface is not sufficient.
          	    List dpfList = new ArrayList();
          	    dpfList.add(upstreamDPF);
			    // will need to create an SQL Expression to send to createDataPatternFilter
			    SQLExpressionDO sqlExpression = SQLExpressionDOCore.convertDPBToSQLExDO(upstreamDPF);
			    dpf = dpml.createDataPatternFilter(getSID(), sqlExpression);
			  	
                precedentTaskList = dpbap.getPrecedentTaskList();
            }
        }
        maMap.setFromObject(dpf);

        //setup the to subject and to object
        maMap.setToSubjectId(mapNodeDataDO.getToSubjectId());
        MAQueryInterface maQuery = null;

        maQuery = dpml.createMAQuery(getSID());
        maQuery.setSubjectId(mapNodeDataDO.getToSubjectId());

        // The query is named by the node ID; run later renames it with a _MAP suffix when a limit
        // applies.
        maQuery.setName(getNodeID());

        // The to-object filter is only attached when the node has rules and the relationship,
        // compared case-insensitively, is OneToMany or ManyToMany.
        if (hasRules() && (relationship.equalsIgnoreCase("OneToMany") || relationship.equalsIgnoreCase("ManyToMany"))) {
            DataPatternFilterInterface DPF = null;
            DPF = createDPF(mapNodeDataDO);
            maMap.setToObject(DPF);
        }

        // For a limited map the from-subject variables, plus any sort variables that neither
        // subject defines, are listed so that they appear as columns for the stored process to
        // sort and limit on.
        if (hasLimit(mapNodeDataDO)) {
            List combinedList = getOutputVarsList(mapNodeDataDO,false);
            List sortVars = getSortVars(mapNodeDataDO);
            if (sortVars != null)
              combinedList.addAll(sortVars);
            maMap.setFromSubjectVarList(combinedList);
        }

        // assign the object to the MAQuery
        maQuery.setInterface(maMap);
        maQuery.setMember(mapNodeDataDO.getMemberTable());

        // Properties are created only if the query has none, so existing entries other than
        // node_name and node_id are kept.
        Map propMap = maQuery.getProperties();
        if (propMap == null) {
            propMap = new QueryPropMap();
            maQuery.setProperties(propMap);
        }
        propMap.put("node_name", getNodeName());
        propMap.put("node_id", getNodeID());

        // The node's member table is registered as created by this task, and the execution rule
        // comes from the upstream precedent tasks, which may be null.
        List tablesToDelete = new ArrayList(1);
        tablesToDelete.add(mapNodeDataDO.getMemberTableDO());
        maQuery.setTablesCreatedByTask(tablesToDelete);
        maQuery.setExeRule(FlowUtility.getExecutionRule(precedentTaskList));
        
        return maQuery;
    }

    /**
     * Build the MA storedProcess for the limit query.
     *
     * @return ma query
     */
    private MAQueryInterface buildLimitMAQuery(String userID,
        MemberTableDO inputMemberTableDO,
        MapNodeDataDO mapNodeDataDO,
        String previousTask, MapLimitStoredProcessData mapLimitData) throws
        ApplicationException {
        DataPatternManagerLocal dpml = null;

        // The limit step is a stored process wrapped in a map query; its data object carries input
        // table, output table, limit, to subject, sort list and from subject.
        dpml = DataPatternManagerLocalFactory.getDataPatternManager();

        MAQueryInterface maQuery = dpml.createMAQuery(getSID());
        StoredProcessInterface spi = dpml.createStoredProcess(getSID(),mapLimitData);
        // These setters run after the stored process was created from mapLimitData, so they act on
        // the same data object that object was given.
        mapLimitData.setInputTable(inputMemberTableDO);
        // The output table is the member table currently on the node data, which the callers have
        // just replaced with a new one.
        mapLimitData.setOutputTable(mapNodeDataDO.getMemberTableDO());
        mapLimitData.setLimit(mapNodeDataDO.getRecordLimit());
        mapLimitData.setSubject(mapNodeDataDO.getToSubjectId());

        mapLimitData.setSortVarList(mapNodeDataDO.getSortByList());
        mapLimitData.setFromSubject(mapNodeDataDO.getFromSubjectId());

        maQuery.setStoredProcess(spi);
        maQuery.setName(getNodeID());
        maQuery.setMember(mapNodeDataDO.getMemberTable());
        // Output columns include the variables of both subjects (includeToSubjectId true), unlike
        // the map query, which lists only from-subject variables.
        maQuery.setOutputVarsList(getOutputVarsList(mapNodeDataDO,true));

        List tablesToDelete = new ArrayList(1);
        tablesToDelete.add(mapNodeDataDO.getMemberTableDO());
        maQuery.setTablesCreatedByTask(tablesToDelete);
        // The single precedent task is the map query's name, so the limit step is ordered after
        // the map step.
        List precedentTaskList = new ArrayList(1);
        precedentTaskList.add(previousTask);
        maQuery.setExeRule(FlowUtility.getExecutionRule(precedentTaskList));

        Map propMap = maQuery.getProperties();
        if (propMap == null) {
            propMap = new QueryPropMap();
            maQuery.setProperties(propMap);
        }

        propMap.put("node_name", getNodeName());
        propMap.put("node_id", getNodeID());
        // Unlike the map query's properties, these also record the flow ID.
        propMap.put("flow_id", getFlowID());
        return maQuery;
    }

    /**
     * Return the MapNodeDataDO for the UI.  For an initial node with a defined
     * from subject a copy is returned, so the changes made to it here are not
     * passed to the original.
     */
    public NodeDataDO getNodeDataDOForUI() throws ApplicationException {
    	 // By default the stored node data itself is returned, so changes made below, such as the
    	 // allowed subjects and warning message, go onto the stored object.
    	 MapNodeDataDO rv = ((MapNodeDataDO) super.getNodeDataDO());

    	 // An initial node with a defined from subject is cloned so that overwriting the from
    	 // subject does not change the stored data.
    	 if (this.isInitialNode() && !"sAsSubjectNotDefined".equals(rv.getFromSubjectId())) {
    		 try {
				rv = (MapNodeDataDO) rv.clone();
			} catch (CloneNotSupportedException e) {
			   throw new ApplicationException(e);
			}
    		 // The from subject becomes the undefined marker when every input node is the flow's
    		 // head node, or when there are no input nodes.
    		 rv.setFromSubjectId(getObjectiveFromSubject(rv));
    	 }

    	 setAllowedUISubjects(rv);
    	 // A node with an invalid field reference gets a repair warning attached and its state
    	 // recalculated, which updateNodeState forces to 2.
    	 if (rv.isContainsInvalidFieldReference()){
    		ProblemReport pr = ProblemReport.addProblem(new MAProblem("userException",ErrorCode.REPAIR_NODE_MISSING_MAP_FIELD,getNodeID(),getNodeName()),new ProblemReport());
    		rv.setWarningErrorMessage(pr);
    		setNodeState(updateNodeState());
    	 }
    	return rv;
    }

    /**
     * Set the Node Data DO for this node.
     */
    public void updateNodeDataDO(String userID, NodeDataDO nodeData)
            throws ApplicationException {

        MapNodeDataDO mnddo = (MapNodeDataDO) nodeData;
        // Data whose from subject is still undefined is ignored entirely: nothing is stored and no
        // state changes.
        if ("sAsSubjectNotDefined".equals(mnddo.getFromSubjectId())) {
        	return;
        }
        
        // Clears the invalid-field-reference flag on the incoming data before it is stored.
        if (mnddo.isContainsInvalidFieldReference()){
            mnddo.setContainsInvalidFieldReference(false);
        }

        // Read before the superclass update so the comparison below uses the to subject held
        // before this call.
        String previousSubjectID =
                        ((MapNodeDataDO)getNodeDataDO()).getToSubjectId();

        // Legacy line items in the incoming data are migrated before it is stored; no problem
        // report is kept from this call.
        migrateLineItems(mnddo, null);

        super.updateNodeDataDO(userID, nodeData);

        if (null != mnddo.getSQLExpression()) {
                setHaveRules();
        } else {
                setDoNotHaveRules();
        }

        setRelationship(mnddo);

        // The node's subject follows the to subject, since downstream nodes see the mapped
        // members.
        nodeData.setSubjectID(mnddo.getToSubjectId());
        // A changed to subject breaks output links that no longer fit the new subject, then pushes
        // the new subject down the output tree.
        if (!mnddo.getToSubjectId().equals(previousSubjectID)) {
            breakLinksOnOutputTreeSubjectMismatch(
            		new TraversedSubjectNodes(
            				mnddo.getToSubjectId()
                            ));

            propagateTreeSubject(true, mnddo.getToSubjectId(),
                      getOutputNodeIDList(), getInitialTraversedNodes(true));
        }

        // State is recomputed after every accepted update, including the invalid-field-reference
        // override in updateNodeState.
        setNodeState(updateNodeState());
    }

    private String getRelationship() throws ApplicationException{
        return _relationship;
    }

    /**
     * Looks up both subjects and asks the from subject for its relationship to the to subject; a
     * missing subject leaves the cached value as it was.
     */
    private void setRelationship(MapNodeDataDO mapNodeDataDO) throws ApplicationException{
       DataPatternManagerLocal dpMgr= DataPatternManagerLocalFactory.getDataPatternManager();
       SubjectDO fromSubjectDO = dpMgr.getSubject(getSID(), mapNodeDataDO.getFromSubjectId());
       SubjectDO toSubjectDO = dpMgr.getSubject(getSID(), mapNodeDataDO.getToSubjectId());
       if (fromSubjectDO != null && toSubjectDO != null)
           _relationship = fromSubjectDO.getSubjectRelationship(toSubjectDO);
     }

    private boolean hasRules() {
        return _haveRules;
    }

    private void setHaveRules() {
        _haveRules = true;
    }

    private void setDoNotHaveRules() {
        _haveRules = false;
    }

    /**
     * Create DataPatternFilter from the SQL expression of the node.
     * @param mapNodeDataDO the map node data
     * @return DataPatternFilter
     * @throws ApplicationException
     */
    private DataPatternFilterInterface createDPF(MapNodeDataDO mapNodeDataDO) throws ApplicationException {
        // Builds the to-object filter from the node's SQL expression: a clone is optimized, and
        // any exception during cloning or optimization falls back to a fresh, unoptimized clone.
        DataPatternManagerLocal dpml=DataPatternManagerLocalFactory.getDataPatternManager();
        SQLExpressionDO sqlExpr = null;

        try {
            // Create a new SQL Expression with the same object structure as the original and
            // send it in, in case there's an error in the optimization and the expression
            // is destroyed in the process.
            sqlExpr = (SQLExpressionDO)mapNodeDataDO.getSQLExpression().clone();
            // The optimizer receives the session's limit on items in an IN list.
            int maxItemsForInQuery = DataPatternManager.getInstance().getMaxItemsForInQuery(getSID());
            SQLExpressionDOCore.optimizeExpression(getSID(), sqlExpr, null, maxItemsForInQuery);
        } catch(Exception e) {
            getLog().error("Couldn't optimize MAP Line Items", e);
            // Sac the SQLExpression and use the old one
            try {
                sqlExpr = (SQLExpressionDO)mapNodeDataDO.getSQLExpression().clone();
            } catch (CloneNotSupportedException ex) {
                throw new ApplicationException(ex);
            }
        }
        // The node's own expression object is never given to the manager; only a clone reaches it.
        return dpml.createDataPatternFilter(getSID(), sqlExpr);
    }

    /**
     * Converts legacy map line items to one data pattern filter. A single item becomes a select
     * filter through buildNodeDataDO; several items are split into top-level groups, parenthesised
     * runs becoming one recursively built filter, and the groups are joined by their rules.
     */
    private DataPatternFilterInterface createDPFOld(List lineItemList, MapNodeDataDO mapNodeDataDO) throws ApplicationException {
        DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
        // An empty list cannot form a filter and raises an application error.
        if (lineItemList.size() == 0) {
            throw new ApplicationException("lineItemList in MAMapNode.createDPF() is empty.");
        }
        // The one-item case must yield a select or multi-select node data object; any other class
        // is a coding error.
        if (lineItemList.size() == 1) {
            // single items
            NodeDataDO snddo = (NodeDataDO) buildNodeDataDO(lineItemList, mapNodeDataDO.getToSubjectId());
            if (snddo instanceof SelectNodeDataDO)
                return dpml.createDataPatternFilter(getSID(), null, (SelectNodeDataDO) snddo);
            else if (snddo instanceof MultiSelectNodeDataDO)
                return dpml.createDataPatternFilter(getSID(), null, (MultiSelectNodeDataDO) snddo);
            else
                throw new CodingException("Illegal class type: "+snddo.getClass().getName());
        } else {
            List dpfList = new ArrayList();
            List opList = new ArrayList();
            ListIterator iteratorLineItems = lineItemList.listIterator();
            while (iteratorLineItems.hasNext()) {
                // Only the rule of the item that starts each top-level group is collected, so
                // opList and dpfList stay the same length.
                MapNodeLineItemDO lineItem = (MapNodeLineItemDO) iteratorLineItems.next();
                opList.add(lineItem.getRule());
                // An item without a left paren is its own group, built by recursing on a
                // one-element list.
                if (lineItem.getLeftParen().length() == 0) {
                    // If the line item has no parenthesis, continue.
                    List tempLineItemList = new ArrayList();
                    tempLineItemList.add(lineItem);
                    dpfList.add(createDPFOld(tempLineItemList, mapNodeDataDO));
                } else {
                    // lineItem has a left paren, so get through the other items
                    // until its right paren is found.
                    MapNodeLineItemDO clonedLineItem = null;
                    try {
                        // Items in a parenthesised group are cloned so that stripping their outer
                        // parens does not change the stored line items.
                        clonedLineItem = (MapNodeLineItemDO) lineItem.clone();
                    } catch (CloneNotSupportedException ce) {
                        throw new ApplicationException("Clone not supported for MapNodeLineItemDO");
                    }
                    //This is the current level of parenthesis parsing.
                    int parenlevel = 0;
                    parenlevel += getParenCountInString("(", clonedLineItem.getLeftParen());
                    parenlevel -= getParenCountInString(")", clonedLineItem.getRightParen());
                    // drop the outer left paren, it is represented by the nested filter
                    clonedLineItem.setLeftParen(clonedLineItem.getLeftParen().substring(1));
                    List tempLineItemList = new ArrayList();
                    // An item that opens and closes on itself, such as "(" with ")", reaches level
                    // 0 at once and has both outer parens stripped.
                    boolean matchingParenFound = (parenlevel == 0);
                    if (matchingParenFound) {
                        clonedLineItem.setRightParen(clonedLineItem.getRightParen().substring(1));
                    }
                    tempLineItemList.add(clonedLineItem);
                    // Consumes following items until the level returns to 0; running out of items
                    // with the level not at 0 raises a non-matching parentheses user error.
                    while (matchingParenFound == false) {
                        if (iteratorLineItems.hasNext()) {
                            lineItem = (MapNodeLineItemDO) iteratorLineItems.next();
                            try {
                                clonedLineItem = (MapNodeLineItemDO) lineItem.clone();
                            } catch (CloneNotSupportedException ce) {
                                throw new ApplicationException("Clone not supported for MapNodeLineItemDO");
                            }
                            parenlevel += getParenCountInString("(", clonedLineItem.getLeftParen());
                            parenlevel -= getParenCountInString(")", clonedLineItem.getRightParen());
                            if (parenlevel == 0) {
                                matchingParenFound = true;
                                // this is the last line item in the parens.
                                clonedLineItem.setRightParen(clonedLineItem.getRightParen().substring(1));
                            }
                        } else {
                            if (parenlevel != 0) {
                                throw new UserException(ErrorCode.NONMATCHING_PARENTHESES);
                            }
                        }
                        tempLineItemList.add(clonedLineItem);
                    }

                    dpfList.add(createDPFOld(tempLineItemList, mapNodeDataDO));
                }
            }
            DataPatternFilterInterface currentDPF = null;

            // put together resulting data items buy adding them from left to right
            // and taking care of the operators: leave out the first in the
            // oplist to individually process the operator for each successive
            // dpfList item.
            if (opList.size() > 1) {
                // The first group's rule is dropped; each remaining rule joins the filter built so
                // far with the next group.
                opList.remove(0);
                ListIterator opLineItems = opList.listIterator();
                // Checks whether every remaining rule is the same string, so that all groups can
                // go into one flat filter.
                boolean opAllTheSame = true;
                String prevOp = (String) opList.get(0);
                String currentOpStr;
                while (opLineItems.hasNext()) {
                    currentOpStr = (String) opLineItems.next();
                    if (!currentOpStr.equals(prevOp)) {
                        opAllTheSame = false;
                        break;
                    }
                }
                if (opAllTheSame) {
                    // Create one DataPatternFilter with a list of items in it all with the
                    // same operator to representt all of the items in the list.
                    LogicalOperatorType lop = null;
                    // In the uniform case the operator is AND when the upper-cased rule contains
                    // "AND", for example "andAny", and OR otherwise.
                    String operator = ((String) opList.get(0)).toUpperCase();
                    if (operator.indexOf("AND") >= 0) {
                        lop = LogicalOperatorType.AND;
                    } else {
                        lop = LogicalOperatorType.OR;
                    }
                    return dpml.createDataPatternFilter(getSID(), dpfList, null, lop);
                } else {
                    // At least one set of DPF/operator is unique, so the condition
                    // statement will have to be built one set at a time.
                    // Iterate through all the DPFs and the operators, adding them
                    // to each other as they come.
                    Iterator dpfIter = dpfList.iterator();
                    // In the mixed case only the exact rule "andAny" gives AND; every other rule
                    // gives OR.
                    Iterator opIter = opList.iterator();
                    String currentRule;
                    LogicalOperatorType currentOp = null;

                    currentDPF = (DataPatternFilterInterface) dpfIter.next();
                    // The dpf list has one item more than the oplist, so for the
                    // last pair the previous operator stays in use.
                    currentRule = (String) opIter.next();
                    if (currentRule.equals("andAny")) {
                        currentOp = LogicalOperatorType.AND;
                    } else {
                        currentOp = LogicalOperatorType.OR;
                    }

                    // loop through the lists and construct a DPF out of each.
                    while (dpfIter.hasNext()) {
                        List listOfTwo = new ArrayList();
                        listOfTwo.add(currentDPF);
                        listOfTwo.add(dpfIter.next());
                        currentDPF = dpml.createDataPatternFilter(getSID(), listOfTwo, null, currentOp);
                        if (opIter.hasNext()) {
                            currentRule = (String) opIter.next();
                            if (currentRule.equals("andAny")) {
                                currentOp = LogicalOperatorType.AND;
                            } else {
                                currentOp = LogicalOperatorType.OR;
                            }
                        }
                    }
                    return currentDPF;
                }
            } else {
                // With one top-level group, for example when all items sit inside a single pair of
                // parens, that group's filter is returned as is.
                currentDPF = (DataPatternFilterInterface) dpfList.get(0);
                return currentDPF;
            }
        }
    }

    /*
     * Builds a single Node Data Object for a list of map line items.  If the list
     * contains more than one item, then only one item will be processed.
     */
    private NodeDataDO buildNodeDataDO(List lineItem, String toSubjectID) throws ApplicationException {
        // Converts the first line item into a select node data object for the to subject; any
        // further items in the list are ignored.
        SelectNodeDataDO snddo = new SelectNodeDataDO(null);
        MapNodeLineItemDO mnlido = (MapNodeLineItemDO) lineItem.get(0);

        VarRefDO varRefDO = mnlido.getVarRef();
        String varInfoID = varRefDO.getVarInfoId();
        VarInfoDO varInfoDO = DataPatternManagerLocalFactory
                .getDataPatternManager().getVarInfo(getSID(), varInfoID);

        snddo.setVarRefDO(new VarRefDO(varInfoDO));
        snddo.setSubjectID(toSubjectID);
        snddo.setDiscreteVariable(varRefDO.isDiscrete());

        // Rules start with "and" or "or"; the prefix is stripped, so "andAny" and "orAny" both
        // become "Any".
        String rule = mnlido.getRule();
        if (rule.startsWith("and")) {
            rule = rule.substring(3); // take off the "and"
        } else {
            rule = rule.substring(2); // take off the "or". "Or" is always 2 letters.
        }
        snddo.setSelectedRule(rule);

        String op = mnlido.getOperator();
        List lineItemList = new ArrayList();

        // Discrete variables get one selected discrete line item holding the raw value, with
        // priority -1 and no metadata.
        if (varInfoDO.isDiscrete()) {
            snddo.setHasNoMetaData(true);

            DiscreteLineItemDO discLineItem = new DiscreteLineItemDO();
            discLineItem.setValue(mnlido.getValue());
            discLineItem.setPriority(-1);
            discLineItem.setSelected(true);
            lineItemList.add(discLineItem);
            snddo.setLineItems(lineItemList);
        } else {
            // continuous
            IntervalLineItemDO intervalLineItemDO = new IntervalLineItemDO();
            boolean lowerBoundInclusive = true;
            boolean upperBoundInclusive = true;

            // For continuous variables the operator becomes an interval: equals gives [v, v];
            // greaterThan gives (v, infinite); lessThanEquals gives (unset, v]. Inclusivity
            // defaults to true and is cleared only for the strict comparisons.
            if (op.equals("equals") || op.equals("notEquals")) {
                intervalLineItemDO.setLowerBound(mnlido.getValue());
                intervalLineItemDO.setUpperBound(mnlido.getValue());
            } else if (op.equals("greaterThan") || op.equals("greaterThanEquals")) {
                intervalLineItemDO.setLowerBound(mnlido.getValue());
                intervalLineItemDO.setUpperBound(FlowConst.INFINITE_BOUND);
                lowerBoundInclusive = op.equals("greaterThanEquals");
            } else if (op.equals("lessThan") || op.equals("lessThanEquals")) {
                intervalLineItemDO.setLowerBound(FlowConst.UNSET_BOUND);
                intervalLineItemDO.setUpperBound(mnlido.getValue());
                upperBoundInclusive = op.equals("lessThanEquals");
            } else if (op.equals("inList") || op.equals("notInList")) {
                throw new CodingException("Unsupported operator: " + op);
            } else if (op.equals("inRange") || op.equals("notInRange")) {
                // Range operators return early as a multi-select data object whose SQL expression
                // is a single filter node holding the operator and the list of ranges, so the
                // exclude step below is not reached for them.
                List lstRanges = (List) mnlido.getValue();

                MultiSelectNodeDataDO rv = new MultiSelectNodeDataDO();
                rv.setSubjectID(toSubjectID);

                FilterNodeDO filter = new FilterNodeDO();
                filter.setVarRef(varRefDO);
                filter.setOperator(op);
                filter.setValues(lstRanges);
                filter.setSubjectId(toSubjectID);

                SQLExpressionDO rdo = new SQLExpressionDO();
                rdo.setRootNode(filter);
                rv.setSQLExpression(rdo);

                return rv;
            } else if (op.equals("isMissing") || op.equals("isNotMissing")) {
                // Missing checks use a missing-value group instead of bounds.
                intervalLineItemDO.setMissingGroup(true);
                snddo.setCreateMissingGroup(true);
            } else if (op.equals("like") || op.equals("notLike")) {
                throw new CodingException("Unsupported operator: " + op);
            }
            intervalLineItemDO.setLowerBoundInclusive(lowerBoundInclusive);
            intervalLineItemDO.setUpperBoundInclusive(upperBoundInclusive);
            lineItemList.add(intervalLineItemDO);
            snddo.setLineItems(lineItemList);
        }

        // Negated operators that reach this point are expressed through the exclude flag, with the
        // same bounds or values as their positive form.
        if (op.equals("notEquals") || op.equals("notInList") || op.equals("notInRange") || op.equals("isNotMissing")) {
            snddo.setExcludeFlag(true);
        }

        return snddo;
    }

    /*
     * Returns the number of parentheses charToCount in the paren string stringToSearch.
     */
    private int getParenCountInString(String charToCount, String stringToSearch) {
        // Counts by moving the search start forward while a match remains at or after it: "(("
        // gives 2. A one-character string gives 1 without checking which character it is, and an
        // empty string gives 0.
        int counter = 0;
        if (stringToSearch.length() == 1) {
            counter = 1;
        } else {
            while (stringToSearch.indexOf(charToCount, (counter)) != -1) {
                counter++;
            }
        }
        return counter;
    }

    /**
     * Sets the subject ID of this node.
     *
     * @param   subjectID  the subject ID
     */
    public void setSubjectID(String subjectID) throws ApplicationException {
	// Passing the undefined marker resets the from and to subjects as well; any other argument is
	// ignored and the node's subject is set to the to subject instead.
	MapNodeDataDO mnddo = (MapNodeDataDO)getNodeDataDO();

	if ("sAsSubjectNotDefined".equals(subjectID)){
		getNodeDataDO().setSubjectID(subjectID);
		getNodeDO().setSubjectID(subjectID);
		mnddo.setFromSubjectId("sAsSubjectNotDefined");
		mnddo.setToSubjectId("sAsSubjectNotDefined");
	} else {
		getNodeDataDO().setSubjectID(mnddo.getToSubjectId());
		getNodeDO().setSubjectID(mnddo.getToSubjectId());
	}
    }

    /**
     * Returns the list of node attributes for the node.
     *
     * @return the node attribute data
     */
    public List getNodeAttributeList() throws ApplicationException {
        NodeAttributeList nodeAttrs = (NodeAttributeList) super.getNodeAttributeList();
        MapNodeDataDO nodeData = (MapNodeDataDO) getNodeDataDO();

        // remove duplicates
        nodeAttrs.add(FlowResources.getResource("MapNodeDocReport.RemoveDuplicates.txt"),
                      nodeData.getRemoveDups());

        // Sort attributes and the record limit are only reported when duplicates are removed,
        // since hasLimit only applies a limit in that case.
        if (nodeData.getRemoveDups()) {
            nodeAttrs = addSortAttributes(nodeAttrs);

            // record limit
            nodeAttrs.add(FlowResources.getResource("MapNodeDocReport.RecordLimit.txt"),
                          nodeData.getRecordLimit());

        }

        // from subject
        nodeAttrs.add(FlowResources.getResource("MapNodeDocReport.FromSubjectID.txt"),
                      getSubjectName(nodeData.getFromSubjectId()));
        nodeAttrs.add(FlowResources.getResource("MapNodeDocReport.ToSubjectID.txt"),
                getSubjectName(nodeData.getToSubjectId()));

        // subject rule
        nodeAttrs.add(FlowResources.getResource("MapNodeDocReport.SubjectRule.txt"),
                      FlowUtility.convertValue("VariableRule.",
                nodeData.getSubjectRule()));

        // filter
        nodeAttrs = getNodeHelper().addFilterAttributes(nodeAttrs);


        return (nodeAttrs);
    }

    /**
     * Returns a list of execution attributes associated with this
     * node.
     *
     * @return a list of node exection attributes
     */
    public List getNodeExecutionAttributeList() throws ApplicationException {

        // Reports the generated SQL only for a node not in state 2 whose upstream nodes have run;
        // otherwise a single explanatory message is added.
        NodeExecutionAttributeList nodeXAttrs = new NodeExecutionAttributeList();
        // only add sql and storedProcess if node is not in the error state
        if (getNodeDO().getNodeState() != 2) {
          if (!doUpstreamNodesNeedExecuting()) {
            // A throwaway task sequence is used so that building the query, which may go through
            // upstream nodes, leaves the flow's real sequence untouched.
            TaskSequence maTasks = new TaskSequence(getSID(),TaskType.TASK_TYPE_FLOW);
            try {
            MAQueryInterface maQuery = buildMAQuery(getMAFlow().getUser(),
            		                                     (MapNodeDataDO)getNodeDataDO(),
                                                    true, maTasks, false, false);
            // The query only generates SQL, so execute fills getSql without running anything
            // against the data.
            maQuery.setSqlGenerationOnly(true);
            maQuery.execute();

            nodeXAttrs.add(FlowResources.getResource("MapNodeDocReport.SQL.txt"), maQuery.getSql());
            MapNodeDataDO mnddo = (MapNodeDataDO) getNodeDataDO();
            if (hasLimit((MapNodeDataDO) getNodeDataDO())) {
              String previousTask = maQuery.getName();
              MemberTableDO procInputMemberTableDO = getNodeDataDO().getMemberTableDO();

              // The limit description uses a new stored-process data object rather than one built
              // by getMapLimitData.
              MapLimitStoredProcessData mapLimitData = new MapLimitStoredProcessData(getSID());

              MAQueryInterface limitQuery = buildLimitMAQuery(getMAFlow().getUser(),
                  procInputMemberTableDO, mnddo, previousTask, mapLimitData);
              nodeXAttrs.add(FlowUtility.getStoredProcessDescription(limitQuery, true));
            }

            } finally {
            // Runs even when building or generation fails, so nodes locked for the throwaway
            // sequence are always released.
            getMAFlow().unlockAllNodesInTaskSequence(maTasks);
            }
          } else {
            nodeXAttrs.add("", FlowResources.getResource("AuditLogReport.UpstreamNodesNotRun.txt"));
          }
        } else {
          nodeXAttrs.add("", FlowResources.getResource("AuditLogReport.InsufficientInfo.txt"));
        }
       return nodeXAttrs;
    }

  /**
   * A limit applies only when duplicates are removed, the cached relationship is OneToMany or
   * ManyToMany, and the record limit is positive. Callers must have run setRelationship first,
   * because _relationship starts as null.
   */
  private boolean hasLimit(NodeDataDO nodeDataDO) throws ApplicationException {
      MapNodeDataDO mnddo = (MapNodeDataDO)nodeDataDO;
      boolean hasLimit = false;

      if (mnddo.getRemoveDups() &&
              (getRelationship().equalsIgnoreCase("OneToMany") ||
               getRelationship().equalsIgnoreCase("ManyToMany"))) {
        hasLimit = (mnddo.getRecordLimit() > 0);
      }
      return hasLimit;
  }

    /*
     * Uses the node data rule and the VarInfo to get the VariableList.
     */
    private List getOutputVarsList(MapNodeDataDO mapNodeDataDO,boolean includeToSubjectId) throws ApplicationException {
		  // Collects the from subject's variables and, when includeToSubjectId is true, appends
		  // the to subject's variables after them.
		  DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();
		  List varInfoDOs = new ArrayList();
		  List varsList = new ArrayList();

		  varInfoDOs = dpml.getSubjectVariableList(getSID(), mapNodeDataDO.getFromSubjectId());

		  for (int varInfoDOIndex = 0; varInfoDOIndex < varInfoDOs.size(); varInfoDOIndex++) {
			VarInfoDO varInfoDO = (VarInfoDO)varInfoDOs.get(varInfoDOIndex);
	        varsList.add(varInfoDO);
		   }

		   if (includeToSubjectId){
			   varInfoDOs = dpml.getSubjectVariableList(getSID(), mapNodeDataDO.getToSubjectId());

			   for (int varInfoDOIndex = 0; varInfoDOIndex < varInfoDOs.size(); varInfoDOIndex++) {
				   VarInfoDO varInfoDO = (VarInfoDO)varInfoDOs.get(varInfoDOIndex);
			       varsList.add(varInfoDO);
			   }
		   }

        return varsList;
    }

    /**
     * Updates the node with any state information from the InputStreamInterface object, when
     * the node is running in the context of a TaskSequence, and have just completed asynchronously.
     *
     * @param maResultData   info on the task that completed
     */
    protected void updateAfterAsynchExecution(MAResultData maResultData)
                   throws ApplicationException {

        try {
         // A failed cell result is turned into a SQL error naming the node, which the catch below
         // then handles.
         if (maResultData instanceof MACellResultData && ! maResultData.getResultsOK()) {
              Serializable[] args = new Serializable[1];
              args[0] = getNodeName();
              getLog().error("An error has occurred processing the query for node: " + getNodeName());
              throw new UserException(ErrorCode.SQL_ERROR, args);
          }

          // A result whose name extension is MAP skips the superclass update; in run only the
          // precursor map query of the limit case carries a _MAP suffix. Names without an
          // extension always go to the superclass.
          String execCode = MANode.getNodeIDExt(maResultData.getName());

          if (execCode != null) {
            if (!execCode.equals("MAP")) {
              super.updateAfterAsynchExecution(maResultData);
            }
          } else {
            super.updateAfterAsynchExecution(maResultData);
          }
        } catch (ApplicationException ae) {
             // On any failure the node is marked dirty and runnable nodes are reset, and the
             // return codes are logged before the exception is rethrown.
             markDirty();
             resetNodesRunnable();
             StringBuffer errMess = new StringBuffer(256);
             errMess.append("Failure updating after async execution in node ");
             errMess.append(getNodeName());
             errMess.append(":");
             errMess.append(maResultData.getReturnCodes());
             getLog().error(errMess);
             throw ae;
        }
    }


    /*
     * This routine will get a list of variable that need to be sorted.
     */
    private List getSortVars (MapNodeDataDO mapNodeDataDO)
        throws ApplicationException {
        // Returns null when there is no sort list; otherwise returns the sort variables whose
        // names, compared case-insensitively, match no variable of the to subject or the from
        // subject.
        List varsList = null;
        if (mapNodeDataDO.getSortByList() != null &&
              mapNodeDataDO.getSortByList().size() >0) {
          varsList = new ArrayList(mapNodeDataDO.getSortByList().size());
          boolean varFound;
          DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();

          Iterator i = mapNodeDataDO.getSortByList().iterator();
          while (i.hasNext()) {
            SortByDO sdo = (SortByDO) i.next();
            VarInfoDO vido = dpml.getVarInfo(getSID(),sdo.getVarRef().getVarInfoId());
            varFound = false;
            // The to-subject variable list is fetched again for each sort item; the from-subject
            // list is fetched only when the to subject has no match.
            List toVarInfoDOs = dpml.getSubjectVariableList(getSID(), mapNodeDataDO.getToSubjectId());
            for (int toVarInfoDOIndex = 0; toVarInfoDOIndex < toVarInfoDOs.size(); toVarInfoDOIndex++) {
              VarInfoDO toVarInfoDO = (VarInfoDO)toVarInfoDOs.get(toVarInfoDOIndex);
              if (toVarInfoDO.getName().equalsIgnoreCase(vido.getName())) {
                varFound = true;
                break;
              }
            }
            if (!varFound) {
              List fromVarInfoDOs = dpml.getSubjectVariableList(getSID(), mapNodeDataDO.getFromSubjectId());
              for (int fromVarInfoDOIndex = 0; fromVarInfoDOIndex < fromVarInfoDOs.size(); fromVarInfoDOIndex++) {
                VarInfoDO toVarInfoDO = (VarInfoDO)fromVarInfoDOs.get(fromVarInfoDOIndex);
                if (toVarInfoDO.getName().equalsIgnoreCase(vido.getName())) {
                  varFound = true;
                  break;
                }
              }
              if (!varFound) {
                varsList.add(vido);
              }
            }
          }
        }
        return varsList;
    }

    /**
     * Return a ProblemReport that describes any errors that can prevent
     * the node from executing.  This is based on the node's data and does
     * not inspect or validate the params.
     */
    public ProblemReport validateNodeIsExecutable(NodeDataDO nodeData,
                                                  boolean async,
                                                  boolean logExceptions,
                                                  ProblemReport problemReport) throws ApplicationException {
        MapNodeDataDO mnddo = (MapNodeDataDO)nodeData;
 
        // Initial nodes skip the subject checks; other nodes report an undefined from subject as a
        // linked-subject mismatch and an undefined to subject as a missing output subject.
        if (!isInitialNode()) {
	        if ("sAsSubjectNotDefined".equals(mnddo.getFromSubjectId())) {
	            if (logExceptions) {
	                getLog().error("Node Name:" + getNodeName() +", Node ID:" + getNodeID() + " - tried to execute map node but map node 'FROM' subject ID is undefined");
	            }
		        // The report is created lazily, so a caller that passes null gets null back unless
		        // some problem is found here or by the superclass.
		        if (problemReport==null) {
		        	problemReport = new ProblemReport();
		        }
		        problemReport = ProblemReport.addProblem(
					new MAProblem("userException",
				    ErrorCode.LINKED_SUBJECT_MISMATCH,
					getNodeID(), getNodeName(), new String[]{getNodeName()}), problemReport);
	        }
	
	        if ("sAsSubjectNotDefined".equals(mnddo.getToSubjectId())) {
	            if (logExceptions) {
	                getLog().error("Node Name:" + getNodeName() +", Node ID:" + getNodeID() + " - tried to execute map node but map node 'TO' subject ID is undefined");
	            }
	            if (problemReport==null) {
	               problemReport = new ProblemReport();
	            }
	            problemReport = ProblemReport.addProblem(
	              new MAProblem("userException", ErrorCode.NO_OUTPUT_SUBJECT,
	                            getNodeID(), getNodeName()), problemReport);
	        }
        }
        ProblemReport tmpProblem = null;
        // The expression check only runs when a SQL expression exists; its problems are merged
        // into the running report.
        if (null != mnddo.getSQLExpression()) {
            tmpProblem = SQLExpressionDOCore.isExpressionSane
                    (mnddo.getSQLExpression(), getNodeID(), getNodeName());
        }
        if (null != tmpProblem) {
            if (logExceptions) {
                getLog().error("Node Name:" + getNodeName() +", Node ID:" + getNodeID() + " - tried to multi execute select node without first selecting a variable or setting a value");
            }
            problemReport=ProblemReport.addAll(tmpProblem,problemReport);
        }



        // Superclass checks are added last, on top of the map-specific problems.
        problemReport=super.validateNodeIsExecutable(nodeData, async, logExceptions, problemReport);


        return problemReport;
    }

    /**
     * Determine whether or not the calculated data item (specified by varInfoID)
     * is referenced by this node.
     */
    public boolean isCalculatedDataItemInUse(String varInfoID) throws ApplicationException {

       boolean rval = false;

       // The node's own expression is checked first; only when it does not reference the item is
       // the superclass asked.
       if (SQLExpressionDOCore.containsVarInfoID(getMapNodeDataDO().getSQLExpression(),varInfoID)){
           rval = true;
       }

       if (rval) return rval;

       return super.isCalculatedDataItemInUse(varInfoID);
    }

  public void acceptNodeStateChange(String nodeID,int nodeState) throws ApplicationException{

      // State changes from other nodes are ignored while the to subject is undefined.
      if (!((MapNodeDataDO)getNodeDataDO()).getToSubjectId().equals("sAsSubjectNotDefined"))
          super.acceptNodeStateChange(nodeID,nodeState);
  }

  protected String getInputSubjectID() throws ApplicationException {

      return ((MapNodeDataDO)getNodeDataDO()).getFromSubjectId();
  }

  protected String getOutputSubjectID() throws ApplicationException{

      return ((MapNodeDataDO)getNodeDataDO()).getToSubjectId();
  }

  /**
   * Builds the stored-process input description from the columns the map writes: the from-subject
   * variable list set on the map in buildMAQuery, followed by the to-subject variables.
   */
  private MapLimitStoredProcessData getMapLimitData(MAQueryInterface maQuery,
      MemberTableDO memberTableDO, MapNodeDataDO mnddo) throws
      ApplicationException {

      MapLimitStoredProcessData mapLimitData = new MapLimitStoredProcessData(
          getSID());

      List expectedColumns = new ArrayList(((MAMapInterface) maQuery.
                                            getInterface()).
                                           getFromSubjectVarList());
      DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.
          getDataPatternManager();
      List toSubjectVarList = dpml.getSubjectVariableList(getSID(),
          mnddo.getToSubjectId());
      expectedColumns.addAll(toSubjectVarList);
      // Clears any existing input descriptor so that the wide table descriptor added next is the
      // only one.
      mapLimitData.setInputTableDescriptor(null);
      mapLimitData.addInputTableDescriptor(buildInputWideTableDescriptor(
          memberTableDO, expectedColumns));
      return mapLimitData;
  }

  /**
   * Returns the variables of the output subject, which is the to subject.
   */
  public List getSubjectVars() throws ApplicationException{
       DataPatternManagerLocal dpml = DataPatternManagerLocalFactory.getDataPatternManager();

       return dpml.getSubjectVariableList(getSID(), getOutputSubjectID());

  }

  public void removeInputNode(String node) throws ApplicationException {
    super.removeInputNode(node);
    // Need this call incase the above line has already set the state to dirty.
    setNodeState(updateNodeState());
  }

  public void addInputNode(String node) throws ApplicationException {
      // Before linking, an upstream tree subject that is defined and differs from the current from
      // subject resets the from subject to undefined.
      MANode upNode = getMAFlow().getMANodeReference(node);

      if (null != upNode) {
          MapNodeDataDO mnddo = (MapNodeDataDO) getNodeDataDO();
          String upSubject = upNode.findTreeSubject(true, false,getInitialTraversedNodes(false));

          if (!"sAsSubjectNotDefined".equals(upSubject) && !upSubject.equals(mnddo.getFromSubjectId())) {
              mnddo.setFromSubjectId("sAsSubjectNotDefined");
          }
      }

      super.addInputNode(node);
  }

  public void addOutputNode(String node) throws ApplicationException {
    getMAFlow().getMANodeReference(node);

    super.addOutputNode(node);
    setNodeState(updateNodeState());
  }
  
  /**
   * Update any var info ids referenced in the node.
   */
  public void updateReferencedItemIDs(Map<String, String> itemIDs) throws ApplicationException {
    // Remaps old item IDs to new ones in the sort variable reference and in every node of the SQL
    // expression; IDs not in the map are left as they are.
    if (itemIDs != null && getMapNodeDataDO() != null) {
        DataPatternManagerLocal dataPatternManagerLocal = DataPatternManagerLocalFactory.getDataPatternManager();

        if (getMapNodeDataDO().getSortVarRef() != null) {
            String newFieldID = itemIDs.get(getMapNodeDataDO().getSortVarRef().getVarInfoId());
            if (newFieldID != null) {
                VarInfoDO varInfoDO = dataPatternManagerLocal.getVarInfo(getSID(), newFieldID);
                getMapNodeDataDO().getSortVarRef().setVarInfoDO(varInfoDO);
            }
        }

        if (null != getMapNodeDataDO().getSQLExpression()) {
            UpdateCalcItems updateCalcItems = new UpdateCalcItems(itemIDs, getSID());
            getMapNodeDataDO().getSQLExpression().executeOnNodes(updateCalcItems);
        }
    }
    super.updateReferencedItemIDs(itemIDs);
  }

  /**
   * Returns null when the node has no data yet; callers such as updateReferencedItemIDs check for
   * this.
   */
  private MapNodeDataDO getMapNodeDataDO() throws ApplicationException {
	 if (getNodeDataDO() != null)
	   return (MapNodeDataDO) getNodeDataDO();
	 else
	   return null;
  }

  /**
   * Lists the subjects other than the from subject that the from subject's relationship check
   * allows. Returns null, not an empty list, when the from subject is null, undefined or unknown,
   * or when no subject qualifies.
   */
  private List getValidToSubjects(String fromSubjectID) throws ApplicationException {
	  List rval = null;

      DataPatternManagerLocal dpMgr= DataPatternManagerLocalFactory.getDataPatternManager();

      if (null != fromSubjectID && !"sAsSubjectNotDefined".equals(fromSubjectID)) {
          SubjectDO fromSubject = dpMgr.getSubject(getSID(), fromSubjectID);

          if (null == fromSubject) {
              return null;
          }
          
          List subjects = dpMgr.getSubjects(getSID());
          Iterator iter = subjects.iterator();
          while (iter.hasNext()) {
        	  SubjectDO subject = (SubjectDO) iter.next();
        	  if (!subject.equals(fromSubject) && fromSubject.getSubjectRelationship(subject) != "None") {
        		  if (rval == null) {
					  rval = new ArrayList();                    		  
        		  }
        		  rval.add(subject);
        	  }
          }
      }

      return rval;
  }

  /**
   * A map node never reports an input subject mismatch, because the from subject is allowed to
   * differ from the output subject.
   */
  protected boolean isInputSubjectMismatch(String subjectID)
      throws ApplicationException {

      return false;
  }

  protected void propagateTreeSubject(boolean fromInput,
          String subjectID, Set traversedNodes) throws ApplicationException {

      // A subject arriving from the input side is adopted as the from subject if accepted; the to
      // subject is then chosen again and any change is pushed downstream.
      if (fromInput) {
          // The same from subject only triggers a state recalculation, and only for a node in
          // state 2.
          if (getMapNodeDataDO().getFromSubjectId().equalsIgnoreCase(subjectID)) {
              if (2 == getNodeState()) {
                  markDirty();
                  setNodeState(updateNodeState());
              }
          } else {
        	  if (!"sAsSubjectNotDefined".equalsIgnoreCase(subjectID)) {
        		  // A subject that cannot be accepted leaves the from subject undefined instead of
        		  // raising an error.
        		  if (!canAcceptInputSubject(subjectID, false)) {
        			  getMapNodeDataDO().setFromSubjectId("sAsSubjectNotDefined");
        		  } else {
                      ((MapNodeDataDO)getNodeDataDO()).setFromSubjectId(subjectID);
		    
        			  String oldSubject = getMapNodeDataDO().getToSubjectId();
        			  // The to subject is kept if still valid; otherwise it is taken from
        			  // downstream or picked from the valid targets (see tryGetSubjectFromOutput).
        			  String outputSubject = tryGetSubjectFromOutput(getMapNodeDataDO());
        			  getMapNodeDataDO().setToSubjectId(outputSubject);
						   getMapNodeDataDO().setSubjectID(outputSubject);
							   // A changed, defined output subject is a coding error when
							   // duplicates are removed; otherwise output links that no longer fit
							   // are broken and the new subject is propagated to the outputs.
							   if (!oldSubject.equalsIgnoreCase(outputSubject) && !"sAsSubjectNotDefined".equals(outputSubject)) {
								  // a changed output subject is not allowed when removing duplicates,
								  // otherwise break the links to the outputs
								  if (getMapNodeDataDO().getRemoveDups()) {
								  	throw new CodingException (new IllegalStateException());
								  }
						          breakLinksOnOutputTreeSubjectMismatch(
						        		  	new TraversedSubjectNodes(
										  		outputSubject
								  		    ));
						          propagateTreeSubject(true,outputSubject, getOutputNodeIDList(),getInitialTraversedNodes(true));
					          }
        			  }

        		  }
        	  		// Runs for every defined incoming subject that differs from the from subject,
        	  		// whether or not it was accepted.
        	  		markDirty();
        	  		setNodeState(updateNodeState());
        	  }
      } else {
          // From the output side, the incoming subject must equal the to subject unless the from
          // subject is undefined; otherwise a coding error is thrown.
          if (!getMapNodeDataDO().getFromSubjectId().equals("sAsSubjectNotDefined") &&
              !getMapNodeDataDO().getToSubjectId().equalsIgnoreCase(subjectID)) {
              throw new CodingException (new IllegalStateException());
          }
      }
  }


  @Override
  protected boolean canAcceptInputSubject(String subjectID) throws ApplicationException {
	    // The single-argument form throws MAP_BAD_INPUT_SUBJECT instead of returning false.
	    return canAcceptInputSubject(subjectID, true);
  }
  
  /**
   * The undefined marker and any subject for a node that does not remove duplicates are accepted.
   * With duplicate removal, the current to subject must be among the valid targets of the proposed
   * input subject.
   */
  protected boolean canAcceptInputSubject(String subjectID, boolean throwException) throws ApplicationException {
      if ("sAsSubjectNotDefined".equals(subjectID)) {
          return true;
      }

      MapNodeDataDO mnddo = getMapNodeDataDO();
      if (null != mnddo && mnddo.getRemoveDups()) {
          String targetID = mnddo.getToSubjectId();
          List<SubjectDO> subjects = getValidToSubjects(subjectID);
          
          if (null != subjects) {
        	  for (SubjectDO subj : subjects) {
        		  if (targetID.equalsIgnoreCase(subj.getId())) {
                      return true;
        		  }
        	  }
          }
          
          if (throwException) {
        	  throw new UserException(ErrorCode.MAP_BAD_INPUT_SUBJECT);
          }
          
      } else {
          return true;
      }
      return false;
  }

  protected boolean canAcceptOutputSubject(String subjectID)
      throws ApplicationException {
    // The check applies only to a defined subject on a non-initial node whose own subjects are
    // both defined; in every other case the output subject is accepted.
    if (
        !"sAsSubjectNotDefined".equals(subjectID) &&
        !isInitialNode() &&
        !"sAsSubjectNotDefined".equals(getMapNodeDataDO().getToSubjectId()) &&
        !"sAsSubjectNotDefined".equals(getMapNodeDataDO().getFromSubjectId())
        ) {
      // The subject is rejected if it is not a valid output, or if the downstream tree already has
      // a defined subject.
      if (!isValidOutputSubject(subjectID, getMapNodeDataDO()) ||
              !"sAsSubjectNotDefined".equals(findTreeSubject(false,true,getOutputNodeIDList(),getInitialTraversedNodes(true))))
        return false;
    }
    return true;
  }

  protected String findTreeSubject(boolean trustDepNodes, boolean forInput,Set traversedNodes) throws ApplicationException {
	  	// The node is recorded as visited before anything else so tree walks do not revisit it.
	  	traversedNodes.add(getNodeID());

        // On the input side the from subject is reported only when dependent nodes are trusted;
        // otherwise the undefined marker is returned.
        if (forInput) {
            if (trustDepNodes)
                return getInputSubjectID();
            else
                return "sAsSubjectNotDefined";
        } else {
          // A non-initial node, or one that removes duplicates, reports its to subject when that
          // is defined; otherwise the search continues through the output nodes.
          if (!isInitialNode() || getMapNodeDataDO().getRemoveDups()) {
        	// If its the destination table that have the correct subject id in it we will use it
               String rv = "sAsSubjectNotDefined";

               rv = getOutputSubjectID();
               if (! "sAsSubjectNotDefined".equals(rv))
            	  return rv;
               // else allows the check upstream for subject.
          }
          return findTreeSubject(trustDepNodes, true, getOutputNodeIDList(),traversedNodes);
        }
  }

  protected boolean isDependantSubjectNode(boolean forInput) throws ApplicationException {
      // The node's subject depends on its neighbours only on the input side.
      return forInput;
  }

  protected String getAcceptableSubject(String defaultSubject,boolean isInput) throws ApplicationException {
      MapNodeDataDO mnddo = getMapNodeDataDO();

      // For input, a subject that a duplicate-removing node cannot accept is replaced by the
      // current from subject.
      if (isInput) {
          if (mnddo.getRemoveDups()) {
              if (!canAcceptInputSubject(defaultSubject, false)) {
                  return mnddo.getFromSubjectId();
              }
          }
          return defaultSubject;
      } else {
          // For output, a node without duplicate removal whose effective from subject is undefined
          // accepts the default as is.
          if (!mnddo.getRemoveDups() &&  "sAsSubjectNotDefined".equals(getObjectiveFromSubject(mnddo))) {
              return defaultSubject;
          }

          if (isValidOutputSubject(defaultSubject,mnddo)) {
              return defaultSubject;
          }

          // An undefined default falls back to the to subject; an invalid defined one gets the
          // marker with a trailing underscore, which does not equal the marker in the equality
          // checks used here.
          if ("sAsSubjectNotDefined".equals(defaultSubject)) {
              return mnddo.getToSubjectId();
          } else {
              return "sAsSubjectNotDefined_";
          }
      }
  }

  /**
   * The undefined marker is never valid. With duplicate removal only the current to subject is
   * valid; otherwise any subject in the from subject's valid target list is valid.
   */
  private boolean isValidOutputSubject (String subject, MapNodeDataDO nodeData) throws ApplicationException {
      if (!"sAsSubjectNotDefined".equals(subject)) {
          if (nodeData.getRemoveDups()) {
              return nodeData.getToSubjectId().equalsIgnoreCase(subject);
          } else {
        	  List acceptableSubjects = getValidToSubjects(nodeData.getFromSubjectId());
        	  if (acceptableSubjects != null) {
                  Iterator iter = acceptableSubjects.iterator();
                  while (iter.hasNext()) {
                	  SubjectDO sdo = (SubjectDO) iter.next();
                	  if (subject.equalsIgnoreCase(sdo.getId())) {
                		  return true;
                	  }
                  }
        	  }
          }
      }

      return false;
  }

  private String tryGetSubjectFromOutput(MapNodeDataDO mnddo) throws ApplicationException {

	  // Keeps the to subject if valid; otherwise, when the from subject is defined, takes a valid
	  // downstream subject, or the first valid target when downstream has none; in all other cases
	  // returns the undefined marker.
	  if (isValidOutputSubject(mnddo.getToSubjectId(),mnddo)) {
          return mnddo.getToSubjectId();
      } else if (!"sAsSubjectNotDefined".equals(mnddo.getFromSubjectId())) {
    	  String treeSubject = findTreeSubject(false,true,getOutputNodeIDList(),getInitialTraversedNodes(true));
    	  if ("sAsSubjectNotDefined".equals(treeSubject)) {
        	  // We will pick one, since otherwise this is junk anyway
        	  List outSubjects = getValidToSubjects(mnddo.getFromSubjectId());
        	  if (outSubjects != null && ! outSubjects.isEmpty()) {
      			  return ((SubjectDO)outSubjects.get(0)).getId();
          	  }
    	  } else {
                  if (isValidOutputSubject(treeSubject,mnddo)) {
                      return treeSubject;
                  }
          }
      }

      return "sAsSubjectNotDefined";
  }

  private String getObjectiveFromSubject(MapNodeDataDO nodeData) throws ApplicationException {
      // if the only input node is the head node, the subject-id hasn't been filled out yet.
      String headNodeID = getMAFlow().getHeadNodeID();
      // Starts true, so a node with no input nodes is also treated as fed only by the head node.
      boolean hasOnlyHeadNode = true;
      
      Iterator iter = getInputNodeIDList().iterator();
      while (hasOnlyHeadNode && iter.hasNext()) {
    	  if (!headNodeID.equals(iter.next())) {
    		  hasOnlyHeadNode = false;
    	  }
      }
 
	  if (!hasOnlyHeadNode) {
	    return	 nodeData.getFromSubjectId();
	  } else {
	    return "sAsSubjectNotDefined";
	  }
  }

  protected boolean hasUndirectedTreeLoop(boolean fromInput,String nodeId, Set traversedNodes)
		  throws ApplicationException{

	  traversedNodes.add(getNodeID());

	  // Searches the opposite direction's neighbours in the helper, passing the negated direction
	  // flag.
	  List nodesToUse = fromInput ? getInputNodeIDList() : getOutputNodeIDList();

	  return hasUndirectedTreeLoop_helper(!fromInput,nodeId,nodesToUse,traversedNodes);
  }
  
  public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException {
    problemReport = super.sanityCheck(problemReport);
    
    return problemReport;
  }

  protected int updateNodeState() throws ApplicationException {

        int nodeState = super.updateNodeState();


        // An invalid field reference overrides the superclass state with 2, and the stored state
        // is set to match.
        if (((MapNodeDataDO)getNodeDataDO()).isContainsInvalidFieldReference()){
                nodeState = 2;
                //ensure that the node state is in sync with the in memory setting...
                setNodeState(nodeState);
        }

        return nodeState;
  }

  @Override
  public ProblemReport updateFromOldNodeDescriptor(
      CINodeClipboardEntry nodeDescriptor, int xOffset, int yOffset, Map<CINodeID, CINodeID> old2NewNodeIDMap,
      ProblemReport pr) throws ApplicationException {
    
    // After the superclass paste update, the pasted data takes substitutions from the copied data,
    // and its from subject is cleared unless the copied node's first input is also part of the
    // paste.
    ProblemReport pr2 = super.updateFromOldNodeDescriptor(nodeDescriptor, xOffset, yOffset, old2NewNodeIDMap, pr);
    MapNodeDataDO pasteNodeDDO = getMapNodeDataDO();
    MapNodeDataDO copiedNodeDDO = (MapNodeDataDO)nodeDescriptor.getNodeDataDO();
    
    // allow the datado to doo data substitutions or other changes 
    pasteNodeDDO.updateDataForNodePaste(copiedNodeDDO);
    
    // Set subjects approprietly
    List<String> copiedInputNodes = copiedNodeDDO.getInputNodes();
    // A copied node without inputs keeps nothing upstream to supply a subject, so the from subject
    // starts undefined.
    if (copiedInputNodes == null || copiedInputNodes.size() == 0) {
      // the copied node has no input node
      pasteNodeDDO.setFromSubjectId("sAsSubjectNotDefined"); 
    } else {
      // Only the first input node is checked against the old-to-new ID map.
      CINodeID inCiNodeId = new CINodeID(copiedInputNodes.get(0));
      CINodeID pasteInCiNodeId = old2NewNodeIDMap.get(inCiNodeId);
      // if the copied node's input has not been included in the paste set
      if (pasteInCiNodeId == null) {
        pasteNodeDDO.setFromSubjectId("sAsSubjectNotDefined");
      } 
    }
    
    // State is recomputed because the from subject may have changed above.
    int newNodeState = updateNodeState();
    setNodeState(newNodeState);
    
    return pr2; 
  }
  
  @Override
  public NodeCopyDescription validateCopyable (List<CINodeID> copySetNodes) throws ApplicationException {
    NodeCopyDescription copydes = super.validateCopyable(copySetNodes);
    return copydes; 
  }
 
  @Override
  public CINodeClipboardEntry createSingleCopyPasteDescriptor(List<CINodeID> copySetNodes,
      List<CINodeClipboardEntry> currentClipboard) throws  ApplicationException{
    
    CINodeClipboardEntry nodeClipboardEntry = null;

    // A node that cannot be copied still yields an empty clipboard entry, so the copy validation
    // problems have an entry to travel with.
    NodeCopyDescription nodeCopyDescription = validateCopyable(copySetNodes);
    
    if (nodeCopyDescription.isCopyable()) {
      nodeClipboardEntry = super.createSingleCopyPasteDescriptor(copySetNodes, currentClipboard);
    } else {
      nodeClipboardEntry = new CINodeClipboardEntry();
    }
    // Add any problems to the clipboard data also
    if (ProblemReport.hasProblems(nodeCopyDescription.getProblemReport())) {
      nodeClipboardEntry.setProblemReport(
          ProblemReport.addAll(nodeCopyDescription.getProblemReport(), 
                               nodeClipboardEntry.getProblemReport()));
    }
    return nodeClipboardEntry;
  }
}
