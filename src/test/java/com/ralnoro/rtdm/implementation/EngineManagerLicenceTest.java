/*
 * Checks that an engine manager refuses to hand out an engine while its licence checker reports an
 * invalid licence. The test builds the engine over an in-memory cache, a caching licence checker
 * that reads through the platform helper, and a user log, then wires them all into the manager.
 * After `initialize`, it switches user logging on and expects `getEngine` to throw. It then
 * inspects the status the checker cached during that refusal. The manager is shut down in a
 * `finally` block, so its resources are released even when an assertion fails.
 */
package com.ralnoro.rtdm.implementation;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.ph.RTDMException;
import com.ralnoro.analytics.ph.common.session.PFSHelper;
import com.ralnoro.analytics.ph.common.session.RTDMSessionFactoryImpl;
import com.ralnoro.rtdm.implementation.cache.Cache;
import com.ralnoro.rtdm.implementation.cache.provider.BackingCache;
import com.ralnoro.rtdm.implementation.engine.concurrent.RTDMConcurrentExecutor;
import com.ralnoro.rtdm.implementation.license.CachingLicenseChecker;
import com.ralnoro.rtdm.implementation.license.LicenseStatus;
import com.ralnoro.rtdm.implementation.license.MetadataLicenseDAO;
import com.ralnoro.rtdm.implementation.license.SelectFirstValidLicenseStatusBuilder;
import com.ralnoro.rtdm.implementation.statistics.StatisticsManager;
import com.ralnoro.rtdm.implementation.userlog.UserLog;
import com.ralnoro.rtdm.implementation.userlog.UserLogImpl;

import java.util.concurrent.Executors;

import org.junit.jupiter.api.Test;

/** The server's way to the engine: the engine manager hands out no engine while the licence is not valid. */
class EngineManagerLicenceTest
{
    @Test
    void anEventFindsNoEngineWithoutALicence()
    {
        // Both factory arguments are null because this test puts no resources or activities into
        // the cache.
        Cache cache = new Cache(new BackingCache(), null, null, new StatisticsManager());
        Engine engine = new Engine(new EventExecutor(new RTDMObjectFactory(cache, 60),
                new RTDMConcurrentExecutor(Executors.newCachedThreadPool(), 5000), new TableAccessManager(cache)));
        PFSHelper helper = new PFSHelper();
        RTDMSessionFactoryImpl sessions = new RTDMSessionFactoryImpl(helper);
        CachingLicenseChecker licence = new CachingLicenseChecker(engine,
                new MetadataLicenseDAO(helper, new SelectFirstValidLicenseStatusBuilder()), 3600);
        UserLog userLog = new UserLogImpl("User Log", null, engine);
        userLog.initialize();
        // The working-set callback does nothing and the two-argument predicate always answers
        // false, so nothing but the licence decides what `getEngine` does.
        EngineManager manager = new EngineManager(new EngineConfigurationManager("engine", () -> cache, sessions),
                new SessionWorkingSetFactory((ws, repository) -> { }, sessions, "Decision Services"),
                (c, ws) -> false, engine, new DoNothingAuditLogger(), licence, userLog,
                new TableAccessManager(cache), null);
        try
        {
            // The manager is initialized before any other call on it, and the user log passed in
            // was initialized above.
            manager.initialize();
            // With the user log on, the engine asked for would be the user logging one: the licence still comes first.
            manager.setUserLogOn(true);
            assertTrue(manager.isUserLogOn());

            // The method reference lets `assertThrows` make the call; the message check guards
            // against an unrelated `RTDMException` passing the test.
            RTDMException refused = assertThrows(RTDMException.class, manager::getEngine);
            // Passing the message as the second argument prints the actual text if the substring
            // is missing.
            assertTrue(refused.getMessage().contains("license is not valid"), refused.getMessage());
            // The licence was read through the platform's helper: the metadata server's verifier knows no product.
            LicenseStatus status = licence.getCachedStatus();
            // A non-null cached status shows that the checker had already read a status by the
            // time the engine was refused.
            assertNotNull(status);
            assertTrue(status.isProductNotFound());
            assertFalse(status.isValid());
        }
        finally
        {
            // Runs even when an assertion above fails.
            manager.shutdown();
        }
    }
}
