// Stand-in for the platform's com.ralnoro.iom.SAS.IResultPackage (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.iom.SAS;

public class IResultPackage
{
    public IResultPackage() { }
}
