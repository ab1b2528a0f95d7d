package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.custdata.client.VarInfoDO;

/**
 * Holds a copy of the value info of a variable.
 * @see com.ralnoro.analytics.crm.custdata.client.VarInfoDO
 */
public class ValueTypeVarInfoDO extends BaseDO {

	private static final long serialVersionUID = 1L;

	private String _varInfoId;
	private String _varInfoSource;
	private String _varInfoSourceName;
	private String _varInfoName;
	private String _varInfoType;
	private String _varInfoSubtype;
	private String _varInfoSourceNodeId;
	/**
	 * False by default. The Boolean setter also turns null into false.
	 */
	private boolean _varInfoArray = false;
	private String _varInfoPhysicalName;
	private String _varInfoParentFolder;

	public ValueTypeVarInfoDO() {
		super();
	}

	/**
	 * The fields are copied across.
	 * @param variable
	 */
	public ValueTypeVarInfoDO(VarInfoDO variable) {
		// The variable must not be null. Its values are read once here, and later changes to it do
		// not reach this object.
		super();
		this._varInfoId = variable.getId();
		this._varInfoSource = variable.getSource();
		this._varInfoSourceName = variable.getSourceName();
		this._varInfoName = variable.getName();
		this._varInfoType = variable.getType();
		// The source getter is spelled getSubType, while this class uses Subtype.
		this._varInfoSubtype = variable.getSubType();
		this._varInfoSourceNodeId = variable.getSourceNodeId();
		this._varInfoArray = variable.isArray();
		this._varInfoPhysicalName = variable.getPhysicalName();
		this._varInfoParentFolder = variable.getParentFolder();
	}

	/**
	 * @return the varInfoArray
	 */
	public boolean isVarInfoArray() {
		return _varInfoArray;
	}

	/**
	 * @param varInfoArray the varInfoArray to set
	 */
	public void setVarInfoArray(boolean varInfoArray) {
		this._varInfoArray = varInfoArray;
	}

	/**
	 * @param varInfoArray the varInfoArray to set
	 */
	public void setVarInfoArray(Boolean varInfoArray) {
		// A boxed argument selects this overload and a primitive one selects the other. A null
		// Boolean is stored as false, so a later read cannot tell it apart from a real false.
		this._varInfoArray = varInfoArray == null ? false : varInfoArray.booleanValue();
	}

	/**
	 * @return the varInfoId
	 */
	public String getVarInfoId() {
		return _varInfoId;
	}

	/**
	 * @param varInfoId the varInfoId to set
	 */
	public void setVarInfoId(String varInfoId) {
		this._varInfoId = varInfoId;
	}

	/**
	 * @return the varInfoName
	 */
	public String getVarInfoName() {
		return _varInfoName;
	}

	/**
	 * @param varInfoName the varInfoName to set
	 */
	public void setVarInfoName(String varInfoName) {
		this._varInfoName = varInfoName;
	}

	/**
	 * @return the varInfoSource
	 */
	public String getVarInfoSource() {
		return _varInfoSource;
	}

	/**
	 * @param varInfoSource the varInfoSource to set
	 */
	public void setVarInfoSource(String varInfoSource) {
		this._varInfoSource = varInfoSource;
	}

	/**
	 * @return the varInfoSourceName
	 */
	public String getVarInfoSourceName() {
		return _varInfoSourceName;
	}

	/**
	 * @param varInfoSourceName the varInfoSourceName to set
	 */
	public void setVarInfoSourceName(String varInfoSourceName) {
		this._varInfoSourceName = varInfoSourceName;
	}

	/**
	 * @return the varInfoSourceNodeId
	 */
	public String getVarInfoSourceNodeId() {
		return _varInfoSourceNodeId;
	}

	/**
	 * @param varInfoSourceNodeId the varInfoSourceNodeId to set
	 */
	public void setVarInfoSourceNodeId(String varInfoSourceNodeId) {
		this._varInfoSourceNodeId = varInfoSourceNodeId;
	}

	/**
	 * @return the varInfoSubtype
	 */
	public String getVarInfoSubtype() {
		return _varInfoSubtype;
	}

	/**
	 * @param varInfoSubtype the varInfoSubtype to set
	 */
	public void setVarInfoSubtype(String varInfoSubtype) {
		this._varInfoSubtype = varInfoSubtype;
	}

	/**
	 * @return the varInfoType
	 */
	public String getVarInfoType() {
		return _varInfoType;
	}

	/**
	 * @param varInfoType the varInfoType to set
	 */
	public void setVarInfoType(String varInfoType) {
		this._varInfoType = varInfoType;
	}

	public String getVarInfoPhysicalName() {
		return _varInfoPhysicalName;
	}

	public void setVarInfoPhysicalName(String physicalName) {
		_varInfoPhysicalName = physicalName;
	}

	public String getVarInfoParentFolder() {
		return _varInfoParentFolder;
	}

	public void setVarInfoParentFolder(String parentFolder) {
		_varInfoParentFolder = parentFolder;
	}

    private String _varInfoParentType;

    public String getVarInfoParentType() {
        return _varInfoParentType;
    }

    public void setVarInfoParentType(String varInfoParentType) {
        _varInfoParentType = varInfoParentType;
    }
}
