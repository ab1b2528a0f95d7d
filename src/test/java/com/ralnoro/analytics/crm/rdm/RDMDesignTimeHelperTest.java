package com.ralnoro.analytics.crm.rdm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.ralnoro.analytics.crm.flow.inbound.client.EventConciseDO;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.jaxb.MessageType;
import com.ralnoro.analytics.ph.common.jaxb.ParameterDefinitionType;

class RDMDesignTimeHelperTest
{
    /** An event with a reply message but no request message is converted, and its array reply counts as complex. */
    @Test
    void eventWithoutRequestMessageIsConverted()
    {
        ParameterDefinitionType offers = new ParameterDefinitionType();
        offers.setName("offers");
        offers.setType(DataTypes.STRING);
        offers.setArray(Boolean.TRUE);
        MessageType reply = new MessageType();
        reply.getVariables().add(offers);
        EventDefinition event = new EventDefinition();
        event.setName("OrderPlaced");
        event.setReplyMessage(reply);

        EventConciseDO concise = RDMDesignTimeHelper.convertConciseEvent(event, "Repo");

        assertEquals("OrderPlaced", concise.getPhysicalName());
        assertTrue(concise.isComplexType());
    }
}
