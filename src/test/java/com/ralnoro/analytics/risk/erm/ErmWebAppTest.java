/*
 * Starts the web application from its webapp folder on port 0, read back through getPort, and
 * checks that the failed sign-on action answers with its view. Separately writes a stress test
 * scenario to CSV and checks its header and the fields set on the set-up.
 */
package com.ralnoro.analytics.risk.erm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.risk.erm.test.StressTestSetup;
import com.ralnoro.appserver.WarrantyWebHost;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Scanner;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The risk management web application as deployed (web.xml, Struts actions, views), and the stress
 * test set-up that writes its scenario as CSV.
 */
class ErmWebAppTest
{
    @Test
    void failedSignOnActionForwardsToItsView() throws Exception
    {
        // The webapp path is relative, so the test must run from the folder that holds 111_erm.
        WarrantyWebHost host = new WarrantyWebHost(0, new File("111_erm/src/main/webapp"));
        host.start();
        try
        {
            HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + host.getPort()
                + "/FailureLoginAction.do").openConnection();
            assertEquals(200, c.getResponseCode());
            // The \A delimiter makes the scanner return the whole body as one token.
            try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A"))
            {
                assertTrue(s.next().contains("Sign-on failed"));
            }
        }
        finally
        {
            // Stopped in finally so a failed assertion does not leave the server running.
            host.stop();
        }
    }

    @Test
    void stressTestSetupWritesItsScenario(@TempDir Path dir) throws Exception
    {
        StressTestSetup stress = new StressTestSetup();
        stress.setCustSeg("Market2");
        stress.setIndex("Wilshire 5000");
        stress.setDirection("drop");
        Path csv = dir.resolve("stress_test.csv");
        stress.toCSV(csv.toString());
        List<String> lines = Files.readAllLines(csv, StandardCharsets.UTF_8);
        assertEquals("Segment,type,loan_type,crisis_length,crisis_depth,recovery_length,direction,testday,index", lines.get(0));
        // Fields are split on commas, so indexes 0, 6 and 8 line up with Segment, direction and
        // index in the header.
        String[] row = lines.get(1).split(",");
        assertEquals("Market2", row[0]);
        assertEquals("drop", row[6]);
        assertEquals("Wilshire 5000", row[8]);
    }
}
