// Stand-in for the platform's management console (com.ralnoro.workspace.mgmt.RepositoryUtil): the type of
// a repository (FOUNDATION, CUSTOM, PROJECT) as its metadata says; no metadata server is reached here.
package com.ralnoro.workspace.mgmt;

import com.ralnoro.metadata.remote.MdFactory;

public class RepositoryUtil {
    /** @return the repository's type, null where it cannot be read (no metadata server is reached here) */
    public static String getRepositoryType(MdFactory factory, String reposId) {
        return null;
    }
}
