/*
 * Base of a tree of query-condition nodes. Each node holds an ordered child list, a back-link to
 * its parent, a rule string that defaults to "Any" and an optional sorted set of source names.
 * Tree edits go through addNode and removeNode, which keep the child list and each child's parent
 * link in step, while clone copies a whole subtree and relinks the copies. Traversals recurse
 * depth first: executeOnNodes visits children before their parent and stops once the visitor
 * reports abort, and logTreeFrom writes one line per node with the depth rising by one per level.
 * Ordering and equality come from compareTo, which compares class, then rule, then the subclass's
 * compareWithSameType.
 */
package com.ralnoro.analytics.crm.sql.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.error.client.InfrastructureException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.util.client.UppercaseTreeMap;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public abstract class AbstractNodeDO extends BaseDO implements Comparable<AbstractNodeDO>{
	private static final long serialVersionUID = 1L;
	private List <AbstractNodeDO> _children = new ArrayList<AbstractNodeDO>();
	private AbstractNodeDO _parent;
	/**
	 * Default rule; hasRule and getLogRule treat "Any" in any letter case as having no rule.
	 */
	private String _rule = "Any";
	/**
	 * Stays null until the first addSource, so getSources and getSourceSetStr return null for a
	 * node that never had a source.
	 */
	private Set <String> _sources = null;
	/**
	 * Fields kept out of persistence: the parent back-link and the source set, appended to
	 * whatever the superclass list already holds.
	 */
	private static List<String> fieldsToNotPersist = Arrays.asList("parent","sources");
	@Override
	public List<String> getFieldsToNotPersist() {
		List <String> list = super.getFieldsToNotPersist();
		list.addAll(fieldsToNotPersist);
		return list;
	}

	public Object clone() throws CloneNotSupportedException {
		// The copy starts as a root with its parent cleared. Its children are replaced by
		// recursively cloned ones whose parent is the copy, and its sources go into a new TreeSet
		// so the copy and the original do not share one set.
		AbstractNodeDO cObj = (AbstractNodeDO) super.lightCopy();
		
		// break parent reference
		cObj._parent = null;
		
		// rebuild _children & restore parental loop as part of the process
		List <AbstractNodeDO> cloneChildren = new ArrayList<AbstractNodeDO>(_children.size());
		Iterator <AbstractNodeDO> iter = _children.iterator();
		while(iter.hasNext()){
			AbstractNodeDO oldChild = iter.next();
			// Each subclass clone runs through here, so the whole subtree is copied and every
			// grandchild ends up linked to a cloned child, not to an original one.
			AbstractNodeDO newChild = (AbstractNodeDO) oldChild.clone();
			newChild.setParent(cObj);
			cloneChildren.add(newChild);			
		}
		// Because the copy gets a new list, adding or removing its children leaves the original's
		// child list unchanged.
		cObj.setChildren(cloneChildren);
		
		// copy _sources
		if(_sources != null) cObj._sources = new TreeSet <String>(_sources);
		return cObj;
	}
	
	public boolean isLeafNode(){
		return _children.isEmpty();
	}
	
	public boolean isRootNode(){
		return _parent == null;
	}
	
	public boolean isFilterNode(){
		return this instanceof FilterNodeDO;
	}

	public boolean isLogicNode(){
		return this instanceof LogicNodeDO;
	}
	
	public boolean isTableNode(){
		return this instanceof SQLTableSetInterface;
	}
		
	public AbstractNodeDO getParent(){
		return _parent;
	}
	
	public Iterator <AbstractNodeDO> children(){
		return _children.iterator();	
	}
	
	public List<AbstractNodeDO> getChildren(){
		return _children;
	}
	
	public void setChildren(List <AbstractNodeDO> children){
		_children = children;
	}
	
	public int getChildCount(){
		return _children.size();
	}
	
	public AbstractNodeDO getChildAt (int index){
		return _children.get(index);
	}
	
	public void addNode (AbstractNodeDO child){
		// Appends at the end: the index equals the current size, so a node with three children
		// places the new one at index 3.
		addNode(_children.size(), child);
	}
	
	/**
	 * Add an Abstract node DO as its parent setting the parent to be the
	 *        current Abstract node DO
	 * @param index position in the 'list' of children to add this node
	 * @param child The child Abstract node DO that is being added.
	 */
	public void addNode (int index, AbstractNodeDO child){
		// List.add shifts later children right and throws IndexOutOfBoundsException for an index
		// above the size; the parent link is set only after the insert succeeds.
		_children.add (index, child);
		child.setParent(this);
	}

	public void setParent (AbstractNodeDO parent){
		_parent = parent;
	}
	
	public void removeNode (AbstractNodeDO child){
		// List.remove matches by equals, which here is compareTo-based, so the first child equal
		// in value to the argument is removed; the argument's parent link is cleared either way.
		_children.remove (child);
		child.setParent(null);
	}
	
	public void removeNode (int index){
		removeNode (getChildAt(index));
	}
	
	public void setRule(String rule){
		_rule = rule;
	}
	
	public String getRule(){
		return _rule;
	}
	
	public boolean hasRule(){
		return !"Any".equalsIgnoreCase(_rule);
	}
	
	public boolean isLikeOld(AbstractNodeDO newNode){
		AbstractNodeDO oldNode = this;

		boolean isSame = true;
	
		// Two logic nodes or two filter nodes delegate to the subclass comparison, and a logic
		// node paired with a filter node is unlike. Any other pairing keeps isSame true, so only
		// the rule check below decides it.
		if (oldNode.isLogicNode() & newNode.isLogicNode()){
			LogicNodeDO oldLogicalNode = (LogicNodeDO) this;
			isSame = oldLogicalNode.isLikeOld((LogicNodeDO) newNode);
		}
		else if (oldNode.isFilterNode() & newNode.isFilterNode()){
			FilterNodeDO oldFilterNode = (FilterNodeDO) this;
			try {
				isSame = oldFilterNode.isLikeOld((FilterNodeDO) newNode);
			} catch (InfrastructureException e) {
				e.printStackTrace();
				// A filter value of an unsupported type makes the subclass throw, and the two
				// nodes then count as unlike.
				return false;// can't handle it bail now
			}
		}
		else if (oldNode.isFilterNode() & newNode.isLogicNode()){
			isSame = false;
		}
		else if (oldNode.isLogicNode() & newNode.isFilterNode()){
		    isSame = false;	
		}

		// Rules are compared ignoring case, so "any" and "Any" match.
		if (!getRule().equalsIgnoreCase(newNode.getRule())){
		    isSame = false;	
		}

		return isSame;
				
	}
	
	
	protected boolean isFastPathQuery(){return false;}
	
	protected void setUploadTS(boolean isUploadTS){
		// The default just passes the flag down to every child; a subclass that overrides it can
		// act on its own node. generateUniqueUploadTableNames and setTableSubjectForQuery below
		// recurse the same way.
		Iterator iter = children();
		while(iter.hasNext()){
			((AbstractNodeDO)iter.next()).setUploadTS(isUploadTS);
		}
	}
	
	/*
	 * Execute code on all nodes from bottom up.
	 */
	public void executeOnNodes(SQLExprExecInterface execIf) throws ApplicationException{
		Iterator iter = children();
		// Post-order: every child subtree finishes before executeOn runs on this node. Once
		// isAbort turns true, no further child and not this node is visited.
		while(!execIf.isAbort() && iter.hasNext()){
			((AbstractNodeDO)iter.next()).executeOnNodes(execIf);
		}
		if (!execIf.isAbort()){
			execIf.executeOn(this);
		}
	}

	protected void generateUniqueUploadTableNames(UppercaseTreeMap mappedNames) throws ApplicationException{
		Iterator iter = children();
		while(iter.hasNext()){
			((AbstractNodeDO)iter.next()).generateUniqueUploadTableNames(mappedNames);
		}
	}
	
	public void setTableSubjectForQuery(String subjectID) throws ApplicationException {
		Iterator iter = children();
		while(iter.hasNext()){
			((AbstractNodeDO)iter.next()).setTableSubjectForQuery(subjectID);
		}
	}
	
	public String getLogRule(){
		// For a rule X this gives "(X)", which logTreeFrom places after the class name; "Any"
		// gives an empty string.
		return "Any".equalsIgnoreCase(getRule()) ? "" : "(" + getRule() + ")";
	}
	
	public String getLogShortClass(){
		return "AbstractNodeDO";
	}
	
	public String getLogDetails(){
		return null;
	}
	
	/**
	 *  Add the source to the list of sources
	 * @param source Source to add
	 */
	public void addSource(String source){
		// The set is created lazily as a TreeSet, so sources stay sorted and adding a duplicate
		// leaves the set unchanged.
		if(null == _sources) _sources = new TreeSet <String>();
		_sources.add(source);
	}
	
	/**
	 *  Add all of the sources to the list of sources
	 * @param sources a set of the Sources to add
	 */
	public void addAllSources(Set  sources){
		if (null != sources){
			Iterator iter = sources.iterator();
			while(iter.hasNext()){
				addSource((String)iter.next());				
			}
		}		
	}
	
	/**
	 *  Add a source to this node and all nodes below this one.
	 * @param source Source to add
	 */
	public void addSourceRecursive(String source){
		// Adds the source to this node first and then walks each subtree, so every descendant
		// receives the same source.
		addSource(source);
		Iterator iter = children();
		while (iter.hasNext()){
			((AbstractNodeDO)iter.next()).addSourceRecursive(source);
		}	
	}
	
	/**
	 *  Return the set of sources associated with this node.
	 * @return Set of sources.
	 */
	public Set getSources(){return _sources;}
	
	/**
	 *  Return the set of sources as a String.
	 * @return node's sources
	 */
	public String getSourceSetStr(){
		if(null != _sources){
			// TreeSet.toString gives the sorted names in brackets, such as [a, b].
			return _sources.toString();
		}
		return null;
	}
	
	public void logTreeFrom(SQLExpressionLogInterface optLogger){
		// The top node is logged at depth 1; each level below adds one.
		logTreeFrom (1, optLogger);
	}
	
	private void logTreeFrom(int depth, SQLExpressionLogInterface logger){
		// A FilterNodeDO with rule Any and sources {a} gets the header "FilterNodeDO::Sources[a]".
		// Its details are left out of the header because it logs them on the next line.
		StringBuffer log = new StringBuffer();
		log.append(getLogShortClass());
		log.append(":");
		log.append(getLogRule());
		String details = getLogDetails();
		if (null != details && !isLogDetailNextLine()){
			log.append(details);
			log.append(":");
		}
		String sourceList = getSourceSetStr();
		if (null != sourceList){
			log.append(":Sources");
			log.append(sourceList);
		}
		logger.logMessage(depth, log.toString());
		// Subclasses that return true from isLogDetailNextLine get their details on a separate
		// line one level deeper instead of inline.
		if (null != details && isLogDetailNextLine()){
			logger.logMessage(depth+1, details);
		}
		Iterator iter = getChildren().iterator();
		while (iter.hasNext()){
			((AbstractNodeDO)iter.next()).logTreeFrom (depth+1, logger);
		}
	}
	
    protected boolean isLogDetailNextLine(){
        return false;
    }
    public boolean tryNegateOperation() throws CodingException {
        // The default declines to negate; FilterNodeDO overrides this.
        return false;
    }
    
    /**
     * Default method, reports no problems.
     * @param nodeID
     * @param nodeName
     * @return null
     */
    public ProblemReport isSane(String nodeID, String nodeName) {
        return null;
    }
    
    // subclasses cast to the appropriate type & compare values
    protected abstract int compareWithSameType(AbstractNodeDO other);
    
    public int compareTo(AbstractNodeDO other){
        // A null argument sorts after any node, because this returns -1.
        if(null == other) return -1;
        if(this.getClass() == other.getClass()){
            int rv = BaseDO.compareStrings(this.getRule(), other.getRule()); 
            if (0 == rv) {
                rv = compareWithSameType(other);
            }
            return rv;
        } else {
            // Different subclasses are ordered by fully qualified class name, so nodes of
            // different types are never equal.
            return this.getClass().getName().compareTo(other.getClass().getName());
        }
    }
    public final boolean equals(Object obj){
        if (obj instanceof AbstractNodeDO){
            // Equality means compareTo returns 0: same class, same rule and equal subclass fields.
            // Objects that are not nodes are never equal.
            return 0 == this.compareTo((AbstractNodeDO)obj);
        }
        return false;
    }

    /**
     * Exposed through both isForcedTable and getForcedTable, which return this same field.
     */
    private boolean _forcedTable;

    public boolean isForcedTable() {
        return _forcedTable;
    }

    public void setForcedTable(boolean forcedTable) {
        _forcedTable = forcedTable;
    }

    public boolean getForcedTable() {
        return _forcedTable;
    }
}
