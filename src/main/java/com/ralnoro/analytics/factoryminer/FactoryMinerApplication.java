/*
 * Starts a Spring Boot web application whose settings come from factoryminer.properties, and
 * declares the beans that its controllers and services are injected with. Requests under /tgtp go
 * to a proxy servlet set up with the target prefix /rest. Requests under /rest pass through an
 * error filter. A sign-on filter built from the configured user and password is ordered at highest
 * precedence. JSON bodies are read and written first by a Jackson 1 converter that leaves out null
 * fields. The platform services come from LocalPlatformServices factory methods, and the
 * configuration service sees only the App.* settings.
 */
package com.ralnoro.analytics.factoryminer;

import com.ralnoro.analytics.factoryminer.aspect.FCMRControllerAspects;
import com.ralnoro.analytics.factoryminer.common.FCMRAuditorAware;
import com.ralnoro.analytics.factoryminer.rest.controller.exception.ErrorFilter;
import com.ralnoro.analytics.factoryminer.services.servlet.TGTProxyServlet;
import com.ralnoro.analytics.factoryminer.services.util.JobSchedulingAsynchronousHelper;
import com.ralnoro.analytics.factoryminer.services.util.SoftwareComponentPropertiesForConfig;
import com.ralnoro.analytics.factoryminer.services.util.SoftwareComponentPropertiesForService;
import com.ralnoro.services.information.LocalMetadataServer;
import com.ralnoro.svcs.authentication.client.CloneService;
import com.ralnoro.svcs.authentication.helper.SpringSecurityContextFactory;
import com.ralnoro.svcs.authentication.helper.UserSessionFactory;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;
import com.ralnoro.svcs.config.client.UrlGeneratorInterface;
import com.ralnoro.svcs.jobexecution.client.JobExecutionServiceInterface;
import com.ralnoro.svcs.jobexecution.client.JobRetrievalServiceInterface;
import com.ralnoro.svcs.local.LocalPlatformServices;
import com.ralnoro.svcs.local.LocalSignOnFilter;
import com.ralnoro.svcs.prefs.client.SASPreferences;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;
import com.ralnoro.svcs.validation.client.SystemValidationServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceFactoryServiceInterface;

import java.io.IOException;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Properties;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.map.annotate.JsonSerialize;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.boot.web.servlet.ServletRegistrationBean;
import org.springframework.aop.Advisor;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.core.Ordered;
import org.springframework.context.annotation.Primary;
import org.springframework.core.io.support.PropertiesLoaderUtils;
import org.springframework.data.domain.AuditorAware;
import org.springframework.data.jpa.repository.config.EnableJpaAuditing;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.MediaType;
import org.springframework.http.converter.AbstractHttpMessageConverter;
import org.springframework.http.converter.HttpMessageConverter;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.security.authorization.method.AuthorizationManagerBeforeMethodInterceptor;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * The factory-mining REST application in an embedded servlet container: its controllers under
 * /rest, the job proxy servlet under /tgtp, the error and forwarded-link filters, its
 * repositories on the embedded database, and the platform's services as local stand-ins.
 * Settings come from factoryminer.properties.
 */
@SpringBootApplication
@EnableJpaAuditing(auditorAwareRef = "fcmrAuditor")
@EnableAsync
// The licence check and the @PreAuthorize rules are aspects: the application turns them on itself.
@EnableAspectJAutoProxy(proxyTargetClass = true)
public class FactoryMinerApplication implements WebMvcConfigurer {

	/** The name this application is registered under on the platform. */
	public static final String SERVICE_NAME = "FactoryMiner REST";

	/** The name of this application's component in the platform's configuration. */
	public static final String COMPONENT_NAME = "FactoryMiner";

	public static void main(String[] args) {
		SpringApplication application = new SpringApplication(FactoryMinerApplication.class);
		// As a default property, spring.config.name makes Boot look for factoryminer.properties
		// instead of application.properties. Default properties rank lowest, so a command-line
		// --spring.config.name still overrides it.
		application.setDefaultProperties(java.util.Collections.<String, Object>singletonMap("spring.config.name", "factoryminer"));
		application.run(args);
	}

	// ---- the web application's servlet, filters and the beans no annotation declares

	@Bean
	public JobSchedulingAsynchronousHelper jobSchedulingAsynchronousHelper() {
		return new JobSchedulingAsynchronousHelper();
	}

	/** The licence check, the client's locale and the read-only flag around every controller call. */
	@Bean
	public FCMRControllerAspects fcmrControllerAspects() {
		return new FCMRControllerAspects();
	}

	/** The settings of this service component, read from the configuration service. */
	@Bean
	@Primary
	public SoftwareComponentPropertiesForService softwareComponentProperties() {
		// Marked primary, so injection by type picks this instance if another bean of the same
		// type is also defined.
		return new SoftwareComponentPropertiesForService(COMPONENT_NAME);
	}

	/** The settings of the server component, read from the configuration service. */
	@Bean
	@Primary
	public SoftwareComponentPropertiesForConfig softwareComponentConfiguration() {
		return new SoftwareComponentPropertiesForConfig(COMPONENT_NAME);
	}

	@Bean
	public ServletRegistrationBean<TGTProxyServlet> tgtProxyServlet() {
		ServletRegistrationBean<TGTProxyServlet> registration = new ServletRegistrationBean<TGTProxyServlet>(new TGTProxyServlet(), "/tgtp/*");
		registration.addInitParameter("targetPrefix", "/rest");
		registration.setLoadOnStartup(1);
		return registration;
	}

	@Bean
	public FilterRegistrationBean<ErrorFilter> errorFilter() {
		FilterRegistrationBean<ErrorFilter> registration = new FilterRegistrationBean<ErrorFilter>(new ErrorFilter());
		registration.addUrlPatterns("/rest/*");
		return registration;
	}

	/** JSON is written and read as the application's Jackson 1 annotations say. */
	@Override
	public void extendMessageConverters(List<HttpMessageConverter<?>> converters) {
		converters.add(0, new Jackson1Converter());
	}

	/**
	 * Handles any class whose body has one of the two JSON media types given to the constructor.
	 * Jackson 1 annotations on the application's types decide the mapping.
	 */
	static class Jackson1Converter extends AbstractHttpMessageConverter<Object> {
		private final ObjectMapper mapper = new ObjectMapper();

		Jackson1Converter() {
			super(MediaType.APPLICATION_JSON, new MediaType("application", "*+json"));
			// NON_NULL leaves null properties out of written JSON; a bean with name "A" and
			// description null is written as {"name":"A"}. The mapper is configured here, before
			// any request uses it.
			mapper.getSerializationConfig().setSerializationInclusion(JsonSerialize.Inclusion.NON_NULL);
		}

		@Override
		protected boolean supports(Class<?> clazz) {
			// Returning true for every class leaves the media types as the only limit on what this
			// converter takes.
			return true;
		}

		@Override
		protected Object readInternal(Class<?> clazz, HttpInputMessage inputMessage) throws IOException {
			return mapper.readValue(inputMessage.getBody(), clazz);
		}

		@Override
		protected void writeInternal(Object value, HttpOutputMessage outputMessage) throws IOException {
			mapper.writeValue(outputMessage.getBody(), value);
		}
	}

	// ---- sign-in: the platform's sign-on is not here; the user is set in the settings

	@Bean
	public FilterRegistrationBean<LocalSignOnFilter> signOnFilter(@Value("${factoryminer.user}") String user,
			@Value("${factoryminer.password}") String password) {
		// Both placeholders have no default, so startup fails when factoryminer.user or
		// factoryminer.password is missing. The user is given the two listed privileges.
		FilterRegistrationBean<LocalSignOnFilter> registration = new FilterRegistrationBean<LocalSignOnFilter>(new LocalSignOnFilter(
				user, password, Arrays.asList("PRIV_FCMRApplicationAccess", "PRIV_FCMRManageRunAsAccess")));
		// Highest precedence puts sign-on ahead of the error filter for the same request.
		registration.setOrder(Ordered.HIGHEST_PRECEDENCE);
		return registration;
	}

	/** The controllers' and services' @PreAuthorize rules, checked against the signed-in user. */
	@Bean
	public Advisor preAuthorizeAdvisor() {
		// As an Advisor bean, it is applied by the auto-proxying that EnableAspectJAutoProxy turns
		// on. Because proxyTargetClass is true, matching beans get class-based proxies, and their
		// @PreAuthorize methods are checked before they run.
		return AuthorizationManagerBeforeMethodInterceptor.preAuthorize();
	}

	@Bean
	public AuditorAware<String> fcmrAuditor(final FCMRAuditorAware auditor) {
		// EnableJpaAuditing refers to this bean by the name fcmrAuditor, so renaming the method
		// breaks auditing. A null current auditor becomes an empty Optional, so no auditor is
		// recorded.
		return () -> Optional.ofNullable(auditor.getCurrentAuditor());
	}

	// ---- the platform's services (stand-ins, see stubs/)

	@Bean
	public LocalMetadataServer informationService() {
		return new LocalMetadataServer();
	}

	@Bean
	public UserSessionFactory userSessionFactory(LocalMetadataServer metadataServer) {
		// Spring passes in the singleton from informationService, so sessions use the same
		// metadata server as every other consumer of that bean.
		return new UserSessionFactory(metadataServer);
	}

	@Bean
	public ServiceRegistryInterface serviceRegistry() {
		return LocalPlatformServices.serviceRegistry(SERVICE_NAME);
	}

	@Bean
	public UrlGeneratorInterface urlGenerator(@Value("${server.address}") String address, @Value("${server.port}") int port) {
		return LocalPlatformServices.urlGenerator(SERVICE_NAME, "http://" + address + ":" + port);
	}

	/** The component settings are the App.* entries of factoryminer.properties. */
	@Bean
	public ConfigurationServiceInterface configurationService() throws IOException {
		Properties settings = new Properties();
		// loadAllProperties merges every factoryminer.properties found on the classpath. A load
		// failure throws IOException and stops startup.
		for (Map.Entry<Object, Object> entry : PropertiesLoaderUtils.loadAllProperties("factoryminer.properties").entrySet()) {
			// The prefix is matched case-sensitively and kept in the key: "App.mode" is passed on
			// as is, while "server.port" and "app.mode" are dropped.
			if (entry.getKey().toString().startsWith("App.")) {
				settings.put(entry.getKey(), entry.getValue());
			}
		}
		return LocalPlatformServices.configurationService(settings);
	}

	/**
	 * These beans each come from a LocalPlatformServices factory method with no arguments, unlike
	 * the registry and URL generator, which are given the service name.
	 */
	@Bean
	public SASPreferences sasPreferences() {
		return LocalPlatformServices.preferences();
	}

	@Bean
	public SystemValidationServiceInterface systemValidation() {
		return LocalPlatformServices.systemValidation();
	}

	@Bean
	public JobRetrievalServiceInterface jobRetrievalService() {
		return LocalPlatformServices.jobRetrieval();
	}

	@Bean
	public JobExecutionServiceInterface jobExecutionService() {
		return LocalPlatformServices.jobExecution();
	}

	@Bean
	public WorkspaceFactoryServiceInterface workspaceFactoryService() {
		return LocalPlatformServices.workspaceFactory();
	}

	@Bean
	public CloneService cloneService() {
		return LocalPlatformServices.cloneService();
	}

	@Bean
	public SpringSecurityContextFactory springSecurityContextFactory() {
		return LocalPlatformServices.securityContextFactory();
	}
}
