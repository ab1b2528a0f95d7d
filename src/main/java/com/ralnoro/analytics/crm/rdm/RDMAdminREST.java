/*
 * Client for the decision flow resource under the admin API URL, used to list active flows and to
 * activate or deactivate many flows in one batch. Both public methods build base +
 * "/rest/decisionFlows", get a proxy ticket for that path through getProxyTicket and pass it
 * URL-encoded as the ticket parameter. They then exchange JSON through Jackson over
 * HttpURLConnection. Only status 200 counts as success, IO and parse failures become UserException
 * RDM_DS_ADMIN_IOERROR, and streams are closed in finally blocks. actDeactFlows sends a
 * DSBatchUpdateRequest and turns failed entries of the DSBatchUpdateResponse into a ProblemReport.
 */
package com.ralnoro.analytics.crm.rdm;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.MAProblem;
import com.ralnoro.analytics.crm.error.client.ProblemReport;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.RemoteSessionHelper;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.security.cas.authentication.CasAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Class implementing a REST client for managing decision flows
 */
public class RDMAdminREST {
    /**
     * Used only in the logger lookup in getLog.
     */
    private SID _sid;
    /**
     * Null when built from a URL prefix; getProxyTicket then uses the Spring Security context.
     */
    private RemoteSessionHelper _remoteSessionHelper;
    /**
     * Base URL without trailing slash; "/rest/decisionFlows" is appended to it.
     */
    private String _adminAPIURL;
    private final LoggingService _loggingService = LoggingService.getInstance();

    /**
     * Instantiates a new RDM Decisin flow REST client
     *
     * @param sid
     * @param urlPrefix
     */
    public RDMAdminREST(SID sid, String urlPrefix) {
        _remoteSessionHelper = null;
        _adminAPIURL = urlPrefix;
        _sid = sid;
    }

    /**
     * Instantiates a new RDM Decision flow REST client.
     *Same as {@Link #RDMAdminREST} but uses proxy tickets to call the Web services.
     * @param sid
     * @param remoteSessionHelper
     */
    public RDMAdminREST(SID sid, RemoteSessionHelper remoteSessionHelper) {
    	// The base URL and the tickets both come from the helper, which therefore must not be
    	// null.
    	_adminAPIURL = remoteSessionHelper.getAdminAPIURL();
        _sid = sid;
        _remoteSessionHelper = remoteSessionHelper;
    }

    /**
     * Gets the names of all active decision flows from DS
     * @return list of active decision flow names
     * @throws UserException Failures occured on REST API call
     */
    public List<String> getActiveFlowList() throws ApplicationException {
        List<String> retVal = new ArrayList<String>();
        InputStream in = null;
        try {
            String restService = "rest/decisionFlows";
            String proxyTicket = getProxyTicket(restService);
            // The ticket is encoded as UTF-8 so reserved characters in it cannot break the query
            // string; the UnsupportedEncodingException that encode declares is an IOException and
            // would end in the catch below.
            String serviceUrl = _adminAPIURL + "/" + restService + "?ticket=" + URLEncoder.encode(proxyTicket, "UTF-8");
            //by default retrieve only active flows
            serviceUrl = serviceUrl + "&active=true";
            URL url = new URL(serviceUrl);
            HttpURLConnection uc = (HttpURLConnection) url.openConnection();
            uc.setRequestMethod("GET");
            in = uc.getInputStream();
            // getInputStream already sent the request and throws IOException for statuses of 400
            // and above; this check rejects the remaining non-200 codes.
            checkResponseCode(uc);
            if (in == null) {
                throw new UserException(ErrorCode.NO_DS_ADMIN_WEBSERVICE);
            }
            String nextPage = null;
            if (!"".equals(nextPage)) {
                ObjectMapper mapper = new ObjectMapper();
                // The response is a DecisionFlowSummaries wrapper; each item whose getActive is
                // true adds its id, e.g. items f1 (active) and f2 (inactive) give [f1].
                DecisionFlowSummaries decisionFlowSummaries = mapper.readValue(in, DecisionFlowSummaries.class);
                for (DecisionFlowSummary decisionFlowSummary : decisionFlowSummaries.getItems()) {
                	if (decisionFlowSummary.getActive()) {
                		retVal.add(decisionFlowSummary.getId());
                	}
                }
            }
        } catch (IOException ex) {
            // The IOException is only logged and printed; callers see a UserException with
            // RDM_DS_ADMIN_IOERROR.
            getLog().error("IOException:Unable to get decision flow list.");
            ex.printStackTrace();
            throw new UserException(ErrorCode.RDM_DS_ADMIN_IOERROR);
        } finally {
            close(in);
        }
        return retVal;
    }

    /**
     * Uses the helper's ticket when a helper exists, otherwise a CAS proxy ticket from the current
     * authentication, which must be a CasAuthenticationToken; the ticket targets the path without
     * query.
     */
    private String getProxyTicket(String restService) {
        String targetUrl = _adminAPIURL + "/" + restService;
        if (_remoteSessionHelper != null) {
            String proxyTicket = _remoteSessionHelper.acquireTicket(targetUrl);
            return proxyTicket;
        }
        Authentication auth = SecurityContextHolder.getContext().getAuthentication();
        if (!(auth instanceof CasAuthenticationToken)) {
            throw new RuntimeException("ERROR: Authentication token is of wrong type: " + auth.getClass());
        }
        CasAuthenticationToken casAuth = (CasAuthenticationToken) auth;
        String proxyTicket = casAuth.getAssertion().getPrincipal().getProxyTicketFor(targetUrl);
        return proxyTicket;
    }

    /**
     * Rejects any status but 200 with RDM_DS_ADMIN_RESPONSE_NOT_OK and passes the code as the
     * single message argument, e.g. 204 gives args {"204"}; nothing is logged here.
     */
    private void checkResponseCode(HttpURLConnection uc) throws ApplicationException, IOException {
        if (uc != null) {
            int rc = uc.getResponseCode();
            if (rc != HttpURLConnection.HTTP_OK) {
                String[] args = new String[1];
                args[0] = Integer.toString(rc);
            	throw new UserException(ErrorCode.RDM_DS_ADMIN_RESPONSE_NOT_OK, args);
            }
        }
    }
    
    /**
     * Discards any Throwable from close, so cleanup cannot mask the method's outcome.
     */
    private void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (Throwable ignore) {
            }
        }
    }

    private void close(OutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * Fetched per call, keyed by session id and runtime class name.
     */
    protected Log getLog() {
        return _loggingService.getLog(_sid, this.getClass().getName());
    }
    
    /**
     * Method that activates or inactivates list of decision flows.
     * @param flowNames list of flows to update
     * @param activate the status to set
     * @return ProblemReport with the flows that failed to update, or null if none failed.
     * @throws ApplicationException
     */
    public ProblemReport actDeactFlows(List<String> flowNames, boolean activate) throws ApplicationException {
    	// Stays null until the first failed entry, so a null return means no entry reported
    	// failure.
    	ProblemReport pr = null;
        OutputStream out = null;
        InputStream  in = null; 
        try {
            String restService = "rest/decisionFlows";
            String proxyTicket = getProxyTicket(restService);
            String serviceUrl = _adminAPIURL + "/" + restService + "?ticket=" + URLEncoder.encode(proxyTicket, "UTF-8");
            URL url = new URL(serviceUrl);
            HttpURLConnection uc = (HttpURLConnection) url.openConnection();
            // POST with vendor media types for the batch update request body and the batch update
            // result.
            uc.setRequestMethod("POST");
            uc.setDoOutput(true);
            uc.setRequestProperty("Content-Type", "application/vnd.sas.decision.batch.update.request+json");
            uc.setRequestProperty("Accept", "application/vnd.sas.decision.batch.update.result+json");
            out = uc.getOutputStream();
            if (out == null) {
                throw new UserException(ErrorCode.NO_DS_ADMIN_WEBSERVICE);
            }
            //Construct the patch request
            DSBatchUpdateRequest request = new DSBatchUpdateRequest();
            // One request covers all names: version 1, the names as the selection and a single
            // replace of /active. For flowNames [a, b] and activate=true, the body carries
            // selection [a, b] and one patch setting /active to true.
            request.setVersion(1);
            request.setSelection(flowNames);
            List<DSPatch> updates = new ArrayList<DSPatch>();
            DSPatch patch = new DSPatch();
            patch.setOp("replace");
            patch.setPath("/active");
            patch.setValue(new Boolean(activate));
            updates.add(patch);
            request.setUpdates(updates);
            // The failure policy is sent as the literal string "ignore".
            request.setFailurePolicy("ignore");
            ObjectMapper mapper = new ObjectMapper();
            // Jackson writes the request through its getters; the flush sends the whole body
            // before the response is read.
            mapper.writeValue(out, request);
            out.flush();
            in = uc.getInputStream();
            checkResponseCode(uc);
            if (in == null) {
                throw new UserException(ErrorCode.NO_DS_ADMIN_WEBSERVICE);
            }
            String nextPage = null;
            if (!"".equals(nextPage)) {
                ObjectMapper mapper1 = new ObjectMapper();
                // Each result carries an id, a status and an error.
                DSBatchUpdateResponse updateResponse = mapper1.readValue(in, DSBatchUpdateResponse.class);
                for (DSUpdateResult updateResult : updateResponse.getResults()) {
                	// Only the exact status "failure" is acted on; other statuses are skipped.
                	if (updateResult.getStatus().equals("failure")) {
                        String[] args = new String[1];
                        // The error object's toString text becomes the problem's message argument.
                        args[0] = updateResult.getError().toString();
                		// activate picks the error code, and the flow id fills both id arguments
                		// of MAProblem; addProblem receives the current report and its result is
                		// kept as pr.
                		if (activate)
                			pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.RDM_DS_ADMIN_ACTIVATION_FAILED, updateResult.getId(), updateResult.getId(), args), pr);
                		else
                			pr = ProblemReport.addProblem(new MAProblem("userException", ErrorCode.RDM_DS_ADMIN_DEACTIVATION_FAILED, updateResult.getId(), updateResult.getId(), args), pr);
                	}
                }
            }
        } catch (IOException ex) {
            getLog().error("IOException:Unable to activate/deactivate decision flows.");
            ex.printStackTrace();
            throw new UserException(ErrorCode.RDM_DS_ADMIN_IOERROR);
        } finally {
            close(out);
            close(in);
        }

        // For names [a, b] where only b failed on activation, this holds one
        // RDM_DS_ADMIN_ACTIVATION_FAILED problem for b.
        return pr;
    }

}
