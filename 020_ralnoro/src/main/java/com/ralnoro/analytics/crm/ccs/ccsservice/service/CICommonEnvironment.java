/*
 * Holds runtime settings for the service and keeps them in step with a business-context XML
 * document published in a shared map. init registers a health state and schedules a single-thread
 * task. Each run reads the stored process path from the configuration service, then checks the
 * XML's MD5 entry in sharedCache. When that hash changes, the XML is parsed, the RT, TT,
 * LISTSEPARATOR, RETRYMAXIMUM and RETRYDURATION elements fill the fields, and the parsed root goes
 * to the metadata provider. The last constructed instance is published statically, and the health
 * monitor and shared map must be set before init and the first run.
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

import net.sf.ehcache.Ehcache;

import org.apache.log4j.Logger;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * This class will obtain the attributes set by MA.
 * Attributes that are initially set are TT, RT, and LISTSEPARATOR
 */
public class CICommonEnvironment 
{	
	private static Logger log = Logger.getLogger(CICommonEnvironment.class);

	private static final long timeThresholdDivisor = 10000; // used to determine maxAttemptsToStopFoolingAround
	private int recordThreshold = 5000;
	private Long timeThreshold = 60000L;
	/**
	 * Computed once at construction from the starting 60000: 60000 / 10000 - 1 = 5. Later TT
	 * values read from the XML do not change it.
	 */
	private final int maxAttemptsToStopFoolingAround = new Long(( timeThreshold / timeThresholdDivisor) - 1L).intValue();
	private String listSeparator = ",";
	private int retryMaximum;
	private int retryDuration;

	/**
	 * Set by every constructor call, so getCICommonEnvironment returns the most recently built
	 * instance.
	 */
	private static CICommonEnvironment environment;
	private ConfigurationServiceInterface configurationService;
	public Ehcache packageCache; 
	public Ehcache treatmentCache; 
	public CISharedCache statusCache; 
	public CISharedCache errorCache; 	
	/**
	 * One thread runs each refresh, and scheduleAtFixedRate never overlaps runs, so a slow run
	 * delays the next one.
	 */
	private final ScheduledExecutorService environmentRefresh = Executors.newScheduledThreadPool(1);
	private BCMetadataProvider bcMetadataProvider; 
	private HealthMonitor healthMonitor;
	/**
	 * Static map that the refresh task reads for the CI_BUSINESS_CONTEXT_MD5 and
	 * CI_BUSINESS_CONTEXT_XML entries. If it is still null when a run starts, the resulting
	 * NullPointerException is caught and logged by the task's outer handler.
	 */
	public static Map <String, Serializable> sharedCache;
	/**
	 * The refresh task replaces it only with a non-null path that differs from the current one, so
	 * a missing setting keeps the last value.
	 */
	static public String storedProcessPath = null;
	
	/**
	 * MD5 of the XML last parsed successfully. It is null until the first parse and is reset to
	 * null after an IllegalStateException, so the same XML gets parsed again.
	 */
	private String previousXmlHash = null;

	public CICommonEnvironment() throws CICommonException
	{
		environment = this;
	}


	public void init() 
	{
		// Needs the health monitor already set; otherwise getHealthMonitor returns null and this
		// call throws.
		registerHealthState(-1001, null);
		// The first run comes after 5 seconds, then one every refresh_seconds seconds.
		// Integer.getInteger falls back to 60 when the property is absent or not a number.
		environmentRefresh.scheduleAtFixedRate(new EnvironmentRefreshTask(), 5, Integer.getInteger("com.ralnoro.analytics.crm.ccs.environment.refresh_seconds", 60), TimeUnit.SECONDS);
	}
	
	
	public static Map <String, Serializable> getSharedCache() {
		return sharedCache;
	}


	public static void setSharedCache(Map <String, Serializable> sharedCache) {
		CICommonEnvironment.sharedCache = sharedCache;
	}


	public Ehcache getPackageCache() {
		return packageCache;
	}
	

	public void setPackageCache(Ehcache packageCache) {
		this.packageCache = packageCache;
	}


	public Ehcache getTreatmentCache() {
		return treatmentCache;
	}


	public void setTreatmentCache(Ehcache treatmentCache) {
		this.treatmentCache = treatmentCache;
	}


	public CISharedCache getStatusCache() {
		return statusCache;
	}


	public void setStatusCache(CISharedCache statusCache) {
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


	public void setConfigurationService(
			ConfigurationServiceInterface configurationService) {
		this.configurationService = configurationService;
	}


	/**
	 * @return the bcMetadataProvider
	 */
	public BCMetadataProvider getBcMetadataProvider() {
		return bcMetadataProvider;
	}


	/**
	 * @param bcMetadataProvider the bcMetadataProvider to set
	 */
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
	 * This allows other methods to reference this class without the need to have it instantiated as a spring bean
	 */
	public static CICommonEnvironment getCICommonEnvironment()
	{	
		// Fails until some constructor has run.
		if (environment == null)
			throw new IllegalStateException("CICommon environment is not yet ready");
		return environment;
	}
		
	
	public int getRecordThreshold()
	{
		return recordThreshold;
	}
	
	
	public Long getTimeThreshold()
	{
		return timeThreshold;
	}

	/**
	 * Returns "Y" when debug is enabled on the com.ralnoro.ci.saslogging logger and "N" otherwise; it
	 * is evaluated on every call.
	 */
	public String getMadebugFlag()
	{
		return (Logger.getLogger("com.ralnoro.ci.saslogging").isDebugEnabled() ? "Y" : "N");
	}
	
	
	private void registerHealthState(final int health, final String[] errorArgs)
	{
		ServiceHealth sHealth = new ServiceHealth(ServiceHealth.SERVICE_CICOMMONENVIRONMENT, health, "cicommonenvnotavailable", errorArgs);
		getHealthMonitor().registerHealthState(ServiceHealth.SERVICE_CICOMMONENVIRONMENT, sHealth);
	}


	private Element retrieveMAEnvironmentContext() throws CICommonException
	{
		Element root = null;
		
		try
		{
			// Nothing has been parsed and no hash is published yet, so null is returned and the
			// next run checks again.
			if (previousXmlHash == null && sharedCache.get("CI_BUSINESS_CONTEXT_MD5") == null) {
				log.warn("Business context and environment information not yet available.");
				return null;
			}
			// Parses only on a new hash; an unchanged hash returns null, so the provider is
			// updated only on change.
			if (previousXmlHash == null || !previousXmlHash.equals(sharedCache.get("CI_BUSINESS_CONTEXT_MD5"))) {
				log.info("New business context or environment information detected.");
				String xmlHash = (String) sharedCache.get("CI_BUSINESS_CONTEXT_MD5");
				String xmlString = (String) sharedCache.get("CI_BUSINESS_CONTEXT_XML");
				if (xmlString != null) {
					if (log.isTraceEnabled()) {
						// Trace logs the whole XML after maskLibname; debug logs only the hash.
						log.trace("New BC XML: " +  PasswordUtils.maskLibname(xmlString));
					} else if (log.isDebugEnabled()){
						log.debug("New BC XML MD5: " + sharedCache.get("CI_BUSINESS_CONTEXT_MD5"));
					}
					root = XMLUtility.parse(xmlString);
					// The hash is stored only after parsing succeeds, so a failed parse keeps the
					// old hash and the next run tries again.
					previousXmlHash = xmlHash;
					setMAVariables(root);
					registerHealthState(-1003, null);
				} else {
					// The stored hash is left as it was, so the next run retries the read.
					log.debug("XML not available in cache.");
				}
			}

		}
		catch (CICommonException ex)
		{
			String reason = ErrorCode.getErrorMessage("cicommonenvnotavailable");
			// The failure is reported to the health monitor before the exception reaches the
			// refresh task, which logs it.
			registerHealthState(-1004, new String[] {reason}); 	
			throw ex;
		}

		return root;
	}
	
	
	private void setMAVariables(final Element root)
	{
		// These flags only choose between the info and warning messages at the end; they do not
		// decide which fields are set.
		boolean gotRT = false;
		boolean gotTT = false;
		boolean gotListSep = false;
		
		NodeList rtList = root.getElementsByTagName("RT");
		String rt = XMLUtility.getNodeValueOfSingleNodeWithinANodeList(rtList);
		
		NodeList ttList = root.getElementsByTagName("TT");
		String tt = XMLUtility.getNodeValueOfSingleNodeWithinANodeList(ttList);
		
		NodeList listSeparatorList = root.getElementsByTagName("LISTSEPARATOR");
		String listSeparator = XMLUtility.getNodeValueOfSingleNodeWithinANodeList(listSeparatorList);
	
		
		// Determine RetryMax and Retry Duration
		NodeList retryMaxList= root.getElementsByTagName("RETRYMAXIMUM");
		String retryMaximum = XMLUtility.getNodeValueOfSingleNodeWithinANodeList(retryMaxList);
				
		NodeList retryDurList = root.getElementsByTagName("RETRYDURATION");
		String retryDuration = XMLUtility.getNodeValueOfSingleNodeWithinANodeList(retryDurList);
		
		
		// An absent or empty RT keeps recordThreshold at its previous value. A non-numeric one
		// such as "5k" resets it to 5000, leaves gotRT false and leads to the warning.
		if (null != rt && !"".equals(rt))
		{
			try 
			{
				this.recordThreshold = Integer.parseInt(rt);
				gotRT = true;
			} 
			catch (NumberFormatException e) 
			{
				this.recordThreshold = 5000;
			}
		}
		
		// Same pattern for TT: "90000" sets 90000, an empty value keeps the old one, and "1.5"
		// resets it to 60000.
		if (null != tt && !"".equals(tt))
		{
			try 
			{
				this.timeThreshold = Long.parseLong(tt);
				gotTT = true;
			} 
			catch (NumberFormatException e) 
			{
				this.timeThreshold = 60000L;
			}
		}
		
		// Unlike the thresholds, a missing separator resets to "," instead of keeping the earlier
		// value.
		if (null != listSeparator && !"".equals(listSeparator))
		{
			this.listSeparator = listSeparator;
			gotListSep = true;
		}
		else
		{
			this.listSeparator = ",";
		}
		
		// RetryMaximum
		if ( null != retryMaximum || !"".equals(retryMaximum))
		{
			try{
				// A missing or non-numeric value ends as 0, since Integer.parseInt also throws
				// NumberFormatException for null.
				this.retryMaximum = Integer.parseInt(retryMaximum);
			}catch(NumberFormatException e)
			{
				this.retryMaximum = 0;
			}
			
		}
		
		// RetryDuration
		if (null != retryDuration || !"".equals(retryDuration))
		{
			try{
				// Handled like retryMaximum: "30" gives 30, and anything unparsable gives 0.
				this.retryDuration = Integer.parseInt(retryDuration);
			}catch(NumberFormatException e)
			{
				this.retryDuration = 0;
			}
		}
		
		// The info message needs RT, TT and the separator all read; the retry values play no part
		// in the choice.
		if (gotRT && gotTT && gotListSep)
		{
			StringBuilder message = new StringBuilder("CICommon Environment data.");
			message.append(Constants.LINESEPARATOR); 
			message.append("TIME THRESHOLD - Retrieved : "+ tt);
			message.append(Constants.LINESEPARATOR); 
			message.append("RECORD THRESHOLD - Retrieved : "+ rt);
			message.append(Constants.LINESEPARATOR); 
			message.append("TREATMENTS LIST SEPARATOR - Retrieved : " + this.listSeparator);
			message.append(Constants.LINESEPARATOR); 
			message.append("RETRY MAXIMUM - Retrieved : "+this.retryMaximum);
			message.append(Constants.LINESEPARATOR); 
			message.append("RETRY DURATION - Retrieved : "+this.retryDuration);
			log.info(message);
		}
		else
		{
			StringBuilder message = new StringBuilder("Could not get environment data. Using defaults");
			message.append(Constants.LINESEPARATOR);
			message.append("TIME THRESHOLD - Retrieved : "+ tt +" &  Default : 60000 ms");
			message.append(Constants.LINESEPARATOR); 
			message.append("RECORD THRESHOLD - Retrieved : " + rt +" & Default : 5000 records");
			message.append(Constants.LINESEPARATOR); 
			message.append("TREATMENTS LIST SEPARATOR - Retrieved : " + listSeparator +" & Default : ';'");
			message.append(Constants.LINESEPARATOR);
			message.append("RETRY MAXIMUM - Retrieved : "+this.retryMaximum+" & Default : ';'");
			message.append(Constants.LINESEPARATOR);
			message.append("RETTY DURATION - Retrieved : "+this.retryDuration+" & Default : ';'");
			log.warn(message);
		}

	}


	public int getMaxAttemptsToStopFoolingAround() {
		return maxAttemptsToStopFoolingAround;
	}
	

	public String getListSeparator() {
		return listSeparator;
	}

	
	public void setListSeparator(String listSeparator) {
		this.listSeparator = listSeparator;
	}
	
	public int getRetryMaximum(){
		return retryMaximum;
	}
	public void setRetryMaximum(final int retryMaximum)
	{
		this.retryMaximum = retryMaximum;
	}
	public int getRetryDuration(){
		return retryDuration;
	}
	
	public void setRetryDuration(final int retryDuration)
	{
		this.retryDuration = retryDuration;
	}
	
	
	/**
	 * Body of each scheduled run. The outer RuntimeException catch keeps one failing run from
	 * cancelling the schedule, because scheduleAtFixedRate stops all later runs after an uncaught
	 * exception.
	 */
	class EnvironmentRefreshTask implements Runnable 
	{
		@Override
		public void run()
		{
			try {
			// Sets the application name on the scheduler thread for the configuration and provider
			// calls that follow.
			ClientApplicationNameHolder.set(Constants.CUSTINTELMID_APPNAME);
			
			Element root = null;
			
			Properties settings = null;

			// Stored Process path
			if (configurationService != null) {
				settings = configurationService.getSettings(Constants.CUSTINTELMID_APPNAME);
			}
			else {
				log.warn("ConfigurationService not available. Unable to determine stored process path.");
			}

			// Null settings give a null path, which is logged as unset below.
			String newStoredProcessPath = settings != null ? settings.getProperty("storedprocess.path") : null;
			if (newStoredProcessPath != null && !newStoredProcessPath.equals(storedProcessPath)) {
				log.info("Have a new stored process path: " + newStoredProcessPath);
				storedProcessPath = newStoredProcessPath;
			} else if (newStoredProcessPath == null) {
				log.warn("storedprocess.path not set in application object for " + Constants.CUSTINTELMID_APPNAME);
			}

			try {
				// A null provider only fails when a new root is produced, as a
				// NullPointerException caught by the outer handler.
				BCMetadataProvider mp = getBcMetadataProvider();

				root = retrieveMAEnvironmentContext();
				if (root != null) {
					// Only a changed XML yields a root, so the provider is updated once per new
					// hash.
					mp.updateAll(root);
				}
			}
			catch (IllegalStateException e) {
				log.error("Business context provider is not started.");
				// retrieveMAEnvironmentContext has already stored the hash, so clearing it makes
				// the next run parse the same XML again and retry updateAll.
				previousXmlHash = null;
			}
			catch (CICommonException ex) 
			{
				// The health state was already recorded, and the stored hash was not advanced, so
				// a failed parse is retried on every run.
				log.error("CICommon Environment is not started", ex);
			}
			} catch (RuntimeException ex) {
				log.error("CICommon Environment refresh failed", ex);
			}
		}		
	}

}
