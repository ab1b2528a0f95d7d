package com.ralnoro.risk.scenariorepo.server;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.time.OffsetDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentSkipListMap;

import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * Stand-in for the risk scenario repository service (outside platform server, not here): it keeps,
 * in memory, the scenarios that are posted to it (/scenarios: a scenario, or a list of them, in the
 * repository's JSON form: name, workGroup, scenarioVersion, periodType, periods, stresses), giving
 * each its id, file name, authors and times; it lists them (filtered by id, and by work group, name
 * and version in any case), exports them as files (their JSON, file name + ".json") to a folder of this machine
 * and deletes such files. Its root answers the links to these.
 */
public class ScenarioRepositoryStandIn extends HttpServlet {

    private static final ObjectMapper JSON = new ObjectMapper();
    private static final String SCENARIO = "application/vnd.sas.risk.scenario+json;charset=utf-8";
    private final Map<Integer, ObjectNode> scenarios = new ConcurrentSkipListMap<Integer, ObjectNode>();

    private static ObjectNode link(String method, String rel, String href, String type, String itemType, String responseType) {
        ObjectNode link = JSON.createObjectNode();
        link.put("method", method).put("rel", rel).put("href", href).put("uri", href).put("type", type).put("itemType", itemType);
        link.put("responseType", responseType);
        return link;
    }

    private void answer(HttpServletResponse response, int status, JsonNode body) throws IOException {
        response.setStatus(status);
        response.setContentType("application/json;charset=utf-8");
        JSON.writeValue(response.getOutputStream(), body);
    }

    private static boolean matches(String wanted, JsonNode value) {
        return wanted == null || wanted.isEmpty() || (value != null && wanted.equalsIgnoreCase(value.asText()));
    }

    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String base = request.getRequestURL().toString().replaceFirst("/scenarios.*$|/$", "");
        String path = request.getPathInfo() == null ? "" : request.getPathInfo();
        if (path.isEmpty() || path.equals("/")) {
            ArrayNode links = JSON.createArrayNode();
            links.add(link("GET", "scenarios", base + "/scenarios", "application/vnd.sas.collection+json", SCENARIO, null));
            links.add(link("POST", "createScenarios", base + "/scenarios", "application/json", SCENARIO, null));
            links.add(link("POST", "exportScenariosByIDToLocation", base + "/scenarios/exports?locationType={0}&location={1}{2}",
                    "application/vnd.sas.collection+json", "text/plain", "application/vnd.sas.risk.scenario.export.summary+json;charset=utf-8"));
            links.add(link("DELETE", "exportDeleteResults", base + "/scenarios/exports?locationType={locationType}&location={location}&filename={filename}",
                    null, null, null));
            answer(response, 200, links);
            return;
        }
        List<String> ids = request.getParameter("id") == null ? null : Arrays.asList(request.getParameter("id").split("\\|"));
        ArrayNode items = JSON.createArrayNode();
        for (ObjectNode scenario : scenarios.values()) {
            if ((ids == null || ids.contains(scenario.get("id").asText())) && matches(request.getParameter("workGroup"), scenario.get("workGroup"))
                    && matches(request.getParameter("name"), scenario.get("name"))
                    && matches(request.getParameter("scenarioVersion"), scenario.get("scenarioVersion"))) {
                items.add(scenario);
            }
        }
        ObjectNode collection = JSON.createObjectNode();
        collection.put("name", "scenarios").put("count", items.size()).set("items", items);
        answer(response, 200, collection);
    }

    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws IOException {
        String path = request.getPathInfo() == null ? "" : request.getPathInfo();
        JsonNode body = JSON.readTree(request.getInputStream());
        if (path.equals("/scenarios/exports")) {
            // the scenarios of the keys, written to the folder
            File folder = new File(request.getParameter("location"));
            ObjectNode summary = JSON.createObjectNode();
            ArrayNode exported = summary.putArray("scenariosExported");
            for (JsonNode key : body) {
                ObjectNode scenario = scenarios.get(key.asInt());
                if (scenario != null) {
                    JSON.writeValue(new File(folder, scenario.get("filename").asText() + ".json"), scenario);
                    exported.addObject().put("restId", scenario.get("id").asText()).put("filename", scenario.get("filename").asText());
                }
            }
            summary.put("statusMessage", exported.size() + " scenarios exported to " + folder);
            answer(response, 200, summary);
            return;
        }
        List<JsonNode> posted = new ArrayList<JsonNode>();
        if (body.isArray()) {
            body.forEach(posted::add);
        } else {
            posted.add(body);
        }
        ArrayNode created = JSON.createArrayNode();
        String user = request.getRemoteUser() == null ? System.getProperty("user.name") : request.getRemoteUser();
        for (JsonNode node : posted) {
            ObjectNode scenario = ((ObjectNode) node).deepCopy();
            int id;
            synchronized (scenarios) {
                id = scenarios.isEmpty() ? 1 : ((ConcurrentSkipListMap<Integer, ObjectNode>) scenarios).lastKey() + 1;
                scenarios.put(id, scenario);
            }
            String now = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSXXX").format(OffsetDateTime.now(ZoneOffset.UTC));
            scenario.put("id", String.valueOf(id)).put("filename", "scen_" + id).put("readOnly", false).put("deprecated", false);
            scenario.put("createdBy", user).put("modifiedBy", user).put("creationTimeStamp", now).put("modifiedTimeStamp", now);
            if (!scenario.has("periodType")) {
                scenario.put("periodType", "DAY");
            }
            if (!scenario.has("periods")) {
                scenario.putArray("periods");
            }
            if (!scenario.has("stresses")) {
                scenario.putArray("stresses");
            }
            ArrayNode links = scenario.putArray("links");
            links.add(link("PUT", "update", "/scenarios/" + id, SCENARIO, null, null));
            links.add(link("DELETE", "delete", "/scenarios/" + id, null, null, null));
            created.add(scenario);
        }
        answer(response, 201, body.isArray() ? created : created.get(0));
    }

    protected void doDelete(HttpServletRequest request, HttpServletResponse response) throws IOException {
        File file = new File(request.getParameter("location"), request.getParameter("filename") + ".json");
        if (!file.delete()) {
            ObjectNode error = JSON.createObjectNode();
            error.put("httpStatusCode", 404).put("errorCode", 0).put("message", "No file " + file);
            answer(response, 404, error);
            return;
        }
        response.setStatus(204);
    }
}
