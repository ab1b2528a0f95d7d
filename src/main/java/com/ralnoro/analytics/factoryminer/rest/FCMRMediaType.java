package com.ralnoro.analytics.factoryminer.rest;

import org.springframework.http.MediaType;

/**
 * Various media types for FactoryMiner.
 */
public class FCMRMediaType {

	/**
	 * Status of batch model retrain jobs.
	 */
	public static final MediaType BATCH_RETRAIN_STATUS_JSON = new MediaType(
			"application", "vnd.sas.factoryminer.batch.retrain.status+json");

	/**
	 * Status of batch model retrain jobs.
	 */
	public static final MediaType BATCH_RETRAIN_STATUS_XML = new MediaType(
			"application", "vnd.sas.factoryminer.batch.retrain.status+xml");

	/**
	 * Information for a campaign.
	 */
	public static final MediaType CAMPAIGN_JSON = new MediaType("application",
			"vnd.sas.factoryminer.campaign+json");

	/**
	 * Information for a campaign.
	 */
	public static final MediaType CAMPAIGN_XML = new MediaType("application",
			"vnd.sas.factoryminer.campaign+xml");

	/**
	 * Information for a champion variable.
	 */
	public static final MediaType CHAMPION_VARIABLE_JSON = new MediaType(
			"application", "vnd.sas.factoryminer.champion.variable+json");

	/**
	 * Information for a champion variable.
	 */
	public static final MediaType CHAMPION_VARIABLE_XML = new MediaType(
			"application", "vnd.sas.factoryminer.champion.variable+xml");

	/**
	 * Information for a single user choice.
	 */
	public static final MediaType CHOICE_JSON = new MediaType("application",
			"vnd.sas.factoryminer.choice+json");

	/**
	 * Information for a single user choice.
	 */
	public static final MediaType CHOICE_XML = new MediaType("application",
			"vnd.sas.factoryminer.choice+xml");

	/**
	 * Model constraints
	 */
	public static final MediaType CONSTRAINT_JSON = new MediaType(
			"application", "vnd.sas.factoryminer.constraint+json");

	/**
	 * Model constraints
	 */
	public static final MediaType CONSTRAINT_XML = new MediaType(
			"application", "vnd.sas.factoryminer.constraint+xml");

	/**
	 * Information for a data source.
	 */
	public static final MediaType DATASOURCE_JSON = new MediaType(
			"application", "vnd.sas.factoryminer.datasource+json");

	/**
	 * Information for a data source.
	 */
	public static final MediaType DATASOURCE_XML = new MediaType("application",
			"vnd.sas.factoryminer.datasource+xml");

	/**
	 * Library import options for a data source.
	 */
	public static final MediaType DATASOURCE_LIBRARY_IMPORT_OPTIONS_JSON = new MediaType(
			"application",
			"vnd.sas.factoryminer.datasource.library.import.options+json");

	/**
	 * Library import options for a data source.
	 */
	public static final MediaType DATASOURCE_LIBRARY_IMPORT_OPTIONS_XML = new MediaType(
			"application",
			"vnd.sas.factoryminer.datasource.library.import.options+xml");

	/**
	 * Variable for a data source.
	 */
	public static final MediaType DATASOURCE_VARIABLE_JSON = new MediaType(
			"application", "vnd.sas.factoryminer.datasource.variable+json");

	/**
	 * Variable for a data source.
	 */
	public static final MediaType DATASOURCE_VARIABLE_XML = new MediaType(
			"application", "vnd.sas.factoryminer.datasource.variable+xml");

	/**
	 * Information for an environment
	 */
	public static final MediaType ENVIRONMENT_JSON = new MediaType(
			"application", "vnd.sas.factoryminer.environment+json");

	/**
	 * Information for an environment
	 */
	public static final MediaType ENVIRONMENT_XML = new MediaType(
			"application", "vnd.sas.factoryminer.environment+xml");

	/**
	 * Status of a flow.
	 */
	public static final MediaType FLOW_STATUS_JSON = new MediaType(
			"application", "vnd.sas.factoryminer.flow.status+json");

	/**
	 * Status of a flow.
	 */
	public static final MediaType FLOW_STATUS_XML = new MediaType(
			"application", "vnd.sas.factoryminer.flow.status+xml");

	/**
	 * Information for a variable imputation.
	 */
	public static final MediaType IMPUTATION_JSON = new MediaType(
			"application", "vnd.sas.factoryminer.imputation+json");

	/**
	 * Information for a variable imputation.
	 */
	public static final MediaType IMPUTATION_XML = new MediaType("application",
			"vnd.sas.factoryminer.imputation+xml");

	/**
	 * A batch job.
	 */
	public static final MediaType JOB_JSON = new MediaType("application",
			"vnd.sas.factoryminer.job+json");

	/**
	 * A batch job.
	 */
	public static final MediaType JOB_XML = new MediaType("application",
			"vnd.sas.factoryminer.job+xml");

	/**
	 * A job ticket.
	 */
	public static final MediaType JOB_TICKET_JSON = new MediaType(
			"application", "vnd.sas.factoryminer.job.ticket+json");

	/**
	 * A job ticket.
	 */
	public static final MediaType JOB_TICKET_XML = new MediaType(
			"application", "vnd.sas.factoryminer.job.ticket+xml");

	/**
	 * Information for a variable level.
	 */
	public static final MediaType LEVEL_JSON = new MediaType("application",
			"vnd.sas.factoryminer.level+json");

	/**
	 * Information for a variable level.
	 */
	public static final MediaType LEVEL_XML = new MediaType("application",
			"vnd.sas.factoryminer.level+xml");

	/**
	 * Information for a modeling algorithm.
	 */
	public static final MediaType MINING_ALGORITHM_JSON = new MediaType(
			"application", "vnd.sas.factoryminer.mining.algorithm+json");

	/**
	 * Information for a modeling algorithm.
	 */
	public static final MediaType MINING_ALGORITHM_XML = new MediaType(
			"application", "vnd.sas.factoryminer.mining.algorithm+xml");

	/**
	 * Information for a single model.
	 */
	public static final MediaType MODEL_JSON = new MediaType("application",
			"vnd.sas.factoryminer.model+json");

	/**
	 * Information for a single model.
	 */
	public static final MediaType MODEL_XML = new MediaType("application",
			"vnd.sas.factoryminer.model+xml");

	/**
	 * Model Manager model folder registration data.
	 */
	public static final MediaType MODEL_MANAGER_REGISTRATION_JSON = new MediaType(
			"application", "vnd.sas.modelmanager.folder+json");

	/**
	 * Model Manager model folder registration data.
	 */
	public static final MediaType MODEL_MANAGER_REGISTRATION_XML = new MediaType(
			"application", "vnd.sas.modelmanager.folder+xml");

	/**
	 * Configuration for a model report.
	 */
	public static final MediaType MODEL_REPORT_CFG_JSON = new MediaType(
			"application", "vnd.sas.factoryminer.model.report.cfg+json");

	/**
	 * Configuration for a model report.
	 */
	public static final MediaType MODEL_REPORT_CFG_XML = new MediaType(
			"application", "vnd.sas.factoryminer.model.report.cfg+xml");

	/**
	 * Information for a profile.
	 */
	public static final MediaType PROFILE_JSON = new MediaType("application",
			"vnd.sas.factoryminer.profile+json");

	/**
	 * Information for a profile.
	 */
	public static final MediaType PROFILE_XML = new MediaType("application",
			"vnd.sas.factoryminer.profile+xml");

	/**
	 * Information for an order.
	 */
	public static final MediaType ORDER_JSON = new MediaType("application",
			"vnd.sas.factoryminer.order+json");

	/**
	 * Information for an order.
	 */
	public static final MediaType ORDER_XML = new MediaType("application",
			"vnd.sas.factoryminer.order+xml");

	/**
	 * Information for a profile metadata.
	 */
	public static final MediaType PROFILE_METADATA_JSON = new MediaType(
			"application", "vnd.sas.factoryminer.profile.metadata+json");

	/**
	 * Information for a profile metadata.
	 */
	public static final MediaType PROFILE_METADATA_XML = new MediaType(
			"application", "vnd.sas.factoryminer.profile.metadata+xml");

	/**
	 * Information for a profile segment.
	 */
	public static final MediaType PROFILE_SEGMENT_JSON = new MediaType(
			"application", "vnd.sas.factoryminer.profile.segment+json");

	/**
	 * Information for a profile segment.
	 */
	public static final MediaType PROFILE_SEGMENT_XML = new MediaType(
			"application", "vnd.sas.factoryminer.profile.segment+xml");

	/**
	 * Information for a profile status.
	 */
	public static final MediaType PROFILE_STATUS_JSON = new MediaType(
			"application", "vnd.sas.factoryminer.profile.status+json");

	/**
	 * Information for a profile status.
	 */
	public static final MediaType PROFILE_STATUS_XML = new MediaType(
			"application", "vnd.sas.factoryminer.profile.status+xml");

	/**
	 * Information for a profile target.
	 */
	public static final MediaType PROFILE_TARGET_JSON = new MediaType(
			"application", "vnd.sas.factoryminer.profile.target+json");

	/**
	 * Information for a profile target.
	 */
	public static final MediaType PROFILE_TARGET_XML = new MediaType(
			"application", "vnd.sas.factoryminer.profile.target+xml");

	/**
	 * Information for a project.
	 */
	public static final MediaType PROJECT_JSON = new MediaType("application",
			"vnd.sas.factoryminer.project+json");

	/**
	 * Information for a project.
	 */
	public static final MediaType PROJECT_XML = new MediaType("application",
			"vnd.sas.factoryminer.project+xml");

	/**
	 * Information for a project data source.
	 */
	public static final MediaType PROJECT_DATASOURCE_JSON = new MediaType(
			"application", "vnd.sas.factoryminer.project.datasource+json");

	/**
	 * Information for a project data source.
	 */
	public static final MediaType PROJECT_DATASOURCE_XML = new MediaType(
			"application", "vnd.sas.factoryminer.project.datasource+xml");

	/**
	 * Information for a project flow.
	 */
	public static final MediaType PROJECT_FLOW_JSON = new MediaType(
			"application", "vnd.sas.factoryminer.project.flow+json");

	/**
	 * Information for a project flow.
	 */
	public static final MediaType PROJECT_FLOW_XML = new MediaType(
			"application", "vnd.sas.factoryminer.project.flow+xml");

	/**
	 * Lock request for project edits.
	 */
	public static final MediaType PROJECT_LOCK_JSON = new MediaType(
			"application", "vnd.sas.factoryminer.project.lock.request+json");

	/**
	 * Lock request for project edits.
	 */
	public static final MediaType PROJECT_LOCK_XML = new MediaType(
			"application", "vnd.sas.factoryminer.project.lock.request+xml");

	/**
	 * Preference request for projects.
	 */
	public static final MediaType PROJECT_PREFERENCE_JSON = new MediaType(
			"application",
			"vnd.sas.factoryminer.project.preference.request+json");

	/**
	 * Preference request for projects.
	 */
	public static final MediaType PROJECT_PREFERECE_XML = new MediaType(
			"application",
			"vnd.sas.factoryminer.project.preference.request+xml");

	/**
	 * Status of a project.
	 */
	public static final MediaType PROJECT_STATUS_JSON = new MediaType(
			"application", "vnd.sas.factoryminer.project.status+json");

	/**
	 * Status of a project.
	 */
	public static final MediaType PROJECT_STATUS_XML = new MediaType(
			"application", "vnd.sas.factoryminer.project.status+xml");

	/**
	 * Information for a project variable.
	 */
	public static final MediaType PROJECT_VARIABLE_JSON = new MediaType(
			"application", "vnd.sas.factoryminer.project.variable+json");

	/**
	 * Information for a project variable.
	 */
	public static final MediaType PROJECT_VARIABLE_XML = new MediaType(
			"application", "vnd.sas.factoryminer.project.variable+xml");

	/**
	 * Information for registration data.
	 */
	public static final MediaType REGISTRATION_DATA_JSON = new MediaType(
			"application", "vnd.sas.factoryminer.registration.data+json");

	/**
	 * Information for registration data.
	 */
	public static final MediaType REGISTRATION_DATA_XML = new MediaType(
			"application", "vnd.sas.factoryminer.registration.data+xml");

	/**
	 * Information for a registration status
	 */
	public static final MediaType REGISTRATION_STATUS_JSON = new MediaType(
			"application", "vnd.sas.factoryminer.registration.status+json");

	/**
	 * Information for a registration status
	 */
	public static final MediaType REGISTRATION_STATUS_XML = new MediaType(
			"application", "vnd.sas.factoryminer.registration.status+xml");

	/**
	 * Status of model retrain job.
	 */
	public static final MediaType RETRAIN_STATUS_JSON = new MediaType(
			"application", "vnd.sas.factoryminer.retrain.status+json");

	/**
	 * Status of model retrain job.
	 */
	public static final MediaType RETRAIN_STATUS_XML = new MediaType(
			"application", "vnd.sas.factoryminer.retrain.status+xml");

	/**
	 * Information for a report.
	 */
	public static final MediaType REPORT_JSON = new MediaType("application",
			"vnd.sas.factoryminer.report+json");

	/**
	 * Information for a report.
	 */
	public static final MediaType REPORT_XML = new MediaType("application",
			"vnd.sas.factoryminer.report+xml");

	/**
	 * Report format.
	 */
	public static final MediaType REPORT_FORMAT_JSON = new MediaType(
			"application", "vnd.sas.factoryminer.report.format+json");

	/**
	 * Report format.
	 */
	public static final MediaType REPORT_FORMAT_XML = new MediaType(
			"application", "vnd.sas.factoryminer.report.format+xml");

	/**
	 * Report type.
	 */
	public static final MediaType REPORT_TYPE_JSON = new MediaType(
			"application", "vnd.sas.factoryminer.report.type+json");

	/**
	 * Report type.
	 */
	public static final MediaType REPORT_TYPE_XML = new MediaType(
			"application", "vnd.sas.factoryminer.report.type+xml");

	/**
	 * Data for a retrain report.
	 */
	public static final MediaType RETRAIN_REPORT_DATA_JSON = new MediaType(
			"application", "vnd.sas.factoryminer.retrain.report.data+json");

	/**
	 * Data for a retrain report.
	 */
	public static final MediaType RETRAIN_REPORT_DATA_XML = new MediaType(
			"application", "vnd.sas.factoryminer.retrain.report.data+xml");

	/**
	 * Information for a user role.
	 */
	public static final MediaType ROLE_JSON = new MediaType("application",
			"vnd.sas.factoryminer.role+json");

	/**
	 * Information for a user role.
	 */
	public static final MediaType ROLE_XML = new MediaType("application",
			"vnd.sas.factoryminer.role+xml");

	/**
	 * Information for running as another user.
	 */
	public static final MediaType RUN_AS_JSON = new MediaType("application",
			"vnd.sas.factoryminer.runas+json");

	/**
	 * Information for running as another user.
	 */
	public static final MediaType RUN_AS_XML = new MediaType("application",
			"vnd.sas.factoryminer.runas+xml");

	/**
	 * Information for run status
	 */
	public static final MediaType RUN_STATUS_JSON = new MediaType(
			"application", "vnd.sas.factoryminer.run.status+json");

	/**
	 * Information for run status
	 */
	public static final MediaType RUN_STATUS_XML = new MediaType(
			"application", "vnd.sas.factoryminer.run.status+xml");

	/**
	 * User settings.
	 */
	public static final MediaType SETTINGS_JSON = new MediaType("application",
			"vnd.sas.factoryminer.settings+json");

	/**
	 * User settings.
	 */
	public static final MediaType SETTINGS_XML = new MediaType("application",
			"vnd.sas.factoryminer.settings+xml");

	/**
	 * Information for a project template.
	 */
	public static final MediaType TEMPLATE_JSON = new MediaType("application",
			"vnd.sas.factoryminer.template+json");

	/**
	 * Information for a project template.
	 */
	public static final MediaType TEMPLATE_XML = new MediaType("application",
			"vnd.sas.factoryminer.template+xml");

	/**
	 * Information for a project template property.
	 */
	public static final MediaType TEMPLATE_PROPERTY_JSON = new MediaType(
			"application", "vnd.sas.factoryminer.template.property+json");

	/**
	 * Information for a project template property.
	 */
	public static final MediaType TEMPLATE_PROPERTY_XML = new MediaType(
			"application", "vnd.sas.factoryminer.template.property+xml");

	/**
	 * Information for a transformation method.
	 */
	public static final MediaType TRANSFORMATION_METHOD_JSON = new MediaType(
			"application", "vnd.sas.factoryminer.transformation.method+json");

	/**
	 * Information for a transformation method.
	 */
	public static final MediaType TRANSFORMATION_METHOD_XML = new MediaType(
			"application", "vnd.sas.factoryminer.transformation.method+xml");

	/**
	 * Information for variable metadata.
	 */
	public static final MediaType VARIABLE_METADATA_JSON = new MediaType(
			"application", "vnd.sas.factoryminer.variable.metadata+json");

	/**
	 * Information for variable metadata
	 */
	public static final MediaType VARIABLE_METADATA_XML = new MediaType(
			"application", "vnd.sas.factoryminer.variable.metadata+xml");

	/**
	 * Information for variable types
	 */
	public static final MediaType VARIABLE_TYPE_JSON = new MediaType(
			"application", "vnd.sas.factoryminer.variable.type+json");

	/**
	 * Information for variable types
	 */
	public static final MediaType VARIABLE_TYPE_XML = new MediaType(
			"application", "vnd.sas.factoryminer.variable.type+xml");

	/**
	 * PDF document.
	 */
	public static final MediaType PDF = new MediaType("application", "pdf");

	/**
	 * RTF document.
	 */
	public static final MediaType RTF = new MediaType("application", "rtf");

	/**
	 * ZIP archive.
	 */
	public static final MediaType ZIP = new MediaType("application", "zip");

	/**
	 * Error Response in JSON format
	 */
	public static final MediaType ERROR_RESPONSE_JSON_MEDIA_TYPE_JSON = new MediaType(
			"application", "vnd.sas.error+json");

	/**
	 * Error Response in XML format
	 */
	public static final MediaType ERROR_RESPONSE_JSON_MEDIA_TYPE_XML = new MediaType(
			"application", "vnd.sas.error+xml");

	/**
	 * Subtype of the SAS source code media type.
	 */
	public static final String SAS_CODE_SUBTYPE = "vnd.sas.source.sas";
	
	/**
	 * SAS source code.
	 */
	public static final MediaType SAS_CODE = new MediaType("text", "vnd.sas.source.sas");
	
	/**
	 * SAS source code 
	 */
	public static final String SAS_CODE_VALUE = "text/vnd.sas.source.sas";
	
	/* Strings */

	/**
	 * Batch retrain status stub.
	 */
	private static final String BATCH_RETRAIN_STATUS_STUB = "batch.retrain.status";

	/**
	 * The string value of the batch retrain status media type.
	 */
	public static final String BATCH_RETRAIN_STATUS_VALUE = "application/vnd.sas.factoryminer.batch.retrain.status";

	/**
	 * The string value of the batch retrain status media type.
	 */
	public static final String BATCH_RETRAIN_STATUS_JSON_VALUE = "application/vnd.sas.factoryminer.batch.retrain.status+json";

	/**
	 * The string value of the batch retrain status media type.
	 */
	public static final String BATCH_RETRAIN_STATUS_XML_VALUE = "application/vnd.sas.factoryminer.batch.retrain.status+xml";

	/**
	 * The string value of the campaign media type.
	 */
	public static final String CAMPAIGN_JSON_VALUE = "application/vnd.sas.factoryminer.campaign+json";

	/**
	 * The string value of the campaign media type.
	 */
	public static final String CAMPAIGN_XML_VALUE = "application/vnd.sas.factoryminer.campaign+xml";

	/**
	 * The string value of the championVariable media type.
	 */
	public static final String CHAMPION_VARIABLE_JSON_VALUE = "application/vnd.sas.factoryminer.champion.variable+json";

	/**
	 * The string value of the championVariable media type.
	 */
	public static final String CHAMPION_VARIABLE_XML_VALUE = "application/vnd.sas.factoryminer.champion.variable+xml";

	/**
	 * The string value of the choice media type.
	 */
	public static final String CHOICE_JSON_VALUE = "application/vnd.sas.factoryminer.choice+json";

	/**
	 * The string value of the choice media type.
	 */
	public static final String CHOICE_XML_VALUE = "application/vnd.sas.factoryminer.choice+xml";

	/**
	 * The string value of the constraint media type.
	 */
	public static final String CONSTRAINT_JSON_VALUE = "application/vnd.sas.factoryminer.constraint+json";

	/**
	 * The string value of the constraint media type.
	 */
	public static final String CONSTRAINT_XML_VALUE = "application/vnd.sas.factoryminer.constraint+xml";

	/**
	 * The string value of the data source media type.
	 */
	public static final String DATASOURCE_JSON_VALUE = "application/vnd.sas.factoryminer.datasource+json";

	/**
	 * The string value of the data source media type.
	 */
	public static final String DATASOURCE_XML_VALUE = "application/vnd.sas.factoryminer.datasource+xml";

	/**
	 * The string value of the data source library import options media type.
	 */
	public static final String DATASOURCE_LIBRARY_IMPORT_OPTIONS_JSON_VALUE = "application/vnd.sas.factoryminer.datasource.library.import.options+json";

	/**
	 * The string value of the data source library import options media type.
	 */
	public static final String DATASOURCE_LIBRARY_IMPORT_OPTIONS_XML_VALUE = "application/vnd.sas.factoryminer.datasource.library.import.options+xml";

	/**
	 * The string value of the data source variable media type.
	 */
	public static final String DATASOURCE_VARIABLE_JSON_VALUE = "application/vnd.sas.factoryminer.datasource.variable+json";

	/**
	 * The string value of the data source variable media type.
	 */
	public static final String DATASOURCE_VARIABLE_XML_VALUE = "application/vnd.sas.factoryminer.datasource.variable+xml";

	/**
	 * The string value of the environment media type.
	 */
	public static final String ENVIRONMENT_JSON_VALUE = "application/vnd.sas.factoryminer.environment+json";

	/**
	 * The string value of the environment media type.
	 */
	public static final String ENVIRONMENT_XML_VALUE = "application/vnd.sas.factoryminer.environment+xml";

	/**
	 * The string value of the flow status media type.
	 */
	public static final String FLOW_STATUS_JSON_VALUE = "application/vnd.sas.factoryminer.flow.status+json";

	/**
	 * The string value of the flow status media type.
	 */
	public static final String FLOW_STATUS_XML_VALUE = "application/vnd.sas.factoryminer.flow.status+xml";

	/**
	 * The string value of the imputation media type.
	 */
	public static final String IMPUTATION_JSON_VALUE = "application/vnd.sas.factoryminer.imputation+json";

	/**
	 * The string value of the imputation media type.
	 */
	public static final String IMPUTATION_XML_VALUE = "application/vnd.sas.factoryminer.imputation+xml";

	/**
	 * The string value of the batch job media type.
	 */
	public static final String JOB_JSON_VALUE = "application/vnd.sas.factoryminer.job+json";

	/**
	 * The string value of the batch job media type.
	 */
	public static final String JOB_XML_VALUE = "application/vnd.sas.factoryminer.job+xml";

	/**
	 * The string value of the batch job ticket media type.
	 */
	public static final String JOB_TICKET_JSON_VALUE = "application/vnd.sas.factoryminer.job.ticket+json";

	/**
	 * The string value of the batch job ticket media type.
	 */
	public static final String JOB_TICKET_XML_VALUE = "application/vnd.sas.factoryminer.job.ticket+xml";

	/**
	 * The string value of the level media type.
	 */
	public static final String LEVEL_JSON_VALUE = "application/vnd.sas.factoryminer.level+json";

	/**
	 * The string value of the level media type.
	 */
	public static final String LEVEL_XML_VALUE = "application/vnd.sas.factoryminer.level+xml";

	/**
	 * The string value of the mining algorithm media type.
	 */
	public static final String MINING_ALGORITHM_JSON_VALUE = "application/vnd.sas.factoryminer.mining.algorithm+json";

	/**
	 * The string value of the mining algorithm media type.
	 */
	public static final String MINING_ALGORITHM_XML_VALUE = "application/vnd.sas.factoryminer.mining.algorithm+xml";

	/**
	 * The string value of the model media type.
	 */
	public static final String MODEL_JSON_VALUE = "application/vnd.sas.factoryminer.model+json";

	/**
	 * The string value of the model media type.
	 */
	public static final String MODEL_XML_VALUE = "application/vnd.sas.factoryminer.model+xml";

	/**
	 * The string value of the model manager registration media type.
	 */
	public static final String MODEL_MANAGER_REGISTRATION_JSON_VALUE = "application/vnd.sas.modelmanager.folder+json";

	/**
	 * The string value of the model manager registration media type.
	 */
	public static final String MODEL_MANAGER_REGISTRATION_XML_VALUE = "application/vnd.sas.modelmanager.folder+xml";

	/**
	 * The string value of the model report cfg media type.
	 */
	public static final String MODEL_REPORT_CFG_JSON_VALUE = "application/vnd.sas.factoryminer.model.report.cfg+json";

	/**
	 * The string value of the model report cfg media type.
	 */
	public static final String MODEL_REPORT_CFG_XML_VALUE = "application/vnd.sas.factoryminer.model.report.cfg+xml";

	/**
	 * The string value of the profile media type.
	 */
	public static final String PROFILE_JSON_VALUE = "application/vnd.sas.factoryminer.profile+json";

	/**
	 * The string value of the profile media type.
	 */
	public static final String PROFILE_XML_VALUE = "application/vnd.sas.factoryminer.profile+xml";

	/**
	 * The string value of the order media type.
	 */
	public static final String ORDER_JSON_VALUE = "application/vnd.sas.factoryminer.order+json";

	/**
	 * The string value of the order media type.
	 */
	public static final String ORDER_XML_VALUE = "application/vnd.sas.factoryminer.order+xml";

	/**
	 * The string value of the profile metadata media type.
	 */
	public static final String PROFILE_METADATA_JSON_VALUE = "application/vnd.sas.factoryminer.profile.metadata+json";

	/**
	 * The string value of the profile metadata media type.
	 */
	public static final String PROFILE_METADATA_XML_VALUE = "application/vnd.sas.factoryminer.profile.metadata+xml";

	/**
	 * The string value of the profile segment media type.
	 */
	public static final String PROFILE_SEGMENT_JSON_VALUE = "application/vnd.sas.factoryminer.profile.segment+json";

	/**
	 * The string value of the profile segment media type.
	 */
	public static final String PROFILE_SEGMENT_XML_VALUE = "application/vnd.sas.factoryminer.profile.segment+xml";

	/**
	 * The string value of the profile status media type.
	 */
	public static final String PROFILE_STATUS_JSON_VALUE = "application/vnd.sas.factoryminer.profile.status+json";

	/**
	 * The string value of the profile status media type.
	 */
	public static final String PROFILE_STATUS_XML_VALUE = "application/vnd.sas.factoryminer.profile.status+xml";

	/**
	 * The string value of the profile target media type.
	 */
	public static final String PROFILE_TARGET_JSON_VALUE = "application/vnd.sas.factoryminer.profile.target+json";

	/**
	 * The string value of the profile target media type.
	 */
	public static final String PROFILE_TARGET_XML_VALUE = "application/vnd.sas.factoryminer.profile.target+xml";

	/**
	 * The string value of the project media type.
	 */
	public static final String PROJECT_JSON_VALUE = "application/vnd.sas.factoryminer.project+json";

	/**
	 * The string value of the project media type.
	 */
	public static final String PROJECT_XML_VALUE = "application/vnd.sas.factoryminer.project+xml";

	/**
	 * The string value of the project data source media type.
	 */
	public static final String PROJECT_DATASOURCE_JSON_VALUE = "application/vnd.sas.factoryminer.project.datasource+json";

	/**
	 * The string value of the project data source media type.
	 */
	public static final String PROJECT_DATASOURCE_XML_VALUE = "application/vnd.sas.factoryminer.project.datasource+xml";

	/**
	 * The string value of the project flow media type.
	 */
	public static final String PROJECT_FLOW_JSON_VALUE = "application/vnd.sas.factoryminer.project.flow+json";

	/**
	 * The string value of the project flow media type.
	 */
	public static final String PROJECT_FLOW_XML_VALUE = "application/vnd.sas.factoryminer.project.flow+xml";

	/**
	 * The string value of the project lock media type.
	 */
	public static final String PROJECT_LOCK_JSON_VALUE = "application/vnd.sas.factoryminer.project.lock.request+json";

	/**
	 * The string value of the project lock media type.
	 */
	public static final String PROJECT_LOCK_XML_VALUE = "application/vnd.sas.factoryminer.project.lock.request+xml";

	/**
	 * The string value of the project preference media type.
	 */
	public static final String PROJECT_PREFERENCE_JSON_VALUE = "application/vnd.sas.factoryminer.project.preference.request+json";

	/**
	 * The string value of the project preference media type.
	 */
	public static final String PROJECT_PREFERENCE_XML_VALUE = "application/vnd.sas.factoryminer.project.preference.request+xml";

	/**
	 * The string value of the project status media type.
	 */
	public static final String PROJECT_STATUS_JSON_VALUE = "application/vnd.sas.factoryminer.project.status+json";

	/**
	 * The string value of the project status media type.
	 */
	public static final String PROJECT_STATUS_XML_VALUE = "application/vnd.sas.factoryminer.project.status+xml";

	/**
	 * The string value of the project variable media type.
	 */
	public static final String PROJECT_VARIABLE_JSON_VALUE = "application/vnd.sas.factoryminer.project.variable+json";

	/**
	 * The string value of the project variable media type.
	 */
	public static final String PROJECT_VARIABLE_XML_VALUE = "application/vnd.sas.factoryminer.project.variable+xml";

	/**
	 * The string value of the registration data media type.
	 */
	public static final String REGISTRATION_DATA_JSON_VALUE = "application/vnd.sas.factoryminer.registration.data+json";

	/**
	 * The string value of the registration data media type.
	 */
	public static final String REGISTRATION_DATA_XML_VALUE = "application/vnd.sas.factoryminer.registration.data+xml";

	/**
	 * The string value of the registration status media type.
	 */
	public static final String REGISTRATION_STATUS_JSON_VALUE = "application/vnd.sas.factoryminer.registration.status+json";

	/**
	 * The string value of the registration status media type.
	 */
	public static final String REGISTRATION_STATUS_XML_VALUE = "application/vnd.sas.factoryminer.registration.status+xml";

	/**
	 * The string value of the retrain status media type.
	 */
	public static final String RETRAIN_STATUS_JSON_VALUE = "application/vnd.sas.factoryminer.retrain.status+json";

	/**
	 * The string value of the retrain status media type.
	 */
	public static final String RETRAIN_STATUS_XML_VALUE = "application/vnd.sas.factoryminer.retrain.status+xml";

	/**
	 * The string value of the report media type.
	 */
	public static final String REPORT_JSON_VALUE = "application/vnd.sas.factoryminer.report+json";

	/**
	 * The string value of the report media type.
	 */
	public static final String REPORT_XML_VALUE = "application/vnd.sas.factoryminer.report+xml";

	/**
	 * The string value of the report format media type.
	 */
	public static final String REPORT_FORMAT_JSON_VALUE = "application/vnd.sas.factoryminer.report.format+json";

	/**
	 * The string value of the report format media type.
	 */
	public static final String REPORT_FORMAT_XML_VALUE = "application/vnd.sas.factoryminer.report.format+xml";

	/**
	 * The string value of the report type media type.
	 */
	public static final String REPORT_TYPE_JSON_VALUE = "application/vnd.sas.factoryminer.report.type+json";

	/**
	 * The string value of the report type media type.
	 */
	public static final String REPORT_TYPE_XML_VALUE = "application/vnd.sas.factoryminer.report.type+xml";

	/**
	 * The string value of the retrain report data media type.
	 */
	public static final String RETRAIN_REPORT_DATA_JSON_VALUE = "application/vnd.sas.factoryminer.retrain.report.data+json";

	/**
	 * The string value of the retrain report data media type.
	 */
	public static final String RETRAIN_REPORT_DATA_XML_VALUE = "application/vnd.sas.factoryminer.retrain.report.data+xml";

	/**
	 * The string value of the role media type.
	 */
	public static final String ROLE_JSON_VALUE = "application/vnd.sas.factoryminer.role+json";

	/**
	 * The string value of the role media type.
	 */
	public static final String ROLE_XML_VALUE = "application/vnd.sas.factoryminer.role+xml";

	/**
	 * The string value of the run as media type.
	 */
	public static final String RUN_AS_JSON_VALUE = "application/vnd.sas.factoryminer.runas+json";

	/**
	 * The string value of the run as media type.
	 */
	public static final String RUN_AS_XML_VALUE = "application/vnd.sas.factoryminer.runas+xml";

	/**
	 * The string value of the run status media type.
	 */
	public static final String RUN_STATUS_JSON_VALUE = "application/vnd.sas.factoryminer.run.status+json";

	/**
	 * The string value of the run status media type.
	 */
	public static final String RUN_STATUS_XML_VALUE = "application/vnd.sas.factoryminer.run.status+xml";

	/**
	 * The string value of the settings media type.
	 */
	public static final String SETTINGS_JSON_VALUE = "application/vnd.sas.factoryminer.settings+json";

	/**
	 * The string value of the settings media type.
	 */
	public static final String SETTINGS_XML_VALUE = "application/vnd.sas.factoryminer.settings+xml";

	/**
	 * The string value of the template media type.
	 */
	public static final String TEMPLATE_JSON_VALUE = "application/vnd.sas.factoryminer.template+json";

	/**
	 * The string value of the template media type.
	 */
	public static final String TEMPLATE_XML_VALUE = "application/vnd.sas.factoryminer.template+xml";

	/**
	 * The string value of the template property media type.
	 */
	public static final String TEMPLATE_PROPERTY_JSON_VALUE = "application/vnd.sas.factoryminer.template.property+json";

	/**
	 * The string value of the template property media type.
	 */
	public static final String TEMPLATE_PROPERTY_XML_VALUE = "application/vnd.sas.factoryminer.template.property+xml";

	/**
	 * The string value of the transformation method media type.
	 */
	public static final String TRANSFORMATION_METHOD_JSON_VALUE = "application/vnd.sas.factoryminer.transformation.method+json";

	/**
	 * The string value of the transformation method media type.
	 */
	public static final String TRANSFORMATION_METHOD_XML_VALUE = "application/vnd.sas.factoryminer.transformation.method+xml";

	/**
	 * The string value of the variable metadata media type.
	 */
	public static final String VARIABLE_METADATA_JSON_VALUE = "application/vnd.sas.factoryminer.variable.metadata+json";

	/**
	 * The string value of the variable metadata media type.
	 */
	public static final String VARIABLE_METADATA_XML_VALUE = "application/vnd.sas.factoryminer.variable.metadata+xml";

	/**
	 * The string value of the variable type media type.
	 */
	public static final String VARIABLE_TYPE_JSON_VALUE = "application/vnd.sas.factoryminer.variable.type+json";

	/**
	 * The string value of the variable type media type.
	 */
	public static final String VARIABLE_TYPE_XML_VALUE = "application/vnd.sas.factoryminer.variable.type+xml";

	/**
	 * The string value of the PDF media type.
	 */
	public static final String PDF_VALUE = "application/pdf";

	/**
	 * The string value of the RTF media type.
	 */
	public static final String RTF_VALUE = "application/rtf";
	
	/**
	 * The string value of the ZIP media type.
	 */
	public static final String ZIP_VALUE = "application/zip";
	
	/**
	 * "vnd.sas.error" is not under vnd.sas.factoryminer, so this value is a literal and not built
	 * from pre. It matches ERROR_RESPONSE_JSON_MEDIA_TYPE_JSON.
	 */
	public static final String ERROR_RESPONSE_JSON_MEDIA_TYPE_JSON_VALUE = "application/vnd.sas.error+json";

	/**
	 * The value is the +xml form and matches ERROR_RESPONSE_JSON_MEDIA_TYPE_XML. Select it by its
	 * value, not by the JSON in its name.
	 */
	public static final String ERROR_RESPONSE_JSON_MEDIA_TYPE_XML_VALUE = "application/vnd.sas.error+xml";

	/**
	 * This top-level type is shared by pre and mmPre, so every suffix-free value below begins with
	 * "application/".
	 */
	private static final String mediaType = "application";
	/**
	 * This also ends in a dot for the same reason. It is kept apart from mediaSubType because the
	 * Model Manager types sit under the vnd.sas.modelmanager tree, not the factoryminer one.
	 */
	private static final String modelManagerMediaSubType = "vnd.sas.modelmanager.";
	/**
	 * The trailing dot is the separator before every name appended below. Without it, pre +
	 * "campaign" would give "application/vnd.sas.factoryminer" + "campaign" with nothing in
	 * between. With it, pre is "application/vnd.sas.factoryminer." and the result reads correctly.
	 */
	private static final String mediaSubType = "vnd.sas.factoryminer.";
	private static final String textMediaType = "text";
	
	/**
	 * Field names are resolved in textual order, so pre has to stay below mediaType and
	 * mediaSubType. Moving it above them is an illegal forward reference and will not compile.
	 * Because every part is a constant, pre and each value built from it are still compile-time
	 * constants. Like the literals above, they can therefore appear in annotation attributes,
	 * where a MediaType object cannot. The same type is also spelled out in the MediaType field
	 * and in its +json and +xml literals, so renaming a type means changing all of those places by
	 * hand.
	 */
	private static final String pre = mediaType + "/" + mediaSubType;
	/**
	 * "application" + "/" + "vnd.sas.modelmanager." gives "application/vnd.sas.modelmanager.".
	 * Only MODEL_MANAGER_REGISTRATION_VALUE is built from it.
	 */
	private static final String mmPre = mediaType + "/" + modelManagerMediaSubType;
	
	/* Media type strings without a format suffix */

	public static final String CAMPAIGN_VALUE = pre + "campaign";
	/**
	 * Dotted parts are appended exactly as written. This yields
	 * "application/vnd.sas.factoryminer.champion.variable", and adding "+json" gives exactly
	 * CHAMPION_VARIABLE_JSON_VALUE.
	 */
	public static final String CHAMPION_VARIABLE_VALUE = pre + "champion.variable";
	/**
	 * These values carry no +json or +xml suffix. As strings they differ from CHOICE_JSON_VALUE
	 * and CHOICE_XML_VALUE, so an exact comparison against a suffixed header does not match.
	 */
	public static final String CHOICE_VALUE = pre + "choice";
	public static final String CONSTRAINT_VALUE = pre + "constraint";
	public static final String DATASOURCE_VALUE = pre + "datasource";
	/**
	 * Splitting the concatenation across lines still gives one constant:
	 * "application/vnd.sas.factoryminer.datasource.library.import.options".
	 */
	public static final String DATASOURCE_LIBRARY_IMPORT_OPTIONS_VALUE = pre
			+ "datasource.library.import.options";
	public static final String DATASOURCE_VARIABLE_VALUE = pre + "datasource.variable";
	public static final String ENVIRONMENT_VALUE = pre + "environment";
	public static final String FLOW_STATUS_VALUE = pre + "flow.status";
	public static final String IMPUTATION_VALUE = pre + "imputation";
	/**
	 * This yields "application/vnd.sas.factoryminer.job", which is the JOB_JSON_VALUE string
	 * without "+json".
	 */
	public static final String JOB_VALUE = pre + "job";
	public static final String JOB_TICKET_VALUE = pre + "job.ticket";
	public static final String LEVEL_VALUE = pre + "level";
	public static final String MINING_ALGORITHM_VALUE = pre + "mining.algorithm";
	/**
	 * MODEL_VALUE is a leading part of MODEL_REPORT_CFG_VALUE. The same holds for JOB_VALUE and
	 * JOB_TICKET_VALUE, for DATASOURCE_VALUE and its datasource.* values, and for PROFILE_VALUE,
	 * PROJECT_VALUE and REPORT_VALUE and their dotted forms. A startsWith check against the
	 * shorter value therefore also accepts the longer ones, so match whole strings.
	 */
	public static final String MODEL_VALUE = pre + "model";
	/**
	 * This yields "application/vnd.sas.modelmanager.folder", which is the same tree as
	 * MODEL_MANAGER_REGISTRATION_JSON and _XML. Building it from pre would put it under
	 * factoryminer and it would no longer match those types.
	 */
	public static final String MODEL_MANAGER_REGISTRATION_VALUE = mmPre + "folder";
	public static final String MODEL_REPORT_CFG_VALUE = pre + "model.report.cfg";
	public static final String PROFILE_VALUE = pre + "profile";
	/**
	 * The order of these declarations has no effect, because each value depends only on pre and
	 * its own name.
	 */
	public static final String ORDER_VALUE = pre + "order";
	public static final String PROFILE_METADATA_VALUE = pre + "profile.metadata";
	public static final String PROFILE_SEGMENT_VALUE = pre + "profile.segment";
	public static final String PROFILE_STATUS_VALUE = pre + "profile.status";
	public static final String PROFILE_TARGET_VALUE = pre + "profile.target";
	public static final String PROJECT_VALUE = pre + "project";
	public static final String PROJECT_DATASOURCE_VALUE = pre + "project.datasource";
	public static final String PROJECT_FLOW_VALUE = pre + "project.flow";
	/**
	 * This also keeps ".request", matching PROJECT_LOCK_JSON_VALUE and PROJECT_LOCK_XML_VALUE.
	 */
	public static final String PROJECT_LOCK_VALUE = pre + "project.lock.request";
	/**
	 * This yields "application/vnd.sas.factoryminer.project.preference.request". The ".request"
	 * part is part of the type, as in PROJECT_PREFERENCE_JSON_VALUE.
	 */
	public static final String PROJECT_PREFERENCE_VALUE = pre
			+ "project.preference.request";
	public static final String PROJECT_STATUS_VALUE = pre + "project.status";
	public static final String PROJECT_VARIABLE_VALUE = pre + "project.variable";
	public static final String REGISTRATION_DATA_VALUE = pre + "registration.data";
	public static final String REGISTRATION_STATUS_VALUE = pre + "registration.status";
	/**
	 * RETRAIN_STATUS_VALUE is the trailing part of BATCH_RETRAIN_STATUS_VALUE, so an endsWith
	 * check for it also accepts the batch form.
	 */
	public static final String RETRAIN_STATUS_VALUE = pre + "retrain.status";
	public static final String REPORT_VALUE = pre + "report";
	public static final String REPORT_FORMAT_VALUE = pre + "report.format";
	public static final String REPORT_TYPE_VALUE = pre + "report.type";
	public static final String RETRAIN_REPORT_DATA_VALUE = pre + "retrain.report.data";
	public static final String ROLE_VALUE = pre + "role";
	/**
	 * "runas" has no dot, the same as in RUN_AS_JSON_VALUE, so the result is
	 * "application/vnd.sas.factoryminer.runas".
	 */
	public static final String RUN_AS_VALUE = pre + "runas";
	/**
	 * The name has two underscores before VALUE, and references must use that exact spelling. The
	 * value is "application/vnd.sas.factoryminer.run.status".
	 */
	public static final String RUN_STATUS__VALUE = pre + "run.status";
	public static final String SETTINGS_VALUE = pre + "settings";
	public static final String TEMPLATE_VALUE = pre + "template";
	public static final String TEMPLATE_PROPERTY_VALUE = pre + "template.property";
	/**
	 * This is split across lines like the other long names but is still folded to a single
	 * constant: "application/vnd.sas.factoryminer.transformation.method".
	 */
	public static final String TRANSFORMATION_METHOD_VALUE = pre
			+ "transformation.method";
	public static final String VARIABLE_METADATA_VALUE = pre + "variable.metadata";

	/**
	 * This yields "application/vnd.sas.factoryminer.variable.type", and adding "+xml" gives
	 * exactly VARIABLE_TYPE_XML_VALUE.
	 */
	public static final String VARIABLE_TYPE_VALUE = pre + "variable.type";

}
