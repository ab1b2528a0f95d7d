/*
 * Checks that CheckListManager lets selection changes toggle rows of a JList. It also checks that
 * a later mouse press adds a row without discarding the rows the keyboard toggled.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.dateselectors.view;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JList;

import org.junit.jupiter.api.Test;

class CheckListManagerTest {

    @Test
    void aClickAfterAKeyboardChangeKeepsTheKeyboardSelection() {
        JList days = new JList(new String[] { "Mon", "Tue", "Wed", "Thu" });
        // The list gets a size so its cells have bounds to aim the press at.
        days.setSize(100, 100);
        new CheckListManager(days, new int[] { 0 });

        // what the keyboard does: check the third row, then uncheck the first
        days.setSelectionInterval(2, 2);
        days.setSelectionInterval(0, 0);
        assertArrayEquals(new int[] { 2 }, days.getSelectedIndices());

        // a press on the fourth row
        Rectangle cell = days.getCellBounds(3, 3);
        MouseEvent press = new MouseEvent(days, MouseEvent.MOUSE_PRESSED, 0, 0,
                cell.x + 1, cell.y + 1, 1, false, MouseEvent.BUTTON1);
        // Only the manager's own listeners get the press: its class and its nested classes, whose
        // names start with its name. Other listeners on the list, such as those the look and feel
        // installs, are skipped.
        for (MouseListener l : days.getMouseListeners()) {
            if (l.getClass().getName().startsWith(CheckListManager.class.getName()))
                l.mousePressed(press);
        }

        // Row 3 is expected to join the keyboard-made selection {2} rather than replace it.
        assertArrayEquals(new int[] { 2, 3 }, days.getSelectedIndices());
    }
}
