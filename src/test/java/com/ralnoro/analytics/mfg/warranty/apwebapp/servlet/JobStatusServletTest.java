/*
 * Starts the mid tier's web host under a temporary ap.home and sends requests to its job status
 * page. A separate test calls the job log helper on a file outside the log directory. post sends a
 * form body only when one is given, and it returns the whole response. The host and ap.home are
 * reset in finally blocks, so later tests see the previous setting.
 */
package com.ralnoro.analytics.mfg.warranty.apwebapp.servlet;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;
import com.ralnoro.appserver.WarrantyMidTierWebHost;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Scanner;

import javax.servlet.http.HttpServletRequest;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;

/**
 * The mid tier's job status pages on its host: the sign-on page, and a sign-on through the host's own services, which
 * the mid tier refuses with the fatal error of its start: the initializer's system sign-on was refused at the licence
 * check.
 */
class JobStatusServletTest {

    /**
     * Sends a request to url and returns the response body as one string. With a null form no body
     * is written, so HttpURLConnection sends its default GET.
     */
    private static String post(String url, String form) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            // Enabling output makes HttpURLConnection send a POST, with the form as its body.
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        // The \A delimiter matches only at the start of the input, so next returns the whole
        // stream as one token. An empty body has no token and gives an empty string.
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }

    @Test
    void signOnPageAnswersAndTheSignOnStopsAtTheStartsLicenceRefusal(@TempDir File apHome) throws Exception {
        File appConfig = new File(apHome, "apps/SASWarrantyAnalysis/app.config");
        // The empty app.config and server.config under ap.home give the host its default settings.
        assertTrue(appConfig.getParentFile().mkdirs() && appConfig.createNewFile());
        assertTrue(new File(apHome, "server.config").createNewFile());
        String previous = System.getProperty("ap.home");
        System.setProperty("ap.home", apHome.getPath());
        // Port 0 is passed at start, and getPort later reports the port the host actually uses.
        WarrantyMidTierWebHost host = new WarrantyMidTierWebHost().start(0);
        try {
            String url = host.getMidTierUrl() + "/JobStatus";
            String page = post(url, null);
            // The first request carries no form data and gets the sign-on page, which is
            // recognised by its form name and host field name.
            assertTrue(page.contains("name=\"loginForm\"") && page.contains("name=\"UserHost\""), page);

            // The host field names the local address and this host's own port, so the sign-on goes
            // to this server's services.
            page = post(url, "UserHost=127.0.0.1:" + host.getPort() + "&UserId=alice&UserPw=secret");
            assertTrue(page.contains("Failed during system startup: Warranty license check failed")
                && page.contains("Sign-on failed: Server fatal error occurred"), page);
        } finally {
            host.stop();
            // The host is stopped before ap.home is restored. A property that was unset before the
            // test is cleared rather than set.
            if (previous == null) System.clearProperty("ap.home"); else System.setProperty("ap.home", previous);
        }
    }

    @Test
    void aLogOutsideTheJobLogDirectoryIsNotShown(@TempDir File dir) throws Exception {
        // Logs are looked for under this logs directory. other.txt lies beside it, outside that
        // directory.
        QueueUtil.setJobLogLocation(new File(dir, "logs").getPath());
        File other = new File(dir, "other.txt");
        Files.write(other.toPath(), "not a log".getBytes(StandardCharsets.UTF_8));
        MockHttpServletResponse response = new MockHttpServletResponse();
        // the page title needs a signed-on session; the log's content does not
        HTMLHelper helper = new HTMLHelper() {
            // The empty override skips writing the title.
            @Override
            protected void writeTitle(HttpServletRequest request, StringBuffer sb, String titleKey) {
            }
        };
        // Output can go either into the response or into the returned buffer, so both are searched
        // for the file's text.
        StringBuffer errorPage = helper.getJobLog(null, new MockHttpServletRequest(), response, other.getPath());
        String page = response.getContentAsString() + errorPage;
        assertFalse(page.contains("not a log"), page);
    }
}
