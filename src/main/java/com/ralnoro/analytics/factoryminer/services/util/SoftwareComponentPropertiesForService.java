/*
 * Supplies the base class with a configuration service and a component name, and maps the settings
 * read for that component into options under the fcmrapi keys. Text settings are copied with an
 * empty-string default, except the run-as group prefix. Numeric settings go through getIntProperty
 * or getDoubleProperty, which keep a value only if it parses and otherwise log an error and store
 * a fixed default. No VM arguments are produced, and the static component name set by the
 * one-argument constructor applies to every instance.
 */
package com.ralnoro.analytics.factoryminer.services.util;

import com.ralnoro.analytics.factoryminer.rest.controller.BaseController;
import com.ralnoro.analytics.factoryminer.services.RB;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;

import java.text.MessageFormat;
import java.util.Properties;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/**
 * Concrete class for obtaining configuration settings.
 *  
 * @see SoftwareComponentPropertiesForConfig
 */
@Component
public class SoftwareComponentPropertiesForService extends SoftwareComponentProperties {
	
	private static final Logger logger = Logger.getLogger(SoftwareComponentPropertiesForService.class);
	
	
	/**
	 * Setting names looked up in the properties returned by the configuration service; each is
	 * read once in obtainOptions and copied to its matching fcmrapi key.
	 */
	private static final String appFCMRUseSample = "App.FCMR.UseSample";
	private static final String appFCMRSampleMethod = "App.FCMR.SampleMethod";
	private static final String appFCMRSampleUsingPctOrNObs = "App.FCMR.SampleUsingPctOrNObs";
	private static final String appFCMRSamplePercentage = "App.FCMR.SamplePercentage";
	private static final String appFCMRSampleNObs = "App.FCMR.SampleNObs";
	private static final String appFCMRUsePartition = "App.FCMR.UsePartition";
	private static final String appFCMRPartitionTestingPart = "App.FCMR.PartitionTestingPart";
	private static final String appFCMRPartitionTrainingPart = "App.FCMR.PartitionTrainingPart";
	private static final String appFCMRPartitionValidationPart = "App.FCMR.PartitionValidationPart";
	private static final String appFCMRIntervalCriterion = "App.FCMR.IntervalCriterion";
	private static final String appFCMRNominalCriterion = "App.FCMR.NominalCriterion";
	private static final String appFCMRDepth = "App.FCMR.Depth";
	private static final String appFCMRMinSegmentNObs = "App.FCMR.MinSegmentNObs";
	private static final String appFCMRMinSegmentEventRate = "App.FCMR.MinSegmentEventRate";
	private static final String appFCMRModelManagerREST = "App.FCMR.ModelManagerRegisteredService";
	private static final String appFCMRRunAsGroupPrefix = "App.FCMR.RunAsGroupPrefix";
	private static final String appFCMRJobMaxSchedulingThreads = "App.FCMR.JobMaxSchedulingThreads";
	
	public static final String KEY_COPYRIGHT_FROM = "fcmrapi.application-copyright-from";
	public static final String KEY_COPYRIGHT_TO = "fcmrapi.application-copyright-to";
	public static final String KEY_USE_SAMPLE = "fcmrapi.use.sample";
	public static final String KEY_SAMPLE_METHOD = "fcmrapi.sample.method";
	public static final String KEY_SAMPLE_USING_PCT_OR_NOBS = "fcmrapi.sample.using.pct.or.nbos";
	public static final String KEY_SAMPLE_PERCENTAGE = "fcmrapi.sample.percentage";
	public static final String KEY_SAMPLE_NOBS = "fcmrapi.sample.nobs";
	public static final String KEY_USE_PARTITION = "fcmrapi.use.partition";
	public static final String KEY_PARTITION_TESTING_PART = "fcmrapi.partition.testing.part";
	public static final String KEY_PARTITION_TRAINING_PART = "fcmrapi.partition.training.part";
	public static final String KEY_PARTITION_VALIDATION_PART = "fcmrapi.partition.validation.part";
	public static final String KEY_INTERVAL_CRITERION = "fcmrapi.interval.criterion";
	public static final String KEY_NOMINAL_CRITERION = "fcmrapi.nominal.criterion";
	public static final String KEY_DEPTH = "fcmrapi.depth";
	public static final String KEY_MIN_SEGMENT_NOBS = "fcmrapi.min.segment.nobs";
	public static final String KEY_MIN_SEGMENT_EVENT_RATE = "fcmrapi.min.segment.event.rate";
	public static final String KEY_MODEL_MANAGER_REST = "fcmrapi.model.manager.restful.service.name";
	public static final String KEY_RUNAS_GROUP_PREFIX = "fcmrapi.runas.group.prefix";
	public static final String KEY_JOB_MAX_SCHEDULING_THREADS = "fcmrapi.job.max.scheduling.threads";
	
	@Autowired
	private ConfigurationServiceInterface configService;
	
	/**
	 * Shared across instances: the no-argument constructor leaves it unchanged, so an instance
	 * built that way reads whatever name an earlier one-argument construction stored, or null.
	 */
	private static String ComponentName = null;
	
	public SoftwareComponentPropertiesForService() {
		super();
		logger.debug("Create SoftwareComponentPropertiesForService()");
	}
	
	public SoftwareComponentPropertiesForService(String componentName) {
		super();
		logger.debug("Create SoftwareComponentPropertiesForService(\"" + componentName + "\")");
		ComponentName = componentName;
	}
	
	@Override
	public ConfigurationServiceInterface getConfigService() {
		return this.configService;
	}
	
	@Override
	String getSoftwareComponentName() {
		return ComponentName;
	}
	
	@Override
	Properties obtainOptions(Properties options, Properties props) {
		
		// Null properties mean that nothing usable was read, either because there was no name or
		// because the settings were empty; options comes back untouched, so none of the defaults
		// below are applied in that case.
		if (props == null) {
			logger.debug("The passed in properties were null.");
			return options;
		}
		
		String val = null;
		
		// A missing text setting becomes an empty string, so every key set here is present in the
		// result once any properties were read.
		val = props.getProperty(appFCMRUseSample, "");
		options.setProperty(KEY_USE_SAMPLE, val);
		logger.debug("Setting the option property: " + KEY_USE_SAMPLE + " to: " + val);

		val = props.getProperty(appFCMRSampleMethod, "");
		options.setProperty(KEY_SAMPLE_METHOD, val);
		logger.debug("Setting the option property: " + KEY_SAMPLE_METHOD + " to: " + val);
		
		val = props.getProperty(appFCMRSampleUsingPctOrNObs, "");
		options.setProperty(KEY_SAMPLE_USING_PCT_OR_NOBS, val);
		logger.debug("Setting the option property: " + KEY_SAMPLE_USING_PCT_OR_NOBS + " to: " + val);

		// For example, a SamplePercentage of "abc" fails Integer.parseInt, an error is logged and
		// "20" is stored; a missing setting yields "20" without an error.
		val = getIntProperty(props, appFCMRSamplePercentage, "20");
		options.setProperty(KEY_SAMPLE_PERCENTAGE, val);		
		logger.debug("Setting the option property: " + KEY_SAMPLE_PERCENTAGE + " to: " + val);

		val = getIntProperty(props, appFCMRSampleNObs, "10000");
		options.setProperty(KEY_SAMPLE_NOBS, val);
		logger.debug("Setting the option property: " + KEY_SAMPLE_NOBS + " to: " + val);

		val = props.getProperty(appFCMRUsePartition, "");
		options.setProperty(KEY_USE_PARTITION, val);
		logger.debug("Setting the option property: " + KEY_USE_PARTITION + " to: " + val);

		// The three partition parts default to 0, 70 and 30; each is checked as an integer on its
		// own, and nothing here relates them to one another.
		val = getIntProperty(props, appFCMRPartitionTestingPart, "0");
		options.setProperty(KEY_PARTITION_TESTING_PART, val);
		logger.debug("Setting the option property: " + KEY_PARTITION_TESTING_PART + " to: " + val);

		val = getIntProperty(props, appFCMRPartitionTrainingPart, "70");
		options.setProperty(KEY_PARTITION_TRAINING_PART, val);
		logger.debug("Setting the option property: " + KEY_PARTITION_TRAINING_PART + " to: " + val);

		val = getIntProperty(props, appFCMRPartitionValidationPart, "30");
		options.setProperty(KEY_PARTITION_VALIDATION_PART, val);
		logger.debug("Setting the option property: " + KEY_PARTITION_VALIDATION_PART + " to: " + val);

		val = props.getProperty(appFCMRIntervalCriterion, "");
		options.setProperty(KEY_INTERVAL_CRITERION, val);
		logger.debug("Setting the option property: " + KEY_INTERVAL_CRITERION + " to: " + val);

		val = props.getProperty(appFCMRNominalCriterion, "");
		options.setProperty(KEY_NOMINAL_CRITERION, val);
		logger.debug("Setting the option property: " + KEY_NOMINAL_CRITERION + " to: " + val);

		val = getIntProperty(props, appFCMRDepth, "10");
		options.setProperty(KEY_DEPTH, val);
		logger.debug("Setting the option property: " + KEY_DEPTH + " to: " + val);

		val = getIntProperty(props, appFCMRMinSegmentNObs, "100");
		options.setProperty(KEY_MIN_SEGMENT_NOBS, val);
		logger.debug("Setting the option property: " + KEY_MIN_SEGMENT_NOBS+ " to: " + val);

		// Only this setting is parsed as a double, so "0.05" is accepted here, although the same
		// text would be rejected by the integer check.
		val = getDoubleProperty(props, appFCMRMinSegmentEventRate, "0.1");
		options.setProperty(KEY_MIN_SEGMENT_EVENT_RATE, val);
		logger.debug("Setting the option property: " + KEY_MIN_SEGMENT_EVENT_RATE+ " to: " + val);

		val = props.getProperty(appFCMRModelManagerREST, "");
		options.setProperty(KEY_MODEL_MANAGER_REST, val);
		logger.debug("Setting the option property: " + KEY_MODEL_MANAGER_REST+ " to: " + val);
		
		// Unlike the other text settings, a missing prefix falls back to fcmrRunAsGroup instead of
		// an empty string.
		val = props.getProperty(appFCMRRunAsGroupPrefix, "fcmrRunAsGroup");
		options.setProperty(KEY_RUNAS_GROUP_PREFIX, val);
		logger.debug("Setting the option property: " + KEY_RUNAS_GROUP_PREFIX+ " to: " + val);
				
		val = getIntProperty(props, appFCMRJobMaxSchedulingThreads, "100");
		options.setProperty(KEY_JOB_MAX_SCHEDULING_THREADS, val);
		logger.debug("Setting the option property: " + KEY_JOB_MAX_SCHEDULING_THREADS+ " to: " + val);

		// The same Properties object passed in is filled and returned.
		return options;
	}

	@Override
	Properties obtainVMArgs(Properties vmArgs, Properties props) {
		// Returns the empty vmArgs built by the base initialize() unchanged.
		return vmArgs;
	}

	/**
	 * Parsing is only a check, so the text is returned as read: " 0.2 " (Double.parseDouble trims
	 * whitespace) or "1e-1" is stored exactly as written. On failure the localized message is
	 * formatted with the key and the bad value, and the default, which parses for the value passed
	 * from obtainOptions, takes its place.
	 */
	private String getDoubleProperty(Properties props, String key, String defaultValue) {
		String val = props.getProperty(key, defaultValue);
		try {
			Double.parseDouble(val);
		} catch (NumberFormatException e) {
			String msg = MessageFormat.format(RB.getString("invalid.component.property.fmt", BaseController.getClientsLocale()), key, val);
			logger.error(msg, e);
			val=defaultValue;
		}
		return val;
	}
	
	/**
	 * Integer.parseInt allows no surrounding spaces and no decimals, so " 25" or "25.0" falls back
	 * to the default, as does a value beyond the int range such as "3000000000"; "+25" passes and
	 * is stored as "+25".
	 */
	private String getIntProperty(Properties props, String key, String defaultValue) {
		String val = props.getProperty(key, defaultValue);
		try {
			Integer.parseInt(val);
		} catch (NumberFormatException e) {
			String msg = MessageFormat.format(RB.getString("invalid.component.property.fmt", BaseController.getClientsLocale()), key, val);
			logger.error(msg, e);
			val=defaultValue;
		}
		return val;
	}
	
}
