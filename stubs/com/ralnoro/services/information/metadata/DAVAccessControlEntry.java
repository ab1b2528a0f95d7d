// Stand-in for the platform's com.ralnoro.services.information.metadata.DAVAccessControlEntry (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.information.metadata;

public class DAVAccessControlEntry
{
    public DAVAccessControlEntry() { }
    public DAVAccessControlEntry(com.ralnoro.services.information.metadata.ReferenceIdentity identity, java.util.List permissions, boolean a2, boolean a3) { }
}
