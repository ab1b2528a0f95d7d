package com.ralnoro.analytics.simulation.visual;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.border.TitledBorder;

/**
 * The SimTitledBorder extends the TitledBorder to provide a padding around the border.  This helps to visually separate
 * the components contained in labeled panels.
 *
 */
public class SimTitledBorder extends TitledBorder {
    public SimTitledBorder(String title) {
        super(title);
    }

    /**
     * Replaces the computed insets with fixed padding, so the spacing no longer depends on the
     * title font or the border's own thickness.
     */
    @Override
    public Insets getBorderInsets(Component c, Insets insets) {
        Insets in = super.getBorderInsets(c, insets);
        in.left = 10;
        in.top = 20;
        in.right = 10;
        in.bottom = 10;
        return in;
    }
    
}
