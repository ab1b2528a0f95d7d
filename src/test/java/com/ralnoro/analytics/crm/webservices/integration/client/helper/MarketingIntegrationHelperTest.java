/*
 * getLong must return a BigInteger's value unchanged when it lies outside the int range.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.helper;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.math.BigInteger;

import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;

import org.junit.jupiter.api.Test;

class MarketingIntegrationHelperTest
{
    @Test
    void getLongKeepsValuesAboveTheIntRange()
    {
        JAXBElement<BigInteger> element = new JAXBElement<BigInteger>(new QName("urn:test", "count"),
            BigInteger.class, BigInteger.valueOf(5000000000L));

        assertEquals(Long.valueOf(5000000000L), MarketingIntegrationHelper.getLong(element));
    }
}
