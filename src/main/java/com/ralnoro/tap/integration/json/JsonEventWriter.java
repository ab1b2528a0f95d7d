/*
 * Writes an EventResponseType as a JSON object with version, an optional correlationId, start and
 * end timestamps, and an outputs object built from the body's parameter list by
 * JsonEventParametersWriter.
 */
package com.ralnoro.tap.integration.json;

import com.ralnoro.analytics.ph.common.jaxb.EventResponseType;
import com.ralnoro.tap.integration.json.core.JsonDateTimeWriter;
import com.ralnoro.tap.integration.json.core.JsonObjectWriter;
import com.ralnoro.tap.integration.json.core.JsonStringWriter;

import java.io.IOException;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;

public class JsonEventWriter extends JsonObjectWriter<EventResponseType> {
    private static final String VERSION = "version";
    private static final String CORRELATION_ID = "correlationId";
    private static final String START_TIMESTAMP = "startTimestamp";
    private static final String END_TIMESTAMP = "endTimestamp";
    private static final String OUTPUTS = "outputs";

    private static final int VERSION_MAX = 1;
    private static final int VERSION_MIN = 1;

    public JsonEventWriter(JsonGenerator g) {
        super(g);
    }

    @Override
    protected void writeFields(EventResponseType t) throws JsonGenerationException,
            IOException {
        writeFieldName(VERSION);
        // The version written is always VERSION_MAX, which is 1, whatever the response holds.
        _g.writeNumber(VERSION_MAX);

        String identity = t.getHeader().getCorrelationId();
        // correlationId is omitted entirely when the header has none, rather than being written as
        // null.
        if(identity != null) {
            writeFieldName(CORRELATION_ID);
            JsonStringWriter w = new JsonStringWriter(_g);
            w.writeObject(identity);
        }

        writeFieldName(START_TIMESTAMP);
        // One date-time writer serves both timestamps, since it only holds the shared generator.
        JsonDateTimeWriter w = new JsonDateTimeWriter(_g);
        w.writeObject(t.getHeader().getStartTime());

        writeFieldName(END_TIMESTAMP);
        w.writeObject(t.getHeader().getCompletionTime());

        // Outputs are written last, and each parameter becomes a field of a nested JSON object.
        writeFieldName(OUTPUTS);
        JsonEventParametersWriter w2 = new JsonEventParametersWriter(_g);
        w2.writeObject(t.getBody().getData());
    }
}
