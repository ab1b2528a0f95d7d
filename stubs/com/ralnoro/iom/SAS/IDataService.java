/* Stand-in for the analytics server's client API (not available here). */
package com.ralnoro.iom.SAS;

public interface IDataService {
    /** The library assigned under this name on the workspace server. */
    ILibref UseLibref(String name) throws com.ralnoro.iom.SASIOMDefs.GenericError, LNameNoAssign, com.ralnoro.iom.SAS.IDataServicePackage.NoLibrary;
}
