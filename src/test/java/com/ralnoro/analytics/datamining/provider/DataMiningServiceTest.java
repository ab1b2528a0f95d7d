package com.ralnoro.analytics.datamining.provider;

import static org.junit.jupiter.api.Assertions.assertEquals;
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
        properties = {"spring.config.name=datamining", "server.address=127.0.0.1", "management.server.port=0"})
class DataMiningServiceTest {

    @Autowired
    private TestRestTemplate rest;

    @Autowired
    private AnalyticsBootstrap analyticsBootstrap;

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
        assertEquals(25.0, read.get("samplingPercentage"));

        rest.delete("/samplingSettings");
        Map<?, ?> afterDelete = rest.getForObject("/samplingSettings", Map.class);
        assertEquals(Boolean.FALSE, afterDelete.get("samplingEnabled"));
        assertEquals(50.0, afterDelete.get("samplingPercentage"));
    }

    @Test
    void invalidPartitionSettingsAreRefused() {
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
        Map<?, ?> folder = rest.postForObject("/folders/folders?parentFolderUri=/folders/folders/@myFolder",
                new HttpEntity<>(project, headers), Map.class);
        String settings = "/projects/" + folder.get("id") + "/classificationCutoffSettings";

        assertEquals(0.5, rest.getForObject(settings, Map.class).get("classificationCutoffValue"));
        String cutoff = "{\"classificationCutoffEnabled\":true,\"classificationCutoffValue\":0.7}";
        rest.exchange(settings, HttpMethod.PUT, new HttpEntity<>(cutoff, headers), Map.class);
        Map<?, ?> read = rest.getForObject(settings, Map.class);
        assertEquals(Boolean.TRUE, read.get("classificationCutoffEnabled"));
        assertEquals(0.7, read.get("classificationCutoffValue"));
    }

    @Test
    void macroVariablesAreListedWithDescriptions() {
        Map<?, ?> list = rest.getForObject("/macroVariables", Map.class);
        List<Map<?, ?>> variables = (List<Map<?, ?>>) list.get("macroVariables");
        assertTrue(variables.stream().anyMatch(variable -> "dm_projectId".equals(variable.get("name"))
                && "The id of the data mining project.".equals(variable.get("description"))));
    }

    @Test
    void unknownProjectIsNotFound() {
        ResponseEntity<Map> response = rest.getForEntity("/projects/none/samplingSettings", Map.class);
        assertEquals(HttpStatus.NOT_FOUND, response.getStatusCode());
        assertEquals(404, response.getBody().get("httpStatusCode"));
    }

    @Test
    void bootstrapCompletesAtStart() throws InterruptedException {
        for (int i = 0; i < 50 && !analyticsBootstrap.isDone(); i++) {
            Thread.sleep(100);
        }
        assertTrue(analyticsBootstrap.isDone());
    }
}
