/*
 * Lists every business context visible through a CI Java session as child nodes of one tree root,
 * sorted with TreeNodeTypeComparator. execute logs in without switching business context, recovers
 * the session stored under this operation's holder id, locates a BusinessContextProxy through the
 * session's Spring application context and fetches the concise records. makeReturnValue turns them
 * into nodes, and the root's child list is then sorted in place. The user session is closed and
 * the elapsed time logged in a finally block, whether or not the call succeeded.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.operations;

import com.ralnoro.analytics.crm.security.client.MAUser;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingExceptionHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.MarketingIntegrationBaseStory;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.ListBusinessContextsOutput;
import com.ralnoro.analytics.crm.webservices.integration.client.domain.TreeNodeType;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.CIJavaSessionsHolder;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationHelper;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.MarketingIntegrationLog;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.StopWatch;
import com.ralnoro.analytics.crm.webservices.integration.client.helper.TreeNodeTypeComparator;
import com.ralnoro.ci.services.common.bctx.BusinessContextConciseVO;
import com.ralnoro.ci.services.common.bctx.BusinessContextProxy;
import com.ralnoro.ci.services.common.services.CIJavaSession;
import com.ralnoro.ci.services.common.services.locators.CIWebServiceLocators;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.springframework.context.ApplicationContext;

/**
 * Implementation of ListBusinessContexts 
 * 
 *
 */
public class ListBusinessContextsOperation extends MarketingIntegrationBaseStory
{
	
	public ListBusinessContextsOperation() 
	{
		super();
	}
	

	/**
	 * Lists all business contexts, sorted, as tree nodes.
	 */

	public ListBusinessContextsOutput execute() throws MarketingExceptionHolder 
	{
		StopWatch stopWatch = new StopWatch();
		stopWatch.start();
		MarketingIntegrationLog.logTrace(">> Into ListBusinessContexts:execute");
		MAUser mauser = null;
		ListBusinessContextsOutput ret = new ListBusinessContextsOutput();
		try 
		{
			// Plain login is used because the request names no business context.
			mauser = login();
			
			String username = _credentialsInput.getUserName();
			CIJavaSession session = CIJavaSessionsHolder.retrieveSession(getCiJavaSessionHolderId());
			if (session == null)
			{
				MarketingIntegrationLog.logError("In ListBusinessContextsOperation:excecute Failed to recover CIJavaSession for username " + username);
				MarketingIntegrationHelper.throwMarketingExceptionHolderFromString("Failed to recover CIJavaSession for username " + username);
			}
			ApplicationContext applicationContext = session.getApplicationContext(); 
			// The locator is given the session's application context and a null second argument;
			// the service interface it returns is cast to BusinessContextProxy.
			BusinessContextProxy bcp = (BusinessContextProxy) CIWebServiceLocators.webAppLocator(applicationContext, null).getServiceInterface(BusinessContextProxy.class);
			List<BusinessContextConciseVO> allConcise = bcp.getAllConcise();
			ret = makeReturnValue(allConcise);
			Comparator<TreeNodeType> comparator = new TreeNodeTypeComparator();
			TreeNodeType root = ret.getTreeNodes();
			List<TreeNodeType> treeNodes = root.getTreeNode();
			// Sorting happens after the tree is built, so makeReturnValue can add nodes in
			// whatever order getAllConcise returns them.
			Collections.sort(treeNodes, comparator);
		} 
		finally
		{
			closeUserSession(mauser,getCiJavaSessionHolderId());
			stopWatch.stop();
			MarketingIntegrationLog.logTrace("<< Out of ListBusinessContexts:execute in " + stopWatch.toString());
		}
		return ret;
	}

	/**
	 * @param concises
	 * @throws MarketingExceptionHolder
	 */
	private ListBusinessContextsOutput makeReturnValue(List<BusinessContextConciseVO> concises) throws MarketingExceptionHolder
	{
		// A null list still yields an output with an empty root rather than null, so execute can
		// read getTreeNodes() without a check.
		ListBusinessContextsOutput ret = new ListBusinessContextsOutput();
		TreeNodeType rootNode = new TreeNodeType();
		ret.setTreeNodes(rootNode);
		if (concises != null) 
		{
			for (BusinessContextConciseVO concise : concises) 
			{
				if (concise != null) 
				{
					String name = concise.getName();
					String description = concise.getDescription();
					// Null entries and blank names are skipped: a name of "  " trims to length 0
					// and adds no node, while a null description is stored as "".
					if (name != null && name.trim().length() > 0) 
					{
						if (description == null) 
						{
							description = "";
						}
						// Each kept context becomes a child of the root under its name, with Name
						// and BusinessContextDescription as named values.
						TreeNodeType newTreeNode = MarketingIntegrationHelper.addTreeNode(rootNode, "", name, "\\");
						MarketingIntegrationHelper.setTreeNodeNamedValue(newTreeNode, "Name", name);
						MarketingIntegrationHelper.setTreeNodeNamedValue(newTreeNode, "BusinessContextDescription", description);
					}
				}
			}
		}
		return ret;
	}
}
