package com.ralnoro.analytics.crm.flow.inbound.client;

import com.ralnoro.analytics.crm.cm.client.CIConciseInfoDO;

/**
 * Concise information of an identifier, with the type of its value.
 */
public class IdentifierConciseInfoDO extends CIConciseInfoDO {

	private static final long serialVersionUID = 1L;

	private int _identifierType;

	public int getIdentifierType() { return _identifierType; }

	public void setIdentifierType(int identifierType) { _identifierType = identifierType; }
}
