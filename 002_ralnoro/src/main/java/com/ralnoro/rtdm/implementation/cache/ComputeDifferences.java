package com.ralnoro.rtdm.implementation.cache;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.namespace.QName;

/**
 * Tells whether a metadata object in the cache has changed: two objects are equal when their
 * serialized forms (the XML that the metadata is written in) are the same bytes.
 */
public class ComputeDifferences
{
    public static boolean bytesEqual(Object a, Object b)
    {
        if (a == b)
        {
            return true;
        }
        if (a == null || b == null || a.getClass() != b.getClass())
        {
            return false;
        }
        return Arrays.equals(toBytes(a), toBytes(b));
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static byte[] toBytes(Object o)
    {
        try
        {
            Marshaller marshaller = JAXBContext.newInstance(o.getClass()).createMarshaller();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            marshaller.marshal(new JAXBElement(new QName("metadata"), o.getClass(), o), out);
            return out.toByteArray();
        }
        catch (JAXBException e)
        {
            throw new IllegalStateException("Cannot serialize " + o.getClass().getName(), e);
        }
    }
}
