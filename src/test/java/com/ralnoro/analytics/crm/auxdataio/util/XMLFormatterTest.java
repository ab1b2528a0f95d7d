/*
 * Checks that XMLFormatter escapes attribute values so that its formatted text parses back to the
 * exact value it was given.
 */
package com.ralnoro.analytics.crm.auxdataio.util;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

class XMLFormatterTest
{
    /** A formatted attribute reads back as the value it was given. */
    @Test
    void attributeValuesReadBackUnchanged() throws Exception
    {
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        Element campaign = doc.createElement("CampaignDO");
        // The value holds an ampersand, double quotes and angle brackets; the ampersand, quote and
        // '<' cannot appear raw inside a double-quoted attribute.
        campaign.setAttribute("Name", "Q&A \"Spring\" <2024>");
        doc.appendChild(campaign);

        String xml = new XMLFormatter(new Log() { }).format(doc).toString();

        // A standard DOM parser turns entity references back into characters. Getting the same
        // string back shows nothing was left unescaped or escaped twice, and the xml text serves
        // as the failure message.
        Document back = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes("UTF-8")));
        assertEquals("Q&A \"Spring\" <2024>", back.getDocumentElement().getAttribute("Name"), xml);
    }
}
