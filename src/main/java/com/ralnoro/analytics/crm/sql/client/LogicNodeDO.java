package com.ralnoro.analytics.crm.sql.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.custdata.client.LogicalOperatorType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Used to define the logical element of a SQL expression: a parent which
 * contains logic nodes and rule nodes as children.
 * 
 */
public class LogicNodeDO extends AbstractNodeDO
{
	private static final long serialVersionUID = 1L;
	
	public static final String TYPE_AND = "and";  //$NON-NLS-1$
	public static final String TYPE_OR = "or";  //$NON-NLS-1$
	public static final String TYPE_NOT = "not";  //$NON-NLS-1$
	
	// set operator
	public static final String TYPE_INTERSECT = "intersect";  //$NON-NLS-1$
	
	// set operator
	public static final String TYPE_UNION = "union";  //$NON-NLS-1$
	
	/**
	 * The default type is "and", but the constructors and setType accept any string, including
	 * values that are not TYPE_ constants.
	 */
	private String _type = TYPE_AND;
	
	/**
	 * Defines whether this group was defined by explicit parentheses in the stored expression, or defined 
	 * as an implicit group during the initial parsing.
	 */
	private boolean _explicitGroup = false;
	
	public LogicNodeDO()
	{
		this(TYPE_AND);
	}
	
	public LogicNodeDO(String type)
	{
		this(type, false);
	}
	
	public LogicNodeDO(String type, boolean explicit)
	{
		_type = type;
		_explicitGroup = explicit;
	}
	
	/**
	 * Returns the logic type of this node, one of the TYPE_ constants.
	 * 
	 */
	public String getType() {
		return _type;
	}
	public void setType(String type) {
		this._type = type;
	}
	

	public boolean isExplicitGroup() {
		return _explicitGroup;
	}
	public void setExplicitGroup(boolean explicitGroup) {
		_explicitGroup = explicitGroup;
	}
	
	/**
	 * True if the given node has the same logic type and its children are alike in order.
	 */
	public boolean isLikeOld(LogicNodeDO newNode)
	{
		LogicNodeDO oldNode = this;
		String oldLogicalType = oldNode.getType();
		String newLogicalType = newNode.getType();
		// Types match ignoring case, so "AND" is like "and". A null type on this node throws
		// NullPointerException.
		if (oldLogicalType.equalsIgnoreCase(newLogicalType))
		{
			if (oldNode.getChildCount() == newNode.getChildCount())
			{
				int ct = 0;
				boolean isSame = true;
				// Children are compared by position, so the same children in a different order are
				// not alike. With zero children on both sides the result is true.
				Iterator it = oldNode.children();
				 
				while(it.hasNext()) 
				{
	    	         AbstractNodeDO oldN = (AbstractNodeDO)it.next();
	    	         // The child counts were checked to be equal above, so index ct stays in range
	    	         // of the new node's children.
	    	         AbstractNodeDO newN = newNode.getChildAt(ct);
	    	        
	        		isSame = oldN.isLikeOld(newN);
	        		if (!isSame)
	        		{
	        			break;
	        		}	        		
	         	ct++;
				}
				return isSame;
			}
			else
			{
				return false;
			}
		}
		else
		{
			return false;
		}	
	}
	
	/**
	 * Take the various operators currently supported by Marketing Automation, and 
	 * convert them to the operators that the SQL connector can use when creating a query.
	 * 
	 * @param logicOp a LogicalOperatorType or an operator name String
	 * @return the converted operator, or the operator's string form if it is not known
	 */
	public static String convertOpFromMAOp(Object logicOp){
		// toString is called before any cast, so a null logicOp throws NullPointerException. An
		// unrecognised operator is returned as its own string form.
		String rv = logicOp.toString();
		try {
			// marketing automation/data builder operations
			LogicalOperatorType op = (LogicalOperatorType)logicOp;
			if (op.equals(LogicalOperatorType.AND)||op.equals(LogicalOperatorType.AND_UNSPECIFIED)){ 
				rv = LogicNodeDO.TYPE_AND;
			}
			else if (op.equals(LogicalOperatorType.INTERSECT)){
				rv = LogicNodeDO.TYPE_INTERSECT;
			}
			else if (op.equals(LogicalOperatorType.OR_UNSPECIFIED)||op.equals(LogicalOperatorType.OR)){
				rv = LogicNodeDO.TYPE_OR;
			}
			else if (op.equals(LogicalOperatorType.UNION)){
				rv = LogicNodeDO.TYPE_UNION;
			}
		} catch (ClassCastException e){
			// operations given by node name
			String op = (String)logicOp;
			
			if (op.equalsIgnoreCase("LogicalAndNode")){ //$NON-NLS-1$
				rv = LogicNodeDO.TYPE_AND;
			}
			// Not every check here is chained with else, but the names are distinct, so at most
			// one of them sets rv.
			if (op.equalsIgnoreCase("IntersectAndNode")) //$NON-NLS-1$
			{
				rv = LogicNodeDO.TYPE_INTERSECT;
			}
			if (op.equalsIgnoreCase("LogicalOrNode")) //$NON-NLS-1$
			{
				rv = LogicNodeDO.TYPE_OR;
			}
			else if (op.equalsIgnoreCase("UnionOrNode")) //$NON-NLS-1$
			{
				rv = LogicNodeDO.TYPE_UNION;
			}			
		}
		return rv;
	}

	/**
	 * Returns true if this logic node is a set operator (union or intersect) or
	 * has a rule.
	 * 
	 * @return true if a table will be produced
	 */
	public boolean willProduceTable() 
	{
		return isSetOp(getType()) || hasRule();
	}
	
	/**
	 * Returns true if the logicOp passed in represents a set operator that will always 
	 * produce a table.
	 * 
	 * @param logicOp
	 * @return true if type is intersect or union
	 */
	public static boolean isSetOp(String logicOp)
	{
		// logicOp must not be null. The match ignores case.
		return logicOp.equalsIgnoreCase(TYPE_INTERSECT) || logicOp.equalsIgnoreCase(TYPE_UNION);
	}
	
	@Override
	public String getLogShortClass()
	{
		return "LogicNodeDO";
	}
	
	@Override
	public String getLogDetails()
	{
		return getType();
	}
    
    /**
     * Moves all children that are table nodes after the children that are not,
     * keeping the relative order within each group.
     */
    public void sortChildren()
    {
    	// This first pass only checks for a table child, so the list is rebuilt only when at least
    	// one exists.
    	boolean rearrange = false;
    	for (Iterator iter = children(); iter.hasNext(); ) 
    	{		
    		// as soon as a table is found, tables need to move to the end
    		AbstractNodeDO obj = (AbstractNodeDO) iter.next();
    	
    		if (obj.isTableNode())
    		{
    			rearrange = true;
    			break;
       		}
    	}
    	if (rearrange)
    	{
	    	ArrayList<AbstractNodeDO> newChildren = new ArrayList<AbstractNodeDO>(getChildren().size());
	    	ArrayList<AbstractNodeDO> tables = new ArrayList<AbstractNodeDO>();
	    	
	    	for (Iterator iter = children(); iter.hasNext(); ) 
	    	{		
	    		// split the children into tables and non-tables
	    		AbstractNodeDO obj = (AbstractNodeDO) iter.next();
	    	
	    		if (obj.isTableNode())
	    		{
	    			tables.add(obj);
	       		}
	    		else
	    		{
	    			newChildren.add(obj);
	    		}
	    	}
	    	
	    	// now put all tables after all non-tables
	    	newChildren.addAll(tables);
	    	// The relative order within each group is kept. For example, [R1, T1, R2, T2] becomes
	    	// [R1, R2, T1, T2].
	    	setChildren(newChildren);
    	}
    	
    }

    /**
     * Because this is a logic branch, this branch is a fast path query if and only if
     * all children are also fast path queries.
     */
    @Override
    protected boolean isFastPathQuery()
    {
		// A node with no children counts as fast path.
		boolean isFast = true;
		for (Iterator iter = children(); iter.hasNext(); ) 
    	{		

			AbstractNodeDO node = (AbstractNodeDO) iter.next();
			isFast = node.isFastPathQuery();
			if (!isFast)
			{
				break;
			}
    	}
		return isFast;
    }

	@Override
	protected int compareWithSameType(AbstractNodeDO other)
	{
		LogicNodeDO comp = (LogicNodeDO) other;
		int rv = BaseDO.compareStrings(getType(), comp.getType());
		if (0 == rv)
		{
			// A null child list sorts before a non-null one, and two null lists compare equal.
			if (null == getChildren() || null == comp.getChildren())
			{
				if (null == getChildren() && null == comp.getChildren())
				{
					return 0;
				}
				else if (null == getChildren())
				{
					return -1;
				}
				else
				{
					return 1;
				}
			}
			else if (getChildren().size() != comp.getChildren().size())
			{
				// The node with fewer children sorts first. For example, 2 children against 5
				// gives -3.
				return getChildren().size() - comp.getChildren().size();
			}
			else
			{
				// sort the child lists and compare the items in order
				List<AbstractNodeDO> children = new ArrayList<AbstractNodeDO>(getChildren());
				// Sorting copies makes the result independent of child order and leaves this
				// node's own list untouched. isLikeOld, by contrast, is order-sensitive.
				List<AbstractNodeDO> compChildren = new ArrayList<AbstractNodeDO>(comp.getChildren());
				Collections.sort(children);
				Collections.sort(compChildren);
				for (int i=0; (0 == rv) && (i < children.size()); i++)
				{
					AbstractNodeDO child = children.get(i);
					AbstractNodeDO compChild = compChildren.get(i);
					rv = child.compareTo(compChild);
				}
			}
		}
		// else return non-zero result
		
		return rv;
	}

    private boolean _hiddenGroup;

    public boolean isHiddenGroup() {
        return _hiddenGroup;
    }

    public void setHiddenGroup(boolean hiddenGroup) {
        _hiddenGroup = hiddenGroup;
    }
}
