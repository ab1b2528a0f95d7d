package com.ralnoro.analytics.crm.flow;
import com.ralnoro.analytics.crm.client.CIID;
import com.ralnoro.analytics.crm.client.CINodeGroupID;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.custdata.client.CalculatedItemDO;
import com.ralnoro.analytics.crm.custdata.client.CustdataResources;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.flow.client.CIFlowInterface;
import com.ralnoro.analytics.crm.flow.client.CopySet;
import com.ralnoro.analytics.crm.flow.client.NodeGroupDO;
import com.ralnoro.analytics.crm.flow.client.PrioritizeNodeDataDO;
import com.ralnoro.analytics.crm.security.ejb.MASessionInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public abstract class CIFlow implements CIFlowInterface, FlowEventListener
{

	/*****************************
	 * Calculated Item Processing*
	 *****************************/

	protected ProblemReport checkForCalcItemLoop( CalculatedItemDO testDO, ProblemReport pr )
	throws ApplicationException
	{
		if ( null != testDO && testDO.hasId() ) {
			List<String> loopTrace = itemExpressionContainsLoop( testDO );
			if ( null != loopTrace ) {           // we have a loop
				String currentItem = CustdataResources.getResource("imap.calcitem.current.txt");
				String buffer = "\n   ";         // separator for the error message lines
				StringBuilder args = new StringBuilder(2048);
				args.append( CustdataResources.getResource("imap.calcitem.loop.txt") );
				args.append( CustdataResources.getResource("imap.calcitem.uses.fmt.txt",
						new String[] { currentItem }) );
				// The message starts with the current item, lists each item in the chain, and ends
				// with the current item again to close the cycle.
				if ( ! loopTrace.isEmpty() ) {
					for ( String name : loopTrace ) {
						args.append( buffer );
						args.append( CustdataResources.getResource("imap.calcitem.uses.fmt.txt",
								new String[] { name }) );
					}
				}
				args.append( buffer );
				args.append( currentItem );
				MAProblem problem = new MAProblem("userException",ErrorCode.CALCITEM_INVALID,null,null,
						new String[] { args.toString() });
				pr = ProblemReport.addProblem(problem,pr);
			}
		}
		return pr;
	}

	/**
	 * Returns a list of names to describe the loop, or null if there is none.
	 */
	private List<String> itemExpressionContainsLoop( CalculatedItemDO testDO )
	throws ApplicationException
	{
		if ( testDO == null || ! testDO.hasId() )
			return null;
		List<CalculatedItemDO> testIDs = getReferencedCalculatedItems(testDO);
		if ( null == testIDs || testIDs.isEmpty() )
			return null;
		// The shared visited set lets each item be expanded only once per check, so cycles that do
		// not pass through testDO cannot make the recursion run forever.
		List<String> rv = itemExpressionContainsLoop( testDO, new HashSet<String>(), testIDs, 1 );
		// Names are appended as the recursion unwinds, innermost first, so reversing gives the
		// chain in order from testDO outward.
		if ( null != rv )
			Collections.reverse(rv);
		return rv;
	}

	/**
	 * @return list from which the loop can be reconstructed, or empty list or null
	 */
	private List<String> itemExpressionContainsLoop( CalculatedItemDO calcDO,
			Set<String> testedIds, List<CalculatedItemDO> testItems, int depth )
	throws ApplicationException
	{
		List<String> rv = null;
		for ( CalculatedItemDO itemDO : testItems ) {
			// A loop counts only when a chain leads back to calcDO itself; other cycles are cut
			// off by testedIds instead.
			if ( itemDO.isSameId(calcDO.getQualifiedId()) ) {
				// this item refers back to the item under test
				rv = new ArrayList<String>(depth);
				break;                         // loop found
			}
			// depth grows once per sibling examined, not per level, and only sizes the list above.
			++depth;
			if ( testedIds.contains(itemDO.getQualifiedId()) )
				continue;
			testedIds.add(itemDO.getQualifiedId());
			List<CalculatedItemDO> ids = getReferencedCalculatedItems(itemDO);
			rv = itemExpressionContainsLoop( calcDO, testedIds, ids, depth );
			// Stop at the first loop found; only one chain is reported.
			if ( null != rv ) {
				String[] args = { itemDO.getName(), itemDO.getQualifiedId() };
				rv.add( CustdataResources.getResource("imap.calcitem.name.fmt.txt",args) );
				break;
			}
		}
		return rv;
	}   // end private List<String> itemExpressionContainsLoop( ... )

	private List<CalculatedItemDO> getReferencedCalculatedItems( CalculatedItemDO calcDO )
	throws ApplicationException
	{
		List<String> referencedIDs = calcDO.getDirectlyReferencedIDs();
		List<CalculatedItemDO> rv = new ArrayList<CalculatedItemDO>();
		for ( String id : referencedIDs ) {
			VarInfoDO varDO = null;
			try {
				// A failed lookup is logged and the reference is then treated as not being a
				// calculated item, so the search goes on.
				varDO = getVarInfo( getSID(), id, calcDO.getNodeId() );
			} catch ( Exception e ) {
				getLog().error( e.getLocalizedMessage(), e );
			}
			if ( null == varDO || ! varDO.isCalculatedItem() )
				continue;
			CalculatedItemDO rDO = getCalculatedItemDO( getSID(), varDO );
			if ( null != rDO )
				rv.add(rDO);
		}
		return rv;
	}
	/**********************************
	 * end Calculated Item Processing *
	 **********************************/

	/**
	 * Performs such initialization as is possible only once the whole
	 * node network has been restored.
	 * @throws ApplicationException
	 */
	protected abstract void fixupAfterLoad()
	throws ApplicationException;

	/***********************************************
	 * Copy/Paste                                  *
	 ***********************************************/
	public int copySelectionList( CopySet copySet ) throws ApplicationException {
		List<CINodeID> completeCopySet = new ArrayList<CINodeID>();
		List<CINodeClipboardEntry> ciNodeClipboardEntryList = new ArrayList<CINodeClipboardEntry>();
		List<NodeGroupDO> nodeGroupDOList = new ArrayList<NodeGroupDO>();
		CICopyPasteClipboard clipboard = null;
		ProblemReport problemReport = new ProblemReport();
		if(copySet != null && copySet.getIDList() != null)
		{
			for(Iterator it = copySet.getIDList().iterator(); it.hasNext();)
			{
				Object obj = (Object)it.next();
				CIID ciid = (CIID)obj;
				String uuid = ciid.getUuid();
				if(obj instanceof CINodeGroupID)
				{
					try
					{
						NodeGroupDO nodeGroup = getNodeGroup(uuid);
						//Skip groups that have no node list.
						if(nodeGroup != null && nodeGroup.getNodeIdList() != null)
						{
							try
							{
								// The group is cloned, so the list holds copies rather than the
								// live group objects.
								NodeGroupDO groupClone = (NodeGroupDO)nodeGroup.clone();
								nodeGroupDOList.add(groupClone);
							}
							catch (CloneNotSupportedException e)
							{
								throw new CodingException(e);
							}
						}
					}
					catch (ApplicationException ae)
					{
						getLog().error("Application Exception in copySelectionList", ae.getCause());
						// A failing group is recorded in the report and the remaining IDs are
						// still processed.
						problemReport = ProblemReport.addProblem(new MAProblem("appException",ae.getMessage()), problemReport);
					}
				}
				else
				{
					completeCopySet.add((CINodeID)obj);
				}
			}
			for(Iterator it = completeCopySet.iterator(); it.hasNext();)
			{
				CINodeID nodeid = (CINodeID)it.next();
				NodeCopyDescription pr = null;
				try
				{
					CINode ciNode = getNodeReference(nodeid.getUuid());
					if(ciNode instanceof CINodeCopyPaste)
					{
						List<CINodeClipboardEntry> nodeClipEntryList =
							((CINodeCopyPaste)ciNode).createCopyPasteDescriptor(completeCopySet,ciNodeClipboardEntryList);
						if(nodeClipEntryList != null)
						{
							for(CINodeClipboardEntry clipboardEntry:nodeClipEntryList)
							{
								if(clipboardEntry.isValidToPaste())
								{
									// Only entries valid to paste are kept here, but the problems
									// of every entry are merged into the report.
									ciNodeClipboardEntryList.add(clipboardEntry);
								}
								else
								{
									getLog().warn(clipboardEntry.getProblemReport().getProblemsText());
								}
								try
								{
									ProblemReport.addAll(clipboardEntry.getProblemReport(),problemReport);
								}
								catch (ApplicationException e)
								{
									getLog().error("Failure to add ProblemReport", e.getCause());
								}
							}
						}
					}
					else
					{
						//Create an empty clipboard entry for this non-pastable node.
						CINodeClipboardEntry clipEntry = new CINodeClipboardEntry();
						// A node that cannot be copied still gets an entry with a problem report,
						// so the failure reaches the client.
						pr = new NodeCopyDescription(false,
								new MAProblem("nonMAException","Copy of this node is currently not supported"));
						clipEntry.setProblemReport(pr.getProblemReport());
						getLog().warn("Copy of Node: "+ciNode.getNodeName()+" with id: "+nodeid.getUuid()+" currently not supported");
						ciNodeClipboardEntryList.add(clipEntry);
						try
						{
							ProblemReport.addAll(clipEntry.getProblemReport(),problemReport);
						}
						catch (ApplicationException e)
						{
							getLog().error("Failure to add ProblemReport", e.getCause());
						}
					}
				}
				catch (ApplicationException ae)
				{
					//getNodeReference could have thrown an exception
					CINodeClipboardEntry clipEntry = new CINodeClipboardEntry();
					// When the node lookup fails, a failed entry is added in the same way, and the
					// loop moves on to the next node.
					pr = new NodeCopyDescription(false,
							new MAProblem("nonMAException",ae.getMessage()));
					clipEntry.setProblemReport(pr.getProblemReport());
					getLog().error("Failure to get Node Reference during copy operation", ae.getCause());
					ciNodeClipboardEntryList.add(clipEntry);
					try
					{
						ProblemReport.addAll(clipEntry.getProblemReport(),problemReport);
					}
					catch (ApplicationException e)
					{
						getLog().error("Failure to add ProblemReport", e.getCause());
					}
				}
			}

			// handle prioritize nodes as a special case
			// collect copied nodes
			Set<String> copiedNodeIdSet = new HashSet<String>();
			for(CINodeClipboardEntry nodeEntry:ciNodeClipboardEntryList)
			{
				copiedNodeIdSet.add(nodeEntry.getNodeID());
			}
			// identify prioritize output nodes to skip due to unselected input nodes
			Set<String> nodesToRemoveFromCopyList = new HashSet<String>();
			for(CINodeClipboardEntry nodeEntry:ciNodeClipboardEntryList)
			{
				if ( nodeEntry.getNodeType() == 16 )    // prioritize node
				{
					PrioritizeNodeDataDO pnddo = (PrioritizeNodeDataDO)nodeEntry.getNodeDataDO();
					// Output nodes of a prioritize node whose inputs were not copied are dropped
					// from the clipboard below.
					Set<String> moreNodesToRemove = pnddo.getOutputNodesWithoutCopiedInputs(copiedNodeIdSet);
					nodesToRemoveFromCopyList.addAll(moreNodesToRemove);
				}
			}
			// copy nodes but leave out unselected nodes
			List<CINodeClipboardEntry> updatedCINodeClipboardEntryList = new ArrayList<CINodeClipboardEntry>();
			for(CINodeClipboardEntry nodeEntry:ciNodeClipboardEntryList)
			{
				if ( nodesToRemoveFromCopyList.contains(nodeEntry.getNodeID()) )
				{
					// leave this node out
				}
				else
				{
					updatedCINodeClipboardEntryList.add(nodeEntry);
				}
			}

			try
			{
				clipboard = new CICopyPasteClipboard( problemReport, updatedCINodeClipboardEntryList,
						getCIFlowID(), getCampaignDefinitionID(), getBusinessContextId(),
						nodeGroupDOList, 30, 30 );
				//Set the CICopyPasteClipboard objects to the session
				MASessionInterface session = getMASession();
				// Without a session the clipboard is not stored, but its valid-node count is still
				// returned.
				if(session != null)
				{
					session.setAttribute("Clipboard", clipboard);
				}
			}
			catch (ApplicationException ae)
			{
				getLog().error("Failure to get MASession object in copySelectionList", ae.getCause());
				// If building the clipboard fails, the method returns 0 and nothing is stored.
				clipboard = null;
			}
			//The clipboard may hold invalid entries as well, so only the number of
			//valid nodes in it is sent back to the client
			if(clipboard==null) return 0;
			else return clipboard.getNumberValidNodesInClipboard();
		}
		// A null copy set or ID list copies nothing.
		return 0;
	}
}
