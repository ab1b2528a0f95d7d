package com.ralnoro.analytics.mo.scenario.reports;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class ReportHTMLParserTest {

    /** The report title is the value of the table's title attribute, whatever other attributes follow. */
    @Test
    void titleIsTheTitleAttributeOfTheTable() throws Exception {
        String html = "<html><body><table title=\"Offer summary\" border=\"1\" width=\"100%\">"
                + "<tr><th type=\"String\">Offer</th></tr>"
                + "<tr><td>Gold card</td></tr>"
                + "</table></body></html>";

        ReportHTMLParser parser = new ReportHTMLParser(html);

        assertEquals("Offer summary", parser.getTitle());
    }
}
