/*
 * Puts two vetoable text adapters on one text field and checks that a single setText call reaches
 * the listener of each adapter exactly once.
 */
package com.ralnoro.analytics.ui.textlimiter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class VetoableTextAdapterTest
{
    /** Each of two adapters on one field hears each edit once. */
    @Test
    void secondAdapterOnAFieldHearsItsEdits() throws Exception
    {
        final List<PropertyChangeEvent> first = new ArrayList<PropertyChangeEvent>();
        final List<PropertyChangeEvent> second = new ArrayList<PropertyChangeEvent>();
        // The field is built and edited on the Swing event thread, as Swing components require.
        SwingUtilities.invokeAndWait(() -> {
            JTextField field = new JTextField();
            new VetoableTextAdapter(field).addPropertyChangeListener(first::add);
            new VetoableTextAdapter(field).addPropertyChangeListener(second::add);
            field.setText("12");
        });
        // An empty task queued behind the edit lets any work the edit left on the event thread run
        // before the lists are counted.
        SwingUtilities.invokeAndWait(() -> { });
        // Exactly one each: the second adapter must neither silence the first nor make it hear the
        // edit twice.
        assertEquals(1, first.size());
        assertEquals(1, second.size());
    }
}
