package com.ralnoro.analytics.crm.flow.client;

/**
 * Concise information of a custom node definition: that of a node definition, with the business
 * context the definition belongs to.
 */
public class CustomNodeDefinitionConciseInfoDO extends NodeDefinitionConciseInfoDO {

	private static final long serialVersionUID = 1L;

	private String _businessContext;

	public String getBusinessContext() {
		return _businessContext;
	}

	public void setBusinessContext(String businessContext) {
		_businessContext = businessContext;
	}
}
