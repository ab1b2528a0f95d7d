/*
 * Answers a diagnostics call with a successful OperationStatus whose text comes from the resource
 * bundle, without logging in or calling any back-end service.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.operations;

import com.ralnoro.analytics.crm.webservices.integration.client.MarketingIntegrationBaseStory;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.OperationStatus;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationLog;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationResources;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.ResponseCodes;

public class DiagnosticsOperation extends MarketingIntegrationBaseStory {

	public OperationStatus execute() {
		MarketingIntegrationLog.logTrace(">> Into MarketingIntegrationService:diagnostics");
		OperationStatus os = new OperationStatus();
		// The wording is read from the Diagnostics.Successful.txt resource key, so it can change
		// without touching this class.
		String successTxt = MarketingIntegrationResources.getResource("Diagnostics.Successful.txt");

		os.setStatus(ResponseCodes.STATUS_WS_SUCCESSFUL);
		os.setStatusText(successTxt);

		MarketingIntegrationLog.logTrace("<< Out of MarketingIntegrationService:diagnostics");
		return os;
	}

}
