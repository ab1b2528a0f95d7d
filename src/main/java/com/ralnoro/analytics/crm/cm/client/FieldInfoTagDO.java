package com.ralnoro.analytics.crm.cm.client;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * This class contains information about a tag that fields can be associated with
 */
public class FieldInfoTagDO extends DefinitionDO {
	private static final long serialVersionUID = 4L;

	// Possible tag usages when working with a field
	public static final String AVAILABLE_IN_CAMPAIGNS = "campaigns";
	public static final String AVAILABLE_IN_COMMUNICATIONS = "communications";
	public static final String AVAILABLE_IN_REPLIES = "replies";
	public static final String AVAILABLE_IN_TREATMENTS = "treatments";

	/**
	 * A public, mutable list holding the four tag usages in this order. Tags support fewer usages
	 * than field groups.
	 */
	public static final List ALL_AVAILABLE_CONSTANTS = new ArrayList();

	static {
		ALL_AVAILABLE_CONSTANTS.add(AVAILABLE_IN_CAMPAIGNS);
		ALL_AVAILABLE_CONSTANTS.add(AVAILABLE_IN_COMMUNICATIONS);
		ALL_AVAILABLE_CONSTANTS.add(AVAILABLE_IN_REPLIES);
		ALL_AVAILABLE_CONSTANTS.add(AVAILABLE_IN_TREATMENTS);
	}
	
	/** Data type of this tag */
	private int _dataType = FieldInfoDO.FIELD_TYPE_STRING;
	
	/** List of Strings indicating where this type is available */
	private List _available;
	
	/**
	 * Tags add data type and usages to the superclass concise fields.
	 */
	private static List<String> fieldsInConciseDO = Arrays.asList(new String[]{"dataType","available"});

    @Override
	public List<String > getFieldsInConciseDO(){
		List<String> list = super.getFieldsInConciseDO();
		list.addAll(fieldsInConciseDO);
		return list;
	}

	/**
	 * This constructor sets the internal identifier of the tag
	 * 
	 * 
	 * @param id
	 *            A string containing identifier
	 */
	public FieldInfoTagDO(String id) {
		this();
		this.setId(id);
	}

	/**
	 * This constructor initializes the objecttype to "fieldInfoTag"
	 */
	public FieldInfoTagDO() {
		this.setObjectType("fieldInfoTag");
	}

	/**
	 * This method sets the input type of this tag
	 * 
	 * @param newDataType
	 */
	public void setDataType(int newDataType) {
		this._dataType = newDataType;
	}

	/**
	 * This method sets the input type of this tag
	 * 
	 * @param newDataType
	 */
	public void setDataType(Integer newDataType) {
		// A null Integer leaves the current data type unchanged instead of throwing.
		if (null != newDataType) {
			this._dataType = newDataType.intValue();
		}
	}

	/**
	 * This method gets the input type of this tag
	 * 
	 * @return data type
	 */
	public int getDataType() {
		return this._dataType;
	}

	/**
	 * This method validates the data elements belonging to this interface
	 * 
	 * @return A boolean indicating if validation was passed. TRUE if validated
	 *         was passed. FALSE if not
	 */
	@Override
	public boolean isValid() {
		// Unlike a field group, a tag needs only a name, a modifier and a modification date.
		// Usages are not required.
		boolean result = true;

		if (this.getName() == null || this.getName().length() == 0) {
			result = false;
		}

		if (this.getWhoModified() == null || this.getWhoModified().length() == 0) {
			result = false;
		}

		if (this.getDateModified() == null) {
			result = false;
		}

		return result;
	}

	/**
	 * This method returns a String representation of this object
	 * 
	 * @return the name of this tag
	 */
	@Override
	public String toString() {
		// Returns the name as it is, including null.
		return this.getName();
	}
	
	/**
	 * This method determines if two objects are equal
	 * 
	 * @param obj
	 * @return true if both tags have the same id
	 */
	@Override
	public boolean equals(Object obj) {

		// With an id, equality is by id alone, so two tags loaded separately with the same id are
		// equal. Without an id, the superclass decides.
		if (obj instanceof FieldInfoTagDO) {
			// Use id if defined
			if (this.getId() != null) {
				return this.getId().equals(((FieldInfoTagDO) obj).getId());
			} else {
				return super.equals(obj);
			}
		}

		return false;
	}

	/**
	 * This method determines the hashCode of this object
	 */
	@Override
	public int hashCode() {

		// Follows equals: tags with the same id get the same hash, and without an id the
		// superclass hash is used.
		if (this.getId() != null) {
			return this.getId().hashCode();
		}
		
		return super.hashCode();
	}
	
    /**
     * This method sets the available usages for this object
     * 
     * @param available
     *           A list object containing the available usages
     */
    public void setAvailable(List available)
    {
        this._available = available;
    }

    /**
     * This method gets the available usages for this object
     * 
     * @return A list containing the names of the available usages
     */
    public List getAvailable()
    {
        return this._available;
    }
    
    /**
     * This method determines if this object is available for the given
     * usage
     * 
     * @param scope
     *           A String containing the name of the usage
     */
    public boolean isAvailable(String scope)
    {
    	// A null or empty usage list means the tag is available for every usage, the reverse of
    	// FieldInfoGroupDO. A null scope is rejected only when the list restricts usages.
    	if (this._available != null && this._available.size() != 0)
    	{
    		if (scope == null)
    		{
    			return false;
    		}
    		else 
    		{
    			return this._available.contains(scope);
    		}
    	}
    	else return true;
    }

	/** Whether the tag is offered anywhere (campaigns, communications, replies or treatments). */
	public boolean hasAvailable() {
		return _available != null && !_available.isEmpty();
	}

	/** Records who changed the tag, and when (now). */
	public void recordModification(String whoModified) {
		setWhoModified(whoModified);
		setDateModified(new java.util.Date());
	}

	/** The tag for the client's lists. */
	public CustomDetailTagConciseVO toTagConciseVO() {
		CustomDetailTagConciseVO vo = new CustomDetailTagConciseVO();
		updateLockableVO(vo);
		vo.objectType = "fieldInfoTag";
		vo.dataType = _dataType;
		vo.available = _available;
		return vo;
	}

	/** The tag for the client's editor, read only where readOnly is set. */
	public CustomDetailTagVO toTagVO(boolean readOnly) {
		CustomDetailTagVO vo = new CustomDetailTagVO();
		updateLockableVO(vo);
		vo.objectType = "fieldInfoTag";
		vo.readOnly = readOnly || isReadOnly();
		vo.dataType = _dataType;
		vo.available = _available;
		return vo;
	}

	/** Takes the lockable fields, the data type and where the tag is offered from the client's tag. */
	public void updateFromVO(CustomDetailTagVO vo) {
		updateDO(vo);
		setDataType(vo.dataType);
		setAvailable(vo.available);
	}

	/** The tag as a custom detail data item, named source, separator, name. */
	public com.ralnoro.analytics.crm.custdata.client.VarInfoVO toVarInfoVO(String separator) {
		com.ralnoro.analytics.crm.custdata.client.VarInfoVO vo = new com.ralnoro.analytics.crm.custdata.client.VarInfoVO();
		vo.id = getId();
		vo.name = getName();
		vo.description = getName();
		vo.varType = FieldInfoDO.toVarType(getDataType());
		vo.source = "CampaignTag";
		vo.customDetailItem = true;
		vo.nameWithSourceContext = vo.source + separator + getName();
		return vo;
	}

    /** A deep copy, which these objects always support (their fields are serializable). */
    @Override
    public Object fullClone() {
        try {
            return super.fullClone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
