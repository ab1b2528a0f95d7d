/*
 * Builds client proxies for the remote services and a JMS topic subscription that delivers server
 * events to the client. init must run before any getter, and the getters return null until then.
 * One init overload resolves every service through a service registry found at a single URL. The
 * other resolves only authentication that way and binds each MO service to a fixed path under a
 * second root URL. Both overloads share one request executor from the plugin's bean factory and
 * end by subscribing to the event topic, which reads its JNDI settings through the configuration
 * service proxy, so that proxy must exist first.
 */
package com.ralnoro.analytics.mo;

import com.ralnoro.analytics.mo.model.events.IEventHandler;
import com.ralnoro.analytics.mo.services.IConfigurationService;
import com.ralnoro.analytics.mo.services.IInputDataService;
import com.ralnoro.analytics.mo.services.IInputDataTemplateService;
import com.ralnoro.analytics.mo.services.ILoginService;
import com.ralnoro.analytics.mo.services.IMarketingAutomationService;
import com.ralnoro.analytics.mo.services.IProjectService;
import com.ralnoro.analytics.mo.services.IScenarioService;
import com.ralnoro.analytics.mo.services.ISchedulerService;
import com.ralnoro.analytics.mo.services.IUserService;
import com.ralnoro.svcs.authentication.client.AuthenticationServiceInterface;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;
import com.ralnoro.svcs.remoting.client.SASClientHttpServiceProxy;

import java.util.Properties;

import javax.jms.JMSException;
import javax.jms.Session;
import javax.jms.Topic;
import javax.jms.TopicConnection;
import javax.jms.TopicConnectionFactory;
import javax.jms.TopicSession;
import javax.jms.TopicSubscriber;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.Logger;
import org.springframework.jms.listener.DefaultMessageListenerContainer;
import org.springframework.remoting.httpinvoker.HttpInvokerProxyFactoryBean;
import org.springframework.remoting.httpinvoker.HttpInvokerRequestExecutor;

public class RemoteServicesManager
{
	private final static Logger log = Logger.getLogger(RemoteServicesManager.class.getName());

	/**
	 * Taken from the plugin's bean factory at the start of each init and given to every service
	 * proxy, but not to the registry proxy.
	 */
	private HttpInvokerRequestExecutor requestExecutor;
	
	/**
	 * Passed to every SASClientHttpServiceProxy that createService builds.
	 */
	private ServiceRegistryInterface serviceRegistry;
	private AuthenticationServiceInterface authenticationService;
	private IConfigurationService configurationService;
	private ILoginService loginService;
	private IUserService userService;
	private IInputDataService inputDataService;
	private IInputDataTemplateService inputDataTemplateService;
	private IProjectService projectService;
	private IScenarioService scenarioService;
	private ISchedulerService schedulerService;
	private IMarketingAutomationService marketingAutomationService;
	
	private DefaultMessageListenerContainer messageListener;
	/**
	 * JMS objects kept in fields so closeTopicConnection can release them; they stay null until
	 * createJmsMessageListener runs.
	 */
	private Context jndiContext = null;
	private TopicConnectionFactory topicConnectionFactory = null;
	private TopicConnection topicConnection = null;
	private TopicSession topicSession = null;
	private Topic topic = null;
	private TopicSubscriber topicSubscriber = null;

	public RemoteServicesManager()
	{
	}

	/**
	 * Single-URL setup: rootServiceUrl is the registry address, and the authentication service and
	 * all the MO services are resolved through that registry.
	 */
	public void init(String rootServiceUrl, IEventHandler eventHandler)
	{
		log.info("Initialize mid-tier proxy services");
		
		try 
		{
			// create the request executor for each service
			requestExecutor = createRequestExecutor();

			// create the service registry proxy
			serviceRegistry = createServiceRegistry(rootServiceUrl);
			log.debug("Created WIP service registry proxy: " + serviceRegistry);
			
			// create the authentication services proxy
			authenticationService = (com.ralnoro.svcs.authentication.client.AuthenticationServiceInterface)createService(serviceRegistry, AuthenticationServiceInterface.class, requestExecutor);
			log.debug("Created authentication service proxy: " + authenticationService);

			// create the MO configuration services proxy
			configurationService = (com.ralnoro.analytics.mo.services.IConfigurationService)createService(serviceRegistry, IConfigurationService.class, requestExecutor);
			log.debug("Created configuration service proxy: " + configurationService);
			
			// create the MO login services proxy
			loginService = (com.ralnoro.analytics.mo.services.ILoginService)createService(serviceRegistry, ILoginService.class, requestExecutor);
			log.debug("Created login service proxy: " + loginService);

			// create the MO user services proxy
			userService = (com.ralnoro.analytics.mo.services.IUserService)createService(serviceRegistry, IUserService.class, requestExecutor);
			log.debug("Created user service proxy: " + userService);

			// create the MO input data services proxy
			inputDataService = (com.ralnoro.analytics.mo.services.IInputDataService)createService(serviceRegistry, IInputDataService.class, requestExecutor);
			log.debug("Created input data service proxy: " + inputDataService);
			
			// create the MO input data template services proxy
			inputDataTemplateService = (com.ralnoro.analytics.mo.services.IInputDataTemplateService)createService(serviceRegistry, IInputDataTemplateService.class, requestExecutor);
			log.debug("Created input data template service proxy: " + inputDataTemplateService);
			
			// create the MO project services proxy
			projectService = (com.ralnoro.analytics.mo.services.IProjectService)createService(serviceRegistry, IProjectService.class, requestExecutor);
			log.debug("Created project service proxy: " + projectService);

			// create the MO scenario services proxy
			scenarioService = (com.ralnoro.analytics.mo.services.IScenarioService)createService(serviceRegistry, IScenarioService.class, requestExecutor);
			log.debug("Created scenario service proxy: " + scenarioService);

			// create the MO scheduler services proxy
			schedulerService = (com.ralnoro.analytics.mo.services.ISchedulerService)createService(serviceRegistry, ISchedulerService.class, requestExecutor);
			log.debug("Created scheduler service proxy: " + schedulerService);

			// create the MO marketing automation services proxy
			marketingAutomationService = (com.ralnoro.analytics.mo.services.IMarketingAutomationService)createService(serviceRegistry, IMarketingAutomationService.class, requestExecutor);
			log.debug("Created marketing automation service proxy: " + marketingAutomationService);
			
			log.info("Created proxies for MO services");
			
			// set up the JMS topic subscriber
			createJmsMessageListener(eventHandler);
		} 
		catch (Exception e) 
		{
			// A proxy creation failure ends init, and the proxies made before the failure stay
			// assigned. JMS setup failures never get here, because createJmsMessageListener
			// handles its own exceptions.
			log.error("The following exception occurred during the initialization of mid-tier services: " + e.getMessage());
			throw new RuntimeException("Failed to initialize mid-tier services", e);
		}		
	}
	
	/**
	 * Two-URL setup: wipRootServiceUrl locates the registry, which is used only for
	 * authentication, while each MO service is reached directly at moRootServiceUrl plus a fixed
	 * /remote path.
	 */
	public void init(String wipRootServiceUrl, String moRootServiceUrl, IEventHandler eventHandler)
	{
		log.info("Initialize mid-tier proxy services");
		
		try 
		{
			// create the request executor for each service
			requestExecutor = createRequestExecutor();

			// create the service registry proxy
			serviceRegistry = createServiceRegistry(wipRootServiceUrl);
			log.debug("Created WIP service registry proxy: " + serviceRegistry);
			
			// create the authentication services proxy
			authenticationService = (com.ralnoro.svcs.authentication.client.AuthenticationServiceInterface)createService(serviceRegistry, AuthenticationServiceInterface.class, requestExecutor);
			log.debug("Created authentication service proxy: " + authenticationService);

			// create the MO configuration services proxy
			String serviceUrl = moRootServiceUrl + "/remote/moConfigurationService";
			// The factory was already initialized in createHttpInvokerProxyFactoryBean, so
			// getObject returns a ready proxy.
			configurationService = (com.ralnoro.analytics.mo.services.IConfigurationService)createHttpInvokerProxyFactoryBean(serviceUrl, IConfigurationService.class).getObject();
			log.debug("Created configuration service proxy: " + configurationService);
			
			// create the MO login services proxy
			serviceUrl = moRootServiceUrl + "/remote/moLoginService";
			loginService = (com.ralnoro.analytics.mo.services.ILoginService)createHttpInvokerProxyFactoryBean(serviceUrl, ILoginService.class).getObject();
			log.debug("Created login service proxy: " + loginService);

			// create the MO user services proxy
			serviceUrl = moRootServiceUrl + "/remote/moUserService";
			userService = (com.ralnoro.analytics.mo.services.IUserService)createHttpInvokerProxyFactoryBean(serviceUrl, IUserService.class).getObject();
			log.debug("Created user service proxy: " + userService);

			// create the MO input data services proxy
			serviceUrl = moRootServiceUrl + "/remote/moInputDataService";
			inputDataService = (com.ralnoro.analytics.mo.services.IInputDataService)createHttpInvokerProxyFactoryBean(serviceUrl, IInputDataService.class).getObject();
			log.debug("Created input data service proxy: " + inputDataService);
			
			// create the MO input data template services proxy
			serviceUrl = moRootServiceUrl + "/remote/moInputDataTemplateService";
			inputDataTemplateService = (com.ralnoro.analytics.mo.services.IInputDataTemplateService)createHttpInvokerProxyFactoryBean(serviceUrl, IInputDataTemplateService.class).getObject();
			log.debug("Created input data template service proxy: " + inputDataTemplateService);
			
			// create the MO project services proxy
			serviceUrl = moRootServiceUrl + "/remote/moProjectService";
			projectService = (com.ralnoro.analytics.mo.services.IProjectService)createHttpInvokerProxyFactoryBean(serviceUrl, IProjectService.class).getObject();
			log.debug("Created project service proxy: " + projectService);

			// create the MO scenario services proxy
			serviceUrl = moRootServiceUrl + "/remote/moScenarioService";
			scenarioService = (com.ralnoro.analytics.mo.services.IScenarioService)createHttpInvokerProxyFactoryBean(serviceUrl, IScenarioService.class).getObject();
			log.debug("Created scenario service proxy: " + scenarioService);

			// create the MO scheduler services proxy
			serviceUrl = moRootServiceUrl + "/remote/moSchedulerService";
			schedulerService = (com.ralnoro.analytics.mo.services.ISchedulerService)createHttpInvokerProxyFactoryBean(serviceUrl, ISchedulerService.class).getObject();
			log.debug("Created scheduler service proxy: " + schedulerService);

			// create the MO marketing automation services proxy
			serviceUrl = moRootServiceUrl + "/remote/moMarketingAutomationService";
			marketingAutomationService = (com.ralnoro.analytics.mo.services.IMarketingAutomationService)createHttpInvokerProxyFactoryBean(serviceUrl, IMarketingAutomationService.class).getObject();
			log.debug("Created marketing automation service proxy: " + marketingAutomationService);
			
			log.info("Created proxies for MO services");
			
			// set up the JMS topic subscriber
			createJmsMessageListener(eventHandler);
		} 
		catch (Exception e) 
		{
			log.error("The following exception occurred during the initialization of mid-tier services: " + e.getMessage());
			throw new RuntimeException("Failed to initialize mid-tier services", e);
		}		
	}

	private HttpInvokerRequestExecutor createRequestExecutor()
	{
		// The plugin and its bean factory must already exist when init runs, or this lookup fails
		// and init throws.
		HttpInvokerRequestExecutor requestExecutor = (HttpInvokerRequestExecutor)MarketingOptimizationClientPlugin.getDefault().getBeanFactory().getBean(SpringManagedBeanNames.HTTP_INVOKER_REQUEST_EXECUTOR);

		return requestExecutor;	
	}

	/*
	 * Creates an HTTP invoker proxy for the service registry at the given URL.
	 */
	private ServiceRegistryInterface createServiceRegistry(String serviceUrl)
	{
		log.info("WIP service registry URL: " + serviceUrl);

		// No request executor is set here, so the registry proxy uses Spring's default executor
		// rather than the shared one.
		HttpInvokerProxyFactoryBean proxyFactory = new HttpInvokerProxyFactoryBean();
		proxyFactory.setServiceUrl(serviceUrl);
		proxyFactory.setServiceInterface(ServiceRegistryInterface.class);		
		
		// The factory is built outside a Spring container, so afterPropertiesSet must be called by
		// hand to create the proxy; before that call getObject would return null.
		proxyFactory.afterPropertiesSet();
		ServiceRegistryInterface service = (ServiceRegistryInterface)proxyFactory.getObject();

		return service;		
	}
	
	/*
	 * Creates a proxy for the specified service interface, resolved through the service registry.
	 */
	private Object createService(ServiceRegistryInterface serviceRegistry, Class serviceInterface, HttpInvokerRequestExecutor requestExecutor)
	{		
		SASClientHttpServiceProxy proxy = new SASClientHttpServiceProxy(serviceRegistry, serviceInterface);
		proxy.setHttpInvokerRequestExecutor(requestExecutor);
		// Configured in the same order a container would use: properties first, then
		// afterPropertiesSet, then getObject.
		proxy.afterPropertiesSet();

		return proxy.getObject();
	}
	
	/**
	 * Returns the factory rather than the proxy, and callers call getObject themselves. It reads
	 * the requestExecutor field, so createRequestExecutor must run first.
	 */
	private HttpInvokerProxyFactoryBean createHttpInvokerProxyFactoryBean(String serviceUrl, Class serviceInterface)
	{
		HttpInvokerProxyFactoryBean proxy = new HttpInvokerProxyFactoryBean();
		proxy.setServiceUrl(serviceUrl);
		proxy.setServiceInterface(serviceInterface);		
		proxy.setHttpInvokerRequestExecutor(requestExecutor);
		
		proxy.afterPropertiesSet();

		return proxy;
	}
		
	/*
	 * Subscribes to the client events topic and passes received events to the event handler.
	 */
	private void createJmsMessageListener(IEventHandler eventHandler ) throws NamingException
	{
		// Failures here are logged, and any open connection is closed, but nothing is rethrown, so
		// init still succeeds and the client simply receives no events.
		log.info("Initialize JMS objects");
		
		try
		{
			// get JNDI properties and JMS JNDI names from configuration service
			Properties jndiProperties = getConfigurationService().getJndiProperties();
	
			String connectionFactoryJndiName = getConfigurationService().getJmsTopicConnectionFactoryJndiName();
			String clientEventsTopicJndiName = getConfigurationService().getJmsClientEventsTopicJndiName();
			log.debug("Retrieved connection factory JNDI name: " + connectionFactoryJndiName);
			log.debug("Retrieved client events topic JNDI name: " + clientEventsTopicJndiName);
	
			try
			{
				jndiContext = new InitialContext(jndiProperties);
				log.info("Created JNDI context");
			}
			catch(NamingException e)
			{
				// The failure is only logged: jndiContext keeps its earlier value, null on the
				// first run, and the lookup below then throws a NullPointerException that the
				// outer catch handles.
				log.error("The following exception occurred during creation of JNDI initial context: " + e.getMessage());
			}
	
			try
			{
				topicConnectionFactory = (TopicConnectionFactory)jndiContext.lookup(connectionFactoryJndiName);
				log.info("Created topic connection factory: " + connectionFactoryJndiName);
	
				topic = (Topic)jndiContext.lookup(clientEventsTopicJndiName);
				log.info("Created client events topic: " + clientEventsTopicJndiName);
			}
			catch (NamingException e)
			{
				// If the lookup fails, topicConnectionFactory or topic keeps its earlier value,
				// and a null there makes the connection or subscriber creation below fail in the
				// outer catch.
				log.error("The following exception occurred during JNDI lookup of connection factory or topic: " + e.getMessage());
			}
			
			MessageHandler messageHandler = new MessageHandler();
			messageHandler.setEventHandler(eventHandler);
			topicConnection = topicConnectionFactory.createTopicConnection();
			// The session is not transacted and uses AUTO_ACKNOWLEDGE, so the session acknowledges
			// each message once onMessage returns normally.
			topicSession = topicConnection.createTopicSession(false, Session.AUTO_ACKNOWLEDGE);
			topicSubscriber = topicSession.createSubscriber(topic);
			// The listener is attached before start because a JMS connection delivers nothing
			// until it is started; this way no message arrives without a handler.
			topicSubscriber.setMessageListener(messageHandler);
			topicConnection.start();
			
			log.info("Created JMS objects");			
		}
		catch (JMSException e)
		{
			log.error("The following JMS exception occurred: " + e.getMessage());
			closeTopicConnection();
		}		
		catch (Exception e)
		{
			log.error("The following exception occurred: " + e.getMessage());
			// Any other failure, including a NullPointerException left by a failed JNDI step, ends
			// setup the same way as a JMS failure.
			closeTopicConnection();
		}
	}
	
	public void shutDownMessageListener()
	{
		// messageListener is shut down only when non-null; the topic connection is closed either
		// way.
		if(messageListener != null)
			messageListener.shutdown();
		closeTopicConnection();
	}

	private void closeTopicConnection()
	{
		if(topicConnection != null)
		{
			try
			{
				// Closing the connection also closes the session and subscriber made from it,
				// which is why only the connection is closed explicitly.
				topicConnection.close();
			}
			catch (JMSException e)
			{
				log.error("The following JMS exception occurred while closing the topic connection: " + e.getMessage());
			}
			// Clearing the fields makes repeated calls harmless. The JNDI context, factory and
			// topic fields are left as they are.
			topicConnection = null;
			topicSession = null;
			topicSubscriber = null;
		}
	}

	public com.ralnoro.svcs.authentication.client.AuthenticationServiceInterface getAuthenticationService() 
	{
		// Like every getter below, this returns null until an init call has assigned the field.
		return authenticationService;
	}

	public IConfigurationService getConfigurationService() 
	{
		return configurationService;
	}

	public IUserService getUserService() 
	{
		return userService;
	}

	public ILoginService getLoginService() 
	{
		return loginService;
	}

	public IInputDataService getInputDataService() 
	{
		return inputDataService;
	}

	public IInputDataTemplateService getInputDataTemplateService() 
	{
		return inputDataTemplateService;
	}

	public IProjectService getProjectService() 
	{
		return projectService;
	}

	public IScenarioService getScenarioService() 
	{
		return scenarioService;
	}

	public ISchedulerService getSchedulerService() 
	{
		return schedulerService;
	}

	public IMarketingAutomationService getMarketingAutomationService()
	{
		return marketingAutomationService;
	}
}
