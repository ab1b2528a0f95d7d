/*
 * Reads rule flows over HTTP and either parses the JSON response with Jackson or collects the
 * response as text. All three public methods open their stream through
 * getRestWebServiceInputStream. That method takes one of two paths: with the BRMWebServiceURL
 * property set it uses Basic authentication, otherwise it adds a CAS proxy ticket from the current
 * Spring Security context. The base URL always comes from the user's configuration. IOExceptions
 * are rethrown unchecked, and every opened stream is closed in a finally block.
 */
package com.ralnoro.analytics.crm.brm.service;

import com.ralnoro.analytics.crm.brm.BRMConstants;
import com.ralnoro.analytics.crm.brm.model.RuleFlow;
import com.ralnoro.analytics.crm.brm.model.RuleFlowConcise;
import com.ralnoro.analytics.crm.brm.model.RuleFlows;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.rmi.RemoteException;
import java.util.Collections;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.security.cas.authentication.CasAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

import sun.misc.BASE64Encoder;

public class BRMServiceImpl implements BRMService {
    
    private Log _logger = null;

    private static final String RULE_FLOW_SERVICE_SUFFIX = "ruleFlows";
    private static final String SIMPLE_RULES_ONLY = "?simpleOnly=true"; 
    private static final String TICKET_SUFFIX = "ticket=";
    
	@Override
	public List<RuleFlowConcise> getRuleFlowConciseList(SID sid) throws ApplicationException {
        InputStream in = null;

        // The suffix already has a query string, so the ticket is joined with "&", giving
        // ruleFlows?simpleOnly=true&ticket=...
        try {
        	in = getRestWebServiceInputStream(sid, RULE_FLOW_SERVICE_SUFFIX + SIMPLE_RULES_ONLY, "&", 
        			BRMConstants.BRM_ACCEPT_REQUEST_RULES);
        	if (null!=in) {
	            ObjectMapper mapper = new ObjectMapper();
	            RuleFlows ruleFlows = null;
	            ruleFlows = mapper.readValue(in, RuleFlows.class);
	            return ruleFlows.getRuleflows();
        	}
        	else {
        		// A null stream means no base URL is configured, so the result is an empty list
        		// rather than an error.
        		return Collections.emptyList();
        	}
        } 
        catch (IOException ex) {
            // Wrapping lets I/O failures escape a method that declares only ApplicationException.
            throw new RuntimeException(ex);
        }
        finally {
            close(in);
        }	
	}

	@Override
	public RuleFlow getRuleFlow(SID sid, long id) throws ApplicationException {
        InputStream in = null;

        try {
        	in = getRestWebServiceInputStream(sid, RULE_FLOW_SERVICE_SUFFIX + "/" + Long.toString(id), "?", BRMConstants.BRM_ACCEPT_REQUEST_RULE);

	        if (null == in) {
	            // BRMUtil treats null as a missing rule flow, so an unconfigured service yields no
	            // process.
	            return null;
	        }
	
	        ObjectMapper mapper = new ObjectMapper();
	        RuleFlow ruleFlow = mapper.readValue(in, RuleFlow.class);
	        
	        // Complex flows are still returned and only logged here; BRMUtil rejects them or
	        // reports them as a problem.
	        if (ruleFlow.isComplex()) {
	            getLogger(sid).warn("RuleFlow with name " + ruleFlow.getName() + " and id " + ruleFlow.getId() + " is complex. Only simple rule flows supported for rule flow definitions.");
	        }
	
	        return ruleFlow;
        } 
        catch (EOFException ex) {
            getLogger(sid).warn("RuleFlow with id " + Long.toString(id) + " not found when fetching from web service.");
            return null;
        } 
        catch (IOException ex) {
            throw new RuntimeException(ex);
        }
        finally {
            close(in);
        }		
	}

	@Override
	public String getRuleDS2Code(SID sid, long id) throws ApplicationException {
        // Text is built from /code and then /fedcode, with each line ending in a newline and a
        // final "run;". For example, code lines A and B plus fedcode line C give
        // "A\nB\nC\nrun;\n".
        StringBuffer ds2Code = new StringBuffer();
        InputStream in = null;

        try {
        	in = getRestWebServiceInputStream(sid, RULE_FLOW_SERVICE_SUFFIX + "/" + Long.toString(id) + "/code", "?", 
        			BRMConstants.BRM_ACCEPT_REQUEST_CODE);

	        if (null == in)
	        {
	            // With no base URL configured, the result is only the closing "run;" line.
	            ds2Code.append("run;\n");
	            return ds2Code.toString();
	        }
	        BufferedReader brdr = new BufferedReader(new InputStreamReader(in));
	        String inputLine;
	
	        while ((inputLine = brdr.readLine()) != null) {
	        	ds2Code.append(inputLine);
	        	ds2Code.append("\n");
	        }
	
	        // The first stream is closed here because reassigning in leaves only the second stream
	        // for the finally block.
	        in.close();
	
	        in = getRestWebServiceInputStream(sid,RULE_FLOW_SERVICE_SUFFIX + "/" + Long.toString(id) + "/fedcode", "?", 
	        		BRMConstants.BRM_ACCEPT_REQUEST_FEDCODE);
	        if (null == in)
	        {
	            // If the second stream is missing, the first part is kept and the code is still
	            // closed with "run;".
	            ds2Code.append("run;\n");
	            return ds2Code.toString();
	        }
	        brdr = new BufferedReader(new InputStreamReader(in));
	        while ((inputLine = brdr.readLine()) != null) {
	        	ds2Code.append(inputLine);
	        	ds2Code.append("\n");
	        }
	
	        ds2Code.append("run;\n");
	
        } 
        catch (EOFException ex) {
            // Partial content is dropped and an empty string is returned.
            return "";
        } 
        catch (IOException ex) {
            throw new RuntimeException(ex);
        }
        finally {
            close(in);
        }	

        return ds2Code.toString();
	}
	
	/**
	 * The method is synchronized on this instance only; the factory creates a new instance on each
	 * call.
	 */
	private synchronized InputStream getRestWebServiceInputStream(SID sid, String urlSuffix, String ticketParam, String acceptRequest) throws ApplicationException, IOException {
        getLogger(sid).debug("getRestWebServiceInputStream urlSuffix is '" + urlSuffix + "', ticketParam is '" + ticketParam + "'");

        // The property's presence only selects the Basic authentication path. Its value is not
        // used, and the URL still comes from configuration.
        String result = System.getProperty(BRM_WEB_SERVICE_OVERRIDE);
        
        if (result == null) {

            // The current thread's Spring Security context must hold a CAS token; any other type
            // raises a RuntimeException.
            Authentication auth = SecurityContextHolder.getContext().getAuthentication();

            if (!(auth instanceof CasAuthenticationToken)) {
                throw new RuntimeException("ERROR: Authentication token is of wrong type: " + auth.getClass());
            }

            CasAuthenticationToken casAuth = (CasAuthenticationToken) auth;

            getLogger(sid).debug("getRestWebServiceInputStream casAuth Name is '" + casAuth.getName() + "'");

            String url = getBaseRestWebServiceUrl(sid);
            if (null != url) {
                String targetUrl = url + urlSuffix;

                getLogger(sid).debug("getRestWebServiceInputStream targetUrl is '" + targetUrl + "'");

                // The proxy ticket is requested for the exact target URL, before the ticket
                // parameter is appended.
                String proxyTicket =  casAuth.getAssertion().getPrincipal().getProxyTicketFor(targetUrl);

                if (null == proxyTicket)
                {
                    getLogger(sid).debug("getRestWebServiceInputStream proxyTicket is null");
                    // A null ticket becomes empty, so the request is still sent with an empty
                    // ticket= value.
                    proxyTicket = "";
                }
                else
                {
                    getLogger(sid).debug("getRestWebServiceInputStream proxyTicket obtained");
                }

                // For example, suffix ruleFlows/42 with "?" gives base + ruleFlows/42?ticket=
                // followed by the URL-encoded ticket.
                String serviceUrl = targetUrl + ticketParam + "ticket=" + URLEncoder.encode(proxyTicket, "UTF-8");

                // The log line leaves out the ticket value.
                getLogger(sid).debug("getRestWebServiceInputStream serviceUrl is '" + targetUrl + ticketParam + "ticket=...'");

                URL theUrl = new URL(serviceUrl);
                URLConnection urlConn = theUrl.openConnection();

                urlConn.addRequestProperty("Accept", acceptRequest);

                return urlConn.getInputStream();
            }
            else {
            	return null;
            }
        }
        else {
            String user = System.getProperty(BRM_WEB_SERVICE_OVERRIDE_USER);
            String pw = System.getProperty(BRM_WEB_SERVICE_OVERRIDE_PW);
            String userPassword = user + ":" + pw;
            @SuppressWarnings("restriction")
            String encoding = new BASE64Encoder().encode(userPassword.getBytes());         

            String targetUrl = getBaseRestWebServiceUrl(sid) + urlSuffix;  
            URL url = new URL(targetUrl);
            URLConnection uc = url.openConnection();
            uc.addRequestProperty("Accept", acceptRequest);
            uc.setRequestProperty ("Authorization", "Basic " + encoding);
            uc.connect();

            return uc.getInputStream();
        }
    }

    private String getBaseRestWebServiceUrl(SID sid) throws ApplicationException {
	    String url = null;
        try {
            // The connection string is looked up from the configuration of the SID's user. A
            // RemoteException becomes an ApplicationException, and a null result reaches callers
            // as a null stream on the CAS path.
            MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(MASessionHelper.getMAUser(sid));
            url = config.getBRMWebServiceConnectionString();
		} 
        catch (RemoteException e) {
            getLogger(sid).error("Error getting BRM web server connection string");
            throw new ApplicationException("Error getting Web server connection string");
        }
        return url;
    }
    
    /**
     * Every Throwable from close is swallowed so that cleanup in a finally block cannot replace
     * the method's result or exception.
     */
    private void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (Throwable ignore) {}
        }
    }

    /**
     * The logger is created on the first call using that call's SID, then reused for every later
     * call whatever SID is passed.
     */
    protected Log getLogger(SID sid) {
        if (_logger == null) {
            LoggingService ls = LoggingService.getInstance();
            String className = this.getClass().getName();
            _logger = ls.getLog(sid, className);
        }
        return _logger;
    }
}
