/*
 * Process-wide holder of a single Spring application context, created lazily by getInstance and
 * then used to look up beans by name, including the configuration and directive services. The XML
 * file the context is built from is chosen once, in the private constructor, from control
 * properties.
 */
package com.ralnoro.analytics.crm.spring;

import com.ralnoro.analytics.crm.util.client.ControlProperties;
import com.ralnoro.framework.config.ConfigurationServiceInterface;
import com.ralnoro.svcs.directives.client.DirectiveServiceInterface;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class CICoreContext {

	private static final String CONFIGURATION_SERVICE = "config";

	private static final String DIRECTIVE_SERVICE = "directive";
	
	private static final String TEST_CONFIG_XML = "classpath:spring-config/ci-test-config.xml";
	
	private static final String EJB_CONFIG_XML = "classpath:spring-config/ci-ejb-config.xml";
	
	private static CICoreContext _instance = null;

	private ApplicationContext ciContext;

	/**
	 * Being synchronized, concurrent first calls build only one context.
	 */
	public static synchronized CICoreContext getInstance() {
		if (_instance == null) {
			_instance = new CICoreContext();
		}
		return _instance;
	}

	private CICoreContext() {
		// initialize the spring context; an override config wins, otherwise
		// the test config is used when test implementations are enabled
		String springConfig = EJB_CONFIG_XML;
		String overrideSpringConfig = ControlProperties.getSpringOverride();
		// For example, an override of classpath:x.xml is used even when test implementations are
		// enabled; an empty override with tests disabled leaves the EJB config.
		if (overrideSpringConfig != null && overrideSpringConfig.length() > 0) {
			springConfig = overrideSpringConfig;
		} else if (ControlProperties.usingTestImpls()) {
			springConfig = TEST_CONFIG_XML;
		}
		
		ciContext = new ClassPathXmlApplicationContext(springConfig);
	}

	/**
	 * Spring uses args as explicit constructor or factory-method arguments for the bean.
	 */
	public Object getBean(String name, Object[] args) {
		return ciContext.getBean(name, args);
	}
	public Object getBean(String name) {
		return ciContext.getBean(name);
	}

	public ConfigurationServiceInterface getConfigurationService() {
		return (ConfigurationServiceInterface) getBean(CONFIGURATION_SERVICE);
	}

	public DirectiveServiceInterface getDirectiveService() {
		return (DirectiveServiceInterface) getBean(DIRECTIVE_SERVICE);
	}
}
