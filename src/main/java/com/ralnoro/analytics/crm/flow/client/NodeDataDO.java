package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.security.client.SID;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Base class for per-node data. Subclasses override getAuxdataioTransient and may extend the
 * persistence and concise-field lists.
 */
public abstract class NodeDataDO extends BaseDO {

    private static final long serialVersionUID = 4L;

    private String _nodeId;
    private String _nodeName = null;
    private String _nodeDescription = null;
    private Date _lastRunOn;
    private long _totalCount = 0;
    private String _subjectID  = "sAsSubjectNotDefined";
    private Date _dateModified;
    private ProblemReport _warningErrorMessage = null;
    private String _nodeCode = null;
    private List _nodeTags = new ArrayList();
    private int _x = -1;
    private int _y = -1;
    private int _nodeState = 0;
    private List _splitters = new ArrayList();
    private boolean _excludeFlag = false;
    private List<SortByDO> _sortByList = new ArrayList<SortByDO>();
    private MemberTableDO _memberTableDO = null;

    /**
     * These names must match property names. Warning messages and the valid input and output
     * subjects are kept out of persistence.
     */
    private static List<String> fieldsToNotPersist =
    										Arrays.asList("warningErrorMessage", "validInputSubject", "validOutputSubject");

    /**
     * Returns a <code>List</code> of field names. These fields should not be persisted online
     * @return
     */
    @Override
    public List<String> getFieldsToNotPersist() {
        List<String> list = super.getFieldsToNotPersist();
        list.addAll(fieldsToNotPersist);
        return list;
    }

    /**
     * Fields copied into the concise form of this object in addition to those listed by the
     * superclass.
     */
    private static List<String> fieldsInConciseDO =
    										Arrays.asList("nodeDescription","lastRunOn",
    												"totalCount","subjectID","dateModified","nodeCode","nodeState");

    /**
     * Returns a <code>List</code> of field names. These fields should be populated in the concise DO too
     * @return
     */
    @Override
    public List<String> getFieldsInConciseDO() {
    	List<String> list = super.getFieldsInConciseDO();
    	list.addAll(fieldsInConciseDO);
    	return list;
    }

    private List<String> _inputNodes;
    private List<String> _outputNodes;
    /**
     * The undefined marker here means any input subject is accepted; see isValidInputSubject.
     */
    private String _validInputSubject = "sAsSubjectNotDefined";
    /**
     * With this default, an output subject is valid whenever it would pass the input check; see
     * isValidOutputSubject.
     */
    private String _validOutputSubject = "SASSubjectMatchesInput";
    private String _label = "";
    private String _iconPath = "";
    private String _excludeIconPath = "";
    private int _nodeType;

    public NodeDataDO(String nodeId) {
        _nodeId = nodeId;
    }

    public NodeDataDO() {
    }

    /**
     * The objects of this node whose variables the reports and the reference collectors read, each
     * told by its type: the node itself.
     */
    public List<BaseDO> getVariableAssignments() {
        List<BaseDO> assignments = new ArrayList<BaseDO>();
        assignments.add(this);
        return assignments;
    }

    public String getNodeId() {
        return _nodeId;
    }

    public void setNodeId(String nodeId) {
        if (isValueChanged(nodeId, _nodeId)) {
            _nodeId = nodeId;
        }
    }

    public String getNodeName() {
        return _nodeName;
    }

    public void setNodeName(String name) {
    	// The publish check runs before the change check, so it sees every call, including ones
    	// that leave the name unchanged.
    	checkFieldPublish("change publish state", _nodeName, name);
        if (isValueChanged(name, _nodeName)) {
            _nodeName = name;
        }
    }

    public Date getLastRunOn() {
        return _lastRunOn;
    }

    public void setLastRunOn(Date d) {
        if (isValueChanged(d, _lastRunOn)) {
            _lastRunOn = d;
        }
    }

    public long getTotalCount() {
        return _totalCount;
    }

    public void setTotalCount(long count) {
        if (isValueChanged(count, _totalCount)) {
            _totalCount = count;
        }
    }

    /**
     * Sets the totalCount property
     * @param count
     */
    public void setTotalCount(Long count) {
        if (isValueChanged(count.longValue(), _totalCount)) {
            _totalCount = count.longValue();
        }
    }

    /**
     * Clone the object
     *
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        NodeDataDO obj = (NodeDataDO)super.clone();
        // Gives the clone its own Date with the same time, so the clone need not
        // share the original's mutable Date.
        if (_lastRunOn != null)
            obj._lastRunOn = new Date(_lastRunOn.getTime());
        return obj;
    }

    /**
     * Getter for default output SASSubject
     * @return
     */
    public String getSubjectID() {
        return _subjectID;
    }

    /**
     * Setter for default Output SASSubject
     * @param newSubject
     */
    public void setSubjectID(String newSubject) {
        // The massaged form is what gets compared and stored.
        newSubject = massageSubject(newSubject);
        if (isValueChanged(newSubject, _subjectID)) {
            _subjectID = newSubject;
        }
    }

    /**
     * Getter for property dateModified
     * @return
     */
    public Date getDateModified() {
        return _dateModified;
    }

    /**
     * Setter for property dateModified
     * @param d
     */
    public void setDateModified(Date d) {
        if (isValueChanged(d, _dateModified)) {
            _dateModified = d;
        }
    }

    /**
     * False if any difference observed with the refresh copy
     * @param refreshNodeDataDO
     * @return
     */
    public boolean isLikeOldNodeDataDO(NodeDataDO refreshNodeDataDO) {
        // A missing refresh copy counts as different. Only the sort lists are compared.
        if (refreshNodeDataDO == null) {
            return false;
        }

        // check sort list
        List mySortList = getSortByList();
        // Compared in order, on variable id and sort order only.
        List theirSortList = refreshNodeDataDO.getSortByList();
        return isLikeOldSortByList(mySortList, theirSortList);
    }

    /**
     * Setter for property warningErrorMessage
     * @param pr
     */
    public void setWarningErrorMessage(ProblemReport pr) {
		_warningErrorMessage = pr;
	}

    /**
     * Getter for property warningErrorMessage
     * @return
     */
    public ProblemReport getWarningErrorMessage() {
		return _warningErrorMessage;
	}

    /**
     * Getter for x position of the node on Editor Pane
     * @return
     */
    public int getX() {
        return _x;
    }

    /**
     * Setter for x position on Editor Pane
     * @param x
     */
    public void setX(int x) {
		if (isValueChanged(x, _x)) {
			_x = x;
		}
	}

    /**
     * Sets the x property
     * @param x
     */
    public void setX(Integer x) {
        if (isValueChanged(x.intValue(), _x)) {
            _x = x.intValue();
        }
    }

    /**
     * Getter for y position on the Editor Pane
     * @return
     */
    public int getY() {
		return _y;
	}

    /**
     * Setter for y position on the Editor Pane
     * @param y
     */
    public void setY(int y) {
		if (isValueChanged(y, _y)) {
			_y = y;
		}
	}

    /**
     * Sets the y property
     * @param y
     */
    public void setY(Integer y) {
        if (isValueChanged(y.intValue(), _y)) {
            _y = y.intValue();
        }
    }

    /**
     * Getter for node state
     * @return
     */
    public int getNodeState() {
		return _nodeState;
	}

    /**
     * Setter for node state
     * @param state
     */
    public void setNodeState(int state) {
        if (isValueChanged(state, _nodeState)) {
            _nodeState = state;
        }
    }

    /**
     * Sets the nodeState property
     * @param state
     */
    public void setNodeState(Integer state) {
        if (isValueChanged(state.intValue(), _nodeState)) {
            _nodeState = state.intValue();
        }
    }

    /**
     * Getter for property nodeTags
     * @return
     */
    public List getNodeTags() {
        return _nodeTags;
    }

    /**
     * Setter for property nodeTags
     * @param nodeTags
     */
    public void setNodeTags(List nodeTags) {
        if (isValueChanged(nodeTags, _nodeTags)) {
            _nodeTags = nodeTags;
        }
    }

    /**
     * Setter for property splitters
     * @param splitters
     */
    public void setSplitters(List splitters) {
        if (isValueChanged(splitters, _splitters)) {
            _splitters = splitters;
        }
    }


    /**
     * Remove a splitter
     * @param nodeID
     */
    public void removeSplitter(String nodeID) {
    	// A null id is ignored. Only the first matching entry is removed, and only an actual
    	// removal marks the object for persistence.
    	if(nodeID == null) {
    		return;
    	}
    	if(!_splitters.isEmpty()) {
	        for(Iterator i = _splitters.iterator(); i.hasNext();) {
	            if (nodeID.equals((String)i.next())) {
	                i.remove();
	                setNeedToPersist(true);
	                break;
	            }
	        }
    	}
    }

    /**
     * Determine if the node is a split control node
     * @return
     */
    public boolean isSplitControlNode() {
    	// A node counts as split control exactly when its splitter list is non-empty.
    	return !_splitters.isEmpty();
    }

    /**
     * Getter of property splitters
     * @return
     */
    public List getSplitters() {
        return _splitters;
    }

    /**
     * Add a splitter in splitters list; only applies when the list is not empty
     * @param nodeID
     */
    public void addSplitter(String nodeID) {

    	// A null id is ignored.
    	if(nodeID == null) {
    		return;
    	}
        boolean found = false;
    	// Adds only to a list that already has entries. For example, "B" added to ["A"] gives
    	// ["A","B"], but added to [] leaves it empty, so this never turns a node into a split
    	// control node.
    	if(!_splitters.isEmpty()) {
	        for(Iterator i = _splitters.iterator(); i.hasNext();) {
	            if (nodeID.equals((String)i.next())) {
	                found = true;
	                break;
	            }
	        }
	        // Duplicates are skipped. Only an actual addition marks the object for persistence.
	        if (!found) {
	            _splitters.add(nodeID);
                setNeedToPersist(true);
	        }
    	}
    }

    /**
     * Getter for property excludeFlag
     * @return
     */
    public boolean getExcludeFlag() {
    	return _excludeFlag;
    }

    /**
     * Setter for property excludeFlag
     * @param flag
     */
    public void setExcludeFlag(Boolean flag) {
        // A null Boolean throws NullPointerException.
        if (isValueChanged(flag.booleanValue(), _excludeFlag)) {
        	_excludeFlag = flag;
        }
    }


    /**
     * Setter for property excludeFlag
     * @param flag
     */
    public void setExcludeFlag(boolean flag) {
        if (isValueChanged(flag, _excludeFlag)) {
        	_excludeFlag = flag;
        }
    }

    /**
     * Getter for property sortByList of type List of <code>SortByDO</code>
     * @return
     */
    public List<SortByDO> getSortByList() {
    	return _sortByList;
    }

    /**
     * Setter for property sortByList
     * @param sortByList
     */
    public void setSortByList(List<SortByDO> sortByList) {
    	if (isValueChanged(sortByList, _sortByList)) {
    		_sortByList = sortByList;
    	}
    }

	/**
	 * Getter for property nodeDescription
	 * @return
	 */
	public String getNodeDescription() {
		return _nodeDescription;
	}

	/**
	 * setter for property nodeDescription
	 * @param nodeDescription
	 */
	public void setNodeDescription(String nodeDescription) {
		// Assigns without a change check, so the publish check and the assignment happen on every
		// call.
		checkFieldPublish("change publish state", _nodeDescription, nodeDescription);
		_nodeDescription = nodeDescription;
	}

	/**
	 * Getter for property nodeCode
	 * @return
	 */
	public String getNodeCode() {
		return _nodeCode;
	}

	/**
	 * Setter for property nodeCode
	 * @param nodeCode
	 */
	public void setNodeCode(String nodeCode) {

		// The publish checks run only on a real change and before the assignment, so they still
		// see the old code.
		if (isValueChanged(nodeCode, _nodeCode)) {
			checkFieldPublish("change publish state", _nodeCode, nodeCode);
			checkForPublishableCodeChange(nodeCode, _nodeCode);
			_nodeCode = nodeCode;
		}
	}

  /**
   * Override this to return the list of AuxDataIo contained in the Node Definition
   * associated with this Node.
   *
   * @return The transient AuxDataIo list for this node; empty by default.
   */
  public List getAuxdataioTransient() {
    // A new empty list on each call. Adding to it has no effect on the node.
    List auxdataioList = new ArrayList();
    return auxdataioList;
  }

	/**
	 * Getter for property memberTableDO
	 * @return
	 */
	public MemberTableDO getMemberTableDO() {
		return _memberTableDO;
	}

	/**
	 * Setter for property memberTableDO
	 * @param memberTableDO
	 */
	public void setMemberTableDO(MemberTableDO memberTableDO) {
		_memberTableDO = memberTableDO;
	}

	/**
	 * Getter for property memberTable
	 * @return
	 */
	public String getMemberTable() {
		// Null when no member table is set.
		if (getMemberTableDO()==null){ return null; }
		return getMemberTableDO().getTableName();
	}

	/**
	 * Getter of property inputNodes
	 * @return
	 */
	public List<String> getInputNodes() {
		return _inputNodes;
	}

	/**
	 * Getter of property outputNodes
	 * @return
	 */
	public List getOutputNodes() {
		return _outputNodes;
	}

	/**
	 * Setter for property inputNodes
	 * @param inputNodes
	 */
	public void setInputNodes(List inputNodes) {
		_inputNodes = inputNodes;
	}

	/**
	 * Setter for property outputNodes
	 * @param outputNodes
	 */
	public void setOutputNodes(List outputNodes) {
		_outputNodes = outputNodes;
	}

	/**
     * Is <code>sortList1</code> same as <code>sortList2</code>
     * @param sortList1
     * @param sortList2
     * @return boolean
     */
    public boolean isLikeOldSortByList(List sortList1, List sortList2) {
    	// Both null means alike. Exactly one null means different.
    	if (sortList1 == null && sortList2 == null) {
    		return true;
    	} else if (sortList1 != null && sortList2 != null) {
    		// Lists must match position by position. For example, [a,b] and [b,a] differ even
    		// though they hold the same entries.
    		if (sortList1.size() != sortList2.size()) {
    			return false;
    		}
    		Iterator i = sortList1.iterator();
    		Iterator j = sortList2.iterator();
    		while (i.hasNext()) {
    			// Each element is cast to SortByDO, so a list holding anything else throws
    			// ClassCastException.
    			SortByDO myDO = (SortByDO)i.next();
    			SortByDO theirDO = (SortByDO) j.next();
    			VarRefDO myVrdo = myDO.getVarRef();
    			VarRefDO theirVrdo = theirDO.getVarRef();
    			// Entries differ if only one side has a variable reference.
    			if (myVrdo == null && theirVrdo != null || myVrdo != null && theirVrdo == null) {
    				return false;
    			}
    			if (myVrdo != null) {
        			String myVarID = myVrdo.getVarInfoId();
        			String theirVarID = theirVrdo.getVarInfoId();
        			// Entries differ if only one side has a variable id, or if the ids are
        			// unequal.
        			if (myVarID == null && theirVarID != null || myVarID != null && theirVarID == null) {
        				return false;
        			}
        			if (myVarID != null && !myVarID.equals(theirVarID)) {
        				return false;
        			}
    			}
    			String myOrder = myDO.getSortOrder();
    			String theirOrder = theirDO.getSortOrder();
    			// The sort order follows the same rule: one null differs, two nulls match,
    			// otherwise the strings must be equal.
    			if (myOrder == null && theirOrder != null || myOrder != null && theirOrder == null) {
    				return false;
    			}
    			if (myOrder != null) {
    				if (!myOrder.equals(theirOrder)) {
     					return false;
    				}
    			}
    		}
     		return true;
    	} else {
    		return false;
    	}
	}
    /**
     * Returns the exclude icon path of CM Custom Node Definition
     * @return String path
     */
	public String getExcludeIconPath() {
		return _excludeIconPath;
	}

	/**
	 * Set the exclude icon path of CM Node definition
	 * @param path
	 */
	public void setExcludeIconPath(String path) {
		_excludeIconPath = path;
	}

	/**
	 * Returns the icon path of CM Custom Node Definition
	 * @return String path
	 */
	public String getIconPath() {
		return _iconPath;
	}

	/**
	 * Setter for Icon Path
	 */
	public void setIconPath(String path) {
		_iconPath = path;
	}

	/**
	 * Returns the label of the node
	 * @return
	 */
	public String getLabel() {
		return _label;
	}

	/**
	 * Sets the node label
	 * @param label
	 */
	public void setLabel(String label) {
		_label = label;
	}

	public int getNodeType() {
		return _nodeType;
	}

	/**
	 * Sets the node type
	 * @param nodeType
	 */
	public void setNodeType(int nodeType) {
        if (isValueChanged(nodeType, _nodeType)) {
            _nodeType = nodeType;
        }
	}

	/**
	 * Set the valid input SASSubject for this node
	 * @param subjectId
	 */
	public void setValidInputSubject(String subjectId) {
		_validInputSubject  = massageSubject(subjectId);
	}

	/**
	 * Get the valid input SASSubject for this node
	 * @return
	 */
	public String getValidInputSubject() {
		return _validInputSubject;
	}

	/**
	 * Set the valid output SASSubject for this node
	 * @param subjectId
	 */
	public void setValidOutputSubject(String subjectId) {
		_validOutputSubject  = massageSubject(subjectId);
	}

	/**
	 * Get the valid output SASSubject for this node
	 * @return
	 */
	public String getValidOutputSubject() {
		return _validOutputSubject;
	}

    public boolean isValidInputSubject(String subjectId ) {
    	subjectId  = massageSubject(subjectId);
    	// The undefined marker accepts every subject. Any other value must equal the massaged
    	// argument exactly.
    	return "sAsSubjectNotDefined".equals(_validInputSubject) || _validInputSubject.equals(subjectId);
    }

	public boolean isValidOutputSubject(String subjectId) {
    	subjectId  = massageSubject(subjectId);
		// Valid if the output is unrestricted, if it follows the input rule and the subject passes
		// it, or if it matches the output subject exactly.
		return "sAsSubjectNotDefined".equals(_validOutputSubject) ||
			"SASSubjectMatchesInput".equals(_validOutputSubject) && isValidInputSubject(subjectId) ||
			_validOutputSubject.equals(subjectId);
	}

    /**
     * Appends at most one entry. destList must be non-null whenever a member table is set.
     */
    public void populateListOfMemberTables(List<MemberTableDO> destList) {
    	if (null != _memberTableDO) {
    		destList.add( _memberTableDO );
    	}
    }

	public List<String> getReferencedVarInfoIDs() throws ApplicationException {
		List<VarRefDO> refs = getReferencedVarRefDO();
		// Null, not an empty list, when there are no references. References without a variable id
		// are skipped, so the result can be empty but not null.
		List<String> rv = (null == refs) ? null : new ArrayList<String>(refs.size());
		if (null != refs) {
			for (VarRefDO ref : refs) {
				if (null != ref.getVarInfoId()) {
					rv.add(ref.getVarInfoId());
				}
			}
		}
		return rv;
	}

	public List<VarRefDO> getReferencedVarRefDO() throws ApplicationException {
		// Stays null when the sort list is null or empty, or when no entry has a variable
		// reference. The list is created only on the first reference found.
		List<VarRefDO> rv = null;
        List<SortByDO> sbl = getSortByList();
        if (null != sbl && !sbl.isEmpty()) {
            for (SortByDO sdo : getSortByList()) {
                if (null != sdo && null != sdo.getVarRef()) {
                	if (null == rv) {
                		rv = new ArrayList<VarRefDO>( sbl.size()+1 );
                	}
                    rv.add(sdo.getVarRef());
                }
            }
        }
        return rv;
	}

	public CINodeID getCINodeID() {
		// No node id means no CINodeID. Callers must handle null.
		if(getNodeId() == null) {
			return null;
		}
		return new CINodeID(getNodeId());
	}

    // members the session cycle's callers read and write
    private long _droppedCount;
    private String _iconHtmlPath;
    private boolean _refreshNodeDataDO;

    public long getDroppedCount()
    {
        return _droppedCount;
    }

    public void setDroppedCount(long value)
    {
        _droppedCount = value;
    }

    public String getIconHtmlPath()
    {
        return _iconHtmlPath;
    }

    public void setIconHtmlPath(String value)
    {
        _iconHtmlPath = value;
    }

    public boolean isRefreshNodeDataDO()
    {
        return _refreshNodeDataDO;
    }

    public void setRefreshNodeDataDO(boolean value)
    {
        _refreshNodeDataDO = value;
    }

    /** The random key that an inbound node draws for itself; 0 until one is drawn. */
    private int _controlKey;

    public int getControlKey() {
        return _controlKey;
    }

    public void setControlKey(int controlKey) {
        _controlKey = controlKey;
    }

    /**
     * The node data as the client sees it: the fields that every node has (see updateNodeDataVO).
     * The node types with data of their own build their own VO and fill these fields through
     * updateNodeDataVO.
     */
    public NodeDataVO toNodeDataVO(SID sid, String rootDataFolder) throws ApplicationException {
        NodeDataVO vo = new NodeDataVO();
        updateNodeDataVO(vo);
        return vo;
    }

    /** Fills the VO's fields that every node has: id, name, description, type, state and subjects. */
    public void updateNodeDataVO(NodeDataVO vo) {
        vo.id = getNodeId();
        vo.nodeName = getNodeName();
        vo.nodeDescription = getNodeDescription();
        vo.nodeType = getNodeType();
        vo.nodeState = getNodeState();
        vo.subjectID = getSubjectID();
        vo.validInputSubject = getValidInputSubject();
        vo.validOutputSubject = getValidOutputSubject();
    }

    /** Takes what the client edits of every node from the VO: the name and the description. */
    public void updateDataDO(NodeDataVO vo, SID sid) throws ApplicationException {
        if (vo != null) {
            setNodeName(vo.nodeName);
            setNodeDescription(vo.nodeDescription);
        }
    }
}
