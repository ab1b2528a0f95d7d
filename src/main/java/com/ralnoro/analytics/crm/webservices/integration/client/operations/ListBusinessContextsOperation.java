/*
 * Lists the business contexts available to the logged-in user as a tree of nodes. execute logs in,
 * fetches the concise business context list and builds the tree in makeReturnValue. It then closes
 * the session and logs the elapsed time in the finally block, so this runs even when login or the
 * fetch fails.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.operations;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextConciseInfoDO;
import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingIntegrationBaseStory;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListBusinessContextsOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.TreeNodeType;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationLog;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.StopWatch;

import java.util.List;

public class ListBusinessContextsOperation extends MarketingIntegrationBaseStory {

	public ListBusinessContextsOutput execute() throws MarketingExceptionHolder {
		StopWatch stopWatch = new StopWatch();
		stopWatch.start();
		MarketingIntegrationLog.logTrace(">> Into ListBusinessContexts:execute");
		MAUser mauser = null;
		ListBusinessContextsOutput ret = new ListBusinessContextsOutput();
		try {
			// Plain login with no business context switch, because the list spans all contexts the
			// user can see.
			mauser = login();
			List<BusinessContextConciseInfoDO> concises = getBusinessContextsConcise(mauser);
			ret = makeReturnValue(concises);
		} finally {
			// On exit close the user session.
			closeUserSession(mauser, getCiJavaSessionHolderId());

			// Stopped in finally, so the logged duration also covers failed calls.
			stopWatch.stop();
			MarketingIntegrationLog.logTrace("<< Out of ListBusinessContexts:execute in " + stopWatch.toString());
		}

		return ret;
	}

	/**
	 * The result always has a root node, even when the list is null or empty. Each usable entry
	 * becomes one child node carrying the named values Name and BusinessContextDescription.
	 */
	private ListBusinessContextsOutput makeReturnValue(List<BusinessContextConciseInfoDO> concises)
			throws MarketingExceptionHolder {

		ListBusinessContextsOutput ret = new ListBusinessContextsOutput();
		TreeNodeType rootNode = new TreeNodeType();
		ret.setTreeNodes(rootNode);

		if (concises != null) {
			for (BusinessContextConciseInfoDO concise : concises) {
				if (concise != null) {
					String name = concise.getName();
					String description = concise.getDescription();
					// Null entries and names that are empty after trimming, such as "  ", are
					// skipped; a null description becomes "" so the named value is always set.
					if (name != null && name.trim().length() > 0) {
						if (description == null) {
							description = "";
						}
						TreeNodeType newTreeNode = MarketingIntegrationHelper.addTreeNode(rootNode, "", name, "\\");
						MarketingIntegrationHelper.setTreeNodeNamedValue(newTreeNode, "Name", name);
						MarketingIntegrationHelper.setTreeNodeNamedValue(newTreeNode, "BusinessContextDescription",
								description);
					}
				}
			}
		}

		return ret;
	}
}
