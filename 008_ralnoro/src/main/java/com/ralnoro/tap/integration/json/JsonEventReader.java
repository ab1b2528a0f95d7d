/*
 * Reads one JSON event object into a JAXB EventType and validates it against fixed rules once the
 * object has been read. The name comes from the supplied EventDefinition, which is also handed to
 * the inputs reader. createObject builds the empty event with header and body already attached,
 * and setFieldValue routes each recognised field name to a typed sub-reader. The
 * simulationDateTime field gets its own nested object reader with its own checks. readObject
 * clears the per-read version state, delegates the object walk to the base reader, and then
 * enforces version, client time zone and inputs.
 */
package com.ralnoro.tap.integration.json;

import com.ralnoro.analytics.ph.common.jaxb.EventDefinition;
import com.ralnoro.analytics.ph.common.jaxb.EventType;
import com.ralnoro.analytics.ph.common.jaxb.HeaderType;
import com.ralnoro.analytics.ph.common.jaxb.HeaderType.SimulationDate;
import com.ralnoro.analytics.ph.common.jaxb.ObjectFactory;
import com.ralnoro.analytics.ph.common.util.SASDSTimeZoneCache;
import com.ralnoro.tap.integration.json.SASDSDataJsonParseException.ErrorCode;
import com.ralnoro.tap.integration.json.core.JsonDateTimeReader;
import com.ralnoro.tap.integration.json.core.JsonIntReader;
import com.ralnoro.tap.integration.json.core.JsonObjectReader;
import com.ralnoro.tap.integration.json.core.JsonStringReader;

import java.io.IOException;

import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;

public class JsonEventReader extends JsonObjectReader<EventType> {
    /**
     * Keys are matched with case-sensitive String.equals in setFieldValue, so "Version" or "inputs
     * " is not recognised and falls through to skipField.
     */
    private static final String VERSION = "version";
    private static final String CORRELATION_ID = "correlationId";
    private static final String CLIENT_TIME_ZONE = "clientTimeZone";
    private static final String SIMULATION_DATETIME = "simulationDateTime";
    /**
     * These two keys are looked up only inside the nested simulationDateTime object, not at the
     * top level of the event.
     */
    private static final String SIM_DATETIME = "dateTime";
    private static final String SIM_TIME_ZONE = "timeZone";
    private static final String INPUTS = "inputs";

    /**
     * Both bounds are 1, so readObject accepts only version 1; a version of 0 or 2 is rejected as
     * out of bounds.
     */
    private static final int VERSION_MAX = 1;
    private static final int VERSION_MIN = 1;

    /**
     * Supplies the event name for the object and the path root, and tells the inputs reader which
     * parameters to expect; it must be non-null because the constructor calls getName on it.
     */
    private final EventDefinition _eventDefinition;
    private final ObjectFactory _objectFactory = new ObjectFactory();
    /**
     * Holds the version seen during the current readObject call; null means the field was absent.
     * It is the only state shared between setFieldValue and readObject.
     */
    private Long _version;

    public JsonEventReader(JsonParser jp, EventDefinition eventDefinition) {
        super(jp, eventDefinition.getName());
        _eventDefinition = eventDefinition;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.tap.integration.json.core.JsonObjectReader#createObject()
     */
    @Override
    protected EventType createObject() {
        // Header and body are created up front so that setFieldValue can call getHeader() and
        // getBody() without null checks, whatever order the fields arrive in.
        EventType retVal = _objectFactory.createEventType();
        retVal.setName(_eventDefinition.getName());
        retVal.setHeader(_objectFactory.createHeaderType());
        retVal.setBody(_objectFactory.createBody());
        return retVal;
    }

    /* (non-Javadoc)
     * @see com.ralnoro.tap.integration.json.core.JsonObjectReader#setFieldValue(java.lang.Object, java.lang.String)
     */
    @Override
    protected void setFieldValue(EventType object, String fieldName)
            throws JsonParseException, IOException {
        // The version is only recorded here; range checking waits until the whole object is read
        // so that field order in the JSON does not matter.
        if(VERSION.equals(fieldName)) {
            JsonIntReader r = new JsonIntReader(_jp, _path, fieldName);
            Long version = r.readObject();
            _version = version;
        } else if(CORRELATION_ID.equals(fieldName)) {
            JsonStringReader r = new JsonStringReader(_jp, _path, fieldName);
            object.getHeader().setIdentity(r.readObject());
        } else if(CLIENT_TIME_ZONE.equals(fieldName)) {
            JsonStringReader r = new JsonStringReader(_jp, _path, fieldName);
            String clientTimeZoneId = r.readObject();
            // The zone ID is stored as read; whether it exists and resolves is checked in
            // readObject.
            object.getHeader().setClientTimeZoneID(clientTimeZoneId);
        } else if(SIMULATION_DATETIME.equals(fieldName)) {
            // Anonymous reader for the nested object, with its path extended by the field name so
            // errors point at simulationDateTime.
            JsonObjectReader<HeaderType.SimulationDate> r = new JsonObjectReader<HeaderType.SimulationDate>(_jp, _path, fieldName) {

                @Override
                protected SimulationDate createObject() {
                    return _objectFactory.createHeaderTypeSimulationDate();
                }

                @Override
                protected void setFieldValue(SimulationDate object,
                        String fieldName) throws JsonParseException, IOException {
                    if(SIM_DATETIME.equals(fieldName)) {
                        JsonDateTimeReader r = new JsonDateTimeReader(_jp, _path, fieldName);
                        object.setDate(r.readObject());
                    } else if(SIM_TIME_ZONE.equals(fieldName)) {
                        JsonStringReader r = new JsonStringReader(_jp, _path, fieldName);
                        object.setTimeZoneID(r.readObject());
                    } else {
                        // Unknown keys inside the nested object are skipped rather than rejected.
                        skipField(fieldName);
                    }
                }

                /* (non-Javadoc)
                 * @see com.ralnoro.tap.integration.json.core.JsonReader#readObject()
                 */
                @Override
                public SimulationDate readObject()
                        throws JsonParseException, IOException {
                    // When the base reader yields null, that null is passed on unchecked.
                    // Otherwise both dateTime and timeZone are required, and the zone must resolve
                    // through SASDSTimeZoneCache. For example, {"dateTime": ...} alone fails with
                    // SIM_TIME_ZONE_EXPECTED.
                    SimulationDate retVal = super.readObject();
                    if(retVal == null)
                        return null;
                    if(retVal.getDate() == null)
                        throw new SASDSDataJsonParseException(_jp, ErrorCode.SIM_DATETIME_EXPECTED, _path, null);
                    if(retVal.getTimeZoneID() == null)
                        throw new SASDSDataJsonParseException(_jp, ErrorCode.SIM_TIME_ZONE_EXPECTED, _path, null);
                    if(SASDSTimeZoneCache.lookup(retVal.getTimeZoneID()) == null)
                        throw new SASDSDataJsonParseException(_jp, ErrorCode.SIM_TIME_ZONE_INVALID, _path, retVal.getTimeZoneID());
                    return retVal;
                }
            };
            // readObject never requires a simulation date, so this whole field is optional for an
            // event.
            object.getHeader().setSimulationDate(r.readObject());
        } else if(INPUTS.equals(fieldName)) {
            // Parameters are parsed against the event definition and appended with addAll, so an
            // inputs key appearing twice adds the values from both occurrences.
            JsonEventParametersReader r = new JsonEventParametersReader(_jp, _eventDefinition, _path, fieldName);
            object.getBody().getData().addAll(r.readObject());
        } else {
            // Unrecognised top-level keys are skipped, so extra fields do not fail the parse.
            skipField(fieldName);
        }
    }

    /* (non-Javadoc)
     * @see com.ralnoro.tap.integration.json.core.JsonObjectReader#readObject()
     */
    @Override
    public EventType readObject() throws JsonParseException, IOException {
        // Cleared before each read so that a version from an earlier event read by this instance
        // cannot satisfy the check for this one.
        _version = null;
        EventType retVal = super.readObject();
        if(retVal == null)
            return null;
        // The checks run in a fixed order: version present, version in range, client time zone
        // present, time zone resolvable, inputs present. Only the first failure is reported.
        if(_version == null)
            throw new SASDSDataJsonParseException(_jp, ErrorCode.VERSION_EXPECTED, _path, null);
        // The error carries the value read and VERSION_MIN. For example, "version": 3 produces
        // VERSION_OUT_OF_BOUNDS with "3" and "1".
        if(_version < VERSION_MIN || _version > VERSION_MAX)
            throw new SASDSDataJsonParseException(_jp, ErrorCode.VERSION_OUT_OF_BOUNDS, _path, _version.toString(), Integer.toString(VERSION_MIN));
        if(retVal.getHeader().getClientTimeZoneID() == null)
            throw new SASDSDataJsonParseException(_jp, ErrorCode.CLIENT_TIME_ZONE_ID_EXPECTED, _path, null);
        if(SASDSTimeZoneCache.lookup(retVal.getHeader().getClientTimeZoneID()) == null)
            throw new SASDSDataJsonParseException(_jp, ErrorCode.CLIENT_TIME_ZONE_ID_INVALID, _path, retVal.getHeader().getClientTimeZoneID());
        // Only the inputs field adds body data, so an event without inputs is rejected here.
        if(!retVal.getBody().isSetData())
            throw new SASDSDataJsonParseException(_jp, ErrorCode.INPUTS_EXPECTED, _path, null);
        return retVal;
    }


}
