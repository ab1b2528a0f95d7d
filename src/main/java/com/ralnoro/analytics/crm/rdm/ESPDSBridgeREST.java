/*
 * Calls the bridge endpoints under the reporting URL to list, create, fetch, delete and switch the
 * status of bridges. Each public method builds base + "/rest/bridges" (plus an id or a query),
 * gets a proxy ticket for that service path through getProxyTicket and passes it as the ticket
 * query parameter. It then sends the request over HttpURLConnection, using Jackson for JSON
 * bodies. Only status 200 counts as success, IOExceptions become UserException
 * RDM_DS_ADMIN_IOERROR, and streams are closed in finally blocks. The constructor chosen decides
 * where the base URL and the tickets come from.
 */
package com.ralnoro.analytics.crm.rdm;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.error.client.ErrorCode;
import com.ralnoro.analytics.crm.error.client.UserException;
import com.ralnoro.analytics.crm.log.Log;
import com.ralnoro.analytics.crm.log.LoggingService;
import com.ralnoro.analytics.crm.security.client.SID;
import com.ralnoro.analytics.crm.security.ejb.RemoteSessionHelper;
import com.ralnoro.ci.services.common.deployment.ESPDSBridgeVO;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.springframework.security.cas.authentication.CasAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;

/**
 * Class implementing a REST client for managing ESP-DS bridges
 */
public class ESPDSBridgeREST {
    /**
     * Session id, used only to look up the logger in getLog.
     */
    private SID _sid;
    /**
     * When null, getProxyTicket takes tickets from the current thread's Spring Security context
     * instead of from this helper.
     */
    private RemoteSessionHelper _remoteSessionHelper;
    /**
     * Base URL with no trailing slash; each request URL is this value plus "/rest/bridges".
     */
    private String _reportingURL;
    private final LoggingService _loggingService = LoggingService.getInstance();

    /**
     * Instantiates a new ESPDS Bridge REST client
     *
     * @param sid
     * @param urlPrefix
     */
    public ESPDSBridgeREST(SID sid, String urlPrefix) {
        // With no helper, every call must run on a thread whose security context holds a
        // CasAuthenticationToken, or getProxyTicket throws.
        _remoteSessionHelper = null;
        _reportingURL = urlPrefix;
        _sid = sid;
    }

    /**
     * Instantiates a new ESPDS Bridge REST client.
     *Same as {@Link #ESPDSBridgeREST} but uses proxy tickets to call the Web services.
     * @param sid
     * @param remoteSessionHelper
     */
    public ESPDSBridgeREST(SID sid, RemoteSessionHelper remoteSessionHelper) {
        // Both the base URL and the tickets come from the helper, so it must not be null.
        _reportingURL = remoteSessionHelper.getReportingURL();
        _sid = sid;
        _remoteSessionHelper = remoteSessionHelper;
    }

    /**
     * Gets all esp bridges from DS
     * @return Map of all esp-ds bridges and directions
     * @throws UserException Failures occured on REST API call
     */
    public Map<String, Integer> getBridgesList() throws ApplicationException {
        Map<String, Integer> retVal = new HashMap<>();
        InputStream in = null;
        try {
            String restService = "rest/bridges";
            // The ticket is issued for the service path without the query string, which is
            // appended afterwards.
            String ticket = getProxyTicket(restService);
            // For example, base "X" and ticket "T" give "X/rest/bridges?ticket=T".
            String serviceUrl = _reportingURL + "/" + restService + "?ticket=" + ticket;
            URL url = new URL(serviceUrl);
            HttpURLConnection uc = (HttpURLConnection) url.openConnection();
            uc.setRequestMethod("GET");
            in = uc.getInputStream();
            // getInputStream has already sent the request; HttpURLConnection throws IOException
            // there for statuses of 400 and above, which the catch turns into
            // RDM_DS_ADMIN_IOERROR, while this check rejects the remaining non-200 statuses with
            // RDM_DS_ADMIN_RESPONSE_NOT_OK.
            checkResponseCode(uc);
            if (in == null) {
                throw new UserException(ErrorCode.NO_DS_ADMIN_WEBSERVICE);
            }
            String nextPage = null;
            if (!"".equals(nextPage)) {
                ObjectMapper mapper = new ObjectMapper();
                // Jackson reads the JSON object into a map of String keys to Integer values, e.g.
                // {"c1":1,"c2":0} gives two entries; the empty map created above is replaced.
                retVal = (Map<String, Integer>)mapper.readValue(in, new TypeReference<Map<String, Integer>>() {});
            }
        } catch (IOException ex) {
            getLog().error("IOException:Unable to get ESP-DS bridges list.");
            ex.printStackTrace();
            throw new UserException(ErrorCode.RDM_DS_ADMIN_IOERROR);
        } finally {
            // Runs on success and on every exception path, so the stream is released either way.
            close(in);
        }
        return retVal;
    }

    /**
     * Creates new bridge
     * @param bridge Bridge definition
     * @throws UserException Failures occured on REST API call
     */
    public void createBridge(ESPDSBridgeVO bridge) throws ApplicationException {
        InputStream in = null;
        OutputStream out = null;
        try {
            String restService = "rest/bridges";
            String ticket = getProxyTicket(restService);
            String serviceUrl = _reportingURL + "/" + restService + "?ticket=" + ticket;
            URL url = new URL(serviceUrl);
            HttpURLConnection uc = (HttpURLConnection) url.openConnection();
            uc.setRequestMethod("POST");
            // Output must be enabled before getOutputStream, and the body has to be written before
            // getInputStream sends the request and reads the reply.
            uc.setDoOutput(true);
            uc.setRequestProperty("Content-Type", "application/json");
            out = uc.getOutputStream();
            if (out == null) {
                throw new UserException(ErrorCode.NO_DS_ADMIN_WEBSERVICE);
            }
            ObjectMapper mapper = new ObjectMapper();
            // Jackson serializes the bridge value object as the JSON body; flushing pushes all of
            // it out before the response is read.
            mapper.writeValue(out, bridge);
            out.flush();
            in = uc.getInputStream();
            checkResponseCode(uc);
            if (in == null) {
                throw new UserException(ErrorCode.NO_DS_ADMIN_WEBSERVICE);
            }
        } catch (IOException ex) {
            getLog().error("IOException:Unable to get ESP-DS bridges list.");
            ex.printStackTrace();
            throw new UserException(ErrorCode.RDM_DS_ADMIN_IOERROR);
        } finally {
            // Output is closed before input, and each close swallows its own errors so the second
            // one still runs.
            close(out);
            close(in);
        }
    }

    /**
     * Method that activates or inactivates list of bridges.
     * @param campaignIds list of bridges to update
     * @param activate the status to set
     * @throws ApplicationException
     */
    public void actDeactBridges(List<String> campaignIds, boolean activate) throws ApplicationException {
        InputStream in = null;
        OutputStream out = null;
        try {
            String restService = "rest/bridges";
            String ticket = getProxyTicket(restService);
            // The target status travels as a query parameter, e.g. activate=false gives
            // "?status=inactive&ticket=T".
            String newStatus = (activate ? "active" : "inactive");
            String serviceUrl = _reportingURL + "/" + restService + "?status=" + newStatus + "&ticket=" + ticket;
            URL url = new URL(serviceUrl);
            HttpURLConnection uc = (HttpURLConnection) url.openConnection();
            uc.setRequestMethod("PUT");
            uc.setDoOutput(true);
            uc.setRequestProperty("Content-Type", "application/json");
            out = uc.getOutputStream();
            if (out == null) {
                throw new UserException(ErrorCode.NO_DS_ADMIN_WEBSERVICE);
            }
            ObjectMapper mapper = new ObjectMapper();
            // The body is a JSON array of the ids, e.g. ["c1","c2"].
            mapper.writeValue(out, campaignIds);
            out.flush();
            in = uc.getInputStream();
            checkResponseCode(uc);
            if (in == null) {
                throw new UserException(ErrorCode.NO_DS_ADMIN_WEBSERVICE);
            }
        } catch (IOException ex) {
            getLog().error("IOException:Unable to get ESP-DS bridges list.");
            ex.printStackTrace();
            throw new UserException(ErrorCode.RDM_DS_ADMIN_IOERROR);
        } finally {
            close(out);
            close(in);
        }
    }

    /**
     * Gets a particular bridge by its campaign id
     *
     * @param campaignId
     * @throws UserException Failures occured on REST API call
     */
    public ESPDSBridgeVO getBridge(String campaignId) throws ApplicationException {
        ESPDSBridgeVO retVal = null;
        InputStream in = null;
        try {
            String restService = "rest/bridges";
            String ticket = getProxyTicket(restService);
            // The campaign id becomes a path segment: "c1" gives base +
            // "/rest/bridges/c1?ticket=T", while the ticket is still issued for the plain
            // "/rest/bridges" path.
            String serviceUrl = _reportingURL + "/" + restService + "/" + campaignId + "?ticket=" + ticket;
            URL url = new URL(serviceUrl);
            HttpURLConnection uc = (HttpURLConnection) url.openConnection();
            uc.setRequestMethod("GET");
            in = uc.getInputStream();
            checkResponseCode(uc);
            if (in == null) {
                throw new UserException(ErrorCode.NO_DS_ADMIN_WEBSERVICE);
            }
            String nextPage = null;
            if (!"".equals(nextPage)) {
                ObjectMapper mapper = new ObjectMapper();               
                // Maps the JSON object onto an ESPDSBridgeVO.
                retVal = mapper.readValue(in, ESPDSBridgeVO.class);
            }
        } catch (IOException ex) {
            getLog().error("IOException:Unable to get ESP-DS bridges list.");
            ex.printStackTrace();
            throw new UserException(ErrorCode.RDM_DS_ADMIN_IOERROR);
        } finally {
            close(in);
        }
        return retVal;
    }

    /**
     * Deletes a particular bridge by its campaign id
     *
     * @param campaignId
     * @throws UserException Failures occured on REST API call
     */
    public void removeBridge(String campaignId) throws ApplicationException {
        InputStream in = null;
        try {
            String restService = "rest/bridges";
            String ticket = getProxyTicket(restService);
            String serviceUrl = _reportingURL + "/" + restService + "/" + campaignId + "?ticket=" + ticket;
            URL url = new URL(serviceUrl);
            HttpURLConnection uc = (HttpURLConnection) url.openConnection();
            // No body is read; the input stream is opened only to complete the exchange and check
            // the status.
            uc.setRequestMethod("DELETE");
            in = uc.getInputStream();
            checkResponseCode(uc);
            if (in == null) {
                throw new UserException(ErrorCode.NO_DS_ADMIN_WEBSERVICE);
            }
        } catch (IOException ex) {
            getLog().error("IOException:Unable to get ESP-DS bridges list.");
            ex.printStackTrace();
            throw new UserException(ErrorCode.RDM_DS_ADMIN_IOERROR);
        } finally {
            close(in);
        }
    }

    /**
     * Returns a proxy ticket for base + "/" + restService. It uses the helper when one was given;
     * otherwise it uses the CAS assertion of the current Spring Security authentication and throws
     * RuntimeException if that authentication is of another type.
     */
    private String getProxyTicket(String restService) {
        String targetUrl = _reportingURL + "/" + restService;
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
     * Accepts only status 200; any other status is logged as a warning with the code and request
     * URL and raised as RDM_DS_ADMIN_RESPONSE_NOT_OK.
     */
    private void checkResponseCode(HttpURLConnection uc) throws ApplicationException, IOException {
        if (uc != null) {
            int rc = uc.getResponseCode();
            if (rc != HttpURLConnection.HTTP_OK) {
                getLog().warn("Response code " + uc.getResponseCode() + " received:" + uc.getURL().toExternalForm());
                throw new UserException(ErrorCode.RDM_DS_ADMIN_RESPONSE_NOT_OK);
            }
        }
    }

    /**
     * Discards any Throwable from close, so cleanup in finally never replaces the method's own
     * exception or result.
     */
    private void close(InputStream in) {
        if (in != null) {
            try {
                in.close();
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * Same quiet close as for input streams.
     */
    private void close(OutputStream out) {
        if (out != null) {
            try {
                out.close();
            } catch (Throwable ignore) {
            }
        }
    }

    /**
     * Looks the logger up on each call, keyed by the session id and the runtime class name, so
     * subclasses log under their own name.
     */
    protected Log getLog() {
        return _loggingService.getLog(_sid, this.getClass().getName());
    }

}
