/*
 * Holds the settings read from the MACore web service and gives process-wide access to them.
 * startCICommonEnvironment builds the single instance. The constructor reads connection settings
 * through a Spring ConfigFactory and forms the MACore base URI. It then retries fetching the
 * business-context XML, parsing it into fields and handing the same root element to
 * BCMetadataProvider, reporting each outcome to HealthMonitor under the environment or
 * metadata-provider service. Setters let the threshold, flag, separator and retry values change
 * later, and threshold changes refresh TaskManager.
 */
package com.ralnoro.analytics.crm.ccs.ccsservice.service;

import com.ralnoro.analytics.crm.ccs.ccsservice.ma.BCMetadataProvider;
import com.ralnoro.analytics.crm.ccs.ccsservice.tasks.TaskManager;
import com.ralnoro.analytics.crm.ccs.common.Constants;
import com.ralnoro.analytics.crm.ccs.common.error.CICommonException;
import com.ralnoro.analytics.crm.ccs.common.error.ErrorCode;
import com.ralnoro.analytics.crm.ccs.common.health.HealthMonitor;
import com.ralnoro.analytics.crm.ccs.common.health.ServiceHealth;
import com.ralnoro.analytics.crm.ccs.common.logging.Log;
import com.ralnoro.analytics.crm.ccs.common.logging.LoggingManager;
import com.ralnoro.analytics.crm.ccs.common.xml.XMLUtility;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.Objects;

import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class CICommonEnvironment {
	
	/**
	 * Divides the time threshold (ms) when deriving the attempt count: 60000 / 10000 - 1 = 5.
	 */
	private static final long timeThresholdDivisor = 10000L;
	private int recordThreshold = 5000;
	private Long timeThreshold = 60000L;
	/**
	 * Integer division, so 25000 ms gives 2 - 1 = 1; recomputed whenever timeThreshold is
	 * replaced.
	 */
	private int maxAttemptsToStopFoolingAround = new Long((timeThreshold / timeThresholdDivisor) - 1).intValue();
	private Log _log;
	
	private URI macoreBaseURI;
	private String madebugFlag;
	private String omrUser;
	private String omrPwd;
	/**
	 * Stored as a number and exposed by getPtCountsFlag as a letter.
	 */
	private int ptCountsFlag = 0;
	private String treatmentsSeparator;
	private int retryMaximum;
	private int retryDuration;
	
	/**
	 * Set only by startCICommonEnvironment and cleared by shutDown.
	 */
	private static CICommonEnvironment environment;
		
	private CICommonEnvironment() throws CICommonException{
		
		//Register unhealthy until complete context & env is created
		registerHealthState(-1001,null);
		
		 // Spring Bean factory service
	    ApplicationContext context = new ClassPathXmlApplicationContext("spring-config/custintelmid-springconfig.xml");
	    // Get ConfigFactory
	    ConfigFactory configuration = (ConfigFactory) context.getBean("configFactory");

		String maHostProtocol = configuration.getConfigProperty("ma.webservices.protocol","http");
		String mahost = configuration.getConfigProperty("ma.webservices.host", "localhost");
		// -1 is the URI constructor's value for an undefined port, so the base URI then carries no
		// port.
		int maPort = configuration.getIntConfigProperty("ma.webservices.port", -1);
		String mactx = configuration.getConfigProperty("ma.webservices.ctx", "ci54");
		String servletName = configuration.getConfigProperty("ma.webservices.servlet", "ws");
		
		omrUser = configuration.getConfigProperty("secure.userid",null);
		omrPwd = configuration.getConfigProperty("secure.password", null);
		

		constructMACoreBaseURI(maHostProtocol, mahost, maPort, mactx);
		
		getLog().info("MA CORE BASE URI IS "+ macoreBaseURI);
		
		// Up to 20 attempts (the setting ccs.start.retries). The wait doubles while it is under
		// 60000 ms: 1, 2, 4 ... 32, 64 s, and then it stays at 64 s.
		int retryCount = Integer.getInteger("ccs.start.retries", 20);
		long waitTime = 1000;
		Element root = null;
		CICommonException ciex = null;
		// root is assigned only after BCMetadataProvider has started with the fetched element, so
		// a CICommonException from either step leaves it null and triggers another attempt.
		while (root == null && retryCount > 0) {
			try {
				// Populate the environment variables from MACore context
				Element fetched = retrieveMADebugFlag(servletName);
				
				// Start the business context metadata provider with the retrieved data
				BCMetadataProvider.startBCMetadataProvider(fetched);
				root = fetched;
				
			} catch (CICommonException ex) {
				// Kept so that, after the last attempt, the most recent failure is the one
				// reported and thrown.
				ciex = ex;
				// Retry with a growing wait time until MACore is reachable
				getLog().error("CICommon Environment is not started",ex);
				
				try {
					retryCount--;
					Thread.sleep(waitTime);
					if (waitTime < 60000)
						waitTime = 2 * waitTime;
					// Prints the next wait, already doubled: after the first failure it shows 2000
					// though 1000 was just slept.
					System.out.println("MA Core retry count ::" + retryCount + " wait Time::" + waitTime);
				} catch (InterruptedException e1) {
					// Restores the interrupt flag and gives up at once; root is still null, so the
					// failure below is thrown.
					Thread.currentThread().interrupt();
					break;
				}
			}
		}

		// Reached after all attempts fail or after an interrupt. The failure is recorded against
		// the metadata provider and the last CICommonException is rethrown, so
		// startCICommonEnvironment leaves the static reference null.
		if (root == null) {
			ServiceHealth health = new ServiceHealth(ServiceHealth.SERVICE_BCMETADATAPROVIDER, 
				-1004,
				"bcmetadatanotavailable",
				new String[]{ErrorCode.getErrorMessage(ciex)});
			HealthMonitor.getHealthMonitor().registerHealthState(ServiceHealth.SERVICE_BCMETADATAPROVIDER, health);
			throw ciex;
		}

	}

	public static CICommonEnvironment getCICommonEnvironment(){
		// Callers get an exception instead of null, both before a successful start and after
		// shutDown.
		if(environment == null) throw new IllegalStateException( "CICommon environment is not yet ready");
		return environment;
	}
	
	public int getRecordThreshold() {
		return recordThreshold;
	}
	
	public void setRecordAndTimeThreshold(int recordThreshold, Long timeThreshold) throws CICommonException
	{
		// Compares against the old values before they are overwritten; Objects.equals treats two
		// null Longs as equal.
		boolean dontRefresh = (this.recordThreshold == recordThreshold && Objects.equals(this.timeThreshold, timeThreshold));
		this.recordThreshold = recordThreshold;
		this.timeThreshold = timeThreshold;
		// timeThreshold must not be null, since it is unboxed for the division.
		maxAttemptsToStopFoolingAround = 
			   new Long((this.timeThreshold / timeThresholdDivisor) - 1).intValue();
		
		// TaskManager is refreshed only when a value changed. On failure the new values stay in
		// the fields, health -1004 is recorded and the exception is rethrown.
		if(!dontRefresh) {
			try {
				TaskManager.getTaskManager().refreshTaskManager();
			} catch (CICommonException ex) {
				ServiceHealth health = new ServiceHealth(ServiceHealth.SERVICE_CICOMMONENVIRONMENT, 
																-1004);
				HealthMonitor.getHealthMonitor().registerHealthState(ServiceHealth.SERVICE_CICOMMONENVIRONMENT, health);
				throw ex;
			}
		}
		
		getLog().debug("New values for the Bulk Parameters are ::\nMaximum Number of attempts before calling the STP::"+
				maxAttemptsToStopFoolingAround+" \n Message threshold record wait::"+this.recordThreshold+" \n"+" Time Threshold ::"+
				this.timeThreshold+"ms");
		
	}
	
	public Long getTimeThreshold() {
		return timeThreshold;
	}

	public URI getMacoreBaseURI() {
		return macoreBaseURI;
	}

	public String getMadebugFlag() {
		return madebugFlag;
	}
	
	public void setMadebugFlag(String madebugFlag){
		this.madebugFlag = madebugFlag;
	}
	
	public String getOmrPwd() {
		return omrPwd;
	}
	
	public String getOmrUser() {
		return omrUser;
	}
	
	public void shutDown(){
		// Clears the static reference first, so a later startCICommonEnvironment builds a fresh
		// instance.
		environment = null;
		BCMetadataProvider.getBCMetadataProvider().shutDown();
	}
	
	private void constructMACoreBaseURI(String mahostProtocol,String maHost, int maPort, String maCtx) throws CICommonException {
		
		// Normalises the context to a leading and trailing slash, e.g. ci54 becomes /ci54/. The
		// trailing slash makes URI.resolve append the servlet name (/ci54/ws) instead of replacing
		// the last segment (/ws).
		maCtx = maCtx.startsWith("/")?maCtx:"/" + maCtx;
		maCtx = maCtx + "/"; //We have a trailing / for base URI.
		try {
			macoreBaseURI = new URI(mahostProtocol, null, maHost, maPort, maCtx, null, null);
		} catch (URISyntaxException ex) {
			String reason = ErrorCode.getErrorMessage("couldnotconnecttomacore");
			// Records health -1004 with the cannot-connect message before wrapping the syntax
			// error.
			registerHealthState(-1004,new String[]{reason});
			throw new CICommonException(ex);
		}
	}
	
	
	/**
	 * Always reports under the environment service with the cicommonenvnotavailable key; only the
	 * code and the message arguments vary.
	 */
	private void registerHealthState(int health,String[] errorArgs){
		
	 	ServiceHealth sHealth = new ServiceHealth(ServiceHealth.SERVICE_CICOMMONENVIRONMENT, health, "cicommonenvnotavailable",errorArgs);
	 	HealthMonitor.getHealthMonitor().registerHealthState(ServiceHealth.SERVICE_CICOMMONENVIRONMENT, sHealth);
	 	 	
	}
	
	private Log getLog(){
		if(_log == null){
			_log = LoggingManager.getInstance().getLogForContext(getClass().getName());
		}
		return _log;
	}
	/**
	 * Fetches the business-context XML from MACore, copies its settings into this instance and
	 * returns the parsed root. Any fetch or parse failure records health -1004 and surfaces as a
	 * CICommonException.
	 */
	private Element retrieveMADebugFlag(String servletName) throws CICommonException {
		
		//Retrieve the MADEBUG flag and the bulk parameters from the "cicommonbusinesscontexts" service
		String queryString = Constants.getCIWebServiceActionParams(omrUser, omrPwd, "cicommonbusinesscontexts");

		Element root = null;
		Exception ex = null;
		String xmlString;
		
		try {
			
			//Strip a leading / from the servlet name.
			
			if(servletName.startsWith("/") && servletName.length() > 1 ) {
				// Makes the path relative so resolve keeps the base context; a lone / is left
				// unchanged.
				servletName = servletName.substring(1);
			}
			
			// Builds a relative URI of path plus query with no scheme or host, which resolve then
			// places under the base URI.
			URI envURI = new URI(null,null, servletName, queryString, null);
			
			envURI = macoreBaseURI.resolve(envURI);
						
			InputStream stream = envURI.toURL().openStream();
			
			try {
				xmlString = XMLUtility.readXML(stream);
			} finally {
				// Closed in finally so the stream is released even when reading fails.
				stream.close();
			}
			getLog().info(xmlString);
			
			root = XMLUtility.parse(xmlString);
			
			NodeList madebugList = root.getElementsByTagName("MADEBUG");
			boolean gotMADebug = false;
			boolean gotRT = false;
			boolean gotTT = false;
			boolean gotPTCF = false;
			boolean gotTreatmentSep = false;
			boolean gotRetryMaximum=false;
			boolean gotRetryDuration=false;
			
			madebugFlag = XMLUtility.getNodeValueOfSingleNodeWithinANodeList(madebugList);
			
			NodeList rtList = root.getElementsByTagName("RT");
			String rt = XMLUtility.getNodeValueOfSingleNodeWithinANodeList(rtList);
			
			NodeList ttList = root.getElementsByTagName("TT");
			String tt = XMLUtility.getNodeValueOfSingleNodeWithinANodeList(ttList);
			
			NodeList ptcfList = root.getElementsByTagName("PTCOUNTSFLAG");
			String ptcf = XMLUtility.getNodeValueOfSingleNodeWithinANodeList(ptcfList);
			
			
			// Any value other than Y or N, in either case, including a missing one, falls back to
			// N and counts as not retrieved.
			if(!("Y".equalsIgnoreCase(madebugFlag) || "N".equalsIgnoreCase(madebugFlag))){
				madebugFlag = "N";
			}else{
				gotMADebug = true;
			}
			
			NodeList tmttSeparatorList = root.getElementsByTagName("TREATMENTSEPARATOR");
			String treatmentsSeparator = XMLUtility.getNodeValueOfSingleNodeWithinANodeList(tmttSeparatorList);
			NodeList retryMaxList = root.getElementsByTagName("RETRYMAXIMUM");
			String retryMaximum = XMLUtility.getNodeValueOfSingleNodeWithinANodeList(retryMaxList);
			NodeList retryDurList = root.getElementsByTagName("RETRYDURATION");
			String retryDuration = XMLUtility.getNodeValueOfSingleNodeWithinANodeList(retryDurList);
			
			// A missing or empty RT leaves the current value in place, while an unparsable one
			// resets it to 5000; TT and PTCOUNTSFLAG follow the same pattern.
			if ( null != rt && !"".equals(rt) ){
				try{
					this.recordThreshold = Integer.parseInt(rt);
					gotRT = true;
				} catch (NumberFormatException e) {
					this.recordThreshold = 5000;
				}
			}
			if ( null != tt && !"".equals(tt) ){
				try{
					this.timeThreshold = Long.parseLong(tt);
					gotTT = true;
				} catch (NumberFormatException e) {
					this.timeThreshold = 60000L;
				}
				// Recomputed only when TT is present, e.g. 30000 gives 30000 / 10000 - 1 = 2.
				maxAttemptsToStopFoolingAround = new Long((this.timeThreshold / timeThresholdDivisor) - 1).intValue();
			}
			if ( null != ptcf && !"".equals(ptcf) ){
				try {
					this.ptCountsFlag = Integer.parseInt(ptcf);
					gotPTCF = true;
				} catch (NumberFormatException e) {
					this.ptCountsFlag = 0;
				}
			}
			// The locals for the separator and retry values shadow the fields, hence the this.
			// prefix on assignment.
			if ( null == treatmentsSeparator || "".equals(treatmentsSeparator) ){
				// Keep the same default value
				this.treatmentsSeparator = "|";
			} else {
				this.treatmentsSeparator = treatmentsSeparator;
				gotTreatmentSep = true;
			}
			// Unlike the threshold fields, the retry values are reset to 0 when missing as well as
			// when unparsable.
			if ( null == retryMaximum || "".equals(retryMaximum) ){
				//Keep the same default value
				this.retryMaximum = 0;
			} else{
				try{
				this.retryMaximum = Integer.parseInt(retryMaximum);
				gotRetryMaximum = true;
				} catch (NumberFormatException e) {
					this.retryMaximum = 0;
				}
			}
			
			if ( null == retryDuration || "".equals(retryDuration) ){
				//Keep the same default value
				this.retryDuration = 0;
			} 
           else{
        	   try{
        	   this.retryDuration = Integer.parseInt(retryDuration);
        	   gotRetryDuration = true;
        	   } catch (NumberFormatException e) {
       				this.retryDuration = 0;
        		}
			}
			
			// Only these five decide between the info and warn summaries; the retry values are
			// logged either way.
			if(gotMADebug && gotRT && gotTT
					&& gotTreatmentSep
					&& gotPTCF
					) {				
				
				// Build message for logging
				StringBuilder message = new StringBuilder("CICommon Environment data.");
				message.append(Constants.LINESEPARATOR).append("MADEBUG FLAG - Retrieved : " + madebugFlag);
				message.append(Constants.LINESEPARATOR).append("TIME THRESHOLD - Retrieved : " + tt);
				message.append(Constants.LINESEPARATOR).append("RECORD THRESHOLD - Retrieved : " + rt);
				message.append(Constants.LINESEPARATOR).append("TREATMENTS COUNT FLAG - Retrieved : " + this.ptCountsFlag);
				message.append(Constants.LINESEPARATOR).append("TREATMENTS SEPARATOR - Retrieved : " + this.treatmentsSeparator);
				message.append(Constants.LINESEPARATOR).append("RETRY MAXIMUM - Retrieved : " + this.retryMaximum);
				message.append(Constants.LINESEPARATOR).append("RETTY DURATION - Retrieved : " + this.retryDuration);
				
				getLog().info(message);
			} else {
				// Build message for logging
				StringBuilder message = new StringBuilder("Could not get environment data. Using defaults");
				message.append(Constants.LINESEPARATOR).append("MADEBUG FLAG - Retrieved : " + madebugFlag + " & Default : N");
				message.append(Constants.LINESEPARATOR).append("TIME THRESHOLD - Retrieved : " + tt + " &  Default : 60000 ms");
				message.append(Constants.LINESEPARATOR).append("RECORD THRESHOLD - Retrieved : " + rt + " & Default : 5000 records");
				message.append(Constants.LINESEPARATOR).append("TREATMENTS COUNT FLAG - Retrieved : " + this.ptCountsFlag + " & Default : 0");
				message.append(Constants.LINESEPARATOR).append("TREATMENTS SEPARATOR - Retrieved : " + treatmentsSeparator + " & Default : ';'");
				message.append(Constants.LINESEPARATOR).append("RETRY MAXIMUM - Retrieved : " + this.retryMaximum + " & Default : ';'");
				message.append(Constants.LINESEPARATOR).append("RETTY DURATION - Retrieved : " + this.retryDuration + " & Default : ';'");
				getLog().warn(message);
			}
			
			// Success is recorded even when defaults were used.
			registerHealthState(-1003, null );
			
		} catch (URISyntaxException e) {
			ex = e;
		} catch (MalformedURLException e) {
			ex = e;
		} catch (IOException e) {
			ex = e;
		} catch (CICommonException e) {
			ex = e;
		}
		
		// All four caught types lead here, and health -1004 is recorded with the cannot-connect
		// message.
		if(ex != null){
			String reason = ErrorCode.getErrorMessage("couldnotconnecttomacore");
			registerHealthState(-1004,new String[]{reason});
			// An exact CICommonException is rethrown unchanged; subclasses and the I/O and URI
			// errors are wrapped with the reason message.
			if(ex.getClass().getName().equals(CICommonException.class.getName())){
				throw (CICommonException)ex;
			}
			throw new CICommonException(reason,ex);
		}
		
		return root;
	}
	
	/**
	 * The number of attempts that can be ignored before calling the STP
	 * @return the maxAttemptsToStopFoolingAround
	 */
	public int getMaxAttemptsToStopFoolingAround() {
		return maxAttemptsToStopFoolingAround;
	}
	
	public static void startCICommonEnvironment() throws CICommonException{
		// The field is assigned only after the constructor returns, so a failed start leaves it
		// null and a later call tries again.
		if(environment == null){
			environment = new CICommonEnvironment();
		}
	}

	public void setPresentedTreatmentsCountsFlag(int ptCountsFlag) {
		this.ptCountsFlag = ptCountsFlag;
	}
	
	public String getPtCountsFlag() {
		String perFlag = "N";
		// Maps 0 to N, 1 to D and 2 to T; any other stored value, whether from the XML or the
		// setter, also gives N.
		switch(this.ptCountsFlag){
			case 0:
				perFlag = "N";
				break;
			case 1:
				perFlag = "D";
				break;
			case 2:
				perFlag = "T";
				break;
			default:
				perFlag = "N";
				break;
		}
		
		return perFlag;
	}
	
	public String getTreatmentsSeparator() {
		return treatmentsSeparator;
	}
	
	public void setTreatmentsSeparator(String treatmentsSeparator) {
		this.treatmentsSeparator = treatmentsSeparator;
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
}
