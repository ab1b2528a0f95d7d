/*
 * Sends change notifications for environment settings and business contexts to a remote Admin
 * endpoint as HTTP form posts. The constructor resolves the endpoint once. When a system property
 * is true, it comes from a Spring bean in a classpath XML file; otherwise it comes from the
 * registered external URL of a named application in the configuration service. Each notify method
 * fills a parameter map and hands it to run, which adds a cmd parameter, posts, checks the first
 * response line and logs rather than throws on failure. getInstance keeps one shared instance, so
 * the URL stays fixed after the first call.
 */
package com.ralnoro.analytics.crm.util;

import com.ralnoro.analytics.crm.bctx.client.BusinessContextDO;
import com.ralnoro.analytics.crm.error.client.CodingException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.EnvironmentDataDO;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.spring.CICoreContext;
import com.ralnoro.framework.config.Application;
import com.ralnoro.framework.config.ConfigurationServiceInterface;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpException;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.PostMethod;
import org.springframework.context.ApplicationContext;
import org.springframework.context.support.ClassPathXmlApplicationContext;

public class CICommonNotificationHTTPOSTClient{
	private static final String COMMAND_ENV = "ENV";
	private static final String COMMAND_BC = "BC";
	
	private static final String ENV_PARAM_MADEBUG = "MADEBUG";
	private static final String ENV_PARAM_TT = "tt";
	private static final String ENV_PARAM_RT = "rt";
	private static final String ENV_PARAM_PT_COUNTS_FLAG = "ptCountsFlag";
	private static final String ENV_PARAM_TREATMENT_SEPARATOR = "treatmentSeparator";
	private static final Object ENV_PARAM_RETRY_MAXIMUM = "retryMaximum";
	private static final Object ENV_PARAM_RETRY_DURATION = "retryDuration";
	
	private static final String BC_PARAM_ADD_OR_MODIFY_DELETE = "BCMOD";
	private static final String BCMOD_ADD_MOD = "add_mod";
	private static final String BCMOD_DEL = "del";
	private static final String BC_ID = "BCID";
	private static final String BC_DATA = "BCDATA";
	private static final String CUSTINTELMID_APPNAME = "Customer Intelligence Common 5.4";
	/**
	 * System property read by the constructor; any value other than true, in any letter case,
	 * selects the configuration service path.
	 */
	public static final String USE_LOCAL_CICOMMON = "CICommonNotificationHTTPOSTClient.useLocal";
	
	/**
	 * Base URL with /Admin appended; every post in run goes to this address.
	 */
	private String cicommonlocation;
	
	private static CICommonNotificationHTTPOSTClient httpClient;

	public CICommonNotificationHTTPOSTClient(){
		// Defaults to false when the property is unset.
		boolean localCICommon = new Boolean(System.getProperty(USE_LOCAL_CICOMMON, "false")).booleanValue();
		if (localCICommon){
			// A new Spring context is built from this file only in the local case, and the bean is
			// turned into text by string concatenation.
			ApplicationContext beanFactory = new ClassPathXmlApplicationContext("classpath:spring-config/ci-default-properties-config.xml");
	    	cicommonlocation = beanFactory.getBean("cicommonlocation") + "/Admin";
		}
		else {
		 ConfigurationServiceInterface configService = CICoreContext.getInstance().getConfigurationService();
		 Application custintelmidApp = configService.getApplication(CUSTINTELMID_APPNAME);
		 cicommonlocation = custintelmidApp.getRegistration().getExternalUrl() + "/Admin";
		}
		// No SID exists yet, so the log without a session is used.
		getLog(null).info("Obtained CICommonURL AS " + cicommonlocation);
	}
	
	public String getCICommonURL(){
		return cicommonlocation;
	}
		
	public static CICommonNotificationHTTPOSTClient getInstance(){
		// Created on first use; later calls return the same instance with its already resolved
		// URL.
		if (httpClient == null){
			httpClient = new CICommonNotificationHTTPOSTClient();
		}
		return httpClient;
	}
		
	public void run(SID sid, String command, Map commandParams){
		// A fresh HttpClient is made for each call; this local variable shadows the static field
		// of the same name.
		HttpClient httpClient = new HttpClient();
	    httpClient.getParams().setParameter("http.useragent", "Core");
	    PostMethod method = new PostMethod(cicommonlocation);
	    NameValuePair pair = new NameValuePair("cmd", command);
	    method.addParameter(pair);
	    StringBuffer messageContents = new StringBuffer();
	    messageContents.append("Command : " + command);
	    messageContents.append("\n");
	    messageContents.append("With parameters");
	    
	    // Each key and value is converted by string concatenation, so a null value is posted as
	    // the text null; the same pairs are echoed into messageContents for logging.
	    Set entrySet = commandParams.entrySet();
	    Iterator iter = entrySet.iterator();
	    while (iter.hasNext()){
	    	Map.Entry entry = (Map.Entry) iter.next();
	    	String key = entry.getKey() + "";
	    	String value = entry.getValue() + "";
	    	pair = new NameValuePair(key, value);
			method.addParameter(pair);
			
			messageContents.append("\n");
			messageContents.append(key + " : " + value);
	    }
	    
	    Exception ex = null;
	    // If validate fails, no request is sent and a CodingException is only logged.
	    if (method.validate()){
		    try {
		    	httpClient.executeMethod(method);  
		    	String str = null;
		    	 BufferedReader reader = new BufferedReader(
		    			 	new InputStreamReader(method.getResponseBodyAsStream()));
		    	 // Only the first line of the body is read; done in any letter case counts as
		    	 // success, and anything else, including an empty body, is logged as a warning.
		    	 str = reader.readLine();
		    	 reader.close();
		    	 if ("done".equalsIgnoreCase(str))
		    		 getLog(sid).debug("Notified CICommon for " + messageContents + " And got response " + str);
		    	 else
		    		 getLog(sid).warn("Could not notify CICommon for " + messageContents + "; got response :->"  + str);
		    }
		    catch (HttpException exp){
		    	ex = exp;
		    }
		    catch (IOException exp){
		    	ex = exp;
		    }
		    finally {
		    	// Released in finally so the connection is freed whether the read succeeded or
		    	// threw.
		    	method.releaseConnection();
		    }
	    } else {
	    	ex = new CodingException("Incorrect HTTP method parameters");
	    }
	    // Transport and validation failures end here as a warning, so callers never see an
	    // exception from run.
	    if (ex != null){
	    	getLog(sid).warn("Could not notify CICommon for " + messageContents, ex);
	    }
	} 
		
	/**
	 * Uses the session-scoped log when a SID is given and the class-named log otherwise.
	 */
	private Log getLog(SID sid){
	    if (sid == null)
	    	return LoggingService.getInstance().getLog(this.getClass().getName());
	    else
	    	return LoggingService.getInstance().getLog(sid, this.getClass().getName());
	}
	
	public void notifyEnvironmentChanges(SID sid, EnvironmentDataDO env){
		String command = COMMAND_ENV;
		Map entries = new HashMap();
		Integer ptCountsFlag = env.getPresentedTreatmentsCounts();
		Integer rt = env.getRecordThreshold();
		// The time threshold is multiplied by 1000 before sending, so 30 becomes 30000; the long
		// literal keeps the product in long arithmetic.
		Long tt = new Long(env.getTimeThreshold().intValue() * 1000L);
		String madebug = "N";
		// Either of the two named logging levels sets MADEBUG to Y, and any other level leaves N;
		// a null level would throw here.
		if (env.getSasLoggingLevel().equals("sasLoggingLevelBasic") || env.getSasLoggingLevel().equals("sasLoggingLevelDetailed")){
			madebug = "Y";
		}
		String treatmentUDFsSeparator = env.getTreatmentSeperator();
		Integer retryMax = env.getRetryMaximum();
		Integer retryDur = env.getRetryDuration();
		
		entries.put(ENV_PARAM_PT_COUNTS_FLAG, ptCountsFlag);
		entries.put(ENV_PARAM_MADEBUG, madebug);
		entries.put(ENV_PARAM_RT, rt);
		entries.put(ENV_PARAM_TT, tt);
		entries.put(ENV_PARAM_TREATMENT_SEPARATOR, treatmentUDFsSeparator);
		entries.put(ENV_PARAM_RETRY_MAXIMUM, retryMax);
		entries.put(ENV_PARAM_RETRY_DURATION, retryDur);
				
		this.run(sid, command, entries);
		
	}
	
	public void notifyBusinessContextDeleted(SID sid, int bcid){
		Map entries = new HashMap();
		
		entries.put(BC_PARAM_ADD_OR_MODIFY_DELETE, BCMOD_DEL);
		// A delete sends the BC id with empty BCDATA, under the same BC command used for add or
		// modify.
		entries.put(BC_ID, new Integer(bcid));
		String bcData = "";
		entries.put(BC_DATA, bcData);
		this.run(sid, COMMAND_BC, entries);
	}
	
	public void notifyBusinessContextChanges(SID sid, BusinessContextDO bcdo){
		try{
			String command = COMMAND_BC;
			Map entries = new HashMap();
			
			entries.put(BC_PARAM_ADD_OR_MODIFY_DELETE, BCMOD_ADD_MOD);
			entries.put(BC_ID, new Integer(bcdo.getCode()));
			CICommonBC2XMLConverter converter = new CICommonBC2XMLConverter();
			// The converter's XML becomes the BCDATA parameter; if conversion throws, the catch
			// below logs it and no request is made.
			String bcData = converter.convertBusinessContextDOIntoXML(bcdo, true);
			entries.put(BC_DATA, bcData);
			
			this.run(sid, command, entries);
		}
		catch(XMLUtil.XMLException xe){
				getLog(sid).warn("Not sending notification due to exception in conversion", xe);
		}
	}
	
	public void notifyAllBusinessContextChanges(SID sid, List bcdos){
		
	}
}
