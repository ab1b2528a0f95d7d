/*
 * Base for factories that hand out remoting proxies to named services. A subclass passes a service
 * name and interface; getServiceInstance resolves the base URL on first use, caches it per
 * instance and appends "/remote/" plus the name. Resolution tries a development system property
 * first. Next it tries a configuration service reached through the client service registry, whose
 * URL is a static set by setClientRegistryURL. Last, it falls back to the backend
 * ConfigurationService. Every proxy, including those for the registry and the configuration
 * service, is built by getInvokerExecutor.
 */
package com.ralnoro.ci.services.common.services;

import com.ralnoro.ci.services.common.Constants;
import com.ralnoro.ci.services.common.config.ConfigurationService;
import com.ralnoro.ci.services.common.remoting.CookieSnipingHttpClient;
import com.ralnoro.svcs.config.client.Application;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.registry.client.RegisteredService;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;
import com.ralnoro.svcs.remoting.client.SASClientTicketingProxy;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.commons.httpclient.HttpClient;
import org.springframework.remoting.httpinvoker.CommonsHttpInvokerRequestExecutor;
import org.springframework.remoting.httpinvoker.HttpInvokerRequestExecutor;

public class CIServiceFactoryBase<T> {
	private final Class<?> serviceClass;
	private final String path = "/remote/";
	private final String serviceName;

	/**
	 * Holds the cached full service URL; volatile so a value set by one thread is seen by others.
	 * Concurrent first calls may each resolve it, with the later write simply replacing the
	 * earlier.
	 */
	private volatile String sessionServiceUrl = null;

	private static volatile String clientRegistryURL = null;

	protected CIServiceFactoryBase(final String ciServiceName, final Class<T> serviceClass) {
		this.serviceName = ciServiceName;
		this.serviceClass = serviceClass;
	}

	protected String getServiceURL() {
		String serviceUrl;
		if (null == sessionServiceUrl) {
		    serviceUrl = null;
			if (Boolean.getBoolean("sas.development.mode")) {
				serviceUrl = System.getProperty("sas.crm.ciShellURL");
			}

			if (serviceUrl == null) {
				// Null when no client registry URL was set, in which case this step yields nothing
				// and the backend lookup below is used.
				ConfigurationServiceInterface cs = getClientConfigService();
				if (cs != null) {
					List<Application> apps = cs.getApplications();
					serviceUrl = findCIStudio(apps);
				}
			}
			
			// last resort: query the config service on the backend directly
			if ( serviceUrl == null ) {
			    serviceUrl = new ConfigurationService().getCIApp().getRegistration().getUrl();
			}
			
			// With base URL B and service name Foo, the cached value becomes B/remote/Foo.
			serviceUrl = serviceUrl.concat(path + serviceName);
			sessionServiceUrl = serviceUrl;
		}

		return sessionServiceUrl;
	}

	private String findCIStudio(final @NonNull List<com.ralnoro.svcs.config.client.Application> apps) {
		Map<String, com.ralnoro.svcs.config.client.Application> appMap = new TreeMap<String, com.ralnoro.svcs.config.client.Application>();
		com.ralnoro.svcs.config.client.Application ciStudioApp = null;
		for (com.ralnoro.svcs.config.client.Application app : apps) {
			String pid = app.getConfiguration().getProductId();
			// An application whose product id equals STUDIO_PROD_ID, ignoring case, is taken at
			// once and ends the search, ahead of any name match.
			if (Constants.STUDIO_PROD_ID != null && Constants.STUDIO_PROD_ID.equalsIgnoreCase(pid)) {
				ciStudioApp = app;
				break;
			}

			if (app.getName().startsWith("Customer Intelligence Studio 6.3")) {
				appMap.put(app.getName(), app);
				// The TreeMap is sorted by name, so removing its first key whenever it holds two
				// keeps only the greatest name seen. With "Customer Intelligence Studio 6.3" then
				// "Customer Intelligence Studio 6.3 M1", the shorter name is dropped.
				if (appMap.size() > 1) {
					appMap.remove(appMap.keySet().iterator().next());
				}
			}
		}

		if (ciStudioApp == null && !appMap.isEmpty()) {
			ciStudioApp = appMap.values().iterator().next();
		}

		if (null != ciStudioApp) {
			return ciStudioApp.getRegistration().getUrl();
		} else {
			return null;
		}
	}

	/**
	 * Creates a remoting proxy for the service.
	 * 
	 */
	@SuppressWarnings("unchecked")
	protected T getServiceInstance() {
		return (T) getInvokerExecutor(this.serviceClass, getServiceURL());
	}

	private static <V> V getInvokerExecutor(final Class<V> serviceClass, final String serviceURL) {
		// Each call builds a new HTTP client and proxy; nothing is cached here.
		HttpClient httpClient = new CookieSnipingHttpClient();
		HttpInvokerRequestExecutor executor = new CommonsHttpInvokerRequestExecutor(httpClient);

		SASClientTicketingProxy sctp = new SASClientTicketingProxy();
		sctp.setServiceInterface(serviceClass);
		sctp.setServiceUrl(serviceURL);
		sctp.setHttpInvokerRequestExecutor(executor);
		sctp.afterPropertiesSet();

		return (V) sctp.getObject();
	}

	private static ConfigurationServiceInterface getClientConfigService() {
		ServiceRegistryInterface sr = getServiceRegistry();
		if (null == sr) {
			return null;
		}

		// The registry is asked for the service registered under the configuration interface's
		// class name, and a proxy to its URL is returned.
		RegisteredService rs = sr.getServiceByInterface(ConfigurationServiceInterface.class.getName());
		return getInvokerExecutor(ConfigurationServiceInterface.class, rs.getUrl());
	}

	private static ServiceRegistryInterface getServiceRegistry() {
		if (null == clientRegistryURL) {
			return null;
		}

		return getInvokerExecutor(ServiceRegistryInterface.class, clientRegistryURL);
	}

	/**
	 * Package-private and static, so it affects every factory instance;
	 * CIServiceFactoryBootstrap.setClientRegistryURL forwards to it. Instances that already cached
	 * a service URL keep it.
	 */
	static void setClientRegistryURL(final String url) {
		CIServiceFactoryBase.clientRegistryURL = url;
	}

}
