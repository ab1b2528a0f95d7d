/*
 * Data object describing a broadcast through plain string fields, a broadcast-group flag and a
 * modification date. Each accessor only stores or returns its field, with no checks. ExportDO
 * holds one as an optional reference.
 */
package com.ralnoro.analytics.crm.export.client;


import java.util.Date;
import com.ralnoro.analytics.crm.client.BaseDO;

public class BroadcastDO extends BaseDO {
	/**
	 * Changing this value stops previously serialized instances from deserializing into this
	 * class.
	 */
	private static final long serialVersionUID = 2L;
	
	private String	_name;
	private String	_appId;			
	private String	_path;	
	private String 	_moniker;
	private String 	_description;
	private String 	_subject;
	/**
	 * Boxed Boolean, so it stays null until set, and unboxing an unset value throws
	 * NullPointerException.
	 */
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

    // members taken from the fuller copy of this class (020_ralnoro)

    private String _loadObjectType;

    /**
     * Starts at the construction time rather than null; setDateModified can replace it, with null
     * too.
     */
    private Date _dateModified = new Date();

    private String _channel;


    /**
     * Creates a broadcast data object 
     */
    public BroadcastDO() {
        super();
    }

    
    public String getLoadObjectType() {
		return _loadObjectType;
	}


	public void setLoadObjectType(String _loadObjectType) {
		this._loadObjectType = _loadObjectType;
	}


	public Date getDateModified() {
		return _dateModified;
	}


	public void setDateModified(Date modDate) {
		_dateModified = modDate;
	}


	public String getChannel() {
		return _channel;
	}


	public void setChannel(String channel) {
		this._channel = channel;
	}
}
