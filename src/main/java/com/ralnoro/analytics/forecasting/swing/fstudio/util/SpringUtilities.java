package com.ralnoro.analytics.forecasting.swing.fstudio.util;

import java.awt.Dimension;

import javax.swing.JComponent;

/**
 * Size helpers for the rows of the property sheets: each sets one side of
 * a component's preferred size and keeps the other.
 */
public class SpringUtilities {

    private SpringUtilities() {
    }

    /** Sets the preferred height of the component, keeping its preferred width. */
    public static void setPreferredHeight(JComponent component, int height) {
        Dimension size = component.getPreferredSize();
        component.setPreferredSize(new Dimension(size.width, height));
    }

    /** Sets the preferred width of the component, keeping its preferred height. */
    public static void setPreferredWidth(JComponent component, int width) {
        Dimension size = component.getPreferredSize();
        component.setPreferredSize(new Dimension(width, size.height));
    }
}
