package com.ralnoro.analytics.cmp.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTimeoutPreemptively;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;

import org.junit.jupiter.api.Test;

class KeyBundlesTest
{
    /**
     * ResourceManager reports (on the error stream and in a dialog) a key of a key class that its
     * bundle lacks, a value the class does not name, a key of two bundles, and a .fmt value
     * without {0}; the bundles of the function editor's parts pass every check.
     */
    @Test
    void everyKeyClassOfTheEditorsPartsHasAFullBundle() throws Exception
    {
        String[] classes = {
            "com.ralnoro.analytics.cmp.resources.CommonKeys", "com.ralnoro.analytics.cmp.ui.logon.LogonKeys",
            "com.ralnoro.analytics.cmp.ui.components.log.LogKeys", "com.ralnoro.analytics.cmp.ui.components.CmpComponentKeys",
            "com.ralnoro.analytics.cmp.ui.aboutBox.AboutKeys", "com.ralnoro.analytics.cmp.ui.CMPUiKeys",
            "com.ralnoro.analytics.cmp.ui.messages.UiMessagesKeys", "com.ralnoro.analytics.cmp.utilities.CMPUtilityKeys",
            "com.ralnoro.analytics.cmp.sasio.ILibrefCreatorKeys", "com.ralnoro.analytics.cmp.sasconnect.impl.SasConnectKeys",
            "com.ralnoro.analytics.cmp.sasconnect.SasConnectResourceKeys", "com.ralnoro.analytics.ui.EtsUiKeys",
            "com.ralnoro.analytics.cmpfunceditor.visuals.actions.FCmpActionResourceKeys",
            "com.ralnoro.analytics.cmpfunceditor.visuals.FCmpComponentKeys", "com.ralnoro.analytics.cmpfunceditor.app.FCmpAppKeys",
            "com.ralnoro.analytics.cmpfunceditor.exceptions.FunctionExceptionKeys",
            "com.ralnoro.analytics.cmpfunceditor.datamodel.impl.DataModelExceptionKeys",
            "com.ralnoro.analytics.cmpfunceditor.data.FCmpDataKeys" };
        PrintStream err = System.err;
        ByteArrayOutputStream reported = new ByteArrayOutputStream();
        System.setErr(new PrintStream(reported, true));
        try
        {
            // a fault would also open a modal dialog, so the loading is given a time limit
            assertTimeoutPreemptively(Duration.ofSeconds(60), () -> {
                for (String c : classes) ResourceManager.loadBundle(Class.forName(c));
            });
        }
        finally
        {
            System.setErr(err);
        }
        assertEquals("", reported.toString());
    }
}
