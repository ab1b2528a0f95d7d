/*
 * Finds which jar files in one directory contain any class from a given list of class names. The
 * constructor opens every .jar file in the directory, and scanJarFiles walks each jar's entries,
 * turning entry paths into class names and recording the jar on the first match. The open jars are
 * shared through m_JarFiles and are all closed when the scan ends, so each instance serves one
 * scan. main runs this over several directories and prints the matching jar paths.
 */
package com.ralnoro.ci.services.common.util;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class FindJars {
	private List<JarFile> m_JarFiles;

	public FindJars(String jarFileDir) throws Exception {
		buildJarList(jarFileDir);
	}

	/**
	 * An entry "com/x/Foo.class" becomes "com.x.Foo" before the lookup, and an inner class keeps
	 * its "$" part, so it matches only when listed that way. The result holds each jar path at
	 * most once, in no set order.
	 */
	public String[] scanJarFiles(List<String> classes) throws Exception {
		Set<String> jarFileNames = new HashSet<String>();
		try {
		for (JarFile jarFile : m_JarFiles) {
			System.out.println("   ... searching " + jarFile.getName());
			Enumeration<JarEntry> entries = jarFile.entries();
			searchJar: while (entries.hasMoreElements()) {
				JarEntry je = entries.nextElement();
				String jeName = je.getName().replace('/', '.');
				if (jeName.endsWith(".class")) {
					jeName = jeName.substring(0, jeName.length() - ".class".length());
					if (classes.contains(jeName)) {
						jarFileNames.add(jarFile.getName());
						break searchJar;
					}
				}
			}
			jarFile.close();
		}
		} finally {
			// Runs even when reading an entry fails, so no jar is left open; jars already closed
			// inside the loop are closed again here.
			closeAll(m_JarFiles);
		}
		return jarFileNames.toArray(new String[0]);

	}

	/**
	 * A path that is not a readable directory makes listFiles return null, which leaves the list
	 * empty, so a later scan returns no jars. If opening any jar fails, the jars opened so far are
	 * closed before the error is rethrown.
	 */
	private void buildJarList(String directoryName) throws Exception {
		m_JarFiles = new ArrayList<JarFile>();
		File searchDir = new File(directoryName);
		File[] jars = searchDir.listFiles(new FileFilter() {
			public boolean accept(File pathname) {
				return pathname.getName().endsWith(".jar");
			}
		});
		if (jars == null) {
			return;
		}
		try {
			for (File file : jars) {
				m_JarFiles.add(new JarFile(file.getAbsolutePath()));
			}
		} catch (Exception e) {
			closeAll(m_JarFiles);
			throw e;
		}
	}

	/**
	 * Each close failure is ignored, so one bad jar does not stop the remaining jars from being
	 * closed.
	 */
	private static void closeAll(List<JarFile> jarFiles) {
		for (JarFile jarFile : jarFiles) {
			try {
				jarFile.close();
			} catch (IOException e) {
				// keep closing the remaining jars
			}
		}
	}

	public static void main(String[] parms) {
		try {
			String userDir = System.getProperty("user.dir");
			
			// bake in some startup info for use when developing locally...
			String[] searchDirs = new String[] {userDir + "\\lib\\jars"};
			searchDirs = new String[] {"c:\\_workspace\\CIServices\\lib\\jars", "c:\\_workspace\\Core\\lib\\jars", "c:\\_workspace\\SharedLibs", "c:\\_workspace\\CIShell\\lib\\jars"};
			
			String[] requiredClasses = new String[] {
					"com.ralnoro.framework.webapp.util.WebKey", "com.ralnoro.framework.webapp.servlet.OncePerRequestFilter"
			};

			List<String> classList = Arrays.asList(requiredClasses);

			List<String> jars = new ArrayList<String>(classList.size());

			for (String dir : searchDirs) {
				System.out.println("Scanning " + dir );
				// Each directory gets its own instance because a scan closes that instance's jars.
				FindJars fc = new FindJars(dir);

				System.out.println("Scanning directory " + dir);
				String[] requiredJars = fc.scanJarFiles(classList);
				for (String requiredJar : requiredJars) {
					jars.add(requiredJar);
				}
			}
			for (String jarName : jars) {
				System.out.println(jarName);
			}
			System.out.println("Scan complete...");
		}

		catch (Exception e) {
			e.printStackTrace();
		}
		System.exit(0);
	}
}
