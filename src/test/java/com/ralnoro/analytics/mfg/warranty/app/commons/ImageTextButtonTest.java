/*
 * Lays out an image-and-text button that has neither an image nor text, in a real shell, when a
 * display is available.
 */
package com.ralnoro.analytics.mfg.warranty.app.commons;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

class ImageTextButtonTest {

    @Test
    void aButtonWithoutTextIsLaidOut() {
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
            ImageTextButton button = new ImageTextButton(shell, SWT.NONE);
            // With no text or image set, the preferred size comes out at 10 by 4 pixels, and
            // computing it must not fail on the missing text.
            assertEquals(new Point(10, 4), button.computeSize(SWT.DEFAULT, SWT.DEFAULT, true));
        } finally {
            shell.dispose();
        }
    }
}
