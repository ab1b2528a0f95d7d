// Stand-in for the platform's deployment services (com.ralnoro.services.deployment.OMRMetadataSource): the
// deployment held in a repository of the metadata server.
package com.ralnoro.services.deployment;

import com.ralnoro.meta.SASOMI.IOMI;

public class OMRMetadataSource implements MetadataSourceInterface {
    private IOMI _omi;

    public OMRMetadataSource(IOMI omi, String repository, String softwareComponent, String a3, String a4) {
        _omi = omi;
    }

    public void destroy() {
        _omi = null;
    }
}
