// Stand-in for the platform's information service (com.ralnoro.services.information.InformationServiceInitObject):
// the repositories that the service's initialization data defines.
package com.ralnoro.services.information;

import java.util.ArrayList;
import java.util.List;

public class InformationServiceInitObject {
    private final List reposDefs = new ArrayList();

    /** The repository definitions reached over the protocol. */
    public List getReposDefsForProtocol(String protocol) { return new ArrayList(reposDefs); }

    /** The repository definition of the name, or null. */
    public RepositoryDef getReposDef(String name) { return null; }
}
