/*
 * Checks that listing environment overrides returns the files a file service reports for the
 * overrides path. Both service interfaces are dynamic proxies. The file service answers
 * listFilesInPath with a listing of one file, and the workspace answers null to every call. The
 * locator turns that listing into resource infos.
 */
package com.ralnoro.analytics.riskhp.mid.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.ralnoro.analytics.riskhp.mid.results.ResourceInfo;
import com.ralnoro.svcs.workspace.client.FileServiceInterface;
import com.ralnoro.svcs.workspace.client.WorkspaceServiceInterface;
import com.ralnoro.svcs.workspace.client.types.ListFilesResponse;
import com.ralnoro.svcs.workspace.client.types.SASFile;
import com.ralnoro.svcs.workspace.client.types.TypeCategoriesType;

import java.lang.reflect.Proxy;

import org.junit.jupiter.api.Test;

public class WorkspaceBasedResourceLocatorTest {

    @Test
    void environmentOverridesAreListed() throws Exception {
        // A listing with one plain file, rates.sas, which the locator should pass through by name.
        final ListFilesResponse files = new ListFilesResponse();
        files.getFiles().add(new SASFile("rates.sas", 10, 0, TypeCategoriesType.TYPE_CATEGORY_FILE));
        // Answers only listFilesInPath; every other call returns null.
        FileServiceInterface fsi = (FileServiceInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { FileServiceInterface.class },
                (proxy, method, args) -> method.getName().equals("listFilesInPath") ? files : null);
        // Every workspace call answers null, so the result has to come from the file listing
        // alone.
        WorkspaceServiceInterface workspace = (WorkspaceServiceInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[] { WorkspaceServiceInterface.class }, (proxy, method, args) -> null);

        // Most arguments are null or empty; only the services, the path, the application and the
        // resource type are set.
        ResourceInfo[] infos = new WorkspaceBasedResourceLocator().getResourceInfo(null, workspace, fsi, "/overrides", "hprisksvrc",
                null, null, "", ResourceType.ENVOVERRIDE_DIR);

        // One file in the listing gives exactly one info, carrying the same name.
        assertEquals(1, infos.length);
        assertEquals("rates.sas", infos[0].getName());
    }
}
