/*
 * Stand-in for the platform's com.ralnoro.meta.SASOMI.IOMI (outside code that cannot be had here): a plain
 * replacement with only the members that the suite's callers use.
 */
package com.ralnoro.meta.SASOMI;

public class IOMI
{
    public void _release() { }

    // ---- members used by the model-management parts (issue 19)
    public <T> T DoRequest(java.lang.String a0, org.omg.CORBA.StringHolder a1) throws com.ralnoro.iom.SASIOMDefs.GenericError { return null; }
    public <T> T GetRepositories(org.omg.CORBA.StringHolder a0, int a1, java.lang.String a2) throws com.ralnoro.iom.SASIOMDefs.GenericError { return null; }
    public <T> T UpdateMetadata(java.lang.String a0, org.omg.CORBA.StringHolder a1, java.lang.String a2, int a3, java.lang.String a4) { return null; }
    public <T> T _duplicate() { return null; }

    // ---- members used by the CRM services tools (issue 25)
    /** No metadata server runs here: every request is refused. */
    public int GetMetadataObjects(String reposid, String type, org.omg.CORBA.StringHolder objects, String ns, int flags, String options) throws com.ralnoro.iom.SASIOMDefs.GenericError {
        throw new com.ralnoro.iom.SASIOMDefs.GenericError("No metadata server is available");
    }
}
