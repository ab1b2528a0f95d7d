/*
 * Data object for a saved set of analysis option values. It is identified by template id and name
 * and carries its owner, creation and modification dates, and an access flag; it only holds state
 * and does no validation.
 */
package com.ralnoro.analytics.mfg.warranty.coreapi.analysis.client;

import com.ralnoro.analytics.mfg.queueapi.client.ID;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.BaseDTO;
import com.ralnoro.analytics.mfg.warranty.coreapi.client.UserIdentity;
import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldValue;

import java.util.Date;
import java.util.List;

public class AnalysisOptionTemplate extends BaseDTO {

	private static final long serialVersionUID = 0x40C0;

	private ID _templateId;
	private String _templateName;
	private UserIdentity _owner;
	private Date _createdDate;
	private Date _modifiedDate;
	/**
	 * Stored and returned as the same list object, so edits through getValues, or to the list
	 * passed to setValues, change the template. It stays null until setValues is called.
	 */
	private List<InputFieldValue> _values;
	/**
	 * Starts true; only setHasAccess changes it.
	 */
	private boolean _hasAccess = true;
	
	public AnalysisOptionTemplate() {}
	
	public ID getTemplateId() {
		return _templateId;
	}

	public void setTemplateId(ID id) {
		_templateId = id;
	}

	public String getTemplateName() {
		return _templateName;
	}

	public void setTemplateName(String name) {
		_templateName = name;
	}

	public UserIdentity getOwner() {
		return _owner;
	}

	public void setOwner(UserIdentity owner) {
		this._owner = owner;
	}

	public Date getCreatedDate() {
		return _createdDate;
	}

	public void setCreatedDate(Date date) {
		this._createdDate = date;
	}
	
	public Date getModifiedDate() {
		return _modifiedDate;
	}
	
	public void setModifiedDate(Date date) {
		this._modifiedDate = date;
	}
	
	public List<InputFieldValue> getValues() {
		return _values;
	}

	public void setValues(List<InputFieldValue> values) {
		_values = values;
	}
	
	public void setHasAccess(boolean hasAccess) {
		this._hasAccess = hasAccess;
	}
	
	public boolean hasAccess() {
		return _hasAccess;
	}
}
