package com.ralnoro.analytics.crm.cm.client;

import com.ralnoro.analytics.crm.client.CIReferenceDO;

/**
 * This DO's only purpose is to represent a reference from another object
 */
public class CommunicationReferenceDO extends CIReferenceDO {

	private static final long serialVersionUID = 1L;

	private String _code;

	public CommunicationReferenceDO(String id, String name) {
		// The reference type is always "communication". Neither constructor sets the code.
		super(id, "communication", name);
	}
	
	public CommunicationReferenceDO(CommunicationDO comm) {
		this(comm.getId(), comm.getName());
	}
	
	
	public String getCode() {
		return _code;
	}

	
	public void setCode(String code) {
		_code = code;
	}
	
}
