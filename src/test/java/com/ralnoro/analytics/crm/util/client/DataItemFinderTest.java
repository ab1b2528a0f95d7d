package com.ralnoro.analytics.crm.util.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The data item finder (Utilities -finddataitems), in a JVM of its own. */
class DataItemFinderTest
{
    @TempDir
    Path dir;

    /** Where the core does not answer its sign-on, the data item finder still writes its report: the XML, the start page and the error page. */
    @Test
    void writesItsReportWithTheConnectionError() throws Exception
    {
        String out = CreateBCTest.run(dir, Utilities.class.getName(), "-finddataitems", "-userid", "sasdemo", "-password", "pw", "-bcname", "BC", "-outputdir", dir.toString());
        assertTrue(out.contains("The output is complete."), out);
        String errors = new String(Files.readAllBytes(dir.resolve("dataItemsReportFiles/dataItemsErrors.html")), "UTF-8");
        String index = new String(Files.readAllBytes(dir.resolve("index.html")), "UTF-8");
        assertTrue(errors.contains("ApplicationException") && index.contains("dataItemsReportFiles/dataItemsNavigator.html"), errors + index);
    }

    /** A long word that nearly fills the line, then an inline tag: the line is wrapped and every character is kept. */
    @Test
    void indentWrapsALongWordBeforeAnInlineTag() throws Exception
    {
        StringBuilder xml = new StringBuilder("<p>");
        for (int i = 0; i < 84; i++) xml.append('x');
        xml.append("<span>y</span></p>");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        OutputStream out = new DataItemFinder().new IndentXML(bytes);
        out.write(xml.toString().getBytes("UTF-8"));
        out.close();
        assertEquals(xml.toString(), bytes.toString("UTF-8").replaceAll("\\s", ""));
    }
}
