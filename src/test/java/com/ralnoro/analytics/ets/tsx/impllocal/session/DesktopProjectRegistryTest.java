/*
 * Runs a DesktopProjectRegistry, kept in a temporary directory for an environment with a set
 * content path, through create, list, update, rename and listAll. Null update arguments keep the
 * stored values (the input data set stays SALES), while set ones replace them and the updating
 * user is recorded. A rename makes the old name unknown to list and puts the new name into the
 * content path, and the registry still holds a single project.
 */
package com.ralnoro.analytics.ets.tsx.impllocal.session;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.ets.tsx.midtier.transport.EnvironmentRegistration;
import com.ralnoro.analytics.ets.tsx.midtier.transport.ProjectRegistration;

import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class DesktopProjectRegistryTest
{
  @Test
  void registersUpdatesAndRenamesProjects(@TempDir Path dir)
  {
    EnvironmentRegistration env = new EnvironmentRegistration();
    env.setName("Local");
    env.setContentPath("/data/tss/");
    DesktopProjectRegistry registry = new DesktopProjectRegistry(dir.toFile(), env);

    registry.create("alice", "Sales", "monthly sales", "LIB", "SALES", false, null, null, "15.1");
    ProjectRegistration p = registry.list("Sales", false);
    assertEquals("Sales", p.getName());
    assertEquals("alice", p.getOwningUser());
    assertTrue(p.getContentPath().startsWith("/data/tss/"), p.getContentPath());

    registry.update("bob", "Sales", "weekly sales", null, null, Boolean.TRUE, null, null, null);
    p = registry.list("Sales", false);
    assertEquals("weekly sales", p.getDescription());
    assertEquals("SALES", p.getInputDataSet());
    assertTrue(p.isPublicAccessEnabled());
    assertEquals("bob", p.getUpdatedByUser());

    registry.rename("Sales", "Revenue");
    assertNull(registry.list("Sales", false));
    p = registry.list("Revenue", false);
    assertEquals("Revenue", p.getName());
    assertTrue(p.getContentPath().contains("Revenue"), p.getContentPath());
    assertEquals(1, registry.listAll(false).length);

    // an update names a project that must exist
    assertThrows(IllegalStateException.class,
        () -> registry.update("bob", "Sales", null, null, null, null, null, null, null));
  }
}
