// Stand-in for the platform's com.ralnoro.metadata.MetadataUtil (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.metadata;

public class MetadataUtil
{
    public MetadataUtil() { }
    public static <T> T cleanStringForXML(java.lang.String a0) { return null; }

    // ---- members used by the CRM core's utilities (issue 24g)
    /** The XML string parsed into a document (namespace-unaware), or null where it is null or not well formed. */
    public static org.w3c.dom.Document parseXML(String xml)
    {
        if (xml == null) return null;
        try {
            javax.xml.parsers.DocumentBuilder builder = javax.xml.parsers.DocumentBuilderFactory.newInstance().newDocumentBuilder();
            return builder.parse(new org.xml.sax.InputSource(new java.io.StringReader(xml)));
        } catch (Exception e) {
            return null;
        }
    }

    /** Sends the request to the metadata server of the current connection: no metadata server is reached here. */
    public static void DoRequest(String request) throws MdException
    {
        throw new MdException("No metadata server is available");
    }

    /**
     * The objects of the type that the options select, read through the connection into the store: the request goes
     * to the connection's metadata server (which refuses here), and its failure comes back as an MdException.
     */
    public static <T> java.util.List<T> getMetadataObjectsSubset(com.ralnoro.meta.SASOMI.IOMI iomi, MdObjectStore store, String reposid,
            String type, int flags, String options, boolean cache) throws MdException
    {
        try {
            org.omg.CORBA.StringHolder objects = new org.omg.CORBA.StringHolder();
            iomi.GetMetadataObjects(reposid, type, objects, "SAS", flags, options);
        } catch (Exception e) {
            throw new MdException(e.getMessage(), e);
        }
        throw new MdException("The metadata server's objects of type " + type + " are not read here");
    }
}
