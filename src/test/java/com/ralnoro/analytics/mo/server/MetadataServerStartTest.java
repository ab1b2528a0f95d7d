/*
 * Checks how the metadata server object starts from the settings cached under properties paths. It
 * refuses when the jps settings, or their password, are absent, and it still builds when the
 * server cannot be reached. Each test fills its own cache, so the two cases share no state.
 */
package com.ralnoro.analytics.mo.server;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.mo.configmanager.Configuration;
import com.ralnoro.analytics.mo.exceptions.RemoteServicesException;
import com.ralnoro.svcs.cluster.SimpleCache;

import java.util.Properties;

import org.junit.jupiter.api.Test;

class MetadataServerStartTest
{
  @Test
  void refusesToStartWithoutTheMetadataServerSettingsOfTheCache()
  {
    SimpleCache cache = new SimpleCache();
    // With an empty cache, the error message must name the path that was looked up.
    RemoteServicesException e = assertThrows(RemoteServicesException.class,
        () -> new MetadataServer(new Configuration(), cache));
    assertTrue(e.getMessage().contains("/sas/properties/jps"), e.getMessage());

    Properties jps = new Properties();
    jps.setProperty("omr_repository", "Foundation");
    jps.setProperty("omr_host", "meta.example");
    jps.setProperty("omr_port", "8561");
    jps.setProperty("omr_user", "sasadm");
    // Every connection setting but the password is stored, so the second refusal must name the
    // password key.
    cache.put("/sas/properties/jps", jps);
    e = assertThrows(RemoteServicesException.class, () -> new MetadataServer(new Configuration(), cache));
    assertTrue(e.getMessage().contains("omr_password"), e.getMessage());
  }

  @Test
  void keepsTheSettingsOutOfTheConfigurationWhenTheMetadataServerCannotBeReached() throws Exception
  {
    SimpleCache cache = new SimpleCache();
    Properties jps = new Properties();
    jps.setProperty("omr_repository", "Foundation");
    jps.setProperty("omr_host", "meta.example");
    jps.setProperty("omr_port", "8561");
    jps.setProperty("omr_user", "sasadm");
    jps.setProperty("omr_password", "pw");
    Properties env = new Properties();
    env.setProperty("server.admin.userid", "sasadm");
    env.setProperty("server.admin.password", "pw");
    cache.put("/sas/properties/jps", jps);
    // With both the jps and the environment settings cached, construction goes through.
    cache.put("/sas/properties/environment", env);
    Configuration configuration = new Configuration();

    assertNotNull(new MetadataServer(configuration, cache));
    // The configuration's OMR properties stay null, so settings for a server that could not be
    // reached are not kept in it.
    assertNull(configuration.getOmrProperties());
  }
}
