// Stand-in for the platform's com.ralnoro.iom.SAS.IResultPackageService (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.iom.SAS;

public class IResultPackageService
{
    public IResultPackageService() { }
    public <T> T BrowseResultPackage(java.lang.String a0, java.lang.String a1, java.lang.String[][] a2) { return null; }
}
