/*
 * Builds a LogonView from a user name, an empty string and an application name, and checks that it
 * has a dialog; a system manager is installed once for the class.
 */
package com.ralnoro.analytics.cmp.ui.logon;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.ralnoro.analytics.cmp.AbstractSystemManager;
import com.ralnoro.analytics.cmp.util.TestingAbstractSystemManager;

import java.awt.GraphicsEnvironment;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class LogonViewTest
{
    @BeforeAll
    static void installSystemManager()
    {
        try
        {
            AbstractSystemManager.installSystemManager(new TestingAbstractSystemManager());
        }
        catch (RuntimeException alreadyInstalled)
        {
            // another test of this run installed one
        }
    }

    /** The logon view made without a connection profile is built, with its dialog. */
    @Test
    void viewWithoutProfileIsBuilt()
    {
        // Skipped, not failed, without a display, since creating Swing windows there throws
        // HeadlessException.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (run under xvfb-run)");
        LogonView view = new LogonView("user", "", "Application");
        assertNotNull(view.getDialog());
        // Disposing the dialog releases its native resources before the next test.
        view.getDialog().dispose();
    }
}
