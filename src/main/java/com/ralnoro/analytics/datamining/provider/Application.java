/*
 * Boots the Spring application and defines the beans it shares: the Swagger documentation setup, a
 * localized message source, a task executor and a named authentication provider. The component
 * scan starts at com.ralnoro.analytics, but a regex filter excludes any class whose first
 * subpackage does not begin with one of the listed names. For example
 * com.ralnoro.analytics.reports.X is excluded, while
 * com.ralnoro.analytics.datamining.provider.Application is kept. apiInfo depends on the injected
 * ApiMetaController and the authentication provider depends on the injected RestTemplate, so both
 * must exist as beans for those methods to run.
 */
package com.ralnoro.analytics.datamining.provider;

import com.ralnoro.commons.rest.controllers.apimeta.ApiMetaController;
import com.ralnoro.commons.rest.representations.Build;
import com.ralnoro.security.oauth2.token.AuthenticationProvider;
import com.ralnoro.security.oauth2.token.ResourceOwnerOTPAccessTokenProvider;

import java.util.Date;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.cloud.client.discovery.EnableDiscoveryClient;
import org.springframework.context.MessageSource;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.context.annotation.FilterType;
import org.springframework.context.support.ReloadableResourceBundleMessageSource;
import org.springframework.core.task.SimpleAsyncTaskExecutor;
import org.springframework.core.task.TaskExecutor;
import org.springframework.http.ResponseEntity;
import org.springframework.web.client.RestTemplate;

import springfox.documentation.builders.ApiInfoBuilder;
import springfox.documentation.builders.PathSelectors;
import springfox.documentation.builders.RequestHandlerSelectors;
import springfox.documentation.service.ApiInfo;
import springfox.documentation.service.Contact;
import springfox.documentation.spi.DocumentationType;
import springfox.documentation.spring.web.plugins.Docket;
import springfox.documentation.swagger2.annotations.EnableSwagger2;

/**
 * The component scan covers all of com.ralnoro.analytics, not just this package, so beans in sibling
 * packages are picked up too.
 */
@SpringBootApplication
// The suite's other web applications share the classpath; only this service's packages are scanned.
@ComponentScan(basePackages = "com.ralnoro.analytics", excludeFilters = @ComponentScan.Filter(type = FilterType.REGEX,
        pattern = "com\\.ralnoro\\.analytics\\.(?!bootstrap|commons|components|datamining|flows|gateway|localization|pipeline|validation)\\w+\\..*"))
@EnableAspectJAutoProxy(proxyTargetClass = true)
@EnableSwagger2
@EnableDiscoveryClient
public class Application {
	/**
	 * Read only by apiInfo, which asks it for the build version when that bean is created.
	 */
	@Autowired
	private ApiMetaController apiMetaController;
	
	/**
	 * Not created here: another bean definition must supply this RestTemplate, which is handed to
	 * the OTP token provider.
	 */
	@Autowired 
	RestTemplate restTemplate;
	
    /**
     * Starts the Spring context, which runs the component scan and creates the beans defined
     * below.
     */
    public static void main(String[] args) {
        SpringApplication.run(Application.class, args);
    }
    
    @Bean
    public Docket apiDoc() {
        // describes API
        return new Docket(DocumentationType.SWAGGER_2)
        		.select()  
        		.apis(RequestHandlerSelectors.any())
        		.paths(PathSelectors.regex("/|/analyticsProviderDetails.*|/projects.*|/enumerations.*|/classificationCutoffSettings.*|/compareSettings.*|/partitionSettings.*|/defaultPipelineTemplate.*|/samplingSettings.*|/variableMetadata/@global.*|/macroVariables.*|/components.*"))
        		.build()
        		.directModelSubstitute(Date.class, String.class)
                .genericModelSubstitutes(ResponseEntity.class)
                .useDefaultResponseMessages(false)
                .enableUrlTemplating(true)
                .apiInfo(apiInfo());
    }
    
    @Bean
    public ApiInfo apiInfo() {
    	// the API version is the major part of the build version
    	String buildVersion = "";
    	 // If this call does not return a 2xx status, buildVersion stays empty, indexOf returns
    	 // -1, and the documented version becomes just -Experimental.
    	 ResponseEntity<Build> buildResponse = apiMetaController.getBuild(); 
         if (buildResponse.getStatusCode().is2xxSuccessful()) {
         	Build build = buildResponse.getBody();
	        buildVersion = build.getBuildVersion();  	
         }
         // Keeps the text before the first dot: 3.12.0 gives 3 and the version 3-Experimental,
         // while a value with no dot is used whole.
         int dotIndex = buildVersion.indexOf(".");
         String majorVersion = dotIndex >= 0 ? buildVersion.substring(0, dotIndex) : buildVersion;
         
        return new ApiInfoBuilder()
            .title("Data Mining Analytics Provider API")
            .version(majorVersion + "-Experimental")
            .contact(new Contact("Example Vendor Corp", "http://www.vendor.example", "support@vendor.example"))
            .license("Example Vendor Corp")
            .licenseUrl("https://support.vendor.example/techsup/license/index.html")
            .description("The Data Mining service provides a set of APIs for managing data mining workflows.  "
            		+ "The service is a provider to the Analytics Gateway which means that data mining projects will show up in the main project list in the Common Analytics Platform UI.  "
            		+ "The intended consumer for the APIs in this service is a user that wants to perform a data mining "
            		+ "workflow on an arbitrary data table.  The data mining workflow starts with a data mining project."
            		+ "  The projects endpoint provides a set of APIs for listing and managing the data mining projects.  "
            		+ "Each project will contain metadata about the variables in the source data table.  "
            		+ "This metadata is accessed through the variable metadata endpoint within a project instance.  "
            		+ "The variable metadata describes the variables that will be used in this data mining project as well as the role for each of the variables.  "
            		+ "Each data mining project will contain one or more pipelines.  A pipeline details a single data mining workflow. "
            		+ "The pipelines endpoint provides a set of APIs for listing and managing the pipelines within a project.  "
            		+ "Within each pipeline are a collection of nodes and connections between nodes.  These nodes define the work that "
            		+ "will be done as part of a particular pipeline.  The nodes endpoint provides a set of APIs for listing and managing "
            		+ "the nodes in a particular pipeline.  The enumerations endpoint will return to the client the complete set of enumerations used "
            		+ "in the data mining workflow as well as a localized value that can be displayed in the current user's locale.  "
            		+ "A typical scenario would be: 1. Create a data mining project (which creates an initial default pipeline), 2. Interactively "
            		+ "build the pipeline by adding/inserting nodes, 3. Test the pipeline periodically by running particular nodes and viewing the results, "
            		+ "4. When the pipeline is complete, run the entire flow and view results, 5. When ready, register the desired model(s) with Model Manager.")
            .build();
    }
    
	@Bean
	public MessageSource resourceBundle() {
		// Basenames are searched in the order given, so when two bundles define the same key, the
		// message from the earlier one is used.
		ReloadableResourceBundleMessageSource returnValue = new ReloadableResourceBundleMessageSource();
		returnValue.setBasenames("classpath:i18n/messages",
								 "classpath:i18n/providerDetails",
								 "classpath:i18n/pipelines",
								 "classpath:i18n/enumerationGroupImpute",
								 "classpath:i18n/enumerationGroupLevel",
								 "classpath:i18n/enumerationGroupRole",
								 "classpath:i18n/enumerationGroupOrder",
								 "classpath:i18n/enumerationGroupTransform",
								 "classpath:i18n/enumerationGroupType",
								 "classpath:i18n/enumerationGroupPipelinePolicy",
								 "classpath:i18n/projects",
								 "classpath:i18n/enumerationGroupPartitionMethod",
								 "classpath:i18n/enumerationGroupTemplateGroup",
								 "classpath:i18n/enumerationGroupClassStatistic",
								 "classpath:i18n/enumerationGroupCutoff",
								 "classpath:i18n/enumerationGroupIntervalStatistic",
								 "classpath:i18n/enumerationGroupSelectionDepth",
								 "classpath:i18n/enumerationGroupSelectionTable",
								 "classpath:i18n/modelCompare",
								 "classpath:i18n/enumerationGroupRetrainSampleCodeType",
								 "classpath:i18n/macrovarsDescription",
								 "classpath:i18n/enumerationGroupInteractiveLinks",
								 "classpath:i18n/enumerationGroupRetrainingState",
								 "classpath:i18n/enumerationGroupTerminalComponents",
								 "classpath:i18n/enumerationGroupSelectionTableWithHoldout");
		// Without this setting the properties files would be read as ISO-8859-1, which would
		// garble non-ASCII translations.
		returnValue.setDefaultEncoding("UTF-8"); 
		return returnValue;
	}
	
	@Bean
	TaskExecutor taskExecutor() {
		// SimpleAsyncTaskExecutor starts a new thread for every task and reuses none, with no
		// limit on concurrent threads by default; the prefix only names those threads.
		return new SimpleAsyncTaskExecutor("com.ralnoro.analytics.datamining.provider-");
	}
	
	/**
	 * The explicit bean name lets an injection point select this provider by qualifier when other
	 * AuthenticationProvider beans exist.
	 */
	@Bean(name = "otpAuthenticationProvider")
	AuthenticationProvider getAuthenticationProvider() {
		return new ResourceOwnerOTPAccessTokenProvider(restTemplate);
	}
}
