package com.ralnoro.analytics.mo.model.config;

import com.ralnoro.analytics.mo.exceptions.MOException;

import java.io.InputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.jar.Attributes;
import java.util.jar.Manifest;

/**
 * The version of an optimization component, read from the META-INF/MANIFEST.MF of the jar or
 * class folder that holds the class given (its Bundle-Version, else its Implementation-Version).
 */
public class CIVersionDO implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String version;

    public CIVersionDO (String version)
    {
        this.version = version;
    }

    /** The version of the server, from the manifest beside this class. */
    public static CIVersionDO loadProperties () throws MOException
    {
        return loadProperties(CIVersionDO.class);
    }

    /** The version of the component that holds the class given. */
    public static CIVersionDO loadProperties (Class clazz) throws MOException
    {
        try
        {
            String classFile = "/" + clazz.getName().replace('.', '/') + ".class";
            String classUrl = clazz.getResource(classFile).toString();
            URL manifestUrl = new URL(classUrl.substring(0, classUrl.length() - classFile.length()) + "/META-INF/MANIFEST.MF");
            InputStream in = manifestUrl.openStream();
            try
            {
                Attributes attributes = new Manifest(in).getMainAttributes();
                String version = attributes.getValue("Bundle-Version");
                if (version == null)
                    version = attributes.getValue(Attributes.Name.IMPLEMENTATION_VERSION);
                if (version == null)
                    throw new MOException("No version in " + manifestUrl);
                return new CIVersionDO(version);
            }
            finally
            {
                in.close();
            }
        }
        catch (java.io.IOException e)
        {
            throw new MOException(e);
        }
    }

    public String toString ()
    {
        return version;
    }
}
