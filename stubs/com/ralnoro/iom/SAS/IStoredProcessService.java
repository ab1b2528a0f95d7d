/* Stand-in for the analytics server's client API (not available here): the workspace's stored process service, which runs a
   stored process of the repository path set and gives its result package. */
package com.ralnoro.iom.SAS;

import com.ralnoro.iom.SASIOMDefs.GenericError;

public interface IStoredProcessService {
    void Repository(String path) throws GenericError;

    void ExecuteWithResults(String name, String parameters, IResultPackageHolder results) throws GenericError;
}
