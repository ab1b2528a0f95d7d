/*
 * Round-trips an event through JsonMarshaller against a definition named offer that has three
 * request variables: an int age, a string array tags and a table orders. read turns the JSON
 * inputs object into typed body data; here index 0 is age, 1 is tags and 2 is orders. write emits
 * the version, the correlation id, the timestamps and then the outputs from the response header
 * and body. The second test checks that an input name outside the definition and an unknown column
 * type are both rejected.
 */
package com.ralnoro.tap.integration.json;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.ph.common.jaxb.DataType;
import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.jaxb.EventResponseType;
import com.ralnoro.analytics.ph.common.jaxb.EventType;
import com.ralnoro.analytics.ph.common.jaxb.MessageType;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.jaxb.ParameterDefinitionType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.xml.datatype.DatatypeFactory;

import org.junit.jupiter.api.Test;

/** An event read from JSON against its definition, and a response written back, as the server does. */
class JsonMarshallerTest
{
    /**
     * One JAXB object factory builds every element the tests need.
     */
    private final ObjectFactory factory = new ObjectFactory();

    private EventDefinition definition()
    {
        EventDefinition def = factory.createEventDefinition();
        def.setName("offer");
        MessageType request = factory.createMessageType();
        // The variables are added in the order age, tags, orders, and the data indexes asserted
        // below follow this order.
        request.getVariables().add(param("age", DataTypes.INT, false));
        request.getVariables().add(param("tags", DataTypes.STRING, true));
        request.getVariables().add(param("orders", DataTypes.TABLE, false));
        def.setRequestMessage(request);
        return def;
    }

    private ParameterDefinitionType param(String name, DataTypes type, boolean isArray)
    {
        ParameterDefinitionType p = factory.createParameterDefinitionType();
        p.setName(name);
        p.setType(type);
        p.setArray(isArray);
        return p;
    }

    private static ByteArrayInputStream json(String text)
    {
        return new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    void eventReadsAgainstItsDefinitionAndItsOutputsWriteBack() throws Exception
    {
        // A table input is a two-element array: first an object whose metadata lists each column
        // as a name-to-type pair, then an object whose data holds the rows as positional arrays,
        // so the second row's second cell is ink.
        String in = "{\"version\":1,\"correlationId\":\"c-7\",\"clientTimeZone\":\"UTC\",\"inputs\":{\"age\":42,"
            + "\"tags\":[\"a\",\"b\"],\"orders\":[{\"metadata\":[{\"id\":\"integer\"},{\"item\":\"string\"}]},"
            + "{\"data\":[[1,\"pen\"],[2,\"ink\"]]}]}}";
        EventType event = new JsonMarshaller().read(definition(), json(in));

        assertEquals("offer", event.getName());
        assertEquals("c-7", event.getHeader().getIdentity());
        List<DataType> data = event.getBody().getData();
        // An int input arrives as a Long.
        assertEquals(Long.valueOf(42), data.get(0).getInt().getVal());
        assertEquals("b", data.get(1).getStringArray().getVal().getItem().get(1));
        // Row index 1, column index 1 is the second row's item column, which holds ink.
        assertEquals("ink", data.get(2).getTable().getVal().getRow().get(1).getCol().get(1).getString().getVal());

        EventResponseType response = factory.createEventResponseType();
        response.setHeader(factory.createResponseHeaderType());
        response.getHeader().setCorrelationId("c-7");
        response.getHeader().setStartTime(DatatypeFactory.newInstance().newXMLGregorianCalendar("2024-01-01T00:00:00Z"));
        response.getHeader().setCompletionTime(DatatypeFactory.newInstance().newXMLGregorianCalendar("2024-01-01T00:00:01Z"));
        // The response reuses the request's body, so the written outputs must match the inputs
        // that were read.
        response.setBody(event.getBody());
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new JsonMarshaller().write(definition(), response, out);

        String written = new String(out.toByteArray(), StandardCharsets.UTF_8);
        // The header fields come first in this order, with the timestamps written as the UTC
        // strings they were given.
        assertTrue(written.startsWith("{\"version\":1,\"correlationId\":\"c-7\",\"startTimestamp\":\"2024-01-01T00:00:00Z\""), written);
        assertTrue(written.contains("\"outputs\":{\"age\":42,\"tags\":[\"a\",\"b\"],\"orders\":[{\"metadata\":[{\"id\":\"integer\"},{\"item\":\"string\"}]},{\"data\":[[1,\"pen\"],[2,\"ink\"]]}]}"), written);
    }

    @Test
    void inputsOutsideTheDefinitionAndUnknownTypesAreRefused()
    {
        // height is not a variable of the definition, so read fails with an IOException.
        assertThrows(IOException.class, () -> new JsonMarshaller().read(definition(),
            json("{\"version\":1,\"clientTimeZone\":\"UTC\",\"inputs\":{\"height\":3}}")));
        // The column type int is not accepted where the first test's integer is, so read fails
        // with a runtime exception.
        assertThrows(RuntimeException.class, () -> new JsonMarshaller().read(definition(),
            json("{\"version\":1,\"clientTimeZone\":\"UTC\",\"inputs\":{\"orders\":[{\"metadata\":[{\"id\":\"int\"}]},{\"data\":[]}]}}")));
    }
}
