package com.ralnoro.analytics.mfg.pam.version;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

/** The application's version, read from buildinfo.xml on the class path. */
class PAMBuildInfoTest
{
  @Test
  void versionComesFromTheBuildFile()
  {
    assertEquals("4.3.0.0", new PAMBuildInfo().getVersionNumber());
  }
}
