package com.ralnoro.analytics.simulation.block.des.visual;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * Action that reports when it is performed.
 */
public class TestAction extends AbstractAction {

    /**
     * Prints a message to standard output.
     */
    public void actionPerformed(ActionEvent event) {
        // Writes the same fixed line on every call and ignores the event.
        System.out.println("user action performed");
    }
}
