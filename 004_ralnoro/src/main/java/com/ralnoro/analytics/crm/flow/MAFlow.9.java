package com.ralnoro.analytics.crm.flow;
import com.ralnoro.analytics.crm.cm.client.CommunicationDO;
import com.ralnoro.analytics.crm.cm.client.CommunicationDefinitionDO;
import com.ralnoro.analytics.crm.cm.client.ResponseListItemDO;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerFactory;
import com.ralnoro.analytics.crm.custdata.client.DataPatternManagerInterface;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.custdata.datapattern.CalculatedItemMigrationHelper;
import com.ralnoro.analytics.crm.custdata.ejb.DataPatternManagerBean;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.flow.client.AnnoUtils;
import com.ralnoro.analytics.crm.flow.client.AnnotationConversionAdapter;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.MAFlowInterface;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.NodeDefinitionConciseInfoDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.ma.client.FolderDO;
import com.ralnoro.analytics.crm.ma.ejb.MAConfigBean;
import com.ralnoro.analytics.crm.persistence.objects.MigrationHelper;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.ci.services.common.util.CollectionUtil;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

public class MAFlow extends CIFlow implements MAFlowInterface
{

    private UniqueStringList getExecutableDownstreamTerminalNodes(MANode maNode) throws ApplicationException
    {
        // Recursively get a list of executable terminal nodes
        UniqueStringList downstreamTerminals = null;

        if (maNode != null)
        {
            List<String> downstreams = maNode.getOutputNodeIDList();
            if (downstreams != null)
            {
                for (String nodeID:downstreams)
                {

                    if (nodeID != null)
                    {
                        // missing nodes are ignored

                        MANode downstreamNode = (MANode) getNodeReference(nodeID);

                        // ignore response nodes

                        if (downstreamNode != null && !(downstreamNode instanceof MAResponseNode))
                        {
                            if (isNodeCommDownstreamExecutionStopper(downstreamNode))
                            {
                                // stop traversing down this branch, so do nothing here...
                            }
                            else
                            {
                                // only follow the branch when the node has no communication descendant
		                            if (!(maNode.hasCommDescendant()))
		                            {
                                    if (downstreamNode.isLeafNode() && downstreamNode.isExecutable())
                                    {
	                                    // downstream node is a leafNode and executable so add it to the list
                                        if (downstreamTerminals == null)
                                        {
                                            downstreamTerminals = new UniqueStringList();
                                        }
                                        downstreamTerminals.add(nodeID);
                                    }
                                    else
                                    {
                                        // Inside this branch the parent's flag was just tested
                                        // false, so the subtree is searched without the
                                        // multi-stage stop.
                                        UniqueStringListPlusBoolean nextGeneration = getExecutableSubtreeTerminalNodes(
		                                        downstreamNode,
		                                        maNode.hasCommDescendant());

                                        if (nextGeneration != null)
                                        {
                                            // a set flag means the subtree is stopped by a communication node
                                            if (nextGeneration != null && !nextGeneration.isBooleanValue())
                                            {
                                                if (nextGeneration != null && nextGeneration.size() > 0)
                                                {
                                                    if (downstreamTerminals == null)
                                                    {
                                                        downstreamTerminals = new UniqueStringList();
                                                    }
                                                    downstreamTerminals.addAll(nextGeneration);
                                                }
                                            }
                                        }
                                    }
		                            }
                            } // end if else (1) communications node
                        }
                    }
                }
            }
        }
        // Null, not an empty list, means no executable terminal was found.
        return downstreamTerminals;
    }

    // recursively collect the executable leaf nodes below the node; in a multi-stage
    // communication branch, reaching a communication stopper flags the result and ends the search
    private UniqueStringListPlusBoolean getExecutableSubtreeTerminalNodes(
            MANode maNode,
            boolean isMultistageCommBranch)
                throws ApplicationException
    {
        UniqueStringListPlusBoolean downstreamTerminals = null;

        if (maNode != null)
        {
            List<String> downstreams = maNode.getOutputNodeIDList();
            // For a non-null node the result is never null, only possibly empty. Null comes back
            // only for a null node.
            downstreamTerminals = new UniqueStringListPlusBoolean();

            if (downstreams != null)
            {
                for (String nodeID:downstreams)
                {
                    if (nodeID != null)
                    {
                        // missing nodes are ignored

                        MANode downstreamNode = (MANode) getNodeReference(nodeID);

                        // multi-stage comm branch is responsible for stopping traversal down one of the branches (i.e. downstream of the second communication)
                        // leaf nodes need not be unique (non-comm branches)

                        if (isNodeCommDownstreamExecutionStopper(downstreamNode)
                        		&& isMultistageCommBranch)
                        {
                            // if node is a communications node and node is in a multi-stage communication branch, then stop traversing down this branch
                            // since this is a recursive method, make sure we pass the boolean response back up the recursive chain
                            // and return an empty list
                            downstreamTerminals.setBooleanValue(true);
                            // Leaves gathered from earlier siblings are dropped, so a flagged
                            // result is always empty. Later siblings are never visited.
                            downstreamTerminals.clear();
                            return downstreamTerminals;
                        }

                        // ignore response nodes

                        if (downstreamNode != null
                        && !(downstreamNode instanceof MAResponseNode))
                        {
                            if (downstreamNode.isLeafNode()
                            && downstreamNode.isExecutable())
                            {
                                // downstream node is a leafNode and executable so add it to the list
                                downstreamTerminals.add(nodeID);
                            }
                            else
                            {
                            	// The recursion has no visited set, so it relies on the output
                            	// links forming no cycle. The multi-stage flag is passed down
                            	// unchanged to every depth.
                            	UniqueStringListPlusBoolean nextGeneration = getExecutableSubtreeTerminalNodes(
			                                downstreamNode,
			                                isMultistageCommBranch);

                                if (nextGeneration != null)
                                {
                                    // then I should return back the result of the isMultistageBranch - if there is a comm node as a descendant then
                                    // nothing should be executed and no parameters should be passed on
                                    if (nextGeneration.isBooleanValue())
                                    {
                                        // A flagged child result is passed up unchanged, and
                                        // whatever this level collected so far is discarded. For
                                        // example, a node with children A (an executable leaf) and
                                        // B, where B's subtree hits a stopper in multi-stage mode,
                                        // yields an empty flagged list and A is lost.
                                        return nextGeneration;
                                    }
                                    else
                                    {
	                                    // normal situation everything is fine
                                        downstreamTerminals.addAll(nextGeneration);
                                    }
                                }
                            }

                        } // if (downstreamNode)
                    } // if nodeID


                } // for

            } // if downstreams

        } // if maNode
        return downstreamTerminals;
    }

    // search for the list of children and recursively check for if the children
    // have children and continue
    private UniqueStringList getMostDistantExecutableNodes(MANode maNode) throws ApplicationException
    {
        // Recursively get a list of executable terminal nodes
        UniqueStringList downstreamTerminals = null;

        // Unlike the terminal search above, this does not stop at communication nodes. It also
        // accepts virtual leaves as end points.
        if (maNode != null)
        {
            List downstreams = maNode.getOutputNodeIDList();
            if (downstreams != null)
            {
                Iterator iter = downstreams.iterator();
                while (iter.hasNext())
                {
                    String nodeID = (String) iter.next();

                    if (nodeID != null)
                    {
                        // missing nodes are ignored

                        MANode downstreamNode = (MANode) getNodeReference(nodeID);

                        // ignore response nodes

                        if (downstreamNode != null && !(downstreamNode instanceof MAResponseNode))
                        {
                            if (downstreamNode.isLeafOrVirtualLeafNode() && downstreamNode.isExecutable())
                            {
                                // downstream node is a leafNode and executable so add it to the list
                                if (downstreamTerminals == null)
                                {
                                    downstreamTerminals = new UniqueStringList();
                                }
                                downstreamTerminals.add(nodeID);
                            }
                            else
                            {
                                // A non-executable leaf is recursed into as well. It yields null
                                // when it has no outputs. The graph is assumed to be acyclic.
                                List nextGeneration = getMostDistantExecutableNodes(downstreamNode);

                                // null means no executable nodes were found below this node
                                if (nextGeneration != null)
                                {
                                    if (downstreamTerminals == null)
                                    {
                                        downstreamTerminals = new UniqueStringList();
                                    }
                                    downstreamTerminals.addAll(nextGeneration);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Returns null when nothing executable lies below the node.
        return downstreamTerminals;
    }

    /**
     * Runs the flow migration steps unless the flow is already at version 5.1.
     * @throws ApplicationException
    */
    @Override
    public void migrateFlow() throws ApplicationException
    {
        FlowDO flowDO = this.getFlowDOBrief();
        String ver = flowDO.getVersionNumber();

        // if the FlowDO version is '5.1', return without attempting to migrate.
        boolean migrationRequired = "5.1".equals(ver) ? false : true;
        if (migrationRequired)
        {
            // The finally block closes the flow context even when a migration step throws. The
            // error still propagates and the base migration is not reached.
            try
            {
                // suppress node changed events for client type 12
                FlowContext.begin();
                MAUser mauser = getMAUser();
                if (mauser != null && mauser.getClientType() == 12)
                {
                    FlowContext.setNodeChangedEventSuppressed(true);
                }

                // Select nodes are replaced by multi-select nodes first, so the multi-select pass
                // below also sees the replacements.
                migrateSelectNodes();
                migrateMultiSelectNodes();

                // always check all communications nodes.
                migrateCommunicationNodes();

                migrateFlowBasedCalculatedItems(flowDO, false);

                migrateResponses();

                migrateSeedLists();

                migrateAnnotations();

                // Obsolete node types are removed only after all other per-node migrations have
                // run.
                removeObsoleteNodes();
            }
            finally
            {
                FlowContext.end();
            }

            // The base class migration runs after the flow context is closed, outside the event
            // suppression set above.
            super.migrateFlow();
        }
        else
        {
            if (this.getLog().isDebugEnabled())
            {
                StringBuilder stb = new StringBuilder(80);
                stb.append("Diagram ");
                stb.append(this.getName());
                stb.append(" already at version 5.1, no migration performed.");
                this.getLog().debug(stb);
            }
        }
    }

    public void migrateCommunicationNodes() throws ApplicationException
    {
        // get all CommunicationDOs
    		List<CommunicationDO> commDOs = getAllCommunications();
        if (null != commDOs && !commDOs.isEmpty())
        {
            boolean isModified = false;
            // mark executable communications as executable except for approval
            for (CommunicationDO commDO:commDOs)
            {
                // Only communications not yet flagged are changed, so a repeated run makes no
                // change and does not mark the flow modified.
                if (commDO.isExecutable() && !commDO.isExecutableExceptForApproval())
                {
                    commDO.setExecutableExceptForApproval(true);
                    isModified = true;
                }
            }

            if (isModified)
            {
                setFlowModified(true);
            }
        }
    }

    public void migrateMultiSelectNodes() throws ApplicationException {
    	 // get all MultiSelectNode(s)
    		List<CINode> nodes = getNodeReferenceList();
    		List<MAMultiSelectNode> multiSelectNodes = new ArrayList<MAMultiSelectNode>();
         for(CINode n : nodes){
        	 if (n instanceof MAMultiSelectNode)
        		 multiSelectNodes.add((MAMultiSelectNode) n);
         }
         //for each node perform migrate - if there is an exclude flag that is true
         for (MAMultiSelectNode node : multiSelectNodes){
        	 // A failing node is logged and skipped, so the remaining nodes are still migrated.
        	 // The flow is marked modified only on success.
        	 try {
        		 if (node.getExcludeFlag()){
	        		 node.migrateMultiSelectWithExcludeFlag();
	        		 setFlowModified(true);
        		 }
        	 } catch (ApplicationException e) {
        		 getLog().error("Failure migrating MAMultiSelectNode", e);
        	 }
         }
         return;
    }

    public void migrateSelectNodes() throws ApplicationException
    {
        // get all SelectNodes(s)
        List<CINode> nodes = getNodeReferenceList();
        if(null != nodes && !nodes.isEmpty()){
	        // This set collects the IDs of select nodes that a split node splits by. Those select
	        // nodes are kept as they are and never replaced.
	        Set<String> splitByDataItemSelectNodes = new TreeSet<String>();
	        List<MASplitNode> splitNodes = new ArrayList<MASplitNode>();
	        List<MASelectNode> selectNodes = new ArrayList<MASelectNode>();
	        for(CINode n : nodes){
	       	 if (n instanceof MASelectNode)
	       		 selectNodes.add((MASelectNode) n);
	       	 else if (n instanceof MASplitNode){
	       		MASplitNode splitNode = (MASplitNode)n;
	       		 splitNodes.add(splitNode);
	       		 String splitByDINodeID = splitNode.getSplitByDataItemNodeID();
	       		 if(null != splitByDINodeID){
	       			 splitByDataItemSelectNodes.add(splitByDINodeID);
	       		 }        			 
	       	 }
	        }
	       
	        // move ahead with the rest, remove all selectNodes that are connected to split by data item nodes
	        ListIterator<MASelectNode> iter = selectNodes.listIterator();
	        while(iter.hasNext()){
	       	 MASelectNode sNode = iter.next();
	       	 // A select node is excluded from replacement only when its own node ID matches a
	       	 // split-by-data-item ID.
	       	 if(splitByDataItemSelectNodes.contains(sNode.getNodeID())){
	       		 iter.remove();
	       	 }
	        }
	         //for each split node perform migrate if it is valid
	        for (MASplitNode node : splitNodes){
	       	 try {
	       		 // The flow is marked modified only when migrateSplitOnPrevious reports true. A
	       		 // failure is logged and the loop goes on.
	       		 if (node.migrateSplitOnPrevious()){
	       			 setFlowModified(true); }
	       	 } catch (ApplicationException e) {
	   		 		getLog().error("Failure migrating MASplitNode", e);
	        		 }
	        		 
	        }
	
	
	        // * this is being setup first here to re-use in loop over select nodes
	        Map<String, String> migrationProperties = null;
	
	        // replace each select node with a multi-select node
	        for (MASelectNode node: selectNodes)
	        {
	            // take label and icons from the multi-select node definition
	            if (null == migrationProperties)
	            {
	                // The properties are built once and only when at least one select node is
	                // replaced, so the config bean is not queried otherwise.
	                migrationProperties = new TreeMap<String, String>();
	                MAConfigBean maConfig = WebAppContext.getMAConfigBean();
	                NodeDefinitionConciseInfoDO ndo = maConfig.getNodeDefinitionConciseInfoDO(this.getSessionId(),
	                		17);
	
	                migrationProperties.put("MigrateLabel", ndo.getLabel());
	                migrationProperties.put("MigrateIconPath", ndo.getIconPath());
	                migrationProperties.put("MigrateIconHtmlPath", ndo.getIconHtmlPath());
	                migrationProperties.put("MigrateExcludeIconPath", ndo.getExcludeIconPath());
	            }
	
	            try
	            {
	                CINodeFactory factory = new CINodeFactory();
	                // The replacement gets the same node ID as the select node it replaces.
	                MAMultiSelectNode newNode = (MAMultiSelectNode) factory.createCINode(
	                            17,
	                            this,
	                            node.getNodeID(),
	                            null,
	                            null);
	
	                newNode.migrateFromOtherNodeDataDO(node, migrationProperties);
	
	                replaceNode(newNode);
	                setFlowModified(true);
	            }
	            catch (ApplicationException e)
	            {
	
	            		// A failing select node is logged and left in place. The other nodes are
	            		// still replaced.
	            		getLog().error("Failure migrate MASelectNode", e);
	            }
	        }
        } // end null != nodes block
    }
    
    private void migrateResponses() throws ApplicationException {
        // Only run this while a migration is in progress
        if (!WebAppContext.getMAConfigBean().isMigrationInProgress(this.getSID())) {
            return;
        }

        List<MACommunicationNode> communications = this.getAllCommunicationReferences();
        if (null == communications) {
            return ;
        }
        for (MACommunicationNode node : communications) {
            // The node data of a communication node is assumed to be a CommunicationDO.
            CommunicationDO cdo = (CommunicationDO) node.getNodeDataDO();
            List<ResponseListItemDO> responses = cdo.getResponseList();
            if (null == responses) {
                continue;
            }
            for (ResponseListItemDO itemDO : responses) {
                // Every response item gets a surrogate key looked up for it, overwriting any key
                // it already had.
                itemDO.setSurrogateKeyNbr(MigrateResponseHelper.getSKForResponse(this.getSID(), itemDO));
            }
        }
    }

    /**
     * A null FlowDO makes this a no-op. Errors never propagate; they become a warning problem on
     * the flow.
     */
    public void migrateFlowBasedCalculatedItems(FlowDO flowDO, boolean force)
    {
		    if (null == flowDO) {
		    	    return;
		    }
        ProblemReport pr = null;
        try
        {
            // An empty or null list means the items are already migrated, so a second call does
            // nothing.
            if(((flowDO.getCalculatedDataItemList() != null && !flowDO.getCalculatedDataItemList().isEmpty()))) {
            	try
	            {
	            		// we may have to migrate in that the flow will have to be saved
	            		// even though no other changes may be necessary.
	                setFlowModified(true);
	                // References are refreshed before the helper runs and again afterwards so they
	                // reflect its changes.
	                updateAllCalcItemReferences();

	                CalculatedItemMigrationHelper helper = new CalculatedItemMigrationHelper(
	                		getSID(),
	                        getLog(),
	                        flowDO.getCalculatedDataItemList(),
                        CalculatedItemMigrationHelper.Type.UPDATE_NODES,
	                        getNodeReferenceList());
	                helper.migrateCalculatedItems();
	                // update the references again to pick up changes made by the migration
	                updateAllCalcItemReferences();

	                WebAppContext.getDataPatternManagerBean().releaseCalculatedItems(getSID(), null);

	                // The flow has been migrated.
	                flowDO.setCalculatedDataItemList(new ArrayList<CalculatedItemDO>(0));
	            }
	            catch (Exception e) {
	                // The flow stays marked modified even though the migration failed.
	                getLog().error("Unable to migrate calculated items, continuing with old style references.", e);
	                MAProblem problem = new MAProblem(
	                		"userException",
	                		ErrorCode.CALCITEM_UNABLETOMIGRATE,
	                		getId(),
	                		getName());
	                pr = ProblemReport.addProblem(problem, pr);
	            }
	        }
        }

        finally {
            // New problems are merged into the existing warnings. If storing them fails, that
            // failure is only logged.
            if(ProblemReport.hasProblems(pr)) {
            try
            {
                setWarningErrorMessage(ProblemReport.addAll(pr, getWarningErrorMessage()));
            }
            catch(ApplicationException e)
            {
                getLog().error("Unable to add migrateFlow() problems: ", e);
            }
            }
        }
    }

	// update the seeds in the communication definitions of all communications
    public void migrateSeedLists() throws ApplicationException
    {
	    	// note the null check on FlowDO but also on the list
	    	// it is possible for a flow to have a FlowDO defined but a null list
        if (this.getFlowDO() != null && !(this.getFlowDO().isSeedListsMigrated()))
        {
            // get all CommunicationDOs
            List<CommunicationDO> commDOs = this.getAllCommunications();
            // The migrated flag below is set even when there are no communications. It is not set
            // when updateSeedsInCommDef throws, so the step runs again next time.
            if (null != commDOs)
            {
                MAConfigBean maConfig = WebAppContext.getMAConfigBean();
                for (CommunicationDO commDO : commDOs)
                {
                    CommunicationDefinitionDO cddo = commDO.getCommunicationDefinition();
                    if (null != cddo) // newly created comms may not have a definition associated with them
                    {
                        maConfig.updateSeedsInCommDef(this.getSID(), cddo);
                    }
                }
            }
            // set a flag on the FlowDO so we don't do this again.
            this.getFlowDO().setSeedListsMigrated(true);
        }
    }

    protected void migrateAnnotations()
    	throws ApplicationException
    {
	    	// convert the old annotation XML to the Flex annotation XML

        String oldAnnotations = this.getFlowDO().getAnnotationXml();
        // The old XML is cleared once converted, so a later run skips this conversion.
        if (null != oldAnnotations && !oldAnnotations.isEmpty()) {
            // do migration
            this.getLog().debug("converting annotations for "+this.getName());
            AnnotationConversionAdapter adapter = new AnnotationConversionAdapter(1.1);
            String newAnnotations = adapter.adapt (oldAnnotations);
            this.getFlowDO().setAnnotationXml(""); // clear the old XML
            this.getLog().debug(this.getName()+" set annotation XML: "+newAnnotations);
            this.getFlowDO().setAnnotationXmlForFlex(newAnnotations);
        }

        // if the version is FlowDO version is less than 6.6 and has not been migrated yet, update these.
        if(this.getFlowDO() != null && this.getFlowDO().isPreviousTo("6.6") && !this.getFlowDO().isAnnotationsMigrated()){
	    		// the annotation attachments are migrated against the diagram size of all nodes
	    		List<NodeDataDO> nodesDataDOs = new ArrayList<NodeDataDO>();
            List<CINode> ciNodes = this.getNodeReferenceList();
        		if (CollectionUtil.hasEntries(ciNodes)){
        			for (CINode ciNode : ciNodes){
        				if(ciNode != null){
        					NodeDataDO nodeDataDO = ciNode.getNodeDataDO();
        					if (nodeDataDO != null) nodesDataDOs.add(nodeDataDO);
        				}
        			}
        		}

        		// The diagram size is derived from every non-null node data object in the flow.
        		Map<String, Integer> diagSize = MigrationHelper.getDiagramSize(nodesDataDOs);
        		String xmlPre66 = this.getFlowDO().getAnnotationXmlForFlex();
        		this.getLog().debug(this.getName()+": migrating annotation XML: "+xmlPre66);
            String migratedXml66 = AnnoUtils.migrateAtachmentsFor66(xmlPre66, diagSize);
            this.getLog().debug(this.getName()+": migrated annotation XML: "+migratedXml66);
        		this.getFlowDO().setAnnotationXmlForFlex(migratedXml66);
            this.getFlowDO().setAnnotationsMigrated(true);
        }
    }
    
    /**
     * Removes all nodes of obsolete node types from the flow.
     */
    protected void removeObsoleteNodes()
    	throws ApplicationException 
    {
    		List<Integer> nodeTypes = new ArrayList<Integer>();
    		nodeTypes.add(new Integer(201));
    		// All IDs of the listed type are gathered first, then each node is removed by ID.
    		List<String> reportNodeIds = getNodesOfType(nodeTypes);
    		for(String id : reportNodeIds)
    			removeNode(id);
    } 

    /**
     * Returns a CalculatedItemDO for a list of its parameters
     * @param sid the SID of the current user
     * @param varInfoDO the VarInfoDO of the calculated data item
     * @return a calc data item for the given VarInfoDO
     * @throws ApplicationException
     */
    @Override
    public CalculatedItemDO getCalculatedItemDO(
    		SID sid,
    		VarInfoDO varInfoDO)
    	throws ApplicationException
    {
        try
        {
            DataPatternManagerInterface dpMgr = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(this.getMAUser());
        		return dpMgr.getCalculatedItemDO(sid, varInfoDO, getFlowID());
        }
        catch (RemoteException e)
        {
            StringBuilder errMess = new StringBuilder();
            errMess.append("Error retrieving Calculated Data Item for ID: ");
            errMess.append(varInfoDO.getId());
            this.getLog().error(errMess.toString());
            throw new ApplicationException(errMess.toString());
        }
    }// getCalculatedItemDO

    @Override
    public Boolean isCellsDynamicWhenRefdByLink()
    {
	    FlowDO flowDO = this.getFlowDOBrief();
	    // A missing FlowDO yields false, which is logged only at debug level.
	    if (flowDO != null) {
	    		return flowDO.isCellsDynamicWhenRefdByLink();
	    }

        if (this.getLog().isDebugEnabled()) {
            StringBuilder errMess = new StringBuilder(80);
            errMess.append("isCellsDynamicWenRefByLink() called on diagram/campaign ");
            errMess.append(this.getName());
            errMess.append(" but no FlowDO exists.");
            this.getLog().debug(errMess);
        }
	    return false;
    }

    /**
     * This saves the CalculatedItemDO in the flowDO. In addition 
     * that, this creates a varInfoDO for the given CalculatedItemDO and saves it in DB.
     * 
     * @param calculatedItemDO the CalculatedItemDO to be saved
     * @return VarInfoDO for the CalculatedItemDO, just saved in server
     * 
     */
    @Override
    public VarInfoDO createCalculatedDataItem(CalculatedItemDO calculatedItemDO) throws ApplicationException
    {
	    // Null input is treated as a coding error, not a user error.
	    if(calculatedItemDO == null)
        {
            String errMess = "Null input to createCalculatedDataItem";
            this.getLog().error(errMess);
            throw new CodingException(errMess);
        }

        // The list is created on demand and stored on the brief FlowDO, so later calls see the
        // same list.
        List calcList = this.getFlowDOBrief().getCalculatedDataItemList();
        if(calcList == null)
        {
            calcList = new ArrayList<CalculatedItemDO>();
            this.getFlowDOBrief().setCalculatedDataItemList(calcList);
        }

        // replace an existing calculated item with the same ID
        if(calculatedItemDO.getId() != null)
        {
            // The loop continues after a removal, so every stored item with a matching ID is
            // removed. The head node is checked for references once per removal.
            for(Iterator i = calcList.iterator(); i.hasNext();)
            {
                CalculatedItemDO cido = (CalculatedItemDO)i.next();
                // Stored items are assumed to have a non-null ID.
                if(cido.getId().equals(calculatedItemDO.getId()))
                {
                    i.remove();
                    MANode node = (MANode)this.getHeadNode();
                    node.checkForCalculatedDataItems(node, calculatedItemDO.getId());
                }
            }
        }

        VarInfoDO vido =null;
        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();

        // The server create happens after the local removal above. If it throws, the old item is
        // already gone from the list and the new one is not added.
        vido = dpml.createCalculatedItem(this.getMASession().getSessionId(), calculatedItemDO, this.getId());
        // The server-assigned ID replaces whatever ID the item came in with.
        calculatedItemDO.setId(vido.getId());

        calcList.add(calculatedItemDO);
        return vido;
    }

    @Override
    public void deleteCalculatedDataItem(String varInfoID) throws ApplicationException
    {
	    // Null input is treated as a coding error.
	    if (varInfoID == null) {
            throw new CodingException("Null input to deleteCalculatedDataItem");
	    }

        DataPatternManagerBean dpml = WebAppContext.getDataPatternManagerBean();
        // The server-side delete runs before the base class removes the item locally. If it
        // throws, the local item stays.
        VarInfoDO vido = dpml.getVarInfo(getMASession().getSessionId(), varInfoID);
        dpml.deleteCalculatedItem(getMASession().getSessionId(), vido, this.getId());

        super.deleteCalculatedDataItem(varInfoID);
    }

    /**
     * Load the diagram of a campaign as an MAFlow
     *
     * @param sid
     * @param campaignID
     * @param flowFolder
     * @throws ApplicationException if the campaign cannot be loaded or its flow is not an MAFlow
     */
    protected static MAFlow loadDiagramViaCampaign(SID sid, String campaignID, FolderDO flowFolder) throws ApplicationException
    {
        CIFlow flow = CIFlow.loadCIFlowViaCampaign(sid, campaignID, flowFolder);
        // A missing flow and a flow of the wrong subclass are both reported as
        // ApplicationException.
        if (flow == null)
        {
            throw new ApplicationException("Unable to load campaign "+campaignID);
        }
        if (!(flow instanceof MAFlow)) {
            throw new ApplicationException("Attempt to load a campaign's flow as an MAFlow when its flow is an IBFlow.  Campaign " + campaignID);
        }
    	return (MAFlow)flow;
    }
    	
	@Override
	public ProblemReport validateExpression(SID sid, CalculatedItemDO testDO)
		throws ApplicationException {
		try {
			ProblemReport validationProblems = null;
			//check existing calc item for loop in graph since this happens BEFORE
			//saving the expression
			if (testDO.hasId()) {
				validationProblems = checkForCalcItemLoop(testDO, validationProblems);
			}
			// Server validation runs only when no loop was found, so a loop problem is returned on
			// its own.
			if (null == validationProblems) {
				DataPatternManagerInterface dpMgr = DataPatternManagerFactory.getInstance().getBusinessInterfaceImpl(this.getMAUser());
				validationProblems = dpMgr.validateExpression(
											sid, testDO);
			}
			return validationProblems;
		} catch (RemoteException e) {
			StringBuilder errMess = new StringBuilder();
			errMess.append("Error validating calculated data item expression: ");
			errMess.append(testDO.getExpression());
			this.getLog().error(errMess.toString());
			throw new ApplicationException(errMess.toString());
		}
	}

	private void assertMALicenseValid()
		throws ApplicationException {
		// check the MA license
		MAConfigBean config = WebAppContext.getMAConfigBean();
		// A failed check raises a UserException with the license error code after logging the
		// campaign name.
		if (!config.setInitCheck(getSID(), "MA")) {
			StringBuilder errMess = new StringBuilder();
			errMess.append("License check failed executing campaign "); errMess.append(this.getCampaignName());
			this.getLog().error(errMess);
			throw new UserException(ErrorCode.INVALID_LICENSE);
		}
	}

	@Override
	public void deleteAllTables() throws ApplicationException {
		getTableFactory().deleteAllTables(false);
	}
}
