/*
 * Checks the queue client helpers against fixed inputs: time and percentage formatting, an error
 * code's text, how a locale comparator handles case, case-insensitive job spec equality, the
 * serialized form of density info, and XML parsing and pretty-printing. Each test stands alone and
 * shares no state with the others.
 */
package com.ralnoro.analytics.mfg.queueapi.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import org.junit.jupiter.api.Test;

class QueueClientUtilTest
{
    @Test
    void formatsDurationsAndPercentagesFromTheBundle()
    {
        // 5360100 ms is 1 h (3600000) plus 29 min (1740000) plus 20 s (20000) plus 100 ms, so it
        // prints as 01:29:20.100.
        assertEquals("01:29:20.100", QueueClientUtil.displayTimeStandard(5360100, false));
        assertEquals("00:00:00.009", QueueClientUtil.displayTimeStandard(9, false));
        // A negative duration is expected to print as all zeros, with no sign.
        assertEquals("00:00:00.000", QueueClientUtil.displayTimeStandard(-5, false));
        StringBuffer units = new StringBuffer();
        // displayTimeUnits appends to the buffer it is given and returns nothing. 360100 ms is 6
        // min (360000) plus 100 ms, and the zero seconds still appear in the text.
        QueueClientUtil.displayTimeUnits(units, 360100);
        assertEquals("6 min 0 s 100 ms", units.toString());
        // 59000 of 100000 is 59 percent, which is appended in parentheses after the formatted
        // time.
        assertEquals("00:00:59.000 (59%)", QueueClientUtil.outTimePercent(100000, 59000, 0));
        // A total of zero gives the time alone, without a percentage.
        assertEquals("00:00:59.000", QueueClientUtil.outTimePercent(0, 59000, 0));
    }

    @Test
    void errorCodeTextComesFromItsKey()
    {
        // The expected text is the resource entry behind the code's key, so a change to that entry
        // changes what this test expects.
        assertEquals("The analysis is already in progress.",
            ErrorCode.JCT_ANALYSIS_ALREADY_IN_PROCESS.toString());
    }

    @Test
    void comparatorIgnoresCaseOnlyWhenAsked()
    {
        Comparator ignoring = MiscUtil.getComparator(Locale.US, true);
        Comparator exact = MiscUtil.getComparator(Locale.US, false);
        assertEquals(0, ignoring.compare("queue", "QUEUE"));
        assertNotEquals(0, exact.compare("queue", "QUEUE"));
    }

    @Test
    void jobSpecsWithTheSameIdInOtherCaseAreOneSetEntry()
    {
        Set<JobSpec> specs = new HashSet<JobSpec>();
        // The two specs differ only in the case of their first argument. A single set entry means
        // both equals and hashCode ignore that case.
        specs.add(new JobSpec("Job1", null, null, "name", "type", "en", "user", "s1", "st", "app", "LATER"));
        specs.add(new JobSpec("JOB1", null, null, "name", "type", "en", "user", "s1", "st", "app", "LATER"));
        assertEquals(1, specs.size());
    }

    @Test
    void densityTimeInfoKeepsHourAndTypeCountWhenSerialized() throws Exception
    {
        // The info is built with hour 7 and two analysis types. The count of 3 added for type A is
        // expected at index 0 of the counts array after the round trip.
        JobDensityTimeInfo info = new JobDensityTimeInfo(7, 2);
        info.addJobCount("A", 3);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(info);
        // Closing the stream flushes it, so the byte array holds the whole object before it is
        // read back.
        out.close();
        JobDensityTimeInfo copy = (JobDensityTimeInfo) new ObjectInputStream(
            new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(7, copy.getHourOfDay());
        assertEquals(2, copy.getAnalysisTypeCount());
        assertEquals(3, copy.getJobCounts()[0]);
    }

    @Test
    void xmlStringDeclaringAnotherEncodingKeepsItsCharacters() throws Exception
    {
        // The string is already characters, so the declared ISO-8859-1 encoding must not make the
        // parser decode the u-umlaut a second time.
        String xml = "<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?><name>M\u00fcller</name>";
        assertEquals("M\u00fcller", XMLUtil.readText(XMLUtil.parse(xml, false).getDocumentElement()));
    }

    @Test
    void prettyPrintedXmlParsesAgain() throws Exception
    {
        // The empty br element makes sure that pretty-printed output is still accepted by the same
        // parser.
        String pretty = XMLUtil.prettyPrint("<root><br/><item>x</item></root>");
        assertEquals("x", XMLUtil.readText(
            XMLUtil.getChildElementByName(XMLUtil.parse(pretty, false).getDocumentElement(), "item")));
    }
}
