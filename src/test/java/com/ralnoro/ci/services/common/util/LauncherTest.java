/*
 * Packs compiled classes into a jar under a temporary working folder and starts Launcher in a
 * child JVM to run a class from that folder's jars. It then reads the child's combined output for
 * the launcher's exit report and the class's own text. Last, it checks the message that
 * buildClasspath gives for a folder that does not exist.
 */
package com.ralnoro.ci.services.common.util;

import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.apache.commons.io.IOUtils;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The process launcher: a class started in a new JVM on the jars of a folder below the working folder, its output copied. */
class LauncherTest {

	@Test
	void startsTheClassOnTheFoldersJars(@TempDir File work) throws Exception {
		File lib = new File(work, "lib");
		lib.mkdirs();
		// This path is relative to the test's working folder, so the classes must already be
		// compiled there.
		File classes = new File("target/classes/com/ralnoro/analytics/crm/util/digraph");
		try (JarOutputStream jar = new JarOutputStream(new FileOutputStream(new File(lib, "digraph.jar")))) {
			for (File c : classes.listFiles()) {
				jar.putNextEntry(new JarEntry("com/ralnoro/analytics/crm/util/digraph/" + c.getName()));
				Files.copy(c.toPath(), jar);
			}
		}
		// A file that is not a jar sits beside the jar, and the run must still end with rc=0.
		Files.write(new File(lib, "notes.txt").toPath(), "not a jar".getBytes(StandardCharsets.UTF_8));
		String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
		StringBuilder cp = new StringBuilder();
		for (String entry : System.getProperty("java.class.path").split(File.pathSeparator)) {
			// Each entry is made absolute because the child runs in the temporary folder, where
			// relative entries would resolve elsewhere.
			cp.append(new File(entry).getAbsolutePath()).append(File.pathSeparator);
		}
		Process p = new ProcessBuilder(java, "-cp", cp.toString(), Launcher.class.getName(),
				"com.ralnoro.analytics.crm.util.digraph.Digraph", "lib").directory(work).redirectErrorStream(true).start();
		// The output is read to its end before waitFor, so the child cannot stall on a full pipe
		// while the test waits.
		String out = IOUtils.toString(p.getInputStream(), StandardCharsets.UTF_8);
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		assertTrue(out.contains("Launched process ended with rc=0") && out.contains("There is no B->F link"), out);

		Exception missing = assertThrows(Exception.class, () -> Launcher.buildClasspath("no-such-folder"));
		assertTrue(missing.getMessage().endsWith("no-such-folder' does not exist."), missing.getMessage());
	}
}
