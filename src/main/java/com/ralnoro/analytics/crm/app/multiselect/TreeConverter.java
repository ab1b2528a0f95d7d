package com.ralnoro.analytics.crm.app.multiselect;

import com.ralnoro.analytics.crm.sql.client.AbstractNodeDO;
import com.ralnoro.analytics.crm.sql.client.FilterNodeDO;
import com.ralnoro.analytics.crm.sql.client.LogicNodeDO;
import com.ralnoro.models.itemlistmanager.tree.ILMTreeNode;

import java.util.Enumeration;
import java.util.Iterator;

/**
 * Provides methods for converting from FilterItem objects to FilterNode objects
 * and back.
 */
public class TreeConverter
{
	/**
	 * Converts from FilterNode to ILMTreeNodeItem object data model tree.
	 * 
	 * @param node  FilterNode.
	 * 
	 * @return the ILMTreeNode for the node.
	 */
	public static ILMTreeNode maNodeToILMNode(AbstractNodeDO node)
	{
		// A "not" node gets an ILMTreeNode with no item. It carries only the explicit-group flag
		// and its children, which are marked negated below.
		ILMTreeNode rval = new ILMTreeNode();
		
		// Set the user object based on the node type.
		if (node instanceof FilterNodeDO)
		{
			rval.setItem(new FilterItem((FilterNodeDO)node));
		}
		else if (node instanceof LogicNodeDO)
		{
			String type = ((LogicNodeDO)node).getType();
			if (type.equals("and"))
			{
				rval.setItem(LogicCondition.AND);
			}
			else if (type.equals("or"))
			{
				rval.setItem(LogicCondition.OR);
			}
			else if (!type.equals("not"))
			{
				throw new IllegalStateException("Unknown logic type: " + type);
			}
			rval.setExplicitlyCreated(((LogicNodeDO)node).isExplicitGroup());
		}
		else
		{
			throw new IllegalStateException("Unknown node type: " + node);
		}
		
		// Determine if parent of node is logicNot, and if so then this
		// node is negated.
		if (node.getParent() instanceof LogicNodeDO)
		{
			// The ILM tree keeps negation as a flag on the child, while the FilterNode tree
			// expresses it as a "not" parent.
			String parentType = ((LogicNodeDO)node.getParent()).getType();
			if (parentType.equals("not"))
			{
				rval.setNegation(true);
			}
		}
		
		// Process each child node.
		Iterator iter = node.children();
		// There is one recursive call per node, so stack depth follows tree depth.
		while (iter.hasNext())
		{
			AbstractNodeDO child = (AbstractNodeDO)iter.next();
			rval.add(maNodeToILMNode(child));
		}
		
		return rval;
	}
	
	/**
	 * Converts from ILMTreeNode object to FilterNode object data model tree.
	 * 
	 * @param node  ILMTreeNode.
	 * 
	 * @return the FilterNode for the node.
	 */
	public static AbstractNodeDO ilmNodeToMANode(ILMTreeNode node)
	{
		// rval is what the caller links into its parent: the "not" wrapper when negated.
		// nodeToAddChildrenTo is always the unwrapped node, so children go inside the wrapper.
		AbstractNodeDO rval = null;		
		AbstractNodeDO nodeToAddChildrenTo = null;
		
		// Create FilterNode and set the value based on the value of the node's user object.
		Object userObj = node.getItem();
		AbstractNodeDO maNode;
		if (userObj instanceof FilterItem)
		{
			maNode = new FilterNodeDO();
			initFilterNode((FilterNodeDO)maNode, (FilterItem)userObj);
			nodeToAddChildrenTo = maNode;
		}
		else if (userObj instanceof LogicCondition)
		{
			if (userObj.equals(LogicCondition.AND))
			{
				maNode = new LogicNodeDO("and");
			}
			else if (userObj.equals(LogicCondition.OR))
			{
				maNode = new LogicNodeDO("or");
			}
			else
			{
				throw new IllegalStateException("Unknown logic type: " + userObj);
			}
			((LogicNodeDO)maNode).setExplicitGroup(node.isExplicitlyCreated());
			nodeToAddChildrenTo = maNode;
		}
		else
		{
			// The item must be a FilterItem or the AND/OR condition. A node without an item also
			// ends here.
			throw new IllegalStateException("Unknown user object type: " + userObj);
		}
		
		// If node is negated, create logicNot node which is the parent of this node.
		if (node.isNegated())
		{
			// A new wrapper is made for each negated node and holds exactly this one child.
			rval = new LogicNodeDO("not");
			((LogicNodeDO)rval).addNode(maNode);
		}
		else
		{
			rval = maNode;
		}
		
		// Process each child node.
		Enumeration childEnum = node.children();
		while (childEnum.hasMoreElements())
		{
			ILMTreeNode child = (ILMTreeNode)childEnum.nextElement();
			nodeToAddChildrenTo.addNode(ilmNodeToMANode(child));
		}
		
		return rval;
	}
	
	/**
	 * Initializes the filter node.
	 * 
	 * @param node  FilterNodeDO
	 * @param data  FilterItem
	 */
	private static void initFilterNode(FilterNodeDO node, FilterItem data)
	{
		node.setVarRef(data.getVarRef());
		node.setSubjectId(data.getSubjectId());
		node.setOperator(data.getOperator());
		Value value = data.getValue();
		// Without a Value the node's values are left untouched. With one, the node receives the
		// lists Value returns, which are fresh copies.
		if (value != null)
		{
			node.setValues(value.getActualValues());
			node.setFormattedValues(value.getFormattedValues());
		}
	}
}
