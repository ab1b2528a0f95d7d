/*
 * A temporary log file is written, and the host is asked to show it by passing its path in the
 * LogFile parameter. The returned HTML is then checked for the log's text.
 */
package com.ralnoro.analytics.mfg.pam.dc.view;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.mfg.pam.PAMTestHost;

import java.io.File;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.apache.commons.io.IOUtils;
import org.junit.jupiter.api.Test;

/** The console's command log page: the log is shown as text inside the page. */
class LogFileViewTest
{
  @Test
  void logTextIsShownAsTextInThePage() throws Exception
  {
    File log = File.createTempFile("command", ".log");
    log.deleteOnExit();
    // The line holds <, & and >, the three characters that have to be escaped before they can
    // appear as text in HTML.
    Files.write(log.toPath(), "where pressure < 5 & flow > 2\n".getBytes(StandardCharsets.UTF_8));
    String base = "http://127.0.0.1:" + PAMTestHost.get().getPort() + "/SASAssetPerformanceAnalytics/";
    // The file path is URL-encoded because it can hold separators, spaces or drive colons.
    String page = IOUtils.toString(new URL(base + "retrieveLog.dc?user=ann&LogFile=" + URLEncoder.encode(log.getPath(), "UTF-8")).openStream(),
        StandardCharsets.UTF_8);
    // Each of the three characters shows up as its entity, so the log text is not taken as markup.
    assertTrue(page.contains("where pressure &lt; 5 &amp; flow &gt; 2"), page);
  }
}
