package com.ralnoro.analytics.crm.export.client;

import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.persistence.client.DefaultNodeDefinitions;

import java.util.Date;

/** 
 * Data object for a broadcast. It can be built from a {@link BroadcastVO} and converted
 * back into one, translating the channel name between its client and server forms.
 */
public class BroadcastDO extends BaseDO {

	private static final long serialVersionUID = 1L;

	// Store all the fields
    private String _name;
    private String _appId;
    private String _path;
    private String _moniker;
    private String _description;
    private String _subject;
    private String _loadObjectType;
    /**
     * Defaults to the creation time, but the BroadcastVO constructor replaces it with the VO's
     * value even when that value is null.
     */
    private Date _dateModified = new Date();
    private String _channel;

    /**
     * Creates a broadcast data object 
     */
    public BroadcastDO() {
        super();
    }

    /**
     * Initializes broadcast data object using a broadcast value object
     * @param broadcastVO the value object to be used to initialize this object
     */
    public BroadcastDO(BroadcastVO broadcastVO) {
        // A null broadcastVO throws NullPointerException here, and the VO's channelLabel is never
        // read.
        _name = broadcastVO.name;
		_appId = broadcastVO.appId;
		_path = broadcastVO.path;
		_moniker = broadcastVO.moniker;
		_description = broadcastVO.description;
		_subject = broadcastVO.subject;
		// The Date instance is shared with the VO, not copied, so changing one changes the other.
		_dateModified = broadcastVO.dateModified;
		// _channel holds the server form of the channel name, and toBroadcastVO converts it back
		// to the client form.
		_channel = DefaultNodeDefinitions.getServerChannelNameFromClientChannelName(broadcastVO.channel);
		_loadObjectType = broadcastVO.loadObjectType;
	}
  
    public void setName(String name) {
		_name = name;
	}
 
    public String getName() {
		return _name;
	}
    
    public void setAppId(String appId) {
		_appId = appId;
	}

    public String getAppId() {
		return _appId;
	}

    public void setPath(String path) {
		_path = path;
	}

    public String getPath() {
		return _path;
	}

    public void setMoniker(String moniker) {
		_moniker = moniker;
	}

    public String getMoniker() {
		return _moniker;
	}

    public void setDescription(String description) {
		_description = description;
	}

    public String getDescription() {
		return _description;
	}

    public void setSubject(String subject) {
		_subject = subject;
	}

    public String getSubject() {
		return _subject;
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
  
    /**
     * Converts this data object to value object.
     * @return the VO representation
     */
    public BroadcastVO toBroadcastVO() {
    	BroadcastVO vo = new BroadcastVO();
    	vo.name = this.getName();
    	vo.appId = this.getAppId();
    	vo.path = this.getPath();
    	vo.moniker = this.getMoniker();
    	vo.description = this.getDescription();
    	vo.subject = this.getSubject();
    	vo.dateModified = _dateModified;
    	vo.channel = DefaultNodeDefinitions.getClientChannelNameFromServerChannelName(this.getChannel());
    	// The label is the client channel name, so it always equals vo.channel.
    	vo.channelLabel = vo.channel;
    	vo.loadObjectType = this.getLoadObjectType();
		return vo;
    }

	public String getChannel() {
		return _channel;
	}

	/**
	 * Stored as given, so callers must pass the server form for toBroadcastVO to convert it
	 * correctly.
	 */
	public void setChannel(String channel) {
		this._channel = channel;
	}
}
