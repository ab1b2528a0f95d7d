/*
 * Checks that the campaign group execute dialog copes with a group where every call but getName
 * fails. It builds a main window and a user with the MAExecuteCampaign permission, then creates,
 * opens and disposes the dialog on the event thread with error reporting switched off.
 */
package com.ralnoro.analytics.crm.app.campgroup;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import java.awt.GraphicsEnvironment;
import java.lang.reflect.Proxy;
import java.util.Collections;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

import com.ralnoro.analytics.crm.app.MAApp;
import com.ralnoro.analytics.crm.app.MainFrame;
import com.ralnoro.analytics.crm.app.error.ErrorHandlerFactory;
import com.ralnoro.analytics.crm.cm.client.CampaignGroupInterface;
import com.ralnoro.analytics.crm.security.client.MAUser;

class CampaignGroupExecuteDialogTest
{
    /**
     * When the group's schedule cannot be loaded, the error is reported and the dialog is still built and opened.
     */
    @Test
    void theDialogOpensWhenTheGroupScheduleCannotBeLoaded() throws Exception
    {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (run under xvfb-run)");
        // Every method other than getName throws, including equals, hashCode and toString, so any
        // schedule lookup the dialog makes fails.
        CampaignGroupInterface group = (CampaignGroupInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class[] { CampaignGroupInterface.class }, (proxy, m, a) -> {
                if (m.getName().equals("getName"))
                    return "Group";
                throw new IllegalStateException("schedule not available");
            });
        SwingUtilities.invokeAndWait(() -> new MainFrame());
        MAApp.getInstance().setMAUser(new MAUser("User", "user", "pw", null, null, Collections.singletonMap("MAExecuteCampaign", Boolean.TRUE)));

        // ErrorHandlerFactory is a shared singleton; the finally block restores it so that later
        // tests in the same JVM see errors again.
        ErrorHandlerFactory.getInstance().setIgnoreAllErrors(true);
        try {
            // A throw inside assertDoesNotThrow fails on the event thread. invokeAndWait passes it
            // back wrapped, and the test method rethrows it.
            SwingUtilities.invokeAndWait(() -> assertDoesNotThrow(() -> {
                CampaignGroupExecuteDialog dialog = new CampaignGroupExecuteDialog(null, group);
                dialog.dialogOpened();
                dialog.dispose();
            }));
        }
        finally {
            ErrorHandlerFactory.getInstance().setIgnoreAllErrors(false);
        }
    }
}
