/*
 * Serves POST requests on /history that return the risk factor history for a JSON list of risk
 * factor names. The optional application, workGroup and relPath query parameters are gathered into
 * a map, and the map and the names go to the services layer together. The result is sent back
 * under the history media type. Any exception on this path, the size guard included, is logged and
 * becomes a RestException carrying a not-found error with a help link.
 */
package com.ralnoro.analytics.riskhp.mid.rest;

import com.ralnoro.analytics.riskhp.api.HPRiskRestAPI;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorHistory;
import com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface;
import com.ralnoro.analytics.riskhp.mid.SessionHelper;
import com.ralnoro.analytics.riskhp.mid.nls.I18NResolver;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.commons.rest.util.RestException;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * Controller for the risk factor history requests
 */

@Controller
@RequestMapping("/history")
public class HistoryController extends BaseController {

    private static final Log log = LogFactory.getLog(HistoryController.class);

    // The services layer for HP Risk processing
    private HPRiskServicesInterface hprService;


    /**
     * This constructor leaves hprService null, so a request served by such an instance fails at
     * the services call and ends in the not-found error.
     */
    public HistoryController() {
    }

    /**
     * The constructor that accepts the services delegate
     */
    @Autowired
    public HistoryController(final HPRiskServicesInterface hpRiskServicesDelegate, final SessionHelper sessionHelper) {
        this.hprService = hpRiskServicesDelegate;
    }
    

    @RequestMapping(method = RequestMethod.POST,
            consumes = { "application/json" },  
            produces = { "application/vnd.sas.risk.history+json;charset=utf-8" }
    )
    @ResponseBody
    public ResponseEntity<RiskFactorHistory> history(
            @RequestBody List<String> rfNames,
            @RequestParam(value = "application", required = false) final String application,
            @RequestParam(value = "workGroup", required = false) final String workGroup,
            @RequestParam(value = "relPath", required = false) final String relPath) throws RestException {

        try {

            log.info("history - access file system");

            // Only parameters that were supplied are put in the map, so an absent one shows up as
            // a missing key rather than a key mapped to null.
            Map<String, Object> parms = new HashMap<String, Object>();

            if (application != null) {
                parms.put("application", application);
            }
            if (workGroup != null) {
                parms.put("workGroup", workGroup);
            }
            if (relPath != null) {
                parms.put("relPath", relPath);
            }

            // More than 500000 names are rejected by throwing a bare Exception, which the catch
            // below turns into the same not-found error as any other failure. A null list passes
            // this check unchanged.
            if (rfNames != null && rfNames.size() > 500000) {
                throw new Exception();
            }
            RiskFactorHistory rfHistory = hprService.getRiskFactorHistory(rfNames, parms);

            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(HPRiskRestAPI.HISTORY_MEDIA_TYPE);

            return new ResponseEntity<RiskFactorHistory>(rfHistory, headers, HttpStatus.OK);
        } catch (Exception x) {
            log.error("history - failed to retrieve risk factor history", x);
            final Links links = new Links(new Link(
                    HttpMethod.GET.name(),
                    "help",
                    "/static/doc/GET_404"));
            // The error is built with a null name, so the localized message is formatted with null
            // as its argument.
            throw new RestException(makeNotFoundError(null, links));         
        }
    }


    /**
     * Builds the error body with HTTP 404 as its status, 0 as its error code, the
     * history.not.found.fmt.txt text in the request locale, no second message, and the given
     * links.
     */
    private com.ralnoro.commons.rest.util.Error makeNotFoundError(String name, final Links links) {
        Locale locale = getLocale();
        return new com.ralnoro.commons.rest.util.Error(
                HttpStatus.NOT_FOUND.value(),
                0,
                I18NResolver.getText("history.not.found.fmt.txt", locale, name),
                null,
                null,
                links);
    }
}
