/*
 * Holds the service's runtime settings and refreshes them on a schedule from a shared cache and a
 * configuration service. The constructor publishes the instance through a static field that
 * getCICommonEnvironment returns. init, called after injection, registers health state -1001 and
 * starts a single-thread scheduler that runs EnvironmentRefreshTask. Each run updates the static
 * storedProcessPath from configuration settings. It then compares the business context hash in
 * sharedCache with previousXmlHash and, only when the hash has changed, parses the XML, recomputes
 * thresholds and the list separator, and passes the parsed root to BCMetadataProvider.updateAll.
 */
package com.ralnoro.analytics.crm.ccs.ccsservice.service;

import com.ralnoro.analytics.crm.ccs.ccsservice.ma.BCMetadataProvider;
import com.ralnoro.analytics.crm.ccs.common.Constants;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.common.error.ErrorCode;
import com.ralnoro.analytics.crm.ccs.common.health.HealthMonitor;
import com.ralnoro.analytics.crm.ccs.common.health.ServiceHealth;
import com.ralnoro.analytics.crm.ccs.common.xml.XMLUtility;
import com.ralnoro.ci.services.common.cache.CISharedCache;
import com.ralnoro.ci.services.common.util.PasswordUtils;
import com.ralnoro.framework.commons.holders.ClientApplicationNameHolder;
import com.ralnoro.svcs.config.client.ConfigurationServiceInterface;

import java.io.Serializable;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CICommonEnvironment {

	private static Logger log = Logger.getLogger(CICommonEnvironment.class);
	
	// defaults
	private static final long timeThresholdDivisor = 10000;
	/**
	 * These defaults apply only until setMAVariables runs; it replaces recordThreshold,
	 * timeThreshold, retryMaximum and retryDuration with values from system properties.
	 */
	private int recordThreshold = 5000;
	private Long timeThreshold = 60000L;
	private String listSeparator = ",";
	private int retryMaximum;
	private int retryDuration;
	/**
	 * Last constructed instance. It is set in the constructor, so it is available before init and
	 * before any dependency is injected.
	 */
	private static CICommonEnvironment environment;
	private ConfigurationServiceInterface configurationService;

	public net.sf.ehcache.Ehcache packageCache;
	public net.sf.ehcache.Ehcache treatmentCache;
	public com.ralnoro.ci.services.common.cache.CISharedCache statusCache;
	public com.ralnoro.ci.services.common.cache.CISharedCache errorCache;

	/**
	 * A single thread, so refresh runs never overlap.
	 */
	private final ScheduledExecutorService environmentRefresh = Executors.newScheduledThreadPool(1);
	private BCMetadataProvider bcMetadataProvider;
	private HealthMonitor healthMonitor;
	/**
	 * MD5 of the last XML that was parsed successfully. It is null until then, and an
	 * IllegalStateException during refresh resets it to null so that the same XML is processed
	 * again.
	 */
	private String previousXmlHash = null;
	

	public CICommonEnvironment() throws CICommonException {
		environment = this;
	}

	/**
	 * this method needs to be called after the dependencies has been injected.
	 */
	public void init(){
		// submit health as not started
		registerHealthState(-1001, null);
		// The first run starts after 5 seconds and then repeats every N seconds, where N is the
		// system property ending in refresh_seconds (default 60). healthMonitor must be set before
		// init, because registerHealthState dereferences it.
		environmentRefresh.scheduleAtFixedRate(new EnvironmentRefreshTask(), 5,
				Integer.getInteger("com.ralnoro.analytics.crm.ccs.environment.refresh_seconds", 60).intValue(),
				TimeUnit.SECONDS);
	}
	
	// shared cache is used to get the business and environmental context
	public static Map<String, Serializable> sharedCache;
	/**
	 * A refresh replaces this value only when it reads a non-null path that differs from it; a
	 * missing setting keeps the previous value.
	 */
	public static String storedProcessPath = null;

	public static Map<String, Serializable> getSharedCache() {
		return sharedCache;
	}
	
	public static void setSharedCache(Map<String, Serializable> sharedCache) {
		CICommonEnvironment.sharedCache = sharedCache;
	}

	public net.sf.ehcache.Ehcache getPackageCache() {
		return packageCache;
	}

	public void setPackageCache(net.sf.ehcache.Ehcache packageCache) {
		this.packageCache = packageCache;
	}

	public net.sf.ehcache.Ehcache getTreatmentCache() {
		return treatmentCache;
	}

	public void setTreatmentCache(net.sf.ehcache.Ehcache treatmentCache) {
		this.treatmentCache = treatmentCache;
	}

	public com.ralnoro.ci.services.common.cache.CISharedCache getStatusCache() {
		return statusCache;
	}

	public void setStatusCache(com.ralnoro.ci.services.common.cache.CISharedCache statusCache) {
		this.statusCache = statusCache;
	}

	public CISharedCache getErrorCache() {
		return errorCache;
	}

	public void setErrorCache(CISharedCache errorCache) {
		this.errorCache = errorCache;
	}

	public ConfigurationServiceInterface getConfigurationService() {
		return configurationService;
	}

	public void setConfigurationService(ConfigurationServiceInterface configurationService) {
		this.configurationService = configurationService;
	}
	
	public BCMetadataProvider getBcMetadataProvider() {
		return bcMetadataProvider;
	}

	public void setBcMetadataProvider(BCMetadataProvider bcMetadataProvider) {
		this.bcMetadataProvider = bcMetadataProvider;
	}

	public HealthMonitor getHealthMonitor() {
		return healthMonitor;
	}

	public void setHealthMonitor(HealthMonitor healthMonitor) {
		this.healthMonitor = healthMonitor;
	}

	/**
	 * Throws until a constructor has run; after that it returns the most recently constructed
	 * instance.
	 */
	public static CICommonEnvironment getCICommonEnvironment() {
		if (environment == null) {
			throw new IllegalStateException("CICommon environment is not yet ready");
		}
		return environment;
	}

	public int getRecordThreshold() {
		return recordThreshold;
	}

	public Long getTimeThreshold() {
		return timeThreshold;
	}

	/**
	 * Returns Y or N from the debug level of the saslogging logger, checked at call time, so the
	 * result follows changes to the logging configuration.
	 */
	public String getMadebugFlag() {
		return Logger.getLogger("com.ralnoro.ci.saslogging").isDebugEnabled() ? "Y" : "N";
	}
	
	/**
	 * Maps the service health in CICommon
	 * @param health
	 * @param errorArgs
	 */
	private void registerHealthState(int health, String[]errorArgs) {
		// Throws NullPointerException when setHealthMonitor has not been called.
		ServiceHealth sHealth = new ServiceHealth(ServiceHealth.SERVICE_CICOMMONENVIRONMENT, health, "cicommonenvnotavailable", errorArgs);
		this.getHealthMonitor().registerHealthState(ServiceHealth.SERVICE_CICOMMONENVIRONMENT, sHealth);
	}
	
	//TODO: when environment values go null, set to not started
	//TODO: before context is used, always check for health registry
	private Element retrieveMAEnvironmentContext() throws CICommonException {
		// Returns a parsed root only when the cached hash differs from previousXmlHash and XML
		// text is present; otherwise it returns null, meaning there is nothing new.
		// previousXmlHash is updated only after parsing succeeds, so a parse failure registers
		// -1004 and the same XML is tried again on the next run. A missing hash with a non-null
		// previousXmlHash also counts as a change, because equals(null) is false. sharedCache must
		// be set first.
		Element root = null;		
		try{
			if(previousXmlHash == null && sharedCache.get("CI_BUSINESS_CONTEXT_MD5") == null){
				log.debug("Business context and environment information not available.");
				//if environment does not exist yet, we have to wait for it.
				return null;
			}else if(previousXmlHash==null || !previousXmlHash.equals(sharedCache.get("CI_BUSINESS_CONTEXT_MD5"))) {
				log.info("New business context or environment information detected.");
				String xmlHash = (String) sharedCache.get("CI_BUSINESS_CONTEXT_MD5");
				String xmlString = (String) sharedCache.get("CI_BUSINESS_CONTEXT_XML");
				if (xmlString != null) {
				    if(log.isTraceEnabled()){
				    	// At trace level the whole XML is logged after PasswordUtils.maskLibname;
				    	// at debug level only the hash is logged.
				    	log.trace("New BC XML: " + PasswordUtils.maskLibname(xmlString));
				    }else if(log.isDebugEnabled()){
				    	log.debug("New BC XML MD5: " + sharedCache.get("CI_BUSINESS_CONTEXT_MD5"));
				    }
					root = XMLUtility.parse(xmlString);
					previousXmlHash = xmlHash;
					setMAVariables(root);
					//register health as up and retrieved
					registerHealthState(-1003, null);
				}else{
					log.debug("XML not available in cache.");
				}
			}
			return root;
		}catch(CICommonException ex){
			String reason = ErrorCode.getErrorMessage("cicommonenvnotavailable");
			//pass the error message
			registerHealthState(-1004, new String[]{reason});
			throw ex;
		}
	}
	
	private void setMAVariables(Element root){
		boolean gotListSep = false;
		NodeList listSeparatorList = root.getElementsByTagName("LISTSEPARATOR");
		String listSeparator = XMLUtility.getNodeValueOfSingleNodeWithinANodeList(listSeparatorList);

		// Thresholds come from system properties, not from the XML, and have floors. A
		// record_threshold of 1000 becomes 5000, and the default of 50000 stays 50000.
		recordThreshold = Math.max(Integer.getInteger("com.ralnoro.analytics.crm.ccs.ccsservice.service.record_threshold", 50000), 5000);
		// time_threshold is given in seconds with a floor of 10 and stored in milliseconds: 30
		// becomes 30000, and the default or any lower value becomes 10000.
		timeThreshold = Math.max(Long.getLong("com.ralnoro.analytics.crm.ccs.ccsservice.service.time_threshold", 10L), 10L) * 1000;
		// Negative retry settings are clamped to 0.
		retryMaximum = Math.max(Integer.getInteger("com.ralnoro.analytics.crm.ccs.ccsservice.service.max_retries", 5), 0);
		retryDuration = Math.max(Integer.getInteger("com.ralnoro.analytics.crm.ccs.ccsservice.service.retry_delay_duration", 1), 0);
		// Only LISTSEPARATOR is read from the XML; a missing or empty value falls back to a comma.
		if (null != listSeparator && !"".equals(listSeparator)) {
			this.listSeparator = listSeparator;
			gotListSep = true;
		} else {
			this.listSeparator = ",";
		}

		// gotListSep only chooses between an info log and a warn log. Both messages show the raw
		// value read from the XML for the separator, not the field.
		if(gotListSep) {
			StringBuilder message = new StringBuilder("CICommon Environment data.");
			message.append(Constants.LINESEPARATOR).append(
					"TIME THRESHOLD - Retrieved : " + timeThreshold);
			message.append(Constants.LINESEPARATOR).append(
					"RECORD THRESHOLD - Retrieved : " + recordThreshold);
			message.append(Constants.LINESEPARATOR).append(
					"TREATMENTS LIST SEPARATOR - Retrieved : " + listSeparator);
			message.append(Constants.LINESEPARATOR).append(
					"RETRY MAXIMUM - Retrieved : " + retryMaximum);
			message.append(Constants.LINESEPARATOR).append(
					"RETRY DURATION - Retrieved : " + retryDuration);
			log.info(message);
		}else{
			StringBuilder message = new StringBuilder("Could not get environment data. Using defaults");
			message.append(Constants.LINESEPARATOR).append(
					"TIME THRESHOLD - Retrieved : " + timeThreshold);
			message.append(Constants.LINESEPARATOR).append(
					"RECORD THRESHOLD - Retrieved : " + recordThreshold);
			message.append(Constants.LINESEPARATOR).append(
					"TREATMENTS LIST SEPARATOR - Retrieved : " + listSeparator);
			message.append(Constants.LINESEPARATOR).append(
					"RETRY MAXIMUM - Retrieved : " + retryMaximum);
			message.append(Constants.LINESEPARATOR).append(
					"RETRY DURATION - Retrieved : " + retryDuration);
			log.warn(message);	
		}
	}

	public int getMaxAttemptsToStopFoolingAround() {
		// Whole tens of seconds in timeThreshold minus one, using integer division: 60000 gives 5,
		// 30000 gives 2, and the 10000 floor set by setMAVariables gives 0.
		return new Long((timeThreshold / timeThresholdDivisor) - 1).intValue();
	}

	public String getListSeparator() {
		return listSeparator;
	}

	public void setListSeparator(String listSeparator) {
		this.listSeparator = listSeparator;
	}

	public int getRetryMaximum() {
		return retryMaximum;
	}

	public void setRetryMaximum(int retryMaximum) {
		this.retryMaximum = retryMaximum;
	}

	public int getRetryDuration() {
		return retryDuration;
	}

	public void setRetryDuration(int retryDuration) {
		this.retryDuration = retryDuration;
	}

	class EnvironmentRefreshTask implements Runnable {

		@Override
		public void run() {
			try {
			// Sets the client application name on this thread before configurationService is
			// called.
			ClientApplicationNameHolder.set(Constants.CUSTINTELMID_APPNAME);
			Properties settings = null;
			if (configurationService != null)
				settings = configurationService.getSettings(Constants.CUSTINTELMID_APPNAME);
			else
				log.warn("ConfigurationService not available. Unable to determine stored process path.");
		
			String newStoredProcessPath = settings != null ? settings.getProperty("storedprocess.path") : null;
			if (newStoredProcessPath != null && !newStoredProcessPath.equals(storedProcessPath)) {
				log.info("Have a new stored process path: " + newStoredProcessPath);
				storedProcessPath = newStoredProcessPath;
			} else if (newStoredProcessPath == null)
				log.warn("storedprocess.path not set in application object for " + Constants.CUSTINTELMID_APPNAME);
			
			Element root = null;
			try {
				try{
					BCMetadataProvider mp = getBcMetadataProvider();
					root = retrieveMAEnvironmentContext();
					if(root != null){
						mp.updateAll(root);
					}
				}catch(IllegalStateException e){
					// Clearing previousXmlHash makes the next run treat the cached XML as new and
					// call updateAll again.
					log.error("Business context provider is not started.");
					previousXmlHash = null;
				}
			} catch (CICommonException ex) {
				// A CICommonException from retrieval has already been reported as -1004. One
				// thrown by updateAll leaves previousXmlHash at the new hash, so the same XML is
				// not passed to the provider again until the hash changes.
				log.error("CICommon Environment is not started", ex);
			}
			} catch (RuntimeException ex) {
				// Catching RuntimeException keeps the schedule alive, because scheduleAtFixedRate
				// suppresses every later run once a run throws.
				log.error("CICommon Environment refresh failed", ex);
			}
		}
	}
}
