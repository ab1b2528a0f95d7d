/*
 * A share log is written whose entries each begin with a timestamp line followed by detail lines.
 * One entry is an hour old and the other ten days old. The helper is asked for the extract from
 * two hours ago to one hour ahead. It gets the log folder and the user locale through a model map,
 * and returns the extract as a file, or null when no log is found. The second test repeats the run
 * under a non-English default locale, with the timestamps written in English month names.
 */
package com.ralnoro.analytics.mfg.queue.dcwebapp.view;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.mfg.queue.jobmgmt.QueueUtil;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The queue's SHARE log extract: the lines of the log's entries inside the time range. */
class ProcessShareLogHelperTest {

    /**
     * JUnit gives each test its own folder, so both tests can create a share subfolder.
     */
    @TempDir
    Path dir;

    @Test
    void extractsTheEntriesInsideTheRange() throws Exception {
        Path logs = Files.createDirectory(dir.resolve("share"));
        // This formatter uses the default locale, which this test leaves unchanged.
        SimpleDateFormat sdf = new SimpleDateFormat("ddMMMyyyy:HH:mm:ss.SSS");
        long now = System.currentTimeMillis();
        // 3600000 ms is one hour and 86400000 ms one day. The first entry is an hour old, inside
        // the range, and the second is ten days old, outside it.
        String log = sdf.format(new Date(now - 3600000L)) + " statistics\n"
                + "  Messages processed: 1,234 msgs\n"
                + sdf.format(new Date(now - 10 * 86400000L)) + " statistics\n"
                + "  Messages processed: 99 msgs\n";
        Files.write(logs.resolve("share.log"), log.getBytes(StandardCharsets.UTF_8));
        logs.resolve("share.log").toFile().setLastModified(now - 2 * 3600000L); // the log of the start date
        // The queue's job log location is set before the helper is built, pointing under this
        // test's temporary folder.
        QueueUtil.setJobLogLocation(dir.resolve("logs").toString());

        // The range runs from two hours ago to one hour ahead, which holds only the first entry.
        ProcessShareLogHelper helper = new ProcessShareLogHelper(new Date(now - 2 * 3600000L), new Date(now + 3600000L));
        Map<String, Object> model = new HashMap<String, Object>();
        // The helper reads both keys from the model: the user's locale, and the folder that holds
        // share.log.
        model.put("modattrUserLocale", Locale.getDefault());
        model.put("modattrShareLogLocation", logs.toString());
        File extract = helper.processShareLogFile(model);

        String text = new String(Files.readAllBytes(extract.toPath()), StandardCharsets.UTF_8);
        // The hour-old entry's detail line is in the extract. The ten-day-old entry's detail line
        // is not.
        assertTrue(text.contains("Messages processed: 1,234"), text);
        assertFalse(text.contains("99 msgs"), text);

        model.put("modattrShareLogLocation", dir.resolve("none").toString());
        // A log folder that does not exist gives null rather than an empty extract.
        assertNull(new ProcessShareLogHelper(new Date(now), new Date(now)).processShareLogFile(model));
    }

    @Test
    void readsTheEnglishMonthsOfTheLogUnderAnotherDefaultLocale() throws Exception {
        Locale previous = Locale.getDefault();
        // This default locale's month names differ from the English ones written in the log.
        Locale.setDefault(Locale.CHINA);
        try {
            Path logs = Files.createDirectory(dir.resolve("share"));
            // Months are written in English, whatever the default locale is.
            SimpleDateFormat sdf = new SimpleDateFormat("ddMMMyyyy:HH:mm:ss.SSS", Locale.ENGLISH);
            long now = System.currentTimeMillis();
            String log = sdf.format(new Date(now - 3600000L)) + " statistics\n"
                    + "  Messages processed: 7 msgs\n";
            Files.write(logs.resolve("share.log"), log.getBytes(StandardCharsets.UTF_8));
            logs.resolve("share.log").toFile().setLastModified(now - 2 * 3600000L);
            QueueUtil.setJobLogLocation(dir.resolve("logs").toString());

            ProcessShareLogHelper helper = new ProcessShareLogHelper(new Date(now - 2 * 3600000L), new Date(now + 3600000L));
            Map<String, Object> model = new HashMap<String, Object>();
            // The user locale handed to the helper is the non-English default as well.
            model.put("modattrUserLocale", Locale.getDefault());
            model.put("modattrShareLogLocation", logs.toString());
            File extract = helper.processShareLogFile(model);

            String text = new String(Files.readAllBytes(extract.toPath()), StandardCharsets.UTF_8);
            assertTrue(text.contains("Messages processed: 7"), text);
        } finally {
            // The previous default is restored so the changed locale does not reach other tests in
            // the JVM.
            Locale.setDefault(previous);
        }
    }
}
