package com.ralnoro.analytics.ets.tsx.midtier.transport;

import org.apache.log4j.Logger;

/**
 * Provides access to software version information for adminstrative interfaces.
 * 
 */
public class Version {

  protected static Logger logger = Logger.getLogger(Version.class);

  private static final Package PACKAGE = Version.class.getPackage();

  private static final String RELEASE = "15.1";

  public static String getReleaseVersion() {
    return RELEASE;
  }

  public static String getBuildVersion() {
    // This is null when the package has no manifest implementation version.
    return PACKAGE.getImplementationVersion();
  }

  public static boolean isCompatibleBuild(String candidateVersion) {
  	// Setting the system property to "false" (in any case) makes every build count as compatible.
  	if ("false".equalsIgnoreCase(System.getProperty("tss.version.check"))) {
  		return true; // debug that runs but without version check
  	}
  	
    String v = getBuildVersion();
    // A missing build version or a null candidate is treated as compatible, not as a mismatch.
    if (v == null) {
      return true;
    }
    if (candidateVersion == null) {
      return true;
    }
    return v.equals(candidateVersion);
  }

  public static boolean isCurrentRelease(String candidateVersion) {
    return RELEASE.equals(candidateVersion);
  }

  public static String getBuildDate() {
    String specVersion = PACKAGE.getSpecificationVersion();
    String implVersion = PACKAGE.getImplementationVersion();
    if (implVersion ==  null || specVersion == null) {
      return null; // version details not available 
    }
    if (! implVersion.startsWith(specVersion)) {
      return implVersion; // not typical. Apparently specified somehow differently by jar manifest 
    }
    // If the implementation version equals the spec version or adds only one character, there is
    // no date part. For example, spec "15.1" with implementation "15.1-X" returns "X".
    if (specVersion.length() + 1 >= implVersion.length()) {
      return null;  // no date portion
    }
    return implVersion.substring(specVersion.length() + 1);
  }
  
  public static String getProductTitle() {
    return PACKAGE.getImplementationTitle();
  }
}
