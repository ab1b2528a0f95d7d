// Stand-in for the platform's com.ralnoro.metadata.MetadataUtil (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.metadata;

public class MetadataUtil
{
    public MetadataUtil() { }
    /** The text with the characters that XML reserves (& < > " ') written as entities, to go into an attribute or element. */
    @SuppressWarnings("unchecked")
    public static <T> T cleanStringForXML(java.lang.String text)
    {
        return text == null ? null : (T) text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&apos;");
    }

    // ---- members used by the CRM core's utilities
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

    // ---- members used by the CRM core
    /** The foundation repository of the current connection's metadata server: none is reached here. */
    public static CMetadata getFoundationRepository() throws MdException
    {
        throw new MdException("No metadata server is available");
    }
    /** The repositories of the current connection's metadata server: none is reached here. */
    public static java.util.List<CMetadata> getRepositories() throws MdException
    {
        throw new MdException("No metadata server is available");
    }
    /** The repositories of the connection's metadata server, asked through the connection. */
    public static java.util.List<CMetadata> getRepositories(com.ralnoro.meta.SASOMI.IOMI iomi) throws MdException
    {
        try {
            iomi.GetRepositories(new org.omg.CORBA.StringHolder(), 0, "");
        } catch (Exception e) {
            throw new MdException(e.getMessage(), e);
        }
        throw new MdException("The metadata server's repositories are not read here");
    }
    /** The object of that type and id with its associations to the depth asked, read into the store: none is read here. */
    public static CMetadata getMetadataAllDepths(MdObjectStore store, String type, String id, java.util.Vector simple,
            java.util.Vector complex, String template, int depth) throws MdException
    {
        throw new MdException("No metadata server is available to read " + type + " " + id);
    }
    /** Deletes the object from its metadata server: none is reached here. */
    public static void deleteMetadataObject(CMetadata object) throws MdException
    {
        throw new MdException("No metadata server is available");
    }
    /** Deletes the objects through the connection's metadata server, answering what was deleted. */
    public static java.util.List deleteMetadataObjects(com.ralnoro.meta.SASOMI.IOMI iomi, java.util.List<Object> objects)
            throws MdException
    {
        throw new MdException("No metadata server is available");
    }
    // ---- members used by the CRM core's utilities
    /** The objects of the type that the options select, asked through the connection (which refuses here). */
    public static <T> java.util.List<T> getMetadataObjects(com.ralnoro.meta.SASOMI.IOMI iomi, String reposid, String type,
            int flags, String options) throws MdException
    {
        return getMetadataObjectsSubset(iomi, MdObjectFactory.createObjectStore(), reposid, type, flags, options, false);
    }

    // ---- member used by the CRM core's information map fixer
    /** The id of the repository that holds the object: "A0000001." and the repository part of its id (before the dot). */
    public static String getReposIdFromMetadataObject(CMetadata object)
    {
        String fqid = object.getFQID();
        int dot = fqid == null ? -1 : fqid.indexOf('.');
        return dot < 0 ? fqid : "A0000001." + fqid.substring(0, dot);
    }

    // ---- member used by the CRM core's utilities
    /** Sends the request through the connection and answers its reply parsed (null where it is empty or not well formed). */
    public static org.w3c.dom.Document DoRequest(com.ralnoro.meta.SASOMI.IOMI iomi, String request, boolean cache) throws MdException
    {
        org.omg.CORBA.StringHolder reply = new org.omg.CORBA.StringHolder();
        try {
            iomi.DoRequest(request, reply);
        } catch (Exception e) {
            throw new MdException(e.getMessage(), e);
        }
        return parseXML(reply.value);
    }
}
