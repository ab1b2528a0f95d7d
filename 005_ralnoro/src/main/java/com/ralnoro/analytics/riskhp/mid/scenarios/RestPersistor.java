package com.ralnoro.analytics.riskhp.mid.scenarios;

import com.ralnoro.analytics.riskhp.mid.HpRiskConnection;
import com.ralnoro.analytics.riskhp.mid.results.Scenario;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioImportInfo;
import com.ralnoro.analytics.riskhp.mid.results.VariablePerturbations;
import com.ralnoro.analytics.riskhp.mid.results.VariableRef;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.links.Links;
import com.ralnoro.commons.rest.spring.Constants;
import com.ralnoro.commons.rest.util.ResourceCollection;
import com.ralnoro.risk.common.LinkUtils;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.risk.common.web.RiskSessionHolder;
import com.ralnoro.svcs.registry.client.RegisteredService;
import com.ralnoro.svcs.registry.client.ServiceParameters;
import com.ralnoro.svcs.registry.client.ServiceRegistryInterface;
import com.ralnoro.svcs.registry.client.ServiceType;
import com.ralnoro.text.SASDateTimeFormat;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;
import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.core.io.FileSystemResource;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestTemplate;

/**
 * Scenario repository via REST
 *
 */
public class RestPersistor implements ApplicationContextAware {
	
	/**
	 * Upper bound for a full request URL. doQuery splits long key lists so each request stays
	 * within it.
	 */
	private static final int MAX_URL_LENGTH = 2048;
	
    public static final String REPOSITORY_SERVICE_NAME = "RiskCommonScenarioRepository";
    public static final MediaType SCENARIO_MEDIA_TYPE = new MediaType("application", "vnd.sas.risk.scenario+json", Charset.forName("utf-8"));
    public static final String SCENARIO_MEDIA_TYPE_VALUE = "application/vnd.sas.risk.scenario+json;charset=utf-8";
    public static final MediaType SUMMARY_MEDIA_TYPE = new MediaType("application", "vnd.sas.risk.scenario.summary+json", Charset.forName("utf-8"));
    public static final String SUMMARY_MEDIA_TYPE_VALUE = "application/vnd.sas.risk.scenario.summary+json;charset=utf-8";
    public static final MediaType REPORT_MEDIA_TYPE = new MediaType("application", "vnd.sas.risk.scenario.report+json", Charset.forName("utf-8"));
    public static final String REPORT_MEDIA_TYPE_VALUE = "application/vnd.sas.risk.scenario.report+json;charset=utf-8";
    public static final String SCENARIO_NAME = "scenarioName";
    public static final String SCENARIO_VERSION = "scenarioVersion";
    public static final String SCENARIO_KEYS = "scenarioKeys";
		
    private static final String HTTP_TIMESTAMP_FORMATTER_PATTERN = "EEE, dd MMM yyyy HH:mm:ss 'GMT'";
    private static final DateTimeFormatter HTTP_TIMESTAMP_FORMATTER = DateTimeFormat.forPattern(HTTP_TIMESTAMP_FORMATTER_PATTERN).withZone(DateTimeZone.UTC).withLocale(
		Locale.ENGLISH);

	private ObjectMapper objectMapper = new ObjectMapper();

    @Autowired
    private ApplicationContext _context;
    
	private HpRiskConnection _hprConn;
	
	private List<Link> rootLinks; // root links caches.
	
	public RestPersistor() {
	}
	
	public void setApplicationContext(ApplicationContext ctxt) {
		this._context=ctxt;		
	}
	
	public void setHpRiskConnection(HpRiskConnection hprconn) {
		this._hprConn=hprconn;
	}
	
	public List<Scenario> queryScenariosAndHorizons() throws Exception {
		Link link = LinkUtils.findLink(this.getRootLinks(), "scenarios", "application/vnd.sas.collection+json", SCENARIO_MEDIA_TYPE_VALUE);
		String url = link.getHref();
		// fields=periods limits the returned fields to the periods.
		String fields = "?fields=periods";

		HttpHeaders headers = new HttpHeaders();
		headers.setAccept(Arrays.asList(Constants.COLLECTION_JSON));
		headers.add("Accept-Item", SCENARIO_MEDIA_TYPE_VALUE);

		HttpEntity<String> entity =
		    new HttpEntity<String>("parameters", headers);
		
		try {
		    ResponseEntity<String> resp =
		      getTemplate().exchange(url+fields, HttpMethod.GET, entity, String.class);
		    
			ResourceCollection<Scenario> resource = objectMapper.readValue(resp.getBody(), 
				new TypeReference<ResourceCollection<Scenario> >(){});
			
			return resource.getItems();
		}
		catch(HttpClientErrorException x) {
		  	// Client errors are expected to carry a JSON error body. Its code and message are
		  	// rethrown as a ScenarioException, and a body that is not that JSON makes readValue
		  	// throw instead.
		  	com.ralnoro.commons.rest.util.Error error = new ObjectMapper().readValue(x.getResponseBodyAsString(), com.ralnoro.commons.rest.util.Error.class);
		  	throw new ScenarioException(error.getErrorCode(), error.getMessage(), x);
		}
	}

	/**
	 * Read information of the listed scenario keys from the repo. 
	 * @param keys list of scenario keys to read.
	 * @param includeBaselines if true, also fetch the baseline scenarios of the keys supplied.
	 * @param ignoreMissingKeys if true, keys that are not found are skipped instead of raising an error.
	 * @return scenarios found
	 * @throws Exception
	 */
	public List<Scenario> queryScenarioDetails(List<Integer> keys, boolean includeBaselines, boolean ignoreMissingKeys) throws Exception {
		// Empty or null keys return an empty list without contacting the repo.
		if (CollectionUtils.isEmpty(keys)) {
			return new ArrayList<Scenario>();
		}
		
		List<Integer>       keysRead     = new ArrayList<Integer>();
		Set<Integer>       	baseKeys     = new HashSet<Integer>();
		List<Scenario>      scenarios    = new ArrayList<Scenario>();

		// grab full scenario details for the supplied keys.
		List<Scenario> details = this.doQuery(keys, ignoreMissingKeys);
		// store in order of request.
		for (int key: keys) {
			Scenario scen=Scenario.findScenarioByKey(details, key);
			if (scen==null) {
				continue; // missing key, skip it.
			}
			scenarios.add(scen);
			keysRead.add(scen.getKey());
			int baseKey = scen.getBaselineKey();
			// A baseline key of 0 or below means the scenario has no baseline.
			if (baseKey > 0) {
				baseKeys.add(scen.getBaselineKey());
			}
		}
		
		if (includeBaselines) {
			// read details without baseline propagate to avoid loop.
			// before: we need to query the list to exclude scenarios already fetched.
			for (Scenario scen: scenarios) {
				// Baselines that were already requested directly are dropped here, so they are not
				// fetched twice or added to the result twice.
				if (baseKeys.contains(scen.getKey())) {
					baseKeys.remove(scen.getKey());
				}
			}
			if (baseKeys.size()>0) {
				// The recursive call passes includeBaselines=false, so only one level is followed,
				// and ignoreMissingKeys=false, so a missing baseline raises an error. Baselines
				// are inserted at the front, ahead of the requested scenarios. Their order among
				// themselves comes from a HashSet and is not defined.
				scenarios.addAll(0, this.queryScenarioDetails(new ArrayList<Integer>(baseKeys), false, false));
			}
		}		
		return scenarios;
	}

	/**
	 * Create one or more new scenarios in the repo.
	 * @param scens scenarios to create
	 * @throws Exception
	 */
	public void createScenarios(List<Scenario> scens) throws Exception {
		Link link = LinkUtils.findLink(this.getRootLinks(),
				"importScenarios", "application/vnd.sas.collection+json", SCENARIO_MEDIA_TYPE_VALUE,
				"application/vnd.sas.collection+json", SUMMARY_MEDIA_TYPE_VALUE);
		String url = link.getHref();
		
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.APPLICATION_JSON);
		headers.add("Content-Item", SCENARIO_MEDIA_TYPE_VALUE);
		headers.add("Accept-Item", SUMMARY_MEDIA_TYPE_VALUE);

		HttpEntity<List<Scenario>> addRequest =
		    new HttpEntity<List<Scenario>>(scens, headers);
		
		try {
		    ResponseEntity<String> addResponse =
		      getTemplate().postForEntity(url, addRequest, String.class);

			// Re-read to populate keys etc into the supplied scenarios.
			// Cross-check: if the read returns less we know the transaction has failed.
			ResourceCollection<Scenario> repoScens = objectMapper.readValue(addResponse.getBody(), 
				new TypeReference<ResourceCollection<Scenario> >(){});

			// Re-reading with ignoreMissingKeys=false makes any created key that cannot be read
			// back raise an error.
			List<Scenario> repoDetails = this.queryScenarioDetails(this.getKeys(repoScens.getItems()), false, false);

			for (Scenario scen: scens) {
				// Created scenarios are matched back by label. A supplied scenario whose label is
				// not in the re-read list keeps its old metadata.
				Scenario repoScen = Scenario.findScenarioByLabel(repoDetails, scen.getLabel());
				if (repoScen != null) {
					Scenario.copyScenarioMeta(repoScen, scen);
				}
			}

		}
		catch(HttpClientErrorException x) {
		  	com.ralnoro.commons.rest.util.Error error = new ObjectMapper().readValue(x.getResponseBodyAsString(), com.ralnoro.commons.rest.util.Error.class);
		  	throw new ScenarioException(error.getErrorCode(), error.getMessage(), x);
		}
	}
	
	/**
	 * Update the scenario in the repo and copy the returned metadata back into it.
	 * @param scenario scenario to update
	 * @param user
	 * @param isImport
	 * @throws Exception
	 */
    public void updateScenario(Scenario scenario, String user, boolean isImport) throws Exception {
    	// A scenario without links cannot find its "update" link. It is re-read by key to get
    	// them, and get(0) fails if the key is not in the repo.
    	if (scenario.getLinks().size() == 0) {
    		// This is needed when scenario is read from import file, so it does not have links.
    		List<Integer> keys = this.getKeys(Arrays.asList(scenario));
    		
    		String query = "?id={scenarioKeys}";
    		Map<String, String> queryVariables = new HashMap<String, String>();
    		queryVariables.put("scenarioKeys", StringUtils.join(keys,"|"));
    		
    		List<Scenario> scens = this.doDetailRestQuery(query, queryVariables);
    		scenario.setLinks(scens.get(0).getLinks());
    	}
    	Link link = LinkUtils.findLink(scenario.getLinks(), "update", SCENARIO_MEDIA_TYPE_VALUE);
    	String url = link.getHref();
        
        // format modified time in http-header-date format.
        Date modDttm = new Date(SASDateTimeFormat.SASDateTimeToJavaDate(scenario.getUpdatedTime()));
				
		HttpHeaders headers = new HttpHeaders();
		headers.setAccept(Arrays.asList(SCENARIO_MEDIA_TYPE));
		// The stored update time is sent as If-Unmodified-Since, so the server can reject the PUT
		// when the repo copy changed after this scenario was read. The HTTP date format uses GMT
		// with English day and month names, which is why the formatter pins UTC and
		// Locale.ENGLISH.
		headers.set("if-unmodified-since", new DateTime(modDttm.getTime()).toString(HTTP_TIMESTAMP_FORMATTER));

		HttpEntity<Scenario> requestEntity =
		    new HttpEntity<Scenario>(scenario, headers);
		
		try {
		    ResponseEntity<String> resp =
		        getTemplate().exchange(url, HttpMethod.PUT, requestEntity, String.class, scenario.getKey());
			
		    Scenario updated = objectMapper.readValue(resp.getBody(), new TypeReference<Scenario>(){});		    
			// 'update' only returns the metdata result
			Scenario.copyScenarioMeta(updated, scenario);
		}
		catch(HttpClientErrorException x) {
		  	com.ralnoro.commons.rest.util.Error error = new ObjectMapper().readValue(x.getResponseBodyAsString(), com.ralnoro.commons.rest.util.Error.class);
		  	throw new ScenarioException(error.getErrorCode(), error.getMessage(), x);
		}
    }
    
    /**
     * Delete the provided list of scenario keys from the repo. Scenarios with a baseline are
     * deleted before their baselines. The keys are read first so that scenarios which have
     * already been deleted raise an error.
     * 
	 * @param keys list of keys to delete
	 * @throws Exception
	 */
	public void deleteScenarios(List<Integer> keys) throws Exception {
		try {
			// read keys to be able to identify deleted scenarios and core keys
    		String query = "?id={scenarioKeys}";
    		Map<String, String> queryVariables = new HashMap<String, String>();
    		queryVariables.put("scenarioKeys", StringUtils.join(keys,"|"));
			List<Scenario> scens = this.doMetaRestQuery(query, queryVariables);
			// Sorts by baseline key, largest first. Scenarios with a baseline (key > 0) come
			// before those without (0), so dependents are deleted before their baselines.
			Collections.sort(scens, new Comparator<Scenario>() {
				@Override
				public int compare(Scenario o1, Scenario o2) {
					int b1=o1.getBaselineKey();
					int b2=o2.getBaselineKey();
					return b1>b2?-1:(b2>b1?1:0);
				}
			});
			
			// Cross-Check:
			this.checkMissingKeys(keys, scens);
		
			// get delete link, delete children first.
			for (Scenario scen: scens) {
				String url = LinkUtils.findLink(scen.getLinks(), "delete").getHref();
				this.getTemplate().delete(url, scen.getKey());
			}
		}
		catch(HttpClientErrorException x) {
		  	com.ralnoro.commons.rest.util.Error error = new ObjectMapper().readValue(x.getResponseBodyAsString(), com.ralnoro.commons.rest.util.Error.class);
		  	throw new ScenarioException(error.getErrorCode(), error.getMessage(), x);
		}		
	}

	/**
	 * For a given scenario key, return all keys of scenarios originating from the provided scenario.
	 * @param baselineScenarioKey key of the origin scenario.
	 * @return keys of all scenarios whose baseline is the provided key.
	 * @throws Exception
	 */
	public List<Integer> getKeysOfDependentScenarios(int baselineScenarioKey) throws Exception {
		String query = "?baselineId={scenarioKeys}";
		Map<String, String> queryVariables = new HashMap<String, String>();
		queryVariables.put("scenarioKeys", ""+baselineScenarioKey);
		
		// Uses the summary representation, so only the metadata of the direct dependents is read.
		List<Scenario> dependents = this.doMetaRestQuery(query, queryVariables);
		List<Integer> keys = new ArrayList<Integer>();
		for (Scenario scen:dependents) {
			keys.add(scen.getKey());
		}
		return keys;
	}
    
    /**
     * For the given scenario names read the keys and file Names from the repository
     * and write them into the scenario.
     * @param scens scenarios to populate.
     * @throws Exception
     */
	public void readKeysAndFilenames(List<Scenario> scens) throws Exception {
		for (Scenario scen: scens) {
			Map<String, String> queryVariables = new HashMap<String, String>();
			String query="?name={scenarioName}";
			queryVariables.put(SCENARIO_NAME, scen.getName());
			if (!StringUtils.isEmpty(scen.getVersion())) {
				query+="&scenarioVersion={scenarioVersion}";
				queryVariables.put("scenarioVersion", scen.getVersion());			
			}			
			
			List<Scenario> repoScens = this.doMetaRestQuery(query, queryVariables);
			// Keys are copied only for exactly one match. With no version given, the query matches
			// every version of the name, and several matches leave the scenario unchanged.
			if (repoScens.size()==1) {
				Scenario repoScen = repoScens.get(0);
				scen.setKey(repoScen.getKey());
				scen.setFilename(repoScen.getFilename());	
				scen.setUpdatedTime(repoScen.getUpdatedTime());
			}
		}
		
	}

	/**
	 * Lookup a scenario instance in the repository based on scenario name and version
	 * and return it.
	 * @param name name of scenario to find
	 * @param version version of scenario to find
	 * @return the scenario instance found
	 * @throws Exception if none or more scenarios are found.
	 */
	public Scenario lookupScenario(String name, String version) throws Exception {
		Map<String, String> queryVariables = new HashMap<String, String>();
		String query="?name={scenarioName}";
		queryVariables.put(SCENARIO_NAME, name);
		queryVariables.put("nameValue", name);
		if (!StringUtils.isEmpty(version)) {
			query+="&scenarioVersion={scenarioVersion}";
			queryVariables.put("scenarioVersion", version);			
		}
		List<Scenario> repoScens = this.doDetailRestQuery(query, queryVariables);
		// Zero matches and several matches both raise code 14.
		if (repoScens.size()!=1) { 
			throw new ScenarioException(14,"Scenario with name " + name + "; version="+version+" does not exist");
		}
		return repoScens.get(0);
	}
	
	/**
	 * Prepare the supplied excel byte array for import and return the ScenarioInfo<br/>
	 * The scenarios are not 'stored', they are just prepared and report the outcome.
	 * @param bytes excel file binary
	 * @return scenario info interpreted from excel
	 * @throws Exception
	 */
    public ScenarioImportInfo listExcelScenarios(byte[] bytes) throws Exception {
		Link link = LinkUtils.findLink(
			this.getRootLinks(), 
			"reportScenarios",
			"multipart/form-data",
			"application/vnd.openxmlformats-officedocument.spreadsheetml.sheet",
			REPORT_MEDIA_TYPE_VALUE);
		String url = link.getHref();
    	File      tempFile = null;
    	try {
            // put the byte array to a temporary file
            tempFile = File.createTempFile("scen", ".xlsx");
            // The service expects a multipart part named "file", so the bytes are written to a
            // temp file that FileSystemResource can stream. The finally block deletes it on every
            // path.
            BufferedOutputStream writer = new BufferedOutputStream(new FileOutputStream(tempFile));
            try {
                writer.write(bytes);
            } finally {
                writer.close();
            }
        
            // Use the absolute file path as the value of FileSystemResource structure.
            FileSystemResource res = new FileSystemResource(tempFile.getAbsolutePath());
           
            LinkedMultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
                    
            // put the file itself into the entity as "file" -> that's what the service expects.
            map.add("file", res);

            HttpHeaders headers = new HttpHeaders();
            headers.setContentType(MediaType.MULTIPART_FORM_DATA);

            HttpEntity<LinkedMultiValueMap<String, Object>> request =
                new HttpEntity<LinkedMultiValueMap<String, Object>>(map, headers);
            
		    ResponseEntity<String> response =
		        getTemplate().postForEntity(url, request, String.class);
		    
		    ResourceCollection<List<Scenario>> responseBody = objectMapper.readValue(response.getBody(), 
					new TypeReference<ResourceCollection<List<Scenario>> >(){});
		    List<List<Scenario>> report = responseBody.getItems();
		    
		    // service returns [created, updated, affectedDependent]
		    ScenarioImportInfo info=new ScenarioImportInfo();
		    // The report must hold at least three lists in the order created, updated, affected.
		    // Fewer items make get() throw.
		    info.setScenariosCreated(report.get(0));
		    info.setScenariosUpdated(report.get(1));
		    info.setScenariosAffected(report.get(2));
		    
		    List<Scenario> imports = new ArrayList<Scenario>();
		    // Imported means updated first, then created. importExcelScenarios posts them in the
		    // same order.
		    imports.addAll(report.get(1));
		    imports.addAll(report.get(0));
		    info.setScenariosImported(imports);
		    return info;
		}
		catch(HttpClientErrorException x) {
		  	com.ralnoro.commons.rest.util.Error error = new ObjectMapper().readValue(x.getResponseBodyAsString(), com.ralnoro.commons.rest.util.Error.class);
		  	throw new ScenarioException(error.getErrorCode(), error.getMessage(), x);
		}
    	finally {
            if (tempFile!=null) {
            	tempFile.delete();
            }
    	}
    }
    
	/**
	 * Prepare the supplied excel byte array, store the created and updated scenarios
	 * in the repo and return the ScenarioInfo with the repo metadata.
	 * @param bytes excel file binary
	 * @return scenario info interpreted from excel
	 * @throws Exception
	 */
    public ScenarioImportInfo importExcelScenarios(byte[] bytes) throws Exception {
		// Import is two calls: the report call decides what is created or updated, and only those
		// scenarios are then posted for storage.
		ScenarioImportInfo info = this.listExcelScenarios(bytes);
		List<Scenario> saves = new ArrayList<Scenario>();
		saves.addAll(info.getScenariosUpdated());
		saves.addAll(info.getScenariosCreated());

		Link link = LinkUtils.findLink(this.getRootLinks(), "importScenarios", 
					"application/vnd.sas.collection+json", SCENARIO_MEDIA_TYPE_VALUE,
					"application/vnd.sas.collection+json", SUMMARY_MEDIA_TYPE_VALUE);
		String url = link.getHref();

		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(Constants.COLLECTION_JSON);
		headers.add("Content-Item", SCENARIO_MEDIA_TYPE_VALUE);
		headers.add("Accept-Item", SUMMARY_MEDIA_TYPE_VALUE);

		HttpEntity<List<Scenario>> request =
		    new HttpEntity<List<Scenario>>(saves, headers);

		try {
		    ResponseEntity<String> response =
		        getTemplate().postForEntity(url, request, String.class);

		    // We need to update the scenarioList metadata with the repo data.
		    ResourceCollection<Scenario> responseBody = objectMapper.readValue(response.getBody(), 
			new TypeReference<ResourceCollection<Scenario> >(){});

		    // Build an index of the scenarios and update the information from the report.
		    Map<String, Scenario> idx = new HashMap<String, Scenario>();
		    for (Scenario scen: responseBody.getItems()) {
		    	// The index key is name and version joined with no separator, for example "Base"
		    	// and "2" give "Base2". updateScenarioMetadata must build its lookup key the same
		    	// way.
		    	idx.put(scen.getName() + scen.getVersion(), scen);
		    }
		    this.updateScenarioMetadata(idx, info.getScenariosCreated());
		    this.updateScenarioMetadata(idx, info.getScenariosUpdated());
		    this.updateScenarioMetadata(idx, info.getScenariosImported());
		    return info;		    
		}
		catch(HttpClientErrorException x) {
		  	com.ralnoro.commons.rest.util.Error error = new ObjectMapper().readValue(x.getResponseBodyAsString(), com.ralnoro.commons.rest.util.Error.class);
		  	throw new ScenarioException(error.getErrorCode(), error.getMessage(), x);
		}
		
    }
	
	private List<Scenario> doQuery(List<Integer> keys, boolean ignoreInvalidKeys) throws Exception {
		if (CollectionUtils.isEmpty(keys)) {
			return doDetailRestQuery("", new HashMap<String,String>());
		}
		
		String query = "?id={scenarioKeys}";
		String keylist=StringUtils.join(keys, "|");			
		Link link = LinkUtils.findLink(
			this.getRootLinks(), 
			"scenarios", 
			"application/vnd.sas.collection+json", 
			SCENARIO_MEDIA_TYPE_VALUE);
		String url = link.getHref();
		List<Scenario> scenarios = new ArrayList<Scenario>();
		// The budget is what is left of the URL limit after the link href and the query template.
		// For a 100-character href and "?id={scenarioKeys}" (18 characters) it is 2048 - 100 - 18
		// = 1930 characters of joined keys per request.
		for (String part: this.partitionQueryString(keylist, MAX_URL_LENGTH - url.length() - query.length())) {
			Map<String, String> queryVariables = new HashMap<String, String>();
			queryVariables.put("scenarioKeys", part);
			for (com.ralnoro.analytics.riskhp.mid.results.Scenario scen: this.doDetailRestQuery(query, queryVariables)) {
				scenarios.add(scen);
			}
		}
		if (!ignoreInvalidKeys) {
			this.checkMissingKeys(keys, scenarios);
		}
		return scenarios;
	}
	
	private void checkMissingKeys(List<Integer> keysToCheck, List<Scenario> scens) throws Exception {
		ArrayList<Integer> keys = new ArrayList<Integer>(keysToCheck);
		for (Scenario s: scens) {
			// Each returned scenario removes one occurrence of its key. A key listed twice must
			// therefore come back twice, or it is reported as missing.
			keys.remove(Integer.valueOf(s.getKey()));
		}
		if (keys.size()>0) { // not all keys were found.
			// Only the first missing key goes into the exception, and the message lists all of
			// them.
			throw new ScenarioException(1, 
					"Scenarios with the following keys no longer exist: "+keys.toString(), keys.get(0));
		}
		
	}

	private List<Integer> getKeys(List<Scenario> scenarios) {
		List<Integer> keys = new ArrayList<Integer>();
		for (Scenario scen: scenarios) {
			keys.add(scen.getKey());
		}
		return keys;
	}
	
	/**
	 * Read scenario summaries from the repo, without going for each scenario individually
	 * @param query
	 * @param urlVariables
	 * @return a list of scenarios read
	 * @throws Exception
	 */
	@SuppressWarnings("unlikely-arg-type")
	private List<Scenario> doMetaRestQuery(String query, Map<String, String> urlVariables) throws Exception {
		Link link = LinkUtils.findLink(this.getRootLinks(), "scenarios", "application/vnd.sas.collection+json", SUMMARY_MEDIA_TYPE_VALUE);
		String url=link.getHref()+query;
		try {
		    ResponseEntity<String> resp =
		      getTemplate().getForEntity(url, String.class, urlVariables);
		    
		    ResourceCollection<Scenario> resource = objectMapper.readValue(resp.getBody(), 
			new TypeReference<ResourceCollection<Scenario> >(){});

		    List<Scenario> scens = resource.getItems();
		    return scens;
		}
		catch(HttpClientErrorException x) {
		  	com.ralnoro.commons.rest.util.Error error = new ObjectMapper().readValue(x.getResponseBodyAsString(), com.ralnoro.commons.rest.util.Error.class);
		  	throw new ScenarioException(error.getErrorCode(), error.getMessage(), x);
		}
		
	}
	
	/**
	 * Read => Convert all scenario details into the internal object model
	 * @param query
	 * @param urlVariables
	 * @return a list of scenarios read
	 * @throws Exception
	 */
	@SuppressWarnings("unlikely-arg-type")
	private List<Scenario> doDetailRestQuery(String query, Map<String, String> urlVariables) throws Exception {
		Link link = LinkUtils.findLink(this.getRootLinks(), "scenarios", "application/vnd.sas.collection+json", SCENARIO_MEDIA_TYPE_VALUE);
		String url=link.getHref()+query;

		HttpHeaders headers = new HttpHeaders();
		headers.setAccept(Arrays.asList(Constants.COLLECTION_JSON));
		headers.add("Accept-Item", SCENARIO_MEDIA_TYPE_VALUE);

		HttpEntity<String> entity =
		    new HttpEntity<String>("parameters", headers);
		
		try {
		    ResponseEntity<String> resp =
		      getTemplate().exchange(url, HttpMethod.GET, entity, String.class, urlVariables);
		    
		    ResourceCollection<Scenario> resource = objectMapper.readValue(resp.getBody(), 
			new TypeReference<ResourceCollection<Scenario> >(){});

		    List<Scenario> scens = resource.getItems();
		    
		    // Convert rfName in Scenario to full representation.
		    // cache access
		    CaseInsensitiveMap map = new CaseInsensitiveMap();
		    for (Scenario scen: scens) {
		    	for (VariablePerturbations varPerts: scen.getVarPerts()) {
		    		VariableRef varRef=varPerts.getVariableRef();
		    		
		    		// look for the rf name in the new cache.
		    		if (!map.containsKey(varRef.getName())) {
		    			// not cached then resolve and cache
		    			map.put(varRef.getName(), this.resolveVariable(varRef.getName()));
		    		}
		    		// set the reference 
		    		varPerts.setVariableRef((VariableRef)map.get(varRef.getName()));
		    	}
		    }
		    return scens;
		}
		catch(HttpClientErrorException x) {
		  	com.ralnoro.commons.rest.util.Error error = new ObjectMapper().readValue(x.getResponseBodyAsString(), com.ralnoro.commons.rest.util.Error.class);
		  	throw new ScenarioException(error.getErrorCode(), error.getMessage(), x);
		}
				
	}
	
	/**
	 * Helper to partition a query string into several requests so that each URL stays within the maximum length.
	 * @param nameList intended query
	 * @param length maximum url size - including caller string
	 * @return a list of parts splitted by '|'
	 * @throws Exception
	 */
	private List<String> partitionQueryString(String nameList, int length) throws Exception {
		List<String> parts=new ArrayList<String>();
		String part;
		// The loop splits on the last '|' that fits, so each part holds whole keys. For
		// "101|202|303" with length 8, the first cut "101|202|" is trimmed to "101|202", the rest
		// becomes "303", and the result is ["101|202", "303"].
		while (nameList.length()>length) {
			part = nameList.substring(0, length);
			int lastBar = part.lastIndexOf("|");
			// A single key longer than the budget has no '|' to cut at, so the whole query is
			// refused with code 10 before any request is sent.
			if (lastBar < 0) { // this length cannot cater for a single scenario -> raise an error and do not start.
				throw new ScenarioException(10, "Query String is too long: \""+part+"\"");
			}
			part = part.substring(0, part.lastIndexOf("|"));
			parts.add(part);
			// The +1 skips the separator bar that the cut removed, so the next part never starts
			// with '|'.
			nameList=nameList.substring(part.length()+1);
		}
		parts.add(nameList);
		return parts;
	}
	
	/**
	 * Read the full representation of a variable by the label
	 * @param rfName reference label of the variable
	 * @return VariableRef, with -1 as key and type if it wasn't found
	 * @throws Exception
	 */
	private VariableRef resolveVariable(String rfName) throws Exception {
		if (this._hprConn!=null) {
			Integer[] info = this._hprConn.getPerturbVariableInfo(rfName);
			if (info!=null) {
				// key, type
				return new VariableRef(rfName, info[0], info[1]);
			}
		}
		
		// either no hp connection established or no reference found -> still return a reference with the fName and -1
		return new VariableRef(rfName, -1, -1);
	}
    
    /**
	 * This caches the root links since they do not change between requests it does not make sense to
	 * read them again. The entry point may remain the same between all calls so query them on the first
	 * request.
	 * @return root links to access information beyond the entry point.
	 * @throws Exception
	 */
	private List<Link> getRootLinks() throws Exception {
		// The root links are fetched from the registered service URL on the first call and reused
		// for the life of this instance.
		if (this.rootLinks==null) {
			ServiceRegistryInterface registry = (ServiceRegistryInterface)this._context.getBean("serviceRegistry");
			ServiceParameters parameters = new ServiceParameters(REPOSITORY_SERVICE_NAME, ServiceType.REST);
			RegisteredService service = registry.getService(parameters);
			
			String url = service.getUrl();
	        try {
			    ResponseEntity<String> resp =
			      getTemplate().getForEntity(url, String.class);
			    
			    Links links = objectMapper.readValue(resp.getBody(), 
				new TypeReference<Links>(){});

			    this.rootLinks=links.getLinks();
			}
			catch(HttpClientErrorException x) {
			  	com.ralnoro.commons.rest.util.Error error = new ObjectMapper().readValue(x.getResponseBodyAsString(), com.ralnoro.commons.rest.util.Error.class);
			  	throw new ScenarioException(error.getErrorCode(), error.getMessage(), x);
			}
		}
		return this.rootLinks;
	}

	protected RestTemplate getTemplate() {
		RiskSession session = RiskSessionHolder.getSession();
		// A template stored on the current risk session takes precedence over the shared
		// "restTemplate" bean.
		RestTemplate template = (RestTemplate)session.getAttribute("restTemplate");
		if (template == null) {
			template = (RestTemplate)this._context.getBean("restTemplate");
		}
		return template;
	}
	
	private void updateScenarioMetadata(Map<String, Scenario> idx, List<Scenario> scens) {
		for (Scenario scen: scens) {
			Scenario meta = idx.get(scen.getName() + scen.getVersion());
			if (meta!=null) {
				Scenario.copyScenarioMeta(meta, scen);
			}
		}
	}
			
}
