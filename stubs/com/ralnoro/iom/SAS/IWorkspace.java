/* Stand-in for the analytics server's client API (not available here). */
package com.ralnoro.iom.SAS;

public interface IWorkspace extends org.omg.CORBA.Object {
    ILanguageService LanguageService();

    IFileService FileService();

    IDataService DataService();

    IUtilities Utilities();

    org.omg.CORBA.Object GetApplication(String name) throws com.ralnoro.iom.SASIOMDefs.GenericError;
    /** The id of this workspace on its server. */
    String UniqueIdentifier();

    /** A new workspace on the same server. */
    IWorkspace GetNewWorkspace() throws com.ralnoro.iom.SASIOMDefs.GenericError;

    default void Close() throws com.ralnoro.iom.SASIOMDefs.GenericError { }
}
