/*
 * Holds the relative paths, all under /remote/, of the HTTP invoker services the client calls,
 * with one constant per service area.
 */
package com.ralnoro.analytics.mo;

/**
 * Interface fields are implicitly public static final, so implementing classes can use these names
 * unqualified.
 */
public interface IServiceNames {

	public static final String CONFIGURATION_HTTP_INVOKER_SERVICE_NAME = "/remote/moConfigurationService";
	
	public static final String LOGIN_HTTP_INVOKER_SERVICE_NAME = "/remote/moLoginService";
	
	public static final String USER_HTTP_INVOKER_SERVICE_NAME = "/remote/moUserService";
	
	public static final String INPUT_DATA_HTTP_INVOKER_SERVICE_NAME = "/remote/moInputDataService";
	
	public static final String INPUT_DATA_TEMPLATE_HTTP_INVOKER_SERVICE_NAME = "/remote/moInputDataTemplateService";
	
	public static final String PROJECT_HTTP_INVOKER_SERVICE_NAME = "/remote/moProjectService";
	
	public static final String SCENARIO_HTTP_INVOKER_SERVICE_NAME = "/remote/moScenarioService";
	
	public static final String SCHEDULER_HTTP_INVOKER_SERVICE_NAME = "/remote/moSchedulerService";
	
	public static final String MARKETING_AUTOMATION_HTTP_INVOKER_SERVICE_NAME = "/remote/moMarketingAutomationService";
}
