package com.ralnoro.analytics.timeseries.commons;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Typed reads of properties; an absent key reads as null.
 */
public abstract class PropertiesUtility
{
    /** The trimmed value; an empty value reads as null unless allowEmpty. */
    public static String getStringProperty(Properties p, String key, boolean allowEmpty)
    {
        String value = p.getProperty(key);
        if (value == null)
        {
            return null;
        }
        value = value.trim();
        return (value.length() == 0 && !allowEmpty) ? null : value;
    }

    public static Boolean getBooleanProperty(Properties p, String key)
    {
        String value = getStringProperty(p, key, false);
        return (value == null) ? null : Boolean.valueOf(value);
    }

    public static Integer getIntegerProperty(Properties p, String key)
    {
        String value = getStringProperty(p, key, false);
        return (value == null) ? null : Integer.valueOf(value);
    }

    public static Long getLongProperty(Properties p, String key)
    {
        String value = getStringProperty(p, key, false);
        return (value == null) ? null : Long.valueOf(value);
    }

    /**
     * Loads the stream into p (a new Properties when null), closing it when asked; a read failure
     * is IllegalStateException.
     */
    public static Properties loadFileProperties(InputStream in, Properties p, boolean close)
    {
        Properties props = (p == null) ? new Properties() : p;
        try
        {
            props.load(in);
        }
        catch (IOException ex)
        {
            throw new IllegalStateException(ex);
        }
        finally
        {
            if (close)
            {
                StreamUtility.close(in);
            }
        }
        return props;
    }

    /** Copies the keys that the source has into the target. */
    public static void copy(Properties from, Properties to, String[] keys)
    {
        for (String key : keys)
        {
            String value = from.getProperty(key);
            if (value != null)
            {
                to.setProperty(key, value);
            }
        }
    }

    /**
     * Loads the properties of the named entry of a zip stream into p (a new set when null); null
     * when the stream has no such entry. The stream is closed when asked.
     */
    public static Properties getZipEntryProperties(InputStream in, String entryName, Properties p, boolean close)
    {
        try
        {
            java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(in);
            for (java.util.zip.ZipEntry e; (e = zip.getNextEntry()) != null;)
            {
                if (e.getName().equals(entryName))
                {
                    Properties props = (p == null) ? new Properties() : p;
                    props.load(zip);
                    return props;
                }
            }
            return null;
        }
        catch (IOException ex)
        {
            throw new IllegalStateException("Unable to read " + entryName, ex);
        }
        finally
        {
            if (close)
            {
                try
                {
                    in.close();
                }
                catch (IOException ex)
                {
                    // already read
                }
            }
        }
    }
}
