// Stand-in for the platform's com.ralnoro.metadata.MetadataUtil (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.metadata;

public class MetadataUtil
{
    public MetadataUtil() { }
    public static <T> T cleanStringForXML(java.lang.String a0) { return null; }
}
