/*
 * Checks that a SeparatorComboBox with its SEPARATOR marker among the items refuses the marker as
 * a selection. This holds whether the marker is chosen by item or by index, and the previous
 * choice is kept.
 */
package com.ralnoro.analytics.forecasting.swing.fstudio.common.combobox;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class SeparatorComboBoxTest {

    @Test
    void theSeparatorCannotBeChosen() {
        SeparatorComboBox intervals = new SeparatorComboBox(
                new Object[] { "DAY", "WEEK", SeparatorComboBox.SEPARATOR, "FISCAL" });

        intervals.setSelectedItem("FISCAL");
        assertEquals("FISCAL", intervals.getSelectedItem());

        intervals.setSelectedItem(SeparatorComboBox.SEPARATOR);
        assertEquals("FISCAL", intervals.getSelectedItem());

        intervals.setSelectedIndex(1);
        // Index 2 is the separator, so the selection is expected to stay on WEEK, chosen at index
        // 1.
        intervals.setSelectedIndex(2);
        assertEquals("WEEK", intervals.getSelectedItem());
    }
}
