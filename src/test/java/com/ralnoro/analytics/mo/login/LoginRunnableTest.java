package com.ralnoro.analytics.mo.login;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.mo.MarketingOptimizationClientPlugin;
import com.ralnoro.analytics.mo.exceptions.MOException;
import com.ralnoro.analytics.mo.ui.model.ConnectionDetails;
import com.ralnoro.analytics.mo.ui.model.ConnectionProfile;
import com.ralnoro.appserver.MOWebHost;
import com.ralnoro.svcs.authentication.client.SecurityContextHolder;

import org.junit.jupiter.api.Test;

/** The client's log-on through the mid tier's host: the user is signed on, then the login's licence check refuses. */
class LoginRunnableTest
{
    @Test
    void logonThenLoginRefusedByTheLicenceCheck() throws Exception
    {
        MOWebHost host = new MOWebHost().start(0);
        try
        {
            // the client's plug-in activator, which Eclipse makes when it loads the plug-in, holds the client's beans
            new MarketingOptimizationClientPlugin();
            ConnectionProfile profile = new ConnectionProfile("local", host.getRegistryUrl(), true);
            LoginRunnable login = new LoginRunnable(new ConnectionDetails(profile, "mouser", "secret"));
            login.run();

            assertEquals("mouser", SecurityContextHolder.getSecurityContext().getName());
            assertFalse(login.isAuthenticated());
            assertTrue(login.getException() instanceof MOException, String.valueOf(login.getException()));
            assertTrue(login.getException().getMessage().contains("No workspace server can be reached here."), login.getException().getMessage());
        }
        finally
        {
            host.stop();
        }
    }
}
