/*
 * Creates a JVM-local map from a child Spring context that loads a fixed classpath XML file,
 * injects the region name through a ${...} placeholder and returns the "ci_svcs_subregion" bean;
 * each call starts a new context.
 */
package com.ralnoro.ci.services.common.cache.internal;

import com.ralnoro.ci.services.common.cache.CISharedCaches;

import java.util.Map;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.context.support.PropertySourcesPlaceholderConfigurer;

/**
 * Factory for creating JVM-local utility caches.
 *
 */
public class UtilityCaches {

	public static <T> Map<String, T> localAdapterCache(String applicationCacheId, ApplicationContext parentContext) {
		// The "NOT_SET" default means the warning is logged unless the property is set empty.
		// Example: id "a1" with "jvmLocalCallbacks" gives "ci_svcs_app_a1jvmLocalCallbacks".
		final String uniqueCacheId = System.getProperty("sas.appserver.instance.id","NOT_SET");
		final String fqCacheId = "ci_svcs_app_" + uniqueCacheId + applicationCacheId;
		if (null != uniqueCacheId && !uniqueCacheId.isEmpty()) {
			Logger.getLogger(CISharedCaches.class).warn("Using unique cache id: " + fqCacheId);
		}
		final Properties properties = new Properties();
		properties.put("ci_svcs_region_name", fqCacheId);

		final PropertySourcesPlaceholderConfigurer pspc = new PropertySourcesPlaceholderConfigurer();
		pspc.setProperties(properties);
		pspc.setPlaceholderPrefix("${");
		pspc.setPlaceholderSuffix("}");

		final String[] configLocations = new String[] { 
				"classpath:spring-config/ci-services-local-cache-config.xml"
		};
		// Refresh is deferred so the placeholder configurer is added before refresh() loads the
		// beans.
		final ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext(configLocations, false, parentContext);
		context.addBeanFactoryPostProcessor(pspc);
		context.refresh();
		@SuppressWarnings("unchecked")
		final Map<String, T> cache = (Map<String, T>) context.getBean("ci_svcs_subregion");
		return cache;
	}
}
