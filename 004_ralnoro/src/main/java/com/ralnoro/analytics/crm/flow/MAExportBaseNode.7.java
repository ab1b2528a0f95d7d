package com.ralnoro.analytics.crm.flow;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternFilterInterface;
import com.ralnoro.analytics.crm.custdata.client.MADataPatternBaseInterface;
import com.ralnoro.analytics.crm.custdata.client.MAQueryInterface;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.MATableSet;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionDO;
import com.ralnoro.analytics.crm.export.client.ExportDefinitionLineItemDO;
import com.ralnoro.analytics.crm.flow.client.ExportNodeDataDO;
import com.ralnoro.analytics.crm.flow.client.InputNodeDescriptorDO;
import com.ralnoro.analytics.crm.flow.client.MemberTableDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.RefinementNodeDO;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.sql.ExecHasComplexInlineFilters;
import com.ralnoro.analytics.crm.sql.ExecMarkTablesSelectIn;
import com.ralnoro.analytics.crm.sql.SQLExpressionDOCore;
import com.ralnoro.analytics.crm.sql.client.SQLExpressionDO;
import com.ralnoro.analytics.crm.task.ejb.TaskSequence;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.client.CINameValidator;
import com.ralnoro.analytics.crm.util.client.CINameValidatorImpl;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;

public abstract class MAExportBaseNode extends MANonSQLNode {

    /**
     * Automatically apply filter to SQL that will select the members that are involved in the refinement.
     * This is done by executing the refinement (minus some parts that will be done remotely) the result
     * of which should be a table that includes the members involved in the audience.  Then put a filter
     * on the final query that says to do an IN operation only on those members.
     * @param inSubjectId - the main subject id
     * @param refinementQueryComponents - the refinement components; replaced by the rebuilt ones
     * @param dpml - the DataPatternManagerBean
     * @param taskSeq - the task sequence that we build
     * @param outerSequenceNum - sequence to make tasks unique
     * @param restrictToSubjRef - should we restrict down to just main subject refinements, or do this for all of them
     * @return HashMap of refinements for each subject.  If restrictToSubjRef is true, this will only have 1 entry.
     * @throws ApplicationException
     */
    private HashMap createSubjectTableRefinements ( String inSubjectId, QueryInterfaceAndPrecedenceList refinementQueryComponents, DataPatternManagerBean dpml, TaskSequence taskSeq,
                                                    int outerSequenceNum, boolean restrictToSubjRef ) throws ApplicationException {
        
        // Group the components by subject. With restrictToSubjRef set, only components of
        // inSubjectId are kept and the others are dropped from the rebuilt list.
        QueryInterfaceAndPrecedenceList newPrecedences = new QueryInterfaceAndPrecedenceList();
        HashMap subjLevelMap = new HashMap();
        Iterator iter = refinementQueryComponents.iterator();
        while ( iter.hasNext() ){
            DataPatternBaseAndPrecedence dpb     = (DataPatternBaseAndPrecedence)iter.next();
            String subjectId = dpb.getInterface().getSubjectId();
            if ( restrictToSubjRef && !inSubjectId.equals( subjectId ) ) continue;
            if ( !subjLevelMap.containsKey( subjectId ) ) subjLevelMap.put( subjectId, new ArrayList() );
            ((List)subjLevelMap.get( subjectId )).add( dpb );
        }
                
        // The counter advances only for non-main subjects. Example: unique name "X" and
        // outerSequenceNum 2 give "X_R2S" for the main subject, then "X_R2F0" and "X_R2F1" for the
        // others.
        int subjectInt = 0;
        Iterator iter1 = subjLevelMap.keySet().iterator();
        while ( iter1.hasNext() ){
            String key = iter1.next().toString();
            List interfaces = (List)subjLevelMap.get( key );
            // All components of one subject are ANDed into a single expression.
            SQLExpressionDO sqlExpr = SQLExpressionDOCore.buildLogicalExpression(getNodeDataDO(), "and", interfaces);
            
            ExecHasComplexInlineFilters testComplex = new ExecHasComplexInlineFilters();
            sqlExpr.executeOnNodes(testComplex);
            List precedentTaskList = new ArrayList();
            Iterator precIter = interfaces.iterator();
            while ( precIter.hasNext() ){
                DataPatternBaseAndPrecedence dpbap = (DataPatternBaseAndPrecedence)precIter.next();
                List precList = dpbap.getPrecedentTaskList();
                if ( null != precList ) precedentTaskList.addAll( precList );
            }
            // Only expressions with complex inline filters are materialized into a member table;
            // simple ones pass through unchanged.
            if ( testComplex.hasComplexInlineFilters() ){

                MemberTableDO refineTableDO  = getMAFlow().getNewMemberTableDO();
                MADataPatternBaseInterface dpb  = dpml.createDataPatternFilter(getSID(), sqlExpr );  
                List tablesToDelete = new ArrayList(1);
                tablesToDelete.add( refineTableDO.getTableName() );
                StringBuffer name = new StringBuffer();
                name.append( getUniqueTaskName() );
                name.append( "_R" ).append( outerSequenceNum );
                if ( inSubjectId.equals( key ) )
                    name.append("S");
                else
                    name.append("F").append( subjectInt++ );
                MAQueryInterface maQuery = dpml.createMAQuery(getSID());
                maQuery.setName( name.toString() );
                maQuery.setSupportGettingCount (false );
                maQuery.setSubjectId( key );
                maQuery.setTablesCreatedByTask ( tablesToDelete );
                maQuery.setMember( refineTableDO.getTableName() );
                maQuery.setInterface( dpb );
                maQuery.setPreserveRows( false );
                maQuery.setExeRule(FlowUtility.getExecutionRule(precedentTaskList));
                maQuery.setOutputVarsList( dpml.getSubjectVariableList( getSID(), key ) ); // want all input variables to remain in the result set                
                setQueryProperties(maQuery);
                Map propMap = maQuery.getProperties();                
                propMap.put("query_type", "refinement");                
                taskSeq.add(maQuery);
                
                // Later consumers of this precedent list wait for the refinement query to finish.
                precedentTaskList.add( maQuery.getName() );

                // now rebuild the sql expression to do a filter on this newly created table
                MATableSet newSet = new MATableSet( getSID(), refineTableDO.getTableName(), key );
                sqlExpr = SQLExpressionDOCore.convertDPBToSQLExDO(newSet);

            }
            // Applies to both branches, so the final filter always selects members IN the
            // resulting tables.
            sqlExpr.executeOnNodes(ExecMarkTablesSelectIn.getInstance() );
            
            // create a DPB for the generated input node's part (either original, or replacement)
            MADataPatternBaseInterface dpb  = dpml.createDataPatternFilter(getSID(), sqlExpr );
            // put it back as the entry for this key value.
            subjLevelMap.put( key, dpb );
            
            DataPatternBaseAndPrecedence newDpbap = new DataPatternBaseAndPrecedence();
            newDpbap.setDataPatternBaseInterface( dpb );
            // The list is left unset rather than set empty when there are no precedent tasks.
            if ( !precedentTaskList.isEmpty() ) // without precedent tasks the list is left unset
                newDpbap.setPrecedentTaskList( precedentTaskList );
            newPrecedences.add( newDpbap );
        }

        // reset the refinement components based on the maps we created.
        refinementQueryComponents.clear();
        // The rebuilt list holds one entry per subject, in HashMap iteration order rather than the
        // original order, and each entry carries the merged precedent tasks of its subject.
        refinementQueryComponents.addAll( newPrecedences );

        return subjLevelMap;
            
    }

    /**
     * Rebuild input tables as filtered versions of themselves if needed.  If a filtered table is setup, return it.
     * Only variables flagged to ignore new refinements get a replacement table.
     * @param refinementQueries
     * @param outputVars
     * @return map of varID to table DO for replacements
     * @throws ApplicationException
     */
    Map buildDataItemReplacementTables(String inSubjectId, Map refinementQueries, List outputVars, DataPatternManagerBean dpml, TaskSequence taskSeq, List precedentTaskList, int outerSequenceNum)  throws ApplicationException {

        // Returns null when filtered table export is off; rv is also null when no variable ignores
        // new refinements. Callers must handle null in both cases.
        if ( !MAUtil.useFilteredTableExport(getSID()) ) return null;
        
        // refinementQueries must hold a DataPatternFilterInterface for inSubjectId, such as the
        // map returned by createSubjectTableRefinements.
        DataPatternFilterInterface subjIf = (DataPatternFilterInterface)refinementQueries.get(inSubjectId);
        try {
            // The expression is cloned so that marking it with the NOT instance leaves the shared
            // filter in refinementQueries unchanged.
            SQLExpressionDO tableDO = (SQLExpressionDO)subjIf.getSQLExpression().clone();
            tableDO.executeOnNodes(ExecMarkTablesSelectIn.getNotInstance());
            subjIf = dpml.createDataPatternFilter(getSID(), tableDO ); 
        } catch (CloneNotSupportedException e) {
            throw new ApplicationException(e);
        }
        Map rv = null;
        int taskSequence = 0;
        Iterator iter = outputVars.iterator();
        while ( iter.hasNext() ){
            VarInfoDO varDO = (VarInfoDO) iter.next();
            if ( varDO.isIgnoresNewRefinement() ){
                if ( null == rv ) rv = new HashMap();
                
                MemberTableDO tempTableDO    = getMAFlow().getNewMemberTableDO();
                List tablesToDelete = new ArrayList(1);
                tablesToDelete.add( tempTableDO.getTableName() );
                StringBuffer name = new StringBuffer();
                name.append( getUniqueTaskName() );
                // Example: unique name "X" and outerSequenceNum 2 give "X_I2R0", then "X_I2R1" for
                // the next flagged variable.
                name.append( "_I" ).append( outerSequenceNum ).append( "R" ).append( taskSequence++ );
                MAQueryInterface maQuery = dpml.createMAQuery(getSID());
                maQuery.setName( name.toString() );
                maQuery.setSupportGettingCount (false );
                maQuery.setSubjectId( inSubjectId );
                maQuery.setTablesCreatedByTask ( tablesToDelete );
                maQuery.setMember( tempTableDO.getTableName() );
                maQuery.setInterface( subjIf );
                maQuery.setPreserveRows( false );
                // The rule is built from the precedent list before this query's own name is added,
                // so each query waits on the queries built before it.
                maQuery.setExeRule(FlowUtility.getExecutionRule(precedentTaskList));
                
                List outputVarsList =  dpml.getSubjectVariableList( getSID(), inSubjectId );
                // The query keeps all subject variables plus the one variable that ignores new
                // refinements.
                outputVarsList.add(varDO);                

                maQuery.setOutputVarsList( outputVarsList );
                
                setQueryProperties(maQuery);
                
                maQuery.getProperties().put( "query_type", "ignore_refinement" );                
                taskSeq.add(maQuery);
                // This adds to the caller's list, so the caller's later tasks also wait on every
                // replacement query.
                precedentTaskList.add( maQuery.getName() );
                
                MATableSet newSet = new MATableSet( getSID(),  tempTableDO.getTableName(), inSubjectId );
                newSet.getVariableIdList().add(varDO.getId());
                // The replacement table is tied to this single variable ID and is matched through
                // the replacement key.
                newSet.setUseReplacementKey(true);
                rv.put(varDO.getId(), newSet);
            }
        }
        
        return rv;
    }

    /**
     * Gets a list of varInfo IDs referenced by exports, given a list of exports.
     * @param exportDefs
     * @return the referenced var IDs, or null if there are none
     */
    protected List getExportReferencedVarInfoIDs (  List exportDefs ) throws ApplicationException{
        // Returns null rather than an empty list when no line item has a variable ID. Duplicate
        // IDs across exports are kept.
        List varids = null;

        if ( null != exportDefs ){
            Iterator iter = exportDefs.iterator();
            while ( iter.hasNext() ){
                ExportDO edo = (ExportDO) iter.next();
                if ( null != edo.getExportDefinitionDO() && null != edo.getExportDefinitionDO().getLineItems() ){
                    Iterator lIter = edo.getExportDefinitionDO().getLineItems().iterator();
                    while ( lIter.hasNext() ){
                        ExportDefinitionLineItemDO lineItem = (ExportDefinitionLineItemDO) lIter.next();
                        String varID = lineItem.getVarID();
                        if ( null != varID ){
                            if ( null == varids )
                                varids = new ArrayList();
                            varids.add(varID);
                        }
                    }
                }
            }
        }
        
        return varids;
    }

    /**
     * Handle export references to invalid variable IDs.   
     * @param problems
     * @param invalidIDs
     * @param exportDefs
     * @return the problem report with any cleanup warnings added
     */
    protected ProblemReport handleExportInvalidVarIDs(ProblemReport problems, List<VarRefDO> invalidIDs, List exportDefs) {
        // When exportDefs is null, problems is returned unchanged.
        if ( null != exportDefs ){

            boolean changedSort = false;
            boolean changedExport = false;
            
            // make a set we can test
            Set<String> invalidVarIDs = new HashSet<String>(invalidIDs.size()*2);
            for(VarRefDO vr : invalidIDs) {
                invalidVarIDs.add( vr.getVarInfoId() );
            }
            
        
            Iterator iter = exportDefs.iterator();
            while ( iter.hasNext() ){
                ExportDO edo = (ExportDO) iter.next();
                if ( null != edo.getExportDefinitionDO() && null != edo.getExportDefinitionDO().getLineItems() ){
                    boolean needSortReorder = false;
                    ListIterator lIter = edo.getExportDefinitionDO().getLineItems().listIterator();
                    while ( lIter.hasNext() ){
                        ExportDefinitionLineItemDO lineItem = (ExportDefinitionLineItemDO) lIter.next();
                        String varID = lineItem.getVarID();
                        if ( null != varID ){
                            if ( invalidVarIDs.contains( varID ) ){

                                changedExport = true;
                                // A nonzero sort type marks an item that takes part in sorting;
                                // only removing such an item forces renumbering.
                                if ( lineItem.getSortType() != 0 ){

                                    // removing this entry may shift sort order of lower entries, so we sort the list and reset it                            
                                    needSortReorder = true;
                                    changedSort=true;
                                }
                                // Removing through the iterator avoids a
                                // ConcurrentModificationException on the line item list.
                                lIter.remove();
                            }
                        }
                    }
                    // Only the remaining sorted items are renumbered; unsorted items keep their
                    // sort order.
                    if ( needSortReorder && !edo.getExportDefinitionDO().getLineItems().isEmpty() ){

                        // re-order them and reset
                        List sortLineItems = new ArrayList(edo.getExportDefinitionDO().getLineItems().size());
                        ListIterator lIter1 = edo.getExportDefinitionDO().getLineItems().listIterator();
                        while ( lIter1.hasNext() ){
                            ExportDefinitionLineItemDO lineItem = (ExportDefinitionLineItemDO) lIter1.next();
                            if ( lineItem.getSortType() != 0 )
                                sortLineItems.add(lineItem);
                        }
                        Collections.sort(sortLineItems, new Comparator (){
                            public boolean	equals(Object obj){ return obj == this; }
                            public int compare(Object o1, Object o2){
                                ExportDefinitionLineItemDO e1 = (ExportDefinitionLineItemDO)o1;
                                ExportDefinitionLineItemDO e2 = (ExportDefinitionLineItemDO)o2;
                                return( e1.getSortOrder() - e2.getSortOrder() );
                            }
                        });
                        
                        // now we've got the list in order.  Renumber it without gaps
                        int i = 0;
                        Iterator eIter = sortLineItems.iterator();
                        while ( eIter.hasNext() ){
                            ExportDefinitionLineItemDO item = (ExportDefinitionLineItemDO) eIter.next();
                            item.setSortOrder(++i);
                        }
                    }
                }
            }

            // add any warnings for cleaned up variables
            String[] args = {getNodeName()};
            // Each warning is added at most once per call, however many exports or items changed.
            if ( changedExport ){
               problems = ProblemReport.addProblem( new MAProblem("userException", ErrorCode.REPAIR_EXPORT_VAR_CLEANUP, getNodeID(), getNodeName(), args ), problems );
            }
            if ( changedSort ){
               problems = ProblemReport.addProblem( new MAProblem("userException", ErrorCode.REPAIR_SORT_VAR_CLEANUP, getNodeID(), getNodeName(), args ), problems );
            }
        }
        return problems;
    }
    
    /**
     * Clone each element of a list through its reflected clone method; nested lists are cloned recursively
     * @param toClone
     * @return the list of cloned elements
     * @throws ApplicationException
     */
    private List reflectCloneList( List toClone ) throws ApplicationException{
        List rv = new ArrayList( toClone.size() );
        Iterator iter = toClone.iterator();
        while ( iter.hasNext() ){
            Object o = iter.next();
            Object orig = o;
            // A List that is also Cloneable takes this branch, so recursion below applies only to
            // lists that are not Cloneable.
            if ( o instanceof java.lang.Cloneable ) {
                try {
                    // The clone is looked up reflectively because Object.clone is protected;
                    // getMethod finds only a public clone. If that lookup or call fails, the
                    // original element is kept as it is.
                    Method cloneMethod = o.getClass().getMethod( "clone", (Class[])null );
                    o = cloneMethod.invoke( o, (Object[])null );
                } catch (Exception e) {
                    // skip this one, but trace the error
                    getLog().warn("Exception trying to clone an object (continuing): ", e );
                }
            } else if ( o instanceof List )
                o = reflectCloneList( (List)o );
            // An element that could not be cloned is still added, so the result shares it with the
            // input list.
            if ( o == orig )
                getLog().warn("reflectCloneList - Couldn't clone: " + o.getClass().getName() );
            rv.add( o );
        }
        return rv;
    }


    /**
     * Delegates to the input node's getDPForTS.
     */
    public DataPatternBaseAndPrecedence getInputDPForTS(MANode inputNode, String userID, boolean async, TaskSequence maTasks, boolean forceExecution, boolean produceExports, NodeRunContext runContext ) throws ApplicationException {

        return inputNode.getDPForTS(userID, async, maTasks, forceExecution, produceExports, runContext);
        
    }
    
    

    /**
     * Returns the system environment data
     *
     * @throws ApplicationException
     */

   private static EnvironmentDataDO getEnvironmentDataDO(SID sid) throws ApplicationException  {
      EnvironmentDataDO env = null;
      MAConfigBean maconfig = WebAppContext.getMAConfigBean();
      env = maconfig.getSystemEnvironment(sid);
      return env;
   }

    /**
    * Checks whether an ancestor or a selected refinement node is executing
    *
    * @throws ApplicationException
    */
    @Override
    public boolean isAncestorExecuting(Set traversedNodes) throws ApplicationException
    {
    	traversedNodes = initIfNull(traversedNodes);    
    	
        if (super.isAncestorExecuting(traversedNodes))
        {
            return true;
        }

        // only does selected nodes
        List refinementNodeList = getSelectedRefinementNodeIDList();
        if (refinementNodeList != null)
        {
            Iterator refNodeIDList = refinementNodeList.iterator();
            while (refNodeIDList.hasNext() )
            {
                String nodeID = (String) refNodeIDList.next();
                
	            // Nodes already visited are skipped, which stops cycles and repeated walks.
	            if ( !traversedNodes.contains(nodeID) )
	            {       
	                MANode maNode = getMAFlow().getMANodeReference(nodeID);
	                // Refinement IDs with no node in the flow are ignored here.
	                if (maNode != null && maNode.isAncestorExecuting(traversedNodes))
	                {
	                    return true;
	                }
	            }
            }
        }

        // The node is marked traversed only when nothing upstream is executing; an early true
        // return leaves it unmarked.
        traversedNodes.add ( getNodeID() );
    	return false;
    }

    /**
     * Get the refinement node list of the node data
     * @return the refinement node list
     */
    protected List getRefinementNodeDescriptors() throws ApplicationException {

        List refinementNodeList = null;
        // Only communication and export nodes carry a refinement node list; any other subclass
        // raises a CodingException.
        if ( this instanceof MACommunicationNode )
            refinementNodeList = ((CommunicationDO)getNodeDataDO()).getRefinementNodeList();
        else if ( this instanceof MAExportNode )
            refinementNodeList = ((ExportNodeDataDO)getNodeDataDO()).getRefinementNodeList();
        else {
            StringBuffer stb = new StringBuffer(80);
            stb.append("getRefinementComponents called on a node of type: ");
            stb.append( getClass().getName() );
            stb.append(" Only Communication and ExportNode types are supported.");
            getLog().error(stb);
            throw new CodingException(stb.toString());
        }
        return refinementNodeList;
    }


    /**
     * Validates the export field formats
     *
     * @param exportDefDOList
     * @return pr
     */
    protected ProblemReport validateExportFormats(List<ExportDO> exportDefDOList) {
		ProblemReport pr = null;
		
		CINameValidator ciNameValidator = new CINameValidatorImpl();
		
		if (exportDefDOList != null) {
			// process each export definition
			for (ExportDO exportDO : exportDefDOList) {
				// Each export is expected to have a definition; only its line item list may be
				// null.
				ExportDefinitionDO exportDefinitionDO = exportDO.getExportDefinitionDO();
				List<ExportDefinitionLineItemDO>  exportDefinitionLineItemDOList = exportDefinitionDO.getLineItems();
				// process each export line item (export field)
				if (exportDefinitionLineItemDOList != null) {
					for (ExportDefinitionLineItemDO exportDefinitionLineItemDO : exportDefinitionLineItemDOList) {
						String exportFormat = exportDefinitionLineItemDO.getFormat();
						// validate its export format
						if (exportFormat != null && !"".equals(exportFormat)) {
							// these data types are checked against character formats, all others against numeric ones
							String charNum = "N";
							int dataType = exportDefinitionLineItemDO.getExportFieldKey().getDataType();
							// Items whose field data type is one of these four values are checked
							// as character formats; all other types are checked as numeric
							// formats.
							if ((dataType == 1) ||
								(dataType == 6) ||
								(dataType == 2) ||
								(dataType == 9)) {
								charNum = "C";
							}
			       if(!ciNameValidator.isValidSASExportFormat(exportFormat, charNum)) {
								Serializable[] args = {exportFormat, exportDefinitionLineItemDO.getName()};
						    MAProblem maProblem = new MAProblem("userException", ErrorCode.INVALID_EXPORT_FORMAT, getNodeID(), getNodeName(), args);
				        // One problem is added per invalid item; pr stays null when every format
				        // is valid.
				        pr = ProblemReport.addProblem(maProblem, pr);
							}
						}
					}
				}
			}
		}
    return pr;    	
}


    @Override
    public ProblemReport sanityCheck(ProblemReport problemReport) throws ApplicationException {
    	    	                
        problemReport = super.sanityCheck(problemReport);

        // check export paths
        if ( getExportDOList() != null) {
	        ProblemReport xpProblemReport = null;
	        xpProblemReport = validateExportPaths(getExportDOList(), xpProblemReport );
	        // When export paths have problems, the node is marked dirty and its state set, and the
	        // problems are merged into the report.
	        if ( ProblemReport.hasProblems(xpProblemReport) ) {
	        	markDirty();
	        	setNodeState(2);
	        	
		        // add any newly found problems to the list
		        problemReport = ProblemReport.addAll( xpProblemReport, problemReport );
	        }
        }
        // Refinement validation runs whether or not the export path check found problems.
        problemReport = validateInputNodeList(getRefinementNodeDescriptors(), getNodeName(), problemReport);

        return problemReport;
    }
    
    private ProblemReport validateRefinementNodes(List refinementNodeList, String commExpNodeName, ProblemReport pr) throws ApplicationException {
    	boolean hasProblem = false;
        if (refinementNodeList != null) {
        	Iterator itr = refinementNodeList.iterator();
        	while(itr.hasNext()) {
        		RefinementNodeDO refNodeDO = (RefinementNodeDO)itr.next();
        		String idOfRefNode = refNodeDO.getNodeID();
        		boolean removeNode = false;
        		// A null ID and an ID missing from the flow are both repaired by removal, and each
        		// produces a warning in the report.
        		if (idOfRefNode == null) {
       	            hasProblem = true;
       	            removeNode = true;
       	            StringBuffer errMess = new StringBuffer();
       	            errMess.append("Refinement node ");
       	            errMess.append(refNodeDO.getNodeName());
       	            errMess.append(" has a null nodeID, removing it.");
       	            getLog().error(errMess);
        			
        		} else if (getCIFlow().getNodeReference(idOfRefNode) == null) {
       	            hasProblem = true;
       	            removeNode = true;
       	            StringBuffer errMess = new StringBuffer();
       	            errMess.append("Refinement node ");
       	            errMess.append(refNodeDO.getNodeName());
       	            errMess.append(" , node ID [");
       	            errMess.append(idOfRefNode);
       	            errMess.append("] does not exist, removing it from refinement list.");
       	            getLog().error(errMess);
        		}
        		
        		if (removeNode) {
	       	        Serializable[] args = {commExpNodeName, refNodeDO.getNodeName()};
	                // For a null node ID, the problem is reported with a null node ID.
	                pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.REPAIR_NODE_AUDIENCE_NOT_FOUND, refNodeDO.getNodeID(), refNodeDO.getNodeName(), args), pr); 
	                // Invalid entries are removed from the list in place, which changes the node's
	                // stored refinement list.
	                itr.remove();
        		}
        	}
        }
        if (hasProblem) {
        	// The flow is flagged as modified once, after all removals, so the repair can be kept.
        	getCIFlow().setFlowModified(true);
        }
    	
    	return pr;
    }
    
    private ProblemReport validateInputNodeList(List<InputNodeDescriptorDO> inputNodeDescriptorList, String commExpNodeName, ProblemReport pr) 
    throws ApplicationException {
    	// Each descriptor's refinement list is validated and repaired in turn, and all problems
    	// build up in one report.
    	if(inputNodeDescriptorList != null) {
    		String idOfObjToCheck = null;
	    	Iterator inputNodeDescriptorDOIter = inputNodeDescriptorList.iterator();
	    	while(inputNodeDescriptorDOIter.hasNext()) {
	    		InputNodeDescriptorDO nodeDesc = (InputNodeDescriptorDO)inputNodeDescriptorDOIter.next();
	    		pr = validateRefinementNodes(nodeDesc.getRefinementNodeList(), commExpNodeName, pr);
	    		
	    	}
    	}
    	
        return pr;
    }

    public abstract List<InputNodeDescriptorDO> getRefinementNodeList(NodeDataDO nodeData) throws ApplicationException;
    
    /**
     * Resolves the list from this node's current data through the subclass implementation.
     */
    public final List<InputNodeDescriptorDO> getRefinementNodeList() throws ApplicationException {
        return getRefinementNodeList(getNodeDataDO());
    }
}
