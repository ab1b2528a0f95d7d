/*
 * Checks the dateSelector CheckListManager, which makes a JList act as a checklist. Each selection
 * the list makes for a single row toggles that row among the rows already checked. The manager's
 * getSelectedItem reports the same indices as the list. The second test sends real press and
 * release events through dispatchEvent, so the list's own mouse handling runs too.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.dateSelector;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import java.awt.Rectangle;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import javax.swing.JList;

import org.junit.jupiter.api.Test;

class CheckListManagerTest {

    @Test
    void aClickOnARowChecksOrUnchecksOnlyThatRow() {
        JList months = new JList(new String[] { "Jan", "Feb", "Mar", "Apr" });
        // Row 0 starts checked.
        CheckListManager manager = new CheckListManager(months, new int[] { 0 });

        // what the list does for a click on the third row
        months.setSelectionInterval(2, 2);
        // Selecting row 2 alone adds it to the checked row 0 instead of replacing it.
        assertArrayEquals(new int[] { 0, 2 }, months.getSelectedIndices());
        assertArrayEquals(new int[] { 0, 2 }, manager.getSelectedItem());

        months.setSelectionInterval(0, 0);
        // Selecting the already-checked row 0 again unchecks it, leaving only 2.
        assertArrayEquals(new int[] { 2 }, months.getSelectedIndices());
        assertArrayEquals(new int[] { 2 }, manager.getSelectedItem());
    }

    @Test
    void aClickKeepsRowsCheckedWithTheKeyboard() {
        JList months = new JList(new String[] { "Jan", "Feb", "Mar", "Apr" });
        // The size gives the cells bounds, so the press lands on row 1.
        months.setSize(200, 300);
        CheckListManager manager = new CheckListManager(months, new int[] { 0 });

        // what the keyboard does for the third row
        months.setSelectionInterval(2, 2);

        Rectangle second = months.getCellBounds(1, 1);
        // Aims 5 pixels in from the cell's left edge at its vertical middle, well inside row 1.
        int x = second.x + 5;
        int y = second.y + second.height / 2;
        months.dispatchEvent(new MouseEvent(months, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
                InputEvent.BUTTON1_DOWN_MASK, x, y, 1, false, MouseEvent.BUTTON1));
        months.dispatchEvent(new MouseEvent(months, MouseEvent.MOUSE_RELEASED, System.currentTimeMillis(),
                0, x, y, 1, false, MouseEvent.BUTTON1));

        // Row 1 joins rows 0 and 2, the initial row and the keyboard-checked one.
        assertArrayEquals(new int[] { 0, 1, 2 }, months.getSelectedIndices());
        assertArrayEquals(new int[] { 0, 1, 2 }, manager.getSelectedItem());
    }
}
