// Stand-in for the platform's com.ralnoro.meta.SASOMI.ISecurity (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.meta.SASOMI;

public class ISecurity
{
    public ISecurity() { }
    public void GetAuthorizations(String type, String identity, String resource, String permissions, com.ralnoro.iom.SASIOMDefs.VariableArray2dOfStringHolder authorizations) throws com.ralnoro.iom.SASIOMDefs.GenericError { }
    public <T> T FreeCredentials(java.lang.String domain) throws com.ralnoro.iom.SASIOMDefs.GenericError { return null; }
    public <T> T GetCredentials(java.lang.String domain, org.omg.CORBA.StringHolder credentials) throws com.ralnoro.iom.SASIOMDefs.GenericError { return null; }

    // ---- member used by the CRM core's utilities
    /** The identity of the connection's user: no metadata server is reached here. */
    public void GetIdentity(String credHandle, org.omg.CORBA.StringHolder identity) throws com.ralnoro.iom.SASIOMDefs.GenericError
    {
        throw new com.ralnoro.iom.SASIOMDefs.GenericError("No metadata server is available");
    }
}
