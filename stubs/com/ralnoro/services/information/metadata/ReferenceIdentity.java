// Stand-in for the platform's com.ralnoro.services.information.metadata.ReferenceIdentity (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.services.information.metadata;

public class ReferenceIdentity
{
    public ReferenceIdentity() { }
    public ReferenceIdentity(java.lang.String name) { }
}
