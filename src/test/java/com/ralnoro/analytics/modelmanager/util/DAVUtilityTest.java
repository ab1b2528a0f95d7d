/*
 * Points DAVUtility at a local folder through the ralnoro.webdav.root property, lays out a
 * ConfigTemplates tree there, and copies it into a second folder. The resource URL's path is the
 * same path as the folder created under that root.
 */
package com.ralnoro.analytics.modelmanager.util;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.services.webdav.DAVResource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The configuration templates copied from the content server (a folder of this machine stands for it):
 * documents become files and collections folders, at every depth.
 */
class DAVUtilityTest
{
    /**
     * JUnit creates this folder for each test and removes it afterwards.
     */
    @TempDir
    Path temp;

    @AfterEach
    void clearServer()
    {
        // Cleared after each test so the property does not leak into other tests.
        System.clearProperty("ralnoro.webdav.root");
    }

    @Test
    void moveFilesToLocalCopiesDocumentsAndCollections() throws Exception
    {
        Path server = temp.resolve("server");
        // Uses the same path as the resource URL below.
        Path templates = server.resolve("SASContentServer/repository/default/ModelManager/ConfigTemplates");
        // The reports collection gives the copy a second level to descend into.
        Files.createDirectories(templates.resolve("reports"));
        Files.write(templates.resolve("model.xml"), "<template/>".getBytes(StandardCharsets.UTF_8));
        Files.write(templates.resolve("reports/print.sas"), "proc print; run;".getBytes(StandardCharsets.UTF_8));
        System.setProperty("ralnoro.webdav.root", server.toString());

        File local = temp.resolve("local").toFile();
        local.mkdir();
        DAVUtility.moveFilesToLocal(new DAVResource(
                "http://dav-host.example:8080/SASContentServer/repository/default/ModelManager/ConfigTemplates", "user", "pw"), local);

        assertEquals("<template/>", new String(Files.readAllBytes(new File(local, "model.xml").toPath()), StandardCharsets.UTF_8));
        // The collection becomes a directory, and its document is copied into it.
        assertTrue(new File(local, "reports").isDirectory());
        assertEquals("proc print; run;", new String(Files.readAllBytes(new File(local, "reports/print.sas").toPath()), StandardCharsets.UTF_8));
    }
}
