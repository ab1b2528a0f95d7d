/*
 * Turns a ManagedObjectType into text by marshalling it through a GZIP stream and Base64-encoding
 * the compressed bytes, and reverses this by Base64-decoding, decompressing and unmarshalling. The
 * marshaller and unmarshaller passed to the constructor are held by the base class and read back
 * through its getters. The static helper runs the same decode and decompress steps but returns the
 * XML text instead of an object.
 */
package com.ralnoro.analytics.ph.common.objectstore.impl;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.ResourceKey;
import com.ralnoro.analytics.ph.common.RTDMMarshaller;
import com.ralnoro.analytics.ph.common.RTDMUnmarshaller;
import com.ralnoro.analytics.ph.common.jaxb.ManagedObjectType;
import com.ralnoro.analytics.ph.common.objectstore.api.ObjectStoreException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.xml.bind.DatatypeConverter;

/**
 * XML <-> string conversion for Object Store using Java String object and 
 * GZIP compression.
 */
public class GZipXML2StringConverter extends XML2StringConverter
{
    public GZipXML2StringConverter(RTDMMarshaller aMarshaller, RTDMUnmarshaller aUnmarshaller)
    {
        super(aMarshaller, aUnmarshaller);
    }

    /**
     * Convert a compressed string representation of an object to an uncompressed one.
     */
    static public String convertToUncompressedString(String aText) throws IOException
    {
        // The input must be Base64 text of a GZIP stream; the decoded bytes are still compressed.
        byte[] objBinaryData = DatatypeConverter.parseBase64Binary(aText);

        InputStream btos = new ByteArrayInputStream(objBinaryData);
        InputStream gis = new GZIPInputStream(btos);
        try
        {
            // The compressed length is only a starting capacity; the buffer grows as decompressed
            // bytes are written.
            ByteArrayOutputStream baos = new ByteArrayOutputStream(objBinaryData.length);
            int ch;
            while ((ch = gis.read()) != -1)
            {
                baos.write(ch);
            }
            // The decompressed bytes are decoded as UTF-8.
            return baos.toString("UTF8");
        }
        finally
        {
            gis.close();
        }
    }

    /**
     * Convert a string representation of an object to a Java object.
     */
    @Override
    public ManagedObjectType convertFromString(String aText) throws RTDMException
    {
        try
        {
            byte[] objBinaryData = DatatypeConverter.parseBase64Binary(aText);

            InputStream btos = new ByteArrayInputStream(objBinaryData);
            InputStream gis = new GZIPInputStream(btos);
            try
            {
                // The unmarshaller reads straight from the GZIP stream, so the data is
                // decompressed while it is parsed; a bad GZIP header has already failed as an
                // IOException when the stream was opened.
                ManagedObjectType result = (ManagedObjectType) getUnmarshaller().unmarshal(gis);
                return  result;
            }
            finally
            {
                gis.close();
            }
        }
        catch (RTDMException jbbe)
        {
            // The same exception is rethrown with the unparsable text added as context.
            jbbe.addContext("Unable to parse: " + aText);
            throw jbbe;
        }
        catch (IOException e)
        {
            // Base64 or GZIP failures arrive as IOException and are wrapped, so callers only see
            // RTDMException.
            RTDMException jbbe = new RTDMException("Unable to parse", e);
            jbbe.addContext("Unable to parse: " + aText);
            throw jbbe;
        }
    }

    /**
     * Convert a Java object to a string representation of the object.
     */
    @Override
    public String convertToString(ManagedObjectType aObj) throws RTDMException
    {
        try
        {
            ByteArrayOutputStream btos = new ByteArrayOutputStream();
            OutputStream gzos = new GZIPOutputStream(btos);

            try
            {
                getMarshaller().marshal(aObj, gzos);

                gzos.flush();
                // Closing finishes the GZIP stream and writes its trailer, which is why the bytes
                // are taken from btos only after the finally block.
                gzos.close();
            }
            finally
            {
                gzos.close();
            }

            byte[] objBinaryData = btos.toByteArray();
            return DatatypeConverter.printBase64Binary(objBinaryData);
        }
        catch (IOException e)
        {
            // An I/O failure while compressing is reported as an object store put error.
            throw new ObjectStoreException(ResourceKey.ObjectStorePutError, e);
        }
    }
}
