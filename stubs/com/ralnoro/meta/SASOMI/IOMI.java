/*
 * Stand-in for the platform's com.ralnoro.meta.SASOMI.IOMI (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.meta.SASOMI;

public class IOMI
{
    public void _release() { }

    // ---- members used by the model-management parts
    public <T> T DoRequest(java.lang.String request, org.omg.CORBA.StringHolder reply) throws com.ralnoro.iom.SASIOMDefs.GenericError { return null; }
    public <T> T GetRepositories(org.omg.CORBA.StringHolder outMetadata, int flags, java.lang.String options) throws com.ralnoro.iom.SASIOMDefs.GenericError { return null; }
    public <T> T UpdateMetadata(java.lang.String inMetadata, org.omg.CORBA.StringHolder outMetadata, java.lang.String namespace, int flags, java.lang.String options) { return null; }
    public <T> T _duplicate() { return null; }

    // ---- members used by the risk portal updater; no metadata server is reached here
    public int AddMetadata(java.lang.String inMetadata, java.lang.String reposId, org.omg.CORBA.StringHolder outMetadata, java.lang.String namespace, int flags, java.lang.String options) { throw new IllegalStateException("No metadata server is available"); }
    public int DeleteMetadata(java.lang.String inMetadata, org.omg.CORBA.StringHolder outMetadata, java.lang.String namespace, int flags, java.lang.String options) { throw new IllegalStateException("No metadata server is available"); }
    public int GetMetadata(java.lang.String inMetadata, org.omg.CORBA.StringHolder outMetadata, java.lang.String namespace, int flags, java.lang.String options) { throw new IllegalStateException("No metadata server is available"); }
    // ---- members used by the CRM services tools
    /** No metadata server runs here: every request is refused. */
    public int GetMetadataObjects(String reposid, String type, org.omg.CORBA.StringHolder objects, String ns, int flags, String options) throws com.ralnoro.iom.SASIOMDefs.GenericError {
        throw new com.ralnoro.iom.SASIOMDefs.GenericError("No metadata server is available");
    }
}
