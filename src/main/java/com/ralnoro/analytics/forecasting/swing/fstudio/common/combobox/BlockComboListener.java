package com.ralnoro.analytics.forecasting.swing.fstudio.common.combobox;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Keeps the <code>SeparatorComboBox.SEPARATOR</code> item of a combo box
 * from being chosen: choosing it puts the previous choice back.
 */
public class BlockComboListener implements ActionListener {

    private final JComboBox combo;

    private Object currentItem;

    public BlockComboListener(JComboBox combo) {
        this.combo = combo;
        this.currentItem = combo.getSelectedItem();
    }

    public void actionPerformed(ActionEvent e) {
        Object selected = combo.getSelectedItem();
        if (SeparatorComboBox.SEPARATOR.equals(selected)) {
            combo.setSelectedItem(currentItem);
        } else {
            currentItem = selected;
        }
    }
}
