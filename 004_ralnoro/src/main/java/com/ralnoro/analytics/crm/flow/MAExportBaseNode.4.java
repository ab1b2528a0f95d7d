package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.custdata.client.DataPatternFilterInterface;
import com.ralnoro.analytics.crm.custdata.client.MADataPatternBaseInterface;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.MATableSetInterface;
import com.ralnoro.analytics.crm.custdata.datapattern.ConsolidatedExportData;
import com.ralnoro.analytics.crm.custdata.datapattern.IQueryUtil;
import com.ralnoro.analytics.crm.custdata.datapattern.MATableSet;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.flow.client.MarketingCellNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowBean;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.sql.ExecMarkTablesSelectIn;
import com.ralnoro.analytics.crm.sql.ExecSetTableSubject;
import com.ralnoro.analytics.crm.sql.SQLExpressionDOCore;
import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.MAUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Abstract base for export nodes, holding the logic that decides whether an export can read an
 * existing table directly or needs its own widen query.
 */
public abstract class MAExportBaseNode extends    com.ralnoro.analytics.crm.flow.MANonSQLNode
{
  /**
   * Builds the refinement widen query for this node, if necessary.
   * 
   * @param exportDOList list of export definitions for this node.
   * @param dpBaseAndPrecedence base interface for this node or refinement 
   *          interface (if produced) or output of precedent widen query (if
   *          produced) at the end of an export.
   * @param userID user id of the login that started the flow.
   * @param async true if this node is executing asynchronously.
   * @param taskSequence task sequence to build onto.
   * @param executionType execution type, e.g. ExecByCB, or null
   * @param sequenceNbr sequence number used when naming the widen query.
   * @param inputNodeID passed in node ID in the case of having an input node
   *          and therefore needing to apply refinement and precedent criteria.
   * @param forceExecution true if execution of the input node is forced.
   * @param produceExports indicates whether this input node needs to produce 
   *          exports.
   * @param runContext the run context which caches subflow interface to table 
   *          correlation.
   * @param cellDO description of the files for use in consolidated exports.
   * @return Table (as member table descriptor) containing the export records, together with the
   *          where clause of the refinement filter if a widen query was built; null if the
   *          export is consolidated.
   * @throws ApplicationException on error
   */
  protected MemberTableDescriptorPlusWhereClause buildWideningQuery (
      List exportDOList,
      DataPatternBaseAndPrecedence dpBaseAndPrecedence,
      String userID,
      boolean async,
      TaskSequence taskSequence,
      String executionType,
      int sequenceNbr,
      String inputNodeID,
      boolean forceExecution,
      boolean produceExports,
      NodeRunContext runContext,
      MarketingCellNodeDataDO cellDO)
      throws ApplicationException
  {
    // collect node IDs and components
    Set<String> refinementNodeIDs = new TreeSet<String>();
    // This call also fills refinementNodeIDs, which later forms part of the consolidation key. The
    // TreeSet keeps those IDs sorted regardless of the order they were collected in.
    QueryInterfaceAndPrecedenceList 
        refinementQueryComponents = getSelectedRefinementComponentsForInputNode(
      getNodeDataDO(), userID, async, taskSequence, inputNodeID, forceExecution, 
      produceExports, runContext, refinementNodeIDs);
    List refinementQueryInterfaces = null;

    // refinementQueryInterfaces stays null when there are no refinement components. Later code
    // treats null as "no refinements", so an empty list is never passed on.
    if ((refinementQueryComponents != null) && (refinementQueryComponents.size() > 0))
    {
      refinementQueryInterfaces = refinementQueryComponents.getInterfaceList();
    }

    String cellOrWideTableName = null;
    MemberTableDescriptor memberTableDescriptor = null;
    MAQueryInterface maQuery = null;

    // Collect the variables of the export definition. If the export uses only subject variables
    // and there are no refinements, no widen query is needed.
    List exportDefinitionVariableList = FlowExportUtilities.extractExportVarIDList(
      exportDOList, getNodeID(), getSID(), inputNodeID);
    List refinementQueryVarIDList = null;
    // Old-style refinement applies only when filtered-table export is off and stored-process text
    // refinement is on. Only in that case do the refinement variables join the export variables.
    boolean isOldStyleRefinement = (!MAUtil.useFilteredTableExport(getSID())
      && MAUtil.useStoredProcessTextRefinement(getSID()));
    if (isOldStyleRefinement)
    {
      refinementQueryVarIDList = FlowExportUtilities.extractExportVarIDList(refinementQueryInterfaces);
    }

    exportDefinitionVariableList = FlowExportUtilities.mergeVarIDLists(
      exportDefinitionVariableList, refinementQueryVarIDList);
    List subjectVarList = getSubjectVars();

    // A widen query is skipped only when the export uses nothing beyond subject variables and
    // there are no refinements.
    if (!FlowExportUtilities.isExportNonSubjectVars(subjectVarList, 
        exportDefinitionVariableList) && (refinementQueryInterfaces == null))
    {
      // Data pattern has only subject vars and no refinements and can use Export definition directly --
      // get table name from data pattern base and don't create a widen query to build it.
      MADataPatternBaseInterface
          maDpBaseIfc = dpBaseAndPrecedence.getDataPatternBaseInterface();

      // A table-set base already names a physical table, so it is used as is, keeping the
      // precedent tasks of the base.
      if (maDpBaseIfc instanceof MATableSetInterface)
      {
        cellOrWideTableName = ((MATableSetInterface)maDpBaseIfc).getTableName();

        MemberTableDO memberTableDO = new MemberTableDO(cellOrWideTableName);
        memberTableDescriptor = new MemberTableDescriptor(
          memberTableDO, dpBaseAndPrecedence.getPrecedentTaskList(), true);
      }
      else
      {
        // use the member table of the input node
        MANode inputNode = this.getMAFlow().getMANodeReference(inputNodeID);
        // A missing input node is logged and then thrown as an ApplicationException. Without it
        // there is no member table to export from.
        if (inputNode == null)
        {
          StringBuffer errMess = new StringBuffer();
          errMess.append ("Unable to find input node with nodeID ");
          errMess.append (inputNodeID);
          errMess.append (" for Node ");
          errMess.append (getNodeName());
          errMess.append (" while processing refinement nodes");
          this.getLog().error(errMess);
          throw new ApplicationException(
            errMess.toString());
        }
        memberTableDescriptor = inputNode.getMemberTableDescriptor (userID, 
          this.getNodeID(), async, taskSequence, forceExecution, produceExports, runContext);
      }
    }
    else
    {
      // Data pattern has more than only subject vars or has refinements, so we create a widen query
      // in order to build whatever is in the Export definition.
      
      // consolidated export
      if (this instanceof MACommunicationNode && !isOldStyleRefinement && FlowContext.isConsolidationEnabled())
      {
        // For consolidated export, each export definition adds its member's table mapping and
        // dependencies to shared data keyed by the refinement node IDs and components. The first
        // export with a given key registers it, and later ones add to that same instance. No widen
        // query is built, so the method returns null and callers must handle that.
        List<ExportDO> castExportList = MAUtil.nonNullList(exportDOList);
        for (ExportDO exportDO : castExportList)
        {
          ConsolidatedExportData key = new ConsolidatedExportData(refinementNodeIDs, refinementQueryComponents);
          ConsolidatedExportData target = FlowContext.getConsolidatedExportData(key);
          if (null == target)
          {
            target = key;
            FlowContext.setConsolidatedExportData(key);
          }
          MATableSet ts = (MATableSet)dpBaseAndPrecedence.getDataPatternBaseInterface();
          // record the member's table mapping
          target.addTableMapping (ts.getMemberName(), getMAFlow().getTableFactory().generateTableName(), cellDO);
          // record the dependencies of the member
          target.addDataPatternBaseAndPrecedence(dpBaseAndPrecedence);
        }
        return null;
      }
      
      // CREATE WIDEN QUERY
      
      // retrieve reference to object tracking data items
      DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();

      // create widen query
      maQuery = dpml.createMAQuery (getSID());
      MADataPatternBaseInterface inputInterface = dpBaseAndPrecedence.getInterface();
      // The widen query is flagged as an export that preserves rows.
      maQuery.setExport(true);
      maQuery.setPreserveRows(true);

      Map subjectTableRefinements = null;
      if (MAUtil.useFilteredTableExport(getSID()))
      {
        // for widen, all of the refinements are applied to the input subject when
        // creating each of the filtered subject tables
        QueryInterfaceAndPrecedenceList allPrecedence = new QueryInterfaceAndPrecedenceList();
        // Add in the interface from the node before us
        allPrecedence.add(dpBaseAndPrecedence);
        // Add in the interface(s) from the refinements
        if (null != refinementQueryComponents) {
          // The input node's interface is added first and the refinements after it. All of them
          // are then applied to the member subject tables.
          allPrecedence.addAll(refinementQueryComponents);
        }

        // figure out which refinements need to be applied to which member subjects
        subjectTableRefinements = createSubjectTableRefinements (getSubjectID(), 
            allPrecedence, dpml, taskSequence, sequenceNbr, false);
        maQuery.setSubjectRefinementFilters(subjectTableRefinements);
        // Replacing both locals means the precedence loop below and the returned interface list
        // also cover the input node, not just the refinements.
        refinementQueryComponents = allPrecedence;
        refinementQueryInterfaces = allPrecedence.getInterfaceList();
      }
      else
      {
        // Without filtered-table export, the input interface is the base that the refinements are
        // combined with.
        maQuery.setInterface(inputInterface);

        if (refinementQueryInterfaces != null)
        {
          // This method sets the current member subject on any tables in the filter
          ExecSetTableSubject tableSubjectSetter = new ExecSetTableSubject(getSubjectID());

          List fullQueryInterfaceList;
          SQLExpressionDO sqlExpr;
          DataPatternFilterInterface dpf;

          Object baseInterface = maQuery.getInterface();

          if (MAUtil.useStoredProcessTextRefinement(getSID()))
          {
            // old-style refinement
            fullQueryInterfaceList = new ArrayList(refinementQueryInterfaces.size() + 1);
            // The base interface goes first, so the query interface is base AND every refinement.
            // The refinements alone then become the refinement filter, whose where clause is
            // returned at the end.
            fullQueryInterfaceList.add(baseInterface);

            fullQueryInterfaceList.addAll (reflectCloneList (refinementQueryInterfaces));

            sqlExpr = SQLExpressionDOCore.buildLogicalExpression (getNodeDataDO(), "and", fullQueryInterfaceList);
            sqlExpr.executeOnNodes (tableSubjectSetter);
            dpf = dpml.createDataPatternFilter(getSID(), sqlExpr);

            maQuery.setInterface(dpf);

            SQLExpressionDO refinementExpr = SQLExpressionDOCore.buildLogicalExpression (getNodeDataDO(), "and", refinementQueryInterfaces);
            refinementExpr.executeOnNodes (tableSubjectSetter);
            DataPatternFilterInterface refinementInterface = dpml.createDataPatternFilter(getSID(), refinementExpr);

            maQuery.setRefinementFilter(refinementInterface);
          }
          else
          {
            List<AbstractNodeDO>
              joinedTables = new ArrayList(refinementQueryInterfaces.size());
            List<AbstractNodeDO>
              otherFilters = new ArrayList(refinementQueryInterfaces.size());
            List refinementClone = reflectCloneList (refinementQueryInterfaces);
            // This splits the refinements into join criteria, which are ANDed with the base into
            // the query interface, and all other criteria, which form the refinement filter.
            SQLExpressionDOCore.splitRefinementCriteria (getSID(), getNodeDataDO(), getSubjectID(), refinementClone, joinedTables, otherFilters);

            fullQueryInterfaceList = new ArrayList(refinementQueryInterfaces.size() + 1);
            fullQueryInterfaceList.add(baseInterface);
            fullQueryInterfaceList.addAll(joinedTables);
            // A not-null check on the input subject is always added, so the refinement filter
            // built from otherFilters is never empty.
            otherFilters.add (IQueryUtil.createNotNullSubjectDPF (getNodeDataDO(),
                getSID(), getInputSubjectID()).getSQLExpression().getRootNode());

            // join criteria
            sqlExpr = SQLExpressionDOCore.buildLogicalExpression (getNodeDataDO(), "and", fullQueryInterfaceList);
            sqlExpr.executeOnNodes (tableSubjectSetter);
            dpf = dpml.createDataPatternFilter(getSID(), sqlExpr);
            maQuery.setInterface(dpf);

            // remaining refinement filters
            sqlExpr = SQLExpressionDOCore.buildLogicalExpression (getNodeDataDO(), "and", otherFilters);
            sqlExpr.executeOnNodes (tableSubjectSetter);

            // Mark the tables as Ok for WHERE IN clauses
            sqlExpr.executeOnNodes (ExecMarkTablesSelectIn.getInstance());
            
            DataPatternFilterInterface refinementInterface = dpml.createDataPatternFilter(getSID(), sqlExpr);

            maQuery.setRefinementFilter(refinementInterface);
          }

        }
      }

      maQuery.setSubjectId(getInputSubjectID());

      StringBuffer queryName = new StringBuffer(32);
      queryName.append (getUniqueTaskName());

      // The name is the unique task name, then "_C" for "ExecByCB" or "_W" for any other type or
      // null, then the sequence number. For example, task name T5, type null and sequenceNbr 2
      // give "T5_W2".
      if (executionType != null)
      {
        if (executionType.equals("ExecByCB"))
        {
           queryName.append ("_C");
        }
        else
        {
          queryName.append ("_W");
        }
      }
      else
      {
        queryName.append ("_W");
      }
      // The post-increment means the replacement-table build below gets sequenceNbr + 1 (3 in the
      // example), while createSubjectTableRefinements above got the original value.
      queryName.append (sequenceNbr++);
      maQuery.setName (queryName.toString());

      setQueryProperties(maQuery);
      // mark that this widen is a widen kind of query.
      Map propMap = maQuery.getProperties();
      propMap.put ("query_type", "widen");
      // This prevents the member creation from asking for count.
      maQuery.setSupportGettingCount(false);

      // Each widen query writes a new member table. It is listed as created by the task so that it
      // is tied to the query's cleanup.
      MemberTableDO wideTableDO = getMAFlow().getNewMemberTableDO();
      cellOrWideTableName = wideTableDO.getTableName();

      List exportVariableList = new ArrayList();

      // Subject variables come first, followed by the export definition variables in their list
      // order.
      exportVariableList.addAll (subjectVarList);
      try
      {
        if (exportDefinitionVariableList != null)
        {
          Iterator exportVarIDIterator = exportDefinitionVariableList.iterator();
          String vid;
          while (exportVarIDIterator.hasNext())
          {
            // Set the output vars so we can access the correct values
            vid = (String) exportVarIDIterator.next();
            exportVariableList.add(FlowBean.getVarInfoDO (getSID(), vid) );
          }
        }
      }
      catch (ApplicationException ae)
      {
        // if we can't grok the vardef's we're not in great shape;
        // wouldn't be able to continue with the export.
        Serializable []args = new Serializable[1];
        args[0] = getNodeName();
        throw new UserException(
          ErrorCode.VAR_INFO_NOT_FOUND,
          args);
      }
      maQuery.setOutputVarsList (exportVariableList);

      maQuery.setMember(cellOrWideTableName);
      List tablesToDelete = new ArrayList(1);
      tablesToDelete.add (wideTableDO);
      maQuery.setTablesCreatedByTask (tablesToDelete);

      // The query waits on the input's precedent tasks plus each refinement component's preceding
      // tasks. Null sublists are skipped.
      List precedenceTaskList = new ArrayList();
      if (dpBaseAndPrecedence.getPrecedentTaskList() != null)
      {
        precedenceTaskList.addAll(dpBaseAndPrecedence.getPrecedentTaskList());
        // TODO do we need to set the count query precedence list here?
      }
      if (refinementQueryComponents != null)
      {
        List listOfLists = refinementQueryComponents.getPrecedenceList();

        if (listOfLists != null)
        {
          // Iterate over list of lists to add internal precedence relations

          Iterator refinementComponentPrecedenceListIterator = listOfLists.iterator();

          while (refinementComponentPrecedenceListIterator.hasNext ())
          {
            // add the list of preceding tasks for this sub-flow into the
            // compound list.
            List refinementComponentPrecedenceList = (List)refinementComponentPrecedenceListIterator.next();
            if (refinementComponentPrecedenceList != null)
              precedenceTaskList.addAll(refinementComponentPrecedenceList);
          }
        }
       }

       // map the data items of the output variables to their replacement tables
       maQuery.setReplacementItemTables(this.buildDataItemReplacementTables (getSubjectID(), subjectTableRefinements, exportVariableList, dpml, taskSequence, precedenceTaskList, sequenceNbr));
       // execution rule is derived from the preceding tasks
       maQuery.setExeRule (FlowUtility.getExecutionRule(precedenceTaskList));

      // The query is added to the sequence only after its name, variables, precedence and
      // execution rule are all set.
      taskSequence.add (maQuery);

      // the following setting is used just for the MemberTableDescriptorPlusWhereClause
      // to return a list of tasks that another query could use
      List tasksToWaitOn = new ArrayList(1);
      // Callers wait on the widen query by name before reading the wide table.
      tasksToWaitOn.add (maQuery.getName());

      memberTableDescriptor = new MemberTableDescriptor (wideTableDO, tasksToWaitOn, true);
      addWideTableQuery (maQuery);
    }

    MemberTableDescriptorPlusWhereClause
        memberTableDescriptorPlusWhereClause = null;
    // if a widen query was created, include the where clause of its refinement filter;
    // otherwise return the table without a where clause.
    if (maQuery != null)
    {
      memberTableDescriptorPlusWhereClause =
        new MemberTableDescriptorPlusWhereClause (
        memberTableDescriptor, maQuery.getWhereClauseForRefinementFilter());

    }
    else
    {
      memberTableDescriptorPlusWhereClause =
        new MemberTableDescriptorPlusWhereClause (
        memberTableDescriptor, null);
    }

    return memberTableDescriptorPlusWhereClause;
  }

}
