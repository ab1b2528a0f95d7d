/* Stand-in for the analytics server's client API (not available here). */
package com.ralnoro.iom.SAS;

public interface IDataService {
    /** The library assigned under this name on the workspace server. */
    ILibref UseLibref(String name) throws com.ralnoro.iom.SASIOMDefs.GenericError, LNameNoAssign, com.ralnoro.iom.SAS.IDataServicePackage.NoLibrary;

    void ListLibrefs(com.ralnoro.iom.SASIOMDefs.StringSeqHolder names) throws com.ralnoro.iom.SASIOMDefs.GenericError, NoAccessMethod, LNameNoAssign;

    ILibref AssignLibref(String name, String engine, String path, String options) throws com.ralnoro.iom.SASIOMDefs.GenericError,
            InvalidLName, InvalidPName, com.ralnoro.iom.SAS.IDataServicePackage.InvalidEngine, NoAccessMethod, LNameNoAssign,
            com.ralnoro.iom.SAS.IDataServicePackage.NoLibrary;

    void DeassignLibref(String name) throws com.ralnoro.iom.SASIOMDefs.GenericError;
}
