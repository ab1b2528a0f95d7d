package com.ralnoro.analytics.crm.custdata.client;

import com.ralnoro.analytics.crm.client.LockableDO;
import com.ralnoro.analytics.crm.cm.client.CmResources;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.flow.client.VarRefDO;
import com.ralnoro.analytics.crm.ma.client.FolderDO;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CalculatedItemDO extends LockableDO {
	
	/**
	 * Changing this value makes previously serialized instances fail to deserialize.
	 */
	private static final long serialVersionUID = 5L;

	/**
	 * Captures the text between a pair of << and >> markers; the captured text cannot contain '>'.
	 * For example, "<<a.x>> + <<b>>" yields "a.x" and then "b".
	 */
	private static final Pattern ITEMIDPATTERN = Pattern.compile("<<([^>]+)>>");
	
    /**
     * Codes for setType/getType. setType stores any int without checking it against these.
     */
    public static final int EXP_TYPE_CHARACTER = 0;
    public static final int EXP_TYPE_DATE = 1;
    public static final int EXP_TYPE_TIMESTAMP = 2;
    public static final int EXP_TYPE_NUMERIC_NOMINAL = 3;
    public static final int EXP_TYPE_NUMERIC_INTERVAL = 4;
    public static final int EXP_TYPE_BOOLEAN = 5;
    public static final int EXP_TYPE_PASSTHRU = 6;

    private String _id;
    private String _name;
    private String _description;
    private int _type;
    private String _expression;
    private List _validSubjects = new ArrayList();
    private String _sasFormat;
    private String _nodeId;
    private String _oldId = null;
    private FolderDO _category;
    private boolean _readOnly;
    private String _lockedBy;
    private int _usageCount;
    
    // NB this is NOT included in the serialized form of this class
    private transient List<VarInfoDO.Reason> _reasonsNotValid = null;
    
    public CalculatedItemDO() {
    }

    public CalculatedItemDO(String id) {
        _id = id;
    }
    
    public String getId() {
        return _id;
    }

    public void setId(String id) {
        _id = id;
    }
    
    public boolean hasId() {
        // An empty id counts as no id, the same as null.
        return(null != _id && _id.length() > 0);
    }

	public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

	public String getDescription() {
        return _description;
    }

    public void setDescription(String description) {
        _description = description;
    }

	public int getType() {
        return _type;
    }

    public void setType(int type) {
        _type = type;
    }

	public String getExpression() {
        return _expression;
    }

    public void setExpression(String expression) {
        _expression = expression;
    }

	/**
     * Return the list of valid subjects for this cell
     * @return the list of valid subjects. 
     */
    public List getValidSubjects() {
        return _validSubjects;
    }

    /**
     * Stores a new list and does not keep the caller's list. Every entry must be a String, or the
     * cast throws ClassCastException. Each entry goes through massageSubject. Null is stored as
     * null.
     */
    public void setValidSubjects(List validSubjects) {
    	if (null != validSubjects) {
			List newList = new ArrayList(validSubjects.size());
			for (Iterator iter = validSubjects.iterator(); iter.hasNext();) {
				newList.add(massageSubject((String) iter.next()));
			}
			validSubjects = newList;
		}
		_validSubjects = validSubjects;
	}

    /**
     * Includes only id, name, description and expression, one per line; a null field prints as
     * "null".
     */
    public String toString() {
    	StringBuilder buf = new StringBuilder(128);

    	buf.append("Id: ").append(this.getId()).append('\n');
    	buf.append("Name: ").append(this.getName()).append('\n');
    	buf.append("Description: ").append(this.getDescription()).append('\n');
    	buf.append("Expression: ").append(this.getExpression()).append('\n');
    	
		return buf.toString();
	}
	
	public String toDisplayStringID() {
		return VarRefDO.makeDisplayStringID(getName(), getId());
	}
	
	public String getSasFormat() {
		return _sasFormat;
	}

	public void setSasFormat(String format) {
		_sasFormat = format;
	}
	
	/**
	 * @return nodeId 
	 **/
    public String getNodeId() {
        return _nodeId;
    }

    /**
     * @param nodeId
     */
    public void setNodeId(String nodeId) {
        _nodeId = nodeId;
    }

    public void setOldId(String oldId) {
		_oldId = oldId;
	}

    public String getOldId() {
		return _oldId;
	}

    public FolderDO getCategory() {
        return _category;
    }

    public void setCategory(FolderDO category) {
        _category = category;
    }

    public boolean isReadOnly() {
        return _readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        _readOnly = readOnly;
    }

    public String getLockedBy() {
        return _lockedBy;
    }

    public void setLockedBy(String lockedBy) {
        _lockedBy = lockedBy;
    }

    public int getUsageCount() {
        return _usageCount;
    }

    public void setUsageCount(int usageCount) {
        _usageCount = usageCount;
    }

    /**
     * super.clone copies fields shallowly, so the subjects list is rebuilt and passed through
     * setValidSubjects again.
     */
    public Object clone() throws CloneNotSupportedException {
		CalculatedItemDO newCalcItemDO = (CalculatedItemDO) super.clone();
		if (this.getValidSubjects() != null) {
			List subjectList = new ArrayList(this.getValidSubjects().size());
			for (Iterator iter = this.getValidSubjects().iterator(); iter.hasNext();) {
				subjectList.add((String) iter.next());
			}
			newCalcItemDO.setValidSubjects(subjectList);
			// Clearing the reasons first makes addReasonNotValid create a fresh list for the copy.
			// Otherwise it would append to the list the copy shares with this object.
			if (null != getReasonsNotValid()) {
				newCalcItemDO.setReasonsNotValid(null);
				for (VarInfoDO.Reason reason : getReasonsNotValid()) {
					newCalcItemDO.addReasonNotValid(reason);
				}
			}

		}
		return newCalcItemDO;
	}
    
    /**
     * @return a copy of this item, its lists copied too
     */
    public CalculatedItemDO deepCopy() throws CloneNotSupportedException {
        return (CalculatedItemDO) clone();
    }

    /**
     * Returns true if the given id is the same as this calculated item's id,
     * ignoring prefixes. Anything up to the first dot is removed from both the
     * given id and this item's id before comparing.
     */
    public boolean isSameId(String id) {
    	// Returns false when either id is null, even when both are.
    	if (_id == null || id ==null) {
    		return false;
    	} else {
    		// Only the text up to and including the first dot is dropped. For example, "p.q.r"
    		// compares as "q.r", and "x.abc" matches "abc".
    		int idx = id.indexOf('.');
    		if (idx>=0) {
    			id = id.substring(idx+1);
    		}
    		idx = _id.indexOf('.');
    		String myId = (idx<0)?_id:_id.substring(idx+1);
    		return myId.equals(id);
    	}
    }
    
    /**
     * Returns true if the id of the given varInfoDO represents a calculated item with the same ID.
     * Ignores prefixes.
     */
    public boolean isSameId(VarInfoDO varDO) {
    	// A null varDO gives false.
    	return null==varDO?false:isSameId(varDO.getId());
    }
    
    
    /** 
     * Returns the list of IDs referenced in the expression of this calcitem
     */
    public List<String> getDirectlyReferencedIDs() {
    	return getReferencedIdsFromExpression(getExpression());
    }

    /** 
     * Extracts the list of IDs (written as &lt;&lt;id&gt;&gt;) referenced in the given expression
     */
	public static List<String> getReferencedIdsFromExpression(String expression) {
		// Never returns null. The list is empty when the expression is null or has no markers;
		// repeated ids are kept, in order of appearance.
		List<String> rv = new ArrayList<String>();
    	if (null != expression) {
    		Matcher matcher = ITEMIDPATTERN.matcher(expression);
    		while (matcher.find()) {
    			rv.add(matcher.group(1));
    		}
    	}
		return rv;
	}

	/**
	 * Return the list of reasons that we are not valid. If the list is null or empty, it means we are valid
	 * @return the list of reasons that we are not valid. May be null
	 */
    public List<VarInfoDO.Reason> getReasonsNotValid() {
		return _reasonsNotValid;
	}

    /**
     * The field is transient, so after default deserialization the reasons are null, meaning
     * valid.
     */
    public void setReasonsNotValid(List<VarInfoDO.Reason> reasons) {
		_reasonsNotValid = reasons;
	}
    
    /**
     * Creates the list on the first add.
     */
    public void addReasonNotValid(VarInfoDO.Reason reason) {
    	if (null == _reasonsNotValid) {
    		_reasonsNotValid = new ArrayList<VarInfoDO.Reason>();
    	}
		_reasonsNotValid.add(reason);
	}
    

    // members the session cycle's callers read and write
    private String _businessContextId;
    private int _calculatedItemType;
    private List<String> _calculatedItemsReferenced;
    private String _imapId;
    private List<String> _referencedBy;

    public String getBusinessContextId()
    {
        return _businessContextId;
    }

    public void setBusinessContextId(String value)
    {
        _businessContextId = value;
    }

    public int getCalculatedItemType()
    {
        return _calculatedItemType;
    }

    public void setCalculatedItemType(int value)
    {
        _calculatedItemType = value;
    }

    public List<String> getCalculatedItemsReferenced()
    {
        return _calculatedItemsReferenced;
    }

    public void setCalculatedItemsReferenced(List<String> value)
    {
        _calculatedItemsReferenced = value;
    }

    public String getImapId()
    {
        return _imapId;
    }

    public void setImapId(String value)
    {
        _imapId = value;
    }

    public List<String> getReferencedBy()
    {
        return _referencedBy;
    }

    public void setReferencedBy(List<String> value)
    {
        _referencedBy = value;
    }

    /**
     * The id qualified by the business context that holds the item: "bcid.id". An item of no
     * business context (a session item), or one whose id already carries a prefix, keeps its id.
     */
    public String getQualifiedId() {
        if (null == _id || null == _businessContextId || _id.indexOf('.') >= 0) {
            return _id;
        }
        return _businessContextId + "." + _id;
    }

    /**
     * @return the prefix of the default names given to new calculated items
     */
    public String getDefaultNamePrefix() {
        return CmResources.getResource("CalculatedItem.defaultName.fmt");
    }

    /**
     * @return the value object the client edits
     */
    public CalculatedItemVO toCalculatedItemVO() {
        CalculatedItemVO vo = new CalculatedItemVO();
        vo.id = _id;
        vo.qualifiedId = getQualifiedId();
        vo.name = _name;
        vo.expression = _expression;
        vo.type = _type;
        vo.nodeId = _nodeId;
        vo.readOnly = _readOnly;
        vo.saved = true;
        return vo;
    }

    /**
     * Takes the client's edits (name, expression, type, node and read-only flag) from the VO.
     */
    public void updateFromVO(CalculatedItemVO vo) {
        _name = vo.name;
        _expression = vo.expression;
        _type = vo.type;
        _nodeId = vo.nodeId;
        _readOnly = vo.readOnly;
    }

    /**
     * Same as updateFromVO.
     */
    public void updateDO(CalculatedItemVO vo) {
        updateFromVO(vo);
    }
}
