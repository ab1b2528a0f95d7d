/*
 * Unmarshals a copyCampaign element through a JAXB context built from ObjectFactory and checks the
 * SourceName of the nested input.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringReader;

import javax.xml.bind.JAXBContext;

import org.junit.jupiter.api.Test;

class CopyCampaignTest
{
    @Test
    void readsTheCopyCampaignInputElement() throws Exception
    {
        // The root's default namespace also applies to CopyCampaignInput and SourceName, so all
        // three elements are in the integration namespace.
        String xml = "<copyCampaign xmlns=\"http://www.ralnoro.com/xml/schema/mamomintegration\">"
            + "<CopyCampaignInput><SourceName>Spring</SourceName></CopyCampaignInput></copyCampaign>";

        CopyCampaign request = (CopyCampaign) JAXBContext.newInstance(ObjectFactory.class).createUnmarshaller()
            .unmarshal(new StringReader(xml));

        assertEquals("Spring", request.getCopyCampaignInput().getSourceName());
    }
}
