/*
 * Runs the attachment class's main with System.out captured and the default locale set to US, then
 * checks the printed time stamp. Both are restored in finally before any assertion runs.
 */
package com.ralnoro.analytics.mo.scenario.publish.pdf;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.Locale;
import org.junit.jupiter.api.Test;

class PdfReportAttachmentTest {

    /** The main's job: the time stamp of a report attachment, in the medium date and short time style. */
    @Test
    void mainPrintsTheTimestampOfNow() {
        Locale saved = Locale.getDefault();
        // US formatting puts AM or PM at the end of the short time, which the last assertion
        // relies on.
        Locale.setDefault(Locale.US);
        PrintStream out = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try {
            PdfReportAttachment.main(new String[0]);
        } finally {
            System.setOut(out);
            Locale.setDefault(saved);
        }
        String printed = bytes.toString().trim();
        assertTrue(printed.startsWith("Now = "), printed);
        // Only the current year is checked, since the exact time printed cannot be known in
        // advance.
        assertTrue(printed.contains(String.valueOf(Calendar.getInstance().get(Calendar.YEAR))), printed);
        assertTrue(printed.endsWith("AM") || printed.endsWith("PM"), printed);
    }
}
