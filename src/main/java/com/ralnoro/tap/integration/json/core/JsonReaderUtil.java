package com.ralnoro.tap.integration.json.core;

import com.ralnoro.analytics.ph.common.jaxb.DataTypes;
import com.ralnoro.rtdm.implementation.activity.xmlhttp.xml.TCache;
import com.ralnoro.tap.integration.RESTTypes;

import java.io.IOException;
import java.util.List;

import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.log4j.Logger;
import org.codehaus.jackson.JsonParseException;
import org.codehaus.jackson.JsonParser;
import org.codehaus.jackson.JsonToken;

/**
 * An object that reads JSON primitive values and converts them to Java objects.
 */
public class JsonReaderUtil {
    // Use these values for representing non-numbers. It's user-locale-independent.
    protected static final String POSITIVE_INFINITY = "Infinity";
    protected static final String NEGATIVE_INFINITY = "-Infinity";
    protected static final String NAN = "NaN";

    /** Logger */
    private static final Logger _logger = Logger.getLogger(JsonReaderUtil.class);

    /** The underlying JSON parser. */
    protected final JsonParser _jp;

    /**
     * Constructs an object to read JSON primitive values into Java objects.
     * 
     * @param jp
     *            The underlying JSON parser.
     */
    public JsonReaderUtil(JsonParser jp) {
        _jp = jp;
    }

    public JsonParser getJp() {
        return _jp;
    }

    // Boolean(s)

    public Boolean readBooleanValue() throws JsonParseException, IOException {
        // The convenience overloads allow null. The empty field name only appears in the
        // null-not-allowed message, which cannot be raised from here.
        return readBooleanValue(false, "");
    }

    /**
     * Reads the current value in the JSON stream and creates the corresponding Java object. The JSON parser must be positioned on the value to read.
     * 
     * @param disallowNull
     *            true if the value cannot be null. The value cannot be null if it is not nullable on the parameter.
     * @param fieldName
     *            The name of the field.
     * @return The Java object from the JSON data.
     */

    public Boolean readBooleanValue(boolean disallowNull, String fieldName) throws JsonParseException, IOException {
        Boolean retVal = null;
        JsonToken valTok = _jp.getCurrentToken();

        // The scalar readers share one pattern. The parser must sit on the value, and JSON null
        // returns null unless disallowNull is set. Either way, the parser is advanced past the
        // value.
        if (valTok != JsonToken.VALUE_NULL) {
            retVal = _jp.getBooleanValue();
        } else if (disallowNull) {
            throw new IOException("Null value not allowed for " + fieldName);
        }

        _logger.trace("Read: " + retVal); //$NON-NLS-1$

        // Next token
        _jp.nextToken();

        return retVal;
    }

    public List<Boolean> readBooleanArrayValue() throws JsonParseException, IOException {
        // Members use the null-permitting overload, so [true, null] reads as a list holding null.
        // A JSON null in place of the array returns null.
        JsonArrayReader<Boolean> rdr = new JsonArrayReader<Boolean>(_jp) {
            @Override
            protected Boolean readMember(int i) throws JsonParseException, IOException {
                return readBooleanValue();
            }
        };

        return rdr.readObject();
    }

    // Date time(s)

    public XMLGregorianCalendar readDateTimeValue() throws JsonParseException, IOException {
        return readDateTimeValue(false, "");
    }

    /**
     * Reads the current value in the JSON stream and creates the corresponding Java object. The JSON parser must be positioned on the value to read.
     * 
     * @param disallowNull
     *            true if the value cannot be null. The value cannot be null if it is not nullable on the parameter.
     * @param fieldName
     *            The name of the field.
     * @return The Java object from the JSON data.
     */

    public XMLGregorianCalendar readDateTimeValue(boolean disallowNull, String fieldName) throws JsonParseException,
            IOException {
        XMLGregorianCalendar retVal = null;
        JsonToken valTok = _jp.getCurrentToken();

        if (valTok != JsonToken.VALUE_NULL) {
            // The text is parsed as an XML Schema lexical date time, the form JsonWriterUtil
            // produces with toXMLFormat. Unparsable text raises IllegalArgumentException from the
            // factory, not IOException.
            retVal = TCache.getDatatypeFactory().newXMLGregorianCalendar(_jp.getText());
        } else if (disallowNull) {
            throw new IOException("Null value not allowed for " + fieldName);
        }

        _logger.trace("Read: " + retVal); //$NON-NLS-1$

        // Next token
        _jp.nextToken();

        return retVal;
    }

    public List<XMLGregorianCalendar> readDateTimeArrayValue() throws JsonParseException, IOException {
        JsonArrayReader<XMLGregorianCalendar> rdr = new JsonArrayReader<XMLGregorianCalendar>(_jp) {
            @Override
            protected XMLGregorianCalendar readMember(int i) throws JsonParseException, IOException {
                return readDateTimeValue();
            }
        };

        return rdr.readObject();
    }

    // Float(s)

    public Double readFloatValue() throws JsonParseException, IOException {
        return readFloatValue(false, "");
    }

    /**
     * Reads the current value in the JSON stream and creates the corresponding Java object. The JSON parser must be positioned on the value to read.
     * 
     * @param disallowNull
     *            true if the value cannot be null. The value cannot be null if it is not nullable on the parameter.
     * @param fieldName
     *            The name of the field.
     * @return The Java object from the JSON data.
     */

    public Double readFloatValue(boolean disallowNull, String fieldName) throws JsonParseException, IOException {
        Double retVal = null;
        JsonToken valTok = _jp.getCurrentToken();

        if (valTok != JsonToken.VALUE_NULL) {
            // JSON integers are accepted as well, so 3 reads as 3.0.
            if (valTok == JsonToken.VALUE_NUMBER_FLOAT || valTok == JsonToken.VALUE_NUMBER_INT) {
                retVal = _jp.getDoubleValue();
            } else {
                // Assumption is that if we got here, this isn't a valid JSON floating point number
                String val = _jp.getText();
                // JSON has no literal for non-finite numbers, so they arrive as the strings
                // JsonWriterUtil writes. Matching is exact and case-sensitive, so "nan" or
                // "infinity" is rejected.
                if (POSITIVE_INFINITY.equals(val)) {
                    retVal = Double.POSITIVE_INFINITY;
                } else if (NEGATIVE_INFINITY.equals(val)) {
                    retVal = Double.NEGATIVE_INFINITY;
                } else if (NAN.equals(val)) {
                    retVal = Double.NaN;
                } else {
                    throw new IOException("Unrecognized floating point value:" + val);
                }
            }
        } else if (disallowNull) {
            throw new IOException("Null value not allowed for " + fieldName);
        }

        _logger.trace("Read: " + retVal); //$NON-NLS-1$

        // Next token
        _jp.nextToken();

        return retVal;
    }

    public List<Double> readFloatArrayValue() throws JsonParseException, IOException {
        // Members go through readFloatValue, so "NaN" and the infinity strings are accepted inside
        // arrays too.
        JsonArrayReader<Double> rdr = new JsonArrayReader<Double>(_jp) {
            @Override
            protected Double readMember(int i) throws JsonParseException, IOException {
                return readFloatValue();
            }
        };

        return rdr.readObject();
    }

    // Integer(s)

    public Long readIntValue() throws JsonParseException, IOException {
        return readIntValue(false, "");
    }

    /**
     * Reads the current value in the JSON stream and creates the corresponding Java object. The JSON parser must be positioned on the value to read.
     * 
     * @param disallowNull
     *            true if the value cannot be null. The value cannot be null if it is not nullable on the parameter.
     * @param fieldName
     *            The name of the field.
     * @return The Java object from the JSON data.
     */

    public Long readIntValue(boolean disallowNull, String fieldName) throws JsonParseException, IOException {
        Long retVal = null;
        JsonToken valTok = _jp.getCurrentToken();

        if (valTok != JsonToken.VALUE_NULL) {
            retVal = _jp.getLongValue();
        } else if (disallowNull) {
            throw new IOException("Null value not allowed for " + fieldName);
        }

        _logger.trace("Read: " + retVal); //$NON-NLS-1$

        // Next token
        _jp.nextToken();

        return retVal;
    }

    public List<Long> readIntArrayValue() throws JsonParseException, IOException {
        JsonArrayReader<Long> rdr = new JsonArrayReader<Long>(_jp) {
            @Override
            protected Long readMember(int i) throws JsonParseException, IOException {
                return readIntValue();
            }
        };

        return rdr.readObject();
    }

    // String(s)

    public String readStringValue() throws JsonParseException, IOException {
        return readStringValue(false, "");
    }

    /**
     * Reads the current value in the JSON stream and creates the corresponding Java object. The JSON parser must be positioned on the value to read.
     * 
     * @param disallowNull
     *            true if the value cannot be null. The value cannot be null if it is not nullable on the parameter.
     * @param fieldName
     *            The name of the field.
     * @return The Java object from the JSON data.
     */

    public String readStringValue(boolean disallowNull, String fieldName) throws JsonParseException, IOException {

        String retVal = null;
        JsonToken valTok = _jp.getCurrentToken();

        if (valTok != JsonToken.VALUE_NULL) {
            // Any non-null scalar token is returned as its text, so a number token 42 reads as the
            // string "42".
            retVal = _jp.getText();
        } else if (disallowNull) {
            throw new IOException("Null value not allowed for " + fieldName);
        }

        _logger.trace("Read: " + retVal); //$NON-NLS-1$

        // Next token
        _jp.nextToken();

        return retVal;
    }

    public List<String> readStringArrayValue() throws JsonParseException, IOException {
        JsonArrayReader<String> rdr = new JsonArrayReader<String>(_jp) {
            @Override
            protected String readMember(int i) throws JsonParseException, IOException {
                return readStringValue();
            }
        };

        return rdr.readObject();
    }

    // DataType(s)

    public DataTypes readDataTypeValue(boolean disallowTable) throws JsonParseException, IOException {
        try {
            // Array types are always rejected, and TABLE is rejected only when disallowTable is
            // true.
            RESTTypes type = RESTTypes.fromString(_jp.getText());

            if (type.isArray()) {
                throw new IOException("Error parsing event. Arrays not supported.");
            }

            DataTypes retVal = type.getRtdmType();

            if (disallowTable && retVal.equals(DataTypes.TABLE)) {
                throw new IOException("Error parsing event. Tables not supported.");
            }

            // The parser advances only after every check passes; on any error it is left on the
            // type token.
            _logger.trace("Read: " + retVal); //$NON-NLS-1$

            // Next token
            _jp.nextToken();

            return retVal;
        } catch (IllegalArgumentException e) {
            // Any IllegalArgumentException from the lookup becomes an IOException quoting the
            // offending text.
            throw new IOException("Error parsing event. Datatype " + _jp.getText() + " not recognized.");
        }
    }
}
