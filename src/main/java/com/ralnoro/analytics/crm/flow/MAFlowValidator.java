package com.ralnoro.analytics.crm.flow;

import com.ralnoro.analytics.crm.cm.client.ReportExportConciseInfoDO;
import com.ralnoro.analytics.crm.custdata.ejb.VerifySASObjectsStoredProcessData;
import com.ralnoro.analytics.crm.custdata.ejb.client.ValidateNodeExportData;
import com.ralnoro.analytics.crm.custdata.ejb.client.ValidateNodeExportKey;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.ErrorCodeHelper;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.export.client.ExportDO;
import com.ralnoro.analytics.crm.flow.client.FlowDO;
import com.ralnoro.analytics.crm.flow.client.NodeDO;
import com.ralnoro.analytics.crm.flow.client.NodeDataDO;
import com.ralnoro.analytics.crm.flow.client.SplitNodeDataDO;
import com.ralnoro.analytics.crm.flow.ejb.FlowContext;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.ma.client.MAConst;
import com.ralnoro.analytics.crm.spring.WebAppContext;
import com.ralnoro.analytics.crm.util.ListStringUtils;
import com.ralnoro.analytics.crm.util.MAUtil;
import com.ralnoro.analytics.crm.util.client.UppercaseTreeMap;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

/**
 * This class is used to validate a marketing automation flow.
 */
public final class MAFlowValidator extends FlowValidator {
	
	
	public static int CHECK_FOR_MISSING_MEMBER_TABLES_FLAG = 0;
	
	
    /**
     * Constructor.
     */
    public MAFlowValidator(final Log log) {
        super(log);
    }
    
    
    /**
     * @return the problem report with any problems found in the flow
     */
    @Override
    public ProblemReport validateAndRepair(final FlowDO flowData, final CIFlow ciFlow, 
    		final ProblemReport report) throws ApplicationException {
    	// The validating flag is cleared in the finally block before the context ends, so neither
    	// the flag nor the context outlives this call, even when validation throws.
    	try {
    		FlowContext.begin();
    		FlowContext.setValidating(true);
    		return internalValidateAndRepair(flowData, ciFlow, report);
    	} finally {
    		FlowContext.setValidating(false);
    		FlowContext.end();
    	}
    }
    
    
    
    /**
     * @return the problem report with any problems found in the flow
     */
    public ProblemReport internalValidateAndRepair(final FlowDO flowData, final CIFlow ciFlow, 
    		ProblemReport report) throws ApplicationException {
        
    	// Only an MAFlow is accepted. Any other flow is logged and rejected before the flow data
    	// or CI flow is set, so this validator's state is left as it was.
    	if (!(ciFlow instanceof MAFlow)) {
            final StringBuffer errMess = new StringBuffer();
            errMess.append("MAFlowValidator called to validate a Flow that isn't an MAFlow: ");
            errMess.append(ciFlow.getName());
            getLog().error(errMess);
            throw new ApplicationException(errMess.toString());
    	}

    	final MAFlow maFlow = (MAFlow)ciFlow;
        
        // Set the flow data and the flow reference
        setFlowData(flowData);
        // Every later step reads the flow through getCIFlow and getFlowData, so both must be set
        // before anything else runs.
        setCIFlow(maFlow);

        // Clear the executing flag on the flow
        getFlowData().setExecuting(false);
        
        // A failure to validate calculated items does not stop validation. It becomes a flow-level
        // problem with empty node ID and name, and the node passes still run.
        try {
        	report = ((MAFlow)getCIFlow()).validateCalculatedItems(report);
        	
        } catch (final ApplicationException ae) {
			// Log this to the user logs, so that an administrator has a chance to see this.
			getLog().error("Unable to validate calculated items:", ae);
			
			// Add a problem for return to the UI.
			final String reason = ErrorCodeHelper.getErrorMessage(ae);
			report = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.REPAIR_NODE_UNABLE_TO_VERIFY_CALCULATED_ITEMS, "", "", new Serializable[]{reason}), report);
        }   

        /* 
         * MAStatic tables need to be handled slightly differently.
         * 
         * Any Report Link nodes that are using static tables need to be grouped by table.
         * Any nodes that are using static tables that no longer exist need to be marked as invalid using specific calls.
         */
        final Map<String, List<String>> mastaticTablesToNodes = new HashMap<String, List<String>>();
        
        // The same depth-sorted list is walked three times: VarInfoID repair, then per-node state
        // repair, then graph structure repair.
        List nodeList = getCIFlow().getDepthSortedNodeReferences();
        	
        // Holds IDs of nodes that control a previousNode or dataItem split. The graph pass leaves
        // these without an input node instead of attaching them to the root.
        final Set hiddenSelectNodes = new TreeSet();

        
        /*
         * Repair invalid VarInfoIDs in a separate loop for all visible nodes on the flow,
         * before the nodes are validated in the next loop.
         */
        if (null != nodeList) {
            // This pass must finish for all visible nodes before the next pass, because the next
            // pass recomputes the state of every node collected in nodesToMark.
            java.util.Iterator iter1 = nodeList.iterator();
            final Set<String> nodesToMark = new HashSet<String>();	// Nodes whose state must be updated after the repair.
            if (null != iter1) {
                while (iter1.hasNext()) {
                    final MANode maNode = (MANode)iter1.next();

                    if (null == maNode) {
                        continue;
                    }
                    
                    // Skip it if it is currently hidden.
                    if (maNode.isHiddenNode()) {
                        continue;
                    }

                    // Validate the variable information on the node and repair it if needed.
                    report = maNode.repairInvalidVarInfoIDs(report, nodesToMark);
                }
            }

                    
            java.util.Iterator iter = nodeList.iterator();
            
            if (null != iter) {
                while (iter.hasNext()) {
                    final MANode maNode = (MANode)iter.next();

                    if (null == maNode) {
                        continue;
                    }

                    final NodeDO nodeDO = maNode.getNodeDO();
                    final NodeDataDO nodeDataDO = maNode.getNodeDataDO();

                    // Check to see if the node is locked or in the process of running and change its state to not ready
                    if ((nodeDO.getNodeState() == 5) || (nodeDO.getNodeState() == 1)) {
                        reportProblem("Changing state of node " + maNode.getNodeName() + " to NOT READY");
	                    final Serializable[] args = {maNode.getNodeName()};
	                    report = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.REPAIR_NODE_LOCKED_OR_RUNNING, maNode.getNodeID(), maNode.getNodeName(), args), report);
	                    maNode.setNodeState(2);
                        maNode.markDirty();
                    }

                    // Check if the nodeDO is in FINISHED state but is tagged with a count of -1
                    if ((nodeDO.getNodeState() == 3) && (nodeDO.getCount() == -1)) {
                        maNode.setNodeState(0);
                    }

                    // Check if the nodedata object is in FINISHED state but is tagged with a count of -1
                    if (nodeDataDO != null) {
	                    final Serializable[] args = {maNode.getNodeName()};
                        if ((nodeDataDO.getNodeState() == 3) && (nodeDataDO.getTotalCount() == -1)) {
                            // Set the state to dirty
                            reportProblem("Changing state of node " + maNode.getNodeName() + " to dirty");
                            report = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.REPAIR_NODE_INVALID_STATE, maNode.getNodeID(), maNode.getNodeName(), args), report);
                            maNode.setNodeState(0);
                            maNode.markDirty();
                        }
                    }
                    
    	            // A failed sanity check on one node is recorded against that node, and the
    	            // loop moves on to the next node.
    	            try {
    	            	report = maNode.sanityCheck(report);
    	            	
    	            } catch (final ApplicationException ae) {
    	    			// Log this to the user logs, so that an administrator has a chance to see this.
    	    			getLog().warn("Unable to perform sanity check on " + maNode.getNodeName() + ":", ae);
    	    			
    	    			// Add a problem for return to the UI.
    	    			final String reason = ErrorCodeHelper.getErrorMessage(ae);
    	    			report = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.REPAIR_NODE_ERROR_DURING_SANITY_CHECK, maNode.getNodeID(), maNode.getNodeName(), new Serializable[]{reason}), report);
    	            }   
    	            
                    // If this is a split node keep track of which ones are hidden selects
                    if (maNode instanceof MASplitNode) {
                        // The cast relies on every MASplitNode carrying SplitNodeDataDO as its
                        // node data.
                        final SplitNodeDataDO splitData = (SplitNodeDataDO)maNode.getNodeDataDO();

                        if (splitData != null) {
                            if (("previousNode".equals(splitData.getSplitType())) || ("dataItem".equals(splitData.getSplitType()))) {
                                final String idOfNodeControllingTheSplit = splitData.getSplitOnNodeID();
                                // Verify that the node still exists in the flow, and if it does add it to the set
                                if ((idOfNodeControllingTheSplit != null) && (getCIFlow().getNodeReference(idOfNodeControllingTheSplit) != null)) {
                                    hiddenSelectNodes.add(idOfNodeControllingTheSplit);
                                }
                            }
                        }
                    } else if (maNode instanceof MAReportLinkNode) {
                        // Collect MAStatic associated tables
                        final MAReportLinkNode rln = (MAReportLinkNode)maNode;
                        
                        try {
                        	final ReportExportConciseInfoDO concise = rln.fetchCachedConcise();
                        	if (null != concise) {
                        		// Only if are dealing with tables...
                        		if (concise.getQueryType() == 1) {
                        			String tableName = concise.getResultSet();
                        			if (null != tableName) {
                        				// All report link node tables used by this feature must be in MAStatic.
                        				tableName = MAConst.LibRef.MASTATIC.name() + "." + tableName;
                        				// Stash this entry away.
                        				List<String> targetList = mastaticTablesToNodes.get(tableName);
                        				if (null == targetList) {
                        					targetList = new ArrayList<String>();
                        					mastaticTablesToNodes.put(tableName, targetList);
                        				}

                        				// Now add the current node id onto that list.
                        				targetList.add(maNode.getNodeID());
                        			}
                        		}
                        	}
                        	
                        } catch (final ApplicationException ae) {
                			// If the concise cannot be fetched, the node is left out of the static
                			// table check and gets no setStaticTableExists call later.
                			getLog().warn("Unable to fetch concise for " + maNode.getNodeName() + ":", ae);
                			final String reason = ErrorCodeHelper.getErrorMessage(ae);
                			report = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.REPAIR_NODE_UNABLE_TO_RETRIEVE_INFO, maNode.getNodeID(), maNode.getNodeName(), new Serializable[]{reason}), report);
                        }
                    }
                    
                    // Update the state if listed
                    if (nodesToMark.contains(maNode.getNodeID())) {
                        // The state is recomputed only after this node's state repairs and sanity
                        // check above, so the new state reflects them.
                        final int newState = maNode.updateNodeState();
                        maNode.setNodeState(newState);
                        maNode.markDirty();
                    }
                }
            }
            
            // Validate the "node graph structure" i.e. parent/child relationships
            final String rootNodeId = getCIFlow().getHeadNodeID();	// No reason to retrieve this repeatedly.
            // This is a snapshot taken before the loop. Nodes attached to the root at line 294 are
            // not added to it.
            final Set rootsChildren = new TreeSet<String>(getCIFlow().getHeadNode().getOutputNodeIDList());
            
            
            iter = nodeList.iterator();
            
            if (null != iter) {
                while (iter.hasNext()) {
                    final MANode maNode = (MANode)iter.next();
                    
                    if (null == maNode) {
                        continue;
                    }
                    
                    // Neighbours are checked in both directions for every node, including the root
                    // and split controllers, before those two kinds are skipped.
                    report = ProblemReport.addProblem(checkForMissingNeighbors(maNode, true), report);
                    report = ProblemReport.addProblem(checkForMissingNeighbors(maNode, false), report);
                    
                    if (rootNodeId.equals(maNode.getNodeID()) || hiddenSelectNodes.contains(maNode.getNodeID())) {
                        continue;
                    }
                    
                    // Check to see if the node has no inputs, and if so assign it to the root node so it
                    // does not get lost            	
                    final List inputNodes = maNode.getInputNodeIDList();
                    // An orphaned node gets the root as its input. The root gets the node as an
                    // output only if it is not listed already, so the root never holds a duplicate
                    // entry.
                    if ((inputNodes == null) || (inputNodes.size() == 0)) {
                        reportProblem(maNode.getNodeName() + " no longer has an input node, assigning to root.");

                        // Select and Code nodes are not reported as missing an input node.
                        if (!(maNode instanceof MASelectNode) && !(maNode instanceof MACodeNode)) {
	                        final Serializable[] args = {maNode.getNodeName()};
	                        report = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.REPAIR_NODE_INPUT_NODE_NOT_FOUND, maNode.getNodeID(), maNode.getNodeName(), args), report);
                        }

                        // Update the in-memory node list and mark the node descriptor as dirty
                        maNode.addInputNode(rootNodeId);
                        if (!ListStringUtils.listContainsString(getCIFlow().getHeadNode().getOutputNodeIDList(), maNode.getNodeID())) {
                            getCIFlow().getHeadNode().addOutputNode(maNode.getNodeID());
                        }
                    } else {
                        /*
                         * Only consider the case when there is one input and it's the root.
                         * 
                         * Check for case where node may have been dropped on flow, and not hooked up because it's hidden.
                         * 
                         * A hidden node will only have the system root as an input. Fix or report this case.
                         *
                         * The node cannot be an output of the root and it must NOT be a member of a hidden select node.
                         */
                        if ((null != maNode.getInputNodeIDList()) && (maNode.getInputNodeIDList().size() == 1) && rootNodeId.equals(maNode.getInputNodeIDList().get(0)) && (!rootsChildren.contains(maNode.getNodeID()))) {
                            final Serializable[] args = {maNode.getNodeName()};
                            // Removing the root input leaves the node with no input. If removal
                            // throws, the failure is recorded as a separate problem and the loop
                            // continues.
                            try {
                                maNode.removeInputNode(rootNodeId);
                                report = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.REPAIR_NODE_MISSING_NODE, maNode.getNodeID(), maNode.getNodeName(), args), report);
                            } catch (final Exception e) {
                                getLog().error("Unable to fix hidden node: " + maNode.getNodeName(), e);
                                report = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.REPAIR_NODE_MISSING_FAILED, maNode.getNodeID(), maNode.getNodeName(), args), report);
                            }
                        }
                    }
                }
            }
        }
                
        /*
         * Collect tables that need to be verified.
         * */
        final Map tablesToNodeIds = new UppercaseTreeMap();
        // A TreeMap without a comparator, so ValidateNodeExportKey must be Comparable. Exports
        // with equal keys share one list.
        final Map<ValidateNodeExportKey, List<ValidateNodeExportData>> exportDataMap = new TreeMap<ValidateNodeExportKey, List<ValidateNodeExportData>>();

        // tablesToNodeIds is passed in here. It is the map used later to find the owning node of
        // each missing MATABLES table.
        final List<String> tableNames = getCIFlow().getTableFactory().getNodeTableList(tablesToNodeIds);
        // One validator collects the MASTATIC tables, the MATABLES tables and the export
        // destinations, so that a single execute call checks them all.
        final VerifySASObjectsStoredProcessData objectValidator = new VerifySASObjectsStoredProcessData(getCIFlow().getSID());
        /*
         * Check missing tables - add them all to the validator, so that one command checks them.
         * */
        if (!WebAppContext.getMAConfigBean().isMigrationInProgress(getCIFlow().getSID())) {	// No need to check while migration is in progress.
        	objectValidator.addTableList(MAConst.LibRef.MASTATIC, mastaticTablesToNodes.keySet());
        	objectValidator.addTableList(MAConst.LibRef.MATABLES, tableNames);

        	/*
        	 * Check invalid destinations:
        	 * Run across the flow, adding export node destinations to the validator and
        	 * recording which nodes export to each destination.
        	 * */
        	final List<CINode> nodeRefs = getCIFlow().getNodeReferenceList();

        	if (null != nodeRefs) {
        		for (final CINode aNode : nodeRefs) {
        			this.addExportDestinations(aNode, objectValidator, exportDataMap);
        		}
        	}

        	// A failed execute is recorded as a flow-level problem. Each result read below has its
        	// own try block.
        	try {
        		objectValidator.execute();
        	} catch (final Exception e) {
        		getLog().error("Unable to Verify Tables:", e);
        		
        		// Add a problem for return to the UI.
        		final String reason = ErrorCodeHelper.getErrorMessage(e);
    			report = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.REPAIR_NODE_UNABLE_TO_VERIFY_TABLES, "", "", new Serializable[]{reason}), report);
        	}
        }
        
        
        // Nothing here adds to this set directly. It is passed to markDirty, and it is checked
        // before each call so that a node already marked by an earlier table or export is skipped.
        // Report generation below runs only if it is non-empty.
        final Set<String> markedNodes = new TreeSet<String>();
        // Filled only when error logging is enabled. The REPAIR_NODE_MISSING_TABLES problem
        // depends on this list being non-empty, so that problem is added only when error logging
        // is enabled.
        final List<String> badTables = new ArrayList<String>();
        
        /*
         * Now, check those mastatic tables that we checked only for existence.
         * */
        if (!mastaticTablesToNodes.isEmpty()) {
    		boolean markGoodTables = true;	// Don't mark good tables if something goes wrong.
    		
    		try {
    			final Collection<String> badStaticTables = objectValidator.getResultInstance().getInvalidTables();
    			
    			if ((null != badStaticTables) && (!badStaticTables.isEmpty())) {
    				// Iterate the tables that were not found.
    				// Later, if we fail elsewhere, this is still useful for logging.
    				if (getLog().isErrorEnabled()) {
    					badTables.addAll(badStaticTables);
    				}
    				
    				final java.util.Iterator<String> iter = badStaticTables.iterator();
    				while (iter.hasNext()) {
    					final String tableName = iter.next();
    					
    					// Make the "not found" tables invalid for all associated nodes.
    					final List<String> nodeIdList = mastaticTablesToNodes.get(tableName);
    					
    					// Remove the bad table so that only good tables remain, then iterate all nodeIds for it.
    					mastaticTablesToNodes.remove(tableName);
    					if (null == nodeIdList) {
    						continue;
    					}
    					for (final String nodeId : nodeIdList) {
    						if (null == nodeId) {
    							getLog().error("null nodeId");
    							continue;
    						}
    						
    						if (markedNodes.contains(nodeId)) {
    							continue;
    						}
    						
                            final MANode node = maFlow.getMANodeReference(nodeId);

                            if (null != node) {
                            	boolean markNodeDirty = true;
                            	
                            	// A missing table is recorded on the report link node, and then
                            	// the node is marked dirty.
                            	if (node instanceof MAReportLinkNode) {
                            		((MAReportLinkNode)node).setStaticTableExists(false, null);
                            	} else if (node instanceof MACodeNode) {
                            		// If the table doesn't exist, and the Code node has no children, 
                            		// then we allow the Code node to still run.
                            		final List childrenList = node.getOutputNodeIDList();
                            		final boolean hasOutputs = (childrenList != null) && (!childrenList.isEmpty());
                            		// A Code node without outputs has its TS cleared and is not
                            		// marked dirty, so it is also not added to markedNodes.
                            		if (!hasOutputs) {
                            			// Set the state to OK so that the Code node can run regardless of what validation would have said.
                            			node.setTS(null);
                            			markNodeDirty = false;	// We need this so that we don't cause children to be marked dirty.
                            		}
                            	}
                            	
                            	if (markNodeDirty) {
                            		node.markDirty(true, false, markedNodes);
                            	}
                            }
    					}
    				}
    			}
    		} catch (final Exception e) {
    			markGoodTables = false;	// Something bad happened - do not mark good tables.
    			getLog().error("Unable to Verify MAStatic Tables:", e);
    			final String reason = ErrorCodeHelper.getErrorMessage(e);
    			report = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.REPAIR_NODE_UNABLE_TO_VERIFY_STATIC_TABLES, "", "", new Serializable[]{reason}), report);
    		}
    		
    		// Tables are flagged as existing only if the whole bad-table pass finished. After any
    		// exception no node is flagged.
    		if (markGoodTables) {
    			// Iterate the good tables and set state appropriately.
    			final Collection<List<String>> values = mastaticTablesToNodes.values();
    			if (null != values) {
    				for (final List<String> goodNodeIDs : values) {
    					if (null == goodNodeIDs) {
    						continue;
    					}
    					for (final String nodeID : goodNodeIDs) {
    						// The node reference may be null; the instanceof check rejects null,
    						// so missing nodes are skipped.
    						final MANode node = maFlow.getMANodeReference(nodeID);
    						if (node instanceof MAReportLinkNode) {
    							((MAReportLinkNode)node).setStaticTableExists(true, null);
    						}
    					}
    				}
    			}
    		}
        }
        
        
        // Iterate problem tables list, if any.
        try {
        	// Each missing table name is mapped to a single node ID. Names with no entry in
        	// tablesToNodeIds are logged and skipped.
        	final Collection<String> badMATables = objectValidator.getResultInstance().getInvalidTables();
        	if ((null != badMATables) && (!badMATables.isEmpty())) {
	            if (getLog().isErrorEnabled()) {
	            	badTables.addAll(badMATables);
	            }
	            
	            final java.util.Iterator<String> iter = badMATables.iterator();
	            while (iter.hasNext()) {
	            	final String tableName = iter.next();
	            	if (null == tableName) {
	            		continue;
	            	}
	            	final String nodeId = (String)tablesToNodeIds.get(tableName);
	            	if (null == nodeId) {
	            		getLog().error("Retrieved null nodeId for missing table " + tableName);
	            		continue;
	            	}
	            	
        			if (markedNodes.contains(nodeId)) {
        				continue;
        			}
	            	
	            	final MANode node = maFlow.getMANodeReference(nodeId);

	                if (null != node) {
	                	boolean markNodeDirty = true;
	                	if (node.getNodeType() == 13) {	// Only for Code nodes.
	                		// If the table doesn't exist, and the Code node has no children, 
	                		// then we allow the Code node to still run.
	                		final List childrenList = node.getOutputNodeIDList();
	                		final boolean hasOutputs = (childrenList != null) && (!childrenList.isEmpty());
	                		if (!hasOutputs) {
	                			// Set the state to OK so that the Code node can run regardless of what validation would have said.
	                			node.setTS(null);
	                			markNodeDirty = false;	// We need this so that we don't cause children to be marked dirty.
	                		}
	                	} else if (node.getNodeType() == 11) {
	                		((MALinkNode)node).setTableNotFound();
	                	}
	           	
	                	if (markNodeDirty) {
	                		node.markDirty(true, false, markedNodes);
	                	}
	                }
	            }
	        }
        } catch (final Exception e) {
        	getLog().error("Unable to Verify MATables:", e);
        	final String reason = ErrorCodeHelper.getErrorMessage(e);
			report = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.REPAIR_NODE_UNABLE_TO_VERIFY_TABLES, "", "", new Serializable[]{reason}), report);
        }
        
        
        /*
         * Check the export destinations.
         * 
         * Collect the names of the invalid directories/librefs and look up the exports that use them.
         * Those exports are added to a list, and their node IDs to a set of nodes to be marked not ready.
         * */
        final List<ValidateNodeExportData> invalidExports = new ArrayList<ValidateNodeExportData>();
        // The map is empty when migration is in progress or when the flow has no export nodes with
        // exports.
        if (!exportDataMap.isEmpty()) {
        	try {
        		final Set<ValidateNodeExportKey> invalidExportData = new TreeSet<ValidateNodeExportKey>();
        		final Set<String> nodesToMark = new TreeSet<String>();
        		
        		// Now, check the results, adding bad outputs to the invalid nodes set.
        		final Collection<String> invalidDirectories = objectValidator.getResultInstance().getInvalidDirectories();
        		// Every invalid directory must have a key in exportDataMap. If one does not, a
        		// CodingException ends this whole export step, and no export path is marked
        		// validated.
        		for (final String dir : invalidDirectories) {
        			final ValidateNodeExportKey key = new ValidateNodeExportKey(ValidateNodeExportKey.ExportOutputType.DIRECTORY, dir);
        			final List<ValidateNodeExportData> exportData = exportDataMap.get(key);
        			
        			if (null == exportData) {
        				throw new CodingException("Unable to retrieve the list of invalid exports!");
        			}
        			
        			invalidExportData.add(key);
        			invalidExports.addAll(exportData);
        			
        			for (final ValidateNodeExportData data : exportData) {
        				nodesToMark.add(data.getNodeId());
        			}
        		}
        		
        		final Collection<String> invalidLibrefs = objectValidator.getResultInstance().getInvalidLibrefs();
        		for (final String libref : invalidLibrefs) {
        			final ValidateNodeExportKey key = new ValidateNodeExportKey(ValidateNodeExportKey.ExportOutputType.LIBREF, libref);
        			final List<ValidateNodeExportData> exportData = exportDataMap.get(key);
        			
        			if (null == exportData) {
        				throw new CodingException("Unable to retrieve the list of invalid exports!");
        			}
        			
        			invalidExportData.add(key);
        			invalidExports.addAll(exportData);
        			
        			for (final ValidateNodeExportData data : exportData) {
        				nodesToMark.add(data.getNodeId());
        			}
        		}
        		
                
            	// Mark the nodes with invalid exports dirty.
    			for (final String nodeId : nodesToMark) {
    				if (markedNodes.contains(nodeId)) {
    					continue;
    				}
	                final MANode node = maFlow.getMANodeReference(nodeId);
	                node.markDirty(true, false, markedNodes);
    			}
                
            	// Now have all of the nodes that we need to be marked as not ready.
    			for (final String nodeId : nodesToMark) {
	                final MANode node = maFlow.getMANodeReference(nodeId);
	                node.setNodeState(2);
    			}

    			
    			/*
    			 * Set success for all of the valid exports.
    			 * */
    			for (final Map.Entry<ValidateNodeExportKey, List<ValidateNodeExportData>> e : exportDataMap.entrySet()) {
    				// If the key not present on the list of invalid export data, then we can mark each of the data items for which this could occur as successful.
    				if (!invalidExportData.contains(e.getKey())) {
    					// Only exports whose destination key was not reported invalid get
    					// pathValidated set.
    					for (final ValidateNodeExportData data : e.getValue()) {
    						data.getExportDOReference().setPathValidated(true);
    					}
    				}
    			}
        		
        	} catch (final Exception e) {
        		// Failures in the export step are only logged. No problem is added to the report.
        		getLog().error("Unable to verify exports:", e);
        	}
        }
        
        /*
         * Report generation only happens if some nodes were marked.
         * */
        if (!markedNodes.isEmpty()) {
	        /*
	         * Do the report generation from all of the different pieces.
	         * 
	         * Missing tables are reported as a group.
	         * Invalid export destinations are reported per export.
	         * */
	        if (!badTables.isEmpty()) {
	        	// The logged table list is laid out in four columns.
	        	if (getLog().isErrorEnabled()) {
		            final StringBuffer missingTables = new StringBuffer(1024);
		            missingTables.append('\n');
		            
		            MAUtil.addListInColumns(missingTables, badTables, 4);
		            
		            final String tableString = missingTables.toString();
		            
		            reportProblem("The following tables were missing and their owning nodes were marked dirty:" + tableString);
	        	}
	        	report = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.REPAIR_NODE_MISSING_TABLES, "", ""), report);
	        }
	        
	    	if (!invalidExports.isEmpty()) {
	    		/*
	    		 * Sort so that all of the nodes that export to a single place are reported together.
	    		 * */
	    		Collections.sort(invalidExports);
	    		// Each invalid export produces its own problem, with the export name and
	    		// destination path as arguments.
	    		for (final ValidateNodeExportData data : invalidExports) {
                    final Serializable[] args = {data.getExportDOReference().getName(), data.getExportDOReference().getDestinationPath()};

                    // The campaign-qualified form of the problem is used only when both campaign
                    // ID and campaign name are non-null.
                    final String campId = maFlow.getCampaignID();
                    final String campName = maFlow.getCampaignName();

                	if ((null != campId) && (null != campName)) {
                		// The camp ID and name is fully set so use it.
                		report = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.INVALID_EXPORT_PATH, campId, campName, data.getNodeId(), data.getNodeName(), args), report);
                	} else {
                		// The camp ID and name is not set.
                		report = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.INVALID_EXPORT_PATH, data.getNodeId(), data.getNodeName(), args), report);
                	}
	    		}
	    	}
        }

        // Base class validation runs last, on the report built so far. The flow is marked modified
        // if the combined report has any problem, including problems that were already in the
        // report passed in.
        report = super.validateAndRepair(flowData, ciFlow, report);
        if (ProblemReport.hasProblems(report)) {
            ciFlow.setFlowModified(true);
        }

        return report;
    }
    

    /**
     * This function is called to add an export destination source and destination to our data.
     * */
    private void addExportDestinations(final CINode node, 
    		@NonNull final VerifySASObjectsStoredProcessData output, 
    		@NonNull final Map<ValidateNodeExportKey, List<ValidateNodeExportData>> exportsToNodeIDs) 
    throws ApplicationException {
    	
    	// Nodes that are not export nodes, and export nodes without an export list, add nothing.
    	if (node instanceof MAExportBaseNode) {
    		final List<ExportDO> exports = ((MAExportBaseNode)node).getExportDOList();
    		if (null == exports) {
    			return;
    		}
    		
    		for (final ExportDO edo : exports) {
    			if (null == edo) {
    				continue;
    			}
    			
    			// Generate the key.
    			final ValidateNodeExportKey key = new ValidateNodeExportKey(edo);
    			
    			// Get / create the list of ValidateNodeExportData elements.
    			List<ValidateNodeExportData> eData = exportsToNodeIDs.get(key);
    			
    			// Not currently on the list.  Need to create it and put it away for future reference.
    			if (null == eData) {
    				eData = new ArrayList<ValidateNodeExportData>();
    				exportsToNodeIDs.put(key, eData);
    			}
    			
    			// Record this data so that the exports can be reported on later.
    			eData.add(new ValidateNodeExportData(node.getNodeID(), node.getNodeName(), edo));
    			
    			
    			// Update the list object.
    			switch (key.getSimpleOutputType()) {
    			case DIRECTORY:
    				output.addDirectory(key.getDestinationPath());
    				break;
    			case LIBREF:
    				output.addLibrary(key.getDestinationPath());
    				break;
    			default:
    				// Only DIRECTORY and LIBREF destinations are sent to the validator for
    				// checking.
    				getLog().warn("Do not know how to validate export output type: " + key.getOutputType());
    				break;
    			}
    		}
    	}
    }
}
