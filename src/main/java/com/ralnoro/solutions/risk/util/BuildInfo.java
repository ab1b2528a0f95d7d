/*
 * Both values are read once, in the constructor: the id from the package's Implementation-Version,
 * and the stamp from the manifest of the jar holding this class.
 */
package com.ralnoro.solutions.risk.util;

/**
 * The build of this library, as its manifest names it (Implementation-Version and the build's
 * time stamp); "unknown" where the manifest says nothing.
 */
public class BuildInfo {
	private static final String UNKNOWN = "unknown";

	private final String _buildId;
	private final String _buildTimeStamp;

	public BuildInfo() {
		Package p = BuildInfo.class.getPackage();
		String id = p == null ? null : p.getImplementationVersion();
		_buildId = id == null ? UNKNOWN : id;
		String stamp = null;
		try {
			String classUrl = String.valueOf(BuildInfo.class.getResource("BuildInfo.class"));
			// A class loaded from a jar has a URL such as jar:file:/a.jar!/com/x/BuildInfo.class,
			// which gives jar:file:/a.jar!/META-INF/MANIFEST.MF; a class loaded from a directory
			// has no '!', so the stamp stays unknown.
			int sep = classUrl.lastIndexOf('!');
			java.net.URL url = sep < 0 ? null : new java.net.URL(classUrl.substring(0, sep + 1) + "/META-INF/MANIFEST.MF");
			if (url != null) {
				java.io.InputStream in = url.openStream();
				try {
					stamp = new java.util.jar.Manifest(in).getMainAttributes().getValue("Build-Timestamp");
				} finally {
					in.close();
				}
			}
		} catch (java.io.IOException e) {
			// An unreadable manifest leaves the stamp unknown instead of failing construction.
			stamp = null;
		}
		_buildTimeStamp = stamp == null ? UNKNOWN : stamp;
	}

	public String getBuildId() {
		return _buildId;
	}

	public String getBuildTimeStamp() {
		return _buildTimeStamp;
	}
}
