/*
 * Serves the REST endpoints under a cube's scenarios path. GET lists scenarios and can also
 * activate them. POST activates scenarios and returns their keys. DELETE resolves the cube and
 * logs the request. Scenario data comes from getScenarios, which picks a query form: encoded ids,
 * a repository id, or a summary list. That query goes through fetchScenarios, which sends a GET
 * with a ServiceTemplate found in the session or the application context and parses the collection
 * that comes back. hprService then fills horizon dates or activates scenarios against the cube key
 * from getKey. Any exception in a handler is rethrown as a RestException carrying a not-found
 * error for the cube.
 */
package com.ralnoro.analytics.riskhp.mid.rest;

import com.ralnoro.analytics.riskhp.api.Base36;
import com.ralnoro.analytics.riskhp.api.HPRiskRestAPI;
import com.ralnoro.analytics.riskhp.api.Metadata;
import com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface;
import com.ralnoro.analytics.riskhp.mid.SessionHelper;
import com.ralnoro.analytics.riskhp.mid.nls.I18NResolver;
import com.ralnoro.analytics.riskhp.mid.results.ResultSet;
import com.ralnoro.analytics.riskhp.mid.results.Scenario;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioDataItem;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioResult;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.commons.rest.spring.Constants;
import com.ralnoro.commons.rest.util.ResourceCollection;
import com.ralnoro.commons.rest.util.RestException;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.risk.common.rest.links.LinkUtils;
import com.ralnoro.risk.common.rest.template.ServiceTemplate;
import com.ralnoro.risk.common.web.RiskSessionHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.util.MultiValueMap;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Controller for Scealrio REST functions
 * 
 */
@Controller
@RequestMapping(value = "/cubes/{cubeId}/scenarios" )
public class ScenarioController extends BaseController {

    private static final Log            log               = LogFactory
	    .getLog(ScenarioController.class);

    /**
     * Serves as both the session attribute key and the bean name that getTemplate uses to find the
     * repository template.
     */
    public static final String          REPO_TEMPLATE_ID  = "repoTemplate";

    /**
     * Shared parser that fetchScenarios uses to turn each response body into a collection of
     * Scenario items.
     */
    private ObjectMapper                objectMapper      = new ObjectMapper();
    /**
     * Set only by the autowired constructor; the no-argument constructor leaves this and the other
     * collaborators null.
     */
    private HPRiskServicesInterface   hprService;

    private SessionHelper               sessionHelper;

    /**
     * Fallback source for the repository template when the session holds none.
     */
    private ApplicationContext          applicationContext;

    /**
     * Default constructor.
     */
    public ScenarioController() {
    }

    /**
     * Initializing constructor.
     */
    @Autowired
    public ScenarioController(HPRiskServicesInterface hpRiskServicesDelegate,
	    SessionHelper sessionHelper, ApplicationContext applicationContext) {
	super();
	this.hprService = hpRiskServicesDelegate;
	this.sessionHelper = sessionHelper;
	this.applicationContext = applicationContext;
    }

    /**
     * Lists the cube's scenarios. With activate=true it also activates them and flags each
     * returned item whose key is among the activated keys.
     */
    @RequestMapping(method = { RequestMethod.GET, RequestMethod.HEAD }, produces = "application/vnd.sas.risk.cube+json;charset=utf-8")	

    public @ResponseBody
    ResponseEntity<Metadata> getScenarios(HttpServletRequest request,
	    @PathVariable(value = "cubeId") String cubeId,
	    @RequestParam(value = "guid", required = false) String guid,
	    @RequestParam(value = "activate", required = false) Boolean activate)
	    throws RestException {

	try {
	    // guidStr only feeds the trace message; the raw guid, possibly null, is what goes to
	    // getKey.
	    String guidStr = "0";
	    if (guid != null) {
		guidStr = guid;
	    }
	    log.trace("getScenarios guid=" + guidStr + " cubeid=" + cubeId);

	    Object cubeKey = getKey(guid, cubeId);
	    boolean lookupByRepoId = false;
	    // Any repoId parameter takes precedence, and id parameters are then ignored entirely.
	    String[] scenarioIds = request.getParameterValues("repoId");
	    if ((scenarioIds != null) && (scenarioIds.length > 0)) {
		lookupByRepoId = true;
	    } else {
		scenarioIds = request.getParameterValues("id");
	    }

	    List<Scenario> scenarios = getScenarios(scenarioIds, lookupByRepoId);
	    // get the start and end horizon dates of this session
	    if ((scenarioIds != null) && (scenarioIds.length > 0)
		    && (scenarios != null) && (scenarios.size() > 0)) {
		ScenarioResult scenarioResult = hprService
			.populateHorizonDates(cubeKey, scenarios);
		scenarios = scenarioResult.getScenarios();
	    }

	    List<Integer> activatedScenarioIds = new ArrayList<Integer>();

	    // activate the scenario(s) only if explicitly requested
	    if ((activate != null) && activate) {
		// Activation receives the list after horizon population, so activated scenarios carry
		// those dates.
		ScenarioResult result = hprService.activateScenarios(cubeKey,
			scenarios);
		List<Scenario> activatedScenarios = result.getScenarios();

		for (Scenario scenario : activatedScenarios) {
		    Integer key = scenario.getKey();
		    activatedScenarioIds.add(key);
		}
	    }

	    // Convert Scenario to ScenarioDataItem
	    List<ScenarioDataItem> scenarioDataItems = new ArrayList<ScenarioDataItem>();
	    for (Scenario scenario : scenarios) {
		ScenarioDataItem scenarioDataItem = new ScenarioDataItem(
			scenario);
		Integer key = scenarioDataItem.getKey();
		// Membership uses Integer equality, so an item is flagged only when its key equals a key
		// the service reported as activated.
		if (activatedScenarioIds.contains(key)) {
		    scenarioDataItem.setActivated(true);
		}
		scenarioDataItems.add(scenarioDataItem);
	    }

	    Metadata metadata = new Metadata();
	    metadata.setScenarios(scenarioDataItems);

	    HttpHeaders headers = new HttpHeaders();
	    headers.setContentType(HPRiskRestAPI.CUBE_MEDIA_TYPE);

	    return new ResponseEntity<Metadata>(metadata, headers, HttpStatus.OK);
	} catch (Exception x) {
	    // Every failure, including a bad id or a repository error, is reported as a 404 for the
	    // cube with a help link.
	    Links links = new Links(new Link("GET", "help", "/static/doc/GET_404"));
	    throw new RestException(makeNotFoundError(cubeId, links));
	}
    }

    /**
     * Activates the requested scenarios and returns their keys as strings. An id parameter must be
     * present even when repoId is used, because the check below looks only at id; without one, an
     * empty list is returned with status 200.
     */
    @RequestMapping(method = RequestMethod.POST, produces = "application/json;charset=utf-8")
    @ResponseStatus(HttpStatus.OK)
    public @ResponseBody
    ResponseEntity<List<String>> activateScenarios(HttpServletRequest request,
	    @PathVariable(value = "cubeId") String cubeId,
	    @RequestParam(value = "guid", required = false) String guid)
	    throws RestException {

	try {
	    String guidStr = "0";
	    if (guid != null) {
		guidStr = guid;
	    }
	    log.trace("activateScenarios guid=" + guidStr + " cubeid=" + cubeId);

	    Object cubeKey = getKey(guid, cubeId);

	    // Active Scenarios
	    List<String> activatedScenarioIds = new ArrayList<String>();

	    String params[] = request.getParameterValues("id");
	    if ((params != null) && (params.length > 0)) {
		// Only the first id value is logged, although it may hold several '|'-separated ids.
		log.info("activateScenarios scenarioId=" + params[0]);
	    } else {
		return new ResponseEntity<List<String>>(activatedScenarioIds,
			new HttpHeaders(), HttpStatus.OK);
	    }

	    boolean lookupByRepoId = false;
	    // As in GET, repoId values override the id values for the actual lookup.
	    String[] scenarioIds = request.getParameterValues("repoId");
	    if ((scenarioIds != null) && (scenarioIds.length > 0)) {
		lookupByRepoId = true;
	    } else {
		scenarioIds = request.getParameterValues("id");
	    }

	    List<Scenario> scenarios = getScenarios(scenarioIds, lookupByRepoId);
	    ScenarioResult result = hprService.activateScenarios(cubeKey,
		    scenarios);
	    List<Scenario> activatedScenarios = result.getScenarios();

	    for (Scenario scenario : activatedScenarios) {
		Integer key = scenario.getKey();
		activatedScenarioIds.add(key.toString());
	    }

	    HttpHeaders headers = new HttpHeaders();

	    return new ResponseEntity<List<String>>(activatedScenarioIds,
		    headers, HttpStatus.OK);
	} catch (Exception x) {
	    Links links = new Links(new Link("GET", "help", "/static/doc/GET_404"));
	    throw new RestException(makeNotFoundError(cubeId, links));
	}
    }

    /**
     * Calls getKey so that an unknown cube still produces the not-found error, then logs the first
     * id parameter.
     */
    @RequestMapping(method = RequestMethod.DELETE)
    @ResponseStatus(HttpStatus.OK)
    public @ResponseBody
    void deactivateScenarios(HttpServletRequest request,
	    @PathVariable(value = "cubeId") String cubeId,
	    @RequestParam(value = "guid", required = false) String guid)
	    throws RestException {

	try {
	    String guidStr = "0";
	    if (guid != null) {
		guidStr = guid;
	    }
	    log.trace("deactivateScenarios guid=" + guidStr + " cubeid=" + cubeId);

	    getKey(guid, cubeId);

	    // IN PROGRESS

	    String params[] = request.getParameterValues("id");
	    if ((params != null) && (params.length > 0)) {
		log.info("deactivateScenarios scenarioId=" + params[0]);
	    }

	} catch (Exception x) {
	    Links links = new Links(new Link("GET", "help", "/static/doc/GET_404"));
	    throw new RestException(makeNotFoundError(cubeId, links));
	}

    }
    /**
     * Returns the configured Repo template for use in making REST API calls to
     * the Repo service. The session is checked first, then the application
     * context.
     * 
     * @return repo template
     */
    private ServiceTemplate getTemplate() {
	String templateName = REPO_TEMPLATE_ID;
	RiskSession session = RiskSessionHolder.getSession();

	// A template stored on the session wins over the application bean of the same name.
	ServiceTemplate template = (ServiceTemplate) session.getAttribute(REPO_TEMPLATE_ID);
	if (template == null) {
	    template = (ServiceTemplate) applicationContext.getBean(templateName);
	}
	return template;
    }
    
    /**
     * Only params[0] is used. In id mode it holds one or more Base36 ids joined by '|'. Each id
     * decodes to a workgroup, a name and an optional version, split on ResultSet.US. For example,
     * "a|b" triggers two repository queries, each keeping only the first result. A decoded id with
     * fewer than two parts fails on scenarioNameArray[1], which callers report as not found.
     */
    private List<Scenario> getScenarios(String[] params, boolean lookupByRepoId)
	    throws Exception {

	ServiceTemplate template;

	template = getTemplate();
	// The base URL is the href of the template's scenarios root link, matched by relation and
	// media types.
	Link link = LinkUtils.findLink(template.getRootLinks(), "scenarios", "application/vnd.sas.collection+json",
		"application/vnd.sas.risk.scenario+json;charset=utf-8");
	String baseUrl = link.getHref();

	List<Scenario> scenarios = new ArrayList<Scenario>();

	if ((params != null) && (params.length > 0)) {
	    if (!lookupByRepoId) {
		log.debug("getScenarioDetails by id");
		String[] scenarioIds = params[0].split("\\|");

		for (int i = 0; i < scenarioIds.length; i++) {

		    String decodedId = Base36.decodeId(scenarioIds[i]);

		    String[] scenarioNameArray = decodedId.split(ResultSet.US);

		    String url = baseUrl;

		    // Workgroup and name keys are mandatory while the scenario version key is optional
		    url += "?workGroup={workGroup}&name={name}";
		    Object[] uriVariables;
		    if (scenarioNameArray.length > 2) {
			url += "&scenarioVersion={scenarioVersion}";
			// Values are listed in the same order as the placeholders appear in url: workGroup,
			// name, then scenarioVersion.
			uriVariables = new Object[] { scenarioNameArray[0],
				scenarioNameArray[1], scenarioNameArray[2] };
		    } else {
			uriVariables = new Object[] { scenarioNameArray[0],
				scenarioNameArray[1] };
		    }
		    // Detail lookups ask for periods; the summary path below does not.
		    url += "&fields=periods";
		    
		    List<Scenario> results = fetchScenarios(template, url,
			    "application/vnd.sas.risk.scenario+json;charset=utf-8",
			    uriVariables);
		    // An id with no match is skipped silently, so the result can be shorter than the id
		    // list.
		    if ((results != null) && (results.size() > 0)) {
			scenarios.add(results.get(0));
		    }
		}
	    } else {

		// do a repo lookup using the repo Id
		log.debug("getScenarioDetails by repoId");

		String url = baseUrl;
		// Only the first repoId value is sent, and every matching scenario is returned.
		url += "?fields=periods&id={id}";
		scenarios = fetchScenarios(
			template,
			url,
			"application/vnd.sas.risk.scenario+json;charset=utf-8",
			new Object[] { params[0] });
	    }
	} else {

	    // return a summary list of the available scenarios
	    log.debug("getScenarios");
	    // With no ids, the summary item type is requested with no URI variables.
	    scenarios = fetchScenarios(
		    template,
		    baseUrl,
		    "application/vnd.sas.risk.scenario.summary+json;charset=utf-8");

	}
	return scenarios;
    }

    private List<Scenario> fetchScenarios(ServiceTemplate template, String url,
    		String mediaTypeValue) throws Exception {
            // Convenience overload for URLs without placeholders.
            return fetchScenarios(template, url, mediaTypeValue, new Object[0]);
    }

    private List<Scenario> fetchScenarios(ServiceTemplate template, String url,
    		String mediaTypeValue, Object... uriVariables) throws Exception {
        	
            HttpHeaders headers = template.makeLocaleHeaders();

            // Accept asks for a collection, and Accept-Item names the item media type chosen by
            // the caller, detail or summary.
            headers.setAccept(Arrays.asList(new MediaType[] {Constants.COLLECTION_JSON}));
            headers.add("Accept-Item", mediaTypeValue);

            HttpEntity<String> entity = new HttpEntity<String>("parameters", headers);

            ResponseEntity<String> resp = getTemplate().exchange(url, HttpMethod.GET,
         		   entity, String.class, uriVariables);

            // A malformed body throws here, and the handlers turn that into the not-found error.
            ResourceCollection<Scenario> resource = objectMapper.readValue(resp.getBody(),
         		   new TypeReference<ResourceCollection<Scenario>>() { });
            
            return resource.getItems();
    }

    /**
     * Return Error object for not found condition
     * 
     * @param name
     *            - name of object not found.
     * @param links
     *            - links to attach to the error
     * @return not found error
     */
    private com.ralnoro.commons.rest.util.Error makeNotFoundError(String name, Links links) {
	// Both texts are formatted with the cube id; the error has status 404, code 0 and no details.
	Locale locale = getLocale();
	return new com.ralnoro.commons.rest.util.Error(
		HttpStatus.NOT_FOUND.value(), 0,
		I18NResolver.getText("cube.not.found.fmt.txt", locale, name), // short
		null, // details
		(// message
		I18NResolver.getText("generic.read.cube.does.not.exist.fmt.txt",
			locale, name)), links);
    }
}
