/*
 * Runs two LockManagers with ids MT1 and MT2 over one directory, so they share the process marker
 * set and the lock file. A project lock conflicts with a lock on the same project but not with one
 * on another project. An environment lock, given with a null content type and name, conflicts with
 * both project locks held in that environment. Each refused AddLockResponse lists its conflicts,
 * and each conflict's description is the user name of the lock that holds it.
 */
package com.ralnoro.analytics.ets.tsx.midtier.transport;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.ets.tsx.midtier.transport.LockManager.AddLockResponse;
import com.ralnoro.analytics.ets.tsx.midtier.transport.LockManager.ContentType;
import com.ralnoro.analytics.timeseries.procmark.FileProcessMarkerSet;
import com.ralnoro.analytics.timeseries.procmark.MarkedEntity;
import com.ralnoro.analytics.timeseries.sync.treelock.FileHierarchalLockCollection;

import java.io.File;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class LockManagerTest
{
  /**
   * Both the marker set and locks.dat live under home, so managers made on the same home with
   * different ids see each other's locks.
   */
  private static LockManager newManager(File home, String id)
  {
    MarkedEntity entity = new MarkedEntity(new FileProcessMarkerSet(new File(home, "Processes")), id);
    return new LockManager(entity, new FileHierarchalLockCollection(LockManager.POLICY, new File(home, "locks.dat"), entity));
  }

  @Test
  void projectLocksConflictAcrossSessionsAndProcesses(@TempDir Path dir)
  {
    LockManager a = newManager(dir.toFile(), "MT1");
    LockManager b = newManager(dir.toFile(), "MT2");

    AddLockResponse first = a.addLock("s1", "alice", "Env", ContentType.PROJECT, "P1");
    assertTrue(first.granted);
    assertTrue(b.addLock("s2", "bob", "Env", ContentType.PROJECT, "P2").granted);

    AddLockResponse clash = b.addLock("s2", "bob", "Env", ContentType.PROJECT, "P1");
    assertFalse(clash.granted);
    assertEquals(1, clash.conflicts.size());
    assertEquals("alice", clash.conflicts.iterator().next().description);

    // a lock of the whole environment clashes with both project locks
    assertEquals(2, a.addLock("s3", "carol", "Env", null, null).conflicts.size());
    // Either manager reports the same two environment locks, which shows the lock state is read
    // from the shared file; the refused environment lock is not counted.
    assertEquals(2, b.getEnvironmentLocks("Env").size());
    assertEquals(1, a.getSessionLocks("s1").size());

    // Removing the first lock frees P1, so the second manager's retry on P1 is granted.
    a.removeLock(first.lock);
    assertTrue(b.addLock("s2", "bob", "Env", ContentType.PROJECT, "P1").granted);

    // the locks of a process that has ended are dropped
    b.dispose();
    // The environment lock now finds no conflict: the first manager's project lock was removed,
    // and the P2 and P1 locks went with the disposed manager.
    assertTrue(a.addLock("s3", "carol", "Env", null, null).granted);
  }
}
