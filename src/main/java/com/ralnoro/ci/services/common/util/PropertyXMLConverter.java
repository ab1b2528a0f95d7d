/*
 * Builds an XML fragment from named, typed properties. Each put turns its value into text at once
 * and stores it as a record keyed by name, so a later put with the same name replaces the earlier
 * one whatever its type. toString wraps every record in one outer element and caches the text
 * until the next put. Output order follows the map's name order, not insertion order.
 */
package com.ralnoro.ci.services.common.util;

import com.ibm.icu.text.SimpleDateFormat;
import com.ralnoro.ci.services.common.storedprocess.XMLBuilder;

import edu.umd.cs.findbugs.annotations.NonNull;

import java.io.ByteArrayOutputStream;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.Date;
import java.util.Map;
import java.util.TreeMap;

import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * 
 * <p>Converter class that converts properties to XML output</p>
 */
public class PropertyXMLConverter
{
    
    /**
     * One stored property: a type label, its name, its value already converted to text, and how to
     * write itself as a single property element.
     */
    private interface StoredData
    {
        public String getType();
        public String getName();
        public String getValue();
        public void writeXML(XMLBuilder xmlb) throws XMLStreamException;
    }
    
    private static class BaseData implements StoredData
    {

        private final String type;
        private final String name;
        private final String value;
        
        /* Property Names */
        private static final String PROPERTY = "property";
        
        /* Attribute Names */
        private static final String TYPE = "type";
        private static final String NAME = "name";
        private static final String VALUE = "value";
        
        /**
         * @param name
         * @param type
         * @param value
         */
        BaseData(String name, String type, String value)
        {
            this.name = name;
            this.type = type;
            this.value = value;
        }

        @Override
        public String getType()
        {
            return this.type;
        }

        @Override
        public String getName()
        {
            return this.name;
        }

        @Override
        public String getValue()
        {
            return this.value;
        }

        @Override
        public void writeXML(XMLBuilder xb) throws XMLStreamException
        {
            // endTag sits in finally, so the property element is closed even when writing a value
            // fails; the exception still reaches the caller.
            xb.startTag(PROPERTY);
            try
            {
                xb.writeValue(TYPE, this.getType())
                    .writeValue(NAME, this.getName())
                    .writeValue(VALUE, this.getValue());
            }
            finally
            {
                xb.endTag();
            }
        }
        
    }
    
    private static class BooleanData extends BaseData
    {

        /**
         * @param name
         * @param value
         */
        public BooleanData(String name, boolean value)
        {
            // Boolean.toString gives "true" or "false".
            super(name, "Boolean", Boolean.toString(value));
        }
        
    }
    
    private static class DateData extends BaseData
    {

        /**
         * @param name
         * @param value
         */
        public DateData(@NonNull String name, @NonNull Date value)
        {
            super(name, "Date", format(value));
        }
        
        @NonNull
        private static String format(@NonNull Date value)
        {
            // Month abbreviation, two-digit day, four-digit year and 24-hour time; seconds are
            // dropped. A new formatter is made on each call rather than kept in a shared field.
            SimpleDateFormat sdf = new SimpleDateFormat("MMM dd yyyy HH:mm");
            return sdf.format(value);
        }
        
    }
    
    private static class StringData extends BaseData
    {

        /**
         * @param name
         * @param value
         */
        public StringData(String name, String value)
        {
            super(name, "String", value);
        }
        
    }
    
    private static class NumberData extends BaseData
    {

        /**
         * @param name
         * @param value
         */
        public NumberData(String name, Number value)
        {
            super(name, "Number", format(value));
        }
        
        private static String format(Number value)
        {
            // A null value and a NaN double both become the empty string, so a NaN property is
            // written with an empty value.
            double d = (null == value ? Double.NaN : value.doubleValue());
            if (Double.isNaN(d))
            {
                return "";
            }
            // Integral and BigDecimal values keep their exact value; floating values use their
            // shortest decimal form, so 0.1 gives "0.1". Infinite values make BigDecimal throw
            // NumberFormatException.
            BigDecimal bd;
            if (value instanceof BigDecimal)
            {
                bd = (BigDecimal) value;
            }
            else if (value instanceof BigInteger)
            {
                bd = new BigDecimal((BigInteger) value);
            }
            else if (value instanceof Long || value instanceof Integer
                || value instanceof Short || value instanceof Byte)
            {
                // Integral types widen exactly to long: an Integer 100 becomes BigDecimal 100,
                // which stripTrailingZeros turns into 1E+2 and toPlainString prints as "100".
                bd = BigDecimal.valueOf(value.longValue());
            }
            else if (value instanceof Float)
            {
                // Going through Float.toString keeps the short decimal form: 0.1f gives "0.1",
                // where converting the widened double would print a long binary expansion.
                bd = new BigDecimal(value.toString());
            }
            else
            {
                bd = BigDecimal.valueOf(d);
            }
            // stripTrailingZeros drops zeros such as the one in 2.50, giving "2.5"; toPlainString
            // keeps exponents out of the text.
            return bd.stripTrailingZeros().toPlainString();
        }
    }

    /**
     * TreeMap orders entries by natural String order, which is case-sensitive: "Zeta" is written
     * before "alpha".
     */
    private final Map<String, StoredData> properties;
    /**
     * Null means the XML must be rebuilt; addProperty sets it back to null on each change.
     */
    private String cachedString;
    
    /**
     * Converter constructor - creates new empty property map.
     */
    public PropertyXMLConverter()
    {
        cachedString = null;
        properties = new TreeMap<String, StoredData>();
    }

    @Override
    public String toString()
    {
        if (null == cachedString)
        {
            try
            {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();

                // Encodes into an in-memory buffer as UTF-8; the bytes are decoded with the same
                // charset further down.
                XMLStreamWriter xmlDst = XMLOutputFactory.newInstance()
                    .createXMLStreamWriter(bytes, "UTF-8");
                XMLBuilder builder = new XMLBuilder(xmlDst);

                // Gives the property elements a single root element; an empty map produces only
                // this wrapper.
                final String WRAP_FRAGMENT = "WrapTag";
                builder.startTag(WRAP_FRAGMENT);

                for (StoredData item : this.properties.values())
                {
                    item.writeXML(builder);
                }

                builder.endTag();

                // Closing the writer flushes buffered output, so the bytes are complete before
                // they are decoded.
                xmlDst.close();

                cachedString = bytes.toString("UTF-8");
            }
            catch (RuntimeException e)
            {
                // Runtime exceptions pass through unchanged; checked ones, such as
                // XMLStreamException, are wrapped because toString cannot declare them.
                throw e;
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
            
        }
        
        return cachedString;
    }

    /**
     * @param name
     * @param b
     */
    public void put(@NonNull String name, boolean b)
    {
        addProperty(new BooleanData(name, b));
    }
    
    /**
     * @param name
     * @param d
     */
    public void put(@NonNull String name, @NonNull Date d)
    {
        addProperty(new DateData(name, d));
    }
    
    /**
     * @param name
     * @param value
     */
    public void put(@NonNull String name, @NonNull String value)
    {
        addProperty(new StringData(name, value));
    }
    
    /**
     * @param name
     * @param value
     */
    public void put(@NonNull String name, @NonNull Number value)
    {
       addProperty(new NumberData(name, value));
    }

    /**
     * @param sd
     */
    private void addProperty(@NonNull StoredData sd)
    {
        // Replaces any entry with the same name and drops the cached XML.
        this.properties.put(sd.getName(), sd);
        this.cachedString = null;
    }
    
}
