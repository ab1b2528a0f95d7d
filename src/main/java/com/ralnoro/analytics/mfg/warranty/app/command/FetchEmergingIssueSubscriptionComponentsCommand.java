/*
 * Asks the EI workspace proxy for the components of one alert subscription and keeps the result
 * for the caller, who reads getSubscriptionComponents after execute; before then it returns null.
 */
package com.ralnoro.analytics.mfg.warranty.app.command;

import com.ralnoro.analytics.mfg.warranty.coreapi.client.WarrantyAnalysisApplication;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertSubscription;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAlertSubscriptionComponentHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIWorkspaceProxy;

/**
 * Returns the components (observation subset qualifiers) for an EIAlertSubscription
 */
public class FetchEmergingIssueSubscriptionComponentsCommand extends ThreadedCommand 
{	
	public static final String ID = "com.ralnoro.analytics.mfg.warranty.app.command.FetchEmergingIssueSubscriptionComponentsCommand";
	
	private EIAlertSubscription _subscription;
	private EIAlertSubscriptionComponentHolder _subscriptionComponents;
	
	/**
	 * @param subscription non-null subscription
	 */
	public FetchEmergingIssueSubscriptionComponentsCommand(EIAlertSubscription subscription) 
	{
		// Null is rejected here so execute never hands a null subscription to the proxy.
		if(subscription == null){
			throw new IllegalArgumentException("null subscription ");
		}
		_subscription = subscription;
	}
	
	protected void execute() throws Exception 
	{
		EIWorkspaceProxy proxy = WarrantyAnalysisApplication.getInstance().getEIWorkspace();
		// Overwritten on each execute with whatever the proxy returns, including null.
		_subscriptionComponents = proxy.getAlertSubscriptionComponents(_subscription);
	}
	
	/**
	 * Returns the fetched subscription components
	 * @return the subscription components, or null if not yet fetched
	 */
	public EIAlertSubscriptionComponentHolder getSubscriptionComponents(){
		return _subscriptionComponents;
	}
}
