/*
 * Reads the build id from buildinfo.xml through the class loader once, at construction; main
 * prints it.
 */
package com.ralnoro.analytics.mfg.pam.version;

import com.ralnoro.framework.commons.util.BuildInfo;

public class PAMBuildInfo {

	public static void main(String[] args) {
		PAMBuildInfo pbi = new PAMBuildInfo();
		System.out.println("Version: " + pbi.getVersionNumber());
	}

	private String versionNumber = null;

	public PAMBuildInfo() {
		BuildInfo bi = null;
		try {
			bi = new BuildInfo(this.getClass().getClassLoader(), "buildinfo.xml");
		} catch (java.lang.IllegalStateException ise) {
			versionNumber = "UNKNOWN";
			bi = null;
		}
		if (bi != null) {
			versionNumber = bi.getBuildId();
		}
	}

	public String getVersionNumber() {
		return versionNumber;
	}

}
