/*
 * Checks that a double put into PropertyXMLConverter shows up in its XML text inside a value
 * element in its short decimal form, 0.1.
 */
package com.ralnoro.ci.services.common.util;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class PropertyXMLConverterTest {

    @Test
    void aDecimalNumberIsWrittenAsGiven() {
        PropertyXMLConverter converter = new PropertyXMLConverter();
        converter.put("rate", 0.1);

        String xml = converter.toString();

        assertTrue(xml.contains("<value>0.1</value>"), xml);
    }
}
