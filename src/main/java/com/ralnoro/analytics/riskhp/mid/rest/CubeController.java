/*
 * Serves the cube REST resource under /cubes. It lists cubes, reports cube details, opens and
 * closes cubes for a client guid, keeps them alive, and queries an open cube for logs, query
 * results, values, risk factor history and variable trees. Every backend call goes through
 * hprService. An open cube is known by a key that setKey records by guid and cube id and getKey
 * looks up, so a cube must be opened before the query, values, log and tree endpoints can use it.
 * Variable trees are built from an open cube's metadata and cached in the session under the same
 * guid and cube id. Failures become RestException errors with localized text, mostly the
 * cube-not-found error with a help link.
 */
package com.ralnoro.analytics.riskhp.mid.rest;

import com.ralnoro.analytics.riskhp.api.CubeDetails;
import com.ralnoro.analytics.riskhp.api.CubeParms;
import com.ralnoro.analytics.riskhp.api.Folder;
import com.ralnoro.analytics.riskhp.api.HPRiskRestAPI;
import com.ralnoro.analytics.riskhp.mid.beans.ItemType;
import com.ralnoro.analytics.riskhp.api.Metadata;
import com.ralnoro.analytics.riskhp.mid.results.ResourceInfo;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactor;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactorHistory;
import com.ralnoro.analytics.riskhp.api.Variable;
import com.ralnoro.analytics.riskhp.api.VariableTree;
import com.ralnoro.analytics.riskhp.mid.DefaultSessionHelper;
import com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface;
import com.ralnoro.analytics.riskhp.mid.HpRiskConnectionException;
import com.ralnoro.analytics.riskhp.mid.HpRiskErrorCode;
import com.ralnoro.analytics.riskhp.mid.SessionHelper;
import com.ralnoro.analytics.riskhp.mid.beans.Query;
import com.ralnoro.analytics.riskhp.mid.beans.QueryParms;
import com.ralnoro.analytics.riskhp.mid.beans.Values;
import com.ralnoro.analytics.riskhp.mid.beans.ValuesParms;
import com.ralnoro.analytics.riskhp.mid.nls.I18NResolver;
import com.ralnoro.analytics.riskhp.mid.results.SASLog;
import com.ralnoro.analytics.riskhp.mid.utils.KeepAliveThread;
import com.ralnoro.analytics.riskhp.mid.utils.SessionUtil;
import com.ralnoro.commons.antlr.ParseException;
import com.ralnoro.commons.expr.Expression;
import com.ralnoro.commons.rest.expr.QueryExpression;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.commons.rest.util.ResourceCollection;
import com.ralnoro.commons.rest.util.RestException;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.risk.common.rest.links.LinkUtils;
import com.ralnoro.risk.common.rest.utils.PaginationUtils;
import com.ralnoro.risk.common.web.RiskSessionHolder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.collections.Predicate;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang3.math.NumberUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

@Controller
@RequestMapping("/cubes")
public class CubeController extends BaseController {

	private static final Log log = LogFactory.getLog(CubeController.class);
	/**
	 * Prefix of the localized message key used by makeNotOpenError; the message is looked up as
	 * no.connection.fmt.txt.
	 */
	private static final String NO_CONNECTION = "no.connection";
	/**
	 * Service facade for every cube operation here: tree listing, cube lookup, open, close,
	 * metadata, logs, queries, values and history.
	 */
	private HPRiskServicesInterface hprService;
	/**
	 * Supplies the engine configuration that openCube reads for the keepAlive default, and the
	 * risk factor history lookup in getHistoryDataSet, which casts it to DefaultSessionHelper.
	 */
	private SessionHelper sessionHelper;

	/**
	 * Leaves hprService and sessionHelper null, so the endpoints need an instance built by the
	 * autowired constructor.
	 */
	public CubeController() {
		super();
	}

	/**
	 * Injection constructor; it keeps the given service and session helper for all handlers.
	 */
	@Autowired
	public CubeController(HPRiskServicesInterface hpRiskServicesDelegate, SessionHelper sessionHelper) {
		this.hprService = hpRiskServicesDelegate;
		this.sessionHelper = sessionHelper;
	}

	/**
	 * Lists the cube folder tree. The location filters are read again from the raw request
	 * parameters rather than from the bound arguments, so an absent one is stored as a null entry.
	 * cubeName is always stored, even when null, and useRest is set to true before getCubeTree is
	 * called.
	 */
	@RequestMapping(method = {RequestMethod.GET,RequestMethod.HEAD}, produces = { "application/json;charset=utf-8", "application/vnd.sas.collection+json;charset=utf-8" })
	public @ResponseBody ResponseEntity<ResourceCollection<Folder>> getCubes(HttpServletRequest request,
	@RequestParam(value="application",required=false) String application,
	@RequestParam(value="workGroup",required=false) String workGroup,
	@RequestParam(value="relPath",required=false) String relPath,
	@RequestParam(value="cubeName",required=false) String cubeName) throws Exception{

		log.trace("getCubes");
		Map<String,Object> parms = buildCubeParms(request,new HashMap<String,Object>(),"application","workGroup","relPath");
		parms.put("cubeName", cubeName);
		parms.put("useRest", true);

		//build response
		List<Folder> folders = hprService.getCubeTree(parms);
		// The encoded query string is built from the same parms with no guid, so the collection's
		// self link carries the filters used for this listing.
		String encodedQueryString = CubeParms.getEncodedQueryString(null, parms);
		// The whole folder list is returned as one collection whose count is its size.
		ResourceCollection<Folder> pc = new ResourceCollection<Folder>(folders, null, null, (long) folders.size(), makeCollectionLinks(encodedQueryString), "application/vnd.sas.risk.folder+json;charset=utf-8","folders");

		//create headers
		HttpHeaders headers = new HttpHeaders();
		// Content-Item names the media type of each folder in the collection.
		headers.setContentType(HPRiskRestAPI.COLLECTION_JSON_UTF8);
		headers.set("Content-Item","application/vnd.sas.risk.folder+json;charset=utf-8");
		return new ResponseEntity<ResourceCollection<Folder>>(pc,headers,HttpStatus.OK);
	}

	/**
	 * Returns details for a batch of cubes named in the body, fetched one after another. Each
	 * entry's application, workGroup and relPath are copied only when non-null. getCubeDetails
	 * turns any lookup failure into a not-found RestException, which ends the whole request
	 * instead of skipping that cube. A null body yields an empty collection.
	 */
	@RequestMapping(method = {RequestMethod.POST,RequestMethod.HEAD}, consumes = { "application/json" }, produces = { "application/json;charset=utf-8", "application/vnd.sas.collection+json;charset=utf-8" }, headers = { "Content-Item=application/vnd.sas.risk.cube.summary+json;charset=utf-8", "Accept-Item=application/vnd.sas.risk.cube.summary+json;charset=utf-8" })
	public @ResponseBody ResponseEntity<ResourceCollection<CubeDetails>> pollCubes(HttpServletRequest request,
	@RequestBody List<CubeDetails> requestedCubes) throws Exception{

		log.trace("pollCubes");
		
		//build response
		CubeDetails cubeDetails;
		// The timings only feed the trace log.
		long pollStartTime = System.currentTimeMillis();
		log.trace("Start cube polling... ");
		List<CubeDetails> items = new ArrayList<CubeDetails>();
		if(requestedCubes != null)
		{
			for(CubeDetails requestedCube:requestedCubes)
			{
				long startTime = System.currentTimeMillis();
				String name = requestedCube.getName();
				String application = requestedCube.getApplication();
				String workGroup = requestedCube.getWorkGroup();
				String relPath = requestedCube.getRelPath();
			
				Map<String,Object> parms = new HashMap<String,Object>();
				if (application!=null) parms.put("application", application); 
				if (workGroup!=null) parms.put("workGroup",workGroup);
				if (relPath!=null) parms.put("relPath", relPath);
			
				//build response
				cubeDetails = getCubeDetails(name, parms);
				items.add (cubeDetails);
				
				log.trace("Elapsed time to poll cube (" + name + ") " + (System.currentTimeMillis() - startTime) + "ms");
			}
		}
				
		log.trace("Total time to poll all cubes -- " + (System.currentTimeMillis() - pollStartTime)+ "ms");
		
		// No links are attached, unlike the cube listing.
		ResourceCollection<CubeDetails> pc = new ResourceCollection<CubeDetails>(items, null, null, (long) items.size(), null, "application/vnd.sas.collection+json;charset=utf-8","cubeDetails");

		//create headers
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(HPRiskRestAPI.COLLECTION_JSON_UTF8);
		headers.set("Content-Item","application/vnd.sas.risk.cube.summary+json;charset=utf-8");
		return new ResponseEntity<ResourceCollection<CubeDetails>>(pc,headers,HttpStatus.OK);
	}
	
	/**
	 * Runs the key lookup for each listed cube under the caller's guid and always answers 200. A
	 * missing key, whether returned as null or signalled by HpRiskConnectionException, is only
	 * traced, so one stale cube does not stop the rest of the list.
	 */
	@RequestMapping(value="/keepAlive", method = RequestMethod.POST, consumes = { "application/json" }, headers = { "Content-Item=application/vnd.sas.risk.cube.summary+json;charset=utf-8" })
	public @ResponseStatus(HttpStatus.OK) @ResponseBody void keepCubesAlive(HttpServletRequest request,
																									 @RequestParam(value = "guid", required = false) String guid,
																									 @RequestBody List<CubeDetails> requestedCubes) throws Exception {
		
		// guidStr is used only in log text; the key lookups receive the raw guid, which may be
		// null.
		String guidStr = "0"; //non-null value
		if (guid != null) guidStr = guid;
		
		if (requestedCubes != null)
		{
			RiskSessionHolder.getSession();
			
			for (CubeDetails requestedCube:requestedCubes)
			{
				String cubeId = requestedCube.getId();
				log.trace("keepCubesAlive guid=" + guidStr + " cubeId=" + cubeId);
				try
				{
					Object cubeKey = getKey(guid,cubeId);
					if (cubeKey == null)
						log.trace("keepCubesAlive NULL key guid=" + guidStr + " cubeid=" + cubeId);
				}
				catch(HpRiskConnectionException ex)
				{
					log.trace("keepCubesAlive No key guid=" + guidStr + " cubeid=" + cubeId);
				}
			}
		}
		else
		{
			log.trace("keepCubesAlive No requested cubes guid=" + guidStr);
		}
		
		return;
	}

	/**
	 * Serves the summary media type for GET on a cube id; the detailed form on the same path is
	 * chosen by its own produces type. It needs no open cube. It looks the cube up with the
	 * optional location and swcName, swcProperty and runInstance parameters, then attaches links
	 * built from those parms. Any failure, including a RestException from the lookup, is reported
	 * as cube not found.
	 */
	@RequestMapping(value="/{cubeId}",method = {RequestMethod.GET,RequestMethod.HEAD}, produces = { "application/json;charset=utf-8", "application/vnd.sas.risk.cube.summary+json;charset=utf-8" })
	public @ResponseBody ResponseEntity<CubeDetails> getCubeSummary(@PathVariable("cubeId") String cubeId,
	@RequestParam(value="application",required=false) String application,
	@RequestParam(value="workGroup",required=false) String workGroup,
	@RequestParam(value="relPath",required=false) String relPath,
	@RequestParam(value="swcName",required=false) String swcName,
	@RequestParam(value="swcProperty",required=false) String swcProperty,
	@RequestParam(value="runInstance",required=false) String runInstance) throws RestException{

		log.trace("getCubeSummary cubeid=" + cubeId);
		try
		{
			Map<String,Object> parms = buildCubeParms(new HashMap<String,Object>(),application,workGroup,relPath,swcName,swcProperty,runInstance);
			parms.put("useRest", true);

			//build response
			CubeDetails cubeDetails = getCubeDetails(cubeId,parms);
			// The links are built from the same parms used for the lookup.
			Links links = cubeDetails.makeLinks(parms);
			cubeDetails.setLinks(links.getLinks());

			//create headers
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(HPRiskRestAPI.CUBE_SUMMARY_MEDIA_TYPE);
			return new ResponseEntity<CubeDetails>(cubeDetails, headers, HttpStatus.OK);
		}
		catch(Exception x)
		{
			List<Link> errlinks = new ArrayList<Link>();
			errlinks.add(new Link("GET","help","/static/doc/GET_404"));
			Links links = new Links(errlinks.toArray(new Link[]{}));

			throw new RestException(makeNotFoundError(cubeId,links));
		}
	}
	
	/**
	 * Returns the metadata of a cube the caller already opened under guid. The not-open
	 * RestException from tempOpenCube passes through unchanged, and any other failure becomes cube
	 * not found. A non-empty fields list makes tempOpenCube return an empty Metadata instead of
	 * the service's metadata.
	 */
	@RequestMapping(value="/{cubeId}", method = {RequestMethod.GET,RequestMethod.HEAD}, produces = { "application/vnd.sas.risk.cube+json;charset=utf-8" })
	public @ResponseBody ResponseEntity<Metadata> getCubeDetails(HttpServletRequest request,
	@PathVariable("cubeId") String cubeId,
	@RequestParam(value="guid",required=false) String guid,
	@RequestParam(value="application",required=false) String application,
	@RequestParam(value="workGroup",required=false) String workGroup,
	@RequestParam(value="relPath",required=false) String relPath,	
	@RequestParam(value="swcName",required=false) String swcName,
	@RequestParam(value="swcProperty",required=false) String swcProperty,
	@RequestParam(value="runInstance",required=false) String runInstance,
	@RequestParam(value="fields",required=false) String fieldsList) throws RestException{

		log.trace("getCubeDetails cubeid=" + cubeId);
		try
		{
			Map<String,Object> parms = buildCubeParms(new HashMap<String,Object>(),application,workGroup,relPath,swcName,swcProperty,runInstance);
			parms.put("useRest", true);

			//build response
			String[] fields = fieldsList != null ? fieldsList.split(",") : new String[0];
			Metadata metadata = tempOpenCube(guid,cubeId,parms,fields);
			metadata.setCubeLinks(guid,cubeId,parms);
			
			// scenarioManagerOpen must hold a Boolean when present, and an absent entry means no
			// stress context. A value of any other type fails the cast and surfaces as cube not
			// found.
			Object scenMgr = parms.get("scenarioManagerOpen");
			boolean openInStressContext = scenMgr != null?(Boolean)scenMgr:false;
			metadata.setStressContext(openInStressContext);
		
			//create headers
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(HPRiskRestAPI.CUBE_MEDIA_TYPE);
			return new ResponseEntity<Metadata>(metadata, headers, HttpStatus.OK);
		}
		catch(RestException rx)
		{
			//don't process rest exceptions, just pass them on
			throw rx;
		}
		catch(Exception x)
		{
			List<Link> errlinks = new ArrayList<Link>();
			errlinks.add(new Link("GET","help","/static/doc/GET_404"));
			Links links = new Links(errlinks.toArray(new Link[]{}));

			throw new RestException(makeNotFoundError(cubeId,links));
		}
	}

	/**
	 * Opens a cube for the guid and returns its metadata. Body entries are the starting parms. A
	 * location or swc query parameter overrides a body entry of the same name only when it is
	 * non-null, while useRest and type are always overwritten. A body with more than 100 entries
	 * is rejected with the cube-not-found error.
	 */
	@RequestMapping(value="/{cubeId}", method = RequestMethod.POST, consumes = { "application/json;charset=utf-8" }, produces = { "application/vnd.sas.risk.cube+json;charset=utf-8" })
	public @ResponseStatus(HttpStatus.OK) @ResponseBody ResponseEntity<Metadata> openCube(HttpServletRequest request,
	@PathVariable("cubeId") String cubeId,
	@RequestParam(value="type",required=true) String type,
	@RequestParam(value="guid",required=false) String guid,
	@RequestParam(value="application",required=false) String application,
	@RequestParam(value="workGroup",required=false) String workGroup,
	@RequestParam(value="relPath",required=false) String relPath,
	@RequestParam(value="swcName",required=false) String swcName,
	@RequestParam(value="swcProperty",required=false) String swcProperty,
	@RequestParam(value="runInstance",required=false) String runInstance,
	@RequestParam(value="keepAlive",required=false) Boolean keepAlive,
	@RequestBody Map<String,Object> parms) throws RestException{

		String guidStr = "0"; //non-null value
		if (guid != null) guidStr = guid;
		
		log.trace("openCube guid=" + guidStr + " cubeid=" + cubeId);
		
		try
		{
			// A null body is allowed. More than 100 entries throws a bare Exception, which the
			// catch below turns into the not-found error.
			if(parms == null)
			  parms = new HashMap<String,Object>();
			else if (parms.size() > 100)
				throw new Exception();
			parms = buildCubeParms(parms,application,workGroup,relPath,swcName,swcProperty,runInstance);
			parms.put("useRest", true);
			parms.put("type", type);

			//keep alive logic
			boolean runKeepAlive = true;
			if(keepAlive != null)
			{
				//KeepAlive set by REST call
				runKeepAlive = keepAlive;
				if (runKeepAlive == false)
					log.info("KeepAlive: DISABLED on REST call guid=" + guidStr + " cubeid=" + cubeId);
			}
			else
			{
				//KeepAlive set on engine (swc properties)
				Properties p = sessionHelper.getConfiguration(RiskSessionHolder.getSession());
				if(p != null)
				{
					String swcKeepAlive = p.getProperty("keepAlive");
					if(swcKeepAlive != null && swcKeepAlive.equalsIgnoreCase("false"))
					{
						runKeepAlive = false;
						log.info("KeepAlive: DISABLED on SWC guid=" + guidStr + " cubeid=" + cubeId);
					}
				}
			}

			//open the cube, optionally with keep alive, and return its Metadata
			Metadata metadata = openCubeCached(runKeepAlive,guid,cubeId,parms);
			metadata.setCubeLinks(guid,cubeId,parms);
			
			
			// The same Boolean rule applies as in the GET handler, but here the flag can come from
			// the request body.
			Object scenMgr = parms.get("scenarioManagerOpen");
			boolean openInStressContext = scenMgr != null?(Boolean)scenMgr:false;
			metadata.setStressContext(openInStressContext);
		
			//create headers
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(HPRiskRestAPI.CUBE_MEDIA_TYPE);
			return new ResponseEntity<Metadata>(metadata, headers, HttpStatus.OK);
		}
		catch(RestException rx)
		{
			//don't process rest exceptions, just pass them on
			throw rx;
		}
		catch(Exception x)
		{
			List<Link> errlinks = new ArrayList<Link>();
			errlinks.add(new Link("GET","help","/static/doc/GET_404"));
			Links links = new Links(errlinks.toArray(new Link[]{}));

			throw new RestException(makeNotFoundError(cubeId,links));
		}
	}
	
	/**
	 * Closes the cube open under guid and cubeId. A missing key is not an error because
	 * closeOpenCube swallows the connection exception; other failures are reported as cube not
	 * found.
	 */
	@RequestMapping(value="/{cubeId}", method = RequestMethod.DELETE)
	public @ResponseStatus(HttpStatus.OK) @ResponseBody void closeCube(
					@PathVariable("cubeId") String cubeId,
					@RequestParam(value="guid",required=false) String guid) throws RestException{

		String guidStr = "0"; //non-null value
		if (guid != null) guidStr = guid;
		
		log.trace("closeCube guid=" + guidStr + " cubeid=" + cubeId);
		try
		{
			closeOpenCube(guid, cubeId);
		}
		catch(Exception x)
		{
			List<Link> errlinks = new ArrayList<Link>();
			errlinks.add(new Link("GET","help","/static/doc/GET_404"));
			Links links = new Links(errlinks.toArray(new Link[]{}));

			throw new RestException(makeNotFoundError(cubeId,links));
		}
	}
	
	/**
	 * Single-cube form of keepCubesAlive. It performs the key lookup, traces a missing key and
	 * always answers 200 without error.
	 */
	@RequestMapping(value="/{cubeId}/keepAlive", method = RequestMethod.POST)
	public @ResponseStatus(HttpStatus.OK) @ResponseBody void keepCubeAlive(HttpServletRequest request,
																												  @PathVariable("cubeId") String cubeId,
																												  @RequestParam(value = "guid", required = false) String guid) throws RestException {

		String guidStr = "0"; //non-null value
		if (guid != null) guidStr = guid;
		
		log.trace("keepCubeAlive guid=" + guidStr + " cubeid=" + cubeId);
		try
		{
			Object cubeKey = getKey(guid,cubeId);
			if (cubeKey == null)
				log.trace("keepCubeAlive NULL key guid=" + guidStr + " cubeid=" + cubeId);

		}
		catch(HpRiskConnectionException ex)
		{
			log.trace("keepCubeAlive NO key guid=" + guidStr + " cubeid=" + cubeId);
		}
		
		return;
	}
	
	/**
	 * Returns the primary lines of the engine log for the open cube. A connection failure from the
	 * key lookup or the log call becomes a generic error with the exception's own error code;
	 * anything else is cube not found.
	 */
	@RequestMapping(value="/{cubeId}/log", method = RequestMethod.GET, produces = { "application/json;charset=utf-8" })
	public @ResponseBody ResponseEntity<List<String>> getSASLog(HttpServletRequest request,
	@PathVariable("cubeId") String cubeId,
	@RequestParam(value="guid",required=false) String guid) throws RestException{

		String guidStr = "0"; //non-null value
		if (guid != null) guidStr = guid;
		
		log.trace("getSASLog guid=" + guidStr + " cubeid=" + cubeId);
		try
		{
			Object cubeKey = getKey(guid,cubeId);
			SASLog sasLog = hprService.getSASLog(cubeKey);
			// Inside the try block, this local list shadows the static logger.
			List<String> log = sasLog.getPrimary();
			
			//create headers
			HttpHeaders headers = new HttpHeaders();
			return new ResponseEntity<List<String>>(log, headers, HttpStatus.OK);
		}
		catch(HpRiskConnectionException hp)
		{
			throw new RestException(makeGenericError(hp.getErrorCode()));
		}
		catch(Exception x)
		{
			List<Link> errlinks = new ArrayList<Link>();
			errlinks.add(new Link("GET","help","/static/doc/GET_404"));
			Links links = new Links(errlinks.toArray(new Link[]{}));

			throw new RestException(makeNotFoundError(cubeId,links));
		}
	}
	
	/**
	 * Runs a query against the cube open under guid and cubeId, passing the body to processQuery
	 * unchanged. Connection errors keep their error code, and other failures report cube not
	 * found.
	 */
	@RequestMapping(value="/{cubeId}/query", method = RequestMethod.POST,  consumes = { "application/vnd.sas.risk.query.parms+json;charset=utf-8" }, produces = { "application/vnd.sas.risk.query+json;charset=utf-8","application/vnd.sas.risk.portfolio.query+json;charset=utf-8" }  )
	public @ResponseBody ResponseEntity<Query> queryCube(HttpServletRequest request,
	@PathVariable("cubeId") String cubeId,
	@RequestParam(value="guid",required=false) String guid,
	@RequestBody QueryParms parms) throws RestException{

		String guidStr = "0"; //non-null value
		if (guid != null) guidStr = guid;
		
		log.trace("queryCube guid=" + guidStr + " cubeid=" + cubeId);
		try
		{
			//now build response
			Object cubeKey = getKey(guid,cubeId);
			Query query = hprService.processQuery(cubeKey,parms);
			
			//create headers
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(HPRiskRestAPI.QUERY_MEDIA_TYPE);
			return new ResponseEntity<Query>(query, headers, HttpStatus.OK);
		}
		catch(HpRiskConnectionException hp)
		{
			throw new RestException(makeGenericError(hp.getErrorCode()));
		}
		catch(Exception x)
		{
			List<Link> errlinks = new ArrayList<Link>();
			errlinks.add(new Link("GET","help","/static/doc/GET_404"));
			Links links = new Links(errlinks.toArray(new Link[]{}));

			throw new RestException(makeNotFoundError(cubeId,links));
		}
	}

	/**
	 * Evaluates a list of value requests against the open cube and returns one collection. Unlike
	 * queryCube, every failure here, connection errors included, is reported as cube not found.
	 */
	@RequestMapping(value="/{cubeId}/values",method = RequestMethod.POST, consumes = { "application/json" }, produces = { "application/json;charset=utf-8", "application/vnd.sas.collection+json;charset=utf-8" }, headers = { "Content-Item=application/vnd.sas.risk.values.parms+json;charset=utf-8", "Accept-Item=application/vnd.sas.risk.values+json;charset=utf-8" })
	public @ResponseBody ResponseEntity<ResourceCollection<Values>> cubeValues(
	@PathVariable("cubeId") String cubeId,
	@RequestParam(value="guid",required=false) String guid,
	@RequestBody List<ValuesParms> parms) throws RestException{

		String guidStr = "0"; //non-null value
		if (guid != null) guidStr = guid;
		
		log.trace("cubeValues guid=" + guidStr + " cubeid=" + cubeId);
		try
		{
			Object cubeKey = getKey(guid,cubeId);
			List<Values> values = hprService.processValues(cubeKey,parms);

			ResourceCollection<Values> pc = new ResourceCollection<Values>(values,null,null,(long) values.size(),null,"application/vnd.sas.risk.values+json;charset=utf-8","values");

			//create headers
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(HPRiskRestAPI.VALUES_MEDIA_TYPE);
			// HttpHeaders.set replaces the value just set by setContentType, so the response
			// carries the collection media type.
			headers.set("Content-Type","application/vnd.sas.collection+json;charset=utf-8");
			headers.set("Content-Item","application/vnd.sas.risk.values.parms+json;charset=utf-8");
			return new ResponseEntity<ResourceCollection<Values>>(pc,headers,HttpStatus.OK);
		}
		catch(Exception x)
		{
			List<Link> errlinks = new ArrayList<Link>();
			errlinks.add(new Link("GET","help","/static/doc/GET_404"));
			Links links = new Links(errlinks.toArray(new Link[]{}));

			throw new RestException(makeNotFoundError(cubeId,links));
		}
	}
	
	/**
	 * Returns risk factor history for the named risk factors. If the caller has no open cube under
	 * guid, a stress-type cube is opened just for this call from the query parameters and is not
	 * recorded in the session. The finally block closes it whether or not the history call
	 * succeeds.
	 */
	@RequestMapping(value="/{cubeId}/history", method = RequestMethod.POST, consumes = { "application/json" }, produces = { "application/vnd.sas.risk.history+json;charset=utf-8" } )
	public @ResponseBody ResponseEntity<RiskFactorHistory> history(
	@PathVariable("cubeId") String cubeId,
	@RequestParam(value="guid",required=false) String guid,
	@RequestParam(value="application",required=false) String application,
	@RequestParam(value="workGroup",required=false) String workGroup,
	@RequestParam(value="relPath",required=false) String relPath,
	@RequestParam(value="swcName",required=false) String swcName,
	@RequestParam(value="swcProperty",required=false) String swcProperty,
	@RequestParam(value="runInstance",required=false) String runInstance,
	@RequestBody List<String> rfNames) throws RestException{

		String guidStr = "0"; //non-null value
		if (guid != null) guidStr = guid;
		
		log.trace("history guid=" + guidStr + " cubeid=" + cubeId);
		
		try
		{
			Object cubeKey = null;
			
			try 
			{
				cubeKey = getKey(guid,cubeId);
			}
			catch(HpRiskConnectionException x)
			{
				//connection not open, need to temp open cube
			}
			
			// A null key and a failed lookup are both treated as not open.
			boolean needTempOpen = ( cubeKey==null);
			if (needTempOpen)
			{
				Map<String,Object> parms = buildCubeParms(new HashMap<String,Object>(),application,workGroup,relPath,swcName,swcProperty,runInstance);
				parms.put("useRest", true);
				parms.put("type", "stress");				
				cubeKey = openCube(cubeId, parms); //new cube key, not tied to the session
			}
			try
			{
			// More than 500000 names throws a bare Exception. A temporary cube is still closed by
			// the finally block, and the caller sees cube not found.
			if (rfNames != null && rfNames.size() > 500000)
				throw new Exception();
			RiskFactorHistory rfHistory = hprService.getRiskFactorHistory(cubeKey,rfNames);

			//create headers
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(HPRiskRestAPI.HISTORY_MEDIA_TYPE);
			return new ResponseEntity<RiskFactorHistory>(rfHistory, headers, HttpStatus.OK);
			}
			finally
			{
				// Only a cube opened here is closed, so a session cube stays open. Close failures
				// are traced rather than thrown, so they cannot replace the history result or its
				// error.
				if (needTempOpen && cubeKey != null)
				{
					try
					{
						hprService.close(cubeKey);
					}
					catch (Exception cx)
					{
						log.trace("history close failed guid=" + guidStr + " cubeid=" + cubeId);
					}
				}
			}
		}
		catch(Exception x)
		{
			List<Link> errlinks = new ArrayList<Link>();
			errlinks.add(new Link("GET","help","/static/doc/GET_404"));
			Links links = new Links(errlinks.toArray(new Link[]{}));

			throw new RestException(makeNotFoundError(cubeId,links));
		}
	}
	
	/**
	 * Finds variable definitions for the given names across both variable trees. Trees are
	 * searched in TreeType order, risk factor tree first. A name found in one tree is dropped
	 * before the next, so a name present in both yields only the risk factor node. Each match is
	 * added with its whole subtree, and a risk factor also brings in its volatility node when that
	 * name resolves in the same tree. A null body fails in the loop and is reported as cube not
	 * found.
	 */
	@RequestMapping(value="/{cubeId}/variables", method = RequestMethod.POST, consumes = { "application/json" }, produces = { "application/vnd.sas.collection+json;charset=utf-8" }, headers = { "Accept-Item=application/vnd.sas.risk.variable+json;charset=utf-8" })
	public @ResponseBody ResponseEntity<ResourceCollection<VariableTree.Node>> queryVariableDefinitions(HttpServletRequest request,
	@PathVariable("cubeId") String cubeId,
	@RequestParam(value="guid",required=false) String guid,
	@RequestBody List<String> rfNames) throws RestException			
	{
		String guidStr = "0"; //non-null value
		if (guid != null) guidStr = guid;
		
		log.trace("queryVariableDefinitions guid=" + guidStr + " cubeid=" + cubeId);
		
		try
		{
			// The LinkedHashSet drops nodes reached twice, such as a child that is also named
			// directly, and keeps first-seen order in the response.
			Set<VariableTree.Node> nodes = new LinkedHashSet<VariableTree.Node>();

			for(TreeType treeType:TreeType.values())
			{
				VariableTree tree = getVariableTree(request,guid,cubeId,treeType);

				List<String> remainingNames = new ArrayList<String>();
				for(String name:rfNames)
				{
					VariableTree.Node node = tree.lookupByName(name);
					if(node != null)
					{
						addTreeToNodeSet(nodes,node);
						if(node.getType() == ItemType.riskFactor)
						{
							RiskFactor rf = (RiskFactor)node.getVariable();
							// The volatility name comes from getVolatilityByName, falling back to
							// getVolatilityOfName when that is empty. Only the volatility node
							// itself is added, not its children.
							String vol = rf.getVolatilityByName();
							if(StringUtils.isEmpty(vol))
							{
								vol = rf.getVolatilityOfName();
							}
							if(StringUtils.isNotEmpty(vol))
							{
								VariableTree.Node volNode = tree.lookupByName(vol);
								if(volNode != null)
								{
									nodes.add(volNode);
								}
							}
						}
					}
					else
					{
						remainingNames.add(name);
					}
				}
				// Names still unmatched carry over to the next tree type; names matched by no tree
				// are left out of the response without an error.
				rfNames = remainingNames;
			}

			String queryString = CubeParms.getQueryString(guid, null);
			List<Link> links = Arrays.asList(
				LinkUtils.makeLink("GET","self","/" + cubeId + "/variables" + queryString,"application/json;charset=utf-8",null,"application/vnd.sas.collection+json;charset=utf-8","application/vnd.sas.risk.variable+json;charset=utf-8"),
				LinkUtils.makeLink("GET","up","/" + cubeId,"application/vnd.sas.risk.cube.summary+json;charset=utf-8"));

			List<VariableTree.Node> variables = new ArrayList<VariableTree.Node>(nodes);

			// The count is the number of distinct nodes after deduplication.
			ResourceCollection<VariableTree.Node> pc = new ResourceCollection<VariableTree.Node>(variables,null,null,(long) nodes.size(),new Links(links),"application/vnd.sas.risk.variable+json;charset=utf-8","variables");

			return new ResponseEntity<ResourceCollection<VariableTree.Node>>(pc,HttpStatus.OK);
		}
		catch(RestException rx)
		{
			//don't process rest exceptions, just pass them on
			throw rx;
		}
		catch(Exception x)
		{
			List<Link> links = new ArrayList<Link>();
			links.add(new Link("GET","help","/static/doc/GET_404"));
			Links errLinks = new Links(links.toArray(new Link[]{}));

			throw new RestException(makeNotFoundError(cubeId,errLinks));
		}

	}
	
	/**
	 * Adds node and, recursively, every descendant, to a depth equal to the subtree depth. A node
	 * already in the set is still descended into.
	 */
	private void addTreeToNodeSet(Set<VariableTree.Node> nodes,VariableTree.Node node)
	{
		nodes.add(node);
		for(VariableTree.Node child:node.getChildren())
		{
			addTreeToNodeSet(nodes,child);
		}
	}

	/**
	 * Lists the open cube's risk factors, filtered on name and paged. start defaults to 0 and
	 * limit to 10, and NumberUtils.toInt also falls back to those defaults for non-numeric text.
	 * The filter is applied to every risk factor before the matching list is handed to
	 * PaginationUtils, so paging covers matches only.
	 */
	@RequestMapping(value="/{cubeId}/riskFactors", method = {RequestMethod.GET,RequestMethod.HEAD})
	public @ResponseBody ResponseEntity<ResourceCollection<Variable>> getCubeVariables(HttpServletRequest request,
	@PathVariable("cubeId") String cubeId,
	@RequestParam(value="guid",required=false) String guid) throws RestException{

		String guidStr = "0"; //non-null value
		if (guid != null) guidStr = guid;
		
		log.trace("getCubeVariables guid=" + guidStr + " cubeid=" + cubeId);
		try
		{
			int start = NumberUtils.toInt(request.getParameter("start"),0);
			int limit = NumberUtils.toInt(request.getParameter("limit"),10);

			Expression expression = new QueryExpression(new String[] { "name" }).build(request, "filter");
			Predicate filter = makeFilter(expression);

			// Empty parms and no fields ask tempOpenCube for the full metadata. It fails with the
			// not-open error when the cube is not open under guid.
			Metadata metadata = tempOpenCube(guid,cubeId,new HashMap<String,Object>(),new String[0]);

			List<Variable> vars = new ArrayList<Variable>();
			for(RiskFactor rf:metadata.getRiskFactors())
			{
				if(filter.evaluate(rf))
				{
					vars.add(rf);
				}
			}

			//create headers
			HttpHeaders headers = new HttpHeaders();
			headers.set("Content-Type","application/vnd.sas.collection+json;charset=utf-8");
			headers.set("Content-Item","application/vnd.sas.risk.variable+json;charset=utf-8");
			
			String queryString = CubeParms.getQueryString(guid, null);
			String baseUri = "/cubes/" + cubeId + "/riskFactors";
			ResourceCollection<Variable> nodes = PaginationUtils.buildCollection(vars,baseUri + queryString,"riskFactors",HPRiskRestAPI.VARIABLE_MEDIA_TYPE,start,limit);
			return new ResponseEntity<ResourceCollection<Variable>>(nodes, headers, HttpStatus.OK);
			
		}
		catch(RestException rx)
		{
			//don't process rest exceptions, just pass them on
			throw rx;
		}
		catch(Exception x)
		{
			List<Link> links = new ArrayList<Link>();
			links.add(new Link("GET","help","/static/doc/GET_404"));
			Links errLinks = new Links(links.toArray(new Link[]{}));

			throw new RestException(makeNotFoundError(cubeId,errLinks));
		}
	}

	/**
	 * The two variable trees a cube offers. urlToken is matched against the treeType path segment
	 * and passed to the tree builders, and cacheToken names the session attribute that holds the
	 * built tree. For each constant, both tokens hold the same text.
	 */
	private enum TreeType
	{
		RISK_FACTOR_TREE("riskFactorTree","riskFactorTree"),
		INSTRUMENT_VARIABLE_TREE("instrumentVariableTree","instrumentVariableTree");

		private String urlToken;
		private String cacheToken;
		
		/**
		 * Exact, case-sensitive match on the URL token. An unknown segment throws
		 * IllegalArgumentException, which the tree endpoints report as cube not found.
		 */
		public static TreeType forToken(String token)
		{
			for(TreeType t:TreeType.values())
			{
				if(t.getUrlToken().equals(token))
					return t;
			}
			throw new IllegalArgumentException();
		}

		private TreeType(String urlToken,String cacheToken)
		{
			this.urlToken = urlToken;
			this.cacheToken = cacheToken;
		}

		public String getUrlToken() {
			return this.urlToken;
		}
		
		public String getCacheToken()
		{
			return this.cacheToken;
		}
	}

	/**
	 * Returns the whole variable tree named by the treeType segment. It is built on the first
	 * request and then served from the session cache.
	 */
	@RequestMapping(value="/{cubeId}/{treeType}", method = {RequestMethod.GET,RequestMethod.HEAD}, produces = { "application/json;charset=utf-8", "application/vnd.sas.risk.variable.tree+json;charset=utf-8" })
	public @ResponseBody ResponseEntity<VariableTree> getVariableTree(HttpServletRequest request,
	@PathVariable("cubeId") String cubeId,
	@RequestParam(value="guid",required=false) String guid,
	@PathVariable("treeType") String treeType) throws RestException{

		String guidStr = "0"; //non-null value
		if (guid != null) guidStr = guid;
		
		log.trace("getVariableTree guid=" + guidStr + " cubeid=" + cubeId);
		try
		{
			VariableTree tree = getVariableTree(request,guid,cubeId,TreeType.forToken(treeType));

			//create headers
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(HPRiskRestAPI.VARIABLE_TREE_MEDIA_TYPE);
			return new ResponseEntity<VariableTree>(tree, headers, HttpStatus.OK);
		}
		catch(RestException rx)
		{
			//don't process rest exceptions, just pass them on
			throw rx;
		}
		catch(Exception x)
		{
			List<Link> links = new ArrayList<Link>();
			links.add(new Link("GET","help","/static/doc/GET_404"));
			Links errLinks = new Links(links.toArray(new Link[]{}));

			throw new RestException(makeNotFoundError(cubeId,errLinks));
		}
	}

	/**
	 * Returns the top-level children of a variable tree, filtered on name and label and paged with
	 * start (default 0) and limit (default 10).
	 */
	@RequestMapping(value="/{cubeId}/{treeType}/members", method = {RequestMethod.GET,RequestMethod.HEAD}, produces = { "application/json;charset=utf-8", "application/vnd.sas.collection+json;charset=utf-8" })
	public @ResponseBody ResponseEntity<ResourceCollection<VariableTree.Node>> getVariableTreeMembers(HttpServletRequest request,
	@PathVariable("cubeId") String cubeId,
	@RequestParam(value="guid",required=false) String guid,
	@PathVariable("treeType") String treeType) throws RestException{

		String guidStr = "0"; //non-null value
		if (guid != null) guidStr = guid;
		
		log.trace("getVariableTreeMembers guid=" + guidStr + " cubeid=" + cubeId);
		try
		{
			int start = NumberUtils.toInt(request.getParameter("start"),0);
			int limit = NumberUtils.toInt(request.getParameter("limit"),10);
			VariableTree tree = getVariableTree(request,guid,cubeId,TreeType.forToken(treeType));
			Expression expression = new QueryExpression(new String[] { "name", "label" }).build(request, "filter");
			List<VariableTree.Node> children = tree.getChildren(makeFilter(expression));

			// An empty filter expression renders as and() and adds no filter parameter to the
			// collection URI. Any other expression is added as filter= followed by the expression
			// text.
			String filterStr = "and()".equals(expression.toString()) ? "" : "filter=" + expression;
			String collectionUri = LinkUtils.makeRelativeUri(tree.getSelfLink().getUri(),"members",filterStr);
			// The encoded guid query string is appended after the members URI, so the collection
			// URI names the caller's guid.
			String queryString = CubeParms.getEncodedQueryString(guid, null);
			ResourceCollection<VariableTree.Node> nodes = PaginationUtils.buildCollection(children,collectionUri+queryString,"items",HPRiskRestAPI.VARIABLE_MEDIA_TYPE,start,limit);

			//create headers
			HttpHeaders headers = new HttpHeaders();
			headers.set("Content-Type","application/vnd.sas.collection+json;charset=utf-8");
			headers.set("Content-Item","application/vnd.sas.risk.variable+json;charset=utf-8");
				
			return new ResponseEntity<ResourceCollection<VariableTree.Node>>(nodes, headers, HttpStatus.OK);
		}
		catch(RestException rx)
		{
			//don't process rest exceptions, just pass them on
			throw rx;
		}
		catch(Exception x)
		{
			List<Link> links = new ArrayList<Link>();
			links.add(new Link("GET","help","/static/doc/GET_404"));
			Links errLinks = new Links(links.toArray(new Link[]{}));

			throw new RestException(makeNotFoundError(cubeId,errLinks));
		}
	}

	/**
	 * Returns one node of the chosen tree, found by its id.
	 */
	@RequestMapping(value="/{cubeId}/{treeType}/{variableId}", method = {RequestMethod.GET,RequestMethod.HEAD}, produces = { "application/json;charset=utf-8", "application/vnd.sas.risk.variable+json;charset=utf-8" } )
	public @ResponseBody ResponseEntity<VariableTree.Node> getVariableTreeNode(HttpServletRequest request,
	@PathVariable("cubeId") String cubeId,
	@PathVariable("treeType") String treeType,
	@PathVariable("variableId") String varId,
	@RequestParam(value="guid",required=false) String guid) throws RestException{

		String guidStr = "0"; //non-null value
		if (guid != null) guidStr = guid;
		
		log.trace("getVariableTreeNode guid=" + guidStr + " cubeid=" + cubeId);
		try
		{
			VariableTree contextTree = getVariableTree(request,guid,cubeId,TreeType.forToken(treeType));
			VariableTree.Node node = contextTree.lookupById(varId);

			//create headers
			HttpHeaders headers = new HttpHeaders();
			headers.set("Content-Type","application/vnd.sas.collection+json;charset=utf-8");
			headers.set("Content-Item","application/vnd.sas.risk.variable+json;charset=utf-8");
				
			return new ResponseEntity<VariableTree.Node>(node, headers, HttpStatus.OK);
		}
		catch(RestException rx)
		{
			//don't process rest exceptions, just pass them on
			throw rx;
		}
		catch(Exception x)
		{
			List<Link> links = new ArrayList<Link>();
			links.add(new Link("GET","help","/static/doc/GET_404"));
			Links errLinks = new Links(links.toArray(new Link[]{}));

			throw new RestException(makeNotFoundError(cubeId,errLinks));
		}
	}

	/**
	 * Returns the children of one tree node, filtered on name and label and paged with the same
	 * start and limit defaults as the tree members endpoint.
	 */
	@RequestMapping(value="/{cubeId}/{treeType}/{variableId}/members", method = {RequestMethod.GET,RequestMethod.HEAD}, produces = { "application/json;charset=utf-8", "application/vnd.sas.collection+json;charset=utf-8" })
	public @ResponseBody ResponseEntity<ResourceCollection<VariableTree.Node>> getVariableTreeNodeMembers(HttpServletRequest request,
	@PathVariable("cubeId") String cubeId,
	@PathVariable("treeType") String treeType,
	@PathVariable("variableId") String varId,
	@RequestParam(value="guid",required=false) String guid) throws RestException{

		String guidStr = "0"; //non-null value
		if (guid != null) guidStr = guid;
		
		log.trace("getVariableTreNodeMembers guid=" + guidStr + " cubeid=" + cubeId);
		try
		{
			int start = NumberUtils.toInt(request.getParameter("start"),0);
			int limit = NumberUtils.toInt(request.getParameter("limit"),10);
			VariableTree tree = getVariableTree(request,guid,cubeId,TreeType.forToken(treeType));
			VariableTree.Node node = tree.lookupById(varId);

			Expression expression = new QueryExpression(new String[] { "name", "label" }).build(request, "filter");
			List<VariableTree.Node> children = node.getChildren(makeFilter(expression));

			String filterStr = "and()".equals(expression.toString()) ? "" : "filter=" + expression;
			String collectionUri = LinkUtils.makeRelativeUri(node.getSelfLink().getUri(),"members",filterStr);
			ResourceCollection<VariableTree.Node> nodes = PaginationUtils.buildCollection(children,collectionUri,"items",HPRiskRestAPI.VARIABLE_MEDIA_TYPE,start,limit);

			//create headers
			HttpHeaders headers = new HttpHeaders();
			headers.set("Content-Type","application/vnd.sas.collection+json;charset=utf-8");
			headers.set("Content-Item","application/vnd.sas.risk.variable+json;charset=utf-8");
				
			return new ResponseEntity<ResourceCollection<VariableTree.Node>>(nodes, headers, HttpStatus.OK);
		}
		catch(RestException rx)
		{
			//don't process rest exceptions, just pass them on
			throw rx;
		}
		catch(Exception x)
		{
			List<Link> links = new ArrayList<Link>();
			links.add(new Link("GET","help","/static/doc/GET_404"));
			Links errLinks = new Links(links.toArray(new Link[]{}));

			throw new RestException(makeNotFoundError(cubeId,errLinks));
		}
	}

	/**
	 * Turns the parsed filter expression into a commons-collections Predicate by walking it with a
	 * PageableFilterVisitor. A ParseException from the walk propagates to the caller.
	 */
	private Predicate makeFilter(Expression expression) throws ParseException
	{
		PageableFilterVisitor visitor = new PageableFilterVisitor();
		expression.accept(visitor);
	
		return visitor.getFilter();
	}

	/**
	 * Returns the tree cached in the session for this guid, cube and tree type, or else builds and
	 * caches it. A cached tree is reused only when its cube id matches cubeId ignoring case.
	 * Building needs the cube already open under guid, because tempOpenCube raises the not-open
	 * error otherwise. The metadata then gets cube details, stress context and links before the
	 * builder runs.
	 */
	private VariableTree getVariableTree(HttpServletRequest request,String guid,String cubeId,TreeType treeType) throws Exception
	{
		RiskSession session = RiskSessionHolder.getSession();
		VariableTree tree = (VariableTree)SessionUtil.getAttribute(session,guid,cubeId,treeType.getCacheToken());
		if(tree != null && StringUtils.equalsIgnoreCase(cubeId,tree.getCubeId()))
		{
			//already built
			return tree;
		}

		// This overload stores every listed key, so absent request parameters become null entries;
		// getCubeDetails treats those the same as missing ones.
		Map<String,Object> parms = buildCubeParms(request,"application","workGroup","relPath","swcName","swcProperty","runInstance");
		parms.put("useRest", true);
		// type stress goes into the parms used for the cube details lookup and the links, and the
		// metadata is marked as stress context below.
		parms.put("type", "stress");
		
		Metadata metadata = tempOpenCube(guid,cubeId,parms,new String[0]);
			
		CubeDetails cubeDetails = getCubeDetails(cubeId, parms);
		metadata.setCubeDetails(cubeDetails);
		metadata.setStressContext(true);
		metadata.setCubeLinks(guid, cubeId, parms);
		
		VariableTree.Builder builder;
		// Any tree type other than the instrument variable tree uses the risk factor builder.
		switch(treeType)
		{
			case INSTRUMENT_VARIABLE_TREE:
				builder = new ShockVariablesTreeBuilder(metadata,treeType.getUrlToken());
				break;
			case RISK_FACTOR_TREE:
			default:
				builder = new RiskFactorTreeBuilder(metadata,treeType.getUrlToken());
				break;
		}
		tree = builder.buildTree();

		// The cache entry is stored under the same guid and cube id as the cube key.
		SessionUtil.setAttribute(session,guid,cubeId,treeType.getCacheToken(),tree);
		return tree;
	}

	/**
	 * Releases what the session holds for guid and cubeId. The cube is closed through the service
	 * only when a key is found. The finally block then closes any keep-alive thread and clears the
	 * session attributes even if the service close threw; that failure still propagates
	 * afterwards.
	 */
	private void closeOpenCube(String guid, String cubeId) throws Exception
	{
		RiskSession session = RiskSessionHolder.getSession();

		try
		{
			Object cubeKey = getKey(session,guid,cubeId);			
			if (cubeKey != null)
				hprService.close(cubeKey);
		}
		catch (HpRiskConnectionException x)
		{
			//nothing to do...getKey fails if no key
		}
		finally
		{		
			//if KeepAlive running, close it
			KeepAliveThread keepAliveThread = (KeepAliveThread) SessionUtil.getAttribute(session, guid, cubeId, "keepAlive");
			if (keepAliveThread != null) {
				keepAliveThread.close();
			}
			
			//clear everything
			SessionUtil.clearAttributes(session,guid,cubeId);
		}
	}

	/**
	 * Opens nothing itself. It requires a key already stored for guid and cubeId and fetches that
	 * cube's metadata. A lookup exception and a null key both raise the not-open RestException
	 * with a GET_404 help link.
	 */
	private Metadata tempOpenCube(String guid,String cubeId,Map<String,Object> unused,String[] fields) throws Exception
	{
		Object cubeKey = null;
		
		try
		{		
			cubeKey = getKey(guid,cubeId);
		}
		catch(HpRiskConnectionException x)
		{
			//build proper error message
			List<Link> links = new ArrayList<Link>();
			links.add(new Link("GET","help","/static/doc/GET_404"));
			Links errlinks = new Links(links.toArray(new Link[]{}));

			throw new RestException(makeNotOpenError(cubeId,errlinks));
		}
		
		// A stored null key is treated the same as a failed lookup.
		if (cubeKey == null)
		{
			//build proper error message
			List<Link> links = new ArrayList<Link>();
			links.add(new Link("GET","help","/static/doc/GET_404"));
			Links errlinks = new Links(links.toArray(new Link[]{}));

			throw new RestException(makeNotOpenError(cubeId,errlinks));
		}
		
		Metadata metadata = null;
		if (fields.length == 0)
		{
			metadata = hprService.getMetadata(cubeKey);
		}
		else
		{
			//partial metadata requested: return an empty Metadata
			metadata = new Metadata();
		}
		return metadata;
	}
	
	/**
	 * Opens a cube and registers its key for guid and cubeId. Cube details are fetched first, so
	 * an unknown cube fails with the not-found error before any open cube is closed. Any earlier
	 * cube under the same guid and id is then closed, the new key is stored, and the metadata gets
	 * the details. For a stress open whose metadata has no history, a history data set is looked
	 * up and attached. With keep-alive on, a KeepAliveThread is stored in the session, where
	 * closeOpenCube later finds and closes it.
	 */
	private Metadata openCubeCached(boolean runKeepAlive,String guid,String cubeId,Map<String,Object> parms) throws Exception{

		CubeDetails cubeDetails = getCubeDetails(cubeId, parms);
		Object key;
		try
		{
			closeOpenCube(guid, cubeId);
		}
		catch (HpRiskConnectionException x)
		{
			//ignore and let continue on
		}
		// The key is recorded only after openCube returns without throwing.
		key = openCube(cubeId,parms);
		setKey(guid,cubeId,key);
		
		
		Metadata metadata = hprService.getMetadata(key);
		metadata.setCubeDetails(cubeDetails);
		
		// check for history...
		String type = (String) parms.get("type");
		// History is attached only for type stress, compared ignoring case, and only when the
		// metadata lacks history.
		if (type != null && type.equalsIgnoreCase("stress") && ! metadata.isHistoryAvailable())
		{
			ResourceInfo rfHistory = getHistoryDataSet(parms);
			if (rfHistory != null)
			{
				// The directory is the path cut just before the file name, dropping one separator
				// character. Example: path /data/hist/rf and name rf give lastIndexOf 11 and
				// directory /data/hist.
				String path = rfHistory.getPathNoExtension();
				String filename = rfHistory.getNameNoExtension();
				int index = path.lastIndexOf(filename);
				path = path.substring(0, index-1);
				
				hprService.setRiskFactorHistoryDataSet(key, path, filename);
			}
		}
		
		if (runKeepAlive == true)
		{
			RiskSession session = RiskSessionHolder.getSession();
			KeepAliveThread keepAliveThread = new KeepAliveThread(this.hprService, session, guid, cubeId);
			SessionUtil.setAttribute(session, guid, cubeId, "keepAlive", keepAliveThread);
		}
		
		return metadata;
	}
		
	/**
	 * Opens the cube through the service and returns its key. When swcName, swcProperty and
	 * runInstance are all present, a run instance is opened instead, and cubeName derived from the
	 * id is written into the caller's map; otherwise the plain cube is opened. A connection
	 * failure becomes an open error that names the cube and carries the server message key and log
	 * lines, with a GET_500 help link.
	 */
	private String openCube(String cubeId,Map<String,Object> parms) throws Exception{
		try
		{
			String key = null;

			String swcName = (String)parms.get("swcName");
			String swcProperty = (String)parms.get("swcProperty");
			String runInstance = (String)parms.get("runInstance");
			if(swcName != null && swcProperty != null && runInstance != null)
			{
				log.trace("openInstance cubeId=" + cubeId);
				String cubeName = getCubeNameFromID(cubeId);
				parms.put("cubeName", cubeName);
				key = hprService.openInstance(cubeId,parms);
			}
			else
			{
				log.trace("openCube cubeId=" + cubeId);
				key = hprService.openCube(cubeId,parms);
			}
			return key;
		}
		catch(HpRiskConnectionException hp)
		{
			List<Link> links = new ArrayList<Link>();
			links.add(new Link("GET","help","/static/doc/GET_500"));
			Links errlinks = new Links(links.toArray(new Link[]{}));
			throw new RestException(makeOpenError(getCubeNameFromID(cubeId),hp.getMessageKey(),hp.getLog(),errlinks));
		}

	}

	/**
	 * Looks up cube details with the same instance-or-cube rule as openCube, also writing cubeName
	 * into parms in the instance case. Every exception is replaced by the not-found RestException
	 * with a GET_404 help link.
	 */
	private CubeDetails getCubeDetails(String cubeId,Map<String,Object> parms) throws Exception{
		try
		{
			CubeDetails cubeDetails = null;
			String swcName = (String)parms.get("swcName");
			String swcProperty = (String)parms.get("swcProperty");
			String runInstance = (String)parms.get("runInstance");
			if(swcName != null && swcProperty != null && runInstance != null)
			{
				log.trace("getInstance cubeId=" + cubeId);
				String cubeName = getCubeNameFromID(cubeId);
				parms.put("cubeName", cubeName);
				// getInstance is passed only parms, which now include the derived cubeName.
				cubeDetails = hprService.getInstance(parms);
			}
			else
			{
				log.trace("getCube cubeId=" + cubeId);
				cubeDetails = hprService.getCube(cubeId,parms);
			}
			
			return cubeDetails;
		}
		catch(Exception ex)
		{
			List<Link> links = new ArrayList<Link>();
			links.add(new Link("GET","help","/static/doc/GET_404"));
			Links errlinks = new Links(links.toArray(new Link[]{}));
			throw new RestException(makeNotFoundError(cubeId,errlinks));
		}

	}
	
	/**
	 * Builds the CUBE_NOT_FOUND error. The HTTP status and code come from the error code, and both
	 * the message and the resolution text are localized with the cube name.
	 */
	private com.ralnoro.commons.rest.util.Error makeNotFoundError(String name, Links links) {
		HpRiskErrorCode errorCode = HpRiskErrorCode.CUBE_NOT_FOUND;
		Locale locale = getLocale();
		return new com.ralnoro.commons.rest.util.Error(errorCode.getStatus().value(), errorCode.getValue(), I18NResolver.getText("cube.not.found.fmt.txt",locale,name), null, I18NResolver.getText("generic.read.cube.does.not.exist.fmt.txt",locale,name),links);
	}

	/**
	 * Builds the same error shape for a cube with no open key under the guid, using the
	 * CUBE_NOT_OPEN code and the no.connection message keys.
	 */
	private com.ralnoro.commons.rest.util.Error makeNotOpenError(String name, Links links)
	{
		HpRiskErrorCode errorCode = HpRiskErrorCode.CUBE_NOT_OPEN;
		Locale locale = getLocale();
		return new com.ralnoro.commons.rest.util.Error(errorCode.getStatus().value(), errorCode.getValue(),
		I18NResolver.getText(NO_CONNECTION + ".fmt.txt",locale,name), null, I18NResolver.getText("no.connection.resolve.fmt.txt",locale,name),links);
	}

	/**
	 * Maps the server message key to an error code. A known code uses its fixed localized text,
	 * while SERVER_UNKNOWN formats the raw message key into its text so it is kept. That reason
	 * goes with the cube name into the server.error message, and each server log line becomes one
	 * detail entry; a null log gives an empty detail list.
	 */
	private com.ralnoro.commons.rest.util.Error makeOpenError(String name, String messageKey, String[] log, Links links)
	{
		HpRiskErrorCode errorCode = HpRiskErrorCode.byServerCode(messageKey);
		Locale locale = getLocale();
		String reason = "", errorMessageKey = "error.code." + errorCode.getValue();
		if (errorCode!=HpRiskErrorCode.SERVER_UNKNOWN)
			reason = I18NResolver.getText(errorMessageKey + ".txt",locale);
		else
			reason = I18NResolver.getText(errorMessageKey + ".fmt.txt",locale,messageKey);
		
		String errorMessage = I18NResolver.getText("server.error.fmt.txt",locale,name,reason);
		
		List<String>details = new ArrayList<String>();
			
		if (log != null)
		{
			for (int i=0; i<log.length; i++)
			{
				details.add(log[i]);
			}
		}
		return new com.ralnoro.commons.rest.util.Error(errorCode.getStatus().value(), errorCode.getValue(), errorMessage, details, null, links);
	}

	
	/**
	 * Builds the collection self link, appending the query string when one is given.
	 */
	private Links makeCollectionLinks(String queryString) {
		List<Link> links = new ArrayList<Link>();
		if (queryString!=null)
			links.add(LinkUtils.makeLink("GET","self","/cubes" + queryString,"application/vnd.sas.collection+json;charset=utf-8"));
		else
			links.add(LinkUtils.makeLink("GET","self","/cubes","application/vnd.sas.collection+json;charset=utf-8"));
		
		return new Links(links);
	}

	/**
	 * Error for connection failures. The status, code and message all come from the given code,
	 * with no links or details.
	 */
	private com.ralnoro.commons.rest.util.Error makeGenericError(HpRiskErrorCode errorCode){
			Locale locale = getLocale();
			String errorMessageKey = "error.code." + errorCode.getValue();
			String errorMessage = I18NResolver.getText(errorMessageKey + ".txt",locale);
			return new com.ralnoro.commons.rest.util.Error(errorCode.getStatus().value(), errorCode.getValue(),errorMessage);
	}
	
	/**
	 * Takes the second '+'-separated element of the id, or the only element when there is no '+',
	 * and strips a trailing .rskcdesc matched ignoring case. Example: a+Risk.rskcdesc gives Risk,
	 * Risk.RSKCDESC gives Risk, and a+b+c gives b. An empty id, or one that splits to nothing such
	 * as a lone '+', gives an empty name.
	 */
	private String getCubeNameFromID(String cubeId)
	{
		try
		{
			if (StringUtils.isEmpty(cubeId)) {return "";}

			String[] elements = cubeId.split(Pattern.quote("+"));
			if (elements.length < 1) {return "";}

			int index = 1;
			if (elements.length < 2) {index = 0;};
			String cubeName = elements[index];

			if (!cubeName.toLowerCase().endsWith(".rskcdesc")) {return cubeName;}

			int sliceAt = cubeName.length() - ".rskcdesc".length();
			if (sliceAt < 0) {return cubeName;}

			return cubeName.substring(0, sliceAt);
		}
		catch (Exception e)
		{
			// Any failure is logged, and an empty name is used instead of failing the open or
			// lookup.
			log.error("Failed to extract cube name from cube id, default will be used. " + e.getMessage(), e);
			return "";
		}
	}
	
	/**
	 * Reads the named request parameters into a new map.
	 */
	private Map<String,Object> buildCubeParms(HttpServletRequest request,String...keys){
		return buildCubeParms(request,new HashMap<String,Object>(),keys);
	}

	/**
	 * Every key is written, with a null value when the parameter is absent, overwriting any entry
	 * already in parms.
	 */
	private Map<String,Object> buildCubeParms(HttpServletRequest request,Map<String,Object> parms,String...keys){
		for(String key:keys)
		{
			parms.put(key,request.getParameter(key));
		}
		return parms;
	}
	
	/**
	 * Only non-null arguments are written, so entries already in parms, such as those from a
	 * request body, survive when the matching query parameter is absent.
	 */
	private Map<String,Object> buildCubeParms(Map<String,Object> parms,String application,String workGroup,String relPath,String swcName,String swcProperty,String runInstance)
	{
		if (application!=null) parms.put("application",application);
		if (workGroup!=null) parms.put("workGroup",workGroup);
		if (relPath!=null) parms.put("relPath",relPath);
		if (swcName!=null) parms.put("swcName",swcName);
		if (swcProperty!=null) parms.put("swcProperty",swcProperty);
		if (runInstance!=null) parms.put("runInstance",runInstance);
		
		return parms;
	}
	
	/**
	 * Finds the risk factor history data set for the application and workGroup in parms. When
	 * nothing is found for a named work group other than Public, compared ignoring case, the
	 * lookup is repeated for Public, and a first lookup that throws gets the same retry. Errors
	 * from the retry are ignored and null is returned, which openCubeCached treats as no history.
	 */
	private ResourceInfo getHistoryDataSet(Map<String, Object> parms)
	{
		ResourceInfo historyInfo = null;
		RiskSession session = RiskSessionHolder.getSession();
		
		String application = null;
		String workGroup = null;
		if (parms != null)
		{
			application = (String) parms.get("application");
			workGroup = (String) parms.get("workGroup");
		}
		
		// try to find a History file that applies, fall back to Public work group if not
		try
		{
			Map<String, Object> historyParms = new HashMap<String,Object>();
			historyParms.put("application", application);
			historyParms.put("workGroup", workGroup);
			historyInfo = ((DefaultSessionHelper)sessionHelper).getRFHistory(session, historyParms);
			
			// Example: workGroup Sales with no history retries as Public. A workGroup of public,
			// empty or null keeps the first result, even when that result is null.
			if (historyInfo == null && workGroup != null && workGroup.length() > 0 && ! workGroup.equalsIgnoreCase("Public"))
			{
				workGroup = "Public";
				historyParms = new HashMap<String,Object>();
				historyParms.put("application", application);
				historyParms.put("workGroup", workGroup);
				historyInfo = ((DefaultSessionHelper)sessionHelper).getRFHistory(session, historyParms);
			}
		}
		catch (Exception e1)
		{
			try
			{
				if (workGroup != null && workGroup.length() > 0 && ! workGroup.equalsIgnoreCase("Public"))
				{
					workGroup = "Public";
					Map<String, Object> publicParms = new HashMap<String,Object>();
					publicParms.put("application", application);
					publicParms.put("workGroup", workGroup);
					historyInfo = ((DefaultSessionHelper)sessionHelper).getRFHistory(session, publicParms);
				}
			}
			catch (Exception e2)
			{
				//ignore, just let set null for public
			}
		}
		return historyInfo;
	}
}
