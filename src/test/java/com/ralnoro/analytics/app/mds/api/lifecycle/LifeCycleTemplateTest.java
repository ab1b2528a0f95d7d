package com.ralnoro.analytics.app.mds.api.lifecycle;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.app.mds.api.folder.FolderImpl;
import com.ralnoro.analytics.app.mds.api.interfaces.Folder;
import com.ralnoro.appserver.ModelManagerWebHost;
import com.ralnoro.modelmanager.client.ServiceClientFactory;
import com.ralnoro.modelmanager.domain.MetadataDTO;

import org.junit.jupiter.api.Test;
import org.springframework.context.support.ClassPathXmlApplicationContext;

/**
 * The new version dialog's default life-cycle template: the client asks the hosted life-cycle service, which takes an
 * object's IsDefault attribute "true" in any case as the default and anything else (or none) as not.
 */
class LifeCycleTemplateTest {

    @Test
    void theDefaultIsTheTemplateWhoseIsDefaultAttributeIsTrue() throws Exception {
        ModelManagerWebHost host = new ModelManagerWebHost().start(0);
        try {
            System.setProperty("mm.remote.url", "http://127.0.0.1:" + host.getPort() + "/SASModelManagerJavaClientAccess/remote");
            ServiceClientFactory.appContext = new ClassPathXmlApplicationContext("/META-INF/client_registry_config.xml");
            FolderImpl root = new FolderImpl(ServiceClientFactory.getMMFolderService().getRoot());
            Folder marked = root.addChildFolder("Standard " + System.nanoTime(), "marked default");
            Folder other = root.addChildFolder("Other " + System.nanoTime(), "marked otherwise");
            Folder plain = root.addChildFolder("Plain " + System.nanoTime(), "not marked");
            MetadataDTO markedDTO = (MetadataDTO) marked.getRemoteObject();
            MetadataDTO otherDTO = (MetadataDTO) other.getRemoteObject();
            ServiceClientFactory.getMMFolderService().setMMAttribute(markedDTO.getId(), "IsDefault", "TRUE");
            ServiceClientFactory.getMMFolderService().setMMAttribute(otherDTO.getId(), "IsDefault", "yes");

            assertTrue(new LifeCycleTemplate(markedDTO).isDefault());
            assertFalse(new LifeCycleTemplate(otherDTO).isDefault());
            assertFalse(new LifeCycleTemplate((MetadataDTO) plain.getRemoteObject()).isDefault());
        } finally {
            host.stop();
        }
    }
}
