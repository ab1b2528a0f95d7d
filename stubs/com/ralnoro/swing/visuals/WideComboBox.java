/*
 * Stand-in for the platform's Swing combo box (com.ralnoro.swing.visuals.WideComboBox): a combo box
 * whose drop-down list is as wide as its widest item, however narrow the box itself is laid out.
 */
package com.ralnoro.swing.visuals;

import java.awt.Dimension;

import javax.swing.JComboBox;

public class WideComboBox extends JComboBox {
    private static final long serialVersionUID = 1L;

    private boolean layingOut;

    public WideComboBox() {
    }

    public void doLayout() {
        layingOut = true;
        try {
            super.doLayout();
        } finally {
            layingOut = false;
        }
    }

    /** While the drop-down list is sized, the box answers the width of its widest item. */
    public Dimension getSize() {
        Dimension size = super.getSize();
        if (!layingOut) {
            size.width = Math.max(size.width, getPreferredSize().width);
        }
        return size;
    }
}
