package com.ralnoro.analytics.crm.util.test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Deep copies of data objects for the test implementations of the services: each copy is made by
 * writing the object out and reading it back, so the copy shares nothing with the original.
 */
public class DataObjectUtil
{
    public static Object copyDataObject(Object data) throws IOException, ClassNotFoundException
    {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(data);
        out.close();
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        try
        {
            return in.readObject();
        }
        finally
        {
            in.close();
        }
    }

    /**
     * @return a new list holding a deep copy of each element, in order; an empty list for null.
     */
    public static List copyDataObjectList(List list) throws IOException, ClassNotFoundException
    {
        List rval = new ArrayList();
        if (list != null)
        {
            for (Object data : list)
            {
                rval.add(copyDataObject(data));
            }
        }
        return rval;
    }
}
