package com.ralnoro.analytics.forecasting.swing.fstudio.dateSelector;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import javax.swing.JList;

import org.junit.jupiter.api.Test;

class CheckListManagerTest {

    @Test
    void aClickOnARowChecksOrUnchecksOnlyThatRow() {
        JList months = new JList(new String[] { "Jan", "Feb", "Mar", "Apr" });
        CheckListManager manager = new CheckListManager(months, new int[] { 0 });

        // what the list does for a click on the third row
        months.setSelectionInterval(2, 2);
        assertArrayEquals(new int[] { 0, 2 }, months.getSelectedIndices());
        assertArrayEquals(new int[] { 0, 2 }, manager.getSelectedItem());

        months.setSelectionInterval(0, 0);
        assertArrayEquals(new int[] { 2 }, months.getSelectedIndices());
        assertArrayEquals(new int[] { 2 }, manager.getSelectedItem());
    }
}
