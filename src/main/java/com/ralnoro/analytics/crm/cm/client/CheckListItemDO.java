/*
 * Describes one step in a communication's checklist: its type, label, description, status,
 * required flag, dependency on another item, sub-items, user defined fields and who changed it
 * last. The setters for label, description, dependency and status first pass the old and new
 * values to checkFieldPublish from BaseDO, so every change to those four goes through it before
 * the field changes. Static helpers find an item in a list by type or by the id built from type
 * and label. toStepVO and updateFromVO move fields to and from CheckListStepVO, the latter through
 * the same checked setters for label and status.
 */
package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.BaseDO;

import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * List item within a checklist for a communication.
 *
 */
public class CheckListItemDO extends BaseDO {
	private static final long serialVersionUID = 2L;

    //the various possible itemTypes in a communication
	public static final String ITEM_TYPE_USER_DEFINED = "user";
	public static final String ITEM_TYPE_BRIEF = "brief";
	public static final String ITEM_TYPE_DIAGRAM = "diagram";
	public static final String ITEM_TYPE_EXECUTE = "execute";
	public static final String ITEM_TYPE_SCHEDULE = "sched";
	public static final String ITEM_TYPE_APPROVAL = "approv";
	public static final String ITEM_TYPE_REPORT = "report";
    public static final String ITEM_TYPE_OPTIMIZE = "optimize";
	public static final String ITEM_TYPE_STANDARD_REPLY = "standardReply";
	public static final String ITEM_TYPE_TEST = "test";
	public static final String ITEM_TYPE_MEMBERS = "members";
	
    //the various possible status values for a checklist item
    public static final String STATUS_NOTREADY = "notready";
    public static final String STATUS_READY = "ready";
    public static final String STATUS_INCOMPLETE = "incomplete";
    public static final String STATUS_COMPLETE = "complete";
    public static final String STATUS_ERROR = "error";

	private double _position;
	private String _label;
	private String _itemType;
	private String _description;
	private boolean _required = false;
	/**
	 * Holds FieldInfoDO entries; the lookup methods cast each element to that type.
	 */
	private List _userDefinedFields;
	/**
	 * New items start with status incomplete, not required, and stamped with the time of
	 * construction and an empty modifying user.
	 */
	private String _status = STATUS_INCOMPLETE;
	private String _dependentOnName;
	/**
	 * hasSubItems tests only for null, so an empty list still counts as having sub-items.
	 */
	private List _subItems;
    private Date _dateModified = new Date();
    private String _modifiedUser = "";
   
    //Start UI Support Code
    /** String mapping to selected List item Value that simultaneously selects a corresponding Tree item */
    private String _mappingKey;  
    //End UI Support Code
	
    private static List<String> fieldsToNotPersist =
    	Arrays.asList(new String[] {"mappingKey", "udfPage"});
    
    /**
     * Adds mappingKey and udfPage to the names the superclass returns, changing that returned list
     * in place, so both UI fields are kept out of persistence.
     */
    public List<String> getFieldsToNotPersist() {
    	List<String> list = super.getFieldsToNotPersist();
    	list.addAll(fieldsToNotPersist);
    	return list;
    }
	
	public List getSubItems() {
		return _subItems;
	}
	
	/** Whether the item has user defined fields. */
	public boolean hasUDFs() {
		// False both when the field list is null and when it is empty.
		return getUserDefinedFields() != null && !getUserDefinedFields().isEmpty();
	}

	public boolean hasSubItems() {
		return (_subItems != null);
	}
	
	public void setSubItems(List subItems) {
		_subItems = subItems;
	}

	public double getPosition() {
		return _position;
	}
	
	public void setPosition(double position) {
		_position = position;
	}
	
	/**
	 * Unboxes the argument, so a null position throws NullPointerException.
	 */
	public void setPosition(Double position) {
		_position = position;
	}
	
	public String getLabel() {
		return _label;
	}
	
	public void setLabel(String label) {
        // The check runs before assignment so it still sees the old label next to the new one.
        checkFieldPublish("change publish state", _label, label);
		_label = label;
	}
	
	public String getItemType() {
		return _itemType;
	}
	
	public void setItemType(String type) {
		_itemType = type;
	}
	
	public String getDescription() {
		return _description;
	}

	public void setDescription(String description) {
        checkFieldPublish("change publish state", _description, description);
		_description = description;
	}

	public boolean hasLinkedLabel() {
		// True for every item type except user, diagram and members; the item type must be set,
		// since a null type throws on the first equals.
		return (!getItemType().equals(ITEM_TYPE_USER_DEFINED) && !getItemType().equals(ITEM_TYPE_DIAGRAM) && !getItemType().equals(ITEM_TYPE_MEMBERS));
	}
	
	public List getUserDefinedFields() {
		return _userDefinedFields;
	}
	
	public void setUserDefinedFields(List userDefinedFields) {
		_userDefinedFields = userDefinedFields;
	}
	
	public boolean isRequired() {
		return _required;
	}

	/**
	 * Same value as isRequired, offered under the get prefix too.
	 */
	public boolean getRequired() {
		return _required;
	}
	
	public void setRequired(boolean flag) {
		_required = flag;
	}
	
	/**
	 * A null flag throws NullPointerException on unboxing.
	 */
	public void setRequired(Boolean flag) {
		_required = flag;
	}
	
	public boolean isDependentOn() {
		// An empty name counts as no dependency, the same as null.
		return (_dependentOnName != null && _dependentOnName.length() > 0 );
	}
	
	public String getDependentOnName() {
		return _dependentOnName;
	}
	
	public void setDependentOnName(String dependentOnName) {
        checkFieldPublish("change publish state", _dependentOnName, dependentOnName);
		_dependentOnName = dependentOnName;
	}
	
	public String getStatus() {
		return _status;
	}
	
	public void setStatus(String status) {
        checkFieldPublish("change publish state", _status, status);
		_status = status;
	}
	
    public Date getDateModified() {
        return _dateModified;
    }

    public void setDateModified(Date modDate) {
        _dateModified = modDate;
    }

    public String getModifiedUser() {
        return _modifiedUser;
    }

    public void setModifiedUser(String user) {
        _modifiedUser = user;
    }
    
	/**
	 * Id of the checklist item, built from its item type and label
	 */
	public String getId() {
		// An item of type brief labelled Draft has the id "brief : Draft"; the id changes whenever
		// the label does, and two items with the same type and label share one id.
		return getItemType() + " : " + getLabel();
	}

	public String toString() {
		return getLabel();
	}
	
	public static CheckListItemDO getCheckListItemByType(List items, String itemType) {
		// Returns the first item whose type matches, or null for a null list or no match; elements
		// must be CheckListItemDO, and itemType must not be null when the list has items.
		CheckListItemDO rval = null;
		if (items != null) {
			Iterator iter = items.iterator();
			CheckListItemDO item;
			while (iter.hasNext()) {
				item = (CheckListItemDO) iter.next();
				if (itemType.equals(item.getItemType())) {
					rval = item;
					break;
				}
			}
		}
		
		return rval;
	}
	 
	public static CheckListItemDO getCheckListItemById(List items, String itemId) {
		// Same search as by type but matching getId, so the caller passes the type and label
		// joined by " : ".
		CheckListItemDO rval = null;
		if (items != null) {
			Iterator iter = items.iterator();
			CheckListItemDO item;
			while (iter.hasNext()) {
				item = (CheckListItemDO) iter.next();
				if (itemId.equals(item.getId())) {
					rval = item;
					break;
				}
			}
		}
		
		return rval;
	}
	public  FieldInfoDO getUserDefinedField(String fieldName) {
		// Returns the first field with that name; a null name or no field list gives null.
		if (fieldName==null || getUserDefinedFields()==null) {
			return null;
		}
		for (Iterator udfIterator = getUserDefinedFields().iterator(); udfIterator.hasNext();) {
			FieldInfoDO udf = (FieldInfoDO) udfIterator.next();
			if (fieldName.equals(udf.getName())) {
				return udf;
			}
		}
		return null;
	}	  

	public  FieldInfoDO getTaggedUserDefinedField(String tagName, int dataType) {
		if (tagName==null || getUserDefinedFields()==null) {
			return null;
		}
		for (Iterator udfIterator = getUserDefinedFields().iterator(); udfIterator.hasNext();) {
			FieldInfoDO udf = (FieldInfoDO) udfIterator.next();
			FieldInfoTagDO tag = udf.getTag();
			// A field matches only when it has a tag whose name and data type both agree; fields
			// without a tag are skipped.
			if (tag != null && tagName.equals(tag.getName()) && dataType == tag.getDataType()) {
				return udf;
			}
		}
		return null;
	}	  
    
    protected List getPublishableDOs() {
        // Each list is added as one element, not its members, and is added even when it is null.
        List contained = super.getPublishableDOs();
        contained.add(getSubItems());
        contained.add(getUserDefinedFields());
        return contained;
    }
    
    //Start UI Support Code
    public String getMappingKey() {
    	return _mappingKey;
    }
    
    public void setMappingKey(String mappingKey) {
    	_mappingKey = mappingKey;
    }
    //End UI Support Code

	// members the session cycle's callers read and write
	private String _pageId;
	private String _stepType;
	private String _followUpFlag;
	/**
	 * The UDF page, like the mapping key, is kept out of persistence through fieldsToNotPersist.
	 */
	private CustomDetailPageDO _udfPage;

	/** The custom detail page made for the item's user defined fields. */
	public CustomDetailPageDO getUdfPage()
	{
		return _udfPage;
	}

	public void setUdfPage(CustomDetailPageDO value)
	{
		_udfPage = value;
	}

	public String getPageId()
	{
		return _pageId;
	}

	public void setPageId(String value)
	{
		_pageId = value;
	}

	public String getStepType()
	{
		return _stepType;
	}

	public void setStepType(String value)
	{
		_stepType = value;
	}

	public String getFollowUpFlag()
	{
		return _followUpFlag;
	}

	public void setFollowUpFlag(String value)
	{
		_followUpFlag = value;
	}

    /** The item as a step of the new check list. */
    public CheckListStepVO toStepVO() {
        CheckListStepVO vo = new CheckListStepVO();
        // The step id is the page id, not the type-and-label id from getId.
        vo.id = _pageId;
        vo.name = getLabel();
        vo.type = _stepType;
        vo.status = getStatus();
        vo.followupFlag = _followUpFlag;
        vo.modifiedUser = getModifiedUser();
        vo.dateModified = getDateModified();
        return vo;
    }

    /** Takes the item's fields from a step of the new check list. */
    public void updateFromVO(CheckListStepVO vo) {
        // Label and status go through their setters so checkFieldPublish sees the change; page id,
        // step type and follow-up flag are assigned directly. A null vo throws
        // NullPointerException.
        _pageId = vo.id;
        setLabel(vo.name);
        _stepType = vo.type;
        setStatus(vo.status);
        _followUpFlag = vo.followupFlag;
        setModifiedUser(vo.modifiedUser);
        setDateModified(vo.dateModified);
    }
}
