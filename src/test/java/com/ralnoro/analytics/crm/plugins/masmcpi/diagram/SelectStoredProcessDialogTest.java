/*
 * Builds the stored process chooser on the Swing event thread against a proxy config manager that
 * returns a fresh copy of a two-entry list for any call. It checks that the dialog's selection is
 * that list's own Beta object. The preselected process passed to the dialog is a separate object
 * with the same name and no description, so the dialog can only select the listed one by matching
 * content, not identity.
 */
package com.ralnoro.analytics.crm.plugins.masmcpi.diagram;

import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.GraphicsEnvironment;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import com.ralnoro.analytics.crm.flow.client.StoredProcDetailDO;
import com.ralnoro.analytics.crm.ma.client.MAConfigInterface;
import com.ralnoro.analytics.crm.plugins.masmcpi.MASession;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * Choosing a stored process: the dialog lists the server's stored processes and selects the one already chosen.
 */
class SelectStoredProcessDialogTest
{
    @AfterEach
    void forgetTheConfigManager() throws Exception
    {
        setConfigManager(null);
    }

    @Test
    void theChosenProcessWithoutDescriptionIsSelectedWhenShown() throws Exception
    {
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (run under xvfb-run)");
        final List processes = new ArrayList();
        processes.add(process("Alpha", "first"));
        final StoredProcDetailDO chosen = process("Beta", null);
        processes.add(chosen);
        setConfigManager((MAConfigInterface) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[] { MAConfigInterface.class }, new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args)
                    {
                        // A new list per call means any change the dialog makes to the returned
                        // list leaves the test's list as built.
                        return new ArrayList(processes);
                    }
                }));
        final SelectStoredProcessDialog[] dialog = new SelectStoredProcessDialog[1];
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run()
            {
                dialog[0] = new SelectStoredProcessDialog(null, process("Beta", null), "url");
                // Calls layoutWidgets and then onShow directly instead of making the dialog
                // visible, so no window appears; the selection is checked only after both.
                dialog[0].layoutWidgets();
                dialog[0].onShow();
            }
        });
        try
        {
            assertSame(chosen, dialog[0].getSelectedStoredProcess());
        }
        finally
        {
            // Disposed in finally so a failed assertion does not leave the dialog's window
            // resources held.
            dialog[0].dispose();
        }
    }

    private static StoredProcDetailDO process(String name, String description)
    {
        StoredProcDetailDO p = new StoredProcDetailDO();
        p.setName(name);
        p.setDescription(description);
        return p;
    }

    private static void setConfigManager(MAConfigInterface manager) throws Exception
    {
        Field f = MASession.class.getDeclaredField("_configManager");
        f.setAccessible(true);
        f.set(null, manager);
    }
}
