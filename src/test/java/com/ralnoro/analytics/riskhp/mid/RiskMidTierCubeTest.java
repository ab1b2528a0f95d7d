/*
 * Runs RiskMidTierWebHost on a free port against a temporary work-group directory that holds a
 * four-row cube file, a price history file, a filters file and an empty scenarios folder. Before
 * all tests it opens the cube ratecube as a price cube; the tests then call the REST endpoints
 * over HttpURLConnection. The tests cover cube metadata and value search, summed crosstab queries
 * with and without a filter, computed variable create, update and delete, stress opens with
 * history and scenarios, and export. A default CookieManager lets every call carry the cookies the
 * host sets. Items are addressed by ids that Base36.encodeId builds from an ItemType and a name.
 */
package com.ralnoro.analytics.riskhp.mid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.riskhp.api.Base36;
import com.ralnoro.analytics.riskhp.mid.beans.ItemType;
import com.ralnoro.analytics.riskhp.mid.results.ResultSet;
import com.ralnoro.appserver.RiskMidTierWebHost;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The jobs on a cube open on the risk server stand-in, through the mid tier's host on a free port. */
public class RiskMidTierCubeTest {

    private static RiskMidTierWebHost host;
    private static final String REGION = Base36.encodeId(ItemType.classVariable, "Region");
    private static final String DESK = Base36.encodeId(ItemType.classVariable, "Desk");
    private static final String CUBE = Base36.encodeId(ItemType.riskCube, "ratecube");
    private static final String PV = Base36.encodeId(ItemType.outputVariable, "PV");

    @BeforeAll
    static void start() throws Exception {
        Path group = Files.createTempDirectory("riskhp-group");
        Files.createDirectories(group.resolve("cube_descs"));
        Files.createDirectories(group.resolve("filter_data"));
        Files.createDirectories(group.resolve("scenarios"));
        Files.write(group.resolve("filter_data/filters.txt"), "identity filters\n".getBytes(StandardCharsets.UTF_8));
        // The cube has a header line and four rows. Summing PV by region gives East 100 + 50 = 150
        // and West -20 + 70 = 50, the totals the query tests expect.
        Files.write(group.resolve("cube_descs/ratecube.rskcdesc"),
                "Region,Desk,PV,Notional\nEast,Rates,100,1000\nEast,FX,50,400\nWest,Rates,-20,300\nWest,Rates,70,200\n".getBytes(StandardCharsets.UTF_8));
        // Two dated values each for IR_USD and FX_EUR; the stress test expects FX_EUR's series to
        // come back as [1.12,1.11].
        Files.write(group.resolve("cube_descs/ratecube.history.csv"),
                "date,IR_USD,FX_EUR\n2020-01-02,0.015,1.12\n2020-01-03,0.016,1.11\n".getBytes(StandardCharsets.UTF_8));
        // The work-group location is set before the host starts and cleared again in stop.
        System.setProperty("riskhp.workgroup.location", group.toString());
        // The default cookie handler applies to every HttpURLConnection in the JVM, so all calls
        // share the cookies the host sets.
        CookieHandler.setDefault(new CookieManager());
        // Port 0 asks for a free port; getBaseUrl and getPort report the port that was chosen.
        host = new RiskMidTierWebHost(0);
        host.start();
        // Opens ratecube as a price cube with an empty JSON body. The later tests query it without
        // opening it again.
        String[] opened = call("POST", "/rest/cubes/ratecube?type=price&application=hprisksvrc&workGroup=Public", "application/json;charset=utf-8", "{}");
        assertEquals("200", opened[0], opened[1]);
    }

    @AfterAll
    static void stop() throws Exception {
        host.stop();
        System.clearProperty("riskhp.workgroup.location");
    }

    /**
     * Returns the status code as text followed by the response body.
     */
    private static String[] call(String method, String path, String contentType, String body, String... headers) throws IOException {
        return callAt(host.getBaseUrl(), method, path, contentType, body, headers);
    }

    private static String[] callAt(String base, String method, String path, String contentType, String body, String... headers) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod(method);
        // Headers are passed as name and value pairs in one flat array, so an odd count would
        // index past its end.
        for (int i = 0; i < headers.length; i += 2) {
            c.setRequestProperty(headers[i], headers[i + 1]);
        }
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", contentType);
            OutputStream out = c.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            out.close();
        }
        int status = c.getResponseCode();
        // For statuses of 400 and above, getInputStream throws, so the body is read from the error
        // stream, which can be null when there is no body.
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            byte[] chunk = new byte[4096];
            // read returns -1 at the end of the stream and never 0 for this nonempty buffer, so
            // the loop stops only at the end.
            for (int n; (n = in.read(chunk)) > 0;) {
                bytes.write(chunk, 0, n);
            }
        }
        return new String[] { String.valueOf(status), new String(bytes.toByteArray(), StandardCharsets.UTF_8) };
    }

    private static final String QUERY = "application/vnd.sas.risk.query.parms+json;charset=utf-8";

    /**
     * Builds the report member of a crosstab query: the given filters and one request named rows,
     * keyed on the class variable at _sas_ALL_, asking for at most 10 rows starting at row 1.
     */
    private static String report(String filters, String classVariable) {
        return "\"report\":{\"options\":{},\"filters\":[" + filters + "],\"requests\":[{\"name\":\"rows\",\"key\":[{\"id\":\"" + classVariable
                + "\",\"value\":\"_sas_ALL_\"}],\"startRow\":1,\"maxRows\":10}]}";
    }

    @Test
    void theOpenCubeAnswersItsMetadataAndItsValues() throws Exception {
        String[] metadata = call("GET", "/rest/cubes/ratecube", null, null, "Accept", "application/vnd.sas.risk.cube+json;charset=utf-8");
        assertEquals("200", metadata[0], metadata[1]);
        assertTrue(metadata[1].contains("\"name\":\"Region\"") && metadata[1].contains("\"name\":\"Notional\""), metadata[1]);
        String[] values = call("POST", "/rest/cubes/ratecube/values", "application/json",
                "[{\"id\":\"" + REGION + "\",\"type\":\"classVariable\",\"start\":0,\"limit\":10,\"search\":[{\"type\":\"startsWith\",\"value\":\"W\"}]}]",
                "Content-Item", "application/vnd.sas.risk.values.parms+json;charset=utf-8", "Accept-Item", "application/vnd.sas.risk.values+json;charset=utf-8");
        // The startsWith W search leaves only West, which occurs in two cube rows, so both tallies
        // are 2.
        assertTrue(values[1].contains("{\"value\":\"West\",\"filteredTallies\":2,\"tallies\":2}") && !values[1].contains("East"), values[1]);
    }

    @Test
    void aQuerySumsTheCubeByItsClassVariablesWithinTheFilter() throws Exception {
        String[] byRegion = call("POST", "/rest/cubes/ratecube/query", QUERY, "{\"name\":\"q\",\"type\":\"crosstab\"," + report("", REGION) + "}");
        assertEquals("200", byRegion[0], byRegion[1]);
        assertTrue(byRegion[1].contains("{\"" + REGION + "\":\"East\"}") && byRegion[1].contains(":150.0") && byRegion[1].contains(":50.0"), byRegion[1]);
        // The filter includes only East. By desk, East gives Rates 100 and FX 50, two rows, and
        // the region total 150 must not appear.
        String east = "{\"type\":\"classVariable\",\"id\":\"" + REGION + "\",\"includes\":true,\"values\":[\"East\"]}";
        String[] desks = call("POST", "/rest/cubes/ratecube/query", QUERY, "{\"name\":\"q\",\"type\":\"crosstab\"," + report(east, DESK) + "}");
        assertTrue(desks[1].contains("\"totalRows\":2") && desks[1].contains(":100.0") && !desks[1].contains(":150.0"), desks[1]);
    }

    @Test
    void aComputedVariableIsCreatedAndQueried() throws Exception {
        String[] created = call("POST", "/rest/cubes/ratecube/computedVariables/create", "application/json",
                "[{\"name\":\"Twice\",\"label\":\"Twice PV\",\"dataType\":\"numeric\",\"dataLength\":8,\"dataDefinitions\":{\"tuples\":[{\"name\":\"pv\",\"dataItems\":[{\"type\":\"riskCube\",\"id\":\""
                        + CUBE + "\"},{\"type\":\"outputVariable\",\"id\":\"" + PV + "\"}]}],\"rawExpression\":\"pv * 2 + 1\"}}]",
                "Content-Item", "application/vnd.sas.risk.computed.variable.parameters+json;charset=utf-8",
                "Accept-Item", "application/vnd.sas.risk.computed.variable+json;charset=utf-8");
        assertTrue(created[1].contains("\"error\":0"), created[1]);
        String[] byRegion = call("POST", "/rest/cubes/ratecube/query", QUERY, "{\"name\":\"q\",\"type\":\"crosstab\"," + report("", REGION) + "}");
        // Twice is applied row by row before summing. East gives (100×2+1) + (50×2+1) = 301 and
        // West gives (-20×2+1) + (70×2+1) = 101.
        assertTrue(byRegion[1].contains(":301.0}") && byRegion[1].contains(":101.0}"), byRegion[1]);
    }

    @Test
    void aRejectedUpdateKeepsTheComputedVariablesExpression() throws Exception {
        String items = "Content-Item";
        String parms = "application/vnd.sas.risk.computed.variable.parameters+json;charset=utf-8";
        String variable = "application/vnd.sas.risk.computed.variable+json;charset=utf-8";
        // The update and the delete both address the variable named Seven by this id.
        String id = Base36.encodeId(ItemType.computedVariable, "Seven");
        String tuples = "\"tuples\":[{\"name\":\"pv\",\"dataItems\":[{\"type\":\"riskCube\",\"id\":\"" + CUBE + "\"},{\"type\":\"outputVariable\",\"id\":\"" + PV + "\"}]}]";
        call("POST", "/rest/cubes/ratecube/computedVariables/create", "application/json",
                "[{\"name\":\"Seven\",\"label\":\"Seven\",\"dataType\":\"numeric\",\"dataLength\":8,\"dataDefinitions\":{" + tuples + ",\"rawExpression\":\"pv * 0 + 7\"}}]",
                items, parms, "Accept-Item", variable);
        // The expression pv * * 3 does not parse, so this update is expected to be rejected.
        String[] updated = call("POST", "/rest/cubes/ratecube/computedVariables/update", parms,
                "{\"id\":\"" + id + "\",\"name\":\"Seven\",\"label\":\"Seven\",\"dataType\":\"numeric\",\"dataLength\":8,\"dataDefinitions\":{" + tuples + ",\"rawExpression\":\"pv * * 3\"}}");
        // Seven is deleted before the assertions run, so it does not stay on the shared cube
        // whatever the outcome.
        call("POST", "/rest/cubes/ratecube/computedVariables/delete", "application/json", "[{\"id\":\"" + id + "\",\"name\":\"Seven\"}]",
                items, parms, "Accept-Item", variable);
        // The reply reports error 1 and carries the kept expression in its stored form,
        // pv.getValue() * 0 + 7, and not the rejected text.
        assertTrue(updated[1].contains("\"error\":1") && updated[1].contains("pv.getValue() * 0 + 7") && !updated[1].contains("* * 3"), updated[1]);
    }

    @Test
    void theCubeOpenForStressAnswersItsHistoryAndQueries() throws Exception {
        // Opens ratecube a second time, as a stress cube under guid stress. The later calls pass
        // the same guid to reach it rather than the price cube.
        String[] opened = call("POST", "/rest/cubes/ratecube?type=stress&guid=stress&application=hprisksvrc&workGroup=Public", "application/json;charset=utf-8", "{}");
        assertEquals("200", opened[0], opened[1]);
        String[] history = call("POST", "/rest/cubes/ratecube/history?guid=stress", "application/json", "[\"IR_USD\",\"FX_EUR\"]");
        assertEquals("200", history[0], history[1]);
        // History comes back as one shared date list plus one series per requested variable;
        // FX_EUR's series is [1.12,1.11].
        assertTrue(history[1].contains("\"dates\":[\"2020-01-02\",\"2020-01-03\"]") && history[1].contains("[1.12,1.11]"), history[1]);
        String[] stress = call("POST", "/rest/cubes/ratecube/query?guid=stress", QUERY, "{\"name\":\"q\",\"type\":\"crosstab\"," + report("", REGION) + "}");
        // The stress query answers with resultSets and the same East total of 150.
        assertTrue(stress[1].contains("\"resultSets\"") && stress[1].contains(":150.0}"), stress[1]);
    }

    @Test
    void aScenarioOfTheRepositoryIsActivatedOnTheCubeOpenForStress() throws Exception {
        String[] created = callAt("http://127.0.0.1:" + host.getPort(), "POST", RiskMidTierWebHost.REPOSITORY_PATH + "/scenarios", "application/json",
                "{\"name\":\"RatesUp\",\"workGroup\":\"Public\",\"periodType\":\"DAY\",\"periods\":[{\"horizon\":0,\"date\":\"2020-01-10\"}],"
                        + "\"stresses\":[{\"variable\":\"IR_USD\",\"perturbations\":[0.01]}]}");
        assertEquals("201", created[0], created[1]);
        // This stress open uses its own guid, scenarios, so it does not share the stress cube
        // opened under guid stress.
        call("POST", "/rest/cubes/ratecube?type=stress&guid=scenarios&application=hprisksvrc&workGroup=Public", "application/json;charset=utf-8", "{}");
        // The scenario id is encoded from the work group and the name, each one followed by
        // ResultSet.US.
        String id = Base36.encodeId(ItemType.scenario, "Public" + ResultSet.US + "RatesUp" + ResultSet.US);
        String[] listed = call("GET", "/rest/cubes/ratecube/scenarios?guid=scenarios", null, null);
        assertTrue(listed[1].contains("\"id\":\"" + id + "\"") && listed[1].contains("\"date\":\"2020-01-10\""), listed[1]);
        String[] activated = call("POST", "/rest/cubes/ratecube/scenarios?guid=scenarios&id=" + id, null, null);
        // Activation answers with a JSON array that holds the string "1".
        assertEquals("[\"1\"]", activated[1]);
        String[] stress = call("POST", "/rest/cubes/ratecube/query?guid=scenarios", QUERY, "{\"name\":\"q\",\"type\":\"crosstab\"," + report("", REGION) + "}");
        // After activation, the query result carries a scenarios member keyed by that id.
        assertTrue(stress[1].contains("\"scenarios\":{\"" + id + "\""), stress[1]);
    }

    @Test
    void queryResultsAreExported() throws Exception {
        // The export names PV, takes Region as its one class variable and PV of ratecube as its
        // one tuple, drills at _sas_ALL_, and turns every option off.
        String export = "\"export\":{\"name\":\"PV\",\"options\":{\"queryAll\":false,\"totals\":false,\"subTotals\":false,\"indented\":false,\"transpose\":false},"
                + "\"classVariables\":[{\"id\":\"" + REGION + "\",\"label\":\"Region\",\"format\":\"$CHAR4.\"}],\"tuples\":[{\"width\":12,\"format\":\"COMMA12.\","
                + "\"dataItems\":[{\"type\":\"riskCube\",\"id\":\"" + CUBE + "\",\"label\":\"PV\"},{\"type\":\"outputVariable\",\"id\":\"" + PV + "\"}]}],"
                + "\"drill\":[{\"id\":\"" + REGION + "\",\"value\":\"_sas_ALL_\"}]}";
        String[] exported = call("POST", "/rest/export", "application/json;charset=utf-8",
                "[{\"name\":\"q\",\"type\":\"crosstab\",\"dataSource\":{\"id\":\"ratecube\"}," + report("", REGION) + "," + export + "}]",
                "Content-Item", QUERY);
        assertEquals("200", exported[0], exported[1]);
        // The key is everything after "exportKey=", whose 10 characters are skipped.
        String key = exported[1].substring(exported[1].indexOf("exportKey=") + 10);
        // Fetching the export by that key answers with the text 0.
        assertEquals("0", call("GET", "/rest/export/" + key, null, null)[1]);
    }
}
