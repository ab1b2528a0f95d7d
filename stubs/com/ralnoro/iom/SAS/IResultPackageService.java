// Stand-in for the platform's com.ralnoro.iom.SAS.IResultPackageService (outside code that cannot be had here): a plain replacement
// with only the members that the model-management parts call.
package com.ralnoro.iom.SAS;

public class IResultPackageService
{
    public IResultPackageService() { }
    /** Opens a result package on the workspace server: no workspace server is here, so it is refused. */
    public IResultPackage BrowseResultPackage(java.lang.String type, java.lang.String packageFile, java.lang.String[][] options) throws com.ralnoro.iom.SASIOMDefs.GenericError { throw new com.ralnoro.iom.SASIOMDefs.GenericError("No workspace server here: " + packageFile); }
}
