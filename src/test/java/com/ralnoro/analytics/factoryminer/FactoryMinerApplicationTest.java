package com.ralnoro.analytics.factoryminer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.factoryminer.services.DatasourceService;
import com.ralnoro.analytics.factoryminer.services.GlobalTemplateService;
import com.ralnoro.analytics.factoryminer.services.ProjectService;
import com.ralnoro.analytics.factoryminer.services.common.DuplicateResourceException;
import com.ralnoro.analytics.factoryminer.services.domain.Datasource;
import com.ralnoro.analytics.factoryminer.services.domain.GlobalTemplate;
import com.ralnoro.analytics.factoryminer.services.domain.ListOptions;
import com.ralnoro.analytics.factoryminer.services.domain.Project;
import com.ralnoro.analytics.factoryminer.rest.ViewTypeEnum;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.context.WebServerApplicationContext;
import org.springframework.context.ConfigurableApplicationContext;
import org.springframework.security.authentication.UsernamePasswordAuthenticationToken;
import org.springframework.security.core.authority.AuthorityUtils;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * Starts the factory-mining application on a free local port with its embedded database, and runs
 * its jobs: behind the licence check through its services, and through HTTP up to that check.
 */
class FactoryMinerApplicationTest {

    private static ConfigurableApplicationContext context;

    @BeforeAll
    static void start() {
        context = new SpringApplicationBuilder(FactoryMinerApplication.class)
                .properties("spring.config.name=factoryminer")
                // as arguments, these win over factoryminer.properties; the licence check holds with
                // Spring Boot's automatic aspect set-up switched off
                .run("--server.port=0", "--spring.datasource.url=jdbc:h2:mem:factoryminer-test;DB_CLOSE_DELAY=-1",
                        "--spring.aop.auto=false");
        // The services keep a user's project locks in the HTTP session, as a request would give.
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(new MockHttpServletRequest()));
        SecurityContextHolder.getContext().setAuthentication(new UsernamePasswordAuthenticationToken("tester", null,
                AuthorityUtils.createAuthorityList("PRIV_FCMRApplicationAccess")));
    }

    @AfterAll
    static void stop() {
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
        Project saved = projects.create(project);
        assertNotNull(saved.getId());
        assertEquals("/User Folders/tester/My Folder", saved.getMetadataPath());
        assertNotNull(saved.getMetadataId());
        assertEquals("notStarted", saved.getBatchRetrainStatus().getKey());

        List<Project> all = projects.findAll(new ListOptions(null, null, null, null, ViewTypeEnum.SUMMARY));
        assertEquals(1, all.size());
        assertEquals("churn", all.get(0).getName());
    }

    @Test
    void listsTheBuiltInTemplatesWithTheirMasterProperties() throws Exception {
        List<GlobalTemplate> templates = context.getBean(GlobalTemplateService.class)
                .findAll(new ListOptions(null, null, null, null, ViewTypeEnum.SUMMARY));
        GlobalTemplate blank = null;
        for (GlobalTemplate template : templates) {
            if ("Blank Template".equals(template.getName())) {
                blank = template;
            }
        }
        assertNotNull(blank);
        // Sample, Partition and Score switched on, in that order: the master properties 100, 200, 1900.
        assertEquals(3, blank.getProperties().size());
        assertEquals(Integer.valueOf(1900), blank.getProperties().get(2).getOrderNumber());
        assertEquals("Y", blank.getProperties().get(2).getPropertyValue());
    }

    @Test
    void controllersAnswerBehindTheLicenceCheck() throws Exception {
        int port = ((WebServerApplicationContext) context).getWebServer().getPort();
        HttpURLConnection connection = (HttpURLConnection) new URL("http://127.0.0.1:" + port + "/rest/projects").openConnection();
        connection.setRequestProperty("Authorization",
                "Basic " + Base64.getEncoder().encodeToString("fmuser:fmuser".getBytes(StandardCharsets.UTF_8)));
        assertEquals(403, connection.getResponseCode());
        assertTrue(connection.getContentType().startsWith("application/vnd.sas.error+json"));
        try (InputStream body = connection.getErrorStream()) {
            String text = new String(readAll(body), StandardCharsets.UTF_8);
            assertTrue(text.contains("\"errorCode\":6"), text);
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0;) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
