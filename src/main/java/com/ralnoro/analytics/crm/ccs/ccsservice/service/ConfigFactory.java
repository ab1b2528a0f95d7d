/*
 * Builds a layered configuration: flags copied from JVM system properties plus settings from the
 * configuration service fill configProperties, cached environment properties override them on
 * lookup, and a Spring-loaded DefaultsConfigFactory supplies the fallbacks. Every typed getter
 * goes through getConfigProperty, so all lookups apply the same precedence. The constructor does
 * all the loading. Unless the MA core is local, it also copies the Core web services host, port,
 * protocol, context and servlet URI into configProperties.
 */
package com.ralnoro.analytics.crm.ccs.ccsservice.service;

import com.ralnoro.framework.config.Application;
import com.ralnoro.framework.config.ApplicationRegistration;
import com.ralnoro.framework.config.ConfigurationServiceInterface;
import com.ralnoro.svcs.cluster.SimpleCache;
import com.ralnoro.svcs.directives.client.Directive;
import com.ralnoro.svcs.directives.client.DirectiveServiceInterface;

import java.util.Properties;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class ConfigFactory {
	private SimpleCache cache;
	private Properties configProperties = new Properties();
	private Properties jpsProperties;
	private Properties envProperties;

	private DefaultsConfigFactory defaultsFactory;
	private ConfigurationServiceInterface configService;
	private DirectiveServiceInterface directiveService;

	/**
	 * The steps must run in this order. The system-property flags, the defaults factory and the
	 * cached environment layer are all set up before the boolean checks further down, because
	 * those checks already resolve through getConfigProperty. A null cache leaves out the
	 * environment layer. A null configService leaves only the system-property flags and the
	 * defaults.
	 */
	public ConfigFactory(SimpleCache cache, String envKey, String jpsKey,
			ConfigurationServiceInterface configService, DirectiveServiceInterface directiveService) {

		/*
		 * Initialize local Java System Properties
		 */
		String useMALocal = System.getProperty("com.ralnoro.analytics.crm.ccs.ccsservice.service.CICommonEnvironment.useLocalMACore", "false");
		configProperties.setProperty("com.ralnoro.analytics.crm.ccs.ccsservice.service.CICommonEnvironment.useLocalMACore", useMALocal);

		String cicommonLocal = System.getProperty("com.ralnoro.analytics.crm.ccs.ccsservice.session.SessionManager.localServices", "true");
		configProperties.setProperty("com.ralnoro.analytics.crm.ccs.ccsservice.session.SessionManager.localServices", cicommonLocal);
		
		configProperties.setProperty("com.ralnoro.analytics.crm.ccs.common.jms.JMSFactory.localJNDI",System.getProperty("com.ralnoro.analytics.crm.ccs.common.jms.JMSFactory.localJNDI","false"));
		
		this.cache = cache;
		this.configService = configService;
		this.directiveService = directiveService;

		ApplicationContext context = new ClassPathXmlApplicationContext(
				"spring-config/custintelmid-defaultsspringconfig.xml");
		defaultsFactory = (DefaultsConfigFactory) context
				.getBean("defaultConfigFactory");

		if (cache != null) {
			jpsProperties = (Properties) cache.get(jpsKey);
			envProperties = (Properties) cache.get(envKey);
		}

		if (this.configService != null) {
			configService.reload();
			
			Properties appProps = configService.getSettings("Customer Intelligence Common 5.4");
			// putAll can replace the three flags copied from system properties above, so a
			// deployed setting wins over the JVM value; the environment layer still overrides both
			// when a value is looked up.
			configProperties.putAll(appProps);
			
			/*
			 * When using a local JNDI, drop the JNDI settings taken from the
			 * deployed configuration.
			 */
			if (getBooleanConfigProperty("com.ralnoro.analytics.crm.ccs.common.jms.JMSFactory.localJNDI", false)) {
				configProperties.remove("jms.jndi.ctx.factory");
				configProperties.remove("jms.jndi.provider");
			}
			
			/*
			 * Unless the MA core runs locally, resolve the Core web services
			 * location from the deployed application registration.
			 */
			if (!isUseMALocal() && directiveService != null) {

				Application coreApp = configService
						.getApplication("Customer Intelligence Core 5.4");
				Directive coreWSDirective = directiveService.findDirective(
						"CICoreWS", "Customer Intelligence Common 5.4");
				ApplicationRegistration appReg = coreApp.getRegistration();

				configProperties.setProperty("ma.webservices.host", appReg.getHost());
				configProperties.setProperty("ma.webservices.port", appReg.getPort() + "");
				configProperties.setProperty("ma.webservices.protocol", appReg.getProtocol());
				configProperties.setProperty("ma.webservices.ctx", appReg.getContext());
				configProperties.setProperty("ma.webservices.servlet", coreWSDirective.getUri());
			}
		}
	}

	public boolean isUseMALocal() {
		return getBooleanConfigProperty("com.ralnoro.analytics.crm.ccs.ccsservice.service.CICommonEnvironment.useLocalMACore", false);
	}

	public boolean isCICommonRunningLocalServices() {
		return getBooleanConfigProperty("com.ralnoro.analytics.crm.ccs.ccsservice.session.SessionManager.localServices", true);
	}
	
	public boolean useLocalJNDI() {
		return getBooleanConfigProperty("com.ralnoro.analytics.crm.ccs.common.jms.JMSFactory.localJNDI", false);
	}

	/**
	 * Resolves in three steps: cached environment properties, then configProperties, then the
	 * defaults file, whose getDefaultProperty returns defaultValue when it has no entry. An empty
	 * string counts as unset, so an environment value of "" with a config value of "x" yields "x".
	 */
	public String getConfigProperty(String key, String defaultValue) {
		String retValue = null;

		if (envProperties != null && envProperties.containsKey(key))
			retValue = envProperties.getProperty(key, null);

		if ((retValue == null || "".equals(retValue))
				&& configProperties.containsKey(key)) {
			retValue = configProperties.getProperty(key, null);
		}

		if (retValue == null || "".equals(retValue)) {
			retValue = defaultsFactory.getDefaultProperty(key, defaultValue);
		}

		return retValue;
	}

	/**
	 * new Boolean(String) is true only for "true" in any letter case, so a stored "yes" or "1"
	 * reads as false, while a missing key yields the passed default through its string form.
	 */
	public boolean getBooleanConfigProperty(String key, boolean defaultValue) {
		String retValue = getConfigProperty(key, defaultValue + "");

		return new Boolean(retValue);
	}

	/**
	 * A value that does not parse as an int, such as "abc", leaves defaultValue in place instead
	 * of throwing.
	 */
	public int getIntConfigProperty(String key, int defaultValue) {
		String retValue = getConfigProperty(key, defaultValue + "");

		int value = defaultValue;

		try {
			value = new Integer(retValue);
		} catch (NumberFormatException nfe) {

		}
		return value;
	}
	
	/**
	 * Returns the live object rather than a copy, so changes made by callers affect later lookups
	 * through getConfigProperty.
	 */
	public Properties getConfigProperties(){
		
		return this.configProperties;
	}
}
