/*
 * Parses the XML from CIWebException.toXML with the JDK DOM parser and checks that a message
 * containing & and a parameter containing < come back unchanged.
 */
package com.ralnoro.analytics.crm.web;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.jupiter.api.Test;
import org.w3c.dom.Document;

/** The error document that the client reads keeps each message and parameter as given. */
class CIWebExceptionHelperTest
{
    @Test
    void messageAndParameterWithAmpersandStayReadable() throws Exception
    {
        CIWebException ce = new CIWebException();
        ce.setExtErrorMsg("Folder Sales & Marketing is locked");
        ce.setParameters(new String[] { "Q1 <spring>" });
        // The parse would fail on an unescaped & or <, so a successful parse shows that toXML
        // escaped both characters.
        Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
            .parse(new ByteArrayInputStream(ce.toXML().getBytes(StandardCharsets.UTF_8)));
        assertEquals("Folder Sales & Marketing is locked", doc.getElementsByTagName("extErrorMsg").item(0).getTextContent());
        assertEquals("Q1 <spring>", doc.getElementsByTagName("param").item(0).getTextContent());
    }
}
