/*
 * Wraps the scenario repository REST service: it reads stress variables, queries, creates, updates
 * and deletes scenarios, imports them from workbooks or datasets, exports them to a server folder
 * and fetches risk factor history. Most calls first find a link by relation and media types among
 * the service's root links or a scenario's own links. The request then goes through a
 * ServiceTemplate cached in the current RiskSession. Response bodies are JSON read with Jackson,
 * and 4xx errors become ScenarioException with the service's code and message. Full-scenario
 * queries go through doDetailRestQuery, which also resolves each perturbed variable's type, either
 * from an attached HpRiskConnection or from the repository's stress variables. Imports run in two
 * steps: a report of what would be created and updated, then a save whose returned metadata is
 * copied back onto the reported objects.
 */
package com.ralnoro.analytics.riskhp.mid.scenarios;

import com.ibm.icu.text.MessageFormat;
import com.ralnoro.analytics.riskhp.mid.results.RiskFactor;
import com.ralnoro.analytics.riskhp.mid.HpRiskConnection;
import com.ralnoro.analytics.riskhp.mid.results.Scenario;
import com.ralnoro.analytics.riskhp.mid.results.ScenarioImportInfo;
import com.ralnoro.analytics.riskhp.mid.results.StressVariables;
import com.ralnoro.analytics.riskhp.mid.results.VariablePerturbations;
import com.ralnoro.analytics.riskhp.mid.results.VariableRef;
import com.ralnoro.commons.rest.links.Link;
import com.ralnoro.commons.rest.spring.Constants;
import com.ralnoro.commons.rest.util.ResourceCollection;
import com.ralnoro.commons.rest.util.RestException;
import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.risk.common.rest.links.LinkUtils;
import com.ralnoro.risk.common.rest.template.ServiceTemplate;
import com.ralnoro.risk.common.web.RiskSessionHolder;
import com.ralnoro.risk.scenariorepo.api.ExportSummary;
import com.ralnoro.risk.scenariorepo.api.ScenarioDetails;
import com.ralnoro.risk.scenariorepo.api.ScenarioRepoAPI;
import com.ralnoro.risk.scenariorepo.api.ServerLocationType;
import com.ralnoro.risk.scenariorepo.api.Variable;
import com.ralnoro.text.SASDateTimeFormat;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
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
import java.util.ResourceBundle;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.map.CaseInsensitiveMap;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.exception.ExceptionUtils;
import org.apache.log4j.Logger;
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
import org.springframework.http.HttpStatus;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.web.client.HttpClientErrorException;
import org.springframework.web.client.RestClientException;

/**
 * Only the optional HpRiskConnection and the Spring context are kept in fields; the REST template
 * is looked up per session in getTemplate rather than held here.
 */
public class RestPersistor implements ApplicationContextAware {
    
    /**
     * Message patterns for the ScenarioException texts raised here; it is loaded once at class
     * initialisation, so a missing bundle makes the class fail to load.
     */
    private static final ResourceBundle rb = ResourceBundle.getBundle("com.ralnoro.analytics.riskhp.mid.resources");
    
    private static Logger log = Logger.getLogger(RestPersistor.class);
    
    /**
     * Upper bound on a full query URL; doQuery subtracts the href and query template lengths from
     * it to get the room left for the joined key list.
     */
    private static final int MAX_URL_LENGTH = 2048;
    
    /**
     * HTTP-date layout for the if-unmodified-since header.
     */
    private static final String HTTP_TIMESTAMP_FORMATTER_PATTERN = "EEE, dd MMM yyyy HH:mm:ss 'GMT'"; //$NON-NLS-1$

    /**
     * Pinned to UTC and English so the day and month names and the GMT suffix are correct whatever
     * the default locale and zone are.
     */
    private static final DateTimeFormatter HTTP_TIMESTAMP_FORMATTER = DateTimeFormat.forPattern(HTTP_TIMESTAMP_FORMATTER_PATTERN).withZone(DateTimeZone.UTC).withLocale(Locale.ENGLISH);
    
    /**
     * Names of URI template variables; queries embed them as {scenarioName}, {scenarioVersion} and
     * {scenarioKeys}, and the template fills them from a map.
     */
    public static final String SCENARIO_NAME = "scenarioName";
    
    public static final String SCENARIO_VERSION = "scenarioVersion";
    
    public static final String SCENARIO_KEYS = "scenarioKeys";

    /**
     * Shared by the success paths to read response bodies; the error paths build their own mapper.
     */
    private ObjectMapper objectMapper = new ObjectMapper();
    
    /**
     * Set both by field injection and by setApplicationContext; getTemplate reads the repoTemplate
     * bean from it.
     */
    @Autowired
    private ApplicationContext _context;
    
    /**
     * When set, stress variables and variable type information come from this connection instead
     * of the repository service.
     */
    private HpRiskConnection _hprConn;
    
    public void setApplicationContext(ApplicationContext ctxt) {
        _context = ctxt;
    }
    
    /**
     * Attaching a connection switches getStressVariables and resolveVariable away from REST;
     * passing null switches them back.
     */
    public void setHpRiskConnection(HpRiskConnection hprconn) {
        _hprConn = hprconn;
    }
    
    /**
     * Returns the risk factors that can be stressed. With a connection attached the call is
     * delegated to it. Otherwise the repository's variables collection is fetched, and each SINGLE
     * variable becomes a RiskFactor with its name and label and a NaN base value, since no base
     * value is read from the response.
     */
    public StressVariables getStressVariables() throws Exception {
        
        if (_hprConn != null) {
            return _hprConn.getStressVariables();
        }
        
        Link link = LinkUtils.findLink(getRootLinks(),  "variables", "application/vnd.sas.collection+json", "application/vnd.sas.risk.variable+json;charset=utf-8");
        String url = link.getHref();
        HttpHeaders headers = getTemplate().makeLocaleHeaders();
        headers.setAccept(Arrays.asList(new MediaType[]{Constants.COLLECTION_JSON}));
        headers.add("Accept-Item", "application/vnd.sas.risk.scenario+json;charset=utf-8");
        HttpEntity<String> entity = new HttpEntity<String>("parameters", headers);
        try {
            ResponseEntity<String> resp = getTemplate().exchange(url, HttpMethod.GET, entity,String.class);

            StressVariables stressVars = new StressVariables();
            ResourceCollection<Variable> resource = (ResourceCollection<Variable>)objectMapper.readValue(resp.getBody(), new TypeReference<ResourceCollection<Variable>>(){});
            for (Variable var : resource.getItems()) {
                // There is no default branch, so variables of any type other than SINGLE are
                // skipped.
                switch(var.getType()) {
                case SINGLE:
                    RiskFactor rf = new RiskFactor();
                    rf.setName(var.getName());
                    rf.setLabel(var.getLabel());
                    rf.setBaseValue(Double.NaN);
                    stressVars.getRiskFactors().add(rf);
                    break;
                }
            }
            return stressVars;
        } catch (HttpClientErrorException x){
            // A 4xx reply carries a JSON error body; its code and message are rethrown as
            // ScenarioException with the HTTP exception as cause. Every catch of
            // HttpClientErrorException below does the same, while 5xx errors and other failures
            // propagate unchanged.
            com.ralnoro.commons.rest.util.Error error = new ObjectMapper().readValue(x.getResponseBodyAsString(), com.ralnoro.commons.rest.util.Error.class);
            throw new ScenarioException(error.getErrorCode(),error.getMessage(),x);
        }
    }
    
    /**
     * Lists every scenario in the repository as full items with the periods field requested;
     * unlike doDetailRestQuery, it leaves variable references unresolved.
     */
    public List<Scenario> queryScenariosAndHorizons() throws Exception {
        Link link = LinkUtils.findLink(getRootLinks(), "scenarios", "application/vnd.sas.collection+json", "application/vnd.sas.risk.scenario+json;charset=utf-8");
        String url = link.getHref();
        String fields = "?fields=periods"; //$NON-NLS-1$
        HttpHeaders headers = getTemplate().makeLocaleHeaders();
        headers.setAccept(Arrays.asList(new MediaType[]{Constants.COLLECTION_JSON}));
        headers.add("Accept-Item", "application/vnd.sas.risk.scenario+json;charset=utf-8");
        HttpEntity<String> entity = new HttpEntity<String>("parameters", headers);

        try {
            ResponseEntity<String> resp = getTemplate().exchange(url + fields, HttpMethod.GET, entity,String.class);
            ResourceCollection<Scenario> resource = (ResourceCollection<Scenario>)objectMapper.readValue(resp.getBody(), new TypeReference<ResourceCollection<Scenario>>(){});
            return resource.getItems();
        } catch (HttpClientErrorException x){
            com.ralnoro.commons.rest.util.Error error = new ObjectMapper().readValue(x.getResponseBodyAsString(), com.ralnoro.commons.rest.util.Error.class);
            throw new ScenarioException(error.getErrorCode(),error.getMessage(),x);
        }
    }
    
    /**
     * Returns full scenarios in the order their keys were requested; an empty or null key list
     * gives an empty list without any request. With ignoreMissingKeys false, doQuery raises on any
     * key that is not found; with it true, keys that are not found are skipped.
     */
    public List<Scenario> queryScenarioDetails(List<Integer> keys,boolean includeBaselines,boolean ignoreMissingKeys) throws Exception {
        if (CollectionUtils.isEmpty(keys)) {
            return new ArrayList<Scenario>();
        }
        List<Integer> keysRead = new ArrayList<Integer>();
        // Positive baseline keys are kept in a set so that a baseline shared by several
        // perturbations is fetched only once.
        Set<Integer> baseKeys = new HashSet<Integer>();
        List<Scenario> scenarios = new ArrayList<Scenario>();
        // collect the results in the order of the requested keys
        List<Scenario> details = doQuery(keys,ignoreMissingKeys);
        for(int key : keys) {
            Scenario scen = Scenario.findScenarioByKey(details, key);
            if (scen == null) {
                continue;
            }
            scenarios.add(scen);
            keysRead.add(scen.getKey());
            int baseKey = scen.getBaselineKey();
            // Only positive baseline keys are collected.
            if (baseKey > 0) {
                baseKeys.add(scen.getBaselineKey());
            }
        }
        // Baselines already among the results are dropped from the set, and the rest are fetched
        // in one recursive call and put at the front. Example: keys [5,6], where 5 has baseline 2
        // and 6 has baseline 5, give baseKeys {2,5}; 5 is removed, 2 is fetched, and the result is
        // [2,5,6]. The recursive call does not look for baselines of baselines and raises if a
        // baseline key is missing. The prepended baselines follow the HashSet's iteration order.
        if (includeBaselines) {
            for(Scenario scen : scenarios) {
                if (baseKeys.contains(scen.getKey())) {
                    baseKeys.remove(scen.getKey());
                }
            }
            if (baseKeys.size() > 0) {
                scenarios.addAll(0, queryScenarioDetails(new ArrayList<Integer>(baseKeys), false, false));
            }
        }
        return scenarios;
    }


    /**
     * Posts the new scenarios to the import link, reads full details for the keys in the returned
     * summaries, and copies repository metadata onto each input with the same label through
     * Scenario.copyScenarioMeta. Inputs with no label match are left as they were.
     */
    public void createScenarios(List<Scenario> scens) throws Exception {
        Link link = LinkUtils.findLink(getRootLinks(), "importScenarios", 
                "application/vnd.sas.collection+json", "application/vnd.sas.risk.scenario+json;charset=utf-8", 
                "application/vnd.sas.collection+json", "application/vnd.sas.risk.scenario.summary+json;charset=utf-8");
        String url = link.getHref();

        HttpHeaders headers = getTemplate().makeLocaleHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        headers.add("Content-Item", "application/vnd.sas.risk.scenario+json;charset=utf-8");
        headers.add("Accept-Item", "application/vnd.sas.risk.scenario.summary+json;charset=utf-8");
        HttpEntity<List<Scenario>> addRequest = new HttpEntity<List<Scenario>>(scens, headers);

        try {
            ResponseEntity<String> addResponse = getTemplate().postForEntity(url, addRequest, String.class);
            ResourceCollection<Scenario> repoScens = objectMapper.readValue(addResponse.getBody(), new TypeReference<ResourceCollection<Scenario>>(){});
            // A second round trip is needed because the import reply is a summary collection; the
            // detail lookup does not tolerate missing keys, so a created key that cannot be found
            // afterwards raises.
            List<Scenario> repoDetails = queryScenarioDetails(getKeys(repoScens.getItems()),false, false);
            for (Scenario scen : scens) {
                Scenario repoScen = Scenario.findScenarioByLabel(repoDetails, scen.getLabel());
                if (repoScen != null) {
                    Scenario.copyScenarioMeta(repoScen, scen);
                }
            }
        } catch(HttpClientErrorException x) {
            com.ralnoro.commons.rest.util.Error error = new ObjectMapper().readValue(x.getResponseBodyAsString(), com.ralnoro.commons.rest.util.Error.class);
            throw new ScenarioException(error.getErrorCode(),error.getMessage(),x);
        }
    }

    /**
     * Saves changes to an existing scenario through its update link. A scenario with no links
     * first gets them from a detail query by its key, taking the links of the first scenario
     * returned.
     */
    public void updateScenario(Scenario scenario,String user,boolean isImport) throws Exception {
        if (scenario.getLinks().size() == 0) {
            List<Integer> keys = getKeys(Arrays.asList(new Scenario[]{scenario}));
            String query = "?id={"+SCENARIO_KEYS+"}";
            Map<String, String> queryVariables = new HashMap<String, String>();
            queryVariables.put(SCENARIO_KEYS, StringUtils.join(keys,"|"));
            List<Scenario> scens = doDetailRestQuery(query,queryVariables);
            scenario.setLinks(scens.get(0).getLinks());
        }
        Link link = LinkUtils.findLink(scenario.getLinks(), "update", "application/vnd.sas.risk.scenario+json;charset=utf-8");
        String url = link.getHref();

        // The updated time is a SAS datetime; it is converted to Java milliseconds and sent as
        // If-Unmodified-Since so the server can refuse the PUT when the stored scenario has
        // changed since. Under the HTTP standard that refusal is a 412, which arrives here as
        // HttpClientErrorException.
        Date modDttm = new Date(SASDateTimeFormat.SASDateTimeToJavaDate(scenario.getUpdatedTime()));
        HttpHeaders headers = getTemplate().makeLocaleHeaders();
        headers.setAccept(Arrays.asList(new MediaType[]{ScenarioRepoAPI.SCENARIO_MEDIA_TYPE}));
        headers.set("if-unmodified-since", new DateTime(modDttm.getTime()).toString(HTTP_TIMESTAMP_FORMATTER));

        HttpEntity<Scenario> requestEntity = new HttpEntity<Scenario>(scenario, headers);
        try {
            // The key fills any placeholder in the update href; the reply body is the saved
            // scenario.
            ResponseEntity<String> resp = getTemplate().exchange(url, HttpMethod.PUT, requestEntity, String.class, scenario.getKey());
            Scenario updated = objectMapper.readValue(resp.getBody(), new TypeReference<Scenario>(){});
            Scenario.copyScenarioMeta(updated, scenario); // carry over new values to input scenario
        } catch(HttpClientErrorException x) {
            com.ralnoro.commons.rest.util.Error error = new ObjectMapper().readValue(x.getResponseBodyAsString(), com.ralnoro.commons.rest.util.Error.class);
            throw new ScenarioException(error.getErrorCode(),error.getMessage(),x);
        }
    }

    /**
     * Deletes the scenarios with the given keys through each one's own delete link. The summaries
     * come from one query with the keys joined by '|', without the splitting that doQuery applies.
     * checkMissingKeys runs before the first DELETE, so an unknown key aborts the call with
     * nothing deleted. A failure partway through leaves the earlier deletions in place.
     */
    public void deleteScenarios(List<Integer> keys) throws Exception {
        try {
            String query = "?id={"+SCENARIO_KEYS+"}";
            Map<String, String> queryVariables = new HashMap<String, String>();
            queryVariables.put(SCENARIO_KEYS,StringUtils.join(keys,"|"));
            List<Scenario> scens = doMetaRestQuery(query, queryVariables);
            // sort scenarios so that perturbations are deleted before baselines
            Collections.sort(scens,new Comparator<Scenario>(){
                public int compare(Scenario o1, Scenario o2) {
                    // The sort is by descending baseline key: baseline keys 7, 0 and 3 sort as 7,
                    // 3, 0, so every scenario with a positive baseline key comes before those with
                    // 0.
                    int b1 = o1.getBaselineKey();
                    int b2 = o2.getBaselineKey();
                    return b1 > b2 ? -1 : b2 > b1 ? 1 : 0;
                }
            });
            checkMissingKeys(keys, scens);
            // The same locale headers are reused for every DELETE.
            HttpHeaders headers = getTemplate().makeLocaleHeaders();
            for (Scenario scen : scens) {
                Link link = LinkUtils.findLink(scen.getLinks(), "delete");
                HttpEntity<String> entity = new HttpEntity<String>("parameters",headers);
                getTemplate().exchange(link.getHref(),HttpMethod.DELETE,entity,String.class);
            }
        } catch(HttpClientErrorException x) {
            com.ralnoro.commons.rest.util.Error error = new ObjectMapper().readValue(x.getResponseBodyAsString(), com.ralnoro.commons.rest.util.Error.class);
            throw new ScenarioException(error.getErrorCode(),error.getMessage(),x);
        }
    }
    
    /**
     * Uses the baselineId filter on the summary query to return the keys of scenarios whose
     * baseline is the given key; the list is empty when none depend on it.
     */
    public List<Integer> getKeysOfDependentScenarios(int baselineScenarioKey) throws Exception {
        String query = "?baselineId={"+SCENARIO_KEYS+"}";
        Map<String, String> queryVariables = new HashMap<String, String>();
        queryVariables.put(SCENARIO_KEYS,""+baselineScenarioKey);
        List<Scenario> dependents = doMetaRestQuery(query, queryVariables);
        List<Integer> keys = new ArrayList<Integer>();
        for(Scenario scen : dependents) {
            keys.add(scen.getKey());
        }
        return keys;
    }
    
    /**
     * Fills in the key, filename and updated time on each input by looking it up by name, and also
     * by version when one is set. One summary query is sent per scenario. A scenario is changed
     * only when exactly one match comes back; zero or several matches leave it untouched.
     */
    public void readKeysAndFilenames(List<Scenario> scens) throws Exception {
        for (Scenario scen : scens) {
            Map<String, String> queryVariables = new HashMap<String, String>();
            String query = "?name={"+SCENARIO_NAME+"}";
            queryVariables.put(SCENARIO_NAME,scen.getName());
            if (!StringUtils.isEmpty(scen.getVersion())) {
                query += ("&scenarioVersion={"+SCENARIO_VERSION+"}");
                queryVariables.put(SCENARIO_VERSION,scen.getVersion());
            }
            List<Scenario> repoScens = doMetaRestQuery(query,queryVariables);
            if (repoScens.size() == 1) {
                Scenario repoScen = repoScens.get(0);
                scen.setKey(repoScen.getKey());
                scen.setFilename(repoScen.getFilename());
                scen.setUpdatedTime(repoScen.getUpdatedTime());
            }
        }
    }

    /**
     * Fetches the one full scenario with this name and optional version. Any result other than
     * exactly one match raises ScenarioException code 14, with the bundle message formatted from
     * name and version.
     */
    public Scenario lookupScenario(String name, String version) throws Exception {
        Map<String, String> queryVariables = new HashMap<String, String>();
        String query = "?name={"+SCENARIO_NAME+"}";
        queryVariables.put(SCENARIO_NAME,name);
        queryVariables.put("nameValue",name);
        if (!StringUtils.isEmpty(version)) {
            query += ("&scenarioVersion={"+SCENARIO_VERSION+"}");
            queryVariables.put(SCENARIO_VERSION,version);
        }
        List<Scenario> repoScens = doDetailRestQuery(query,queryVariables);
        if (repoScens.size() != 1) {
            String msg = rb.getString("scenario.exception.scenario.does.not.exist.fmt.txt");
            Object[] args = new String[]{name,version};
            throw new ScenarioException(14,
                    MessageFormat.format(msg,args));
        }
        return repoScens.get(0);
    }
    
    /**
     * The method reports on whether scenarios in excel format are importable into the HP Risk scenario repository
     * @param bytes the workbook in byte array format
     * @return a scenario info object containing the scenarios that will be added and updated in the repository
     */
    public ScenarioImportInfo listExcelScenarios(byte[] bytes) throws Exception {
        
        // The link is chosen by its multipart request type, its workbook content type and its
        // report reply type.
        Link link = LinkUtils.findLink(getRootLinks(), "reportScenarios", 
                "multipart/form-data", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", 
                "application/vnd.sas.risk.scenario.report+json;charset=utf-8");
        String url = link.getHref();
        
        // The upload goes through a temporary .xlsx file because the multipart part is built from
        // a FileSystemResource; the outer finally deletes that file on success and on failure.
        File tempFile = null;
        try {
            tempFile = File.createTempFile("scen", ".xlsx");
            BufferedOutputStream writer = new BufferedOutputStream(new FileOutputStream(tempFile));
            // Closing the stream before the post makes sure every byte is on disk before the file
            // is read for upload.
            try {
                writer.write(bytes);
            } finally {
                writer.close();
            }

            FileSystemResource res = new FileSystemResource(tempFile.getAbsolutePath());
            LinkedMultiValueMap<String, Object> map = new LinkedMultiValueMap<String, Object>();
            map.add("file", res);

            HttpHeaders headers = getTemplate().makeLocaleHeaders();
            headers.setContentType(MediaType.MULTIPART_FORM_DATA);
            HttpEntity<LinkedMultiValueMap<String, Object>> request = new HttpEntity<LinkedMultiValueMap<String, Object>>(map, headers);
            ResponseEntity<String> response = getTemplate().postForEntity(url, request, String.class);
            // The report is a collection of three lists: index 0 holds scenarios to be created, 1
            // those to be updated and 2 those affected. The imported list is the updated ones
            // followed by the created ones, the same order in which doImportJsonScenarios saves
            // them.
            ResourceCollection<List<Scenario>> responseBody = objectMapper.readValue(response.getBody(), new TypeReference<ResourceCollection<List<Scenario>>>(){});
            List<List<Scenario>> report = responseBody.getItems();
            ScenarioImportInfo info = new ScenarioImportInfo();
            info.setScenariosCreated(report.get(0));
            info.setScenariosUpdated(report.get(1));
            info.setScenariosAffected(report.get(2));
            List<Scenario> imports = new ArrayList<Scenario>();
            imports.addAll(report.get(1));
            imports.addAll(report.get(0));
            info.setScenariosImported(imports);
            return info;
        } catch(HttpClientErrorException x) {
            com.ralnoro.commons.rest.util.Error error = new ObjectMapper().readValue(x.getResponseBodyAsString(), com.ralnoro.commons.rest.util.Error.class);
            throw new ScenarioException(error.getErrorCode(),error.getMessage(),x);
        } finally {
            if (tempFile != null) {
                tempFile.delete();
            }
        }
    }

    /**
     * Reports the workbook's scenarios, then saves the created and updated ones; the returned info
     * is that report with repository metadata copied in.
     */
    public ScenarioImportInfo importExcelScenarios(byte[] bytes) throws Exception {
        return doImportJsonScenarios(listExcelScenarios(bytes));
    }
    
    /**
     * The method reports on whether scenarios from a dataset that are importable into the HP Risk scenario repository
     * @param path the folder path of the dataset library
     * @param dataSetName the dataset containing the scenarios
     * @return a scenario info object containing the scenarios that will be added and updated in the repository
     */
    public ScenarioImportInfo listDatasetScenarios(String path, String dataSetName) throws Exception {
        // The link is matched on its reply type only, with the request and item types passed as
        // null.
        Link link = LinkUtils.findLink(getRootLinks(),"reportScenarios", 
                null, null, 
                "application/vnd.sas.risk.scenario.report+json;charset=utf-8");
        // The href is used as an ICU MessageFormat pattern, with the path as argument 0 and the
        // dataset name as argument 1; the POST body is null.
        String url = MessageFormat.format(link.getHref(), path, dataSetName);
        HttpHeaders headers = getTemplate().makeLocaleHeaders();
        headers.setContentType(Constants.COLLECTION_JSON);
        headers.setAccept(Arrays.asList(new MediaType[]{ScenarioRepoAPI.REPORT_MEDIA_TYPE}));
        HttpEntity<List<Scenario>> request = new HttpEntity<List<Scenario>>(null, headers);
        try {
            ResponseEntity<String> response = getTemplate().postForEntity(url, request, String.class);
            ResourceCollection<List<Scenario>> responseBody = objectMapper.readValue(response.getBody(), new TypeReference<ResourceCollection<List<Scenario>>>(){});
            List<List<Scenario>> report = responseBody.getItems();
            ScenarioImportInfo info = new ScenarioImportInfo();
            info.setScenariosCreated(report.get(0));
            info.setScenariosUpdated(report.get(1));
            info.setScenariosAffected(report.get(2));
            List<Scenario> imports = new ArrayList<Scenario>();
            imports.addAll(report.get(1));
            imports.addAll(report.get(0));
            info.setScenariosImported(imports);
            return info;
        } catch(HttpClientErrorException x) {
            com.ralnoro.commons.rest.util.Error error = new ObjectMapper().readValue(x.getResponseBodyAsString(), com.ralnoro.commons.rest.util.Error.class);
            throw new ScenarioException(error.getErrorCode(),error.getMessage(),x);
        }
    }

    /**
     * Same two steps as importExcelScenarios, but the report comes from a dataset in the given
     * library folder.
     */
    public ScenarioImportInfo importDatasetScenarios(String path, String dsName) throws Exception {
        return doImportJsonScenarios(listDatasetScenarios(path, dsName));
    }
    
    /**
     * Exports the scenarios by key to a server folder, requesting separate exports, and records on
     * each matching input the filename the service reports. The same input list is returned with
     * its objects changed in place.
     */
    public List<Scenario> exportScenariosToLocal(List<Scenario> scenarios,String path) throws Exception {
        Link link = LinkUtils.findLink(getRootLinks(), "exportScenariosByIDToLocation",
                "application/vnd.sas.collection+json", "text/plain", 
                "application/vnd.sas.risk.scenario.export.summary+json;charset=utf-8");
        // The href is formatted with the location type, the path and an empty third argument, and
        // separateExports=true is then appended as a further query parameter.
        String url = MessageFormat.format(link.getHref(), ServerLocationType.PATH, path, ""); //$NON-NLS-1$
        url = url + "&separateExports=true"; //$NON-NLS-1$
        HttpHeaders headers = getTemplate().makeLocaleHeaders();
        headers.setContentType(Constants.COLLECTION_JSON);
        headers.setAccept(Arrays.asList(new MediaType[]{ScenarioRepoAPI.EXPORT_SUMMARY_MEDIA_TYPE}));
        HttpEntity<List<Integer>> request = new HttpEntity<List<Integer>>(getKeys(scenarios),headers);
        // index the scenarios by key to match them with the export summary
        Map<Integer,Scenario> scenarioIdx = new HashMap<Integer,Scenario>();
        // If a key repeats, the map keeps the last scenario with that key, so only that one
        // receives the filename.
        for (Scenario scen : scenarios) {
            scenarioIdx.put(scen.getKey(), scen);
        }
        try {
            ResponseEntity<String> response = getTemplate().postForEntity(url, request, String.class);
            ExportSummary summary = objectMapper.readValue(response.getBody(), new TypeReference<ExportSummary>(){});
            log.info(summary.getStatusMessage());
            // Exported items whose restId matches no input key are ignored.
            for(ScenarioDetails scenDtls : summary.getScenariosExported()) {
                Scenario scen = scenarioIdx.get(scenDtls.getRestId());
                if (scen != null) {
                    scen.setFilename(scenDtls.getFilename());
                }
            }
            return scenarios;
        } catch(HttpClientErrorException x) {
            com.ralnoro.commons.rest.util.Error error = new ObjectMapper().readValue(x.getResponseBodyAsString(), com.ralnoro.commons.rest.util.Error.class);
            throw new ScenarioException(error.getErrorCode(),error.getMessage(),x);
        }
    }
    
    /**
     * Deletes each scenario's exported file from the server folder with one DELETE per scenario;
     * the href is expanded with the location type, the path and the scenario's filename as URI
     * variables.
     */
    public List<Scenario> deleteScenariosFromLocal(List<Scenario> scenarios,String path) throws Exception {
        // return only the scenarios whose exported files were actually deleted
        Link link = LinkUtils.findLink(getRootLinks(), "exportDeleteResults");
        List<Scenario> deleted = new ArrayList<Scenario>();
        for (Scenario scen : scenarios) {
            try {
                String datasetName = scen.getFilename();
                getTemplate().delete(link.getHref(),ServerLocationType.PATH, path,datasetName);
                deleted.add(scen);
            } catch (RestClientException x) {
                // The template wraps the service error, so the cause is checked. A RestException
                // with status 404 is skipped, and that scenario is left out of the result. Any
                // other status raises with the service code. A cause that is not a RestException
                // is logged and raised with the client message. Any raise stops the loop, with
                // earlier files already removed.
                Throwable cause = ExceptionUtils.getCause(x);
                if (cause instanceof RestException) {
                    com.ralnoro.commons.rest.util.Error error = ((RestException)cause).getError();
                    // files that do not exist are skipped
                    if (error.getHttpStatusCode() != HttpStatus.NOT_FOUND.value()) {
                        throw new ScenarioException(error.getErrorCode(),error.getMessage(),x);
                    }
                } else {
                    log.error(x);
                    throw new ScenarioException(x.getMessage(),x);
                }
            }
        }
        return deleted;
    }

    /**
     * Fetches the history of one risk factor as a scenario; the name fills the variableName
     * placeholder of the variableHistory href.
     */
    public Scenario getRiskFactorHistory(String rfName) throws Exception {
        Link link = LinkUtils.findLink(getRootLinks(),"variableHistory","application/vnd.sas.risk.scenario+json;charset=utf-8");
        String url = link.getHref();
        Map<String,String> urlVariables = new HashMap<String,String>();
        urlVariables.put("variableName", rfName);
        HttpHeaders headers = getTemplate().makeLocaleHeaders();
        headers.setAccept(Arrays.asList(new MediaType[]{ScenarioRepoAPI.SCENARIO_MEDIA_TYPE}));
        HttpEntity<Scenario> entity = new HttpEntity<Scenario>(headers);

        try {
            ResponseEntity<String> resp = getTemplate().exchange(url, HttpMethod.GET, entity, String.class, urlVariables);
            return objectMapper.readValue(resp.getBody(), new TypeReference<Scenario>(){});
        } catch (HttpClientErrorException x){
            com.ralnoro.commons.rest.util.Error error = new ObjectMapper().readValue(x.getResponseBodyAsString(), com.ralnoro.commons.rest.util.Error.class);
            throw new ScenarioException(error.getErrorCode(),error.getMessage(),x);
        }
    }

    /**
     * Fetches the history of several risk factors as one scenario by posting the list of names;
     * unlike the other calls, its headers are built fresh instead of coming from
     * makeLocaleHeaders.
     */
    public Scenario getRiskFactorHistory(List<String> rfNames) throws Exception {
        Link link = LinkUtils.findLink(getRootLinks(),"variablesHistory", "application/vnd.sas.risk.scenario+json;charset=utf-8");
        String url = link.getHref();
        HttpHeaders headers = new HttpHeaders();
        headers.setAccept(Arrays.asList(new MediaType[]{ScenarioRepoAPI.SCENARIO_MEDIA_TYPE}));
        HttpEntity<List<String>> request = new HttpEntity<List<String>>(rfNames, headers);

        try {
            ResponseEntity<String> response = getTemplate().postForEntity(url, request, String.class);
            return objectMapper.readValue(response.getBody(), new TypeReference<Scenario>(){});
        } catch(HttpClientErrorException x) {
            com.ralnoro.commons.rest.util.Error error = new ObjectMapper().readValue(x.getResponseBodyAsString(), com.ralnoro.commons.rest.util.Error.class);
            throw new ScenarioException(error.getErrorCode(),error.getMessage(),x);
        }
    }

    /**
     * Saves the reported updated and created scenarios in one import POST. It then indexes the
     * returned summaries by name concatenated with version and copies their metadata onto matching
     * objects in the created, updated and imported lists. The imported list holds the same objects
     * as the other two, so they simply receive the same values again. A null version becomes the
     * text null on both sides of the concatenation, so such scenarios still match. Scenarios with
     * no summary keep their report values.
     */
    private ScenarioImportInfo doImportJsonScenarios(ScenarioImportInfo info) throws Exception {
        
        List<Scenario> saves = new ArrayList<Scenario>();
        saves.addAll(info.getScenariosUpdated());
        saves.addAll(info.getScenariosCreated());
        // import create and/or update scenarios
        Link link = LinkUtils.findLink(getRootLinks(), "importScenarios",
                "application/vnd.sas.collection+json", "application/vnd.sas.risk.scenario+json;charset=utf-8", 
                "application/vnd.sas.collection+json", "application/vnd.sas.risk.scenario.summary+json;charset=utf-8");
        String url = link.getHref();
        HttpHeaders headers = getTemplate().makeLocaleHeaders();
        headers.setContentType(Constants.COLLECTION_JSON);
        headers.add("Content-Item", "application/vnd.sas.risk.scenario+json;charset=utf-8");
        headers.add("Accept-Item", "application/vnd.sas.risk.scenario.summary+json;charset=utf-8");
        HttpEntity<List<Scenario>> request = new HttpEntity<List<Scenario>>(saves, headers);
        try {
            ResponseEntity<String> response = getTemplate().postForEntity(url, request, String.class);
            ResourceCollection<Scenario> responseBody = objectMapper.readValue(response.getBody(), new TypeReference<ResourceCollection<Scenario>>(){});
            Map<String,Scenario> idx = new HashMap<String,Scenario>(); 
            for (Scenario scen : responseBody.getItems()) {
                idx.put(scen.getName()+scen.getVersion(), scen);
            }
            updateScenarioMetadata(idx, info.getScenariosCreated());
            updateScenarioMetadata(idx, info.getScenariosUpdated());
            updateScenarioMetadata(idx, info.getScenariosImported());
            return info;
        } catch(HttpClientErrorException x) {
            com.ralnoro.commons.rest.util.Error error = new ObjectMapper().readValue(x.getResponseBodyAsString(), com.ralnoro.commons.rest.util.Error.class);
            throw new ScenarioException(error.getErrorCode(),error.getMessage(),x);
        }
    }

    /**
     * Loads full scenarios for the given keys. An empty or null list queries the whole collection
     * with no filter. Otherwise the keys are joined with '|' and split into chunks that keep each
     * URL within MAX_URL_LENGTH, with one detail query per chunk and results appended in chunk
     * order. Unless ignoreInvalidKeys is set, any key with no returned scenario raises.
     */
    private List<Scenario> doQuery(List<Integer> keys,boolean ignoreInvalidKeys) throws Exception {
        if (CollectionUtils.isEmpty(keys)) {
            return doDetailRestQuery("",new HashMap<String,String>());
        }
        String query = "?fields=periods&id={"+SCENARIO_KEYS+"}";
        String keylist = StringUtils.join(keys, "|");
        Link link = LinkUtils.findLink(getRootLinks(), "scenarios",
                "application/vnd.sas.collection+json", "application/vnd.sas.risk.scenario+json;charset=utf-8");
        String url = link.getHref();
        List<Scenario> scenarios = new ArrayList<Scenario>();
        // Example: a 60-character href and this 33-character query template leave 2048 - 60 - 33 =
        // 1955 characters for each chunk of the key list.
        for (String part : partitionQueryString(keylist, MAX_URL_LENGTH - url.length()-query.length())) {
            Map<String, String> queryVariables = new HashMap<String, String>();
            queryVariables.put(SCENARIO_KEYS,part);
            for (Scenario scen : doDetailRestQuery(query, queryVariables)) {
                scenarios.add(scen);
            }
        }
        if (!ignoreInvalidKeys) {
            checkMissingKeys(keys, scenarios);
        }
        return scenarios;
    }
    
    /**
     * Raises ScenarioException code 1, listing every requested key that no returned scenario
     * carries. The cast to Integer makes remove drop the matching value rather than the element at
     * that index. Each returned scenario removes one occurrence, so a key requested twice but
     * returned once is still reported.
     */
    private void checkMissingKeys(List<Integer> keysToCheck, List<Scenario> scens) throws Exception {
        ArrayList<Integer> keys = new ArrayList<Integer>(keysToCheck); // copy input
        // confirm that a scenario was found for each key
        for (Scenario s : scens) {
            keys.remove((Integer)s.getKey());
        }
        if (keys.size() > 0) {
            String msg = rb.getString("scenario.exception.keys.no.longer.exist.fmt.txt");
            Object[] args = new String[]{keys.toString()};
            throw new ScenarioException(1,
                    MessageFormat.format(msg,args));
        }
    }

    /**
     * Keys come back in list order, with duplicates kept.
     */
    private List<Integer> getKeys(List<Scenario> scenarios) {
        List<Integer> keys = new ArrayList<Integer>();
        for(Scenario scen : scenarios) {
            keys.add(scen.getKey());
        }
        return keys;
    }
    
    /**
     * Queries the scenario collection for summary items rather than full scenarios; query is
     * appended to the href as template text, and its placeholders are filled from urlVariables.
     */
    private List<Scenario> doMetaRestQuery(String query,Map<String,String> urlVariables) throws Exception {
        Link link = LinkUtils.findLink(getRootLinks(), "scenarios", 
                "application/vnd.sas.collection+json", "application/vnd.sas.risk.scenario.summary+json;charset=utf-8");
        String url = link.getHref() + query;
        try {
            HttpHeaders headers = getTemplate().makeLocaleHeaders();
            headers.setAccept(Arrays.asList(new MediaType[]{Constants.COLLECTION_JSON}));
            headers.add("Accept-Item", "application/vnd.sas.risk.scenario.summary+json;charset=utf-8");
            HttpEntity<String> entity = new HttpEntity<String>("parameters",headers);
            ResponseEntity<String> resp = getTemplate().exchange(url,  HttpMethod.GET, entity, String.class, urlVariables);
            ResourceCollection<Scenario> resource = (ResourceCollection<Scenario>)objectMapper.readValue(resp.getBody(), new TypeReference<ResourceCollection<Scenario>>(){});
            List<Scenario> scens = resource.getItems();
            return scens;
        } catch (HttpClientErrorException x) {
            com.ralnoro.commons.rest.util.Error error = new ObjectMapper().readValue(x.getResponseBodyAsString(), com.ralnoro.commons.rest.util.Error.class);
            throw new ScenarioException(error.getErrorCode(),error.getMessage(),x);
        }
    }
    
    /**
     * Like doMetaRestQuery but for full scenario items; afterwards, each variable perturbation's
     * reference is replaced by a resolved VariableRef. The stress variables are fetched once per
     * call, which is one more REST request when no connection is attached.
     */
    private List<Scenario> doDetailRestQuery(String query,Map<String, String> urlVariables) throws Exception {
        Link link = LinkUtils.findLink(getRootLinks(), "scenarios",
                "application/vnd.sas.collection+json", "application/vnd.sas.risk.scenario+json;charset=utf-8");
        String url = link.getHref() + query;
        HttpHeaders headers = getTemplate().makeLocaleHeaders();
        headers.setAccept(Arrays.asList(new MediaType[]{Constants.COLLECTION_JSON}));
        headers.add("Accept-Item", "application/vnd.sas.risk.scenario+json;charset=utf-8");
        HttpEntity<String> entity = new HttpEntity<String>("parameters",headers);
        try {
            ResponseEntity<String> resp = getTemplate().exchange(url,  HttpMethod.GET, entity, String.class, urlVariables);
            ResourceCollection<Scenario> resource = (ResourceCollection<Scenario>)objectMapper.readValue(resp.getBody(), new TypeReference<ResourceCollection<Scenario>>(){});
            List<Scenario> scens = resource.getItems();
            // The map is case-insensitive, so names that differ only in case are resolved once and
            // share one VariableRef, which carries the spelling seen first.
            Map<String,VariableRef> varMap = new CaseInsensitiveMap();
            // need to resolve variable types for client
            StressVariables stressVars = getStressVariables();
            for (Scenario scen : scens) {
                for (VariablePerturbations varPerts : scen.getVarPerts()) {
                    VariableRef varRef = varPerts.getVariableRef();
                    // determine type of variable perturbation
                    if (!varMap.containsKey(varRef.getName())) {
                        varMap.put(varRef.getName(),resolveVariable(varRef.getName(), stressVars));
                    }
                    varPerts.setVariableRef(varMap.get(varRef.getName()));
                }
            }
            return scens;
        } catch (HttpClientErrorException x) {
            com.ralnoro.commons.rest.util.Error error = new ObjectMapper().readValue(x.getResponseBodyAsString(), com.ralnoro.commons.rest.util.Error.class);
            throw new ScenarioException(error.getErrorCode(),error.getMessage(),x);
        }
    }

    /**
     * Splits a '|'-separated list into pieces no longer than length, cutting each at the last '|'
     * inside the window and dropping that bar. Example: "12|345|6" with length 5 gives the window
     * "12|34", cut at index 2, so the piece is "12"; the remainder "345|6" fits, giving ["12",
     * "345|6"]. A window with no '|' means a single item longer than length, which raises
     * ScenarioException code 10.
     */
    private List<String> partitionQueryString(String nameList,int length) throws Exception {
        List<String> parts = new ArrayList<String>();
        while (nameList.length() > length) {
            String part = nameList.substring(0,length);
            int lastBar = part.lastIndexOf("|");
            if (lastBar < 0) {
                String msg = rb.getString("scenario.exception.query.too.long.fmt.txt");
                Object[] args = new String[]{part};
                throw new ScenarioException(10,
                        MessageFormat.format(msg,args));
            }
            // break up the query string
            part = part.substring(0,part.lastIndexOf("|"));
            parts.add(part);
            // The remainder skips the piece and the bar that separated it.
            nameList = nameList.substring(part.length()+1);
        }
        parts.add(nameList);
        return parts;
    }
    
    /**
     * Builds the VariableRef for a perturbed variable. With a connection, the two numbers come
     * from its perturb info, falling back to -1 and -1 when it returns none. Without a connection,
     * a name found case-insensitively among the stress risk factors gets 201 and -1, and any other
     * name gets -1 and -1.
     */
    private VariableRef resolveVariable(String rfName,StressVariables vars) throws Exception {
        if (_hprConn != null) {
            Integer[] info = _hprConn.getPerturbVariableInfo(rfName);
            if (info != null) {
                return new VariableRef(rfName,info[0],info[1]);
            }
        } else {
            for (RiskFactor rf : vars.getRiskFactors()) {
                if (StringUtils.equalsIgnoreCase(rfName, rf.getName())) {
                    return new VariableRef(rfName,201,-1);
                }
            }
        }
        return new VariableRef(rfName,-1,-1);
    }

    
    private List<Link> getRootLinks() throws Exception {
        return getTemplate().getRootLinks();
    }

    /**
     * Gets the repoTemplate ServiceTemplate stored in the current RiskSession; on first use it is
     * taken from the Spring context and stored, so later calls in that session reuse the same
     * template object. Being protected, it can be overridden by a subclass to supply another
     * template.
     */
    protected ServiceTemplate getTemplate() {
        String templateName = "repoTemplate";
        RiskSession session = RiskSessionHolder.getSession();
        ServiceTemplate template = (ServiceTemplate)session.getAttribute(templateName);
        if (template == null) {
            template = (ServiceTemplate)_context.getBean(templateName);
            session.setAttribute(templateName,template);
        }
        return template;
    }

    /**
     * Copies metadata from the summary keyed by name plus version onto each scenario; scenarios
     * without a match are left alone.
     */
    private void updateScenarioMetadata(Map<String, Scenario> idx, List<Scenario> scens) {
        for (Scenario scen : scens) {
            Scenario meta = idx.get(scen.getName()+scen.getVersion());
            if (meta != null) {
                Scenario.copyScenarioMeta(meta,scen);
            } 
        }
    }

    /**
     * Reports whether the repository can be reached and caches the answer in the session under
     * RiskCommonScenarioRepository. Any exception, including one from getTemplate, is cached as
     * false, so the session does not try again until that attribute is cleared.
     */
    public boolean canAccessScenarioRepo() {
        RiskSession session = RiskSessionHolder.getSession();
        Object obj = session.getAttribute("RiskCommonScenarioRepository");
        if (obj instanceof Boolean) {
            return (Boolean)obj;
        }
        try {
            boolean hasAccess = getTemplate().isAvailable();
            session.setAttribute("RiskCommonScenarioRepository",hasAccess);
            return hasAccess;
        } catch(Exception x) {
            session.setAttribute("RiskCommonScenarioRepository", false);
            return false;
        }
    }

}
