/*
 * Writes single values and lists of booleans, date-times, floats, integers, strings and data types
 * to one shared JSON generator, at whatever position it is in, so callers place each call where a
 * JSON value may go. A Java null becomes a JSON null, both for a whole list and for a single
 * member. Each list method wraps the generator in an anonymous JsonArrayWriter whose writeMember
 * calls the matching single-value method, so brackets and members go to the same output in order.
 * Special floats and date-times are written as strings that JsonReaderUtil turns back into values.
 */
package com.ralnoro.tap.integration.json.core;

import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.tap.integration.RESTTypes;

import java.io.IOException;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.JsonGenerator;
import org.codehaus.jackson.JsonParseException;

/**
 * An object that writes JSON primitive values from Java objects.
 */
public class JsonWriterUtil {
    // Use these values for representing non-numbers. It's user-locale-independent.
    protected static final String POSITIVE_INFINITY = "Infinity";
    /**
     * These spellings must equal those in JsonReaderUtil, which compares string tokens against
     * them to restore the special doubles.
     */
    protected static final String NEGATIVE_INFINITY = "-Infinity";
    protected static final String NAN = "NaN";

    /** Logger */
    private static final Logger _logger = Logger.getLogger(JsonWriterUtil.class);

    /** The underlying JSON generator. */
    protected final JsonGenerator _g;

    /**
     * Constructs an object to write Java primitives to JSON.
     * 
     * @param g
     *            The underlying JSON generator.
     */
    public JsonWriterUtil(JsonGenerator g) {
        // The generator is only held; nothing here flushes or closes it.
        _g = g;
    }

    /**
     * Gives callers the same generator, so field names or structure they write interleave
     * correctly with values written here.
     */
    public JsonGenerator getG() {
        return _g;
    }

    // Boolean(s)

    public void writeBooleanValue(Boolean v) throws JsonGenerationException, IOException {
        if (v == null) {
            _g.writeNull();
        } else {
            _g.writeBoolean(v);
        }

        // Logging follows the write, so a value whose write throws is never traced.
        _logger.trace("WriteBoolean: " + v); //$NON-NLS-1$
    }

    public void writeBooleanArrayValue(List<Boolean> list) throws JsonGenerationException, IOException {
        if (list == null) {
            // A null list yields one JSON null, not an empty array; an empty list yields [].
            _g.writeNull();
            return;
        }

        // Members are written in list order and the index is ignored, e.g. [true, null] comes out
        // as [true,null].
        JsonArrayWriter<Boolean> writer = new JsonArrayWriter<Boolean>(_g) {
            @Override
            protected void writeMember(Boolean t, int i) throws JsonGenerationException, IOException {
                writeBooleanValue(t);
            }
        };

        writer.writeObject(list);
    }

    // Date time(s)

    public void writeDateTimeValue(XMLGregorianCalendar v) throws JsonGenerationException, IOException {
        if (v == null) {
            _g.writeNull();
        } else {
            // toXMLFormat gives the XML Schema lexical form, the text that readDateTimeValue hands
            // to newXMLGregorianCalendar.
            _g.writeString(v.toXMLFormat());
        }

        _logger.trace("WriteDateTime: " + v); //$NON-NLS-1$
    }

    public void writeDateTimeArrayValue(List<XMLGregorianCalendar> list) throws JsonGenerationException, IOException {
        if (list == null) {
            _g.writeNull();
            return;
        }

        JsonArrayWriter<XMLGregorianCalendar> writer = new JsonArrayWriter<XMLGregorianCalendar>(_g) {
            @Override
            protected void writeMember(XMLGregorianCalendar t, int i) throws JsonGenerationException, IOException {
                writeDateTimeValue(t);
            }
        };

        writer.writeObject(list);
    }

    // Float(s)

    public void writeFloatValue(Double v) throws JsonGenerationException, IOException {
        if (v == null) {
            _g.writeNull();
        } else if (v.isNaN()) {
            // JSON has no literal for NaN or the infinities, so they are tested before writeNumber
            // and written as strings; e.g. Double.NEGATIVE_INFINITY becomes -Infinity, which
            // readFloatValue maps back because the token is not numeric.
            _g.writeString(NAN);
        } else if (v.equals(Double.POSITIVE_INFINITY)) {
            _g.writeString(POSITIVE_INFINITY);
        } else if (v.equals(Double.NEGATIVE_INFINITY)) {
            _g.writeString(NEGATIVE_INFINITY);
        } else {
            // Only finite values reach here, written as JSON numbers.
            _g.writeNumber(v);
        }

        _logger.trace("WriteFloat: " + v); //$NON-NLS-1$
    }

    public void writeFloatArrayValue(List<Double> list) throws JsonGenerationException, IOException {
        if (list == null) {
            _g.writeNull();
            return;
        }

        JsonArrayWriter<Double> writer = new JsonArrayWriter<Double>(_g) {
            @Override
            protected void writeMember(Double t, int i) throws JsonGenerationException, IOException {
                writeFloatValue(t);
            }
        };

        writer.writeObject(list);
    }

    // Integer(s)

    public void writeIntValue(Long v) throws JsonGenerationException, IOException {
        if (v == null) {
            _g.writeNull();
        } else {
            // The Long unboxes to the long overload and is written as a JSON integer that
            // readIntValue reads back with getLongValue.
            _g.writeNumber(v);
        }

        _logger.trace("WriteInt: " + v); //$NON-NLS-1$
    }

    public void writeIntArrayValue(List<Long> list) throws JsonGenerationException, IOException {
        if (list == null) {
            _g.writeNull();
            return;
        }

        JsonArrayWriter<Long> writer = new JsonArrayWriter<Long>(_g) {
            @Override
            protected void writeMember(Long t, int i) throws JsonGenerationException, IOException {
                writeIntValue(t);
            }
        };

        writer.writeObject(list);

    }

    // String(s)

    public void writeStringValue(String v) throws JsonGenerationException, IOException {
        if (v == null) {
            _g.writeNull();
        } else {
            _g.writeString(v);
        }

        _logger.trace("WriteString: " + v); //$NON-NLS-1$
    }

    public void writeStringArrayValue(List<String> list) throws JsonGenerationException, IOException {
        if (list == null) {
            _g.writeNull();
            return;
        }

        JsonArrayWriter<String> writer = new JsonArrayWriter<String>(_g) {
            @Override
            protected void writeMember(String t, int i) throws JsonGenerationException, IOException {
                writeStringValue(t);
            }
        };

        writer.writeObject(list);
    }

    // Types

    public void writeDataTypeValue(DataTypes v) throws JsonParseException, IOException {
        if (v == null) {
            _g.writeNull();
        } else {
            // The type goes out as a string obtained through RESTTypes; any exception from the
            // mapping propagates to the caller uncaught.
            _g.writeString(RESTTypes.fromDataTypes(v, false).getRestName());
        }

        _logger.trace("Write datatype: " + v); //$NON-NLS-1$
    }
}
