/*
 * Sets up a client-side Spring environment for remote services. bootstrap copies classpath
 * application properties into unset system properties, then loads a first XML context whose
 * bootstrapServiceFactory bean is this class. It calls the remote bootstrap service with the
 * credentials and keeps the returned environment properties both as a field and as a singleton in
 * a static context. It may write JAAS login settings to a temporary file, then loads a second XML
 * context whose parent is that static context and makes it the instance's application context.
 * initializeSession and newJavaSession use that final context.
 */
package com.ralnoro.ci.services.common.services;

import com.ralnoro.ci.services.common.error.CIException;
import com.ralnoro.ci.services.common.session.BootstrapProperties;
import com.ralnoro.ci.services.common.util.SessionUtil;
import com.ralnoro.framework.commons.holders.LocaleHolder;
import com.ralnoro.framework.commons.holders.SessionHolder;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.context.support.PropertySourcesPlaceholderConfigurer;
import org.springframework.context.support.StaticApplicationContext;
import org.springframework.security.core.context.SecurityContext;
import org.springframework.security.core.context.SecurityContextHolder;

public class CIServiceFactoryBootstrap {
	public static String SU_USERID = "server.admin.userid";
	public static String SU_PASSWORD = "server.admin.password";

	private ApplicationContext applicationContext = null;
	private Locale locale = null;

	/**
	 * A temporary file is created per instance in the constructor. bootstrap writes JAAS lines
	 * into it only when no JAAS configuration property is already set.
	 */
	private final File jaasFile;
	private Properties environmentProperties;
	
	public CIServiceFactoryBootstrap() {
		try {
			jaasFile = File.createTempFile("CI_JAAS_", ".properties");
		} catch (Throwable t) {
			throw new CIException(t);
		}
	}
	
	public ApplicationContext getApplicationContext() {
		return applicationContext;
	}

	public Locale getLocale() {
		// Falls back to the JVM default locale while the field is null.
		return null == locale ? Locale.getDefault() : locale;
	}

	/**
	 * Binds the security context, its shared key and the locale to the current thread, then asks
	 * the userSessionFactory bean for a local session. That bean must therefore exist in the
	 * current application context, as it does after bootstrap.
	 */
	public void initializeSession(final SecurityContext context) {
		SecurityContextHolder.setContext(context);
		SessionHolder.set(SessionUtil.getSharedKey(context));
		LocaleHolder.set(this.getLocale());
		UserSessionFactory userFactory = (UserSessionFactory) this.getApplicationContext().getBean("userSessionFactory");
		userFactory.getLocalSession(context);
	}

	public CIJavaSession newJavaSession(final String username, final String password) {
		return new CIJavaSession(username, password, this.getApplicationContext());
	}

	public static CIServiceFactoryBootstrap bootstrap(final String username, final String password, final String domain)
			throws CIException {

		// setup environment to allow the spring config files to resolve properties
		try {
			Properties bootstrapProperties = new Properties();
			try (InputStream stream = Thread.currentThread().getContextClassLoader()
					.getResourceAsStream("spring-config/application.properties")) {

				bootstrapProperties.load(stream);
			}

			// Existing system properties win: a key already set is left alone, so a value given on
			// the command line overrides the file.
			for (Map.Entry<Object, Object> e : bootstrapProperties.entrySet()) {
				String key = String.valueOf(e.getKey());
				String value = String.valueOf(e.getValue());
				if (null == System.getProperty(key)) {
					System.setProperty(key, value);
				}
			}
		} catch (Throwable t) {
			// Any failure here, including a missing properties resource, is swallowed, and
			// bootstrap continues with the system properties as they are.
			final boolean debugme = true;
			//ignore
		}

		@SuppressWarnings("resource")
		ClassPathXmlApplicationContext bootstrapContext = new ClassPathXmlApplicationContext(
				"classpath:spring-config/ci-services-bootstrap-client-1.xml");

		// The bean is this class itself, so the instance that bootstrap returns comes from the
		// first context and not from a constructor call here.
		CIServiceFactoryBootstrap rv = (CIServiceFactoryBootstrap) bootstrapContext.getBean("bootstrapServiceFactory");

		BootstrapProperties p = new BootstrapServiceFactory(bootstrapContext).getServiceInstance().bootstrap(username,
				password, domain);

		StaticApplicationContext environmentProperties = new StaticApplicationContext();
		rv.setEnvironmentProperties(p.getEnvironment());
		environmentProperties.getBeanFactory().registerSingleton("environmentProperties", p.getEnvironment());
		environmentProperties.refresh();
		// Must come before initChildXmlApplicationContext below, which uses the current
		// application context as parent, so that the second XML context can see the
		// environmentProperties bean.
		rv.setApplicationContext(environmentProperties);

		if ( null == System.getProperty("java.security.auth.login.config")) {
			
			try {
				BufferedWriter outputStream = new BufferedWriter(new FileWriter(rv.jaasFile));

				for (String s : p.getJAASProperties()) {
					outputStream.write(String.format("%s%n", s));
				}
				outputStream.close();
			
				// The property points at the file just written, so a later bootstrap in the same
				// JVM finds it set and skips writing.
				System.setProperty("java.security.auth.login.config", rv.jaasFile.getAbsolutePath());
			} catch (Throwable t) {
				throw new CIException(t);
			}
		}
		
		ApplicationContext ac = rv.initChildXmlApplicationContext("classpath:spring-config/ci-services-bootstrap-client-2.xml");
		// The second context replaces the static one as the instance's context; the static one
		// stays reachable as its parent.
		rv.setApplicationContext(ac);
		
		return rv;
	}

	public ClassPathXmlApplicationContext initChildXmlApplicationContext(final String... configLocations) {
		@SuppressWarnings("resource")
		final ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext(configLocations, this.getApplicationContext());
		return context;
	}

	public ClassPathXmlApplicationContext initChildXmlApplicationContext(final Properties properties,
			final String... configLocations) {

		final PropertySourcesPlaceholderConfigurer pspc = new PropertySourcesPlaceholderConfigurer();
		pspc.setProperties(properties);
		pspc.setPlaceholderPrefix("${");
		pspc.setPlaceholderSuffix("}");

		// Created without refreshing so the placeholder configurer can be registered first. On
		// refresh, ${...} placeholders in the XML are resolved from the given properties.
		final ClassPathXmlApplicationContext context = new ClassPathXmlApplicationContext(configLocations, false, this.getApplicationContext());

		context.addBeanFactoryPostProcessor(pspc);
		context.refresh();

		return context;
	}

	public void setClientRegistryURL(final String url) {
		CIServiceFactoryBase.setClientRegistryURL(url);
	}
	
	@Autowired
	public void setApplicationContext(final ApplicationContext owningContext) {
		this.applicationContext = owningContext;
	}

	private void setEnvironmentProperties(final Properties p) {
		this.environmentProperties = p;
	}

	/**
	 * Returns null until bootstrap has stored the environment properties, or when the key is
	 * absent.
	 */
	public String getEnvironmentProperty(final String key) {
		if ( null == this.environmentProperties ) {
			return null;
		} else {
			return this.environmentProperties.getProperty(key);
		}
	}
}
