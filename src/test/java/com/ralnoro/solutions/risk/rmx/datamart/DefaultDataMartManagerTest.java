/*
 * Checks that DefaultDataMartManager refuses to update the shared data mart of an entity whose
 * lock another session holds, and runs no host code when it refuses. The test builds an entity on
 * a DefaultLock and makes it the editor's active entity. It then locks the entity for a second
 * session and records every bundle the stub executor receives. An empty record shows that the
 * refusal came before any execution.
 */
package com.ralnoro.solutions.risk.rmx.datamart;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.ralnoro.risk.common.RiskSession;
import com.ralnoro.risk.common.UnavailableResourceException;
import com.ralnoro.solutions.risk.DefaultLock;
import com.ralnoro.solutions.risk.SasCodeBundle;
import com.ralnoro.solutions.risk.SasCodeExecutor;
import com.ralnoro.solutions.risk.exec.DefaultAnalysisJobExecutor;
import com.ralnoro.solutions.risk.rmx.DefaultSasCodeBundle;
import com.ralnoro.solutions.risk.rmx.EntityContext;
import com.ralnoro.solutions.risk.rmx.SessionUtil;
import com.ralnoro.solutions.risk.rmx.UserEntityContextImpl;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.jupiter.api.Test;

/**
 * The data mart manager changes the shared data mart of the session's entity while it holds the entity's lock, with
 * job execution suspended; the host code it runs is recorded here.
 */
class DefaultDataMartManagerTest
{
    /** An entity whose lock one session at a time holds. */
    private static EntityContext entity(final String name)
    {
        // One lock per entity; lock, unlock and getLockHolder all delegate to it, passing the
        // holding session.
        final DefaultLock lock = new DefaultLock(name);
        return new EntityContext()
        {
            public String getName() { return name; }
            public void addDataMartUser(Object user) { }
            public void removeDataMartUser(Object user) { }
            public void lock(RiskSession holder) { lock.lock(holder); }
            public void unlock(RiskSession holder) { lock.unlock(holder); }
            public RiskSession getLockHolder() { return lock.getLockHolder(); }
        };
    }

    @Test
    void updateLeavesTheSharedMartOfAnEntityThatAnotherSessionHolds() throws Exception
    {
        // Every executor method appends its bundle here, so any attempt to run code would show in
        // the list.
        final List<SasCodeBundle> run = new ArrayList<SasCodeBundle>();
        SasCodeBundle creator = new DefaultSasCodeBundle();
        SasCodeBundle deleter = new DefaultSasCodeBundle();
        DefaultDataMartManager manager = new DefaultDataMartManager();
        manager.setDataMartCreator(creator);
        manager.setDataMartDeleter(deleter);
        // Capability checks always pass, so the refusal can only come from the lock.
        manager.setCapabilityEnforcer((session, capabilityId) -> { });
        manager.setJobExecutor(new DefaultAnalysisJobExecutor());
        manager.setSasCodeExecutor(new SasCodeExecutor()
        {
            public List<Map<String, Object>> executeWithTableResult(RiskSession s, SasCodeBundle b, Map in) { run.add(b); return new ArrayList<Map<String, Object>>(); }
            public Object executeWithSingleResult(RiskSession s, SasCodeBundle b, Map in, String name) { run.add(b); return null; }
            public Map<String, Object> executeWithMapResult(RiskSession s, SasCodeBundle b, Map in) { run.add(b); return new HashMap<String, Object>(); }
            public void execute(RiskSession s, SasCodeBundle b, Map in) { run.add(b); }
            public void executeAndWriteToStream(RiskSession s, SasCodeBundle b, OutputStream out, Map in) { run.add(b); }
        });
        EntityContext bank = entity("BANK");
        UserEntityContextImpl userEntity = new UserEntityContextImpl();
        userEntity.setContext(bank);
        RiskSession editor = new RiskSession("editor", Locale.US);
        // Makes BANK the editor's active entity, which is the entity the update acts on.
        SessionUtil.setActiveEntity(editor, userEntity);

        // A different session takes the lock, so the editor is not the holder when it tries the
        // update.
        bank.lock(new RiskSession("other", Locale.US));
        assertThrows(UnavailableResourceException.class, () -> manager.updateSharedDataMart(editor));
        // No bundle at all reached the executor, neither the creator nor the deleter.
        assertEquals(Collections.emptyList(), run);
    }
}
