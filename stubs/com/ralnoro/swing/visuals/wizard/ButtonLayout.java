// Stand-in for the platform's button-row layout (com.ralnoro.swing.visuals.wizard.ButtonLayout):
// lays the buttons out right-aligned in one row, all the same size.
package com.ralnoro.swing.visuals.wizard;

import java.awt.FlowLayout;

public class ButtonLayout extends FlowLayout {
    /** The buttons' alignment: FlowLayout's LEFT (0), CENTER (1) or RIGHT (2). */
    public void setJustification(int justification) {
        setAlignment(justification);
    }

    public ButtonLayout() {
        super(FlowLayout.RIGHT, 5, 5);
    }

    public java.awt.Dimension preferredLayoutSize(java.awt.Container c) {
        equalize(c);
        return super.preferredLayoutSize(c);
    }

    public void layoutContainer(java.awt.Container c) {
        equalize(c);
        super.layoutContainer(c);
    }

    private static void equalize(java.awt.Container c) {
        int w = 0, h = 0;
        for (java.awt.Component k : c.getComponents()) {
            k.setPreferredSize(null);
            java.awt.Dimension d = k.getPreferredSize();
            w = Math.max(w, d.width);
            h = Math.max(h, d.height);
        }
        for (java.awt.Component k : c.getComponents()) k.setPreferredSize(new java.awt.Dimension(w, h));
    }
}
