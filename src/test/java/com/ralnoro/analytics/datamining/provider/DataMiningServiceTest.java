/*
 * Boots the data mining service with Spring Boot on a random port and calls its REST routes
 * through TestRestTemplate. The folder, preference, job execution, data table and results routes
 * that it calls answer on the same port. Several tests build a project in the gateway's order
 * through createProject: the pre-create, a folder holding the returned properties, then the
 * finish; they then poll the folder's members for the advisor job. sharedProject keeps one such
 * project in a static field for the tests that only read it, while tests that change a project
 * create their own. Other tests call injected beans directly: the bootstrap, a JdbcTemplate and
 * helper and mapper classes.
 */
package com.ralnoro.analytics.datamining.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.bootstrap.AnalyticsBootstrap;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;

/**
 * The data mining service started on a random port, with the stand-ins for the platform's
 * services that it calls.
 */
@SpringBootTest(webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT,
        properties = {"spring.config.name=datamining", "server.address=127.0.0.1", "management.server.port=0",
                // a job stays pending here (no compute server runs it): the advisor polls it once
                "max.job.polling.attempts=1"})
class DataMiningServiceTest {

    // Bound to the random port, so relative URIs reach this service. Error statuses come back as a
    // ResponseEntity rather than as exceptions, which lets tests assert 400 and 404 bodies.
    @Autowired
    private TestRestTemplate rest;

    // The application's bootstrap bean, whose isDone flag the bootstrap tests poll.
    @Autowired
    private AnalyticsBootstrap analyticsBootstrap;

    // Runs SQL on the application's datasource to check what the bootstrap granted.
    @Autowired
    private org.springframework.jdbc.core.JdbcTemplate jdbc;

    // Called directly, outside HTTP, to watch a job.
    @Autowired
    private com.ralnoro.analytics.datamining.provider.service.helpers.JobServiceHelper jobServiceHelper;

    @Test
    void defaultSamplingSettingsAreStoredReadAndDeleted() {
        ResponseEntity<Map> initial = rest.getForEntity("/samplingSettings", Map.class);
        assertEquals(HttpStatus.OK, initial.getStatusCode());
        assertEquals(Boolean.FALSE, initial.getBody().get("samplingEnabled"));

        String json = "{\"samplingEnabled\":true,\"samplingPercentage\":25}";
        org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();
        headers.setContentType(org.springframework.http.MediaType.APPLICATION_JSON);
        ResponseEntity<Map> updated = rest.exchange("/samplingSettings", HttpMethod.PUT, new HttpEntity<>(json, headers), Map.class);
        assertEquals(HttpStatus.OK, updated.getStatusCode());

        Map<?, ?> read = rest.getForObject("/samplingSettings", Map.class);
        assertEquals(Boolean.TRUE, read.get("samplingEnabled"));
        // The percentage is read back as a Double, so it is compared with 25.0; an Integer 25
        // would not be equal to it.
        assertEquals(25.0, read.get("samplingPercentage"));

        // After the delete the settings fall back to their defaults, sampling off at 50 percent,
        // not to the values stored before.
        rest.delete("/samplingSettings");
        Map<?, ?> afterDelete = rest.getForObject("/samplingSettings", Map.class);
        assertEquals(Boolean.FALSE, afterDelete.get("samplingEnabled"));
        assertEquals(50.0, afterDelete.get("samplingPercentage"));
    }

    @Test
    void invalidPartitionSettingsAreRefused() {
        // The body enables partitioning but gives only a train share, and the service answers 400
        // instead of storing it.
        String json = "{\"partitionEnabled\":true,\"train\":80}";
        org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();
        headers.setContentType(org.springframework.http.MediaType.APPLICATION_JSON);
        ResponseEntity<Map> response = rest.exchange("/partitionSettings", HttpMethod.PUT, new HttpEntity<>(json, headers), Map.class);
        assertEquals(HttpStatus.BAD_REQUEST, response.getStatusCode());
    }

    @Test
    void projectClassificationCutoffIsStoredInTheProject() {
        org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();
        headers.setContentType(org.springframework.http.MediaType.APPLICATION_JSON);
        String project = "{\"name\":\"demo\",\"properties\":{\"containerMediaType\":\"application/vnd.sas.analytics.project\"}}";
        // A folder with the analytics project container media type acts as the project, and its id
        // is used as the project id in the settings path.
        Map<?, ?> folder = rest.postForObject("/folders/folders?parentFolderUri=/folders/folders/@myFolder",
                new HttpEntity<>(project, headers), Map.class);
        String settings = "/projects/" + folder.get("id") + "/classificationCutoffSettings";

        // A new project's cutoff reads 0.5 before any PUT.
        assertEquals(0.5, rest.getForObject(settings, Map.class).get("classificationCutoffValue"));
        String cutoff = "{\"classificationCutoffEnabled\":true,\"classificationCutoffValue\":0.7}";
        // The PUT's status is not checked; the GET that follows shows the cutoff enabled at 0.7.
        rest.exchange(settings, HttpMethod.PUT, new HttpEntity<>(cutoff, headers), Map.class);
        Map<?, ?> read = rest.getForObject(settings, Map.class);
        assertEquals(Boolean.TRUE, read.get("classificationCutoffEnabled"));
        assertEquals(0.7, read.get("classificationCutoffValue"));
    }

    @Test
    void samplingEnabledInPreferencesKeepsTheDefaultPercentage() {
        org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();
        headers.setContentType(org.springframework.http.MediaType.APPLICATION_JSON);
        String project = "{\"name\":\"sampled\",\"properties\":{\"containerMediaType\":\"application/vnd.sas.analytics.project\"}}";
        Map<?, ?> folder = rest.postForObject("/folders/folders?parentFolderUri=/folders/folders/@myFolder",
                new HttpEntity<>(project, headers), Map.class);
        // The preference belongs to the current user and outlives this test in the shared
        // application context, so finally sets it back to false for the other tests.
        String preference = "/preferences/preferences/@currentUser/DATAMINING_SAMPLING_ENABLED";
        rest.exchange(preference, HttpMethod.PUT, new HttpEntity<>("{\"value\":\"true\"}", headers), Map.class);
        try {
            ResponseEntity<Map> read = rest.getForEntity("/projects/" + folder.get("id") + "/samplingSettings", Map.class);
            assertEquals(HttpStatus.OK, read.getStatusCode());
            assertEquals(Boolean.TRUE, read.getBody().get("samplingEnabled"));
            // Turning sampling on through the preference leaves the percentage at its default of
            // 50.
            assertEquals(50.0, read.getBody().get("samplingPercentage"));
        } finally {
            rest.exchange(preference, HttpMethod.PUT, new HttpEntity<>("{\"value\":\"false\"}", headers), Map.class);
        }
    }

    @Test
    void monitoringAJobKeepsTheThreadsInterrupt() throws Exception {
        // The posted job stays pending, and max.job.polling.attempts=1 limits the monitoring to
        // one poll.
        com.ralnoro.jobexecution.representations.Job job = rest.postForObject("/jobExecution/jobs",
                json("{\"name\":\"waiting\"}"), com.ralnoro.jobexecution.representations.Job.class);
        // With the flag already set, any Thread.sleep in the helper throws InterruptedException at
        // once. The assertion requires the helper to leave the flag set when it returns, rather
        // than clearing it.
        Thread.currentThread().interrupt();
        try {
            jobServiceHelper.monitorJobCompletion(job);
            assertTrue(Thread.currentThread().isInterrupted());
        } finally {
            // Clears the flag so the JUnit thread does not carry it into the next test, where any
            // sleep would throw at once.
            Thread.interrupted();
        }
    }

    @Test
    void modelOutsideTheProjectCannotBecomeChampion() {
        org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();
        headers.setContentType(org.springframework.http.MediaType.APPLICATION_JSON);
        String project = "{\"name\":\"championless\",\"properties\":{\"containerMediaType\":\"application/vnd.sas.analytics.project\"}}";
        Map<?, ?> folder = rest.postForObject("/folders/folders?parentFolderUri=/folders/folders/@myFolder",
                new HttpEntity<>(project, headers), Map.class);
        // A null entity sends the PUT with no body. The model id none is not in the project, so
        // the answer is 404 with the service's error code.
        ResponseEntity<Map> response = rest.exchange("/projects/" + folder.get("id") + "/models/none/championStatus",
                HttpMethod.PUT, null, Map.class);
        assertEquals(HttpStatus.NOT_FOUND, response.getStatusCode());
        assertEquals(16454, response.getBody().get("errorCode"));
    }

    @Test
    void macroVariablesAreListedWithDescriptions() {
        Map<?, ?> list = rest.getForObject("/macroVariables", Map.class);
        List<Map<?, ?>> variables = (List<Map<?, ?>>) list.get("macroVariables");
        // Only one entry has to match: dm_projectId with that exact description.
        assertTrue(variables.stream().anyMatch(variable -> "dm_projectId".equals(variable.get("name"))
                && "The id of the data mining project.".equals(variable.get("description"))));
    }

    @Test
    void providerDetailsLabelEveryEnumerationItemInWords() {
        Map<?, ?> details = rest.getForObject("/analyticsProviderDetails", Map.class);
        List<Map<?, ?>> groups = (List<Map<?, ?>>) details.get("enumerationGroups");
        // More than ten groups guards against passing on an empty reply. Collecting every label
        // that ends in _TXT into a list makes a failure print all the unresolved keys at once.
        assertTrue(groups.size() > 10);
        List<Object> keys = new java.util.ArrayList<>();
        groups.forEach(group -> ((List<Map<?, ?>>) group.get("items")).stream()
                .filter(item -> String.valueOf(item.get("label")).endsWith("_TXT")).forEach(item -> keys.add(item.get("label"))));
        assertEquals(java.util.Collections.emptyList(), keys);
    }

    @Test
    void unknownProjectIsNotFound() {
        ResponseEntity<Map> response = rest.getForEntity("/projects/none/samplingSettings", Map.class);
        assertEquals(HttpStatus.NOT_FOUND, response.getStatusCode());
        assertEquals(404, response.getBody().get("httpStatusCode"));
        // the reply says it in words, from the service's message bundle
        assertEquals("Project not found", response.getBody().get("message"));
        assertEquals("Contact support", response.getBody().get("remediation"));
        // so does the gateway's folder lookup of an unknown project
        org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();
        // The same Accept header that text() sends. The unknown project fails in the folder
        // lookup, with its own error code and a message that names the id.
        headers.set("Accept", "application/vnd.sas.source.text+json");
        ResponseEntity<Map> sampleCode = rest.exchange("/projects/none/retrainingSampleCode?type=sas", HttpMethod.GET,
                new HttpEntity<>(headers), Map.class);
        assertEquals(16205, sampleCode.getBody().get("errorCode"));
        assertEquals("Cannot find the folder of none. Check the id, or whether it was deleted.", sampleCode.getBody().get("message"));
    }

    // A data table path that createProject first fills through a PUT and then gives as the
    // project's dataUri. The scoring test expects the same path back in the generated code.
    private static final String TABLE = "/dataTables/dataSources/cas~fs~cas-shared-default~fs~Public/tables/HMEQ";

    /** A project that the tests share (none deletes it). */
    private static String sharedProject;

    /**
     * The gateway's steps: the provider's pre-create, the project folder, the provider's finish with
     * the gateway's createPipeline link; returns the project's id once its advisor job is submitted.
     */
    private String createProject() throws InterruptedException {
        // Stores a one-row table with a numeric BAD column and a character JOB column. The reply
        // to this PUT is not checked.
        rest.exchange(TABLE, HttpMethod.PUT, json("{\"columns\":{\"items\":[{\"name\":\"BAD\",\"type\":\"double\"},"
                + "{\"name\":\"JOB\",\"type\":\"char\"}]},\"rows\":{\"items\":[{\"cells\":[1,\"Mgr\"]}]}}"), Map.class);
        // The pre-create answers 202 with providerSpecificProperties, which must already name
        // cas-shared-default, the server that appears in the table path.
        ResponseEntity<Map> started = rest.postForEntity("/projects", json("{\"name\":\"hmeq\",\"dataUri\":\"" + TABLE + "\"}"), Map.class);
        assertEquals(HttpStatus.ACCEPTED, started.getStatusCode());
        // Copied into a HashMap because the folder's properties are added to it next.
        Map<String, Object> properties = new java.util.HashMap<>((Map<String, Object>) started.getBody().get("providerSpecificProperties"));
        assertEquals("cas-shared-default", properties.get("projectCasServerId"));

        // The container media type marks the folder as a project. The projectStatus set here is
        // CREATING; after the finish, the retrain test reads READY.
        properties.put("containerMediaType", "application/vnd.sas.analytics.project");
        properties.put("projectStatus", "CREATING");
        properties.put("dataUri", TABLE);
        Map<String, Object> folder = new java.util.HashMap<>();
        folder.put("name", "hmeq");
        folder.put("properties", properties);
        // The folder's id becomes the project's id in every later call.
        String id = (String) rest.postForObject("/folders/folders?parentFolderUri=/folders/folders/@myFolder",
                new HttpEntity<>(folder), Map.class).get("id");
        // The finish body is the pre-create reply, with the folder's id and two links added.
        // createPipeline points at the gateway's pipeline route for this project, and
        // projectDataSource points at the library that holds the table.
        Map<String, Object> project = new java.util.HashMap<>(started.getBody());
        project.put("id", id);
        project.put("links", java.util.Arrays.asList(
                link("POST", "createPipeline", "/analyticsGateway/projects/" + id + "/pipelines",
                        "application/vnd.sas.analytics.pipeline"),
                link("GET", "projectDataSource", "/casManagement/servers/cas-shared-default/caslibs/Public",
                        "application/vnd.sas.cas.caslib")));
        assertEquals(HttpStatus.ACCEPTED, rest.postForEntity("/projects/" + id, new HttpEntity<>(project), Map.class).getStatusCode());
        // The finish answers 202, so the loop polls the folder's members every 100 ms, up to 100
        // times (about 10 s), until a member named advisorJob appears. It returns the id even if
        // none appears, and the caller's assertions then fail.
        for (int i = 0; i < 100 && members(id).stream().noneMatch(m -> "advisorJob".equals(m.get("name"))); i++) {
            Thread.sleep(100);
        }
        return id;
    }

    // Creates the project on first use and returns the same id afterwards. The static field keeps
    // it across the separate test instances that JUnit creates.
    private synchronized String sharedProject() throws InterruptedException {
        if (sharedProject == null) {
            sharedProject = createProject();
        }
        return sharedProject;
    }

    // Returns the items of a folder's members listing; callers read each member's name and uri.
    private List<Map<String, Object>> members(String folderId) {
        return (List<Map<String, Object>>) rest.getForObject("/folders/folders/" + folderId + "/members", Map.class).get("items");
    }

    @Test
    void projectMadeFromAGivenTableIsCreatedAndRetrained() throws InterruptedException {
        // Uses a project of its own, because this test changes the variable metadata and starts a
        // retrain.
        String id = createProject();
        String table = TABLE;
        List<Map<String, Object>> members = members(id);
        Map<?, ?> created = rest.getForObject("/folders/folders/" + id, Map.class);
        assertEquals("READY", ((Map<?, ?>) created.get("properties")).get("projectStatus"));
        Map<String, Object> advisorJob = members.stream().filter(member -> "advisorJob".equals(member.get("name"))).findFirst().get();
        // The advisor job is never run here, so its state stays pending.
        assertEquals("pending", rest.getForObject((String) advisorJob.get("uri"), Map.class).get("state"));
        assertEquals(HttpStatus.OK, rest.getForEntity("/projects/" + id + "/partitionSettings", Map.class).getStatusCode());

        // the advisor's results, which the compute server writes, are given to the results service
        rest.exchange("/dataMiningResults/results/" + id, HttpMethod.PUT, json("{\"items\":[{\"name\":\"metadata\",\"data\":["
                + "{\"dataMap\":{\"name\":\"BAD\",\"role\":\"TARGET\",\"level\":\"BINARY\",\"type\":\"N\"}},"
                + "{\"dataMap\":{\"name\":\"JOB\",\"role\":\"INPUT\",\"level\":\"NOMINAL\",\"type\":\"C\"}}]}]}"), Map.class);
        // Only JOB is sent, with role REJECTED, but the reply lists both variables. JOB is read at
        // index 1, after BAD, as in the results stored above.
        Map<?, ?> updated = rest.exchange("/projects/" + id + "/variableMetadata", HttpMethod.PUT,
                json("{\"variableMetadataList\":[{\"name\":\"JOB\",\"role\":\"REJECTED\"}]}"), Map.class).getBody();
        Map<?, ?> job = ((List<Map<?, ?>>) updated.get("variableMetadataList")).get(1);
        assertEquals("REJECTED", job.get("role"));
        // The PUT sent no type; the type comes from the stored dataMap, where C is reported as
        // CHARACTER.
        assertEquals("CHARACTER", job.get("type"));

        // The retrain is given the project's own table as dataUri and answers with a job that
        // stays pending.
        ResponseEntity<Map> retrain = rest.postForEntity("/projects/" + id + "/retrainJobs?dataUri=" + table, null, Map.class);
        assertEquals("pending", retrain.getBody().get("state"));
    }

    @Test
    void bootstrapLoadsTheDefaultPipelineTemplate() throws InterruptedException {
        waitForBootstrap();
        Map<?, ?> template = rest.getForObject("/defaultPipelineTemplate", Map.class);
        assertEquals("dm.empty.template", template.get("id"));
        // A pipeline posted under any project id must carry links that include the dm.policy
        // route.
        ResponseEntity<Map> pipeline = rest.postForEntity("/projects/any/pipelines", json("{\"name\":\"second\"}"), Map.class);
        assertTrue(pipeline.getBody().get("links").toString().contains("/analyticsPipelines/policies/dm.policy"));
    }

    @Test
    void bootstrapGrantsTheWarehouseUserItsSchema() throws InterruptedException {
        waitForBootstrap();
        // has_schema_privilege is a PostgreSQL function that is true only when the role
        // dmwarehouse may use the data_mining_warehouse schema.
        assertEquals(Boolean.TRUE, jdbc.queryForObject("SELECT has_schema_privilege(?, ?, 'USAGE')", Boolean.class,
                "dmwarehouse", "data_mining_warehouse"));
    }

    // Polls isDone every 100 ms, up to 50 times (about 5 s), and returns either way. Callers then
    // assert on what the bootstrap produced, so a slow bootstrap shows up as their failure.
    private void waitForBootstrap() throws InterruptedException {
        for (int i = 0; i < 50 && !analyticsBootstrap.isDone(); i++) {
            Thread.sleep(100);
        }
    }

    // Wraps a JSON string with the application/json content type, so the service binds it as the
    // request body.
    private static HttpEntity<String> json(String body) {
        org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();
        headers.setContentType(org.springframework.http.MediaType.APPLICATION_JSON);
        return new HttpEntity<>(body, headers);
    }

    // Builds a link map with href and uri set to the same value, so a reader finds the target
    // under either key.
    private static Map<String, String> link(String method, String rel, String uri, String type) {
        Map<String, String> link = new java.util.HashMap<>();
        link.put("method", method);
        link.put("rel", rel);
        link.put("href", uri);
        link.put("uri", uri);
        link.put("type", type);
        return link;
    }

    @Test
    void bootstrapCompletesAtStart() throws InterruptedException {
        // a bootstrap that has not run yet is not done
        assertFalse(new AnalyticsBootstrap().isDone());
        for (int i = 0; i < 50 && !analyticsBootstrap.isDone(); i++) {
            Thread.sleep(100);
        }
        // Unlike waitForBootstrap, this test asserts the flag, so a bootstrap that is not done
        // within about 5 s fails it.
        assertTrue(analyticsBootstrap.isDone());
    }

    /** The project's pipeline, in its pipeline folder, holds the default template's Data node, whose routes answer. */
    @Test
    void projectPipelineHoldsTheTemplatesDataNode() throws InterruptedException {
        // Only reads the project, so it can use the shared one.
        String id = sharedProject();
        Map<?, ?> data = dataNode(id);
        assertEquals("Data", data.get("name"));
        // The component path joins the project id, the pipeline folder's id and the Data node's
        // id.
        String component = "/projects/" + id + "/pipelines/" + pipelineFolder(id) + "/components/" + data.get("id");
        // The node's dirty route answers with a bare Boolean body, which is true here.
        assertEquals(Boolean.TRUE, rest.getForObject(component + "/dirty", Boolean.class));
        // a data node holds no code of its own
        assertEquals(16635, rest.getForObject(component + "/componentCode", Map.class).get("errorCode"));
    }

    // Keeps only members whose uri is a folder, which skips entries such as the advisor job. It
    // strips the /folders/folders/ prefix to leave the id, and get() throws if no folder member
    // exists.
    private String pipelineFolder(String projectId) {
        return members(projectId).stream().map(m -> (String) m.get("uri")).filter(uri -> uri.startsWith("/folders/folders/"))
                .findFirst().get().substring("/folders/folders/".length());
    }

    // Reads the pipeline folder's first member as the pipeline, takes its first swim lane, and
    // returns the first value of that lane's components map.
    private Map<?, ?> dataNode(String projectId) {
        Map<?, ?> pipeline = rest.getForObject((String) members(pipelineFolder(projectId)).get(0).get("uri"), Map.class);
        Map<?, ?> lane = ((List<Map<?, ?>>) pipeline.get("swimLanes")).get(0);
        return (Map<?, ?>) ((Map<?, ?>) lane.get("components")).values().iterator().next();
    }

    @Test
    void retrainingSampleCodeCallsTheProjectsRetraining() throws InterruptedException {
        String id = sharedProject();
        // Each of the three sample-code types must name the project id and the retrainJobs route.
        // The type is the assertion message, so a failure says which one broke.
        for (String type : new String[] {"sas", "python", "rest"}) {
            String code = text("/projects/" + id + "/retrainingSampleCode?type=" + type);
            assertTrue(code.contains(id) && code.contains("/retrainJobs"), type);
        }
    }

    @Test
    void scoringSampleCodeScoresTheProjectsTableWithTheModel() throws InterruptedException {
        String id = sharedProject();
        String code = text("/projects/" + id + "/models/m1/modelScoringSampleCode?type=python");
        // The generated code must carry the project's table as data_uri and m1, the model id from
        // the path, as model_id.
        assertTrue(code.contains("data_uri=\"" + TABLE + "\"") && code.contains("model_id=\"m1\""));
    }

    /** The Data nodes of two pipelines are compared, each row named by its node and its pipeline. */
    @Test
    void modelResultsAreReadForTheFilteredComponents() throws InterruptedException {
        // Uses a project of its own, because a second pipeline is added to it.
        String id = createProject();
        // The provider's pipeline create returns the pipeline, which is then posted as it is to
        // the gateway's route. This gives the project a second pipeline folder beside the first.
        Map<?, ?> second = rest.postForObject("/projects/" + id + "/pipelines", json("{\"name\":\"Second\"}"), Map.class);
        rest.postForEntity("/analyticsGateway/projects/" + id + "/pipelines", new HttpEntity<>(second), Map.class);
        List<String> nodes = new java.util.ArrayList<>();
        // Each folder member is a pipeline folder. Its first member is read as the pipeline, and
        // the first component of the first lane as the Data node, as dataNode does for a single
        // folder.
        members(id).stream().map(m -> (String) m.get("uri")).filter(uri -> uri.startsWith("/folders/folders/")).forEach(folder -> {
            Map<?, ?> pipeline = rest.getForObject((String) members(folder.substring("/folders/folders/".length())).get(0).get("uri"), Map.class);
            Map<?, ?> lane = ((List<Map<?, ?>>) pipeline.get("swimLanes")).get(0);
            nodes.add((String) ((Map<?, ?>) ((Map<?, ?>) lane.get("components")).values().iterator().next()).get("id"));
        });
        // The same fitstat row, an _ASE_ of 0.2, is stored under each node id, so both nodes have
        // results to read.
        for (String node : nodes) {
            rest.exchange("/dataMiningResults/results/" + node, HttpMethod.PUT,
                    json("{\"items\":[{\"name\":\"fitstat\",\"data\":[{\"dataMap\":{\"_ASE_\":0.2}}]}]}"), Map.class);
        }
        // The filter is passed as a URI variable, so the template expands and encodes its quotes
        // and commas; for nodes a and b it reads in(id,'a','b').
        ResponseEntity<Map> results = rest.getForEntity("/projects/{id}/models/results?filter={filter}", Map.class,
                id, "in(id,'" + String.join("','", nodes) + "')");
        assertEquals(HttpStatus.OK, results.getStatusCode());
        // The rows of the first item are compared as a set of modelName values, so the row order
        // does not matter.
        List<Map<?, ?>> rows = (List<Map<?, ?>>) ((List<Map<?, ?>>) results.getBody().get("items")).get(0).get("data");
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("Data (Pipeline)", "Data (Second)")),
                rows.stream().map(row -> ((Map<?, ?>) row.get("dataMap")).get("modelName")).collect(java.util.stream.Collectors.toSet()));
    }

    @Test
    void deletedProjectIsNotFound() throws InterruptedException {
        String id = createProject();
        // The first delete answers 204. Only after the folder is deleted as well does a second
        // delete find no project and answer 404.
        assertEquals(HttpStatus.NO_CONTENT, rest.exchange("/projects/" + id, HttpMethod.DELETE, null, Map.class).getStatusCode());
        // the gateway then deletes the project's folder
        rest.delete("/folders/folders/" + id);
        assertEquals(HttpStatus.NOT_FOUND, rest.exchange("/projects/" + id, HttpMethod.DELETE, null, Map.class).getStatusCode());
    }

    // The mapper that builds the champion report table from a model comparison and the target
    // variables; the test calls it directly.
    @Autowired
    private com.ralnoro.analytics.datamining.provider.model.mapper.ModelComparisonTableToChampionReportTable championReport;

    /** The champion statistic keeps column 3 when the model's assessment key differs from it in case. */
    @Test
    void championStatisticColumnKeepsItsPlaceWhateverTheCaseOfTheAssessmentKey() {
        com.ralnoro.analytics.datamining.models.representations.ModelComparison comparison =
                new com.ralnoro.analytics.datamining.models.representations.ModelComparison();
        Map<String, String> properties = new java.util.HashMap<>();
        // VALIDATE matches the assessment map key under which the model's statistics are stored
        // below, and _MISC_ names the champion column.
        properties.put("selectionTable", "VALIDATE");
        properties.put("selectionCriteriaClass", "_MISC_");
        comparison.setComparisonProperties(properties);
        Map<String, com.ralnoro.analytics.commons.representations.results.Parameter> columns = new java.util.HashMap<>();
        // Both columns are declared in upper case and kept in a HashMap, so their insertion order
        // gives the report no ordering.
        for (String name : new String[] {"_MISC_", "_ASE_"}) {
            com.ralnoro.analytics.commons.representations.results.Parameter column =
                    new com.ralnoro.analytics.commons.representations.results.Parameter();
            column.setParameter(name);
            columns.put(name, column);
        }
        comparison.setColumnMetadata(columns);
        com.ralnoro.analytics.datamining.models.representations.Model model =
                new com.ralnoro.analytics.datamining.models.representations.Model();
        model.setName("Forest");
        Map<String, String> statistics = new java.util.LinkedHashMap<>();
        statistics.put("_ASE_", "0.1");
        // The model keys the statistic as _misc_ in lower case against the _MISC_ column. The
        // LinkedHashMap keeps _ASE_ first, yet the expected orders still put the champion column
        // ahead of it.
        statistics.put("_misc_", "0.2");
        model.getAssessmentMap().put("VALIDATE", statistics);
        com.ralnoro.commons.rest.representations.ResourceCollection<com.ralnoro.analytics.datamining.models.representations.Model> models =
                new com.ralnoro.commons.rest.representations.ResourceCollection<>();
        models.getItems().add(model);
        comparison.setModels(models);
        com.ralnoro.analytics.datamining.commons.representations.VariableMetadata target =
                new com.ralnoro.analytics.datamining.commons.representations.VariableMetadata();
        target.setName("BAD");
        target.setRole(com.ralnoro.analytics.datamining.commons.enumerations.EnumerationGroupRole.TARGET);

        Map<String, com.ralnoro.analytics.commons.representations.results.Parameter> report =
                championReport.apply(comparison, java.util.Collections.singletonList(target)).getParameterMap();
        // _MISC_ takes order 3 and _ASE_ the next one, 4; the orders below 3 are not checked here.
        assertEquals(3, report.get("_MISC_").getOrder());
        assertEquals(4, report.get("_ASE_").getOrder());
    }

    // The helper that writes a model's variables as a metadata table string; the test calls it
    // directly.
    @Autowired
    private com.ralnoro.analytics.datamining.provider.service.helpers.CommonModelRepositoryHelper modelRepositoryHelper;

    /** A model input without a level still gets its row in the variable metadata table, with an empty level. */
    @Test
    void modelInputWithoutALevelGetsAnEmptyLevel() {
        com.ralnoro.modelmanager.client.reps.ModelRep model = new com.ralnoro.modelmanager.client.reps.ModelRep();
        com.ralnoro.modelmanager.client.reps.TransformationVariableRep input =
                new com.ralnoro.modelmanager.client.reps.TransformationVariableRep();
        input.setName("LOAN");
        input.setRole("input");
        model.getTrainInputs().add(input);

        // The result is checked only by its start: the name is single-quoted, the role given as
        // input comes out as INPUT, and the level is the empty quoted string.
        String table = modelRepositoryHelper.createModelVariableMetadataTable(model);
        assertTrue(table.startsWith("NAME='LOAN';ROLE=\"INPUT\";LEVEL=\"\";"), table);
    }

    /** A pipeline posted as plain JSON to a pipeline's path goes to the post-create step. */
    @Test
    void pipelinePostedAsPlainJsonReachesThePostCreateStep() {
        // p1 and q1 are bare ids, so the error code alone tells that the plain JSON body was
        // routed to the post-create step.
        ResponseEntity<Map> response = rest.postForEntity("/projects/p1/pipelines/q1",
                json("{\"name\":\"Pipeline\",\"swimLanes\":[{\"name\":\"Data\"}]}"), Map.class);
        // the step refuses a pipeline whose lanes are not the policy's lanes
        assertEquals(16460, response.getBody().get("errorCode"));
    }

    // GETs a sample-code route with the source text Accept header and returns the raw body as a
    // String, which callers search for text without parsing it.
    private String text(String uri) {
        org.springframework.http.HttpHeaders headers = new org.springframework.http.HttpHeaders();
        headers.set("Accept", "application/vnd.sas.source.text+json");
        return rest.exchange(uri, HttpMethod.GET, new HttpEntity<>(headers), String.class).getBody();
    }
}
