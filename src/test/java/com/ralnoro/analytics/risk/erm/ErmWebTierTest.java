/*
 * Runs the web application once in an embedded host for the whole class, with the metadata
 * definitions taken from the file that a system property names, and drives its filters, servlets
 * and Struts actions over HTTP. The pages used expect a first line "forward=<name>" naming the
 * forward an action took. Tests needing a user sign on as riskadmin, take the session cookie from
 * that response although it answers 500 at the workspace server, and send it on. A few tests call
 * classes directly: the batch log main, the temporary folder generator and the history report
 * action with mock requests.
 */
package com.ralnoro.analytics.risk.erm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.risk.erm.actions.HistoryReportAction;
import com.ralnoro.analytics.risk.erm.models.report.TemporaryUserPathGenerator;
import com.ralnoro.appserver.WarrantyWebHost;
import com.ralnoro.services.user.UserContextInterface;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Scanner;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * The risk management web application's theme switching filter, log-off, dump, file and image access
 * servlets, the session clean-up filter and the Struts actions, through the container; the batch log file's main.
 */
class ErmWebTierTest
{
    /**
     * Shared by every test: started once before all and stopped after all, so a session or file
     * one test leaves can be seen by another.
     */
    private static WarrantyWebHost host;

    /**
     * Sets the metadata definitions before the host starts; like the webapp folder, the path
     * assumes the working directory holds 111_erm.
     */
    @BeforeAll
    static void start() throws Exception
    {
        // the metadata server's definitions: the application's groups, its software components, the workspace server
        System.setProperty("metadata.servers", "111_erm/src/main/webapp/WEB-INF/metadata.properties");
        host = new WarrantyWebHost(0, new File("111_erm/src/main/webapp"));
        host.start();
    }

    /**
     * The property is cleared after the host stops so it does not carry into other test classes
     * run in the same JVM.
     */
    @AfterAll
    static void stop() throws Exception
    {
        host.stop();
        System.clearProperty("metadata.servers");
    }

    /**
     * Sends a GET, asserts the status and returns the whole body. It reads getInputStream, which
     * throws for statuses of 400 and above, so it suits only success statuses; tests that expect
     * an error read getErrorStream themselves.
     */
    private static String get(String path, int status) throws Exception
    {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + host.getPort() + path).openConnection();
        // The theme test's browser=FIREFOX comes from this user agent.
        c.setRequestProperty("User-Agent", "Mozilla/5.0 Firefox/100.0");
        assertEquals(status, c.getResponseCode());
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A"))
        {
            // An empty body has no token, and next would throw NoSuchElementException, so an empty
            // string is returned instead.
            return s.hasNext() ? s.next() : "";
        }
    }

    @Test
    void themeFilterSetsTheThemeOfTheRequest() throws Exception
    {
        // Expects the filter to have set the default theme, Firefox as the browser taken from the
        // user agent, and left-to-right layout.
        String page = get("/theme.jsp", 200);
        assertTrue(page.contains("theme=default"), page);
        assertTrue(page.contains("browser=FIREFOX"), page);
        assertTrue(page.contains("rtl=false"), page);
    }

    @Test
    void logoffServletSignsOff() throws Exception
    {
        assertEquals("Signed off", get("/Logoff", 200));
    }

    @Test
    void tableViewTestActionPutsItsModelInTheSession() throws Exception
    {
        // The page prints the row count of the model the action put in the session.
        String page = get("/ViilliBIPTestAction.do?method=tableViewTest", 200);
        assertTrue(page.contains("rows=6000"), page);
    }

    @Test
    void dumpServletShowsTheError() throws Exception
    {
        // testDump=1 asks for the servlet's test error, which is expected back as a 200 page
        // showing its text.
        String page = get("/DumpServlet?testDump=1", 200);
        assertTrue(page.contains("Testing DumpServlet"), page);
    }

    @Test
    void dumpServletShowsTheErrorOfAPost() throws Exception
    {
        // A POST goes through the servlet's POST handling, so the same page is checked for it.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + host.getPort() + "/DumpServlet?testDump=1").openConnection();
        c.setRequestMethod("POST");
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A"))
        {
            assertTrue(s.next().contains("Testing DumpServlet"));
        }
    }

    @Test
    void fileServletRefusesNamesOutsideTheLibrary() throws Exception
    {
        // A file name reaching outside the library with ../ must be refused with 400.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + host.getPort()
            + "/FileServlet?libname=A&file=../b.pdf").openConnection();
        assertEquals(400, c.getResponseCode());
    }

    @Test
    void imageAccessServletNeedsASignedOnUser() throws Exception
    {
        // With no signed-on session the servlet is expected to fail with 500 and a not-logged
        // message, read from the error stream.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + host.getPort() + "/ImageAccess/x.png").openConnection();
        assertEquals(500, c.getResponseCode());
        try (InputStream in = c.getErrorStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A"))
        {
            assertTrue(s.next().contains("not logged"));
        }
    }

    @Test
    void batchLogFileMainEncodesMarkup() throws Exception
    {
        // System.out is swapped for a UTF-8 buffer and restored in finally, so later tests print
        // to the console again even if main throws.
        java.io.PrintStream out = System.out;
        java.io.ByteArrayOutputStream b = new java.io.ByteArrayOutputStream();
        System.setOut(new java.io.PrintStream(b, true, "UTF-8"));
        try
        {
            BatchCRiskMLogFile.main(new String[0]);
        }
        finally
        {
            System.setOut(out);
        }
        String s = b.toString("UTF-8");
        // The printed text must carry no raw <b> tag yet must still hold the word right.
        assertTrue(!s.contains("<b>") && s.contains("right"), s);
    }

    @Test
    void actionsForwardToTheirPages() throws Exception
    {
        // Each pair is a request path and the forward its action is expected to take; the
        // release=yes case of the stress test set-up goes to the index page instead of its form.
        String[][] cases = {
            { "/LogoffAction.do", "viewIndex" }, { "/NavigateAction.do", "menu_results" },
            { "/CubeViewAction.do", "blank" }, { "/EditConfigAction.do", "editConfig" },
            { "/ExecuteStoredProcessAction.do", "execute_stored_process" },
            { "/StoredProcessStatusAction.do", "stored_process_status" },
            { "/FinishCustomWizardAction.do", "finishWizardUI" },
            { "/StressTestSetupAction.do", "stress_test_setup" }, { "/StressTestSetupAction.do?release=yes", "viewIndex" },
            { "/LiveReportSelectHierarchyVarsWizardAction.do", "selectHierarchyVars" },
            { "/HistoryReportAction.do?method=getFxHistForm", "fxHistForm" }, { "/SPTestAction.do", "spResult" } };
        // Splitting on \R takes the first line whatever the line ending, and the path is the
        // assertion message so a failure names the action.
        for (String[] c : cases)
            assertEquals("forward=" + c[1], get(c[0], 200).split("\\R")[0], c[0]);
    }

    @Test
    void wizardPromptAndMaintenanceActionsForwardToTheirPages() throws Exception
    {
        String[][] cases = {
            { "/CustomWizardAction.do", "customWizardUI" }, { "/SelectCustomWizardAction.do", "selectWizardUI" },
            { "/LiveReportPromptAction.do", "blank" }, { "/InstrumentTypeAction.do?renderMaintenance=1", "maintenance" },
            { "/SelectFactTableWizardAction.do", "factTable" } };
        for (String[] c : cases)
            assertEquals("forward=" + c[1], get(c[0], 200).split("\\R")[0], c[0]);
        // the page shows what the action took from the request: the wizard's form bean; and the prompt it built
        String page = get("/SelectFactTableWizardAction.do?project=P1&factTable=F1", 200);
        assertTrue(page.contains("editResultsWizardForm.project=P1") && page.contains("editResultsWizardForm.factTable=F1"), page);
        assertTrue(page.contains("session.ERW_factTablePromptValues={promptGroup={") && page.contains("promptDefinitionsAndSubgroups=[factTable]"), page);
    }

    @Test
    void languageActionStopsAtTheWorkspaceServer() throws Exception
    {
        // No workspace server is available to the embedded host, so the action is expected to end
        // in a 500 carrying that message.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + host.getPort() + "/LanguageAction.do").openConnection();
        assertEquals(500, c.getResponseCode());
        try (InputStream in = c.getErrorStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A"))
        {
            assertTrue(s.next().contains("No workspace server is available"));
        }
    }

    @Test
    void signOnActionSendsAUserWithoutARoleBackToTheSignOnPage() throws Exception
    {
        // alice holds no role in the definitions, so the sign-on is expected to forward back to
        // the sign-on page.
        assertEquals("forward=loginPage", get("/LoginAction.do?j_username=alice&j_password=x", 200).split("\\R")[0]);
    }

    @Test
    void signedOnAdministratorReachesTheWorkspaceServer() throws Exception
    {
        String base = "http://127.0.0.1:" + host.getPort();
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/LoginAction.do?j_username=riskadmin&j_password=x").openConnection();
        assertEquals(500, c.getResponseCode());
        // The session cookie is the name=value part before the first semicolon, the form the
        // Cookie header takes on the next requests.
        String cookie = c.getHeaderField("Set-Cookie").split(";")[0];
        try (InputStream in = c.getErrorStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A"))
        {
            assertTrue(s.next().contains("No workspace server can be reached here."));
        }
        // With that session the data set action gets past sign-on and stops only at the workspace
        // server, unlike the request without a session in dataSetActionNeedsASignedOnUser.
        c = (HttpURLConnection) new URL(base + "/RenderDatasetAction.do").openConnection();
        c.setRequestProperty("Cookie", cookie);
        assertEquals(500, c.getResponseCode());
        try (InputStream in = c.getErrorStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A"))
        {
            assertTrue(s.next().contains("No workspace server can be reached here."));
        }
        // the image access filter serves the user's temporary images at the renderers' URL
        File image = new File(System.getProperty("java.io.tmpdir"), "erm/riskadmin/chart1.png");
        image.getParentFile().mkdirs();
        java.nio.file.Files.write(image.toPath(), new byte[] { 1, 2, 3 });
        c = (HttpURLConnection) new URL(base + "/tempimages/chart1.png").openConnection();
        c.setRequestProperty("Cookie", cookie);
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream())
        {
            // Only the first byte is checked: the 1 written above.
            assertEquals(1, in.read());
        }
        image.delete();
    }

    @Test
    void userInTwoRolesAndTwoEntitiesSignsOnWithTheWarning(@TempDir Path dir) throws Exception
    {
        // riskadmin also in the analysts' role and in a second entity
        String defs = new String(Files.readAllBytes(Paths.get("111_erm/src/main/webapp/WEB-INF/metadata.properties")), StandardCharsets.ISO_8859_1)
            + "\nserver.8.type=IdentityGroup\nserver.8.Name=Risk Management Analysts\nserver.8.members=riskadmin\nserver.2.members=ENTITY1,ENTITY2"
            + "\nserver.9.type=IdentityGroup\nserver.9.Name=ENTITY2\nserver.9.members=riskadmin\n";
        // The definitions file is read and written as ISO-8859-1 so its bytes pass through
        // unchanged; the appended lines add the analysts' group and a second entity and set the
        // entity group's members to ENTITY1 and ENTITY2.
        Files.write(dir.resolve("m.properties"), defs.getBytes(StandardCharsets.ISO_8859_1));
        // The running host is pointed at the edited copy, so the test relies on the definitions
        // being read at sign-on, not at start.
        System.setProperty("metadata.servers", dir.resolve("m.properties").toString());
        try
        {
            String base = "http://127.0.0.1:" + host.getPort();
            HttpURLConnection c = (HttpURLConnection) new URL(base + "/LoginAction.do?j_username=riskadmin&j_password=x").openConnection();
            assertEquals(500, c.getResponseCode());
            String cookie = c.getHeaderField("Set-Cookie").split(";")[0];
            // the role set-up page: the user's roles and directories, and the warning of the sign-on
            c = (HttpURLConnection) new URL(base + "/SetupUserAction.do?method=showForm").openConnection();
            c.setRequestProperty("Cookie", cookie);
            assertEquals(200, c.getResponseCode());
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A"))
            {
                String page = s.next();
                // Expects the warning stored in the session, both groups of the user, and the
                // directories with master selected.
                assertTrue(page.contains("session.authorizeWarning=The user riskadmin holds more than one role and is signed on with the role Risk Management Administrators.")
                    && page.contains("SetupUserAction_Groups=[Risk Management Administrators, Risk Management Analysts]")
                    && page.contains("SetupUserAction_Dirs=[master, playpen], selected master"), page);
            }
        }
        finally
        {
            // Restores the original definitions in finally; the remaining tests sign on against
            // them.
            System.setProperty("metadata.servers", "111_erm/src/main/webapp/WEB-INF/metadata.properties");
        }
    }

    @Test
    void signedOnLiveReportRunHasNoReportsMapped() throws Exception
    {
        String base = "http://127.0.0.1:" + host.getPort();
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/LoginAction.do?j_username=riskadmin&j_password=x").openConnection();
        assertEquals(500, c.getResponseCode());
        String cookie = c.getHeaderField("Set-Cookie").split(";")[0];
        // the report list, which maps the reports that the run action renders, stops at the workspace server
        c = (HttpURLConnection) new URL(base + "/LiveReportListAction.do").openConnection();
        c.setRequestProperty("Cookie", cookie);
        assertEquals(500, c.getResponseCode());
        try (InputStream in = c.getErrorStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A"))
        {
            assertTrue(s.next().contains("No workspace server can be reached here."));
        }
        // No report was mapped in this session, since the list action stopped at the workspace
        // server, so the run action is expected to forward to blank with its no report message.
        c = (HttpURLConnection) new URL(base + "/LiveReportRunAction.do").openConnection();
        c.setRequestProperty("Cookie", cookie);
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A"))
        {
            String page = s.next();
            assertTrue(page.startsWith("forward=blank") && page.contains("optional_message_key=No report specified"), page);
        }
    }

    @Test
    void signedOnCubeListStopsAtTheWorkspaceServer() throws Exception
    {
        String base = "http://127.0.0.1:" + host.getPort();
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/LoginAction.do?j_username=riskadmin&j_password=P").openConnection();
        assertEquals(500, c.getResponseCode());
        String cookie = c.getHeaderField("Set-Cookie").split(";")[0];
        c = (HttpURLConnection) new URL(base + "/CubeListAction.do").openConnection();
        c.setRequestProperty("Cookie", cookie);
        assertEquals(500, c.getResponseCode());
        try (InputStream in = c.getErrorStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A"))
        {
            String page = s.next();
            // The error page is expected to name the action as well as the message.
            assertTrue(page.contains("No workspace server can be reached here.") && page.contains("CubeListAction"), page);
        }
    }

    @Test
    void stressTestSetUpSavesItsFileInTheUsersTemporaryFolder() throws Exception
    {
        String base = "http://127.0.0.1:" + host.getPort();
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/LoginAction.do?j_username=riskadmin&j_password=x").openConnection();
        assertEquals(500, c.getResponseCode());
        String cookie = c.getHeaderField("Set-Cookie").split(";")[0];
        // Deleted first so that the final delete succeeding shows this run wrote the file.
        File saved = new File(System.getProperty("java.io.tmpdir"), "erm/riskadmin/stress_test.csv");
        saved.delete();
        // the set-up page, then its next step with the form's values
        for (String query : new String[] { "", "?next=1&custSeg=Market2&analysType=BAU&loanType=Margin&direction=drop&index=Wilshire+5000"
            + "&numDaysCrisis=5&numRecoveryDays=10&testDay=1&crisisDepthPercent=20&saveFileName=stress_test.csv" })
        {
            // The first request opens the set-up page with no query; the second submits the form's
            // values with next=1 and the name stress_test.csv.
            c = (HttpURLConnection) new URL(base + "/StressTestSetupAction.do" + query).openConnection();
            c.setRequestProperty("Cookie", cookie);
            assertEquals(200, c.getResponseCode());
        }
        // delete returns true only if the file existed, so this both checks the save and removes
        // the file.
        assertTrue(saved.delete());
    }

    @Test
    void userOptionsFormCancelReturnsToTheReferringPage() throws Exception
    {
        // origReferer names the page to return to, here the forward page, so cancel is expected to
        // forward to userOptionsReferer.
        String page = get("/UserOptionsForm.do?CANCEL_BUTTON=1&origReferer=/forward.jsp?forward=userOptionsReferer", 200);
        assertEquals("forward=userOptionsReferer", page.split("\\R")[0]);
    }

    @Test
    void userOptionsFormCancelFromThePageThatASaveLeftReturnsToTheIndexPage() throws Exception
    {
        // A referer pointing back at UserOptionsForm.do is not followed; cancel is expected to go
        // to viewIndex instead.
        String page = get("/UserOptionsForm.do?CANCEL_BUTTON=1&origReferer=/UserOptionsForm.do", 200);
        assertEquals("forward=viewIndex", page.split("\\R")[0]);
    }

    @Test
    void dataSetActionNeedsASignedOnUser() throws Exception
    {
        // Without a session the action is expected to fail with a 500 page naming LoginException.
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + host.getPort() + "/RenderDatasetAction.do").openConnection();
        assertEquals(500, c.getResponseCode());
        try (InputStream in = c.getErrorStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A"))
        {
            assertTrue(s.next().contains("LoginException"));
        }
    }

    @Test
    void cleanupFilterClosesTheExplorersResourcesOnTheNextRequest() throws Exception
    {
        String base = "http://127.0.0.1:" + host.getPort();
        // The first request only creates a session and its cookie.
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/theme.jsp").openConnection();
        assertEquals(200, c.getResponseCode());
        String cookie = c.getHeaderField("Set-Cookie").split(";")[0];
        // The explorer servlet answers 404 here, yet the request is made in the session so the
        // cleanup filter has something to act on.
        c = (HttpURLConnection) new URL(base + "/VisualDataExplorerServlet").openConnection();
        c.setRequestProperty("Cookie", cookie);
        assertEquals(404, c.getResponseCode());
        c = (HttpURLConnection) new URL(base + "/theme.jsp").openConnection();
        c.setRequestProperty("Cookie", cookie);
        // The next request in that session is where the cleanup filter acts; the test expects a
        // 500 whose page names CleanupFilter.
        assertEquals(500, c.getResponseCode());
        try (InputStream in = c.getErrorStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A"))
        {
            assertTrue(s.next().contains("CleanupFilter"));
        }
    }

    @Test
    void userOptionsActionOpensWithoutAReferer() throws Exception
    {
        String base = "http://127.0.0.1:" + host.getPort();
        HttpURLConnection c = (HttpURLConnection) new URL(base + "/LoginAction.do?j_username=riskadmin&j_password=x").openConnection();
        assertEquals(500, c.getResponseCode());
        String cookie = c.getHeaderField("Set-Cookie").split(";")[0];
        // opened from a bookmark: no referer, so the form returns to the index page
        c = (HttpURLConnection) new URL(base + "/UserOptionsAction.do").openConnection();
        c.setRequestProperty("Cookie", cookie);
        assertEquals(200, c.getResponseCode());
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A"))
        {
            String first = s.next().split("\\R")[0];
            // The first line is expected to start with the form's forward and end with viewIndex,
            // the page the form returns to.
            assertTrue(first.startsWith("forward=userOptionsForm") && first.endsWith("viewIndex"), first);
        }
    }

    @Test
    void usersWhoseNamesDifferInAccentsGetTheirOwnImageFolders()
    {
        // The names differ only in an accent; their folders must differ so the two users do not
        // share image files.
        assertNotEquals(temporaryFolderOf("J\u00f6rg"), temporaryFolderOf("J\u00fcrg"));
    }

    private static String temporaryFolderOf(String userName)
    {
        // Every method of the proxied user context returns the name, so whichever getter the
        // generator calls yields it.
        UserContextInterface user = (UserContextInterface) Proxy.newProxyInstance(UserContextInterface.class.getClassLoader(),
            new Class<?>[] { UserContextInterface.class }, (proxy, method, args) -> userName);
        return new TemporaryUserPathGenerator().getPathForTemporaryFiles(user);
    }

    @Test
    void historyReportLinkKeepsAFilterValueWithAnAmpersand() throws Exception
    {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addParameter("whereVar", "CONTYPECODE");
        request.addParameter("whereVal_1", "A&B");
        // The anonymous subclass reaches makeControllerURL from the test through a method of its
        // own.
        String url = new HistoryReportAction()
        {
            String url() throws Exception
            {
                return makeControllerURL(request);
            }
        }.url();
        // The & inside the value must be percent-encoded as %26, or it would split the value into
        // a new parameter.
        assertTrue(url.contains("whereVar=CONTYPECODE&whereVal_1=A%26B"), url);
    }

    @Test
    void historyReportQueriesTakeOnlyPlainNames() throws Exception
    {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addParameter("libname", "RD_HIST");
        request.addParameter("dataset", "history fx");
        request.addParameter("classVar", "FROM_CUR");
        // Resetting the adapter with a data set name holding a blank is expected to throw rather
        // than build a query.
        assertThrows(IllegalArgumentException.class, () -> new HistoryReportAction()
        {
            void reset() throws Exception
            {
                resetAdapter(request);
            }
        }.reset());
        // the report's table: a data set name with a blank is not read as the data set "history"
        try (java.sql.Connection c = java.sql.DriverManager.getConnection("jdbc:h2:mem:history"))
        {
            // The schema holds a table named history, which a name cut at the blank would find;
            // the model is expected to reject the whole name instead.
            c.createStatement().execute("create schema rd_hist; create table rd_hist.history(from_cur varchar(3))");
            assertThrows(IllegalArgumentException.class,
                () -> new DataSetTableModel("RD_HIST", "history fx", true, java.util.Locale.US).init(c));
        }
    }
}
