// Stand-in for the platform's com.ralnoro.services.information.RepositoryDef (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.information;

public class RepositoryDef
{
    public RepositoryDef() { }
    public java.lang.String getDescription() { return null; }
    public <T> T getDomain() { return null; }
    public java.lang.String getName() throws java.rmi.RemoteException { return null; }
}
