/*
 * Uses ObjectFactory to build a CustomDetailUpdate with one value-label pair, marshals it under a
 * test element name, reads it back as the same type, and compares the fields.
 */
package com.ralnoro.analytics.crm.webservices.integration.client.domain;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.namespace.QName;
import javax.xml.transform.stream.StreamSource;

import org.junit.jupiter.api.Test;

class ObjectFactoryTest
{
    @Test
    void bindsTheDomainTypesAndRoundTripsValueLabelPairs() throws Exception
    {
        ObjectFactory factory = new ObjectFactory();
        JAXBContext context = JAXBContext.newInstance(ObjectFactory.class);
        CustomDetailUpdate update = factory.createCustomDetailUpdate();
        update.setCustomFieldName("Region");
        ValueLabelType pair = factory.createValueLabelType();
        pair.setValue("NE");
        pair.setLabel("North East");
        // The pair is added through the list the getter returns, and the round trip expects to
        // find it at index 0.
        update.getCustomFieldValue().add(pair);

        StringWriter xml = new StringWriter();
        // Wrapping the object in a JAXBElement gives it an element name, so marshalling does not
        // rely on the class being mapped to a root element.
        QName name = new QName("urn:test", "update");
        context.createMarshaller().marshal(new JAXBElement<>(name, CustomDetailUpdate.class, update), xml);
        // Unmarshalling with a declared type reads the element as CustomDetailUpdate whatever its
        // name.
        CustomDetailUpdate back = context.createUnmarshaller()
            .unmarshal(new StreamSource(new StringReader(xml.toString())), CustomDetailUpdate.class).getValue();

        assertEquals("Region", back.getCustomFieldName());
        assertEquals("North East", back.getCustomFieldValue().get(0).getLabel());
        assertEquals("NE", back.getCustomFieldValue().get(0).getValue());
    }
}
