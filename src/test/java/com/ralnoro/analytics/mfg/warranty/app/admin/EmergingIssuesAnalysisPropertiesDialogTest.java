/*
 * Opens real SWT widgets from the emerging issues admin area: the properties dialog of a new
 * analysis, and the analysis options tree. Each test is skipped when no DISPLAY is set or when SWT
 * cannot load its native library. Each test also disposes the shell it creates, so no widget
 * outlives it.
 */
package com.ralnoro.analytics.mfg.warranty.app.admin;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.ralnoro.analytics.mfg.warranty.coreapi.dview.client.InputFieldHolder;
import com.ralnoro.analytics.mfg.warranty.coreapi.ei.client.EIAnalysis;
import com.ralnoro.analytics.mfg.warranty.coreapi.util.client.HashTree;

import java.util.Collections;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

/**
 * The dialog of a new emerging issues analysis as its main opens it (under Xvfb, without the workbench): its title,
 * its name field, empty.
 */
class EmergingIssuesAnalysisPropertiesDialogTest {

    @Test
    void opensTheNewAnalysisDialogWithoutTheWorkbench() {
        // Without a DISPLAY variable there is no X server to connect to, so the test is skipped
        // rather than failed.
        Assumptions.assumeTrue(System.getenv("DISPLAY") != null);
        Display display;
        try {
            display = Display.getDefault();
        } catch (LinkageError noGtk) {
            Assumptions.abort("SWT needs GTK 3 (libgtk-3-0)");
            return;
        }
        Shell shell = new Shell(display);
        EmergingIssuesAnalysisPropertiesDialog dialog =
                new EmergingIssuesAnalysisPropertiesDialog(shell, new EIAnalysis(), Collections.EMPTY_LIST);
        // With blocking off, open returns as soon as the shell is shown, so the assertions run
        // without an event loop.
        dialog.setBlockOnOpen(false);
        try {
            dialog.open();
            assertEquals(RB.getStringResource("EmergingIssuesAnalysisPropertiesDialog.newDialogTitle.txt"), dialog.getShell().getText());
            assertTrue(dialog.getShell().isVisible());
            // A new analysis starts with an empty name field.
            assertEquals("", dialog._nameText.getText());
        } finally {
            // The dialog is closed before its parent shell is disposed.
            dialog.close();
            shell.dispose();
        }
    }

    @Test
    void theOptionsTreeHoldsNoOptionsAfterItIsCleared() {
        Assumptions.assumeTrue(System.getenv("DISPLAY") != null);
        Display display;
        try {
            display = Display.getDefault();
        } catch (LinkageError noGtk) {
            Assumptions.abort("SWT needs GTK 3 (libgtk-3-0)");
            return;
        }
        Shell shell = new Shell(display);
        try {
            AnalysisOptionsTableTreeViewer tree = new AnalysisOptionsTableTreeViewer(shell, SWT.BORDER);
            InputFieldHolder holder = new InputFieldHolder();
            holder.setGroups(new HashTree());
            tree.setInputFieldHolder(holder);
            // clear drops the holder that was set just before, so the getter returns null.
            tree.clear();
            assertNull(tree.getInputFieldHolder());
        } finally {
            shell.dispose();
        }
    }
}
