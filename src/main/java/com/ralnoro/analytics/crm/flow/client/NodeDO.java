package com.ralnoro.analytics.crm.flow.client;

import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.client.CINodeID;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Node data object. Setters that go through isValueChanged assign only when it reports a change.
 * The exclude, label, icon path, hidden, dirty, run-requested and attribute setters assign
 * directly.
 */
public class NodeDO extends BaseDO {
    private static final long serialVersionUID = 5L;

    private String _id;
    private int _nodeType = 0;
    private String _nodeName = "";
    /**
     * Starts empty rather than null. setNodeTags stores the list it is given, not a copy.
     */
    private List _nodeTags = new ArrayList();
    /**
     * -1 until a count is set, as for the exclude count and the x and y coordinates.
     */
    private long _count = -1;
    private int _x = -1;
    private int _y = -1;
    private int _nodeState = 0;
    private long _excludeCount = -1;
    private boolean _exclude = false;

    /**
     * Held in session only. getFieldsToNotPersist excludes it from persistence under the name
     * "nodeAttributes".
     */
    private List _nodeAttributes = new ArrayList();
    private String _subjectID = "sAsSubjectNotDefined";
    private boolean _hiddenNode = false;
    private boolean _dirty;
    private boolean _runRequested;
    private boolean _generatedNode = false;         // Generated node fields start
    private boolean _acceptsUserOutputLinks = true; // Generated node fields ends
    private String _label = "";
    private String _iconPath = "";
    private String _excludeIconPath = "";
    private ProblemReport _warningMessages = null;
    private boolean _hiddenModificationFlag = false;

    /**
     * Entries must match property names exactly. A renamed property drops out of this exclusion
     * without any error.
     */
    private static List<String> fieldsToNotPersist = Arrays.asList("nodeAttributes");

    /**
     * Null until setOutputNodes is called, unlike the tag and attribute lists, which start empty.
     */
    private List _outputNodes;

    /**
     * Returns a <code>List</code> of field names. These fields should not be persisted online
     * @return
     */
    @Override
    public List<String> getFieldsToNotPersist() {
        // Appends this class's exclusions to whatever list the superclass returns, so superclass
        // exclusions still apply.
        List<String> list = super.getFieldsToNotPersist();
        list.addAll(fieldsToNotPersist);
        return list;
    }

    /** Constructor that accepts and id for the node
     *  @param id - String node id
     */
    public NodeDO(String id) {
        _id = id;
        // Nodes built with an id start in state 2. The default constructor leaves the state at 0.
        setNodeState(2);
    }

    /**
     * Default constructor
     */
    public NodeDO() {
    }

    /** Sets the node id associated with this node.
     * This method is package-private since the id
     * is constructed for nodes via the constructor
     * @param id - String node id
     */
    void setNodeID(String id) {
        if (isValueChanged(id, _id)) {
            _id = id;
        }
    }

    /** Returns the id of the node object.
     * @return String, node ID
     */
    public String getId() {
        return _id;
    }

    /** Sets the id of the node object
     * @param id - java.lang.String identifier
     */
    public void setId(String id) {
        if (isValueChanged(id, _id)) {
            _id = id;
        }
    }

    /** Returns the type of the node
     *  @return int nodeType
     */
    public int getNodeType() {
        return _nodeType;
    }

    /** Sets the node type
     * @param nodeType
     */
    public void setNodeType(int nodeType) {
        if (isValueChanged(nodeType, _nodeType)) {
            _nodeType = nodeType;
        }
    }

    /**
     * Sets the nodeType property
     * @param nodeType
     */
    public void setNodeType(Integer nodeType) {
        // Unboxing a null Integer throws NullPointerException. The same holds for the other boxed
        // overloads except setDirty(Boolean).
        if (isValueChanged(nodeType.intValue(), _nodeType)) {
            _nodeType = nodeType.intValue();
        }
    }

    /** Returns the node name
     * @return String
     */
    public String getNodeName() {
        return _nodeName;
    }

    /** Sets the node name
     * @param nodeName
     */
    public void setNodeName(String nodeName) {
        if (isValueChanged(nodeName, _nodeName)) {
            _nodeName = nodeName;
        }
    }

    /** Returns the list of tags associated with this node
     * @return List
     */
    public List getNodeTags() {
        return _nodeTags;
    }

    /**
     * Assigns the caller's list itself, so later changes the caller makes to that list show up
     * here.
     */
    public void setNodeTags(List nodeTags) {
        if (isValueChanged(nodeTags, _nodeTags)) {
            _nodeTags = nodeTags;
        }
    }

    /** Returns a list of node attributes.
     * @return List
     */
    public List getNodeAttributes() {
        return _nodeAttributes;
    }

    public void setNodeAttributes(List nodeAttrs) {
        _nodeAttributes = nodeAttrs;
    }

    /** Returns the count variable.
     * @return long
     */
    public long getCount() {
        return _count;
    }

    /** Setter method for count. Sets the count field to the value
     *  specified
     * @param count - long count
     */
    public void setCount(long count) {
        if (isValueChanged(count, _count)) {
            _count = count;
        }
    }

    /**
     * Sets the count property
     * @param count
     */
    public void setCount(Long count) {
        if (isValueChanged(count.longValue(), _count)) {
            _count = count.longValue();
        }
    }

    /** Returns the x coordinate for the EGVs X position
     *  in the editor pane
     */
    public int getX() {
        return _x;
    }

    /** Sets the x coordinate for this nodes X position
     *  in the editor pane
     *  @param x - int x coord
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

    /** Gets the value of the Y coordinate in the EGV
     * @return int y coord.
     */
    public int getY() {
        return _y;
    }

    /** Setter for the Y coordinate
     * @param y - int y coord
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

    /** Gets the internal node state
     * @return
     */
    public int getNodeState() {
        return _nodeState;
    }

    /** Sets the nodeState to the value specified
     * @param state - int state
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

    /** Sets exclude count
     * @param count - java.lang.Long
     */
    public void setExcludeCount(Long count) {
        // Assigns without the change check, unlike setCount, and throws NullPointerException on a
        // null Long.
        _excludeCount = count.longValue();
    }

    /** Sets exclude count
     * @param count - long
     */
    public void setExcludeCount(long count) {
        _excludeCount = count;
    }

    /** Sets exclude flag
     * @param exclude - java.lang.Boolean
     */
    public void setExclude(Boolean exclude) {
        _exclude = exclude.booleanValue();
    }

    /** Sets exclude flag
     * @param exclude - boolean
     */
    public void setExclude(boolean exclude) {
        _exclude = exclude;
    }

    /** Returns the exclude flag
     * @return boolean
     */
    public boolean isExclude() {
        return _exclude;
    }

    /** Returns the number of rows in the exclude table
     * @return long
     */
    public long getExcludeCount() {
        return _excludeCount;
    }

    /** Returns the ID of the subject associated with this node
     * @return String
     */
    public String getSubjectID() {
        return _subjectID;
    }

    /** Sets the ID of the subject associated with this node,
     *  upper-cased unless it is null or undefined
     * @param newSubject
     */
    public void setSubjectID(String newSubject) {
        // Upper-cases any real subject id, e.g. "customer" is stored as "CUSTOMER". Null and the
        // undefined marker are stored exactly as given, so the marker keeps its mixed case.
        if (null != newSubject && !"sAsSubjectNotDefined".equals(newSubject)) {
            newSubject = newSubject.toUpperCase();
        } // else newSubject is null or UNDEFINED, so do nothing
        // The comparison uses the upper-cased form, so "customer" after "CUSTOMER" counts as no
        // change.
        if (isValueChanged(newSubject, _subjectID)) {
            _subjectID = newSubject;
        }
    }

    public List getOutputNodes() {
        return _outputNodes;
    }

    public void setOutputNodes(List outputNodes) {
        _outputNodes = outputNodes;
    }

    /** Returns boolean
     *  True if this is a hidden DatP node
     */
    public boolean isHiddenNode() {
        return _hiddenNode;
    }

    /** Sets whether this is a hidden DatP node
     */
    public void setHiddenNode(boolean hiddenNode) {
        _hiddenNode = hiddenNode;
    }

    /** getter for run requested flag
     */
    public boolean getRunRequested() {
        return _runRequested;
    }

    /** Setter for run requested flag
     */
    public void setRunRequested(boolean runRequested) {
        _runRequested = runRequested;
    }

    /** Getter for dirty flag
     * @return _dirty boolean
     */
    public boolean getDirty() {
        return _dirty;
    }

    /** setter for dirty flag
     * @param dirty
     */
    public void setDirty(boolean dirty) {
        _dirty = dirty;
    }

    /**
     * Sets the dirty property
     * @param dirty
     */
    public void setDirty(Boolean dirty) {
        // A null Boolean clears the flag here instead of throwing.
        _dirty = dirty == null ? false : dirty.booleanValue();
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

	/**
	 * Setter for the generated node flag on the CM node
	 * @param isGeneratedNode
	 */
	public void setGeneratedNode(boolean isGeneratedNode) {
		_generatedNode = isGeneratedNode;
	}

	/**
	 * Returns true if this is a generated CM node
	 * @return boolean
	 */
	public boolean isGeneratedNode() {
		return _generatedNode;
	}

	/**
	 * Sets the acceptsUserOutputLink property - applies to Generated Nodes only
	 * @param test
	 */
	public void setAcceptsUserOutputLinks(boolean test) {
		_acceptsUserOutputLinks = test;
	}

	/**
	 * Indicates if this is a CM node containing outputLink Target Nodes.
	 * @return
	 */
	public boolean isAcceptsUserOutputLinks() {
		return _acceptsUserOutputLinks;
	}

    /**
     * Clone the node in session
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Copies no fields itself. Any list fields are shared with the original unless super.clone
        // copies them.
        NodeDO clone = (NodeDO)super.clone();
        return clone;
    }

	public CINodeID getCINodeID() {
		// No id means no CINodeID. Callers must handle null.
		if(getId() == null) {
			return null;
		}
		return new CINodeID(getId());
	}
	/**
	 * Getter for property warningMessages
	 * @return
	 */
	public ProblemReport getWarningMessages() {
		return _warningMessages;
	}
	/**
	 * Setter for property warningMessages
	 * @param warningMessages
	 */
	public void setWarningMessages(ProblemReport warningMessages) {
		this._warningMessages = warningMessages;
	}

	/**
	 * Convenience method for appending warning messages to node in session
	 * @param warningMessages
	 * @throws ApplicationException
	 */
	public void appendWarningMessages(ProblemReport warningMessages) throws ApplicationException {
		// A null report is ignored. Otherwise the new problems are merged with any existing ones,
		// which may be null, and the result replaces the stored report.
		if(warningMessages == null) {
			return;
		}
		setWarningMessages(ProblemReport.addAll(warningMessages, getWarningMessages()));
	}

	/**
	 * Convenience method for appending a single warning message to a node in session
	 * @param maProblem
	 */
	public void addWarningMessage(MAProblem maProblem) {
		// A null problem is ignored. Otherwise it is added to the current report, which may still
		// be null.
		if(maProblem == null) {
			return;
		}
		setWarningMessages(ProblemReport.addProblem(maProblem, getWarningMessages()));
	}

	/**
	 * Getter for hidden modification flag
	 * @return
	 */
	public boolean isHiddenModificationFlag() {
		return _hiddenModificationFlag;
	}
	/**
	 * Setter for hidden modification flag
	 * @param hiddenModificationFlag
	 */
	public void setHiddenModificationFlag(boolean hiddenModificationFlag) {
		this._hiddenModificationFlag = hiddenModificationFlag;
	}

    // members the session cycle's callers read and write
    private long _droppedCount;
    private long _liveCount;
    private long _liveDroppedCount;
    private long _liveSinceLastClearCount;
    private long _liveSinceLastClearDroppedCount;
    private long _remoteCount;
    private long _remoteDroppedCount;
    private int _nodeSubType;
    private String _iconHtmlPath;
    private String _remainderOutputCellID;

    public long getDroppedCount()
    {
        return _droppedCount;
    }

    public void setDroppedCount(long value)
    {
        _droppedCount = value;
    }

    public long getLiveCount()
    {
        return _liveCount;
    }

    public void setLiveCount(long value)
    {
        _liveCount = value;
    }

    public long getLiveDroppedCount()
    {
        return _liveDroppedCount;
    }

    public void setLiveDroppedCount(long value)
    {
        _liveDroppedCount = value;
    }

    public long getLiveSinceLastClearCount()
    {
        return _liveSinceLastClearCount;
    }

    public void setLiveSinceLastClearCount(long value)
    {
        _liveSinceLastClearCount = value;
    }

    public long getLiveSinceLastClearDroppedCount()
    {
        return _liveSinceLastClearDroppedCount;
    }

    public void setLiveSinceLastClearDroppedCount(long value)
    {
        _liveSinceLastClearDroppedCount = value;
    }

    public long getRemoteCount()
    {
        return _remoteCount;
    }

    public void setRemoteCount(long value)
    {
        _remoteCount = value;
    }

    public long getRemoteDroppedCount()
    {
        return _remoteDroppedCount;
    }

    public void setRemoteDroppedCount(long value)
    {
        _remoteDroppedCount = value;
    }

    public int getNodeSubType()
    {
        return _nodeSubType;
    }

    public void setNodeSubType(int value)
    {
        _nodeSubType = value;
    }

    public String getIconHtmlPath()
    {
        return _iconHtmlPath;
    }

    public void setIconHtmlPath(String value)
    {
        _iconHtmlPath = value;
    }

    public String getRemainderOutputCellID()
    {
        return _remainderOutputCellID;
    }

    public void setRemainderOutputCellID(String value)
    {
        _remainderOutputCellID = value;
    }

    /**
     * @return the node as the diagram shows it: name, type, position, state, counts, icons and
     *         its warnings (in the locale of the request)
     */
    public NodeVO toNodeVO() {
        NodeVO vo = new NodeVO();
        vo.id = getId();
        vo.nodeType = getNodeType();
        vo.nodeSubType = _nodeSubType;
        vo.nodeName = getNodeName();
        vo.count = getCount();
        vo.x = getX();
        vo.y = getY();
        vo.nodeState = getNodeState();
        vo.droppedCount = _droppedCount;
        vo.exclude = isExclude();
        vo.subjectID = getSubjectID();
        vo.generatedNode = isGeneratedNode();
        vo.acceptsUserOutputLinks = isAcceptsUserOutputLinks();
        vo.iconPath = getIconPath();
        vo.excludeIconPath = getExcludeIconPath();
        vo.remainderOutputCellID = _remainderOutputCellID;
        vo.liveCount = _liveCount;
        vo.liveDroppedCount = _liveDroppedCount;
        vo.liveSinceLastClearCount = _liveSinceLastClearCount;
        vo.liveSinceLastClearDroppedCount = _liveSinceLastClearDroppedCount;
        ProblemReport warnings = getWarningMessages();
        vo.warnings = (warnings == null) ? null
                : warnings.toProblemReportVO(LocaleHolder.get(), null).problemList;
        return vo;
    }
}
