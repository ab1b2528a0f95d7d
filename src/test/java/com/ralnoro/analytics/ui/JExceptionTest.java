/*
 * Builds a JException panel inside a frame on the event thread. It checks that the message label
 * shows the exception's text, and that opening the window shade grows the frame while closing it
 * restores the first height.
 */
package com.ralnoro.analytics.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.GraphicsEnvironment;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Assumptions;
import org.junit.jupiter.api.Test;

class JExceptionTest
{
    /** Opening the stack-trace shade fires its event, and the panel's window grows to show the trace. */
    @Test
    void openingTheShadeResizesTheWindow() throws Exception
    {
        // Where no display exists the test is skipped, not failed.
        Assumptions.assumeFalse(GraphicsEnvironment.isHeadless(), "needs a display (run under xvfb-run)");
        // One-element arrays let the lambdas run on the event thread hand the frame and panel back
        // to the test thread.
        final JFrame[] frame = new JFrame[1];
        final JException[] panel = new JException[1];
        SwingUtilities.invokeAndWait(() -> {
            panel[0] = new JException(new IllegalStateException("Hello"));
            frame[0] = new JFrame();
            frame[0].add(panel[0]);
            frame[0].pack();
        });
        // The packed height with the shade closed is the baseline that both later checks compare
        // against.
        int closed = frame[0].getHeight();
        assertEquals("Hello", panel[0].getMessage().getText());
        SwingUtilities.invokeAndWait(() -> panel[0].getWindowShade().setOpened(true));
        assertTrue(frame[0].getHeight() > closed, frame[0].getHeight() + " <= " + closed);
        SwingUtilities.invokeAndWait(() -> panel[0].getWindowShade().setOpened(false));
        assertEquals(closed, frame[0].getHeight());
        frame[0].dispose();
    }
}
