/*
 * Builds throwaway jars in a temporary folder and checks two scanners over it. FindJars names the
 * jars that hold any of a list of classes. Launcher.buildClasspath lists a folder's jars as a
 * classpath string.
 */
package com.ralnoro.ci.services.common.util;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class FindJarsTest {

    /**
     * Writes a jar with the one empty entry given; closing the stream in try-with-resources
     * finishes the jar, so it can be read once returned.
     */
    private static Path jar(Path dir, String name, String entry) throws Exception {
        Path jar = dir.resolve(name);
        try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar.toFile()))) {
            out.putNextEntry(new ZipEntry(entry));
            out.closeEntry();
        }
        return jar;
    }

    @Test
    void namesOnlyTheJarsThatHoldARequiredClass(@TempDir Path dir) throws Exception {
        Path web = jar(dir, "web.jar", "com/ralnoro/framework/webapp/util/WebKey.class");
        jar(dir, "other.jar", "com/example/Other.class");

        // The second class is in no jar, yet web.jar is still named, so a jar needs only one of
        // the listed classes; other.jar holds none and is left out.
        String[] found = new FindJars(dir.toString()).scanJarFiles(
                Arrays.asList("com.ralnoro.framework.webapp.util.WebKey", "com.ralnoro.framework.webapp.servlet.OncePerRequestFilter"));

        assertArrayEquals(new String[] {web.toAbsolutePath().toString()}, found);
    }

    @Test
    void launcherClasspathListsEachJarOfTheFolder(@TempDir Path dir) throws Exception {
        jar(dir, "a.jar", "a/A.class");
        // buildClasspath takes a folder relative to the working folder, so the temporary folder is
        // given relative to user.dir.
        Path relative = Paths.get(System.getProperty("user.dir")).toAbsolutePath().relativize(dir.toAbsolutePath());
        String cp = Launcher.buildClasspath(relative.toString());
        // Limit -1 keeps trailing empty parts, so this counts the separators exactly: one jar
        // gives one separator, placed before the jar's path, which substring(1) drops. For
        // example, with ':' as the separator the string is ":/tmp/x/a.jar".
        assertEquals(1, cp.split(File.pathSeparator, -1).length - 1, cp);
        assertTrue(new File(cp.substring(1)).isFile(), cp);
    }
}
