/*
 * Checks that a second configuration test on the same command object reports invalid once the
 * server call fails, even though the first run reported valid. The command reaches the server
 * through a static config manager field on MASession, which the test replaces by reflection with a
 * proxy and resets after each test.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.command;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

import com.ralnoro.analytics.crm.error.client.ApplicationException;
import com.ralnoro.analytics.crm.export.client.SDMConfigDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/**
 * Testing a digital marketing configuration: the command reports whether the server found it valid.
 */
class TestSDMConfigurationCommandTest
{
    /**
     * The proxy reads this on every call, so flipping it between runs changes the server's answer
     * without building a new proxy.
     */
    private boolean _serverFails;

    @AfterEach
    void forgetTheConfigManager() throws Exception
    {
        // Clears the static manager so this test's proxy does not carry over into other tests that
        // share the MASession class.
        setConfigManager(null);
    }

    @Test
    void aTestThatFailsAfterAValidOneReadsAsInvalid() throws Exception
    {
        setConfigManager((MAConfigInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { MAConfigInterface.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable
                    {
                        if (_serverFails)
                            throw new ApplicationException("server unreachable");
                        return Boolean.TRUE;
                    }
                }));
        TestSDMConfigurationCommand cmd = new TestSDMConfigurationCommand();
        cmd.executeProgress(new SDMConfigDO());
        assertTrue(cmd.getIsValid());

        _serverFails = true;
        cmd.executeProgress(new SDMConfigDO());

        assertFalse(cmd.getIsValid());
    }

    private static void setConfigManager(MAConfigInterface manager) throws Exception
    {
        Field f = MASession.class.getDeclaredField("_configManager");
        f.setAccessible(true);
        f.set(null, manager);
    }
}
