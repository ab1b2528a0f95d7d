/*
 * Starts RiskMidTierWebHost on a free port and encodes a Flex RemotingMessage into an AMF
 * ActionMessage; the message calls getCubeTree on hpRiskServicesFacade for work group Public. The
 * test posts the bytes to /messagebroker/amf and decodes the reply. It expects an
 * AcknowledgeMessage whose body mentions Public. The host is stopped in finally, even when a step
 * throws.
 */
package com.ralnoro.analytics.riskhp.mid;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.appserver.RiskMidTierWebHost;

import flex.messaging.io.SerializationContext;
import flex.messaging.io.amf.ActionContext;
import flex.messaging.io.amf.ActionMessage;
import flex.messaging.io.amf.AmfMessageDeserializer;
import flex.messaging.io.amf.AmfMessageSerializer;
import flex.messaging.io.amf.MessageBody;
import flex.messaging.messages.AcknowledgeMessage;
import flex.messaging.messages.Message;
import flex.messaging.messages.RemotingMessage;
import flex.messaging.util.UUIDUtils;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** The Flex facade as the host's message broker serves it over AMF: the cube tree of the public work group. */
public class RiskMidTierFlexTest {

    @Test
    void theFacadeListsTheCubeTreeOverAmf() throws Exception {
        RiskMidTierWebHost host = new RiskMidTierWebHost(0);
        host.start();
        try {
            RemotingMessage call = new RemotingMessage();
            call.setDestination("hpRiskServicesFacade");
            call.setOperation("getCubeTree");
            Map<String, Object> parms = new HashMap<String, Object>();
            parms.put("application", "hprisksvrc");
            parms.put("workGroup", "Public");
            call.setBody(new Object[] { parms });
            call.setMessageId(UUIDUtils.createUUID());
            // The endpoint header names riskhp-amf as the endpoint for the call.
            call.setHeader(Message.ENDPOINT_HEADER, "riskhp-amf");
            // Version 3 makes the message bodies use AMF3 encoding.
            ActionMessage request = new ActionMessage(3);
            // The target is null and the response URI /1 identifies this body; the one call
            // travels as the body's data array.
            request.addBody(new MessageBody(null, "/1", new Object[] { call }));
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            AmfMessageSerializer writer = new AmfMessageSerializer();
            // The serializer writes into an in-memory buffer, so the whole message can be posted
            // as one request body.
            writer.initialize(SerializationContext.getSerializationContext(), bytes, null);
            writer.writeMessage(request);

            HttpURLConnection c = (HttpURLConnection) new URL(host.getBaseUrl() + "/messagebroker/amf").openConnection();
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-amf");
            try (OutputStream out = c.getOutputStream()) {
                out.write(bytes.toByteArray());
            }
            // the reply's objects read untyped, as a Flex client reads them
            SerializationContext untyped = SerializationContext.getSerializationContext();
            untyped.instantiateTypes = false;
            AmfMessageDeserializer reader = new AmfMessageDeserializer();
            reader.initialize(untyped, c.getInputStream(), null);
            ActionMessage response = new ActionMessage();
            reader.readMessage(response, new ActionContext());
            // The request carried a single body, so the reply to the call is the response's first
            // body.
            Object reply = response.getBody(0).getData();
            assertTrue(reply instanceof AcknowledgeMessage, String.valueOf(reply));
            assertTrue(String.valueOf(((AcknowledgeMessage) reply).getBody()).contains("Public"), String.valueOf(reply));
        } finally {
            host.stop();
        }
    }
}
