/*
 * Converts two hand-built JAXB objects with RDMDesignTimeHelper's static converters. One is an
 * event that has only a reply message, whose single variable is a string array. The other is an
 * HTTP connection resource with one connection property. The first test checks that the event name
 * becomes the physical name and that the array reply marks the event complex. The second checks
 * that the property value survives into the converted resource.
 */
package com.ralnoro.analytics.crm.rdm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.ralnoro.analytics.crm.flow.inbound.client.EventConciseDO;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.jaxb.HTTPConnectionResource;
import com.ralnoro.analytics.ph.common.jaxb.HTTPConnectionType;
import com.ralnoro.analytics.ph.common.jaxb.MessageType;
import com.ralnoro.analytics.ph.common.jaxb.ParameterDefinitionType;
import com.ralnoro.analytics.ph.common.jaxb.PropertyType;

class RDMDesignTimeHelperTest
{
    /** An event with a reply message but no request message is converted, and its array reply counts as complex. */
    @Test
    void eventWithoutRequestMessageIsConverted()
    {
        ParameterDefinitionType offers = new ParameterDefinitionType();
        offers.setName("offers");
        offers.setType(DataTypes.STRING);
        // The array flag on the only reply variable is what the complex-type assertion depends on;
        // the base type is a plain string.
        offers.setArray(Boolean.TRUE);
        MessageType reply = new MessageType();
        reply.getVariables().add(offers);
        EventDefinition event = new EventDefinition();
        event.setName("OrderPlaced");
        // No request message is set, so the converter sees an empty request slot.
        event.setReplyMessage(reply);

        EventConciseDO concise = RDMDesignTimeHelper.convertConciseEvent(event, "Repo");

        assertEquals("OrderPlaced", concise.getPhysicalName());
        assertTrue(concise.isComplexType());
    }

    /** The connection properties of an HTTP connection resource are kept in its converted form. */
    @Test
    void httpConnectionPropertiesAreConverted()
    {
        PropertyType timeout = new PropertyType();
        timeout.setName("timeout");
        timeout.setValue("30");
        HTTPConnectionType connection = new HTTPConnectionType();
        connection.setURI("http://127.0.0.1/offers");
        connection.getConnectionProperties().add(timeout);
        HTTPConnectionResource resource = new HTTPConnectionResource();
        resource.setName("Offers");
        resource.setHTTPConnection(connection);

        assertEquals("30", RDMDesignTimeHelper.convertHTTPConnectionResourceToHTTPConnectionResourceDO(resource)
                .getHttpConnectionProperties().get(0).getValue());
    }
}
