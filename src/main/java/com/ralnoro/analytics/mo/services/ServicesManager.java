/*
 * Lazily created singleton facade over a RemoteServicesManager bean taken from the plugin's bean
 * factory. The init methods pass root URLs and an event handler to that manager. Each getter
 * returns the matching remote service from it, and shutdown stops its message listener. Every
 * proxy and task here reaches the remote services through this one instance.
 */
package com.ralnoro.analytics.mo.services;

import com.ralnoro.analytics.mo.MarketingOptimizationClientPlugin;
import com.ralnoro.analytics.mo.RemoteServicesManager;
import com.ralnoro.analytics.mo.model.events.IEventHandler;
import com.ralnoro.svcs.authentication.client.AuthenticationServiceInterface;

public class ServicesManager 
{
	private static ServicesManager instance;
	
	/**
	 * Looked up by bean name and cast when the singleton is first built, so the plugin and its
	 * bean factory must be available before the first getInstance call.
	 */
	private RemoteServicesManager remoteServicesManager = (RemoteServicesManager) MarketingOptimizationClientPlugin.getDefault().getBeanFactory().getBean("remoteServicesManager");
	
	private ServicesManager()
	{
	}
	
	/**
	 * synchronized so that concurrent first calls build only one instance and do only one bean
	 * lookup.
	 */
	public static synchronized ServicesManager getInstance()
	{
		if(instance == null)
		{
			instance = new ServicesManager();
		}
		
		return instance;
	}

	//Initializes the remote services from a single root URL
	public void init(String rootServiceUrl, IEventHandler eventHandler)
	{
		// Forwards the URL and handler unchanged; this class keeps no state of its own beyond the
		// manager reference.
		remoteServicesManager.init(rootServiceUrl, eventHandler);
	}
	
	//Initializes the remote services from separate WIP and MO root URLs
	public void init(String wipRootServiceUrl, String moRootServiceUrl, IEventHandler eventHandler)
	{
		// Forwards both URLs and the handler, in that order, to the remote manager.
		remoteServicesManager.init(wipRootServiceUrl, moRootServiceUrl, eventHandler);
	}
	
	public AuthenticationServiceInterface getAuthenticationService()
	{
		return remoteServicesManager.getAuthenticationService(); 
	}
	
	public IUserService getUserService()
	{
		return remoteServicesManager.getUserService(); 
	}
	
	public IConfigurationService getConfigurationService()
	{
		return remoteServicesManager.getConfigurationService(); 
	}
	
	public ILoginService getLoginService()
	{
		return remoteServicesManager.getLoginService();
	}
	
	public IInputDataService getInputDataService()
	{
		return remoteServicesManager.getInputDataService(); 
	}
	
	public IInputDataTemplateService getInputDataTemplateService()
	{
		return remoteServicesManager.getInputDataTemplateService(); 
	}
	
	public IProjectService getProjectService()
	{
		return remoteServicesManager.getProjectService(); 
	}
	
	public IScenarioService getScenarioService()
	{
		return remoteServicesManager.getScenarioService(); 
	}
	
	public ISchedulerService getSchedulerService()
	{
		return remoteServicesManager.getSchedulerService();
	}
	
	public IMarketingAutomationService getMarketingAutomationService()
	{
		return remoteServicesManager.getMarketingAutomationService(); 
	}	
	
	public void shutdown()
	{
		// Only the message listener is stopped; the singleton and its remote manager reference
		// stay set.
		remoteServicesManager.shutDownMessageListener();
	}
}
