package com.ralnoro.analytics.crm.export.client;

import com.ralnoro.analytics.crm.client.BaseDO;

/**
 * Holder of broadcast settings; every field may be null, including the Boolean group flag, which
 * has no default.
 */
public class BroadcastDO extends BaseDO {
	/**
	 * Changing this makes instances serialized under the current value fail to deserialize.
	 */
	private static final long serialVersionUID = 2L;
	
	private String	_name;
	private String	_appId;			
	private String	_path;	
	private String 	_moniker;
	private String 	_description;
	private String 	_subject;
	private Boolean 	_isBroadcastGroup;
	
	public void  setName(String name) { _name = name; }	
	public String getName() { return _name; }
	
	public void setAppId(String appId) { _appId = appId; }
	public String getAppId() { return _appId; }
	
	public void  setPath(String path) { _path = path; }
	public String getPath() { return _path; }
	
	public void  setMoniker(String moniker) { _moniker = moniker; }	
	public String getMoniker() { return _moniker; }
	
	public void setDescription(String desc) { _description = desc; }
	public String getDescription() { return _description; }
	
	public void setSubject(String subject) { _subject = subject; }
	public String getSubject() { return _subject; }
	
	public void setIsBroadcastGroup(Boolean b) { _isBroadcastGroup = b; }
	public Boolean getIsBroadcastGroup() { return _isBroadcastGroup; }
}
