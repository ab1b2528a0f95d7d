/*
 * Starts the web host once on a free port and drives its REST endpoints over real HTTP. The call
 * helper sends the request, reads the body from either the normal or the error stream, and returns
 * the status and text together. A default cookie manager keeps one session across all the calls,
 * so the explorations created in one test are part of the same session state the others run
 * against. The tests cover creating and reading explorations, refusing those with no usable data
 * sources, the cube tree, not-found answers for unopened cubes and unknown exports, and the
 * capability filter.
 */
package com.ralnoro.analytics.riskhp.mid;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.appserver.RiskMidTierWebHost;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The risk mid tier's web application as its start command hosts it, on a free port. */
public class RiskMidTierWebTest {

    /**
     * Shared by every test; it is created before the first test and stopped after the last.
     */
    private static RiskMidTierWebHost host;

    @BeforeAll
    static void start() throws Exception {
        // Without a default cookie handler, HttpURLConnection would drop the session cookie, and
        // each call would start a new session.
        CookieHandler.setDefault(new CookieManager());
        // Port 0 lets the system pick a free port; getBaseUrl then gives the address actually
        // bound.
        host = new RiskMidTierWebHost(0);
        host.start();
    }

    @AfterAll
    static void stop() throws Exception {
        host.stop();
    }

    /**
     * Takes extra headers as alternating name and value pairs and returns the status code as text
     * followed by the UTF-8 body.
     */
    private static String[] call(String method, String path, String contentType, String body, String... headers) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(host.getBaseUrl() + path).openConnection();
        c.setRequestMethod(method);
        // Steps by two over name and value pairs; an odd number of strings would throw
        // ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < headers.length; i += 2) {
            c.setRequestProperty(headers[i], headers[i + 1]);
        }
        // A null body sends no content and no Content-Type, which is what the GET calls rely on.
        if (body != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", contentType);
            OutputStream out = c.getOutputStream();
            out.write(body.getBytes(StandardCharsets.UTF_8));
            out.close();
        }
        int status = c.getResponseCode();
        // For statuses of 400 and above, getInputStream throws, so the body has to come from
        // getErrorStream instead.
        InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // getErrorStream can be null when the server sent no body; the result is then an empty
        // string.
        if (in != null) {
            byte[] chunk = new byte[4096];
            // read returns -1 at end of stream, and the loop stops on any count that is not
            // positive.
            for (int n; (n = in.read(chunk)) > 0;) {
                bytes.write(chunk, 0, n);
            }
        }
        return new String[] { String.valueOf(status), new String(bytes.toByteArray(), StandardCharsets.UTF_8) };
    }

    /**
     * The media type the create endpoint expects for exploration parameters.
     */
    private static final String PARMS = "application/vnd.sas.risk.exploration.parms+json;charset=utf-8";

    @Test
    void explorationsAreCreatedListedAndReadBack() throws Exception {
        String[] created = call("POST", "/rest/explorations/create", PARMS,
                "{\"name\":\"Rates\",\"analysis\":\"crosstab\",\"dataSources\":[{\"name\":\"ratecube\",\"application\":\"hprisksvrc\",\"workGroup\":\"Public\",\"relPath\":\"rates\"}]}");
        assertEquals("200", created[0], created[1]);
        // Takes the value of the first "id" field in the JSON reply, which is the new
        // exploration's id.
        Matcher id = Pattern.compile("\"id\":\"([^\"]+)\"").matcher(created[1]);
        assertTrue(id.find(), created[1]);

        String[] listed = call("GET", "/rest/explorations", null, null);
        assertEquals("200", listed[0]);
        // The list has to contain the new id, which checks that the create stored the exploration
        // in the listing.
        assertTrue(listed[1].contains(id.group(1)), listed[1]);

        String[] read = call("GET", "/rest/explorations/" + id.group(1), null, null);
        assertEquals("200", read[0], read[1]);
        assertTrue(read[1].contains("\"analysis\":\"crosstab\"") && read[1].contains("ratecube"), read[1]);
    }

    @Test
    void anAnalysisWithANonBreakingSpaceIsReadBackWhole() throws Exception {
        // A non-breaking space in the analysis text must come back unchanged, not replaced or cut
        // off at that character.
        String[] created = call("POST", "/rest/explorations/create", PARMS,
                "{\"name\":\"Desks\",\"analysis\":\"rates\u00a0by desk\",\"dataSources\":[{\"name\":\"ratecube\",\"application\":\"hprisksvrc\",\"workGroup\":\"Public\",\"relPath\":\"rates\"}]}");
        Matcher id = Pattern.compile("\"id\":\"([^\"]+)\"").matcher(created[1]);
        assertTrue(id.find(), created[1]);
        String[] read = call("GET", "/rest/explorations/" + id.group(1), null, null);
        assertTrue(read[1].contains("\"analysis\":\"rates\u00a0by desk\""), read[1]);
    }

    @Test
    void anExplorationWithoutDataSourcesOfTheUsersWorkGroupsIsRefused() throws Exception {
        // An empty data source list is still accepted at create time and gets an id; the refusal
        // only comes on read.
        String[] created = call("POST", "/rest/explorations/create", PARMS, "{\"name\":\"Empty\",\"analysis\":\"crosstab\",\"dataSources\":[]}");
        Matcher id = Pattern.compile("\"id\":\"([^\"]+)\"").matcher(created[1]);
        assertTrue(id.find(), created[1]);
        String[] read = call("GET", "/rest/explorations/" + id.group(1), null, null);
        // Reading it back is forbidden because none of its data sources belongs to the user's work
        // groups.
        assertEquals("403", read[0]);
        assertTrue(read[1].contains("no data sources that you can use"), read[1]);
    }

    @Test
    void theCubeTreeListsThePublicWorkGroup() throws Exception {
        // Application and work group are passed as query parameters; the reply has to name the
        // Public group.
        String[] cubes = call("GET", "/rest/cubes?application=hprisksvrc&workGroup=Public", null, null);
        assertEquals("200", cubes[0], cubes[1]);
        assertTrue(cubes[1].contains("\"name\":\"Public\""), cubes[1]);
    }

    @Test
    void requestsOnACubeThatIsNotOpenAnswerNotFound() throws Exception {
        // "nocube" has never been opened, so both the scenario list and the validation call answer
        // 404.
        assertEquals("404", call("GET", "/rest/cubes/nocube/scenarios", null, null)[0]);
        // Content-Item and Accept-Item carry the media types of the items inside the JSON array
        // body.
        String[] validated = call("POST", "/rest/cubes/nocube/computedVariables/validate", "application/json", "[{\"name\":\"x\"}]",
                "Content-Item", "application/vnd.sas.risk.computed.variable.parameters+json;charset=utf-8",
                "Accept-Item", "application/vnd.sas.risk.computed.variable+json;charset=utf-8");
        assertEquals("404", validated[0], validated[1]);
    }

    @Test
    void theStatusOfAnExportThatTheSessionDoesNotHoldIsNotFound() throws Exception {
        // An export id the session never started has no status, so the answer is 404.
        assertEquals("404", call("GET", "/rest/export/1234567890", null, null)[0]);
    }

    @Test
    void theCapabilityFilterRefusesAUserWithoutTheExportCapability() throws Exception {
        // The export report lies outside /rest and is guarded by a capability check that this
        // session's user does not pass.
        assertEquals("403", call("GET", "/export/report", null, null)[0]);
    }
}
