package com.ralnoro.analytics.forecasting.swing.fstudio.property;

import java.awt.Component;
import java.awt.Container;

import javax.swing.JComponent;

/**
 * Disables every component of a panel and enables them again, leaving the
 * components that were already disabled when the panel was disabled
 * disabled when it is enabled again.
 */
public class DisabledPanel {

    /** Client property that marks a component this class disabled. */
    private static final String DISABLED_HERE = "DisabledPanel.disabled";

    private DisabledPanel() {
    }

    /** Disables the container and everything in it. */
    public static void disable(Container container) {
        setEnabled(container, false);
    }

    /** Enables again what <code>disable</code> disabled in the container. */
    public static void enable(Container container) {
        setEnabled(container, true);
    }

    private static void setEnabled(Component component, boolean enabled) {
        if (component instanceof JComponent) {
            JComponent c = (JComponent) component;
            if (!enabled && c.isEnabled()) {
                c.putClientProperty(DISABLED_HERE, Boolean.TRUE);
                c.setEnabled(false);
            } else if (enabled && Boolean.TRUE.equals(c.getClientProperty(DISABLED_HERE))) {
                c.putClientProperty(DISABLED_HERE, null);
                c.setEnabled(true);
            }
        }
        if (component instanceof Container) {
            Component[] children = ((Container) component).getComponents();
            for (int i = 0; i < children.length; i++)
                setEnabled(children[i], enabled);
        }
    }
}
