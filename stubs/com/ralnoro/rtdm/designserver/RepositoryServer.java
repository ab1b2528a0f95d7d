// Stand-in for the platform's decision design server client (com.ralnoro.rtdm.designserver.RepositoryServer, outside
// code that cannot be had here): the design server's view of its repositories.
package com.ralnoro.rtdm.designserver;

import java.util.List;

public interface RepositoryServer
{
    /** The names of the repositories that the design server holds. */
    List<String> getRepositoryNames() throws DesignServerException;
}
