/*
 * Checks that RepositoryImpl.createResourcesFolder adds a resource folder under a version, by
 * counting the version's resource folders through the version service. ChampionAndRetrainTest's
 * project helper first connects the client and RepositoryImpl to this test's host.
 */
package com.ralnoro.analytics.app.mds.api;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.app.mds.api.folder.VersionImpl;
import com.ralnoro.appserver.ModelManagerWebHost;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;

import org.junit.jupiter.api.Test;

/** The client's repository calls against the services hosted on ModelManagerWebHost (a free port). */
class RepositoryImplTest {

    @Test
    void aResourcesFolderMadeUnderAVersionIsOneOfItsResourceFolders() throws Exception {
        ModelManagerWebHost host = new ModelManagerWebHost().start(0);
        try {
            String projectId = ChampionAndRetrainTest.project(host, "any");
            MetadataDTO version = ServiceClientFactory.getMMRepositoryService().createVersionFolder("2024", "", projectId);
            RepositoryImpl.createResourcesFolder("More resources", "", new VersionImpl(version));
            // The count is two, not one, because the new folder joins the resource folder the
            // version already has.
            assertEquals(2, ServiceClientFactory.getVersionService().getResourceFolders(version.getId()).size());
        } finally {
            host.stop();
        }
    }
}
