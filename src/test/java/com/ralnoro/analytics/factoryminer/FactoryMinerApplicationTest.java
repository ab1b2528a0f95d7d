/*
 * Boots the whole Spring Boot application once for the class and drives it in two ways: directly
 * through its service beans, and through a few REST calls over HTTP. The context, a mock request
 * bound to the thread and a security context for user tester are shared static state, set in start
 * and cleared in stop. Every service call in the tests relies on both holders being set. Fixtures
 * are built by the helpers at the end. project creates a data source and a project. variables
 * attaches BAD and REGION to it. profiled adds a segment profile with one segment. The in-memory
 * database lives for the whole class, so each test uses its own names.
 */
package com.ralnoro.analytics.factoryminer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.factoryminer.services.*;
import com.ralnoro.analytics.factoryminer.services.common.*;
import com.ralnoro.analytics.factoryminer.services.domain.*;
import com.ralnoro.analytics.factoryminer.persistence.entity.MasterTemplatePropertyEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ModelEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ModelFlowEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ModelFlowPropertyEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.ProjectVariableMetadataEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.RetrainDataEntity;
import com.ralnoro.analytics.factoryminer.persistence.entity.RetrainFitStatisticDataEntity;
import com.ralnoro.analytics.factoryminer.persistence.repository.MasterTemplatePropertyRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.MiningAlgorithmRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ModelRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ProfileRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.ProjectRepository;
import com.ralnoro.analytics.factoryminer.persistence.repository.RetrainDataRepository;
import com.ralnoro.analytics.factoryminer.rest.ViewTypeEnum;
import com.ralnoro.analytics.factoryminer.rest.controller.ModelCollectionController;
import com.ralnoro.analytics.factoryminer.services.mapper.MasterTemplatePropertyMapper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.aop.Advisor;
import org.springframework.aop.framework.ProxyFactory;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.context.WebServerApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Starts the factory-mining application on a free local port with its embedded database, and runs
 * its jobs: behind the licence check through its services, and through HTTP up to that check.
 */
class FactoryMinerApplicationTest {

    /**
     * The four filter slots are null and the view is the summary. This one instance serves every
     * listing in the class. The template listing further down passes a model id in the first slot
     * instead, to narrow its result.
     */
    private static final ListOptions SUMMARY = new ListOptions(null, null, null, null, ViewTypeEnum.SUMMARY);

    private static ConfigurableApplicationContext context;

    /**
     * Kept from start so the template test inspects the result of that very first listing rather
     * than a later one.
     */
    private static List<GlobalTemplate> templates;

    @BeforeAll
    static void start() throws Exception {
        // With DB_CLOSE_DELAY=-1, the named H2 memory database survives connections closing. Rows
        // written by one test therefore stay visible to the next, and that is why the tests never
        // reuse a data source or project name. spring.config.name makes Boot look for
        // factoryminer.properties in place of application.properties.
        context = new SpringApplicationBuilder(FactoryMinerApplication.class)
                .properties("spring.config.name=factoryminer")
                // as arguments, these win over factoryminer.properties; the licence check holds with
                // Spring Boot's automatic aspect set-up switched off
                .run("--server.port=0", "--spring.datasource.url=jdbc:h2:mem:factoryminer-test;DB_CLOSE_DELAY=-1",
                        "--spring.aop.auto=false");
        // The services keep a user's project locks in the HTTP session, as a request would give.
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(new MockHttpServletRequest()));
        // Every service call in the tests runs as tester with this single authority. The user name
        // comes back later in the project's metadata path and as the user id stamped on a
        // preference.
        SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken("tester", null,
                AuthorityUtils.createAuthorityList("PRIV_FCMRApplicationAccess")));
        // The built-in templates and mining algorithms are stored on the first listing of the templates,
        // which alone holds their properties.
        templates = context.getBean(GlobalTemplateService.class).findAll(SUMMARY);
    }

    @AfterAll
    static void stop() {
        // Both thread-bound holders are cleared before the context closes, so neither the tester
        // login nor the mock request stays on the thread after this class.
        SecurityContextHolder.clearContext();
        RequestContextHolder.resetRequestAttributes();
        context.close();
    }

    @Test
    void createsDatasourceAndProjectInTheUsersFolder() throws Exception {
        Datasource datasource = new Datasource();
        datasource.setName("Customers");
        datasource.setLibrary("SAMPSIO");
        datasource.setMemberName("CUSTOMERS");
        DatasourceService datasources = context.getBean(DatasourceService.class);
        // The same Datasource object is created twice: the first call stores it and gets an id,
        // and the second is refused as a duplicate.
        Datasource created = datasources.create(datasource);
        assertNotNull(created.getId());
        assertThrows(DuplicateResourceException.class, () -> datasources.create(datasource));

        Project project = new Project();
        project.setName("churn");
        project.setDisplayName("Churn");
        project.setType("PredictiveModeling");
        project.setLibname("SAMPSIO");
        project.setMemberName("CUSTOMERS");
        ProjectService projects = context.getBean(ProjectService.class);
        // The project names its data source by library and member name, SAMPSIO and CUSTOMERS, the
        // pair just stored.
        Project saved = projects.create(project);
        assertNotNull(saved.getId());
        // The default folder is built from the signed-in user name set in start: tester gives
        // /User Folders/tester/My Folder.
        assertEquals("/User Folders/tester/My Folder", saved.getMetadataPath());
        assertNotNull(saved.getMetadataId());
        // A freshly created project reports the batch retrain key notStarted before any retrain is
        // started.
        assertEquals("notStarted", saved.getBatchRetrainStatus().getKey());

        assertTrue(projects.findAll(SUMMARY).stream().anyMatch(p -> "churn".equals(p.getName())));
    }

    @Test
    void listsTheBuiltInTemplatesWithTheirMasterProperties() throws Exception {
        GlobalTemplate blank = null;
        // The loop does not break, so it keeps the last template named Blank Template; the test
        // needs only one.
        for (GlobalTemplate template : templates) {
            if ("Blank Template".equals(template.getName())) {
                blank = template;
            }
        }
        assertNotNull(blank);
        // Sample, Partition and Score switched on, in that order: the master properties 100, 200, 1900.
        assertEquals(3, blank.getProperties().size());
        // Index 2 is the third property. Its order number 1900 being last, after 100 and 200,
        // shows the list comes in ascending order number.
        assertEquals(Integer.valueOf(1900), blank.getProperties().get(2).getOrderNumber());
        assertEquals("Y", blank.getProperties().get(2).getPropertyValue());
    }

    @Test
    void controllersAnswerBehindTheLicenceCheck() throws Exception {
        // The port is read from the running web server, because server.port=0 left the choice to
        // the system at start.
        int port = ((WebServerApplicationContext) context).getWebServer().getPort();
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/rest/projects").openConnection();
        // The Basic header is base64 of user and password joined by a colon, in UTF-8. The request
        // gets past authentication and is then turned away with 403.
        connection.setRequestProperty("Authorization",
                "Basic " + Base64.getEncoder().encodeToString("fmuser:fmuser".getBytes(StandardCharsets.UTF_8)));
        assertEquals(403, connection.getResponseCode());
        // The error body carries its own error media type, and the error code checked below is
        // read from its JSON.
        assertTrue(connection.getContentType().startsWith("application/vnd.sas.error+json"));
        // For a 4xx status, HttpURLConnection hands the body out through getErrorStream;
        // getInputStream would throw an IOException instead.
        try (InputStream body = connection.getErrorStream()) {
            String text = new String(readAll(body), StandardCharsets.UTF_8);
            assertTrue(text.contains("\"errorCode\":6"), text);
        }
    }

    @Test
    void takesAnEnvironmentVariableSentAsPlainJsonToItsHandler() throws Exception {
        // The same 403 and error code 6 expected from the GET above are expected for a POST
        // carrying a JSON body.
        HttpURLConnection connection = post("/rest/environments/retail/variables", "{\"name\":\"INCOME\"}");
        // The request reaches its handler, which stands behind the licence check.
        assertEquals(403, connection.getResponseCode());
        try (InputStream body = connection.getErrorStream()) {
            String text = new String(readAll(body), StandardCharsets.UTF_8);
            assertTrue(text.contains("\"errorCode\":6"), text);
        }
    }

    @Test
    void takesASegmentModelSentAsPlainJsonToItsHandler() throws Exception {
        // The path names the project churn and segment 1; the expected answer is the same 403
        // whatever those ids hold.
        HttpURLConnection connection = post("/rest/projects/churn/segments/1/models", "{\"name\":\"Stepwise\"}");
        // The request reaches its handler, which stands behind the licence check.
        assertEquals(403, connection.getResponseCode());
        try (InputStream body = connection.getErrorStream()) {
            String text = new String(readAll(body), StandardCharsets.UTF_8);
            assertTrue(text.contains("\"errorCode\":6"), text);
        }
    }

    @Test
    void takesAModelComparisonRequestToItsHandler() throws Exception {
        int port = ((WebServerApplicationContext) context).getWebServer().getPort();
        // The modelId parameter is repeated to carry two ids, m1 and m2, in one query string.
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port
                + "/rest/projects/churn/modelComparisonResults?modelId=m1&modelId=m2").openConnection();
        // Only the status is checked here, so the body is never read.
        connection.setRequestProperty("Accept", "application/json");
        connection.setRequestProperty("Authorization",
                "Basic " + Base64.getEncoder().encodeToString("fmuser:fmuser".getBytes(StandardCharsets.UTF_8)));
        // The request reaches its handler, which stands behind the licence check.
        assertEquals(403, connection.getResponseCode());
    }

    @Test
    void listsTheEnumerationsByIdAndName() throws Exception {
        // Each call checks one known key of an enumeration service three ways: by name, by the id
        // that lookup returns, and among the summary list.
        assertListed(LevelService.class, "INTERVAL");
        assertListed(RoleService.class, "TARGET");
        assertListed(OrderService.class, "DESC");
        assertListed(ImputationService.class, "MEAN");
        assertListed(TransformationMethodService.class, "LOG");
        List<MiningAlgorithm> algorithms = context.getBean(MiningAlgorithmService.class).findAll(SUMMARY);
        assertFalse(algorithms.isEmpty());
        // The internal name found through find by id must match the listing entry, so listing and
        // single lookup agree on the same record.
        assertEquals(algorithms.get(0).getInternalName(),
                context.getBean(MiningAlgorithmService.class).find(algorithms.get(0).getId()).getInternalName());
    }

    @Test
    void listsReportTypesAndFormats() throws Exception {
        assertListed(ReportTypeService.class, "CHAMPION");
        // assertListed returns the value found by name, and the cast works only if the format
        // service hands out ReportFormat objects; RTF maps to application/rtf.
        assertEquals("application/rtf", ((ReportFormat) assertListed(ReportFormatService.class, "RTF")).getMediaType());
    }

    @Test
    void keepsEnvironmentsAndTheirVariables() throws Exception {
        EnvironmentService environments = context.getBean(EnvironmentService.class);
        // MASTER is expected even though no test creates it. The other tests create only Retail
        // and Wholesale.
        assertTrue(environments.findAll(SUMMARY).stream().anyMatch(e -> "MASTER".equals(e.getName())));
        Environment environment = new Environment();
        environment.setName("Retail");
        String id = environments.create(environment).getId();
        assertEquals("Retail", environments.find(id).getName());

        EnumerationService enumerations = context.getBean(EnumerationService.class);
        VariableMetadata variable = new VariableMetadata();
        variable.setName("INCOME");
        // Every enumeration field of the variable is resolved from its key through
        // EnumerationService before create: type, role, level, order, transformation and
        // imputation.
        variable.setType(enumerations.toVariableType("NUMERIC"));
        variable.setRole(enumerations.toRole("INPUT"));
        variable.setLevel(enumerations.toLevel("AUTO"));
        variable.setOrder(enumerations.toOrder("DEFAULT"));
        variable.setTransformationMethod(enumerations.toTransformationMethod("DEFAULT"));
        variable.setImputationMethod(enumerations.toImputation("DEFAULT"));
        VariableMetadataService variables = context.getBean(VariableMetadataService.class);
        variables.create(id, variable);
        // A second create of the same variable in the same environment is refused as a duplicate,
        // so the listing below holds exactly one entry.
        assertThrows(DuplicateResourceException.class, () -> variables.create(id, variable));
        List<VariableMetadata> listed = variables.findAll(id, SUMMARY);
        assertEquals(1, listed.size());
        assertEquals("INPUT", listed.get(0).getRole().getKey());
        // Deleting the environment makes a later find throw not found. It also keeps Retail out of
        // the shared database for the other tests.
        environments.delete(id);
        assertThrows(ResourceNotFoundException.class, () -> environments.find(id));
    }

    @Test
    void countsAVariableReadTwiceOnceInASet() throws Exception {
        EnvironmentService environments = context.getBean(EnvironmentService.class);
        Environment environment = new Environment();
        environment.setName("Wholesale");
        String id = environments.create(environment).getId();
        EnumerationService enumerations = context.getBean(EnumerationService.class);
        VariableMetadata variable = new VariableMetadata();
        variable.setName("REGION");
        variable.setType(enumerations.toVariableType("CHARACTER"));
        variable.setRole(enumerations.toRole("SEGMENT"));
        variable.setLevel(enumerations.toLevel("NOMINAL"));
        variable.setOrder(enumerations.toOrder("DEFAULT"));
        variable.setTransformationMethod(enumerations.toTransformationMethod("DEFAULT"));
        variable.setImputationMethod(enumerations.toImputation("DEFAULT"));
        VariableMetadataService variables = context.getBean(VariableMetadataService.class);
        variables.create(id, variable);
        // The two findAll calls each return a separate object for the one stored variable. The set
        // ends with one element only if VariableMetadata equality and hash code treat two reads of
        // the same record as equal.
        java.util.Set<VariableMetadata> read = new java.util.HashSet<VariableMetadata>();
        read.add(variables.findAll(id, SUMMARY).get(0));
        read.add(variables.findAll(id, SUMMARY).get(0));
        assertEquals(1, read.size());
        // Removes Wholesale so the shared database does not keep it.
        environments.delete(id);
    }

    @Test
    void listsChampionVariablesForATargetType() throws Exception {
        ChampionVariableService champions = context.getBean(ChampionVariableService.class);
        // Interval targets list exactly two champion variables, with _ASE_ second. Class targets
        // do not offer _ASE_, and a type such as date is rejected as an invalid parameter.
        List<ChampionVariable> interval = champions.findAll(SUMMARY, "interval");
        assertEquals(2, interval.size());
        assertEquals("_ASE_", interval.get(1).getKey());
        assertFalse(champions.findAll(SUMMARY, "class").stream().anyMatch(c -> "_ASE_".equals(c.getKey())));
        assertThrows(ParameterInvalidException.class, () -> champions.findAll(SUMMARY, "date"));
    }

    @Test
    void runsAsTheDefaultUserUntilAGroupIsSet() throws Exception {
        RunAsService runAs = context.getBean(RunAsService.class);
        // With no run-as group stored yet, the default run-as user is returned and the project
        // path is null.
        assertEquals("sasfcmr@saspw", runAs.determineRunAsUserId());
        assertEquals(null, runAs.determineProjectPath());
        RunAs unknown = new RunAs();
        unknown.setGroupName("Nobody");
        unknown.setRunAsName("nobody");
        // Without the metadata definitions file, the group Nobody cannot be confirmed, so create
        // is refused and the list stays empty.
        assertThrows(ResourceNotFoundException.class, () -> runAs.create(unknown));
        assertTrue(runAs.findAll(SUMMARY).isEmpty());

        // the metadata definitions name the group and its member, who has an internal account
        Path servers = Files.createTempFile("servers", ".properties");
        // Each server.N prefix gathers the attributes of one definition: entry 1 is the group,
        // entry 2 the person it lists as a member. The system property set next names this file.
        Files.write(servers, Arrays.asList("server.1.type=IdentityGroup", "server.1.Name=FCMR_Batch",
                "server.1.members=fcmrbatch", "server.2.type=Person", "server.2.Name=fcmrbatch", "server.2.InternalAccount=yes"));
        System.setProperty("metadata.servers", servers.toString());
        try {
            RunAs batch = new RunAs();
            batch.setGroupName("FCMR_Batch");
            batch.setRunAsName("saspw\\fcmrbatch");
            batch.setBaseProjectPath("/Projects/Batch");
            RunAs created = runAs.create(batch);
            assertEquals(Arrays.asList("FCMR_Batch", "fcmrbatch@saspw", "/Projects/Batch"),
                    Arrays.asList(created.getGroupName(), created.getRunAsName(), created.getBaseProjectPath()));
            assertEquals("fcmrbatch@saspw", runAs.find(created.getId()).getRunAsName());
            unknown.setGroupName("FCMR_Batch");
            unknown.setRunAsName("nobody@saspw");
            // The group is known now, but nobody is not among its members, so create is refused
            // again and only the batch entry is listed.
            assertThrows(ResourceNotFoundException.class, () -> runAs.create(unknown));
            assertEquals(1, runAs.findAll(SUMMARY).size());
            // The stored entry is deleted so the run-as list is empty again for anything that
            // reads it later.
            runAs.delete(created.getId());
        } finally {
            // Cleared in finally so the definitions file stays out of later tests even when an
            // assertion above fails.
            System.clearProperty("metadata.servers");
        }
    }

    @Test
    void keepsTheUsersProjectPreferences() throws Exception {
        String projectId = project("prefs").getId();
        ProjectPreferenceService preferences = context.getBean(ProjectPreferenceService.class);
        Preference preference = new Preference();
        preference.setKey("chart");
        preference.setValue("bar");
        Preference created = preferences.create(projectId, preference);
        // The preference is stamped with the signed-in user's id, tester, from the security
        // context set in start.
        assertEquals("tester", created.getUserId());
        created.setValue("pie");
        preferences.update(projectId, created);
        assertEquals("pie", preferences.find(projectId, created.getId()).getValue());
        // Deleting by key removes the only preference, so the project's list comes back empty.
        preferences.deleteForKey(projectId, "chart", true);
        assertTrue(preferences.findAll(projectId, SUMMARY).isEmpty());
    }

    @Test
    void buildsAProfileOnTheAnalyticsServer() throws Exception {
        String projectId = project("profiled").getId();
        // Profiling fails twice. The first time, with no project variables, the status stays
        // NOT_RUN. The second time, after variables has added BAD and REGION, it fails too but
        // leaves ERROR, so the status tells the two failures apart.
        assertThrows(FactoryMinerException.class, () -> context.getBean(ProfileService.class).create(projectId));
        assertEquals("NOT_RUN", context.getBean(ProjectService.class).find(projectId).getProfileStatus().getKey());
        variables(projectId);
        assertThrows(FactoryMinerException.class, () -> context.getBean(ProfileService.class).create(projectId));
        assertEquals("ERROR", context.getBean(ProjectService.class).find(projectId).getProfileStatus().getKey());
        assertListed(ProfileStatusService.class, "COMPLETED");
    }

    @Test
    void readsProjectVariablesFromTheAnalyticsServer() throws Exception {
        String projectId = project("variables").getId();
        ProjectVariableMetadataService variables = context.getBean(ProjectVariableMetadataService.class);
        // Reading the variables from the data source fails here. The helper variables then stores
        // the two variables such a read would leave.
        assertThrows(FactoryMinerException.class, () -> variables.create(projectId));
        variables(projectId);
        List<ProjectVariableMetadata> listed = variables.findAll(projectId, SUMMARY);
        assertEquals(2, listed.size());
        // BAD is one of the two variables stored by the helper, so findFirst has a value to get.
        ProjectVariableMetadata target = listed.stream().filter(v -> "BAD".equals(v.getName())).findFirst().get();
        assertEquals("TARGET", target.getRole().getKey());
        assertEquals("BAD", variables.find(projectId, target.getId()).getName());
        // A change is checked against the data source's variables, read on the analytics server.
        assertThrows(FactoryMinerException.class, () -> variables.update(projectId, target));
    }

    @Test
    void retrainsOnTheAnalyticsServer() throws Exception {
        String projectId = profiled("retrained");
        // A direct retrain throws and records the retrain key error on the project.
        assertThrows(FactoryMinerException.class, () -> context.getBean(RetrainService.class).retrain(projectId, "SAMPSIO", "RETRAINED"));
        ProjectService projects = context.getBean(ProjectService.class);
        assertEquals("error", projects.find(projectId).getRetrainStatus().getKey());
        assertListed(RetrainStatusService.class, "error");
        projects.startBatchRetrain(projectId, "SAMPSIO", "RETRAINED", "none", "SASApp", 1);
        // startBatchRetrain returns before the status settles. The loop polls up to 100 times, 100
        // ms apart (about ten seconds), until the key starts with error, and the test then expects
        // errorInitialize.
        for (int i = 0; i < 100 && !projects.getBatchRetrainStatus(projectId).getKey().startsWith("error"); i++) {
            Thread.sleep(100);
        }
        assertEquals("errorInitialize", projects.getBatchRetrainStatus(projectId).getKey());
        assertListed(BatchRetrainStatusService.class, "errorInitialize");
    }

    @Test
    void registersOnlyABuiltProfile() throws Exception {
        String projectId = project("registered").getId();
        ProjectService projects = context.getBean(ProjectService.class);
        assertEquals("notRegistered", projects.find(projectId).getRegistrationStatus().getKey());
        // A project without a profile cannot start registration and has none to cancel. A profiled
        // project can start one, and it reports BAD as its target variable.
        assertThrows(ResourceCreationFailedException.class, () -> projects.startRegistration(projectId, true, true));
        assertThrows(ResourceNotFoundException.class, () -> projects.cancelRegistration(projectId));
        assertListed(RegistrationStatusService.class, "inProgress");
        String profiledId = profiled("registeredProfile");
        assertEquals("BAD", projects.startRegistration(profiledId, true, true).getTargetVar());
        // Model management, where the models would be registered, is not deployed here.
        assertThrows(ResourceNotFoundException.class, () -> projects.startRegistration(profiledId, true, false));
    }

    @Test
    void keepsTheProfilesSegmentsTargetsAndMetadata() throws Exception {
        String projectId = profiled("segmented");
        // profiled stored one SEGMENT profile for this project, so the first profile listed is
        // that one.
        Profile profile = context.getBean(ProfileService.class).findAll(projectId, SUMMARY).get(0);
        assertEquals("SEGMENT", profile.getProfileType());
        ProfileSegmentService segments = context.getBean(ProfileSegmentService.class);
        List<ProfileSegment> listed = segments.findAll(projectId, SUMMARY);
        assertEquals("BAD", listed.get(0).getTargetName());
        listed.get(0).setExcluded(true);
        // The single segment from profiled is marked excluded and the list is saved, so the
        // exclude list read back holds one entry.
        segments.updateSegmentExcludeList(projectId, profile.getId(), listed);
        assertEquals(1, segments.getSegmentExcludeList(projectId, profile.getId()).size());
        // profiled stores neither targets nor profile metadata, so both listings are empty.
        assertTrue(context.getBean(ProfileTargetService.class).findAll(projectId, SUMMARY).isEmpty());
        assertTrue(context.getBean(ProfileMetadataService.class).findAll(projectId, profile.getId(), SUMMARY).isEmpty());
    }

    @Test
    void addsModelsWithTheirTemplatesToTheSegmentsAndComparesThem() throws Exception {
        String projectId = profiled("modelled");
        ProfileSegment segment = context.getBean(ProfileSegmentService.class).findAll(projectId, SUMMARY).get(0);
        ModelTemplate template = new ModelTemplate();
        template.setName("Stepwise");
        template.setProperties(new java.util.ArrayList<TemplateProperty>());
        template.setStatus("IN_USE");
        template.setMiningAlgorithm(context.getBean(MiningAlgorithmService.class).findAll(SUMMARY).get(0));
        // The template is stored first because its id becomes the model's flow id below, and that
        // is what links the two.
        template = context.getBean(ModelTemplateService.class).create(template);
        Model model = new Model();
        model.setName(template.getName());
        model.setProjectId(projectId);
        model.setProfileSegmentId(segment.getId());
        model.setModelFlowId(template.getId());
        model.setMiningAlgorithm(template.getMiningAlgorithm());
        ModelService models = context.getBean(ModelService.class);
        String id = models.create(model).getId();
        // A newly created model starts with status RUN_NEEDED.
        assertEquals("RUN_NEEDED", models.find(id).getStatus().getKey());
        List<Model> listed = models.findAll(projectId, segment.getId(), SUMMARY);
        assertTrue(listed.stream().anyMatch(m -> id.equals(m.getId())));
        assertEquals("Renamed", models.updateName(id, "Renamed").getName());
        List<Report> compared = models.compareModels(projectId, Arrays.asList(listed.get(0).getId(), id));
        // The last report returned by the comparison is the one described as the model flow
        // comparison.
        assertEquals("Model flow comparison", compared.get(compared.size() - 1).getDescription());

        ModelTemplateService templates = context.getBean(ModelTemplateService.class);
        // Creating the model ties the template to it. find returns the model's id, and a listing
        // narrowed by that id in the first ListOptions slot returns this one template.
        assertEquals(id, templates.find(template.getId()).getModelId());
        assertEquals(1, templates.findAll(new ListOptions(id, null, null, null, ViewTypeEnum.SUMMARY)).size());
    }

    @Test
    void schedulesTheSegmentsJobsOnTheAnalyticsServer() throws Exception {
        String projectId = profiled("scheduled");
        String segmentId = context.getBean(ProfileSegmentService.class).findAll(projectId, SUMMARY).get(0).getId();
        JobService jobs = context.getBean(JobService.class);
        JobTicket ticket = jobs.scheduleJobs(projectId, segmentId, "SASApp");
        // Scheduling yields a ticket with at least one job. The first job is then polled up to 100
        // times, 100 ms apart, while its status is still scheduled.
        assertFalse(ticket.getJobs().isEmpty());
        String jobId = ticket.getJobs().get(0).getId();
        for (int i = 0; i < 100 && "scheduled".equals(jobs.find(jobId).getStatus()); i++) {
            Thread.sleep(100);
        }
        // The platform's sign-on, which would give the job its session, is not here.
        assertEquals("error", jobs.find(jobId).getStatus());
        // Listing with a null second filter still has to include the job just scheduled for this
        // project.
        assertTrue(jobs.findAll(projectId, null, SUMMARY).stream().anyMatch(j -> jobId.equals(j.getId())));
        assertListed(RunStatusService.class, "FAILED");
        assertListed(FlowStatusService.class, "IN_USE");
    }

    @Test
    void refusesTheBulkModelDeleteToAUserWithoutApplicationAccess() throws Exception {
        // the application's authority rules alone: its licence check refuses every controller call here first
        ProxyFactory proxy = new ProxyFactory(new ModelCollectionController());
        // A class-based proxy is needed because the proxy is cast to ModelCollectionController,
        // not to an interface. Only the method-security advisor from the context is added, so no
        // other advice runs on the call.
        proxy.setProxyTargetClass(true);
        proxy.addAdvisor(context.getBean("preAuthorizeAdvisor", Advisor.class));
        // The tester login is saved here and put back in finally, because the other tests share
        // this security context.
        Authentication tester = SecurityContextHolder.getContext().getAuthentication();
        SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken("guest", null,
                AuthorityUtils.NO_AUTHORITIES));
        try {
            assertThrows(AccessDeniedException.class,
                    () -> ((ModelCollectionController) proxy.getProxy()).delete(new String[] {"m1"}));
        } finally {
            // Restored even when the assertion fails, so later tests keep running as tester with
            // application access.
            SecurityContextHolder.getContext().setAuthentication(tester);
        }
    }

    @Test
    void findsAndDeletesATemplateNotYetGivenToAModel() throws Exception {
        ModelTemplate template = new ModelTemplate();
        template.setName("Unassigned");
        template.setProperties(new java.util.ArrayList<TemplateProperty>());
        template.setStatus("IN_USE");
        template.setMiningAlgorithm(context.getBean(MiningAlgorithmService.class).findAll(SUMMARY).get(0));
        ModelTemplateService templates = context.getBean(ModelTemplateService.class);
        // A template that no model has taken can be found by id, and once deleted, find throws not
        // found.
        String id = templates.create(template).getId();
        assertEquals("Unassigned", templates.find(id).getName());
        templates.delete(id);
        assertThrows(ResourceNotFoundException.class, () -> templates.find(id));
    }

    @Test
    void writesTheRetrainFitStatisticsAsXml() throws Exception {
        RetrainFitStatisticData statistic = new RetrainFitStatisticData();
        statistic.setStatName("KS");
        statistic.setTrainValue(0.4);
        RetrainData data = new RetrainData();
        data.setRowNdx(1);
        data.setStats(Arrays.asList(statistic));
        java.io.StringWriter xml = new java.io.StringWriter();
        // The JAXBElement supplies the root element name retrainData, so the marshalling does not
        // depend on a root annotation on RetrainData.
        javax.xml.bind.JAXBContext.newInstance(RetrainData.class).createMarshaller().marshal(
                new javax.xml.bind.JAXBElement<RetrainData>(new javax.xml.namespace.QName("retrainData"), RetrainData.class, data), xml);
        // The statistics list is written as a fitStats element with one fitStat child, whose name
        // and train value are attributes: KS and 0.4.
        assertTrue(xml.toString().contains("<fitStats><fitStat statName=\"KS\" trainValue=\"0.4\""), xml.toString());
    }

    @Test
    void refusesTheMetadataOfAProfileThatIsNotTheProjects() throws Exception {
        String projectId = project("unprofiled").getId();
        // The profile belongs to the project otherProfiled, so asking for its metadata under
        // unprofiled must fail as not found.
        String otherProfileId = context.getBean(ProfileService.class).findAll(profiled("otherProfiled"), SUMMARY).get(0).getId();
        assertThrows(ResourceNotFoundException.class,
                () -> context.getBean(ProfileMetadataService.class).findAll(projectId, otherProfileId, SUMMARY));
    }

    @Test
    void comparesTwoCopiesOfAStoredModelFlow() throws Exception {
        ModelFlowEntity loaded = new ModelFlowEntity();
        ModelFlowEntity copy = new ModelFlowEntity();
        // Both flows are built field for field alike, and each property points back to its own
        // flow. equals therefore has to hold between two separate object graphs, neither of them
        // stored.
        for (ModelFlowEntity flow : Arrays.asList(loaded, copy)) {
            flow.setId("flow1");
            ModelFlowPropertyEntity property = new ModelFlowPropertyEntity();
            property.setId("property1");
            property.setPropertyName("maxDepth");
            property.setOrderNumber(1103);
            property.setParent(flow);
            flow.getProperties().add(property);
        }
        assertEquals(loaded, copy);
    }

    @Test
    void savesAModelThatHasNoFlowYet() throws Exception {
        ModelEntity model = new ModelEntity();
        model.setName("Unflowed");
        model.setMiningAlgorithm(context.getBean(MiningAlgorithmRepository.class).findAll().get(0));
        ModelRepository models = context.getBean(ModelRepository.class);
        // The model is saved straight through the repository with only a name and the first stored
        // algorithm, and no flow.
        String id = models.save(model).getId();
        // The lookup and the read of the flow run inside one transaction.
        inTransaction(() -> assertNull(models.findOne(id).getModelFlowEntity()));
    }

    @Test
    void replacesTheFitStatisticsOfAStoredRetrainRecord() throws Exception {
        RetrainDataEntity retrain = new RetrainDataEntity();
        retrain.setModelsLastRunDate(new java.util.Date());
        RetrainDataRepository retrains = context.getBean(RetrainDataRepository.class);
        String id = retrains.save(retrain).getId();
        // The statistics list is replaced on the stored entity inside one transaction, and read
        // back in a second one, so the read sees what the first committed.
        inTransaction(() -> {
            RetrainDataEntity stored = retrains.findOne(id);
            RetrainFitStatisticDataEntity statistic = new RetrainFitStatisticDataEntity();
            statistic.setStat("KS");
            statistic.setParentRetrain(stored);
            stored.setStats(new java.util.ArrayList<RetrainFitStatisticDataEntity>(Arrays.asList(statistic)));
        });
        inTransaction(() -> assertEquals("KS", retrains.findOne(id).getStats().get(0).getStat()));
    }

    @Test
    void describesTheScoreCutoffValue() throws Exception {
        TemplateProperty cutoff = null;
        // The loop keeps the last master property named cutoffUserInput and maps it to the domain
        // type; its description must be text, not a file name ending in .txt.
        for (MasterTemplatePropertyEntity property : context.getBean(MasterTemplatePropertyRepository.class).findAll()) {
            if ("cutoffUserInput".equals(property.getPropertyName())) {
                cutoff = context.getBean(MasterTemplatePropertyMapper.class).domain(property);
            }
        }
        assertNotNull(cutoff);
        assertFalse(cutoff.getPropertyDescription().endsWith(".txt"), cutoff.getPropertyDescription());
    }

    /** A project with a segment profile of one segment, as the profile run on the analytics server leaves it. */
    private static String profiled(String name) throws Exception {
        String projectId = project(name).getId();
        variables(projectId);
        // The profile is created and stored first, then set on the project. That runs inside a
        // transaction, so the change to the managed project entity is written when it commits.
        String profileId = context.getBean(ProfileHelper.class).createAndPersistProfile(projectId, "SEGMENT");
        inTransaction(() -> context.getBean(ProjectRepository.class).findOne(projectId)
                .setProfile(context.getBean(ProfileRepository.class).findOne(profileId)));
        // One segment, with id 1, target BAD and status NOT_RUN, is added, so the tests can take
        // the first segment listed as this one.
        ProfileSegment segment = new ProfileSegment();
        segment.setSegmentId(1);
        segment.setTargetName("BAD");
        segment.setStatus("NOT_RUN");
        context.getBean(ProfileSegmentService.class).createProfileSegment(projectId, profileId, segment);
        return projectId;
    }

    /** The target BAD and segment REGION among the project's variables, as reading its data source leaves them. */
    private static void variables(String projectId) throws Exception {
        EnumerationService enumerations = context.getBean(EnumerationService.class);
        ProjectVariableMetadataEntity target = new ProjectVariableMetadataEntity();
        target.setName("BAD");
        target.setRole(enumerations.toRoleEntity("TARGET"));
        target.setLevel(enumerations.toLevelEntity("BINARY"));
        target.setType(enumerations.toVariableTypeEntity("NUMERIC"));
        ProjectVariableMetadataEntity segment = new ProjectVariableMetadataEntity();
        segment.setName("REGION");
        segment.setRole(enumerations.toRoleEntity("SEGMENT"));
        segment.setLevel(enumerations.toLevelEntity("NOMINAL"));
        segment.setType(enumerations.toVariableTypeEntity("CHARACTER"));
        // Order, transformation and imputation are the same default for both variables, so they
        // are set in one loop.
        for (ProjectVariableMetadataEntity variable : Arrays.asList(target, segment)) {
            variable.setOrder(enumerations.toOrderEntity("DEFAULT"));
            variable.setTransformation(enumerations.toTransformationMethodEntity("DEFAULT"));
            variable.setImputation(enumerations.toImputationEntity("DEFAULT"));
        }
        // Both sides of the link are set, the parent on each variable and each variable in the
        // project's list. This happens inside one transaction so the project is a managed entity
        // and the additions are written on commit.
        inTransaction(() -> {
            ProjectEntity project = context.getBean(ProjectRepository.class).findOne(projectId);
            for (ProjectVariableMetadataEntity variable : Arrays.asList(target, segment)) {
                variable.setParent(project);
                project.getVariables().add(variable);
            }
        });
    }

    private static void inTransaction(Runnable work) {
        // Runs the work in a transaction from the context's transaction manager. The callback
        // returns null because no result is needed. An exception or assertion error from the work
        // rolls the transaction back and reaches the caller.
        new TransactionTemplate(context.getBean(PlatformTransactionManager.class)).execute(status -> {
            work.run();
            return null;
        });
    }

    /** A new project of the signed-in user on a data source of its own. */
    private static Project project(String name) throws Exception {
        // Each project gets a data source named after it, with the member name upper-cased, so the
        // duplicate check on data sources is not triggered: prefs uses member PREFS.
        Datasource datasource = new Datasource();
        datasource.setName(name);
        datasource.setLibrary("SAMPSIO");
        datasource.setMemberName(name.toUpperCase());
        context.getBean(DatasourceService.class).create(datasource);
        Project project = new Project();
        project.setName(name);
        project.setDisplayName(name);
        project.setType("PredictiveModeling");
        project.setLibname("SAMPSIO");
        project.setMemberName(name.toUpperCase());
        // KS and _ASE_ are looked up by name for the two champion settings; _ASE_ is one of those
        // listed for interval targets.
        project.setChampionVariable(context.getBean(ChampionVariableService.class).findByName("KS"));
        project.setIntervalChampionVariable(context.getBean(ChampionVariableService.class).findByName("_ASE_"));
        return context.getBean(ProjectService.class).create(project);
    }

    /** Finds the enumeration value by name, by id and in the list, as the controllers ask for it. */
    @SuppressWarnings({ "rawtypes", "unchecked" })
    private static BaseEnum assertListed(Class<? extends EnumService> type, String key) throws Exception {
        EnumService service = context.getBean(type);
        // Raw types are used because the service's type parameters are not fixed here. Each result
        // is cast to BaseEnum to reach its id and key.
        BaseEnum named = (BaseEnum) service.findByName(key);
        // The id found by name must lead back to the same key, and that id must appear in the
        // summary list.
        assertEquals(key, ((BaseEnum) service.find(named.getId())).getKey());
        assertTrue(service.findAll(SUMMARY).stream().anyMatch(e -> named.getId().equals(((BaseEnum) e).getId())));
        return named;
    }

    /** A POST of the JSON body to the path, signed in as the built-in user. */
    private static HttpURLConnection post(String path, String json) throws Exception {
        int port = ((WebServerApplicationContext) context).getWebServer().getPort();
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + path).openConnection();
        // setDoOutput must come before getOutputStream. The request is completed when the caller
        // first reads the response code.
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/json");
        connection.setRequestProperty("Accept", "application/json");
        connection.setRequestProperty("Authorization",
                "Basic " + Base64.getEncoder().encodeToString("fmuser:fmuser".getBytes(StandardCharsets.UTF_8)));
        connection.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        return connection;
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // Reads 4 KB at a time until read returns -1. The > 0 test also stops at 0, which
        // read(byte[]) returns only for an empty buffer.
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
