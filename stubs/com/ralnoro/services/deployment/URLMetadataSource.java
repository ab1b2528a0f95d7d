/*
 * Stand-in for the platform's com.ralnoro.services.deployment.URLMetadataSource (outside code that cannot be had here): a plain replacement
 * with only the members that the suite's callers use; nothing reaches the metadata server.
 */
package com.ralnoro.services.deployment;

import java.io.InputStream;

/** A deployment description read from a stream (a resource of the caller), under a name. */
public class URLMetadataSource implements MetadataSourceInterface
{
    private final InputStream stream;
    private final String name;

    public URLMetadataSource(InputStream stream, String name)
    {
        this.stream = stream;
        this.name = name;
    }

    public InputStream getStream() { return stream; }

    public String getName() { return name; }

    /** Closes the stream. */
    public void destroy()
    {
        try
        {
            if (stream != null)
                stream.close();
        }
        catch (java.io.IOException e)
        {
            throw new IllegalStateException("cannot close the deployment description " + name, e);
        }
    }
}
