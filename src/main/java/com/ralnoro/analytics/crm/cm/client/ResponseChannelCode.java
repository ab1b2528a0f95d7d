package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.LockableDO;

/**
 * Search codes and their associated channels that make up the definition of a
 * response list item.
 *
 */
public class ResponseChannelCode extends LockableDO {
	
	private static final long serialVersionUID = 1L;
	private String _channel;
	private String _code;
	
	/**
	 * Constructor
	 */
	public ResponseChannelCode() {
		// Both constructors set the object type, because the two-argument constructor chains to
		// this one.
		setObjectType("responseChannel");
	}
	
	/**
	 * Constructor
	 * @param channel
	 * @param code
	 */
	public ResponseChannelCode(String channel, String code) {
		this();
		// Assigned directly rather than through the setters, so construction never runs
		// checkFieldPublish.
		_channel = channel;
		_code = code;
	}
	
	/**
	 * Get the channel
	 * @return String
	 */
	public String getChannel() {
		return _channel;
	}
	/**
	 * set the channel
	 * @param newChannel
	 */
	public void setChannel(String newChannel) {
		// The publish check runs before the assignment so that it still sees the old value.
		checkFieldPublish("new publish state", newChannel, _channel);
		_channel = newChannel;
	}
	
	/**
	 * get the code
	 * @return String the code
	 */
	public String getCode() {
		return _code;		
	}
	
	/**
	 * set the code
	 * @param newCode
	 */
	public void setCode(String newCode) {
		checkFieldPublish("new publish state", newCode, _code);
		_code = newCode;
	}
}
