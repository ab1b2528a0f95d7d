/*
 * REST controller under /explorations that lists, reads, creates, copies, updates and deletes risk
 * explorations through the exploration service. Each stored exploration keeps one text value that
 * packs its data sources as JSON after "dataSource:" markers and its analysis after "analysis:",
 * with segments separated by non-breaking spaces; generateHPRiskData builds that text and the two
 * parse methods read it back. A user may see or change an exploration only when every data
 * source's work group is one of the user's work groups, and one with no data sources is refused.
 * Reading, creating and copying add the exploration to the user's application history folder,
 * which, with the favorites folder, supplies the listing; deleting removes it from both. Failures
 * become RestException errors with localized messages.
 */
package com.ralnoro.analytics.riskhp.mid.rest;

import com.ralnoro.analytics.riskhp.api.CubeDetails;
import com.ralnoro.analytics.riskhp.api.HPRiskRestAPI;
import com.ralnoro.analytics.riskhp.content.client.RiskExplorationDTO;
import com.ralnoro.analytics.riskhp.content.dao.RiskExplorationSmartObjectDAO;
import com.ralnoro.analytics.riskhp.content.impl.RiskExplorationServiceImpl;
import com.ralnoro.analytics.riskhp.metadata.smartobject.RiskExplorationImpl;
import com.ralnoro.analytics.riskhp.mid.HpRiskErrorCode;
import com.ralnoro.analytics.riskhp.mid.beans.Exploration;
import com.ralnoro.analytics.riskhp.mid.beans.ExplorationParms;
import com.ralnoro.analytics.riskhp.mid.beans.OperationType;
import com.ralnoro.analytics.riskhp.mid.nls.I18NResolver;
import com.ralnoro.analytics.riskhp.mid.services.WorkGroupService;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.commons.rest.util.ResourceCollection;
import com.ralnoro.commons.rest.util.RestException;
import com.ralnoro.risk.common.rest.links.LinkUtils;
import com.ralnoro.risk.workgroups.api.UserDetailsWorkGroup;
import com.ralnoro.services.information.metadata.MetadataInterface;
import com.ralnoro.services.information.metadata.favorites.FavoritesFactory;
import com.ralnoro.services.information.metadata.favorites.FavoritesFolder;
import com.ralnoro.services.session.SessionContextInterface;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.codehaus.jackson.map.ObjectMapper;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.util.MultiValueMap;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Core Exploration Layer Controller
 * 
 */
@Controller
@Api(description = "Explorations", tags = { "Explorations" })
@RequestMapping(value = "/explorations")
public class ExplorationController extends BaseController {
	private static final Log log = LogFactory.getLog(ExplorationController.class);
	
	
	// Set only by the autowired constructor; the no-argument constructor leaves both fields null.
	private RiskExplorationServiceImpl riskExplorationService;
	private WorkGroupService workGroupService;
	
	// Segment separator in the packed text. String.split takes a regular expression, but this
	// character and both markers have no special meaning in one, so they match literally.
	private static final String NBSP = "\u00a0";
	private static final String DATASOURCE = "dataSource:";
	private static final String ANALYSIS = "analysis:";

	public ExplorationController() {
		super();
	}

	/**
	 * Create an explorations controller
	 * 
	 * @param riskExplorationService
	 * @param workgroupService
	 */
	@Autowired
	public ExplorationController(RiskExplorationServiceImpl riskExplorationService,WorkGroupService workgroupService) {
		this.riskExplorationService = riskExplorationService;
		this.workGroupService = workgroupService;
	}

	/**
	 * Return a simple list of risk exploration reports, with links. List derived
	 * from a couple of sources - 1. Recent 2. Favorites
	 * 
	 * @param request
	 * @throws Exception
	 */
	@ApiOperation(httpMethod = "GET", value = "List explorations", notes = "Returns summaries for the list of explorations")
	@RequestMapping(method = { RequestMethod.GET, RequestMethod.HEAD }, produces = "application/vnd.sas.collection+json;charset=utf-8")
	@ResponseBody()
	public ResponseEntity<ResourceCollection<Exploration>> getExplorations(final HttpServletRequest request) throws Exception {
		log.info("get explorations");

		// Used as a set: each of the user's work group names maps to itself.
		Map<String,String> userWorkGroups = getUserWorkGroups();
		List<Exploration> explorations = new ArrayList<Exploration>();
		// No de-duplication is done, so an exploration that is both recent and a favorite is
		// listed twice, tagged "recent" and "favorite", with the recent ones first.
		explorations.addAll(getRecentExplorations(request,userWorkGroups));
		explorations.addAll(getFavoriteExplorations(request,userWorkGroups));

		// The whole list is returned in one page, so the total count is just the list size.
		ResourceCollection<Exploration> pc = new ResourceCollection<Exploration>(explorations, null, null, explorations.size(), makeCollectionLinks(), "application/vnd.sas.risk.exploration.summary+json;charset=utf-8", "explorations");
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(HPRiskRestAPI.COLLECTION_JSON_UTF8);
		headers.set("Content-Item", "application/vnd.sas.risk.exploration.summary+json;charset=utf-8");

		return new ResponseEntity<ResourceCollection<Exploration>>(pc, (MultiValueMap<String, String>) headers, HttpStatus.OK);
	}

	/**
	 * Return a single exploration, based on id
	 * 
	 * @param request
	 * @param explorationId
	 * @throws Exception
	 */
	@ApiOperation(httpMethod = "GET", value = "Get exploration", notes = "Returns details for a specified exploration")
	@RequestMapping(value = "/{explorationId:.*}", method = { RequestMethod.GET, RequestMethod.HEAD }, produces = "application/vnd.sas.risk.exploration+json;charset=utf-8")
	@ResponseBody()
	public ResponseEntity<Exploration> getExploration(final HttpServletRequest request, @PathVariable("explorationId") String explorationId) throws Exception {
		log.info("get exploration=" + explorationId);

		try {
			Map<String,String> workGroups = getUserWorkGroups();

			// For example an id "abc" is stored under the key "abc/Transformation".
			String key = getKey(explorationId);
			Map<String, RiskExplorationDTO> riskExplorations = riskExplorationService.getRiskExplorations(Arrays.asList(key));
			// If the service returns no entry for the key, the next line throws a
			// NullPointerException, which the generic catch turns into the not-found error.
			RiskExplorationDTO riskExploration = riskExplorations.get(key);
			
			List<CubeDetails> dataSources = parseHPRiskDataSources(riskExploration.getHPRiskData());
			// This is also refused when the stored text yields no parseable data source, since
			// accessToExploration returns false on an empty list.
			if (!accessToExploration(dataSources,workGroups)) {
				
				HpRiskErrorCode errorCode = HpRiskErrorCode.EXPLORATION_NO_DATASOURCES;				
				Links links = new Links(new Link[] { new Link("GET", "help", "/static/doc/GET_404") });
				throw new RestException(makeExplorationError(explorationId, errorCode, links));
			}
			
			Exploration exploration = new Exploration(riskExploration);
			exploration.setDataSources(dataSources);
			exploration.setAnalysis(parseHPRiskAnalysis(riskExploration.getHPRiskData()));
			
			// Recorded only after the access check passes; an exception here still ends in the
			// not-found error even though the exploration was read.
			addRecentExplorations(request.getSession(),key);
			
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(HPRiskRestAPI.EXPLORATION_MEDIA_TYPE);

			return new ResponseEntity<Exploration>(exploration, (MultiValueMap<String, String>) headers, HttpStatus.OK);
		} catch(RestException rx) {
			throw rx;
		} catch (Exception x) {
			Links links = new Links(new Link[] { new Link("GET", "help", "/static/doc/GET_404") });
			throw new RestException(makeNotFoundError(explorationId, links));
		}
	}

	/**
	 * Create an exploration, using provided name; copies the exploration
	 * identified by the parms when an id is given
	 * 
	 * @param request
	 * @param parms
	 * @throws RestException
	 */
	@ApiOperation(httpMethod = "POST", value = "Create exploration", notes = "Creates an exploration")
	@RequestMapping(value = "/create", method = { RequestMethod.POST }, consumes = "application/vnd.sas.risk.exploration.parms+json;charset=utf-8", produces = "application/vnd.sas.risk.exploration.summary+json;charset=utf-8")
	@ResponseBody
	public ResponseEntity<Exploration> createExploration(final HttpServletRequest request, @RequestBody ExplorationParms parms) throws RestException {
		log.info("create exploration");

		try {
			Exploration exploration = null;
			
			HttpSession httpSession = request.getSession();
			// StringUtils.isEmpty is true for both null and "", so either one creates a new
			// exploration; any other id is copied.
			if(StringUtils.isEmpty(parms.getId())) {
				exploration = createNewExploration(httpSession,parms);
			}
			else {
				exploration = copyExploration(httpSession,parms);
			}
			
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(HPRiskRestAPI.EXPLORATION_SUMMARY_MEDIA_TYPE);
			
			return new ResponseEntity<Exploration>(exploration, (MultiValueMap<String, String>) headers, HttpStatus.OK);
		} catch (Exception x) {
			Links links = new Links(new Link[] { new Link("GET", "help", "/static/doc/GET_404") });
			throw new RestException(makeCreationFailedError(parms.getName(), links));
		}
	}

	/**
	 * Update an exploration, using provided id
	 * 
	 * @param parms
	 * @throws RestException
	 */
	@ApiOperation(httpMethod = "POST", value = "Update exploration", notes = "Updates the specified exploration")
	@RequestMapping(value = "/update", method = { RequestMethod.POST }, consumes = "application/vnd.sas.risk.exploration.parms+json;charset=utf-8", produces = "application/vnd.sas.risk.exploration.summary+json;charset=utf-8")
	@ResponseBody
	public ResponseEntity<Exploration> updateExploration( @RequestBody ExplorationParms parms) throws RestException {
		log.info("update exploration=" + parms.getId());
		try {
			String key = getKey(parms.getId());
			
			Map<String, RiskExplorationDTO> riskExplorations = riskExplorationService.getRiskExplorations(Arrays.asList(key));
			// Access is judged on the data sources already stored, before the ones in parms
			// replace them.
			if (!accessToExploration(parseHPRiskDataSources(riskExplorations.get(key).getHPRiskData()), getUserWorkGroups())) {
				Links links = new Links(new Link[] { new Link("GET", "help", "/static/doc/GET_404") });
				throw new RestException(makeExplorationError(parms.getId(), HpRiskErrorCode.EXPLORATION_NO_DATASOURCES, links));
			}
			// The whole packed text is rebuilt from parms, so data sources left out of parms are
			// dropped and a null analysis leaves only the "analysis:" marker.
			RiskExplorationDTO riskExploration = riskExplorationService.updateRiskExploration(key, generateHPRiskData(parms.getAnalysis(),parms.getDataSources()));
			Exploration exploration = new Exploration(riskExploration);
			// The response's data sources come from parms; its analysis is not set.
			exploration.setDataSources(parms.getDataSources());

			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(HPRiskRestAPI.EXPLORATION_SUMMARY_MEDIA_TYPE);
			return new ResponseEntity<Exploration>(exploration, (MultiValueMap<String, String>) headers, HttpStatus.OK);
		} catch(RestException rx) {
			throw rx;
		} catch (Exception x) {
			Links links = new Links(new Link[] { new Link("GET", "help", "/static/doc/GET_404") });
			throw new RestException(makeNotFoundError(parms.getId(), links));
		}
	}
	
	@ApiOperation(httpMethod = "POST", value = "Delete explorations", notes = "Deletes the specified explorations")
	@RequestMapping(value = "/delete", method = { RequestMethod.POST }, consumes = "application/json", produces = { "application/json;charset=utf-8", "application/vnd.sas.collection+json;charset=utf-8" }, headers = "Content-Item=application/vnd.sas.risk.exploration.parms+json;charset=utf-8")
	@ResponseStatus(HttpStatus.OK)
	@ResponseBody
	public ResponseEntity<ResourceCollection<Exploration>> deleteExplorations(final HttpServletRequest request, @RequestBody List<ExplorationParms> parms) throws RestException {
		log.info("delete explorations");
		List<Exploration> explorations = new ArrayList<Exploration>();
		// Tracks the id being processed so that the error thrown on failure names the item that
		// failed.
		String currentId = null;

		try {
			
			// Items are handled in order and a failure stops the loop; items deleted before it are
			// not restored here, and the caller gets the not-found error instead of a list.
			for(ExplorationParms parm : parms) {	
				currentId = parm.getId();
				String key = getKey(parm.getId());				
				Map<String, RiskExplorationDTO> riskExplorations = riskExplorationService.getRiskExplorations(Arrays.asList(key));		
				RiskExplorationDTO dto = riskExplorations.get(key);
				// An id with no stored exploration is skipped and does not appear in the response.
				if(dto != null ) {
					if (!accessToExploration(parseHPRiskDataSources(dto.getHPRiskData()), getUserWorkGroups())) {
						// This is caught by the catch below and replaced with a not-found error
						// that carries the help link.
						throw new RestException(makeNotFoundError(currentId, null));
					}
					// History and favorites entries are removed first, by looking the metadata
					// object up by key; then the stored exploration is deleted.
					removeExploration(request,key);
					riskExplorationService.deleteRiskExploration(dto);
					// Each response item carries only the id and the delete operation type.
					Exploration exploration = new Exploration(parm.getId());
					exploration.setOperationType(OperationType.delete);
					explorations.add(exploration);
				}
			}
			ResourceCollection<Exploration> pc = new ResourceCollection<Exploration>(explorations, null, null, explorations.size(), null, "application/json", "explorations");
			HttpHeaders headers = new HttpHeaders();
			return new ResponseEntity<ResourceCollection<Exploration>>(pc, (MultiValueMap<String, String>) headers, HttpStatus.OK);
		} catch(Exception x) {
			Links links = new Links( new Link[] { new Link( "GET", "help",  "/static/doc/GET_404" )});
				throw new RestException(makeNotFoundError(currentId, links));
			}
	}
	
	// Maps an exploration id to its storage key by appending "/Transformation"; a null id gives
	// "null/Transformation".
	public String getKey(String id)
	{
		return id + "/Transformation";
	}

	/**
	 * Flatten analysis and dataSources
	 * 
	 * @param analysis
	 * @param dataSources
	 */
	private String generateHPRiskData(String analysis, List<CubeDetails> dataSources) {
		// For two data sources the result reads "dataSource:{json1}", separator,
		// "dataSource:{json2}", separator, "analysis:" and then the analysis text, which is not
		// escaped and always comes last. If serializing fails, the exception is swallowed and the
		// text built so far is returned, without the analysis marker.
		StringBuffer hpRiskData = new StringBuffer();
		try {
			ObjectMapper mapper = new ObjectMapper();

			if(dataSources != null) {
				for(CubeDetails dataSource : dataSources) {
					hpRiskData.append(DATASOURCE);
					hpRiskData.append(mapper.writeValueAsString(dataSource));
					hpRiskData.append(NBSP);
				}
			}
			hpRiskData.append(ANALYSIS);
			if(analysis != null) hpRiskData.append(analysis);
		} catch(Exception ex){
		}
		return hpRiskData.toString();
	}

	/**
	 * Parse analysis
	 * 
	 * @param hpRiskData
	 */
	private String parseHPRiskAnalysis(String hpRiskData) {
		// Finds the first segment that starts with the analysis marker while keeping a running
		// character offset into the original string, so the whole rest of the string is returned,
		// separators inside the analysis included. For example, with "dataSource:{a}", a separator
		// and then "analysis:x", a separator and "y", the offset becomes 14+1=15, and
		// substring(15+9) yields "x", a separator and "y". It returns "" when there is no marker,
		// and a null argument throws.
		String[] data = hpRiskData.split(NBSP);
		int offset = 0;
		if(data.length>0) {
			for(int i=0;i<data.length;i++) {
				if(data[i].startsWith(ANALYSIS)) {
					return hpRiskData.substring(offset + ANALYSIS.length());
				}
				offset += data[i].length() + NBSP.length();
			}
		}
		return "";
	}

	/**
	 * Parse dataSources
	 * 
	 * @param hpRiskData
	 */
	private List<CubeDetails> parseHPRiskDataSources(String hpRiskData) {
		List<CubeDetails> dataSources = new ArrayList<CubeDetails>();
		try {
			ObjectMapper mapper = new ObjectMapper();
			// Each segment is split on the data source marker, and the part after it is read as
			// CubeDetails JSON; the analysis segment has no marker, gives one part and is skipped.
			// A parse error or a null argument is swallowed, and the sources read so far are
			// returned, possibly none.
			String[] data = hpRiskData.split(NBSP);
			if(data.length>0) {
				for(int i=0;i<data.length;i++) {
					String[] dataSource = data[i].split(DATASOURCE);
					if(dataSource.length > 1) {
						dataSources.add(mapper.readValue(dataSource[1], CubeDetails.class));
					}
				}
			}			
		} catch(Exception ex){
		}
		return dataSources;
	}

	/**
	 * Create a new exploration
	 * @param httpSession
	 * @param parms
	 * @throws Exception
	 */
	private Exploration createNewExploration(HttpSession httpSession,ExplorationParms parms) throws Exception {
		// Saves the exploration in the given folder under the given name, then adds the saved
		// exploration's id to the history.
		RiskExplorationDTO riskExploration = riskExplorationService.saveRiskExploration(parms.getFolderEntityKey(), parms.getFolderPath(), 
				parms.getName(),generateHPRiskData(parms.getAnalysis(),parms.getDataSources()));
		Exploration exploration = new Exploration(riskExploration);
		exploration.setDataSources(parms.getDataSources());
		addRecentExplorations(httpSession,riskExploration.getId());
	
		return exploration;
	}

	/**
	 * Copy an exploration
	 * @param httpSession
	 * @param parms
	 * @throws Exception
	 */
	private Exploration copyExploration(HttpSession httpSession,ExplorationParms parms) throws Exception {
		// The source's packed text is saved unchanged under the new name and folder; its data
		// sources are parsed only for the response. A missing source throws a
		// NullPointerException, which createExploration reports as a creation failure.
		String key = getKey(parms.getId());
		Map<String, RiskExplorationDTO> riskExplorations = riskExplorationService.getRiskExplorations(Arrays.asList(key));
		RiskExplorationDTO sourceRiskExploration = riskExplorations.get(key);

		List<CubeDetails> dataSources = parseHPRiskDataSources(sourceRiskExploration.getHPRiskData());
		
		RiskExplorationDTO riskExploration = riskExplorationService.saveRiskExploration(parms.getFolderEntityKey(), parms.getFolderPath(), 
				parms.getName(),sourceRiskExploration.getHPRiskData());
		
		Exploration exploration = new Exploration(riskExploration);
		exploration.setDataSources(dataSources);
		addRecentExplorations(httpSession,riskExploration.getId());
	
		return exploration;
	}

	// Looks up the metadata object by key, takes the session context from the HTTP session
	// attribute, adds the object to the "VisualAnalytics" application history and then calls
	// update so the change is stored.
	private void addRecentExplorations(HttpSession httpSession,String key) throws Exception {
		RiskExplorationSmartObjectDAO dao = riskExplorationService.getDao();
		MetadataInterface riskExplorationMetadataInterface = dao.getMetadataTemplate().searchMetadataObjectById(key);
		SessionContextInterface sessionContext = (SessionContextInterface) httpSession.getAttribute("com.ralnoro.services.session.SessionContextInterface");
		FavoritesFolder historyFolder = FavoritesFactory.getInstance(sessionContext).getApplicationHistory("VisualAnalytics");
		historyFolder.addFavorite(riskExplorationMetadataInterface);
		historyFolder.update();
	}

	// Removes the object from the application history and from the user favorites, calling update
	// on each folder after its own removal.
	private void removeExploration(HttpServletRequest request,String key) throws Exception {
		RiskExplorationSmartObjectDAO dao = riskExplorationService.getDao();
		MetadataInterface riskExplorationMetadataInterface = dao.getMetadataTemplate().searchMetadataObjectById(key);
		
		HttpSession httpSession = request.getSession();
		SessionContextInterface sessionContext = (SessionContextInterface) httpSession.getAttribute("com.ralnoro.services.session.SessionContextInterface");
		FavoritesFolder historyFolder = FavoritesFactory.getInstance(sessionContext).getApplicationHistory("VisualAnalytics");
		FavoritesFolder favoritesFolder = FavoritesFactory.getInstance(sessionContext).getUserFavorites();
            
        historyFolder.removeFavorite(riskExplorationMetadataInterface);
        historyFolder.update();
        favoritesFolder.removeFavorite(riskExplorationMetadataInterface);
        favoritesFolder.update();
	}

	// The folder is refreshed before reading so it reflects its stored state. Only
	// RiskExplorationImpl entries count, and their keys are fetched in one service call; null
	// results and explorations the user may not access are left out without an error.
	private List<Exploration> getRecentExplorations(final HttpServletRequest request,Map<String,String> workGroups) throws Exception {
		List<String> keys = null;

		try {
			keys = new ArrayList<String>();
			HttpSession httpSession = request.getSession();
			SessionContextInterface sessionContext = (SessionContextInterface) httpSession.getAttribute("com.ralnoro.services.session.SessionContextInterface");
			FavoritesFolder historyFolder = FavoritesFactory.getInstance(sessionContext).getApplicationHistory("VisualAnalytics");
			historyFolder.refresh();
			List<MetadataInterface> recentExplorations = historyFolder.getFavorites();
			for (MetadataInterface recent : recentExplorations) {
				if(recent instanceof RiskExplorationImpl) {
					keys.add(recent.getReposKey());
				}
			}
			
			Map<String, RiskExplorationDTO> riskExplorations = riskExplorationService.getRiskExplorations(keys);
			List<Exploration> explorations = new ArrayList<Exploration>();
			for (Map.Entry<String,RiskExplorationDTO> entry : riskExplorations.entrySet()) {			
				RiskExplorationDTO dto = entry.getValue();
				if(dto != null ) {
					List<CubeDetails> dataSources = parseHPRiskDataSources(dto.getHPRiskData());
					if (accessToExploration(dataSources,workGroups)) {
						Exploration exploration = new Exploration(dto,"recent");
						exploration.setDataSources(dataSources);
						explorations.add(exploration);
					}
				}
			}
			return explorations;
		} catch (Exception x) {
			throw x;
		}
	}

	// Works the same way as getRecentExplorations, but reads the user favorites folder and tags
	// each result "favorite".
	private List<Exploration> getFavoriteExplorations(final HttpServletRequest request,Map<String,String> workGroups) throws Exception {
		List<String> keys = null;

		try {
			keys = new ArrayList<String>();
			HttpSession httpSession = request.getSession();
			SessionContextInterface sessionContext = (SessionContextInterface) httpSession.getAttribute("com.ralnoro.services.session.SessionContextInterface");
 			FavoritesFolder favoritesFolder = FavoritesFactory.getInstance(sessionContext).getUserFavorites();
			favoritesFolder.refresh();
			List<MetadataInterface> favoriteExplorations = favoritesFolder.getFavorites();
			for (MetadataInterface favorite : favoriteExplorations) {
				if(favorite instanceof RiskExplorationImpl) {
					keys.add(favorite.getReposKey());
				}
			}
			
			Map<String, RiskExplorationDTO> riskExplorations = riskExplorationService.getRiskExplorations(keys);
			List<Exploration> explorations = new ArrayList<Exploration>();
			for (Map.Entry<String,RiskExplorationDTO> entry : riskExplorations.entrySet()) {			
				RiskExplorationDTO dto = entry.getValue();
				if(dto != null ) {
					List<CubeDetails> dataSources = parseHPRiskDataSources(dto.getHPRiskData());
					if (accessToExploration(dataSources,workGroups)) {
						Exploration exploration = new Exploration(dto,"favorite");
						exploration.setDataSources(dataSources);
						explorations.add(exploration);
					}
				}
			}
			return explorations;
		} catch (Exception x) {
			throw x;
		}
	}

	/**
	 * Test access / user work groups
	 * 
	 * @param dataSources
	 * @param workGroups
	 */
	private boolean accessToExploration(List<CubeDetails> dataSources,Map<String,String> workGroups) {
		// Every data source's work group must be a key of the map; for example, sources in groups
		// A and B with the user only in A give false.
		if(dataSources == null || dataSources.size() == 0) return false;

		for(CubeDetails dataSource : dataSources) {
			if(workGroups.get(dataSource.getWorkGroup()) == null) return false;
		}
		return true;
	}

	/**
	 * Retrieve a list of the users work groups
	 */
	private Map<String,String> getUserWorkGroups() {
		// A null list from the service gives an empty map, which then denies access to every
		// exploration.
		Map<String,String> groupNames = new HashMap<String,String>();
		List<UserDetailsWorkGroup> userWorkGroupDetails =  workGroupService.getUserWorkGroupDetails();
		if(userWorkGroupDetails != null) {
			for(UserDetailsWorkGroup workGroupDetails : userWorkGroupDetails) {
				groupNames.put(workGroupDetails.getName(), workGroupDetails.getName());
			}
		}
		return groupNames;
	}

	/**
	 * Make an exploration error
	 * @param name
	 * @param errorCode
	 * @param links
	 */
	private com.ralnoro.commons.rest.util.Error makeExplorationError(String name, HpRiskErrorCode errorCode, Links links) {
		// The message comes from the key "error.code.<code value>.txt", and the HTTP status from
		// the error code itself.
		Locale locale = getLocale();
		String errorMessageKey = "error.code." + errorCode.getValue();
		String errorMessage = I18NResolver.getText(errorMessageKey + ".txt", locale, new Object[] {});
		
		return new com.ralnoro.commons.rest.util.Error(errorCode.getStatus().value(), errorCode.getValue(), errorMessage,
				null, null, links);
	}

	// A 404 error with code 0, whose message and detail are both formatted with the given id.
	private com.ralnoro.commons.rest.util.Error makeNotFoundError(String name, Links links) {
		Locale locale = getLocale();
		return new com.ralnoro.commons.rest.util.Error(HttpStatus.NOT_FOUND.value(), 0, 
				I18NResolver.getText("exploration.not.found.fmt.txt", locale, new Object[] { name }),
				null, 
				I18NResolver.getText("generic.read.exploration.does.not.exist.fmt.txt", locale, new Object[] { name }), 
				links);
	}
	
	// A 500 error with code 0 and a message formatted with the exploration name; no detail is set.
	private com.ralnoro.commons.rest.util.Error makeCreationFailedError(String name, Links links) {
		Locale locale = getLocale();
		return new com.ralnoro.commons.rest.util.Error(HttpStatus.INTERNAL_SERVER_ERROR.value(), 0, 
				I18NResolver.getText("exploration.failed.create.fmt.txt", locale, new Object[] { name }),
				null, 
				null,
				links);	
	}

	
	// Links for the collection: a self GET on /explorations and a POST to /explorations/create.
	private Links makeCollectionLinks() {
		List<Link> links = new ArrayList<Link>();
		links.add(LinkUtils.makeLink("GET", "self", "/explorations", "", "",
				"application/vnd.sas.collection+json;charset=utf-8",
				"application/vnd.sas.risk.exploration.summary+json;charset=utf-8"));

		links.add(LinkUtils.makeLink("POST", "create", "/explorations/create",
				"application/vnd.sas.risk.exploration.parms+json;charset=utf-8", "",
				"application/vnd.sas.risk.exploration.summary+json;charset=utf-8"));
		return new Links(links);
	}
}
