/*
 * Fetches rule flows and decisions from two REST services, turns their JSON into DecisionRuleFlow
 * models through BRMUtil, and reads their DS2 source text. Each public method strips the id prefix
 * and routes the call to a rule-flow helper or a decision helper. Every helper opens its response
 * through one of two synchronized stream openers. An opener authenticates with a CAS proxy ticket
 * from the current Spring Security context or, when a system property is set, with credentials
 * taken from system properties. checkResponseCode then decides which HTTP failures become
 * UserExceptions, and the only instance state is the lazily created logger.
 */
package com.ralnoro.analytics.crm.brm.service;

import com.ralnoro.analytics.crm.brm.BRMUtil;
import com.ralnoro.analytics.crm.brm.model.DecisionRuleFlow;
import com.ralnoro.analytics.crm.brm.model.DecisionRuleFlowConcise;
import com.ralnoro.analytics.crm.brm.model.decisions.Concise;
import com.ralnoro.analytics.crm.brm.model.decisions.Decision;
import com.ralnoro.analytics.crm.brm.model.decisions.Decisions;
import com.ralnoro.analytics.crm.brm.model.rules.RuleFlow;
import com.ralnoro.analytics.crm.brm.model.rules.RuleFlowConcise;
import com.ralnoro.analytics.crm.brm.model.rules.RuleFlows;
import com.ralnoro.analytics.crm.client.BaseDO;
import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.ma.client.MAConfigFactory;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.MASessionHelper;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClient;
import com.ralnoro.svcs.security.authentication.client.AuthenticationClientHolder;
import com.ralnoro.svcs.security.authentication.client.LogonFailureException;

import java.io.BufferedReader;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.codehaus.jackson.map.DeserializationConfig;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.security.cas.authentication.CasAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.client.ResourceAccessException;

public class BRMServiceImpl implements BRMService {

	/**
	 * Created on the first getLogger call using that call's SID, then reused for every later call
	 * whatever SID it passes.
	 */
	private Log _logger = null;

	/**
	 * Path segment appended to the configured rule-service base URL; DECNFLOWS_SUFFIX plays the
	 * same role for the decision service.
	 */
	private static final String RULEFLOWS_SUFFIX = "ruleFlows";
	private static final String DECNFLOWS_SUFFIX = "decisions";
	
	private static final String SIMPLE_RULES_PARAM = "?simpleOnly=true";
	/**
	 * Query key for the ticket; callers supply the "?" or "&" before it, depending on whether the
	 * suffix already holds a query.
	 */
	private static final String TICKET_PARAM = "ticket=";
	/**
	 * Java charset name for UTF-8, used to decode DS2 code responses to match the charset
	 * requested in the Accept header.
	 */
	private static final String ENCODING = "UTF8";
	
	@Override
	public List<DecisionRuleFlowConcise> getDecisionRuleFlowConciseList(SID sid) throws ApplicationException {
		// Both services append into this one list, rule flows before decisions.
		List<DecisionRuleFlowConcise> retVal = new ArrayList<DecisionRuleFlowConcise>();
		
		try {
			getRuleFlowConciseList(sid, retVal);
		} catch (UserException uex) {
			// Only a 5xx from the rule service aborts the whole call; any other UserException,
			// such as an I/O failure, is logged so decisions can still be listed.
			if (uex.getErrorCode().equals(ErrorCode.RDM_RULES_RESPONSE_NOT_OK)) {
				throw uex;
			}
			
			getLogger(sid).warn(uex.getLocalizedMessage());
		} catch (Exception ex) {
			// Other exceptions are printed and dropped, keeping whatever entries were already
			// appended.
			ex.printStackTrace();
		}

		try {
			getDecnFlowConciseList(sid, retVal);
		} catch (UserException uex) {
			// Same policy for decisions: only a 5xx from the decision service propagates.
			if (uex.getErrorCode().equals(ErrorCode.RDM_DECISIONBUILDER_RESPONSE_NOT_OK)) {
				throw uex;
			}
			
			getLogger(sid).warn(uex.getLocalizedMessage());
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	   // Collections.sort is stable, so a rule flow and a decision with equal names keep the rule
	   // flow first.
	   Collections.sort(retVal, new Comparator<DecisionRuleFlowConcise>() {
	        @Override
	        public int compare(DecisionRuleFlowConcise o1, DecisionRuleFlowConcise o2) {

	            return BaseDO.compareStrings(o1.getName(), o2.getName());
	        }
	    });

		return retVal;
	}
	
	
	/**
	 * Takes the prefixed external id; the prefix picks the service and is removed before the REST
	 * request.
	 */
	@Override
	public DecisionRuleFlow getDecisionRuleFlow(SID sid, String externalProcessId) throws ApplicationException {
		/*
		 * sas.brm.nnn.nnn-nnn
		 * Remove prefix to get REST web service id.
		 */
		String id =	getDecisionRuleFlowKey(externalProcessId);
		
		// The prefix test must use the original id, because the stripped id no longer tells the
		// two kinds apart.
		if (BRMUtil.isDecisionBuilderFlow(externalProcessId)) {
			return getDecision(sid, id);
		}
		else {
			return getRule(sid, id);
		}
	}
	
	/**
	 * Returns null when no base URL is configured or the body ends early (EOFException); logon,
	 * connection and other I/O failures become RDM_RULES_IOERROR.
	 */
	private DecisionRuleFlow getRule(SID sid, String id) throws ApplicationException {
		InputStream in = null;
		
		try {
			in = getRulesRestWebServiceInputStream(sid, RULEFLOWS_SUFFIX + "/" + id, "?", "application/vnd.sas.businessrules.flow+json;version=1");
			
			if (in == null) {
				return null;
			}
			
			ObjectMapper mapper = new ObjectMapper();
			// Ignoring unknown JSON properties lets the response carry fields that RuleFlow does
			// not declare.
			mapper.disable(new DeserializationConfig.Feature[]{DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES});
			
			RuleFlow ruleFlow = mapper.readValue(in, RuleFlow.class);
			
			// Complex flows are only warned about; they are still converted and returned.
			if (ruleFlow.isComplex()) {
				getLogger(sid).warn("RuleFlow with name " + ruleFlow.getName() + " and id " + ruleFlow.getId() + " is complex. Only simple rule flows supported for rule flow definitions.");
			}
			
			return BRMUtil.convert(ruleFlow);
		} catch (EOFException ex) {
			getLogger(sid).warn("RuleFlow with id " + id + " not found when fetching from web service.");
		} catch (LogonFailureException lax) {
			getLogger(sid).warn("LogonFailureException:Unable to get rule flow.");
			lax.printStackTrace();
			throw new UserException(ErrorCode.RDM_RULES_IOERROR);
		}
		catch (ResourceAccessException rax) {
			getLogger(sid).warn("ResourceAccessException:Unable to get rule flow.");
			rax.printStackTrace();
			throw new UserException(ErrorCode.RDM_RULES_IOERROR);			
		}
		catch (IOException ex) {
			getLogger(sid).warn("IOException:Unable to get rule flow.");
			ex.printStackTrace();
			throw new UserException(ErrorCode.RDM_RULES_IOERROR);
		} finally {
			// Runs on every exit, including the early null return and the rethrows, so the stream
			// is released each time.
			close(in);
			in = null;
		}
		
		return null;
	}
	
	/*
	 * Rule flow ids are prepended with a code (sas.brm.) when represented in DecisionRuleFlow,
	 * decision ids with a code (sas.bdm.).
	 * The code is removed before making the rest request.
	 */
	private static String getDecisionRuleFlowKey(String processId) {
		
		// Both prefixes are eight characters long, so an id with either prefix loses exactly its
		// first eight characters; a null id, or one with neither prefix, comes back unchanged.
		if ((processId != null) && (processId.startsWith("sas.brm."))) {
			String key = processId.substring("sas.brm.".length());
			return key;
		}

		if ((processId != null) && (processId.startsWith("sas.bdm."))) {
			String key = processId.substring("sas.bdm.".length());
			return key;
		}
		
		return processId;
		
	}
	
	/**
	 * Mirrors getRule for the decision service; every failure is still reported as
	 * RDM_RULES_IOERROR.
	 */
	private DecisionRuleFlow getDecision(SID sid, String id) throws ApplicationException {
		InputStream in = null;
		
		try {
			in = getDecnsRestWebServiceInputStream(sid, DECNFLOWS_SUFFIX + "/" + id, "?", "application/vnd.sas.dcm.decision+json;version=1");
			
			if (in == null) {
				return null;
			}
			
			ObjectMapper mapper = new ObjectMapper();
			mapper.disable(new DeserializationConfig.Feature[]{DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES});
			
			Decision decision = mapper.readValue(in, Decision.class);
			
			return BRMUtil.convert(decision);
		} catch (EOFException ex) {
			getLogger(sid).warn("Decision with id " + id + " not found when fetching from web service.");
		} catch (LogonFailureException lax) {
			getLogger(sid).warn("LogonFailureException:Unable to get Decision.");
			lax.printStackTrace();
			throw new UserException(ErrorCode.RDM_RULES_IOERROR);
		}
		catch (ResourceAccessException rax) {
			getLogger(sid).warn("ResourceAccessException:Unable to get Decision.");
			rax.printStackTrace();
			throw new UserException(ErrorCode.RDM_RULES_IOERROR);			
		}
		catch (IOException ex) {
			getLogger(sid).warn("IOException:Unable to get rule flow.");
			ex.printStackTrace();
			throw new UserException(ErrorCode.RDM_RULES_IOERROR);
		} finally {
			close(in);
			in = null;
		}
		
		return null;
	}
	
	@Override
	public String getDecisionRuleDS2Code(SID sid, String externalProcessId) throws ApplicationException {

		/*
		 * sas.brm.nnn.nnn-nnn
		 * Remove prefix to get REST web service id.
		 */
		String id =	getDecisionRuleFlowKey(externalProcessId);

		// As in getDecisionRuleFlow, the unstripped id decides which service supplies the code.
		if (BRMUtil.isDecisionBuilderFlow(externalProcessId)) {
			return getDecisionDS2Code(sid, id);
		}
		else {
			return getRuleDS2Code(sid, id);
		}
	}
	
	/**
	 * The result is the /code output followed by the /fedcode output, each line ending in '\n',
	 * then a closing "run;" line; with no base URL configured it is just "run;\n", and an
	 * EOFException yields an empty string.
	 */
	private String getRuleDS2Code(SID sid, String id) throws ApplicationException {
		
		StringBuffer ds2Code = new StringBuffer();
		
		InputStream in = null;
		
		try {
			/*
			 * Get the normal nodes in the flow first
			 */
			in = getRulesRestWebServiceInputStream(sid, RULEFLOWS_SUFFIX + "/" + id + "/code", "?", "text/vnd.sas.source.ds2;charset=utf-8");

			if (in != null) {

				BufferedReader brdr = null;
				
				brdr =  new BufferedReader(new InputStreamReader(in, ENCODING));

				String inputLine;

				while ((inputLine = brdr.readLine()) != null) {
					ds2Code.append(inputLine);
					ds2Code.append('\n');
				}

				// The first stream is closed here because in is reassigned next and the finally
				// block only closes the last stream it holds.
				in.close();
				in = null;
				
				/*
				 * Get the fedsql nodes in the flow next
				 */
				in = getRulesRestWebServiceInputStream(sid, RULEFLOWS_SUFFIX + "/" + id + "/fedcode", "?", "text/vnd.sas.source.ds2;charset=utf-8");

				// /fedcode is only requested when the /code request produced a stream.
				if (in != null) {

					brdr =  new BufferedReader(new InputStreamReader(in, ENCODING));

					while ((inputLine = brdr.readLine()) != null) {
						ds2Code.append(inputLine);
						ds2Code.append('\n');
					}
				}
			}
			 
			ds2Code.append("run;");
			ds2Code.append('\n');
		} catch (EOFException ex) {
			return "";
		} catch (LogonFailureException lax) {
			getLogger(sid).error("LogonFailureException:Unable to get rules DS code.");
			lax.printStackTrace();
			throw new UserException(ErrorCode.RDM_MODEL_IOERROR);
		}
		catch (ResourceAccessException rax) {
			getLogger(sid).error("ResourceAccessException:Unable to get rules DS code.");
			rax.printStackTrace();
			throw new UserException(ErrorCode.RDM_RULES_IOERROR);			
		}
		catch (IOException ex) {
			getLogger(sid).error("IOException:Unable to get rules DS code.");
			ex.printStackTrace();
			throw new UserException(ErrorCode.RDM_RULES_IOERROR);
		} finally {
			close(in);
			in = null;
		}
		
		
		return ds2Code.toString();		
	}
	
	/**
	 * Reads a single /code response; "run;\n" is appended after the try, so it also forms the
	 * whole result when no stream was opened, while an EOFException returns "" before reaching it.
	 */
	private String getDecisionDS2Code(SID sid, String id) throws ApplicationException {
		
		StringBuffer ds2Code = new StringBuffer();
		InputStream in = null;
		
		try {

			in = getDecnsRestWebServiceInputStream(sid, DECNFLOWS_SUFFIX + "/" + id + "/code", "?", "text/vnd.sas.source.ds2;charset=utf-8");
			if (in != null) {
				BufferedReader brdr =  new BufferedReader(new InputStreamReader(in, ENCODING));
				String inputLine;

				while ((inputLine = brdr.readLine()) != null) {
					ds2Code.append(inputLine);
					ds2Code.append('\n');
				}

				in.close();
				in = null;
			}
			 
		} catch (EOFException ex) {
			return "";
		} catch (LogonFailureException lax) {
			getLogger(sid).error("LogonFailureException:Unable to get Decision DS code.");
			lax.printStackTrace();
			throw new UserException(ErrorCode.RDM_MODEL_IOERROR);
		}
		catch (ResourceAccessException rax) {
			getLogger(sid).error("ResourceAccessException:Unable to get Decision DS code.");
			rax.printStackTrace();
			throw new UserException(ErrorCode.RDM_RULES_IOERROR);			
		}
		catch (IOException ex) {
			getLogger(sid).error("IOException:Unable to get Decision DS code.");
			ex.printStackTrace();
			throw new UserException(ErrorCode.RDM_RULES_IOERROR);
		} finally {
			close(in);
			in = null;
		}

		ds2Code.append("run;");
		ds2Code.append('\n');
		
		return ds2Code.toString();		
	}
	
	/**
	 * Appends one converted entry per listed rule flow; nothing is appended when no stream was
	 * opened.
	 */
	private void getRuleFlowConciseList(SID sid, List<DecisionRuleFlowConcise> resultList) throws ApplicationException {

		InputStream in = null;
		// The suffix already carries a query, so the ticket is joined with "&", giving base +
		// "ruleFlows?simpleOnly=true&ticket=" + encoded ticket.
		try {
			in = getRulesRestWebServiceInputStream(sid, RULEFLOWS_SUFFIX + SIMPLE_RULES_PARAM, "&", "application/vnd.sas.businessrules.flows+json;version=1");
			
			if (in != null) {

				ObjectMapper mapper = new ObjectMapper();
				mapper.disable(new DeserializationConfig.Feature[]{DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES});
				
				RuleFlows ruleFlows = mapper.readValue(in, RuleFlows.class);
				
				List <RuleFlowConcise> conciseList = ruleFlows.getRuleflows();
				
				for (RuleFlowConcise concise: conciseList) {
					resultList.add(BRMUtil.convert(concise));
				}
			}			
			
		} catch (LogonFailureException lax) {
			getLogger(sid).error("LogonFailureException:Unable to get rules list.");
			lax.printStackTrace();
			throw new UserException(ErrorCode.RDM_RULES_IOERROR);
		}
		catch (ResourceAccessException rax) {
			getLogger(sid).error("ResourceAccessException:Unable to get rules list.");
			rax.printStackTrace();
			throw new UserException(ErrorCode.RDM_RULES_IOERROR);			
		}
		catch (IOException ex) {
			getLogger(sid).error("IOException:Unable to get rules list.");
			ex.printStackTrace();
			throw new UserException(ErrorCode.RDM_RULES_IOERROR);
		} finally {
			/*
			 * Make sure input stream is closed
			 */
			close(in);
			in = null;
		}
	}
	
	private void getDecnFlowConciseList(SID sid, List<DecisionRuleFlowConcise> resultList) throws ApplicationException {

		InputStream in = null;
		// Requests a single page starting at offset 0 with limit 9999, so at most 9999 decisions
		// are listed.
		try {
			in = getDecnsRestWebServiceInputStream(sid, DECNFLOWS_SUFFIX + "?start=0&limit=9999", "&", "application/vnd.sas.collection+json;version=1");
			
			if (in != null) {

				ObjectMapper mapper = new ObjectMapper();
				mapper.disable(new DeserializationConfig.Feature[]{DeserializationConfig.Feature.FAIL_ON_UNKNOWN_PROPERTIES});
				
				Decisions decnFlows = mapper.readValue(in, Decisions.class);
				
				Concise [] conciseList = decnFlows.getItems();
				
				for (Concise concise: conciseList) {
					resultList.add(BRMUtil.convert(concise));
				}
			}			
			
		} catch (LogonFailureException lax) {
			getLogger(sid).error("LogonFailureException:Unable to get decision rules list.");
			lax.printStackTrace();
			throw new UserException(ErrorCode.RDM_RULES_IOERROR);
		}
		catch (ResourceAccessException rax) {
			getLogger(sid).error("ResourceAccessException:Unable to get decision rules list.");
			rax.printStackTrace();
			throw new UserException(ErrorCode.RDM_RULES_IOERROR);			
		}
		catch (IOException ex) {
			getLogger(sid).error("IOException:Unable to get decision rules list."+ex.getLocalizedMessage());
			ex.printStackTrace();
			// Unlike the other catches here, the exception's message and cause are carried into
			// the UserException.
			throw new UserException(ErrorCode.RDM_RULES_IOERROR, ex.getLocalizedMessage(), ex);
		} finally {
			/*
			 * Make sure input stream is closed
			 */
			close(in);
			in = null;
		}
	}

	
	/**
	 * Synchronized on the service instance, so this and the decision opener never run at once on
	 * one instance. It returns null only on the CAS branch when no base URL is configured.
	 */
	private synchronized InputStream getRulesRestWebServiceInputStream(SID sid, String urlSuffix, String ticketParam, String acceptRequest) throws ApplicationException, IOException {

		getLogger(sid).debug("getRulesRestWebServiceInputStream urlSuffix is '" + urlSuffix + "', ticketParam is '" + ticketParam + "'");

		/*
		 * When the BRMWebServiceURL system property is set, basic authentication is used
		 * instead of a CAS proxy ticket.
		 */
		String result = System.getProperty("BRMWebServiceURL");

		// Only the presence of BRMWebServiceURL matters; both branches still take the base URL
		// from the MA configuration.
		if (result == null) {
			Authentication auth = SecurityContextHolder.getContext().getAuthentication();
	
			// The CAS branch needs a CasAuthenticationToken, since the proxy ticket comes from its
			// assertion; any other token type raises a RuntimeException.
			if (!(auth instanceof CasAuthenticationToken)) {
	
	
				throw new RuntimeException("ERROR: Authentication token is of wrong type: " + auth.getClass());
			}
	
			CasAuthenticationToken casAuth = (CasAuthenticationToken) auth;
	
			getLogger(sid).debug("getRulesRestWebServiceInputStream casAuth Name is '" + casAuth.getName() + "'");
	
			String url = getRulesBaseRestWebServiceUrl(sid);
	
			if (url != null) {
	
				String targetUrl = url + urlSuffix;
				getLogger(sid).debug("getRulesRestWebServiceInputStream targetUrl is '" + targetUrl + "'");
	
				// The ticket is requested for the target URL as it stands before the ticket query
				// is appended.
				String proxyTicket = casAuth.getAssertion().getPrincipal().getProxyTicketFor(targetUrl);
	
				if (proxyTicket == null) {
	
					getLogger(sid).debug("getRulesRestWebServiceInputStream proxyTicket is null");
					// A missing ticket still sends an empty ticket= parameter instead of failing
					// here.
					proxyTicket = "";
				} else {
					getLogger(sid).debug("getRulesRestWebServiceInputStream proxyTicket acquired");
				}
	
				String serviceUrl = targetUrl + ticketParam + TICKET_PARAM + URLEncoder.encode(proxyTicket, "UTF-8");

				// The logged URL stops at "ticket=" so the ticket value is not written to the log.
				getLogger(sid).debug("getRulesRestWebServiceInputStream serviceUrl is '" + targetUrl + ticketParam + TICKET_PARAM + "...'");
	
				URL theUrl =  new URL(serviceUrl);
				HttpURLConnection uc =  (HttpURLConnection)theUrl.openConnection();
	
				uc.addRequestProperty("Accept", acceptRequest);

				InputStream stream = null;
				
				// HttpURLConnection.getInputStream throws an IOException for error statuses, such
				// as FileNotFoundException for 404; the finally block still runs
				// checkResponseCode, which replaces that IOException with a UserException on a
				// 5xx.
				try {
					stream = uc.getInputStream();
				} finally {
					checkResponseCode(sid, uc, false, false);
				}
	
				return stream;
	
			} else {
	
				return null;
			}
		}
		else {
			/*
			 * User name and password
			 */
			String user = System.getProperty("BRMWebServiceURLUser");
			String pw = System.getProperty("BRMWebServiceURLPW");
			
			String userPassword = user + ":" + pw;
			// The header value is the Base64 of "user:password", encoded with the platform default
			// charset; ticketParam is unused in this branch.
			String encoding = Base64.getEncoder().encodeToString(userPassword.getBytes());
			
			String targetUrl = getRulesBaseRestWebServiceUrl(sid) + urlSuffix;

			URL url = null;
			url = new URL(targetUrl);
			HttpURLConnection uc =  (HttpURLConnection)url.openConnection();

			uc.addRequestProperty("Accept", acceptRequest);
				
			uc.setRequestProperty("Authorization", "Basic " + encoding);
				
			uc.connect();

			InputStream stream = null;
			
			try {
				stream = uc.getInputStream();
			} finally {
				// dashDeed is true here, so a 5xx is only logged and the IOException from
				// getInputStream propagates instead.
				checkResponseCode(sid, uc, false, true);
			}
			
			return stream;
		}
	}
	
	
	/**
	 * Same contract as getRulesRestWebServiceInputStream for the decision service, passing
	 * isDecisionBuilder as true so a 5xx maps to the decision error code.
	 */
	private synchronized InputStream getDecnsRestWebServiceInputStream(SID sid, String urlSuffix, String ticketParam, String acceptRequest) throws ApplicationException, IOException {

		getLogger(sid).debug("getDecnsRestWebServiceInputStream urlSuffix is '" + urlSuffix + "', ticketParam is '" + ticketParam + "'");

		/*
		 * When the BDMWebServiceURL system property is set, a user and password logon
		 * is used instead of a CAS proxy ticket.
		 */
		String result = System.getProperty("BDMWebServiceURL");

		// Here the alternate branch logs on with the user and password and then obtains a service
		// ticket, instead of sending Basic authentication.
		if (null == result) {
			Authentication auth = SecurityContextHolder.getContext().getAuthentication();
	
			if (!(auth instanceof CasAuthenticationToken)) {
	
	
				throw new RuntimeException("ERROR: Authentication token is of wrong type: " + auth.getClass());
			}
	
			CasAuthenticationToken casAuth = (CasAuthenticationToken) auth;
	
			getLogger(sid).debug("getDecnsRestWebServiceInputStream casAuth Name is '" + casAuth.getName() + "'");
	
			String url = getDecnBaseRestWebServiceUrl(sid);
	
			if (url != null) {
	
				String targetUrl = url + urlSuffix;
				getLogger(sid).debug("getDecnsRestWebServiceInputStream targetUrl is '" + targetUrl + "'");
	
				String proxyTicket = casAuth.getAssertion().getPrincipal().getProxyTicketFor(targetUrl);
	
				if (proxyTicket == null) {
	
					getLogger(sid).debug("getDecnsRestWebServiceInputStream proxyTicket is null");
					proxyTicket = "";
				} else {
					getLogger(sid).debug("getDecnsRestWebServiceInputStream proxyTicket acquired");
				}
	
				String serviceUrl = targetUrl + ticketParam + TICKET_PARAM + URLEncoder.encode(proxyTicket, "UTF-8");
	
				getLogger(sid).debug("getDecnsRestWebServiceInputStream serviceUrl is '" + targetUrl + ticketParam + TICKET_PARAM + "...'");
	
				URL theUrl =  new URL(serviceUrl);
				HttpURLConnection uc =  (HttpURLConnection)theUrl.openConnection();
	
				uc.addRequestProperty("Accept", acceptRequest);

				InputStream stream = null;
				
				try {
					stream = uc.getInputStream();
				} finally {
					checkResponseCode(sid, uc, true, false);
				}
	
				return stream;
	
			} else {
	
				return null;
			}
		}
		else {
			/*
			 * User and password login to get a ticket
			 */
			String userId = System.getProperty("BDMWebServiceURLUser");
			String password = System.getProperty("BDMWebServiceURLPW");
			
	        String serverPort = getDecnBaseRestWebServiceUrl(sid);
	        String casUrl = serverPort + "/SASLogon";
	        AuthenticationClient client = new AuthenticationClient(casUrl);
	        // Order matters: the client is logged on and stored in AuthenticationClientHolder
	        // before getServiceTicket, which reads it back from the holder.
	        client.logon(userId, password);
	        AuthenticationClientHolder.set(client);
	        // The configured base URL serves only as the server part; the REST path is fixed here,
	        // and the ticket is later appended without URL encoding, unlike the CAS branch.
	        String serviceLink = "/SASDecisionManager/rest/" + urlSuffix;

	        //generate the service ticket
	        String st = getServiceTicket(serverPort, serviceLink);

	        //An empty acceptRequest leaves the Accept header unset
	        HttpURLConnection uc = getConnection(serverPort, serviceLink, st, acceptRequest, ticketParam);

			InputStream stream = null;
			
			try {
				stream = uc.getInputStream();
			} finally {
				checkResponseCode(sid, uc, true, true);
			}

			return stream;
		}
	}

    /**
     * Asks the client stored in AuthenticationClientHolder for a ticket for serverPort +
     * serviceLink, so the holder must be set first.
     */
    private static String getServiceTicket(String serverPort, String serviceLink) {
        String url = serverPort + serviceLink;

        String st = AuthenticationClientHolder.get().acquireTicket(url);

        return st;
    }

    /**
     * Builds serverPort + accessMethod + ticketParam + "ticket=" + authToken; a suffix without a
     * query gets "?", giving "...?ticket=" + ticket. It opens a GET that follows redirects and
     * bypasses caches, and the connection is already connected on return.
     */
    private static HttpURLConnection getConnection(String serverPort, String accessMethod, String authToken, String acceptRequest, String ticketParam) throws IOException {

        HttpURLConnection con = null;

        /*
         * Obtain and set the URL for the rest call.
         */
        URL url = new URL(serverPort + accessMethod + ticketParam + TICKET_PARAM + authToken);
        con = (HttpURLConnection) url.openConnection();
        con.setRequestMethod("GET");
        con.setDoOutput(false);
        con.setDoInput(true);
        con.setUseCaches(false);

        // decide what type of accept to use
        // if one is not passed, don't set it.
        if (!"".equals(acceptRequest)) {
            con.addRequestProperty("Accept", acceptRequest);
        }

        // sets redirect to following to be true
        con.setInstanceFollowRedirects(true);

        //make the connection
        con.connect();

        //returns the connection
        return con;
    }
    
	/**
	 * Reads the rule-service base URL from the MA configuration for the SID's user and turns a
	 * RemoteException into an ApplicationException; a null result makes the CAS branch return a
	 * null stream.
	 */
	private String getRulesBaseRestWebServiceUrl(SID sid) throws ApplicationException {

		String url = null;

        try {
			MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(MASessionHelper.getMAUser(sid));
			
			url = config.getBRMWebServiceConnectionString();
			return url;
        } catch (RemoteException e) {
            getLogger(sid).error("Error getting BRM web server connection string");
            throw new ApplicationException("Error getting Web server connection string");
        }		
	}
    
	/**
	 * Same lookup for the decision-service base URL.
	 */
	private String getDecnBaseRestWebServiceUrl(SID sid) throws ApplicationException {

		String url = null;

        try {
			MAConfigInterface config = MAConfigFactory.getInstance().getBusinessInterfaceImpl(MASessionHelper.getMAUser(sid));
			
			url = config.getBDMWebServiceConnectionString();
			return url;
        } catch (RemoteException e) {
            getLogger(sid).error("Error getting BDM web server connection string");
            throw new ApplicationException("Error getting Web server connection string");
        }		
	}

	/**
	 * Errors on close are swallowed so a finally block calling this cannot replace an exception
	 * already in flight.
	 */
	private void close(InputStream in) {
		
		if (in != null) {
			try {
				in.close();
			} catch(Throwable t) {
			}
		}
	}
	
    /**
     * The log is named after the runtime class, so a subclass logs under its own name.
     */
    protected Log getLogger(SID sid) {
        if (_logger == null) {
            LoggingService ls = LoggingService.getInstance();
            String className = this.getClass().getName();
            _logger = ls.getLog(sid, className);

        }

        return _logger;
    }
    
    /**
     * Only statuses above 499 are escalated: RDM_DECISIONBUILDER_RESPONSE_NOT_OK when
     * isDecisionBuilder is set, RDM_RULES_RESPONSE_NOT_OK otherwise, the codes
     * getDecisionRuleFlowConciseList rethrows. For example, a 503 on the CAS rule branch throws
     * RDM_RULES_RESPONSE_NOT_OK, while a 404 is only logged.
     */
    private void checkResponseCode(SID sid, HttpURLConnection uc, boolean isDecisionBuilder, boolean dashDeed) throws ApplicationException, IOException {
    	// Non-200 responses are logged; server errors (5xx) are raised to the user unless dashDeed is set.
    	if (uc != null && uc.getResponseCode() != HttpURLConnection.HTTP_OK) { 
    		getLogger(sid).warn("Response code "+uc.getResponseCode()+" received:"+uc.getURL().toExternalForm());
    		if (uc.getResponseCode() > 499 && !dashDeed) {
    			if (isDecisionBuilder) {
            		throw new UserException(ErrorCode.RDM_DECISIONBUILDER_RESPONSE_NOT_OK);
    			} else {
            		throw new UserException(ErrorCode.RDM_RULES_RESPONSE_NOT_OK);
    			}
    		}
    	}    	
    }
}
