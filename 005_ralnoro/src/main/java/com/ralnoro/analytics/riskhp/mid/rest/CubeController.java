/*
 * Serves a REST API under /cubes that lists risk cubes, opens and closes them, and returns the
 * metadata of an opened cube, taking all data from HPRiskServicesInterface. Opening a cube stores
 * the connection key that the service returns in the risk session, under the cube id. Every
 * per-cube read gets that key back through getKey and passes it to the service, and close hands it
 * back and clears it. Clients must therefore POST to /cubes/{cubeId} before any read below it.
 * Each failure becomes a RestException that carries a localized Error (400 or 404) with links.
 * Collection results are wrapped in ResourceCollection with hypermedia links that point to sibling
 * endpoints.
 */
package com.ralnoro.analytics.riskhp.mid.rest;

import static org.springframework.http.HttpStatus.BAD_REQUEST;
import static org.springframework.http.HttpStatus.NOT_FOUND;
import static org.springframework.http.HttpStatus.OK;
import static org.springframework.web.bind.annotation.RequestMethod.DELETE;
import static org.springframework.web.bind.annotation.RequestMethod.GET;
import static org.springframework.web.bind.annotation.RequestMethod.HEAD;
import static org.springframework.web.bind.annotation.RequestMethod.POST;

import com.ralnoro.analytics.riskhp.mid.HPRiskServicesInterface;
import com.ralnoro.analytics.riskhp.mid.HpRiskConnectionException;
import com.ralnoro.analytics.riskhp.mid.SessionHelper;
import com.ralnoro.analytics.riskhp.mid.beans.Capabilities;
import com.ralnoro.analytics.riskhp.mid.beans.CashFlowLeg;
import com.ralnoro.analytics.riskhp.mid.beans.ClassVariable;
import com.ralnoro.analytics.riskhp.mid.beans.CubeDetails;
import com.ralnoro.analytics.riskhp.mid.beans.CubeDimensions;
import com.ralnoro.analytics.riskhp.mid.beans.CubeInfo;
import com.ralnoro.analytics.riskhp.mid.beans.ExternalLink;
import com.ralnoro.analytics.riskhp.mid.beans.Hierarchy;
import com.ralnoro.analytics.riskhp.mid.beans.Horizon;
import com.ralnoro.analytics.riskhp.mid.beans.InstrumentVariable;
import com.ralnoro.analytics.riskhp.mid.beans.OutputVariable;
import com.ralnoro.analytics.riskhp.mid.beans.RiskAnalysis;
import com.ralnoro.analytics.riskhp.mid.beans.RiskFactor;
import com.ralnoro.analytics.riskhp.mid.beans.RiskFactorArray;
import com.ralnoro.analytics.riskhp.mid.beans.RiskFactorDriver;
import com.ralnoro.analytics.riskhp.mid.beans.RiskFactorGroup;
import com.ralnoro.analytics.riskhp.mid.beans.Statistic;
import com.ralnoro.analytics.riskhp.mid.beans.StressVariables;
import com.ralnoro.analytics.riskhp.mid.beans.SubCube;
import com.ralnoro.analytics.riskhp.mid.beans.TypedVariable;
import com.ralnoro.analytics.riskhp.mid.beans.parms.OpenParms;
import com.ralnoro.analytics.riskhp.mid.nls.I18NResolver;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.commons.rest.spring.Constants;
import com.ralnoro.commons.rest.util.Error;
import com.ralnoro.commons.rest.util.ResourceCollection;
import com.ralnoro.commons.rest.util.RestException;
import com.ralnoro.risk.common.LinkUtils;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.risk.common.web.RiskSessionHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.bind.annotation.ResponseStatus;

/**
 * Spring MVC controller for every path under /cubes. Its only instance fields are the injected
 * collaborators. Per-user state, meaning which cubes are open and with which key, lives in the
 * RiskSession and not in this object.
 */
@Controller
@RequestMapping(value = "/cubes")
public class CubeController extends BaseController {

	private final static Log log = LogFactory.getLog(CubeController.class);

	/**
	 * Message key prefix for the "no connection" error. makeBadRequestError appends three suffixes
	 * to it to find the title, details and resolution texts, and getKey also uses it as the
	 * exception message.
	 */
	private static final String NO_CONNECTION = "no.connection";
	/**
	 * Message key prefix used only in the error replies of the stressVariables endpoints. The
	 * exception thrown inside getKey still carries NO_CONNECTION.
	 */
	private static final String NO_STRESS_CONNECTION = "no.stress.connection";
	
	/**
	 * Every cube operation is delegated to this service. The per-cube calls receive the
	 * session-stored key, not the cube id.
	 */
	private HPRiskServicesInterface hprService;
	private SessionHelper sessionHelper;

	/**
	 * The no-argument constructor leaves both collaborators unset.
	 */
	public CubeController() {
		super();
	}

	/**
	 * Spring injects the service delegate and the session helper through this constructor.
	 */
	@Autowired
	public CubeController(final HPRiskServicesInterface hpRiskServicesDelegate, final SessionHelper sessionHelper) {
		super();
		this.hprService = hpRiskServicesDelegate;
		this.sessionHelper = sessionHelper;

	}

	/**
	 * Lists all cubes. It needs no opened cube and no session key, so it works before any open.
	 * Unlike the per-cube endpoints, it does not catch exceptions: any failure from the service
	 * propagates as declared.
	 */
	@RequestMapping(method = { GET, HEAD }, produces = { "application/json;charset=utf-8", "application/vnd.sas.collection+json;charset=utf-8" })
	@ResponseBody
	public ResponseEntity<ResourceCollection<CubeDetails>> getAllCubeDetails(HttpServletRequest request) throws Exception {
		log.info("getCubes");
		
		List<CubeDetails> cubes = hprService.getCubeList();
		// The total count passed is the size of the list, and the links hold a single self link to
		// /cubes.
		ResourceCollection<CubeDetails> pc = new ResourceCollection<CubeDetails>(cubes, null, null, (long) cubes.size(), makeCollectionLinks(),
				"application/vnd.sas.risk.cube+json;charset=utf-8", "cubes");

		HttpHeaders headers = new HttpHeaders();
		// The response body is a collection envelope, so Content-Type is the collection media
		// type.
		headers.setContentType(Constants.COLLECTION_JSON);
		// Content-Item names the media type of each element, so a client can tell what the
		// envelope holds without inspecting the items.
		headers.set("Content-Item", "application/vnd.sas.risk.cube+json;charset=utf-8");

		return new ResponseEntity<ResourceCollection<CubeDetails>>(pc, headers, OK);
	}

	/**
	 * Returns the details of one cube by id, read straight from the service without a session key,
	 * so the cube does not have to be opened first.
	 */
	@RequestMapping(value = "/{cubeId}", method = { GET, HEAD }, produces = { "application/json;charset=utf-8", "application/vnd.sas.risk.cube+json;charset=utf-8" })
	@ResponseBody
	public ResponseEntity<CubeDetails> getCubeDetails(@PathVariable("cubeId") String cubeId) throws RestException {
		log.info("getCube cubeId=" + cubeId);
		
		try {
			CubeDetails cubeDetails = hprService.getCube(cubeId);
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(CubeDetails.MEDIA_TYPE);
			return new ResponseEntity<CubeDetails>(cubeDetails, headers, OK);
		}
		catch (Exception x) {
			Links links = new Links(new Link("GET", "help", "/static/doc/GET_404"));
			throw new RestException(makeNotFoundError(cubeId, links));
		}
	}

	/**
	 * Opens a cube with parameters taken from the JSON body and returns 200 with no body. This
	 * call must come before any endpoint that uses getKey for the same cube id.
	 */
	@RequestMapping(value = "/{cubeId}", method = POST, consumes = { "application/json", "application/vnd.sas.risk.openParms+json;charset=utf-8" })
	@ResponseStatus(value = OK)
	@ResponseBody
	public void open(@PathVariable("cubeId") String cubeId, @RequestBody OpenParms openParms) throws RestException {
		log.info("openCube cubeId=" + cubeId);

		try {
			// The service returns an opaque key for the opened cube. It is stored under the cube
			// id, so later calls in the same session can find it.
			String key = hprService.openCube(cubeId, openParms);
			// A second open of the same cube id in one session overwrites the stored key.
			setKey(cubeId, key);
		}
		catch (Exception x) {
			// This is the only handler that logs the cause before mapping the failure to a 404.
			log.error("openCube failed cubeId=" + cubeId, x);
			Links links = new Links(new Link("GET", "help", "/static/doc/GET_404"));
			throw new RestException(makeNotFoundError(cubeId, links));
		}
		return;
	}

	/**
	 * Closes an opened cube. getKey runs first, so closing a cube that was never opened in this
	 * session fails inside the try block and is reported as 404.
	 */
	@RequestMapping(value = "/{cubeId}", method = DELETE, produces = "application/json;charset=utf-8")
	@ResponseStatus(value = OK)
	@ResponseBody
	public void close(@PathVariable("cubeId") String cubeId) throws RestException {
		log.info("closeCube cubeId=" + cubeId);
		
		try {
			// The service is closed before the key is cleared. If the service throws, control
			// jumps to the catch and the stored key stays in the session.
			hprService.close(getKey(cubeId));
			// Storing null makes later getKey calls for this cube throw NO_CONNECTION, which turns
			// reads into 400 replies until the cube is opened again.
			setKey(cubeId, null);
		}
		catch (Exception x) {
			Links links = new Links(new Link("GET", "help", "/static/doc/GET_404"));
			throw new RestException(makeNotFoundError(cubeId, links));
		}
		return;
	}

	/**
	 * Returns what the opened cube supports, as a single object with its own media type.
	 */
	@RequestMapping(value = "/{cubeId}/capabilities", method = { GET, HEAD }, produces = { "application/json;charset=utf-8" })
	@ResponseBody
	public ResponseEntity<Capabilities> getCapabilities(@PathVariable("cubeId") String cubeId) throws RestException {
		log.info("getCapabilities cubeId=" + cubeId);

		try {
			Capabilities capabilities = hprService.getCapabilities(getKey(cubeId));
			// A null result is treated like a missing key: the exception thrown here falls into
			// the catch below and becomes the same 400 NO_CONNECTION reply.
			if (capabilities == null) {
				throw new HpRiskConnectionException(NO_CONNECTION);
			}
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(Capabilities.MEDIA_TYPE);
			return new ResponseEntity<Capabilities>(capabilities, headers, OK);
		}
		catch (Exception x) {
			// The error carries a POST link to /cubes/{cubeId}, pointing the client to the open
			// call that would supply the missing key.
			Links links = new Links(new Link("POST", "open", "/cubes/" + cubeId));
			throw new RestException(makeBadRequestError(cubeId, "capabilities", NO_CONNECTION, links));
		}

	}

	/**
	 * Returns the info records of an opened cube. It sits directly under the cube, so its links
	 * come from makeOpenLinks and not from the dimensions builder.
	 */
	@RequestMapping(value = "/{cubeId}/infos", method = { GET, HEAD }, produces = { "application/json;charset=utf-8" })
	@ResponseBody
	public ResponseEntity<ResourceCollection<CubeInfo>> getInfo(@PathVariable("cubeId") String cubeId) throws RestException {
		log.info("getInfo cubeId=" + cubeId);

		try {
			List<CubeInfo> cubeInfoList = hprService.getCubeInfo(getKey(cubeId));
			// Passing "infos" as the endpoint makes makeOpenLinks leave out the infos sibling
			// link, because the self link already covers it.
			ResourceCollection<CubeInfo> rc = new ResourceCollection<CubeInfo>(cubeInfoList, null, null, (long) cubeInfoList.size(),
					makeOpenLinks(cubeId, "infos"), "application/vnd.sas.risk.cubeInfo+json;charset=utf-8", "infos");
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(Constants.COLLECTION_JSON);
			headers.set("Content-Item", "application/vnd.sas.risk.cubeInfo+json;charset=utf-8");
			return new ResponseEntity<ResourceCollection<CubeInfo>>(rc, headers, OK);
		}
		catch (Exception x) {
			Links links = new Links(new Link("POST", "open", "/cubes/" + cubeId));
			throw new RestException(makeBadRequestError(cubeId, "infos", NO_CONNECTION, links));
		}
	}

	/**
	 * Returns the dimensions of an opened cube as one object. The sub-collections below
	 * /dimensions have their own endpoints.
	 */
	@RequestMapping(value = "/{cubeId}/dimensions", method = { GET, HEAD }, produces = { "application/json;charset=utf-8" })
	@ResponseBody
	public ResponseEntity<CubeDimensions> getDimensions(@PathVariable("cubeId") String cubeId) throws RestException {
		log.info("getDimensions cubeId=" + cubeId);

		try {
			CubeDimensions cubeDimensions = hprService.getCubeDimensions(getKey(cubeId));
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(CubeDimensions.MEDIA_TYPE);
			return new ResponseEntity<CubeDimensions>(cubeDimensions, headers, OK);
		}
		catch (Exception x) {
			Links links = new Links(new Link("POST", "open", "/cubes/" + cubeId));
			throw new RestException(makeBadRequestError(cubeId, "dimensions", NO_CONNECTION, links));
		}
	}

	/**
	 * Dimension collections all follow the same steps: get the session key, fetch the list, wrap
	 * it with a count equal to the list size and links from makeDimensionsLinks, set the
	 * collection Content-Type and Content-Item headers, and map any failure to 400 NO_CONNECTION.
	 * The request name given in the error matches the path segment.
	 */
	@RequestMapping(value = "/{cubeId}/dimensions/classVariables", method = { GET, HEAD }, produces = { "application/json;charset=utf-8" })
	@ResponseBody
	public ResponseEntity<ResourceCollection<ClassVariable>> getClassVariables(@PathVariable("cubeId") String cubeId) throws RestException {
		log.info("getClassVariables cubeId=" + cubeId);

		try {
			List<ClassVariable> classVariables = hprService.getClassVariables(getKey(cubeId));
			// The endpoint name "classVariables" must match the literal in makeDimensionsLinks, so
			// that no sibling link duplicates the self link.
			ResourceCollection<ClassVariable> rc = new ResourceCollection<ClassVariable>(classVariables, null, null,
					(long) classVariables.size(), makeDimensionsLinks(cubeId, "classVariables"), "application/vnd.sas.risk.classVariable+json;charset=utf-8", "classVariables");
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(Constants.COLLECTION_JSON);
			headers.set("Content-Item", "application/vnd.sas.risk.classVariable+json;charset=utf-8");
			return new ResponseEntity<ResourceCollection<ClassVariable>>(rc, headers, OK);
		}
		catch (Exception x) {
			Links links = new Links(new Link("POST", "open", "/cubes/" + cubeId));
			throw new RestException(makeBadRequestError(cubeId, "classVariables", NO_CONNECTION, links));
		}

	}

	/**
	 * Returns the hierarchies of an opened cube as a collection, using the steps described for
	 * classVariables.
	 */
	@RequestMapping(value = "/{cubeId}/dimensions/hierarchies", method = { GET, HEAD }, produces = { "application/json;charset=utf-8" })
	@ResponseBody
	public ResponseEntity<ResourceCollection<Hierarchy>> getHierarchies(@PathVariable("cubeId") String cubeId) throws RestException {
		log.info("getHierarchies cubeId=" + cubeId);

		try {
			List<Hierarchy> hierarchies = hprService.getHierarchies(getKey(cubeId));
			ResourceCollection<Hierarchy> rc = new ResourceCollection<Hierarchy>(hierarchies, null, null, (long) hierarchies.size(),
					makeDimensionsLinks(cubeId, "hierarchies"), "application/vnd.sas.risk.hierarchy+json;charset=utf-8", "hierarchies");
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(Constants.COLLECTION_JSON);
			headers.set("Content-Item", "application/vnd.sas.risk.hierarchy+json;charset=utf-8");
			return new ResponseEntity<ResourceCollection<Hierarchy>>(rc, headers, OK);
		}
		catch (Exception x) {
			Links links = new Links(new Link("POST", "open", "/cubes/" + cubeId));
			throw new RestException(makeBadRequestError(cubeId, "hierarchies", NO_CONNECTION, links));
		}

	}

	/**
	 * Returns the sub-cubes of an opened cube as a collection. makeDimensionsLinks drops its own
	 * subCubes sibling link for this endpoint.
	 */
	@RequestMapping(value = "/{cubeId}/dimensions/subCubes", method = { GET, HEAD }, produces = { "application/json;charset=utf-8" })
	@ResponseBody
	public ResponseEntity<ResourceCollection<SubCube>> getSubCubes(@PathVariable("cubeId") String cubeId) throws RestException {
		log.info("getSubCubes cubeId=" + cubeId);

		try {
			List<SubCube> subCubes = hprService.getSubCubes(getKey(cubeId));
			ResourceCollection<SubCube> rc = new ResourceCollection<SubCube>(subCubes, null, null, (long) subCubes.size(),
					makeDimensionsLinks(cubeId, "subCubes"), "application/vnd.sas.risk.subCube+json;charset=utf-8", "subCubes");
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(Constants.COLLECTION_JSON);
			headers.set("Content-Item", "application/vnd.sas.risk.subCube+json;charset=utf-8");
			return new ResponseEntity<ResourceCollection<SubCube>>(rc, headers, OK);
		}
		catch (Exception x) {
			Links links = new Links(new Link("POST", "open", "/cubes/" + cubeId));
			throw new RestException(makeBadRequestError(cubeId, "subCubes", NO_CONNECTION, links));
		}

	}

	/**
	 * Returns the horizons of an opened cube. The collection holds 14 links: self, up, and the 12
	 * dimension siblings other than horizons.
	 */
	@RequestMapping(value = "/{cubeId}/dimensions/horizons", method = { GET, HEAD }, produces = { "application/json;charset=utf-8" })
	@ResponseBody
	public ResponseEntity<ResourceCollection<Horizon>> getHorizons(@PathVariable("cubeId") String cubeId) throws RestException {
		log.info("getHorizons cubeId=" + cubeId);

		try {
			List<Horizon> horizons = hprService.getHorizons(getKey(cubeId));
			ResourceCollection<Horizon> rc = new ResourceCollection<Horizon>(horizons, null, null, (long) horizons.size(),
					makeDimensionsLinks(cubeId, "horizons"), "application/vnd.sas.risk.horizon+json;charset=utf-8", "horizons");
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(Constants.COLLECTION_JSON);
			headers.set("Content-Item", "application/vnd.sas.risk.horizon+json;charset=utf-8");
			return new ResponseEntity<ResourceCollection<Horizon>>(rc, headers, OK);
		}
		catch (Exception x) {
			Links links = new Links(new Link("POST", "open", "/cubes/" + cubeId));
			throw new RestException(makeBadRequestError(cubeId, "horizons", NO_CONNECTION, links));
		}

	}

	/**
	 * Returns the output variables of an opened cube, wrapped the same way as the other dimension
	 * collections.
	 */
	@RequestMapping(value = "/{cubeId}/dimensions/outputVariables", method = { GET, HEAD }, produces = { "application/json;charset=utf-8" })
	@ResponseBody
	public ResponseEntity<ResourceCollection<OutputVariable>> getOutputVariables(@PathVariable("cubeId") String cubeId) throws RestException {
		log.info("getOutputVariables cubeId=" + cubeId);

		try {
			List<OutputVariable> outputVariables = hprService.getOutputVariables(getKey(cubeId));
			ResourceCollection<OutputVariable> rc = new ResourceCollection<OutputVariable>(outputVariables, null, null,
					(long) outputVariables.size(), makeDimensionsLinks(cubeId, "outputVariables"), "application/vnd.sas.risk.outputVariable+json;charset=utf-8", "outputVariables");
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(Constants.COLLECTION_JSON);
			headers.set("Content-Item", "application/vnd.sas.risk.outputVariable+json;charset=utf-8");
			return new ResponseEntity<ResourceCollection<OutputVariable>>(rc, headers, OK);
		}
		catch (Exception x) {
			Links links = new Links(new Link("POST", "open", "/cubes/" + cubeId));
			throw new RestException(makeBadRequestError(cubeId, "outputVariables", NO_CONNECTION, links));
		}

	}

	/**
	 * Returns benchmark variables as TypedVariable items. The item media type is shared with
	 * computedVariables and the stress instrumentVariables.
	 */
	@RequestMapping(value = "/{cubeId}/dimensions/benchmarkVariables", method = { GET, HEAD }, produces = { "application/json;charset=utf-8" })
	@ResponseBody
	public ResponseEntity<ResourceCollection<TypedVariable>> getBenchmarkVariables(@PathVariable("cubeId") String cubeId) throws RestException {
		log.info("getBenchmarkVariables cubeId=" + cubeId);

		try {
			List<TypedVariable> benchmarkVariables = hprService.getBenchmarkVariables(getKey(cubeId));
			ResourceCollection<TypedVariable> rc = new ResourceCollection<TypedVariable>(benchmarkVariables, null, null,
					(long) benchmarkVariables.size(), makeDimensionsLinks(cubeId, "benchmarkVariables"), "application/vnd.sas.risk.typedVariable+json;charset=utf-8",
					"benchmarkVariables");
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(Constants.COLLECTION_JSON);
			headers.set("Content-Item", "application/vnd.sas.risk.typedVariable+json;charset=utf-8");
			return new ResponseEntity<ResourceCollection<TypedVariable>>(rc, headers, OK);
		}
		catch (Exception x) {
			Links links = new Links(new Link("POST", "open", "/cubes/" + cubeId));
			throw new RestException(makeBadRequestError(cubeId, "benchmarkVariables", NO_CONNECTION, links));
		}

	}

	/**
	 * Returns computed variables. It uses the same TypedVariable item media type as
	 * benchmarkVariables but takes its list from a separate service call.
	 */
	@RequestMapping(value = "/{cubeId}/dimensions/computedVariables", method = { GET, HEAD }, produces = { "application/json;charset=utf-8" })
	@ResponseBody
	public ResponseEntity<ResourceCollection<TypedVariable>> getComputedVariables(@PathVariable("cubeId") String cubeId) throws RestException {
		log.info("getComputedVariables cubeId=" + cubeId);

		try {
			List<TypedVariable> computedVariables = hprService.getComputedVariables(getKey(cubeId));
			ResourceCollection<TypedVariable> rc = new ResourceCollection<TypedVariable>(computedVariables, null, null,
					(long) computedVariables.size(), makeDimensionsLinks(cubeId, "computedVariables"), "application/vnd.sas.risk.typedVariable+json;charset=utf-8",
					"computedVariables");
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(Constants.COLLECTION_JSON);
			headers.set("Content-Item", "application/vnd.sas.risk.typedVariable+json;charset=utf-8");
			return new ResponseEntity<ResourceCollection<TypedVariable>>(rc, headers, OK);
		}
		catch (Exception x) {
			Links links = new Links(new Link("POST", "open", "/cubes/" + cubeId));
			throw new RestException(makeBadRequestError(cubeId, "computedVariables", NO_CONNECTION, links));
		}

	}

	/**
	 * Serves /dimensions/instrumentVariables with InstrumentVariable items from
	 * getInstrumentVariables. The endpoint of the same name under /stressVariables returns
	 * TypedVariable items from a different service call.
	 */
	@RequestMapping(value = "/{cubeId}/dimensions/instrumentVariables", method = { GET, HEAD }, produces = { "application/json;charset=utf-8" })
	@ResponseBody
	public ResponseEntity<ResourceCollection<InstrumentVariable>> getNumericInstrumentVariables(@PathVariable("cubeId") String cubeId)
                                                                                   		throws RestException {
		log.info("getInstrumentVariables cubeId=" + cubeId);

		try {
			List<InstrumentVariable> numericInstrumentVariables = hprService.getInstrumentVariables(getKey(cubeId));
			ResourceCollection<InstrumentVariable> rc = new ResourceCollection<InstrumentVariable>(numericInstrumentVariables, null, null,
					(long) numericInstrumentVariables.size(), makeDimensionsLinks(cubeId, "instrumentVariables"), "application/vnd.sas.risk.instrumentVariable+json;charset=utf-8",
					"instrumentVariables");
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(Constants.COLLECTION_JSON);
			headers.set("Content-Item", "application/vnd.sas.risk.instrumentVariable+json;charset=utf-8");
			return new ResponseEntity<ResourceCollection<InstrumentVariable>>(rc, headers, OK);
		}
		catch (Exception x) {
			Links links = new Links(new Link("POST", "open", "/cubes/" + cubeId));
			throw new RestException(makeBadRequestError(cubeId, "instrumentVariables", NO_CONNECTION, links));
		}

	}

	/**
	 * Returns row statistics. The same Statistic media type is used by the statistics and
	 * userStatistics endpoints, which differ only in the service call and the collection name.
	 */
	@RequestMapping(value = "/{cubeId}/dimensions/rowStatistics", method = { GET, HEAD }, produces = { "application/json;charset=utf-8" })
	@ResponseBody
	public ResponseEntity<ResourceCollection<Statistic>> getRowStatistics(@PathVariable("cubeId") String cubeId) throws RestException {
		log.info("getRowStatistics cubeId=" + cubeId);

		try {
			List<Statistic> rowStatistics = hprService.getRowStatistics(getKey(cubeId));
			ResourceCollection<Statistic> rc = new ResourceCollection<Statistic>(rowStatistics, null, null, (long) rowStatistics.size(),
					makeDimensionsLinks(cubeId, "rowStatistics"), "application/vnd.sas.risk.statistic+json;charset=utf-8", "rowStatistics");
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(Constants.COLLECTION_JSON);
			headers.set("Content-Item", "application/vnd.sas.risk.statistic+json;charset=utf-8");
			return new ResponseEntity<ResourceCollection<Statistic>>(rc, headers, OK);
		}
		catch (Exception x) {
			Links links = new Links(new Link("POST", "open", "/cubes/" + cubeId));
			throw new RestException(makeBadRequestError(cubeId, "rowStatistics", NO_CONNECTION, links));
		}

	}

	/**
	 * Returns the statistics of an opened cube as Statistic items, with "statistics" as both the
	 * collection name and the error request name.
	 */
	@RequestMapping(value = "/{cubeId}/dimensions/statistics", method = { GET, HEAD }, produces = { "application/json;charset=utf-8" })
	@ResponseBody
	public ResponseEntity<ResourceCollection<Statistic>> getStatistics(@PathVariable("cubeId") String cubeId) throws RestException {
		log.info("getStatistics cubeId=" + cubeId);

		try {
			List<Statistic> statistics = hprService.getStatistics(getKey(cubeId));
			ResourceCollection<Statistic> rc = new ResourceCollection<Statistic>(statistics, null, null, (long) statistics.size(),
					makeDimensionsLinks(cubeId, "statistics"), "application/vnd.sas.risk.statistic+json;charset=utf-8", "statistics");
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(Constants.COLLECTION_JSON);
			headers.set("Content-Item", "application/vnd.sas.risk.statistic+json;charset=utf-8");
			return new ResponseEntity<ResourceCollection<Statistic>>(rc, headers, OK);
		}
		catch (Exception x) {
			Links links = new Links(new Link("POST", "open", "/cubes/" + cubeId));
			throw new RestException(makeBadRequestError(cubeId, "statistics", NO_CONNECTION, links));
		}

	}

	/**
	 * Returns user statistics as Statistic items from the service's user-statistics call.
	 */
	@RequestMapping(value = "/{cubeId}/dimensions/userStatistics", method = { GET, HEAD }, produces = { "application/json;charset=utf-8" })
	@ResponseBody
	public ResponseEntity<ResourceCollection<Statistic>> getUserStatistics(@PathVariable("cubeId") String cubeId) throws RestException {
		log.info("getUserStatistics cubeId=" + cubeId);

		try {
			List<Statistic> userStatistics = hprService.getUserStatistics(getKey(cubeId));
			ResourceCollection<Statistic> rc = new ResourceCollection<Statistic>(userStatistics, null, null, (long) userStatistics.size(),
					makeDimensionsLinks(cubeId, "userStatistics"), "application/vnd.sas.risk.statistic+json;charset=utf-8", "userStatistics");
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(Constants.COLLECTION_JSON);
			headers.set("Content-Item", "application/vnd.sas.risk.statistic+json;charset=utf-8");
			return new ResponseEntity<ResourceCollection<Statistic>>(rc, headers, OK);
		}
		catch (Exception x) {
			Links links = new Links(new Link("POST", "open", "/cubes/" + cubeId));
			throw new RestException(makeBadRequestError(cubeId, "userStatistics", NO_CONNECTION, links));
		}

	}

	/**
	 * Returns the cash-flow legs of an opened cube as a collection of CashFlowLeg items.
	 */
	@RequestMapping(value = "/{cubeId}/dimensions/cashFlowLegs", method = { GET, HEAD }, produces = { "application/json;charset=utf-8" })
	@ResponseBody
	public ResponseEntity<ResourceCollection<CashFlowLeg>> getCashFlowLegs(@PathVariable("cubeId") String cubeId) throws RestException {
		log.info("getUserStatistics cubeId=" + cubeId);

		try {
			List<CashFlowLeg> cashFlows = hprService.getCashFlowLegs(getKey(cubeId));
			ResourceCollection<CashFlowLeg> rc = new ResourceCollection<CashFlowLeg>(cashFlows, null, null, (long) cashFlows.size(),
					makeDimensionsLinks(cubeId, "cashFlowLegs"), "application/vnd.sas.risk.cashFlowLeg+json;charset=utf-8", "cashFlowLegs");
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(Constants.COLLECTION_JSON);
			headers.set("Content-Item", "application/vnd.sas.risk.cashFlowLeg+json;charset=utf-8");
			return new ResponseEntity<ResourceCollection<CashFlowLeg>>(rc, headers, OK);
		}
		catch (Exception x) {
			Links links = new Links(new Link("POST", "open", "/cubes/" + cubeId));
			throw new RestException(makeBadRequestError(cubeId, "cashFlowLegs", NO_CONNECTION, links));
		}

	}

	/**
	 * Returns the external links of an opened cube. The hypermedia links of the envelope still
	 * come from makeDimensionsLinks with "externalLinks" as the self endpoint.
	 */
	@RequestMapping(value = "/{cubeId}/dimensions/externalLinks", method = { GET, HEAD }, produces = { "application/json;charset=utf-8" })
	@ResponseBody
	public ResponseEntity<ResourceCollection<ExternalLink>> getExternalLinks(@PathVariable("cubeId") String cubeId) throws RestException {
		log.info("getUserStatistics cubeId=" + cubeId);

		try {
			List<ExternalLink> externalLinks = hprService.getExternalLinks(getKey(cubeId));
			ResourceCollection<ExternalLink> rc = new ResourceCollection<ExternalLink>(externalLinks, null, null, (long) externalLinks.size(),
					makeDimensionsLinks(cubeId, "externalLinks"), "application/vnd.sas.risk.externalLink+json;charset=utf-8", "externalLinks");
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(Constants.COLLECTION_JSON);
			headers.set("Content-Item", "application/vnd.sas.risk.externalLink+json;charset=utf-8");
			return new ResponseEntity<ResourceCollection<ExternalLink>>(rc, headers, OK);
		}
		catch (Exception x) {
			Links links = new Links(new Link("POST", "open", "/cubes/" + cubeId));
			throw new RestException(makeBadRequestError(cubeId, "externalLinks", NO_CONNECTION, links));
		}

	}

	/**
	 * Returns the stress variables of an opened cube as one object. Errors use the
	 * NO_STRESS_CONNECTION texts, although the key lookup is the same as for the dimension
	 * endpoints.
	 */
	@RequestMapping(value = "/{cubeId}/stressVariables", method = { GET, HEAD }, produces = { "application/json;charset=utf-8" })
	@ResponseBody
	public ResponseEntity<StressVariables> getStressVariables(@PathVariable("cubeId") String cubeId) throws RestException {
		log.info("getStressVariables cubeId=" + cubeId);
		
		try {
			StressVariables stressVariables = hprService.getStressVariables(getKey(cubeId));
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(StressVariables.MEDIA_TYPE);
			return new ResponseEntity<StressVariables>(stressVariables, headers, OK);
		}
		catch (Exception x) {
			Links links = new Links(new Link("POST", "open", "/cubes/" + cubeId));
			throw new RestException(makeBadRequestError(cubeId, "stressVariables", NO_STRESS_CONNECTION, links));
		}
		
	}

	/**
	 * Stress-variable collections follow the dimension steps, but their links come from
	 * makeStressVariablesLinks and their errors use NO_STRESS_CONNECTION.
	 */
	@RequestMapping(value = "/{cubeId}/stressVariables/riskFactors", method = { GET, HEAD }, produces = { "application/json;charset=utf-8" })
	@ResponseBody
	public ResponseEntity<ResourceCollection<RiskFactor>> getRiskFactors(@PathVariable("cubeId") String cubeId) throws RestException {
		log.info("getRiskFactors cubeId=" + cubeId);

		try {
			List<RiskFactor> riskFactors = hprService.getRiskFactors(getKey(cubeId));
			ResourceCollection<RiskFactor> rc = new ResourceCollection<RiskFactor>(riskFactors, null, null, (long) riskFactors.size(),
					makeStressVariablesLinks(cubeId, "riskFactors"), "application/vnd.sas.risk.riskFactor+json;charset=utf-8", "riskFactors");
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(Constants.COLLECTION_JSON);
			headers.set("Content-Item", "application/vnd.sas.risk.riskFactor+json;charset=utf-8");
			return new ResponseEntity<ResourceCollection<RiskFactor>>(rc, headers, OK);
		}
		catch (Exception x) {
			Links links = new Links(new Link("POST", "open", "/cubes/" + cubeId));
			throw new RestException(makeBadRequestError(cubeId, "riskFactors", NO_STRESS_CONNECTION, links));
		}

	}

	/**
	 * Two path spellings map to this handler. The links it emits always use the "riskFactorArrays"
	 * spelling, so clients that follow links reach the second path.
	 */
	@RequestMapping(value = { "/{cubeId}/stressVariables/riskFactorsArrays", "/{cubeId}/stressVariables/riskFactorArrays" }, method = { GET, HEAD }, produces = { "application/json;charset=utf-8" })
	@ResponseBody
	public ResponseEntity<ResourceCollection<RiskFactorArray>> getRiskFactorArrays(@PathVariable("cubeId") String cubeId) throws RestException {
		log.info("getRiskFactorArrays cubeId=" + cubeId);
		
		try {
			List<RiskFactorArray> riskFactorArrays = hprService.getRiskFactorArrays(getKey(cubeId));
			ResourceCollection<RiskFactorArray> rc = new ResourceCollection<RiskFactorArray>(riskFactorArrays, null, null,
					(long) riskFactorArrays.size(), makeStressVariablesLinks(cubeId, "riskFactorArrays"), "application/vnd.sas.risk.riskFactorArray+json;charset=utf-8", "riskFactorArrays");
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(Constants.COLLECTION_JSON);
			headers.set("Content-Item", "application/vnd.sas.risk.riskFactorArray+json;charset=utf-8");
			return new ResponseEntity<ResourceCollection<RiskFactorArray>>(rc, headers, OK);
		}
		catch (Exception x) {
			Links links = new Links(new Link("POST", "open", "/cubes/" + cubeId));
			throw new RestException(makeBadRequestError(cubeId, "riskFactorArrays", NO_STRESS_CONNECTION, links));
		}

	}

	/**
	 * Accepts both the riskFactorsGroups and riskFactorGroups paths. Self and sibling links always
	 * use riskFactorGroups.
	 */
	@RequestMapping(value = { "/{cubeId}/stressVariables/riskFactorsGroups", "/{cubeId}/stressVariables/riskFactorGroups" }, method = { GET, HEAD }, produces = { "application/json;charset=utf-8" })
	@ResponseBody
	public ResponseEntity<ResourceCollection<RiskFactorGroup>> getRiskFactorGroups(@PathVariable("cubeId") String cubeId) throws RestException {
		log.info("getRiskFactorGroups cubeId=" + cubeId);
		
		try {
			List<RiskFactorGroup> riskFactorGroups = hprService.getRiskFactorGroups(getKey(cubeId));
			ResourceCollection<RiskFactorGroup> rc = new ResourceCollection<RiskFactorGroup>(riskFactorGroups, null, null,
					(long) riskFactorGroups.size(), makeStressVariablesLinks(cubeId, "riskFactorGroups"), "application/vnd.sas.risk.riskFactorGroup+json;charset=utf-8", "riskFactorGroups");
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(Constants.COLLECTION_JSON);
			headers.set("Content-Item", "application/vnd.sas.risk.riskFactorGroup+json;charset=utf-8");
			return new ResponseEntity<ResourceCollection<RiskFactorGroup>>(rc, headers, OK);
		}
		catch (Exception x) {
			Links links = new Links(new Link("POST", "open", "/cubes/" + cubeId));
			throw new RestException(makeBadRequestError(cubeId, "riskFactorGroups", NO_STRESS_CONNECTION, links));
		}

	}

	/**
	 * Accepts both the riskFactorsDrivers and riskFactorDrivers paths. Its links use
	 * riskFactorDrivers.
	 */
	@RequestMapping(value = { "/{cubeId}/stressVariables/riskFactorsDrivers", "/{cubeId}/stressVariables/riskFactorDrivers" }, method = { GET, HEAD }, produces = { "application/json;charset=utf-8" })
	@ResponseBody
	public ResponseEntity<ResourceCollection<RiskFactorDriver>> getRiskFactorDrivers(@PathVariable("cubeId") String cubeId) throws RestException {
		log.info("getRiskFactorDrivers cubeId=" + cubeId);
		
		try {
			List<RiskFactorDriver> riskFactorDrivers = hprService.getRiskFactorDrivers(getKey(cubeId));
			ResourceCollection<RiskFactorDriver> rc = new ResourceCollection<RiskFactorDriver>(riskFactorDrivers, null, null,
					(long) riskFactorDrivers.size(), makeStressVariablesLinks(cubeId, "riskFactorDrivers"), "application/vnd.sas.risk.riskFactorDriver+json;charset=utf-8", "riskFactorDrivers");
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(Constants.COLLECTION_JSON);
			headers.set("Content-Item", "application/vnd.sas.risk.riskFactorDriver+json;charset=utf-8");
			return new ResponseEntity<ResourceCollection<RiskFactorDriver>>(rc, headers, OK);
		}
		catch (Exception x) {
			Links links = new Links(new Link("POST", "open", "/cubes/" + cubeId));
			throw new RestException(makeBadRequestError(cubeId, "riskFactorDrivers", NO_STRESS_CONNECTION, links));
		}

	}

	/**
	 * Serves /stressVariables/instrumentVariables from the service's portfolio-columns call as
	 * TypedVariable items. Only the base URL of the links separates it from the dimensions
	 * endpoint of the same name.
	 */
	@RequestMapping(value = "/{cubeId}/stressVariables/instrumentVariables", method = { GET, HEAD }, produces = { "application/json;charset=utf-8" })
	@ResponseBody
	public ResponseEntity<ResourceCollection<TypedVariable>> getInstrumentVariables(@PathVariable("cubeId") String cubeId) throws RestException {
		log.info("getRiskFactorDrivers cubeId=" + cubeId);
		
		try {
			List<TypedVariable> instrumentVariables = hprService.getPortfolioColumns(getKey(cubeId));
			ResourceCollection<TypedVariable> rc = new ResourceCollection<TypedVariable>(instrumentVariables, null, null,
					(long) instrumentVariables.size(), makeStressVariablesLinks(cubeId, "instrumentVariables"), "application/vnd.sas.risk.typedVariable+json;charset=utf-8", "instrumentVariables");
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(Constants.COLLECTION_JSON);
			headers.set("Content-Item", "application/vnd.sas.risk.typedVariable+json;charset=utf-8");
			return new ResponseEntity<ResourceCollection<TypedVariable>>(rc, headers, OK);
		}
		catch (Exception x) {
			Links links = new Links(new Link("POST", "open", "/cubes/" + cubeId));
			throw new RestException(makeBadRequestError(cubeId, "instrumentVariables", NO_STRESS_CONNECTION, links));
		}

	}

	/**
	 * Returns risk analyses. The item media type is the "analysis" type, not one derived from the
	 * collection name.
	 */
	@RequestMapping(value = "/{cubeId}/stressVariables/riskAnalyses", method = { GET, HEAD }, produces = { "application/json;charset=utf-8" })
	@ResponseBody
	public ResponseEntity<ResourceCollection<RiskAnalysis>> getRiskAnalyses(@PathVariable("cubeId") String cubeId) throws RestException {
		log.info("getRiskAnalyses cubeId=" + cubeId);

		try {
			List<RiskAnalysis> riskAnalyses = hprService.getRiskAnalyses(getKey(cubeId));
			ResourceCollection<RiskAnalysis> rc = new ResourceCollection<RiskAnalysis>(riskAnalyses, null, null,
					(long) riskAnalyses.size(), makeStressVariablesLinks(cubeId, "riskAnalyses"), "application/vnd.sas.risk.analysis+json;charset=utf-8", "riskAnalyses");
			HttpHeaders headers = new HttpHeaders();
			headers.setContentType(Constants.COLLECTION_JSON);
			headers.set("Content-Item", "application/vnd.sas.risk.analysis+json;charset=utf-8");
			return new ResponseEntity<ResourceCollection<RiskAnalysis>>(rc, headers, OK);
		}
		catch (Exception x) {
			Links links = new Links(new Link("POST", "open", "/cubes/" + cubeId));
			throw new RestException(makeBadRequestError(cubeId, "riskAnalyses", NO_STRESS_CONNECTION, links));
		}

	}

	// The connection key of an opened cube is kept in the session under the cube id.
	private Object getKey(String cubeId) throws HpRiskConnectionException {
		RiskSession session = getSession();
		Object key = session.getAttribute(cubeId);
		if (key == null || key.toString().length() <= 0) {
			throw new HpRiskConnectionException(NO_CONNECTION);
		}
		return key;
	}

	/**
	 * Writes or replaces the session attribute named by the cube id. close passes null here to
	 * mark the cube as no longer open.
	 */
	private void setKey(String cubeId, Object key) {
		RiskSession session = getSession();
		session.setAttribute(cubeId, key);
	}

	/**
	 * Builds a 400 error from three localized texts whose keys start with errorCode. For errorCode
	 * "no.connection", name "c1" and request "infos", the lookups are "no.connection.fmt.txt" with
	 * (c1), "no.connection.details.fmt.txt" with (infos, c1), and "no.connection.resolve.fmt.txt"
	 * with (c1). The details list holds that one formatted text.
	 */
	private Error makeBadRequestError(String name, String request, String errorCode, Links links) {
		// The locale for the texts comes from getLocale in the base class.
		Locale locale = getLocale();
		List<String> details = new ArrayList<String>();
		details.add(I18NResolver.getText(errorCode + ".details.fmt.txt", locale, request, name));
		return new Error(BAD_REQUEST.value(), 0, I18NResolver.getText(errorCode + ".fmt.txt", locale, name), details,
				I18NResolver.getText(errorCode + ".resolve.fmt.txt", locale, name), links);
	}

	/**
	 * Builds a 404 error whose title says the cube was not found and whose resolution text comes
	 * from the generic read key. The details list is null, and the code argument is 0 as in
	 * makeBadRequestError.
	 */
	private Error makeNotFoundError(String name, Links links) {
		Locale locale = getLocale();
		return new Error(NOT_FOUND.value(), 0, I18NResolver.getText("cube.not.found.fmt.txt", locale, name), null, I18NResolver.getText(
				"generic.read.cube.does.not.exist.fmt.txt", locale, name), links);
	}

	/**
	 * Used by the cube list. It holds a single self link to /cubes.
	 */
	private Links makeCollectionLinks() {
		// Every link built in this class carries the collection media type, including the links
		// that point to single-object endpoints.
		List<Link> links = new ArrayList<Link>();
		links.add(LinkUtils.makeLink("GET", "self", "/cubes", "application/vnd.sas.collection+json;charset=utf-8"));
		return new Links(links);
	}

	private Links makeCubeCollectionLinks(String cubeId) {
		List<Link> links = new ArrayList<Link>();
		links.add(LinkUtils.makeLink("GET", "self", "/cubes/" + cubeId, "application/vnd.sas.collection+json;charset=utf-8"));
		links.add(LinkUtils.makeLink("POST", "self", "/cubes/" + cubeId, "application/vnd.sas.collection+json;charset=utf-8"));
		return new Links(links);
	}

	/**
	 * Links for endpoints directly under a cube: self, up to /cubes, details and close on the cube
	 * URL, then one link for each of capabilities, dimensions, infos and stressVariables except
	 * the one named by endpoint. For "infos" on cube c1 that makes 7 links, with self at
	 * /cubes/c1/infos. An endpoint outside those four gets all 8.
	 */
	private Links makeOpenLinks(String cubeId, final String endpoint) {
		String baseUrl = "/cubes/" + cubeId;
		List<Link> links = new ArrayList<Link>();
		links.add(LinkUtils.makeLink("GET", "self", baseUrl + "/" + endpoint, "application/vnd.sas.collection+json;charset=utf-8"));
		links.add(LinkUtils.makeLink("GET", "up", "/cubes", "application/vnd.sas.collection+json;charset=utf-8"));
		links.add(LinkUtils.makeLink("GET", "details", baseUrl, "application/vnd.sas.collection+json;charset=utf-8"));
		links.add(LinkUtils.makeLink("DELETE", "close", baseUrl, "application/vnd.sas.collection+json;charset=utf-8"));
		// endpoint must not be null, since equals is called on it. The shown callers pass only
		// string literals.
		if (! endpoint.equals("capabilities")) {
			links.add(LinkUtils.makeLink("GET", "capabilities", baseUrl + "/" + "capabilities", "application/vnd.sas.collection+json;charset=utf-8"));
		}
		if (! endpoint.equals("dimensions")) {
			links.add(LinkUtils.makeLink("GET", "dimensions", baseUrl + "/" + "dimensions", "application/vnd.sas.collection+json;charset=utf-8"));
		}
		if (! endpoint.equals("infos")) {
			links.add(LinkUtils.makeLink("GET", "infos", baseUrl + "/" + "infos", "application/vnd.sas.collection+json;charset=utf-8"));
		}
		if (! endpoint.equals("stressVariables")) {
			links.add(LinkUtils.makeLink("GET", "stressVariables", baseUrl + "/" + "stressVariables", "application/vnd.sas.collection+json;charset=utf-8"));
		}
		return new Links(links);
	}
	
	/**
	 * Links for a dimension collection: self at /cubes/{id}/dimensions/{endpoint}, up to
	 * /cubes/{id}/dimensions, then one link for each of the 13 dimension endpoints except the
	 * current one. For "horizons" that makes 14 links. A name not in the list gets all 13
	 * siblings, 15 links in total.
	 */
	private Links makeDimensionsLinks(String cubeId, final String endpoint) {
		String baseUrl = "/cubes/" + cubeId + "/dimensions";
		List<Link> links = new ArrayList<Link>();
		// Link relations after self and up equal the path segment, so each sibling's rel and URL
		// end stay in step with its request mapping.
		links.add(LinkUtils.makeLink("GET", "self", baseUrl + "/" + endpoint, "application/vnd.sas.collection+json;charset=utf-8"));
		links.add(LinkUtils.makeLink("GET", "up", baseUrl, "application/vnd.sas.collection+json;charset=utf-8"));
		if (! endpoint.equals("subCubes")) {
			links.add(LinkUtils.makeLink("GET", "subCubes", baseUrl + "/" + "subCubes", "application/vnd.sas.collection+json;charset=utf-8"));
		}
		if (! endpoint.equals("classVariables")) {
			links.add(LinkUtils.makeLink("GET", "classVariables", baseUrl + "/" + "classVariables", "application/vnd.sas.collection+json;charset=utf-8"));
		}	
		if (! endpoint.equals("hierarchies")) {
			links.add(LinkUtils.makeLink("GET", "hierarchies", baseUrl + "/" + "hierarchies", "application/vnd.sas.collection+json;charset=utf-8"));
		}
		if (! endpoint.equals("horizons")) {
			links.add(LinkUtils.makeLink("GET", "horizons", baseUrl + "/" + "horizons", "application/vnd.sas.collection+json;charset=utf-8"));
		}
		if (! endpoint.equals("outputVariables")) {
			links.add(LinkUtils.makeLink("GET", "outputVariables", baseUrl + "/" + "outputVariables", "application/vnd.sas.collection+json;charset=utf-8"));
		}
		if (! endpoint.equals("benchmarkVariables")) {
			links.add(LinkUtils.makeLink("GET", "benchmarkVariables", baseUrl + "/" + "benchmarkVariables", "application/vnd.sas.collection+json;charset=utf-8"));
		}
		if (! endpoint.equals("computedVariables")) {
			links.add(LinkUtils.makeLink("GET", "computedVariables", baseUrl + "/" + "computedVariables", "application/vnd.sas.collection+json;charset=utf-8"));
		}
		if (! endpoint.equals("instrumentVariables")) {
			links.add(LinkUtils.makeLink("GET", "instrumentVariables", baseUrl + "/" + "instrumentVariables", "application/vnd.sas.collection+json;charset=utf-8"));
		}
		if (! endpoint.equals("rowStatistics")) {
			links.add(LinkUtils.makeLink("GET", "rowStatistics", baseUrl + "/" + "rowStatistics", "application/vnd.sas.collection+json;charset=utf-8"));
		}
		if (! endpoint.equals("statistics")) {
			links.add(LinkUtils.makeLink("GET", "statistics", baseUrl + "/" + "statistics", "application/vnd.sas.collection+json;charset=utf-8"));
		}
		if (! endpoint.equals("userStatistics")) {
			links.add(LinkUtils.makeLink("GET", "userStatistics", baseUrl + "/" + "userStatistics", "application/vnd.sas.collection+json;charset=utf-8"));
		}
		if (! endpoint.equals("cashFlowLegs")) {
			links.add(LinkUtils.makeLink("GET", "cashFlowLegs", baseUrl + "/" + "cashFlowLegs", "application/vnd.sas.collection+json;charset=utf-8"));
		}
		if (! endpoint.equals("externalLinks")) {
			links.add(LinkUtils.makeLink("GET", "externalLinks", baseUrl + "/" + "externalLinks", "application/vnd.sas.collection+json;charset=utf-8"));
		}
		return new Links(links);
	}
	
	/**
	 * Links for a stress-variable collection: self, up to /cubes/{id}/stressVariables, then the 6
	 * stress endpoints except the current one. For "riskFactors" that makes 7 links.
	 */
	private Links makeStressVariablesLinks(String cubeId, final String endpoint) {
		// The base path repeats the segment used in the request mappings above, so the URLs here
		// must change together with those mappings.
		String baseUrl = "/cubes/" + cubeId + "/" + "stressVariables";
		List<Link> links = new ArrayList<Link>();
		links.add(LinkUtils.makeLink("GET", "self", baseUrl + "/" + endpoint, "application/vnd.sas.collection+json;charset=utf-8"));
		links.add(LinkUtils.makeLink("GET", "up", baseUrl, "application/vnd.sas.collection+json;charset=utf-8"));
		if (! endpoint.equals("riskFactors")) {
			links.add(LinkUtils.makeLink("GET", "riskFactors", baseUrl + "/" + "riskFactors", "application/vnd.sas.collection+json;charset=utf-8"));
		}
		if (! endpoint.equals("riskFactorArrays")) {
			links.add(LinkUtils.makeLink("GET", "riskFactorArrays", baseUrl + "/" + "riskFactorArrays", "application/vnd.sas.collection+json;charset=utf-8"));
		}	
		if (! endpoint.equals("riskFactorGroups")) {
			links.add(LinkUtils.makeLink("GET", "riskFactorGroups", baseUrl + "/" + "riskFactorGroups", "application/vnd.sas.collection+json;charset=utf-8"));
		}
		if (! endpoint.equals("riskFactorDrivers")) {
			links.add(LinkUtils.makeLink("GET", "riskFactorDrivers", baseUrl + "/" + "riskFactorDrivers", "application/vnd.sas.collection+json;charset=utf-8"));
		}
		if (! endpoint.equals("riskAnalyses")) {
			links.add(LinkUtils.makeLink("GET", "riskAnalyses", baseUrl + "/" + "riskAnalyses", "application/vnd.sas.collection+json;charset=utf-8"));
		}
		if (! endpoint.equals("instrumentVariables")) {
			links.add(LinkUtils.makeLink("GET", "instrumentVariables", baseUrl + "/" + "instrumentVariables", "application/vnd.sas.collection+json;charset=utf-8"));
		}
		return new Links(links);
	}

	/**
	 * Every key read and write goes through the session returned by RiskSessionHolder, so the
	 * open, read and close calls for a cube must run in the same session for the key to be found.
	 */
	private RiskSession getSession() {
		return RiskSessionHolder.getSession();
	}
	
}
