/*
 * Checks client parts that need no server: the console output of the version entry point, the
 * placeholder option texts, a date policy that allows only today or earlier, and that each admin
 * task's configured panel class is an admin details panel with the expected constructor. The
 * version test swaps System.out and restores it in finally.
 */
package com.ralnoro.analytics.mfg.warranty.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.mfg.warranty.app.admin.AdminNodeDetailsPanel;
import com.ralnoro.analytics.mfg.warranty.app.commons.MetaOptionType;
import com.ralnoro.analytics.mfg.warranty.app.commons.PastPresentDateSelectionPolicy;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Calendar;
import java.util.ResourceBundle;

import org.junit.jupiter.api.Test;

/** The warranty analysis client (089): its version main, its placeholders, date policy and admin tasks. */
class WarrantyClientTest {

    @Test
    void versionMainPrintsTheVersionOfTheClient() throws Exception {
        // System.out is saved so that the finally block can restore it even if main throws.
        // Without the restore, later tests would print into this buffer.
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush is on, so all output has reached the buffer before it is read.
        System.setOut(new PrintStream(printed, true, "UTF-8"));
        try {
            Version.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        // The message argument shows the full printout when the check fails.
        assertTrue(printed.toString("UTF-8").contains("Version:    4.3.0.0"), printed.toString("UTF-8"));
    }

    @Test
    void placeholdersShowTheirTextsAndOnlyThoseCountAsPlaceholders() {
        assertEquals("(Select)", MetaOptionType.SELECT.toString());
        assertTrue(MetaOptionType.isMetaOptionType(MetaOptionType.NONE.toString()));
        assertTrue(MetaOptionType.isMetaOptionType(MetaOptionType.VAR_SELECTION_REQUIRED.toString()));
        // Only the exact placeholder texts count. The bare word without parentheses and the empty
        // string do not.
        assertFalse(MetaOptionType.isMetaOptionType("Select"));
        assertFalse(MetaOptionType.isMetaOptionType(""));
    }

    @Test
    void pastAndPresentDaysAreSelectableAndLaterOrNoDaysAreNot() {
        PastPresentDateSelectionPolicy policy = new PastPresentDateSelectionPolicy();
        Calendar today = Calendar.getInstance();
        Calendar tomorrow = (Calendar) today.clone();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        Calendar lastYearsEnd = Calendar.getInstance();
        // December 31 of the year before is in the past whatever today's date is, so this case
        // does not depend on the clock.
        lastYearsEnd.set(today.get(Calendar.YEAR) - 1, Calendar.DECEMBER, 31);
        assertTrue(policy.isSelectable(today));
        assertTrue(policy.isSelectable(lastYearsEnd));
        assertFalse(policy.isSelectable(tomorrow));
        // A null day is not selectable, and checking it raises no error.
        assertFalse(policy.isSelectable(null));
    }

    @Test
    void eachAdminTaskNamesADetailsPanelThatTheFactoryCanMake() throws Exception {
        ResourceBundle texts = ResourceBundle.getBundle("com.ralnoro.analytics.mfg.warranty.app.admin.Resources");
        for (String task : new String[] { "emergingIssues", "messages", "dataSelections", "analyses", "reportCategories" }) {
            // Loading with initialize set to false checks that the named class exists without
            // running its static initializers.
            Class<?> panel = Class.forName(texts.getString("AdminView." + task + ".classname"), false, getClass().getClassLoader());
            assertTrue(AdminNodeDetailsPanel.class.isAssignableFrom(panel), task);
            // getConstructor throws if the panel lacks a constructor taking a workbench site, a
            // parent composite and an int style, and that fails the test.
            panel.getConstructor(org.eclipse.ui.IWorkbenchPartSite.class, org.eclipse.swt.widgets.Composite.class, int.class);
        }
    }
}
