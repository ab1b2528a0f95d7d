/*
 * Starts a class in a new JVM whose classpath is every jar in a directory under the working
 * directory, and echoes that process's output. main checks the arguments, builds the java command
 * line with buildClasspath and starts the process. A separate thread copies the process's merged
 * output to this console until the process ends, and then the exit code is printed.
 */
package com.ralnoro.ci.services.common.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class Launcher {

	/**
	 * Get the classpath entries for all jar files in the provided directory.
	 * 
	 * @param relativePath
	 * @return
	 * @throws Exception
	 */
	public static String buildClasspath(String relativePath) throws Exception {
		// The path is resolved against the working directory. Every jar gets a leading path
		// separator, so a.jar and b.jar in lib give ";<dir>\lib\a.jar;<dir>\lib\b.jar" on Windows.
		String libDir = System.getProperty("user.dir") + "/" + relativePath;
		File searchDir = new File(libDir);
		if (searchDir != null && searchDir.exists()) {
			File[] files = searchDir.listFiles(new FileFilter() {
				public boolean accept(File pathname) {
					return pathname.getName().endsWith(".jar");
				}
			});
			StringBuilder sb = new StringBuilder();
			Character sep = File.separatorChar;
			for (File f : files) {
				String fn = f.getParent() + sep + f.getName();
				// libDir is joined with '/', so this turns any '/' into the platform separator
				// before the path is added.
				fn = fn.replace('/', sep);
				sb.append(File.pathSeparator).append(fn);
			}
			return sb.toString();
		}
		else {
			throw new Exception("Specified lib path '" + libDir + "' does not exist.");
		}
	}

	public static void main(String[] args) {
		String msg = "This class must be invoked with two parameters:\n "
				+ "1. The fully qualified class name of the class to be launched\n "
				+ "2. The relative directory where the required jars reside.\n "
				+ "3. Optional- debug flag. Set to true if remote debuging required.";
		String target = args.length > 0 ? args[0] : null;
		String jars = args.length > 1 ? args[1] : null;
		// Only the text "true", in any letter case, turns debugging on; a missing or different
		// value leaves it off.
		boolean debug = args.length > 2 ? "true".equalsIgnoreCase(args[2]) : false;
		try {
			if (target != null && jars != null) {
				List<String> parms = new ArrayList<String>();
				parms.add("java");
				if (debug) {
					parms.add("-Xdebug");
					// suspend=y makes the new JVM wait for a debugger to attach on port 8000
					// before it runs the target class.
					parms.add("-Xrunjdwp:transport=dt_socket,server=y,suspend=y,address=8000");
				}
				parms.add("-Djava.net.preferIPv4Stack=true");
				parms.add("-Djava.net.preferIPv6Addresses=false");
				parms.add("-classpath");
				parms.add(buildClasspath(jars));
				parms.add(target);
				String[] vmArgs = parms.toArray(new String[0]);

				ProcessBuilder pb = new ProcessBuilder(vmArgs);
				// Merging stderr into stdout lets one thread drain both streams; an undrained pipe
				// can fill up and stall the child process.
				pb.redirectErrorStream(true);
				final Process p = pb.start();

				final InputStream is = p.getInputStream();
				Thread t = new Thread(new Runnable() {
					public void run() {
						String line = null;
						BufferedReader rdr = new BufferedReader(new InputStreamReader(is));
						try {
							while ((line = rdr.readLine()) != null) {
								System.out.println(line);
							}
						}
						catch (Exception e) {
							e.printStackTrace();
						}
					}
				});

				t.start();
				int rc = p.waitFor();
				// Joining after waitFor makes sure all output is printed before the exit code
				// line.
				t.join();
				System.out.println("Launched process ended with rc=" + rc);
			}
			else {
				System.out.println(msg);
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// Exits with 0 whatever the child's exit code is and even after an error.
		System.exit(0);
	}
}
