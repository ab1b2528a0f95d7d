/*
 * Stand-in for the platform desktop-application framework's XML helper (com.ralnoro.analytics.avp.util.XML): reads a
 * JDOM document from a stream. Only the members that the model-management client calls.
 */
package com.ralnoro.analytics.avp.util;

import java.io.InputStream;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;

public class XML
{
    /** The document of the stream; a stream that holds no XML document is refused (IllegalArgumentException). */
    public static Document getDocument(InputStream in)
    {
        try
        {
            return new SAXBuilder().build(in);
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("No XML document: " + e.getMessage(), e);
        }
    }
}
